/*
 * Draws a selected chart dot as concentric circles around the point. White and black circles of
 * radius m_nRadius+5, +3, +2 and +1 are drawn largest first. The plain dot at m_nRadius is then
 * drawn in the paint that was current on entry, and that paint is left restored.
 */
package mmc.ui.viewer.ibis;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

public class SelectedChartDotShape extends ChartDotShape
{
	public void draw (Graphics g, int nX, int nY)
	{
		Graphics2D g2 = ( Graphics2D ) g;
		Paint currPaint = g2.getPaint();
		g2.setPaint (Color.white);
		drawCircle (nX, nY, m_nRadius+5, g2);
		g2.setPaint (Color.black);
		drawCircle (nX, nY, m_nRadius+3, g2);
		g2.setPaint (Color.white);
		drawCircle (nX, nY, m_nRadius+2, g2);
		g2.setPaint (Color.black);
		drawCircle (nX, nY, m_nRadius+1, g2);

		// restore original paint
		g2.setPaint(currPaint);
		drawCircle( nX, nY, m_nRadius, g2 );
	}
}
