package mmc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.ConflictResolver;
import mmc.gene.IdentifierType;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListUtilities;
import mmc.lists.gene.actions.Export;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.preferences.genelinker.GeneLinkerUserPreferences;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.klg.jclass.chart.JCChart;

/**
 * The shaping, export, report and script jobs, window management and the preferences
 * (design/jobs.md 6, 11, 76-85), done once from the running program: main() below starts the
 * server stand-in and the program in a working directory of its own (the program needs
 * LicenseInformation.txt there), puts in a data set with a variable, runs the jobs through the
 * commands the menus call, answers their dialogs, and writes what it saw; the tests read that and
 * the files the jobs wrote.
 */
public class OutputJobsTest
{
	@ClassRule
	public static final TemporaryFolder m_kFolder = new TemporaryFolder();

	private static File m_kDirectory;
	private static final Properties m_kSeen = new Properties();

	/** Samples S1-S4 (rows, classes a a b b) by genes OJ1-OJ3. */
	private static final double[][] m_aadData = { { 1, 2, 3 }, { 3, 3, 5 }, { 5, 4, 1 }, { 7, 5, 3 } };

	@BeforeClass
	public static void startTheRun() throws Exception
	{
		m_kDirectory = m_kFolder.getRoot();
		new File( m_kDirectory, "tmp" ).mkdir();
		final ProcessBuilder kBuilder = new ProcessBuilder( new String[] {
			System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty( "java.class.path" ),
			"-Djava.library.path=" + System.getProperty( "java.library.path" ),
			"-Djava.io.tmpdir=" + new File( m_kDirectory, "tmp" ),
			OutputJobsTest.class.getName() } );
		kBuilder.directory( m_kDirectory );
		kBuilder.redirectErrorStream( true );
		kBuilder.redirectOutput( new File( m_kDirectory, "output.txt" ) );
		final Process kProcess = kBuilder.start();
		if ( !kProcess.waitFor( 5, TimeUnit.MINUTES ) )
		{
			kProcess.destroyForcibly();
		}
		final File kSeen = new File( m_kDirectory, "seen.properties" );
		if ( kSeen.exists() )
		{
			final InputStream kIn = new FileInputStream( kSeen );
			m_kSeen.load( kIn );
			kIn.close();
		}
	}

	/** What the run saw under a key; fails with the run's own record of errors otherwise. */
	private static String seen( final String sKey )
	{
		final String sValue = m_kSeen.getProperty( sKey );
		assertNotNull( sKey + " not seen; " + errors(), sValue );
		return sValue;
	}

	private static File file( final String sPath )
	{
		final File kFile = new File( m_kDirectory, sPath );
		assertTrue( sPath + " missing; " + errors(), kFile.isFile() );
		return kFile;
	}

	private static String errors()
	{
		final StringBuffer kErrors = new StringBuffer();
		for ( Enumeration e = m_kSeen.propertyNames(); e.hasMoreElements(); )
		{
			final String sKey = (String) e.nextElement();
			if ( sKey.indexOf( "rror" ) >= 0 )
			{
				kErrors.append( sKey ).append( '=' ).append( m_kSeen.getProperty( sKey ) ).append( "; " );
			}
		}
		return kErrors.toString();
	}

	private static String text( final String sPath ) throws IOException
	{
		final StringBuffer kText = new StringBuffer();
		final BufferedReader kReader = new BufferedReader( new FileReader( file( sPath ) ) );
		String sLine;
		while ( ( sLine = kReader.readLine() ) != null )
		{
			kText.append( sLine ).append( '\n' );
		}
		kReader.close();
		return kText.toString();
	}

	private static String[] cells( final String sPath, final int nRow ) throws IOException
	{
		return text( sPath ).split( "\n" )[nRow].split( "," );
	}

	/** Job 6: the dialog's values are saved to GeneLinker.conf and a new reading finds them. */
	@Test
	public void preferencesAreSavedAndReadBack() throws Exception
	{
		assertEquals( "Output Tester", seen( "6.readBack.user" ) );
		assertEquals( "https://genes.invalid/MMC_ID", seen( "6.readBack.custom" ) );
		assertTrue( text( "GeneLinker.conf" ).indexOf( "mmc.genelinker.user=Output Tester" ) >= 0 );
	}

	/** Job 11: two viewers, cascaded, the first re-activated from the menu, closed one, then all. */
	@Test
	public void windowsAreCascadedActivatedAndClosed()
	{
		assertEquals( "2", seen( "11.opened" ) );
		assertEquals( "true", seen( "11.cascaded" ) );
		assertEquals( seen( "11.first" ), seen( "11.activated" ) );
		assertEquals( "1", seen( "11.afterClose" ) );
		assertEquals( "0", seen( "11.afterCloseAll" ) );
	}

	/** Job 76: the header typed into the chart's property page is shown on the plot. */
	@Test
	public void plotIsCustomized()
	{
		assertEquals( "Merged means", seen( "76.header" ) );
	}

	/** Job 77: the resize sliders give the chart their width and height. */
	@Test
	public void plotIsResized()
	{
		assertEquals( "700x350", seen( "77.size" ) );
	}

	/** Job 78: PNG, SVG and PDF of the plot and of its legend. */
	@Test
	public void imageIsExportedInEachFormatWithItsLegend() throws Exception
	{
		final DocumentBuilderFactory kFactory = DocumentBuilderFactory.newInstance();
		kFactory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
		final String[] asParts = { "image/plot", "image/plot_legend" };
		for ( int i = 0; i < asParts.length; i++ )
		{
			final BufferedImage kImage = ImageIO.read( file( asParts[i] + ".png" ) );
			assertTrue( kImage.getWidth() > 10 && kImage.getHeight() > 10 );
			assertEquals( "svg", kFactory.newDocumentBuilder()
				.parse( file( asParts[i] + ".svg" ) ).getDocumentElement().getNodeName() );
			assertTrue( text( asParts[i] + ".pdf" ).startsWith( "%PDF" ) );
		}
	}

	/**
	 * Job 79: the data set, the merge deviations, the ANOVA p-values and the PCA components, each
	 * under the file name chosen. F for OJ1 is 16 / (4 / 2) = 8 on (1, 2) degrees of freedom, so
	 * p = 1 - sqrt(8 / 10).
	 */
	@Test
	public void dataIsExportedAsCsv() throws Exception
	{
		assertEquals( "Sample,OJ1,OJ2,OJ3\nS1,1.0,2.0,3.0\nS2,3.0,3.0,5.0\nS3,5.0,4.0,1.0\nS4,7.0,5.0,3.0\n",
			text( "plain.csv" ) );
		final String[] asDeviations = cells( "deviations.csv", 1 );
		assertEquals( "a", asDeviations[0] );
		assertEquals( Math.sqrt( 2 ), Double.parseDouble( asDeviations[1] ), 1e-9 );
		assertEquals( Math.sqrt( 0.5 ), Double.parseDouble( asDeviations[2] ), 1e-9 );
		assertArrayEquals( new String[] { "", "P-Value" }, cells( "anova.csv", 0 ) );
		assertEquals( "OJ1", cells( "anova.csv", 1 )[0] );
		assertEquals( 1 - Math.sqrt( 0.8 ), Double.parseDouble( cells( "anova.csv", 1 )[1] ), 1e-6 );
		assertArrayEquals( new String[] { "", "OJ1", "OJ2", "OJ3" }, cells( "pca.csv", 0 ) );
		assertEquals( "PC 1", cells( "pca.csv", 1 )[0] );
	}

	/** Job 80: the table goes to the DecisionSite folder; the launch fails here, as it must. */
	@Test
	public void decisionSiteFileIsWrittenBeforeTheLaunchFails() throws Exception
	{
		assertEquals( "Sample,OJ1,OJ2,OJ3,group\nS1,1.0,2.0,3.0,a\nS2,3.0,3.0,5.0,a\nS3,5.0,4.0,1.0,b\n"
			+ "S4,7.0,5.0,3.0,b\n", text( "ds/Output set.csv" ) );
		assertTrue( seen( "80.dialog" ).indexOf( "DecisionSite could not be started" ) >= 0 );
	}

	/** Job 81: the genes-by-samples file for PathwayAssist; the launch fails here, as it must. */
	@Test
	public void pathwayAssistFileIsWrittenBeforeTheLaunchFails() throws Exception
	{
		final String sText = text( "tmp/" + seen( "81.file" ) );
		assertTrue( sText, sText.startsWith( "Row Number\tGene\tS1\tS2\tS3\tS4\nRow 0\tOJ1\t1.0\t3.0\t5.0\t7.0\n" ) );
		assertTrue( seen( "81.dialog" ).indexOf( "Unable to open PathwayAssist" ) >= 0 );
	}

	/** Job 82: the list with its header, as identifiers only and in the Ariadne format. */
	@Test
	public void geneListIsExportedInEachFormat() throws Exception
	{
		final String sNative = text( "lists/native.txt" );
		assertTrue( sNative, sNative.indexOf( "[Top genes|From the run]" ) >= 0 );
		assertTrue( sNative, sNative.indexOf( "\nOJ1," ) >= 0 && sNative.indexOf( "\nOJ3," ) >= 0 );
		assertEquals( "OJ1\nOJ3\n", text( "lists/ids.lst" ) );
		assertEquals( "OJ1\nOJ3\n", text( "lists/ariadne.gpl" ) );
	}

	/** Job 83: the clustering report and the workflow report, with their chart images. */
	@Test
	public void reportsAreWrittenWithTheirChartImages() throws Exception
	{
		final String sReport = text( "report/kmeans.html" );
		assertTrue( sReport, sReport.indexOf( "<img src='kmeans-image-1.png' alt='Centroid Plot'" ) >= 0 );
		assertEquals( 640, ImageIO.read( file( "report/kmeans-image-1.png" ) ).getWidth() );
		final String sWorkflow = text( "report/workflow.html" );
		assertTrue( sWorkflow, sWorkflow.indexOf( "Complete Table Report: Output set" )
			< sWorkflow.indexOf( "Clustering Report: K-Means" ) );
		assertTrue( file( "report/workflow-image-1.png" ).length() > 0 );
	}

	/** Job 84: a script holds one step, a workflow script each step from the data set down. */
	@Test
	public void scriptsHoldTheirSteps() throws Exception
	{
		assertEquals( "1 1 mmc.ui.parameters.clustering.ClusteringParameters", header( "kmeans.gls" ) );
		assertEquals( "1 2 mmc.ui.parameters.sample_merging.SampleMergingParameterModel", header( "chain.gls" ) );
	}

	/** Version, number of steps and the class of the first step's parameters. */
	private static String header( final String sPath ) throws IOException
	{
		final InputStream kIn = new FileInputStream( file( sPath ) );
		final int nVersion = kIn.read();
		final int nSteps = kIn.read();
		kIn.read();
		final byte[] abName = new byte[kIn.read()];
		kIn.read( abName );
		kIn.close();
		return nVersion + " " + nSteps + " " + new String( abName );
	}

	/** Job 85: a replayed script gives the same clusters; a meta-script gives the same chain. */
	@Test
	public void scriptsReplayTheirSteps() throws Exception
	{
		assertEquals( text( "kmeans.csv" ), text( "kmeans-replayed.csv" ) );
		assertEquals( seen( "85.chain" ), seen( "85.replayedChain" ) );
	}

	// ************************************************************************************************
	// The run: main() is started with the temporary folder as working directory.

	private static final Properties m_kRecord = new Properties();
	private static final LinkedList m_kAnswers = new LinkedList();
	private static final List m_kAnswered = new ArrayList();
	private static String m_sJob = "";
	private static ExperimentNode m_kDataSet;
	private static ExperimentNode m_kMerge;
	private static ExperimentNode m_kClusters;
	private static ExperimentNode m_kMergeClusters;
	private static JInternalFrame m_kPlot;

	public static void main( final String[] asArguments ) throws Exception
	{
		final File kDirectory = new File( "" ).getAbsoluteFile();
		final Writer kLicense = new Writer( "LicenseInformation.txt" );
		kLicense.line( "mmc.genelinker.user=Test User" );
		kLicense.line( "mmc.genelinker.company=Test Company" );
		kLicense.close();

		final stubserver.Server kServer = new stubserver.Server( "localhost", 0 );
		kServer.start();
		final Properties kPreferences = new Properties();
		final InputStream kDefaults = ClassLoader.getSystemResourceAsStream( "default_preferences" );
		kPreferences.load( kDefaults );
		kDefaults.close();
		kPreferences.setProperty( "mmc.genelinker.user", "Test User" );
		kPreferences.setProperty( "mmc.genelinker.server.port", "" + kServer.getPort() );
		kPreferences.setProperty( "mmc.genelinker.browser", "true" );
		kPreferences.setProperty( "mmc.genelinker.enable_automatic_visualizations", "false" );
		kPreferences.setProperty( "mmc.genelinker.decisionsite.location", new File( kDirectory, "DecisionSite" ).getPath() );
		kPreferences.setProperty( "mmc.genelinker.decisionsite.workingdirectory", new File( kDirectory, "ds" ).getPath() );
		final OutputStream kConf = new FileOutputStream( "GeneLinker.conf" );
		kPreferences.store( kConf, "GeneLinker Preferences" );
		kConf.close();
		new File( "ds" ).mkdir();
		new File( "report" ).mkdir();
		new File( "lists" ).mkdir();
		new File( "image" ).mkdir();

		startAnswering();
		mmc.GeneLinker.main( new String[0] );
		waitFor( new Condition() { public boolean holds() { return CentralController.getNavigator() != null; } } );
		try
		{
			runTheJobs();
		}
		catch ( Throwable t )
		{
			record( "error", t.toString() );
		}
		final OutputStream kOut = new FileOutputStream( "seen.properties" );
		m_kRecord.store( kOut, null );
		kOut.close();
		Runtime.getRuntime().halt( 0 );
	}

	/** Runs each job; one that fails is recorded, its windows closed, and the next one runs. */
	private static void runTheJobs() throws Exception
	{
		m_kDataSet = addDataSet();
		final String[][] aasJobs = { { "11", "windows" }, { "6", "preferences" }, { "79", "plainExport" }, { "80", "decisionSite" }, { "81", "pathwayAssist" }, { "79", "analysesAndTheirExports" }, { "83", "reports" }, { "84", "scripts" }, { "85", "replay" }, { "82", "geneLists" }, { "78", "images" }, { "76", "customize" }, { "77", "resize" } };
		for ( int i = 0; i < aasJobs.length; i++ )
		{
			job( aasJobs[i][0] );
			try
			{
				OutputJobsTest.class.getDeclaredMethod( aasJobs[i][1], new Class[0] ).invoke( null, new Object[0] );
			}
			catch ( InvocationTargetException e )
			{
				record( "error", e.getCause().toString() );
				dispose( null );
			}
		}
	}

	private static void windows() throws Exception
	{
		select( m_kDataSet );
		CentralController.showTableView();
		CentralController.displayColorMatrixPlot();
		waitFor( new Condition() { public boolean holds() { return frames().length == 2; } } );
		record( "opened", "" + frames().length );
		command( "cascade_windows" );
		waitFor( new Condition() { public boolean holds()
		{
			final JInternalFrame[] akFrames = frames();
			return !akFrames[0].getLocation().equals( akFrames[1].getLocation() )
				&& akFrames[0].getSize().equals( akFrames[1].getSize() );
		} } );
		record( "cascaded", "true" );
		waitFor( new Condition() { public boolean holds() { return CentralController.getWindowsManager().getSelectedFrame() != null; } } );
		final String sActive = title( CentralController.getWindowsManager().getSelectedFrame() );
		final String sOther = title( frames()[0] ).equals( sActive ) ? title( frames()[1] ) : title( frames()[0] );
		record( "first", sOther );
		onEventThread( new Runnable() { public void run()
		{
			// The Window menu lists the most recently activated window first, so "2" is the other.
			CentralController.getWindowsManager().actionPerformed( new ActionEvent( new JButton(), ActionEvent.ACTION_PERFORMED, "2" ) );
		} } );
		waitFor( new Condition() { public boolean holds() { return !title( CentralController.getWindowsManager().getSelectedFrame() ).equals( sActive ); } } );
		record( "activated", title( CentralController.getWindowsManager().getSelectedFrame() ) );
		command( "close" );
		waitFor( new Condition() { public boolean holds() { return frames().length == 1; } } );
		record( "afterClose", "" + frames().length );
		command( "close_all" );
		waitFor( new Condition() { public boolean holds() { return frames().length == 0; } } );
		record( "afterCloseAll", "" + frames().length );
	}

	private static void preferences() throws Exception
	{
		answer( new String[] { "field:User Name:=Output Tester", "field:Custom:=https://genes.invalid/MMC_ID", "button:OK" } );
		command( "preferences" );
		waitFor( new Condition() { public boolean holds()
		{
			return "https://genes.invalid/MMC_ID".equals( CentralController.getUserPreferences().get( "mmc.genelinker.genedb.custom" ) );
		} } );
		final GeneLinkerUserPreferences kReadBack = new GeneLinkerUserPreferences();
		record( "readBack.user", kReadBack.get( "mmc.genelinker.user" ) );
		record( "readBack.custom", kReadBack.get( "mmc.genelinker.genedb.custom" ) );
	}

	private static void plainExport() throws Exception
	{
		select( m_kDataSet );
		answer( new String[] { "button:Export" } );
		answer( new String[] { "file:plain.csv" } );
		CentralController.exportData();
		waitForFile( "plain.csv" );
	}

	private static void decisionSite() throws Exception
	{
		select( m_kDataSet );
		answer( new String[] { "radio:Samples as records", "button:OK" } );
		answer( new String[] { "record:dialog", "button:OK" } );
		CentralController.exportFileToDecisionSite();
		waitForFile( "ds/Output set.csv" );
		waitFor( new Condition() { public boolean holds() { return m_kRecord.getProperty( "80.dialog" ) != null; } } );
	}

	private static void pathwayAssist() throws Exception
	{
		select( m_kDataSet );
		answer( new String[] { "record:dialog", "button:OK" } );
		CentralController.exportFileToPathwayAssist();
		waitFor( new Condition() { public boolean holds() { return m_kRecord.getProperty( "81.dialog" ) != null; } } );
		final String[] asFiles = new File( "tmp" ).list();
		for ( int i = 0; i < asFiles.length; i++ )
		{
			if ( asFiles[i].endsWith( ".gpe" ) )
			{
				record( "file", asFiles[i] );
			}
		}
	}

	private static void analysesAndTheirExports() throws Exception
	{
		m_kMerge = run( m_kDataSet, "mergeSamples", "Sample Merging" );
		answer( new String[] { "file:deviations.csv" } );
		CentralController.exportMergeSampleDeviations();
		waitForFile( "deviations.csv" );
		export( run( m_kDataSet, "addAnovaExperiment", "F-Test" ), "anova.csv" );
		export( run( m_kDataSet, "addPrincipalComponentsExperiment", "PCA" ), "pca.csv" );
		m_kClusters = run( m_kDataSet, "addPartitionalClusteringExperiment", "K-Means" );
		export( m_kClusters, "kmeans.csv" );
	}

	private static void reports() throws Exception
	{
		select( m_kClusters );
		answer( new String[] { "file:report/kmeans.html" } );
		CentralController.generateReport();
		waitForFile( "report/kmeans.html" );
		answer( new String[] { "file:report/workflow.html" } );
		CentralController.generateWorkflowReport();
		waitForFile( "report/workflow.html" );
	}

	private static void scripts() throws Exception
	{
		select( m_kClusters );
		answer( new String[] { "file:kmeans.gls" } );
		CentralController.generateScript();
		waitForFile( "kmeans.gls" );
		select( m_kMerge );
		answer( new String[] { "file:merge.gls" } );
		CentralController.generateScript();
		waitForFile( "merge.gls" );
		m_kMergeClusters = run( m_kMerge, "addPartitionalClusteringExperiment", "K-Means" );
		answer( new String[] { "file:chain.gls" } );
		CentralController.generateWorkflowScript();
		waitForFile( "chain.gls" );
	}

	private static void replay() throws Exception
	{
		record( "chain", name( m_kMerge ) + " > " + name( m_kMergeClusters ) );
		select( m_kDataSet );
		answer( new String[] { "file:kmeans.gls" } );
		CentralController.runScript();
		final ExperimentNode kReplayed = child( m_kDataSet, "K-Means", 2 );
		export( kReplayed, "kmeans-replayed.csv" );
		final Writer kMeta = new Writer( "chain.glm" );
		kMeta.line( "SERIAL" );
		kMeta.line( "{" );
		kMeta.line( "merge.gls" );
		kMeta.line( "kmeans.gls" );
		kMeta.line( "}" );
		kMeta.close();
		select( m_kDataSet );
		answer( new String[] { "file:chain.glm" } );
		CentralController.runMetaScript();
		final ExperimentNode kReplayedMerge = child( m_kDataSet, "Sample Merging", 2 );
		record( "replayedChain", name( kReplayedMerge ) + " > " + name( child( kReplayedMerge, "K-Means", 1 ) ) );
	}

	private static void geneLists() throws Exception
	{
		final GeneItemIdentifier[] akGenes = CentralController.getGeneManager().getAllGeneIdentifiersForTable(
			( (ServiceAgent) m_kDataSet.getUserObject() ).getTableIdentifier() );
		final GeneList kList = (GeneList) GeneListUtilities.getGeneListManager().getList(
			GeneListUtilities.getGeneListManager().createList( "Top genes", "From the run",
				new GeneItemIdentifier[] { akGenes[0], akGenes[2] } ) );
		final String[][] aasFormats = { { "Include GeneLinker Header", "native.txt" },
			{ "Gene Identifiers Only", "ids.lst" }, { "Ariadne Gene List", "ariadne.gpl" } };
		for ( int i = 0; i < aasFormats.length; i++ )
		{
			answer( new String[] { "radio:" + aasFormats[i][0], "button:Export" } );
			answer( new String[] { "file:lists/" + aasFormats[i][1] } );
			final Export kExport = new Export( CentralController.getMainFrame() );
			kExport.setGeneListsToExport( new GeneList[] { kList } );
			kExport.actionPerformed( null );
			waitForFile( "lists/" + aasFormats[i][1] );
		}
	}

	private static void images() throws Exception
	{
		select( m_kMerge );
		CentralController.showMergedSamples();
		waitFor( new Condition() { public boolean holds() { return CentralController.getActionManager().getActionHandler( "export_image" ) != null; } } );
		m_kPlot = CentralController.getWindowsManager().getSelectedFrame();
		final String[] asFormats = { "PNG", "SVG", "PDF" };
		for ( int i = 0; i < asFormats.length; i++ )
		{
			answer( new String[] { "check:Legend", "filter:" + asFormats[i], "file:image/plot" } );
			command( "export_image" );
			waitForFile( "image/plot_legend." + asFormats[i].toLowerCase() );
		}
	}

	private static void customize() throws Exception
	{
		activatePlot( "customize" );
		answer( new String[] { "field:Header=Merged means", "button:Apply" } );
		command( "customize" );
		final JCChart kChart = chart();
		waitFor( new Condition() { public boolean holds() { return ( (JLabel) kChart.getHeader() ).getText().length() > 0; } } );
		record( "header", ( (JLabel) kChart.getHeader() ).getText() );
		dispose( "Properties" );
	}

	private static void resize() throws Exception
	{
		activatePlot( "resize" );
		command( "resize" );
		waitFor( new Condition() { public boolean holds() { return resizeWindow() != null; } } );
		onEventThread( new Runnable() { public void run()
		{
			( (JSlider) find( resizeWindow(), JSlider.class, null ) ).setValue( 700 );
			( (JSlider) findAll( resizeWindow(), JSlider.class ).get( 1 ) ).setValue( 350 );
		} } );
		record( "size", chart().getWidth() + "x" + chart().getHeight() );
	}

	/** The data set and its variable, put in the way the import and the variable dialogs do. */
	private static ExperimentNode addDataSet() throws Exception
	{
		final String[] asGenes = { "OJ1", "OJ2", "OJ3" };
		final int[] anExperiment = new int[1];
		onWorkerThread( new Runnable() { public void run()
		{
			CentralController.getGeneManager().addGenes( IdentifierType.e_kPrimaryUserSpecifiedIdentifier, Arrays.asList( asGenes ) );
			final ConflictResolver kResolver = new ConflictResolver();
			final DoubleEditableTableModel kModel = new DoubleEditableTableModel();
			kModel.setRowCount( m_aadData.length );
			kModel.setColumnCount( asGenes.length );
			final int[] anGenes = new int[asGenes.length];
			for ( int c = 0; c < asGenes.length; c++ )
			{
				try
				{
					anGenes[c] = kResolver.getGeneIdentifier( "run", "run", "", "", IdentifierType.e_kPrimaryUserSpecifiedIdentifier, asGenes[c] );
				}
				catch ( InterruptedException e )
				{
					throw new IllegalStateException( e.toString() );
				}
				kModel.setColumnIdentifier( c, new GeneItemIdentifier( null, anGenes[c] ) );
				kModel.setColumnName( c, asGenes[c] );
			}
			CentralController.getAnnotationManager().prepareNewColumnAnnotations( anGenes );
			for ( int r = 0; r < m_aadData.length; r++ )
			{
				kModel.setRowName( r, "S" + ( r + 1 ) );
				for ( int c = 0; c < asGenes.length; c++ )
				{
					kModel.setValueAt( r, c, new Double( m_aadData[r][c] ) );
				}
			}
			final int nExperiment = CentralController.getNavigator().addExperiment( ExperimentType.e_kInvalidExperimentType, "Output set", "", 0, kModel );
			CentralController.getExperimentManager().registerExperiment( nExperiment );
			final List kClasses = Arrays.asList( new String[] { "a", "a", "b", "b" } );
			final CDLCategoryObservationType kType = CDLObservationUtilities.makeCDLCategoryObservationType( "group", "group", new TreeSet( kClasses ) );
			CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames( "group", "group", nExperiment, nExperiment, kType, kClasses );
			CentralController.getNavigator().addTopLevelExperiment( nExperiment );
			anExperiment[0] = nExperiment;
		} } );
		final javax.swing.tree.TreeNode kRoot = (javax.swing.tree.TreeNode) CentralController.getNavigator().getTreeModel().getRoot();
		waitFor( new Condition() { public boolean holds() { return kRoot.getChildCount() == 1; } } );
		return (ExperimentNode) kRoot.getChildAt( 0 );
	}

	/** Runs an analysis through its CentralController command, approving its parameter dialog. */
	private static ExperimentNode run( final ExperimentNode kParent, final String sCommand, final String sName ) throws Exception
	{
		final int nBefore = children( kParent, sName ).size();
		select( kParent );
		answer( new String[] { "button:OK" } );
		CentralController.class.getMethod( sCommand, new Class[0] ).invoke( null, new Object[0] );
		return child( kParent, sName, nBefore + 1 );
	}

	private static void export( final ExperimentNode kNode, final String sFile ) throws Exception
	{
		select( kNode );
		answer( new String[] { "file:" + sFile } );
		CentralController.exportData();
		waitForFile( sFile );
	}

	private static List children( final ExperimentNode kParent, final String sName )
	{
		final List kChildren = new ArrayList();
		for ( Enumeration e = kParent.children(); e.hasMoreElements(); )
		{
			final ExperimentNode kChild = (ExperimentNode) e.nextElement();
			if ( name( kChild ).startsWith( sName ) )
			{
				kChildren.add( kChild );
			}
		}
		return kChildren;
	}

	private static String name( final ExperimentNode kNode )
	{
		return ( (ServiceAgent) kNode.getUserObject() ).getName();
	}

	/** Waits for the nth child whose name starts with sName. */
	private static ExperimentNode child( final ExperimentNode kParent, final String sName, final int nCount ) throws Exception
	{
		waitFor( new Condition() { public boolean holds() { return children( kParent, sName ).size() >= nCount; } } );
		return (ExperimentNode) children( kParent, sName ).get( nCount - 1 );
	}

	private static void select( final ExperimentNode kNode ) throws Exception
	{
		onEventThread( new Runnable() { public void run()
		{
			CentralController.getNavigator().getTreeView().setSelectionPath( new TreePath( kNode.getPath() ) );
			CentralController.setNavigatorSelected( true );
		} } );
		waitFor( new Condition() { public boolean holds() { return CentralController.getNavigator().getSelectedNode() == kNode; } } );
	}

	/** What a menu item or toolbar button of the command does. */
	private static void command( final String sCommand )
	{
		SwingUtilities.invokeLater( new Runnable() { public void run()
		{
			final JButton kSource = new JButton( CentralController.getActionManager().getAction( sCommand ) );
			new ActionDispatcher().actionPerformed( new ActionEvent( kSource, ActionEvent.ACTION_PERFORMED, sCommand ) );
		} } );
	}

	/** The chart of the plot opened for the image export. */
	private static JCChart chart()
	{
		return (JCChart) find( m_kPlot, JCChart.class, null );
	}

	/** Selects the plot's window again, as a click on it does, until it offers the command. */
	private static void activatePlot( final String sCommand ) throws Exception
	{
		onEventThread( new Runnable() { public void run()
		{
			try
			{
				m_kPlot.setSelected( false );
				m_kPlot.setSelected( true );
			}
			catch ( PropertyVetoException e )
			{
				throw new IllegalStateException( e.toString() );
			}
		} } );
		waitFor( new Condition() { public boolean holds() { return CentralController.getActionManager().getActionHandler( sCommand ) != null; } } );
	}

	/** Closes the showing windows with the title, or all but the main frame for null. */
	private static void dispose( final String sTitle )
	{
		final Window[] akWindows = Window.getWindows();
		for ( int i = 0; i < akWindows.length; i++ )
		{
			if ( akWindows[i].isShowing() && akWindows[i] != CentralController.getMainFrame()
				&& ( sTitle == null || akWindows[i] instanceof Frame && sTitle.equals( ( (Frame) akWindows[i] ).getTitle() ) ) )
			{
				akWindows[i].dispose();
			}
		}
	}

	private static JInternalFrame[] frames()
	{
		return CentralController.getMainFrame().getJDesktopPane().getAllFrames();
	}

	private static String title( final JInternalFrame kFrame )
	{
		return kFrame == null ? "" : kFrame.getTitle();
	}

	private static JInternalFrame resizeWindow()
	{
		final JInternalFrame[] akFrames = frames();
		for ( int i = 0; i < akFrames.length; i++ )
		{
			if ( akFrames[i].isVisible() && "Resize".equals( akFrames[i].getTitle() ) )
			{
				return akFrames[i];
			}
		}
		return null;
	}

	private static void job( final String sJob )
	{
		m_sJob = sJob;
		synchronized ( m_kAnswers )
		{
			m_kAnswers.clear();
		}
	}

	private static void record( final String sKey, final String sValue )
	{
		m_kRecord.setProperty( m_sJob.length() == 0 ? sKey : m_sJob + "." + sKey, sValue == null ? "(null)" : sValue );
	}

	// ************************************************************************************************
	// Answering the dialogs the jobs open, the way a user would.

	/** Queues the steps that answer the next dialog that has the first step's target. */
	private static void answer( final String[] asSteps )
	{
		synchronized ( m_kAnswers )
		{
			m_kAnswers.addLast( asSteps );
		}
	}

	private static void startAnswering()
	{
		final Thread kThread = new Thread( new Runnable() { public void run()
		{
			while ( true )
			{
				try
				{
					Thread.sleep( 150 );
					final Window[] akWindows = Window.getWindows();
					for ( int i = 0; i < akWindows.length; i++ )
					{
						answer( akWindows[i] );
					}
				}
				catch ( Throwable t )
				{
					while ( t.getCause() != null )
					{
						t = t.getCause();
					}
					record( "answerError", t.toString() );
				}
			}
		} }, "answers" );
		kThread.setDaemon( true );
		kThread.start();
	}

	private static void answer( final Window kWindow ) throws Exception
	{
		if ( !kWindow.isShowing() )
		{
			m_kAnswered.remove( kWindow );
			return;
		}
		final String sTitle = kWindow instanceof Dialog ? ( (Dialog) kWindow ).getTitle() : kWindow instanceof Frame ? ( (Frame) kWindow ).getTitle() : "";
		if ( m_kAnswered.contains( kWindow ) || kWindow == CentralController.getMainFrame() )
		{
			return;
		}
		final String[] asSteps;
		if ( "GENELINKER DEMO WARNING".equals( sTitle ) )
		{
			asSteps = new String[] { "button:No" };
		}
		else
		{
			synchronized ( m_kAnswers )
			{
				// A window is answered when it holds the target of the first step that is no record.
				if ( m_kAnswers.isEmpty() )
				{
					return;
				}
				final String[] asNext = (String[]) m_kAnswers.getFirst();
				if ( target( kWindow, asNext[asNext[0].startsWith( "record:" ) ? 1 : 0] ) == null )
				{
					return;
				}
				asSteps = (String[]) m_kAnswers.removeFirst();
			}
		}
		m_kAnswered.add( kWindow );
		onEventThread( new Runnable() { public void run()
		{
			for ( int i = 0; i < asSteps.length; i++ )
			{
				final String sValue = asSteps[i].substring( asSteps[i].indexOf( ':' ) + 1 );
				final Component kTarget = target( kWindow, asSteps[i] );
				if ( asSteps[i].startsWith( "record:" ) )
				{
					record( sValue, text( kWindow ) );
				}
				else if ( asSteps[i].startsWith( "field:" ) )
				{
					( (JTextComponent) kTarget ).setText( sValue.substring( sValue.indexOf( '=' ) + 1 ) );
				}
				else if ( asSteps[i].startsWith( "check:" ) )
				{
					( (AbstractButton) kTarget ).setSelected( true );
				}
				else if ( asSteps[i].startsWith( "filter:" ) )
				{
					final FileFilter[] akFilters = ( (JFileChooser) kTarget ).getChoosableFileFilters();
					for ( int f = 0; f < akFilters.length; f++ )
					{
						if ( akFilters[f].getDescription().startsWith( sValue ) )
						{
							( (JFileChooser) kTarget ).setFileFilter( akFilters[f] );
						}
					}
				}
				else if ( asSteps[i].startsWith( "file:" ) )
				{
					( (JFileChooser) kTarget ).setSelectedFile( new File( sValue ).getAbsoluteFile() );
					( (JFileChooser) kTarget ).approveSelection();
				}
				else
				{
					( (AbstractButton) kTarget ).doClick();
				}
			}
		} } );
	}

	/** The component a step acts on in a window, or null. */
	private static Component target( final Window kWindow, final String sStep )
	{
		final String sValue = sStep.substring( sStep.indexOf( ':' ) + 1 );
		if ( sStep.startsWith( "file:" ) || sStep.startsWith( "filter:" ) )
		{
			return find( kWindow, JFileChooser.class, null );
		}
		if ( sStep.startsWith( "field:" ) )
		{
			final JLabel kLabel = (JLabel) find( kWindow, JLabel.class, sValue.substring( 0, sValue.indexOf( '=' ) ) );
			if ( kLabel == null || kLabel.getLabelFor() != null )
			{
				return kLabel == null ? null : kLabel.getLabelFor();
			}
			final Container kParent = kLabel.getParent();
			return kParent.getComponent( Arrays.asList( kParent.getComponents() ).indexOf( kLabel ) + 1 );
		}
		return find( kWindow, sStep.startsWith( "radio:" ) ? JRadioButton.class : sStep.startsWith( "check:" ) ? JCheckBox.class : JButton.class, sValue );
	}

	/** The first component of the class (with the text, when given) in the container. */
	private static Component find( final Container kContainer, final Class kClass, final String sText )
	{
		final List kAll = findAll( kContainer, kClass );
		for ( int i = 0; i < kAll.size(); i++ )
		{
			final Component kComponent = (Component) kAll.get( i );
			if ( sText == null || sText.equals( ( kComponent instanceof JLabel ? ( (JLabel) kComponent ).getText() : ( (AbstractButton) kComponent ).getText() ).trim() ) )
			{
				return kComponent;
			}
		}
		return null;
	}

	private static List findAll( final Container kContainer, final Class kClass )
	{
		final List kFound = new ArrayList();
		final Component[] akComponents = kContainer.getComponents();
		for ( int i = 0; i < akComponents.length; i++ )
		{
			if ( kClass.isInstance( akComponents[i] ) )
			{
				kFound.add( akComponents[i] );
			}
			if ( akComponents[i] instanceof Container )
			{
				kFound.addAll( findAll( (Container) akComponents[i], kClass ) );
			}
		}
		return kFound;
	}

	/** The texts of the labels and text areas of a window. */
	private static String text( final Container kContainer )
	{
		final StringBuffer kText = new StringBuffer();
		final List kLabels = findAll( kContainer, JLabel.class );
		kLabels.addAll( findAll( kContainer, JTextComponent.class ) );
		for ( int i = 0; i < kLabels.size(); i++ )
		{
			final Object kComponent = kLabels.get( i );
			kText.append( kComponent instanceof JLabel ? ( (JLabel) kComponent ).getText() : ( (JTextComponent) kComponent ).getText() ).append( ' ' );
		}
		return kText.toString();
	}

	// ************************************************************************************************
	// Waiting.

	private interface Condition
	{
		boolean holds();
	}

	private static void waitFor( final Condition kCondition ) throws Exception
	{
		final long nDeadline = System.currentTimeMillis() + 30 * 1000;
		while ( true )
		{
			try
			{
				if ( kCondition.holds() )
				{
					return;
				}
			}
			catch ( RuntimeException e )
			{
				// Not there yet.
			}
			if ( System.currentTimeMillis() > nDeadline )
			{
				throw new IllegalStateException( "job " + m_sJob + " timed out; open windows: " + openWindows() );
			}
			Thread.sleep( 100 );
		}
	}

	private static String openWindows()
	{
		final StringBuffer kText = new StringBuffer();
		final Window[] akWindows = Window.getWindows();
		for ( int i = 0; i < akWindows.length; i++ )
		{
			if ( akWindows[i].isShowing() && akWindows[i] != CentralController.getMainFrame() )
			{
				kText.append( '[' ).append( text( akWindows[i] ) ).append( ']' );
			}
		}
		return kText.toString();
	}

	/** Waits until the file exists and has stopped growing. */
	private static void waitForFile( final String sPath ) throws Exception
	{
		final File kFile = new File( sPath );
		final long[] anLength = { -1 };
		waitFor( new Condition() { public boolean holds()
		{
			final long nLength = kFile.length();
			final boolean bStill = nLength > 0 && nLength == anLength[0];
			anLength[0] = nLength;
			try
			{
				Thread.sleep( 300 );
			}
			catch ( InterruptedException e )
			{
				return false;
			}
			return bStill;
		} } );
	}

	private static void onEventThread( final Runnable kRunnable ) throws RuntimeException
	{
		try
		{
			SwingUtilities.invokeAndWait( kRunnable );
		}
		catch ( Exception e )
		{
			throw new RuntimeException( e );
		}
	}

	private static void onWorkerThread( final Runnable kRunnable ) throws Exception
	{
		final boolean[] abDone = { false };
		CentralController.getWorkerThread().execute( new Runnable() { public void run()
		{
			try
			{
				kRunnable.run();
			}
			finally
			{
				abDone[0] = true;
			}
		} } );
		waitFor( new Condition() { public boolean holds() { return abDone[0]; } } );
	}

	/** Writes lines of text to a file in the working directory. */
	private static final class Writer
	{
		private final FileWriter m_kWriter;

		Writer( final String sPath ) throws IOException
		{
			m_kWriter = new FileWriter( sPath );
		}

		void line( final String sLine ) throws IOException
		{
			m_kWriter.write( sLine + "\n" );
		}

		void close() throws IOException
		{
			m_kWriter.close();
		}
	}
}
