package mmc.ui.annotations;

import java.beans.PropertyChangeListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import mmc.util.PropertyChangeSupport;
import mmc.util.TableModelSupport;

/**
 * Provides the functionality that is common to implementers of the
 * AnnotationCollection interface. In this manner code redundancy is reduced.
 */
public abstract class CommonAnnotationCollectionFunctionality implements TableModel {

    /**
     * Equivalent to String.class; every column is presented as java.lang.String.
     */
    private static final Class m_kStringClass = (new String()).getClass();

    /**
     * Subclasses' getValueAt switches and AnnotationCollection.m_asColumnName must cover exactly
     * indices 0 through 3.
     */
    private static final int m_knNumberOfColumns = 4;

    // Support classes.
    private final TableModelSupport m_tableModelSupport;
    private final PropertyChangeSupport m_propertyChangeSupport = new PropertyChangeSupport(this);

    public CommonAnnotationCollectionFunctionality() {
        m_tableModelSupport = new TableModelSupport(this);
    }

    
    
    // ----------------------------- TABLE MODEL SUPPORT -----------------------------

    /**
     * Returns java.lang.String, since the backing object itself is stored in a
     * custom format. The table presentation only needs java.lang.String
     * objects.
     *
     * @param columnIndex The index of the (zero-based) desired column.
     * @return Returns an java.lang.String, since the backing object is a custom
     * format.
     */
    public Class getColumnClass(int columnIndex) {
        // Accepts 0..3; anything else throws IllegalArgumentException rather than returning a
        // class.
        if ((columnIndex < 0) || (m_knNumberOfColumns <= columnIndex)) {
            throw new IllegalArgumentException("Invalid column index.");
        }

        return m_kStringClass;
    }
    
    
    /**
     * Accessor method that returns the number of columns displayed by the table.
     *
     * @return The number of data columns displayed by the table.
     */
    public int getColumnCount() {
        return m_knNumberOfColumns;
    }

    
    
    /**
     * Returns the name of the columns that will be presented by the table.
     *
     * @param columnIndex The zero based index of the desired column.
     * @return The names of the columns in the table.
     */
    public String getColumnName(int columnIndex) {
        if ((columnIndex < 0) || (m_knNumberOfColumns <= columnIndex)) {
            throw new IllegalArgumentException("Invalid column index.");
        }

        // The names array must have at least m_knNumberOfColumns entries.
        return AnnotationCollection.m_asColumnName[columnIndex];
    }

    
    
    /** @return Returns false in all cases. */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The table is read-only; changes go through the AnnotationCollection methods, and
        // setValueAt throws.
        return false;
    }

    
    
    /**
     * Throws an exception if called. Should not modify values from the
     * AnnotationViewer. Instead the AnnotationCollection instance should be
     * used.
     *
     * @param value The value to set.
     * @param rowIndex The zero-based index of the row to set the element.
     * @param columnIndex The zero based column index to set the value.
     * @exception UnsupportedOperationException Thrown in all cases.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        throw new UnsupportedOperationException("Can not set table values.");
    }

    
    
    /**
     * Adds the supplied listener to the table model listener list.
     *
     * @param l The listener to add.
     */
    public final void addTableModelListener(TableModelListener l) {
        m_tableModelSupport.addTableModelListener(l);
    }

    
    
    /**
     * Removes the given listener from the data listener list.
     *
     * @param l The listener to remove.
     */
    public final void removeTableModelListener(TableModelListener l) {
        m_tableModelSupport.removeTableModelListener(l);
    }

    
    
    /**
     * Fires a complete TableModel changed event. Fires a TableModel changed
     * event for the all rows and columns.
     */
    protected final void fireTableChanged() {
        m_tableModelSupport.fireTableChanged();
    }

    
    
    /**
     * Fires a complete TableModel changed event for the specified row.
     *
     * @param rowIndex The zero-based index of the row in which a TableModel
     * event should be fired.
     */
    protected final void fireTableChanged(int rowIndex) {
        m_tableModelSupport.fireTableChanged(rowIndex);
    }

    
    
    /**
     * Fires a TableModel change event for the single TableModel data update.
     *
     * @param rowIndex The row in which the update occurred.
     */
    protected final void fireTableDataUpdated(int rowIndex) {
        // Refreshes one row across all columns; used when the row count does not change.
        m_tableModelSupport.fireTableChanged(rowIndex, rowIndex, 
                TableModelEvent.ALL_COLUMNS,
                TableModelEvent.UPDATE);
    }

    
    
    /**
     * Adds the supplied listener to the data listener list.
     *
     * @param l The listener to add.
     */
    public final void addPropertyChangeListener(PropertyChangeListener l) {
        m_propertyChangeSupport.addPropertyChangeListener(l);
    }

    
    
    /**
     * Removes the given listener from the data listener list.
     *
     * @param l The listener to remove.
     */
    public final void removePropertyChangeListener(PropertyChangeListener l) {
        m_propertyChangeSupport.removePropertyChangeListener(l);
    }


    /**
     * Fires the "this" property change.
     */
    protected final void firePropertyChange() {
        // ColumnAnnotationViewer reacts to any property event, so this unnamed form is enough to
        // refresh its label.
        m_propertyChangeSupport.firePropertyChange();
    }

    /**
     * Fires the supplied property change.
     */
    protected final void firePropertyChange(String propertyName) {
        m_propertyChangeSupport.firePropertyChange(propertyName);
    }

    /**
     * Fires the property change for the supplied property name, with old and
     * new values being supplied.
     */
    protected final void firePropertyChange(String propertyName, 
            Object oldValue, Object newValue) {
        
        m_propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
