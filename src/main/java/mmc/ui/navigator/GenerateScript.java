/*
 * Writes the parameter settings of the selected experiment, or of each step of its workflow, to a
 * binary script file. generateScript runs on the worker thread, asks the user for a file and opens
 * a FileOutputStream. It wraps that same stream in a StreamTransporter and Communicator so
 * DataPackage parameters can serialize into it. Raw header bytes and serialized parameters share
 * the one stream, so each raw write is flushed and the communicator is flushed after each step to
 * keep the bytes in order. The layout is a version byte and a step count byte, followed for each
 * step by a small header and that step's serialized parameters.
 */
package mmc.ui.navigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.DataPackage;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ibis.IBISSearchParameterModel;
import mmc.ui.parameters.perl_script.PerlScriptParameterModel;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.sample_merging.SampleMergingParameterModel;
import mmc.ui.parameters.sample_removal.SampleRemovalParameterModel;
import mmc.ui.util.FileFilterFactory;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.GeneralUtilities;

public class GenerateScript
{
	public static void generateScript(final Navigator  kNavigator,
									  final boolean	   kbSingleExperimentReport)
	{
		CentralController.setApplicationWaiting(true);
		CentralController.setStatusMessage("Generating script.");

		CentralController.getWorkerThread().execute(new Runnable()
		{
			public void run ()
			{
				// Get the selected service agent.
				ServiceAgent kSA = kNavigator.getAgentOfSelectedNode();
				
				// Create a filename.
				String kFileName = kSA.getName() + ".gls";
				kFileName = mmc.util.TextUtilities.replace(kFileName, " |", "|");
				kFileName = mmc.util.GeneralUtilities.createLegalFileName(kFileName);
	
				// Get the last directory used.
				String kSettingsKey;
	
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
				kFileFilters.add(FileFilterFactory.createFileFilter(FileFilterFactory.m_kGLSFilter));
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
					FileOutputStream kFileOutputStream = null;
	
					try
					{
						kFileOutputStream = new FileOutputStream(kReportFile);
					}
					catch (IOException ioe)
					{
						CentralController.setStatusMessage("Failed to open file.");
						CentralController.logStackTrace(ioe);
					}
	
					if (kFileOutputStream != null)
					{
						// Use a communicator to get serialization to work.
						CentralController.logMessage("Building script.");
						// The transporter is built on the same stream the header bytes go to, so
						// serialized parameters land directly after them.
						StreamTransporter kTransporter = new StreamTransporter(null, kFileOutputStream);
						Communicator      kCommunicator = new Communicator(null, null, null, kTransporter);
		
						// Write the script header.
						try
						{
							// Version.
							kFileOutputStream.write(1);
							// write(int) stores only the low eight bits, so every count and length
							// in this format takes a single byte.
							kFileOutputStream.flush();
						}
						catch (IOException ioe)
						{
							CentralController.setStatusMessage("Could not write script.");
							CentralController.logStackTrace(ioe);
						}
												
						// Generate the script content.
						if (kbSingleExperimentReport)
						{
							// Both content methods write the step count byte next, right after the
							// version byte.
							generateSingleExperimentScript(kNavigator, kCommunicator, kFileOutputStream);
						}
						else
						{
							generateWorkflowExperimentScript(kNavigator, kCommunicator, kFileOutputStream);
						}
	
						// We're done.
						CentralController.setStatusMessage("Finished building script.");
	
						// Close the script file.
						try
						{
							kFileOutputStream.close();
						}
						catch (IOException ioe)
						{
							CentralController.setStatusMessage("Failed to close file: may need to restart before running script.");
							CentralController.logStackTrace(ioe);
						}
					}
				}
				else
				{
					// User cancelled the operation.
					CentralController.setStatusMessage("User cancelled script generation.");
				}
				
				CentralController.setThrobbing(false);
				CentralController.setApplicationWaiting(false);
			}
		});
	}

	/**
	 * Writes a step count of 1 and then exports only the selected agent. The repository handle is
	 * passed down so exportScriptStep can look up the agent's parameter model.
	 */
	private static void generateSingleExperimentScript(final Navigator		kNavigator,
													   final Communicator 	kCommunicator,
													   final FileOutputStream kFileOutputStream)
	{
		CentralController.logMessage("Getting repository handle");
		DataRepositoryInterface kDRI = CentralController.getDataRepository();
		
		// Get the service agent.
		CentralController.logMessage("Getting service agent.");
		ServiceAgent kSA = kNavigator.getAgentOfSelectedNode();
	
		CentralController.logMessage("Exporting script.");

		// Number of script steps.
		try
		{
			kFileOutputStream.write(1);
			kFileOutputStream.flush();
		}
		catch (IOException ioe)
		{
			CentralController.setStatusMessage("Could not write script.");
			CentralController.logStackTrace(ioe);
		}

		exportScriptStep(kSA, kDRI, kCommunicator, kFileOutputStream);
	}
	
	/**
	 * Exports every workflow entry except index 0, and the step count written first is length - 1
	 * to match. Example: four entries write 3 and then export entries 1, 2 and 3; a single entry
	 * writes 0 and exports nothing.
	 */
	private static void generateWorkflowExperimentScript(final Navigator		kNavigator,
											  			 final Communicator		kCommunicator,
											  			 final FileOutputStream	kFileOutputStream)
	{
		CentralController.logMessage("Getting repository handle");
		DataRepositoryInterface kDRI = CentralController.getDataRepository();
		ServiceAgent            kWorkflow[] = kNavigator.getWorkflow();
	
		// Deal with too little workflow info; i.e. root is not valid here.
		if ((kWorkflow == null) || (kWorkflow.length < 1))
		{
			// Returning here writes no step count, so the file holds only the version byte.
			CentralController.logMessage("Generating a workflow script with too few experiments selected!");
			return;			
		}

		// Export the number of workflow steps.
		try
		{
			kFileOutputStream.write(kWorkflow.length - 1);
			kFileOutputStream.flush();
		}
		catch (IOException ioe)
		{
			CentralController.setStatusMessage("Could not write script.");
			CentralController.logStackTrace(ioe);
		}

		// Iterate over the workflow and add all of the content.
		for (int i = 0, nCount = kWorkflow.length - 1; i < nCount; i++)
		{
			ServiceAgent kSA = kWorkflow[i + 1];
			CentralController.logMessage("Exporting script step" + i);
			exportScriptStep(kSA, kDRI, kCommunicator, kFileOutputStream);
		}
	}

	/**
	 * Writes one step. The agent's parameter model is fetched from the repository and its
	 * parameters are picked by model type. Then come the service type byte, the class-name length
	 * byte, the class-name bytes and the parameter count byte, and finally each DataPackage
	 * serialized through the communicator. When the repository returns no model, nothing is
	 * written for this step.
	 */
	private static void exportScriptStep(ServiceAgent 			kSA,
			   					  		 DataRepositoryInterface kDRI,
			   					  		 Communicator			 kCommunicator,
			   					  		 FileOutputStream		 kFileOutputStream)
	{
		ParameterModel kParameterModel = RepositoryUtilities.getParameters(kDRI, kSA);
		
		if (null != kParameterModel)
		{
			// Export all of the parameters.
			DataPackage kParameters[] = null;
			
			// The sample merging, sample removal, Perl script and IBIS search models supply
			// getScriptParameters(); preprocessing models may be rescaled first, and every other
			// model uses getParameters().
			if (kParameterModel instanceof SampleMergingParameterModel)
			{
				kParameters = ((SampleMergingParameterModel) kParameterModel).getScriptParameters();
			}
			else if (kParameterModel instanceof SampleRemovalParameterModel)
			{
				kParameters = ((SampleRemovalParameterModel) kParameterModel).getScriptParameters();
			}
			else if (kParameterModel instanceof PerlScriptParameterModel)
			{
				kParameters = ((PerlScriptParameterModel) kParameterModel).getScriptParameters();
			}
			else if (kParameterModel instanceof IBISSearchParameterModel)
			{
				kParameters = ((IBISSearchParameterModel) kParameterModel).getScriptParameters();
			}
			else if (kParameterModel instanceof PreprocessingParameters)
			{
				Operations eOperationType = ((PreprocessingParameters) kParameterModel).getOperationType();
				
				// For missing value estimation, rescale the number of elements to a fixed number of
				// script samples, relative to the number of rows in the table.
				if ((Operations.e_kMissingValueEstimation                   == eOperationType) ||
					(Operations.e_kMissingValueEstimationByNearestNeighbors == eOperationType))
				{
					int kNumberOfSamples  = ((PreprocessingParameters) kParameterModel).getNumberOfElements();
					int kTableIdentifier  = kSA.getTableIdentifier();
					int kNumberOfValues   = CentralController.getDataRepository().createTableMetaData(new mmc.cdl.Integer(kTableIdentifier)).getNumberOfRows().getValue();

					// The row count is replaced by a fixed 100000, and the element count is scaled
					// by the same ratio: 100000 × elements / rows. Example: 50 elements over 2000
					// rows gives 2500, while 1 element over 500000 rows gives 0, raised to 1. The
					// product is taken in long so that 100000 × 50000 cannot overflow int, and
					// zero rows yields 1.
					int kScriptNumberOfValues     = 100000;
					long kScriptNumberOfSamples   = kNumberOfValues > 0 ? (long) kScriptNumberOfValues * kNumberOfSamples / kNumberOfValues : 1;
					int kScriptCorrectedNumberOfSamples = kScriptNumberOfSamples < 1 ? 1 : (int) Math.min(kScriptNumberOfSamples, Integer.MAX_VALUE);   
					
					((PreprocessingParameters) kParameterModel).setNumberOfSamples(kScriptNumberOfValues);
					((PreprocessingParameters) kParameterModel).setNumberOfElements(kScriptCorrectedNumberOfSamples); 
				}
				
				// The setters above run before this call, so getParameters() is read after the
				// rescale.
				kParameters = kParameterModel.getParameters();
			}
			else
			{
				kParameters = kParameterModel.getParameters();
			}
			
			// Export a small header.
			try
			{
				// Service type.
				kFileOutputStream.write(kSA.getServiceType().getValue());
				
				// Length of class name.
				String kFullyQualifiedClassName = kParameterModel.getClass().getName();
				// The class-name length is a single byte, and getBytes() encodes the name in the
				// platform default charset.
				kFileOutputStream.write(kFullyQualifiedClassName.length());
				
				// The class.
				kFileOutputStream.write(kFullyQualifiedClassName.getBytes());

				// The number of parameters.
				kFileOutputStream.write(kParameters.length);
				
				kFileOutputStream.flush();
			}
			catch (IOException ioe)
			{
				CentralController.setStatusMessage("Could not write script.");
				CentralController.logStackTrace(ioe);
			}
			
			// Export the parameters.
			for (int i = 0; i < kParameters.length; i++)
			{		
				// Parameters go through the communicator, not the raw stream, hence the
				// communicator flush below before the next step's raw header.
				kParameters[i].serialize(kCommunicator);
			}
			
			// Make sure all data is out of the communicator.
			kCommunicator.flush();
		}
	}
}
