/*
 * Names, configures and identifies a create-classifier experiment node, with every result drawn
 * from one IBISCreateClassifierParameterModel. Both constructors reset that model to defaults. The
 * two-argument constructor then records the table identifier and swaps in the model that
 * RepositoryUtilities returns for this agent. getName builds a default name from the variable,
 * classifier type, dimension and cross-validation cycles only when none is stored, and then stores
 * it. generateReport adds nothing to a report.
 */
package mmc.services.ibis;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterModel;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterView;
import mmc.ui.parameters.ibis.IBISParameters;
import mmc.ui.util.RepositoryUtilities;

/**
 * Implementation of the "create classifier" action for IBIS.
 */

public class IBISCreateClassifierServiceAgent 
	extends AbstractServiceAgent 
	implements UserVisibleStrings.ExperimentNames {
    
	// Constructors.
	
    public IBISCreateClassifierServiceAgent() {
		
		super();
		initialize();
	}

    public IBISCreateClassifierServiceAgent(
    	final int experimentIdentifier,
		final int tableIdentifier) {
			
		super(experimentIdentifier);
		// The table identifier is set before the repository lookup, which is handed this agent, so
		// the lookup sees it.
		initialize(tableIdentifier);
	}
    
    /**
     * Parts are joined by " | ". For a variable "Tumor" with an LDA classifier, predictor
     * dimension 3, two gene identifiers and 10 cycles, the name is the title, then "Tumor" in
     * quotes, then the LDA label, then 3 with the dimension acronym, then 10.
     */
    public String constructDefaultName() {
    	
		StringBuffer kBuffer = new StringBuffer();

		// Classifier new user visible base name.
		
		kBuffer.append(m_ksIBISTitle + " ");
		
		// Variable name.
		
		String kVariableName = null;
		
		CDLCategoryObservationCollection kCDLCategoryObservationCollection = null;
		
		kCDLCategoryObservationCollection = 
			CDLObservationUtilities.retrieveCDLCategoryObservationCollection(
				m_parameters.getVariableIdentifier());

		// A missing collection means the variable was deleted, so an HTML-emphasized placeholder
		// takes its place.
		if (kCDLCategoryObservationCollection != null) {
			
			kVariableName = kCDLCategoryObservationCollection.getName();	
		} else {
			
			kVariableName = "<I>variable deleted</I>";
		}
		
		kBuffer.append("\"" + kVariableName + "\" | ");
		
		// If this is a UGD classifier, add on the class as well.
		
		String kClassifierTypeString = null;
		
		int iClassifierType = m_parameters.getClassificationType();
		
		if (iClassifierType == IBISParameters.e_kUGDClassifier.getValue()) {
			
			// The placeholder stays unless both the collection and its phenomenon type are found.
			String kClassName = "<I>background class deleted</I>";
			
			if (kCDLCategoryObservationCollection != null) {
			
				int iClassIdentifier = m_parameters.getBackgroundClass();
				
				CDLCategoryObservationType kCDLCategoryObservationType = null;
				
				kCDLCategoryObservationType =
					CDLObservationUtilities.retrieveCDLCategoryObservationType(
						kCDLCategoryObservationCollection.getPhenomenonTypeIdentifier());
						
				if (kCDLCategoryObservationType != null) {
					
					kClassName = 
						kCDLCategoryObservationType.getCategoryName(
							iClassIdentifier);
				} 
			}
			
			kClassifierTypeString = m_ksUGDA + ", " + kClassName;
			
		} else if (iClassifierType == IBISParameters.e_kLDAClassifier.getValue()) {
			
			kClassifierTypeString = m_ksLDA;
		} else if (iClassifierType == IBISParameters.e_kQDAClassifier.getValue()) {
			
			kClassifierTypeString = m_ksQDA;
		} else {
			
			kClassifierTypeString = "unknown";
			// Any type other than UGD, LDA or QDA aborts naming with an exception.
			throw new IllegalStateException("IBIS Report Helper - Classifier type not defined.");
		}
		
		kBuffer.append(kClassifierTypeString + " | ");
		
		// Dimension.
		
		int iNumberOfGenes = Math.max(m_parameters.getPredictorDimension(), 
			m_parameters.getGeneIdentifiers().length);
		
		// The dimension is the larger of the predictor dimension and the gene count: a dimension
		// of 2 with one gene identifier gives 2.
		kBuffer.append(iNumberOfGenes + m_ksDimensionAcroynym + " | ");
 
		// CV cycles.
		
		kBuffer.append(m_parameters.getNumberOfCrossValidationCycles());
		
		return kBuffer.toString();
    }
    
    public String getName() {

	    // If no name has been set, construct and store the default name.

	    String kName = super.getName();

	    // super.getName must not return null, since equals is called on it.
	    if (kName.equals("")) {

		    kName = constructDefaultName();
		    // Once stored, the name no longer follows later parameter changes.
		    super.setName(kName);
	    }

	    return kName;
    }
 
	// Public interface.
    
    /**
     * Generate a report for this agent.  Nothing is reported for this agent.
     * 
     * @param kReportBuilder Report builder object for an HTML report.
     */
    
	public void generateReport(
		ReportBuilder kReportBuilder,
		ServiceAgent kParentAgent,
		boolean bFullReport) {
	}

    public ParameterView getParameterView() {
		
		IBISCreateClassifierParameterView kParameterView =
		    new IBISCreateClassifierParameterView();
		
		kParameterView.setParameterModel(m_parameters);
		
		return kParameterView;
    }

    public final ExperimentType getServiceType () {

		return ExperimentType.e_kIBISClassifier;
    }
    
    /**
     * Initialize this agent after reconstruction but before inclusion in the
     * navigator.
     */
    
    private void initialize() {
    	
    	if (m_parameters == null) {
    	
    		m_parameters = new IBISCreateClassifierParameterModel();
    	}
    	
    	// Defaults are reapplied even when the model already existed.
    	m_parameters.resetToDefaults();
    }
    
    public void initialize (int iTableIdentifier) {
    	
    	setTableIdentifier(iTableIdentifier);
    	initialize();
    	
    	// This replaces the freshly reset model. A model of any other class raises a
    	// ClassCastException.
    	m_parameters = (IBISCreateClassifierParameterModel)RepositoryUtilities.getParameters(
    		CentralController.getDataRepository(), this);
    }

    /**
     * Set the current parameters.
     * 
     * @param kParameters Parameter model containing parameters.
     */
    
	public void setParameters(
		AbstractParameterModel kParameters) {

		// Only an IBISCreateClassifierParameterModel is accepted; other models fail the cast.
		m_parameters = (IBISCreateClassifierParameterModel)kParameters;
	}
	
	// Private members.
	
	private IBISCreateClassifierParameterModel m_parameters =
		new IBISCreateClassifierParameterModel();
}
