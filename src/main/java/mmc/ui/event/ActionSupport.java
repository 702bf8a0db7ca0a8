/*
 * Lets a component that is not a button notify ActionListeners. Listeners are kept in a
 * CommonEventSupport whose source is the owning component. fireActionPerformed builds one
 * ActionEvent and hands it to a snapshot of the listeners, in the order they were added.
 */
package mmc.ui.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

/**
 * This class provides support for notifying registered listeners of
 * action events fired by a component that is not a button itself (a pane,
 * a wizard, a spin box).
 *
 */
public class ActionSupport
{
    /**
     * Listener storage and the event source live in CommonEventSupport.
     */
    private final CommonEventSupport m_kEventSupport;

    /**
     * A null source is refused by CommonEventSupport with an IllegalArgumentException.
     */
    public ActionSupport(Object a_kSource)
    {
        m_kEventSupport = new CommonEventSupport(a_kSource);
    }

    public void addActionListener(ActionListener a_kListener)
    {
        m_kEventSupport.addEventListener(a_kListener);
    }

    /**
     * Sends every listener one ActionEvent of the given command, with the
     * owner of this support as its source.
     */
    public void fireActionPerformed(String a_sCommand)
    {
        // Every listener receives this same event object, with ACTION_PERFORMED as its id and the
        // command exactly as given.
        ActionEvent kEvent = new ActionEvent(m_kEventSupport.getSource(),
            ActionEvent.ACTION_PERFORMED, a_sCommand);
        EventListener[] akListeners = m_kEventSupport.getListeners();
        // The loop runs over a copy, so listeners added or removed during dispatch only take part
        // from the next fire.
        for (int i = 0; i < akListeners.length; ++i)
        {
            ((ActionListener)akListeners[i]).actionPerformed(kEvent);
        }
    }

    public void removeActionListener(ActionListener a_kListener)
    {
        m_kEventSupport.removeEventListener(a_kListener);
    }
}
