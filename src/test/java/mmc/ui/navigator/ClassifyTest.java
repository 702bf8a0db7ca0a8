package mmc.ui.navigator;

import static mmc.ProgramRun.addDataSet;
import static mmc.ProgramRun.record;
import static mmc.ProgramRun.rowAndNameWidths;
import static mmc.ProgramRun.run;
import static mmc.ProgramRun.seen;
import static mmc.ProgramRun.select;
import static mmc.ProgramRun.start;
import static mmc.ProgramRun.variableType;
import static mmc.ProgramRun.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Iterator;

import mmc.ProgramRun.Condition;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.util.RepositoryUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Predict > Classify (design/jobs.md 67) from the running program (see {@link mmc.ProgramRun}):
 * once an ANN classifier is trained on a data set with a variable, Classify is offered on that
 * data set and on another one with the same genes, and classifying the other one adds a variable
 * that gives its samples their classes. The trained classifier's row in the experiment tree is
 * wide enough for its name, though the node is added from the worker thread.
 */
public class ClassifyTest
{
	@ClassRule
	public static TemporaryFolder m_kFolder = new TemporaryFolder();

	@BeforeClass
	public static void runTheProgram() throws Exception
	{
		start( m_kFolder.getRoot(), ClassifyTest.class );
	}

	@Test
	public void classifierOfTheGenesIsOfferedAndCallsTheClasses()
	{
		assertEquals( "true", seen( "row fits the name" ) );
		assertEquals( "true true", seen( "offered" ) );
		assertEquals( "b a a b", seen( "predicted" ) );
	}

	public static void main( final String[] asArguments )
	{
		run( ClassifyTest.class, new String[0], new String[][] { { "", "classify" } } );
	}

	/** Gene YAL002W is near 1 in class a and near 5 in class b; the other genes tell nothing. */
	private static void classify() throws Exception
	{
		final String[] asGenes = { "YAL001C", "YAL002W", "YAL003W" };
		final double[][] aadTraining = new double[12][];
		final String[] asClasses = new String[12];
		for ( int i = 0; i < 12; i++ )
		{
			aadTraining[i] = new double[] { 3 + i % 3 * .1, i % 2 * 4 + 1 + i % 5 * .1, 7 - i % 4 * .1 };
			asClasses[i] = i % 2 == 0 ? "a" : "b";
		}
		final ExperimentNode kTraining = addDataSet( "training", asGenes, aadTraining, null, null );
		final int nExperiment = ( (ServiceAgent) kTraining.getUserObject() ).getExperimentIdentifier();
		CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames( "group", "group",
			nExperiment, nExperiment, variableType( "group", new String[] { "a", "b" } ), Arrays.asList( asClasses ) );
		final int[] anWidths = rowAndNameWidths( run( kTraining, "addTrainClassifierExperiment", "ANN" ) );
		record( "row fits the name", "" + ( anWidths[0] >= anWidths[1] ) );
		final ExperimentNode kNew = addDataSet( "new", asGenes,
			new double[][] { { 3, 5, 7 }, { 3, 1.1, 7 }, { 2.9, 0.9, 6.8 }, { 3.1, 4.8, 7.1 } }, null, null );
		select( kTraining );
		final boolean bOnTraining = CentralController.getActionManager().isEnabled( "classify" );
		select( kNew );
		record( "offered", bOnTraining + " " + CentralController.getActionManager().isEnabled( "classify" ) );
		run( kNew, "addClassifyExperiment", "Var" );
		final int nFamily = RepositoryUtilities.getExperimentFamilyIdentifierForTable( ( (ServiceAgent) kNew.getUserObject() ).getTableIdentifier() );
		// The result's node is in the tree before the navigator adds the predicted variable.
		waitFor( new Condition() { public boolean holds() { return !CDLObservationUtilities.getCategoryObservationCollectionIndex( nFamily ).isEmpty(); } } );
		final CDLCategoryObservationCollection kPredicted = CDLObservationUtilities.retrieveCDLCategoryObservationCollection(
			( (Integer) CDLObservationUtilities.getCategoryObservationCollectionIndex( nFamily ).values().iterator().next() ).intValue() );
		final CDLCategoryObservationType kPredictedType = CDLObservationUtilities.retrieveCDLCategoryObservationType( kPredicted.getPhenomenonTypeIdentifier() );
		final StringBuffer kClasses = new StringBuffer();
		for ( Iterator i = kPredicted.getMap().values().iterator(); i.hasNext(); )
		{
			kClasses.append( kClasses.length() == 0 ? "" : " " ).append( kPredictedType.getCategoryName( ( (Integer) i.next() ).intValue() ) );
		}
		record( "predicted", kClasses.toString() );
	}
}
