/*
 * Dispatches AnnotationEvents to registered AnnotationListeners, which are kept in a
 * CommonEventSupport whose source becomes the source of every event. Each fire method builds a
 * single event from the change type. It then calls either columnAnnotation or tableAnnotation on a
 * snapshot of the listeners, in registration order.
 */
package mmc.ui.event;

import java.util.EventListener;

/**
 * This class provides support for notifying registered listeners of
 * annotation events.
 *
 */
public class AnnotationSupport
{
    /**
     * Listener storage and the event source live in CommonEventSupport.
     */
    private final CommonEventSupport m_kEventSupport;

    public AnnotationSupport(Object a_kSource)
    {
        m_kEventSupport = new CommonEventSupport(a_kSource);
    }

    public void addAnnotationListener(AnnotationListener a_kListener)
    {
        // A null listener throws IllegalArgumentException, and a listener that is already
        // registered is not added a second time.
        m_kEventSupport.addEventListener(a_kListener);
    }

    /**
     * Tells every listener that column annotations changed in the given way.
     */
    public void fireColumnAnnotation(int a_nType)
    {
        AnnotationEvent kEvent = new AnnotationEvent(m_kEventSupport.getSource(), a_nType);
        EventListener[] akListeners = m_kEventSupport.getListeners();
        // The cast always succeeds because only addAnnotationListener puts listeners into
        // m_kEventSupport.
        for (int i = 0; i < akListeners.length; ++i)
        {
            ((AnnotationListener)akListeners[i]).columnAnnotation(kEvent);
        }
    }

    /**
     * Tells every listener that table annotations changed in the given way.
     */
    public void fireTableAnnotation(int a_nType)
    {
        AnnotationEvent kEvent = new AnnotationEvent(m_kEventSupport.getSource(), a_nType);
        EventListener[] akListeners = m_kEventSupport.getListeners();
        // Uses the same snapshot rule as the column case, so a listener removed during dispatch
        // still gets this event.
        for (int i = 0; i < akListeners.length; ++i)
        {
            ((AnnotationListener)akListeners[i]).tableAnnotation(kEvent);
        }
    }

    public void removeAnnotationListener(AnnotationListener a_kListener)
    {
        m_kEventSupport.removeEventListener(a_kListener);
    }
}
