package mmc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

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
		final Writer kWriter = new FileWriter( new File( kWorkingDirectory, "LicenseInformation.txt" ) );
		kWriter.write( "mmc.genelinker.user=Test User\nmmc.genelinker.company=Test Company\n" );
		kWriter.close();

		final ProcessBuilder kBuilder = new ProcessBuilder( new String[] {
			System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
			"-Djava.awt.headless=true",
			"-cp", System.getProperty( "java.class.path" ),
			"mmc.GeneLinker" } );
		kBuilder.directory( kWorkingDirectory );
		kBuilder.redirectErrorStream( true );
		kBuilder.redirectOutput( new File( kWorkingDirectory, "output.txt" ) );
		final Process kProcess = kBuilder.start();

		final long nDeadline = System.currentTimeMillis() + 60 * 1000;
		int nExitValue = -1;
		while ( true )
		{
			try
			{
				nExitValue = kProcess.exitValue();
				break;
			}
			catch ( IllegalThreadStateException e )
			{
				if ( System.currentTimeMillis() > nDeadline )
				{
					kProcess.destroy();
					fail( "The program did not end after its start failed." );
				}
				Thread.sleep( 200 );
			}
		}

		assertEquals( 0, nExitValue );
		final String sLog = read( new File( kWorkingDirectory, "Log/GeneLinker.log" ) );
		assertTrue( sLog, sLog.indexOf( "Licence check of GeneLinker.lic" ) >= 0 );
		assertTrue( sLog, sLog.indexOf( "GeneLinker session ended." ) >= 0 );
		assertTrue( new File( kWorkingDirectory, "GeneLinker.conf" ).exists() );
	}

	private static String read( final File kFile ) throws IOException
	{
		final StringBuffer kText = new StringBuffer();
		final BufferedReader kReader = new BufferedReader( new FileReader( kFile ) );
		String sLine;
		while ( ( sLine = kReader.readLine() ) != null )
		{
			kText.append( sLine ).append( '\n' );
		}
		kReader.close();
		return kText.toString();
	}
}
