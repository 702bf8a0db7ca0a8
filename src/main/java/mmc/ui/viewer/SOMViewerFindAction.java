package mmc.ui.viewer;

import mmc.ui.FindAction;

/**
 * 
 * UI action to find a node or item in a SOM Viewer.
 * 
 * This can only find cluster or item names within a node.
 * The only node properties that are shown in the navigator
 * are are name and type, which are too generic to be useful.
 * Allowing them to be searched won't result in any information
 * for the user about where the specified node is.
 * 
 * 
 * 
 */
public final class SOMViewerFindAction extends FindAction {
	
	/**
	 * -1 means no node is chosen yet. In that state getDataSetToSearchIn returns null and the item
	 * count is zero. The reset methods set a real node before a search.
	 */
	private int m_nCurrentNodeIndex = -1;
	private int m_nNumberOfNodes;

	/**
	 * Constructs a <code>SOMViewerFindAction</code> object.
	 * 
	 * @param Viewer	the viewer to search in.
	 */
	public SOMViewerFindAction(SOMViewer Viewer) {
		super(Viewer);
		// The node count is read once, here. It is the end bound of every forward search and the
		// wrap target of a backward search.
		m_nNumberOfNodes = ((SOMViewer)m_kParentComponent).getNumberOfNodes();
	}

	/**
	 * Returns the list of the strings which to search in.
	 * (like the names of the genes, samples, factors, etc.)
	 * 
	 * @return the list to search in.
	 */
	public String[] getDataSetToSearchIn() {
		return getDataSetToSearchIn(m_nCurrentNodeIndex);
	}
	
	/**
	 * Returns the list of the strings which to search in
	 * for the specified node.
	 * 
	 * @param nNodeIndex	the node to search in.
	 * 
	 * @return the list to search in for the specified node.
	 */
	public String[] getDataSetToSearchIn(int nNodeIndex) {
		// A missing node gives null rather than an empty array; getFindListItemCount turns null
		// into zero.
		if (nNodeIndex == -1) {
			return null;
		} else {
			return ((SOMViewer)m_kParentComponent).getItemNames(nNodeIndex);
		}
	}
	
	/**
	 * Selects the data item with the specified index.
	 * This item should be in the current node returned
	 * by getDataSetToSearchIn().
	 * 
	 * @param nItemIndex	the index of the selected data item from
	 *					the list of data items
	 */
	public void selectItem(int nItemIndex) {
		// -1 means the search found nothing, so the viewer selection is left unchanged.
		if (nItemIndex != -1) {
			((SOMViewer)m_kParentComponent).selectItem(m_nCurrentNodeIndex, nItemIndex);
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
		// The viewer's selected item counts only when it lies in the node being searched;
		// otherwise -1 is reported.
		if (m_nCurrentNodeIndex == ((SOMViewer)m_kParentComponent).getSelectedCluster()) {	
			return ((SOMViewer)m_kParentComponent).getSelectedItem();
		} else {
			return -1;
		}
	}

	/**
	 * Returns the number of data items: rows, columns
	 * in the list of data items returned by
	 * getDataSetToSearchIn().
	 * 
	 * @return the number of data items in the result array
	 *			of getDataSetToSearchIn()
	 */
	protected int getFindListItemCount() {
		String asList[] = getDataSetToSearchIn();
		
		if (asList == null) {
			return 0;
		} else {
			return asList.length;
		}
	}

	/**
	 * Finds and selects the next entry in the entire
	 * navigation tree enclosing all displayed nodes.
	 * 
	 * @param	nStartIndex	the index where to start the search, -1 if
	 *			the search starts on the first element of the list
	 * @param	bWrapAround	wrap around at the end of the list
	 */
	public void findAndSelectNextItem(int nStartIndex, boolean bWrapAround) {
		// Searches the current node from nStartIndex, then each later node from item 0. With
		// wrapping, it restarts at node 0 and stops after the starting node. Example: 5 nodes,
		// start at node 2 item 3 searches nodes 2, 3, 4, then 0, 1, 2.
		int nIndex = -1;
		boolean bFoundItem = false;
		int nIterationEndIndex = m_nNumberOfNodes;
		int nIterationStartIndex = m_nCurrentNodeIndex;
		int nOriginalStartIndex = nStartIndex;
		
		setLastFindWrappedAroundFlag(false, bWrapAround);
		
		while (!bFoundItem) {
			nIndex = findAndSelectNextItem(nStartIndex, false, false);
			
			bFoundItem = (nIndex != -1);
			if (!bFoundItem) {
				m_nCurrentNodeIndex++;
				if (m_nCurrentNodeIndex < nIterationEndIndex) {
					nStartIndex = 0;
				} else {
					bFoundItem = true;
					// if we found nothing in the rest of this node
					// we have to find the first occurrence
					// in the innermost level of the data items.
					if (bWrapAround && (nIterationStartIndex > 0 || nOriginalStartIndex > 0)) {
						// we are at the bottom of the list.
						setLastFindWrappedAroundFlag(true, bWrapAround);
						// The end bound is one past the starting node, so that node is searched
						// again from its top to cover the items before the original start.
						nIterationEndIndex = nIterationStartIndex+1;
						m_nCurrentNodeIndex = 0;
						nIterationStartIndex = m_nCurrentNodeIndex;
						// With both starts at 0, the wrap condition is false on the second pass,
						// so running off the end ends the loop.
						nOriginalStartIndex = nStartIndex = 0;
						bFoundItem = false;	// go on with the loop to find appropriate child
					}
				}
			}
		}
		
		if (nIndex != -1) {
			// the find action found something
			StringBuffer sbBuffer = new StringBuffer("'");
			sbBuffer.append(FindAction.getSearchString());
			sbBuffer.append("' found in '");
			sbBuffer.append(FindAction.getLastFoundString());
			sbBuffer.append("' in Cluster #");
			// The node index is zero-based but shown one-based, so node 0 reads "Cluster #1".
			sbBuffer.append(m_nCurrentNodeIndex+1);
			
			if (wasLastFindWrappedAround()) {
				sbBuffer.append(" (wrapped around)");
				showHighlightedStatusMessage(sbBuffer.toString());
			} else {
				showStatusMessage(sbBuffer.toString());
			}
		} else {
			// find failed
			showStringNotFoundErrorMessage();
		}
	}
	
	/**
	 * Finds and selects the element in the entire
	 * navigation tree enclosing all displayed nodes.
	 * 
	 * @param	nStartIndex	the item where to jump backwards from, -1 if the end
	 *						of the list should be taken as start.
	 * @param	bWrapAround	wrap around at the end of the list
	 */
	public void findAndSelectPreviousItem(int nStartIndex, boolean bWrapAround) {
		int nIndex = -1;
		boolean bFoundItem = false;
		// This mirrors the forward search: earlier nodes are searched from their last item, and -1
		// marks the point past node 0.
		int nIterationEndIndex = -1;
		int nIterationStartIndex = m_nCurrentNodeIndex;
		int nOriginalStartIndex = nStartIndex;
		
		setLastFindWrappedAroundFlag(false, bWrapAround);
		
		while (!bFoundItem) {
			nIndex = findAndSelectPreviousItem(nStartIndex, false, false);
			
			bFoundItem = (nIndex != -1);
			if (!bFoundItem) {
				m_nCurrentNodeIndex--;
				if (m_nCurrentNodeIndex > nIterationEndIndex) {
					nStartIndex = getDataSetToSearchIn().length-1;
				} else {
					bFoundItem = true;
					// if we found nothing in the rest of this node
					// we have to find the last occurrence
					// in the innermost level of the data items.
					if (bWrapAround) {
						// This is the last item of the last node. A search that began there has
						// already covered everything, so it does not wrap.
						int nCompTo = getDataSetToSearchIn(m_nNumberOfNodes-1).length-1;
						if (nIterationStartIndex < m_nNumberOfNodes-1 || nOriginalStartIndex < nCompTo) {
							// we are at the top of the list.
							setLastFindWrappedAroundFlag(true, bWrapAround);
							// Stops after the starting node. Example: 5 nodes, start in node 2
							// searches 2, 1, 0, then 4, 3, 2.
							nIterationEndIndex = nIterationStartIndex-1;
							m_nCurrentNodeIndex = m_nNumberOfNodes-1;
							nIterationStartIndex = m_nCurrentNodeIndex;
							// Starting again at the last node's last item makes the wrap test
							// false on the second pass, ending the loop.
							nStartIndex = nOriginalStartIndex = nCompTo;
							bFoundItem = false;	// go on with the loop to find appropriate child
						}
					}
				}
			}
		}
		
		if (nIndex != -1) {
			// the find action found something
			StringBuffer sbBuffer = new StringBuffer("'");
			sbBuffer.append(FindAction.getSearchString());
			sbBuffer.append("' found in '");
			sbBuffer.append(FindAction.getLastFoundString());
			sbBuffer.append("' in Cluster #");
			sbBuffer.append(m_nCurrentNodeIndex+1);
			
			if (wasLastFindWrappedAround()) {
				sbBuffer.append(" (wrapped around)");
				showHighlightedStatusMessage(sbBuffer.toString());
			} else {
				showStatusMessage(sbBuffer.toString());
			}			
		} else {
			// find failed
			showStringNotFoundErrorMessage();
		}
	}

	/**
	 * Resets and calls selections for start selection index or top index.
	 * Resets the node selection for the from top search.
	 */
	protected void resetToSelectedOrTop() {
		int nIndex = ((SOMViewer)m_kParentComponent).getSelectedCluster();
		if (nIndex < 0) {
			// With no cluster selected, a search from the top begins at node 0.
			nIndex = 0;
		}
		m_nCurrentNodeIndex = nIndex;
		
		super.resetToSelectedOrTop();
	}

	/**
	 * Resets and calls selections for start selection index or bottom index.
	 * Resets the node selection for the from bottom search.
	 */
	protected void resetToSelectedOrBottom() {
		int nIndex = ((SOMViewer)m_kParentComponent).getSelectedCluster();
		if (nIndex < 0) {
			// With no cluster selected, a search from the bottom begins at the last node.
			nIndex = m_nNumberOfNodes - 1;
		}
		m_nCurrentNodeIndex = nIndex;
		
		super.resetToSelectedOrBottom();
	}

}
