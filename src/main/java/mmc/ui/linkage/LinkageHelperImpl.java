package mmc.ui.linkage;

import mmc.table.IdentifierMappedTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentNode;

/**
 * Default implementation of the LinkageHelper interface.
 *
 * Provides the linkage capabilities common to linkage visualizations.
 */
public abstract class LinkageHelperImpl implements LinkageHelper
{
    /**
     * The class member variable that represents the visualization object that serves as both the source
     * and the target of linkage actions.
     */
    private LinkageVisualization m_LinkageVisualization;
    
    /**
     * Flag that tells whether a linkage event is currently being processed, so that no new selection
     * event is notified meanwhile.
     */
    private boolean m_bLinkageEventBeingProcessedFlag;
    
    /**
     * The ExperimentNode that defines the data involved in various LinkageEvents.
     */
    protected Object m_LinkageExperimentNode;
    
    /**
     * The class member variable that decides whether linkage events are notified by tryNotifySelection.
     */
    protected boolean m_bNotifyLinkageEvents = true;
    
    /**
    * The IdentifierMappedTableModel to which the subclass view maps.
    */
    protected IdentifierMappedTableModel m_IdentifierMappedTableModel;
    /**
     * Construct a LinkageHelperImpl object with the given visualization as the source and target
     * visualization reference.
     *
     * @param Visualization the LinkageVisualization instance this object will hook linkage requests to.
     */
    public LinkageHelperImpl(LinkageVisualization Visualization)
    {
        // One visualization serves as both source and target, so the getters below all return this
        // same reference.
        setVisualization(Visualization);
        setLinkageEventBeingProcessedFlag(false);
    }
    
    
    /**
     * Returns the object that will take action during performSelection events.
     * @return m_LinkageVisualization The (this) LinkageVisualization reference.
     */
    public final LinkageVisualization getTargetVisualization()
    {
        return getVisualization();
    }
    
    
    /**
     * Returns the object from which selection events originate.
     * @return m_LinkageVisualization The (this) LinkageVisualization reference.
     */
    public final LinkageVisualization getSourceVisualization()
    {
        // LinkageManager compares this reference with each registered visualization, using equals,
        // to avoid sending an event back to its sender.
        return getVisualization();
    }

    
    /**
     * Returns the cached LinkageVisualization reference assigned to this LinkageHelperImpl subclass.
     * @return m_LinkageVisualization The (this) LinkageVisualization reference.
     */
    public final LinkageVisualization getVisualization()
    {
        return m_LinkageVisualization;
    }
    
    
    /**
     * Sets the cached LinkageVisualization reference for this LinkageHelperImpl subclass.
     * @param LinkageVisualization the visualization that will serve as the source and target visualization.
     */
    public final void setVisualization(LinkageVisualization LinkageVisualization)
    {
        m_LinkageVisualization = LinkageVisualization;
    }
    
    
    /**
     * Generic template method representing the routine operations that the subclass implementation of
     * this method will perform when notified by the LinkageManager of an occuring selection event.  By
     * default, this method does nothing.
     * @param SelectionEvent the LinkageSelectionEvent subclass object that describes the selection event
     * that occurred.
     */
     public void performSelection(LinkageSelectionEvent SelectionEvent){ }
    
    
    /**
     * Informs the LinkageManager of a selection event if shared selection is enabled in the user preferences.
     * @param LinkageEvent the event object that describes the selection that occurred.
     */
    public void notifySelection(LinkageEvent LinkageEvent)
    {
        // Boolean.valueOf returns false for null or any text other than "true" (case ignored), so
        // a missing preference turns notification off. This gate is separate from LinkageManager's
        // per-type enabled flags, and both must allow the event.
        if(Boolean.valueOf(CentralController.getUserPreferences().get(
                            "mmc.genelinker.shared_selection")))
        {
            notifyEvent(LinkageEvent);
        }
    }
    
    public final void setLinkageExperimentNode(Object _LinkageExperimentNode)
    {
        m_LinkageExperimentNode = _LinkageExperimentNode;
    }
    
    public final Object getLinkageExperimentNode()
    {
        return m_LinkageExperimentNode;
    }
    
    
    /** Notifies the LinkageManager that whatever kind of linkage event occurred should also be applied to all other
     *      visualizations that are participating in cooperative visualization.
     * @param event reflective object that describes the Linkage event that occured.
     */
    public void notifyEvent(LinkageEvent event)
    {
        (LinkageManager.getInstance()).notifyTargets(event);
    }
    
    
    /**
     * Executes some protected-level behavior that effects the linkage activity specified by the
     * LinkageEvent subclass object (e.g. a LinkageSelectionEvent will invoke performSelection, which is
     * defined by the LinkageHelperImpl class).
     * @param event reflective object that describes the Linkage event that occured.
     */
    public void performAction(LinkageEvent event)
    {
        // Events of other types are ignored by this default. The cast holds only if
        // shared-selection events are always LinkageSelectionEvent objects.
        if(event.isSharedSelectionEvent())
        {
            performSelection((LinkageSelectionEvent)event);
        }
    }
    
    public void handleFocusChange(boolean gainingFocus)
    {
        // The stored node must be an ExperimentNode or null, or this cast throws.
        ExperimentNode linkageNode = (ExperimentNode)getLinkageExperimentNode();
        (LinkageManager.getInstance()).handleFocusChange(linkageNode, gainingFocus);
    }
    
    /**
     * Generic template method representing the routine operations that the subclass implementation of
     * this method will perform when a detailed display of selected items is requested (e.g. select 3 genes
     * in a visualization from a group, display the names of these selected genes on the screen).
     * @return null by default.
     */
    public String getDisplayTextForSelection(){ return null; }
   
    
    /**
     * Null by default, meaning there is no detailed information. Subclasses override to supply it.
     */
    public Object getDetailedSelectionInfo()
    {
        return null;
    }
    
    
    /**
     * Acts as a handshake to avoid notifying linkage events if not appropriate.
     * @param bIsBeingProcessed Flag that is referenced to determine if a selection event
     * should be notified on the subclass.
     */
    protected final void setLinkageEventBeingProcessedFlag(boolean bIsBeingProcessed)
    {
        // While true, tryNotifySelection sends nothing. This keeps a view from re-broadcasting a
        // selection it is applying from another view.
        m_bLinkageEventBeingProcessedFlag = bIsBeingProcessed;
    }
    
    /**
     * Returns the status of an prior linkage event.
     * @return true if a previous event was being processed; false otherwise.
     */
    public final boolean getLinkageEventBeingProcessedFlag()
    {
        return m_bLinkageEventBeingProcessedFlag;
    }
    
    /**
     * Sets up a flag that decides whether linkage events should be notified.  This is useful when updates
     * are not selection operations, but rather operations that change the data all together.
     * @param bNotifyLinkageEvents set to true if events should be notified; false otherwise.
     */
    public final void setLinkageNotifyEventsFlag(boolean bNotifyLinkageEvents)
    {
        m_bNotifyLinkageEvents = bNotifyLinkageEvents;
    }
    
    /**
     * Gets the status of a flag that decides whether the Linkage event should be processed.
     * @return true if the LinkageEvent should be notified; false otherwise.
     */
    public final boolean getLinkageNotifyEventsFlag()
    {
        return m_bNotifyLinkageEvents;
    }
    
    
    /**
     * Determines if a linkage event can be notified and notifies the LinkageManager
     * if appropriate.
     */
     public void tryNotifySelection()
     {
         // Both conditions must hold. Notification must be switched on, and no incoming event may
         // be in progress.
         if(getLinkageNotifyEventsFlag() && !getLinkageEventBeingProcessedFlag())
         {
             LinkageEvent LinkageEvent = createLinkageEvent();
             // A null event means there is nothing to report, and nothing is sent.
             if(LinkageEvent != null)
             {
                 notifySelection(LinkageEvent);
             }
         }
     }
    
    
    /**
     * May return null to skip notification. Called only when both flags allow it.
     */
    protected abstract LinkageEvent createLinkageEvent();
    
    /**
     * Setter method that allows subclasses implementing this interface to defer the setting of
     * the interface's external interaction needs.
     * @param IdentifierMappedTableModel the IdentifierMappedTableModel that contains the data needing to
     * be exchanged.
     */
     protected void setIdentifierMappedTableModel(IdentifierMappedTableModel IdentifierMappedTableModel)
    {
        m_IdentifierMappedTableModel = IdentifierMappedTableModel;
    }
}
