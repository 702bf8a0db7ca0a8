/*
 * Stand-in for JClass JCHLOCChartFormat (com.klg.jclass.chart), written from the project's
 * callers only: the format of a high-low-open-close view (chart type 6).
 */
package com.klg.jclass.chart;

public class JCHLOCChartFormat {
    boolean fullWidth;

    /** With true the open and close ticks reach across both sides of the bar, as caps. */
    public void setOpenCloseFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }
}
