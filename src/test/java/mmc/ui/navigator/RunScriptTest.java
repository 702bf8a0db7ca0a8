package mmc.ui.navigator;

import static mmc.ProgramRun.addDataSet;
import static mmc.ProgramRun.answer;
import static mmc.ProgramRun.child;
import static mmc.ProgramRun.record;
import static mmc.ProgramRun.rowAndNameWidths;
import static mmc.ProgramRun.run;
import static mmc.ProgramRun.seen;
import static mmc.ProgramRun.select;
import static mmc.ProgramRun.start;
import static mmc.ProgramRun.waitForFile;
import static org.junit.Assert.assertEquals;

import mmc.ui.CentralController;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tools > Run Script from the running program (see {@link mmc.ProgramRun}): a workflow script of
 * two steps, replayed on the data set, adds the second step under the first one it has just
 * added; that row of the experiment tree is sized to its own name.
 */
public class RunScriptTest
{
	@ClassRule
	public static TemporaryFolder m_kFolder = new TemporaryFolder();

	@BeforeClass
	public static void runTheProgram() throws Exception
	{
		start( m_kFolder.getRoot(), RunScriptTest.class );
	}

	@Test
	public void theStepAddedUnderAnAddedStepIsShownWithItsName()
	{
		assertEquals( seen( "name" ), seen( "row" ) );
	}

	public static void main( final String[] asArguments )
	{
		run( RunScriptTest.class, new String[0], new String[][] { { "", "replay" } } );
	}

	private static void replay() throws Exception
	{
		final ExperimentNode kDataSet = addDataSet( "rs", new String[] { "YAL001C", "YAL002W", "YAL003W", "YAL004W" },
			new double[][] { { 1, 2, 3, 4 }, { 3, 3, 5, 1 }, { 5, 4, 1, 2 }, { 7, 5, 3, 9 }, { 2, 8, 1, 1 }, { 4, 4, 6, 2 } }, null, null );
		answer( new String[] { "radio:Other", "button:Next >", "radio:Standardize", "button:Finish" } );
		CentralController.addNormalizationExperiment();
		select( run( child( kDataSet, "Normalization", 1 ), "addPrincipalComponentsExperiment", "PCA" ) );
		answer( new String[] { "file:workflow.gls" } );
		CentralController.generateWorkflowScript();
		waitForFile( "workflow.gls" );
		select( kDataSet );
		answer( new String[] { "file:workflow.gls" } );
		CentralController.runScript();
		final int[] anWidths = rowAndNameWidths( child( child( kDataSet, "Normalization", 2 ), "PCA", 1 ) );
		record( "row", "" + anWidths[0] );
		record( "name", "" + anWidths[1] );
	}
}
