/*
 * Loads and saves application preferences as properties in a file in the working directory. On
 * construction an existing file is simply loaded; otherwise defaults come from a classpath
 * resource, then an optional upgrade file and a required installation information file are
 * appended, and the merged result is written out. Later saves, from flush or from any property
 * change event this object receives, all go through storePreferences, which writes a temporary
 * file beside the target and then swaps it in.
 */
package mmc.ui.preferences.genelinker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.preferences.AbstractUserPreferences;
import mmc.ui.util.Dialog;

public class GeneLinkerUserPreferences extends AbstractUserPreferences implements PropertyChangeListener {

	private final String m_ksDefaultPreferencesFile = "GeneLinker.conf";
	private final String m_ksUpgradePreferencesFile = "GeneLinkerUpgrade.conf";
	private final static String m_ksInstallationInformationFile = "LicenseInformation.txt";
	private final static int knNoInstallationInformationStatus = 1;
	
	private final static String m_ksHeader = "GeneLinker Preferences";
	
	private File m_preferencesFile = null;
	
	
	public GeneLinkerUserPreferences() throws IOException {
		InputStream is = null;
		
		// The relative name resolves against the current working directory, so the file's location
		// depends on where the program was started.
		m_preferencesFile = new File(m_ksDefaultPreferencesFile).getAbsoluteFile();
		if (m_preferencesFile.exists()) {
			// old installation!
			is = new FileInputStream(m_preferencesFile);
			load(is);
			is.close();
		} else {
			// new installation!
			is = ClassLoader.getSystemResource("default_preferences").openStream();
			load(is);
			is.close();

			// upgrade existing preferences saved on disk when upgrading?
			File upgradePreferencesFile = new File(m_ksUpgradePreferencesFile).getAbsoluteFile();
			// The upgrade file is read only after the defaults have been loaded.
			if (upgradePreferencesFile.exists()) {
				is = new FileInputStream(upgradePreferencesFile);
				// append saved installation, if in upgrade mode
				append(is);
				is.close();
				
				try {
					// Deletion is deferred until the JVM exits; if it is not permitted, the file
					// is left in place.
					upgradePreferencesFile.deleteOnExit();
				} catch (SecurityException e) {}
			}

			// did the installer leave us a means to append the installation information?
			File licenseFile = new File(m_ksInstallationInformationFile);
			// Without this file no new preferences can be built, so the user is told to reinstall
			// and the process exits with status 1.
			if (licenseFile.exists() == false) {
				// This throwaway frame gives the dialog a parent that carries the application
				// icon.
				JFrame dummyParentWindow = new JFrame();
				dummyParentWindow.setIconImage(Icons.m_kMMCLogoIcon.getImage());
				String[] saProblemLines = {
					"GeneLinker's required preference file, \"" + m_ksDefaultPreferencesFile + "\", could not", 
					"be found.  In order to create a new one, GeneLinker requires data from a", 
					"file that was created during GeneLinker's installation,", 
					"\"LicenseInformation.txt\", but it too is missing.", 
					" ",
					"Run the GeneLinker installer and perform the \"Reinstall\" option to", 
					"replace and recreate any missing files.  (Your existing data repository", 
					"will not be disturbed.)"
				};
				Dialog.showErrorDialog(dummyParentWindow, "GeneLinker", saProblemLines);
				System.exit(knNoInstallationInformationStatus);	
			}
			
			is = new FileInputStream(licenseFile);
			append(is);
			is.close();
			
			// Creates an empty target file so that the first storePreferences call finds a file to
			// delete and replace.
			new FileOutputStream(m_preferencesFile).close();
			storePreferences();
		}
	}
	
	/**
	 * Store properties in m_preferencesFile.
	 */
	public void flush() {
		try {
			storePreferences();
		} catch (IOException e) {
			CentralController.logMessage("IOException while trying to flush preferences.");
			CentralController.logStackTrace(e);
		}
	}
		
	public void propertyChange(PropertyChangeEvent e) {
		try {
			storePreferences();
		} catch (IOException ex) {
			// Only the message is logged here, whereas flush also logs the stack trace.
			CentralController.logMessage(ex.getMessage());
		}
	}

	public void storePreferences() throws IOException {
		FileOutputStream fos = null;
		
		// The temporary file is created in the target's own directory so that renameTo can move it
		// into place.
		File tmp = File.createTempFile(m_ksDefaultPreferencesFile, ".tmp", m_preferencesFile.getParentFile());
		
		fos = new FileOutputStream(tmp);
		store(fos, m_ksHeader);
		fos.close();
		// The old file is removed before the rename; a failure at either step is only logged,
		// never thrown.
		if (!m_preferencesFile.delete()) {
			CentralController.logMessage("Could not delete '"+m_preferencesFile+"'");
		}
		if (!tmp.renameTo(m_preferencesFile)) {
			CentralController.logMessage("Could not rename '"+tmp+"' to '"+ m_preferencesFile +"'");
		}		
	}		
}
