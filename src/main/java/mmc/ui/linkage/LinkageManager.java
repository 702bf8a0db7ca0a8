package mmc.ui.linkage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import mmc.ui.navigator.ExperimentNode;

/**
 * Singleton object that listens for linkage events from arbitrary visualizations, and notifies other relevant
 * visualizations of the event.
 */
public class LinkageManager
{
    /**
     * This provides the private instance of the singleton object used by getInstance().
     */
    private static LinkageManager m_SingletonInstance = null;
    
    /**
     * Denotes whether default E.R.IC. actions are enabled (e.g. direction neighbor selection methods).
     */
    private boolean m_bDefaultActionsEnabled = true;
    
    
    /**
     * Collection of visualizations that contain a handle to the established LinkageManager instance for
     * the Multiple Metric View framework.  These references may be fired upon appropriate selection events.
     */
    private Vector m_cVisualizations;
    
    
    /**
     * Maps event types to a boolean flag that tells whether actions for that event type are enabled.
     */
    private HashMap m_cActionStatesMap;
    
    
    /**
     * Maps event types to the last LinkageEvent for that type that occurred. This information
     * allows visualizations that open after an event has occurred be kept up to date.
     */
    private HashMap m_cLastEventsMap;
    
    /**
     * Constructor for the LinkageManager object.
     */
    private LinkageManager()
    {
        m_cVisualizations = new Vector();
        m_cLastEventsMap = new HashMap();
        m_cActionStatesMap = new HashMap();
        // Every valid type needs an entry before getLinkageActionEnabled is used, because that
        // method unboxes the stored value without a null check. This call fills types 1 to 4.
        setAllEventsEnabled(true);
    }
    
    
    /** Gets a reference to an instantiated LinkageManager object, or constructs one if no such object exists.
     */
    public static LinkageManager getInstance()
    {
        if(m_SingletonInstance == null)
        {
            m_SingletonInstance = new LinkageManager();
        }
        
        return m_SingletonInstance;
    }
    
    
    /** Processes a linkage event by passing it on to every registered visualization other than its source.
     * @param LinkageEvent the event object that describes the selection event.
     */
    public void notifyTargets(LinkageEvent LinkageEvent)
    {
        // Don't process any invalid events, or any events whose action is disabled.
        if(!getLinkageActionEnabled(LinkageEvent.getEventType()))
        {
            return;
        }
        
        // Stored before delivery and keyed by type, so only the latest event of each type is kept.
        // addToVisualizationList replays these to visualizations registered later.
        m_cLastEventsMap.put(new Integer(LinkageEvent.getEventType()), LinkageEvent);
        
        // All visualizations are notified and decide themselves whether to take action.
        Iterator it = m_cVisualizations.iterator();
        LinkageVisualization SourceVisualization = LinkageEvent.getSourceVisualization();
        
        // The live list is iterated. A performAction that adds or removes visualizations during
        // this loop would make the iterator throw ConcurrentModificationException.
        while(it.hasNext())
        {
            LinkageVisualization TargetVisualization = (LinkageVisualization)it.next();
            
            // A null source matches no entry, so every registered visualization receives the
            // event.
            if(!TargetVisualization.equals(SourceVisualization))
            {
                notifyTargetVisualization(TargetVisualization, LinkageEvent);
            }
        }
    }
    
    private void notifyTargetVisualization(LinkageVisualization TargetVisualization,
            LinkageEvent LinkageEvent)
    {
        LinkageHelper LinkageHelper = TargetVisualization.getLinkageHelperObject();
        
        // Visualizations without a helper are registered but never receive events.
        if(LinkageHelper != null)
        {
            LinkageHelper.performAction(LinkageEvent);
        }
    }
    
    /**
     * Adds a LinkageVisualization to the list that get notified by the LinkageManager.
     * @param TargetVisualization the visualization to add.
     */
    public void addToVisualizationList(LinkageVisualization TargetVisualization)
    {
        // Duplicates are ignored, and replay happens only on the first add. Replay order follows
        // HashMap order, not the order in which the events occurred.
        if(!m_cVisualizations.contains(TargetVisualization))
        {
            m_cVisualizations.add(TargetVisualization);
            for(Iterator cIterator = m_cLastEventsMap.values().iterator(); cIterator.hasNext(); )
            {
                LinkageEvent EventObject = (LinkageEvent)cIterator.next();
                // The enabled state is checked at add time, so a type disabled since its event was
                // stored is not replayed.
                if(getLinkageActionEnabled(EventObject.getEventType()))
                {
                    notifyTargetVisualization(TargetVisualization, EventObject);
                }
            }
        }
    }
    
    /**
     * Removes a LinkageVisualization from the list that get notified by the LinkageManager.
     * @param TargetVisualization the visualization to remove.
     */
    public void removeFromVisualizationList(LinkageVisualization TargetVisualization)
    {
        m_cVisualizations.remove(TargetVisualization);
        // Remove all map entires for this visualization from the map of last linkage events.
        for(Iterator cIterator = m_cLastEventsMap.values().iterator(); cIterator.hasNext(); )
        {
            LinkageEvent EventObject = (LinkageEvent)cIterator.next();
            // Removes events this visualization sent, so they are not replayed to newcomers after
            // it leaves. Stored events with no source are kept.
            if(EventObject.getSourceVisualization() != null && (EventObject.getSourceVisualization()).equals(TargetVisualization))
            {
                cIterator.remove();
            }
        }
    }
    
    
    /**
     * Event handler for when a view calls handleFocusChange().  Currently does nothing.
     * @param experimentNodeGainingFocus
     */
    public void handleFocusChange(ExperimentNode experimentNodeGainingFocus, boolean isGainingFocus)
    {
    }
      
    public void closeVisualizationsForExperimentNode(ExperimentNode expNode)
    {
        // A snapshot is taken so the list can change during the loop, for example if closing a
        // view unregisters it.
        Object[] visArray = m_cVisualizations.toArray();
        int arrayLength = visArray.length;
        
        for(int i = 0; i < arrayLength; i++)
        {
            LinkageVisualization TargetView = (LinkageVisualization)visArray[i];
            ExperimentNode expNodeInList = (ExperimentNode)TargetView.getLinkageExperimentNode();
            
            // expNode must be non-null. Views whose node counts as its descendant are asked to
            // close.
            if(expNode.isNodeDescendant(expNodeInList))
            {
                // Notify visualization that it should close.
                TargetView.tryToCloseLinkageVisualization();
            }
        }
    }
    
    /**
     * Hook for default E.R.IC. actions (e.g. direction neighbor selection methods).  Currently does nothing.
     */
    public void handleDefaultActionEvent()
    {
    }
    
    /**
     * Toggles shared selection events.
     *
     * @param bEnabled true if shared selection capability should be enabled.
     */
    public void setSharedSelectionEnabled(boolean bEnabled)
    {
        setLinkageActionEnabled(LinkageEvent.LINKAGE_SHARED_SELECTION, bEnabled);
    }
    
    /**
     * Returns the boolean that decides whether shared selection events are notified by the LinkageManager.
     *
     * @return true if and only if shared selection capability is enabled.
     */
    public boolean getSharedSelectionEnabled()
    {
        return getLinkageActionEnabled(LinkageEvent.LINKAGE_SHARED_SELECTION);
    }
    
    /**
     * Toggles actions on same-type events for the various types supported by LinkageManager.
     *
     * @param nEventType the Linkage EventType to set.
     * @param bEnabled true if linkage capabilities should be enabled.
     */
    public void setLinkageActionEnabled(int nEventType, boolean bEnabled)
    {
        if(LinkageEvent.isValidEvent(nEventType))
        {
            // Invalid types are ignored without error, so no entry is created for them.
            m_cActionStatesMap.put((new Integer(nEventType)), new Boolean(bEnabled));
        }
    }
    
    /**
     * Returns the boolean that decides whether events of the given type are notified by the LinkageManager.
     *
     * @param nEventType the Linkage EventType to check.
     * @return true if and only if the capability for this event type is enabled.
     */
    public boolean getLinkageActionEnabled(int nEventType)
    {
        boolean bEnabled = false;
        
        if(LinkageEvent.isValidEvent(nEventType))
        {
            // Invalid types report false, and this is how notifyTargets drops them.
            bEnabled = ((Boolean)m_cActionStatesMap.get(new Integer(nEventType))).booleanValue();
        }
        
        return bEnabled;
    }
    
    
    /**
     * Allows all supported LinkageEvent types to be set as enabled or disabled.
     *
     * @param bEnabled true to enable all events; false to disable all events.
     */
    public void setAllEventsEnabled(boolean bEnabled)
    {
        setLinkageActionEnabled(LinkageEvent.LINKAGE_SHARED_SELECTION, bEnabled);
        setLinkageActionEnabled(LinkageEvent.LINKAGE_SHARED_ORDERING, bEnabled);
        setLinkageActionEnabled(LinkageEvent.LINKAGE_SHARED_VISIBILITY, bEnabled);
        setLinkageActionEnabled(LinkageEvent.LINKAGE_SHARED_POSITIONING, bEnabled);
    }
    
    /**
     * Get the status of the default E.R.IC. actions.
     *
     * @return true when default actions are enabled, false if disabled.
     */
    public boolean getDefaultActionsEnabledFlag()
    {
        return m_bDefaultActionsEnabled;
    }
    
    /**
     * Enable or disable the default E.R.IC. actions.
     *
     * @param enabled
     */
    public void setDefaultActionsEnabledFlag(boolean enabled)
    {
        m_bDefaultActionsEnabled = enabled;
    }
}
