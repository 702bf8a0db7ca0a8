/*
 * Stand-in for the chart label manager of a JClass chart (com.klg.jclass.chart), written from the
 * project's callers only: the free labels of a chart and the per-point dwell labels of its views.
 */
package com.klg.jclass.chart;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartLabelManager {
    private final JCChart chart;
    final List labels = new ArrayList();

    ChartLabelManager(JCChart chart) {
        this.chart = chart;
    }

    /** The dwell labels of a view with auto labels, as [series][point]; callers may change their text. */
    public JCChartLabel[][] getAutoLabelList(ChartDataView view) {
        return view.autoLabels();
    }

    /** The default text of a point's dwell label: "(x, y)". */
    public String createAutoLabelText(ChartDataView view, int series, int point) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(4);
        return "(" + format.format(view.xs[series][point]) + ", " + format.format(view.ys[series][point]) + ")";
    }

    public void addChartLabel(JCChartLabel label) {
        labels.add(label);
        chart.repaint();
    }

    public void removeAllChartLabels() {
        labels.clear();
        chart.repaint();
    }
}
