/*
 * Event whose source is the ListTypeManager that added, changed or removed a list.
 */
package mmc.lists.event;

import mmc.lists.ListTypeManager;

public class ListTypeManagementEvent
   extends java.util.EventObject
   {

   public ListTypeManagementEvent(final ListTypeManager ifListTypeManager)
      {
      super(ifListTypeManager);
      }

   }
