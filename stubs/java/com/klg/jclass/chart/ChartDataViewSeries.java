/*
 * Stand-in for JClass ChartDataViewSeries (com.klg.jclass.chart), written from the project's
 * callers only: one series of a data view.
 */
package com.klg.jclass.chart;

public class ChartDataViewSeries {
    private final ChartDataView view;
    private final int index;

    ChartDataViewSeries(ChartDataView view, int index) {
        this.view = view;
        this.index = index;
    }

    /** The same style as the view's getChartStyle for this series. */
    public ChartStyle getStyle() {
        return view.getChartStyle(index);
    }
}
