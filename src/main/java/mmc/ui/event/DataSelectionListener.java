/*
 * Callback interface through which views receive DataSelectionEvents of any of the three selection
 * kinds.
 */
package mmc.ui.event;

import java.util.EventListener;

/**
 * This interface describes the method that can be implemented by a class
 * in order to react to data being selected in a view.
 *
 */
public interface DataSelectionListener extends EventListener
{
    public void dataSelected(DataSelectionEvent a_kEvent);
}
