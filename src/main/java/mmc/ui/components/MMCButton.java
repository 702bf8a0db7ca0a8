package mmc.ui.components;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * This represents a JButton.  It differs from a standard JButton in that 
 * it carries a flag telling whether focus is managed.
 * 
 *
 */
public class MMCButton extends JButton implements MMCComponent
{
    //
    // Instance variables
    //
    
    /** Flag set to indicate we are managing focus for this component */
    private boolean m_bManagingFocus;

    //
    // Constructors
    //
	
    /**
     * This is the default class constructor.
     */
    public MMCButton()
    {
        super();
        
        // Every constructor starts with focus not managed; callers opt in through
        // setManagingFocus.
        m_bManagingFocus = false;
    }

    /**
     * Creates a button with an icon.
     * 
     * @param icon_ The default button icon.
     */
	public MMCButton(Icon icon_)
	{
		super(icon_);

		m_bManagingFocus = false;
	}

    /**
     * Creates a button with text and an icon.
     * 
     * @param string_ The default button text.
     * @param icon_ The default button icon.
     */
    public MMCButton(String string_, Icon icon_)
    {
        super(string_, icon_);

        m_bManagingFocus = false;
    }
	
    /**
     * Creates a button with text.
     * 
     * @param string_ The default button text as a hard-coded string.
     */
	public MMCButton(String string_)
	{
		super(string_);

		m_bManagingFocus = false;
	}

	/**
     * Creates a button whose properties are taken from an action.
     * 
     * @param action_ The action supplying the button's properties.
     */
	public MMCButton(Action action_)
	{
		// Text, icon and enabled state are taken from the action.
		super(action_);

		m_bManagingFocus = false;
	}

    /**
     * This method sets whether or not this component is managing the focus.
     * Overriding the focus manager and setting it to true will allow this
     * component to manage the focus such that if it causes a change in focus
     * away from it, it is responsible for setting the focus where it deems
     * appropriate.
     * 
     * @param bIsManagingFocus_ Flag indicating if this component is managing
     *      the focus.
     */
    public void setManagingFocus(boolean bIsManagingFocus_)
    {
        // This only records the flag. Nothing in this class reads it back.
        m_bManagingFocus = bIsManagingFocus_;
    }
}
