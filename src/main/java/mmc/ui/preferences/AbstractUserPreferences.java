package mmc.ui.preferences;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import mmc.ui.CentralController;

/**
 * The abstract base class for a preferences object.
 * 
 */
public abstract class AbstractUserPreferences implements UserPreferences
{

	/**
	 * Guarded by synchronizing on the list itself; all access to it below takes that lock.
	 */
	private final List	m_cListener       = new ArrayList();
	private final Properties	m_preferences       = new Properties();



	/**
	 * Adds a PropertyChangeListener object to the UserPreferences
	 * object.
	 * 
	 * @param	propertyChangeListener	a PropertyChangeListener object
	 */
	public void addPropertyChangeListener (PropertyChangeListener
		propertyChangeListener)
	{
		synchronized( m_cListener )
		{
			// Duplicates are ignored (by equals), so a listener added twice is notified once and
			// removed by a single call.
			if (!m_cListener.contains(propertyChangeListener))
			{
				m_cListener.add(propertyChangeListener);
			}
		}
	} // end addPropertyChangeListener()



	//------------------------------------------------------------------
	/**
	 * Appends the preferences from the input stream onto the current
	 * properties.
	 * 
	 * <p>The preferences fire a PropertyChangeEvent regardless of
	 * whether any values are actually modified.
	 * 
	 * @param	inputStream				the stream containing the
	 *                                  preferences
	 * @exception	IOException			throws an exception if an
	 *                                  I/O error occurred
	 */
	protected void append (InputStream inputStream)
		throws IOException
	{
		// Merges rather than replaces: keys in the stream overwrite existing ones, and keys absent
		// from the stream keep their values. One event with a null name is fired even if nothing
		// changed.
		m_preferences.load(inputStream);

		firePropertyChangeEvent();
		return;
	} // end append()



	//------------------------------------------------------------------
	/**
	 * Generates a PropertyChangeEvent object with a null type (the
	 * event will be sent out to all PropertyChangeListener objects
	 * regardless of type) and null old and new values.
	 */
	protected void firePropertyChangeEvent ()
	{
		// A null property name tells listeners that any or all properties may have changed, so
		// they must re-read whatever they depend on.
		firePropertyChangeEvent(null, null, null);
	} // end firePropertyChangeEvent()



	/**
	 * Sends a PropertyChangeEvent object to all registered
	 * PropertyChangeListener objects.
	 */
	private void firePropertyChangeEvent (PropertyChangeEvent event)
	{
		PropertyChangeListener[]	listeners;


		synchronized( m_cListener )
		{
			// Copy the listeners under the lock and notify outside it, so a listener can add or
			// remove listeners during notification without a ConcurrentModificationException. A
			// listener removed during a fire still receives that event.
			listeners =
				new PropertyChangeListener[m_cListener.size()];
			m_cListener.toArray(listeners);
		}

		for (int i = 0; i < listeners.length; i++)
		{
			// A listener that throws stops delivery to the remaining listeners, and the exception
			// propagates to the caller of set, load or append.
			listeners[i].propertyChange(event);
		}
	} // end firePropertyChangeEvent()



	/**
	 * Generates a PropertyChangeEvent object with the given type.
	 */
	protected void firePropertyChangeEvent (String type,
		Object oldValue, Object newValue)
	{
		PropertyChangeEvent	event;


		event = new PropertyChangeEvent(this, type, oldValue,
			newValue);

		firePropertyChangeEvent(event);
	} // end firePropertyChangeEvent()



	//------------------------------------------------------------------
	/**
	 * Returns the value of the preference property associated with
	 * the given name.
	 * 
	 * @param	key										the name of the
	 *                                                  property
	 * @exception	IllegalArgumentException			throws an exception if
	 *                                                  the String handle is
	 *                                                  null
	 */
	public String get (String key)
	{
		if (key == null)
		{
			throw new IllegalArgumentException("String value is null.");
		}

		// Returns null when the key is absent; the typed getters treat null as "use the default".
		return( m_preferences.getProperty(key) );
	} // end get()



	/**
	 * Returns the value of the preference property associated with
	 * the given name.
	 * 
	 * @param	key										the name of the
	 *                                                  property
	 * @exception	IllegalArgumentException			throws an exception if
	 *                                                  the String handle is
	 *                                                  null
	 */
	public String get (String key, String stringDefault)
	{
		String	valueToReturn;


		valueToReturn = get(key);

		if (valueToReturn == null)
		{
			// Only a missing key falls back to the default; a stored empty string is returned as
			// it is.
			valueToReturn = stringDefault;
		}

		return( valueToReturn );
	} // end get()



	public Rectangle getBounds (String keyName)
	{
		String	stringToParse;
		Rectangle	boundsToReturn;


		stringToParse = get(keyName);

		// Returns null only when the key is missing. A stored value that does not parse throws
		// IllegalArgumentException instead of falling back, unlike getInt and getDouble.
		boundsToReturn = Utilities.convertStringToBounds(
			stringToParse);

		return( boundsToReturn );
	} // end getBounds()


	/**
	 * An unparsable stored value silently yields the default.
	 */
	public double getDouble (String keyName,
		double doubleDefaultValue)
	{
		String	stringValue;
		double	rtnDouble;


		// Retrieve the value the property contains.
		stringValue = get(keyName);

		// Check to see if the property contains a value.
		rtnDouble = Utilities.getDoubleValue(stringValue,
			doubleDefaultValue);

		// Return the value to the requester.
		return( rtnDouble );
	} // end getDouble()



	/**
	 * Retrieves the values of the comma-delimited, double list
	 * associated with the given keyName.
	 */
	public double[] getDoubleArray (String keyName,
		double[] doubleDefaultValues)
	{
		String	stringDoubleList;
		double[]	doubleValues;


		// Get the list of values from the properties file.
		stringDoubleList = get(keyName);

		// Convert the comma-delimited list into a array of doubles.
		doubleValues = Utilities.getDoubleArrayValues(
			stringDoubleList, doubleDefaultValues);

		// Return the list of values to the requester.
		return( doubleValues );
	} // end getDoubleArray()



	/**
	 * Returns the value associated with the keyName parameter.
	 * 
	 * @param	keyName					the name of the property that
	 *									contains the value to be returned
	 * @param	intDefaultValue							the default value to use in case the
	 *									property does not exist
	 * @return							the value of the property
	 * @exception	IllegalArgumentException			throws an exception if the
	 *                                  keyName parameter is null
	 */
	public int getInt (String keyName, int intDefaultValue)
	{
		String	stringValue;
		int	rtnInt;


		// Retrieve the value that property contains.
		stringValue = get(keyName);

		// Check to see if the property contains a value.
		rtnInt = Utilities.getIntValue(stringValue,
			intDefaultValue);

		// Return the value to the requester.
		return( rtnInt );
	} // end getInt()



	/**
	 * Retrieves the values of the comma-delimited, integer list
	 * associated with the given keyName.
	 */
	public int[] getIntArray (String keyName,
		int[] intDefaultValues)
	{
		String	stringIntList;
		int[]	intValues;


		// Get the list of values from the properties file.
		stringIntList = get(keyName);

		// Convert the comma-delimited list into a array of integers.
		intValues = Utilities.getIntArrayValues(stringIntList,
			intDefaultValues);

		// Return the list of values to the requester.
		return( intValues );
	} // end getIntArray()



	public Dimension getSize (String keyName)
	{
		String	stringToParse;
		Dimension	dimensionToReturn;


		stringToParse = get(keyName);

		dimensionToReturn = Utilities.convertStringToSize(
			stringToParse);

		return( dimensionToReturn );
	} // end getSize()



	//------------------------------------------------------------------
	/**
	 * Assigns the preferences from the input stream to the current
	 * properties.
	 * 
	 * <p>The preferences fire a PropertyChangeEvent regardless of
	 * whether any values are actually modified.
	 * 
	 * @param	inputStream				the stream containing the
	 *                                  preferences
	 * @exception	IOException			throws an exception if an
	 *                                  I/O error occurred
	 */
	protected void load (InputStream inputStream)
		throws IOException
	{
		// Replaces the whole set. If load fails partway, the table holds only the entries read
		// before the failure, and no event is fired.
		m_preferences.clear();
		m_preferences.load(inputStream);

		firePropertyChangeEvent();
		return;
	} // end load()



	/**
	 * Removes the label-value entry associated with the given key name.
	 */
	public void remove (String key)
	{
		// Unlike set, this fires no event, so listeners are not told that the entry disappeared.
		m_preferences.remove(key);

		return;
	} // end remove()



	/**
	 * Removes the registered PropertyChangeListener.
	 */
	public void removePropertyChangeListener (PropertyChangeListener
		propertyChangeListener)
	{
		synchronized( m_cListener )
		{
			m_cListener.remove(propertyChangeListener);
		}
	} // end removePropertyChangeListener()



	//------------------------------------------------------------------
	public void set (String key, String value)
	{
		String	oldValue;

		// Check for null values.
		if ((key == null) || (value == null))
		{
			throw new IllegalArgumentException("String value is " +
				"null.");
		}

		// Keys without the "mmc" prefix are still stored. The stack trace is logged only so the
		// calling code can be located.
		if (!key.startsWith("mmc"))
		{
			CentralController.logMessage("Attempting to set " +
				"strange preference: " + key + " = " + value);
			CentralController.logStackTrace(new Exception(
				"Preferences"));
		}

		// Store the value in the properties object.
		oldValue = m_preferences.getProperty(key);
		// value is non-null here, so equals also handles a missing old value (null). The event
		// fires only on a real change, with a null old value for a new key. Trackers that rewrite
		// the same geometry on every event therefore notify no one.
		if (!value.equals(oldValue))
		{
			m_preferences.setProperty(key, value);

			firePropertyChangeEvent(key, oldValue, value);
		}

		return;
	} // end set()



	public void setBounds (String keyName, Rectangle boundsToConvert)
	{
		String	stringValue;


		// Stored as "x,y,width,height". For example, Rectangle(10, 20, 300, 200) becomes
		// "10,20,300,200", the order convertStringToBounds expects.
		stringValue = Utilities.convertBoundsToString(
			boundsToConvert.x, boundsToConvert.y,
			boundsToConvert.width, boundsToConvert.height);

		// Set the bounds values into the properties object.
		set(keyName, stringValue);
	} // end setBounds()



	public void setBounds (String keyName, int x, int y, int width,
		int height)
	{
		String	stringValue;


		stringValue = Utilities.convertBoundsToString(x ,y, width,
			height);

		// Set the bounds values into the properties object.
		set(keyName, stringValue);
	} // end setBounds()



	/**
	 * Sets a comma-delimited list of doubles into the properties
	 * associated with the given key name.
	 * 
	 * @param	keyName					the name of the property where the
	 *									saved state will be placed
	 * @param	doubleValues							the list of double values to be saved
	 */
	public void setDoubleArray (String keyName, double[] doubleValues)
	{
		// A null array is stored as "", and reading "" back through getDoubleArray gives an empty
		// array, not the default.
		String	stringDoubleList;


		// Convert the array of double values into a comma-delimited
		// list.
		stringDoubleList = Utilities.toString(doubleValues);

		// Set the values into the properties object.
		set(keyName, stringDoubleList);
	} // end setDoubleArray()



	/**
	 * Sets a comma-delimited list of integers into the properties
	 * associated with the given key name.
	 * 
	 * @param	keyName					the name of the property where the
	 *									saved state will be placed
	 * @param	intValues							the list of integer values to be saved
	 */
	public void setIntArray (String keyName, int[] intValues)
	{
		// Same round trip as setDoubleArray: null is stored as "" and reads back as an empty int
		// array.
		String	stringIntList;


		// Convert the array of values into a comma-delimited list.
		stringIntList = Utilities.toString(intValues);

		// Set the values into the properties object.
		set(keyName, stringIntList);
	} // end setIntArray()



	public void setSize (String keyName, Dimension sizeToConvert)
	{
		String	stringValue;


		// Stored as "width,height", for example 640 by 480 becomes "640,480".
		stringValue = Utilities.convertSizeToString(
			sizeToConvert.width, sizeToConvert.height);

		// Set the size values into the properties object.
		set(keyName, stringValue);
	} // end setSize()



	public void setSize (String keyName, int width, int height)
	{
		String	stringValue;


		stringValue = Utilities.convertSizeToString(width, height);

		// Set the size values into the properties object.
		set(keyName, stringValue);
	} // end setSize()



	//------------------------------------------------------------------
	/**
	 * Stores the current properties to the output stream.
	 * 
	 * @param	outputStream			the stream where the preferences
	 *                                  will be saved
	 * @param	comments				the comments that accompany
	 *                                  the preferences
	 * @exception	IOException			throws an exception if an
	 *                                  I/O error occurred
	 */
	protected void store (OutputStream outputStream,
		String comments)
		throws IOException
	{
		m_preferences.store(outputStream, comments);
		return;
	}  // end store()


} // end class AbstractUserPreferences
