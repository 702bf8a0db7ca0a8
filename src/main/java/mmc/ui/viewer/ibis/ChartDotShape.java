/*
 * Paints a chart point as three concentric filled circles (black, then white, then the caller's
 * paint), each one pixel smaller in radius, leaving a black and a white ring around the dot.
 */
package mmc.ui.viewer.ibis;

import com.klg.jclass.chart.JCShape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

/**
 * Draws a chart point as a filled dot with a black and a white outline.
 */
public class ChartDotShape extends JCShape {

  protected int m_nRadius = 6;

  public void draw(Graphics g, int x, int y) {
    Graphics2D g2d = (Graphics2D) g;

    Paint currPaint = g2d.getPaint();

    g2d.setPaint(Color.black);
    drawCircle(x, y, m_nRadius + 2, g2d);
    g2d.setPaint(Color.white);
    drawCircle(x, y, m_nRadius + 1, g2d);

    g2d.setPaint(currPaint);
    drawCircle(x, y, m_nRadius, g2d);
  }

  protected void drawCircle(int x, int y, int radius, Graphics2D g2d) {
    g2d.fillOval(x-radius, y-radius, 2*radius, 2*radius);
  }

  protected void resize(int s) {
    // Integer halving: a size of 13 gives radius 6, so the outer black ring has radius 8.
    m_nRadius = (s / 2);
  }

}
