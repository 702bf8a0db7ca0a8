package mmc.ui.gradient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.Icon;

/**
 * This is used to paint the axis on a colour gradient bar.
 * It shows the the range specified by min and max.
 *
 */
public class ScaleIcon implements Icon,
                              PropertyChangeListener
{
	/** This specifies the font used to draw the scales */
	private Font m_font;

	/** This specifies the start x (in pixels) of the minimum tick */
	private int m_nStartOfMinimumTick;

	/**
	 * Axis length in pixels. update() sets it to the number of colours, giving one pixel per
	 * gradient colour.
	 */
	private int m_nPixelsInAxis;
	private int m_nTickHeight;

	private double m_fMinimum;
	private double m_fMaximum;
    private int m_nFontHeight;
    private FontMetrics m_fontMetrics;
    
    private DecimalFormat m_format = new DecimalFormat("0.00");
    private GradientModel m_model;
    private Component m_component;
    private Color m_textColor;

    public ScaleIcon( Component component ) {
        m_component = component;
    }

    /**
     * Must run after setFont and before sizing or painting. setFont updates the metrics but not
     * the font or tick heights.
     */
    public void findFontMetrics() {
        // Calculate various measures of the font size
        m_fontMetrics = m_component.getFontMetrics( getFont() );
        // getHeight already includes ascent and descent, so this is roughly twice a line height.
        // Example: ascent 12, descent 3 and leading 1 give 16 + 3 + 12 = 31, so the tick height is
        // 7.
        m_nFontHeight = m_fontMetrics.getHeight() + m_fontMetrics.getMaxDescent() + m_fontMetrics.getMaxAscent();
        m_nTickHeight = m_nFontHeight / 4;
    }

    /**
     * Returns the pixel font used to draw this icon.
     * @return the pixel font
     */
    public Font getFont() 
    {
        return m_font;
    }

    /**
     * Returns the overall height of the scale icon, which is made up of the height 
     * of the tick numbers and the height of ticks themselves
     * @return int the icon height 
     */
    public int getIconHeight()
    {
        return m_nFontHeight + m_nTickHeight;
    }

    /**
     * Returns the overall width of the scale icon, which is made up of the tick axis 
     * and the width of the first and last ticks
     * @return int the scale icon width
     */
    public int getIconWidth()
    {
        // Example: an axis of 256, a minimum label of 30 px and a maximum label of 27 px give 256
        // + 15 + 14 + 20 = 305.
        int width = m_nPixelsInAxis + getStartOfMinimumTick();
        int iMaxTickPixels = stringLengthInPixels( m_fMaximum );
        if (iMaxTickPixels % 2 != 0)
            iMaxTickPixels++;
        width += iMaxTickPixels / 2;
        width += 20; // Arbitrary pixel padding at the end of the axis
        return width;
    }

    /**
     * Get the model which is linked to this icon.
     * @return The model
     */
    public final GradientModel getModel()
    {
        return m_model;
    }
    
    /**
     * This also caches the offset used by paintIcon, so it (or getIconWidth) must run after the
     * minimum changes and before painting. Odd widths round up: 31 px gives 16.
     */
    public int getStartOfMinimumTick() {
        int iMinTickPixels = stringLengthInPixels( m_fMinimum );
        if (iMinTickPixels % 2 != 0)
            iMinTickPixels++;
        m_nStartOfMinimumTick = iMinTickPixels / 2;
        return m_nStartOfMinimumTick;
    }
    
    /** 
     * A property of the linked model has changed so update the GUI 
     * @param event Event the property which has changed and the new value.
     */
    public void propertyChange( PropertyChangeEvent event )
    {
        update();
    }

    /** 
     * Set the model which is linked to this icon.
     * @param model The model to set
     */
    public final void setModel(final GradientModel model) 
    {
        // Detaches from the previous model so only the new one drives repaints.
        if (model == null)
            throw new IllegalArgumentException("GradientLegend.setModel() - Model parameter is null.");
        if (m_model != null)
        {
            m_model.removePropertyChangeListener(this);
        }
        m_model = model;
        m_model.addPropertyChangeListener(this);
        update();
    }

    public void setMinimum( double value ) {
        m_fMinimum = value;
    }

    public void setMaximum( double value ) {
        m_fMaximum = value;
    }

    public void setWidth( int width ) {
        m_nPixelsInAxis = width;
    }

    public void setColor( Color color ) {
        m_textColor = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color savedClr = g.getColor();
        g.setColor( m_textColor );

        String szTick = m_format.format( m_fMinimum );
        String szTickMain = szTick;
        
        int iFontHeight = m_fontMetrics.getHeight();
        // Label baselines sit one line height below the tick ends.
        int iTickOffsetY = iFontHeight + m_nTickHeight;

        // Draw the minimum tick label
        g.translate( x, y );
        g.drawString( szTickMain, 0, iTickOffsetY );
        // The minimum label starts at 0 and the axis is shifted by half the label's width, so the
        // label is centred on its tick.
        g.translate( m_nStartOfMinimumTick, 0 );
        // Draw the axis
        g.drawLine( 0, 0, m_nPixelsInAxis-1, 0);        
        // Draw minimum tick
        g.drawLine( 0, 0, 0, m_nTickHeight );   

        // Draw the average tick centred on the middle of the axis
        szTick = m_format.format( (m_fMaximum + m_fMinimum)/2 );
        szTickMain = szTick;
        int iAverageTickPixels = stringLengthInPixels( (m_fMaximum + m_fMinimum) / 2 );
        // Draw the tick values and the tick itself
        int midWidth = m_nPixelsInAxis/2;
        // Every translate is undone in reverse at the end, so the caller's Graphics is left at its
        // original origin.
        g.translate( midWidth, 0 );
        g.drawString( szTickMain, -iAverageTickPixels/2, iTickOffsetY );
        // Draw the average tick
        g.drawLine( 0, 0, 0, m_nTickHeight );

        // Draw maximum tick
        g.translate( midWidth, 0 );

        String szMaximumTick = m_format.format( m_fMaximum );
        iAverageTickPixels = stringLengthInPixels( m_fMaximum );
        g.drawString( szMaximumTick, -iAverageTickPixels/2, iTickOffsetY );
        g.drawLine( 0, 0, 0, m_nTickHeight );   // Draw maximum tick
        g.translate( -midWidth, 0 );
        g.translate( -midWidth, 0 );
        g.translate( -m_nStartOfMinimumTick, 0 );
        g.translate( -x, -y );
        g.setColor( savedClr );
    }

    /**
     * Set the font used to draw the tick values
     * @param font The pixel font used to draw this icon
     */
    public void setFont(Font font) 
    {
        m_font = font;
        m_fontMetrics = m_component.getFontMetrics( font );       
    }


    /**
     * Used to get the length of a string in pixels.
     * The precision of the value is controlled by m_format
     * @param fValue The value to convert to a string
     * @return int The length of the string in pixels
     */
    private final int stringLengthInPixels( double fValue )
    {        
        String szText = String.valueOf( m_format.format( fValue ) );        
        // This measures the value as m_format prints it: 1.5 is measured as "1.50".
        return m_fontMetrics.stringWidth( szText );
    }

    public void update() {
        // Recalculate the sizing parameters
        setWidth( m_model.getGradient().getNumberOfColours() );
        setMinimum( m_model.getUserSetMinimum() );
        setMaximum( m_model.getUserSetMaximum() );
        m_component.repaint();
    }
}
