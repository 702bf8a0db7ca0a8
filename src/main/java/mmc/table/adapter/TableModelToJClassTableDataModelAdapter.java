package mmc.table.adapter;

import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.TableDataModel;

import mmc.table.TableModel;

/**
 * Adapts a <tt>TableModel</tt> to a JClass JCTable's <tt>TableDataModel</tt>
 * interface. This particular adaption may completey omit the row or column
 * indices of the respective dimension, depending the number of of specified
 * elements to show during construction and the size of the specified
 * <tt>TableModel</tt> instance. Thus <i>hiding</i> of rows and/or columns
 * in the adaption into a <tt>JCTable</tt> may occur.
 *
 * For this <tt>JCTable</tt> adaption, a completely opaque container-like
 * implementation has been decided upon; the only visual cue that the viewer of
 * the <tt>JCTable</tt> may have of the hidden <i>something</i> (row and/or
 * column) is the placeholder text shown in place of it.
 *
 * The row/column dimensions are of particular interest. If the original
 * <tt>TableModel</tt> dimension is at most 2 * <i>items-per-corner</i> +
 * <i>missing-items-to-show</i> then every row or column of the
 * <tt>TableModel</tt> will be shown. Otherwise the first and the last
 * <i>items-per-corner</i> rows/columns are shown, and the
 * <i>missing-items-to-show</i> rows/columns between them have "dummy"
 * identifying text values.
 *
 */
public final class TableModelToJClassTableDataModelAdapter
    implements TableDataModel
{
  /**
   * Constructor.
   *
   * @param krTableModel the <code>TableModel</code> instance to be
   * applied/adapted to a <code>JCTable</code>. May not be
   * <code>null</code>.
   *
   * @param knItemsPerCornerToShow the number of items to be viewed
   * for each corner. This is the unabridged portion of the visually realized
   * <code>TableModel</code>.
   *
   * @param knMissingItemsToShow used to control if there are rows/colums
   * that are omitted, how much or little behavorial feedback is to be
   * provided to the viewer of the respective view of the
   * <code>TableModel</code>. Value of zero signifies that if there are
   * missing rows/columns, then there will be no visual clue that there
   * is something missing. A value of one signifies one text-based
   * <i>hint</i>, signalling that there <i>may</i> be rows/columns missing
   * of the original <code>TableModel</code> in adaption into the naturally
   * visual medium of a JClass Table's view. Two implied but not shown
   * elements would be signaled by knMissingItemsToShow equalling 2, etc.
   */
  public TableModelToJClassTableDataModelAdapter(
      final TableModel krTableModel,
      final int knItemsPerCornerToShow,
      final int knMissingItemsToShow)
  {
    // The model is not checked for null; a null model fails on the first count or cell request.
    m_krTableModel = krTableModel;
    m_knPreviewItemsPerCorner = knItemsPerCornerToShow;
    m_knMissingItemsToShow = knMissingItemsToShow;
  }

  // jclass.table.TableDataModel interface.
  // --------------------------------------------------------------------

  /* (non-Javadoc)
   * @see com.klg.jclass.table.TableDataModel#addTableDataListener(com.klg.jclass.table.JCTableDataListener)
   */
  public void addTableDataListener(JCTableDataListener listener)
  {
      // Listeners are ignored.
  }

  /* (non-Javadoc)
   * @see com.klg.jclass.table.TableDataModel#getNumColumns()
   */
  public int getNumColumns()
  {
    int nNumColumns = m_krTableModel.getColumnCount();
    // Example: 2 items per corner and 1 placeholder give a maximum of 5. A 10-column model shows 5
    // columns, while a 4-column model shows all 4.
    final int knMaxSize = 2 * m_knPreviewItemsPerCorner + m_knMissingItemsToShow;

    if ( nNumColumns > knMaxSize )
    {
        // With zero placeholders, a cut view shows the two corners side by side with no visible
        // gap.
        nNumColumns = knMaxSize;
    }//if

    return nNumColumns;
  }

  /* (non-Javadoc)
   * @see com.klg.jclass.table.TableDataModel#getNumRows()
   */
  public int getNumRows()
  {
    int nNumRows = m_krTableModel.getRowCount();
    final int knMaxSize = 2 * m_knPreviewItemsPerCorner + m_knMissingItemsToShow;

    if ( nNumRows > knMaxSize )
    {
        nNumRows = knMaxSize;
    }//if

    return nNumRows;
  }

  /**
   * Returns the label of the column specified.
   *
   * @param knColumnIndex a <i>index expressed in the dimensionality of
   * this adapter</i> column index.
   *
   * @see #getDefaultObject()
   */
  public Object getTableColumnLabel(final int knColumnIndex)
  {
    final int knMaxSize =
      2 * m_knPreviewItemsPerCorner + m_knMissingItemsToShow;
    final int knColumnCount = m_krTableModel.getColumnCount();

    final Object objectToReturn;

    // Example with a maximum of 5 and 10 columns: indices 0 and 1 map to model columns 0 and 1,
    // index 2 is the placeholder, and indices 3 and 4 map to columns 8 and 9.
    if (knColumnCount <= knMaxSize || knColumnIndex < m_knPreviewItemsPerCorner)
      objectToReturn = m_krTableModel.getColumnName(knColumnIndex);
    else
    {
      // Indices from items-per-corner up to items-per-corner plus placeholders form the
      // placeholder band.
      if (knColumnIndex < m_knPreviewItemsPerCorner + m_knMissingItemsToShow)
        objectToReturn = getDefaultObject();
      else
      {
        objectToReturn =
          m_krTableModel.getColumnName(
              calculateColumnOriginalIndex(
                  knColumnIndex,knColumnCount,knMaxSize));
      }
    }

    return objectToReturn;
  }

  /**
   * Returns the label of the row specified.
   *
   * @param knRowIndex a <i>index expressed in the dimensionality of
   * this adapter</i> row index.
   *
   * @see #getDefaultObject()
   */
  public Object getTableRowLabel(final int knRowIndex)
  {
    final int knMaxSize =
      2 * m_knPreviewItemsPerCorner + m_knMissingItemsToShow;
    final int knRowCount = m_krTableModel.getRowCount();

    final Object objectToReturn;

    // This is the same mapping as for columns, applied to rows with the row count.
    if (knRowCount <= knMaxSize || knRowIndex < m_knPreviewItemsPerCorner)
      objectToReturn = m_krTableModel.getRowName(knRowIndex);
    else
    {
      if (knRowIndex < m_knPreviewItemsPerCorner + m_knMissingItemsToShow)
        objectToReturn = getDefaultObject();
      else
      {
        objectToReturn =
          m_krTableModel.getRowName(
              calculateRowOriginalIndex(knRowIndex,knRowCount,knMaxSize));
      }
    }

    return objectToReturn;
  }

  /**
   * Returns the single <tt>Object</tt> item (elemental factor) specified
   * by the two passed dimension indices.  If either dimension index is
   * deemed <i>adapted and hidden</i> (due to the adapted <tt>TableModel
   * algorithms being visually realized), the
   * <i>universal</i> default value as returned by {@link #getDefaultObject}
   * is used depending on which dimension is deemed <i>special</i>.
   *
   * @param knRowIndex the row index.
   * @param knColumnIndex the column index.
   *
   * @see #getDefaultObject()
   */
  public Object getTableDataItem(
      final int knRowIndex,
      final int knColumnIndex)
  {
    final int knMaxSize =
        2 * m_knPreviewItemsPerCorner + m_knMissingItemsToShow;
    int nColumnIndex = knColumnIndex;
    int nRowIndex = knRowIndex;
    final int knColumnCount = m_krTableModel.getColumnCount();
    final int knRowCount = m_krTableModel.getRowCount();

    // The value -1 marks a placeholder position. If either dimension is a placeholder, the whole
    // cell shows the placeholder text.
    if (knMaxSize < knColumnCount && knColumnIndex >= m_knPreviewItemsPerCorner )
    {
      if (knColumnIndex < m_knPreviewItemsPerCorner + m_knMissingItemsToShow)
        nColumnIndex = -1;
      else
      {
        nColumnIndex =
          calculateColumnOriginalIndex(knColumnIndex,knColumnCount,knMaxSize);
      }
    }

    if (knMaxSize < knRowCount && knRowIndex >= m_knPreviewItemsPerCorner )
    {
      if (knRowIndex < m_knPreviewItemsPerCorner + m_knMissingItemsToShow)
        nRowIndex = -1;
      else
        nRowIndex = calculateRowOriginalIndex(knRowIndex,knRowCount,knMaxSize);
    }

    final Object objectToReturn;

    // Both indices are now model indices, except -1, which stands for a placeholder.
    if (nRowIndex != -1 && nColumnIndex != -1)
    {
      objectToReturn =
          m_krTableModel.getValueAt(nRowIndex,nColumnIndex);
    }
    else
      objectToReturn = getDefaultObject();

    return objectToReturn;
  }

  /* (non-Javadoc)
   * @see com.klg.jclass.table.TableDataModel#removeTableDataListener(com.klg.jclass.table.JCTableDataListener)
   */
  public void removeTableDataListener(JCTableDataListener listener)
  {
      // Listeners are ignored.
  }
  
  // Public instance methods.
  // ----------------------------------------------------------------------

  /**
   * Returns the internally held, delegating-to <tt>TableModel</tt>.
   *
   * @return the internally recorded <tt>TableModel</tt> reference.
   */
  public TableModel getTableModel() { return m_krTableModel; }

  // Private instance methods.
  // ----------------------------------------------------------------------

  private int calculateColumnOriginalIndex(
      final int knColumnIndex,
      final int knColumnCount,
      final  int knMaxSize)
  {
    // This shifts an index from the trailing corner to the end of the model: index 3 with 10
    // columns and a maximum of 5 gives 3 + 10 - 5 = 8.
    return ( knColumnIndex + knColumnCount - knMaxSize );
  }

  private int calculateRowOriginalIndex(
      final int knRowIndex,
      final int knRowCount,
      final  int knMaxSize)
  {
    return ( knRowIndex + knRowCount - knMaxSize );
  }

  /**
   * Returns the placeholder text ".....".
   */
  private Object getDefaultObject()
  {
    // A new String instance is made on each call, so results compare equal by equals but not by
    // identity.
    return ( new String(".....") );
  }

  // Private instance data.
  // ----------------------------------------------------------------------

  /**
   * The <code>TableModel</code> instance passed during the construction of
   * this <code>TableModelToJClassTableDataModelAdapter</code> instance.
   */
  private final TableModel m_krTableModel;

  /**
   * See comments present in constructor.
   */
  private final int m_knPreviewItemsPerCorner;

  /**
   * See comments present in constructor.
   */
  private final int m_knMissingItemsToShow;
}
