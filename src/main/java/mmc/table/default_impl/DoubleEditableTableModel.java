package mmc.table.default_impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.AbstractEditableTableModel;

/**
 * The <code>DoubleEditableTableModel</code> implements an array list based editable table of doubles.
 * Some of the supplied methods will throw <code>RunTimeExceptions("Not yet implemented.")</code> due
 * to lack of actual functionality.
 */
public final class DoubleEditableTableModel
        extends AbstractEditableTableModel
{
    /**
     * The row count is this list's size and the column count is m_csColumnName's size. Every
     * mutator keeps m_csRowName, m_crRowIdentifier and m_cafData the same length, and keeps each
     * double[] in m_cafData as long as m_csColumnName, so the counts always match the stored data.
     */
    private ArrayList     m_csRowName = new ArrayList();            // Row names of the table.
    private ArrayList     m_csColumnName = new ArrayList();         // Column names of the table.
    private ArrayList     m_crRowIdentifier = new ArrayList();      // Row identifiers of the table.
    private ArrayList     m_crColumnIdentifier = new ArrayList();   // Column identifiers of the table.
    /**
     * This one instance fills every new identifier slot for both rows and columns, so all
     * placeholder entries are the same object.
     */
    private final GeneItemIdentifier  m_nPlaceHolder = new GeneItemIdentifier(null, 0);
                                                                    // placeholder for identifier
                                                                    // columns/rows
    private ArrayList     m_cafData = new ArrayList();              // Data of the table.

    /**
     * Adds a column to the end of the table.
     * The new column has an empty name, placeholder identifier and all Double.NaN values.
     */
    public void addColumn()
    {
        directSetColumnCount(getColumnCount() + 1);
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param crValues  The list of values to insert as a new column in the end.
     */
    public void addColumn(Object[] crValues) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param jcValues  The list of values to insert as a new column in the end.
     */
    public void addColumn(List jcValues)
    {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Adds a named column to the end of the table.
     * The new column has the specified name, placeholder identifier and all NaN data values.
     *
     * @param sName  The name of the new column.
     *
     * Throws if <code>sName</code> is null.
     */
    public void addColumn(String sName)
    {
        if (sName == null)
            throw new IllegalArgumentException("Cannot set null column name.");

        // The old count becomes the index of the new column once the table has grown.
        int nInsertPoint = getColumnCount();
        directSetColumnCount(nInsertPoint + 1);
        directSetColumnName(nInsertPoint, sName);
    }

    /**
     * Adds a column to the end of the table.
     * The new column has the specified name and identifier and all NaN data values.
     *
     * @param sName        The name of the column.
     * @param nIdentifier  The identifier of the column.
     *
     * Throws if <code>sName</code> is null or <code>nIdentifier</code> is negative.
     */
    public void addColumn(String sName, Integer nIdentifier)
    {
        if (sName == null)
            throw new IllegalArgumentException("Cannot set null column name.");

        // nIdentifier must be non-null because it is unboxed here.
        if (nIdentifier.intValue() < 0)
            throw new IllegalArgumentException("Cannot set column identifier to negative.");

        int nInsertPoint = getColumnCount();
        directSetColumnCount(nInsertPoint + 1);
        directSetColumnName(nInsertPoint, sName);
        directSetColumnIdentifier(nInsertPoint, nIdentifier);
    }

    /**
     * Adds a column to the end of the table.
     * The new column has the specified identifier, an empty name and all NaN data values.
     *
     * @param nIdentifier  The identifier of the column.
     *
     * Throws if the value of <code>nIdentifier</code> is negative.
     */
    public void addColumn(Integer nIdentifier)
    {
        if (nIdentifier.intValue() < 0)
            throw new IllegalArgumentException("Cannot set column identifier to negative.");

        int nInsertPoint = getColumnCount();
        directSetColumnCount(nInsertPoint + 1);
        directSetColumnIdentifier(nInsertPoint, nIdentifier);
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param sName     The name of the new column.
     * @param crValues  The list of values to insert as a new column in the end.
     */
    public void addColumn(String sName, Object[] crValues) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param sName     The name of the new column.
     * @param crValues  The list of values to insert as a new column in the end.
     */
    public void addColumn(String sName, List crValues) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Adds a row to the end of the table.
     * The new row has an empty name, placeholder identifier and all Double.NaN values.
     */
    public void addRow()
    {
        directSetRowCount(getRowCount() + 1);
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param crValues  The list of values to insert as a new row in the end.
     */
    public void addRow(Object[] crValues) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param jcValues  The list of values to insert as a new row in the end.
     */
    public void addRow(List jcValues)
    {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Adds a named row to the end of the table.
     * The new row has the specified name, placeholder identifier and all Double.NaN values.
     *
     * @param sName  The name of the new row.
     *
     * Throws if <code>sName</code> is null.
     */
    public void addRow(String sName)
    {
        if (sName == null)
            throw new IllegalArgumentException("Cannot set null row name.");

        // The old count becomes the index of the new row once the table has grown.
        int nInsertPoint = getRowCount();
        directSetRowCount(nInsertPoint + 1);
        directSetRowName(nInsertPoint, sName);
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param sName     The name of the new row.
     * @param crValues  The list of values to insert as a new row in the end.
     */
    public void addRow(String sName, Object[] crValues) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param sName     The name of the new row.
     * @param crValues  The list of values to insert as a new row in the end.
     */
    public void addRow(String sName, List crValues) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Clears the table data, removing all rows and columns.
     */
    public void clear()
    {
        // Rows are cleared first. With m_cafData empty, the column resize below visits no row
        // arrays.
        directSetRowCount(0);
        directSetColumnCount(0);
    }

    /**
     * Gets the number of columns in the table.
     *
     * @return The number of columns of the table.
     */
    public int getColumnCount()
    {
        return m_csColumnName.size();
    }

    /**
     * Gets the column identifier, specified by a certain index.
     *
     * @param nIndex  The index of the column to retrieve the identifier of.
     *
     * @return The identifier of the column, specified by <code>nIndex</code>.
     * Note that the returned identifier does not necessarily have to be unique.
     *
     * Throws if the value of <code>nIndex</code> is invalid.
     */
    public Object getColumnIdentifier(int nIndex)
    {
        return m_crColumnIdentifier.get(nIndex);
    }

    /**
     * Gets the column name, specified by a certain index.
     *
     * @param nIndex  The index of the column to retrieve the name of.
     *
     * @return The name of the column, specified by <code>nIndex</code>.
     * Note that the returned name does not necessarily have to be unique.
     *
     * Throws if the value of <code>nIndex</code> is invalid.
     */
    public String getColumnName(int nIndex)
    {
        return (String)m_csColumnName.get(nIndex);
    }

    /**
     * Gets the number of rows in the table.
     *
     * @return The number of rows of the table.
     */
    public int getRowCount()
    {
        return m_csRowName.size();
    }

    /**
     * Gets the row identifier, specified by a certain index.
     *
     * @param nIndex  The index of the row to retrieve the identifier of.
     *
     * @return The identifier of the row, specified by <code>nIndex</code>.
     * Note that the returned identifier does not necessarily have to be unique.
     *
     * Throws if the value of <code>nIndex</code> is invalid.
     */
    public Object getRowIdentifier(int nIndex)
    {
        return m_crRowIdentifier.get(nIndex);
    }

    /**
     * Gets the row name, specified by a certain index.
     *
     * @param nIndex  The index of the row to retrieve the name of.
     *
     * @return The name of the row, specified by <code>nIndex</code>.
     * Note that the returned name does not necessarily have to be unique.
     *
     * Throws if the value of <code>nIndex</code> is invalid.
     */
    public String getRowName(int nIndex)
    {
        return (String)m_csRowName.get(nIndex);
    }

    /**
     * Gets the value at a certain cell in the table.
     *
     * @param nRow     The row of the cell to retrieve the value of.
     * @param nColumn  The column of the cell to retrieve the value of.
     *
     * @return The value at cell (<code>nRow</code>, <code>nColumn</code>).
     *         If the actual value is NaN, this method returns null.
     *
     * Throws if any of <code>nRow</code> or <code>nColumn</code> are invalid.
     */
    public Object getValueAt(int nRow, int nColumn)
    {
        double fValue = getRowData(nRow)[nColumn];
        // NaN marks an empty cell. A stored NaN reads back as null and setValueAt(null) stores
        // NaN, so a NaN Double written in cannot be told apart from an empty cell.
        return Double.isNaN(fValue) ?
            null :
            new Double(fValue);
    }

    /**
     * Inserts an empty column at a certain index in the table.
     * The new column has an empty name, placeholder identifier and all NaN data values.
     *
     * @param nIndex  Specifies where to insert the new column.
     *                If <code>nIndex</code> equals the number of columns, the column will
     *                be added to the end of the table.
     *                Specifying a negative value would cause an exception.
     */
    public void insertColumn(int nIndex)
    {
        insertColumns(nIndex, 1);
    }

    /**
     * Inserts empty columns at a certain index in the table.
     * The new columns have empty names, placeholder identifiers and all NaN data values.
     *
     * @param nIndex  Specifies where to insert the new columns.
     *                If <code>nIndex</code> equals the number of columns, the columns will
     *                be added to the end of the table.
     *                Specifying a negative value would cause an exception.
     * @param nCount  The number of columns to insert.
     */
    public void insertColumns(int nIndex, int nCount)
    {
        directInsertColumns(nIndex, nCount);
    }

    /**
     * Inserts an empty row at a certain index in the table.
     * The new row has an empty name, placeholder identifier and all NaN data values.
     *
     * @param nIndex  Specifies where to insert the new row.
     *                If <code>nIndex</code> equals the number of rows, the row will
     *                be added to the end of the table.
     *                Specifying a negative value would cause an exception.
     */
    public void insertRow(int nIndex)
    {
        insertRows(nIndex, 1);
    }

    /**
     * Inserts empty rows at a certain index in the table.
     * The new rows have empty names, placeholder identifiers and all NaN data values.
     *
     * @param nIndex  Specifies where to insert the new rows.
     *                If <code>nIndex</code> equals the number of rows, the rows will
     *                be added to the end of the table.
     *                Specifying a negative value would cause an exception.
     * @param nCount  The number of rows to insert.
     */
    public void insertRows(int nIndex, int nCount)
    {
        directInsertRows(nIndex, nCount);
    }

    /**
     * Moves a column, specified by a certain index, to another position by swapping it
     * with the column at that position.
     *
     * @param nIndex        The index of the column to move.
     * @param nDestination  The destination position of the column.
     *
     * Throws if any of <code>nIndex</code> or <code>nDestination</code> are invalid.
     */
    public void moveColumn(int nIndex, int nDestination)
    {
        directMoveColumn(nIndex, nDestination);
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param nStart        The first index of the range to move.
     * @param nEnd          The last index of the range to move.
     * @param nDestination  The destination position of the columns.
     */
    public void moveColumns(int nStart, int nEnd, int nDestination) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Moves a row, specified by a certain index, to another position by swapping it
     * with the row at that position.
     *
     * @param nIndex        The index of the row to move.
     * @param nDestination  The destination position of the row.
     *
     * Throws if any of <code>nIndex</code> or <code>nDestination</code> are invalid.
     */
    public void moveRow(int nIndex, int nDestination)
    {
        directMoveRow(nIndex, nDestination);
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param nStart        The first index of the range to move.
     * @param nEnd          The last index of the range to move.
     * @param nDestination  The destination position of the rows.
     */
    public void moveRows(int nStart, int nEnd, int nDestination) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Removes a column, specified by a certain index.
     *
     * @param nIndex  The index of the column to remove.
     *
     * Throws if the value of <code>nIndex</code> is invalid.
     */
    public void removeColumn(int nIndex)
    {
        // Checked here so a bad index raises IllegalArgumentException before any of the parallel
        // lists is touched.
        if (nIndex < 0 || getColumnCount() <= nIndex)
            throw new IllegalArgumentException("Column index out of range.");

        directRemoveColumn(nIndex);
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param nStart  The first index of the range to remove.
     * @param nEnd    The last index of the range to remove.
     */
    public void removeColumns(int nStart, int nEnd) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Removes a row, specified by a certain index.
     *
     * @param nIndex  The index of the row to remove.
     *
     * Throws if the value of <code>nIndex</code> is invalid.
     */
    public void removeRow(int nIndex)
    {
        if (nIndex < 0 || getRowCount() <= nIndex)
            throw new IllegalArgumentException("Row index out of range.");

        directRemoveRow(nIndex);
    }

    /**
     * Not yet implemented; always throws a <code>RuntimeException</code>.
     *
     * @param nStart  The first index of the range to remove.
     * @param nEnd    The last index of the range to remove.
     */
    public void removeRows(int nStart, int nEnd) {
        throw new RuntimeException("Not yet implemented.");
    }

    /**
     * Sets the number of columns in the table.
     * The added columns will have an empty name, a placeholder identifier and all NaN data values.
     *
     * @param nColumnCount  The new number of columns in the table.
     *
     * Throws if the value of <code>nColumnCount</code> is negative.
     */
    public void setColumnCount(int nColumnCount)
    {
        if (nColumnCount < 0)
            throw new IllegalArgumentException("Cannot set negative column count.");

        // An equal count returns early, so no row array is copied and no list capacity is trimmed.
        if (nColumnCount == getColumnCount())
            return;

        directSetColumnCount(nColumnCount);
    }

    /**
     * Sets the column identifier of a column, specified by a certain index.
     *
     * @param nIndex        The index of the column to set the identifier of.
     * @param crIdentifier  The new identifier of the column.
     *
     * Throws if the value of <code>nIndex</code> is invalid or the identifier is an Integer.
     */
    public void setColumnIdentifier(int nIndex, Object crIdentifier)
    {
        // instanceof is false for null, so a null identifier passes this check.
        if (crIdentifier instanceof Integer)
            throw new RuntimeException("Tried to set Integer as column identifier, use GeneItemIdentifier instead.");

        directSetColumnIdentifier(nIndex, crIdentifier);
    }

    /**
     * Sets the column name of a column, specified by a certain index.
     *
     * @param nIndex  The index of the column to set the name of.
     * @param sName   The new name of the column.
     *
     * Throws if the value of <code>nIndex</code> is invalid or <code>sName</code> is null.
     */
    public void setColumnName(int nIndex, String sName)
    {
        // Names must stay non-null Strings because getColumnName casts the stored element to
        // String.
        if (sName == null)
            throw new IllegalArgumentException("Cannot set null column name.");

        directSetColumnName(nIndex, sName);
    }

    /**
     * Sets the number of rows in the table.
     * The added rows will have an empty name, a placeholder identifier and all NaN data values.
     *
     * @param nRowCount  The new number of rows in the table.
     *
     * Throws if the value of <code>nRowCount</code> is negative.
     */
    public void setRowCount(int nRowCount)
    {
        if (nRowCount < 0)
            throw new IllegalArgumentException("Cannot set negative row count.");

        if (nRowCount == getRowCount())
            return;

        directSetRowCount(nRowCount);
    }

    /**
     * Sets the row identifier of a row, specified by a certain index.
     *
     * @param nIndex        The index of the row to set the identifier of.
     * @param crIdentifier  The new identifier of the row.
     *
     * Throws if the value of <code>nIndex</code> is invalid or the identifier is an Integer.
     */
    public void setRowIdentifier(int nIndex, Object crIdentifier)
    {
        if (crIdentifier instanceof Integer)
            throw new RuntimeException("Tried to set Integer as row identifier, use GeneItemIdentifier instead.");

        directSetRowIdentifier(nIndex, crIdentifier);
    }

    /**
     * Sets the row name of a row, specified by a certain index.
     *
     * @param nIndex  The index of the row to set the name of.
     * @param sName   The new name of the row.
     *
     * Throws if the value of <code>nIndex</code> is invalid or <code>sName</code> is null.
     */
    public void setRowName(int nIndex, String sName)
    {
        // Names must stay non-null Strings because getRowName casts the stored element to String.
        if (sName == null)
            throw new IllegalArgumentException("Cannot set null row name.");

        directSetRowName(nIndex, sName);
    }

    /**
     * Sets the value at a certain cell in the table.
     *
     * @param nRow     The row of the cell to set the value of.
     * @param nColumn  The column of the cell to set the value of.
     * @param crValue  The new value.
     *                 Can be null (stored as NaN) or a Double.
     *                 Otherwise an exception is thrown.
     *
     * Throws if any of <code>nRow</code> or <code>nColumn</code> are invalid.
     * Throws if the type of <code>crValue</code> is invalid.
     */
    public void setValueAt(int nRow, int nColumn, Object crValue)
    {
        if (crValue == null)
            getRowData(nRow)[nColumn] = Double.NaN;
        else
            getRowData(nRow)[nColumn] = ((Double)crValue).doubleValue();
    }

    // -------------------------------- PRIVATE METHODS ------------------------------------ //

    private static double[] erase(double[] rafData, int nStart, int nEnd)
    {
        // Variables.
        double[] afSuccessor = new double[rafData.length - (nEnd - nStart)];

        // Copy the array.
        System.arraycopy(rafData, 0, afSuccessor, 0, nStart);
        // nEnd is exclusive. A length-5 array with nStart 1 and nEnd 2 gives a length-4 array
        // holding old elements 0, 2, 3 and 4.
        System.arraycopy(rafData, nEnd, afSuccessor, nStart, rafData.length - nEnd);

        return afSuccessor;
    }

    private static void erase(ArrayList rcdArray, int nStart, int nEnd)
    {
        for (int nIterator = 0, nIterations = nEnd - nStart; nIterator < nIterations; nIterator++)
            rcdArray.remove(nStart);
    }

    private static double[] insert(double[] rafData, int nIndex, int nCount, double rfValue)
    {
        // Variables.
        final int nSize = rafData.length;
        // Always a new array; rafData itself is left unchanged.
        double[] afSuccessor = new double[nSize + nCount];

        // Copy data from the original array into the successor.
        System.arraycopy(rafData, 0, afSuccessor, 0, nIndex);
        // Example: [a, b, c] with nIndex 1, nCount 2 and NaN gives [a, NaN, NaN, b, c]. nIndex may
        // equal the length to append.
        Arrays.fill(afSuccessor, nIndex, nIndex + nCount, rfValue);
        System.arraycopy(rafData, nIndex, afSuccessor, nIndex + nCount, nSize - nIndex);

        return afSuccessor;
    }

    private static void insert(ArrayList rcdArray, int nIndex, int nCount, Object rcdValue)
    {
        for (int nLoop = 0; nLoop < nCount; nLoop++)
            rcdArray.add(nIndex, rcdValue);
    }

    private static double[] resize(double[] rafData, int nNewSize, double rfExpansionData)
    {
        // Variables.
        int nStart = rafData.length;
        double[] afSuccessor = new double[nNewSize];

        // Join.
        System.arraycopy(rafData, 0, afSuccessor, 0, nStart < nNewSize ? nStart : nNewSize);
        if (nStart < nNewSize)
            Arrays.fill(afSuccessor, nStart, nNewSize, rfExpansionData);

        return afSuccessor;
    }

    private static void resize(ArrayList rcdArray, int nNewSize, Object rcExpansionData)
    {
        // Insert expansion data.
        int nPreviousSize = rcdArray.size();
        // An equal size returns early and leaves the capacity untouched.
        if (nPreviousSize == nNewSize)
            return;
        else if (nPreviousSize < nNewSize)
        {
            rcdArray.ensureCapacity(nNewSize);
            for (int nLoop = nPreviousSize; nLoop < nNewSize; nLoop++)
                rcdArray.add(rcExpansionData);

            return;
        }

        // Remove odd data.
        for (int nLoop = nPreviousSize - 1; nNewSize <= nLoop; nLoop--)
            rcdArray.remove(nLoop);
        // Shrinking removes from the last index backwards so no element shifts. Capacity is
        // trimmed only after a shrink.
        rcdArray.trimToSize();
    }

    /**
     * Moves swap the two positions rather than shift the ones between them. Moving index 0 to 2 in
     * [A, B, C] gives [C, B, A], not [B, C, A].
     */
    private static void swap(ArrayList rcdArray, int nFirst, int nSecond)
    {
        // Both get calls run before either set, so an out-of-range index throws before the list
        // changes.
        Object rcTemp = rcdArray.get(nSecond);
        rcdArray.set(nSecond, rcdArray.get(nFirst));
        rcdArray.set(nFirst, rcTemp);
    }

    private static void swap(double[] rafData, int nFirst, int nSecond)
    {
        double fTemp = rafData[nSecond];
        rafData[nSecond] = rafData[nFirst];
        rafData[nFirst] = fTemp;
    }

    private void directInsertColumns(int nIndex, int nCount)
    {
        // Resize the column name, identifier and table data arrays.
        insert(m_csColumnName, nIndex, nCount, "");
        insert(m_crColumnIdentifier, nIndex, nCount, m_nPlaceHolder);

        for (int nIterator = 0, nIterations = getRowCount(); nIterator < nIterations; nIterator++)
            m_cafData.set(nIterator, insert(getRowData(nIterator), nIndex, nCount, Double.NaN));
    }

    private void directInsertRows(int nIndex, int nCount)
    {
        // Resize the row name, identifier and table data arrays.
        insert(m_csRowName, nIndex, nCount, "");
        insert(m_crRowIdentifier, nIndex, nCount, m_nPlaceHolder);

        // Construct a Null-row.
        double[] afEmptyRow = new double[0];

        // Variables.
        final int nNewRows = getRowCount() + nCount;
        // New rows take the current column count as their width.
        final int nMaximum = getColumnCount();

        // Insert the new rows to the table.
        m_cafData.ensureCapacity(nNewRows);
        for (int nIterator = 0; nIterator < nCount; nIterator++)
            m_cafData.add(nIndex, resize(afEmptyRow, nMaximum, Double.NaN));
    }

    private void directMoveColumn(int nIndex, int nDestination)
    {
        // Swap - a quicker way to move an array...
        swap(m_csColumnName, nIndex, nDestination);
        swap(m_crColumnIdentifier, nIndex, nDestination);

        // Swap every row.
        for (int nIterator = 0, nMaximum = getRowCount(); nIterator < nMaximum; nIterator++)
            swap(getRowData(nIterator), nIndex, nDestination);
    }

    private void directMoveRow(int nIndex, int nDestination)
    {
        // Swap - a quicker way to move an array...
        swap(m_csRowName, nIndex, nDestination);
        swap(m_crRowIdentifier, nIndex, nDestination);
        // Row arrays are swapped by reference, so no double[] is copied.
        swap(m_cafData, nIndex, nDestination);
    }

    private void directRemoveColumn(int nIndex)
    {
        // Resize the column name, identifier and table data arrays.
        erase(m_csColumnName, nIndex, nIndex + 1);
        erase(m_crColumnIdentifier, nIndex, nIndex + 1);

        for (int nIterator = 0, nIterations = getRowCount(); nIterator < nIterations; nIterator++)
            m_cafData.set(nIterator, erase(getRowData(nIterator), nIndex, nIndex + 1));
    }

    private void directRemoveRow(int nIndex)
    {
        // Resize the row name, identifier and table data arrays.
        erase(m_csRowName, nIndex, nIndex + 1);
        erase(m_crRowIdentifier, nIndex, nIndex + 1);
        // Removing the array reference drops the row's data along with it.
        erase(m_cafData, nIndex, nIndex + 1);
    }

    private void directSetColumnCount(int nColumnCount)
    {
        // Resize the column name, identifier and table data arrays.
        resize(m_csColumnName, nColumnCount, "");
        resize(m_crColumnIdentifier, nColumnCount, m_nPlaceHolder);

        // Resize all rows.
        for (int nIterator = 0, nIterations = getRowCount(); nIterator < nIterations; nIterator++)
            m_cafData.set(nIterator, resize(getRowData(nIterator), nColumnCount, Double.NaN));
    }

    private void directSetColumnIdentifier(int nIndex, Object crIdentifier)
    {
        m_crColumnIdentifier.set(nIndex, crIdentifier);
    }

    private void directSetColumnName(int nIndex, String sColumnName)
    {
        m_csColumnName.set(nIndex, sColumnName);
    }

    private void directSetRowCount(int nRowCount)
    {
        // Resize the row name, identifier and table data arrays.
        int nActualRows = getRowCount();
        resize(m_csRowName, nRowCount, "");
        resize(m_crRowIdentifier, nRowCount, m_nPlaceHolder);

        if (nActualRows < nRowCount)
        {
            // Construct a Null-row.
            double[] afEmptyRow = new double[0];

            // Insert the new rows to the table.
            m_cafData.ensureCapacity(nRowCount);
            // nMaximum is the current column count, so new rows match the width of the existing
            // ones.
            for (int nIterator = nActualRows, nMaximum = getColumnCount(); nIterator < nRowCount; nIterator++)
                m_cafData.add(resize(afEmptyRow, nMaximum, Double.NaN));
        }
        else
            resize(m_cafData, nRowCount, null);
    }

    private void directSetRowIdentifier(int nIndex, Object crIdentifier)
    {
        m_crRowIdentifier.set(nIndex, crIdentifier);
    }

    private void directSetRowName(int nIndex, String sRowName)
    {
        m_csRowName.set(nIndex, sRowName);
    }

    private double[] getRowData(int nIndex)
    {
        // Each element is a double[] row whose length equals getColumnCount().
        return (double[])m_cafData.get(nIndex);
    }
}
