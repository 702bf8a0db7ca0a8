/*
 * Draws a string rotated a quarter turn counterclockwise about its anchor point, so it reads
 * bottom to top, then restores the caller's transform.
 */
package mmc.ui.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class VerticalString
{
    
    public static final void draw( Graphics g, String szTextToDraw, int x, int y )
    {
        Graphics2D g2d = ( Graphics2D ) g;

        AffineTransform at2 = g2d.getTransform();
        g2d.transform( AffineTransform.getRotateInstance( -Math.PI / 2.0d, x, y ) );
        g2d.drawString( szTextToDraw, x, y );
        g2d.setTransform( at2 );
    }
}
