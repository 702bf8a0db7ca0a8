/*
 * Holds one global attribute association record: an identifier, an association type, a name, a
 * description and a list whose elements must serialize as integers. Every constructor and
 * deserialize go through initialize. initialize runs ensureLegalState before it assigns any field,
 * so a rejected argument leaves the fields as they were. serialize writes a type tag, the
 * serialization version and then the five fields in a fixed order, and deserialize reads them back
 * in that same order, so the two must change together. Unqualified String, Integer and List here
 * resolve to the mmc.cdl classes of this package.
 */
package mmc.cdl;

import mmc.broker.Communicator;
import mmc.cdl.pseudo_enum.GlobalAttributeAssociationType;

public final class GlobalAttributeAssociation extends AbstractDataType {
	public GlobalAttributeAssociation() {
		// The list starts empty but is declared with element type e_kInteger; ensureLegalState
		// rejects any other element type, so this default must keep it.
		initialize(new mmc.cdl.Integer(), GlobalAttributeAssociationType.e_kNone, new String(), new String(), new List(Type.e_kInteger, new Integer(), new AbstractDataType[0]));
	}

	public GlobalAttributeAssociation(final Communicator communicator) {
		deserialize(communicator);
	}

	public GlobalAttributeAssociation(final mmc.cdl.Integer identifier, final GlobalAttributeAssociationType type, final String name, final String description, final List globalAttributeIdentifierList) {
		initialize(identifier, type, name, description, globalAttributeIdentifierList);
	}

	public Object clone() {
		final GlobalAttributeAssociation newGlobalAttributeAssociation = (GlobalAttributeAssociation)super.clone();

		// Identifier, name and description are cloned and the association type is reused. The
		// identifier list is passed as the same object, so the copy and the original share one
		// list, and a change to its contents shows in both.
		newGlobalAttributeAssociation.initialize((Integer)getIdentifier().clone(), getGlobalAttributeAssociationType(), (String)getName().clone(), (String)getDescription(). clone(), getGlobalAttributeIdentifierList()); 

		return newGlobalAttributeAssociation;
	}

	public void deserialize(final Communicator communicator) {
		mmc.cdl.CDLUtilities.ensureLegalCommunicator(communicator);
		mmc.cdl.CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, getType());
		// serialize writes the type tag and then the version ahead of the identifier, so both are
		// checked here before any field is read.
		mmc.cdl.CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, getSerializationVersion()).getValue();

		final mmc.cdl.Integer identifier = new mmc.cdl.Integer(communicator);
		// The association type arrives as a plain integer and is mapped back through enumOf at the
		// call to initialize; ensureLegalState rejects a null result.
		final mmc.cdl.Integer type = new mmc.cdl.Integer(communicator);
		final mmc.cdl.String name = new mmc.cdl.String(communicator);
		final mmc.cdl.String description = new mmc.cdl.String(communicator);
		final mmc.cdl.List globalAttributeIdentifierList = new mmc.cdl.List(communicator);

		initialize(identifier, GlobalAttributeAssociationType.enumOf(type.getValue()), name, description, globalAttributeIdentifierList);
	}

	public boolean equals(Object object) {
		boolean result;

		if(this == object) result = true;
		else if(!super.equals(object)) result = false;
		else if(!(object instanceof mmc.cdl.GlobalAttributeAssociation)) result = false;
		else {
			final mmc.cdl.GlobalAttributeAssociation other = (mmc.cdl.GlobalAttributeAssociation)object;

			// Fields are compared in the order serialize writes them, and the first difference
			// ends the comparison; the identifier lists are compared with List.equals.
			if(!getType().equals(other.getType())) result = false;
			else if(!getSerializationVersion().equals(getSerializationVersion())) result = false;
			else if(!getIdentifier().equals(other.getIdentifier())) result = false;
			else if(!getGlobalAttributeAssociationType().equals(other.getGlobalAttributeAssociationType())) result = false;
			else if(!getName().equals(other.getName())) result = false;
			else if(!getDescription().equals(other.getDescription())) result = false;
			else if(!getGlobalAttributeIdentifierList().equals(other.getGlobalAttributeIdentifierList())) result = false;
			else result = true;
		}

		return result;
	}

	public String getDescription() {
		return m_rDescription;
	}

	public List getGlobalAttributeIdentifierList() {
		return m_rGlobalAttributeIdentifierList;
	}

	public mmc.cdl.Integer getIdentifier() {
		return m_rIdentifier;
	}

	public String getName() {
		return m_rName;
	}

	public GlobalAttributeAssociationType getGlobalAttributeAssociationType() {
		return m_rType;
	}

	public mmc.cdl.Type getType() {
		return mmc.cdl.Type.e_kGlobalAttributeAssociation; 
	}

	/**
	 * Validation runs before any assignment, so an illegal argument throws and leaves the previous
	 * state in place.
	 */
	private void initialize(final mmc.cdl.Integer identifier, final GlobalAttributeAssociationType type, final String name, final String description, final List globalAttributeIdentifierList) {
		ensureLegalState(identifier, type, name, description, globalAttributeIdentifierList);

		m_rIdentifier                = identifier; 
		m_rType                      = type; 
		m_rName                      = name; 
		m_rDescription               = description; 
		m_rGlobalAttributeIdentifierList = globalAttributeIdentifierList; 
	}

	/**
	 * The write order is type tag, version, identifier, association type, name, description and
	 * then the list. deserialize reads the same sequence, so reordering one without the other
	 * breaks round trips.
	 */
	public void serialize(final Communicator communicator) {
		mmc.cdl.CDLUtilities.ensureLegalCommunicator(communicator);

		mmc.cdl.CDLUtilities.serializeEnumValue(communicator, getType());
		getSerializationVersion().serialize(communicator);
		getIdentifier().serialize(communicator);
		// The type is written as an enum value and read back in deserialize as an mmc.cdl.Integer.
		mmc.cdl.CDLUtilities.serializeEnumValue(communicator, getGlobalAttributeAssociationType());
		getName().serialize(communicator);
		getDescription().serialize(communicator);
		getGlobalAttributeIdentifierList().serialize(communicator);
	}

	public java.lang.String toString() {
		final StringBuffer string = new StringBuffer();

		string.append(getType()); 
		string.append(' '); 

		string.append(getSerializationVersion()); 
		string.append(' '); 

		string.append(getIdentifier()); 
		string.append(' '); 

		string.append(getGlobalAttributeAssociationType()); 
		string.append(' '); 

		string.append(getName()); 
		string.append(' '); 

		string.append(getDescription()); 
		string.append(' '); 

		string.append(getGlobalAttributeIdentifierList()); 

		return string.toString();
	}

	/**
	 * The list must be non-null and its element serialization type must be e_kInteger; any other
	 * element type fails with a message naming the expected and the found type.
	 */
	private static void ensureLegalState(final mmc.cdl.Integer identifier, final GlobalAttributeAssociationType type, final String name, final String description, final List globalAttributeIdentifierList) {
		mmc.cdl.CDLUtilities.ensureLegalIdentifier(identifier);

		if(type == null) 
			throw new IllegalArgumentException("Illegal global attribute association type: null."); 

		mmc.cdl.CDLUtilities.ensureLegalObject(name);

		mmc.cdl.CDLUtilities.ensureLegalObject(description);

		mmc.cdl.CDLUtilities.ensureLegalObject(globalAttributeIdentifierList);

		if(!globalAttributeIdentifierList.getElementSerializationType().equals(Type.e_kInteger)) 
			throw new IllegalArgumentException(
				new StringBuffer(
				).append("Illegal list: expected"
				).append(" element serialization type " 
				).append(Type.e_kInteger 
				).append(" but found " 
				).append(globalAttributeIdentifierList.getElementSerializationType() 
				).append(" instead." 
				).toString()
			); 
	}

	private static final Integer getSerializationVersion() {
		return s_kGlobalAttributeAssociationSerializationVersion;
	}

	private Integer   m_rIdentifier;

	private GlobalAttributeAssociationType m_rType;

	private String    m_rName;

	private String    m_rDescription;

	private List      m_rGlobalAttributeIdentifierList;

	/**
	 * Version 0 is written by serialize and must match what deserialize finds in the stream.
	 */
	private static final Integer s_kGlobalAttributeAssociationSerializationVersion = new Integer(0);
}
