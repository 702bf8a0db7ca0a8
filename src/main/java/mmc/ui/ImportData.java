package mmc.ui;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

import mmc.dataimport.dialogs.DataImport;
import mmc.dataimport.scripting.RunPerlScript;
import mmc.dataimport.scripting.Script;
import mmc.dataimport.scripting.ScriptManager;
import mmc.gene.ConflictResolver;
import mmc.gene.GeneUtilities;
import mmc.gene.IdentifierType;
import mmc.gene.NewGeneManager;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.EditableTableModel;
import mmc.table.ExcelDelimitedTextParser;
import mmc.table.TableModel;
import mmc.table.adapter.TableModelToCDLIncompleteTableAdapter;
import mmc.table.adapter.TableModelToCDLTableAdapter;
import mmc.table.adapter.TableModelToJClassTableDataModelAdapter;
import mmc.table.decorator.EditableTableModelNameDecorator;
import mmc.table.decorator.EditableTableModelTransformDecorator;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.table.default_impl.DefaultEditableTableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.util.Dialog;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.ProgressDialog;
import mmc.util.DatasetUtilities;
import mmc.util.QueryIdentifiers;
import mmc.util.TextUtilities;

/**
 * The ImportData class imports data from a 2-dimensional delimited expression
 * data file.  The file must be formatted as follows:

 * <table>
 *  <tr><td>&nbsp;</td><td>GENE1</td><td>GENE2</td></tr>
 *  <tr><td>Sample_1</td><td>data</td><td>data</td></tr>
 *  <tr><td>Sample_2</td><td>data</td><td>data</td></tr>
 * </table>
 *
 * <br><br>
 */
public class ImportData implements UserVisibleStrings.mmc_dataimport_dialogs
{
    //----------------------------------------------------------------------------------------
    public static final int      ROWS_AND_COLUMNS_IN_ONE_CORNER = 5;
    /**
     * Besides being the gap size in the preview, this value minus 1 is the first data index in
     * importSecondaryValues. Changing it shifts where secondary tables start reading.
     */
    public static final int      MISSING_ROWS_AND_COLUMNS_TO_SHOW = 2;
    public static final int      HEADER_ROWS = 1;

    private final int                  m_knMaximumLabelLength;
    private int                  m_nNumberOfRows;
    private int                  m_nNumberOfColumns;

    private boolean              m_bIsImportCancelled            = false;

    /**
     * Static, so all imports share one script manager.
     */
    private static final ScriptManager    m_kScriptManager                = new ScriptManager();



    /**
     * Set by the transpose checkbox. Both the primary and the secondary imports read it, so
     * secondary tables follow the orientation chosen in the preview.
     */
    private boolean                     m_bTranspose                    = false;

    private DataImport                  m_dataImportDialogue;

    /** Import text preview dialogue checkbox for displaying the data in a transposed format. */
    private final JCheckBox                     m_kTransposeCheckBox            = new JCheckBox();

    /** Import text preview dialogue checkbox for indicating the first row of the data contains row names. */
    private final JCheckBox                     m_kRowNameCheckBox              = new JCheckBox();

    /** Import text preview dialogue checkbox for indicating the first column of the data contains gene names. */
    private final JCheckBox                     m_kColumnNameCheckBox           = new JCheckBox();

    /** Preliminary gene identifier database chooser. */
    private final JComboBox                     m_kGeneDatabaseComboBox         = new JComboBox();

    /** Displays the data dimensions as well as an explanation of whether the data is large
        enough by current standards to require a significant amount of memory. */
    private final JLabel                        m_kDataSizeMessageLabel         = new JLabel();  // for import preview dialog

    /** Dialog that displays the import progress. */
    private ProgressDialog              m_progressDialog;

    /** The main thread for performing the import. */
    private Thread                      m_mainThread;

    /** The lower bound for the progress bar. */
    public static final int             m_knProgressLowerBound       = 0;

    /** The upper bound for the progress bar. */
    public static final int             m_knProgressUpperBound       = 100;                

    /** A variable for keeping track of the progress bar value. */
    private int                         m_nCurrentProgressValue      = 0;

    private JCTable                     m_previewDialogJClassTable;

    /**
     * width is the parsed column count and height the row count. It must be set by
     * setupParserAndDetermineDatasetSize before the preview and checkbox setup read it.
     */
    private Dimension                   m_datasetSize;

    

    /**
     * Secondary tables are linked to the primary table by nTableOffset, so nothing is imported
     * unless that offset is positive.
     */
    private void handleMultiStepImports(int nTableOffset, Script importScript, RunPerlScript scriptExecuter) {
        if (nTableOffset > 0) {
            // Data is saved successfully so we have to import secondary data if necessary.
            if (importScript.hasConfidenceValues()) {
                // Here we import the confidence score table.
                importSecondaryValues(new File(scriptExecuter.getConfidenceFilename()), nTableOffset,
                                      QueryIdentifiers.e_kConfidenceValue, true, 1.0);
            }

            if (importScript.hasTwoColorData()) {
                // Here we import the treatment, control and product tables associated with
                // two-color data.
                importSecondaryValues(new File(scriptExecuter.getControlFilename()), nTableOffset,
                                      QueryIdentifiers.e_kLowessControl, false, 0);
                
                importSecondaryValues(new File(scriptExecuter.getTreatmentFilename()), nTableOffset,
                                      QueryIdentifiers.e_kLowessTreatment, false, 0);
                
                importSecondaryValues(new File(scriptExecuter.getProductFilename()), nTableOffset,
                                      QueryIdentifiers.e_kLowessProduct, false, 0);
            }
        }
    }

    private RunPerlScript performPerlPreProcessing() {
        List rawFileFullPathnames = m_dataImportDialogue.getSelectedFiles();
        Script importScript = m_dataImportDialogue.getScript();

        boolean bSingleInPerlOutAndR = m_dataImportDialogue.getConvertFromXLS();

        // The returned executer supplies the output file names that the primary and secondary
        // imports read.
        RunPerlScript scriptExecuter = new RunPerlScript(importScript, rawFileFullPathnames,
                                                         bSingleInPerlOutAndR, null);
        
        return scriptExecuter;
    }


    public ImportData()
    {
        // Constructing the object starts the whole import on its own thread. The label limit is
        // fixed at this point.
        m_knMaximumLabelLength = CentralController.getMaximumGeneIdentifierLength();
        CentralController.setApplicationWaiting(true);

        // The main import thread keeps the GUI thread from blocking while a long calculation is performed.
        m_mainThread = new Thread(new Runnable() {
                public void run() {
                    m_dataImportDialogue = new DataImport(m_kScriptManager);
                    
                    if (!m_dataImportDialogue.wasCancelled()) {
                        CentralController.setStatusMessage("Loading data...");
                        displayProgressAndCancelDialog();
                        updateProgressBar(10);
                        
                        boolean bPerlErrors = false;
                        try {
                            RunPerlScript scriptExecuter = performPerlPreProcessing();
                            
                            // The cancel flag is set by the progress dialog's button and is only
                            // checked at points like this one.
                            if (m_bIsImportCancelled) {
                                cancelDataImport();
                                return;
                            }
                            
                            
                            // Confirm the success of the Perl Script before importing the expression
                            // file itself.
                            {
                                updateProgressBar(45);
                                
                                // The primary import runs only when the script log is empty.
                                bPerlErrors = wereThereErrorsDuringThePerlExecution();
                                
                                if (!bPerlErrors) {
                                    String file = scriptExecuter.getExpressionFilename();
                                    int nNamespace = m_dataImportDialogue.getSelectedNamespaceIdentifier();
                                    int nTableOffset = importPrimaryTable(new File(file), m_dataImportDialogue.getExperimentName(), nNamespace);
                                    
                                    // We must import any secondary data contained in the import file.
                                    // This step must be executed after the expression table has been imported successfully
                                    // because the primary expression table is required to create an association between
                                    // the other tables and the primary expression table.
                                    if(nTableOffset>0) {
                                        // The identifier type is recorded only after the primary
                                        // table was saved.
                                        GeneUtilities.setLastImportedDatabaseIdentifierType(m_dataImportDialogue.getSelectedIdentifierType());
                                        handleMultiStepImports(nTableOffset, m_dataImportDialogue.getScript(), scriptExecuter);
                                    }
                                    
                                    updateProgressBar(100);
                                    disposeProgressDialogue();
                                    CentralController.getNavigator().addTopLevelExperiment(nTableOffset);
                                } else {
                                    disposeProgressDialogue();
                                }
                            }
                        } catch(Exception e) {
                            CentralController.logMessage("Error during import: " + e);
                            CentralController.logStackTrace(e);
                            CentralController.setThrobbing(false);
                            CentralController.setApplicationWaiting( false );
                            CentralController.setStatusMessage("");

                            disposeProgressDialogue();
                        } finally {
                            // When no error was reported, the log is read once more. This also
                            // covers an exception thrown before the first log check.
                            if( !bPerlErrors ) {
                                wereThereErrorsDuringThePerlExecution();
                            }
                        }
                    }
                    
                    CentralController.setThrobbing( false );
                    CentralController.setApplicationWaiting( false );
                    CentralController.setStatusMessage("");

                } // run()
                
            }); // new Thread(new Runnable() {...})
        m_mainThread.start();
    }

    /**
     * Attempts to determine the delimiting character.  In the worst case, returns -1.
     *
     * @param kReader    Text contents of the file from which to extract the first line.
     * @return  The delimiter character or -1 if the method failed to determine the delimiter.
     */
    private static int autoDetectDelimiter(Reader kReader) throws IOException {
        // An existing BufferedReader is used directly, so the caller's reader is advanced by the
        // lines read here.
        BufferedReader kBufferedReader = kReader instanceof BufferedReader ? (BufferedReader)kReader : new BufferedReader(kReader);
        String sFirstLine = kBufferedReader.readLine();
        String sSecondLine = kBufferedReader.readLine();

        // The second line is preferred; the first line is only used when the file has a single line.
        String sMainLine;
        
        if (sSecondLine == null) {
            sMainLine = sFirstLine;
        } else {           
            sMainLine = sSecondLine;
        }

        return TextUtilities.findDelimiter(sMainLine);
    }

    
    /**
     * Tries to automatically detect the delimiter by scanning the first line
     * from the text contents of a file backwards from its end.
     *
     * @param sFirstLine  The first line from the file whose delimiter needs to be detected.
     * @return  The character or -1 in failure cases.
     */
    private static int autoDetectDelimiter(String sFirstLine) {
        // The scan runs backwards over digits, signs, '.', 'e' and 'E' and returns the first other
        // character. For "a\t1.5\t-2e3" it returns the tab. An empty or all-numeric line gives -1.
        StringBuffer kFirstLine = new StringBuffer(sFirstLine);
        int nLeftIndex = sFirstLine.length()-1;  // end of string == String::length() - 1
        int cDelimiter = -1;

        iterateBackwardsOnTheLineUntilTheFirstDelimiterIsFound:
        {
            while(0 <= nLeftIndex) {
                switch(kFirstLine.charAt(nLeftIndex))
                {
                case 'e':
                case 'E':
                case '-':
                case '+':
                case '.':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    --nLeftIndex;
                    break;  // case block

                default:
                    {
                        cDelimiter = sFirstLine.charAt( nLeftIndex );
                        nLeftIndex = -1;  // To terminate the while loop.
                    }
                }
            }
        }
        
        return cDelimiter;
    }

    private void cancelDataImport() {
        // The user has cancelled the data import.  Reset the necessary threads.
        m_progressDialog.stopTimer();
        m_progressDialog.dispose();
        m_mainThread.interrupt(); // Prevent any new threads.  Existing threads may or may not finish.
        CentralController.setApplicationWaiting(false);
        CentralController.setThrobbing(false);
    }


    /**
     * Checks to see if the Perl script wrote an error message to a Log file in
     * the event of an import error and displays the message.
     * Returns true if any errors occurred during the perl parsing.
     *
     */
    private boolean wereThereErrorsDuringThePerlExecution() {
        int                   nCharacterAsInt;
        boolean               bReturn         = false;
        FileReader            kFileStream;
        // The path is relative to the working directory.
        StringBuffer szFileToOpen     = new StringBuffer("." + File.separator + "Log" + File.separator + "Script.Log");
        File                  kFileToOpen     = new File(szFileToOpen.toString());
        String                szTitle         = UserVisibleStrings.g_ksApplicationName;
        StringBuffer          log             = new StringBuffer();        

        // Read the whole log file one character at a time.
        try
        {
            // A missing or unreadable log is logged and treated as no error.
            kFileStream = new FileReader(kFileToOpen);
            while((nCharacterAsInt = kFileStream.read()) != -1)
            {
                char[] szSingleCharArray = new char[1];
                szSingleCharArray[0] = (char)nCharacterAsInt;
                log.append(szSingleCharArray);
            }
            kFileStream.close();
        }
        catch(IOException kIOException)
        {
            // There was an error in reading the file so do nothing.
            CentralController.logStackTrace(kIOException);
        }
        String[] szMessage = { "There was a problem during the import operation.",
                               "The import script reported the following error:", "\n", (log.toString()) };
        // Any non-empty log content counts as a script error and is shown to the user.
        if(!TextUtilities.isEmpty(log.toString()))
        {
            bReturn = true;
            Dialog.showErrorDialog(CentralController.getMainFrame(), szTitle, szMessage, null);
        }
        return(bReturn);
    }

    /**
     * Creates a panel which can be inserted into the confirmation dialog.
     *
     * @return Panel to insert into a confirmation dialog.
     */
    private JPanel createImportPreviewPanel()
    {
        JPanel               kOptionalInformationArea    = new JPanel();
        GridBagLayout        kGridBagLayout              = new GridBagLayout();
        GridBagConstraints   kGridBagConstraints         = new GridBagConstraints();

        // Modify the optional information panel to display the fields
        // used for importing data from a delimited text file.

        kOptionalInformationArea.setLayout(kGridBagLayout);

		// One constraints object is reused for every component, so each setting persists until it
		// is changed again. For example, gridwidth goes 3, 1, 3 across the rows below.
		int nVerticalComponentIndex = -1;
		int nHorizontalComponentIndex = -1;
		
		JLabel sourceFileDescriptor = new JLabel(UserVisibleStrings.g_ks_ImportVariables_SourceFile);
		sourceFileDescriptor.setFont(sourceFileDescriptor.getFont().deriveFont(Font.BOLD));
		kGridBagConstraints.gridy = ++nVerticalComponentIndex;
		kGridBagConstraints.gridx = ++nHorizontalComponentIndex;
		kGridBagConstraints.insets.top = 10;
		kGridBagConstraints.insets.left = 10;
		kGridBagConstraints.anchor = GridBagConstraints.WEST;
        kGridBagLayout.setConstraints(sourceFileDescriptor, kGridBagConstraints);
        kOptionalInformationArea.add(sourceFileDescriptor);
		
		JLabel sourceFile = new JLabel(m_dataImportDialogue.getExperimentName());
		if( m_dataImportDialogue.isMultifileFormat() ) {
			// For folders, we use the number of files in the folder
			Object[] f_ksMultiFileDisplayNameArgs = { m_dataImportDialogue.getFolderForChosenDirectory(), 
							      new Integer(m_dataImportDialogue.getNumberOfFilesInFolder() ) };
			// The arguments are {0}, the folder, and {1}, the number of files in it.
			sourceFile.setText(MessageFormat.format(m_ksMultiFileDisplayName,f_ksMultiFileDisplayNameArgs ) );
		} else {		
			sourceFile.setText(m_dataImportDialogue.getExperimentName());
		}
		sourceFile.setToolTipText(m_dataImportDialogue.getChosenPath());  // Display the full path name of the imported file.
		kGridBagConstraints.gridx = ++nHorizontalComponentIndex;
		kGridBagConstraints.insets.left = 5;
        kGridBagLayout.setConstraints(sourceFile, kGridBagConstraints);
        kOptionalInformationArea.add(sourceFile);
        
        // Provide a panel so that a database for the gene identifiers can be selected.
        JLabel kOptionalGeneLabelsTitleLabel = new JLabel();
        Dialog.initializeUserVisibleJComponent(kOptionalGeneLabelsTitleLabel, m_ksGeneDatabaseTitle);
        kOptionalGeneLabelsTitleLabel.setFont(kOptionalGeneLabelsTitleLabel.getFont().deriveFont(Font.BOLD));
        nHorizontalComponentIndex = -1;
        ++nVerticalComponentIndex;
        kGridBagConstraints.gridy = nVerticalComponentIndex;
        kGridBagConstraints.insets.left = 10;
        kGridBagConstraints.gridx = ++nHorizontalComponentIndex;
        kGridBagLayout.setConstraints(kOptionalGeneLabelsTitleLabel, kGridBagConstraints);
        kOptionalInformationArea.add(kOptionalGeneLabelsTitleLabel);
        
        JComboBox kGeneDatabaseComboBox = m_dataImportDialogue.getDatabaseComboBox(); // The user interface for selecting the gene database.
        kGridBagConstraints.gridx = ++nHorizontalComponentIndex;
        kGridBagConstraints.insets.left = 5;
        kGridBagLayout.setConstraints(kGeneDatabaseComboBox, kGridBagConstraints);
        kOptionalInformationArea.add(kGeneDatabaseComboBox);
        kOptionalGeneLabelsTitleLabel.setLabelFor(kGeneDatabaseComboBox);
        
        nHorizontalComponentIndex = -1;
        JPanel kOptionsPanel = createOptionPanel();
        kGridBagConstraints.gridy = ++nVerticalComponentIndex;
        // spans all the other components
        nHorizontalComponentIndex = -1;
        kGridBagConstraints.gridx = ++nHorizontalComponentIndex;
        kGridBagConstraints.insets.left = 10;
        kGridBagConstraints.gridwidth = 3;
        kGridBagLayout.setConstraints(kOptionsPanel, kGridBagConstraints);
        kOptionalInformationArea.add(kOptionsPanel);
        
        JLabel kFileContentsPreviewTitleLabel = new JLabel(TextUtilities.replace(UserVisibleStrings.g_ksPreviewTitle, "&", "")); 
        kFileContentsPreviewTitleLabel.setFont(kFileContentsPreviewTitleLabel.getFont().deriveFont(Font.BOLD));
        kGridBagConstraints.gridy = ++nVerticalComponentIndex;
        kGridBagConstraints.gridwidth = 1;
        kGridBagConstraints.insets.left = 10;
        kGridBagConstraints.insets.bottom = 0;
        kGridBagLayout.setConstraints(kFileContentsPreviewTitleLabel, kGridBagConstraints);
        kOptionalInformationArea.add(kFileContentsPreviewTitleLabel);
        
        JLabel kPreviewStars = new JLabel("___________________ " + m_ksGenesTitle + " ___________________");
        kGridBagConstraints.gridy = ++nVerticalComponentIndex;
        kGridBagConstraints.gridwidth = 3;
        // This left inset pushes the genes banner toward the data columns. The table below resets
        // it to 10.
        kGridBagConstraints.insets.left = 140;
        kGridBagLayout.setConstraints(kPreviewStars, kGridBagConstraints);
        kOptionalInformationArea.add(kPreviewStars);
        
        
        kGridBagConstraints.gridy = ++nVerticalComponentIndex;        
        kGridBagConstraints.weightx = 1.0d;
        kGridBagConstraints.weighty = 1.0d;
        kGridBagConstraints.fill = GridBagConstraints.BOTH;
        kGridBagConstraints.insets.left = 10;
        kGridBagConstraints.insets.right = 20;
        // m_previewDialogJClassTable exists only after setupPreview, so this panel must be built
        // after it.
        kGridBagLayout.setConstraints(m_previewDialogJClassTable, kGridBagConstraints);
        kOptionalInformationArea.add(m_previewDialogJClassTable);
        
        return(kOptionalInformationArea);
    }
    
    /**
     * Creates the option panel and the panel within the option panel.
     * 
     * @return The option panel.
     */
    private JPanel createOptionPanel() {
        JPanel kPanel = new JPanel();
        GridBagLayout        kGridBagLayout              = new GridBagLayout();
        GridBagConstraints   kGridBagConstraints         = new GridBagConstraints();
        kPanel.setLayout(kGridBagLayout);
        
		// ----------
		
		int nVerticalComponentIndex = -1;
		int nHorizontalComponentIndex = -1;

		JPanel kSubPanel = new JPanel();
		// The sub-panel and the outer panel share one GridBagLayout, which keeps constraints per
		// component.
		kSubPanel.setLayout(kGridBagLayout);
		kGridBagConstraints.gridy = ++nVerticalComponentIndex;
		kGridBagConstraints.gridx = ++nHorizontalComponentIndex;
		kGridBagConstraints.anchor = GridBagConstraints.WEST;
		kGridBagConstraints.insets = new Insets(10, 10, 0, 20);
		kGridBagLayout.setConstraints(m_kTransposeCheckBox, kGridBagConstraints);
		kSubPanel.add(m_kTransposeCheckBox);

		kGridBagConstraints.gridy = ++nVerticalComponentIndex;
		kGridBagLayout.setConstraints(m_kRowNameCheckBox, kGridBagConstraints);
		kSubPanel.add(m_kRowNameCheckBox);

		kGridBagConstraints.gridy = ++nVerticalComponentIndex;
		kGridBagConstraints.insets = new Insets(10, 10, 10, 20);
		kGridBagLayout.setConstraints(m_kColumnNameCheckBox, kGridBagConstraints);
		kSubPanel.add(m_kColumnNameCheckBox);

		TitledBorder kTitledBorder = new TitledBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), m_ksOptionsTitle);
		kSubPanel.setBorder(kTitledBorder);

		nVerticalComponentIndex = -1;
		nHorizontalComponentIndex = -1;
		kGridBagConstraints.gridy = ++nVerticalComponentIndex;
		kGridBagConstraints.gridx = ++nHorizontalComponentIndex;
		kGridBagConstraints.insets = new Insets(0, 0, 0, 0);
		// The sub-panel spans five rows so that the size title, message and notice stack in the
		// column to its right.
		kGridBagConstraints.gridheight = 5;
		kGridBagLayout.setConstraints(kSubPanel, kGridBagConstraints);
		kPanel.add(kSubPanel);

		//-----------

		// ----Try to use less row space by making one of these panels for the next components----

		kGridBagConstraints.gridx = ++nHorizontalComponentIndex;
		kGridBagConstraints.gridheight = 1;
		kGridBagConstraints.insets = new Insets(20, 10, 0, 10);
		JLabel kDataSizeTitle = new JLabel(m_ksDataSizeTitle);
		kGridBagLayout.setConstraints(kDataSizeTitle, kGridBagConstraints);
		kPanel.add(kDataSizeTitle);

		kGridBagConstraints.gridy = ++nVerticalComponentIndex;
		kGridBagConstraints.insets = new Insets(10, 10, 0, 10);
		kGridBagConstraints.insets.left = 20;
		kGridBagLayout.setConstraints(m_kDataSizeMessageLabel, kGridBagConstraints);
		kPanel.add(m_kDataSizeMessageLabel);

		kGridBagConstraints.gridy = ++nVerticalComponentIndex;
		MMCJTextAreaAsJLabel kNotice = new MMCJTextAreaAsJLabel( m_ksDataSizeTip );
			kNotice.setPreferredSize(new Dimension(250, 40));
			kNotice.setMaximumSize(new Dimension(250, 40));

		kGridBagLayout.setConstraints(kNotice, kGridBagConstraints);
		kPanel.add(kNotice);
        
        return kPanel;
    }
    
    /**
     * Displays the progress bar while the data import occurs.
     *
     */
    private void displayProgressAndCancelDialog() {
        ActionListener kCancelDialogListener =
            new ActionListener()
            {
                public void actionPerformed( ActionEvent evt )
                {
                    // This only sets the flag. The import thread stops at its next cancel check,
                    // not immediately.
                    m_bIsImportCancelled = true;
                }
            };

        String ks_ProgressDialogTitle = m_ksProgressDialogTitle;
        String ks_ProgressDialogActionLabelTitle = m_ksProgressDialogActionLabelTitle;
        String ks_CancelImportMessage = m_ksCancelImportMessage;

        // Display a progress and cancel dialog for the data import.
        m_progressDialog = new ProgressDialog( ks_ProgressDialogTitle, ks_ProgressDialogActionLabelTitle, true, true, ks_CancelImportMessage, m_knProgressLowerBound, m_knProgressUpperBound, kCancelDialogListener );

        m_progressDialog.setVisible( true );
        m_progressDialog.startTimer();
        m_nCurrentProgressValue = m_knProgressLowerBound;
        m_progressDialog.setProgressMeterValue( m_nCurrentProgressValue );
    }

    /**
     * Disposes of the progress dialog.
     *
     */
    private void disposeProgressDialogue() {
        // Does nothing when no progress dialog exists.
        if (m_progressDialog!=null) {
            m_progressDialog.stopTimer();
            m_progressDialog.dispose();
        }
    }

    /**
     * Returns a string describing the size of the data.
     *
     * @return String describing the size of the data.
     */
    private String getDataSizeMessage( int nTotalRows, int nTotalColumns )
    {
		// The message pattern takes {0} as columns and {1} as rows.
		Object[] f_ks_DataSizeMessageArgs = { new Integer( nTotalColumns ), new Integer( nTotalRows ) }; // columns come before rows in the message
        return MessageFormat.format( m_ksDataSizeMessage, f_ks_DataSizeMessageArgs );
    }

    /**
     * Import data from a delimited text format.  The format assumes the first row contains gene identifiers
     * and the first column contains experiment (eg array) ids.
     */
    public final boolean importSecondaryValues(File szPathFileToImport, int nTableOffset, QueryIdentifiers kIdentifier, boolean bComplete, double dDefaultValue) {
        boolean bIsDataImported = false;  // easy to set this if a problem occurs.
        EditableTableModel parsedModel = new DefaultEditableTableModel();
        ExcelDelimitedTextParser kParser = new ExcelDelimitedTextParser();

        try
        {
            // Ensure the delimiter is properly setup.
            {
                FileReader kFileReader = new FileReader(szPathFileToImport);
                // Two readers are opened because delimiter detection consumes the first lines of
                // the first reader.
                FileReader kSecondFileReader = new FileReader(szPathFileToImport);
                // The delimiter is detected from the second line of the file, or from the first
                // when the file has only one line.
                kParser.setDelimiterCharacters(""+(char)autoDetectDelimiter(kFileReader));

                kParser.parse(new BufferedReader(kSecondFileReader), parsedModel);

                kFileReader.close();
                kSecondFileReader.close();
            }
        }
        catch (IOException e1)
        {
            // the parsing must have failed somewhere. we have to abandon this section.
            CentralController.logStackTrace(e1);
            return bIsDataImported;
        }

        // now we copy the values into the correct TableModel before saving it, but we use a smaller table.
        EditableTableModel interimValueModel = new DefaultEditableTableModel();

        int ntotalcol = parsedModel.getColumnCount();
        int ntotalrow = parsedModel.getRowCount();
        int nColumns = ntotalcol;
        int nRows = ntotalrow;
        
        // Create the table that stores the internal form of the secondary data.
        if (m_bTranspose) {
            // One header row and one header column are dropped. A parsed 3 x 4 file gives a 2 x 3
            // table, or 3 x 2 when transposed.
            interimValueModel.setColumnCount(nRows - HEADER_ROWS);
            interimValueModel.setRowCount(nColumns - HEADER_ROWS );
        } else {
            interimValueModel.setColumnCount(nColumns - HEADER_ROWS );
            interimValueModel.setRowCount(nRows - HEADER_ROWS );
        }

        boolean bSparseData = false;  // whether there are missing values

        // Both loops start at index 1 (MISSING_ROWS_AND_COLUMNS_TO_SHOW - 1), skipping the header
        // row and header column of the parsed file.
        for (int col=MISSING_ROWS_AND_COLUMNS_TO_SHOW-1; col!=nColumns; ++col) {
            for (int row=MISSING_ROWS_AND_COLUMNS_TO_SHOW-1; row!=nRows; ++row) {
                Object kSingleValueRead = parsedModel.getValueAt(row,col);
                // Header removal shifts every cell by one. Parsed cell (1,1) lands at (0,0). With
                // transpose, parsed cell at row 3, column 2 lands at row 1, column 2.
                int row2=row-1, col2=col-1; // row2 is the actual row ID in the TM we are saving the value into.
                if (m_bTranspose) {
                    int colT=col2, rowT=row2;
                    row2=colT;
                    col2=rowT;
                }

                if (kSingleValueRead instanceof Double) {
                    interimValueModel.setValueAt(row2,col2, kSingleValueRead);
                } else if (kSingleValueRead instanceof Integer) {
                    Integer tempkSingleValueRead = (Integer)kSingleValueRead;
                    double fixKSingleValueRead = tempkSingleValueRead.doubleValue();
                    interimValueModel.setValueAt(row2,col2, new Double(fixKSingleValueRead) );
                } else if (kSingleValueRead instanceof String) {
                    // A non-numeric string throws NumberFormatException, which is not caught in
                    // this method.
                    interimValueModel.setValueAt(row2,col2, new Double( Double.parseDouble((String)kSingleValueRead) ));
                } else {
                    // For a complete table, a missing cell gets dDefaultValue. Otherwise it stays
                    // null and the incomplete adapter is used for the whole table.
                    if (bComplete) {
                        // use the passed "default value".
                        interimValueModel.setValueAt(row2,col2, new Double(dDefaultValue));
                    } else {
                        // if we are entering this block, then we know that one or more values is missing (null).
                        interimValueModel.setValueAt(row2,col2, null);
                        if (!bSparseData) {
                            bSparseData = true;
                        }
                    }
                }
            }
        }

        int tablecreated;

        if (bSparseData) {
            TableModelToCDLIncompleteTableAdapter interimValueModelCDL = new TableModelToCDLIncompleteTableAdapter(interimValueModel);
            tablecreated = ExperimentManager.addTableToExperiment(nTableOffset, interimValueModelCDL, kIdentifier);
        } else {
            TableModelToCDLTableAdapter interimValueModelCDL = new TableModelToCDLTableAdapter(interimValueModel);
            tablecreated = ExperimentManager.addTableToExperiment(nTableOffset, interimValueModelCDL, kIdentifier);
        }

        // True only when the experiment manager reports a positive table id.
        if (tablecreated > 0) {
            bIsDataImported = true;
        }

        return bIsDataImported;
    }


    /**
     * Prepares the listeners for the items on the preview dialog.
     *
     */
    private void setupActionListenersForPreviewDialog(final EditableTableModelNameDecorator kTableModelForPreview){

    	m_kTransposeCheckBox.addActionListener(

		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TableModel kTableModel;
				if (m_kTransposeCheckBox.isSelected()) {
					m_bTranspose = true;
					kTableModel = new TableModelTransposeDecorator(
							kTableModelForPreview);
	
					kTableModel.getRowCount();
	
				} else {
					m_bTranspose = false;
					kTableModel = kTableModelForPreview;
				}
	
				kTableModel.getRowCount();
				kTableModel.getColumnCount();
	
				if (m_bTranspose) {
					// For a file 10 rows high and 201 columns wide, one column is the header.
					// Transposed gives rows=10 and columns=200. Untransposed gives rows=200 and
					// columns=10.
					m_kDataSizeMessageLabel
							.setText(getDataSizeMessage(
									m_datasetSize.height,
									m_datasetSize.width - 1)); // aka "number of features"
				} else {
					m_kDataSizeMessageLabel
							.setText(getDataSizeMessage(
									m_datasetSize.width - 1, m_datasetSize.height)); // "aka number of features"
				}
	
				m_previewDialogJClassTable
						.setDataSource(new TableModelToJClassTableDataModelAdapter(
								kTableModel, ROWS_AND_COLUMNS_IN_ONE_CORNER,
								MISSING_ROWS_AND_COLUMNS_TO_SHOW));
	
				// Transposing turns the first row into the first column, so the two name boxes
				// trade both their selection and their enabled state.
				boolean temp = m_kRowNameCheckBox.isSelected();
	
				// reverse the booleans
				m_kRowNameCheckBox.setSelected(m_kColumnNameCheckBox
						.isSelected());
				m_kColumnNameCheckBox.setSelected(temp);
	
				temp = m_kRowNameCheckBox.isEnabled();
	
				m_kRowNameCheckBox.setEnabled(m_kColumnNameCheckBox
						.isEnabled());
				m_kColumnNameCheckBox.setEnabled(temp);
			}
		});

		m_kRowNameCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The passed flag is not used. The model flags are always rebuilt from both
				// checkboxes with the transpose mapping.
				resolveRowNames(kTableModelForPreview, m_kRowNameCheckBox
						.isSelected());
				// recalculate table sizes
				int kNewTableRowSize = kTableModelForPreview.getRowCount(); // features
				int kNewTableColumnSize = kTableModelForPreview
						.getColumnCount(); // samples

				/* message row */
				m_kDataSizeMessageLabel.setText(getDataSizeMessage(
						kNewTableRowSize, kNewTableColumnSize));
				TableDataModel kRows = m_previewDialogJClassTable
						.getDataSource();
				m_previewDialogJClassTable.setDataSource(kRows);
			}
		});

		m_kColumnNameCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resolveColumnNames(kTableModelForPreview,
						m_kColumnNameCheckBox.isSelected());
				// recalculate table sizes
				int kNewTableRowSize = kTableModelForPreview.getRowCount(); // features
				int kNewTableColumnSize = kTableModelForPreview
						.getColumnCount(); // samples

				/* message row */
				m_kDataSizeMessageLabel.setText(getDataSizeMessage(
						kNewTableRowSize, kNewTableColumnSize));

				TableDataModel kColumns = m_previewDialogJClassTable
						.getDataSource();
				m_previewDialogJClassTable.setDataSource(kColumns);
			}
		});
	}
    
    
    
    void setupCheckBoxesForPreviewDialog(EditableTableModelNameDecorator kTableModelForPreview)
    {
	    /* Precompute the decision of whether the first row is row name or column name */
	
	    Dialog.initializeUserVisibleJComponent(m_kTransposeCheckBox, m_ksTransposeCheckBoxTitle );
	    Dialog.initializeUserVisibleJComponent(m_kRowNameCheckBox, m_ksSamplesCheckBoxTitle );
	    Dialog.initializeUserVisibleJComponent(m_kColumnNameCheckBox, m_ksGenesCheckBoxTitle );
	
	    /* Pre-check the boxes: whether the top-left corner holds text. */
	    boolean temp = false;
	    // The corner cell counts as text only if it is a non-empty String.
	    Object kItemFirstRowCornerOtherColumns = kTableModelForPreview.getValueAt(0, 0);
	    if( kItemFirstRowCornerOtherColumns != null
	        && kItemFirstRowCornerOtherColumns instanceof String
	        && !TextUtilities.isEmpty( (String) kItemFirstRowCornerOtherColumns) )
	    {
	      temp = true;
	    }
	
	    boolean rowNames = false;
	    // Starts below the header row, so the corner cell is not counted as a row name.
	    for( int i=HEADER_ROWS; i < kTableModelForPreview.getRowCount(); ++i )
	    {
	      Object kItemFirstColRestOfRows = kTableModelForPreview.getValueAt(i, 0);
	      if(  kItemFirstColRestOfRows != null
	           && kItemFirstColRestOfRows instanceof String
	           && !TextUtilities.isEmpty( (String) kItemFirstColRestOfRows ) )
	      {
	        rowNames = true;
	        break;
	      }
	    }
	
	
	    boolean colNames = false;
	    // Starts at column 1, so the corner cell is not counted as a column name.
	    for( int i=1; i < kTableModelForPreview.getColumnCount(); ++i )
	    {
	      Object kItemFirstRowRestOfColumns = kTableModelForPreview.getValueAt(0, i);
	      if(  kItemFirstRowRestOfColumns != null
	           && kItemFirstRowRestOfColumns instanceof String
	           && !TextUtilities.isEmpty( (String) kItemFirstRowRestOfColumns ) )
	      {
	        colNames = true;
	        break;
	      }
	    }
	
	    // When both the first column and the first row hold text, both boxes are forced on and
	    // locked.
	    if( rowNames && colNames )
	    {
	      // doClick fires the row-name listener, so the model's name flags change together with
	      // the box. The box is disabled only after the click, because a disabled button ignores
	      // doClick.
	      m_kRowNameCheckBox.doClick();
	      m_kRowNameCheckBox.setEnabled(false);
	      m_kColumnNameCheckBox.doClick();
	      m_kColumnNameCheckBox.setEnabled(false);
	
          System.out.println("Num rows " + kTableModelForPreview.getRowCount());

          // Larger tables drop their last row.
          if(kTableModelForPreview.getRowCount() >= 14)
          {
            kTableModelForPreview.setRowCount( kTableModelForPreview.getRowCount() - 1);
          }
          else
          {
            kTableModelForPreview.setRowCount( kTableModelForPreview.getRowCount());
          }
	    }
	    else if( temp && rowNames && !colNames )
	    {
	      // if the first corner column header is not blank, then do this
	      m_kRowNameCheckBox.doClick();
	      m_kRowNameCheckBox.setEnabled(false);
	    }
        else if( temp && !rowNames && colNames )
	    {
	      // if the first corner row header is not blank, then do this
	      m_kColumnNameCheckBox.doClick();
	      m_kColumnNameCheckBox.setEnabled(false);
	    }
    
        // separate, independent thing...
        if( m_datasetSize.width < m_datasetSize.height) {
	      // doClick runs the transpose listener, which swaps the selected and enabled states of
	      // the row-name and column-name boxes. The name choices made above therefore end up on
	      // the opposite boxes when the data is taller than wide.
	      m_kTransposeCheckBox.doClick();
	
	      // The first argument is the row count. Here the full height counts as rows and the width
	      // minus the header column as columns.
	      m_kDataSizeMessageLabel.setText(getDataSizeMessage(
	                                                         m_datasetSize.height,
	                                                         m_datasetSize.width - HEADER_ROWS)); // aka "number of features"
	    }
	    else
        {
	      // by default, the columns are the samples
	      m_kDataSizeMessageLabel.setText(getDataSizeMessage(
	                                                         m_datasetSize.width - HEADER_ROWS,
	                                                         m_datasetSize.height)); // "aka number of features"
	    }
    }
    
    /**
     * The model is returned at once, before the parse has finished. Parse errors are reported from
     * the background thread.
     */
    private EditableTableModelNameDecorator importTheDataInSeparateThread(final ExcelDelimitedTextParser kParser,
	    																  final File kTemporaryFileToImport,
	    																  Object kSyncObject) {
    	// Parses the file on a background thread while holding the lock on kSyncObject,
			// so that the caller can wait for the parse by synchronizing on the same object.
			final DoubleEditableTableModel model = new DoubleEditableTableModel();
			final EditableTableModelTransformDecorator transformDecorator = new EditableTableModelTransformDecorator(model);
			final EditableTableModelNameDecorator kTableModelForPreview = new EditableTableModelNameDecorator(transformDecorator);
			new Thread() {
				public void run() {
					// The lock is held for the whole parse, so a caller synchronizing on the same
					// object waits until parsing has ended or failed.
					synchronized ( kSyncObject) {
						try
					    {
					      FileReader kFileReader = new FileReader(kTemporaryFileToImport);
					      // Import the file data.
					      kParser.parse(new BufferedReader(kFileReader), kTableModelForPreview);
					    }
					    catch(IOException kFileError)
					    {
					      showFileErrorMessage(kTemporaryFileToImport, kFileError);
					    }
					}
				}
			}.start();
			
			return kTableModelForPreview;
		}
    
    private void setupParserAndDetermineDatasetSize(ExcelDelimitedTextParser kParser, File kTemporaryFileToImport) throws IOException {
    	
    	// Parse the file to extract the delimiter.
  		{
  		    // Detection reads only the first lines, so a fresh reader is opened for the size pass
  		    // below.
  		    FileReader kFileReader = new FileReader(kTemporaryFileToImport);
  		    kParser.setDelimiterCharacters("" + (char)autoDetectDelimiter(kFileReader));
  		    kFileReader.close();
  		}

  	    FileReader kInputFileContents = new FileReader(kTemporaryFileToImport);
  	    // parseSize reads the whole file once more.
  	    m_datasetSize = kParser.parseSize(new BufferedReader(kInputFileContents));
  	    kInputFileContents.close();
      }
    
    private boolean setupPreview(final ExcelDelimitedTextParser kParser, final File kTemporaryFileToImport) throws IOException {
    	
    	final int knRows = m_datasetSize.height;
  	    
  	    boolean lazyLoading = false;
  	    // Files with more than 24 rows are previewed from a partial read. Shorter files are parsed
  	    // whole.
  	    if (knRows > 24) lazyLoading = true; // heuristic threshold
  	    
  	    BufferedReader input;

  	    FileReader kInputFileContents = new FileReader(kTemporaryFileToImport);
  	    if (lazyLoading) {
  	    	// Above the 24-row threshold, this reader lets the parser see only the top lines and
  	    	// the tail of the file, so a large file is not fully parsed just to build the preview.
  	    	input = new LineNumberReader(kInputFileContents) {
  	    		private static final int m_knCarriageReturnChar = 13;
  	    		private static final int m_knLineFeedChar = 10;
  	    		private int m_nLineCount = 0;
  	    		private static final int m_knTopOfFileState = 1;
  	    		private static final int m_knBottomOfFileState = 2;
  	    		
  	    		private int m_nFileReadState = m_knTopOfFileState;

  	    		public int read() throws IOException {
  	    			int nCharAsInt = super.read();

  	    			switch (m_nFileReadState) {
  	    			case m_knTopOfFileState:
  	    		    {
  	    		    	// Count the lines at the top of the file.  Once the top corner has been read,
  	    		    	// skip ahead so that only the last rows of the file remain to be read.
  	    		    	if (nCharAsInt == m_knCarriageReturnChar || nCharAsInt == m_knLineFeedChar) {
  	    		    		++m_nLineCount;
  	    		    	}
  	    		    	// This is not an else case, because the very same if that increments the line count
  	    		    	// will be a valid condition to push this into the next state.
  	    		    	if (m_nLineCount == ROWS_AND_COLUMNS_IN_ONE_CORNER + MISSING_ROWS_AND_COLUMNS_TO_SHOW) {
  	    		    		m_nFileReadState = m_knBottomOfFileState;
  	    		    		// Skip to the end of the file 
  	    		    		for (int knLineEndIndex = knRows - ROWS_AND_COLUMNS_IN_ONE_CORNER - 1; m_nLineCount < knLineEndIndex;
  	    		    			 ++m_nLineCount) {
  	    		    			readLine();
  	    		    		}
  	    		    	}
  	    		    	break;
  	    		    }
  	    			case m_knBottomOfFileState:
  	    			{
  	    				break;
  	    			}
  	    			}
  	    			return nCharAsInt;
  	    		}
  	    	};
  	    } else {
  	    	input = new BufferedReader(kInputFileContents);
  	    }

  	    DoubleEditableTableModel model = new DoubleEditableTableModel();
  	    EditableTableModelTransformDecorator transformDecorator = new EditableTableModelTransformDecorator(model);
  	    EditableTableModelNameDecorator kTableModelForPreview = new EditableTableModelNameDecorator(transformDecorator);
  	    kParser.parse(input, kTableModelForPreview);
  	    kInputFileContents.close();

  	    m_previewDialogJClassTable = new JCTable() {
  	            
  	        	   public Dimension getPreferredSize() {
  	        		   // A fixed preferred size keeps the preview dialog laid out even when the
  	        		   // table has no cells.
  	        		   return new Dimension(400, 300); // this will handle the case of empty tables.
  	        	   }

  	        	   public boolean isFocusTraversable() {
  	        		   return false;
  	        	   }
  	           };
  	    TableModelToJClassTableDataModelAdapter scrollPaneTableDataModel = new TableModelToJClassTableDataModelAdapter(kTableModelForPreview, ROWS_AND_COLUMNS_IN_ONE_CORNER, MISSING_ROWS_AND_COLUMNS_TO_SHOW);
  	    m_previewDialogJClassTable.setDataSource(scrollPaneTableDataModel);

  	    // Set up the necessary listeners for the panel used to preview the data.
  	    setupActionListenersForPreviewDialog(kTableModelForPreview);
  	    // This needs m_datasetSize, set earlier by setupParserAndDetermineDatasetSize.
  	    setupCheckBoxesForPreviewDialog(kTableModelForPreview);
  	    
    	return !lazyLoading;
    }

    /**
     * Import data from a delimited text format.  The format assumes the first row contains gene identifiers
     * and the first column contains experiment (eg array) ids.
     */
    public final int importPrimaryTable(File szPathFileToImport, String experimentName, int nNamespaceIdentifier) {
        // Stays -1 on every failure, cancel or early return. Only the value returned by
        // addExperiment replaces it.
        int nSaveTableOffset = -1;  // easy to set this if a problem occurs.  if (tableOffset>0) then something good happened.

        if (szPathFileToImport != null) {
            try {
                CentralController.setThrobbing(true);
                ExcelDelimitedTextParser kParser = new ExcelDelimitedTextParser();
                
                setupParserAndDetermineDatasetSize(kParser, szPathFileToImport);
                updateProgressBar(55);

  	    
                if (m_bIsImportCancelled) {
                    return nSaveTableOffset;
                }

                // Must run before createImportPreviewPanel, which places the preview table that
                // this call creates.
                setupPreview(kParser, szPathFileToImport);
                JPanel optionalInformationArea = createImportPreviewPanel();
  	        
                Object kSyncObject = new Object();
                // The returned model is still being filled by the background parse. It must not be
                // read until the synchronized block on kSyncObject further down has been passed.
                final EditableTableModelNameDecorator kTableModelForPreview = importTheDataInSeparateThread(kParser, szPathFileToImport, kSyncObject);
  	                   
                if (m_bIsImportCancelled) {
                    return nSaveTableOffset;
                }

                // Waits while the progress dialog's cancel confirmation is open, so its answer is
                // known before the cancel flag is read again.
                while (m_progressDialog.isConfirmationDialogVisible()) {
                    // we will certainly get stuck here while a dialog is visible.
                    Thread.sleep(250);
                }
  	        
                m_progressDialog.setVisible(false);
  		
                if (Dialog.showConfirmationDialog(CentralController.getMainFrame(), "Import Data", optionalInformationArea, Icons.m_kImportDataRollOverColorIcon) == Dialog.m_knOKResult) {
  		   
                    m_progressDialog.setVisible(true);
                    CentralController.setStatusMessage("Analyzing data...");
  		
                    // An empty block: entering it waits until the parsing thread has released the
                    // lock.
                    synchronized ( kSyncObject) {
                        // Wait until the parsing thread has released the lock.
                    }
  			
                    // Under transpose, the row-name box drives the first-row column names and the
                    // column-name box drives the first-column row names. This is the same mapping
                    // used by resolveRowNames and resolveColumnNames.
                    if (m_bTranspose) {
                        kTableModelForPreview.setUsingFirstColumnAsRowNames(m_kColumnNameCheckBox.isSelected());
                        kTableModelForPreview.setUsingFirstRowAsColumnNames(m_kRowNameCheckBox.isSelected());
                    } else {
                        kTableModelForPreview.setUsingFirstColumnAsRowNames(m_kRowNameCheckBox.isSelected());
                        kTableModelForPreview.setUsingFirstRowAsColumnNames(m_kColumnNameCheckBox.isSelected());
                    }
  			
  			
                    // When a header flag leaves a name empty, a generated name is used. Transposed
                    // data gets "Sample #n" for columns and "Unnamed" for rows, and untransposed
                    // data gets the reverse.
                    int ncol0 = kTableModelForPreview.getColumnCount();
                    for (int col=0; col < ncol0; col++) {
                        if ("".equals(kTableModelForPreview.getColumnName(col))) {
                            if (m_bTranspose) {
                                kTableModelForPreview.setColumnName(col, "Sample #"+col );
                            } else {
                                kTableModelForPreview.setColumnName(col, "Unnamed" );
                            }
                        }
  			
                        // IMPORTANT: Ensure the column is not too long
                        if (kTableModelForPreview.getColumnName(col).length() > m_knMaximumLabelLength) {
                            // Names longer than the maximum are cut. With a maximum of 20, a
                            // 25-character name keeps its first 20 characters.
                            kTableModelForPreview.setColumnName(col, kTableModelForPreview.getColumnName(col).substring(0,m_knMaximumLabelLength) );
                        }
                    }
                    if (m_bIsImportCancelled) {
                        return nSaveTableOffset;
                    }
  			
                    // ncol0 is reused here to hold the row count.
                    ncol0 = kTableModelForPreview.getRowCount();
                    for (int row=0; row != ncol0; row++) {
                        if ("".equals(kTableModelForPreview.getRowName(row))) {
                            if (m_bTranspose) {
                                kTableModelForPreview.setRowName(row, "Unnamed" );
                            } else {
                                kTableModelForPreview.setRowName(row, "Sample #"+row );
                            }
                        }
  			
                        // IMPORTANT: Ensure the row is not too long
                        if (kTableModelForPreview.getRowName(row).length() > m_knMaximumLabelLength) {
                            kTableModelForPreview.setRowName(row, kTableModelForPreview.getRowName(row).substring(0,m_knMaximumLabelLength) );
                        }
                    }
  			
                    // The header columns and header rows have been removed.
                    TableModel kTableModel = m_bTranspose ? new TableModelTransposeDecorator(kTableModelForPreview) : kTableModelForPreview;
                    // now we copy the values into the correct TableModel before saving it, but we use a smaller table.
                    EditableTableModel interimValueModel = new DefaultEditableTableModel();
                    // Despite these names, interimValueModel takes the same shape as kTableModel:
                    // its row count is kTableModel's row count and its column count is
                    // kTableModel's column count.
                    final int nNewNumberOfColumns = kTableModel.getRowCount() ;
                    final int nNewNumberOfRows = kTableModel.getColumnCount();
  			
                    // Create the table that stores the internal form of the data.
                    interimValueModel.setRowCount(nNewNumberOfColumns);
                    interimValueModel.setColumnCount(nNewNumberOfRows);
  			
                    // Only row names are copied. The column names become gene identifiers in the
                    // loop further down.
                    for (int row=0; row != nNewNumberOfColumns; row++) {
                        final String szRowName = kTableModel.getRowName(row);
                        interimValueModel.setRowName(row, szRowName);
                    }
  			
                    if (m_bIsImportCancelled) {
                        return nSaveTableOffset;
                    }
                
                    ConflictResolver resolver = new ConflictResolver();
  			
                    // prepare everything for resolving identifiers
                    final String tableName = szPathFileToImport.getName();
                    String datasetPath;
                    String scriptName = "";
                    String sRunName = "";
  			
                    NewGeneManager newGeneManager = (NewGeneManager)CentralController.getNewGeneManager();
                    Map map = (newGeneManager.getReverse().containsKey(new Integer(nNamespaceIdentifier))) ?
                        (Map)newGeneManager.getReverse().get(new Integer(nNamespaceIdentifier)) :
                        new HashMap();
  			
                    datasetPath = szPathFileToImport.getAbsolutePath();

                    final IdentifierType nSelectedIdentifierType = m_dataImportDialogue.getSelectedIdentifierType();
  			
                    // get all the identifiers and ensure they are in the system
                    java.util.List kAllTheColumnNames = new ArrayList( interimValueModel.getColumnCount() );
                    for(int i=0; i<interimValueModel.getColumnCount(); i++) {
                        kAllTheColumnNames.add( kTableModel.getColumnName(i) );
                    }
                    // Every column name is registered with the gene manager before any identifier
                    // is resolved below.
                    CentralController.getGeneManager().addGenes( nSelectedIdentifierType, kAllTheColumnNames );
  			
  			
                    if (m_bIsImportCancelled) {
                        return nSaveTableOffset;
                    }
  			
                    // resolve the gene identifiers
                    int [] intresolve = new int[interimValueModel.getColumnCount()];
                    for (int col=0; col != interimValueModel.getColumnCount(); ++col) 
                    {
  				
                        final String sCurrentImportedIdentifier = kTableModel.getColumnName(col);
                        final String gd = sCurrentImportedIdentifier;
  			
                        // One resolver call per column, in column order, so intresolve[i] and the
                        // identifier of column i always refer to the same gene.
                        final int resolvedidentifiervalue = resolver.getGeneIdentifier(tableName,
                                                                                       datasetPath,
                                                                                       scriptName,
                                                                                       sRunName,
                                                                                       nSelectedIdentifierType,
                                                                                       sCurrentImportedIdentifier);
  			
                        GeneItemIdentifier kGeneIdentifier = new GeneItemIdentifier(null, resolvedidentifiervalue );
  			
                        interimValueModel.setColumnIdentifier(col, kGeneIdentifier );
                        intresolve[col] = resolvedidentifiervalue;
  			
                    }
  			
                    CentralController.getAnnotationManager().prepareNewColumnAnnotations( intresolve );
  			
  			
                    if (m_bIsImportCancelled) {
                        return nSaveTableOffset;
                    }
  			
                    // Now we copy the data from the temporary model into the new model that will be saved.
                    // The old model will be discarded and the garbage collector will free the resources it used.
                    for (int row=0; row != nNewNumberOfColumns; row++) {
                        for (int col=0; col != nNewNumberOfRows; col++) {
                            final Object kSaved = kTableModel.getValueAt(row, col);
                            if (kSaved != null ) {
                                // Every non-null cell must be a numeric String. Any other value
                                // throws, the outer catch reports it as a file error, and -1 is
                                // returned.
                                Double kSavedDouble = Double.valueOf( (String) kSaved);
  				
                                interimValueModel.setValueAt(row,col, kSavedDouble);
                            } // end condition for missing (null) data
                        }
                    }
  			
                    // Update the progress bar and stop accepting cancel events from here on.
                    updateProgressBar(80);
                    // From here on cancelling is no longer offered, and no further cancel checks
                    // follow.
                    m_progressDialog.setEnableCancel(false);
  			
  			
                    // Wait until any confirmation dialog of the progress dialog has been closed.
                    while( m_progressDialog.isConfirmationDialogVisible() ) {
                        // we will certainly get stuck here while a dialog is visible.
                        Thread.sleep(250);
                    }
  			
                    CentralController.setStatusMessage("Saving data...");

                    // The value returned here becomes the table offset used for linking secondary
                    // tables.
                    nSaveTableOffset = CentralController.getNavigator().addExperiment(ExperimentType.e_kInvalidExperimentType,
                                                                                      DatasetUtilities.getDatasetName(experimentName),
                                                                                      "",
                                                                                      0, interimValueModel);
                    updateProgressBar(90);

                }
                else {  // End if Continue with import
                    CentralController.setStatusMessage("Cancelling import...");
                    // The user may cancel while the data file is still being read,
                    // so wait until the file parsing thread has finished.
                    synchronized ( kSyncObject) {
                        
                    }
                    CentralController.logMessage("User cancelled text import preview." );
                }

                CentralController.setStatusMessage("");
                CentralController.setThrobbing(false);
            }
            catch (Exception e)
            {
                // Any exception, including a non-numeric cell, ends the import here with the table
                // offset still -1.
                showFileErrorMessage(szPathFileToImport, e);
            }
        }
        else
        {
            CentralController.logMessage("User cancelled text import." );
        }

        return nSaveTableOffset;
    }

      /**
       * The flag argument is not used. Both checkboxes are read directly, with their meanings
       * swapped under transpose.
       */
      private void resolveRowNames(EditableTableModelNameDecorator kTableModelForPreview, boolean useFirstRowAsRowName) {
        if (m_bTranspose) {
          kTableModelForPreview.setUsingFirstColumnAsRowNames(m_kColumnNameCheckBox.isSelected());
          kTableModelForPreview.setUsingFirstRowAsColumnNames(m_kRowNameCheckBox.isSelected());
        } else {
          kTableModelForPreview.setUsingFirstColumnAsRowNames(m_kRowNameCheckBox.isSelected());
          kTableModelForPreview.setUsingFirstRowAsColumnNames(m_kColumnNameCheckBox.isSelected());
        }
    }

    private void resolveColumnNames(EditableTableModelNameDecorator kTableModelForPreview, boolean useFirstColumnAsRowName)
    {
	    if (m_bTranspose) {
	        kTableModelForPreview.setUsingFirstColumnAsRowNames(m_kColumnNameCheckBox.isSelected());
	        kTableModelForPreview.setUsingFirstRowAsColumnNames(m_kRowNameCheckBox.isSelected());
	    } else {
	        kTableModelForPreview.setUsingFirstColumnAsRowNames(m_kRowNameCheckBox.isSelected());
	        kTableModelForPreview.setUsingFirstRowAsColumnNames(m_kColumnNameCheckBox.isSelected());
	    }
    }


    
    /**
     * Shows an error message if the data file cannot be read.
     *
     * @param szFileAbsolutePath File whose contents could not be read.
     * @param kFileException Exception that was thrown.
     */
    private void showFileErrorMessage(File szFileAbsolutePath, Exception kFileException)
    {
        String szFirstMessageLine = "There was a problem reading data";
        szFirstMessageLine += " from the file '" + szFileAbsolutePath.getName() + "'.";

        String[] szMessageLines = { szFirstMessageLine, kFileException.getMessage(),
            "This problem must be corrected before the file can be imported.",
            "The gene expression import operation has been cancelled."};
        CentralController.showDialog(szMessageLines, UserVisibleStrings.g_ksApplicationName);
    }

    /**
     * Updates the progress bar to reflect the current progress value.
     *
     */
    private void updateProgressBar(int m_nCurrentProgressValue)
    {
        // The parameter shadows the field. The milestones used are 10, 45, 55, 80, 90 and 100, all
        // within 0 to 100.
        this.m_nCurrentProgressValue = m_nCurrentProgressValue;
        m_progressDialog.setProgressMeterValue(this.m_nCurrentProgressValue);
    }

    /**
     * Convenience function for formatting a date object.
     *
     * @param kDate Date object to format.
     * @return String formatted date as a string.
     */
    private String formatDate(Date kDate)
    {
        // A date at 13:07:42 formats as "13:07::42".
        SimpleDateFormat kDateFormatter = new SimpleDateFormat("HH:mm::ss");
        return kDateFormatter.format(kDate);
    }
}
