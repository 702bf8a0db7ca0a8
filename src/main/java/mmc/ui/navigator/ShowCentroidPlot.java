package mmc.ui.navigator;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.table.EditableTableModel;
import mmc.table.TableHelper;
import mmc.table.TableModel;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.CentroidPlotFindAction;
import mmc.ui.viewer.CentroidPlotViewer;
import mmc.ui.viewer.GeneCentroidPlot;
import mmc.ui.viewer.ProfilePlotViewer;
import mmc.ui.viewer.SampleCentroidPlot;
import mmc.util.GeneralUtilities;
import mmc.util.Range;

/**
 * A class of utilities for displaying centroid plot viewers.
 * This class also contains a special action implementation used by the viewer.
 */
public class ShowCentroidPlot
{
    /**
     * Displays a viewer which can be used to visualize a cluster table.
     */
    public static void display(final Navigator kNavigator)
    {
        CentralController.logMessage("Showing centroid plot viewer.");
        // The work runs on the worker thread. Only the runnable handed to
        // SwingUtilities.invokeLater below touches the desktop, which keeps Swing calls on the
        // event dispatch thread.
        CentralController.getWorkerThread().execute(new Runnable()
            {
                public void run()
                {
                    // These flags are cleared only at the end of the Swing runnable below, so
                    // every path through this method has to reach invokeLater to end the waiting
                    // state.
                    CentralController.setThrobbing(true);
                    CentralController.setApplicationWaiting(true);
                    CentralController.setStatusMessage("Retrieving the data.");
        
                    // Build the title from the name of the selected node.
                    final String ksTableName = "Centroid Plot: " + kNavigator.getNodeName(kNavigator.getSelectedNode());
            
                    // Get the desired table model.
                    final TableModel kClusterInformationTable = kNavigator.getExtendedOutputTableModelForNode(kNavigator.getSelectedNode(), 11900);
            
                    // Rename all the rows in the table.
                    CentralController.setStatusMessage("Creating the plot.");
                    // Rows are renamed only when the model is editable; otherwise they keep their
                    // stored names. Numbering starts at 1, so row 0 becomes "Cluster 1".
                    if (kClusterInformationTable instanceof EditableTableModel) {
                        final EditableTableModel kEditableModel = (EditableTableModel)kClusterInformationTable;
                        for (int nRow = 0; nRow != kClusterInformationTable.getRowCount(); nRow++) {
                            kEditableModel.setRowName(nRow, "Cluster " + (nRow + 1));
                        }
                    }
            
                    // Create the filters which will be used to create the data table
                    // for display in the viewer.
                    CentralController.logMessage("Creating the projection ranges.");
                    // A single row range spans every cluster, from 0 to the row count.
                    final ArrayList kRowRanges = new ArrayList();
                    kRowRanges.add(new Range(0, kClusterInformationTable.getRowCount()));
                    final ArrayList kColumnRanges = new ArrayList();
                    // One range per odd column, starting at 1. For 7 columns this adds (1,2),
                    // (3,4) and (5,6); column 0 never starts a range.
                    for (int nColumn = 1; nColumn < kClusterInformationTable.getColumnCount(); nColumn+=2) {
                        kColumnRanges.add(new Range(nColumn, nColumn + 1));
                    }
            
                    // Create the projection of the original table.
                    CentralController.logMessage("Projecting the table model.");
                    // The projection runs first, then the transpose. Clusters therefore become
                    // columns, and each selected column of the cluster table becomes one row.
                    TableModel kFilteredTableModel = new TableModelTransposeDecorator(new TableModelProjectDecorator(kClusterInformationTable, kRowRanges, kColumnRanges));
            
                    // Copy the projected data to an editable model.
                    final EditableTableModel kTableModel = new DoubleEditableTableModel();
                    // The decorated view is copied into a DoubleEditableTableModel so the row
                    // names can be set below and the viewer gets its own model.
                    TableHelper.copy(kFilteredTableModel, kTableModel);
            
                    // Get the appropriate columns, either genes or samples.
                    // Here we check whether the selected node is a gene cluster.
                    Object[] kColumns = null;
                    final boolean bGeneCluster = kNavigator.isGeneCluster(kNavigator.getSelectedNode());
            
                    // Copy the names from the parent table to the table model.
                    CentralController.logMessage("Getting names from parent table.");
                    // Rows are named by position. Row n of the copy takes the parent's row n name
                    // for gene clusters, or its column n name for sample clusters. The parent must
                    // have at least as many rows (or columns) as the copy has rows.
                    final TableModel kParentTableModel = kNavigator.getTableModelForNode((ExperimentNode)kNavigator.getSelectedNode().getParent());
                    for (int nRow = 0; nRow != kTableModel.getRowCount(); nRow++) {
                        kTableModel.setRowName(nRow, bGeneCluster ? kParentTableModel.getRowName(nRow) : kParentTableModel.getColumnName(nRow));
                    }
            
                    CentralController.logMessage("Creating a viewer.");
                    // The legal file name is used as the viewer's name, while the unaltered title
                    // is used for the window.
                    final String ksFilteredTableName = GeneralUtilities.createLegalFileName(ksTableName);
                    final int nTableIdentifier = kNavigator.getAgentOfSelectedNode().getTableIdentifier();
                    // The table identifier comes from the selected node's agent, and the
                    // experiment identifier comes from its parent node's agent.
                    final int nExperimentIdentifier = ((ServiceAgent)((ExperimentNode)kNavigator.getSelectedNode().getParent()).getUserObject()).getTableIdentifier();
            
                    // Create the viewer.
                    final CentroidPlotViewer krViewer;
                    if (bGeneCluster) {
                        krViewer = new GeneCentroidPlot(ksFilteredTableName, nTableIdentifier, nExperimentIdentifier, kNavigator.getSelectedNode(), kTableModel, ksTableName);
                    } else {
                        krViewer = new SampleCentroidPlot(ksFilteredTableName, nTableIdentifier, nExperimentIdentifier, kNavigator.getSelectedNode(), kTableModel, ksTableName);
                    }
            
                    // Put the model into the viewer.
                    CentralController.logMessage("Putting the table model into the viewer.");
                    // Find and gene list creation exist only for gene clusters. The find action
                    // receives the number of clusters, which is the row count of the cluster
                    // table.
                    if (bGeneCluster) {
                        krViewer.setFindAction(new CentroidPlotFindAction(krViewer, kClusterInformationTable.getRowCount()));
                        krViewer.setGeneListCreationActionListener(new CreateListFromSelection());
                    } else {
                        krViewer.setFindAction(null);
                        krViewer.setGeneListCreationActionListener(null);
                    }
            
                    // Create an action that allows the user to show the cluster plot.
                    krViewer.setShowClusterPlotAction(new ShowClusterPlotAction(kNavigator, "", null, kNavigator.getSelectedNode(), krViewer));
            
                    // Show the viewer in its container.
                    SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                CentralController.logMessage("Putting the viewer on the desktop.");
                                // The viewer listens to its own frame and is given the frame after
                                // it has been added to the desktop.
                                final JInternalFrame kWindow = CentralController.addWindow(Icons.m_kCentroidPlotRollOverColorIcon, ksTableName, krViewer);
                                kWindow.addInternalFrameListener(krViewer);
                                krViewer.clearSelection();
                                krViewer.setInternalFrame(kWindow);
                                CentralController.logMessage("The viewer is on the desktop.");
                                CentralController.setThrobbing(false);
                                CentralController.setApplicationWaiting(false);
                            }
                        }
                    );
                }
            }
        );
    }
    
    /**
     * A class of action used for showing the clusters as a profile plot.
     */
    private static class ShowClusterPlotAction extends AbstractAction
    {
        /**
         * The cluster node.
         */
        private final ExperimentNode m_krClusterNode;
        
        /**
         * The viewer for the table.
         */
        private final ProfilePlotViewer m_krViewer;
        
        /**
         * A navigator.
         */
        private final Navigator m_kNavigator;
    
        /**
         * Constructor.
         */
        public ShowClusterPlotAction(Navigator kNavigator, String ksName, ExperimentNode krClusterNode, ProfilePlotViewer krViewer)
        {
            super(ksName);
            m_kNavigator = kNavigator;
            m_krClusterNode = krClusterNode;
            m_krViewer = krViewer;
        }
        
        /**
         * Constructor.
         */
        public ShowClusterPlotAction(Navigator kNavigator, String ksName, Icon krIcon, ExperimentNode krClusterNode, ProfilePlotViewer krViewer)
        {
            super(ksName, krIcon);
            m_kNavigator = kNavigator;
            m_krClusterNode = krClusterNode;
            m_krViewer = krViewer;
        }
    
        /**
         * Shows the cluster plot for the selected series of the viewer.
         */
        public void actionPerformed(ActionEvent e)
        {
            // When nothing is selected, null is passed instead of an empty index array.
            if (m_krViewer.getSelectedSeriesCount() == 0) {
                ShowClusterPlot.display(m_kNavigator, m_krClusterNode, null);
            } else {
                // This count must match the number of series for which isSeriesSelected returns
                // true. Otherwise the scan below never reaches the count and does not stop.
                final int nSeriesCount = m_krViewer.getSelectedSeriesCount();
                final int[] knIndexes = new int[nSeriesCount];
                int nSeriesBase = 0;
                int nSeriesIndex = 0;
                // Series indexes are scanned upward and the selected ones are collected in
                // ascending order. With series 2 and 5 selected, the array is {2, 5}.
                while (nSeriesIndex != nSeriesCount) {
                    if (m_krViewer.isSeriesSelected(nSeriesBase)) {
                        knIndexes[nSeriesIndex] = nSeriesBase;
                        nSeriesIndex++;
                    }
                    nSeriesBase++;
                }
                ShowClusterPlot.display(m_kNavigator, m_krClusterNode, knIndexes);
            }
        }
    }
}
