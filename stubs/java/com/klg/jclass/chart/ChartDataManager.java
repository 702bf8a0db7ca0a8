/*
 * Stand-in for JClass ChartDataManager (com.klg.jclass.chart), written from the project's callers
 * only: keeps the listeners that a data change is reported to (see ChartDataSupport).
 */
package com.klg.jclass.chart;

public interface ChartDataManager {
    void addChartDataListener(ChartDataListener listener);

    void removeChartDataListener(ChartDataListener listener);
}
