package mmc.cdl;

import mmc.broker.Communicator;

/**
 * Represents a single precision floating-point data value.
 */
public final class Float
extends Primitive
{
    /** Creates a prototype instance whose value can be set later. */
    public Float()
    {
    }

    /**
     * Creates an instance whose state is obtained by deserializing <i>rCommunicator</i> .
     * @param rCommunicator communication link to obtain instance from
     */
    public Float(Communicator rCommunicator)
    {
        // The value is taken from the next float on the link; the base-class state is not read
        // from the stream.
        deserialize(rCommunicator);
    }

    /**
     * Creates an instance whose state is based on <i>fValue</i> .
     * @param fValue value to represent
     */
    public Float(float fValue)
    {
        // A prototype made with the no-argument constructor holds 0.0f until setValue() is called.
        setValue(fValue);
    }

    /**
     * Compares this instance with the specified object for order.
     *
     * @param rAnObject object to be compared
     * @return a negative int, zero, or a positive int as this object is less than, equal to, or greater than the specified object, respectively
     * @exception NullPointerException if the specified object is <code>null</code>
     * @exception ClassCastException if the specified object's type prevents it from being compared to this object
     */
    public int compareTo(Object rAnObject)
    {
        // java.lang.Float.compareTo orders NaN above every other value and -0.0f below 0.0f, while
        // equals() uses != on the raw floats. The two methods therefore disagree for NaN and for
        // signed zeros. An argument that is not a Float fails the cast with ClassCastException.
        return new java.lang.Float(getValue()).compareTo(new java.lang.Float(((Float) rAnObject).getValue()));
    }

    /**
     * Reads the information necessary to reconstruct an instance of this class from the given <i>rCommunicator</i>
     * and forwards on that information to complete initialization.
     *
     * @param rCommunicator           communication link from which information is to be read
     * @exception CommunicationError  if an error occurs
     */
    public void deserialize(Communicator rCommunicator)
    {
        // Only the float value travels on the link: there is no type tag and no version, unlike
        // the composite types.
        setValue(rCommunicator.receiveFloat());
    }

    /**
     * Determines whether <i>rAnObject</i> is value equivalent to this instance.
     * @param rAnObject any object
     * @return <tt>true</tt> if and only if <i>rAnObject</i> is value equivalent to this instance
     */
    public boolean equals(Object rAnObject)
    {
        if (this == rAnObject)
        {
            return true;
        }
        else if (!super.equals(rAnObject))
        {
            return false; // Trivial comparison has failed
        }
        else if (!(rAnObject instanceof Float))
        {
            return false; // Object is not of this type
        }

        Float rAFloat = (Float) rAnObject;

        // With !=, a NaN value never equals another Float, including one holding NaN, while 0.0f
        // and -0.0f compare as equal.
        if (getValue() != rAFloat.getValue())
        {
            return false; // Value does not compare
        }

        return true;
    }

    /**
     * Returns the object <code>Type</code> corresponding to this class.
     *
     * @return the object <code>Type</code> corresponding to this class
     */
    public Type getType()
    {
        return Type.e_kFloat;
    }

    /**
     * Gets the float value.
     * @return float value
     */
    public float getValue()
    {
        return m_fValue;
    }

    /**
     * Writes the serialized form of this object to the given <i>rCommunicator</i> .
     * @param rCommunicator               communication link to which data is to be written
     * @exception CommunicationError      if an error occurs
     */
    public void serialize(Communicator rCommunicator)
    {
        // No type tag or version is written, so the reader must already expect a Float at this
        // point in the stream.
        rCommunicator.sendFloat(m_fValue);
    }

    /**
     * Sets the float value.
     * @param fValue value to represent
     */
    public void setValue(float fValue)
    {
        m_fValue = fValue;
    }

    /**
     * Converts this instance into a <code>String</code> .
     * @return a <code>String</code> representation of this instance
     */
    public java.lang.String toString()
    {
        return java.lang.String.valueOf(m_fValue);
    }

    private float m_fValue;
}
