/*
 * Opens a table viewer with the confidence-value (reliability) table of the experiment selected in
 * the navigator. On the worker thread it looks up the experiment's confidence table, adapts it to
 * a TableModel and copies every cell into a new editable double model. Rows and columns are
 * labelled with names from the selected node's own table model. The viewer relays selections
 * tagged with the selected table's identifier. The window is added on the Swing event thread,
 * where the busy indicators are cleared.
 */
package mmc.ui.navigator;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import mmc.cdl.AbstractTable;
import mmc.table.EditableTableModel;
import mmc.table.TableModel;
import mmc.table.adapter.CDLAbstractTableToTableModelAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.TableIdentifierSettingDataSelectionRelay;
import mmc.ui.viewer.ReliabilityTableViewer;
import mmc.util.QueryIdentifiers;

public class ShowReliabilityTableView
{
    public static void display(final Navigator kNavigator)
    {
        CentralController.getWorkerThread().execute(
                new Runnable()
                {
                    public void run()
                    {
                        CentralController.logMessage("Viewing Reliability Table");
                        CentralController.setThrobbing(true);
                        CentralController.setApplicationWaiting(true);
                        CentralController.setStatusMessage("Retrieving the reliablity table data.");

                        final ServiceAgent                kAgent      = kNavigator.getAgentOfSelectedNode();
                        final String                      krsTableName = kAgent.getName();
                        // This looks up the one table of the selected experiment whose query
                        // identifier is the confidence-value query.
                        final int                         kiID        =
                            RepositoryUtilities.getSingleExperimentTableIdentifier(
                                    kAgent.getExperimentIdentifier(),
                                    QueryIdentifiers.e_kConfidenceValue.getValue());
                        final AbstractTable               kTable      = (AbstractTable)CentralController.getDataRepository().createRawTable(
                                new mmc.cdl.Integer(kiID)).getContainedDataItem();
                        // This model supplies only the header names. Its getColumnName and
                        // getRowName are called for every index of the reliability table, so it
                        // must have at least as many columns and rows.
                        final TableModel                  krTableModel = kNavigator.getTableModelForNode(
                                kNavigator.getSelectedNode());
                        final int                         kiSelectedID = kAgent.getTableIdentifier();

                        CentralController.setStatusMessage("Creating the table view.");

                        final ReliabilityTableViewer     krViewer = new ReliabilityTableViewer(kiSelectedID);
                        final ArrayList                   krRowNames = getRowNames(
                                kNavigator.getSelectedNode());
                        // The adapter gets the row names of the selected node's own table, which
                        // may be null when that table has none.
                        final TableModel                  kViewerModel  = new CDLAbstractTableToTableModelAdapter(
                                kTable,
                                krRowNames);
                        final EditableTableModel          kModel    = new DoubleEditableTableModel();
                        final int                         kiColumnCount = kViewerModel.getColumnCount();
                        final int                         kiRowCount    = kViewerModel.getRowCount();

                        // Row and column counts are set before the copy, so every setValueAt call
                        // below falls within the model's size.
                        kModel.setRowCount(kiRowCount);
                        kModel.setColumnCount(kiColumnCount);

                        int         kiColumn = 0;
                        int         kiRow    = 0;

                        // The copy runs column by column and writes each cell once; for example, 3
                        // columns by 2 rows copies 6 cells. With a zero count the != test ends the
                        // loop at once.
                        for (kiColumn = 0; kiColumn != kiColumnCount; kiColumn++)
                        {
                            for (kiRow = 0; kiRow != kiRowCount; kiRow++)
                            {
                                kModel.setValueAt(kiRow, kiColumn, kViewerModel.getValueAt(kiRow, kiColumn));
                            }
                        }

                        // Add in any header names that came from the original data.
                        for (kiColumn = 0; kiColumn != kiColumnCount; kiColumn++)
                        {
                            kModel.setColumnName(kiColumn, krTableModel.getColumnName(kiColumn));
                        }

                        for (kiRow = 0; kiRow != kiRowCount; kiRow++)
                        {
                            kModel.setRowName(kiRow, krTableModel.getRowName(kiRow));
                        }

                        final DataSelectionListener  kListener = CentralController.getDataSelectionListener();

                        // The relay tags each selection event with kiSelectedID before passing it
                        // to the controller's shared listener.
                        krViewer.addDataSelectionListener(
                                new TableIdentifierSettingDataSelectionRelay(
                                        kiSelectedID,
                                        kListener));
                        CentralController.logMessage("Putting the reliability table model into the table viewer.");
                        krViewer.setTableModel(
                                kModel,
                                "Reliability Data");
                        SwingUtilities.invokeLater(
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        CentralController.logMessage("Putting the reliablity viewer on the desktop.");
                                        CentralController.addWindow(
                                                Icons.m_kTableViewerRollOverColorIcon,
                                                "Reliability Measures: " + krsTableName,
                                                krViewer).addInternalFrameListener(krViewer);
                                        // The activation handler is called directly with a null
                                        // event once the frame is on the desktop.
                                        krViewer.internalFrameActivated(null);
                                        CentralController.logMessage("The reliability viewer is on the desktop.");
                                        CentralController.setThrobbing(false);
                                        CentralController.setApplicationWaiting(false);
                                    }
                                });
                    }
                });
    }

    /**
     * Returns the row names of the table belonging to the node's service agent as an ArrayList in
     * table order, for example {"s1", "s2"} becomes a list of two. It returns null rather than an
     * empty list when there are no names. The node's user object must be a ServiceAgent.
     */
    protected static ArrayList getRowNames(
            ExperimentNode    kNode)
    {
        final ServiceAgent                kAgent = (ServiceAgent)kNode.getUserObject();
        final String[]                    ksArray = RepositoryUtilities.getRowNamesForTable(kAgent.getTableIdentifier());
        final int                         kiLength = ksArray.length;

        if (kiLength <= 0)
        {
            return null;
        }

        final ArrayList   kRowNames = new ArrayList();

        kRowNames.ensureCapacity(kiLength);

        for (int kiCount = 0; kiCount != kiLength; kiCount++)
        {
            kRowNames.add(ksArray[kiCount]);
        }

        return kRowNames;
    }
}
