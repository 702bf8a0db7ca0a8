/*
 * Event whose source is the List that changed.
 */
package mmc.lists.event;

import mmc.lists.List;

public class ListChangedEvent
   extends java.util.EventObject
   {

   public ListChangedEvent(final List ifList)
      {
      super(ifList);
      }

   }
