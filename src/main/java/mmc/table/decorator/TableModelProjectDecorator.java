package mmc.table.decorator;

import java.util.Iterator;
import java.util.List;

import mmc.table.TableModel;
import mmc.util.Range;

/** Provides a view into the underlying table where the number of displayed
    rows and columns, and the order in which they appear, can be rearranged.

    <p>Projected viewing means that there is a mapping between the coordinates
    of the underlying table and the projected table. It is possible to specify
    a {@link List}&lt;{@link Range}&gt; for rows and columns. The coordinates
    of the projected table maps onto these ranges in order.
    Multiplications of rows and/or columns, and out of order viewing, is thus
    possible.

    <p>This class is, in concept, immutable, but the lists of ranges can be
    updated via calls to {@link #setColumnProjection} and
    {@link #setRowProjection}.
  */
public final class TableModelProjectDecorator implements TableModel
{
  private final TableModel m_kTableModel;

  /** List&lt;Range&gt;. */
  private List
  m_cRowRange
,
  m_cColumnRange;

  /** @param cRowRange List&lt;Range&gt;.
      @param cColumnRange List&lt;Range&gt;.
    */
  public TableModelProjectDecorator
  (
    TableModel kTableModel
  ,
    List cRowRange
  ,
    List cColumnRange
  )
  {
    m_kTableModel = kTableModel;
    // The lists are stored as given, not copied, so later changes the caller makes to them show up
    // in this view at once.
    m_cRowRange = cRowRange;
    m_cColumnRange = cColumnRange;
  }

  @Override
  public int getColumnCount()
  {
    // The count is the sum of all range sizes, so a range listed twice, or two ranges that
    // overlap, count their rows or columns twice.
    return getRangeListSize(m_cColumnRange);
  }

  @Override
  public Object getColumnIdentifier( int i )
  {
    return m_kTableModel.getColumnIdentifier(
      getRangeListIndex(m_cColumnRange, i)
    );
  }

  @Override
  public String getColumnName( int i )
  {
    return m_kTableModel.getColumnName(
      getRangeListIndex(m_cColumnRange, i)
    );
  }

  /** @return List&lt;Range&gt;. */
  public List getColumnProjection()
  {
    return m_cColumnRange;
  }

  public int getRowCount()
  {
    return getRangeListSize(m_cRowRange);
  }

  public Object getRowIdentifier( int i )
  {
    return m_kTableModel.getRowIdentifier(
      getRangeListIndex(m_cRowRange, i)
    );
  }

  public String getRowName( int i )
  {
    return m_kTableModel.getRowName(
      getRangeListIndex(m_cRowRange, i)
    );
  }

  /** @return List&lt;Range&gt;. */
  public List getRowProjection()
  {
    return m_cRowRange;
  }

  public Object getValueAt( int iRow, int iColumn )
  {
    return m_kTableModel.getValueAt(
      getRangeListIndex(m_cRowRange, iRow)
    , getRangeListIndex(m_cColumnRange, iColumn)
    );
  }

  // Maps a projected index onto the underlying index; -1 if it lies beyond
  // all ranges.
  private int getRangeListIndex( List cRange, int i )
  {
    // The first projected index covered by the range currently examined.
    int iFrom = 0
    ;
    for(
      Iterator it = cRange.iterator()
      ;
      it.hasNext()
    ; )
    {
      Range range = (Range)it.next();

      // Ranges are checked in list order. With ranges (begin 5, size 3) and (begin 0, size 2),
      // projected index 1 maps to 6, and index 4 maps to 0 + 4 - 3 = 1.
      if( i < iFrom + range.getSize() )
      {
        return range.getBegin() + i - iFrom;
      }
      iFrom += range.getSize();
    }
    return -1;
  }

  private int getRangeListSize( List cRange )
  {
    int i = 0;
    for(
      Iterator it = cRange.iterator()
      ;
      it.hasNext()
    ; )
    {
      i += ((Range)it.next()).getSize();
    }
    return i;
  }

  public void setColumnProjection( List cColumnRange )
  {
    m_cColumnRange = cColumnRange;
  }

  public void setRowProjection( List cRowRange )
  {
    m_cRowRange = cRowRange;
  }
}
