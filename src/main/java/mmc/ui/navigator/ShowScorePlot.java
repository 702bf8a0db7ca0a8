package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.ScorePlotHelper;
import mmc.ui.viewer.ScorePlotViewer;

/**
 * Controller class to display the score plot.
 */
public class ShowScorePlot
{

  /**
   * Displays the the score plot in a new thread.
   * @param kNavigator The navigator to get the data from.
   * @param kbNormalize Normalize or not.
   */
  public static void display(final Navigator kNavigator, final boolean kbNormalize)
  {
    // The helper and viewer are built on the worker thread. Only adding the frame runs on the
    // Swing event thread, which then clears the busy indicators.
    final Runnable kRunnable = new Runnable()
    {
      public void run()
      {
        CentralController.logMessage("Showing score plot viewer.");
        CentralController.setThrobbing(true);
        CentralController.setApplicationWaiting(true);

        // Retrieve the info necessary to populate the viewer.
        final String ksTableName;
        // The title prefix records whether the plot is normalized, so both variants for one node
        // get distinct window titles.
        if (kbNormalize)
        {
          ksTableName =
              "Normalized Score Plot: " +
              kNavigator.getNodeName(kNavigator.getSelectedNode());
        }
        else
        {
          ksTableName =
              "Score Plot: " + kNavigator.getNodeName(kNavigator.getSelectedNode());
        }
        
        final ScorePlotHelper kScorePlotHelper = new ScorePlotHelper(
            kNavigator, kNavigator.getSelectedNode(), kbNormalize);
        final ScorePlotViewer kViewer =
            new ScorePlotViewer(kScorePlotHelper);


        kViewer.setLinkageExperimentNode(kNavigator.getSelectedNode());
        kViewer.setSeriesTitle(kScorePlotHelper.m_ksSeriesTitle);
        // Add it to the desktop.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {

            JInternalFrame kInternalFrame =
                CentralController.addWindow(
                Icons.m_kScorePlotRollOverColorIcon,
                ksTableName, kViewer);
            kInternalFrame.addInternalFrameListener(kViewer);
            kViewer.setInternalFrame(kInternalFrame);
            // This is called directly with a null event, so the viewer must accept a null
            // argument.
            kViewer.internalFrameActivated(null);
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
