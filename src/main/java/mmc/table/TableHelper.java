/*
 * Static helpers that work on any TableModel. copy sizes an EditableTableModel, then writes each
 * row's name and identifier, each column's name and identifier, and finally every cell from the
 * source. getMinimumValue and getMaximumValue scan every cell as a Double and keep the extreme
 * found by Double.compareTo.
 */
package mmc.table;

////////////////////////////////////////////////////////////////////////////////////////////////////
// Class : TableHelper                                                                            //
//                                                                                                //
// This class provides a set of convenience methods to manipulate any already extant              //
// table models.                                                                                  //
////////////////////////////////////////////////////////////////////////////////////////////////////

public final class TableHelper
{
	/**
	 * Passing 0 for both counts makes the other overload take the source's full row and column
	 * counts.
	 */
	public static void copy(TableModel source, EditableTableModel target)
	{
		copy(source, target, 0, 0);
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void copy(TableModel source, EditableTableModel target, int rowCount, int columnCount)
	{
		// Any count below 1 means the whole source. For example, a rowCount of 0 with a five-row
		// source becomes 5.
		if(rowCount    < 1) rowCount    = source.getRowCount();
		if(columnCount < 1) columnCount = source.getColumnCount();

		// The target is sized first so that every index written below already exists.
		target.setRowCount(rowCount);
		target.setColumnCount(columnCount);

		for(int rowIndex = 0; rowIndex != rowCount; rowIndex++)
		{
			target.setRowName(rowIndex, source.getRowName(rowIndex));
			target.setRowIdentifier(rowIndex, source.getRowIdentifier(rowIndex));
		}

		for(int columnIndex = 0; columnIndex != columnCount; columnIndex++)
		{
			target.setColumnName(columnIndex, source.getColumnName(columnIndex));
			target.setColumnIdentifier(columnIndex, source.getColumnIdentifier(columnIndex));
		}

		// Each cell receives the object getValueAt returns, with no conversion.
		for(int rowIndex = 0; rowIndex != rowCount; rowIndex++)
		{
			for(int columnIndex = 0; columnIndex != columnCount; columnIndex++)
			{
				target.setValueAt(rowIndex, columnIndex, source.getValueAt(rowIndex, columnIndex));
			}
		}
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	public static double getMinimumValue(TableModel table)
	{
		// Starting at the largest finite double means the first cell always replaces it unless it
		// is NaN. A table with no cells returns Double.MAX_VALUE.
		Double toReturn = new Double(Double.MAX_VALUE);

		int rowCount    = table.getRowCount();
		int columnCount = table.getColumnCount();
		Double dValue   = null;

		for(int rowIndex = 0; rowIndex != rowCount; rowIndex++)
		{
			// For each row, check each column.

			for(int columnIndex = 0; columnIndex != columnCount; columnIndex++)
			{
				dValue = (Double) table.getValueAt(rowIndex, columnIndex);

				// Double.compareTo orders NaN above every other value and -0.0 below 0.0, so a NaN
				// cell never becomes the minimum.
				if(dValue.compareTo(toReturn) < 0) toReturn = dValue;
			}
		}

		return toReturn;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	public static double getMaximumValue(TableModel table)
	{
		// -Double.MAX_VALUE is the most negative finite double. A table with no cells returns it.
		Double toReturn = new Double(-Double.MAX_VALUE);

		int rowCount    = table.getRowCount();
		int columnCount = table.getColumnCount();
		Double dValue   = null;

		for(int rowIndex = 0; rowIndex != rowCount; rowIndex++)
		{
			// For each row, check each column.

			for(int columnIndex = 0; columnIndex != columnCount; columnIndex++)
			{
				dValue = (Double) table.getValueAt(rowIndex, columnIndex);

				// Double.compareTo ranks NaN above positive infinity, so any NaN cell ends up as
				// the maximum.
				if(dValue.compareTo(toReturn) > 0) toReturn = dValue;
			}
		}

		return toReturn;
	}
}
