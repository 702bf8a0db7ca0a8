/*
 * Service agent for a sample-merging experiment, keeping a SampleMergingParameterModel in the
 * inherited m_parameters. The two-argument constructor records the table identifier, resets
 * defaults, and then replaces the model with the one RepositoryUtilities loads for this agent; the
 * no-argument constructor only creates and resets a model. Reporting is delegated to a new
 * SampleMergingReportHelper, parameter editing to a new SampleMergingParameterView, and the
 * display name is derived from the operation and merge variable when none has been set.
 */
package mmc.services.sample_merging;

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
import mmc.ui.parameters.sample_merging.SampleMergingParameterModel;
import mmc.ui.parameters.sample_merging.SampleMergingParameterView;
import mmc.ui.util.RepositoryUtilities;

public class SampleMergingServiceAgent
    extends AbstractServiceAgent
    implements UserVisibleStrings.ExperimentNames
{
	
	
    public SampleMergingServiceAgent()
    {
		  
		  initialize();
    }
	 public SampleMergingServiceAgent(
        final int nExperimentIdentifier,
        final int nTableIdentifier )
    {
        super( nExperimentIdentifier );
        initialize( nTableIdentifier );
    }
	
	/**
	 * Produces "<merging title>: <operation> <variable>", for example the title, ": ", the
	 * lower-cased mean string, a space and "X" for a mean merge over a variable named X.
	 */
	public String constructDefaultName()
    {
        StringBuffer kNameBuffer
            = new StringBuffer(
                UserVisibleStrings.mmc_ui_parameters_sample_merging_MergeSamples.ksSampleMergingTitle );
        kNameBuffer.append( ": " );   
        String strOperationValue;
		  // Any code that Values.enumOf does not map to e_kMean gets the median wording, so only
		  // mean is tested explicitly.
		  if ( Values.enumOf( ( ( SampleMergingParameterModel )m_parameters ).getValue() )
             == Values.e_kMean )
        {
            strOperationValue = UserVisibleStrings.g_ksMean.toLowerCase();
        }
        else 
        {
            strOperationValue = UserVisibleStrings.g_ksMedian.toLowerCase();
        }
        kNameBuffer.append( strOperationValue );
		  kNameBuffer.append( " " );
        CDLCategoryObservationCollection kVariable
        = CDLObservationUtilities.retrieveCDLCategoryObservationCollection( 
            ( ( SampleMergingParameterModel )m_parameters ).getMergeObservation() );
        // A variable that can no longer be found is named with the shared deleted-variable string
        // instead of failing.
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
	  * identifier rather than using m_parameters.
	  */
	 public void generateReport(
            final ReportBuilder kBuilder,
            final ServiceAgent kParentAgent,
				final boolean bHasError )
        {
            SampleMergingReportHelper k
                = new SampleMergingReportHelper( this, kParentAgent );
            k.generateReport( kBuilder );
        }
		  
	public final ExperimentType getServiceType()
    {
        return ExperimentType.e_kSampleMerging;
    }
	 /**
	  * An empty stored name is replaced by the constructed default and saved with setName, so
	  * later calls return that saved name even if the parameters change afterwards.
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
	  * A new view is created on each call and given the agent's current model.
	  */
	 public ParameterView getParameterView()
    {
        SampleMergingParameterView kView
            = new SampleMergingParameterView();
        kView.setParameterModel( m_parameters );
        return kView;
    }
	/**
	 * Creates a model only when none exists, then resets to defaults in either case, so an
	 * existing model is reset in place.
	 */
	private void initialize()
    {
        if ( m_parameters == null )
        {
            m_parameters = new SampleMergingParameterModel();
        }
        m_parameters.resetToDefaults();
    }
	/**
	 * The table identifier is set first so that it is already on this agent when the agent is
	 * passed to getParameters; the default model built by initialize() is then replaced by the
	 * loaded one.
	 */
	public void initialize( final int nTableIdentifier )
    {
        setTableIdentifier( nTableIdentifier );
        initialize();
        m_parameters = ( SampleMergingParameterModel )
            RepositoryUtilities.getParameters(
                CentralController.getDataRepository(), this );
    }
	/**
	 * The cast throws ClassCastException for any other model type, keeping m_parameters a
	 * SampleMergingParameterModel.
	 */
	public void setParameters( final AbstractParameterModel kParameter )
    {
        m_parameters = ( SampleMergingParameterModel )kParameter;
    }
	 
}
