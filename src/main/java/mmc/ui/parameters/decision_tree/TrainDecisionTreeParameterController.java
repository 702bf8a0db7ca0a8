/*
 * Builds and runs one decision tree training experiment for the table behind the navigator's
 * selected node. The constructor creates the service agent for the training experiment type, takes
 * that agent's parameter model, stores in it the experiment family of the parent table, and then
 * builds the view around the same model. addExperiment asks the user to confirm through the view,
 * copies the view's choices into the model, and sends the model's parameters to the decision tree
 * server. After a successful run it adds a child node under the parent node.
 */
package mmc.ui.parameters.decision_tree;

import mmc.cdl.DataPackage;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.TableMetaData;
import mmc.repository.DataRepositoryInterface;
import mmc.services.decision_tree.TrainDecisionTreeServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.navigator.ServiceAgentUtilities;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.RepositoryUtilities;

/**
 * Sets up the decision tree training parameters and runs the training experiment.
 * The UI is by default the TrainDecisionTreeParameterView.
 */
public class TrainDecisionTreeParameterController
{
	private final String m_ksDefaultTitle = UserVisibleStrings.mmc_ui_parameters_decision_tree.m_ksTrainingNodeTitle;

	private   int                                 m_nParentTableIdentifier;
	private   DataRepositoryInterface             m_repository;
	private   ExperimentNode                      m_parentNode;
	private final ExperimentType                  m_kType;
	private TrainDecisionTreeParameterView        m_kView = null;
	private TrainDecisionTreeParameterModel       m_kModel = null;
	private TrainDecisionTreeServiceAgent         m_agent;
	private ServiceAgent                          m_parentAgent;
	private TableMetaData                         m_metaData;

	public TrainDecisionTreeParameterController()
	{
		m_kType        = ExperimentType.e_kTrainDecisionTreeExperiment;
		// The cast requires the agent returned for this experiment type to be a
		// TrainDecisionTreeServiceAgent, or a ClassCastException is thrown.
		m_agent        = (TrainDecisionTreeServiceAgent)ServiceAgentUtilities.createServiceAgent(m_kType);
		m_kModel       = m_agent.getParameterModel();
		m_parentNode   = CentralController.getNavigator().getSelectedNode();
		// The selected node must exist and hold a ServiceAgent as its user object; if
		// getSelectedNode returns null, this line throws NullPointerException.
		m_parentAgent  = (ServiceAgent)m_parentNode.getUserObject();
		m_nParentTableIdentifier = m_parentAgent.getTableIdentifier();
		int nFamilyID  = RepositoryUtilities.getExperimentFamilyIdentifierForTable(m_nParentTableIdentifier);
		// The family identifier must be stored before the view is built, because the view's
		// constructor reads it to fill its variable list.
		m_kModel.setExperimentFamilyIdentifier( nFamilyID );
		m_kView        = new TrainDecisionTreeParameterView( m_kModel ); 
	}

	public void addExperiment()
	{

		// Any result of the confirmation dialog other than OK goes to the cancel branch.
		if(m_kView.areParametersApproved())
		{
			/* First, update the model with the values the user selected or typed
			 * in the view.
			 */
			m_kView.updateModel();
			CentralController.setStatusMessage("Performing " + m_ksDefaultTitle.toLowerCase() + ".");
			CentralController.setThrobbingForServerJob(true);

			// The model builds this array fresh on each call, so it reflects the values just
			// copied from the view.
			DataPackage          [] parameters = m_kModel.getParameters();
			ExperimentManager    manager       = CentralController.getExperimentManager();

			manager.setExperimentTypeMessage( "Decision Tree" );

			int nReturnCode
			= manager.runExperimentWithProgressAndCancel(m_nParentTableIdentifier,
			parameters,
			ServerIdentifier.e_kDecisionTreeServer,
			ExperimentType.e_kTrainDecisionTreeExperiment
			);

			// 1500 signals a successful run
			if(nReturnCode == 1500)
			{
				String ksTitle = m_ksDefaultTitle;
				// The child node is added only for the success code; any other return code leaves
				// the navigator tree unchanged.
				CentralController.getNavigator().addLatestChildExperiment( m_parentNode,
						ksTitle, null );
			}
		}
		else
		{
			CentralController.logMessage("User cancelled the preprocessing experiment.");
		}

		// Runs on both branches, so the busy indicator and the waiting state are cleared after a
		// run, a failed run or a cancellation.
		CentralController.setThrobbingForServerJob(false);
		CentralController.setApplicationWaiting(false);
	}

}
