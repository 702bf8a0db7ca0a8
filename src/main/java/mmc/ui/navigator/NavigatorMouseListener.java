/*
 * Handles mouse input on the experiment tree. Popup triggers show the menu that PopupMenus
 * supplies for the clicked node's ServiceAgent. When LinkageManager enables default actions,
 * double-clicks either open the experiment annotations or run DefaultNavigatorAction on the node.
 * Every press also ends in-place editing.
 */
package mmc.ui.navigator;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import mmc.ui.CentralController;
import mmc.ui.linkage.LinkageManager;
import mmc.util.GeneralUtilities;

/**
 *	The <code>NavigatorMouseListener</code> is used to check for popup triggers
 *  and double-click events in order to popup
* the appropriate menu and invoke actions.<p>
 */
public class NavigatorMouseListener implements MouseListener
{
	private PopupMenus m_popupMenus = null;

	/** Reference to experiment tree view. */
	private final ExperimentTreeView m_kTreeView;
	
	/** Constructor.
	 * @param kTreeView the tree view.
	 * @param popupMenus the menus
	 */
	public NavigatorMouseListener(ExperimentTreeView	kTreeView,
								  PopupMenus            popupMenus)
	{
		m_kTreeView = kTreeView;
		m_popupMenus = popupMenus;
	}

	/** Called when a mouse button is pressed.
	 * @param e the mouse event
	 */
	public void mousePressed(MouseEvent e)
	{
		// The trigger is checked on both press and release because platforms differ in which of
		// the two reports it.
		if (e.isPopupTrigger())
		{
			this.popupTrigger(e);
		}

		m_kTreeView.stopEditing();
	}
	
	/** Called when a mouse button is released
	 * @param e The mouse event
	 */
	public void mouseReleased(MouseEvent e)
	{
		if(e.isPopupTrigger())
		{
			this.popupTrigger(e);
		}
	}
	
	/** Called to display the appropriate popup menu
	 * @param e The mouse event
	 */
	private void popupTrigger(MouseEvent e)
	{
		// Find the path closest to the click.
		int nX  = e.getX();
		int nY  = e.getY();
		// getClosestPathForLocation returns the nearest row even for clicks below the last row, so
		// right-clicking empty space still targets a node. It is null only when no rows are
		// viewable.
		TreePath kTreePath = m_kTreeView.getClosestPathForLocation(nX, nY);
		
		// Make sure that the node has been selected.
		if (!m_kTreeView.isPathSelected(kTreePath))
		{
			// Selecting first means anything reading the tree selection, such as
			// getAgentOfSelectedNode, sees the node under the cursor.
			m_kTreeView.setSelectionPath(kTreePath);
		}
		
		// Check for a valid path
		if(kTreePath != null)
		{
			ExperimentNode kExperimentNode = (ExperimentNode)(kTreePath.getLastPathComponent());
			// The casts assume every node is an ExperimentNode whose user object is a
			// ServiceAgent.
			ServiceAgent kServiceAgent = (ServiceAgent) kExperimentNode.getUserObject();
			CentralController.logMessage("Trying to popup a menu..." + kServiceAgent.getServiceType().toString());

			JPopupMenu popupMenu = m_popupMenus.getPopupMenu(kServiceAgent);

			// getPopupLocation adjusts the click point using the menu and the event's source
			// component, and the result is used as tree-view coordinates for show().
			Point kPopupPoint
				= GeneralUtilities.getPopupLocation(e.getPoint(), popupMenu, (Component) e.getSource(), m_kTreeView);

			popupMenu.show(m_kTreeView, kPopupPoint.x, kPopupPoint.y);
			m_kTreeView.stopEditing();
		}
	}
	
	/** Called when a mouse button is clicked.*/
	public void mouseClicked(MouseEvent e)
	{
		// Check for a double-click and global enablement of default actions.
		if (LinkageManager.getInstance().getDefaultActionsEnabledFlag())
		{
			if (e.getClickCount() == 2)
			{

				// Unlike the popup path, getPathForLocation returns null unless the click lands
				// within a row, so double-clicking empty space does nothing.
				TreePath kTreePath = m_kTreeView.getPathForLocation(e.getX(), e.getY());
				
				// Make sure we've got a valid double-click event.
				if (kTreePath != null)
				{
					ExperimentRenderer kExperimentRenderer = (ExperimentRenderer) m_kTreeView.getCellRenderer();
					ExperimentNode     kExperimentNode     = (ExperimentNode) kTreePath.getLastPathComponent();
					
					Point kPoint = e.getPoint();
					Rectangle kRectangle = m_kTreeView.getPathBounds(kTreePath);
					
					// See if the user double-clicked the annotation icon.
					if (kExperimentRenderer.isPointInsideAnnotationIcon(kPoint,
																 		kExperimentNode,
																 		kRectangle))
					{
						CentralController.showExperimentAnnotations();
					}
					else
					{
						DefaultNavigatorAction.getInstance().doAction(kExperimentNode);
					}
				}
			}
		}
	}
	
	/** Called when the mouse enters the component. */
	public void mouseEntered(MouseEvent e) {}
	
	/** Called when the mouse exits the component. */
	public void mouseExited(MouseEvent e) {}
}
