/*
 * Callbacks for registry changes; the event names only the registry, so listeners query it again
 * for details.
 */
package mmc.lists.event;

public interface ListRegistryChangedListener
   extends java.util.EventListener
   {

   public void listManagerAdded(final ListRegistryChangedEvent ifEvent);

   public void listManagerChanged(final ListRegistryChangedEvent ifEvent);

   public void listManagerRemoved(final ListRegistryChangedEvent ifEvent);

   }
