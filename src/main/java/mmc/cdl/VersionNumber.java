package mmc.cdl;

import java.util.StringTokenizer;

import mmc.broker.Communicator;

/**
 * This class is another <TT>cdl.*</TT> reference type. It holds a
 * five-component version number.
 */
public final class VersionNumber extends AbstractDataType {
	// -------------------------------------------------
	// -----              Constructors             -----
	// -------------------------------------------------
	/**
	 * Default constructor.
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(all components = 0) &&
	 *         serverDataGlobal()</TT>
	 */
	public VersionNumber() { initialize(new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0)); };
	
	/**
	 * Constructor that takes a {@link Communicator Communicator} object
	 * and uses it to deserialize the data members of the constructed object.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>(_communicator != null) &&
	 *         (_communicator.isSupportingSerialization())</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>serversDataGlobal()</TT> hold.
	 * @param _communicator The communicator to use to deserialize.
	 */
	public VersionNumber(final Communicator _communicator)
		{ deserialize(_communicator); };
	
	/**
	 * Basic constructor.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>legalCDLDataTypeStateValues(_languageComponent, _serverIOComponent,
	 *                                     _serverParametersComponent, _stableComponent,
	 *                                     _internalComponent)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(languageComponent = _languageComponent) &&
	 *         (serverIOComponent = _serverIOComponent) &&
	 *         (serverParametersComponent = _serverParametersComponent) &&
	 *         (stableComponent = _stableComponent) &&
	 *         (internalComponent = _internalComponent) &&
	 *         serverDataGlobal()</TT>
	 * @param _languageComponent The purported languageComponent of this version number.
	 * @param _serverIOComponent The serverIOComponent of this version number.
	 * @param _serverParametersComponent The serverParametersComponent of this version number.
	 * @param _stableComponent The stableComponent of this version number.
	 * @param _internalComponent The internalComponent of this version number.
	 */
	public VersionNumber(final Integer _languageComponent,
						 final Integer _serverIOComponent,
						 final Integer _serverParametersComponent,
						 final Integer _stableComponent,
						 final Integer _internalComponent) {
		// Each component goes through initialize, so a null or negative component throws
		// IllegalArgumentException and the object is never built.
		initialize(_languageComponent, _serverIOComponent,
				   _serverParametersComponent, _stableComponent,
				   _internalComponent);
	};

	// -------------------------------------------------
	// -----               Class Methods           -----
	// -------------------------------------------------
	/**
	 * Utility method for ensuring that the {@link State State} of a prototypical
	 * {@link VersionNumber VersionNumber} object with the specified
	 * private data members would be legal.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>(_languageComponent != null) &&
	 *         (_serverIOComponent != null) &&
	 *         (_serverParametersComponent != null) &&
	 *         (_stableComponent != null) &&
	 *         (_internalComponent != null) &&
	 *         (0 <= _languageComponent) &&
	 *         (0 <= _serverIOComponent) &&
	 *         (0 <= _serverParametersComponent) &&
	 *         (0 <= _stableComponent) &&
	 *         (0 <= _internalComponent)</TT>
	 * @param _languageComponent The purported languageComponent.
	 * @param _serverIOComponent The purported serverIOComponent.
	 * @param _serverParametersComponent The purported serverParametersComponent.
	 * @param _stableComponent The purported stableComponent.
	 * @param _internalComponent The purported internalComponent.
	 */
	private static void ensureLegalState(final Integer _languageComponent,
	                                     final Integer _serverIOComponent,
	                                     final Integer _serverParametersComponent,
	                                     final Integer _stableComponent,
	                                     final Integer _internalComponent) {
		// Components are checked in language, serverIO, serverParameters, stable, internal order.
		// The exception names the first component that fails.
		if (!isLegalComponent(_languageComponent))
			throw new IllegalArgumentException("Illegal language component");
		if (!isLegalComponent(_serverIOComponent))
			throw new IllegalArgumentException("Illegal server io component");
		if (!isLegalComponent(_serverParametersComponent))
			throw new IllegalArgumentException("Illegal server parameters component");
		if (!isLegalComponent(_stableComponent))
			throw new IllegalArgumentException("Illegal stable component");
		if (!isLegalComponent(_internalComponent))
			throw new IllegalArgumentException("Illegal internal component");
	};
	
	/**
	 * Utility method for testing if the value in question
	 * would be legal as a component in a {@link VersionNumber VersionNumber}
	 * object.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>(_component != null) &&
	 *         (0 <= _component)</TT>
	 * @param _component The component to test for legality.
	 */
	private static boolean isLegalComponent(final Integer _component)
		{ return(_component != null && 0 <= _component.getValue()); };
	
	// -------------------------------------------------
	// -----                 Accessors             -----
	// -------------------------------------------------
	/**
	 * Various accessor methods for obtaining the value of this object.
	 * @return The value of the indicated data member.
	 */
	public Integer getInternalComponent()
		{ return((Integer)m_nInternalComponent.clone()); };
	/**
	 * Each getter returns a clone instead of the field itself, so a caller never holds the stored
	 * component reference.
	 */
	public Integer getLanguageComponent()
		{ return((Integer)m_nLanguageComponent.clone()); };
	public Integer getServerIOComponent()
		{ return((Integer)m_nServerIOComponent.clone()); };
	public Integer getServerParametersComponent()
		{ return((Integer)m_nServerParametersComponent.clone()); };
	public Integer getStableComponent()
		{ return((Integer)m_nStableComponent.clone()); };
	
	/**
	 * Accessor method for obtaining the <TT>String</TT> representation of the
	 * value of this object.
	 * @return The <TT>String</TT> representation of the value of this object.
	 */
	public String getString()
		{ return(new String(new StringBuffer().append(m_nLanguageComponent)
		                                      .append(".").append(m_nServerIOComponent)
		                                      .append(".").append(m_nServerParametersComponent)
		                                      .append(".").append(m_nStableComponent)
		                                      .append(".").append(m_nInternalComponent)
		                                      .toString())); };
	
	/**
	 * Accessor method for obtaining the value of this object's
	 * <TT>type</TT> data member.
	 * @return The value of the <TT>type</TT> data member.
	 */
	public Type getType() { return(Type.e_kVersionNumber); };
	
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
		// super.clone copies the component references. Each one is then reassigned to a clone, so
		// the copy does not hold the original's references.
		VersionNumber retval = (VersionNumber)super.clone();
		retval.m_nLanguageComponent = (Integer)m_nLanguageComponent.clone();
		retval.m_nServerIOComponent = (Integer)m_nServerIOComponent.clone();
		retval.m_nServerParametersComponent = (Integer)m_nServerParametersComponent.clone();
		retval.m_nStableComponent = (Integer)m_nStableComponent.clone();
		retval.m_nInternalComponent = (Integer)m_nInternalComponent.clone();
		return(retval);
	};
	
	/**
	 * Overridden <TT>deserialize</TT> method.
	 * @param _communicator The communicator to use to deserialize.
	 */
	public void deserialize(final Communicator _communicator) {
		// Only the type tag is checked here, not a serialization version. This matches serialize,
		// which writes no version.
		CDLUtilities.ensureLegalCommunicator(_communicator);
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(_communicator, getType());
		
		// The wire form is one string of five dot-separated decimals. For example, "1.2.0.3.4"
		// gives language 1, serverIO 2, serverParameters 0, stable 3, internal 4.
		java.lang.String versionNumber = new String(_communicator).getString();
		// StringTokenizer treats runs of dots as one delimiter. Fewer than five tokens throws
		// NoSuchElementException, and a non-numeric token throws NumberFormatException. Tokens
		// after the fifth are ignored.
		StringTokenizer st = new StringTokenizer(versionNumber, ".");
		
		// Arguments are evaluated left to right, so the tokens fill the components in string
		// order. A negative token such as "-1" parses, but initialize then rejects it.
		initialize(new Integer(java.lang.Integer.parseInt(st.nextToken())),
		           new Integer(java.lang.Integer.parseInt(st.nextToken())),
		           new Integer(java.lang.Integer.parseInt(st.nextToken())),
		           new Integer(java.lang.Integer.parseInt(st.nextToken())),
		           new Integer(java.lang.Integer.parseInt(st.nextToken())));
	};
	
	/**
	 * Overridden <TT>equals</TT> method.
	 * @param _object The other object.
	 * @return <TT>true</TT> iff this object has the same state as <TT>_object</TT>.
	 */
	public boolean equals(final Object _object) {
		if (this == _object)
			return(true);
		if (!super.equals(_object))
			return(false);
		if (!(_object instanceof VersionNumber))
			return(false);
		
		VersionNumber vn = (VersionNumber)_object;
		// Equality compares the dotted strings, so two numbers are equal only when all five
		// components match in order.
		if (!getString().equals(vn.getString()))
			return(false);
		return(true);
	};
	
	/**
	 * Overridden <TT>serialize</TT> method.
	 * @param _communicator The communicator to use to serialize.
	 */
	public void serialize(final Communicator _communicator) {
		CDLUtilities.ensureLegalCommunicator(_communicator);
		
		CDLUtilities.serializeEnumValue(_communicator, getType());
		// Only the type tag and the dotted string are written. deserialize splits that string back
		// into the five components.
		getString().serialize(_communicator);
	};
	
	/**
	 * Overridden <TT>toString</TT> method.
	 * @return A string representation of the state of this object.
	 */
	public java.lang.String toString() {
		// The output is the type followed by the dotted string. For example, components 1, 2, 0,
		// 3, 4 give the type and then "1.2.0.3.4".
		StringBuffer buffer = new StringBuffer();
		buffer.append(getType());
		buffer.append(' ');
		buffer.append(getString());
		return buffer.toString();
	};
	
	// -------------------------------------------------
	// -----               Helper Methods          -----
	// -------------------------------------------------
	/**
	 * Redefined assignment method.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>legalCDLDataTypeStateValues(_languageComponent, _serverIOComponent,
	 *                                     _serverParametersComponent, _stableComponent,
	 *                                     _internalComponent)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(languageComponent == _languageComponent) &&
	 *         (serverIOComponent == _serverIOComponent) &&
	 *         (serverParametersComponent == _serverParametersComponent) &&
	 *         (stableComponent == _stableComponent) &&
	 *         (internalComponent == _internalComponent) &&
	 *         serverDataGlobal()</TT>
	 * @param _languageComponent The to-be languageComponent after redefinition.
	 * @param _serverIOComponent The to-be serverIOComponent after redefinition.
	 * @param _serverParametersComponent The to-be serverParametersComponent after redefinition.
	 * @param _stableComponent The to-be stableComponent after redefinition.
	 * @param _internalComponent The to-be internalComponent after redefinition.
	 */
	private void initialize(final Integer _languageComponent,
	                        final Integer _serverIOComponent,
	                        final Integer _serverParametersComponent,
	                        final Integer _stableComponent,
	                        final Integer _internalComponent) {
		// Validation runs before any field is assigned, so an illegal component leaves the
		// previous values untouched.
		ensureLegalState(_languageComponent, _serverIOComponent,
		                 _serverParametersComponent, _stableComponent,
		                 _internalComponent);
		m_nLanguageComponent = _languageComponent;
		m_nServerIOComponent = _serverIOComponent;
		m_nServerParametersComponent = _serverParametersComponent;
		m_nStableComponent = _stableComponent;
		m_nInternalComponent = _internalComponent;
	};

	// -------------------------------------------------
	// -----            Private Data Members       -----
	// -------------------------------------------------
	/**
	 * Get the correct serialization version number for objects of
	 * this type.
	 * @return The current serialization version number for objects of this type.
	 */
	private final static Integer getSerializationVersion()
		{ return(m_knSerializationVersion); };
	
	/**
	 * The current version number of this class's serialized form.
	 */
	private final static Integer m_knSerializationVersion = new Integer(0);
	
	// The components of the version number, written in the order
	// language.serverIO.serverParameters.stable.internal.
	private Integer m_nInternalComponent;         // The internal component.
	private Integer m_nLanguageComponent;         // The language component.
	private Integer m_nServerIOComponent;         // The server io component.
	private Integer m_nServerParametersComponent; // The server parameters component.
	private Integer m_nStableComponent;           // The stable component.
}
