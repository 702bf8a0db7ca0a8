package mmc.ui.viewer;

import static mmc.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import mmc.ChildJvm;
import mmc.ProgramRun;
import mmc.categoricals.VariableDeletionManager;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.vis.eisen.ColourMatrixPlot;
import mmc.ui.vis.eisen.DiscretizedColourMatrixPlot;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Explore and Statistics viewers and the tools that work in them (jobs 30-43) and the
 * decision-tree viewer (job 75), each opened from its menu item in the running program on a data
 * set of four samples by three genes, with confidence values and two-color product intensities
 * stored as an import stores them. The program runs once, in a JVM of its own (see
 * {@link ProgramRun} and {@link #explore}), and records what each viewer shows.
 */
public class ExploreJobsTest
{
	/** Samples S1-S4 (rows) by genes (columns): values, their confidences, two-color product intensities. */
	private static final String[] GENES = { "YAL001C", "YAL002W", "YAL003W" };
	private static final double[][] VALUES = { { 1, 2, 4 }, { 2, 4, 1 }, { 3, 6, 2 }, { 4, 8, 3 } };
	private static final double[][] CONFIDENCES = { { .5, .6, .7 }, { .8, .9, 1 }, { .1, .2, .3 }, { .4, .5, .6 } };
	private static final double[][] PRODUCTS = { { 100, 400, 900 }, { 1, 4, 9 }, { 1, 1, 1 }, { 1, 1, 1 } };

	@ClassRule
	public static TemporaryFolder m_kFolder = new TemporaryFolder();

	@BeforeClass
	public static void runTheProgram() throws Exception
	{
		start( m_kFolder.getRoot(), ExploreJobsTest.class );
	}

	/** Job 30; the discretized table holds the per-gene quantile bins of YAL003W (4, 1, 2, 3). */
	@Test
	public void tableViewShowsTheTableAndTheDiscretizedTable()
	{
		assertEquals( "TableViewer S2 YAL003W=1.0", seen( "table" ) );
		assertEquals( "DiscretizedDataTableViewer [2.0, 0.0, 1.0, 1.0]", seen( "discretized" ) );
	}

	/** Job 31, with the popup menu a right click on the plot shows. */
	@Test
	public void colourMatrixPlotShowsTheTableAndTheDiscretizedTable()
	{
		assertEquals( "ColourMatrixPlot 4x3 8.0", seen( "colour_matrix" ) );
		assertTrue( seen( "colour_matrix_popup" ), seen( "colour_matrix_popup" ).indexOf( "Create Gene List from Selection" ) > 0 );
		assertEquals( "DiscretizedColourMatrixPlot", seen( "discretized_colour_matrix" ) );
	}

	/** Job 31: a click in the label strips past the last column or row selects no column or row. */
	@Test
	public void aClickPastTheLastLabelSelectsNothing()
	{
		assertEquals( "[] []", seen( "beyond_labels" ) );
	}

	/** Job 32: genes YAL001C and YAL002W, one point per sample. */
	@Test
	public void scatterPlotOfTwoGenesHasOnePointPerSample()
	{
		assertEquals( "[1.0,2.0] [2.0,4.0] [3.0,6.0] [4.0,8.0]", seen( "scatter" ) );
	}

	/**
	 * Job 33, sample S2: per gene (one series each) the log of the square root of its product
	 * intensity (1, 4, 9) against the log of its ratio (2, 4, 1).
	 */
	@Test
	public void intensityBiasPlotShowsLogIntensityAgainstLogRatioOfTheSelectedSample()
	{
		assertEquals( "Gene [0.0,0.693] [0.693,1.386] [1.099,0.0]", seen( "intensity_bias" ) );
	}

	/** Job 34: the profile of YAL002W over the four samples. */
	@Test
	public void coordinatePlotHasOneProfilePerGene()
	{
		assertEquals( "GeneCoordinatePlot 3 [2.0, 4.0, 6.0, 8.0]", seen( "coordinate" ) );
	}

	/** Job 35: the eight values 1, 2, 3, 4, 2, 4, 6, 8 in ten bins of width 0.7 from 1. */
	@Test
	public void summaryStatisticsCountTheSelectedValuesInBins()
	{
		assertEquals( "[1.0, 2.0, 1.0, 0.0, 2.0, 0.0, 0.0, 1.0, 0.0, 1.0]", seen( "summary" ) );
	}

	/** Job 36: the confidence of YAL003W in S3. */
	@Test
	public void reliabilityTableShowsTheConfidenceValues()
	{
		assertEquals( "ReliabilityTableViewer 0.3", seen( "reliability" ) );
	}

	/** Jobs 37 and 38: the variable ticked in the viewer adds its class column. */
	@Test
	public void variableViewerAndManagerShowTheVariable()
	{
		assertEquals( "[tissue] [liver, liver, brain, brain]", seen( "variables" ) );
		assertEquals( "[tissue] [Tissue]", seen( "variable_manager" ) );
	}

	/**
	 * Job 39: the dialog lists the gene lists and classes; the colour set for liver colours S1; a
	 * colour picked for the gene list and then cancelled leaves its red.
	 */
	@Test
	public void colourManagerSetsTheColourOfAClass()
	{
		assertEquals( "[Gene List 1] [Unknown, liver, brain] java.awt.Color[r=255,g=200,b=0]", seen( "colour_manager" ) );
		assertEquals( "[java.awt.Color[r=255,g=0,b=0]]", seen( "colour_cancelled" ) );
	}

	/** Job 16. */
	@Test
	public void anUnreadableSourceFileDisablesImportAndTheFrameIsUnlockedAfterwards()
	{
		assertEquals( "true false false", seen( "import_read" ) + " " + seen( "import_unreadable" ) + " " + seen( "import_frame_locked" ) );
	}

	/** Job 15. */
	@Test
	public void aVariableTypePickedByTheUserStaysPicked()
	{
		assertEquals( "Colour", seen( "create_variable_type" ) );
	}

	/** Job 40. */
	@Test
	public void findSelectsTheMatchingGene()
	{
		assertEquals( "[2]", seen( "find" ) );
	}

	/** Job 41. */
	@Test
	public void aSelectionInTheTableIsShownInTheColourMatrixPlot()
	{
		assertEquals( "[1]", seen( "linked" ) );
	}

	/** Job 42: the browser gets a page whose detail frame is the GenBank page of the gene. */
	@Test
	public void lookupOpensTheGeneDatabasePageInTheBrowserOfThePreferences()
	{
		assertTrue( seen( "lookup" ), seen( "lookup" ).startsWith( "file:" ) );
		assertTrue( seen( "lookup_page" ),
			seen( "lookup_page" ).indexOf( "<frame src=\"https://www.ncbi.nlm.nih.gov/nuccore/YAL002W\"" ) >= 0 );
	}

	/** Job 75: the tree on the variable splits on YAL001C (1, 2 liver; 3, 4 brain), leaves in the viewer's order. */
	@Test
	public void decisionTreeViewerShowsTheTreeTrainedOnTheVariable()
	{
		assertEquals( "[YAL001C, brain, liver]", seen( "decision_tree" ) );
	}

	/** Job 43. */
	@Test
	public void aGeneListIsCreatedFromTheSelection()
	{
		assertEquals( "Gene List 1 [YAL001C, YAL003W]", seen( "gene_list" ) );
	}

	/** Job 43 from the intensity-bias plot of job 33: the point selected there is gene YAL003W. */
	@Test
	public void aGeneListIsCreatedFromTheSelectionInTheIntensityBiasPlot()
	{
		assertEquals( "Gene List 2 [YAL003W]", seen( "intensity_bias_gene_list" ) );
	}

	/**
	 * Job 30: a node selected while the program is still busy with the table view asked for leaves
	 * that view on the node it was asked for.
	 */
	@Test
	public void aTableViewShowsTheNodeSelectedWhenItWasAskedFor()
	{
		assertEquals( "explore TableViewer", seen( "table_of_the_node_asked_for" ) );
	}

	/** Jobs 62, 63: a gene name typed into the association filter filters on the event thread. */
	@Test
	public void theAssociationFilterChangesTheTablesOnTheEventThread()
	{
		assertEquals( "true", seen( "slam_filtered_on_event_thread" ) );
	}

	/** Jobs 62, 63: closing the association viewer ends its filter thread. */
	@Test
	public void closingTheAssociationViewerEndsItsFilterThread()
	{
		assertEquals( "false", seen( "slam_filter_thread_after_close" ) );
	}

	/** A click on a column header sorts the column; the next click sorts it the other way. */
	@Test
	public void aClickOnAColumnHeaderSortsAndTheNextClickReversesTheOrder()
	{
		assertEquals( "[Unknown, brain, liver] [liver, brain, Unknown]", seen( "header_sort" ) );
	}

	/**
	 * Job 74: a table whose values of the classifier's gene (2 to 9) reach past the training data's
	 * (1 to 5) only at the top, dropped on the gradient plot, widens the axis to the range the
	 * background is computed for, 1 to 9.
	 */
	@Test
	public void aDroppedTableWidensTheGradientPlotAxisToTheRangeOfItsBackground()
	{
		assertEquals( "1.0 9.0", seen( "74.axis" ) );
	}

	// ------------------------------------------------------------------------------------------
	// The run in its own JVM

	public static void main( final String[] asArguments )
	{
		run( ExploreJobsTest.class, new String[0], new String[][] { { "", "explore" }, { "74", "gradientPlot" } } );
	}

	/** Puts the data set in and works through the jobs, recording what each viewer shows. */
	private static void explore() throws Exception
	{
		final ExperimentNode kDataSet = addDataSet( "explore", GENES, VALUES, CONFIDENCES, PRODUCTS );
		final int nExperiment = ( (ServiceAgent) kDataSet.getUserObject() ).getExperimentIdentifier();

		menu( "create_coordinate_plot" );
		final Component kCoordinates = viewer( CoordinatePlot.class, "Coordinate Plot: explore" );
		final JCChart kProfiles = chart( kCoordinates );
		record( "coordinate", kCoordinates.getClass().getSimpleName() + " "
			+ model( kProfiles ).getNumSeries() + " " + Arrays.toString( model( kProfiles ).getYSeries( 1 ) ) );

		select( kDataSet );
		menu( "create_table_view" );
		final TableViewer kTable = (TableViewer) viewer( TableViewer.class, "explore" );
		record( "table", kTable.getClass().getSimpleName() + " " + kTable.getTableModel().getRowName( 1 )
			+ " " + kTable.getTableModel().getColumnName( 2 ) + "=" + kTable.getTableModel().getValueAt( 1, 2 ) );

		select( kDataSet );
		menu( "create_color_matrix_plot" );
		final ColourMatrixPlot kMatrix = (ColourMatrixPlot) viewer( ColourMatrixPlot.class, "Color Matrix Plot: explore" );
		record( "colour_matrix", "ColourMatrixPlot " + kMatrix.getTableModel().getRowCount() + "x"
			+ kMatrix.getTableModel().getColumnCount() + " " + kMatrix.getTableModel().getValueAt( 3, 1 ) );
		record( "colour_matrix_popup", popup( kMatrix ) );
		final Dimension kSize = kMatrix.getPreferredSize();
		click( kMatrix, kSize.width - 3, 2 );
		final String sColumns = "" + kMatrix.getSelectedColumns();
		click( kMatrix, 2, kSize.height - 3 );
		final Method kRows = ColourMatrixPlot.class.getDeclaredMethod( "getSelectedRows", new Class[0] );
		kRows.setAccessible( true );
		record( "beyond_labels", sColumns + " " + kRows.invoke( kMatrix, new Object[0] ) );

		activate( kTable );
		selectIn( kTable, new int[] { 1 }, true );
		record( "linked", "" + kMatrix.getSelectedColumns() );

		selectIn( kTable, new int[] { 0, 1 }, true );
		menu( "create_scatter_plot" );
		record( "scatter", points( (ScatterPlotChartViewer) viewer( ScatterPlotChartViewer.class, "Scatter Plot: explore" ), 1 ) );

		activate( kTable );
		selectIn( kTable, new int[] { 0, 1 }, true );
		menu( "summary_statistics" );
		final JCChart kHistogram = chart( viewer( SummaryStatisticsViewer.class, "Summary Statistics: Selected Genes" ) );
		record( "summary", Arrays.toString( model( kHistogram ).getYSeries( 0 ) ) );

		activate( kTable );
		selectIn( kTable, new int[] { 1 }, false );
		menu( "create_intensity_plot" );
		final ScatterPlotChartViewer kIntensities = (ScatterPlotChartViewer) viewer( ScatterPlotChartViewer.class, "Intensity-Bias Plot: explore" );
		record( "intensity_bias", kIntensities.getLegendTitle() + " " + points( kIntensities, 1000 ) );

		activate( kTable );
		selectIn( kTable, new int[] { 0 }, false );
		answer( new String[] { "field:Find what:=YAL003", "button:Find" } );
		menu( "find" );
		waitFor( new Condition() { public boolean holds() { return Arrays.toString( kTable.getSelectedColumnIndices() ).equals( "[2]" ); } } );
		record( "find", Arrays.toString( kTable.getSelectedColumnIndices() ) );

		activate( kTable );
		selectIn( kTable, new int[] { 1 }, true );
		menu( "lookup_gene" );
		waitForFile( "browsed.txt" );
		final String sPage = ChildJvm.read( new File( "browsed.txt" ) ).trim();
		record( "lookup", sPage );
		record( "lookup_page", ChildJvm.read( new File( new java.net.URI( sPage ) ) ).replace( '\n', ' ' ) );

		activate( kTable );
		selectIn( kTable, new int[] { 0, 2 }, true );
		answer( new String[] { "button:Save" } );
		menu( "create_gene_list_from_selection" );
		record( "gene_list", geneList( "Gene List 1" ) );

		select( kDataSet );
		menu( "create_reliability_table_view" );
		final TableViewer kReliability = (TableViewer) viewer( ReliabilityTableViewer.class, "Reliability Measures: explore" );
		record( "reliability", "ReliabilityTableViewer " + kReliability.getTableModel().getValueAt( 2, 2 ) );

		final CDLCategoryObservationType kType = variableType( "Tissue", new String[] { "liver", "brain" } );
		final CDLCategoryObservationCollection kVariable = CDLObservationUtilities
			.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames( "tissue", "", nExperiment, nExperiment, kType,
				Arrays.asList( new String[] { "liver", "liver", "brain", "brain" } ) );
		VariableDeletionManager.fireNewVariableAdded( nExperiment, kVariable.getNominalSampleCategoryObservationCollection()
			.getObservationIdentifier().getValue() );
		select( kDataSet );
		menu( "show_variables" );
		final Component kVariables = viewer( CategoricalViewer.class, "Variable Viewer: explore" );
		onEventThread( new Runnable() { public void run()
		{
			table( kVariables, 0 ).setValueAt( Boolean.TRUE, 0, 0 );
		} } );
		record( "variables", column( kVariables, 0, 1 ) + " " + column( kVariables, 1, 2 ) );
		select( kDataSet );
		menu( "manage_variables" );
		final Component kManager = viewer( CategoricalManager.class, "Variable Manager: explore" );
		record( "variable_manager", column( kManager, 0, 0 ) + " " + column( kManager, 0, 1 ) );

		select( kDataSet );
		menu( "colour_manager" );
		final Component kColours = viewer( Component.class, "Color Manager" );
		final int nVariable = kVariable.getNominalSampleCategoryObservationCollection().getObservationIdentifier().getValue();
		final int nType = kType.getPhenomenonType().getPhenomenonTypeIdentifier().getValue();
		CentralController.getColourManager().setVariableClassColour( nType, kType.getCategoryIdentifier( "liver" ), java.awt.Color.orange );
		record( "colour_manager", column( kColours, 0, 2 ) + " " + column( kColours, 1, 1 ) + " "
			+ CentralController.getColourManager().getVariableClassColour( nVariable, nExperiment, 0 ) );
		clickHeader( table( kColours, 1 ), 1 );
		final String sFirstSort = column( kColours, 1, 1 );
		clickHeader( table( kColours, 1 ), 1 );
		record( "header_sort", sFirstSort + " " + column( kColours, 1, 1 ) );
		// A colour picked in the chooser and then cancelled leaves the gene list's colour as it was.
		onEventThread( new Runnable() { public void run() { table( kColours, 0 ).setRowSelectionInterval( 0, 0 ); } } );
		final boolean[] abClicked = new boolean[1];
		SwingUtilities.invokeLater( new Runnable() { public void run()
		{
			( (JButton) find( kColours, JButton.class, "Color..." ) ).doClick();
			abClicked[0] = true;
		} } );
		final java.awt.Window kChooser = showing( "Pick a Color" );
		onEventThread( new Runnable() { public void run()
		{
			( (JColorChooser) find( kChooser, JColorChooser.class, null ) ).setColor( java.awt.Color.blue );
			( (JButton) find( kChooser, JButton.class, "Cancel" ) ).doClick();
		} } );
		waitFor( new Condition() { public boolean holds() { return abClicked[0]; } } );
		record( "colour_cancelled", column( kColours, 0, 1 ) );

		// Job 16: a source file that cannot be read, chosen after one that was read, leaves Import
		// disabled; closing the dialog and then the file's warning leaves the main frame unlocked.
		write( "tissue.txt", "liver\nliver\nbrain\nbrain\n" );
		write( "bad.txt", "S1,liver\nS2\n" );
		select( kDataSet );
		menu( "import_variables" );
		final java.awt.Window kImport = showing( UserVisibleStrings.g_ks_ImportVariables_MainDialogTitle );
		final JButton kImportButton = (JButton) find( kImport, JButton.class, UserVisibleStrings.g_ks_Import );
		final JButton kChoose = (JButton) find( kImport, JButton.class, UserVisibleStrings.g_ks_ImportVariables_ChooseButton );
		answer( new String[] { "file:tissue.txt" } );
		click( kChoose );
		record( "import_read", "" + kImportButton.isEnabled() );
		answer( new String[] { "file:bad.txt" } );
		click( kChoose );
		final java.awt.Window kWarning = showing( UserVisibleStrings.g_ksApplicationStreamName );
		record( "import_unreadable", "" + kImportButton.isEnabled() );
		answer( new String[] { "button:" + UserVisibleStrings.g_ks_CancelButtonTitle } );
		answer( new String[] { "button:" + UserVisibleStrings.g_ks_OKButtonTitle } );
		waitFor( new Condition() { public boolean holds() { return !kImport.isShowing() && !kWarning.isShowing(); } } );
		record( "import_frame_locked", "" + CentralController.getMainFrame().getGlassPane().isVisible() );

		// Job 15: with the variable tissue as source, a type the user picks stays picked, though
		// Tissue matches the source better.
		variableType( "Colour", new String[] { "red", "blue" } );
		select( kDataSet );
		menu( "create_variables" );
		final java.awt.Window kCreate = showing( "Create Variable" );
		onEventThread( new Runnable() { public void run()
		{
			( (JComboBox) find( kCreate, JComboBox.class, null ) ).setSelectedItem( "tissue" );
			( (JList) find( kCreate, JList.class, null ) ).setSelectedValue( "Colour", true );
		} } );
		record( "create_variable_type", "" + ( (JList) find( kCreate, JList.class, null ) ).getSelectedValue() );
		answer( new String[] { "button:" + UserVisibleStrings.g_ks_CancelButtonTitle } );
		waitFor( new Condition() { public boolean holds() { return !kCreate.isShowing(); } } );

		// Discretization is on the Platinum menus only, so its command is called as they call it.
		final ExperimentNode kDiscretized = run( kDataSet, "addDiscretizationExperiment", "" );
		select( kDiscretized );
		menu( "create_table_view" );
		record( "discretized", "DiscretizedDataTableViewer "
			+ column( viewer( DiscretizedDataTableViewer.class, name( kDiscretized ) ), 0, 2 ) );
		select( kDiscretized );
		menu( "create_color_matrix_plot" );
		record( "discretized_colour_matrix",
			viewer( DiscretizedColourMatrixPlot.class, "Color Matrix Plot: " + name( kDiscretized ) ).getClass().getSimpleName() );

		// Another node selected while the worker is still busy with the table view asked for.
		select( kDataSet );
		final List cFrames = Arrays.asList( frames() );
		final Object kBusy = new Object();
		synchronized ( kBusy )
		{
			CentralController.getWorkerThread().execute( new Runnable() { public void run() { synchronized ( kBusy ) {} } } );
			menu( "create_table_view" );
			select( kDiscretized );
		}
		waitFor( new Condition() { public boolean holds() { return frames().length > cFrames.size(); } } );
		final JInternalFrame[] akFrames = frames();
		for ( int i = 0; i < akFrames.length; i++ )
		{
			if ( !cFrames.contains( akFrames[i] ) )
			{
				record( "table_of_the_node_asked_for", akFrames[i].getTitle() + " "
					+ find( akFrames[i].getContentPane(), TableViewer.class, null ).getClass().getSimpleName() );
			}
		}

		select( kDataSet );
		answer( new String[] { "button:OK" } );
		menu( "decision_tree_trainer" );
		final ExperimentNode kTree = child( kDataSet, "Decision Tree", 1 );
		select( kTree );
		menu( "decision_tree_viewer" );
		final List cNodes = findAll( viewer( TrainedDecisionTreePlotViewer.class, "Decision Tree: " + name( kTree ) ), JButton.class );
		for ( int i = 0; i < cNodes.size(); i++ )
		{
			cNodes.set( i, ( (JButton) cNodes.get( i ) ).getToolTipText() );
		}
		record( "decision_tree", cNodes.subList( 0, 3 ).toString() );

		activate( kIntensities );
		onEventThread( new Runnable() { public void run()
		{
			kIntensities.setSeriesSelectionInterval( 2, 3 );
			kIntensities.updateHandlers();
		} } );
		answer( new String[] { "button:Save" } );
		menu( "create_gene_list_from_selection" );
		record( "intensity_bias_gene_list", geneList( "Gene List 2" ) );

		// Jobs 62, 63 on the discretized data and the variable: a gene name typed into the filter.
		final ExperimentNode kAssociations = run( kDiscretized, "addSLAMExperiment", "" );
		select( kAssociations );
		menu( "show_prediction_viewer" );
		final SLAMViewer kSlam = (SLAMViewer) viewer( SLAMViewer.class, "SLAM Results: " + name( kAssociations ) );
		final List cOnEventThread = new Vector();
		onEventThread( new Runnable() { public void run()
		{
			final List cTables = findAll( kSlam, JTable.class );
			for ( int i = 0; i < cTables.size(); i++ )
			{
				( (JTable) cTables.get( i ) ).getModel().addTableModelListener( new TableModelListener() {
					public void tableChanged( final TableModelEvent e )
					{
						cOnEventThread.add( "" + SwingUtilities.isEventDispatchThread() );
					} } );
			}
			final JTextField kField = (JTextField) find( kSlam, JTextField.class, null );
			kField.setText( "YAL" );
			kField.dispatchEvent( new KeyEvent( kField, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_L, 'L' ) );
		} } );
		waitFor( new Condition() { public boolean holds() { return !cOnEventThread.isEmpty(); } } );
		record( "slam_filtered_on_event_thread", (String) cOnEventThread.get( 0 ) );

		// Closing the viewer's frame ends its filter thread.
		Thread kFilter = null;
		for ( Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext(); )
		{
			final Thread kThread = (Thread) i.next();
			kFilter = kThread.getClass().getName().endsWith( "SLAMViewer$FilterListener" ) ? kThread : kFilter;
		}
		onEventThread( new Runnable() { public void run()
		{
			( (JInternalFrame) SwingUtilities.getAncestorOfClass( JInternalFrame.class, kSlam ) ).doDefaultCloseAction();
		} } );
		kFilter.join( 5000 );
		record( "slam_filter_thread_after_close", "" + kFilter.isAlive() );
	}

	/** Builds an IBIS classifier on one gene, shows its gradient plot and drops a second table on it. */
	private static void gradientPlot() throws Exception
	{
		final String[] asGene = { "YAL010C" };
		final ExperimentNode kTraining = addDataSet( "ibis", asGene, new double[][] { { 1 }, { 1.2 }, { 1.1 }, { 1.3 }, { 5 }, { 4.8 }, { 4.9 }, { 4.7 } }, null, null );
		final int nExperiment = ( (ServiceAgent) kTraining.getUserObject() ).getExperimentIdentifier();
		final CDLCategoryObservationCollection kVariable = CDLObservationUtilities
			.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames( "size", "", nExperiment, nExperiment,
				variableType( "Size", new String[] { "small", "big" } ),
				Arrays.asList( new String[] { "small", "small", "small", "small", "big", "big", "big", "big" } ) );
		VariableDeletionManager.fireNewVariableAdded( nExperiment, kVariable.getNominalSampleCategoryObservationCollection()
			.getObservationIdentifier().getValue() );
		final ExperimentNode kOther = addDataSet( "ibis other", asGene, new double[][] { { 2 }, { 3 }, { 8 }, { 9 } }, null, null );
		select( kTraining );
		answer( new String[] { "button:OK" } );
		menu( "ibis_create_classifier" );
		final ExperimentNode kClassifier = child( kTraining, "", 1 );
		select( kClassifier );
		menu( "show_ibis_plot" );
		final IBISGradientPlotViewer kPlot = (IBISGradientPlotViewer) viewer( IBISGradientPlotViewer.class, "Classifier Gradient Plot: " + name( kClassifier ) );
		final Field kDropTarget = IBISGradientPlotViewer.class.getDeclaredField( "dropTarget" );
		kDropTarget.setAccessible( true );
		final DropTarget kTarget = (DropTarget) kDropTarget.get( kPlot );
		onEventThread( new Runnable() { public void run()
		{
			kPlot.drop( new DropTargetDropEvent( kTarget.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY )
			{
				public void acceptDrop( final int nAction ) {}
				public Transferable getTransferable() { return kOther; }
				public void dropComplete( final boolean bSuccess ) {}
			} );
		} } );
		final JCAxis kAxis = chart( kPlot ).getChartArea().getXAxis( 0 );
		final Field kMin = JCAxis.class.getDeclaredField( "min" );
		final Field kMax = JCAxis.class.getDeclaredField( "max" );
		kMin.setAccessible( true );
		kMax.setAccessible( true );
		record( "axis", kMin.get( kAxis ) + " " + kMax.get( kAxis ) );
	}

	/** Presses and releases the left mouse button on the header of the table's column. */
	private static void clickHeader( final JTable kTable, final int nColumn ) throws Exception
	{
		final java.awt.Rectangle kCell = kTable.getTableHeader().getHeaderRect( nColumn );
		click( kTable.getTableHeader(), (int) kCell.getCenterX(), (int) kCell.getCenterY() );
	}

	/** Presses and releases the right mouse button on the component; returns the menu it shows. */
	private static String popup( final Component kComponent ) throws Exception
	{
		final List cItems = new ArrayList();
		onEventThread( new Runnable() { public void run()
		{
			for ( int nId = MouseEvent.MOUSE_PRESSED; nId <= MouseEvent.MOUSE_RELEASED; nId++ )
			{
				kComponent.dispatchEvent( new MouseEvent( kComponent, nId, System.currentTimeMillis(),
					nId == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON3_DOWN_MASK : 0, 5, 5, 1,
					nId == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3 ) );
			}
			final MenuElement[] akShown = MenuSelectionManager.defaultManager().getSelectedPath();
			if ( akShown.length > 0 )
			{
				cItems.addAll( findAll( (JPopupMenu) akShown[0], JMenuItem.class ) );
				MenuSelectionManager.defaultManager().clearSelectedPath();
			}
		} } );
		for ( int i = 0; i < cItems.size(); i++ )
		{
			cItems.set( i, ( (JMenuItem) cItems.get( i ) ).getText() );
		}
		return cItems.toString();
	}

	/** Presses and releases the left mouse button at the point of the component. */
	private static void click( final Component kComponent, final int nX, final int nY ) throws Exception
	{
		onEventThread( new Runnable() { public void run()
		{
			for ( int nId = MouseEvent.MOUSE_PRESSED; nId <= MouseEvent.MOUSE_RELEASED; nId++ )
			{
				kComponent.dispatchEvent( new MouseEvent( kComponent, nId, System.currentTimeMillis(),
					nId == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, nX, nY, 1, false, MouseEvent.BUTTON1 ) );
			}
		} } );
	}

	/** Selects columns (genes) or rows (samples) of the table viewer. */
	private static void selectIn( final TableViewer kTable, final int[] anIndexes, final boolean bColumns ) throws Exception
	{
		onEventThread( new Runnable() { public void run()
		{
			if ( bColumns )
			{
				kTable.selectColumns( anIndexes );
			}
			else
			{
				kTable.selectRows( anIndexes );
			}
			kTable.updateHandlers();
		} } );
	}

	private static JCChart chart( final Component kViewer )
	{
		return (JCChart) find( kViewer, JCChart.class, null );
	}

	/** The data the chart draws (the stand-in keeps its accessor to the chart package). */
	private static ChartDataModel model( final JCChart kChart ) throws Exception
	{
		final Method kSource = ChartDataView.class.getDeclaredMethod( "getDataSource", new Class[0] );
		kSource.setAccessible( true );
		return (ChartDataModel) kSource.invoke( kChart.getDataView( 0 ), new Object[0] );
	}

	/** The points of the plot's series, one each, rounded to the given fraction. */
	private static String points( final ScatterPlotChartViewer kPlot, final int nScale ) throws Exception
	{
		final ChartDataModel kData = model( chart( kPlot ) );
		final StringBuffer kText = new StringBuffer();
		for ( int i = 0; i < kPlot.getSeriesCount(); i++ )
		{
			kText.append( i == 0 ? "[" : " [" ).append( Math.round( kData.getXSeries( i )[0] * nScale ) / (double) nScale )
				.append( ',' ).append( Math.round( kData.getYSeries( i )[0] * nScale ) / (double) nScale ).append( ']' );
		}
		return kText.toString();
	}

	/** Clicks the button on the event thread, as a user does, and waits until its action is done. */
	private static void click( final JButton kButton ) throws Exception
	{
		final boolean[] abDone = new boolean[1];
		SwingUtilities.invokeLater( new Runnable() { public void run()
		{
			kButton.doClick();
			abDone[0] = true;
		} } );
		waitFor( new Condition() { public boolean holds() { return abDone[0]; } } );
	}

	/** The n-th table in the viewer (in the order of its components). */
	private static JTable table( final Component kViewer, final int n )
	{
		return (JTable) findAll( kViewer, JTable.class ).get( n );
	}

	/** The cells of a column of the n-th table in the viewer. */
	private static String column( final Component kViewer, final int nTable, final int nColumn )
	{
		final JTable kTable = table( kViewer, nTable );
		final List cCells = new ArrayList();
		for ( int i = 0; i < kTable.getRowCount(); i++ )
		{
			cCells.add( kTable.getValueAt( i, nColumn ) );
		}
		return cCells.toString();
	}
}
