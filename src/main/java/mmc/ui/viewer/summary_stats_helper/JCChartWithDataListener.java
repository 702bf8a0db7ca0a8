package mmc.ui.viewer.summary_stats_helper;

import com.klg.jclass.chart.ChartDataEvent;
import com.klg.jclass.chart.ChartDataListener;
import com.klg.jclass.chart.JCChart;

/**
 * A chart that can be registered as its own data listener.
 */
public class JCChartWithDataListener extends JCChart implements ChartDataListener {

    /**
	 * <p>Creates a new chart.</p>
     *
     * @param type The type of chart (like BAR_CHART or PIE_CHART)
     */
    public JCChartWithDataListener(int type) {
        super(type);
    }

    /**
     * Does nothing, so data change events cause no reaction from this chart.
     */
    public void chartDataChange(ChartDataEvent evt) {
        // data change events are ignored
    }
}
