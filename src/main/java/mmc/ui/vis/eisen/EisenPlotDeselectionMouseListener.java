/*
 * Turns a single left click into deselectAll on the ColourMatrixInteraction it was given. It keeps
 * no state beyond that reference, so one instance can serve several components of the same plot.
 */
package mmc.ui.vis.eisen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clears the selection of a colour matrix when the user clicks outside the plot: on the empty
 * part of the scroll pane's viewport or on the gradient legend.
 */
public class EisenPlotDeselectionMouseListener extends MouseAdapter {
	/**
	 * The interaction of the plot whose rows and columns are deselected.
	 */
	private final ColourMatrixInteraction m_kInteraction;

	/**
	 * @param kInteraction the interaction of the plot to deselect.
	 */
	public EisenPlotDeselectionMouseListener(ColourMatrixInteraction kInteraction) {
		m_kInteraction = kInteraction;
	}

	/**
	 * A single left click deselects every row and column. Right clicks are left to the popup
	 * menus, and double clicks on the legend to its customization.
	 * @param kMouseEvent the event that occured
	 */
	public void mouseClicked(MouseEvent kMouseEvent) {
		// Both checks are needed: the second event of a double click has a count of 2, so it does
		// nothing here.
		if (kMouseEvent.getButton() == MouseEvent.BUTTON1 && kMouseEvent.getClickCount() == 1) {
			m_kInteraction.deselectAll();
		}
	}
}
