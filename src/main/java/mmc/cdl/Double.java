package mmc.cdl;

import mmc.broker.Communicator;

/** 
 *  This class is a 'double' primitive.
 */
public final class Double extends Primitive {

    /// The value of this double.
    private double m_fValue;

    /**
     * The basic constructor has a default value of zero (0.0)
     */
    public Double()
    {
        // The value starts at 0.0 through Java's default field initialization.
        super();
    }

    /**
     * Another constructor using serialization.
	 * @param communicator The communicator to receive information from. 
     */
    public Double(Communicator communicator)
    {
        deserialize(communicator);
    }

    /**
     * Another basic constructor.
	 * @param value The value of this double.
     */
    public Double(double value)
    {
        super();
        setValue(value);
    }

    /**
     * Compares this object to another.
     * @see Comparable
     * @return >0 if this is greater than, 0 if equal, and <0 if less than the
     * other object.
     * @param other
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object other)
    {
        // The ordering of java.lang.Double differs from equals below: NaN compares equal to itself
        // and above every number, and -0.0 sorts below 0.0. A non-Double argument throws
        // ClassCastException.
        return (new java.lang.Double(this.getValue())).compareTo(new java.lang.Double(((Double)other).getValue()));
    }

    /**
     * Provides the deserialization.
     * @see mmc.cdl.AbstractDataType#deserialize(mmc.broker.Communicator)
     */
    // Deserializable interface
    public void deserialize(Communicator communicator)
    {
        // Only the raw double is read, with no type tag or version, so the reader must already
        // know that the next value is a Double.
        m_fValue = communicator.receiveDouble();
    }

    /** 
     * Compares this object to another. 
     * @see mmc.cdl.AbstractDataType#equals(Object)
     */
    public boolean equals(Object other)
    {
        if(this == other)                               return true;
        if(!super.equals(other))                        return false;
        if(!(other instanceof Double))                  return false;
    
        Double other_double = (Double)other;

        // This is primitive comparison: NaN never equals NaN, while 0.0 equals -0.0.
        if(this.getValue() != other_double.getValue())  return false;

        return true;
    }

	/**
	 * Gets the TypeInformation instance for this class.
	 * @see mmc.cdl.AbstractDataType#getType()
	 */
    
    public Type getType()
    {
        return Type.e_kDouble;
    }

    /**
     * Gets the double value, this cannot fail.
     * @return This double's value.
     */
    public double getValue()
    {
        return m_fValue;
    }

	/** 
	 * Provides a common interface.
	 * @see mmc.cdl.AbstractDataType#serialize(mmc.broker.Communicator)
	 */
    // Serializable interface
    public void serialize(Communicator communicator)
    {
        communicator.sendDouble(m_fValue);
    }

    /**
     * Set the value of this double.
     */
    public void setValue(double value)
    {
        m_fValue = value;
    }

	/**
	 * Get a simple string representation of this object. 
	 * @see mmc.cdl.AbstractDataType#toString()
	 */
    // Object interface
    public java.lang.String toString()
    {
        // Uses Java's double formatting, for example "1.0E10" for ten billion and "NaN" for NaN.
        return java.lang.String.valueOf(m_fValue);
    }

}
