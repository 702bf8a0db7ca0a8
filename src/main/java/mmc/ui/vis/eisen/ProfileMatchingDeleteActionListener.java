/*
 * Handles the "remove results" path for a profile match by marking the experiment behind the
 * profile's service agent for deletion at the next session, with throbber, waiting and status
 * feedback around it. actionPerformed runs this on the worker thread, and the plot also calls
 * deleteResultsFromRepository directly.
 */
package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mmc.services.profile_matching.ProfileMatchingServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.parameters.profile_matching.Profile;

//==============================================================

/**
* Removes profile matching results from the repository.
*/


public class ProfileMatchingDeleteActionListener
implements ActionListener, UserVisibleStrings.ProfileMatch
{
	private final Profile m_kProfile;

	/**
	 * Cast to ProfileMatchingColourMatrixPlot in both methods, so it must be of that type.
	 */
	private final ColourMatrixPlot m_kPlot;

	//-----------------------------------------------------------------------
	public ProfileMatchingDeleteActionListener(ColourMatrixPlot plot,
	        Profile kProfile)
	{
		m_kPlot = plot;
		m_kProfile = kProfile;
	}

	//-----------------------------------------------------------------------
	public void actionPerformed(ActionEvent actionevent)
	{
		Runnable kDeleterThread = new Runnable()
		{
			public void run()
			{
				// After the delete, the plot's saved flag is left false.
				deleteResultsFromRepository();
				( (ProfileMatchingColourMatrixPlot) m_kPlot).setProfileSaved(false);
			}
		};

		CentralController.getWorkerThread().execute(kDeleterThread);
	}

	//-----------------------------------------------------------------------
	public void deleteResultsFromRepository()
	{
		( (ProfileMatchingColourMatrixPlot) m_kPlot).setProfileSaved(false);

		// Busy indicators go on before the service call and are reset in reverse at the end.
		CentralController.setThrobbing(true);
		CentralController.setApplicationWaiting(true);
		CentralController.setStatusMessage(ksRemovingRepositoryData);


		//---------------------------------------------------------
		// The experiment is not deleted now; it is marked for
		// deletion at the next session.
		//---------------------------------------------------------

		ProfileMatchingServiceAgent kAgent = (ProfileMatchingServiceAgent)
		                                     m_kProfile.getServiceAgent();

		// The profile's service agent must be a ProfileMatchingServiceAgent. Its experiment id is
		// only queued for deletion at the next session; nothing is removed now.
		int nExperimentIdentifier = kAgent.getExperimentIdentifier();
		CentralController.deleteAtNextSession(nExperimentIdentifier);
		//---------------------------------------------------------

		CentralController.setStatusMessage(" ");
		CentralController.setThrobbing(false);
		CentralController.setApplicationWaiting(false);
	}

}
