package mmc.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;

import mmc.ChildJvm;
import mmc.GeneLinker;
import mmc.categoricals.VariableDeletionManager;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.ConflictResolver;
import mmc.gene.IdentifierType;
import mmc.gene.GeneUtilities;
import mmc.lists.ListIdentifier;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListManager;
import mmc.lists.gene.GeneListUtilities;
import mmc.table.adapter.TableModelToCDLTableAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.util.ExperimentManager;
import mmc.ui.vis.eisen.ColourMatrixPlot;
import mmc.ui.vis.eisen.DiscretizedColourMatrixPlot;
import mmc.util.QueryIdentifiers;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubserver.Server;

/**
 * The Explore and Statistics viewers and the tools that work in them (jobs 30-43), each opened
 * from its menu item in the running program on a data set of four samples by three genes, with
 * confidence values and two-color product intensities stored as an import stores them. The
 * program runs once, in a JVM of its own in a temporary working directory (see {@link #main}),
 * against the server stand-in; it prints what each viewer shows, one "job=..." line each.
 */
public class ExploreJobsTest
{
	/** Samples s1-s4 (rows) by genes (columns): values, their confidences, two-color product intensities. */
	private static final String[] GENES = { "YAL001C", "YAL002W", "YAL003W" };
	private static final double[][] VALUES = { { 1, 2, 4 }, { 2, 4, 1 }, { 3, 6, 2 }, { 4, 8, 3 } };
	private static final double[][] CONFIDENCES = { { .5, .6, .7 }, { .8, .9, 1 }, { .1, .2, .3 }, { .4, .5, .6 } };
	private static final double[][] PRODUCTS = { { 100, 400, 900 }, { 1, 4, 9 }, { 1, 1, 1 }, { 1, 1, 1 } };

	@ClassRule
	public static TemporaryFolder m_kFolder = new TemporaryFolder();

	private static final Map m_kShown = new HashMap();

	@BeforeClass
	public static void runTheProgram() throws Exception
	{
		final File kDirectory = m_kFolder.getRoot();
		final ProcessBuilder kBuilder = new ProcessBuilder( new String[] {
			System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
			"-Djava.library.path=" + System.getProperty( "java.library.path" ),
			"-Djava.io.tmpdir=" + kDirectory, "-cp", System.getProperty( "java.class.path" ),
			ExploreJobsTest.class.getName() } );
		kBuilder.directory( kDirectory );
		kBuilder.redirectErrorStream( true );
		kBuilder.redirectOutput( new File( kDirectory, "output.txt" ) );
		final Process kProcess = kBuilder.start();
		if ( !kProcess.waitFor( 5, TimeUnit.MINUTES ) )
		{
			kProcess.destroyForcibly();
		}
		final String sOutput = ChildJvm.read( new File( kDirectory, "output.txt" ) );
		final String[] asLines = sOutput.split( "\n" );
		for ( int i = 0; i < asLines.length; i++ )
		{
			final int nEquals = asLines[i].indexOf( '=' );
			if ( nEquals > 0 )
			{
				m_kShown.put( asLines[i].substring( 0, nEquals ), asLines[i].substring( nEquals + 1 ) );
			}
		}
		m_kShown.put( "output", sOutput );
	}

	/** What the run printed for the job, or all it printed. */
	private static String shown( final String sJob )
	{
		final String sValue = (String) m_kShown.get( sJob );
		return sValue == null ? "nothing; the run printed:\n" + m_kShown.get( "output" ) : sValue;
	}

	/** Job 30; the discretized table holds the per-gene quantile bins of YAL003W (4, 1, 2, 3). */
	@Test
	public void tableViewShowsTheTableAndTheDiscretizedTable()
	{
		assertEquals( "TableViewer s2 YAL003W=1.0", shown( "table" ) );
		assertEquals( "DiscretizedDataTableViewer [2.0, 0.0, 1.0, 1.0]", shown( "discretized" ) );
	}

	/** Job 31, with the popup menu a right click on the plot shows. */
	@Test
	public void colourMatrixPlotShowsTheTableAndTheDiscretizedTable()
	{
		assertEquals( "ColourMatrixPlot 4x3 8.0", shown( "colour_matrix" ) );
		assertTrue( shown( "colour_matrix_popup" ), shown( "colour_matrix_popup" ).indexOf( "Create Gene List from Selection" ) > 0 );
		assertEquals( "DiscretizedColourMatrixPlot", shown( "discretized_colour_matrix" ) );
	}

	/** Job 32: genes YAL001C and YAL002W, one point per sample. */
	@Test
	public void scatterPlotOfTwoGenesHasOnePointPerSample()
	{
		assertEquals( "[1.0,2.0] [2.0,4.0] [3.0,6.0] [4.0,8.0]", shown( "scatter" ) );
	}

	/**
	 * Job 33, sample s2: per gene (one series each) the log of the square root of its product
	 * intensity (1, 4, 9) against the log of its ratio (2, 4, 1).
	 */
	@Test
	public void intensityBiasPlotShowsLogIntensityAgainstLogRatioOfTheSelectedSample()
	{
		assertEquals( "Gene [0.0,0.693] [0.693,1.386] [1.099,0.0]", shown( "intensity_bias" ) );
	}

	/** Job 34: the profile of YAL002W over the four samples. */
	@Test
	public void coordinatePlotHasOneProfilePerGene()
	{
		assertEquals( "GeneCoordinatePlot 3 [2.0, 4.0, 6.0, 8.0]", shown( "coordinate" ) );
	}

	/** Job 35: the eight values 1, 2, 3, 4, 2, 4, 6, 8 in ten bins of width 0.7 from 1. */
	@Test
	public void summaryStatisticsCountTheSelectedValuesInBins()
	{
		assertEquals( "[1.0, 2.0, 1.0, 0.0, 2.0, 0.0, 0.0, 1.0, 0.0, 1.0]", shown( "summary" ) );
	}

	/** Job 36: the confidence of YAL003W in s3. */
	@Test
	public void reliabilityTableShowsTheConfidenceValues()
	{
		assertEquals( "ReliabilityTableViewer 0.3", shown( "reliability" ) );
	}

	/** Jobs 37 and 38: the variable ticked in the viewer adds its class column. */
	@Test
	public void variableViewerAndManagerShowTheVariable()
	{
		assertEquals( "[tissue] [liver, liver, brain, brain]", shown( "variables" ) );
		assertEquals( "[tissue] [Tissue]", shown( "variable_manager" ) );
	}

	/** Job 39: the dialog lists the gene lists and classes; the colour set for liver colours s1. */
	@Test
	public void colourManagerSetsTheColourOfAClass()
	{
		assertEquals( "[Gene List 1] [brain, liver] java.awt.Color[r=255,g=200,b=0]", shown( "colour_manager" ) );
	}

	/** Job 40. */
	@Test
	public void findSelectsTheMatchingGene()
	{
		assertEquals( "[2]", shown( "find" ) );
	}

	/** Job 41. */
	@Test
	public void aSelectionInTheTableIsShownInTheColourMatrixPlot()
	{
		assertEquals( "[1]", shown( "linked" ) );
	}

	/** Job 42: the browser gets a page whose detail frame is the GenBank page of the gene. */
	@Test
	public void lookupOpensTheGeneDatabasePageInTheBrowserOfThePreferences()
	{
		assertTrue( shown( "lookup" ), shown( "lookup" ).startsWith( "file:" ) );
		assertTrue( shown( "lookup_page" ),
			shown( "lookup_page" ).indexOf( "<frame src=\"https://www.ncbi.nlm.nih.gov/nuccore/YAL002W\"" ) >= 0 );
	}

	/** Job 43. */
	@Test
	public void aGeneListIsCreatedFromTheSelection()
	{
		assertEquals( "Gene List 1 [YAL001C, YAL003W]", shown( "gene_list" ) );
	}

	// ------------------------------------------------------------------------------------------
	// The run in its own JVM

	private static final long TIMEOUT = 60 * 1000;

	/**
	 * Starts the server stand-in and the program in the working directory, puts the data set in
	 * and works through the jobs, printing what each viewer shows.
	 */
	public static void main( final String[] asArguments ) throws Exception
	{
		try
		{
			run();
		}
		catch ( Throwable t )
		{
			System.out.println( "failed=" + t );
			t.printStackTrace( System.out );
		}
		System.exit( 0 );
	}

	private static void run() throws Exception
	{
		final Server kServer = new Server( "localhost", 0 );
		kServer.start();
		final Writer kBrowser = new FileWriter( "browser.sh" );
		kBrowser.write( "#!/bin/sh\necho \"$1\" > browsed.txt\n" );
		kBrowser.close();
		new File( "browser.sh" ).setExecutable( true );
		final Properties kPreferences = new Properties();
		final InputStream kDefaults = ClassLoader.getSystemResourceAsStream( "default_preferences" );
		kPreferences.load( kDefaults );
		kDefaults.close();
		kPreferences.setProperty( "mmc.genelinker.server.port", "" + kServer.getPort() );
		kPreferences.setProperty( "mmc.genelinker.browser", new File( "browser.sh" ).getAbsolutePath() );
		kPreferences.setProperty( "mmc.genelinker.user", "tester" );
		kPreferences.setProperty( "mmc.genelinker.company", "Lab" );
		final OutputStream kConf = new FileOutputStream( "GeneLinker.conf" );
		kPreferences.store( kConf, null );
		kConf.close();

		GeneLinker.main( new String[0] );
		final int nExperiment = addDataSet();

		menu( "create_coordinate_plot" );
		final Component kCoordinates = viewer( CoordinatePlot.class, "Coordinate Plot: explore" );
		final JCChart kProfiles = chart( kCoordinates );
		System.out.println( "coordinate=" + kCoordinates.getClass().getSimpleName() + " "
			+ model( kProfiles ).getNumSeries() + " " + Arrays.toString( model( kProfiles ).getYSeries( 1 ) ) );

		navigator();
		menu( "create_table_view" );
		final TableViewer kTable = (TableViewer) viewer( TableViewer.class, "explore" );
		System.out.println( "table=" + kTable.getClass().getSimpleName() + " " + kTable.getTableModel().getRowName( 1 )
			+ " " + kTable.getTableModel().getColumnName( 2 ) + "=" + kTable.getTableModel().getValueAt( 1, 2 ) );

		navigator();
		menu( "create_color_matrix_plot" );
		final ColourMatrixPlot kMatrix = (ColourMatrixPlot) viewer( ColourMatrixPlot.class, "Color Matrix Plot: explore" );
		System.out.println( "colour_matrix=ColourMatrixPlot " + kMatrix.getTableModel().getRowCount() + "x"
			+ kMatrix.getTableModel().getColumnCount() + " " + kMatrix.getTableModel().getValueAt( 3, 1 ) );
		System.out.println( "colour_matrix_popup=" + popup( kMatrix ) );

		activate( kTable );
		select( kTable, new int[] { 1 }, true );
		System.out.println( "linked=" + kMatrix.getSelectedColumns() );

		select( kTable, new int[] { 0, 1 }, true );
		menu( "create_scatter_plot" );
		System.out.println( "scatter=" + points( (ScatterPlotChartViewer) viewer( ScatterPlotChartViewer.class, "Scatter Plot: explore" ), 1 ) );

		activate( kTable );
		select( kTable, new int[] { 0, 1 }, true );
		menu( "summary_statistics" );
		final JCChart kHistogram = chart( viewer( SummaryStatisticsViewer.class, "Summary Statistics: Selected Genes" ) );
		System.out.println( "summary=" + Arrays.toString( model( kHistogram ).getYSeries( 0 ) ) );

		activate( kTable );
		select( kTable, new int[] { 1 }, false );
		menu( "create_intensity_plot" );
		final ScatterPlotChartViewer kIntensities = (ScatterPlotChartViewer) viewer( ScatterPlotChartViewer.class, "Intensity-Bias Plot: explore" );
		System.out.println( "intensity_bias=" + kIntensities.getLegendTitle() + " " + points( kIntensities, 1000 ) );

		activate( kTable );
		select( kTable, new int[] { 0 }, false );
		menu( "find" );
		type( "Find", "YAL003" );
		press( "Find" );
		waitFor( kTable, "[2]" );
		System.out.println( "find=" + Arrays.toString( kTable.getSelectedColumnIndices() ) );

		activate( kTable );
		select( kTable, new int[] { 1 }, true );
		menu( "lookup_gene" );
		final File kBrowsed = new File( "browsed.txt" );
		final long nDeadline = System.currentTimeMillis() + TIMEOUT;
		while ( !kBrowsed.exists() || kBrowsed.length() == 0 )
		{
			check( nDeadline, "the browser" );
		}
		final String sPage = ChildJvm.read( kBrowsed ).trim();
		System.out.println( "lookup=" + sPage );
		System.out.println( "lookup_page=" + ChildJvm.read( new File( new java.net.URI( sPage ) ) ).replace( '\n', ' ' ) );

		activate( kTable );
		select( kTable, new int[] { 0, 2 }, true );
		menu( "create_gene_list_from_selection" );
		press( "Save" );
		System.out.println( "gene_list=" + geneList( "Gene List 1" ) );

		navigator();
		menu( "create_reliability_table_view" );
		final TableViewer kReliability = (TableViewer) viewer( ReliabilityTableViewer.class, "Reliability Measures: explore" );
		System.out.println( "reliability=ReliabilityTableViewer " + kReliability.getTableModel().getValueAt( 2, 2 ) );

		final CDLCategoryObservationType kType = CDLObservationUtilities.makeCDLCategoryObservationType( "Tissue", "",
			new TreeSet( Arrays.asList( new String[] { "liver", "brain" } ) ) );
		final CDLCategoryObservationCollection kVariable = CDLObservationUtilities
			.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames( "tissue", "", nExperiment, nExperiment, kType,
				Arrays.asList( new String[] { "liver", "liver", "brain", "brain" } ) );
		VariableDeletionManager.fireNewVariableAdded( nExperiment, kVariable.getNominalSampleCategoryObservationCollection()
			.getObservationIdentifier().getValue() );
		navigator();
		menu( "show_variables" );
		final Component kVariables = viewer( CategoricalViewer.class, "Variable Viewer: explore" );
		SwingUtilities.invokeAndWait( new Runnable()
			{
				public void run()
				{
					table( kVariables, 0 ).setValueAt( Boolean.TRUE, 0, 0 );
				}
			} );
		System.out.println( "variables=" + column( kVariables, 0, 1 ) + " " + column( kVariables, 1, 2 ) );
		navigator();
		menu( "manage_variables" );
		final Component kManager = viewer( CategoricalManager.class, "Variable Manager: explore" );
		System.out.println( "variable_manager=" + column( kManager, 0, 0 ) + " " + column( kManager, 0, 1 ) );

		navigator();
		menu( "colour_manager" );
		final Component kColours = viewer( Component.class, "Color Manager" );
		final int nVariable = kVariable.getNominalSampleCategoryObservationCollection().getObservationIdentifier().getValue();
		final int nType = kType.getPhenomenonType().getPhenomenonTypeIdentifier().getValue();
		CentralController.getColourManager().setVariableClassColour( nType, kType.getCategoryIdentifier( "liver" ), java.awt.Color.orange );
		System.out.println( "colour_manager=" + column( kColours, 0, 2 ) + " " + column( kColours, 1, 1 ) + " "
			+ CentralController.getColourManager().getVariableClassColour( nVariable, nExperiment, 0 ) );

		// Discretization is on the Platinum menus only, so its command is called as they call it.
		SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					CentralController.addDiscretizationExperiment();
				}
			} );
		press( "OK" );
		final long nRunDeadline = System.currentTimeMillis() + TIMEOUT;
		while ( !ExperimentType.e_kDiscretization.equals( CentralController.getNavigator().getAgentOfSelectedNode().getServiceType() ) )
		{
			check( nRunDeadline, "the discretization" );
		}
		final String sDiscretized = CentralController.getNavigator().getAgentOfSelectedNode().getName();
		navigator();
		menu( "create_table_view" );
		final TableViewer kDiscretized = (TableViewer) viewer( DiscretizedDataTableViewer.class, sDiscretized );
		System.out.println( "discretized=DiscretizedDataTableViewer " + column( kDiscretized, 0, 2 ) );
		navigator();
		menu( "create_color_matrix_plot" );
		System.out.println( "discretized_colour_matrix="
			+ viewer( DiscretizedColourMatrixPlot.class, "Color Matrix Plot: " + sDiscretized ).getClass().getSimpleName() );
	}

	/** Puts the data set in as ImportData does after the perl script, and selects its node. */
	private static int addDataSet() throws Exception
	{
		final long nDeadline = System.currentTimeMillis() + TIMEOUT;
		while ( CentralController.getNavigator() == null )
		{
			check( nDeadline, "the start" );
		}
		CentralController.getGeneManager().addGenes( IdentifierType.e_kGenBankIdentifier, Arrays.asList( GENES ) );
		final DoubleEditableTableModel kTable = table( VALUES );
		final int[] anGenes = new int[GENES.length];
		for ( int j = 0; j < GENES.length; j++ )
		{
			anGenes[j] = new ConflictResolver().getGeneIdentifier( "explore.txt", "explore.txt", "", "",
				IdentifierType.e_kGenBankIdentifier, GENES[j] );
			kTable.setColumnIdentifier( j, new GeneItemIdentifier( null, anGenes[j] ) );
			kTable.setColumnName( j, GENES[j] );
		}
		CentralController.getAnnotationManager().prepareNewColumnAnnotations( anGenes );
		final int nExperiment = CentralController.getNavigator().addExperiment(
			ExperimentType.e_kInvalidExperimentType, "explore", "", 0, kTable );
		ExperimentManager.addTableToExperiment( nExperiment, new TableModelToCDLTableAdapter( table( CONFIDENCES ) ),
			QueryIdentifiers.e_kConfidenceValue );
		ExperimentManager.addTableToExperiment( nExperiment, new TableModelToCDLTableAdapter( table( PRODUCTS ) ),
			QueryIdentifiers.e_kLowessProduct );
		CentralController.getNavigator().addTopLevelExperiment( nExperiment );
		while ( CentralController.getNavigator().getAgentOfSelectedNode() == null
			|| CentralController.getNavigator().getAgentOfSelectedNode().getExperimentIdentifier() != nExperiment )
		{
			check( nDeadline, "the new node" );
		}
		return nExperiment;
	}

	private static DoubleEditableTableModel table( final double[][] aadValues )
	{
		final DoubleEditableTableModel kTable = new DoubleEditableTableModel();
		kTable.setRowCount( aadValues.length );
		kTable.setColumnCount( aadValues[0].length );
		for ( int i = 0; i < aadValues.length; i++ )
		{
			kTable.setRowName( i, "s" + ( i + 1 ) );
			for ( int j = 0; j < aadValues[i].length; j++ )
			{
				kTable.setValueAt( i, j, new Double( aadValues[i][j] ) );
			}
		}
		return kTable;
	}

	private static void check( final long nDeadline, final String sWhat ) throws Exception
	{
		if ( System.currentTimeMillis() > nDeadline )
		{
			throw new IllegalStateException( "Waited in vain for " + sWhat );
		}
		Thread.sleep( 100 );
	}

	/** Clicks the menu item of the command, as the user does. */
	private static void menu( final String sCommand ) throws Exception
	{
		final JMenuItem[] akItem = new JMenuItem[1];
		SwingUtilities.invokeAndWait( new Runnable()
			{
				public void run()
				{
					akItem[0] = item( CentralController.getMainFrame().getJMenuBar(), sCommand );
				}
			} );
		if ( akItem[0] == null || !akItem[0].isEnabled() )
		{
			throw new IllegalStateException( "The menu item " + sCommand + " is " + ( akItem[0] == null ? "missing" : "disabled" ) );
		}
		SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					akItem[0].doClick( 0 );
				}
			} );
	}

	private static JMenuItem item( final Container kMenu, final String sCommand )
	{
		final Component[] akItems = kMenu instanceof JMenu ? ( (JMenu) kMenu ).getMenuComponents() : kMenu.getComponents();
		for ( int i = 0; i < akItems.length; i++ )
		{
			if ( akItems[i] instanceof JMenu )
			{
				final JMenuItem kItem = item( (JMenu) akItems[i], sCommand );
				if ( kItem != null )
				{
					return kItem;
				}
			}
			else if ( akItems[i] instanceof JMenuItem )
			{
				final Action kAction = ( (JMenuItem) akItems[i] ).getAction();
				if ( kAction != null && sCommand.equals( kAction.getValue( Action.ACTION_COMMAND_KEY ) ) )
				{
					return (JMenuItem) akItems[i];
				}
			}
		}
		return null;
	}

	/** Waits for the window of the title on the desktop and returns its viewer. */
	private static Component viewer( final Class kClass, final String sTitle ) throws Exception
	{
		final long nDeadline = System.currentTimeMillis() + TIMEOUT;
		while ( true )
		{
			final JInternalFrame[] akFrames = CentralController.getMainFrame().getJDesktopPane().getAllFrames();
			for ( int i = 0; i < akFrames.length; i++ )
			{
				final Component kViewer = akFrames[i].isVisible() && akFrames[i].getTitle().equals( sTitle )
					? find( akFrames[i].getContentPane(), kClass ) : null;
				if ( kViewer != null )
				{
					Thread.sleep( 500 );
					return kViewer;
				}
			}
			check( nDeadline, sTitle );
		}
	}

	/** Gives the experiment tree the focus, as a click on it does, which enables the menus of its node. */
	private static void navigator() throws Exception
	{
		CentralController.setNavigatorSelected( true );
		SwingUtilities.invokeAndWait( new Runnable()
			{
				public void run()
				{
				}
			} );
	}

	/** Presses and releases the right mouse button on the component; returns the menu it shows. */
	private static String popup( final Component kComponent ) throws Exception
	{
		final List cItems = new ArrayList();
		SwingUtilities.invokeAndWait( new Runnable()
			{
				public void run()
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
						final Component[] akItems = ( (JPopupMenu) akShown[0] ).getComponents();
						for ( int i = 0; i < akItems.length; i++ )
						{
							if ( akItems[i] instanceof JMenuItem )
							{
								cItems.add( ( (JMenuItem) akItems[i] ).getText() );
							}
						}
						MenuSelectionManager.defaultManager().clearSelectedPath();
					}
				}
			} );
		return cItems.toString();
	}

	/** Brings the viewer's window to the front, which makes its handlers those of the menus. */
	private static void activate( final Component kViewer ) throws Exception
	{
		SwingUtilities.invokeAndWait( new Runnable()
			{
				public void run()
				{
					try
					{
						( (JInternalFrame) SwingUtilities.getAncestorOfClass( JInternalFrame.class, kViewer ) ).setSelected( true );
					}
					catch ( java.beans.PropertyVetoException e )
					{
						throw new IllegalStateException( e );
					}
				}
			} );
	}

	/** Selects columns (genes) or rows (samples) of the table viewer. */
	private static void select( final TableViewer kTable, final int[] anIndexes, final boolean bColumns ) throws Exception
	{
		SwingUtilities.invokeAndWait( new Runnable()
			{
				public void run()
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
				}
			} );
	}

	/** The first component of the class in the component tree, or null. */
	private static Component find( final Component kComponent, final Class kClass )
	{
		if ( kClass.isInstance( kComponent ) )
		{
			return kComponent;
		}
		if ( kComponent instanceof Container )
		{
			final Component[] akChildren = ( (Container) kComponent ).getComponents();
			for ( int i = 0; i < akChildren.length; i++ )
			{
				final Component kFound = find( akChildren[i], kClass );
				if ( kFound != null )
				{
					return kFound;
				}
			}
		}
		return null;
	}

	private static JCChart chart( final Component kViewer )
	{
		return (JCChart) find( kViewer, JCChart.class );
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

	/** The n-th table in the viewer (in the order of its components). */
	private static JTable table( final Component kViewer, final int n )
	{
		final List cTables = new ArrayList();
		tables( kViewer, cTables );
		return (JTable) cTables.get( n );
	}

	private static void tables( final Component kComponent, final List cTables )
	{
		if ( kComponent instanceof JTable )
		{
			cTables.add( kComponent );
		}
		else if ( kComponent instanceof Container )
		{
			final Component[] akChildren = ( (Container) kComponent ).getComponents();
			for ( int i = 0; i < akChildren.length; i++ )
			{
				tables( akChildren[i], cTables );
			}
		}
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

	/** The genes of the gene list, by name. */
	private static String geneList( final String sName ) throws Exception
	{
		final long nDeadline = System.currentTimeMillis() + TIMEOUT;
		while ( true )
		{
			final GeneListManager kLists = GeneListUtilities.getGeneListManager();
			for ( Iterator i = kLists.getListIdentifiers().iterator(); i.hasNext(); )
			{
				final GeneList kList = (GeneList) kLists.getList( (ListIdentifier) i.next() );
				if ( kList.getDisplayName().equals( sName ) )
				{
					final TreeSet cGenes = new TreeSet();
					for ( Iterator j = kList.getItemIdentifiers().iterator(); j.hasNext(); )
					{
						cGenes.add( GeneUtilities.getDisplayText( ( (GeneItemIdentifier) j.next() ).getGeneItemIdentifier() ) );
					}
					return sName + " " + cGenes;
				}
			}
			check( nDeadline, "the gene list" );
		}
	}

	/** Waits for a shown, enabled button with the text and clicks it. */
	private static void press( final String sButton ) throws Exception
	{
		final AbstractButton kButton = button( sButton );
		SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					kButton.doClick( 0 );
				}
			} );
	}

	private static AbstractButton button( final String sButton ) throws Exception
	{
		final long nDeadline = System.currentTimeMillis() + TIMEOUT;
		while ( true )
		{
			final Window[] akWindows = Window.getWindows();
			for ( int i = 0; i < akWindows.length; i++ )
			{
				final AbstractButton kButton = akWindows[i].isShowing() ? button( akWindows[i], sButton ) : null;
				if ( kButton != null )
				{
					return kButton;
				}
			}
			check( nDeadline, "the button " + sButton );
		}
	}

	private static AbstractButton button( final Component kComponent, final String sButton )
	{
		if ( kComponent instanceof AbstractButton && sButton.equals( ( (AbstractButton) kComponent ).getText() )
			&& kComponent.isShowing() && kComponent.isEnabled() )
		{
			return (AbstractButton) kComponent;
		}
		if ( kComponent instanceof Container )
		{
			final Component[] akChildren = ( (Container) kComponent ).getComponents();
			for ( int i = 0; i < akChildren.length; i++ )
			{
				final AbstractButton kButton = button( akChildren[i], sButton );
				if ( kButton != null )
				{
					return kButton;
				}
			}
		}
		return null;
	}

	/** Types the text into the first text field of the window that shows the button. */
	private static void type( final String sButton, final String sText ) throws Exception
	{
		final Window kWindow = SwingUtilities.getWindowAncestor( button( sButton ) );
		SwingUtilities.invokeAndWait( new Runnable()
			{
				public void run()
				{
					( (JTextField) find( kWindow, JTextField.class ) ).setText( sText );
				}
			} );
	}

	private static void waitFor( final TableViewer kTable, final String sSelection ) throws Exception
	{
		final long nDeadline = System.currentTimeMillis() + TIMEOUT;
		while ( !Arrays.toString( kTable.getSelectedColumnIndices() ).equals( sSelection ) )
		{
			check( nDeadline, "the selection " + sSelection );
		}
	}
}
