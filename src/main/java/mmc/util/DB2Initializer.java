/*
 * Supplies the database-specific hooks that DatabaseInitializer.main calls: the dialog title, the
 * repository type recorded on success, the introductory confirmation text, the prefix of cached
 * data files to delete, and the maintenance script handed to the external initializer.
 */
package mmc.util;

import java.io.IOException;

import javax.swing.JFrame;

import mmc.ui.preferences.UserPreferences;

//==============================================================================

/**
 * Prepares the database repository by writing new table, index, and default
 * value definitions to the database or deleting existing entries.
 *
 */
public class DB2Initializer extends DatabaseInitializer {

// instance variables
//------------------------------------------------------------------------------

	private static final String             m_ksConfigurationTitle      = "DB2 Configuration Utility for GeneLinker";
	/**
	 * main compares this with the stored repository type preference to decide whether the intro
	 * text is cut, and writes it back after a successful run.
	 */
	private static final int                m_knRepositoryType          = 1306; // type of the repository: DB2

//------------------------------------------------------------------------------
	public DB2Initializer()
		throws IOException
		{
		}

	protected String getConfigurationTitle() {
		return m_ksConfigurationTitle;
	}

	protected int getRepositoryType() {
		return m_knRepositoryType;
	}

	protected void ensureUserWantsToProceed(JFrame parent, boolean bDB2IsCurrent) {
		// When bDB2IsCurrent is false the base method drops the last four lines, so the paragraph
		// about switching repositories must stay at the end of this array.
		ensureUserWantsToProceed(parent, bDB2IsCurrent,
				new String[] {
						"This utility lets you configure GeneLinker to use a DB2",
						"database as its repository for storing experiments, gene",
						"list, annotations, and more.",
						" ",
						"To do this, DB2 must already be installed on this computer.",
						"Also, a DB2 database name and user name must already",
						"have been created for use by GeneLinker.",
						" ",
						"If GeneLinker is already using a DB2 database and you",
						"want to switch to the standard GeneLinker repository,",
						"contact Technical Support." ,
						" "});
		}

	protected void removeDataPackageFiles(final UserPreferences preferences) {
		// Deletes files in the repository location whose names start with db2- and end in .bin.
		DatabaseInitializer.removeDataPackageFiles( preferences, "db2-" );
	}

//------------------------------------------------------------------------------
	protected int runProcess(String sDatabaseName, String sUserName, String sPasswordName) {
		// The external initializer's exit status is returned unchanged for main to interpret.
		return DatabaseInitializer.runProcess(sDatabaseName, sUserName, sPasswordName, "Maintenance\\db2.sql", "DB2" );
	}
}

//==============================================================================
