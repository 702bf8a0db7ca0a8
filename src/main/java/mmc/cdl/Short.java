package mmc.cdl;

import mmc.broker.Communicator;

/**
 * Mutable wrapper around a 16-bit value that serializes through a Communicator. The default
 * constructor leaves the value at 0.
 */
public final class Short extends Primitive {
	//
	// Short Members
	//
	private short m_nValue;


	//////////////////////////////////////////////////////////////////////
	//
	//  Public Section
	//
	//////////////////////////////////////////////////////////////////////

	/**
	 * Default constructor.  The value starts at 0.
	 *
	 */
	public
	Short() {
	}


	/**
	 * Communicator constructor.
	 *
	 * @param communicator the communicator from which to retrieve the state of the object.
	 * @throws NullPointerException if communicator is null.
	 */
	public
	Short(
		Communicator communicator
	) {
		// Reads one short from the communicator, so that value must come next in the stream.
		deserialize(communicator);
	}


	/**
	 * Standard constructor.
	 *
	 * @param nValue initial value of Short.
	 */
	public
	Short(short nValue) {
		setValue(nValue);
	}


	public int
	compareTo(Object object) {
		// derived from primitive
		Short thatShort = (Short)object;
		// Numeric comparison. A non-Short argument throws ClassCastException, and null throws
		// NullPointerException.
		return new java.lang.Short(this.getValue()).compareTo(new java.lang.Short(thatShort.getValue()));
	}


	/**
	 * Reads a bare short with no type tag or version. The value must have been written by
	 * serialize.
	 */
	public void
	deserialize(Communicator communicator) {
		short nValue = communicator.receiveShort();
		m_nValue = nValue;
	}


	/**
	 * Standard equality predicate.
	 *
	 * @return true if object is equal to the object on which this method is invoked.
	 */
	public boolean
	equals(Object object) {
		if (this == object) {
			return true;
		}
		// The base-class check runs before the payload is compared.
		if (!super.equals(object)) {  // see if primitives are equal
			return false;
		}
		if (!(object instanceof Short)) {
			return false;
		}
		Short thatShort = (Short)object;

		// Test payload.
		if (this.getValue() != thatShort.getValue()) {
			return false;
		}

		return true;
	}


	// derived from primitive
	public mmc.cdl.Type
	getType() {
		return Type.e_kShort;
	}


	/**
	 * Retrieves the value of Short.
	 *
	 * @return value of Short.
	 */
	public short
	getValue() {
		return m_nValue;
	}


	public void
	serialize(Communicator communicator) {
		communicator.sendShort(getValue());
	}


	/**
	 * Set the value of Short to nValue.
	 *
	 * @param nValue value to set Short to.
	 */
	public void
	setValue(short nValue) {
		m_nValue = nValue;
	}


	public java.lang.String
	toString() {
		return java.lang.String.valueOf(getValue());
	}
}
