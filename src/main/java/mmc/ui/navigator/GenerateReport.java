/*
 * Builds an HTML report for the experiment selected in the navigator tree, either for that
 * experiment alone or for the whole workflow leading to it. generateReport queues the work on the
 * worker thread, asks the user for a target file, opens a FileWriter and wraps it in an
 * ImageManager and HTMLReportBuilder. The builder is then passed to one of the two content methods
 * between beginReport and endReport. The file is closed before a browser is opened on it, and the
 * waiting and throbbing flags are cleared on every path, including cancel.
 */
package mmc.ui.navigator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import mmc.reports.AnnotationReporting;
import mmc.reports.html.HTMLReportBuilder;
import mmc.reports.html.ImageManager;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.util.FileFilterFactory;
import mmc.util.GeneralUtilities;

public class GenerateReport
{
	public static void generateReport(final Navigator  kNavigator,
									  final boolean	   kbSingleExperimentReport)
	{
		CentralController.setApplicationWaiting(true);
		CentralController.setStatusMessage("Generating report.");

		CentralController.getWorkerThread().execute(new Runnable()
		{
			public void run()
			{
				// Get the selected service agent.
				ServiceAgent kSA = kNavigator.getAgentOfSelectedNode();

				// Create a filename.
				String kFileName = kSA.getName() + ".html";
				// The suggested name is the agent name plus ".html", with " |" collapsed to "|"
				// before createLegalFileName makes it usable as a file name.
				kFileName = mmc.util.TextUtilities.replace(kFileName, " |", "|");
				kFileName = mmc.util.GeneralUtilities.createLegalFileName(kFileName);

				// Get the last directory used.
				String kSettingsKey;

				// The two report kinds pass different last-path settings keys to the file chooser.
				if (kbSingleExperimentReport)
				{
					kSettingsKey = "mmc.genelinker.lastpath.generate_report";
				}
				else
				{
					kSettingsKey = "mmc.genelinker.lastpath.generate_workflow_report";
				}
			
				// Let the user choose a file to which we will write.
				CentralController.logMessage("Getting user selected file.");
				List kFileFilters = new ArrayList(1);
				kFileFilters.add(FileFilterFactory.createFileFilter(FileFilterFactory.m_kHTMLFilter));
				File kReportFile = GeneralUtilities.getUserSelectedFile(kNavigator.getTreeView(),
																		kSettingsKey,
																		false,
																		kFileName,
																		kFileFilters);
			
				// See if the user chose a file.
				if (kReportFile != null)
				{
					// Yes.
					CentralController.setThrobbing(true);
					CentralController.logMessage("User selected file: " + kReportFile.toString());
					FileWriter kFileWriter = null;
	
					try
					{
						kFileWriter = new FileWriter(kReportFile);
					}
					catch (IOException ioe)
					{
						CentralController.setStatusMessage("Failed to open file.");
						CentralController.logStackTrace(ioe);
					}
	
					// A null writer means opening failed and the status already says so; the
					// report is skipped, but the flags at the end are still reset.
					if (kFileWriter != null)
					{
						// Initialize how we'll write the report.
						CentralController.logMessage("Creating report builder.");
						ImageManager kImageManager = new ImageManager(kReportFile, kFileWriter);
						HTMLReportBuilder kReportBuilder = new HTMLReportBuilder(kFileWriter,
																				 kImageManager);
		
						// Create the report.
						CentralController.logMessage("Building report.");
						// beginReport must come before either content method appends, and
						// endReport before the writer is closed.
						kReportBuilder.beginReport(UserVisibleStrings.g_ks_CentralController_MainApplicationWindowTitle +
												   " Experiment Report");				
	
						// Generate the report content.
						if (kbSingleExperimentReport)
						{
							generateSingleExperimentReport(kNavigator, kReportBuilder);
						}
						else
						{
							generateWorkflowExperimentReport(kNavigator, kReportBuilder);
						}
	
						// Finish up.
						kReportBuilder.endReport();
		
						// Close the report file.
						try
						{
							// Closing flushes the writer, so the file is complete before the
							// browser opens it.
							kFileWriter.close();
						}
						catch (IOException ioe)
						{
							CentralController.logStackTrace(ioe);
						}
	
						// We're done.
						CentralController.setStatusMessage("Finished building report.");
	
						// Spawn a web browser.
						try
						{
							CentralController.spawnBrowser(kReportFile.toURL().toString());
						}
						catch (MalformedURLException mue)
						{
							CentralController.logStackTrace(mue);
						}	
					}
				}
				else
				{
					// User cancelled the operation.
					CentralController.setStatusMessage("User cancelled report generation.");
				}
				
				CentralController.setThrobbing(false);
				CentralController.setApplicationWaiting(false);
			}
		});
	}
	
	/**
	 * Reports only the selected agent with its tree parent, passing true as the last argument,
	 * whereas the workflow report passes false for every step.
	 */
	public static void generateSingleExperimentReport(final Navigator			kNavigator,
			  										  final HTMLReportBuilder	kReportBuilder)
	{
		
		// Get the service agent's parent.
		CentralController.logMessage("Getting service agent's parent.");
		ServiceAgent kParentSA = kNavigator.getParentOfSelectedAgent();
		
		// Get the selected service.
		CentralController.logMessage("Getting service agent.");
		ServiceAgent kSA = kNavigator.getAgentOfSelectedNode();
	
		// Append the service report.
		kSA.generateReport(kReportBuilder,
						   kParentSA,
						   true);
	}

	/**
	 * Appends one section per workflow step, each paired with the agent before it. The copy starts
	 * at index 1, so slot 0 stays null and the first step gets a null parent. Example: a workflow
	 * A, B, C gives [null, A, B, C], and the loop reports (null, A), (A, B), (B, C).
	 */
	public static void generateWorkflowExperimentReport(Navigator			kNavigator,
  										  				HTMLReportBuilder	kReportBuilder)
	{
		ServiceAgent kWorkflow[] = kNavigator.getWorkflow();
		ServiceAgent kCompleteWorkflow[] = new ServiceAgent[kWorkflow.length + 1]; // + the root.
		System.arraycopy(kWorkflow, 0, kCompleteWorkflow, 1, kWorkflow.length);
		
		// Deal with too little workflow info; i.e. user selected file load root.
		if ((kCompleteWorkflow == null) || (kCompleteWorkflow.length < 2))
		{
			// A length below 2 means the navigator returned no workflow entries, so nothing is
			// appended.
			CentralController.logMessage("Generating a workflow report with too few experiments selected!");
			return;			
		}

		// Re-report the column annotations.
		AnnotationReporting.reportColumnAnnotations(kReportBuilder, kCompleteWorkflow[1]);
		
		// Iterate over the workflow and add all of the content.
		for (int i = 0, nCount = kCompleteWorkflow.length - 1; i < nCount; i++)
		{
			ServiceAgent kParentSA = kCompleteWorkflow[i    ];
			ServiceAgent kSA       = kCompleteWorkflow[i + 1];
			kSA.generateReport(kReportBuilder, kParentSA, false);
		}
	}
}
