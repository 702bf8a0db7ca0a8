package mmc.ui.viewer;

import java.util.Collection;
import java.util.Vector;

import mmc.ui.CentralController;
import mmc.ui.event.DataSelectionEvent;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.linkage.LinkageEvent;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageSelectionEvent;
import mmc.ui.linkage.LinkageUtil;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;

/**
 * 
 * This class is to handle the linked event interactions between SOMViewer 
 * and other viewer. 
 * 
 * Handle the selection in other viewers and propagate the selected items 
 * to this viewer. And vice-versa.
 * 
 *
 */

public class SOMViewerLinkageHelper extends LinkageHelperImpl implements DataSelectionListener {
	
	//used to determine the dataTypes in this viewer (cluster data type 4
	//means the list items are of data type 1, otherwise of data type 2)
	private int m_nClusterDataType = 4;
			
	//flag to determine if individual list items are selected
	private boolean m_bListItemSelected = false;
	
	//selcted items from this SOMViewer
	private int[] m_aSelectedItems = null;

	//ClusterTableHelper to handle the table adn selection
	private final ClusterTableHelper m_kClusterTableHelper;

	public SOMViewerLinkageHelper(LinkageVisualization owner, int numActualRows, 
								  int numActualColumns, boolean transpose){
		super(owner);
		// The helper maps item identifiers to a cluster and an index within it, built from the
		// actual row and column counts.
		m_kClusterTableHelper = new ClusterTableHelper(numActualRows, numActualColumns, transpose);
	}
	
	/**
	 * To get owner visualization of this LinkageHelper
	 */
	public SOMViewer getOwnerVisualization(){
		return (SOMViewer)getVisualization();
	}
	
	/**
	 * Performs the item selection from other viewers
	 * selects the items in this SOMViewer according to the LinkageSelectionEvent
	 * 
	 * @param LinkageSelectionEvent with selected items from other viewers.
	 */

	public void performSelection(LinkageSelectionEvent event) {
		int dataType = event.getSelectionType();
		boolean canSelect = true;
		
		// The event is refused when it carries neither this viewer's cluster type nor data that
		// the list type can accept.
		if(dataType != getClusterDataType() && 
		   !event.canSelectEventData(getListDataType())) {
			canSelect = false;
		}
		else if (event.areSamplesOrSampleGroupsSelected()) {
			
			//check whether the experiments are from the same family
			//if not from same, cannot select items
			if (!LinkageUtil.getInstance().haveCommonAncestor(
					(ExperimentNode)(getLinkageExperimentNode()), 
					(ExperimentNode)(event.getExperimentNode()))) {
				canSelect = false;				
			}	
			//if from the same family, check if auto-mapping of the samples can be done;
			else {
				// Samples from a common family are selectable only when no sample mapping is
				// needed between the two experiments.
				int nLinkedTableID = LinkageUtil.getExperimentIdentifier(event);
				int nTableID = LinkageUtil.getExperimentIdentifier(this);

       			canSelect = !CentralController.getExperimentManager().
       					getSampleMapper().isSampleMappingRequired(nLinkedTableID, nTableID);
			}
		}
		
		// The flag is held for the whole update and cleared at the end; no branch returns early,
		// so it is always reset.
		setLinkageEventBeingProcessedFlag(true);
		
		SOMViewer owner = getOwnerVisualization();
		
		if (canSelect) {
			Object []linksels = event.getSelectedItems().toArray();
					    			    			
    		//if it is same generic data type, select as itself
    		if (dataType == getClusterDataType() && getLinkageExperimentNode().equals(event.getExperimentNode())) {
    			// A cluster event from this same experiment carries cluster indices, so only the
    			// first is used. An empty selection clears the node with -1.
    			int nIndex = -1;
    			if (linksels.length == 0) {
    				nIndex = -1;
    			} else {
    				nIndex = ((Integer)linksels[0]).intValue();
    			}	
    			owner.updateSelectedNode(nIndex, false);
    		} else {
    			
    			// For other types, the items are replaced by the source viewer's detailed
    			// selection, such as the members of a cluster.
    			if (!(event.areGenesSelected() || event.areSamplesSelected())) { 
					//It is not geneList or sampleList
    				//For instance items might be passed a cluster name like 'Cluster 1'
    				//so it is required to get it from other viewer's
    				//LinkageHelperImpl.getDetailedSelectionInfo(), which returns selected genes
    				Collection kElems = (Collection)event.getSourceVisualization().getLinkageHelperObject()
    						.getDetailedSelectionInfo();
    				linksels = kElems.toArray();
    			}
    			
    			int []selitems = null;
    			int []temp = null;
    			int nClusterNo = -1;
    			Object sel = null;

    			int length = linksels.length;
    			if (length <= 0) {
    				canSelect = false;
    			} else {
    				// The first linked item found in this table decides the cluster. Items from
    				// other clusters are dropped because selectItems takes a single cluster.
    				sel = m_kClusterTableHelper.getFirstItemPresent(linksels);
    				if(sel == null){
    					canSelect = false;
    				}
    			}
    			if (canSelect) {
    				nClusterNo = (m_kClusterTableHelper.getItemClusterAndIndex(sel))[0];
    				int nSelCount = 0;
    				selitems = new int[length];
    				int []nItemIndex = null;
    				
    				for (int i=0; i<length; i++) {
    					nItemIndex = m_kClusterTableHelper.getItemClusterAndIndex(linksels[i]);
    					// Items this table does not contain are skipped.
    					if (nItemIndex == null) { // not found in the table
    						continue;
    					}
    					
    					int nIndex = nItemIndex[0];
    					int nItem  = nItemIndex[1];
    					
						if (nIndex == nClusterNo) {
							selitems[nSelCount] = nItem;
							nSelCount++;
						}
    				}
    				// Trims the array to the matches. Example: 5 linked items with 3 in the chosen
    				// cluster gives an array of 3.
    				temp = new int[nSelCount];
    				for (int i=0;i<nSelCount;i++)
    				{
    					temp[i] = selitems[i];
    				}
    			}
    			
    			//refreshes the SOMVIewer with selected items
    			owner.selectItems(nClusterNo, temp);
    		}
		} 
		
		// Any refusal clears the node selection instead of leaving the previous one in place.
		if (!canSelect) {
			owner.updateSelectedNode(-1, false);
		}
		
		setLinkageEventBeingProcessedFlag(false);
	}
	
	/**
	 * Creates LinkageSelectionEvent with the selected Items in this SOMViewer.
	 * to be published to the other visualization objects. 
	 * 
	 * @return LinkageSelectionEvent with the selected items in this SOMViewer. 
	 * 
	 */	
	protected LinkageEvent createLinkageEvent() {
		
		Object kLinkageNode = getLinkageExperimentNode();
		
		if (kLinkageNode == null) {
			return null;
		}
		int nType = -1;
		int[] aSelectedItems = null;
		SOMViewer owner = getOwnerVisualization();
		//vector to hold the selected items
		//can hold item objects in form of MultiLevelListElement or String 
		Vector vecSelected = new Vector();
		
		// This flag is true only inside dataSelected. Item events are built only on that path;
		// otherwise the selected cluster is published.
		if (m_bListItemSelected) {
			/*if individual items are selected from SOMViewer
			 *set dataType accordingly.
			 */
			nType = getListDataType();
			aSelectedItems = m_aSelectedItems;

			if (aSelectedItems != null) {
				int count = aSelectedItems.length;
				// List type 1 publishes the table helper's identifiers; any other type publishes
				// the raw indices as Integer objects.
				if (nType == 1) {
					//get the cluster cluster currently selected
					//not  used now, must be used if the list nodes wull be implemented
					int nCluster = owner.getSelectedCluster();

					//in list nodes MultiLevelElement will be used as item instead of String
					for (int i=0;i<count;i++)
					{
						vecSelected.add(m_kClusterTableHelper.getItemIdentifier(aSelectedItems[i]));
					}
				} else {
					for (int i=0;i<count;i++)
					{
						vecSelected.add(new Integer(aSelectedItems[i]));
					}
				}
			}
		} else {
			/*if cluster rather than individual items are selected
			 *from SOMviewer set dataType accordingly.
			 */
			nType = getClusterDataType();

			int nCluster = owner.getSelectedCluster();
			
			/* Store the selected cluster data as item */
			if (nCluster >= 0) {
				// With no cluster selected, the event carries an empty vector.
				vecSelected.add(new Integer(nCluster));
			}
		}

		LinkageSelectionEvent msgEvent = new LinkageSelectionEvent(nType, 
								vecSelected, kLinkageNode,owner);
				
		return msgEvent;
	}
	
	/**
	 * Returns the currently selected data items as string.
	 * If it the cluster data type , then it returns Cluser i+1;
	 * If it is genes or samples, then returns the selected names
	 * or if more than one items are selected returns null, because the selected items can be in any tree of sample/group.
	 * 
	 * @return names of the selected items or null
	 * 
	 */	
	public String getDisplayTextForSelection() {
		
		SOMViewer owner = getOwnerVisualization();
		String kReturn = null;
		
		if (m_bListItemSelected) {
			//if individual items are selected from SOMViewer
			
			if (m_aSelectedItems.length == 1) {
				int nItem = m_aSelectedItems[0];
				

				if (getListDataType() == 1) {
					kReturn = m_kClusterTableHelper.getColumnName(nItem);
					
				} else {
					kReturn = m_kClusterTableHelper.getRowName(nItem);
				}
			} //if the list items are greater than 1 kReturn will be null.
		} else {
			//if cluster rather than individual items are selected
			//from SOMviewer and the cluster selected is valid, kReturn
			//will be Cluster i+1, where i is the selected cluster in
			//SOMViewer.
			
			int nCluster = owner.getSelectedCluster();
			if (nCluster >= 0) {
				// One-based, so cluster 0 reads "Cluster 1".
				kReturn = new String("Cluster "+(nCluster+1));
			}
		}
		
		return kReturn;
	}
	/**
	 * This function returns the currently selected detailed information.
	 * @return Object
	 */
	public Object getDetailedSelectionInfo() {
		if (m_bListItemSelected) {
			//if individual items are selected from SOMViewer
			//returns the selected items objects
			return super.getDetailedSelectionInfo();
		} else {
			//if cluster rather then list are selceted from 
			//SOMviewer, then creates a vector with the elements 
			//of the selected cluster and returns.
			
			SOMViewer owner = getOwnerVisualization();
			
			int nCluster = owner.getSelectedCluster();
			Vector kVec = new Vector();

			if (nCluster >= 0) {
				// With no cluster selected, an empty vector is returned.
				kVec.addAll(m_kClusterTableHelper.getClusterMembershipIdentifiers(nCluster));
			}

			return kVec;
		}
	}
	
	protected int getClusterDataType() {
		return m_nClusterDataType;
	}

	protected void setClusterDataType(int nType) {
		m_nClusterDataType = nType;
	}
	
	/**
	 * Returns the dataType for the list nodes in this Viewer
	 * Genes or Samples for the SOMViewer.
	 * If the cluster dataType is 4 the list dataType will be 1,
	 * otherwise it will be 2.
	 * @return int
	 */	
	private int getListDataType() {
		
		// Cluster type 4 gives list type 1; any other value gives 2.
		if (getClusterDataType() == 4) {
    		return 1;
    	} else {
    		return 2;
    	}
	}
	
	/**
	 * Gets called when individual items are selceted from SOMViewer.
	 */
	public void dataSelected(DataSelectionEvent event) {

		// The flag is set only around tryNotifySelection so the event built there reports items.
		// It is reset afterwards so later notifications report the cluster.
		m_bListItemSelected = true;
		
		if (getListDataType() == 1) {
			//if the selected dataItems are a genes.
			m_aSelectedItems = event.getColumnIndices();
		} else {
			//if the selected dataItems are samples.
			m_aSelectedItems = event.getRowIndices();
		}
		
		tryNotifySelection();
		
		m_bListItemSelected = false;		
	}
}
