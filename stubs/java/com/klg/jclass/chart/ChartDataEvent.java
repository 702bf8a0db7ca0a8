/*
 * Stand-in for JClass ChartDataEvent (com.klg.jclass.chart), written from the project's callers
 * only: a data change of the source model. A view re-reads all of its data on any such event.
 */
package com.klg.jclass.chart;

import java.util.EventObject;

public class ChartDataEvent extends EventObject {
    public ChartDataEvent(Object source) {
        super(source);
    }
}
