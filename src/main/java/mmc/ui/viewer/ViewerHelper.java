/*
 * Static factory that gives each new Chart the default JList background; the private constructor
 * blocks instantiation.
 */
package mmc.ui.viewer;

import java.awt.Color;

import javax.swing.JList;

public final class ViewerHelper {
	private static final Color m_krDefaultBackground = new JList().getBackground();

	public static Chart createChart() {
		final Chart chart = new Chart();
		chart.setBackground(m_krDefaultBackground);
		return chart;
	}

	private ViewerHelper() {

	}

}
