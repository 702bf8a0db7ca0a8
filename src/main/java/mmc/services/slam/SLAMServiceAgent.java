package mmc.services.slam;

import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.slam.SLAMParameterModel;
import mmc.ui.parameters.slam.SLAMParameterView;
import mmc.ui.util.RepositoryUtilities;

/**
 *	The SLAMServiceAgent holds the parameters of a SLAM experiment
 *	and provides its name, parameter view and report.
 *
 */
public class SLAMServiceAgent extends AbstractServiceAgent  implements UserVisibleStrings.ExperimentNames {

    /**
     * The model is created at declaration. initialize() still recreates it when a later assignment
     * has left it null.
     */
    private SLAMParameterModel m_parameters = new SLAMParameterModel();


    /**
	 * Constructors
	 */

    // default constructor
    public SLAMServiceAgent() {
        super();
        initialize();
    }


    /**
	 * Constructs the SLAM service agent for a data identifier and a table
	 *
	 * @param iDataIdentifier
	 *            the identifier associated with this agent
	 * @param iTableIdentifier
	 *            the identifier to the table
	 */
    public SLAMServiceAgent(int iDataIdentifier, int iTableIdentifier) {

	super(iDataIdentifier);
	// This replaces the defaults set by initialize() with the parameters stored for the table.
	this.initialize(iTableIdentifier);

    }

    /**
	 * initialize the SLAM agent
	 */
    private void initialize() {

	// initialize the parameters to the defaults
	if (m_parameters == null) {
	    m_parameters = new SLAMParameterModel();
	}

	// This is called from both constructors, so every agent starts from the default parameters.
	m_parameters.resetToDefaults();

    }

    /**
	 * Initialize the SLAM agent
	 *
	 * @param iTableIdentifier
	 *            the identifier to the table
	 */
    public void initialize(int iTableIdentifier) {
	// The table identifier is set before the repository lookup below, which is given this agent.
	this.setTableIdentifier(iTableIdentifier);
	this.initialize();

	// go ahead and pull the parameters for this service
	m_parameters = (SLAMParameterModel) RepositoryUtilities.getParameters(
		CentralController.getDataRepository(), this);
    }

    /**
	 * Method to construct the default name
	 *
	 * @return name the name of the experiment
	 */
    public String constructDefaultName() {

	// construct the default name from
	// "Title RepVarName | #Iters | Support-Lower-Bound | Matthews-Lower-Bound"
	StringBuffer id = new StringBuffer();

	// append the type
	id.append(UserVisibleStrings.ExperimentNames.m_ksSLAMTitle + " ");

	// get the representative variable name
	int iRepresentativeVariableIdentifier = m_parameters
		.getRepresentativeVariableIdentifier();
	String repVarName = null;

	try {

	    repVarName = CDLObservationUtilities
		    .retrieveCDLCategoryObservationCollection(
			    iRepresentativeVariableIdentifier).getName();

	} catch (IllegalStateException exception) {

	    // Removed
	    repVarName = "<Removed>";

	}

	// Together these give the title followed by a name such as "Tissue | 100 | 5 | 0.5". The last
	// field uses Double.toString.
	id.append(repVarName + " | ");

	// append the number of iterations
	id.append(Integer.toString(m_parameters.getNumberOfIterations()) + " | ");

	// append the high support
	id
		.append(Integer.toString(m_parameters
			.getSupportCullingLowerBound())
			+ " | ");

	// append the lower bound
	id.append(Double.toString(m_parameters
		.getMatthewsCullingLowerBound()));

	return (id.toString());

    }

    /**
	 * Method to get the descriptive name for this service
	 */
    public String getName() {

	String sName = super.getName();

	// An empty name is replaced by the default and stored through setName. After that it no longer
	// follows changes to the parameters.
	if (sName.equals("")) {

	    sName = this.constructDefaultName();
	    super.setName(sName);

	}

	return (sName);

    }

    /**
	 * Method to get the type of service this is.
	 */
    public final ExperimentType getServiceType() {

	return ExperimentType.e_kSLAM;

    }

    /**
	 * Method to return the parameter view associated with the service agent
	 */
    public ParameterView getParameterView() {

	return (this.getParameterView(this.getServiceType()));

    }

    /**
	 * get the parameter view
	 */
    public ParameterView getParameterView(ExperimentType eType) {

	SLAMParameterView parameterView = null;

	// Only e_kSLAM produces a view.
	if (ExperimentType.e_kSLAM.equals(eType)) {
	    parameterView = new SLAMParameterView();
	}

	parameterView.setParameterModel(m_parameters);

	return parameterView;

    }

    /**
	 * Method to generate the report
	 */
    public void generateReport(ReportBuilder builder, ServiceAgent parentAgent,
	    boolean fIncludeRawData) {

	SLAMReportHelper reportHelper = new SLAMReportHelper(this,
		parentAgent);
	reportHelper.generateReport(builder);

    }

    /**
	 * Set the SLAM Parameters
	 *
	 * @param sParameters
	 */
    public void setParameters(AbstractParameterModel sParameters) {

	// The argument must be a SLAMParameterModel, or the cast throws ClassCastException.
	m_parameters = (SLAMParameterModel) sParameters;

    }

}
