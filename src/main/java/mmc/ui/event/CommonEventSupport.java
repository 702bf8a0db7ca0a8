/*
 * Keeps an insertion-ordered, duplicate-free list of listeners for one non-null source object.
 * Adding, removing and snapshotting all synchronize on the list itself. This lets the typed
 * support classes fire from any thread: they iterate the array returned by getListeners and put
 * getSource into every event they build.
 */
package mmc.ui.event;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * This class keeps the listeners of one event source.  The typed support
 * classes (ValidationSupport, the list event supports, ...) store their
 * listeners here and do the typed dispatch themselves.
 *
 */
public class CommonEventSupport
{
    /**
     * The object handed out as the source of every event built with this
     * support.
     */
    private final Object m_kSource;

    /**
     * The registered listeners, in the order they were added.
     */
    private final List m_cListener = new ArrayList();

    /**
     * A null source is refused here, since EventObject refuses it at the
     * first fire.
     */
    public CommonEventSupport(Object a_kSource)
    {
        if (a_kSource == null)
        {
            throw new IllegalArgumentException("The source parameter cannot be null.");
        }
        m_kSource = a_kSource;
    }

    /**
     * Adds a listener.  A listener already registered is not added twice,
     * so one remove always unregisters it.
     */
    public void addEventListener(EventListener a_kListener)
    {
        if (a_kListener == null)
        {
            throw new IllegalArgumentException("Listener parameter cannot be null.");
        }
        // The contains check and the add run under one lock, so two threads cannot both add the
        // same listener.
        synchronized (m_cListener)
        {
            if (!m_cListener.contains(a_kListener))
            {
                m_cListener.add(a_kListener);
            }
        }
    }

    /**
     * Removes a listener.  Removing one that is not registered does nothing.
     */
    public void removeEventListener(EventListener a_kListener)
    {
        synchronized (m_cListener)
        {
            // List.remove compares with equals and removes only the first match; thanks to the
            // duplicate check in add there is never a second match.
            m_cListener.remove(a_kListener);
        }
    }

    /**
     * Returns a copy of the listeners taken under the lock, so a listener may
     * add or remove listeners while the copy is being notified; the change
     * takes effect from the next event.
     */
    public EventListener[] getListeners()
    {
        synchronized (m_cListener)
        {
            // Passing a correctly sized array lets toArray fill it directly. An empty list yields
            // an empty array, so the fire loops simply do nothing.
            return (EventListener[]) m_cListener.toArray(new EventListener[m_cListener.size()]);
        }
    }

    /**
     * Returns the source given at construction.
     */
    public Object getSource()
    {
        return m_kSource;
    }
}
