/*
 * Builds a clustering report for one analysis into a ReportBuilder, in this order: a header, the
 * run parameters, general annotations, a centroid chart and the member list of each cluster. The
 * constructor wraps the service agent in a ClusteringAnnotatedData, which supplies the parameters,
 * the structure table and the mapping from cluster id to position. initializeNames fills the
 * feature and sample name arrays from the parent agent's table. It must run before the centroid
 * plot and the membership lists, because both read those arrays. generateReport calls these steps
 * in order and moves the progress bar after each one.
 */
package mmc.services.clustering;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mmc.cdl.DataPackage;
import mmc.cdl.Primitive;
import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.cdl.Table;
import mmc.cdl.Vector;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.gene.GeneUtilities;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.reports.ReportUtilities;
import mmc.table.adapter.TableModelToJClassChartDataModelAdapter;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.clustering.AlgorithmType;
import mmc.ui.parameters.clustering.ClusterBasedDistanceMetricType;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.clustering.PointBasedDistanceMetricType;
import mmc.ui.util.RepositoryUtilities;

public class ReportHelper
{
    /**
     * The annotated data is built here from the service agent, so every report call reads the same
     * parameters and structure. The parent agent is kept for initializeNames, which reads names
     * from the parent's table rather than from this agent's.
     */
    public ReportHelper(ClusteringServiceAgent serviceAgent, ServiceAgent parent)
    {
        m_agent = serviceAgent;
        m_parent = parent;

        m_annotatedData = new ClusteringAnnotatedData(m_agent);
    }
    
    /**
     * Charts each cluster's centroid values across features. The cluster plot output is found
     * among the agent's outputs. Column 0 is skipped and every second column from 1 on is copied
     * into a model with one row per cluster. That model is transposed for the chart, then added to
     * the report with a legend.
     */
    protected void generateCentroidPlot(ReportBuilder builder, ClusteringParameters parameters)
    {
        mmc.cdl.Integer agentID = new mmc.cdl.Integer(m_agent.getTableIdentifier());
        mmc.cdl.AnnotatedData data_package = CentralController.getDataRepository().createAnnotatedData(agentID);
        Table structure_table = null;
        DataPackage[] data_array = data_package.getOutputs();
        
        int element_count = data_array.length;
        for (int i = 0; i < element_count; ++i)
        {
            // output holding the cluster plot data
            if (data_array[i].getIdentifier().getValue() == 11900)
            {
                // The search stops at the first output with a matching id, so any later output
                // with the same id is ignored.
                structure_table = (Table)data_array[i].getContainedDataItem();
                break;
            }
        }


        DoubleEditableTableModel newTableModel = new DoubleEditableTableModel();

        int table_row_count = structure_table.getNumberOfRows().getValue();
        int table_column_count = structure_table.getNumberOfColumns().getValue();
        // Only the odd columns after column 0 hold plotted values. For example, 7 table columns
        // give (7 - 1) / 2 = 3 data columns, read from table columns 1, 3 and 5.
        int data_column_count = (table_column_count - 1) / 2;

        newTableModel.setRowCount(table_row_count);
        newTableModel.setColumnCount(data_column_count);

        mmc.cdl.Integer row_id = new mmc.cdl.Integer();
        mmc.cdl.Integer column_id = new mmc.cdl.Integer();
        Primitive data_value;

        int i, j;
        // i walks the source columns 1, 3, 5, … while j counts the destination columns 0, 1, 2, ….
        // With 7 columns the loop copies 1→0, 3→1 and 5→2, then stops when i reaches 7.
        for (i = 1, j = 0; i != table_column_count; i += 2, ++j)
        {
            column_id.setValue(i);
            for (int r = 0; r != table_row_count; ++r)
            {
                row_id.setValue(r);
                data_value = Tables.getElement(structure_table, row_id, column_id);
                // Missing sparse elements stay null in the model rather than becoming zero.
                // Present values are converted to Double whatever their primitive type.
                newTableModel.setValueAt(r, j, data_value != null ? new Double(Primitives.doubleValue(data_value)) : null);
            }
            // This indexes m_asFeatureName directly, without the fallback in getFeatureName, so
            // initializeNames must already have run.
            newTableModel.setColumnName(j, m_asFeatureName[j]);
        }

        // The labels are 1-based ("Cluster 1" for row 0) and serve as both the row names and the
        // legend entries, so the two stay in step.
        String[] labels = new String[table_row_count];
        for (int r = 0; r != table_row_count; ++r)
        {
            String label = "Cluster " + (r + 1);
            labels[r] = label;
            newTableModel.setRowName(r, label);
        }

        JCChart chart = new JCChart();

        chart.getChartArea().getXAxis(0).setAnnotationMethod(3);
        chart.getChartArea().getXAxis(0).setAnnotationRotation(3);

        // The transpose decorator swaps rows and columns, so the chart adapter sees features as
        // rows and clusters as columns without the model being copied.
        TableModelToJClassChartDataModelAdapter plot_data = new TableModelToJClassChartDataModelAdapter(new TableModelTransposeDecorator(newTableModel), "bogus");
        chart.getDataView(0).setDataSource(plot_data);

        ChartDataView chartView = chart.getDataView(0);
        // The series count is read only after the data source is attached, so the loop covers
        // exactly the series produced by the transposed data.
        int series_count = chart.getDataView(0).getNumSeries();
        for (int i2 = 0; i2 != series_count; ++i2)
        {
            chartView.getChartStyle(i2).setSymbolShape(0);
        }

        boolean clustering_data_records = parameters.isClusteringDataRecords();

        // The x-axis title follows the clustering orientation: "Gene" when data records are
        // clustered, "Sample" otherwise.
        JCAxisTitle axis_title = new JCAxisTitle(clustering_data_records ? "Gene" : "Sample");
        chart.getDataView(0).getXAxis().setTitle(axis_title);

        axis_title = new JCAxisTitle("Expression");
        axis_title.setRotation(3);
        axis_title.setPlacement(2);
        chart.getDataView(0).getYAxis().setTitle(axis_title);

        ReportUtilities.addChart(builder, "Centroid Plot", chart);
        ReportUtilities.addChartLegend(builder, chart, labels);
    }

    /**
     * The order matters. The parameters come from the annotated data, and initializeNames must
     * fill the name arrays before the centroid plot and the classification structure read them.
     * The progress bar rises in steps of about one sixth and returns to 0 at the end.
     */
    public void generateReport(ReportBuilder builder)
    {
        // progress bar initialization
        CentralController.setProgressValue(0);
        // create an enclose section for this dataset
        builder.addHeader("Clustering Report: " + m_agent.getName());

        // progress bar update
        CentralController.setProgressValue(17);

        ClusteringParameters parameters = m_annotatedData.getParameters();
        initializeNames(builder, parameters);

        // progress bar update
        CentralController.setProgressValue(34);

        reportParameters(builder, parameters);

        // progress bar update
        CentralController.setProgressValue(50);

        reportGeneralAnnotations(builder);

        // progress bar update
        CentralController.setProgressValue(67);

        // generate parameter independent output
        builder.addHeader("Centroid Plot");
        generateCentroidPlot(builder, parameters);

        // progress bar update
        CentralController.setProgressValue(84);

        // The structure table holds one sparse vector per cluster. It is taken from the same
        // annotated data as the parameters.
        reportClassificationStructure(builder, parameters, m_annotatedData.getStructureTable());

        // reset progress bar to idle state
        CentralController.setProgressValue(0);
    }

    protected ServiceAgent getAgent()
    {
        return m_agent;
    }

    private static String getAnnotationDescription(double xMean, double xDeviation)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Mean = ").append(xMean).append(", ");
        buffer.append("Standard Deviation = ").append(xDeviation);
        return buffer.toString();
    }

    protected ClusteringAnnotatedData getClusteringAnnotatedData()
    {
        return m_annotatedData;
    }

    /**
     * Callers pass a 1-based number, obtained by adding 1 to the position from getClusterIndex.
     * Passing 3 gives "Cluster #3".
     */
    protected static String getClusterName(int xIndex)
    {
        StringBuffer buffer = new StringBuffer().append("Cluster #");
        buffer.append(Integer.toString(xIndex));
        return buffer.toString();
    }

    /**
     * When initializeNames has not run, a generic label is built from the index instead, for
     * example "Feature #4".
     */
    private String getFeatureName(int xIndex)
    {
        if (m_asFeatureName != null)
            return m_asFeatureName[xIndex];

        StringBuffer buffer = new StringBuffer().append("Feature #");
        buffer.append(Integer.toString(xIndex));
        return buffer.toString();
    }

    protected ServiceAgent getParentOfAgent()
    {
        return m_parent;
    }

    /**
     * This has the same fallback as getFeatureName. Without names, index 7 gives "Clusterable Item
     * Index #7".
     */
    private String getSampleName(int xIndex)
    {
        if (m_asSampleName != null)
            return m_asSampleName[xIndex];

        StringBuffer buffer = new StringBuffer().append("Clusterable Item Index #");
        buffer.append(Integer.toString(xIndex));
        return buffer.toString();
    }

    /**
     * The clustering orientation decides which name source fills which array. When data records
     * are clustered, the samples take the table's row names and the features take the display text
     * of the gene identifiers. Otherwise the roles swap, and the samples become report hyperlinks
     * built for the gene identifiers.
     */
    protected void initializeNames(ReportBuilder builder, ClusteringParameters parameters)
    {
        // The names come from the parent agent's table, not from the clustering agent's own table.
        int agentID = m_parent.getTableIdentifier();

        if (parameters.isClusteringDataRecords())
        {
            m_asSampleName = RepositoryUtilities.getRowNamesForTable(agentID);
            m_asFeatureName = GeneUtilities.getDisplayText(
                            CentralController.getGeneManager().getAllGeneIdentifiersForTable(agentID));
        }
        else
        {
            m_asFeatureName = RepositoryUtilities.getRowNamesForTable(agentID);
            m_asSampleName = ReportUtilities.getHyperLinks(builder,
                            CentralController.getGeneManager().getAllGeneIdentifiersForTable(agentID));
        }
    }

    /**
     * Lists the members of each cluster, one list per column of the structure table. stop_index is
     * the number of original items (rows when clustering records, columns otherwise). It lets
     * reportClusterMembership tell original items apart from nested clusters.
     */
    protected void reportClassificationStructure(ReportBuilder builder, ClusteringParameters parameters,
                            SparseTable xStructureTable)
    {

        boolean clustering_data_records = parameters.isClusteringDataRecords();
        int stop_index = clustering_data_records ? parameters.getNumberOfRows() : parameters.getNumberOfColumns();

        builder.addHeader("Classification Structure");

        // report the membership of each cluster vector
        int column_count = xStructureTable.getNumberOfColumns().getValue();
        // A single key object is reused for every lookup, and its value is reset before each
        // getSparseVector call.
        mmc.cdl.Integer key = new mmc.cdl.Integer();

        for (int i = 0; i < column_count; ++i)
        {
            key.setValue(i);
            SparseVector vector = xStructureTable.getSparseVector(key);

            reportClusterMembership(builder, stop_index, vector, clustering_data_records);
        }
    }

    private void reportClusterAnnotations(ReportBuilder builder, ClusteringParameters parameters,
                    Table xAnnotationTable)
    {
        builder.beginList("Cluster Statistics");

        int row_count = xAnnotationTable.getNumberOfRows().getValue();
        int column_count = xAnnotationTable.getNumberOfColumns().getValue() - 1;
        Vector cluster_id_vector = xAnnotationTable.getVector(new mmc.cdl.Integer(0));

        mmc.cdl.Integer column_index = new mmc.cdl.Integer();
        mmc.cdl.Integer row_index = new mmc.cdl.Integer();

        for (int i = 0; i < row_count; ++i)
        {
            row_index.setValue(i);
            mmc.cdl.Integer current_cluster_id = (mmc.cdl.Integer)cluster_id_vector.getElement(row_index);
            String cluster_name = getClusterName(
                            m_annotatedData.getClusterIndex(Integer.toString(current_cluster_id.getValue())) + 1);

            // parse all attribute information out of the table
            ArrayList data_values = new ArrayList();
            data_values.ensureCapacity(column_count);

            for (int j = 1; j < column_count + 1; ++j)
            {
                column_index.setValue(j);
                Vector attribute_vector = xAnnotationTable.getVector(column_index);
                data_values.add((mmc.cdl.Double)attribute_vector.getElement(row_index));
            }
            reportSingleClusterAnnotation(builder, cluster_name, data_values);
        }

        builder.endList();
    }

    /**
     * Turns the linkage type into a label. e_kTotalLinkage is reported as "Complete Linkage". Any
     * other value, including null, falls through to "Unknown".
     */
    private static void reportClusterBasedDistanceMetric(ReportBuilder builder, ClusterBasedDistanceMetricType xDistanceMetric)
    {
        String value;
        if (ClusterBasedDistanceMetricType.e_kSingleLinkage.equals(xDistanceMetric))
            value = "Single Linkage";
        else if (ClusterBasedDistanceMetricType.e_kTotalLinkage.equals(xDistanceMetric))
            value = "Complete Linkage";
        else if (ClusterBasedDistanceMetricType.e_kAverageLinkage.equals(xDistanceMetric))
            value = "Average Linkage";
        else
            value = "Unknown";
        builder.addDescription("Between Clusters: ", value);
    }

    /**
     * Only K-Means and the nearest-neighbour type report extra settings. K-Means shows the K value
     * and the random seed; the nearest-neighbour type is labelled Jarvis-Patrick and shows its
     * near and need values.
     */
    private static void reportClusteringAlgorithm(ReportBuilder builder, ClusteringParameters xParameters)
    {
        AlgorithmType algorithm_type = xParameters.getClusteringAlgorithmType();
        if (AlgorithmType.e_kKMeansAlgorithm.equals(algorithm_type))
        {
            builder.addDescription("Type: ", "K-Means");
            builder.addDescription("Number of Means: ", Integer.toString(xParameters.getKValue()));
            builder.addDescription("Random Seed: ", Integer.toString(xParameters.getRandomSeed()));
        }
        else if (AlgorithmType.e_kNearestNeighborAlgorithm.equals(algorithm_type))
        {
            builder.addDescription("Type: ", "Jarvis-Patrick");
            builder.addDescription("Neighbors to Examine: ", Integer.toString(xParameters.getNearValue()));
            builder.addDescription("Neighbors in Common: ", Integer.toString(xParameters.getNeedValue()));
        }
        else if (AlgorithmType.e_kAgglomerativeAlgorithm.equals(algorithm_type))
        {
            builder.addDescription("Type: ", "Agglomerative");
        }
        else
        {
            builder.addDescription("Type: ", "Unknown");
        }
    }

    /**
     * Only the physically stored elements are visited. Each element's stored index is read: an
     * index below xHighestSingletonIndex names an original item, and any other index is a cluster
     * id. For example, with 10 samples, index 4 gives the name of sample 4. Index 12 is looked up
     * as cluster id "12"; if it maps to position 0, it prints "Cluster #1". All members are joined
     * into one list item.
     */
    private void reportClusterMembership(ReportBuilder builder, int xHighestSingletonIndex, SparseVector xMembershipVector,
                    boolean xClustersAreGeneSets)
    {
        int member_count = xMembershipVector.getPhysicalSize().getValue();
        // A cluster with no stored members produces no list at all, not even an empty heading.
        if (member_count == 0)
            return;

        String cluster_id = xMembershipVector.getIdentifier().toString();
        // The vector's identifier string is mapped to the cluster's position, and getClusterName
        // gets that position plus 1.
        int cluster_index = m_annotatedData.getClusterIndex(cluster_id);
        builder.beginList(getClusterName(cluster_index + 1));

        mmc.cdl.Integer vector_index = new mmc.cdl.Integer();
        StringBuffer buffer = new StringBuffer();

        int member_index;
        for (int i = 0; i < member_count; ++i)
        {
            // The separator is written before every member except the first, so the result reads
            // "a, b, c" with no trailing comma.
            if (i > 0) buffer.append(", ");

            vector_index.setValue(i);
            member_index = xMembershipVector.getElement(vector_index).getIndex().getValue();
            if (member_index < xHighestSingletonIndex)
            {
                // used generic naming convention
                buffer.append(getSampleName(member_index));
            }
            else
            {
                // used cluster id naming convention
                buffer.append(getClusterName(m_annotatedData.getClusterIndex(Integer.toString(member_index)) + 1));
            }
        }
        builder.addListItem(buffer.toString());
        builder.endList();
    }

    protected void reportGeneralAnnotations(ReportBuilder builder)
    {
        AnnotationReporting.reportGeneralAnnotations(builder, m_agent);
    }

    /**
     * Writes the run parameters as one description set. Genes are counted from columns and samples
     * from rows. The two distance metrics and the algorithm details follow.
     */
    public static void reportParameters(ReportBuilder builder, ClusteringParameters xParameters)
    {
        builder.beginDescriptionSet("Parameters");

        builder.addDescription("Number of Genes", Integer.toString(xParameters.getNumberOfColumns()));
        builder.addDescription("Number of Samples", Integer.toString(xParameters.getNumberOfRows()));

        // A true isClusteringDataRecords means samples are being clustered, which matches the
        // "Gene"/"Sample" x-axis choice in the centroid plot.
        String cluster_orientation = xParameters.isClusteringDataRecords() ? "Cluster Samples" : "Cluster Genes";
        builder.addDescription("Clustering Orientation", cluster_orientation);

        reportPointBasedDistanceMetric(builder, xParameters.getPointBasedDistanceMetricType());
        reportClusterBasedDistanceMetric(builder, xParameters.getClusterBasedDistanceMetricType());
        reportClusteringAlgorithm(builder, xParameters);

        builder.endDescriptionSet();
    }

    /**
     * Maps each known point metric to a display name. This method is protected and static so
     * SOMReportHelper can reuse it directly.
     */
    protected static void reportPointBasedDistanceMetric(ReportBuilder builder, PointBasedDistanceMetricType xDistanceMetric)
    {
        String value;

        if (PointBasedDistanceMetricType.e_kChebychev.equals(xDistanceMetric))
            value = "Chebychev";
        else if (PointBasedDistanceMetricType.e_kEuclidean.equals(xDistanceMetric))
            value = "Euclidean";
        else if (PointBasedDistanceMetricType.e_kEuclideanSquared.equals(xDistanceMetric))
            value = "Euclidean Squared";
        else if (PointBasedDistanceMetricType.e_kManhattan.equals(xDistanceMetric))
            value = "Manhattan";
        else if (PointBasedDistanceMetricType.e_kPearsonCorrelation.equals(xDistanceMetric))
            value = "Pearson Correlation";
        else if (PointBasedDistanceMetricType.e_kPearsonSquared.equals(xDistanceMetric))
            value = "Pearson Squared";
        else if (PointBasedDistanceMetricType.e_kSpearman.equals(xDistanceMetric))
            value = "Spearman";
        else if (PointBasedDistanceMetricType.e_kSpearmanPValue.equals(xDistanceMetric))
            value = "Spearman P-Value";
        else
        {
            // Unlike the other metric and algorithm lookups here, an unrecognised point metric is
            // also logged before "Unknown" is reported.
            CentralController.logMessage("Reports found unidentified metric type.");
            value = "Unknown";
        }
        builder.addDescription("Between Data Points: ", value);
    }

    private void reportSingleClusterAnnotation(ReportBuilder builder, String xTitle, List xAnnotations)
    {
        builder.beginDescriptionSet(xTitle);

        int feature_index = 0;
        mmc.cdl.Double mean, standard_deviation;
        Iterator i = xAnnotations.iterator();
        while (i.hasNext())
        {
            mean = (mmc.cdl.Double)i.next();

            // the annotations come in (mean, standard deviation) pairs,
            // one pair per feature
            standard_deviation = (mmc.cdl.Double)i.next();

            String description = getAnnotationDescription(mean.getValue(), standard_deviation.getValue());
            builder.addDescription(getFeatureName(feature_index++), description);
        }
        builder.endDescriptionSet();
    }

    /**
     * Created once in the constructor and shared by every report step.
     */
    private ClusteringAnnotatedData m_annotatedData;
    private final ClusteringServiceAgent m_agent;
    private final ServiceAgent m_parent;

    /**
     * Both arrays stay null until initializeNames runs. Until then the getters fall back to
     * generic numbered names.
     */
    private String m_asFeatureName[];
    private String m_asSampleName[];
}
