package mmc.ui.linkage;

/**
 * Provides an framework for a pre-defined finite set of operations to perform when linkage events are
 * notified to a visualization by the LinkageManager when said visualization is a registered LinkageHelper
 * observer.
 *
 * Before implementing this interface, the LinkageManager should also be grokked.
 *
 * The LinkageManager provides registered helper objects the opportunity to send notifications of a new
 * LinkageEvents whenever any changes in selection occur.  To perform this operation, construct and populate
 * a new LinkageEvent object for whatever type of event object is appropriate (for instance, if a set of genes
 * and samples is being selected, a LinkageSelectionEvent object would be populated using setSelectedItems).
 * After the event object is created and populated, the notifyEvent method will take care of the rest.
 */
public interface LinkageHelper extends LinkageSelection
{
    /**
     * Sets the ExperimentNode that defines the data involved in various LinkageEvents.
     */
    public void setLinkageExperimentNode(Object ExperimentNode);
    
    /**
     * Returns the ExperimentNode that defines the data involved in various LinkageEvents.
     */
    public Object getLinkageExperimentNode();
    
    /**
     * Notifies the LinkageManager that whatever kind of linkage event occurred should also be applied to
     * other visualizations.
     * @param event reflective object that describes the Linkage event that occured.
     */
    public abstract void notifyEvent(LinkageEvent event);

    /**
     * Executes some protected-level behavior that effects the linkage activity specified by the
     * LinkageEvent subclass object (e.g. a LinkageSelectionEvent will invoke performSelection, which is
     * defined by the LinkageHelperImpl class).
     * @param event reflective object that describes the Linkage event that occured.
     */
    public abstract void performAction(LinkageEvent event);
    
    
    /**
     * Passes the notificaion of a focusChange of the source-view to hte LinkageManager so
     * that it may determine what action to take (such as enabling/disabling linkage behavior).
     */
    public abstract void handleFocusChange(boolean isGainingFocus);
}
