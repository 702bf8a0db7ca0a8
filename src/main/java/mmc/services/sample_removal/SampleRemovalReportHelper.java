/*
 * Builds the sample-removal section of a report for one agent. generateReport loads the annotated
 * data stored for the agent's table and replays its parameter packages into a fresh
 * SampleRemovalParameterModel. It then writes a header, a "Parameters" set, the complete table
 * data and the experiment's general annotations, in that order. The parameter set holds a fixed
 * operation label, the removal variable's name and the category name of the removal value.
 * reportParameters is static and works from any filled model.
 */
package mmc.services.sample_removal;

import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.services.query.CompleteTableReportHelper;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.sample_removal.SampleRemovalParameterModel;

public class SampleRemovalReportHelper implements UserVisibleStrings.mmc_ui_parameters_sample_removal_RemoveSamples
{
	

     
    /**
     * The agent supplies the table identifier, name and experiment identifier, and it is passed to
     * CompleteTableReportHelper together with the parent agent.
     */
    private final SampleRemovalServiceAgent m_kAgent;
    private final ServiceAgent m_kParentAgent;
    

     
    public SampleRemovalReportHelper(
            final SampleRemovalServiceAgent kAgent,
            final ServiceAgent kParentAgent )
    {
        m_kAgent = kAgent;
        m_kParentAgent = kParentAgent;
    }

    public void generateReport( final ReportBuilder kBuilder )
    {
        int nTableIdentifier = m_kAgent.getTableIdentifier();
		  // Parameters are read back from the repository by table identifier, not taken from the
		  // agent's model.
		  AnnotatedData kVariableData = (
            CentralController
                .getDataRepository()
                    .createAnnotatedData(
                        new mmc.cdl.Integer( nTableIdentifier ) ) );
        kBuilder.addHeader( "Sample Removal Report: " + m_kAgent.getName() );
		  SampleRemovalParameterModel kParameterModel = new SampleRemovalParameterModel();
        DataPackage[] akParameters = kVariableData.getParameters();
        // Packages are applied in array order; with an empty array the model keeps its constructed
        // values.
        for ( int i = 0; i < akParameters.length; ++i )
        {
            kParameterModel.setParameter( akParameters[i] );
        }
		  // The order of these calls fixes the section order: parameters, table data, annotations.
		  reportParameters( kBuilder, kParameterModel );
        reportCompleteTableData( kBuilder );
        reportGeneralAnnotations( kBuilder );

    }
	 private void reportCompleteTableData( ReportBuilder kBuilder )
    {
        CompleteTableReportHelper k = new CompleteTableReportHelper( m_kAgent, m_kParentAgent );
        k.generateReport( kBuilder, false );
    }
	 private void reportGeneralAnnotations( ReportBuilder kBuilder )
    {
        AnnotationReporting.reportGeneralAnnotations(
            kBuilder,
            CentralController.getAnnotationManager().getTableAnnotations(
                m_kAgent.getExperimentIdentifier() ) );
    }
	 /**
	  * Writes the removal variable's name; if the lookup returns null, writes emphasized "variable
	  * deleted" under the same title.
	  */
	 private static void reportRemovalObservation(
        final ReportBuilder kBuilder,
        final SampleRemovalParameterModel kParameterModel )
    {
        CDLCategoryObservationCollection kVariable
        = CDLObservationUtilities.retrieveCDLCategoryObservationCollection( 
            kParameterModel.getRemovalObservation() );
        if ( kVariable != null )
        {
            kBuilder.addDescription( ksVariableTitle, kVariable.getName() );
        }
        else
        {
            kBuilder.addDescription(
                ksVariableTitle,
                kBuilder.createEmphasizedText( "variable deleted" ) );
        }
    }
	 /**
	  * Resolves the stored removal value to a category name through the variable's observation
	  * type.
	  */
	 private static void reportRemovalVariableValue(
        final ReportBuilder kBuilder,
        final SampleRemovalParameterModel kParameterModel )
    {  
		  CDLCategoryObservationCollection kVariable
        = CDLObservationUtilities.retrieveCDLCategoryObservationCollection( 
            kParameterModel.getRemovalObservation() );
        if ( kVariable != null )
        {
		  CDLCategoryObservationType kType
			 = CDLObservationUtilities.retrieveCDLCategoryObservationType(
                kVariable.getPhenomenonTypeIdentifier() );	
		  // The cast truncates toward zero, so a stored 2.0 looks up category 2, and 2.7 would
		  // also look up category 2.
		  int nCategoryIdentifier = (int)kParameterModel.getVariableValue();
        String strCategoryName
            = kType.getCategoryName( nCategoryIdentifier );
            kBuilder.addDescription( ksVariableValueTitle, strCategoryName );
        }
        else
        {
            // This branch writes under ksVariableTitle, so a deleted variable produces two
            // "variable deleted" lines under that title and no value line.
            kBuilder.addDescription(
                ksVariableTitle,
                kBuilder.createEmphasizedText( "variable deleted" ) );
        }
    }
	 private static void reportValue(
        final ReportBuilder kBuilder,
        final SampleRemovalParameterModel kParameterModel )
    {
        final int nValue = kParameterModel.getValue();
		  // The label is fixed, whatever value the model holds.
		  kBuilder.addDescription( "Operation:", "Sample Removal");
		  
    }
	 public static void reportParameters(
        final ReportBuilder kBuilder,
        final SampleRemovalParameterModel kParameterModel )
    {
        // Lines appear in the set in call order: operation, variable, then removal value.
        kBuilder.beginDescriptionSet( "Parameters" );
		  reportValue( kBuilder, kParameterModel );
		  reportRemovalObservation( kBuilder, kParameterModel );
		  reportRemovalVariableValue( kBuilder, kParameterModel );
        kBuilder.endDescriptionSet();
    }

}
