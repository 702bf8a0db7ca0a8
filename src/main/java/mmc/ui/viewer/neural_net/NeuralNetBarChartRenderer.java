/*
 * Renders a table cell holding a NeuralNetHistogramData as a small bar histogram.
 * getTableCellRendererComponent stores the cell value and returns this one shared panel, and the
 * table then paints it. paint fills the background, clears the chart area and draws one bar per
 * learner output in a colour chosen from the classification mask. Every size query returns the
 * preferred size, which comes from the width, height and insets.
 */
package mmc.ui.viewer.neural_net;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import mmc.ui.viewer.NeuralNetTrainingViewer;

public class NeuralNetBarChartRenderer extends JPanel implements TableCellRenderer
{
    private int                    m_nHeight           = 20;
    private int                    m_nWidth            = 70;
    private int                    m_nVerticalInset    = 5;
    private int                    m_nHorizontalInset  = 5;
    private final NeuralNetTrainingViewer m_kViewer = null;
    private NeuralNetHistogramData m_displayData;
    
    public static final Color m_kNormalClassification  = Color.lightGray;
    public static final Color m_kTrueClassification    = Color.red;
    public static final Color m_kGeneLinkerPick        = new Color(10, 70, 10);
    /**
     * Bit flags combined in the classification mask, with values 1, 2 and 4.
     */
    public static final int   m_knNormalClassValue     = 1;
    public static final int   m_knTrueClassValue       = 1 << 1;
    public static final int   m_knGeneLinkerPickValue  = 1 << 2;
    
	public NeuralNetBarChartRenderer()
	{
		super();						
		this.setBackground (Color.white);
	}

	private void createHistogramImage (final Graphics2D kG2)
	{
	    final int[] akValues                    = m_displayData.getLearnerOutputs();
	    final int   knNumberOfValuesPossible    = m_displayData.getNumberOfLearners();
	    final int   knClassificationMask        = m_displayData.getClassificationMask();
	    Color       kBarColour;
	    
		// The pick bit wins over the true-class bit. A mask of 6 draws dark green, 2 or 3 draws
		// red, and 1 or 0 draws light gray.
		if ((knClassificationMask & m_knGeneLinkerPickValue) == m_knGeneLinkerPickValue)
			kBarColour = m_kGeneLinkerPick;
		else if ((knClassificationMask & m_knTrueClassValue) == m_knTrueClassValue)
			kBarColour = m_kTrueClassification;
		else
			kBarColour = m_kNormalClassification;
		
		kG2.setColor (Color.white);	// clear the area
		kG2.fill (new Rectangle2D.Float (0f, 0f, // clear entire area
				m_nWidth+1, m_nHeight+2*m_nVerticalInset));
		
		// Pixels per unit of output. With height 20 and 10 learners, each unit is 2 px, so an
		// output of 5 gives a 10 px bar.
		final float fDensity =   (float)m_nHeight / (float)knNumberOfValuesPossible;
		final float XAxisY   =   (float)(m_nHeight + m_nVerticalInset);
		// The chart width is shared evenly among the outputs. With 70 px and 7 outputs, each bar
		// is 10 px wide. An empty array draws no bars, only the frame.
		final float fBarWidth =  (float)m_nWidth / (float)(akValues.length);
		final int   knArraySize = akValues.length;
		float       fX = 0f;
		
		for (int n=0; n != knArraySize; n++) // draw each of the bars
		{
			kG2.setColor (kBarColour);
			kG2.draw (new Line2D.Float (fX, XAxisY, // draw a line from axis up to the bar
					fX, XAxisY-2f));

			final float fHeight = akValues[n] * fDensity;
			// The top edge is measured from the top, so every bar ends on the axis at m_nHeight +
			// m_nVerticalInset.
			kG2.fill (new Rectangle2D.Float (fX, m_nHeight - fHeight + m_nVerticalInset, 
					fBarWidth, fHeight));
			fX += fBarWidth;
		}
			
       // draw the rectangle around the graph
        kG2.draw (new Rectangle2D.Float (0f, m_nVerticalInset, // cover entire area
					m_nWidth, m_nHeight));
	}

	public Component getTableCellRendererComponent (final JTable             table,
	        										final Object             kValue,
	        										final boolean            bIsSelected,
	        										final boolean            bIsFocused,
	        										final int                knRow,
	        										final int                knColumn)
	{
	    // One panel serves every cell, so this field is overwritten for each cell just before that
	    // cell is painted. The value must be a NeuralNetHistogramData or the cast fails.
	    m_displayData = (NeuralNetHistogramData)kValue;
		return this;
	}	

	public void paint (final Graphics g)
	{
		// Painting the panel first fills the white background; the histogram is then drawn over
		// it.
		super.paint (g);
		final Graphics2D kG2 = (Graphics2D)g;

		createHistogramImage(kG2);
	}	

	public java.awt.Dimension getPreferredSize()
	{
		// With the defaults this is 70+2*5 by 20+2*5, which is 80 by 30.
		return new Dimension (m_nWidth + 2*m_nHorizontalInset, m_nHeight + 2*m_nVerticalInset);
	}

	public java.awt.Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	public java.awt.Dimension getSize()
	{
		return getPreferredSize();
	}

	public java.awt.Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Nothing is recomputed here; the new width takes effect at the next size query or paint.
	 */
	public void setWidth (final int kPix)
	{
		m_nWidth = kPix;
	}

	public void setHeight (final int kPix)
	{
		m_nHeight = kPix;
	}
}
