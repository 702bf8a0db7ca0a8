package mmc.ui.vis.eisen.dendrogram;

import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;

/**
 * Class that converts a given sparse table to a 2 dimensional
 * boolean array.
 *
 */

public final class SparseTableTo2DBooleanArray {

    /**
    * Convert <code>sparseTable</code> into a two dimensional
    * boolean array.
    *
    * @param table a <code>SparseTable</code> value. Assumes that
    *              all elements in the table are of type Booleans.
    * @return a <code>TwoDimensionalBooleanArray</code> value
    */
    public static TwoDimensionalBooleanArray convert (
        SparseTable table) {

        // check that the table is not null
        if (table == null) {
            throw new IllegalArgumentException (
                "Can not convert a null table.");
        }

        // The array must have this many columns and rows:
        int nRows = table.getNumberOfRows ().getValue ();
        int nColumns = table.getNumberOfColumns ().getValue ();

        // An empty table throws IllegalArgumentException here, since the array rejects zero rows
        // or columns.
        TwoDimensionalBooleanArray booleanArray = new TwoDimensionalBooleanArray (
            nRows, nColumns);

        int nColumn;
        mmc.cdl.Integer columnIndex = new mmc.cdl.Integer();

        // Each sparse vector becomes one column and each entry index becomes one row. columnIndex
        // is advanced alongside nColumn because the table is queried through the wrapper.
        for (nColumn = 0; nColumn != nColumns;) {

            SparseVector sparseVector = table.getSparseVector (
                columnIndex);

            // Only stored entries are visited, so rows with no entry stay false.
            int nSize = sparseVector.getPhysicalSize ().getValue();
            int nElement = 0;
            mmc.cdl.Integer elementIndex = new mmc.cdl.Integer();
            for (; nElement != nSize;) {
                SparseVector.Entry e =
                    sparseVector.getElement (elementIndex);
                int nRow = e.getIndex ().getValue ();

                // This throws ClassCastException if an entry does not hold an mmc.cdl.Boolean. A
                // row index outside nRows throws ArrayIndexOutOfBoundsException.
                boolean mapTo = ((mmc.cdl.Boolean) e.getPrimitive ()).
                    getValue ();
                if (mapTo) {
                    booleanArray.set (nRow, nColumn);
                }
                else {
                    booleanArray.clear (nRow, nColumn);
                }
                ++nElement;
                elementIndex.setValue (nElement);
            }
            ++nColumn;
            columnIndex.setValue (nColumn);
        }
        return booleanArray;
    }
}
