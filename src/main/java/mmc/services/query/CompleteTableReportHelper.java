/*
 * Builds a complete-table report in a fixed order: header, table properties, summary statistics,
 * general annotations, row annotations, and column annotations when requested. The summary
 * statistics are computed by copying the table cell by cell into a double table model and handing
 * it to a SummaryStatisticsViewer in report mode. The central progress value advances between
 * steps and returns to 0 at the end. Columns are treated as genes and rows as samples throughout.
 */
package mmc.services.query;

import java.text.DecimalFormat;

import mmc.cdl.AbstractTable;
import mmc.cdl.Primitive;
import mmc.cdl.TableMetaData;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.gene.GeneUtilities;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.table.EditableTableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.SummaryStatisticsViewer;
import mmc.ui.viewer.summary_stats_helper.SummaryStatistics;

public class CompleteTableReportHelper {

    private final ServiceAgent m_agent;

    public CompleteTableReportHelper(ServiceAgent agent, ServiceAgent parent) {
        m_agent = agent;
    }

    /**
     * Progress runs 0, 20, 40, 60, 70 and 80, then returns to 0. The reset is skipped if a section
     * throws, which leaves the last value showing.
     */
    public void generateReport(ReportBuilder builder, boolean reportColumnAnnotations) {
        CentralController.setProgressValue(0);
        builder.addHeader("Complete Table Report: " + m_agent.getName());
        CentralController.setProgressValue(20);
        reportTableProperties(builder);
        CentralController.setProgressValue(40);
        reportSummaryStatistics(builder);
        CentralController.setProgressValue(60);
        reportGeneralAnnotations(builder);
        CentralController.setProgressValue(70);
        reportRowAnnotations(builder);
        CentralController.setProgressValue(80);
        if (reportColumnAnnotations) {
            reportColumnAnnotations(builder);
        }
        CentralController.setProgressValue(0);
    }

    ////////////////////////////////////////////////////////////////////////
    private void reportColumnAnnotations(ReportBuilder builder) {
        AnnotationReporting.reportColumnAnnotations(builder, m_agent);
    }

    ////////////////////////////////////////////////////////////////////////
    private void reportGeneralAnnotations(ReportBuilder builder) {
        AnnotationReporting.reportGeneralAnnotations(builder, m_agent);
    }

    ////////////////////////////////////////////////////////////////////////
    private void reportRowAnnotations(ReportBuilder builder) {
        AnnotationReporting.reportRowAnnotations(builder, m_agent);
    }

    ////////////////////////////////////////////////////////////////////////
    private void reportSummaryStatistics(ReportBuilder builder) {
        // The pattern rounds to three decimals, so 1.23456 prints as "1.235".
        DecimalFormat formatter = new DecimalFormat("0.000");
        // Summary Statistics
        String referenceName = m_agent.getName();
        int tableIdentifier = m_agent.getTableIdentifier();
        AbstractTable table = CentralController.getNavigator().getAbstractTableData(tableIdentifier);
        CentralController.logMessage("Setting up the table model.");
        // Setup the table
        EditableTableModel tableModel = new DoubleEditableTableModel();
        int rows = table.getNumberOfRows().getValue();
        int columns = table.getNumberOfColumns().getValue();
        tableModel.setRowCount(rows);
        tableModel.setColumnCount(columns);
        CentralController.logMessage("Copying the CDL table into the table model.");
        // The outer loop is over columns so that each column name is set once, from the display
        // text of the column identifier, before its cells are filled.
        for (int column = 0; column != columns; ++column) {
            String text = GeneUtilities.getDisplayText(Tables.getColumn(table, new mmc.cdl.Integer(column)).getIdentifier());
            tableModel.setColumnName(column, text);
            for (int row = 0; row != rows; ++row) {
                Primitive primitive = Tables.getElement(table, new mmc.cdl.Integer(row), new mmc.cdl.Integer(column));
                // A missing element is stored as null rather than converted, so it does not become
                // a numeric value in the statistics.
                tableModel.setValueAt(row, column, primitive == null ? null : new Double(Primitives.doubleValue(primitive)));
            }
        }
        SummaryStatisticsViewer viewer = new SummaryStatisticsViewer();
        viewer.setReportFlag(true);
        CentralController.logMessage("Putting the table model into the summary statistics viewer.");
        viewer.setChartModel(tableModel, referenceName);
        // When the viewer rejects the table, the whole Summary Statistics set is left out and the
        // status message is cleared.
        if (!viewer.isTableValid()) {
            CentralController.logMessage("Will not add Summary Stats to report. Table has no values.");
            CentralController.setStatusMessage("");
        } else {
            SummaryStatistics statistics = viewer.getSummaryStatistics();
            // Get attributes
            double minimumValue = statistics.getMinimumValue();
            double maximumValue = statistics.getMaximumValue();
            int numberOfObservations = statistics.getNumberOfObservations();
            double mean = statistics.getMean();
            double median = statistics.getMedian();
            double standardDeviation = statistics.getStandardDeviation();
            String coefficeintOfVariation = "";
            // The coefficient of variation is not reported when the mean rounds to zero at three
            // decimals or any value is negative. DecimalFormat prints a small negative mean such
            // as -0.0004 as "-0.000", so both spellings are checked. A mean of 2.5 with a minimum
            // of 0.1 instead prints the formatted coefficient followed by '%'.
            if (formatter.format(mean).equals("-0.000")
                    || formatter.format(mean).equals("0.000")
                    || minimumValue < 0.0) {
                coefficeintOfVariation = "Not defined";
            } else {
                coefficeintOfVariation = formatter.format(statistics.getCoefficientOfVariance()) + '%';
            }
            // The data fields which will appear in our report
            builder.beginDescriptionSet("Summary Statistics");
            builder.addDescription("Minimum Value", formatter.format(minimumValue));
            builder.addDescription("Maximum Value", formatter.format(maximumValue));
            builder.addDescription("Number Of Observations", String.valueOf(numberOfObservations));
            builder.addDescription("Mean", formatter.format(mean));
            builder.addDescription("Median", formatter.format(median));
            builder.addDescription("Standard Deviation", formatter.format(standardDeviation));
            builder.addDescription("Co-efficient of Variance", coefficeintOfVariation);
            builder.endDescriptionSet();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    private void reportTableProperties(ReportBuilder builder) {
        int experimentIdentifier = m_agent.getExperimentIdentifier();
        int tableIdentifier = m_agent.getTableIdentifier();
        TableMetaData tableMetaData = CentralController.getDataRepository().createTableMetaData(new mmc.cdl.Integer(tableIdentifier));
        // Create the fields
        String reliabilityMeasures = RepositoryUtilities.hasReliabilityMeasures(experimentIdentifier) ? "Yes" : "No";
        int rows = tableMetaData.getNumberOfRows().getValue();
        int columns = tableMetaData.getNumberOfColumns().getValue();
        builder.beginDescriptionSet("Table Properties");
        builder.addDescription("Reliability Measures", reliabilityMeasures);
        builder.addDescription("Number of Genes", Integer.toString(columns));
        builder.addDescription("Number of Samples", Integer.toString(rows));
        builder.endDescriptionSet();
    }
}
