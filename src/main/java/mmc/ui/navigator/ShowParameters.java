/*
 * Builds and shows a read-only parameter window for the experiment selected in the navigator.
 * display runs on the controller's worker thread and resets the shared static writer and HTML
 * report builder. It writes the experiment name and icon into the builder, then picks a path by
 * experiment type. Most types go to a show...Parameters method, which appends a type-specific
 * report and passes the collected HTML to showHTMLParameters. Remaining types, and some
 * preprocessing operations, instead get a ParameterView component filled from the stored parameter
 * model. Both paths add the window on the Swing event thread, and that step clears the waiting and
 * throbbing indicators set at the start.
 */
package mmc.ui.navigator;

import java.awt.Color;
import java.io.StringWriter;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.HTMLEditorKit;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.reports.ReportBuilder;
import mmc.reports.html.HTMLReportBuilder;
import mmc.services.classification.ClassifyReportHelper;
import mmc.services.classification.ClassifyServiceAgent;
import mmc.services.classification.TrainClassifierReportHelper;
import mmc.services.classification.TrainClassifierServiceAgent;
import mmc.services.clustering.ClusteringServiceAgent;
import mmc.services.clustering.SOMReportHelper;
import mmc.services.discretization.DiscretizationReportHelper;
import mmc.services.discretization.DiscretizationServiceAgent;
import mmc.services.ibis.IBISCreateClassifierReportHelper;
import mmc.services.ibis.IBISCreateClassifierServiceAgent;
import mmc.services.ibis.IBISSearchReportHelper;
import mmc.services.ibis.IBISSearchServiceAgent;
import mmc.services.pca.PCAReportHelper;
import mmc.services.pca.PCAServiceAgent;
import mmc.services.perl_script.PerlScriptReportHelper;
import mmc.services.perl_script.PerlScriptServiceAgent;
import mmc.services.preprocessing.PreprocessingServiceAgent;
import mmc.services.preprocessing.ReportHelper;
import mmc.services.preprocessing.StatisticsReportHelper;
import mmc.services.profile_matching.ProfileMatchingReportHelper;
import mmc.services.profile_matching.ProfileMatchingServiceAgent;
import mmc.services.sample_merging.SampleMergingReportHelper;
import mmc.services.sample_merging.SampleMergingServiceAgent;
import mmc.services.sample_removal.SampleRemovalReportHelper;
import mmc.services.sample_removal.SampleRemovalServiceAgent;
import mmc.services.slam.SLAMReportHelper;
import mmc.services.slam.SLAMServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.parameters.ParameterComponentFactory;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.discretization.DiscretizationParameters;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterModel;
import mmc.ui.parameters.ibis.IBISSearchParameterModel;
import mmc.ui.parameters.pca.PCAParameters;
import mmc.ui.parameters.perl_script.PerlScriptParameterModel;
import mmc.ui.parameters.preprocessing.NormalizationParameterView;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameters;
import mmc.ui.parameters.sample_merging.SampleMergingParameterModel;
import mmc.ui.parameters.sample_removal.SampleRemovalParameterModel;
import mmc.ui.parameters.slam.SLAMParameterModel;
import mmc.ui.util.RepositoryUtilities;

public class ShowParameters
{
    /**
     * Receives the HTML that m_builder produces. display replaces it with a new writer on every
     * call, so each report starts from an empty buffer that holds only the experiment header.
     */
    private static StringWriter m_writer;
    /**
     * HTML builder that writes into m_writer. The public show...Parameters methods append to it,
     * so they rely on display having created it first; otherwise they use whatever the previous
     * display call left behind.
     */
    private static ReportBuilder m_builder;

    /**
     * Displays the parameters used for a particular experiment.
     */
    public static void display(final Navigator kNavigator)
    {
        // Repository lookups and report generation happen here, off the event thread; only window
        // creation is handed back to Swing through invokeLater.
        CentralController.getWorkerThread().execute(
                new Runnable()
                {
                    public void run()
                    {
                        // These indicators are cleared only inside the invokeLater runnables, at
                        // the end of this method and in showHTMLParameters. An exception thrown
                        // earlier, such as the IllegalStateException below or a failed cast,
                        // leaves them set.
                        CentralController.setApplicationWaiting(true);
                        CentralController.setThrobbing(true);

                        final ServiceAgent             kAgent       = kNavigator.getAgentOfSelectedNode();
                        final ExperimentType           kType        = kAgent.getServiceType();
                        final ParameterModel           kParameters;

                        m_writer = new StringWriter();
                        m_builder = new HTMLReportBuilder(
                                m_writer,
                                null);

                        // The cast assumes the renderer returns an ImageIcon for every experiment
                        // type. The icon's description string, not the image itself, is what goes
                        // into the report header.
                        final ImageIcon   kIcon_ = (ImageIcon)ExperimentRenderer.getIconForExperimentType(
                                kType,
                                kAgent);
                        final String      ksName = kAgent.getName();

                        ((HTMLReportBuilder)m_builder).insertExperimentNameWithIcon(ksName, kIcon_.getDescription());

                        // Each branch casts the agent to the class that matches its reported
                        // service type, then returns once the HTML window has been queued.
                        // Partitional and hierarchical clustering share one report. SOM uses the
                        // same agent class but a different report helper.
                        if (ExperimentType.e_kPartitionalClustering.equals(kType) ||
                            ExperimentType.e_kHierarchicalClustering.equals(kType))
                        {
                            showClusteringParameters((ClusteringServiceAgent)kAgent);

                            // Returning here skips the component-view code below;
                            // showHTMLParameters clears the busy indicators for this path.
                            return;
                        }
                        else if (ExperimentType.e_kSOM.equals(kType))
                        {
                            showSOMParameters((ClusteringServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kPCA.equals(kType))
                        {
                            showPCAParameters((PCAServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kTrainClassifier.equals(kType))
                        {
                            showTrainClassifierParameters((TrainClassifierServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kDiscretization.equals(kType))
                        {
                            showDiscretizationParameters((DiscretizationServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kSLAM.equals(kType))
                        {
                            showSLAMParameters((SLAMServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kClassify.equals(kType))
                        {
                            showClassifyParameters((ClassifyServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kProfileMatching.equals(kType))
                        {
                            showProfileMatchingParameters((ProfileMatchingServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kIBISSearch.equals(kType))
                        {
                            showIBISSearchParameters((IBISSearchServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kIBISClassifier.equals(kType))
                        {
                            showIBISCreateClassifierParameters((IBISCreateClassifierServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kSampleMerging.equals(kType))
                        {
                            showSampleMergingParameters((SampleMergingServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kSampleRemoval.equals(kType))
                        {
                            showSampleRemovalParameters((SampleRemovalServiceAgent)kAgent);

                            return;
                        }
                        else if (ExperimentType.e_kPerlScript.equals(kType))
                        {
                            showPerlScriptParameters((PerlScriptServiceAgent)kAgent);

                            return;
                        }
                        else
                        {
                            // Reached only by types not matched above. The stored parameter model
                            // is read from the data repository, and a null result aborts the whole
                            // display with an exception.
                            kParameters = RepositoryUtilities.getParameters(
                                    CentralController.getDataRepository(),
                                    kAgent);

                            if (kParameters == null)
                            {
                                throw new IllegalStateException("The service does not have parameters.");
                            }
                        }

                        /* create the view to display the parameters */
                        final ParameterView  kView = ParameterComponentFactory.createView(kType);

                        // Preprocessing is split a second time. The listed operation families are
                        // shown as HTML reports. Any other operation, such as baseline scaling,
                        // continues to the component view after preprocessing fills in the name
                        // lists that view needs.
                        if (kParameters instanceof PreprocessingParameters)
                        {
                            final PreprocessingParameters kParameters_ = (PreprocessingParameters)kParameters;
                            final Operations              kOperation   = kParameters_.getOperationType();

                            if (ReportHelper.isMissingValueEstimationOperation(kOperation) ||
                                ReportHelper.isMissingValueFilteringOperation(kOperation) ||
                                ReportHelper.isFilteringOperation(kOperation) ||
                                ReportHelper.isValueRemovalOperation(kOperation) ||
                                ReportHelper.isNormalizationOperation(kOperation) ||
                                ReportHelper.isAnovaOperation(kOperation))
                            {
                                showPreprocessingParameters((PreprocessingServiceAgent)kAgent);

                                return;
                            }

                            // This runs before setParameterModel, so the normalization view
                            // already holds the sample and gene name lists when the model is
                            // applied.
                            preprocessing(
                                    kNavigator,
                                    kParameters_,
                                    kView);
                        }
                        // The view shows the stored values read-only; the window displays what was
                        // used and does not edit it.
                        kView.setParameterModel(kParameters);
                        kView.setEditable(false);

                        // Swing components must be added on the event dispatch thread, so window
                        // creation is queued there from the worker thread.
                        SwingUtilities.invokeLater(
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        final JInternalFrame kFrame = CentralController.addWindow(
                                                Icons.m_kParametersDarkBackGroundColorIcon,
                                                "Parameters for " + kAgent.getName(),
                                                kView);

                                        // pack sizes the frame to the view's preferred size.
                                        // Resizing and maximizing are then switched off, so the
                                        // frame keeps that packed size.
                                        kFrame.pack();
                                        kFrame.setResizable(false);
                                        kFrame.setMaximizable(false);
                                        CentralController.setThrobbing(false);
                                        CentralController.setApplicationWaiting(false);
                                    }
                                });
                    }
                });
    }

    /**
     * Fills a NormalizationParameterView with choices drawn from the table of the selected agent's
     * parent node. Baseline scaling and housekeeping-gene scaling receive that table's row names
     * as baseline samples. Control-based normalizations and housekeeping-gene scaling receive
     * every gene identifier of the table. The casts assume ParameterComponentFactory built a
     * NormalizationParameterView for these operations. Any other operation leaves the view
     * untouched.
     */
    private static void preprocessing(
              final Navigator                kNavigator,
              final PreprocessingParameters kParameters,
              final ParameterView          kView)
    {
        final Operations    kOperation           = kParameters.getOperationType();
        // Both lookups below use the table identifier of the selected agent's parent node, not the
        // selected agent's own table.
        final int           iTableIdentifier     = kNavigator.getParentOfSelectedAgent().getTableIdentifier();

        if (Operations.e_kScalingUsingABaseline.equals(kOperation) ||
            Operations.e_kScalingUsingHousekeepingGenes.equals(kOperation))
        {
            final String[]  ksArray;

            ksArray  = RepositoryUtilities.getRowNamesForTable(iTableIdentifier);
            ((NormalizationParameterView)kView).setBaselineSampleNames(ksArray);
        }

        // This is a separate if rather than an else-if, so housekeeping-gene scaling matches both
        // blocks and gets both the baseline sample names and the control gene identifiers.
        if (Operations.e_kNormalizationRelativeToNegativeControls.equals(kOperation) ||
            Operations.e_kNormalizationRelativeToPositiveControls.equals(kOperation) ||
            Operations.e_kScalingUsingHousekeepingGenes.equals(kOperation) ||
            Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments.equals(kOperation) ||
            Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments.equals(kOperation))
        {
            // Every gene identifier of the parent table is offered as a possible control gene.
            final GeneItemIdentifier[]    kArray = CentralController.getGeneManager().getAllGeneIdentifiersForTable(
                        iTableIdentifier);

            ((NormalizationParameterView)kView).setControlGeneNames(kArray);
        }
    }

    /**
     * Displays the parameters used for a clustering service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showClusteringParameters(final ClusteringServiceAgent kAgent)
    {
        // Every show...Parameters method rejects a null agent before touching the repository.
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        // The stored model is cast to the clustering type; a different stored model type would
        // fail here with a ClassCastException.
        final ClusteringParameters        kParams  =
            (ClusteringParameters)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        // The fully qualified name is needed because the imported simple name ReportHelper refers
        // to the preprocessing helper.
        mmc.services.clustering.ReportHelper.reportParameters(
                m_builder,
                kParams);
        // m_writer holds everything written since display reset it: the experiment header followed
        // by this report.
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for a classify service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showClassifyParameters(final ClassifyServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        // The classify model is loaded from the repository in the same way as the other types and
        // cast to its own model class.
        final ClassifyParameterModel        kParams  =
            (ClassifyParameterModel)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        // The helper appends the classify report after the header that display wrote into the
        // shared builder.
        ClassifyReportHelper.reportParameters(
                m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for a discretization service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showDiscretizationParameters(final DiscretizationServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        final DiscretizationParameters        kParams  =
            (DiscretizationParameters)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        DiscretizationReportHelper.reportParameters(
                m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for the IBIS create classifier.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showIBISCreateClassifierParameters(final IBISCreateClassifierServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        // The IBIS create-classifier agent has its own parameter model class, and the cast must
        // match what the repository stored.
        final IBISCreateClassifierParameterModel          kParams = (IBISCreateClassifierParameterModel)RepositoryUtilities.getParameters(
                        CentralController.getDataRepository(),
                        kAgent);

        IBISCreateClassifierReportHelper.reportParameters(
                m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for the IBIS search service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showIBISSearchParameters(final IBISSearchServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        final IBISSearchParameterModel                kParameters = (IBISSearchParameterModel)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        // The search report is appended to the same shared builder, so the window shows the header
        // followed by the search settings.
        IBISSearchReportHelper.reportParameters(
                m_builder,
                kParameters);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for a PCA service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showPCAParameters(final PCAServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        // PCA parameters are read from the repository and cast before their report is written.
        final PCAParameters        kParams  =
            (PCAParameters)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        PCAReportHelper.reportParameters(
                m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for a preprocessing service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showPreprocessingParameters(final PreprocessingServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        // This method is reached from display only for the estimation, filtering, value-removal,
        // normalization and ANOVA families checked there.
        final PreprocessingParameters        kParams  =
            (PreprocessingParameters)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        // ANOVA is reported through the statistics helper, and every other operation through the
        // general preprocessing helper. Both helpers receive the agent as well as the parameters.
        if (ReportHelper.isAnovaOperation(kParams.getOperationType()))
        {
            StatisticsReportHelper.reportParameters(
                    kAgent,
                    m_builder,
                    kParams,
                    true);
        }
        else
        {
            ReportHelper.reportParameters(
                    kAgent,
                    m_builder,
                    kParams,
                    true);
        }
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for a profile matching service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showProfileMatchingParameters(final ProfileMatchingServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        final ProfileMatchingParameters        kParams  = (ProfileMatchingParameters)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);
        // Unlike the other reports, profile matching also needs the identifier of the parent of
        // the agent's table, which is passed to its helper.
        final int                iTableIdentifier   = RepositoryUtilities.getParentTableIdentifier(kAgent.getTableIdentifier());

        ProfileMatchingReportHelper.reportParameters(
                m_builder,
                kParams,
                iTableIdentifier);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for a sample merging service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showSampleMergingParameters(final SampleMergingServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        final SampleMergingParameterModel        kParams  =
            (SampleMergingParameterModel)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        // The sample-merging report follows the header in the shared writer.
        SampleMergingReportHelper.reportParameters(
                m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for the sample removal service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showSampleRemovalParameters(final SampleRemovalServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        // The sample-removal model is cast to its own class before reporting.
        final SampleRemovalParameterModel     kParams = (SampleRemovalParameterModel)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        SampleRemovalReportHelper.reportParameters(
                m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for a Perl script service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showPerlScriptParameters(final PerlScriptServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        final PerlScriptParameterModel kParams =
            (PerlScriptParameterModel)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        // The Perl script report is written into the same shared builder as the header.
        PerlScriptReportHelper.reportParameters(
                m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for the SLAM servicee.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showSLAMParameters(final SLAMServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        // The SLAM model is read from the repository and cast to its own class before reporting.
        final SLAMParameterModel kParams =
            (SLAMParameterModel)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        SLAMReportHelper.reportParameters(
               m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for a self-organizing map service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showSOMParameters(final ClusteringServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        // SOM shares ClusteringParameters with the other clustering types; only the report helper
        // used below differs.
        final ClusteringParameters        kParams  =
            (ClusteringParameters)RepositoryUtilities.getParameters(
                    CentralController.getDataRepository(),
                    kAgent);

        // The SOM helper formats the same parameter class differently from the clustering helper.
        SOMReportHelper.reportParameters(
                m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Displays the parameters used for the train classifier service.
     *
     * @param kAgent   the service agent used to access and display the parameters
     */
    public static void showTrainClassifierParameters(final TrainClassifierServiceAgent kAgent)
    {
        if (kAgent == null)
        {
            throw new IllegalArgumentException("The agent parameter can not be null.");
        }

        final TrainClassifierParameterModel          kParams = (TrainClassifierParameterModel)RepositoryUtilities.getParameters(
                        CentralController.getDataRepository(),
                        kAgent);

        // The train-classifier report is appended to the header already in the shared writer.
        TrainClassifierReportHelper.reportParameters(
                m_builder,
                kParams);
        showHTMLParameters(
                kAgent.getName(),
                m_writer.toString());
    }

    /**
     * Shows an HTML string in a non-editable editor pane inside a ParameterViewerScrollPane. The
     * pane is linked to the navigator node selected at the time of the call and opened as an
     * internal frame titled "Parameters for " plus the title. A null title or null text throws
     * IllegalArgumentException. This method also ends the waiting and throbbing state that display
     * started.
     */
    public static void showHTMLParameters(
              String  ksTitle,
              String  ksText)
    {
        if (ksTitle == null)
        {
            throw new IllegalArgumentException("The title parameter can not be null.");
        }
        if (ksText == null)
        {
            throw new IllegalArgumentException("The text parameter can not be null.");
        }

        final JEditorPane kEditor = new JEditorPane();

        // An HTMLEditorKit makes the pane render the text as HTML rather than plain text; it is
        // set before setText so the markup is parsed as HTML.
        kEditor.setEditorKit(new HTMLEditorKit());
        kEditor.setEditable(false);
        kEditor.setText(ksText);

        final ParameterViewerScrollPane kScrollableView = new ParameterViewerScrollPane(kEditor);

        kScrollableView.setBorder(new EmptyBorder(0, 8, 0, 8));
        kScrollableView.setBackground(Color.WHITE);
        // The selected node is read here, when the method is called, and not later when the queued
        // runnable builds the frame.
        kScrollableView.setLinkageExperimentNode(CentralController.getNavigator().getSelectedNode());
        SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        final JInternalFrame kFrame = CentralController.addWindow(
                                Icons.m_kParametersDarkBackGroundColorIcon,
                                "Parameters for " + ksTitle,
                                kScrollableView);

                        // The scroll pane and the frame are linked both ways: the pane listens to
                        // the frame's events and also keeps a reference to the frame.
                        kFrame.addInternalFrameListener(kScrollableView);
                        kScrollableView.setInternalFrame(kFrame);
                        kFrame.pack();
                        kFrame.pack();
                        // The busy indicators are cleared only after the window is on the desktop.
                        CentralController.setThrobbing(false);
                        CentralController.setApplicationWaiting(false);
                    }
                });
    }
}
