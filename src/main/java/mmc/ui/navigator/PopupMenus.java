package mmc.ui.navigator;

import javax.swing.JPopupMenu;

import mmc.cdl.Type;
import mmc.ui.ActionMediator;
import mmc.ui.CentralController;

/**
 * This class creates and encapsulates all popup menus used in a navigator tree.
 * <p>
 * Can also resolve which popup menu should be displayed for a given service agent.
 *
 */
public class PopupMenus {
    //
    // For non-root tables...
    private final String [] m_kasGoldNonRootTableCommands = {
            "create_table_view", "create_color_matrix_plot", "show_variables", "SEP",
            "n_fold_culling", "preprocess", "Anova", "SEP",
            "hierarchical_cluster", "partitional_cluster", "som", "pca", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
    /**
     * The Platinum non-root list is the Gold one plus the group running from discretization to
     * train_svm. Apart from that group, both lists hold the same entries in the same order.
     */
    private final String [] m_kasPlatinumNonRootTableCommands = {
            "create_table_view", "create_color_matrix_plot", "show_variables", "SEP",
            "n_fold_culling", "preprocess", "Anova", "SEP",
            "hierarchical_cluster", "partitional_cluster", "som", "pca", "SEP",
            "discretization", "train_classifier", "ibis_search", "classify", "train_svm", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
    //
    // For F-test tables...
    private final String [] m_kasGoldFTestCommands = {
        "ANOVA Viewer", "show_variables", "SEP",
            "annotations_editor", "parameters", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
    /**
     * The Gold and Platinum F-test lists are identical. Both are kept so that initializeAnovaPopup
     * selects per deployment in the same way as the other initializers.
     */
    private final String [] m_kasPlatinumFTestCommands = {
        "ANOVA Viewer", "show_variables", "SEP",
            "annotations_editor", "parameters", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
    //
    // For Normalized tables...
    private final String [] m_kasPlatinumNormalizedTableCommands = {
        "ValueRemoval", "n_fold_culling", "preprocess", "Anova", "show_variables", "SEP",
            "hierarchical_cluster", "partitional_cluster", "discretization", "som", "SEP",
            "pca", "SEP", "create_table_view", "create_coordinate_plot",
            "create_color_matrix_plot", "SEP",
            "parameters", "generate_report", "generate_workflow_report" ,"SEP",
            "annotations_editor", "rename_experiment", "SEP", "delete_experiment"
        };

    /**
     * The Gold normalized list equals the Platinum one with "discretization" removed. It is chosen
     * for the normalization popup only.
     */
    private final String []m_kasGoldNormalizedTableCommands = {
            "ValueRemoval", "n_fold_culling", "preprocess", "Anova", "show_variables", "SEP",
            "hierarchical_cluster", "partitional_cluster", "som", "SEP",
            "pca", "SEP", "create_table_view", "create_coordinate_plot",
            "create_color_matrix_plot", "SEP",
            "parameters", "generate_report", "generate_workflow_report" ,"SEP",
            "annotations_editor", "rename_experiment", "SEP", "delete_experiment"
        };
    //
    // Commands for root tables...
    private final String [] m_kasPlatinumRootTableCommands = {
            "create_table_view", "create_reliability_table_view", "create_color_matrix_plot",
            "show_variables", "SEP",
            "ValueRemoval", "n_fold_culling", "preprocess", "Anova", "SEP",
            "hierarchical_cluster", "partitional_cluster", "som", "pca", "SEP",
            "discretization", "train_classifier", "ibis_search", "classify", "train_svm", "SEP",
            "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
    /**
     * The Gold root list lacks the classifier group that the Platinum root list has. Unlike the
     * Platinum root list, it does include "parameters".
     */
    private final String[] m_kasGoldRootTableCommands = {
            "create_table_view", "create_reliability_table_view", "create_color_matrix_plot",
            "show_variables", "SEP",
            "ValueRemoval", "n_fold_culling", "preprocess", "Anova", "SEP",
            "hierarchical_cluster", "partitional_cluster", "som", "pca", "SEP",
            "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};

    //
    // Commands for incomplete tables...
    private final String[] m_kasIncompleteTableCommands = {
        "create_table_view", "create_color_matrix_plot", "show_variables", "SEP",
            "ValueRemoval", "missing_value_estimation", "n_fold_culling", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
    //
    // An indicator used to determine if this is a Gold deployment...
    private final boolean m_kbIsGold;
    //
    // Specific popups...
    private JPopupMenu m_aprioriPopup = null;
    /**
     * Every popup field starts as null and is assigned during construction by initializePopups.
     * None of them is replaced afterwards.
     */
    private JPopupMenu m_classifyPopup = null;
    private JPopupMenu m_completeTablePopup = null;
    private JPopupMenu m_discretizationPopup = null;
    private JPopupMenu m_hierarchicalClusteringPopup = null;
    private JPopupMenu m_incompleteTablePopup = null;
    private JPopupMenu m_missingValueEstimationPopup = null;
    private JPopupMenu m_anovaPopup = null;
    private JPopupMenu m_nFoldCullingPopup = null;
    private JPopupMenu m_normalizationPopup = null;
    private JPopupMenu m_completeTableValueRemoval = null;
    private JPopupMenu m_incompleteTableValueRemoval = null;
    private JPopupMenu m_filteringWithCompleteOutputTable = null;
    private JPopupMenu m_filteringWithIncompleteOutputTable = null;
    private JPopupMenu m_partitionalClusteringPopup = null;
    private JPopupMenu m_PCAPopup = null;
    private JPopupMenu m_principalComponentsPopup = null;
    private JPopupMenu m_slamPopup = null;
    private JPopupMenu m_SOMPopup = null;
    private JPopupMenu m_trainClassifierPopup = null;
    private JPopupMenu m_profileMatchingPopup = null;
    private JPopupMenu m_IBISSearchPopup = null;
    private JPopupMenu m_IBISClassifierPopup = null;
    private JPopupMenu m_IBISPredictPopup = null;
    private JPopupMenu m_SampleMergingPopup = null;
    private JPopupMenu m_SampleRemovalPopup = null;

    /*----------------------------------------------------------------------
     * Implementation of the public API.
     *----------------------------------------------------------------------*/
    public PopupMenus (final ActionMediator theCommander, boolean bIsGold) {
        // The flag must be assigned before initializePopups runs, because several initializers
        // read it to choose between the Gold and Platinum command lists. Read any earlier, this
        // blank final would still hold its default false, and Gold menus would be built silently
        // from the Platinum lists.
        m_kbIsGold = bIsGold;
        // The command-list fields are already filled by now, since Java runs field initializers
        // before the constructor body. Every popup either getter can return is created by this
        // call, so the getters never hand back one that was not built.
        initializePopups(theCommander);
    }

    /**
     * Returns a <code>JPopupMenu</code> for the specified service node.
     * <p>
     * Used in a Gold deployment.
     * <p>
     *
     * @return A popup menu
     * @throws IllegalArgumentException if the agent's service type is unknown
     */
    public final JPopupMenu getGoldPopupMenu (final ServiceAgent theAgent) {
        // This chain covers fewer types than the Platinum one. Apriori, Classify, Discretization,
        // SparseTable, SLAM, the three IBIS types and PerlScript all reach the final else here and
        // raise IllegalArgumentException.
        final ExperimentType theType = theAgent.getServiceType();
        JPopupMenu thePopup;

        // TODO: How can we resolve this without requesting table type...
        if (ExperimentType.e_kCompleteTable.equals(theType)) {
            // The menus are shared. Every agent of the same type receives the same JPopupMenu
            // instance, so any change made to it shows up for every node of that type.
            thePopup = m_completeTablePopup;
        }
        else if (ExperimentType.e_kFiltering.equals(theType)) {
            //
            // First, get a hold of the target identifier...
            final mmc.cdl.Integer theTableIdentifier;
            // For filtering nodes the service type alone does not decide the menu. The output
            // table's metadata decides it: only a table type equal to Type.e_kTable gets the
            // complete-table menu, and every other table type falls to the incomplete one.
            theTableIdentifier = new mmc.cdl.Integer(theAgent.getTableIdentifier());
            //
            // we use it to grab the meta data object...
            final mmc.cdl.TableMetaData theMetaData;
            // The metadata is fetched from the repository on each request, and nothing is cached
            // here, so every right-click on such a node costs a repository call.
            theMetaData =
                CentralController.getDataRepository().createTableMetaData(theTableIdentifier);
            //
            // Compare types to see if we have a complete data table....
            if (theMetaData.getTableType().equals(Type.e_kTable))
                thePopup = m_filteringWithCompleteOutputTable;
            else
                thePopup = m_filteringWithIncompleteOutputTable;
        }//end if
        else if (ExperimentType.e_kValueRemoval.equals(theType)) {
            // Value removal uses the same complete/incomplete test on its output table as
            // filtering, but picks the value-removal menus instead. Both pairs are filled from the
            // same two lists: non-root for complete output and the incomplete-table list
            // otherwise.
            final mmc.cdl.Integer theTableIdentifier;
            theTableIdentifier = new mmc.cdl.Integer(theAgent.getTableIdentifier());
            //
            // we use it to grab the meta data object...
            final mmc.cdl.TableMetaData theMetaData;
            theMetaData =
                CentralController.getDataRepository().createTableMetaData(theTableIdentifier);
            //
            // Compare types to see if we have a complete data table....
            if (theMetaData.getTableType().equals(Type.e_kTable))
                thePopup = m_completeTableValueRemoval;
            else
                thePopup = m_incompleteTableValueRemoval;
        }//end if
        else if (ExperimentType.e_kHierarchicalClustering.equals(theType))
            thePopup = m_hierarchicalClusteringPopup;
        else if (ExperimentType.e_kIncompleteTable.equals(theType))
            thePopup = m_incompleteTablePopup;
        else if (ExperimentType.e_kMissingValueEstimation.equals(theType))
            thePopup = m_missingValueEstimationPopup;
        else if (ExperimentType.e_kAnova.equals(theType))
            thePopup = m_anovaPopup;
        else if (ExperimentType.e_kNormalization.equals(theType))
            thePopup = m_normalizationPopup;
        else if (ExperimentType.e_kPartitionalClustering.equals(theType))
            thePopup = m_partitionalClusteringPopup;
        else if (ExperimentType.e_kPCA.equals(theType))
            thePopup = m_PCAPopup;
        else if (ExperimentType.e_kSOM.equals(theType))
            thePopup = m_SOMPopup;
        else if (ExperimentType.e_kTrainClassifier.equals(theType))
            thePopup = m_trainClassifierPopup;
        else if (ExperimentType.e_kProfileMatching.equals(theType))
            thePopup = m_profileMatchingPopup;
        else if (ExperimentType.e_kSampleMerging.equals(theType))
            thePopup = m_SampleMergingPopup;
        else if (ExperimentType.e_kSampleRemoval.equals(theType))
            thePopup = m_SampleRemovalPopup;
        else {
            // The unknown type is logged before the throw, so it is recorded even where a caller
            // catches the exception.
            CentralController.logMessage("(Popups) Unknown type: " + theType.toString());
            throw new IllegalArgumentException("Invalid type value: " + theType);
        }//end if

        // Every branch that reaches this point has assigned thePopup. An unrecognised type leaves
        // through the exception instead.
        return thePopup;
    }//end getGoldPopupMenu

    /**
     * Returns a <code>JPopupMenu</code> for the specified service node.
     * <p>
     * Used in a platinum deployment.
     * <p>
     *
     * @return A popup menu
     * @throws IllegalArgumentException if the agent's service type is unknown
     */
    public final JPopupMenu getPlatinumPopupMenu (final ServiceAgent theAgent) {
        // Every type the Gold getter accepts is handled here too, with the same popup, apart from
        // sparse tables and the Platinum-only types listed above.
        final ExperimentType theType = theAgent.getServiceType();
        JPopupMenu thePopup;

        // TODO: How can we resolve this without requesting table type...
        if (ExperimentType.e_kApriori.equals(theType))
            thePopup = m_aprioriPopup;
        else if (ExperimentType.e_kClassify.equals(theType))
            thePopup = m_classifyPopup;
        else if (ExperimentType.e_kCompleteTable.equals(theType))
            thePopup = m_completeTablePopup;
        else if (ExperimentType.e_kDiscretization.equals(theType))
            thePopup = m_discretizationPopup;
        else if (ExperimentType.e_kValueRemoval.equals(theType)) {
            // This branch is the same test as the Gold value-removal branch. The result depends on
            // the output table's type, not on the service type.
            final mmc.cdl.Integer theTableIdentifier;
            theTableIdentifier = new mmc.cdl.Integer(theAgent.getTableIdentifier());
            //
            // we use it to grab the meta data object...
            final mmc.cdl.TableMetaData theMetaData;
            theMetaData =
                CentralController.getDataRepository().createTableMetaData(theTableIdentifier);
            //
            // Compare types to see if we have a complete data table....
            if (theMetaData.getTableType().equals(Type.e_kTable))
                thePopup = m_completeTableValueRemoval;
            else
                thePopup = m_incompleteTableValueRemoval;
        }
        else if (ExperimentType.e_kFiltering.equals(theType)) {
            //
            // First, get a hold of the target identifier...
            final mmc.cdl.Integer theTableIdentifier;
            // This branch makes the same complete/incomplete split as the Gold filtering branch.
            // Any table type other than Type.e_kTable gets the incomplete-output menu.
            theTableIdentifier = new mmc.cdl.Integer(theAgent.getTableIdentifier());
            //
            // we use it to grab the meta data object...
            final mmc.cdl.TableMetaData theMetaData;
            theMetaData =
                CentralController.getDataRepository().createTableMetaData(theTableIdentifier);
            //
            // Compare types to see if we have a complete data table....
            if (theMetaData.getTableType().equals(Type.e_kTable))
                thePopup = m_filteringWithCompleteOutputTable;
            else
                thePopup = m_filteringWithIncompleteOutputTable;
        }//end if
        else if (ExperimentType.e_kHierarchicalClustering.equals(theType))
            thePopup = m_hierarchicalClusteringPopup;
        else if(
            ExperimentType.e_kIncompleteTable.equals(theType)                   ||
            ExperimentType.e_kSparseTable.equals(theType)) {
            // Sparse tables share the incomplete-table menu. Only the Platinum chain accepts them;
            // the Gold chain rejects a sparse table as an unknown type.
            thePopup = m_incompleteTablePopup;
        }//end if
        else if (ExperimentType.e_kMissingValueEstimation.equals(theType))
            thePopup = m_missingValueEstimationPopup;
        else if (ExperimentType.e_kAnova.equals(theType))
            thePopup = m_anovaPopup;
        else if (ExperimentType.e_kNormalization.equals(theType))
            thePopup = m_normalizationPopup;
        else if (ExperimentType.e_kPartitionalClustering.equals(theType))
            thePopup = m_partitionalClusteringPopup;
        else if (ExperimentType.e_kPCA.equals(theType))
            thePopup = m_PCAPopup;
        else if (ExperimentType.e_kSLAM.equals(theType))
            thePopup = m_slamPopup;
        else if (ExperimentType.e_kSOM.equals(theType))
            thePopup = m_SOMPopup;
        else if (ExperimentType.e_kTrainClassifier.equals(theType))
            thePopup = m_trainClassifierPopup;
        else if (ExperimentType.e_kProfileMatching.equals(theType))
            thePopup = m_profileMatchingPopup;
        else if (ExperimentType.e_kIBISSearch.equals(theType))
            thePopup = m_IBISSearchPopup;
        else if (ExperimentType.e_kIBISClassifier.equals(theType))
            thePopup = m_IBISClassifierPopup;
        else if (ExperimentType.e_kIBISPredict.equals(theType))
            thePopup = m_IBISPredictPopup;
        else if (ExperimentType.e_kSampleMerging.equals(theType))
            thePopup = m_SampleMergingPopup;
        else if (ExperimentType.e_kSampleRemoval.equals(theType))
            thePopup = m_SampleRemovalPopup;
        else if (ExperimentType.e_kPerlScript.equals(theType)) {
            //
            // If we have an incomplete table kick out with the standard
            // incomplete table menu and if we have a complete table 
            // use the standard complete table menu
            //
            final mmc.cdl.Integer theTableIdentifier;
            // A Perl script node has no menu of its own. It reuses the root complete-table menu or
            // the incomplete-table menu according to its output table's type, so a complete result
            // also offers root-only commands such as create_reliability_table_view.
            theTableIdentifier = new mmc.cdl.Integer(theAgent.getTableIdentifier());
            //
            // we use it to grab the meta data object...
            final mmc.cdl.TableMetaData theMetaData;
            // Only Type.e_kTable counts as complete. Every other table type, sparse included, gets
            // the incomplete-table menu.
            theMetaData =
                CentralController.getDataRepository().createTableMetaData(theTableIdentifier);
            //
            // Compare types to see if we have a complete data table....
            if (theMetaData.getTableType().equals(Type.e_kTable))
                thePopup = m_completeTablePopup;
            else
                thePopup = m_incompleteTablePopup;
        }//end if
        else {
            // As in the Gold getter, the type is logged before IllegalArgumentException is raised,
            // so even a caught failure leaves a record.
            CentralController.logMessage("(Popups) Unknown type: " + theType.toString());
            throw new IllegalArgumentException("Invalid type value: " + theType);
        }//end if

        return thePopup;
    }//end getPlatinumPopupMenu

    /**
     * Returns the popup menu that corresponds to the specified agent.
     * <p>
     */
    public final JPopupMenu getPopupMenu (final ServiceAgent theAgent) {
        // The deployment is fixed when this object is constructed. A given instance always answers
        // from the same one of the two getters.
        return m_kbIsGold ? getGoldPopupMenu(theAgent) : getPlatinumPopupMenu(theAgent);
    }//end getPopupMenu

    /*----------------------------------------------------------------------
     * Implementation of the private API.
     *----------------------------------------------------------------------*/

    /**
     * Called to initialize all menus.
     * <p>
     */
    private void initializePopups (final ActionMediator theCommander) {
        // Each initializer assigns exactly one popup field, and none of them reads another's
        // popup. Their order among themselves therefore does not matter, as long as the deployment
        // flag is set first.
        initializeAprioriPopup(theCommander);
        initializeClassifyPopup(theCommander);
        initializeCompleteTablePopup(theCommander);
        initializeDiscretizationPopup(theCommander);
        initializeHierarchicalClusteringPopup(theCommander);
        initializeIBISSearchPopup(theCommander);
        initializeIBISClassifierPopup(theCommander);
        initializeIBISPredictPopup(theCommander);
        initializeIncompleteTablePopup(theCommander);
        initializeMissingValueEstimationPopup(theCommander);
        initializeAnovaPopup(theCommander);
        initializeNFoldCullingPopup(theCommander);
        initializeNormalizationPopup(theCommander);
        initializeCompleteTableValueRemoval(theCommander);
        initializeIncompleteTableValueRemoval(theCommander);
        initializeFilteringWithCompleteOutputTable(theCommander);
        initializeFilteringWithIncompleteOutputTable(theCommander);
        initializePartitionalClusteringPopup(theCommander);
        initializePCAPopup(theCommander);
        initializeSLAMPopup(theCommander);
        initializeSOMPopup(theCommander);
        initializeTrainClassifierPopup(theCommander);
        initializeProfileMatchingPopup(theCommander);
        initializeSampleMergingPopup(theCommander);
        initializeSampleRemovalPopup(theCommander);
    }//end initializePopups

    /**
     * Called to create the A priori popup menu.
     * <p>
     */
    private void initializeAprioriPopup(final ActionMediator theCommander) {
        m_aprioriPopup = new JPopupMenu();
        final String [] kasCommands = {
            "parameters", "show_variables", "SEP",
            "annotations_editor", "missing_value_estimation", "n_fold_culling", "Anova", "ValueRemoval",  "SEP",
            "create_table_view", "SEP", "generate_report", "generate_workflow_report" ,"SEP",
            "rename_experiment", "SEP", "delete_experiment"};
        // Each list mixes command names with "SEP" strings placed between groups of related
        // commands. populatePopupMenu receives the whole list, separators included.
        theCommander.populatePopupMenu(m_aprioriPopup, kasCommands);
    }//end initializeAprioriPopup

    /**
     * Called to create the classification results menu.
     * <p>
     */
    private void initializeClassifyPopup(final ActionMediator theCommander) {
        m_classifyPopup = new JPopupMenu();
        final String [] kasCommands = {
            "show_train_classification_viewer", "show_variables", "SEP",
            "rename_experiment", "SEP", "delete_experiment"};
        theCommander.populatePopupMenu(m_classifyPopup, kasCommands);
    }//end initializeClassifyPopup

    /**
     * Called to create a complete table popup menu.
     * <p>
     */
    private void initializeCompleteTablePopup(final ActionMediator theCommander) {
        m_completeTablePopup = new JPopupMenu();

        final String []kasCommands;
            // The complete-table popup takes the root-table list, not the non-root one. The only
            // difference between the two is that the root list adds create_reliability_table_view
            // and ValueRemoval.
            kasCommands = m_kbIsGold ? m_kasGoldRootTableCommands: m_kasPlatinumRootTableCommands;
        theCommander.populatePopupMenu(m_completeTablePopup, kasCommands);
    }//end initializeCompleteTablePopup

    /**
     * Called to create a discretization popup menu.
     * <p>
     */
    private void initializeDiscretizationPopup(final ActionMediator theCommander) {
        m_discretizationPopup = new JPopupMenu();
        final String[] kasCommands = {
            "create_table_view", "create_color_matrix_plot", "prediction", "show_variables", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_discretizationPopup, kasCommands);
    }//end initializeDiscretizationPopup

    /**
     * Called to create the hierarchical clustering popup.
     * <p>
     */
    private void initializeHierarchicalClusteringPopup(final ActionMediator theCommander) {
        m_hierarchicalClusteringPopup = new JPopupMenu();
        final String [] kasCommands = {
            "create_dendrogram", "create_two_way_tree_matrix_plot", "show_variables", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_hierarchicalClusteringPopup, kasCommands);
    }//end initializeHierarchicalClusteringPopup

    /**
     * Called to create a popup menu for a table with missing values.
     * <p>
     */
    private void initializeIncompleteTablePopup(final ActionMediator theCommander) {
        m_incompleteTablePopup = new JPopupMenu();
        // The incomplete-table list is used unchanged in both deployments. Of the shared lists, it
        // is the only one offering missing_value_estimation.
        final String [] kasCommands = m_kasIncompleteTableCommands;
        theCommander.populatePopupMenu(m_incompleteTablePopup, kasCommands);
    }//end initializeIncompleteTablePopup

    /**
     * Called to create the missing value estimation popup.
     * <p>
     */
    private void initializeMissingValueEstimationPopup(final ActionMediator theCommander) {
        m_missingValueEstimationPopup = new JPopupMenu();
        final String [] kasCommands;
        // The result of missing value estimation gets the non-root list. It therefore offers
        // neither ValueRemoval nor missing_value_estimation, which the root and incomplete lists
        // do offer.
        kasCommands = m_kbIsGold ? m_kasGoldNonRootTableCommands : m_kasPlatinumNonRootTableCommands;
        theCommander.populatePopupMenu(m_missingValueEstimationPopup, kasCommands);
    }//end initializeMissingValueEstimationPopup

    /**
     * Called to create the anova experiment popup.
     * <p>
     */
    private void initializeAnovaPopup(final ActionMediator theCommander) {
        m_anovaPopup = new JPopupMenu();
        final String [] kasCommands;
            kasCommands = m_kbIsGold ? m_kasGoldFTestCommands : m_kasPlatinumFTestCommands;
        theCommander.populatePopupMenu(m_anovaPopup, kasCommands);
    }//end initializeAnovaPopup

    /**
     * Called to create the n-fold culling popup.
     * <p>
     */
    private void initializeNFoldCullingPopup(final ActionMediator theCommander) {
        m_nFoldCullingPopup = new JPopupMenu();
        final String [] kasCommands;
            kasCommands = m_kbIsGold ? m_kasGoldNonRootTableCommands : m_kasPlatinumNonRootTableCommands;
        theCommander.populatePopupMenu(m_nFoldCullingPopup, kasCommands);
    }//end initializeNFoldCullingPopup

    /**
     * Called to create the Complete Table Value Removal popup.
     * <p>
     */
    private void initializeCompleteTableValueRemoval(final ActionMediator theCommander) {
        m_completeTableValueRemoval = new JPopupMenu();
        final String [] kasCommands;
            kasCommands = m_kbIsGold ? m_kasGoldNonRootTableCommands : m_kasPlatinumNonRootTableCommands;
        theCommander.populatePopupMenu(m_completeTableValueRemoval, kasCommands);
    }//end initializeCompleteTableValueRemoval

    /**
     * Called to create the Incomplete Table Value Removal popup menu.
     * <p>
     */
    private void initializeIncompleteTableValueRemoval(final ActionMediator theCommander) {
        m_incompleteTableValueRemoval = new JPopupMenu();
        final String [] kasCommands = m_kasIncompleteTableCommands;
        theCommander.populatePopupMenu(m_incompleteTableValueRemoval, kasCommands);
    }//end initializeIncompleteTableValueRemoval

    /**
     * Called to create the popup menu for a complete matrix that results from
     * filtering.
     * <p>
     */
    private void initializeFilteringWithCompleteOutputTable(final ActionMediator theCommander) {
        m_filteringWithCompleteOutputTable = new JPopupMenu();
        final String [] kasCommands;
            kasCommands = m_kbIsGold ? m_kasGoldNonRootTableCommands : m_kasPlatinumNonRootTableCommands;
        theCommander.populatePopupMenu(m_filteringWithCompleteOutputTable, kasCommands);
    }//end initializeFilteringWithCompleteOutputTable

    /**
     * Called to create the popup menu for an <i>incomplete</i> matrix that results from
     * filtering.
     * <p>
     */
    private void initializeFilteringWithIncompleteOutputTable(final ActionMediator theCommander) {
        m_filteringWithIncompleteOutputTable = new JPopupMenu();
        final String [] kasCommands = m_kasIncompleteTableCommands;
        theCommander.populatePopupMenu(m_filteringWithIncompleteOutputTable, kasCommands);
    }//end initializeFilteringWithIncompleteOutputTable

    /**
     * Called to create the Ibis search popup menu.
     * <p>
     */
    private void initializeIBISSearchPopup(final ActionMediator theCommander) {
        m_IBISSearchPopup = new JPopupMenu();
        final String [] kasCommands = {
            "show_ibis_search", "show_variables", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_IBISSearchPopup, kasCommands);
     }

    /**
     * Called to create the Ibis classifier popup menu.
     * <p>
     */
    private void initializeIBISClassifierPopup(final ActionMediator theCommander) {
        m_IBISClassifierPopup = new JPopupMenu();
        final String [] kasCommands = {
            "show_ibis_plot", "show_variables", "SEP",
            "parameters", "annotations_editor", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_IBISClassifierPopup, kasCommands);
     }

    /**
     * Called to create the popup menu for displaying Ibis prediction results.
     * <p>
     */
    private void initializeIBISPredictPopup(final ActionMediator theCommander) {
        m_IBISPredictPopup = new JPopupMenu();
        final String [] kasCommands = {
            "show_train_classification_viewer",
            "show_variables", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_IBISPredictPopup, kasCommands);
     }

    /**
     * Called to create the Normalization popup menu.
     * <p>
     */
    private void initializeNormalizationPopup(final ActionMediator theCommander) {
        m_normalizationPopup = new JPopupMenu();
        final String [] kasCommands;
        kasCommands =
            m_kbIsGold ? m_kasGoldNormalizedTableCommands : m_kasPlatinumNormalizedTableCommands;
        theCommander.populatePopupMenu(m_normalizationPopup, kasCommands);
    }//end initializeNormalizationPopup

    /**
     * Called to create the partitional clustering popup.
     * <p>
     */
    private void initializePartitionalClusteringPopup(final ActionMediator theCommander) {
        m_partitionalClusteringPopup = new JPopupMenu();
        final String [] kasCommands = {
            "create_dendrogram", "create_two_way_tree_matrix_plot", "create_centroid_plot",
            "create_classification_plot", "show_variables", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_partitionalClusteringPopup, kasCommands);
    }//initializePartitionalClusteringPopup

    /**
     * Called to create the PCA popup.
     * <p>
     */
    private void initializePCAPopup(final ActionMediator theCommander) {
        m_PCAPopup = new JPopupMenu();
        final String [] kasCommands = {
            "create_scree_plot", "create_score_plot", "create_score_plot_3d", "show_variables", "SEP",
            "create_coefficient_plot", "create_loading_plot", "create_loadings_color_matrix_plot", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_PCAPopup, kasCommands);
    }//initializePCAPopup

    /**
     * Called to create the sample merging popup menu
     * <p>
     */
    private void initializeSampleMergingPopup(final ActionMediator theCommander) {
        m_SampleMergingPopup = new JPopupMenu();
        final String [] kasCommands = {
            "sample_merging_viewer", "create_std_dev_colour_matrix_plot",
            "create_table_view", "create_color_matrix_plot", "show_variables", "SEP",
            "export_merge_deviation",  "SEP",
            "n_fold_culling", "preprocess",  "SEP",
            "hierarchical_cluster", "partitional_cluster", "som",  "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_SampleMergingPopup, kasCommands);
    }//initializeSampleMergingPopup

    /**
     * Called to create the sample removal popup menu
     * <p>
     */
    private void initializeSampleRemovalPopup(final ActionMediator theCommander) {
        m_SampleRemovalPopup = new JPopupMenu();
        final String [] kasCommands = {
        		"create_table_view", "create_color_matrix_plot", "show_variables",  "SEP",
                "SEP",
                "n_fold_culling", "preprocess",  "SEP",
                "hierarchical_cluster", "partitional_cluster", "som",  "SEP",
                "parameters", "annotations_editor", "generate_report",  "SEP",
                "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_SampleRemovalPopup, kasCommands);
    }//initializeSampleRemovalPopup

    /**
     * Called to create the SLAM popup menu.
     * <p>
     */
    private void initializeSLAMPopup(final ActionMediator theCommander) {
        m_slamPopup = new JPopupMenu();
        final String [] kasCommands = {
            "show_prediction_viewer", "show_variables", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_slamPopup, kasCommands);
    }//end initializeSLAMPopup

    /**
     * Called to create the SOM popup menu.
     * <p>
     */
    private void initializeSOMPopup(final ActionMediator theCommander) {
        m_SOMPopup = new JPopupMenu();
        final String [] kasCommands = {
            "show_som_viewer", "show_variables", "SEP",
            "create_centroid_plot", "create_classification_plot",
            "create_dendrogram", "create_two_way_tree_matrix_plot","SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_SOMPopup, kasCommands);
    }//end initializeSOMPopup

    /**
     * Called to create the train classifier popup menu.
     * <p>
     */
    private void initializeTrainClassifierPopup(final ActionMediator theCommander) {
        m_trainClassifierPopup = new JPopupMenu();
        final String [] kasCommands = {
            "show_train_classification_viewer",  "show_mse",
            "show_variables",  "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "delete_experiment"};
        theCommander.populatePopupMenu(m_trainClassifierPopup, kasCommands);
    }//end initializeTrainClassifierPopup

    /**
     * Called to create the profile matching popup.
     * <p>
     */
    private void initializeProfileMatchingPopup(final ActionMediator theCommander) {
        m_profileMatchingPopup = new JPopupMenu();
        final String [] kasCommands = {
            "create_color_matrix_plot", "show_variables", "SEP",
            "parameters", "annotations_editor", "generate_report", "SEP",
            "rename_experiment", "SEP", "delete_experiment"};
        theCommander.populatePopupMenu(m_profileMatchingPopup, kasCommands);
    }//initializeProfileMatchingPopup
}//end PopupMenus
