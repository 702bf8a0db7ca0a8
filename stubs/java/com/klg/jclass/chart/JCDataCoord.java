/*
 * Stand-in for JClass JCDataCoord (com.klg.jclass.chart), written from the project's callers
 * only: a position in data coordinates.
 */
package com.klg.jclass.chart;

public class JCDataCoord {
    final double x;
    final double y;

    public JCDataCoord(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
