package mmc.ui.navigator;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import mmc.categoricals.VariableDeletionManager;
import mmc.cdl.AbstractTable;
import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.cdl.Experiment;
import mmc.cdl.Primitive;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.SparseTable;
import mmc.cdl.Table;
import mmc.cdl.TableMetaData;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.GeneManager;
import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.repository.DataRepositoryInterface;
import mmc.repository.RepositoryException;
import mmc.services.apriori.AprioriServiceAgent;
import mmc.services.classification.ClassifyServiceAgent;
import mmc.services.classification.TrainClassifierServiceAgent;
import mmc.services.clustering.ClusteringServiceAgent;
import mmc.services.discretization.DiscretizationServiceAgent;
import mmc.services.ibis.IBISCreateClassifierServiceAgent;
import mmc.services.ibis.IBISPredictServiceAgent;
import mmc.services.ibis.IBISSearchServiceAgent;
import mmc.services.pca.PCAServiceAgent;
import mmc.services.perl_script.PerlScriptServiceAgent;
import mmc.services.preprocessing.PreprocessingServiceAgent;
import mmc.services.profile_matching.ProfileMatchingServiceAgent;
import mmc.services.sample_merging.SampleMergingServiceAgent;
import mmc.services.sample_merging.SampleMergingTransfer;
import mmc.services.sample_removal.SampleRemovalServiceAgent;
import mmc.services.sample_removal.SampleRemovalTransfer;
import mmc.services.slam.SLAMServiceAgent;
import mmc.table.EditableTableModel;
import mmc.table.TableModel;
import mmc.table.adapter.CDLAbstractTableToTableModelAdapter;
import mmc.table.adapter.TableModelToCDLIncompleteTableAdapter;
import mmc.table.adapter.TableModelToCDLTableAdapter;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Freedom;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.parameters.ConfirmationPane;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.apriori.AprioriParameterView;
import mmc.ui.parameters.apriori.AprioriParameters;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.parameters.classification.ClassifyParameterView;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.parameters.classification.TrainClassifierParameterView;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.clustering.PointBasedDistanceMetricType;
import mmc.ui.parameters.decision_tree.DecisionTreeClassificationParameterController;
import mmc.ui.parameters.decision_tree.TrainDecisionTreeParameterController;
import mmc.ui.parameters.discretization.DiscretizationParameterView;
import mmc.ui.parameters.discretization.DiscretizationParameters;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterModel;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterView;
import mmc.ui.parameters.ibis.IBISParameters;
import mmc.ui.parameters.ibis.IBISParametersTipsAction;
import mmc.ui.parameters.ibis.IBISPredictParameterModel;
import mmc.ui.parameters.ibis.IBISPredictParameterView;
import mmc.ui.parameters.ibis.IBISSearchParameterModel;
import mmc.ui.parameters.ibis.IBISSearchParameterView;
import mmc.ui.parameters.pca.PCAParameterIdentifier;
import mmc.ui.parameters.pca.PCAParameters;
import mmc.ui.parameters.perl_script.PerlScriptParameterView;
import mmc.ui.parameters.perl_script.PerlScriptTipsAction;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.Parameters;
import mmc.ui.parameters.preprocessing.PreprocessingParameterView;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.preprocessing.PreprocessingServiceActions;
import mmc.ui.parameters.profile_matching.Profile;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameterIdentifier;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameterView;
import mmc.ui.parameters.profile_matching.ProfileMatchingParameters;
import mmc.ui.parameters.sample_merging.SampleMergingParameterView;
import mmc.ui.parameters.sample_merging.SampleMergingTipsAction;
import mmc.ui.parameters.sample_removal.SampleRemovalParameterView;
import mmc.ui.parameters.sample_removal.SampleRemovalTipsAction;
import mmc.ui.parameters.slam.SLAMParameterModel;
import mmc.ui.parameters.slam.SLAMParameterView;
import mmc.ui.parameters.slam.SLAMParametersTipsAction;
import mmc.ui.util.Dialog;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.MultilineLabel;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.SingleFrameHelper;
import mmc.ui.viewer.ibis.IBISGradientPlotBackgroundGenerator;
import mmc.util.DirectTransfer;
import mmc.util.PropertyChangeSupport;
import mmc.util.QueryDataPackageCreator;
import mmc.util.QueryIdentifiers;
import mmc.util.Range;
import mmc.util.SampleNameTransfer;
import mmc.util.TextUtilities;

/**
 * Owns the experiment tree (model, view and scroll pane) and starts every analysis from the
 * selected node. Most add methods follow one pattern: set the wait cursor and throbber, build a
 * service agent and show its parameter dialog on the worker thread, run the server job through
 * ExperimentManager, and on return code 1500 add the newest child of the parent experiment to the
 * tree. Every path must end with the throbber and wait cursor cleared, either directly or inside
 * addLatestChildExperiment or forceLatestChildExperiment.
 */
public class Navigator implements PropertyChangeListener, UserVisibleStrings.ProfileMatch, UserVisibleStrings.mmc_ui_navigator_Navigator, UserVisibleStrings.ExperimentNames {
	
	/**
	 * Unique number used to create unique names.
	 */
	private int m_nUniqueNumber = 0;
	
	/*
	 * Experiment tree
	 */
	private final ExperimentTreeView m_kTreeView = new ExperimentTreeView();
	/**
	 * Taken from the tree view in initializeView; setSelected toggles its focus indicator.
	 */
	private ExperimentRenderer m_experimentRenderer;
	/**
	 * Built from the repository in the constructor; every node lookup and scan reads this model.
	 */
	private final ExperimentTreeModel m_kTreeModel;
	
	/**
	 * The component that displays the view.
	 */
	private JComponent m_kView = null;
	
	/**
	 * Support class for dealing with change events.
	 */
	private PropertyChangeSupport m_propertyChangeSupport;

	/**
	 * Indicates that a problem occurred determining the mapping between sample names and their positions.
	 */
	private boolean m_bSampleMappingProblemOccurred = false;

	/**
	 * Indicates that at least one classification experiment exists.
	 */
	private boolean m_bClassificationExperimentExists = false;

	/**
	 * Changed only by setSelected; starts false.
	 */
	private boolean m_bNavigatorSelected;
	
	/**
	 * Order: the tree model is built from the repository, the view is wired to it, and only then
	 * is the tree scanned for classifiers, since the scan reads the model.
	 */
	public Navigator(final DataRepositoryInterface kRepository) {
		m_kTreeModel = new ExperimentTreeModel(kRepository);
		initializeView();
		/*
		 * See if any classifier experiments exist.
		 */
		scanTreeForClassifiers();
		m_bSVM = false;
	}
	
	/**
	 * The table's row and column counts reach the parameter model before the dialog opens. On OK
	 * the agent gets a fresh AprioriParameters filled package by package, while the server
	 * receives the original package array.
	 */
	public void addAprioriExperiment() {
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		
		/*
		 * Get the worker thread so that we can perform apriori in background.
		 */
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {

				/*
				 * Get the repository client proxy.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();

				/*
				 * Extract parent experiment identifier and parent experiment node so we can add a child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nParentExperimentPrimaryTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();

				/*
				 * Extract the table meta data.
				 */
				final mmc.cdl.Integer nInputIdentifier = new mmc.cdl.Integer(nParentExperimentPrimaryTableIdentifier);
				final TableMetaData kInputMetaData = kRepository.createTableMetaData(nInputIdentifier);
				final int nNumberOfRows = kInputMetaData.getNumberOfRows().getValue();
				final int nNumberOfColumns = kInputMetaData.getNumberOfColumns().getValue();

				/*
				 * Create a service agent that can run the apriori service.
				 */
				final ExperimentType e_kApriori = ExperimentType.e_kApriori;				
				final AprioriServiceAgent kAgent = 
					(AprioriServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kApriori);
				final AprioriParameterView kParameterView = (AprioriParameterView)kAgent.getParameterView(e_kApriori);
				final AprioriParameters kParameterModel = (AprioriParameters)kParameterView.getParameterModel();
				kParameterModel.setNumberOfTableRows(nNumberOfRows);
				kParameterModel.setNumberOfTableColumns(nNumberOfColumns);

				CentralController.setThrobbing(false);

				/*
				 * Popup the kParameterView for the user to specify apriori parameters.
				 */
				final String ksAprioriParameterDialogTitle = UserVisibleStrings.g_ks_AprioriParameterDialogTitle;
				final ImageIcon kAprioriRollOverColorIcon = Icons.m_kAprioriRollOverColorIcon;
				final boolean bUserClickedOK = userApprovesExperimentParameters(ksAprioriParameterDialogTitle, kAprioriRollOverColorIcon, kParameterView);
				if (bUserClickedOK) {
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running an apriori experiment.
					 */
					final DataPackage[] kParameters = kParameterView.getParameterModel().getParameters();
					final AprioriParameters kApprioriParameters = new AprioriParameters();
					for(int nParameter = 0; nParameter != kParameters.length; ++nParameter) {
						kApprioriParameters.setParameter(kParameters[nParameter]);
					}
					kAgent.setParameters(kApprioriParameters);
					kAgent.setName(kAgent.constructDefaultName());
					
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksAprioriExperimentProgressMessage);
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kParameters, ServerIdentifier.e_kAprioriServer, ExperimentType.e_kApriori);
					// 1500 is the only return code treated as success. On success the cursor and
					// throbber are reset inside addLatestChildExperiment, so only the failure
					// branch resets them here.
					if (nReturnCode == 1500) {
						/*
						 * Attach the appropriate service
						 * agents to the newly added
						 * experiments in the navigator.
						 */
						addLatestChildExperiment(kParentExperimentNode, kAgent.getName(), null);
					} else {

						/*
						 * Stop the server job throbber.
						 */
						CentralController.setThrobbingForServerJob(false);

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setApplicationWaiting(false);
					}
				} else {
					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the Apriori experiment."); 
				}
			}
		});		
	}
	/*
	 * Create a new classify experiment.   
	 * The user associates an experiment with the experiment that should be predicted.
	 */
	public void addClassifyExperiment() {
		
		// Unlike the other add methods, the wait cursor and throbber are switched on inside the
		// worker Runnable rather than before it is queued. After the branch, the cursor and
		// server-job throbber are reset on every path that does not throw, including a cancelled
		// dialog.
		CentralController.getWorkerThread().execute(new Runnable() {
			
			public void run() {
				
				/*
				 * Set the mouse to be the wait cursor.
				 */
				CentralController.setApplicationWaiting(true);
				CentralController.setThrobbing(true);
				
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nParentExperimentPrimaryTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();		

				/*
				 * Create a service agent that can run the prediction service.
				 */
				final ClassifyServiceAgent kClassifyAgent = 
					(ClassifyServiceAgent)ServiceAgentUtilities.createServiceAgent(ExperimentType.e_kClassify);
				final ClassifyParameterView kClassifierParameterView = (ClassifyParameterView)kClassifyAgent.getParameterView();
				kClassifierParameterView.setIdentifierOfTableToClassify(nParentExperimentPrimaryTableIdentifier);
				kClassifierParameterView.setExperiment(m_kTreeModel);
				kClassifierParameterView.setTargetTableName(((ServiceAgent)kParentExperimentNode.getUserObject()).getName());
				CentralController.setThrobbing(false);
				final boolean bUserClickedOK = userApprovesExperimentParameters("Classify", Icons.m_kClassifyRollOverColorIcon, kClassifierParameterView);
				if (bUserClickedOK) {
					
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running a classify experiment.
					 */
					final ExperimentNode kSelectedClassifier = kClassifierParameterView.getSelectedClassifier();
					// Only TrainClassifierServiceAgent and IBISCreateClassifierServiceAgent nodes
					// are accepted as classifiers. The first goes through
					// addClassifyExperimentImpl with the view's parameter model, the second
					// through runIBISClassifier with the new variable's name and description; any
					// other agent type throws IllegalStateException on the worker thread.
					if(kSelectedClassifier.getUserObject() instanceof TrainClassifierServiceAgent) {
						addClassifyExperimentImpl(kSelectedClassifier, (ClassifyParameterModel)kClassifierParameterView.getParameterModel(), kClassifyAgent);
					} else if(kSelectedClassifier.getUserObject() instanceof IBISCreateClassifierServiceAgent) {
						final String ksNewVariableName = kClassifierParameterView.getNewVariableName();
						final String ksNewVariableDescription = kClassifierParameterView.getNewVariableDescription();
						runIBISClassifier(kSelectedClassifier, ksNewVariableName, ksNewVariableDescription, kClassifyAgent);
					} else {
						throw new IllegalStateException("Illegal service kAgent for classification.");
					}
				}

				/*
				 * Set the mouse to be the default cursor.
				 */
				CentralController.setApplicationWaiting(false);
				
				/*
				 * Stop the server job throbber.
				 */
				CentralController.setThrobbingForServerJob(false);
				
			}
			
		});
		
	}


	/**
	 * Runs on the caller's thread, which is the worker thread when called from
	 * addClassifyExperiment, and blocks through the server run. The classifier node must hold a
	 * TrainClassifierServiceAgent. The table to classify is always the currently selected node,
	 * not a parameter, so the selection must not change while this runs.
	 */
	public void addClassifyExperimentImpl(
		final ExperimentNode kClassifierNode,		
		final ClassifyParameterModel kClassifyParameterModel,				
		final ClassifyServiceAgent kClassifyAgent
	) {
		
		final TrainClassifierServiceAgent kClassifierServiceAgent = (TrainClassifierServiceAgent)kClassifierNode.getUserObject();

		/*
		 * Get the repository client proxy.
		 */
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		
		/*
		 * Extract parameters from the old classification experiment node.
		 */
		final TrainClassifierParameterModel kPreviousParameters = (TrainClassifierParameterModel)RepositoryUtilities.getParameters(kRepository, kClassifierServiceAgent);

		/*
		 * Extract the primary table identifier of the selected experiment.  
		 */
		final int nParentExperimentPrimaryTableIdentifier = ((ServiceAgent)getSelectedNode().getUserObject()).getTableIdentifier();

		/*
		 * Update the parent experiment identifier for the training parameters.
		 */
		kPreviousParameters.setExperimentIdentifier(((ServiceAgent)getSelectedNode().getUserObject()).getExperimentIdentifier());

		/*
		 * Extract the experiment family identifier.
		 */
		final int nTargetExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nParentExperimentPrimaryTableIdentifier);
		
		/*
		 * Assemble the parameters for the classifier.
		 */
		final ArrayList<DataPackage> kDataPackageList = new ArrayList<DataPackage>();

		/*
		 * Get the number of component classifiers stored in the classifier node.
		 */
		final DataPackage kNumberOfComponentClassifiers = kRepository.createParameterFromExperiment(new mmc.cdl.Integer(kClassifierServiceAgent.getExperimentIdentifier()), new mmc.cdl.Integer(20000));
		// The count package itself is also sent to the server, as the first parameter, ahead of
		// the membership queries whose number it determines.
		kDataPackageList.add(kNumberOfComponentClassifiers);
		final int nNumberOfComponentClassifiers;
		// The repository may hand back a package of another type for the component count. In that
		// case the count stored in the classifier's training parameters is used, and only a log
		// message records the mismatch.
		if(kNumberOfComponentClassifiers.getContainedType() != Type.e_kInteger) {
			CentralController.logMessage("Wrong type returned from kRepository in Navigator.addClassifyExperimentImpl");
			nNumberOfComponentClassifiers = kPreviousParameters.getNumberOfComponentClassifiers();
		} else {
			nNumberOfComponentClassifiers = ((mmc.cdl.Integer)kNumberOfComponentClassifiers.getContainedDataItem()).getValue();
		}


		/*
		 * Create the data packages for storing the component membership vector of each component classifier.
		 */
		int nComponentMembershipVectorIdentifier = 20100;
		// One extended-output query is added per component classifier, with identifiers starting
		// at 20100 and stepping by 10. Example: three components request 20100, 20110 and 20120,
		// in that order. A count of zero adds no membership queries at all.
		for(int nClassifierIndex = 0; nClassifierIndex != nNumberOfComponentClassifiers; ++nClassifierIndex) {
			final DataPackage kDataPackage = QueryDataPackageCreator.createExtendedOutputQuery(kClassifierServiceAgent.getExperimentIdentifier(), nComponentMembershipVectorIdentifier, nComponentMembershipVectorIdentifier);
			nComponentMembershipVectorIdentifier += 10;
			kDataPackageList.add(kDataPackage);
		}
		
		/*
		 * Create the data package for the category observation type identifier.
		 */
		final DataPackage kCategoryObservationTypeIdentifier = kRepository.createParameterFromExperiment(new mmc.cdl.Integer(kClassifierServiceAgent.getExperimentIdentifier()), new mmc.cdl.Integer(20011));
		kDataPackageList.add(kCategoryObservationTypeIdentifier);

		/*
		 * Create the data package for the list of member observation identifiers.
		 */
		final DataPackage kMemberObservationIdentifiers = kRepository.createParameterFromExperiment(new mmc.cdl.Integer(kClassifierServiceAgent.getExperimentIdentifier()), new mmc.cdl.Integer(20007));
		kDataPackageList.add(kMemberObservationIdentifiers);
		
		/*
		 * Create the data package for the SVM predictor.
		 */
		final DataPackage kSVMPredictor = 
			new DataPackage(	
					new mmc.cdl.Integer(23000), 
					new mmc.cdl.Boolean(false).getType(),
					new mmc.cdl.Boolean(kPreviousParameters.getSVMEnabled()));
		kDataPackageList.add(kSVMPredictor);
		

		/*
		 * Add the parameters for the classification stage.
		 */
		final DataPackage[] kClassifyParameters = kClassifyParameterModel.getParameters();
		for(int nParameterIndex = 0; nParameterIndex != kClassifyParameters.length; ++nParameterIndex) {
			kDataPackageList.add(kClassifyParameters[nParameterIndex]);
		}
		
		// Package order sent to the server: component count, one membership query per component,
		// category observation type, member observation identifiers, the SVM flag from the
		// training run, then the classify parameters the user chose. The agent receives the same
		// packages copied into a fresh ClassifyParameterModel.
		final DataPackage[] kDataPackages = kDataPackageList.toArray(new DataPackage[0]);
		final ClassifyParameterModel kParameters = new ClassifyParameterModel();
		for(int nDataPackageIndex = 0; nDataPackageIndex != kDataPackages.length; ++nDataPackageIndex) {
			kParameters.setParameter(kDataPackages[nDataPackageIndex]);
		}
		kClassifyAgent.setParameters(kParameters);
		kClassifyAgent.setName(kClassifyAgent.constructDefaultName());
			
			final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
			kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksClassificationExperimentProgressMessage);
			final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kDataPackages, ServerIdentifier.e_kClassifyServer, ExperimentType.e_kClassify);
			// 1500 is the only return code treated as success. The node is added with
			// forceLatestChildExperiment rather than addLatestChildExperiment because m_LatestNode
			// must already point at the result before the selection and automatic view further
			// down.
			if (nReturnCode == 1500) {
				
				/*
				 * Attach the appropriate service agents to the newly added experiments in the navigator.
				 */
				forceLatestChildExperiment(getSelectedNode(), kClassifyAgent.getName(), null);
				
				/*
				 * Extract the experiment identifier of the results experiment.
				 */
				final int nNewlyCreatedExperimentIdentifier = findLatestChildExperimentIdentifier(((ServiceAgent)getSelectedNode().getUserObject()).getExperimentIdentifier());
				
				/*
				 * Extract the prediction table identifier of the results experiment.
				 */
				final int nNewlyCreatedExperimentTableIdentifier = RepositoryUtilities.getSingleExperimentTableIdentifier(nNewlyCreatedExperimentIdentifier, QueryIdentifiers.e_kPrimary.getValue());
				// The category observation type is read back from extended output 20011 of the new
				// result table, so this lookup has to follow the server run.
				final int nCategoryObservationTypeIdentifier = ((mmc.cdl.Integer)RepositoryUtilities.getExtendedOutput(nNewlyCreatedExperimentTableIdentifier, 20011)).getValue();
				final CDLCategoryObservationType kCategoryObservationType = CDLObservationUtilities.retrieveCDLCategoryObservationType(nCategoryObservationTypeIdentifier);

				
				/*
				 * Extract the name and description of the predicted phenomenon.
				 */
				final String ksVariableName = kClassifyParameterModel.getNameOfPredictedObservation();
				final String ksDescription = kClassifyParameterModel.getDescriptionOfPredictedObservation();

				/*
				 * Create the observation table for the results.
				 */
				final Table kMemberships = (Table)CentralController.getDataRepository().createRawTable(new mmc.cdl.Integer(nNewlyCreatedExperimentTableIdentifier)).getContainedDataItem();
				// Only row 0 of the result table is read. Its length is taken as the number of
				// genes, and each element is taken as a category identifier for one entry.
				final Vector kMembershipVector = kMemberships.getVector(new mmc.cdl.Integer(0));
				final List kCategoryIdentifiers = new ArrayList();
				final int nNumberOfGenes = kMembershipVector.getLength().getValue();
				for(int nIndex = 0; nIndex != nNumberOfGenes; ++nIndex) {
					final mmc.cdl.Double kPrimitiveValue = (mmc.cdl.Double)kMembershipVector.getElement(new mmc.cdl.Integer(nIndex));
					// Each value is stored as a double and truncated toward zero by the cast, so
					// 3.0 becomes 3 and 2.9 would become 2.
					kCategoryIdentifiers.add(new Integer((int)kPrimitiveValue.getValue()));
				}
				final CDLCategoryObservationCollection kNewCategoryObservation = 
					CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryIdentifiers(
						ksVariableName, 
						ksDescription, 
						3000, 
						RepositoryUtilities.getExperimentFamilyIdentifierForTable(nNewlyCreatedExperimentTableIdentifier), 
						nNewlyCreatedExperimentIdentifier, 
						kCategoryObservationType, 
						kCategoryIdentifiers
					);

				// The new observation's identifier is attached to the result experiment as package
				// 20012, the same identifier the train classifier and IBIS predict paths use for
				// their observations.
				CentralController.getDataRepository().acquireExperimentData(
					new mmc.cdl.Integer(nNewlyCreatedExperimentIdentifier), 
					new DataPackage(
						new mmc.cdl.Integer(20012), 
						Type.e_kInteger, 
						new mmc.cdl.Integer(kNewCategoryObservation.getObservationIdentifier())
					)
				);
				
				/*
				 * Select the new experiment.
				 */
				m_kTreeView.setSelectionPath(new TreePath(m_LatestNode.getPath()));

				/*
				 * Try to launch its default automatic view.  
				 */
				DefaultNavigatorAction.getInstance().doAutomaticAction(m_LatestNode);

				/*
				 * Allow the variable dropdown boxes to refresh themselves.
				 */
				VariableDeletionManager.fireNewVariableAdded(RepositoryUtilities.getExperimentFamilyIdentifierForTable(nNewlyCreatedExperimentTableIdentifier), kNewCategoryObservation.getNominalSampleCategoryObservationCollection().getObservationIdentifier().getValue());
				
			} else {
				
				/*
				 * Stop the server job throbber.
				 */
				CentralController.setThrobbingForServerJob(false);

				/*
				 * Set the mouse to be the default cursor.
				 */
				CentralController.setApplicationWaiting(false);

				/*
				 * Log the fact that we returned early.
				 */
				CentralController.logMessage("Classify experiment failed.");
				
			}
		
		/*
		 * Stop the server job throbber.
		 */
		CentralController.setThrobbingForServerJob(false);
		
		/*
		 * Set the mouse to be the default cursor.
		 */
		CentralController.setApplicationWaiting(false);
		
	}
	
	/**
	 * Shared by hierarchical and partitional clustering. The caller's type picks both the agent
	 * and the parameter view, so kExperimentType must map to a ClusteringServiceAgent whose model
	 * is ClusteringParameters.
	 */
	public void addClusteringExperiment(final String ksDefaultTitle, final ImageIcon kIcon, final ExperimentType kExperimentType) {
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {

				/*
				 * Get the repository client proxy.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();

				/*
				 * Extract parent experiment identifier and parent experiment node so we can add
				 * a clustering child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nParentExperimentPrimaryTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();

				/*
				 * Extract the table meta data.
				 */
				final mmc.cdl.Integer nInputIdentifier = new mmc.cdl.Integer(nParentExperimentPrimaryTableIdentifier);
				final TableMetaData kInputMetaData = kRepository.createTableMetaData(nInputIdentifier);
				final int nNumberOfRows = kInputMetaData.getNumberOfRows().getValue();
				final int nNumberOfColumns = kInputMetaData.getNumberOfColumns().getValue();

				/*
				 * Create a service agent that can run the clustering service.
				 */
				final ClusteringServiceAgent kAgent = 
					(ClusteringServiceAgent)ServiceAgentUtilities.createServiceAgent(kExperimentType);
				final ParameterView kParameterView = kAgent.getParameterView(kExperimentType);
				final ClusteringParameters kParameterModel = (ClusteringParameters)kParameterView.getParameterModel();

				/*
				 * Reject data sets that are too small to cluster.
				 */
				try {
					// setInputDimensions rejects tables too small to cluster by throwing
					// IllegalArgumentException. The catch shows a dialog, clears the throbber and
					// cursor, and returns before any dialog or server run.
					kParameterModel.setInputDimensions(nNumberOfRows, nNumberOfColumns);
				}
				catch (IllegalArgumentException exception) {
					MultilineLabel label = new MultilineLabel(2, 30);
					label.setText(UserVisibleStrings.mmc_services_clustering.m_ksDataSetTooSmall);
					Dialog.showDialogUsingSpecifiedIcon(label, UserVisibleStrings.g_ksApplicationName, "OptionPane.informationIcon");
					CentralController.setThrobbing(false);
					CentralController.setApplicationWaiting(false);
					return;
				}

				CentralController.setThrobbing(false);

				/*
				 * Popup the kParameterView for the user to specify clustering parameters.
				 */
				final boolean bUserClickedOK = userApprovesExperimentParameters(ksDefaultTitle, kIcon, kParameterView);
				if (bUserClickedOK) {

					/*
					 * Report that we are now performing the clustering.
					 */
					CentralController.setStatusMessage("Performing " + ksDefaultTitle.toLowerCase() + " analysis.");
					
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running a clustering experiment.
					 */
					final DataPackage[] kParameters = kParameterView.getParameterModel().getParameters();
					final ClusteringParameters kClusteringParameters = new ClusteringParameters();
					for(int nParameter = 0; nParameter != kParameters.length; ++nParameter) {
						kClusteringParameters.setParameter(kParameters[nParameter]);
					}
					kAgent.setParameters(kClusteringParameters);
					kAgent.setName(kAgent.constructDefaultName());
					
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksGenericClusteringExperimentProgressMessage);
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kParameters, ServerIdentifier.e_kClusteringServer, kExperimentType);
					if (nReturnCode == 1500) {
						
						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						addLatestChildExperiment(kParentExperimentNode, kAgent.getName(), null);
						
					} else {

						/*
						 * Stop the server job throbber.
						 */
						CentralController.setThrobbingForServerJob(false);

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setApplicationWaiting(false);
					}
					
				} else {

					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the clustering experiment."); 
				}
			}
		});		
	}
	
	public void addDiscretizationExperiment() {
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		
		/*
		 * Get the worker thread so that we can perform discretization in background.
		 */
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {

				/*
				 * Get the repository client proxy.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();

				/*
				 * Extract parent experiment identifier and parent experiment node so we can add a child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nParentExperimentPrimaryTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
				
				/*
				 * Extract the table meta data.
				 */
				final mmc.cdl.Integer nInputIdentifier = new mmc.cdl.Integer(nParentExperimentPrimaryTableIdentifier);
				final TableMetaData kInputMetaData = kRepository.createTableMetaData(nInputIdentifier);
				final int nNumberOfRows = kInputMetaData.getNumberOfRows().getValue();
				final int nNumberOfColumns = kInputMetaData.getNumberOfColumns().getValue();
				
				/*
				 * Create a service agent that can run the discretization service.
				 */
				final DiscretizationServiceAgent kAgent = 
					(DiscretizationServiceAgent)ServiceAgentUtilities.createServiceAgent(ExperimentType.e_kDiscretization);
				// The parameter model and view are created here rather than taken from the agent;
				// the model is reset to defaults and given the table size, then bound to the view
				// before the dialog opens.
				final DiscretizationParameters kParameterModel = new DiscretizationParameters();
				kParameterModel.resetToDefaults();
				kParameterModel.setNumberOfTableRows(nNumberOfRows);
				kParameterModel.setNumberOfTableColumns(nNumberOfColumns);
				final DiscretizationParameterView kParameterView = new DiscretizationParameterView();
				kParameterView.setParameterModel(kParameterModel);
				CentralController.setThrobbing(false);

				/*
				 * Popup the kParameterView for the user to specify discretization parameters.
				 */
				final ImageIcon kDiscretizationRollOverColorIcon = Icons.m_kDiscretizationRollOverColorIcon;
				final boolean bUserClickedOK = userApprovesExperimentParameters("Discretization", kDiscretizationRollOverColorIcon, kParameterView);
				if (bUserClickedOK) {
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running a discretization experiment.
					 */
					final DataPackage[] kParameters = kParameterView.getParameterModel().getParameters();
					final DiscretizationParameters kDiscretizationParameters = new DiscretizationParameters();
					for(int nParameter = 0; nParameter != kParameters.length; ++nParameter) {
						kDiscretizationParameters.setParameter(kParameters[nParameter]);
					}
					kAgent.setParameters(kDiscretizationParameters);
					kAgent.setName(kAgent.constructDefaultName());

					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksGenericDiscretizationExperimentProgressMessage);
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kParameters, ServerIdentifier.e_kDiscretizationServer, ExperimentType.e_kDiscretization);
					// Discretized output keeps the parent's sample names through DirectTransfer.
					if (nReturnCode == 1500) {
						
						/*
						 * Add the child experiment.
						 */
						addLatestChildExperiment(kParentExperimentNode, kAgent.getName(), new DirectTransfer());

					} else {

						/*
						 * Stop the server job throbber.
						 */
						CentralController.setThrobbingForServerJob(false);

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setApplicationWaiting(false);

						/*
						 * Log the fact that we returned early.
						 */
						CentralController.logMessage("Discretization experiment failed."); 

					}
				} else {

					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the discretization experiment."); 
				}
			}
		});		
	}
	
	/**
	 * Add an experiment that did not fail to a specified experiment node.
	 */
	public ExperimentNode forceLatestChildExperiment(final ExperimentNode kParentExperimentNode, final String ksExperimentName, final SampleNameTransfer kSampleNameHandler) {
		
		/*
		 * Extract the navigator data for the experiment.
		 */
		final int nParentExperimentIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier();
		// Unlike addLatestChildExperiment, this runs entirely on the caller's thread, so
		// m_LatestNode already points at the new node when it returns. addClassifyExperimentImpl
		// and the train classifier path depend on that to select the node and launch its view
		// right away. The new experiment is located through ExperimentManager, not the tree, so
		// the server run that created it must already have succeeded.
		final int nNewlyCreatedExperimentIdentifier = findLatestChildExperimentIdentifier(nParentExperimentIdentifier);
		try {
			ExperimentManager.setExperimentName(nNewlyCreatedExperimentIdentifier, ksExperimentName);
		} catch (RepositoryException kException) {
			CentralController.logMessage("Exception caught in Navigator.forceLatestChildExperiment() while trying to set the experiment name using the ExperimentManager ");
		}

		/*
		 * Ensure that the tree does not attempt to update on the navigator view.
		 */
		m_kTreeView.setAcceptUpdate(false);
		final ExperimentNode kNewExperimentNode = m_kTreeModel.addExperimentNode(kParentExperimentNode, nNewlyCreatedExperimentIdentifier);
		
		/*
		 * Transfer the names to the new experiment.
		 */
		if (kSampleNameHandler != null) {
			kSampleNameHandler.transfer(nParentExperimentIdentifier, nNewlyCreatedExperimentIdentifier);
		}
		
		m_kTreeView.setAcceptUpdate(true);

		/*
		 * Stop the server job throbber.
		 */
		CentralController.setThrobbingForServerJob(false);

		/*
		 * Set the mouse to be the default cursor.
		 */
		CentralController.setApplicationWaiting(false);
		CentralController.logMessage("Done adding a " + ksExperimentName + " experiment;  running visualization");
		m_LatestNode = kNewExperimentNode;
		return kNewExperimentNode;
	}


	/**
	 * The most recently added experiment node.
	 */
	private ExperimentNode m_LatestNode;

	/**
	 * Add the latest child experiment of a specified experiment node to the navigator.
	 */
	public void addLatestChildExperiment(final ExperimentNode kParentExperimentNode, final String ksExperimentName, final SampleNameTransfer kSampleNameHandler) {
		
		// The whole body runs later on the Swing event dispatch thread, so this method returns
		// before the node exists and before m_LatestNode changes. Callers that must use the new
		// node straight away call forceLatestChildExperiment instead. Throbber and wait cursor are
		// cleared inside the body on both the success and the failure path, which is why the
		// callers shown leave them set on their success branch.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				
				/*
				 * Extract the navigator data for the experiment.
				 */
				final int nParentExperimentIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier();
				// The new experiment is found as the highest-numbered child of the parent
				// experiment, read from the experiment record rather than the tree, so this must
				// run after the server job that created it has returned success.
				final int nNewlyCreatedExperimentIdentifier = findLatestChildExperimentIdentifier(nParentExperimentIdentifier);
				try {
					ExperimentManager.setExperimentName(nNewlyCreatedExperimentIdentifier, ksExperimentName);
				} catch (RepositoryException kException) {
					CentralController.logMessage("Exception caught in Navigator.addLatestChildExperiment() while trying to set the experiment name using the ExperimentManager ");
				}

				final ExperimentNode kPreviousLatestNode = m_LatestNode;
				// Any exception in this block counts as a sample mapping failure, including one
				// thrown by the name transfer, the selection or the automatic view. The flag is
				// raised for mergeSamples and removeSamples to report, the repository experiment
				// is deleted, the tree node is removed, and the throbber and cursor are still
				// cleared.
				try {
					
					/*
					 * Add the experiment into the navigation tree.
					 * Any failure here is treated as a sample mapping problem.
					 */
					final ExperimentNode kNewExperimentNode = m_kTreeModel.addExperimentNode(kParentExperimentNode, nNewlyCreatedExperimentIdentifier);
					// Recorded straight after the node is created so the selection path below and
					// the automatic view both refer to the new node.
					m_LatestNode = kNewExperimentNode;
                    
                    /*
                     * Transfer the names to the new experiment.
                     */
					if (kSampleNameHandler != null) {
						kSampleNameHandler.transfer(nParentExperimentIdentifier, nNewlyCreatedExperimentIdentifier);
					}

                    /*
					 * Attempt to select the new experiment.
					 */
					TreePath kSelectionPath = new TreePath(m_LatestNode.getPath());
					m_kTreeView.setSelectionPath(kSelectionPath);

					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);
					
					/*
					 * Log the fact that we completed the action.
					 */
					CentralController.logMessage("Done adding a " + ksExperimentName + " experiment;  running visualization");

					/*
					 * Try to launch its default automatic view.  
					 */
					DefaultNavigatorAction.getInstance().doAutomaticAction(m_LatestNode);
					
				} catch (Exception kException) {
					/*
					 * Set the flag indicating that a problem occurred.
					 */
					m_bSampleMappingProblemOccurred = true;
					
					/*
					 * Since we have no way of rolling back previous CDL actions, 
					 * at the very least, delete the experiment that we attempted to add.
					 */
					try {
						// Repository changes made by the server run cannot be rolled back, so
						// deleting the whole new experiment is the only cleanup available; if the
						// deletion itself fails, the only trace is a log message.
						ExperimentManager.deleteExperiment(nNewlyCreatedExperimentIdentifier);
					} catch (RepositoryException kException1) {
						CentralController.logMessage("Repository exception.  Unable to do any further cleanup.");
					}
					
					/*
					 * Next remove the node from the tree.
					 */
					if (m_LatestNode != kPreviousLatestNode) {
						getTreeModel().removeNodeFromParent(m_LatestNode);
					}
					
					/*
					 * Log the fact that a problem occurred.
					 */
					CentralController.setThrobbingForServerJob(false);
					CentralController.setApplicationWaiting(false);
					CentralController.logMessage("Encountered a problem with sample mapping.");
				}

			}
		});
	}

	public void addTopLevelExperiment(final int knExperimentIdentifier) {
		// Deferred to the event dispatch thread, so the node appears under the root only after
		// this method returns.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				/*
				 * Add the experiment directly below the root.
				 */
				m_kTreeModel.addExperimentNode((MutableTreeNode)m_kTreeModel.getRoot(), knExperimentIdentifier);
				CentralController.logMessage("Done adding a experiment.");
			}
		});
	}
	
	public void addFilteringExperiment() {
		CentralController.logMessage("Adding a filtering experiment.");
		addPreprocessingExperiment("Filter Genes", Icons.m_kNFoldCullingRollOverColorIcon, ExperimentType.e_kFiltering);
	}
	
	public void addFocusListener(FocusListener kListener) {
		m_kTreeView.addFocusListener(kListener);
	}
	
	/**
	 * A single null cell anywhere sends the whole table through
	 * TableModelToCDLIncompleteTableAdapter, and the labeled break ends the scan at the first
	 * null. Example: with the first null at row 3 of a 1000-row table, rows 4 onwards are never
	 * scanned. Row names become sample names, one per row, in row order.
	 */
	public int addExperiment(final ExperimentType kType, final String ksExperimentName, final String ksDescription, final int knDatabaseIdentifier, final TableModel kInputTableModel) {

		CentralController.logMessage("Converting table model to CDL table.");
		final int nRawRowCount = kInputTableModel.getRowCount();
		final int nRawColumnCount = kInputTableModel.getColumnCount();
		boolean bContainsMissingEntries = false;
		rowScanLoop:
		for(int nRow = 0; nRow != nRawRowCount; ++nRow) {
			for(int nColumn = 0; nColumn != nRawColumnCount; ++nColumn) {
				if(kInputTableModel.getValueAt(nRow, nColumn) == null) {
					bContainsMissingEntries = true;
					break rowScanLoop;
				}
			}
		}
		final AbstractTable kInputTable;
		if(bContainsMissingEntries == true) {
			kInputTable = new TableModelToCDLIncompleteTableAdapter(kInputTableModel);
		} else {
			kInputTable = new TableModelToCDLTableAdapter(kInputTableModel);
		}
		final String[] ksSampleNames = new String[nRawRowCount];
		for(int nRow = 0; nRow != nRawRowCount; ++nRow) {
			ksSampleNames[nRow] = kInputTableModel.getRowName(nRow);
		}
		return addExperiment(kType, ksExperimentName, ksDescription, knDatabaseIdentifier, kInputTable, ksSampleNames);
	}

	/**
	 * Order matters: the experiment is created, the table is stored as its primary table, and only
	 * then are the sample names attached. Returns the new experiment identifier. No tree node is
	 * added here; addTopLevelExperiment does that separately.
	 */
	public int addExperiment(final ExperimentType kType, final String ksExperimentName, final String ksDescription, final int knDatabaseIdentifier, final AbstractTable kInputTable, final String[] ksSampleNames) {
		
		CentralController.logMessage("Adding an experiment to the navigator.");
		
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();

		/*
		 * Create a new experiment.
		 */
		CentralController.logMessage("Creating the experiment.");
		final int nLatestExperimentIdentifier = ExperimentManager.makeExperiment(kType, ksExperimentName, ksDescription, knDatabaseIdentifier);

		/*
		 * Store the input table as the experiment's primary table.
		 */
		CentralController.logMessage("Creating the primary table and associating it with the experiment.");
		ExperimentManager.addTableToExperiment(nLatestExperimentIdentifier, kInputTable, QueryIdentifiers.e_kPrimary);

		/*
		 * Store the original sample names.
		 */
		CentralController.logMessage("Creating the experiment row names.");
		final List kSampleNames = new ArrayList();
		// Names are wrapped in order; an empty array attaches an empty list.
		for (int nSample = 0; nSample != ksSampleNames.length; ++nSample) {
			kSampleNames.add(new mmc.cdl.String(ksSampleNames[nSample]));
		}
		kRepository.addSampleNamesToExperiment(new mmc.cdl.Integer(nLatestExperimentIdentifier), kSampleNames);
        
		return nLatestExperimentIdentifier;
	}
	
	public void addHierarchicalClusteringExperiment() {
		CentralController.logMessage("Adding a hierarchical clustering experiment.");
		addClusteringExperiment("Hierarchical Clustering", Icons.m_kHierarchicalClusterRollOverColorIcon, ExperimentType.e_kHierarchicalClustering);
	}
	
	public void addIBISExperiment() {
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {

				/*
				 * Extract parent experiment identifier and parent experiment node.
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
				
				/*
				 * Create a service agent that can run the IBIS search.
				 */
				final ExperimentType e_kIBISSearch = ExperimentType.e_kIBISSearch;				
				final IBISSearchServiceAgent kSearchAgent = (IBISSearchServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kIBISSearch);
				final IBISSearchParameterView kSearchParameterView = (IBISSearchParameterView)kSearchAgent.getParameterView();
				
				final IBISSearchParameterModel kSearchParametersModel = (IBISSearchParameterModel)kSearchParameterView.getParameterModel();
				
				kSearchParametersModel.setExperimentIdentifier(((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier());
				kSearchParameterView.setGeneExpressionTableIdentifier(nTableIdentifier);
				// The suggested standard deviation is computed from a full copy of the parent
				// table built by getTableModelForNode.
				kSearchParameterView.calculateSuggestedStandardDeviation(getTableModelForNode(kParentExperimentNode));

				CentralController.setThrobbing(false);

				final ImageIcon kSearchRollOverColorIcon = Icons.m_kIBISSearchResultsColorIcon;
				final IBISParametersTipsAction kTipsAction = new IBISParametersTipsAction(e_kIBISSearch, kSearchRollOverColorIcon);
				final boolean bUserClickedOK = userApprovesExperimentParameters("IBIS Classifier Search", kSearchRollOverColorIcon, kSearchParameterView, kTipsAction);
				if (bUserClickedOK) {
					
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running an IBIS search experiment.
					 */
					final DataPackage[] kSearchParameters = kSearchParametersModel.getParameters();
					final IBISSearchParameterModel kIBISSearchParameters = new IBISSearchParameterModel();
					for(int nPackage = 0; nPackage != kSearchParameters.length; ++nPackage) {
						kIBISSearchParameters.setParameter(kSearchParameters[nPackage]);
					}
					kSearchAgent.setParameters(kIBISSearchParameters);
					kSearchAgent.setName(kSearchAgent.constructDefaultName());
					
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksIBISSearchExperimentProgressMessage);
					// A three-space execution message is set so that no text from an earlier
					// experiment is shown.
					kExperimentManager.setExperimentExecutionMessage("   ");
					final int nReturnCode = 
						kExperimentManager.runExperimentWithProgressAndCancel(nTableIdentifier, kSearchParameters, ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISSearch);
					if (nReturnCode == 1500) {

						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						addLatestChildExperiment(kParentExperimentNode, kSearchAgent.getName(), null);
						
					} else {

						/*
						 * Stop the server job throbber.
						 */
						CentralController.setThrobbingForServerJob(false);

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setApplicationWaiting(false);
					}
				} else {
					
					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the IBIS experiment."); 
				}
			}
		});		
	}
	
	public void mergeSamples() {
		CentralController.logMessage("Starting a merge samples experiment.");
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {
				
				/*
				 * Create the sample merging service agent.
				 */
				final ExperimentType e_kSampleMerging = ExperimentType.e_kSampleMerging;
				final SampleMergingServiceAgent kServiceAgent = 
					(SampleMergingServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kSampleMerging);
				final SampleMergingParameterView kParameterView = (SampleMergingParameterView)kServiceAgent.getParameterView();
				
				/*
				 * Extract parent experiment identifier and parent experiment node so we can
				 * add a child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nParentExperimentPrimaryTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
				// The family identifier lets the view offer variables belonging to the parent
				// table's experiment family.
				final int nParentExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nParentExperimentPrimaryTableIdentifier);
				
				/*
				 * Initialize the view.
				 */
				kParameterView.setExperimentIdentifier(((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier());
				kParameterView.setExperimentFamilyIdentifier(nParentExperimentFamilyIdentifier);
				
				final ImageIcon kPreprocessingColorIcon = Icons.m_kBlankIcon;
				CentralController.setThrobbing(false);

				final SampleMergingTipsAction kTipsAction = new SampleMergingTipsAction(e_kSampleMerging, kPreprocessingColorIcon);
				final boolean bUserClickedOK = userApprovesExperimentParameters("Sample Merging", kPreprocessingColorIcon, kParameterView, kTipsAction);
				if (bUserClickedOK) {
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Perform the experiment.
					 */
					final DataPackage[] kParameters = kParameterView.getParameterModel().getParameters();
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksSampleMergingExperimentProgressMessage);
					kExperimentManager.setExperimentExecutionMessage("   ");
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kParameters, ServerIdentifier.e_kTablePreprocessingServer, ExperimentType.e_kSampleMerging);
					if (nReturnCode == 1500) {
						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						addLatestChildExperiment(kParentExperimentNode, kServiceAgent.getName(), new SampleMergingTransfer());
						// The flag is set only by the catch in addLatestChildExperiment; clearing
						// it after the dialog means each failure is reported once.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if(m_bSampleMappingProblemOccurred == true) {
									CentralController.showErrorDialog(new String[] {
										"Unable to perform successive sample removal and sample merging experiments.",
										" ", " ", " "
									});
									m_bSampleMappingProblemOccurred = false;
								}
							}
						});
						
					} else {

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setThrobbingForServerJob(false);
						CentralController.setApplicationWaiting(false);
					}
				} else {

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setThrobbingForServerJob(false);
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the replicate merging experiment."); 
				}
			}
		});
	}
	
	public void removeSamples() {
		CentralController.logMessage("Starting a remove samples experiment.");
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {
				
				/*
				 * Create the sample removal service agent.
				 */
				final ExperimentType e_kSampleRemoval = ExperimentType.e_kSampleRemoval;
				final SampleRemovalServiceAgent kServiceAgent = 
					(SampleRemovalServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kSampleRemoval);
				final SampleRemovalParameterView kParameterView = (SampleRemovalParameterView)kServiceAgent.getParameterView();
				
				/*
				 * Extract parent experiment identifier and parent experiment node so we can add a child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nParentExperimentPrimaryTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
				final int nParentExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nParentExperimentPrimaryTableIdentifier);
				
				/*
				 * Initialize the view.
				 */
				kParameterView.setExperimentIdentifier(((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier());
				kParameterView.setExperimentFamilyIdentifier(nParentExperimentFamilyIdentifier);
				
				final ImageIcon kPreprocessingColorIcon = Icons.m_kBlankIcon;
				CentralController.setThrobbing(false);

				final SampleRemovalTipsAction kTipsAction = new SampleRemovalTipsAction(e_kSampleRemoval, kPreprocessingColorIcon);
				final boolean bUserClickedOK = userApprovesExperimentParameters("Sample Removal", kPreprocessingColorIcon, kParameterView, kTipsAction);
				if (bUserClickedOK) {
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Perform the experiment.
					 */
					final DataPackage[] kParameters = kParameterView.getParameterModel().getParameters();
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksSampleRemovalExperimentProgressMessage);
					kExperimentManager.setExperimentExecutionMessage("   ");
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kParameters, ServerIdentifier.e_kTablePreprocessingServer, ExperimentType.e_kSampleRemoval);
					if (nReturnCode == 1500) {
						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						addLatestChildExperiment(kParentExperimentNode, kServiceAgent.getName(), new SampleRemovalTransfer());
						// Same one-shot report as in mergeSamples; the flag is shared by both
						// sample operations.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if(m_bSampleMappingProblemOccurred == true) {
									CentralController.showErrorDialog(new String[] {
										"Unable to perform successive sample removal and sample merging experiments.",
										" ", " ", " "
									});
									m_bSampleMappingProblemOccurred = false;
								}
							}
						});
						
					} else {

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setThrobbingForServerJob(false);
						CentralController.setApplicationWaiting(false);
					}
				} else {

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setThrobbingForServerJob(false);
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the sample removal experiment."); 
				}
			}
		});
	}

	public void addMissingValueEstimationExperiment() {
		CentralController.logMessage("Adding a missing value estimation experiment.");
		addPreprocessingExperiment("Estimate Missing Values", Icons.m_kMissingValueEstimationRollOverColorIcon, ExperimentType.e_kMissingValueEstimation);
	}
	
	public void addPartitionalClusteringExperiment() {
		CentralController.logMessage("Adding a partitional clustering experiment.");
		addClusteringExperiment("Partitional Clustering", Icons.m_kPartitionalClusterRollOverColorIcon, ExperimentType.e_kPartitionalClustering);
	}
	
	private void addPreprocessingExperiment(final String ksDefaultTitle, final ImageIcon kIcon, final ExperimentType kExperimentType) {
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {

				/*
				 * Get the repository client proxy.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();
				
				/*
				 * Extract parent experiment identifier and parent experiment node so we can
				 * add a child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final ServiceAgent kParentAgent = (ServiceAgent)kParentExperimentNode.getUserObject();
				final int nParentExperimentIdentifier = kParentAgent.getExperimentIdentifier();
				final int nParentExperimentPrimaryTableIdentifier = kParentAgent.getTableIdentifier();
				
				/*
				 * Extract the input table metadata.
				 */
				final mmc.cdl.Integer nInputIdentifier = new mmc.cdl.Integer(nParentExperimentPrimaryTableIdentifier);
				final TableMetaData kInputMetaData = kRepository.createTableMetaData(nInputIdentifier);
				final int nParentExperimentRows = kInputMetaData.getNumberOfRows().getValue();
				// Filtering is refused for tables with fewer than two columns, before any agent is
				// created: the user sees an error dialog, the cursor is restored and nothing
				// reaches the server.
				final int nParentExperimentColumns = kInputMetaData.getNumberOfColumns().getValue();
				final Type e_kTableType = kInputMetaData.getTableType();
				
				/*
				 * Check if this is a
				 * filtering experiment
				 * with only one column,
				 * an operation that is not
				 * supported on one column
				 * data sets.
				 */
				if(kExperimentType.equals(ExperimentType.e_kFiltering) && (nParentExperimentColumns < 2)) {
					/*
					 * Alert the user to the problem.
					 */
					CentralController.showErrorDialog(new String[] {"Filtering requires a table with more than one column.", " ", " ", " "});
					
					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setThrobbing(false);
					CentralController.setApplicationWaiting(false);
					return;
				}
				
				/*
				 * Create the preprocessing service agent.
				 */
				final PreprocessingServiceAgent kServiceAgent = 
					(PreprocessingServiceAgent)ServiceAgentUtilities.createServiceAgent(kExperimentType);
				final PreprocessingParameters kServiceAgentParameters = kServiceAgent.getParameterModel();
				
				/*
				 * Set the parameter model
				 * data that needs to be
				 * used traversing from one
				 * panel to the next.
				 */
				kServiceAgentParameters.setNumberOfSamples(nParentExperimentRows);
				kServiceAgentParameters.setInputTableType(e_kTableType);
				PreprocessingParameterView kParameterView = 
					(PreprocessingParameterView)kServiceAgent.getParameterView(kExperimentType);

				/*
				 * Filtering uses the control gene
				 * picking panel to choose control genes.
				 */
				if(kExperimentType.equals(ExperimentType.e_kFiltering)) {
					/*
					 * Set the parameter view
					 * so that it can show
					 * control genes.
					 */
					final GeneItemIdentifier[] kGeneIdentifiers = CentralController.getGeneManager().getAllGeneIdentifiersForTable(nParentExperimentPrimaryTableIdentifier);
					// For filtering, the gene count comes from the gene identifiers the gene
					// manager holds for this table rather than the column count, so the control
					// gene list and the count agree. Other types use the column count.
					kParameterView.setControlGeneNames(kGeneIdentifiers);

					/*
					 * Set the number of
					 * genes in the input.
					 */
					kServiceAgentParameters.setNumberOfGenes(kGeneIdentifiers.length);
				} else {
					/*
					 * Set the number of
					 * genes in the input.
					 */
					kServiceAgentParameters.setNumberOfGenes(nParentExperimentColumns);
				}

				/*
				 * Check if value removal is being
				 * run on reliability data.  If it 
				 * is, we automatically use the first
				 * reliability subtable that was input.
				 */
				if(kExperimentType.equals(ExperimentType.e_kValueRemoval) == true &&
					RepositoryUtilities.hasReliabilityMeasures(nParentExperimentIdentifier) == true) {
					/*
					 * Get the first reliability
					 * sub-table.
					 */
					final DataPackage kDataPackage = 
						QueryDataPackageCreator.createConfidenceValueQuery(nParentExperimentIdentifier);
					
					/*
					 * Set the data package.
					 */
					kParameterView.getParameterModel().setParameter(kDataPackage);
				}

				CentralController.setThrobbing(false);
				
				// kServiceActions becomes the apply listener of the confirmation pane.
				final PreprocessingServiceActions kServiceActions = new PreprocessingServiceActions(kExperimentType, kIcon);
				
				/*
				 * Popup the kParameterView for the user to specify preprocessing parameters.
				 */
				final boolean bUserClickedOK = userApprovesExperimentParameters(ksDefaultTitle, kIcon, kParameterView, kServiceActions);
				if (bUserClickedOK) {

					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setStatusMessage("Performing " + ksDefaultTitle.toLowerCase() + ".");
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of executing the preprocessing experiment.
					 */
					final DataPackage[] kParameters = kParameterView.getParameterModel().getParameters();
					final PreprocessingParameters kPreprocessingParameters = new PreprocessingParameters();
					for(int nParameter = 0; nParameter != kParameters.length; ++nParameter) {
						kPreprocessingParameters.setParameter(kParameters[nParameter]);
					}
					kServiceAgent.setParameters(kPreprocessingParameters);
					
					// The experiment runs unless a parameter with identifier e_kOperation carries
					// e_kReliabilityValueRemovalWarning. In that case nothing is sent to the
					// server and only the cursor and throbber are reset.
					boolean bPerformExperiment = true;
					
					/*
					 * Check all parameters to see if the user
					 * selected the reliability value removal
					 * warning operation, in which case the
					 * experiment is not run.
					 */
					parameterLoop:
					for(int nPackageIndex = 0; nPackageIndex != kParameters.length; ++nPackageIndex) {
						// The labeled break ends the scan at the first matching package.
						if(Parameters.enumOf(kParameters[nPackageIndex].getIdentifier().getValue()) == Parameters.e_kOperation) {
							final mmc.cdl.Integer kOperation = (mmc.cdl.Integer)kParameters[nPackageIndex].getContainedDataItem();
							if(Operations.enumOf(kOperation.getValue()) == Operations.e_kReliabilityValueRemovalWarning) {
								bPerformExperiment = false;
								break parameterLoop;
							}
						}
					}
					
					/*
					 * If the user chose to proceed,
					 * complete the experiment.
					 */
					if(bPerformExperiment == true) {
						
						final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
						kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksGenericPreprocessingExperimentProgressMessage);
						final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kParameters, ServerIdentifier.e_kTablePreprocessingServer, kExperimentType);
						if (nReturnCode == 1500) {
							
							/*
							 * Set the correct service agent name.
							 */
							kServiceAgent.setName(kServiceAgent.constructDefaultName());
							
							/*
							 * Add a new child experiment
							 * appropriately depending
							 * on the type of preprocessing being performed.
							 */
							if(kExperimentType.equals(ExperimentType.e_kAnova)) {
								/*
								 * The experiment identifier is not updated for ANOVA.
								 */
								addLatestChildExperiment(kParentExperimentNode, kServiceAgent.getName(), new DirectTransfer());
							} else {
								/*
								 * Attach the appropriate service
								 * agents to the newly added
								 * experiments in the navigator.
								 */
								kServiceAgent.setExperimentIdentifier(findLatestChildExperimentIdentifier(nParentExperimentIdentifier));
								// ANOVA keeps the agent's experiment identifier and names the node
								// from getName(). Every other preprocessing type first moves the
								// agent to the newest child experiment and then names the node
								// from constructDefaultName(). Both copy the parent's sample names
								// with DirectTransfer.
								addLatestChildExperiment(kParentExperimentNode, kServiceAgent.constructDefaultName(), new DirectTransfer());
							}
							
						} else {

							/*
							 * Stop the server job throbber.
							 */
							CentralController.setThrobbingForServerJob(false);

							/*
							 * Set the mouse to be the default cursor.
							 */
							CentralController.setApplicationWaiting(false);
						}
					} else {

						/*
						 * The experiment is not run; restore the cursor.
						 */
						CentralController.setApplicationWaiting(false);
						CentralController.setThrobbingForServerJob(false);
						CentralController.logMessage("Done adding a " + ksDefaultTitle + " experiment.");
					}
					
				} else {

					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the preprocessing experiment."); 
				}
			}
		});		
	}
	
	public void addSLAMExperiment() {
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		
		/*
		 * Get the worker thread so that we can perform SLAM in background.
		 */
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {

				/*
				 * Get the data repository client proxy.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();
				
				/*
				 * Extract parent experiment identifier and parent experiment node so we can
				 * add a child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nRawParentTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
				
				/*
				 * Extract the number of
				 * rows and columns
				 * of the parent data set.
				 */
				final mmc.cdl.Integer nParentTableIdentifier = new mmc.cdl.Integer(nRawParentTableIdentifier);
				final TableMetaData kTableMetaData = kRepository.createTableMetaData(nParentTableIdentifier);
				// The experiment family of the parent table feeds the categorical picker, so the
				// picker offers only variables of that family.
				final int nParentExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nRawParentTableIdentifier);

				/*
				 * Create a service agent that can run the SLAM service.
				 */
				final ExperimentType e_kSLAM = ExperimentType.e_kSLAM;				
				final SLAMServiceAgent kClusteringAgent = 
					(SLAMServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kSLAM);
				final SLAMParameterView kClusteringParameterView = 
					(SLAMParameterView)kClusteringAgent.getParameterView(e_kSLAM);
				final SLAMParameterModel kClusteringParametersModel = (SLAMParameterModel)kClusteringParameterView.getParameterModel();
				
				/*
				 * Set the dimensions of the
				 * input data.
				 */
				kClusteringParametersModel.setNumberOfTableRows(kTableMetaData.getNumberOfRows().getValue());
				kClusteringParametersModel.setNumberOfTableColumns(kTableMetaData.getNumberOfColumns().getValue());
				kClusteringParametersModel.setExperimentIdentifier(((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier());
				
				/*
				 * Initialize the categorical picker.
				 */
				kClusteringParameterView.initializeCategoricalPicker(nParentExperimentFamilyIdentifier);

				CentralController.setThrobbing(false);

				/*
				 * Popup the kParameterView for the user to specify SLAM parameters.
				 */
				final String ksClusteringParameterDialogTitle = UserVisibleStrings.mmc_ui_navigator_Navigator.ksSLAMParameterDialogTitle;
				final ImageIcon kSLAMRollOverColorIcon = Icons.m_kSLAMRollOverColorIcon;
				
				/*
				 * Load the existing parameters if
				 * available for this table.
				 */
				kClusteringParameterView.loadPreferences();
				
				// Preferences are loaded before the dialog opens and saved only when the user
				// confirms, so settings from a cancelled dialog are not kept.
				final SLAMParametersTipsAction kTipsAction = new SLAMParametersTipsAction(e_kSLAM, kSLAMRollOverColorIcon);
				final boolean bUserClickedOK = 
					userApprovesExperimentParameters(
						ksClusteringParameterDialogTitle, 
						kSLAMRollOverColorIcon, 
						kClusteringParameterView,
						kTipsAction
					);
				
				if (bUserClickedOK) {
					
					/*
					 * Save the settings used for the parameters.
					 */
					kClusteringParameterView.savePreferences();
					
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running a SLAM experiment.
					 */
					final DataPackage[] kClusteringParameters = kClusteringParametersModel.getParameters();

					final SLAMParameterModel kSLAMParameters = new SLAMParameterModel();
					for(int nParameter = 0; nParameter != kClusteringParameters.length; ++nParameter) {
						kSLAMParameters.setParameter(kClusteringParameters[nParameter]);
					}
					kClusteringAgent.setParameters(kSLAMParameters);
					
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksSLAMExperimentProgressMessage);
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nRawParentTableIdentifier, kClusteringParameters, ServerIdentifier.e_kSLAMServer, ExperimentType.e_kSLAM);
					if (nReturnCode == 1500) {

						final int nParentExperimentIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier();
						/*
						 * Get the new experiment's identifier
						 * so we can check for its validity.
						 */
						int nNewExperimentIdentifier = findLatestChildExperimentIdentifier(nParentExperimentIdentifier);
						int nActivationOutputTableIdentifier = RepositoryUtilities.getSingleExperimentTableIdentifier(nNewExperimentIdentifier, QueryIdentifiers.e_kPrimary.getValue());
						// The count in extended output 12201 of the new primary table decides
						// whether the result is kept. Zero means the empty-output explanation is
						// shown and the new experiment is deleted instead of being added to the
						// tree.
						final mmc.cdl.Integer kPairedCount = (mmc.cdl.Integer)RepositoryUtilities.getExtendedOutput(nActivationOutputTableIdentifier, 12201);
						if(kPairedCount.getValue() == 0) {
							/*
							 * Display the error message and explanation.
							 */
							final String ksExplanation = UserVisibleStrings.m_ksEmptyOutputTableExplanation;
							final String ksSuggestion = UserVisibleStrings.m_ksEmptyOutputTableSuggestion;
							
							/*
							 * Create labels.
							 */
							final MMCJTextAreaAsJLabel kExplanationLabel = new MMCJTextAreaAsJLabel(ksExplanation);
							final MMCJTextAreaAsJLabel kSuggestionLabel = new MMCJTextAreaAsJLabel(ksSuggestion);

							/*
							 * Justify the labels' text.
							 */
							kExplanationLabel.setSizeOfLabel();

							/*
							 * Create a panel to display the labels.
							 */
							JPanel kPanel = new JPanel();
                            kPanel.setLayout(new BoxLayout(kPanel, BoxLayout.Y_AXIS));
							kPanel.add(kExplanationLabel);
							kPanel.add(kSuggestionLabel);

							/*
							 * Show the dialog.
							 */
							Dialog.showDialogUsingSpecifiedIcon(kPanel, UserVisibleStrings.g_ksApplicationName, "OptionPane.informationIcon");

							/*
							 * Try to delete the newly added experiment.
							 */
							try {
								// A failed deletion is ignored here, so the experiment then stays
								// in the repository without a tree node.
								ExperimentManager.deleteExperiment(nNewExperimentIdentifier);
							} catch(RepositoryException kException) {
							}

							CentralController.setThrobbing(false);
							CentralController.setApplicationWaiting(false);
							return;
						}
						
						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						kClusteringAgent.setName(kClusteringAgent.constructDefaultName());
						addLatestChildExperiment(kParentExperimentNode, kClusteringAgent.getName(), null);
					} else {

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setThrobbingForServerJob(false);
						CentralController.setApplicationWaiting(false);
					}
				} else {

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setThrobbingForServerJob(false);
					CentralController.setApplicationWaiting(false);

					CentralController.logMessage("User cancelled the clustering experiment.");
				}
			}
		});		
	}
	public void addSVMExperiment() {
	}
	
	/**
	 * Mode flag read once, by addTrainClassifierExperiment. It is true only while
	 * addTrainSVMExperiment is inside that call and false at every other time, including after
	 * construction.
	 */
	private boolean m_bSVM;
	/**
	 * Raises m_bSVM only while the synchronous call into addTrainClassifierExperiment is in
	 * progress. That method captures the flag into a local before handing work to the worker
	 * thread, so the reset on the next line cannot reach the queued task, and later plain
	 * train-classifier calls stay on the ANN path.
	 */
	public void addTrainSVMExperiment() {
		m_bSVM = true;
		addTrainClassifierExperiment();
		m_bSVM = false;
	}
	
	public void addPerlScriptExperiment() {
		CentralController.logMessage("Starting a perl script experiment.");
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {
				
				/*
				 * Create the perl script service agent.
				 */
				final ExperimentType e_kPerlScript = ExperimentType.e_kPerlScript;
				final PerlScriptServiceAgent kServiceAgent = 
					(PerlScriptServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kPerlScript);
				final PerlScriptParameterView kParameterView = (PerlScriptParameterView)kServiceAgent.getParameterView();
				
				/*
				 * Extract parent experiment identifier and parent experiment node so we can add a child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nParentExperimentPrimaryTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
				final int nParentExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nParentExperimentPrimaryTableIdentifier);
				
				/*
				 * Initialize the view.
				 */
				kParameterView.setExperimentIdentifier(((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier());
				kParameterView.setExperimentFamilyIdentifier(nParentExperimentFamilyIdentifier);
				
				final ImageIcon kPreprocessingColorIcon = Icons.m_kBlankIcon;
				CentralController.setThrobbing(false);

				/*
				 * Set up the tips and commit the script name.
				 */
				final PerlScriptTipsAction kTipsAction = new PerlScriptTipsAction(e_kPerlScript, kPreprocessingColorIcon);
				kParameterView.setTips(kTipsAction);
				// The script name is committed before the dialog opens; the script parameters are
				// committed only after the user confirms, before the packages are read.
				kParameterView.commitScriptName();
				
				/*
				 * Prompt the user for the script parameters.
				 */
				final boolean bUserClickedOK = userApprovesExperimentParameters("External Script", kPreprocessingColorIcon, kParameterView, kTipsAction);
				if (bUserClickedOK) {
					kParameterView.commitScriptParameters();
					
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Perform the experiment.
					 */
					final DataPackage[] kParameters = kParameterView.getParameterModel().getParameters();
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(new String("External Script"));
					kExperimentManager.setExperimentExecutionMessage(new String("Running External Script"));
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kParameters, ServerIdentifier.e_kTablePreprocessingServer, ExperimentType.e_kPerlScript);
					// A 1500 return code alone is not enough: the script's log file is checked
					// too, and any text in it counts as a failure and shows the error dialog
					// before the branch is taken.
					if (nReturnCode == 1500 && !wereThereErrorsDuringThePerlExecution()) {
						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						addLatestChildExperiment(kParentExperimentNode, kServiceAgent.getName(), new DirectTransfer());
						
					} else {

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setThrobbingForServerJob(false);
						CentralController.setApplicationWaiting(false);
					}
				} else {

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setThrobbingForServerJob(false);
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the Perl script experiment."); 
				}
			}
		});
	}
	
	/**
	 * Any non-empty content of the log file counts as an error and is shown to the user in full.
	 * If the file cannot be read, the exception is only logged and the method returns false, so a
	 * missing log is treated as success.
	 */
	private boolean wereThereErrorsDuringThePerlExecution() {
		/*
		 * Look in the log file
		 * to see if the perl
		 * script encountered
		 * any errors.
		 * 
		 * Read in the file
		 * containing the log.
		 */
		boolean bErrorOccurred = false;
		// Relative path, resolved against the process working directory.
		final StringBuffer kPathBuffer = new StringBuffer("." + File.separator + "Log" + File.separator + "XScript.Log");
		final File kLogFile = new File(kPathBuffer.toString());
		final StringBuffer kLogMessages = new StringBuffer();
		try {
			final FileReader kReader = new FileReader(kLogFile);
			int nInput;
			// Reads one character at a time until read() returns -1 at end of file.
			while((nInput = kReader.read()) != -1) {
				kLogMessages.append(new char[] { (char)nInput });
			}
			kReader.close();
		} catch(IOException kException) {
			CentralController.logStackTrace(kException);
		}
		
		final String ksErrorMessage = kLogMessages.toString();
		final String[] ksErrorMessageArray = new String[] {
			"There was a problem during the script execution.",
			"The script reported the following error:",
			"\n",
			ksErrorMessage
		};

		if(TextUtilities.isEmpty(ksErrorMessage) == false) {
			bErrorOccurred = true;						
			/*
			 * Alert the user to the problem.
			 */
			Dialog.showErrorDialog(
				CentralController.getMainFrame(), 
				UserVisibleStrings.g_ksApplicationName, 
				ksErrorMessageArray, 
				null
			);
		}
		
		return bErrorOccurred;
	}
	
	/**
	 * The parameter controller does all the work; the cursor and throbber are cleared when its
	 * addExperiment returns, on the worker thread.
	 */
	public void addDecisionTreeExperiment() {
		System.out.println("In addDecisionTreeExperiment");
		CentralController.setApplicationWaiting(true);	
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {

			public void run() {	
				TrainDecisionTreeParameterController paramCtrl = new TrainDecisionTreeParameterController();  
				System.out.println("About to run addExperiment");
				paramCtrl.addExperiment();
				
				CentralController.setApplicationWaiting(false);
				CentralController.setThrobbing(false);
			}
		});		
	}
	/**
	 * Static; it touches no navigator state and relies on the controller alone.
	 */
	public static void addDecisionTreeClassification() {		
		CentralController.setApplicationWaiting(true);	
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {

			public void run() {	
								
				DecisionTreeClassificationParameterController clssParamCtrl = new DecisionTreeClassificationParameterController();	
				clssParamCtrl.addExperiment();
				
				CentralController.setApplicationWaiting(false);
				CentralController.setThrobbing(false);
				
			}
		});
	}
	public void addTrainClassifierExperiment() {
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);	
		CentralController.setThrobbing(true);
		
		/*
		 * Get the worker thread so that we can
		 * perform train classifier experiment in background.
		 */
		final boolean bSVM = m_bSVM;
		// m_bSVM is copied into the final local bSVM before the Runnable is queued, because
		// addTrainSVMExperiment sets the field back to false as soon as this method returns. A
		// read of the field inside run() could already see false and open the ANN dialog for an
		// SVM request.
		CentralController.getWorkerThread().execute(new Runnable() {

			public void run() {

				/*
				 * Get the repository client proxy.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();
				
				/*
				 * Extract parent experiment identifier and parent experiment node so we can add a child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nValuesSetIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
				
				/*
				 * Extract the table meta data.
				 */
				final mmc.cdl.Integer nInputIdentifier = new mmc.cdl.Integer(nValuesSetIdentifier);
				final TableMetaData kInputMetaData = kRepository.createTableMetaData(nInputIdentifier);
				final int nExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nValuesSetIdentifier);

				/*
				 * Create a service agent that can run the train classifier service.
				 */
				final ExperimentType e_kTrainClassifier = ExperimentType.e_kTrainClassifier;
				final TrainClassifierServiceAgent kAgent = 
					(TrainClassifierServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kTrainClassifier);				
				final TrainClassifierParameterView kParameterView = (TrainClassifierParameterView)kAgent.getParameterView(e_kTrainClassifier);
				// Configures the shared train-classifier view for SVM or ANN before its model is
				// fetched and reset to defaults.
				kParameterView.initialize(bSVM);
				final TrainClassifierParameterModel kParameterModel = (TrainClassifierParameterModel)kParameterView.getParameterModel();
				
				/*
				 * Set the default
				 * values.
				 */
				kParameterModel.resetToDefaults();
				final mmc.cdl.Integer kExperimentIdentifier = new mmc.cdl.Integer(((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier());
				kParameterModel.setExperimentIdentifier(kExperimentIdentifier.getValue());
				kParameterView.setDatasetDimensions(kInputMetaData.getNumberOfRows().getValue(), kInputMetaData.getNumberOfColumns().getValue());
				
				/*
				 * Initialize the categorical picker.
				 */
				kParameterView.initializeCategoricalPicker(nExperimentFamilyIdentifier, ((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier());
				
				CentralController.setThrobbing(false);

				/*
				 * Popup the kParameterView for the user to specify classifier parameters.
				 */
				final String ksName = bSVM ? "Create SVM Classifier" : "Create ANN Classifier";
				final ImageIcon kDiscretizationRollOverColorIcon =
					bSVM ? Icons.m_kSVMRollOverColorIcon : Icons.m_kTrainClassifierRollOverColorIcon;
				final boolean bUserClickedOK = userApprovesExperimentParameters(ksName, kDiscretizationRollOverColorIcon, kParameterView);
				
				/*
				 * Record whether the SVM classifier is used.
				 */
				kParameterModel.setSVMEnabled(bSVM);
				
				// By this point the SVM flag has been written to the model, whether the user
				// confirmed or cancelled; on OK the packages read next therefore include it.
				if (bUserClickedOK) {
					
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running a train classifier experiment.
					 */
					final DataPackage[] kParameters = kParameterModel.getParameters();
					final TrainClassifierParameterModel kTrainClassifierParameters = new TrainClassifierParameterModel();
					// The experiment identifier is set on the fresh model before the user's
					// packages are applied to it.
					kTrainClassifierParameters.setExperimentIdentifier(((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier());
					for(int nParameter = 0; nParameter != kParameters.length; ++nParameter) {
						kTrainClassifierParameters.setParameter(kParameters[nParameter]);
					}
					kAgent.setParameters(kTrainClassifierParameters);
					// The agent's table is the training input table, set before the default name
					// is built.
					kAgent.setTableIdentifier(nValuesSetIdentifier);
					kAgent.setName(kAgent.constructDefaultName());

					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksCreateClassifierExperimentProgressMessage);
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nValuesSetIdentifier, kParameters, ServerIdentifier.e_kTrainClassifierServer, ExperimentType.e_kTrainClassifier);
					if (nReturnCode == 1500) {
						
						/*
						 * Set the flag that tells us a classifier exists.
						 */
						m_bClassificationExperimentExists = true;
						
						/*
						 * Add the child experiment.
						 */
						forceLatestChildExperiment(kParentExperimentNode, kAgent.getName(), null);

						/*
						 * Extract the experiment and table identifiers of the new experiment.
						 */
						final int nNewlyCreatedExperimentIdentifier = findLatestChildExperimentIdentifier(((ServiceAgent)getSelectedNode().getUserObject()).getExperimentIdentifier());
						// The new experiment is looked up from the currently selected node, so the
						// selection must still be the training parent here.
						final int nNewlyCreatedExperimentTableIdentifier = RepositoryUtilities.getSingleExperimentTableIdentifier(nNewlyCreatedExperimentIdentifier, QueryIdentifiers.e_kPrimary.getValue());
						final int nCategoryObservationTypeIdentifier = ((mmc.cdl.Integer)RepositoryUtilities.getExtendedOutput(nNewlyCreatedExperimentTableIdentifier, 20011)).getValue();
						final CDLCategoryObservationType kCategoryObservationType = CDLObservationUtilities.retrieveCDLCategoryObservationType(nCategoryObservationTypeIdentifier);

						/*
						 * Create the category observation from the training memberships.
						 */
						final Vector kMembershipVector = ((Table)RepositoryUtilities.getExtendedOutput(nNewlyCreatedExperimentTableIdentifier, 20050)).getVector(new mmc.cdl.Integer(0));
						// Training memberships come from row 0 of extended output 20050; each
						// double is truncated to an int category identifier.
						final List kCategoryIdentifiers = new ArrayList();
						final int nNumberOfElements = kMembershipVector.getLength().getValue();
						for(int nIndex = 0; nIndex != nNumberOfElements; ++nIndex) {
							final mmc.cdl.Double kPrimitiveValue = (mmc.cdl.Double)kMembershipVector.getElement(new mmc.cdl.Integer(nIndex));
							kCategoryIdentifiers.add(new Integer((int)kPrimitiveValue.getValue()));
						}
						// This observation is created with an empty name and description and the
						// value 3004, where the classify path passes the user's name, description
						// and 3000.
						final CDLCategoryObservationCollection kNewCategoryObservation = 
							CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryIdentifiers(
								"", 
								"", 
								3004, 
								RepositoryUtilities.getExperimentFamilyIdentifierForTable(nNewlyCreatedExperimentTableIdentifier), 
								nNewlyCreatedExperimentIdentifier, 
								kCategoryObservationType, 
								kCategoryIdentifiers
							);

						CentralController.getDataRepository().acquireExperimentData(
							new mmc.cdl.Integer(nNewlyCreatedExperimentIdentifier), 
							new DataPackage(
								new mmc.cdl.Integer(20012), 
								Type.e_kInteger, 
								new mmc.cdl.Integer(kNewCategoryObservation.getObservationIdentifier())
							)
						);

						/*
						 * Select the new experiment and launch its default automatic view.
						 */
						m_kTreeView.setSelectionPath(new TreePath(m_LatestNode.getPath()));
						// m_LatestNode is valid here because forceLatestChildExperiment ran
						// synchronously on this thread.
						DefaultNavigatorAction.getInstance().doAutomaticAction(m_LatestNode);

						/*
						 * Allow the variable dropdown boxes to refresh themselves.
						 */
						VariableDeletionManager.fireNewVariableAdded(RepositoryUtilities.getExperimentFamilyIdentifierForTable(nNewlyCreatedExperimentTableIdentifier), kNewCategoryObservation.getNominalSampleCategoryObservationCollection().getObservationIdentifier().getValue());
					
					} else {

						/*
						 * Stop the server job throbber.
						 */
						CentralController.setThrobbingForServerJob(false);
						CentralController.setApplicationWaiting(false);

						/*
						 * Log the fact that we returned early.
						 */
						CentralController.logMessage("Train ANN classifier experiment failed."); 

					}
				} else {
					
					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the discretization experiment."); 
				}
			}
		});
		
	}
	
	/**
	 * The server run is always typed e_kPCA whatever kType is; the only caller passes e_kPCA.
	 */
	private void addPrincipalComponentsExperiment(final String ksDefaultTitle, final ImageIcon kIcon, final ExperimentType kType) {
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);

		/*
		 * run method invoked later in the worker thread.
		 */
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {

				/*
				 * Extract parent experiment identifier and parent experiment node so we can add a child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final ServiceAgent kParentAgent = (ServiceAgent)kParentExperimentNode.getUserObject();
				final int nParentExperimentPrimaryTableIdentifier = kParentAgent.getTableIdentifier();
				
				/*
				 * Create a service agent that can run the PCA service.
				 */
				final PCAServiceAgent kAgent = 
					(PCAServiceAgent)ServiceAgentUtilities.createServiceAgent(kType);
				final ParameterView kParameterView = kAgent.getParameterView();
				final PCAParameters kParameterModel = (PCAParameters)kParameterView.getParameterModel();

				CentralController.setThrobbing(false);

				/*
				 * Popup the kParameterView for the user to specify PCA parameters.
				 */
				final boolean bUserClickedOK = userApprovesExperimentParameters("PCA", kIcon, kParameterView);
				if (bUserClickedOK) {
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Report that we are now performing the analysis.
					 */
					CentralController.setStatusMessage("Performing principal components analysis.");

					/*
					 * Complete the process of running a PCA experiment.
					 */
					final DataPackage[] kParameters = kParameterView.getParameterModel().getParameters();
					final PCAParameters kInputParameters = new PCAParameters();
					for(int nParameter = 0; nParameter != kParameters.length; ++nParameter) {
						kInputParameters.setParameter(kParameters[nParameter]);
					}
					kAgent.setParameters(kInputParameters);

					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksGenericPCAExperimentProgressMessage);
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kParameters, ServerIdentifier.e_kPCAServer, ExperimentType.e_kPCA);
					if (nReturnCode == 1500) {
						
						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						if(PCAParameterIdentifier.e_kAnalyzeRows.equals(kParameterModel.getPCAOrientation())) {
							new StringBuffer().append("Sample " + ksDefaultTitle);
						} else {
							new StringBuffer().append("Gene " + ksDefaultTitle);
						}

						// The name is built after the parameters are set on the agent.
						kAgent.setName(kAgent.constructDefaultName());
						addLatestChildExperiment(kParentExperimentNode, kAgent.getName(), null);
					} else {

						/*
						 * Stop the server job throbber.
						 */
						CentralController.setThrobbingForServerJob(false);

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setApplicationWaiting(false);
					}
				} else {

					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the PCA experiment.");
				}
			}
		});		
	}
	
	
	public void addPrincipalComponentsExperiment() {
		CentralController.logMessage("Adding principal components experiment.");
		CentralController.setStatusMessage("Performing principal components analysis.");
		addPrincipalComponentsExperiment("Principal Components Analysis", Icons.m_kPCARollOverColorIcon, ExperimentType.e_kPCA);
	}
	
	public void addSelfOrganizingMapExperiment() {
		CentralController.logMessage("Adding self organizing map experiment.");
		CentralController.setStatusMessage("Performing self organizing map analysis.");
		addSelfOrganizingMapExperiment("Self Organizing Map", Icons.m_kSOMRollOverColorIcon, ExperimentType.e_kSOM);
	}
	
	/**
	 * The server run is always typed e_kSOM and the node is named from constructDefaultName()
	 * without calling setName on the agent.
	 */
	private void addSelfOrganizingMapExperiment(final String ksDefaultTitle, final ImageIcon kIcon, final ExperimentType kType) {
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);

		/*
		 * run method invoked later in the worker thread.
		 */
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {
				
				/*
				 * Get the repository client proxy.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();
				
				/*
				 * Extract parent experiment identifier and parent experiment node so we can add a clustering child to the correct parent.  
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nParentExperimentPrimaryTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
			
				/*
				 * Extract the input table metadata.
				 */
				final mmc.cdl.Integer nInputIdentifier = new mmc.cdl.Integer(nParentExperimentPrimaryTableIdentifier);
				final TableMetaData kInputMetaData = kRepository.createTableMetaData(nInputIdentifier);
				final int nNumberOfRows = kInputMetaData.getNumberOfRows().getValue();
				final int nNumberOfColumns = kInputMetaData.getNumberOfColumns().getValue();
				
				/*
				 * Create a service agent that can run the clustering service.
				 */
				final ClusteringServiceAgent kAgent = 
					(ClusteringServiceAgent)ServiceAgentUtilities.createServiceAgent(kType);
				final ParameterView kView = kAgent.getParameterView(kType);
				final ClusteringParameters kParameterModel = (ClusteringParameters)kView.getParameterModel();
				
				/*
				 * Reject data sets that are too small to cluster.
				 */
				try {
						// Same size check as addClusteringExperiment; the SOM reuses the
						// clustering agent and parameter model.
						kParameterModel.setInputDimensions(nNumberOfRows, nNumberOfColumns);
				}
				catch (IllegalArgumentException exception) {
						MultilineLabel label = new MultilineLabel(2, 30);
						label.setText(UserVisibleStrings.mmc_services_clustering.m_ksDataSetTooSmall);
						Dialog.showDialogUsingSpecifiedIcon(label, UserVisibleStrings.g_ksApplicationName, "OptionPane.informationIcon");
						CentralController.setThrobbing(false);
						CentralController.setApplicationWaiting(false);
						return;
				}

				
				CentralController.setThrobbing(false);

				/*
				 * Popup the kParameterView for the user to specify clustering parameters.
				 */
				final boolean bUserClickedOK = userApprovesExperimentParameters(ksDefaultTitle, kIcon, kView);
				
				if (bUserClickedOK) {
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setStatusMessage("Performing " + ksDefaultTitle.toLowerCase() + " analysis.");
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running a self organizing map experiment.
					 */
					final DataPackage[] kParameters = kView.getParameterModel().getParameters();
					final ClusteringParameters kInputParameters = new ClusteringParameters();
					for(int nParameter = 0; nParameter != kParameters.length; ++nParameter) {
						kInputParameters.setParameter(kParameters[nParameter]);
					}
					kAgent.setParameters(kInputParameters);

					/*
					 * Attach the appropriate service agents to the newly added experiments in the navigator.
					 */
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksSOMExperimentProgressMessage);
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(nParentExperimentPrimaryTableIdentifier, kParameters, ServerIdentifier.e_kClusteringServer, ExperimentType.e_kSOM);
					if (nReturnCode == 1500) {
						if(kParameterModel.isClusteringDataRecords()) {
							new StringBuffer().append("Sample " + ksDefaultTitle);
						} else {
							new StringBuffer().append("Gene " + ksDefaultTitle);
						}
						addLatestChildExperiment(kParentExperimentNode, kAgent.constructDefaultName(), null);

					} else {

						/*
						 * Stop the throbber.
						 */
						CentralController.setThrobbing(false);

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setApplicationWaiting(false);
					}
				} else {

					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the SOM experiment."); 
				}
			}
		});		
	}
	
	public void addAnovaExperiment() {
		CentralController.logMessage("Adding an ANOVA (F test) experiment.");
		addPreprocessingExperiment("ANOVA", Icons.m_kFTestColorIcon, ExperimentType.e_kAnova);
	}
	

	public void addValueRemovalExperiment() {
		CentralController.logMessage("Adding a value removal experiment.");
		addPreprocessingExperiment("Remove Values", Icons.m_kValueRemovalRollOverColorIcon, ExperimentType.e_kValueRemoval);
	}
	
	public void createIBISClassifier() {
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {
			
				/*
				 * Get a reference to the repository.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();
				
				/*
				 * Extract parent experiment identifier and parent experiment node.
				 */
				final ExperimentNode kParentExperimentNode = getSelectedNode();
				final int nTableIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
				
				/*
				 * Extract the global identifiers so that the user might choose predictor genes.
				 */
				final List<mmc.cdl.Integer> kGlobalAttributeIdentifiers = kRepository.createGlobalAttributeIdentifiersForTable(new mmc.cdl.Integer(nTableIdentifier));
				// Flattens the repository's global attribute identifiers into an int array,
				// keeping list order, for the predictor gene picker.
				final int[] kanGlobalAttributeIdentifiers = new int[kGlobalAttributeIdentifiers.size()];
				int nAttributeIdentifierIndex = 0;
				for(mmc.cdl.Integer kCurrentIdentifier: kGlobalAttributeIdentifiers) {
					kanGlobalAttributeIdentifiers[nAttributeIdentifierIndex++] = kCurrentIdentifier.getValue();
				}
				
				/*
				 * Create a service agent that can run the IBIS classify service.
				 */
				final ExperimentType e_kIBISClassifier = ExperimentType.e_kIBISClassifier;				
				final IBISCreateClassifierServiceAgent kClassifyAgent = 
					(IBISCreateClassifierServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kIBISClassifier);
				final IBISCreateClassifierParameterView kClassifyParameterView = (IBISCreateClassifierParameterView)kClassifyAgent.getParameterView();

				kClassifyParameterView.setGeneExpressionTableIdentifier(nTableIdentifier);
				kClassifyParameterView.setPredictorGeneIdentifiers(kanGlobalAttributeIdentifiers);
				// The suggested standard deviation uses the whole parent table; the overload
				// taking column indexes uses only the chosen columns.
				kClassifyParameterView.calculateSuggestedStandardDeviation(getTableModelForNode(kParentExperimentNode));

				CentralController.setThrobbing(false);

				final ImageIcon kClassificationRollOverColorIcon = Icons.m_kIBISClassifierColorIcon;
				final IBISParametersTipsAction kTipsAction = new IBISParametersTipsAction(e_kIBISClassifier, kClassificationRollOverColorIcon);

				final boolean bUserClickedOK = userApprovesExperimentParameters("Create IBIS Classifier", kClassificationRollOverColorIcon, kClassifyParameterView, kTipsAction);
				if (bUserClickedOK) {
					
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running an IBIS classifier experiment.
					 */
					final DataPackage[] kClassifyParameters = ((IBISCreateClassifierParameterModel)kClassifyParameterView.getParameterModel()).getParameters();
					final IBISCreateClassifierParameterModel kIBISClassifyParameters = new IBISCreateClassifierParameterModel();
					for(int nPackage = 0; nPackage != kClassifyParameters.length; ++nPackage) {
						kIBISClassifyParameters.setParameter(kClassifyParameters[nPackage]);
					}
					kClassifyAgent.setParameters(kIBISClassifyParameters);
					
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksIBISCreateClassifierExperimentProgressMessage);
					kExperimentManager.setExperimentExecutionMessage("   ");
					final int nReturnCode = 
						kExperimentManager.runExperimentWithProgressAndCancel(nTableIdentifier, kClassifyParameters, ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISClassifier);
					if (nReturnCode == 1500) {

						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						addLatestChildExperiment(kParentExperimentNode, kClassifyAgent.constructDefaultName(), null);
						
					} else {

						/*
						 * Stop the server job throbber.
						 */
						CentralController.setThrobbingForServerJob(false);

						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setApplicationWaiting(false);
					}
				} else {
					
					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the PCA experiment."); 
				}
			
			}
		});
		
	}
	
	/**
	 * The first argument is used as a primary table identifier: it finds the search-results node
	 * and is turned into that table's experiment identifier. The new classifier experiment gets a
	 * node for the plot only, is not added to the tree, and is queued for deletion at the next
	 * session.
	 */
	public void launchGradientPlotFromViewer(final int knSearchResultsExperimentIdentifier, final int[] kanGeneIdentifiers, final int knNumberOfTableColumns) {
		/*
		 * Set the mouse to be the
		 * wait cursor.
		 */
		CentralController.setApplicationWaiting(true);	
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(
			new Runnable() {
				public void run() {
					/*
					 * Get a reference to the data repository.
					 */
					final DataRepositoryInterface kRepository = CentralController.getDataRepository();
					
					/*
					 * Retrieve the node for the specified table identifier.
					 */
					final ExperimentNode kNode = getNodeForPrimaryTableIdentifier(knSearchResultsExperimentIdentifier);
					final ExperimentNode kParentNode = getParentOfSpecifiedNode(kNode);
					final ServiceAgent kParentAgent = (ServiceAgent) kParentNode.getUserObject();
					final int nParentTableIdentifier = kParentAgent.getTableIdentifier();
					final int nParentExperimentIdentifier = ((ServiceAgent)kParentNode.getUserObject()).getExperimentIdentifier();
		
					final IBISSearchServiceAgent kSearchServiceAgent = (IBISSearchServiceAgent)kNode.getUserObject();
					final IBISSearchParameterModel kSearchParametersModel = 
						(IBISSearchParameterModel)RepositoryUtilities.getParameters(
							kRepository, 
							kSearchServiceAgent
						);

					final IBISCreateClassifierParameterModel kClassifyParametersModel = new IBISCreateClassifierParameterModel();
					
					// The classifier parameters point at the search-results experiment, not at the
					// parent whose table the server reads.
					final int nSearchResultsExperimentIdentifier = RepositoryUtilities.getExperimentIdentifier(knSearchResultsExperimentIdentifier);

					/*
					 * Update the parent experiment identifier for the search parameters.
					 */
					kSearchParametersModel.setExperimentIdentifier(nSearchResultsExperimentIdentifier);
					final DataPackage[] kSearchParameters = kSearchParametersModel.getParameters();
					for(int nPackage = 0; nPackage != kSearchParameters.length; ++nPackage) {
						kClassifyParametersModel.setParameter(kSearchParameters[nPackage]);
					}
					
					// The caller's genes are set after the search packages are copied, so they are
					// the last predictor value applied.
					kClassifyParametersModel.setPredictorGeneIdentifiers(kanGeneIdentifiers);
					kClassifyParametersModel.setExperimentIdentifier(nSearchResultsExperimentIdentifier);

					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running an IBIS classifier experiment.
					 */
					final DataPackage[] kClassifyParameters = kClassifyParametersModel.getParameters();
					
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksIBISCreateClassifierExperimentProgressMessage);
					kExperimentManager.setExperimentExecutionMessage("   ");
					final int nReturnCode = 
						kExperimentManager.runExperimentWithProgressAndCancel(nParentTableIdentifier, kClassifyParameters, ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISClassifier);
					if (nReturnCode == 1500) {
						
						/*
						 * Extract the experiment identifier of the new experiment.
						 */
						final int nNewExperimentIdentifier = findLatestChildExperimentIdentifier(nParentExperimentIdentifier);
						
						/*
						 * Setup a new node.
						 */
						final ExperimentNode kNewNode = 
							getTreeModel().createExperimentNode(nNewExperimentIdentifier);
						((ServiceAgent)kNewNode.getUserObject()).setName(
							kClassifyParametersModel.getExperimentNodeName()
						);
						
						/*
						 * Name the experiment appropriately.
						 */
						try {
							// A naming failure is ignored; the plot still opens.
							ExperimentManager.setExperimentName(nNewExperimentIdentifier, "Classify");
						} catch (RepositoryException kException) {
						}
						
						/*
						 * Display the IBIS plot for the new node.  
						 */
						ShowIBISPlot.display(kNewNode, kParentAgent, kParentNode);
						
						// Registered for deletion at the next session, so this experiment only
						// exists to back the plot.
						CentralController.getWorkerThread().execute(
							new Runnable() {
								public void run() {
									/*
									 * Specify the experiment for deletion at session termination time.
									 */
									CentralController.deleteAtNextSession(((ServiceAgent)kNewNode.getUserObject()).getExperimentIdentifier());
								}
							}
						);
						
					} else {
						
						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setApplicationWaiting(false);
						CentralController.setThrobbing(false);
					}
				}
			}
		);
	
		
	}
	
	
	/**
	 * Same setup as launchGradientPlotFromViewer, but the result is added as a normal child of the
	 * search's parent node and kept.
	 */
	public void createIBISClassifierFromIBISSearch(final int knSearchResultsExperimentIdentifier, final int[] kanGeneIdentifiers, final int knNumberOfTableColumns) {
		/*
		 * Set the mouse to be the
		 * wait cursor.
		 */
		CentralController.setApplicationWaiting(true);	
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(
			new Runnable() {
				public void run() {
					/*
					 * Get a reference to the data repository.
					 */
					final DataRepositoryInterface kRepository = CentralController.getDataRepository();
					
					/*
					 * Retrieve the node for the specified table identifier.
					 */
					final ExperimentNode kNode = getNodeForPrimaryTableIdentifier(knSearchResultsExperimentIdentifier);
					final ExperimentNode kParentNode = getParentOfSpecifiedNode(kNode);
					final int nParentTableIdentifier = ((ServiceAgent)kParentNode.getUserObject()).getTableIdentifier();
					
					final IBISCreateClassifierServiceAgent kClassifyAgent = 
						(IBISCreateClassifierServiceAgent)ServiceAgentUtilities.createServiceAgent(ExperimentType.e_kIBISClassifier);
					final IBISSearchServiceAgent kSearchServiceAgent = (IBISSearchServiceAgent)kNode.getUserObject();
					final IBISSearchParameterModel kSearchParametersModel = 
						(IBISSearchParameterModel)RepositoryUtilities.getParameters(
							kRepository, 
							kSearchServiceAgent
						);

					final IBISCreateClassifierParameterModel kClassifyParametersModel = new IBISCreateClassifierParameterModel();
					
					final int nSearchResultsExperimentIdentifier = RepositoryUtilities.getExperimentIdentifier(knSearchResultsExperimentIdentifier);

					/*
					 * Update the parent experiment identifier for the search parameters.
					 */
					kSearchParametersModel.setExperimentIdentifier(nSearchResultsExperimentIdentifier);
					final DataPackage[] kSearchParameters = kSearchParametersModel.getParameters();
					for(int nPackage = 0; nPackage != kSearchParameters.length; ++nPackage) {
						kClassifyParametersModel.setParameter(kSearchParameters[nPackage]);
					}
					
					kClassifyParametersModel.setPredictorGeneIdentifiers(kanGeneIdentifiers);
					kClassifyParametersModel.setExperimentIdentifier(nSearchResultsExperimentIdentifier);

					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running an IBIS classifier experiment.
					 */
					final DataPackage[] kClassifyParameters = kClassifyParametersModel.getParameters();
					// The agent holds the parameter model built here, while the server receives
					// its packages.
					kClassifyAgent.setParameters(kClassifyParametersModel);
					
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksIBISCreateClassifierExperimentProgressMessage);
					kExperimentManager.setExperimentExecutionMessage("   ");
					final int nReturnCode = 
						kExperimentManager.runExperimentWithProgressAndCancel(nParentTableIdentifier, kClassifyParameters, ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISClassifier);
					if (nReturnCode == 1500) {
						
						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						addLatestChildExperiment(kParentNode, kClassifyAgent.constructDefaultName(), null);
						
					} else {
						
						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setThrobbingForServerJob(false);
						CentralController.setApplicationWaiting(false);
					}
				}
			}
		);
		

		
	}
	
	/**
	 * kanGeneIndexes are column positions in the input table, not gene identifiers. Each becomes a
	 * one-column range from c to c + 1, e.g. column 7 gives Range(7, 8), and is mapped to its gene
	 * item identifier through the gene manager's list for the table, so every index must be below
	 * that list's length.
	 */
	public void createIBISClassifier(final int knInputTableModelIdentifier, final int[] kanGeneIndexes) {
		
		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {
				
				/*
				 * Find the node and the table model of the input table.
				 */
				final ExperimentNode kNode = getNodeForPrimaryTableIdentifier(knInputTableModelIdentifier);
				final TableModel kInputModel = getTableModelForNode(kNode);
				
				/*
				 * Create ranges only for the selected samples and columns.
				 */
				final List<Range> kAllSampleSets = new ArrayList<Range>();
				final List<Range> kGeneRanges = new ArrayList<Range>();
				// All rows are kept as one range from 0 to the row count.
				kAllSampleSets.add(new Range(0, kInputModel.getRowCount()));

				/*
				 * Extract the gene identifiers.
				 */
				final GeneManager kManager = CentralController.getGeneManager();
				final GeneItemIdentifier[] kGeneItemIdentifiers = kManager.getAllGeneIdentifiersForTable(knInputTableModelIdentifier);
				
				final int[] kanGeneItemIdentifiers = new int[kanGeneIndexes.length];
				for(int nGeneIndex = 0; nGeneIndex != kanGeneIndexes.length; ++nGeneIndex) {
					final int nGeneColumn = kanGeneIndexes[nGeneIndex];
					kGeneRanges.add(new Range(nGeneColumn, nGeneColumn + 1));
					kanGeneItemIdentifiers[nGeneIndex] = kGeneItemIdentifiers[nGeneColumn].getGeneItemIdentifier();
				}
				
				/*
				 * Create a service agent that can run the IBIS classifier service.
				 */
				final ExperimentType e_kIBISClassifier = ExperimentType.e_kIBISClassifier;
				final ServiceAgent kClassifyAgent = 
					ServiceAgentUtilities.createServiceAgent(e_kIBISClassifier);
				final IBISCreateClassifierParameterView kClassifyParameterView = (IBISCreateClassifierParameterView)kClassifyAgent.getParameterView();
				kClassifyParameterView.setGeneExpressionTableIdentifier(knInputTableModelIdentifier);
				// The suggested standard deviation comes from a projected view limited to the
				// chosen columns, so unchosen genes do not affect it.
				kClassifyParameterView.calculateSuggestedStandardDeviation(new TableModelProjectDecorator(kInputModel, kAllSampleSets, kGeneRanges));
				
				/*
				 * Set the selected predictor gene identifiers.
				 */
				kClassifyParameterView.setPredictorGeneIdentifiers(kanGeneItemIdentifiers);

				CentralController.setThrobbing(false);

				/*
				 * Popup the kParameterView for the user to specify classifier parameters.
				 */
				final ImageIcon kClassificationRollOverColorIcon = Icons.m_kIBISClassifierColorIcon;
				final IBISParametersTipsAction kTipsAction = new IBISParametersTipsAction(e_kIBISClassifier, kClassificationRollOverColorIcon);
				final boolean bUserClickedOK = userApprovesExperimentParameters("Create IBIS Classifier", kClassificationRollOverColorIcon, kClassifyParameterView, kTipsAction);
				if (bUserClickedOK) {
					
					/*
					 * Set the mouse to be the wait cursor.
					 */
					CentralController.setThrobbingForServerJob(true);

					/*
					 * Complete the process of running an IBIS classifier experiment.
					 */
					final DataPackage[] kClassifyParameters = ((IBISCreateClassifierParameterModel)kClassifyParameterView.getParameterModel()).getParameters();
					final IBISCreateClassifierParameterModel kIBISClassifyParameters = new IBISCreateClassifierParameterModel();
					for(int nPackage = 0; nPackage != kClassifyParameters.length; ++nPackage) {
						kIBISClassifyParameters.setParameter(kClassifyParameters[nPackage]);
					}
					kClassifyAgent.setParameters(kIBISClassifyParameters);
					
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksIBISCreateClassifierExperimentProgressMessage);
					kExperimentManager.setExperimentExecutionMessage("   ");
					final int nReturnCode = 
						kExperimentManager.runExperimentWithProgressAndCancel(knInputTableModelIdentifier, kClassifyParameters, ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISClassifier);
					if (nReturnCode == 1500) {

						/*
						 * Attach the appropriate service agents to the newly added experiments in the navigator.
						 */
						addLatestChildExperiment(kNode, kClassifyAgent.constructDefaultName(), null);
						
					} else {
						
						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setThrobbingForServerJob(false);
						CentralController.setApplicationWaiting(false);
					}
				} else {
					
					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setThrobbingForServerJob(false);
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the clustering experiment."); 
				}
			}
		});
		
	}
	
	/**
	 * Returns the largest child identifier of the experiment, taken as the most recently created
	 * child. Example: children 12, 40 and 33 give 40. The search starts from -1, so an experiment
	 * with no children, or with none above -1, throws IllegalStateException instead of returning a
	 * stale identifier.
	 */
	public int findLatestChildExperimentIdentifier(final int knExperimentIdentifier) {
		
		final Experiment kExperiment = ExperimentManager.getExperiment(knExperimentIdentifier);
		final int nNumberOfChildren = kExperiment.getNumberOfChildIdentifiers().getValue();
		int nNewlyCreatedExperimentIdentifier = -1;
		for(int nChild = 0; nChild != nNumberOfChildren; ++nChild) {
			final int nCurrentChild = kExperiment.getChildIdentifier(new mmc.cdl.Integer(nChild)).getValue();
			// Strictly greater, so a repeated identifier leaves the result unchanged and child
			// order does not matter.
			if(nNewlyCreatedExperimentIdentifier < nCurrentChild) {
				nNewlyCreatedExperimentIdentifier = nCurrentChild;
			}
		}
		
		/*
		 * Make sure there was at least
		 * one experiment, since if
		 * this is called, we are adding
		 * a child.
		 */
		if(nNewlyCreatedExperimentIdentifier == -1) {
			throw new IllegalStateException("Expected at least one child experiment but found none.");
		}
		
		return nNewlyCreatedExperimentIdentifier;
		
	}
	
	/**
	 * Rename the currently selected
	 * experiment sub-tree.
	 */
	public void renameSelectedExperimentSubTree() {
		/*
		 * If the tree node is selected
		 * then we want to start editing
		 * the desired tree item.
		 */
		final TreePath kSelectedNode = m_kTreeView.getSelectionPath();
		if(kSelectedNode != null) {
			m_kTreeView.startEditingAtPath(kSelectedNode);
		} else {
			CentralController.setStatusMessage("Select an experiment first.");
		}
	}
	
	public final void repaintNavigator() {
		m_kTreeView.repaint();
	}
	
	/**
	 * Collects each direct child's primary table identifier, in child order, boxed as
	 * mmc.cdl.Integer; a leaf gives an empty list.
	 */
	public List getListOfChildIdentifiers(final ExperimentNode knParentNode) {
		
		final List kChildTableIdentifiers = new ArrayList();
		final Enumeration kNodes = knParentNode.children();
		while(kNodes.hasMoreElements()) {
			final ExperimentNode kNextNode = (ExperimentNode)kNodes.nextElement();
			final ServiceAgent kAgent = (ServiceAgent)kNextNode.getUserObject();
			final int nTableIdentifier = kAgent.getTableIdentifier();
			kChildTableIdentifiers.add(new mmc.cdl.Integer(nTableIdentifier));
		}
		return kChildTableIdentifiers;
	}

	public TableMetaData getMetaDataOfPrimaryTableForNode(final ExperimentNode kTreeNode) {
		
		final int nPrimaryTableIdentifier = getTableIdentifierFromNode(kTreeNode);

		final mmc.cdl.Integer kPrimaryTableIdentifierInteger = new mmc.cdl.Integer(nPrimaryTableIdentifier);
		return CentralController.getDataRepository().createTableMetaData(kPrimaryTableIdentifierInteger);

	}


	/**
	 * @return Returns the TreeView.
	 */
	public ExperimentTreeView getTreeView() {
		return m_kTreeView;
	}
	
	/**
	 * Pre-increment, so the first call returns "1", the next "2", and so on.
	 */
	public String getUniqueNumberAsString() {
		return Integer.toString(++m_nUniqueNumber);
	}
	
	/**
	 * @return Returns the TreeModel.
	 */
	public ExperimentTreeModel getTreeModel() {
		return m_kTreeModel;
	}
	
	/**
	 * Extract the parent of the selected node and return
	 * the stored service agent data.
	 */
	public ServiceAgent getParentOfSelectedAgent() {
		// null when nothing is selected or the selection is a top-level experiment.
		final ExperimentNode kSelectedNode = getParentOfSelectedNode();
		ServiceAgent kAgent;
		if(kSelectedNode == null) {
			kAgent = null;
		} else {
			kAgent = (ServiceAgent)kSelectedNode.getUserObject();
		}
		return kAgent;
	}
	
	/**
	 * Get the selected node and return
	 * the stored service agent data.
	 */
	public ServiceAgent getAgentOfSelectedNode() {
		final ExperimentNode kSelectedNode = getSelectedNode();
		ServiceAgent kAgent;
		if(kSelectedNode == null) {
			kAgent = null;
		} else {
			kAgent = (ServiceAgent)kSelectedNode.getUserObject();
		}
		return kAgent;
	}
	
	public void displayColorMatrixPlot() {
		final ServiceAgent kAgent = getAgentOfSelectedNode();
		
		// Requires a selection; the plot is chosen from the agent's service type, and any other
		// type gets the plain colour array plot.
		if(ExperimentType.e_kPCA.equals(kAgent.getServiceType())) {
			CentralController.setStatusMessage("PCA Color Matrix plot selected");
			new DisplayPCAColourMatrixPlot().display(this);
		} else if(ExperimentType.e_kProfileMatching.equals(kAgent.getServiceType())) {
			CentralController.setStatusMessage("Profile Matching Color Matrix plot selected");
			(new DisplayProfileMatchedColourMatrixPlot()).display(this);
		} else if(ExperimentType.e_kDiscretization.equals(kAgent.getServiceType())) {
			CentralController.setStatusMessage("Discretized Color Matrix plot selected");
			new DisplayDiscretizedColourMatrixPlot().display(this);
		} else {
			CentralController.setStatusMessage("Color Matrix plot selected");
			new DisplayColourArrayPlot().display(this);
		}
		
	}

	public void displayStandardDeviationColourMatrixPlot() {
		CentralController.setStatusMessage("Standard Deviation Color Matrix plot selected");
		new DisplaySampleMergingStdDevColourMatrixPlot().display(this);
	}

	public AbstractTable getAbstractTableData(final ExperimentNode kNode) {
		return 
			getAbstractTableData(
				((ServiceAgent)kNode.getUserObject()).getTableIdentifier()
			);
	}
	
	/**
	 * Fetches the raw table from the repository on every call; nothing is cached.
	 */
	public AbstractTable getAbstractTableData(final int knTableIdentifier) {
		return 
			(AbstractTable)CentralController.getDataRepository().createRawTable(
				new mmc.cdl.Integer(knTableIdentifier)
			).getContainedDataItem();
	}
	
	public AbstractTable getCurrentlySelectedAbstractTableData() {
		return getAbstractTableData(getSelectedNode());
	}
	
	public Type getTypeOfCurrentlySelectedTable() {
		return getMetaDataOfPrimaryTableForNode(getSelectedNode()).getTableType();
	}
	
	public Table getCurrentlySelectedCompleteTableData() {
		return getCompleteTableData(getSelectedNode());
	}
	
	/**
	 * Cast to Table, so a sparse stored table throws ClassCastException; use getAbstractTableData
	 * when the kind is unknown.
	 */
	public Table getCompleteTableData(final ExperimentNode kNode) {
		final AbstractTable kTable = getAbstractTableData(kNode);
		return (Table)kTable;
	}
	
	/**
	 * Counterpart of getCompleteTableData; a full table throws ClassCastException here.
	 */
	public SparseTable getSparseTableData(final ExperimentNode kNode) {
		final AbstractTable kTable = getAbstractTableData(kNode);
		return (SparseTable)kTable;
	}
	
	public SparseTable getSparseTableData(final int knTableIdentifier) {
		final AbstractTable kTable = getAbstractTableData(knTableIdentifier);
		return (SparseTable)kTable;
	}

	/**
	 * Returns null when no output has the identifier, unlike getExtendedOutputTableModelForNode,
	 * which throws.
	 */
	public AbstractTable getExtendedTableData(final ExperimentNode kNode, final int nIdentifier) {
		AbstractTable kTable = null;

		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		final int nTableIdentifier = ((ServiceAgent)kNode.getUserObject()).getTableIdentifier();
		
		final AnnotatedData kAnnotatedData = kRepository.createAnnotatedData(new mmc.cdl.Integer(nTableIdentifier));
		final DataPackage[] kAnnotations = kAnnotatedData.getOutputs();
		for (int nAnnotation = 0; nAnnotation != kAnnotations.length; ++nAnnotation) {
			if (kAnnotations[nAnnotation].getIdentifier().getValue() == nIdentifier) {
				kTable = (AbstractTable)kAnnotations[nAnnotation].getContainedDataItem();
				break;
			}
		}
		return kTable;
	}
	
	/**
	 * Breadth-first from the root, so the shallowest matching node wins. Nodes that are not
	 * ExperimentNode, such as the root, and nodes without an agent are skipped. Returns null when
	 * none matches.
	 */
	public ExperimentNode getNodeForExperimentIdentifier(final int knExperimentIdentifier) {

		Enumeration kNodes = ((DefaultMutableTreeNode)m_kTreeModel.getRoot()).breadthFirstEnumeration();
		ExperimentNode kResultNode = null;

		DefaultMutableTreeNode kTree = null;
		ServiceAgent kServiceAgent = null;
		while(true) {

			if(kNodes.hasMoreElements()) {
				kTree = (DefaultMutableTreeNode)kNodes.nextElement();
			} else {
				break;
			}

			if(!(kTree instanceof ExperimentNode)) {
				continue;
			}

			kServiceAgent = (ServiceAgent)kTree.getUserObject();
			if(kServiceAgent != null && 
				knExperimentIdentifier == kServiceAgent.getExperimentIdentifier()) {
				kResultNode = (ExperimentNode)kTree;
				break;
			}
		}
		return kResultNode;
	}
	
	/**
	 * Same search by primary table identifier; if several nodes share a table, the first in
	 * breadth-first order is returned.
	 */
	public ExperimentNode getNodeForPrimaryTableIdentifier(final int knPrimaryTableIdentifier) {

		Enumeration kNodes = ((DefaultMutableTreeNode)m_kTreeModel.getRoot()).breadthFirstEnumeration();
		ExperimentNode kResultNode = null;

		DefaultMutableTreeNode kTree = null;
		ServiceAgent kServiceAgent = null;
		while(true) {

			if(kNodes.hasMoreElements()) {
				kTree = (DefaultMutableTreeNode)kNodes.nextElement();
			} else {
				break;
			}

			if(!(kTree instanceof ExperimentNode)) {
				continue;
			}
			
			kServiceAgent = (ServiceAgent)kTree.getUserObject();
			if(kServiceAgent != null && 
				knPrimaryTableIdentifier == kServiceAgent.getTableIdentifier()) {
				kResultNode = (ExperimentNode)kTree;
				break;
			}
			
		}
		return kResultNode;

	}

	public String getNodeName(final ExperimentNode kNode) {
		return ((ServiceAgent)kNode.getUserObject()).getName();
	}
	
	/**
	 * Get the number of columns in the 
	 * primary table of the specified 
	 * experiment node.
	 */
	public int getNumberOfColumnsInPrimaryTableForNode(final ExperimentNode kTreeNode) {

		return getMetaDataOfPrimaryTableForNode(kTreeNode).getNumberOfColumns().getValue();

	}

	/**
	 * Get the number of rows in the 
	 * primary table of the specified 
	 * experiment node.
	 */
	public int getNumberOfRowsInPrimaryTableForNode(final ExperimentNode kTreeNode) {
		
		return getMetaDataOfPrimaryTableForNode(kTreeNode).getNumberOfRows().getValue();

	}
	
	/**
	 * Get the primary table identifier
	 * stored by the specified experiment node in the navigator.
	 */
	public int getTableIdentifierFromNode(final ExperimentNode kExperimentNode) {
		return ((ServiceAgent)kExperimentNode.getUserObject()).getTableIdentifier();
	}
	
	/**
	 * Get the table of the extended output table
	 * stored by the specified experiment node in the navigator.
	 */
	public TableModel getExtendedOutputTableModelForNode(final ExperimentNode kExperimentNode, final int nOutputIdentifier) {
		
		/*
		 * Extract the experiment and table identifiers from the node.
		 */
		final ServiceAgent kServiceAgent = (ServiceAgent)kExperimentNode.getUserObject();
		final int nExperimentTableIdentifier = kServiceAgent.getTableIdentifier();
		final int nExperimentIdentifier = kServiceAgent.getExperimentIdentifier();
		
		CentralController.logMessage("Getting the annotated data for table #" + nExperimentTableIdentifier + ".");
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		final AnnotatedData kAnnotatedData = kRepository.createAnnotatedData(new mmc.cdl.Integer(nExperimentTableIdentifier));
		CentralController.logMessage("Done getting the annotated data.");
		
		/*
		 * Search through the annotations for the one that has the specified identifier.
		 */
		final DataPackage[] kOutputs = kAnnotatedData.getOutputs();
		// nOutputIdentifier must name one of the table's outputs, holding an AbstractTable;
		// otherwise kTable stays null and the row count call below throws NullPointerException.
		AbstractTable kTable = null;
		for (int nIndex = 0; nIndex != kOutputs.length; ++nIndex) {
			if (kOutputs[nIndex].getIdentifier().getValue() == nOutputIdentifier) {
				kTable = (AbstractTable)kOutputs[nIndex].getContainedDataItem();
				break;
			}
		}

		CentralController.logMessage("Setting up the table model.");
		final EditableTableModel kModel = new DoubleEditableTableModel();
		final int nNumberOfRows = kTable.getNumberOfRows().getValue();
		final int nNumberOfColumns = kTable.getNumberOfColumns().getValue();

		kModel.setRowCount(nNumberOfRows);
		kModel.setColumnCount(nNumberOfColumns);

		CentralController.logMessage("Copying the CDL table into the table model.");
		for (int nColumn = 0; nColumn != nNumberOfColumns; ++nColumn) {
			kModel.setColumnName(nColumn, GeneUtilities.getDisplayText(Tables.getColumn(kTable, new mmc.cdl.Integer(nColumn)).getIdentifier()));
			for (int nRow = 0; nRow != nNumberOfRows; ++nRow) {
				final Primitive kTableValue = Tables.getElement(kTable, new mmc.cdl.Integer(nRow), new mmc.cdl.Integer(nColumn));
				final Double kValue;
				if (kTableValue != null) {
					kValue = new Double(Primitives.doubleValue(kTableValue));
				} else {
					kValue = null;
				}
				kModel.setValueAt(nRow, nColumn, kValue);
			}
		}
		CentralController.logMessage("Done copying the CDL table into the table model.");
		final StringBuffer kRowName = null;


		final List kExperimentRowNames = (ArrayList)kRepository.createSampleNamesForExperiment(new mmc.cdl.Integer(nExperimentIdentifier));
		final int nNumberOfSamples = kExperimentRowNames.size();
		// Row names are applied only when the sample count equals the output's row count.
		if (nNumberOfSamples == nNumberOfRows) {
			for(int nRow = 0; nRow < kExperimentRowNames.size(); nRow++) {
				kModel.setRowName(nRow, ((mmc.cdl.String)kExperimentRowNames.get(nRow)).getString());
			}
		}
        
		CentralController.logMessage("Done setting the row names.");

		return kModel;
	}
	
	/**
	 * Get the table of the extended output table
	 * stored for the specified table identifier.
	 */
	public TableModel getExtendedOutputTableModelForNode(final int knTableIdentifier, final int nOutputIdentifier) {
		
		/*
		 * Extract the experiment identifier of the table.
		 */
		final int nExperimentIdentifier = RepositoryUtilities.getExperimentIdentifier(knTableIdentifier);
		
		// Same as the node overload, but the experiment identifier is derived from the table
		// identifier.
		CentralController.logMessage("Getting the annotated data for table #" + knTableIdentifier + ".");
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		final AnnotatedData kAnnotatedData = kRepository.createAnnotatedData(new mmc.cdl.Integer(knTableIdentifier));
		CentralController.logMessage("Done getting the annotated data.");
		
		/*
		 * Search through the annotations for the one that has the specified identifier.
		 */
		final DataPackage[] kOutputs = kAnnotatedData.getOutputs();
		AbstractTable kTable = null;
		for (int nIndex = 0; nIndex != kOutputs.length; ++nIndex) {
			if (kOutputs[nIndex].getIdentifier().getValue() == nOutputIdentifier) {
				kTable = (AbstractTable)kOutputs[nIndex].getContainedDataItem();
				break;
			}
		}

		CentralController.logMessage("Setting up the table model.");
		final EditableTableModel kModel = new DoubleEditableTableModel();
		final int nNumberOfRows = kTable.getNumberOfRows().getValue();
		final int nNumberOfColumns = kTable.getNumberOfColumns().getValue();

		kModel.setRowCount(nNumberOfRows);
		kModel.setColumnCount(nNumberOfColumns);

		CentralController.logMessage("Copying the CDL table into the table model.");
		for (int nColumn = 0; nColumn != nNumberOfColumns; ++nColumn) {
			kModel.setColumnName(nColumn, GeneUtilities.getDisplayText(Tables.getColumn(kTable, new mmc.cdl.Integer(nColumn)).getIdentifier()));
			for (int nRow = 0; nRow != nNumberOfRows; ++nRow) {
				final Primitive kTableValue = Tables.getElement(kTable, new mmc.cdl.Integer(nRow), new mmc.cdl.Integer(nColumn));
				final Double kValue;
				if (kTableValue != null) {
					kValue = new Double(Primitives.doubleValue(kTableValue));
				} else {
					kValue = null;
				}
				kModel.setValueAt(nRow, nColumn, kValue);
			}
		}
		CentralController.logMessage("Done copying the CDL table into the table model.");
		final StringBuffer kRowName = null;


		final List kExperimentRowNames = (ArrayList)kRepository.createSampleNamesForExperiment(new mmc.cdl.Integer(nExperimentIdentifier));
		final int nNumberOfSamples = kExperimentRowNames.size();
		if (nNumberOfSamples == nNumberOfRows) {
			for(int nRow = 0; nRow < kExperimentRowNames.size(); nRow++) {
				kModel.setRowName(nRow, ((mmc.cdl.String)kExperimentRowNames.get(nRow)).getString());
			}
		}
        
		CentralController.logMessage("Done setting the row names.");

		return kModel;
	}
	
	/**
	 * Get the vector of the extended output
	 * stored by the specified experiment node in the navigator.
	 */
	public java.util.Vector getExtendedOutputVectorForNode(final ExperimentNode kExperimentNode, final int nOutputIdentifier) {
		
		/*
		 * Extract the experiment table identifier from the node.
		 */
		final int nExperimentTableIdentifier = ((ServiceAgent)kExperimentNode.getUserObject()).getTableIdentifier();
		
		final java.util.Vector kVector = new java.util.Vector();
		
		CentralController.logMessage("Getting the annotated data for table #" + nExperimentTableIdentifier + ".");
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		final AnnotatedData kAnnotatedData = kRepository.createAnnotatedData(new mmc.cdl.Integer(nExperimentTableIdentifier));
		CentralController.logMessage("Done getting the annotated data.");
		
		/*
		 * Search through the annotations for the one that has the specified identifier.
		 */
		final DataPackage[] kOutputs = kAnnotatedData.getOutputs();
		Vector kTable = null;
		for (int nIndex = 0; nIndex != kOutputs.length; ++nIndex) {
			if (kOutputs[nIndex].getIdentifier().getValue() == nOutputIdentifier) {
				kTable = (Vector)kOutputs[nIndex].getContainedDataItem();
				break;
			}
		}

		// The output must exist and hold a Vector; otherwise kTable is null here and this call
		// throws.
		int nNumberOfElements = kTable.getLength().getValue();
		
		// Capacity is reserved once for all elements; missing values stay as null entries, so
		// positions line up with the CDL vector.
		kVector.ensureCapacity(nNumberOfElements);

		CentralController.logMessage("Copying the CDL vector into the java vector.");
		for (int nElement = 0; nElement != nNumberOfElements; ++nElement) {
			final Primitive kValue = kTable.getElement(new mmc.cdl.Integer(nElement));
			final Double kVectorElement;
			if (kValue != null) {
				kVectorElement = new Double(Primitives.doubleValue(kValue));
			} else {
				kVectorElement = null;
			}
			kVector.add(kVectorElement);
		}
		
		final StringBuffer kRowName = null;

		return kVector;
	}
	
	/**
	 * get the table data for the
	 * specified node as a table
	 * model.
	 */
	public TableModel getTableModelForNode(final ExperimentNode knNode) {
		final ServiceAgent kAgent = (ServiceAgent)knNode.getUserObject();
		final int nExperimentIdentifier = kAgent.getExperimentIdentifier();
		final int nTableIdentifier = kAgent.getTableIdentifier();
		return getTableModelForNode(nExperimentIdentifier, nTableIdentifier);
	}

	/**
	 * The experiment identifier is derived from the table identifier through the repository.
	 */
	public TableModel getTableModelForNode(final int knTableIdentifier) {
		final int nExperimentIdentifier = RepositoryUtilities.getExperimentIdentifier(knTableIdentifier);
		return getTableModelForNode(nExperimentIdentifier, knTableIdentifier);
	}
	
	/**
	 * Builds a full DoubleEditableTableModel copy: every cell becomes a Double, or null for a
	 * missing value, and each column is named from gene display text and carries a
	 * GeneItemIdentifier with a null first argument. The experiment's sample names are applied
	 * only when their count equals the row count; otherwise the default row names stay.
	 */
	public TableModel getTableModelForNode(final int knExperimentIdentifier, final int knTableIdentifier) {

		CentralController.logMessage("Getting the CDL table.");
		final AbstractTable kTable = getAbstractTableData(knTableIdentifier);
		CentralController.logMessage("Setting up the table model.");
		final EditableTableModel kModel = new DoubleEditableTableModel();
		final int nNumberOfRows = kTable.getNumberOfRows().getValue();
		final int nNumberOfColumns = kTable.getNumberOfColumns().getValue();

		kModel.setRowCount(nNumberOfRows);
		kModel.setColumnCount(nNumberOfColumns);

		CentralController.logMessage("Copying the CDL table into the table model.");
		for (int nColumn = 0; nColumn != nNumberOfColumns; ++nColumn) {
			final mmc.cdl.Integer kIdentifier = Tables.getColumn(kTable, new mmc.cdl.Integer(nColumn)).getIdentifier();
			kModel.setColumnName(nColumn, GeneUtilities.getDisplayText(kIdentifier));
			kModel.setColumnIdentifier(nColumn, new GeneItemIdentifier(null, kIdentifier.getValue()));
			for (int nRow = 0; nRow != nNumberOfRows; ++nRow) {
				final Primitive kTableValue = Tables.getElement(kTable, new mmc.cdl.Integer(nRow), new mmc.cdl.Integer(nColumn));
				final Double kValue;
				if (kTableValue != null) {
					kValue = new Double(Primitives.doubleValue(kTableValue));
				} else {
					kValue = null;
				}
				kModel.setValueAt(nRow, nColumn, kValue);
			}
		}
		CentralController.logMessage("Done copying the CDL table into the table model.");
		final StringBuffer kRowName = null;


		final List kExperimentRowNames = (ArrayList)CentralController.getDataRepository().createSampleNamesForExperiment(new mmc.cdl.Integer(knExperimentIdentifier));
		final int nNumberOfSamples = kExperimentRowNames.size();
		if (nNumberOfSamples == nNumberOfRows) {
			for(int nRow = 0; nRow < kExperimentRowNames.size(); nRow++) {
				kModel.setRowName(nRow, ((mmc.cdl.String)kExperimentRowNames.get(nRow)).getString());
			}
		}
        
		/*
		 * Clear the row identifiers.
		 */
        for(int j = 0; j != nNumberOfRows; j++) {
            // Every row identifier is set to null after the names are applied.
            kModel.setRowIdentifier(j, null); 
        }
		
		CentralController.logMessage("Done setting the row names.");

		return kModel;
	}
	
	/**
	 * Wraps the repository table in an adapter instead of copying every cell, so no Double is
	 * created per value.
	 */
	public TableModel getTableModelForNodeNoCopy(final ExperimentNode kNode) {
		final AbstractTable kTable = getAbstractTableData(getTableIdentifierFromNode(kNode));
		CentralController.logMessage("Setting up the table model.");
		final TableModel kModel = new CDLAbstractTableToTableModelAdapter(kTable, null);
		CentralController.logMessage("Done wrapping the CDL table into the table model.");
		return kModel;
	}
	

	/**
	 * Returns null when nothing is selected, so callers that cast its agent directly require a
	 * selection.
	 */
	public ExperimentNode getSelectedNode() {
		final TreePath kSelectionPath = m_kTreeView.getSelectionPath();
		if (kSelectionPath == null) {
		    return null;
		}
		return (ExperimentNode)kSelectionPath.getLastPathComponent();
	}

	/**
	 * Returns null, not an empty array, when nothing is selected.
	 */
	public ExperimentNode[] getSelectedNodes() {
		final TreePath[] kSelectionPaths = m_kTreeView.getSelectionPaths();
		if (kSelectionPaths == null) {
		    return null;
		}
		ExperimentNode[] kNodes = new ExperimentNode[kSelectionPaths.length];
		for(int nNodeIndex = 0; nNodeIndex != kSelectionPaths.length; ++nNodeIndex) {
				kNodes[nNodeIndex] = (ExperimentNode)kSelectionPaths[nNodeIndex].getLastPathComponent();
		}
		return kNodes;
	}

	/**
	 * Get the parent of a specified node.
	 * If none exists, null is returned.
	 */
	public ExperimentNode getParentOfSpecifiedNode(final ExperimentNode kNode) {
		/*
		 * Sanity check; make
		 * sure an actual node
		 * was specified.
		 */
		if(kNode == null) {
			return null;
		}

		final TreeNode kParent = kNode.getParent();
		// Top-level experiments have the root as parent, so they report no parent.
		if(!(kParent instanceof ExperimentNode)) {
			return null;
		}
		return (ExperimentNode)kParent;
	}

	/**
	 * Get the parent of the selected node.
	 * If none exists, null is returned.
	 */
	public ExperimentNode getParentOfSelectedNode() {
		/*
		 * Sanity check; make sure
		 * some node is actually
		 * selected to prevent NPEs.
		 */
		final ExperimentNode kNode = getSelectedNode();
		if(kNode == null) {
			return null;
		}

		final TreeNode kParent = kNode.getParent();
		if(!(kParent instanceof ExperimentNode)) {
			return null;
		}
		return (ExperimentNode)kParent;
	}
	
	public JComponent getView() {
		return m_kView;
	}

	/**
	 * Returns a collection of the services used to arrive at this experiment.
	 *
	 * @return a collection of the services used to arrive at this experiment or <code>null</code>.
	 */
	public ServiceAgent[] getWorkflow() {
		// Walks from the selected node up through ExperimentNode ancestors, stops at the first
		// other node (the root), then reverses so the top-level experiment comes first. Example: C
		// under B under top-level A gives [A, B, C].
		TreePath kSelectionPath = m_kTreeView.getSelectionPath();
		if (kSelectionPath == null) {
		    return null;
		}
		List kWorkflow = new ArrayList();
		DefaultMutableTreeNode kNode = (DefaultMutableTreeNode)kSelectionPath.getLastPathComponent();
		while(kNode != null && kNode instanceof ExperimentNode) {
			kWorkflow.add(kNode.getUserObject());
			kNode = (DefaultMutableTreeNode)kNode.getParent();
		}
		Collections.reverse(kWorkflow);
		ServiceAgent[] kServiceAgentArray = new ServiceAgent[kWorkflow.size()];
		kWorkflow.toArray(kServiceAgentArray);
		return kServiceAgentArray;
	}

	/**
	 * Called from the constructor. All field initializers, including m_kSelectionListener declared
	 * near the end of the class, have already run, so the listener can be registered here.
	 */
	private void initializeView() {
		
		/*
		 * Create the view.
		 */
		CentralController.logMessage("Initializing navigator view.");
		// The renderer is read from the tree view before the model is set; setSelected later
		// toggles its focus indicator.
		m_experimentRenderer = (ExperimentRenderer)m_kTreeView.getCellRenderer();
		
		/*
		 * Assign the model to the view.
		 */
		m_kTreeView.setModel(m_kTreeModel);

		/*
		 * Create the scrollable view component.
		 */
		m_kView = new JScrollPane(m_kTreeView);

		/*
		 * Set the visible row count.
		 */
		final TreeNode kRoot = (TreeNode)m_kTreeModel.getRoot();
		// The visible row count equals the number of top-level experiments.
		m_kTreeView.setVisibleRowCount(kRoot.getChildCount());

		// The first row is selected only when at least one experiment exists, so an empty tree
		// starts with no selection.
		if (m_kTreeModel.getChildCount(kRoot) > 0) {
			CentralController.logMessage("Selecting first experiment node.");
			m_kTreeView.setSelectionRow(0);
		}
		
		/*
		 * Add a mouse listener to the tree view to respond to right clicking.
		 */
		CentralController.logMessage("Adding mouse listener to tree view.");
		final NavigatorMouseListener kMouseListener = new NavigatorMouseListener(m_kTreeView, new PopupMenus(CentralController.getActionMediator(), Freedom.gold()));
		m_kTreeView.addMouseListener(kMouseListener);
		
		/*
		 * Add the selection listener.
		 */
		CentralController.logMessage("Adding selection listener to tree view.");
		m_kTreeView.addTreeSelectionListener(m_kSelectionListener);
		
		// Called once so the action controls match the initial selection before any event arrives.
		m_kSelectionListener.updateActionControls();
		CentralController.enableFunction("query", true);
		
		// The change support is created last, so addPropertyChangeListener fails if called before
		// initializeView. The navigator listens to itself so that every change it fires, such as
		// "selected", refreshes the action controls.
		m_propertyChangeSupport = new PropertyChangeSupport(this);
		addPropertyChangeListener(this);
	}
	
	public void addProfileMatchingExperiment(final Profile kProfile) {
		
		/*
		 * Set the mouse to be the
		 * wait cursor.
		 */
		CentralController.setApplicationWaiting(true);	
		CentralController.setThrobbing(true);
		
		final int knOriginalTableIdentifier = kProfile.getTableId();
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {
				/*
				 * Retrieve the associated table
				 * from the provided identifier.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();
				final mmc.cdl.Integer kTableIdentifier = new mmc.cdl.Integer(knOriginalTableIdentifier);
				final TableMetaData kData = kRepository.createTableMetaData(kTableIdentifier);
				
				ProfileMatchingServiceAgent kAgent = 
					(ProfileMatchingServiceAgent)ServiceAgentUtilities.createServiceAgent(ExperimentType.e_kProfileMatching);
				ParameterView kParameterView = kAgent.getParameterView();
				
				final ExperimentNode kOriginalNode = getNodeForPrimaryTableIdentifier(knOriginalTableIdentifier);
				
				/*
				 * Determine the proper
				 * data boundaries for
				 * the gradient plot
				 * used as the background.
				 */
				double dMinimum = Double.MAX_VALUE;
				// Both bounds start at the opposite extreme, so the first cell sets them. An empty
				// table leaves the minimum above the maximum. Every cell must hold a Number, since
				// a null missing value would fail at the cast below.
				double dMaximum = -Double.MAX_VALUE;
				TableModel kModel = getTableModelForNode(kOriginalNode);
				for(int nRow = 0; nRow != kModel.getRowCount(); ++nRow) {
					for(int nColumn = 0; nColumn != kModel.getColumnCount(); ++nColumn) {
						final double dValue = ((Number)kModel.getValueAt(nRow, nColumn)).doubleValue();
						dMaximum = Math.max(dMaximum, dValue);
						dMinimum = Math.min(dMinimum, dValue);
					}
				}
				((ProfileMatchingParameterView)kParameterView).setDataBoundaries(dMinimum, dMaximum);
				
				/*
				 * Set the gradient model of the profile plot.
				 */
				((ProfileMatchingParameterView)kParameterView).setGradientModel(
					kProfile.getPlot().getGradientModel()
				);
				
				/*
				 * Extract the target profile data in the form of
				 * an array of mmc.cdl.Double objects.
				 */
				final int nNumberOfItems = kProfile.getNumberOfProfileItems();
				final mmc.cdl.Double[] kTargetProfile = new mmc.cdl.Double[nNumberOfItems];
				final mmc.cdl.Boolean[] kIncludeData = new mmc.cdl.Boolean[nNumberOfItems];
				// Every profile point starts out included; one shared Boolean instance fills all
				// slots.
				Arrays.fill(kIncludeData, new mmc.cdl.Boolean(true));
				final List dTargetProfile = kProfile.getTargetProfile();
				for(int nIndex = 0; nIndex != nNumberOfItems; ++nIndex) {
					// The profile's target list must hold at least getNumberOfProfileItems()
					// entries, each a Double.
					final double dValue = ((Double)dTargetProfile.get(nIndex)).doubleValue();
					kTargetProfile[nIndex] = new mmc.cdl.Double(dValue);
				}
				
				/*
				 * Set the parameters for the
				 * parameter view.
				 */
				final ProfileMatchingParameters kParameters = 
					(ProfileMatchingParameters)kParameterView.getParameterModel();
				if(kProfile.isOnGenes() == true) {
					kParameters.setOrientation(ProfileMatchingParameterIdentifier.e_kProfileOnGenes);
				} else {
					kParameters.setOrientation(ProfileMatchingParameterIdentifier.e_kProfileOnSamples);
				}
				
				/*
				 * Finish starting up the viewer/editor.
				 */
				CentralController.setThrobbing(false);
				
				kParameters.setTargetProfile(kTargetProfile);
				kParameters.setIncludeData(kIncludeData);
				kParameterView.setParameterModel(kParameters);
				
				/*
				 * Extract and set the trace names used for
				 * the vector data.
				 */
				final String[] ksNames = RepositoryUtilities.getRowNamesForTable(knOriginalTableIdentifier);
				((ProfileMatchingParameterView)kParameterView).setRowNames(ksNames);
				
				/*
				 * Present the user with the view and parameter
				 * data, allowing them to make some selections.
				 */
				int nErrorCode;
				boolean bViewerActiveStatus;
				final String[] ksErrorMessage = new String[1];
				// The dialog is reopened after each validation error until the input passes or the
				// user cancels; a cancel sets nErrorCode to 1 so the loop ends with
				// bViewerActiveStatus false.
				do {
					/*
					 * Launch the viewer/editor.
					 */
					bViewerActiveStatus = 
						userApprovesExperimentParameters(
							"Profile Matching",
							Icons.m_kProfileMatchingRollOverColorIcon,
							kParameterView
						);
					
					/*
					 * If the kParameterView was closed
					 * with the check button, verify
					 * that there is valid input.
					 * 
					 */
					if(bViewerActiveStatus == true) {
						/*
						 * Assume that no error occurred.
						 * If one does, we set the flag
						 * to false and indicate the error.
						 */
						nErrorCode = 1;
						
						/*
						 * Count how many profile targets were selected.
						 */
						final boolean[] kIncludeDataValues = kParameters.getIncludeData();
						// Counting stops at four because no metric here needs more, so nCount is
						// always between 0 and 4. That cap is why the Spearman P-value test can
						// simply compare against 4.
						int nCount = 0;
						loop:
						for(int nProfilePoint = 0; 
							nProfilePoint != kIncludeDataValues.length;
							++nProfilePoint) {
							if(kIncludeDataValues[nProfilePoint] == true) {
								++nCount;
								/*
								 * Four selected points
								 * satisfy every metric,
								 * so stop counting.
								 */
								if(nCount == 4) {
									break loop;
								}
							}
						}
						
						/*
						 * Determine the error code based
						 * on the distance metric specified.
						 */
						final int knSpearman = 
							PointBasedDistanceMetricType.e_kSpearman.getValue();
						final int knSpearmanPValue = 
							PointBasedDistanceMetricType.e_kSpearmanPValue.getValue();
						final int knPearsonCorrelation =
							PointBasedDistanceMetricType.e_kPearsonCorrelation.getValue();
						final int knPearsonSquared =
							PointBasedDistanceMetricType.e_kPearsonSquared.getValue();
						final int nMetricIdentifier =
							kParameters.getDistanceMetric().getValue();
						// Rules, checked in order: more than two points passes for every metric
						// except Spearman P-value; zero points always fails; Spearman needs three;
						// Pearson correlation and Pearson squared need two; Spearman P-value needs
						// four. Example: two points with Spearman fail and three pass; three
						// points with Spearman P-value fail and four pass. The other metrics pass
						// with a single point.
						if(nCount > 2 && nMetricIdentifier != knSpearmanPValue) {
							nErrorCode = 1;
						} else if(nCount == 0) {
							nErrorCode = 0;
							ksErrorMessage[0] = 
								"To complete profile matching, at least one sample must be selected.";
						} else if(nMetricIdentifier == knSpearman) {
							ksErrorMessage[0] = 
								"The Spearman distance metric requires at least " +
								"three sample points.";
							nErrorCode = 0;
						} else if(nCount == 1 &&
							nMetricIdentifier == knPearsonCorrelation) {
							ksErrorMessage[0] = 
								"The Pearson Correlation distance metric requires " +
								"at least two sample points.";
							nErrorCode = 0;
						} else if(nCount == 1 &&
							nMetricIdentifier == knPearsonSquared) {
							ksErrorMessage[0] = 
								"The Pearson Squared distance metric requires " +
								"at least two sample points.";
							nErrorCode = 0;
						} else if(nMetricIdentifier == knSpearmanPValue &&
							nCount < 4) {
							ksErrorMessage[0] = 
								"The Spearman P-Value distance metric requires " +
								"at least four sample points.";
							nErrorCode = 0;
						}
						
						/*
						 * Report the error to be fixed.
						 */
						if(nErrorCode == 0) {
							Dialog.showErrorDialog(
								m_kTreeView, 
								UserVisibleStrings.g_ksApplicationName, 
								ksErrorMessage
							);
						}
					} else {
						/*
						 * The user cancelled; leave the loop.
						 */
						nErrorCode = 1;
					}
				} while(nErrorCode == 0);
				
				if (bViewerActiveStatus) {
					
					/*
					 * Complete the process of running a profile matching experiment.
					 */
					final DataPackage[] kClusteringParameters = kParameterView.getParameterModel().getParameters();
					final ProfileMatchingParameters kInputParameters = new ProfileMatchingParameters();
					for(int nParameter = 0; nParameter != kClusteringParameters.length; ++nParameter) {
						kInputParameters.setParameter(kClusteringParameters[nParameter]);
					}
					kAgent.setParameters(kInputParameters);
					
					/*
					 * Run the experiment.
					 */
					final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
					kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksGenericProfileMatchingExperimentProgressMessage);
					final int nReturnCode = kExperimentManager.runExperimentWithProgressAndCancel(knOriginalTableIdentifier, kClusteringParameters, ServerIdentifier.e_kProfileMatchingServer, ExperimentType.e_kProfileMatching);
					if (nReturnCode == 1500) {
						
						// The result is the newest child of the profile's original experiment, and
						// that child's primary table becomes the agent's table before the name is
						// built.
						final int nLatestExperimentIdentifier = 
							findLatestChildExperimentIdentifier(
								((ServiceAgent)kOriginalNode.getUserObject()).getExperimentIdentifier()
							);
						final int nNewTableIdentifier = 
							RepositoryUtilities.getSingleExperimentTableIdentifier(
								nLatestExperimentIdentifier, QueryIdentifiers.e_kPrimary.getValue()
							);
						
						kAgent.setExperimentIdentifier(nLatestExperimentIdentifier);
						kAgent.setTableIdentifier(nNewTableIdentifier);
						
						final int knDistanceMetricIdentifier = 
							kParameters.getDistanceMetric().getValue();
						final String ksShortForm;
						if(PointBasedDistanceMetricType.e_kChebychev.getValue() ==
							knDistanceMetricIdentifier) {
							ksShortForm =
								UserVisibleStrings.ExperimentNames.m_ksChebychevShortForm;
						} else if(PointBasedDistanceMetricType.e_kEuclidean.getValue() ==
							knDistanceMetricIdentifier) {
							ksShortForm =
								UserVisibleStrings.ExperimentNames.m_ksEuclideanShortForm;
						} else if(PointBasedDistanceMetricType.e_kEuclideanSquared.getValue() ==
							knDistanceMetricIdentifier) {
							ksShortForm =
								UserVisibleStrings.ExperimentNames.m_ksEuclideanSquaredShortForm;
						} else if(PointBasedDistanceMetricType.e_kManhattan.getValue() ==
							knDistanceMetricIdentifier) {
							ksShortForm =
								UserVisibleStrings.ExperimentNames.m_ksManhattanShortForm;
						} else if(PointBasedDistanceMetricType.e_kPearsonCorrelation.getValue() ==
							knDistanceMetricIdentifier) {
							ksShortForm =
								UserVisibleStrings.ExperimentNames.m_ksPearsonCorrelationShortForm;
						} else if(PointBasedDistanceMetricType.e_kPearsonSquared.getValue() ==
							knDistanceMetricIdentifier) {
							ksShortForm =
								UserVisibleStrings.ExperimentNames.m_ksPearsonShortForm;
						} else if(PointBasedDistanceMetricType.e_kSpearman.getValue() ==
							knDistanceMetricIdentifier) {
							ksShortForm =
								UserVisibleStrings.ExperimentNames.m_ksSpearmanShortForm;
						} else {
							/*
							 * Shouldn't reach here.
							 */
							ksShortForm = "Unknown";
							CentralController.logMessage("Invalid metric type in Navigator.addProfileMatchingExperiment()");
						}
						// The node name is the profile's gene name, " | " and the metric's short
						// form; a metric outside the listed ones gets "Unknown" and a log entry.
						kAgent.setName(kProfile.getGeneName() + " | " + ksShortForm);
	
						// Profile updates and the hand-off of the result table run on the event
						// dispatch thread. The throbber and cursor are reset there, after
						// completedExperiment, so they stay on until the profile has the data.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								
								/*
								 * Record whether the user
								 * changed the values.
								 */
								final boolean bValuesWereChangedByUser = 
									((ProfileMatchingParameterView)kParameterView).getValuesWereChangedByUser();
								kProfile.setValuesWereChangedByUser(bValuesWereChangedByUser);
								
								/*
								 * Set the experiment node.
								 */
								kProfile.setExperimentNode(kOriginalNode);
								
								/*
								 * Assign the matching service
								 * agent to the profile view.
								 */
								kProfile.setServiceAgent(kAgent);
								
								/*
								 * Extract the table data.
								 */
								final Table kTable = (Table)getAbstractTableData(nNewTableIdentifier);
								kProfile.completedExperiment(kTable);
								
								/*
								 * Stop the server job throbber.
								 */
								CentralController.setThrobbingForServerJob(false);
	
								/*
								 * Set the mouse to be the default cursor.
								 */
								CentralController.setApplicationWaiting(false);
	
								/*
								 * Log the fact that the action completed.
								 */
								CentralController.logMessage("Added the profile matching experiment"); 
							}
						});
					} else {
						/*
						 * Stop the server job throbber.
						 */
						CentralController.setThrobbingForServerJob(false);
	
						/*
						 * Set the mouse to be the default cursor.
						 */
						CentralController.setApplicationWaiting(false);
	
						/*
						 * Log the fact that we returned early.
						 */
						CentralController.logMessage("Profile matching experiment failed"); 
					}
				} else {

					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User did not approve profile matching parameters."); 
				}
			}
		});
	}
	
	public void addPropertyChangeListener(final PropertyChangeListener kListener) {
		m_propertyChangeSupport.addPropertyChangeListener(kListener);
	}
	
	public void removePropertyChangeListener(final PropertyChangeListener kListener) {
		m_propertyChangeSupport.removePropertyChangeListener(kListener);
	}

	/**
	 * Any property change, whatever its name, refreshes the action controls.
	 */
	public void propertyChange(final PropertyChangeEvent kEvent) {
		m_kSelectionListener.updateActionControls();
	}
	
	/**
	 * Search to see if a classifier
	 * usable for the currently-
	 * selected table exists.
	 */
	public boolean doesClassifierExistForSelectedTable() {
		// A node must be selected. A TrainClassifierServiceAgent matches when its parent's table
		// has the same column count as the selected table and every training gene equals the
		// selected table's gene at the same position. An IBIS classifier matches when every one of
		// its predictor gene identifiers occurs among the selected table's genes.
		boolean bFoundMatch = false;
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		final ServiceAgent kAgent = (ServiceAgent)getSelectedNode().getUserObject();
		final int nTableIdentifier = kAgent.getTableIdentifier();
		final int nNumberOfColumns = kRepository.createTableMetaData(new mmc.cdl.Integer(nTableIdentifier)).getNumberOfColumns().getValue();
		
		/*
		 * Scan the navigator tree for classifier
		 * experiment nodes.
		 */
		final DefaultMutableTreeNode kRoot = (DefaultMutableTreeNode)m_kTreeModel.getRoot();
		final ArrayList kList = new ArrayList();
		for(int nRoot = 0; nRoot != kRoot.getChildCount(); ++nRoot) {
			
			/*
			 * Enumerate each experiment
			 * for classifier nodes.
			 */
			final DefaultMutableTreeNode kParentNode = (DefaultMutableTreeNode)kRoot.getChildAt(nRoot);
			kList.add(kParentNode);
			
			final Enumeration kExperimentNodes = kParentNode.preorderEnumeration();
			while(kExperimentNodes.hasMoreElements()){				
				// Every node below a top-level experiment is cast to ExperimentNode, so the
				// subtree may hold no other node type.
				final ExperimentNode kNode = (ExperimentNode)
					kExperimentNodes.nextElement();
				final ServiceAgent kExperimentNodeServiceAgent = (ServiceAgent)kNode.getUserObject();
								
				if(kExperimentNodeServiceAgent instanceof TrainClassifierServiceAgent) {

					/*
					 * If a classifier node is found,
					 * see if the number of columns
					 * matches that of the currently
					 * selected node.
					 */
					final ServiceAgent kParent = (ServiceAgent)getParentOfSpecifiedNode(kNode).getUserObject();
					final int nParentNodeNumberOfColumns = 
						kRepository.createTableMetaData(new mmc.cdl.Integer(kParent.getTableIdentifier())).getNumberOfColumns().getValue();
					
					// Column count equality is the cheap first filter; only then are both gene
					// lists fetched from the gene manager and compared position by position.
					if(nParentNodeNumberOfColumns == nNumberOfColumns) {
						/*
						 * If the number of columns
						 * is the same we can predict
						 * with this classifier,
						 * so we need to compare
						 * column identifiers now.
						 */
						bFoundMatch = true;
						final GeneManager kManager = CentralController.getGeneManager();
						final GeneItemIdentifier[] kTrainColumnGenes = 
							kManager.getAllGeneIdentifiersForTable(kExperimentNodeServiceAgent.getTableIdentifier());
						
						final GeneItemIdentifier[] kPredictColumnGenes = 
							kManager.getAllGeneIdentifiersForTable(kAgent.getTableIdentifier());
						
						/*
						 * Compare all genes to make
						 * sure we can actually predict
						 * for this classifier.
						 */
						for(int nIndex = 0; nIndex < kTrainColumnGenes.length; nIndex++) {
							if(!kTrainColumnGenes[nIndex].equals(kPredictColumnGenes[nIndex])) {
								bFoundMatch = false;
								break;
							}
						}
						/*
						 * If a match is found, we
						 * can predict with this
						 * classifier; no need to
						 * search any further.
						 */
						if(bFoundMatch == true) {
							// This break leaves only the enumeration of the current top-level
							// experiment; the check after that loop ends the outer search.
							break;
						}
					}
					
				} else if(kExperimentNodeServiceAgent instanceof IBISCreateClassifierServiceAgent) {
					/*
					 * Extract the predictor gene identifiers of the classifier.
					 */
					final int[] kanAttributeIdentifiers = 
						((IBISCreateClassifierParameterModel)RepositoryUtilities.getParameters(kRepository, kExperimentNodeServiceAgent)).getGeneIdentifiers();
					
					/*
					 * Extract the global identifiers.
					 */
					final GeneManager kManager = CentralController.getGeneManager();
					final GeneItemIdentifier[] kGeneItemIdentifiers = kManager.getAllGeneIdentifiersForTable(kAgent.getTableIdentifier());
					
					int nNumberOfMatches = 0;
					
					/* 
					 * We can only predict with a classifier if this
					 * table possesses all of the attributes used
					 * as the classifier's predictors.
					 */
					for(int nCurrentAttributeIndex = 0; nCurrentAttributeIndex != kGeneItemIdentifiers.length; ++nCurrentAttributeIndex) {
						final int nAttributeIdentifier = kGeneItemIdentifiers[nCurrentAttributeIndex].getGeneItemIdentifier();
						for(int nClassifierPredictorIndex = 0; nClassifierPredictorIndex != kanAttributeIdentifiers.length; ++nClassifierPredictorIndex) {
							// Counts matches between the table's genes and the classifier's
							// predictors, and returns true as soon as the count reaches the number
							// of predictors. Example: predictors {5, 9} against table genes 9, 2,
							// 5 reach two matches at the third gene.
							if(nAttributeIdentifier == kanAttributeIdentifiers[nClassifierPredictorIndex]) {
								++nNumberOfMatches;
								/*
								 * If all of the
								 * predictor genes
								 * were located,
								 * we can predict
								 * with this classifier.
								 */
								if(nNumberOfMatches == kanAttributeIdentifiers.length) {
									return true;
								}
							}
						}
					}
				}
			}

			/*
			 * Once we find at least
			 * one match we can
			 * stop searching since
			 * we know a classifier can
			 * be used.
			 */
			if(bFoundMatch == true) {
				break;
			}
		}
		return bFoundMatch;
	}
	
	
	/**
	 * Determine if the specified
	 * experiment node represents
	 * the gene clustering of
	 * its parent.
	 */
	public boolean isGeneCluster(final ExperimentNode kNode) {
		final ServiceAgent kAgent = (ServiceAgent)kNode.getUserObject();
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		
		final ClusteringParameters kParameterModel = 
			(ClusteringParameters)RepositoryUtilities.getParameters(
				kRepository, 
				kAgent
			);
		// True when the stored parameters say the clustering was not over data records. The node's
		// agent must have stored ClusteringParameters.
		return !kParameterModel.isClusteringDataRecords();
	}
	
	/**
	 * Determine if the specified
	 * experiment node represents
	 * the gene principal component
	 * analysis of its parent.
	 */
	public boolean isPCAOnGenes(final ExperimentNode kNode) {
		final ServiceAgent kAgent = (ServiceAgent)kNode.getUserObject();
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		
		final PCAParameters kParameterModel = 
			(PCAParameters)RepositoryUtilities.getParameters(
				kRepository, 
				kAgent
			);
		return kParameterModel.isPCAOnGenes();
	}
	
	/**
	 * Determine if the specified
	 * experiment node represents
	 * a zero-meaned principal
	 * component analysis.
	 */
	public boolean isPCAZeroMeaned(final ExperimentNode kNode) {
		final ServiceAgent kAgent = (ServiceAgent)kNode.getUserObject();
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		
		final PCAParameters kParameterModel = 
			(PCAParameters)RepositoryUtilities.getParameters(
				kRepository, 
				kAgent
			);
		return kParameterModel.isPCAZeroMeaned();
	}
	
	/**
	 * @return Returns whether or not the navigator is selected.
	 */
	public final boolean isSelected() {
		return m_bNavigatorSelected;
	}
	
	public void removeFocusListener(FocusListener kListener) {
		m_kTreeView.removeFocusListener(kListener);
	}
	

	/**
	 * Runs on the caller's thread and predicts on the selected table using the stored settings of
	 * the chosen IBIS classifier. addLatestChildExperiment is asynchronous, but the new experiment
	 * is found with findLatestChildExperimentIdentifier, which does not need the tree node. A
	 * category observation is made only when extended output 24907 is true.
	 */
	public void runIBISClassifier(
		final ExperimentNode kClassifierNode, 
		final String ksClassifierName, 
		final String ksDescription, 
		final ClassifyServiceAgent kClassifyAgent
	) {
		final DataRepositoryInterface kRepository = CentralController.getDataRepository();
		
		/*
		 * Extract the selected experiment
		 * node and its primary table.
		 */
		final ExperimentNode kParentExperimentNode = getSelectedNode();
		final int nValuesSetIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getTableIdentifier();
		
		/*
		 * Extract the global identifiers.
		 */
		kRepository.createGlobalAttributeIdentifiersForTable(new mmc.cdl.Integer(nValuesSetIdentifier));
		
		/*
		 * Create a service agent that can run the IBIS predict service.
		 */
		final ExperimentType e_kIBISPredict = ExperimentType.e_kIBISPredict;				
		final IBISPredictServiceAgent kPredictAgent = 
			(IBISPredictServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kIBISPredict);
		final IBISPredictParameterView kPredictParameterView = (IBISPredictParameterView)kPredictAgent.getParameterView();

		final IBISPredictParameterModel kPredictParametersModel = (IBISPredictParameterModel)kPredictParameterView.getParameterModel();
		
		/*
		 * Setup the model for prediction.
		 */
		kPredictParametersModel.setExperimentIdentifier(((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier());
		kPredictParametersModel.setPredictedVariableName(ksClassifierName);
		kPredictParametersModel.setPredictedVariableDescription(ksDescription);
		// Pixel data is off for ordinary prediction; the gradient variant of runIBISClassifier
		// turns it on.
		kPredictParametersModel.setGeneratePixelData(false);
		
		/*
		 * Extract the classifier
		 * node data.
		 */
		final IBISCreateClassifierServiceAgent kClassifierServiceAgent = (IBISCreateClassifierServiceAgent)kClassifierNode.getUserObject();
		final int nClassifierExperimentIdentifier = kClassifierServiceAgent.getExperimentIdentifier();
		final IBISCreateClassifierParameterModel kClassifierParameterModel = 
			(IBISCreateClassifierParameterModel)RepositoryUtilities.getParameters(
				kRepository, 
				kClassifierServiceAgent
			);
		
		kPredictParametersModel.setPredictorGeneIdentifiers(kClassifierParameterModel.getGeneIdentifiers());
		kPredictParametersModel.setClassificationType(kClassifierParameterModel.getClassificationType());
		kPredictParametersModel.setVariable(kClassifierParameterModel.getVariableIdentifier());
		kPredictParametersModel.setNumberOfCrossValidationCycles(kClassifierParameterModel.getNumberOfCrossValidationCycles());
		kPredictParametersModel.setBackgroundClass(kClassifierParameterModel.getBackgroundClass());
		// The classifier folder is the classifier experiment's identifier, so prediction uses that
		// experiment's trained model.
		kPredictParametersModel.setClassifierExperimentFolderIdentifier(nClassifierExperimentIdentifier);
		kPredictParametersModel.setMinimumFractionOfVoteRequiredForACall(kClassifierParameterModel.getMinimumFractionOfVotesRequiredForACall());
		
		/*
		 * Use the phenomenon type of the classifier's variable
		 * as the predicted variable type.
		 */
		kPredictParametersModel.setPredictedVariableType(
			CDLObservationUtilities.retrieveCDLCategoryObservationCollection(kClassifierParameterModel.getVariableIdentifier()).getPhenomenonTypeIdentifier()
		);

		/*
		 * Set the mouse to be the wait cursor.
		 */
		CentralController.setThrobbingForServerJob(true);
		
		/*
		 * Complete the process of running the predict experiment.
		 */
		final DataPackage[] kPredictParameters = kPredictParametersModel.getParameters();
		
		/*
		 * Set the parameters
		 * for this run.
		 */
		final ClassifyParameterModel kClassifyParameterModel = new ClassifyParameterModel();
		for(int nIndex = 0; nIndex != kPredictParameters.length; ++nIndex) {
			kClassifyParameterModel.setParameter(kPredictParameters[nIndex]);
		}
		kPredictAgent.setParameters(kPredictParametersModel);
		kPredictAgent.setName(ksClassifierName);

		final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
		kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksClassificationExperimentProgressMessage);
		kExperimentManager.setExperimentExecutionMessage("   ");
		final int nReturnCode = 
			kExperimentManager.runExperimentWithProgressAndCancel(nValuesSetIdentifier, kPredictParameters, ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISPredict);
		if (nReturnCode == 1500) {

			/*
			 * Attach the appropriate service agents to the newly added experiments in the navigator.
			 */
			addLatestChildExperiment(kParentExperimentNode, kPredictAgent.getName(), null);

			/*
			 * If the values were predicted,
			 * create the category observation
			 * that will be used as the phenomenon
			 * vector.
			 */
			final int nNewlyCreatedExperimentIdentifier = 
				findLatestChildExperimentIdentifier(
					((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier()
				);
			final int nNewlyCreatedExperimentTableIdentifier = RepositoryUtilities.getSingleExperimentTableIdentifier(nNewlyCreatedExperimentIdentifier, QueryIdentifiers.e_kPrimary.getValue());
			final mmc.cdl.Boolean kPredicted = (mmc.cdl.Boolean)RepositoryUtilities.getExtendedOutput(nNewlyCreatedExperimentTableIdentifier, 24907);
			if(kPredicted.getValue()) {
				
				final int nCategoryTypeIdentifier = ((mmc.cdl.Integer)RepositoryUtilities.getExtendedOutput(nNewlyCreatedExperimentTableIdentifier, 24017)).getValue();
				final CDLCategoryObservationType kType = 
					CDLObservationUtilities.retrieveCDLCategoryObservationType(nCategoryTypeIdentifier);
				
				/*
				 * Extract the category identifiers.
				 */
				final Vector kPredictedCategoriesVector = 
					(Vector)RepositoryUtilities.getExtendedOutput(
						nNewlyCreatedExperimentTableIdentifier, 
						24906
					);
				final List kCategoryIdentifiers = new ArrayList();
				final int nNumberOfElements = kPredictedCategoriesVector.getLength().getValue();
				for(int nElement = 0; nElement != nNumberOfElements; ++nElement) {
					// Predicted categories are read as mmc.cdl.Integer, unlike the classify and
					// train paths, which read doubles.
					final mmc.cdl.Integer kPrimitive = (mmc.cdl.Integer)kPredictedCategoriesVector.getElement(new mmc.cdl.Integer(nElement));
					final Integer kCategoryIdentifier = new Integer(kPrimitive.getValue());
					kCategoryIdentifiers.add(kCategoryIdentifier);
				}
				
				final CDLCategoryObservationCollection kNewCategoryObservation = 
					CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryIdentifiers(
						ksClassifierName, 
						ksDescription, 
						3000, 
						RepositoryUtilities.getExperimentFamilyIdentifierForTable(nNewlyCreatedExperimentTableIdentifier), 
						nNewlyCreatedExperimentIdentifier, 
						kType, 
						kCategoryIdentifiers
					);

				CentralController.getDataRepository().acquireExperimentData(
					new mmc.cdl.Integer(nNewlyCreatedExperimentIdentifier), 
					new DataPackage(
						new mmc.cdl.Integer(20012), 
						Type.e_kInteger, 
						new mmc.cdl.Integer(kNewCategoryObservation.getObservationIdentifier())
					)
				);
				
				/*
				 * Allow the variable dropdown boxes to refresh themselves.
				 */
				VariableDeletionManager.fireNewVariableAdded(RepositoryUtilities.getExperimentFamilyIdentifierForTable(nNewlyCreatedExperimentTableIdentifier), kNewCategoryObservation.getNominalSampleCategoryObservationCollection().getObservationIdentifier().getValue());
				
			} 
			
		} else {

			CentralController.logMessage("Run IBIS Classifier experiment failed."); 

		}
				
		/*
		 * Set the mouse to be the default cursor.
		 */
		CentralController.setThrobbingForServerJob(false);
		CentralController.setApplicationWaiting(false);

	}
	
	
	/**
	 * Runs a temporary IBIS prediction on the training data table to fill the gradient plot. The
	 * prediction experiment is attached under the node that owns that table, scheduled for
	 * deletion at the next session, and never added to the tree.
	 */
	public void runIBISClassifier(final IBISGradientPlotBackgroundGenerator kGradientGenerator) {
		
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		CentralController.getWorkerThread().execute(new Runnable() {
			public void run() {
				
				/*
				 * Get the repository client proxy
				 * and the classifier identifier.
				 */
				final DataRepositoryInterface kRepository = CentralController.getDataRepository();
				final int nClassifierIdentifier = kGradientGenerator.getClassifierIdentifier();
				
				/*
				 * Create a service agent
				 * that can run the IBIS predict
				 * service.
				 */
				final ExperimentType e_kIBISPredict = ExperimentType.e_kIBISPredict;				
				final IBISPredictServiceAgent kPredictAgent = 
					(IBISPredictServiceAgent)ServiceAgentUtilities.createServiceAgent(e_kIBISPredict);

				final IBISPredictParameterModel kPredictParametersModel = (IBISPredictParameterModel)kPredictAgent.getParameterView().getParameterModel();
				
				/*
				 * Setup the model for prediction.
				 */
				final IBISCreateClassifierParameterModel kClassifierParameterModel = 
					(IBISCreateClassifierParameterModel)RepositoryUtilities.getParameters(
						kRepository, 
						kGradientGenerator.getClassifierServiceAgent()
					);
				
				kPredictParametersModel.setExperimentIdentifier(kClassifierParameterModel.getExperimentIdentifier());
				kPredictParametersModel.setClassificationType(kClassifierParameterModel.getClassificationType());
				kPredictParametersModel.setVariable(kClassifierParameterModel.getVariableIdentifier());
				kPredictParametersModel.setNumberOfCrossValidationCycles(kClassifierParameterModel.getNumberOfCrossValidationCycles());
				kPredictParametersModel.setBackgroundClass(kClassifierParameterModel.getBackgroundClass());

				/*
				 * Set the classifier
				 * experiment folder.
				 */
				kPredictParametersModel.setClassifierExperimentFolderIdentifier(nClassifierIdentifier);
				
				/*
				 * Set the predictor gene identifiers.
				 */
				final int[] knGeneIdentifiers = kClassifierParameterModel.getGeneIdentifiers();
				kPredictParametersModel.setPredictorGeneIdentifiers(knGeneIdentifiers);
				// The predictor dimension always equals the number of predictor genes.
				kPredictParametersModel.setPredictorDimension(knGeneIdentifiers.length);
				kPredictParametersModel.setGeneratePixelData(true);
				
				/*
				 * Set the data packages
				 * for the gradient settings.
				 * The Y bounds are only set
				 * when two predictor genes are used.
				 */
				kPredictParametersModel.setNumberOfStepsX(kGradientGenerator.getNumberOfStepsX());
				kPredictParametersModel.setNumberOfStepsY(kGradientGenerator.getNumberOfStepsY());
				kPredictParametersModel.setMinX(kGradientGenerator.getMinX());
				kPredictParametersModel.setMaxX(kGradientGenerator.getMaxX());
				// Y bounds are sent only for exactly two predictor genes; with one gene only the X
				// range applies.
				if(knGeneIdentifiers.length == 2) {
					kPredictParametersModel.setMinY(kGradientGenerator.getMinY());
					kPredictParametersModel.setMaxY(kGradientGenerator.getMaxY());
				}
				final int nTrainingDataTableIdentifier = kGradientGenerator.getTrainingDataTableIdentifier();
				
				/*
				 * Set the mouse to
				 * be the wait cursor.
				 */
				CentralController.setThrobbingForServerJob(true);

				/*
				 * Complete the process
				 * of running the predict
				 * experiment.
				 */
				final DataPackage[] kPredictParameters = kPredictParametersModel.getParameters();
				
				final ExperimentManager kExperimentManager = CentralController.getExperimentManager();
				kExperimentManager.setExperimentTypeMessage(UserVisibleStrings.mmc_ui_navigator_Navigator.ksIBISGeneratingGradientExperimentProgressMessage);
				kExperimentManager.setExperimentExecutionMessage("   ");
				final int nReturnCode = 
					kExperimentManager.runExperimentWithProgressAndCancel(nTrainingDataTableIdentifier, kPredictParameters, ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISPredict);
				if (nReturnCode == 1500) {

					/*
					 * Attach the new experiment
					 * to the predict service agent.
					 */
					final ExperimentNode kParentExperimentNode = getNodeForPrimaryTableIdentifier(nTrainingDataTableIdentifier);
					// The training table must belong to a node in the tree;
					// getNodeForPrimaryTableIdentifier returns null otherwise and this
					// cast-and-call throws.
					final int nParentExperimentIdentifier = ((ServiceAgent)kParentExperimentNode.getUserObject()).getExperimentIdentifier();
					final int nLatestExperimentIdentifier = findLatestChildExperimentIdentifier(nParentExperimentIdentifier);
					final int nNewTableIdentifier = RepositoryUtilities.getSingleExperimentTableIdentifier(nLatestExperimentIdentifier, QueryIdentifiers.e_kPrimary.getValue());
					
					kPredictAgent.setExperimentIdentifier(nLatestExperimentIdentifier);
					kPredictAgent.setTableIdentifier(nNewTableIdentifier);
					kPredictAgent.setName("IBIS gradient prediction");
					
					/*
					 * Indicate that the
					 * plot experiment
					 * should be deleted
					 * at the next session.
					 */
					CentralController.deleteAtNextSession(nLatestExperimentIdentifier);
					
					// Table reads and the plot refresh run on the event dispatch thread, which
					// also clears the throbber and cursor.
					SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								/*
								 * Get the prediction
								 * data and send it to
								 * the gradient plot generator.
								 */
								TableModel kOutputModel = getTableModelForNode(
									nNewTableIdentifier
								);
								// The output table's column count gives the number of entries; row
								// 0 of each column holds a class identifier stored as a Double and
								// truncated to int.
								final int nNumberOfGenes = kOutputModel.getColumnCount();
								TableModel kPredictivePowerModel = 
									getExtendedOutputTableModelForNode(
										nNewTableIdentifier, 
										IBISParameters.e_kAveragedOutputVotes.getValue()
									);
								kGradientGenerator.setPredictionOutput(kPredictivePowerModel);
								
								/*
								 * Extract the class identifiers so that
								 * the generator knows which color to use.
								 */
								final int[] kanClassIdentifiers = new int[nNumberOfGenes];
								for(int nGeneIndex = 0; nGeneIndex != nNumberOfGenes; ++nGeneIndex) {
									kanClassIdentifiers[nGeneIndex] = (int)((Double)kOutputModel.getValueAt(0, nGeneIndex)).doubleValue();
								}
								kGradientGenerator.setVoteClassIdentifiers(kanClassIdentifiers);
								
								kGradientGenerator.refreshDisplayedPlot();
								
								/*
								 * Stop the server
								 * job throbber.
								 */
								CentralController.setThrobbingForServerJob(false);
			
								/*
								 * Set the mouse to
								 * be the default cursor.
								 */
								CentralController.setApplicationWaiting(false);
			
								/*
								 * Log the fact that
								 * the action completed.
								 */
								CentralController.logMessage("Added the profile matching experiment"); 
							}
						}
					);
					
				} else {

					/*
					 * Stop the server job throbber.
					 */
					CentralController.setThrobbingForServerJob(false);

					/*
					 * Set the mouse to be the default cursor.
					 */
					CentralController.setApplicationWaiting(false);

					/*
					 * Log the fact that we returned early.
					 */
					CentralController.logMessage("User cancelled the IBIS experiment."); 
				}
			}
			
		});
		

	}

	
	/**
	 * Search the navigator tree
	 * for classification experiments.
	 */
	public void scanTreeForClassifiers() {
		// Only TrainClassifierServiceAgent nodes set the flag; IBIS classifiers do not. The flag
		// is cleared first, so a rescan after deletions can turn it off again.
		CentralController.logMessage("Scanning tree for classifiers.");
		m_bClassificationExperimentExists = false;
		
		/*
		 * Scan the navigator tree for classifier experiment nodes.
		 */
		final DefaultMutableTreeNode kRoot = (DefaultMutableTreeNode)m_kTreeModel.getRoot();
		final ArrayList kList = new ArrayList();
		rootLoop:
		for(int nRoot = 0; nRoot != kRoot.getChildCount(); ++nRoot) {
			
			/*
			 * Enumerate each experiment
			 * for classifier nodes.
			 */
			final DefaultMutableTreeNode kParentNode = (DefaultMutableTreeNode)kRoot.getChildAt(nRoot);
			kList.add(kParentNode);
			
			final Enumeration kExperimentNodes = kParentNode.preorderEnumeration();
			while(kExperimentNodes.hasMoreElements()) {				
				final ExperimentNode kNode = (ExperimentNode)
					kExperimentNodes.nextElement();
				final ServiceAgent kExperimentNodeServiceAgent = (ServiceAgent)kNode.getUserObject();
								
				// The labeled break stops at the first classifier found, since only existence
				// matters.
				if(kExperimentNodeServiceAgent instanceof TrainClassifierServiceAgent) {

					/*
					 * If a classification
					 * node is found,
					 * the search can stop
					 * since we know that
					 * at least one such
					 * experiment exists.
					 */
					m_bClassificationExperimentExists = true;
					break rootLoop;
				}
			}
		}
	}

	
	
	/**
	 * Set the selected state and notify the
	 * property change listeners.
	 *
	 * @param bNavigatorSelected <code>true</code> if the navigator was selected
	 *                            <code>false</code> otherwise.
	 */
	public final void setSelected(final boolean bNavigatorSelected) {
		// Only an actual change updates the renderer, repaints, shows the summary and fires
		// "selected"; a repeated call with the same value does nothing.
		final boolean bWasNavigatorSelected = isSelected();
		if (bWasNavigatorSelected != bNavigatorSelected) {
			m_bNavigatorSelected = bNavigatorSelected;
			
			/*
			 * Tell the renderer to hide the focus indicator
			 * if another view is selected.
			 */
			m_experimentRenderer.setSelected(bNavigatorSelected);
			// Repaint follows the renderer update so the focus indicator is redrawn in its new
			// state.
			m_kTreeView.repaint();
			
			/*
			 * If this view was selected, set the summary information displayed by the view.
			 */
			if (bNavigatorSelected) {
				final ServiceAgent kAgent = getAgentOfSelectedNode();
				if (kAgent != null) {
					showSummaryInformation(kAgent);
				}
			}
			
			/*
			 * Notify change listeners.
			 */
			m_propertyChangeSupport.firePropertyChange("selected", new Boolean(bWasNavigatorSelected), new Boolean(bNavigatorSelected));
		}
	}
	
	public void showSummaryInformation(final ServiceAgent kServiceAgent) {
		ShowSummaryInformation.display(kServiceAgent);
	}
	
	public void showSummaryInformationForSelectedNode() {
		final ServiceAgent kAgent = getAgentOfSelectedNode();
		if (kAgent != null) {
			ShowSummaryInformation.display(kAgent);
		}
	}
	
	public void showSummaryStatistics() {
		CentralController.logMessage("Calculating Summary Statistics");
		CentralController.setStatusMessage("Performing summary statistics computation");
	}

	private boolean userApprovesExperimentParameters(final String ksExperimentName, final ImageIcon kOKIcon, final ParameterView kParameterView) {
		return userApprovesExperimentParameters(ksExperimentName, kOKIcon, kParameterView, null);
	}

	private boolean userApprovesExperimentParameters(
		final String ksExperimentName, 
		final ImageIcon kOKIcon, 
		final ParameterView kParameterView, 
		final ActionListener kApplyActionListener
	) {
		final ConfirmationPane kConfirmationPane = new ConfirmationPane(kParameterView, kApplyActionListener);
		// True only when the dialog result equals Dialog.m_knOKResult; closing it any other way
		// counts as a cancel. The tree view is the parent component, and kApplyActionListener may
		// be null.
		final boolean bUserClickedOK = Dialog.showConfirmationDialog(m_kTreeView, ksExperimentName, kOKIcon, null, kConfirmationPane) == Dialog.m_knOKResult;
		return bUserClickedOK;
	}
	
	
	/**
	 * @return Returns the NavigatorTreeSelectionListener.
	 */
	public NavigatorTreeSelectionListener getSelectionListener() {
		return m_kSelectionListener;
	}
	
	/**
	 * Selection listener member.
	 */
	private final NavigatorTreeSelectionListener m_kSelectionListener = new NavigatorTreeSelectionListener(this);
	
	/**
	 * Single frame helper.
	 */
	final SingleFrameHelper m_kSingleFrameHelper = new SingleFrameHelper();
	public SingleFrameHelper getSingleFrameHelper() {
		return m_kSingleFrameHelper;
	}
	
	/**
	 * null until a node has been added. After addLatestChildExperiment it changes only once the
	 * deferred event-dispatch body has run.
	 */
	public ExperimentNode getLatestNode() {
		return m_LatestNode;
	}
}
