package stubserver.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import mmc.cdl.AbstractTable;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Query;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.SparseTable;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.client.Client;
import mmc.client.SocketClient;
import mmc.table.TableModel;
import mmc.table.TableMatrixOperations;
import mmc.table.adapter.CDLAbstractTableToTableModelAdapter;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.parameters.clustering.AlgorithmType;
import mmc.ui.parameters.clustering.ClusterBasedDistanceMetricType;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.clustering.PointBasedDistanceMetricType;
import mmc.ui.parameters.discretization.DiscretizationParameters;
import mmc.ui.parameters.pca.PCAParameterIdentifier;
import mmc.ui.parameters.profile_matching.Profile;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameterIdentifier;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameters;
import mmc.ui.vis.eisen.dendrogram.SparseTableTo2DBooleanArray;
import mmc.ui.vis.eisen.dendrogram.TwoDimensionalBooleanArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubserver.TestServer;

/**
 * The clustering, SOM, PCA, discretization and profile matching jobs, each run with the parameter
 * model its dialog fills, through the program's SocketClient against the server stand-in, and
 * read back the way the viewers read the results.
 */
public class AnalysisJobsTest {

    private int cancelFrom = Integer.MAX_VALUE;
    private SocketClient client;

    @Before
    public void connect() throws Exception {
        client = TestServer.connect(new Client.Callback() {
            public int execute(int percent) {
                return percent >= cancelFrom ? Client.Callback.m_knCancel : Client.Callback.m_knContinueProcessing;
            }
        });
    }

    @After
    public void exit() {
        client.exit();
    }

    private static mmc.cdl.Integer cdl(int value) {
        return new mmc.cdl.Integer(value);
    }

    /** The calls ExperimentManager.runExperimentCommon makes for one run; returns the outcome. */
    private int run(int table, DataPackage[] parameters, ServerIdentifier server, ExperimentType type) {
        client.setQuery(new Query(new mmc.cdl.String("1 CDLQL COMPLETE " + table)));
        client.setNumberOfParameters(cdl(parameters.length));
        for (int i = 0; i < parameters.length; i++) {
            client.acquireParameterByIndex(cdl(i), parameters[i]);
        }
        client.setNumberOfInputs(cdl(0));
        client.setEnvironment(new Environment());
        client.setFunction(new mmc.cdl.Function(server, new mmc.cdl.VersionNumber(), type));
        return client.evaluateFunction().getValue();
    }

    /** The result the navigator attaches: the newest child of the data set, and its output. */
    private AbstractTable output(int experiment, int output) {
        mmc.cdl.Experiment parent = client.createExperiment(cdl(experiment));
        mmc.cdl.Integer child = parent.getChildIdentifier(cdl(parent.getNumberOfChildIdentifiers().getValue() - 1));
        return (AbstractTable) client.createOutputFromExperiment(child, cdl(output)).getContainedDataItem();
    }

    private static double value(AbstractTable table, int row, int column) {
        return Primitives.doubleValue(Tables.getElement(table, cdl(row), cdl(column)));
    }

    /** The parameters the clustering dialog holds for a table, clustering its samples. */
    private static ClusteringParameters clustering(int rows, int columns, AlgorithmType algorithm) {
        ClusteringParameters parameters = new ClusteringParameters();
        parameters.resetToDefaults();
        parameters.setInputDimensions(rows, columns);
        parameters.setClusteringDataRecords(true);
        parameters.setClusteringAlgorithmType(algorithm);
        return parameters;
    }

    /**
     * Jobs 45 and 49: samples at 0, 1, 5 and 20 merge as (0,1), then 5, then 20; the merge
     * heights of the last merge are 15 (single), 20 (complete) and (20+19+15)/3 = 18 (average),
     * and the matrix tree plot reads the tree from the membership table.
     */
    @Test
    public void hierarchicalClusteringMergesByEachLinkage() {
        int[] ids = TestServer.addDataSet(client, "line", new double[][] {{0}, {1}, {5}, {20}});
        ClusterBasedDistanceMetricType[] linkages = {ClusterBasedDistanceMetricType.e_kSingleLinkage,
            ClusterBasedDistanceMetricType.e_kTotalLinkage, ClusterBasedDistanceMetricType.e_kAverageLinkage};
        double[] lastHeight = {15, 20, 18};
        for (int l = 0; l < linkages.length; l++) {
            ClusteringParameters parameters = clustering(4, 1, AlgorithmType.e_kAgglomerativeAlgorithm);
            parameters.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kEuclidean);
            parameters.setClusterBasedDistanceMetricType(linkages[l]);
            assertEquals(1500, run(ids[1], parameters.getParameters(), ServerIdentifier.e_kClusteringServer,
                ExperimentType.e_kHierarchicalClustering));
            Table merges = (Table) output(ids[0], 11903);
            assertEquals(1, value(merges, 0, 1), 1e-12);
            assertEquals(lastHeight[l], value(merges, 2, 1), 1e-12);
        }
        TwoDimensionalBooleanArray tree = SparseTableTo2DBooleanArray.convert((SparseTable) output(ids[0], 2008));
        assertEquals(7, tree.getNumberOfRows());
        assertTrue(tree.get(0, 0) && tree.get(1, 0) && tree.get(2, 1) && tree.get(4, 1) && tree.get(3, 2) && tree.get(5, 2));
        Table annotation = (Table) output(ids[0], 11900);
        assertEquals(6, Primitives.intValue(Tables.getElement(annotation, cdl(2), cdl(0))));
        assertEquals(6.5, value(annotation, 2, 1), 1e-12);
    }

    /** Jobs 47, 51, 52: k-means and Jarvis-Patrick both put the outlier sample alone in a cluster. */
    @Test
    public void partitionalClusteringIsolatesTheOutlier() {
        double[][] data = {{0, 0}, {0.1, 0}, {0, 0.2}, {10, 10}, {0.2, 0.1}, {0.1, 0.1}};
        int[] ids = TestServer.addDataSet(client, "outlier", data);
        ClusteringParameters kMeans = clustering(6, 2, AlgorithmType.e_kKMeansAlgorithm);
        kMeans.setKValue(2);
        ClusteringParameters jarvisPatrick = clustering(6, 2, AlgorithmType.e_kNearestNeighborAlgorithm);
        jarvisPatrick.setNearValue(3);
        jarvisPatrick.setNeedValue(1);
        ClusteringParameters[] runs = {kMeans, jarvisPatrick};
        for (int r = 0; r < runs.length; r++) {
            assertEquals(1500, run(ids[1], runs[r].getParameters(), ServerIdentifier.e_kClusteringServer,
                ExperimentType.e_kPartitionalClustering));
            SparseTable clusters = (SparseTable) output(ids[0], 2008);
            assertEquals(2, clusters.getNumberOfColumns().getValue());
            assertEquals(8, clusters.getNumberOfRows().getValue());
            assertEquals(5, clusters.getSparseVector(cdl(0)).getPhysicalSize().getValue());
            assertEquals(3, clusters.getSparseVector(cdl(1)).getElement(cdl(0)).getIndex().getValue());
            assertEquals(7, clusters.getSparseVector(cdl(1)).getIdentifier().getValue());
            Table centroids = (Table) output(ids[0], 11900);
            assertEquals(10, value(centroids, 1, 1), 1e-12);
            assertEquals(0.08, value(centroids, 0, 1), 1e-12);
        }
    }

    /** Jobs 48, 53: a 2 x 1 map puts each of two groups on its own node. */
    @Test
    public void selfOrganizingMapSeparatesTwoGroups() {
        double[][] data = {{0, 0}, {10, 10}, {0.2, 0}, {10, 10.2}, {0, 0.2}};
        int[] ids = TestServer.addDataSet(client, "groups", data);
        ClusteringParameters parameters = clustering(5, 2, AlgorithmType.e_kSOMAlgorithm);
        parameters.setSOMMapWidth(2);
        parameters.setSOMMapHeight(1);
        parameters.setSOMNumberOfIterations(2000);
        parameters.setSOMRadius(1);
        assertEquals(1500, run(ids[1], parameters.getParameters(), ServerIdentifier.e_kClusteringServer, ExperimentType.e_kSOM));
        SparseTable nodes = (SparseTable) output(ids[0], 2008);
        int low = nodes.getSparseVector(cdl(0)).getPhysicalSize().getValue() == 3 ? 0 : 1;
        assertEquals(3, nodes.getSparseVector(cdl(low)).getPhysicalSize().getValue());
        assertEquals(2, nodes.getSparseVector(cdl(1 - low)).getPhysicalSize().getValue());
        Table references = (Table) output(ids[0], 11904);
        assertEquals(10, value(references, 1 - low, 0), 0.5);
        assertEquals(0, value(references, low, 1), 0.5);
        SparseTable links = (SparseTable) output(ids[0], 11905);
        assertEquals(1, links.getSparseVector(cdl(0)).getElement(cdl(0)).getIndex().getValue());
        assertEquals(0, links.getSparseVector(cdl(1)).getPhysicalSize().getValue());
    }

    /**
     * Jobs 54-56: genes (1,2,3) and (2,1,3) correlate with r = 0.5, so the correlation matrix has
     * eigenvalues 1.5 and 0.5 (the first PC carries 75 %) and eigenvectors (1,1)/sqrt 2 and
     * (1,-1)/sqrt 2; the score plot's own arithmetic then puts the third sample at sqrt 2. On the
     * samples of a 3 x 3 table the samples are the variables: three components whose variances
     * add up to the trace 3 of their correlation matrix.
     */
    @Test
    public void pcaOnGenesAndOnSamples() {
        double[][] data = {{1, 2}, {2, 1}, {3, 3}};
        int[] ids = TestServer.addDataSet(client, "pca", data);
        assertEquals(1500, run(ids[1], pca(PCAParameterIdentifier.e_kAnalyzeColumns), ServerIdentifier.e_kPCAServer, ExperimentType.e_kPCA));
        Table variances = (Table) output(ids[0], 17801);
        assertEquals(1.5, value(variances, 0, 0), 1e-12);
        assertEquals(0.5, value(variances, 1, 0), 1e-12);
        Table vectors = (Table) output(ids[0], 2008);
        assertEquals(Math.sqrt(0.5), Math.abs(value(vectors, 1, 0)), 1e-12);
        TableModel scores = TableMatrixOperations.createScorePlotMatrix(new CDLAbstractTableToTableModelAdapter(
            (AbstractTable) client.createRawTable(cdl(ids[1])).getContainedDataItem(), null),
            new CDLAbstractTableToTableModelAdapter(vectors, null), true, true, false);
        assertEquals(Math.sqrt(2), Math.abs(((Number) scores.getValueAt(2, 0)).doubleValue()), 1e-12);

        ids = TestServer.addDataSet(client, "pca on samples", new double[][] {{1, 2, 4}, {2, 1, 3}, {3, 3, 1}});
        assertEquals(1500, run(ids[1], pca(PCAParameterIdentifier.e_kAnalyzeRows), ServerIdentifier.e_kPCAServer, ExperimentType.e_kPCA));
        assertEquals(3, output(ids[0], 2008).getNumberOfRows().getValue());
        variances = (Table) output(ids[0], 17801);
        assertEquals(3, value(variances, 0, 0) + value(variances, 1, 0) + value(variances, 2, 0), 1e-12);
    }

    /** The packages PCAParameters.resetToDefaults stores: zero mean, correlation, the orientation. */
    private static DataPackage[] pca(PCAParameterIdentifier orientation) {
        return new DataPackage[] {
            new DataPackage(cdl(PCAParameterIdentifier.e_kZeroMeaned.getValue()), Type.e_kBoolean, new mmc.cdl.Boolean(true)),
            new DataPackage(cdl(PCAParameterIdentifier.e_kCovariance.getValue()), Type.e_kBoolean, new mmc.cdl.Boolean(false)),
            new DataPackage(cdl(PCAParameterIdentifier.e_kOrientation.getValue()), Type.e_kInteger, cdl(orientation.getValue()))};
    }

    /**
     * Job 28: the column 1, 2, 3, 4, 5, 100 in three bins: by quantiles the boundaries are 2.33 and
     * 4.67 (two values a bin), by equal ranges 34 and 67 (all but 100 in the first bin).
     */
    @Test
    public void discretizationByQuantilesAndByRanges() {
        int[] ids = TestServer.addDataSet(client, "skewed", new double[][] {{1}, {2}, {3}, {4}, {5}, {100}});
        DiscretizationParameters parameters = new DiscretizationParameters();
        parameters.resetToDefaults();
        parameters.setNumberOfTableRows(6);
        parameters.setNumberOfTableColumns(1);
        parameters.setNumberOfBins(3);
        assertEquals(1500, run(ids[1], parameters.getParameters(), ServerIdentifier.e_kDiscretizationServer, ExperimentType.e_kDiscretization));
        Table bins = (Table) output(ids[0], 2008);
        double[] expected = {0, 0, 1, 1, 2, 2};
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[i], value(bins, i, 0), 0);
        }
        assertEquals(7.0 / 3, value(output(ids[0], 19900), 1, 0), 1e-12);

        parameters.setOperationType(DiscretizationParameters.e_kRangeDiscretization);
        assertEquals(1500, run(ids[1], parameters.getParameters(), ServerIdentifier.e_kDiscretizationServer, ExperimentType.e_kDiscretization));
        bins = (Table) output(ids[0], 2008);
        assertEquals(0, value(bins, 4, 0), 0);
        assertEquals(2, value(bins, 5, 0), 0);
        Table boundaries = (Table) output(ids[0], 19900);
        assertEquals(4, boundaries.getNumberOfRows().getValue());
        assertEquals(34, value(boundaries, 1, 0), 1e-12);
        assertEquals(100, value(boundaries, 3, 0), 0);
    }

    private static ProfileMatchingParameters profile(double[] target) {
        ProfileMatchingParameters parameters = new ProfileMatchingParameters();
        parameters.resetToDefaults();
        parameters.setOrientation(ProfileMatchingParameterIdentifier.e_kProfileOnGenes);
        parameters.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kPearsonCorrelation);
        parameters.setTargetProfile(target);
        boolean[] include = new boolean[target.length];
        java.util.Arrays.fill(include, true);
        parameters.setIncludeData(include);
        return parameters;
    }

    /** Job 61: genes rank by Pearson distance to the drawn profile, and the profile maps its columns. */
    @Test
    public void profileMatchingRanksGenes() {
        int[] ids = TestServer.addDataSet(client, "profiles", new double[][] {{4, 1, 1}, {3, 3, 2}, {2, 2, 3}, {1, 4, 4}});
        ProfileMatchingParameters parameters = profile(new double[] {2, 4, 6, 8});
        assertEquals(1500, run(ids[1], parameters.getParameters(), ServerIdentifier.e_kProfileMatchingServer,
            ExperimentType.e_kProfileMatching));
        Profile profile = new Profile();
        profile.completedExperiment((Table) output(ids[0], 2008));
        int[] order = new int[3];
        for (int i = 0; i < 3; i++) {
            order[i] = profile.getMapping()[i].getDesiredIndex();
        }
        assertArrayEquals(new int[] {2, 1, 0}, order);
    }

    /** A cancel answered during the merges stops the clustering, and nothing is stored. */
    @Test
    public void cancelledClusteringStoresNothing() {
        double[][] data = new double[30][2];
        for (int i = 0; i < data.length; i++) {
            data[i][0] = i;
            data[i][1] = i * i;
        }
        int[] ids = TestServer.addDataSet(client, "cancelled", data);
        cancelFrom = 10;
        assertEquals(1501, run(ids[1], clustering(30, 2, AlgorithmType.e_kAgglomerativeAlgorithm).getParameters(),
            ServerIdentifier.e_kClusteringServer, ExperimentType.e_kHierarchicalClustering));
        assertEquals(0, client.createExperiment(cdl(ids[0])).getNumberOfChildIdentifiers().getValue());
    }
}
