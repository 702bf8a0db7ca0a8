package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.parameters.preprocessing.Outputs;
import mmc.ui.util.TableIdentifierSettingDataSelectionRelay;
import mmc.ui.viewer.DiscretizedDataTableViewer;
import mmc.ui.viewer.TableViewer;

/**
 * Displays the view of a table associated with a node in the navigator.
 */
public class ShowTableView {
    /**
     * Both busy flags are set on the worker thread here, whereas displayDeviations sets them on
     * the calling thread before scheduling. Either way, putToScreen clears them on the event
     * thread.
     */
    public static void display(final Navigator kNavigator) {
        final ExperimentNode kNode = kNavigator.getSelectedNode();
        CentralController.getWorkerThread().execute(new Runnable() {
            public void run() {
                CentralController.logMessage("Viewing Table");
                CentralController.setThrobbing(true);
                CentralController.setApplicationWaiting(true);
                ShowTableView.putToScreen(kNavigator.getTableModelForNode(kNode), kNode);
            }
        });
    }

    /**
     * Shows the node's deviation extended output, but the viewer is still titled and keyed by the
     * agent's own table name and identifier.
     */
    public static void displayDeviations(final Navigator kNavigator) {
        CentralController.logMessage("Viewing Table");
        CentralController.setThrobbing(true);
        CentralController.setApplicationWaiting(true);
        final ExperimentNode kNode = kNavigator.getSelectedNode();
        CentralController.getWorkerThread().execute(new Runnable() {
            public void run() {
                final TableModel kModel = kNavigator.getExtendedOutputTableModelForNode(
                        kNode, Outputs.e_kDeviationOutputTable.
                        getValue());
                ShowTableView.putToScreen(kModel, kNode);
            }
        });
    }

    /*
     * This method is extracted as a convenience so that this same logic can be
     * reached from more than one place in the code.
     */
    private static void putToScreen(final TableModel kModel, final ExperimentNode kNode) {
        /**
         * First, look up the node's agent's table name and identifier.
         */
        CentralController.setStatusMessage("Retrieving the table data.");
        // The node is the one selected when the view was asked for, the one the model came from.
        final ServiceAgent kAgent = (ServiceAgent) kNode.getUserObject();
        final String krsTableName = kAgent.getName();
        final int kiTableIdentifier = kAgent.getTableIdentifier();

        /**
         * Now create the table viewer.
         */
        CentralController.setStatusMessage("Creating the table view.");
        final TableViewer krTableViewer;
        // Discretization results get the discretized-data viewer, and every other type uses the
        // plain table viewer.
        if (ExperimentType.e_kDiscretization.equals(kAgent.getServiceType())) {
            krTableViewer = new DiscretizedDataTableViewer(
                    kiTableIdentifier);
        } else {
            krTableViewer = new TableViewer(kiTableIdentifier);
        }

        krTableViewer.setLinkageExperimentNode(kNode);

        /**
         * Now put the table into the viewer.
         */
        final DataSelectionListener kDataSelectionListener = CentralController
                .getDataSelectionListener();
        // The relay tags selections from this viewer with its table identifier before passing them
        // to the central listener.
        krTableViewer.addDataSelectionListener(new TableIdentifierSettingDataSelectionRelay(
                kiTableIdentifier, kDataSelectionListener));
        CentralController.logMessage("Putting the table model into the table viewer.");
        krTableViewer.setTableModel(kModel, krsTableName);

        /**
         * Now, get the viewer on the screen.
         */
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CentralController.logMessage("Putting the viewer on the desktop.");
                // Window creation and listener wiring happen on the event thread.
                final JInternalFrame kTableWindow = CentralController.addWindow(Icons.
                        m_kTableViewerRollOverColorIcon,
                        krsTableName, krTableViewer);
                kTableWindow.addInternalFrameListener(krTableViewer);
                krTableViewer.setInternalFrame(kTableWindow);
                // A null event marks the viewer active immediately, so the handler must not use
                // its argument. There is no early exit in this path, so the resets below are the
                // only place the busy flags are cleared.
                krTableViewer.internalFrameActivated(null);

                CentralController.logMessage("The viewer is on the desktop.");
                CentralController.setThrobbing(false);
                CentralController.setApplicationWaiting(false);
            }
        });
    }
}
