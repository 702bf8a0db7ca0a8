/*
 * Opens a loadings line plot for the selected PCA result node. On a worker thread it copies up to
 * a user-preferred number of leading columns of the node's table. It names the rows from the
 * parent node's data, using column names when PCA ran on genes and row names otherwise, and names
 * the columns as numbered components. It then builds a gene or sample viewer and adds that viewer
 * to the desktop on the Swing event thread, where the busy indicators set at the start are
 * cleared.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.EditableTableModel;
import mmc.table.TableHelper;
import mmc.table.TableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.GeneLoadingsLinePlot;
import mmc.ui.viewer.LoadingsLinePlot;
import mmc.ui.viewer.SampleLoadingsLinePlot;
import mmc.util.GeneralUtilities;

public class ShowCoefficientPlot {
	/* Member Methods */
	/*============================================================================*/
    public static void display (final Navigator kNavigator)
    {
    	CentralController.logMessage ("Showing loadings line plot viewer.");
    	
        {
			// All data retrieval and viewer construction run on the worker thread; only the frame
			// placement is posted to the event thread.
			CentralController.getWorkerThread().execute (new Runnable() {
				public void run()
				{
					TableModel kModel;
					TableModel kTableModelNoCopy;
					EditableTableModel kTable;
					LoadingsLinePlot kViewer;
					String ksTableName;
					String ksLabelString;
					boolean bPCAOnGenes;
					int nColumnCount;
					int nColumnCount_1;
					int nIndex;
					int nIndex_1;
					int nRowCount;
					
					CentralController.setThrobbing (true);
					CentralController.setApplicationWaiting (true);
					CentralController.setStatusMessage ("Retrieving the data.");
					// <3> Extract the TableModel
					ksTableName = "Loadings Line Plot: " + kNavigator.getNodeName (kNavigator.getSelectedNode());
					// This model holds the component values; its column count caps how many
					// components are shown.
					kTableModelNoCopy = kNavigator.getTableModelForNode (kNavigator.getSelectedNode());

					// <1> Create a TableModel for the data
					CentralController.setStatusMessage ("Creating the plot.");
					// Create a custom table
					nColumnCount = CentralController.getUserPreferences().getInt("mmc.genelinker.pcadisplay", 15);
					// The number of columns copied is the preference (default 15) capped by the
					// table's real column count. For example, a preference of 15 with an 8-column
					// table gives 8.
					nColumnCount_1 = kTableModelNoCopy.getColumnCount();
					nColumnCount = (int) Math.min ((double)nColumnCount, (double)nColumnCount_1);
					// Math.abs turns a negative result into its magnitude; for example, a
					// preference of -3 with 8 columns gives 3.
					nColumnCount = (int) Math.abs((double)nColumnCount);

					kTable = new DoubleEditableTableModel();
					// The 0 and nColumnCount bounds limit the copy to that leading block of
					// columns.
					TableHelper.copy (kTableModelNoCopy, kTable, 0, nColumnCount);
					// Whether PCA ran on genes decides both the naming source below and which
					// viewer class is built.
					bPCAOnGenes = kNavigator.isPCAOnGenes (kNavigator.getSelectedNode());
					// Name the rows and columns
					kModel = kNavigator.getTableModelForNode ((ExperimentNode) kNavigator.getSelectedNode().getParent());

					nRowCount = kTable.getRowCount();
					nIndex_1 = 0;
					while (nIndex_1 != nRowCount){
						{
							// Row i of the copied table is named from index i of the parent node's
							// table: its column name when PCA ran on genes, since genes are the
							// parent's columns then, and its row name otherwise.
							kTable.setRowName (nIndex_1, (bPCAOnGenes ? kModel.getColumnName (nIndex_1) : kModel.getRowName (nIndex_1)));
							nIndex_1++;
						}
					}

					CentralController.logMessage ("Creating a viewer");
					// Create the viewer from the TableModel.
					String ksSafeTableName = GeneralUtilities.createLegalFileName (ksTableName);
					CentralController.logMessage ("Putting the table model into the viewer.");
					nIndex = 0;
					
					// First, find out the user's desired string to prepend / append as the labels
					ksLabelString = CentralController.getUserPreferences().get ("mmc.genelinker.pca.label_string");
					// When no label preference is stored, the label falls back to "PC".
					if (ksLabelString==null)
						ksLabelString = "PC";
					while (nIndex != kTable.getColumnCount())
					{
						{
							// Columns are numbered from 1, so with the default label they read "PC
							// 1", "PC 2", and so on.
							kTable.setColumnName (nIndex, ksLabelString + " " + (nIndex+1));
							nIndex++;
						}
					}

					if (bPCAOnGenes)
						kViewer = new GeneLoadingsLinePlot (ksSafeTableName, null, kNavigator.getSelectedNode(), kTable, ksTableName);
					else
						kViewer = new SampleLoadingsLinePlot (ksSafeTableName, null, kNavigator.getSelectedNode(), kTable, ksTableName);

					// The same label string is used as the legend title, so the legend matches the
					// column names.
					kViewer.setLegendTitle (ksLabelString);

					// <5> Put it in an internal frame and place that frame.
					{
						// The desktop and frame calls are Swing operations, so they are queued on
						// the event thread.
						SwingUtilities.invokeLater (new Runnable() 
							{
								public void run()
								{

									CentralController.logMessage ("Putting viewer on the desktop");
									JInternalFrame kFrame = CentralController.addWindow (Icons.m_kCoefficientPlotRollOverColorIcon, ksTableName, kViewer);
									kFrame.addInternalFrameListener (kViewer);
									kViewer.clearSelection();	// nullify the selection
									kViewer.setInternalFrame (kFrame);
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
