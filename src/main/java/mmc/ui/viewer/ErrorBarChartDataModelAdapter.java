package mmc.ui.viewer;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.LabelledChartDataModel;

/**
 * Adapter to display data points and 2 error bars below and above the point in
 * a multi series chart.
 */
public class ErrorBarChartDataModelAdapter implements ChartDataModel,
        HoleValueChartDataModel, LabelledChartDataModel
{
    /**
     * Reference to the base chart data model.
     */
    private final ChartDataModel m_kDataModel;

    /**
     * Constructor
     *
     * @param kDataModel reference to the base chart data model.
     */
    public ErrorBarChartDataModelAdapter(ChartDataModel kDataModel)
    {
        // Checked up front because the label getters below cast the model to
        // LabelledChartDataModel.
        if(!(kDataModel instanceof LabelledChartDataModel)){
            throw new IllegalArgumentException(
                    "ChartDataModel must implement the LabelledChartDataModel interface.");
        }
        m_kDataModel = kDataModel;
    }

    /**
     * @see com.klg.jclass.chart.HoleValueChartDataModel#getHoleValue()
     */
    public double getHoleValue()
    {
        // Double.MAX_VALUE is reported as the hole value; the chart treats data points equal to it
        // as holes.
        return Double.MAX_VALUE;
    }

    /**
     * @see com.klg.jclass.chart.ChartDataModel#getNumSeries()
     */
    public int getNumSeries()
    {
        // Each base series appears twice, so 3 base series give 6 here.
        return m_kDataModel.getNumSeries()*2;
    }

    /**
     * @see com.klg.jclass.chart.ChartDataModel#getXSeries(int)
     */
    public double[] getXSeries(int nSeriesIndex)
    {
        // Series 0 and 1 share base X series 0, series 2 and 3 share base X series 1, and so on.
        return m_kDataModel.getXSeries(nSeriesIndex / 2);
    }

    /**
     * @see com.klg.jclass.chart.ChartDataModel#getYSeries(int)
     */
    public double[] getYSeries(int nSeriesIndex)
    {
        int nSeriesIndex1 = nSeriesIndex;
        if(nSeriesIndex % 4 >= 2)
            nSeriesIndex1 = nSeriesIndex - 2;
        int nSeriesIndex2 = nSeriesIndex1 % 2;
        // Adapter series 0 to 7 map to base Y series 0,1,0,1,2,3,2,3.
        return m_kDataModel.getYSeries(nSeriesIndex2 + nSeriesIndex1 / 2);
    }

    /**
     * @see com.klg.jclass.chart.LabelledChartDataModel#getDataSourceName()
     */
    public String getDataSourceName()
    {
        return ((LabelledChartDataModel) m_kDataModel).getDataSourceName();
    }

    /**
     * @see com.klg.jclass.chart.LabelledChartDataModel#getPointLabels()
     */
    public String[] getPointLabels()
    {
        return ((LabelledChartDataModel) m_kDataModel).getPointLabels();
    }

    /**
     * @see com.klg.jclass.chart.LabelledChartDataModel#getSeriesLabels()
     */
    public String[] getSeriesLabels()
    {
        return ((LabelledChartDataModel) m_kDataModel).getSeriesLabels();
    }
}
