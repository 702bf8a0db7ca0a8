/*
 * Writes the table of the navigator's selected node to a comma-separated file in the configured
 * DecisionSite working directory, then starts Spotfire on that file. export queues two tasks on
 * the controller's worker thread. The task from initializeFileName asks whether genes or samples
 * become records, builds and writes the table, and records the file name and outcome in static
 * fields. The second task reads those fields and runs the launch command. The static bCancelled
 * flag is the only link between the two, so a cancel or write failure stops the launch only if the
 * worker runs tasks in the order they were queued.
 */
package mmc.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import mmc.cdl.AbstractTable;
import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.table.TableModel;
import mmc.table.adapter.CDLAbstractTableToTableModelAdapter;
import mmc.table.adapter.TableModelVariableAdapter;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.table.writer.DelimitedTextTableWriter;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.navigator.Navigator;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.Dialog;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.TipsDialog;
import mmc.ui.viewer.categoricals.CategoricalManagerTableModel;

/**
 * This class controls all actions required to create a data file and pass it to DecisionSite to display.
 */
public class ExportFileToDecisionSite
	{
	/** The name of the exported file inside the DecisionSite working directory. */
	private static String m_sFileName;

	/**
	 * value to indicate whether the user cancelled the export
	 */
	private static boolean bCancelled = false;

	/**
	 * the tips for transpose
	 */
	private final static String m_ksTransposeTipsMessage = "<html><body><table><TR>-&nbsp;&nbsp;&nbsp;&nbsp;"
			+ "Choosing \"Genes as records\" will allow you to carry out gene-centered operations " + "in Spotfile, such as examining and comparing gene lists.</tr>"
			+ "<TR>-&nbsp;&nbsp;&nbsp;&nbsp;" + "Choosing \"Samples as records\" will allow you to carry out sample-centered operations "
			+ "in Spotfire, such as comparing classification and prediction schemes and sample clusters.</TR>";;

	/**
	 * Creates the file and launches DecisionSite.
	 * 
	 * @return always false
	 */
	public static boolean export()
		{
		// The flag is static and keeps its value from the previous export, so it must be cleared
		// before the file task can set it again.
		bCancelled = false;
		// This only queues the file-writing task; the launch task below is queued after it, so it
		// reads m_sFileName and bCancelled as that task left them.
		initializeFileName();
		
		// launch Spotfire on the worker thread
		CentralController.getWorkerThread().execute(
			new Runnable()
				{
				public void run()
					{
					if (bCancelled == false)
						{
						Runtime kRuntime = Runtime.getRuntime();
						Process kProcess = null;
						String sCommand = null;

						sCommand = CentralController.getUserPreferences().get("mmc.genelinker.decisionsite.workingdirectory");
						String sDecisionSiteLocation = CentralController.getUserPreferences().get("mmc.genelinker.decisionsite.location");
						// Spotfire is given only a bare file name, so it must start in this
						// directory, which comes from the same preference the file task used to
						// place the file.
						File kWorkingDirectory = new File(sCommand);

						sCommand = createCommand();

						try
							{
							// A null environment array makes the new process inherit this
							// process's environment; the returned Process is not kept, so
							// Spotfire's exit status and output are never checked.
							kRuntime.exec(sCommand, null, kWorkingDirectory);
							}
						catch (Exception kException)
							{
							CentralController.logMessage("An exception" + " was caught in ExportFileToDecisionSite.export()"
									+ " while trying to run the command to launch Spotfire.");
							// Any launch failure, including a missing executable, is reported as a
							// bad path and shows the configured location so the user can correct
							// it.
							showBadPathMessage(sDecisionSiteLocation);
							}
						}
					}
				});

		// Returns false without waiting for either queued task, so the result says nothing about
		// whether the export or launch succeeded.
		return false;
		}

	/**
	 * Creates the command to run Decision Site.
	 * 
	 * @return command as string
	 */
	private static String createCommand()
		{
		String sDecisionSitePath = CentralController.getUserPreferences().get("mmc.genelinker.decisionsite.location");
		// Example: location C:\DS and file name Set1.csv give C:\DS\Spotfire.exe "Set1.csv"; the
		// file name carries no directory and is resolved against the working directory set in
		// export.
		String sCommand = sDecisionSitePath + "\\" + "Spotfire.exe" + " \"" + m_sFileName + "\"";

		return sCommand;
		}

	/**
	 * Initialize the path name.
	 */
	private static void initializeFileName()
		{
		// wait symbol
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		// Fetched here and made final so the queued task can use it.
		final Navigator kNavigator = CentralController.getNavigator();

		CentralController.getWorkerThread().execute(
			new Runnable()
				{
				public void run()
					{

					/**
					 * get the categorical counts
					 */
					ServiceAgent kAgent = kNavigator.getAgentOfSelectedNode();
					// The table identifier of the selected node drives every later lookup:
					// experiment, experiment family, table metadata and annotated data.
					int nTableIdentifier = kAgent.getTableIdentifier();
					int nEIdentifier = RepositoryUtilities.getExperimentIdentifier(nTableIdentifier);
					int nEFIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTableIdentifier);

					CategoricalManagerTableModel tableModel = new CategoricalManagerTableModel(
							CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(nEFIdentifier), nEIdentifier);
					// index becomes 2 only when categorical observations exist: 3 rows gives 2,
					// and 0 rows leaves 1. Only a value of 2 adds categorical rows, and only to an
					// untransposed export.
					int nRow = tableModel.getRowCount();
					int index = 1;
					if (nRow > 0)
						{
						index = 2;
						}

					/**
					 * add a custom panel to explain the transpose and no transpose
					 */
					TransposeDecisionSiteDataPanel kTransposeDataPanel = new TransposeDecisionSiteDataPanel();

					// popup a dialog to ask a user to input the preference
					if (Dialog.showCustomConfirmationDialog(CentralController.getMainFrame(), "Export to DecisionSite...",

					kTransposeDataPanel, "OK", "Cancel", 79, new ActionListener()
						{
						public void actionPerformed(ActionEvent _kEvent)
							{
							// Shows the HTML tips comparing the two record orientations when the
							// dialog's extra action is used.
							TipsDialog kTipsDialog = new TipsDialog("text/html", m_ksTransposeTipsMessage, "Export to DecisionSite...");
							kTipsDialog.setVisible(true);
							}
						}) == Dialog.m_knCancelResult)
						{
						// stop waiting
						CentralController.setThrobbing(false);
						// On cancel the busy indicators are reset, no file is written, and
						// bCancelled makes the queued launch task do nothing.
						CentralController.setApplicationWaiting(false);
						CentralController.setStatusMessage("Data export cancelled");
						CentralController.setProgressValue(0);
						bCancelled = true;
						return;
						}

					// Read only after the dialog has returned with OK, when the radio buttons hold
					// the user's final choice.
					boolean bIsTransposed = kTransposeDataPanel.isTransposeSelected();

					CentralController.setStatusMessage("Choose file for export data.");
					String sDecisionSiteWorkingDirectory = CentralController.getUserPreferences().get("mmc.genelinker.decisionsite.workingdirectory");
					String sFileName = GeneralUtilities.createLegalFileName(kAgent.getName() + ".csv");
					// Stored without a directory; createCommand passes this bare name to Spotfire.
					m_sFileName = sFileName;

					// Uses the same preference as the launch's working directory, so the writer
					// and Spotfire agree on the file's location.
					File fFileName = new File(sDecisionSiteWorkingDirectory, sFileName);
					if (fFileName != null)
						{
						try
							{
							CentralController.setStatusMessage("Analyzing data...");
							// create the annotated data from the specified experiment
							// get the data from the repository
							DataRepositoryInterface kData = CentralController.getDataRepository();
							kData.createTableMetaData(new mmc.cdl.Integer(nTableIdentifier));
							AnnotatedData kAnnotatedData = kData.createAnnotatedData(new mmc.cdl.Integer(nTableIdentifier));

							// get the tree view
							kNavigator.getTreeView();

							// get output from annotated data
							AbstractTable kTable;
							DataPackage[] akPackages = kAnnotatedData.getOutputs();

							AbstractTable kPrimaryTable = null;
							// find the primary matrix data
							for (int i = 0; i < akPackages.length; i++)
								{
								// Takes the first output package whose identifier matches the
								// primary query identifier and stops; if none matches,
								// kPrimaryTable stays null when it is handed to the adapter.
								if (akPackages[i].getIdentifier().getValue() == QueryIdentifiers.e_kPrimary.getValue())
									{
									kTable = (AbstractTable) akPackages[i].getContainedDataItem();

									kPrimaryTable = kTable;

									break;
									}
								}
							// Create table model from annotated data
							java.util.List kSampleNames = (ArrayList) kData.createSampleNamesForExperiment(new mmc.cdl.Integer(RepositoryUtilities.getExperimentIdentifier(nTableIdentifier)));
							java.util.List kNamesList = new ArrayList(kSampleNames.size());
							for (int k = 0; k < kSampleNames.size(); k++)
								{
								kNamesList.add(k, ((mmc.cdl.String) kSampleNames.get(k)).getString());
								}

							TableModel tmTableModel = new CDLAbstractTableToTableModelAdapter(kPrimaryTable, kNamesList);

							// Transposing takes precedence: when genes are records, the
							// categorical rows are never added, even if index is 2.
							if (bIsTransposed == true)
								{
								// create the transposed table model
								tmTableModel = new TableModelTransposeDecorator(tmTableModel);
								}
							else if (index == 2)
								{
								// get the data for the categorical rows
								tmTableModel = new TableModelVariableAdapter(tmTableModel, tableModel);
								}

							// Save the file
							CentralController.setStatusMessage("Writing data.");
							// FileWriter replaces any existing file of the same name in the
							// working directory.
							FileWriter fwWriter = new FileWriter(fFileName);

							// the textWriter for delimiter-separated files
							DelimitedTextTableWriter kTextWriter = new DelimitedTextTableWriter(',');
							// Writes comma-delimited rows, with "Sample" passed as the header
							// label.
							kTextWriter.write(fwWriter, "Sample", tmTableModel);
							fwWriter.flush();
							fwWriter.close();
							}
						catch (Exception kException)
							{
							// A failed read or write marks the export cancelled so that no launch
							// follows, and returns before the success status is shown.
							CentralController.logMessage("An exception occurred while trying " + "to create the file to export to Decision Site");
							kException.printStackTrace();
							CentralController.setStatusMessage("Data export failed.");
							bCancelled = true;
							return;
							}
						}
					else
						{
						CentralController.logMessage("User cancelled text export.");
						}
					// Reached after every successful write.
					CentralController.setStatusMessage("Data exported.");
					}
				});
		CentralController.setThrobbing(false);
		CentralController.setApplicationWaiting(false);
		}

	/**
	 * Show message.
	 * 
	 * @param kPane
	 *            to display
	 */
	private static void showMessage(final JComponent kPane)
		{
		// Queued on the worker thread behind any pending tasks rather than shown at once.
		CentralController.getWorkerThread().execute(new Runnable()
			{
			public void run()
				{
				// The icon is named by its standard Swing look-and-feel key.
				Dialog.showDialogUsingSpecifiedIcon(kPane, UserVisibleStrings.g_ksApplicationName, "OptionPane.warningIcon");
				}
			});
		}

	/**
	 * Show bad path message.
	 * 
	 * @param sPath
	 *            to display on message
	 */
	private static void showBadPathMessage(String sPath)
		{
		JPanel kPane = new JPanel();
		// Stacks the general warning above the line that names the expected path.
		kPane.setLayout(new BoxLayout(kPane, BoxLayout.Y_AXIS));
		MMCJTextAreaAsJLabel kWarning = new MMCJTextAreaAsJLabel(UserVisibleStrings.g_ksDecisionSiteProblemDetectedMessage);
		kWarning.setSizeOfLabel();
		Object[] kArguments =
			{ sPath };
		// MessageFormat fills the template's first argument with the configured location.
		String sText = MessageFormat.format(UserVisibleStrings.g_ksDecisionSiteExpectedPathMessage, kArguments);
		MMCJTextAreaAsJLabel kBadLocation = new MMCJTextAreaAsJLabel(sText);
		kBadLocation.setSizeOfLabel();

		kPane.add(kWarning);
		kPane.add(kBadLocation);

		showMessage(kPane);
		}

	/**
	 * Panel letting the user choose whether to transpose the exported data.
	 */
	private static class TransposeDecisionSiteDataPanel extends JPanel
		{
		/**
		 * choice for genes as records
		 */
		private final JRadioButton m_kTransposeButton;

		/**
		 * choice for samples as records
		 */
		private final JRadioButton m_kDoNotTransposeButton;

		/**
		 * Constructs the panel
		 */
		public TransposeDecisionSiteDataPanel()
			{
			// Genes-as-records starts selected, so the default export is transposed.
			m_kTransposeButton = new JRadioButton("Genes as records", true);
			m_kDoNotTransposeButton = new JRadioButton("Samples as records");

			setLayout(new GridBagLayout());
			GridBagConstraints kConstraints = new GridBagConstraints();
			kConstraints.gridx = 0;
			kConstraints.gridy = 0;
			kConstraints.weightx = 1.0;
			kConstraints.weighty = 1.0;
			// Both buttons share these constraints, with only gridy changed, so they sit in one
			// column, stretch horizontally and keep the same padding.
			kConstraints.insets = new Insets(5, 10, 5, 10);
			kConstraints.fill = GridBagConstraints.HORIZONTAL;
			add(m_kTransposeButton, kConstraints);
			kConstraints.gridy = 1;
			add(m_kDoNotTransposeButton, kConstraints);

			setBorder(new EmptyBorder(20, 20, 20, 20));

			// The group makes the two choices mutually exclusive, so isTransposeSelected returning
			// false means samples-as-records was chosen.
			ButtonGroup kGroup = new ButtonGroup();
			kGroup.add(m_kTransposeButton);
			kGroup.add(m_kDoNotTransposeButton);
			}

		/**
		 * @return if the transpose button is selected or not
		 */
		public boolean isTransposeSelected()
			{
			return m_kTransposeButton.isSelected();
			}
		}
	}
