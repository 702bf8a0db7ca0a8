/*
 * Builds a SLAM results viewer for the selected navigator node on the worker thread, then puts it
 * on the desktop on the Swing event thread. The worker task collects the node name, the service
 * agent, the gene identifiers of the parent agent's table and the phenotype type id from the
 * agent's stored parameters. It uses the agent's extended list output when there is one and
 * otherwise the node's own table model. The busy indicators set at the start are cleared only in
 * the event-thread task, once the frame exists.
 */
package mmc.ui.navigator;

import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.cdl.List;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.parameters.slam.SLAMParameterModel;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.SLAMViewer;

/**
 * Controller class to display the results of SLAM.
 */
public class ShowSLAMView
{

  /**
   * Displays the the SLAM viewer in a new thread.
   * @param kNavigator The navigator to get the data from.
   */
  public static void display(final Navigator kNavigator)
  {
    // All lookups run inside this task, and the selected node is read when it runs, not when
    // display is called.
    final Runnable kRunnable = new Runnable()
    {
      public void run()
      {
        CentralController.logMessage("Showing SLAM results viewer.");
        CentralController.setThrobbing(true);
        CentralController.setApplicationWaiting(true);
        CentralController.setStatusMessage("Retrieving the data.");

        // Retrieve the info necessary to populate the viewer.
        final String ksTableName = "SLAM Results: " +
            kNavigator.getNodeName(kNavigator.getSelectedNode());
        // The selected node's user object must be a ServiceAgent, or this cast throws.
        final ServiceAgent SLAMAgent =
            (ServiceAgent)kNavigator.getSelectedNode().getUserObject();
        // Gene identifiers come from the parent agent's table rather than from the SLAM output
        // itself.
        final int nOriginalTableId = kNavigator.getParentOfSelectedAgent().
            getTableIdentifier();
        final GeneItemIdentifier[] aGeneItemIdentifiers =
            CentralController.getGeneManager().getAllGeneIdentifiersForTable(
            nOriginalTableId);
        // The stored parameters must be a SLAMParameterModel, or this cast throws.
        final SLAMParameterModel params =
            (SLAMParameterModel)RepositoryUtilities.getParameters(
            CentralController.getDataRepository(), SLAMAgent);
        final int nPhenotypeId = params.getPhenomenonTypeIdentifier();

        // Set in exactly one of the two branches below.
        SLAMViewer kViewer = null;

        CentralController.setStatusMessage("Loading the data.");
        // 12200 is the extended output id of the SLAM result list.
        List kList = (List)RepositoryUtilities.getExtendedOutput(SLAMAgent,
            12200);

        // Without an extended result list, fall back to the node's table.
        if (kList == null)
        {
          CentralController.setStatusMessage("Loading the previous data.");
          TableModel kSLAMReturns = kNavigator.getTableModelForNode(
              kNavigator.getSelectedNode());

          CentralController.setStatusMessage("Creating the viewer.");
          // Both constructors take the same gene identifiers and phenotype id; only the data
          // source differs.
          kViewer = new SLAMViewer(kSLAMReturns,
              aGeneItemIdentifiers,
              nPhenotypeId);
        }
        else
        {
          CentralController.setStatusMessage("Creating the viewer.");
          kViewer = new SLAMViewer(kList, aGeneItemIdentifiers,
              nPhenotypeId);
        }

        kViewer.setLinkageExperimentNode(kNavigator.getSelectedNode());
        kViewer.addDataSelectionListener(
            CentralController.getDataSelectionListener());

        final Dimension kSize = new Dimension(1000, 500);
        kViewer.setMinimumSize(kSize);
        kViewer.setPreferredSize(kSize);

        CentralController.logMessage(
            "Starting another thread for viewer");
        // Put it on the desktop.
        final SLAMViewer kPostViewer = kViewer;
        // The frame is created on the event thread, so the busy state lasts until the viewer is
        // visible.
        SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              CentralController.logMessage(
                  "Putting the viewer on the desktop");
              JInternalFrame kInternalFrame =
                  CentralController.addWindow(
                  Icons.m_kSLAMViewerRollOverColorIcon,
                  ksTableName, kPostViewer);
              // The frame and viewer are linked both ways: the viewer hears frame events and holds
              // its frame.
              kInternalFrame.addInternalFrameListener(kPostViewer);
              kPostViewer.setInternalFrame(kInternalFrame);
              CentralController.logMessage(
                  "The viewer is on the desktop");
              CentralController.setThrobbing(false);
              CentralController.setApplicationWaiting(false);
            }
          });
      }
    };

    // Call the runnable, which will retrieve the data and create the plot.
    CentralController.getWorkerThread().execute(kRunnable);
  }
}
