package mmc.ui.linkage;

/**
 * Provides a conceptual representation of an event that is being related to genomic data from a particular
 * data matrix.  A LinkageEvent is identified by its event type.  LinkageManager, which is a singleton object
 * designed to process and communicate linkage events to all appropriate linkage visualizations, listens for
 * LinkageEvents from all visualizations that opt to participate in cross-visualization processing.  To
 * notify the LinkageManager of a new LinkageEvent, the subclass must first determine which type of LinkageEvent
 * it wishes to construct.  When this determination has been made, it can invoke setEventType, or if another
 * specific Event subclass is defined, subclass specific operations can be performed if they offer additional
 * functionality in this regard.  The subclass should also provide itself to setSourceVisualization, so that
 * the LinkageManager can notify the proper target visualizations of this event.  If the Linkage event is
 * a user-defined selection, the subclass should also alter the selected items list (using methods provided
 * by the subclass of this one) before attempting to notify the LinkageManager.  See LinkageSelectionEvent
 * for more information.
 */
public class LinkageEvent
{
    /**
     * Static integer constants representing the various types of events supported for data linkage
     * in the current framework implementation.
     */
    protected static final int LINKAGE_SHARED_SELECTION = 1;
    protected static final int LINKAGE_SHARED_ORDERING = 2;
    protected static final int LINKAGE_SHARED_VISIBILITY = 3;
    protected static final int LINKAGE_SHARED_POSITIONING = 4;
    
    /**
     * Upper bound for isValidEvent: only types 1 to 4 count as valid. A new event type must take a
     * value below this one, and this value must be raised to match.
     */
    protected static final int LINKAGE_INVALID_EVENT = 5;
    
    /**
     * Static integer constants representing the various event data types supported in the current
     * framework implementation.
     */
    public static final int LINKAGE_GENE_DATATYPE = 1;
    /**
     * Data types are numbered apart from event types, and the values overlap (1 is both
     * LINKAGE_SHARED_SELECTION and LINKAGE_GENE_DATATYPE). Never compare one kind with the other.
     */
    public static final int LINKAGE_SAMPLE_DATATYPE = 2;
    public static final int LINKAGE_PC_DATATYPE = 3;
    public static final int LINKAGE_GENECLUSTER_DATATYPE = 4;
    public static final int LINKAGE_SAMPLECLUSTER_DATATYPE = 5;
    public static final int LINKAGE_CLUSTER_DATATYPE = 6;
    public static final int LINKAGE_GENELIST_DATATYPE = 7;
    public static final int LINKAGE_SERIES_DATATYPE = 8;
    
    
    /**
     *  The event type this LinkageEvent represents.
     */
    private int m_nLinkageEventType;
    
    /**
     * The ExperimentNode that describes the currently-active experiment.
     */
    private Object m_ExperimentNode;
    
    /**
     * The LinkageVisualization from which this event originated.
     */
    private LinkageVisualization m_SourceVisualization;
    
    
    /**
     * Construction default constructor to initialize intial LinkageEvent values.
     */
    public LinkageEvent()
    {
        // Type 0 fails isValidEvent, so LinkageManager drops an event built this way until
        // setEventType gives it a valid type.
        m_nLinkageEventType = 0;
        m_ExperimentNode = null;
        m_SourceVisualization = null;
    }
    
    
    /**
     * Construct a LinkageEvent object with the given parameters.
     * @param nEventType set the event type of this LinkageEvent.
     * @param ExperimentNode the ExperimentNode that describes the currently-active experiment.
     * @param SourceVisualization the LinkageVisualization from which this event originated.
     */
    public LinkageEvent(int nEventType, Object ExperimentNode, LinkageVisualization SourceVisualization)
    {
        // The setters accept any int and any reference. Validation of the type happens only in
        // LinkageManager.
        setEventType(nEventType);
        setExperimentNode(ExperimentNode);
        setSourceVisualization(SourceVisualization);
    }
    
    
    public int getEventType(){ return m_nLinkageEventType; }
    public Object getExperimentNode() { return m_ExperimentNode; }
    public LinkageVisualization getSourceVisualization(){ return m_SourceVisualization; }
    
    /**
     * Attempts to determine what type of linkage information this event exchanges.
     * @return true if the user has performed a linkage action of type LINKAGE_SHARED_SELECTION;
     * false otherwise.
     */
    public boolean isSharedSelectionEvent()
    {
        // Checks only the type number. LinkageHelperImpl.performAction casts on this result, so
        // type LINKAGE_SHARED_SELECTION must only be set on a LinkageSelectionEvent.
        return (getEventType() == LINKAGE_SHARED_SELECTION);
    }
    
    
    public void setEventType(int nEventType){ m_nLinkageEventType = nEventType; }
    public void setExperimentNode(Object ExperimentNode){ m_ExperimentNode = ExperimentNode; }
    public void setSourceVisualization(LinkageVisualization SourceVisualization)
    {
        m_SourceVisualization = SourceVisualization;
    }
    
    /**
     * Determines whether a particular integer value represents a valid LinkageEvent type.
     * @param nEventType the integer EventType attribute to validate.
     * @return true if an event's EventType attribute is one of the defined LinkageEvent types; false otherwise.
     */
    public static boolean isValidEvent(int nEventType)
    {
        // Example: 1 to 4 give true, while 0, 5 and negatives give false.
        return (nEventType < LINKAGE_INVALID_EVENT && nEventType > 0);
    }
}
