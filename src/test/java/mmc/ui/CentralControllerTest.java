/*
 * Starts the whole program in a child JVM whose working directory is a temporary folder holding
 * only a licence information file. It then checks the session log and the conf file that the start
 * left behind.
 */
package mmc.ui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import mmc.ChildJvm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests the rules of {@link CentralController} that a start rests on.
 */
public class CentralControllerTest
{
	@Rule
	public TemporaryFolder m_kFolder = new TemporaryFolder();

	/**
	 * A start that fails part-way, here at the main frame in a headless run, must still end the
	 * program through exit(): the worker thread started before the failure would otherwise keep
	 * it alive. The session log in the working directory records the session and its end.
	 */
	@Test
	public void failedStartStillExitsAndLogsTheSession() throws Exception
	{
		final File kWorkingDirectory = m_kFolder.getRoot();
		// Only the user and company keys are supplied; no GeneLinker.conf exists beforehand, so
		// finding one afterwards shows that the start wrote it.
		final Writer kWriter = new FileWriter( new File( kWorkingDirectory, "LicenseInformation.txt" ) );
		kWriter.write( "mmc.genelinker.user=Test User\nmmc.genelinker.company=Test Company\n" );
		kWriter.close();

		ChildJvm.run( kWorkingDirectory, "mmc.GeneLinker", new String[0] );
		// The session log is read relative to the working directory handed to the child.
		final String sLog = ChildJvm.read( new File( kWorkingDirectory, "Log/GeneLinker.log" ) );
		assertTrue( sLog, sLog.indexOf( "Licence check of GeneLinker.lic" ) >= 0 );
		assertTrue( sLog, sLog.indexOf( "GeneLinker session ended." ) >= 0 );
		assertTrue( new File( kWorkingDirectory, "GeneLinker.conf" ).exists() );
	}
}
