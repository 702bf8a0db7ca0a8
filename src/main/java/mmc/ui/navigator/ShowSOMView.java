/*
 * Builds a SOM viewer for the selected navigator node on the worker thread, then adds it to the
 * desktop on the Swing event thread. The worker reads map height, width and clustering orientation
 * from the agent's clustering parameters and takes record and value names from the parent node's
 * table. It then loads the patterns and three extended outputs of the selected node and passes
 * them to a ServerOutputToSOMViewerModel, which the viewer wraps. An image exporter and a
 * cluster-plot action are attached before the frame is made, and the busy indicators are cleared
 * only once the frame is in place.
 */
package mmc.ui.navigator;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.cdl.SparseTable;
import mmc.table.TableModel;
import mmc.table.adapter.ServerOutputToSOMViewerModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.ImageExporter;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.SOMViewer;
import mmc.util.GeneralUtilities;

/**
 * Controller class to display the results of SOM.
 */
public class ShowSOMView
{
  /** The id for the table containing cluster/record membership. */
  private static final int m_nClusterAnnotationTable = 11900;
 /** The id for the reference vector table. */
  private static final int m_nReferenceVectors = 11904;
  /** The id for the table containing the distances. */
  private static final int m_nNeighbourProximityDistances = 11905;

  /**
   * Displays the SOM viewer in a new thread.
   * @param kNavigator The navigator to get the data from.
   */
  public static void display(final Navigator kNavigator)
  {
    // Every lookup below runs in this task, reading the selection as it stands when the task
    // starts.
    final Runnable kRunnable = new Runnable()
    {
      public void run()
      {
        CentralController.logMessage("Showing SOM results.");
        CentralController.setThrobbing(true);
        CentralController.setApplicationWaiting(true);

        // Get the name of this thing.
        final String ksTableName = "SOM Results: " +
            kNavigator.getNodeName(kNavigator.getSelectedNode());
        // The selected node's user object must be a ServiceAgent, and its stored parameters must
        // be ClusteringParameters.
        final ServiceAgent SOMAgent = (ServiceAgent)kNavigator.getSelectedNode().
            getUserObject();

        // The input data comes from the parent of the selected node.
        final ClusteringParameters params = (ClusteringParameters)
            RepositoryUtilities.getParameters(CentralController.getDataRepository(),
            SOMAgent);
        // Height and width go straight into the viewer model as the map dimensions.
        final int nHeight = params.getSOMMapHeight();
        final int nWidth = params.getSOMMapWidth();
        final TableModel kDataNode =
            kNavigator.getTableModelForNode( kNavigator.getParentOfSelectedNode() );

        // The parent's table id is passed both to the model and to the viewer.
        final int nDataNodeTable = ((ServiceAgent)kNavigator.
            getParentOfSelectedNode().getUserObject()).getTableIdentifier();
        // When true, rows of the input table are records and columns are values; when false the
        // roles swap. A 100-row, 8-column table gives 100 record ids and 8 value ids in the first
        // case, and 8 record ids and 100 value ids in the second.
        final boolean bClusterRecords =
            params.isClusteringDataRecords();
        Vector kRecordIds = null;
        String[] asValueIds = null;

        if (bClusterRecords)
        {
          // The Vector capacity matches the record count; each loop stops exactly at its count.
          kRecordIds = new Vector(kDataNode.getRowCount());
          asValueIds = new String[kDataNode.getColumnCount()];
          for (int nIndex = 0; nIndex != kDataNode.getRowCount();
              nIndex++)
          {
            kRecordIds.add(kDataNode.getRowName(nIndex));
          }

          for (int nIndex = 0; nIndex != asValueIds.length; nIndex++)
          {
            asValueIds[nIndex] = kDataNode.getColumnName(nIndex);
          }
        }
        else
        {
          // Records are now the column names and values the row names.
          kRecordIds = new Vector(kDataNode.getColumnCount());
          asValueIds = new String[kDataNode.getRowCount()];

          for (int nIndex = 0; nIndex != kDataNode.getColumnCount();
              nIndex++)
          {
            kRecordIds.add(kDataNode.getColumnName(nIndex));
          }

          for (int nIndex = 0; nIndex != asValueIds.length; nIndex++)
          {
            asValueIds[nIndex] = kDataNode.getRowName(nIndex);
          }
        }

        // Get the patterns.
        final SparseTable kOriginalData = kNavigator.getSparseTableData(
            kNavigator.getSelectedNode());

        // Get the cluster annotation.
        final TableModel kClusterAnnotation =
            kNavigator.getExtendedOutputTableModelForNode(
            kNavigator.getSelectedNode(),
            m_nClusterAnnotationTable);

        // Get the reference vectors.
        final TableModel kReferenceVectors =
            kNavigator.getExtendedOutputTableModelForNode(
            kNavigator.getSelectedNode(),
            m_nReferenceVectors);

        // Get the neighbourhood distances.
        final SparseTable kNeighbourProximityDistances =
            (SparseTable)kNavigator.getExtendedTableData(
            kNavigator.getSelectedNode(),
            m_nNeighbourProximityDistances);

        // The viewer id is the SOM agent's own table id, separate from the parent's data table id.
        final int nViewerId = SOMAgent.getTableIdentifier();

        // Now make the SOM model-viewer and show it.
        final SOMViewer kViewer = new SOMViewer(new ServerOutputToSOMViewerModel(
            nHeight, nWidth, (Vector)kRecordIds.clone(), kOriginalData,
            kClusterAnnotation, kReferenceVectors,
            kNeighbourProximityDistances, nDataNodeTable),
            bClusterRecords, asValueIds, nViewerId, nDataNodeTable);

        // Links the viewer back to the node it shows.
        kViewer.setLinkageExperimentNode(kNavigator.getSelectedNode());

        // Register an image exporter for the viewer.
        final ImageExportSupport kExportSupport =
            kViewer.getImageExportSupport();
        // The export file name is the window title turned into a legal file name.
        final String ksFileName =
            GeneralUtilities.createLegalFileName(ksTableName);
        final ImageExporter kExporter = new ImageExporter(kViewer, ksFileName);
        // The exporter listens on the viewer's export support, so export requests write under that
        // name.
        kExportSupport.addImageExportListener(kExporter);

        // This uses the icon constructor with an empty title and a null icon; the cluster node is
        // the selected SOM node.
        kViewer.setClusterPlotAction(new ShowClusterPlotAction(kNavigator,
            "", null, kNavigator.getSelectedNode(), kViewer));

        // Create a viewer component and add it to to the desktop
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            CentralController.logMessage("Putting the viewer on the desktop.");
            JInternalFrame kInternalFrame =
                CentralController.addWindow(Icons.m_kSOMRollOverColorIcon,
                ksTableName, kViewer);
            kInternalFrame.addInternalFrameListener(kViewer);
            kViewer.setInternalFrame(kInternalFrame);
            // Runs the viewer's activation handling at once with a null event, without waiting for
            // a frame event.
            kViewer.internalFrameActivated(null);
            // Limits how small the user can shrink the frame to 200 by 200.
            kInternalFrame.setMinimumSize(new Dimension(200, 200));
            CentralController.logMessage("The viewer is on the desktop.");
            CentralController.setThrobbing(false);
            CentralController.setApplicationWaiting(false);
          }
        });
      }
    };

    // Run the runnable, which will retrieve the data and create the model viewer.
    CentralController.getWorkerThread().execute(kRunnable);
  }

  /**
   * Opens a cluster plot for the node it was built with, limited to the viewer's selected cluster
   * when any series is selected.
   */
  static private class ShowClusterPlotAction
      extends AbstractAction
  {
    /**
     * All three references are fixed at construction and read in actionPerformed.
     */
    final private ExperimentNode m_krClusterNode;
    final private SOMViewer m_krViewer;
    final private Navigator m_kNavigator;

    /**
     * Same as the other constructor but with no icon.
     */
    public ShowClusterPlotAction(Navigator kNavigator,
        String ksTitle,
        ExperimentNode krClusterNode,
        SOMViewer krViewer)
    {
      super(ksTitle);
      m_kNavigator = kNavigator;
      m_krClusterNode = krClusterNode;
      m_krViewer = krViewer;
    }

    public ShowClusterPlotAction(Navigator kNavigator,
        String ksTitle, Icon kIcon,
        ExperimentNode krClusterNode,
        SOMViewer krViewer)
    {
      super(ksTitle, kIcon);
      m_kNavigator = kNavigator;
      m_krClusterNode = krClusterNode;
      m_krViewer = krViewer;
    }


    /**
     * With no selection, a null series array goes to ShowClusterPlot. Otherwise only the single
     * value from getSelectedCluster is passed, whatever the selected count, so a count of 3 still
     * yields a one-element array.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (m_krViewer.getSelectedSeriesCount() == 0)
      {
        ShowClusterPlot.display(m_kNavigator, m_krClusterNode, null);
      }
      else
      {
        int nSeries = m_krViewer.getSelectedCluster();
        int[] anSeries = {nSeries};
        ShowClusterPlot.display(m_kNavigator, m_krClusterNode, anSeries);
      }
    }
  }
}
