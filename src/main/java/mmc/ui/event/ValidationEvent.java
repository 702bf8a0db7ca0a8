/*
 * An event telling listeners whether a component's input is valid after a change. For example, a
 * confirmation dialog can use it to enable or disable its OK button.
 */
package mmc.ui.event;

import java.util.EventObject;

/**
 * This class represents the event that occurs when the validity of the
 * input of a component changes.
 *
 */
public class ValidationEvent extends EventObject
{
    /**
     * Whether the input is valid after the change.
     */
    private final boolean m_bValid;

    public ValidationEvent(Object a_kSource, boolean a_bValid)
    {
        super(a_kSource);
        m_bValid = a_bValid;
    }

    public boolean isValid()
    {
        return m_bValid;
    }
}
