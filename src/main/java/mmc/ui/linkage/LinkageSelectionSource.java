package mmc.ui.linkage;

/**
 * Provides a conceptual interface for the definition of operations that need to be implemented when a
 * given visualization is exposing various selection states with other linkage visualizations - but not
 * necessarily supporting this capability for itself.
 *
 * Typically, the narrative task when implementing a subclass of this interface is to create a new
 * LinkageEvent object of some type and to pass it onto the notifySelection method.
 */
public interface LinkageSelectionSource
{
    /**
     * Informs the LinkageManager of a LinkageEvent, allowing it to take appropriate action.
     * @param LinkageEvent the event object that describes the selection that occurred.
     */
    public void notifySelection(LinkageEvent LinkageEvent);
    
    /**
     * Gets the LinkageVisualization object that triggers various selection linkage and ordering events.
     * (e.g. returns 'this' if notifySelection(LinkageEvent) would be invoked from the subclass
     * implementing this interface).
     * @return the (this) LinkageVisualization object that instigate selection events.
     */
    public LinkageVisualization getSourceVisualization();
    
    /**
     * Generic template method representing the routine operations that the subclass implementation of
     * this method will perform when a detailed display of selected items is requested (e.g. select 3 genes
     * in a visualization from a group, display the names of these selected genes on the screen).
     * @return text describing the current selection.
     */
    public String getDisplayTextForSelection();
    
    /**
     * Returns detailed information about the current selection.
     * @return an object describing the selection.
     */
    public Object getDetailedSelectionInfo();
}
