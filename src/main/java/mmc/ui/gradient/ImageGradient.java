/*
 * Renders a colour gradient as a fixed image, one pixel column per colour and 20 pixels high. The
 * image is kept with the gradient and its name so a combo box can show and select gradients.
 */
package mmc.ui.gradient;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Class that defines a colour gradient as an image */
public class ImageGradient {
    private int m_nHeight = 20;
    private int m_nWidth;
    private String m_sName;
    private BufferedImage m_Image;
    private ColourGradient m_gradient;

    public ImageGradient( ColourGradient gradient ) {
        m_gradient = gradient;
        m_sName = gradient.getName();
        Color[] colours = gradient.getColours();
        m_nWidth = colours.length;
        // For a gradient of 256 colours this makes a 256 by 20 RGB image.
        BufferedImage image = new BufferedImage( m_nWidth, m_nHeight, BufferedImage.TYPE_INT_RGB );
        Graphics2D g = image.createGraphics();
        for (int i=0; i<colours.length; i++) {
            g.setColor( colours[i] );
            // Fills column i with colour i using one vertical line.
            g.drawLine(i,0,i,m_nHeight);
        }
        m_Image = image;
    }

    public String getName() { return m_sName; }
    public BufferedImage getImage() { return m_Image; }
    public int getHeight() { return m_nHeight; }
    public int getWidth() { return m_nWidth; }
    public ColourGradient getGradient() { return m_gradient; }
}
