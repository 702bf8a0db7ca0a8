package mmc.ui.navigator;

import mmc.cdl.SparseTable;
import mmc.cdl.Table;
import mmc.cdl.Vector;
import mmc.ui.CentralController;
import mmc.ui.gradient.LegendContainer;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.TableIdentifierSettingDataSelectionRelay;
import mmc.ui.vis.eisen.ColourMatrixPlot;
import mmc.ui.vis.eisen.EisenColumnWiseInteraction;
import mmc.ui.vis.eisen.EisenColumnWisePlot;
import mmc.ui.vis.eisen.EisenInteraction;
import mmc.ui.vis.eisen.EisenPlot;
import mmc.ui.vis.eisen.EisenPlotDeselectionMouseListener;
import mmc.ui.vis.eisen.EisenPlotMouseListener;
import mmc.ui.vis.eisen.EisenRowWiseInteraction;
import mmc.ui.vis.eisen.EisenTwoWayInteraction;
import mmc.ui.vis.eisen.EisenTwoWayPlot;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.DataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSourceClusterColumnsImpl;
import mmc.ui.vis.eisen.datasource.EisenDataSourceClusterRowsImpl;
import mmc.ui.vis.eisen.dendrogram.SparseTableTo2DBooleanArray;
import mmc.ui.vis.eisen.dendrogram.TwoDimensionalBooleanArray;

public class DisplayTreeMatrixPlot extends DisplayColourArrayPlot
{
	// holds the details of a dendrogram or unit tree matrix
	public static class ClusterDetails
	{
		//static int type enums
		public static final int UNIT_TREE = 0;
		/**
		 * Plot type and orientation both use the values 0 and 1, so they cannot be told apart by
		 * value. Compare each only with its own field.
		 */
		public static final int DENDROGRAM = 1;
		
		public static final int GENES_CLUSTERED = 0;
		public static final int SAMPLES_CLUSTERED = 1;
		
		private TwoDimensionalBooleanArray m_cbClusterConnection;
		private float[] m_afMergeDistances;
		private int m_nNumberOfClusters;		
		private int m_PlotType;
		private int m_nOrientation;
		
		/**
		 * Until the setters are called, merge distances stay null, plot type is 0 (UNIT_TREE) and
		 * orientation is 0 (GENES_CLUSTERED).
		 */
		public ClusterDetails(TwoDimensionalBooleanArray cbClusterConnection, int nNumberOfClusters)
		{
			m_cbClusterConnection = cbClusterConnection;
			m_nNumberOfClusters = nNumberOfClusters;
		}

		public final TwoDimensionalBooleanArray getClusterConnections()
		{
			return m_cbClusterConnection;
		}

		public final int getNumberOfClusters()
		{
			return m_nNumberOfClusters;
		}
		
		public final int getOrientation()
		{
			return m_nOrientation;
		}

		public final void setOrientation(int nOrientation)
		{
			m_nOrientation = nOrientation;
		}
		
		public final int getPlotType()
		{
			return m_PlotType;
		}
		
		public final void setPlotType(final int plotType)
		{
			m_PlotType = plotType;
		}
		
		public final float[] getMergeDistances()
		{
			return m_afMergeDistances;
		}
		
		public final void setMergeDistances(float[] afMergeDistances)
		{
			m_afMergeDistances = afMergeDistances;
		}
	}//end class	

	/**
	 * Display the Cluster Matrix Plot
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
				CentralController.setStatusMessage("Getting Plot data.");
				kNavigator.getSelectedNode();
				// The details are read from the selected node, while singleClusterPlot takes its
				// table and relay from that node's parent. Both run on the worker thread.
				ClusterDetails cbClusterConnections = getSingleClusterDetails(kNavigator, kNavigator.getSelectedNode()); // Retrieves Sparse table and gets it into a Boolean Array.
				singleClusterPlot(cbClusterConnections, kNavigator); // Puts matrix plot to screen
			}//End public void run()
		};//End Runnable tWorkerRunnable = ...
		//Execute Runnable threaded
		CentralController.getWorkerThread().execute(tWorkerRunnable);
	}//End public void display(Navigator kNavigator)	
	
	/**
	 * Generate whatever type of listener that is appropriate to the plot type
	 */
	protected void intializeListeners(LegendContainer kLegendContainer)
	{
		// Two-way is checked first, then column-wise. Any other plot gets row-wise interaction.
		if(m_Plot instanceof EisenTwoWayPlot)
		{
			m_plotInteraction = new EisenTwoWayInteraction(
				(EisenPlot)m_Plot, kLegendContainer.getLegend());
		}//End if
		else if(m_Plot instanceof EisenColumnWisePlot)
		{
			m_plotInteraction = new EisenColumnWiseInteraction(
				(EisenPlot)m_Plot, kLegendContainer.getLegend());
		}//End if
		else
		{
			m_plotInteraction = new EisenRowWiseInteraction(
				(EisenPlot)m_Plot, kLegendContainer.getLegend());
		}//End else

		// Both mouse listeners wrap m_plotInteraction, so they must be created after it.
		m_plotInteraction.initializePopupMenus();
		m_plotDeselectMouseListener = new EisenPlotDeselectionMouseListener(m_plotInteraction);
		m_plotMouseListener = new EisenPlotMouseListener((EisenInteraction)m_plotInteraction);
	}//end initializeListeners
	  
	/* (non-Javadoc)
	 * @see mmc.ui.navigator.DisplayColourArrayPlot#makePlot(java.lang.Object, mmc.ui.vis.eisen.datasource.DataSource, mmc.ui.gradient.LegendContainer, int)
	 */
	protected ColourMatrixPlot makePlot(Object kParameters,
		DataSource kDataSource, LegendContainer kLegendContainer,
		int nTableIdentifier)
	{
		//Get Parameter identifiers
		ClusteringParameters kClusteringParameters = null;
		if(kParameters instanceof ClusteringParameters)
		{
			kClusteringParameters = (ClusteringParameters)kParameters;
		}
		//Create data views for eisen
		if(kClusteringParameters.isClusteringDataRecords())
		{
			// Clustering data records gives a row-wise EisenPlot; otherwise a column-wise plot is
			// made.
			m_Plot = new EisenPlot((EisenDataSource)kDataSource, 
				kLegendContainer.getModel(), kLegendContainer.getLegend(), nTableIdentifier);
			((EisenPlot)m_Plot).setInteractionHandler(new EisenRowWiseInteraction(
				(EisenPlot)m_Plot, 
				m_Plot.getGradientLegend()));
		}//End if
		else
		{
			m_Plot = new EisenColumnWisePlot((EisenDataSource)kDataSource, 
				kLegendContainer.getModel(), kLegendContainer.getLegend(), nTableIdentifier);
			((EisenPlot)m_Plot).setInteractionHandler(new EisenColumnWiseInteraction(
				(EisenPlot)m_Plot, 
				m_Plot.getGradientLegend()));
		}//End else
		
		return(m_Plot);
	}//end makePlot()

	/**
	 * Display currently selected cluster in navigator's tree node.
	 * @param kClusterDetails
	 * @param kNavigator
	 */
	private void singleClusterPlot(ClusterDetails kClusterDetails, Navigator kNavigator)
	{
		// choice for which type of plot is selected, either dendrogram or flat cluster 
		if(kClusterDetails.getPlotType() == ClusterDetails.DENDROGRAM)
		{ // Dendrogram Plot  
			//Display progress in status bar
			CentralController.setStatusMessage("Getting Dendrogram Plot data.");
		}
		else
		{ // Matrix Plot 
			//Display progress in status bar
			CentralController.setStatusMessage("Getting Partitional Plot data.");
		}
		
		//Retrieve experiment node
		ExperimentNode kExperimentNode = (ExperimentNode)kNavigator.getSelectedNode().getParent();
    
		//Set data relay.
		TableIdentifierSettingDataSelectionRelay kDataRelay = makeRelay(kExperimentNode);
    
		//Retrieve experiment snapshot
		Table kTable = kNavigator.getCompleteTableData(kExperimentNode);
    
		//Generate data source  
		ArrayDataSource tExperimentGenome = makeArrayDataSource(kNavigator, kExperimentNode, kTable);

		int nNumberOfCluster = kClusterDetails.getNumberOfClusters();
 
		EisenDataSource kDataSource;
		ServiceAgent kCurrentServiceAgent = kNavigator.getAgentOfSelectedNode();

		//=====Generate New Data Source & Put Image to Screen=======
		//Determine whether genes or samples are clustered  
		if(kClusterDetails.getOrientation() == ClusterDetails.SAMPLES_CLUSTERED)
		{  
			//Initialize new data source
			kDataSource = new EisenDataSourceClusterRowsImpl(nNumberOfCluster, tExperimentGenome); 
		}//End if
		else
		{    
			// getSingleClusterDetails maps clustering of data records to SAMPLES_CLUSTERED, which
			// takes the rows implementation above. Everything else uses the columns
			// implementation.
			kDataSource = new EisenDataSourceClusterColumnsImpl(nNumberOfCluster, tExperimentGenome);
		}//End else
		
		//=====Generate New Data Source & Put Image to Screen=======
		//determine which type of plot 
		if(kClusterDetails.getPlotType() == ClusterDetails.DENDROGRAM)
		{      
			// Merge distances are set only for DENDROGRAM, so only this branch passes them.
			kDataSource.initialize(kClusterDetails.getClusterConnections(), kClusterDetails.getMergeDistances());
		
			//Display progress in status bar
			CentralController.setStatusMessage("Plotting Dendrogram.");
			
			putToScreen(kNavigator, "Dendrogram Plot: " + kCurrentServiceAgent.getName(), 
				(DataSource)kDataSource, kDataRelay, true);
		}//End if
		else
		{
			kDataSource.initialize(kClusterDetails.getClusterConnections());
		 
			//Display progress in status bar
			CentralController.setStatusMessage("Plotting Matrix Tree.");
			
			putToScreen(kNavigator, "Partitional Clustering Plot: " +
				kCurrentServiceAgent.getName(), (DataSource)kDataSource, kDataRelay, true);
		}//End else
	}//end singleClusterPlot(Object)
	
	/**
	 * retrieves a ClusterDetails object based on the current selection in the navigator 
	 * tree.  It contains the cluster connection information and other bits
	 * such as merge distances and number of clusters.  It's used primarily by the 
	 * singleClusterPlot method. 
	 * @param kNavigator
	 * @param kNode
	 */
	protected ClusterDetails getSingleClusterDetails(Navigator kNavigator, ExperimentNode kNode)
	{
		SparseTable kSparseTable = kNavigator.getSparseTableData(kNode);
		TwoDimensionalBooleanArray cbClusterConnection = SparseTableTo2DBooleanArray.convert(kSparseTable);
		// The number of clusters is taken as the sparse table's column count.
		ClusterDetails kClusterDetails = new ClusterDetails(cbClusterConnection, kSparseTable.getNumberOfColumns().getValue());
		float[] afMergeDistance = getMergeDistances(kNavigator, kNode);
		
		// Whether a merge table exists is the only thing that picks the plot type. Without one the
		// plot is a unit tree.
		if(afMergeDistance == null)
		{
			kClusterDetails.setPlotType(ClusterDetails.UNIT_TREE);
		}
		else
		{
			kClusterDetails.setPlotType(ClusterDetails.DENDROGRAM);
			kClusterDetails.setMergeDistances(afMergeDistance);		
		}		
	  	 
		//Retrieve clustering parameters
		ServiceAgent kAgent = (ServiceAgent)kNode.getUserObject();
		ClusteringParameters tClusteringParameter = 
			(ClusteringParameters)RepositoryUtilities.getParameters(
			CentralController.getDataRepository(), kAgent);
		 
		//Will return an integer representing if we are dealing with columns or rows
		if(tClusteringParameter.isClusteringDataRecords())
		{
			kClusterDetails.setOrientation(ClusterDetails.SAMPLES_CLUSTERED);
		}//End if
		else
		{
			kClusterDetails.setOrientation(ClusterDetails.GENES_CLUSTERED);
		}//End else
		
		return kClusterDetails;
	}//end getSingleClusterDetails()
	  
	/**
	 * Get merge distances from experiment node (calls on navigator)
	 */
	private float[] getMergeDistances(Navigator kNavigator, ExperimentNode kExperimentNode)
	{
		//get extended data (merge table)
		Table tTable = (Table)kNavigator.getExtendedTableData(
			kExperimentNode, 11903);
		
		// A null table means this node has no merge table, and the caller then treats the plot as
		// a unit tree.
		if(tTable == null)
		{ //returns null if no merge table available
			return null;
		}//End if
		
		// There is one merge distance per merge table row, read from column 1 as an
		// mmc.cdl.Double. Zero rows give an empty array, which still counts as a dendrogram.
		int nNumberOfMerges = tTable.getNumberOfRows().getValue();

		float[] afMergeDistances = new float[nNumberOfMerges];

		    //merge distances are read from column 1
		    Vector kVector = tTable.getVector(new mmc.cdl.Integer(1));
		    for(int nMerge = 0; nMerge != nNumberOfMerges; ++nMerge)
		    {
		      afMergeDistances[nMerge] = (float)((mmc.cdl.Double)kVector.getElement(
		          new mmc.cdl.Integer(nMerge))).getValue();
		    }//End for

		return afMergeDistances;
	}//end getMergeDistances()
//end class DisplayTreeMatrixPlot
}
