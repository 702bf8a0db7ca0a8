/*
 * Opens a summary statistics viewer for the navigator's selected node. The outer task runs on
 * CentralController's worker thread: it raises the busy indicators, reads the selected node's
 * agent name and table model, and loads the model into a new SummaryStatisticsViewer. If the
 * viewer reports the table invalid, the task clears the indicators and stops. Otherwise window
 * creation is queued onto the Swing event thread, which adds the frame, wires the viewer to it and
 * clears the indicators.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.SummaryStatisticsViewer;

/**
 * Displays the summary statistics viewer.
 *
 */
public class ShowSummaryStatistics {
    /**
     * Returns at once, because the work is queued; the selected node is read inside the task when
     * it runs, not at call time.
     */
    public static void display(final Navigator kNavigator) {
        CentralController.getWorkerThread().execute(new Runnable() {
            public void run() {
                CentralController.setStatusMessage("Creating the summary statistics viewer.");
                CentralController.logMessage("Creating the summary statistics viewer.");
                // Throbbing and waiting are switched on here, and both normal exit paths below
                // switch them off again.
                CentralController.setThrobbing(true);
                CentralController.setApplicationWaiting(true);

                CentralController.setStatusMessage("Retrieving the data.");
                final String ksWindowTitle;
                {
                    final ServiceAgent krAgent = kNavigator.getAgentOfSelectedNode();
                    ksWindowTitle = krAgent.getName();
                }
                
                /*
                 * Grab the table, convert it into a TableModel,
                 * create a SummaryStatisticsViewer to display the table model,
                 * and then finally, put the viewer on the screen.
                 */
                final TableModel kModel = kNavigator.getTableModelForNode(kNavigator.getSelectedNode());

                CentralController.setStatusMessage("Creating the Summary Statistics Viewer.");
                final SummaryStatisticsViewer krSummaryViewer = new SummaryStatisticsViewer();
                krSummaryViewer.setLinkageExperimentNode(kNavigator.getSelectedNode());
                CentralController.logMessage("Putting the table model "
                        + "into the summary statistics viewer.");
                krSummaryViewer.setChartModel(kModel, ksWindowTitle);

                /*
                 * If there is no data, we can't create summary statistics for
                 * it, so we just exit from the display() routine. We are
                 * still in the worker thread, so the window will not show up.
                 */
                if (!krSummaryViewer.isTableValid()) {
                    // No window task is queued on this path, so the indicators must be reset here
                    // or the waiting flag set above would stay on.
                    CentralController.logMessage("Exiting from viewer. "
                            + "Table has no values.");
                    CentralController.setStatusMessage("");
                    CentralController.setThrobbing(false);
                    CentralController.setApplicationWaiting(false);
                    return;
                }

                final String ksFrameTitle = "Summary Statistics: " + ksWindowTitle;
                // Swing components must be created and wired on the event dispatch thread, so
                // frame creation is queued there, and the worker task ends right after queueing
                // it.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        CentralController.logMessage("Putting the viewer on the desktop.");
                        final JInternalFrame kTableWindow = CentralController
                                .addWindow(Icons.m_kSummaryStatisticsRollOverColorIcon,
                                ksFrameTitle, krSummaryViewer);
                        // The viewer listens to its own frame and keeps a reference to it. Calling
                        // internalFrameActivated with null then runs its activation handling once
                        // for the newly shown frame.
                        kTableWindow.addInternalFrameListener(krSummaryViewer);
                        krSummaryViewer.setInternalFrame(kTableWindow);
                        krSummaryViewer.internalFrameActivated(null);

                        CentralController.logMessage("The viewer is on the desktop.");
                        CentralController.setStatusMessage("");
                        CentralController.setThrobbing(false);
                        CentralController.setApplicationWaiting(false);
                    }
                });
            }
        });
    }
}
