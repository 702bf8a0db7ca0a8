package mmc.cdl;

import java.util.ArrayList;
import java.util.List;

import mmc.broker.Communicator;
import mmc.cdl.helper.Sequence;

/**
 *
 */
public abstract class IncompleteTable
    extends AbstractTable
{
    /**
     * Deserializes data from given communicator. The currently contained data (if any) will be
     * overwritten. The type of the object in the communicator is ensured by comparing it to the
     * type of the current instance. Furthermore, the serialization version is checked to
     * determine if the data serialized in the communicator appears legal for current instance.
     *
     * @param r_cCommunicator communicator to deserialize from
     */
    public final void deserialize(
        Communicator r_cCommunicator)
    {
        // check communicator
        CDLUtilities.ensureLegalCommunicator(r_cCommunicator);
        // ensure legal serialization type
        CDLUtilities.ensureLegalSerializationTypeFromCommunicator(r_cCommunicator, getType());
        // check serialization version
        CDLUtilities.ensureLegalSerializationVersionFromCommunicator(r_cCommunicator, getSerializationVersion()).getValue();
        // Rows are read before columns, matching the order serialize writes them.
        Integer   nNumberOfRows    = new Integer(r_cCommunicator);
        Integer   cNumberOfColumns = new Integer(r_cCommunicator);
        List      cColumnTypeList  = new ArrayList();
        // The stream holds one integer per column, which Type.enumOf maps to a column type. The
        // column count read above sets how many are read.
        for (int nColumn = 0; nColumn < cNumberOfColumns.getValue(); ++nColumn)
        {
            cColumnTypeList.add(
                Type.enumOf(new Integer(r_cCommunicator).getValue()));
        }
        Type[]    rColumnTypes     =
            (Type[])cColumnTypeList.toArray(new Type[cColumnTypeList.size()]);
        // Reads exactly one column vector per column. Whether the read state is accepted is
        // decided by the subclass's initialize.
        initialize(
            nNumberOfRows,
            cNumberOfColumns,
            rColumnTypes,
            (IncompleteVector[])Sequence.deserialize(
                Type.e_kIncompleteVector,
                cNumberOfColumns.getValue(),
                r_cCommunicator));
    }

    /**
     * Compares with given object. The data and types of the objects' attributes must match.
     *
     * @param r_cObject object to compare with
     *
     * @return true if equal, false otherwise
     */
    public final boolean equals(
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
        if (!(r_cObject instanceof IncompleteTable))
        {
            return false;
        }
        IncompleteTable   cIncompleteTable = (IncompleteTable)r_cObject;
        // Cheap count and type comparisons come first, so that vector contents are compared only
        // when the shapes already agree.
        if (!getNumberOfRows().equals(cIncompleteTable.getNumberOfRows()))
        {
            return false;
        }
        if (!getNumberOfColumns().equals(cIncompleteTable.getNumberOfColumns()))
        {
            return false;
        }
        if (!Sequence.equals(getColumnTypes(), cIncompleteTable.getColumnTypes()))
        {
            return false;
        }
        if (!Sequence.equals(
            getSequenceOfColumnVectors(),
            cIncompleteTable.getSequenceOfColumnVectors()))
        {
            return false;
        }
        return true;
    }

    /**
     * Gets indexed column vector. The element type of the returned instance matches the
     * current instance's corresponding column type.
     *
     * @param r_nColumnIndex specified column index
     *
     * @return column vector
     */
    public abstract IncompleteVector getIncompleteVector(
        Integer r_nColumnIndex);

    /**
     * Gets type of this class.
     *
     * @return type of this class
     */
    public final Type getType()
    {
        // Every subclass reports the same type tag, so the serialized form does not identify which
        // subclass wrote it.
        return Type.e_kIncompleteTable;
    }

    /**
     * Serializes currently contained data to given communicator.
     *
     * @param r_cCommunicator communicator to serialize to
     */
    public final void serialize(
        Communicator r_cCommunicator)
    {
        // check communicator
        CDLUtilities.ensureLegalCommunicator(r_cCommunicator);
        // serialize type
        CDLUtilities.serializeEnumValue(r_cCommunicator, getType());
        // serialize version
        getSerializationVersion().serialize(r_cCommunicator);
        // serialize number of rows
        getNumberOfRows().serialize(r_cCommunicator);
        // serialize number of columns
        getNumberOfColumns().serialize(r_cCommunicator);
        // serialize column types
        Sequence.serialize(getColumnTypes(), r_cCommunicator);
        // serialize column vectors
        Sequence.serialize(getSequenceOfColumnVectors(), r_cCommunicator);
    }

    /**
     * Sets vector of indexed column. The element type of the concrete instance shall be the
     * same as the concrete instance's corresponding column type.
     *
     * @param r_nColumnIndex specified column index
     * @param r_cColumnVector column vector to be set
     */
    public abstract void setIncompleteVector(
        Integer r_nColumnIndex,
        IncompleteVector r_cColumnVector);

    /**
     * Composes a string of the public members of this class.
     *
     * @return string object representing current instance
     */
    public final java.lang.String toString()
    {
        StringBuffer   cBuffer = new StringBuffer();
        cBuffer.append(getType());
        cBuffer.append(" ");
        cBuffer.append(getNumberOfRows());
        cBuffer.append(" ");
        cBuffer.append(getNumberOfColumns());
        cBuffer.append(" ");
        cBuffer.append(Sequence.toString(getColumnTypes()));
        cBuffer.append(" ");
        cBuffer.append(Sequence.toString(getSequenceOfColumnVectors()));
        return cBuffer.toString();
    }

    /**
     * Gets sequence of column vectors.
     *
     * @return sequence of column vectors
     */
    protected abstract IncompleteVector[] getSequenceOfColumnVectors();

    /**
     * Initialization.
     *
     * @param r_nNumberOfRows specified number of rows
     * @param r_nNumberOfColumns specified number of columns
     * @param r_rColumnTypes specified column types
     * @param r_rColumnVectors specified column vectors
     */
    protected abstract void initialize(
        Integer r_nNumberOfRows,
        Integer r_nNumberOfColumns,
        Type[]  r_rColumnTypes,
        IncompleteVector[] r_rColumnVectors);

    /**
     * Creates new instance of incomplete vector.
     *
     * @return new instance of incomplete vector
     */
    protected abstract IncompleteVector newColumnVectorInstance();

    /**
     * Ensures that state is legal.
     *
     * @param r_nNumberOfRows specified number of rows
     * @param r_nNumberOfColumns specified number of columns
     * @param r_rColumnTypes specified column types
     * @param r_rColumnVectors specified column vectors
     */
    protected static void ensureLegalState(
        Integer r_nNumberOfRows,
        Integer r_nNumberOfColumns,
        Type[]    r_rColumnTypes,
        IncompleteVector[] r_rColumnVectors)
    {
        // Rows, columns and column types are checked here first. Because of that, the checks that
        // throw inside isLegalArrayOfColumnVector are reached only when it is called directly.
        if (!isLegalNumberOfRows(r_nNumberOfRows))
        {
            throw new IllegalArgumentException("Illegal number of rows");
        }
        if (!isLegalNumberOfColumns(r_nNumberOfColumns))
        {
            throw new IllegalArgumentException("Illegal number of columns");
        }
        if (!isLegalArrayOfColumnType(r_nNumberOfColumns, r_rColumnTypes))
        {
            throw new IllegalArgumentException("Illegal array of column type");
        }
        if (!isLegalArrayOfColumnVector(r_nNumberOfRows,
                                        r_nNumberOfColumns,
                                        r_rColumnTypes,
                                        r_rColumnVectors))
        {
            throw new IllegalArgumentException("Illegal array of column vector");
        }
    }

    /**
     * Determines whether specified number of columns, specified array of column types, and
     * specified array of column vectors are consistent.
     *
     * @param r_nNumberOfRows number of rows
     * @param r_nNumberOfColumns number of columns
     * @param r_rColumnTypes array of column types
     * @param r_rColumnVectors array of column vectors
     *
     * @return true if objects are consistent, false otherwise
     */
    protected static boolean isLegalArrayOfColumnVector(
        Integer r_nNumberOfRows,
        Integer   r_nNumberOfColumns,
        Type[]    r_rColumnTypes,
        IncompleteVector[] r_rColumnVectors)
    {
        if (!isLegalNumberOfRows(r_nNumberOfRows))
        {
            throw new IllegalArgumentException("Illegal number of rows");
        }
        if (!isLegalNumberOfColumns(r_nNumberOfColumns))
        {
            throw new IllegalArgumentException("Illegal number of columns");
        }
        if (!isLegalArrayOfColumnType(r_nNumberOfColumns, r_rColumnTypes))
        {
            throw new IllegalArgumentException("Illegal array of column type");
        }
        // Zero columns accepts a null or empty vector array. Any other count needs exactly one
        // vector per column.
        if (r_nNumberOfColumns.getValue() == 0)
        {
            return (r_rColumnVectors == null || r_rColumnVectors.length == 0);
        }
        else if (r_rColumnVectors == null ||
                 r_rColumnVectors.length != r_nNumberOfColumns.getValue())
        {
            return false;
        }
        for (int nColumn = 0; nColumn < r_rColumnVectors.length; ++nColumn)
        {
            // Each vector is checked against the column type at the same position.
            if (!isLegalColumnVector(
                r_nNumberOfRows,
                r_rColumnTypes[nColumn],
                r_rColumnVectors[nColumn]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Determines whether the specified type is a legal column type.
     *
     * @param r_eColumnType specified column type
     *
     * @return true if column type is legal, false otherwise
     */
    protected static boolean isLegalColumnType(
        Type r_eColumnType)
    {
        // Only float and double columns are legal. Any other type makes isLegalColumnVector throw
        // instead of returning false.
        return r_eColumnType != null &&
                ( r_eColumnType == Type.e_kFloat ||
                  r_eColumnType == Type.e_kDouble);
    }

    /**
     * Determines whether column vector is a legal column vector.
     *
     * @param r_nNumberOfRows number of rows
     * @param r_eColumnType type of column
     * @param r_cColumnVector column vector
     *
     * @return true if column vector is legal, false otherwise
     */
    protected static boolean isLegalColumnVector(
        Integer r_nNumberOfRows,
        Type    r_eColumnType,
        IncompleteVector r_cColumnVector)
    {
        if (!isLegalNumberOfRows(r_nNumberOfRows))
        {
            throw new IllegalArgumentException("Illegal number of rows");
        }
        if (!isLegalColumnType(r_eColumnType))
        {
            throw new IllegalArgumentException("Illegal column type");
        }
        // Each vector's length must equal the row count, and its contained type must equal its
        // column type. For example, a 5-row table needs every vector to have length 5.
        return (r_cColumnVector != null &&
                r_cColumnVector.getLength().equals(r_nNumberOfRows) &&
                r_cColumnVector.getContainedType().equals(r_eColumnType));
    }

    /**
     * Gets serialization version.
     *
     * @return current serialization version
     */
    private static final Integer getSerializationVersion()
    {
        return m_knSerializationVersion;
    }

    /**
     * Serialization version.
     */
    private static final Integer m_knSerializationVersion = new Integer(0);
}
