package mmc.ui.navigator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.DataPackage;
import mmc.cdl.TableMetaData;
import mmc.cdl.Type;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.services.sample_merging.SampleMergingTransfer;
import mmc.services.sample_removal.SampleRemovalTransfer;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.parameters.clustering.ClusteringParameters;
import mmc.ui.parameters.ibis.IBISParameters;
import mmc.ui.parameters.ibis.IBISSearchParameterModel;
import mmc.ui.parameters.perl_script.PerlScriptParameterModel;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.sample_merging.SampleMergingParameterModel;
import mmc.ui.parameters.sample_removal.SampleRemovalParameterModel;
import mmc.ui.parameters.slam.SLAMParameterModel;
import mmc.ui.util.Dialog;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.FileFilterFactory;
import mmc.ui.util.MultilineLabel;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.GeneralUtilities;
import mmc.util.SampleNameTransfer;

/**
	Takes a static approach to running a 'script' file, which is
	used to store a series of experiments.
**/
public class RunScript
{
	public RunScript()
	{
	}

	/**
	Asks the user for a meta-script file and runs it on the worker thread.
	**/
	public static void runMetaScript(final Navigator kNavigator)
	{
		// All run state is static and shared. It is reset here, before the task is queued, and two
		// overlapping runs would overwrite each other's parent node and failure flag.
		CentralController.setApplicationWaiting(true);
		CentralController.setStatusMessage("Running script.");
		m_bFail = false;
		m_bRunningMetaScript = true;
		m_ParentNode = null;

		Runnable task = new Runnable()
		{
			public void run()
			{
				// display file chooser dialog
				ServiceAgent kServiceAgent = kNavigator.getAgentOfSelectedNode();
				String sDefaultOutputFileName = kServiceAgent.getName() + ".glm";
				CentralController.logMessage("Getting user selected file.");
				List kGLMFilters = new ArrayList(1);
				kGLMFilters.add(FileFilterFactory.createFileFilter(FileFilterFactory.m_kGLMFilter));
				// runScript passes this same last-path key.
				File kInputFile = GeneralUtilities.getUserSelectedFile(kNavigator.getTreeView(), "mmc.genelinker.lastpath.generate_report", true, sDefaultOutputFileName, kGLMFilters);

				if (null != kInputFile)
				{
					runMetaScriptFile(kInputFile, kNavigator);
				} else {
					CentralController.setStatusMessage("User cancelled meta-script execution.");
					m_bFail = true;

					// update the application
					CentralController.setThrobbing(false);
					// Only the cancel path clears these here; on the other path runMetaScriptFile
					// clears them itself.
					CentralController.setApplicationWaiting(false);
				}
			}
		};

		CentralController.getWorkerThread().execute(task);
	}

	/**
	Runs the meta-script in the given file; nested meta-scripts are run recursively.
	**/
	private static void runMetaScriptFile(File kInputFile, Navigator kNavigator)
	{
		FileInputStream kInputStream=null;
		BufferedReader kBufferedReader=null;
		String sLine_t="", sLine="";
		int  nState=0;
		Vector kParentNodes = new Vector();
		Vector kModes = new Vector();

		if ((null != kInputFile) && (kInputFile.exists()))
		{
			// update the application
			CentralController.setThrobbing(true);
			CentralController.logMessage("User selected file: " + kInputFile.toString());

			ExperimentNode kParentNode = kNavigator.getSelectedNode();
			// Only the top-level call sees m_ParentNode as null, because runMetaScript clears it,
			// and so starts at the selected node. Nested calls start where the caller left
			// m_ParentNode.
			if (null != RunScript.m_ParentNode)
			{
				kParentNode = RunScript.m_ParentNode;
			}
			ExperimentNode kOldParentNode = RunScript.m_ParentNode;

			kInputStream = null;
			try {
				kInputStream = new FileInputStream(kInputFile);
			} catch (IOException e) {
				CentralController.setStatusMessage("Failed to open file.");
				CentralController.logStackTrace(e);
			}

			if (null != kInputStream)
			{
				kBufferedReader = new BufferedReader(new InputStreamReader(kInputStream));

				try {
					Integer kMode = RunScript.m_knNOMODE;
					nState=0;
					// m_bFail is static and shared by nested meta-scripts and by every script they
					// run, so a failure at any depth ends this loop and every enclosing one.
					// ready() also ends the loop once the reader has no more input waiting.
					while ((kBufferedReader.ready() == true) && (false == m_bFail))
					{
						sLine_t = kBufferedReader.readLine();
						sLine = sLine_t.trim();
						// Everything from // to the end of the line is dropped, so a comment-only
						// line then counts as blank.
						sLine = (Pattern.compile("//.*$").matcher(sLine)).replaceAll("");
						if (0 == sLine.length())
						{
							continue;	// skip blank lines
						}
						// Keywords are searched anywhere in the line and tested in the order
						// SERIAL (kThreadMatcher), PARALLEL (kSerialMatcher), META. A line holding
						// several is read as the first of these, and a script name containing one
						// of these words is read as that keyword.
						Matcher kThreadMatcher = Pattern.compile("SERIAL").matcher(sLine);
						Matcher kSerialMatcher = Pattern.compile("PARALLEL").matcher(sLine);
						Matcher kMetaMatcher = Pattern.compile("META").matcher(sLine);
						// Braces count only when they stand alone on the line after trimming and
						// comment removal.
						Matcher kBeginMatcher = Pattern.compile("^\\{$").matcher(sLine);
						Matcher kEndMatcher = Pattern.compile("^\\}$").matcher(sLine);

						// nState 1 means a keyword has just been read and the next line must be
						// '{'. Another keyword, a '}' or a name in that state is a syntax error.
						if (kThreadMatcher.find())
						{
							if (0 == nState)
							{
								nState = 1;
								kMode = m_knSERIAL;
							} else {
								Dialog.showWarningDialog("MetaScript syntax error:\nExpecting { but got: " + sLine_t);
								m_bFail = true;
								continue;
							}
						} else if (kSerialMatcher.find()) {
							if (0 == nState)
							{
								nState = 1;
								kMode = m_knPARALLEL;
							} else {
								Dialog.showWarningDialog("MetaScript syntax error:\nExpecting { but got: " + sLine_t);
								m_bFail = true;
								continue;
							}
						} else if (kMetaMatcher.find()) {
							if (0 == nState)
							{
								nState = 1;
								// META takes its kind from the mode currently in kMode: SERIAL
								// makes it SMETA, and any other mode, including none yet, makes it
								// PMETA.
								if (kMode == m_knSERIAL)
								{
									kMode = m_knSMETA;
								} else {
									kMode = m_knPMETA;
								}
							} else {
								Dialog.showWarningDialog("MetaScript syntax error:\nExpecting { but got: " + sLine_t);
								m_bFail = true;
								continue;
							}
						} else if (kBeginMatcher.find()) {	 // begin
							nState = 0;
							// Saves the parent node and mode in effect as the block opens, so
							// results made inside a SERIAL block do not become the parent for
							// lines after the block.
							kParentNodes.addElement(kParentNode);
							kModes.addElement(kMode);
						} else if (kEndMatcher.find()) {  // end
							if (0 == nState)
							{
								if (0 == kParentNodes.size())
								{
									Dialog.showWarningDialog("MetaScript syntax error:\nprobably missing } or {");
									m_bFail = true;
									continue;
								}
								// Restores the parent node saved at the matching '{' and sets
								// kMode back to the enclosing block's mode, or, at top level, to
								// the mode pushed there.
								kParentNode = (ExperimentNode)kParentNodes.lastElement();
								kParentNodes.setSize(kParentNodes.size()-1);
								kMode = (Integer)kModes.lastElement();
								kModes.setSize(kModes.size()-1);
								if (0 != kModes.size())
								{
									kMode = (Integer)kModes.lastElement();
								}
							} else {
								Dialog.showWarningDialog("MetaScript syntax error:\nExpecting { but got: " + sLine_t);
								m_bFail = true;
								continue;
							}
						} else if (0 == nState) { // we got the name of the script file to run
							// A script name is accepted only inside a block; at top level it is a
							// syntax error.
							if (0 == kParentNodes.size())
							{
								Dialog.showWarningDialog("MetaScript syntax error:\nprobably missing } or {");
								m_bFail = true;
								continue;
							}
							if (m_knPMETA == kMode)
							{
								File kScript = new File(kInputFile.getParent(), sLine);
								// PMETA hands the current parent to the nested call through
								// m_ParentNode, which the nested call takes as its starting node.
								RunScript.m_ParentNode = kParentNode;
								runMetaScriptFile(kScript, kNavigator);
							} else if (m_knSMETA == kMode) {
								File kScript = new File(kInputFile.getParent(), sLine);
								// SMETA leaves m_ParentNode as the last script run set it, so the
								// nested meta-script starts from that result, or from the selected
								// node if nothing has run yet. kParentNode here is not updated by
								// the nested run.
								runMetaScriptFile(kScript, kNavigator);
							} else if (m_knSERIAL == kMode) {
								File kScript = new File(kInputFile.getParent(), sLine);
								runScriptFile(kScript, kNavigator, kParentNode);
								// SERIAL: the next script in the block runs under the newest
								// result of this one.
								kParentNode = RunScript.m_ParentNode;
							} else if (m_knPARALLEL == kMode) {
								File kScript = new File(kInputFile.getParent(), sLine);
								// PARALLEL: kParentNode is left as is, so every script in the
								// block runs under the same node.
								runScriptFile(kScript, kNavigator, kParentNode);
							} else {
								// A '{' with no keyword before it leaves kMode as m_knNOMODE, so
								// names in that block end here.
								Dialog.showWarningDialog("MetaScript syntax error:\nprobably missing or mis-spelled SERIAL, PARALLEL or META");
								m_bFail = true;
								continue;
							}
						} else {
							// Reached with nState 1 when the line is a plain name. No continue is
							// needed, because m_bFail ends the loop.
							Dialog.showWarningDialog("MetaScript syntax error:\nExpecting { but got: " + sLine_t);
							m_bFail=true;
						}
					}
				} catch (IOException e) {
					CentralController.setStatusMessage("Meta-script file problem");
					CentralController.logStackTrace(e);
					m_bFail = true;
				}
				CentralController.setStatusMessage("Finished running meta-script.");
				// clean up, close the input file
				try {
					kInputStream.close();
				} catch (IOException e) {
					CentralController.setStatusMessage("Failed to close file.");
					CentralController.logStackTrace(e);
				}
				kInputStream = null;
				kBufferedReader = null;
			}

			// Puts back the caller's m_ParentNode, so the cursor this nested run moved does not
			// leak into the caller.
			RunScript.m_ParentNode = kOldParentNode;
		} else {
			if (null != kInputFile)
			{
				Dialog.showWarningDialog("Could not find file: " + kInputFile.toString());
			} else {
				Dialog.showWarningDialog("Unknown or damaged script file encountered");
			}
			m_bFail = true;
		}

		// update the application
		CentralController.setThrobbing(false);
		// This runs at the end of every call, nested ones included, so the waiting state is
		// cleared as soon as the first nested meta-script returns.
		CentralController.setApplicationWaiting(false);
	}

	/**
	kParentNode is the node under which to put the results of the script.
	**/
	private static void runScriptFile(File	kInputFile, final Navigator kNavigator, ExperimentNode kParentNode)
	{
		FileInputStream kInputStream=null;

		CentralController.setApplicationWaiting(true);
		CentralController.setStatusMessage("Running script.");
		if ((null != kInputFile) && (kInputFile.exists()))
		{
			// update the application
			CentralController.setThrobbing(true);
			CentralController.logMessage("User selected file: " + kInputFile.toString());

			kInputStream = null;
			try {
				kInputStream = new FileInputStream(kInputFile);
			} catch (IOException e) {
				CentralController.setStatusMessage("Failed to open file.");
				CentralController.logStackTrace(e);
				m_bFail = true;
			}

			if (null != kInputStream)
			{
				CentralController.logMessage("Reading script.");
				// The Communicator reads from the same stream as the raw read() calls in
				// runScript, so every single-byte field and every DataPackage must be read in
				// exactly the order it was written; one read too many or too few shifts everything
				// after it.
				Communicator kCommunicator = new Communicator(null, null, null, new StreamTransporter(kInputStream, null));
				// results go under the given parent node
				RunScript.m_ParentNode = kParentNode;
				// invoke the script
				runScript(kNavigator, kCommunicator, kInputStream);

				// update application
				CentralController.setStatusMessage("Finished running script.");

				// show the latest results, on the event thread: selected from this worker thread,
				// a row the script added under its own new node is sized with the row drawn before
				final TreePath kLatestPath = new TreePath(RunScript.m_ParentNode.getPath());
				try {
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							kNavigator.getTreeView().setSelectionPath(kLatestPath);
						}
					});
				} catch (Exception e) {
					CentralController.logStackTrace(e);
				}

				// only bother to automatically display data if we are handling
				// a normal script file, not a meta-script
				if (false == m_bRunningMetaScript)
				{
					// automatically display new data
					DefaultNavigatorAction.getInstance().doAutomaticAction(RunScript.m_ParentNode);
				}

				// clean up, close the input file
				try {
					kInputStream.close();
				} catch (IOException e) {
					CentralController.setStatusMessage("Failed to close file.");
					CentralController.logStackTrace(e);
				}
				kInputStream = null;
			}
		} else if (null != kInputFile) {
			Dialog.showWarningDialog("Could not find file: " + kInputFile.toString());
			m_bFail = true;
		} else {
			Dialog.showWarningDialog("Unknown or damaged script file encountered");
			m_bFail = true;
		}
	}

	/**
	Asks the user for a script file and runs it on the worker thread.
	**/
	public static void runScript(final Navigator kNavigator)
	{
		CentralController.setApplicationWaiting(true);
		CentralController.setStatusMessage("Running script.");
		m_bFail = false;
		m_bRunningMetaScript = false;
		m_ParentNode = null;

		Runnable task = new Runnable()
		{
			public void run()
			{
				// display file chooser dialog

				ServiceAgent kServiceAgent = kNavigator.getAgentOfSelectedNode();
				String sDefaultOutputFileName = kServiceAgent.getName() + ".gls";
				CentralController.logMessage("Getting user selected file.");
				List kGLSFilters = new ArrayList(1);
				kGLSFilters.add(FileFilterFactory.createFileFilter(FileFilterFactory.m_kGLSFilter));
				File kInputFile = GeneralUtilities.getUserSelectedFile(kNavigator.getTreeView(), "mmc.genelinker.lastpath.generate_report", true, sDefaultOutputFileName, kGLSFilters);

				if (null != kInputFile)
				{
					// A null parent makes runScript start under the selected node.
					runScriptFile(kInputFile, kNavigator, null);
				} else {
					CentralController.setStatusMessage("User cancelled script execution.");
					m_bFail = true;
				}

				// update the application
				CentralController.setThrobbing(false);
				// runScriptFile leaves the waiting state set, so the caller clears it on both
				// paths.
				CentralController.setApplicationWaiting(false);
			}
		};

		CentralController.getWorkerThread().execute(task);
	}

	private static void runScript(Navigator kNavigator, Communicator kCommunicator, FileInputStream kInputStream)
	{
		int  nNumberServiceAgents=0;
		try {
			// diagnostic, or for compatibility analysis+handling/warning user
			if (RunScript.m_knVersionNumber < kInputStream.read())
			{
				// read() returns -1 at end of file, which never triggers this warning. A newer
				// version number only warns, and reading goes on.
				CentralController.setStatusMessage("WARNING: script may be from a newer version of GeneLinker!");
			}

			// A single byte, so a script holds at most 255 steps; -1 at end of file makes the loop
			// run zero times.
			nNumberServiceAgents = kInputStream.read();

			// Set here only when runScriptFile got a null parent. After that, applyAgent moves it
			// to each new result, so the steps of one script form a chain.
			if (null == RunScript.m_ParentNode)
			{
				RunScript.m_ParentNode = kNavigator.getSelectedNode();
			}

			for (int nServiceAgent=0; nNumberServiceAgents > nServiceAgent; nServiceAgent++)
			{
				if (m_bFail)
				{
					break;
				}

				SampleNameTransfer kSampleTransfer = null;
				int nByte = kInputStream.read();
				ExperimentType kExperimentalType = ExperimentType.enumOf(nByte);
				ServiceAgent kServiceAgent = ServiceAgentUtilities.createServiceAgent(kExperimentalType);

				// The class name is stored as a one-byte length, 0 to 255, then that many bytes,
				// decoded with the platform default charset.
				nByte = kInputStream.read();
				byte[] kaBinaryClassName = new byte[nByte];
				kInputStream.read(kaBinaryClassName, 0, nByte);
				String sClassName = new String(kaBinaryClassName);

				// construct the parameter model
				AbstractParameterModel kParameterModel=null;
				try {
					// The class is loaded without running its static initializer and is
					// instantiated only after it is confirmed to be an AbstractParameterModel.
					Class kParameterClass = Class.forName(sClassName, false, RunScript.class.getClassLoader());
					if (!AbstractParameterModel.class.isAssignableFrom(kParameterClass))
					{
						CentralController.setStatusMessage("Could not create Class for parameter" + sClassName);
						m_bFail = true;
						return;
					}
					// newInstance needs an accessible no-argument constructor on the parameter
					// class.
					kParameterModel = (AbstractParameterModel)kParameterClass.newInstance();
				} catch (InstantiationException e) {
					CentralController.setStatusMessage("Could not get Class for parameter" + sClassName);
					CentralController.logStackTrace(e);
					return;
				} catch (ClassNotFoundException e) {
					CentralController.setStatusMessage("Could not create Class for parameter" + sClassName);
					CentralController.logStackTrace(e);
					return;
				} catch (IllegalAccessException e) {
					CentralController.setStatusMessage("Illegal access for parameter" + sClassName);
					CentralController.logStackTrace(e);
					return;
				}

				// read the parameters into the parameter model
				int nParameters = kInputStream.read();
				DataPackage[] kParameters = new DataPackage[nParameters];
				for (int nParameter=0; nParameters > nParameter; nParameter++)
				{
					kParameters[nParameter] = new DataPackage();
					kParameters[nParameter].deserialize(kCommunicator);
					// The raw packages in kParameters are what applyAgent passes on unless a
					// branch below replaces them with getParameters(). A branch that changes the
					// model must refresh kParameters, or the change is missing from what
					// runExperimentWithProgressAndCancel receives.
					kParameterModel.setParameter(kParameters[nParameter]);
				}

				// "construct" the parameter model for those services that are smart
				if (kParameterModel instanceof ClusteringParameters)
				{
					// set the data table dimensions for the clustering algorithm
					DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
					int nCurrentTable = ((ServiceAgent)RunScript.m_ParentNode.getUserObject()).getTableIdentifier();
					TableMetaData kTableMetaData = kDataRepository.createTableMetaData(new mmc.cdl.Integer(nCurrentTable));
					int nCurrentRows = kTableMetaData.getNumberOfRows().getValue();
					int nCurrentColumns = kTableMetaData.getNumberOfColumns().getValue();
					try {
						((ClusteringParameters)kParameterModel).setInputDimensions(nCurrentRows, nCurrentColumns);
					} catch (IllegalArgumentException e) {
						// show dialog
						MultilineLabel kTooSmallDataSetMessageLabel = new MultilineLabel(2, 30);
						kTooSmallDataSetMessageLabel.setText(UserVisibleStrings.mmc_services_clustering.m_ksDataSetTooSmall);
						Dialog.showDialogUsingSpecifiedIcon(kTooSmallDataSetMessageLabel,
						UserVisibleStrings.g_ksApplicationName, "OptionPane.informationIcon");

						// update the application
						CentralController.setThrobbing(false);
						CentralController.setApplicationWaiting(false);
						return;
					}
				} else if (kParameterModel instanceof PreprocessingParameters) {
					Operations kOperationType = ((PreprocessingParameters)kParameterModel).getOperationType();
					if ((Operations.e_kMissingValueEstimation == kOperationType) ||
					(Operations.e_kMissingValueEstimationByNearestNeighbors == kOperationType))
					{
						DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
						int nCurrentTable = ((ServiceAgent)RunScript.m_ParentNode.getUserObject()).getTableIdentifier();
						TableMetaData kTableMetaData = kDataRepository.createTableMetaData(new mmc.cdl.Integer(nCurrentTable));
						// this step is skipped for plain tables
						if (Type.e_kTable == kTableMetaData.getTableType())
						{
							// continue skips the rest of this iteration, including setParameters
							// and applyAgent, so no experiment runs and no node is added;
							// m_ParentNode is unchanged and the next step runs under the same
							// parent.
							continue;
						}

						// scale the number of elements to the number of rows
						int nCurrentNumberOfElements = ((PreprocessingParameters)kParameterModel).getNumberOfElements();
						int nRows = kTableMetaData.getNumberOfRows().getValue();
						// Example: 50 elements and 12000 rows give 1 + 600000 / 100000 = 7; 10
						// elements and 5000 rows give 1 + 0 = 1, since integer division truncates
						// before the 1 is added.
						int nReducedNumberOfElements = 1 + (int)(((long)nCurrentNumberOfElements * nRows) / 100000);
						// Keeps the count at least 1.
						nReducedNumberOfElements = (1 > nReducedNumberOfElements) ? 1 : nReducedNumberOfElements;
						// This runs after the lower bound and wins over it: with 0 rows the result
						// is 0, not 1.
						nReducedNumberOfElements = (nReducedNumberOfElements > nRows) ? nRows : nReducedNumberOfElements;

						((PreprocessingParameters)kParameterModel).setNumberOfSamples(nRows);
						((PreprocessingParameters)kParameterModel).setNumberOfElements(nReducedNumberOfElements);

						// reset the parameters with the dimensions set
						kParameters = kParameterModel.getParameters();
					} else if ((kOperationType == Operations.e_kFTestFiltering) ||
					(kOperationType == Operations.e_kKruskalWallis))
					{
						// remap the category observation collection identifier (i.e., variable identifier)
						int nTableIdentifier = ((ServiceAgent)RunScript.m_ParentNode.getUserObject()).getTableIdentifier();
						// Scripts hold collection identifiers from the experiment they were
						// recorded on. These are remapped by name to the collection of the same
						// name in the current table's experiment family, and null means no
						// collection of that name exists there.
						Integer kVariableIdentifier = convertVariableIdentifier(nTableIdentifier, ((PreprocessingParameters)kParameterModel).getVariableIdentifier());
						if (null != kVariableIdentifier)
						{
							((PreprocessingParameters)kParameterModel).setVariableIdentifier(new mmc.cdl.Integer(kVariableIdentifier.intValue()));
							SortedMap kCollectionMap =
							CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(kVariableIdentifier,
							RepositoryUtilities.getExperimentIdentifier(nTableIdentifier)).getMap();
							// Keys come back in the SortedMap's ascending order, so kaObservations
							// is ordered by sample identifier.
							Object[] kaSampleIdentifiers = kCollectionMap.keySet().toArray();
							int[] kaObservations = new int[kaSampleIdentifiers.length];
							for (int i=0; i<kaSampleIdentifiers.length; i++)
							{
								kaObservations[i] = ((Integer)kCollectionMap.get((Integer)kaSampleIdentifiers[i])).intValue();
							}
							((PreprocessingParameters)kParameterModel).setVariableVector(kaObservations);
							kParameters = kParameterModel.getParameters();
						} else {
							// we couldn't find the variable in the data set
							// get the variable name for use in the user message
							String sVariableName = convertVariableIdentifierToName(nTableIdentifier, ((PreprocessingParameters)kParameterModel).getVariableIdentifier());
							if (null == sVariableName)
							{
								sVariableName = new String("UNKNOWN VARIABLE");
							}

							// update the user
							String [] kasOptionsList = new String[]{
								"Error: could not find variable named " + sVariableName,
								"The script cannot complete."};
							// Returning ends the script: the remaining steps are neither read nor
							// run.
							Dialog.showErrorDialog(CentralController.getMainFrame(), "Variable Problem", kasOptionsList);

							// stop the script
							return;
						}
					}
				} else if (kParameterModel instanceof SampleMergingParameterModel) {
					// set the experiment identifier, since we won't know it by default
					ServiceAgent kParentServiceAgent = ((ServiceAgent)RunScript.m_ParentNode.getUserObject());
					((SampleMergingParameterModel)kParameterModel).setExperimentIdentifier(kParentServiceAgent.getExperimentIdentifier());

					// remap the category observation collection identifier (i.e., variable identifier)
					int nTableIdentifier = kParentServiceAgent.getTableIdentifier();
					Integer kVariableIdentifier = convertVariableIdentifier(nTableIdentifier, ((SampleMergingParameterModel)kParameterModel).getMergeObservation());
					if (null != kVariableIdentifier)
					{
						((SampleMergingParameterModel)kParameterModel).commitMergeObservation(kVariableIdentifier);

						// reset the parameters with the dimensions set
						kParameters = kParameterModel.getParameters();

						// create name transfer object for _these_ parameters
						kSampleTransfer = new SampleMergingTransfer();
					} else {
						// get the variable name for use in the user message
						String sVariableName = convertVariableIdentifierToName(nTableIdentifier, ((SampleMergingParameterModel)kParameterModel).getMergeObservation());
						if (null == sVariableName)
						{
							sVariableName = new String("UNKNOWN VARIABLE");
						}

						// update the user
						String [] kasOptionsList = new String[]{
								"Error: could not find variable named " + sVariableName,
								"The script cannot complete."};
						Dialog.showErrorDialog(CentralController.getMainFrame(), "Variable Problem", kasOptionsList);

						// stop the script
						return;
					}
				} else if (kParameterModel instanceof SampleRemovalParameterModel) {
					// set the experiment identifier, since we won't know it by default
					ServiceAgent kParentServiceAgent = ((ServiceAgent)RunScript.m_ParentNode.getUserObject());
					((SampleRemovalParameterModel)kParameterModel).setExperimentIdentifier(kParentServiceAgent.getExperimentIdentifier());

					// remap the category observation collection identifier (i.e., variable identifier)
					int nTableIdentifier = kParentServiceAgent.getTableIdentifier();
					Integer kVariableIdentifier = convertVariableIdentifier(nTableIdentifier, ((SampleRemovalParameterModel)kParameterModel).getRemovalObservation());
					if (null != kVariableIdentifier)
					{
						((SampleRemovalParameterModel)kParameterModel).commitRemovalObservation(kVariableIdentifier);

						// reset the parameters with the dimensions set
						kParameters = kParameterModel.getParameters();

						// create name transfer object for _these_ parameters
						kSampleTransfer = new SampleRemovalTransfer();
					} else {
						// get the variable name for use in the user message
						String sVariableName = convertVariableIdentifierToName(nTableIdentifier, ((SampleRemovalParameterModel)kParameterModel).getRemovalObservation());
						if (null == sVariableName)
						{
							sVariableName = new String("UNKNOWN VARIABLE");
						}

						// update the user
						String [] kasOptionsList = new String[]{
								"Error: could not find variable named " + sVariableName,
								"The script cannot complete."};
						Dialog.showErrorDialog(CentralController.getMainFrame(), "Variable Problem", kasOptionsList);

						// stop the script
						return;
					}
				} else if (kParameterModel instanceof SLAMParameterModel) {
					// remap the category observation collection identifier by its variable name
					ServiceAgent kParentServiceAgent = ((ServiceAgent)RunScript.m_ParentNode.getUserObject());
					int nTableIdentifier = kParentServiceAgent.getTableIdentifier();
					Integer kVariableIdentifier = convertVariableIdentifier(nTableIdentifier, ((SLAMParameterModel)kParameterModel).getRepresentativeVariableIdentifier());

					// set the experiment identifier, since we won't know it by default
					((SLAMParameterModel)kParameterModel).setExperimentIdentifier(kParentServiceAgent.getExperimentIdentifier());

					if (null != kVariableIdentifier)
					{
						// set the mapped category observation collection identifier
						((SLAMParameterModel)kParameterModel).setCategoricalObservationCollectionIdentifier(kVariableIdentifier);

						// reset the parameters with the dimensions set
						kParameters = kParameterModel.getParameters();
					} else {
						// get the variable name for use in the user message
						String sVariableName = convertVariableIdentifierToName(nTableIdentifier, ((SLAMParameterModel)kParameterModel).getRepresentativeVariableIdentifier());
						if (null == sVariableName)
						{
							sVariableName = new String("UNKNOWN VARIABLE");
						}

						// update the user
						String [] kasOptionsList = new String[]{
								"Error: could not find variable named " + sVariableName,
								"The script cannot complete."};
						Dialog.showErrorDialog(CentralController.getMainFrame(), "Variable Problem", kasOptionsList);

						// stop the script
						return;
					}
				} else if (kParameterModel instanceof TrainClassifierParameterModel) {
					// remap the category observation collection identifier by its variable name
					ServiceAgent kParentServiceAgent = ((ServiceAgent)RunScript.m_ParentNode.getUserObject());

					int nTableIdentifier = kParentServiceAgent.getTableIdentifier();
					// Only the classifier, IBIS and Perl script branches give the new agent the
					// parent's table identifier.
					kServiceAgent.setTableIdentifier(nTableIdentifier);
					Integer kVariableIdentifier = convertVariableIdentifier(nTableIdentifier, ((TrainClassifierParameterModel)kParameterModel).getCategoricalObservationCollectionIdentifier());

					// set the experiment identifier, since we won't know it by default
					((TrainClassifierParameterModel)kParameterModel).setExperimentIdentifier(kParentServiceAgent.getExperimentIdentifier());

					if (null != kVariableIdentifier)
					{
						// set the mapped category observation collection identifier
						((TrainClassifierParameterModel)kParameterModel).setCategoricalObservationCollectionIdentifier(kVariableIdentifier);

						// reset the parameters with the dimensions set
						kParameters = kParameterModel.getParameters();
					} else {
						// get the variable name for use in the user message
						String sVariableName = convertVariableIdentifierToName(nTableIdentifier, ((TrainClassifierParameterModel)kParameterModel).getCategoricalObservationCollectionIdentifier());
						if (null == sVariableName)
						{
							sVariableName = new String("UNKNOWN VARIABLE");
						}

						// update the user
						String [] kasOptionsList = new String[]{
								"Error: could not find variable named " + sVariableName,
								"The script cannot complete."};
						Dialog.showErrorDialog(CentralController.getMainFrame(), "Variable Problem", kasOptionsList);

						// stop the script
						return;
					}
				} else if (kParameterModel instanceof IBISSearchParameterModel) {
					// get the current table identifier
					ServiceAgent kParentServiceAgent = ((ServiceAgent)RunScript.m_ParentNode.getUserObject());
					int nTableIdentifier = kParentServiceAgent.getTableIdentifier();
					kServiceAgent.setTableIdentifier(nTableIdentifier);

					// get table dimensions; we need these for IBIS
					DataRepositoryInterface kDataRepository = CentralController.getDataRepository();
					TableMetaData kTableMetaData = kDataRepository.createTableMetaData(new mmc.cdl.Integer(nTableIdentifier));
					int nNumberOfRows = kTableMetaData.getNumberOfRows().getValue();
					// setExperimentTableDimensions takes columns first, then rows.
					int nNumberOfColumns = kTableMetaData.getNumberOfColumns().getValue();
					((IBISSearchParameterModel)kParameterModel).setExperimentTableDimensions(nNumberOfColumns, nNumberOfRows);

					// remap the category observation collection identifier by its variable name
					Integer kVariableIdentifier = convertVariableIdentifier(nTableIdentifier, ((IBISSearchParameterModel)kParameterModel).getVariableIdentifier());

					// set the experiment identifier, since we won't know it by default
					((IBISSearchParameterModel)kParameterModel).setExperimentIdentifier(kParentServiceAgent.getExperimentIdentifier());

					if (null != kVariableIdentifier)
					{
						// set the mapped category observation collection identifier
						((IBISSearchParameterModel)kParameterModel).setVariable(kVariableIdentifier);

						// reset the parameters with the dimensions set
						kParameters = kParameterModel.getParameters();

						// set the remaining dependent variable if UGD is selected
						if (((IBISSearchParameterModel)kParameterModel).getClassificationType() == IBISParameters.e_kUGDClassifier.getValue())
						{
							// set the mapped category observation collection identifier
							kVariableIdentifier = convertVariableIdentifier(nTableIdentifier, ((IBISSearchParameterModel)kParameterModel).getBackgroundClass());

							// The UGD classifier needs a second remap, for the background class,
							// and failing it ends the script just as the first remap does.
							if (null != kVariableIdentifier)
							{
								((IBISSearchParameterModel)kParameterModel).setBackgroundClass(kVariableIdentifier);

								// reset the parameters with the dimensions set
								kParameters = kParameterModel.getParameters();
							} else {
								// get the variable name for use in the user message
								String sVariableName = convertVariableIdentifierToName(nTableIdentifier, ((IBISSearchParameterModel)kParameterModel).getBackgroundClass());
								if (null == sVariableName)
								{
									sVariableName = new String("UNKNOWN VARIABLE");
								}

								// update the user
								String [] kasOptionsList = new String[]{
										"Error: could not find variable named " + sVariableName,
										"The script cannot complete."};
								Dialog.showErrorDialog(CentralController.getMainFrame(), "Variable Problem", kasOptionsList);

								// stop the script
								return;
							}
						}
					} else {
						// get the variable name for use in the user message
						String sVariableName = convertVariableIdentifierToName(nTableIdentifier, ((IBISSearchParameterModel)kParameterModel).getVariableIdentifier());
						if (null == sVariableName)
						{
							sVariableName = new String("UNKNOWN VARIABLE");
						}

						// update the user
						String [] kasOptionsList = new String[]{
								"Error: could not find variable named " + sVariableName,
								"The script cannot complete."};
						Dialog.showErrorDialog(CentralController.getMainFrame(), "Variable Problem", kasOptionsList);

						// stop the script
						return;
					}
				} else if (kParameterModel instanceof PerlScriptParameterModel) {
					// get the current table identifier
					ServiceAgent kParentServiceAgent = ((ServiceAgent)RunScript.m_ParentNode.getUserObject());
					int nTableIdentifier = kParentServiceAgent.getTableIdentifier();
					kServiceAgent.setTableIdentifier(nTableIdentifier);

					// remap the category observation collection identifier by its variable name
					int nID = ((PerlScriptParameterModel)kParameterModel).getObservation();
					// -1: no observation to remap
					if (-1 != nID)
					{
						// Only this branch sets the experiment identifier; with -1 it is never set
						// here.
						Integer kVariableIdentifier = convertVariableIdentifier(nTableIdentifier, nID);

						// set the experiment identifier, since we won't know it by default
						((PerlScriptParameterModel)kParameterModel).setExperimentIdentifier(kParentServiceAgent.getExperimentIdentifier());

						if (null != kVariableIdentifier)
						{
							// set the mapped category observation collection identifier
							((PerlScriptParameterModel)kParameterModel).commitObservation(kVariableIdentifier);

							// reset the parameters with the dimensions set
							kParameters = kParameterModel.getParameters();
						} else {
							// get the variable name for use in the user message
							String sVariableName = convertVariableIdentifierToName(nTableIdentifier, nID);
							if (null == sVariableName)
							{
								sVariableName = new String("UNKNOWN VARIABLE");
							}

							// update the user
							String [] kasOptionsList = new String[]{
									"Error: could not find variable named " + sVariableName,
									"The script cannot complete."};
							Dialog.showErrorDialog(CentralController.getMainFrame(), "Variable Problem", kasOptionsList);

							// stop the script
							return;
						}
					} else {
						// reset the parameters with the dimensions set
						kParameters = kParameterModel.getParameters();
					}
				}
				kServiceAgent.setParameters(kParameterModel);

				// run the experiment
				applyAgent(kServiceAgent, kParameters, kExperimentalType, kNavigator, kSampleTransfer);
			}	// end for loop over all services
		} catch (IOException e) {
			CentralController.setStatusMessage("Failed to read script file.");
			CentralController.logStackTrace(e);
			m_bFail = true;
		}
	}

	// remaps the category observation collection identifier (an existing identifier is
	// passed in) to the collection of the same name in the experiment family of the table
	private static Integer convertVariableIdentifier(int nTableIdentifier, int nOldCategoryObservationCollectionIdentifier)
	{
		// look up the name of the old observation collection in the map of variable names
		// to observation collection identifiers of the experiment family
		return (Integer)CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTableIdentifier))
		.get(CDLObservationUtilities.retrieveCDLCategoryObservationCollection(nOldCategoryObservationCollectionIdentifier).getName());
	}

	// get variable name
	private static String convertVariableIdentifierToName(int nTableIdentifier, int nOldCategoryObservationCollectionIdentifier)
	{
		// get the map of the variable names to observation identifiers for the experiment family
		CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTableIdentifier));

		// get the name associated with the old observation collection identifier
		return CDLObservationUtilities.retrieveCDLCategoryObservationCollection(nOldCategoryObservationCollectionIdentifier).getName();
	}

	// runs a service agent loaded from the script file
	private static void applyAgent(ServiceAgent kServiceAgent, DataPackage[] kParameters, ExperimentType kExperimentalType, Navigator kNavigator, SampleNameTransfer kSampleNameTransfer)
	{
		// update the application
		int nCurrentTable = ((ServiceAgent)RunScript.m_ParentNode.getUserObject()).getTableIdentifier();
		// The table comes from the current parent, so each step runs on the table of the previous
		// step's result.
		CentralController.setStatusMessage("Performing scripted analysis.");
		CentralController.setThrobbingForServerJob(true);

		// get the experiment manager
		ExperimentManager kExperimentManager = CentralController.getExperimentManager();
		kExperimentManager.setExperimentTypeMessage("Running script step");

		// we use the experiment manager so that we can show the status
		// of the active experiment to the user
		int nSuccess = kExperimentManager.runExperimentWithProgressAndCancel(nCurrentTable, kParameters, ServiceAgentUtilities.getServerIdentifier(kExperimentalType), kExperimentalType);
		// 1500 is the success result
		if (1500 == nSuccess)
		{
			// On success the newest child becomes the parent for the next step.
			// kSampleNameTransfer is non-null only for sample merging and sample removal steps.
			RunScript.m_ParentNode = kNavigator.forceLatestChildExperiment(RunScript.m_ParentNode, kServiceAgent.constructDefaultName(), kSampleNameTransfer);
		} else {
			CentralController.setThrobbing(false);
			CentralController.setApplicationWaiting(false);

			// Stops the step loop in runScript and any meta-script loops above it.
			m_bFail = true;
		}
	}

	/**
	 * kMode is compared with == against these fields. That holds only because kMode is only ever
	 * assigned these exact instances, directly or popped back from kModes, never an equal Integer
	 * made elsewhere.
	 */
	private static Integer m_knNOMODE=new Integer(-1);
	private static Integer m_knSMETA=new Integer(1);	// a meta-script inside a SERIAL block
	private static Integer m_knPMETA=new Integer(2);	// a meta-script run under the current parent node
	private static Integer m_knSERIAL=new Integer(3);	// each script runs under the result of the previous one
	private static Integer m_knPARALLEL=new Integer(4);	// each script runs under the same parent node

	/**
	 * Cursor for where the next result goes. It is set by the entry points and runScriptFile,
	 * advanced by applyAgent, and read by every step branch to find the current table.
	 */
	private static ExperimentNode m_ParentNode = null;

	private static boolean m_bFail = false; // so we can abort if needed
	private static boolean m_bRunningMetaScript = false; // so we don't automatically display data while running a meta-script

	// version number, for diagnostic, or for handling/warning user when
	// compatibility cannot be assumed
	private static final int m_knVersionNumber=1;
}
