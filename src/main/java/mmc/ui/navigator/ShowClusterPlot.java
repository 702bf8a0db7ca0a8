/*
 * Opens a cluster plot for a clustering node. On a worker thread it collects the rows that belong
 * to the chosen clusters from the parent node's data, builds a gene or sample plot viewer, and
 * then places the viewer on the desktop on the Swing event thread. The cluster node's sparse table
 * lists the member row indices of each cluster, and runs of consecutive indices are merged into
 * ranges that project the parent table. The projected table is transposed and copied into an
 * editable double table. A position-to-row map and a per-row cluster list tie each plotted series
 * back to its source row and its cluster.
 */
package mmc.ui.navigator;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.table.TableHelper;
import mmc.table.TableModel;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.ClusterPlot;
import mmc.ui.viewer.GeneClusterPlot;
import mmc.ui.viewer.SampleClusterPlot;
import mmc.util.GeneralUtilities;
import mmc.util.Range;

public class ShowClusterPlot {
	/* Member Methods */
	/*============================================================================*/
    public static void display (final Navigator a_kNavigator)
    {
    	ExperimentNode krNode;
    	
    	// Uses the navigator's current selection and passes a null index array, which the overload
    	// below reads as "use every column of the cluster table".
    	krNode = a_kNavigator.getSelectedNode();
    	display (a_kNavigator, krNode, null);
    }
	/*============================================================================*/
    public static void display (final Navigator kNavigator, final ExperimentNode krClusterNode, final int[] anIndex)
    {
    	// Only the log message runs on the caller's thread; the data work is handed to the worker
    	// thread, and the Swing work is posted back to the event thread at the end.
    	CentralController.logMessage ("Showing cluster plot.");
    	
        {
			CentralController.getWorkerThread().execute (new Runnable() {
				public void run()
				{
					TableModel kTableModelNoCopy;
					ExperimentNode kParentNode;
					DoubleEditableTableModel kTableModel;
					ArrayList kaRanges;
					ArrayList kaRangesCategories;
					HashMap kRangesCategoriesMap;
					ClusterPlot kViewer;
					SparseTable kSparseTable;
					SparseVector kSparseVector;
					TableModel kTableModel_4;
					String ksTableName;
					int nClusterTableIdentifier;
					int nExperimentFamilyIdentifier;
					int nIndex;
					int nIndex_1;
					int nIndex_2;
					int nIndex_3;
					int nIndex_4;
					int nLastValue;
					int nValue;
					int nValueIndex_2;
					int nValue_1;
					int[] anEffectiveIndices;
					
					// These busy indicators are switched off only in the event-thread runnable at
					// the end of this task.
					CentralController.setThrobbing (true);
					CentralController.setApplicationWaiting (true);
					CentralController.setStatusMessage ("Retrieving the data.");
					// <3> Extract the TableModel
					ksTableName = "Cluster Plot: " + kNavigator.getNodeName (krClusterNode);
					// This uncopied model is read only for its column count, which sets how many
					// clusters there are when no index array was given.
					kTableModelNoCopy = kNavigator.getTableModelForNodeNoCopy (krClusterNode);
					// A null index array selects every cluster in order; for example, 3 columns
					// give {0, 1, 2}.
					if (anIndex==null)
					{
						anEffectiveIndices = new int[kTableModelNoCopy.getColumnCount()];
						for (nIndex_4=0; nIndex_4!=anEffectiveIndices.length; nIndex_4++)
							anEffectiveIndices[nIndex_4] = nIndex_4;
					}
					else
						anEffectiveIndices = anIndex;
					// <5> Determine whether gene or sample clustering
					boolean bGeneClustering = kNavigator.isGeneCluster (krClusterNode);

					// <1> Create a TableModel for the data
					// 	For gene clusterings, transpose the tablemodel of the parent.
					//	For sample clusterings, just use the table model of the parent node.
					if (bGeneClustering)
					{
						TableModel kMirroredModel;
						// For gene clusterings the parent's data is transposed so that the
						// clustered items are rows, as they are in the sample case, and the range
						// walk below can index rows in both cases.
						kParentNode = (ExperimentNode) krClusterNode.getParent();
						kMirroredModel = kNavigator.getTableModelForNode (kParentNode);
						kTableModel_4 = new TableModelTransposeDecorator (kMirroredModel);
					}
					else
					{
						kParentNode = (ExperimentNode) krClusterNode.getParent();
						kTableModel_4 = kNavigator.getTableModelForNode (kParentNode);
					}

					// <Core> Do whatever is specific to implementation with the TableModel
					CentralController.setStatusMessage ("Creating the plot.");
					// <C1> Go through each series
					int nSeriesCount = kTableModel_4.getRowCount();
					// Gets one entry per clustered row, holding the position in anEffectiveIndices
					// of the cluster that row came from, in the same order in which the rows are
					// projected.
					kaRangesCategories = new ArrayList();
					CentralController.logMessage ("Creating the projection ranges.");

					kaRanges = new ArrayList();
					kRangesCategoriesMap = new HashMap();
					// nLastValue carries over from one cluster to the next, but because nIndex_1
					// is reset to -1 after each cluster, the first element of every cluster always
					// opens a new range.
					nLastValue = -1;
					nValue_1 = 0;
					// Each effective index picks one sparse vector from this table, and the
					// elements of that vector give the parent row indices of one cluster's
					// members.
					kSparseTable = kNavigator.getSparseTableData (krClusterNode);
					for (nIndex_3=0; nIndex_3 != anEffectiveIndices.length; nIndex_3++)
					{
						kSparseVector = kSparseTable.getSparseVector (new mmc.cdl.Integer (anEffectiveIndices[nIndex_3]));
						// The physical size is the number of stored elements, so the inner loop
						// visits only the members that are present.
						nValue = kSparseVector.getPhysicalSize().getValue();
						// Walk through the SparseVector creating the ranges.
						for (nIndex_2=0, nValueIndex_2=-1, nIndex_1=-1; nIndex_2!=nValue; nIndex_2++)
						{
							// This is the parent row index of the current member, not its position
							// within the vector.
							nValueIndex_2 = kSparseVector.getElement(new mmc.cdl.Integer (nIndex_2)).getIndex().getValue();

							// The first member opens a range; a later member that does not
							// directly follow the previous one closes the open range and starts a
							// new one. For example, rows 4, 5, 6, 9 add Range(4, 7) when 9 is
							// reached, and Range(9, 10) is added after the loop.
							if (nIndex_1==-1)
								nIndex_1 = nValueIndex_2;
							else if (nValueIndex_2!=nLastValue+1)
							{
								kaRanges.add (new Range(nIndex_1, nLastValue+1));
								nIndex_1 = nValueIndex_2;
							}

							nLastValue = nValueIndex_2;
							// Adding one entry per member keeps this list the same length as the
							// number of projected rows, which the series loop after the viewer is
							// built depends on.
							kaRangesCategories.add (new Integer (nIndex_3));
							// Maps the running position in the projected data to the original row
							// index. For clusters {4, 5, 6} and {9}, this gives 0→4, 1→5, 2→6,
							// 3→9.
							kRangesCategoriesMap.put (new Integer(nValue_1++), new Integer(nValueIndex_2));
						}

						// Make sure the ranges list includes the ending value
						if (nIndex_1!=-1)
						{
							// Closes the range that is still open when a cluster's members run
							// out; a cluster with no members leaves nIndex_1 at -1 and adds
							// nothing.
							kaRanges.add (new Range (nIndex_1, nValueIndex_2+1));
							nIndex_1 = -1;
						}
					}

					// The single column range keeps every column. The row ranges pick the cluster
					// members, and the transpose that follows turns those rows into the plotted
					// series.
					ArrayList kaProjectionRanges = new ArrayList();
					kaProjectionRanges.add (new Range (0, kTableModel_4.getColumnCount()));

					// rotate the table model and apply the project decorator.
					CentralController.logMessage ("Projecting the table model.");
					// rotate the table model
					kTableModel_4 = new TableModelTransposeDecorator (new TableModelProjectDecorator (kTableModel_4, kaRanges, kaProjectionRanges));

					// Create a DoubleEditableTableModel from the TableModel
					kTableModel = new DoubleEditableTableModel();
					// Copying materialises the decorator chain into a plain editable table, so the
					// viewer does not hold live decorators over the parent model.
					TableHelper.copy (kTableModel_4, kTableModel);

					// Drops the decorator chain once its data has been copied.
					kTableModel_4 = null;

					// <C1> Create a viewer
					CentralController.logMessage ("Creating a viewer.");
					// Create the viewer from the TableModel.
					String ksSafeTableName = GeneralUtilities.createLegalFileName (ksTableName);
					// The cluster node's agent supplies the cluster table id, and the parent
					// node's agent supplies the experiment family id.
					nClusterTableIdentifier = ((ServiceAgent) krClusterNode.getUserObject()).getTableIdentifier();
					nExperimentFamilyIdentifier = ((ServiceAgent) ((ExperimentNode)krClusterNode.getParent()).getUserObject()).getTableIdentifier();
					
					if (bGeneClustering)
						kViewer = new GeneClusterPlot (ksSafeTableName, nClusterTableIdentifier, nExperimentFamilyIdentifier, kRangesCategoriesMap, krClusterNode, kTableModel, ksTableName);
					else
						kViewer = new SampleClusterPlot (ksSafeTableName, nClusterTableIdentifier, nExperimentFamilyIdentifier, kRangesCategoriesMap, krClusterNode, kTableModel, ksTableName);
					// The series count is taken from the viewer and then used to index
					// kaRangesCategories, which has one entry per projected row.
					nSeriesCount = kViewer.getSeriesCount();
					// Each series gets the actual cluster index and not its position. With
					// anEffectiveIndices {2, 5}, series from the second cluster are assigned
					// category 5.
					kViewer.setCategoryCount (anEffectiveIndices.length);
					for (nIndex = 0; nIndex != nSeriesCount; nIndex++)
						kViewer.setSeriesCategory (nIndex, anEffectiveIndices[((Integer)kaRangesCategories.get (nIndex)).intValue()]);
						
					// <5> Put it in an internal frame and place that frame.
					{
						// Adding the frame is Swing work, so it is posted to the event thread and
						// not run on the worker thread.
						SwingUtilities.invokeLater (new Runnable() 
							{
								public void run()
								{

									CentralController.logMessage ("Putting the viewer on the desktop.");
									// The viewer listens to its own frame's events and is given a
									// reference to that frame. Any prior selection is cleared
									// before the viewer is shown.
									JInternalFrame kFrame = CentralController.addWindow (Icons.m_kClassificationPlotRollOverColorIcon, ksTableName, kViewer);
									kFrame.addInternalFrameListener (kViewer);
									kViewer.clearSelection ();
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
