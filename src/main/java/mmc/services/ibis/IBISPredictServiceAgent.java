package mmc.services.ibis;

import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.ibis.IBISPredictParameterModel;
import mmc.ui.parameters.ibis.IBISPredictParameterView;
import mmc.ui.util.RepositoryUtilities;

/**
 * Implementation of the "predict variable" action for IBIS.
 */

public class IBISPredictServiceAgent 
	extends AbstractServiceAgent {
    
	// Constructors.
	
    public IBISPredictServiceAgent() {
		
		// The field initializer has already run here, so initialize() resets a fresh model to
		// defaults.
		super();
		initialize();
	}

    public IBISPredictServiceAgent(
    	final int experimentIdentifier,
		final int tableIdentifier) {
			
		super(experimentIdentifier);
		initialize(tableIdentifier);
	}
    
    /**
     * The default name is only the predicted variable name, with no title, classifier type or
     * dimension added.
     */
    public String constructDefaultName() {
    	
    	// Name is the predicted variable name.

    	String kName = m_parameters.getPredictedVariableName();
		
		return kName;
    }
    
    /**
     * Generate a report for this agent.  Nothing is reported for this agent.
     * 
     * @param kReportBuilder Report builder object for an HTML report.
     * @param kParentAgent Parent agent to this one within the navigation
     * 	tree.
     * @param bFullReport True if items for the node are to be included.
     */
    
	public void generateReport(
		ReportBuilder kReportBuilder,
		ServiceAgent kParentAgent,
		boolean bFullReport) {
	}

    public ParameterView getParameterView() {
		
		IBISPredictParameterView kParameterView =
		    new IBISPredictParameterView();
		
		kParameterView.setParameterModel(m_parameters);
		
		return kParameterView;
    }

    public final ExperimentType getServiceType () {

		return ExperimentType.e_kIBISPredict;
    }
    
    /**
     * Initialize this agent after reconstruction but before inclusion in the
     * navigator.
     */
    
    private void initialize() {
    	
    	if (m_parameters == null) {
    	
    		m_parameters = new IBISPredictParameterModel();
    	}
    	
    	m_parameters.resetToDefaults();
    }
    
    public void initialize(int iTableIdentifier) {
    	
    	// Set before this agent is passed to the repository lookup below.
    	setTableIdentifier(iTableIdentifier);
    	initialize();
    	
    	// The stored model replaces the defaulted one. A model of another type throws
    	// ClassCastException.
    	m_parameters = (IBISPredictParameterModel)RepositoryUtilities.getParameters(
    		CentralController.getDataRepository(), this);
    }

	
	// Private members.
	
	private IBISPredictParameterModel m_parameters =
		new IBISPredictParameterModel();
}
