package mmc.ui.preferences;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * The user preferences view panel.
 * 
 */
public interface UserPreferencesView
{

	/**
	 * Commits the changes in the views to the preferences.
	 */
	public void commit ();


	/**
	 * Resets all views to the values in the preferences.
	 */
	public void reset ();


	/**
	 * Returns the visual component associated with the view
	 * object.
	 */
	public JComponent getVisual ();


	/**
	 * Returns a value indicating whether or not the view's
	 * values have been modified by the user.
	 *
	 * @return  true if and only if the user modified the values
	 *          in the view's contents
	 */
	public boolean isModified ();


	/**
	 * Adds a PropertyChangeListener object to the 
	 * UserPreferencesView object.
	 * 
	 * @param	propertyChangeListener	a PropertyChangeListener object
	 */
	public void addPropertyChangeListener (PropertyChangeListener
        propertyChangeListener);


	/**
	 * Removes the registered PropertyChangeListener.
	 */
	public void removePropertyChangeListener (PropertyChangeListener
        propertyChangeListener);

} // end interface UserPreferencesView
