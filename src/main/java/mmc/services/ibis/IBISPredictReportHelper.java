package mmc.services.ibis;

import mmc.reports.ReportBuilder;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.ibis.IBISParameterModel;

/**
 * This class presents routines that help with the generation of a
 * report for a IBISPredict call.  
 */

public class IBISPredictReportHelper extends IBISReportHelper {

	/**
	 * Constructor for IBISPredictReportHelper<br>
	 */

	public IBISPredictReportHelper(
		IBISPredictServiceAgent kAgent,
		ServiceAgent kParentAgent) {

		// Only stores the agent and parent. reportParameters here is static and empty, so this
		// subclass adds nothing to the parameters section.
		m_kAgent = kAgent;
		m_kParentAgent = kParentAgent;
	}

	/**
	 * Generate the parameters section for the report.  Nothing is reported.
	 */

	public static void reportParameters(
		ReportBuilder kReportBuilder,
		IBISParameterModel kBaseParameters) {
	}

	// Private members.

	private final IBISPredictServiceAgent m_kAgent;
	private final ServiceAgent m_kParentAgent;
}
