/*
 * Holds the listeners of one ListTypeManager and reports lists being added, changed or removed.
 * Each fire method builds a ListTypeManagementEvent from the manager given at construction and
 * hands an anonymous EventDistributer to fireListTypeManagementEvent, which calls that callback
 * with the list identifier on each listener. ListRegistry listens to each manager it holds and
 * relays every such call as a registry change.
 */
package mmc.lists.event;

import mmc.lists.ListIdentifier;
import mmc.lists.ListTypeManager;
import mmc.ui.event.CommonEventSupport;

public final class ListTypeManagementSupport
   {

   /**
    * Each fire method supplies the one listener call, so the loop is written only once.
    */
   private interface EventDistributer
      {

      public void fireEventToListener(final ListTypeManagementListener ifListener);

      }

   //
   //  Private Attributes
   //

   private final CommonEventSupport    m_kEventSupport;

   public ListTypeManagementSupport(final ListTypeManager ifListTypeManagerForEventSource)
      {
      m_kEventSupport = new CommonEventSupport(ifListTypeManagerForEventSource);
      }

   public void addListTypeManagementListener(final ListTypeManagementListener ifListenerAdd)
      {
      m_kEventSupport.addEventListener(ifListenerAdd);
      }

   /**
    * The identifier is captured by the anonymous distributer; every listener gets the same event
    * and identifier.
    */
   public void fireListAdded(final ListIdentifier kIdentifier)
      {
      final ListTypeManagementEvent  kEvent;

      kEvent = new ListTypeManagementEvent((ListTypeManager) m_kEventSupport.getSource());

      fireListTypeManagementEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListTypeManagementListener ifListener)
               {
               ifListener.listAdded(kEvent, kIdentifier);
               }
            }
         );
      }

   public void fireListChanged(final ListIdentifier kIdentifier)
      {
      final ListTypeManagementEvent  kEvent;

      kEvent = new ListTypeManagementEvent((ListTypeManager) m_kEventSupport.getSource());

      fireListTypeManagementEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListTypeManagementListener ifListener)
               {
               ifListener.listChanged(kEvent, kIdentifier);
               }
            }
         );
      }

   public void fireListRemoved(final ListIdentifier kIdentifier)
      {
      final ListTypeManagementEvent  kEvent;

      kEvent = new ListTypeManagementEvent((ListTypeManager) m_kEventSupport.getSource());

      fireListTypeManagementEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListTypeManagementListener ifListener)
               {
               ifListener.listRemoved(kEvent, kIdentifier);
               }
            }
         );
      }

   private void fireListTypeManagementEvent(final EventDistributer ifEventDistributer)
      {
      final java.util.EventListener[]  rfListeners;
      int                              ii;

      // A callback that throws ends the loop, so listeners after it miss that change.
      rfListeners = (java.util.EventListener[]) m_kEventSupport.getListeners();

      for (ii = 0; ii < rfListeners.length; ii++)
         {
         final ListTypeManagementListener   fListener;

         // The cast holds because this class only registers ListTypeManagementListener objects.
         fListener = (ListTypeManagementListener) rfListeners[ii];

         ifEventDistributer.fireEventToListener(fListener);
         }
      }

   public void removeListTypeManagementListener(final ListTypeManagementListener ifListenerRemove)
      {
      m_kEventSupport.removeEventListener(ifListenerRemove);
      }

   }
