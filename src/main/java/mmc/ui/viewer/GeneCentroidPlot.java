package mmc.ui.viewer;

import mmc.table.TableModel;

/**
 * Viewer for gene centroid plots.
 */
public class GeneCentroidPlot extends CentroidPlotViewer
{
	/**
	 * Customized constructor.
	 *
	 * @param strTitle panel title
	 * @param nTableIdentifier current table id
     * @param nParentTableIdentifier parent table id
	 * @param pData centroid data as produced by ArrayTools
	 * @param kTableModel model used for labels
	 * @param strType type of plot
	 */
	public GeneCentroidPlot( String strTitle, int nTableIdentifier, int nParentTableIdentifier, Object pData,
							 TableModel kTableModel, String strType )
	{
		// The plot parameters set after super read m_nTableIdentifier and
		// m_nParentTableIdentifier, so that call must follow super.
		super( strTitle, nTableIdentifier, nParentTableIdentifier, pData, kTableModel, strType );

		// set plot paramaters
        m_LinkageHelper.setCentroidPlotParameters( m_nTableIdentifier, m_nParentTableIdentifier, true);
	}
    
    /** 
     * Customized constructor, used to make centroid plot from saved document
     * 
     * @param  strDocumentFileName  the path and file name of the document file
     */
    public GeneCentroidPlot( String strDocumentFileName )
    {
        // Both constructors configure the linkage helper the same way after super. Here the
        // identifiers are the ones super set while loading the document.
        super( strDocumentFileName );
        
        // set plot paramaters
        m_LinkageHelper.setCentroidPlotParameters( m_nTableIdentifier, m_nParentTableIdentifier, true);
    }
}
