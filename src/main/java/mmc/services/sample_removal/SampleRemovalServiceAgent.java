/*
 * Service agent for a sample-removal experiment, keeping a SampleRemovalParameterModel in the
 * inherited m_parameters. The two-argument constructor records the table identifier, resets
 * defaults, then replaces the model with the one RepositoryUtilities loads for this agent; the
 * no-argument constructor only creates and resets a model. Reports go through a new
 * SampleRemovalReportHelper, editing goes through a new SampleRemovalParameterView, and a default
 * display name is built on first request.
 */
package mmc.services.sample_removal;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.preprocessing.Values;
import mmc.ui.parameters.sample_removal.SampleRemovalParameterModel;
import mmc.ui.parameters.sample_removal.SampleRemovalParameterView;
import mmc.ui.util.RepositoryUtilities;

public class SampleRemovalServiceAgent extends AbstractServiceAgent
    implements UserVisibleStrings.ExperimentNames
{

	public SampleRemovalServiceAgent()
    {
		  
		  initialize();
    }
	 public SampleRemovalServiceAgent(
        final int nExperimentIdentifier,
        final int nTableIdentifier )
    {
        super( nExperimentIdentifier );
        initialize( nTableIdentifier );
    }
	/**
	 * Produces "<removal title>: Samples <variable>", for example the title, ": Samples " and "X"
	 * when the removal variable is named X.
	 */
	public String constructDefaultName()
    {
        StringBuffer kNameBuffer
            = new StringBuffer(
                UserVisibleStrings.mmc_ui_parameters_sample_removal_RemoveSamples.ksSampleRemovalTitle );
        kNameBuffer.append( ": " );   
        String strOperationValue;
		  Values k = Values.enumOf( 
			  ( ( SampleRemovalParameterModel )m_parameters ).getValue() ); 
          // The operation word is fixed at "Samples", whatever operation code the model holds.
          strOperationValue = "Samples";
        kNameBuffer.append( strOperationValue );
		  kNameBuffer.append( " " );
        CDLCategoryObservationCollection kVariable
        = CDLObservationUtilities.retrieveCDLCategoryObservationCollection( 
            ( ( SampleRemovalParameterModel )m_parameters ).getRemovalObservation() );
        // A variable that can no longer be found is named with the shared deleted-variable string.
        if ( kVariable != null )
        {
            kNameBuffer.append( kVariable.getName() );
        }
        else
        {
            kNameBuffer.append( UserVisibleStrings.mmc_ui_parameters.ksParametersVariableDeleted );
        }
        return kNameBuffer.toString();
    }
	 /**
	  * A new helper is made per call; it rereads parameters from the repository by table
	  * identifier.
	  */
	 public void generateReport(
            final ReportBuilder kBuilder,
            final ServiceAgent kParentAgent,
				final boolean bHasError )
        {
            SampleRemovalReportHelper k
                = new SampleRemovalReportHelper( this, kParentAgent );
            k.generateReport( kBuilder );
        }
		  
	public final ExperimentType getServiceType()
    {
        return ExperimentType.e_kSampleRemoval;
    }
	 /**
	  * An empty stored name is replaced by the constructed default and saved, so later parameter
	  * changes do not alter it.
	  */
	 public String getName()
    {
        String strName = super.getName();
        if ( strName.equals( "" ) )
        {
            strName = constructDefaultName();
            super.setName( strName );
        }
        return strName;
    }
	 /**
	  * A new view is built each call and given the current model.
	  */
	 public ParameterView getParameterView()
    {
        SampleRemovalParameterView kView
            = new SampleRemovalParameterView();
        kView.setParameterModel( m_parameters );
        return kView;
    }	
	/**
	 * Creates a model only when none exists, then resets to defaults either way.
	 */
	private void initialize()
    {
        if ( m_parameters == null )
        {
            m_parameters = new SampleRemovalParameterModel();
        }
        m_parameters.resetToDefaults();
    }
	/**
	 * The table identifier is set before this agent is passed to getParameters, and the default
	 * model is then replaced by the loaded one.
	 */
	public void initialize( final int nTableIdentifier )
    {
        setTableIdentifier( nTableIdentifier );
        initialize();
        m_parameters = ( SampleRemovalParameterModel )
            RepositoryUtilities.getParameters(
                CentralController.getDataRepository(), this );
    }
	/**
	 * Any other model type throws ClassCastException, keeping m_parameters a
	 * SampleRemovalParameterModel.
	 */
	public void setParameters( final AbstractParameterModel kParameter )
    {
        m_parameters = ( SampleRemovalParameterModel )kParameter;
    }

}
