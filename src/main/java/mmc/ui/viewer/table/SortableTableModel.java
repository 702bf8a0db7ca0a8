package mmc.ui.viewer.table;

import javax.swing.table.AbstractTableModel;

/**
 * Sortable Table Model
 * Any table model that wishes to be sortable
 * needs to extend this class.
 * The sort icons get displayed on the header
 * and sortColumn() is expected to reorder the
 * data.
 */
public abstract class SortableTableModel extends AbstractTableModel {
    public SortableTableModel() {
    }
    
    /**
     * Returning false makes the table ignore that selection change.
     */
    public boolean allowSelectionChange(int row, int col, boolean toggle, boolean extend) {
        return true;
    }
    
    /**
     * Must reorder rows by the given model column. Returning true shows the ascending arrow, and
     * false shows the descending arrow.
     */
    public abstract boolean sortColumn(int col);
    
    /**
     * Row and column are view indices. Null shows no tooltip.
     */
    public String getToolTipText(int row, int col) {
        return null;
    }
    
    // Sort states
    public static final int m_knNotSorted = 0;
    public static final int m_knSortedAscenting = 1;
    public static final int m_knSortedDescending = 2;
    
    public boolean m_bAscendingSort = false;
    
    // Predefined classes
    public static final Class m_kBooleanClass = new Boolean(true).getClass();
    public static final Class m_kIntegerClass = new Integer(0).getClass();
    public static final Class m_kDoubleClass = new Double(0.0).getClass();
    public static final Class m_kStringClass = new String("").getClass();
}
