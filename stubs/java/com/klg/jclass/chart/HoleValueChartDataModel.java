/*
 * Stand-in for JClass HoleValueChartDataModel (com.klg.jclass.chart), written from the project's
 * callers only: values equal to the hole value are not drawn and leave a gap.
 */
package com.klg.jclass.chart;

public interface HoleValueChartDataModel {
    double getHoleValue();
}
