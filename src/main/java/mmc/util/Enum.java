package mmc.util;

/**
 *  Base class for all enumerated types.  This class is usually used to simulate
 * an enumerated type in order that a collection of related integer constants may
 * be associated into a single type.
 *
 */
public abstract class Enum {

	/**
	 * The associated integer value of the Enum object.
	 */
	private final int m_nValue;
			
	protected Enum( int nEnumValue ) { 

		// The value is fixed at construction. Nothing here checks uniqueness, and equals() is not
		// overridden, so instances compare by identity.
		m_nValue = nEnumValue;

	}

	/**
	 * Returns the associated integer value of the Enum object.
	 * @return Integer value.
	 */
	public final int getValue() { 
	
		return m_nValue;
		
	}
	
	/**
	 * Returns the associated name of the Enum object.
	 * @return Name of constant.
	 */
	public abstract String toString();
}
