package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mmc.broker.Communicator;

/**
 *
 */
public final class GlobalAttributeListIndex
    extends AbstractDataType
{
    /**
     *
     */
    public static final class Entry
    {
        /**
         *
         */
        public Entry()
        {
        }

        /**
         *
         */
        public Entry(
            Integer r_nListIdentifier,
            String  r_sListName)
        {
            // The constructor and setters accept any value, including null or a negative
            // identifier. The non-null and non-negative rules are checked only when an entry
            // passes through initialize of the enclosing index.
            setListIdentifier(r_nListIdentifier);
            setListName(r_sListName);
        }

        /**
         *
         */
        public void setListIdentifier(
            Integer r_nListIdentifier)
        {
            m_nListIdentifier = r_nListIdentifier;
        }

        /**
         *
         */
        public final Integer getListIdentifier()
        {
            return m_nListIdentifier;
        }

        /**
         *
         */
        public void setListName(
            String r_sListName)
        {
            m_sListName = r_sListName;
        }

        /**
         *
         */
        public final String getListName()
        {
            return m_sListName;
        }

        /**
         *
         */
        private Integer m_nListIdentifier;

        /**
         *
         */
        private String m_sListName;
    }

    /**
     *
     */
    public GlobalAttributeListIndex()
    {
        // Starts as an empty index. A null array passes validation only when the size is zero, so
        // any other value of the default Integer would make ensureLegalState throw.
        initialize(new Integer(), null);
    }

    /**
     *
     */
    public GlobalAttributeListIndex(
        Communicator r_cCommunicator)
    {
        // Replaces the whole content with what is read from the communicator.
        deserialize(r_cCommunicator);
    }

    /**
     *
     */
    public GlobalAttributeListIndex(
        Integer r_nSize,
        Entry[] r_ksaEntry)
    {
        // The size must equal the array length, and every element must be a legal entry. Elements
        // are stored by reference, not copied.
        initialize(r_nSize, r_ksaEntry);
    }

    /**
     * Clones current instance. The result is a deep copy of the current instance; i.e., the
     * helpers and primitive data objects of the instance are cloned too. If a derived class
     * adds some data, it must implement clone().
     *
     * @return the copy of the current GlobalAttributeListIndex
     */
    public Object clone()
    {
        GlobalAttributeListIndex cGlobalAttributeListIndex;
        // super.clone() copies the field reference, so the clone would share m_cEntry with this
        // instance. It is replaced below with a new list of the same class before the copies are
        // added.
        cGlobalAttributeListIndex = (GlobalAttributeListIndex)super.clone();
        try
        {
            cGlobalAttributeListIndex.m_cEntry = (List)m_cEntry.getClass().newInstance();
        }
        catch (IllegalAccessException r_cIllegalAccessException)
        {
            // Reached only if the list class has no accessible no-argument constructor.
            throw new IllegalStateException(
                "GlobalAttributeListIndex.clone() - Illegal access exception.");
        }
        catch (InstantiationException r_cInstantiationException)
        {
            throw new IllegalStateException(
                "GlobalAttributeListIndex.clone() - Instantiation exception.");
        }
        Entry cEntry;
        for (Iterator c = m_cEntry.iterator(); c.hasNext(); )
        {
            cEntry = (Entry)c.next();
            // Each entry is rebuilt from cloned identifier and name objects, so changing an entry
            // of the clone does not affect this instance. A null identifier or name, which the
            // Entry setters allow, throws NullPointerException here.
            cGlobalAttributeListIndex.m_cEntry.add(
                new Entry(
                    (Integer)cEntry.getListIdentifier().clone(),
                    (String) cEntry.getListName().clone()));
        }
        return (Object)cGlobalAttributeListIndex;
    }

    /**
     *
     */
    public void deserialize(
        Communicator r_cCommunicator)
    {
        CDLUtilities.ensureLegalCommunicator(r_cCommunicator);
        // Read order is type tag, version, count, then one identifier and name pair per entry. It
        // must mirror serialize exactly.
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(r_cCommunicator, getType());
        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(r_cCommunicator, getSerializationVersion()).getValue();
        // A negative count makes the loop read nothing, and initialize then rejects the count as
        // an illegal size.
        Integer nSize = new Integer(r_cCommunicator);
        List cEntryList = new ArrayList();
        for (int nEntry = 0; nEntry < nSize.getValue(); nEntry++)
        {
            Integer nListIdentifier = new Integer(r_cCommunicator);
            String sListName = new String(r_cCommunicator);
            cEntryList.add(new Entry(nListIdentifier, sListName));
        }
        Entry[] ksaEntry = (Entry[])cEntryList.toArray(new Entry[cEntryList.size()]);
       
        // Validation runs only after the whole record has been read. initialize checks before
        // clearing, so on failure the current entries are kept.
        initialize(nSize, ksaEntry);
    }

    /**
     * Compares with given object. The data and types of the objects' attributes must match.
     *
     * @param r_cObject object to compare with
     *
     * @return true if equal, false otherwise
     */
    public boolean equals(
        Object r_cObject)
    {
        if (this == r_cObject)
        {
            return true;
        }
        if (!super.equals(r_cObject))
        {
            return false;
        }
        if (!(r_cObject instanceof GlobalAttributeListIndex))
        {
            return false;
        }
        GlobalAttributeListIndex   cGlobalAttributeListIndex     = (GlobalAttributeListIndex)r_cObject;
        // check numbers of entries
        if (m_cEntry.size() != cGlobalAttributeListIndex.m_cEntry.size())
        {
            return false;
        }
        Entry   cEntry1;
        Entry   cEntry2;
        // The comparison is order-sensitive, so the same entries in a different order are not
        // equal.
        for (int   nIndex = 0, nSize = m_cEntry.size(); nIndex < nSize; ++nIndex)
        {
            // access entry
            cEntry1 = (Entry)m_cEntry.get(nIndex);
            cEntry2 = (Entry)cGlobalAttributeListIndex.m_cEntry.get(nIndex);
            // compare list identifiers
            if (!cEntry1.getListIdentifier().equals(cEntry2.getListIdentifier()))
            {
                return false;
            }
            // compare list names
            if (!cEntry1.getListName().equals(cEntry2.getListName()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     *
     */
    public Entry getEntryByIndex(
        Integer r_nPhysicalIndex)
    {
        // Legal indices are 0 up to size - 1. For example, with 3 entries index 2 is accepted and
        // 3 throws.
        if (!isLegalPhysicalIndex(getNumberOfEntries(), r_nPhysicalIndex))
        {
            throw new IllegalArgumentException(
                "GlobalAttributeListIndex.getEntryByIndex() - Illegal physical index");
        }
        // Returns the stored entry itself. Its setters change this index without any new
        // validation.
        return (Entry)m_cEntry.get(r_nPhysicalIndex.getValue());
    }

    /**
     * Gets number of entries.
     *
     * @return number of entries
     */
    public Integer getNumberOfEntries()
    {
        return new Integer(m_cEntry.size());
    }

    /**
     *
     */
    public Type getType()
    {
        return Type.e_kGlobalAttributeListIndex;
    }

    /**
     *
     */
    public void serialize(
        Communicator r_cCommunicator)
    {
        CDLUtilities.ensureLegalCommunicator(r_cCommunicator);
        // Wire layout is type tag, version, count, then identifier and name per entry. The count
        // comes from the list size, so it always matches the number of pairs written.
        CDLUtilities.serializeEnumValue(r_cCommunicator, getType());
        getSerializationVersion().serialize(r_cCommunicator);
        getNumberOfEntries().serialize(r_cCommunicator);
        for (Iterator cEntryIterator = m_cEntry.iterator(); cEntryIterator.hasNext(); )
        {
            Entry   cEntry = (Entry)cEntryIterator.next();
            cEntry.getListIdentifier().serialize(r_cCommunicator);
            cEntry.getListName().serialize(r_cCommunicator);
        }
    }

    /**
     * Composes a string of the public members of this class.
     *
     * @return string object representing current instance
     */
    public java.lang.String toString()
    {
        StringBuffer   cBuffer = new StringBuffer();
        cBuffer.append(getType());
        cBuffer.append(" ");
        cBuffer.append(" ");
        cBuffer.append(getNumberOfEntries());
        for (Iterator cEntryIterator = m_cEntry.iterator(); cEntryIterator.hasNext(); )
        {
            Entry   cEntry = (Entry)cEntryIterator.next();
            cBuffer.append(" ");
            cBuffer.append(cEntry.getListIdentifier());
            cBuffer.append(" ");
            cBuffer.append(cEntry.getListName());
        }
        return cBuffer.toString();
    }

    /**
     * Ensures that size and array match.
     *
     * @param r_nNumberOfEntries specified size
     * @param r_ksaEntry specified array
     */
    private static void ensureLegalState(
        Integer r_nNumberOfEntries,
        Entry[] r_ksaEntry)
    {
        // Size is checked first so that isLegalArrayOfEntry does not throw its own exception for
        // it.
        if (!isLegalSize(r_nNumberOfEntries))
        {
            throw new IllegalArgumentException(
                "GlobalAttributeListIndex.ensureLegalState() - Illegal size");
        }
        if (!isLegalArrayOfEntry(r_nNumberOfEntries, r_ksaEntry))
        {
            throw new IllegalArgumentException(
                "GlobalAttributeListIndex.ensureLegalState() - Illegal array of entry");
        }
    }

    /**
     * Determines whether array and size match.
     *
     * @param r_nNumberOfEntries specified size
     * @param r_ksaEntry specified array
     *
     * @return true if array and size match, false otherwise
     */
    private static boolean isLegalArrayOfEntry(
        Integer r_nNumberOfEntries,
        Entry[] r_ksaEntry)
    {
        if (!isLegalSize(r_nNumberOfEntries))
        {
            throw new IllegalArgumentException(
                "GlobalAttributeListIndex.isLegalArrayOfEntry() - Illegal size");
        }
        // Size zero accepts a null or empty array. Any other size needs an array of exactly that
        // length. For example, size 2 with 3 entries is rejected.
        if (r_nNumberOfEntries.getValue() == 0)
        {
            return (r_ksaEntry == null || r_ksaEntry.length == 0);
        }
        else if (r_ksaEntry == null || r_ksaEntry.length != r_nNumberOfEntries.getValue())
        {
            return false;
        }
        for (int nEntry = 0; nEntry < r_ksaEntry.length; nEntry++)
        {
            if (!isLegalEntry(r_ksaEntry[nEntry]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Determines whether entry is legal.
     *
     * @param r_cEntry specified entry
     *
     * @return true if entry legal, false otherwise
     */
    private static boolean isLegalEntry(
        Entry r_cEntry)
    {
        return (r_cEntry != null) &&
               isLegalListIdentifier(r_cEntry.getListIdentifier()) &&
               isLegalListName(r_cEntry.getListName());
    }

    /**
     *
     */
    private static boolean isLegalListIdentifier(
        Integer r_nListIdentifier)
    {
        // Zero is a legal identifier; only null and negative values are rejected.
        return r_nListIdentifier != null && r_nListIdentifier.getValue() >= 0;
    }

    /**
     *
     */
    protected static boolean isLegalPhysicalIndex(
        Integer r_nNumberOfEntries,
        Integer r_nPhysicalIndex)
    {
        if (!isLegalSize(r_nNumberOfEntries))
        {
            throw new IllegalArgumentException(
                "GlobalAttributeListIndex.isLegalArrayOfEntry() - Illegal size");
        }
        // The upper bound is exclusive, so an index equal to the number of entries is illegal.
        return (r_nPhysicalIndex != null) && (r_nPhysicalIndex.getValue() >= 0) &&
               (r_nPhysicalIndex.getValue() < r_nNumberOfEntries.getValue());
    }

    /**
     * Determines whether the specified integer object is a legal size.
     *
     * @param r_nNumberOfEntries specified integer object
     *
     * @return true if legal size, false otherwise
     */
    private static boolean isLegalSize(
        Integer r_nNumberOfEntries)
    {
        // Zero is a legal size, and it represents an empty index.
        return (r_nNumberOfEntries != null) && (r_nNumberOfEntries.getValue() >= 0);
    }

    /**
     * Any string object is a legal name.
     *
     * @param r_sListName name to be checked
     *
     * @return true if string object legal, false otherwise
     */
    protected static boolean isLegalListName(
        String r_sListName)
    {
        return (r_sListName != null);
    }

    /**
     * Initialization.
     *
     * @param r_nSize specified size
     * @param r_ksaEntry specified array
     */
    private void initialize(
        Integer   r_nSize,
        Entry[] r_ksaEntry)
    {
        // check state
        ensureLegalState(r_nSize, r_ksaEntry);
        // store entries
        m_cEntry.clear();
        // The null guard is needed because a null array is legal when the size is zero.
        for (int nEntry = 0; r_ksaEntry != null && nEntry < r_ksaEntry.length; nEntry++)
        {
            Entry cEntry = r_ksaEntry[nEntry];
            // Entries are stored by reference, so later changes to an entry in the caller's array
            // show up in this index.
            m_cEntry.add(cEntry);
        }
    }

    /**
     * Gets serialization version.
     *
     * @return serialization version
     */
    private static final Integer getSerializationVersion()
    {
        return m_knGlobalAttributeListIndexSerializationVersion;
    }

    /**
     * Entries.
     *
     */
    private List      m_cEntry            = new ArrayList();
    private Integer   m_nSize;
    /**
     * Serialization versions.
     *
     */
    private static final Integer   m_knGlobalAttributeListIndexSerializationVersion = new Integer(0);
}
