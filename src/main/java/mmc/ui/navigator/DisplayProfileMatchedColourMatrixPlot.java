package mmc.ui.navigator;

import mmc.cdl.Table;
import mmc.ui.CentralController;
import mmc.ui.gradient.LegendContainer;
import mmc.ui.parameters.profile_matching.Profile;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameterIdentifier;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameters;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.TableIdentifierSettingDataSelectionRelay;
import mmc.ui.vis.eisen.ColourMatrixPlot;
import mmc.ui.vis.eisen.ProfileMatchingColourMatrixPlot;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.DataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSourceColumnProfileMatchedImpl;

public class DisplayProfileMatchedColourMatrixPlot extends DisplayColourArrayPlot {
	/**
	 * Set in display from the profile matching parameters, before the data source is built.
	 */
	private boolean m_bOnGenes; //Whether the profile data is on genes

	/**
	 * Display plot
	 * @param kNavigator The navigator main ui
	 */
	public void display(final Navigator kNavigator)
	{
		//Lock Gui
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);


		// The agent is read on the calling thread before the worker starts, so it reflects the
		// selection at call time. The node and tables inside run are read later from the
		// navigator.
		final ServiceAgent kAgent = kNavigator.getAgentOfSelectedNode();

		//Perform the display in a separate thread
		final Runnable tWorkerRunnable = new Runnable()
			{
				public void run()
				{
					try
					{
						//====Reprocess data of colour matrix plot====
						//Display progress in status bar
						CentralController.setStatusMessage("Getting Profile Matched Color Matrix data.");

						// The relay and table data come from the parent of the selected node, not
						// from the selected node.
						ExperimentNode kNode = (ExperimentNode)kNavigator.getSelectedNode().getParent();
						TableIdentifierSettingDataSelectionRelay kDataRelay = makeRelay(kNode);

						Table kTable = kNavigator.getCompleteTableData(kNode);
						
						// A table with no column types is reported through the catch block as an
						// error dialog instead of being plotted.
						if(kTable.getColumnTypes().length > 0)
						{
							//Generate data source
							ArrayDataSource tExperimentGenome =
								makeArrayDataSource(kNavigator, kNode, kTable);
					
							//Generate data set
							ProfileMatchingParameters tParameters = (ProfileMatchingParameters) RepositoryUtilities.getParameters(
								CentralController.getDataRepository(), kAgent);
							
							ServiceAgent kServiceAgent = (ServiceAgent)kNode.getUserObject();
							kServiceAgent.getTableIdentifier();

							m_bOnGenes = tParameters.getOrientation().equals(
								ProfileMatchingParameterIdentifier.e_kProfileOnGenes);

							//Generate profile from the selected data
							Profile kProfile = new Profile();
							// The profile is built from the currently selected complete table,
							// while the plotted genome comes from the parent node's table.
							kProfile.completedExperiment(kNavigator.getCurrentlySelectedCompleteTableData());
							EisenDataSourceColumnProfileMatchedImpl kColourMatrixProfileMatchDataSourceImpl =
								new EisenDataSourceColumnProfileMatchedImpl(
									tExperimentGenome, 
									kProfile
								);
					
							//Put to screen
							//Display progress in status bar
							CentralController.setStatusMessage("Plotting Profile Color Matrix.");
							putToScreen(kNavigator, kAgent.getName(), kColourMatrixProfileMatchDataSourceImpl, kDataRelay, true);
						}//End if(kTable.getColumnTypes().length > 0)
						else
						{
							throw new Exception("There is no data in the table.");
						}//End else
					}//End try
					catch(Exception e)
					{
						// Only on failure are the throbber and wait state cleared here.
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
	}//End public void display(Navigator kNavigator)
	
	/* (non-Javadoc)
	 * @see mmc.ui.navigator.DisplayColourArrayPlot#makePlot(java.lang.Object, mmc.ui.vis.eisen.datasource.DataSource, mmc.ui.gradient.LegendContainer, int)
	 */
	protected ColourMatrixPlot makePlot(Object kObject,
		DataSource kDataSource, LegendContainer kLegendContainer,
		int nTableType)
	{
		m_Plot = new ProfileMatchingColourMatrixPlot((EisenDataSourceColumnProfileMatchedImpl)kDataSource,
			kLegendContainer.getModel(), kLegendContainer.getLegend(), nTableType);
		// The cast below is valid because m_Plot was just assigned a
		// ProfileMatchingColourMatrixPlot.
		m_Plot.setLaunchedFromNavigator(true);
		((ProfileMatchingColourMatrixPlot)m_Plot).setProfileSaved(true);
		
		return(m_Plot);
	}//end makePlot()
}
