package mmc.ui.viewer.ibis;

import com.klg.jclass.chart.ChartDataModel;

// Used to set up the axes of the plot from a given range; the node data
// itself is shown by IBISGradientPlotChartModel

public class DefaultIBISTrainingDataModel implements ChartDataModel {

  // These series are filled with the corners of the given range so that the
  // chart axes are set automatically to that range
  private final int m_dataSeriesCount = 2;
  private final double[][] m_kaafXSeries;
  private final double[][] m_kaafYSeries;

  public DefaultIBISTrainingDataModel (double minX, double maxX, double minY, double maxY) {

    // Series 0 runs (minX,minY), (minX,maxY), (maxX,maxY) and series 1 runs (minX,minY),
    // (maxX,minY), (maxX,maxY), so together they reach all four edges of the range.
    m_kaafXSeries = new double[][] {
      new double[] {minX, minX, maxX},
      new double[] {minX, maxX, maxX}
    };

    m_kaafYSeries = new double[][] {
      new double[] {minY, maxY, maxY},
      new double[] {minY, minY, maxY}
    };

  }

  /**
   * nSeriesIndex must be 0 or 1.
   */
  public double[] getYSeries (int nSeriesIndex) {
    return m_kaafYSeries[nSeriesIndex];
  }

  public int getNumSeries() {
    return m_dataSeriesCount;
  }

  public double[] getXSeries (int nSeriesIndex) {
    return m_kaafXSeries[nSeriesIndex];
  }

}
