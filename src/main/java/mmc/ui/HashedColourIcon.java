/*
 * Paints the solid ColourIcon, then draws one diagonal from its top-left to its bottom-right
 * corner. A 5-pixel stroke in the overlay outline colour goes under a 2-pixel stroke in the
 * overlay colour, so the line looks edged. Drawing is clipped to the icon's box, and the caller's
 * clip is put back afterwards.
 */
package mmc.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * <code>HashedColourIcon</code> is a solid-colour icon but with an additional
 * hashed colour layered over the top.
 */

public class HashedColourIcon extends ColourIcon {
    
    // **************************************************************************
    // * INSTANCE VARIABLES

    /** Hash overlay colour */
    protected Color m_hashColour;

    /** Hash overlay outline colour */
    protected Color m_hashOutlineColour;

    // **************************************************************************
    // * CONSTRUCTORS

    /**
     * Constructor: Makes an instance and designates the four colours to use,
     * plus width and height.
     *
     * @param colour Colour to use for solid part of icon.
     * @param outlineColour Colour to use for icon's outline.
     * @param hashColour Colour to use for icon's overlay.
     * @param hashOutlineColour Colour to use for icon's overlay outline.
     * @param width Icon's width.
     * @param height Icon's height.
     */
    public HashedColourIcon (
        Color colour,
        Color outlineColour,
        Color hashColour,
        Color hashOutlineColour,
        int width,
        int height) {
        
        super ( colour, outlineColour, width, height );

        m_hashColour = hashColour;
        m_hashOutlineColour = hashOutlineColour;
    }

    // **************************************************************************
    // * PUBLIC METHODS

    /**
     * Paints the icon's content.
     * 
     * @param c Component to paint on.
     * @param graphics Graphics context to paint on.
     * @param x Point at which to start painting.
     * @param y Point at which to start painting.
     */
    public void paintIcon (
        final Component c,
        final Graphics graphics,
        final int x,
        final int y) {
        
        super.paintIcon ( c, graphics, x, y );

        // The caller's clip is saved here and restored at the end, so later painting by the
        // component is not confined to the icon.
        final Shape shape = graphics.getClip ();

        // setClip replaces the clip rather than narrowing it; the thick stroke's ends are trimmed
        // to the icon's corners.
        graphics.setClip ( x, y, m_knWidth, m_knHeight );

        graphics.setColor ( m_hashOutlineColour );

        // The cast assumes a Graphics2D context; any other Graphics throws a ClassCastException.
        Graphics2D g = (Graphics2D) graphics;

        BasicStroke stroke = new BasicStroke (5.0f);
        g.setStroke ( stroke );

        g.drawLine (
            x,
            y,
            x + m_knWidth,
            y + m_knHeight );

        // The thin line goes over the same path, leaving about 1.5 pixels of outline colour on
        // each side.
        stroke = new BasicStroke (2.0f);
        g.setStroke ( stroke );

        g.setColor ( m_hashColour );
        
        g.drawLine (
            x,
            y,
            x + m_knWidth,
            y + m_knHeight );

        graphics.setClip ( shape );
    }
}
