package mmc.ui.parameters.preprocessing.normalize;

import mmc.cdl.DataPackage;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.TableMetaData;
import mmc.cdl.Type;
import mmc.repository.DataRepositoryInterface;
import mmc.services.preprocessing.PreprocessingServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.navigator.ServiceAgentUtilities;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.util.ExperimentManager;
import mmc.util.DirectTransfer;

/**
 * Visual controller class for preprocessing algorithm of type normalization
 */

public class NormalizationController implements
    UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_NormalizationController,
    UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize
{
    /********************************************************************************
     * Global views, controllers, models and services.
     ********************************************************************************/
    private final String              m_ksDefaultTitle        = ksTitle;
    private int                 m_nParentTableIdentifier;
    private DataRepositoryInterface   m_repository;
    private ExperimentNode           m_parentNode;
    private final ExperimentType             m_kType;

    /**
     * A reference to the view -- the GUI.
     * 
     */
    private NormalizationParameterView           m_kView                 = null;

    /**
     * A reference to the model for our parameter view which contains the
     * user-specified parameters for the normalization. The view takes
     * this in. Before running the experiment, the controller calls
     * m_kView.updateModel() which updates the parameters in this model with
     * those from the view.
     * 
     */
    private PreprocessingParameters              m_kModel                = null;

    /**
     * A reference to the ServiceAgent for the normalization. The controller
     * sets parameters into the Agent and tells the agent to perform work.
     * 
     */
    private PreprocessingServiceAgent                    m_agent;

    /**
     * The agent of the selected parent node; it supplies the identifier
     * of the parent table.
     */
    private ServiceAgent                 m_parentAgent;

    /**
     * Table metadata for the parent table.
     */
    private TableMetaData               m_metaData;

    /**
     * Constructor -- setup the environment.
     * 
     * 
     * 
     */
    public NormalizationController()
    {
	// Order matters: the agent is built for this type, the model comes from that agent, and the
	// view wraps the same model. Edits in the view therefore land in the agent's model.
	m_kType = ExperimentType.e_kNormalization;
	m_agent = (PreprocessingServiceAgent) ServiceAgentUtilities.createServiceAgent(m_kType);
	m_kModel = m_agent.getParameterModel();
	m_kView = new NormalizationParameterView(m_kModel);
    }

    /**
     * Create a normalization experiment and add it to the navigator. This is the
     * main function which handles the dialog and initialization process.
     * 
     * 
     * 
     */
    public void addExperiment()
    {
	// Set up some information about the parent table in the model.
	initializeModel();

	// Set up the view with default settings from the model.
	m_kView.setUpDefaultView();
	
	// The dialog and the server job run on the worker thread. Model setup and default view setup
	// have already finished on the calling thread.
	CentralController.getWorkerThread().execute(new Runnable() {
	    public void run() {
		m_kView.showDialog(CentralController.getMainFrame());
		
		if(m_kView.areParametersApproved())
		{
		    m_kView.updateModel();
		    
		    CentralController.setStatusMessage("Performing " + m_ksDefaultTitle.toLowerCase() + ".");
		    CentralController.setThrobbingForServerJob(true);
		    
		    DataPackage [] pParams = m_kModel.getParameters(); 
		    
		    // A new parameter object is filled with the same packages and given to the agent. The
		    // view's model stays a separate object.
		    PreprocessingParameters ppp = new PreprocessingParameters();

		    for(int i = 0; i < pParams.length; ++i)
			ppp.setParameter(pParams[i]);
		    
		    m_agent.setParameters(ppp);	
		    m_agent.setName(m_agent.constructDefaultName());
		    
		    ExperimentManager manager = CentralController.getExperimentManager();
		    manager.setExperimentTypeMessage(ksGenericNormalizationExperimentProgressMessage);

		    // 1500: the experiment finished successfully
		    if(manager.runExperimentWithProgressAndCancel(m_nParentTableIdentifier, 
						      pParams, 
						      ServerIdentifier.e_kTablePreprocessingServer,
						      ExperimentType.e_kNormalization) == 1500)
		    {
			// The new experiment is added under the node that was selected when initializeModel
			// ran, not the current selection.
			String experimentName = m_agent.getName();
                        CentralController.getNavigator().addLatestChildExperiment(m_parentNode, experimentName, new DirectTransfer());	
		    }
		}
		else
		{
		    CentralController.logMessage("User cancelled the preprocessing experiment.");
		}
		
		// Runs on both the approved and cancelled paths, after any experiment has returned, so the
		// busy indicators are always cleared.
		CentralController.setThrobbingForServerJob(false);
		CentralController.setApplicationWaiting(false);
	    }});
    }
    
    /**
     * Initialize the model for this experiment prior running the experiment.
     * 
     * 
     * 
     */
    private void initializeModel()
    {
	// Requires a selected navigator node whose user object is a ServiceAgent. With no selection,
	// getUserObject throws NullPointerException, and any other user object type throws
	// ClassCastException.
	m_repository = CentralController.getDataRepository();

	// get the user's table selection.
	m_parentNode = CentralController.getNavigator().getSelectedNode();
	m_parentAgent = (ServiceAgent) m_parentNode.getUserObject();

	// get the table identifier for this table.
	m_nParentTableIdentifier = m_parentAgent.getTableIdentifier();

	// get the metadata for this table and determine the number of rows,columns.
	m_metaData = m_repository.createTableMetaData(new mmc.cdl.Integer(m_nParentTableIdentifier));
	
	// Rows count as samples and columns as genes. For example, a 20 × 5000 table gives 20 samples
	// and 5000 genes.
	int nTargetSamples = m_metaData.getNumberOfRows().getValue();
	int nTargetGenes = m_metaData.getNumberOfColumns().getValue();
	Type tableType = m_metaData.getTableType();
	m_kModel.setNumberOfSamples(nTargetSamples);
	m_kModel.setNumberOfGenes(nTargetGenes);

	// set the table type.
	m_kModel.setInputTableType(tableType);
	
	// request the gene identifiers of the parent table.
	CentralController.getGeneManager().getAllGeneIdentifiersForTable(m_nParentTableIdentifier); 
    }
}
