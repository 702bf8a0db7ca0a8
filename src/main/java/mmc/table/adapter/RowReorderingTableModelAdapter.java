/*
 * Presents another TableModel with only its rows reordered: row names and values look up the shown
 * row in the Mapping array and pass its desired index to the wrapped model. Columns and both
 * counts pass straight through.
 */
package mmc.table.adapter;

import mmc.table.TableModel;
import mmc.ui.vis.eisen.datasource.Mapping;

public class RowReorderingTableModelAdapter
  implements TableModel
{
    private final TableModel    m_kTableModel;
    /**
     * Indexed by shown row and held by reference; it needs an entry for every row index callers
     * use.
     */
    private final Mapping[]     m_kaMapping;
    
    public
    RowReorderingTableModelAdapter(TableModel tableModel, Mapping[] mapping)
    {
        m_kTableModel = tableModel;
        m_kaMapping = mapping;
    }
    
    /**
     * @see mmc.table.TableModel#getColumnCount()
     */
    public int
    getColumnCount()
    {
        return m_kTableModel.getColumnCount();
    }
    
    /**
     * @see mmc.table.TableModel#getColumnIdentifier(int)
     */
    public Object
    getColumnIdentifier(int column)
    {
        return m_kTableModel.getColumnIdentifier(column);
    }
    
    /**
     * @see mmc.table.TableModel#getColumnName(int)
     */
    public String
    getColumnName(int column)
    {
        return m_kTableModel.getColumnName(column);
    }
    
    /**
     * @see mmc.table.TableModel#getRowCount()
     */
    public int
    getRowCount()
    {
        return m_kTableModel.getRowCount();
    }
    
    /**
     * @see mmc.table.TableModel#getRowIdentifier(int)
     */
    public Object
    getRowIdentifier(int row)
    {
        // Unlike the column-reordering adapters this returns null rather than throwing, so
        // multiplyMatrices can copy row identifiers, all of them null.
        return null;
    }
    
    /**
     * @see mmc.table.TableModel#getRowName(int)
     */
    public String
    getRowName(int row)
    {
        int index = m_kaMapping[row].getDesiredIndex();
        return m_kTableModel.getRowName(index);
    }
    
    /**
     * @see mmc.table.TableModel#getValueAt(int, int)
     */
    public Object
    getValueAt(int row, int column)
    {
        // If entry 2 gives desired index 0, shown row 2 reads the wrapped model's first row.
        int index = m_kaMapping[row].getDesiredIndex();
        return m_kTableModel.getValueAt(index, column);
    }
}
