package mmc.services.classification;

import mmc.reports.ReportBuilder;
import mmc.repository.DataRepositoryInterface;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.parameters.classification.ClassifyParameterView;
import mmc.ui.util.RepositoryUtilities;

/**
 * The agent that handles requests by the user interface for Classify
 * experiments.
 *
 */
public class ClassifyServiceAgent extends AbstractServiceAgent
{

	public ClassifyServiceAgent()
	{
		super();
		initialize();
	}

	public ClassifyServiceAgent(int nExperimentIdentifier, int nTableIdentifier)
	{
		super(nExperimentIdentifier);
		initialize(nTableIdentifier);
	}

	public void generateReport(
		ReportBuilder kReportBuilder,
		ServiceAgent kParent,
		boolean bFullReport)
	{
		ClassifyReportHelper kReportHelper =
			new ClassifyReportHelper( this, kParent );
		kReportHelper.generateReport(kReportBuilder);
	}

	/**
	 * Constructs a default name for the experiment from the name of the
	 * predicted observation.
	 */
	public String constructDefaultName()
	{
		// This requires m_parameters to be a ClassifyParameterModel. setParameters accepts any
		// model, and any other type here throws ClassCastException.
		return ((ClassifyParameterModel)m_parameters)
			.getNameOfPredictedObservation();
	}

	/**
	 * Gets the name of this agent or constructs a default name if the
	 * agent does not have a name.  Updates the repository with this
	 * experiment name.
	 */
	public String getName()
	{
		String sName = super.getName();
		if ( sName.equals( "" ) ) {
			// Reading the name persists the default through setName. A repository failure
			// therefore makes getName throw IllegalStateException.
			sName = constructDefaultName();
			super.setName( sName );
		}
		// Once stored, later calls return the saved name without rebuilding it.
		return sName;
	}

	/**
	 * The parameter view for this service type, if any.
	 */
	public ParameterView getParameterView()
	{
		return getParameterView( getServiceType() );
	}

	/**
	 * Gets the appropriate view for the currently configured parameter model.
	 */
	public ParameterView getParameterView( ExperimentType eServiceType  )
	{
		ClassifyParameterView kView;
		if ( ExperimentType.e_kClassify.equals( eServiceType  ) ) {
			kView = new ClassifyParameterView();
			kView.setParameterModel( m_parameters );
		}
		else {
			// Any type other than e_kClassify gives null, so callers must check for it.
			kView = null;
		}

		return kView;
	}

	/**
	 * Loads the parameters stored in the repository for this agent.
	 */
	private void initialize( int nTableIdentifier )
	{
		setTableIdentifier( nTableIdentifier );
		initialize();

		DataRepositoryInterface kRepository =
			CentralController.getDataRepository();
		// This replaces the defaults from initialize(). The cast throws ClassCastException if the
		// stored model is of another type.
		m_parameters = (ClassifyParameterModel)
			RepositoryUtilities.getParameters( kRepository, this );
	}

	private void initialize()
	{
		if ( m_parameters == null ){
			m_parameters = new ClassifyParameterModel();
		}
		m_parameters.resetToDefaults();
	}

	/**
	 * Returns the type of service this agent assists.
	 * @return e_kClassify
	 */
	public final ExperimentType getServiceType()
	{
		// This always returns e_kClassify, whatever type the experiment record holds.
		return ExperimentType.e_kClassify;
	}

	/**
	 * Sets the parameters model.
	 */
	public void setParameters( AbstractParameterModel kParameters )
	{
		m_parameters = kParameters;
	}

} // End ClassifyServiceAgent class implementation
