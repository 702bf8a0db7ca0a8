package mmc.dataimport.scripting;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

import mmc.ChildJvm;
import mmc.table.ExcelDelimitedTextParser;
import mmc.table.decorator.EditableTableModelNameDecorator;
import mmc.table.decorator.EditableTableModelTransformDecorator;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.preferences.genelinker.GeneLinkerUserPreferences;
import mmc.util.TextUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The first steps of File > Import > Gene Expression Data as ImportData joins them: the templates
 * of scripts/import read by ScriptManager, the template's perl script run by RunPerlScript through
 * the native library, and the expression file read by ExcelDelimitedTextParser into the preview's
 * table model. The program's preferences need a working directory with the installation
 * information, so each case runs in a JVM of its own in a temporary folder (see {@link #main}).
 */
public class ImportScriptTest
{
	@Rule
	public TemporaryFolder m_kFolder = new TemporaryFolder();

	/**
	 * A tab-delimited file of genes by samples arrives as the program's table: samples in rows,
	 * genes in columns, with the same values.
	 */
	@Test
	public void delimitedTextImportsAsSamplesByGenes() throws Exception
	{
		final File kInput = write( "genes.txt", "Gene\tS1\tS2\nG1\t1.5\t-2\nG2\t3\t\nG3\t0.25\t4e1\n" );

		assertEquals( "log=\n"
			+ "S1: G1=1.5 G2=3.0 G3=0.25\n"
			+ "S2: G1=-2.0 G2=null G3=40.0\n",
			runImport( kInput ) );
	}

	/**
	 * An empty file is refused by the script in Log/Script.Log, which stops the import with the
	 * script's message. A value that is no number passes the script and fails in the parse, which
	 * ImportData reports as a file error.
	 */
	@Test
	public void emptyAndMalformedFilesAreRefused() throws Exception
	{
		final File kEmpty = write( "empty.txt", "" );
		assertEquals( "log=The file '" + kEmpty.getAbsolutePath() + "' holds no data.\n",
			runImport( kEmpty ) );

		final File kMalformed = write( "bad.txt", "Gene,S1,S2\nG1,1.5,n/a\n" );
		assertEquals( "log=\nfailed: java.lang.NumberFormatException: For input string: \"n/a\"\n",
			runImport( kMalformed ) );
	}

	/**
	 * The templates of scripts/import are all of type import, each in a file of its own; the
	 * manager of that type lists them all.
	 */
	@Test
	public void templatesOfOneTypeInSeveralFilesAreListedTogether() throws Exception
	{
		assertEquals( "import: 4 of 4\n", runImport( null ) );
	}

	private File write( final String sName, final String sText ) throws IOException
	{
		final File kFile = new File( m_kFolder.getRoot(), sName );
		final Writer kWriter = new FileWriter( kFile );
		kWriter.write( sText );
		kWriter.close();
		return kFile;
	}

	/**
	 * Runs {@link #main} on the file, or with no file, in a working directory of its own, whose
	 * preferences name the project's scripts/import, and returns what it printed.
	 */
	private String runImport( final File kInput ) throws Exception
	{
		final File kWorkingDirectory = m_kFolder.newFolder();
		final Properties kPreferences = new Properties();
		final InputStream kDefaults = ClassLoader.getSystemResourceAsStream( "default_preferences" );
		kPreferences.load( kDefaults );
		kDefaults.close();
		kPreferences.setProperty( "mmc.genelinker.scripts.directory",
			new File( "scripts/import" ).getAbsolutePath() );
		final OutputStream kConf = new FileOutputStream( new File( kWorkingDirectory, "GeneLinker.conf" ) );
		kPreferences.store( kConf, null );
		kConf.close();

		return ChildJvm.run( kWorkingDirectory, ImportScriptTest.class.getName(),
			kInput == null ? new String[0] : new String[] { kInput.getAbsolutePath() } );
	}

	/**
	 * The import of the file named by the argument with the template "Delimited Text", in the
	 * working directory: prints the script log, then each sample row with its gene values, or
	 * the exception that ends the parse. With no argument, prints how many templates the manager
	 * of type import has, of all templates.
	 */
	public static void main( final String[] asArguments ) throws Exception
	{
		final Field kPreferences = CentralController.class.getDeclaredField( "m_kPreferences" );
		kPreferences.setAccessible( true );
		kPreferences.set( null, new GeneLinkerUserPreferences() );
		System.loadLibrary( "mmcnative" );

		final ScriptManager kManager = new ScriptManager();
		if ( asArguments.length == 0 )
		{
			System.out.println( "import: " + kManager.getTypeManager( "import" ).getAllScripts().length
				+ " of " + kManager.getAllScripts().size() );
			return;
		}
		Script kTemplate = null;
		for ( Iterator i = kManager.getAllScripts().iterator(); i.hasNext(); )
		{
			final Script kScript = (Script) i.next();
			if ( kScript.getName().equals( "Delimited Text" ) )
			{
				kTemplate = kScript;
			}
		}
		final RunPerlScript kRun = new RunPerlScript( kTemplate,
			Collections.singletonList( asArguments[0] ), false, null );
		final String sLog = ChildJvm.read( new File( "Log/Script.Log" ) );
		System.out.print( "log=" + ( sLog.length() == 0 ? "\n" : sLog ) );
		if ( sLog.length() != 0 )
		{
			return;
		}

		final File kExpression = new File( kRun.getExpressionFilename() );
		final BufferedReader kLines = new BufferedReader( new FileReader( kExpression ) );
		kLines.readLine();
		final String sSecondLine = kLines.readLine();
		kLines.close();
		final ExcelDelimitedTextParser kParser = new ExcelDelimitedTextParser();
		kParser.setDelimiterCharacters( "" + (char) TextUtilities.findDelimiter( sSecondLine ) );
		final EditableTableModelNameDecorator kTable = new EditableTableModelNameDecorator(
			new EditableTableModelTransformDecorator( new DoubleEditableTableModel() ) );
		try
		{
			kParser.parse( new BufferedReader( new FileReader( kExpression ) ), kTable );
		}
		catch ( Exception e )
		{
			System.out.println( "failed: " + e );
			return;
		}
		kTable.setUsingFirstColumnAsRowNames( true );
		kTable.setUsingFirstRowAsColumnNames( true );
		for ( int nRow = 0; nRow != kTable.getRowCount(); nRow++ )
		{
			final StringBuffer kLine = new StringBuffer( kTable.getRowName( nRow ) + ":" );
			for ( int nColumn = 0; nColumn != kTable.getColumnCount(); nColumn++ )
			{
				kLine.append( " " + kTable.getColumnName( nColumn ) + "="
					+ kTable.getValueAt( nRow, nColumn ) );
			}
			System.out.println( kLine );
		}
	}
}
