package mmc.services.discretization;

import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.discretization.DiscretizationParameterView;
import mmc.ui.parameters.discretization.DiscretizationParameters;
import mmc.ui.util.RepositoryUtilities;

public class DiscretizationServiceAgent extends AbstractServiceAgent implements UserVisibleStrings.ExperimentNames {
    /**********************************************************************************************
     * Construction
     **********************************************************************************************/

    /**
     * Constructs an unbound service agent - unbound to a parent table
     */
    public DiscretizationServiceAgent() {
        // The base class gets no node ID here and the table identifier is never set, so the
        // parameters stay at their defaults.
        initialize();
    }


    /**
     * Constructs a service agent
     *
     * @param iNodeID ID of the service agent in the repository
     * @param iParent ID of the parent table
     */
    public DiscretizationServiceAgent(int iNodeID, int iParent) {
        // Initialize the base class
        super(iNodeID);
        // After the base class is built with the node ID, initialize() binds the parent and loads
        // the stored parameters.
        initialize(iParent);
    }

    /**********************************************************************************************
     * Report
     **********************************************************************************************/

    /**
     * Generates a report for this agent.  This is an override of the base class which requires an
     * associated {@link DiscretizationReportHelper} to be constructed to create the report.
     *
     * @param kBuilder a reference to a {@link ReportBuilder} that is generating the report
     * @param kParent  a reference to the parent service agent that handles this agent
     * @see DiscretizationReportHelper
     */
    public void generateReport(ReportBuilder kBuilder, ServiceAgent kParent, boolean i_bHidePrimitives) {
        (new DiscretizationReportHelper(this, kParent)).generateReport(kBuilder);
    }

    /**
     * Builds a default name for this service agent
     *
     * @return String
     */
    public String constructDefaultName() {
        // Builds "<title> <bins> <bins text>/<target> | <operation>", e.g. 5 bins, target 19002
        // and operation 19000 give the title, "5", the bins text, "/", the sample text, " | " and
        // the quantile text.
        String ksName;
        StringBuffer kBuffer = new StringBuffer();

        // Alg Name
        //
        kBuffer.append(m_ksDiscretizationTitle + " ");


        // The number of bins and the target we are doing over
        //
        kBuffer.append(m_parameters.getNumberOfBins() + " " + UserVisibleStrings.ExperimentNames.m_ksBins + "/");
        // Target codes: 19002 is sample, 19003 is gene, 19004 is all data. Any other value appends
        // "Unknown" and logs a message, without throwing.
        switch (m_parameters.getTarget()) {
            case 19002:
                kBuffer.append(m_ksSample);
                break;
            case 19003:
                kBuffer.append(m_ksGene);
                break;
            case 19004:
                kBuffer.append(m_ksAllData);
                break;
            default:
                kBuffer.append("Unknown");
                CentralController.logMessage("Unable to determine target in DiscretizationServiceAgent.constructDefaultName()");
        }


        //operation
        kBuffer.append(" | ");
        // Operation codes: 19000 is quantile, 19001 is range. Any other value appends "Unknown"
        // and logs a message.
        switch (m_parameters.getOperationType()) {
            case 19000:
                kBuffer.append(m_ksQuantile);
                break;
            case 19001:
                kBuffer.append(m_ksRange);
                break;
            default:
                kBuffer.append("Unknown");
                CentralController.logMessage(
                        "Unable to determine operation in DiscretizationServiceAgent.constructDefaultName()");
        }


        ksName = kBuffer.toString();

        return ksName;

    }

    /**
     * Returns the name of the service agent. When no name is set, a name is built with
     * {@link DiscretizationServiceAgent#constructDefaultName()} and stored as the agent's name.
     *
     * @return String
     */
    public String getName() {
        // super.getName() must not return null, because equals() is called on the result.
        String ksName = super.getName();

        if (ksName.equals("")) {
            ksName = constructDefaultName();
            // The built name is stored, so later parameter changes do not change it. Once stored,
            // the name is no longer empty, so it is never rebuilt.
            super.setName(ksName);
        } /* endif */

        return ksName;
    } // getName

    /**********************************************************************************************
     * Get/Set
     **********************************************************************************************/

    /**
     * Creates the parameter view belonging to this service agent
     *
     * @return ParameterView
     */
    public ParameterView getParameterView() {
        return getParameterView(getServiceType());
    } /* getParameterView */

    /**
     * Returns a parameter view associated with the given service/experiment type,
     * or null if the type is not supported.
     *
     * @param kType the experiment type
     */
    public ParameterView getParameterView(ExperimentType kType) {
        DiscretizationParameterView kReturn = null;

        // Any other type, including null, leaves the result null, which callers must handle.
        if (ExperimentType.e_kDiscretization.equals(kType)) {
            kReturn = new DiscretizationParameterView();
            // The view is given this agent's current parameter model. A later setParameters()
            // swaps the agent's field, not the model this view was given.
            kReturn.setParameterModel(m_parameters);
        } /* endif */

        return kReturn;
    }


    /**********************************************************************************************
     * Private methods
     **********************************************************************************************/


    /**
     * Performs most of the basic initialization tasks for the service agent
     *
     * @param iParent ID of the parent that the service agent is bound to
     */
    private void initialize(int iParent) {
        // Set the parent ID
        setTableIdentifier(iParent);

        // The defaults are reset first, and the repository parameters then replace the whole
        // object, so the reset only matters if that lookup fails before assigning.
        initialize();

        // Read the saved parameters from the repository.
        m_parameters = (DiscretizationParameters) RepositoryUtilities.getParameters(
                CentralController.getDataRepository(), this);
    }

    /**
     * Resets the parameters to their defaults.
     */
    private void initialize() {
        // Resets the object the field holds at this moment; during construction that is the
        // field's initial instance.
        m_parameters.resetToDefaults();
    }

    /**********************************************************************************************
     * Accessors
     **********************************************************************************************/

    /**
     * Sets the parameters to the values in the given parameter model.
     *
     * @param kParameters a new set of parameters for the algorithm
     */
    public void setParameters(AbstractParameterModel kParameters) {
        // The cast fails with ClassCastException unless the model is a DiscretizationParameters.
        // The new object replaces the old one, so the default name may become stale.
        m_parameters = (DiscretizationParameters) kParameters;
    }

    public final ExperimentType getServiceType() {
        return ExperimentType.e_kDiscretization;
    } /* getServiceType */

    /**********************************************************************************************
     * Attributes
     **********************************************************************************************/
    private DiscretizationParameters m_parameters = new DiscretizationParameters();

}
