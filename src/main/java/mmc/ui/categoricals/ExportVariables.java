/*
 * Writes a two-column CSV of sample names and their class values to a file the user chooses.
 * Choosing the file and writing both happen in a Runnable handed to the central worker thread,
 * with the application-waiting flag set before the hand-off and cleared after it.
 */
package mmc.ui.categoricals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import mmc.ui.CentralController;
import mmc.util.GeneralUtilities;

public class ExportVariables
{
	/**
	 * The two lists pair up by position and the variable list drives the loop, so the sample list
	 * needs at least as many entries. Example: name Group, samples [S1, S2], values [A, B] write
	 * Sample,Group then S1,A then S2,B.
	 */
	public static void exportVariable(
			final List kVariableList,
			final List kSampleNameList,
			final String ksSuggestedName )
	{
		CentralController.setApplicationWaiting( true );

		Runnable kRunnable = new Runnable()
		{
			@Override
			public void run()
			{
        // The default file name is the suggested name plus .csv, passed through
        // createLegalFileName.
        final String ksChosenFileName =
        	GeneralUtilities.createLegalFileName( ksSuggestedName + ".csv" );

        final File kPath =
            GeneralUtilities.getUserSelectedFile(
            		CentralController.getNavigator().getTreeView(),
            		"mmc.genelinker.lastpath.export",
            		false,
            		ksChosenFileName );

        // A null path writes nothing.
        if ( null != kPath )
        {
            FileOutputStream kOutputStream;
						try
						{
							kOutputStream = new FileOutputStream( kPath );
	            PrintWriter kPrintWriter = new PrintWriter( kOutputStream );

	            String sFirstLine = "Sample," + ksSuggestedName;
	            kPrintWriter.println( sFirstLine );

	        		Iterator kSampleIter = kSampleNameList.iterator();
	        		Iterator kVarIter = kVariableList.iterator();
	        		while ( kVarIter.hasNext() )
	        		{
	    	        String sSampleName = (String)kSampleIter.next() + ",";
	    	        kPrintWriter.print( sSampleName );

	                String sClassName = (String)kVarIter.next();
	                kPrintWriter.println( sClassName );
	        		}

	        		kPrintWriter.flush();
	        		// Closing the writer also closes the underlying FileOutputStream.
	        		kPrintWriter.close();
						}
						catch ( FileNotFoundException kFnfe )
						{
							// Only failure to open the file is caught; PrintWriter reports later
							// write errors through checkError rather than exceptions.
							CentralController.setStatusMessage( "Failed to open file." );
							CentralController.logStackTrace( kFnfe );
						}
        }
			}
		};
		CentralController.getWorkerThread().execute( kRunnable );
		CentralController.setApplicationWaiting( false );
	}
}
