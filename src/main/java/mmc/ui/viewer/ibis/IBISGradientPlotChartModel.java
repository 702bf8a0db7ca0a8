package mmc.ui.viewer.ibis;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.HoleValueChartDataModel;

import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.viewer.IBISGradientPlotViewer;

public class IBISGradientPlotChartModel implements HoleValueChartDataModel, ChartDataModel {

  private final IBISGradientPlotViewer m_kPlotViewer;

  private double[] m_afAllXCoordinates = new double[0];
  private double[] m_afAllYCoordinates = new double[0];

  final ChartDotShape m_kDotShape = new ChartDotShape();


  /**
   * These extremes are reset by clearDisplay and setDataToDisplay, so they only cover the data
   * currently displayed.
   */
  private double m_fMinY = Double.MAX_VALUE;
  private double m_fMaxY = -Double.MAX_VALUE;
  private double m_fMinX = Double.MAX_VALUE;
  private double m_fMaxX = -Double.MAX_VALUE;


  public IBISGradientPlotChartModel( IBISGradientPlotViewer kPlotViewer ) {
    m_kPlotViewer = kPlotViewer;
  }


  /**
   * Clears the display by setting all data series to arrays of length zero/tells the model to draw nothing.
   */
  public void clearDisplay() {
    m_afAllXCoordinates = new double[0];
    m_afAllYCoordinates = new double[0];
    m_fMinY = Double.MAX_VALUE;
    m_fMaxY = -Double.MAX_VALUE;
    m_fMinX = Double.MAX_VALUE;
    m_fMaxX = -Double.MAX_VALUE;
  }



  /*
   * Interface methods
   */


  public double getHoleValue() {
    // Double.MAX_VALUE is the hole value, marking points the chart leaves out.
    return Double.MAX_VALUE;
  }

  public double getMaxX() {
    return m_fMaxX;
  }

  public double getMinX() {
    return m_fMinX;
  }

  public double getMaxY() {
    return m_fMaxY;
  }

  public double getMinY() {
    return m_fMinY;
  }

  // every point is its own series
  public int getNumSeries() {
    return m_afAllXCoordinates.length;
  }

  /**
   * nSeriesIndex runs from 0 to the row count minus one, and each call returns a new one-element
   * array.
   */
  public double[] getXSeries( int nSeriesIndex ) {
    return new double[] { m_afAllXCoordinates[nSeriesIndex] };
  }

  public double[] getYSeries( int nSeriesIndex ) {
    return new double[] { m_afAllYCoordinates[nSeriesIndex] };
  }

  public void setDataToDisplay( int nTrainingDataTableIdentifier, int[] anVariableTypeConceptVectorIndices ) {

    // Get the training data from the node table
    TableModel kPlotValues = CentralController.getNavigator().getTableModelForNode(nTrainingDataTableIdentifier);


    // Make the primitive-valued arrays that will hold the x and y values
    m_afAllXCoordinates = new double[kPlotValues.getRowCount()];
    m_afAllYCoordinates = new double[kPlotValues.getRowCount()];
    m_fMinY = Double.MAX_VALUE;
    m_fMaxY = -Double.MAX_VALUE;
    m_fMinX = Double.MAX_VALUE;
    m_fMaxX = -Double.MAX_VALUE;

    boolean kIsOneDimensionalPlot = (anVariableTypeConceptVectorIndices.length == 1);
    for (int i = 0; i != kPlotValues.getRowCount(); i++) {


      // Each cell is cast to Double, and the column index comes from the first entry of the index
      // array.
      m_afAllXCoordinates[i] = ((Double) kPlotValues.getValueAt(i, anVariableTypeConceptVectorIndices[0])).doubleValue();

      m_fMinX = Math.min( m_fMinX, m_afAllXCoordinates[i] );
      m_fMaxX = Math.max( m_fMaxX, m_afAllXCoordinates[i] );

      double fYValue;
      if (kIsOneDimensionalPlot) {
        // 1D case: random y-values cut to 3 decimal places so that points don't hide each other
        fYValue = (int) (Math.random()*1000) / 1000.0;
      }
      // 2D case
      else {
        fYValue = ((Double) kPlotValues.getValueAt(i, anVariableTypeConceptVectorIndices[1])).doubleValue();
      }

      m_afAllYCoordinates[i] = fYValue;

      m_fMinY = Math.min(m_fMinY, fYValue);
      m_fMaxY = Math.max(m_fMaxY, fYValue);
    }

  }
}
