package mmc.services.decision_tree;

import java.text.DecimalFormat;

import mmc.reports.ReportBuilder;
import mmc.table.TableModel;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.decision_tree.TrainDecisionTreeParameterModel;

/** Report helper for the decision tree training experiment.
 *  The report sections are currently empty.
 *
 ****************************************************************************************************
 */
public class TrainDecisionTreeReportHelper
{
/* Construction ************************************************************************************/
	public TrainDecisionTreeReportHelper( TrainDecisionTreeServiceAgent i_kAgent,
	                                               ServiceAgent                           i_kParent )
	{
		// Stores the agent and its parent for the report sections; the constructor does no other
		// work.
		m_agent  = i_kAgent;
		m_parent = i_kParent;
	} /* ctor */

/* Report Generation *******************************************************************************/

	/** Entry point for the report; currently adds nothing to the report.
	 *
	 *  @param kBuilder the report builder
	 *
	 *  @see TrainDecisionTreeServiceAgent#generateReport
	 */
	public void generateReport( ReportBuilder kBuilder )
	{

	} /* generateReport */

	/**
	 * Returns null, so callers must handle a null table until this section builds one.
	 */
	private TableModel createMainOutput()
	{

		return null;
	} /* createMainOutput */

/* Private Methods *********************************************************************************/

	private void reportBinBoundaries(
		ReportBuilder                       kBuilder,
		TrainDecisionTreeParameterModel kParameters,
		TableModel                          kResults )
	{

	} /* reportBinBoundaries */

	/**
	 * Has no body, so calling it writes nothing to the builder.
	 */
	private void reportMainOutput( ReportBuilder kBuilder, TableModel kResults )
	{

	} /* reportMainOutput */

	private void reportGeneralAnnotations( ReportBuilder kBuilder )
	{

	}

	/**
	 * Static, so the parameter section can be written without a helper instance; calling it adds
	 * nothing.
	 */
	public static void reportParameters( ReportBuilder kBuilder, TrainDecisionTreeParameterModel kParameterSet )
	{


	}

/* Attributes **************************************************************************************/

	private final TrainDecisionTreeServiceAgent m_agent;
	private final ServiceAgent m_parent;

	/**
	 * Pattern "0" prints no fraction digits and rounds half-even, e.g. 2.5 prints "2" and 3.5
	 * prints "4".
	 */
	private final DecimalFormat m_kDecimalFormat = new DecimalFormat( "0" );
}
