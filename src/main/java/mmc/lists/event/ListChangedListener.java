/*
 * Callbacks that a list's observers receive when an item is added, changed or removed, or when the
 * list is renamed; each call gets the event plus an identifier.
 */
package mmc.lists.event;

import mmc.lists.ListIdentifier;

public interface ListChangedListener
   extends java.util.EventListener
   {

   public void listItemAdded(final ListChangedEvent   ifEvent,
                             final ListIdentifier         ifAdded);

   public void listItemChanged(final ListChangedEvent   ifEvent,
                               final ListIdentifier         ifChanged);

   public void listItemRemoved(final ListChangedEvent   ifEvent,
                               final ListIdentifier         ifRemoved);

   public void listRenamed(final ListChangedEvent     ifEvent,
                           final ListIdentifier           ifList);

   }
