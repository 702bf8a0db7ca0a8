package mmc.ui.navigator;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import mmc.categoricals.VariableDeletionManager;
import mmc.repository.RepositoryException;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.parameters.ibis.IBISParameterModel;
import mmc.ui.parameters.ibis.IBISPredictParameterModel;
import mmc.ui.util.Dialog;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.RepositoryUtilities;

/**
 * Implements "Delete experiment" command.
 *
 * Can be non-leaf nodes, whereupon the entire subtree will be deleted.
 * Must display confirmation dialog.
 */
public class DeleteExperimentSubTree {

    /**
     * Implements "Delete experiment" feature.
     * Pull up a confirmation dialog, then delete the experiment
     * from the repository and remove the tree node.
     *
     * @param kNavigator
     */
    public static void deleteExperiment(final Navigator kNavigator) {
        // get currently-selectd experiment
        final ExperimentNode[] cNodes = kNavigator.getSelectedNodes();
        // A null selection only sets a status message and starts no background work.
        if (cNodes != null) {
            // set application/dialog into waiting mode
            CentralController.setApplicationWaiting(true);
            // The dialog and the deletion run on the worker thread. The waiting mode set above is
            // cleared only at the end of run().
            CentralController.getWorkerThread().execute(new Runnable() {

                public void run() {
                    // construct confirmation dialog
                    JPanel contentPanel = new JPanel();
                    contentPanel.setLayout(new BorderLayout());

                    String messageText = "";

                    // display a special message if multiple items were selected for delete
                    String sMessage = null;

                    // Any selection count other than one gets the generic multi-experiment
                    // wording, which names no experiment.
                    if (cNodes.length != 1) {
                        // if any of the selected nodes have children, tell the user that the 
                        // dependent experiments are deleted with the parent experiment
                        boolean bHasChildren = false;
                        for (int i = 0; i < cNodes.length; i++) {
                            try {
                                // getChildAt(0) throws for a childless node. The exception is
                                // caught below and serves as the no-children test.
                                if (cNodes[i].getChildAt(0) != null) {
                                    bHasChildren = true;
                                    break;
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                // no op, just cause there was no child there
                            }
                        }
                        if (bHasChildren) {
                            sMessage = UserVisibleStrings.g_ksDeleteMultipleExperimentsWithChildrenMessage;
                        } else {
                            sMessage = UserVisibleStrings.g_ksDeleteMultipleExperimentMessage;
                        }
                    } else {
                        // The quoted name fills the first placeholder of whichever message format
                        // is chosen.
                        String quotedExperimentName = "\"" + cNodes[0].getName() + "\"";
                        Object[] messageElements = {quotedExperimentName};
                        try {
                            // With a child, the with-children wording is used. Without one, the
                            // exception picks the single-experiment wording.
                            if (cNodes[0].getChildAt(0) != null) {
                                sMessage = MessageFormat.format(UserVisibleStrings.g_ksDeleteExperimentWithChildrenMessage, messageElements);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // no op, just cause there was no child there
                            sMessage = MessageFormat.format(UserVisibleStrings.g_ksDeleteSingleExperimentMessage, messageElements);
                        }
                    }
                    // put the message into a field in the confirmation dialog
                    MMCJTextAreaAsJLabel textPart = new MMCJTextAreaAsJLabel(sMessage);
                    textPart.setSizeOfLabel();
                    contentPanel.add(textPart);
                    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

                    // show the modal dialog
                    String sDialogTitle = UserVisibleStrings.g_ksApplicationName;
                    String sOKOption = UserVisibleStrings.g_ks_DeleteButtonTitle;
                    String sCancelOption = UserVisibleStrings.g_ks_CancelButtonTitle;
                    int nResponse = Dialog.showCustomConfirmationDialog(
                            kNavigator.getTreeView(),
                            sDialogTitle,
                            contentPanel,
                            sOKOption,
                            sCancelOption,
                            68,
                            null);

                    // Any result other than OK, including closing the dialog, is treated as a
                    // cancel.
                    if (nResponse == Dialog.m_knOKResult) {
                        // eliminate each of the selected nodes
                        CentralController.setThrobbing(true);
                        CentralController.getDataRepository();
                        // get all the child identifiers of the first selected node;
                        // selections inside an already-deleted subtree are skipped
                        List cTopLevelChildren = CentralController.getNavigator().getListOfChildIdentifiers(cNodes[0]);
                        // Holds identifiers of nodes inside subtrees already scheduled for
                        // deletion. Each selection is tested against it by table identifier.
                        HashSet noTrespassingNodes = new HashSet();
                        noTrespassingNodes.addAll(cTopLevelChildren);
                        // Selections are processed in array order. A selection found inside an
                        // earlier deleted subtree is skipped, because removing its ancestor
                        // already removed it.
                        for (int i = 0; i != cNodes.length; i++) {
                            ExperimentNode currentNode = cNodes[i];
                            ServiceAgent currentAgent = (ServiceAgent) currentNode.getUserObject();
                            int nExpID = currentAgent.getExperimentIdentifier();
                            // if the current selection isn't within the area of an already-deleted tree, then delete
                            if (!noTrespassingNodes.contains(new Integer(currentAgent.getTableIdentifier()))) {
                                // add the nodes of the selected tree to be deleted
                                noTrespassingNodes.addAll(CentralController.getNavigator().getListOfChildIdentifiers(currentNode));
                                // if there is a classify experiment, eliminate the classification variable
                                eliminateChildClassifyExperimentVariables(nExpID);
                                // close any visualizations that depend on the experiment
                                LinkageManager kLM = LinkageManager.getInstance();
                                // Dependent visualizations are closed while the node still exists,
                                // before it is removed from the model.
                                kLM.closeVisualizationsForExperimentNode(currentNode);
                                try {
                                    // The repository is deleted first, and the tree node is
                                    // removed only if that succeeds.
                                    ExperimentManager.deleteExperiment(nExpID);
                                    kNavigator.getTreeModel().removeNodeFromParent(currentNode);
                                    CentralController.setStatusMessage("Experiment deleted.");
                                    CentralController.setDescriptionText("");
                                } catch (RepositoryException e) {
                                    CentralController.setStatusMessage("Repository failed to delete experiment.");
                                    // A repository failure stops the loop. Earlier deletions stay
                                    // done, and later selections are left untouched.
                                    break;
                                }
                            }
                        }
                    } else {
                        CentralController.setStatusMessage("User cancelled deletion.");
                    }
                    // if any of the deleted experiments were classify nodes, reset private classify members
                    kNavigator.scanTreeForClassifiers();
                    CentralController.setThrobbing(false);
                    CentralController.setApplicationWaiting(false);
                }
            });
        } else {
            CentralController.setStatusMessage("Select an experiment first.");
        }
    }

    /**
     * Specialized method to delete a classifier node. Finds the classify or IBIS predict
     * experiment for the given variable below the specified experiment, and deletes it
     * from the repository and from the navigator.
     *
     * @param experimentFamilyIdentifier experiment whose subtree is searched
     * @param observationIdentifier variable produced by the classifier
     */
    public static void deleteClassifyExperiment(int experimentFamilyIdentifier, int observationIdentifier) {
        ExperimentNode classifierNode = CentralController.getNavigator().getNodeForExperimentIdentifier(experimentFamilyIdentifier);
        // Postorder visits descendants before the family root itself. The first classify or IBIS
        // predict experiment whose variable matches wins.
        Enumeration e = classifierNode.postorderEnumeration();
        boolean bFound = false;
        ServiceAgent a = null;
        ExperimentNode node = null;
        while (e.hasMoreElements()) {
            node = (ExperimentNode) e.nextElement();
            a = (ServiceAgent) node.getUserObject();
            if (ExperimentType.e_kClassify.equals(a.getServiceType())) {
                ClassifyParameterModel params = (ClassifyParameterModel) RepositoryUtilities.getParameters(
                        CentralController.getDataRepository(), a);
                int nObservIdentifier = ClassifyParameterModel.getObservationIdentifierForClassification(a);
                if (nObservIdentifier == observationIdentifier) {
                    bFound = true;
                    break;
                }
            } else if (ExperimentType.e_kIBISPredict.equals(a.getServiceType())) {
                IBISPredictParameterModel params = (IBISPredictParameterModel) RepositoryUtilities.getParameters(
                        CentralController.getDataRepository(), a);
                int nObservIdentifier = IBISParameterModel.getObservationIdentifierForClassification(a);
                if (nObservIdentifier == observationIdentifier) {
                    bFound = true;
                    break;
                }
            }
        }
        // After the break, a and node still refer to the matching element.
        if (bFound) {
            int nExperimentId = a.getExperimentIdentifier();
            // The repository entry is deleted before the node is removed from the navigator tree.
            CentralController.getDataRepository().deleteExperiment(new mmc.cdl.Integer(nExperimentId));
            CentralController.getNavigator().getTreeModel().removeNodeFromParent(node);
        } else {
            // With no match nothing is deleted, and the caller receives IllegalStateException.
            throw new IllegalStateException("Could not find classify experiment associated with specified variable in specified experiment family.");
        }
    }

    /**
     * Remove the classification variable of every classify or IBIS predict experiment
     * in the subtree of the given experiment.
     * @param experimentIdentifier root of the subtree to search for child classify experiments
     */
    private static void eliminateChildClassifyExperimentVariables(int experimentIdentifier) {
        Navigator kNavigator = CentralController.getNavigator();
        CentralController.getDataRepository();
        ExperimentNode subTree = CentralController.getNavigator().getNodeForExperimentIdentifier(experimentIdentifier);
        // The enumeration covers the whole subtree, including the starting experiment itself.
        Enumeration e = subTree.postorderEnumeration();
        int nFamilyIdentifier = 0;
        int nObservIdentifier = 0;
        while (e.hasMoreElements()) {
            ExperimentNode nextNode = (ExperimentNode) e.nextElement();
            ServiceAgent a = (ServiceAgent) nextNode.getUserObject();
            ExperimentType kExperimentType = a.getServiceType();
            if (ExperimentType.e_kClassify.equals(kExperimentType) ||
                    ExperimentType.e_kIBISPredict.equals(kExperimentType)) {
                // find the experiment family and the classification variable
                nFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(a.getTableIdentifier());
                if (ExperimentType.e_kClassify.equals(kExperimentType)) {
                    ClassifyParameterModel params = (ClassifyParameterModel) RepositoryUtilities.getParameters(
                            CentralController.getDataRepository(), a);
                    nObservIdentifier = ClassifyParameterModel.getObservationIdentifierForClassification(a);
                } else {
                    IBISPredictParameterModel params = (IBISPredictParameterModel) RepositoryUtilities.getParameters(
                            CentralController.getDataRepository(), a);
                    nObservIdentifier = IBISParameterModel.getObservationIdentifierForClassification(a);
                }
                // One variable is deleted per classify or IBIS predict experiment found, so a
                // subtree with several classifiers loses several variables.
                VariableDeletionManager.deleteVariable(nFamilyIdentifier, nObservIdentifier);
            }
        } // while
    }
}
