/*
 * Stand-in for JClass ChartDataSupport (com.klg.jclass.chart), written from the project's callers
 * only: a base for models that report their own changes to their listeners (the bound views).
 */
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.List;

public class ChartDataSupport implements ChartDataManager {
    private final List listeners = new ArrayList();

    public void addChartDataListener(ChartDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChartDataListener(ChartDataListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that the data changed; the type, series and point are not told apart. */
    public void fireChartDataEvent(int type, int series, int point) {
        ChartDataEvent event = new ChartDataEvent(this);
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            ((ChartDataListener) all[i]).chartDataChange(event);
        }
    }
}
