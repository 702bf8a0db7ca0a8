package mmc.cdl.default_impl;

import java.util.Vector;

import mmc.broker.Communicator;
import mmc.cdl.AbstractTable;
import mmc.cdl.AbstractVector;
import mmc.cdl.Integer;
import mmc.cdl.Table;
import mmc.cdl.Type;

/**
 *  This class represents a default implementation for Table.
 */
public final class DefaultTable extends Table
{
    /**
     *  The internal data structure for the column vectors.
     */
    private Vector m_cColumnVector = new Vector();

    /**
     *  The default constructor.
     */
    public DefaultTable()
    {
        // An empty table: zero rows, zero columns, and no type or vector arrays.
        initialize
        (
            /* No rows and no columns. */
            new Integer(0),
            new Integer(0),
            /* Null column types array. */
            null,
            /* Null column vectors array. */
            null
        );
    }
    
    /**
     *  The transportation constructor.
     */
    public DefaultTable(Communicator communicator)
    {
        deserialize(communicator);
    }
    
    /**
     *  The normal constructor.
     */
    public DefaultTable(Integer cNumberOfRows,
                        Integer cNumberOfColumns,
                        Type columnTypesArray[],
                        mmc.cdl.Vector columnVectorsArray[])
    {
        initialize(cNumberOfRows, cNumberOfColumns, columnTypesArray, columnVectorsArray);
    }

    /**
     *  The function that creates the semantic clone of this Table.
     */
    public Object clone()
    {
        /* Clone the basic type fields. */
        DefaultTable cClone = (DefaultTable)super.clone();

        /* Clone the column Vector instances. */
        cClone.m_cColumnVector = (Vector)(m_cColumnVector.clone());
        
        /* Traverse each and every column vector instance
           and overwrite it with its clone. */
        for(int nColumn = 0; nColumn < getNumberOfColumns().getValue(); nColumn++)
        {
            // The copied java.util.Vector still holds this table's column objects, so each slot is
            // overwritten with a clone of its column. The clone has the same length, so it passes
            // setVector's row check.
            cClone.setVector
            (
                new Integer(nColumn),
                (mmc.cdl.Vector)(getVector(new Integer(nColumn)).clone())
            );
        }

        /* Return the clone. */
        return cClone;
    }

    /**
     *  This function returns an array of types classifying the contained
     *  elements of this Table on a column-by-column basis.
     *  @return   The array of types.
     */
    public Type[] getColumnTypes()
    {
        // Types are derived from the columns on each call rather than stored. A table with no
        // columns gives an empty array.
        int numberOfColumns = getNumberOfColumns().getValue();
        Type namesArray[] = new Type[numberOfColumns];
        for(int nColumn = 0; nColumn < numberOfColumns; nColumn++)
        {
            namesArray[nColumn] =
                getVector(new Integer(nColumn)).getContainedType();
        }
        return namesArray;
    }

    /**
     *  This function returns the number of columns in this Table.
     *  @return   The number of columns.
     */
    public Integer getNumberOfColumns()
    {
        return new Integer(m_cColumnVector.size());
    }

    /**
     *  This function returns the number of rows in this Table.
     *  @return   The number of rows.
     */
    public Integer getNumberOfRows()
    {
        /* This function needs special logic
           to account for the case
           when there are no contained column Vector instances. */
        if(m_cColumnVector.size() == 0)
        {
            // Without any column there is nothing to read a length from, so the row count is 0.
            // Otherwise column 0 stands for all columns, since setVector checks every new column
            // against this row count.
            return new Integer(0);
        }
        else
        {
            /* We don't need to check other columns at all. */
            return ((AbstractVector)m_cColumnVector.elementAt(0)).getLength();
        }
    }

    /**
     *  This function returns the column Vector at a given index.
     *  @param cColumn   The index to the column Vector.
     *  @return          The column Vector.
     */
    public mmc.cdl.Vector getVector(Integer cColumn)
    {
        if(!AbstractTable.isLegalIndex(getNumberOfColumns(), cColumn))
        {
            throw new IllegalArgumentException
                ("Illegal index");
        }
        
        // The column count only changes in initialize. setVector overwrites an existing slot and
        // never appends.
        return ((mmc.cdl.Vector)m_cColumnVector.elementAt(cColumn.getValue()));
    }

    /**
     *  This function overwrites a column Vector instance at a given index.
     *  @param cColumn       The index to the column Vector.
     *  @param cColumnVector The column Vector to be written.
     */
    public void setVector(Integer cColumn, mmc.cdl.Vector cColumnVector)
    {
        /* Ensure that the index is valid. */
        if(!AbstractTable.isLegalIndex(getNumberOfColumns(), cColumn))
        {
            throw new IllegalArgumentException
                ("Illegal index");
        }
        
        /* Ensure that the column Vector instance is legal. */
        if
        (
            !Table.isLegalColumnVector
            (
                getNumberOfRows(),
                (cColumnVector == null) ? null : cColumnVector.getContainedType(),
                cColumnVector
            )
        )
        {
            // Also reached for a null column vector, which the conditional above passes through to
            // isLegalColumnVector without dereferencing it.
            throw new IllegalArgumentException
                ("Illegal column vector");
        }
        
        /* Write the column Vector instance with an overwrite. */
        m_cColumnVector.setElementAt(cColumnVector, cColumn.getValue());
    }

    /**
     *  Fetch the contained column vectors.
     *  @return   The contained column vectors in the form of an array.
     */
    protected mmc.cdl.Vector[] getSequenceOfColumnVectors()
    {
        // A zero-length typed array lets toArray allocate one of the exact size, typed as
        // mmc.cdl.Vector[], in column order.
        return ((mmc.cdl.Vector[])m_cColumnVector.toArray(new mmc.cdl.Vector[0]));
    }

    /**
     *  Initialize the state of this Table.
     *  @param cNumberOfRows       The number of rows.
     *  @param cNumberOfColumns    The number of columns.
     *  @param sequenceOfTypes     The column vector types.
     *  @param sequenceOfVectors   The column vectors.
     */
    protected void initialize
    (
        Integer cNumberOfRows,
        Integer cNumberOfColumns,
        Type sequenceOfTypes[],
        mmc.cdl.Vector sequenceOfVectors[]
    )
    {
        // The types array is only validated. Column types are afterwards read from the vectors
        // themselves.
        Table.ensureLegalState
        (
            cNumberOfRows,
            cNumberOfColumns,
            sequenceOfTypes,
            sequenceOfVectors
        );

        /* Initialize the contained column Vector instances. */
        m_cColumnVector.clear();
        // null means no columns. The vectors are stored by reference, not cloned.
        if(sequenceOfVectors != null)
        {
            for(int nEntry = 0; nEntry < sequenceOfVectors.length; nEntry++)
            {
                m_cColumnVector.add(sequenceOfVectors[nEntry]);
            }
        }
    }

    /**
     *  Generate a new Vector instance.
     *  @return   The new Vector instance.
     */
    protected mmc.cdl.Vector newColumnVectorInstance()
    {
        return new DefaultVector();
    }
}
