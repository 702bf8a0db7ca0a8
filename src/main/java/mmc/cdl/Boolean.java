package mmc.cdl;

import mmc.broker.Communicator;

/**
 * Sent as a single boolean through the communicator, with no type tag or version, unlike the
 * annotation classes. A new instance built with no argument holds false.
 */
public final
class Boolean
extends Primitive
{
	
	/*
	 * Public Constructors
	 */
	
	public
	Boolean( )
	{
		super( );
		
		return;
	}
	
	public
	Boolean( final Communicator communicator )
	{
		super( );
		
		this.deserialize( communicator );
		
		return;
	}
	
	public
	Boolean( final boolean value )
	{
		super( );
		
		m_bValue = value;
		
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
		// Get the value associated with this object.
		final boolean boValue1 = this.getValue( );
		
		// Get the value associated with the provided object.
		final boolean boValue2 = ((Boolean)that).getValue( );
		
		// Compare the objects.
		if( boValue1 == boValue2 ) return 0;
		// Orders false before true: false compared with true gives -1. A non-Boolean argument
		// fails the cast with ClassCastException.
		return ( boValue1 ? 1 : -1 );
		
	}
	
	public
	void deserialize( final Communicator communicator )
	{
		m_bValue = communicator.receiveBoolean( );
		
		return;
	}
	
	/**
	 * Determine if the calling {@link Boolean} object is equal to the given
	 * object.
	 * 
	 * @param that object to compare with the calling {@link Boolean} object
	 * 
	 * @return if the calling {@link Boolean} object is equal to the given
	 *         object
	 * 
	 * @see Boolean#m_bValue
	 */
	public
	boolean equals( final Object that )
	{
		if( this == that ) return true;
		if( !super.equals( that ) ) return false;
		if( !( that instanceof Boolean ) ) return false;
		
		final Boolean other = (Boolean)that;
		
		if( this.getValue( ) != other.getValue( ) ) return false;
		
		return true;
	}
	
	public
	Type getType( )
	{
		return Type.e_kBoolean;
	}
	
	public
	boolean getValue( )
	{
		return m_bValue;
	}
	
	public
	void serialize( final Communicator comm )
	{
		comm.sendBoolean( m_bValue );
		
		return;
	}
	
	public
	void setValue( final boolean value )
	{
		m_bValue = value;
		
		return;
	}
	
	public
	java.lang.String toString( )
	{
		return java.lang.String.valueOf( m_bValue );
	}
	
	/*
	 * Private Instance Fields
	 */
	
	/**
	 * The value of this {@link Boolean}.
	 * 
	 * @see #Boolean(boolean)
	 * @see #setValue(boolean)
	 * @see #getValue()
	 */
	private
	boolean m_bValue;
	
}
