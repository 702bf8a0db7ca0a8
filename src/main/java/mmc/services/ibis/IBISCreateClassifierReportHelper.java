package mmc.services.ibis;

import mmc.reports.ReportBuilder;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.ibis.IBISParameterModel;

/**
 * This class presents routines that help with the generation of a
 * report for a IBISCreateClassifier call.
 * 
 */

public class IBISCreateClassifierReportHelper extends IBISReportHelper {

	/**
	 * Constructor for IBISCreateClassifierReportHelper<br>
	 */

	public IBISCreateClassifierReportHelper(
		IBISCreateClassifierServiceAgent kAgent,
		ServiceAgent kParentAgent) {

		m_kAgent = kAgent;
		m_kParentAgent = kParentAgent;
	}

	/**
	 * Generate the parameters section for the report.
	 */

	public static void reportParameters(
		ReportBuilder kReportBuilder,
		IBISParameterModel kBaseParameters) {
			
		// This static method hides the base method rather than overriding it, so callers reach it
		// only through this class. Genes come first, then the variable, the classifier type and
		// the miscellaneous entries, all inside one description set.
		kReportBuilder.beginDescriptionSet("Parameters");
		
		// Report genes and representative variable used.
		
		reportGenesInClassifier(kReportBuilder, kBaseParameters);
		reportVariableInfo(kReportBuilder, kBaseParameters);
		
		// Report some information about the classifier.

		reportClassifierTypeInfo(kReportBuilder, kBaseParameters);

		// Miscellaneous parameters.

		reportMiscellaneousInfo(kReportBuilder, kBaseParameters);

		kReportBuilder.endDescriptionSet();
	}

	// Private members.

	private final IBISCreateClassifierServiceAgent m_kAgent;
	private final ServiceAgent m_kParentAgent;
}
