/*
 * Stand-in for JClass JCCustomizerPage (com.klg.jclass.chart), written from the project's callers
 * only: the panel of a chart's property window.
 */
package com.klg.jclass.chart;

import javax.swing.JPanel;

public class JCCustomizerPage extends JPanel {
}
