package mmc.table.adapter;

import javax.swing.AbstractListModel;

import mmc.table.TableModel;

/**
 * Adapter that accepts a TableModel and delegates the appropriate
 * getter methods of the javax.swing.ListModel interface
 * thereto.
 *
 */
public final class TableModelToSwingListModelAdapter
    extends AbstractListModel
{
  /**
   * The knListType flag parameter that specifies that the column names
   * of the enclosing TableModel should be exposed as a ListModel
   * interface.
   */
  public static final int m_knColumnNameList = 1;

  /**
   * The knListType flag parameter that specifies that the row names
   * of the enclosing TableModel should be exposed as a ListModel
   * interface.
   */
  public static final int m_knRowNameList = 2;

  /**
   * Creates a javax.swing.ListModel interface that delegates the
   * required methods of ListModel to the dimensions of the
   * passed TableModel. Return values of the methods of the
   * ListModel interface are context-sensitive based on the
   * passed knListType parameter.
   *
   * @param krTableModel the non-null TableModel instance
   * that will have either its column names or row names
   * depending on the value of the knListType argument
   * exposed as the return values of the ListModel
   * interface methods.
   *
   * @param knListType a flag parameter; if the value of
   * this parameter is set to TableModelToSwingListModelAdapter.m_knColumnNameList
   * then column names will be exposed in the passed TableModel, and correspondingly
   * if the value of this parameter is set to TableModelToSwingListModelAdapter.m_knRowNameList,
   * then the row name will be exposed of the enclosing TableModel instance.
   */
  public TableModelToSwingListModelAdapter(
      final TableModel krTableModel,
      final int knListType)
  {
    // The model is checked before the list type, so a null model combined with an invalid type
    // reports the model.
    if ( null == krTableModel )
    {
      throw ( new IllegalArgumentException
              ( "Parameter krTableModel must not be null." ) );
    }//if
    // Only the values 1 and 2 are accepted, so later methods can rely on one of the two list
    // types.
    if ( m_knColumnNameList != knListType && m_knRowNameList != knListType )
    {
      throw ( new IllegalArgumentException
              ( "Parameter knListType " + knListType +
                " not recognized." ) );
    }//if

    m_krTableModel = krTableModel;
    m_knListType = knListType;
  }

  // javax.swing.ListModel interface.
  // ------------------------------------------------------------------

  /* (non-Javadoc)
   * @see javax.swing.ListModel#getElementAt(int)
   */
  public Object getElementAt(final int knIndex)
  {
    if ( isColumnNameList() )
    {
      // The index is passed straight to the model. The list holds no copy, so it reflects the
      // model's current names.
      return ( m_krTableModel.getColumnName(knIndex) );
    }//if
    else
    {
      if ( isRowNameList() )
      {
        return ( m_krTableModel.getRowName(knIndex) );
      }//if
      else
      {
        // Given the constructor check and the final field, one of the two branches above always
        // matches.
        throw
            ( new IllegalStateException
              ( "Corrupt list type." ) );
      }//else
    }//else
  }

  /* (non-Javadoc)
   * @see javax.swing.ListModel#getSize()
   */
  public int getSize()
  {
    if ( isColumnNameList() )
    {
      // The size is read from the model on each call rather than cached.
      return ( m_krTableModel.getColumnCount() );
    }//if
    else
    {
      if ( isRowNameList() )
      {
        return ( m_krTableModel.getRowCount() );
      }//if
      else
      {
        throw
            ( new IllegalStateException
              ( "Corrupt list type." ) );
      }//else
    }//else
  }

  // Private instance data.
  // -----------------------------------------------------------------

  /**
   * The TableModel instance passed during construction of the
   * enclosing TableModelToSwingListModelAdapter instance.
   */
  private final TableModel m_krTableModel;

  /**
   * The knListType value passed during construction
   * of the enclosing TableModelToSwingListModelAdapter instance.
   */
  private final int m_knListType;

  // Private instance methods.
  // ----------------------------------------------------------------
  
  /**
   * Returns true if the knListType parameter passed during
   * construction of the enclosing TableModelToSwingListModelAdapter
   * instance is equivalent to the static value m_knColumnNameList
   * of this class. False is returned otherwise.
   *
   * @see TableModelToSwingListModelAdapter#m_knColumnNameList
   */
  private boolean isColumnNameList()
  {
    return ( m_knListType == m_knColumnNameList );
  }//isColumnNameList

  /**
   * Returns true if the knListType parameter passed during
   * construction of the enclosing TableModelToSwingListModelAdapter
   * instance is equivalent to the static value m_knRowNameList
   * of this class. False is returned otherwise.
   *
   * @see TableModelToSwingListModelAdapter#m_knRowNameList
   */
  private boolean isRowNameList()
  {
    return ( m_knListType == m_knRowNameList );
  }//isRowNameList
}//class TableModelToSwingListModelAdapter
