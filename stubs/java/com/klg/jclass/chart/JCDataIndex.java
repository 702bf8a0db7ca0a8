/*
 * Stand-in for JClass JCDataIndex (com.klg.jclass.chart), written from the project's callers
 * only: one data point of a view, as pick returns it and as a chart label is attached to it.
 */
package com.klg.jclass.chart;

public class JCDataIndex {
    final ChartDataView view;
    final int series;
    final int point;

    public JCDataIndex(ChartDataView view, ChartDataViewSeries viewSeries, int series, int point) {
        this.view = view;
        this.series = series;
        this.point = point;
    }

    public int getSeriesIndex() {
        return series;
    }
}
