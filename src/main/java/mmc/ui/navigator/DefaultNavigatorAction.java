package mmc.ui.navigator;

import mmc.ui.CentralController;

/**
 * Handles default action for clicking on nodes in the navigator.
 * Defined as showing the default viewer for the current node.
 */
public class DefaultNavigatorAction {

    //
    // Singleton implementation
    //

    /**
     * Singleton instance.
     */
    private static DefaultNavigatorAction m_SingletonInstance = null;

    /**
     * Private ctor.
     */
    private DefaultNavigatorAction() {
    }

    /**
     * Public interface to the singleton instance.
     */
    public static DefaultNavigatorAction getInstance() {
        // Created on the first call; every later call returns that same instance.
        if (m_SingletonInstance == null) {
            m_SingletonInstance = new DefaultNavigatorAction();
        }
        return m_SingletonInstance;
    }


    //
    // Public interface
    //

    /**
     * Performs default action for the given node; assumes a user-initiated visualization request.
     * 
     * Upon user request of the default view, show the corresponding default view.
     * 
     * @param nodeToMake
     */
    public void doAction(ExperimentNode nodeToMake) {
        // The node's user object must be a ServiceAgent, or this cast throws ClassCastException.
        // Only its service type decides which viewer opens.
        ExperimentType myType = ((ServiceAgent) nodeToMake.getUserObject()).getServiceType();

        // Table-producing, transforming and script experiments all share the colour matrix plot as
        // their default view.
        if (myType.equals(ExperimentType.e_kCompleteTable) ||
                myType.equals(ExperimentType.e_kIncompleteTable) ||
                myType.equals(ExperimentType.e_kSparseTable) ||
                myType.equals(ExperimentType.e_kDiscretization) ||
                myType.equals(ExperimentType.e_kNormalization) ||
                myType.equals(ExperimentType.e_kFiltering) ||
                myType.equals(ExperimentType.e_kFilteringWithCompleteTableOutput) ||
                myType.equals(ExperimentType.e_kFilteringWithIncompleteTableOutput) ||
                myType.equals(ExperimentType.e_kValueRemoval) ||
                myType.equals(ExperimentType.e_kCompleteTableValueRemoval) ||
                myType.equals(ExperimentType.e_kIncompleteTableValueRemoval) ||
                myType.equals(ExperimentType.e_kMissingValueEstimation) ||
                myType.equals(ExperimentType.e_kApriori) ||
                myType.equals(ExperimentType.e_kPerlScript) ||
                myType.equals(ExperimentType.e_kProfileMatching)
        ) {
            CentralController.displayColorMatrixPlot();
        } else if (myType.equals(ExperimentType.e_kPartitionalClustering) ||
                myType.equals(ExperimentType.e_kHierarchicalClustering)) {
            // Partitional and hierarchical clustering both open the dendrogram plot.
            CentralController.displayDendrogramPlot();
        } else if (myType.equals(ExperimentType.e_kPCA)) {
            // display Score Plot based on Eigenmarkers and/or Eigensamples
            CentralController.showScorePlot3d();
        } else if (myType.equals(ExperimentType.e_kSOM)) {
            CentralController.showSOMView();
        } else if (myType.equals(ExperimentType.e_kSLAM)) {
            // open SLAM Viewer
            CentralController.showSLAMViewer();
        } else if (myType.equals(ExperimentType.e_kClassify) || // open Classification Training Viewer
                myType.equals(ExperimentType.e_kTrainClassifier) ||
                myType.equals(ExperimentType.e_kIBISPredict)) {
            // Classify, classifier training and IBIS predict experiments share the classification
            // training viewer.
            CentralController.showClassificationTrainingViewer();
        } else if (myType.equals(ExperimentType.e_kIBISSearch)) {
            // show Plot of Search Validation
            ShowIBISSearch.display(CentralController.getNavigator());
        } else if (myType.equals(ExperimentType.e_kIBISClassifier)) {
            // show plot of classification and classifier genes
            ShowIBISPlot.display(CentralController.getNavigator());
        } else if (myType.equals(ExperimentType.e_kAnova)) {
            CentralController.showAnovaViewer();
        } else if (myType.equals(ExperimentType.e_kSampleMerging)) {
            CentralController.showMergedSamples();
        } else {
            // Any type not matched above, e_kLowess among them, opens no viewer and only logs its
            // name.
            CentralController.logMessage("No default viewer for experiment type: " + myType.toString());
        }
    }

    /**
     * Performs default action for the given node; assumes an automated visualization based on
     * a setting.
     * 
     * Upon automated request of the default view, to be displayed after completion of the computated result,
     *  the default displays shall be shown following user's preferences.
     * 
     * @param nodeToMake
     */
    public void doAutomaticAction(ExperimentNode nodeToMake) {
        // A missing preference counts as enabled. It is written back as "true", so later calls
        // find it set.
        String sEnable = CentralController.getUserPreferences().get("mmc.genelinker.enable_automatic_visualizations");
        if (sEnable == null) {
            CentralController.getUserPreferences().set("mmc.genelinker.enable_automatic_visualizations", "true");
            sEnable = "true";
        }
        // Boolean.valueOf is true only for "true" in any letter case. Any other stored text turns
        // automatic display off.
        if (Boolean.valueOf(sEnable)) {
            ServiceAgent selectedService = (ServiceAgent) nodeToMake.getUserObject();
            // table-producing and matrix operations get no automatic default viewer
            ExperimentType myType = selectedService.getServiceType();
            // These types skip the automatic view even though most have a colour matrix default in
            // doAction. Types not listed here go through doAction, so a type with no viewer there
            // only logs a message. Keep this list in step with doAction when adding types.
            if (!myType.equals(ExperimentType.e_kNormalization) &&
                    !myType.equals(ExperimentType.e_kValueRemoval) &&
                    !myType.equals(ExperimentType.e_kCompleteTableValueRemoval) &&
                    !myType.equals(ExperimentType.e_kIncompleteTableValueRemoval) &&
                    !myType.equals(ExperimentType.e_kFiltering) &&
                    !myType.equals(ExperimentType.e_kFilteringWithCompleteTableOutput) &&
                    !myType.equals(ExperimentType.e_kFilteringWithIncompleteTableOutput) &&
                    !myType.equals(ExperimentType.e_kMissingValueEstimation) &&
                    !myType.equals(ExperimentType.e_kApriori) &&
                    !myType.equals(ExperimentType.e_kProfileMatching)
                    &&
                    !myType.equals(ExperimentType.e_kCompleteTable) &&
                    !myType.equals(ExperimentType.e_kDiscretization) &&
                    !myType.equals(ExperimentType.e_kLowess) &&
                    !myType.equals(ExperimentType.e_kIncompleteTable) &&
                    !myType.equals(ExperimentType.e_kSparseTable))
                doAction(nodeToMake);
        }
    }
}
