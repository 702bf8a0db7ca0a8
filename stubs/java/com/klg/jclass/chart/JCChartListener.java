/*
 * Stand-in for JClass JCChartListener (com.klg.jclass.chart), written from the project's callers
 * only: told after a change made in the property page and after each paint of the chart.
 */
package com.klg.jclass.chart;

import java.util.EventListener;

public interface JCChartListener extends EventListener {
    void changeChart(JCChartEvent event);

    void paintChart(JCChart chart);
}
