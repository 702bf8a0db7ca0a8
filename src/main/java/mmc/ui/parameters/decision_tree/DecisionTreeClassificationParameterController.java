package mmc.ui.parameters.decision_tree;

import mmc.cdl.DataPackage;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.TableMetaData;
import mmc.repository.DataRepositoryInterface;
import mmc.services.decision_tree.DecisionTreeClassificationServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.navigator.ServiceAgentUtilities;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.RepositoryUtilities;

/**
 * Controller class for the decision tree panel.
 */
public class DecisionTreeClassificationParameterController
{
    // Instance variables
    private final String
        m_ksDefaultTitle = UserVisibleStrings.mmc_ui_parameters_decision_tree.m_ksTrainingNodeTitle;

    /**
     * The table where the decision tree was performed.
     */
    private int
        m_nParentTableIdentifier;
    private DataRepositoryInterface
        m_repository;
    /**
     * The node for the table
     */
    private ExperimentNode
        m_parentNode;

    /**
     * The type of experiment to be managed by this controller.
     */
    private final ExperimentType
        m_kType;

    /**
     * The view to be managed by this controller.
     */
    private DecisionTreeClassificationParameterView
        m_kView = null;

    /**
     * The model the view is using.
     */
    private DecisionTreeClassificationParameterModel
        m_kModel = null;

    /**
     * The service agent used to create the view and run the experiment
     */
    private DecisionTreeClassificationServiceAgent
        m_agent;

    /**
     * The parent service agent from which the view is taking its data.
     */
    private ServiceAgent
        m_parentAgent;

    /**
     * The meta data describing the table.
     */
    private TableMetaData
        m_metaData;


    // Construction 
    /**
     * Initializes this DecisionTreeClassificationParameterController.
     */
    public DecisionTreeClassificationParameterController()
    {
        m_kType = ExperimentType.e_kDecisionTreeClassificationExperiment;

        // Create the agent for this node in the navigator, and use it to get the model and view.
        m_agent = (DecisionTreeClassificationServiceAgent)ServiceAgentUtilities.createServiceAgent(m_kType);
        m_kModel = m_agent.getParameterModel();

        // The parent is whatever node is selected when this controller is built; later selection
        // changes do not affect it. Its user object must be a ServiceAgent, or the cast throws
        // ClassCastException.
        m_parentNode = CentralController.getNavigator().getSelectedNode();
        m_parentAgent = (ServiceAgent)m_parentNode.getUserObject();
        m_nParentTableIdentifier = m_parentAgent.getTableIdentifier();

        // The family identifier must be on the model before the view is built. The view fills its
        // combo box from it and skips filling when it is -1.
        int lExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(m_nParentTableIdentifier);

        m_kModel.setExperimentFamilyIdentifier(lExperimentFamilyIdentifier);

        // The view constructor will be calling the getter on the model
        m_kView = new DecisionTreeClassificationParameterView(m_kModel);
    }

    /**
     * Adds an experiment to the navigation tree.
     */
    public void addExperiment()
    {
        // Ask for confirmation and run the experiment on the worker thread.
        CentralController.getWorkerThread().execute(new Runnable(){
            public void run(){
                // Everything in run, including the confirmation dialog, executes on the worker
                // thread rather than the calling thread.
                if (m_kView.areParametersApproved())
                {
                    // updateModel must come before getParameters so that the chosen fitness
                    // function is carried in the parameter packages.
                    m_kView.updateModel();
                    CentralController.setStatusMessage("Performing " + m_ksDefaultTitle.toLowerCase() + ".");
                    CentralController.setThrobbingForServerJob(true);
                    final String
                        sExperimentType;
                    final DataPackage[] datapackage
                        = m_kModel.getParameters();
                    int nServerError;

                    ExperimentManager manager = CentralController.getExperimentManager();
                    sExperimentType = "Decision Tree";
                    manager.setExperimentTypeMessage(sExperimentType);
                    // The table identifier and parent node are the ones captured in the
                    // constructor, not the current navigator selection.
                    nServerError = manager.runExperimentWithProgressAndCancel(m_nParentTableIdentifier, datapackage,
                            ServerIdentifier.e_kDecisionTreeServer, ExperimentType.e_kTrainDecisionTreeExperiment);

                    // 1500 signals that the experiment finished successfully.
                    if (nServerError == 1500)
                    {
                        String sExperimentName = m_ksDefaultTitle;

                        // A node titled with the default title is added under the parent only on
                        // the success code. Any other result adds nothing.
                        CentralController.getNavigator().addLatestChildExperiment(m_parentNode, sExperimentName, null);
                    }
                }
                else
                {
                    CentralController.logMessage("User cancelled the preprocessing experiment.");
                }
                // Reached after either branch, so the throbber and waiting state are cleared when
                // the user declines as well.
                CentralController.setThrobbingForServerJob(false);
                CentralController.setApplicationWaiting(false);
            }
        });
    }
}
