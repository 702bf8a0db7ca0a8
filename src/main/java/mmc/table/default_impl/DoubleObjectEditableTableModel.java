package mmc.table.default_impl;

/**
 * The <code>DoubleObjectEditableTableModel</code> extends
 * <code>DefaultEditableTableModel</code> by converting String values outside the first
 * row and column to Doubles.
 *
 * @see DefaultEditableTableModel
 */
public final class DoubleObjectEditableTableModel
        extends DefaultEditableTableModel
{
    /**
     * Sets the value at a certain cell in the table.
     *
     * @param nRow     The row of the cell to set the value of.
     * @param nColumn  The column of the cell to set the value of.
     * @param crValue  The new value.
     *                 Can be null, or a String which must be double-valued if the cell is
     *                 outside the first row and column.
     *                 Otherwise an exception is thrown.
     *
     * Throws if any of <code>nRow</code> or <code>nColumn</code> are invalid.
     * Throws if the type of <code>crValue</code> is invalid.
     */
    public void setValueAt(int nRow, int nColumn, Object crValue)
    {
        // Special case (if value is null).
        if (crValue == null)
        {
            // Null is stored in any cell, label or data, without a type check.
            super.setValueAt(nRow, nColumn, crValue);
            return;
        }

        // Check that crValue is a String.
        if (!(crValue instanceof String))
            throw new IllegalArgumentException("Parameter value must be String.");

        // If the cell is in the first row or column, pass the value on unchanged.
        if (nRow == 0 || nColumn == 0)
        {
            // The first row and first column hold labels, so their strings are stored as given.
            // Every other cell stores a Double.
            super.setValueAt(nRow, nColumn, crValue);
            return;
        }

        // Try to convert the crValue String to double.
        try
        {
            super.setValueAt(nRow, nColumn, new Double((String)crValue));
        }
        catch (NumberFormatException ex)
        {
            // A parse failure is reported as IllegalArgumentException, the same type used for a
            // non-String value.
            throw new IllegalArgumentException("Parameter value could not be converted to Double.");
        }
    }
}
