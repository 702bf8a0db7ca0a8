package mmc.cdl.default_impl;

import mmc.broker.Communicator;
import mmc.cdl.AbstractVector;
import mmc.cdl.Boolean;
import mmc.cdl.Integer;
import mmc.cdl.Primitive;
import mmc.cdl.Type;
import mmc.cdl.ValueMapping;
import mmc.cdl.Vector;

/**
 *  This class represents a default implementation for a Vector.
 */
public final class DefaultVector extends Vector
{
    /**
     *  The contained type.
     */
    private Type m_containedType = Type.e_kUnusedType;
    
    /**
     *  The identifier.
     */
    private Integer m_nIdentifier = new Integer(0);
    
    /**
     *  The value mapping.
     */
    private ValueMapping m_valueMapping = null;

    /**
     *  The data structure for the list of Primitive instances.
     */
    private java.util.Vector m_cPrimitive = new java.util.Vector();
    
    /**
     *  The default constructor.
     */
    public DefaultVector()
    {
        // Defaults to an Integer-typed, empty vector with identifier 0 and no value mapping.
        initialize
        (
            Type.e_kInteger,
            new Integer(0),
            new Boolean(false),
            null,
            new Integer(0),
            null                    
        );
    }
    
    /**
     *  The transportation constructor.
     */
    public DefaultVector(Communicator communicator)
    {
        deserialize(communicator);
    }
    
    /**
     *  The normal constructor.
     */
    public DefaultVector(Type containedType,
                         Integer identifier,
                         Boolean hasValueMapping,
                         ValueMapping valueMapping,
                         Integer length,
                         Primitive[] vectorOfPrimitives)
    {
        /* Initialize with input values. */
        initialize
        (
            containedType,
            identifier,
            hasValueMapping, 
            valueMapping,
            length,
            vectorOfPrimitives
        );
    }

    /**
     *  The function that creates the semantic clone of this Vector.
     */
    public Object clone()
    {
        /* Clone the basic type fields. */
        DefaultVector cClone =
            (DefaultVector)super.clone();

        /* Clone the identifier. */
        cClone.m_nIdentifier = (Integer)m_nIdentifier.clone();

        /* Clone the value mapping. */
        if(m_valueMapping != null)
        {
            // With no mapping there is nothing to copy, and the clone also has none.
            cClone.m_valueMapping = (ValueMapping)m_valueMapping.clone();
        }
        
        /* Clone the Primitive instances. */
        /* Re-clone the Primitive at each index. */
        cClone.m_cPrimitive =
            (java.util.Vector)m_cPrimitive.clone();
        // java.util.Vector.clone copies only references, so each slot is replaced with a clone of
        // its Primitive. setElement also re-checks each one against the contained type.
        for(int nIndex = 0; nIndex < getLength().getValue(); nIndex++)
        {
            cClone.setElement
            (
                new Integer(nIndex),
                (Primitive)getElement(new Integer(nIndex)).clone()
            );
        }

        /* Return the clone. */
        return cClone;
    }

    /**
     *  This function returns the element at a given index.
     *  @param nIndex  The index.
     *  @return        The element.
     */
    public Primitive getElement(Integer nIndex)
    {
        // The length equals the number of stored primitives, so the legal range is 0 to size - 1.
        if(!AbstractVector.isLegalIndex(getLength(), nIndex))
        {
            throw new IllegalArgumentException
                ("Illegal index");
        }

        return (Primitive)m_cPrimitive.elementAt(nIndex.getValue());
    }

    /**
     *  This function returns the contained type of this Vector.
     *  @return   The contained type.
     */
    public Type getContainedType()
    {
        return m_containedType;
    }

    /**
     *  This function returns the length of this Vector.
     *  @return   The length.
     */
    public Integer getLength()
    {
        // The length is the list size itself. There is no separate length field, and setElement
        // cannot change it.
        return new Integer(m_cPrimitive.size());
    }

    /**
     *  This function returns the identifier of this Vector.
     *  @return   The identifier.
     */
    public Integer getIdentifier()
    {
        // Returns the stored instance, not a copy, which is why clone() clones it separately.
        return m_nIdentifier;
    }

    /**
     *  This function returns the value mapping of this Vector.
     *  If the returned value mapping is a null reference,
     *  that means there is no value mapping in this Vector.
     *  @return   The value mapping.
     */
    public ValueMapping getValueMapping()
    {
        return m_valueMapping;
    }

    /**
     *  This function returns true if and only if
     *  getValueMapping() != null.
     *  @return   The Boolean answer.
     */
    public Boolean hasValueMapping()
    {
        return new Boolean(m_valueMapping != null);
    }

    /**
     *  This function sets the contained element at a given index
     *  with the contained element argument.
     *  @param cIndex              The index to set.
     *  @param cValueAsPrimitive   The value object to set.
     */
    public void setElement(Integer cIndex, Primitive cValueAsPrimitive)
    {
        /* Ensure that the index is legal. */
        if(!AbstractVector.isLegalIndex(getLength(), cIndex))
        {
            throw new IllegalArgumentException
                ("Illegal index");
        }
        
        /* Ensure that the element is legal. */
        if
        (
            !AbstractVector.isLegalContainedPrimitive
            (
                getContainedType(),
                cValueAsPrimitive
            )
        )
        {
            throw new IllegalArgumentException
                ("Illegal contained primitive");
        }
        
        // Overwrites in place. The bounds check above keeps setElementAt from being given an index
        // past the end.
        m_cPrimitive.setElementAt(cValueAsPrimitive, cIndex.getValue());
    }

    /**
     *  This function sets the identifier of this Vector.
     *  @param cNewIdentifier   The new identifier to set.
     */
    public void setIdentifier(Integer cNewIdentifier)
    {
        if(!AbstractVector.isLegalIdentifier(cNewIdentifier))
        {
            throw new IllegalArgumentException
                ("Illegal identifier");
        }
        m_nIdentifier = cNewIdentifier;
    }

    /**
     *  This function sets the value mapping of this Vector.
     *  @param cNewValueMapping   The new value mapping to set.
     */
    public void setValueMapping(ValueMapping cNewValueMapping)
    {
        if
        (
            !AbstractVector.isLegalValueMapping
            (
                getContainedType(),
                new Boolean(cNewValueMapping != null),
                cNewValueMapping 
            )
        )
        {
            throw new IllegalArgumentException
                ("Illegal value mapping");
        }
        // The caller's instance is stored as is, not copied.
        m_valueMapping = cNewValueMapping;
    }

    /**
     *  Initialize the state of this Vector.
     *  @param containedType         The contained type.
     *  @param identifier            The identifier.
     *  @param hasValueMapping       The has-value-mapping property.
     *  @param valueMapping          The value mapping.
     *  @param length                The length.
     *  @param sequenceOfPrimitives  The contained elements.
     */
    protected void initialize
    (
        Type containedType,
        Integer identifier,
        Boolean hasValueMapping,
        ValueMapping valueMapping,
        Integer length,
        Primitive sequenceOfPrimitives[]
    )
    {
        // Validation comes first, so a rejected argument leaves the current state untouched.
        Vector.ensureLegalState
        (
            containedType,
            identifier,
            hasValueMapping,
            valueMapping,
            length,
            sequenceOfPrimitives
        );

        /* Now, initialize. */
        m_containedType = containedType;
        m_nIdentifier = identifier;
        m_valueMapping = valueMapping;
        // The length argument is only validated; the stored length comes from the primitives added
        // below. Clearing first makes this a full reset.
        m_cPrimitive.clear();
        // null adds nothing and leaves the vector empty. The primitives are stored by reference.
        if(sequenceOfPrimitives != null)
        {
            for(int nEntry = 0; nEntry < sequenceOfPrimitives.length; nEntry++)
            {
                m_cPrimitive.add(sequenceOfPrimitives[nEntry]);
            }
        }
    }
}
