/*
 * Configures an Oracle repository through the inherited DatabaseInitializer: its protected methods
 * supply a title, a repository type code, the warning text shown before proceeding, the file
 * prefix of data packages to remove, and the SQL script and label for the process run. Each method
 * either returns a constant or forwards to an inherited overload with fixed values.
 */
package mmc.util;

import java.io.IOException;

import javax.swing.JFrame;

import mmc.ui.preferences.UserPreferences;

/**
 * Configuration utility for using an Oracle database as the repository.
 */
public class OracleInitializer extends DatabaseInitializer
{
	private static final String m_ksConfigurationTitle = "Oracle Configuration Utility for GeneLinker";

	private static final int m_knRepositoryType = 1305;

	/**
	 * Initializes a new instance of the OracleInitializer class.
	 */
	public OracleInitializer() throws IOException
	{
		super();
	}

	protected String getConfigurationTitle()
	{
		return m_ksConfigurationTitle;
	}

	protected int getRepositoryType()
	{
		return m_knRepositoryType;
	}

	protected void ensureUserWantsToProceed(JFrame parentFrame, boolean developmentUser)
	{
		// The " " entries are blank lines that separate the groups of lines in the message handed
		// to the inherited overload.
		String[] larrMessageLines = {
			"This utility lets you configure GeneLinker to use an Oracle",
			"database as its repository for storing experiments, gene",
			"list, annotations, and more.", " ",
			"To do this, Oracle must already be installed on this computer.",
			"Also, an Oracle database name and user name must already",
			"have been created for use by GeneLinker.", " ",
			"If GeneLinker is already using an Oracle database and you",
			"want to switch to the standard GeneLinker repository,",
			"contact Technical Support.", " "
		};

		ensureUserWantsToProceed(parentFrame, developmentUser, larrMessageLines);
	}

	protected void removeDataPackageFiles(UserPreferences preferences)
	{
		removeDataPackageFiles(preferences, "oracle-");
	}

	protected int runProcess(String databaseName, String userName, String password)
	{
		// The database name, user name and password pass through unchanged; only the script path
		// and the "Oracle" label are fixed here.
		return runProcess(databaseName, userName, password, "Maintenance\\Oracle.sql", "Oracle");
	}
}
