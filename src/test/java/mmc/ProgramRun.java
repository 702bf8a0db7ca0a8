package mmc;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.Exception;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.ConflictResolver;
import mmc.gene.GeneUtilities;
import mmc.gene.IdentifierType;
import mmc.lists.ListIdentifier;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListManager;
import mmc.lists.gene.GeneListUtilities;
import mmc.table.adapter.TableModelToCDLTableAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.ExperimentManager;
import mmc.util.QueryIdentifiers;

import stubserver.Server;

/**
 * A run of the whole program, with the display, in a JVM of its own, for the job tests that work
 * through its windows: the test's {@link #start} runs the test class's main() in a temporary
 * working directory; main() calls {@link #run}, which starts the server stand-in and the program,
 * works through the jobs as a user does, answering their dialogs, and records what it sees; the
 * tests read that with {@link #seen}.
 */
public final class ProgramRun
{
	/** What the run records; in the test, what it recorded. */
	private static final Properties m_kSeen = new Properties();
	private static String m_sOutput = "";
	private static String m_sJob = "";
	private static final LinkedList m_kAnswers = new LinkedList();
	private static final List m_kAnswered = new ArrayList();

	private ProgramRun()
	{
	}

	/** Runs the main() of the class in the folder and reads what it recorded. */
	public static void start( final File kDirectory, final Class kClass ) throws Exception
	{
		m_kSeen.clear();
		m_sOutput = ChildJvm.run( kDirectory, kClass.getName(), new String[0], true );
		final File kSeen = new File( kDirectory, "seen.properties" );
		if ( kSeen.exists() )
		{
			final InputStream kIn = new FileInputStream( kSeen );
			m_kSeen.load( kIn );
			kIn.close();
		}
	}

	/** What the run recorded under the key; fails with its errors, or its output if it recorded nothing, otherwise. */
	public static String seen( final String sKey )
	{
		assertNotNull( sKey + " not seen; " + errors() + ( m_kSeen.isEmpty() ? m_sOutput : "" ), recorded( sKey ) );
		return recorded( sKey );
	}

	/** What has been recorded under the key, or null. */
	public static String recorded( final String sKey )
	{
		return m_kSeen.getProperty( sKey );
	}

	/** The errors the run recorded. */
	public static String errors()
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

	// ************************************************************************************************
	// The run, in the working directory.

	/**
	 * Starts the server stand-in and the program with the preferences (key, value, ...) over the
	 * defaults, a browser that writes the page it gets to browsed.txt, then runs each job (the
	 * number under which it records and the static method of the class that does it); one that
	 * fails is recorded, its windows closed, and the next one runs. Stores the record and ends.
	 */
	public static void run( final Class kClass, final String[] asPreferences, final String[][] aasJobs )
	{
		try
		{
			final Server kServer = new Server( "localhost", 0 );
			kServer.start();
			write( "browser.sh", "#!/bin/sh\necho \"$1\" > browsed.txt\n" );
			new File( "browser.sh" ).setExecutable( true );
			final Properties kPreferences = new Properties();
			final InputStream kDefaults = ClassLoader.getSystemResourceAsStream( "default_preferences" );
			kPreferences.load( kDefaults );
			kDefaults.close();
			kPreferences.setProperty( "mmc.genelinker.server.port", "" + kServer.getPort() );
			kPreferences.setProperty( "mmc.genelinker.browser", new File( "browser.sh" ).getAbsolutePath() );
			kPreferences.setProperty( "mmc.genelinker.user", "Test User" );
			kPreferences.setProperty( "mmc.genelinker.company", "Test Company" );
			kPreferences.setProperty( "mmc.genelinker.enable_automatic_visualizations", "false" );
			for ( int i = 0; i < asPreferences.length; i += 2 )
			{
				kPreferences.setProperty( asPreferences[i], asPreferences[i + 1] );
			}
			final OutputStream kConf = new FileOutputStream( "GeneLinker.conf" );
			kPreferences.store( kConf, "GeneLinker Preferences" );
			kConf.close();
			startAnswering();
			GeneLinker.main( new String[0] );
			waitFor( new Condition() { public boolean holds() { return CentralController.getNavigator() != null; } } );
			for ( int i = 0; i < aasJobs.length; i++ )
			{
				job( aasJobs[i][0] );
				try
				{
					final Method kJob = kClass.getDeclaredMethod( aasJobs[i][1], new Class[0] );
					kJob.setAccessible( true );
					kJob.invoke( null, new Object[0] );
				}
				catch ( InvocationTargetException e )
				{
					e.getCause().printStackTrace( System.out );
					record( "error", e.getCause().toString() );
					dispose( null );
				}
			}
			final OutputStream kOut = new FileOutputStream( "seen.properties" );
			m_kSeen.store( kOut, null );
			kOut.close();
		}
		catch ( Throwable t )
		{
			t.printStackTrace( System.out );
		}
		Runtime.getRuntime().halt( 0 );
	}

	/** Starts a job: what it records goes under its number, and no answers are left queued. */
	private static void job( final String sJob )
	{
		m_sJob = sJob;
		synchronized ( m_kAnswers )
		{
			m_kAnswers.clear();
		}
	}

	/** Records the value under the key, in the current job. */
	public static void record( final String sKey, final String sValue )
	{
		m_kSeen.setProperty( m_sJob.length() == 0 ? sKey : m_sJob + "." + sKey, sValue == null ? "(null)" : sValue );
	}

	/** Writes the text to the file in the working directory. */
	public static void write( final String sPath, final String sText ) throws IOException
	{
		final FileWriter kWriter = new FileWriter( sPath );
		kWriter.write( sText );
		kWriter.close();
	}

	/**
	 * Puts a data set in as ImportData does after its script, on the worker thread: samples S1,
	 * S2, ... (rows) by the genes, named by GenBank identifiers, with the confidence values and
	 * two-color product intensities when given; adds it under the root and waits until its node
	 * is selected.
	 */
	public static ExperimentNode addDataSet( final String sName, final String[] asGenes, final double[][] aadValues,
		final double[][] aadConfidences, final double[][] aadProducts ) throws Exception
	{
		final int[] anExperiment = new int[1];
		onWorkerThread( new Runnable() { public void run()
		{
			CentralController.getGeneManager().addGenes( IdentifierType.e_kGenBankIdentifier, Arrays.asList( asGenes ) );
			final DoubleEditableTableModel kTable = table( aadValues );
			final int[] anGenes = new int[asGenes.length];
			for ( int j = 0; j < asGenes.length; j++ )
			{
				try
				{
					anGenes[j] = new ConflictResolver().getGeneIdentifier( sName, sName, "", "",
						IdentifierType.e_kGenBankIdentifier, asGenes[j] );
				}
				catch ( InterruptedException e )
				{
					throw new IllegalStateException( e.toString() );
				}
				kTable.setColumnIdentifier( j, new GeneItemIdentifier( null, anGenes[j] ) );
				kTable.setColumnName( j, asGenes[j] );
			}
			CentralController.getAnnotationManager().prepareNewColumnAnnotations( anGenes );
			anExperiment[0] = CentralController.getNavigator().addExperiment(
				ExperimentType.e_kInvalidExperimentType, sName, "", 0, kTable );
			if ( aadConfidences != null )
			{
				ExperimentManager.addTableToExperiment( anExperiment[0],
					new TableModelToCDLTableAdapter( table( aadConfidences ) ), QueryIdentifiers.e_kConfidenceValue );
				ExperimentManager.addTableToExperiment( anExperiment[0],
					new TableModelToCDLTableAdapter( table( aadProducts ) ), QueryIdentifiers.e_kLowessProduct );
			}
			CentralController.getNavigator().addTopLevelExperiment( anExperiment[0] );
		} } );
		waitFor( new Condition() { public boolean holds()
		{
			return CentralController.getNavigator().getAgentOfSelectedNode().getExperimentIdentifier() == anExperiment[0];
		} } );
		return CentralController.getNavigator().getSelectedNode();
	}

	private static DoubleEditableTableModel table( final double[][] aadValues )
	{
		final DoubleEditableTableModel kTable = new DoubleEditableTableModel();
		kTable.setRowCount( aadValues.length );
		kTable.setColumnCount( aadValues[0].length );
		for ( int i = 0; i < aadValues.length; i++ )
		{
			kTable.setRowName( i, "S" + ( i + 1 ) );
			for ( int j = 0; j < aadValues[i].length; j++ )
			{
				kTable.setValueAt( i, j, new Double( aadValues[i][j] ) );
			}
		}
		return kTable;
	}

	/** Inserts a variable type as the Create Variable dialog makes it: Unknown first, then the classes. */
	public static CDLCategoryObservationType variableType( final String sName, final String[] asClasses )
	{
		final CDLCategoryObservationType kType = new CDLCategoryObservationType();
		kType.setName( sName );
		for ( int i = 0; i < asClasses.length; i++ )
		{
			kType.addCategory( asClasses[i] );
		}
		CDLObservationUtilities.insertCDLCategoryObservationType( kType );
		return kType;
	}

	/** Runs an analysis through its CentralController command, approving its parameter dialog. */
	public static ExperimentNode run( final ExperimentNode kParent, final String sCommand, final String sName ) throws Exception
	{
		final int nBefore = children( kParent, sName ).size();
		select( kParent );
		answer( new String[] { "button:OK" } );
		CentralController.class.getMethod( sCommand, new Class[0] ).invoke( null, new Object[0] );
		return child( kParent, sName, nBefore + 1 );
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

	public static String name( final ExperimentNode kNode )
	{
		return ( (ServiceAgent) kNode.getUserObject() ).getName();
	}

	/** Waits for the nth child whose name starts with sName. */
	public static ExperimentNode child( final ExperimentNode kParent, final String sName, final int nCount ) throws Exception
	{
		waitFor( new Condition() { public boolean holds() { return children( kParent, sName ).size() >= nCount; } } );
		return (ExperimentNode) children( kParent, sName ).get( nCount - 1 );
	}

	/** Selects the node in the experiment tree and gives the tree the focus, as a click on it does. */
	public static void select( final ExperimentNode kNode ) throws Exception
	{
		onEventThread( new Runnable() { public void run()
		{
			CentralController.getNavigator().getTreeView().setSelectionPath( new TreePath( kNode.getPath() ) );
			CentralController.setNavigatorSelected( true );
		} } );
		waitFor( new Condition() { public boolean holds() { return CentralController.getNavigator().getSelectedNode() == kNode; } } );
	}

	/**
	 * Waits until the node is selected, as the program leaves a node it has just added, and its row
	 * is laid out, and returns the width of its row in the experiment tree and the width its
	 * renderer asks for.
	 */
	public static int[] rowAndNameWidths( final ExperimentNode kNode ) throws Exception
	{
		waitFor( new Condition() { public boolean holds() { return CentralController.getNavigator().getSelectedNode() == kNode
			&& CentralController.getNavigator().getTreeView().getPathBounds( new TreePath( kNode.getPath() ) ) != null; } } );
		final int[] anWidths = new int[2];
		onEventThread( new Runnable() { public void run()
		{
			final JTree kTree = CentralController.getNavigator().getTreeView();
			anWidths[0] = kTree.getPathBounds( new TreePath( kNode.getPath() ) ).width;
			anWidths[1] = kTree.getCellRenderer().getTreeCellRendererComponent( kTree, kNode, false, false, true, 0, false )
				.getPreferredSize().width;
		} } );
		return anWidths;
	}

	/**
	 * Clicks the menu item of the command once it is enabled, as the user does; for a command only
	 * the licensed menus have, an item made from its action as those menus make it.
	 */
	public static void menu( final String sCommand ) throws Exception
	{
		final JMenuItem[] akItem = new JMenuItem[1];
		waitFor( new Condition() { public boolean holds()
		{
			onEventThread( new Runnable() { public void run()
			{
				akItem[0] = item( CentralController.getMainFrame().getJMenuBar(), sCommand );
				if ( akItem[0] == null )
				{
					akItem[0] = new JMenuItem( CentralController.getActionManager().getAction( sCommand ) );
					CentralController.getActionMediator().configureStandardButton( akItem[0] );
				}
			} } );
			return akItem[0].isEnabled();
		} } );
		SwingUtilities.invokeLater( new Runnable() { public void run()
		{
			akItem[0].doClick( 0 );
		} } );
	}

	private static JMenuItem item( final Container kMenu, final String sCommand )
	{
		final Component[] akItems = kMenu instanceof JMenu ? ( (JMenu) kMenu ).getMenuComponents() : kMenu.getComponents();
		for ( int i = 0; i < akItems.length; i++ )
		{
			final JMenuItem kItem = akItems[i] instanceof JMenu ? item( (JMenu) akItems[i], sCommand ) : null;
			if ( kItem != null )
			{
				return kItem;
			}
			final Action kAction = akItems[i] instanceof JMenuItem ? ( (JMenuItem) akItems[i] ).getAction() : null;
			if ( kAction != null && sCommand.equals( kAction.getValue( Action.ACTION_COMMAND_KEY ) ) )
			{
				return (JMenuItem) akItems[i];
			}
		}
		return null;
	}

	/** Selects the window of the component again, as a click on it does, which makes its handlers those of the menus. */
	public static void activate( final Component kComponent ) throws Exception
	{
		onEventThread( new Runnable() { public void run()
		{
			final JInternalFrame kFrame = (JInternalFrame) SwingUtilities.getAncestorOfClass( JInternalFrame.class, kComponent );
			try
			{
				kFrame.setSelected( false );
				kFrame.setSelected( true );
			}
			catch ( PropertyVetoException e )
			{
				throw new IllegalStateException( e.toString() );
			}
		} } );
	}

	/** Waits for the window of the title on the desktop and returns the first component of the class in it. */
	public static Component viewer( final Class kClass, final String sTitle ) throws Exception
	{
		final Component[] akViewer = new Component[1];
		waitFor( new Condition() { public boolean holds()
		{
			final JInternalFrame[] akFrames = frames();
			for ( int i = 0; i < akFrames.length && akViewer[0] == null; i++ )
			{
				akViewer[0] = akFrames[i].isVisible() && akFrames[i].getTitle().equals( sTitle )
					? find( akFrames[i].getContentPane(), kClass, null ) : null;
			}
			return akViewer[0] != null;
		} } );
		Thread.sleep( 500 );
		return akViewer[0];
	}

	public static JInternalFrame[] frames()
	{
		return CentralController.getMainFrame().getJDesktopPane().getAllFrames();
	}

	/** Closes the showing windows with the title, or all but the main frame for null. */
	public static void dispose( final String sTitle )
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

	// ************************************************************************************************
	// Answering the dialogs the jobs open, the way a user would.

	/**
	 * Queues the steps that answer the next dialog that has the first step's target: button:,
	 * radio: or check: and the text of what to click, field: with the label, '=' and the text to
	 * type, filter: and file: for a file chooser, record: and the key under which to record the
	 * dialog's text.
	 */
	public static void answer( final String[] asSteps )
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

	/** The first component of the class (with the text, when given) in the component tree, or null. */
	public static Component find( final Component kComponent, final Class kClass, final String sText )
	{
		final List kAll = findAll( kComponent, kClass );
		for ( int i = 0; i < kAll.size(); i++ )
		{
			final Component kFound = (Component) kAll.get( i );
			if ( sText == null || sText.equals( ( kFound instanceof JLabel ? ( (JLabel) kFound ).getText() : ( (AbstractButton) kFound ).getText() ).trim() ) )
			{
				return kFound;
			}
		}
		return null;
	}

	/** The components of the class in the component tree, in their order. */
	public static List findAll( final Component kComponent, final Class kClass )
	{
		final List kFound = new ArrayList();
		if ( kClass.isInstance( kComponent ) )
		{
			kFound.add( kComponent );
		}
		final Component[] akChildren = kComponent instanceof Container ? ( (Container) kComponent ).getComponents() : new Component[0];
		for ( int i = 0; i < akChildren.length; i++ )
		{
			kFound.addAll( findAll( akChildren[i], kClass ) );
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

	public interface Condition
	{
		boolean holds();
	}

	/** The genes of the gene list, by name, once it is there. */
	public static String geneList( final String sName ) throws Exception
	{
		final TreeSet cGenes = new TreeSet();
		waitFor( new Condition() { public boolean holds()
		{
			final GeneListManager kLists = GeneListUtilities.getGeneListManager();
			for ( Iterator i = kLists.getListIdentifiers().iterator(); i.hasNext(); )
			{
				final GeneList kList = (GeneList) kLists.getList( (ListIdentifier) i.next() );
				for ( Iterator j = kList.getItemIdentifiers().iterator(); kList.getDisplayName().equals( sName ) && j.hasNext(); )
				{
					cGenes.add( GeneUtilities.getDisplayText( ( (GeneItemIdentifier) j.next() ).getGeneItemIdentifier() ) );
				}
			}
			return !cGenes.isEmpty();
		} } );
		return sName + " " + cGenes;
	}

	/** Waits up to a minute for the condition; one that throws does not hold yet. */
	public static void waitFor( final Condition kCondition ) throws Exception
	{
		final long nDeadline = System.currentTimeMillis() + 60 * 1000;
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

	/** The window with the title, once it shows. */
	public static Window showing( final String sTitle ) throws Exception
	{
		final Window[] akFound = new Window[1];
		waitFor( new Condition() { public boolean holds()
		{
			final Window[] akWindows = Window.getWindows();
			for ( int i = 0; i < akWindows.length; i++ )
			{
				if ( akWindows[i].isShowing() && ( akWindows[i] instanceof Frame
					&& sTitle.equals( ( (Frame) akWindows[i] ).getTitle() ) || akWindows[i] instanceof Dialog
					&& sTitle.equals( ( (Dialog) akWindows[i] ).getTitle() ) ) )
				{
					akFound[0] = akWindows[i];
				}
			}
			return akFound[0] != null;
		} } );
		return akFound[0];
	}

	/** Waits until the file exists and has stopped growing. */
	public static void waitForFile( final String sPath ) throws Exception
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

	public static void onEventThread( final Runnable kRunnable ) throws RuntimeException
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
}
