/*
 * Centroid plot whose two constructors forward their arguments to CentroidPlotViewer and then pass
 * the table and parent-table identifiers to the linkage helper with a false flag.
 */
package mmc.ui.viewer;

import mmc.table.TableModel;

public class SampleCentroidPlot extends CentroidPlotViewer {

	public SampleCentroidPlot(String thisName, int columns, int indentSpaces, Object serializable,
			TableModel centroids, String doubleDataInfo) {
		super(thisName, columns, indentSpaces, serializable, centroids, doubleDataInfo);
		// This runs after super(...), which Java requires to finish before inherited fields such
		// as m_LinkageHelper can be used here.
		m_LinkageHelper.setCentroidPlotParameters(m_nTableIdentifier, m_nParentTableIdentifier, false);
	}

	public SampleCentroidPlot(String doubleDataInfo)  {
		super(doubleDataInfo);
		m_LinkageHelper.setCentroidPlotParameters(m_nTableIdentifier, m_nParentTableIdentifier, false);
	}
}
