package mmc.ui.vis.eisen.datasource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Copy of an ArrayDataSourceImpl whose rows are shown sorted by the values in one
 * principal-component column. Columns keep their order.
 */
public class PCAArrayDataSourceImpl extends ArrayDataSourceImpl implements
    DataSource
{

  /**
   * Sort-mode codes returned by sortTypeNext().
   */
  public static int m_knAbsoluteDescending = 0;

  public static int m_knDescending = 1;

  public static int m_knAscending = 2;

  private HashMap m_RowMapping;

  private HashMap m_ReverseRowMapping;

  /**
   * This value indicates whether we are sorting by genes or by PCA's.
   */
  private boolean m_bOnGenes;

  /**
   * --------------------------------------------------------- CLASS AbsoluteDescendingComparator
   * --------------------------------------------------------- This Comparator is used to compare
   * o1 and o2 by their absolute value but in descending order. (o1 > o2) <=> (o2 < o1).
   */
  private class AbsoluteDescendingComparator implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      // Compares magnitudes only, so -3 sorts before 2. Comparing d2 to d1 makes the order
      // descending.
      Double d1 = new Double(Math.abs(((OrderedDouble) o1).getNumber()
          .doubleValue()));
      Double d2 = new Double(Math.abs(((OrderedDouble) o2).getNumber()
          .doubleValue()));
      return d2.compareTo(d1);
    }

    public boolean equal(Object obj)
    {
      return false;
    }
  }

  /**
   * --------------------------------------------------------- CLASS AscendingComparator
   * --------------------------------------------------------- This Comparator is used to compare
   * o1 and o2 in ascending order. (o1 > o2) <=> (o1.compareTo(o2) > 0)
   */
  private class AscendingComparator implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      Double d2 = ((OrderedDouble) o2).getNumber();
      Double d1 = ((OrderedDouble) o1).getNumber();
      return d1.compareTo(d2);
    }

    public boolean equal(Object obj)
    {
      return false;
    }
  }

  private Comparator m_CompareOperation;

  /**
   * --------------------------------------------------------- CLASS OrderedDouble
   * --------------------------------------------------------- This class is used to hold a double
   * value and the original position of that value in a given column.
   */
  private class OrderedDouble implements Comparable
  {
    public OrderedDouble(int nPosition, double dNumber)
    {
      setPosition(nPosition);
      setNumber(dNumber);
    }

    public int compareTo(Object o)
    {
      // Reversed so the natural order is descending. The null comparator set by setDescending
      // relies on this.
      return ((OrderedDouble) o).getNumber().compareTo(getNumber());
    }

    public Double getNumber()
    {
      return m_d;
    }

    public void setNumber(double d)
    {
      m_d = new Double(d);
    }

    public Integer getPosition()
    {
      return m_nPosition;
    }

    public void setPosition(int nPosition)
    {
      m_nPosition = new Integer(nPosition);
    }

    private Double m_d;

    private final Integer m_knInvalidPosition = new Integer(-1);

    private Integer m_nPosition = m_knInvalidPosition;
  }

  /*
   * ##################################### ############ CONSTRUCTOR
   * #####################################
   */
  public PCAArrayDataSourceImpl(ArrayDataSource ds, String[] strArray,
      boolean bOnGenes)
  {
    m_bOnGenes = bOnGenes;
    setRowNames(strArray);
    setColumnNames(ds.getColumnNames());
    setRowCount(ds.getNumberOfRows());
    setColumnCount(ds.getNumberOfColumns());
    m_aRowIdentifiers = new Object[strArray.length];
    // ds must be an ArrayDataSourceImpl, because its values are copied through that type.
    setAllValues(((ArrayDataSourceImpl) ds).getAllValues());
    // The first sort runs here because getValueAt and getRowName look up m_RowMapping, which stays
    // null until a sort has run. The starting order is absolute descending on column 0.
    setAbsoluteDescending();
    sortByPrincipalComponent(0);
  }

  public boolean isOnGenes()
  {
    return m_bOnGenes;
  }

  public double getValueAt(int row, int column)
  {
    // Only the row is mapped; the column index is used as given.
    return m_aaValues[getRowMap(row)][column];
  }

  public final int getRowMapping(int index)
  {
    return getRowMap(index);
  }

  public final int getReverseRowMapping(int index)
  {
    return ((Integer) m_ReverseRowMapping.get(new Integer(index))).intValue();
  }

  public int getRowMap(int index)
  {
    // An index outside 0..rows-1 has no entry, so unboxing the null lookup throws
    // NullPointerException.
    return ((Integer) m_RowMapping.get(new Integer(index))).intValue();
  }

  public String[] getRowNames()
  {
    return mappedStringArray(super.getRowNames());
  }

  public String getRowName(int row)
  {
    return super.getRowName(getRowMap(row));
  }

  /**
   * This function is a utility that is useful in order to pull a mapped row/column from the
   * underlying array.
   * 
   * @param aStrings
   *          The unmapped data to map.
   * @return An array containing the mapped data.
   */
  private final String[] mappedStringArray(String[] aStrings)
  {
    String[] aResult = new String[aStrings.length];

    for (int i = 0; i != aStrings.length; i++)
    {
      aResult[i] = aStrings[getRowMap(i)];
    }

    return aResult;
  }

  public int sortTypeNext()
  {
    // Cycles absolute descending → descending → ascending → absolute descending. This changes only
    // the comparator; sortByPrincipalComponent must be called to apply it.
    int ret;
    if (m_CompareOperation == null)
    {
      setAscending();
      ret = m_knAscending;
    }
    else
    {
      if (m_CompareOperation instanceof AbsoluteDescendingComparator)
      {
        setDescending();
        ret = m_knDescending;
      }
      else
      {
        setAbsoluteDescending();
        ret = m_knAbsoluteDescending;
      }
    }
    return ret;
  }

  public void setAscending()
  {
    m_CompareOperation = new AscendingComparator();
  }

  public void setDescending()
  {
    // a null comparator falls back to OrderedDouble's descending natural order
    m_CompareOperation = null;
  }

  public void setAbsoluteDescending()
  {
    m_CompareOperation = new AbsoluteDescendingComparator();
  }

  public void sortByPrincipalComponent(int nCol)
  {
    if (nCol < 0 || nCol > getNumberOfColumns())
    {
      throw new IllegalArgumentException(
          "Column: " + nCol + " not in dataset");
    }
    else
    {
      int nRows = getNumberOfRows();
      ArrayList list = new ArrayList(nRows);
      for (int i = 0; i < nRows; ++i)
      {
        // Reads through super.getValueAt to get unmapped values, since the overridden getValueAt
        // would apply the previous sort.
        list.add(i, new OrderedDouble(i, super.getValueAt(i, nCol)));
      }
      // Collections.sort is stable, so equal values keep their original row order. For example,
      // column values [-3, 1, 2] give rows [0, 2, 1] for absolute descending, [2, 1, 0] for
      // descending and [0, 1, 2] for ascending.
      Collections.sort(list, m_CompareOperation);
      // Both maps are rebuilt on every sort. m_RowMapping takes a display position to a source
      // row, and m_ReverseRowMapping goes the other way.
      m_RowMapping = new HashMap(nRows);
      m_ReverseRowMapping = new HashMap(nRows);
      int i = 0;
      for (Iterator iter = list.iterator(); iter.hasNext(); ++i)
      {
        OrderedDouble od = (OrderedDouble) iter.next();
        Integer integer = od.getPosition();
        m_RowMapping.put(new Integer(i), integer);
        m_ReverseRowMapping.put(integer, new Integer(i));
      }
    }
  }

}
