package mmc.ui.viewer;

import java.util.HashMap;

import mmc.table.TableModel;

/**
 * A coordinate plot linked to the analysis of genes.
 */
public class GeneCoordinatePlot extends CoordinatePlot
{
	/**
     * Customized constructor to build gene coordinate plot
	 * 
	 * @param strTitle title of the viewer
	 * @param nTableIdentifier current table id
     * @param nParentTableIdentifier parent table id
 	 * @param kResults results from clustering
 	 * @param pArrayOfDictionaries the dictionaries used to convert ids to plot labels
 	 */
	public GeneCoordinatePlot( String strTitle, int nTableIdentifier, int nParentTableIdentifier, 
							   HashMap kResults, Object pArrayOfDictionaries,TableModel kMetricsOptionsStructure, String strPlotLabel )
	{
		super( strTitle, nTableIdentifier, nParentTableIdentifier, kResults,
			   pArrayOfDictionaries,kMetricsOptionsStructure, strPlotLabel);
		
		// Labels are set after super in both constructors, so they replace any base values. One
		// helper keeps the two paths alike.
		assignLabels();	
	}

	/**
     * Customized constructor to build gene coordinate plot from completed PCA
	 * 
	 * @param strTitle title of the viewer
 	 * @param pComplete the data source after PCA manipulation
 	 */
	public GeneCoordinatePlot( String strTitle, Object pComplete, TableModel kMetricsOptionsStructure, String strPlotLabel)
	{
		// The PCA-result path gets the same labels as the clustering path.
		super( strTitle, pComplete, kMetricsOptionsStructure, strPlotLabel );
		
		assignLabels();
	}
	
	/**
	 * Sets the axes labels and legend title.
	 */
	private void assignLabels()
	{
		// label axes 
		setXAxisName("Sample");
		setLegendTitle("Gene");
	}
}
