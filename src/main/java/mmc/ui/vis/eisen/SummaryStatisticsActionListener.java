package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.decorator.TableModelProjectDecorator;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.SummaryStatisticsViewer;
import mmc.util.Range;

/**
 * Opens a summary statistics viewer on the plot's current selection. An axis with nothing selected
 * falls back to every row or column of the table.
 */
class SummaryStatisticsActionListener implements ActionListener  {

   private final ColourMatrixPlot m_kPlot;

   public SummaryStatisticsActionListener(ColourMatrixPlot kPlot) {
      m_kPlot = kPlot;
   }

   public void actionPerformed(ActionEvent kEvent) {

      // Put application in the wait state and turn on the throbber.
      CentralController.setApplicationWaiting(true);
      CentralController.setThrobbing(true);

      // Get the selected rows and columns into list so that
      // we can project them.
      List krSelectedRows = m_kPlot.getSelectedRowsAsList();
      // The count comes from the selection ranges, so zero means no row is selected at all.
      int nNumberOfSelectedRows = m_kPlot.getRangeListSize(krSelectedRows);

      // If a row hasn't been selected then we can assume the user
      // wants the summary statistics on the whole table.
      if (nNumberOfSelectedRows == 0) {
         // One range from 0 to the row count, so the projection takes every row.
         Range kRange = new Range(0, m_kPlot.getTableModel().getRowCount());
         krSelectedRows.add(kRange);
      }

      List krSelectedColumns = m_kPlot.getSelectedColumnsAsList();
      int nNumberOfSelectedColumns = m_kPlot.getRangeListSize(krSelectedColumns);

      // If a column hasn't been selected then we can assume the user
      // wants the summary statistics on the whole table.
      if (nNumberOfSelectedColumns == 0) {
         Range kRange = new Range(0, m_kPlot.getTableModel().getColumnCount());
         krSelectedColumns.add(kRange);
      }

      // Project the current table into a new TableModel.
      final TableModelProjectDecorator kProjectedTableModel =
              new TableModelProjectDecorator(m_kPlot.getTableModel(), krSelectedRows, krSelectedColumns);

      // Set up the title of the Summary Statistics Viewer.
      final SummaryStatisticsViewer krSummaryViewer = new SummaryStatisticsViewer();
      krSummaryViewer.setLinkageExperimentNode(m_kPlot.getLinkageExperimentNode());
      String ksTitle = "";
      // The title is taken from the row selection first. Selected columns name the title only when
      // no row is selected, and with no selection the title stays empty.
      if (m_kPlot.getSelectedRowCount() > 0) {
         if (m_kPlot.getSelectedRowCount() == 1) {
            Integer kPtr = (Integer) m_kPlot.getSelectedRows().first();
            // The selected index is a position in the plot, so it is mapped back to a table model
            // row before looking up the name.
            int nFirstRow = m_kPlot.getRowMapping(kPtr.intValue());
            ksTitle = m_kPlot.getTableModel().getRowName(nFirstRow) + " ";
         } else {
            ksTitle = "Selected Samples ";
         }
      } else if (m_kPlot.getSelectedColumnCount() > 0) {
         if (m_kPlot.getSelectedColumnCount() == 1) {
            Integer kPtr = (Integer) m_kPlot.getSelectedColumns().first();
            // Same mapping as for rows: plot position to table model column.
            int nFirstColumn = m_kPlot.getColumnMapping(kPtr.intValue());
            ksTitle = m_kPlot.getTableModel().getColumnName(nFirstColumn) + " ";
         } else {
            ksTitle = "Selected Genes ";
         }
      }

      // Put the current table into the SummaryStatisticsViewer that's in memory.
      CentralController.logMessage("Putting the table model into the summary statistics viewer.");
      krSummaryViewer.setChartModel(kProjectedTableModel, ksTitle);
      // Nothing to show. Leave the wait state before returning, since the code that clears it
      // further down never runs on this path.
      if (! krSummaryViewer.isTableValid()) {
         CentralController.logMessage("Exiting from viewer. Table has no values.");
         CentralController.setStatusMessage("");
         CentralController.setApplicationWaiting(false);
         return;
      }

      final String ksWindowTitle = "Summary Statistics: " + ksTitle;

      //----------------------------------------------------------------
      // Define the thread that will be non-blocking and create the viewer
      //----------------------------------------------------------------
      Runnable kGraphCreator = new Runnable() {

                // Runs on the worker thread. Building the frame is handed to invokeLater because
                // Swing components should only be touched on the event dispatch thread.
                public void run() {
                    CentralController.setStatusMessage("Creating the Summary Statistics Viewer.");

                    //----------------------------------------------------------------
                    // Define the thread that will create the actual window.
                    //----------------------------------------------------------------
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            CentralController.logMessage("Putting the viewer on the desktop.");
                            //----------------------------------------------------------------
                            // Put the viewer on the GUI.
                            //----------------------------------------------------------------
                            JInternalFrame kFrame = CentralController.addWindow(Icons.m_kSummaryStatisticsRollOverColorIcon,
                                    ksWindowTitle,
                                    krSummaryViewer);
                            // Add the internal frame listener so that the GUI
                            // stays in sync with the selected window.
                            kFrame.addInternalFrameListener(krSummaryViewer);
                            // The viewer is given its frame before activation is simulated. The
                            // activation call passes a null event, so the viewer must not read
                            // from it.
                            krSummaryViewer.setInternalFrame(kFrame);
                            // Raise this window.
                            krSummaryViewer.internalFrameActivated(null);
                            CentralController.logMessage("The viewer is on the desktop.");
                            // We're done, turn off the throbber and take the app
                            // out of the wait state.
                            CentralController.setThrobbing(false);
                            // The wait state and throbber are only cleared here, after the frame
                            // is on the desktop. actionPerformed has long since returned by then.
                            CentralController.setApplicationWaiting(false);
                        }
                    });
                }
            };

      // Perform the thread.
      CentralController.getWorkerThread().execute(kGraphCreator);

   } // actionPerformed(ActionEvent)

} // SummaryStatisticsActionListener
