/*
 * Launches a main class in a separate java process built from this JVM's java.home, library path
 * and class path. It waits for the process up to a deadline and asserts that the exit value is
 * zero. The child's standard output and error go to output.txt and errors.txt in its working
 * directory. read turns those files back into text, so a failed assertion carries both streams as
 * its message and the caller gets the output.
 */
package mmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main class in a JVM of its own, as the tests whose program needs a working directory of
 * its own do: headless or with the display, with this JVM's class and library paths.
 */
public final class ChildJvm
{
	private ChildJvm()
	{
	}

	/**
	 * Runs the class with the arguments in the working directory, where its output is left in
	 * output.txt and errors.txt; fails unless it ends within a minute with exit value 0.
	 *
	 * @return What it printed to its standard output.
	 */
	public static String run( final File kWorkingDirectory, final String sMainClass,
		final String[] asArguments ) throws IOException, InterruptedException
	{
		return run( kWorkingDirectory, sMainClass, asArguments, false );
	}

	/**
	 * Runs the class as above; with the display, its temporary files go to tmp in the working
	 * directory and it has five minutes, as a run of the whole program needs.
	 */
	public static String run( final File kWorkingDirectory, final String sMainClass,
		final String[] asArguments, final boolean bDisplay ) throws IOException, InterruptedException
	{
		final File kTemporary = new File( kWorkingDirectory, "tmp" );
		if ( bDisplay )
		{
			kTemporary.mkdir();
		}
		// Six fixed entries come before the arguments: the java launcher, one -D option, the
		// library path, -cp, the class path and the main class.
		final String[] asCommand = new String[asArguments.length + 6];
		asCommand[0] = System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java";
		// Display runs drop headless mode and point the temporary directory into the working
		// directory; the tmp folder is only created in that case.
		asCommand[1] = bDisplay ? "-Djava.io.tmpdir=" + kTemporary : "-Djava.awt.headless=true";
		asCommand[2] = "-Djava.library.path=" + System.getProperty( "java.library.path" );
		asCommand[3] = "-cp";
		asCommand[4] = System.getProperty( "java.class.path" );
		asCommand[5] = sMainClass;
		System.arraycopy( asArguments, 0, asCommand, 6, asArguments.length );
		final ProcessBuilder kBuilder = new ProcessBuilder( asCommand );
		kBuilder.directory( kWorkingDirectory );
		final File kOutput = new File( kWorkingDirectory, "output.txt" );
		final File kErrors = new File( kWorkingDirectory, "errors.txt" );
		kBuilder.redirectOutput( kOutput );
		kBuilder.redirectError( kErrors );
		final Process kProcess = kBuilder.start();
		// 300 seconds with the display, 60 without. On timeout the process is destroyed and fail
		// throws before exitValue, which would throw for a process still running.
		if ( !kProcess.waitFor( bDisplay ? 300 : 60, TimeUnit.SECONDS ) )
		{
			kProcess.destroy();
			fail( sMainClass + " did not end in time." );
		}
		// The message joins both files, so a non-zero exit shows everything the child printed.
		assertEquals( read( kOutput ) + read( kErrors ), 0, kProcess.exitValue() );
		return read( kOutput );
	}

	/**
	 * @return The lines of the file, or nothing if there is no such file.
	 */
	public static String read( final File kFile ) throws IOException
	{
		final StringBuffer kText = new StringBuffer();
		if ( kFile.exists() )
		{
			final BufferedReader kReader = new BufferedReader( new FileReader( kFile ) );
			String sLine;
			// readLine drops line ends and each line gets '\n' back, so a last line that had none
			// ends with '\n' here too.
			while ( ( sLine = kReader.readLine() ) != null )
			{
				kText.append( sLine ).append( '\n' );
			}
			kReader.close();
		}
		return kText.toString();
	}
}
