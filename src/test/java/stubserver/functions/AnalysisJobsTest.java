/*
 * Each test stores a data set small enough for its answer to be worked out by hand. It fills the
 * parameter model the job's dialog fills, starts the job with run and takes the newest child of
 * the data set's experiment as the result. It then reads that result by numeric output identifiers
 * and compares it with the hand-worked numbers. Some checks pass the raw outputs through the
 * program's own converters, the tree array, the score plot matrix and the Profile mapping, so
 * those paths are exercised as well. The helpers clustering, pca and profile build the parameter
 * sets and run nothing themselves.
 */
package stubserver.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import mmc.cdl.AbstractTable;
import mmc.cdl.DataPackage;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.SparseTable;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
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

import org.junit.Test;

import stubserver.TestServer;

/**
 * The clustering, SOM, PCA, discretization and profile matching jobs, each run with the parameter
 * model its dialog fills, through the program's SocketClient against the server stand-in, and
 * read back the way the viewers read the results.
 */
public class AnalysisJobsTest extends TestServer {

    /** The parameters the clustering dialog holds for a table, clustering its samples. */
    private static ClusteringParameters clustering(int rows, int columns, AlgorithmType algorithm) {
        ClusteringParameters parameters = new ClusteringParameters();
        // Defaults come first so that the setters below change only the dimensions, the record
        // orientation and the algorithm.
        parameters.resetToDefaults();
        parameters.setInputDimensions(rows, columns);
        parameters.setClusteringDataRecords(true);
        parameters.setClusteringAlgorithmType(algorithm);
        return parameters;
    }

    /**
     * Jobs 45 and 49: samples at 0, 1, 5 and 20 merge as (0,1), then 5, then 20; with complete
     * linkage (not the default) the last merge is at height 20, and the matrix tree plot reads
     * the tree from the membership table.
     */
    @Test
    public void hierarchicalClusteringMergesByTheChosenLinkage() {
        // Each row is a sample with a single gene, so the Euclidean distance between two samples
        // is just the difference of their values.
        int[] ids = addDataSet(client, "line", new double[][] {{0}, {1}, {5}, {20}});
        ClusteringParameters parameters = clustering(4, 1, AlgorithmType.e_kAgglomerativeAlgorithm);
        parameters.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kEuclidean);
        // Traced with complete linkage: 0 and 1 merge at 1. {0,1} to 5 is max(5, 4) = 5, less than
        // 5 to 20 at 15, so 5 joins next. The last merge is max(20, 19, 15) = 20. Single linkage
        // would end at 15 instead.
        parameters.setClusterBasedDistanceMetricType(ClusterBasedDistanceMetricType.e_kTotalLinkage);
        assertEquals(1500, run(ids[1], parameters.getParameters(), ServerIdentifier.e_kClusteringServer,
            ExperimentType.e_kHierarchicalClustering));
        int result = latestChild(ids[0]);
        Table merges = (Table) output(result, 11903);
        // Row 0, column 1 holds the first merge height, the distance 1 between samples 0 and 1.
        assertEquals(1, value(merges, 0, 1), 1e-12);
        assertEquals(20, value(merges, 2, 1), 1e-12);
        TwoDimensionalBooleanArray tree = SparseTableTo2DBooleanArray.convert((SparseTable) output(result, 2008));
        // Seven rows for four samples, the count of four leaves plus three merges.
        assertEquals(7, tree.getNumberOfRows());
        // Column k marks the two rows joined at step k: rows 0 and 1 first, then row 2 with row 4,
        // then row 3 with row 5.
        assertTrue(tree.get(0, 0) && tree.get(1, 0) && tree.get(2, 1) && tree.get(4, 1) && tree.get(3, 2) && tree.get(5, 2));
        Table annotation = (Table) output(result, 11900);
        // Row 2 is the last merge. Column 0 holds 6, the index of the last of the seven tree rows,
        // and 6.5 equals (0 + 1 + 5 + 20) / 4, the mean of all four samples.
        assertEquals(6, Primitives.intValue(Tables.getElement(annotation, cdl(2), cdl(0))));
        assertEquals(6.5, value(annotation, 2, 1), 1e-12);
    }

    /** Jobs 47, 51, 52: k-means puts the outlier sample alone in a cluster. */
    @Test
    public void partitionalClusteringIsolatesTheOutlier() {
        // Five samples lie within 0.2 of the origin; row 3, at (10, 10), is the outlier.
        double[][] data = {{0, 0}, {0.1, 0}, {0, 0.2}, {10, 10}, {0.2, 0.1}, {0.1, 0.1}};
        int[] ids = addDataSet(client, "outlier", data);
        ClusteringParameters kMeans = clustering(6, 2, AlgorithmType.e_kKMeansAlgorithm);
        kMeans.setKValue(2);
        assertEquals(1500, run(ids[1], kMeans.getParameters(), ServerIdentifier.e_kClusteringServer,
            ExperimentType.e_kPartitionalClustering));
        int result = latestChild(ids[0]);
        SparseTable clusters = (SparseTable) output(result, 2008);
        assertEquals(2, clusters.getNumberOfColumns().getValue());
        // The eight rows match the six samples plus two clusters. The second cluster's vector
        // carries identifier 7 and holds only sample 3.
        assertEquals(8, clusters.getNumberOfRows().getValue());
        assertEquals(5, clusters.getSparseVector(cdl(0)).getPhysicalSize().getValue());
        assertEquals(3, clusters.getSparseVector(cdl(1)).getElement(cdl(0)).getIndex().getValue());
        assertEquals(7, clusters.getSparseVector(cdl(1)).getIdentifier().getValue());
        Table centroids = (Table) output(result, 11900);
        assertEquals(10, value(centroids, 1, 1), 1e-12);
        // Column 1 of the near cluster averages rows 0, 1, 2, 4 and 5: (0 + 0 + 0.2 + 0.1 + 0.1) /
        // 5 = 0.08. The far cluster's centroid is the outlier itself.
        assertEquals(0.08, value(centroids, 0, 1), 1e-12);
    }

    /**
     * Job 47 replayed on a smaller table, as a script run does: the stored k of 5 is lowered to
     * the 3 samples of the new table, so each sample forms its own cluster.
     */
    @Test
    public void partitionalClusteringOnFewerSamplesLowersK() {
        int[] ids = addDataSet(client, "few", new double[][] {{0, 0}, {5, 5}, {10, 10}});
        ClusteringParameters kMeans = clustering(6, 2, AlgorithmType.e_kKMeansAlgorithm);
        // k is set while the model still says 6 samples, and only then are the dimensions cut to 3
        // × 2. The result's 3 cluster columns, not 5, show the lowered k.
        kMeans.setKValue(5);
        kMeans.setInputDimensions(3, 2);
        assertEquals(1500, run(ids[1], kMeans.getParameters(), ServerIdentifier.e_kClusteringServer,
            ExperimentType.e_kPartitionalClustering));
        assertEquals(3, ((SparseTable) output(latestChild(ids[0]), 2008)).getNumberOfColumns().getValue());
    }

    /** Jobs 48, 53: a 2 x 1 map puts each of two groups on its own node. */
    @Test
    public void selfOrganizingMapSeparatesTwoGroups() {
        // Rows 0, 2 and 4 sit near the origin and rows 1 and 3 near (10, 10).
        double[][] data = {{0, 0}, {10, 10}, {0.2, 0}, {10, 10.2}, {0, 0.2}};
        int[] ids = addDataSet(client, "groups", data);
        ClusteringParameters parameters = clustering(5, 2, AlgorithmType.e_kSOMAlgorithm);
        parameters.setSOMMapWidth(2);
        parameters.setSOMMapHeight(1);
        parameters.setSOMNumberOfIterations(2000);
        parameters.setSOMRadius(1);
        assertEquals(1500, run(ids[1], parameters.getParameters(), ServerIdentifier.e_kClusteringServer, ExperimentType.e_kSOM));
        int result = latestChild(ids[0]);
        SparseTable nodes = (SparseTable) output(result, 2008);
        // Which node takes which group depends on training, so the node holding three samples is
        // called low and the other must hold the remaining two.
        int low = nodes.getSparseVector(cdl(0)).getPhysicalSize().getValue() == 3 ? 0 : 1;
        assertEquals(3, nodes.getSparseVector(cdl(low)).getPhysicalSize().getValue());
        assertEquals(2, nodes.getSparseVector(cdl(1 - low)).getPhysicalSize().getValue());
        Table references = (Table) output(result, 11904);
        // A 0.5 tolerance, since the reference vectors only approach their groups: the far node's
        // gene 0 must be near 10 and the near node's gene 1 near 0.
        assertEquals(10, value(references, 1 - low, 0), 0.5);
        assertEquals(0, value(references, low, 1), 0.5);
        SparseTable links = (SparseTable) output(result, 11905);
        // Node 0 lists node 1 as its neighbour and node 1 has no entries, so the single link of
        // the 2 × 1 map is stored once.
        assertEquals(1, links.getSparseVector(cdl(0)).getElement(cdl(0)).getIndex().getValue());
        assertEquals(0, links.getSparseVector(cdl(1)).getPhysicalSize().getValue());
    }

    /**
     * Jobs 54-56: genes (1,2,3) and (2,1,3) correlate with r = 0.5, so the correlation matrix has
     * eigenvalues 1.5 and 0.5 (the first PC carries 75 %) and eigenvectors (1,1)/sqrt 2 and
     * (1,-1)/sqrt 2; the score plot's own arithmetic then puts the third sample at sqrt 2.
     */
    @Test
    public void pcaOnGenes() {
        // Genes are columns: (1, 2, 3) and (2, 1, 3), both with mean 2. Their deviations (-1, 0,
        // 1) and (0, -1, 1) multiply to a sum of 1, and each squared sum is 2, giving r = 1 / 2.
        double[][] data = {{1, 2}, {2, 1}, {3, 3}};
        int[] ids = addDataSet(client, "pca", data);
        assertEquals(1500, run(ids[1], pca(), ServerIdentifier.e_kPCAServer, ExperimentType.e_kPCA));
        int result = latestChild(ids[0]);
        Table variances = (Table) output(result, 17801);
        assertEquals(1.5, value(variances, 0, 0), 1e-12);
        assertEquals(0.5, value(variances, 1, 0), 1e-12);
        Table vectors = (Table) output(result, 2008);
        // An eigenvector's sign is arbitrary, so only the size of gene 1's weight in the first
        // component is compared.
        assertEquals(Math.sqrt(0.5), Math.abs(value(vectors, 1, 0)), 1e-12);
        // The scores are built from the raw table read back from the server, not from the local
        // array, times the eigenvector table returned by the job.
        TableModel scores = TableMatrixOperations.createScorePlotMatrix(new CDLAbstractTableToTableModelAdapter(
            (AbstractTable) client.createRawTable(cdl(ids[1])).getContainedDataItem(), null),
            new CDLAbstractTableToTableModelAdapter(vectors, null), true, true, false);
        // Centring the third sample (3, 3) by the means 2 gives (1, 1), and (1, 1) · (1, 1) / √2 =
        // 2 / √2 = √2. Again abs hides the sign.
        assertEquals(Math.sqrt(2), Math.abs(((Number) scores.getValueAt(2, 0)).doubleValue()), 1e-12);
    }

    /** The packages PCAParameters.resetToDefaults stores: zero mean, correlation, PCA on genes. */
    private static DataPackage[] pca() {
        // The orientation travels as an Integer package holding the enum's value, the two flags as
        // Boolean packages.
        return new DataPackage[] {
            new DataPackage(cdl(PCAParameterIdentifier.e_kZeroMeaned.getValue()), Type.e_kBoolean, new mmc.cdl.Boolean(true)),
            new DataPackage(cdl(PCAParameterIdentifier.e_kCovariance.getValue()), Type.e_kBoolean, new mmc.cdl.Boolean(false)),
            new DataPackage(cdl(PCAParameterIdentifier.e_kOrientation.getValue()), Type.e_kInteger, cdl(PCAParameterIdentifier.e_kAnalyzeColumns.getValue()))};
    }

    /** Job 28: the column 1, 2, 3, 4, 5, 100 in three bins by quantiles: boundaries 2.33 and 4.67, two values a bin. */
    @Test
    public void discretizationByQuantiles() {
        // Quantiles ignore the size of 100. Equal-width bins would each be (100 - 1) / 3 = 33 wide
        // and put all of 1 to 5 into bin 0.
        int[] ids = addDataSet(client, "skewed", new double[][] {{1}, {2}, {3}, {4}, {5}, {100}});
        DiscretizationParameters parameters = new DiscretizationParameters();
        parameters.resetToDefaults();
        parameters.setNumberOfTableRows(6);
        parameters.setNumberOfTableColumns(1);
        parameters.setNumberOfBins(3);
        assertEquals(1500, run(ids[1], parameters.getParameters(), ServerIdentifier.e_kDiscretizationServer, ExperimentType.e_kDiscretization));
        int result = latestChild(ids[0]);
        Table bins = (Table) output(result, 2008);
        double[] expected = {0, 0, 1, 1, 2, 2};
        for (int i = 0; i < 6; i++) {
            // Bins are whole numbers, so the match must be exact.
            assertEquals(expected[i], value(bins, i, 0), 0);
        }
        // 7 / 3 ≈ 2.33 is the first boundary; it sits at row 1 of output 19900.
        assertEquals(7.0 / 3, value(output(result, 19900), 1, 0), 1e-12);
    }

    /**
     * Orientation, metric, target and include flags are set after resetToDefaults so they are not
     * overwritten. The include array always matches the target's length, with every point kept.
     */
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
        // Genes are columns: gene 0 = (4, 3, 2, 1), gene 1 = (1, 3, 2, 4), gene 2 = (1, 2, 3, 4).
        // Against the rising target, gene 2 has r = 1 and gene 0 has r = -1. For gene 1 the
        // deviations give 4 / 5 = 0.8, so the genes rank 2, 1, 0.
        int[] ids = addDataSet(client, "profiles", new double[][] {{4, 1, 1}, {3, 3, 2}, {2, 2, 3}, {1, 4, 4}});
        ProfileMatchingParameters parameters = profile(new double[] {2, 4, 6, 8});
        assertEquals(1500, run(ids[1], parameters.getParameters(), ServerIdentifier.e_kProfileMatchingServer,
            ExperimentType.e_kProfileMatching));
        Profile profile = new Profile();
        profile.completedExperiment((Table) output(latestChild(ids[0]), 2008));
        int[] order = new int[3];
        for (int i = 0; i < 3; i++) {
            order[i] = profile.getMapping()[i].getDesiredIndex();
        }
        // The permutation {2, 1, 0} is its own inverse, so the check holds whether entry i gives
        // the gene at rank i or the rank of gene i.
        assertArrayEquals(new int[] {2, 1, 0}, order);
    }
}
