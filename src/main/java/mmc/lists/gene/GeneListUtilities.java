package mmc.lists.gene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import mmc.gene.Gene;
import mmc.lists.ListRegistry;
import mmc.util.GeneralUtilities;

/*****************************************************************************
 * Utilities for working with gene lists.
 ****************************************************************************/
public final class GeneListUtilities
{
  /***************************************************************************
   * Prevents instantiation of this static utility class.
   **************************************************************************/
  private GeneListUtilities()
  {
  }
  
  /***************************************************************************
   * Gets all of the gene lists.
   **************************************************************************/  
  public static GeneList[] getAllGeneLists()
  {
    // Order follows the manager's key set, which is ascending list identifier.
    final GeneListManager manager = getGeneListManager();
    final Set geneListIdentifiers = manager.getListIdentifiers();
    final int nLists = geneListIdentifiers.size();
    final GeneListIdentifier[] identifiers = new GeneListIdentifier[nLists];
    
    // The array is sized exactly to the set, so toArray fills it in place.
    geneListIdentifiers.toArray(identifiers);

    GeneList[] rt = new GeneList[nLists];
    
    for(int i=0;i<nLists;++i)
    {
      rt[i] = (GeneList) manager.getList(identifiers[i]);
    }
    
    return rt;
  }

  /***************************************************************************
   * Gets the matching gene indices between an unsorted array of GeneItemIds 
   * and a list.
   **************************************************************************/
  public static int[] getGeneIndicesForListMatches(GeneList list, GeneItemIdentifier[] unsortedListIdentifiers)
  {
    // Returns positions in the supplied array, not gene numbers. For input identifiers [7, 3, 9]
    // against a list holding {3, 9}, the result is [1, 2]. A duplicated input is reported at each
    // position.
    ArrayList rt = new ArrayList();
    
    //presort for binary search
    GeneItemIdentifier[] sortedIdentifiers = getSortedUniqueGeneIdentifiers(list);
    
    //collect the positions of the supplied identifiers that are in the list
    for(int i=0;i<unsortedListIdentifiers.length;++i)
    {
      // binarySearch uses compareTo, which reads only the integer, so the parent list of the
      // supplied identifiers does not matter.
      if(Arrays.binarySearch(sortedIdentifiers, unsortedListIdentifiers[i]) >= 0)
      {
        rt.add(new Integer(i));
      }
    }
    
    return GeneralUtilities.toIntArray(rt);      	
  }
  
  /***************************************************************************
   * Gets the display names for the supplied GeneList.
   **************************************************************************/
  public static String[] getDisplayNames(GeneList list)
  {
    if (list == null)
    {
      throw new IllegalArgumentException("The list parameter must not be null.");
    };

    // Every identifier must resolve to a gene in the central gene manager; a null gene makes the
    // display name call throw.
    Set identifiers = list.getItemIdentifiers();

    int nGenes = identifiers.size();
    ArrayList rt = new ArrayList(nGenes);

    for (Iterator iterator = identifiers.iterator(); iterator.hasNext();)
    {
      GeneItemIdentifier identifier = (GeneItemIdentifier) iterator.next();
      Gene listItem = (Gene) list.getItem(identifier);

      rt.add(listItem.getDisplayName());
    }

    // Names come out in ascending identifier order, the set's order.
    String[] rt2 = new String[nGenes];
    rt.toArray(rt2);

    return rt2;
  }

  /***************************************************************************
   * Gets the gene list manager.
   **************************************************************************/  
  public static GeneListManager getGeneListManager()
  {
    // The cast requires the registry to hold a GeneListManager for the gene type.
    return (GeneListManager) ListRegistry.getRegistry()
      .getListTypeManager(GeneListTypeIdentifier.getIdentifier());
  }
  
  /***************************************************************************
   * Gets a sorted array of GeneItemIdentifiers for the supplied gene list.
   **************************************************************************/ 
  public static GeneItemIdentifier[] getSortedUniqueGeneIdentifiers(GeneList list)
  {
    Set listIdentifiers = list.getItemIdentifiers();
    
    //the set is presorted
    GeneItemIdentifier[] rt = new GeneItemIdentifier[listIdentifiers.size()];
    listIdentifiers.toArray(rt);
    // The sort guarantees the ascending order binary search needs, whatever order the set iterates
    // in.
    Arrays.sort(rt);
    
    return rt;
  }
}
