/*
 * Cluster plot that passes every argument unchanged to ClusterPlot, then labels the x axis "Gene"
 * and the legend "Sample".
 */
package mmc.ui.viewer;

import java.util.HashMap;

import mmc.table.TableModel;

public class SampleClusterPlot extends ClusterPlot {
	public SampleClusterPlot(String    name, 
									  int       columns, 
									  int       indentSpaces, 
									  HashMap   constraintMap, 
									  Object    serializable, 
									  TableModel  expressionTable, 
									  String    doubleDataInfo) {
		super(name, columns, indentSpaces, constraintMap, serializable, expressionTable, doubleDataInfo);
	
		// Set after super(...) so these labels replace any the superclass constructor may have
		// set.
		setXAxisName("Gene");
    	setLegendTitle("Sample");
	}
}
