/*
 * Stand-in for JClass JCChartEvent (com.klg.jclass.chart), written from the project's callers
 * only: a change of the chart made by the user.
 */
package com.klg.jclass.chart;

import java.util.EventObject;

public class JCChartEvent extends EventObject {
    public JCChartEvent(JCChart chart) {
        super(chart);
    }
}
