/*
 * Builds an HTML summary of one service agent and hands it to CentralController as its description
 * text. The public display method is the only entry point. It first writes a common header into
 * one StringBuffer: the escaped name, the creation timestamp and the annotation count. It then
 * picks a type-specific append method from the agent's service type. Each append method reads what
 * it needs from the agent, the data repository or the annotation manager and appends HTML to that
 * shared buffer, so the order of calls in display is the order of the output.
 */
package mmc.ui.navigator;

import java.io.StringWriter;

import mmc.cdl.TableMetaData;
import mmc.reports.html.HTMLReportBuilder;
import mmc.repository.DataRepositoryInterface;
import mmc.services.classification.ClassifyReportHelper;
import mmc.services.classification.TrainClassifierReportHelper;
import mmc.services.clustering.ReportHelper;
import mmc.services.clustering.SOMReportHelper;
import mmc.services.discretization.DiscretizationReportHelper;
import mmc.services.ibis.IBISCreateClassifierReportHelper;
import mmc.services.ibis.IBISPredictReportHelper;
import mmc.services.ibis.IBISSearchReportHelper;
import mmc.services.pca.PCAReportHelper;
import mmc.services.perl_script.PerlScriptReportHelper;
import mmc.services.preprocessing.PreprocessingServiceAgent;
import mmc.services.preprocessing.StatisticsReportHelper;
import mmc.services.profile_matching.ProfileMatchingReportHelper;
import mmc.services.sample_merging.SampleMergingReportHelper;
import mmc.services.sample_removal.SampleRemovalReportHelper;
import mmc.services.slam.SLAMReportHelper;
import mmc.ui.CentralController;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.discretization.DiscretizationParameters;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterModel;
import mmc.ui.parameters.ibis.IBISPredictParameterModel;
import mmc.ui.parameters.ibis.IBISSearchParameterModel;
import mmc.ui.parameters.pca.PCAParameterIdentifier;
import mmc.ui.parameters.pca.PCAParameters;
import mmc.ui.parameters.perl_script.PerlScriptParameterModel;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameters;
import mmc.ui.parameters.sample_merging.SampleMergingParameterModel;
import mmc.ui.parameters.sample_removal.SampleRemovalParameterModel;
import mmc.ui.parameters.slam.SLAMParameterModel;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.TextUtilities;

/**
 * Displays a summary of an experiment in the CentralController's description
 * area.
 */
public class ShowSummaryInformation {
    /**
     * Used for both hierarchical and partitional clustering. The stored parameters are cast to
     * ClusteringParameters, so a parameter object of another class raises ClassCastException here
     * and nothing from this section is appended.
     */
    private static void appendClusteringSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final ClusteringParameters clParameters = (ClusteringParameters) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);

        // A fresh writer per call keeps the helper's output apart until it is copied whole into
        // the shared buffer. The same pattern, with null as the builder's second argument, is
        // repeated in each parameter-report method below.
        final StringWriter output = new StringWriter();
        ReportHelper.reportParameters(new HTMLReportBuilder(output, null), clParameters);
        kFinal.append(output.toString());
    }

    /**
     * Appends the classification parameter report, built from the agent's stored
     * ClassifyParameterModel through the same writer-and-builder pattern.
     */
    private static void appendClassifySummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final ClassifyParameterModel kParameters = (ClassifyParameterModel) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        ClassifyReportHelper.reportParameters(new HTMLReportBuilder(output, null), kParameters);
        kFinal.append(output.toString());
    }

    /**
     * Appends a 'Created:' line holding the agent's creation timestamp exactly as the agent
     * returns it, ended by an HTML line break.
     */
    private static void appendCreationDate(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final String krsDate = krAgent.getCreationTimestamp();
        kFinal.append("Created: ");
        kFinal.append(krsDate);
        kFinal.append("<br>");
    }

    private static void appendDiscretizationSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final DiscretizationParameters ksParameters = (DiscretizationParameters) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        DiscretizationReportHelper.reportParameters(new HTMLReportBuilder(output, null), ksParameters);
        kFinal.append(output.toString());
    }

    /**
     * Writes the heading of the summary: the agent's name in bold at one font size larger. HTML
     * special characters are escaped, so a name such as 'a<b' shows literally instead of being
     * read as markup.
     */
    private static void appendExperimentName(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final String krsName = krAgent.getName();
        kFinal.append("<font size='+1'><b>");
        kFinal.append(TextUtilities.escapeHtmlSpecialCharacters(krsName));
        kFinal.append("</b></font><br>");
    }

    /**
     * Appends the report of the parameters used to create an IBIS classifier, read from the
     * repository for this agent.
     */
    private static void appendIBISClassifierSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final IBISCreateClassifierParameterModel ksParameters = (IBISCreateClassifierParameterModel) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        IBISCreateClassifierReportHelper.reportParameters(new HTMLReportBuilder(output, null), ksParameters);
        kFinal.append(output.toString());
    }

    /**
     * Appends the IBIS prediction parameter report; a stored parameter object of another class
     * fails at the cast.
     */
    private static void appendIBISPredictSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final IBISPredictParameterModel ksParameters = (IBISPredictParameterModel) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        IBISPredictReportHelper.reportParameters(new HTMLReportBuilder(output, null), ksParameters);
        kFinal.append(output.toString());
    }

    /**
     * Appends the IBIS search parameter report in the same way as the other IBIS sections.
     */
    private static void appendIBISSearchSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final IBISSearchParameterModel kParameters = (IBISSearchParameterModel) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        IBISSearchReportHelper.reportParameters(new HTMLReportBuilder(output, null), kParameters);
        kFinal.append(output.toString());
    }

    /**
     * Counts annotations as the rows of the annotation table that the annotation manager holds for
     * the agent's table. For example, three annotation rows print 'Annotations: 3'.
     */
    private static void appendNumberOfExperimentAnnotations(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final int kiTableIdentifier = krAgent.getTableIdentifier();
        final int kiNumAnnotations = CentralController.getAnnotationManager()
                .getTableAnnotations(kiTableIdentifier).getRowCount();
        kFinal.append("<b>Annotations:</b> ");
        kFinal.append(kiNumAnnotations);
        kFinal.append("<br>");
    }

    /**
     * Prints counts from the agent's output table before the parameter report. The table's column
     * count is shown as the number of principal components, and its row count is labelled by the
     * analysis orientation.
     */
    private static void appendPCASummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final int kiTableIdentifier = krAgent.getTableIdentifier();
        final DataRepositoryInterface kRepository = CentralController.getDataRepository();
        final TableMetaData ksMetaData = kRepository
                .createTableMetaData(new mmc.cdl.Integer(kiTableIdentifier));
        final int kiNumRows = ksMetaData.getNumberOfRows().getValue();
        final int kiNumColumns = ksMetaData.getNumberOfColumns().getValue();
        kFinal.append("<b>Number of Principal Components:</b> ");
        kFinal.append(kiNumColumns);
        kFinal.append("<br>");

        final PCAParameters kParameters = (PCAParameters) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        // When columns are analyzed, the output rows are labelled Genes, otherwise Samples. For
        // example, a 200-row, 5-column output with column orientation prints '5' principal
        // components and 'Genes: 200'.
        if (kParameters.getPCAOrientation().equals(PCAParameterIdentifier.e_kAnalyzeColumns)) {
            kFinal.append("<b>Genes:</b> ");
        } else {
            kFinal.append("<b>Samples:</b> ");
        }
        kFinal.append(kiNumRows);
        kFinal.append("<br>");

        final StringWriter output = new StringWriter();
        PCAReportHelper.reportParameters(new HTMLReportBuilder(output, null), kParameters);
        kFinal.append(output.toString());
    }

    /**
     * Unlike most parameter reports, this helper also receives the agent itself. The agent must
     * therefore be a PreprocessingServiceAgent or the cast throws ClassCastException; the final
     * true is passed on unchanged.
     */
    private static void appendPreprocessingSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final PreprocessingParameters ksParameters = (PreprocessingParameters) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        final HTMLReportBuilder output_builder = new HTMLReportBuilder(
                output, null);
        mmc.services.preprocessing.ReportHelper.reportParameters((PreprocessingServiceAgent) krAgent,
                output_builder, ksParameters, true);
        kFinal.append(output.toString());
    }

    /**
     * The profile matching report is given, alongside the parameters, the identifier of the parent
     * of the agent's table as looked up through RepositoryUtilities.
     */
    private static void appendProfileMatchingSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final ProfileMatchingParameters kParameters = (ProfileMatchingParameters) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        ProfileMatchingReportHelper.reportParameters(new HTMLReportBuilder(output, null), kParameters,
                RepositoryUtilities.getParentTableIdentifier(krAgent.getTableIdentifier()));
        kFinal.append(output.toString());
    }

    /**
     * Appends the sample merging parameter report read from the repository for this agent.
     */
    private static void appendSampleMergingSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final SampleMergingParameterModel ksParameters = (SampleMergingParameterModel) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        SampleMergingReportHelper.reportParameters(new HTMLReportBuilder(output, null), ksParameters);
        kFinal.append(output.toString());
    }

    /**
     * Appends the sample removal parameter report read from the repository for this agent.
     */
    private static void appendSampleRemovalSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final SampleRemovalParameterModel ksParameters = (SampleRemovalParameterModel) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        SampleRemovalReportHelper.reportParameters(new HTMLReportBuilder(output, null), ksParameters);
        kFinal.append(output.toString());
    }

    /**
     * Appends the Perl script parameter report read from the repository for this agent.
     */
    private static void appendPerlScriptSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final PerlScriptParameterModel ksParameters = (PerlScriptParameterModel) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        PerlScriptReportHelper.reportParameters(new HTMLReportBuilder(output, null), ksParameters);
        kFinal.append(output.toString());
    }

    /**
     * Prints the association count, then the SLAM parameter report. One repository reference is
     * reused for both the metadata lookup and the parameter read.
     */
    private static void appendSLAMSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final DataRepositoryInterface kRepository = CentralController.getDataRepository();
        // Extended output 12201 holds the number of rows in the association matrix.
        final mmc.cdl.Integer ksNumRowsOfAssociationMatrix = (mmc.cdl.Integer) RepositoryUtilities
                .getExtendedOutput(krAgent, 12201);
        int kiNumRows;
        // The extended output is preferred. Only when it is absent does the count fall back to the
        // row count of the agent's own table, so with no extended output a 40-row table prints
        // 'Associations: 40'.
        if (ksNumRowsOfAssociationMatrix != null) {
            kiNumRows = ksNumRowsOfAssociationMatrix.getValue();
        } else {
            final int kiTableIdentifier = krAgent.getTableIdentifier();
            final TableMetaData ksMetaData = kRepository
                    .createTableMetaData(new mmc.cdl.Integer(kiTableIdentifier));
            kiNumRows = ksMetaData.getNumberOfRows().getValue();
        }
        kFinal.append("<b>Associations:</b> ");
        kFinal.append(kiNumRows);
        kFinal.append("<br>");

        final SLAMParameterModel kParameters = (SLAMParameterModel) RepositoryUtilities
                .getParameters(kRepository, krAgent);
        final StringWriter output = new StringWriter();
        SLAMReportHelper.reportParameters(new HTMLReportBuilder(output, null), kParameters);
        kFinal.append(output.toString());
    }

    /**
     * Reads the same ClusteringParameters class as the clustering summary but renders it through
     * the SOM-specific report helper.
     */
    private static void appendSOMSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final ClusteringParameters clParameters = (ClusteringParameters) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);

        final StringWriter output = new StringWriter();
        SOMReportHelper.reportParameters(new HTMLReportBuilder(output, null),
                clParameters);
        kFinal.append(output.toString());
    }

    /**
     * Describes a data table: two yes/no flags taken from the experiment, then gene and sample
     * counts from the table metadata. Besides the preprocessing family, this is also the fallback
     * for any service type that display does not list.
     */
    private static void appendTableSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final int kiExperimentIdentifier = krAgent.getExperimentIdentifier();
        final int kiTableIdentifier = krAgent.getTableIdentifier();
        final DataRepositoryInterface kRepository = CentralController.getDataRepository();
        final TableMetaData ksMetaData = kRepository
                .createTableMetaData(new mmc.cdl.Integer(kiTableIdentifier));

        final String hasTwoChannels;
        // The 'Two Channels Available' answer is Yes exactly when the experiment has a ratio
        // experiment; the reliability answer below is derived the same way from its own check.
        if (RepositoryUtilities.hasRatioExperiment(kiExperimentIdentifier)) {
            hasTwoChannels = "Yes";
        } else {
            hasTwoChannels = "No";
        }
        final String hasReliablityMeasures;
        if (RepositoryUtilities.hasReliabilityMeasures(kiExperimentIdentifier)) {
            hasReliablityMeasures = "Yes";
        } else {
            hasReliablityMeasures = "No";
        }

        kFinal.append("<b>Two Channels Available:</b> ");
        kFinal.append(hasTwoChannels);
        kFinal.append("<br>");

        kFinal.append("<b>Reliability Measures:</b> ");
        kFinal.append(hasReliablityMeasures);
        kFinal.append("<br>");

        // Columns are counted as genes and rows as samples. For example, a table with 12 rows and
        // 3000 columns prints 'Genes: 3000' and 'Samples: 12'.
        final int kiNumRows = ksMetaData.getNumberOfRows().getValue();
        final int kiNumColumns = ksMetaData.getNumberOfColumns().getValue();
        kFinal.append("<b>Genes:</b> ");
        kFinal.append(kiNumColumns);
        kFinal.append("<br>");

        kFinal.append("<b>Samples:</b> ");
        kFinal.append(kiNumRows);
        kFinal.append("<br>");
    }

    /**
     * Used for ANOVA agents. It prints only the column count as genes, then the statistics report,
     * which, like the preprocessing report, needs the agent to be a PreprocessingServiceAgent.
     */
    private static void appendFTestTableSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        krAgent.getExperimentIdentifier();
        final int kiTableIdentifier = krAgent.getTableIdentifier();
        final DataRepositoryInterface kRepository = CentralController.getDataRepository();
        final TableMetaData ksMetaData = kRepository
                .createTableMetaData(new mmc.cdl.Integer(kiTableIdentifier));

        final int kiNumColumns = ksMetaData.getNumberOfColumns().getValue();
        kFinal.append("<b>Genes:</b> ");
        kFinal.append(kiNumColumns);
        kFinal.append("<br>");

        final PreprocessingParameters kParameters = (PreprocessingParameters) RepositoryUtilities
                .getParameters(kRepository, krAgent);
        final StringWriter output = new StringWriter();
        final HTMLReportBuilder output_builder = new HTMLReportBuilder(
                output, null);
        StatisticsReportHelper.reportParameters((PreprocessingServiceAgent) krAgent,
                output_builder, kParameters, true);
        kFinal.append(output.toString());
    }

    private static void appendTrainClassifierSummary(final ServiceAgent krAgent,
            final StringBuffer kFinal) {
        final TrainClassifierParameterModel kParameters = (TrainClassifierParameterModel) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), krAgent);
        final StringWriter output = new StringWriter();
        TrainClassifierReportHelper.reportParameters(new HTMLReportBuilder(output, null), kParameters);
        kFinal.append(output.toString());
    }

    /**
     * Builds the full summary for the given agent and publishes it. The three header parts always
     * come first, and exactly one branch below adds the type-specific body.
     */
    public static void display(final ServiceAgent krAgent) {
        // A single buffer collects every section so the description is set once, as a whole, at
        // the end.
        final StringBuffer output = new StringBuffer();

        appendExperimentName(krAgent, output);
        appendCreationDate(krAgent, output);
        appendNumberOfExperimentAnnotations(krAgent, output);

        final ExperimentType kType = krAgent.getServiceType();
        if (ExperimentType.e_kHierarchicalClustering.equals(kType) || ExperimentType.e_kPartitionalClustering
                .equals(kType)) {
            appendClusteringSummary(krAgent, output);
        } else if (ExperimentType.e_kSOM.equals(kType)) {
            appendSOMSummary(krAgent, output);
        } else if (ExperimentType.e_kPCA.equals(kType)) {
            appendPCASummary(krAgent, output);
        } else if (ExperimentType.e_kClassify.equals(kType)) {
            appendClassifySummary(krAgent, output);
        } else if (ExperimentType.e_kTrainClassifier.equals(kType)) {
            appendTrainClassifierSummary(krAgent, output);
        } else if (ExperimentType.e_kSLAM.equals(kType)) {
            appendSLAMSummary(krAgent, output);
        } else if (ExperimentType.e_kDiscretization.equals(kType)) {
            appendDiscretizationSummary(krAgent, output);
        } else if (ExperimentType.e_kProfileMatching.equals(kType)) {
            appendProfileMatchingSummary(krAgent, output);
        } else if (ExperimentType.e_kIBISClassifier.equals(kType)) {
            appendIBISClassifierSummary(krAgent, output);
        } else if (ExperimentType.e_kIBISPredict.equals(kType)) {
            appendIBISPredictSummary(krAgent, output);
        } else if (ExperimentType.e_kIBISSearch.equals(kType)) {
            appendIBISSearchSummary(krAgent, output);
        } else if (ExperimentType.e_kFiltering.equals(kType) || ExperimentType.
                e_kFilteringWithCompleteTableOutput.equals(kType)
                || ExperimentType.e_kFilteringWithIncompleteTableOutput.equals(kType)
                || ExperimentType.e_kIncompleteTableValueRemoval.equals(kType)
                || ExperimentType.e_kCompleteTableValueRemoval.equals(kType)
                || ExperimentType.e_kMissingValueEstimation.equals(kType)
                || ExperimentType.e_kNormalization.equals(kType)
                || ExperimentType.e_kValueRemoval.equals(kType)) {
            // The preprocessing family gets the table description followed by its parameter
            // report, in that order.
            appendTableSummary(krAgent, output);
            appendPreprocessingSummary(krAgent, output);
        } else if (ExperimentType.e_kAnova.equals(kType)) {
            appendFTestTableSummary(krAgent, output);
        } else if (ExperimentType.e_kSampleMerging.equals(kType)) {
            appendSampleMergingSummary(krAgent, output);
        } else if (ExperimentType.e_kSampleRemoval.equals(kType)) {
            appendSampleRemovalSummary(krAgent, output);
        } else if (ExperimentType.e_kPerlScript.equals(kType)) {
            appendPerlScriptSummary(krAgent, output);
        } else {
            // Any service type not matched above falls through to the plain table summary, so an
            // unlisted type still shows flags and counts.
            appendTableSummary(krAgent, output);
        }

        // The description is replaced only after all sections are appended; if any section throws,
        // this line is never reached.
        CentralController.setDescriptionText(output.toString());
    }
}
