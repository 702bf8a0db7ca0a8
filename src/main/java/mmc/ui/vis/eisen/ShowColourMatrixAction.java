/*
 * A menu action that switches an Eisen plot between showing only the tree and showing the colour
 * matrix, then hides or shows the gradient legend and variable chooser to match.
 */
package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import mmc.ui.Icons;
import mmc.ui.colouring.VariableChooserPanel;

/**
 * Action for the toggle between JustTree and JustColourMatrix.
 */
final class ShowColourMatrixAction extends AbstractAction
{
	//-----------------------------------------------------------------------
	private final EisenPlot m_kPlot;

	//-----------------------------------------------------------------------
	public ShowColourMatrixAction(EisenPlot kPlot)
	{
		super("Show Color Matrix",
					Icons.m_kBlankIcon);

		m_kPlot = kPlot;
	}

	//-----------------------------------------------------------------------
	public void actionPerformed(ActionEvent actionEvent)
	{
		// The toggle runs first, so isJustTree reports the new state.
		m_kPlot.toggleJustTree();

		//---------------------------------------------------------------------
		// If you are only showing the tree, we need to hide certain panels.
		//---------------------------------------------------------------------
		if (m_kPlot.isJustTree())
		{
			// The chooser is hidden only for column-wise plots, but it is shown again for any plot
			// whose chooser reports that variable class colouring is available.
			if (m_kPlot instanceof EisenColumnWisePlot)
			{
				m_kPlot.getVariableChooserPanel().setVisible(false);
			}

			m_kPlot.getGradientLegend().setVisible(false);
		}
		else
		{
			m_kPlot.getGradientLegend().setVisible(true);
			VariableChooserPanel kColorMatrixChooser =
																m_kPlot.getVariableChooserPanel();

			if (kColorMatrixChooser.isVariableClassColouringAvailable())
			{
				kColorMatrixChooser.setVisible(true);
			}
		}

		//---------------------------------------------------------------------
	}

	//-----------------------------------------------------------------------
} // end of controller class for menu item.
