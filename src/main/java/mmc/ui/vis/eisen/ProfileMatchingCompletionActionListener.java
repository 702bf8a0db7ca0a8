/*
 * When profile matching completes, this listener replaces the plot it holds with a new
 * ProfileMatchingColourMatrixPlot built on a profile matched data source. The new plot reuses the
 * old plot's frame, gradient, table id, linkage node and plot source. It receives fresh save and
 * delete handlers bound to the completed profile. Afterwards the field refers to the new plot, so
 * a later completion replaces that plot in turn.
 */
package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.parameters.profile_matching.Profile;
import mmc.ui.vis.eisen.datasource.EisenDataSourceColumnProfileMatchedImpl;

//==============================================================

/**
* Replaces the plot with a profile matched plot once profile matching completes.
*/


public class ProfileMatchingCompletionActionListener
implements ActionListener, UserVisibleStrings.ProfileMatch, UserVisibleStrings.ExperimentNames
{
	/**
	 * Starts as the plot given to the constructor and is reassigned on each completion.
	 */
	private ColourMatrixPlot m_plot;

	public ProfileMatchingCompletionActionListener(ColourMatrixPlot plot)
	{
		m_plot = plot;

	}

	/**
	 *  Builds the profile matched plot for the completed profile.
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		// The event source must be the completed Profile; any other source fails the cast with a
		// ClassCastException.
		Profile kProfile = (Profile)actionevent.getSource();
		kProfile.getMapping();

		// Name the profile as custom when the user changed its values.
		if (kProfile.getValuesWereChangedByUser())
		{
			StringBuffer nameBuffer = new StringBuffer();

			// With exactly one selected column the name is title {custom}; with zero or several it
			// is title {average-short-form custom}.
			if (m_plot.getSelectedColumnCount() == 1)
			{
				nameBuffer.append(m_ksProfileExperimentNameTitle);
				nameBuffer.append(" {");
				nameBuffer.append(m_ksCustom);
				nameBuffer.append("}");
				kProfile.setGeneName(nameBuffer.toString());
			}
			else
			{
				nameBuffer.append(m_ksProfileExperimentNameTitle);
				nameBuffer.append(" {");
				nameBuffer.append(m_ksAverageShortForm);
				nameBuffer.append(" ");
				nameBuffer.append(m_ksCustom);
				nameBuffer.append("}");
				kProfile.setGeneName(nameBuffer.toString());
			}
		}

		// Floating windows tied to the frame are closed, and the frame is retitled with the
		// profile's gene name, which is the custom name if one was just set.
		final JInternalFrame currentFrame = m_plot.getInternalFrame();
		CentralController.getWindowsManager().closeAssociatedFloatingWindows(currentFrame);
		currentFrame.setTitle(kProfile.getGeneName());

		// create a new profile matched colour matrix plot using the
		// profile matched data source
		EisenDataSourceColumnProfileMatchedImpl profileMatchingSource = new
		EisenDataSourceColumnProfileMatchedImpl(m_plot, kProfile);
		ColourMatrixPlot oldPlot = m_plot;
		m_plot = new ProfileMatchingColourMatrixPlot(profileMatchingSource,
		    oldPlot.getGradientModel(), oldPlot.getGradientLegend(), oldPlot.getTableIdentifier());

		// The old plot's linkage is removed before the new plot's is added. The shared plot source
		// is then told to point to the replacement plot.
		oldPlot.removeLinkageVisualization();
		m_plot.addLinkageVisualization();
		m_plot.setLinkageExperimentNode(oldPlot.getLinkageExperimentNode());
		m_plot.setPlotSource(oldPlot.getPlotSource());
		m_plot.getPlotSource().setReplacementPlot(m_plot);

		((ProfileMatchingColourMatrixPlot)m_plot).setProfileSaved(false);
		((ProfileMatchingColourMatrixPlot)m_plot).setSaveHandler(new
		            ProfileMatchingSaveActionListener(m_plot, kProfile));

		((ProfileMatchingColourMatrixPlot)m_plot).setDeleteHandler(new
		            ProfileMatchingDeleteActionListener(m_plot, kProfile));

		// Passing true forces a handler refresh even during a linkage event, which installs the
		// save action when the new plot is active.
		m_plot.updateActionHandlers(true);

	} // end action performed.
}
