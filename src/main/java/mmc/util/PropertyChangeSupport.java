package mmc.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Enables the easy management of PropertyChangeListeners.
 * 
 */
public final class PropertyChangeSupport
{
	/**
	 * Contains the objects to notify of property changes.
	 */
	private final List m_cListener;

	/**
	 * The object used as the source of the fired events.
	 */
	private final Object m_source;

	/**
	 * Constructor for the object storing the value to use as the entire support
	 * object.
	 */
	public PropertyChangeSupport(Object source)
	{
		// Initailize the listener collection.
		m_cListener = new ArrayList();

		// Ensure the source object is valid.
		if (source == null)
		{
			// PropertyChangeEvent rejects a null source, so it is refused here at construction,
			// not at the first fire.
			throw new IllegalArgumentException("The source parameter cannot be null.");
		}

		m_source = source;
	}

	/**
	 * Adds a property change listener.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be added.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// ensure null listeners cannot be added
		if (listener == null)
		{
			throw new IllegalArgumentException("Listener parameter cannot be null.");
		}

		synchronized (m_cListener)
		{
			if (!m_cListener.contains(listener))
			{
				m_cListener.add(listener);
			}
		}
	}

	/**
	 * Removes the given listener from the list of listeners.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		synchronized (m_cListener)
		{
			m_cListener.remove(listener);
		}
	}

	/**
	 * Fires a property changed event without a property name or values.
	 */
	public void firePropertyChange()
	{
		// A null name and null values signal that any property may have changed.
		firePropertyChange(new PropertyChangeEvent(m_source, null, null, null));
	}

	/**
	 * Fires a property changed event for the given property name without
	 * values.
	 */
	public void firePropertyChange(String name)
	{
		firePropertyChange(new PropertyChangeEvent(m_source, name, null, null));
	}

	/**
	 * Fires a property changed event where the given property value has changed
	 * from the given old to the given new value.
	 */
	public void firePropertyChange(String name, Object oldValue, Object newValue)
	{
		// Old and new values are not compared, so an event fires even when they are equal.
		firePropertyChange(new PropertyChangeEvent(m_source, name, oldValue, newValue));
	}

	/**
	 * Fires a property changed event.
	 * 
	 * @param event
	 *            The event to process.
	 */
	private void firePropertyChange(PropertyChangeEvent event)
	{
		PropertyChangeListener[] lArrayToFire;

		// Create the event array.
		synchronized (m_cListener)
		{
			// The listeners are copied under the lock and called after it is released. A listener
			// may register or remove listeners during dispatch without changing who gets this
			// event.
			lArrayToFire = new PropertyChangeListener[m_cListener.size()];
			m_cListener.toArray(lArrayToFire);
		}

		// Process the event for each listener.
		for (int i = 0; i < lArrayToFire.length; i++)
		{
			lArrayToFire[i].propertyChange(event);
		}
	}
}
