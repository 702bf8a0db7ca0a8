package mmc.table.adapter;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.LabelledChartDataModel;

import mmc.cdl.Primitive;
import mmc.cdl.helper.Primitives;
import mmc.table.TableModel;
import mmc.util.GeneralUtilities;

/**
 * An unsafe adapter of the <code>ChartDataModel</code>
 * interface(s) to a <code>TableModel</code> instance. If data of a
 * particular series of the <code>Chart</code> has a <code>null</code> value
 * assigned to it, the "hole-value" of the adapted model is used. Currently, it
 * is set for convenience to {@link Double#MAX_VALUE}.
 *
 * @see TableModel
 */
public final class TableModelToJClassChartDataModelAdapter
    implements ChartDataModel, HoleValueChartDataModel, LabelledChartDataModel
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
  public TableModelToJClassChartDataModelAdapter(
      final TableModel kTableModel,
      final String ksName)
  {
    // Record parameters...
    m_kTableModel = kTableModel;
    // The model is not checked for null; the getRowCount call below would then throw
    // NullPointerException.
    m_ksDataSourceName = ksName;

    // Calculate cached point-labels...
    final int knPointLabelCount = m_kTableModel.getRowCount();
    // Labels are copied once here, so renames in the model after construction are not reflected.
    // The getters return these same arrays on every call.
    m_kasCachedPointLabels = new String[knPointLabelCount];

    for (int i = 0; i != knPointLabelCount; i++)
      m_kasCachedPointLabels[i] = m_kTableModel.getRowName(i);

    // Calculate cached series-labels...
    final int knSeriesLabelCount = m_kTableModel.getColumnCount();
    m_kasCachedSeriesLabels = new String[knSeriesLabelCount];

    for (int i = 0; i != knSeriesLabelCount; i++)
      m_kasCachedSeriesLabels[i] = m_kTableModel.getColumnName(i);
  }
  
  // -----------------------------------------------------------------------
  // ChartDataModel interface.
  // -----------------------------------------------------------------------

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getDataSourceName()
   */
  public String getDataSourceName() { return m_ksDataSourceName; }

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getLargestNumberOfPoints()
   */
  public int getLargestNumberOfPoints()
  {
    // This is the larger of the column and row counts; for 3 columns and 10 rows it reports 10.
    return
        GeneralUtilities.
            maximum(m_kTableModel.getColumnCount(),m_kTableModel.getRowCount());
  }

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getNumSeries()
   */
  public int getNumSeries() { return m_kTableModel.getColumnCount(); }

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getXSeries(int)
   */
  public double[] getXSeries(final int knSeriesIndex)
  {
    // Series k is model column k, and the x value of each point is its row index. A null cell also
    // turns its x into the hole value, so both coordinates of that point carry it.
    final double ainXSeries[] = new double[m_kTableModel.getRowCount()];

    for (int i = 0; i != ainXSeries.length; i++)
    {
      final Object kPossibleNonNullUnknownValue =
        m_kTableModel.getValueAt(i,knSeriesIndex);

      if (kPossibleNonNullUnknownValue == null)
        ainXSeries[i] = getHoleValue();
      else
        ainXSeries[i] = i;
    }

    return ainXSeries;
  }

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.ChartDataModel#getYSeries(int)
   */
  public double[] getYSeries(final int knSeriesIndex)
  {
    final double ainYSeries[] = new double[m_kTableModel.getRowCount()];

    for (int i = 0; i != ainYSeries.length; i++)
    {
      final Object kUnknownValue = m_kTableModel.getValueAt(i,knSeriesIndex);

      if (kUnknownValue != null)
      {
        final Primitive kValue = Primitives.fromJava(kUnknownValue);
        // Non-null cells are converted through Primitives; null cells become the hole value
        // instead.
        final double ndSeriesValue = Primitives.doubleValue(kValue);
        ainYSeries[i] =  ndSeriesValue;
      }
      else
        ainYSeries[i] = getHoleValue();
    }

    return ainYSeries;
  }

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
  }

  // -----------------------------------------------------------------------
  // LabelledChartDataModel interface.
  // -----------------------------------------------------------------------

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.LabelledChartDataModel#getPointLabels()
   */
  public String[] getPointLabels() { return m_kasCachedPointLabels; }

  /* (non-Javadoc)
   * @see com.klg.jclass.chart.LabelledChartDataModel#getSeriesLabels()
   */
  public String[] getSeriesLabels() { return m_kasCachedSeriesLabels; }

  // -----------------------------------------------------------------------
  // Private instance data.
  // -----------------------------------------------------------------------

  /**
   * The <code>TableModel</code> that serves as the base mechanism, the
   * <i>data representation</i>, for this
   * <code>ChartDataModel/HoleValueChartDataModel/LabelledChartDataModel</code>
   * interfaces implementation here.
   *
   * @see TableModel
   */
  private final TableModel m_kTableModel;

  /**
   * The name of the <i>data source</i>; this will be reported
   * by the adpated {@link #getDataSourceName() method}.
   *
   * @see #getDataSourceName()
   */
  private final String m_ksDataSourceName;

  /**
   * An array of cached point labels that represents simply the textual
   * <i>row names</i> of the data <code>Table</code>.
   */
  private final String[] m_kasCachedPointLabels;

  /**
   * An array of cached series labels that represents simply the textual
   * <i>column names</i> of the data <code>Table</code>.
   */
  private final String[] m_kasCachedSeriesLabels;
}
