/*
 * Sorts a PCA colour matrix plot by the first column in its selected column set.
 */
package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Sorts the PCA plot by the first selected principal component.
*/


class SortByPrincipalComponentActionListener
implements ActionListener
{
	private final PCAColourMatrixPlot m_kPlot;

	public SortByPrincipalComponentActionListener(PCAColourMatrixPlot plot)
	{
		m_kPlot = plot;

	}

	public void actionPerformed(ActionEvent actionevent)
	{
		// Uses the first element of the selected columns as an Integer, so at least one column
		// must be selected.
		int nColumn = ((Integer)m_kPlot.getSelectedColumns().first()).intValue();
		m_kPlot.sortByPrincipalComponent(nColumn);
	}
}
