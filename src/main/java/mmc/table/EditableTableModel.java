/*
 * Declares the mutating operations on a TableModel: clearing, sizing, naming, identifying,
 * inserting, appending, removing and moving rows and columns, plus writing a cell.
 * DelimitedTextParser.parse fills a model through clear, setColumnCount, addRow, insertRow,
 * insertColumn, setValueAt, setColumnName and setRowName. TableHelper.copy sizes a target with
 * setRowCount and setColumnCount before writing names, identifiers and cells.
 */
package mmc.table;

import java.util.List;

////////////////////////////////////////////////////////////////////////////////////////////////////
// Interface : EditableTableModel                                                                 //
//                                                                                                //
// This interface extends TableModel to provide special methods to edit new rows and columns.     //
//                                                                                                //
// To construct a custom editable tabular data source, implement the methods of this interface.   //
// Alternatively, extend the AbstractEditableTableModel class, then implement the remaining       //
// methods of the TableModel interface.                                                           //
////////////////////////////////////////////////////////////////////////////////////////////////////

public interface EditableTableModel extends TableModel
{
	/**
	 * DelimitedTextParser.parse calls this before setColumnCount and before adding any row.
	 */
	public abstract void clear();

	/**
	 * TableHelper.copy calls this and setColumnCount before writing any row name, identifier or
	 * cell.
	 */
	public abstract void setRowCount(int rows);
	public abstract void setRowIdentifier(int row, Object rowIdentifier);
	public abstract void setRowName(int row, String rowName);
	/**
	 * DelimitedTextParser inserts at index 0, then writes cells of that row for every index below
	 * getColumnCount.
	 */
	public abstract void insertRow(int row);
	public abstract void insertRows(int beginRow, int endRow);
	/**
	 * DelimitedTextParser calls this and then writes to getRowCount() - 1 as the new row's index.
	 */
	public abstract void addRow();
	public abstract void addRow(String rowName);
	public abstract void addRow(Object[] values);
	public abstract void addRow(List values);
	public abstract void addRow(String rowName, Object[] values);
	public abstract void addRow(String rowName, List values);
	public abstract void removeRow(int row);
	public abstract void removeRows(int beginRow, int endRow);
	public abstract void moveRow(int oldRowIndex, int newRowIndex);
	public abstract void moveRows(int beginRow, int endRow, int newBeginRow);

	public abstract void setColumnCount(int columns);
	public abstract void setColumnIdentifier(int column, Object columnIdentifier);
	public abstract void setColumnName(int column, String columnName);
	/**
	 * DelimitedTextParser inserts at index 0, then writes that column for every row index below
	 * getRowCount.
	 */
	public abstract void insertColumn(int column);
	public abstract void insertColumns(int beginColumn, int endColumn);
	public abstract void addColumn();
	public abstract void addColumn(String columnName);
	public abstract void addColumn(Object[] columns);
	public abstract void addColumn(List columns);
	public abstract void addColumn(String columnName, Object[] columns);
	public abstract void addColumn(String columnName, List columns);
	public abstract void addColumn(Integer columnIdentifier);
	public abstract void addColumn(String columnName, Integer columnIdentifier);
	public abstract void removeColumn(int column);
	public abstract void removeColumns(int beginColumn, int endColumn);
	public abstract void moveColumn(int oldColumnIndex, int newColumnIndex);
	public abstract void moveColumns(int beginColumn, int endColumn, int newBeginColumn);

	/**
	 * The row comes before the column. DelimitedTextParser stores each parsed number as a Double,
	 * and TableHelper's minimum and maximum scans cast each cell to Double.
	 */
	public abstract void setValueAt(int row, int column, Object value);
}
