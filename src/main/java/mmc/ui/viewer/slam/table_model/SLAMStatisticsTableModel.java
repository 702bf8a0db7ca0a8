/*
 * Shows a user-chosen subset of a SLAMOutputDataManager's columns. ColumnManager maps each view
 * column index to a data manager column identifier, and the model forwards cell values, column
 * classes, edits and sorts to the data manager under that identifier. Checkboxes in the popup menu
 * add or remove columns through ColumnPickerListener, which then fires a structure change. Edits
 * to the include column, identifier 1, are applied to every row selected in the viewer's
 * statistics table.
 */
package mmc.ui.viewer.slam.table_model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;

import mmc.ui.viewer.slam.SLAMOutputDataManager;
import mmc.ui.viewer.table.SortableTableModel;

public class SLAMStatisticsTableModel extends SortableTableModel
{
    private final SLAMOutputDataManager m_kDataManager;
    /**
     * Must stay declared before m_kColumnManager: fields initialise in textual order and the
     * ColumnManager constructor adds items to this popup.
     */
    private final JPopupMenu m_kColumnPickerPopup = new JPopupMenu();
    private final ColumnManager m_kColumnManager = new ColumnManager();

    private static final Class m_kBooleanClass = Boolean.TRUE.getClass();
    private static final Class m_kIntegerClass = (new Integer(0)).getClass();
    private static final Class m_kDoubleClass = (new Double(0.0)).getClass();

    /**
     * Each displayColumn call inserts at its desired index capped at the current size, so adding
     * in this order leaves the view columns as include, Matthews, Support, Class, gene count.
     */
    public SLAMStatisticsTableModel( SLAMOutputDataManager manager)
    {
        m_kDataManager = manager;

        // Data manager column identifiers: 1 include, 4 Matthews, 8 support, 2 class, 32 gene count
        m_kColumnManager.displayColumn(1);
        m_kColumnManager.displayColumn(4);
        m_kColumnManager.displayColumn(8);
        m_kColumnManager.displayColumn(2);
        m_kColumnManager.displayColumn(32);
    }

    /**
     * Column 0 here is a view index, not a data manager identifier; a click there on an
     * already-selected row is refused while the statistics table is editing.
     */
    public boolean allowSelectionChange( int nRow, int nColumn, boolean selectionChangeIsOccuring, boolean shiftPressed)
    {
        if ( nColumn != 0 )
            return true;

        if ( m_kDataManager.m_kViewer.m_SLAMStatisticsTable.isEditing() )
        {
            if ( m_kDataManager.m_kViewer.m_SLAMStatisticsTable.isRowSelected(nRow) )
                return false;
        }
        return true;
    }

    /**
     * Takes the class from the data manager by identifier, not from the class stored in
     * ColumnManager.
     */
    public Class getColumnClass(int column)
    {
        return m_kDataManager.getColumnClass( m_kColumnManager.getColumnIdentifier(column) );
    }

    public int getColumnCount()
    {
        return m_kColumnManager.getColumnCount();
    }

    public int getColumnIdentifier(int column)
    {
        return m_kColumnManager.getColumnIdentifier( column );
    }

    public String getColumnName(int column)
    {
        return m_kColumnManager.getColumnTitle( column );
    }

    public int getNumberOfCheckedAssociations()
    {
        return m_kDataManager.getNumberOfCheckedAssociations();
    }

    public JPopupMenu getPopupMenu()
    {
        return m_kColumnPickerPopup;
    }

    public int getRowCount()
    {
        return m_kDataManager.getRowCount();
    }

    public Object getValueAt(int row, int column)
    {
        return m_kDataManager.getValueAt( row, m_kColumnManager.getColumnIdentifier( column ) );
    }

    /**
     * Editable only when the view column maps to the include identifier 1.
     */
    public boolean isCellEditable(int row, int column)
    {
        int knColumnIdentifier = m_kColumnManager.getColumnIdentifier( column );
        return knColumnIdentifier == 1;
    }

    /**
     * nRow is not used; the value is written, by identifier, to each selected row whose current
     * value differs, with one single-cell event per changed row and a closing event over the
     * changed row range.
     */
    public void setValueAt(final Object aValue, final int nRow, final int nColumn)
    {
        int knColumnIdentifier = m_kColumnManager.getColumnIdentifier( nColumn );
        int minIndex = Integer.MAX_VALUE, maxIndex = Integer.MIN_VALUE;

        if ( knColumnIdentifier == 1 )
        {
            int[] selectedRows = m_kDataManager.m_kViewer.m_SLAMStatisticsTable.getSelectedRows();

            Boolean booleanValue = (Boolean)aValue;
            for ( int nCurrentRow = 0; nCurrentRow != selectedRows.length; nCurrentRow++ )
            {
                int nCurrentSelection = selectedRows[nCurrentRow];

                Boolean currentState = (Boolean)getValueAt(nCurrentSelection, nColumn);
                if ( booleanValue.booleanValue() != currentState.booleanValue() )
                {
                    minIndex = Math.min(minIndex, nCurrentSelection);
                    maxIndex = Math.max(maxIndex, nCurrentSelection);
                    m_kDataManager.setValueAt(aValue, nCurrentSelection, knColumnIdentifier);
                    fireTableChanged(new TableModelEvent(this, nCurrentSelection, nCurrentSelection, nColumn, TableModelEvent.UPDATE));
                }
            }
            fireTableChanged(new TableModelEvent(this, minIndex, maxIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
        }

    }

    /**
     * Translates the view column to its identifier so sorting follows the column even after
     * columns are hidden or moved.
     */
    public boolean sortColumn(int column)
    {
        int knColumnIdentifier = m_kColumnManager.getColumnIdentifier( column );
        return m_kDataManager.sortColumn( knColumnIdentifier );
    }

    /**
     * m_allColumns lists every available column in fixed order; m_columns holds only the displayed
     * ones, in view order.
     */
    private class ColumnManager
    {
        private ArrayList m_columns = new ArrayList();
        private ArrayList m_allColumns = new ArrayList();

        public ColumnManager()
        {
            ActionListener checkboxListener = new ColumnPickerListener();

            // The include column's item sits in the popup but is invisible and has no listener, so
            // the menu cannot hide that column.
            JCheckBoxMenuItem hiddenItem = new JCheckBoxMenuItem( "", false );
            hiddenItem.setVisible( false );
            m_kColumnPickerPopup.add( hiddenItem );
            m_allColumns.add(new ColumnIdentifier(m_kBooleanClass, "", 1, 0, hiddenItem));

            JCheckBoxMenuItem matthewsCheckbox = new JCheckBoxMenuItem( "Matthews", false );
            matthewsCheckbox.addActionListener( checkboxListener );
            // The action command carries the identifier that ColumnPickerListener parses back.
            matthewsCheckbox.setActionCommand( String.valueOf( 4 ));
            m_kColumnPickerPopup.add( matthewsCheckbox );
            m_allColumns.add(new ColumnIdentifier( m_kDoubleClass, "Matthews", 4, 1, matthewsCheckbox));

            JCheckBoxMenuItem supportCheckbox = new JCheckBoxMenuItem( "Support", false );
            supportCheckbox.addActionListener( checkboxListener );
            m_kColumnPickerPopup.add( supportCheckbox );
            supportCheckbox.setActionCommand(String.valueOf(8));
            m_allColumns.add(new ColumnIdentifier(m_kDoubleClass, "Support", 8, 2, supportCheckbox));

            JCheckBoxMenuItem classificationCheckbox = new JCheckBoxMenuItem( "Class", false );
            classificationCheckbox.addActionListener( checkboxListener );
            classificationCheckbox.setActionCommand( String.valueOf( 2 ));
            m_kColumnPickerPopup.add( classificationCheckbox );
            m_allColumns.add(new ColumnIdentifier( m_kDoubleClass, "Class", 2, 3, classificationCheckbox ));

            JCheckBoxMenuItem geneCountCheckbox = new JCheckBoxMenuItem( "# of Genes", false );
            geneCountCheckbox.addActionListener( checkboxListener );
            geneCountCheckbox.setActionCommand( String.valueOf( 32 ));
            m_kColumnPickerPopup.add( geneCountCheckbox );
            m_allColumns.add(new ColumnIdentifier( m_kIntegerClass, "# of Genes", 32, 4, geneCountCheckbox));
        }

        /**
         * Inserts at the desired index capped at the current size. Example: with Support hidden
         * the view is [1, 4, 2, 32]; re-adding 8 (desired index 2) gives [1, 4, 8, 2, 32]. An
         * unknown identifier changes nothing.
         */
        public void displayColumn( int columnIdentifier )
        {
            Iterator iterator = m_allColumns.iterator();
            while( iterator.hasNext() )
            {
                ColumnIdentifier currentColumn = (ColumnIdentifier)iterator.next();
                if ( currentColumn.m_knColumnIdentifier == columnIdentifier )
                {
                    m_columns.add(Math.min(m_columns.size(), currentColumn.m_knDesiredColumnIndex), currentColumn);
                    currentColumn.m_kMenuItem.setSelected( true );
                    break;
                }
            }
        }

        public Class getColumnClass( int columnIndex )
        {
            return ((ColumnIdentifier)m_columns.get(columnIndex)).m_kClass;
        }

        public int getColumnIdentifier( int columnIndex )
        {
            return ((ColumnIdentifier)m_columns.get(columnIndex)).m_knColumnIdentifier;
        }

        public int getColumnCount()
        {
            return m_columns.size();
        }

        public String getColumnTitle( int columnIndex )
        {
            return ((ColumnIdentifier)m_columns.get(columnIndex)).m_ksTitle;
        }

        /**
         * Removes the first displayed column with this identifier and unchecks its menu item; an
         * identifier not displayed is ignored.
         */
        public void removeColumn( int columnIdentifier )
        {
            Iterator iterator = m_columns.iterator();
            while( iterator.hasNext() )
            {
                ColumnIdentifier currentColumn = (ColumnIdentifier)iterator.next();
                if ( currentColumn.m_knColumnIdentifier == columnIdentifier )
                {
                    currentColumn.m_kMenuItem.setSelected( false );
                    iterator.remove();
                    break;
                }
            }
        }

        /**
         * Fixed description of one column: title, class, data manager identifier, preferred view
         * position and its popup checkbox.
         */
        private class ColumnIdentifier
        {
            public final String m_ksTitle;
            public final Class m_kClass;
            public final int m_knColumnIdentifier;
            public final int m_knDesiredColumnIndex;
            public final JCheckBoxMenuItem m_kMenuItem;

            public ColumnIdentifier(Class newClass, String title, int columnIdenitifer, int desiredColumnIndex, JCheckBoxMenuItem column)
            {
                m_ksTitle = title;
                m_kClass = newClass;
                m_knColumnIdentifier = columnIdenitifer;
                m_knDesiredColumnIndex = desiredColumnIndex;
                m_kMenuItem = column;
            }
        }
    }

    /**
     * Shows or hides a column to match the checkbox state just set by the click.
     */
    private class ColumnPickerListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            JCheckBoxMenuItem selectionBox = (JCheckBoxMenuItem)event.getSource();
            int nColumnIdentifier;
            try
            {
                nColumnIdentifier = Integer.parseInt( event.getActionCommand() );
            }
            catch( NumberFormatException nfe )
            {
                // A command that does not parse becomes a value no column uses, so the display or
                // remove call below changes nothing.
                nColumnIdentifier = Integer.MIN_VALUE;
            }

            if ( selectionBox.isSelected() )
                m_kColumnManager.displayColumn( nColumnIdentifier );
            else
                m_kColumnManager.removeColumn( nColumnIdentifier );

            // The structure change makes the table rebuild its columns from the new count and
            // titles before the data is redrawn.
            fireTableStructureChanged();
            fireTableDataChanged();
        }
    }
}
