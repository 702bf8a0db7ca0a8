package mmc.ui.viewer;

import java.util.Iterator;

import mmc.table.TableModel;
import mmc.ui.FindAction;
import mmc.util.Range;

/**
 * 
 * UI action to find an item in a Table Viewer.
 * 
 * 
 */
public final class TableViewerFindAction extends FindAction {
	
	/**
	 * Column names, built on the first request and reused afterwards.
	 */
	private String []m_asSearchList;

	/**
	 * Constructs a <code>TableViewerFindAction</code> object.
	 * 
	 * @param kViewer	the viewer to search in.
	 */
	public TableViewerFindAction(TableViewer kViewer) {
		super(kViewer);
		m_asSearchList = null;
	}

	/**
	 * Selects the data item with the specified index.
	 * This item should be in the list returned
	 * by getDataSetToSearchIn().
	 * 
	 * @param nItemIndex	the index of the selected data item from
	 *					the list of data items
	 */
	public void selectItem(int nItemIndex) {
		// Items are table columns. Indices outside the column range are ignored, and the column is
		// scrolled into view before it is selected.
		int nRows = ((TableViewer)m_kParentComponent).getTableModel().getColumnCount();
		if (nItemIndex != -1 && 
			nItemIndex >= 0 &&
			nItemIndex < nRows) {
			((TableViewer)m_kParentComponent).ensureColumnIsVisible(nItemIndex);
			((TableViewer)m_kParentComponent).selectColumn(nItemIndex);
		}
	}
	
	/**
	 * Returns the index of the first selected data item from
	 * the list of data items returned by getDataSetToSearchIn().
	 * 
	 * @return the index of the first selected data item from
	 *		the list of data items returned by getDataSetToSearchIn()
	 */
	protected int getFirstSelectedItem() {
		int nReturn = -1;
		Iterator it = ((TableViewer)m_kParentComponent).getSelectedColumns().iterator();
		if (it.hasNext()) {
			// Only the beginning of the first selected range is used; with no selection, -1 is
			// returned.
			nReturn = ((Range)it.next()).getBegin();
		}
		
		return nReturn;
	}

	/**
	 * Returns the number of data items: rows, columns
	 * in the list of data items returned by
	 * getDataSetToSearchIn().
	 * 
	 * @return the number of data items in the list of
	 *			getDataSetToSearchIn()
	 */
	protected int getFindListItemCount() {
		return ((TableViewer)m_kParentComponent).getTableModel().getColumnCount();
	}

	/**
	 * Returns the list of the strings which to search in.
	 * (like the names of the genes, samples, factors, etc.)
	 * 
	 * This can be a long list, but it can be precalculated
	 * and stored since the data set to search in is not changing
	 * in the Table viewer.
	 * 
	 * @return the list to search in.
	 */
	public String[] getDataSetToSearchIn() {
		
		// Built once, so the column names read at this point are kept for the life of this action.
		if(m_asSearchList == null) {			
			TableModel tableModel = ((TableViewer)m_kParentComponent).getTableModel();
			int nRows = tableModel.getColumnCount();
			
			m_asSearchList = new String[nRows];
			
			for (int i=0; i<nRows; i++) {
				m_asSearchList[i] = tableModel.getColumnName(i);
			}
		}
		
		return m_asSearchList;
	}
}
