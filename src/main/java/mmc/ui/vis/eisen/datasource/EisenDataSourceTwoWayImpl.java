/*
 * Combines a row-clustering and a column-clustering source built over the same array so one object
 * can serve a two-way clustered display. useRows or useColumns selects which side answers cluster,
 * mapping, size and value-range calls through m_currentDataSource. Row names and identifiers
 * always go to the row side, and column names and identifiers to the column side. getValueAt
 * applies both sides' mappings at once to turn a display cell into an array cell.
 * m_currentDataSource is null until useRows or useColumns is called, so most calls need a selector
 * to be called first.
 */
package mmc.ui.vis.eisen.datasource;

import java.util.Iterator;

import mmc.ui.vis.eisen.dendrogram.Node;
import mmc.ui.vis.eisen.dendrogram.TwoDimensionalBooleanArray;

public final class EisenDataSourceTwoWayImpl implements DataSource,
    EisenDataSource, ArrayDataSource
{

  /**
   * Defaults to rows, which is the side the two-argument initialize picks before any selector
   * call; useRows and useColumns keep it in step with m_currentDataSource.
   */
  protected boolean m_bUseRows = true;

  /*
   * ############################################## ########### CONSTRUCTORS ####################
   * ##############################################
   */

  public EisenDataSourceTwoWayImpl(int nRowClusters, int nColumnClusters,
      final ArrayDataSource arrayDataSource)
  {
    // Builds both sides over the same ArrayDataSource, so both clusterings see the same values;
    // each side gets its own cluster count.
    super();

    // set up our two dendrograms
    m_rowDataSource = new EisenDataSourceClusterRowsImpl(nRowClusters,
        arrayDataSource);
    m_columnDataSource = new EisenDataSourceClusterColumnsImpl(
        nColumnClusters, arrayDataSource);

  }

  /**
   * Like the other delegating calls, this needs a selector to have set m_currentDataSource.
   */
  public final float getMaximumMergeDistance()
  {
    return m_currentDataSource.getMaximumMergeDistance();
  }

  public final Node getNode(int nIndex)
  {
    return m_currentDataSource.getNode(nIndex);
  }

  public final void setClusterClassificationAt(int nClusterIndex,
      int nDataItemIndex)
  {
    m_currentDataSource.setClusterClassificationAt(nClusterIndex,
        nDataItemIndex);
  }

  public final void clearClusterClassificationAt(int nClusterIndex,
      int nDataItemAddress)
  {
    m_currentDataSource.clearClusterClassificationAt(nClusterIndex,
        nDataItemAddress);
  }

  public final int getNumberOfRows()
  {
    return m_currentDataSource.getNumberOfRows();
  }

  public final java.util.Iterator iterator()
  {
    return m_currentDataSource.iterator();
  }

  public final int getNumberOfClusters()
  {
    return m_currentDataSource.getNumberOfClusters();
  }

  public final int getNumberOfLevelsInDendrogram()
  {
    return m_currentDataSource.getNumberOfLevelsInDendrogram();
  }

  public final void initialize()
  {
    m_currentDataSource.initialize();
  }

  public final void initialize(
      final TwoDimensionalBooleanArray clusterClassification)
  {
    m_currentDataSource.initialize(clusterClassification);
  }

  /**
   * Picks the side from m_bUseRows instead of m_currentDataSource, so this is the one initialize
   * that works before a selector is called; in that case it initializes the row side.
   */
  public final void initialize(
      final TwoDimensionalBooleanArray clusterClassification,
      final float[] aMergeDistance)
  {
    if (m_bUseRows)
    {
      m_rowDataSource.initialize(clusterClassification, aMergeDistance);
    }
    else
    {
      m_columnDataSource.initialize(clusterClassification, aMergeDistance);
    }

  }

  /**
   * The side chosen by useRows or useColumns; null until one of them runs.
   */
  protected EisenDataSourceImpl m_currentDataSource;

  public final void setValueAt(int nRow, int nCol, double d)
  {
    m_currentDataSource.setValueAt(nRow, nCol, d);
  }

  /**
   * Both sides wrap the same array, so the count does not depend on which side is current.
   */
  public final int getNumberOfColumns()
  {
    return m_currentDataSource.getNumberOfColumns();

  }

  /**
   * Names and identifiers ignore the current side: row names always come from the row side and
   * column names from the column side.
   */
  public final String[] getRowNames()
  {
    return m_rowDataSource.getRowNames();
  }

  public final String getRowName(int nRowIndex)
  {
    return m_rowDataSource.getRowName(nRowIndex);
  }

  public final void setRowName(int nRow, String strName)
  {
    m_rowDataSource.setRowName(nRow, strName);
  }

  public void setRowNames(String[] a)
  {
    m_rowDataSource.setRowNames(a);
  }

  public final String[] getColumnNames()
  {
    return m_columnDataSource.getColumnNames();
  }

  public final String getColumnName(int nColumn)
  {
    return m_columnDataSource.getColumnName(nColumn);
  }

  public final void setColumnName(int nColumn, String strName)
  {
    m_columnDataSource.setColumnName(nColumn, strName);
  }

  public void setColumnNames(String[] a)
  {
    m_columnDataSource.setColumnNames(a);
  }

  /**
   * Turns display coordinates into array coordinates using both mappings: if column entry 1 has
   * desired index 3 and row entry 0 has desired index 5, getValueAt(0, 1) reads array cell (5, 3).
   * Both sides need a mapping set, otherwise getMapping returns null and the lookup throws.
   */
  public final double getValueAt(int nRow, int nColumn)
  {
    // use the column mapping
    Mapping[] aMapping = m_columnDataSource.getMapping();
    nColumn = aMapping[nColumn].getDesiredIndex();

    // use the row mapping
    aMapping = m_rowDataSource.getMapping();
    nRow = aMapping[nRow].getDesiredIndex();

    // getArrayDataSource goes through the current side, so a selector must have been called;
    // either side returns the same array.
    return getArrayDataSource().getValueAt(nRow, nColumn);
  }

  public final double getMinimumValue()
  {
    return m_currentDataSource.getMinimumValue();
  }

  public final double getMaximumValue()
  {
    return m_currentDataSource.getMaximumValue();
  }

  public final TwoDimensionalBooleanArray getClusterClassification()
  {
    return m_currentDataSource.getClusterClassification();
  }

  /**
   * Changes only the current side; the other side's mapping, which getValueAt also uses, stays as
   * it was.
   */
  public final void setMapping(Mapping[] aMappings)
  {
    m_currentDataSource.setMapping(aMappings);
  }

  public final int getMapping(int nIndex)
  {
    return m_currentDataSource.getMapping(nIndex);
  }

  public final int getReverseMapping(int nIndex)
  {
    return m_currentDataSource.getReverseMapping(nIndex);
  }

  public final Mapping[] getMapping()
  {
    return m_currentDataSource.getMapping();
  }

  /**
   * This function is a utility that is useful in order to pull a mapped row/column from the
   * underlying array.
   * 
   * @param aStrings
   *          The unmapped data to map.
   * @return An array containing the mapped data.
   */
  protected final String[] mappedStringArray(String[] aStrings)
  {
    // Reorders with the current side's mapping, so the result follows the row or column order
    // depending on the last selector call.
    return m_currentDataSource.mappedStringArray(aStrings);
  }

  public final ArrayDataSource getArrayDataSource()
  {
    return m_currentDataSource.getArrayDataSource();
  }

  public final boolean isMergedDistancesAvailable()
  {
    return m_currentDataSource.isMergedDistancesAvailable();
  }

  /**
   * Also decides which side setMapping, getMapping and the cluster calls work on.
   */
  final public void useRows()
  {
    m_bUseRows = true;
    m_currentDataSource = m_rowDataSource;
  }

  final public void useColumns()
  {
    m_bUseRows = false;
    m_currentDataSource = m_columnDataSource;
  }

  protected final EisenDataSourceClusterRowsImpl m_rowDataSource;

  protected final EisenDataSourceClusterColumnsImpl m_columnDataSource;

  /**
   * Gives direct access to one side whatever the selector says.
   */
  final public EisenDataSourceClusterRowsImpl getRowDataSource()
  {
    return m_rowDataSource;
  }

  final public EisenDataSourceClusterColumnsImpl getColumnDataSource()
  {
    return m_columnDataSource;
  }

  public Object getColumnIdentifier(int col)
  {
    return m_columnDataSource.getColumnIdentifier(col);
  }

  public Object getRowIdentifier(int row)
  {
    return m_rowDataSource.getRowIdentifier(row);
  }

  public void setColumnIdentifier(int col, Object id)
  {
    m_columnDataSource.setColumnIdentifier(col, id);
  }

  public void setRowIdentifier(int row, Object id)
  {
    m_rowDataSource.setRowIdentifier(row, id);
  }
}
