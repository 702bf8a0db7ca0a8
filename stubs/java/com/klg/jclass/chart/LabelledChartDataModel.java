/*
 * Stand-in for JClass LabelledChartDataModel (com.klg.jclass.chart), written from the project's
 * callers only: names for the data, its points (x-axis annotation) and its series.
 */
package com.klg.jclass.chart;

public interface LabelledChartDataModel {
    String getDataSourceName();

    String[] getPointLabels();

    String[] getSeriesLabels();
}
