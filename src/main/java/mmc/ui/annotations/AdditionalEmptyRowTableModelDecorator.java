/*
 * Wraps another table model and shows one extra blank, read-only row after its rows. Every other
 * call is passed straight to the wrapped model.
 */
package mmc.ui.annotations;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public final class AdditionalEmptyRowTableModelDecorator implements TableModel {
    private final TableModel m_model;

    public AdditionalEmptyRowTableModelDecorator ( final TableModel model ) {
        if ( model == null ) {
            // A null model is rejected here, so every method can use the wrapped model without
            // checking it.
            throw new IllegalArgumentException( "Table model can not be null." );
        }
        this.m_model = model;
    }

    /**
     * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
     */
    public void addTableModelListener( TableModelListener l ) {
        // Listeners are attached to the wrapped model, so the events they get come from it and
        // count only its own rows.
        m_model.addTableModelListener( l );
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass( int columnIndex ) {
        return m_model.getColumnClass( columnIndex );
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return m_model.getColumnCount();
    }

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName( int column ) {
        return m_model.getColumnName( column );
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // Example: a wrapped model with 5 rows reports 6, and row 5 is the extra one.
        return m_model.getRowCount() + 1;
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt( int row, int column ) {
        // The last row shows an empty string in every column, and the wrapped model is never asked
        // for that row.
        return row == getRowCount() - 1 ? "" : m_model.getValueAt( row, column );
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable( int row, int column ) {
        // The extra row can never be edited, so setValueAt is normally only reached for the
        // wrapped model's rows.
        return row == getRowCount() - 1 ? false : m_model.isCellEditable( row, column );
    }

    /**
     * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
     */
    public void removeTableModelListener( TableModelListener l ) {
        m_model.removeTableModelListener( l );
    }

    /**
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
        // The row index is passed on unchanged.
        m_model.setValueAt( aValue, rowIndex, columnIndex );
    }
}
