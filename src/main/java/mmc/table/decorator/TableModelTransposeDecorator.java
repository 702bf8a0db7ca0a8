/*
 * Presents another table turned on its side: each column query is answered by the matching row
 * query of the wrapped model and vice versa. Every call reads through to the wrapped model, so its
 * later changes show here.
 */
package mmc.table.decorator;

import mmc.table.TableModel;

/** Provides a view into an underlying {@link TableModel}
    where rows and columns are transposed.
  */
public final class TableModelTransposeDecorator implements TableModel
{
  private final TableModel m_krTableModel;

  public TableModelTransposeDecorator( TableModel krTableModel )
  {
    m_krTableModel = krTableModel;
  }

  public int getColumnCount()
  {
    return m_krTableModel.getRowCount();
  }

  public Object getColumnIdentifier( int iColumn )
  {
    return m_krTableModel.getRowIdentifier(iColumn);
  }

  public String getColumnName( int iColumn )
  {
    return m_krTableModel.getRowName(iColumn);
  }

  public int getRowCount()
  {
    return m_krTableModel.getColumnCount();
  }

  public Object getRowIdentifier( int iRow )
  {
    return m_krTableModel.getColumnIdentifier(iRow);
  }

  public String getRowName( int iRow )
  {
    return m_krTableModel.getColumnName(iRow);
  }

  public Object getValueAt(int iRow, int iColumn)
  {
    // Row 2, column 5 here reads row 5, column 2 of the wrapped model.
    return m_krTableModel.getValueAt(iColumn, iRow);
  }

}
