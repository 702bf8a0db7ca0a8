/*
 * Writes the report for a Classify agent. It loads the agent's table from the central data
 * repository and rebuilds a ClassifyParameterModel from the parameter packages stored with that
 * table. It then writes a header followed by a description set holding the predicted variable's
 * name and description. The parameter section is a public static method, so it can be called with
 * any model.
 */
package mmc.services.classification;

import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.reports.ReportBuilder;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.classification.ClassifyParameterModel;

/**
 * A helper class that generates reports for the Classify service agent.
 */
public class ClassifyReportHelper
{
	private final ClassifyServiceAgent m_kAgent;
	private final ServiceAgent m_kParent;

	/**
	 * Creates a agent for managing the results of the specified
	 * Classify service agent.
	 */
	public ClassifyReportHelper(
		ClassifyServiceAgent kAgent,
		ServiceAgent kParent )
	{
		m_kAgent = kAgent;
		m_kParent = kParent;
	}

	public void generateReport(ReportBuilder kReportBuilder )
	{
		int nTableId = m_kAgent.getTableIdentifier();
		DataRepositoryInterface kRepository =
			CentralController.getDataRepository();
		AnnotatedData kTable =
			kRepository.createAnnotatedData( new mmc.cdl.Integer( nTableId ) );

		// When the experiment is unnamed, the Classify agent's getName stores a default name in
		// the repository, so producing this report can update the repository.
		kReportBuilder.addHeader(
			"Classify Report: " + m_kAgent.getName() );

		ClassifyParameterModel kParameters = new ClassifyParameterModel();
		DataPackage[] akParameterData = kTable.getParameters();
		// Uses the parameters stored with the table, not the agent's current in-memory model.
		for ( int i = 0; i < akParameterData.length; ++i ) {
			kParameters.setParameter( akParameterData[i] );
		}

		reportParameters( kReportBuilder, kParameters );


	}

	/**
	 * Writes the parameters used for the classification to the report.
	 */
	static public void reportParameters(
		ReportBuilder kReportBuilder,
		ClassifyParameterModel kParameters )
	{

		kReportBuilder.beginDescriptionSet( "Parameters" );
		kReportBuilder.addDescription( "New Variable Name:",	kParameters.getNameOfPredictedObservation() );
		kReportBuilder.addDescription( "New Variable Description:",	kParameters.getDescriptionOfPredictedObservation() );
		kReportBuilder.endDescriptionSet();
	}



}
