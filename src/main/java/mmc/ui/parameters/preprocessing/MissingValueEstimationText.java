/*
 * Holds fixed labels, info sentences and button captions for a missing value estimation dialog as
 * public static constants, with no behaviour. Text that looks like code, such as
 * m_numberOfNearestNeighbors.intValue(), consists of literal characters inside the strings and is
 * never evaluated.
 */
package mmc.ui.parameters.preprocessing;

/**
 * Contains a lot of text strings for different options and labeling for the
 * Missing Value Estimation dialog
 */
public class MissingValueEstimationText {

    /* A title label explaining what everything is. */
    public static final String m_ksTitleLabel = 
	"Replacement Technique: ";

    public static final String m_ksRemoveGenesTitleLabel =
	"Remove Genes That Have Missing Values: ";

    /**
     * The slider reference in this sentence is plain text inside the literal; this class inserts
     * no slider value.
     */
    public static final String m_ksRemoveGenesInfoLabel =
	"Genes that have m_removeGenesSlider.getValue() or more missing values will be removed from the dataset before missing value replacement. ";

    public static final String m_ksRemoveGenesLabel =
	"m_removeGenesSlider.getValue() missing values";
  
    /* A title label explaining what everything is. */
    public static final String m_ksDistanceMetricTitleLabel = 
	"Distance Metric: ";

    /**
     * Choices within the central tendency technique.
     */
    public static final String m_ksCentralTendencyMedianButton =
	"Median";

    public static final String m_ksCentralTendencyMeanButton =
	"Mean";

    /**
     * Captions for the three replacement techniques, each with a matching info sentence below:
     * mean or median for central tendency, Euclidean or Pearson for nearest neighbours, and the
     * arbitrary value.
     */
    public static final String m_ksReplacementTechniqueCentralTendencyButton = 
	"Measure of Central Tendency";
    
    public static final String m_ksReplacementTechniqueNearestNeighborsButton = 
	"Nearest Neighbors Estimation";
  
    public static final String m_ksReplacementTechniqueArbitraryValueButton = 
	"Arbitrary Value for All Genes";

    /**
     * Choices of distance metric within the nearest neighbours technique.
     */
    public static final String m_ksNearestNeighborsEuclideanDistanceButton = 
	"Euclidean";

    public static final String m_ksNearestNeighborsPearsonDistanceButton = 
	"Pearson Correlation";

    /* If using the nearest neighbors technique, the number of neighbors. */
    public static final String m_ksNumberOfNearestNeighborsLabel = 
	"Number of Nearest Neighbors: ";

    /* Label for the arbitrary value replacement technique. */
    public static final String m_ksReplacementValueLabel = 
	"Replacement Value: ";

    /* info label, changes as the user changes parameters. */
    public static final String m_ksInfoLabelMeanCentralTendency = 
      "Missing values will be replaced with the mean expression value " +
      "of the gene in which they occur.";
  
    public static final String m_ksInfoLabelMedianCentralTendency = 
      "Missing values will be replaced with the median expression value " +
      "of the gene in which they occur.";
  
    /**
     * The two nearest neighbour sentences differ only in the metric name at the end.
     */
    public static final String m_ksInfoLabelNearestNeighborsEuclideanDistance = 
      "Missing values will be estimated from corresponding values in the " +
      "m_numberOfNearestNeighbors.intValue() " +
      " nearest neighbor genes. Gene similarity will be judged " +
      "using the Euclidean distance metric. ";
    
    public static final String m_ksInfoLabelNearestNeighborsPearsonDistance = 
      "Missing values will be estimated from corresponding values in the " +
      "m_numberOfNearestNeighbors.intValue() " +
      " nearest neighbor genes. Gene similarity will be judged " +
      "using the Pearson Correlation distance metric. ";

    /**
     * Like the others, this ends with literal code-like text rather than a number.
     */
    public static final String m_ksInfoLabelArbitraryValue = 
      "All missing values in the dataset will be replaced with the value " +
      "m_replacementValue.doubleValue().";
}
