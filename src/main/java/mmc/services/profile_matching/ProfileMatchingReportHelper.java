/*
 * Builds the report for a profile-matching result. A header names the agent. The parameters are
 * then rebuilt from the data packages stored with the agent's table, followed by the table's
 * general annotations and a Results header with the list of matched genes. The parent agent
 * supplies the source table: its row names label the samples in the parameter table, and its
 * column names turn the stored indices into gene names.
 */
package mmc.services.profile_matching;

import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.reports.TableBuilder;
import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.clustering.PointBasedDistanceMetricType;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameters;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.QueryIdentifiers;

public class ProfileMatchingReportHelper {

    private final ProfileMatchingServiceAgent m_kAgent;
    private final ServiceAgent m_kParentAgent;

    public ProfileMatchingReportHelper(ProfileMatchingServiceAgent agent, ServiceAgent parentAgent) {
        m_kAgent = agent;
        m_kParentAgent = parentAgent;
    }

    /**
     * The parameters are reconstructed by applying every stored DataPackage to a fresh
     * ProfileMatchingParameters in array order, so the report reflects what the repository holds
     * for the table rather than any live model.
     */
    public void generateReport(ReportBuilder builder) {

        int id = m_kAgent.getTableIdentifier();
        AnnotatedData table = CentralController.getDataRepository().createAnnotatedData(new mmc.cdl.Integer(id));
        builder.addHeader("Profile Matching Report: " + m_kAgent.getName());
        ProfileMatchingParameters parameters = new ProfileMatchingParameters();
        DataPackage[] data = table.getParameters();
        for (int i = 0; i < data.length; i++) {
            parameters.setParameter(data[i]);
        }
        // Sample names come from the parent's table, because the target profile has one value per
        // sample of the source data.
        reportParameters(builder, parameters, m_kParentAgent.getTableIdentifier());
        reportGeneralAnnotations(builder);
        builder.addHeader("Results");
        reportProfile(builder);
        reportColorMatrixPlot(builder);
    }

    ////////////////////////////////////////////////////////////////////////
    private void reportColorMatrixPlot(ReportBuilder builder) {
    }

    ////////////////////////////////////////////////////////////////////////
    private void reportGeneralAnnotations(ReportBuilder builder) {
        // The annotations are those of the profile-matching table itself, found through the
        // agent's table identifier.
        AnnotationReporting.reportGeneralAnnotations(builder,
                CentralController.getAnnotationManager().getTableAnnotations(m_kAgent.getTableIdentifier()));
    }

    ////////////////////////////////////////////////////////////////////////
    public static void reportParameters(ReportBuilder builder, ProfileMatchingParameters model, int iTable) {
        builder.beginDescriptionSet("Parameters");
        // Get Distance Metric
        int metric = model.getDistanceMetric().getValue();
        String text;
        if (PointBasedDistanceMetricType.e_kChebychev.getValue() == metric) {
            text = "Chebychev";
        } else if (PointBasedDistanceMetricType.e_kEuclidean.getValue() == metric) {
            text = "Euclidean";
        } else if (PointBasedDistanceMetricType.e_kEuclideanSquared.getValue() == metric) {
            text = "Euclidean Squared";
        } else if (PointBasedDistanceMetricType.e_kManhattan.getValue() == metric) {
            text = "Manhattan";
        } else if (PointBasedDistanceMetricType.e_kPearsonCorrelation.getValue() == metric) {
            text = "Pearson Correlation";
        } else if (PointBasedDistanceMetricType.e_kPearsonSquared.getValue() == metric) {
            text = "Pearson Squared";
        } else if (PointBasedDistanceMetricType.e_kSpearman.getValue() == metric) {
            text = "Spearman";
        } else if (PointBasedDistanceMetricType.e_kSpearmanPValue.getValue() == metric) {
            text = "Spearman P-Value";
        } else {
            text = "Invalid Distance Metric";
        }
        builder.addDescription("Distance Metric", text);
        builder.endDescriptionSet();

        TableBuilder tableBuilder = builder.createTableBuilder();
        tableBuilder.beginTable();
        tableBuilder.addHeader("Included");
        tableBuilder.addHeader("Sample");
        tableBuilder.addHeader("Profile Value");
        String rows[] = RepositoryUtilities.getRowNamesForTable(iTable);
        int nRows = rows.length;
        boolean included[] = model.getIncludeData();
        double profileValues[] = model.getTargetProfile();
        for (int i = 0; i != nRows; ++i) {
            tableBuilder.beginRow();
            // For example, included[0] true, row name "S1" and profile value 1.5 produce the row
            // "Yes", "S1", "1.5".
            tableBuilder.addItem(included[i] ? "Yes" : "No");
            tableBuilder.addItem(rows[i]);
            tableBuilder.addItem(String.valueOf(profileValues[i]));
            tableBuilder.endRow();
        }
        tableBuilder.endTable();
    }

    ////////////////////////////////////////////////////////////////////////
    private void reportProfile(ReportBuilder builder) {
        // Both tables are fetched with the primary query identifier, one from the parent and one
        // from the profile-matching agent.
        int nUniqueID = QueryIdentifiers.e_kPrimary.getValue();
        TableModel tableModelOutputTable = RepositoryUtilities.getExtendedOutputTableModel(m_kParentAgent, nUniqueID);
        TableModel profileTable = RepositoryUtilities.getExtendedOutputTableModel(m_kAgent, nUniqueID);
        TableBuilder tableBuilder = builder.createTableBuilder();
        tableBuilder.beginTable();
        tableBuilder.addHeader("Index");
        tableBuilder.addHeader("Gene");
        for (int i = 0; i != profileTable.getRowCount(); ++i) {
            // Column 0 of the profile table holds a double that is cast to int, truncating toward
            // zero, and used as a column index into the parent's output table. A value of 3.0
            // therefore selects the name of column 3, and 3.9 would also select column 3.
            int index = (int) ((Double) profileTable.getValueAt(i, 0)).doubleValue();
            tableBuilder.beginRow();
            // The Index column shows the row position, starting at 0, not the stored column index.
            tableBuilder.addItem(String.valueOf(i));
            tableBuilder.addItem(tableModelOutputTable.getColumnName(index));
            tableBuilder.endRow();
        }
        tableBuilder.endTable();
    }
}
