package mmc.ui.event;

import java.util.EventListener;

/**
 * This interface describes the methods that can be implemented by a class
 * in order to react to window activation events being initiated.
 *
 */
public interface WindowActivationListener extends EventListener
{
    /**
     * All three methods take the same event type, so the method called is the only sign of which
     * change happened.
     */
    public void windowClosed(WindowActivationEvent a_kOpenEvent);
    public void windowActivated(WindowActivationEvent a_kSaveEvent);
    public void windowDeactivated(WindowActivationEvent a_kSaveEvent);
}
