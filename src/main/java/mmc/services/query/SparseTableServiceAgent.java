package mmc.services.query;

import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;

/**
 * Service agent for one sparse table. It offers no parameter view and hands reporting to
 * SparseTableReportHelper.
 */
public class SparseTableServiceAgent extends AbstractServiceAgent
{
    /**
     * Leaves the table identifier unset until initialize is called.
     */
    public SparseTableServiceAgent()
    {

    }

    // create a new agent for the given parent experiment and table
    public SparseTableServiceAgent(final int parentExperimentId, final int tableId)
    {
        super(parentExperimentId);
        initialize(tableId);
    }

    /**
     * sets the table this agent works on
     */
    public void initialize(final int tableId)
    {
        this.setTableIdentifier(tableId);

    }

    /*
     * Returns the name of the service... If the user named a name for it this method returns that name ot
     * else it returns 'Complete Table #X'
     */
    @Override
    public String getName()
    {
        String name;
        name = super.getName();
        // super.getName() must not be null, or equals throws a NullPointerException. For example,
        // table 7 with an empty name gives "Complete Table #7".
        if (name.equals(""))
            name = "Complete Table #" + getTableIdentifier();

        return name;
    }

    /**
     * returns the service type
     */
    @Override
    public final ExperimentType getServiceType()
    {
        return ExperimentType.e_kSparseTable;
    }


    @Override
    public ParameterView getParameterView()
    {
        // No parameter view is offered, so callers must accept null.
        return null;
    }

    @Override
    public void generateReport(final ReportBuilder builder, final ServiceAgent parentAgent, final boolean includeAnnotations)
    {
        // A new helper is built for each report, so no state carries over between reports.
        final SparseTableReportHelper reporter = new SparseTableReportHelper(this, parentAgent);
        reporter.generateReport(builder, includeAnnotations);
    }

    @Override
    public void setParameters(final AbstractParameterModel params)
    {
        this.m_parameters = params;
    }

}
