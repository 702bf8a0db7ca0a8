package mmc.cdl;

import mmc.broker.Communicator;

/**
   A 32-bit signed integer value.
**/

public final class Integer extends Primitive {

    /**
     * Any 32-bit int is accepted; there is no range check.
     */
    public Integer(final int nValue) {
        m_nValue = nValue;
    }

    /**
     * Default constructor.
     */
    public Integer() {
    }

    /**
     * Reads exactly one int from the communicator, matching serialize, which writes one.
     */
    public Integer(final Communicator communicator) {
        deserialize(communicator);
    }

    public Type  getType() {
        return Type.e_kInteger;
    }

    /**
     * Two Integers are equal only when super.equals holds and both hold the same int.
     */
    public boolean equals(Object candidate) {
        {
            /*----------------------------------------------------------------
              If they're the same object, they must be equal...
            */

            if (this == candidate) return true;
        }

        if (!super.equals(candidate))
            return false;

        {
            /*----------------------------------------------------------------
              If it's not an instance of this class, they can't be
              equal...
            */

            if (!(candidate instanceof Integer))
                return false;
        }

        final Integer rInteger
            = (Integer) candidate;
        {
            /*----------------------------------------------------------------
              If the candidate's value does not match ours,
              we're done...
            */

            if (this.getValue() != rInteger.getValue())
                return false;
        }

        return true;
    }

    public int getValue() {
        return m_nValue;
    }

    public void setValue(final int nValue) {
        m_nValue = nValue;
    }

    /**
     * Deserializes an integer.
     * @param communicator the communicator to receive an integer.
     */
    public void deserialize(final Communicator communicator) {
        m_nValue = communicator.receiveInteger();
    }

    /**
     * Serializes an integer.
     * @param communicator the communicator to send an integer.
     */
    public void serialize(final Communicator communicator) {
        communicator.sendInteger(m_nValue);
    }

    /**
     * Simple string representation.
     * @return simple string representation.
     */
    public java.lang.String toString() {
        return java.lang.String.valueOf(m_nValue);
    }

    /**
     * A candidate that is not this package's Integer throws ClassCastException, and null throws
     * NullPointerException. Comparing through java.lang.Integer gives the sign without
     * subtracting, which would overflow for Integer.MIN_VALUE against 1.
     */
    public int compareTo(Object candidate) {

        java.lang.Integer rCompTo = new java.lang.Integer(getValue());
        java.lang.Integer rBeComp = new java.lang.Integer(((Integer)candidate).getValue());

        return rCompTo.compareTo(rBeComp);
    }

    private int m_nValue;
}
