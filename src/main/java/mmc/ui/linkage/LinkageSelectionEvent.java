package mmc.ui.linkage;

import java.util.Vector;

/**
 * Selection event whose type is always LINKAGE_SHARED_SELECTION. It carries a selection data type
 * and the selected items.
 */
public class LinkageSelectionEvent extends LinkageEvent
{
    
    private int m_nSelectionType;
    
    
    private Vector m_SelectedItems;
    
    
    public LinkageSelectionEvent()
    {
	super();
	
	// The selection type stays 0, which matches no data type. The source and experiment node stay
	// null until set.
	setEventType(LinkageEvent.LINKAGE_SHARED_SELECTION);
	setSelectedItems(new Vector());
    }
    public LinkageSelectionEvent(int nSelectionType, Vector SelectedItems, Object ExperimentNode,
			      LinkageVisualization SourceVisualization)
    {
	// The event type is fixed here, whatever the caller intends.
	super((LinkageEvent.LINKAGE_SHARED_SELECTION), ExperimentNode, SourceVisualization);
	setSelectionType(nSelectionType);
	// The Vector reference is stored as given. Changes the caller makes later are seen by every
	// target holding this event.
	setSelectedItems(SelectedItems);
    }
    
    public int getSelectionType()
    {
	return m_nSelectionType;
    }
    
    public Vector getSelectedItems()
    {
	return m_SelectedItems;
    }
    
    public void setSelectionType(int nSelectionType)
    {
	m_nSelectionType = nSelectionType;
    }
    
    public void setSelectedItems(Vector SelectedItems)
    {
	m_SelectedItems = SelectedItems;
    }
    
    public final boolean areGenesSelected()
    {
	return (getSelectionType() == LinkageEvent.LINKAGE_GENE_DATATYPE);
    }
    
    public final boolean areSamplesSelected()
    {
	return (getSelectionType() == LinkageEvent.LINKAGE_SAMPLE_DATATYPE);
    }
    
    public final boolean areGeneListsSelected()
    {
	return (getSelectionType() == LinkageEvent.LINKAGE_GENELIST_DATATYPE);
    }
    
    public final boolean areGeneClustersSelected()
    {
	return (getSelectionType() == LinkageEvent.LINKAGE_GENECLUSTER_DATATYPE);
    }
    
    public final boolean areSampleClustersSelected()
    {
	return (getSelectionType() == LinkageEvent.LINKAGE_SAMPLECLUSTER_DATATYPE);
    }
    
    public final boolean areGenesOrGeneGroupsSelected()
    {
	return (areGenesSelected() || areGeneListsSelected() || areGeneClustersSelected());
    }
    
    public final boolean areSamplesOrSampleGroupsSelected()
    {
	return (areSamplesSelected() || areSampleClustersSelected());
    }
    
    /**
     * Convenience method that allows visualizations to determine rather or not the SelectedItems can be used
     * to obtain the specified nEventDataType.  For instance, suppose a visualization is designed to perform
     * operations on genes, but the selection type has occurred on samples.  In this case, the visualization
     * would invoke this method and pass in LinkageEvent.LINKAGE_GENE_DATATYPE.
     * @param int nEventDataType the corresponding LinkageEvent data type that the caller wishes to determine
     * if the selection can be used for.
     * @return true if the selection type equals nEventDataType, or if nEventDataType is the gene or sample
     * data type and genes/gene groups or samples/sample groups respectively are selected; false otherwise.
     */
    public final boolean canSelectEventData(int nEventDataType)
    {
	// Example: asking for LINKAGE_GENE_DATATYPE with selection type LINKAGE_GENECLUSTER_DATATYPE
	// gives true. Asking for LINKAGE_SAMPLE_DATATYPE with LINKAGE_GENELIST_DATATYPE gives false.
	// PC, cluster and series types match only exactly.
	return ((nEventDataType == getSelectionType()) ||
		(nEventDataType == LinkageEvent.LINKAGE_SAMPLE_DATATYPE &&
		 areSamplesOrSampleGroupsSelected()) ||
		 (nEventDataType == LinkageEvent.LINKAGE_GENE_DATATYPE &&
		 areGenesOrGeneGroupsSelected()));
    }
}
