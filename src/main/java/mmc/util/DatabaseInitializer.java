/*
 * Runs a one-shot setup utility. It collects database connection settings in a dialog, runs an
 * external initializer process against that database, and records the settings in a preferences
 * file when the process succeeds. The constructor loads the preferences, building the file from
 * defaults, an upgrade file and installation data when it is absent. main then picks a subclass
 * from the arguments and calls its hooks for title, repository type, intro text, script and
 * data-file prefix. Each store rewrites the whole file through a temporary file in the same
 * directory.
 */
package mmc.util;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import mmc.ui.Icons;
import mmc.ui.preferences.AbstractUserPreferences;
import mmc.ui.preferences.UserPreferences;

//==============================================================================

/**
 * Prepares the database repository by writing new table, index, and default
 * value definitions to the database or deleting existing entries.
 *
 */
public abstract class DatabaseInitializer extends AbstractUserPreferences
														implements PropertyChangeListener {

// member constants
//------------------------------------------------------------------------------

	private final String                    m_ksDefaultPreferencesFile          = "GeneLinker.conf";
	/**
	 * Read only when the main preferences file is missing; its contents are appended and the file
	 * is scheduled for deletion when the JVM exits.
	 */
	private final String                    m_ksUpgradePreferencesFile          = "GeneLinkerUpgrade.conf";

	/**
	 * Installation data appended on first run; without it the constructor shows an error and exits
	 * with knNoInstallationInformationStatus.
	 */
	private static final String             m_ksInstallationInformationFile     = "LicenseInformation.txt";
	private static final int                knNoInstallationInformationStatus   = 1;        

	private static final String             m_ksHeader                          = "GeneLinker Preferences";
	/**
	 * These keys prefill the dialog in main and are written back after a successful run; the
	 * location key is read only by removeDataPackageFiles.
	 */
	private static final String             m_ksDatabaseNamePreference          = "mmc.genelinker.repository.database_name";     
	private static final String             m_ksDatabaseUserNamePreference      = "mmc.genelinker.repository.database_username"; 
	private static final String             m_ksDatabasePasswordPreference      = "mmc.genelinker.repository.database_password"; 
	private static final String             m_ksRepositoryTypePreference        = "mmc.genelinker.repository.type";               
	private static final String             m_ksRepositoryLocationPreference    = "mmc.genelinker.repository.location";               
	/**
	 * main treats this exit status from the external initializer as a locked repository; any other
	 * non-zero status gets the general failure message.
	 */
	private static final int                m_knUnableToLockRepositoryError     = -5; // initializer exit status for a locked repository

// instance variables
//------------------------------------------------------------------------------

	private File                            m_preferencesFile                   = null;

//------------------------------------------------------------------------------
	public DatabaseInitializer()
		throws IOException
		{
		// Made absolute so getParentFile in storePreferences is not null and the temporary file
		// lands in the same directory.
		m_preferencesFile = new File(m_ksDefaultPreferencesFile).getAbsoluteFile();

		// An existing file is loaded alone and the return skips the defaults, upgrade and
		// installation steps, so those run only when the file is absent.
		if (m_preferencesFile.exists()) {
			final FileInputStream inputStream = new FileInputStream(m_preferencesFile);
			load(inputStream);
			inputStream.close();
			return;
			}

		// Built-in defaults come from a classpath resource and are loaded first; the upgrade and
		// installation files are then added with append.
		final java.io.InputStream is = ClassLoader.getSystemResource("default_preferences").openStream();
		load(is);
		is.close();

		// If a preference file exists from a previous install, append it
		// and delete it on exit.
		final File upgradePreferencesFile = new File(m_ksUpgradePreferencesFile).getAbsoluteFile();
		if (upgradePreferencesFile.exists()) {
			final FileInputStream inputStream = new FileInputStream(upgradePreferencesFile);
			append(inputStream);
			inputStream.close();
			// delete might throw SecurityException
			try { upgradePreferencesFile.deleteOnExit(); } catch (SecurityException _se) {}
			}

		// See if you can find the installation information file
		final File installationInformationFile = new File( m_ksInstallationInformationFile ); 
		// Without installation data no complete preferences file can be written, so the user is
		// told to reinstall and the JVM exits with status 1 before anything is stored.
		if ( !installationInformationFile.exists() ) {
			final String[] asMessage =
				{
					"GeneLinker's required preference file, \"GeneLinker.conf\", could not",
					"be found.  In order to create a new one, GeneLinker requires data from a",
					"file that was created during GeneLinker's installation,",
					"\"LicenseInformation.txt\", but it too is missing.",
					" ",
					"Run the GeneLinker installer and perform the \"Reinstall\" option to",
					"replace and recreate any missing files.  (Your existing data repository",
					"will not be disturbed.)",
				};

			final JFrame parent = new JFrame();
			parent.setIconImage( Icons.m_kMMCLogoIcon.getImage() );

			JOptionPane.showMessageDialog( parent, asMessage, getConfigurationTitle(), JOptionPane.ERROR_MESSAGE );
			System.exit( knNoInstallationInformationStatus );
			}

		// Load all the information that was filled in during installation
		final FileInputStream installInputStream = new FileInputStream( installationInformationFile );
		// Installation values are added after the defaults and any upgrade file, before the first
		// store.
		append( installInputStream );
		installInputStream.close();

		// Create a new preferences file with the new data
		{
			// Creates or truncates the preferences file before storePreferences writes the real
			// contents through its temporary file.
			final FileOutputStream out=new FileOutputStream(m_preferencesFile);
			out.close();
		}
		storePreferences();
		}

	/**
	 * Any IOException from the store is dropped, so flush never reports a failed write.
	 */
	public void flush() {
		try {
			storePreferences();
			}
		catch (IOException ioe) {
			}
		}

	/**
	 * Each property change event rewrites the whole preferences file; write failures are dropped
	 * as in flush.
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		try {
			storePreferences();
			}
		catch (IOException ioe) {
			}
		}

	protected abstract String getConfigurationTitle();

	protected abstract int getRepositoryType();

	public void storePreferences() throws IOException {
		// The full contents are written to a temporary file first, so an exception during the
		// write leaves the existing preferences file untouched; only after the write completes is
		// the old file deleted and the temporary one renamed over it.
		final File tempPrefsFile = java.io.File.createTempFile(m_ksDefaultPreferencesFile, ".tmp", m_preferencesFile.getParentFile());
		final FileOutputStream ops = new FileOutputStream(tempPrefsFile);
		store(ops, m_ksHeader);
		ops.close();
		m_preferencesFile.delete();
		tempPrefsFile.renameTo(m_preferencesFile);
	}

	protected abstract void ensureUserWantsToProceed(JFrame parent, boolean bDB2IsCurrent);

	/**
	 * Precondition: _asMessage has at least four lines, since the last four are cut when
	 * bTypeIsCurrent is false. Example: the twelve-line text from DB2Initializer becomes its first
	 * eight lines, ending before the paragraph about switching repositories.
	 */
	protected void ensureUserWantsToProceed(JFrame parent, boolean bTypeIsCurrent, String[] _asMessage) {
			String[] asMessage = _asMessage;
			if (!bTypeIsCurrent) {
				// Don't mention the current repository is something
					// different.
			asMessage = new String[ _asMessage.length - 4 ];
					System.arraycopy(_asMessage, 0, asMessage, 0, asMessage.length);
				}

			int nChoice = JOptionPane.showConfirmDialog(
					parent,
					asMessage,
					getConfigurationTitle(),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			// Cancelling or closing the dialog ends the JVM with status 0 before any preference or
			// database is touched; OK returns to the caller.
			if (nChoice == JOptionPane.CANCEL_OPTION || nChoice == JOptionPane.CLOSED_OPTION) {
				System.exit(0);
				}
		}

	private JDialog createAndShowWaitingPane(JFrame parent) {
			// An empty options array gives a dialog with no buttons, so the user cannot dismiss
			// it; main hides it once runProcess returns.
			final JDialog modelessPane =
			new JOptionPane(
							new String[] { "Creating an empty repository and configuring GeneLinker...", " ", "(This may take a minute or two.)", " " },
							JOptionPane.INFORMATION_MESSAGE,
				JOptionPane.DEFAULT_OPTION,
							Icons.m_kBookKeepingThrobberAnimatedIcon,
				new String[0]).createDialog(parent, getConfigurationTitle());
				modelessPane.setResizable(false);

			// The dialog from createDialog is modal, so setVisible blocks. Calling it on a
			// separate thread lets the caller go on to run the initializer while the dialog is
			// shown.
			new Thread( new Runnable() {
					public void run() {
						modelessPane.setVisible(true);
					}
				}
			).start();

			return modelessPane;
		}

	private static void useWindowsLookAndFeel() {
		{
			try {
				WindowsLookAndFeel laf = new WindowsLookAndFeel();

				// When the running OS version is not accepted, os.version is overridden and an
				// anonymous subclass that always reports support is used.
				if (!laf.isSupportedLookAndFeel()) {
					// Report a supported Windows version and force the
					// look and feel to be accepted.
					System.setProperty("os.version", "5.0");
					laf = new com.sun.java.swing.plaf.windows.WindowsLookAndFeel() {
							public boolean isSupportedLookAndFeel() {
								return true;
							}
							};
				}

				// Exceptions are ignored, leaving the look and feel unchanged.
				UIManager.setLookAndFeel(laf);
			} catch (Exception exception) {
				}
		}

	}

//------------------------------------------------------------------------------
	protected abstract void removeDataPackageFiles( final UserPreferences preferences );

	/**
	 * Deletes files in the repository location directory whose names start with ksPrefix and end
	 * in .bin. Example with prefix db2-: db2-17.bin is removed, while db2-17.txt and other-17.bin
	 * are kept.
	 */
	protected static void removeDataPackageFiles( final UserPreferences preferences, final String ksPrefix ) {
		final String sRepositoryLocation = preferences.get( m_ksRepositoryLocationPreference );

			// Remove files from previous experiment data downloads
		File[] afileToRemove =
			new File( sRepositoryLocation ).listFiles(
			new FileFilter() {
					public boolean accept(File file) {
							final String sFilename = file.getName();
							if (sFilename.startsWith( ksPrefix ) && sFilename.endsWith( ".bin" ))
								return true;

							return false;
							}
					}
				);

		// listFiles() returns null if the location is not a readable directory
		if (afileToRemove == null)
			return;

		for (int n = 0; n < afileToRemove.length; ++n) {
			final File			fileToRemove = afileToRemove[ n ];

			try {
					// File.delete reports failure by returning false, so an undeletable file is
					// skipped silently; the catch only covers thrown exceptions such as
					// SecurityException.
					fileToRemove.delete();
					}
			catch( Exception _e ) {
					System.out.println( "Unable to remove file: " + fileToRemove );
				}
			}

		}

//------------------------------------------------------------------------------
	protected abstract int runProcess( String sDatabaseName, String sUserName, String sPasswordName );

	/**
	 * Starts the external db_initializer program with the connection values, script and database
	 * name as arguments, echoes its output to standard output, and returns its exit status. -1
	 * means it could not be started, read or waited on.
	 */
	protected static int runProcess( String sDatabaseName, String sUserName, String sPasswordName, String sMaintenanceScript, String sDBName ) {
		System.out.println("Initializing the database repository...");

		Process exec = null;

		try {
			// Pass each value as its own argument so user input cannot add arguments
			exec = Runtime.getRuntime().exec( new String[] { "Maintenance\\db_initializer", sDatabaseName, sUserName, sPasswordName, sMaintenanceScript, sDBName } );
			// Output and error text are printed while the initializer runs, so neither pipe can
			// fill and stall it. Error text is read on its own thread.
			final BufferedReader errorOutputStream = new BufferedReader(new InputStreamReader(exec.getErrorStream()));
			// The thread ends when the error pipe reaches end of stream, which happens once the
			// process closes it; a read error also ends it quietly.
			final Thread errorThread = new Thread( new Runnable() {
					public void run() {
						try {
							String sErrorLine;
							while ((sErrorLine = errorOutputStream.readLine()) != null) {
								System.out.println(sErrorLine);
							}
						} catch (IOException _ioe) {
						}
					}
				}
			);
			errorThread.start();

			BufferedReader successOutputStream = new BufferedReader(new InputStreamReader(exec.getInputStream()));
			String sLine;
			while ((sLine = successOutputStream.readLine()) != null) {
				System.out.println(sLine);
			}

			// Joining first makes sure all error text is printed before the status is taken;
			// waitFor makes exitValue below valid.
			errorThread.join();
			exec.waitFor();

			}
		catch (Exception e) {
			System.out.println( "...an error occurred trying to run the initializer." );
			// Start failures, read errors and interruption all return -1, which main reports with
			// the general failure message.
			return -1;
			}

		return exec.exitValue();
		}
	
	public static void main(String[] args) {
		try {

			useWindowsLookAndFeel();

			JFrame parent = new JFrame();
			parent.setIconImage( Icons.m_kMMCLogoIcon.getImage() );

			DatabaseInitializer databaseInitializer = null;
			// Only an exact --oracle first argument selects OracleInitializer; any other argument,
			// or none, uses DB2Initializer.
			if ( args.length > 0 && args[ 0 ].equals( "--oracle" ) ) {
				databaseInitializer = new OracleInitializer();
				}
			else {
				databaseInitializer = new DB2Initializer();
				}

			// A missing type preference reads as -1, so a first run counts as not current and the
			// shorter intro text is shown.
			boolean bRepositoryIsCurrent = databaseInitializer.getInt( m_ksRepositoryTypePreference, -1 ) == databaseInitializer.getRepositoryType();
			databaseInitializer.ensureUserWantsToProceed(parent, bRepositoryIsCurrent);

			// Stored values prefill the dialog; without them the name defaults to BIO_DB and the
			// user name and password are empty.
			final String sInitialDatabaseName = databaseInitializer.get( m_ksDatabaseNamePreference, "BIO_DB" );
			final String sInitialUserName = databaseInitializer.get( m_ksDatabaseUserNamePreference, "" );
			final String sInitialPassword = databaseInitializer.get( m_ksDatabasePasswordPreference, "" );

			// Grid rows used below: 0 heading, 1, 3 and 6 blank spacers, 2 database name, 4 user
			// name, 5 password, 7 and 8 the two warning lines.
			final JPanel pnlMain = new JPanel( new GridBagLayout() );
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();

			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets( 3, 3, 3, 3 );
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;

			JLabel warningLabel;

			pnlMain.add(
				new JLabel( "Describe the database that will act as GeneLinker's repository." ), 
				gridBagConstraints
				);

			gridBagConstraints.gridy = 7;
			warningLabel = new JLabel( " Warning!  This action will completely erase any previously" );			
			warningLabel.setIcon( Icons.getImage( "icons/warning_16x16_color_icon.gif" ) );
			pnlMain.add( warningLabel, gridBagConstraints );
			
			gridBagConstraints.gridy = 8;
			warningLabel = new JLabel( " existing GeneLinker repository from the database named above." );			
			// The blank icon indents the second line to match the warning icon on the first.
			warningLabel.setIcon( Icons.getImage( "icons/blank_16x16_icon.gif" ) );

			Insets oldInsets = gridBagConstraints.insets;
			// A negative top inset pulls the second warning line up against the first, and the
			// larger bottom inset sets the warning apart from the buttons; the old insets are
			// restored for later rows.
			gridBagConstraints.insets = new Insets( -1, 3, 9, 3 );
			pnlMain.add( warningLabel, gridBagConstraints );
			gridBagConstraints.insets = oldInsets;

			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			pnlMain.add( new JLabel( " " ), gridBagConstraints );

			gridBagConstraints.gridy = 3;
			pnlMain.add( new JLabel( " " ), gridBagConstraints );

			gridBagConstraints.gridy = 6;
			pnlMain.add( new JLabel( " " ), gridBagConstraints );

			gridBagConstraints.gridx = 0;
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.gridy = 2;
			final JLabel lblDatabaseName = new JLabel( "Database Name:  " );
			lblDatabaseName.setFont( lblDatabaseName.getFont().deriveFont( Font.BOLD ) );
			pnlMain.add( lblDatabaseName, gridBagConstraints );

			gridBagConstraints.gridy = 4;
			final JLabel lblDatabaseUserName = new JLabel( "User Name:" );
			lblDatabaseUserName.setFont( lblDatabaseName.getFont().deriveFont( Font.BOLD ) );
			pnlMain.add( lblDatabaseUserName, gridBagConstraints );

			gridBagConstraints.gridy = 5;
			final JLabel lblDatabasePassword = new JLabel( "Password:" );
			lblDatabasePassword.setFont( lblDatabaseName.getFont().deriveFont( Font.BOLD ) );
			pnlMain.add( lblDatabasePassword, gridBagConstraints );

			gridBagConstraints.gridx = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridy = 2;
			final JTextField txtDatabaseName = new JTextField( sInitialDatabaseName, 10 );
			lblDatabaseName.setLabelFor( txtDatabaseName );
			lblDatabaseName.setDisplayedMnemonic('D');
			pnlMain.add( txtDatabaseName, gridBagConstraints );

			// Horizontal fill is set only after the database name field is added, so the user name
			// and password fields stretch to the column width while the name field keeps its
			// ten-column size.
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

			gridBagConstraints.gridy = 4;
			final JTextField txtDatabaseUserName = new JTextField( sInitialUserName, 20 );
			lblDatabaseUserName.setLabelFor( txtDatabaseUserName );
			lblDatabaseUserName.setDisplayedMnemonic('U');
			pnlMain.add( txtDatabaseUserName, gridBagConstraints );

			gridBagConstraints.gridy = 5;
			final JPasswordField txtDatabasePassword = new JPasswordField( sInitialPassword, 20 );
			lblDatabasePassword.setLabelFor( txtDatabasePassword );
			lblDatabasePassword.setDisplayedMnemonic('P');
			pnlMain.add( txtDatabasePassword, gridBagConstraints );
	
			int nChoice = JOptionPane.showConfirmDialog(
									parent, 
									pnlMain, 
									databaseInitializer.getConfigurationTitle(), 
									JOptionPane.OK_CANCEL_OPTION, 
									JOptionPane.PLAIN_MESSAGE,
									null
									);

			// Cancelling here also exits with status 0 before the initializer runs.
			if (nChoice == JOptionPane.CANCEL_OPTION || nChoice == JOptionPane.CLOSED_OPTION) {
				System.exit(0);
				}

			String sDatabaseName = txtDatabaseName.getText();
			String sUserName = txtDatabaseUserName.getText();
			// getPassword returns a char array; it is turned into a String for the process
			// argument and the preference.
			String sPassword = new String( txtDatabasePassword.getPassword() );

			// The waiting dialog stays up for the whole runProcess call, which blocks until the
			// external process exits.
			JDialog waitingPane = databaseInitializer.createAndShowWaitingPane(parent);
			int status = databaseInitializer.runProcess( sDatabaseName, sUserName, sPassword );
			
			String[] asMessage = null;
			int nOptionPaneType = -1;

			// Status 0 is the only success; only then are the entered values and this subclass's
			// repository type saved and flushed, and the old data files removed.
			if (status == 0) {
				asMessage = new String[] {
					"An empty repository has been created and will be used",
					"when you next run GeneLinker.",
					" ",
					};
				nOptionPaneType = JOptionPane.INFORMATION_MESSAGE;

				databaseInitializer.set( m_ksDatabaseNamePreference, sDatabaseName );
				databaseInitializer.set( m_ksDatabaseUserNamePreference, sUserName );
				databaseInitializer.set( m_ksDatabasePasswordPreference, sPassword );
				// Recording the type makes bRepositoryIsCurrent true on the next run with the same
				// subclass.
				databaseInitializer.set( m_ksRepositoryTypePreference, Integer.toString( databaseInitializer.getRepositoryType() ) );
				databaseInitializer.flush();

				// Remove files from previous experiment data downloads
				databaseInitializer.removeDataPackageFiles( databaseInitializer );
					}
					else if (status == m_knUnableToLockRepositoryError) {
				asMessage = new String[] {
					"The requested operation has failed.  GeneLinker will continue to",
					"use its previous repository.",
					" ",
					"GeneLinker was unable to lock the repository.  Another instance of",
					"GeneLinker may be running.  Please close any such instances.  If",
					"difficulties persist, contact Example Software technical support.",
					" ",
					};
				nOptionPaneType = JOptionPane.WARNING_MESSAGE;
					}
				else {
				// Any other status, including -1 from runProcess, lands here.
				asMessage = new String[] {
					"The requested operation has failed.  GeneLinker will continue to",
					"use its previous repository.",
					" ",
					"The problem may be because the database itself has not been ",
					"properly configured, or incorrect values were provided for database ",
					"name, user name, or user password.  If difficulties persist,",
					"contact Example Software technical support.",
					" ",
					};
				nOptionPaneType = JOptionPane.WARNING_MESSAGE;
				}

			// Hiding the waiting dialog also releases the thread blocked in its setVisible call.
			waitingPane.setVisible(false);
				JOptionPane.showMessageDialog(
				parent,
				asMessage,
				databaseInitializer.getConfigurationTitle(),
				nOptionPaneType
				);
				}
			catch ( IOException ioe ) {
				ioe.printStackTrace();
				}
			catch ( Exception e ) {
				e.printStackTrace();
				}

			// Reached after the result dialog or after an exception is printed, so the exit status
			// is 0 in both cases.
			System.exit(0);
				}
}

//==============================================================================
