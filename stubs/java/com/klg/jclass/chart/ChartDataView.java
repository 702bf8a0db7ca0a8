/*
 * Stand-in for JClass ChartDataView (com.klg.jclass.chart), written from the project's callers
 * only: one set of data on a chart, drawn over the chart's shared axes. It reads its model when
 * the model is set (again) and whenever the model's ChartDataManager reports a change. Chart
 * type 1 draws symbols only (scatter plot), 6 high-low bars from four series each (high, low,
 * open, close), 9 bars, and any other type lines with symbols. A series' style exists for any
 * index, before and after the data.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ChartDataView {
    private static final Color[] PALETTE = {
        Color.red, Color.blue, new Color(0, 150, 0), Color.magenta, Color.orange, Color.cyan.darker(),
        Color.darkGray, Color.pink.darker(), new Color(128, 0, 128), new Color(128, 128, 0)
    };

    final JCChart chart;
    private ChartDataModel model;
    private ChartDataManager manager;
    private final ChartDataListener reloader = new ChartDataListener() {
        public void chartDataChange(ChartDataEvent event) {
            reload();
        }
    };
    int type;
    double[][] xs = new double[0][];
    double[][] ys = new double[0][];
    private double hole = Double.NaN;
    private final List styles = new ArrayList();
    private final List series = new ArrayList();
    private boolean autoLabel;
    private JCChartLabel[][] autoLabels;
    final JCHLOCChartFormat hlocFormat = new JCHLOCChartFormat();
    final JCBarChartFormat barFormat = new JCBarChartFormat();

    ChartDataView(JCChart chart) {
        this.chart = chart;
    }

    public ChartStyle getChartStyle(int index) {
        while (styles.size() <= index) {
            styles.add(new ChartStyle(chart, PALETTE[styles.size() % PALETTE.length]));
        }
        return (ChartStyle) styles.get(index);
    }

    public ChartDataViewSeries getSeries(int index) {
        while (series.size() <= index) {
            series.add(new ChartDataViewSeries(this, series.size()));
        }
        return (ChartDataViewSeries) series.get(index);
    }

    public int getNumSeries() {
        return xs.length;
    }

    public JCAxis getXAxis() {
        return chart.xAxis;
    }

    public JCAxis getYAxis() {
        return chart.yAxis;
    }

    public void setDataSource(ChartDataModel newModel) {
        if (manager != null) {
            manager.removeChartDataListener(reloader);
        }
        model = newModel;
        manager = (model instanceof ChartDataManageable) ? ((ChartDataManageable) model).getChartDataManager() : null;
        if (manager != null) {
            manager.addChartDataListener(reloader);
        }
        reload();
    }

    ChartDataModel getDataSource() {
        return model;
    }

    /** Reads all series of the model again. */
    void reload() {
        int n = (model == null) ? 0 : model.getNumSeries();
        double[][] newXs = new double[n][];
        double[][] newYs = new double[n][];
        for (int s = 0; s < n; s++) {
            newXs[s] = model.getXSeries(s);
            newYs[s] = model.getYSeries(s);
            if (newXs[s] == null || newYs[s] == null || newXs[s].length != newYs[s].length) {
                int length = Math.min(newXs[s] == null ? 0 : newXs[s].length, newYs[s] == null ? 0 : newYs[s].length);
                newXs[s] = copy(newXs[s], length);
                newYs[s] = copy(newYs[s], length);
            }
        }
        xs = newXs;
        ys = newYs;
        hole = (model instanceof HoleValueChartDataModel) ? ((HoleValueChartDataModel) model).getHoleValue() : Double.NaN;
        autoLabels = null;
        chart.repaint();
    }

    private static double[] copy(double[] values, int length) {
        double[] result = new double[length];
        if (length > 0) {
            System.arraycopy(values, 0, result, 0, length);
        }
        return result;
    }

    /** A hole (or a value that is no number) is not drawn. */
    boolean isHole(double value) {
        return value == hole || Double.isNaN(value) || Double.isInfinite(value);
    }

    public void setAutoLabel(boolean on) {
        autoLabel = on;
        autoLabels = null;
    }

    boolean hasAutoLabels() {
        return autoLabel;
    }

    /** The dwell labels, one per point, made from the current data when first asked for. */
    JCChartLabel[][] autoLabels() {
        if (!autoLabel) {
            return new JCChartLabel[0][];
        }
        if (autoLabels == null) {
            autoLabels = new JCChartLabel[xs.length][];
            for (int s = 0; s < xs.length; s++) {
                autoLabels[s] = new JCChartLabel[xs[s].length];
                for (int p = 0; p < xs[s].length; p++) {
                    JCChartLabel label = new JCChartLabel(chart.getChartLabelManager().createAutoLabelText(this, s, p));
                    label.setDataIndex(new JCDataIndex(this, getSeries(s), s, p));
                    label.setAttachMethod(3);
                    label.setDwellLabel(true);
                    autoLabels[s][p] = label;
                }
            }
        }
        return autoLabels;
    }

    public void setChartType(int type) {
        this.type = type;
        chart.repaint();
    }

    /** The format of the view's type: a JCHLOCChartFormat for type 6, a JCBarChartFormat for type 9, else null. */
    public Object getChartFormat() {
        if (type == 6) {
            return hlocFormat;
        }
        if (type == 9) {
            return barFormat;
        }
        return null;
    }
}
