/*
 * Holds one gene list in memory: its name, description, creation date and a sorted set of gene
 * item identifiers. These are loaded from a ListRepository on construction and written back to it
 * on each change. Each add or remove updates, in order, the in-memory set, a static membership map
 * shared by every GeneList, and the repository, then notifies listeners through
 * ListChangedSupport. Identifiers stored here are clones whose parent is this list. Set membership
 * and map keys depend only on the gene integer, so an identifier taken from any list finds the
 * same gene here.
 */
package mmc.lists.gene;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import mmc.gene.Gene;
import mmc.lists.ItemIdentifier;
import mmc.lists.List;
import mmc.lists.ListIdentifier;
import mmc.lists.ListItem;
import mmc.lists.event.ListChangedListener;
import mmc.lists.event.ListChangedSupport;
import mmc.lists.repository.ListDescription;
import mmc.lists.repository.ListRepository;
import mmc.ui.CentralController;

/*******************************************************************************
 * A gene list contains a set of gene item identifiers and the name of the list.
 ******************************************************************************/
public class GeneList implements List
{
  private final GeneListIdentifier m_kIdentifier;
  private String m_sDisplayName;
  private String m_sDescription;
  private String m_sCreationDate;
  /**
   * Ordered and deduplicated by GeneItemIdentifier.compareTo, which compares only the gene
   * integers, so each gene appears at most once whatever list an identifier names as its parent.
   */
  private final TreeSet m_kItems = new TreeSet();
  private final ListRepository m_kRepository;
  private final ListChangedSupport m_kListChangedSupport;
  /**
   * Shared by all GeneList instances: maps a gene item identifier to a Vector of the GeneLists
   * holding that gene. Because keys hash and compare on the gene integer alone, gene 7 taken from
   * lists A and B uses one key whose Vector holds both lists.
   */
  private static final HashMap m_kGeneListMembership = new HashMap();

  /***************************************************************************
   * Constructs a GeneList.
   **************************************************************************/
  public GeneList(GeneListIdentifier identifier, ListRepository repository)
  {
    // The identifier and repository must be set before initialize reads them; the change support
    // is created afterwards, which works because initialize fires no events.
    m_kIdentifier = identifier;
    m_kRepository = repository;

    initialize();

    m_kListChangedSupport = new ListChangedSupport(this);
  }

  /***************************************************************************
   * Adds a new event listener to the list.
   **************************************************************************/
  public void addListChangedListener(ListChangedListener listener)
  {
    m_kListChangedSupport.addListChangedListener(listener);
  }

  /***************************************************************************
   * Adds an item to the list. Adds the item to the repository and the hash map.
   **************************************************************************/
  public void addItem(ListItem item)
  {
    // Throws ClassCastException unless the item is a Gene whose identifier is a
    // GeneItemIdentifier.
    GeneItemIdentifier itemIdentifier = (GeneItemIdentifier) ((Gene) item).getIdentifier();

    // Adding a gene already in the list does nothing: no repository write and no event.
    if (!m_kItems.contains(itemIdentifier))
    {
      // The clone drops the caller's parent list, so this list can claim the copy without altering
      // the identifier the Gene holds.
      GeneItemIdentifier newIdentifier = (GeneItemIdentifier) itemIdentifier.clone();
      newIdentifier.setListIdentifier(m_kIdentifier);
      m_kItems.add(newIdentifier);
      addItemToGenelistMembershipMap(newIdentifier);
      m_kRepository.addToList(m_kIdentifier, newIdentifier);

      // Fired last, so listeners see the set, membership map and repository already updated.
      m_kListChangedSupport.fireListItemAdded(m_kIdentifier);
    }
  }

  /***************************************************************************
   * Gets the list creation date.
   **************************************************************************/
  public String getCreationDate()
  {
    return m_sCreationDate;
  }

  /***************************************************************************
   * Gets the list description.
   **************************************************************************/
  public String getDescription()
  {
    return m_sDescription;
  }

  /***************************************************************************
   * Gets the display name for the list.
   **************************************************************************/
  public String getDisplayName()
  {
    return m_sDisplayName;
  }

  /***************************************************************************
   * Gets the list identifier.
   **************************************************************************/
  public ListIdentifier getIdentifier()
  {
    return m_kIdentifier;
  }

  /***************************************************************************
   * Gets the gene with the supplied identifier, or null if it is not in the
   * list.
   **************************************************************************/
  public ListItem getItem(ItemIdentifier identifier)
  {
    Gene gene = null;

    // The lookup uses the gene integer only; the gene itself comes from the central gene manager,
    // and the result stays null when the gene is not in this list.
    if (m_kItems.contains(identifier))
    {
      GeneItemIdentifier id = (GeneItemIdentifier) identifier;
      gene = CentralController.getGeneManager().getGene(id.getGeneItemIdentifier());
    }

    return gene;
  }

  /***************************************************************************
   * Gets the item identifiers for this list.
   **************************************************************************/
  public Set getItemIdentifiers()
  {
    // Returns the live set, not a copy; changes made through it bypass the membership map, the
    // repository and listeners.
    return m_kItems;
  }

  /***************************************************************************
   * Initializes the list.
   **************************************************************************/
  private void initialize()
  {
    // Name, description and creation date are read once here; later edits come through
    // setDisplayName and setDescription, which also write back.
    ListDescription description = m_kRepository.getListDescription(m_kIdentifier);
    m_sDisplayName = description.getName();
    m_sDescription = description.getDescription();
    m_sCreationDate = description.getCreationDate();

    CentralController.getGeneManager();
    Collection list = m_kRepository.getList(m_kIdentifier);

    for (Iterator it = list.iterator(); it.hasNext();)
    {
      // Each stored identifier is cloned and reparented to this list before it is added and
      // registered in the membership map.
      GeneItemIdentifier id = (GeneItemIdentifier) it.next();
      id = (GeneItemIdentifier) id.clone();
      id.setListIdentifier(m_kIdentifier);
      m_kItems.add(id);
      addItemToGenelistMembershipMap(id);
    }
  }

  /***************************************************************************
   * Removes a gene item from a list.
   **************************************************************************/
  public void removeItem(ItemIdentifier identifier)
  {
    // An identifier not in the list returns early, so nothing is touched and no event fires.
    if (!m_kItems.contains(identifier))
    {
      return;
    }

    GeneItemIdentifier geneItemIdentifier = (GeneItemIdentifier) identifier;
    m_kItems.remove(geneItemIdentifier);
    removeItemFromGenelistMembershipMap(geneItemIdentifier);
    // The repository takes a collection of identifiers, so the single one is wrapped in a
    // one-element list.
    ArrayList list = new ArrayList();
    list.add(geneItemIdentifier);
    m_kRepository.removeFromList(m_kIdentifier, list);

    m_kListChangedSupport.fireListItemRemoved(m_kIdentifier);
  }

  /***************************************************************************
   * Removes an event listener from the list.
   **************************************************************************/
  public void removeListChangedListener(ListChangedListener listener)
  {
    m_kListChangedSupport.removeListChangedListener(listener);
  }

  /***************************************************************************
   * Sets the display name for this list.
   **************************************************************************/
  public void setDisplayName(String name)
  {
    if (name == null)
    {
      throw new IllegalArgumentException("The name parameter must not be null.");
    };

    // Comparison is case-sensitive: renaming "Genes" to "genes" counts as a change. An equal name
    // skips the repository write and the event.
    if (!name.equals(m_sDisplayName))
    {
      m_sDisplayName = name;
      // A fresh description is fetched from the repository, changed in its name only and written
      // back.
      ListDescription description = m_kRepository.getListDescription(m_kIdentifier);
      description.setName(m_sDisplayName);
      m_kRepository.updateListDescription(m_kIdentifier, description);
      m_kListChangedSupport.fireListRenamed(m_kIdentifier);
    }
  }

  /***************************************************************************
   * Sets the description of the list.
   **************************************************************************/
  public void setDescription(String description)
  {
    if (description == null)
    {
      throw new IllegalArgumentException("The desription parameter must not be null.");
    };

    // Same guard as setDisplayName; a real change also fires listRenamed, the only event fired
    // here for description edits.
    if (!description.equals(m_sDescription))
    {
      m_sDescription = description;
      ListDescription listDescription = m_kRepository.getListDescription(m_kIdentifier);
      listDescription.setDescription(m_sDescription);
      m_kRepository.updateListDescription(m_kIdentifier, listDescription);
      m_kListChangedSupport.fireListRenamed(m_kIdentifier);
    }
  }

  /***************************************************************************
   * Adds an item to the genelist membership map
   **************************************************************************/
  private void addItemToGenelistMembershipMap(GeneItemIdentifier id)
  {
    Vector v = null;

    // The first list to hold a gene creates its Vector; later lists append to it.
    if (m_kGeneListMembership.containsKey(id))
    {
      v = (Vector) m_kGeneListMembership.get(id);
    }
    else
    {
      v = new Vector();
    }

    v.add(this);
    m_kGeneListMembership.put(id, v);
  }

  /***************************************************************************
   * Removes a gene item from the genelist membership map
   **************************************************************************/
  private void removeItemFromGenelistMembershipMap(GeneItemIdentifier id)
  {
    if (m_kGeneListMembership.containsKey(id))
    {
      Vector v = (Vector) m_kGeneListMembership.get(id);
      // Removes this list's entry; the key is dropped once no list holds the gene, so the map
      // keeps no empty Vectors.
      v.remove(this);

      if (v.size() == 0)
      {
        m_kGeneListMembership.remove(id);
      }
    }
  }

  /***************************************************************************
   * Removes any and all items from the genelist membership map
   * For use with before removing a list from the list type manager
   **************************************************************************/
  protected void removeAllItemsFromGenelistMembershipMap()
  {
    // Leaves the item set and the repository untouched; only this list's entries in the shared map
    // are cleared, as GeneListManager.destroyList does before dropping the list.
    Iterator it = m_kItems.iterator();

    while (it.hasNext())
    {
      GeneItemIdentifier id = (GeneItemIdentifier) it.next();
      removeItemFromGenelistMembershipMap(id);
    }
  }

  /***************************************************************************
   * Gets the item membership list hash map.
   **************************************************************************/
  public static HashMap getGeneListMembershipMap()
  {
    // Returns the live shared map, so callers see, and can alter, the membership of every
    // GeneList.
    return m_kGeneListMembership;
  }
}
