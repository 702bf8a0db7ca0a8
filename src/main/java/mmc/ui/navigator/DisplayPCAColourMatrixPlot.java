package mmc.ui.navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import mmc.cdl.AbstractTable;
import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.EditableTableModel;
import mmc.table.TableHelper;
import mmc.table.TableModel;
import mmc.table.adapter.CDLAbstractTableToTableModelAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.gradient.LegendContainer;
import mmc.ui.parameters.pca.PCAParameterIdentifier;
import mmc.ui.parameters.pca.PCAParameters;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.TableIdentifierSettingDataSelectionRelay;
import mmc.ui.vis.eisen.ColourMatrixPlot;
import mmc.ui.vis.eisen.PCAColourMatrixPlot;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.DataSource;
import mmc.ui.vis.eisen.datasource.PCAArrayDataSourceImpl;

//A class to display data in the colour matrix plot
public class DisplayPCAColourMatrixPlot extends DisplayColourArrayPlot
{
	/**
	 * Set by getRowNames and getRowIdentifiers from the PCA parameters. It is read when the PCA
	 * data source is built and when the plot orientation is chosen, so both of those steps must
	 * come after getRowNames.
	 */
	private boolean m_bOnGenes; //Whether the PCA is oriented on genes
	
	/**
	 * Display the Colour Matrix Plot
	 * @param kNavigator - The navigator main ui
	 */
	public void display(final Navigator kNavigator)
	{
		//Lock Gui
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);

		//Perform the display in a separate thread
		final Runnable tWorkerRunnable = new Runnable()
		{
			public void run()
			{
				try
				{
					CentralController.setStatusMessage("Getting PCA Color Matrix data.");
					//====Reprocess data of colour matrix plot====
						//Get agent of selected node
						ServiceAgent kServiceAgent = kNavigator.getAgentOfSelectedNode();

						//Get table of data
						AbstractTable kAbstractTable = kNavigator.getCurrentlySelectedAbstractTableData();
						
						//Get row names
						ExperimentNode kSelectedNode = kNavigator.getSelectedNode();
						// Besides returning the labels, this call sets m_bOnGenes. It must stay
						// ahead of the PCAArrayDataSourceImpl constructor and putToScreen, which
						// both read the flag.
						ArrayList tRowNames = DisplayPCAColourMatrixPlot.this.getRowNames(kServiceAgent, kSelectedNode);
						
						//Generate model from table
						CDLAbstractTableToTableModelAdapter tCDLAbstractTableToTableModelAdapter =
							new CDLAbstractTableToTableModelAdapter(kAbstractTable, tRowNames);
						
						//only get necessary information
						TableModel rawModel = DisplayPCAColourMatrixPlot.this.limitNumberOfColumns(
								tCDLAbstractTableToTableModelAdapter);
	
						//Set data relay.
						ExperimentNode kExperimentNode = (ExperimentNode)kSelectedNode.getParent();
						TableIdentifierSettingDataSelectionRelay kDataRelay = makeRelay(kExperimentNode);
	
						//Generate RawData data source
						ArrayDataSource tExperimentGenome = DisplayPCAColourMatrixPlot.this.makeArrayDataSource(
								kNavigator, kSelectedNode, rawModel);

						//Generate PCA data source
						String[] tsRowNames = new String[tRowNames.size()];
						tRowNames.toArray(tsRowNames);
						
						PCAArrayDataSourceImpl kPCAArrayDataSourceImpl = new PCAArrayDataSourceImpl(tExperimentGenome, tsRowNames,
								DisplayPCAColourMatrixPlot.this.m_bOnGenes);
	
						//Add row identifiers to data source
						ArrayList tRowIdentifiers = DisplayPCAColourMatrixPlot.this.getRowIdentifiers(kServiceAgent, kSelectedNode);
						// Identifiers are assigned by position from 0. The i-th identifier
						// therefore pairs with the i-th row name, and both lists follow the same
						// orientation.
						Iterator kIterator = tRowIdentifiers.iterator();
						int i = 0;
						while(kIterator.hasNext())
						{
							kPCAArrayDataSourceImpl.setRowIdentifier(i++, kIterator.next());
						}//End while(kIterator.hasNext())

					//Put to screen
					CentralController.setStatusMessage("Plotting Color Matrix.");

					DisplayPCAColourMatrixPlot.this.putToScreen(kNavigator,
						"PCA Loadings Color Matrix Plot: " + kServiceAgent.getName(),
						kPCAArrayDataSourceImpl, kDataRelay,
						//the plot's orientation flag is the inverse of m_bOnGenes
						!m_bOnGenes);
				}//End try
				catch(Exception e)
				{
					// The throbber and wait state are cleared only on this error path; the success
					// path does not reset them here.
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
		// The cast holds because display always passes the PCAArrayDataSourceImpl it built.
		m_Plot = new PCAColourMatrixPlot((PCAArrayDataSourceImpl)kDataSource,
			kLegendContainer.getModel(), kLegendContainer.getLegend(), nTableType);
		
		return(m_Plot);
	}//end makePlot()
	
	/**
	 * This is different than display data cluster plot in that this is oriented from the 
	 * agent and not the parent node.
	 * It gets the appropriate row labels for the end of the data.
	 * @param kAgent
	 * @param kNode
	 */
	private final ArrayList getRowNames(ServiceAgent kAgent,  ExperimentNode kNode)
	{
		PCAParameters tPCAParameters = (PCAParameters)RepositoryUtilities.getParameters(
			CentralController.getDataRepository(),
			kAgent);
		
		ExperimentNode tPCAParent = (ExperimentNode)kNode.getParent();
		// The table identifier comes from the parent node's agent, which owns the table the PCA
		// ran on, not from the PCA agent itself.
		int tnTableIdentifier = ((ServiceAgent)tPCAParent.getUserObject()).getTableIdentifier();
	
		// Analysing columns means the PCA is on genes. Rows are then labelled with gene display
		// text from the gene manager; otherwise the parent node's row names are used.
		m_bOnGenes = tPCAParameters.getPCAOrientation().equals(
				PCAParameterIdentifier.e_kAnalyzeColumns);
		
		if(m_bOnGenes)
		{
			String[] tsGeneNames = GeneUtilities.getDisplayText(
					CentralController.getGeneManager().getAllGeneIdentifiersForTable(
					tnTableIdentifier));
			return new ArrayList(Arrays.asList(tsGeneNames));			
		}//end if
		else
		{
			//get from parent
			return getRowNames(tPCAParent);
		}//end else
	}
	
	/**
	 * Also different from display cluster matrix plot in that oriented from agent rather
	 * than parent node
	 * @param kAgent
	 * @param kNode
	 */
	private final ArrayList getRowIdentifiers(ServiceAgent kAgent,  ExperimentNode kNode)
	{
		PCAParameters tPCAParameters = (PCAParameters)RepositoryUtilities.getParameters(
				CentralController.getDataRepository(),
				kAgent);
		
		ExperimentNode tPCAParent = (ExperimentNode)kNode.getParent();
		int tnTableIdentifier = ((ServiceAgent)tPCAParent.getUserObject()).getTableIdentifier();
	
		m_bOnGenes = tPCAParameters.getPCAOrientation().equals(
				PCAParameterIdentifier.e_kAnalyzeColumns);
		
		ArrayList tRowIdentifiers;
		
		if(m_bOnGenes)
		{
			//get gene identifiers
			GeneItemIdentifier[] tGeneIdentifiers =
				CentralController.getGeneManager().getAllGeneIdentifiersForTable(
					tnTableIdentifier);			
			
			//fill array list
			tRowIdentifiers = new ArrayList(tGeneIdentifiers.length);
			for(int i = 0; i != tGeneIdentifiers.length; ++i)
			{
				tRowIdentifiers.add(tGeneIdentifiers[i]);
			}//end for(int i = 0; i != tGeneIdentifiers.length; ++i)
		}//end if
		else
		{
			//based on rows
			int nNumberOfRows = CentralController.getNavigator().getNumberOfRowsInPrimaryTableForNode(
				tPCAParent);
				
			//fill array list
			int i = 0;
			tRowIdentifiers = new ArrayList(nNumberOfRows);
			// Rows are numbered 0 to n-1 as Integer objects. A count of 0 gives an empty list.
			while(i != nNumberOfRows)
			{
				tRowIdentifiers.add(new Integer(i++));
			}//end while(i != nNumberOfRows)
		}//end else
		
		return tRowIdentifiers;
	}
	
	/**
	 * Instead of displaying every gene in the table, only grab the first x components.
	 * This number is read from the preferences.
	 */
	private TableModel limitNumberOfColumns(TableModel rawModel)
	{
		//grab appropriate number of model
		int nNumberOfColumns = (int)Math.abs(
				Math.min(
					//get number of desired principal component axes to view
					(double)CentralController.getUserPreferences().getInt("mmc.genelinker.pcadisplay", 15),
					//need to get number of principal components (number of columns in this case).
					(double)rawModel.getColumnCount()));
		
		//create new model
		DoubleEditableTableModel model = new DoubleEditableTableModel();
		// The column count is min(preference, column count), made non-negative. For example, 40
		// columns with no preference set gives 15, 8 columns gives 8, and a preference of -3 with
		// 8 columns gives 3. The copy starts at column 0.
		TableHelper.copy(rawModel, model, 0, nNumberOfColumns);
		
		//set column names (to PC ...)
		setPrincipalComponentNames(model);
		
		return model;
	}
	
	/**
	 * Set the principal component name in the (new)model
	 * @param model
	 */
	private void setPrincipalComponentNames(EditableTableModel model)
	{
		// This returns null when the preference is unset.
		String sString = CentralController.getUserPreferences().get("mmc.genelinker.pca.label_string");
		
		//default is "PC" if nothing is set
		if(sString == null) sString = "PC";
		
		StringBuffer kColumnHeader = new StringBuffer(sString);
		kColumnHeader.append(" ");
		
		// The prefix length is recorded so each pass can truncate back to it. With the default
		// prefix the names are "PC 1", "PC 2" and so on, numbered from 1.
		int nEndOfString = kColumnHeader.length();
		
		for(int i = 0; i < model.getColumnCount(); i++)
		{
			//Get new column's name
			kColumnHeader.setLength(nEndOfString);
			kColumnHeader.append(i+1);
			
			//Set column's name
			model.setColumnName(i, kColumnHeader.toString());
		}//End for(int i = 0; i < model.getColumnCount(); i++)
	}
//end class DisplayPCAColourMatrixPlot	
}
