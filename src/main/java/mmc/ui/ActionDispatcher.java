/*
 * Routes menu and toolbar actions to application operations using the action command string stored
 * on the firing button's Action. actionPerformed first asks CentralController's ActionManager for
 * a handler registered under that command and, if one exists, gives it the event and stops there.
 * Otherwise one if-else chain compares the name against fixed strings and either calls a
 * CentralController method, constructs ImportData, or opens a navigator view through a static
 * display helper. A name that matches nothing sets a status message rather than raising an error.
 * The class keeps no fields, so every effect comes from the code it calls.
 */
package mmc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

import mmc.ui.navigator.ShowIBISPlot;
import mmc.ui.navigator.ShowIBISSearch;
import mmc.ui.navigator.ShowReliabilityTableView;

/**
 * Has no instance state, so every decision depends only on the event and on what CentralController
 * returns at that moment.
 */
public class ActionDispatcher implements ActionListener
{

    /**
     * Constructor.
     */
    public ActionDispatcher()
    {
    }


    /**
     * Implements <code>ActionListener.actionPerformed()</code>.
     */
    public void actionPerformed( final ActionEvent kEvent )
    {
        // The event source must be an AbstractButton with an Action attached; any other source
        // fails the cast or the getAction call before dispatch begins.
        final String strName =
            (String)((AbstractButton)kEvent.getSource()).getAction().getValue(Action.ACTION_COMMAND_KEY);

        // Handlers come from ActionManager.setActionHandler, which also enables the matching
        // Action when a handler is set and disables it when the handler is cleared.
        final ActionListener kCustomHandler = CentralController.getActionManager().getActionHandler( strName );
        if ( kCustomHandler != null )
        {
            // Because the built-in branches are skipped once a handler is found, a registered
            // handler fully replaces the built-in behaviour for that name. For example, a handler
            // set for export stops exportData from running.
            kCustomHandler.actionPerformed(kEvent);
        }
        else if ( strName.equals("exit_application") )
        {
            // Names are compared with equals, so matching is exact and case-sensitive and the
            // first equal name in the chain wins. Names such as Anova, ANOVA Viewer and save_
            // profile must keep their capitals and spaces to match.
            CentralController.exit();
        }
        else if ( strName.equals("import") )
        {
            // The ImportData object is created only for the work done by its constructor; no
            // reference to it is kept.
            new ImportData();
        }
        else if ( strName.equals("import_gene_list") || strName.equals("import_gene_list_context_free"))
        {
            // Both gene-list names lead to the same import call, so the two commands behave the
            // same here.
            CentralController.importGeneList();
        }
        else if ( strName.equals("import_variables") )
        {
            CentralController.importVariables();
        }
        else if ( strName.equals("export") )
        {
            CentralController.exportData();
        }
        else if ( strName.equals("delete_experiment") )
        {
            // The navigator selection is checked first, and the gene list tree is consulted only
            // when the navigator is not selected. If neither is selected, nothing is deleted and
            // no status message is shown.
            if ( CentralController.getNavigator().isSelected() )
                CentralController.deleteExperiment();
            else if (CentralController.getGeneListTreeView().isSelected())
                CentralController.getGeneListTreeView().getDestroyGeneListAction()
                    .actionPerformed(kEvent);


        }
        else if ( strName.equals("rename_experiment") )
        {
            CentralController.renameExperiment();
        }
        else if ( strName.equals("parameters") )
        {
            CentralController.showParameters();
        }
        else if ( strName.equals("show_help") )
        {
            // Unlike show_help_contents, this help call is given the main frame obtained from
            // CentralController.
            CentralController.showHelp
                ( CentralController.getMainFrame() );
        }
        else if ( strName.equals("show_help_contents") )
        {
            CentralController.showHelpContents();
        }
        else if ( strName.equals("show_about") )
        {
            CentralController.showAboutDialog();
        }
        else if ( strName.equals("preferences") )
            CentralController.showUserPreferences();
        else if ( strName.equals("hierarchical_cluster") )
        {
            // From here on, add...Experiment calls create a new experiment of the named kind,
            // while show... and display... calls open a view.
            CentralController.addHierarchicalClusteringExperiment();
        }
        else if ( strName.equals("partitional_cluster") )
        {
            CentralController.addPartitionalClusteringExperiment();
        }
        else if ( strName.equals("missing_value_estimation") )
        {
            CentralController.addMissingValueEstimationExperiment();
        }
        else if ( strName.equals("perl_script") )
        {
            CentralController.addPerlScriptExperiment();
        }
        else if ( strName.equals("Anova") )
        {
            CentralController.addAnovaExperiment();
        }
        else if ( strName.equals("ANOVA Viewer") )
        {
            // The viewer uses a separate command name from the Anova command that creates the
            // experiment, and this name includes a space.
            CentralController.showAnovaViewer();
        }
        else if ( strName.equals("ValueRemoval") )
        {
            CentralController.addValueRemovalExperiment();
        }
        else if ( strName.equals("preprocess") )
            CentralController.addNormalizationExperiment();
        else if ( strName.equals("n_fold_culling") )
            CentralController.addFilteringExperiment();
        else if ( strName.equals("create_centroid_plot") )
        {
            CentralController.showCentroidPlot();
        }
        else if ( strName.equals("create_classification_plot") )
        {
            CentralController.showClusterPlot();
        }
        else if ( strName.equals("classify") )
        {
            CentralController.addClassifyExperiment();
        }
        else if ( strName.equals("annotations_editor") )
        {
            CentralController.showExperimentAnnotations();
        }
        else if ( strName.equals("create_color_matrix_plot") ||
                  strName.equals("create_loadings_color_matrix_plot") ||
                  strName.equals("color_matrix_plot_tool_bar_icon"))
        {
            // Three different command names share this one colour matrix display.
            CentralController.displayColorMatrixPlot();
        }
        else if ( strName.equals("create_std_dev_colour_matrix_plot"))
        {
            CentralController.displayStandardDeviationColourMatrixPlot();
        }
        else if ( strName.equals("deviation_table_view"))
        {
            CentralController.displayDeviationTableView();
        }
        else if ( strName.equals("export_merge_deviation"))
        {
            CentralController.exportMergeSampleDeviations();
        }
        else if ( strName.equals("create_dendrogram") )
        {
            CentralController.displayDendrogramPlot();
        }
        else if ( strName.equals("create_table_view") )
        {
            CentralController.showTableView();
        }
        else if ( strName.equals("create_coordinate_plot") )
        {
            CentralController.showCoordinatePlot();
        }
        else if ( strName.equals("generate_report") )
        {
            // Report and script commands come in pairs: generate_report and generate_script have
            // workflow counterparts that call separate methods. run_script and run_metascript also
            // call separate methods.
            CentralController.generateReport();
        }
        else if ( strName.equals("generate_workflow_report") )
        {
            CentralController.generateWorkflowReport();
        }
        else if ( strName.equals("generate_script") )
        {
            CentralController.generateScript();
        }
        else if ( strName.equals("run_script") )
        {
            CentralController.runScript();
        }
        else if ( strName.equals("run_metascript") )
        {
            CentralController.runMetaScript();
        }
        else if ( strName.equals("generate_workflow_script") )
        {
            CentralController.generateWorkflowScript();
        }
        else if ( strName.equals("print") )
            CentralController.viewImage();
        else if ( strName.equals("mmc_home_page") )
        {
            // Both web-page commands and preview_movie hand off to CentralController, and nothing
            // is returned to this dispatcher.
            CentralController.spawnMMCHomePage();
        }
        else if ( strName.equals("technical_support_webpage"))
        {
            CentralController.spawnTechnicalSupportWebPage();
        }
        else if ( strName.equals("preview_movie") )
        {
            CentralController.playDemo();
        }
        else if ( strName.equals("discretization") )
        {
            CentralController.addDiscretizationExperiment();
        }
        else if ( strName.equals("apriori") )
        {
            CentralController.addAprioriExperiment();
        }
        else if ( strName.equals("prediction") )
        {
            // The prediction commands call addSLAMExperiment and showSLAMViewer, so the command
            // names do not match the method names; search by the method name when tracing these
            // commands.
            CentralController.addSLAMExperiment();
        }
        else if ( strName.equals("show_prediction_viewer") )
        {
            CentralController.showSLAMViewer();
        }
        else if ( strName.equals("pca") )
        {
            CentralController.addPrincipalComponentsExperiment();
        }
        else if ( strName.equals("create_scree_plot") )
        {
            // Each score-plot variant (plain, normalized, 3d and normalized 3d) has its own
            // command name and its own CentralController method. A menu entry must use the exact
            // variant name.
            CentralController.showScreePlot();
        }
        else if ( strName.equals("create_score_plot") )
        {
            CentralController.showScorePlot();
        }
        else if ( strName.equals("create_score_plot_normalized"))
        {
            CentralController.showNormalizedScorePlot();
        }
        else if ( strName.equals("create_score_plot_3d") )
        {
            CentralController.showScorePlot3d();
        }
        else if ( strName.equals("create_normalized_score_plot_3d"))
        {
            CentralController.showNormalizedScorePlot3d();
        }
        else if ( strName.equals("create_loading_plot") )
        {
            CentralController.showLoadingPlot();
        }
        else if ( strName.equals("create_coefficient_plot") )
        {
            CentralController.showCoefficientPlot();
        }
        else if ( strName.equals("create_two_way_tree_matrix_plot") )
        {
            CentralController.displayTwoWayTreeMatrixPlot();
        }
        else if ( strName.equals("train_classifier") )
        {
            // Training commands (train_classifier, decision_tree_trainer, train_svm) each have a
            // matching viewer command further down that opens their result.
            CentralController.addTrainClassifierExperiment();
        }
        else if ( strName.equals("som") )
        {
            CentralController.addSelfOrganizingMapExperiment();
        }
        else if ( strName.equals("show_som_viewer") )
        {
            CentralController.showSOMView();
        }
        else if ( strName.equals("summary_statistics") )
        {
            CentralController.showSummaryStatistics();
        }
        else if ( strName.equals("show_train_classification_viewer") )
        {
            CentralController.showClassificationTrainingViewer();
        }
        else if ( strName.equals("decision_tree_trainer"))
        {
            CentralController.addDecisionTreeExperiment();
        }
        else if ( strName.equals("decision_tree_viewer"))
        {
            CentralController.showDecisionTree();
        }
        else if ( strName.equals("train_svm") )
        {
            CentralController.addTrainSVMExperiment();
        }
        else if ( strName.equals("svm") )
        {
            CentralController.addSVMExperiment();
        }
        else if ( strName.equals("show_mse") )
        {
            CentralController.showMSEPlot();
        }
        else if ( strName.equals("show_variables") )
        {
            // After this branch the chain switches to single statements without braces, ending
            // with the branches that call the navigator display helpers and the final fallback
            // status message.
            CentralController.showVariables();
        }
        else if ( strName.equals("manage_variables"))
            CentralController.manageVariables();
        else if ( strName.equals("sample_merging"))
            CentralController.mergeSamples();
        else if ( strName.equals("sample_removal"))
            CentralController.removeSamples();
        else if ( strName.equals("create_variables"))
            CentralController.createVariable();
        else if ( strName.equals("sample_merging_viewer"))
            CentralController.showMergedSamples();
        else if ( strName.equals("colour_manager"))
            CentralController.displayColourManager();
        else if ( strName.equals("create_reliability_table_view"))
            ShowReliabilityTableView.display(CentralController.getNavigator());
        else if ( strName.equals("ibis_search"))
            CentralController.addIBISExperiment();
        else if ( strName.equals("ibis_create_classifier"))
            CentralController.createIBISClassifier();
        else if ( strName.equals("show_ibis_search"))
            ShowIBISSearch.display(CentralController.getNavigator());
        else if ( strName.equals("show_ibis_plot" ))
            ShowIBISPlot.display(CentralController.getNavigator());
        else if ( strName.equals("profile_matching") || strName.equals("save_ profile"))
        {
            // No handling exists for these commands.
        }
        else if ( strName.equals("update_license_dialogue"))
            CentralController.launchUpdateLicenseDialogue(true);
        else if ( strName.equals("show_help_pdf") )
            CentralController.showHelpFileInPdfFormat();
        else if ( strName.equals("show_license_agreement") )
            CentralController.showLicenseAgreement();
        else if ( strName.equals("export_to_decision_site") )
            CentralController.exportFileToDecisionSite();
        else if ( strName.equals("export_to_pathway_assist") )
            CentralController.exportFileToPathwayAssist();
        else
            CentralController.setStatusMessage("*** Command unimplemented. ***");
    }

}
