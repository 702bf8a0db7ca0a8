/*
 * Builds a resize window for an EisenPlot with a dendrogram-size slider beside the colour-matrix
 * sliders; on change, the matrix is updated first, then the slider value becomes the plot's
 * dendrogram width.
 */
package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JSlider;

import mmc.ui.UserVisibleStrings;

/**
 * Class to manage the resizing for the Eisen plot (and related plots).
 */
public class EisenPlotResizeAction extends ColourMatrixResizeAction
{
    protected final JSlider m_kDendrogramSizeSlider = new JSlider();

	/**
	 * Constructor
	 */
	public EisenPlotResizeAction(String sCommandString, Icon kIcon, EisenPlot comp)
	{
		super(sCommandString, kIcon, comp);			
	}
	
	/**
	 * Actually perform the action.
	 */
	public synchronized void actionPerformed(ActionEvent e)
	{
	    String sDendrogramHeightSliderLabel;
		
		setUpColourMatrixPortion();
		
		// Column-wise plots get height labels, others width labels; dendrogram or comb wording
		// depends on merge distances existing.
		if (m_kComponent instanceof EisenColumnWisePlot)
		    if (((EisenPlot)m_kComponent).isDendrogram())
		        sDendrogramHeightSliderLabel = UserVisibleStrings.mmc_ui_vis_eisen_ColourMatrixResizeAction.m_ksDendrogramHeightSliderLabel;
		    else
		        sDendrogramHeightSliderLabel = UserVisibleStrings.mmc_ui_vis_eisen_ColourMatrixResizeAction.m_ksCombHeightSliderLabel;
		else
		    if (((EisenPlot)m_kComponent).isDendrogram())
		        sDendrogramHeightSliderLabel = UserVisibleStrings.mmc_ui_vis_eisen_ColourMatrixResizeAction.m_ksDendrogramWidthSliderLabel;
		    else
		        sDendrogramHeightSliderLabel = UserVisibleStrings.mmc_ui_vis_eisen_ColourMatrixResizeAction.m_ksCombWidthSliderLabel;
		        
		int nCurrentDendrogramSize = ((EisenPlot)m_kComponent).getDendrogramWidth();
		    
		// Allows up to three times the current width, e.g. 120 allows 360.
		m_kDendrogramSizeSlider.setMaximum(3 * nCurrentDendrogramSize);
		addSlider(m_kDendrogramSizeSlider, sDendrogramHeightSliderLabel, 68, nCurrentDendrogramSize);

		putUpFloatingWindow();
	}

	/**
	 * Inform the plot about something changing as a result of the sliders.
	 */
	protected void informPlotAboutChangeInSize()
	{
	    super.informPlotAboutChangeInSize();
	    
	    // The plot divides this by its level count: 120 over 10 levels gives spacing 12; with no
	    // levels spacing stays unchanged.
	    int nNewDendrogramWidth = m_kDendrogramSizeSlider.getValue();
	    
	    ((EisenPlot)m_kComponent).setDendrogramWidth(nNewDendrogramWidth);
	    
	    // Relayout makes getPreferredSize recompute the dendrogram width from the new spacing.
	    m_kComponent.revalidate();
	}
}
