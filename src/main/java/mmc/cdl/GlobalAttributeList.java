/*
 * Describes a named list of global attribute identifiers, together with its description, creation
 * and modification dates and user name, and carries it over a Communicator. The identifiers live
 * in a TreeSet, so they are kept in the set's sort order, and any two that the set orders as equal
 * are kept once. The constructors and deserialize pass through initialize, whose ensureLegalState
 * call checks every field before anything is assigned; each setter repeats the check for its own
 * field. serialize writes the type tag, the version, six scalar fields, the set's size and then
 * each identifier, and deserialize reads that layout back in the same order.
 */
package mmc.cdl;

import java.util.Iterator;
import java.util.TreeSet;

import mmc.broker.Communicator;

public final class GlobalAttributeList extends AbstractDataType {
	public GlobalAttributeList() {
		// An identifier count of 0 with a null array is accepted, so the list starts with no
		// identifiers.
		initialize(new mmc.cdl.Integer(), new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(), new mmc.cdl.String(), new Integer(0), null);
	}

	public GlobalAttributeList(final Communicator communicator) {
		deserialize(communicator);
	}

	/**
	 * In this package String and mmc.cdl.String are the same type, as are Integer and
	 * mmc.cdl.Integer. size gives the number of identifiers the array is meant to hold.
	 */
	public GlobalAttributeList(final mmc.cdl.Integer identifier, final mmc.cdl.String listName, final mmc.cdl.String description, final String creationDate, final String modificationDate, final String userName, final mmc.cdl.Integer size, final mmc.cdl.Integer globalAttributeIdentifiers[]) {
		initialize(
			identifier, 
			listName, 
			description, 
			creationDate, 
			modificationDate, 
			userName, 
			size, 
			globalAttributeIdentifiers 
		); 
	}

	public Object clone() {
		final mmc.cdl.GlobalAttributeList newGlobalAttributeList = (mmc.cdl.GlobalAttributeList)super.clone();

		// Each scalar field is replaced by its own clone, so the copy and the original do not
		// share them.
		newGlobalAttributeList.m_nIdentifier = (Integer)m_nIdentifier.clone();
		newGlobalAttributeList.m_sListName = (String)m_sListName.clone();
		newGlobalAttributeList.m_sDescription = (String)m_sDescription.clone();
		newGlobalAttributeList.m_sCreationDate = (String)m_sCreationDate.clone();
		newGlobalAttributeList.m_sModificationDate = (String)m_sModificationDate.clone();
		newGlobalAttributeList.m_sUserName = (String)m_sUserName.clone();

		// TreeSet.clone() gives the copy its own set, but the identifier objects in that set are
		// the same ones the original holds.
		newGlobalAttributeList.m_cnGlobalAttributeIdentifiers = (TreeSet)m_cnGlobalAttributeIdentifiers.clone();
		newGlobalAttributeList.m_cnGlobalAttributeIdentifiers.addAll(m_cnGlobalAttributeIdentifiers);

		return newGlobalAttributeList;
	}

	public void deserialize(final Communicator communicator) {
		mmc.cdl.CDLUtilities.ensureLegalCommunicator(communicator);
		mmc.cdl.CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, getType());
		// serialize writes the type tag and then the version ahead of the fields, so both are
		// checked here first.
		mmc.cdl.CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, getSerializationVersion()).getValue();

		final mmc.cdl.Integer identifier = new mmc.cdl.Integer(communicator);
		final mmc.cdl.String listName = new mmc.cdl.String(communicator);
		final mmc.cdl.String description = new mmc.cdl.String(communicator);
		final mmc.cdl.String creationDate = new mmc.cdl.String(communicator);
		final mmc.cdl.String modificationDate = new mmc.cdl.String(communicator);
		final mmc.cdl.String userName = new mmc.cdl.String(communicator);
		final mmc.cdl.Integer size = new mmc.cdl.Integer(communicator);

		// A negative count is rejected here, before any identifier is read, because
		// ensureLegalState checks the sign of a nonzero size only through the array's elements.
		if(size.getValue() < 0) throw new IllegalArgumentException("GlobalAttributeList.deserialize() - Illegal size"); 

		final java.util.List identifiers = new java.util.ArrayList();

		// Reads exactly the declared number of identifiers; a count of 3 consumes three integers
		// from the stream, whether or not they repeat.
		for(int i = 0; i < size.getValue(); i++) {
			final Integer globalAttributeIdentifier = new Integer();
			globalAttributeIdentifier.deserialize(communicator);
			identifiers.add(globalAttributeIdentifier);
		}

		final Integer globalAttributeIdentifiers[] = (Integer[])identifiers.toArray(new Integer[identifiers.size()]);

		// Identifiers that the set orders as equal collapse into one entry, so the stored count
		// can be smaller than size, and serialize then writes that smaller count.
		initialize(
			identifier, 
			listName, 
			description, 
			creationDate, 
			modificationDate, 
			userName, 
			size, 
			globalAttributeIdentifiers 
		); 
	}

	public boolean equals(Object object) {
		boolean result;

		if(this == object) result = true;
		else if(!super.equals(object)) result = false;
		else if(!(object instanceof mmc.cdl.GlobalAttributeList)) result = false;
		else {
			final mmc.cdl.GlobalAttributeList other = (mmc.cdl.GlobalAttributeList)object;

			// Scalar fields are compared first. For the identifier sets, equal sizes plus
			// containsAll means both sets hold the same members, whatever order they were added
			// in.
			if(!m_nIdentifier.equals(other.m_nIdentifier)) result = false;
			else if(!m_sListName.equals(other.m_sListName)) result = false;
			else if(!m_sDescription.equals(other.m_sDescription)) result = false;
			else if(!m_sCreationDate.equals(other.m_sCreationDate)) result = false;
			else if(!m_sModificationDate.equals(other.m_sModificationDate)) result = false;
			else if(!m_sUserName.equals(other.m_sUserName)) result = false;
			else if(!(m_cnGlobalAttributeIdentifiers.size() == other.m_cnGlobalAttributeIdentifiers.size())) result = false;
			else if(!m_cnGlobalAttributeIdentifiers.containsAll(other.m_cnGlobalAttributeIdentifiers)) result = false;
			else result = true;
		}

		return result;
	}

	public mmc.cdl.Type getType() {
		return mmc.cdl.Type.e_kGlobalAttributeList;
	}

	public void serialize(final Communicator communicator) {
		mmc.cdl.CDLUtilities.ensureLegalCommunicator(communicator);

		mmc.cdl.CDLUtilities.serializeEnumValue(communicator, getType());
		getSerializationVersion().serialize(communicator);
		m_nIdentifier.serialize(communicator);
		m_sListName.serialize(communicator);
		m_sDescription.serialize(communicator);
		m_sCreationDate.serialize(communicator);
		m_sModificationDate.serialize(communicator);
		m_sUserName.serialize(communicator);

		// The count written is the set's current size, not the size given at construction, so it
		// matches the number of identifiers that follow it.
		final mmc.cdl.Integer size = new mmc.cdl.Integer(m_cnGlobalAttributeIdentifiers.size());
		size.serialize(communicator);

		// Identifiers are written in the set's sort order, so deserializing and then serializing
		// again gives the same sequence.
		for(final Iterator i = m_cnGlobalAttributeIdentifiers.iterator(); i.hasNext();) {
			final mmc.cdl.Integer globalAttributeIdentifier = (mmc.cdl.Integer)i.next();
			globalAttributeIdentifier.serialize(communicator);
		}

		return;
	}

	/**
	 * Mirrors the serialize layout with a space after each part, so the output ends with a space.
	 */
	public java.lang.String toString() {
		final StringBuffer string = new StringBuffer();

		string.append(getType()); 
		string.append(" "); 
		string.append(getSerializationVersion()); 
		string.append(" "); 
		string.append(m_nIdentifier); 
		string.append(" "); 
		string.append(m_sListName); 
		string.append(" "); 
		string.append(m_sDescription); 
		string.append(" "); 
		string.append(m_sCreationDate); 
		string.append(" "); 
		string.append(m_sModificationDate); 
		string.append(" "); 
		string.append(m_sUserName); 
		string.append(" "); 

		final mmc.cdl.Integer size = new mmc.cdl.Integer(m_cnGlobalAttributeIdentifiers.size());
		string.append(size); 
		string.append(" "); 
		for(final Iterator i = m_cnGlobalAttributeIdentifiers.iterator(); i.hasNext();) {
			final mmc.cdl.Integer globalAttributeIdentifier = (mmc.cdl.Integer)i.next();
			string.append(globalAttributeIdentifier); 
			string.append(" "); 
		}

		return string.toString();
	}

	private static void ensureLegalState(final mmc.cdl.Integer identifier, final mmc.cdl.String listName, final mmc.cdl.String description, final mmc.cdl.String creationDate, final mmc.cdl.String modificationDate, final mmc.cdl.String userName, final mmc.cdl.Integer size, final mmc.cdl.Integer globalAttributeIdentifiers[]) {
		// The checks run in field order and throw IllegalArgumentException at the first failure,
		// with a message naming that field.
		if(!isLegalIdentifier(identifier)) throw new IllegalArgumentException("GlobalAttributeList.ensureLegalState() - Illegal list identifier"); 

		if(!isLegalListName(listName)) throw new IllegalArgumentException("GlobalAttributeList.ensureLegalState() - Illegal list name"); 

		if(!isLegalDescription(description)) throw new IllegalArgumentException("GlobalAttributeList.ensureLegalState() - Illegal description"); 

		if(!isLegalCreationDate(creationDate)) throw new IllegalArgumentException("GlobalAttributeList.ensureLegalState() - Illegal creation date"); 

		if(!isLegalModificationDate(modificationDate)) throw new IllegalArgumentException("GlobalAttributeList.ensureLegalState() - Illegal modification date"); 

		if(!isLegalUserName(userName)) throw new IllegalArgumentException("GlobalAttributeList.ensureLegalState() - Illegal user name"); 

		if(!areLegalGlobalAttributeIdentifiers(size, globalAttributeIdentifiers)) throw new IllegalArgumentException("GlobalAttributeList.ensureLegalState() - Illegal attribute identifiers"); 
	}

	private static boolean isLegalIdentifier(final mmc.cdl.Integer identifier) {
		// An identifier must be non-null and at least zero.
		return ((identifier != null) && (identifier.getValue() >= 0));
	}

	private static boolean isLegalListName(final mmc.cdl.String listName) {
		return (listName != null);
	}

	private static boolean isLegalDescription(final mmc.cdl.String description) {
		return (description != null);
	}

	private static boolean isLegalCreationDate(final mmc.cdl.String creationDate) {
		return (creationDate != null);
	}

	private static boolean isLegalModificationDate(final mmc.cdl.String modificationDate) {
		return (modificationDate != null);
	}

	private static boolean isLegalUserName(final mmc.cdl.String userName) {
		return (userName != null);
	}

	private static boolean areLegalGlobalAttributeIdentifiers(final mmc.cdl.Integer size, final mmc.cdl.Integer globalAttributeIdentifiers[]) {
		boolean result;

		// A null size fails, and size zero needs a null or empty array. For any other size, each
		// element must have a value of at least zero; for example, {4, -1} is rejected at the
		// second element.
		if(size == null) {
			result = false;
		}
		else {
			if(size.getValue() == 0) {
				result = (globalAttributeIdentifiers == null) || (globalAttributeIdentifiers.length == 0);
			}
			else {
				result = true;

				for(int i = 0; i < globalAttributeIdentifiers.length; i++) {
					if(globalAttributeIdentifiers[i].getValue() < 0) {
						result = false;
						break; 
					}
				}
			}
		}

		return result;
	}

	private void initialize(final mmc.cdl.Integer identifier, final mmc.cdl.String listName, final mmc.cdl.String description, final mmc.cdl.String creationDate, final mmc.cdl.String modificationDate, final mmc.cdl.String userName, final mmc.cdl.Integer size, final mmc.cdl.Integer globalAttributeIdentifiers[]) {
		ensureLegalState(
			identifier, 
			listName, 
			description, 
			creationDate, 
			modificationDate, 
			userName, 
			size, 
			globalAttributeIdentifiers 
		); 

		m_nIdentifier = identifier;
		m_sListName = listName;
		m_sDescription = description;
		m_sCreationDate = creationDate;
		m_sModificationDate = modificationDate;
		m_sUserName = userName;

		// Clearing first means that calling deserialize on an existing object replaces the
		// previous identifiers instead of adding to them.
		m_cnGlobalAttributeIdentifiers.clear();

		// ensureLegalState accepts a null array only when the size is zero.
		if(globalAttributeIdentifiers != null) {
			for(int i = 0; i < globalAttributeIdentifiers.length; i++) {
				m_cnGlobalAttributeIdentifiers.add(globalAttributeIdentifiers[i]);
			}
		}
	}

	/**
	 * The getters return the stored objects themselves, not copies.
	 */
	public final mmc.cdl.Integer getIdentifier() {
		return m_nIdentifier;
	}

	public void setIdentifier(final mmc.cdl.Integer identifier) {
		// Each setter runs the same check that ensureLegalState applies to its field and throws
		// before assigning, so a rejected value leaves the old one in place.
		if(!isLegalIdentifier(identifier)) throw new IllegalArgumentException("GlobalAttributeList.setIdentifier - Illegal list identifier"); 

		m_nIdentifier = identifier;
	}

	public final mmc.cdl.String getListName() {
		return m_sListName;
	}

	public void setListName(final mmc.cdl.String listName) {
		if(!isLegalListName(listName)) throw new IllegalArgumentException("GlobalAttributeList.setListName - Illegal global attribute list name"); 

		m_sListName = listName;
	}

	public final mmc.cdl.String getDescription() {
		return m_sDescription;
	}

	public void setDescription(final mmc.cdl.String description) {
		if(!isLegalDescription(description)) throw new IllegalArgumentException("GlobalAttributeList.setDescription - Illegal global attribute list description"); 

		m_sDescription = description;
	}

	public final mmc.cdl.String getCreationDate() {
		return m_sCreationDate;
	}

	public void setCreationDate(final mmc.cdl.String creationDate) {
		if(!isLegalCreationDate(creationDate)) throw new IllegalArgumentException("GlobalAttributeList.setCreationDate - Illegal creation date"); 

		m_sCreationDate = creationDate;
	}

	public final mmc.cdl.String getModificationDate() {
		return m_sModificationDate;
	}

	public void setModificationDate(final mmc.cdl.String modificationDate) {
		if(!isLegalModificationDate(modificationDate)) throw new IllegalArgumentException("GlobalAttributeList.setModificationDate - Illegal modification date"); 

		m_sModificationDate = modificationDate;
	}

	public final mmc.cdl.String getUserName() {
		return m_sUserName;
	}

	public void setUserName(final mmc.cdl.String userName) {
		if(!isLegalUserName(userName)) throw new IllegalArgumentException("GlobalAttributeList.setUserName - Illegal user name"); 

		m_sUserName = userName;
	}

	/**
	 * Returns the internal set itself, so changes made through it alter this object directly
	 * without the checks in setGlobalAttributeIdentifiers.
	 */
	public final TreeSet getGlobalAttributeIdentifiers() {
		return m_cnGlobalAttributeIdentifiers;
	}

	public void setGlobalAttributeIdentifiers(final TreeSet globalAttributeIdentifiers) {
		// Converting the set to an array lets the same rule as ensureLegalState apply; an empty
		// set passes as size 0.
		if(!areLegalGlobalAttributeIdentifiers(new Integer(globalAttributeIdentifiers.size()), (Integer[])globalAttributeIdentifiers.toArray(new Integer[0]))) throw new IllegalArgumentException("GlobalAttributeList.setGlobalAttributeIdentifiers - Illegal global attribute identifiers"); 

		// The elements are copied into this object's own set, so later changes to the argument set
		// do not reach it.
		m_cnGlobalAttributeIdentifiers.clear();
		m_cnGlobalAttributeIdentifiers.addAll(globalAttributeIdentifiers);
	}

	private static final Integer getSerializationVersion() {
		return s_kGlobalAttributeListSerializationVersion;
	}

	private Integer   m_nIdentifier;

	private String m_sListName;

	private String m_sDescription;

	private String m_sCreationDate;

	private String m_sModificationDate;

	private String m_sUserName;

	/**
	 * The set is created at declaration, so it exists before initialize clears and fills it.
	 */
	private TreeSet   m_cnGlobalAttributeIdentifiers = new TreeSet();

	/**
	 * Version 0 is written by serialize and checked by deserialize.
	 */
	private static final Integer s_kGlobalAttributeListSerializationVersion = new Integer(0);
}
