/*
 * Stand-in for JClass JCBarChartFormat (com.klg.jclass.chart), written from the project's callers
 * only: the format of a bar view (chart type 9).
 */
package com.klg.jclass.chart;

public class JCBarChartFormat {
    int clusterWidth = 80;

    /** The percentage of the space between two x values that the bars of one x take. */
    public void setClusterWidth(int percent) {
        clusterWidth = percent;
    }
}
