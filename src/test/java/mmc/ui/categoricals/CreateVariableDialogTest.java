/*
 * Checks, in a separate JVM, that Statistics > Create Variable on a repository without any
 * variable type shows the create-type window beside the Create Variable window, with Create
 * disabled. The JUnit test starts this class's main() as a child process whose working directory
 * is a temporary folder and whose output goes to a file. main() writes the license and
 * configuration files there, starts the stub server, seeds a data set, launches the program,
 * drives the menu, prints one line and halts. The test passes only when that line appears in the
 * captured output.
 */
package mmc.ui.categoricals;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import mmc.ChildJvm;
import mmc.cdl.Environment;
import mmc.client.SocketClient;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubserver.Server;
import stubserver.TestServer;

/**
 * Job 15, Statistics > Create Variable, on a data set of a repository that holds no variable type
 * yet: the dialog offers the create-type dialog once it is on screen, and Create waits for a type.
 * main() below runs the program against the server stand-in in a JVM and working directory of its
 * own.
 */
public class CreateVariableDialogTest
{
	@Rule
	public TemporaryFolder m_kFolder = new TemporaryFolder();

	@Test
	public void createTypeIsOfferedWhenThereIsNoType() throws Exception
	{
		// The child uses the same java binary, class path and native library path as the test JVM,
		// so its main() finds the program classes and the stub server.
		final ProcessBuilder kBuilder = new ProcessBuilder( new String[] {
			System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty( "java.class.path" ),
			"-Djava.library.path=" + System.getProperty( "java.library.path" ),
			CreateVariableDialogTest.class.getName() } );
		// The relative LicenseInformation.txt and GeneLinker.conf written by main() land in this
		// temporary folder and not in the project directory.
		kBuilder.directory( m_kFolder.getRoot() );
		kBuilder.redirectErrorStream( true );
		final File kOutput = new File( m_kFolder.getRoot(), "output.txt" );
		kBuilder.redirectOutput( kOutput );
		final Process kProcess = kBuilder.start();
		// waitFor with a timeout returns after at most 120 seconds whether or not the child has
		// exited. destroy then ends a child that is still running, for example one whose windows
		// never appeared.
		kProcess.waitFor( 120, TimeUnit.SECONDS );
		kProcess.destroy();
		final String sOutput = ChildJvm.read( kOutput );
		// The whole output is the assertion message, so a failure shows everything the child
		// printed, including its stack traces merged in by redirectErrorStream.
		assertTrue( sOutput, sOutput.indexOf( "create type offered, Create enabled: false" ) >= 0 );
	}

	public static void main( final String[] asArguments ) throws Exception
	{
		final Writer kLicense = new FileWriter( "LicenseInformation.txt" );
		kLicense.write( "mmc.genelinker.user=Test User\nmmc.genelinker.company=Test Company\n" );
		kLicense.close();
		// Port 0 lets the server take any free port. getPort reports the port it got, and that
		// port goes into both the preferences and the seeding client.
		final Server kServer = new Server( "localhost", 0 );
		kServer.start();
		final Properties kPreferences = new Properties();
		final InputStream kDefaults = ClassLoader.getSystemResourceAsStream( "default_preferences" );
		kPreferences.load( kDefaults );
		kDefaults.close();
		// The defaults come from the class path, with only the server port overridden, and are
		// stored as GeneLinker.conf before the program starts and reads them.
		kPreferences.setProperty( "mmc.genelinker.server.port", "" + kServer.getPort() );
		final OutputStream kConf = new FileOutputStream( "GeneLinker.conf" );
		kPreferences.store( kConf, null );
		kConf.close();
		// A separate client seeds the server, under repository identifier 1303, with a data set of
		// three arrays of two values. This happens before the program connects, so its navigator
		// finds that data set on start.
		final SocketClient kClient = new SocketClient( null, "localhost", kServer.getPort() );
		kClient.setEnvironment( new Environment() );
		kClient.setDataRepositoryIdentifier( new mmc.cdl.Integer( 1303 ) );
		kClient.initialize();
		TestServer.addDataSet( kClient, "no types", new double[][] { { 1, 2 }, { 3, 4 }, { 5, 6 } } );

		mmc.GeneLinker.main( new String[0] );
		// Polls every 100 ms with no limit of its own, so only the parent's 120-second timeout
		// bounds it. It waits until the navigator exists and its root has a child, the seeded data
		// set.
		while ( CentralController.getNavigator() == null
			|| ( (TreeNode) CentralController.getNavigator().getTreeModel().getRoot() ).getChildCount() == 0 )
		{
			Thread.sleep( 100 );
		}
		// The tree selection is changed on the event dispatch thread, and invokeAndWait makes sure
		// it is in place before createVariable runs.
		SwingUtilities.invokeAndWait( new Runnable() { public void run()
		{
			final TreeNode kRoot = (TreeNode) CentralController.getNavigator().getTreeModel().getRoot();
			CentralController.getNavigator().getTreeView().setSelectionPath(
				new TreePath( ( (ExperimentNode) kRoot.getChildAt( 0 ) ).getPath() ) );
			CentralController.setNavigatorSelected( true );
		} } );
		CentralController.createVariable();
		// Tries up to 200 times at 100 ms, about 20 seconds, for both windows to be showing at
		// once.
		for ( int i = 0; i < 200; i++ )
		{
			final Frame kCreateType = showing( UserVisibleStrings.g_ks_ImportVariables_CreateVariableTitle );
			final Frame kCreateVariable = showing( "Create Variable" );
			if ( kCreateType != null && kCreateVariable != null )
			{
				// This line is printed only when both windows show. Otherwise nothing is printed
				// and the test fails on the missing text.
				System.out.println( "create type offered, Create enabled: " + button( kCreateVariable, "Create" ).isEnabled() );
				break;
			}
			Thread.sleep( 100 );
		}
		// halt ends the JVM at once, without shutdown hooks, whatever program windows and threads
		// are still alive; the parent then reads the output file.
		Runtime.getRuntime().halt( 0 );
	}

	/**
	 * Returns the first showing Frame whose title equals sTitle exactly, or null if there is none.
	 * Windows that are not Frames are never matched.
	 */
	private static Frame showing( final String sTitle )
	{
		final Window[] akWindows = Window.getWindows();
		for ( int i = 0; i < akWindows.length; i++ )
		{
			if ( akWindows[i].isShowing() && akWindows[i] instanceof Frame && sTitle.equals( ( (Frame) akWindows[i] ).getTitle() ) )
			{
				return (Frame) akWindows[i];
			}
		}
		return null;
	}

	/**
	 * Depth-first search of the component tree for a JButton with exactly this text, returning
	 * null if none is found. A subtree that holds the match is searched twice, once to test for it
	 * and once to return it.
	 */
	private static JButton button( final Container kContainer, final String sText )
	{
		final Component[] akChildren = kContainer.getComponents();
		for ( int i = 0; i < akChildren.length; i++ )
		{
			if ( akChildren[i] instanceof JButton && sText.equals( ( (JButton) akChildren[i] ).getText() ) )
			{
				return (JButton) akChildren[i];
			}
			if ( akChildren[i] instanceof Container && button( (Container) akChildren[i], sText ) != null )
			{
				return button( (Container) akChildren[i], sText );
			}
		}
		return null;
	}
}
