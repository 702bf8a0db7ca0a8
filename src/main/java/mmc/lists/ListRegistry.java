package mmc.lists;

import mmc.lists.event.ListRegistryChangedListener;
import mmc.lists.event.ListRegistryChangedSupport;
import mmc.lists.event.ListTypeManagementEvent;
import mmc.lists.event.ListTypeManagementListener;

/**
  *  This class provides a central registry of list technologies and list type
  *  managers that have been installed on the current system.
  *  <P>
  *  This class is designed as a singleton from which you can get all list types.
  */

public final class ListRegistry
   implements ListTypeManagementListener
   {

   /**
    * Created eagerly when the class loads, so getRegistry never returns null.
    */
   private static final ListRegistry   m_singletonRegistry = new ListRegistry();

   private final ListRegistryChangedSupport m_kListRegistryChangedSupport;

   //
   //  Private Attributes
   //

   private final java.util.TreeMap     m_kManagers = new java.util.TreeMap();

   //
   //  Private Constructors
   //

   private ListRegistry()
      {

      //
      //  Prevent anyone from instantiating this class.
      //

      m_kListRegistryChangedSupport = new ListRegistryChangedSupport(this);
      }

   //
   //  Public Manipulation Methods
   //

   /**
     *  Adds a new list type manager to the current registry.
     *
     *  @param  ifManagerAdd [i] - This argument specifies a list type manager to
     *                             be added to the registry.
     */

   public void addListTypeManager(final ListTypeManager ifManagerAdd)
      {
      // Stored before the registry subscribes and fires, so notified listeners already find the
      // new manager. A manager whose identifier is already present replaces the older entry.
      m_kManagers.put(ifManagerAdd.getIdentifier(), ifManagerAdd);

      // The registry listens to every manager so that any list change under it becomes a registry
      // change.
      ifManagerAdd.addListTypeManagementListener(this);

      m_kListRegistryChangedSupport.fireListManagerChanged();
      }

   public void addListRegistryChangedListener(final ListRegistryChangedListener ifListenerAdd)
      {
      m_kListRegistryChangedSupport.addListRegistryChangedListener(ifListenerAdd);
      }

   public java.util.Set getListTypeIdentifiers()
      {
      // TreeMap.keySet is a live view backed by the map, so later additions and removals show
      // through it.
      return m_kManagers.keySet();
      }

   public ListTypeManager getListTypeManager(final ListTypeIdentifier ifType)
      {
      return (ListTypeManager) m_kManagers.get(ifType);
      }

   public static ListRegistry getRegistry()
      {
      return m_singletonRegistry;
      }

   /**
    * All three list callbacks turn into the same registry notification, whatever the list
    * identifier.
    */
   public void listAdded(final ListTypeManagementEvent ifEvent,
                         final ListIdentifier          ifList)
      {
      m_kListRegistryChangedSupport.fireListManagerChanged();
      }

   public void listChanged(final ListTypeManagementEvent ifEvent,
                           final ListIdentifier          ifList)
      {
      m_kListRegistryChangedSupport.fireListManagerChanged();
      }

   public void listRemoved(final ListTypeManagementEvent ifEvent,
                           final ListIdentifier          ifList)
      {
      m_kListRegistryChangedSupport.fireListManagerChanged();
      }

   public void removeListRegistryChangedListener(final ListRegistryChangedListener ifListenerRemove)
      {
      m_kListRegistryChangedSupport.removeListRegistryChangedListener(ifListenerRemove);
      }

   /**
     *  Removes a list type manager from the current registry.
     *
     *  @param  ifManagerRemove [i] - This argument specifies the identifier of a list
     *                                type manager to be removed from the registry.
     */

   public void removeListTypeManager(final ListTypeIdentifier ifManagerRemove)
      {
      // The identifier must be registered. Otherwise get returns null, and the listener removal
      // below throws NullPointerException after the map entry has already been dropped.
      final ListTypeManager kRemove = (ListTypeManager) m_kManagers.get(ifManagerRemove);

      m_kManagers.remove(ifManagerRemove);

      // This unsubscribes the registry so the removed manager no longer triggers registry
      // notifications.
      kRemove.removeListTypeManagementListener(this);

      m_kListRegistryChangedSupport.fireListManagerChanged();
      }

   }
