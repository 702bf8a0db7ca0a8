/*
 * Backs the gene list colour table with a list of GeneListDisplayData rows whose order is both the
 * display order and the colouring priority. Rows are added, changed and removed by gene list
 * identifier, moved one place at a time or reordered by a column sort, and every change fires the
 * matching table event so that the view redraws. Only the tick and the colour cells can be edited;
 * the colour column's class is Color so that the table uses the Color renderer and editor. Columns
 * map to row fields in getColumnValue, which both display and sorting use.
 */
package mmc.ui.colouring;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mmc.lists.gene.GeneListIdentifier;
import mmc.ui.CentralController;
import mmc.ui.viewer.table.AssociationComparator;
import mmc.ui.viewer.table.SortableTableModel;

/**
 * Table model of the colour manager's gene list tab: one row per gene list, with a check box that
 * puts the list to use for colouring, its colour, its name and its number of genes. The row order
 * is the colouring priority: a gene in several ticked lists takes the colour of the highest one.
 */
public class GeneListTableModel extends SortableTableModel
{
    /** Column of the check box that puts a list to use for colouring */
    private static final int m_knSelectedColumn = 0;

    /** Column containing the colours of the gene lists */
    private static final int m_knColourColumn = 1;

    /** Column containing the names of the gene lists */
    private static final int m_knNameColumn = 2;

    /** Column containing the number of genes of the gene lists */
    private static final int m_knGenesColumn = 3;

    /**
     * The colour column has an empty header; the array's length sets the column count and its
     * index order must match the column constants above.
     */
    private static final String[] m_ksColumnNames = { "Use", "", "Gene List", "Genes" };

    /** The class for type Color */
    private static final Class m_kColorClass = Color.blue.getClass();

    /** The rows, in display and priority order */
    private final ArrayList m_kDisplayData = new ArrayList();

    /**
     * Instantiates the model with the gene lists that exist now, none of them ticked.
     */
    public GeneListTableModel()
    {
        m_kDisplayData.addAll(CentralController.getColourManager().getGeneListDisplayData());
    }

    /**
     * Appends a row for a new gene list.
     */
    public void addGeneList(GeneListDisplayData kData)
    {
        m_kDisplayData.add(kData);
        // The new row is last, so both indices of the inserted range are size - 1; for a fourth
        // list that is row 3.
        fireTableRowsInserted(m_kDisplayData.size() - 1, m_kDisplayData.size() - 1);
    }

    /**
     * Takes the new name, colour and size of a gene list already in the table.
     */
    public void modifyGeneList(GeneListDisplayData kData)
    {
        int nRow = getRow(kData.getGeneListIdentifier());
        // A list not in the table is ignored, so a change to an unknown list is not added as a new
        // row.
        if (nRow != -1)
        {
            ((GeneListDisplayData) m_kDisplayData.get(nRow)).update(kData);
            fireTableRowsUpdated(nRow, nRow);
        }
    }

    /**
     * Removes the row of a gene list.
     */
    public void removeGeneList(GeneListIdentifier kIdentifier)
    {
        int nRow = getRow(kIdentifier);
        if (nRow != -1)
        {
            // The row is removed before the event is fired, so listeners see a table already
            // without it.
            m_kDisplayData.remove(nRow);
            fireTableRowsDeleted(nRow, nRow);
        }
    }

    /** @return the row of the gene list, or -1 */
    private int getRow(GeneListIdentifier kIdentifier)
    {
        // A linear scan matching by equals on the identifier; the first matching row wins, and -1
        // means no row has the list.
        for (int nRow = 0; nRow != m_kDisplayData.size(); nRow++)
        {
            if (((GeneListDisplayData) m_kDisplayData.get(nRow)).getGeneListIdentifier().equals(kIdentifier))
                return nRow;
        }
        return -1;
    }

    /** @return the rows, in priority order */
    public List getGeneListDisplayData() { return m_kDisplayData; }

    /** @return the data of a row, or null when there is no such row */
    public GeneListDisplayData getGeneListDisplayData(int nRow)
    {
        // Out-of-range rows, such as -1 from a table with no selection, give null instead of an
        // exception.
        if (nRow < 0 || nRow >= m_kDisplayData.size())
            return null;
        return (GeneListDisplayData) m_kDisplayData.get(nRow);
    }

    /** @return the number of ticked gene lists */
    public int getNumberOfSelectedGeneLists()
    {
        int nSelected = 0;
        for (int nRow = 0; nRow != m_kDisplayData.size(); nRow++)
        {
            if (((GeneListDisplayData) m_kDisplayData.get(nRow)).getSelected())
                nSelected++;
        }
        return nSelected;
    }

    /** Gets the column index that the colours are displayed in */
    public int getColourColumn() { return m_knColourColumn; }

    /**
     * Moves a gene list one place up the priority order.
     * @return true if it moved, false for the first row
     */
    public boolean moveGeneListUp(int nRow)
    {
        // Row 0 cannot move up; for row 2 the swap exchanges rows 1 and 2 and reports both as
        // changed.
        if (nRow <= 0 || nRow >= m_kDisplayData.size())
            return false;
        Collections.swap(m_kDisplayData, nRow, nRow - 1);
        fireTableRowsUpdated(nRow - 1, nRow);
        return true;
    }

    /**
     * Moves a gene list one place down the priority order.
     * @return true if it moved, false for the last row
     */
    public boolean moveGeneListDown(int nRow)
    {
        // The last row, size - 1, cannot move down, and a size of 0 makes every row invalid.
        if (nRow < 0 || nRow >= m_kDisplayData.size() - 1)
            return false;
        Collections.swap(m_kDisplayData, nRow, nRow + 1);
        fireTableRowsUpdated(nRow, nRow + 1);
        return true;
    }

    public Class getColumnClass(int nColumn)
    {
        switch (nColumn)
        {
        case m_knSelectedColumn:
            return m_kBooleanClass;
        case m_knColourColumn:
            return m_kColorClass;
        case m_knGenesColumn:
            return m_kIntegerClass;
        default:
            return m_kStringClass;
        }
    }

    public int getColumnCount() { return m_ksColumnNames.length; }

    /**
     * Columns outside 0 to 3 throw ArrayIndexOutOfBoundsException.
     */
    public String getColumnName(int nColumn) { return m_ksColumnNames[nColumn]; }

    public int getRowCount() { return m_kDisplayData.size(); }

    public Object getValueAt(int nRow, int nColumn)
    {
        return getColumnValue((GeneListDisplayData) m_kDisplayData.get(nRow), nColumn);
    }

    /** @return the value a row shows in a column */
    private Object getColumnValue(GeneListDisplayData kData, int nColumn)
    {
        switch (nColumn)
        {
        case m_knSelectedColumn:
            // The tick and the gene count are boxed because table cells hold objects.
            return new Boolean(kData.getSelected());
        case m_knColourColumn:
            return kData.getColour();
        case m_knNameColumn:
            return kData.getName();
        case m_knGenesColumn:
            return new Integer(kData.getNumberOfGenes());
        default:
            return null;
        }
    }

    /** Only the check box and the colour can be edited. */
    public boolean isCellEditable(int nRow, int nColumn)
    {
        return nColumn == m_knSelectedColumn || nColumn == m_knColourColumn;
    }

    /**
     * Stores a new tick (a Boolean) or colour (a Color) and reports the changed cell.
     */
    public void setValueAt(Object value, int nRow, int nColumn)
    {
        GeneListDisplayData kData = (GeneListDisplayData) m_kDisplayData.get(nRow);
        // Values for other columns are ignored, though the cell is still reported as updated.
        if (nColumn == m_knSelectedColumn)
            kData.setSelected(((Boolean) value).booleanValue());
        else if (nColumn == m_knColourColumn)
            kData.setColour((Color) value);
        fireTableCellUpdated(nRow, nColumn);
    }

    /**
     * Sorts the rows, and so the colouring priority, by a column; each call on the same model
     * reverses the direction.
     * @return true if the rows are now in ascending order
     */
    public boolean sortColumn(int nColumn)
    {
        // The direction is flipped before sorting, so the returned value is the direction just
        // applied.
        m_bAscendingSort = !m_bAscendingSort;
        Collections.sort(m_kDisplayData, new AssociationComparator(nColumn, m_bAscendingSort)
        {
            public Object getComparableObject(Object obj)
            {
                // Rows are compared by the same values the table shows in the column, so the sort
                // matches what the user sees.
                return getColumnValue((GeneListDisplayData) obj, m_knColumnToCompare);
            }
        });
        // The whole table is reported changed because every row may have moved.
        fireTableDataChanged();
        return m_bAscendingSort;
    }
}
