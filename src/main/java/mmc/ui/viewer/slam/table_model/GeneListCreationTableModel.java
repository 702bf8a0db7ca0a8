/*
 * Backs a three-column gene table whose rows hold an include checkbox, a gene name and a count
 * that rises and falls as identifier lists are added or removed through updateList. Rows live in
 * m_kDisplayData in display order, and sortColumn reorders that list in place. Checkbox edits go
 * through setValueAt, which applies the new value to every row selected in the attached
 * SortableTable. setTable must therefore be called before allowSelectionChange or setValueAt is
 * used, because both dereference m_table.
 */
package mmc.ui.viewer.slam.table_model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.event.TableModelEvent;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.viewer.table.AssociationComparator;
import mmc.ui.viewer.table.SortableTable;
import mmc.ui.viewer.table.SortableTableModel;

public class GeneListCreationTableModel extends SortableTableModel
{
    /**
     * Class constants returned by getColumnClass so the table can pick a renderer and editor for
     * each column.
     */
    private static final Class m_kBooleanClass = Boolean.TRUE.getClass();
    private static final Class m_kIntegerClass = new Integer(0).getClass();
    private static final Class m_kObjectClass = new Object().getClass();
    private static final Class m_kStringClass = "".getClass();
    /**
     * One GeneListDisplayItem per row; a row index from getValueAt or setValueAt is an index into
     * this list in its current sorted order.
     */
    private final ArrayList m_kDisplayData;
    private SortableTable m_table;

    /**
     * Column indices are constant-initialised finals, so they can serve as case labels here and in
     * GeneListDisplayItem.getValue.
     */
    private final int m_knGeneInclusionColumn = 0;
    private final int m_knGeneListColumn = 1;
    private final int m_knGeneCardinalityColumn = 2;
    /**
     * Column that the no-argument sortColumn re-sorts; it starts at the gene name column.
     */
    private int m_knLastSortedColumn = m_knGeneListColumn;
    /**
     * Flipped by every sortColumn(int) call, so the first sort runs with false.
     */
    public boolean m_bAscendingSort = true;
    private static final int m_knNumberOfColumns = 3;

    public GeneListCreationTableModel( )
    {
        m_kDisplayData = new ArrayList();
    }

    /**
     * Blocks a selection change only for a click in the checkbox column on an already-selected row
     * while the table is editing, which keeps the multi-row selection that setValueAt applies the
     * edit to.
     */
    public boolean allowSelectionChange( int nRow, int nColumn, boolean selectionChangeIsOccuring, boolean shiftPressed)
    {
        if ( nColumn != m_knGeneInclusionColumn )
            return true;

        if ( m_table.isEditing() )
        {
            if ( m_table.isRowSelected(nRow) )
                return false;
        }

        return true;
    }

    /**
     * Marks every row included, then fires a full data change so all checkboxes repaint.
     */
    public void checkAll()
    {
        Iterator iterator = m_kDisplayData.iterator();
        while(iterator.hasNext())
        {
            GeneListDisplayItem item = (GeneListDisplayItem)iterator.next();
            item.setInclusionValue( new Boolean(true) );
        }
        fireTableDataChanged();
    }

    public Class getColumnClass(int nColumn)
    {
        switch (nColumn)
        {
            case m_knGeneInclusionColumn:
                return m_kBooleanClass;

            case m_knGeneListColumn:
                return m_kStringClass;

            case m_knGeneCardinalityColumn:
                return m_kIntegerClass;
        }
        return m_kObjectClass;
    }

    public int getColumnCount()
    {
        return m_knNumberOfColumns;
    }

    public String getColumnName(int column)
    {
        switch(column)
        {
            case m_knGeneInclusionColumn:
                return " ";

            case m_knGeneListColumn:
                return "Gene";

            case m_knGeneCardinalityColumn:
                return "Count";
        }
        return "";
    }

    /**
     * Counts rows whose inclusion value is true, read through getValue on the checkbox column.
     */
    public int getNumberOfIncludedGenes()
    {
        int nCount = 0;
        Iterator iterator = m_kDisplayData.iterator();
        while ( iterator.hasNext() )
        {
            GeneListDisplayItem item = (GeneListDisplayItem)iterator.next();
            Boolean bInclude = (Boolean)item.getValue(m_knGeneInclusionColumn);
            if ( bInclude.booleanValue() )
                nCount++;
        }
        return nCount;
    }

    public int getRowCount()
    {
        return m_kDisplayData.size();
    }

    /**
     * Collects identifiers of included rows in current display order; gives an empty array when no
     * row is checked.
     */
    public GeneItemIdentifier[] getSelectedGeneListIdentifiers()
    {
        ArrayList kGeneList = new ArrayList();
        Iterator iterator = m_kDisplayData.iterator();
        while ( iterator.hasNext() )
        {
            GeneListDisplayItem item = (GeneListDisplayItem)iterator.next();
            if ( item.m_bIncludeInGeneList )
                kGeneList.add(item.m_geneIdentifier);
        }

        return (GeneItemIdentifier[])kGeneList.toArray( new GeneItemIdentifier[0]);
    }

    public Object getValueAt(int nRow, int nColumn)
    {
        return ((GeneListDisplayItem)m_kDisplayData.get( nRow )).getValue( nColumn );
    }

    public boolean isCellEditable( int row, int column)
    {
        return ( column == m_knGeneInclusionColumn );
    }

    public void setTable( SortableTable table )
    {
        m_table = table;
    }

    /**
     * nRow is not used: the value goes to each row selected in m_table, and only rows whose state
     * differs are changed. Example: rows 2, 5 and 7 selected, row 5 already true, value true: rows
     * 2 and 7 change, each gets a single-cell event, then one event covers rows 2 to 7 in all
     * columns.
     */
    public void setValueAt(final Object aValue, final int nRow, final int nColumn)
    {
        if ( nColumn == m_knGeneInclusionColumn )
        {
            int minIndex = Integer.MAX_VALUE, maxIndex = Integer.MIN_VALUE;
            int[] selectedRows = m_table.getSelectedRows();

            Boolean booleanValue = (Boolean)aValue;
            for ( int nCurrentRow = 0; nCurrentRow != selectedRows.length; nCurrentRow++ )
            {
                int nCurrentSelection = selectedRows[nCurrentRow];
                GeneListDisplayItem item = (GeneListDisplayItem)m_kDisplayData.get(nCurrentSelection);

                Boolean currentState = (Boolean)item.getValue( nColumn );
                if ( currentState.booleanValue() != booleanValue.booleanValue())
                {
                    minIndex = Math.min(minIndex, nCurrentSelection);
                    maxIndex = Math.max(maxIndex, nCurrentSelection);
                    item.setInclusionValue((Boolean)aValue);
                    fireTableChanged(new TableModelEvent(this, nCurrentSelection, nCurrentSelection, nColumn, TableModelEvent.UPDATE));
                }
            }
            fireTableChanged(new TableModelEvent(this, minIndex, maxIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
        }
    }

    /**
     * Keeps the current direction: this flip and the one in sortColumn(int) cancel, so true
     * becomes false then true again before sorting.
     */
    public void sortColumn()
    {
        m_bAscendingSort = !m_bAscendingSort;
        sortColumn(m_knLastSortedColumn);
    }

    /**
     * Toggles direction on each call, records the column for the no-argument form, sorts the rows
     * in place and returns the new direction; it fires no table event itself.
     */
    public boolean sortColumn(int column)
    {
        m_bAscendingSort = !m_bAscendingSort;
        m_knLastSortedColumn = column;

        ListComparator comparator = new ListComparator( column, m_bAscendingSort);
        Collections.sort(m_kDisplayData, comparator);
        return m_bAscendingSort;
    }

    public void uncheckAll()
    {
        Iterator iterator = m_kDisplayData.iterator();
        while(iterator.hasNext())
        {
            GeneListDisplayItem item = (GeneListDisplayItem)iterator.next();
            item.setInclusionValue( new Boolean(false) );
        }
        fireTableDataChanged();
    }

    /**
     * For each identifier in kData, finds the first row with the same numeric id and adds or
     * subtracts one from its count, dropping the row once the count falls below 1. Unmatched
     * identifiers become new rows with count 1, but only when bAddList is true; when removing they
     * are discarded. Example: a row for gene 7 with count 1 and updateList([7], false) takes it to
     * 0 and removes it.
     */
    public void updateList(ArrayList kData, boolean bAddList)
    {
        ArrayList newItemsList = new ArrayList();

        // Reset after each source identifier so one match does not carry over to the next.
        boolean bFound = false;
        for (Iterator sourceIterator = kData.iterator(); sourceIterator.hasNext();)
        {
            GeneItemIdentifier geneIdentifier = ((GeneItemIdentifier) sourceIterator.next());
            int geneID = geneIdentifier.getGeneItemIdentifier();

            for (Iterator iterator = m_kDisplayData.iterator(); iterator.hasNext();)
            {
                GeneListDisplayItem item = (GeneListDisplayItem) iterator.next();
                if (item.m_geneIdentifier.getGeneItemIdentifier() != geneID)
                    continue;

                bFound = true;
                item.alterCount( bAddList );

                // Removal goes through the iterator because the list is being iterated.
                if ( item.m_nCount.intValue() < 1 )
                    iterator.remove();

                break;
            }

            // New rows are not searched by later identifiers, so an unseen gene appearing twice in
            // kData yields two separate rows.
            if (!bFound)
                newItemsList.add( new GeneListDisplayItem(geneIdentifier));
            else
                bFound = false;
        }

        // Flush the new items from the source data to the display items.
        if (bAddList)
        {
            for (Iterator displayIterator = newItemsList.iterator(); displayIterator.hasNext(); )
                m_kDisplayData.add( displayIterator.next());
            newItemsList.clear();
        }

        fireTableDataChanged();
    }

    /**
     * One table row; a new row starts included with a count of 1.
     */
    private class GeneListDisplayItem
    {
        public Integer m_nCount;
        public Boolean m_bIncludeInGeneList;
        public GeneItemIdentifier m_geneIdentifier;

        public GeneListDisplayItem( GeneItemIdentifier itemIdentifier)
        {
            m_nCount = new Integer(1);
            m_bIncludeInGeneList = new Boolean(true);
            m_geneIdentifier = itemIdentifier;
        }

        /**
         * Replaces the Integer with a new one, one higher or lower, since Integer values cannot
         * change.
         */
        public void alterCount( boolean bAddition )
        {
            if( bAddition )
                m_nCount = new Integer( m_nCount.intValue() + 1);
            else
                m_nCount = new Integer( m_nCount.intValue() - 1);
        }

        /**
         * Maps a column index to the matching field, or null for any other index; used both for
         * display and, through ListComparator, for sorting.
         */
        public Object getValue( int column )
        {
            switch(column)
            {
                case m_knGeneInclusionColumn:
                    return m_bIncludeInGeneList;

                case m_knGeneListColumn:
                    return m_geneIdentifier.getGeneName();

                case m_knGeneCardinalityColumn:
                    return m_nCount;
            }
            return null;
        }

        public void setInclusionValue( Boolean aValue )
        {
            m_bIncludeInGeneList = aValue;
        }
    }

    /**
     * Supplies AssociationComparator with each row's value for the column being compared, so
     * sorting by column 1 compares gene names.
     */
    private class ListComparator extends AssociationComparator
    {
        public ListComparator(int column, boolean bAscending)
        {
            super(column, bAscending);
        }

        public Object getComparableObject( Object value )
        {
            return ((GeneListDisplayItem)value).getValue( m_knColumnToCompare );
        }
    }
}
