package mmc.services.decision_tree;

import java.util.ArrayList;
import java.util.List;

import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.decision_tree.DecisionTreeClassificationParameterModel;
import mmc.ui.parameters.decision_tree.DecisionTreeClassificationParameterView;

/** Service agent for the decision tree classification experiment
 *
 *
 ****************************************************************************************************
 */
public class DecisionTreeClassificationServiceAgent extends AbstractServiceAgent
{
/* Construction ************************************************************************************/

	/** Constructs the service agent
	 *
	 *  @param i_iServiceID    ID of the service agent
	 *  @param i_iParentID     ID of the parent table
	 *  @param i_kselectedData list of selected data IDs
	 */
	public DecisionTreeClassificationServiceAgent( int i_iServiceID, int i_iParentID, List i_kselectedData )
	{
		// The base class is built with the service ID before initialize() sets the table
		// identifier and resets the parameters.
		super( i_iServiceID );
		// The selected data list is passed on, but the shown initialize() only resets the
		// parameters.
		initialize( i_iParentID, i_kselectedData );
	} /* ctor */


	/** Constructs a default service agent that is unbound
	 */
	public DecisionTreeClassificationServiceAgent()
	{
		// The base class gets no service ID here and the table identifier is never set, so the
		// agent stays unbound.
		initialize( new ArrayList() );
	} /* ctor */


/* Report ******************************************************************************************/

	/** Generates a report for this service agent
	 *
	 *  @param kBuilder the report builder
	 *  @param kParent  the parent service agent
	 */
	public void generateReport( ReportBuilder kBuilder, ServiceAgent kParent, boolean i_bHidePrimitives )
	{
		( new DecisionTreeClassificationReportHelper( this, kParent ) ).generateReport( kBuilder );
	} /* generateReport */

	/** Gets the name of this service agent; when no name is set, returns a default name
	 *  built from the table identifier.
	 *
	 *  @return String
	 *
	 *  @see AbstractServiceAgent#getName()
	 */
	public String getName()
	{
		// super.getName() must not return null, because equals() is called on the result.
		String ksName = super.getName();

		if ( ksName.equals( "" ) ) {
			// The default name is rebuilt on every call and never stored, e.g. table identifier 42
			// gives "DecisionTree #42".
			return "DecisionTree #" + getTableIdentifier();
		} /* endif */

		return ksName;
	} /* getName */

/* View ********************************************************************************************/

	/** Creates the parameter view attached to the service agent.
	 *
	 *  @return {@link ParameterView}
	 */
	public ParameterView getParameterView()
	{
		// Always asks for the view of this agent's own type, so this overload never returns null.
		return getParameterView( getServiceType() );
	} /* getParameterView */


	/** Returns a parameter view associated with the given service/experiment type,
	 *  or null if the type is not supported.
	 *
	 *  @param kType the experiment type
	 */
	public ParameterView getParameterView( ExperimentType kType )
	{
		DecisionTreeClassificationParameterView kView = null;

		// Any other type, including null, leaves kView null, which callers must handle.
		if ( ExperimentType.e_kDecisionTreeClassificationExperiment.equals( kType ) ) {
			kView = new DecisionTreeClassificationParameterView( m_parameters );
		}

		return kView;

	} /* getParameterView */

/* Private methods *********************************************************************************/

	/** Initializes the service agent
	 *
	 *  @param i_iParentID     ID of the parent table
	 *  @param i_kselectedData list of selected data IDs
	 */
	private void initialize( int i_iParentID, List i_kselectedData )
	{
		// Set the parent ID
		setTableIdentifier( i_iParentID );

		initialize( i_kselectedData );
	} /* initialize */

	/** Resets the parameters to their defaults
	 *
	 *  @param i_kselectedData list of selected data IDs
	 */
	private void initialize( List i_kselectedData )
	{
		// Both constructors end here, so each new agent starts from the model's default
		// parameters.
		m_parameters.resetToDefaults();
	} /* initialize */

/* Accessors ***************************************************************************************/

	public final DecisionTreeClassificationParameterModel getParameterModel()
	{
		// Returns the model this agent holds; the field is final, so it is the same object for the
		// agent's whole life.
		return m_parameters;
	} /* getParameterModel */


	public final ExperimentType getServiceType()
	{
		return ExperimentType.e_kDecisionTreeClassificationExperiment;
	} /* getServiceType */
/* Attributes **************************************************************************************/

	private final DecisionTreeClassificationParameterModel m_parameters = new DecisionTreeClassificationParameterModel();
}
