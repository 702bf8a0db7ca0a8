/*
 * Starts and ends the application, and serves as the static hub through which menus, views and
 * background tasks reach the shared objects. initialize() builds them in a fixed order, ending
 * with a repository chain of notification decorator over cache decorator over socket client, and
 * the three navigation controls in the control pane. Most public methods hand the request on to
 * the navigator, a view helper or a manager, and expect initialize() to have succeeded. Swing
 * changes go through runOnEventThread, dialogs through runOffEventThread, and server or repository
 * work onto the worker thread.
 */
package mmc.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

import mmc.categoricals.CategoricalsManager;
import mmc.cdl.Environment;
import mmc.client.ClientSideNativeMethods;
import mmc.client.SocketClient;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.gene.DefaultGeneManager;
import mmc.gene.GeneManager;
import mmc.gene.GeneUtilities;
import mmc.gene.MasterGeneView;
import mmc.gene.NewGeneManager;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneListUtilities;
import mmc.lists.gene.actions.Import;
import mmc.lists.gene.ui.GeneListButtonPanel;
import mmc.lists.gene.ui.GeneListTreeView;
import mmc.repository.DataRepositoryInterface;
import mmc.repository.RepositoryException;
import mmc.ui.annotations.ColumnAnnotationCollection;
import mmc.ui.annotations.ColumnAnnotationViewer;
import mmc.ui.annotations.RowAnnotationViewer;
import mmc.ui.categoricals.CreateVariableDialog;
import mmc.ui.categoricals.ImportVariableDialogue;
import mmc.ui.colouring.ColourManager;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.WindowActivationEvent;
import mmc.ui.help.Help;
import mmc.ui.navigator.DeleteExperimentSubTree;
import mmc.ui.navigator.DisplayTreeMatrixPlot;
import mmc.ui.navigator.DisplayTwoWayTreeMatrixPlot;
import mmc.ui.navigator.ExportData;
import mmc.ui.navigator.GenerateReport;
import mmc.ui.navigator.GenerateScript;
import mmc.ui.navigator.Navigator;
import mmc.ui.navigator.NavigatorAnnotationListener;
import mmc.ui.navigator.RunScript;
import mmc.ui.navigator.ShowAnnotations;
import mmc.ui.navigator.ShowAnovaViewer;
import mmc.ui.navigator.ShowCategoricalManager;
import mmc.ui.navigator.ShowCategoricals;
import mmc.ui.navigator.ShowCentroidPlot;
import mmc.ui.navigator.ShowClassificationTraining;
import mmc.ui.navigator.ShowClusterPlot;
import mmc.ui.navigator.ShowCoefficientPlot;
import mmc.ui.navigator.ShowConfusionMatrix;
import mmc.ui.navigator.ShowCoordinatePlot;
import mmc.ui.navigator.ShowDecisionTreeTrainingResults;
import mmc.ui.navigator.ShowLoadingPlot;
import mmc.ui.navigator.ShowMSEPlot;
import mmc.ui.navigator.ShowMergedSamplesViewer;
import mmc.ui.navigator.ShowParameters;
import mmc.ui.navigator.ShowSLAMView;
import mmc.ui.navigator.ShowSOMView;
import mmc.ui.navigator.ShowScorePlot;
import mmc.ui.navigator.ShowScorePlot3d;
import mmc.ui.navigator.ShowScreePlot;
import mmc.ui.navigator.ShowSummaryStatistics;
import mmc.ui.navigator.ShowTableView;
import mmc.ui.parameters.preprocessing.Outputs;
import mmc.ui.parameters.preprocessing.normalize.NormalizationController;
import mmc.ui.parameters.profile_matching.Profile;
import mmc.ui.preferences.UserPreferences;
import mmc.ui.preferences.UserPreferencesDialog;
import mmc.ui.preferences.genelinker.GeneLinkerUserPreferences;
import mmc.ui.preferences.genelinker.GeneLinkerUserPreferencesView;
import mmc.ui.util.AboutDialog;
import mmc.ui.util.AnnotationManager;
import mmc.ui.util.CutCopyAndPaste;
import mmc.ui.util.DataRepositoryCacheDecorator;
import mmc.ui.util.DataRepositoryNotificationDecorator;
import mmc.ui.util.DataSelectionHelper;
import mmc.ui.util.Dialog;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.InternalFrameActivationSupport;
import mmc.ui.util.SplashScreen;
import mmc.ui.util.WindowsManager;
import mmc.util.ExitWatcher;
import mmc.util.ExitWatcherSupport;
import mmc.util.ExportFileToDecisionSite;
import mmc.util.ExportFileToPathwayAssist;
import mmc.util.GeneralUtilities;
import mmc.util.WorkerThread;

/**
 * The application's controller. <code>initialize()</code> starts the program: the session log,
 * the preferences, the licence check, the worker thread, the main frame with its menus and
 * toolbar, the connection to the analysis server and the views of the control pane. Every other
 * member hands a request on to the object that does the work.
 * <p>
 * The class holds static state only. Before <code>initialize()</code> has created an object its
 * getter answers null, and <code>exit()</code> skips every object that was never created.
 * Members that change Swing components may be called from any thread; the change is made on the
 * event dispatch thread.
 */
public final class CentralController
{
	/**
	 * The session log, relative to the working directory. It is rewritten by every session.
	 */
	private static final String m_ksLogDirectory = "Log";
	/**
	 * The directory also prefixes the broker and repository log paths that
	 * createSystemLevelEnvironment sends to the server. This file is the client's own log, which
	 * getLogWriter opens without appending.
	 */
	private static final String m_ksLogFileName = "GeneLinker.log";

	/**
	 * Preference keys read at start-up, with the values used when a preference file lacks them.
	 */
	private static final String m_ksLicenseFilePreference = "mmc.genelinker.license.file";
	/**
	 * checkLicense keeps the chosen name in m_sLicenseFile, and the licence dialog shows it
	 * resolved against the working directory.
	 */
	private static final String m_ksDefaultLicenseFile = "GeneLinker.lic";
	private static final String m_ksServerHostPreference = "mmc.genelinker.server.host";
	/**
	 * With these defaults, a fresh preference file connects to a server on the same machine.
	 */
	private static final String m_ksDefaultServerHost = "localhost";
	private static final String m_ksServerPortPreference = "mmc.genelinker.server.port";
	/**
	 * An int preference that connectToServer reads with getInt.
	 */
	private static final int m_knDefaultServerPort = 7123;
	private static final String m_ksRepositoryTypePreference = "mmc.genelinker.repository.type";
	/**
	 * setUpClientSession sends this number, wrapped in an mmc.cdl.Integer, as the data repository
	 * identifier. The client only passes it on.
	 */
	private static final int m_knDefaultRepositoryType = 1303;

	/**
	 * The experiments that <code>deleteAtNextSession</code> queued, kept in the preferences so
	 * that the next session still finds them after a crash.
	 */
	private static final String m_ksDeleteAtNextSessionPreference =
		"mmc.genelinker.delete_at_next_session";

	/**
	 * Used when the preference named by the strings file holds no value.
	 */
	private static final int m_knDefaultMaximumGeneIdentifierLength = 127;

	/**
	 * The licence nag waits until the splash screen has gone and then repeats.
	 */
	private static final long m_knNagDelay = 10 * 1000;
	/**
	 * Both values are in milliseconds, as java.util.Timer.schedule expects: the first nag after 10
	 * seconds, then one every 10 minutes.
	 */
	private static final long m_knNagPeriod = 10 * 60 * 1000;

	/**
	 * A licence that ends within this many days is nagged about.
	 */
	private static final long m_knDaysToExpiryWarning = 7;

	/**
	 * The home page and the technical support commands both open this one address.
	 */
	private static final String m_ksVendorWebSite = "http://www.vendor.example";

	/**
	 * The three navigation controls of the control pane.
	 */
	private static final int m_knNavigator = 0;
	/**
	 * setNavigationControlSelected compares these indexes, and treats any value that is neither of
	 * the first two as the gene list navigator.
	 */
	private static final int m_knGeneBrowser = 1;
	private static final int m_knGeneListNavigator = 2;

	/**
	 * The session log and the lock that keeps its lines whole.
	 */
	private static final Object m_kLogLock = new Object();
	/**
	 * Created at first use by getLogWriter and never closed. Every line is flushed as soon as it
	 * is written.
	 */
	private static PrintWriter m_kLogWriter = null;
	/**
	 * SimpleDateFormat is not thread-safe, so it is only used while m_kLogLock is held.
	 */
	private static final SimpleDateFormat m_kLogDateFormat =
		new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" );

	/**
	 * Created with the class, so watchers can register even before initialize() runs. exit() asks
	 * them before anything is shut down.
	 */
	private static final ExitWatcherSupport m_kExitWatcherSupport = new ExitWatcherSupport();

	/**
	 * Objects created by initialize().
	 */
	private static GeneLinkerUserPreferences m_kPreferences = null;
	private static WorkerThread m_kWorkerThread = null;
	private static MDIFrame m_kMainFrame = null;
	private static ActionManager m_kActionManager = null;
	private static ActionMediator m_kActionMediator = null;
	private static WindowsManager m_kWindowsManager = null;
	private static Help m_kHelp = null;
	private static ExperimentManager m_kExperimentManager = null;
	/**
	 * The raw socket client. Views reach server data through m_kDataRepository, which wraps this
	 * client.
	 */
	private static SocketClient m_kClient = null;
	private static Environment m_kSystemLevelEnvironment = null;
	/**
	 * The outermost decorator, returned by getDataRepository. The annotation and experiment
	 * listeners that initialize() registers are added here.
	 */
	private static DataRepositoryNotificationDecorator m_kDataRepository = null;
	private static AnnotationManager m_kAnnotationManager = null;
	private static CategoricalsManager m_kCategoricalsManager = null;
	private static GeneManager m_kGeneManager = null;
	/**
	 * Made at first use by getNewGeneManager over the same decorated repository as m_kGeneManager.
	 */
	private static GeneManager m_kNewGeneManager = null;
	/**
	 * Made at first use by getColourManager, not by initialize().
	 */
	private static ColourManager m_kColourManager = null;
	private static DataSelectionHelper m_kDataSelectionHelper = null;
	private static Navigator m_kNavigator = null;
	private static GeneListTreeView m_kGeneListTreeView = null;
	private static MasterGeneView m_kMasterGeneView = null;
	/**
	 * Set by createControlPane. Until then, setDescriptionText does nothing.
	 */
	private static JEditorPane m_kDescriptionPane = null;
	/**
	 * These three are made at first use by their synchronized callers and then reused.
	 */
	private static CutCopyAndPaste m_kCutCopyAndPaste = null;
	private static AboutDialog m_kAboutDialog = null;
	private static Import m_kGeneListImport = null;

	/**
	 * One of the Freedom states m_kClose, m_kCrippled or m_kExpired, or 0 for a licence that
	 * needs no nag.
	 */
	private static int m_nFreedomState = 0;
	/**
	 * Kept for the licence dialog. String.valueOf there prints null if the check has not run.
	 */
	private static String m_sLicenseFile = null;

	/**
	 * Starts at the navigator, so a reselect before any control was chosen picks the navigator.
	 */
	private static int m_nLastSelectedNavigationControl = m_knNavigator;

	/**
	 * No instances; every member is static.
	 */
	private CentralController()
	{
	}

	// **************************************************************************
	// * LIFE CYCLE

	/**
	 * Starts the program. Each step needs the ones before it: the licence check runs before
	 * anything reads UserVisibleStrings, because the edition it finds picks the strings file; the
	 * frame exists before the experiment manager, whose progress dialog it owns; the repository
	 * exists before the managers and views that read it.
	 *
	 * @throws Exception when a step fails; the caller then calls exit().
	 */
	public static void initialize() throws Exception
	{
		// The first log call also creates the Log directory and replaces the last session's log
		// file.
		logMessage( "GeneLinker session started in " + new File( "" ).getAbsolutePath() );

		// Preferences come first because the licence check, the server settings and the deletion
		// queue all read them.
		m_kPreferences = new GeneLinkerUserPreferences();
		// Every change is written to the preference file at once.
		m_kPreferences.addPropertyChangeListener( m_kPreferences );

		// The result decides the splash and about images, what the licence dialog reports, and
		// whether startLicenseNag schedules anything.
		m_nFreedomState = checkLicense();

		// A load failure is only logged, and start-up goes on.
		loadNativeLibrary();

		m_kWorkerThread = new WorkerThread();

		m_kMainFrame = createMainFrame();

		// The splash is owned by the frame, which is still hidden, and stays up until
		// callerFinished at the end of initialize().
		final SplashScreen kSplash = new SplashScreen( m_kMainFrame, getSplashImage() );
		kSplash.showSplash();

		// The menu bar and toolbar are filled for the edition that Freedom.gold() reports, so the
		// licence check must already have run.
		m_kActionManager = new ActionManager( ActionCreator.createActionArray() );
		m_kActionMediator = new ActionMediator( m_kActionManager );
		// Commands also go to an ActionDispatcher, installed as the mediator's secondary listener.
		m_kActionMediator.setSecondaryActionListener( new ActionDispatcher() );
		m_kActionMediator.populateMenuBar( m_kMainFrame.getJMenuBar(), Freedom.gold() );
		m_kActionMediator.populateToolBar( m_kMainFrame.getJToolBar(), Freedom.gold() );
		// Only the commands that need no selection are enabled here. The rest stay disabled until
		// a view enables them.
		enableGlobalFunctions();

		// findMenu throws IllegalStateException if the filled menu bar has no Window menu, and
		// that ends initialize().
		m_kWindowsManager = new WindowsManager(
			m_kMainFrame.getJDesktopPane(),
			findMenu( m_kMainFrame.getJMenuBar(), "Window" ),
			Icons.m_kMMCLogoIcon );

		// The help library fills the Contents tree on the event thread, so the help browser's trees
		// are built there too.
		try
		{
			SwingUtilities.invokeAndWait( new Runnable()
				{
					public void run()
					{
						m_kHelp = new Help();
					}
				} );
		}
		catch ( Exception e )
		{
			// A failed help build is only logged. showHelp and showHelpContents catch
			// RuntimeException and report in the status bar instead.
			logStackTrace( e );
		}

		// Must exist before connectToServer, which gives its call-back object to the SocketClient
		// and then hands it the client.
		m_kExperimentManager = new ExperimentManager();

		// A connection failure leaves initialize() as an Exception, and the caller then calls
		// exit().
		connectToServer();

		// Requests go through the notification decorator, then the cache decorator, then the
		// socket client. Everything built below uses only the outer layer.
		final DataRepositoryCacheDecorator kCache = new DataRepositoryCacheDecorator();
		kCache.setDataRepository( m_kClient );
		final DataRepositoryNotificationDecorator kNotification =
			new DataRepositoryNotificationDecorator();
		kNotification.setDataRepository( kCache );
		m_kDataRepository = kNotification;

		// Before the navigator reads the experiment tree, so that no deleted experiment shows.
		deleteExperimentsQueuedForThisSession();

		// The three managers share the one decorated repository built above.
		m_kAnnotationManager = new AnnotationManager( m_kDataRepository );
		m_kCategoricalsManager = new CategoricalsManager( m_kDataRepository );
		m_kGeneManager = new DefaultGeneManager( m_kDataRepository );

		// One selection helper is registered with both gene views below, and
		// getDataSelectionListener hands out the same object.
		m_kDataSelectionHelper = new DataSelectionHelper();

		final Navigator kNavigator = new Navigator( m_kDataRepository );
		// Focus on any of the three controls selects it, and through setNavigationControlSelected
		// deselects the other two.
		kNavigator.addFocusListener( new FocusAdapter()
			{
				public void focusGained( FocusEvent kEvent )
				{
					setNavigatorSelected( true );
				}
			} );
		// Annotation changes reported by the notification decorator are passed to the navigator's
		// tree view through this listener.
		kNotification.addAnnotationListener(
			new NavigatorAnnotationListener( kNavigator.getTreeView() ) );
		m_kNavigator = kNavigator;

		final GeneListTreeView kGeneListTreeView = new GeneListTreeView();
		kGeneListTreeView.addFocusListener( new FocusAdapter()
			{
				public void focusGained( FocusEvent kEvent )
				{
					setGeneListNavigatorSelected( true );
				}
			} );
		kGeneListTreeView.addDataSelectionListener( m_kDataSelectionHelper );
		m_kGeneListTreeView = kGeneListTreeView;

		// Built from every gene identifier in the repository at start-up. Later changes reach it
		// because it listens for annotations and experiments.
		final MasterGeneView kMasterGeneView =
			new MasterGeneView( m_kGeneManager.getAllGeneIdentifiers() );
		kMasterGeneView.addDataSelectionListener( m_kDataSelectionHelper );
		kNotification.addAnnotationListener( kMasterGeneView );
		kNotification.addExperimentListener( kMasterGeneView );
		m_kMasterGeneView = kMasterGeneView;

		// The control pane lays out the navigator, the gene list view and the master gene view, so
		// it can only be built once all three exist.
		m_kMainFrame.setControlPane( createControlPane() );

		m_kMainFrame.setVisible( true );
		// Selecting the navigator after the frame is shown makes it the active control from the
		// start. Off the event thread, the change is queued.
		setNavigatorSelected( true );
		kSplash.callerFinished();

		// The nag uses the main frame as its owner, so it starts last, after the frame is visible.
		startLicenseNag();

		logMessage( "GeneLinker started." );
	}

	/**
	 * Ends the program, unless an exit watcher objects. Objects a failed start never created are
	 * skipped. Called on the event dispatch thread, the work moves to its own thread, because
	 * the watchers and the dialogs they show wait for the user.
	 */
	public static void exit()
	{
		// exit() runs again on a new thread named Exit, and the event thread returns at once so it
		// can keep serving the watchers' dialogs.
		if ( SwingUtilities.isEventDispatchThread() )
		{
			new Thread( new Runnable()
				{
					public void run()
					{
						exit();
					}
				}, "Exit" ).start();
			return;
		}

		// Any watcher can veto the exit, and everything then keeps running.
		if ( !m_kExitWatcherSupport.checkWatchers() )
		{
			logMessage( "Exit cancelled." );
			return;
		}

		if ( m_kPreferences != null )
		{
			// Preferences are written before the server is told, so they are saved whatever the
			// server call does.
			m_kPreferences.flush();
		}

		if ( m_kClient != null )
		{
			try
			{
				m_kClient.exit();
			}
			catch ( Throwable t )
			{
				// Any Throwable from the server is swallowed, so the process still exits.
				logMessage( "The analysis server did not acknowledge the exit." );
			}
		}

		logMessage( "GeneLinker session ended." );
		System.exit( 0 );
	}

	public static void addExitWatcher( final ExitWatcher kWatcher )
	{
		m_kExitWatcherSupport.addWatcher( kWatcher );
	}

	public static void removeExitWatcher( final ExitWatcher kWatcher )
	{
		m_kExitWatcherSupport.removeWatcher( kWatcher );
	}

	/**
	 * Queues an experiment that is still in use this session, for example by an open plot, for
	 * deletion when the next session starts.
	 *
	 * @param nExperimentIdentifier the experiment to delete.
	 */
	public static void deleteAtNextSession( final int nExperimentIdentifier )
	{
		// The field is read once into a local, so the null check and the lock use the same object.
		final UserPreferences kPreferences = m_kPreferences;
		if ( kPreferences == null )
		{
			logMessage( "No preferences to queue experiment " + nExperimentIdentifier + " for deletion." );
			return;
		}

		// Locking the preferences makes the read, append and write one step against
		// deleteExperimentsQueuedForThisSession, which locks the same object. For example, the
		// queue [4, 9] plus 12 becomes [4, 9, 12]. Duplicates are kept.
		synchronized ( kPreferences )
		{
			final int[] anQueued = kPreferences.getIntArray(
				m_ksDeleteAtNextSessionPreference, new int[0] );
			final int[] anNewQueue = new int[ anQueued.length + 1 ];
			System.arraycopy( anQueued, 0, anNewQueue, 0, anQueued.length );
			anNewQueue[ anQueued.length ] = nExperimentIdentifier;
			kPreferences.setIntArray( m_ksDeleteAtNextSessionPreference, anNewQueue );
		}
		logMessage( "Experiment " + nExperimentIdentifier + " will be deleted at the next session." );
	}

	/**
	 * Sends the session settings to the analysis server again, as the client does after the
	 * server reported an error.
	 */
	public static void resetClient()
	{
		// Before the connection or the worker thread exists, there is no session to reset.
		if ( m_kClient == null || m_kWorkerThread == null )
		{
			return;
		}

		// The server calls run on the worker thread, so the calling thread does not wait on the
		// socket.
		m_kWorkerThread.execute( new Runnable()
			{
				public void run()
				{
					logMessage( "Resetting the analysis server session." );
					setUpClientSession();
				}
			} );
	}

	// **************************************************************************
	// * LOGGING

	/**
	 * Appends a time-stamped line to the session log. Never throws.
	 */
	public static void logMessage( final String sMessage )
	{
		// The lock keeps lines from different threads apart and guards the writer, which is
		// created at first use, and the shared date format.
		synchronized ( m_kLogLock )
		{
			try
			{
				final PrintWriter kWriter = getLogWriter();
				// Each line is the timestamp, the thread name in brackets, then the message. A
				// null message prints as the word null.
				kWriter.println( m_kLogDateFormat.format( new Date() ) + " ["
					+ Thread.currentThread().getName() + "] " + sMessage );
				kWriter.flush();
			}
			catch ( Throwable t )
			{
				// Logging must never disturb its caller.
			}
		}
	}

	/**
	 * Appends one line per message.
	 */
	public static void logMessage( final String[] asMessages )
	{
		if ( asMessages == null )
		{
			// A null array logs the single word null, through the String overload.
			logMessage( (String) null );
			return;
		}

		// Holding the lock over the loop keeps the lines together. The nested logMessage calls
		// take the same monitor again, which Java allows.
		synchronized ( m_kLogLock )
		{
			for ( int i = 0; i < asMessages.length; i++ )
			{
				logMessage( asMessages[ i ] );
			}
		}
	}

	/**
	 * Appends the stack trace to the session log. Never throws.
	 */
	public static void logStackTrace( final Throwable kThrowable )
	{
		synchronized ( m_kLogLock )
		{
			try
			{
				final PrintWriter kWriter = getLogWriter();
				// A null throwable logs the word null instead of failing.
				if ( kThrowable == null )
				{
					kWriter.println( "null" );
				}
				else
				{
					kThrowable.printStackTrace( kWriter );
				}
				kWriter.flush();
			}
			catch ( Throwable t )
			{
				// Logging must never disturb its caller.
			}
		}
	}

	// **************************************************************************
	// * STATUS BAR, PROGRESS, THROBBER, WAIT STATE, DESCRIPTION

	public static void setStatusMessage( final String sMessage )
	{
		setStatusMessage( sMessage, false );
	}

	public static void setStatusMessage( final String sMessage, final boolean bHighlighted )
	{
		// The null check is inside the Runnable, so calls made before the main frame exists are
		// dropped on the event thread.
		runOnEventThread( new Runnable()
			{
				public void run()
				{
					if ( m_kMainFrame != null )
					{
						m_kMainFrame.setStatusMessage( sMessage, bHighlighted );
					}
				}
			} );
	}

	public static void setProgressValue( final int nValue )
	{
		runOnEventThread( new Runnable()
			{
				public void run()
				{
					if ( m_kMainFrame != null )
					{
						m_kMainFrame.setProgressValue( nValue );
					}
				}
			} );
	}

	public static void setThrobbing( final boolean bThrobbing )
	{
		runOnEventThread( new Runnable()
			{
				public void run()
				{
					if ( m_kMainFrame != null )
					{
						m_kMainFrame.setThrobbing( bThrobbing );
					}
				}
			} );
	}

	public static void setThrobbingForServerJob( final boolean bThrobbing )
	{
		runOnEventThread( new Runnable()
			{
				public void run()
				{
					if ( m_kMainFrame != null )
					{
						m_kMainFrame.setThrobbingForServerJob( bThrobbing );
					}
				}
			} );
	}

	/**
	 * While the application waits, the main frame ignores the mouse and shows the wait cursor.
	 */
	public static void setApplicationWaiting( final boolean bWaiting )
	{
		runOnEventThread( new Runnable()
			{
				public void run()
				{
					if ( m_kMainFrame == null )
					{
						return;
					}

					// No count of waits is kept, so one false undoes any number of earlier trues.
					// Callers must pair them.
					if ( bWaiting )
					{
						GeneralUtilities.lockFrame( m_kMainFrame );
						m_kMainFrame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
					}
					else
					{
						GeneralUtilities.unlockFrame( m_kMainFrame );
						m_kMainFrame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
					}
				}
			} );
	}

	/**
	 * Shows an HTML fragment, without its html element, in the description pane; "" clears it.
	 */
	public static void setDescriptionText( final String sHtmlFragment )
	{
		runOnEventThread( new Runnable()
			{
				public void run()
				{
					if ( m_kDescriptionPane != null )
					{
						// The fragment is wrapped in html and body elements, and null is treated
						// like an empty fragment.
						m_kDescriptionPane.setText( "<html><body>"
							+ ( sHtmlFragment == null ? "" : sHtmlFragment ) + "</body></html>" );
						// The caret moves to 0 so a long description shows from its start, not
						// where the last text left the caret.
						m_kDescriptionPane.setCaretPosition( 0 );
					}
				}
			} );
	}

	// **************************************************************************
	// * ACCESSORS

	public static MDIFrame getMainFrame()
	{
		// Like the other plain getters here, this returns null until initialize() has reached the
		// step that sets the field.
		return m_kMainFrame;
	}

	public static UserPreferences getUserPreferences()
	{
		return m_kPreferences;
	}

	public static WorkerThread getWorkerThread()
	{
		return m_kWorkerThread;
	}

	public static DataRepositoryInterface getDataRepository()
	{
		return m_kDataRepository;
	}

	public static Environment getSystemLevelEnvironment()
	{
		return m_kSystemLevelEnvironment;
	}

	public static ExperimentManager getExperimentManager()
	{
		return m_kExperimentManager;
	}

	public static Navigator getNavigator()
	{
		return m_kNavigator;
	}

	public static WindowsManager getWindowsManager()
	{
		return m_kWindowsManager;
	}

	public static ActionManager getActionManager()
	{
		return m_kActionManager;
	}

	public static ActionMediator getActionMediator()
	{
		return m_kActionMediator;
	}

	public static AnnotationManager getAnnotationManager()
	{
		return m_kAnnotationManager;
	}

	public static CategoricalsManager getCategoricalsManager()
	{
		return m_kCategoricalsManager;
	}

	/**
	 * The colour manager is made at its first use, because it needs the gene list manager that
	 * the gene list view registers at start-up.
	 */
	public static synchronized ColourManager getColourManager()
	{
		// Returns null while the gene list view is missing, and later calls try again. Once made,
		// the same manager is always returned.
		if ( m_kColourManager == null && m_kGeneListTreeView != null )
		{
			m_kColourManager = new ColourManager();
		}
		return m_kColourManager;
	}

	public static GeneManager getGeneManager()
	{
		return m_kGeneManager;
	}

	public static synchronized GeneManager getNewGeneManager()
	{
		// Made at the first call after the repository exists, then reused. The method is
		// synchronized so two threads cannot make two managers.
		if ( m_kNewGeneManager == null && m_kDataRepository != null )
		{
			m_kNewGeneManager = new NewGeneManager( m_kDataRepository );
		}
		return m_kNewGeneManager;
	}

	public static MasterGeneView getMasterGeneView()
	{
		return m_kMasterGeneView;
	}

	public static GeneListTreeView getGeneListTreeView()
	{
		return m_kGeneListTreeView;
	}

	public static DataSelectionListener getDataSelectionListener()
	{
		return m_kDataSelectionHelper;
	}

	/**
	 * The length to which imported gene identifiers are cut. The strings file names the
	 * preference that holds it.
	 */
	public static int getMaximumGeneIdentifierLength()
	{
		if ( m_kPreferences == null )
		{
			return m_knDefaultMaximumGeneIdentifierLength;
		}
		// The preference key comes from UserVisibleStrings. When no value is stored, 127 is
		// returned.
		return m_kPreferences.getInt( UserVisibleStrings.g_ksMaximumLabelLengthPreference,
			m_knDefaultMaximumGeneIdentifierLength );
	}

	/**
	 * @return the expiry date of a timed licence, or null when the licence does not expire.
	 */
	public static String getFreedomTime()
	{
		if ( Freedom.m_bTimed )
		{
			return Freedom.m_sExpiryDate;
		}
		return null;
	}

	public static boolean isDecisionSiteLocationDefined()
	{
		if ( m_kPreferences == null )
		{
			return false;
		}
		final String sLocation = m_kPreferences.get( "mmc.genelinker.decisionsite.location" );
		// Because of the trim, a value made only of blanks counts as undefined.
		return sLocation != null && sLocation.trim().length() > 0;
	}

	// **************************************************************************
	// * ACTIONS

	public static void setActionHandler( final String sCommand, final ActionListener kHandler )
	{
		// Both action methods need the action manager that initialize() creates.
		m_kActionManager.setActionHandler( sCommand, kHandler );
	}

	public static void enableFunction( final String sCommand, final boolean bEnabled )
	{
		m_kActionManager.setEnabled( sCommand, bEnabled );
	}

	// **************************************************************************
	// * WINDOWS AND NAVIGATION CONTROLS

	public static JInternalFrame addWindow( final Icon kIcon, final String sTitle,
		final Component kComponent )
	{
		return m_kWindowsManager.addWindow( kIcon, sTitle, kComponent );
	}

	/**
	 * @param sSizePreference the preference under which the frame's size is kept.
	 */
	public static JInternalFrame addWindow( final Icon kIcon, final String sTitle,
		final Component kComponent, final String sSizePreference )
	{
		return m_kWindowsManager.addWindow( kIcon, sTitle, kComponent, sSizePreference );
	}

	/**
	 * Selecting one navigation control deselects the other two.
	 */
	public static void setNavigatorSelected( final boolean bSelected )
	{
		setNavigationControlSelected( m_knNavigator, bSelected );
	}

	public static void setGeneBrowserSelected( final boolean bSelected )
	{
		setNavigationControlSelected( m_knGeneBrowser, bSelected );
	}

	public static void setGeneListNavigatorSelected( final boolean bSelected )
	{
		setNavigationControlSelected( m_knGeneListNavigator, bSelected );
	}

	/**
	 * Selects again the navigation control that was selected last, for example when the last
	 * internal frame has closed.
	 */
	public static void reselectMostRecentlySelectedNavigationControl()
	{
		// Turns the remembered control back on, which through setNavigationControlSelected
		// deselects the other two.
		setNavigationControlSelected( m_nLastSelectedNavigationControl, true );
	}

	public static void repaintNavigator()
	{
		// This method and the experiment and view methods below need the navigator built by
		// initialize().
		m_kNavigator.repaintNavigator();
	}

	public static synchronized void addCutCopyAndPastePopups( final JTextComponent kTextComponent )
	{
		// Made at first use because it needs the action mediator and manager. One instance serves
		// every text component.
		if ( m_kCutCopyAndPaste == null )
		{
			m_kCutCopyAndPaste = new CutCopyAndPaste( m_kActionMediator, m_kActionManager );
		}
		m_kCutCopyAndPaste.addPopup( kTextComponent );
	}

	// **************************************************************************
	// * EXPERIMENTS

	public static void addAnovaExperiment()
	{
		// Each add method here only forwards to the navigator, except the normalization one.
		m_kNavigator.addAnovaExperiment();
	}

	public static void addAprioriExperiment()
	{
		m_kNavigator.addAprioriExperiment();
	}

	public static void addClassifyExperiment()
	{
		m_kNavigator.addClassifyExperiment();
	}

	public static void addDecisionTreeExperiment()
	{
		m_kNavigator.addDecisionTreeExperiment();
	}

	public static void addDiscretizationExperiment()
	{
		m_kNavigator.addDiscretizationExperiment();
	}

	public static void addFilteringExperiment()
	{
		m_kNavigator.addFilteringExperiment();
	}

	public static void addHierarchicalClusteringExperiment()
	{
		m_kNavigator.addHierarchicalClusteringExperiment();
	}

	public static void addIBISExperiment()
	{
		m_kNavigator.addIBISExperiment();
	}

	public static void addMissingValueEstimationExperiment()
	{
		m_kNavigator.addMissingValueEstimationExperiment();
	}

	public static void addNormalizationExperiment()
	{
		// Normalization is added through a new NormalizationController each time, not through the
		// navigator.
		new NormalizationController().addExperiment();
	}

	public static void addPartitionalClusteringExperiment()
	{
		m_kNavigator.addPartitionalClusteringExperiment();
	}

	public static void addPerlScriptExperiment()
	{
		m_kNavigator.addPerlScriptExperiment();
	}

	public static void addPrincipalComponentsExperiment()
	{
		m_kNavigator.addPrincipalComponentsExperiment();
	}

	public static void addProfileMatchingExperiment( final Profile kProfile )
	{
		// Unlike the other add methods, the profile to match comes from the caller.
		m_kNavigator.addProfileMatchingExperiment( kProfile );
	}

	public static void addSLAMExperiment()
	{
		m_kNavigator.addSLAMExperiment();
	}

	public static void addSVMExperiment()
	{
		m_kNavigator.addSVMExperiment();
	}

	public static void addSelfOrganizingMapExperiment()
	{
		m_kNavigator.addSelfOrganizingMapExperiment();
	}

	public static void addTrainClassifierExperiment()
	{
		m_kNavigator.addTrainClassifierExperiment();
	}

	public static void addTrainSVMExperiment()
	{
		m_kNavigator.addTrainSVMExperiment();
	}

	public static void addValueRemovalExperiment()
	{
		m_kNavigator.addValueRemovalExperiment();
	}

	public static void createIBISClassifier()
	{
		m_kNavigator.createIBISClassifier();
	}

	public static void mergeSamples()
	{
		m_kNavigator.mergeSamples();
	}

	public static void removeSamples()
	{
		m_kNavigator.removeSamples();
	}

	public static void deleteExperiment()
	{
		// Deletion goes through DeleteExperimentSubTree, which is given the navigator.
		DeleteExperimentSubTree.deleteExperiment( m_kNavigator );
	}

	public static void renameExperiment()
	{
		m_kNavigator.renameSelectedExperimentSubTree();
	}

	// **************************************************************************
	// * VIEWS

	public static void showAnovaViewer()
	{
		// Each show method below passes the navigator to a static display helper.
		ShowAnovaViewer.display( m_kNavigator );
	}

	public static void showCentroidPlot()
	{
		ShowCentroidPlot.display( m_kNavigator );
	}

	public static void showClassificationTrainingViewer()
	{
		ShowClassificationTraining.display( m_kNavigator );
	}

	public static void showClusterPlot()
	{
		ShowClusterPlot.display( m_kNavigator );
	}

	public static void showCoefficientPlot()
	{
		ShowCoefficientPlot.display( m_kNavigator );
	}

	public static void showCoordinatePlot()
	{
		ShowCoordinatePlot.display( m_kNavigator );
	}

	public static void showDecisionTree()
	{
		ShowDecisionTreeTrainingResults.display( m_kNavigator );
	}

	public static void showLoadingPlot()
	{
		ShowLoadingPlot.display( m_kNavigator );
	}

	public static void showMSEPlot()
	{
		ShowMSEPlot.display( m_kNavigator );
	}

	public static void showMergedSamples()
	{
		ShowMergedSamplesViewer.display( m_kNavigator );
	}

	public static void showParameters()
	{
		ShowParameters.display( m_kNavigator );
	}

	public static void showSLAMViewer()
	{
		ShowSLAMView.display( m_kNavigator );
	}

	public static void showSOMView()
	{
		ShowSOMView.display( m_kNavigator );
	}

	public static void showScorePlot()
	{
		// The flag selects the normalized variant. showNormalizedScorePlot and the 3-D pair below
		// use it the same way.
		ShowScorePlot.display( m_kNavigator, false );
	}

	public static void showNormalizedScorePlot()
	{
		ShowScorePlot.display( m_kNavigator, true );
	}

	public static void showScorePlot3d()
	{
		ShowScorePlot3d.display( m_kNavigator, false );
	}

	public static void showNormalizedScorePlot3d()
	{
		ShowScorePlot3d.display( m_kNavigator, true );
	}

	public static void showScreePlot()
	{
		ShowScreePlot.display( m_kNavigator );
	}

	public static void showSummaryStatistics()
	{
		ShowSummaryStatistics.display( m_kNavigator );
	}

	public static void showTableView()
	{
		ShowTableView.display( m_kNavigator );
	}

	public static void displayDeviationTableView()
	{
		// Uses the same helper as showTableView, through its deviations entry point.
		ShowTableView.displayDeviations( m_kNavigator );
	}

	public static void displayColorMatrixPlot()
	{
		m_kNavigator.displayColorMatrixPlot();
	}

	public static void displayStandardDeviationColourMatrixPlot()
	{
		m_kNavigator.displayStandardDeviationColourMatrixPlot();
	}

	public static void displayDendrogramPlot()
	{
		// The two tree-matrix plots use a new helper object for each call, not a static method.
		new DisplayTreeMatrixPlot().display( m_kNavigator );
	}

	public static void displayTwoWayTreeMatrixPlot()
	{
		new DisplayTwoWayTreeMatrixPlot().display( m_kNavigator );
	}

	public static void displayColourManager()
	{
		// Goes through getColourManager, so the manager is made on first use.
		getColourManager().displayColourManager();
	}

	/**
	 * @param kPredicted may be null.
	 */
	public static void showConfusionMatrix( final CDLCategoryObservationCollection kObserved,
		final CDLCategoryObservationCollection kPredicted, final int nExperimentFamilyIdentifier,
		final int nExperimentIdentifier )
	{
		// Unlike the other views, this one gets its data from the caller, not from the navigator.
		ShowConfusionMatrix.display( kObserved, kPredicted, nExperimentFamilyIdentifier,
			nExperimentIdentifier );
	}

	// **************************************************************************
	// * ANNOTATIONS, GENES, VARIABLES

	public static void showExperimentAnnotations()
	{
		ShowAnnotations.display( m_kNavigator );
	}

	/**
	 * Opens the annotations of one gene in a window.
	 */
	public static void showGeneAnnotations( final GeneItemIdentifier kGene )
	{
		// The wait state is set here on the calling thread. openAnnotationWindow clears it once
		// the window is up, after the worker thread has fetched the data.
		setApplicationWaiting( true );
		m_kWorkerThread.execute( new Runnable()
			{
				public void run()
				{
					showGeneAnnotationsNow( kGene );
				}
			} );
	}

	/**
	 * Opens the annotations of the gene in the given column of a table.
	 */
	public static void showGeneAnnotations( final int nTableIdentifier, final int nColumnIndex )
	{
		setApplicationWaiting( true );
		m_kWorkerThread.execute( new Runnable()
			{
				public void run()
				{
					// The column index picks from the table's genes in order, so column 2 is the
					// third identifier returned for that table.
					showGeneAnnotationsNow(
						m_kGeneManager.getAllGeneIdentifiersForTable( nTableIdentifier )[ nColumnIndex ] );
				}
			} );
	}

	/**
	 * Opens the annotations of one sample, a row of a table, in a window.
	 */
	public static void showRowAnnotations( final int nTableIdentifier, final int nRowIndex )
	{
		setApplicationWaiting( true );
		m_kWorkerThread.execute( new Runnable()
			{
				public void run()
				{
					final RowAnnotationViewer kViewer = new RowAnnotationViewer();
					// Row annotations are fetched on the worker thread, and openAnnotationWindow
					// moves the window work back to the event thread.
					kViewer.setAnnotationCollection(
						m_kAnnotationManager.getRowAnnotations( nTableIdentifier, nRowIndex ) );
					openAnnotationWindow( "Sample Annotations", kViewer, kViewer );
				}
			} );
	}

	public static void lookupGene( final GeneItemIdentifier kGene )
	{
		GeneUtilities.lookupGene( kGene );
	}

	public static void lookupGenes( final String sTitle, final GeneItemIdentifier[] akGenes )
	{
		GeneUtilities.lookupGenes( sTitle, akGenes );
	}

	/**
	 * Looks up the genes in the given columns of a table.
	 */
	public static void lookupGenes( final String sTitle, final int nTableIdentifier,
		final int[] anColumnIndexes )
	{
		// Runs on the worker thread because the table's genes are read from the repository. Unlike
		// showGeneAnnotations, it sets no wait state.
		m_kWorkerThread.execute( new Runnable()
			{
				public void run()
				{
					final GeneItemIdentifier[] akTableGenes =
						m_kGeneManager.getAllGeneIdentifiersForTable( nTableIdentifier );
					final GeneItemIdentifier[] akGenes = new GeneItemIdentifier[ anColumnIndexes.length ];
					for ( int i = 0; i < anColumnIndexes.length; i++ )
					{
						// Each index selects one of the table's genes. Columns {0, 3} give the
						// first and fourth genes, in that order.
						akGenes[ i ] = akTableGenes[ anColumnIndexes[ i ] ];
					}
					GeneUtilities.lookupGenes( sTitle, akGenes );
				}
			} );
	}

	/**
	 * Opens the create-variable dialog on the worker thread: its confirmation dialog waits on
	 * the thread that shows it.
	 */
	public static void createVariable()
	{
		m_kWorkerThread.execute( new Runnable()
			{
				public void run()
				{
					new CreateVariableDialog( m_kNavigator );
				}
			} );
	}

	/**
	 * Opens the import-variables dialog on the worker thread, as createVariable does.
	 */
	public static void importVariables()
	{
		m_kWorkerThread.execute( new Runnable()
			{
				public void run()
				{
					new ImportVariableDialogue( m_kNavigator );
				}
			} );
	}

	public static void manageVariables()
	{
		ShowCategoricalManager.display( m_kNavigator );
	}

	public static void showVariables()
	{
		ShowCategoricals.display( m_kNavigator );
	}

	public static synchronized void importGeneList()
	{
		if ( m_kGeneListImport == null )
		{
			// Made once with the gene list manager. Each call fires it as if the import_gene_list
			// command had been chosen, with the main frame as source.
			m_kGeneListImport = new Import( m_kMainFrame, GeneListUtilities.getGeneListManager() );
		}
		m_kGeneListImport.actionPerformed(
			new ActionEvent( m_kMainFrame, ActionEvent.ACTION_PERFORMED, "import_gene_list" ) );
	}

	// **************************************************************************
	// * EXPORT, REPORT, SCRIPT

	public static void exportData()
	{
		ExportData.export( m_kNavigator );
	}

	public static void exportMergeSampleDeviations()
	{
		// Exports the deviation output table of merged samples, named by the numeric value of its
		// Outputs constant.
		ExportData.exportExtendedOutput( m_kNavigator, Outputs.e_kDeviationOutputTable.getValue() );
	}

	public static void exportFileToDecisionSite()
	{
		ExportFileToDecisionSite.export();
	}

	public static void exportFileToPathwayAssist()
	{
		ExportFileToPathwayAssist.export();
	}

	public static void generateReport()
	{
		// generateReport passes true and generateWorkflowReport false. The two script methods
		// below use their flag the same way.
		GenerateReport.generateReport( m_kNavigator, true );
	}

	public static void generateWorkflowReport()
	{
		GenerateReport.generateReport( m_kNavigator, false );
	}

	public static void generateScript()
	{
		GenerateScript.generateScript( m_kNavigator, true );
	}

	public static void generateWorkflowScript()
	{
		GenerateScript.generateScript( m_kNavigator, false );
	}

	public static void runScript()
	{
		RunScript.runScript( m_kNavigator );
	}

	public static void runMetaScript()
	{
		RunScript.runMetaScript( m_kNavigator );
	}

	// **************************************************************************
	// * DIALOGS, HELP, BROWSER, LICENCE

	/**
	 * Shows an error message and waits until the user has read it. On the event dispatch thread
	 * the dialog is shown from its own thread and the caller does not wait.
	 */
	public static void showErrorDialog( final String sMessage )
	{
		// A null message becomes an empty string, so the array form always gets one element.
		showErrorDialog( new String[] { sMessage == null ? "" : sMessage } );
	}

	public static void showErrorDialog( final String[] asMessages )
	{
		// The messages are logged before the dialog shows, so they reach the log whether or not
		// the user reads them.
		logMessage( asMessages );
		runOffEventThread( new Runnable()
			{
				public void run()
				{
					Dialog.showErrorDialog( getDialogParent(), UserVisibleStrings.g_ksApplicationName,
						asMessages );
				}
			} );
	}

	/**
	 * Shows lines of information and waits until the user has read them. On the event dispatch
	 * thread the dialog is shown from its own thread and the caller does not wait.
	 */
	public static void showDialog( final String[] asLines, final String sTitle )
	{
		// One label for each line in a one-column grid. Three lines give a grid of 3 rows by 1
		// column.
		final JPanel kPanel = new JPanel( new GridLayout( asLines.length, 1 ) );
		for ( int i = 0; i < asLines.length; i++ )
		{
			kPanel.add( new JLabel( asLines[ i ] ) );
		}
		showDialog( kPanel, sTitle );
	}

	/**
	 * Shows the component beside the information icon, as {@link #showDialog(String[], String)}
	 * shows its lines.
	 */
	private static void showDialog( final JComponent kContent, final String sTitle )
	{
		runOffEventThread( new Runnable()
			{
				public void run()
				{
					Dialog.showDialogUsingSpecifiedIcon( getDialogParent(), kContent, sTitle,
						"OptionPane.informationIcon" );
				}
			} );
	}

	public static synchronized void showAboutDialog()
	{
		// Made once and reused. Its image depends on the licence state found at start-up.
		if ( m_kAboutDialog == null )
		{
			m_kAboutDialog = new AboutDialog( m_kMainFrame, getAboutImage() );
		}
		m_kAboutDialog.showAboutDialog();
	}

	public static void showUserPreferences()
	{
		// The dialog works directly on the session's preferences object.
		final UserPreferencesDialog kDialog = new UserPreferencesDialog( m_kMainFrame,
			new GeneLinkerUserPreferencesView( m_kPreferences ) );
		kDialog.pack();
		kDialog.setLocation( GeneralUtilities.getLocationForCenteredOnScreen( kDialog ) );
		kDialog.setVisible( true );
	}

	/**
	 * Shows the help topic of the component that has the focus.
	 */
	public static void showHelp( final Component kComponent )
	{
		try
		{
			// A RuntimeException from the help system only produces a status message and a log
			// entry.
			m_kHelp.showContextSensitiveHelp( kComponent );
		}
		catch ( RuntimeException e )
		{
			logStackTrace( e );
			setStatusMessage( "Help is not available." );
		}
	}

	public static void showHelpContents()
	{
		try
		{
			m_kHelp.showHelpContents();
		}
		catch ( RuntimeException e )
		{
			logStackTrace( e );
			setStatusMessage( "Help is not available." );
		}
	}

	/**
	 * Opens the printable help, helpfiles/GeneLinker.pdf on the class path, in the PDF viewer.
	 */
	public static void showHelpFileInPdfFormat()
	{
		// The resource is looked up on the system class path. Anything but a file URL is refused,
		// because new File(URI) below accepts only file URIs, so a PDF inside a jar gets the
		// no-PDF message.
		final URL kPdf = ClassLoader.getSystemResource( "helpfiles/GeneLinker.pdf" );
		if ( kPdf == null || !"file".equals( kPdf.getProtocol() ) )
		{
			showDialog( new String[] { UserVisibleStrings.g_ksNoPdfFileMessage },
				UserVisibleStrings.g_ksApplicationName );
			return;
		}

		boolean bShown;
		try
		{
			// Going through URI decodes escapes such as %20, so the viewer gets a plain file
			// system path.
			bShown = ClientSideNativeMethods.showHelpFileInPdfViewer(
				new File( new URI( kPdf.toString() ) ).getAbsolutePath() );
		}
		catch ( Throwable t )
		{
			// Catching Throwable also covers errors such as UnsatisfiedLinkError from the native
			// call. Either way the user gets the unable-to-launch message.
			logStackTrace( t );
			bShown = false;
		}

		if ( !bShown )
		{
			showDialog( new String[] { UserVisibleStrings.g_ksUnableToLaunchPdfFileMessage },
				UserVisibleStrings.g_ksApplicationName );
		}
	}

	/**
	 * Shows the licence agreement, LicenseAgreement.txt on the class path, read-only in a
	 * scrolling pane, or the message that it could not be found.
	 */
	public static void showLicenseAgreement()
	{
		final InputStream kAgreement = ClassLoader.getSystemResourceAsStream( "LicenseAgreement.txt" );
		if ( kAgreement == null )
		{
			showDialog( new String[] { UserVisibleStrings.g_ksNoLicenseAgreementMessage },
				UserVisibleStrings.g_ksApplicationName );
			return;
		}

		final JTextArea kText = new JTextArea();
		try
		{
			// Read as UTF-8. A read error is only logged, and the dialog still shows.
			kText.read( new InputStreamReader( kAgreement, "UTF-8" ), null );
			kAgreement.close();
		}
		catch ( IOException e )
		{
			logStackTrace( e );
		}
		kText.setEditable( false );
		kText.setLineWrap( true );
		kText.setWrapStyleWord( true );
		final JScrollPane kView = new JScrollPane( kText );
		// The fixed preferred size stops the dialog from growing to the full length of the
		// agreement.
		kView.setPreferredSize( new Dimension( 520, 360 ) );
		showDialog( kView, UserVisibleStrings.g_ksApplicationName );
	}

	/**
	 * Shows what the licence check found. A new licence file takes effect at the next start.
	 *
	 * @param bFromMenu true when the user asked for it.
	 */
	public static void launchUpdateLicenseDialogue( final boolean bFromMenu )
	{
		final String sState;
		// The expired state is checked before the timed flag, so an expired timed licence is
		// reported as expired, not with its date.
		if ( m_nFreedomState == Freedom.m_kCrippled )
		{
			sState = "No valid licence: this is the demo version.";
		}
		else if ( m_nFreedomState == Freedom.m_kExpired )
		{
			sState = "The licence has expired.";
		}
		else if ( Freedom.m_bTimed )
		{
			sState = "Licensed until " + Freedom.m_sExpiryDate + ".";
		}
		else
		{
			sState = "Licensed.";
		}

		// Every edition that gold() rejects is shown as Platinum, and an empty message collection
		// shows as passed.
		showDialog( new String[] {
				sState,
				"Edition: " + ( Freedom.gold() ? "Gold" : "Platinum" ),
				"Licence number: " + Freedom.m_sLicenseNumber,
				"Licence file: " + new File( String.valueOf( m_sLicenseFile ) ).getAbsolutePath(),
				"Check: " + ( Freedom.m_cMessages.isEmpty() ? "passed" : Freedom.m_cMessages.toString() ),
				" ",
				"A new licence file takes effect when GeneLinker starts again."
			}, "License Information" );
	}

	/**
	 * Opens the URL in the browser named in the preferences, or else in the system's browser.
	 */
	public static void spawnBrowser( final String sURL )
	{
		logMessage( "Opening in a browser: " + sURL );
		try
		{
			// A browser command set in the preferences takes priority over the platform default.
			// It is run with the URL as its only argument.
			final String sBrowser = m_kPreferences == null
				? null : m_kPreferences.get( "mmc.genelinker.browser" );
			if ( sBrowser != null && sBrowser.trim().length() > 0 )
			{
				// The array form of exec passes the URL as a single argument, so spaces in it do
				// not split it.
				Runtime.getRuntime().exec( new String[] { sBrowser.trim(), sURL } );
			}
			else if ( Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
			{
				Desktop.getDesktop().browse( new URI( sURL ) );
			}
			else
			{
				// Reached when there is neither a browser preference nor Desktop browsing.
				setStatusMessage( "No web browser is set in the preferences." );
			}
		}
		catch ( Exception e )
		{
			// A malformed URI and a failed launch both end here, in the log and the status bar.
			logStackTrace( e );
			setStatusMessage( "The web browser could not be started." );
		}
	}

	public static void spawnMMCHomePage()
	{
		spawnBrowser( m_ksVendorWebSite );
	}

	public static void spawnTechnicalSupportWebPage()
	{
		spawnBrowser( m_ksVendorWebSite );
	}

	/**
	 * No demo movie is installed with this program, so the user is told so.
	 */
	public static void playDemo()
	{
		showDialog( new String[] { "The GeneLinker Platinum demo movie is not installed." },
			UserVisibleStrings.g_ksApplicationName );
	}

	/**
	 * Prints the image in the selected window, scaled to fit the page.
	 */
	public static void viewImage()
	{
		// Prints the content pane of the selected internal frame. With no frame selected, only a
		// status message appears.
		final JInternalFrame kFrame = m_kWindowsManager.getSelectedFrame();
		if ( kFrame == null )
		{
			setStatusMessage( "Select a window to print." );
			return;
		}

		final Component kContent = kFrame.getContentPane();
		final PrinterJob kJob = PrinterJob.getPrinterJob();
		kJob.setPrintable( new Printable()
			{
				public int print( Graphics kGraphics, PageFormat kFormat, int nPage )
				{
					// Only page 0 exists, so the content always prints on one page.
					if ( nPage > 0 )
					{
						return NO_SUCH_PAGE;
					}
					final Graphics2D kGraphics2D = (Graphics2D) kGraphics;
					kGraphics2D.translate( kFormat.getImageableX(), kFormat.getImageableY() );
					// The scale is capped at 1, so small content prints at its own size. Content
					// 900 wide on an imageable width of 450 gives 0.5, with the height checked the
					// same way.
					final double dScale = Math.min( 1.0, Math.min(
						kFormat.getImageableWidth() / kContent.getWidth(),
						kFormat.getImageableHeight() / kContent.getHeight() ) );
					kGraphics2D.scale( dScale, dScale );
					kContent.printAll( kGraphics2D );
					return PAGE_EXISTS;
				}
			} );

		try
		{
			// Nothing prints if the user cancels the print dialog.
			if ( kJob.printDialog() )
			{
				kJob.print();
			}
		}
		catch ( Exception e )
		{
			logStackTrace( e );
			setStatusMessage( "The image could not be printed." );
		}
	}

	/**
	 * Keeps the user name for the analysis server's environment.
	 */
	public static void setUserName( final String sUserName )
	{
		// The environment is rebuilt at once, so a later resetClient also sends the new name.
		m_kSystemLevelEnvironment = createSystemLevelEnvironment( sUserName );
		if ( m_kClient != null )
		{
			// Sent only when connected. Otherwise connectToServer later builds its own environment
			// from the user preference, which replaces this one.
			m_kWorkerThread.execute( new Runnable()
				{
					public void run()
					{
						m_kClient.setEnvironment( m_kSystemLevelEnvironment );
					}
				} );
		}
	}

	// **************************************************************************
	// * START-UP STEPS

	/**
	 * Runs the licence check. With no valid licence only the demo runs, nagging on a timer; an
	 * expired licence is nagged about once and then ends the program.
	 *
	 * @return the Freedom state to nag with, or 0.
	 */
	private static int checkLicense()
	{
		// Needs m_kPreferences, so initialize() creates the preferences before calling this.
		m_sLicenseFile = m_kPreferences.get( m_ksLicenseFilePreference, m_ksDefaultLicenseFile );

		boolean bLicensed;
		try
		{
			// A RuntimeException from the check counts as a failed check, and the program runs as
			// the demo.
			bLicensed = Freedom.go( m_sLicenseFile );
		}
		catch ( RuntimeException e )
		{
			// The disk serial check fails this way when its command prints too little.
			logStackTrace( e );
			bLicensed = false;
		}
		logMessage( "Licence check of " + m_sLicenseFile + ": "
			+ ( bLicensed ? "passed" : Freedom.m_cMessages.toString() ) );

		// The order matters: expiry wins over a failed check, and a near expiry is only reported
		// for a licence that passed.
		if ( Freedom.m_bTimePassed )
		{
			return Freedom.m_kExpired;
		}
		if ( !bLicensed )
		{
			return Freedom.m_kCrippled;
		}
		// With the limit of 7, a timed licence with 5 days left gives m_kClose, and one with 8
		// days left gives 0.
		if ( Freedom.m_bTimed && Freedom.m_nDaysToExpiry <= m_knDaysToExpiryWarning )
		{
			return Freedom.m_kClose;
		}
		return 0;
	}

	private static void startLicenseNag()
	{
		if ( m_nFreedomState != 0 )
		{
			// The daemon Timer never keeps the JVM alive. The same FreedomDialog task runs again
			// every period while the program lives.
			new Timer( true ).schedule( new FreedomDialog( m_kMainFrame, m_nFreedomState ),
				m_knNagDelay, m_knNagPeriod );
		}
	}

	/**
	 * Loads the native library behind mmc.client.ClientSideNativeMethods.
	 */
	private static void loadNativeLibrary()
	{
		try
		{
			// Throwable is caught because a missing library is reported as UnsatisfiedLinkError,
			// which is an Error.
			System.loadLibrary( "mmcnative" );
		}
		catch ( Throwable t )
		{
			logMessage( "The native library mmcnative could not be loaded: " + t );
		}
	}

	private static MDIFrame createMainFrame()
	{
		final MDIFrame kFrame = new MDIFrame( UserVisibleStrings.g_ksApplicationName.trim() + " "
			+ UserVisibleStrings.g_ksApplicationStreamName );
		kFrame.setIconImage( Icons.m_kMMCLogoIcon.getImage() );
		// Closing is left to the window listener, so exit() and its watchers decide whether the
		// program ends.
		kFrame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		kFrame.addWindowListener( new WindowAdapter()
			{
				public void windowClosing( WindowEvent kEvent )
				{
					exit();
				}
			} );
		kFrame.setSize( new Dimension( 1024, 768 ) );
		// A null reference centres the frame on the screen.
		kFrame.setLocationRelativeTo( null );
		return kFrame;
	}

	private static Icon getSplashImage()
	{
		// The crippled and expired states both get the demo image, whatever the edition.
		// getAboutImage uses the same rule.
		if ( m_nFreedomState == Freedom.m_kCrippled || m_nFreedomState == Freedom.m_kExpired )
		{
			return Icons.m_kPlatinumDemoSplashImage;
		}
		return Freedom.gold() ? Icons.m_kGoldSplashImage : Icons.m_kPlatinumSplashImage;
	}

	private static Icon getAboutImage()
	{
		if ( m_nFreedomState == Freedom.m_kCrippled || m_nFreedomState == Freedom.m_kExpired )
		{
			return Icons.m_kPlatinumDemoAboutDialogImage;
		}
		return Freedom.gold() ? Icons.m_kGoldAboutDialogImage : Icons.m_kPlatinumAboutDialogImage;
	}

	/**
	 * The commands that need no selection. The others are enabled by the views as their
	 * selection allows.
	 */
	private static void enableGlobalFunctions()
	{
		// These strings must match the command names of the actions that ActionCreator supplies.
		final String[] asCommands = {
			"exit_application", "import", "import_gene_list", "import_gene_list_context_free",
			"preferences", "show_about", "show_help", "show_help_contents", "show_help_pdf",
			"show_license_agreement", "mmc_home_page", "technical_support_webpage",
			"update_license_dialogue", "print", "preview_movie"
		};
		for ( int i = 0; i < asCommands.length; i++ )
		{
			m_kActionManager.setEnabled( asCommands[ i ], true );
		}
	}

	private static JMenu findMenu( final JMenuBar kMenuBar, final String sText )
	{
		for ( int i = 0; i < kMenuBar.getMenuCount(); i++ )
		{
			// The menu is matched on its visible text, case-sensitive, and the first match is
			// returned.
			if ( sText.equals( kMenuBar.getMenu( i ).getText() ) )
			{
				return kMenuBar.getMenu( i );
			}
		}
		throw new IllegalStateException( "The menu bar has no " + sText + " menu." );
	}

	/**
	 * Connects to the analysis server named in the preferences and starts the session.
	 */
	private static void connectToServer() throws Exception
	{
		final String sHost = m_kPreferences.get( m_ksServerHostPreference, m_ksDefaultServerHost );
		final int nPort = m_kPreferences.getInt( m_ksServerPortPreference, m_knDefaultServerPort );
		logMessage( "Connecting to the analysis server at " + sHost + ":" + nPort + "." );

		// The environment is built before the client, so setUpClientSession can send it right
		// after connecting. The user name comes from the preferences, or is empty.
		m_kSystemLevelEnvironment =
			createSystemLevelEnvironment( m_kPreferences.get( "mmc.genelinker.user", "" ) );
		try
		{
			// A RuntimeException from the constructor is rethrown as an Exception that names the
			// host and port and keeps the original as its cause.
			m_kClient = new SocketClient( m_kExperimentManager.getCallBackFunctionObject(), sHost, nPort );
		}
		catch ( RuntimeException e )
		{
			throw new Exception( "Could not connect to the analysis server at "
				+ sHost + ":" + nPort + ".", e );
		}
		// The session is set up before the experiment manager is given the client.
		setUpClientSession();
		m_kExperimentManager.setClient( m_kClient );
	}

	/**
	 * The session settings the client sends after connecting and after a reset.
	 */
	private static void setUpClientSession()
	{
		// The environment, then the repository identifier, then initialize. resetClient repeats
		// the same three calls on the worker thread.
		m_kClient.setEnvironment( m_kSystemLevelEnvironment );
		m_kClient.setDataRepositoryIdentifier( new mmc.cdl.Integer(
			m_kPreferences.getInt( m_ksRepositoryTypePreference, m_knDefaultRepositoryType ) ) );
		m_kClient.initialize();
	}

	private static Environment createSystemLevelEnvironment( final String sUserName )
	{
		// The two leading Integers, the user name and both log paths come from this code. The
		// repository location and the database name, user and password come from the preferences,
		// with BIO_DB as the default name. Needs m_kPreferences.
		return new Environment(
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.String( sUserName == null ? "" : sUserName ),
			new mmc.cdl.String( m_ksLogDirectory + File.separator + "Broker.log" ),
			new mmc.cdl.String( m_ksLogDirectory + File.separator + "Repository.log" ),
			new mmc.cdl.String( m_kPreferences.get( "mmc.genelinker.repository.location", "" ) ),
			new mmc.cdl.String( m_kPreferences.get( "mmc.genelinker.repository.database_name", "BIO_DB" ) ),
			new mmc.cdl.String( m_kPreferences.get( "mmc.genelinker.repository.database_username", "" ) ),
			new mmc.cdl.String( m_kPreferences.get( "mmc.genelinker.repository.database_password", "" ) ) );
	}

	/**
	 * Deletes the experiments that the last session queued, and empties the queue.
	 */
	private static void deleteExperimentsQueuedForThisSession()
	{
		// Locks the same object as deleteAtNextSession, so no identifier is queued between the
		// read and the clearing.
		synchronized ( m_kPreferences )
		{
			final int[] anQueued = m_kPreferences.getIntArray(
				m_ksDeleteAtNextSessionPreference, new int[0] );
			for ( int i = 0; i < anQueued.length; i++ )
			{
				try
				{
					ExperimentManager.deleteExperiment( anQueued[ i ] );
					logMessage( "Deleted experiment " + anQueued[ i ] + " queued by the last session." );
				}
				catch ( RepositoryException e )
				{
					// A failed deletion is logged and still leaves the queue when it is cleared
					// below, so it is not tried again.
					logMessage( "Could not delete experiment " + anQueued[ i ] + " queued by the last session." );
				}
			}
			// The preference is rewritten only when the queue held something.
			if ( anQueued.length > 0 )
			{
				m_kPreferences.setIntArray( m_ksDeleteAtNextSessionPreference, new int[0] );
			}
		}
	}

	/**
	 * The control pane: the experiment tree above the gene lists and the genes, with the
	 * description of the selection below them.
	 */
	private static JComponent createControlPane()
	{
		// The description pane renders HTML and cannot be edited. setDescriptionText fills it from
		// any thread.
		m_kDescriptionPane = new JEditorPane( "text/html", "" );
		m_kDescriptionPane.setEditable( false );
		m_kDescriptionPane.setBackground( Color.white );
		final JScrollPane kDescriptionView = new JScrollPane( m_kDescriptionPane );

		// The preferred heights place the dividers when the frame is first shown.
		final JComponent kNavigatorView = m_kNavigator.getView();
		final JComponent kGeneListView = new GeneListButtonPanel( m_kGeneListTreeView );
		// For example, the navigator's preferred height of 250 against 160 for the gene lists and
		// genes decides where the navigator's divider starts.
		kNavigatorView.setPreferredSize( new Dimension( 200, 250 ) );
		kGeneListView.setPreferredSize( new Dimension( 200, 160 ) );
		m_kMasterGeneView.setPreferredSize( new Dimension( 200, 160 ) );
		kDescriptionView.setPreferredSize( new Dimension( 200, 70 ) );

		final JSplitPane kGenePane = new JSplitPane( JSplitPane.VERTICAL_SPLIT,
			kGeneListView, m_kMasterGeneView );
		// Extra height is shared by weight: 0.5 splits it evenly between the gene lists and the
		// genes.
		kGenePane.setResizeWeight( 0.5 );

		final JSplitPane kNavigationPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT,
			kNavigatorView, kGenePane );
		// The navigator gets 40 percent of any extra height in its pane, and the gene pane gets
		// the rest.
		kNavigationPane.setResizeWeight( 0.4 );

		final JSplitPane kControlPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT,
			kNavigationPane, kDescriptionView );
		// A weight of 1.0 gives all extra height to the navigation part, so the description keeps
		// its height when the frame is resized.
		kControlPane.setResizeWeight( 1.0 );
		return kControlPane;
	}

	// **************************************************************************
	// * HELPERS

	private static void setNavigationControlSelected( final int nControl, final boolean bSelected )
	{
		if ( bSelected )
		{
			// Only selections are remembered. Deselecting leaves the last selected control
			// unchanged.
			m_nLastSelectedNavigationControl = nControl;
		}

		runOnEventThread( new Runnable()
			{
				public void run()
				{
					// Calls made before all three controls exist are dropped. initialize() selects
					// the navigator once they do.
					if ( m_kNavigator == null || m_kMasterGeneView == null || m_kGeneListTreeView == null )
					{
						return;
					}

					// The others are deselected first, so that only one control sets the actions.
					if ( bSelected )
					{
						if ( nControl != m_knNavigator )
						{
							m_kNavigator.setSelected( false );
						}
						if ( nControl != m_knGeneBrowser )
						{
							m_kMasterGeneView.setSelected( false );
						}
						if ( nControl != m_knGeneListNavigator )
						{
							m_kGeneListTreeView.setSelected( false );
						}
					}

					// Selecting the gene browser first deselects the navigator and the gene list
					// navigator, then selects the master gene view here.
					if ( nControl == m_knNavigator )
					{
						m_kNavigator.setSelected( bSelected );
					}
					else if ( nControl == m_knGeneBrowser )
					{
						m_kMasterGeneView.setSelected( bSelected );
					}
					else
					{
						m_kGeneListTreeView.setSelected( bSelected );
					}
				}
			} );
	}

	/**
	 * Fetches the gene's annotations on the calling worker thread and opens the window on the
	 * event dispatch thread.
	 */
	private static void showGeneAnnotationsNow( final GeneItemIdentifier kGene )
	{
		final ColumnAnnotationViewer kViewer = new ColumnAnnotationViewer();
		// Runs on the worker thread, so the repository read does not block the event thread.
		final ColumnAnnotationCollection kAnnotations = m_kAnnotationManager.getColumnAnnotations(
			new Integer( kGene.getGeneItemIdentifier() ) );
		kAnnotations.setDisplayName( GeneUtilities.getDisplayText( kGene.getGeneItemIdentifier() ) );
		kViewer.setAnnotationCollection( kAnnotations );
		openAnnotationWindow( "Gene Annotations", kViewer, kViewer );
	}

	private static void openAnnotationWindow( final String sTitle, final JComponent kViewer,
		final mmc.ui.event.WindowActivationListener kListener )
	{
		SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					final JInternalFrame kFrame = addWindow( Icons.m_kAnnotationsEditorRollOverColorIcon,
						sTitle, kViewer, "mmc.genelinker.annotationviewer.size" );
					// The viewer must be a ColumnAnnotationViewer or a RowAnnotationViewer. Every
					// other component takes the Row branch.
					if ( kViewer instanceof ColumnAnnotationViewer )
					{
						( (ColumnAnnotationViewer) kViewer ).setParentFrame( kFrame );
					}
					else
					{
						( (RowAnnotationViewer) kViewer ).setParentFrame( kFrame );
					}
					final InternalFrameActivationSupport kSupport =
						new InternalFrameActivationSupport( kListener );
					kFrame.addInternalFrameListener( kSupport );
					// The listener is told of activation directly, because the frame was added
					// before the activation support was attached to it.
					kListener.windowActivated( new WindowActivationEvent( kSupport ) );
					kViewer.requestFocus();
					// Clears the wait state that showGeneAnnotations or showRowAnnotations set
					// before the worker thread started.
					setApplicationWaiting( false );
				}
			} );
	}

	/**
	 * The owner of dialogs: the main frame, or before it exists a plain frame with the logo.
	 */
	private static Component getDialogParent()
	{
		if ( m_kMainFrame != null )
		{
			return m_kMainFrame;
		}
		// Before the main frame exists, each call makes a new frame, which is never shown and only
		// owns the dialog.
		final JFrame kFrame = new JFrame();
		kFrame.setIconImage( Icons.m_kMMCLogoIcon.getImage() );
		return kFrame;
	}

	private static void runOnEventThread( final Runnable kRunnable )
	{
		// On the event thread the work runs at once, so the caller sees its effect on return. From
		// any other thread it is queued.
		if ( SwingUtilities.isEventDispatchThread() )
		{
			kRunnable.run();
		}
		else
		{
			SwingUtilities.invokeLater( kRunnable );
		}
	}

	/**
	 * The dialogs of mmc.ui.util.Dialog wait for the user on the calling thread, which must
	 * therefore not be the event dispatch thread.
	 */
	private static void runOffEventThread( final Runnable kRunnable )
	{
		if ( SwingUtilities.isEventDispatchThread() )
		{
			// A new thread for each dialog keeps the event thread free to paint while the dialog
			// waits.
			new Thread( kRunnable, "Dialog" ).start();
		}
		else
		{
			kRunnable.run();
		}
	}

	/**
	 * Opens the session log at its first use, replacing the last session's log. When the file
	 * cannot be written, the log goes to the standard error stream.
	 */
	private static PrintWriter getLogWriter()
	{
		if ( m_kLogWriter == null )
		{
			try
			{
				final File kDirectory = new File( m_ksLogDirectory );
				// The result of mkdirs is ignored because it is also false when the directory
				// already exists. A real failure shows up as the IOException below.
				kDirectory.mkdirs();
				// false means overwrite, so each session starts with an empty log.
				m_kLogWriter = new PrintWriter( new FileWriter(
					new File( kDirectory, m_ksLogFileName ), false ) );
			}
			catch ( IOException e )
			{
				// The fallback stays for the rest of the session, because m_kLogWriter is no
				// longer null.
				m_kLogWriter = new PrintWriter( System.err );
			}
		}
		return m_kLogWriter;
	}
}
