/*
 * Drives the program through ProgramRun. start() in the class-level setup launches the program
 * with this class, main() names export as the step to run, and export records which image file
 * appeared; the test reads it back with seen. The step seeds a data set, opens a coordinate plot,
 * waits for the export action, queues the file-dialog answer and then triggers the export.
 */
package mmc.ui.export;

import static mmc.ProgramRun.addDataSet;
import static mmc.ProgramRun.answer;
import static mmc.ProgramRun.menu;
import static mmc.ProgramRun.record;
import static mmc.ProgramRun.run;
import static mmc.ProgramRun.seen;
import static mmc.ProgramRun.start;
import static mmc.ProgramRun.waitFor;
import static org.junit.Assert.assertEquals;

import java.io.File;

import mmc.ProgramRun.Condition;
import mmc.ui.CentralController;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Export Image from the running program (see {@link mmc.ProgramRun}), on a coordinate
 * plot: a name approved without choosing a file type is written as the PNG image the dialog
 * offers first.
 */
public class ImageExporterTest
{
	@ClassRule
	public static TemporaryFolder m_kFolder = new TemporaryFolder();

	@BeforeClass
	public static void runTheProgram() throws Exception
	{
		start( m_kFolder.getRoot(), ImageExporterTest.class );
	}

	@Test
	public void anImageExportedWithTheOfferedFileTypeIsAPng()
	{
		assertEquals( "plot.png", seen( "written" ) );
	}

	public static void main( final String[] asArguments )
	{
		// Each pair is a prefix and a step method. A single step, export, runs with an empty
		// prefix, so its record key stays plain written.
		run( ImageExporterTest.class, new String[0], new String[][] { { "", "export" } } );
	}

	private static void export() throws Exception
	{
		addDataSet( "ie", new String[] { "YAL001C", "YAL002W" }, new double[][] { { 1, 2 }, { 3, 1 }, { 2, 5 } }, null, null );
		menu( "create_coordinate_plot" );
		// The export is triggered only once the plot has registered its export_image handler,
		// which shows the plot is open.
		waitFor( new Condition() { public boolean holds() { return CentralController.getActionManager().getActionHandler( "export_image" ) != null; } } );
		// The answer is queued before the menu action, ready for the file dialog that export_image
		// opens. Only a name is given and no file type is chosen.
		answer( new String[] { "file:plot" } );
		menu( "export_image" );
		// Any of these three names counts, and the first one found non-empty is recorded. A wrong
		// type therefore shows up in the assertion as plot.svg or plot.pdf.
		final String[] asWritten = new String[] { "plot.png", "plot.svg", "plot.pdf" };
		waitFor( new Condition() { public boolean holds()
		{
			for ( int i = 0; i < asWritten.length; i++ )
			{
				// length() is 0 both for a file that does not exist yet and for one that is still
				// empty.
				if ( new File( asWritten[i] ).length() > 0 )
				{
					record( "written", asWritten[i] );
					return true;
				}
			}
			return false;
		} } );
	}
}
