package mmc.services.apriori;

import mmc.reports.ReportBuilder;
import mmc.repository.DataRepositoryInterface;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.apriori.AprioriParameterView;
import mmc.ui.parameters.apriori.AprioriParameters;
import mmc.ui.util.RepositoryUtilities;

/**
 * The agent that handles requests by the user interface for Apriori
 * experiments.
 *
 */
public class AprioriServiceAgent extends AbstractServiceAgent
{
	public AprioriServiceAgent()
	{
		super();
		// With no experiment lookup, the agent starts with default parameters only.
		initialize();
	}

	public AprioriServiceAgent(int nExperimentIdentifier, int nTableIdentifier)
	{
		super(nExperimentIdentifier);
		// The superclass loads the experiment before the table identifier is set here.
		initialize(nTableIdentifier);
	}

	public String constructDefaultName()
	{
		// This returns fixed text. getName builds its own default from the table identifier
		// instead of calling this.
		return "Apriori # ";
	}

	private void initialize()
	{
		if ( m_parameters == null ){
			m_parameters = new AprioriParameters();
		}
		m_parameters.resetToDefaults();
	}

	private void initialize( int nTableIdentifier )
	{
		setTableIdentifier(nTableIdentifier);
		initialize();

		DataRepositoryInterface repository =
			CentralController.getDataRepository();
		// The defaults set by initialize() are replaced by the model loaded from the repository.
		// The cast throws ClassCastException if that model is not AprioriParameters.
		m_parameters =
			(AprioriParameters) RepositoryUtilities.getParameters( repository, this );
	}


	/**
	 * Gets the name of this agent or constructs a default name if the
	 * agent does not have a name.
	 */
	public String getName()
	{
		String sName = super.getName();
		// An empty name becomes, for example, "Apriori #12" for table 12. It is not written back
		// to the repository, and it throws IllegalStateException if there is no metadata.
		if ( sName.equals( "" ) ) {
			sName = "Apriori #" + super.getTableIdentifier();
		}
		return sName;
	}

	/**
	 * Returns the type of service this agent assists.
	 * @return e_kApriori
	 */
	public final ExperimentType getServiceType()
	{
		// This always returns e_kApriori, whatever type the experiment record holds.
		return ExperimentType.e_kApriori;
	}

	/**
	 * @invariant service type == e_kApriori implies view will support that service
	 */
	public ParameterView getParameterView()
	{
		return getParameterView(getServiceType());
	}

	public ParameterView getParameterView(ExperimentType service_type)
	{
		AprioriParameterView view;
		if (ExperimentType.e_kApriori.equals(service_type))
		{
			view = new AprioriParameterView();
			view.setParameterModel(m_parameters);
		}
		else
		{
			// Any other service type gives null, so callers must check for it.
			view = null;
		}

		return view;
	}

	public void generateReport(
		ReportBuilder report_builder,
		ServiceAgent parent,
		boolean full_report )
	{
		AprioriReportHelper report_helper =
			new AprioriReportHelper( this, parent );
		report_helper.generateReport(report_builder);
	}

	/**
	 * Sets the parameters model.
	 */
	public void setParameters(AbstractParameterModel parameters)
	{
		m_parameters = parameters;
	}
}
