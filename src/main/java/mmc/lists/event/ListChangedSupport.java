/*
 * Holds the listeners of one List and notifies them of item and rename changes. Each public fire
 * method builds a single ListChangedEvent whose source is the List given at construction, then
 * hands an anonymous EventDistributer to fireListChangedEvent, which walks the registered
 * listeners and lets the distributer call the matching callback. Adding and removing listeners
 * goes straight to the wrapped CommonEventSupport.
 */
package mmc.lists.event;

import mmc.lists.List;
import mmc.lists.ListIdentifier;
import mmc.ui.event.CommonEventSupport;

public final class ListChangedSupport
   {

   /**
    * Lets one loop serve every callback: each fire method supplies the single listener call to
    * make.
    */
   private interface EventDistributer
      {

      public void fireEventToListener(final ListChangedListener ifListener);

      }

   //
   //  Private Attributes
   //

   private final CommonEventSupport    m_kEventSupport;

   public ListChangedSupport(final List ifListForEventSource)
      {
      m_kEventSupport = new CommonEventSupport(ifListForEventSource);
      }

   public void addListChangedListener(final ListChangedListener ifListenerAdd)
      {
      m_kEventSupport.addEventListener(ifListenerAdd);
      }

   /**
    * The identifier is captured by the anonymous distributer, which is why the parameter is final.
    */
   public void fireListItemAdded(final ListIdentifier kIdentifier)
      {
      final ListChangedEvent        kEvent;

      // One event object is built per fire and passed to every listener.
      kEvent = new ListChangedEvent((List) m_kEventSupport.getSource());

      fireListChangedEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListChangedListener ifListener)
               {
               ifListener.listItemAdded(kEvent, kIdentifier);
               }
            }
         );
      }

   public void fireListItemChanged(final ListIdentifier kIdentifier)
      {
      final ListChangedEvent        kEvent;

      kEvent = new ListChangedEvent((List) m_kEventSupport.getSource());

      fireListChangedEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListChangedListener ifListener)
               {
               ifListener.listItemChanged(kEvent, kIdentifier);
               }
            }
         );
      }

   public void fireListItemRemoved(final ListIdentifier kIdentifier)
      {
      final ListChangedEvent        kEvent;

      kEvent = new ListChangedEvent((List) m_kEventSupport.getSource());

      fireListChangedEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListChangedListener ifListener)
               {
               ifListener.listItemRemoved(kEvent, kIdentifier);
               }
            }
         );
      }

   private void fireListChangedEvent(final EventDistributer ifEventDistributer)
      {
      final java.util.EventListener[]  rfListeners;
      int                              ii;

      // A callback that throws ends the loop, so later listeners are not notified of that change.
      rfListeners = (java.util.EventListener[]) m_kEventSupport.getListeners();

      for (ii = 0; ii < rfListeners.length; ii++)
         {
         final ListChangedListener  fListener;

         // The cast holds because this class only registers ListChangedListener objects.
         fListener = (ListChangedListener) rfListeners[ii];

         ifEventDistributer.fireEventToListener(fListener);
         }
      }

   /**
    * Same pattern as the item events, calling listRenamed with the given identifier.
    */
   public void fireListRenamed(final ListIdentifier kIdentifier)
      {
      final ListChangedEvent        kEvent;

      kEvent = new ListChangedEvent((List) m_kEventSupport.getSource());

      fireListChangedEvent
         (
         new EventDistributer()
            {
            public void fireEventToListener(final ListChangedListener ifListener)
               {
               ifListener.listRenamed(kEvent, kIdentifier);
               }
            }
         );
      }

   public void removeListChangedListener(final ListChangedListener ifListenerRemove)
      {
      m_kEventSupport.removeEventListener(ifListenerRemove);
      }

   }
