package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import mmc.broker.Communicator;

/**
 * This class provides various utility methods for the CDL package.
 */
public final
class CDLUtilities
{
	
	/*
	 * Private Constructors
	 */
	
	/**
	 * This class cannot be instantiated.
	 */
	private
	CDLUtilities( )
	{
		// Also stops construction through reflection; every member is static.
		throw new UnsupportedOperationException( "Do not instantiate." );
	}
	
	/*
	 * Public Class Methods
	 */
	
	/** 
	 * Make a clone of the given element list.
	 * 
	 * @param list the list of elements to clone
	 *
	 * @return a clone of the list of elements
	 * 
	 * @see mmc.cdl.CDLUtilities#isLegalElementList
	 * @see java.util.List
	 */
	public static
	java.util.List cloneElementList( final java.util.List list )
	{
		// Copying first gives nlist the same size as list, so the two iterators below advance in
		// step. Each slot is replaced by a clone of the element at the same position. The result
		// is always an ArrayList, and an empty list yields an empty one.
		CDLUtilities.ensureLegalElementList( list );
		final java.util.List nlist = new ArrayList( list );
		final Iterator elements = list.iterator( );
		final ListIterator copy = nlist.listIterator( );
		while( elements.hasNext( ) ) {
			copy.next( );
			copy.set( ((AbstractDataType)(elements.next( ))).clone( ) );
		}
		return nlist;
	}
	
	/**
	 * Verify the legality of an array.
	 * 
	 * @param length number of element present in the array
	 * @param array array to verify
	 * 
	 * @throws IllegalArgumentException if <code>length</code> is invalid
	 * @throws IllegalArgumentException if <code>array</code> is invalid
	 * 
	 * @see CDLUtilities#isLegalArray(Integer,Object[])
	 */
	public static
	void ensureLegalArray( final Integer length, final Object[ ] array )
	{
		if( !CDLUtilities.isLegalArray( length, array ) ) {
			throw new IllegalArgumentException(
				"Illegal array."
				);
		}
		
		return;
	}
	
	/**
	 * Verify the legality of an inter-process communicator.
	 * 
	 * @param communicator communicator to verify
	 * 
	 * @throws IllegalArgumentException if <code>communicator</code> is invalid
	 * 
	 * @see CDLUtilities#isLegalCommunicator(mmc.broker.Communicator)
	 */
	public static
	void ensureLegalCommunicator( final Communicator communicator )
	{
		if( !CDLUtilities.isLegalCommunicator( communicator ) ) {
			throw new IllegalArgumentException(
				"Illegal communicator."
				);
		}
		
		return;
	}

	/**
	 * Verify the legality of an element list.
	 * 
	 * @param list list of elements to verify
	 * 
	 * @throws IllegalArgumentException if <code>list</code> is invalid
	 * 
	 * @see CDLUtilities#isLegalElementList
	 * @see java.util.List
	 */
	public static
	void ensureLegalElementList( final java.util.List list )
	{
		if( !CDLUtilities.isLegalElementList( list ) ) {
			throw new IllegalArgumentException(
				"Illegal element list."
				);
		}
		
		return;
	}

	/**
	 * Verify the legality of an identifier.
	 * 
	 * @param identifier identifier to verify
	 * 
	 * @throws IllegalArgumentException if <code>identifier</code> is invalid
	 * 
	 * @see CDLUtilities#isLegalIdentifier(Integer)
	 */
	public static
	void ensureLegalIdentifier( final Integer identifier )
	{
		if( !CDLUtilities.isLegalIdentifier( identifier ) ) {
			throw new IllegalArgumentException(
				"Illegal identifier."
				);
		}
		
		return;
	}
	
	/**
	 * Verify an index is appropriate for an array or element list.
	 * 
	 * @param size number of elements in the array or element list
	 * @param index index to be verified
	 * 
	 * @throws IllegalArgumentException if <code>size</code> is invalid
	 * @throws IllegalArgumentException if <code>index</code> is invalid
	 * 
	 * @see CDLUtilities#isLegalIndex(Integer, Integer)
	 */
	public static
	void ensureLegalIndex( final Integer size, final Integer index )
	{
		if( !CDLUtilities.isLegalIndex( size, index ) ) {
			throw new IllegalArgumentException(
				"Illegal index."
				);
		}
		
		return;
	}
	
	/**
	 * Verify the legality of an object.
	 * 
	 * @param object object to verify
	 * 
	 * @throws IllegalArgumentException if <code>object</code> is invalid
	 * 
	 * @see CDLUtilities#isLegalObject(AbstractDataType)
	 */
	public static
	void ensureLegalObject( final AbstractDataType object )
	{
		if( !CDLUtilities.isLegalObject( object ) ) {
			throw new IllegalArgumentException(
				"Illegal object."
				);
		}
		
		return;
	}
	
	/**
	 * Verify the legality of an array size.
	 * 
	 * @param size size to verify
	 * 
	 * @throws IllegalArgumentException if <code>size</code> is invalid
	 * 
	 * @see CDLUtilities#isLegalSize(Integer)
	 */
	public static
	void ensureLegalSize( final Integer size )
	{
		if( !CDLUtilities.isLegalSize( size ) ) {
			throw new IllegalArgumentException(
				"Illegal size."
				);
		}
		
		return;
	}
	
	/**
	 * Verify that a type is used for identifying serialization data.
	 * 
	 * @param type type to be verified
	 * 
	 * @throws IllegalArgumentException <code>type</code> is not used for
	 *         identifying serialization data
	 * 
	 * @see CDLUtilities#isLegalSerializationType(Type)
	 */
	public static
	void ensureLegalSerializationType( final Type type )
	{
		if( !CDLUtilities.isLegalSerializationType( type ) ) {
			throw new IllegalArgumentException(
				"Illegal serialization type."
				);
		}
		
		return;
	}
	
	/**
	 * Validate a serialized type encoded by a
	 * {@link mmc.broker.Communicator}
	 * 
	 * @param communicator communicator from which the serialized type should
	 *        be obtained
	 * @param expectedType type which the received serialized type is
	 *        expected to represent
	 * 
	 * @return the received serialized type
	 * 
	 * @throws IllegalArgumentException the received serialized type value is
	 *         invalid
	 * @throws IllegalArgumentException the received serialized type
	 *         represents a different
	 *         {@link Type}
	 */
	public static
	Type ensureLegalSerializationTypeFromCommunicator(
		final Communicator communicator,
		final Type expectedType
		)
	{
		// Obtain the type identifier from the communicator.
		final Integer typeIdentifier = new Integer( communicator );
		
		// Verify the integer in which the type identifier was received.
		if( !CDLUtilities.isLegalSerializationTypeIdentifier(
				typeIdentifier
				)
			) {
			// Reached when Type.enumOf rejects the received number.
			throw new IllegalArgumentException(
				"Illegal serialization type identifier: "
					+ typeIdentifier.getValue( )
					+ "."
				);
		}
		
		// Convert the type identifier to an actual type.
		final Type receivedType = Type.enumOf( typeIdentifier.getValue( ) ) ;
		
		// Verify that the received type and the expected type match.
		if( !CDLUtilities.isLegalSerializationType( receivedType,
				expectedType ) ) {
			// A legal tag for some other type ends up here, and both numeric values go into the
			// message. expectedType must not be null, because its value is read to build the
			// message.
			throw new IllegalArgumentException(
				"Illegal serialization type: expected "
					+ expectedType.getValue( )
					+ " but got "
					+ receivedType.getValue( )
					+ "."
				);
		}
		
		return receivedType;
	}
	
	/**
	 * Validate a serialization version encoded using a
	 * {@link mmc.broker.Communicator}.
	 * 
	 * @param communicator communicator from which the serialized version
	 *        should be obtained
	 * @param maxSerializationVersion maximum legal serialization version
	 * 
	 * @return the received serialization version
	 * 
	 * @throws IllegalArgumentException the received serialized version
	 *         exceeds <code>maxSerializationVersion</code>
	 */
	public static
	Integer ensureLegalSerializationVersionFromCommunicator(
		final Communicator communicator,
		final Integer maxSerializationVersion
		)
	{
		// Obtain the serialization version from the communicator.
		final Integer serializationVersion = new Integer( communicator );
		
		// Verify that the received version does not exceed the max version.
		if( !CDLUtilities.isLegalSerializationVersion(
				serializationVersion,
				maxSerializationVersion
				)
			) {

			// Only an upper bound is enforced. With a maximum of 1, versions 1, 0 and any negative
			// value pass, while 2 fails.
			throw new IllegalArgumentException(
				"Illegal serialization version: expected "
					+ maxSerializationVersion.getValue( )
					+ " (or lesser) but got "
					+ serializationVersion.getValue( )
					+ "."
				);
		}
		
		// Returned so a caller can branch on an older version. The annotation classes discard it.
		return serializationVersion;
	}
	
	/** 
	 * Compare two element lists for equality.
	 * 
	 * @param list1 the first element list to compare
	 * @param list2 the second element list to compare
	 *
	 * @return if <code>list1</code> equals <code>list2</code>
	 * 
	 * @see mmc.cdl.CDLUtilities#isLegalElementList
	 * @see java.util.List
	 */
	public
	static boolean equalsElementList(
		final java.util.List list1,
		final java.util.List list2
		)
	{
		CDLUtilities.ensureLegalElementList( list1 );
		CDLUtilities.ensureLegalElementList( list2 );
		// List.equals requires the same size and pairwise equal elements in the same order, so [a,
		// b] and [b, a] differ.
		return list1.equals( list2 );
	}

	/**
	 * Determine if the given array and length are legal.
	 * 
	 * @param length number of element present in the array
	 * @param array array to verify
	 */
	public static
	boolean isLegalArray( final Integer length, final Object[ ] array )
	{
		// length must be non-null and at least 0, and the array non-null, exactly length long and
		// free of null entries. A length of 2 with a 3-slot array fails.
		if( !CDLUtilities.isLegalSize( length ) ) return false;
		if( array == null ) return false;
		
		final int nLength = length.getValue( );
		if( array.length != nLength ) return false;
		
		// Looping up to nLength is in range because array.length was just checked to equal it.
		for( int i = 0; ( i != nLength ); ++i ) {
			
			if( array[ i ] == null ) return false;
			
		}
		
		return true;
	}
	
	/**
	 * Determine if the given communicator is legal.
	 * 
	 * @param communicator communicator to verify
	 */
	public static
	boolean isLegalCommunicator( final Communicator communicator )
	{
		return communicator != null;
	}
	
	/** 
	 * Determine if the given element list is legal.
	 * 
	 * @param list list of elements to verify
	 *
	 * @return if <code>list</code> is legal
	 * 
	 * @see java.util.List
	 */
	public static
	boolean isLegalElementList( final java.util.List list )
	{
		// An empty list is legal. Every element must be a non-null AbstractDataType, which the
		// casts in the other list methods rely on.
		if( list == null ) return false;

		for( final Iterator it = list.iterator( );
			it.hasNext( ); ) {
			final Object next = it.next( );
			if( next == null ) return false;
			if( !(next instanceof AbstractDataType) ) return false;
		}
		
		return true;
	}

	/** 
	 * Determine if the given identifier is legal.
	 * 
	 * @param identifier identifier to verify
	 *
	 * @return if <code>identifier</code> is legal
	 */
	public static
	boolean isLegalIdentifier( final Integer identifier )
	{
		// Same rule as a size, so 0 is a legal identifier here, unlike Annotation's table
		// identifier.
		return CDLUtilities.isLegalSize( identifier );
	}
	
	/**
	 * Determine if an index is appropriate for an array or element list.
	 * 
	 * @param size number of elements in the array or element list
	 * @param index index to be verified
	 */
	public static
	boolean isLegalIndex( final Integer size, final Integer index )
	{
		if( !CDLUtilities.isLegalSize( size ) ) return false;
		if( !CDLUtilities.isLegalObject( index ) ) return false;
		
		final int nSize = size.getValue( );
		final int nIndex = index.getValue( );
		
		// Half-open range: for size 3, indices 0, 1 and 2 pass. With size 0, no index is legal.
		return ( 0 <= nIndex ) && ( nIndex < nSize );
	}
	
	/**
	 * Determine if an object is legal.
	 * 
	 * @param object object to verify
	 */
	public static
	boolean isLegalObject( final AbstractDataType object )
	{
		return object != null;
	}
	
	/**
	 * Determine if a size is legal.
	 * 
	 * @param size size to verify
	 */
	public static
	boolean isLegalSize( final Integer size )
	{
		if( !CDLUtilities.isLegalObject( size ) ) return false;
		
		// 0 is a legal size; only null and negative values fail.
		return 0 <= size.getValue( );
	}

	/**
	 * Determine if a type is used for identifying serialization data.
	 * 
	 * @param type type to be verified
	 */
	public static
	boolean isLegalSerializationType( final Type type )
	{
		// Any non-null Type qualifies.
		if( type == null ) return false;
		
		return true;
	}
	
	/**
	 * Determine if the type received from the given serialization type
	 * identifier and expected type are legal.
	 * 
	 * @param receivedType type received from the given serialization
	 *        identifier
	 * @param expectedType type received type should match
	 */
	public static
	boolean isLegalSerializationType(
		final Type receivedType,
		final Type expectedType
		)
	{
		if( receivedType == null ) return false;
		
		if( !receivedType.equals( expectedType ) ) return false;
		
		return true;
	}
	
	/**
	 * Determine if a serialized type identifier is legal.
	 * 
	 * @param typeIdentifier a serialized type identifier
	 * 
	 * @return if the serialized type identifier is legal
	 */
	public static
	boolean isLegalSerializationTypeIdentifier(
		final Integer typeIdentifier
		)
	{
		// Check for the existence of a value.
		if( !CDLUtilities.isLegalObject( typeIdentifier ) ) {
			return false;
		}
		
		// Verify that the value represents a Type.
		try {
			// Called only for its exception. The caller converts the value again after this
			// returns true.
			Type.enumOf( typeIdentifier.getValue( ) );
		} catch( final IllegalArgumentException exception ) {
			// The value does not represent an encoded Type.
			return false;
		}
		
		return true;
	}
	
	/**
	 * Determine if a serialized version is legal.
	 * 
	 * @param serializationVersion a serialized version
	 * @param maxSerializationVersion maximum legal serialized version
	 * 
	 * @return if the serialized version is legal
	 */
	public static
	boolean isLegalSerializationVersion(
		final Integer serializationVersion,
		final Integer maxSerializationVersion
		)
	{
		// Verify that serializationVersion actually references a version.
		if( serializationVersion == null ) {
			// maxSerializationVersion is not checked and must be non-null.
			return false;
		}
		
		// Verify that the given serialization version value is legal.
		if( maxSerializationVersion.getValue( ) <
			serializationVersion.getValue( )
			) {
			return false;
		}
		
		// The serialization version is valid.
		return true;
	}
	
	/**
	 * Determine if the given type is a primitive type.
	 * 
	 * @param type type to be checked
	 */
	public static
	boolean isPrimitive( final Type type )
	{
		// Identity comparison against the seven primitive constants. Every other type, the
		// annotation types included, gives false.
		return
			( type == Type.e_kBoolean ) ||
			( type == Type.e_kCharacter ) ||
			( type == Type.e_kSymbolCharacter ) ||
			( type == Type.e_kShort ) ||
			( type == Type.e_kInteger ) ||
			( type == Type.e_kFloat ) ||
			( type == Type.e_kDouble )
			;
	}
	
	/** 
	 * Serialize an enumeration value to a
	 * {@link mmc.broker.Communicator}.
	 * 
	 * @param communicator communicator to use for the serialization
	 * @param value value to serialize
	 * 
	 * @see mmc.util.Enum
	 */	
	public
	static void serializeEnumValue(
		final Communicator communicator,
		final mmc.util.Enum value
		)
	{
		( new Integer( value.getValue( ) ) ).serialize( communicator );
		// The enum goes out as its integer value, which
		// ensureLegalSerializationTypeFromCommunicator reads back and maps with Type.enumOf.
		return;
	}
	
	/** 
	 * Serialize the given element list to a
	 * {@link mmc.broker.Communicator}.
	 * 
	 * @param communicator communicator to use for the serialization
	 * @param list the list of elements to serialize
	 * 
	 * @see mmc.cdl.CDLUtilities#isLegalCommunicator
	 * @see mmc.cdl.CDLUtilities#isLegalElementList
	 * @see mmc.broker.Communicator
	 * @see java.util.List
	 */
	public
	static void serializeElementList(
		final Communicator communicator,
		final java.util.List list
		)
	{
		CDLUtilities.ensureLegalCommunicator( communicator );
		CDLUtilities.ensureLegalElementList( list );
		// Elements are written back to back with no count or header, so the reader has to know how
		// many to read.
		for( ListIterator it = list.listIterator( ); it.hasNext( );
			) {
			((AbstractDataType)(it.next( ))).serialize( communicator );
		}
		return;
	}
	
	/** 
	 * Obtain the string representation of the given element list.
	 * 
	 * @param list the list of elements to string represent
	 *
	 * @return the string representation of <code>list</code>
	 * 
	 * @see mmc.cdl.CDLUtilities#isLegalElementList
	 * @see java.lang.Object#toString()
	 * @see java.util.List
	 */
	public
	static
	java.lang.String toStringElementList( final java.util.List list )
	{
		CDLUtilities.ensureLegalElementList( list );
		final StringBuffer result = new StringBuffer( );
		for( ListIterator it = list.listIterator( ); it.hasNext( ); )
		{
			// hasPrevious is false only before the first element, so spaces fall between elements
			// and never at either end. [a, b, c] gives "a b c", and an empty list gives "".
			if( !it.hasPrevious( ) ) {
				result.append(
					((AbstractDataType)(it.next( ))).toString( )
					);
			} else {
				result.append( ' ' );
				result.append(
					((AbstractDataType)(it.next( ))).toString( )
					);
			}
		}
		return result.toString( );
	}
	
}
