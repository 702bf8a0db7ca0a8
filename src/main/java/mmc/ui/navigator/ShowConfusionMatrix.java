/*
 * Shows a confusion matrix that compares an observed category collection with a predicted one. The
 * public entry point switches on the busy indicators on a worker thread and runs the viewer
 * construction there. That work looks up the category type from the observed collection and builds
 * the matrix viewer. It then posts the frame placement to the Swing event thread, where the busy
 * indicators are cleared.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.Confusion_Matrix;
import mmc.util.GeneralUtilities;

public class ShowConfusionMatrix {
	/* Member Methods */
	/*============================================================================*/
    public static void display (final CDLCategoryObservationCollection kObserved, final CDLCategoryObservationCollection kPredicted, final int knExperimentFamilyIdentifier, final int knExperimentIdentifier)
    {
    	// The observation type lookup and viewer construction happen on the worker thread through
    	// displayImpl, so the caller's thread is not blocked.
    	CentralController.getWorkerThread().execute (new Runnable() {
			public void run()
			{
				CentralController.setThrobbing (true);
				CentralController.setApplicationWaiting (true);
				// displayImpl runs synchronously on the worker thread, and it is responsible for
				// clearing the busy indicators once the frame is placed.
				displayImpl (kObserved, kPredicted, knExperimentFamilyIdentifier, knExperimentIdentifier);
			}
		});
    }
	/*============================================================================*/
    private static void displayImpl (final CDLCategoryObservationCollection kObserved, final CDLCategoryObservationCollection kPredicted, int nExperimentFamilyIdentifier, int nExperimentIdentifier)
    {
    	String ksTitle = "Confusion Matrix";
    	String ksSafeTableName = GeneralUtilities.createLegalFileName (ksTitle);
    	Confusion_Matrix kViewer;
    	int nCDLCategoryObservationTypeIdentifier;
    	CDLCategoryObservationType kObservationType;
    	
    	// Look up the CDLCategoryObservationType of the observed collection
    	nCDLCategoryObservationTypeIdentifier = kObserved.getPhenomenonTypeIdentifier();
    	// Only the observed collection's type identifier is used, and that single type describes
    	// the categories of both the observed and predicted collections.
    	kObservationType = CDLObservationUtilities.retrieveCDLCategoryObservationType (nCDLCategoryObservationTypeIdentifier);
    	
    	// The viewer is built off the event thread; its frame is created later in the invokeLater
    	// runnable.
    	kViewer = new Confusion_Matrix (kObservationType, kObserved, kPredicted, nExperimentFamilyIdentifier, nExperimentIdentifier);
    	
    	// <5> Put it in an internal frame and place that frame.
		{
			// Frame creation is posted to the event thread because it touches Swing components.
			SwingUtilities.invokeLater (new Runnable() 
				{
					public void run()
					{

						CentralController.logMessage ("Putting the viewer on the desktop.");
						JInternalFrame kFrame = CentralController.addWindow (Icons.m_kConfusionMatrixViewerRollOverColorIcon, ksTitle, kViewer);
						kFrame.addInternalFrameListener (kViewer);
						// Calling the activation handler directly with a null event lets the
						// viewer run its activation logic once as soon as it is shown.
						kViewer.internalFrameActivated (null);
						CentralController.logMessage ("The viewer is on the desktop.");
						CentralController.setThrobbing (false);
						CentralController.setApplicationWaiting (false);
					}
				}
			);
		}
    }
}
