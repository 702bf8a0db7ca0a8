package mmc.util;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import mmc.cdl.AbstractTable;
import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.table.TableModel;
import mmc.table.adapter.CDLAbstractTableToTableModelAdapter;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.table.writer.DelimitedTextTableWriter;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.navigator.Navigator;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.Dialog;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.categoricals.CategoricalManagerTableModel;

/**
 * This class controls all actions required to create a data file and pass it to PathwayAssist to display.
 */
public class ExportFileToPathwayAssist
	{
	/** The name used as prefix of the temporary export file. */
	private static String m_sFileName;

	/**
	 * value to indicate whether the user cancelled the export
	 */
	private static boolean bCancelled = false;

	/**
	 * the target file
	 */
	private static File m_pathwayAssistFile;

	/**
	 * Creates the file and launches PathwayAssist.
	 * 
	 * @return always false
	 */
	public static boolean export()
		{
		// The flag is static, so it is reset on every export; otherwise a cancel could carry over
		// to this launch.
		bCancelled = false;
		createTemporaryFile();
		
		// launch PathwayAssist on the worker thread
		CentralController.getWorkerThread().execute(
			new Runnable()
				{
				public void run()
					{
					// The launch task reads this flag, so it has to run after the export task
					// queued by createTemporaryFile.
					if (bCancelled == false)
						{
						Runtime kRuntime = Runtime.getRuntime();
						Process kProcess = null;
						String[] asCommand = null;

						try
							{
							asCommand = createCommand();
							// No working directory is passed, because the command already carries
							// the temporary file's path.
							kRuntime.exec(asCommand);
							}
						catch (Exception kException)
							{
							CentralController.logMessage("An exception" + " was caught in ExportFileToPathwayAssist.export()"
									+ " while trying to run the command to launch PathwayAssist.");
							showErrorDialog();
							}
						}
					}
				});

		return false;
		}

	/**
	 * Creates the command to open the exported file in PathwayAssist.
	 * 
	 * @return command as an argument array, the file path quoted as one argument
	 */
	private static String[] createCommand()
		{
		CentralController.logMessage("Attempting to open the following file using PathwayAssist: " + m_pathwayAssistFile.toString());
		// cmd.exe opens the file itself, so the program that runs is whichever one is associated
		// with the .gpe extension. The error dialog points the user to those associations.
		String[] asCommand = {"cmd.exe", "/C", "call", "\"" + m_pathwayAssistFile.toString() + "\""};
		return asCommand;
		}

	/**
	 * Creates the temporary export file and writes the data into it.
	 */
	private static void createTemporaryFile()
		{
		// wait symbol
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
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
					int nTableIdentifier = kAgent.getTableIdentifier();
					int nEIdentifier = RepositoryUtilities.getExperimentIdentifier(nTableIdentifier);
					int nEFIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTableIdentifier);

					CategoricalManagerTableModel tableModel = new CategoricalManagerTableModel(
							CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(nEFIdentifier), nEIdentifier);
					tableModel.getRowCount();
					int index = 1;

					// This export always transposes and asks the user nothing.
					boolean bIsTransposed = true;

					CentralController.setStatusMessage("Choose file for export data.");
					// No extension is added here, because createTempFile supplies .gpe.
					String sFileName = GeneralUtilities.createLegalFileName(kAgent.getName());
					m_sFileName = sFileName;

					try
						{
						// A null directory means the default temporary directory. createTempFile
						// inserts generated characters between prefix and suffix, so Expr becomes
						// something like Expr1234567890.gpe. It rejects a prefix shorter than
						// three characters, and that exception is caught just below and logged.
						m_pathwayAssistFile = File.createTempFile(sFileName, ".gpe", null);
						}
					catch (Exception e)
						{
						CentralController.logMessage("An exception occurred while trying " + "to create the file to export to PathwayAssist");
						e.printStackTrace();
						}
					if (m_pathwayAssistFile != null)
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
								// If no output carries the primary identifier, kPrimaryTable stays
								// null when it is passed to the adapter.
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
								// Sample names are unwrapped from mmc.cdl.String in the same
								// order.
								kNamesList.add(k, ((mmc.cdl.String) kSampleNames.get(k)).getString());
								}

							TableModel tmTableModel = new CDLAbstractTableToTableModelAdapter(kPrimaryTable, kNamesList);

							if (bIsTransposed == true)
								{
								// create the transposed table model
								tmTableModel = new TableModelTransposeDecorator(tmTableModel);
								}

							// Save the file
							CentralController.setStatusMessage("Writing data.");
							FileWriter fwWriter = new FileWriter(m_pathwayAssistFile);

							// the textWriter for delimiter-separated files
							DelimitedTextTableWriter kTextWriter = new DelimitedTextTableWriter('\t');
							// Tab-delimited. The header text holds two tab-separated labels, so it
							// spans two header columns.
							kTextWriter.write(fwWriter, "Row Number\tGene", tmTableModel, true);
							fwWriter.flush();
							fwWriter.close();
							}
						catch (Exception kException)
							{
							CentralController.logMessage("An exception occurred while trying " + "to create the file to export to PathwayAssist");
							kException.printStackTrace();
							bCancelled = true;
							CentralController.setStatusMessage("Export failed.");
							}
						}
					else
						{
						CentralController.logMessage("User cancelled text export.");
						}
					if (bCancelled == false)
						{
						CentralController.setStatusMessage("Data exported.");
						}
					}
				});
		// These run as soon as the task is queued, not when the export finishes.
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
		CentralController.getWorkerThread().execute(new Runnable()
			{
			public void run()
				{
				// The warning is shown from a worker-thread task rather than from the caller's
				// thread.
				Dialog.showDialogUsingSpecifiedIcon(kPane, UserVisibleStrings.g_ksApplicationName, "OptionPane.warningIcon");
				}
			});
		}

	/**
	 * Show a message that PathwayAssist could not be opened.
	 */
	private static void showErrorDialog()
		{
		JPanel kPane = new JPanel();
		kPane.setLayout(new BoxLayout(kPane, BoxLayout.Y_AXIS));
		MMCJTextAreaAsJLabel kWarning = new MMCJTextAreaAsJLabel("Unable to open PathwayAssist.  Perhaps it isn't installed or the file extension associations aren't"
				+ " set properly.");
		kWarning.setSizeOfLabel();

		kPane.add(kWarning);

		showMessage(kPane);
		}
	}
