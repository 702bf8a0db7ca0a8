/*
 * Single-callback interface through which objects learn that experiments were added or removed.
 */
package mmc.ui.event;

import java.util.EventListener;

/**
 * This interface describes the method that can be implemented by a class
 * in order to react to experiments being added or removed.
 *
 */
public interface ExperimentListener extends EventListener
{
    public void experimentChanged(ExperimentEvent a_kExperimentEvent);
}
