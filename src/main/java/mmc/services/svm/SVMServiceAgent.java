package mmc.services.svm;

import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.svm.SVMParameterModel;
import mmc.ui.parameters.svm.SVMParameterView;
import mmc.ui.util.RepositoryUtilities;

/**
 *
 *	The SVMServiceAgent holds the parameters of an SVM experiment
 *	and provides its name and parameter view.
 *
 */
public class SVMServiceAgent extends AbstractServiceAgent {

    /**
     * This model is replaced when initialize(int) loads the stored parameters.
     */
    private SVMParameterModel m_parameters = new SVMParameterModel();


    /**
	 *	Constructors
	 */

    // default constructor
    public SVMServiceAgent() {
	super();
	this.initialize();
    }


    /**
	 * Constructs the SVM service agent for a data identifier and a table
	 *
	 * @param iDataIdentifier
	 *            the identifier associated with this agent
	 * @param iTableIdentifier
	 *            the identifier to the table
	 */
    public SVMServiceAgent(int iDataIdentifier, int iTableIdentifier) {

	super(iDataIdentifier);
	// This sets the table identifier, resets to defaults, and then loads the parameters stored for
	// the table.
	this.initialize(iTableIdentifier);

    }

    /**
	 * Method to generate the report
	 */
    public void generateReport(ReportBuilder builder,
	    ServiceAgent parentAgent, boolean fIncludeRawData) {

	// Not currently supported

    }

    /**
	 * Gets the name of this service
	 */
    public String getName() {

	String sName = super.getName();

	// if we have no name, generate a default name
	if (sName.equals("")) {

	    // The default is not stored, so it always reflects the current table identifier. For
	    // example, table 7 gives "SVM #7".
	    sName = "SVM #" + this.getTableIdentifier();

	}

	return (sName);

    }

    /**
	 * get the parameter view
	 */
    public ParameterView getParameterView() {

	// A new view is made on every call, but all views share the same model instance.
	SVMParameterView parameters = new SVMParameterView();

	parameters.setParameterModel(m_parameters);

	return parameters;

    }

    /**
	 * initialize the SVM agent
	 */
    private void initialize() {

	// initialize the parameters to the defaults
	m_parameters.resetToDefaults();

    }

    /**
	 * Initialize the SVM agent
	 *
	 * @param iTableIdentifier
	 *            the identifier to the table
	 */
    public void initialize(int iTableIdentifier) {
	// This must come before the repository lookup below, which is given this agent.
	this.setTableIdentifier(iTableIdentifier);
	this.initialize();

	// go ahead and pull the parameters for this service
	m_parameters = (SVMParameterModel) RepositoryUtilities.getParameters(
		CentralController.getDataRepository(), this);
    }

    /**
	 * Method to get the type of service this is.
	 */
    public final ExperimentType getServiceType() {

	return ExperimentType.e_kSVM;

    }

    /**
	 * Set the SVM Parameters
	 *
	 * @param sParameters
	 */
    public void setParameters(AbstractParameterModel sParameters) {

	// The argument must be an SVMParameterModel, or the cast throws ClassCastException.
	m_parameters = (SVMParameterModel) sParameters;

    }

}
