package mmc.ui.viewer.data_model;

import com.klg.jclass.chart.ChartDataModel;

/**
 * Two series trace the upper and lower halves of a unit circle over one shared set of x values.
 */
public class DefaultCircleDataModel implements ChartDataModel{
    private final int m_dataSeriesCount = 2;
    private final int m_pointsPerSeries = 80; //This represents the number of points per series, not over all.
    private double[] m_XSeries;
    private double[][] m_YSeries;

    public DefaultCircleDataModel(){
        initSeries();
    }

/////////////////////////////////////////////////////////////////////////////////////////
//  Initializes the model for a circle.  Runs and initializes all the arrays for the model
//  Initialize the series
    private void initSeries(){
        // There is one slot beyond m_pointsPerSeries for the closing point at x = 1.
        m_XSeries = new double[(m_pointsPerSeries+1)];
        m_YSeries = new double[m_dataSeriesCount][(m_pointsPerSeries+1)];
        // 80 steps across [-1, 1] put the points 0.025 apart, so the loop fills x = -1 through
        // 0.975.
        double increment = 2.00/m_pointsPerSeries;
        double xvalue = -1.00;
        double yplus = 0.0;
        double yminus = 0.0;
        for(int counter = 0; counter != m_pointsPerSeries; ++counter){
            m_XSeries[counter] = xvalue;
            // This is the upper half of the unit circle, y = sqrt(1 - x²); for example, x = -0.6
            // gives 0.8.
            yplus = 1.0 * Math.sqrt (1.0 - Math.pow (xvalue, 2.0));
            yminus = -1.0 * yplus;

            m_YSeries[0][counter] = yplus;
            m_YSeries[1][counter] = yminus;
            xvalue += increment;
        }
        // The end point is written directly rather than accumulated, so both curves end exactly at
        // (1, 0).
        m_XSeries[m_pointsPerSeries] = 1.00;
        m_YSeries[0][m_pointsPerSeries] = 0.0;
        m_YSeries[1][m_pointsPerSeries] = 0.0;
    }
/////////////////////////////////////////////////////////////////////////////////////////
    public double[] getYSeries(int colIndex) { //Upper half for series 0, lower half for series 1
        // Only 0 and 1 are valid; any other index throws.
        return m_YSeries[colIndex];
	}
	public int getNumSeries(){
	    return m_dataSeriesCount;
	}
    public double[] getXSeries(int colIndex) {return m_XSeries;} //All series share the same X values.

}/**End of DefaultCircleDataModel**/
