/*
 * Keeps validation listeners in a CommonEventSupport tied to a fixed source object, and tells each
 * of them when the validity of input changes.
 */
package mmc.ui.event;

import java.util.EventListener;

/**
 * This class provides support for notifying registered listeners of
 * validation events.
 *
 */
public class ValidationSupport
{
    private final CommonEventSupport m_kEventSupport;

    public ValidationSupport(Object a_kSource)
    {
        m_kEventSupport = new CommonEventSupport(a_kSource);
    }

    public void addValidationListener(ValidationListener a_kListener)
    {
        m_kEventSupport.addEventListener(a_kListener);
    }

    public void fireValidityChanged(boolean a_bInputValid)
    {
        // Each call builds one event from the stored source and the new flag, then passes it to
        // the listeners in the order getListeners returns them.
        fireValidationEvent(new ValidationEvent(m_kEventSupport.getSource(), a_bInputValid));
    }

    private void fireValidationEvent(ValidationEvent a_kValidationEvent)
    {
        EventListener[] akListeners = m_kEventSupport.getListeners();
        // The cast holds for listeners registered through addValidationListener.
        for (int i = 0; i < akListeners.length; ++i)
        {
            ((ValidationListener)akListeners[i]).validityChanged(a_kValidationEvent);
        }
    }

    public void removeValidationListener(ValidationListener a_kListener)
    {
        m_kEventSupport.removeEventListener(a_kListener);
    }

}
