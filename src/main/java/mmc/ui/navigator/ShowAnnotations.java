/*
 * Opens the annotation viewer for the table behind the selected navigator node, or brings that
 * viewer forward if it is already open. The lookup and viewer construction run on the central
 * worker thread, and the internal frame is created on the Swing event thread through invokeLater.
 * Frames are tracked per table by the navigator's SingleFrameHelper, so repeated requests for one
 * table reuse one window. The waiting and throbbing flags are set before the work is queued and
 * are cleared on every exit path, including each early return.
 */
package mmc.ui.navigator;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.annotations.TableAnnotationCollection;
import mmc.ui.annotations.TableAnnotationViewer;
import mmc.ui.event.WindowActivationEvent;
import mmc.ui.util.InternalFrameActivationSupport;
import mmc.ui.util.SingleFrameHelper;

/**
 * Displays the Annotations list.
 */
public class ShowAnnotations {

    public static void display( final Navigator kNavigator ) {

        // Both flags are raised on the calling thread before the task is queued, so the busy state
        // shows until the worker or event-thread step clears it.
        CentralController.setApplicationWaiting( true );
        CentralController.setThrobbing( true );
        
        CentralController.getWorkerThread().execute( new Runnable() {
            public void run() {
                
                SingleFrameHelper kSingleFrameHelper = kNavigator.getSingleFrameHelper();

                ServiceAgent kExperiment = kNavigator.getAgentOfSelectedNode();
                // Each early return resets both flags itself, because nothing else clears them on
                // that path.
                if( kExperiment == null ) {
                    CentralController.setStatusMessage( "Select an experiment first." );
                    CentralController.setThrobbing( false );
                    CentralController.setApplicationWaiting( false );
                    return;
                }

                int nTableIdentifier = kExperiment.getTableIdentifier();
                // The table identifier written as a decimal string is the key into the
                // single-frame helper. For example, table 42 uses key "42", and the same key is
                // later passed to watch so the next request finds this frame.
                String sKey = Integer.toString( nTableIdentifier );

                // Reuse the already open viewer for this table.
                JInternalFrame kExistingFrame = kSingleFrameHelper.getInternalFrame( sKey );
                if( kExistingFrame != null ) {
                    // A minimised frame is restored first. A PropertyVetoException from a listener
                    // is ignored, and the frame is still raised and selected.
                    if( kExistingFrame.isIcon() == true ) {
                        try { kExistingFrame.setIcon( false ); }
                        catch( PropertyVetoException e ) {}
                    }
                    kExistingFrame.toFront();
                    try { kExistingFrame.setSelected( true ); }
                    catch( PropertyVetoException e ) {}

                    CentralController.setThrobbing( false );
                    CentralController.setApplicationWaiting( false );

                    return;
                }

                // Annotations are looked up by table identifier, and a null collection ends the
                // request with a status message without opening a window.
                final TableAnnotationCollection kAnnotations = CentralController.getAnnotationManager().getTableAnnotations( nTableIdentifier );

                if( kAnnotations == null ) {
                    CentralController.setStatusMessage( "Experiment has no annotations." );
                    CentralController.setThrobbing( false );
                    CentralController.setApplicationWaiting( false );
                    return;
                }

                final TableAnnotationViewer kViewer = new TableAnnotationViewer();
                kViewer.setLinkageExperimentNode( kNavigator.getSelectedNode() );
                kViewer.setAnnotationCollection( kAnnotations );

                String sExperimentName = kExperiment.getName();
                // The collection's table name is set to the experiment name, which is the same
                // string used in the window title.
                kAnnotations.setTableName( sExperimentName );

                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        // The final string is passed to addWindow along with the viewer, and the
                        // returned frame is registered under sKey before the listener and
                        // activation setup.
                        JInternalFrame kViewerFrame = CentralController.addWindow( Icons.m_kAnnotationsEditorRollOverColorIcon, "Annotations for " +
                            sExperimentName,
                            kViewer, "mmc.genelinker.annotationviewer.size" );

                        kSingleFrameHelper.watch( sKey, kViewerFrame );
                        kViewer.setParentFrame( kViewerFrame );
                        InternalFrameActivationSupport kInternalFrameRegisterSupport = new InternalFrameActivationSupport( kViewer );
                        kViewerFrame.addInternalFrameListener( kInternalFrameRegisterSupport );

                        // Update UI when window already activated.
                        WindowActivationEvent kWindowEvent = new WindowActivationEvent( kInternalFrameRegisterSupport );
                        kViewer.windowActivated( kWindowEvent );

                        kViewer.requestFocus();
                        CentralController.setThrobbing( false );
                        CentralController.setApplicationWaiting( false );
                    }
                } );
            } // run()
        } ); // worker thread
    } // display()
} // class ShowAnnotations
