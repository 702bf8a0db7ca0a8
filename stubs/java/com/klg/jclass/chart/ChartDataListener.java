/*
 * Stand-in for JClass ChartDataListener (com.klg.jclass.chart), written from the project's
 * callers only: told when the data of a model changed.
 */
package com.klg.jclass.chart;

import java.util.EventListener;

public interface ChartDataListener extends EventListener {
    void chartDataChange(ChartDataEvent event);
}
