/*
 * Builds a panel with a fixed action toolbar above a scrolling gene-list tree view; the central
 * action mediator turns the toolbar's action keys into buttons.
 */
package mmc.lists.gene.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import mmc.ui.CentralController;

public class GeneListButtonPanel extends JPanel {

	private final GeneListTreeView m_kListView;

	public GeneListButtonPanel(GeneListTreeView kListView) {
		super();
		// A null view is rejected here because initialize wraps it in a scroll pane right away.
		if (kListView == null)
			throw new IllegalArgumentException("The view parameter can not be null.");
		this.m_kListView = kListView;
		initialize();
	}

	private void initialize() {
				
		setLayout(new BorderLayout());
		JToolBar secondaryToolBar = new JToolBar();
		// The mediator fills the toolbar from these keys in array order, so reordering them
		// reorders the buttons.
		String g_ppToolBarPopulationStrings[] = {"modify_gene_list_description", "export_gene_list", "SEP", "destroy_gene_list"};
		CentralController.getActionMediator().populateToolBar(secondaryToolBar, 
				g_ppToolBarPopulationStrings);
		secondaryToolBar.setFloatable(false);
		add(secondaryToolBar, BorderLayout.NORTH);
		add(new JScrollPane(m_kListView), BorderLayout.CENTER);
	}
}
