package mmc.cdl;

import mmc.broker.Communicator;

/**
 * Holds one signed byte, sent and received as a single character through the communicator with no
 * type tag or version. A new instance built with no argument holds 0.
 */
public final
class Character
extends Primitive
{
	
	/*
	 * Public Constructors
	 */
	
	public
	Character( )
	{
		super( );
		
		return;
	}

	/**
	 * Deserialize a {@link Character} from the given communicator.
	 * 
	 * @param communicator communicator from which this object should be
	 *        deserialized
	 */
	public
	Character( final Communicator communicator )
	{
		super( );
		
		this.deserialize( communicator );
		
		return;
	}
	
	public
	Character( final byte value )
	{
		super( );
		
		m_nValue = value;
		
		return;
	}

	/*
	 * Public Instance Methods
	 */
	
	/**
	 * Compare this object for order.
	 * 
	 * @param that the object to be compared
	 * 
	 * @return negative integer, zero, or positive integer as the calling
	 *         object is less than, equal to, or greater than the specified
	 *         object
	 * 
	 * @see java.lang.Comparable
	 */
	public
	int compareTo( final Object that )
	{
		// Delegate.
		return
			( new Byte( this.getValue( ) ) ).compareTo(
				new Byte( ((Character)that).getValue( ) )
				);
	}

	public
	void deserialize( final Communicator communicator )
	{
		// Obtain the value encoded in the communicator.
		m_nValue = communicator.receiveCharacter( );
		
		return;
	}
	
	/**
	 * Determine if the calling {@link Character} object is equal to the given
	 * object.
	 * 
	 * @param that object to compare with the calling {@link Character} object
	 * 
	 * @return if the calling {@link Character} object is equal to the given
	 *         object
	 * 
	 * @see Character#m_nValue
	 */
	public
	boolean equals( final Object that )
	{
		if( this == that ) return true;
		if( !super.equals( that ) ) return false;
		if( !( that instanceof Character ) ) return false;
		
		final Character other = (Character)that;
		
		if( this.getValue( ) != other.getValue( ) ) return false;
		
		return true;
	}
	
	public
	Type getType( )
	{
		return Type.e_kCharacter;
	}
	
	/**
	 * Values run from -128 to 127. A byte of 0x80 reads back as -128, so compareTo orders it
	 * before 0, and toString prints the number, for example "65", not a letter.
	 */
	public
	byte getValue( )
	{
		return m_nValue;
	}

	public
	void serialize( final Communicator comm )
	{
		comm.sendCharacter( m_nValue );
		
		return;
	}
	
	public
	void setValue( final byte value )
	{
		m_nValue = value;
		
		return;
	}
	
	public
	java.lang.String toString( )
	{
		return java.lang.String.valueOf( m_nValue );
	}
	
	/*
	 * Private Instance Fields
	 */
	
	/**
	 * The value of this {@link Character}.
	 * 
	 * @see #Character(byte)
	 * @see #setValue(byte)
	 * @see #getValue()
	 */
	private
	byte m_nValue;
	
}
