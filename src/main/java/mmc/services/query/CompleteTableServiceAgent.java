/*
 * Service agent for a complete-table node. It carries a table identifier, has no parameter view,
 * and delegates its report to CompleteTableReportHelper, where the node flag decides whether
 * column annotations are included.
 */
package mmc.services.query;

import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;

public class CompleteTableServiceAgent extends AbstractServiceAgent {

    /**
     * Leaves both identifiers unset.
     */
    public CompleteTableServiceAgent() {
        // Intentionally empty constructor
    }

    public CompleteTableServiceAgent(mmc.cdl.Integer tableIdentifier) {
        // Uses -1 as the experiment identifier when only a table identifier is known.
        this(-1, tableIdentifier.getValue());
    }

    public CompleteTableServiceAgent(
            int experimentIdentifier,
            int tableIdentifier) {
        super(experimentIdentifier);
        initialize(tableIdentifier);
    }

    private void initialize(int tableIdentifier) {
        setTableIdentifier(tableIdentifier);
    }

    @Override
    public String getName() {
        String name = super.getName();
        // Unlike the profile-matching agent, the default name is not stored but recomputed on each
        // call; table 4 gives "Complete Table #4".
        return name.equals("") ? "Complete Table #" + getTableIdentifier() : name;
    }

    @Override
    public final ExperimentType getServiceType() {
        return ExperimentType.e_kCompleteTable;
    }

    @Override
    public ParameterView getParameterView() {
        // There is no parameter view for this agent, so callers must accept null.
        return null;
    }

    @Override
    public void generateReport(ReportBuilder builder, ServiceAgent parentAgent, boolean isNode) {
        // The isNode flag is passed straight through as the helper's column-annotation switch.
        new CompleteTableReportHelper(this, parentAgent).generateReport(builder, isNode);
    }

    @Override
    public void setParameters(AbstractParameterModel parameters) {
        // Stores the reference as given.
        m_parameters = parameters;
    }
}
