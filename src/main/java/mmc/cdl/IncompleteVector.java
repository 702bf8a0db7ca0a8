/*
 * Abstract vector of Float or Double primitives in which an element counts as missing when it is
 * null or equals a hole value derived from the contained type. Subclasses own the storage through
 * getElement, setElement and initialize, while this class supplies equality, text output and a
 * fixed wire layout. serialize writes and deserialize reads the same order: type tag, version,
 * contained type code, identifier, value mapping flag, the mapping only when the flag is true,
 * hole value, element count, then every element. deserialize reads all fields first and then hands
 * them to the subclass's initialize in one call. ensureLegalState and isLegalArrayOfPrimitive are
 * static checks that subclasses can run on that state.
 */
package mmc.cdl;

import java.util.ArrayList;
import java.util.List;

import mmc.broker.Communicator;
import mmc.cdl.helper.AbstractDataTypeFactory;

/**
 * Vector whose missing elements are represented by a type specific hole value.
 */
public abstract class IncompleteVector
    extends AbstractVector
{
    /**
     *
     */
    public final void deserialize(
        Communicator r_cCommunicator)
    {
        // These checks must mirror the order in which serialize writes the type tag and the
        // version, because both are taken from the same stream.
        CDLUtilities.ensureLegalCommunicator(r_cCommunicator);
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(r_cCommunicator, getType());
        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(r_cCommunicator, getSerializationVersion()).getValue();
        
        // The contained type travels as an integer code and is mapped back with Type.enumOf. It
        // chooses the class that the factory creates for the hole value and for every element read
        // below.
        Type    eContainedType = Type.enumOf(new Integer(r_cCommunicator).getValue());
        Integer nIdentifier    = new Integer(r_cCommunicator);
        Boolean kbHasValueMapping = new Boolean(r_cCommunicator);
        ValueMapping cValueMapping = null;
        // The mapping is present in the stream only when the flag is true, matching the
        // conditional write in serialize.
        if (kbHasValueMapping.getValue())
        {
            cValueMapping = new ValueMapping(r_cCommunicator);
        }
        // The hole value must be read to keep the stream aligned. A mismatch with this instance's
        // own hole value is only printed to standard output and does not stop deserialization.
        Primitive cHoleValue = (Primitive)AbstractDataTypeFactory.m_factory.newInstance(eContainedType);
        cHoleValue.deserialize(r_cCommunicator);
        if (! cHoleValue.equals(this.getHoleValue()))
        {
            System.out.println("Hole value mismatch");
        }
        // The count comes before the elements. For a count of 3, exactly three primitives of the
        // contained type are created through the factory and deserialized in turn.
        Integer nNumberOfElements = new Integer(r_cCommunicator);
        List cElementList = new ArrayList();
        for (int nElement = 0; nElement < nNumberOfElements.getValue(); ++nElement)
        {
            Primitive cElement = (Primitive)AbstractDataTypeFactory.m_factory.newInstance(eContainedType);
            cElement.deserialize(r_cCommunicator);
            cElementList.add(cElement);
        }
        Primitive[] ksaElement =
            (Primitive[])cElementList.toArray(new Primitive[cElementList.size()]);
        // The stored state is replaced only here, after the whole stream has been read.
        initialize(
            eContainedType,
            nIdentifier,
            kbHasValueMapping,
            cValueMapping,
            nNumberOfElements,
            ksaElement);
    }

    /**
     * Object comparison test based on value rather than reference.
     *
     * @param r_cObject the object the current instance to compared with
     *
     * @return true if data in both objects are same, false otherwise
     */
    public final boolean equals(
        Object r_cObject)
    {
        if (this == r_cObject)
        {
            return true;
        }
        if (!super.equals(r_cObject))
        {
            return false;
        }
        if (!(r_cObject instanceof IncompleteVector))
        {
            return false;
        }
        IncompleteVector   cIncompleteVector = (IncompleteVector)r_cObject;
        
        // The fields are compared in wire order, and the mapping itself is compared only when both
        // flags are true.
        if (!getContainedType().equals(cIncompleteVector.getContainedType()))
        {
            return false;
        }
        if (!getIdentifier().equals(cIncompleteVector.getIdentifier()))
        {
            return false;
        }
        if (!hasValueMapping().equals(cIncompleteVector.hasValueMapping()))
        {
            return false;
        }
        // The flags are already known to be equal at this point, so checking this side alone is
        // enough.
        if (hasValueMapping().getValue())
        {
            if (! getValueMapping().equals(cIncompleteVector.getValueMapping()))
            {
                return false;
            }
        }

        if (! getLength().equals(cIncompleteVector.getLength()))
        {
            return false;
        }
        // Elements are compared by position, and a null matches only a null. A null and an
        // explicit hole value therefore differ here, even though isElementMissing treats both as
        // missing.
        for (int i = 0; i < getLength().getValue(); i++)
        {
            if (getElement(new Integer(i)) == null
                ? cIncompleteVector.getElement(new Integer(i)) != null
                : ! getElement(new Integer(i)).equals(cIncompleteVector.getElement(new Integer(i))))
            {
                return false;
            }
        }
        return true;
    }

    /**
     *
     */
    public abstract Primitive getElement(
        Integer r_nPhysicalIndex);

    /**
     *
     */
    public final Type getType()
    {
        return Type.e_kIncompleteVector;
    }

    /**
     * Determines whether the indexed element is missing, i.e. it is not set or equals the
     * hole value.
     */
    public final boolean isElementMissing(
        Integer r_nPhysicalIndex)
    {
        if (getElement(r_nPhysicalIndex) == null)
        {
            return true;            // not instantiated, same as hole.
        }
        return getElement(r_nPhysicalIndex).equals(
            getHoleValue());
    }

    /**
     *
     */
    public final Primitive getHoleValue()
    {
        // The hole is the negated MAX_VALUE, the most negative finite value of the type. A new
        // instance is returned on each call, so callers must compare it with equals rather than by
        // identity. Any other contained type throws.
        if (getContainedType() == Type.e_kDouble)
        {
            return new Double(-java.lang.Double.MAX_VALUE);
        }
        else if (getContainedType() == Type.e_kFloat)
        {
            return new Float(-java.lang.Float.MAX_VALUE);
        }
        else
        {
            throw new IllegalArgumentException("Illegal contained type");
        }
    }

    /**
     *
     */
    public final void serialize(
        Communicator r_cCommunicator)
    {
        CDLUtilities.ensureLegalCommunicator(r_cCommunicator);
        
        CDLUtilities.serializeEnumValue(r_cCommunicator, getType());
        getSerializationVersion().serialize(r_cCommunicator);
        
        // The contained type is written as its integer code, which deserialize turns back into a
        // Type.
        new Integer(getContainedType().getValue()).serialize(r_cCommunicator);
        getIdentifier().serialize(r_cCommunicator);
        hasValueMapping().serialize(r_cCommunicator);
        if (hasValueMapping().getValue())
        {
            getValueMapping().serialize(r_cCommunicator);
        }
        // The hole value is always written, even though it follows from the contained type,
        // because deserialize reads it back at this position.
        getHoleValue().serialize(r_cCommunicator);
        getLength().serialize(r_cCommunicator);
        for (int i = 0; i < getLength().getValue(); i++)
        {
            // Missing elements, null ones included, go out as the hole value, so a reader never
            // sees a null. For example, a Float vector [1.0, null] is written as 1.0 followed by
            // -Float.MAX_VALUE.
            if (isElementMissing(new Integer(i)))
            {
                getHoleValue().serialize(r_cCommunicator);
            }
            else
            {
                getElement(new Integer(i)).serialize(r_cCommunicator);
            }
        }
    }

    /**
     *
     */
    public abstract void setElement(
        Integer r_nPhysicalIndex,
        Primitive r_cValue);

    /**
     *
     */
    public final java.lang.String toString()
    {
        StringBuffer   cBuffer = new StringBuffer();
        cBuffer.append(getType());
        cBuffer.append(' ');
        cBuffer.append(getContainedType());
        cBuffer.append(' ');
        cBuffer.append(getIdentifier());
        cBuffer.append(' ');
        cBuffer.append(hasValueMapping());
        if (hasValueMapping().getValue())
        {
            cBuffer.append(' ');
            cBuffer.append(getValueMapping());
        }
        cBuffer.append(' ');
        cBuffer.append(getLength());
        cBuffer.append(' ');
        cBuffer.append('<');
        // Elements are printed as stored, with a null appearing as the text null. They are
        // separated by a comma and a space, with no separator after the last one.
        for (int i = 0; i < getLength().getValue(); i++)
        {
            cBuffer.append(getElement(new Integer(i)));
            if (i != getLength().getValue() - 1)
            {
                cBuffer.append(", ");
            }
        }
        cBuffer.append('>');
        return cBuffer.toString();
    }

    /**
     *
     */
    protected abstract void initialize(
        Type    r_eContainedType,
        Integer r_nIdentifier,
        Boolean r_kbHasValueMapping,
        ValueMapping r_cValueMapping,
        Integer r_nNumberOfElements,
        Primitive[] r_ksaElement);

    /**
     * Ensures that given state is legal.
     *
     * @param r_eContainedType specified contained type
     * @param r_nIdentifier specified identifier
     * @param r_cValueMapping specified value mapping
     * @param r_kbHasValueMapping specified has value mapping flag
     * @param r_nNumberOfElements specified number of elements
     * @param r_ksaElement specified array of elements
     */
    protected static void ensureLegalState(
        Type    r_eContainedType,
        Integer r_nIdentifier,
        Boolean r_kbHasValueMapping,
        ValueMapping r_cValueMapping,
        Integer r_nNumberOfElements,
        Primitive[] r_ksaElement)
    {
        // Contained type and size are checked before the array, because isLegalArrayOfPrimitive
        // throws instead of returning false when either of them is illegal.
        if (!isLegalContainedType(r_eContainedType))
        {
            throw new IllegalArgumentException("Illegal contained type");
        }
        if (!isLegalIdentifier(r_nIdentifier))
        {
            throw new IllegalArgumentException("Illegal identifier");
        }
        if (!isLegalHasValueMapping(r_kbHasValueMapping))
        {
            throw new IllegalArgumentException("Illegal has value mapping flag");
        }
        if (!isLegalValueMapping(r_eContainedType, r_kbHasValueMapping, r_cValueMapping))
        {
            throw new IllegalArgumentException("Illegal value mapping");
        }
        if (!isLegalSize(r_nNumberOfElements))
        {
            throw new IllegalArgumentException("Illegal size");
        }
        if (!isLegalArrayOfPrimitive(r_eContainedType, r_nNumberOfElements, r_ksaElement))
        {
            throw new IllegalArgumentException("Illegal array of primitive");
        }
    }

    /**
     * Determines whether specified size and specified primitive array are legal.
     *
     * @param r_eContainedType specified primitive type
     * @param r_nNumberOfElements specified size
     * @param r_ksaElement specified primitive array
     *
     * @return true if size and primitive array match, false otherwise
     */
    protected static boolean isLegalArrayOfPrimitive(
        Type    r_eContainedType,
        Integer r_nNumberOfElements,
        Primitive[] r_ksaElement)
    {
        if (!isLegalContainedType(r_eContainedType))
        {
            throw new IllegalArgumentException("Illegal contained type");
        }
        if (!isLegalSize(r_nNumberOfElements))
        {
            throw new IllegalArgumentException("Illegal size");
        }
        // A size of zero accepts a null or an empty array. Any other size needs an array of
        // exactly that length, and every element must pass isLegalContainedPrimitive for the
        // contained type.
        if (r_nNumberOfElements.getValue() == 0)
        {
            return (r_ksaElement == null || r_ksaElement.length == 0);
        }
        else if (r_ksaElement == null || r_ksaElement.length != r_nNumberOfElements.getValue())
        {
            return false;
        }
        for (int nElement = 0; nElement < r_ksaElement.length; ++nElement)
        {
            if (!isLegalContainedPrimitive(r_eContainedType, r_ksaElement[nElement]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets serialization version.
     *
     * @return serialization version
     */
    private static final Integer getSerializationVersion()
    {
        // Version 0 is written by serialize and checked against the stream by deserialize.
        return m_knSerializationVersion;
    }

    /**
     * Serialization version.
     */
    private static final Integer m_knSerializationVersion = new Integer(0);

}
