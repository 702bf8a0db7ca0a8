/*
 * Shows the same colour matrix window as its parent class, but draws it as a discretized colour
 * matrix plot; all data loading, legend and layout steps are inherited.
 */
package mmc.ui.navigator;

import mmc.ui.gradient.LegendContainer;
import mmc.ui.vis.eisen.ColourMatrixPlot;
import mmc.ui.vis.eisen.DiscretizedColourMatrixPlot;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.DataSource;

public class DisplayDiscretizedColourMatrixPlot extends DisplayColourArrayPlot
{
	/**
	 * Builds the plot from the same array source, legend model and legend, stores it in m_Plot,
	 * and returns it; a source that is not an ArrayDataSource makes the cast throw.
	 */
	protected ColourMatrixPlot makePlot(Object                     param,
	                                    DataSource                 kSource, 
	                                    LegendContainer            kLegendContainer,
                                       int                        tableIdentifier)
	{
   	m_Plot  = new DiscretizedColourMatrixPlot((ArrayDataSource)kSource, 
   			                                    kLegendContainer.getModel(), 
   			                                    kLegendContainer.getLegend(),
                                               tableIdentifier);
   	    	    	               
   	return m_Plot;
	}
}
