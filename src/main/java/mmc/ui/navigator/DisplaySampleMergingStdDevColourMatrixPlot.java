package mmc.ui.navigator;

import mmc.cdl.AbstractTable;
import mmc.ui.CentralController;
import mmc.ui.parameters.preprocessing.Outputs;
import mmc.ui.util.TableIdentifierSettingDataSelectionRelay;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.DataSource;

public class DisplaySampleMergingStdDevColourMatrixPlot extends DisplayColourArrayPlot {
	
	/**
	 * The deviation output table identifier is resolved once, when the class is loaded.
	 */
	private final static int m_knStandardDeviationTableIdentifier = Outputs.e_kDeviationOutputTable.getValue();
	
	public void display(final Navigator kNavigator)
	{
		//Lock Gui
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);

		final ServiceAgent kAgent = kNavigator.getAgentOfSelectedNode();

		//Perform the display in a separate thread
		final Runnable tWorkerRunnable = new Runnable()
		{
			public void run()
			{
				try
				{
					//====Reprocess data of colour matrix plot====
					//Get table of data
					CentralController.setStatusMessage("Getting Color Matrix data.");
					ExperimentNode kNode = kNavigator.getSelectedNode();
					System.out.println(kNode.getType());
					System.out.println(kNode.getName());
					if (!kNode.getType().equals(ExperimentType.e_kSampleMerging))
					{
						
					}
					// The deviation table is read from the selected node itself, unlike the other
					// display classes, which read from its parent.
					AbstractTable kTable = kNavigator.getExtendedTableData(kNode, DisplaySampleMergingStdDevColourMatrixPlot.m_knStandardDeviationTableIdentifier);
					
					// An empty table is turned into an exception so the catch block shows it and
					// unlocks the GUI.
					if(kTable.getColumnTypes().length > 0)
					{
						int nTableType = kAgent.getTableIdentifier();
						// The relay is built from the agent's table identifier instead of from a
						// node through makeRelay.
						TableIdentifierSettingDataSelectionRelay kDataRelay = setupDataSelectionListener(nTableType);
						
						//Generate data source
						ArrayDataSource tExperimentGenome = makeArrayDataSource(kNavigator, kNode, kTable);

						//Put to screen
						//Display progress in status bar
						CentralController.setStatusMessage("Plotting Color Matrix.");
						putToScreen(kNavigator, "Color Matrix Plot: " + kAgent.getName(),
							(DataSource)tExperimentGenome, kDataRelay, true);
					}//End if(kTable.getColumnTypes().length > 0)
					else
					{
						throw new Exception("There is no data in the table.");
					}//End else
				}//End try
				catch(Exception e)
				{
					CentralController.setThrobbing(false);

					CentralController.showErrorDialog(	
						e.getMessage());

					//Unlock Gui
					CentralController.setApplicationWaiting(false);
				}//End catch
			}//End public void run()
		};//End Runnable tWorkerRunnable = ...

		//Execute Runnable threaded
		CentralController.getWorkerThread().execute(tWorkerRunnable);
	}
}
