package mmc.services.ibis;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.ibis.IBISParameters;
import mmc.ui.parameters.ibis.IBISSearchParameterModel;
import mmc.ui.parameters.ibis.IBISSearchParameterView;
import mmc.ui.util.RepositoryUtilities;

/**
 * Implementation of the "strategy search" action for IBIS.
 */

public class IBISSearchServiceAgent
	extends AbstractServiceAgent
	implements UserVisibleStrings.ExperimentNames {

	// Constructors.

    public IBISSearchServiceAgent() {

		// The field initializer has already run here, so initialize() resets a fresh model.
		super();
		initialize();
	}

    public IBISSearchServiceAgent(
    	final int experimentIdentifier,
		final int tableIdentifier) {

		// The experiment identifier reaches the superclass before the table identifier is set and
		// the stored parameters are loaded.
		super(experimentIdentifier);
		initialize(tableIdentifier);
	}

    /**
     * Generate a report associated with this agent.
     *
     * @param kReportBuilder Report builder for this report.
     * @param kParentAgent Parent of this agent.
     * @param bFullReport True if the contents of items for this node
     *	are included in the report. Not applicable.
     */

    public void generateReport(
    	final ReportBuilder kReportBuilder,
    	final ServiceAgent kParentAgent,
    	final boolean bFullReport) {

    	System.out.println("Generate report...");
		// A new helper is built for each report. bFullReport is not used.
		IBISSearchReportHelper kHelper =
			new IBISSearchReportHelper(
				this,
				kParentAgent);

		kHelper.generateReport(kReportBuilder);
    }

    public String constructDefaultName() {

		// Builds title, quoted variable name, classifier type and dimension, separated by " | ".
		// Unlike the create-classifier name, no background class or cross-validation count is
		// added.
		StringBuffer kBuffer = new StringBuffer();

		// IBIS Search base name.

		kBuffer.append(m_ksIBISSearchTitle + " ");

		// Variable name and classifier type.
		
		int iTableIdentifier = getTableIdentifier();
		
		String kVariableName = null;
		
		CDLCategoryObservationCollection kCDLCategoryObservationCollection = null;
		
		kCDLCategoryObservationCollection = 
			CDLObservationUtilities.retrieveCDLCategoryObservationCollection(
				m_parameters.getVariableIdentifier());

		if (kCDLCategoryObservationCollection != null) {
			
			kVariableName = kCDLCategoryObservationCollection.getName();	
		} else {
			
			// A missing variable is marked with HTML italics instead of failing.
			kVariableName = "<I>variable deleted</I>";
		}
		
		kBuffer.append("\"" + kVariableName + "\" | ");
		
		String kClassifierTypeString = null;
		
		int iClassifierType = m_parameters.getClassificationType();
		
		if (iClassifierType == IBISParameters.e_kUGDClassifier.getValue()) {
			
			kClassifierTypeString = m_ksUGDA; 
		} else if (iClassifierType == IBISParameters.e_kLDAClassifier.getValue()) {
			
			kClassifierTypeString = m_ksLDA;
		} else if (iClassifierType == IBISParameters.e_kQDAClassifier.getValue()) {
			
			kClassifierTypeString = m_ksQDA;
		} else {
			
			kClassifierTypeString = "unknown";
			// Any type other than UGD, LDA or QDA throws IllegalStateException.
			throw new IllegalStateException("IBIS Report Helper - Classifier type not defined.");
		}
		
		kBuffer.append(kClassifierTypeString + " | ");
		
		// Dimension.
		
		int iNumberOfGenes = Math.max(m_parameters.getPredictorDimension(), 
			m_parameters.getGeneIdentifiers().length);

		// Dimension is the larger of predictor dimension and gene count. It ends the name with no
		// trailing separator.
		kBuffer.append(iNumberOfGenes + m_ksDimensionAcroynym);
		
		return kBuffer.toString();
    }
    
   public String getName() {

	    // If no name has been set, construct and store the default name.

	    String kName = super.getName();

	    // Built once when the name is empty, then stored, so later parameter changes do not rename
	    // the agent.
	    if (kName.equals("")) {

		    kName = constructDefaultName();
		    super.setName(kName);
	    }

	    return kName;
    }

    public ParameterView getParameterView() {

		IBISSearchParameterView kParameterView =
		    new IBISSearchParameterView();

		kParameterView.setParameterModel(m_parameters);

		return kParameterView;
    }

    public final ExperimentType getServiceType () {

		return ExperimentType.e_kIBISSearch;
    }

    /**
     * Initialize this agent after reconstruction but before inclusion in the
     * navigator.
     */

    private void initialize() {

    	if (m_parameters == null) {

    		m_parameters = new IBISSearchParameterModel();
    	}

    	m_parameters.resetToDefaults();
    }

    public void initialize (int iTableIdentifier) {

    	// Set before this agent is passed to the repository lookup below.
    	setTableIdentifier(iTableIdentifier);
    	initialize();

    	// The stored model replaces the defaulted one. A model of another type throws
    	// ClassCastException.
    	m_parameters = (IBISSearchParameterModel)RepositoryUtilities.getParameters(
    		CentralController.getDataRepository(), this);
    }

    /**
     * Set the parameters for this model.
     *
     * @param kParameters New parameters.
     */

	public void setParameters(
		final AbstractParameterModel kParameters) {

		m_parameters = (IBISSearchParameterModel)kParameters;
	}

    // Private members.

	private IBISSearchParameterModel m_parameters =
		new IBISSearchParameterModel();
}
