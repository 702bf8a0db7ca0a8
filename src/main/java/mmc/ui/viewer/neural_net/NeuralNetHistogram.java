package mmc.ui.viewer.neural_net;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/** Draws a histogram of the learner outputs for one sample and classification,
 * cached in an offscreen image when double buffered.
 */
public class NeuralNetHistogram extends JComponent
{
	private static final int HORIZONTAL_INSET  = 10;
	private static final int VERTICAL_INSET    = 5;
	public static final Color m_kNormalClassification  = Color.lightGray;
	public static final Color m_kTrueClassification    = Color.red;
	public static final Color m_kGeneLinkerPick        = new Color(10, 70, 10);
	public static final int   m_knNormalClassValue     = 1;
	public static final int   m_knTrueClassValue       = 1 << 1;
	public static final int   m_knGeneLinkerPickValue  = 1 << 2;
    private Image             m_offscreenImage;
    private final NeuralNetTrainingResultsDataSource  m_kDataSource;
    private int 			  m_nHeight;
    private int               m_nWidth;
    private final int         m_knClassificationIndex;
    private final int         m_knSampleIndex;
    
	/**
	 * Width and height are the plot area; the preferred size adds each inset on both sides.
	 */
	public NeuralNetHistogram (final int kWidthPix, final int kHeightPix, 
	                           final NeuralNetTrainingResultsDataSource kDataSource,
	                            final int knClassificationIndex, final int knSampleIndex)
	{
	    m_kDataSource           = kDataSource;
		m_nHeight               = kHeightPix;
		m_nWidth                = kWidthPix;
	    m_knClassificationIndex = knClassificationIndex;
	    m_knSampleIndex         = knSampleIndex;
		setPreferredSize (new Dimension (m_nWidth+2*HORIZONTAL_INSET, m_nHeight+2*VERTICAL_INSET));	
	}

    /** draws the chart directly onto the given graphics, this method is called by component's paint */
	private void createHistogramImage (final int                     knNumberOfValuesStored, 
	                                   final int[]                   akValues, 
	                                   final Color                   kSampleColour,
	                                   final int                     knClassificationMask,
	                                   final Graphics2D              kG2)
	{
	    Color kBarColour;
	    
		// Same priority as the renderer: the pick bit wins over the true-class bit, which wins
		// over normal.
		if ((knClassificationMask & m_knGeneLinkerPickValue) == m_knGeneLinkerPickValue)
			kBarColour = m_kGeneLinkerPick;
		else if ((knClassificationMask & m_knTrueClassValue) == m_knTrueClassValue)
			kBarColour = m_kTrueClassification;
		else
			kBarColour = m_kNormalClassification;		
		
		kG2.setColor (Color.white);	// clear the area
		kG2.fill( new Rectangle2D.Float( 0f, 0f, // cover entire area
						m_nWidth+1, m_nHeight+2*VERTICAL_INSET));
		
		// Pixels per output unit, e.g. 40 pixels high with 8 learners gives 5 per unit.
		final float fDensity    = (float)m_nHeight / (float)knNumberOfValuesStored;
		final float XAxisY      = (float)(m_nHeight + VERTICAL_INSET);
		// 100 pixels over 4 outputs gives 25-pixel bars; no outputs gives only the frame.
		final float fBarWidth   = (float)m_nWidth / (float)(akValues.length);
		final int   knArraySize = akValues.length;
		float       fX          = 0f;
		
		for (int n=0; n != knArraySize; n++) // draw each of the bars
		{
			kG2.setColor (kBarColour);
			kG2.draw( new Line2D.Float(fX, XAxisY, fX, XAxisY-2f)); // draw a line from the axis up to the bar
			final float fHeight = akValues[n] * fDensity;
			kG2.fill( new Rectangle2D.Float(fX, m_nHeight - fHeight + VERTICAL_INSET, fBarWidth, fHeight));
			fX += fBarWidth;
		}
			
       // draw the rectangle around the graph
        kG2.draw( new Rectangle2D.Float( 0f, VERTICAL_INSET,
                               m_nWidth, m_nHeight));
	}

	public void paint (final Graphics g)
	{
		super.paint (g);

        // When double buffered, a paint that finds no image renders into a new offscreen image;
        // every paint then copies that image.
        if (isDoubleBuffered ())
        {
            // create image if necessary
            if (m_offscreenImage == null)
            {
                // Same size as the area cleared in createHistogramImage: width+1 by the height
                // plus both vertical insets.
                m_offscreenImage = createImage (m_nWidth + 1, m_nHeight + 2*VERTICAL_INSET);
                createHistogramImage (m_kDataSource.getNumberOfLearners(), 
                                      m_kDataSource.getLearnerOutputs(m_knClassificationIndex, m_knSampleIndex), 
                                      m_kDataSource.getColour(m_knSampleIndex), 
                                      m_kDataSource.getClassificationMask(m_knClassificationIndex, m_knSampleIndex), 
                                      (Graphics2D)m_offscreenImage.getGraphics());
            }
            // Shifted right by HORIZONTAL_INSET; the vertical inset is already inside the
            // image.
            g.drawImage( m_offscreenImage, HORIZONTAL_INSET, 0, this );
        }
        else
            // draw directly
            createHistogramImage (m_kDataSource.getNumberOfLearners(), 
                                  m_kDataSource.getLearnerOutputs(m_knClassificationIndex, m_knSampleIndex), 
                                  m_kDataSource.getColour(m_knSampleIndex), 
                                  m_kDataSource.getClassificationMask(m_knClassificationIndex, m_knSampleIndex), 
                                  (Graphics2D)g);
	}	

	/**
	 * Sets a new plot size and drops the cached image so the next paint rebuilds it at that size.
	 */
	public void update (final int kW, final int kH)
	{
		m_nWidth  = kW;
		m_nHeight = kH;
		m_offscreenImage = null;
		setPreferredSize (new Dimension (m_nWidth+2*HORIZONTAL_INSET, m_nHeight+2*VERTICAL_INSET));	
		repaint();
	}

	/** The histogram's data might have changed since last view, so recompute the histogram */
	public void update()
	{
		m_offscreenImage = null;
		repaint();
	}
}
