/*
 * Opens a variable viewer for the experiment that owns the selected node's table. On the worker
 * thread it resolves family and experiment identifiers from the table identifier, collects the
 * experiment's sample names as plain strings, and builds a CategoricalViewer. For classification
 * experiments the viewer also receives the observation identifier used for classification. The
 * frame is added on the Swing event thread, which also clears the busy flags.
 */
package mmc.ui.navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.repository.DataRepositoryInterface;
import mmc.services.classification.ClassifyServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.CategoricalViewer;

public class ShowCategoricals {
    
    /**
     * Opens a viewer showing the variables of the selected experiment.
     * 
     * @param kNavigator the main navigation tree object
     */
    public static void display(final Navigator kNavigator) {
        
        CentralController.logMessage("Showing variable manager.");

        CentralController.getWorkerThread().execute(new Runnable() {
            public void run() {
                
                CentralController.setThrobbing(true);
                CentralController.setApplicationWaiting(true);
                
                ExperimentNode kNode = kNavigator.getSelectedNode();
                // A node must be selected and its user object must be a ServiceAgent, because any
                // other object makes this cast throw ClassCastException.
                ServiceAgent kService = (ServiceAgent) kNode.getUserObject();
                int nTableIdentifier = kService.getTableIdentifier();
                
                DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
                
                int nExperimentFamilyIdentifier =
                        RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTableIdentifier);

                int nExperimentIdentifier =
                        RepositoryUtilities.getExperimentIdentifier(nTableIdentifier);
                
                // The experiment identifier is computed again and wrapped in mmc.cdl.Integer,
                // which is the type the repository's sample-name query takes.
                mmc.cdl.Integer k_nExperimentIdentifier = new mmc.cdl.Integer(
                        RepositoryUtilities.getExperimentIdentifier(nTableIdentifier));
                
                // Get the sample names of the experiment.
                List kSamples = kDataRepository.createSampleNamesForExperiment(k_nExperimentIdentifier);
                // Each repository entry is cast to mmc.cdl.String and copied into a list of
                // java.lang.String in the same order. Any other element type throws
                // ClassCastException, and an empty result gives an empty list.
                List kSamplesList = new ArrayList();
                Iterator kIter = kSamples.iterator();
                
                while (kIter.hasNext()) {
                    kSamplesList.add(new String(((mmc.cdl.String) kIter.next()).getString()));
                }
                    
                final String ksExperimentName = ExperimentManager.getExperiment(nExperimentIdentifier).getName().getString();
                
                final CategoricalViewer kCategoricalViewer;
                
                // Only classification agents get the five-argument constructor, with an
                // observation identifier taken from the agent through a static helper on
                // ClassifyParameterModel. Every other agent type uses the four-argument form.
                if ( kService instanceof ClassifyServiceAgent ) {
                    
                    ClassifyParameterModel kClassifyParameterModel = 
                        (ClassifyParameterModel) RepositoryUtilities.getParameters( kDataRepository, kService );
                    
                    int nObservationIdentifier = ClassifyParameterModel.getObservationIdentifierForClassification( kService );
                    
                    kCategoricalViewer = new CategoricalViewer( 
                        nExperimentIdentifier, 
                        nExperimentFamilyIdentifier, 
                        kSamplesList, 
                        ksExperimentName, 
                        nObservationIdentifier );
                } 
                else {            
                    
                    kCategoricalViewer = new CategoricalViewer(
                            nExperimentIdentifier, nExperimentFamilyIdentifier, kSamplesList, ksExperimentName);
                }
                
                // Show the window on the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        CentralController.logMessage("Putting the viewer on the desktop.");
                        
                        JInternalFrame kViewerFrame = CentralController.addWindow( 
                            Icons.m_kVariableViewerColorIcon, 
                            "Variable Viewer: " + ksExperimentName, 
                            kCategoricalViewer );
                        kViewerFrame.addInternalFrameListener(kCategoricalViewer);
                        // Calling the activation handler with null makes the viewer update as if
                        // its frame had just been activated, so the handler has to tolerate a null
                        // event.
                        kCategoricalViewer.internalFrameActivated(null);
                         
                        CentralController.logMessage("The viewer is on the desktop.");
                        CentralController.setThrobbing(false);
                        CentralController.setApplicationWaiting(false);
                    }
                });
            }
        });
    }
}
