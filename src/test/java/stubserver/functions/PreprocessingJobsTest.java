package stubserver.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AbstractTable;
import mmc.cdl.DataPackage;
import mmc.cdl.IncompleteTable;
import mmc.cdl.Primitive;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.Table;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.perl_script.PerlScriptParameterModel;
import mmc.ui.parameters.preprocessing.DistanceMetrics;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.Parameters;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.preprocessing.Targets;
import mmc.ui.parameters.preprocessing.Values;
import mmc.util.QueryDataPackageCreator;

import org.junit.Test;

import stubserver.TestServer;

/**
 * The jobs of the Data and Statistics menus (table preprocessing server), each run with the
 * parameters its dialog sends, through the program's SocketClient against the server stand-in,
 * and read back the way the navigator and the viewers read the result.
 */
public class PreprocessingJobsTest extends TestServer {

    /** Four samples (rows) of three genes: g0 = 1,2,4,5; g1 = 2,4,6,8; g2 = 8,8,1,3. */
    private static final double[][] DATA = {{1, 2, 8}, {2, 4, 8}, {4, 6, 1}, {5, 8, 3}};
    private static final double MISSING = Double.NaN;

    /** The parameter model a preprocessing dialog fills for a table of DATA's shape. */
    private static PreprocessingParameters parameters(Operations operation) {
        PreprocessingParameters parameters = new PreprocessingParameters();
        parameters.resetToDefaults();
        parameters.setNumberOfSamples(4);
        parameters.setNumberOfGenes(3);
        parameters.setOperationType(operation);
        return parameters;
    }

    private int run(int table, DataPackage[] parameters, ExperimentType type) {
        return run(table, parameters, ServerIdentifier.e_kTablePreprocessingServer, type);
    }

    /** Checks a table column by column; NaN expects a missing value. */
    private static void assertColumns(double[][] columns, AbstractDataType output) {
        AbstractTable table = (AbstractTable) output;
        assertEquals(columns.length, table.getNumberOfColumns().getValue());
        for (int c = 0; c < columns.length; c++) {
            assertEquals(columns[c].length, table.getNumberOfRows().getValue());
            for (int r = 0; r < columns[c].length; r++) {
                Primitive value = Tables.getElement(table, cdl(r), cdl(c));
                assertEquals("row " + r + ", column " + c, columns[c][r], value == null ? MISSING : Primitives.doubleValue(value), 1e-6);
            }
        }
    }

    private int[] genes(int table) {
        List ids = client.createGlobalAttributeIdentifiersForTable(cdl(table));
        int[] genes = new int[ids.size()];
        for (int i = 0; i < genes.length; i++) {
            genes[i] = ((mmc.cdl.Integer) ids.get(i)).getValue();
        }
        return genes;
    }

    /** Job 20: values at or below 2 become missing in an incomplete child table. */
    private int removeValuesAtOrBelowTwo(int[] ids) {
        PreprocessingParameters parameters = parameters(Operations.e_kAtAndBelowThresholdValueRemoval);
        parameters.setUserSpecifiedValue(2);
        assertEquals(1500, run(ids[1], parameters.getParameters(), ExperimentType.e_kValueRemoval));
        return latestChild(ids[0]);
    }

    @Test
    public void removeValuesLeavesMissingValues() {
        int[] ids = addDataSet(client, "removal", DATA);
        int child = removeValuesAtOrBelowTwo(ids);
        assertEquals(ExperimentType.e_kValueRemoval.getValue(), client.createExperiment(cdl(child)).getTypeIdentifier().getValue());
        AbstractDataType table = output(child, 2008);
        assertTrue(table instanceof IncompleteTable);
        assertColumns(new double[][] {{MISSING, MISSING, 4, 5}, {MISSING, 4, 6, 8}, {8, 8, MISSING, 3}}, table);
    }

    /**
     * Job 21 on the missing values of job 20: two nearest genes by Euclidean distance over shared
     * samples (g0's nearest is g2 at 2, then g1 at 2.55; g2's are g0, then g1 at 4.53).
     */
    @Test
    public void estimateMissingValuesByNeighbours() {
        int[] ids = addDataSet(client, "estimation", DATA);
        int removal = removeValuesAtOrBelowTwo(ids);
        int table = client.createExperiment(cdl(removal)).getTableIdentifier(cdl(0)).getValue();

        PreprocessingParameters neighbours = parameters(Operations.e_kMissingValueEstimationByNearestNeighbors);
        neighbours.setUserSpecifiedValue(2);
        neighbours.setDistanceMetric(DistanceMetrics.e_kEuclideanDistance);
        neighbours.setNumberOfElements(3);
        assertEquals(1500, run(table, neighbours.getParameters(), ExperimentType.e_kMissingValueEstimation));
        AbstractDataType estimated = output(latestChild(removal), 2008);
        assertTrue(estimated instanceof Table);
        assertColumns(new double[][] {{8, 6, 4, 5}, {8, 4, 6, 8}, {8, 8, 5, 3}}, estimated);
    }

    /** Job 22: n-fold culling with 4.5 keeps g0 (max/min 5) and g2 (8), not g1 (4), with their genes. */
    @Test
    public void filterGenesKeepsThoseWithAHighMaxMinRatio() {
        int[] ids = addDataSet(client, "filter", DATA);
        PreprocessingParameters parameters = parameters(Operations.e_kNFoldCullingWithN);
        parameters.setUserSpecifiedValue(4.5);
        assertEquals(1500, run(ids[1], parameters.getParameters(), ExperimentType.e_kFiltering));
        int child = latestChild(ids[0]);
        int[] genes = genes(ids[1]);
        assertColumns(new double[][] {{1, 2, 4, 5}, {8, 8, 1, 3}}, output(child, 2008));
        assertArrayEquals(new int[] {genes[0], genes[2]}, genes(client.createExperiment(cdl(child)).getTableIdentifier(cdl(0)).getValue()));
    }

    /** Job 23, logarithm page: base 2 of every value. */
    @Test
    public void normalizeTakesTheLogarithm() {
        int[] ids = addDataSet(client, "log", DATA);
        PreprocessingParameters parameters = parameters(Operations.e_kLogarithm);
        assertEquals(1500, run(ids[1], parameters.getParameters(), ExperimentType.e_kNormalization));
        assertColumns(new double[][] {{0, 1, 2, 2.3219281}, {1, 2, 2.5849625, 3}, {3, 3, 0, 1.5849625}},
            output(latestChild(ids[0]), 2008));
    }

    /**
     * Job 23, lowess page: the lowess product table is found through the query the model adds;
     * where log2 ratio is a straight line in A = log2(product) / 2, the fit removes it exactly
     * and every normalized ratio is 1.
     */
    @Test
    public void lowessRemovesTheIntensityTrendOfRatios() {
        double[][] ratios = new double[2][5];
        double[][] products = new double[2][5];
        for (int a = 0; a < 5; a++) {
            ratios[0][a] = Math.pow(2, 1 + 0.5 * a);
            ratios[1][a] = Math.pow(2, -a);
            products[0][a] = products[1][a] = Math.pow(4, a);
        }
        int[] ids = addDataSet(client, "two colour", ratios);
        int[] product = addDataSet(client, "product", products);
        client.acquireExperimentData(cdl(ids[0]), new DataPackage(cdl(2007), mmc.cdl.Type.e_kTable,
            (AbstractTable) client.createRawTable(cdl(product[1])).getContainedDataItem()));
        PreprocessingParameters parameters = parameters(Operations.e_kDivide);
        parameters.setParameter(new DataPackage(cdl(Parameters.e_kOperation.getValue()), mmc.cdl.Type.e_kInteger,
            cdl(Operations.e_kLowessNormalization.getValue())));
        parameters.setTarget(Targets.e_kEachRow);
        parameters.setUserSpecifiedValue(1.0);
        parameters.setParameter(QueryDataPackageCreator.createLowessValueQuery(ids[0], Parameters.e_kLowessNormalizationTable.getValue()));
        assertEquals(1500, run(ids[1], parameters.getParameters(), ExperimentType.e_kNormalization));
        double[] ones = {1, 1};
        assertColumns(new double[][] {ones, ones, ones, ones, ones}, output(latestChild(ids[0]), 2008));
    }

    /** The packages the sample merging and removal models send, with the categories of the chosen variable. */
    private static DataPackage[] sampleParameters(Operations operation, Values value, double category, int[] categories) {
        mmc.cdl.Integer[] elements = new mmc.cdl.Integer[categories.length];
        for (int i = 0; i < categories.length; i++) {
            elements[i] = cdl(categories[i]);
        }
        return new DataPackage[] {
            new DataPackage(cdl(16000), mmc.cdl.Type.e_kInteger, cdl(operation.getValue())),
            new DataPackage(cdl(16003), mmc.cdl.Type.e_kInteger, cdl(value.getValue())),
            new DataPackage(cdl(16004), mmc.cdl.Type.e_kDouble, new mmc.cdl.Double(category)),
            new DataPackage(cdl(16001), mmc.cdl.Type.e_kInteger, cdl(Targets.e_kEachRow.getValue())),
            new DataPackage(cdl(16013), mmc.cdl.Type.e_kInteger, cdl(7)),
            new DataPackage(cdl(16012), mmc.cdl.Type.e_kVector, new mmc.cdl.default_impl.DefaultVector(mmc.cdl.Type.e_kInteger,
                cdl(0), new mmc.cdl.Boolean(false), null, cdl(elements.length), elements))};
    }

    /** Job 24: the samples of category 1 go; the map says where each sample went (-1: removed). */
    @Test
    public void removeSamplesOfACategory() {
        int[] ids = addDataSet(client, "sample removal", DATA);
        assertEquals(1500, run(ids[1], sampleParameters(Operations.e_kSampleRemoval, Values.e_kUserSpecified, 1, new int[] {0, 0, 1, 1}),
            ExperimentType.e_kSampleRemoval));
        int child = latestChild(ids[0]);
        assertColumns(new double[][] {{1, 2}, {2, 4}, {8, 8}}, output(child, 2008));
        assertColumns(new double[][] {{0, 1, 2, 3}, {0, 1, -1, -1}}, output(child, 16601));
    }

    /**
     * Jobs 25 and 26: categories 1, 0, 1, 0 merge to category 0 (samples 1 and 3) and 1 (0 and 2);
     * the means, and the standard deviations the merged-sample viewer, deviation table and
     * deviation colour matrix read (|a - b| / sqrt 2 for two values).
     */
    @Test
    public void mergeSamplesWithMeansAndDeviations() {
        int[] ids = addDataSet(client, "merge", DATA);
        assertEquals(1500, run(ids[1], sampleParameters(Operations.e_kSampleMerging, Values.e_kMean, 1, new int[] {1, 0, 1, 0}),
            ExperimentType.e_kSampleMerging));
        int child = latestChild(ids[0]);
        assertColumns(new double[][] {{3.5, 2.5}, {6, 4}, {5.5, 4.5}}, output(child, 2008));
        double s = Math.sqrt(2);
        assertColumns(new double[][] {{3 / s, 3 / s}, {4 / s, 4 / s}, {5 / s, 7 / s}}, output(child, 16600));
        assertColumns(new double[][] {{0, 1, 2, 3}, {1, 0, 1, 0}}, output(child, 16601));
    }

    /** Job 27: the shipped example script, found in the folder of mmc.genelinker.xscript.directory, takes log2. */
    @Test
    public void externalScriptTransformsTheTable() {
        int[] ids = addDataSet(client, "script", DATA);
        PerlScriptParameterModel parameters = new PerlScriptParameterModel();
        parameters.commitScriptName("scripts" + File.separator + "external" + File.separator + "math_functions.pl");
        parameters.commitScriptParameters("log2");
        assertEquals(1500, run(ids[1], parameters.getParameters(), ExperimentType.e_kPerlScript));
        int child = latestChild(ids[0]);
        assertColumns(new double[][] {{0, 1, 2, 2.3219281}, {1, 2, 2.5849625, 3}, {3, 3, 0, 1.5849625}}, output(child, 2008));
        assertArrayEquals(genes(ids[1]), genes(client.createExperiment(cdl(child)).getTableIdentifier(cdl(0)).getValue()));
        assertEquals(0, new File("Log", "XScript.Log").length());
    }

    /**
     * A script that fails leaves its error in the script log, which the navigator shows after the
     * run, and no child; the run still answers 1500, as the navigator expects before it reads the log.
     */
    @Test
    public void failingScriptLeavesItsErrorInTheLogAndNoChild() throws Exception {
        int[] ids = addDataSet(client, "failing script", DATA);
        PerlScriptParameterModel parameters = new PerlScriptParameterModel();
        parameters.commitScriptName("scripts" + File.separator + "external" + File.separator + "math_functions.pl");
        parameters.commitScriptParameters("cube");
        assertEquals(1500, run(ids[1], parameters.getParameters(), ExperimentType.e_kPerlScript));
        assertEquals(0, children(ids[0]));
        String log = new String(java.nio.file.Files.readAllBytes(new File("Log", "XScript.Log").toPath()));
        assertTrue(log, log.startsWith("Unknown function 'cube'"));
    }

    /**
     * Jobs 29 and 46: one p-value per gene for groups (1, 2) and (3, 4). F-test: F = 18, 8, 36 on
     * (1, 2) degrees of freedom, p = 1 - sqrt(F / (F + 2)).
     */
    @Test
    public void anovaGivesAPValuePerGene() {
        int[] ids = addDataSet(client, "anova", DATA);
        PreprocessingParameters parameters = parameters(Operations.e_kFTestFiltering);
        parameters.setVariableVector(new int[] {0, 0, 1, 1});
        assertEquals(1500, run(ids[1], parameters.getParameters(), ExperimentType.e_kAnova));
        assertColumns(new double[][] {{0.0513167}, {0.1055728}, {0.0266715}}, output(latestChild(ids[0]), 2008));
        assertArrayEquals(genes(ids[1]), genes(client.createExperiment(cdl(latestChild(ids[0]))).getTableIdentifier(cdl(0)).getValue()));
    }

    /** Spotted array scaling, without or with backgrounds, refused for 3 genes leaves the culling's value type as it was. */
    @Test
    public void refusedSpottedArrayScalingKeepsTheValueType() {
        PreprocessingParameters parameters = parameters(Operations.e_kNFoldCullingWithN);
        try {
            parameters.setOperationType(Operations.e_kSpottedArrayScalingWithNoBackgrounds);
            fail("spotted array scaling of 3 genes");
        } catch (IllegalArgumentException e) {
            assertEquals(Values.e_kUserSpecified, parameters.getValueType());
        }
        try {
            parameters.setOperationType(Operations.e_kSpottedArrayScalingWithBackgrounds);
            fail("spotted array scaling with backgrounds of 3 genes");
        } catch (IllegalArgumentException e) {
            assertEquals(Values.e_kUserSpecified, parameters.getValueType());
        }
    }

    /** The values the dialogs refuse, with the messages the user sees. */
    @Test
    public void dialogsRefuseValuesOutOfRange() {
        List messages = new ArrayList();
        PreprocessingParameters neighbours = parameters(Operations.e_kMissingValueEstimationByNearestNeighbors);
        try {
            neighbours.setUserSpecifiedValue(4);
            fail("4 neighbours of 3 genes");
        } catch (DescriptiveIllegalArgumentException e) {
            messages.add(e.getDescription()[0]);
        }
        try {
            neighbours.setNumberOfElements(5);
            fail("5 missing values of 4 samples");
        } catch (DescriptiveIllegalArgumentException e) {
            messages.add(e.getDescription()[1]);
        }
        try {
            parameters(Operations.e_kNFoldCullingWithN).setUserSpecifiedValue(1);
            fail("1-fold culling");
        } catch (DescriptiveIllegalArgumentException e) {
            messages.add(e.getDescription()[1]);
        }
        assertEquals("[The number of neighbors cannot be larger than the number of genes - 1., "
            + "cannot be greater than the number of samples in the dataset., less than or equal to one.]", messages.toString());
    }
}
