package mmc.services.classification;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.parameters.classification.TrainClassifierParameterView;
import mmc.ui.util.RepositoryUtilities;

/**
 * Implements an experiment, which in this case is a classifier.
 *
**/
public class TrainClassifierServiceAgent
    extends AbstractServiceAgent implements UserVisibleStrings.ExperimentNames
{
    /** Default constructor. */
    public TrainClassifierServiceAgent()
    {
        // Creates a default parameter model if none exists and resets it to defaults, so a new
        // agent always starts from default settings.
        initialize();
    }


    /**
     * Constructor that creates a TrainClassifierServiceAgent from a previously
     * saved experiment.
     *
     * @param tableIdentifier the identifier for the table that was used in the
     * previously saved experiment.
     * @param experimentIdentifier the identifier for the existing Experiment
     *
     */
    public TrainClassifierServiceAgent(int experimentIdentifier,
        int tableIdentifier)
    {
        // The base class receives the saved experiment identifier first, so the parameter lookup
        // in initialize(int) can find this experiment's stored parameters.
        super(experimentIdentifier);
        initialize(tableIdentifier);
    }

    public void generateReport(mmc.reports.ReportBuilder builder,
                               ServiceAgent parent, boolean printResults)
    {
        TrainClassifierReportHelper helper =
                                     new TrainClassifierReportHelper(this, parent);

        helper.generateReport(builder);
    }

    /**
     * Determines whether the user intends to train an SVM.
     *
     * @return <i>true</i> if and only if an SVM will be trained.
     *
     */
    public boolean isSVM()
    {
        // The cast throws ClassCastException if the parameter model was set to another model type.
        TrainClassifierParameterModel model =
                                                  (TrainClassifierParameterModel) m_parameters;
        return model.getSVMEnabled();
    }

    /**
     * @todo This should eventually be a function in the parameters.
     *
     */
    public String constructDefaultName()
    {
        // For a non-SVM model with 12 columns, 4 hidden units and 3 categories, the shape part
        // reads "12-4-3". An SVM reads "12-3" and adds the kernel name instead of the stopping
        // threshold and iteration limit.
        StringBuffer builder = new StringBuffer();

        /**
         * @todo Get rid of these magic strings.
         *
         */
        TrainClassifierParameterModel model =
                                                  (TrainClassifierParameterModel) m_parameters;
        boolean bSVM = model.getSVMEnabled();
        if(bSVM)
        {
            builder.append("SVM ");
        }
        else
        {
            builder.append(m_ksANNTitle + " ");
        }

        int tableIdentifier = getTableIdentifier();
        int experimentIdentifier =
            RepositoryUtilities.getExperimentIdentifier(tableIdentifier);
        int dependentIdentifier = model.getCategoricalObservationCollectionIdentifier();

        String sSuffix = " ";

        CDLCategoryObservationCollection dependent =
            CDLObservationUtilities.
            retrieveMergedCategoryObservationCollectionForExperiment
            (dependentIdentifier, experimentIdentifier);

        String sName;

        // A null collection surfaces here as a NullPointerException. The catch blocks turn that,
        // and a removed collection, into fixed placeholder names instead of failing.
        try
        {
            sName = dependent.getName();
        }

        catch(IllegalStateException ise)
        {
            return "<Removed>"; // This is a placeholder for a removed item.
        }

        catch(NullPointerException npe)
        {
            CentralController.logMessage("The representative variable is null " +
                                         "in TrainClassifierServiceAgent." +
                                         "constructDefaultName()");
            return "Unknown";
        }

        builder.append(sName + sSuffix + "| ");

        // Counts distinct category values, not map entries. The map {0→1, 1→1, 2→2} gives 2
        // categories.
        HashSet categories = new HashSet();

        Set<Map.Entry<Integer,Integer>> entrySet = dependent.getMap().entrySet();

        for(Map.Entry<Integer,Integer> entry : entrySet)
        {
            categories.add(entry.getValue());
        }

        int nCategories = categories.size();

        CentralController.getDataRepository().
            createExperiment(new mmc.cdl.Integer(getExperimentIdentifier()));

        int nHidden = model.getNumberOfHiddenUnits();
        String sHidden = Integer.toString(nHidden);

        // The column count comes from this agent's own table.
        tableIdentifier = getTableIdentifier();

        mmc.cdl.Integer columns =
            CentralController.getDataRepository().
                createTableMetaData(new mmc.cdl.Integer(tableIdentifier)).
                getNumberOfColumns();

        if(bSVM)
        {
            builder.append(columns.getValue() + "-" + nCategories);
            // The label is the first character of m_ksNumber, upper-cased, followed by the
            // component classifier count.
            builder.append(sSuffix + "| " + m_ksNumber.substring(0,1).toUpperCase() +
                           "=" +
                           Integer.toString(model.getNumberOfComponentClassifiers()));
            builder.append(sSuffix + "| " + model.getSVMKernelTypeName());
        }

        else
        {
            builder.append(columns.getValue() +
                           "-" + sHidden +
                           "-" + nCategories);
            builder.append(sSuffix + "| " + m_ksNumber.substring(0,1).toUpperCase() +
                           "=" +
                           Integer.toString(model.getNumberOfComponentClassifiers()));
            builder.append(sSuffix + "| " + Double.toString(model.getStoppingCriterionThreshold()));
            builder.append(sSuffix + "| " + Integer.toString(model.getMaximumNumberOfTrainingIterations()));
        }



        String sReturned = builder.toString();
        return sReturned;
    }

    /**
     * An empty name is replaced by a generated one, which is stored. Every generated name is
     * non-empty, so later calls return the stored name.
     */
    public String getName()
    {
        String name = super.getName();
        if(name.equals(""))
        {
            name = constructDefaultName();
            super.setName(name);
        }

        return name;
    }

    public ParameterView getParameterView()
    {
        return getParameterView(getServiceType());
    }


    /**
     * Returns null for any experiment type other than train classifier.
     */
    public ParameterView getParameterView(ExperimentType experimentType)
    {
        ParameterView returned;

        if(ExperimentType.e_kTrainClassifier.equals(experimentType))
        {
            TrainClassifierParameterView trainClassifierParameterView =
                                                           new TrainClassifierParameterView();
            trainClassifierParameterView.setParameterModel(m_parameters);

            returned = trainClassifierParameterView;
        }
        else
        {
            returned = null;
        }

        return returned;
    }


    /**
     * Used for previously saved experiments.
     *
     * @param tableIdentifier the identifier for the table that was used in the
     * previously saved experiment.
     *
     */
    public void initialize(int tableIdentifier)
    {
        // The table identifier is set before the parameters are looked up. The defaults from
        // initialize() are then replaced by the parameters stored in the repository.
        setTableIdentifier(tableIdentifier);
        initialize();
        m_parameters = (TrainClassifierParameterModel)
                       RepositoryUtilities.getParameters(CentralController.
                                                         getDataRepository(),
                                                         this);
    }


    /**
     * Reuses an existing model, but resetToDefaults always runs, so any values it held are
     * discarded.
     */
    private void initialize()
    {
        if(m_parameters == null)
        {
            m_parameters = new TrainClassifierParameterModel();
        }

        m_parameters.resetToDefaults();
    }


    /**
     * Retrieves the type of experiment that this service agent represents.
     * This is used to get parameter models, service descriptions, parameter
     * views, and service agents.
     *
     * Each implementing method will probably be a one-liner.
     *
     * @return the type of experiment represented.  null is bad.
     *
     */
    public final ExperimentType getServiceType()
    {
        return ExperimentType.e_kTrainClassifier;
    }
}
