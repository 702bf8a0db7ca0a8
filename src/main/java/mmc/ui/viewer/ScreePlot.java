package mmc.ui.viewer;

import mmc.table.TableModel;

public class ScreePlot extends ProfilePlotViewer {
	public ScreePlot(String thisName, Object serializable, TableModel loadingsMatrix, String doubleDataInfo) {
		// Passes -1 for both layout counts and no constraint map.
		super(thisName, -1, -1, null, serializable, loadingsMatrix, doubleDataInfo);
		setXAxisName("Principal Component");
		setYAxisName("Proportion of Variance");
		
	}
	
	/**
	 * Returns if the plot is continuous or not
	 * 
	 * @return boolean
	 */
	protected boolean isPlotContinuous() {
		// Principal components are separate values, so the plot reports itself as not continuous.
		return false;
	}
	
}
