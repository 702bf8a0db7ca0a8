/*
 * Opens a viewer for a trained decision tree. On a worker thread it loads the selected node's
 * table data and takes the column names from the parent node's table model. It labels each row
 * with a category name found through the last category observation collection listed for the
 * experiment family. It then builds the tree viewer, links it to the selected node, and adds it to
 * the desktop on the Swing event thread. The busy indicators are switched on before the worker
 * task starts and switched off in that final event-thread step.
 */
package mmc.ui.navigator;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.cdl.AbstractTable;
import mmc.cdl.NominalPhenomenonType;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.services.decision_tree.TrainDecisionTreeServiceAgent;
import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.TrainedDecisionTreePlotViewer;
import mmc.util.GeneralUtilities;

/**
 * ShowDecisionTreeTrainingResults displays the results of the decision
 * tree that was trained on the experiment family.
 */
public class ShowDecisionTreeTrainingResults {
	/* Member Attributes */
	/*============================================================================*/
	public static final int m_knTrainedDecisionTreeOutput = 25200;

	public static final int m_knDecisionTreePhenomenonTypeTrainedUpon = 25202;

	public static final int m_knListOfAttributeIdentifiersInTrainedDecisionTree = 25203;

	/* Member Methods */
	/*============================================================================*/
    public static void display (final Navigator kNavigator)
    {
		CentralController.logMessage ("Showing trained decision tree.");
		// Here the busy indicators are set on the calling thread before the task is queued, not
		// inside the worker task.
		CentralController.setThrobbing (true);
		CentralController.setApplicationWaiting (true);
		CentralController.getWorkerThread().execute (new Runnable() {
			public void run()
			{
				String ksTableName;
				final String ksSafeTableName;
				final String ksTableName_2;
				Vector kList;
				Integer kInteger;
				int nCategoryObservationCollectionIdentifier;
				int nIndex;
				int nExperimentFamilyIdentifierForTable;
				
				CentralController.setStatusMessage ("Retrieving the data.");
				ksTableName = "Decision Tree: " + kNavigator.getNodeName (kNavigator.getSelectedNode());
				ksSafeTableName = GeneralUtilities.createLegalFileName (ksTableName);
				ksTableName_2 = ksTableName;
				// The experiment family is found from the table identifier of the selected node's
				// decision tree agent, and it selects which category collections are listed below.
				nExperimentFamilyIdentifierForTable = RepositoryUtilities.getExperimentFamilyIdentifierForTable (((TrainDecisionTreeServiceAgent) kNavigator.getSelectedNode().getUserObject()).getTableIdentifier());
				
				CentralController.getDataRepository();

				CentralController.setStatusMessage ("Loading the data.");
				// The selected node's table data is passed straight to the viewer as the tree to
				// draw.
				final AbstractTable sTable = kNavigator.getCurrentlySelectedAbstractTableData();
				// The parent node's table sets the number of row and column labels and supplies
				// the column names.
				TableModel kTableModel_2 = kNavigator.getTableModelForNode (kNavigator.getParentOfSelectedNode());
				final String[] asRowNames = new String[kTableModel_2.getRowCount()];
				final String[] asColumnNames = new String[kTableModel_2.getColumnCount()];

				// get the category observation collection index
				Map kMap = CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions (nExperimentFamilyIdentifierForTable);
				
				// <4> Get the list of categories; the last collection identifier is used
				kList = new Vector();
				// If the map is empty, the identifier stays 0, and that 0 is then used to retrieve
				// the collection.
				nCategoryObservationCollectionIdentifier = 0;
				// The identifier kept is whichever value the map's iterator returns last, so which
				// collection is chosen depends on that iteration order.
				for (Iterator iterator=kMap.entrySet().iterator(); iterator.hasNext();)
				{
					kInteger = (Integer)((java.util.Map.Entry)iterator.next()).getValue();
					nCategoryObservationCollectionIdentifier = kInteger.intValue();
					kList.add (new Integer(kInteger.intValue()));
				}

				// <3> Copy over the column names
				for (nIndex=0; nIndex!=asColumnNames.length; nIndex++)
					asColumnNames[nIndex] = kTableModel_2.getColumnName (nIndex);

				// <4> Get the user specified categories
				CDLCategoryObservationCollection kPredictedCategories = CDLObservationUtilities.retrieveCDLCategoryObservationCollection (nCategoryObservationCollectionIdentifier);
				// These mappings pair each phenomenon identifier of the collection's type with a
				// display name.
				java.util.List kCategories = CDLObservationUtilities.retrieveCDLCategoryObservationType(kPredictedCategories.getPhenomenonTypeIdentifier()).getPhenomenaMappings();

				// Row i is treated as sample i of the collection. A row whose category matches no
				// mapping keeps a null name, and if several mappings match, the last one wins.
				for (nIndex=0; nIndex!=asRowNames.length; nIndex++)
				{
					int nCategoryIdentifier;

					nCategoryIdentifier = kPredictedCategories.getSampleObservation (nIndex);
					for (Iterator kIterator = kCategories.iterator(); kIterator.hasNext();)
					{
						NominalPhenomenonType.Entry kEntry = (NominalPhenomenonType.Entry)kIterator.next();
						if (kEntry.getPhenomenaIdentifier().getValue()==nCategoryIdentifier)
							asRowNames[nIndex] = kEntry.getPhenomenaName().getString();
					}
				}

				// <4> Pull up the viewer
				// <6> Create the viewer
				CentralController.setStatusMessage ("Creating the plot.");
				// The viewer receives the tree table together with the column names and row
				// category names built above.
				final TrainedDecisionTreePlotViewer kViewer = new TrainedDecisionTreePlotViewer (sTable, asColumnNames, asRowNames);
				// Linking the viewer to the selected node ties it back to the navigator entry it
				// came from.
				kViewer.setLinkageExperimentNode (kNavigator.getSelectedNode());
				CentralController.logMessage ("Putting the data into the viewer.");
				// The frame is placed on the event thread, and the busy indicators are cleared
				// there.
				SwingUtilities.invokeLater (new Runnable() 
					{
						public void run()
						{

							CentralController.logMessage ("Putting the viewer on the desktop");
							JInternalFrame kFrame = CentralController.addWindow (Icons.m_kViewDecisionTreeRollOverColorIcon, ksTableName_2, kViewer);
							kFrame.addInternalFrameListener (kViewer);
							kViewer.clearSelection();
							kViewer.setInternalFrame (kFrame);
							CentralController.logMessage ("The viewer is on the desktop");
							CentralController.setThrobbing (false);
							CentralController.setApplicationWaiting (false);
						}
					}
				);
			}
		});
    }
}
