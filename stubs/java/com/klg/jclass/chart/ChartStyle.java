/*
 * Stand-in for the style of a series in a JClass chart view (com.klg.jclass.chart), written from
 * the project's callers only: line colour and width, symbol shape, size, colour and custom shape,
 * and bar fill colour. Symbol shape 0 draws no symbol; any other shape draws a dot.
 */
package com.klg.jclass.chart;

import java.awt.Color;

public class ChartStyle {
    private final JCChart chart;
    Color lineColor;
    Color symbolColor;
    Color fillColor;
    int lineWidth = 1;
    int symbolShape = 1;
    int symbolSize = 6;
    final SymbolStyle symbolStyle;

    ChartStyle(JCChart chart, Color color) {
        this.chart = chart;
        lineColor = color;
        symbolColor = color;
        fillColor = color;
        symbolStyle = new SymbolStyle(chart);
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color color) {
        lineColor = color;
        chart.repaint();
    }

    public void setLineWidth(int width) {
        lineWidth = width;
        chart.repaint();
    }

    public void setSymbolShape(int shape) {
        symbolShape = shape;
        chart.repaint();
    }

    public void setSymbolSize(int size) {
        symbolSize = size;
        chart.repaint();
    }

    public Color getSymbolColor() {
        return symbolColor;
    }

    public void setSymbolColor(Color color) {
        symbolColor = color;
        chart.repaint();
    }

    public SymbolStyle getSymbolStyle() {
        return symbolStyle;
    }

    public void setFillColor(Color color) {
        fillColor = color;
        chart.repaint();
    }

    /** The symbol of a series: a shape of the caller's, or the plain dot. */
    public static class SymbolStyle {
        private final JCChart chart;
        JCShape customShape;

        SymbolStyle(JCChart chart) {
            this.chart = chart;
        }

        public void setCustomShape(JCShape shape) {
            customShape = shape;
            chart.repaint();
        }
    }
}
