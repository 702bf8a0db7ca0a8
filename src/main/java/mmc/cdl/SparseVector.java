package mmc.cdl;

import mmc.broker.Communicator;
import mmc.cdl.helper.AbstractDataTypeFactory;

/**
 * Vector that keeps only explicit index/value entries. The length is the logical size, and the
 * physical size is the number of stored entries, with 0 <= physical size <= length. For example,
 * length 1000 with 3 stored values has physical size 3.
 */
public abstract class SparseVector extends AbstractVector {
	/**
	 * Represents an entry in the data structure used to represent
	 * the sparse vector.
	 */
	final public static class Entry {
		/**
		 * Index is the logical position, and the value is a Primitive of the vector's contained
		 * type.
		 */
		private Integer m_nIndex;
		private Primitive m_primitive;


		/**
		 * Stores the given references without checks. isLegalEntry validates them.
		 */
		public Entry(Integer aIndex, Primitive aValue) {
			m_nIndex = aIndex;
			m_primitive = aValue;
		}


		public Integer getIndex() {
			return m_nIndex;
		}

		public Primitive getPrimitive() {
			return m_primitive;
		}
	}



	//////////////////////////////////////////////////////////////////////
	//
	//  Public Section (Begin)
	//
	//////////////////////////////////////////////////////////////////////

	protected static void
	ensureLegalState(
		Type aContainedType,
		Integer aIdentifier,
		Boolean aHasValueMapping,
		ValueMapping aValueMapping,
		Integer aLength,
		Integer aPhysicalSize,
		Entry[] arrayOfEntry)
	{
		// Checks run in this order, and the first failure throws. The value mapping is judged
		// against the contained type and the flag, and the entries are judged against the length
		// and physical size.
		if (!AbstractVector.isLegalContainedType(aContainedType)) {
			throw new IllegalArgumentException("Illegal contained type");
		}
		if (!AbstractVector.isLegalIdentifier(aIdentifier)) {
			throw new IllegalArgumentException("Illegal identifier");
		}
		if (!AbstractVector.isLegalHasValueMapping(aHasValueMapping)) {
			throw new IllegalArgumentException("Illegal has value mapping flag");
		}
		if (!AbstractVector.isLegalValueMapping(aContainedType, aHasValueMapping, aValueMapping)) {
			throw new IllegalArgumentException("Illegal value mapping");
		}
		if (!AbstractVector.isLegalSize(aLength)) {
			throw new IllegalArgumentException("Illegal size");
		}
		if (!isLegalPhysicalSize(aLength, aPhysicalSize)) {
			throw new IllegalArgumentException("Illegal physical size");
		}
		if (!isLegalArrayOfEntry(aContainedType, aLength, aPhysicalSize, arrayOfEntry)) {
			throw new IllegalArgumentException("Illegal array of entry");
		}
	}


	/**
	 * Predicate for the legality of the array of entries making up
	 * the sparse data structure.
	 *
	 * @param aContainedType type of the contained primitives.
	 * @param aSize proposed size.
	 * @param aPhysicalSize proposed physical size.
	 * @param arrayOfEntry proposed entries.
	 * @return true if the parameters represent a legal array of entries, and
	 * false otherwise.
	 */
	protected static boolean
	isLegalArrayOfEntry(
		Type aContainedType,
		Integer aSize,
		Integer aPhysicalSize,
		Entry[] arrayOfEntry)
	{
		if (!AbstractVector.isLegalContainedType(aContainedType)) {
			throw new IllegalArgumentException("Illegal contained type");
		}
		if (!AbstractVector.isLegalSize(aSize)) {
			throw new IllegalArgumentException("Illegal size");
		}
		if (!isLegalPhysicalSize(aSize, aPhysicalSize)) {
			throw new IllegalArgumentException("Illegal physical size");
		}

		// A physical size of 0 accepts a null or empty array. Otherwise the array length must
		// equal the physical size, and every entry must pass isLegalEntry.
		if (aPhysicalSize.getValue() == 0) {
			if (arrayOfEntry == null) {
				return true;
			}
			else if (arrayOfEntry.length == 0) {
				return true;
			}
		}
		else {
			if (arrayOfEntry == null) {
				return false;
			}
			else if (arrayOfEntry.length == aPhysicalSize.getValue()) {
				for (int i = 0; i < arrayOfEntry.length; ++i) {
					// Each entry is checked on its own. This loop does not compare indexes between
					// entries, so it does not enforce ordering or uniqueness of indexes.
					if (!isLegalEntry(aContainedType, aSize, arrayOfEntry[i])) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}


	protected static boolean
	isLegalEntry(
		Type aContainedType,
		Integer aSize,
		Entry anEntry
	) {
		if (!AbstractVector.isLegalContainedType(aContainedType)) {
			throw new IllegalArgumentException("Illegal contained type");
		}
		if (!AbstractVector.isLegalSize(aSize)) {
			throw new IllegalArgumentException("Illegal size");
		}
		// A null entry yields false. The index must be legal for the logical size, and the value
		// legal for the contained type.
		return anEntry != null &&
			AbstractVector.isLegalIndex(aSize, anEntry.getIndex()) &&
			AbstractVector.isLegalContainedPrimitive(aContainedType, anEntry.getPrimitive());
	}


	/**
	 * Legality predicate for physical index of data structure.
	 *
	 * @param aSize size of sparse vector.
	 * @param aPhysicalSize number of records in the data table
	 * for this vector.
	 * @param aPhysicalIndex an index into the data table.
	 *
	 * @return true if the physical index lies within the physical size, and false otherwise.
	 */
	protected static boolean
	isLegalPhysicalIndex(
		Integer aSize,
		Integer aPhysicalSize,
		Integer aPhysicalIndex)
	{
		if (!AbstractVector.isLegalSize(aSize)) {
			throw new IllegalArgumentException("Illegal size");
		}
		if (!isLegalPhysicalSize(aSize, aPhysicalSize)) {
			throw new IllegalArgumentException("Illegal physical size");
		}

		// The valid range is 0 to physical size minus 1. For example, physical size 3 allows
		// indexes 0, 1 and 2.
		return aPhysicalIndex != null && 0 <= aPhysicalIndex.getValue() && aPhysicalIndex.getValue() < aPhysicalSize.getValue();
	}


	/**
	 * Predicate for the legality of physical size (i.e., number of
	 * elements in sparse data structure).
	 *
	 * @param aSize proposed size.
	 * @param aPhysicalSize proposed physical size.
	 * @return true if the parameters represent a legal physical size, and
	 * false otherwise.
	 */
	protected static boolean
	isLegalPhysicalSize(
		Integer aSize,
		Integer aPhysicalSize)
	{
		if (!AbstractVector.isLegalSize(aSize)) {
			throw new IllegalArgumentException("Illegal size");
		}
		// Null yields false. For length 4, physical sizes 0 through 4 are legal, and 5 is not.
		return aPhysicalSize != null && 0 <= aPhysicalSize.getValue() && aPhysicalSize.getValue() <= aSize.getValue();
	}


	public final void
	deserialize(Communicator communicator) {
		CDLUtilities.ensureLegalCommunicator(communicator);
		// The read order mirrors serialize: tag, version, contained type, identifier, flag,
		// optional mapping, length, physical size, then the entries.
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, getType());
		Integer aSerializationVersion =
			CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, getSerializationVersion());
		aSerializationVersion.getValue();

		Type aContainedType = Type.enumOf(new Integer(communicator).getValue());
		Integer aIdentifier = new Integer(communicator);
		Boolean aHasValueMapping = new Boolean(communicator);
		ValueMapping aValueMapping = null;
		// A value mapping appears in the stream only when the flag is true.
		if (aHasValueMapping.getValue()) {
			aValueMapping = new ValueMapping(communicator);
		}
		Integer aLength = new Integer(communicator);
		Integer aPhysicalSize = new Integer(communicator);
		// Both sizes are validated before the physical size drives the entry loop.
		if (!AbstractVector.isLegalSize(aLength)) {
			throw new IllegalArgumentException("Illegal size");
		}
		if (!isLegalPhysicalSize(aLength, aPhysicalSize)) {
			throw new IllegalArgumentException("Illegal physical size");
		}
		java.util.List listOfEntry = new java.util.ArrayList();
		for (int i = 0; i < aPhysicalSize.getValue(); ++i) {
			Integer aIndex = new Integer(communicator);
			// The value's concrete class comes from the contained type. Each entry is read as its
			// index followed by its value.
			Primitive aPrimitive = (Primitive)AbstractDataTypeFactory.m_factory.newInstance(aContainedType);
			aPrimitive.deserialize(communicator);
			listOfEntry.add(new Entry(aIndex, aPrimitive));
		}
		Entry[] aEntry = (Entry[])listOfEntry.toArray(new Entry[listOfEntry.size()]);
		// Entry indexes and values read here are not checked in this method. They go straight to
		// initialize.
		initialize(aContainedType, aIdentifier, aHasValueMapping, aValueMapping, aLength, aPhysicalSize, aEntry);
	}


	public final boolean
	equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!super.equals(object)) {  // see if vectors are equal
			return false;
		}
		if (!(object instanceof SparseVector)) {
			return false;
		}
		SparseVector thatVector = (SparseVector)object;

		// Test payload.
		if (!this.getContainedType().equals(thatVector.getContainedType())) {
			return false;
		}

		if (!this.getIdentifier().equals(thatVector.getIdentifier())) {
			return false;
		}

		if (!this.hasValueMapping().equals(thatVector.hasValueMapping())) {
			return false;
		}
		else if (this.hasValueMapping().getValue() && !this.getValueMapping().equals(thatVector.getValueMapping())) {
			return false;
		}

		if (!this.getLength().equals(thatVector.getLength())) {
			return false;
		}

		if (!this.getPhysicalSize().equals(thatVector.getPhysicalSize())) {
			return false;
		}
		// Entries are compared position by position over the physical size. The same index/value
		// pairs stored in a different order compare unequal.
		for (Integer i = new Integer(0); i.getValue() < this.getPhysicalSize().getValue(); i.setValue(i.getValue() + 1)) {
			Entry thisEntry = this.getElement(i);
			Entry thatEntry = thatVector.getElement(i);
			if (!thisEntry.getIndex().equals(thatEntry.getIndex())) {
				return false;
			}
			if (!thisEntry.getPrimitive().equals(thatEntry.getPrimitive())) {
				return false;
			}
		}

		return true;
	}


	public abstract Entry getElement(Integer nLogicalIndex);


	public abstract Integer getPhysicalSize();


	public final Type
	getType() {
		return Type.e_kSparseVector;
	}


	public final void
	serialize(Communicator communicator) {
		CDLUtilities.ensureLegalCommunicator(communicator);

		CDLUtilities.serializeEnumValue(communicator, getType());
		getSerializationVersion().serialize(communicator);

		(new Integer(getContainedType().getValue())).serialize(communicator);
		getIdentifier().serialize(communicator);
		hasValueMapping().serialize(communicator);
		// The mapping is written only when the flag is true, matching deserialize.
		if (hasValueMapping().getValue()) {
			getValueMapping().serialize(communicator);
		}
		getLength().serialize(communicator);
		getPhysicalSize().serialize(communicator);
		// Each entry is written as its index, then its value, for every physical position.
		for (Integer i = new Integer(0); i.getValue() < getPhysicalSize().getValue(); i.setValue(i.getValue() + 1)) {
			Entry entry = getElement(i);
			entry.getIndex().serialize(communicator);
			entry.getPrimitive().serialize(communicator);
		}
	}


	public abstract void setElement(Integer anIndex, Primitive aPrimitive);

	public final java.lang.String
	toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(getType());
		buffer.append(" ");
		buffer.append(getContainedType());
		buffer.append(" ");
		buffer.append(getIdentifier());
		buffer.append(" ");
		buffer.append(hasValueMapping());

		if (hasValueMapping().getValue()) {
			buffer.append(" ");
			buffer.append(getValueMapping());
		}
		buffer.append(" ");
		buffer.append(getLength());
		buffer.append(" ");
		buffer.append(getPhysicalSize());
		buffer.append(" ");
		buffer.append("{");
		for (Integer i = new Integer(0); i.getValue() < getPhysicalSize().getValue(); i.setValue(i.getValue() + 1)) {
			Entry anEntry = getElement(i);
			buffer.append(anEntry.getIndex());
			buffer.append("=");
			buffer.append(anEntry.getPrimitive());
			// A separator goes after every entry except the last, giving a form like "{2=7, 9=4}".
			if (i.getValue() != getPhysicalSize().getValue() - 1) {
				buffer.append(", ");
			}
		}
		buffer.append("}");

		return buffer.toString();
	}


	//////////////////////////////////////////////////////////////////////
	//
	//  Public Section (End)
	//
	//////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////
	//
	//  Protected Section (Begin)
	//
	//////////////////////////////////////////////////////////////////////

	/**
	 * Instantiation method.
	 *
	 * @param aContainedType the type of the contained primitives.
	 * @param anIdentifier the identifier for the sparse vector.
	 * @param aHasValueMapping flag representing existence of non-null value mapping.
	 * @param aValueMapping the value mapping.  May be null if there are
	 * no value mappings for this vector.
	 * @param aLength the length of the sparse vector.
	 * @param aPhysicalSize the physical size of the sparse vector.
	 * @param anArrayOfEntry table of index-value pairs representing the
	 * elements of the sparse vector.
	 */
	protected abstract void
	initialize(
		Type aContainedType,
		Integer anIdentifier,
		Boolean aHasValueMapping,
		ValueMapping aValueMapping,
		Integer aLength,
		Integer aPhysicalSize,
		Entry[] anArrayOfEntry);


	//////////////////////////////////////////////////////////////////////
	//
	//  Protected Section (End)
	//
	//////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////
	//
	//  Private Section (Begin)
	//
	//////////////////////////////////////////////////////////////////////

	//
	// SparseVector private static data members.
	//
	final private static Integer m_knSerializationVersion =
		new Integer(0);

	/**
	 * Accessor for SerializationVersion data member.
	 *
	 * @return singleton instance of SerializationVersion data member.
	 */
	final private static Integer getSerializationVersion() {
		// Version 0 is written by serialize and required back by deserialize.
		return m_knSerializationVersion;
	}


	//////////////////////////////////////////////////////////////////////
	//
	//  Private Section (End)
	//
	//////////////////////////////////////////////////////////////////////
}
