/*
 * Stand-in for JClass ChartCustomizer (com.klg.jclass.chart.customizer), written from the
 * project's callers only: the property page that JCChart.launchPropertyPage opens.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCCustomizerPage;

public class ChartCustomizer extends JCCustomizerPage {
}
