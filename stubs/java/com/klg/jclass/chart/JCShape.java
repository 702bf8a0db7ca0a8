/*
 * Stand-in for JClass JCShape (com.klg.jclass.chart), written from the project's callers only:
 * the symbol drawn at each point. The chart sets the series colour, calls resize with the
 * symbol size and then draw with the point's pixel centre. This plain shape is a filled dot.
 */
package com.klg.jclass.chart;

import java.awt.Graphics;

public class JCShape {
    private int size = 6;

    public void draw(Graphics g, int x, int y) {
        g.fillOval(x - size / 2, y - size / 2, size, size);
    }

    protected void resize(int size) {
        this.size = size;
    }
}
