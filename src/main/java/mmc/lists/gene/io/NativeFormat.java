/*
 * Reads and writes the application's own text format for gene lists, in which one file can hold
 * several lists. Export writes a signature line that begins with the comment character. Then, for
 * each list, it writes a "[name|description]" line, a commented column header, one comma-separated
 * row per gene and a blank line. Import runs parse line by line: it strips comments and blank
 * lines, opens a list at each bracketed line and collects three columns per gene row, and addList
 * then registers the genes, resolves each to an index and creates the list. During an import the
 * source file is held in m_fileDescriptor so that addList can pass its name and path to the shared
 * ConflictResolver.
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
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

import mmc.gene.ConflictResolver;
import mmc.gene.Gene;
import mmc.gene.GeneManager;
import mmc.gene.GeneUtilities;
import mmc.gene.IdentifierType;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListManager;
import mmc.lists.repository.ListDescription;
import mmc.table.DelimitedTextParser;
import mmc.ui.CentralController;
import mmc.ui.event.ExperimentEvent;
import mmc.util.GeneralUtilities;

/**
 * 
 * Provides functionality to import a native gene list format.
 */
public class NativeFormat implements GeneListIOFormat
{

	/**
	 * Marks a comment. The export signature and the column header both start with it, so a
	 * re-imported file skips those lines.
	 */
	static private final char m_knCommentCharacter = ';';
	static private final char m_knStartListDescriptionCharacter = '[';
	static private final char m_knEndListDescriptionCharacter = ']';
	/**
	 * Splits the list name from its description inside the brackets; on import, every segment
	 * after the second is dropped.
	 */
	static private final String m_ksListDescriptionSeparaterCharacter = "|";
	/**
	 * Separates the columns of a gene row. Exported fields that contain it are wrapped in double
	 * quotes.
	 */
	static private final String m_ksGeneDescriptionSeparaterCharacter = ",";

	/**
	 * Set only for the duration of importGeneList, so that addList can reach the file name and
	 * path; null otherwise.
	 */
	private File m_fileDescriptor = null;
	/**
	 * One resolver instance is reused for all rows and all lists handled by this object.
	 */
	private final ConflictResolver m_kResolver = new ConflictResolver();

	private void addList( IdentifierType kGeneIDSource,
	                      ListDescription listDescription,
	                      ArrayList vsGeneNames,
	                      ArrayList vsLocusLinks,
	                      ArrayList vsGenBankNumbers,
	                      GeneListManager geneListManager )
		throws InterruptedException
	{
		// All genes of the list are first added to the gene manager in one call, and then each row
		// is resolved to a gene index. The second column goes in as the third argument, the third
		// column as the GenBank number and the first column as the last argument. The three lists
		// must have equal length, which parseGeneDescription keeps by adding to all three for each
		// row.
		CentralController.getGeneManager().addGenes( kGeneIDSource, vsGeneNames, vsLocusLinks, vsGenBankNumbers );
		int nGeneNameCount = vsGeneNames.size();
		int[] naGeneIndices = new int[ nGeneNameCount ];
		GeneItemIdentifier[] itemAttributeIndices = new GeneItemIdentifier[ nGeneNameCount ];
		for ( int i = 0; i < nGeneNameCount; i++ ) {
			String sGeneName = (String) vsGeneNames.get( i );
			String sLongName = (String) vsLocusLinks.get( i );
			String sGenBankNumber = (String) vsGenBankNumbers.get( i );
			int nGeneIndex = m_kResolver.getGeneIdentifier( getFile().getName(),
			                                                getFile().getAbsolutePath(),
			                                                sLongName,
			                                                sGenBankNumber,
			                                                kGeneIDSource,
			                                                sGeneName );
			naGeneIndices[ i ] = nGeneIndex;
			itemAttributeIndices[ i ] = new GeneItemIdentifier( null, nGeneIndex );
		}
		// The indices are handed to the annotation manager before the list is created with
		// GeneItemIdentifier entries in row order.
		CentralController.getAnnotationManager().prepareNewColumnAnnotations( naGeneIndices );
		geneListManager.createList( listDescription.getName(), 
		                            listDescription.getDescription(),
		                            itemAttributeIndices );
	}

	/**
	 * Return true if the provided file is appropriate for this format.
	 * If not, return false. 
	 * @param file The file to examine.
	 */
	public static boolean isAppropriateFormat( File file )
	{
		// Looks for the "; Exported on " signature anywhere in the first ten lines. A read error
		// is logged and reported as false.
		boolean bGeneListFormat = false;
		try {
			FileReader inputFile = new FileReader( file );
			BufferedReader inputReader = new BufferedReader( inputFile );
			String sCompareString = getGeneListNativeFormatSignature();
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
	 * Returns the signature present in a native gene list file.
	 */
	public static String getGeneListNativeFormatSignature()
	{
		// Builds "; Exported on ", which exportGeneList follows with a date and time stamp.
		// Because it starts with the comment character, the whole line is stripped when the file
		// is parsed.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append( m_knCommentCharacter );
		sBuffer.append( " Exported on " );
		return new String(sBuffer);
	}

	/**
	 * Export the provided gene list to a file with the provided file name.
	 * @param importingGeneLists The gene lists to export.
	 * @param externalFile The file to export to.
	 */
	public void exportGeneList( GeneList[] importingGeneLists, File externalFile )
	{
		// The signature line is written once, and then each list is written in array order through
		// the same writer. An IOException is logged and not rethrown.
		try {
			FileWriter outputFile = new FileWriter( externalFile );
			PrintWriter outputWriter = new PrintWriter( outputFile );
			StringBuffer sLineBuffer;
			String sDateTimeStamp = GeneralUtilities.getDateAndTimeStamp();
			sLineBuffer = new StringBuffer( getGeneListNativeFormatSignature() );
			sLineBuffer.append( sDateTimeStamp );
			outputWriter.println( sLineBuffer.toString() );
			for ( int i = 0; i < importingGeneLists.length; i++ ) {
				exportGeneListToFile( importingGeneLists[ i ], outputWriter );
			}
			outputWriter.close();
			outputFile.close();
		} catch ( IOException ioex ) {
			CentralController.logStackTrace( ioex );
		}
	}

	private static void exportGeneListToFile( GeneList geneList,
	                                          PrintWriter outputWriter )
		throws IOException
	{
		StringBuffer sLineBuffer = new StringBuffer();

		// First export the list description.
		//
		sLineBuffer.setLength( 0 );
		// The header becomes "[name|description]", or "[name]" when the description is empty;
		// parseListDescriptionLine reads this form back.
		sLineBuffer.append( m_knStartListDescriptionCharacter );
		sLineBuffer.append( geneList.getDisplayName() );
		String sListDescription = geneList.getDescription();
		if ( "".equals(sListDescription) == false ) {
			sLineBuffer.append( m_ksListDescriptionSeparaterCharacter );
			sLineBuffer.append( sListDescription );
		}
		sLineBuffer.append( m_knEndListDescriptionCharacter );
		outputWriter.println( sLineBuffer.toString() );

		// Now export the gene signature descriptions.
		//
		Set geneIdentifiers = geneList.getItemIdentifiers();
		
		// The first valid export type picks the identifier written in the first column. If none is
		// valid, the attribute name type is used and the fallback is logged.
		IdentifierType[] kGeneIDSource = GeneUtilities.getValidExportTypes(geneIdentifiers);
		IdentifierType kSignatureIdentifierType;
		if ( kGeneIDSource.length == 0 ) {
			kSignatureIdentifierType = IdentifierType.e_kAttributeName;
			CentralController.logMessage( "Could not find acceptable list export type.  Using " +
			                              GeneUtilities.getIdentifierTypeText(kSignatureIdentifierType) );
		} else {
			kSignatureIdentifierType = kGeneIDSource[ 0 ];
		}

		String sSignatureHeader = GeneUtilities.getIdentifierTypeText(IdentifierType.e_kAttributeName);
		String sLongNameHeader = GeneUtilities.getIdentifierTypeText( IdentifierType.e_kLongName );
		String sBestIdentifierHeader = GeneUtilities.getIdentifierTypeText( kSignatureIdentifierType );

		// The column header starts with the comment character, as "; <best type>,<attribute
		// name>,<long name>", so import ignores it.
		sLineBuffer.setLength( 0 );
		sLineBuffer.append( m_knCommentCharacter );
		sLineBuffer.append( " " );
		sLineBuffer.append( sBestIdentifierHeader );
		sLineBuffer.append( m_ksGeneDescriptionSeparaterCharacter );
		sLineBuffer.append( sSignatureHeader );
		sLineBuffer.append( m_ksGeneDescriptionSeparaterCharacter );
		sLineBuffer.append( sLongNameHeader );
		outputWriter.println( sLineBuffer.toString() );

		GeneManager geneManager = CentralController.getGeneManager();

		// Each row is best identifier, gene name and long name, each quoted if it contains a
		// comma. The set's iteration order decides the row order.
		for ( Iterator ssvGenes = geneIdentifiers.iterator(); ssvGenes.hasNext(); ) {
			GeneItemIdentifier geneItemIdentifier = (GeneItemIdentifier) ssvGenes.next();

			Gene gene = geneManager.getGene( geneItemIdentifier.getGeneItemIdentifier() );

			String sGeneIdentifier = gene.getGeneName();
			sGeneIdentifier = quoteGeneDescriptionAsNecessary( sGeneIdentifier );

			String sLongName = gene.getLongName();
			sLongName = quoteGeneDescriptionAsNecessary( sLongName );
			
			String sBestIdentifier = GeneUtilities.getIdentifier( gene, kSignatureIdentifierType );
			sBestIdentifier = quoteGeneDescriptionAsNecessary( sBestIdentifier );

			sLineBuffer.setLength( 0 );
			sLineBuffer.append( sBestIdentifier );
			sLineBuffer.append( m_ksGeneDescriptionSeparaterCharacter );
			sLineBuffer.append( sGeneIdentifier );
			sLineBuffer.append( m_ksGeneDescriptionSeparaterCharacter );
			sLineBuffer.append( sLongName );

			outputWriter.println( sLineBuffer.toString() );
		}
		// The blank line that separates lists is treated as ignorable on import.
		outputWriter.println();
	}

	private ListDescription getDefaultListDescription( File file )
	{
		// Uses the file name up to its first dot as the list name, with an empty description;
		// "heat.shock.txt" gives "heat". parse applies this to gene rows that come before any
		// bracketed line.
		String sListName = file.getName();
		int nPos = sListName.indexOf( '.' );
		if ( nPos > -1 ) {
			sListName = sListName.substring( 0, nPos );
		}
		return new ListDescription( sListName, "", "" );
	}

	private File getFile()
	{
		return m_fileDescriptor;
	}

	/**
	 * Import the native formatted gene list within the external file.
	 * @param file The external native formatted gene list file.
	 * @param geneListManager The gene list manager.
	 * @param kGeneIDSource The source of the gene IDs.
	 */
	public void importGeneList( File file, GeneListManager geneListManager, IdentifierType kGeneIDSource )
	{
		try {
			// The file must be set before parse, because addList reads it through getFile. After a
			// full parse the master gene view is notified. If the import is interrupted, only a
			// cancellation status message is shown, and lists created before the interruption
			// remain.
			setFile( file );
			parse( file, geneListManager, kGeneIDSource );
			setFile( null );
			CentralController.getMasterGeneView().experimentChanged( new ExperimentEvent(this,1) );
		} catch ( InterruptedException ignore ) {
			CentralController.setStatusMessage( "Import cancelled." );
		}
	}
	
	private boolean isListDescriptionLine( String sLine )
	{
		// Expects a non-empty string, since charAt(0) fails on ""; parse ensures this by dropping
		// ignorable lines first. A trimmed line counts as a description line when it begins with
		// '[' and ends with ']', so even "[]" qualifies.
		if ( sLine.charAt( 0) == m_knStartListDescriptionCharacter &&
		     sLine.charAt(sLine.length()-1) == m_knEndListDescriptionCharacter ) {
			return true;
		}
		return false;
	}

	private boolean isIgnorableLine( String line )
	{
		// Rejects null explicitly. An empty or whitespace-only line is ignorable.
		if ( line == null ) {
			throw new IllegalArgumentException("The line parameter can not be null.");
		}
		boolean bIgnorableLine = false;
		if ( line.equals("") ) {
			bIgnorableLine = true;
		} else if ( "".equals(line.trim()) ) {
			bIgnorableLine = true;
		}
		return bIgnorableLine;
	}
	
	private void parse( File file, GeneListManager geneListManager, IdentifierType kGeneIDSource )
		throws InterruptedException
	{

		// Counts the lines read, so that an error message can report where parsing stopped.
		int nLineNumber = 0;
		try {
			FileReader inputFile = new FileReader( file );
			BufferedReader inputReader = new BufferedReader( inputFile );
			String sLine;
			ArrayList vsGeneNames = null;
			ArrayList vsLocusLinks = null;
			ArrayList vsGenBankNumbers = null;
			ListDescription currentListDescription = getDefaultListDescription( file );

			// A null vsGeneNames means no list is open yet. The three ArrayLists are always
			// created and replaced together.
			while ( inputReader.ready() ) {
				nLineNumber++;
				sLine = inputReader.readLine();
				sLine = stripComments( sLine ).trim();
				if ( isIgnorableLine(sLine) )
					continue;
				
				// The first bracketed line opens a list without flushing anything. A later
				// bracketed line first hands the collected rows to addList, so a header followed
				// directly by another header creates an empty list.
				if ( isListDescriptionLine(sLine) && vsGeneNames == null ) {
					currentListDescription = parseListDescriptionLine( sLine );
					vsGeneNames = new ArrayList();
					vsLocusLinks = new ArrayList();
					vsGenBankNumbers = new ArrayList();
				} else if ( isListDescriptionLine(sLine) && vsGeneNames != null ) {
					addList( kGeneIDSource, 
					         currentListDescription,
					         vsGeneNames,
					         vsLocusLinks,
					         vsGenBankNumbers,
					         geneListManager );
					currentListDescription = parseListDescriptionLine( sLine );
					vsGeneNames = new ArrayList();
					vsLocusLinks = new ArrayList();
					vsGenBankNumbers = new ArrayList();
				} else {
					// Rows that come before any header open a list under the default description
					// taken from the file name.
					if ( vsGeneNames == null ) {
						vsGeneNames = new ArrayList();
						vsLocusLinks = new ArrayList();
						vsGenBankNumbers = new ArrayList();
					}
					parseGeneDescription( sLine, vsGeneNames, vsLocusLinks, vsGenBankNumbers );
				}
			}
			// The last open list is added only here, after the end of the input.
			if ( vsGeneNames != null ) {
				addList( kGeneIDSource, 
				         currentListDescription,
				         vsGeneNames,
				         vsLocusLinks,
				         vsGenBankNumbers,
				         geneListManager );
			}
			inputReader.close();
			inputFile.close();
		} catch( IOException ioex ) {
			// Either exception ends the parse at the current line, and the rest of the file is not
			// read; lists already passed to addList remain. NoSuchElementException comes from a
			// malformed gene row or from a "[]" header that has no name token.
			String sStatusMessage = "Exception occured parsing line " + nLineNumber + " of gene list file '" + file.getName() + "'.";
			CentralController.setStatusMessage( sStatusMessage );
		} catch( NoSuchElementException nsex ) {
			String sStatusMessage = "Exception occured parsing line " + nLineNumber + " of gene list file '" + file.getName() + "'.";
			CentralController.setStatusMessage( sStatusMessage );
		}

	}

	private void parseGeneDescription( String sLine,
	                                   ArrayList vsGeneNames,
	                                   ArrayList vsLocusLinks,
	                                   ArrayList vsGenBankNumbers )
	{
		String sInputGeneIdentifier = null;
		ArrayList vsGeneSignatureDescription;
		try {
			// An IOException from the delimited parser is turned into NoSuchElementException, so
			// that parse reports it with the line number.
			vsGeneSignatureDescription = DelimitedTextParser.parseLine( sLine, m_ksGeneDescriptionSeparaterCharacter.charAt( 0 ) );
		} catch ( IOException ex ) {
			throw new NoSuchElementException();
		}

		// The first column is required. A missing or empty gene identifier rejects the whole line.
		if ( vsGeneSignatureDescription.size() == 0 || vsGeneSignatureDescription.get(0) == null ) {
			throw new NoSuchElementException();
		}

		sInputGeneIdentifier = (String) vsGeneSignatureDescription.get( 0 );
		if ( sInputGeneIdentifier.equals("") ) {
			throw new NoSuchElementException();
		} else {
			// Gene names are cut to the maximum identifier length; shorter names are kept whole.
			vsGeneNames.add( sInputGeneIdentifier.substring(0,Math.min(sInputGeneIdentifier.length(),CentralController.getMaximumGeneIdentifierLength())) );
		}
		
		// A missing second or third column becomes "", so all three lists grow by one for each
		// accepted row. For example, "ABC1" on its own adds "ABC1", "" and "".
		if ( vsGeneSignatureDescription.size() > 1 && vsGeneSignatureDescription.get(1) != null ) {
			vsLocusLinks.add( (String) vsGeneSignatureDescription.get(1) );
		} else {
			vsLocusLinks.add( "" );
		}

		if ( vsGeneSignatureDescription.size() > 2 && vsGeneSignatureDescription.get(2) != null ) {
			vsGenBankNumbers.add( (String)vsGeneSignatureDescription.get(2) );
		} else {
			vsGenBankNumbers.add( "" );
		}

	}

	private ListDescription parseListDescriptionLine( String sLine )
	{
		// Drops the brackets and splits on '|'. "[Heat shock|Up in treated]" gives the name "Heat
		// shock" and the description "Up in treated", while "[Heat shock]" gives an empty
		// description. StringTokenizer skips empty tokens, so "[|x]" names the list "x", and "[]"
		// throws NoSuchElementException from nextToken.
		String sSubLine = sLine.substring( 1, sLine.length() - 1 );
		StringTokenizer parser = new StringTokenizer( sSubLine, m_ksListDescriptionSeparaterCharacter );
		String sListName = parser.nextToken();
		String sListDescription;
		if ( parser.hasMoreTokens() ) {
			sListDescription = parser.nextToken();
		} else {
			sListDescription = "";
		}
		return new ListDescription( sListName, sListDescription, "" );
	}

	private static String quoteGeneDescriptionAsNecessary( String sGeneDescription )
	{
		// Wraps the value in double quotes only when it contains a comma; "kinase, alpha" becomes
		// "\"kinase, alpha\"", and other values are returned unchanged.
		String sReturnGeneDescription = sGeneDescription;
		if ( sGeneDescription.indexOf(m_ksGeneDescriptionSeparaterCharacter) >= 0 ) {
			sReturnGeneDescription = new StringBuffer().append("\"").append(sGeneDescription).append("\"").toString();
		}
		return sReturnGeneDescription;
	}

	private void setFile( File kFile )
	{
		m_fileDescriptor = kFile;
	}

	private String stripComments( String s )
	{
		String sReturnString = s;

		// Only a semi-colon at the start of the line or after a space or tab
		// starts a comment; other semi-colons are kept as part of the text.
		//
		int nCommentPosition = s.indexOf( m_knCommentCharacter );
		boolean bOriginalStringIsCommented = false;
		// The search moves past each ';' that follows another character, so "a;b ;c" becomes "a;b
		// " and ";c" becomes "". A line with no qualifying ';' is returned as it is, and parse
		// trims any trailing space afterwards.
		while ( nCommentPosition != -1 && bOriginalStringIsCommented == false ) {
			if ( nCommentPosition == 0 ) {
				sReturnString = "";
				bOriginalStringIsCommented = true;
			} else if ( nCommentPosition > 0 ) {
				char cPrecedingChar = s.charAt( nCommentPosition - 1 );
				if ( (cPrecedingChar == ' ') || (cPrecedingChar == '\t') ) {
					sReturnString = s.substring( 0, nCommentPosition );
					bOriginalStringIsCommented = true;
				} else {
					nCommentPosition = s.indexOf( m_knCommentCharacter, nCommentPosition + 1 );
				}
			}
		}
		return sReturnString;
	}
}
