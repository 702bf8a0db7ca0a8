/*
 * Opens a coordinate plot for the selected node's table. On a worker thread it builds the viewer
 * from the node's table model and gives each series its own category. It then adds the viewer to
 * the desktop on the Swing event thread, where the busy indicators are switched off.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.CoordinatePlot;
import mmc.ui.viewer.GeneCoordinatePlot;
import mmc.ui.viewer.SampleCoordinatePlot;
import mmc.util.GeneralUtilities;

public class ShowCoordinatePlot {
	/* Member Methods */
	/*============================================================================*/
    public static void display (final Navigator kNavigator)
    {
    	CentralController.logMessage ("Viewing Coordinate Plot");
    	
        {
			// The table fetch and viewer construction run on the worker thread, and only the frame
			// work goes back to the event thread.
			CentralController.getWorkerThread().execute (new Runnable() {
				public void run()
				{
					TableModel kTableModel_2;
					boolean bGeneClustering;
					CoordinatePlot kViewer;
					String ksSafeTableName;
					String ksTableName;
					int nCategoryCount;
					int nIndex;
					
					CentralController.setThrobbing (true);
					CentralController.setApplicationWaiting (true);
					CentralController.setStatusMessage ("Retrieving the data.");
					// <3> Extract the TableModel
		    		ksTableName = kNavigator.getNodeName (kNavigator.getSelectedNode());
					// This table model is handed to the viewer directly, without being copied into
					// an editable table.
					kTableModel_2 = kNavigator.getTableModelForNode (kNavigator.getSelectedNode());

					// <5> Determine whether gene or sample clustering
					bGeneClustering = true;

					// <Core> Do whatever is specific to implementation with the TableModel
					CentralController.logMessage ("Creating the viewer.");
					CentralController.setStatusMessage ("Creating the plot.");

					// <C1> Create a viewer
					// Create the viewer from the TableModel.
					ksSafeTableName = GeneralUtilities.createLegalFileName (ksTableName);
					
					if (bGeneClustering)
						kViewer = new GeneCoordinatePlot (ksSafeTableName, kNavigator.getSelectedNode(), kTableModel_2, ksTableName);
					else
						kViewer = new SampleCoordinatePlot (ksSafeTableName, kNavigator.getSelectedNode(), kTableModel_2, ksTableName);
					// The category count equals the series count, and series i is assigned
					// category i. For example, 4 series give categories 0 to 3.
					nCategoryCount = kViewer.getSeriesCount();
					kViewer.setCategoryCount (nCategoryCount);

					// add the categories
					for (nIndex=0; nIndex != nCategoryCount; nIndex++)
						kViewer.setSeriesCategory (nIndex, nIndex);
					// <5> Put it in an internal frame and place that frame.
					{
						SwingUtilities.invokeLater (new Runnable() 
							{
								public void run()
								{

									CentralController.logMessage ("Putting the viewer on the desktop.");
									// The window title adds a "Coordinate Plot: " prefix to the
									// node name, while the viewer itself received the bare name.
									JInternalFrame kFrame = CentralController.addWindow (Icons.m_kCoordinatePlotRollOverColorIcon, "Coordinate Plot: " + ksTableName, kViewer);
									kFrame.addInternalFrameListener (kViewer);
									kViewer.setInternalFrame (kFrame);
									// Calling the activation handler with a null event lets the
									// viewer run its activation logic once when it appears.
									kViewer.internalFrameActivated (null);
									CentralController.logMessage ("The viewer is on the desktop.");
									CentralController.setThrobbing (false);
									CentralController.setApplicationWaiting (false);
								}
							}
						);
					}
				}
			});					
        }
    }
}
