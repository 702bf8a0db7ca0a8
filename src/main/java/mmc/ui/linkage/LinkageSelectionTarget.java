package mmc.ui.linkage;

/**
 * Provides a conceptual interface for the definition of operations that need to be implemented when a
 * given visualization is allowing selection (or, linkage) actions from other visualizations - but not
 * necessarily providing this capability for itself.
 *
 * Typically, the narrative task when implementing a subclass of this interface is to add code that
 * processes the Vector of selected items.  Normally, the LinkageSelectionEvent.areGenesSelected and
 * LinkageSelectionEvent.areSamplesSelected methods would be called to determine what kind of selection took
 * place.
 */
public interface LinkageSelectionTarget
{
    /**
     * Provides a method for handling collection-based selection linkage events.
     * @param SelectionEvent object that stores source and selected item information.
     */
    public void performSelection(LinkageSelectionEvent SelectionEvent);
    
    /**
     * Gets the LinkageVisualization object that hooks into various selection linkage events.
     * (e.g. returns 'this' if the 'performSelection()' method would be invoked by the subclass
     * implementing this interface).
     * @return the (this) LinkageVisualization object that hooks into selection events.
     */
    public LinkageVisualization getTargetVisualization();
}
