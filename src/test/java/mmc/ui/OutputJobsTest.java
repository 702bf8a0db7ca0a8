package mmc.ui;

import static mmc.ProgramRun.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import mmc.ChildJvm;
import mmc.ProgramRun;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListUtilities;
import mmc.lists.gene.actions.Export;
import mmc.ui.annotations.TableAnnotationCollection;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.preferences.genelinker.GeneLinkerUserPreferences;
import mmc.ui.preferences.genelinker.GeneLinkerUserPreferencesView;
import mmc.ui.util.NumericSpinBox;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.klg.jclass.chart.JCChart;

/**
 * The shaping, export, report and script jobs, window management, the preferences, the licence
 * agreement and the printable help (design/jobs.md 5, 6, 8, 11, 76-85), done once from the running
 * program (see {@link ProgramRun}): main() below puts in a data set with a variable, runs the jobs
 * through the menus and the commands they call, answers their dialogs, and records what it saw; the
 * tests read that and the files the jobs wrote.
 */
public class OutputJobsTest
{
	@ClassRule
	public static final TemporaryFolder m_kFolder = new TemporaryFolder();

	/** Samples S1-S4 (rows, classes a a b b) by genes OJ1-OJ3. */
	private static final double[][] m_aadData = { { 1, 2, 3 }, { 3, 3, 5 }, { 5, 4, 1 }, { 7, 5, 3 } };

	@BeforeClass
	public static void startTheRun() throws Exception
	{
		start( m_kFolder.getRoot(), OutputJobsTest.class );
	}

	private static File file( final String sPath )
	{
		final File kFile = new File( m_kFolder.getRoot(), sPath );
		assertTrue( sPath + " missing; " + errors(), kFile.isFile() );
		return kFile;
	}

	private static String text( final String sPath ) throws IOException
	{
		return ChildJvm.read( file( sPath ) );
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

	/** Job 6: a step of the PCA count alone marks the page modified, and OK stores it. */
	@Test
	public void pcaCountStepMarksThePreferencesModified()
	{
		assertEquals( "true 16", seen( "6.pcaStep" ) );
	}

	/** Job 5: Help > View End User License Agreement shows the agreement's text. */
	@Test
	public void licenseAgreementIsShown()
	{
		assertTrue( seen( "5.dialog" ), seen( "5.dialog" ).indexOf( "END USER LICENSE AGREEMENT" ) >= 0 );
	}

	/** Job 8: the printable help goes to the PDF viewer; no message says it was not found or not opened. */
	@Test
	public void printableHelpIsHandedToTheViewer()
	{
		assertEquals( "none", seen( "8.dialog" ) );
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

	/**
	 * Job 79, a later variable f m f f: exported with the variables, merged sample a (f and m) has
	 * no class of it, b (f and f) has f.
	 */
	@Test
	public void mergedSamplesOfDifferentClassesAreExportedWithNoClass() throws Exception
	{
		final String[] asLines = text( "merged-variables.csv" ).split( "\n" );
		assertEquals( "Sample,OJ1,OJ2,OJ3,group,sex", asLines[0] );
		assertTrue( asLines[1], asLines[1].startsWith( "a," ) && asLines[1].endsWith( ",a," ) );
		assertTrue( asLines[2], asLines[2].startsWith( "b," ) && asLines[2].endsWith( ",b,f" ) );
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

	/** Job 82: a GeneSpring list whose <PRE> tag stands on a line of its own is imported with its genes. */
	@Test
	public void geneSpringListIsImported()
	{
		assertEquals( "Spring genes [OJ1, OJ2]", seen( "82.imported" ) );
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

	/** Job 83: the discretization report shows the annotation of its table. */
	@Test
	public void reportShowsTheAnnotationOfItsTable() throws Exception
	{
		final String sReport = text( "report/bins.html" );
		assertTrue( sReport, sReport.indexOf( "Three per gene" ) >= 0 );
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

	private static ExperimentNode m_kDataSet;
	private static ExperimentNode m_kMerge;
	private static ExperimentNode m_kClusters;
	private static ExperimentNode m_kMergeClusters;
	private static JInternalFrame m_kPlot;

	public static void main( final String[] asArguments )
	{
		new File( "ds" ).mkdir();
		new File( "report" ).mkdir();
		new File( "lists" ).mkdir();
		new File( "image" ).mkdir();
		run( OutputJobsTest.class, new String[] {
			"mmc.genelinker.decisionsite.location", new File( "DecisionSite" ).getAbsolutePath(),
			"mmc.genelinker.decisionsite.workingdirectory", new File( "ds" ).getAbsolutePath() },
			new String[][] { { "", "dataSet" }, { "5", "licenseAgreement" }, { "11", "windows" }, { "6", "preferences" }, { "6", "pcaStep" }, { "8", "printableHelp" }, { "79", "plainExport" }, { "80", "decisionSite" }, { "81", "pathwayAssist" }, { "79", "analysesAndTheirExports" }, { "83", "reports" }, { "84", "scripts" }, { "85", "replay" }, { "82", "geneLists" }, { "78", "images" }, { "76", "customize" }, { "77", "resize" }, { "79", "mergedVariables" } } );
	}

	/** The data set and its variable, put in the way the import and the variable dialogs do. */
	private static void dataSet() throws Exception
	{
		m_kDataSet = addDataSet( "Output set", new String[] { "OJ1", "OJ2", "OJ3" }, m_aadData, null, null );
		final int nExperiment = ( (ServiceAgent) m_kDataSet.getUserObject() ).getExperimentIdentifier();
		final List kClasses = Arrays.asList( new String[] { "a", "a", "b", "b" } );
		final CDLCategoryObservationType kType = CDLObservationUtilities.makeCDLCategoryObservationType( "group", "group", new TreeSet( kClasses ) );
		CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames( "group", "group", nExperiment, nExperiment, kType, kClasses );
	}

	private static void licenseAgreement() throws Exception
	{
		answer( new String[] { "record:dialog", "button:OK" } );
		CentralController.showLicenseAgreement();
	}

	private static void windows() throws Exception
	{
		select( m_kDataSet );
		CentralController.showTableView();
		CentralController.displayColorMatrixPlot();
		waitFor( new Condition() { public boolean holds() { return frames().length == 2; } } );
		record( "opened", "" + frames().length );
		menu( "cascade_windows" );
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
		menu( "close" );
		waitFor( new Condition() { public boolean holds() { return frames().length == 1; } } );
		record( "afterClose", "" + frames().length );
		menu( "close_all" );
		waitFor( new Condition() { public boolean holds() { return frames().length == 0; } } );
		record( "afterCloseAll", "" + frames().length );
	}

	private static void preferences() throws Exception
	{
		answer( new String[] { "field:User Name:=Output Tester", "field:Custom:=https://genes.invalid/MMC_ID", "button:OK" } );
		menu( "preferences" );
		waitFor( new Condition() { public boolean holds()
		{
			return "https://genes.invalid/MMC_ID".equals( CentralController.getUserPreferences().get( "mmc.genelinker.genedb.custom" ) );
		} } );
		final GeneLinkerUserPreferences kReadBack = new GeneLinkerUserPreferences();
		record( "readBack.user", kReadBack.get( "mmc.genelinker.user" ) );
		record( "readBack.custom", kReadBack.get( "mmc.genelinker.genedb.custom" ) );
	}

	private static void pcaStep() throws Exception
	{
		menu( "preferences" );
		final Window kDialog = showing( "User Preferences" );
		final GeneLinkerUserPreferencesView kView = (GeneLinkerUserPreferencesView) find( kDialog, GeneLinkerUserPreferencesView.class, null );
		final boolean[] abModified = new boolean[1];
		onEventThread( new Runnable() { public void run()
		{
			// The up arrow of the spin box.
			( (NumericSpinBox) ( (JLabel) find( kView, JLabel.class, "PCA Components to Display:" ) ).getLabelFor() ).incrementValue();
			abModified[0] = kView.isModified();
			( (JButton) find( kDialog, JButton.class, "OK" ) ).doClick();
		} } );
		record( "pcaStep", abModified[0] + " " + CentralController.getUserPreferences().get( "mmc.genelinker.pcadisplay" ) );
	}

	private static void printableHelp() throws Exception
	{
		answer( new String[] { "record:dialog", "button:OK" } );
		CentralController.showHelpFileInPdfFormat();
		record( "dialog", recorded( "8.dialog" ) == null ? "none" : recorded( "8.dialog" ) );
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
		waitFor( new Condition() { public boolean holds() { return recorded( "80.dialog" ) != null; } } );
	}

	private static void pathwayAssist() throws Exception
	{
		select( m_kDataSet );
		answer( new String[] { "record:dialog", "button:OK" } );
		CentralController.exportFileToPathwayAssist();
		waitFor( new Condition() { public boolean holds() { return recorded( "81.dialog" ) != null; } } );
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
		select( m_kMerge );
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
		// Discretization is on the Platinum menus only, so its command is called as they call it.
		final ExperimentNode kBins = run( m_kDataSet, "addDiscretizationExperiment", "" );
		final TableAnnotationCollection kNotes = CentralController.getAnnotationManager().getTableAnnotations(
			( (ServiceAgent) kBins.getUserObject() ).getTableIdentifier() );
		kNotes.addAnnotation( "Bins", "Three per gene" );
		kNotes.commit();
		select( kBins );
		answer( new String[] { "file:report/bins.html" } );
		CentralController.generateReport();
		waitForFile( "report/bins.html" );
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
		select( m_kMergeClusters );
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
		write( "chain.glm", "SERIAL\n{\nmerge.gls\nkmeans.gls\n}\n" );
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
		write( "lists/spring.txt", "<HTML>\n<HEAD>\n<META content=\"Gene List\" name=\"GeneSpring type\">\n"
			+ "<TITLE>Spring genes</TITLE>\n</HEAD>\n<BODY>\n<PRE>\nOJ1\tfirst\nOJ2\tsecond\n</PRE>\n</BODY>\n</HTML>\n" );
		answer( new String[] { "file:lists/spring.txt" } );
		answer( new String[] { "button:OK" } );
		CentralController.importGeneList();
		record( "imported", geneList( "Spring genes" ) );
	}

	private static void images() throws Exception
	{
		select( m_kMerge );
		CentralController.showMergedSamples();
		waitFor( new Condition() { public boolean holds()
		{
			m_kPlot = CentralController.getWindowsManager().getSelectedFrame();
			return m_kPlot != null && CentralController.getActionManager().getActionHandler( "export_image" ) != null;
		} } );
		final String[] asFormats = { "PNG", "SVG", "PDF" };
		for ( int i = 0; i < asFormats.length; i++ )
		{
			answer( new String[] { "check:Legend", "filter:" + asFormats[i], "file:image/plot" } );
			menu( "export_image" );
			waitForFile( "image/plot_legend." + asFormats[i].toLowerCase() );
		}
	}

	private static void customize() throws Exception
	{
		activate( m_kPlot.getContentPane() );
		answer( new String[] { "field:Header=Merged means", "button:Apply" } );
		menu( "customize" );
		final JCChart kChart = chart();
		waitFor( new Condition() { public boolean holds() { return ( (JLabel) kChart.getHeader() ).getText().length() > 0; } } );
		record( "header", ( (JLabel) kChart.getHeader() ).getText() );
		dispose( "Properties" );
	}

	private static void resize() throws Exception
	{
		activate( m_kPlot.getContentPane() );
		menu( "resize" );
		final List kSliders = findAll( SwingUtilities.getAncestorOfClass( JInternalFrame.class, viewer( JSlider.class, "Resize" ) ), JSlider.class );
		onEventThread( new Runnable() { public void run()
		{
			( (JSlider) kSliders.get( 0 ) ).setValue( 700 );
			( (JSlider) kSliders.get( 1 ) ).setValue( 350 );
		} } );
		record( "size", chart().getWidth() + "x" + chart().getHeight() );
	}

	private static void mergedVariables() throws Exception
	{
		final int nExperiment = ( (ServiceAgent) m_kDataSet.getUserObject() ).getExperimentIdentifier();
		final List kClasses = Arrays.asList( new String[] { "f", "m", "f", "f" } );
		final CDLCategoryObservationType kType = CDLObservationUtilities.makeCDLCategoryObservationType( "sex", "sex", new TreeSet( kClasses ) );
		CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames( "sex", "sex", nExperiment, nExperiment, kType, kClasses );
		select( m_kMerge );
		answer( new String[] { "radio:GeneLinker Tabular, with Variables", "button:Export" } );
		answer( new String[] { "file:merged-variables.csv" } );
		CentralController.exportData();
		waitForFile( "merged-variables.csv" );
	}

	private static void export( final ExperimentNode kNode, final String sFile ) throws Exception
	{
		select( kNode );
		answer( new String[] { "file:" + sFile } );
		CentralController.exportData();
		waitForFile( sFile );
	}

	/** The chart of the plot opened for the image export. */
	private static JCChart chart()
	{
		return (JCChart) find( m_kPlot, JCChart.class, null );
	}

	private static String title( final JInternalFrame kFrame )
	{
		return kFrame == null ? "" : kFrame.getTitle();
	}
}
