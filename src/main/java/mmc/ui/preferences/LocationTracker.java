package mmc.ui.preferences;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JInternalFrame;

/**
 * A component tracker object that listens for changes in a
 * component's location and persists that information.
 * 
 */
public final class LocationTracker extends AbstractComponentTracker
{


	/**
	 * Constructs a LocationTracker object.
	 * <p>
	 * This contructor sets the location of the
	 * component the first time to the values stored in the
	 * preferences.
	 * 
	 * @param	preferences			        an object in which the component location
	 * 								        properties will be saved
	 * @param	ksPreferenceName			the name of the preference key
	 * @param	component					the component whose location will
	 * 									    be tracked
	 * @exception	IllegalArgumentException	throws an exception if either
	 * 											argument is null
	 */
	public LocationTracker (UserPreferences preferences, 
		String ksPreferenceName, Component component)
	{
		// Call the parent's constructor.
		super(preferences, ksPreferenceName, component);

		// Get the previously saved location.
		Point	location;
		String	stringLocation;

		// Locations have no typed getter on UserPreferences, so the raw string is read and parsed
		// here.
		stringLocation =
			preferences.get(ksPreferenceName);

		// The format is "x,y": "100,50" gives Point(100, 50). A missing key gives null, while
		// "100" or "a,b" throws IllegalArgumentException out of this constructor.
		location = Utilities.convertStringToLocation(
			stringLocation);

		// Set the saved location.
		if (location != null)
		{
			component.setLocation(location);
		}

		return;
	} // end LocationTracker()




	/**
	 * Constructs a LocationTracker object.
	 *
	 * This contructor sets the location of the
	 * component the first time to the values stored in the
	 * preferences.
	 *
	 * @param	preferences						an object in which the component location
	 * 											properties will be saved
	 * @param	ksPreferenceName				the name of the preference key
	 * @param	component						the component whose location will
	 * 											be tracked
	 * @exception	IllegalArgumentException	throws an exception if either
	 * 											argument is null
	 */
	public LocationTracker (UserPreferences preferences, 
		String ksPreferenceName, Component component, 
		int iDefaultX, int iDefaultY)
	{
		// Call the parent's constructor.
		super(preferences, ksPreferenceName, component);

		// Get the previously saved location.
		Point	location;
		String	stringLocation;

		stringLocation =
			preferences.get(ksPreferenceName);

		location = Utilities.convertStringToLocation(
			stringLocation);

		if (location == null)
		{
			// Used only when nothing is stored; a malformed stored value throws before reaching
			// this point.
			location = new Point(iDefaultX, iDefaultY);
		}

		component.setLocation(location);

		return;
	} // end LocationTracker()








	//------------------------------------------------------------------
	/**
	 * This method stores the location only if the component is
	 * not a JInternalFrame object.  If the component is a JInternalFrame
	 * object, it stores the location only if the component is not 
	 * maximized.
	 */
	protected void updateComponent (Component component)
	{
		// If the component is a JInternalFrame object, 
		// do not store the location properties if the
		// component is maximized.
		if ((component instanceof JInternalFrame) &&
			((JInternalFrame)(component)).isMaximum())
		{
			// A maximized internal frame keeps its last non-maximized location in the preferences.
			return;
		}

		// Get the preferences object.
		UserPreferences	preferences;


		preferences = getUserPreferences();

		// Convert the getX() and getY() values to a string variable.
		Point	location;
		String	stringLocation;


		location = component.getLocation();
		// Negative coordinates round-trip: (120, -8) becomes "120,-8", which
		// convertStringToLocation parses back with the sign.
		stringLocation = Utilities.convertLocationToString(
			location.x, location.y);

		// Set the component's location into the preferences.
		preferences.set(getPreferenceName(), stringLocation);

		return;
	} // end updateComponent()

} // end class LocationTracker
