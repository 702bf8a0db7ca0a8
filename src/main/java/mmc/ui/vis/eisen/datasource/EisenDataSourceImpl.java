/*
 * Wraps an ArrayDataSource of numeric values, row names and column names to give it a clustered
 * view. Value, name and identifier calls pass straight to the wrapped source with no reordering,
 * while cluster calls go to a Dendrogram held in m_dendrogram. A separate Mapping array, set
 * through setMapping, gives a display order, and setMapping rebuilds the reverse lookup at once so
 * getMapping and getReverseMapping stay consistent. Some dendrogram getters return 0 or null when
 * no dendrogram is present, but the classification, iterator and initialize-with-arguments calls
 * need one.
 */
package mmc.ui.vis.eisen.datasource;

import java.util.Iterator;

import mmc.ui.vis.eisen.dendrogram.Dendrogram;
import mmc.ui.vis.eisen.dendrogram.Node;
import mmc.ui.vis.eisen.dendrogram.TwoDimensionalBooleanArray;

public class EisenDataSourceImpl implements EisenDataSource, ArrayDataSource
{
  /**
   * Holds the clustering tree; nothing in this class assigns it, so the null checks below cover a
   * source whose dendrogram has not been set.
   */
  protected Dendrogram m_dendrogram;

  /*
   * ############################################## ########### CONSTRUCTORS ####################
   * ##############################################
   */

  public EisenDataSourceImpl()
  {
    // does nothing really
  }

  /**
   * Rejects a negative cluster count or a null source with IllegalArgumentException before storing
   * the source; a count of zero is accepted.
   */
  public EisenDataSourceImpl(int nNumberOfClusters,
      final ArrayDataSource dataSource)
  {
    super();

    // validate the input
    if (nNumberOfClusters < 0)
    {
      throw new IllegalArgumentException(
          "Cannot have a negative number of clusters.");
    }
    else if (dataSource == null)
    {
      throw new IllegalArgumentException("Data source cannot be null.");
    }
    // set the data source
    m_ArrayDataSource = dataSource;

  }

  /*
   * ############################################## ########### MERGE DISTANCE
   * ##############################################
   */
  public final float getMaximumMergeDistance()
  {
    // Defaults to 0 so callers still get a bound for scaling when no dendrogram is present.
    float fMaxDistance = 0.0f;
    if (m_dendrogram != null)
    {
      fMaxDistance = m_dendrogram.getMaximumMergeDistance();
    }
    return fMaxDistance;
  }

  public final Node getNode(int nIndex)
  {
    Node node = null;
    if (m_dendrogram != null)
    {
      node = m_dendrogram.getNode(nIndex);
    }
    return node;
  }

  /**
   * Requires a dendrogram; unlike the getters above there is no null guard, so a missing
   * dendrogram ends in a NullPointerException.
   */
  public void setClusterClassificationAt(int nClusterIndex, int nDataItemIndex)
  {
    m_dendrogram.setClusterClassificationAt(nClusterIndex, nDataItemIndex);
  }

  public final void clearClusterClassificationAt(int nClusterIndex,
      int nDataItemAddress)
  {
    m_dendrogram.clearClusterClassificationAt(nClusterIndex, nDataItemAddress);
  }

  public final int getNumberOfRows()
  {
    return getArrayDataSource().getNumberOfRows();
  }

  /**
   * Same precondition: the iterator comes from the dendrogram, not from the array data.
   */
  public final java.util.Iterator iterator()
  {
    return m_dendrogram.iterator();
  }

  public int getNumberOfClusters()
  {
    int nClusters = 0;
    if (m_dendrogram != null)
    {
      nClusters = m_dendrogram.getNumberOfClusters();
    }
    return nClusters;
  }

  public int getNumberOfLevelsInDendrogram()
  {
    int nLevels = 0;
    if (m_dendrogram != null)
    {
      nLevels = m_dendrogram.getNumberOfLevels();
    }
    return nLevels;
  }

  /**
   * This is the only initialize overload that tolerates a missing dendrogram, and it does nothing
   * in that case.
   */
  public void initialize()
  {
    if (m_dendrogram != null)
    {
      m_dendrogram.initialize();
    }
  }

  public void initialize(final TwoDimensionalBooleanArray clusterClassification)
  {
    m_dendrogram.initialize(clusterClassification);
  }

  /**
   * Only this overload marks merge distances as available, and nothing in this class clears the
   * flag, so a later initialize without distances leaves it true.
   */
  public void initialize(final TwoDimensionalBooleanArray clusterClassification,
      final float[] aMergeDistance)
  {
    m_dendrogram.initialize(clusterClassification, aMergeDistance);
    // set the flag to true
    m_bMergeDistanceAvailable = true;
  }

  /**
   * Display order: entry i gives, through getDesiredIndex, the underlying index shown at position
   * i; null means no reordering.
   */
  private Mapping[] m_aMapping;

  /**
   * Inverse of m_aMapping, rebuilt by generateReverseMapping every time setMapping is called.
   */
  private int[] m_anReverseMapping;

  /**
   * Writes to the underlying array at unmapped coordinates; no mapping is applied here.
   */
  public void setValueAt(int nRow, int nCol, double d)
  {
    getArrayDataSource().setValueAt(nRow, nCol, d);
  }

  public final int getNumberOfColumns()
  {
    return getArrayDataSource().getNumberOfColumns();
  }

  public String[] getRowNames()
  {
    return getArrayDataSource().getRowNames();
  }

  public String getRowName(int nRowIndex)
  {
    return getArrayDataSource().getRowName(nRowIndex);
  }

  public void setRowName(int row, String name)
  {
    getArrayDataSource().setRowName(row, name);
  }

  public void setRowNames(String[] a)
  {
    getArrayDataSource().setRowNames(a);
  }

  public String[] getColumnNames()
  {
    return getArrayDataSource().getColumnNames();
  }

  public String getColumnName(int nColumnIndex)
  {
    return getArrayDataSource().getColumnName(nColumnIndex);
  }

  public void setColumnName(int nColumnIndex, String strName)
  {
    getArrayDataSource().setColumnName(nColumnIndex, strName);
  }

  public void setColumnNames(String[] a)
  {
    getArrayDataSource().setColumnNames(a);
  }

  public double getValueAt(int nRow, int nColumn)
  {
    return getArrayDataSource().getValueAt(nRow, nColumn);
  }

  public double getMinimumValue()
  {
    return getArrayDataSource().getMinimumValue();
  }

  public double getMaximumValue()
  {
    return getArrayDataSource().getMaximumValue();
  }

  public TwoDimensionalBooleanArray getClusterClassification()
  {
    return m_dendrogram.getClusterClassification();
  }

  /**
   * Rebuilding here keeps getReverseMapping in step with the new mapping; passing null makes
   * getReverseMapping return its argument unchanged.
   */
  public void setMapping(Mapping[] aMappings)
  {
    m_aMapping = aMappings;
    generateReverseMapping();
  }

  public void generateReverseMapping()
  {
    if (m_aMapping != null)
    {
      int nLength = m_aMapping.length;
      m_anReverseMapping = new int[nLength];

      // Inverts the permutation: desired indices [2, 0, 1] give reverse [1, 2, 0]. Every desired
      // index must lie in 0..length-1; a larger one throws ArrayIndexOutOfBoundsException, and a
      // repeated one leaves some slot at 0.
      for (int i = 0; i != nLength; i++)
      {
        m_anReverseMapping[m_aMapping[i].getDesiredIndex()] = i;
      }
    }
    else
    {
      m_anReverseMapping = null;
    }
  }

  /**
   * Needs a mapping to be set, unlike getReverseMapping, which falls back to returning nIndex
   * unchanged.
   */
  public int getMapping(int nIndex)
  {
    return m_aMapping[nIndex].getDesiredIndex();
  }

  public int getReverseMapping(int nIndex)
  {
    int nResult = nIndex;
    if (m_anReverseMapping != null)
    {
      nResult = m_anReverseMapping[nIndex];
    }

    return nResult;
  }

  public Mapping[] getMapping()
  {
    return m_aMapping;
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
    if (m_aMapping == null)
    {
      throw new NullPointerException("Mapping not established");
    }

    String[] aResult = new String[aStrings.length];

    for (int i = 0; i != aStrings.length; i++)
    {
      // With names {"a","b","c"} and desired indices [2, 0, 1] the result is {"c","a","b"}; the
      // mapping needs at least as many entries as aStrings.
      aResult[i] = aStrings[m_aMapping[i].getDesiredIndex()];
    }

    return aResult;
  }

  protected ArrayDataSource m_ArrayDataSource;

  public final ArrayDataSource getArrayDataSource()
  {
    return m_ArrayDataSource;
  }

  /**
   * Replaces only the array; the dendrogram, mapping and merge-distance flag are left as they are.
   */
  public final void setArrayDataSource(ArrayDataSource arrayDataSource)
  {
    m_ArrayDataSource = arrayDataSource;
  }

  /**
   * Set only by the two-argument initialize and reported through isMergedDistancesAvailable.
   */
  protected boolean m_bMergeDistanceAvailable = false;

  public boolean isMergedDistancesAvailable()
  {
    return m_bMergeDistanceAvailable;
  }

  public Dendrogram getDendrogram()
  {
    return m_dendrogram;
  }

  public Object getColumnIdentifier(int nColumnIndex)
  {
    return getArrayDataSource().getColumnIdentifier(nColumnIndex);
  }

  public Object getRowIdentifier(int nRowIndex)
  {
    return getArrayDataSource().getRowIdentifier(nRowIndex);
  }

  public void setColumnIdentifier(int nColumn, Object id)
  {
    getArrayDataSource().setColumnIdentifier(nColumn, id);
  }

  public void setRowIdentifier(int nRow, Object id)
  {
    getArrayDataSource().setRowIdentifier(nRow, id);
  }

}
