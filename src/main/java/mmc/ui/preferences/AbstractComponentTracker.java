package mmc.ui.preferences;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * An abstract base class for a component tracker object.
 * 
 */
public abstract class AbstractComponentTracker implements ComponentListener
{

	/**
	 * The UserPreferences object.
	 */
	private final UserPreferences	m_preferences;


	/**
	 * The name of the preference key.
	 */
	private final String	m_ksPreferenceName;




	/**
	 * Constructs an AbstractComponentTracker object.
	 * 
	 * @param	preferences						an object in which the component location
	 * 											properties will be saved
	 * @param	ksPreferenceName				the name of the preference key
	 * @param	component						the component whose location will
	 * 											be tracked
	 * @exception	IllegalArgumentException	throws an exception if either
	 * 											argument is null
	 */
	public AbstractComponentTracker (UserPreferences preferences, 
		String ksPreferenceName, Component component)
	{
		// A null component is not checked here; it fails at the addComponentListener call below
		// with a NullPointerException, not an IllegalArgumentException.
		if (preferences == null)
		{
			throw new IllegalArgumentException("Preferences object is null.");
		}
		if (ksPreferenceName == null)
		{
			throw new IllegalArgumentException("Preference name is null.");
		}

		m_preferences        = preferences;
		m_ksPreferenceName   = ksPreferenceName;

		// The listener is attached before any subclass constructor restores saved geometry, so
		// that restore can itself raise moved or resized events that feed back into
		// updateComponent.
		component.addComponentListener(this);
	}


   /**
    * Returns the UserPreferences object.
    * 
    * @return    the UserPreferences object
    */
   protected final UserPreferences getUserPreferences ()
   {
      return( m_preferences );
   }


	/**
	 * Returns the name of the preference name which stores the
	 * component's properties.
	 * 
	 * @return	the name of the preference key
	 */
	protected final String getPreferenceName ()
	{
		return( m_ksPreferenceName );
	}


	/**
	 * Updates the component's properties.
	 * 
	 * @param   component   the component whose properties will be updated
	 */
	protected abstract void updateComponent (Component component);




	/**
	 * Implements the method required by the ComponentListener interface.
	 */
	public final void componentResized (ComponentEvent event)
	{
		// Moves and resizes both go to the same hook, and each subclass decides which part of the
		// geometry it stores. Shown and hidden events never write preferences.
		updateComponent(event.getComponent());
	} // end componentResized()


	/**
	 * Implements the method required by the ComponentListener interface.
	 */
	public final void componentHidden (ComponentEvent event)
	{
		// Method intentionally empty.
	} // end componentHidden()


	/**
	 * Implements the method required by the ComponentListener interface.
	 */
	public final void componentMoved (ComponentEvent event)
	{
		updateComponent(event.getComponent());
	} // end componentMoved()


	/**
	 * Implements the method required by the ComponentListener interface.
	 */
	public final void componentShown (ComponentEvent event)
	{
		// Method intentionally empty.
	} // end componentShown()

} // end class AbstractComponentTracker
