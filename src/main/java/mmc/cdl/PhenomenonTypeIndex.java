/*
 * Holds an ordered list of entries, each pairing a non-negative identifier with a non-null name,
 * and moves that list across a Communicator. Every constructor and deserialize funnel through
 * initialize, which checks the declared size against the entry array before replacing the list
 * contents. serialize writes the type tag, the serialization version, the entry count and then
 * each identifier and name in list order. deserialize reads the same sequence back, so the two
 * must change together. equals, clone and toString all walk the entries in that same list order.
 */
package mmc.cdl;

import java.util.ArrayList;

import mmc.broker.Communicator;

/**
 * The phenomenon type index is a list of unique phenomenon names,
 * with each name mapped to a simple integer identifier.
 * 
 */
public final class PhenomenonTypeIndex extends AbstractDataType
{
	/**
	 * The phenomenon type entry is a simple type that consists
	 * of an identifier and a reference to a phenomenon name.
	 * 
	 */
	public static final class Entry
	{
		/**
		 * Leaves both fields null, and such an entry fails isLegalEntry until both setters have
		 * been called.
		 */
		public Entry()
		{
		}

		/**
		 * Stores the given references as they are; nothing is validated here, only once the entry
		 * reaches initialize.
		 */
		public Entry(Integer phenomenonTypeIdentifier, String phenomenonTypeName)
		{
			setPhenomenonTypeIdentifier(phenomenonTypeIdentifier);
			setPhenomenonTypeName(phenomenonTypeName);
		}

		public void setPhenomenonTypeIdentifier(Integer phenomenonTypeIdentifier)
		{
			m_nPhenomenonTypeIdentifier = phenomenonTypeIdentifier;
		}

		public final Integer getPhenomenonTypeIdentifier()
		{
			return m_nPhenomenonTypeIdentifier;
		}

		public void setPhenomenonTypeName(String phenomenonTypeName)
		{
			m_sPhenomenonTypeName = phenomenonTypeName;
		}

		public final String getPhenomenonTypeName()
		{
			return m_sPhenomenonTypeName;
		}

		private Integer m_nPhenomenonTypeIdentifier;
		private String m_sPhenomenonTypeName;
	}

	public PhenomenonTypeIndex()
	{
		// A null array is legal only for size zero, so this succeeds only when the no-argument
		// Integer holds zero.
		initialize(new Integer(), null);
	}

	/**
	 * Throws IllegalArgumentException unless entries has exactly size legal elements, or is null
	 * or empty when size is zero.
	 */
	public PhenomenonTypeIndex(Integer size, Entry[] entries)
	{
		initialize(size, entries);
	}

	public PhenomenonTypeIndex(Communicator communicator)
	{
		deserialize(communicator);
	}

	/**
	 * Clone this object by cloning all of its fields.
	 */
	public Object clone()
	{
		PhenomenonTypeIndex cloneObject = (PhenomenonTypeIndex)super.clone();

		try
		{
			// Gives the clone an empty list of the same List class, so the rebuilt entries added
			// below are kept in a list of the clone's own.
			cloneObject.m_cEntry = (java.util.List)m_cEntry.getClass().newInstance();
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException("PhenomenonTypeIndex.clone() - Illegal access exception.");
		}
		catch (InstantiationException e)
		{
			throw new IllegalStateException("PhenomenonTypeIndex.clone() - Instantiation exception.");
		}
		Entry entry;
		Integer cloneIdentifier;
		String cloneName;

		for (java.util.Iterator i = m_cEntry.iterator(); i.hasNext(); )
		{
			entry = (Entry)i.next();
			// Each entry is rebuilt from clones of its identifier and name rather than reused; a
			// null field throws NullPointerException here.
			cloneIdentifier = (Integer)entry.getPhenomenonTypeIdentifier().clone();
			cloneName = (String)entry.getPhenomenonTypeName().clone();
			cloneObject.m_cEntry.add(new Entry(cloneIdentifier, cloneName));
		}
		return cloneObject;
	}

	public void deserialize(Communicator communicator)
	{
		CDLUtilities.ensureLegalCommunicator(communicator);
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, getType());
		// Reads and checks the type tag and version in the order serialize writes them, leaving
		// the stream positioned at the entry count.
		CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, getSerializationVersion()).getValue();

		Integer size;

		size = new Integer(communicator);
		// Rejects a negative count before any entry is read.
		if (!isLegalSize(size))
			throw new IllegalArgumentException("PhenomenonTypeIndex.deserialize() - Illegal size");
		java.util.List entryList = new ArrayList();

		// Each entry is read as an identifier followed by a name, matching serialize; a count of 2
		// consumes identifier, name, identifier, name.
		for (int i = 0, count = size.getValue(); i < count; i++)
		{
			Integer phenomenonTypeIdentifier;
			String phenomenonTypeName;

			phenomenonTypeIdentifier = new Integer(communicator);
			phenomenonTypeName = new String(communicator);
			entryList.add(new Entry(phenomenonTypeIdentifier, phenomenonTypeName));
		}
		Entry[] entry;

		entry = (Entry[])entryList.toArray(new Entry[entryList.size()]);
		// The list was built with exactly size entries, so the length check in initialize passes
		// and only the entry contents are validated.
		initialize(size, entry);
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof PhenomenonTypeIndex))
			return false;
		PhenomenonTypeIndex objPhenomenonTypeIndex = (PhenomenonTypeIndex)obj;

		// Comparison is positional, so the same entries in a different order make the two indexes
		// unequal.
		if (m_cEntry.size() != objPhenomenonTypeIndex.m_cEntry.size())
			return false;
		Entry local;
		Entry remote;

		for (int i = 0, size = m_cEntry.size(); i < size; i++)
		{
			local = (Entry)m_cEntry.get(i);
			remote = (Entry)objPhenomenonTypeIndex.m_cEntry.get(i);
			if (!local.getPhenomenonTypeIdentifier().equals(remote.getPhenomenonTypeIdentifier()))
				return false;
			if (!local.getPhenomenonTypeName().equals(remote.getPhenomenonTypeName()))
				return false;
		}
		return true;
	}

	public Entry getEntryByIndex(Integer physicalIndex)
	{
		// Valid indexes run from 0 to count minus one; with three entries, index 3 is rejected.
		if (!isLegalPhysicalIndex(getNumberOfEntries(), physicalIndex))
			throw new IllegalArgumentException("PhenomenonTypeIndex.getEntryByIndex() - Illegal physical index");
		// Returns the stored Entry itself, so changes made through its setters alter this index.
		return (Entry)m_cEntry.get(physicalIndex.getValue());
	}

	public Integer getNumberOfEntries()
	{
		return new Integer(m_cEntry.size());
	}

	public Type getType()
	{
		return Type.e_kPhenomenonTypeIndex;
	}

	public void serialize(Communicator communicator)
	{
		CDLUtilities.ensureLegalCommunicator(communicator);
		CDLUtilities.serializeEnumValue(communicator, getType());
		getSerializationVersion().serialize(communicator);
		// The count precedes the pairs so deserialize knows how many identifier and name pairs to
		// read.
		getNumberOfEntries().serialize(communicator);
		Entry entry;

		for (java.util.Iterator i = m_cEntry.iterator(); i.hasNext(); )
		{
			entry = (Entry)i.next();
			entry.getPhenomenonTypeIdentifier().serialize(communicator);
			entry.getPhenomenonTypeName().serialize(communicator);
		}
	}

	public java.lang.String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append(getType());
		buf.append(" ");
		buf.append(" ");
		buf.append(getNumberOfEntries());
		Entry entry;

		for (java.util.Iterator i = m_cEntry.iterator(); i.hasNext(); )
		{
			entry = (Entry)i.next();
			buf.append(" ");
			buf.append(entry.getPhenomenonTypeIdentifier());
			buf.append(" ");
			buf.append(entry.getPhenomenonTypeName());
		}
		return buf.toString();
	}

	private static void ensureLegalState(Integer size, PhenomenonTypeIndex.Entry[] entries)
	{
		if (!isLegalSize(size))
			throw new IllegalArgumentException("PhenomenonTypeIndex.ensureLegalState() - Illegal size");
		if (!isLegalArrayOfEntry(size, entries))
			throw new IllegalArgumentException("PhenomenonTypeIndex.ensureLegalState() - Illegal array of entry");
	}

	private static boolean isLegalArrayOfEntry(Integer size, PhenomenonTypeIndex.Entry[] entries)
	{
		if (!isLegalSize(size))
			throw new IllegalArgumentException("PhenomenonTypeIndex.isLegalArrayOfEntry() - Illegal size");
		// A zero size accepts a null or empty array; any other size needs an array of exactly that
		// length whose every element passes isLegalEntry, so size 2 with three entries returns
		// false.
		if (size.getValue() == 0)
			return (entries == null || (entries != null && entries.length == 0));
		else
			if ((entries != null && entries.length == size.getValue()))
			{
				for (int i = 0; i < entries.length; i++)
				{
					if (!isLegalEntry(entries[i]))
						return false;
				}
				return true;
			}
		return false;
	}

	private static boolean isLegalEntry(PhenomenonTypeIndex.Entry entry)
	{
		return (entry != null && isLegalPhenomenonTypeIdentifier(entry.getPhenomenonTypeIdentifier()) && isLegalPhenomenonTypeName(entry.getPhenomenonTypeName()));
	}

	private static boolean isLegalPhenomenonTypeIdentifier(Integer phenomenonTypeIdentifier)
	{
		// Zero is a legal identifier; only null and negative values are rejected.
		return (phenomenonTypeIdentifier != null && phenomenonTypeIdentifier.getValue() >= 0);
	}

	protected static boolean isLegalPhysicalIndex(Integer size, Integer physicalIndex)
	{
		if (!isLegalSize(size))
			throw new IllegalArgumentException("PhenomenonTypeIndex.isLegalArrayOfEntry() - Illegal size");
		// Accepts 0 up to size minus one; a null index yields false rather than an exception.
		return (physicalIndex != null && physicalIndex.getValue() >= 0 && physicalIndex.getValue() < size.getValue());
	}

	private static boolean isLegalSize(Integer size)
	{
		return (size != null && size.getValue() >= 0);
	}

	protected static boolean isLegalPhenomenonTypeName(String phenomenonTypeName)
	{
		return (phenomenonTypeName != null);
	}

	private void initialize(Integer size, PhenomenonTypeIndex.Entry[] entries)
	{
		ensureLegalState(size, entries);
		// Clearing first lets deserialize on an existing object replace its contents instead of
		// appending to them.
		m_cEntry.clear();
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
			{
				// The array's Entry objects are stored by reference, so the caller's array and
				// this index share them.
				m_cEntry.add(entries[i]);
			}
		}
	}

	private static final Integer getSerializationVersion()
	{
		return m_knSerializationVersion;
	}

	private java.util.List m_cEntry = new ArrayList();

	// Serialization version 0:
	// 	size of the index
	//	list of entries (id, name)
	private static final Integer m_knSerializationVersion = new Integer(0);

	private Integer m_nSize;
}
