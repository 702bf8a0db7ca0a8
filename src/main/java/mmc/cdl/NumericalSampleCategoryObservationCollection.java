/*
 * Holds a sorted mapping from non-negative sample keys to numeric observations. Each value is a
 * Primitive whose type must equal the collection's contained data type, which is integer or
 * double. Construction and deserialize both go through initialize, which checks the data type, a
 * declared size and an entry array before storing the type and refilling the map. serialize writes
 * a type tag, a version, the superclass fields, the data type's integer value, the entry count and
 * then each key and value in key order. deserialize reads that sequence back, building each value
 * for the recorded data type through AbstractDataTypeFactory and letting it read itself.
 */
package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;

import mmc.broker.Communicator;
import mmc.cdl.helper.AbstractDataTypeFactory;
import mmc.cdl.unit_test.NumericalSampleCategoryObservationCollectionUnitTest;
import mmc.util.MapEntry;

public class NumericalSampleCategoryObservationCollection extends SampleCategoryObservationCollection {
    
// Construction
public
NumericalSampleCategoryObservationCollection() {
    // Starts empty, with integer as the contained data type.
    initialize(
        Type.e_kInteger,
        new Integer(0),
        (Entry[])null);
}
public
NumericalSampleCategoryObservationCollection(
    Integer identifier,
    Integer parentIdentifier,
    Integer typeIdentifier,
    Integer ownerIdentifier,
    String name,
    String title,
    String description,
    String label,
    String note,
    Type dataType,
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
    // Validation covers dataType too: only integer or double collections can be built, and every
    // entry's value must have exactly that type.
    initialize(
        dataType,
        size,
        initialValues);
}
public
NumericalSampleCategoryObservationCollection(Communicator communicator) {
    deserialize(communicator);
}

// Cloneable implementation
public Object
clone() {
    NumericalSampleCategoryObservationCollection newCollection = (NumericalSampleCategoryObservationCollection)super.clone();
    // Set before the loop because setSampleObservation checks each value against
    // getContainedDataType.
    newCollection.m_eDataType = m_eDataType;
    try {
        // Gives the copy a fresh empty map of the same class, so puts on the copy cannot reach
        // this object's map.
        newCollection.m_cSampleIdentifierToActualValue = (SortedMap)m_cSampleIdentifierToActualValue.getClass().newInstance();
    } catch (IllegalAccessException e) {
        throw new IllegalStateException("This should never happen");
    } catch (InstantiationException e) {
        throw new IllegalStateException("This should never happen");
    }
    for (Iterator mapIt=m_cSampleIdentifierToActualValue.entrySet().iterator();mapIt.hasNext();) {
        Entry entry = (Entry)mapIt.next();
        Integer key = (Integer)entry.getKey();
        Primitive value = (Primitive)entry.getValue();
        // Each key and value is cloned and re-added through setSampleObservation, which checks
        // both again.
        newCollection.setSampleObservation(
            (Integer)key.clone(),
            (Primitive)value.clone());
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
    CDLUtilities.ensureLegalSerializationVersionFromCommunicator(
        communicator,
        getSerializationVersion()).
            getValue();
    super.deserialize(communicator);
    // The contained data type is read before the size, matching serialize.
    Type dataType = Type.enumOf(new Integer(communicator).getValue());
    Integer size = new Integer(communicator);
    // Rejects a negative count before any pairs are read.
    if (!isLegalSize(size)) { throw new IllegalArgumentException("Illegal size"); }
    ArrayList entryList = new ArrayList();
    for (int entryIndex=0; entryIndex<size.getValue(); entryIndex++) {
        Integer key = new Integer(communicator);
        AbstractDataTypeFactory.m_factory.newInstance(Type.e_kInteger); // The keys are always Integer
        AbstractDataTypeFactory.m_factory.newInstance(dataType); // the value is whatever was saved
        Primitive primitive =
            (Primitive)AbstractDataTypeFactory.
                m_factory.
                    newInstance(dataType);
        // A fresh Primitive of the recorded data type is created and then fills itself from the
        // stream, so the recorded type decides how each value is read.
        Primitive value = 
            (Primitive)AbstractDataTypeFactory.
                m_factory.
                    newInstance(dataType);
        value.deserialize(communicator);
        entryList.add((Entry)new MapEntry(
            key,
            value));
    }
    Entry[] entryArray = (Entry[])entryList.toArray(new Entry[entryList.size()]);
    // Replaces any current entries. initialize rejects the data if the type read is neither
    // integer nor double, or if any value's type differs from it.
    initialize(
        dataType,
        size,
        entryArray);
}

// From Object
public boolean
equals(Object object) {
    if (this == object) { return true; }
    // After the superclass comparison, the type tag, the contained data type and the full map must
    // all match.
    if (!super.equals(object)) { return false; }
    if (!(object instanceof NumericalSampleCategoryObservationCollection)) { return false; }

    NumericalSampleCategoryObservationCollection numericalKeyedNumericValueMap = (NumericalSampleCategoryObservationCollection)object;
    if (!
        getType().equals(
            numericalKeyedNumericValueMap.getType())) 
    {
        return false;
    }
    if (!
        getContainedDataType().equals(
            numericalKeyedNumericValueMap.getContainedDataType())) 
    {
        return false;
    }
    if (!m_cSampleIdentifierToActualValue.equals(numericalKeyedNumericValueMap.m_cSampleIdentifierToActualValue)) {
        return false;
    }
    return true;
}

// From SampleCategoryObservation
public Type
getType() {
    return(Type.e_kNumericalSampleCategoryObservationCollection);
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
    (new Integer(getContainedDataType().getValue())).serialize(communicator);
    (new Integer(m_cSampleIdentifierToActualValue.size())).
        serialize(communicator);
    // The TreeMap yields entries in ascending key order; each value then serializes itself.
    for (Iterator mapIt=m_cSampleIdentifierToActualValue.entrySet().iterator();mapIt.hasNext();) {
        Entry entry = (Entry)mapIt.next();
        ((Integer)entry.getKey()).
                serialize(communicator);
        ((Primitive)entry.getValue()).
                serialize(communicator);
    }
}

// From Object
public java.lang.String
toString() {
    // Builds the type, the contained data type, the entry count and the map's string form,
    // separated by single spaces.
    StringBuffer buffer = new StringBuffer();
    buffer.append(getType());
    buffer.append(" ");
    buffer.append(getContainedDataType());
    buffer.append(" ");
    buffer.append(new Integer(m_cSampleIdentifierToActualValue.size()));
    buffer.append(" ");
    buffer.append(m_cSampleIdentifierToActualValue);
    return(buffer.toString());
}

// Validities / rights
private static void
ensureLegalState(
    Type dataType,
    Integer size,
    Entry[] entryArray)
{
    if (!isLegalDataType(dataType)) { throw new IllegalArgumentException("Illegal key type"); }
    if (!isLegalSize(size)) { throw new IllegalArgumentException("Illegal size"); }
    if (!isLegalArrayOfEntry(
        dataType,
        size,
        entryArray))
    {
        throw new IllegalArgumentException("Illegal array of entry");
    }
}
private static boolean
isLegalArrayOfEntry(
    Type dataType,
    Integer size,
    Entry[] entryArray)
{
    if (!isLegalDataType(dataType)) { throw new IllegalArgumentException("Illegal key type"); }
    if (!isLegalSize(size)) { throw new IllegalArgumentException("Illegal size"); }
    // Size zero accepts only a null or empty array; any other size needs an array of exactly that
    // length with every entry legal. For example, size 2 with a three-entry array returns false.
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
            if (!isLegalEntry(dataType, entryArray[entryIndex])) {
                return(false);
            }
        }
        return(true);
    }
    return(false);
}
private static boolean
isLegalDataType(Type dataType) {
    // Identity comparison: only the e_kInteger and e_kDouble constants pass, so the field's
    // initial e_kUnusedType does not.
    return(
        dataType != null &&
        (dataType == Type.e_kInteger ||
        dataType == Type.e_kDouble));
}

private static boolean
isLegalEntry(
    Type dataType,
    Entry entry)
{
    if (!isLegalDataType(dataType)) { throw new IllegalArgumentException("Illegal key type"); }
    if (entry == null) { return(false); }
  
    Object key = entry.getKey();
    if (!(key instanceof Integer) ||
        !isLegalKey(
            (Integer)key))
    {
        return(false);
    }

    Object value = entry.getValue();
    // The value must be this package's Integer or Double and must also pass isLegalValue, whose
    // type check is what rules out a value of the other numeric type.
    if (!(value instanceof Integer) &&
        !(value instanceof Double) ||
        !isLegalValue(
            dataType,
            (Primitive)value))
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
isLegalValue(
    Type dataType,
    Primitive value)
{
    if (!isLegalDataType(dataType)) { throw new IllegalArgumentException("Illegal key type"); }
    if (value == null) { return false; }
    // The value's own type must equal the collection's type; a value whose getType is e_kDouble,
    // checked against e_kInteger, returns false.
    if (!value.getType().equals(dataType)){ return false; }
    return true;
}

// Utilities
private void
initialize(
    Type dataType,
    Integer size,
    Entry[] entryArray)
{
    ensureLegalState(
        dataType,
        size,
        entryArray);
    // The data type and the map change only after every check passes; a repeated key keeps its
    // last value.
    m_eDataType = dataType;
    m_cSampleIdentifierToActualValue.clear();
    if (entryArray == null) {
    } else {
        for (int entryIndex=0; entryIndex<entryArray.length; entryIndex++) {
            m_cSampleIdentifierToActualValue.put(
                entryArray[entryIndex].getKey(),
                entryArray[entryIndex].getValue());
        }
    }
}

// Observations
public void
setSampleObservation(
    Integer sampleKey,
    Primitive phenomenonTypeValue)
{
    if (!isLegalKey(sampleKey)) { throw new IllegalArgumentException("Illegal key"); }
    // Checked against the current contained data type, so a default-constructed collection accepts
    // only integer values.
    if (!isLegalValue(
        getContainedDataType(),
        phenomenonTypeValue))
    {
        throw new IllegalArgumentException("Illegal value");
    }
    m_cSampleIdentifierToActualValue.put(
        sampleKey,
        phenomenonTypeValue);
}

public Primitive
getSampleObservation(Integer sampleKey) {
    if (!isLegalKey(sampleKey)) { throw new IllegalArgumentException("Illegal key"); }
    // The cast follows the contained data type; a key with no entry returns null in either branch.
    if (m_eDataType == Type.e_kInteger) {
        return(
            (Integer)m_cSampleIdentifierToActualValue.get(sampleKey));
    } else {
        return(
            (Double)m_cSampleIdentifierToActualValue.get(sampleKey));
    }
}

// Represent as a regular Map
public SortedMap
getMap() {
    // Returns the live backing map, so changes made through it skip the checks in
    // setSampleObservation.
    return(m_cSampleIdentifierToActualValue);
}

public Type
getContainedDataType() {
    return(m_eDataType);
}

// Data members
private SortedMap m_cSampleIdentifierToActualValue = new TreeMap();
/**
 * Every constructor path replaces this through initialize, so e_kUnusedType is seen only before
 * initialize runs.
 */
private Type m_eDataType = Type.e_kUnusedType;

// Serialization version management
private final static Integer m_knSerializationVersion = new Integer(0);
/**
 * This single value is written by serialize and required by deserialize.
 */
private final static Integer
getSerializationVersion() {
    return(m_knSerializationVersion);
}

// Unit test
public static void
runUnitTest() {
    new NumericalSampleCategoryObservationCollectionUnitTest();
}

}
