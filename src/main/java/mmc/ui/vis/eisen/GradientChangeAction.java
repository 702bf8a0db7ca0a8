package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import mmc.ui.Icons;

/**
 * This class is responsible for handling user-driven events for changing the
 * gradient legend of the Colour Matrix. The event is passed on to the plot's
 * gradient legend. Interface extended from AbstractAction.
 * 
 */
final class GradientChangeAction
	extends AbstractAction
{
	private final ColourMatrixPlot m_kPlot;

/**
 * Constructor, sets the text shown in the popup menu that the user clicks on.
 * 
 * @param kPlot The Colour matrix the user is clicking on, i.e. take note of
 * where the user clicked.
 * 
 */
	public GradientChangeAction(ColourMatrixPlot kPlot)
	{
		super("Gradient Legend...", Icons.m_kBlankIcon);
	 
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
		// The event is passed on unchanged, so the legend decides what to show.
		m_kPlot.getGradientLegend().actionPerformed(kEvent);
	}
}
