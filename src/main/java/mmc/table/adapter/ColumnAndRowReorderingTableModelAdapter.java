/*
 * Presents another TableModel with rows and columns reordered: each shown index is replaced by its
 * Mapping entry's desired index before the call goes to the wrapped model. Counts pass through
 * unchanged, so each mapping array needs an entry for every row or column the caller asks for.
 */
package mmc.table.adapter;

import mmc.table.TableModel;
import mmc.ui.vis.eisen.datasource.Mapping;

public class ColumnAndRowReorderingTableModelAdapter
  implements TableModel
{
    private final TableModel    m_kTableModel;
    /**
     * Indexed by shown column and held by reference, so later changes to the array change what
     * this adapter reports.
     */
    private final Mapping[]     m_kaColumnMapping;
    private final Mapping[]     m_kaRowMapping;
    
    public
    ColumnAndRowReorderingTableModelAdapter(TableModel tableModel, Mapping[] columnMapping, Mapping[] rowMapping)
    {
        m_kTableModel = tableModel;
        m_kaColumnMapping = columnMapping;
        m_kaRowMapping = rowMapping;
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
        // If entry 0 gives desired index 3, shown column 0 reads the wrapped model's column 3.
        int index = m_kaColumnMapping[column].getDesiredIndex();
        return m_kTableModel.getColumnIdentifier(index);
    }
    
    /**
     * @see mmc.table.TableModel#getColumnName(int)
     */
    public String
    getColumnName(int column)
    {
        int index = m_kaColumnMapping[column].getDesiredIndex();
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
        // Because this throws, passing this adapter as the left table to multiplyMatrices fails
        // when that method copies row identifiers.
        throw new UnsupportedOperationException();
    }
    
    /**
     * @see mmc.table.TableModel#getRowName(int)
     */
    public String
    getRowName(int row)
    {
        int index = m_kaRowMapping[row].getDesiredIndex();
        return m_kTableModel.getRowName(index);
    }
    
    /**
     * @see mmc.table.TableModel#getValueAt(int, int)
     */
    public Object
    getValueAt(int row, int column)
    {
        int col_index = m_kaColumnMapping[column].getDesiredIndex();
        // Row and column are translated separately, then the wrapped model is read at the
        // translated pair.
        int row_index = m_kaRowMapping[row].getDesiredIndex();
        return m_kTableModel.getValueAt(row_index, col_index);
    }
}
