/*
 * Stand-in for JClass JCAxisTitle (com.klg.jclass.chart), written from the project's callers
 * only: the title of an axis. Rotation 3 draws it upright (reading upwards) beside a Y axis;
 * otherwise a Y title is drawn level above the axis. X titles are centred below the axis.
 */
package com.klg.jclass.chart;

import java.awt.Font;

public class JCAxisTitle {
    String text;
    int rotation;
    int placement;
    Font font;
    JCAxis axis;

    public JCAxisTitle(String text) {
        this.text = text;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        changed();
    }

    /** Stored only: the title always sits beside its axis. */
    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setFont(Font font) {
        this.font = font;
        changed();
    }

    private void changed() {
        if (axis != null) {
            axis.chart.repaint();
        }
    }
}
