package mmc.cdl;

import mmc.broker.Communicator;
import mmc.cdl.helper.AbstractDataTypeFactory;

/**
 * This is the parent class of all Vector classes.
 * A vector holds a sequence of primitives of a single contained type,
 * an identifier and an optional value mapping.
 */
public abstract class Vector extends AbstractVector {
	// -------------------------------------------------
	// -----               Class Methods           -----
	// -------------------------------------------------
	/**
	 * Utility method for ensuring that the {@link State State} of a prototypical
	 * {@link Vector Vector} object with the specified
	 * private data members would be legal.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>isLegalContainedType(_containedType) &&
	 *         isLegalIdentifier(_identifier) &&
	 *         isLegalHasValueMapping(_hasValueMapping) &&
	 *         isLegalValueMapping(_containedType, _hasValueMapping, _valueMapping) &&
	 *         isLegalSize(_size) &&
	 *         isLegalArrayOfPrimitive(_containedType, _size, _elements)</TT>
	 * @param _containedType The purported type.
	 * @param _identifier The purported identifier.
	 * @param _hasValueMapping The purported hasValueMapping flag.
	 * @param _valueMapping The purported valueMapping.
	 * @param _size The purported size.
	 * @param _elements The purported elements.
	 */
	protected static void ensureLegalState(final Type _containedType,
	                                       final Integer _identifier,
	                                       final Boolean _hasValueMapping,
	                                       final ValueMapping _valueMapping,
	                                       final Integer _size,
	                                       final Primitive _elements[]) {
		// Checks run in declaration order and stop at the first failure, so the message names the
		// first illegal field. The value mapping check needs the contained type and the flag, so
		// those are checked before it.
		if (!isLegalContainedType(_containedType))
			throw new IllegalArgumentException("Illegal contained type");
		if (!isLegalIdentifier(_identifier))
			throw new IllegalArgumentException("Illegal identifier");
		if (!isLegalHasValueMapping(_hasValueMapping))
			throw new IllegalArgumentException("Illegal has value mapping flag");
		if (!isLegalValueMapping(_containedType, _hasValueMapping, _valueMapping))
			throw new IllegalArgumentException("Illegal value mapping");
		if (!isLegalSize(_size))
			throw new IllegalArgumentException("Illegal size");
		if (!isLegalArrayOfPrimitive(_containedType, _size, _elements))
			throw new IllegalArgumentException("Illegal array of primitive");
	};
	
	/**
	 * Utility method for testing if the specified array of primitive types
	 * would be legal.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>isLegalContainedType(_containedType) &&
	 *         isLegalSize(_size)</TT>
	 * @param _containedType The purported type.
	 * @param _size The purported size.
	 * @param _elements The purported elements.
	 */
	protected static boolean isLegalArrayOfPrimitive(final Type _containedType,
	                                                 final Integer _size,
	                                                 final Primitive _elements[]) {
		// The preconditions are checked again here. An illegal type or size throws
		// IllegalArgumentException instead of returning false, so callers cannot mistake it for a
		// bad array.
		if (!isLegalContainedType(_containedType))
			throw new IllegalArgumentException("Illegal contained type");
		if (!isLegalSize(_size))
			throw new IllegalArgumentException("Illegal size");
		
		// With size 0, either a null array or an empty array is legal. For example, size 0 with
		// one element is rejected.
		if (_size.getValue() == 0)
			return(_elements == null || _elements.length == 0);
		// With a nonzero size, the array must exist and match the size exactly. For example, size
		// 3 with 2 elements returns false.
		if (_elements == null || _elements.length != _size.getValue())
			return(false);
		// Every element must fit the contained type, and the first element that does not fit makes
		// the whole array illegal.
		for (int i = 0; i < _elements.length; ++i)
			if (!isLegalContainedPrimitive(_containedType, _elements[i]))
				return(false);
		
		return(true);
	};
	
	// -------------------------------------------------
	// -----                 Accessors             -----
	// -------------------------------------------------
	/**
	 * Accessor method for obtaining the value of this object.
	 * @param _index The index of the desired element.
	 */
	public abstract Primitive getElement(Integer _index);
	
	/**
	 * Accessor method for obtaining the value of this object's
	 * <TT>type</TT> data member.
	 * @return The value of the <TT>type</TT> data member.
	 */
	public final Type getType() { return(Type.e_kVector); };
	
	// -------------------------------------------------
	// -----                Mutators               -----
	// -------------------------------------------------
	/**
	 * Mutator method for changing the value of this object.
	 * @param _index The index of the element to change.
	 * @param _element The value to change the element to.
	 */
	public abstract void setElement(Integer _index, Primitive _element);

	// -------------------------------------------------
	// -----                  Methods              -----
	// -------------------------------------------------
	/**
	 * Overridden <TT>deserialize</TT> method.
	 * @param _communicator The communicator to use to deserialize.
	 */
	public final void deserialize(Communicator _communicator) {
		// The communicator is checked first. Then the type tag and serialization version are read
		// and checked before any field, in the same order serialize writes them.
		CDLUtilities.ensureLegalCommunicator(_communicator);
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(_communicator, getType());
		// Only the check matters here. The version value it returns is not used afterwards.
		CDLUtilities.ensureLegalSerializationVersionFromCommunicator(_communicator, getSerializationVersion()).getValue();
		
		// The contained type arrives as an Integer code and is mapped back through Type.enumOf.
		// serialize writes it as getContainedType().getValue().
		Type containedType = Type.enumOf(new Integer(_communicator).getValue());
		Integer identifier = new Integer(_communicator);
		Boolean hasValueMapping = new Boolean(_communicator);
		ValueMapping valueMapping = null;
		// The mapping is on the wire only when the flag is true, which mirrors serialize.
		if (hasValueMapping.getValue())
			valueMapping = new ValueMapping(_communicator);
		Integer size = new Integer(_communicator);
		// A negative size is rejected before the loop. A size of 0 reads no elements and yields an
		// empty array.
		if (!isLegalSize(size) || size.getValue() < 0)
			throw new IllegalArgumentException("Illegal size");
		int count = size.getValue();
		java.util.ArrayList elementList = new java.util.ArrayList();
		for (int i = 0; i < count; ++i) {
			// Each element is created by the factory for the contained type and then reads its own
			// data from the communicator, one after another in stream order.
			Primitive element = (Primitive)AbstractDataTypeFactory.m_factory.newInstance(containedType);
			element.deserialize(_communicator);
			elementList.add(element);
		}
		Primitive elements[] = (Primitive[])elementList.toArray(new Primitive[elementList.size()]);
		// State is replaced only after the whole stream has been read. A failure partway through
		// never reaches initialize.
		initialize(containedType, identifier, hasValueMapping, valueMapping, size, elements);
	};
	
	/**
	 * Overridden <TT>equals</TT> method.
	 * @param _object The other object.
	 * @return <TT>true</TT> iff this object has the same state as <TT>_object</TT>.
	 */
	public final boolean equals(final Object _object) {
		if (this == _object)
			return(true);
		// The superclass comparison runs before the cast and field checks, so a false result there
		// ends the comparison early.
		if (!super.equals(_object))
			return(false);
		if (!(_object instanceof Vector))
			return(false);
		
		Vector v = (Vector)_object;
		if (!getContainedType().equals(v.getContainedType()))
			return(false);
		if (!getIdentifier().equals(v.getIdentifier()))
			return(false);
		if (!hasValueMapping().equals(v.hasValueMapping()))
			return(false);
		// Mappings are compared only when the flag is set. Two vectors without mappings are equal
		// whatever getValueMapping returns.
		if ((hasValueMapping().getValue()) && !getValueMapping().equals(v.getValueMapping()))
			return(false);
		// Lengths are compared before the element loop, so the loop's indices are in range for
		// both vectors.
		if (!getLength().equals(v.getLength()))
			return(false);
		for (int i = 0; i < getLength().getValue(); ++i) {
			if (!getElement(new Integer(i)).equals(v.getElement(new Integer(i))))
				return(false);
		}
		return(true);
	};
	
	/**
	 * Overridden <TT>serialize</TT> method.
	 * @param _communicator The communicator to use to serialize.
	 */
	public final void serialize(Communicator _communicator) {
		CDLUtilities.ensureLegalCommunicator(_communicator);
		
		// The type tag and version go out first because deserialize checks them before reading any
		// field.
		CDLUtilities.serializeEnumValue(_communicator, getType());
		getSerializationVersion().serialize(_communicator);

		(new Integer(getContainedType().getValue())).serialize(_communicator);
		getIdentifier().serialize(_communicator);
		hasValueMapping().serialize(_communicator);
		if (hasValueMapping().getValue())
			getValueMapping().serialize(_communicator);
		// The length is written before the elements so the reader knows how many elements to read.
		getLength().serialize(_communicator);
		for (int i = 0; i < getLength().getValue(); ++i)
			getElement(new Integer(i)).serialize(_communicator);
	};
	
	/**
	 * Overridden <TT>toString</TT> method.
	 * @return A string representation of the state of this object.
	 */
	public final java.lang.String toString() {
		// The fields are written space-separated, and the elements go inside angle brackets
		// separated by ", ". A vector with no elements ends in "<>".
		StringBuffer buffer = new StringBuffer();
		buffer.append(getType());
		buffer.append(' ');
		buffer.append(getContainedType());
		buffer.append(' ');
		buffer.append(getIdentifier());
		buffer.append(' ');
		buffer.append(hasValueMapping());
		// The mapping text appears only when the flag is set, matching what serialize writes.
		if (hasValueMapping().getValue()) {
			buffer.append(' ');
			buffer.append(getValueMapping());
		}
		buffer.append(' ');
		buffer.append(getLength());
		buffer.append(' ');
		buffer.append('<');
		for (int i = 0; i < getLength().getValue(); ++i) {
			buffer.append(getElement(new Integer(i)));
			// No separator is written after the last element. For example, 3 elements give "a, b,
			// c".
			if (i != getLength().getValue() - 1)
				buffer.append(", ");
		}
		buffer.append('>');
		return buffer.toString();
	};
	
	// -------------------------------------------------
	// -----               Helper Methods          -----
	// -------------------------------------------------
	/**
	 * Redefined assignment method.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>legalCDLDataTypeStateValues(_containedType, _identifier,
	 *                                     _hasValueMapping, _valueMapping,
	 *                                     _size, _elemants)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(containedType == _containedType) &&
	 *         (identifier == _identifier) &&
	 *         (hasValueMapping == _hasValueMapping) &&
	 *         (valueMapping == _valueMapping) &&
	 *         (length == _size) &&
	 *         (containedItem is mapped directly and not by value to _elements.length) &&
	 *         (containedItem[i] == _elements[i]) &&
	 *         serverDataGlobal()</TT>
	 * @param _containedType The to-be type after redefinition.
	 * @param _identifier The to-be identifier after redefinition.
	 * @param _hasValueMapping Flag indicating if the value mapping is used.
	 * @param _valueMapping The to-be valueMapping after redefinition.
	 * @param _size The containedItem vector length.
	 * @param _elements The vector of primitives to insert in to the vector.
	 */
	protected abstract void initialize(Type _containedType,
	                                   Integer _identifier,
	                                   Boolean _hasValueMapping,
	                                   ValueMapping _valueMapping,
	                                   Integer _size,
	                                   Primitive _elements[]);
	
	// -------------------------------------------------
	// -----            Private Data Members       -----
	// -------------------------------------------------
	/**
	 * Get the correct serialization version number for objects of
	 * this type.
	 * @return The current serialization version number for objects of this type.
	 */
	private final static Integer getSerializationVersion() {
		// serialize writes this value, and deserialize passes it to the version check, so both
		// sides rely on the same constant.
		return(m_knSerializationVersion);
	};

	/**
	 * The current version number of this class's serialized form.
	 */
	private final static Integer m_knSerializationVersion = new Integer(0);
}
