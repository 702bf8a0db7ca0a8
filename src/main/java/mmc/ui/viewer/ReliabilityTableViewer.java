/*
 * A table viewer that draws its table in italics and, after the parent's handler update, clears
 * the handlers for coordinate plots, scatter plots and summary statistics, so those commands stay
 * off.
 */
package mmc.ui.viewer;

import java.awt.Font;

import mmc.ui.CentralController;

public class ReliabilityTableViewer extends TableViewer {

	public ReliabilityTableViewer(int nColumns) {
		super(nColumns);
	}

	public void initialize() {
		super.initialize();
		Font f = m_krTable.getFont().deriveFont(Font.ITALIC);
		m_krTable.setFont(f);
	}

	public void updateHandlers() {
		super.updateHandlers();

		// Disable these actions:
		CentralController.setActionHandler("create_coordinate_plot", null);
		CentralController.setActionHandler("create_scatter_plot", null);
		CentralController.setActionHandler("summary_statistics", null);
	}

}
