/*
 * Holds the listeners of the ListRegistry and notifies them of changes. Each fire method builds
 * one ListRegistryChangedEvent from the registry given at construction and passes an anonymous
 * EventDistributer to fireListRegistryChangedEvent, which calls the chosen callback on every
 * registered listener in turn. ListRegistry creates one of these in its constructor and routes
 * manager add and remove, and each list event relayed from a manager, through
 * fireListManagerChanged.
 */
package mmc.lists.event;

import mmc.lists.ListRegistry;
import mmc.ui.event.CommonEventSupport;

public final class ListRegistryChangedSupport
   {

   private interface EventDistributer
      {

      public void fireEventToListener(final ListRegistryChangedListener ifListener);

      }

   //
   //  Private Attributes
   //

   private final CommonEventSupport    m_kEventSupport;

   /**
    * The registry passed here becomes the source of every event this support fires.
    */
   public ListRegistryChangedSupport(final ListRegistry fListRegistryForEventSource)
      {
      m_kEventSupport = new CommonEventSupport(fListRegistryForEventSource);
      }

   public void addListRegistryChangedListener(final ListRegistryChangedListener ifListenerAdd)
      {
      m_kEventSupport.addEventListener(ifListenerAdd);
      }

   public void fireListManagerAdded()
      {
      final ListRegistryChangedEvent        kEvent;

      // The event carries nothing but its source, so a fresh one per fire holds the same
      // information each time.
      kEvent = new ListRegistryChangedEvent((ListRegistry) m_kEventSupport.getSource());

      fireListRegistryChangedEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListRegistryChangedListener ifListener)
               {
               ifListener.listManagerAdded(kEvent);
               }
            }
         );
      }

   public void fireListManagerChanged()
      {
      final ListRegistryChangedEvent        kEvent;

      kEvent = new ListRegistryChangedEvent((ListRegistry) m_kEventSupport.getSource());

      fireListRegistryChangedEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListRegistryChangedListener ifListener)
               {
               ifListener.listManagerChanged(kEvent);
               }
            }
         );
      }

   public void fireListManagerRemoved()
      {
      final ListRegistryChangedEvent        kEvent;

      kEvent = new ListRegistryChangedEvent((ListRegistry) m_kEventSupport.getSource());

      fireListRegistryChangedEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListRegistryChangedListener ifListener)
               {
               ifListener.listManagerRemoved(kEvent);
               }
            }
         );
      }

   private void fireListRegistryChangedEvent(final EventDistributer ifEventDistributer)
      {
      final java.util.EventListener[]  rfListeners;
      int                              ii;

      // A listener that throws stops delivery to the listeners after it.
      rfListeners = (java.util.EventListener[]) m_kEventSupport.getListeners();

      for (ii = 0; ii < rfListeners.length; ii++)
         {
         final ListRegistryChangedListener   fListener;

         // The cast holds because this class only registers ListRegistryChangedListener objects.
         fListener = (ListRegistryChangedListener) rfListeners[ii];

         ifEventDistributer.fireEventToListener(fListener);
         }
      }

   public void removeListRegistryChangedListener(final ListRegistryChangedListener ifListenerRemove)
      {
      m_kEventSupport.removeEventListener(ifListenerRemove);
      }

   }
