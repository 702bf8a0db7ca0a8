package mmc.ui.preferences;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

/**
 * The user preferences object.
 * 
 */
public interface UserPreferences
{


	/**
	 * Adds a PropertyChangeListener object to the UserPreferences
	 * object.
	 * 
	 * @param	propertyChangeListener	    a PropertyChangeListener object
	 */
	public void addPropertyChangeListener (PropertyChangeListener
        propertyChangeListener);


	/**
	 * Flushes the changes to the backing store.
	 */
	public void flush ();


	/**
	 * Returns the value of the preference property associated with
	 * the given name.
	 * 
	 * @param	key									the name of the
	 *                                              property
	 * @exception	IllegalArgumentException		throws an exception if
	 *                                              the String handle is
	 *                                              null
	 */
	public String get (String key);


	/**
	 * Returns the value of the preference property associated with
	 * the given name.
	 * 
	 * @param	key									the name of the
	 *                                              property
	 * @exception	IllegalArgumentException		throws an exception if
	 *                                              the String handle is
	 *                                              null
	 */
	public String get (String key, String stringDefault);


	/**
	 * Returns the bounds associated with the given key name.
	 *
	 * @param	keyName									the name of the
	 *                                                  property whose
	 *                                                  values will
	 *                                                  be retrieved
	 */
	public Rectangle getBounds (String keyName);


	/**
	 * Retrieves the double value associated with the given key name.
	 *
	 * @param	keyName									the name of the
	 *                                                  property whose
	 *                                                  value will
	 *                                                  be retrieved
	 * @param	doubleDefaultValue                      the default
	 *                                                  double value
	 */
	public double getDouble (String keyName,
        double doubleDefaultValue);


	/**
	 * Retrieves the values of the comma-delimited, double list
	 * associated with the given key name.
	 *
	 * @param	keyName									the name of the
	 *                                                  property whose
	 *                                                  values will
	 *                                                  be retrieved
	 * @param	doubleDefaultValues                     the default list of
	 *                                                  double values
	 */
	public double[] getDoubleArray (String keyName,
        double[] doubleDefaultValues);


	/**
	 * Returns the value associated with the keyName parameter.
	 * 
	 * @param	keyName					the name of the property that
	 *									contains the value to be returned
	 * @param	intDefaultValue			the default value to use in
	 *                                  case the property does not exist
	 * @return							the value of the property
	 * @exception	IllegalArgumentException	throws an exception if the
	 *                                  keyName parameter is null
	 */
	public int getInt (String keyName, int intDefaultValue);


	/**
	 * Retrieves the values of the comma-delimited, integer list
	 * associated with the given key name.
	 *
	 * @param	keyName									the name of the
	 *                                                  property whose
	 *                                                  values will
	 *                                                  be retrieved
	 * @param	intDefaultValues                        the default list of
	 *                                                  integer values
	 */
	public int[] getIntArray (String keyName,
		int[] intDefaultValues);


	/**
	 * Returns the size associated with the given key name.
	 * 
	 * @param	keyName									the name of the
	 *                                                  property whose
	 *                                                  values will
	 *                                                  be retrieved
	 */
	public Dimension getSize (String keyName);


	/**
	 * Removes the registered PropertyChangeListener.
	 */
	public void removePropertyChangeListener (PropertyChangeListener
        propertyChangeListener);


	//--------------------------------------------------------------
	/**
	 * Sets the value of the preference property associated with
	 * the given name.
	 * 
	 * @param	key									the name of the
	 *                                              property
	 * @param	value                               the new value of
	 *                                              the property
	 * @exception	IllegalArgumentException		throws an exception if
	 *                                              the String handle is
	 *                                              null
	 */
	public void set (String key, String value);


	/**
	 * Sets the value of the preferences associated with the given
	 * key name.
	 * 
	 * @param	keyName									the name of the
	 *                                                  property where
	 *                                                  the state will
	 *                                                  be saved
	 * @param	boundsToConvert							the bounds to be
	 *                                                  saved
	 */
	public void setBounds (String keyName,
       Rectangle boundsToConvert);


	/**
	 * Sets the value of the preferences associated with the given
	 * key name.
	 * 
	 * @param	keyName									the name of the
	 *                                                  property where
	 *                                                  the state will
	 *                                                  be saved
	 * @param	x					                    the location's value
	 *                                                  for the x-axis
	 * @param	y					                    the location's value
	 *                                                  for the y-axis
	 * @param	width					                the width to be
	 *                                                  saved
	 * @param	height					                the height to be
	 *                                                  saved
	 */
	public void setBounds (String keyName,
       int x, int y, int width, int height);


	/**
	 * Sets a comma-delimited list of doubles into the properties
	 * associated with the given key name.
	 * 
	 * @param	keyName					the name of the property where the
	 *									saved state will be placed
	 * @param	doubleValues			the list of double values to be saved
	 */
	public void setDoubleArray (String keyName, double[] doubleValues);


	/**
	 * Sets a comma-delimited list of integers into the properties
	 * associated with the given key name.
	 * 
	 * @param	keyName					the name of the property where the
	 *									saved state will be placed
	 * @param	intValues							the list of integer values to be saved
	 */
	public void setIntArray (String keyName, int[] intValues);


	/**
	 * Sets the value of the preferences associated with the given
	 * key name.
	 * 
	 * @param	keyName									the name of the
	 *                                                  property where
	 *                                                  the state will
	 *                                                  be saved
	 * @param	sizeToConvert						    the size to be
	 *                                                  saved
	 */
	public void setSize (String keyName,
       Dimension sizeToConvert);


	/**
	 * Sets the value of the preferences associated with the given
	 * key name.
	 * 
	 * @param	keyName									the name of the
	 *                                                  property where
	 *                                                  the state will
	 *                                                  be saved
	 * @param	width					                the width to be
	 *                                                  saved
	 * @param	height					                the height to be
	 *                                                  saved
	 */
	public void setSize (String keyName, int width, int height);


} // end interface UserPreferences
