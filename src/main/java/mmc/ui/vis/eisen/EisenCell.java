package mmc.ui.vis.eisen;

import java.awt.Point;

import mmc.ui.CentralController;

/**
 * A helper class which wraps one cell, but identifies using information
 * in the data source and geometry in the plot which cell it is
 * (either both row and column, or just one of these used for
 * clustered samples and clustered genes).
 */
public final class EisenCell
{
    private final int m_knRow;
    private final int m_knColumn;
    
    /**
     * Converts a screen point to cell indices. For example, x 130 with row names 100 wide and a
     * cell width of 10 gives column 3. Integer division truncates toward zero, so points up to one
     * cell left of or above the matrix still give 0.
     */
    EisenCell( ColourMatrixPlot kPlot, Point kPoint )
    {
        int nRowNamesWidth = kPlot.getRowNamesWidth();
        int nColumnNamesHeight = kPlot.getColumnNamesHeight();
        //  PCA plots draw a sort area above the columns, which must be skipped
        //  so that the cell number refers to the actual column and not the label column
        if (kPlot.shouldColumnLabelsBeDrawn() && kPlot instanceof PCAColourMatrixPlot)
        {
        	nColumnNamesHeight += ((PCAColourMatrixPlot)kPlot).getSortAreaHeight();
        }
        int nX = kPoint.x - nRowNamesWidth;
        int nY = kPoint.y - nColumnNamesHeight;

        int nColumn = nX/kPlot.getCellWidth();

        int nRow    = nY/kPlot.getCellHeight();

        m_knColumn = nColumn;

        m_knRow    = nRow;
    } // EisenCell

    
    public final void display()
    {
        CentralController.logMessage( "Cell row: " + m_knRow + " column: " + m_knColumn );
    }
    
    public final int getRow()
    {
        return m_knRow;
    }

    public final int getColumn()
    {
        return m_knColumn;
    }

} // EisenCell
