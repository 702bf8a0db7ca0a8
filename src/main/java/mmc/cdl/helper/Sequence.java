/*
 * Helpers for arrays of AbstractDataType: copying them element by element, writing them to or
 * reading them from a Communicator, comparing them and printing them. deserialize gets each
 * element from AbstractDataTypeFactory.m_factory, so the requested type must be registered there,
 * and it reads exactly n elements in order. serialize writes only the elements, in array order and
 * with no length, so the reader must learn n some other way. Arrays of mmc.util.Enum are written
 * as one mmc.cdl.Integer per entry.
 */
package mmc.cdl.helper;

import mmc.broker.Communicator;
import mmc.cdl.AbstractDataType;
import mmc.cdl.Type;

/**
 * This class provides some helper methods dealing with arrays of
 * <code>AbstractDataType</code>s.
 * 
 */

public final class Sequence
{
    public static AbstractDataType[] clone(AbstractDataType[] rSequence)
    {
        if(rSequence==null)
            return null;
        
        // The copy keeps the input's runtime component type, so callers can cast it back to the
        // specific array type. A null element would make the clone() call below throw
        // NullPointerException.
        AbstractDataType[] rClone = (AbstractDataType[])(java.lang.reflect.Array.newInstance(rSequence.getClass().getComponentType(), rSequence.length));

        for(int i=0; i<rSequence.length; i++)
        {
            rClone[i] = (AbstractDataType)(rSequence[i].clone());
        }

        return rClone;
    }

    // NOTE: we generate an instance of the class of the Sequence we want
    //       to deserialize from the factory first of all to be able to
    //       build the whole Sequence using java.lang.reflect.Array.newInstance()
    public static AbstractDataType[] deserialize(Type type, int n, Communicator rCommunicator)
    {
        if(n<0)
            throw new IllegalArgumentException("negative sequence length: "+n);

        // This spare instance only supplies the concrete class for the array built below. It is
        // created even when n is 0, so an unregistered type fails even for an empty sequence.
        AbstractDataType single = AbstractDataTypeFactory.m_factory.newInstance(type);

        java.util.ArrayList rList = new java.util.ArrayList();

        for(int i=0; i<n; i++)
        {
            // Each element is a separate clone from the factory, filled from the communicator in
            // stream order.
            AbstractDataType rElement = AbstractDataTypeFactory.m_factory.newInstance(type);
            rElement.deserialize(rCommunicator);
            rList.add(rElement);
        }

        AbstractDataType[] rSequence = (AbstractDataType[])(java.lang.reflect.Array.newInstance(single.getClass(), rList.size()));
        
        // The typed array is already exactly the list's size, so toArray fills it and returns it
        // without allocating a new one.
        return (AbstractDataType[])(rList.toArray(rSequence));
    }

    public static boolean equals(AbstractDataType[] left, AbstractDataType[] right)
    {
        // Arrays.equals compares lengths and then each pair of elements with equals. Two null
        // arrays count as equal.
        return java.util.Arrays.equals(left, right);
    }

    public static boolean equals(mmc.util.Enum[] left, mmc.util.Enum[] right)
    {
        return java.util.Arrays.equals(left, right);
    }

    public static void serialize(AbstractDataType[] rSequence, Communicator rCommunicator)
    {
        if(rSequence==null)
            return;
        for(int i=0; i<rSequence.length; i++)
            rSequence[i].serialize(rCommunicator);
    }
    
    public static void serialize(mmc.util.Enum[] rSequence, Communicator rCommunicator)
    {
        if(rSequence==null)
            return;
        // Each Enum is sent as its getValue() wrapped in mmc.cdl.Integer, so on the wire it looks
        // the same as a sequence of Integers.
        for(int i=0; i<rSequence.length; i++)
            new mmc.cdl.Integer(rSequence[i].getValue()).serialize(rCommunicator);
    }
    
    public static String toString(AbstractDataType[] rSequence)
    {
        // A null array prints the same as an empty one. Elements a and b print as "<a, b>", using
        // each element's toString.
        if(null==rSequence)
            return "<>";
        else
        {
            StringBuffer rBuffer = new StringBuffer("<");
            for(int i=0; i<rSequence.length; i++)
            {
                if(i!=0)
                {
                    rBuffer.append(", ");
                }
                rBuffer.append(rSequence[i]);
            }
            rBuffer.append(">");
            return rBuffer.toString();
        }
    }
    
    public static String toString(mmc.util.Enum[] rSequence)
    {
        if(null==rSequence)
            return "<>";
        else
        {
            StringBuffer rBuffer = new StringBuffer("<");
            for(int i=0; i<rSequence.length; i++)
            {
                if(i!=0)
                {
                    rBuffer.append(", ");
                }
                rBuffer.append(rSequence[i]);
            }
            rBuffer.append(">");
            return rBuffer.toString();
        }
    }
}
