/*
 * Imports and exports a plain text gene list with one gene identifier per line. Import names the
 * list after the file name up to its first dot, reads every non-blank trimmed line as an
 * identifier, resolves each one through a ConflictResolver and creates one list in file order.
 * Export writes the gene name of every item of every given list, one per line, with nothing
 * separating the lists.
 */
package mmc.lists.gene.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import mmc.gene.ConflictResolver;
import mmc.gene.IdentifierType;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListManager;
import mmc.ui.CentralController;

/**
 * 
 * Provides functionality to import a plain list format.
 */
public class PlainListFormat implements GeneListIOFormat
{
	private String getListName( File externalFile )
	{
		// "liver.up.txt" yields "liver"; a name without a dot is used whole.
		String sListName = externalFile.getName();
		int nPos = sListName.indexOf( '.' );
		if ( nPos != -1 ) {
			sListName = sListName.substring( 0, nPos );
		}
		return sListName;
	}

	private ArrayList getListItemNames( BufferedReader inputReader )
		throws IOException
	{
		// Every line is trimmed, so surrounding spaces and tabs are dropped, and blank lines are
		// skipped. Names are not truncated here.
		ArrayList vsListItemNames = new ArrayList();
		String sNextLine = null;
		while ( inputReader.ready() ) {
			sNextLine = inputReader.readLine().trim();
			if ( sNextLine.length() > 0 )
				vsListItemNames.add( sNextLine );
		}

		return vsListItemNames;
	}

	/**
	 * Import the plain gene list within the external file.
	 * @param externalFile The external plain gene list file.
	 * @param geneListManager The gene list manager.
	 * @param kGeneIDSource The source of the gene IDs.
	 */
	public void importGeneList( File externalFile, GeneListManager geneListManager, IdentifierType kGeneIDSource )
	{

		FileReader inputFile = null;
		BufferedReader inputReader = null;
		String sListName = null;
		ArrayList vsListItemNames = null;
		try {
			inputFile = new FileReader( externalFile );
			inputReader = new BufferedReader( inputFile );
			sListName = getListName( externalFile );
			vsListItemNames = getListItemNames( inputReader );
			inputReader.close();
			inputFile.close();
		} catch ( IOException ioex ) {
			CentralController.logMessage( "Gene Lists [PlainListFormat]: " + ioex.getMessage() );
			CentralController.logStackTrace( ioex );
			return;
		} catch ( IllegalStateException isex ) {
			CentralController.logMessage( "Gene Lists [PlainListFormat]: " + isex.getMessage() );
			return;
		}

		ConflictResolver cResolver = new ConflictResolver();
		int nGeneNameCount = vsListItemNames.size();
		GeneItemIdentifier[] itemAttributeIndices = new GeneItemIdentifier[ nGeneNameCount ];

		// The identifier is passed as both the gene name and the long name, with an empty GenBank
		// number. An interrupted resolution returns before any list is created.
		for ( int i = 0; i < nGeneNameCount; i++ ) {
			String sGeneName = (String) vsListItemNames.get( i );
			String sGeneLongName = sGeneName;
			int nGeneIndex;
			try {
				nGeneIndex = cResolver.getGeneIdentifier( externalFile.getName(),
				                                          externalFile.getAbsolutePath(),
				                                          sGeneName,
				                                          "",
				                                          kGeneIDSource,
				                                          sGeneLongName );
			} catch ( InterruptedException ex ) {
				return;
			}
			itemAttributeIndices[ i ] = new GeneItemIdentifier( null, nGeneIndex );
		}

		geneListManager.createList( sListName, 
		                            "Imported from external plain gene list format.",
		                            itemAttributeIndices );

	}
	
	/**
	 * Export the provided gene list to a file with the provided file name.
	 * @param importingGeneLists The gene lists to export.
	 * @param externalFile The file to export to.
	 */
	public void exportGeneList( GeneList[] importingGeneLists, File externalFile )
	{
		// Lists are written in array order, and items in each set's iteration order. A name that
		// appears in several lists is written once for each list. An IOException is logged and not
		// rethrown.
		try {
			FileWriter outputFile = new FileWriter( externalFile );
			PrintWriter outputWriter = new PrintWriter( outputFile );
			
			CentralController.getGeneManager();
			
			for ( int i = 0; i < importingGeneLists.length; i++ ) {
				Set geneIndices = importingGeneLists[ i ].getItemIdentifiers();
				for ( Iterator ssvGeneItems = geneIndices.iterator(); ssvGeneItems.hasNext(); ) {
					GeneItemIdentifier item = (GeneItemIdentifier)ssvGeneItems.next();
					outputWriter.println( item.getGeneName() );
				}
			}
			outputWriter.close();
			outputFile.close();
		} catch ( IOException ioex ) {
			CentralController.logStackTrace( ioex );
		}
	}
	
}
