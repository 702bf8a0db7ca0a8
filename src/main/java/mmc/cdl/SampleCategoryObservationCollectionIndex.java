/*
 * Keeps an ordered list of observation identifier and name pairs, held as Entry objects, and moves
 * it to and from a Communicator. Construction and deserialize both go through initialize, which
 * checks the claimed size against the entries array and only then replaces the list contents. The
 * stream format is the type tag, the version, an entry count, then each entry's identifier
 * followed by its name; serialize and deserialize must keep that order in step. Entries are looked
 * up by zero-based position, and equality depends on entry order.
 */
package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;

import mmc.broker.Communicator;

public final class SampleCategoryObservationCollectionIndex
    extends AbstractDataType
{
    private static final Integer m_knSerializationVersion = new Integer(0);
    
    /**
     * Holds the Entry objects in insertion order. Each constructor creates this list before
     * calling initialize or deserialize, because initialize calls clear() on it.
     */
    private java.util.List m_cEntry;
    private Integer m_nSize;
    
    public SampleCategoryObservationCollectionIndex()
    {
        m_cEntry = new ArrayList();
        // A null entries array passes isLegalArrayOfEntry only when the size value is 0.
        initialize(new Integer(), null);
    }
    
    public SampleCategoryObservationCollectionIndex(Communicator cCommunicator)
    {
        m_cEntry = new ArrayList();
        deserialize(cCommunicator);
    }
    
    public SampleCategoryObservationCollectionIndex(Integer n, Entry[] ac)
    {
        m_cEntry = new ArrayList();
        initialize(n, ac);
    }

    public Object clone()
    {
        SampleCategoryObservationCollectionIndex cClone =
            (SampleCategoryObservationCollectionIndex) super.clone();
        Iterator cIterator;

        cIterator = m_cEntry.iterator();
        try {
            // The copy's list is a new instance of the same list class, created by reflection and
            // filled below; reflection failures are turned into IllegalStateException.
            cClone.m_cEntry = (java.util.List) m_cEntry.getClass().newInstance();
        }
        catch (IllegalAccessException cException) {
            throw new IllegalStateException("SampleCategoryObservationCollectionIndex.clone() - Illegal access exception.");
        }
        catch (InstantiationException cException) {
            throw new IllegalStateException("SampleCategoryObservationCollectionIndex.clone() - Instantiation exception.");
        }
        // Each entry is rebuilt as a new Entry from the clone() results of its identifier and
        // name, so the copy holds none of the original Entry objects. A null identifier or name
        // here would throw NullPointerException.
        for (Iterator i = cIterator; i.hasNext(); ) {
          Entry cEntry = (Entry)i.next();

          Integer identifier = cEntry.getObservationIdentifier();
          identifier = (Integer) identifier.clone();
          String name = cEntry.getObservationName();
          name = (String) name.clone();
          cClone.m_cEntry.add(new Entry(identifier, name));
        }
        
        return(cClone);
    }
    
    public void deserialize(Communicator cCommunicator)
    {
        CDLUtilities.ensureLegalCommunicator(cCommunicator);
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(cCommunicator, getType());
        
        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(cCommunicator, getSerializationVersion()).getValue();

        Integer n;
        Entry[] ac;
        
        n = new Integer(cCommunicator);
        // The count is checked before the loop so that a negative count fails with its own
        // message; otherwise the loop would silently read nothing.
        if(isLegalSize(n) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollectionIndex.deserialize() - Illegal size"));
        }
        java.util.List cEntries = new ArrayList();
        // Each entry is read as an identifier and then a name, matching serialize; a count of 2
        // reads Integer, String, Integer, String.
        for(int i = 0, nCount = n.getValue(); i < nCount; i++)
        {
            Integer nIdentifier;
            String sName;
            
            nIdentifier = new Integer(cCommunicator);
            sName = new String(cCommunicator);
            cEntries.add(new Entry(nIdentifier, sName));
        }
        // The entries are put into an array so initialize can check them with isLegalArrayOfEntry;
        // a negative identifier in any entry rejects the whole index.
        ac = (Entry[]) cEntries.toArray(new Entry[cEntries.size()]);
        initialize(n, ac);
    }
    
    /**
     * Entries are compared position by position, so the same pairs in a different order are
     * unequal. For example, (1,a),(2,b) against (2,b),(1,a) returns false at position 0.
     */
    public boolean equals(Object o)
    {
        if(this == o) return(true);
        if(super.equals(o) == false) return(false);
        if(o instanceof SampleCategoryObservationCollectionIndex == false) return(false);
        
        SampleCategoryObservationCollectionIndex cIndex;
        
        cIndex = (SampleCategoryObservationCollectionIndex) o;
        if(m_cEntry.size() != cIndex.m_cEntry.size()) return(false);
        for(int i = 0, n = m_cEntry.size(); i < n; i++)
        {
            Entry first;
            Entry second;
            
            first = (Entry) m_cEntry.get(i);
            second = (Entry) cIndex.m_cEntry.get(i);
            if(first.getObservationIdentifier().equals(second.getObservationIdentifier()) == false) return(false);
            if(first.getObservationName().equals(second.getObservationName()) == false) return(false);
        }
        return(true);
    }
    
    public Entry getEntryByIndex(Integer n)
    {
        // Valid positions run from 0 to size - 1. With 3 entries, positions 0 to 2 return an
        // entry, while 3 or -1 throw IllegalArgumentException.
        if(isLegalPhysicalIndex(getNumberOfEntries(), n) == false)
        {
            throw(new IllegalArgumentException("SampleCategoryObservationCollectionIndex.getEntryByIndex() - Illegal physical index"));
        }
        return((Entry) m_cEntry.get(n.getValue()));
    }
    
    public Integer getNumberOfEntries()
    {
        // Derived from the list on each call, so it always matches the entries actually held.
        return(new Integer(m_cEntry.size()));
    }
    
    public Type getType()
    {
        return(Type.e_kSampleCategoryObservationCollectionIndex);
    }
    
    public void serialize(Communicator cCommunicator)
    {
        CDLUtilities.ensureLegalCommunicator(cCommunicator);
        CDLUtilities.serializeEnumValue(cCommunicator, getType());
        getSerializationVersion().serialize(cCommunicator);
        
        // The count is written before the pairs so deserialize knows how many identifier and name
        // pairs to read.
        getNumberOfEntries().serialize(cCommunicator);
        for(Iterator cIterator = m_cEntry.iterator(); cIterator.hasNext();)
        {
            Entry cEntry;
            
            cEntry = (Entry) cIterator.next();
            cEntry.getObservationIdentifier().serialize(cCommunicator);
            cEntry.getObservationName().serialize(cCommunicator);
        }
    }
    
    public java.lang.String toString()
    {
        StringBuffer cBuffer = new StringBuffer();
        
        cBuffer.append(getType());
        cBuffer.append(' ');
        cBuffer.append(getNumberOfEntries());
        for(Iterator cIterator = m_cEntry.iterator(); cIterator.hasNext();)
        {
            Entry cEntry;
            
            cEntry = (Entry) cIterator.next();
            cBuffer.append(' ');
            cBuffer.append(cEntry.getObservationIdentifier());
            cBuffer.append(' ');
            cBuffer.append(cEntry.getObservationName());
        }
        return(cBuffer.toString());
    }
    
    private static void ensureLegalState(Integer n, Entry[] ac)
    {
        // The size is checked first, so a null or negative size is reported as an illegal size
        // rather than as an illegal array.
        if(isLegalSize(n) == false) throw(new IllegalArgumentException("SampleCategoryObservationCollectionIndex.ensureLegalState() - Illegal size"));
        if(isLegalArrayOfEntry(n, ac) == false) throw(new IllegalArgumentException("SampleCategoryObservationCollectionIndex.ensureLegalState() - Illegal array of entry"));
    }
    
    private static boolean isLegalArrayOfEntry(Integer n, Entry[] ac)
    {
        if(isLegalSize(n) == false) throw(new IllegalArgumentException("SampleCategoryObservationCollectionIndex.isLegalArrayOfEntry() - Illegal size"));
        
        // With size 0, a null or empty array is accepted and any other array is rejected.
        // Otherwise the array must be non-null, have exactly the size as its length and hold only
        // legal entries. For example, size 2 with a length-3 array fails, and size 2 with
        // identifiers 0 and 5 passes.
        if(n.getValue() == 0)
        {
            if((ac == null) || (ac.length == 0)) return(true);
            return(false);
        }
        
        if(ac == null) return(false);
        if(ac.length != n.getValue()) return(false);
        for(int i = 0; i < ac.length; i++)
        {
            if(isLegalEntry(ac[i]) == false) return(false);
        }
        
        return(true);
    }
    
    private static boolean isLegalEntry(Entry c)
    {
        if(c == null) return(false);
        if(isLegalObservationIdentifier(c.getObservationIdentifier()) == false) return(false);
        if(isLegalObservationName(c.getObservationName()) == false) return(false);
        
        return(true);
    }
    
    private static boolean isLegalObservationIdentifier(Integer n)
    {
        if(n == null) return(false);
        if(n.getValue() < 0) return(false);
        return(true);
    }
    
    protected static boolean isLegalPhysicalIndex(Integer nSize, Integer n)
    {
        // An illegal size throws rather than returning false; only a bad position makes this
        // return false.
        if(isLegalSize(nSize) == false) throw(new IllegalArgumentException("SampleCategoryObservationCollectionIndex.isLegalArrayOfEntry() - Illegal size"));
        if(n == null) return(false);
        if(n.getValue() < 0) return(false);
        if(n.getValue() >= nSize.getValue()) return(false);
        return(true);
    }
    
    private static boolean isLegalSize(Integer n)
    {
        if(n == null) return(false);
        if(n.getValue() < 0) return(false);
        return(true);
    }
    
    protected static boolean isLegalObservationName(String s)
    {
        if(s == null) return(false);
        return(true);
    }
    
    private void initialize(Integer n, Entry[] ac)
    {
        // Validation runs before clear(), so a rejected array leaves the current entries in place.
        ensureLegalState(n, ac);
        m_cEntry.clear();
        if(ac != null)
        {
            // The given Entry objects are stored by reference, so later calls to their setters
            // change what this index holds.
            for(int i = 0; i < ac.length; i++) m_cEntry.add(ac[i]);
        }
    }

    private static final Integer getSerializationVersion()
    {
        return(m_knSerializationVersion);
    }
    
    /**
     * A plain holder that does no checking itself. Its values are validated only when entries pass
     * through the index's initialize, so setter calls on an entry already in an index are not
     * checked.
     */
    public final static class Entry
    {
        private Integer m_nObservationIdentifier;
        private String m_sObservationName;
        
        /**
         * Leaves both fields null, which isLegalEntry rejects until both are set.
         */
        public Entry()
        {
        }
        
        public Entry(Integer nObservationIdentifier, String sObservationName)
        {
            setObservationIdentifier(nObservationIdentifier);
            setObservationName(sObservationName);
        }
        
        public void setObservationIdentifier(Integer n)
        {
            m_nObservationIdentifier = n;
        }
        
        public final Integer getObservationIdentifier()
        {
            return(this.m_nObservationIdentifier);
        }
        
        public void setObservationName(String s)
        {
            m_sObservationName = s;
        }
        
        public final String getObservationName()
        {
            return(this.m_sObservationName);
        }
    }
}
