/*
 * Recomputes which navigator actions are enabled whenever the experiment tree selection changes,
 * and pushes the result to the central action registry. updateActionControls starts with nearly
 * every flag off. It then picks a path from the selection: several nodes, or a single node that
 * has a service agent and is selected in the navigator. For a single node, one branch per
 * experiment type switches flags on or off. Helpers answer the questions the branches depend on by
 * asking the categoricals manager, the data repository and stored clustering parameters. The
 * listener keeps only its navigator reference, and every action name is re-set through
 * CentralController.enableFunction on each call.
 */
package mmc.ui.navigator;

import javax.swing.Action;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import mmc.cdl.Type;
import mmc.repository.DataRepositoryInterface;
import mmc.services.classification.TrainClassifierServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.preprocessing.ValueRemovalBinManager;
import mmc.ui.util.RepositoryUtilities;

/**
 * <code>NavigatorTreeSelectionListener</code> updates the enabled state of the
 * navigator actions based on the current tree selection.
 * 
 */
public class NavigatorTreeSelectionListener implements TreeSelectionListener
{
  /** navigator to be associated with this listener */
  private final Navigator m_kNavigator;


  /** maximum number of predictor dimensions allowed in clustering visualizations */
  private static final int m_knMaximumNumberOfPredictorDimensions = 2;


  /**
   * NavigatorTreeSelectionListener constructor.
   * 
   * @param kNavigator navigator to be associated with this listener
   */
  public NavigatorTreeSelectionListener(final Navigator kNavigator)
  {
    // Every later call goes through this reference, so a null navigator would fail on the first
    // selection event rather than here.
    m_kNavigator = kNavigator;
  }


  /**
   * Invoked when the selection state of the tree is changed.
   * 
   * @param kE the selection event
   */
  public void valueChanged(final TreeSelectionEvent kE)
  {
    // The event's contents are not read, because the whole enabled state is rebuilt from the
    // navigator's current selection. Calling updateActionControls directly therefore gives the
    // same result as a real selection change.
    updateActionControls();
  }


  /**
   * Update the enabled state of the navigator actions according to the
   * current selection.
   */
  public void updateActionControls()
  {
    // This may be null. It is only used in the single-selection branch, which checks it before any
    // use.
    final ServiceAgent kSelectedServiceAgent = m_kNavigator.getAgentOfSelectedNode();

    // Every flag starts false, so an action that no branch below switches on ends up disabled.
    // Nothing carries over from the previous selection.
    boolean bAnnotationsEditorEnabled = false;
    boolean bAprioriEnabled = false;
    boolean bCentroidPlotEnabled = false;
    boolean bClassificationPlotEnabled = false;
    boolean bClassifyEnabled = false;
    boolean bClusterEnabled = false;
    boolean bCoefficientPlotEnabled = false;
    boolean bColorMatrixPlotEnabled = false;
    boolean bColorMatrixPlotToolBarIconEnabled = false;
    boolean bCoordinatePlotEnabled = false;
    boolean bDeleteExperimentEnabled = false;
    boolean bDendrogramEnabled = false;
    boolean bDeviationTableViewEnabled = false;
    boolean bExportMergeDeviationEnabled = false;
    boolean bDiscretizationEnabled = false;
    boolean bExportEnabled = false;
    boolean bPerlScriptEnabled = false;
    boolean bExportToDecisionSiteEnabled = false;
    boolean bExportToPathwayAssistEnabled = false;
    boolean bNFoldCullingEnabled = false;
    boolean bGenerateReportEnabled = false;
    boolean bGenerateWorkflowReportEnabled = false;
    boolean bGenerateScriptEnabled = false;
    boolean bGenerateWorkflowScriptEnabled = false;
    boolean bRunScriptEnabled = false;
    boolean bIbisSearchEnabled = false;
    boolean bShowIbisSearchEnabled = false;
    boolean bIbisCreateClassifierEnabled = false;
    boolean bShowIbisPlotEnabled = false;
    boolean bImportVariablesEnabled = false;
    boolean bCreateVariablesEnabled = false;
    boolean bLoadingPlotEnabled = false;
    boolean bLoadingsColorMatrixPlotEnabled = false;
    boolean bSampleMergingEnabled = false;
    boolean bSampleRemovalEnabled = false;
    boolean bSampleMergingViewerEnabled = false;
    boolean bMissingValueEstimationEnabled = false;
    boolean bPreprocessEnabled = false;
    boolean bPcaEnabled = false;
    boolean bParametersEnabled = false;
    boolean bQueryEnabled = false;
    boolean bRenameExperimentEnabled = false;
    boolean bPredictionEnabled = false;
    boolean bSomEnabled = false;
    boolean bScorePlotEnabled = false;
    boolean bScorePlotNormalizedEnabled = false;
    boolean bScorePlot3dEnabled = false;
    boolean bNormalizedScorePlot3dEnabled = false;
    boolean bScreePlotEnabled = false;
    boolean bShowSomViewerEnabled = false;
    boolean bShowConfusionMatrixEnabled = false;
    boolean bShowTrainClassificationViewerEnabled = false;
    boolean bStdDevColourMatrixPlotEnabled = false;
    boolean bSummaryStatisticsEnabled = false;
    boolean bTableViewEnabled = false;
    boolean bTrainClassifierEnabled = false;
    boolean bTwoWayTreeMatrixPlotEnabled = false;
    boolean bTrainSvmEnabled = false;
    boolean bShowPredictionViewerEnabled = false;
    boolean bAnovaEnabled = false;
    boolean bAnovaViewerEnabled = false;
    boolean bValueRemovalEnabled = false;
    boolean bShowMseEnabled = false;
    boolean bShowVariablesEnabled = false;
    boolean bManageVariablesEnabled = false;
    boolean bDecisionTreeTrainerEnabled = false;
    // The colour manager is the one action that starts enabled. No branch changes it, so it stays
    // enabled whatever is selected.
    boolean bColourManagerEnabled = true;
    boolean bDecisionTreeViewerEnabled = false;
    boolean bReliabilityTableViewEnabled = false;


    // Variables can only be imported or created once the tree holds experiments
    final ExperimentTreeModel kExperimentTreeModel = m_kNavigator.getTreeModel();
    // Experiments are the children of the tree root. A missing model or an empty root leaves
    // variable import and creation disabled.
    if (kExperimentTreeModel != null
      && kExperimentTreeModel.getChildCount(kExperimentTreeModel.getRoot()) != 0)
    {
      // The chained assignment sets both flags. Several of the single-node branches for analysis
      // results later set the create flag back to false, so creation survives mainly for
      // table-like selections.
      bImportVariablesEnabled = bCreateVariablesEnabled = true;
    }

    // This may be null. A null array or one with a single node falls through to the single-node
    // path below.
    final ExperimentNode[] kSelectedNodes = m_kNavigator.getSelectedNodes();

    // With more than one node selected, only deletion and possibly the two-way tree matrix plot
    // are offered. The per-type analysis and the summary display are skipped entirely.
    if (kSelectedNodes != null && kSelectedNodes.length > 1)
    {
      bDeleteExperimentEnabled = true;

      // The helper needs exactly two nodes, so any larger multi-selection only enables deletion.
      if (isValidSelectionForDualClusteringPlot(kSelectedNodes)
        && m_kNavigator.isSelected())
      {
        bTwoWayTreeMatrixPlotEnabled = true;
      }
    }
    else if (kSelectedServiceAgent != null && m_kNavigator.isSelected())
    {
      // The summary display is updated as a side effect before any flags are computed, once for
      // each single-node selection event.
      m_kNavigator.showSummaryInformation(kSelectedServiceAgent);

      // This is computed once and reused by many branches, for example the trainer, SVM and search
      // flags. It reflects the top-level experiment above the node, not the node itself.
      final boolean bAssociatedCategoricalsExist
        = doesExperimentHaveAssociatedCategoricals(m_kNavigator.getSelectedNode());



      final ExperimentNode kSelectedNode = m_kNavigator.getSelectedNode();
      // Reliability tables are only offered on top-level experiments; every nested node gets
      // false.
      if (kSelectedNode.isTopLevelExperiment())
      {
        bReliabilityTableViewEnabled = doesRootNodeHaveReliablityMeasure(kSelectedNode);
      }
      else
      {
        bReliabilityTableViewEnabled = false;
      }

      // The type selects one branch of the chain below, and the first match wins. A type that
      // matches none reaches the final else, which enables only deletion.
      final ExperimentType kServiceType = kSelectedServiceAgent.getServiceType();
      if (ExperimentType.e_kIncompleteTable.equals(kServiceType)
        || ExperimentType.e_kSparseTable.equals(kServiceType))
      {
        // Incomplete and sparse tables get missing-value estimation and data handling, but no
        // clustering, PCA, SOM or classifier actions.
        bMissingValueEstimationEnabled = true;
        bNFoldCullingEnabled = true;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        bGenerateReportEnabled = true;

        // Can not generate workflow report for a top experiment
        if (!m_kNavigator.getSelectedNode().isTopLevelExperiment())
        {
          // Workflow reports need a parent run, so a top-level table only gets the plain report.
          bGenerateWorkflowReportEnabled = true;
        }

        bRunScriptEnabled = true;
        bAnnotationsEditorEnabled = true;
        bTableViewEnabled = true;
        bCoordinatePlotEnabled = true;
        bExportEnabled = true;
        bExportToDecisionSiteEnabled = true;
        bExportToPathwayAssistEnabled = true;
        bColorMatrixPlotEnabled = true;
        // The toolbar icon is shared between the plain and the loadings colour matrix plots, so
        // each branch that enables it first copies the matching tooltip. The PCA branch copies the
        // loadings tooltip instead.
        adjustToolTipForColourMatrixPlotIcon("create_color_matrix_plot");
        bColorMatrixPlotToolBarIconEnabled = true;
        bSummaryStatisticsEnabled = true;
        bValueRemovalEnabled = true;
        bSampleMergingEnabled = true;
        bSampleRemovalEnabled = true;

        // If the current selection depends on a ratio experiment then enable
        // the preprocess control.
        if (RepositoryUtilities.hasRatioExperiment(
          kSelectedServiceAgent.getExperimentIdentifier()))
        {
          // Preprocessing is offered here only when the repository reports a ratio experiment
          // behind this one.
          bPreprocessEnabled = true;
        }

        // This is only a candidate value. Later it is ANDed with the categoricals result.
        bShowVariablesEnabled = true;
      }
      else if (ExperimentType.e_kCompleteTable.equals(kServiceType)
        || ExperimentType.e_kSampleMerging.equals(kServiceType)
        || ExperimentType.e_kSampleRemoval.equals(kServiceType))
      {
        // Complete tables and the results of sample merging or removal support the full set of
        // analyses.
        bPreprocessEnabled = true;
        bNFoldCullingEnabled = true;
        bClusterEnabled = true;
        bPcaEnabled = true;
        bSomEnabled = true;
        bDeleteExperimentEnabled = true;
        bRenameExperimentEnabled = true;
        bGenerateReportEnabled = true;

        // Can not generate workflow report for a top experiment
        if (!m_kNavigator.getSelectedNode().isTopLevelExperiment())
        {
          bGenerateWorkflowReportEnabled = true;
        }

        // The run_script and run_metascript actions both read this one flag.
        bRunScriptEnabled = true;
        bAnnotationsEditorEnabled = true;
        bTableViewEnabled = true;
        bPerlScriptEnabled = true;
        bColorMatrixPlotEnabled = true;
        adjustToolTipForColourMatrixPlotIcon("create_color_matrix_plot");
        bColorMatrixPlotToolBarIconEnabled = true;
        bExportEnabled = true;
        bExportToDecisionSiteEnabled = true;
        bExportToPathwayAssistEnabled = true;
        bSummaryStatisticsEnabled = true;
        bDiscretizationEnabled = true;
        bAnovaEnabled = true;
        bValueRemovalEnabled = true;

        // Enable controls for 2d/3d predictor plots
        bCoordinatePlotEnabled = true;

        // If a classifier exists that is compatible with
        // the given table then enable the classify control.
        bClassifyEnabled = m_kNavigator.doesClassifierExistForSelectedTable();
        
        // If the table has categorical variables then enable
        // the SVM train and predict icons.
        bTrainSvmEnabled = bAssociatedCategoricalsExist;
        
        // Enable decision tree trainer if we have categoricals 
        bDecisionTreeTrainerEnabled = bAssociatedCategoricalsExist;

        bShowVariablesEnabled = true;

        // Training, SVM, decision trees and search all need categorical variables on the top-level
        // experiment. A table without them gets clustering, PCA and SOM but none of these.
        bTrainClassifierEnabled = bAssociatedCategoricalsExist;

        bIbisSearchEnabled = bAssociatedCategoricalsExist;

        if (ExperimentType.e_kSampleMerging.equals(kServiceType))
        {
          // A sample-merging result offers its deviation viewers and export instead of another
          // merge. The complete table and sample-removal results instead get merging and removal
          // actions.
          bSampleMergingViewerEnabled = true;
          bDeviationTableViewEnabled = true;
          bStdDevColourMatrixPlotEnabled = true;
          bParametersEnabled = true;
          bExportMergeDeviationEnabled = true;
        }
        else
        {
          bSampleMergingEnabled = true;
          bSampleRemovalEnabled = true;
        }

        // If the table has more than two columns it is not a valid
        // run for ibis classifier creation
        bIbisCreateClassifierEnabled = bAssociatedCategoricalsExist
                                         && getNumberOfColumnsInTable(kSelectedServiceAgent) <= 2;
      }
      else if (ExperimentType.e_kMissingValueEstimation.equals(kServiceType)
        || ExperimentType.e_kNormalization.equals(kServiceType)
        || ExperimentType.e_kFiltering.equals(kServiceType)
        || ExperimentType.e_kValueRemoval.equals(kServiceType)
        || ExperimentType.e_kSampleMerging.equals(kServiceType)
        || ExperimentType.e_kSampleRemoval.equals(kServiceType)
        || ExperimentType.e_kPerlScript.equals(kServiceType))
      {
        // Derived tables always refresh the shared icon's tooltip to the plain colour matrix plot.
        // Whether they get analyses depends on the stored table type, checked below.
        adjustToolTipForColourMatrixPlotIcon("create_color_matrix_plot");
        bAnnotationsEditorEnabled = true;
        bColorMatrixPlotEnabled = true;
        bColorMatrixPlotToolBarIconEnabled = true;
        bCoordinatePlotEnabled = true;
        bDeleteExperimentEnabled = true;
        bRunScriptEnabled = true;
        bExportEnabled = true;
        bExportToDecisionSiteEnabled = true;
        bExportToPathwayAssistEnabled = true;
        bNFoldCullingEnabled = true;
        bGenerateReportEnabled = true;
        // Unlike the table branches above, this has no top-level check, so workflow reports are
        // always offered for these derived runs.
        bGenerateWorkflowReportEnabled = true;
        bParametersEnabled = true;
        bRenameExperimentEnabled = true;
        bSummaryStatisticsEnabled = true;
        bTableViewEnabled = true;
        bValueRemovalEnabled = true;

        if (ExperimentType.e_kSampleMerging.equals(kServiceType))
        {
          bSampleMergingViewerEnabled = true;
          bDeviationTableViewEnabled = true;
          bStdDevColourMatrixPlotEnabled = true;
          bParametersEnabled = true;
          bExportMergeDeviationEnabled = true;
        }
        else
        {
          bSampleMergingEnabled = true;
          bSampleRemovalEnabled = true;
        }

        // Analyses are only offered for plain tables
        final mmc.cdl.Integer kTableIdentifier
          = new mmc.cdl.Integer(kSelectedServiceAgent.getTableIdentifier());
        // The table metadata is fetched from the repository on each such selection. Only tables of
        // type e_kTable get analyses; any other table type gets missing-value estimation instead.
        if (CentralController.getDataRepository().createTableMetaData(kTableIdentifier)
          .getTableType().equals(Type.e_kTable))
        {
          bClassifyEnabled = m_kNavigator.doesClassifierExistForSelectedTable();
          bClusterEnabled = true;
          // The && means the column count is only fetched when categoricals exist. For example, 2
          // columns with categoricals enables this, while 3 columns, or any count without
          // categoricals, disables it.
          bIbisCreateClassifierEnabled = bAssociatedCategoricalsExist
                                           && getNumberOfColumnsInTable(kSelectedServiceAgent) <= 2;
          bDiscretizationEnabled = true;
          bIbisSearchEnabled = bAssociatedCategoricalsExist;
          bPreprocessEnabled = true;
          bPerlScriptEnabled = true;
          bPcaEnabled = true;
          bSomEnabled = true;
          bAnovaEnabled = true;
          bTrainClassifierEnabled = bAssociatedCategoricalsExist;
          bTrainSvmEnabled = bAssociatedCategoricalsExist;
          bDecisionTreeTrainerEnabled = bAssociatedCategoricalsExist;
        }
        else
        {
          bMissingValueEstimationEnabled = true;
        }

        bShowVariablesEnabled = true;
      }
      else if (ExperimentType.e_kAnova.equals(kServiceType))
      {
        // The false assignments in this and the following result branches match the initial
        // values. Their effect comes from the true assignments and from clearing the
        // create-variables flag set near the top.
        bPreprocessEnabled = false;
        bNFoldCullingEnabled = false;
        bAnnotationsEditorEnabled = true;
        bClusterEnabled = false;
        // This overrides the tree-level enable, so variables cannot be created while an analysis
        // result is selected.
        bCreateVariablesEnabled = false;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        bExportEnabled = true;
        bPcaEnabled = false;
        bParametersEnabled = true;
        bSomEnabled = false;
        bSummaryStatisticsEnabled = false;
        bTableViewEnabled = false;
        bAnovaViewerEnabled = true;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
      }
      else if (ExperimentType.e_kClassify.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bNFoldCullingEnabled = false;
        bCreateVariablesEnabled = false;
        bClusterEnabled = false;
        bAnnotationsEditorEnabled = true;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        // Classification results offer no export, only the parameters and the train classification
        // viewer.
        bExportEnabled = false;
        bPcaEnabled = false;
        bSomEnabled = false;
        bSummaryStatisticsEnabled = false;
        bTableViewEnabled = false;
        bParametersEnabled = true;
        bShowTrainClassificationViewerEnabled = true;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
      }
      else if (ExperimentType.e_kPartitionalClustering.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bAnnotationsEditorEnabled = true;
        bClusterEnabled = false;
        bCreateVariablesEnabled = false;
        bPcaEnabled = false;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        bSummaryStatisticsEnabled = false;
        bTableViewEnabled = false;
        bParametersEnabled = true;
        bSomEnabled = false;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
        // Partitional clustering results get centroid and classification plots as well as the
        // dendrogram that hierarchical results get.
        bCentroidPlotEnabled = true;
        bClassificationPlotEnabled = true;
        bDendrogramEnabled = true;
        bExportEnabled = true;
      }
      else if (ExperimentType.e_kHierarchicalClustering.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bClusterEnabled = false;
        bPcaEnabled = false;
        bAnnotationsEditorEnabled = true;
        bCreateVariablesEnabled = false;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        bSummaryStatisticsEnabled = false;
        bTableViewEnabled = false;
        bParametersEnabled = true;
        bSomEnabled = false;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
        // Hierarchical results get only the dendrogram among the cluster plots. Unlike partitional
        // results, export stays disabled.
        bDendrogramEnabled = true;
      }
      else if (ExperimentType.e_kIBISSearch.equals(kServiceType))
      {
        bSummaryStatisticsEnabled = false;
        bParametersEnabled = true;
        bPreprocessEnabled = false;
        bClusterEnabled = false;
        bPcaEnabled = false;
        bAnnotationsEditorEnabled = true;
        bCreateVariablesEnabled = false;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        bTableViewEnabled = false;
        // Search results are opened through their dedicated viewer. The table and statistics views
        // stay disabled.
        bShowIbisSearchEnabled = true;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
        bSomEnabled = false;
      }
      else if (ExperimentType.e_kIBISPredict.equals(kServiceType))
      {
        // Unlike most result branches, this one leaves the annotations editor and both report
        // actions disabled.
        bSummaryStatisticsEnabled = false;
        bPreprocessEnabled = false;
        bClusterEnabled = false;
        bParametersEnabled = true;
        bCreateVariablesEnabled = false;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        bTableViewEnabled = false;
        bSomEnabled = false;
        bShowTrainClassificationViewerEnabled = true;
      }
      else if (ExperimentType.e_kPCA.equals(kServiceType))
      {
        // PCA results get the scree, score, loading and coefficient plots.
        bPreprocessEnabled = false;
        bPerlScriptEnabled = false;
        bPcaEnabled = false;
        bSummaryStatisticsEnabled = false;
        bAnnotationsEditorEnabled = true;
        bTableViewEnabled = false;
        bExportEnabled = true;
        bParametersEnabled = true;
        bScreePlotEnabled = true;
        bScorePlotEnabled = true;
        bScorePlotNormalizedEnabled = true;
        bScorePlot3dEnabled = true;
        bNormalizedScorePlot3dEnabled = true;

        // The plain colour matrix plot stays off here. The toolbar icon is still enabled, but it
        // is re-pointed at the loadings plot below.
        bColorMatrixPlotEnabled = false;
        bPreprocessEnabled = false;
        bPcaEnabled = false;
        bSummaryStatisticsEnabled = false;
        bTableViewEnabled = false;
        bLoadingPlotEnabled = true;
        bCoefficientPlotEnabled = true;
        bCreateVariablesEnabled = false;
        bRenameExperimentEnabled = true;
        bDeleteExperimentEnabled = true;
        bLoadingsColorMatrixPlotEnabled = true;
        // This must run before the icon is enabled, so the shared button shows the loadings plot's
        // description rather than the plain plot's.
        adjustToolTipForColourMatrixPlotIcon("create_loadings_color_matrix_plot");
        bColorMatrixPlotToolBarIconEnabled = true;
        
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
      }
      else if (ExperimentType.e_kSOM.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bPerlScriptEnabled = false;
        bPcaEnabled = false;
        bSummaryStatisticsEnabled = false;
        bAnnotationsEditorEnabled = true;
        bParametersEnabled = true;
        bCreateVariablesEnabled = false;
        // SOM results share the centroid, classification and dendrogram plots with partitional
        // clustering and add the SOM viewer.
        bCentroidPlotEnabled = true;
        bClassificationPlotEnabled = true;
        bDendrogramEnabled = true;

        bShowSomViewerEnabled = true;
        bRenameExperimentEnabled = true;
        bDeleteExperimentEnabled = true;
        
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
        bExportEnabled = true;
      }
      else if (ExperimentType.e_kProfileMatching.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bClusterEnabled = false;
        bPcaEnabled = false;
        bSomEnabled = false;
        bAnnotationsEditorEnabled = true;
        bCreateVariablesEnabled = false;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        bSummaryStatisticsEnabled = false;
        bParametersEnabled = true;
        bTableViewEnabled = false;
        // Profile matching results can be shown as a colour matrix plot, but not as a table view.
        bColorMatrixPlotEnabled = true;
        adjustToolTipForColourMatrixPlotIcon("create_color_matrix_plot");
        bColorMatrixPlotToolBarIconEnabled = true;
        bTrainClassifierEnabled = false;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
      }
      else if (ExperimentType.e_kDiscretization.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bClusterEnabled = false;
        bPcaEnabled = false;
        bSomEnabled = false;
        bAnnotationsEditorEnabled = true;
        bTableViewEnabled = true;
        bCreateVariablesEnabled = false;
        bDeleteExperimentEnabled = true;
        bParametersEnabled = true;
        bRunScriptEnabled = true;

        bRenameExperimentEnabled = true;
        bColorMatrixPlotEnabled = true;
        adjustToolTipForColourMatrixPlotIcon("create_color_matrix_plot");
        bColorMatrixPlotToolBarIconEnabled = true;
        bExportEnabled = true;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
        // Discretized tables are where association rules are offered. Prediction additionally
        // needs categorical variables on the top-level experiment.
        bAprioriEnabled = true;
        bSummaryStatisticsEnabled = false;
        bExportToDecisionSiteEnabled = true;
        bExportToPathwayAssistEnabled = true;
        bPredictionEnabled = bAssociatedCategoricalsExist;
        bShowVariablesEnabled = true;
      }
      else if (ExperimentType.e_kSLAM.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bPerlScriptEnabled = false;
        bPcaEnabled = false;
        bSummaryStatisticsEnabled = false;
        bAnnotationsEditorEnabled = true;
        bParametersEnabled = true;
        bCreateVariablesEnabled = false;
        // These results are inspected through the prediction viewer.
        bShowPredictionViewerEnabled = true;
        bRenameExperimentEnabled = true;
        bDeleteExperimentEnabled = true;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
      }
      else if (ExperimentType.e_kApriori.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bPerlScriptEnabled = false;
        bPcaEnabled = false;
        bSummaryStatisticsEnabled = false;
        bAnnotationsEditorEnabled = true;
        bTableViewEnabled = true;
        bParametersEnabled = true;
        bCreateVariablesEnabled = false;
        bDeleteExperimentEnabled = true;
        // Apriori results can be viewed as a table and as a colour matrix plot.
        bRenameExperimentEnabled = true;

        bColorMatrixPlotEnabled = true;
        adjustToolTipForColourMatrixPlotIcon("create_color_matrix_plot");
        bColorMatrixPlotToolBarIconEnabled = true;
        bExportEnabled = true;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
      }
      else if (ExperimentType.e_kTrainClassifier.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bNFoldCullingEnabled = false;
        bCreateVariablesEnabled = false;
        bClusterEnabled = false;
        bAnnotationsEditorEnabled = true;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        bExportEnabled = false;
        bPcaEnabled = false;
        bSomEnabled = false;
        bSummaryStatisticsEnabled = false;
        bTableViewEnabled = false;
        // Trained classifiers are inspected through the train classification viewer. Export stays
        // disabled.
        bShowTrainClassificationViewerEnabled = true;
        bGenerateReportEnabled = true;
        bGenerateWorkflowReportEnabled = true;
        bParametersEnabled = true;

        // enable epsilon show mse icon
        if (!((TrainClassifierServiceAgent)kSelectedServiceAgent).isSVM())
        {
          // The agent is cast to TrainClassifierServiceAgent for this type, so an agent of another
          // class here would throw ClassCastException. The MSE view is offered only when the
          // trained classifier is not an SVM.
          bShowMseEnabled = true;
        }
      }
      else if (ExperimentType.e_kIBISClassifier.equals(kServiceType))
      {
        bPreprocessEnabled = false;
        bAnnotationsEditorEnabled = true;
        bClusterEnabled = false;
        bCreateVariablesEnabled = false;
        bDeleteExperimentEnabled = true;
        bPerlScriptEnabled = false;
        bRenameExperimentEnabled = true;
        bPcaEnabled = false;
        bSomEnabled = false;
        bSummaryStatisticsEnabled = false;
        bTableViewEnabled = false;
        bParametersEnabled = true;
        // Classifier results of this type are inspected through the plot action.
        bShowIbisPlotEnabled = true;
      }
      else if (ExperimentType.e_kTrainDecisionTreeExperiment.equals(kServiceType))
      {
        // Decision tree results offer only deletion and their viewer.
        bDeleteExperimentEnabled = true;
        bDecisionTreeViewerEnabled = true;
      }
      else
      {
        // Any type not listed above can still be deleted, but nothing else is offered.
        bDeleteExperimentEnabled = true;
      }

      // Variable management depends only on the top-level experiment's categoricals, whatever the
      // node's type.
      bManageVariablesEnabled = bAssociatedCategoricalsExist;

      // Both conditions must hold. For example, a complete table without categoricals gets false,
      // even though its branch set the candidate to true.
      bShowVariablesEnabled = bShowVariablesEnabled && bAssociatedCategoricalsExist;
      // Script generation follows the workflow report flag, so a top-level experiment never gets
      // these two actions.
      bGenerateScriptEnabled = bGenerateWorkflowReportEnabled;
      bGenerateWorkflowScriptEnabled = bGenerateWorkflowReportEnabled;

      // these nodes do not currently support scripting of parameter files
      if (ExperimentType.e_kIBISClassifier.equals(kServiceType)
        || ExperimentType.e_kIBISPredict.equals(kServiceType)
        || ExperimentType.e_kClassify.equals(kServiceType))
      {
        // This runs after the derivation above, so it overrides the copied workflow report value
        // for these three types.
        bGenerateScriptEnabled = false;
        bGenerateWorkflowScriptEnabled = false;
      }
    }

    // Each flag is pushed on every call. An action missing from this list would keep whatever
    // state an earlier call or other code left it in.
    CentralController.enableFunction("annotations_editor", bAnnotationsEditorEnabled);
    CentralController.enableFunction("apriori", bAprioriEnabled);
    CentralController.enableFunction("create_centroid_plot", bCentroidPlotEnabled);
    CentralController.enableFunction("create_classification_plot", bClassificationPlotEnabled);
    
    CentralController.enableFunction("decision_tree_viewer", bDecisionTreeViewerEnabled);

    CentralController.enableFunction("classify", bClassifyEnabled);
    CentralController.enableFunction("create_coefficient_plot", bCoefficientPlotEnabled);
    CentralController.enableFunction("colour_manager", bColourManagerEnabled);
    CentralController.enableFunction("create_color_matrix_plot", bColorMatrixPlotEnabled);
    // The toolbar icon is its own action, enabled separately from the menu entries for the two
    // plot kinds.
    CentralController.enableFunction("color_matrix_plot_tool_bar_icon",
      bColorMatrixPlotToolBarIconEnabled);
    CentralController.enableFunction("create_std_dev_colour_matrix_plot",
      bStdDevColourMatrixPlotEnabled);
    CentralController.enableFunction("create_coordinate_plot", bCoordinatePlotEnabled);
    CentralController.enableFunction("delete_experiment", bDeleteExperimentEnabled);
    CentralController.enableFunction("create_dendrogram", bDendrogramEnabled);
    CentralController.enableFunction("discretization", bDiscretizationEnabled);
    CentralController.enableFunction("export", bExportEnabled);
    CentralController.enableFunction("export_to_decision_site", bExportToDecisionSiteEnabled);
    CentralController.enableFunction("export_to_pathway_assist", bExportToPathwayAssistEnabled);
    CentralController.enableFunction("generate_report", bGenerateReportEnabled);
    CentralController.enableFunction("generate_workflow_report", bGenerateWorkflowReportEnabled);
    CentralController.enableFunction("generate_script", bGenerateScriptEnabled);
    CentralController.enableFunction("generate_workflow_script", bGenerateWorkflowScriptEnabled);
    CentralController.enableFunction("run_script", bRunScriptEnabled);
    CentralController.enableFunction("run_metascript", bRunScriptEnabled);
    // Hierarchical and partitional clustering are always enabled or disabled together through one
    // flag.
    CentralController.enableFunction("hierarchical_cluster", bClusterEnabled);
    CentralController.enableFunction("ibis_search", bIbisSearchEnabled);
    CentralController.enableFunction("show_ibis_search", bShowIbisSearchEnabled);
    CentralController.enableFunction("ibis_create_classifier", bIbisCreateClassifierEnabled);
    CentralController.enableFunction("show_ibis_plot", bShowIbisPlotEnabled);
    CentralController.enableFunction("create_loadings_color_matrix_plot",
      bLoadingsColorMatrixPlotEnabled);
    CentralController.enableFunction("import_variables", bImportVariablesEnabled);
    CentralController.enableFunction("create_variables", bCreateVariablesEnabled);
    CentralController.enableFunction("create_scree_plot", bScreePlotEnabled);
    CentralController.enableFunction("create_loading_plot", bLoadingPlotEnabled);
    CentralController.enableFunction("sample_merging", bSampleMergingEnabled);
    CentralController.enableFunction("sample_removal", bSampleRemovalEnabled);
    CentralController.enableFunction("sample_merging_viewer", bSampleMergingViewerEnabled);
    CentralController.enableFunction("deviation_table_view", bDeviationTableViewEnabled);
    CentralController.enableFunction("export_merge_deviation", bExportMergeDeviationEnabled);
    CentralController.enableFunction("missing_value_estimation", bMissingValueEstimationEnabled);
    CentralController.enableFunction("n_fold_culling", bNFoldCullingEnabled);
    CentralController.enableFunction("pca", bPcaEnabled);
    CentralController.enableFunction("parameters", bParametersEnabled);
    CentralController.enableFunction("partitional_cluster", bClusterEnabled);
    CentralController.enableFunction("preprocess", bPreprocessEnabled);
    CentralController.enableFunction("perl_script", bPerlScriptEnabled);
    CentralController.enableFunction("query", bQueryEnabled);
    CentralController.enableFunction("rename_experiment", bRenameExperimentEnabled);
    CentralController.enableFunction("prediction", bPredictionEnabled);
    CentralController.enableFunction("som", bSomEnabled);
    CentralController.enableFunction("create_score_plot", bScorePlotEnabled);
    CentralController.enableFunction("create_score_plot_normalized", bScorePlotNormalizedEnabled);
    CentralController.enableFunction("create_score_plot_3d", bScorePlot3dEnabled);
    CentralController.enableFunction("create_normalized_score_plot_3d",
      bNormalizedScorePlot3dEnabled);
    CentralController.enableFunction("create_scree_plot", bScreePlotEnabled);
    CentralController.enableFunction("show_som_viewer", bShowSomViewerEnabled);
    CentralController.enableFunction("show_confusion_matrix", bShowConfusionMatrixEnabled);
    CentralController.enableFunction("show_train_classification_viewer",
      bShowTrainClassificationViewerEnabled);
    CentralController.enableFunction("create_table_view", bTableViewEnabled);
    CentralController.enableFunction("train_classifier", bTrainClassifierEnabled);
    CentralController.enableFunction("create_two_way_tree_matrix_plot",
      bTwoWayTreeMatrixPlotEnabled);
    CentralController.enableFunction("train_svm", bTrainSvmEnabled);
    CentralController.enableFunction("decision_tree_trainer", bDecisionTreeTrainerEnabled);
    CentralController.enableFunction("show_prediction_viewer", bShowPredictionViewerEnabled);
    CentralController.enableFunction("summary_statistics", bSummaryStatisticsEnabled);
    // The keys must match the names under which the actions were registered exactly, including
    // case and spaces.
    CentralController.enableFunction("Anova", bAnovaEnabled);
    CentralController.enableFunction("ANOVA Viewer", bAnovaViewerEnabled);
    CentralController.enableFunction("ValueRemoval", bValueRemovalEnabled);
    CentralController.enableFunction("show_mse", bShowMseEnabled);
    CentralController.enableFunction("show_variables", bShowVariablesEnabled);
    CentralController.enableFunction("manage_variables", bManageVariablesEnabled);
    CentralController.enableFunction("create_reliability_table_view", 
      bReliabilityTableViewEnabled);
  }


  /**
   * Adjusts the tooltip for the color matrix plot icon in the tool bar to be the
   * same as that corresponding to the action associated with the given name.
   * 
   * @param strActionName name of an action to be associated with the color matrix
   *        plot icon
   */
  private void adjustToolTipForColourMatrixPlotIcon(final String strActionName)
  {
    // Swing buttons show the SHORT_DESCRIPTION value, stored under the key "ShortDescription", as
    // their tooltip. Copying it makes the shared toolbar button describe whichever plot it
    // currently stands for.
    final Action kAction = CentralController.getActionManager().getAction(strActionName);
    CentralController.getActionManager().getAction("color_matrix_plot_tool_bar_icon")
      .putValue("ShortDescription", kAction.getValue("ShortDescription"));
  }


  /**
   * Returns true if the top-level experiment above the given node
   * has one or more categorical variables associated with it.
   *
   * @param kSelectedNode the selected node
   * @return true or false.
   */
  private boolean doesExperimentHaveAssociatedCategoricals(final ExperimentNode kSelectedNode)
  {
    // Climbs until the node's parent is the tree root. For root, A, B, C and a start at C, the
    // loop moves to B and then A, and stops because A's parent has no parent. A top-level start
    // does not move.
    ExperimentNode kRootNode = kSelectedNode; 
    while (kRootNode.getParent() != null && kRootNode.getParent().getParent() != null)
    {
      kRootNode = (ExperimentNode)kRootNode.getParent();
    }

    // The user object is cast to ServiceAgent. Categoricals are looked up by the top-level
    // experiment's identifier, so every node under one experiment gets the same answer.
    return CentralController.getCategoricalsManager().hasCategoricalVariables(
      ((ServiceAgent) (kRootNode).getUserObject()).getExperimentIdentifier());
  }


  /**
   * Returns true if the value removal bin manager has a reliability table.
   * @param kNode the selected top-level node
   * @return true or false
   */
  private boolean doesRootNodeHaveReliablityMeasure(ExperimentNode kNode)
  {
    // The answer comes from a freshly built bin manager on each call.
    ValueRemovalBinManager kBinManager = new ValueRemovalBinManager();
    return kBinManager.hasReliabilityTable();
  }


  /**
   * Returns the number of columns in the table associated
   * with the given service agent.
   *
   * @param kSelectedServiceAgent the service agent of the table
   * @return an integer value.
   */
  private int getNumberOfColumnsInTable(final ServiceAgent kSelectedServiceAgent)
  {
    // The agent's int table identifier is wrapped in the repository's own Integer type before the
    // metadata lookup.
    final mmc.cdl.Integer kTableIdentifier = new mmc.cdl.Integer(kSelectedServiceAgent
      .getTableIdentifier());
    // getValue unwraps the repository's column count into a plain int. The caller compares it
    // against 2.
    return CentralController.getDataRepository().createTableMetaData(kTableIdentifier)
      .getNumberOfColumns().getValue();
  }


  /**
   * Returns true if the selected node is in fact a top level experiment.
   *
   * @return true or false.
   */
  private boolean isSelectedNodeARoot()
  {
    // This is the same top-level test that updateActionControls makes inline on the selected node.
    return m_kNavigator.getSelectedNode().isTopLevelExperiment();
  }


  /**
   * Return true if the given selection is valid for plotting a two
   * way tree matrix view plot.  This is the case if there are precisely two
   * nodes selected by the user and both are hierarchical or partitional
   * clusters, the parameters associated with each of these 
   * nodes specify that the clustering was done in two different dimensions
   * (observations and variables), and the nodes have the same parent node.
   * 
   * @param akSelectedNodes An array of selected nodes
   * @return true if the current selection in this view represents a valid run
   *         for creating a two way tree matrix view plot, otherwise, return
   *         false
   */
  private boolean isValidSelectionForDualClusteringPlot(final ExperimentNode[] akSelectedNodes)
  {
    // Exactly two nodes are required. Null, one node or three or more are rejected by the final
    // else.
    if (akSelectedNodes != null && akSelectedNodes.length == 2)
    {
      final DataRepositoryInterface kCentralRepository
        = CentralController.getDataRepository();

      final ExperimentNode kClusterNode1 = akSelectedNodes[0];
      final ExperimentNode kClusterNode2 = akSelectedNodes[1];
      // Both nodes must carry a hierarchical or partitional clustering agent. The first check
      // returns early, before the second node is examined.
      final ExperimentType kServiceType 
        = ((ServiceAgent)kClusterNode1.getUserObject()).getServiceType();

      if (!ExperimentType.e_kHierarchicalClustering.equals(kServiceType)
        && !ExperimentType.e_kPartitionalClustering.equals(kServiceType))
      {
        return false;
      }

      final ExperimentType kServiceType2
        = ((ServiceAgent)kClusterNode2.getUserObject()).getServiceType();
      if (!ExperimentType.e_kHierarchicalClustering.equals(kServiceType2)
        && !ExperimentType.e_kPartitionalClustering.equals(kServiceType2))
      {
        return false;
      }

      // The two runs must come from the same parent run, meaning the same source table, compared
      // with equals.
      if (!kClusterNode1.getParent().equals(kClusterNode2.getParent()))
      {
        return false;
      }

      final ServiceAgent kServiceAgent1 = (ServiceAgent)kClusterNode1.getUserObject();
      // Parameters are loaded from the repository for each run. The casts to ClusteringParameters
      // below rely on the type checks above.
      final ParameterModel kParameterModel1
        = RepositoryUtilities.getParameters(kCentralRepository, kServiceAgent1);
      final ServiceAgent kServiceAgent2 = (ServiceAgent)kClusterNode2.getUserObject();
      final ParameterModel kParameterModel2
        = RepositoryUtilities.getParameters(kCentralRepository, kServiceAgent2);

      // Check the parameters for each run to determine if the itemsClustered
      // parameters differ (no repeats).  The itemsClustered parameter specifies
      // either clustering of observations or variables.
      boolean bObservationsClusteredInEitherRun = false;
      // The two flags record which dimensions were clustered across both runs. Only a pair that
      // covers both dimensions passes.
      boolean bVariablesClusteredInEitherRun = false;

      boolean bItemsClusteredParameter1AreObservations
        = ((ClusteringParameters)kParameterModel1).isClusteringDataRecords();
      // For example, run 1 clusters records (observations) and run 2 clusters variables: both
      // flags become true and the pair is accepted. If both runs cluster records, the variables
      // flag stays false and the pair is rejected.
      if (bItemsClusteredParameter1AreObservations)
      {
        bObservationsClusteredInEitherRun = true;
      }
      else
      {
        bVariablesClusteredInEitherRun = true;
      }

      boolean bItemsClusteredParameter2AreObservations
        = ((ClusteringParameters)kParameterModel2).isClusteringDataRecords();
      if (bItemsClusteredParameter2AreObservations)
      {
        bObservationsClusteredInEitherRun = true;
      }
      else
      {
        bVariablesClusteredInEitherRun = true;
      }

      // Cluster parameter settings must represent different dimensions 
      if (!bObservationsClusteredInEitherRun || !bVariablesClusteredInEitherRun)
      {
        // Two runs over the same dimension cannot form the two trees of the matrix plot.
        return false;
      }

      return true;
    }
    else
    {
      // Any selection that is not exactly two nodes ends here.
      return false;
    }
  }
}
