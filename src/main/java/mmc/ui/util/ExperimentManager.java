package mmc.ui.util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.SwingUtilities;

import mmc.cdl.AbstractTable;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Experiment;
import mmc.cdl.Function;
import mmc.cdl.Query;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.VersionNumber;
import mmc.client.Client;
import mmc.client.ClientInterface;
import mmc.repository.RepositoryException;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.Navigator;
import mmc.util.QueryIdentifiers;
import mmc.util.SampleMapper;

/**
 * The ExperimentManager's primary responsibility is to interact with the {@link
 * mmc.client.Client} for the purpose of initializing an {@link Experiment}, executing an
 * experiment, and reporting the success of the experiment. During the actual execution of an
 * experiment, the {@link ExperimentManager} displays a modal {@link ProgressDialog} to inform the
 * user of the experiment's progress, which may include the opportunity to cancel an experiment.
 */
public class ExperimentManager implements UserVisibleStrings.mmc_ui_util_ExperimentManager {

    //  The lower bound for the progress meter displayed during experiments.
    public static final int m_knProgressLowerBound = 0;
    
    //  The upper bound for the progress meter displayed during experiments.
    public static final int m_knProgressUpperBound = 100;
    
    //  Unused value of the return value from the central method that evaluates an experiment.
    public static final int m_knUnusedEvaluateFunctionReturnValue = 0;
 
    //  Constant representing that the experiment was successful.
    public static final int m_knExperimentSuccessful = 1500;

    //  Constant representing that the experiment was cancelled by the user.
    public static final int m_knExperimentCancelled = 1501;

    //  Constant representing that the experiment encountered error during execution.
    public static final int m_knExperimentError = 1502;

    //  The version number of the client.
    public static final VersionNumber m_kClientVersion =
        new VersionNumber( new mmc.cdl.Integer( 3 ), new mmc.cdl.Integer( 0 ),
                new mmc.cdl.Integer( 0 ), new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) );

    //  The callback object through which the client reports progress.
    private final ClientCallbackFunctionObject m_callback = new ClientCallbackFunctionObject();

    //  The client responsible for actually starting and monitoring the experiment.
    private ClientInterface m_client;

    //  The standard prefix of queries passed to the client.
    private static final String m_ksQueryPrefix = "1 CDLQL COMPLETE ";
    
    //  The sound played when a long experiment has completed.
    private final AudioClip m_kShortAndPleasantSound;
    
    //  Experiments running longer than this many seconds trigger the completion sound.
    private int m_nNumberOfSecondsAfterWhichUserIsNotifiedOfCompletedExperiment = 30;
    
    //  The random number generator used to provide a seed for each function.
    private final Random m_kRandomNumberGenerator = new Random();

    //  The current progress value.
    private int m_nCurrentProgressValue = 0;

    //  The current experiment identifier.
    private int m_nCurrentExperimentIdentifier;
    
    //  The outcome of the most recent experiment.
    private int m_nExperimentOutcome = 0;

    //  Indicates whether a dialog will be displayed to the user with the experiment's
    //  progress.
    private boolean m_bUsingProgress = false;

    //  Indicates whether the progress dialog offers a cancel button.
    private boolean m_bUsingCancel = false;
    
    //  Indicates whether the current experiment will be cancelled during the next callback
    //  from the client.
    private boolean m_bCancelFlag = false;

    //  Flag indicating whether an experiment is still running.
    private boolean m_bExperimentStillRunning = false;

    //  The progress dialog used to inform the user of the status of an experiment.
    ProgressDialog m_progressDialog;

    //  The name of the experiment type as presented to the current user.
    private String m_sExperimentTypeMessage = null;

    //	The message displayed to the user while the experiment is being initialized.
    private String m_sMessageDuringExperimentInitialization =
            UserVisibleStrings.mmc_ui_util_ExperimentManager.ksDefaultMessageDuringExperimentInitialization;

    //	The message displayed to the user during execution of the experiment.
    private String m_sMessageDuringExperimentExecution =
            UserVisibleStrings.mmc_ui_util_ExperimentManager.ksDefaultMessageDuringExperimentExecution;

    //	The message displayed to the user during storage of the experiment's results.
    private String m_sMessageDuringExperimentResultStoring =
            UserVisibleStrings.mmc_ui_util_ExperimentManager.ksDefaultMessageDuringExperimentResultStoring;
    //	The message displayed to the user during cancellation of the experiment.
    private String m_sMessageDuringExperimentCancellation =
            UserVisibleStrings.mmc_ui_util_ExperimentManager.ksDefaultMessageDuringExperimentCancellation;

    //	The message displayed to the user after completion of the experiment.
    private String m_sMessageAfterCompletion =
            UserVisibleStrings.mmc_ui_util_ExperimentManager.ksDefaultMessageAfterExperimentCompletion;
    
    //  Cache of experiments keyed by their identifier.
    private static final Map m_krExperimentCacheMap = new HashMap();
    
    /**
     * One mapper per manager. registerExperiment adds each experiment to its hierarchy, and
     * getSampleMapper hands out this same instance.
     */
    private final SampleMapper m_kSampleMapper = new SampleMapper();

    /**
     * Creates the experiment manager, loading the completion sound and the progress dialog.
     */
    public ExperimentManager() {
        //  Create the action listener that listens for commands from the progress dialog.
        ActionListener cancelListener = new ActionListener() {
            // Fired by the progress dialog's cancel button. cancelExperiment then either flags the
            // running client or cleans up after a run that has already returned.
            public void actionPerformed( ActionEvent actionevent ) {
                cancelExperiment();
            }
        };
        
        // Both preferences are read inside the try. If the threshold preference fails, it stays at
        // 30 seconds. Any failure is logged and leaves the sound null, and the manager works on
        // without it.
        CentralController.logMessage( "Trying to load experiment completion sound file." );
        AudioClip shortAndPleasantSoundFile = null;
        try
        {
            m_nNumberOfSecondsAfterWhichUserIsNotifiedOfCompletedExperiment
                = CentralController.getUserPreferences().getInt(
                        "mmc.genelinker.sound.experiment_complete.time",
                        m_nNumberOfSecondsAfterWhichUserIsNotifiedOfCompletedExperiment
                );
            String sPreferenceFileName = CentralController.getUserPreferences().get(
                    "mmc.genelinker.sound.experiment_complete" );
            // Without a preference, the sound is looked up as a resource at this relative path.
            if ( sPreferenceFileName == null )
                sPreferenceFileName = "icons/long_experiment_complete.wav";
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            if ( loader != null )
                shortAndPleasantSoundFile = Applet.newAudioClip(
                        ClassLoader.getSystemClassLoader().getResource( sPreferenceFileName ) );
        }
        catch ( Exception exception )
        {
            CentralController.logMessage( "Failed to load experiment completion sound file." );
            CentralController.logStackTrace( exception );
        }
        // Assigned once, outside the try, so the final field is set on every path. Null here makes
        // informUserThatLongExperimentHasCompleted play nothing.
        m_kShortAndPleasantSound = shortAndPleasantSoundFile;
        
        //  Create the progress dialog.
        m_progressDialog =
                new ProgressDialog( m_knProgressLowerBound, m_knProgressUpperBound, cancelListener );
    }

    /**
     * Method to acquire an input by index number
     *
     * @param nIndex
     *        The index of the input to acquire
     * @param dataInput
     *        The input to acquire
     */
    public void acquireInputByIndex( int nIndex, DataPackage dataInput ) {
        // setClient refuses null, so once a client is set this check always passes. Before that,
        // every call fails fast with IllegalStateException.
        if ( m_client != null ) {
            mmc.cdl.Integer cdlParameterIndex = new mmc.cdl.Integer( nIndex );
            m_client.acquireInputByIndex( cdlParameterIndex, dataInput );
        }
        else
            throw new IllegalStateException( "Client has not been set." );
    }

    /**
     * Method to acquire a parameter by index number
     *
     * @param nIndex
     *        The index of the parameter to acquire
     * @param dataParameter
     *        The parameter to acquire
     */
    public void acquireParameterByIndex( int nIndex, DataPackage dataParameter ) {
        if ( m_client != null ) {
            mmc.cdl.Integer cdlParameterIndex = new mmc.cdl.Integer( nIndex );
            m_client.acquireParameterByIndex( cdlParameterIndex, dataParameter );
        }
        else
            throw new IllegalStateException( "Client has not been set." );
    }

    /**
     *
     * @param nIdentifier
     * @param table
     * @param identifiers
     * @return  The recommended display identifier for the added table.
     */
    public static int addTableToExperiment( int nIdentifier, AbstractTable table,
            QueryIdentifiers identifiers ) {
        mmc.cdl.Integer cdlIdentifier = new mmc.cdl.Integer( nIdentifier );
        DataPackage experimentData = new DataPackage(
                new mmc.cdl.Integer( identifiers.getValue() ), table.getType(), table );
        // The table is wrapped with the identifiers' value and its own type, and the repository
        // answers with a recommended display identifier. The repository call comes first, so if it
        // throws, the cache entry below is not removed.
        mmc.cdl.Integer cdlRecommendedDisplayIdentifier = CentralController.getDataRepository(
                ).acquireExperimentData( cdlIdentifier, experimentData );
        
        //  The experiment has been updated, so it should be removed from the cache.
        m_krExperimentCacheMap.remove( new Integer( nIdentifier ) );
        
        return cdlRecommendedDisplayIdentifier.getValue();
    }

    /**
     * Method to cancel the current experiment, if applicable.
     */
    public void cancelExperiment() {
        //	Make sure that something is running.
        if ( isExperimentStillRunning() ) {
            // execute reads this flag on the client's thread. From its next progress callback on,
            // it answers 1405 instead of 1402.
            setCancelExperimentOnNextCallBack( true );

            //	Let the user know that the experiment is being cancelled.
            informUserOfExperimentStateChange( m_sMessageDuringExperimentCancellation );
        }
        else {
            //	Let the user know that the experiment is being cancelled.
            informUserOfExperimentStateChange( m_sMessageDuringExperimentCancellation );

            //  Delete the intermediate results that have been tracked by the Navigator.
            final Navigator navigator = CentralController.getNavigator();
            // This branch runs when the client has already returned, so cancelling means removing
            // the stored result. That result is the newest child of the family experiment recorded
            // at the start of the run.
            if ( navigator != null ) {
                //  Get the latest child of the current experiment, which should be the result
                //  of the experiment that was just cancelled.
                final int nExperimentIdentifier = navigator.findLatestChildExperimentIdentifier(
                        m_nCurrentExperimentIdentifier );
                // Only positive identifiers are deleted.
                if ( 0 < nExperimentIdentifier ) {
                    try {
                        // A failed deletion is not reported. The outcome is still set to cancelled
                        // below.
                        deleteExperiment( nExperimentIdentifier );
                    } catch( RepositoryException exception ) {}
                }
            }
            
            // Records m_knExperimentCancelled regardless of what the client returned.
            setExperimentOutcome( m_knExperimentCancelled );
        }
    }

    /**
     * This method simply removes a given experiment from the repository.  It is used
     * to delete the temporary intermediate experiment results stored during workflow
     * execution.
     *
     * @param nExperimentIdentifier
     *        The experiment to delete.
     * @throws mmc.repository.RepositoryException
     *         If the experiment is unable to be deleted for any reason.
     */
    public static void deleteExperiment( int nExperimentIdentifier )
            throws RepositoryException {
        // The cache entry is removed even when the repository reports failure, before the
        // exception is thrown. A later getExperiment therefore reloads either way.
        boolean boolDeletionSuccessful =
                CentralController.getDataRepository().deleteExperiment( new mmc.cdl.Integer( nExperimentIdentifier ) );
        
        //  The experiment has been deleted, so it should be removed from the cache in order
        //  to keep the data fresh.
        m_krExperimentCacheMap.remove( new Integer( nExperimentIdentifier ) );
        
        if ( !boolDeletionSuccessful )
            throw( new RepositoryException() );
    }

    /**
     * Displays the progress and cancel dialog to the user, if progress is being used.
     */
    private void displayProgressAndCancelDialog() {
        //  A dialog is being shown with the current progress of the experiment.
        if ( isUsingProgress() ) {
            //  Reset the state of the ExperimentManager.
            m_nCurrentProgressValue = 0;

            //  Reset the state of the client.
            setCancelExperimentOnNextCallBack( false );

            //  Initialize the progress meter.
            if ( m_progressDialog != null ) {
                // Progress and the cancel flag were reset just above, so a previous run's values
                // do not carry over. Runs without a progress dialog clear the cancel flag in
                // runExperimentCommon. A null type message leaves the action label as
                // resetComponents left it.
                m_progressDialog.resetComponents();
                if ( m_sExperimentTypeMessage != null )
                    m_progressDialog.setActionLabel( m_sExperimentTypeMessage );
                // The cancel button appears only when runExperimentWithProgressAndCancel set
                // m_bUsingCancel before arriving here.
                m_progressDialog.setShowCancelButton( isUsingCancel() );
                informUserOfExperimentStateChange( m_sMessageDuringExperimentInitialization );

                //	Display the dialog to the user.
                m_progressDialog.setVisible( true );

                //	Start monitoring the elapsed time for the experiment.
                m_progressDialog.startTimer();
            }
        }
    }

    /**
     * Calls the client to evaluate the setup experiment
     *
     * @return
     *    The outcome of the experiment.
     */
    private mmc.cdl.Integer evaluateFunction() {
        // There is no null check here. initializeExperiment runs first and already throws
        // IllegalStateException without a client, and runExperimentCommon catches it.
        return m_client.evaluateFunction();
    }

    /**
     * Accessor method for return the client's call back function object.
     *
     * @return
     *    The callback function object
     */
    public Client.Callback getCallBackFunctionObject() {
        return m_callback;
    }

    /**
     * Accessor method for the {@link #m_bCancelFlag}.
     *
     * @return true if the current experiment should be cancelled on the next callback;
     *         false otherwise
     */
    private boolean getCancelExperimentOnNextCallBack() {
        return m_bCancelFlag;
    }

    /**
     *
     * @param nExperimentIdentifier
     *        The experiment that should be returned.
     */
    public static Experiment getExperiment( int nExperimentIdentifier ) {
        // The cache is static and shared by all managers. An entry stays until a method that
        // changes that experiment in the repository removes it.
        Experiment experiment =
                (Experiment)m_krExperimentCacheMap.get( new Integer( nExperimentIdentifier ) );
        // On a miss, the experiment is built from the repository and stored, so repeated lookups
        // return the same object.
        if ( experiment == null ) {
            experiment = CentralController.getDataRepository().createExperiment(
                    new mmc.cdl.Integer( nExperimentIdentifier ) );
            m_krExperimentCacheMap.put( new Integer( nExperimentIdentifier ), experiment );
        }
        return experiment;
    }

    /**
     *
     * @param nExperimentIdentifier
     *        The experiment whose parent should be returned.
     * @return  The parent's identifier.
     */
    public static int getExperimentParentIdentifier( int nExperimentIdentifier ) {
        Experiment experiment = getExperiment( nExperimentIdentifier );
        return experiment.getParentIdentifier().getValue();
    }

    /**
     * @param nExperimentIdentifier
     *        The experiment identifier of interest.
     * @return  The {@link ExperimentType} of the experiment.
     */
    public static ExperimentType getExperimentType( int nExperimentIdentifier ) {
        //  Create the experiment object used to map the current identifier.
        Experiment experiment = getExperiment( nExperimentIdentifier );

        //	Return the translated identifier.
        return ExperimentType.enumOf( experiment.getTypeIdentifier().getValue() );
    }

    /**
     * Accessor method for {@link #m_nExperimentOutcome}.
     *
     * @return  The outcome of the current experiment.
     */
    private int getExperimentOutcome() {
        return m_nExperimentOutcome;
    }
    
    /**
     *
     * @return  The sample mapper of this experiment manager.
     */
    public SampleMapper getSampleMapper() {
        return m_kSampleMapper;
    }

    /**
     * @param nExperimentIdentifier
     *        The experiment whose peers should be found.
     * @return  A {@link List} of {@link Integer} objects representing experiment
     *          identifiers related to the workflow within workflow order.  Note that if
     *          <code>nExperimentIdentifier</code> is not a member of a workflow, then the
     *          list will contain just that identifier.
     */
    public List getWorkflowExperimentIdentifiers( int nExperimentIdentifier ) {
        //  Collect the family identifier of the experiment, not necessarily the parent
        //  identifier of the experiment.
        Experiment experiment = getExperiment( nExperimentIdentifier );
        // The family identifier is the workflow's root and may differ from the direct parent.
        int nFamilyIdentifier = experiment.getFamilyIdentifier().getValue();
        
        //  Create the experiment identifier list.
        List krExperimentIdentifierList = new ArrayList();
        
        //  Continuously collect predecessors as the workflow is excavated until a family
        //  parent is reached.
        int nIdentifier = nExperimentIdentifier;
        // Walks parent links upward and stops only on reaching the family identifier, so every
        // parent chain must lead there. Example: 7 with parent 5 with parent 3, where 3 is the
        // family, collects [7, 5], appends 3, and after reversing returns [3, 5, 7]. An experiment
        // that is its own family yields a single element.
        while ( nIdentifier != nFamilyIdentifier ) {
            krExperimentIdentifierList.add( new Integer( nIdentifier ) );
            nIdentifier = getExperimentParentIdentifier( nIdentifier );
        }
        //  Add the family identifier.
        krExperimentIdentifierList.add( new Integer( nFamilyIdentifier ) );
        
        //  Because the elements were added backwards, reverse the order of the elements.
        Collections.reverse( krExperimentIdentifierList );
        
        return krExperimentIdentifierList;
    }

    /**
     * Hide the progress and cancel dialog and clean up at the end of the experiment.
     */
    private void hideProgressAndCancelDialog() {
        if ( isUsingProgress() ) {
            if ( m_progressDialog != null ) {
                m_progressDialog.stopTimer();
                // Cancelled runs count as non-error here and may also play the sound. Only
                // m_knExperimentError goes straight to hideAllDueToError. The elapsed time must
                // exceed the threshold strictly: with 30, a run of exactly 30 plays nothing.
                if ( getExperimentOutcome() != m_knExperimentError ) {
                    //  The experiment completed successfully.
                    
                    //	The experiment took a long time to execute, so the user needs to be
                    //  alerted.
                    if ( m_progressDialog.getElapsedTime() >
                            m_nNumberOfSecondsAfterWhichUserIsNotifiedOfCompletedExperiment )
                        informUserThatLongExperimentHasCompleted();

                    //  Keep showing the completion message while the confirmation dialog
                    //  is visible.
                    while ( m_progressDialog.isConfirmationDialogVisible() )
                        informUserOfExperimentStateChange( m_sMessageAfterCompletion );
                }
                else
                    m_progressDialog.hideAllDueToError();
                // The dialog is hidden in every case. It is disposed only while the main frame is
                // minimized. m_progressDialog keeps referring to it either way, and the next run
                // shows it again.
                m_progressDialog.setVisible( false );
                
                if ( CentralController.getMainFrame().getState() == Frame.ICONIFIED )
                    m_progressDialog.dispose();
            }
            // Messages set through the setters last for one run with a progress dialog and revert
            // to the defaults here. Runs without progress keep them.
            resetExperimentManagerStateStrings();
        }
        // Both flags are cleared on every call, so each runExperimentWith* entry point sets them
        // again before running.
        setUsingProgress( false );
        setUsingCancel( false );
    }

    /**
     * Method to inform the user of a change in state in the experiment.
     *
     * @param sText
     *        The text to display to the user.
     */
    private void informUserOfExperimentStateChange( String sText ) {
        //  Inform the user of the change in the state of the experiment.
        if ( m_progressDialog != null )
            m_progressDialog.setDetailLabel( sText );
    }

    /**
     * Method to inform the user that a long experiment has completed.
     */
    private void informUserThatLongExperimentHasCompleted() {
        // Null when loading failed in the constructor.
        if ( m_kShortAndPleasantSound != null )
            m_kShortAndPleasantSound.play();
    }

    /**
     * Method that initializes an experiment
     *
     * @param nExperimentIdentifier
     *        The identifier to the experiment being initialized.
     * @param dataParameters
     *        The DataPackage array containing all of the properties for the
     *        experiment.
     */
    private void initializeExperiment( int nExperimentIdentifier, DataPackage[] dataParameters,
            ServerIdentifier brokerServerIdentifier, ExperimentType recommendedExperimentType ) {
        //  Initialize the query.
        mmc.cdl.String cdlQueryString = new mmc.cdl.String( m_ksQueryPrefix +
                nExperimentIdentifier );
        // The query text is the fixed prefix plus the identifier; for example, 42 gives "1 CDLQL
        // COMPLETE 42".
        setQuery( new Query( cdlQueryString ) );
        
        //  Initialize the experiment's parameters.
        CentralController.logMessage( "Passing parameters to the broker." );
        // A null array throws here and ends in the error dialog of runExperimentCommon. An empty
        // array sends a count of 0 and no parameters. The count is sent before the parameters,
        // which follow in array order from index 0.
        int nNumberOfParameters = dataParameters.length;
        setNumberOfParameters( nNumberOfParameters );
        for ( int nParameterNumber = 0; nParameterNumber < nNumberOfParameters;
                ++nParameterNumber )
            acquireParameterByIndex( nParameterNumber,
                    dataParameters[nParameterNumber] );
        CentralController.logMessage( "Done passing parameters to the broker." );
        
        //  Initialize the number of inputs, hard-coded to zero.
        setNumberOfInputs( 0 );

        //	Create the experiment function object.
        Function function = new Function( brokerServerIdentifier, m_kClientVersion,
                recommendedExperimentType );
        // Set last, after query, parameters and inputs. setFunction also sends an environment
        // carrying a new random seed.
        CentralController.logMessage( "Setting the function." );
        setFunction( function );
    }
    
    /**
     *
     * @param nExperiment1Identifier
     * @param nExperiment2Identifier
     * @return true if <code>nExperiment1Identifier</code> and
     *         <code>nExperiment2Identifier</code> represent experiments within the same
     *         workflow; false if not.
     */
    public boolean isInSameWorkflow( int nExperiment1Identifier, int nExperiment2Identifier ) {
        //  We consider an experiment to be in its own workflow.
        if ( nExperiment1Identifier == nExperiment2Identifier )
            return( true );
        
        //  Put the experiments into an order that will allow us to rely upon known parental
        //  relationships.
        int nLowerExperimentIdentifier;
        int nHigherExperimentIdentifier;
        if ( nExperiment1Identifier < nExperiment2Identifier ) {
            nLowerExperimentIdentifier = nExperiment1Identifier;
            nHigherExperimentIdentifier = nExperiment2Identifier;
        }
        else {
            nLowerExperimentIdentifier = nExperiment2Identifier;
            nHigherExperimentIdentifier = nExperiment1Identifier;
        }
        // Only the higher identifier's chain is walked. The result is true only when the lower
        // identifier lies on that path up to the family root. Example: with chain [3, 5, 7], the
        // pair (3, 7) is true, while 4 on another branch under 3 is not found.
        List krExperimentIdentifiers = getWorkflowExperimentIdentifiers(
                nHigherExperimentIdentifier );
        
        //  If the lower identifier is included in the experiment identifiers, then the
        //  experiments must be in the same workflow.
        return( krExperimentIdentifiers.contains( new Integer( nLowerExperimentIdentifier ) ) );
    }

    /**
     * Accessor method for {@link #m_bExperimentStillRunning}.
     *
     * @return true if the experiment is still running; false if not.
     */
    private boolean isExperimentStillRunning() {
        return m_bExperimentStillRunning;
    }

    /**
     * Accessor method for {@link #m_bUsingCancel}.
     *
     * @return  true if the progress dialog will offer a cancel button to the user;
     *          false if not
     */
    private boolean isUsingCancel() {
        return m_bUsingCancel;
    }

    /**
     * Accessor method for {@link #m_bUsingProgress}.
     *
     * @return  true if the progress and cancel dialog will be presented to the user;
     *          false if not
     */
    private boolean isUsingProgress() {
        return m_bUsingProgress;
    }

    /**
     *
     * @param experimentTypeReference
     * @param sCreator
     * @param sDescription
     * @param nParentIdentifier
     */
    public static int makeExperiment( ExperimentType experimentTypeReference, String sCreator,
            String sDescription, int nParentIdentifier ) {
        //  Create the experiment in the repository.
        return CentralController.getDataRepository().addExperiment(
                new mmc.cdl.Integer( experimentTypeReference.getValue() ),
                new mmc.cdl.String( sCreator ), new mmc.cdl.String( sDescription ),
                new mmc.cdl.Integer( nParentIdentifier ) ).getValue();
    }
    
    /**
     *
     * @param nExperimentIdentifier
     */
    public void registerExperiment( int nExperimentIdentifier ) {
        // Registration only adds the experiment to the sample mapper's hierarchy.
        updateSampleMaps( nExperimentIdentifier );
    }

    /**
     * Reset the experiment manager's state strings with the default values in the {@link
     * UserVisibleStrings}.
     */
    private void resetExperimentManagerStateStrings() {
        // m_sMessageAfterCompletion is not reset here. No method assigns it, so it always holds
        // its default.
        m_sExperimentTypeMessage = null;
        m_sMessageDuringExperimentInitialization = UserVisibleStrings.mmc_ui_util_ExperimentManager.ksDefaultMessageDuringExperimentInitialization;
        m_sMessageDuringExperimentExecution = UserVisibleStrings.mmc_ui_util_ExperimentManager.ksDefaultMessageDuringExperimentExecution;
        m_sMessageDuringExperimentResultStoring = UserVisibleStrings.mmc_ui_util_ExperimentManager.ksDefaultMessageDuringExperimentResultStoring;
        m_sMessageDuringExperimentCancellation = UserVisibleStrings.mmc_ui_util_ExperimentManager.ksDefaultMessageDuringExperimentCancellation;
    }

    /**
     * @param nExperimentIdentifier
     * @param dataParameters
     * @param brokerServerIdentifier
     * @param recommendedExperimentType
     * @return  The outcome of the experiment.
     */
    public int runExperiment( int nExperimentIdentifier, DataPackage[] dataParameters,
            ServerIdentifier brokerServerIdentifier, ExperimentType recommendedExperimentType ) {
        // Uses whatever progress flags are current. A normal run clears them in
        // hideProgressAndCancelDialog, so usually no dialog appears here.
        return runExperimentCommon( nExperimentIdentifier, dataParameters,
                brokerServerIdentifier, recommendedExperimentType );
    }

    /**
     * @param nExperimentIdentifier
     * @param dataParameters
     * @param brokerServerIdentifier
     * @param recommendedExperimentType
     * @return  The outcome of the experiment.
     */
    public int runExperimentWithProgress( int nExperimentIdentifier,
            DataPackage[] dataParameters, ServerIdentifier brokerServerIdentifier,
            ExperimentType recommendedExperimentType ) {
        setUsingProgress( true );
        return runExperimentCommon( nExperimentIdentifier, dataParameters,
                brokerServerIdentifier, recommendedExperimentType );
    }

    /**
     * @param nExperimentIdentifier
     * @param dataParameters
     * @param brokerServerIdentifier
     * @param recommendedExperimentType
     * @return  A number representing the outcome of the experiment.
     */
    public int runExperimentWithProgressAndCancel( int nExperimentIdentifier,
            DataPackage[] dataParameters, ServerIdentifier brokerServerIdentifier,
            ExperimentType recommendedExperimentType ) {
        setUsingProgress( true );
        setUsingCancel( true );
        return runExperimentCommon( nExperimentIdentifier, dataParameters,
                brokerServerIdentifier, recommendedExperimentType );
    }

    /**
     * The method that handles the runExperiment* methods.
     *
     * @param nExperimentIdentifier
     * @param dataParameters
     * @param brokerServerIdentifier
     * @param recommendedExperimentType
     * @return  A number representing the outcome of the experiment.
     */
    private int runExperimentCommon( int nExperimentIdentifier, DataPackage[] dataParameters,
            ServerIdentifier brokerServerIdentifier, ExperimentType recommendedExperimentType ) {
        // Starts as m_knExperimentError, so any exception below returns that value.
        int nExperimentOutcome = m_knExperimentError;
        
        try {
            setCancelExperimentOnNextCallBack( false );

            //  Display a progress dialog if necessary.
            displayProgressAndCancelDialog();
            setExperimentRunning();
            
            //  Retrieve the family identifier for the experiment; this is the identifier of
            //  the experiment that should be associated with the result from the current
            //  computation.
            m_nCurrentExperimentIdentifier = RepositoryUtilities.getExperimentIdentifier(
                    nExperimentIdentifier );
            CentralController.logMessage(
                    "Parent experiment identifier: " + m_nCurrentExperimentIdentifier );
            
            //  Initialize the experiment.
            initializeExperiment( nExperimentIdentifier, dataParameters, brokerServerIdentifier,
                    recommendedExperimentType );
            CentralController.logMessage( "Evaluating the function." );
            
            //  Finally, run the experiment which will provide its outcome.
            // The client's value is stored unchanged, and hideProgressAndCancelDialog compares it
            // against m_knExperimentError. The running flag covers initialization and this call,
            // and cancelExperiment relies on it to choose between flagging and deleting.
            setExperimentOutcome( evaluateFunction().getValue() );
            setExperimentCompleted();
            CentralController.logMessage( "Done evaluating the function." );
            
            //  The family parent experiment cached data could be invalid now due to adding a
            //  child experiment or updating an existing one, so invalidate the cache.
            m_krExperimentCacheMap.remove( new Integer( m_nCurrentExperimentIdentifier ) );
            
            //  Make sure that the progress dialog is closed.
            hideProgressAndCancelDialog();
            
            //  Retrieve the outcome of the experiment.
            nExperimentOutcome = getExperimentOutcome();
            
            //  Clear the status bar to remove the progress string.
            CentralController.setStatusMessage( "" );
        }
        catch ( Exception exception ) {
            // This branch does not call hideProgressAndCancelDialog, so the progress and cancel
            // flags and the state strings are left as they were.
            if ( isUsingProgress() )
                m_progressDialog.hideAllDueToError();
            
            String sMessage;
            // A null or empty message falls back to the generic text, so the dialog never shows a
            // blank label.
            if ( exception.getMessage() == null || exception.getMessage().equals( "" ) )
                sMessage = ksGenericExperimentErrorMessage;
            else
                sMessage = exception.getMessage();
            MMCJTextAreaAsJLabel label = new MMCJTextAreaAsJLabel( sMessage );
            label.setSizeOfLabel();
            Dialog.showErrorDialog( CentralController.getNavigator().getTreeView(),
                    UserVisibleStrings.g_ksApplicationName, label, null );
            
            CentralController.setStatusMessage( "" );
        }
        
        return( nExperimentOutcome );
    }

    /**
     * Accessor method for {@link #m_bCancelFlag}.
     *
     * @param bCancelFlag
     *        true if the experiment should be cancelled during the next callback; false
     *        otherwise.
     */
    private void setCancelExperimentOnNextCallBack( boolean bCancelFlag ) {
        this.m_bCancelFlag = bCancelFlag;
    }

    /**
     * Sets the client that this {@link ExperimentManager} will use.
     *
     * @param client
     *        The client that should be used to evaluate experiments.
     */
    public void setClient( ClientInterface client ) {
        // Null is rejected, so once set m_client never goes back to null.
        if ( client != null )
            this.m_client = client;
        else
            throw( new IllegalArgumentException( "Client can not be null." ) );
    }

    /**
     * Sets the message that will be displayed to the user while the active experiment is
     * being cancelled.
     *
     * @param sMessage
     *        The message to be displayed to the user.
     */
    public void setExperimentCancellationMessage( String sMessage ) {
        m_sMessageDuringExperimentCancellation = sMessage;
    }

    /**
     * Method that informs the experiment manager that an experiment is no longer running.
     */
    private void setExperimentCompleted() {
        m_bExperimentStillRunning = false;
    }

    /**
     * Sets the message that will be displayed to the user while the active experiment is
     * running.
     *
     * @param sMessage
     *        The message to be displayed to the user.
     */
    public void setExperimentExecutionMessage( String sMessage ) {
        m_sMessageDuringExperimentExecution = sMessage;
    }

    /**
     * Sets the message that will be displayed to the user while the active experiment is
     * being initialized.
     *
     * @param sMessage
     *        The message to be displayed to the user.
     */
    public void setExperimentInitializationMessage( String sMessage ) {
        m_sMessageDuringExperimentInitialization = sMessage;
    }

    /**
     * Set the name of the given experiment
     * @param nExperimentIdentifier
     *        The identifier for the experiment
     * @param sName
     *        The new name of the experiment
     */
    public static void setExperimentName( int nExperimentIdentifier, String sName )
            throws RepositoryException {
        //  Make sure that the name passed in is not null.
        if ( sName == null ) {
            //  Fall back to a default name.
            sName = "Unknown";
            CentralController.logMessage(
                    "Experiment name is null in ExperimentManager.setExperimentName()" );
        }

        //  Invoke the repository to change the name of the given experiment.
        boolean boolNameChangeSuccessful =
                CentralController.getDataRepository().setExperimentName(
                        new mmc.cdl.Integer( nExperimentIdentifier ),
                        new mmc.cdl.String( sName ) );
        
        //  The experiment has been renamed, so it should be removed from the cache in
        //  order to keep the data fresh.
        m_krExperimentCacheMap.remove( new Integer( nExperimentIdentifier ) );
        
        //	If the name was not successfully changed, then throw an exception.
        if ( !boolNameChangeSuccessful )
            throw( new RepositoryException() );
    }

    /**
     * Sets the outcome of the most recent experiment.
     *
     * @param nOutcome
     *        An integer representing the state of the most recent experiment.
     */
    private void setExperimentOutcome( int nOutcome ) {
        m_nExperimentOutcome = nOutcome;
    }

    /**
     * Sets the message that will be displayed to the user while the results of the active
     * experiment are being stored.
     *
     * @param sMessage
     *        The message to be displayed to the user.
     */
    public void setExperimentResultStoringMessage( String sMessage ) {
        m_sMessageDuringExperimentResultStoring = sMessage;
    }

    /**
     * Accessor method for {@link #m_bExperimentStillRunning}.
     */
    private void setExperimentRunning() {
        m_bExperimentStillRunning = true;
    }

    /**
     * Sets the type name that identifies this experiment to the user.
     *
     * @param sMessage
     *        The message to be displayed to the user identifying the type of experiment.
     */
    public void setExperimentTypeMessage( String sMessage ) {
        // A null message is ignored. The type message is cleared only by
        // resetExperimentManagerStateStrings after a run with a progress dialog.
        if ( sMessage != null )
            m_sExperimentTypeMessage = sMessage;
    }
    
    /**
     * Sets the method that will actually be used to perform the experimental computations.
     *
     * @param function
     *        the function object representing the method that will be used in this
     *        experiment
     */
    public void setFunction( Function function ) {
        //  Generate a random seed so that the experiment is not deterministic.
        
        //  The environment is the same as that retrieved from the central controller,
        //  except for the random number seed.
        int nRandomSeed = m_kRandomNumberGenerator.nextInt();
        // Logged so a run can be matched to its seed. After setRandomSeed with a given value,
        // successive calls draw the same sequence of seeds.
        CentralController.logMessage( "Function Random Seed: " + nRandomSeed );
        
        Environment systemLevelEnvironment = CentralController.getSystemLevelEnvironment();
        // Copies every system-level setting except the seed, which is replaced.
        Environment functionCallEnvironment = new Environment(
                new mmc.cdl.Integer( nRandomSeed ),
                systemLevelEnvironment.getLoggingDetailLevel(),
                systemLevelEnvironment.getUser(),
                systemLevelEnvironment.getBrokerLogFileName(),
                systemLevelEnvironment.getRepositoryLogFileName(),
                systemLevelEnvironment.getRepositoryDataLocation(),
                systemLevelEnvironment.getDatabaseName(),
                systemLevelEnvironment.getDatabaseUserName(),
                systemLevelEnvironment.getDatabasePassword() );
        // Without a client this method does nothing, unlike the other setters, which throw.
        if ( m_client != null ) {
            //	First, set the environment, then set the function to be executed.
            m_client.setEnvironment( functionCallEnvironment );
            m_client.setFunction( function );
        }
    }

    /**
     * Sets the number of inputs for the experiment.
     *
     * @param nNumberOfInputs
     */
    public void setNumberOfInputs( int nNumberOfInputs ) {
        // The value is wrapped before the client check. Without a client the call throws
        // IllegalStateException.
        mmc.cdl.Integer cdlNumberOfInputs = new mmc.cdl.Integer( nNumberOfInputs );
        if ( m_client != null )
            m_client.setNumberOfInputs( cdlNumberOfInputs );
        else
            throw new IllegalStateException( "Client has not been set." );
    }

    /**
     * Sets the number of parameters for the experiment.
     *
     * @param nNumberOfParameters
     */
    public void setNumberOfParameters( int nNumberOfParameters ) {
        mmc.cdl.Integer cdlNumberOfParameters = new mmc.cdl.Integer( nNumberOfParameters );
        if ( m_client != null )
            m_client.setNumberOfParameters( cdlNumberOfParameters );
        else
            throw new IllegalStateException( "Client has not been set." );
    }

    /**
     * Passes the query to the client.
     *
     * @param query
     *        The query object to pass to the client.
     */
    public void setQuery( Query query ) {
        if ( m_client != null )
            m_client.setQuery( query );
        else
            throw new IllegalStateException( "Client has not been set." );
    }

    /**
    * Set the random seed for experiments.
    *
    * @param nSeed
    *        The random number seed.
    */
    public void setRandomSeed( int nSeed ) {
        if ( m_kRandomNumberGenerator != null )
            m_kRandomNumberGenerator.setSeed( nSeed );
    }

    /**
     * Method used to set the determination if the user may cancel the current experiment.
     * @param bUsingCancel
     *        true if it should be possible to cancel the experiment; false otherwise
     */
    private void setUsingCancel( boolean bUsingCancel ) {
        m_bUsingCancel = bUsingCancel;
    }

    /**
     * Method used to set the determination if we are using the progress dialog.
     *
     * @param bUsingProgress
     *        true if a modal progress dialog is used to inform the user about the state of
     *        an experiment; false if not
     */
    private void setUsingProgress( boolean bUsingProgress ) {
        m_bUsingProgress = bUsingProgress;
    }
    
    /**
     *
     * @param nExperimentIdentifier
     */
    private void updateSampleMaps( int nExperimentIdentifier ) {
        m_kSampleMapper.addExperimentToHierarchy( nExperimentIdentifier );
    }

    /**
     * This inner class acts as the interface between the client and the experiment.
     * The execute method is invoked by the client each time it has a progress update.
     * Note that this whole class implements Runnable.  This is done so that it can be
     * invoked using SwingUtilities.invokeLater, and is done to ensure that the clients
     * progress update calls don't tie up its thread too long.
     */
    private class ClientCallbackFunctionObject implements Client.Callback, Runnable {
        /**
         * The method invoked by the client during processing of a request. We send
         * feedback to the GUI on how the experiment is progressing. If the progress
         * equals the upper bound, then the results of the experiment are being stored.
         * Note that we actually update the progress dialog via
         * <code>SwingUtilities.invokeLater</code> because GUI updates should be done from
         * the event thread instead of from the thread used for initializing and monitoring
         * the experiment.
         */
        public int execute( int nProgress ) {
            // Runs on the client's thread. The value goes into a shared field, and the same
            // Runnable is queued every time. run() therefore shows whatever value is current when
            // it executes, so intermediate values can be skipped and several queued runs may show
            // the last one.
            m_nCurrentProgressValue = nProgress;
            SwingUtilities.invokeLater( this );
            // The flag is not cleared here. Once set, every further callback returns 1405 until
            // the next run resets it; otherwise the answer is 1402.
            if ( getCancelExperimentOnNextCallBack() )
                return( 1405 );
            else
                return( 1402 );
        }

        /**
         * The actual run method used to update the progress dialog. See {@link
         * ClientCallbackFunctionObject#execute}
         * for a full description of why this method is used via
         * <code>SwingUtilities.invokeLater</code>
         * .
         */
        public void run() {
            // Runs on the event dispatch thread. Only exactly 0 and exactly 100 change the detail
            // text; values in between move the bar only.
            if ( m_progressDialog != null ) {
                //  Update the label for the progress bar if the first or last part of the
                //  experiment is being executed.
                if ( m_nCurrentProgressValue == m_knProgressLowerBound )
                    informUserOfExperimentStateChange( m_sMessageDuringExperimentExecution );
                else if ( m_nCurrentProgressValue == m_knProgressUpperBound )
                    informUserOfExperimentStateChange( m_sMessageDuringExperimentResultStoring );

                //  Update the progress bar in the dialog.
                m_progressDialog.setProgressMeterValue( m_nCurrentProgressValue );
            }
        }
    }
}
