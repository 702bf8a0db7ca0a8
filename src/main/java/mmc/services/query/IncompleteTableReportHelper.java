/*
 * Builds a report for one table held by a SparseTableServiceAgent, writing into a ReportBuilder
 * supplied by the caller. generateReport sets a fixed section order: a header built from the
 * agent's name, the table properties read from repository metadata, then summary statistics. The
 * statistics come from copying the raw table into a double table model and passing it to a
 * SummaryStatisticsViewer. General, row and, when asked for, column annotations follow, delegated
 * to AnnotationReporting. The agent given at construction is the only state kept, and every
 * section reads its name and identifiers from it. CentralController progress steps from 0 to 80
 * and is reset to 0 at the end.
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

class IncompleteTableReportHelper
{
    public IncompleteTableReportHelper(final IncompleteTableServiceAgent agent, final ServiceAgent serviceAgent)
    {
        m_agent = agent;
    }

    /**
     * Wraps the identifier in the repository's own Integer type, asks the data repository to
     * create the raw table and unwraps the contained item. The cast throws ClassCastException if
     * that item is not an AbstractTable. It is called once per report, by the summary statistics
     * step.
     */
    public AbstractTable getAbstractTableData(final int tableId)
    {
        final mmc.cdl.Integer lTableId = new mmc.cdl.Integer(tableId);

        // Fetch the raw table from the data repository
        return ((AbstractTable)CentralController.getDataRepository().createRawTable(lTableId).getContainedDataItem());
    }

    /**
     * The call order fixes the section order: header, properties, statistics, general annotations,
     * row annotations, then column annotations only when the flag is true. Each progress value is
     * set just before its section runs. When the flag is false the bar still reaches 80 before the
     * final reset.
     */
    public void generateReport(final ReportBuilder reportBuilder, final boolean includeAnnotationsPerGeneRows)
    {
        CentralController.setProgressValue(0);

        // Header
        reportBuilder.addHeader("Incomplete Table Report: " + m_agent.getName());

        // Table properties
        CentralController.setProgressValue(20); reportTableProperties(reportBuilder);

        // Summary Statistics
        CentralController.setProgressValue(40); reportSummaryStatistics(reportBuilder);

        // Annotations
        CentralController.setProgressValue(50); reportGeneralAnnotations(reportBuilder);

        CentralController.setProgressValue(60); reportRowAnnotations(reportBuilder);

        CentralController.setProgressValue(80);
        if (includeAnnotationsPerGeneRows)
        {
            reportColumnAnnotations(reportBuilder);
        }

        // Resetting to 0 leaves the progress indicator idle once the report is written.
        CentralController.setProgressValue(0);
    }

    // Write the column annotations to the report
    private void reportColumnAnnotations(final ReportBuilder reportBuilder)
    {
        // Column annotations are written only when generateReport's flag is set, and they are
        // always the last section.
        AnnotationReporting.reportColumnAnnotations(reportBuilder, m_agent);
    }

    /**
     * General annotations come straight after the statistics section and before the row
     * annotations.
     */
    private void reportGeneralAnnotations(final ReportBuilder reportBuilder)
    {
        AnnotationReporting.reportGeneralAnnotations(reportBuilder, m_agent);
    }

    private void reportRowAnnotations(final ReportBuilder reportBuilder)
    {
        AnnotationReporting.reportRowAnnotations(reportBuilder, m_agent);
    }

    private void reportSummaryStatistics(final ReportBuilder reportBuilder)
    {
        // Every decimal figure in the statistics set, and the zero-mean test below, use this
        // three-decimal pattern; for example 12.34567 becomes "12.346".
        final DecimalFormat d = new DecimalFormat("0.000");
        String name = m_agent.getName();
        AbstractTable cdlTable = getAbstractTableData(m_agent.getTableIdentifier());

        // Setup the table for passing in
        CentralController.logMessage("Setting up the table model.");
        EditableTableModel data = new DoubleEditableTableModel();
        // The dimensions come from the raw table itself, not from the metadata that the properties
        // section reads.
        int nrows = cdlTable.getNumberOfRows().getValue();
        int ncols = cdlTable.getNumberOfColumns().getValue();
        data.setRowCount(nrows);
        data.setColumnCount(ncols);

        // Copy the data from the CDL representation to the table
        CentralController.logMessage("Copying the CDL table into the table model.");
        // Fills the model column by column. Each column is named from the display text of its
        // column identifier, and each cell is read by its row and column index.
        for (int col=0;col!=ncols;col++)
        {
            data.setColumnName(col, GeneUtilities.getDisplayText(Tables.getColumn(cdlTable, new mmc.cdl.Integer(col)).getIdentifier()));
            for (int row=0;row!=nrows;row++)
            {
                Double value;
                Primitive e = Tables.getElement(cdlTable, new mmc.cdl.Integer(row), new mmc.cdl.Integer(col));
                // A missing element becomes null rather than 0.0, so an absent cell stays a gap in
                // the model instead of counting as a zero observation.
                value = e != null ? new Double(Primitives.doubleValue(e)) : null;
                data.setValueAt(row,col,value);
            }
        }

        // Create the viewer with the table inside it
        SummaryStatisticsViewer viewer = new SummaryStatisticsViewer();

        // The report flag is set before the model is passed in, so it is already in place when
        // setChartModel runs.
        viewer.setReportFlag(true);
        CentralController.logMessage("Putting the table model into the summary statistics viewer.");
        viewer.setChartModel(data, name);

        // Was the table valid?
        if (!viewer.isTableValid())
        {
            // When the viewer rejects the table, the whole Summary Statistics set is left out and
            // the status line is cleared. The report still goes on to the annotation sections.
            CentralController.logMessage("Will not add Summary Stats to report. Table has no values.");
            CentralController.setStatusMessage("");
        }
        else
        {
            // Get the summary statisics for the data at hand...
            SummaryStatistics statsHelper = viewer.getSummaryStatistics();
            double minval = statsHelper.getMinimumValue();
            double maxval = statsHelper.getMaximumValue();
            int    numObs = statsHelper.getNumberOfObservations();
            statsHelper.getNumberOfMissingObservations();
            double mean = statsHelper.getMean();
            double median = statsHelper.getMedian();
            double stdev = statsHelper.getStandardDeviation();
            String sNumObs = "";
            String cv;
            // Check if we will be dividing by zero.
            if (d.format(mean).equals("-0.000") ||
                    d.format(mean).equals("0.000") ||
                    minval < 0.0)
            {
                // Reached when the mean rounds to zero at three decimals, that is, its magnitude
                // is below about 0.0005 (0.0004 prints "0.000", -0.0002 prints "-0.000"). It is
                // also reached when the minimum is negative: values 1, 2 and -3 give mean 0 and
                // minimum -3, so the cell reads "Not defined".
                cv = "Not defined";
            }
            else
            {
                // Valid range, so we should be all good!
                cv = d.format(statsHelper.getCoefficientOfVariance())+"%";
            }

            // Add it to the report
            reportBuilder.beginDescriptionSet("Summary Statistics");
            // Seven rows go into the set in this fixed order. When defined, the coefficient is the
            // three-decimal figure with a percent sign appended, so a helper result of 25.0 shows
            // as "25.000%".
            reportBuilder.addDescription("Minimum Value", d.format(minval));
            reportBuilder.addDescription("Maximum Value", d.format(maxval));
            // The observation count is printed as a plain integer, not through the decimal
            // pattern.
            reportBuilder.addDescription("Number Of Observations", String.valueOf(numObs));
            reportBuilder.addDescription("Mean", d.format(mean));
            reportBuilder.addDescription("Median", d.format(median));
            reportBuilder.addDescription("Standard Deviation", d.format(stdev));
            reportBuilder.addDescription("Co-efficient of Variance", cv);
            reportBuilder.endDescriptionSet();
        }
    }

    /**
     * Reliability is looked up by experiment identifier, while the counts come from the table
     * metadata. This section therefore never loads the raw table.
     */
    private void reportTableProperties(final ReportBuilder reportBuilder)
    {
        final int experimentId = m_agent.getExperimentIdentifier();
        final int tableId = m_agent.getTableIdentifier();
        final String hasConfidence;
        // Fetch the table meta data from the data repository
        final mmc.cdl.Integer lTableId = new mmc.cdl.Integer(tableId);
        final TableMetaData metaValues = CentralController.getDataRepository().createTableMetaData(lTableId);
        // hasConfidence reads "Yes" when the experiment has reliability measures and "No"
        // otherwise.
        if (RepositoryUtilities.hasReliabilityMeasures(experimentId))
        {
            hasConfidence = "Yes";
        }
        else
        {
            hasConfidence = "No";
        }
        // Other properties
        final int numRows = metaValues.getNumberOfRows().getValue();
        final int numCols = metaValues.getNumberOfColumns().getValue();
        // Write the report
        reportBuilder.beginDescriptionSet("Table Properties");

        reportBuilder.addDescription("Reliability Measures", hasConfidence);
        // Columns are reported as genes and rows as samples, so a table with 20 rows and 500
        // columns shows Number of Genes 500 and Number of Samples 20.
        reportBuilder.addDescription("Number of Genes", Integer.toString(numCols));
        reportBuilder.addDescription("Number of Samples", Integer.toString(numRows));

        reportBuilder.endDescriptionSet();
    }

    /**
     * The agent passed in at construction. It supplies the name, the table and experiment
     * identifiers, and the annotation source for every section.
     */
    private final IncompleteTableServiceAgent m_agent;
};
