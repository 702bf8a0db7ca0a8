/*
 * Shows a two-way clustering colour matrix for two clustering results the user selected in the
 * navigator. display marks the application as waiting and hands the work to the controller's
 * worker thread. On that thread the two clusterings are fetched and sorted into gene and sample
 * roles. The sample clustering feeds the rows and the gene clustering feeds the columns of one
 * two-way data source, which is then put on screen. makePlot builds the matching two-way plot and
 * its interaction handler, and keeps the plot in m_Plot.
 */
package mmc.ui.navigator;

import mmc.ui.CentralController;
import mmc.ui.gradient.LegendContainer;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.util.TableIdentifierSettingDataSelectionRelay;
import mmc.ui.vis.eisen.ColourMatrixPlot;
import mmc.ui.vis.eisen.EisenPlot;
import mmc.ui.vis.eisen.EisenTwoWayInteraction;
import mmc.ui.vis.eisen.EisenTwoWayPlot;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.DataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSourceTwoWayImpl;

public class DisplayTwoWayTreeMatrixPlot extends DisplayTreeMatrixPlot {

    /**
     * {@inheritDoc}.
     */
    public void display(final Navigator kNavigator) {
        // prepare the user interface
        CentralController.setApplicationWaiting(true);
        CentralController.setThrobbing(true);

        // prepare to perform the task
        CentralController.getWorkerThread().execute(new Runnable() {
            public void run() {
                CentralController.setStatusMessage("Getting Plot data.");
                DualClusterDetails kClusterDetails = getDualClusterDetails(kNavigator);
                dualClusterPlot(kClusterDetails, kNavigator);
            }
        });
    }

    private void dualClusterPlot(DualClusterDetails kClusterDetails, Navigator kNavigator) {
        // get the selected table
        ExperimentNode kSelectedExperiment = kNavigator.getSelectedNode();
        // The clustering node's parent is taken as the table it was run on, so the relay and the
        // complete table data both come from that parent.
        ExperimentNode kSelectedTable = (ExperimentNode) kSelectedExperiment.getParent();
        TableIdentifierSettingDataSelectionRelay kTableRelay = makeRelay(kSelectedTable);
        ArrayDataSource kDataSource = makeArrayDataSource(kNavigator, kSelectedTable,
                kNavigator.getCompleteTableData(kSelectedTable));

        // get the cluster details for rows
        ClusterDetails kRowCluster = kClusterDetails.getSample();
        // The sample clustering gives the row cluster count and the gene clustering gives the
        // column count; both counts size the two-way data source.
        int nRowClusterCount = kRowCluster.getNumberOfClusters();

        // get the cluster details for column
        ClusterDetails kColumnCluster = kClusterDetails.getGene();
        int nColumnClusterCount = kColumnCluster.getNumberOfClusters();

        // get the cluster connections
        EisenDataSourceTwoWayImpl kDataSourceImpl = new EisenDataSourceTwoWayImpl(nRowClusterCount,
                nColumnClusterCount, kDataSource);

        // useRows and useColumns choose the axis that the next initialize call fills, so each
        // initialize must follow its use call. Plot type 1 also passes merge distances, and any
        // other type passes connections only. The final useRows leaves rows as the active axis.
        kDataSourceImpl.useRows();
        if (kRowCluster.getPlotType() == 1) {
            kDataSourceImpl.initialize(kRowCluster.getClusterConnections(), kRowCluster.getMergeDistances());
        } else {
            kDataSourceImpl.initialize(kRowCluster.getClusterConnections());
        }

        kDataSourceImpl.useColumns();
        if (kColumnCluster.getPlotType() == 1) {
            kDataSourceImpl.initialize(kColumnCluster.getClusterConnections(), kColumnCluster.getMergeDistances());
        } else {
            kDataSourceImpl.initialize(kColumnCluster.getClusterConnections());
        }

        kDataSourceImpl.useRows();

        ServiceAgent kSelectedNodeAgent = kNavigator.getAgentOfSelectedNode();
        // make the information window and display
        putToScreen(
                kNavigator,
                "Two way Clustering Plot: " + kSelectedNodeAgent.getName(),
                kDataSourceImpl,
                kTableRelay,
                true);
    }

    /**
     * At least two nodes must be selected, and only the first two are used. If the first has
     * orientation 0, it becomes the gene clustering and the second becomes the sample clustering.
     * Any other orientation swaps them: with orientations 1 and 0, gene is the second and sample
     * is the first.
     */
    private DualClusterDetails getDualClusterDetails(Navigator kNavigator) {
        DualClusterDetails kDualCluster = this.new DualClusterDetails();

        // get the user selected nodes
        ExperimentNode[] akSelections = kNavigator.getSelectedNodes();
        ClusterDetails kSelectionOneDetails = getSingleClusterDetails(kNavigator, akSelections[0]);
        ClusterDetails kSelectionTwoDetails = getSingleClusterDetails(kNavigator, akSelections[1]);

        if (kSelectionOneDetails.getOrientation() == 0) {
            kDualCluster.setGene(kSelectionOneDetails);
            kDualCluster.setSample(kSelectionTwoDetails);
        } else {
            kDualCluster.setGene(kSelectionTwoDetails);
            kDualCluster.setSample(kSelectionOneDetails);
        }
        return kDualCluster;
    }

    /**
     * kDataSource must be an EisenDataSourceTwoWayImpl, or the cast throws ClassCastException.
     * nCount and the legend container's model and legend go straight to the plot. The plot is
     * stored in m_Plot before its gradient legend is read for the interaction handler.
     */
    protected ColourMatrixPlot makePlot(Object kClusterParams,
            DataSource kDataSource,
            LegendContainer kContainer,
            int nCount) {

        if (kClusterParams instanceof ClusteringParameters) {
            ClusteringParameters kOriginParams = (ClusteringParameters) kClusterParams;
        }

        // build the plot
        m_Plot = new EisenTwoWayPlot(
                (EisenDataSourceTwoWayImpl) kDataSource,
                kContainer.getModel(),
                kContainer.getLegend(),
                nCount);

        ((EisenPlot) m_Plot).setInteractionHandler(new EisenTwoWayInteraction(
                (EisenPlot) m_Plot,
                m_Plot.getGradientLegend()));
        return m_Plot;
    }

    /**
     * Pairs the gene clustering, used for columns, with the sample clustering, used for rows.
     */
    public class DualClusterDetails {
        private ClusterDetails m_sampleDetails;
        private ClusterDetails m_geneDetails;

        public ClusterDetails getGene() {
            return m_geneDetails;
        }

        public ClusterDetails getSample() {
            return m_sampleDetails;
        }
        
        public void setGene(ClusterDetails kGeneDetails) {
            m_geneDetails = kGeneDetails;
        }
        
        public void setSample(ClusterDetails kSampleDetails) {
            m_sampleDetails = kSampleDetails;
        }

    }
}
