/*
 * Opens an ANOVA viewer window for the table of the selected navigator node. The table and title
 * are gathered and the AnovaViewer is built on the central worker thread, and the internal frame
 * is then added to the desktop on the Swing event thread. The waiting and throbbing flags are set
 * inside the worker task rather than before it is queued, and they are cleared only at the end of
 * the event-thread step.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.cdl.AbstractTable;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.viewer.AnovaViewer;

public class ShowAnovaViewer {
    
    public static void display(final Navigator kNavigator) {
        
        CentralController.logMessage("Showing Anova viewer.");

        CentralController.getWorkerThread().execute(new Runnable() {
            public void run() {
                
                CentralController.setThrobbing(true);
                CentralController.setApplicationWaiting(true);
                
                AbstractTable kTable = kNavigator.getCurrentlySelectedAbstractTableData();
                
                kNavigator.getAgentOfSelectedNode().getName();
                
                ExperimentNode kNode = kNavigator.getSelectedNode();
                // The title is the ANOVA title string followed by ": " and the node's display name
                // as given by the navigator.
                final String ksTitle = UserVisibleStrings.g_ksAnovaTitle + ": " + kNavigator.getNodeName(kNode);
                
                CentralController.setStatusMessage("Creating the table view.");
                
                final AnovaViewer kViewer = new AnovaViewer(kTable);
                kViewer.setLinkageExperimentNode(kNavigator.getSelectedNode());
                
                // Show the window on the event dispatch thread.
                CentralController.logMessage("Putting the table model into the table viewer.");
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        CentralController.logMessage("Putting the viewer on the desktop.");
                        JInternalFrame kViewerFrame = CentralController.addWindow(Icons.m_kTableViewerRollOverColorIcon, ksTitle, kViewer);
                        // The viewer listens to its own frame's events and keeps a reference to
                        // that frame, and it also reports selections to the controller's shared
                        // data selection listener.
                        kViewerFrame .addInternalFrameListener(kViewer);
                        kViewer.setInternalFrame(kViewerFrame);
                        kViewer.addDataSelectionListener(CentralController.getDataSelectionListener());
                        
                        CentralController.logMessage("The viewer is on the desktop.");
                        CentralController.setThrobbing(false);
                        CentralController.setApplicationWaiting(false);
                    }
                });
            }
        });
    }
}
