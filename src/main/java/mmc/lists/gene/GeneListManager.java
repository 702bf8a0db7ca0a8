/*
 * Keeps gene lists as GeneList objects keyed by their GeneListIdentifier. It loads all gene lists
 * from the repository when built and afterwards creates and destroys lists through that
 * repository. The manager listens to each list it holds and forwards every item or rename event as
 * a single list-changed event to its own listeners. List creation and removal fire list-added and
 * list-removed. Display names are compared case-insensitively for uniqueness, which decides
 * whether createList builds a list directly or hands the request to CreateListFromSelection.
 */
package mmc.lists.gene;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import mmc.lists.ItemIdentifier;
import mmc.lists.List;
import mmc.lists.ListIdentifier;
import mmc.lists.ListTypeIdentifier;
import mmc.lists.ListTypeManager;
import mmc.lists.event.ListChangedEvent;
import mmc.lists.event.ListChangedListener;
import mmc.lists.event.ListTypeManagementListener;
import mmc.lists.event.ListTypeManagementSupport;
import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.lists.repository.ItemType;
import mmc.lists.repository.ListDescription;
import mmc.lists.repository.ListRepository;

/*******************************************************************************
 * Manage a list of GeneList objects.
 ******************************************************************************/
public class GeneListManager implements ListTypeManager, ListChangedListener
{
  private static final String m_sDefaultDisplayName = "Gene List Manager";
  private String m_sDisplayName;
  /**
   * Sorted by the integer in each GeneListIdentifier, so getListIdentifiers returns identifiers in
   * that order.
   */
  private final TreeMap m_kLists = new TreeMap();
  private final ListRepository m_kRepository;
  private final ListTypeManagementSupport m_kListTypeManagementSupport;

  /***************************************************************************
   * Constructs a GeneListManager.
   **************************************************************************/
  public GeneListManager(ListRepository repository)
  {
    m_sDisplayName = m_sDefaultDisplayName;
    m_kRepository = repository;

    // Lists are loaded before the management support exists, so no list-added events fire for
    // lists already in the repository.
    initialize();

    m_kListTypeManagementSupport = new ListTypeManagementSupport(this);
  }

  /***************************************************************************
   * Add a list type management event listener to notify.
   **************************************************************************/
  public void addListTypeManagementListener(ListTypeManagementListener listener)
  {
    m_kListTypeManagementSupport.addListTypeManagementListener(listener);
  }

  /***************************************************************************
   * Create a new list using the specified name and items.
   **************************************************************************/
  public ListIdentifier createList(String name, String description, ItemIdentifier[] items)
  {
    ListIdentifier newListIdentifier = null;

    // A name matching an existing list, ignoring case, takes the other branch.
    if (isListNameUnique(name))
    {
      ListDescription description2 = new ListDescription(name, description, "");
      // The repository assigns the identifier; it must return a GeneListIdentifier for the cast to
      // hold.
      GeneListIdentifier identifier = (GeneListIdentifier) m_kRepository.createList(ItemType.e_kGene, description2, items);
      newListIdentifier = identifier;
      // The new GeneList reads its name and items back from the repository rather than from the
      // arguments.
      GeneList list = new GeneList(identifier, m_kRepository);
      // Registering here makes later item and rename events on this list reach the manager's
      // listeners as list changes.
      list.addListChangedListener(this);
      m_kLists.put(identifier, list);

      m_kListTypeManagementSupport.fireListAdded(identifier);
    }
    else
    {
      // For a taken name the work goes to the CreateListFromSelection action. The items array must
      // have been created as GeneItemIdentifier[], or the cast throws ClassCastException. The
      // identifier returned is whatever that action reports as most recently created.
      CreateListFromSelection createListFromSelection = new CreateListFromSelection();
      createListFromSelection.setGeneListName(name);
      createListFromSelection.setGeneListDescription(description);
      createListFromSelection.setSelection((GeneItemIdentifier[]) items);
      createListFromSelection.actionPerformed(null);
      newListIdentifier = createListFromSelection.getMostRecentlyCreatedGeneListIdentifier();
    }

    return newListIdentifier;
  }

  /***************************************************************************
   * Remove the GeneList with the specified identifier.
   **************************************************************************/
  public void destroyList(ListIdentifier identifier)
  {
    GeneListIdentifier geneListIdentifier = (GeneListIdentifier) identifier;
    GeneList list = (GeneList) m_kLists.get(geneListIdentifier);
    // Must run while the list still holds its items, clearing this list from the shared membership
    // map before it is discarded. An identifier this manager does not hold gives a null list and a
    // NullPointerException here.
    list.removeAllItemsFromGenelistMembershipMap();
    m_kLists.remove(geneListIdentifier);
    // Detached so the manager keeps no listener link to the discarded list.
    list.removeListChangedListener(this);

    m_kRepository.destroyList(geneListIdentifier);

    // Fired last, after the map entry is gone, so listeners no longer find the identifier in
    // getListIdentifiers.
    m_kListTypeManagementSupport.fireListRemoved(identifier);
  }

  /***************************************************************************
   * Get the display name of this manager.
   **************************************************************************/
  public String getDisplayName()
  {
    return m_sDisplayName;
  }

  /***************************************************************************
   * Returns the GeneListTypeIdentifier object.
   **************************************************************************/
  public ListTypeIdentifier getIdentifier()
  {
    return GeneListTypeIdentifier.getIdentifier();
  }

  /***************************************************************************
   * Get the List for a specified identifier.
   **************************************************************************/
  public List getList(ListIdentifier identifier)
  {
    GeneListIdentifier geneListIdentifier = (GeneListIdentifier) identifier;

    return (GeneList) m_kLists.get(geneListIdentifier);
  }

  /***************************************************************************
   * Get all of the list identifiers.
   **************************************************************************/
  public Set getListIdentifiers()
  {
    // A live view of the map's keys in identifier order; it changes as lists are created or
    // destroyed.
    return m_kLists.keySet();
  }

  /***************************************************************************
   * Appends a number to the supplied name until a unique name is found.
   **************************************************************************/
  public String getUniqueGeneListName(String preferredName)
  {
    if (isListNameUnique(preferredName))
    {
      return preferredName;
    }
    String rt = preferredName;

    // Tries suffixes from 1 upward: if "Genes" and "Genes 1" are taken, "Genes 2" is returned.
    // Checks ignore case, so an existing "GENES 1" also blocks "Genes 1".
    for (int i = 1; i < Integer.MAX_VALUE; ++i)
    {
      rt = preferredName + " " + String.valueOf(i);

      if (isListNameUnique(rt))
      {
        break;
      }
    }

    return rt;
  }

  /***************************************************************************
   * Initializes the GeneListManager.
   **************************************************************************/
  private void initialize()
  {
    // Each stored gene list becomes a GeneList that loads its own items and joins the membership
    // map.
    Collection identifiers = m_kRepository.getListIdentifiers(ItemType.e_kGene);

    for (Iterator iterator = identifiers.iterator(); iterator.hasNext();)
    {
      final GeneListIdentifier identifier = (GeneListIdentifier) iterator.next();
      final GeneList list = new GeneList(identifier, m_kRepository);
      list.addListChangedListener(this);
      m_kLists.put(identifier, list);
    }
  }

  /***************************************************************************
   * Returns whether the list name supplied is unique among all of the lists
   * encapsulated by this list manager.
   **************************************************************************/
  public boolean isListNameUnique(String name)
  {
    boolean rt = true;
    Iterator iterator = m_kLists.keySet().iterator();

    while (iterator.hasNext())
    {
      final GeneListIdentifier identifier = (GeneListIdentifier) iterator.next();
      final String listName = ((GeneList) m_kLists.get(identifier)).getDisplayName();

      // A null name never matches, so it counts as unique; an empty manager treats every name as
      // unique.
      if (listName.equalsIgnoreCase(name))
      {
        rt = false;

        break;
      }
    }

    return rt;
  }

  /***************************************************************************
   * Forwards the event from the GeneList as a list change.
   **************************************************************************/
  public void listItemAdded(ListChangedEvent event, ListIdentifier identifier)
  {
    // Each of the four ListChangedListener callbacks becomes fireListChanged, so management
    // listeners cannot tell an add, removal, item change or rename apart.
    m_kListTypeManagementSupport.fireListChanged(identifier);
  }

  /***************************************************************************
   * Forwards the event from the GeneList as a list change.
   **************************************************************************/
  public void listItemChanged(ListChangedEvent event, ListIdentifier identifier)
  {
    m_kListTypeManagementSupport.fireListChanged(identifier);
  }

  /***************************************************************************
   * Forwards the event from the GeneList as a list change.
   **************************************************************************/
  public void listItemRemoved(ListChangedEvent event, ListIdentifier identifier)
  {
    m_kListTypeManagementSupport.fireListChanged(identifier);
  }

  /***************************************************************************
   * Forwards the event from the GeneList as a list change.
   **************************************************************************/
  public void listRenamed(ListChangedEvent event, ListIdentifier identifier)
  {
    m_kListTypeManagementSupport.fireListChanged(identifier);
  }

  /***************************************************************************
   * Remove a list type management listener.
   **************************************************************************/
  public void removeListTypeManagementListener(ListTypeManagementListener listener)
  {
    m_kListTypeManagementSupport.removeListTypeManagementListener(listener);
  }

  /***************************************************************************
   * Change the name of the specified list.
   **************************************************************************/
  public void renameList(ListIdentifier identifier, String newName)
  {
    final GeneList list = (GeneList) m_kLists.get(identifier);
    // No uniqueness check here. GeneList.setDisplayName rejects null and skips an unchanged name,
    // and its rename event returns through listRenamed as a list change.
    list.setDisplayName(newName);
  }

  /***************************************************************************
   * Sets the display name for this ListTypeManager.
   **************************************************************************/
  public void setDisplayName(String displayName)
  {
    // Changes only the in-memory label; no event is fired.
    m_sDisplayName = displayName;
  }

  /***************************************************************************
   * Gets the gene list repository.
   **************************************************************************/
  public ListRepository getListRepository()
  {
    return m_kRepository;
  }
}
