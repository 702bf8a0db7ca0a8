/*
 * Keeps ExperimentListeners in a CommonEventSupport. On fireExperimentChanged it builds one
 * ExperimentEvent from the support's source and the given change type. It passes that event to
 * every listener in a snapshot, in registration order.
 */
package mmc.ui.event;

import java.util.EventListener;

/**
 * This class provides support for notifying registered listeners of
 * experiment events.
 *
 */
public class ExperimentSupport
{
    /**
     * Listener storage and the event source live in CommonEventSupport.
     */
    private final CommonEventSupport m_kEventSupport;

    public ExperimentSupport(Object a_kSource)
    {
        m_kEventSupport = new CommonEventSupport(a_kSource);
    }

    public void addExperimentListener(ExperimentListener a_kListener)
    {
        m_kEventSupport.addEventListener(a_kListener);
    }

    /**
     * Tells every listener that experiments changed in the given way.
     */
    public void fireExperimentChanged(int a_nType)
    {
        ExperimentEvent kEvent = new ExperimentEvent(m_kEventSupport.getSource(), a_nType);
        EventListener[] akListeners = m_kEventSupport.getListeners();
        // The cast holds because only addExperimentListener registers listeners here.
        for (int i = 0; i < akListeners.length; ++i)
        {
            ((ExperimentListener)akListeners[i]).experimentChanged(kEvent);
        }
    }

    public void removeExperimentListener(ExperimentListener a_kListener)
    {
        m_kEventSupport.removeEventListener(a_kListener);
    }
}
