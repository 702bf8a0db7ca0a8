/*
 * Stand-in for JClass JCChart (com.klg.jclass.chart), written from the project's callers only:
 * a Swing component that paints its data views (lines, symbols, bars or high-low bars) over
 * one X and one Y axis, with axis titles, grid, a header and a footer (plain labels, hidden at
 * first) and chart labels. pick finds the data point under the mouse; the dwell labels show as
 * tool tips; listeners hear of every paint. launchPropertyPage opens a plain property window.
 */
package com.klg.jclass.chart;

import com.klg.jclass.chart.customizer.ChartCustomizer;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class JCChart extends JComponent {
    /** The page that launchPropertyPage opened last, or null. */
    protected JCCustomizerPage customizer;

    private static final int PICK_RADIUS = 8;
    private static final int TICK = 4;

    final JCAxis xAxis = new JCAxis(this, true);
    final JCAxis yAxis = new JCAxis(this, false);
    private final List views = new ArrayList();
    private final ChartArea chartArea = new ChartArea(this);
    private final ChartLabelManager labelManager = new ChartLabelManager(this);
    private final JLabel header = new JLabel("", SwingConstants.CENTER);
    private final JLabel footer = new JLabel("", SwingConstants.CENTER);
    private final List listeners = new ArrayList();
    private boolean allowUserChanges;

    // The chart area and the plot rectangle in pixels of this component, set by layoutChart.
    final Rectangle area = new Rectangle();
    final Rectangle plot = new Rectangle();

    public JCChart() {
        this(0);
    }

    public JCChart(int type) {
        setLayout(null);
        setOpaque(true);
        setFont(new Font("Dialog", Font.PLAIN, 11));
        header.setFont(new Font("Dialog", Font.BOLD, 14));
        header.setVisible(false);
        footer.setVisible(false);
        add(header);
        add(footer);
        addDataView(0);
        getDataView(0).setChartType(type);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /** A chart given no preferred size asks for a plain plot size, so a packed window shows it. */
    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(400, 300);
    }

    /** View index, or null if there is none. */
    public ChartDataView getDataView(int index) {
        return (index >= 0 && index < views.size()) ? (ChartDataView) views.get(index) : null;
    }

    /** Adds a view at index, over the same axes; an existing view there stays. */
    public void addDataView(int index) {
        while (views.size() <= index) {
            views.add(null);
        }
        if (views.get(index) == null) {
            views.set(index, new ChartDataView(this));
        }
        repaint();
    }

    public void removeDataView(int index) {
        ChartDataView view = getDataView(index);
        if (view != null) {
            view.setDataSource(null);
            views.set(index, null);
            repaint();
        }
    }

    public ChartArea getChartArea() {
        return chartArea;
    }

    public ChartLabelManager getChartLabelManager() {
        return labelManager;
    }

    public Component getHeader() {
        return header;
    }

    public Component getFooter() {
        return footer;
    }

    public void addChartListener(JCChartListener listener) {
        listeners.add(listener);
    }

    /** Whether the property page may change the chart. */
    public void setAllowUserChanges(boolean allow) {
        allowUserChanges = allow;
    }

    /** Redraws the chart from its current data and styles. */
    public void setChanged(boolean changed, int what) {
        // The what flag is ignored: a true changed only repaints, and a false one does nothing,
        // whereas JClass uses the flag to name which parts of the chart, such as a recalculation,
        // must be redone.
        if (changed) {
            repaint();
        }
    }

    /** An RGB BufferedImage of the chart at its current size, whatever the kind asked for. */
    public Image snapshot(int kind) {
        BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        printAll(g);
        g.dispose();
        return image;
    }

    /** The point of the view nearest to p (within a few pixels, or inside its bar), or null. */
    public JCDataIndex pick(Point p, ChartDataView view) {
        if (view == null || p == null) {
            return null;
        }
        layoutChart();
        int best = -1;
        int bestPoint = -1;
        double bestDistance = PICK_RADIUS * PICK_RADIUS + 1;
        for (int s = 0; s < view.xs.length; s++) {
            for (int i = 0; i < view.xs[s].length; i++) {
                double x = view.xs[s][i];
                double y = view.ys[s][i];
                if (view.isHole(x) || view.isHole(y)) {
                    continue;
                }
                if (view.type == 9) {
                    if (barRect(view, s, i).contains(p)) {
                        return new JCDataIndex(view, view.getSeries(s), s, i);
                    }
                    continue;
                }
                double dx = px(x) - p.x;
                double dy = py(y) - p.y;
                if (dx * dx + dy * dy < bestDistance) {
                    bestDistance = dx * dx + dy * dy;
                    best = s;
                    bestPoint = i;
                }
            }
        }
        return best < 0 ? null : new JCDataIndex(view, view.getSeries(best), best, bestPoint);
    }

    /** The text of the dwell label under the mouse. */
    public String getToolTipText(MouseEvent event) {
        for (int v = views.size() - 1; v >= 0; v--) {
            ChartDataView view = getDataView(v);
            JCDataIndex index = pick(event.getPoint(), view);
            if (index == null) {
                continue;
            }
            for (int i = 0; i < labelManager.labels.size(); i++) {
                JCChartLabel label = (JCChartLabel) labelManager.labels.get(i);
                JCDataIndex at = label.dataIndex;
                if (label.dwell && at != null && at.view == view && at.series == index.series && at.point == index.point) {
                    return label.getText();
                }
            }
            if (view.hasAutoLabels()) {
                return view.autoLabels()[index.series][index.point].getText();
            }
        }
        return null;
    }

    /** Opens a property window for the titles and the axis ranges (empty: from the data) of the chart. */
    protected void launchPropertyPage(Point point) {
        final ChartCustomizer page = new ChartCustomizer();
        page.setLayout(new BorderLayout());
        final JTabbedPane tabs = new JTabbedPane();
        page.add(tabs, BorderLayout.CENTER);
        final String[] names = {"Header", "Footer", "X axis title", "Y axis title",
            "X axis minimum", "X axis maximum", "Y axis minimum", "Y axis maximum"};
        final String[] values = {header.getText(), footer.getText(), titleText(xAxis), titleText(yAxis),
            xAxis.minSet ? "" + xAxis.min : "", xAxis.maxSet ? "" + xAxis.max : "",
            yAxis.minSet ? "" + yAxis.min : "", yAxis.maxSet ? "" + yAxis.max : ""};
        final JTextField[] fields = new JTextField[names.length];
        JPanel panel = null;
        for (int i = 0; i < names.length; i++) {
            if (i % 4 == 0) {
                panel = new JPanel(new GridLayout(0, 2, 6, 6));
                tabs.addTab(i == 0 ? "Titles" : "Axes", panel);
            }
            fields[i] = new JTextField(values[i], 20);
            panel.add(new JLabel(names[i]));
            panel.add(fields[i]);
        }
        JButton apply = new JButton("Apply");
        apply.setEnabled(allowUserChanges);
        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                applyProperties(fields);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(apply);
        page.add(buttons, BorderLayout.SOUTH);

        JFrame frame = new JFrame("Chart properties");
        frame.getContentPane().add(page);
        frame.pack();
        Point location = new Point(point);
        if (isShowing()) {
            SwingUtilities.convertPointToScreen(location, this);
        }
        frame.setLocation(location);
        customizer = page;
        frame.setVisible(true);
    }

    private static String titleText(JCAxis axis) {
        return axis.title == null ? "" : axis.title.text;
    }

    private void applyProperties(JTextField[] fields) {
        header.setText(fields[0].getText());
        header.setVisible(fields[0].getText().length() > 0);
        footer.setText(fields[1].getText());
        footer.setVisible(fields[1].getText().length() > 0);
        JCAxis[] axes = {xAxis, yAxis};
        for (int a = 0; a < 2; a++) {
            String title = fields[2 + a].getText();
            if (axes[a].title == null) {
                JCAxisTitle newTitle = new JCAxisTitle(title);
                newTitle.rotation = a == 1 ? 3 : 0;
                axes[a].setTitle(newTitle);
            } else {
                axes[a].title.text = title;
            }
            try {
                String min = fields[4 + 2 * a].getText().trim();
                String max = fields[5 + 2 * a].getText().trim();
                axes[a].minSet = min.length() > 0;
                axes[a].min = axes[a].minSet ? Double.parseDouble(min) : 0;
                axes[a].maxSet = max.length() > 0;
                axes[a].max = axes[a].maxSet ? Double.parseDouble(max) : 0;
            } catch (NumberFormatException e) {
                // A value that is no number leaves the rest of that axis as it was.
            }
        }
        repaint();
        JCChartEvent event = new JCChartEvent(this);
        for (int i = 0; i < listeners.size(); i++) {
            ((JCChartListener) listeners.get(i)).changeChart(event);
        }
    }

    // ---------------------------------------------------------------- data and geometry

    int firstViewType() {
        ChartDataView view = getDataView(0);
        return view == null ? 0 : view.type;
    }

    /** The point labels of the first view whose model has them. */
    String[] pointLabels() {
        for (int v = 0; v < views.size(); v++) {
            ChartDataView view = getDataView(v);
            if (view != null && view.getDataSource() instanceof LabelledChartDataModel) {
                String[] labels = ((LabelledChartDataModel) view.getDataSource()).getPointLabels();
                if (labels != null) {
                    return labels;
                }
            }
        }
        return new String[0];
    }

    /** The smallest and largest x (or y) of all views, or null if there is no data. */
    double[] dataRange(boolean x) {
        double lo = Double.POSITIVE_INFINITY;
        double hi = Double.NEGATIVE_INFINITY;
        for (int v = 0; v < views.size(); v++) {
            ChartDataView view = getDataView(v);
            if (view == null) {
                continue;
            }
            for (int s = 0; s < view.xs.length; s++) {
                double half = (x && view.type == 9) ? barSpacing(view) / 2 : 0;
                for (int i = 0; i < view.xs[s].length; i++) {
                    if (view.isHole(view.xs[s][i]) || view.isHole(view.ys[s][i])) {
                        continue;
                    }
                    double value = x ? view.xs[s][i] : view.ys[s][i];
                    lo = Math.min(lo, value - half);
                    hi = Math.max(hi, value + half);
                    if (!x && view.type == 9) {
                        lo = Math.min(lo, 0);
                        hi = Math.max(hi, 0);
                    }
                }
            }
        }
        return lo > hi ? null : new double[] {lo, hi};
    }

    /** The smallest gap between two x values of a bar view (1 if there is none). */
    private static double barSpacing(ChartDataView view) {
        double spacing = Double.POSITIVE_INFINITY;
        for (int s = 0; s < view.xs.length; s++) {
            double[] sorted = view.xs[s].clone();
            java.util.Arrays.sort(sorted);
            for (int i = 1; i < sorted.length; i++) {
                if (sorted[i] > sorted[i - 1] && !view.isHole(sorted[i])) {
                    spacing = Math.min(spacing, sorted[i] - sorted[i - 1]);
                }
            }
        }
        return Double.isInfinite(spacing) ? 1 : spacing;
    }

    private Rectangle barRect(ChartDataView view, int s, int i) {
        double cluster = barSpacing(view) * view.barFormat.clusterWidth / 100.0;
        double width = cluster / Math.max(1, view.xs.length);
        double left = view.xs[s][i] - cluster / 2 + s * width;
        int x0 = px(left);
        int x1 = px(left + width);
        double base = Math.max(yAxis.lo, Math.min(0, yAxis.hi));
        int y0 = py(view.ys[s][i]);
        int y1 = py(base);
        return new Rectangle(x0, Math.min(y0, y1), Math.max(1, x1 - x0), Math.abs(y1 - y0) + 1);
    }

    int px(double x) {
        double f = (x - xAxis.lo) / (xAxis.hi - xAxis.lo);
        return plot.x + (int) Math.round(Math.max(-1e6, Math.min(1e6, f * plot.width)));
    }

    int py(double y) {
        double f = (y - yAxis.lo) / (yAxis.hi - yAxis.lo);
        return plot.y + plot.height - (int) Math.round(Math.max(-1e6, Math.min(1e6, f * plot.height)));
    }

    private Font titleFont(JCAxisTitle title) {
        return title.font != null ? title.font : getFont().deriveFont(Font.BOLD);
    }

    private static int maxWidth(List labels, FontMetrics metrics) {
        int width = 0;
        for (int i = 0; i < labels.size(); i++) {
            width = Math.max(width, metrics.stringWidth((String) labels.get(i)));
        }
        return width;
    }

    /** Places header and footer and works out the axes' ranges, the chart area and the plot rectangle. */
    void layoutChart() {
        Insets in = getInsets();
        int x = in.left;
        int y = in.top;
        int w = getWidth() - in.left - in.right;
        int h = getHeight() - in.top - in.bottom;
        if (header.isVisible()) {
            int height = header.getPreferredSize().height;
            header.setBounds(x, y, w, height);
            y += height;
            h -= height;
        }
        if (footer.isVisible()) {
            int height = footer.getPreferredSize().height;
            footer.setBounds(x, y + h - height, w, height);
            h -= height;
        }
        area.setBounds(x, y, w, h);
        xAxis.computeRange();
        yAxis.computeRange();

        FontMetrics metrics = getFontMetrics(getFont());
        int left = 10;
        int right = 20;
        int top = 10;
        int bottom = 10;
        if (yAxis.visible) {
            left += TICK + 3 + maxWidth(yAxis.tickLabels, metrics);
            if (yAxis.title != null && yAxis.title.text.length() > 0) {
                int height = getFontMetrics(titleFont(yAxis.title)).getHeight();
                if (yAxis.title.rotation == 3) {
                    left += height + 4;
                } else {
                    top += height + 4;
                }
            }
        }
        if (xAxis.visible) {
            bottom += TICK + 3 + (xAxis.annotationRotation == 3
                    ? Math.min(maxWidth(xAxis.tickLabels, metrics), h / 3) : metrics.getHeight());
            if (xAxis.title != null && xAxis.title.text.length() > 0) {
                bottom += getFontMetrics(titleFont(xAxis.title)).getHeight() + 4;
            }
        }
        plot.setBounds(x + left, y + top, Math.max(1, w - left - right), Math.max(1, h - top - bottom));
    }

    // ---------------------------------------------------------------- painting

    protected void paintComponent(Graphics graphics) {
        layoutChart();
        Graphics2D g = (Graphics2D) graphics.create();
        g.setColor(getBackground() != null ? getBackground() : Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setFont(getFont());
        paintGrid(g, xAxis);
        paintGrid(g, yAxis);

        Graphics2D data = (Graphics2D) g.create();
        data.clipRect(plot.x - PICK_RADIUS, plot.y - PICK_RADIUS, plot.width + 2 * PICK_RADIUS, plot.height + 2 * PICK_RADIUS);
        for (int v = 0; v < views.size(); v++) {
            ChartDataView view = getDataView(v);
            if (view != null) {
                paintView(data, view);
            }
        }
        data.dispose();

        paintXAxis(g);
        paintYAxis(g);
        for (int i = 0; i < labelManager.labels.size(); i++) {
            paintLabel(g, (JCChartLabel) labelManager.labels.get(i));
        }
        g.dispose();
        for (int i = 0; i < listeners.size(); i++) {
            ((JCChartListener) listeners.get(i)).paintChart(this);
        }
    }

    private void paintGrid(Graphics2D g, JCAxis axis) {
        if (!axis.gridVisible || !axis.visible) {
            return;
        }
        JCAxis.LineStyle style = axis.gridStyle.getLineStyle();
        Stroke old = g.getStroke();
        if (style.pattern == 3) {
            g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 4}, 0));
        }
        g.setColor(style.color);
        int stride = stride(axis, g.getFontMetrics());
        for (int i = 0; i < axis.tickValues.size(); i += stride) {
            double value = ((Double) axis.tickValues.get(i)).doubleValue();
            if (axis.isX) {
                g.drawLine(px(value), plot.y, px(value), plot.y + plot.height);
            } else {
                g.drawLine(plot.x, py(value), plot.x + plot.width, py(value));
            }
        }
        g.setStroke(old);
    }

    /** Every how many ticks one is labelled, so that labels do not overlap. */
    private int stride(JCAxis axis, FontMetrics metrics) {
        int n = axis.tickValues.size();
        if (n < 2) {
            return 1;
        }
        double first = ((Double) axis.tickValues.get(0)).doubleValue();
        double second = ((Double) axis.tickValues.get(1)).doubleValue();
        int gap = Math.max(1, Math.abs(axis.isX ? px(second) - px(first) : py(first) - py(second)));
        int need = (axis.isX && axis.annotationRotation != 3) ? maxWidth(axis.tickLabels, metrics) + 6 : metrics.getHeight();
        return Math.max(1, (need + gap - 1) / gap);
    }

    private void paintView(Graphics2D g, ChartDataView view) {
        if (view.type == 9) {
            for (int s = 0; s < view.xs.length; s++) {
                ChartStyle style = view.getChartStyle(s);
                for (int i = 0; i < view.xs[s].length; i++) {
                    if (!view.isHole(view.xs[s][i]) && !view.isHole(view.ys[s][i])) {
                        Rectangle bar = barRect(view, s, i);
                        g.setColor(style.fillColor);
                        g.fill(bar);
                        g.setColor(style.fillColor.darker());
                        g.draw(bar);
                    }
                }
            }
            return;
        }
        if (view.type == 6) {
            paintHighLow(g, view);
            return;
        }
        for (int s = 0; s < view.xs.length; s++) {
            ChartStyle style = view.getChartStyle(s);
            double[] x = view.xs[s];
            double[] y = view.ys[s];
            if (view.type != 1 && style.lineWidth > 0) {
                g.setColor(style.lineColor);
                g.setStroke(new BasicStroke(style.lineWidth));
                for (int i = 1; i < x.length; i++) {
                    if (!view.isHole(x[i - 1]) && !view.isHole(y[i - 1]) && !view.isHole(x[i]) && !view.isHole(y[i])) {
                        g.drawLine(px(x[i - 1]), py(y[i - 1]), px(x[i]), py(y[i]));
                    }
                }
            }
            if (style.symbolShape != 0) {
                JCShape shape = style.symbolStyle.customShape != null ? style.symbolStyle.customShape : new JCShape();
                shape.resize(style.symbolSize);
                for (int i = 0; i < x.length; i++) {
                    if (!view.isHole(x[i]) && !view.isHole(y[i])) {
                        g.setColor(view.type == 1 ? style.symbolColor : style.lineColor);
                        shape.draw(g, px(x[i]), py(y[i]));
                    }
                }
            }
        }
        g.setStroke(new BasicStroke(1));
    }

    /** Four series make one bar per point: a line from high to low, ticks at open (left) and close (right). */
    private void paintHighLow(Graphics2D g, ChartDataView view) {
        int tick = Math.max(3, (int) (plot.width * barSpacing(view) / (xAxis.hi - xAxis.lo) / 6));
        for (int s = 0; s + 3 < view.xs.length; s += 4) {
            for (int i = 0; i < view.xs[s].length; i++) {
                double x = view.xs[s][i];
                if (view.isHole(x)) {
                    continue;
                }
                int cx = px(x);
                for (int k = 0; k < 4; k++) {
                    ChartStyle style = view.getChartStyle(s + k);
                    double value = (i < view.ys[s + k].length) ? view.ys[s + k][i] : Double.NaN;
                    double other = (k == 0 && i < view.ys[s + 1].length) ? view.ys[s + 1][i] : Double.NaN;
                    g.setColor(style.lineColor);
                    g.setStroke(new BasicStroke(style.lineWidth));
                    if (k == 0 && !view.isHole(value) && !view.isHole(other)) {
                        g.drawLine(cx, py(value), cx, py(other));
                    } else if (k >= 2 && !view.isHole(value)) {
                        boolean full = view.hlocFormat.fullWidth;
                        int from = (k == 2 || full) ? cx - tick : cx;
                        int to = (k == 3 || full) ? cx + tick : cx;
                        g.drawLine(from, py(value), to, py(value));
                    }
                }
            }
        }
        g.setStroke(new BasicStroke(1));
    }

    private void paintXAxis(Graphics2D g) {
        if (!xAxis.visible) {
            return;
        }
        int y = (xAxis.placement == 5) ? py(yAxis.originValue()) : plot.y + plot.height;
        g.setColor(getForeground() != null ? getForeground() : Color.black);
        g.drawLine(plot.x, y, plot.x + plot.width, y);
        FontMetrics metrics = g.getFontMetrics();
        int stride = stride(xAxis, metrics);
        for (int i = 0; i < xAxis.tickValues.size(); i += stride) {
            int x = px(((Double) xAxis.tickValues.get(i)).doubleValue());
            String text = (String) xAxis.tickLabels.get(i);
            g.drawLine(x, y, x, y + TICK);
            if (xAxis.annotationRotation == 3) {
                Graphics2D turned = (Graphics2D) g.create();
                turned.translate(x + metrics.getAscent() / 2, y + TICK + 3 + metrics.stringWidth(text));
                turned.rotate(-Math.PI / 2);
                turned.drawString(text, 0, 0);
                turned.dispose();
            } else {
                g.drawString(text, x - metrics.stringWidth(text) / 2, y + TICK + 2 + metrics.getAscent());
            }
        }
        if (xAxis.title != null && xAxis.title.text.length() > 0) {
            Font font = titleFont(xAxis.title);
            FontMetrics titleMetrics = getFontMetrics(font);
            g.setFont(font);
            int titleY = area.y + area.height - titleMetrics.getDescent() - 6;
            g.drawString(xAxis.title.text, plot.x + (plot.width - titleMetrics.stringWidth(xAxis.title.text)) / 2, titleY);
            g.setFont(getFont());
        }
    }

    private void paintYAxis(Graphics2D g) {
        if (!yAxis.visible) {
            return;
        }
        int x = (yAxis.placement == 5) ? px(xAxis.originValue()) : plot.x;
        g.setColor(getForeground() != null ? getForeground() : Color.black);
        g.drawLine(x, plot.y, x, plot.y + plot.height);
        FontMetrics metrics = g.getFontMetrics();
        int stride = stride(yAxis, metrics);
        for (int i = 0; i < yAxis.tickValues.size(); i += stride) {
            int y = py(((Double) yAxis.tickValues.get(i)).doubleValue());
            String text = (String) yAxis.tickLabels.get(i);
            g.drawLine(x - TICK, y, x, y);
            g.drawString(text, x - TICK - 3 - metrics.stringWidth(text), y + metrics.getAscent() / 2 - 1);
        }
        if (yAxis.title != null && yAxis.title.text.length() > 0) {
            Font font = titleFont(yAxis.title);
            FontMetrics titleMetrics = getFontMetrics(font);
            g.setFont(font);
            String text = yAxis.title.text;
            if (yAxis.title.rotation == 3) {
                Graphics2D turned = (Graphics2D) g.create();
                turned.translate(area.x + 8 + titleMetrics.getAscent(), plot.y + (plot.height + titleMetrics.stringWidth(text)) / 2);
                turned.rotate(-Math.PI / 2);
                turned.drawString(text, 0, 0);
                turned.dispose();
            } else {
                g.drawString(text, Math.max(area.x + 2, x - titleMetrics.stringWidth(text) / 2), plot.y - 6 - titleMetrics.getDescent());
            }
            g.setFont(getFont());
        }
    }

    /** Draws a label that is not a dwell label at its data coordinate or data point. */
    private void paintLabel(Graphics2D g, JCChartLabel label) {
        if (label.dwell) {
            return;
        }
        int x;
        int y;
        JCDataIndex index = label.dataIndex;
        if (label.dataCoord != null && (label.attachMethod == 2 || index == null)) {
            x = px(label.dataCoord.x);
            y = py(label.dataCoord.y);
        } else if (index != null && index.series < index.view.xs.length && index.point < index.view.xs[index.series].length) {
            x = px(index.view.xs[index.series][index.point]);
            y = py(index.view.ys[index.series][index.point]);
        } else {
            return;
        }
        JComponent component = label.getComponent();
        Font font = component.getFont() != null ? component.getFont() : getFont();
        FontMetrics metrics = getFontMetrics(font);
        String text = label.getText();
        int w = metrics.stringWidth(text);
        int h = metrics.getHeight();
        int anchor = label.anchor;
        int left = (anchor == 6) ? x - w : (anchor == 8 || anchor == 10) ? x : x - w / 2;
        int top = (anchor >= 6 && anchor <= 8) ? y : (anchor == 9 || anchor == 10) ? y - h : y - h / 2;
        g.setFont(font);
        g.setColor(component.getForeground() != null ? component.getForeground() : Color.black);
        g.drawString(text, left + label.offset.x, top + label.offset.y + metrics.getAscent());
        g.setFont(getFont());
    }
}
