package mmc.ui.viewer;

import mmc.ui.CentralController;

/**
 * Table viewer for discretized data. It differentiates from the regular TableViewer
 * by not having summary statistics.
 */
public final class DiscretizedDataTableViewer extends TableViewer
{
	/**
	 * Constructor
	 */
	public DiscretizedDataTableViewer( int nId )
	{
		super( nId );		
	}

	/**
	 * Sets the appropriate UI handlers for the Table Viewer
	 */
	public void updateHandlers()
	{
		// Base handlers must be registered first, so the summary statistics handler cleared below
		// stays null.
		super.updateHandlers();
		
		// no summary statistics for discretized data
		CentralController.setActionHandler( "summary_statistics", null );
	}
}
