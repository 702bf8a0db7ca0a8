/*
 * Drives the program through ProgramRun in two steps that share state. replay builds a
 * normalization and PCA chain, saves it as a workflow script, replays it on the data set, and
 * records the added row's width and its name width. meta then saves the first normalization node
 * as a script and runs a meta-script over a new data set, recording how the added nodes are laid
 * out. m_kNormalization carries the node from replay to meta, so replay must run first.
 */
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
import static mmc.ProgramRun.waitFor;
import static mmc.ProgramRun.waitForFile;
import static mmc.ProgramRun.write;
import static org.junit.Assert.assertEquals;

import mmc.ProgramRun;
import mmc.ui.CentralController;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tools > Run Script from the running program (see {@link mmc.ProgramRun}): a workflow script of
 * two steps, replayed on the data set, adds the second step under the first one it has just
 * added; that row of the experiment tree is sized to its own name. A meta-script goes back to the
 * enclosing SERIAL block's mode once a PARALLEL block inside it closes.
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

	@Test
	public void aSerialBlockRunsSeriallyAfterTheParallelBlockInIt()
	{
		// Under the data set: the PARALLEL block's step and the first step after it; the second
		// step after it goes under the first.
		assertEquals( "2 1", seen( "meta.layout" ) );
	}

	public static void main( final String[] asArguments )
	{
		// The steps run in order: replay with no prefix, then meta with prefix meta, so meta's
		// record of layout is read back as meta.layout.
		run( RunScriptTest.class, new String[0], new String[][] { { "", "replay" }, { "meta", "meta" } } );
	}

	/**
	 * Set at the end of replay and read by meta.
	 */
	private static ExperimentNode m_kNormalization;

	private static void replay() throws Exception
	{
		final ExperimentNode kDataSet = addDataSet( "rs", new String[] { "YAL001C", "YAL002W", "YAL003W", "YAL004W" },
			new double[][] { { 1, 2, 3, 4 }, { 3, 3, 5, 1 }, { 5, 4, 1, 2 }, { 7, 5, 3, 9 }, { 2, 8, 1, 1 }, { 4, 4, 6, 2 } }, null, null );
		// Answers for the normalization wizard, queued before it opens: choose Other, go on,
		// choose Standardize, then finish.
		answer( new String[] { "radio:Other", "button:Next >", "radio:Standardize", "button:Finish" } );
		CentralController.addNormalizationExperiment();
		// The first Normalization under the data set gets a PCA, and the new PCA node is selected
		// as the end of the chain to be saved.
		select( run( child( kDataSet, "Normalization", 1 ), "addPrincipalComponentsExperiment", "PCA" ) );
		answer( new String[] { "file:workflow.gls" } );
		CentralController.generateWorkflowScript();
		// The script is read back straight after this, so the file must exist first.
		waitForFile( "workflow.gls" );
		select( kDataSet );
		answer( new String[] { "file:workflow.gls" } );
		CentralController.runScript();
		// After the replay the data set has a second Normalization, and the replayed PCA sits
		// under it; that PCA is the row whose widths are compared.
		final int[] anWidths = rowAndNameWidths( child( child( kDataSet, "Normalization", 2 ), "PCA", 1 ) );
		record( "row", "" + anWidths[0] );
		record( "name", "" + anWidths[1] );
		m_kNormalization = child( kDataSet, "Normalization", 1 );
	}

	private static void meta() throws Exception
	{
		select( m_kNormalization );
		answer( new String[] { "file:norm.gls" } );
		CentralController.generateWorkflowScript();
		waitForFile( "norm.gls" );
		// A SERIAL block holding a PARALLEL block with one norm.gls, followed by two more norm.gls
		// steps.
		write( "meta.glm", "SERIAL\n{\nPARALLEL\n{\nnorm.gls\n}\nnorm.gls\nnorm.gls\n}\n" );
		final ExperimentNode kDataSet = addDataSet( "rs2", new String[] { "YAL001C", "YAL002W" },
			new double[][] { { 1, 2 }, { 3, 3 }, { 5, 4 } }, null, null );
		answer( new String[] { "file:meta.glm" } );
		CentralController.runMetaScript();
		waitFor( new ProgramRun.Condition() { public boolean holds()
		{
			// Done when the data set's children plus the children of its second child add up to 3,
			// the 2 + 1 layout the test expects.
			return kDataSet.getChildCount() + ( (ExperimentNode) kDataSet.getChildAt( 1 ) ).getChildCount() == 3;
		} } );
		record( "layout", kDataSet.getChildCount() + " " + ( (ExperimentNode) kDataSet.getChildAt( 1 ) ).getChildCount() );
	}
}
