/*
 * Stand-in for JClass JCAxis (com.klg.jclass.chart), written from the project's callers only:
 * an axis of a chart, shared by all of its data views. Its range comes from the data unless
 * setMin/setMax fix it. Annotation method 3 labels the ticks with the point labels of the data
 * (LabelledChartDataModel), and annotation rotation 3 turns those labels upright. Placement 5
 * draws the axis through the other axis' origin (its origin value once origin placement 3 and
 * setOrigin fix it, else its minimum) instead of along the edge of the plot.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class JCAxis {
    final JCChart chart;
    final boolean isX;
    JCAxisTitle title;
    boolean gridVisible;
    final GridStyle gridStyle;
    int annotationMethod;
    int annotationRotation;
    int placement;
    int originPlacement;
    boolean originIsDefault = true;
    double origin;
    double min;
    double max;
    boolean minSet;
    boolean maxSet;
    boolean visible = true;

    // The current range and ticks, computed by computeRange.
    double lo = 0;
    double hi = 1;
    final List tickValues = new ArrayList();
    final List tickLabels = new ArrayList();

    JCAxis(JCChart chart, boolean isX) {
        this.chart = chart;
        this.isX = isX;
        gridStyle = new GridStyle(chart);
    }

    public void setTitle(JCAxisTitle title) {
        this.title = title;
        if (title != null) {
            title.axis = this;
        }
        chart.repaint();
    }

    public JCAxisTitle getTitle() {
        return title;
    }

    public void setGridVisible(boolean visible) {
        gridVisible = visible;
        chart.repaint();
    }

    public GridStyle getGridStyle() {
        return gridStyle;
    }

    public void setAnnotationMethod(int method) {
        annotationMethod = method;
        chart.repaint();
    }

    public void setAnnotationRotation(int rotation) {
        annotationRotation = rotation;
        chart.repaint();
    }

    public void setOriginIsDefault(boolean isDefault) {
        originIsDefault = isDefault;
        chart.repaint();
    }

    public void setOrigin(double origin) {
        this.origin = origin;
        originIsDefault = false;
        chart.repaint();
    }

    public void setOriginPlacementIsDefault(boolean isDefault) {
        if (isDefault) {
            originPlacement = 0;
        }
        chart.repaint();
    }

    public void setOriginPlacement(int placement) {
        originPlacement = placement;
        chart.repaint();
    }

    public void setPlacement(int placement) {
        this.placement = placement;
        chart.repaint();
    }

    public void setMin(double min) {
        this.min = min;
        minSet = true;
        chart.repaint();
    }

    public void setMax(double max) {
        this.max = max;
        maxSet = true;
        chart.repaint();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        chart.repaint();
    }

    /** The value where the other axis crosses this one. */
    double originValue() {
        if (originPlacement == 3 && !originIsDefault && origin >= lo && origin <= hi) {
            return origin;
        }
        return lo;
    }

    /** Works out the range from the data (or the fixed ends) and the ticks with their labels. */
    void computeRange() {
        double[] range = chart.dataRange(isX);
        lo = minSet ? min : (range != null ? range[0] : 0);
        hi = maxSet ? max : (range != null ? range[1] : 1);
        if (Double.isNaN(lo) || Double.isInfinite(lo) || Double.isNaN(hi) || Double.isInfinite(hi)) {
            lo = 0;
            hi = 1;
        }
        if (hi <= lo) {
            double pad = annotationMethod == 3 ? 0.5 : (lo == 0 ? 1 : Math.abs(lo) * 0.1);
            if (minSet && !maxSet) {
                hi = lo + pad;
            } else if (maxSet && !minSet) {
                lo = hi - pad;
            } else {
                double middle = lo;
                lo = middle - pad;
                hi = middle + pad;
            }
        }
        double step = niceStep((hi - lo) / 5);
        boolean exact = annotationMethod == 3 || (isX && chart.firstViewType() == 9);
        if (!exact) {
            if (!minSet) {
                lo = Math.floor(lo / step + 1e-9) * step;
            }
            if (!maxSet) {
                hi = Math.ceil(hi / step - 1e-9) * step;
            }
        }
        tickValues.clear();
        tickLabels.clear();
        if (annotationMethod == 3) {
            String[] names = chart.pointLabels();
            for (double i = Math.ceil(lo); i <= hi && tickValues.size() < 100000; i++) {
                tickValues.add(Double.valueOf(i));
                tickLabels.add(i >= 0 && i < names.length && names[(int) i] != null ? names[(int) i] : "");
            }
            return;
        }
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(Math.max(0, (int) -Math.floor(Math.log(step) / Math.log(10) + 1e-9)));
        double first = Math.ceil(lo / step - 1e-9) * step;
        for (int k = 0; k < 1000 && first + k * step <= hi + step * 1e-9; k++) {
            double t = first + k * step;
            if (Math.abs(t) < step * 1e-9) {
                t = 0;
            }
            tickValues.add(Double.valueOf(t));
            tickLabels.add(format.format(t));
        }
    }

    private static double niceStep(double rough) {
        if (!(rough > 0) || Double.isInfinite(rough)) {
            return 1;
        }
        double power = Math.pow(10, Math.floor(Math.log(rough) / Math.log(10)));
        double f = rough / power;
        return (f < 1.5 ? 1 : f < 3 ? 2 : f < 7 ? 5 : 10) * power;
    }

    /** The grid of an axis: lines across the plot at each tick. */
    public static class GridStyle {
        private final LineStyle lineStyle;

        GridStyle(JCChart chart) {
            lineStyle = new LineStyle(chart);
        }

        public LineStyle getLineStyle() {
            return lineStyle;
        }
    }

    /** A line's pattern (3 is dashed, anything else solid) and colour. */
    public static class LineStyle {
        private final JCChart chart;
        int pattern;
        Color color = Color.lightGray;

        LineStyle(JCChart chart) {
            this.chart = chart;
        }

        public void setPattern(int pattern) {
            this.pattern = pattern;
            chart.repaint();
        }

        public void setColor(Color color) {
            this.color = color;
            chart.repaint();
        }
    }
}
