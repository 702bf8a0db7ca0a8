/*
 * Event whose source is the ListRegistry that raised it; it carries no other data.
 */
package mmc.lists.event;

import mmc.lists.ListRegistry;

public class ListRegistryChangedEvent
   extends java.util.EventObject
   {

   public ListRegistryChangedEvent(final ListRegistry ifListRegistry)
      {
      super(ifListRegistry);
      }

   }
