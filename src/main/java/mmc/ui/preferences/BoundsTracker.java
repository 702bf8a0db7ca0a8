package mmc.ui.preferences;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;

/**
 * A component-tracker object that listens for changes in a
 * component's bounds and persists that information.
 * 
 */
public final class BoundsTracker extends AbstractComponentTracker
{


	/**
	 * Constructs a BoundsTracker object.
	 * <p>
	 * This contructor sets the location and size of the
	 * component the first time to the values stored in the
	 * properties.
	 * 
	 * @param   preferences                 an object in which the component location
	 *                                      properties will be saved
	 * @param   ksPreferenceName            the name of the preference key
	 * @param   component                   the component whose location will
	 *                                      be tracked
	 * @exception   IllegalArgumentException    throws an exception if either
	 *                                      argument is null
	 */
	public BoundsTracker (UserPreferences preferences, 
		String ksPreferenceName, Component component)
	{
		// Call the parent's constructor.
		super(preferences, ksPreferenceName, component);

		// Get the previously saved properties.
		Rectangle	bounds;

		// A stored value that is not four comma-separated integers throws IllegalArgumentException
		// out of this constructor, after the listener has already been attached.
		bounds = preferences.getBounds(ksPreferenceName);

		// Set the previously saved bounds.
		if (bounds != null)
		{
			// This can raise moved and resized events. They write back the bounds just read, which
			// set treats as unchanged and does not announce.
			component.setBounds(bounds);
		}
	} // end BoundsTracker()






	/**
	 * Constructs a BoundsTracker object.
	 *
	 * This contructor sets the location and size of the
	 * component the first time to the values stored in the
	 * properties.
	 *
	 * @param	preferences						an object in which the component location
	 * 											properties will be saved
	 * @param	ksPreferenceName				the name of the preference key
	 * @param	component						the component whose location will
	 * 											be tracked
    * @param   iDefaultWidth               the default width of the
    *                                      component
    * @param   iDefaultHeight              the default height of the
    *                                      component
	 * @exception	IllegalArgumentException	throws an exception if either
	 * 											argument is null
	 */
	public BoundsTracker (UserPreferences preferences, 
		String ksPreferenceName, Component component, 
		int iDefaultWidth, int iDefaultHeight)
	{
		// Call the parent's constructor.
		super(preferences, ksPreferenceName, component);

		// Get the previously saved properties.
		Rectangle	bounds;


		bounds = preferences.getBounds(ksPreferenceName);

		// Set the previously saved bounds.
		if (bounds == null)
		{
			// With nothing stored, the component is placed at the origin with the given default
			// size.
			bounds = new Rectangle(0, 0, iDefaultWidth, iDefaultHeight);
		}

		component.setBounds(bounds);
	} // end BoundsTracker()








	//------------------------------------------------------------------
	/**
	 * Updates the component's properties.
	 * <p>
	 * This method updates the properties only if the component is
	 * not a JInternalFrame object.  If the component is a JInternalFrame
	 * object, it updates the properties only if the component is not
	 * maximized.
	 * 
	 * @param   component   the component whose location will be
	 *												  tracked
	 */
	protected void updateComponent (Component component)
	{
		// If the component is a JInternalFrame object, 
		// do not store the location properties if the
		// component is maximized.
		if ((component instanceof JInternalFrame) &&
			((JInternalFrame)(component)).isMaximum())
		{
			// A maximized internal frame's bounds are not its own chosen bounds. Skipping them
			// keeps the stored value at the last non-maximized bounds.
			return;
		}

		// Get the preferences object.
		UserPreferences	preferences;


		// Identical bounds written on every move or resize fire no change event, because set
		// compares with the stored value.
		preferences = getUserPreferences();

		// Set the component's bounds into the preferences.
		preferences.setBounds(getPreferenceName(),
			component.getBounds());

		return;
	} // end updateComponent()

} // end class BoundsTracker
