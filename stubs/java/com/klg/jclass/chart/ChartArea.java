/*
 * Stand-in for the chart area of a JClass chart (com.klg.jclass.chart), written from the project's
 * callers only: the part of the chart below the header and above the footer, with the axes and
 * the plot rectangle inside it. Positions are in pixels and follow the chart's current size.
 */
package com.klg.jclass.chart;

import java.awt.Rectangle;

public class ChartArea {
    private final JCChart chart;
    private final PlotArea plotArea;

    ChartArea(JCChart chart) {
        this.chart = chart;
        plotArea = new PlotArea(chart);
    }

    /** Axis 0 is the chart's only X axis; there is no other. */
    public JCAxis getXAxis(int index) {
        return index == 0 ? chart.xAxis : null;
    }

    public JCAxis getYAxis(int index) {
        return index == 0 ? chart.yAxis : null;
    }

    public int getX() {
        chart.layoutChart();
        return chart.area.x;
    }

    public int getY() {
        chart.layoutChart();
        return chart.area.y;
    }

    public PlotArea getPlotArea() {
        return plotArea;
    }

    /** The plot rectangle, relative to the chart area. */
    public Rectangle getPlotRect() {
        chart.layoutChart();
        return new Rectangle(chart.plot.x - chart.area.x, chart.plot.y - chart.area.y,
                chart.plot.width, chart.plot.height);
    }

    /** The offsets of the plot rectangle inside the chart area. */
    public static class PlotArea {
        private final JCChart chart;

        PlotArea(JCChart chart) {
            this.chart = chart;
        }

        public int getLeft() {
            chart.layoutChart();
            return chart.plot.x - chart.area.x;
        }

        public int getTop() {
            chart.layoutChart();
            return chart.plot.y - chart.area.y;
        }
    }
}
