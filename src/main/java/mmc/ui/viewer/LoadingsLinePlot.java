/*
 * Profile plot of loadings that titles the y axis and legend, then gives every series its own
 * category.
 */
package mmc.ui.viewer;

import java.util.HashMap;

import mmc.table.TableModel;
import mmc.ui.CentralController;

public class LoadingsLinePlot extends ProfilePlotViewer
{
	public LoadingsLinePlot( final String krTabName,
							 final HashMap krTable,
							 final Object krHandler,
							 final TableModel krModel,
							 final String knXAxisName )
	{
		super( krTabName, -1, -1, krTable, krHandler, krModel, knXAxisName );
		setYAxisName( "Loading" );
		String kLabel;
		kLabel = CentralController.getUserPreferences().get( "mmc.genelinker.pca.label_string" );
		// Falls back to "PC" when the preference is not set.
		if ( kLabel == null )
			kLabel = "PC";
		setLegendTitle( kLabel );
		final int nSeriesCount = getSeriesCount();
		setCategoryCount( nSeriesCount );
		// Series x goes into category x, so categories match series one to one.
		for ( int x = 0; x != nSeriesCount; ++x )
			setSeriesCategory( x, x );
	}
}
