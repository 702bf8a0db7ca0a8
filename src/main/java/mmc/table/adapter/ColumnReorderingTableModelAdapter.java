/*
 * Presents another TableModel with only its columns reordered: column names, identifiers and
 * values look up the shown column in the Mapping array and pass its desired index to the wrapped
 * model. Rows, row names and both counts pass straight through.
 */
package mmc.table.adapter;

import mmc.table.TableModel;
import mmc.ui.vis.eisen.datasource.Mapping;

public class ColumnReorderingTableModelAdapter
  implements TableModel
{
    private final TableModel    m_kTableModel;
    /**
     * Indexed by shown column and held by reference; it needs an entry for every column index
     * callers use, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private final Mapping[]     m_kaMapping;
    
    public
    ColumnReorderingTableModelAdapter(TableModel tableModel, Mapping[] mapping)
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
        int index = m_kaMapping[column].getDesiredIndex();
        return m_kTableModel.getColumnIdentifier(index);
    }
    
    /**
     * @see mmc.table.TableModel#getColumnName(int)
     */
    public String
    getColumnName(int column)
    {
        int index = m_kaMapping[column].getDesiredIndex();
        return m_kTableModel.getColumnName(index);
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
        // Because this throws, this adapter cannot be the left table of multiplyMatrices, which
        // copies row identifiers.
        throw new UnsupportedOperationException();
    }
    
    /**
     * @see mmc.table.TableModel#getRowName(int)
     */
    public String
    getRowName(int row)
    {
        return m_kTableModel.getRowName(row);
    }
    
    /**
     * @see mmc.table.TableModel#getValueAt(int, int)
     */
    public Object
    getValueAt(int row, int column)
    {
        int index = m_kaMapping[column].getDesiredIndex();
        // Only the column is translated; the row index goes to the wrapped model unchanged.
        return m_kTableModel.getValueAt(row, index);
    }
}
