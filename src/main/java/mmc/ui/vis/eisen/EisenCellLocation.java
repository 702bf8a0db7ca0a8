package mmc.ui.vis.eisen;

import java.awt.Point;

import mmc.ui.CentralController;

/**
 * A helper class which gives the screen location of one cell,
 * using the geometry in the plot.
 */
public final class EisenCellLocation
{
	private final Point m_kLocation;
    
    /**
     * Gives the top-left corner of a cell. For example, row 2, column 3, width 10, height 5 and
     * name areas of 100 and 40 give (130, 50). Unlike EisenCell, no PCA sort area height is added.
     */
    EisenCellLocation( ColourMatrixPlot kPlot, int nRow, int nColumn )
    {
    	m_kLocation = new Point();

    	int nRowNamesWidth = kPlot.getRowNamesWidth();
        int nColumnNamesHeight = kPlot.getColumnNamesHeight();
        
        m_kLocation.x = nColumn*kPlot.getCellWidth() + nRowNamesWidth;
        m_kLocation.y = nRow*kPlot.getCellHeight() + nColumnNamesHeight;
    } // EisenCellLocation

    
    public final void display()
    {
        CentralController.logMessage( "Cell location: " + m_kLocation );
    }
    
    /**
     * Returns the Point held by this object itself, so changes made by the caller alter this
     * location.
     */
    public final java.awt.Point getLocation()
    {
        return m_kLocation;
    }

} // EisenCellLocation
