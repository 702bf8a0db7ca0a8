package mmc.lists;

import mmc.lists.event.ListTypeManagementListener;

/**
  *  This interface defines the interface for managing lists for a list folder.
  *  The methods include manipulating:
  *  <UL>
  *  <LI>a list container
  *  </UL>
  */

public interface ListTypeManager
   {

   /**
    * ListRegistry subscribes here when the manager is added and re-fires every callback to its own
    * listeners.
    */
   public void addListTypeManagementListener(final ListTypeManagementListener ifListenerAdd);

   /**
    * Returns the identifier of the newly created list.
    */
   public ListIdentifier createList(final String        sIdentifier,
                                    final String        sDisplayName,
                                    final ItemIdentifier[]  ifItems);

   public void destroyList(final ListIdentifier ifList);

   /**
     *  This method returns the identifier for this list type.
     *
     *  @return The unique identifier of this list type.
     */

   public ListTypeIdentifier getIdentifier();

   /**
     *  This method returns the user-friendly name of this list type.
     *
     *  @return The user-friendly name of this list type.
     */

   public String getDisplayName();

   /**
    * ListRegistry finds managers by type identifier; within a manager, lists are found by this
    * identifier.
    */
   public List getList(final ListIdentifier  ifList);

   public java.util.Set getListIdentifiers();

   /**
    * ListRegistry calls this when the manager is removed from it.
    */
   public void removeListTypeManagementListener(final ListTypeManagementListener ifListenerRemove);

   }
