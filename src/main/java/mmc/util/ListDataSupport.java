package mmc.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * 
 * Enables the easy management of ListDataListeners.
 * 
 */
public class ListDataSupport
{
	/**
	 * Contains the objects to notify of list data changes.
	 */
	private final List m_cListener;

	/**
	 * The object on which the list data support will calculate changes.
	 */
	private final Object m_source;

	/**
	 * Constructor for the object storing the value to use as the entire support
	 * object.
	 */
	public ListDataSupport(Object source)
	{
		// Initailize the listener collection.
		m_cListener = new ArrayList();

		// Ensure the source object is valid.
		if (source == null)
		{
			// ListDataEvent rejects a null source, so it is refused here at construction, not at
			// the first fire.
			throw new IllegalArgumentException("The source parameter cannot be null.");
		}

		m_source = source;
	}

	/**
	 * Adds a list data listener.
	 * 
	 * @param listener
	 *            The ListDataListener to be added.
	 */
	public void addListDataListener(ListDataListener listener)
	{
		// ensure null listeners cannot be added
		if (listener == null)
		{
			throw new IllegalArgumentException("Listener parameter cannot be null.");
		}

		synchronized (m_cListener)
		{
			// Duplicates, judged by equals, are ignored, so each listener gets one call per event.
			if (!m_cListener.contains(listener))
			{
				m_cListener.add(listener);
			}
		}
	}

	/**
	 * Fires a contents changed event.
	 */
	public void fireContentsChanged(int fromIndex, int toIndex)
	{
		fireContentsChanged(new ListDataEvent(m_source, ListDataEvent.CONTENTS_CHANGED, fromIndex,
			toIndex));
	}

	/**
	 * Fires a list data changed event.
	 */
	private void fireContentsChanged(ListDataEvent event)
	{
		// Get the listeners.
		ListDataListener[] lArrayToFire = getListeners();

		// Process the event for each listener.
		for (int i = 0; i < lArrayToFire.length; i++)
		{
			// Listeners are called in the order they were added, from a snapshot taken under the
			// lock. A listener may add or remove listeners without changing who gets this event.
			lArrayToFire[i].contentsChanged(event);
		}
	}

	/**
	 * Fires an interval added event.
	 */
	public void fireIntervalAdded(int fromIndex, int toIndex)
	{
		fireIntervalAdded(new ListDataEvent(m_source, ListDataEvent.INTERVAL_ADDED, fromIndex,
			toIndex));
	}

	/**
	 * Fires an interval added event.
	 */
	private void fireIntervalAdded(ListDataEvent event)
	{
		// Get the listeners.
		ListDataListener[] lArrayToFire = getListeners();

		// Process the event for each listener.
		for (int i = 0; i < lArrayToFire.length; i++)
		{
			lArrayToFire[i].intervalAdded(event);
		}
	}

	/**
	 * Fires an interval removed event.
	 */
	public void fireIntervalRemoved(int fromIndex, int toIndex)
	{
		fireIntervalRemoved(new ListDataEvent(m_source, ListDataEvent.INTERVAL_REMOVED, fromIndex,
			toIndex));
	}

	/**
	 * Fires an interval removed event.
	 */
	private void fireIntervalRemoved(ListDataEvent event)
	{
		// Get the listeners.
		ListDataListener[] lArrayToFire = getListeners();

		// Process the event for each listener.
		for (int i = 0; i < lArrayToFire.length; i++)
		{
			lArrayToFire[i].intervalRemoved(event);
		}
	}

	/**
	 * Safely retrieves an array of listeners.
	 */
	private ListDataListener[] getListeners()
	{
		synchronized (m_cListener)
		{
			// The copy is made under the lock, and the calls happen after it is released, so
			// listeners never run while the lock is held.
			ListDataListener[] larrListeners = new ListDataListener[m_cListener.size()];

			m_cListener.toArray(larrListeners);

			return larrListeners;
		}
	}

	/**
	 * Remove a list data listener.
	 * 
	 * @param listener
	 *            The ListDataListener to be removed.
	 */
	public void removeListDataListener(ListDataListener listener)
	{
		synchronized (m_cListener)
		{
			// Removing a listener that is absent, or null, does nothing.
			m_cListener.remove(listener);
		}
	}

}
