/*
 * Stand-in for the JClass chart data model (com.klg.jclass.chart.ChartDataModel), written from
 * the project's callers only: what a chart view reads, one x and one y array per series.
 */
package com.klg.jclass.chart;

public interface ChartDataModel {
    int getNumSeries();

    double[] getXSeries(int series);

    double[] getYSeries(int series);

    /** The name of the data; a model that has none gives null. */
    default String getDataSourceName() {
        return null;
    }
}
