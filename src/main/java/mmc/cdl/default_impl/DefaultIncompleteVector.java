package mmc.cdl.default_impl;

import java.util.Vector;

import mmc.broker.Communicator;
import mmc.cdl.AbstractVector;
import mmc.cdl.Boolean;
import mmc.cdl.IncompleteVector;
import mmc.cdl.Integer;
import mmc.cdl.Primitive;
import mmc.cdl.Type;
import mmc.cdl.ValueMapping;

/**
 * This class represents a
 * {@link IncompleteVector IncompleteVector} object.
 */
public final class DefaultIncompleteVector extends IncompleteVector {
	// -------------------------------------------------
	// -----              Constructors             -----
	// -------------------------------------------------
	/**
	 * Default constructor.
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(containedType = Type.e_kDouble) &&
	 *         (identifier = 0) &&
	 *         (valueMapping is not used) &&
	 *         (length = 0) &&
	 *         !serverDataGlobal()</TT>
	 */
	public DefaultIncompleteVector() {
		// The default is a Double vector with identifier 0, no value mapping and no elements.
		initialize(Type.e_kDouble, new Integer(0), new Boolean(false), null, new Integer(0), null);
	};
	
	/**
	 * Constructor that takes a {@link Communicator Communicator} object
	 * and uses it to deserialize the data members of the constructed object.
	 * @param _communicator The communicator to use to deserialize.
	 */
	public DefaultIncompleteVector(final Communicator _communicator) {
		deserialize(_communicator);
	};
	
	/**
	 * Basic constructor.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>IncompleteVector.legalState(_containedType, _identifier,
	 *                                     _hasValueMapping, _valueMapping,
	 *                                     _size, _elemants)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(containedType == _containedType) &&
	 *         (identifier == _identifier) &&
	 *         (valueMapping == _valueMapping) &&
	 *         (length == _length) &&
	 *         (containedItem is mapped directly and not by value to _elements.length) &&
	 *         (containedItem[i] == _elements[i]) &&
	 *         !serversDataGlobal()</TT>
	 * @param _containedType The contained Type after redefinition.
	 * @param _identifier The identifier after redefinition.
	 * @param _hasValueMapping Flag indicating if the value mapping is used.
	 * @param _valueMapping The to-be valueMapping after redefinition.
	 * @param _length The Vector length.
	 * @param _elements The items to insert into the vector.
	 */
	public DefaultIncompleteVector(final Type _containedType,
	                               final Integer _identifier,
	                               final Boolean _hasValueMapping,
	                               final ValueMapping _valueMapping,
	                               final Integer _length,
	                               final Primitive _elements[]) {
		initialize(_containedType, _identifier, _hasValueMapping, _valueMapping, _length, _elements);
	};
	
	// -------------------------------------------------
	// -----                Accessors              -----
	// -------------------------------------------------
	/**
	 * Accessor method for obtaining the value of this object's
	 * <TT>containedType</TT> data member.
	 * @return The value of the <TT>containedType</TT> data member.
	 */
	public Type getContainedType() { return(m_containedType); };
	
	/**
	 * Accessor method for obtaining the value of this object's
	 * <TT>containedItem</TT>'s element's of varying types.
	 * @param _index The index of the desired element.
	 */
	public Primitive getElement(final Integer _index) {
		// The index is checked against the current length, which is the size of the element list.
		if (!AbstractVector.isLegalIndex(getLength(), _index))
			throw new IllegalArgumentException("Illegal index");
		
		return((Primitive)m_cPrimitive.elementAt(_index.getValue()));
	};
	
	/**
	 * Accessor method for obtaining the value of this object's
	 * <TT>length</TT> data member.
	 * @return The value of the <TT>length</TT> data member.
	 */
	public Integer getLength() { return(new Integer(m_cPrimitive.size())); };
	
	// -------------------------------------------------
	// -----            Fascade Methods             -----
	// -------------------------------------------------
	/**
	 * Fascade method for obtaining the value of this object's
	 * <TT>identifier</TT> data member.
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(return_value == identifier) &&
	 *         !serverDataGlobal()</TT>
	 * @return The value of the <TT>identifier</TT> data member.
	 */
	public Integer getIdentifier() { return(m_nIdentifier); };
	
	/**
	 * Fascade method for obtaining the value of this object's
	 * <TT>valueMapping</TT> data member.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>hasValueMapping()</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(return_value == valueMapping) &&
	 *         !serverDataGlobal()</TT>
	 * @return The value of the <TT>valueMapping</TT> data member.
	 */
	public ValueMapping getValueMapping() { return(m_valueMapping); };
	
	/**
	 * Fascade method for testing whether this object has a
	 * <TT>valueMapping</TT>.
	 */
	public Boolean hasValueMapping() { return(new Boolean(m_valueMapping != null)); };
	
	// -------------------------------------------------
	// -----                 Mutators              -----
	// -------------------------------------------------
	/**
	 * Mutator method for changing the value of this object.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>AbstractVector.legalSetElement(this, _index, _element)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(getElement(_index).equals(_element) &&
	 *         !serverDataGlobal()</TT>
	 * @param _index The index of the element to change.
	 * @param _element The value to change the element to.
	 */
	public void setElement(final Integer _index, final Primitive _element) {
		if (!AbstractVector.isLegalIndex(getLength(), _index))
			throw new IllegalArgumentException("Illegal index");
		// The element must fit this vector's contained type, which is checked after the index.
		if (!AbstractVector.isLegalContainedPrimitive(getContainedType(), _element))
			throw new IllegalArgumentException("Illegal contained primitive");
		
		// The given reference is stored as it is.
		m_cPrimitive.setElementAt(_element, _index.getValue());
	};

	/**
	 * Fascade method for changing the value of this object's
	 * <TT>identifier</TT> data member.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>legalIdentifier(_identifier)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(identifier == _identifier) &&
	 *         serverDataGlobal()</TT>
	 * @param _identifier The value to change the identifier to.
	 */
	public void setIdentifier(final Integer _identifier) {
		// Only a legal identifier replaces the stored one, and an illegal one throws before any
		// change.
		if (!AbstractVector.isLegalIdentifier(_identifier))
			throw new IllegalArgumentException("Illegal identifier");
		
		m_nIdentifier = _identifier;
	};

	/**
	 * Fascade method for changing the value of this object's
	 * <TT>valueMapping</TT> data member.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>legalValueMapping(containedType, _valueMapping != null, _valueMapping)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(valueMapping == _valueMapping) &&
	 *         serverDataGlobal()</TT>
	 * @param _valueMapping The value to change the <TT>valueMapping</TT> to.
	 */
	public void setValueMapping(final ValueMapping _valueMapping) {
		// The flag passed to the check is derived from whether the mapping is null. Passing null
		// clears the mapping, provided the check accepts that for the contained type.
		if (!AbstractVector.isLegalValueMapping(getContainedType(), new Boolean(_valueMapping != null), _valueMapping))
			throw new IllegalArgumentException("Illegal value mapping");
		
		m_valueMapping = _valueMapping;
	};
	
	// -------------------------------------------------
	// -----               Helper Methods          -----
	// -------------------------------------------------
	/**
	 * Redefined assignment method.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>IncompleteVector.legalState(_containedType, _identifier,
	 *                                     _hasValueMapping, _valueMapping,
	 *                                     _length, _elements)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(containedType == _containedType) &&
	 *         (identifier == _identifier) &&
	 *         (valueMapping == _valueMapping) &&
	 *         (length == _length) &&
	 *         (containedItem is mapped directly and not by value to _elements.length) &&
	 *         (containedItem[i] == _elements[i]) &&
	 *         !serversDataGlobal()</TT>
	 * @param _containedType The contained Type after redefinition.
	 * @param _identifier The identifier after redefinition.
	 * @param _hasValueMapping Flag indicating if the value mapping is used.
	 * @param _valueMapping The to-be valueMapping after redefinition.
	 * @param _length The Vector length.
	 * @param _elements The items to insert into the vector.
	 */
	protected void initialize(final Type _containedType,
	                          final Integer _identifier,
	                          final Boolean _hasValueMapping,
	                          final ValueMapping _valueMapping,
	                          final Integer _length,
	                          final Primitive _elements[]) {
		// Everything is validated before any field changes. _hasValueMapping is used only here,
		// because hasValueMapping() is later derived from m_valueMapping being non-null.
		ensureLegalState(_containedType, _identifier, _hasValueMapping, _valueMapping, _length, _elements);
		m_containedType = _containedType;
		m_nIdentifier = _identifier;
		m_valueMapping = _valueMapping;
		// The old elements are cleared before the new ones are added. Null elements leave the
		// vector empty.
		m_cPrimitive.clear();
		if (_elements == null)
			return;
		// Element references are stored directly, not cloned.
		for (int i = 0; i < _elements.length; ++i)
			m_cPrimitive.add(_elements[i]);
	};
	
	// -------------------------------------------------
	// -----                  Methods              -----
	// -------------------------------------------------
	/**
	 * Overridden <TT>clone</TT> method.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>serversDataGlobal()</TT> holds.
	 * @return A deep copy of this object.
	 */
	public Object clone() {
		DefaultIncompleteVector retval = (DefaultIncompleteVector)super.clone();
		// The identifier and mapping are reassigned to clones, so the copy does not hold the
		// original's references.
		retval.m_nIdentifier = (Integer)m_nIdentifier.clone();
		// A null mapping stays null in the copy.
		if (m_valueMapping != null)
			retval.m_valueMapping = (ValueMapping)m_valueMapping.clone();
		// The list is copied before the elements are replaced, because super.clone shares it and
		// setElement would otherwise write into the original.
		retval.m_cPrimitive = (Vector)m_cPrimitive.clone();
		// Each element in the copy is replaced with a clone. setElement checks each clone against
		// the contained type again.
		for (int i = 0; i < getLength().getValue(); ++i)
			retval.setElement(new Integer(i), (Primitive)getElement(new Integer(i)).clone());
		return(retval);
	};
	
	// -------------------------------------------------
	// -----            Private Data Members       -----
	// -------------------------------------------------
	private Type m_containedType = Type.e_kUnusedType;    // The type contained by the IncompleteVector.
	/**
	 * These initial values are always overwritten by initialize or deserialize in every
	 * constructor.
	 */
	private Integer m_nIdentifier = new Integer(0);       // The identifier of the IncompleteVector.
	private ValueMapping m_valueMapping = null;           // Value mapping of the IncompleteVector, or null if none.
	private Vector m_cPrimitive = new Vector(); // The item(s) contained by the IncompleteVector.
}
