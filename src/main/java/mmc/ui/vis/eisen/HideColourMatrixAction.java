package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import mmc.ui.Icons;
import mmc.ui.colouring.VariableChooserPanel;

/**
 * This class is responsible for handling user-driven events for showing or
 * hiding the colour matrix portion of the window space used for the Colour
 * Matrix and associated dendrogram. Interface extended from AbstractAction.
 * 
 */
final class HideColourMatrixAction
	extends AbstractAction
{
	private final EisenPlot m_kPlot;

/**
 * Constructor, sets the text shown in the popup menu that the user clicks on.
 * 
 * @param kPlot The Colour matrix the user is clicking on, i.e. take note of
 * where the user clicked.
 * 
 */
	public HideColourMatrixAction(EisenPlot kPlot)
	{
		super("Hide Color Matrix", Icons.m_kBlankIcon);
	 
		m_kPlot = kPlot;		
	}

/**
 * Method called when the mouse event registered and this action has this action
 * associated with it.
 * 
 * @param kEvent Data about the event triggering call to this method.
 * 
 */
	public void actionPerformed(ActionEvent kEvent)
	{
		// Toggles first, so the check below sees the new state.
		m_kPlot.toggleJustTree();

		//Determine if only the dendrogram or the whole graphic is to be displayed.
		if (m_kPlot.isJustTree())
		{
			// Only column-wise plots hide their chooser here, yet showing the matrix again makes
			// any plot's chooser visible when colouring is available.
			if (m_kPlot instanceof EisenColumnWisePlot)
			{
				//Hide the variable colour component, if only tree is shown.
				m_kPlot.getVariableChooserPanel().setVisible(false);
			}
			m_kPlot.getGradientLegend().setVisible(false);
		}
		else
		{
			m_kPlot.getGradientLegend().setVisible(true);

			//Set the visibility of the variable chooser panel.
			//Only if related data exists for this set.
			VariableChooserPanel kVariableChooserPanel = m_kPlot.getVariableChooserPanel();

			if (kVariableChooserPanel.isVariableClassColouringAvailable())
			{
				kVariableChooserPanel.setVisible(true);
			}
		}
	}
}
