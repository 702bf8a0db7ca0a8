package mmc.ui.viewer;

import java.util.HashMap;

import mmc.table.TableModel;

/**
 * A loadings line plot linked to the analysis of genes.
 */
public class GeneLoadingsLinePlot extends LoadingsLinePlot
{
	/**
	 * Customized constructor to build gene loading plot
	 * 
	 * @param strTitle title of the viewer
	 * @param kResults results from clustering
 	 * @param pArrayOfDictionaries the dictionaries used to convert ids to plot labels
 	 */
	public GeneLoadingsLinePlot( String strTitle, HashMap kResults, Object pArrayOfDictionaries,
								 TableModel kMetricsOptionsStructure, String strPlotLabel )				
	{
		super( strTitle, kResults, pArrayOfDictionaries,
			   kMetricsOptionsStructure, strPlotLabel );
		
		// Unlike the gene cluster and coordinate plots, the x axis here is "Gene". It is set after
		// super, so it replaces any base value.
		setXAxisName("Gene");
	}
}
