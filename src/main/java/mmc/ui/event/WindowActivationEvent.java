package mmc.ui.event;

import java.util.EventObject;

/**
 * This class represents the event that occurs when a window is activated
 * or deactivated.
 *
 */
public class WindowActivationEvent extends EventObject
{
    /**
     * Carries only the source; which listener method is called tells what changed.
     */
    public WindowActivationEvent(Object a_kSource)
    {
        super(a_kSource);
    }
}
