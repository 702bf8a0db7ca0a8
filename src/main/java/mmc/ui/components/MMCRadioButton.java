/*
 * A radio button that passes up, down and space key presses to its MMCButtonGroup, telling
 * control-arrows from plain arrows, and lets the group fire its action events. It also holds a
 * focus-managing flag that starts false.
 */
package mmc.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JRadioButton;

/**
 * This represents a JRadioButton of an MMCButtonGroup.  It differs from a
 * standard JRadioButton in that it carries a flag telling whether focus is
 * managed, and that it hands the arrow and space keys to its group, which
 * moves the focus and the selection between the buttons.
 * 
 * The button does not add itself to the group; the caller adds it.
 *
 */
public class MMCRadioButton extends JRadioButton implements MMCComponent
{
    //
    // Instance variables
    //

    /** Flag set to indicate we are managing focus for this component */
    private boolean m_bManagingFocus;

    /** The group whose key call-backs this button calls */
    private final MMCButtonGroup m_kButtonGroup;

    //
    // Constructors
    //

    /**
     * Creates an unselected button without text.
     * 
     * @param kButtonGroup_ The group the button belongs to.
     */
    public MMCRadioButton(MMCButtonGroup kButtonGroup_)
    {
        // An empty text and false give an unselected button with no label.
        this(kButtonGroup_, "", false);
    }

    /**
     * Creates a button with text and selection state.
     * 
     * @param kButtonGroup_ The group the button belongs to.
     * @param string_ The button text.
     * @param bSelected_ Whether the button starts selected.
     */
    public MMCRadioButton(MMCButtonGroup kButtonGroup_, String string_, boolean bSelected_)
    {
        super(string_, bSelected_);

        m_bManagingFocus = false;
        m_kButtonGroup = kButtonGroup_;

        // Only key presses are handled; releases and typed keys keep their normal handling.
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent kEvent_)
            {
                // Control with an arrow moves only the focus; a plain arrow also selects. The
                // arrows are consumed so the look and feel does not move the selection again.
                if (kEvent_.getKeyCode() == KeyEvent.VK_UP)
                {
                    if (kEvent_.isControlDown())
                        m_kButtonGroup.controlUpArrowPressedOnRadioButton(MMCRadioButton.this);
                    else
                        m_kButtonGroup.upArrowPressedOnRadioButton(MMCRadioButton.this);
                    kEvent_.consume();
                }
                else if (kEvent_.getKeyCode() == KeyEvent.VK_DOWN)
                {
                    if (kEvent_.isControlDown())
                        m_kButtonGroup.controlDownArrowPressedOnRadioButton(MMCRadioButton.this);
                    else
                        m_kButtonGroup.downArrowPressedOnRadioButton(MMCRadioButton.this);
                    kEvent_.consume();
                }
                else if (kEvent_.getKeyCode() == KeyEvent.VK_SPACE)
                {
                    // The space press is not consumed, so the button's own space handling also
                    // still runs after the group's call.
                    m_kButtonGroup.spaceBarPressedOnRadioButton(MMCRadioButton.this);
                }
            }
        });
    }

    /**
     * Notifies the button's action listeners with the given command.  The
     * group calls this on the button it selects.
     * 
     * @param sActionCommand_ The command of the fired event.
     */
    public void fireActionPerformed(String sActionCommand_)
    {
        // AbstractButton's fireActionPerformed takes an event and is protected; this public
        // overload builds the event with this button as source so the group can fire it.
        fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, sActionCommand_));
    }

    /**
     * This method sets whether or not this component is managing the focus.
     * 
     * @param bIsManagingFocus_ Flag indicating if this component is managing
     *      the focus.
     */
    public void setManagingFocus(boolean bIsManagingFocus_)
    {
        m_bManagingFocus = bIsManagingFocus_;
    }
}
