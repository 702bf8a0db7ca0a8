package mmc.cdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import mmc.broker.Communicator;
import mmc.cdl.helper.AbstractDataTypeFactory;
import mmc.util.MapEntry;

/**
 * <code>ValueMapping</code> maps <code>Primitive</code> keys of a single
 * <code>Type</code> to <code>String</code> values, kept sorted by key.
 *
 * @see AbstractDataType
 */
public final class ValueMapping extends AbstractDataType {
  /**
   * The <code>m_knSerializationVersion</code> is used to 
   * determine if the <code>Communicator</code> is 
   * referring to the originally serialized format.
   */
  private static final Integer m_knSerializationVersion = new Integer(0);
  /**
   * The <code>m_keyType</code> is used to ensure that all mappings are legal mappings.
   */
  private Type m_keyType = Type.e_kUnusedType;
  /**
   * The <code>m_sortedMap</code> holds all of the entries of the 
   * <code>ValueMapping</code>.
   * All of these entries are ensured to be legal.
   */
  private SortedMap m_sortedMap = new TreeMap();

  /**
   * Default ctor.
   */
  public ValueMapping() {
    // Null entries pass validation only when size is zero, so this relies on the no-argument
    // Integer holding zero. The result is an empty mapping keyed by e_kInteger.
    this.initialize(Type.e_kInteger, new Integer(), null);
    return;
  }

  /**
   * Constructs me by deserializing from <code>communicator</code>.
   */
  public ValueMapping(final Communicator communicator) {
    // Field initializers have already created the map and set the unused key type. deserialize
    // replaces both or throws.
    this.deserialize(communicator);
    return;
  }

  /**
   * Constructs me with entries set to <code>entries</code>.
   * <code>entries</code> is copied in order below.
   *
   * @param type the type of all keys.
   * @param size the number of entries.
   * @param entries the <code>Map.Entry</code>s of this <code>ValueMapping</code>.
   * @invariant getType().equals(e_kValueMapping)
   * @invariant getContainedType().equals(type)
   */
  public ValueMapping(final Type type, final Integer size, final Map.Entry[] entries) {
    this.initialize(type, size, entries);
    return;
  }

  /**
   * {@inheritDoc}
   * @return a deep copy of me.
   */
  public Object clone() {
    // super.clone() copies fields as they are, so the clone shares this map until the next line
    // replaces it. Without that, puts on the clone would reach the original.
    final ValueMapping theClone = (ValueMapping) super.clone();
    try {
      // This creates a no-argument instance of the same map class. m_sortedMap is only ever a
      // TreeMap here, so natural key order is kept.
      theClone.m_sortedMap = (SortedMap) m_sortedMap.getClass().newInstance();
    }
    catch (IllegalAccessException e1) {
      throw new IllegalStateException("This should never happen");
    }
    catch (InstantiationException e2) {
      throw new IllegalStateException("This should never happen");
    }

    for (final Iterator iter = m_sortedMap.entrySet().iterator(); iter.hasNext(); ) {
      final Map.Entry entry = (Map.Entry) iter.next();
      final Primitive key = (Primitive) entry.getKey();
      final String value = (String) entry.getValue();
      // Keys and values are cloned and validated again against the clone's key type, which
      // super.clone() already copied.
      theClone.setMappedValue((Primitive) key.clone(), (String) value.clone());
    }
    return theClone;
  }
  public void deserialize(final Communicator communicator) {
    CDLUtilities.ensureLegalCommunicator(communicator);
    CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, this.getType());
    // The version is only checked; the returned value is not used.
    CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, this.getSerializationVersion()).getValue();

    // Fields are read in the order serialize writes them: key type code, size, then size key/value
    // pairs. An unknown code makes enumOf throw. A key type that is not primitive is rejected only
    // in initialize, after all entries are read.
    final Type keyType = Type.enumOf((new Integer(communicator)).getValue());
    final Integer size = new Integer(communicator);

    // A negative size is rejected before any entry is read; a size of zero reads none.
    if (!isLegalSize(size)) {
      throw new IllegalArgumentException("Illegal size");
    }

    final ArrayList entryList = new ArrayList();
    for (int i = 0; i < size.getValue(); i++) {
      final Primitive key = (Primitive) AbstractDataTypeFactory.m_factory.newInstance(keyType);
      key.deserialize(communicator);
      final String value = new String(communicator);
      // Duplicate keys stay in the list. initialize puts them in order, so the last value wins and
      // the map can end up smaller than size.
      entryList.add(new MapEntry(key, value));
    }
    final Map.Entry[] entries = (Map.Entry[]) entryList.toArray(new Map.Entry[entryList.size()]);

    this.initialize(keyType, size, entries);
    return;
  }
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if (!super.equals(o)) {
      return false;
    }

    if (!(o instanceof ValueMapping)) {
      return false;
    }

    final ValueMapping valueMapping = (ValueMapping) o;

    // Both the key type and the entries must match, so two empty mappings with different key types
    // are not equal.
    if (!this.getContainedType().equals(valueMapping.getContainedType())) {
      return false;
    }

    if (!m_sortedMap.equals(valueMapping.m_sortedMap)) {
      return false;
    }

    return true;
  }

  /**
   * @return the <code>Type</code> of all keys.
   */
  public Type getContainedType() {
    return m_keyType;
  }

  /**
   *
   * @param key
   * @return the value associated with 'key', or null if there is none.
   * @throws IllegalArgumentException if 'key' is not a legal key.
   * @invariant isLegalKey(key)
   */
  public String getMappedValue(final Primitive key) {
    if (!isLegalKey(this.getContainedType(), key)) {
      throw new IllegalArgumentException("Illegal key");
    }

    // TreeMap lookup goes by the map's key ordering, not by equals(). An absent key yields null.
    return (String) m_sortedMap.get(key);
  }

  /**
   * {@inheritDoc}
   * @return the <code>Type</code> of me.
   * @invariant getType().equals(e_kValueMapping)
   */
  public Type getType() {
    return Type.e_kValueMapping;
  }

  public void serialize(final Communicator communicator) {
    CDLUtilities.ensureLegalCommunicator(communicator);

    CDLUtilities.serializeEnumValue(communicator, this.getType());
    this.getSerializationVersion().serialize(communicator);

    // The key type goes out as its int code from Type, the same code deserialize passes to enumOf.
    final Integer keyType = new Integer(this.getContainedType().getValue());
    keyType.serialize(communicator);

    // This is the count of distinct keys actually held, so it matches the number of pairs written
    // below.
    final Integer size = this.getSize();
    size.serialize(communicator);

    // TreeMap iterates in ascending key order, so equal mappings serialize to the same sequence.
    for (final Iterator iter = m_sortedMap.entrySet().iterator(); iter.hasNext(); ) {
      final Map.Entry entry = (Map.Entry) iter.next();
      ((Primitive) entry.getKey()).serialize(communicator);
      ((String) entry.getValue()).serialize(communicator);
    }
    return;
  }

  /**
   *
   * @param key is the key to set a value for.
   * @param value is the value to associate with 'key'.
   * @invariant isLegalKey(key)
   * @invariant isLegalValue(value)
   */
  public void setMappedValue(final Primitive key, final String value) {
    if (!isLegalKey(this.getContainedType(), key)) {
      throw new IllegalArgumentException("Illegal key");
    }

    if (!isLegalValue(value)) {
      throw new IllegalArgumentException("Illegal value");
    }

    // If an equal key is already present, its value is replaced and the size does not grow.
    m_sortedMap.put(key, value);
  }

  /**
   * {@inheritDoc}
   * @return information about me.
   */
  public java.lang.String toString() {
    final StringBuffer stringBuffer = new StringBuffer();
    
    stringBuffer.append(this.getType());
    stringBuffer.append(' ');
    stringBuffer.append(this.getContainedType());
    stringBuffer.append(' ');
    stringBuffer.append(this.getSize());
    stringBuffer.append(' ');
    stringBuffer.append(m_sortedMap);

    return stringBuffer.toString();
  }

  /**
   * @param keyType of 'entries'.
   * @param size of 'entries'.
   * @param entries which must meet the preconditions of isLegalArrayOfEntry.
   */
  private static void ensureLegalState(final Type keyType, final Integer size, final Map.Entry[] entries) {
    if (!isLegalKeyType(keyType)) {
      throw new IllegalArgumentException("Illegal key type");
    }
    if (!isLegalSize(size)) {
      throw new IllegalArgumentException("Illegal size");
    }
    if (!isLegalArrayOfEntry(keyType, size, entries)) {
      throw new IllegalArgumentException("Illegal array of entry");
    }
    return;
  }

  /**
   *
   * @param keyType is the type of all keys.
   * @param size is the number of entries.
   * @param entries is the values.
   * @return true if 'entries' is valid, false otherwise.
   */
  private static boolean isLegalArrayOfEntry(final Type keyType, final Integer size, final Map.Entry[] entries) {
    // A bad key type or size throws here instead of returning false.
    if (!isLegalKeyType(keyType)) {
      throw new IllegalArgumentException("Illegal key type");
    }
    if (!isLegalSize(size)) {
      throw new IllegalArgumentException("Illegal size");
    }

    // With size 0, both null and an empty array are accepted. Any other size needs an array of
    // exactly that length; size 2 with three entries fails.
    if (size.getValue() == 0) {
      return (entries == null) || (entries.length == 0);
    }

    if ((entries == null) || (entries.length != size.getValue())) {
      return false;
    }

    for (int i = 0; i < entries.length; i++) {
      final Map.Entry entry = entries[i];
      if (!isLegalEntry(keyType, entry)) {
        return false;
      }
    }

    return true;
  }

  /**
   *
   * @param keyType is the type of 'entry.getKey()'.
   * @param entry is the entry.
   * @return true if 'entry' is valid, false otherwise.
   */
  private static boolean isLegalEntry(final Type keyType, final Map.Entry entry) {
    if (!isLegalKeyType(keyType)) {
      throw new IllegalArgumentException("Illegal key type");
    }

    if (entry == null) {
      return false;
    }

    final Object key = entry.getKey();
    if (!(key instanceof Primitive) || !isLegalKey(keyType, (Primitive) key)) {
      return false;
    }
    final Object value = entry.getValue();
    if (!(value instanceof String) || !isLegalValue((String) value)) {
      return false;
    }
    return true;
  }

  /**
   * @param keyType to check 'key' against.
   * @param key is the key to check.
   * @return true if 'key' is valid, false otherwise.
   */
  private static boolean isLegalKey(final Type keyType, final Primitive key) {
    if (!isLegalKeyType(keyType)) {
      throw new IllegalArgumentException("Illegal key type");
    }

    // An identity comparison is enough because each Type is a single shared constant.
    return ((key != null) && (key.getType() == keyType));
  }

  /**
   * @param keyType is the type to check.
   * @return true if 'keyType' is valid, false otherwise.
   */
  private static boolean isLegalKeyType(final Type keyType) {
    return ((keyType != null) && CDLUtilities.isPrimitive(keyType));
  }

  /**
   *
   * @param size is the value to check.
   * @return true if 'size' is valid, false otherwise.
   */
  private static boolean isLegalSize(final Integer size) {
    return ((size != null) && (0 <= size.getValue()));
  }

  /**
   *
   * @param value is the value to check.
   * @return true if 'value' is valid, false otherwise.
   */
  protected static boolean isLegalValue(final String value) {
    return (value != null);
  }

  /**
   * @return the number of elements in the <code>ValueMapping</code>.
   */
  private Integer getSize() {
    return new Integer(m_sortedMap.size());
  }

  /**
   * Initializes the <code>ValueMapping</code>'s state.  
   * The entries are set in order.
   * @param keyType is the type of all keys.
   * @param size is the number of entries.
   * @param entries is the values of this <code>ValueMapping</code>.
   * @invariant getContainedType().equals(keyType)
   */
  private void initialize(final Type keyType, final Integer size, final Map.Entry[] entries) {
    // All checks run before any field changes, so a failure leaves the previous key type and
    // entries in place.
    ValueMapping.ensureLegalState(keyType, size, entries);

    m_keyType = keyType;
    // The map is cleared so that deserializing into an existing instance replaces its entries
    // rather than merging with them.
    m_sortedMap.clear();
    if (entries == null) {
      return;
    }
    for (int i = 0; i < entries.length; i++) {
      // Entries are put in array order, so a later entry with an equal key overwrites an earlier
      // one.
      m_sortedMap.put(entries[i].getKey(), entries[i].getValue());
    }
    return;
  }

  /**
   * @return the serialization version of this class.
   */
  private static final Integer getSerializationVersion() {
    return ValueMapping.m_knSerializationVersion;
  }
}
