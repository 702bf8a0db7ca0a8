package mmc.lists.event;

import mmc.lists.ListIdentifier;

/**
  *  This interface defines the listener that a class implements to listen for list type
  *  management events.  These events include a list being:
  *  <UL>
  *  <LI>added
  *  <LI>changed
  *  <LI>removed
  *  </UL>
  */

public interface ListTypeManagementListener
   extends java.util.EventListener
   {

   /**
    * ListRegistry implements this interface and forwards every list addition, change or removal as
    * a single registry change notification.
    */
   public void listAdded(final ListTypeManagementEvent   ifEvent,
                         final ListIdentifier                 ifAdded);

   public void listChanged(final ListTypeManagementEvent   ifEvent,
                           final ListIdentifier                 ifChanged);

   public void listRemoved(final ListTypeManagementEvent   ifEvent,
                           final ListIdentifier                 ifRemoved);

   }
