/*
 * Service agent for a profile-matching node in the navigator. It supplies a display name, a
 * parameter view bound to its parameter model, a report produced by ProfileMatchingReportHelper,
 * and its service type. The table-aware constructor sets the table identifier before loading
 * parameters from the repository, because the lookup is keyed by this agent.
 */
package mmc.services.profile_matching;

import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameterView;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameters;
import mmc.ui.util.RepositoryUtilities;

public class ProfileMatchingServiceAgent extends AbstractServiceAgent {

    /**
     * Leaves the table identifier unset and only creates default parameters.
     */
    public ProfileMatchingServiceAgent() {
        initialize();
    }

    /**
     * initialize loads the parameters stored in the repository for the table.
     */
    public ProfileMatchingServiceAgent(int experimentIndentifier, int tableIdentifier) {
        super(experimentIndentifier);
        // The experiment identifier goes to the superclass first; initialize then sets the table
        // identifier before any repository read.
        initialize(tableIdentifier);
    }

    /**
     * For table 7 this gives "Profile Matching #7".
     */
    public String constructDefaultName() {
        return "Profile Matching #" + getTableIdentifier();
    }

    @Override
    public void generateReport(ReportBuilder builder, ServiceAgent parentAgent, boolean isNodeSelected) {
        new ProfileMatchingReportHelper(this, parentAgent).generateReport(builder);
    }

    @Override
    public String getName() {
        String name = super.getName();
        // An empty name is replaced by the default and stored through setName, so later calls
        // return the stored value. super.getName() must not return null, because equals is called
        // on it.
        if (name.equals("")) {
            name = constructDefaultName();
            super.setName(name);
        }
        return name;
    }

    @Override
    public ParameterView getParameterView() {
        // A new view is created on each call but is bound to the same parameter object, so edits
        // in any view change this agent's model.
        ProfileMatchingParameterView view = new ProfileMatchingParameterView();
        view.setParameterModel(m_parameters);
        return view;
    }

    @Override
    public ExperimentType getServiceType() {
        return ExperimentType.e_kProfileMatching;
    }

    private void initialize() {
        // Reuses an existing model but resets it to defaults on every call.
        if (m_parameters == null) {
            m_parameters = new ProfileMatchingParameters();
        }
        m_parameters.resetToDefaults();
    }

    public void initialize(int tableIdentifier) {
        setTableIdentifier(tableIdentifier);
        initialize();
        // Overwrites the defaulted model with the repository's; a result that is not a
        // ProfileMatchingParameters throws ClassCastException.
        m_parameters = (ProfileMatchingParameters) RepositoryUtilities.getParameters(CentralController.getDataRepository(), this);
    }

    @Override
    public void setParameters(AbstractParameterModel parameters) {
        // Stores the caller's object by reference, so later changes to it are seen by this agent.
        m_parameters = parameters;
    }
}
