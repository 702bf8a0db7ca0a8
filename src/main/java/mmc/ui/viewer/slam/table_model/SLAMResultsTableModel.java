/*
 * Shows a single read-only "Genes" column drawn from a SLAMOutputDataManager. Every cell, and
 * every sort, goes to the data manager's column identifier 16 whatever view column is asked for.
 */
package mmc.ui.viewer.slam.table_model;

import java.util.ArrayList;

import mmc.ui.viewer.slam.SLAMOutputDataManager;
import mmc.ui.viewer.table.SortableTableModel;

public class SLAMResultsTableModel extends SortableTableModel
{
    private final SLAMOutputDataManager m_kDataManager;
    private static final Class m_kStringClass = "".getClass();
    private static final int m_knNumberOfColumns = 1;

    public SLAMResultsTableModel( SLAMOutputDataManager manager)
    {
        m_kDataManager = manager;
    }

    /**
     * Passes the association code straight to the data manager and returns its gene list.
     */
    public ArrayList getAssociations( int assocCode )
    {
        return m_kDataManager.getGenesInAssociation( assocCode );
    }

    public Class getColumnClass(int column)
    {
        return m_kStringClass;
    }

    public int getColumnCount()
    {
        return m_knNumberOfColumns;
    }

    public String getColumnName(int column)
    {
        // Only view column 0 has a title; any other index gives null.
        return (column == 0) ? "Genes" : null;
    }

    public int getRowCount()
    {
        return m_kDataManager.getRowCount();
    }

    public Object getValueAt(int row, int column)
    {
        // 16 identifies the gene column in the data manager
        return m_kDataManager.getValueAt(row, 16);
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * Ignores the requested column and returns the data manager's result for sorting by identifier
     * 16.
     */
    public boolean sortColumn(int column)
    {
        return m_kDataManager.sortColumn( 16 );
    }
}
