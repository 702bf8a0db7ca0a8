package mmc.ui.parameters.clustering;

public class ViewText
{
    // Instance variables
    /**
     * Help sub panel title.
     */
    public static final String
        m_ksHelpPanelTitle = "Help";

    /**
     * Dataset information sub panel title.
     */
    public static final String
        m_ksDatasetInformationTitle = "Dataset Information";

    /**
     * Label for the dataset's number of rows.
     */
    public static final String
        m_ksNumberOfRowsLabel = "Number of Samples: ",
    /**
     * Label for the dataset's number of columns.
     */
        m_ksNumberOfColumnsLabel = "Number of Genes: ";

    /**
     * Clustering orientation panel title.
     */
    public static final String
        m_ksClusteringOrientationTitle = "Clustering Orientation";

    /**
     * Label for selecting clustering of data records.
     */
    public static final String
        m_ksClusterDataRecordsButton = "Cluster Samples";

    /**
     * Label for selecting clustering of genes.
     */
    public static final String
        m_ksClusterGenesButton = "Cluster Genes";


    /**
     * Distance measurements panel title.
     */
    public static final String
        m_ksDistanceMetricsTitle = "Distance Measurements";

    /**
     * Label for the point-based distance metrics list.
     */
    public static final String
        m_ksPointBasedDistanceMetricsLabel = "Between Data Points: ";
    /**
     * Help for the point-based distance metrics list.
     */
    public static final String
        m_ksPointBasedDistanceMetricsHelp = "Cluster membership of data points is in part dependent " +
                                            "on the distance (or difference) between data points." +
                                            "\n\n" +
                                            "See the on-line help for descriptions of the available metrics.";

    /**
     * Label for the Euclidean point-based distance metric.
     */
    public static final String
        m_ksEuclideanPointBasedDistanceMetric = "Euclidean",

    /**
     * Label for the Manhattan point-based distance metric.
     */
        m_ksManhattanPointBasedDistanceMetric = "Manhattan",
    /**
     * Label for the Pearson Correlation point-based distance metric.
     */
        m_ksPearsonCorrelationPointBasedDistanceMetric = "Pearson Correlation",
    /**
     * Label for the Pearson Squared point-based distance metric.
     */
        m_ksPearsonSquaredPointBasedDistanceMetric = "Pearson Squared",
    /**
     * Label for the squared Euclidean point-based distance metric.
     */
        m_ksEuclideanSquaredPointBasedDistanceMetric = "Euclidean Squared",
    /**
     * Label for the Chebychev point-based distance metric.
     */
        m_ksChebychevPointBasedDistanceMetric = "Chebychev",
    /**
     * Label for the Spearman point-based distance metric.
     */
        m_ksSpearmanPointBasedDistanceMetric = "Spearman",

    /**
     * Label for the Spearman probability value point-based distance metric.
     */
        m_ksSpearmanPValuePointBasedDistanceMetric = "Spearman P-Value";


    /**
     * Label for the cluster-based distance metrics list.
     */
    public static final String
        m_ksClusterBasedDistanceMetricsLabel = "Between Clusters: ";
    /**
     * Help for the cluster-based distance metrics list.
     */
    public static final String
        m_ksClusterBasedDistanceMetricsHelp = "Some clustering algorithms make use of measure of the " +
                                              "distance (or difference) between clusters when merging or " +
                                              "forming hierarchies of clusters." +
                                              "\n\n" +
                                              "See the on-line help for descriptions of the available metrics.";

    /**
     * Label for the cluster-based distance metric based on the average linkage measure.
     */
    public static final String
        m_ksAverageLinkageClusterBasedDistanceMetric = "Average Linkage",

    /**
     * Label for the cluster-based distance metric based on the single linkage measure.
     */
        m_ksSingleLinkageClusterBasedDistanceMetric = "Single Linkage",
    /**
     * Label for the cluster-based distance metric based on the total (complete) linkage measure.
     */
        m_ksTotalLinkageClusterBasedDistanceMetric = "Complete Linkage";

    /**
     * Fitness measurements panel title.
     */
    public static final String
        m_ksFitnessMetricsTitle = "Fitness Measurements";

    /**
     * Label for the classification fitness metrics list.
     */
    public static final String
        m_ksClassificationFitnessMetricsLabel = "For the Classification: ";
    /**
     * Help for the classification fitness metrics list.
     */
    public static final String
        m_ksClassificationFitnessMetricsHelp = "This is help for classification fitness metrics.";

    /**
     * Label for the Wallace classification fitness metric.
     */
    public static final String
        m_ksWallaceClassificationFitnessMetric = "Wallace Information Measure";

    /**
     * Label for the cluster-wise variance cluster fitness metric.
     */
    public static final String
        m_ksClusterVarianceClusterFitnessMetric = "Cluster Variance";

    /**
     * Label for the cluster fitness metrics list.
     */
    public static final String
        m_ksClusterFitnessMetricsLabel = "For the Clusters: ";
    /**
     * Help for the cluster fitness metrics list.
     */
    public static final String
        m_ksClusterFitnessMetricsHelp = "This is help for cluster fitness metrics.";

    /**
     * Label for the Wallace cluster fitness metric.
     */
    public static final String
        m_ksWallaceClusterFitnessMetric = "Wallace Information Measure";


    /**
     * Clustering properties panel title.
     */
    public static final String
        m_ksClusteringPropertiesTitle = "Algorithm Properties";

    /**
     * Label for the clustering algorithm list.
     */
    public static final String
        m_ksClusteringAlgorithmLabel = "Type: ";
    /**
     * Help for the clustering algorithm list.
     */
    public static final String
        m_ksClusteringAlgorithmHelp = "Different clustering algorithms place an emphasis on " +
            "different aspects of your data, providing many perspectives." +
            "\n\n" +
            "See the on-line help for descriptions of the available algorithms.";

    /**
     * Label for k-means algorithm selector.
     */
    public static final String
        m_ksKMeansAlgorithm = "K-Means";
    /**
     * Label for the number of means field to display to the user.
     */
    public static final String
        m_ksKValueLabel = "Number of Means: ",
    /**
     * Label for the random seed field to display to the user.
     */
        m_ksRandomSeedLabel = "Random Seed: ";
    /**
     * Help for the number of means field.
     */
    public static final String
        m_ksKValueHelp = "This is help for the number of means.";

    /**
     * Label for Jarvis-Patrick algorithm selector.
     */
    public static final String
        m_ksNearestNeighborsAlgorithm = "Jarvis-Patrick";

    /**
     * Label for the number of nearby neighbors to examine to determine whether two data points
     *   belong to the same cluster.
     */
    public static final String
        m_ksNearValueLabel = "Neighbors to Examine: ";
    /**
     * Help for the field specifying how many nearby neighbors to examine to determine whether two
     *   data points belong to the same cluster.
     */
    public static final String
        m_ksNearValueHelp = "Two data points belong in the same cluster if they share enough mutual " +
                            "neighbors.  This value specifies how many of the closest neighbors " +
                            "to examine for each data point.";

    /**
     * Label for the number of nearby neighbors that need to be combined in order for two data
     *   points to belong to the same cluster.
     */
    public static final String
        m_ksNeedValueLabel = "Neighbors in Common: ";
    /**
     * Help for the field specifying how many nearby neighbors need to belong to the same cluster so
     *   that two data points belong to the same cluster.
     */
    public static final String
        m_ksNeedValueHelp = "Two data points belong in the same cluster if they share enough mutual " +
                            "neighbors.  Out of the number of neighbors to examine, this value specifies " +
                            "the minimum number that two points must have in common." +
                            "\n\n" +
                            "This value must not exceed the number of data points examined.";

    /**
     * Label for agglomerative hierarchical clustering algorithm selector.
     */
    public static final String
        m_ksAgglomerativeAlgorithm = "Agglomerative";

    /**
     * Label for self-organizing map algorithm selector.
     */
    public static final String
        m_ksSOMAlgorithm = "SOM";


    /**
     * Label for the random sample option.
     */
    public static final String m_ksRandomSample = "Random Sample";
    /**
     * Label for the random value option.
     */
    public static final String m_ksRandomValue = "Random Value";
}
