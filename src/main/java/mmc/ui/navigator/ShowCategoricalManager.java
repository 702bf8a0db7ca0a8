/*
 * Opens a variable manager window for the experiment that owns the selected node's table. On the
 * worker thread, the node's table identifier is resolved to experiment family and experiment
 * identifiers, which are used to build the CategoricalManager, and the experiment name is read for
 * the window title. The window is then added on the Swing event thread, which also clears the busy
 * flags.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.CategoricalManager;

public class ShowCategoricalManager {
    
    public static void display(final Navigator kNavigator) {
        
        CentralController.logMessage("Showing variable manager.");

        CentralController.getWorkerThread().execute(new Runnable() {
            public void run() {
                
                CentralController.setThrobbing(true);
                CentralController.setApplicationWaiting(true);
                
                ExperimentNode kNode = kNavigator.getSelectedNode();
                // A node must be selected and its user object must be a ServiceAgent, because any
                // other object makes this cast throw ClassCastException.
                ServiceAgent kService = (ServiceAgent) kNode.getUserObject();

                int nTableIdentifier = kService.getTableIdentifier();
                CentralController.getDataRepository();
                
                // Both identifiers are derived from the table identifier, so the manager works on
                // the experiment that owns the table.
                int nExperimentFamilyIdentifier =
                        RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTableIdentifier);

                int nExperimentIdentifier =
                        RepositoryUtilities.getExperimentIdentifier(nTableIdentifier);

                final CategoricalManager kCategoricalManager = new CategoricalManager(
                        nExperimentFamilyIdentifier, nExperimentIdentifier);
                
                final String ksExperimentName = ExperimentManager.getExperiment(nExperimentIdentifier).getName().getString();
                
                // Show the window on the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        CentralController.logMessage("Putting the viewer on the desktop.");
                        
                        JInternalFrame kViewerFrame = CentralController.addWindow(Icons.m_kBlankIcon, "Variable Manager: " +
                                ksExperimentName, kCategoricalManager);
                        kViewerFrame .addInternalFrameListener(kCategoricalManager);
                        // The activation handler is called directly with a null event so the
                        // manager updates for a frame that may already be active, which means the
                        // handler has to accept null.
                        kCategoricalManager.internalFrameActivated(null);
                         
                        CentralController.logMessage("The viewer is on the desktop.");
                        CentralController.setThrobbing(false);
                        CentralController.setApplicationWaiting(false);
                    }
                });
            }
        });
    }
}
