package mmc.ui.preferences;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JInternalFrame;

/**
 * A component tracker object that listens for changes in a
 * component's size and persists that information.
 * 
 */
public final class SizeTracker extends AbstractComponentTracker
{


	/**
	 * Constructs a SizeTracker object.
	 * <p>
	 * This contructor sets the size of the
	 * component the first time to the values stored in the
	 * preferences.
	 * 
	 * @param	preferences			an object in which the component size
	 * 								properties will be saved
	 * @param	ksPreferenceName		the name of the preference key
	 * @param	component					the component whose size will
	 * 									be tracked
	 * @exception	IllegalArgumentException	throws an exception if either
	 * 											argument is null
	 */
	public SizeTracker (UserPreferences preferences, 
		String ksPreferenceName, Component component)
	{
		// Call the parent's constructor.
		super(preferences, ksPreferenceName, component);

		// Get the previously saved size.
		Dimension	size;

		// The format is "width,height", such as "640,480". A missing key gives null, and a
		// malformed value throws IllegalArgumentException out of this constructor.
		size = preferences.getSize(ksPreferenceName);

		// Set the saved size.
		if (size != null)
		{
			// Only the size is applied; the component's location is left unchanged.
			component.setSize(size);
		}

	} // end SizeTracker()







	/**
	 * Constructs a SizeTracker object.
	 *
	 * This contructor sets the size of the
	 * component the first time to the values stored in the
	 * preferences.
	 *
	 * @param	preferences			an object in which the component size
	 * 								properties will be saved
	 * @param	ksPreferenceName		the name of the preference key
	 * @param	component					the component whose size will
	 * 									be tracked
	 * @exception	IllegalArgumentException	throws an exception if either
	 * 											argument is null
	 */
	public SizeTracker (UserPreferences preferences, 
		String ksPreferenceName, Component component, 
		int iDefaultWidth, int iDefaultHeight)
	{
		// Call the parent's constructor.
		super(preferences, ksPreferenceName, component);

		// Get the previously saved size.
		Dimension	size;

		size = preferences.getSize(ksPreferenceName);

		if (size == null)
		{
			// Used only when nothing is stored; a malformed stored value throws before this point.
			size = new Dimension(iDefaultWidth, iDefaultHeight);
		}

		// Set the size.
		component.setSize(size);
	} // end SizeTracker()







	//------------------------------------------------------------------
	/**
	 * This method stores the size only if the component is
	 * not a JInternalFrame object.  If the component is a JInternalFrame
	 * object, it stores the size only if the component is not
	 * maximized.
	 */
	protected void updateComponent (Component component)
	{
		// If the component is a JInternalFrame object, 
		// do not store the size properties if the
		// component is maximized.
		if ((component instanceof JInternalFrame) &&
			((JInternalFrame)(component)).isMaximum())
		{
			// A maximized internal frame's size is not stored, so the preferences keep the last
			// non-maximized size.
			return;
		}

		// Get the preferences object.
		UserPreferences	preferences;


		preferences = getUserPreferences();

		// Set the component's size into the preferences.
		preferences.setSize(getPreferenceName(),
			component.getSize());

		return;
	} // end updateComponent()

} // end class SizeTracker
