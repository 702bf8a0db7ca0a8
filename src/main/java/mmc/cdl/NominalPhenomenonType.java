/*
 * Extends the phenomenon type data held by PhenomenonType with an ordered list of identifier/name
 * mappings and converts the whole object to and from a Communicator stream. The stream carries
 * this class's type tag and version, then the parent's fields via super.serialize, then the
 * mapping count and each identifier/name pair; deserialize reads them back in the same order.
 * Mappings are set through initialize or setPhenomenaMappings, and both validate with
 * areLegalPhenomenaMappings before touching the stored list. clone and equals handle the inherited
 * part through super and then copy or compare the mappings entry by entry, in order.
 */
package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;

import mmc.broker.Communicator;

/** 

<nominalPhenomenonType>
type
version
phenomenonType
numberOfPhenomenaMappings
phenomenaIdentifier[1] 
phenomenaName[1]
phenomenaIdentifier[2] 
phenomenaName[2]
...  
phenomenaIdentifier[n] 
phenomenaName[n]

Phenomena Identifier
::= Integer

Phenomenon Name
::= String

**/

public class NominalPhenomenonType
    extends PhenomenonType
{
    /**
     * Mutable pair of a phenomenon identifier and its name; entries placed in the mapping list are
     * stored by reference, so later setter calls change the stored mapping.
     */
    public static final class Entry {

        public void setPhenomenaIdentifier(final Integer rlId) { 
            m_nPhenomenaIdentifier = rlId;
        }

        public final Integer getPhenomenaIdentifier() {
            return m_nPhenomenaIdentifier;
        }

        public void setPhenomenaName(final String rsName) {
            m_sPhenomenaName = rsName;
        }

        public final String getPhenomenaName() {
            return m_sPhenomenaName;
        }

        /**
         * Starts with identifier 0 and an empty name, values that pass the mapping checks.
         */
        public Entry() { 
            m_nPhenomenaIdentifier = new Integer(0);
            m_sPhenomenaName       = new String();
        }

        /**
         * Stores through the setters, which keep the given references without copying them.
         */
        public Entry(final Integer nIdentifier,
                     final String  cName) {
            setPhenomenaIdentifier(nIdentifier);
            setPhenomenaName(cName);
        }

        private Integer m_nPhenomenaIdentifier;
        private String  m_sPhenomenaName;
    }

    /**
     * A null array with count 0 is the one case areLegalPhenomenaMappings accepts without an
     * array, so this starts with no mappings.
     */
    public NominalPhenomenonType() {
        initialize(new Integer(0), null);
    }

    /**
     * All descriptive fields and the four counted Integer arrays go to PhenomenonType; only the
     * last two arguments, the mapping count and mapping array, are handled here.
     */
    public NominalPhenomenonType(final Integer nMapId, 
                                 final String  sName,
                                 final String  sShortName,
                                 final String  sUnitName,
                                 final String  sUnitSymbol,
                                 final String  sDescription,      
                                 final Integer nCount1,
                                 final Integer[] cphenoTypes, 
                                 final Integer nCount2,
                                 final Integer[] cUnits, 
                                 final Integer nCount3,
                                 final Integer[] cPhenoLabels, 
                                 final Integer nCount4,
                                 final Integer[] cuLabels, 
                                 final Integer nPhenoMappingCount,      
                                 final Entry[] 
                                 phenomenaMappingArray) {
        // The parent is set up first, so the mapping validation below runs on an object whose
        // inherited fields are already in place.
        super(nMapId, 
              sName, 
              sShortName,
              sUnitName,
              sUnitSymbol,
              sDescription,
              nCount1,
              cphenoTypes, 
              nCount2,
              cUnits, 
              nCount3,
              cPhenoLabels, 
              nCount4,
              cuLabels);
        initialize(nPhenoMappingCount, phenomenaMappingArray);
    }

    public NominalPhenomenonType(final Communicator communicator) {
        deserialize(communicator);
    }

    private void initialize(final Integer nPhenoMappingCount,      
                            final Entry[] phenomenaMappingArray) {

        // Validation runs before the list is cleared, so a rejected call from deserialize leaves
        // the current mappings untouched.
        ensureLegalState(nPhenoMappingCount, phenomenaMappingArray);

        m_cPhenomenaMappings.clear();
        
        // Loops by the count rather than the array length; validation has made the two equal, or
        // the count 0 when the array is null, so the loop never reads past the array and skips a
        // null one.
        for (int nPhenoEntry = 0;
             nPhenoEntry < nPhenoMappingCount.getValue();
             nPhenoEntry++) {
            final Entry phenoEntry 
                = phenomenaMappingArray[nPhenoEntry];

            m_cPhenomenaMappings.add(phenoEntry);
        }
    }

    private static void ensureLegalState(final Integer nPhenoMappingCount,
                                         final Entry[] phenomenaMappingArray) {
        if (!areLegalPhenomenaMappings(nPhenoMappingCount,
                                       phenomenaMappingArray))
            throw new IllegalArgumentException
                ("NominalPhenomenonType.ensureLegalState()"
                 +" - Illegal mappings");
    }

    /**
     * Mapping rules: the count is non-null and not negative; with an array, its length equals the
     * count and each entry has a non-null, non-negative identifier and a non-null name; with no
     * array, the count must be 0.
     */
    private static boolean areLegalPhenomenaMappings(final Integer nPhenoMappingCount,
                                                     final Entry[] phenomenaMappingArray) {
        if (nPhenoMappingCount == null)
            return false;

        if (nPhenoMappingCount.getValue() <0)
            return false;

        // For example a count of 2 with an array of length 2 whose second identifier holds -1
        // fails at that entry, and a count of 1 with a null array fails in the else branch.
        if (phenomenaMappingArray != null) {
            if (nPhenoMappingCount.getValue() !=
                phenomenaMappingArray.length)
                return false;

            for (int nPhenoEntry = 0;
                 nPhenoEntry < phenomenaMappingArray.length;
                 nPhenoEntry++) {

                final Entry phenoEntry 
                    = phenomenaMappingArray[nPhenoEntry];
                
                final Integer lPhenomenaIdentifier
                    = phenoEntry.getPhenomenaIdentifier();
                
                if (lPhenomenaIdentifier == null)
                    return false;

                if (lPhenomenaIdentifier.getValue() < 0) 
                    return false;
                
                if (phenoEntry.getPhenomenaName() == null)
                    return false;
            }
        }
        else if (nPhenoMappingCount.getValue() != 0)
            return false;

        return true;
    }

    public Object clone() {
            
        final NominalPhenomenonType clone
            = (NominalPhenomenonType) super.clone();

        {
            try {
                // super.clone shares field references, so a new empty list of the same runtime
                // class replaces the shared one before the entries are copied in.
                clone.m_cPhenomenaMappings
                    = (java.util.ArrayList) 
                    m_cPhenomenaMappings.getClass().newInstance();
            }
            catch (IllegalAccessException uncaught) {
                // The reflection failures are checked exceptions, so they are rethrown as
                // IllegalStateException to keep clone free of a throws clause.
                throw new IllegalStateException
                    ("NominalPhenomenonType.clone()"
                     + " - Illegal access exception.");
            }
            catch (InstantiationException uncaught) {
                throw new IllegalStateException
                    ("NominalPhenomenonType.clone()"
                     + " - Instantiation exception.");
            }
        }

        // Each mapping is rebuilt from clones of its identifier and name, so changing an entry of
        // the clone does not change the original's entry.
        for (final Iterator rIter 
                 = m_cPhenomenaMappings.iterator();
             rIter.hasNext();) {
            final Entry entry 
                = (Entry) rIter.next();       

            final Integer clEntryPhenomenaId
                = (Integer) entry.getPhenomenaIdentifier().clone();

            final String clEntryPhenomenaName
                = (String)  entry.getPhenomenaName().clone();

            clone.m_cPhenomenaMappings
                .add(new Entry(clEntryPhenomenaId,
                               clEntryPhenomenaName));
        }
        return clone;
    }

    public boolean equals(Object candidate) {

        {
            if (this == candidate) 
                return true;
        }

        // The inherited fields are compared first by the parent, and a mismatch there ends the
        // check.
        if (!super.equals(candidate))
            return false;

        if (!(candidate instanceof NominalPhenomenonType))
            return false;

        final NominalPhenomenonType rNominalPhenomenonType
            = (NominalPhenomenonType) candidate;

        {
            if (!this.getType()
                .equals(rNominalPhenomenonType.getType()))
                return false;
        }

        // The sizes are compared before the indexed loop, so get on the candidate's list stays in
        // range.
        if (m_cPhenomenaMappings.size() 
            != rNominalPhenomenonType.m_cPhenomenaMappings.size())
            return false;

        // Compares mappings position by position; the same pairs in a different order make the
        // objects unequal.
        for (int nPhenoEntry = 0;nPhenoEntry < m_cPhenomenaMappings.size();
             nPhenoEntry++) {
            final Entry entry 
                =(Entry) m_cPhenomenaMappings.get(nPhenoEntry);       
            
            final Entry candMap 
                =(Entry) rNominalPhenomenonType.m_cPhenomenaMappings.get(nPhenoEntry);       
            
            if (!entry.getPhenomenaIdentifier()
                .equals(candMap.getPhenomenaIdentifier()))
                return false;

            if (!entry.getPhenomenaName()
                .equals(candMap.getPhenomenaName()))
                return false;
        }
        return true;
    }

    public Type getType() {
        return Type.e_kNominalPhenomenonType;
    }         

    /**
     * The reads below follow the serialized layout: type tag, version, the parent's fields, the
     * mapping count, then each identifier and name.
     */
    public void deserialize(final Communicator communicator) {

        CDLUtilities.ensureLegalCommunicator
            (communicator);

        CDLUtilities.ensureLegalSerializationTypeFromCommunicator
            (communicator, getType());

        {
            // The stream version is read and checked against version 0; its value does not change
            // how the rest of the stream is read.
            final Integer rSerializationVersion
                = CDLUtilities.ensureLegalSerializationVersionFromCommunicator
                (communicator, getSerializationVersion());

            {
                /*----------------------------------------------------------------
                  The serialization version is not used in this
                  implementation.
                */
                
                rSerializationVersion.getValue();
            }
        }
        
        {
            // Reads the inherited fields at the point in the stream where serialize wrote them
            // with super.serialize, between the version and the mapping count.
            super.deserialize(communicator);
        }
        
        // The count says how many identifier/name pairs follow; each pair is read identifier
        // first, then name.
        final Integer rPhenomenaMappingCount
            = new Integer(communicator);

        final java.util.List rPhenomenaMappingList
            = new java.util.ArrayList();
        
        for (int nIndex = 0;
             nIndex < rPhenomenaMappingCount.getValue();
             nIndex++) {
            final Integer rPhenomenaIdentifier
                = new Integer(communicator);

            final String rPhenomenaName
                = new String(communicator);

            rPhenomenaMappingList.add(new Entry(rPhenomenaIdentifier,
                                                rPhenomenaName));
        }

        final Entry[] rPhenomenaMappingArray
            = (Entry[]) rPhenomenaMappingList
            .toArray(new Entry[rPhenomenaMappingList.size()]);

        // Passing the read count with the built array lets initialize validate them before the
        // current mappings are replaced.
        initialize(rPhenomenaMappingCount, 
                   rPhenomenaMappingArray);
    }

    /**
     * The write order is type tag, version, parent's fields, mapping count, then each identifier
     * followed by its name; it must stay in step with deserialize.
     */
    public void serialize(final Communicator communicator) {

        CDLUtilities.ensureLegalCommunicator
            (communicator);

        CDLUtilities.serializeEnumValue
            (communicator, getType());

        getSerializationVersion().serialize
            (communicator);

        super.serialize(communicator);

        // The count is taken from the list size at write time, so it always equals the number of
        // pairs written after it.
        new Integer(m_cPhenomenaMappings.size())
            .serialize(communicator);

        for (final Iterator rIter 
                 = m_cPhenomenaMappings.iterator();
             rIter.hasNext();) {

            final Entry entry 
                = (Entry) rIter.next();

            {
                entry.getPhenomenaIdentifier()
                    .serialize(communicator);
            }

            {
                entry.getPhenomenaName()
                    .serialize(communicator);
            }
        }
    }

    /**
     * Produces the type, the parent's text, the mapping count, then each identifier and name,
     * appending a single space after each of the type, the count, each identifier and each name.
     */
    public java.lang.String toString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(getType());
        buffer.append(" ");
        buffer.append(super.toString());
        buffer.append(new Integer(m_cPhenomenaMappings.size()));
        buffer.append(" ");
        for (final Iterator rIter = m_cPhenomenaMappings.iterator();
             rIter.hasNext();) {
            final Entry entry 
                = (Entry) rIter.next();

            buffer.append(entry.getPhenomenaIdentifier());
            buffer.append(" ");
            buffer.append(entry.getPhenomenaName());
            buffer.append(" ");
        }
        return buffer.toString();
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public final java.util.List getPhenomenaMappings() {
        return m_cPhenomenaMappings;
    }

    /**
     * Copies the list into an Entry array so the same checks as initialize can run on it; an
     * element that is not an Entry makes toArray throw ArrayStoreException.
     */
    public void setPhenomenaMappings(final java.util.List cPhenoMappings) {

        if (!areLegalPhenomenaMappings(new Integer(cPhenoMappings.size()), 
                                       (Entry[])
                                       cPhenoMappings.toArray(new Entry[cPhenoMappings.size()])))
            throw new IllegalArgumentException
                ("NominalPhenomenonType.setPhenomenaMappings()"
                 + " -Illegal mappings");
        // If the caller passes back the stored list itself, clearing it first would empty the
        // source as well and leave no mappings, so that case is skipped.
        if (cPhenoMappings != m_cPhenomenaMappings) {

            m_cPhenomenaMappings.clear();
            // Copies the references into the existing list object, so a list obtained earlier from
            // getPhenomenaMappings sees the new mappings.
            m_cPhenomenaMappings.addAll(cPhenoMappings);
        }
   }

    private static final Integer getSerializationVersion() {
        return m_knSerializationVersion;
    }

    /**
     * Declared as an ArrayList so clone can create a fresh instance of its class through
     * reflection.
     */
    private java.util.ArrayList m_cPhenomenaMappings 
        = new java.util.ArrayList();  /* Phenomena identifier/name mappings. */

    /**
     * Version 0 is written by serialize and passed to the version check in deserialize.
     */
    private static final Integer m_knSerializationVersion = new Integer(0x0);
}
