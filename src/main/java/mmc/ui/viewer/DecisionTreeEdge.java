/*
 * Draws one tree edge on the given Graphics as a side effect of construction: a line from the
 * source point to the destination point, then a split value label. When source and destination
 * share an x coordinate, it adds a white rectangle and a "<" label at the midpoint, shifted left
 * by a third of the node width. Any other edge gets a ">=" label above the source point. The label
 * shows the first three characters of the split value's text.
 */
package mmc.ui.viewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

// class is in charge of drawing a line between two points, this is to be used in the TrainedDecisionTreePlot
public class DecisionTreeEdge 
{
    private final int m_knXSource;
    private final int m_knYSource;
    
    private final int m_knXDestination;
    private final int m_knYDestination;
    
    private final double m_kdSplitValue;
    
    private final int m_knNodeSizeX;
    private final int m_knNodeSizeY;
    
    /**
     * Changes the caller's Graphics font to 10-point Helvetica; the vertical branch also leaves
     * the colour set to black.
     */
    public DecisionTreeEdge( Graphics g, int nXSource, int nYSource, int nXDestination, int nYDestination, double dSplitValue, int nNodeSizeX, int nNodeSizeY)
    {
        m_knXSource = nXSource;
        m_knYSource = nYSource;
        
        m_knXDestination = nXDestination;
        m_knYDestination = nYDestination;
        
        m_kdSplitValue = dSplitValue;
        
        m_knNodeSizeX = nNodeSizeX;
        m_knNodeSizeY = nNodeSizeY;
        
        g.drawLine(m_knXSource, m_knYSource, m_knXDestination, m_knYDestination);
        g.setFont( new Font("Helvetica", Font.PLAIN, 10) );
        
        if ( (m_knXSource - m_knXDestination) == 0 )
        {
            // draw a white rectangle beside the vertical edge
            g.setColor(Color.white);
            // Example: with source y 100, destination y 200 and node height 40, the rectangle's
            // top is at 150 - 30 = 120, with width 5 and height 45.
            g.drawRect( m_knXSource , (m_knYSource + m_knYDestination)/2 - (m_knNodeSizeY*3)/4, m_knNodeSizeY/8, m_knNodeSizeY + m_knNodeSizeY/8);
            
            g.setColor( Color.black );
            // label the edge with the split value
            String stemp = Double.toString(m_kdSplitValue);
            // Double.toString always yields at least three characters (for example "0.0"), so 0.75
            // shows as "0.7" and 12.5 as "12.".
            stemp = stemp.substring(0,3);
            g.drawString("<" + stemp, m_knXSource - m_knNodeSizeX/3, (m_knYSource + m_knYDestination)/2);
        }
        else
        {
            String stemp = Double.toString(m_kdSplitValue);
            stemp = stemp.substring(0,3);
            // The label sits half a node height above the source point.
            g.drawString( ">=" + stemp, m_knXSource, m_knYSource - (m_knNodeSizeY/2));
        }
    }

    
}
