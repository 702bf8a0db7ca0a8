/*
 * Single-callback interface through which listeners receive the new validity of an input in a
 * ValidationEvent.
 */
package mmc.ui.event;

import java.util.EventListener;

/**
 * This interface describes the method that can be implemented by a class
 * in order to react to the validity of an input changing.
 *
 */
public interface ValidationListener extends EventListener
{
    public void validityChanged(ValidationEvent a_kValidationEvent);
}
