/*
 * Saves a profile match by adding the profile's service agent to the navigator tree under the
 * profile's experiment node, named with the plot frame's current title. It then marks the plot
 * saved, which stops the close and exit prompts.
 */
package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentTreeModel;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.profile_matching.Profile;

/**
* General class for save functionality for profile matching.
*/

public class ProfileMatchingSaveActionListener
implements ActionListener
{
	private final Profile m_kProfile;

	private final ColourMatrixPlot m_kPlot;

	public ProfileMatchingSaveActionListener(
	  ColourMatrixPlot plot,
	  Profile kProfile)
	{
		m_kPlot = plot;
		m_kProfile = kProfile;

	}

	public void actionPerformed(ActionEvent actionevent)
	{
		ServiceAgent kServiceAgent = m_kProfile.getServiceAgent();

		// A null agent or node is only logged; execution continues into the calls below.
		if (kServiceAgent == null)
		{
			CentralController.logMessage(
			  "ProfileMatchingSaveActionListener service agent is null");
		}

		ExperimentNode parentNode = m_kProfile.getExperimentNode();

		if (parentNode == null)
		{
			CentralController.logMessage("ProfileMatchingSaveActionListener node is null");
		}

		ExperimentTreeModel treeModel = CentralController.getNavigator().getTreeModel();
		// The frame title was set to the profile's gene name on completion, so the tree entry
		// carries that name unless the frame was retitled since.
		kServiceAgent.setName(m_kPlot.getInternalFrame().getTitle());
		treeModel.addExperiment(parentNode, kServiceAgent);

		( (ProfileMatchingColourMatrixPlot) m_kPlot).setProfileSaved(true);

	}
}
