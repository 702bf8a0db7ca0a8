/*
 * Loadings line plot that forwards all arguments, including the sample constraint map, to
 * LoadingsLinePlot, then names the x axis "Sample".
 */
package mmc.ui.viewer;

import java.util.HashMap;

import mmc.table.TableModel;

/**
 * 
 * Loadings plot grouped by sample data items.
 * 
 * 
 */
public class SampleLoadingsLinePlot extends LoadingsLinePlot {
	public SampleLoadingsLinePlot(String thisName, HashMap sampleConstraintMap,
			Object serializable, TableModel loadingsMatrix, String doubleDataInfo) {
		super(thisName, sampleConstraintMap, serializable, loadingsMatrix, doubleDataInfo);
		setXAxisName("Sample");
	}
}
