package mmc.ui.viewer;

import java.util.HashMap;

import mmc.table.TableModel;

/**
 * A cluster plot linked to the analysis of genes
 */
public class GeneClusterPlot extends ClusterPlot
{
	/**
 	 * Overloaded constructor, specialized for genes.
 	 * 
 	 * @param strTitle title of the viewer
	 * @param nTableIdentifier id of the table that is the source of data for this plot
     * @param nParentTableIdentifier id of the table that is the parent of the source table
 	 * @param kResults results from clustering
 	 * @param pArrayOfDictionaries the dictionaries used to convert ids to plot labels
 	 */
    public GeneClusterPlot( String strTitle, int nTableIdentifier, int nParentTableIdentifier,
    	HashMap kResults, Object pArrayOfDictionaries, TableModel kMetricsOptionsStructure, String strPlotLabel )
    {
        // The base constructor runs first, so the axis name and legend title set after it replace
        // any it assigned.
        super( strTitle, nTableIdentifier, nParentTableIdentifier, kResults,
      	       pArrayOfDictionaries, kMetricsOptionsStructure, strPlotLabel );
          	
        // label axes for gene plots
        setXAxisName("Sample");
        // Same labels as GeneCoordinatePlot.
        setLegendTitle("Gene");
    }
}
