package mmc.table.default_impl;

import java.util.List;

import mmc.table.AbstractEditableTableModel;

/**
 * The <code>DummyEditableTableModel</code> extends <code>AbstractEditableTableModel</code>
 * as a skeleton editable table model that contains no actual data; it only keeps
 * track of the number of rows and columns.
 *
 * @see AbstractEditableTableModel
 * @see DoubleObjectEditableTableModel
 */
public class DummyEditableTableModel
        extends AbstractEditableTableModel
{
    /**
     * Only these two counters are kept. No names, identifiers or values exist, so every getter for
     * them returns null and every setter for them does nothing.
     */
    private int m_nNumberOfRows;     // Reflects the number of rows.
    private int m_nNumberOfColumns;  // Reflects the number of columns.

    /**
     * Adds a column to the end of the table.
     * The new column has an empty name, null identifier and all null
     * values.
     */
    public void addColumn()
    {
        m_nNumberOfColumns++;
    }

    /**
     * Adds blank column of values to the end of the table. The new column has an empty
     * name, null identifier and all null values.
     *
     * @param crValues  The list of values to insert as a new column in the end.
     */
    public void addColumn(Object[] crValues)
    {
        // The values are ignored, and only the column count grows.
        m_nNumberOfColumns++;
    }

    /**
     * Adds blank column of values to the end of the table. The new column has an empty
     * name, null identifier and all null values.
     *
     * @param jcValues  The list of values to insert as a new column in the end.
     */
    public void addColumn(List jcValues)
    {
        // The values are ignored, and only the column count grows.
        m_nNumberOfColumns++;
    }

    /**
     * Adds a named column to the end of the table.
     * The new column has a null name, null identifier
     * and all null values.
     *
     * @param sName  The name of the new column.
     */
    public void addColumn(String sName)
    {
        m_nNumberOfColumns++;
    }

    /**
     * Adds a column to the end of the table.
     * The new column has a null name, null identifier and all null values.
     *
     * @param sName        The name of the column.
     * @param nIdentifier  The identifier of the column.
     */
    public void addColumn(String sName, Integer nIdentifier)
    {
        // The name and identifier are ignored, and only the column count grows.
        m_nNumberOfColumns++;
    }

    /**
     * Adds a column to the end of the table.
     * The new column has a null identifier, a null name and all null values.
     *
     * @param nIdentifier  The identifier of the column.
     */
    public void addColumn(Integer nIdentifier)
    {
        m_nNumberOfColumns++;
    }

    /**
     * Adds blank column of values to the end of the table. The new column has a
     * null name, null identifier and all null values.
     *
     * @param sName Name of the new column.
     * @param crValues  The list of values to insert as a new column in the end.
     */
    public void addColumn(String sName, Object[] crValues)
    {
        // The name and values are ignored, and only the column count grows.
        m_nNumberOfColumns++;
    }

    /**
     * Adds blank column of values to the end of the table. The new column has a
     * null name, null identifier and all null values.
     *
     * @param sName Name of the new column.
     * @param jcValues  The list of values to insert as a new column in the end.
     */
    public void addColumn(String sName, List jcValues)
    {
        m_nNumberOfColumns++;
    }

    /**
     * Adds a row to the end of the table.
     * The new row has an empty name, null identifier and all null values.
     */
    public void addRow()
    {
        m_nNumberOfRows++;
    }

    /**
     * Adds blank row of values to the end of the table. The new row has an empty
     * name, null identifier and all null values.
     *
     * @param crValues  The list of values to insert as a new row in the end.
     */
    public void addRow(Object[] crValues)
    {
        // The values are ignored, and only the row count grows.
        m_nNumberOfRows++;
    }

    /**
     * Adds blank row of values to the end of the table. The new row has an empty
     * name, null identifier and all null values.
     *
     * @param jcValues  The list of values to insert as a new row in the end.
     */
    public void addRow(List jcValues)
    {
        m_nNumberOfRows++;
    }

    /**
     * Adds named row to the end of the table.
     * The new row has a null name, null identifier and all null values.
     *
     * @param sName Name of the new row.
     */
    public void addRow(String sName)
    {
        m_nNumberOfRows++;
    }

    /**
     * Adds blank row of values to the end of the table. The new row has a
     * null name, null identifier and all null values.
     *
     * @param sName Name of the new row.
     * @param crValue  The list of values to insert as a new row in the end.
     */
    public void addRow(String sName, Object[] crValue)
    {
        // The name and values are ignored, and only the row count grows.
        m_nNumberOfRows++;
    }

    /**
     * Adds blank row of values to the end of the table. The new row has a
     * null name, null identifier and all null values.
     *
     * @param sName Name of the new row.
     * @param crValue  The list of values to insert as a new row in the end.
     */
    public void addRow(String sName, List crValue)
    {
        m_nNumberOfRows++;
    }

    /**
     * Clears the table data, removing all rows and columns.
     */
    public void clear()
    {
        // Resetting both counters empties the model because nothing else is held.
        m_nNumberOfRows = 0;
        m_nNumberOfColumns = 0;
    }

    /**
     * Gets the number of columns in the table.
     *
     * @return The number of columns of the table.
     */
    public int getColumnCount()
    {
        return m_nNumberOfColumns;
    }

    /**
     * Gets the column identifier, specified by a certain index.
     *
     * @param nIndex  The index of the column to retrieve the identifier of.
     *
     * @return Always null.
     */
    public Object getColumnIdentifier(int nIndex)
    {
        // Returns null for any index, whether in range or not.
        return null;
    }

    /**
     * Gets the column name, specified by a certain index.
     *
     * @param nIndex  The index of the column to retrieve the name of.
     *
     * @return Always null.
     */
    public String getColumnName(int nIndex)
    {
        return null;
    }

    /**
     * Gets the number of rows in the table.
     *
     * @return The number of rows of the table.
     */
    public int getRowCount()
    {
        return m_nNumberOfRows;
    }

    /**
     * Gets the row identifier, specified by a certain index.
     *
     * @param nIndex  The index of the row to retrieve the identifier of.
     *
     * @return Always null.
     */
    public Object getRowIdentifier(int nIndex)
    {
        return null;
    }

    /**
     * Gets the row name, specified by a certain index.
     *
     * @param nIndex  The index of the row to retrieve the name of.
     *
     * @return Always null.
     */
    public String getRowName(int nIndex)
    {
        return null;
    }

    /**
     * Gets the value at a certain cell in the table.
     *
     * @param nRow     The row of the cell to retrieve the value of.
     * @param nColumn  The column of the cell to retrieve the value of.
     *
     * @return Always null.
     */
    public Object getValueAt(int nRow, int nColumn)
    {
        // There is no cell storage, so every cell reads as null whatever the indices.
        return null;
    }

    /**
     * Inserts an empty column at a certain index in the table.
     * The new column has an empty name, null identifier and all null values.
     *
     * @param nIndex  Specifies where to insert the new column.
     */
    public void insertColumn(int nIndex)
    {
        // The position is ignored, and the count grows by one.
        m_nNumberOfColumns++;
    }

    /**
     * Inserts empty columns at a certain index in the table.
     * The new columns have empty names, null identifiers and all null values.
     *
     * @param nIndex  Specifies where to insert the new columns.
     * @param nCount  The number of columns to insert.
     */
    public void insertColumns(int nIndex, int nCount)
    {
        // The position is ignored, and the count grows by nCount.
        m_nNumberOfColumns += nCount;
    }

    /**
     * Inserts an empty row at a certain index in the table.
     * The new row has an empty name, null identifier and all null values.
     *
     * @param nIndex  Specifies where to insert the new row.
     */
    public void insertRow(int nIndex)
    {
        // The position is ignored, and the count grows by one.
        m_nNumberOfRows++;
    }

    /**
     * Inserts empty rows at a certain index in the table.
     * The new rows have empty names, null identifiers and all null
     * values.
     *
     * @param nIndex  Specifies where to insert the new rows.
     * @param nCount  The number of rows to insert.
     */
    public void insertRows(int nIndex, int nCount)
    {
        // The position is ignored, and the count grows by nCount.
        m_nNumberOfRows += nCount;
    }

    /**
     * Moves a column, specified by a certain index, to another position.
     * Does nothing in this skeleton model.
     *
     * @param nIndex        The index of the column to move.
     * @param nDestination  The destination position of the column.
     */
    public void moveColumn(int nIndex, int nDestination)
    {

    }

    /**
     * Moves an array of columns, specified by a range of indices, to another position.
     * Does nothing in this skeleton model.
     *
     * @param nStart        The first index of the range to move.
     * @param nEnd          The last index of the range to move.
     * @param nDestination  The destination position of the columns.
     */
    public void moveColumns(int nStart, int nEnd, int nDestination)
    {

    }

    /**
     * Moves a row, specified by a certain index, to another position.
     * Does nothing in this skeleton model.
     *
     * @param nIndex        The index of the row to move.
     * @param nDestination  The destination position of the row.
     */
    public void moveRow(int nIndex, int nDestination)
    {

    }

    /**
     * Moves an array of rows, specified by a range of indices, to another position.
     * Does nothing in this skeleton model.
     *
     * @param nStart        The first index of the range to move.
     * @param nEnd          The last index of the range to move.
     * @param nDestination  The destination position of the rows.
     */
    public void moveRows(int nStart, int nEnd, int nDestination)
    {

    }

    /**
     * Removes a column, specified by a certain index.
     *
     * @param nIndex  The index of the column to remove.
     */
    public void removeColumn(int nIndex)
    {
        // There is no range check. The count drops by one whatever nIndex is.
        m_nNumberOfColumns--;
    }

    /**
     * Removes an array of columns, specified by a range of indices.
     *
     * @param nStart  The first index of the range to remove.
     * @param nEnd    The end index (exclusive) of the range to remove.
     */
    public void removeColumns(int nStart, int nEnd)
    {
        // nEnd is exclusive, so removeColumns(2, 5) lowers the count by 3. The indices are not
        // checked against the current count.
        m_nNumberOfColumns -= nEnd - nStart;
    }

    /**
     * Removes a row, specified by a certain index.
     *
     * @param nIndex  The index of the row to remove.
     */
    public void removeRow(int nIndex)
    {
        // There is no range check. The count drops by one whatever nIndex is.
        m_nNumberOfRows--;
    }

    /**
     * Removes an array of rows, specified by a range of indices.
     *
     * @param nStart  The first index of the range to remove.
     * @param nEnd    The end index (exclusive) of the range to remove.
     */
    public void removeRows(int nStart, int nEnd)
    {
        // nEnd is exclusive, so removeRows(2, 5) lowers the count by 3. The indices are not
        // checked against the current count.
        m_nNumberOfRows -= nEnd - nStart;
    }

    /**
     * Sets the number of columns in the table.
     *
     * @param nColumnCount  The new number of columns in the table.
     */
    public void setColumnCount(int nColumnCount)
    {
        // Stored as given; the value is not checked.
        m_nNumberOfColumns = nColumnCount;
    }

    /**
     * Sets the column identifier of a column, specified by a certain index.
     * Does nothing in this skeleton model.
     *
     * @param nIndex        The index of the column to set the identifier of.
     * @param crIdentifier  The new identifier of the column.
     */
    public void setColumnIdentifier(int nIndex, Object crIdentifier)
    {

    }

    /**
     * Sets the column name of a column, specified by a certain index.
     * Does nothing in this skeleton model.
     *
     * @param nIndex  The index of the column to set the name of.
     * @param sName   The new name of the column.
     */
    public void setColumnName(int nIndex, String sName)
    {

    }

    /**
     * Sets the number of rows in the table.
     *
     * @param nRowCount  The new number of rows in the table.
     */
    public void setRowCount(int nRowCount)
    {
        // Stored as given; the value is not checked.
        m_nNumberOfRows = nRowCount;
    }

    /**
     * Sets the row identifier of a row, specified by a certain index.
     * Does nothing in this skeleton model.
     *
     * @param nIndex        The index of the row to set the identifier of.
     * @param crIdentifier  The new identifier of the row.
     */
    public void setRowIdentifier(int nIndex, Object crIdentifier)
    {

    }

    /**
     * Sets the row name of a row, specified by a certain index.
     * Does nothing in this skeleton model.
     *
     * @param nIndex  The index of the row to set the name of.
     * @param sName   The new name of the row.
     */
    public void setRowName(int nIndex, String sName)
    {

    }

    /**
     * Sets the value at a certain cell in the table.
     * Does nothing in this skeleton model.
     *
     * @param nRow     The row of the cell to set the value of.
     * @param nColumn  The column of the cell to set the value of.
     * @param crValue  The new value.
     */
    public void setValueAt(int nRow, int nColumn, Object crValue)
    {

    }
}
