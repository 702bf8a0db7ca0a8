/*
 * Stores an editable table as parallel lists. Names and identifiers are kept per row and per
 * column, and cell values sit in a list of row lists indexed by column. Public methods check
 * arguments and then call the private direct methods, which change every affected list together.
 * That keeps each row list as long as the column name list, and the data list as long as the row
 * name list. Row and column counts are read from the name lists. New slots get an empty name, the
 * shared placeholder identifier and null cells.
 */
package mmc.table.default_impl;

import java.util.ArrayList;
import java.util.List;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.AbstractEditableTableModel;

/** Implements {@link AbstractEditableTableModel} via simple
    {@link ArrayList ArrayLists} of rows containing simple {@link ArrayList
    ArrayLists} of columns.
  */
public class DefaultEditableTableModel extends AbstractEditableTableModel
{
  /** List&lt;String&gt; */
  private ArrayList
  m_csRowName = new ArrayList()
, m_csColumnName = new ArrayList()
  ; // --> Table Model Interface <-- //
  
  /**
   * Identifier slot i belongs to the row or column at index i of the matching name list, so every
   * structural change edits both lists in step.
   */
  private ArrayList
  m_crRowIdentifier = new ArrayList()
, m_crColumnIdentifier = new ArrayList()
  ; // --> GeneItemIdentifier Proxy Interface <-- //

  /**
   * The same single instance fills every unset slot in both the row and the column identifier
   * lists.
   */
  private final GeneItemIdentifier
  m_nPlaceHolder = new GeneItemIdentifier(null, 0)
    /**
      This object serves as a placeholder in the column and row identifier
      lists for entries whose identifier has not been set.
     */
  ;


  /** List&lt;List&lt;Object&gt;&gt; */
  private ArrayList m_ccrData = new ArrayList();



  /**
   * Grows by one through directSetColumnCount, so the new column gets an empty name, the
   * placeholder identifier and a null cell in each row.
   */
  public void addColumn()
  {
    directSetColumnCount(
      this.getColumnCount()+1
    );
  }

  public void addColumn( Object[] arrValue )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void addColumn( List csValue )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void addColumn( String sName )
  {
    if( sName == null )
    {
      {
        throw new IllegalArgumentException(
          "Cannot set null column name."
        );
      }
    }
    // The old count is the index of the column about to be appended; with 3 columns the new one
    // lands at index 3 and the count becomes 4.
    int iColumnIndex = this.getColumnCount();
    directSetColumnCount( iColumnIndex+1 );
    directSetColumnName( iColumnIndex, sName );
  }

  public void addColumn( String sName, Integer nIdentifier )
  {
    if( sName == null )
    {
      {
        throw new IllegalArgumentException(
          "Cannot set null column name."
        );
      }
    }
    // Both checks run before the table grows, so a rejected argument leaves it unchanged.
    if( nIdentifier.intValue() < 0 )
    {
      {
        throw new IllegalArgumentException(
          "Cannot set column identifier to negative."
        );
      }
    }
    int iColumnIndex = this.getColumnCount();
    directSetColumnCount( iColumnIndex+1 );
    directSetColumnName( iColumnIndex, sName );
    directSetColumnIdentifier( iColumnIndex, nIdentifier );
  }

  public void addColumn( Integer nIdentifier )
  {
    if( nIdentifier.intValue() < 0 )
    {
      {
        throw new IllegalArgumentException(
          "Cannot set column identifier to negative."
        );
      }
    }
    int iColumnIndex = this.getColumnCount();
    directSetColumnCount( iColumnIndex+1 );
    directSetColumnIdentifier( iColumnIndex, nIdentifier );
  }

  public void addColumn( String sName, Object[] arrValue )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void addColumn( String sName, List csValue )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void addRow()
  {
    directSetRowCount(
      this.getRowCount()+1
    );
  }

  public void addRow( Object[] arrValue )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void addRow( List csValue )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void addRow( String sName )
  {
    if( sName == null )
    {
      {
        throw new IllegalArgumentException(
          "Cannot set null row name."
        );
      }
    }
    // As with columns, the old row count is the index of the appended row.
    int iRowIndex = this.getRowCount();
    directSetRowCount( iRowIndex+1 );
    directSetRowName( iRowIndex, sName );
  }

  public void addRow( String sName, Object[] arrValue )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void addRow( String sName, List csValue )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void clear()
  {
    // Rows are emptied first, so the column resize finds no row lists to walk.
    directSetRowCount(0);
    directSetColumnCount(0);
  }

  public int getColumnCount()
  {
    return m_csColumnName.size();
  }

  public Object getColumnIdentifier( int iColumn )
  {
    return m_crColumnIdentifier.get(iColumn);
  }

  public String getColumnName( int iColumn )
  {
    return (String)m_csColumnName.get(iColumn);
  }

  public int getRowCount()
  {
    return m_csRowName.size();
  }

  public Object getRowIdentifier( int iRow )
  {
    return m_crRowIdentifier.get(iRow);
  }

  public String getRowName( int iRow )
  {
    return (String)m_csRowName.get(iRow);
  }

  public Object getValueAt( int iRow, int iColumn )
  {
    // Indexes outside the row or column range surface as the ArrayList's
    // IndexOutOfBoundsException.
    return getRowData(iRow).get(iColumn);
  }

  public void insertColumn( int iColumn )
  {
    insertColumns(iColumn, 1);
  }

  public void insertColumns( int iColumn, int iCount )
  {
    directInsertColumns(iColumn, iCount);
  }

  public void insertRow( int iRow )
  {
    insertRows(iRow, 1);
  }

  public void insertRows( int iRow, int iCount )
  {
    directInsertRows(iRow, iCount);
  }

  public void moveColumn( int iFrom, int iTo )
  {
    // Swaps the two positions rather than shifting: moving 0 to 2 on A, B, C gives C, B, A.
    directMoveColumn(iFrom, iTo);
  }

  public void moveColumns( int iFrom, int iTo, int iToFrom )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void moveRow( int iFrom, int iTo )
  {
    directMoveRow(iFrom, iTo);
  }

  public void moveRows( int iFrom, int iTo, int iToFrom )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void removeColumn( int iColumn )
  {
    // Checked here so directRemoveColumn only receives an index present in every list.
    if( (iColumn < 0) || (this.getColumnCount() <= iColumn) )
    {
      {
        throw new IllegalArgumentException("Column index out of range.");
      }
    }
    directRemoveColumn(iColumn);
  }

  public void removeColumns( int iFrom, int iTo )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void removeRow( int iRow )
  {
    if( (iRow < 0) || (this.getRowCount() <= iRow) )
    {
      {
        throw new IllegalArgumentException("Row index out of range.");
      }
    }
    directRemoveRow(iRow);
  }

  public void removeRows( int iFrom, int iTo )
  {
    throw new RuntimeException("Not yet implemented.");
  }

  public void setColumnCount( int iCount )
  {
    if( iCount < 0 )
    {
      {
        throw new IllegalArgumentException(
          "Cannot set negative column count."
        );
      }
    }
    // An unchanged count returns before walking every row list.
    if( iCount == this.getColumnCount() )
    {
      return;
    }
    directSetColumnCount(iCount);
  }

  public void setColumnIdentifier( int iColumn, Object nIdentifier )
  {
    // Only Integer values are refused; any other object, null included, is stored as given.
    if( nIdentifier instanceof Integer )
    {
      throw new RuntimeException(
        "Tried to set Integer as column identifier, use GeneItemIdentifier"
        +" instead."
      );
    }
    directSetColumnIdentifier(iColumn, nIdentifier);
  }

  public void setColumnName( int iColumn, String sName )
  {
    if( sName == null )
    {
      {
        throw new IllegalArgumentException(
          "Cannot set null column name."
        );
      }
    }
    directSetColumnName(iColumn, sName);
  }

  public void setRowCount( int iCount )
  {
    if( iCount < 0 )
    {
      {
        throw new IllegalArgumentException(
          "Cannot set negative row count."
        );
      }
    }
    if( iCount == this.getRowCount() )
    {
      return;
    }
    directSetRowCount(iCount);
  }

  public void setRowIdentifier( int iRow, Object nIdentifier )
  {
    // Unlike the column setter, no type check is made here.
    directSetRowIdentifier(iRow, nIdentifier);
  }

  public void setRowName( int iRow, String sName )
  {
    if( sName == null )
    {
      {
        throw new IllegalArgumentException(
          "Cannot set null row name."
        );
      }
    }
    directSetRowName(iRow, sName);
  }

  public void setValueAt( int iRow, int iColumn, Object rValue )
  {
     // Writes in place; the cell must already exist, so grow the table before setting values
     // outside it.
     getRowData(iRow).set(iColumn, rValue);
  }

  // Private
  // =======

  private static void erase( ArrayList cItem, int iFirst, int iLast )
  {
    // Removes the half-open range iFirst to iLast by deleting at iFirst repeatedly, since each
    // removal shifts later items down; erasing 2 to 4 removes two items. Every caller here passes
    // iFirst and iFirst+1.
    for( 
      int iCount = iLast-iFirst
    ; iCount != 0
    ; iCount-- 
    )
    {
      cItem.remove(iFirst);
    }
  }

  private static void insert( ArrayList cItem, int iLocation, int iCount, Object rValue )
  {
    for( ; iCount > 0; iCount-- )
    {
      // Each add at the same index pushes earlier inserts right, and every inserted slot refers to
      // the same rValue object.
      cItem.add(iLocation, rValue);
    }
  }
  
  /** Increases or decreases list size.

      <p>In this table model a list size difference indicates that
      the count of rows or columns has changed.
      
      @param cItem The list that is to be resized.
      @param iSize The new size.
      @param rValue If increasing in size, then fill with this object.
    */
  private static void resize( ArrayList cItem, int iSize, Object rValue )
  {
    int iCount = cItem.size();

    if( iCount == iSize )
    {
      return;
    }
  
    if( iCount < iSize )
    {
      // Reserves room once so the appends below do not reallocate repeatedly.
      cItem.ensureCapacity(iSize);
      for( ; iCount < iSize; iCount++ )
      {
        cItem.add(rValue);
      }
    }
     else // iSize < iCount
    {
      // Counts down from the last index, removing from the end so no items shift; from size 5 to 3
      // it removes indexes 4 and 3 and stops when iCount reaches 2.
      for( ; iSize <= --iCount; )
      {
        cItem.remove(iCount);
      }
      // Releases spare capacity after shrinking.
      cItem.trimToSize();
    }
  }

  private static void swap( ArrayList cItem, int iFirst, int iSecond )
  {
    // Holds the second item so the first can overwrite its slot.
    Object nItem = cItem.get(iSecond);
    cItem.set(iSecond, cItem.get(iFirst));
    cItem.set(iFirst, nItem);
  }



  // Direct
  // ------

  private void directInsertColumns( int iColumn, int iCount )
  {
    // Names and identifiers are inserted at the same index as the cells below, keeping all lists
    // aligned.
    insert(m_csColumnName, iColumn, iCount, "");
    insert(m_crColumnIdentifier, iColumn, iCount, m_nPlaceHolder);
    
    for(
      int iRow = 0, iRowCount = this.getRowCount()
    ; iRow != iRowCount
    ; iRow++
    )
    {
      // Each existing row gets iCount null cells at the column index so its length still matches
      // the column count.
      insert( this.getRowData(iRow), iColumn, iCount, null );
    }
  }

  private void directInsertRows( int iRow, int iCount )
  {
    insert(m_csRowName, iRow, iCount, "");
    insert(m_crRowIdentifier, iRow, iCount, m_nPlaceHolder);

    {
      // Reserve room for the new row count.
      m_ccrData.ensureCapacity(this.getRowCount());
    }

    ArrayList crRow;
    {
      int iColumnCount = this.getColumnCount();
      // Each new row is a fresh list filled with nulls to the current column count, and adding at
      // iRow each time stacks them at that index.
      for(int k = 0; k != iCount; k++ )
      {
        crRow = new ArrayList();
        resize(crRow, iColumnCount, null);
        m_ccrData.add(iRow, crRow);
      }
    }
  }

  private void directMoveColumn( int iFrom, int iTo )
  {
    swap(m_csColumnName, iFrom, iTo);
    swap(m_crColumnIdentifier, iFrom, iTo);
    
    for(
      int iRow = 0, iRowCount = this.getRowCount()
    ; iRow != iRowCount
    ; iRow++
    )
    {
      // The same swap is applied to every row so cells move with their column.
      swap( this.getRowData(iRow), iFrom, iTo );
    }
  }

  private void directMoveRow( int iFrom, int iTo )
  {
    swap(m_csRowName, iFrom, iTo);
    swap(m_crRowIdentifier, iFrom, iTo);
    // Swapping whole row lists moves all cells of the two rows at once.
    swap(m_ccrData, iFrom, iTo);
  }

  private void directRemoveColumn( int iColumn )
  {
    erase(m_csColumnName, iColumn, iColumn+1);
    erase(m_crColumnIdentifier, iColumn, iColumn+1);

    for(
      int iRow = 0, iRowCount = this.getRowCount()
    ; iRow != iRowCount
    ; iRow++
    )
    {
      // Each row loses the cell at the column index so its length still matches the column names.
      erase( this.getRowData(iRow), iColumn, iColumn+1 );
    }
  }

  private void directRemoveRow( int iRow )
  {
    erase(m_csRowName, iRow, iRow+1);
    erase(m_crRowIdentifier, iRow, iRow+1);
    erase(m_ccrData, iRow, iRow+1);
  }

  private void directSetColumnCount( int iCount )
  {
    resize(m_csColumnName, iCount, "");
    resize(m_crColumnIdentifier, iCount, m_nPlaceHolder);
    
    for(
      int iRow = 0, iRowCount = this.getRowCount()
    ; iRow != iRowCount
    ; iRow++
    )
    {
      resize( this.getRowData(iRow), iCount, null );
    }
  }

  private void directSetColumnIdentifier( int iColumn, Object rIdentifier )
  {
    m_crColumnIdentifier.set(iColumn, rIdentifier);
  }

  private void directSetColumnName( int iColumn, String sName )
  {
    m_csColumnName.set(iColumn, sName);
  }

  private void directSetRowCount( int iCount )
  {
    // The old count is read before resizing, because getRowCount reads the row name list that
    // resize changes.
    int iRowCount = this.getRowCount();

    resize(m_csRowName, iCount, "");
    resize(m_crRowIdentifier, iCount, m_nPlaceHolder);

    if( iRowCount < iCount )
    {
      // At this point getRowCount already returns the new count, so this reserves room for every
      // row.
      m_ccrData.ensureCapacity(this.getRowCount());
      int iColumnCount = this.getColumnCount();
      for(
        int iRow = iRowCount
      ; iRow < iCount
      ; iRow++
      )
      {
        // A separate list per row is needed; sharing one would make rows edit each other's cells.
        ArrayList ccrRow = new ArrayList();
        resize(ccrRow, iColumnCount, null);
        m_ccrData.add(ccrRow);
      }
    }
     else
    {
      // On equal or smaller counts resize either returns at once or drops trailing row lists, so
      // its null fill is never added.
      resize(m_ccrData, iCount, null);
    }
  }

  private void directSetRowIdentifier( int iRow, Object rIdentifier )
  {
    m_crRowIdentifier.set(iRow, rIdentifier);
  }

  private void directSetRowName( int iRow, String sName )
  {
    m_csRowName.set(iRow, sName);
  }

  private ArrayList getRowData( int iRow )
  {
    // Returns the live row list, so callers edit the table's cells directly.
    return (ArrayList)(m_ccrData.get(iRow));
  }
}
