package mmc.ui.viewer;

import java.util.Vector;

import javax.swing.JList;

import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.CentralController;
import mmc.ui.FindAction;
import mmc.ui.navigator.Navigator;

// Find support for the centroid plot, searching the genes cluster by cluster.
public final class CentroidPlotFindAction extends FindAction
{
  /**
   * -1 until resetToSelectedOrTop or resetToSelectedOrBottom picks a cluster.
   */
  private int m_nCurrentClusterIndex = -1;
  private int m_nNumberOfClusters = 0;
  private boolean m_bSearchListPrepared = false;
  // Array of vectors.
  private Vector[] m_avSearchList = null;
  
  /**
   * Position of the last hit. It is used by getFirstSelectedItem only while the search stays in
   * the same cluster.
   */
  private int m_nLastItemIndex = -1;
  private int m_nLastClusterIndex = -1;
  
  
  public CentroidPlotFindAction(ProfilePlotViewer kParentComponent, int nNumberOfClusters)
  {
    super(kParentComponent);
    
    m_nNumberOfClusters = nNumberOfClusters;
  }
  
  
  // FIXME: Perhaps cache this list as a String[], rather than having to create one
  // on-the-fly each time.
  public String[] getDataSetToSearchIn()
  {
    // The base class search sees only the current cluster's genes, so changing
    // m_nCurrentClusterIndex changes what is searched.
    GeneItemIdentifier[] gene_item_identifiers = getGenesInCluster(m_nCurrentClusterIndex);
    int numberOfGenes = gene_item_identifiers.length;
    String[] geneNames = new String[numberOfGenes];
    
    for (int i = 0 ; i != numberOfGenes ; i++)
    {
      geneNames[i] = gene_item_identifiers[i].getGeneName();
    }
    
    return geneNames;
  }
  
  
  /**
   * Searches the current cluster from the given index, then each later cluster from gene 0. With
   * wrap allowed, it restarts at cluster 0 and runs up to and including the starting cluster.
   * Example with 5 clusters, starting at cluster 2, gene 4: clusters 2, 3, 4, then 0, 1, 2.
   * Starting at cluster 0, gene 0 means the first pass covered everything, so no wrap happens.
   */
  public void findAndSelectNextItem(final int nFirstSelectedGeneIndex, boolean bAllowWrapAround)
  {
    // Check to see if the search list has been set up.
    if (!m_bSearchListPrepared)
    {
      prepareSearchList();
    }
    
    int nItemIndex = -1;
    boolean bFinished = false;
    int nTotalNumberOfClusters = m_nNumberOfClusters;
    int nStartingClusterIndex = m_nCurrentClusterIndex;
    int nStartingItemIndex = nFirstSelectedGeneIndex;
    
    int nFirstSelectedGeneIndex2 = nFirstSelectedGeneIndex;
    
    setLastFindWrappedAroundFlag(false, bAllowWrapAround);
    
    while (!bFinished)
    {
      nItemIndex =
        super.findAndSelectNextItem(nFirstSelectedGeneIndex2, false, false);
      
      // -1 means no match in the current cluster.
      bFinished = (nItemIndex != -1);
      
      if (!bFinished)
      {
        m_nCurrentClusterIndex++;
        
        if (m_nCurrentClusterIndex < nTotalNumberOfClusters)
        {
          nFirstSelectedGeneIndex2 = 0;
        }
        else
        {
          bFinished = true;
          
          if (bAllowWrapAround)
          {
            if ((nStartingClusterIndex > 0) || (nStartingItemIndex > 0))
            {
              setLastFindWrappedAroundFlag(true, bAllowWrapAround);
              
              // Search from the first cluster up to the starting cluster.
              nTotalNumberOfClusters = nStartingClusterIndex + 1;
              m_nCurrentClusterIndex = 0;
              nStartingClusterIndex = m_nCurrentClusterIndex;
              nFirstSelectedGeneIndex2 = 0;
              nStartingItemIndex = 0;
              bFinished = false;
            }
          }
        }
      }
    }
    
    if (nItemIndex != -1)
    {
      // Inform user gene found (or not).
      StringBuffer strMsg = new StringBuffer("'");
      strMsg.append(FindAction.getSearchString());
      strMsg.append("' found in '");
      strMsg.append(FindAction.getLastFoundString());
      strMsg.append("' in Cluster #");
      // Zero-indexed.
      strMsg.append(m_nCurrentClusterIndex + 1);
      
      if (wasLastFindWrappedAround())
      {
        strMsg.append(" (wrapped around)");
        showHighlightedStatusMessage(strMsg.toString());
      }
      else
      {
        showStatusMessage(strMsg.toString());
      }
    }
    else
    {
      showStringNotFoundErrorMessage();
    }
  }
  
  
  
  /**
   * Mirror of findAndSelectNextItem. It walks down to cluster 0, then, with wrap, runs from the
   * last cluster down to the starting cluster. Example with 5 clusters, starting at cluster 2:
   * clusters 2, 1, 0, then 4, 3, 2. Resetting the start to the last gene of the last cluster makes
   * the wrap test false next time, so it wraps at most once.
   */
  public void findAndSelectPreviousItem(final int nFirstSelectedGeneIndex, boolean bAllowWrapAround)
  {
    // Check to see if the search list has been set up.
    if (!m_bSearchListPrepared)
    {
      prepareSearchList();
    }
    
    int nItemIndex = -1;
    boolean bFinished = false;
    int nStartingClusterIndex = m_nCurrentClusterIndex;
    int nStartingItemIndex = nFirstSelectedGeneIndex;
    
    // Clusters above this index are searched.
    int nFirstClusterIndex = -1;
    
    int nFirstSelectedGeneIndex2 = nFirstSelectedGeneIndex;
    
    setLastFindWrappedAroundFlag(false, bAllowWrapAround);
    
    while (!bFinished)
    {
      nItemIndex =
        super.findAndSelectPreviousItem(nFirstSelectedGeneIndex2, false,
                                        false);
      
      bFinished = (nItemIndex != -1);
      
      if (!bFinished)
      {
        m_nCurrentClusterIndex--;
        
        if (m_nCurrentClusterIndex > nFirstClusterIndex)
        {
          // Starts at the last gene of the next cluster down. For an empty cluster this is -1.
          nFirstSelectedGeneIndex2 =
            m_avSearchList[m_nCurrentClusterIndex].size() - 1;
        }
        else
        {
          bFinished = true;
          
          if (bAllowWrapAround)
          {
            int nLastGeneIndexInLastCluster =
              m_avSearchList[m_nNumberOfClusters - 1].size() - 1;
            
            if ((nStartingClusterIndex < m_nNumberOfClusters - 1) ||
                (nStartingItemIndex < nLastGeneIndexInLastCluster))
            {
              setLastFindWrappedAroundFlag(true, bAllowWrapAround);
              
              // Search from the last cluster down to the starting cluster.
              nFirstClusterIndex = nStartingClusterIndex - 1;
              m_nCurrentClusterIndex = m_nNumberOfClusters - 1;
              nStartingClusterIndex = m_nCurrentClusterIndex;
              nFirstSelectedGeneIndex2 = nLastGeneIndexInLastCluster;
              nStartingItemIndex = nLastGeneIndexInLastCluster;
              bFinished = false;
            }
          }
        }
      }
    }
    
    if (nItemIndex != -1)
    {
      StringBuffer strMsg = new StringBuffer("'");
      strMsg.append(FindAction.getSearchString());
      strMsg.append("' found in '");
      strMsg.append(FindAction.getLastFoundString());
      strMsg.append("' in Cluster #");
      // Zero-indexed.
      strMsg.append(m_nCurrentClusterIndex + 1);
      
      if (wasLastFindWrappedAround())
      {
        strMsg.append(" (wrapped around)");
        showHighlightedStatusMessage(strMsg.toString());
      }
      else
      {
        showStatusMessage(strMsg.toString());
      }
    }
    else
    {
      showStringNotFoundErrorMessage();
    }
  }
  
  
  
  // This keeps track of the given Vectors of Gene Identifiers.
  private void prepareSearchList()
  {
    // Builds one gene list per cluster. Cluster i is the sparse vector keyed i in this plot's
    // table, and each element's index is a position in the parent table's gene identifiers.
    // Example: elements with indices 7 and 12 give geneItemIdentifiers[7] and [12].
    showStatusMessage("Please wait while preparing find list...");
    CentralController.logMessage("Preparing find list in Centroid Plot.");
    // Give visual feedback while preparing gene list.
    CentralController.setApplicationWaiting(true);
    CentralController.setThrobbing(true);
    
    Navigator kNavigator = CentralController.getNavigator();
    int tableIdentifier = ((ProfilePlotViewer) getParentComponent()).getTableIdentifier();
    int parentTableIdentifier = ((ProfilePlotViewer) getParentComponent()).getParentTableIdentifier();
    GeneItemIdentifier[] geneItemIdentifiers = 
      CentralController.getGeneManager().getAllGeneIdentifiersForTable(parentTableIdentifier);
    SparseTable sparseTable = kNavigator.getSparseTableData(tableIdentifier);
    
    // Set up array of Vectors (Gene Identifiers are added one-by-one).
    m_avSearchList = new Vector[m_nNumberOfClusters];
    for (int i = 0 ; i < m_nNumberOfClusters ; i++)
    {
      SparseVector sparseVector = sparseTable.getSparseVector(new mmc.cdl.Integer(i));
      int sparseVectorSize = sparseVector.getPhysicalSize().getValue();
      Vector kGeneIdentifiersVector = new Vector(sparseVectorSize);
      
      // Now iterate over each member of the cluster, adding the Gene Identifiers
      // one-by-one.
      for (int nameIndex = 0 ; nameIndex != sparseVectorSize ; nameIndex++)
      {
        // Index into the parent table's gene array, not into the cluster.
        int geneIndex = sparseVector.getElement(new mmc.cdl.Integer(nameIndex)).getIndex().getValue();
        kGeneIdentifiersVector.add(geneItemIdentifiers[geneIndex]);
      }
      
      m_avSearchList[i] = kGeneIdentifiersVector;
    }
    
    // Finish visual feedback (after preparing gene list).
    CentralController.setApplicationWaiting(false);
    CentralController.setThrobbing(false);
    
    // Note that the search list is freshly created.
    m_bSearchListPrepared = true;
  }
  
  
  
  // When a "find next" is initiated, start searching right after a previously
  // selected item, or if no item is selected, then from the start.  If something
  // is selected, select & show it right at the top of the list.
  protected void resetToSelectedOrTop()
  {
    // The cluster is chosen from the first selected list entry, or 0, before the base class reset
    // runs.
    int[] nSelectedClusterIndices =
      ((ProfilePlotViewer) m_kParentComponent).getItemList().getSelectedIndices();
    
    if (nSelectedClusterIndices.length > 0)
    {
      m_nCurrentClusterIndex = nSelectedClusterIndices[0];
    }
    else
    {
      m_nCurrentClusterIndex = 0;
    }
    
    super.resetToSelectedOrTop();
  }
  
  
  // When a "find previous" is initiated, start searching right before the last
  // selected item, or if no item is selected, then from the end.  If something
  // is selected, select & show it right at the bottom of the list.
  protected void resetToSelectedOrBottom()
  {
    int[] nSelectedClusterIndices =
      ((ProfilePlotViewer) m_kParentComponent).getItemList().getSelectedIndices();
    int nNumberSelected = nSelectedClusterIndices.length;
    
    if (nNumberSelected > 0)
    {
      // The last selected cluster, or the last cluster when none is selected.
      m_nCurrentClusterIndex =
        nSelectedClusterIndices[nNumberSelected - 1];
    }
    else
    {
      m_nCurrentClusterIndex = m_nNumberOfClusters - 1;
    }
    
    super.resetToSelectedOrBottom();
  }
  
  
  
  // Remember the found item and select its cluster in the list.
  public void selectItem(final int nItemIndex)
  {
    // Store these.
    m_nLastItemIndex = nItemIndex;
    m_nLastClusterIndex = m_nCurrentClusterIndex;
    
    JList clusterList =
      ((ProfilePlotViewer) getParentComponent()).getItemList();
    final int nTotalItemsInList = clusterList.getModel().getSize();

    // Check -- just in case.
    if ((m_nCurrentClusterIndex >= 0) &&
        (m_nCurrentClusterIndex < nTotalItemsInList))
    {
      clusterList.ensureIndexIsVisible(m_nCurrentClusterIndex);
      clusterList.setSelectedIndex(m_nCurrentClusterIndex);
    }
  }
  
  
  
  /**
   * Returns null for a negative index or one beyond the built lists. The lists are prepared on
   * first use.
   */
  protected GeneItemIdentifier[] getGenesInCluster(int nClusterIndex)
  {
    GeneItemIdentifier[] kGeneItemIdentifiers = null;
    
    if (nClusterIndex >= 0)
    {
      // Check to see if the search list has been set up.
      if (!m_bSearchListPrepared)
      {
        prepareSearchList();
      }

      if (nClusterIndex < m_avSearchList.length)
      {      
        // Get a list of Gene Identifiers for specified cluster.
        GeneItemIdentifier[] kGeneIdentities = new GeneItemIdentifier[
          m_avSearchList[nClusterIndex].size()];
        kGeneItemIdentifiers = (GeneItemIdentifier[]) 
          m_avSearchList[nClusterIndex].toArray(kGeneIdentities);
      }
    }
    
    return kGeneItemIdentifiers;
  }
  
  
  
  // Return the index of the item last selected in the current cluster, or -1.
  protected int getFirstSelectedItem()
  {
    // Returns -1 once the search has moved to another cluster, so the last hit's index is not
    // applied to a different cluster.
    int iFirstSelectedGeneIndex = -1;
    
    // Check that we're still in the same cluster.
    if (m_nCurrentClusterIndex == m_nLastClusterIndex)
    {
      iFirstSelectedGeneIndex = m_nLastItemIndex;
    }
    
    return iFirstSelectedGeneIndex;
  }
  
  
  
  protected int getFindListItemCount()
  {
    String[] a_strFindList = getDataSetToSearchIn();
    int nLength;
    
    // A null gene list counts as zero items.
    if (a_strFindList == null)
    {
      nLength = 0;
    }
    else
    {
      nLength = a_strFindList.length;
    }
    
    return nLength;
  }
  
  
}
