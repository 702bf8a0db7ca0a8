/*
 * Stand-in for JClass ChartDataManageable (com.klg.jclass.chart), written from the project's
 * callers only: a model whose manager tells the views bound to it that its data changed.
 */
package com.klg.jclass.chart;

public interface ChartDataManageable {
    ChartDataManager getChartDataManager();
}
