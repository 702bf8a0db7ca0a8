/*
 * Holds an ordered list of identifier/name pairs and converts it to and from a Communicator stream
 * in the layout given in the class comment. The array constructor and deserialize both set the
 * entries through initialize, which checks the count against the array before replacing the list
 * contents. serialize writes the type tag, the version, the entry count and then each identifier
 * followed by its name; deserialize reads the same fields in the same order, so the two must be
 * changed together. clone and equals walk the same list entry by entry, in order.
 */
package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;

import mmc.broker.Communicator;

/**
   <index>
   Type    type
   Integer serializationVersion
   Integer numberOfEntries
   Entry[numberOfEntries]

   Entry
   ::= Integer identifier
       String  name

**/

public final class Index extends AbstractDataType {

    /**
     * Mutable pair of an identifier and a name; the setters replace the stored references, and an
     * entry placed in an Index is not copied, so changing it later changes the Index too.
     */
    public static final class Entry {

        public Entry(final Integer nIdentifier,
                     final String  rName) {
            m_rIdentifier = nIdentifier;
            m_rName = rName;
        }

        public Integer getIdentifier() {
            return m_rIdentifier;
        }

        public String getName() {
            return m_rName;
        }

        public void setIdentifier(Integer nIdentifier) {
            m_rIdentifier = nIdentifier;
        }

        public void setName(String rName) {
            m_rName = rName;
        }

        /**
         * Builds an entry whose identifier holds 0, because the no-argument Integer leaves its int
         * field at its default, and whose name is a new empty String.
         */
        public Entry() {
            this (new Integer(), new String());
        }

        private Integer m_rIdentifier;
        private String  m_rName;
    }

    /**
     * The count and the array must agree; any IllegalArgumentException from validation comes out
     * of initialize before any entry is stored.
     */
    public Index(final Integer     rNumberOfEntriesTemplate,
                 final Entry[]rEntryArrayTemplate)
        throws IllegalArgumentException {
        initialize(rNumberOfEntriesTemplate, rEntryArrayTemplate);
    }

    private void initialize(final Integer    rNumberOfEntriesTemplate,
                            final Entry[] rEntryArrayTemplate) {
        // Validation runs before the list is cleared, so a rejected call from deserialize leaves
        // the existing entries untouched.
        ensureLegalState(rNumberOfEntriesTemplate, rEntryArrayTemplate);
        m_rEntryList.clear();
        // Copies references in array order; the position of each entry in the list is the index
        // used later by getEntry.
        for (int iEntryIndex = 0; iEntryIndex != rEntryArrayTemplate.length; iEntryIndex++) {
            m_rEntryList.add(rEntryArrayTemplate[iEntryIndex]);
        }
    }

    private static void ensureLegalState(final Integer    rNumberOfEntriesTemplate,
                                         final Entry[] rEntryArrayTemplate) {
        CDLUtilities
            .ensureLegalArray(rNumberOfEntriesTemplate,
                              rEntryArrayTemplate);
    }

    public Index()
        throws IllegalArgumentException {
        // An empty index: a zero-valued Integer as the count together with a zero-length array, so
        // the count and the array length agree.
        this(new Integer(), new Entry[0]);
    }

    public Index(final Communicator communicator) {
        deserialize(communicator);
    }

    /**
     * Version 0 is written by serialize and passed to the version check in deserialize.
     */
    private static final Integer m_knSerializationVersion = new Integer(0);

    private static final Integer getSerializationVersion() {
        return m_knSerializationVersion;
    }

    public Object clone() {
        final Index rIndex = (Index) super.clone();

        // super.clone copies field references, so without a new list the clone and the original
        // would share one list and changes to either would show in both.
        rIndex.m_rEntryList = new ArrayList();
        {
            for (final Iterator rIter = m_rEntryList.iterator();
                 rIter.hasNext();) {
                final Entry rEntry = (Entry) rIter.next();

                // Each entry is rebuilt from clones of its identifier and name, so later setter
                // calls on one copy's entries do not touch the other's.
                rIndex.m_rEntryList.add
                    (new Entry((Integer) rEntry.getIdentifier().clone(),
                               (String)  rEntry.getName().clone()));
            }
        }
        return rIndex;
    }

    public boolean equals(Object candidate) {
        {
            /*----------------------------------------------------------------
              If they're the same object, they must be equal...
            */

            if (this == candidate) return true;
        }

        if (!super.equals(candidate))
            return false;

        {
            /*----------------------------------------------------------------
              If it's not an instance of this class, they can't be
              equal...
            */

            if (!(candidate instanceof Index))
                return false;
        }

        final Index rIndex
            = (Index) candidate;
        {
            /*----------------------------------------------------------------
              If the candidate's type specifier does not match ours,
              we're done...
            */

            if (!this.getType()
                .equals(rIndex.getType()))
                return false;
        }

        {
            /*----------------------------------------------------------------
              If the number of keys don't match,
              we're done...
            */
            if (m_rEntryList.size() != rIndex.m_rEntryList.size())
                return false;
        }

        {
            /*----------------------------------------------------------------
              If the index data does not match,
              we're done...
            */
            final Iterator rOtherIter
                = rIndex.m_rEntryList.iterator();

            // Both iterators advance together; the size check above guarantees rOtherIter has an
            // element for every element of rIter, and a mismatch in either field at any position
            // makes the indexes unequal, so the same pairs in a different order do not compare
            // equal.
            for (final Iterator rIter = m_rEntryList.iterator();
                 rIter.hasNext();) {
                final Entry rEntry
                    = (Entry) rIter.next();

                final Entry rOtherEntry
                    = (Entry) rOtherIter.next();
                {
                    if (!rEntry
                        .getIdentifier()
                        .equals(rOtherEntry.getIdentifier()))
                        return false;
                }
                {
                    if (!rEntry
                        .getName()
                        .equals(rOtherEntry.getName()))
                        return false;
                }
            }
        }

        return true;

    }

    public void deserialize(final Communicator communicator) {
        CDLUtilities.ensureLegalCommunicator
            (communicator);

        CDLUtilities.ensureLegalSerializationTypeFromCommunicator
            (communicator, getType());

        // The stream version is read and checked against version 0 here; its value does not change
        // how the rest of the stream is read.
        final Integer rSerializationVersion
            = CDLUtilities.ensureLegalSerializationVersionFromCommunicator
            (communicator, getSerializationVersion());

        {
            /*----------------------------------------------------------------
              The serialization version is not used yet.
            */
            rSerializationVersion.getValue();
        }

        // The count is read before any entry because the stream layout puts it first; it decides
        // how many identifier/name pairs follow.
        final Integer rNumberOfEntries
            = new Integer(communicator);

        final int             nNumberOfEntries
            = rNumberOfEntries.getValue();

        final java.util.List rEntryList
            = new ArrayList();

        // Each pair is read identifier first, then name, matching the order serialize writes them.
        for (int iIndex = 0;
             iIndex < nNumberOfEntries;
             iIndex++) {
            final Integer rIdentifier
                = new Integer(communicator);
            final String  rName
                = new String(communicator);

            rEntryList.add(new Entry(rIdentifier,
                                     rName));
        }

        final Entry[]  rEntryArray
            = (Entry[]) rEntryList.toArray(new Entry[rEntryList.size()]);

        // Passing the read count along with the built array lets initialize check them again
        // before the current entries are replaced.
        initialize(rNumberOfEntries, rEntryArray);
    }

    public Type getType() {
        return Type.e_kIndex;
    }

    public Integer getNumberOfEntries() {
        // Built from the list size on each call, so it is always current and a caller changing the
        // returned Integer does not affect the index.
        return new Integer(m_rEntryList.size());
    }

    public Entry getEntry(final Integer nEntryIndex) {

        // The index is checked against the current entry count before the list lookup.
        CDLUtilities
            .ensureLegalIndex(getNumberOfEntries(),
                              nEntryIndex);

        return (Entry) m_rEntryList.get(nEntryIndex.getValue());
    }

    /**
     * Produces the type, the entry count, then for each entry its identifier and name, all
     * separated by single spaces; for two entries that gives the type text followed by "2" and
     * four more fields.
     */
    public java.lang.String toString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(getType());
        buffer.append(' ');
        buffer.append(getNumberOfEntries());
        for (final Iterator rIter = m_rEntryList.iterator();
             rIter.hasNext();) {
            final Entry rEntry
                = (Entry) rIter.next();

            buffer.append(' ');
            buffer.append(rEntry.getIdentifier());
            buffer.append(' ');
            buffer.append(rEntry.getName());
        }
        return buffer.toString();
    }

    /**
     * The write order is type tag, version, count, then identifier and name for each entry; it
     * must stay in step with deserialize.
     */
    public void serialize(final Communicator communicator) {
        CDLUtilities.ensureLegalCommunicator
            (communicator);

        CDLUtilities.serializeEnumValue
            (communicator, getType());

        getSerializationVersion().serialize
            (communicator);

        getNumberOfEntries().serialize
            (communicator);
        for (final Iterator rIter = m_rEntryList.iterator();
             rIter.hasNext();) {
            final Entry rEntry
                = (Entry) rIter.next();

            rEntry.getIdentifier().serialize
                (communicator);
            rEntry.getName().serialize
                (communicator);
        }
    }

    private java.util.List m_rEntryList = new ArrayList();
}
