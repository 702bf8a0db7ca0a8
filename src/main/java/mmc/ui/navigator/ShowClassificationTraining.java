/*
 * Opens a viewer of classifier training or classification results for the navigator's selected
 * node. The data source is built on the worker thread, and the window is added on the Swing event
 * thread. display picks one of three createClassifierDataSource overloads by the runtime type of
 * the node's service agent. Each overload maps phenomenon identifiers to names, loads one votes
 * table per cross-validation cycle, adds a calls table and sample labels taken from the parent
 * node's primary table, then prepares the bins. The busy indicators switched on at the start of
 * the worker task are switched off only in the event-thread task that shows the window.
 */
package mmc.ui.navigator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.cdl.DataPackage;
import mmc.cdl.NominalPhenomenonType;
import mmc.cdl.Table;
import mmc.cdl.Vector;
import mmc.cdl.helper.Primitives;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.services.classification.ClassifyServiceAgent;
import mmc.services.classification.TrainClassifierServiceAgent;
import mmc.services.ibis.IBISPredictServiceAgent;
import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.parameters.ibis.IBISParameterModel;
import mmc.ui.parameters.ibis.IBISParameters;
import mmc.ui.parameters.ibis.IBISPredictParameterModel;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.NeuralNetTrainingViewer;
import mmc.ui.viewer.neural_net.NeuralNetTrainingResultsDataSource;
import mmc.ui.viewer.neural_net.NeuralNetTrainingResultsDataSourceAdapter;
import mmc.util.GeneralUtilities;
import mmc.util.QueryIdentifiers;

/**
 * A class of utilities used to display classification viewers
 * from the data in the application.
 */
public class ShowClassificationTraining
{
    /**
     * Display offsets for different types of classifications.
     */
    private final static int m_knClassifierBase = 0;
    /**
     * Offsets are added to m_knClassificationOutputBase plus ten per cycle to form per-cycle
     * output table identifiers; with the vote offset, cycle 3 reads table 20100 + 30 + 2 = 20132.
     */
    private final static int m_knTrainingStatsBase = 1;
    private final static int m_knVoteBase = 2;
    private final static int m_knCallBase = 3;
    private final static int m_knClassificationOutputBase = 20100;
    
    /**
     * Another identifier used for the call table.
     */
    private static final int m_knCallsTableIdentifier = 20050;
    
    /**
     * The default number of bins to use when displaying training results.
     */
    private static final int m_knDefaultNumberOfBins = 20;
    
    /**
     * Displays a viewer which can be used to view the results of training
     * a classifier.
     */
    public static void display(final Navigator kNavigator)
    {
        CentralController.logMessage("Showing classification training results.");
        // The work below reads repository data, so it runs on the worker thread rather than on the
        // Swing event thread.
        CentralController.getWorkerThread().execute(new Runnable()
            {
                public void run()
                {
                    // Switched back off by the event-thread runnable once the window exists, not
                    // at the end of this task.
                    CentralController.setThrobbing(true);
                    CentralController.setApplicationWaiting(true);
                    // Get the agent of the selected node.
                    final ServiceAgent kAgent = (ServiceAgent)kNavigator.getSelectedNode().getUserObject();
                    
                    // Create the correct view.  Each one does something slightly different.
                    final NeuralNetTrainingViewer kViewer;
                    // Each branch assigns both finals exactly once, so the event-thread runnable
                    // below can capture them.
                    final String ksViewerName;
                    
                    // Handle the regular classifier.
                    if (kAgent instanceof TrainClassifierServiceAgent) {
                        // The cast makes the compiler choose the training overload; the viewer is
                        // then marked as a training view (setAsTrainig) instead of getting the
                        // classification identifiers the other branches pass.
                        final NeuralNetTrainingResultsDataSource kDataSource = createClassifierDataSource((TrainClassifierServiceAgent)kAgent, kNavigator);
                        kViewer = new NeuralNetTrainingViewer(kDataSource, true);
                        kViewer.setAsTrainig();
                        ksViewerName = "Classification Plot: " + kAgent.getName();
                    } else if (kAgent instanceof IBISPredictServiceAgent) {
                        // For IBIS prediction, the experiment family and source experiment are
                        // derived from the agent's table, and the predicted variable type from its
                        // stored parameters; that same type also selects the phenomenon names for
                        // the data source.
                        final int nFilteredTableIdentifier = kAgent.getTableIdentifier();
                        final DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
                        final int nExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nFilteredTableIdentifier);
                        final int nSourceIdentifier = RepositoryUtilities.getExperimentIdentifier(nFilteredTableIdentifier);
                        final int nPredictedCallsVariableIdentifier = ((IBISPredictParameterModel)RepositoryUtilities.getParameters(kDataRepository, kAgent)).getPredictedVariableType();
                        final int nObservationIdentifier = IBISParameterModel.getObservationIdentifierForClassification(kAgent);
                        final NeuralNetTrainingResultsDataSource kDataSource = createClassifierDataSource((IBISPredictServiceAgent)kAgent, kNavigator, nPredictedCallsVariableIdentifier);
                        kViewer = new NeuralNetTrainingViewer(kDataSource, false);
                        kViewer.setAsClassification(nExperimentFamilyIdentifier, nPredictedCallsVariableIdentifier, nObservationIdentifier, nSourceIdentifier);
                        // The title uses the name of the category observation collection for this
                        // classification rather than the agent name.
                        ksViewerName = "IBIS Classification Plot: " + CDLObservationUtilities.retrieveCDLCategoryObservationCollection(nObservationIdentifier).getName();
                    } else {
                        // Any agent that is neither a training nor an IBIS agent is handled as a
                        // ClassifyServiceAgent; the casts of its parameters and of the agent throw
                        // ClassCastException for any other type.
                        final int nFilteredTableIdentifier = kAgent.getTableIdentifier();
                        final DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
                        final int nExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nFilteredTableIdentifier);
                        final int nSourceIdentifier = RepositoryUtilities.getExperimentIdentifier(nFilteredTableIdentifier);
                        final int nPredictedCallsVariableIdentifier = ((ClassifyParameterModel)RepositoryUtilities.getParameters(kDataRepository, kAgent)).getPhenomenonTypeIdentifier();
                        final int nObservationIdentifier = ClassifyParameterModel.getObservationIdentifierForClassification(kAgent);
                        final NeuralNetTrainingResultsDataSource kDataSource = createClassifierDataSource((ClassifyServiceAgent)kAgent, kNavigator, nPredictedCallsVariableIdentifier);
                        kViewer = new NeuralNetTrainingViewer(kDataSource, false);
                        kViewer.setAsClassification(nExperimentFamilyIdentifier, nPredictedCallsVariableIdentifier, nObservationIdentifier, nSourceIdentifier);
                        ksViewerName = "Classification Plot: " + CDLObservationUtilities.retrieveCDLCategoryObservationCollection(nObservationIdentifier).getName();
                    }
                    GeneralUtilities.createLegalFileName(ksViewerName);
                    // Ties the viewer to the selected node, which is also the node whose parent
                    // supplied the sample labels.
                    kViewer.setLinkageExperimentNode(kNavigator.getSelectedNode());
                    
                    // Show the model with its container.
                    SwingUtilities.invokeLater(new Runnable()
                        {
                            // Creating the window and wiring its listener touch Swing components,
                            // so they run on the event dispatch thread.
                            public void run()
                            {
                                CentralController.logMessage("Putting the viewer on the desktop.");
                                final JInternalFrame kWindow = CentralController.addWindow(Icons.m_kTrainClassifierViewerRollOverColorIcon, ksViewerName, kViewer);
                                // The viewer listens to its own frame and is then given a
                                // reference to it, so both directions are set before activation is
                                // triggered.
                                kWindow.addInternalFrameListener(kViewer);
                                kViewer.setInternalFrame(kWindow);
                                // Calls the activation handler directly with a null event so the
                                // viewer does its activation work once right after being placed;
                                // the handler therefore has to accept a null event.
                                kViewer.internalFrameActivated(null);
                                CentralController.logMessage("The viewer is on the desktop.");
                                CentralController.setThrobbing(false);
                                CentralController.setApplicationWaiting(false);
                            }
                        }
                    );
                }
            }
        );
    }

    /**
     * Creates the data source for a classifier.
     */
    public static NeuralNetTrainingResultsDataSource createClassifierDataSource(TrainClassifierServiceAgent krAgent, Navigator kNavigator)
    {
        // Stays an empty array if no parameter package has identifier 20002, and the data source
        // then receives no true categories.
        int[] nTrueCategories = new int[0];
        HashMap kSampleLabelsToClasses = new HashMap();
        
        // Create the map for the phenomena.
        final TrainClassifierParameterModel kParameters = (TrainClassifierParameterModel)RepositoryUtilities.getParameters(CentralController.getDataRepository(), krAgent);
        // The phenomenon type comes from the stored training parameters here, whereas the other
        // two overloads receive it as an argument.
        final List kPhenomena = CDLObservationUtilities.retrieveCDLCategoryObservationType(kParameters.getPhenomenonTypeIdentifier()).getPhenomenaMappings();
        final HashMap kPhenomenaMap = new HashMap(kPhenomena.size());
        for (Iterator kI = kPhenomena.iterator(); kI.hasNext(); ) {
            final NominalPhenomenonType.Entry krEntry = (NominalPhenomenonType.Entry)kI.next();
            // Keys are boxed phenomenon identifiers and values are their names; if an identifier
            // repeats, the last name replaces the earlier one.
            kPhenomenaMap.put(new Integer(krEntry.getPhenomenaIdentifier().getValue()), krEntry.getPhenomenaName().getString());
        }
        
        // Get all the true categories.
        final DataPackage[] kParameters_Inner = kParameters.getParameters();
        for (int nI = 0; nI != kParameters_Inner.length; nI++) {
            // Only the package with identifier 20002 is read: its item is cast to Table, and
            // vector 0 yields one int per row. If several packages match, the last one processed
            // wins.
            if (kParameters_Inner[nI].getIdentifier().getValue() == 20002) {
                Table kTable = (Table)kParameters_Inner[nI].getContainedDataItem();
                nTrueCategories = new int[kTable.getNumberOfRows().getValue()];
                final Vector kTypeVector = kTable.getVector(new mmc.cdl.Integer(0));
                for (int nJ = 0; nJ != nTrueCategories.length; nJ++) {
                    final java.lang.Object krValue = kTypeVector.getElement(new mmc.cdl.Integer(nJ));
                    nTrueCategories[nJ] = Primitives.intValue((mmc.cdl.Primitive) krValue);
                }
            }
        }
        
        // Create the data source.
        final TableModel kExtendedOutputTable = RepositoryUtilities.getExtendedOutputTableModel(krAgent, 20102);
        // Attribute and sample counts are the column and row counts of extended output table
        // 20102.
        final int nAttributeCount = kExtendedOutputTable.getColumnCount();
        final int nSampleCount = kExtendedOutputTable.getRowCount();
        // Experiment parameter 20000 sets how many cycles, and therefore how many votes tables,
        // are loaded below.
        final int nCycleCount = ((mmc.cdl.Integer)RepositoryUtilities.getParameterForExperiment(krAgent.getExperimentIdentifier(), 20000)).getValue();
        final NeuralNetTrainingResultsDataSourceAdapter kDataSource = new NeuralNetTrainingResultsDataSourceAdapter(nCycleCount, nAttributeCount, nSampleCount, kPhenomenaMap);
        kDataSource.setTrueCategories(nTrueCategories);

        // Add the table for each fold.
        for (int nI = 0; nI != nCycleCount; nI++) {
            // The table identifier for cycle nI is 20100 + 10·nI + 2, so three cycles read 20102,
            // 20112 and 20122.
            kDataSource.addVotesTable(RepositoryUtilities.getExtendedOutputTableModel(krAgent, m_knClassificationOutputBase + (nI * 10) + m_knVoteBase));
        }

        // Add details on the votes/calls of the calls.
        final TableModel kCallsTable = RepositoryUtilities.getExtendedOutputTableModel(krAgent, m_knCallsTableIdentifier);
        // The calls table can be absent; when the lookup returns null, no calls are added.
        if (kCallsTable != null) {
            kDataSource.addCallsTable(kCallsTable);
        }

        // Set sample labels.
        final TableModel kSampleTable = RepositoryUtilities.getExtendedOutputTableModel((ServiceAgent)kNavigator.getParentOfSpecifiedNode(kNavigator.getSelectedNode()).getUserObject(), QueryIdentifiers.e_kPrimary.getValue());
        // Labels are the row names of the primary table of the agent on the parent of the selected
        // node; the loop fills entries 0 to nSampleCount - 1.
        final String[] ksSampleLabels = new String[kSampleTable.getRowCount()];
        for (int nI = 0; nI != nSampleCount; nI++) {
            ksSampleLabels[nI] = kSampleTable.getRowName(nI);
        }
        kDataSource.setSampleLabels(ksSampleLabels);
            
        // Setup the bin count.
        kDataSource.prepareToDisplay(m_knDefaultNumberOfBins);
        // The source is returned only after prepareToDisplay has run with the default of 20 bins,
        // which is the last step after votes, calls and labels are supplied.
        return kDataSource;
    }
    
    /**
     * Creates the data source for a classifier.
     */
    public static NeuralNetTrainingResultsDataSource createClassifierDataSource(ClassifyServiceAgent krAgent, Navigator kNavigator, int nPhenomenonTypeIdentifier)
    {
        final HashMap kSampleLabelsToClasses = new HashMap();
        
        // Create the map for the phenomena.
        final List kPhenomena = CDLObservationUtilities.retrieveCDLCategoryObservationType(nPhenomenonTypeIdentifier).getPhenomenaMappings();
        // This is the same identifier-to-name map as in the training overload, built from the
        // caller's phenomenon type identifier.
        final HashMap kPhenomenaMap = new HashMap(kPhenomena.size());
        for (Iterator kI = kPhenomena.iterator(); kI.hasNext(); ) {
            final NominalPhenomenonType.Entry krEntry = (NominalPhenomenonType.Entry)kI.next();
            kPhenomenaMap.put(new Integer(krEntry.getPhenomenaIdentifier().getValue()), krEntry.getPhenomenaName().getString());
        }
        
        // Create the data source.
        final TableModel kExtendedOutputTable = RepositoryUtilities.getExtendedOutputTableModel(krAgent, 20102);
        final int nAttributeCount = kExtendedOutputTable.getColumnCount();
        final int nSampleCount = kExtendedOutputTable.getRowCount();
        // Counts and cycle number come from the same table 20102 and experiment parameter 20000 as
        // in the training overload.
        final int nCycleCount = ((mmc.cdl.Integer)RepositoryUtilities.getParameterForExperiment(krAgent.getExperimentIdentifier(), 20000)).getValue();
        final NeuralNetTrainingResultsDataSourceAdapter kDataSource = new NeuralNetTrainingResultsDataSourceAdapter(nCycleCount, nAttributeCount, nSampleCount, kPhenomenaMap);

        // Add the table for each fold.
        for (int nI = 0; nI != nCycleCount; nI++) {
            // This uses the same per-cycle formula as the training overload: 20100 + 10·nI + 2.
            kDataSource.addVotesTable(RepositoryUtilities.getExtendedOutputTableModel(krAgent, m_knClassificationOutputBase + (nI * 10) + m_knVoteBase));
        }

        // Add details on the votes/calls of the calls.
        final TableModel kCallsTable = RepositoryUtilities.getExtendedOutputTableModel(krAgent, QueryIdentifiers.e_kPrimary.getValue());
        // Unlike the training overload, calls come from the agent's primary output table; the
        // lookup is still checked for null.
        if (kCallsTable != null) {
            kDataSource.addCallsTable(kCallsTable);
        }

        // Set sample labels.
        final TableModel kSampleTable = RepositoryUtilities.getExtendedOutputTableModel((ServiceAgent)kNavigator.getParentOfSpecifiedNode(kNavigator.getSelectedNode()).getUserObject(), QueryIdentifiers.e_kPrimary.getValue());
        final String[] ksSampleLabels = new String[kSampleTable.getRowCount()];
        for (int nI = 0; nI != nSampleCount; nI++) {
            ksSampleLabels[nI] = kSampleTable.getRowName(nI);
        }
        kDataSource.setSampleLabels(ksSampleLabels);
            
        // Setup the bin count.
        kDataSource.prepareToDisplay(m_knDefaultNumberOfBins);
        return kDataSource;
    }
    
    /**
     * Creates the data source for a classifier.
     */
    public static NeuralNetTrainingResultsDataSource createClassifierDataSource(IBISPredictServiceAgent krAgent, Navigator kNavigator, int nPhenomenonTypeIdentifier)
    {
        final HashMap kSampleLabelsToClasses = new HashMap();
        
        // Create the map for the phenomena.
        final int nAgentIdentifier = krAgent.getTableIdentifier();
        // The map is built the same way as in the other overloads, keyed by phenomenon identifier.
        final List kPhenomena = CDLObservationUtilities.retrieveCDLCategoryObservationType(nPhenomenonTypeIdentifier).getPhenomenaMappings();
        final HashMap kPhenomenaMap = new HashMap(kPhenomena.size());
        for (Iterator kI = kPhenomena.iterator(); kI.hasNext(); ) {
            final NominalPhenomenonType.Entry krEntry = (NominalPhenomenonType.Entry)kI.next();
            kPhenomenaMap.put(new Integer(krEntry.getPhenomenaIdentifier().getValue()), krEntry.getPhenomenaName().getString());
        }
        
        // Create the data source.
        final DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
        final IBISPredictParameterModel krParameters = (IBISPredictParameterModel)RepositoryUtilities.getParameters(kDataRepository, krAgent);
        // Attribute count is the column count of the selected node's own table, and sample count
        // is the row count of the individual committee member calls table.
        TableModel kAttributeTable = kNavigator.getTableModelForNode(kNavigator.getSelectedNode());
        final int nAttributeCount = kAttributeTable.getColumnCount();
        final int nSampleCount = RepositoryUtilities.getExtendedOutputTableModel(krAgent, IBISParameters.e_kIndividualCommitteeMemberCallsTableBaseIdentifier.getValue()).getRowCount();
        // Slot 0 holds m_knClassifierBase (0), and slot i + 1 holds the int value in row 0, column
        // i of the attribute table; columns whose row-0 values are 5, 7 and 9 give {0, 5, 7, 9}.
        final int[] nClassIdentifierMap = new int[nAttributeCount + 1];
        nClassIdentifierMap[0] = m_knClassifierBase;
        for (int nI = 0; nI != kAttributeTable.getColumnCount(); nI++) {
            nClassIdentifierMap[nI + 1] = Primitives.intValue(Primitives.fromJava(kAttributeTable.getValueAt(0, nI)));
        }
        // The cycle count comes from the cross-validation setting in the IBIS parameters, not from
        // an experiment parameter.
        final int nCycleCount = krParameters.getNumberOfCrossValidationCycles();
        final NeuralNetTrainingResultsDataSourceAdapter kDataSource = new NeuralNetTrainingResultsDataSourceAdapter(nCycleCount, nAttributeCount, nSampleCount, kPhenomenaMap);
        kDataSource.setClassIdentifierIndexes(nClassIdentifierMap);

        // Add the table for each fold.
        for (int nI = 0; nI != nCycleCount; nI++) {
            // Votes tables sit at the committee vote base identifier plus ten per cycle, with no
            // vote offset. Calls are then taken from the selected node's extended output vector
            // for the predicted variable and added without a null check.
            kDataSource.addVotesTable(RepositoryUtilities.getExtendedOutputTableModel(krAgent, IBISParameters.e_kIndividualCommitteeMemberVoteTableBaseIdentifier.getValue() + nI * 10));
        }

        // Add details on the votes/calls of the calls.
        kDataSource.addCallsTable(kNavigator.getExtendedOutputVectorForNode(kNavigator.getSelectedNode(), IBISParameters.e_kPredictedVariable.getValue()));
        
        // Set sample labels.
        final TableModel kSampleTable = RepositoryUtilities.getExtendedOutputTableModel((ServiceAgent)kNavigator.getParentOfSpecifiedNode(kNavigator.getSelectedNode()).getUserObject(), QueryIdentifiers.e_kPrimary.getValue());
        // Labels are taken from the parent node's primary table in the same way as in the other
        // overloads.
        final String[] ksSampleLabels = new String[kSampleTable.getRowCount()];
        for (int nI = 0; nI != nSampleCount; nI++) {
            ksSampleLabels[nI] = kSampleTable.getRowName(nI);
        }
        kDataSource.setSampleLabels(ksSampleLabels);
            
        // Setup the bin count.
        kDataSource.prepareToDisplay(m_knDefaultNumberOfBins);
        return kDataSource;
    }
}
