package mmc.cdl;

import mmc.broker.Communicator;
import mmc.cdl.helper.Sequence;

/**
 * Table stored column by column. Each column is a SparseVector whose length must equal the row
 * count and whose contained type must match that column's type. For example, a 5-row table needs
 * every column vector to have length 5.
 */
public abstract class SparseTable extends AbstractTable {
	protected static void
	ensureLegalState(
		Integer numberOfRows,
		Integer numberOfColumns,
		Type[] arrayOfColumnType,
		SparseVector[] arrayOfColumnVector)
	{
		// Checks run in this order, and the first failure throws. The row count, column count and
		// column types must pass before the vectors are examined.
		if (!AbstractTable.isLegalNumberOfRows(numberOfRows)) {
			throw new IllegalArgumentException("Illegal number of rows");
		}
		if (!AbstractTable.isLegalNumberOfColumns(numberOfColumns)) {
			throw new IllegalArgumentException("Illegal number of columns");
		}
		if (!AbstractTable.isLegalArrayOfColumnType(numberOfColumns, arrayOfColumnType)) {
			throw new IllegalArgumentException("Illegal array of column type");
		}
		if (!isLegalArrayOfColumnVector(numberOfRows, numberOfColumns, arrayOfColumnType, arrayOfColumnVector)) {
			throw new IllegalArgumentException("Illegal array of column vector");
		}
	}


	/**
	 * Bad counts or types throw, but a bad vector array returns false. With zero columns, both
	 * null and an empty array are accepted. Otherwise the array must hold exactly one vector per
	 * column, and each must pass isLegalColumnVector. For example, 3 columns with 2 vectors
	 * returns false.
	 */
	protected static boolean
	isLegalArrayOfColumnVector(
		Integer numberOfRows,
		Integer numberOfColumns,
		Type[] arrayOfColumnType,
		SparseVector[] arrayOfColumnVector)
	{
		if (!AbstractTable.isLegalNumberOfRows(numberOfRows)) {
			throw new IllegalArgumentException("Illegal number of rows");
		}
		if (!AbstractTable.isLegalNumberOfColumns(numberOfColumns)) {
			throw new IllegalArgumentException("Illegal number of columns");
		}
		if (!AbstractTable.isLegalArrayOfColumnType(numberOfColumns, arrayOfColumnType)) {
			throw new IllegalArgumentException("Illegal array of column type");
		}
		// With zero columns, a non-empty array falls through to the final false.
		if (numberOfColumns.getValue() == 0) {
			if (arrayOfColumnVector == null) {
				return true;
			}
			else if (arrayOfColumnVector.length == 0) {
				return true;
			}
		}
		else {
			if (arrayOfColumnVector == null) {
				return false;
			}
			else if (arrayOfColumnVector.length == numberOfColumns.getValue()) {
				for (int i = 0; i < arrayOfColumnVector.length; ++i) {
					// The type and the vector for a column share index i.
					if (!isLegalColumnVector(numberOfRows, arrayOfColumnType[i], arrayOfColumnVector[i])) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}


	protected static boolean
	isLegalColumnVector(
		Integer aNumberOfRows,
		Type aColumnType,
		SparseVector aColumnVector)
	{
		if (!AbstractTable.isLegalNumberOfRows(aNumberOfRows)) {
			throw new IllegalArgumentException("Illegal number of rows");
		}
		if (!AbstractTable.isLegalColumnType(aColumnType)) {
			throw new IllegalArgumentException("Illegal column type");
		}
		// A null column yields false rather than an exception. The length must equal the row count
		// exactly.
		return aColumnVector != null &&
			aColumnVector.getLength().equals(aNumberOfRows) &&
			aColumnVector.getContainedType().equals(aColumnType);
	}


	public final void
	deserialize(Communicator communicator) {
		CDLUtilities.ensureLegalCommunicator(communicator);
		// The type tag and version are read first, in the same order serialize writes them.
		CDLUtilities.ensureLegalSerializationTypeFromCommunicator(communicator, getType());
		Integer aSerializationVersion =
			CDLUtilities.ensureLegalSerializationVersionFromCommunicator(communicator, getSerializationVersion());
		aSerializationVersion.getValue();

		// Rows are read before columns. This order must match serialize.
		Integer aNumberOfRows = new Integer(communicator);
		Integer aNumberOfColumns = new Integer(communicator);
		// Both counts are checked before the column count is used as an array size.
		if (!AbstractTable.isLegalNumberOfRows(aNumberOfRows)) {
			throw new IllegalArgumentException("Illegal number of rows");
		}
		if (!AbstractTable.isLegalNumberOfColumns(aNumberOfColumns)) {
			throw new IllegalArgumentException("Illegal number of columns");
		}

		Type[] aArrayOfColumnType = new Type[aNumberOfColumns.getValue()];
		for (int i = 0; i < aArrayOfColumnType.length; ++i) {
			// Each column type arrives as an Integer carrying the enum value.
			aArrayOfColumnType[i] = Type.enumOf(new Integer(communicator).getValue());
		}

		SparseVector[] aArrayOfColumnVector =
			(SparseVector[])Sequence.deserialize(Type.e_kSparseVector, aNumberOfColumns.getValue(), communicator);

		initialize(aNumberOfRows, aNumberOfColumns, aArrayOfColumnType, aArrayOfColumnVector);
	}


	public final boolean
	equals(Object object) {
		if (this == object) {
			return true;
		}
		// Row count, column count, types and vectors must all match, after the base-class check.
		if (!super.equals(object)) {  // see if serializables are equal
			return false;
		}
		if (!(object instanceof SparseTable)) {
			return false;
		}
		SparseTable thatSparseTable = (SparseTable)object;

		// Test payload.
		if (!this.getNumberOfRows().equals(thatSparseTable.getNumberOfRows())) {
			return false;
		}
		if (!this.getNumberOfColumns().equals(thatSparseTable.getNumberOfColumns())) {
			return false;
		}

		if (!Sequence.equals(this.getColumnTypes(), thatSparseTable.getColumnTypes())) {
			return false;
		}

		if (!Sequence.equals(this.getSequenceOfColumnVectors(), thatSparseTable.getSequenceOfColumnVectors())) {
			return false;
		}

		return true;
	}


	/**
	 * Accessor for the column vector at the given column.
	 *
	 * @return column vector at the given column.
	 */
	public abstract SparseVector getSparseVector(Integer column);


	public final Type
	getType() {
		return Type.e_kSparseTable;
	}


	public final void
	serialize(Communicator communicator) {
		// The write order must stay in step with deserialize: tag, version, rows, columns, column
		// types, column vectors.
		CDLUtilities.ensureLegalCommunicator(communicator);
		CDLUtilities.serializeEnumValue(communicator, getType());
		getSerializationVersion().serialize(communicator);

		getNumberOfRows().serialize(communicator);
		getNumberOfColumns().serialize(communicator);
		Sequence.serialize(getColumnTypes(), communicator);
		Sequence.serialize(getSequenceOfColumnVectors(), communicator);
	}


	public abstract void setSparseVector(Integer column, SparseVector columnVector);

	public final java.lang.String
	toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(getType());
		buffer.append(" ");
		buffer.append(getNumberOfRows());
		buffer.append(" ");
		buffer.append(getNumberOfColumns());
		buffer.append(" ");
		buffer.append(Sequence.toString(getColumnTypes()));
		buffer.append(" ");
		buffer.append(Sequence.toString(getSequenceOfColumnVectors()));

		return buffer.toString();
	}


	//////////////////////////////////////////////////////////////////////
	//
	//  Protected Section
	//
	//////////////////////////////////////////////////////////////////////


	/**
	 * Nonpublic initialization method.
	 *
	 * @param aNumberOfRows the number of rows in this sparse table.
	 * @param aNumberOfColumns the number of columns in this sparse table.
	 * @param aArrayOfColumnType the column types associated with each vector in the
 	 * array of column vectors for this sparse table.  The column types
	 * array can be empty, i.e., of length 0, as long as the aNumberOfColumns
	 * argument is also 0.
	 * @param aArrayOfColumnVector the sparse vectors choosen to compose this
	 * sparse table.  The column vector array can be empty, i.e., of
	 * length 0, as long as the aNumberOfColumns argument is also 0.
	 */
	protected abstract void
	initialize(
		Integer aNumberOfRows,
		Integer aNumberOfColumns,
		Type[] aArrayOfColumnType,
		SparseVector[] aArrayOfColumnVector
	);


	/**
	 * Accessor for SparseVector type.
	 *
	 * @return noninitialized column vector instance.
	 */
	protected abstract SparseVector newColumnVectorInstance();


	/**
	 * Accessor method for array of column vectors.
	 *
	 * @return array of column vectors.
	 */
	protected abstract SparseVector[] getSequenceOfColumnVectors();


	//////////////////////////////////////////////////////////////////////
	//
	//  Private Section
	//
	//////////////////////////////////////////////////////////////////////

	//
	// SparseTable private static data members.
	//
	final private static Integer m_knSerializationVersion =
		new Integer(0);


	/**
	 * Access method for serialization version data member.
	 *
	 * @return static, singleton instance of SerializationVersion.
	 */
	final private static Integer getSerializationVersion() {
		// Version 0 is written by serialize and required back by deserialize.
		return m_knSerializationVersion;
	}
}
