/*
 * Builds a 3D score plot for the selected node on the worker thread and then puts it on the
 * desktop on the Swing event thread. The data comes from a ScorePlotHelper, which also gets the
 * normalize flag. If building the viewer throws NoClassDefFoundError, a three-line message dialog
 * is queued as another worker task, the busy indicators are cleared, and no window is made.
 * Otherwise the event-thread task adds the frame, makes the viewer its frame listener, and adds
 * mouse listeners that change rendering and view weight while the frame or its title pane is
 * pressed.
 */
package mmc.ui.navigator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.ScorePlot3dViewer;
import mmc.ui.viewer.ScorePlotHelper;

/**
 * Controller class to display the score plot - in 3d.
 */
public class ShowScorePlot3d
{

  /**
   * Displays the the score plot in a new thread.
   * @param kNavigator The navigator to get the data from.
   * @param kbNormalize Normalize or not.
   */
  public static void display(final Navigator kNavigator, final boolean kbNormalize)
  {
    // All data retrieval and viewer construction happen in this task.
    final Runnable kRunnable = new Runnable()
    {
      public void run()
      {
        
        // The begin and end log lines mark entry to and exit from each thread stage.
        CentralController.logMessage("[thread] begin ShowScorePlot3d.display");
        CentralController.logMessage("Showing score plot viewer.");
        CentralController.setThrobbing(true);
        CentralController.setApplicationWaiting(true);
        CentralController.logMessage("[thread] begin ShowScorePlot3d.display worker thread");

        CentralController.setStatusMessage("Retrieving the data.");
       
        // Retrieve the info necessary to populate the viewer.
        final String ksTableName;
        // The flag chooses only the title prefix; both titles end with the selected node's name.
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

         CentralController.logMessage("[mlepage] making ScorePlotHelper");
        // The helper is built before the try, so it is built even when viewer construction then
        // fails.
        final ScorePlotHelper kScorePlotHelper = new ScorePlotHelper(
            kNavigator, kNavigator.getSelectedNode(), kbNormalize);

        // Declared final but assigned inside the try; the catch returns, so later lines always see
        // it assigned.
        final ScorePlot3dViewer kViewer;
        
        try {
          CentralController.logMessage("[mlepage] making ScorePlot3dViewer");
          kViewer = new ScorePlot3dViewer(kScorePlotHelper);
        }
        catch (java.lang.NoClassDefFoundError error) {
          // The dialog text is one string per line.
          final String[] kasErrorMessage = new String[3];
          kasErrorMessage[0] = 
              "GeneLinker requires that the Java 3D (tm) libraries be installed on";
          kasErrorMessage[1] = 
              "this computer. Without these libraries, some GeneLinker";
          kasErrorMessage[2] = 
              "visualizations will not be available.";
          // The dialog runs as a separate worker task rather than inline in this one.
          CentralController.getWorkerThread().execute(new Runnable(){
            public void run() {
              CentralController.showDialog(kasErrorMessage, "GeneLinker Gold");
            }
          });
          // Cleared here because on this path the event-thread task that normally clears them is
          // never queued.
          CentralController.setThrobbing(false);
          CentralController.setApplicationWaiting(false);
          return;
        }

        CentralController.logMessage("[mlepage] setting experiment node for linkage");
        kViewer.setLinkageExperimentNode(kNavigator.getSelectedNode());
        
        CentralController.logMessage("[mlepage] invoking ui thread");
        // Add it to the desktop.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            
            CentralController.logMessage("[thread] begin ShowScorePlot3d.display ui thread");

            JInternalFrame kInternalFrame =
                CentralController.addWindow(
                Icons.m_kScorePlotRollOverColorIcon,
                ksTableName, kViewer);
            // The frame reference is set before the viewer is registered as the frame's listener.
            kViewer.setInternalFrame(kInternalFrame);
     
            
            kInternalFrame.addInternalFrameListener(kViewer);

            /* 
             * Rendering is disabled while the user presses on the frame, and
             * the viewer switches to a lightweight view while the title pane
             * is pressed.
             */
            
            CentralController.logMessage("[mlepage] adding first mouse listener");
            // Pressing anywhere on the frame body pauses rendering until the button is released.
            kInternalFrame.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
              kViewer.setRenderingEnabled(false);
            }

         public void mouseReleased(MouseEvent e) {
               kViewer.setRenderingEnabled(true);
            }
          });
            
            // This cast requires the frame's UI to be a BasicInternalFrameUI; any other UI class
            // makes it throw ClassCastException.
            CentralController.logMessage("[mlepage] adding second mouse listener");
          ((BasicInternalFrameUI) kInternalFrame.getUI()).
              getNorthPane().addMouseListener(new MouseAdapter() {
                    // Pressing the title pane, as when dragging, switches to the lightweight view.
                    public void mousePressed(MouseEvent e) {
                    kViewer.setLightweightView();
                }

            // Releasing restores the heavyweight view.
            public void mouseReleased(MouseEvent e) {
                  kViewer.setHeavyweightView();
               }
            });
            

            
            CentralController.logMessage("[mlepage] last bit");
            // Runs the activation handling directly with a null event after both listeners are in
            // place.
            kViewer.internalFrameActivated(null);
            CentralController.setThrobbing(false);
            CentralController.setApplicationWaiting(false);
            CentralController.logMessage("[thread] end ShowScorePlot3d.display ui thread");
          }
        });
        // Logged once the UI task is queued, which can be before that task runs.
        CentralController.logMessage("[thread] end ShowScorePlot3d.display worker thread");
      }
      
    };

    // Call the runnable, which will retrieve the data and create the 
    // plot.  
    CentralController.getWorkerThread().execute(kRunnable);
    // Logged once the worker task is handed off, usually before it finishes.
    CentralController.logMessage("[thread] end ShowScorePlot3d.display");
  }
}
