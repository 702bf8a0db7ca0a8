package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JSlider;

import mmc.ui.UserVisibleStrings;

/**
 * Customization dialog for two-way Eisen style colour matrix class.
 */
public final class EisenTwoWayPlotResizeAction
	extends EisenPlotResizeAction
{
	private final JSlider m_kGeneDendrogramSizeSlider = new JSlider();

/**
 * Single default constructor
 * 
 * @param sMenuText Text to show in the popup menu.
 * @param kIcon Icon to appear next to the menu item.
 * @param rComponent Plot to be resized.
 * 
 */
	public EisenTwoWayPlotResizeAction(String sMenuText, Icon kIcon, EisenPlot rComponent)
	{
	  super(sMenuText, kIcon, rComponent);
	}

   /**
    * Called when the menu item is selected by the user.
    * 
	* Display dialog for selecting various customization options for the
	* Eisen-Style colour matrix with two dendrograms, or in Comb mode.
	* 
	* @param kEvent Contains event data relating to the user's interaction with the menu item. 
	*/
	public synchronized void actionPerformed(ActionEvent kEvent)
	{
		setUpColourMatrixPortion();

		String sTitleForDendrogramWidthSlider;

		// The row dendrogram has its own slider label when merge distances are available, and the
		// comb label otherwise.
		if (((EisenTwoWayPlot)m_kComponent).isRowDendrogram())
		{
		    sTitleForDendrogramWidthSlider = UserVisibleStrings.mmc_ui_vis_eisen_ColourMatrixResizeAction.m_ksDendrogramWidthSliderLabel;
		}
		else
		{
		    sTitleForDendrogramWidthSlider = UserVisibleStrings.mmc_ui_vis_eisen_ColourMatrixResizeAction.m_ksCombWidthSliderLabel;
		}

		// Sliders can grow a dendrogram to three times its current size. A current size of 0 gives
		// a maximum of 0.
		m_kDendrogramSizeSlider.setMaximum(3 * ((EisenPlot)m_kComponent).getDendrogramWidth());
		addSlider(m_kDendrogramSizeSlider, sTitleForDendrogramWidthSlider, 'S', ((EisenPlot)m_kComponent).getDendrogramWidth());

		String sTitleForDendrogramHeightSlider;

		// Dispatches to the plot's override, so this reflects the column dendrogram.
		if (((EisenPlot)m_kComponent).isDendrogram())
		{
		    sTitleForDendrogramHeightSlider = UserVisibleStrings.mmc_ui_vis_eisen_ColourMatrixResizeAction.m_ksDendrogramHeightSliderLabel;
		}
		else
		{
		    sTitleForDendrogramHeightSlider = UserVisibleStrings.mmc_ui_vis_eisen_ColourMatrixResizeAction.m_ksCombHeightSliderLabel;
		}

		m_kGeneDendrogramSizeSlider.setMaximum(3 * ((EisenTwoWayPlot)m_kComponent).getColumnDendrogramHeight());
		addSlider(m_kGeneDendrogramSizeSlider, sTitleForDendrogramHeightSlider, 'G', ((EisenTwoWayPlot)m_kComponent).getColumnDendrogramHeight());

		putUpFloatingWindow();
	}

/**
 * Super class method is called to look after the height, width and cell size 
 * settings of the colour matrix.  Here we look after the sliders controlling
 * height and widths of the two dendrograms.
 */
	protected void informPlotAboutChangeInSize()
	{
		super.informPlotAboutChangeInSize();
		((EisenTwoWayPlot)m_kComponent).setColumnDendrogramHeight(m_kGeneDendrogramSizeSlider.getValue());

		m_kComponent.revalidate();
	}
}
