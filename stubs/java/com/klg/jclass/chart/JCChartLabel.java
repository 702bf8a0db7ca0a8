/*
 * Stand-in for JClass JCChartLabel (com.klg.jclass.chart), written from the project's callers
 * only: a text on the chart, attached at data coordinates (attach method 2) or at a data point
 * (attach method 3), moved by a pixel offset. The anchor says on which side of that place the
 * text sits: 6 below left, 7 below, 8 below right, 9 above, 10 above right; any other value
 * centres it there. A dwell label is shown only as the tool tip while the mouse rests on its
 * point. The text's font and colour are those of its component.
 */
package com.klg.jclass.chart;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class JCChartLabel {
    private final JLabel component;
    JCDataCoord dataCoord;
    JCDataIndex dataIndex;
    int anchor;
    int attachMethod;
    Point offset = new Point();
    boolean dwell;

    public JCChartLabel(String text) {
        component = new JLabel(text);
    }

    public void setText(String text) {
        component.setText(text);
    }

    String getText() {
        return component.getText();
    }

    public void setDataCoord(JCDataCoord coord) {
        dataCoord = coord;
    }

    public void setDataIndex(JCDataIndex index) {
        dataIndex = index;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setAttachMethod(int method) {
        attachMethod = method;
    }

    public void setOffset(Point offset) {
        this.offset = offset;
    }

    public JComponent getComponent() {
        return component;
    }

    public void setDwellLabel(boolean dwell) {
        this.dwell = dwell;
    }
}
