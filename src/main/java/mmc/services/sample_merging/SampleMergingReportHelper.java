/*
 * Builds the sample-merging section of a report for one agent. generateReport loads the annotated
 * data stored for the agent's table from the central data repository. It replays that data's
 * parameter packages into a fresh SampleMergingParameterModel. It then writes, in order, a header,
 * a "Parameters" description set, the complete table data and the experiment's general
 * annotations. The static reportParameters needs only a builder and a filled model, so it can be
 * called without a helper instance.
 */
package mmc.services.sample_merging;

import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.services.query.CompleteTableReportHelper;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.preprocessing.Values;
import mmc.ui.parameters.sample_merging.SampleMergingParameterModel;

public class SampleMergingReportHelper implements UserVisibleStrings.mmc_ui_parameters_sample_merging_MergeSamples
{
	 /**
	  * The agent supplies the table identifier, display name and experiment identifier, and it is
	  * handed on to CompleteTableReportHelper together with the parent agent.
	  */
	 private final SampleMergingServiceAgent m_kAgent;
    private final ServiceAgent m_kParentAgent;
    

     
    public SampleMergingReportHelper( final SampleMergingServiceAgent kAgent, final ServiceAgent kParentAgent )
    {
        m_kAgent = kAgent;
        m_kParentAgent = kParentAgent;
    }

    public void generateReport( final ReportBuilder kBuilder )
    {
        int nTableIdentifier = m_kAgent.getTableIdentifier();
		  // Parameters are read back from the repository by table identifier rather than taken
		  // from the agent's own model, so the report reflects what is stored for that table.
		  AnnotatedData kVariableData = (
            CentralController
                .getDataRepository()
                    .createAnnotatedData(
                        new mmc.cdl.Integer( nTableIdentifier ) ) );
        kBuilder.addHeader( "Sample Merging Report: " + m_kAgent.getName() );
		  SampleMergingParameterModel kParameterModel = new SampleMergingParameterModel();
        DataPackage[] akParameters = kVariableData.getParameters();
        // Stored packages are applied in array order; with an empty array the model keeps the
        // values it was constructed with.
        for ( int i = 0; i < akParameters.length; ++i )
        {
            kParameterModel.setParameter( akParameters[i] );
        }
		  // The order of these three calls fixes the order of the sections in the report:
		  // parameters, then table data, then annotations.
		  reportParameters( kBuilder, kParameterModel );
        reportCompleteTableData( kBuilder );
        reportGeneralAnnotations( kBuilder );

    }
	 private void reportCompleteTableData( ReportBuilder kBuilder )
    {
        CompleteTableReportHelper k = new CompleteTableReportHelper( m_kAgent, m_kParentAgent );
        k.generateReport( kBuilder, false);
    }

    private void reportGeneralAnnotations( ReportBuilder kBuilder )
    {
        AnnotationReporting.reportGeneralAnnotations(
            kBuilder,
            CentralController.getAnnotationManager().getTableAnnotations(
                m_kAgent.getExperimentIdentifier() ) );
    }
	 /**
	  * Looks up the merge variable by the identifier held in the model; when the lookup returns
	  * null the line is still written, with emphasized "variable deleted" in place of the name.
	  */
	 private static void reportMergingObservation(
        final ReportBuilder kBuilder,
        final SampleMergingParameterModel kParameterModel )
    {
        CDLCategoryObservationCollection kVariable
        = CDLObservationUtilities.retrieveCDLCategoryObservationCollection( 
            kParameterModel.getMergeObservation() );
        if ( kVariable != null )
        {
            kBuilder.addDescription( ksVariableTitle, kVariable.getName() );
        }
        else
        {
            kBuilder.addDescription( ksVariableTitle,
				kBuilder.createEmphasizedText( "variable deleted" ) );
        }
    }
	 /**
	  * Only the mean and median codes of Values are accepted; any other code throws
	  * IllegalStateException before the "Operation:" line is added, which aborts the whole report.
	  */
	 private static void reportValue(
        final ReportBuilder kBuilder,
        final SampleMergingParameterModel kParameterModel )
    {    
        String strSampleMergeOperation;
        final int nValue = kParameterModel.getValue();
        if ( nValue == Values.e_kMean.getValue() )
        {
            strSampleMergeOperation = "Mean";
        }
        else if ( nValue == Values.e_kMedian.getValue() )
        {
            strSampleMergeOperation = "Median";
        }
        else
        {
            throw new IllegalStateException(
                "Invalid Sample merging experiment operation." );
        }
        kBuilder.addDescription( "Operation:", strSampleMergeOperation );
    }
	 public static void reportParameters(
        final ReportBuilder kBuilder,
        final SampleMergingParameterModel kParameterModel )
    {
        // reportValue runs before reportMergingObservation, so inside the set the operation line
        // precedes the variable line.
        kBuilder.beginDescriptionSet( "Parameters" );
		  reportValue( kBuilder, kParameterModel );
		  reportMergingObservation( kBuilder, kParameterModel );
        kBuilder.endDescriptionSet();
    }
}
