package mmc.ui.viewer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JList;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.TableModel;
import mmc.table.decorator.TableModelIdentifierDecorator;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.ui.CentralController;
import mmc.ui.linkage.LinkageEvent;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageSelectionEvent;
import mmc.ui.linkage.LinkageUtil;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;

public class PlotViewerLinkageHelper extends LinkageHelperImpl {

    /** Whether genes or samples are currently plotted. */
    private int m_nPlotDataType = 8;

    /** Flag to indicate if this plot is centroid based or not. */
    private boolean m_bCentroidPlot = false;

    /**
     * An object which will get the identifiers of the members of the clusters
     * when this is a centroid plot.
     */
    private ClusterTableHelper m_ClusterTableHelper = null;

    public PlotViewerLinkageHelper(LinkageVisualization visualization) {
        super(visualization);
    }

    public PlotViewer getOwnerVisualization() {
        return (PlotViewer) getVisualization();
    }

    public void performSelection(LinkageSelectionEvent kLinkageSelectionEvent) {

        int nLinkageEventDataType = kLinkageSelectionEvent.getSelectionType();

        // An event is accepted when it matches the plotted type. A centroid plot also accepts
        // events on the type of data its clusters contain.
        boolean bLinkageEventValid = kLinkageSelectionEvent.canSelectEventData(getPlotDataType());

        if (!bLinkageEventValid) {

            if (m_bCentroidPlot && kLinkageSelectionEvent.canSelectEventData(getClusterContentDataType())) {
                bLinkageEventValid = true;
            }

        }

        // Stays empty when the event is rejected, so the selection in the list is cleared.
        int[] anSelectedIndices = new int[0];

        // Stays true through the setSelectedIndices call below and is cleared only after it.
        setLinkageEventBeingProcessedFlag(true);

        PlotViewer pv = getOwnerVisualization();

        if (bLinkageEventValid) {

            // Selection can be performed
            Object[] aoEventItems = kLinkageSelectionEvent.getSelectedItems().toArray();

            // Start with the optimal case of centroid plot for events that may match the content 
            // of the cluster only.

            boolean bOptimalCaseHandled = false;

            // Fast path: same data type and same experiment node, so the event items are Integer
            // indices in the parent dataset that map straight to plot positions.
            if (m_bCentroidPlot && (getPlotDataType() == nLinkageEventDataType)) {

                if (getLinkageExperimentNode().equals(kLinkageSelectionEvent.getExperimentNode())) {

                    int nEventItemCount = aoEventItems.length;

                    anSelectedIndices = new int[nEventItemCount];

                    for (int nItemIndex = 0; nItemIndex < nEventItemCount; nItemIndex++) {

                        // Unlike the sample path below, a -1 from this mapping is not filtered
                        // out.
                        anSelectedIndices[nItemIndex] = pv.getPhysicalIndexInVisualization(((Integer) aoEventItems[nItemIndex])
                                .intValue());
                    }

                    bOptimalCaseHandled = true;
                }
            }

            if (!bOptimalCaseHandled) {

                // Find the item indices based on the type of data selected.
                // We use identifiers for track and experiment independence.

                if (kLinkageSelectionEvent.areGenesOrGeneGroupsSelected()) {

                    // A group selection does not list its members, so the member identifiers are
                    // read from the helper of the source visualization.
                    if (!kLinkageSelectionEvent.areGenesSelected()) {

                        // Gene groups, or gene clusters are selected. In either case, we get the
                        // identifiers of the individual genes from the selection object.

                        Collection identifiers = (Collection) kLinkageSelectionEvent.getSourceVisualization()
                                .getLinkageHelperObject().getDetailedSelectionInfo();

                        aoEventItems = identifiers.toArray();
                    }

                    // This indices are the gene markers.

                    if (!m_bCentroidPlot) {
                        // Needs the identifiers on the columns, which tableModelChanged arranges
                        // by transposing when asked.
                        anSelectedIndices = m_IdentifierMappedTableModel.getColumnIndicesGivenIdentifiers(aoEventItems);
                    }

                    // Else we have a centroid based cluster plot and cannot select members of the 
                    // cluster and we do nothing.

                } else if (kLinkageSelectionEvent.areSamplesOrSampleGroupsSelected()
                        && LinkageUtil.getInstance().haveCommonAncestor((ExperimentNode) getLinkageExperimentNode(),
                        (ExperimentNode) kLinkageSelectionEvent.getExperimentNode())) {

                    // Samples or samples groups are selected. 

                    if (!kLinkageSelectionEvent.areSamplesSelected()) {

                        // Sample groups are selected. We chose here to get the identifiers of the individual samples.
                        Collection identifiers = (Collection) kLinkageSelectionEvent.getSourceVisualization()
                                .getLinkageHelperObject().getDetailedSelectionInfo();

                        aoEventItems = identifiers.toArray();
                    }

                    // Sample indices belong to the event's experiment and are mapped into this
                    // visualization's experiment before use.
                    int nEventExpressionExperimentIdentifier = LinkageUtil.getExperimentIdentifier(kLinkageSelectionEvent);

                    int nVisualizationExpressionExperimentIdentifier = LinkageUtil.getExperimentIdentifier(this);

                    aoEventItems = CentralController.getExperimentManager().getSampleMapper().
                            getMappedIndices(Arrays.asList(aoEventItems),
                            nEventExpressionExperimentIdentifier, nVisualizationExpressionExperimentIdentifier).
                            toArray(new Integer[0]);

                    if (!m_bCentroidPlot) {

                        // Sample indices can only be handled for the non-centroid based case.

                        int nEventItemCount = aoEventItems.length;
                        int[] anIndicesToSelect = new int[nEventItemCount];

                        int nIndicesSelected = 0;

                        for (int nItemIndex = 0; nItemIndex < nEventItemCount; nItemIndex++) {

                            int nPhysicalIndex = pv.getPhysicalIndexInVisualization(((Integer) aoEventItems[nItemIndex]).intValue());

                            // Samples with no position in this plot are dropped. For example, 5
                            // items with 2 unmapped give 3 selected indices.
                            if (nPhysicalIndex != -1) {
                                anIndicesToSelect[nIndicesSelected] = nPhysicalIndex;
                                nIndicesSelected++;
                            }
                        }

                        // No copy is needed when every item mapped.
                        if (nIndicesSelected == nEventItemCount) {
                            anSelectedIndices = anIndicesToSelect;
                        } else {

                            // Remove the unnecessary indices.

                            anSelectedIndices = new int[nIndicesSelected];
                            for (int nIndexToCopy = 0; nIndexToCopy < nIndicesSelected; nIndexToCopy++) {
                                anSelectedIndices[nIndexToCopy] = anIndicesToSelect[nIndexToCopy];
                            }

                        }

                    }

                }

                // In a centroid plot, whatever the branches above produced is replaced by the
                // indices of the clusters that contain the items.
                if (m_bCentroidPlot) {
                    anSelectedIndices = findClustersForSelection(aoEventItems);
                }

            }

        }

        // Selects the items in the list.

        pv.getItemList().setSelectedIndices(anSelectedIndices);

        setLinkageEventBeingProcessedFlag(false);

    }

    /**
     * @param aoEventItems
     * @return the indices of the clusters to select given the items
     *         in the plot which must be item identifiers.
     */
    private int[] findClustersForSelection(Object[] aoEventItems) {

        // Keeps clusters in first-seen order with no duplicates. Items (2, 0, 2) in clusters give
        // [2, 0].
        Vector vClusters = new Vector();

        for (int nItemIndex = 0, nItemCount = aoEventItems.length; nItemIndex < nItemCount; nItemIndex++) {

            int[] anClusterIndexAndItemIndex = m_ClusterTableHelper.getItemClusterAndIndex(aoEventItems[nItemIndex]);

            // Items that belong to no cluster are skipped.
            if (anClusterIndexAndItemIndex != null) {

                Integer nClusterIndex = new Integer(anClusterIndexAndItemIndex[0]);

                if (!vClusters.contains(nClusterIndex)) {
                    vClusters.add(nClusterIndex);
                }
            }

        }

        int nClusterCount = vClusters.size();
        int[] anClusterIndices = new int[nClusterCount];

        for (int nClusterIndex = 0; nClusterIndex < nClusterCount; nClusterIndex++) {

            anClusterIndices[nClusterIndex] = ((Integer) vClusters.get(nClusterIndex)).intValue();

        }

        return anClusterIndices;
    }

    protected LinkageEvent createLinkageEvent() {

        // This uses the object used for the visualization even if the case of visualizing clusters.

        Object linkageExperimentNode = getLinkageExperimentNode();

        // Without an experiment node no event can be built, and null is returned.
        if (linkageExperimentNode == null) {
            return null;
        }

        PlotViewer pv = getOwnerVisualization();

        int[] anSelectedIndices = pv.getItemList().getSelectedIndices();
        int nSelectedIndexCount = anSelectedIndices.length;

        Vector vItemIdentifiers = new Vector();

        // 1: genes, 2: samples
        if (getPlotDataType() == 1) {

            // Each selected column must hold a GeneItemIdentifier, or the cast throws.
            for (int nSelectedIndex = 0; nSelectedIndex != nSelectedIndexCount; ++nSelectedIndex) {

                Object oItemIdentifier = m_IdentifierMappedTableModel.getColumnIdentifier(anSelectedIndices[nSelectedIndex]);

                vItemIdentifiers.add((GeneItemIdentifier) oItemIdentifier);
            }

        } else if (getPlotDataType() == 2) {

            for (int nSelectedIndex = 0; nSelectedIndex != nSelectedIndexCount; ++nSelectedIndex) {

                int nSampleIndex = pv.getOriginalIndexFromParentDataset(anSelectedIndices[nSelectedIndex]);

                // Samples that do not map back to the parent dataset are left out of the event.
                if (nSampleIndex != -1) {
                    vItemIdentifiers.add(new Integer(nSampleIndex));
                }
            }

        } else {

            // For every other plot type, -1 results are kept as they are.
            for (int nSelectedIndex = 0; nSelectedIndex != nSelectedIndexCount; ++nSelectedIndex) {

                int nSampleIndex = pv.getOriginalIndexFromParentDataset(anSelectedIndices[nSelectedIndex]);

                vItemIdentifiers.add(new Integer(nSampleIndex));
            }

        }

        // The event carries this plot's data type, so a cluster plot sends type 4 or 5.
        return new LinkageSelectionEvent(getPlotDataType(), vItemIdentifiers, linkageExperimentNode,
                (LinkageVisualization) pv);
    }

    public String getDisplayTextForSelection() {

        // You can only get a name for a single selection.
        JList itemList = getOwnerVisualization().getItemList();
        int[] anSelectedIndices = itemList.getSelectedIndices();

        // Text is only given for exactly one selected item; zero or several selected items give
        // null.
        if (anSelectedIndices.length == 1) {
            return (String) itemList.getModel().getElementAt(anSelectedIndices[0]);
        }

        return null;
    }

    public Object getDetailedSelectionInfo() {

        // In a centroid plot the list rows are clusters, so each selected cluster is expanded into
        // the identifiers of its members.
        if (m_bCentroidPlot) {

            // Special treatment for centroid-based plots, since the list of selected 
            // items do not contain the gene spots or samples.

            PlotViewer pv = getOwnerVisualization();

            int[] anSelectedIndices = pv.getItemList().getSelectedIndices();
            Collection itemsToSelect = new Vector();

            int nSelectionCount = anSelectedIndices.length;

            for (int nSelectionIndex = 0; nSelectionIndex < nSelectionCount; nSelectionIndex++) {

                itemsToSelect.addAll(m_ClusterTableHelper.getClusterMembershipIdentifiers(anSelectedIndices[nSelectionIndex]));
            }

            return itemsToSelect;

        } else {

            return super.getDetailedSelectionInfo();
        }

    }

    /**
     * @return the type of data (gene or sample) that is plotted by this object.
     */
    protected int getPlotDataType() {
        return m_nPlotDataType;
    }

    /**
     * Return the plot data type for a given visualization type.
     * @param sVisualizationType the visualization type.
     * @return the plot data type.
     */
    protected int getPlotDataTypeForSeries(String sVisualizationType) {

        // Stays -1 for any unrecognised type, including null.
        int nPlotDataType = -1;

        if ("Gene".equals(sVisualizationType)) {
            nPlotDataType = 1;
        } else if ("Sample".equals(sVisualizationType)) {
            nPlotDataType = 2;
        } else if ("PC".equals(sVisualizationType)) {
            // The Cluster type reads the linkage experiment node, so that node must already be
            // set.
            nPlotDataType = 3;
        } else if ("Cluster".equals(sVisualizationType)) {
            // 4: gene cluster, 5: sample cluster
            if (CentralController.getNavigator().isGeneCluster((ExperimentNode) getLinkageExperimentNode())) {
                // Any node the navigator does not report as a gene cluster is treated as a sample
                // cluster.
                nPlotDataType = 4;
            } else {
                nPlotDataType = 5;
            }
        }

        return nPlotDataType;
    }

    /**
     * @param visualizationType visualization type from which to set the reduced plot data type.
     */
    protected void setPlotDataType(String visualizationType) {
        setPlotDataType(getPlotDataTypeForSeries(visualizationType));
    }

    /**
     * Set the plot data type.
     * @param nPlotDataType the data type to set.
     */
    protected void setPlotDataType(int nPlotDataType) {
        m_nPlotDataType = nPlotDataType;
    }

    /**
     * @return a boolean indicating whether this plot is for expression data on genes.
     */
    protected boolean isPlotOnGenes() {
        return (getPlotDataType() == 1);
    }

    /**
     * This method must be called with the new plotted model.
     * @param tableModel the plotted model to be used as a basis for the linkage events.
     * @param bTransposeMatrix flag to determine whether the matrix contained in <code>tableModel</code> must be transposed
     * in order to provide linkage aware rendering.
     */
    protected void tableModelChanged(TableModel tableModel, boolean bTransposeMatrix) {

        if (tableModel != null) {

            TableModel transposedModel = null;

            // Transposing puts the linkage items on the columns, which is where the identifier
            // lookups in this class read them.
            if (bTransposeMatrix) {
                transposedModel = new TableModelTransposeDecorator(tableModel);
            } else {
                transposedModel = tableModel;
            }

            // A null model leaves the previous identifier-mapped model in place.
            setIdentifierMappedTableModel(new TableModelIdentifierDecorator(transposedModel));

        }

    }

    /**
     * This method must be called with the new plotted model when it must be transposed.
     * @param tableModel the plotted model to be used as a basis for the linkage events.
     */
    protected void tableModelChanged(TableModel tableModel) {
        this.tableModelChanged(tableModel, true);
    }

    // [START] Centroid-based plot code specific.

    /**
     * Set the parameters for visualizing the centroid for this plot.
     * @param nClusterCount the number of clusters for the clustering algorithm.
     * @param nClusterIterations the number of clustering iterations to perform.
     * @param bClusterGenes whether clustering should be on the genes or samples.
     */
    public void setCentroidPlotParameters(int nClusterCount, int nClusterIterations, boolean bClusterGenes) {
        // Nothing in this class sets the flag back to false.
        m_bCentroidPlot = true;
        m_ClusterTableHelper = new ClusterTableHelper(nClusterCount, nClusterIterations, bClusterGenes);
    }

    /**
     * @return the type of data that is contained in the cluster. This is useful for instance when
     * a cluster of genes is rendered: for a gene cluster plot this returns the gene type,
     * otherwise the sample type.
     */
    private int getClusterContentDataType() {

        int nDataType = -1;
        if (m_bCentroidPlot) {

            // Any plotted type other than 4 (gene cluster) is treated as a sample cluster, giving
            // the sample type 2.
            if (getPlotDataType() == 4) {
                nDataType = 1;
            } else {
                nDataType = 2;
            }
        } else {
            nDataType = getPlotDataType();
        }
        return nDataType;
    }

}
