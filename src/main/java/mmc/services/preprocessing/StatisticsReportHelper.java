/*
 * Produces the report sections for a statistical preprocessing step. The first section is a
 * parameter set that names the operation (F-test filtering, or Kruskal-Wallis for any other
 * operation type) and the grouping variable. The optional second section is an output table of
 * genes and p-values. reportParameters is the entry point. It brackets the parameter descriptions
 * in their own set, closes it, and only then appends the output table, so the two sets are
 * siblings rather than nested. All report methods are static and take the agent and builder as
 * arguments.
 */
package mmc.services.preprocessing;

import mmc.cdl.AbstractTable;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.ReportBuilder;
import mmc.reports.TableBuilder;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.ftest.FTestSortableTableModel;
import mmc.ui.viewer.table.SortableTableModel;
import mmc.util.TextUtilities;

public class StatisticsReportHelper implements UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize {

    private final PreprocessingServiceAgent m_agent;
    private final ServiceAgent m_parent;

    public StatisticsReportHelper(PreprocessingServiceAgent agent, ServiceAgent parent) {
        m_agent = agent;
        m_parent = parent;
    }

    /**
     * Adds descriptions to whatever set is already open and neither begins nor ends one itself, so
     * a caller must bracket it as reportParameters does.
     */
    protected static void reportParametersWithoutHeader(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameterModel) {
        /*
         *  Generate Parameters
         */
        if (parameterModel.getOperationType() == Operations.e_kFTestFiltering) {
            String type = TextUtilities.replace(
                    UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsFTest,
                    "&",
                    ""); // drop the mnemonic marker
            builder.addDescription(UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsOperationLabel, type);
        } else {
            String type = TextUtilities.replace(
                    UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsKruskalWallis,
                    "&",
                    ""); // drop the mnemonic marker
            builder.addDescription(UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsOperationLabel, type);
        }
        // Grouping Variables
        CDLCategoryObservationCollection cdlCategoryObservationCollection =
                CDLObservationUtilities.retrieveCDLCategoryObservationCollection(parameterModel.getVariableIdentifier());
        // A null lookup result is reported with the variable-deleted text instead of a name, so a
        // grouping variable that can no longer be found does not stop the report.
        if (cdlCategoryObservationCollection != null) {
            builder.addDescription(UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsGroupingVariable,
                    cdlCategoryObservationCollection.getName());
        } else {
            builder.addDescription(UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsGroupingVariable,
                    UserVisibleStrings.mmc_ui_parameters.ksParametersVariableDeleted);
        }
    }

    /**
     * Reads the table currently selected in the navigator, not a table looked up from the agent,
     * so the intended result table must be selected when this runs. Column 1 supplies the gene
     * name and column 2 the p-value.
     */
    protected static void reportOutputTable(PreprocessingServiceAgent agent, ReportBuilder builder) {
        PreprocessingParameters parameterModel = (PreprocessingParameters) RepositoryUtilities.getParameters(CentralController.getDataRepository(), agent);
        // Retrieve the filtered data
        AbstractTable table = CentralController.getNavigator().getCurrentlySelectedAbstractTableData();
        SortableTableModel tableModel = new FTestSortableTableModel(table);
        // The table should be sorted by the p-value column
        tableModel.sortColumn(2);
        builder.beginDescriptionSet("Output Results");
        TableBuilder tableBuilder = builder.createTableBuilder();
        tableBuilder.beginTable();
        tableBuilder.addHeader("Gene");
        tableBuilder.addHeader("P-value");
        // The row count is re-read on each pass; a table with zero rows yields a table with
        // headers only.
        for (int index = 0; index != tableModel.getRowCount(); ++index) {
            tableBuilder.beginRow();
            // Cells are cast directly, so a column 1 value that is not a String, or a column 2
            // value that is not a Double, throws ClassCastException, and a null p-value throws
            // NullPointerException when unboxed.
            String geneName = (String) tableModel.getValueAt(index, 1);
            tableBuilder.addItem(geneName);
            tableBuilder.addItem(String.valueOf(((Double) tableModel.getValueAt(index, 2)).doubleValue()));
            tableBuilder.endRow();
        }
        tableBuilder.endTable();
        builder.endDescriptionSet();
    }

    /**
     * The outputTable flag only controls whether the results set follows; the parameter set is
     * written in every case.
     */
    public static void reportParameters(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameterModel, boolean outputTable) {
        builder.beginDescriptionSet(UserVisibleStrings.mmc_ui_parameters.ksParameters);
        reportParametersWithoutHeader(agent, builder, parameterModel);
        builder.endDescriptionSet();
        if (outputTable) {
            reportOutputTable(agent, builder);
        }
    }

}
