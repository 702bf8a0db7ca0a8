package mmc.lists.gene.util;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.viewer.table.AssociationComparator;
import mmc.ui.viewer.table.SortableTableModel;

/**
 * This model provide the data for a table that contains a column for indicating
 * whether or not the row's item is included in a list, as well as for showing
 * the items in that list.
 * 
 */
public class GeneListTableModel extends SortableTableModel {

	/**
	 * The preferred constructor for this model.
	 * 
	 * @param akGeneName
	 *            The gene names that will be shown in the gene list table.
	 */
	public GeneListTableModel(GeneItemIdentifier[] akGeneName) {
		// m_kIndexList is already initialized by its field initializer before this body runs. A
		// null array throws NullPointerException below.
		super();
		m_kaGeneName = akGeneName;

		// Start with no included genes and map each row to its data index.
		m_kInclusionData = new ArrayList();
		// The view starts in data order. For example, 3 genes give [0, 1, 2]. After sorting by
		// name this might become [2, 0, 1], so row 0 then shows gene 2.
		for (int i = 0; i != akGeneName.length; ++i) {
			m_kIndexList.add(new Integer(i));
		}
	}// end of GeneListTableModel( akGeneNames )

	/**
	 * This allows the user to attach a listener to this model.
	 * 
	 * @param kListener
	 *            The gene list name listener that will be alerted when the
	 *            checkbox selection value changes.
	 */
	public void addListener(ActionListener kListener) {

		// Simply store the listener to be attached to this model.
		m_kListener = kListener;
	}// end of addListener( kListener )

	/**
	 * The data type of the specified column. Different column data types cause
	 * the JTable's column editor to display different cell configurations.
	 * 
	 * @param nColumn
	 *            The column index of the column being queried.
	 * 
	 * @return The data type of the column at the specified. For header names,
	 *         the data type is string.
	 */
	public Class getColumnClass(int nColumn) {

		Class kObjectClass;

		switch (nColumn) {
		case m_knGeneInclusionColumn:
			// Declaring Boolean makes JTable render and edit this column as a checkbox.
			kObjectClass = m_kBooleanClass;
			break;
		case m_knGeneListColumn:
			kObjectClass = m_kStringClass;
			break;
		default:
			kObjectClass = m_kObjectClass;
		}// end of switch( nColumn )

		return kObjectClass;
	}// end of getColumnClass( nColumn )

	/**
	 * Returns the number of columns in the table.
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return m_knNumberOfColumns;
	}

	/**
	 * Identifies the column location by name. This uses inner class constants
	 * for each of the column location values.
	 */
	public String getColumnName(int nColumn) {
		String ksColumnName;

		// Return a particular column's name based upon its location
		switch (nColumn) {
		case m_knGeneInclusionColumn:
			ksColumnName = " ";
			break;
		case m_knGeneListColumn:
			ksColumnName = "Gene";
			break;
		default:
			ksColumnName = "";
		}// end of switch( nColumn )

		return ksColumnName;
	}// end of getColumnName( nColumn )

	/**
	 * The gene list is used to hold the gene data that will be included in the
	 * new gene list, as indicated by the checkbox selection.
	 * 
	 * @return A list where each table model index is held for the selected
	 *         items for the list. This will always return a non-null value.
	 */
	public final List getGeneList() {
		// Returns the live inclusion list, not a copy, so changes made through it change the
		// selection. Entries are data indices in the order they were checked.
		return (List) m_kInclusionData;
	}// end of getGeneList()

	/**
	 * Returns whether the item at the specified data index is included in the
	 * list.
	 */
	protected Boolean getInclusionValue(int nRow) {
		// Integer equality is by value, so a fresh Integer matches the stored entry.
		return Boolean.valueOf(m_kInclusionData.contains(new Integer(nRow)));
	}// end of getInclusionValue( nRow )

	/**
	 * Sets the state of the value to identify a particular column as either
	 * included or excluded from the list's items.
	 * 
	 * @param nRow
	 *            The row index to the item whose state should be set for
	 *            inclusion or exclusion in the list
	 * 
	 * @param bIncludeRow
	 *            The flag indicating if the row's item should be in the list.
	 *            If set to <code>true</code>, the item is included in the list.
	 */
	protected void setInclusionValue(int nRow, boolean bIncludeRow) {
		if (bIncludeRow) {
			m_kInclusionData.add(new Integer(nRow));
		} else {
			// Passing an Integer object selects ArrayList.remove(Object), which removes the first
			// matching value. Passing an int would instead remove the entry at that position.
			m_kInclusionData.remove(new Integer(nRow));
		}
	}// end of setInclusionValue( nRow, bIncludeRow )

	/**
	 * Returns the number of rows in the table.
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return m_kaGeneName.length;
	}

	/**
	 * The number of selections that have been marked and the nodes included in
	 * the list.
	 * 
	 * @return The number of items that have been identified with the inclusion
	 *         checkbox in the table.
	 */
	public int getNumberOfSelections() {
		// Equals the number of checked genes as long as no data index is stored twice.
		return m_kInclusionData.size();
	}

	/**
	 * The object located at a specified coordinate within the table.
	 * 
	 * @param nRowNumber
	 *            The row number of the queried table cell.
	 * 
	 * @param nColumn
	 *            The column number of the queried table cell
	 * 
	 * @return The inclusion flag for the checkbox column, the gene's display
	 *         text for the gene column, and <code>null</code> otherwise.
	 */
	public Object getValueAt(int nRowNumber, int nColumn) {
		// Row numbers are view positions and are mapped to data indices through m_kIndexList.
		Object kValue;
		int nTableIndex;

		// Locate the data table's index corresponding to the table's row.
		nTableIndex = ((Integer) m_kIndexList.get(nRowNumber)).intValue();

		// Retrieve the data based upon the column.
		switch (nColumn) {
		case m_knGeneInclusionColumn:
			kValue = getInclusionValue(nTableIndex);
			break;
		case m_knGeneListColumn:
			kValue = GeneUtilities.getDisplayText(m_kaGeneName[nTableIndex].getGeneItemIdentifier());
			break;
		default:
			kValue = null;
		}

		return kValue;
	}// end of getValueAt( nRowNumber, nColumn )

	/**
	 * Only the cell associated with the gene selection column is editable.
	 * 
	 * @param nRowNumber
	 *            The row containing the cell whose editability is being
	 *            queried.
	 * 
	 * @param nColumn
	 *            The column containing the cell whose editability is being
	 *            queried.
	 * 
	 * @return The flag indicating whether or not the queried cell is editable.
	 *         If set to <code>true</code>, it is considered editable.
	 * 
	 */
	public boolean isCellEditable(int nRowNumber, int nColumn) {
		return nColumn == m_knGeneInclusionColumn;
	}

	/**
	 * Sets a specific value into the specified cell index. The index in the
	 * index map is used to determine the correct location in the data set to
	 * which the value will be set.
	 * 
	 * @param kValue
	 *            The value that is to be set into the table model.
	 * 
	 * @param nRowIndex
	 *            The row of the updated table cell
	 * 
	 * @param nColumnIndex
	 *            The column of the updated table cell
	 */
	public void setValueAt(Object kValue, int nRowIndex, int nColumnIndex) {

		int nTableIndex;

		// The row number is mapped to a data index so the change applies to the gene actually
		// shown in that row.
		nTableIndex = ((Integer) m_kIndexList.get(nRowIndex)).intValue();

		// Only the column with the checkbox is editable.
		if (nColumnIndex == m_knGeneInclusionColumn) {
			if (kValue instanceof Boolean) {
				if (((Boolean) kValue).booleanValue()) {
					m_kInclusionData.add(new Integer(nTableIndex));
				} else {
					m_kInclusionData.remove(new Integer(nTableIndex));
				}
			}
		}

		// Notify the dialog that the value has been changed.
		m_kListener.actionPerformed(null);

	}// end of setValueAt ( kValue, nRowIndex, nColumnIndex )

	/**
	 * Performs the sort for a column in the table model.
	 * 
	 * @param nColumnToSort
	 *            The index value of the column that will be sorted.
	 * 
	 * @return An indication of the effect of sorting. This returns
	 *         <code>true</code> if the sort was in ascending and
	 *         <code>false</code> if it was in descending order.
	 */
	public boolean sortColumn(int nColumnToSort) {

		// Reverse the previous sorting order.
		m_bAscendingSort = !m_bAscendingSort;

		// Sort the association list such that it reflects the sorted data.
		GeneListComparator kTableComparator = new GeneListComparator(nColumnToSort,
				m_bAscendingSort);
		// Only the row-to-data index list is reordered. The gene array and the inclusion data keep
		// their data indices, so checked genes stay checked across sorts. Each call reverses the
		// previous direction, even if the column changes.
		Collections.sort(m_kIndexList, kTableComparator);

		// Return the ascending sort flag to indicate the direction of sorting.
		return m_bAscendingSort;

	}// end of sortColumn( nColumnToSort )

	/**
	 * The inner class used to compare objects in any of the columns. This
	 * inherits the default column comparison code from its super-class.
	 */
	private class GeneListComparator extends AssociationComparator {

		/**
		 * The preferred constructor for this comparator. This sets the basic and
		 * required parameters for the comparator.
		 * 
		 * @param nColumn
		 *            The column number to which this comparator applies.
		 * 
		 * @param bAscending
		 *            The table column sorting direction.
		 */
		public GeneListComparator(int nColumn, boolean bAscending) {
			super(nColumn, bAscending);
		}// end of constructor

		/**
		 * Transforms a data index into a value that may be used for comparison
		 * in the column being compared.
		 * 
		 * @param kObject1
		 *            The data index whose comparison value will be returned.
		 * 
		 * @return The comparable object for <code>kObject1</code> that is based
		 *         upon the column being compared.
		 */
		public Object getComparableObject(Object kObject1) {

			int nIndex;
			Object kComparableObject;

			// Get the data type based upon the column to be sorted.
			nIndex = ((Integer) kObject1).intValue();
			// The checkbox column compares Boolean inclusion values and the gene column compares
			// display text. Any other column yields null.
			if (m_knColumnToCompare == m_knGeneInclusionColumn) {
				kComparableObject = getInclusionValue(nIndex);
			} else if (m_knColumnToCompare == m_knGeneListColumn) {
				kComparableObject = GeneUtilities.getDisplayText(m_kaGeneName[nIndex]
						.getGeneItemIdentifier());
			} else {
				kComparableObject = null;
			}

			return kComparableObject;
		}// end of getComparableObject( kObject1 )
	}// end of GeneListComparator

	/**
	 * The data table indices of the genes included in the list.
	 */
	protected final ArrayList m_kInclusionData;
	/**
	 * The reference to the listener to be attached to this model.
	 */
	protected ActionListener m_kListener;
	/**
	 * The class constants used repeatedly by the methods in this class to
	 * identify the data type of this table model.
	 */
	private static final Class m_kObjectClass = (new Object()).getClass();

	/**
	 * The class constants used to identify the table columns.
	 */
	// Include the column because it is a gene to be included in the list.
	protected final int m_knGeneInclusionColumn = 0;
	// Add the column of gene names
	protected final int m_knGeneListColumn = 1;

	/**
	 * The data structure for the genes corresponding to each of the data
	 * points, which will be used to show the genes within multiple columns for
	 * the table's rows.
	 */
	protected final GeneItemIdentifier[] m_kaGeneName;

	/**
	 * The sort direction for table navigation, where ascending sort is set to
	 * <code>true</code>.
	 */
	protected boolean m_bAscendingSort = false;

	/**
	 * The number of columns in the table model.
	 */
	protected static final int m_knNumberOfColumns = 2;

	/**
	 * The data structures used only to track the data table indices associated
	 * with each of the visible rows in the table. The collection used to
	 * translate row numbers to data table indices. There is an Integer entry in
	 * the collection for each of the data points that must be retrieved when
	 * the table model or table requests a particular row/column-based data
	 * value.
	 */
	protected final ArrayList m_kIndexList = new ArrayList();

}// end of class GeneListTableModel
