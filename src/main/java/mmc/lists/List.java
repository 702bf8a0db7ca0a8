/*
 * Describes a user list that holds ListItem objects keyed by ItemIdentifier, has its own
 * ListIdentifier and display name, and reports changes to registered ListChangedListener objects.
 */
package mmc.lists;

import mmc.lists.event.ListChangedListener;

/**
  *  An entity that represents a user list.
  */

public interface List
   {

   public void addListChangedListener(final ListChangedListener ifListenerAdd);

   public ListIdentifier getIdentifier();

   public void addItem(final ListItem ifItemAdd);

   public String getDisplayName();

   public ListItem getItem(final ItemIdentifier ifItem);

   public java.util.Set getItemIdentifiers();

   public void removeItem(final ItemIdentifier ifItem);

   public void removeListChangedListener(final ListChangedListener ifListenerRemove);

   }
