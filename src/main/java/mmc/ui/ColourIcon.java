package mmc.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
* Generate a colour icon.
*/

public class ColourIcon implements Icon {
    /**
     * Interior colour, may be modified.
     */
    protected Color m_fillColour;

    /**
     * Border colour, may be modified.
     */
    protected Color m_borderColour;

    /**
     * Icon, width in pixels.
     */
    protected final int m_knWidth;

    /**
     * Icon, height in pixels.
     */
    protected final int m_knHeight;

    /**
     * Create a colour icon using <code>Color</code> fillColour drawn with a
     * border <code>Color</code> borderColour.
     * @param fillColour <code>Color</code>
     * @param borderColour <code>Color</code>
     * @param width in pixels
     * @param height in pixels
     */
    public ColourIcon (final Color fillColour, final Color borderColour,
        final int width, final int height) {

        // The colours are mutable and read on every paint. A change through the setters shows only
        // after the owning component repaints, and it affects every component that shares this
        // instance.
        m_fillColour = fillColour;
        m_borderColour = borderColour;
        m_knWidth = width;
        m_knHeight = height;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth() {
        return m_knWidth;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight() {
        return m_knHeight;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */
    public void paintIcon (final Component c, final Graphics g,
        final int xOffset, final int yOffset) {

        // Draw the border
        g.setColor(m_borderColour);
        // Paints the whole area in the border colour first. The interior drawn next covers all but
        // a 1-pixel frame. For a 10x8 icon at (0,0), the interior is 8x6 at (1,1).
        g.fillRect(xOffset, yOffset, m_knWidth, m_knHeight);
        // Fill in the interior
        g.setColor(m_fillColour);
        // When the width or height is below 3, the interior size is 0 or less, fillRect draws
        // nothing, and the icon is entirely the border colour.
        g.fillRect(xOffset + 1, yOffset + 1, m_knWidth - 2, m_knHeight - 2);
    }

    /**
     * Change the border colour of the icon.
     * @param borderColour the new colour
     */
    public void setBorderColour (final Color borderColour) {

        m_borderColour = borderColour;
    }

    /**
     * Change the fill colour of the icon.
     * @param fillColour the new colour
     */
    public void setFillColour (final Color fillColour) {

        m_fillColour = fillColour;
    }
}
