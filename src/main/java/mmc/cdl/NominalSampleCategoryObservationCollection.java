/*
 * Holds a sorted mapping from non-negative sample keys to non-null phenomenon keys, both of this
 * package's Integer type, on top of the fields kept by SampleCategoryObservationCollection. The
 * constructors and deserialize all fill it through initialize, which checks a declared size
 * against an entry array before clearing and refilling the map. serialize writes a type tag, a
 * serialization version, the superclass fields, the entry count and then each key and value;
 * deserialize reads the same sequence back, checking the tag and version first. Single entries are
 * added and read through setSampleObservation and getSampleObservation.
 */
package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;

import mmc.broker.Communicator;
import mmc.util.MapEntry;

public class NominalSampleCategoryObservationCollection extends SampleCategoryObservationCollection {
    
// Construction
public
NominalSampleCategoryObservationCollection() {
    // Size zero with a null array passes isLegalArrayOfEntry, so the map starts empty.
    initialize(
        new Integer(0),
        (Entry[])null);
}
public
NominalSampleCategoryObservationCollection(
    Integer identifier,
    Integer parentIdentifier,
    Integer typeIdentifier,
    Integer ownerIdentifier,
    String name,
    String title,
    String description,
    String label,
    String note,
    Integer size,
    Entry[] initialValues)
{
    super(
        identifier,
        parentIdentifier,
        typeIdentifier,
        ownerIdentifier,
        name,
        title,
        description,
        label,
        note);
    // Superclass fields are set first; initialize then throws IllegalArgumentException if
    // initialValues disagrees with size, for example size 2 with a three-entry array.
    initialize(
        size,
        initialValues);
}
public
NominalSampleCategoryObservationCollection(Communicator communicator) {
    // All state, superclass fields included, is read from the stream in the order serialize writes
    // it.
    deserialize(communicator);
}

// Cloneable implementation
public Object
clone() {
    NominalSampleCategoryObservationCollection newCollection = (NominalSampleCategoryObservationCollection)super.clone();
    try {
        // Gives the copy a fresh empty map of the same class, so puts on the copy cannot land in
        // this object's map.
        newCollection.m_cSampleIdentifierToPhenomenaKeyMapping = (SortedMap)m_cSampleIdentifierToPhenomenaKeyMapping.getClass().newInstance();
    } catch (IllegalAccessException e) {
        throw new IllegalStateException("This should never happen");
    } catch (InstantiationException e) {
        throw new IllegalStateException("This should never happen");
    }
    for (Iterator mapIt=m_cSampleIdentifierToPhenomenaKeyMapping.entrySet().iterator();mapIt.hasNext();) {
        Entry entry = (Entry)mapIt.next();
        Integer key = (Integer)entry.getKey();
        Integer value = (Integer)entry.getValue();
        // Each key and value is cloned and re-added through setSampleObservation, which checks
        // both again.
        newCollection.setSampleObservation(
            (Integer)key.clone(),
            (Integer)value.clone());
    }
    return newCollection;
}

// From Serializable
public void
deserialize(Communicator communicator) {
    CDLUtilities.ensureLegalCommunicator(communicator);
    CDLUtilities.ensureLegalSerializationTypeFromCommunicator(
        communicator,
        getType());
    // The version read from the stream is checked against this class's version; the returned value
    // is not kept.
    CDLUtilities.ensureLegalSerializationVersionFromCommunicator(
        communicator,
        getSerializationVersion()).
            getValue();
    super.deserialize(communicator);
    Integer size = new Integer(communicator);
    // Rejects a negative count from the stream before any pairs are read.
    if (!isLegalSize(size)) { throw new IllegalArgumentException("Illegal size"); }
    ArrayList entryList = new ArrayList();
    // Reads size pairs, key before value, matching the order serialize writes them.
    for (int entryIndex=0; entryIndex<size.getValue(); entryIndex++) {
        Integer key = new Integer(communicator);
        Integer value = new Integer(communicator);
        entryList.add((Entry)new MapEntry(
            key,
            value));
    }
    Entry[] entryArray = (Entry[])entryList.toArray(new Entry[entryList.size()]);
    // Replaces any current entries; if a key repeats in the stream, the last value wins, so the
    // map can hold fewer than size entries.
    initialize(
        size,
        entryArray);
}

// From Object
public boolean
equals(Object object) {
    if (this == object) { return true; }
    // After the superclass comparison, only the type tag and the full key-to-value map decide
    // equality.
    if (!super.equals(object)) { return false; }
    if (!(object instanceof NominalSampleCategoryObservationCollection)) { return false; }

    NominalSampleCategoryObservationCollection nominalSampleCategoryObservationCollection = (NominalSampleCategoryObservationCollection)object;
    if (!
        getType().equals(
            nominalSampleCategoryObservationCollection.getType())) 
    {
        return false;
    }
    if (!m_cSampleIdentifierToPhenomenaKeyMapping.equals(nominalSampleCategoryObservationCollection.m_cSampleIdentifierToPhenomenaKeyMapping)) {
        return false;
    }
    return true;
}

// From SampleCategoryObservation
public Type
getType() {
    return(Type.e_kNominalSampleCategoryObservationCollection);
}

// From Serializable
public void
serialize(Communicator communicator) {
    CDLUtilities.ensureLegalCommunicator(communicator);
    CDLUtilities.serializeEnumValue(
        communicator,
        getType());
    getSerializationVersion().
        serialize(communicator);
    super.serialize(communicator);
    (new Integer(m_cSampleIdentifierToPhenomenaKeyMapping.size())).
        serialize(communicator);
    // The TreeMap hands out entries in ascending key order, so equal maps write the same sequence.
    for (Iterator mapIt=m_cSampleIdentifierToPhenomenaKeyMapping.entrySet().iterator();mapIt.hasNext();) {
        Entry entry = (Entry)mapIt.next();
        ((Integer)entry.getKey()).
                serialize(communicator);
        ((Integer)entry.getValue()).
                serialize(communicator);
    }
}

// From Object
public java.lang.String
toString() {
    // Builds the type, the entry count and the map's own string form, separated by single spaces.
    StringBuffer buffer = new StringBuffer();
    buffer.append(getType());
    buffer.append(" ");
    buffer.append(new Integer(m_cSampleIdentifierToPhenomenaKeyMapping.size()));
    buffer.append(" ");
    buffer.append(m_cSampleIdentifierToPhenomenaKeyMapping);
    return(buffer.toString());
}

// Validities / rights
private static void
ensureLegalState(
    Integer size,
    Entry[] entryArray)
{
    if (!isLegalSize(size)) { throw new IllegalArgumentException("Illegal size"); }
    if (!isLegalArrayOfEntry(
        size,
        entryArray))
    {
        throw new IllegalArgumentException("Illegal array of entry");
    }
}
private static boolean
isLegalArrayOfEntry(
    Integer size,
    Entry[] entryArray)
{
    // Size zero accepts only a null or empty array; any other size needs an array of exactly that
    // length in which every entry passes isLegalEntry. For example, size 3 with a null array, or
    // with two entries, returns false.
    if (!isLegalSize(size)) { throw new IllegalArgumentException("Illegal size"); }
    if (size.getValue() == 0) {
        return(
            entryArray == null ||
            entryArray.length == 0);
    } else if (
        entryArray == null ||
        entryArray.length != size.getValue())
    {
    } else {
        for (int entryIndex=0; entryIndex<entryArray.length; entryIndex++) {
            if (!isLegalEntry(entryArray[entryIndex])) {
                return(false);
            }
        }
        return(true);
    }
    return(false);
}
private static boolean
isLegalEntry(Entry entry) {
    if (entry == null) { return(false); }
    
    Object key = entry.getKey();
    // The key must be this package's Integer and non-negative; a key of another class fails the
    // instanceof test before the cast is reached.
    if (!(key instanceof Integer) ||
        !isLegalKey(
            (Integer)key))
    {
        return(false);
    }

    Object value = entry.getValue();
    if (!(value instanceof Integer) ||
        !isLegalValue(
            (Integer)value))
    {
        return(false);
    }

    return(true);
}
private static boolean
isLegalKey(Integer valueAsInteger) {
    // Zero is a legal key; negative values are not.
    return(valueAsInteger != null &&
           valueAsInteger.getValue() >= 0);
}
private static boolean
isLegalSize(Integer size) {
    return(
        size != null &&
        0 <= size.getValue());
}
protected static boolean
isLegalValue(Integer value) {
    // Only null is rejected, so any phenomenon key value is accepted.
    return(value != null);
}

// Utilities
private void
initialize(
    Integer size,
    Entry[] entryArray)
{
    ensureLegalState(
        size,
        entryArray);
    // Cleared only after validation passes, so a rejected call leaves the existing entries
    // untouched.
    m_cSampleIdentifierToPhenomenaKeyMapping.clear();
    if (entryArray == null) {
    } else {
        for (int entryIndex=0; entryIndex<entryArray.length; entryIndex++) {
            m_cSampleIdentifierToPhenomenaKeyMapping.put(
                entryArray[entryIndex].getKey(),
                entryArray[entryIndex].getValue());
        }
    }
}

// Observations
public void
setSampleObservation(
    Integer sampleKey,
    Integer phenomenonTypeKey)
{
    // An existing entry for the same sample key is overwritten.
    if (!isLegalKey(sampleKey)) { throw new IllegalArgumentException("Illegal key"); }
    if (!isLegalValue(phenomenonTypeKey)) { throw new IllegalArgumentException("Illegal value"); }
    m_cSampleIdentifierToPhenomenaKeyMapping.put(
        sampleKey,
        phenomenonTypeKey);
}

public Integer
getSampleObservation(Integer sampleKey) {
    if (!isLegalKey(sampleKey)) { throw new IllegalArgumentException("Illegal key"); }
    // Returns null when no observation is stored for the key.
    return(
        (Integer)m_cSampleIdentifierToPhenomenaKeyMapping.get(sampleKey));
}

// Represent the actual Map
public SortedMap
getMap() {
    // Returns the live backing map, so changes made through it bypass the key and value checks in
    // setSampleObservation.
    return(m_cSampleIdentifierToPhenomenaKeyMapping);
}

// Data members
private SortedMap m_cSampleIdentifierToPhenomenaKeyMapping = new TreeMap();

// Serialization version management
private final static Integer m_knSerializationVersion = new Integer(0);
/**
 * This single value is written by serialize and required by deserialize.
 */
private final static Integer
getSerializationVersion() {
    return(m_knSerializationVersion);
}

}
