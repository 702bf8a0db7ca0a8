/*
 * Holds the clustering parameter model for one experiment and turns it into a display name, a
 * matching parameter view and a report. The no-argument constructor only resets the model to
 * defaults. The two-argument constructor sets the table identifier, then replaces the model with
 * the one the repository returns for this agent. constructDefaultName builds its text from the
 * algorithm, orientation, point metric and linkage helpers, and getName stores that text the first
 * time the inherited name is empty. getParameterView and generateReport both choose their concrete
 * class from the service type.
 */
package mmc.services.clustering;

import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.clustering.AlgorithmType;
import mmc.ui.parameters.clustering.ClusterBasedDistanceMetricType;
import mmc.ui.parameters.clustering.ClusteringParameterView;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.clustering.HierarchicalClusteringParameterView;
import mmc.ui.parameters.clustering.PartitionalClusteringParameterView;
import mmc.ui.parameters.clustering.PointBasedDistanceMetricType;
import mmc.ui.parameters.clustering.SOMParameterView;
import mmc.ui.util.RepositoryUtilities;

/**
 * Service agent for clustering experiments.
 */
public class ClusteringServiceAgent extends AbstractServiceAgent implements
        UserVisibleStrings.ExperimentNames
{
    /**
     * Created by the field initializer, which runs before either constructor body, so initialize()
     * normally finds an existing model and only resets it; initialize(int) and setParameters
     * replace the instance.
     */
    private ClusteringParameters m_parameters = new ClusteringParameters();

    /**
     * Constructor for empty clustering experiment
     */
    public ClusteringServiceAgent()
    {
        // Fills the model created by the field initializer with default values.
        initialize();
    }

    /**
     * Constructor for ClusteringExperiment. This variety of the constructor is
     * used when we are recreating experiment objects from stored applications
     * states, otherwise the no argument constructor is preferred.
     * 
     * @param nID
     *            is the id to be used to identify the Experiment
     * @param nTableID
     *            is the table ID associated with the table against which the
     *            experiment takes place
     */
    public ClusteringServiceAgent(final int nID, final int nTableID)
    {
        super(nID);
        // Runs after super(nID) so the identifier is in place before the repository lookup, which
        // receives this agent.
        initialize(nTableID);
    }

    /**
     * Resets the parameters to their defaults, creating them if needed.
     */
    private void initialize()
    {
        if (m_parameters == null)
            m_parameters = new ClusteringParameters();
        m_parameters.resetToDefaults();
    }

    /**
     * Initializes an ClusteringExperiment with preselected table ID and loads
     * its parameters from the repository.
     * 
     * @param nTableID
     *            Table ID against which the experiment works
     */
    private void initialize(final int nTableID)
    {
        // The table identifier must be set before the repository lookup below, which is passed
        // this agent.
        this.setTableIdentifier(nTableID);
        // The defaults are applied to the current instance, which the next statement then
        // replaces, so the stored model ends up being whatever the repository returns.
        initialize();
        // The repository result must be a ClusteringParameters instance or this cast throws
        // ClassCastException.
        m_parameters = (ClusteringParameters) RepositoryUtilities
                .getParameters(CentralController.getDataRepository(), this);
    }

    /**
     * @see mmc.ui.navigator.ServiceAgent#constructDefaultName()
     */
    public String constructDefaultName()
    {
        // For agglomerative clustering with orientation S, metric E and linkage A, the result is
        // "<hierarchical title> S  | E | A". The separate " " before " | " produces a double space
        // after the orientation in every branch.
        StringBuffer buffer = new StringBuffer();
        AlgorithmType thisAlgorithm = m_parameters.getClusteringAlgorithmType();
        if (AlgorithmType.e_kAgglomerativeAlgorithm.equals(thisAlgorithm))
        {
            buffer.append(m_ksHeirarchicalTitle);
            buffer.append(" ");
            buffer.append(getClusteringOrientation());
            buffer.append(" ");
            buffer.append(" | ");
            buffer.append(getPointBasedDistanceMetricShortForm());
            buffer.append(" | ");
            buffer.append(getDimensionBetweenClusters());
        }
        else if (AlgorithmType.e_kSOMAlgorithm.equals(thisAlgorithm))
        {
            buffer.append(m_ksSOMTitle);
            buffer.append(" ");
            buffer.append(getClusteringOrientation());
            buffer.append(" ");
            buffer.append(" | ");
            // SOM names give the map size instead of a linkage, so a 4 by 3 map yields "<SOM
            // title> S  | 4x3 | E".
            buffer.append(m_parameters.getSOMMapWidth() + "x"
                    + m_parameters.getSOMMapHeight());
            buffer.append(" | ");
            buffer.append(getPointBasedDistanceMetricShortForm());
        }
        else
        {
            // Every algorithm other than agglomerative and SOM reaches this branch, including
            // k-means and nearest neighbour. Its prefix already ends with ":".
            buffer.append(getPartitionalAlgorithmInformation());
            buffer.append(" ");
            buffer.append(getClusteringOrientation());
            buffer.append(" ");
            buffer.append(" | ");
            buffer.append(getPointBasedDistanceMetricShortForm());
            buffer.append(" | ");
            buffer.append(getDimensionBetweenClusters());
        }
        return buffer.toString();
    }

    /**
     * @return a string describing the algorithm used for this partitional
     *         clustering
     */
    public String getPartitionalAlgorithmInformation()
    {
        StringBuffer buffer = new StringBuffer();

        AlgorithmType thisAlgorithm = m_parameters.getClusteringAlgorithmType();
        if (AlgorithmType.e_kKMeansAlgorithm.equals(thisAlgorithm))
        {
            buffer.append(m_ksKMeansShortForm + ", ");
            // Writes the first character of the k-means short form in lower case, followed by the
            // k value. With k = 5 the text is "<short form>, <first letter>=5:".
            buffer.append(m_ksKMeansShortForm.substring(0, 1).toLowerCase()
                    + "=" + m_parameters.getKValue() + ":");
        }
        else if (AlgorithmType.e_kNearestNeighborAlgorithm
                .equals(thisAlgorithm))
        {
            // With near value 6 and need value 3 this yields "<short form> (6, 3):".
            buffer.append(m_ksJarvisPatrickShortForm + " (");
            buffer.append(m_parameters.getNearValue() + ", ");
            buffer.append(m_parameters.getNeedValue() + "):");
        }
        else
        {
            // An unrecognised algorithm still produces a name, with "Unknown" as its prefix, and
            // the problem is only logged.
            buffer.append("Unknown");
            CentralController
                    .logMessage("Unable to determine algorithm information in ClusteringServiceAgent.getAlgorithmInformation()");
        }

        return buffer.toString();
    }

    /**
     * Because ClusteringExperiments are identified by name, and names are not
     * provided to initially by the user, this implementation of getName creates
     * a name if it was not set previously and then returns the resulting
     * experiment name
     * 
     * @see mmc.ui.navigator.ServiceAgent#getName()
     */
    public String getName()
    {
        // The inherited name must be non-null. The default name is built once from the parameters
        // current at that moment, and later parameter changes do not alter a name already stored.
        String name = super.getName();
        if (name.equals(""))
        {
            name = constructDefaultName();
            super.setName(name);
        }
        return name;
    }

    /**
     * @see mmc.ui.navigator.ServiceAgent#getParameterView()
     */
    public ParameterView getParameterView()
    {
        return getParameterView(this.getServiceType());
    }

    /**
     * @return either 'samples' or 'genes' depending on whether this is a sample
     *         or gene clustering
     */
    public String getClusteringOrientation()
    {
        String ksClusteringOrientation = "";
        // Clustering data records is reported as samples; any other setting is reported as genes.
        if (this.m_parameters.isClusteringDataRecords())
            ksClusteringOrientation = m_ksSamples;
        else
            ksClusteringOrientation = m_ksGenes;
        return ksClusteringOrientation;
    }

    /**
     * @return the string describing the distance between clusters: average,
     *         complete, or single
     */
    public String getDimensionBetweenClusters()
    {
        // Maps the linkage type to its display word. Total linkage is shown with the "complete"
        // string.
        ClusterBasedDistanceMetricType thisType = m_parameters
                .getClusterBasedDistanceMetricType();
        String ksDimension = "";
        if (ClusterBasedDistanceMetricType.e_kAverageLinkage.equals(thisType))
            ksDimension = m_ksAverage;
        else if (ClusterBasedDistanceMetricType.e_kSingleLinkage
                .equals(thisType))
            ksDimension = m_ksSingle;
        else if (ClusterBasedDistanceMetricType.e_kTotalLinkage
                .equals(thisType))
            ksDimension = m_ksComplete;
        else
        {
            ksDimension = "Unknown";
            CentralController
                    .logMessage("Unable to determine cluster based distance metric type in ClusteringServiceAgent.getDimensionBetweenClusters");
        }
        return ksDimension;
    }

    /**
     * @return the metric used for distance computation in short form
     */
    public String getPointBasedDistanceMetricShortForm()
    {
        String ksDistanceMetricType = "";
        PointBasedDistanceMetricType thisType = m_parameters
                .getPointBasedDistanceMetricType();
        // Each known metric maps to its own short form. Pearson squared uses the plain Pearson
        // short form, and the Pearson correlation type uses a separate constant.
        if (PointBasedDistanceMetricType.e_kChebychev.equals(thisType))
            ksDistanceMetricType = m_ksChebychevShortForm;
        else if (PointBasedDistanceMetricType.e_kEuclidean.equals(thisType))
            ksDistanceMetricType = m_ksEuclideanShortForm;
        else if (PointBasedDistanceMetricType.e_kEuclideanSquared
                .equals(thisType))
            ksDistanceMetricType = m_ksEuclideanSquaredShortForm;
        else if (PointBasedDistanceMetricType.e_kManhattan.equals(thisType))
            ksDistanceMetricType = m_ksManhattanShortForm;
        else if (PointBasedDistanceMetricType.e_kPearsonCorrelation
                .equals(thisType))
            ksDistanceMetricType = m_ksPearsonCorrelationShortForm;
        else if (PointBasedDistanceMetricType.e_kPearsonSquared
                .equals(thisType))
            ksDistanceMetricType = m_ksPearsonShortForm;
        else if (PointBasedDistanceMetricType.e_kSpearman.equals(thisType))
            ksDistanceMetricType = m_ksSpearmanShortForm;
        else
        {
            ksDistanceMetricType = "Unknown distance metric";
            CentralController
                    .logMessage("Unable to resolve distance metric type in ClusteringServiceAgent.getPointBasedMetricShortForm.");
        }
        return ksDistanceMetricType;
    }

    /**
     * @see mmc.ui.navigator.ServiceAgent#getParameterView(mmc.ui.navigator.ExperimentType)
     */
    public ParameterView getParameterView(final ExperimentType eType)
    {
        ParameterView view;
        // Partitional and hierarchical views are later handled through ClusteringParameterView,
        // and the SOM view through SOMParameterView.
        if (ExperimentType.e_kPartitionalClustering.equals(eType))
            view = new PartitionalClusteringParameterView();
        else if (ExperimentType.e_kHierarchicalClustering.equals(eType))
            view = new HierarchicalClusteringParameterView();
        else if (ExperimentType.e_kSOM.equals(eType))
            view = new SOMParameterView();
        else
            view = null;

        // The model's algorithm type is overwritten with the view's default each time a view is
        // requested. This changes what constructDefaultName would produce for an experiment that
        // is not yet named.
        if (ExperimentType.e_kSOM.equals(eType))
        {
            SOMParameterView somPV = (SOMParameterView) view;
            m_parameters.setClusteringAlgorithmType(somPV
                    .getDefaultAlgorithmType());
        }
        else
        {
            ClusteringParameterView cpv = (ClusteringParameterView) view;
            m_parameters.setClusteringAlgorithmType(cpv
                    .getDefaultAlgorithmType());
        }
        // The view receives the agent's own model object, not a separate instance.
        view.setParameterModel(m_parameters);
        return view;
    }

    /**
     * @see mmc.ui.navigator.ServiceAgent#generateReport(mmc.reports.ReportBuilder, mmc.ui.navigator.ServiceAgent, boolean)
     */
    public void generateReport(
            final mmc.reports.ReportBuilder reportBuilder,
            final ServiceAgent parentServiceAgent,
            final boolean bLastItem)
    {
        // SOM experiments and hierarchical experiments each get a dedicated report helper.
        // Partitional experiments and any other service type use the general ReportHelper.
        if (this.getServiceType().equals(
                ExperimentType.e_kSOM))
            new SOMReportHelper(this, parentServiceAgent).generateReport(reportBuilder);
        else if (this.getServiceType().equals(
                ExperimentType.e_kHierarchicalClustering))
            new AgglomerativeReportHelper(this, parentServiceAgent).generateReport(reportBuilder);
        else
            new ReportHelper(this, parentServiceAgent).generateReport(reportBuilder);
    }

    public void setParameters(AbstractParameterModel pModel)
    {
        // The model must be a ClusteringParameters instance or this cast throws
        // ClassCastException. A name already stored by getName is not rebuilt from the new model.
        m_parameters = (ClusteringParameters) pModel;
    }
}
