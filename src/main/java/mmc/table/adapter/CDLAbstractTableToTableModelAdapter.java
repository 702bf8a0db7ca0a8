package mmc.table.adapter;

import java.util.List;

import mmc.cdl.AbstractTable;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.TableModel;

/**
 * <p>Description: </p>
 * An adapter between mmc.cdl.AbstractTable and mmc.table.TableModel.
 */
public final class CDLAbstractTableToTableModelAdapter
  implements TableModel
{
    /**
     * The wrapped table is never null, because the constructor rejects null. The row name list may
     * be null or shorter than the row count.
     */
    private final AbstractTable m_krAbstractTable;
    private final List m_krcrsRowName;
    
    /**
     * Creates a new instance of this adapter, wrapping the argument
     * mmc.cdl.AbstractTable to present to the user a mmc.table.TableModel
     * representation of the data.  All methods of the interface are delegated
     * to the given AbstractTable, with the method wrappings thereafter
     * providing the Java types required.
     * 
     * @param   table   A mmc.cdl.AbstractTable object to delegate the 
     *                  method calls with respect to the mmc.table.TableModel
     *                  requirements.
     * @param   rowNames A List of java.lang.String objects which dictate the 
     *                  row names.
     */
    public
    CDLAbstractTableToTableModelAdapter(AbstractTable table, List rowNames)
    {
        /* Ensure the argument table is not null */
        if (table == null)
        {
            throw new IllegalArgumentException("illegal table");
        }
        
        m_krAbstractTable = table;
        m_krcrsRowName = rowNames;
    }
    
    public int
    getColumnCount()
    {
        // Counts are read from the wrapped table on every call, so they follow any change to it.
        return m_krAbstractTable.getNumberOfColumns().getValue();
    }

    public Object
    getColumnIdentifier(int column)
    {
        return new GeneItemIdentifier(null, 
                Tables.getColumn(m_krAbstractTable, new mmc.cdl.Integer(column)).getIdentifier().getValue());
    }

    public String
    getColumnName(int column)
    {
        mmc.cdl.Integer col = new mmc.cdl.Integer(column);
        return GeneUtilities.getDisplayText(
                Tables.getColumn(m_krAbstractTable, col).getIdentifier());
    }
    
    public int
    getRowCount()
    {
        return m_krAbstractTable.getNumberOfRows().getValue();
    }

    public Object
    getRowIdentifier(int row)
    {
        // Row identifiers are always null from this adapter.
        return null;
    }

    /**
     * The index is checked against the wrapped table's row count, not the list. Rows past the end
     * of the list, or any row when no list was given, return null.
     */
    public String
    getRowName(int row)
    {
        /* First check that the given row index is OK */
        if ((row < 0) || (m_krAbstractTable.getNumberOfRows().getValue() <= row))
            throw new IndexOutOfBoundsException();
        
        /* It's OK to return null here if no row names given at init time */
        if ((m_krcrsRowName == null) || (m_krcrsRowName.size() <= row))
            return null;
            
        // Elements must be Strings; any other type throws ClassCastException here.
        return (String) m_krcrsRowName.get(row);
    }

    public Object
    getValueAt(int row, int column)
    {
        return Primitives.toJava(
                Tables.getElement(m_krAbstractTable, 
                        new mmc.cdl.Integer(row), new mmc.cdl.Integer(column)));
    }
}
