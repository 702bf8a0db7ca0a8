package mmc.cdl;

import mmc.broker.Communicator;

/**
 * An abstract data type.
 * <p>
 * All values belonging to the Common Data Library have to be
 * an instance of a type derived from this abstract data type.
 * </p>
 * <p>
 * All subclasses implement the Cloneable interface, thus enabling
 * object copying.
 * </p>
 */
public abstract class AbstractDataType
    implements Cloneable
{

    private static final Integer m_knAbstractDataTypeSerializationVersion = new Integer(0);

    /**
     * Creates and returns a shallow copy of this object.
     * @return a copy of this object.
     */
    public Object clone()
    {
        // Object.clone copies fields by reference only, so any subclass holding mutable fields
        // must replace them in its own clone, as AnnotatedData does.
        try
        {
            return super.clone();
        }
        catch(final CloneNotSupportedException e)
        {
            // This class implements Cloneable, so Object.clone cannot throw here for this class or
            // any subclass.
            throw new IllegalStateException("This should never happen.");
        }
    }

    /**
     * Reinitializes this data type from serialized data.
     * @param communicator  <code>callee</code> will read serialized data from that communicator.
     */
    public abstract void deserialize(
        final Communicator communicator
    );

    /**
     * Only the type identifier is compared, so two instances with the same getType() are equal at
     * this level. Subclasses add their own field checks after calling this.
     */
    public boolean equals(
        final Object object
    )
    {
        if(this == object)
        {
            return true;
        }

        if(object == null)
        {
            return false;
        }

        if(!(object instanceof AbstractDataType))
        {
            return false;
        }

        final AbstractDataType that = (AbstractDataType) object;

        if(!this.getType().equals(that.getType()))
        {
            return false;
        }

        return true;
    }

    /**
     * Retrieves the type identifier.
     * @return the type identifier.
     */
    public abstract Type getType();

    /**
     * Retrieves the serialization version of this type.
     * @return the serialization version of this type.
     */
    private static final Integer getSerializationVersion()
    {
        return AbstractDataType.m_knAbstractDataTypeSerializationVersion;
    }

    /**
     * Writes this data type to the communicator.
     * @param communicator  <code>caller</code> will write serialized data to that communicator.
     */
    public abstract void serialize(
        final Communicator communicator
    );

    public abstract java.lang.String toString();

}
