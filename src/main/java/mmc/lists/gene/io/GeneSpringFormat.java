/*
 * Reads a GeneSpring HTML-style gene list export into a new gene list: the text inside the TITLE
 * tag becomes the list name, and each line of the PRE block supplies one gene identifier. Both
 * helpers share one BufferedReader, so getListName must run before getListItemNames, and the TITLE
 * line has to come before the PRE tag in the file. Each identifier is resolved to a gene index
 * through a ConflictResolver. The list is created only when reading and resolving both succeed.
 * isAppropriateFormat is a separate static check for the GeneSpring marker.
 */
package mmc.lists.gene.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import mmc.gene.ConflictResolver;
import mmc.gene.IdentifierType;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListManager;
import mmc.ui.CentralController;

/**
 * 
 * Provides functionality to import a GeneSpring formatted gene list.
 */
public class GeneSpringFormat implements GeneListIOFormat
{
	/**
	 * Consumes lines until one contains <TITLE> and returns the text between that tag and </TITLE>
	 * on the same line, so "<TITLE>Heat shock</TITLE>" gives "Heat shock". If the input runs out
	 * first, IllegalStateException is thrown, and importGeneList logs it before giving up.
	 */
	private String getListName( BufferedReader inputReader )
		throws IOException
	{
		boolean bListNameFound = false;
		String sListName = null;
		while ( bListNameFound == false && inputReader.ready() ) {
			String sNextLine = inputReader.readLine();
			int nPos = sNextLine.indexOf( "<TITLE>" );
			if ( nPos >= 0 ) {
				sListName = sNextLine.substring( nPos + "<TITLE>".length(), sNextLine.indexOf("</TITLE>") );
				bListNameFound = true;
			}
		}
		if ( bListNameFound == false )
			throw new IllegalStateException("The TITLE tag was not found.");

		return sListName;
	}

	/**
	 * Continues from where getListName stopped and skips to the first line with <PRE>; the rest of
	 * that line after the tag is the first candidate. Each candidate contributes its text up to
	 * the first tab, cut to the maximum gene identifier length, so "ABC1\tsome description" yields
	 * "ABC1". Empty results are skipped. Reading stops at the first line containing </PRE>, and
	 * that line is not used for a name.
	 */
	private ArrayList getListItemNames( BufferedReader inputReader )
		throws IOException
	{
		boolean bPreFound = false;
		String sNextLine = null;
		while ( bPreFound == false && inputReader.ready() ) {
			sNextLine = inputReader.readLine();
			int	nPos = sNextLine.indexOf( "<PRE>" );
			if ( nPos >= 0 ) {
				bPreFound = true;
				sNextLine = sNextLine.substring( nPos + "<PRE>".length() );
			}
		}
		if ( bPreFound == false )
			throw new IllegalStateException("Did not find PRE tag.");

		ArrayList vsListItemNames = new ArrayList();
		while ( sNextLine.indexOf("</PRE>") < 0 ) {
			int nPos2 = sNextLine.indexOf( "\t" );
			if ( nPos2 < 0 )
				nPos2 = sNextLine.length();
			String sGeneName = sNextLine.substring( 0, Math.min(CentralController.getMaximumGeneIdentifierLength(),nPos2) );
			if ( sGeneName.length() > 0 )
				vsListItemNames.add( sGeneName );
			sNextLine = inputReader.readLine();
		}

		return vsListItemNames;
	}

	/**
	 * Import the GeneSpring gene list within the external file.
	 * @param externalFile The external GeneSpring gene list file.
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
			sListName = getListName( inputReader );
			vsListItemNames = getListItemNames( inputReader );
			inputReader.close();
			inputFile.close();
		} catch ( IOException ioex ) {
			CentralController.logMessage( "Gene Lists [GeneSpringFormat]: " + ioex.getMessage() );
			CentralController.logStackTrace( ioex );
			return;
		} catch ( IllegalStateException isex ) {
			CentralController.logMessage( "Gene Lists [GeneSpringFormat]: " + isex.getMessage() );
			return;
		}

		ConflictResolver cResolver = new ConflictResolver();
		int nGeneNameCount = vsListItemNames.size();
		GeneItemIdentifier[] itemAttributeIndices = new GeneItemIdentifier[ nGeneNameCount ];

		// Entries keep the order of the PRE block. The gene name also serves as the long name, and
		// the GenBank field is empty. An interrupted resolution returns without creating any list.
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
		                            "Imported from GeneSpring gene list.",
		                            itemAttributeIndices );

	}

	/**
	 * Returns true only if one of the first ten lines contains the GeneSpring gene list META tag.
	 * A read error is logged and reported as false.
	 */
	public static boolean isAppropriateFormat( File file )
	{
		
		boolean bGeneListFormat = false;
		
		try {
			FileReader inputFile = new FileReader( file );
			BufferedReader inputReader = new BufferedReader( inputFile );

			// We look at the first 10 lines for a identifying string.
			//
			String sCompareString = "<META content=\"Gene List\" name=\"GeneSpring type\">";
			for ( int i = 0; i < 10 && inputReader.ready(); i++ ) {
				String sLine = inputReader.readLine();
				if ( sLine.indexOf(sCompareString) >= 0 ) {
					bGeneListFormat = true;
					break;
				}
			}
			inputReader.close();
			inputFile.close();
		} catch ( IOException ioex ) {
			bGeneListFormat = false;
			CentralController.logStackTrace( ioex );
		}
		
		return bGeneListFormat;
	}
	
	/**
	 * Export the provided gene list to a file with the provided file name.
	 * @param importingGeneLists The GeneSpring gene lists to export.
	 * @param externalFile The file to export to.
	 */
	public void exportGeneList( GeneList[] importingGeneLists, File externalFile )
	{
	}

}
