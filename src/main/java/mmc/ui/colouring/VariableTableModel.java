package mmc.ui.colouring;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mmc.cdl.NominalPhenomenonType;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.viewer.table.AssociationComparator;
import mmc.ui.viewer.table.SortableTableModel;

/**
 * Table model with a colour column and a class-name column for the classes of one variable type.
 * Rows are read through m_kIndexList, so sorting reorders only the indexes and never moves the
 * display data.
 */
public class VariableTableModel extends SortableTableModel
{
    /** Column containing the colours of the attribute class values */
    private static final int m_knColourColumn = 0;
    
    /** Column containing the names of the attribute class values */
    private static final int m_knClassColumn = 1;
    
    /** The data that will be displayed in each cell of the table */
    private final ArrayList m_kDisplayData;

    /** Contains the list of show indexes that access items in the display data list */
    private final ArrayList m_kIndexList;

    /** The class for type Color */
    public static final Class m_kColorClass = Color.blue.getClass();
    
    /** The class for type String */
    public static final Class m_kStringClass = new String("").getClass();

    /**
     * Instantiates a new variable table model.
     */
    public VariableTableModel()
    {
        m_kDisplayData = new ArrayList();
        m_kIndexList = new ArrayList();
    }
    
    /**
     * Gets the column index that the colours are displayed in
     */
    public int getColourColumn() { return m_knColourColumn; }

    /**
     * The get column class method for the table model. All we care about is whether the class is
     * a colour or not, in which case we return `Colour`.
     * 
     * @param nColumn the column whose class we want to determine
     * @return the class of values held in the column with number {@code nColumn}.
     */
    public Class getColumnClass(int nColumn)
    {
        // Every column other than the colour column is reported as String.
        if(nColumn == m_knColourColumn)
            return m_kColorClass;
        
        return m_kStringClass;
    }

    /**
     * Get column count method for the table model
     * @return the number of columns in the table model
     */
    public int getColumnCount() { return 2; }

    /**
     * Get column name method for the table model. 
     * @param nColumnIndex zero-based number of column whose name we want
     * @return the name of column {@code nColumnIndex}.
     */
    public String getColumnName(int nColumnIndex)
    {
        // Only the class column has a heading; the colour column's heading is blank.
        if(nColumnIndex == m_knClassColumn)
            return "Class";
        return "";
    }

    /**
     * Get row count method for the table model.
     * @return the number of rows in the table model.
     */
    public int getRowCount() { return m_kDisplayData.size(); }

    /**
     * Gets the value at a cell in the table.
     * 
     * @param nRow the row of the data to be returned
     * @param nColumn the column of the data to be returned
     * @return The value in the data cell or null
     */
    public Object getValueAt(int nRow, int nColumn)
    {
        Object returnVal = null;

        // The visible row is turned into a data position through the index list, so after a sort
        // each row shows the record its index points to.
        int nDataRow = ((Integer)m_kIndexList.get(nRow)).intValue();

        if (nRow < m_kDisplayData.size())
        {
            VariableClassDisplayData kData = (VariableClassDisplayData) m_kDisplayData.get(nDataRow);
            if (nColumn == m_knColourColumn)
                returnVal = kData.getColour();
            else if (nColumn == m_knClassColumn)
                returnVal = kData.getName();
        }

        return returnVal;
    }

    /**
     * Gets the variable class data at a given row.
     * 
     * @param nRow the row of the variable class data
     * @return the VariableClassDisplayData in the data
     */
    public VariableClassDisplayData getVariableClassDisplayData(int nRow)
    {
        VariableClassDisplayData kData = null;
        // A row past the end of the index list yields null rather than an exception.
        if (nRow < m_kIndexList.size())
        {
            int nDataRow = ((Integer) m_kIndexList.get(nRow)).intValue();
            kData = (VariableClassDisplayData) m_kDisplayData.get(nDataRow);
        }
        return kData;
    }

    /**
     * Determines whether a cell in the table model is editable.
     * 
     * @param nRow the row of the cell
     * @param nColumn the column of the cell
     * @return true if the cell is editable, false if it is not
     */
    public boolean isCellEditable(int nRow, int nColumn)
    {
        // Only colours can be edited; class names are read-only.
        if (nColumn == m_knColourColumn)
            return true;
        return false;
    }

    /**
     * Populates the table based on the variable type of the passed in index.
     * 
     * @param kIndex the index of the variable type to populate this table with
     */
    public void populateTable(int kIndex)
    {
        // Both lists are cleared together so every entry in the index list stays a valid position
        // in the display data.
        m_kDisplayData.clear();
        m_kIndexList.clear();

        CDLCategoryObservationType kObsVar =
            CDLObservationUtilities.retrieveCDLCategoryObservationType(kIndex);

        ColourManager kClrManager = CentralController.getColourManager();

        // Add the columns for each class name
        List<NominalPhenomenonType.Entry> lstEntries = kObsVar.getPhenomenaMappings();

        // Indexes start in identity order, so an unsorted table follows the order of the phenomena
        // mappings; three entries give an index list of [0, 1, 2].
        int nIndex = 0;

        for (NominalPhenomenonType.Entry kEntry : lstEntries)
        {
            // The colour is looked up by the variable index and the phenomenon identifier value,
            // not by the display name.
            Color kColour = kClrManager.getVariableTypeClassColour(kIndex,
                kEntry.getPhenomenaIdentifier().getValue());
            m_kDisplayData.add(new VariableClassDisplayData(kColour, kEntry.getPhenomenaName()
                .getString(), kEntry.getPhenomenaIdentifier().getValue()));
            m_kIndexList.add(new Integer(nIndex++));
        }

        // Listeners are told only once both lists are complete.
        fireTableDataChanged();
    }

    /*
     * Called whenever the user changes the value of a cell. Only the colour column is
     * editable; the value should be a Color.
     * 
     * @param Object value - The value of user changed data
     * 
     * @param int nRow - The row of the table
     * 
     * @param int nColumn - The column of the table
     */
    public void setValueAt(Object value, int nRow, int nColumn)
    {
        // Goes through the index list so an edit reaches the right record after a sort. The value
        // must be a Color, or the cast throws.
        int nDataRow = ((Integer) m_kIndexList.get(nRow)).intValue();

        VariableClassDisplayData kData = (VariableClassDisplayData) m_kDisplayData.get(nDataRow);

        if (nColumn == m_knColourColumn)
            kData.setColour((Color) value);

        // Fire off and update for a cell that has changed.
        fireTableCellUpdated(nRow, nColumn);
    }

    /**
     * Sorts the rows of the table using a provided column. If a column is currently being sorted
     * then the order is reversed again. The sort is provided by the <tt>ListComparator</tt> inner
     * class.
     * 
     * @param nColumn the column to sort on
     * @return true if the column is being sorted in ascending order, false if it is being sorted in
     *         descending order
     */
    public boolean sortColumn(int nColumn)
    {
        // Each call flips the direction, so repeated clicks on a heading alternate between
        // ascending and descending.
        m_bAscendingSort = !m_bAscendingSort;
        ListComparator kComp = new ListComparator(nColumn, m_bAscendingSort);

        // Only the index list is sorted; the Integer values still refer to unmoved positions in
        // the display data.
        Collections.sort(m_kIndexList, kComp);
        
        return m_bAscendingSort;
    }

    /**
     * Sorts objects. This is used when the headings in the table are clicked. The objects will be
     * <tt>Integer</tt>s of the indexes of objects in the sorted list.
     * 
     */
    public class ListComparator extends AssociationComparator
    {

        /**
         * Constructs a new list comparator
         * 
         * @param nColumnToCompare an <tt>int</tt> specifying which column we are interested in
         * @param bAscendingOrder a <tt>boolean</tt> specifying whether or not we should compare in
         *            ascending or descending order.
         */
        public ListComparator(int nColumnToCompare, boolean bAscendingOrder)
        {
            super(nColumnToCompare, bAscendingOrder);
        }

        /**
         * Returns the object that gives the value of the objects for comparison.
         * 
         * @param obj an <tt>Object</tt> whose value of the column we are interested in.
         * @return the <tt>Object</tt> that for comparison
         */
        public Object getComparableObject(Object obj)
        {
            Object kObj = null;

            // The items being compared are the Integer entries of the index list, resolved here to
            // their records.
            int nIndex = ((Integer) obj).intValue();
            VariableClassDisplayData kClassDisp = (VariableClassDisplayData) m_kDisplayData
                .get(nIndex);

            // For any column other than these two the comparable object stays null.
            switch (m_knColumnToCompare)
            {
            case m_knColourColumn:
                kObj = kClassDisp.getColour();

                break;
            case m_knClassColumn:
                kObj = kClassDisp.getName();

                break;
            }

            return kObj;
        }
    }
}
