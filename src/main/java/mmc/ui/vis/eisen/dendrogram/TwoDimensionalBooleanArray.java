package mmc.ui.vis.eisen.dendrogram;

import java.util.BitSet;

/**
 * Class to store a two dimensional boolean array, using
 * one BitSet per row.
 *
 */
public final class TwoDimensionalBooleanArray {
    private final int m_knNumberOfRows;
    private final int m_knNumberOfColumns;
    private BitSet[]  m_aBits;

    /**
    * Creates a new <code>TwoDimensionalBooleanArray</code>
    * instance with the same number of columns for each row.
    *
    * @param nRows an <code>int</code> that defines the number
    *               of rows.
    * @param nColumns an <code>int</code> that defines the
    *                  number of columns.
    */
    public TwoDimensionalBooleanArray (int nRows, int nColumns) {
        // Zero sizes are rejected, so an empty array cannot be represented.
        if (nRows <= 0) {
            throw new IllegalArgumentException (
                "Number of rows must be positive and not zero.");
        }
        if (nColumns <= 0) {
            throw new IllegalArgumentException (
                "Number of clusters must be positive and not zero.");
        }

        m_knNumberOfRows = nRows;
        m_knNumberOfColumns = nColumns;

        // one empty bit set per row
        m_aBits = new BitSet[nRows];
        for (int nRow = 0; nRow != nRows; ++nRow) {
            // The column count is only an initial capacity for the BitSet.
            m_aBits[nRow] = new BitSet(nColumns);
        }
    }

    /**
    * Sets the value of 1/true at <code>nRow</code> and
    * <code>nColumn</code>.
    *
    * @param nRow an <code>int</code> value designating the row.
    * @param nColumn an <code>int</code> value designating the column.
    */
    public final void set (int nRow, int nColumn) {
        // Columns are not checked against the declared count. BitSet grows, so a larger column is
        // stored without error. A bad row or a negative column throws.
        m_aBits[nRow].set (nColumn);
    }

    /**
    * Sets the value of 0/false at <code>nRow</code> and
    * <code>nColumn</code>.
    *
    * @param nRow an <code>int</code> value designating the row.
    * @param nColumn an <code>int</code> value designating the column.
    */
    public final void clear (int nRow, int nColumn) {
        m_aBits[nRow].clear (nColumn);
    }

    /**
    * Gets the value of the entry at <code>nRow</code> and
    * <code>nColumn</code>.
    *
    * @param nRow an <code>int</code> value designating the row.
    * @param nColumn an <code>int</code> value designating the column.
    * @return a <code>boolean</code> value. True means 1, false
    * means 0.
    */
    public final boolean get (int nRow, int nColumn) {
        // Columns never set, including those past the declared count, read as false.
        return m_aBits[nRow].get (nColumn);
    }

    /**
    * Gets the number of rows.
    *
    * @return an <code>int</code> value
    */
    public final int getNumberOfRows() {
        return m_knNumberOfRows;
    }

    /**
    * Gets the number of columns.
    *
    * @return an <code>int</code> value
    */
    public final int getNumberOfColumns() {
        return m_knNumberOfColumns;
    }

    /**
    * Renders the array as a table of 1s and 0s.
    *
    * @return a <code>String</code> value
    */
    public final String toString() {
        // Output looks like a header row followed by one row per line. For example, a 2 by 2 array
        // with only (0,0) set prints "   0, 1, ", then "0  1, 0, ", then "1  0, 0, ".
        StringBuffer sbReturn = new StringBuffer();
        sbReturn.append ("   ");
        for (int nColumn = 0; nColumn != m_knNumberOfColumns; ++nColumn) {
            sbReturn.append (nColumn);
            sbReturn.append (", ");
        }
        sbReturn.append ("\n");
        for (int nRow = 0; nRow != m_knNumberOfRows; ++nRow) {
            sbReturn.append (nRow);
            sbReturn.append ("  ");
            for (int nColumn = 0; nColumn != m_knNumberOfColumns; ++nColumn) {
                sbReturn.append (get (nRow, nColumn) ? 1 : 0);
                sbReturn.append (", ");
            }
            sbReturn.append ("\n");
        }
        return sbReturn.toString();
    }

}
