/*
 * Profile plot without a table whose handler update clears the summary statistics action.
 */
package mmc.ui.viewer;

import mmc.table.TableModel;
import mmc.ui.CentralController;

/** Profile plot that disables the summary statistics action.
 */
public class MSEPlotViewer extends ProfilePlotViewer
{
	public MSEPlotViewer( final String krTabName,
						  final Object krHandler,
						  final TableModel krTableModel,
						  final String knXAxisName )
	{
		super( krTabName, -1, -1, null, krHandler, krTableModel, knXAxisName );
	}

	public void updateHandlers()
	{
		super.updateHandlers();
		// Placed after the superclass call so this null handler is the one left in place.
		CentralController.setActionHandler( "summary_statistics", null );
	}
}
