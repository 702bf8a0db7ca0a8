package mmc.table.adapter;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.LabelledChartDataModel;

import mmc.cdl.Primitive;
import mmc.cdl.helper.Primitives;
import mmc.table.TableModel;
import mmc.util.GeneralUtilities;

/**
 * Interface adapter that adapts a <code>TableModel</code> to the
 * <code>ChartDataModel</code> (and
 * <code>HoleValueChartDataModel</code>, and <code>LabelledChartDataModel</code>)
 * interfaces.
 *
 * This implementation implements pairs of <code>TableModel</code> columns as
 * indexed independent x-axis and y-axis series. Thus,
 * <code>getNumSeries = ( m_kTableModel.getColumnCount() / 2 );</code>.
 *
 * If a value of a cell in the <i>implicit</i> x-column, y-column
 * pairing is equal to <code>null</code>, the <code>HoleValueChartDataModel</code>
 * interface's <code>getHoleValue</code>'s return value is used instead.
 * Currently, it is set for convenience to {@link Double#MAX_VALUE}.
 *
 * The x,y series index to <code>TableModel</code> index conversion is
 * precisely,
 * <pre>
 *  <code>
 *      <code>TableModel</code> parameters:
 *      ====================
 *      colIndex_x = ( i * 2 )
 *        colIndex_y = colIndex_x + 1
 *
 *      where i is the indexed series.
 *  </code>
 * </pre>
 *
 * @see TableModel
 */
public final class TableModelToJClassScatterPlotChartDataModelAdapter implements ChartDataModel, HoleValueChartDataModel, LabelledChartDataModel
{
  // -----------------------------------------------------------------------
  // Constructor.
  // -----------------------------------------------------------------------

  /**
   * Constructor.
   *
   * @param kTableModel the non-<code>null</code> <code>TableModel</code>
   * instance to be adapted. 
   * @param ksName the name of the <i>data source</i>; this will be reported
   * by the adpated {@link #getDataSourceName() method}.
   * May be <code>null</code>.
   */
  public TableModelToJClassScatterPlotChartDataModelAdapter(
      final TableModel kTableModel,
      final String ksName)
  {
    // Record parameters...
    m_kTableModel = kTableModel;
    // The model is not checked for null; a null model fails at the first method that reads it.
    m_ksName = ksName;
  }
  
  // -----------------------------------------------------------------------
  // ChartDataModel interface.
  // -----------------------------------------------------------------------

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getDataSourceName()
   */
  public String getDataSourceName() { return m_ksName; }

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getLargestNumberOfPoints()
   */
  public int getLargestNumberOfPoints()
  {
    // This uses the raw column count, not the series count; for 6 columns and 4 rows it reports 6.
    return
        ( GeneralUtilities.
            maximum(m_kTableModel.getColumnCount(),m_kTableModel.getRowCount()) );
  }

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getNumSeries()
   */
  public int getNumSeries()
  {
    // Integer division: with 5 columns there are 2 series, and column 4 is never read.
    return ( m_kTableModel.getColumnCount() / 2 );
  }

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getXSeries(int)
   */
  public double[] getXSeries(int knSeriesIndex)
  {
    final double ainXSeries[] = new double[m_kTableModel.getRowCount()];

    for (int i = 0; i != ainXSeries.length; i++)
    {
      // Series i reads its x values from column 2i, so series 1 reads column 2.
      final Object kPossibleNonNullUnknownValue = m_kTableModel.getValueAt(i,knSeriesIndex*2);
      
      // A null x cell becomes the hole value on its own. The y value of the same row is still read
      // from the paired column.
      if ( null == kPossibleNonNullUnknownValue )
      {
          ainXSeries[i] = getHoleValue();
      }//if
      else
      {
          final Primitive kValue = Primitives.fromJava(kPossibleNonNullUnknownValue);
          final double ndSeriesValue = Primitives.doubleValue(kValue);
          ainXSeries[i] =  ndSeriesValue;
      }//else
    }//for

    return ainXSeries;
  }//getXSeries

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getYSeries(int)
   */
  public double[] getYSeries(int knSeriesIndex)
  {
    final double ainYSeries[] = new double[m_kTableModel.getRowCount()];

    for (int i = 0; i != ainYSeries.length; i++)
    {
      // The y values come from column 2i + 1, so series 1 reads column 3.
      final Object kPossibleNonNullUnknownValue = m_kTableModel.getValueAt(i
              ,(knSeriesIndex*2)+1);
      
      if ( null == kPossibleNonNullUnknownValue )
      {
          ainYSeries[i] = getHoleValue();
      }//if
      else
      {
           final Primitive kValue = Primitives.fromJava(kPossibleNonNullUnknownValue);
           final double ndSeriesValue = Primitives.doubleValue(kValue);
           ainYSeries[i] =  ndSeriesValue;
      }//else
    }//for

    return ainYSeries;
  }//getYSeries

  // -----------------------------------------------------------------------
  // HoleValueChartDataModel interface.
  // -----------------------------------------------------------------------

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.HoleValueChartDataModel#getHoleValue()
   */
  public double getHoleValue()
  {
    // TODO
    // Revisit this arbitrary magic number. 
    return Double.MAX_VALUE;
  }//getHoleValue

  // -----------------------------------------------------------------------
  // LabelledChartDataModel interface.
  // -----------------------------------------------------------------------

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.LabelledChartDataModel#getPointLabels()
   */
  public String[] getPointLabels()
  {
      // The labels are built afresh on each call from the current row names, unlike the cached
      // labels of the non-scatter adapter.
      final int knRowCount = m_kTableModel.getRowCount();
      
      final String[] rgsPointLabels = new String[knRowCount];
      
      for ( int i = 0; i < knRowCount; ++i )
      {
          rgsPointLabels[i] = m_kTableModel.getRowName(i);
      }//for
      
      return ( rgsPointLabels );
  }//getPointLabels

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.LabelledChartDataModel#getSeriesLabels()
   */
  public String[] getSeriesLabels()
  {
    final int knNumSeries = getNumSeries();
    
    final String[] rgsSeries = new String[knNumSeries];
    
    for ( int i = 0; i < knNumSeries; ++i )
    {
        // Labels are one-based and ignore column names, so series 0 is labelled "Series 1".
        rgsSeries[i] = "Series " + (i+1);
    }//for
    
    return ( rgsSeries );
  }//getSeriesLabels

  // -----------------------------------------------------------------------
  // Private instance data.
  // -----------------------------------------------------------------------

  /**
   * The name of the <i>data source</i>; this will be reported
   * by the adpated {@link #getDataSourceName() method}.
   *
   * @see #getDataSourceName()
   */
  private final String m_ksName;

  /**
   * The <code>TableModel</code> that serves as the base mechanism, the
   * <i>data representation</i>, for this
   * <code>ChartDataModel/HoleValueChartDataModel/LabelledChartDataModel</code>
   * interfaces implementation here.
   *
   * @see ChartDataModel
   * @see HoleValueChartDataModel
   * @see LabelledChartDataModel
   * @see TableModel
   */
  private final TableModel m_kTableModel;
}//class TableModelToJClassScatterPlotChartDataModelAdapter
