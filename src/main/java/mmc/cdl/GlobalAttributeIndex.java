/*
 * Keeps an ordered list of entries, each pairing an attribute identifier with an attribute name,
 * and moves it across a Communicator. initialize checks a declared size against an entry array and
 * then refills the internal list; the array constructor and deserialize both go through it. A size
 * of zero accepts a null or empty array, and any other size needs exactly that many legal entries.
 * serialize writes the type tag, the version and the entry count, followed by identifier-name
 * pairs, and deserialize reads the same layout back. Callers reach entries by position through
 * getEntryByIndex.
 */
package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;

import mmc.broker.Communicator;

public final class GlobalAttributeIndex extends AbstractDataType {
	/**
	 * Mutable holder for one identifier-name pair. Its setters check nothing, so the legality
	 * rules are applied only in the outer class, at construction and deserialization.
	 * getEntryByIndex returns the stored entries themselves, so calling these setters changes the
	 * index directly.
	 */
	public static final class Entry {
		public Entry() {
		}

		public Entry(final Integer attributeIdentifier, final String attributeName) {
			setAttributeIdentifier(attributeIdentifier);

			setAttributeName(attributeName);
		}

		public void setAttributeIdentifier(Integer attributeIdentifier) {
			this.m_nAttributeIdentifier = attributeIdentifier;
		}

		public Integer getAttributeIdentifier() {
			return m_nAttributeIdentifier;
		}

		public void setAttributeName(String attributeName) {
			this.m_sAttributeName = attributeName;
		}

		public String getAttributeName() {
			return m_sAttributeName;
		}

		private Integer m_nAttributeIdentifier;

		private String m_sAttributeName;
	}

	public GlobalAttributeIndex() {
		// A size of zero with a null array passes isLegalArrayOfEntry, which gives an empty index.
		initialize(new Integer(), null);
	}

	public GlobalAttributeIndex(final Communicator communicator) {
		deserialize(communicator);
	}

	public GlobalAttributeIndex(final Integer size, final Entry arrayOfEntry[]) {
		initialize(size, arrayOfEntry);
	}

	/**
	 * Copies identifier + attribute name for each entry. Shallow copy doesn't propagate cloning to underlying elements
	 *
	 */
	public Object clone() {
		final mmc.cdl.GlobalAttributeIndex newGlobalAttributeIndex = (mmc.cdl.GlobalAttributeIndex)super.clone();

		try {
			// A fresh list of the same runtime class is built through its no-argument constructor,
			// so the copied entries go into the copy's own list rather than any list reference
			// carried over by super.clone(). The catches turn reflection failures into
			// IllegalStateException.
			newGlobalAttributeIndex.m_cEntry = (java.util.List)m_cEntry.getClass().newInstance(); 
		}
		catch(IllegalAccessException exception) {
			throw new IllegalStateException("GlobalAttributeIndex.clone() - Illegal access exception."); 
		}
		catch(InstantiationException exception) {
			throw new IllegalStateException("GlobalAttributeIndex.clone() - Instantiation exception."); 
		}

		for(final Iterator i = m_cEntry.iterator(); i.hasNext();) {
			final Entry entry = (Entry)i.next();

			// The copy gets new Entry objects that hold clones of each identifier and name.
			final Integer attributeIdentifier = (Integer)entry.getAttributeIdentifier().clone();

			final String attributeName = (String)entry.getAttributeName().clone();

			newGlobalAttributeIndex.m_cEntry.add(new Entry(attributeIdentifier, attributeName));
		}

		return newGlobalAttributeIndex;
	}

	public void deserialize(final Communicator communicator) {
		mmc.cdl.CDLUtilities.ensureLegalCommunicator(communicator);
		mmc.cdl.CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, getType());
		mmc.cdl.CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, getSerializationVersion()).getValue();

		final Integer size = new Integer(communicator);

		// The count precedes the pairs, and a negative count is rejected before any pair is read.
		if(!isLegalSize(size))
			throw new IllegalArgumentException("GlobalAttributeIndex.deserialize() - Illegal size");

		final java.util.List entries = new ArrayList();

		// Pairs are read as identifier then name, the order serialize writes them; for a count of
		// 2 the stream holds an identifier, a name, an identifier and a name.
		for(int i = 0; i < size.getValue(); i++) {
			final mmc.cdl.Integer attributeIdentifier = new mmc.cdl.Integer(communicator);

			final mmc.cdl.String attributeName = new mmc.cdl.String(communicator);

			entries.add(new Entry(attributeIdentifier, attributeName));
		}

		final Entry arrayOfEntry[] = (Entry[])entries.toArray(new Entry[entries.size()]);

		// initialize checks the count against the array again and also checks each entry, so a
		// negative attribute identifier is rejected here.
		initialize(size, arrayOfEntry);
	}

	public boolean equals(Object object) {
		boolean result;

		if(this == object) result = true;
		else if(!super.equals(object)) result = false;
		else if(!(object instanceof mmc.cdl.GlobalAttributeIndex)) result = false;
		else {
			final mmc.cdl.GlobalAttributeIndex other = (mmc.cdl.GlobalAttributeIndex)object;

			// Entries are compared by position, so two indexes holding the same pairs in a
			// different order are not equal.
			if(m_cEntry.size() != other.m_cEntry.size()) {
				result = false;
			}
			else {
				result = true;

				for(int i = 0, size = m_cEntry.size(); i < size; i++) {
					final Entry lhs = (Entry)m_cEntry.get(i);
					final Entry rhs = (Entry)other.m_cEntry.get(i);

					if(!lhs.getAttributeIdentifier().equals(rhs.getAttributeIdentifier())) {
						result = false;
						break; 
					}
	
					if(!lhs.getAttributeName().equals(rhs.getAttributeName())) {
						result = false;
						break; 
					}
				}
			}
		}

		return result;
	}

	public Entry getEntryByIndex(final Integer physicalIndex) {
		// Indexes 0 through count minus one pass; with 3 entries, an index of 3, -1 or null throws
		// IllegalArgumentException.
		if(!isLegalPhysicalIndex(getNumberOfEntries(), physicalIndex))
			throw new IllegalArgumentException("GlobalAttributeIndex.getEntryByIndex() - Illegal physical index");

		return (Entry)m_cEntry.get(physicalIndex.getValue());
	}

	public Integer getNumberOfEntries() {
		// The count comes from the list on each call, so it matches the pairs that serialize
		// writes after it.
		return new Integer(m_cEntry.size());
	}

	public Type getType() {
		return mmc.cdl.Type.e_kGlobalAttributeIndex; 
	}

	public void serialize(final Communicator communicator) {
		mmc.cdl.CDLUtilities.ensureLegalCommunicator(communicator);

		mmc.cdl.CDLUtilities.serializeEnumValue(communicator, getType());
		getSerializationVersion().serialize(communicator);
		getNumberOfEntries().serialize(communicator);

		for(final Iterator i = m_cEntry.iterator(); i.hasNext();) {
			final Entry entry = (Entry)i.next();

			entry.getAttributeIdentifier().serialize(communicator);

			entry.getAttributeName().serialize(communicator);
		}
	}

	public java.lang.String toString() {
		final StringBuffer string = new StringBuffer();

		// The output is the type, two spaces and the count, then each pair as a space, the
		// identifier, another space and the name.
		string.append(getType());

		string.append(" "); 

		string.append(" "); 

		string.append(getNumberOfEntries());

		for(final Iterator i = m_cEntry.iterator(); i.hasNext();) {
			string.append(" "); 

			final Entry entry = (Entry)i.next();

			string.append(entry.getAttributeIdentifier()); 

			string.append(" "); 

			string.append(entry.getAttributeName()); 
		}

		return string.toString();
	}

	private static void ensureLegalState(final Integer size, final Entry arrayOfEntry[]) {
		if(!isLegalSize(size))
			throw new IllegalArgumentException("GlobalAttributeIndex.ensureLegalState() - Illegal size");

		if(!isLegalArrayOfEntry(size, arrayOfEntry))
			throw new IllegalArgumentException("GlobalAttributeIndex.ensureLegalState() - Illegal array of entry");
	}

	private static boolean isLegalArrayOfEntry(final Integer size, final Entry arrayOfEntry[]) {
		if(!isLegalSize(size))
			throw new IllegalArgumentException("GlobalAttributeIndex.isLegalArrayOfEntry() - Illegal size");

		boolean result;

		// For size zero, a null or empty array passes. For any other size the array must be
		// non-null, its length must equal the size and every element must pass isLegalEntry; for
		// example, size 2 with an array of length 3 gives false.
		if(size.getValue() == 0) {
			result = (arrayOfEntry == null) || (arrayOfEntry.length == 0);
		}
		else {
			if((arrayOfEntry == null) || (arrayOfEntry.length != size.getValue())) {
				result = false;
			}
			else {
				result = true;

				for(int i = 0; i < arrayOfEntry.length; i++) {
					if(!isLegalEntry(arrayOfEntry[i])) {
						result = false;
						break; 
					}
				}
			}
		}

		return result;
	}

	private static boolean isLegalEntry(final Entry entry) {
		// A legal entry is non-null, has a non-null identifier of at least zero and has a non-null
		// name.
		return ((entry != null) && isLegalAttributeIdentifier(entry.getAttributeIdentifier()) && isLegalAttributeName(entry.getAttributeName()));
	}

	private static boolean isLegalAttributeIdentifier(final Integer attributeIdentifier) {
		return ((attributeIdentifier != null) && (attributeIdentifier.getValue() >= 0));
	}

	protected static boolean isLegalPhysicalIndex(final Integer size, final Integer physicalIndex) {
		if(!isLegalSize(size))
			throw new IllegalArgumentException("GlobalAttributeIndex.isLegalArrayOfEntry() - Illegal size");

		return ((physicalIndex != null) && (physicalIndex.getValue() >= 0) && (physicalIndex.getValue() < size.getValue()));
	}

	private static boolean isLegalSize(final Integer size) {
		return ((size != null) && (size.getValue() >= 0));
	}

	protected static boolean isLegalAttributeName(final String attributeName) {
		return (attributeName != null);
	}

	private void initialize(final Integer size, final Entry arrayOfEntry[]) {
		ensureLegalState(size, arrayOfEntry);

		// Clearing first means that calling deserialize on an existing object replaces the old
		// entries instead of keeping them ahead of the new ones.
		m_cEntry.clear();

		// ensureLegalState accepts a null array only when the size is zero.
		if(arrayOfEntry != null) {
			for(int i = 0; i < arrayOfEntry.length; i++) {
				m_cEntry.add(arrayOfEntry[i]);
			}
		}
	}

	private static final Integer getSerializationVersion() {
		return s_kGlobalAttributeIndexSerializationVersion;
	}

	private Integer m_nSize;

	/**
	 * The list is created at declaration, so it exists before any constructor body calls
	 * initialize or deserialize.
	 */
	private java.util.List m_cEntry = new ArrayList();

	/**
	 * Version 0 is written by serialize and must match what deserialize finds.
	 */
	private static final Integer s_kGlobalAttributeIndexSerializationVersion = new Integer(0);
}
