package mmc.ui.categoricals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mmc.categoricals.VariableDeletionManager;
import mmc.cdl.NominalPhenomenonType;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.navigator.Navigator;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.Dialog;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.FileFilterFactory;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.TipsDialog;
import mmc.util.GeneralUtilities;
import mmc.util.QueryIdentifiers;
import mmc.util.TextUtilities;

/**
 *This class implements a dialogue that guides users through the process of importing categorical values into GeneLinker.
 *
 */
public class ImportVariableDialogue implements MouseListener
{

    /**
     * Keeps track of whether or not the source file passed the importing criteria
     */
    private boolean m_bIsSourceFileValid = false;

    /**
     * Keeps track of whether a variable name was imported from the source file, this value is true if the source file contains a value for the name of the variable
     */
    private boolean m_bImportedVariableName = false;

    /**
     * Once true, a newly chosen file no longer replaces the name.
     */
    private boolean m_bVariableNameChangedByUser = false;

    //Used to indicate if the user has made changes to the default description
    private boolean m_bVariableDescriptionChangedByUser = false;

    private boolean m_bVariableNameIsUnique;

    /**
     * Keeps track of whether a new variable type was created by the user using the import tab
     */
    private boolean m_bNewVariableTypeWasCreated = false;

    public static final int VARIABLE_FORMAT_ONE_COLUMN = 0;

    public static final int VARIABLE_FORMAT_TWO_COLUMNS = 1;
    /**
     *The family associated with this variable
     */
    private int m_nFamilyExperimentIdentifier;

    /**
     * The experiment identifier of the experiment this variable is associated with
     */
    private int m_nExperimentIdentifier;

    /**
     * The format of the category values file.  One column format is: Category\n\tCategory\n\tCategory\n...
     * Two column format is:  SampleName\tCategoryName\nSampleName\tCategoryName...
     */
    private int m_nImportFormat;

    /**
     * Maximum length of names shown in the labels of the dialog
     */
    private static final int m_knMaximumNameLength = 20;

    /*Need to restrict input and here is the maximum number of chars they are allowed*/
    private static final int m_knMaxNumberAllowedInDatabaseForName = 127;

    /**
     * Set by isOneColumnFormat from the first non-blank line: tab, or comma when no tab is found.
     */
    private char m_nFileDelimiter;

    //These are the only two delimiters we will accept for the source file
    private static final char m_knTab = '\t';

    private static final char m_knComma = ',';

    /**
     * This list is populated when the user selects a file for item data by the method initializeSourceFileInformation().
     * The list contains all the non-whitespace text strings from the file that the user selects, except a header line.
     * It is shown to the user in the preview pane.
     */
    private final ArrayList m_kcSourceFileInformation = new ArrayList();

    /*Model that holds all the names of the different variable types*/
    private final DefaultListModel m_kVariableTypeListModel = new DefaultListModel();

    /*Model that holds all the classes for the currently selected variable type*/
    private final DefaultListModel m_kVariableTypeClassesModel = new DefaultListModel();

    /**Keeps information from the dialog that is used to create a new variable type*/
    private ImportVariablesCreateNewVariableDialog m_createNewVariableDialog;

    /**The pane that shows the user a preview of how the source file behaved during import*/
    private final ImportVariablePreviewPane m_kPreviewPane = new ImportVariablePreviewPane();

    /** Clicking this button allows users to select a file to import GeneLinker Variables from***/
    private final JButton m_kChooseSourceFileButton = new JButton();

    /**
     * Disabled once a new type has been made.
     */
    private final JButton m_kCreateVariableTypeButton;

    private final JButton m_kConfirmButton;

    private final JButton m_kPreviewButton;

    /**Local reference to the title label prompting the user to choose a variable type***/
    private final JLabel m_kChooseVariableTypeTitle = new JLabel();

    /***Local reference to label used to prompt the user for the source file of the variable values***/
    private final JLabel m_kChooseSourceFileLabel = new JLabel();

    /***Local reference to label "Dataset:" ***/
    private final JLabel m_kDatasetLabel = new JLabel();

    /***Local reference to label containing the number of samples in the current dataset***/
    private final JLabel m_kDatatsetSamplesLabel = new JLabel();

    /*Holds the message icon for the dialog*/
    private final JLabel m_kMessageIconLabel = new JLabel();

    /***This label displays the number of classes of the selected source file***/
    private final JLabel m_kNumberOfClassesFromFile = new JLabel();

    /***This label displays the number of unique classes of the selected source file***/
    private final JLabel m_kNumberOfUniqueClassesFromFile = new JLabel();

    /***Local reference to label containing the title of the current dataset in the tree view***/
    private final JLabel m_kTableNameLabel = new JLabel();

    /***Local reference to the label used to display the source file summary***/
    private final JLabel m_kSourceFileSummaryLabel = new JLabel();

    /***Local reference to label prompting the user for the source file of variable values***/
    private final JLabel m_kSourceFileLabel = new JLabel();

    /*Holds the number of classes in the selected variable type*/
    private final JLabel m_kVariableTypeClassSummary = new JLabel();

    /*Holds the currently selected variable type name in the 'Contains' clause*/
    private final JLabel m_kVariableTypeName = new JLabel();

    /**Holds the prompt in the 'Contains' clause**/
    private final JLabel m_kVariableTypeContainsClause = new JLabel(UserVisibleStrings.g_ksImportVariableContainsClause);

    /***Lists for the variable types and classes***/
    private final JList m_kVariableTypeList;

    private final JList m_kVariableTypeClassesList;

    /*Panel showing the dataset and the source file chosen by the user*/
    private final JPanel m_kDataSetPanel;

    private final JPanel m_kVariablePanel;

    private final JPanel m_kMainPanel;

    /**
     * Limited to 127 characters after createVariableNameAndDescriptionPanel.
     */
    private final JTextField m_kVariableName;

    private final JTextArea m_kVariableDescription;

    /***These values are used to verify the values from the source file which is later imported as a variable and assigned to items***/
    private List m_datasetSampleNames;

    /*Holds the names of the classes of the currently selected variable type*/
    private final List m_kSelectedVariableTypeClassNames = new ArrayList();

    /** This list holds all class names pulled from the source file that is imported as a variable***/
    private final ArrayList m_kSourceFileClassNames = new ArrayList();

    //This caches the sample names in the source file for checking names in updateViewWhenSourceFileSelected()
    private final List m_kSourceFileSampleNames = new ArrayList();

    /**
     * Maps type name to an Integer identifier. It is filled at construction and extended by
     * synchronizeVariableTypes. A name with no entry is either the uncommitted new type or a
     * failed lookup.
     */
    private final Map m_kVariableTypes;

    private final MMCJTextAreaAsJLabel m_kMessageLabel = new MMCJTextAreaAsJLabel();

    /** Provides the selected dataset node and the tree view */
    private final Navigator m_kNavigator;

    /**The name of the table being imported to***/
    private String m_sTableName;

    /***Holds the default variable name ****/
    String m_sDefaultVariableName;

    //Used to hold the current name for the variable that is being imported
    String m_sCurrentVariableName;

    //Holds the current variable description, this value changes when the users selected a different source file
    String m_sCurrentVariableDescription;

    //This caches the name of the source file that is currently selected
    private String m_sSourceFileName;

    //A variable name can be assigned from the source file (header line of a two column file), this caches that name
    private String m_sSuggestedVariableName;

    /**Local reference to the tips dialog, so that only a single instance of it is shown
     */
    private TipsDialog m_tips = null;

    //Number of occurrences of each class name in the source file
    private final TreeMap m_kcClassSummaryInformation = new TreeMap();

    /**
     * Constructor, displays the dialog for importing variables
     * @param kNavigator The navigator whose selected node is the dataset to import into
     */
    public ImportVariableDialogue(Navigator kNavigator)
    {
        m_kNavigator = kNavigator;
        m_kChooseSourceFileButton.addActionListener(
                new ActionListener()
        {
            public void actionPerformed(ActionEvent kEvent)
            {
                chooseSourceFile();
            }
        }
        );
        m_kVariableTypeList = new JList(m_kVariableTypeListModel);
        m_kVariableTypeClassesList = new JList(m_kVariableTypeClassesModel);
        m_kVariableName = new JTextField("");
        m_kVariableDescription = new JTextArea();
        m_kPreviewButton = new JButton();

        //Local reference to the map containing all the variable type identifiers
        m_kVariableTypes = CDLObservationUtilities.getCategoryObservationTypeIndex();
        m_kCreateVariableTypeButton = new JButton();
        m_kConfirmButton = new JButton();
        m_kMainPanel = new JPanel();
        m_kVariablePanel = new JPanel();
        m_kDataSetPanel = new JPanel();
        m_kCreateVariableTypeButton.addActionListener(
                new ActionListener()
        {
            public void actionPerformed(ActionEvent kEvent)
            {
                // Returns immediately, because the dialog runs on another thread.
                createNewVariableType();
                updateVariableClassList();
                updateViewWhenVariableTypeSelected();
            }
        }
        );
        m_kPreviewButton.addActionListener(
                new ActionListener()
        {
            public void actionPerformed(ActionEvent kEvent)
            {
                launchPreviewPane();
            }
        }
        );
        initializeMainPanel();
        // Must run after initializeMainPanel. createVariableNameAndDescriptionPanel replaces both
        // documents with setDocument, so listeners added earlier would sit on discarded documents.
        // The type list is also filled first, so filling it fires no selection handling.
        addListeners();
        showMainPanel();
    }

    /**
     * Creates a variable under the indicated experiment family and assigns the provided values to the samples in the associated table,
     * then fires a "variableAdded" message so that GeneLinker listeners can take action.
     *
     * @param imageExperimentIdentifier the identifier of the experiment under which the variable should be created
     * @param familyExperimentIdentifier the family identifier of the experiment under which the variable should be created
     * @param variableName the name of the variable to be added
     * @param variableDescription the description of the variable
     * @param classesName the name of the variable type of the variable
     * @param classNamesForVariable the names of the experiment classes that should be used in the variable creation
     */
    public void addCategoryCollection(int imageExperimentIdentifier, int familyExperimentIdentifier,
                                      String variableName,
                                      String variableDescription, String classesName, List classNamesForVariable)
    {

        // classNamesForVariable is passed on in order. showMainPanel supplies it already
        // reordered, so entry i is the class for dataset sample i.
        int identifier = getVariableTypeIdentifier(classesName);
        CDLCategoryObservationType categoryType = CDLObservationUtilities.retrieveCDLCategoryObservationType(identifier);
        int observationIdentifier =
                CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames(
                        variableName, variableDescription,
                        familyExperimentIdentifier, imageExperimentIdentifier,
                        categoryType, classNamesForVariable).
                getNominalSampleCategoryObservationCollection().getObservationIdentifier().
                getValue();
        // The event is fired only after the collection exists and its identifier has been read.
        VariableDeletionManager.fireNewVariableAdded(familyExperimentIdentifier, observationIdentifier);
    }

    /**
     * Adds the listeners for the variable type list, the name and description fields and the source file label
     */
    private void addListeners()
    {
        //Update the class list and messages when a variable type is selected
        m_kVariableTypeList.addListSelectionListener(
                new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent kEvent)
            {
                updateVariableClassList();
                updateViewWhenVariableTypeSelected();
            }
        }
        );
        //add listener to indicate that the name has changed
        m_kVariableName.getDocument().addDocumentListener(
                new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
            }

            public void insertUpdate(DocumentEvent e)
            {
                checkVariableNameForChanges();
            }

            public void removeUpdate(DocumentEvent e)
            {
                checkVariableNameForChanges();
            }
        }
        );
        //add listener to indicate that the description has changed
        m_kVariableDescription.getDocument().addDocumentListener(
                new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
            }

            public void insertUpdate(DocumentEvent e)
            {
                checkVariableDescriptionForChanges();
            }

            public void removeUpdate(DocumentEvent e)
            {
                checkVariableDescriptionForChanges();
            }
        }
        );
        //Double clicking the source file label opens the file chooser
        m_kChooseSourceFileLabel.addMouseListener(this);
    }

    /**
     * Adds the provided variable type to the current project.  A VariableTypeChange
     * message is fired to notify interested listeners.
     *
     * @param variableTypeName the name of the new variable type
     * @param variableTypeDescription the description of the new variable type
     */
    public void addVariableType(String variableTypeName,
                                String variableTypeDescription)
    {
        CDLCategoryObservationType categoryObservationType = new
                CDLCategoryObservationType();
        categoryObservationType.setName(variableTypeName);
        categoryObservationType.setDescription(variableTypeDescription);
        CDLObservationUtilities.insertCDLCategoryObservationType(
                categoryObservationType);
        // The identifier is read from the same object after insertion.
        int phenomenonTypeIdentifier =
                categoryObservationType.getPhenomenonType().
                getPhenomenonTypeIdentifier().getValue();

        //Give GeneLinker categorical variables a chance to find out that a variable type has been modified
        VariableDeletionManager.fireVariableTypeModified(
                phenomenonTypeIdentifier);
    }

    /**
     * This method is called when a new variable type is created, it rebuilds the sorted list of types
     * including the new one and selects the new type.
     */
    private void addNewVariableTypeToView()
    {
        //Get the current variable types in the system
        Set setOfTypes = m_kVariableTypes.keySet();
        // The new name is not yet in m_kVariableTypes. It is added to this sorted copy only, so it
        // appears in name order.
        TreeSet orderedVariableTypes = new TreeSet(setOfTypes);
        orderedVariableTypes.add(m_createNewVariableDialog.
                                               getVariableTypeCreated());
        Iterator variableIter = orderedVariableTypes.iterator();
        String nameToAdd;
        // clear and setSelectedValue both fire the list listener, which refreshes the class list
        // and the message.
        m_kVariableTypeListModel.clear();
        while (variableIter.hasNext())
        {
            nameToAdd = (String) variableIter.next();
            m_kVariableTypeListModel.addElement(nameToAdd);
        }
        m_kVariableTypeList.setSelectedValue(m_createNewVariableDialog.
                                             getVariableTypeCreated(), true);
    }

    /**
     * This method compares the name to all the existing names in the database for this experiment, not the table to prevent the user from
     * entering in a duplicate variable name
     * @return True if the name is unique
     */
    private boolean isVariableNameUnique(String candidate)
    {
        boolean bIsUnique = true;

        /*Retrieve all the keys in the index, use the family since we want to compare against all names in the entire experiment,
         * not just the table
         */
        Object[] kVariableNameObjects = CDLObservationUtilities.
                getCategoryObservationCollectionIndex(getFamilyIdentifier()).
                keySet().toArray();
        // Names come from the family index, so a name used by any table in the experiment family
        // counts as taken.
        List nameList = Arrays.asList(kVariableNameObjects);

        // An empty candidate is never unique, which is how showMainPanel catches a blank name.
        // Existing names are trimmed and compared ignoring case, so "Grade" clashes with " grade
        // ". The candidate itself is not trimmed here.
        if (candidate.equals(""))
        {
            bIsUnique = false;
        }
        else
        {
            String testName;
            for (int i = 0; i < nameList.size(); i++)
            {
                testName = ((String) nameList.get(i)).trim();

                if (testName.equalsIgnoreCase(candidate))
                {
                    bIsUnique = false;
                    break;
                }
            }
        }
        return bIsUnique;
    }

    /**
     * Check to see if the value of the text field has changed from the default, Sets the value
     */
    private void checkVariableDescriptionForChanges()
    {
        /*Compare against the description last set by the dialog, not the field's previous content
         */
        if (null != m_sCurrentVariableDescription)
        {
            // Same rule as for the name: a trimmed stored value is compared with the raw field
            // text, ignoring case.
            m_bVariableDescriptionChangedByUser =
                    !m_sCurrentVariableDescription.trim().equalsIgnoreCase(
                    m_kVariableDescription.getText());
        }
        else if (null != m_kVariableDescription.getText())
        {
            //no description was set by the dialog yet
            m_bVariableDescriptionChangedByUser = true;
            // The first text seen becomes the baseline for later comparisons.
            m_sCurrentVariableDescription = m_kVariableDescription.getText();
        }
    }

    /**
     * Check to see if the value of the text field has changed from the default, Sets the value
     */
    private void checkVariableNameForChanges()
    {
        /*Compare against the name last set by the dialog, not the field's previous content
         */
        if (null != m_sCurrentVariableName)
        {
            // The stored name is trimmed but the field is not, and case is ignored. A field
            // holding "NAME" against a stored "Name" counts as unchanged, while "Name " counts as
            // changed. During setText the field is briefly empty, which sets the flag to true, and
            // the insert event that follows sets it back to false.
            m_bVariableNameChangedByUser = !m_sCurrentVariableName.trim().
                                           equalsIgnoreCase(m_kVariableName.
                    getText());
        }
        else if (null != m_kVariableName.getText())
        {
            //no name was set by the dialog yet
            m_bVariableNameChangedByUser = true;
            // The first edit made before the dialog has set any name becomes the baseline. After
            // typing "a" the flag is true and "a" is stored; typing "b" compares "a" with "ab" and
            // keeps the flag true.
            m_sCurrentVariableName = m_kVariableName.getText();
        }
    }

    /**
     * This method allows the user to select a file containing classes mapped to samples in the current dataset.  The file is then imported.
     */
    private void chooseSourceFile()
    {
        List kWantedFilters = new java.util.ArrayList(3);
        kWantedFilters.add(FileFilterFactory.createAcceptAllFilter());
        kWantedFilters.add(FileFilterFactory.createFileFilter(
                FileFilterFactory.
                m_kTextFilter));
        kWantedFilters.add(FileFilterFactory.createFileFilter(
                FileFilterFactory.
                m_kCSVFilter));
        //get the file selected to import from
        File kYANFile = GeneralUtilities.getUserSelectedFile(m_kMainPanel,
                "mmc.genelinker.lastpath.import", true, kWantedFilters);
        // The chooser returns null on cancel. Anything that is not an existing, readable file is
        // only logged.
        if (kYANFile != null && kYANFile.exists() && kYANFile.isFile() &&
            kYANFile.canRead())
        {
            importSourceFile(kYANFile);
        }
        else
        {
            String sMessage =
                    "Problems with source file selected by user in ImportVariableDialogue.chooseSourceFile()";
            CentralController.logMessage(sMessage);
        }
    }

    /**
     * Cleans up data structures that we store imported values in and sets up the pane so the user can try again
     * if need be
     */
    private void clearImportedData()
    {
        // Emptied before each import, so a second file does not add to the first file's rows.
        m_kSourceFileClassNames.clear();
        m_kSourceFileSampleNames.clear();
        m_kcClassSummaryInformation.clear();
        //clear information in preview in case user imports another file
        m_kcSourceFileInformation.clear();
        m_sSourceFileName = "";
    }

    /**
     * Creates and adds a layout manager to the dataset panel
     */
    private void configureDatasetPanelComponentLayout()
    {
        GridBagLayout kLayout = new GridBagLayout();
        GridBagConstraints kConstraints = new GridBagConstraints();
        m_kDataSetPanel.setLayout(kLayout);
        //offset used to indicate which row it is, should use the int value for next available row.
        int nOffSet = -1;
        int nColumn = -1;
        //Add Dataset Label
        nOffSet++;
        kConstraints.gridy = nOffSet;
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.insets.right = 5;
        kConstraints.anchor = GridBagConstraints.NORTHWEST;
        kConstraints.gridwidth = 1;
        kLayout.setConstraints(m_kDatasetLabel, kConstraints);
        m_kDataSetPanel.add(m_kDatasetLabel);
        //Add Table Name Label
        nColumn++;
        kConstraints.gridx = nColumn;
        kLayout.setConstraints(m_kTableNameLabel, kConstraints);
        m_kDataSetPanel.add(m_kTableNameLabel);
        //Add Table Number of Samples Clause
        nOffSet++;
        kConstraints.gridy = nOffSet;
        // gridx stays at 1, so the sample count sits under the table name.
        kLayout.setConstraints(m_kDatatsetSamplesLabel, kConstraints);
        m_kDataSetPanel.add(m_kDatatsetSamplesLabel);
        nColumn = -1;
        //Add Source file label
        nOffSet++;
        kConstraints.gridy = nOffSet;
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.anchor = GridBagConstraints.NORTHWEST;
        //add some top space
        kConstraints.insets = new Insets(10, 0, 0, 5);
        kLayout.setConstraints(m_kSourceFileLabel, kConstraints);
        m_kDataSetPanel.add(m_kSourceFileLabel);
        //Add Choose source File Label
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kLayout.setConstraints(m_kChooseSourceFileLabel, kConstraints);
        m_kDataSetPanel.add(m_kChooseSourceFileLabel);
        //Add Choose Source File Button
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.weightx = 0.0;
        kConstraints.weighty = 0.0;
        kConstraints.fill = GridBagConstraints.NONE;
        JLabel kLabel = new JLabel(" ... ");
        kLayout.setConstraints(m_kChooseSourceFileButton, kConstraints);
        m_kChooseSourceFileButton.requestFocus();
        m_kDataSetPanel.add(m_kChooseSourceFileButton);
        //Reset column to the same value used for the choose source label
        nColumn--;
        kConstraints.gridx = nColumn;
        //Add label indicating the number of rows in the source file
        nOffSet++;
        kConstraints.gridy = nOffSet;
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kLayout.setConstraints(m_kSourceFileSummaryLabel, kConstraints);
        //need to set a reasonable size so the dialog doesn't keep expanding
        JLabel kRowTemplate = new JLabel(
                                     "- 1000 Observations with 1000 different classes.");
        // The template text fixes the summary label's size for counts up to four digits, so the
        // dialog does not grow with the text.
        m_kSourceFileSummaryLabel.setMinimumSize(kRowTemplate.getMinimumSize());
        m_kSourceFileSummaryLabel.setPreferredSize(kRowTemplate.getMinimumSize());
        m_kDataSetPanel.add(m_kSourceFileSummaryLabel);

        //Add the preview button
        nColumn++;
        // The preview button sits in column 2, on the same row as the summary.
        kConstraints.gridx = nColumn;
        kConstraints.weightx = 0.0;
        kConstraints.weighty = 0.0;
        kConstraints.fill = GridBagConstraints.NONE;
        m_kPreviewButton.setEnabled(false);
        kLayout.setConstraints(m_kPreviewButton, kConstraints);
        m_kDataSetPanel.add(m_kPreviewButton);

        //Add the message Label
        nColumn = -1;
        JPanel kMessagePanel = createMessagePanel();
        // The message panel spans all three columns.
        kConstraints.gridwidth = 3;
        nOffSet++;
        kConstraints.gridy = nOffSet;
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.insets.right = 10;
        kConstraints.fill = GridBagConstraints.BOTH;
        kConstraints.weightx = 1.0;
        kLayout.setConstraints(kMessagePanel, kConstraints);
        m_kDataSetPanel.add(kMessagePanel);
    }

    /**
     * This returns the default name for a variable.  The default name is the name of the source file up to the first period up to a max of 127 chars.
     * If the name is already taken, a number is appended starting at 1 and increasing up sequentially until the name is unique
     * @return The default variable
     */
    private String getDefaultNameForVariable()
    {   //remove the suffix at the end of the filename
        // The name is cut at the first period, not the last: "grades.v2.txt" gives "grades". A
        // name without a period is used whole.
        int nPeriodIndex = m_sSourceFileName.indexOf(".");
        String sDefaultName = nPeriodIndex == -1 ? m_sSourceFileName
                : m_sSourceFileName.substring(0, nPeriodIndex);
        String sReturnString = "";
        if (sDefaultName.length() > m_knMaxNumberAllowedInDatabaseForName)
        {
            sReturnString = getStringWithProperLength(sDefaultName,
                    m_knMaxNumberAllowedInDatabaseForName);
        }
        else
        {
            sReturnString = sDefaultName;
        }
        // Suffixes start at 1 and grow until the name is free. With "grades" and "grades 1" taken,
        // the result is "grades 2". The suffix is added after the 127-character truncation.
        if (!isVariableNameUnique(sReturnString))
        {
            boolean bNameFound = false;
            int nNumberToAppend = 1;
            //keep going until we reach a unique name
            while (!bNameFound)
            {
                //construct the candidate
                StringBuffer kBuf = new StringBuffer();
                kBuf.append(sReturnString);
                kBuf.append(" ");
                kBuf.append(nNumberToAppend);
                String sCandidate = kBuf.toString();
                if (isVariableNameUnique(sCandidate))
                {
                    sReturnString = sCandidate;
                    bNameFound = true;
                }
                else
                {
                    nNumberToAppend++;
                }
            }
        }
        return sReturnString;
    }

    /**
     * This method creates the panel on to which the message is drawn (or written to when initialized).
     *
     * @return a JPanel with the message written to it
     */
    private JPanel createMessagePanel()
    {
        JPanel returnPanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        returnPanel.setLayout(layout);
        //add some padding to make the icon line up with the text
        m_kMessageIconLabel.setBorder(new EmptyBorder(10, 10, 0, 15));
        m_kMessageLabel.setBorder(new EmptyBorder(10,0,0,0));
        GridBagConstraints constraints = new GridBagConstraints();
        int column = -1, row = -1;        
        row++;
        constraints.gridy = row;
        column++;
        constraints.gridx = column;
        // The strut keeps column 0 of the message row at least 50 pixels tall.
        returnPanel.add(Box.createVerticalStrut(50),constraints);
        column++;
        constraints.gridx = column;
        constraints.weightx = .5;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(m_kMessageIconLabel, constraints);
        column++;
        constraints.gridx = column;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(m_kMessageLabel, constraints);
        returnPanel.add(m_kMessageIconLabel);
        returnPanel.add(m_kMessageLabel);
        
        return returnPanel;
    }

    /**
     * Shows the dialog that allows users to add generic variables to the list
     */
    private void createNewVariableType()
    {
        //Need to show user the dialog to prompt user for the variable
        //type to use for this file.
        new Thread(
                new Runnable()
        {
            public void run()
            {
                // This runs on its own thread, so the calls after createNewVariableType in the
                // button listener run at once, before the user answers. For that reason this
                // thread refreshes the view itself once a type is made. The result is read as soon
                // as the constructor returns.
                m_createNewVariableDialog = new
                                            ImportVariablesCreateNewVariableDialog(
                        (javax.swing.JFrame)
                        m_kPreviewButton.
                        getTopLevelAncestor());
                //Verify user actually made a type before using it
                if (m_createNewVariableDialog.isVariableCreated())
                {
                    // Only one new type can be made per dialog, matching the single flag and the
                    // single dialog reference.
                    m_kCreateVariableTypeButton.setEnabled(false);
                    //indicate that we need to insert the new variable type
                    m_bNewVariableTypeWasCreated = true;
                    //need to update the list of variable types to include the new type
                    addNewVariableTypeToView();
                    updateVariableClassList();
                    //if a source file is already selected, tell the user that the new type has no classes yet
                    if (!m_kChooseSourceFileLabel.getText().equals(
                            UserVisibleStrings.g_ks_ImportVariables_ChooseSourceFile))
                    {
                        // A source file is already loaded, so the user is told the new type has no
                        // classes yet.
                        m_kMessageIconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
                        m_kMessageLabel.setText(UserVisibleStrings.g_ksImportVariableNoClassesInVariableTypeMessage);
                    }
                }
            }
        }
        ).start();

    }

    /**
     * This method is called when the user creates a new variable type and dismisses the dialog (by pressing the confirm button).
     * This method adds the new variable type to the data repository.
     */
    private void commitNewVariableType()
    {
        //get the name and description of the new type created
        addVariableType(m_createNewVariableDialog.getVariableTypeCreated(),
                        m_createNewVariableDialog.getVariableTypeDescription());
    }

    /**
     * This is part of the main dialog, it is the part that allows the user to:
     * a) choose variable name
     * b) choose description
     * @return panel with all the components for choosing the name and description of the variable
     */
    private JPanel createVariableNameAndDescriptionPanel()
    {
        JPanel kReturnPanel = new JPanel();
        GridBagLayout kLayout = new GridBagLayout();
        GridBagConstraints kConstraints = new GridBagConstraints();
        kReturnPanel.setLayout(kLayout);
        int nRow = -1;
        int nColumn = -1;

        //Add the Name Label******************************************************
        JLabel kNameLabel = new JLabel();
        Dialog.initializeUserVisibleJComponent(kNameLabel,
                UserVisibleStrings.g_ks_ImportVariables_VariableName);
        kNameLabel.setFont(kNameLabel.getFont().deriveFont(Font.BOLD));
        nRow++;
        kConstraints.gridy = nRow;
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.insets = new Insets(10, 0, 0, 10);
        kConstraints.anchor = GridBagConstraints.WEST;
        kLayout.setConstraints(kNameLabel, kConstraints);

        kReturnPanel.add(kNameLabel);
        // Limits the name to m_knMaxNumberAllowedInDatabaseForName characters. setDocument
        // replaces the field's document, so document listeners must be added afterwards.
        m_kVariableName.setDocument(TextUtilities.
                                    createFixedLengthPlainDocument(
                                            m_kVariableName,
                                            m_knMaxNumberAllowedInDatabaseForName));
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.weightx = 1.0;
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kLayout.setConstraints(m_kVariableName, kConstraints);
        kReturnPanel.add(m_kVariableName);
        //Add the Description Label*************************************************
        int nDescriptionColumn = -1;
        JLabel kDescriptionLabel = new JLabel();
        Dialog.initializeUserVisibleJComponent(kDescriptionLabel,
                UserVisibleStrings.g_ks_ImportVariables_VariableDescription);
        kDescriptionLabel.setFont(kDescriptionLabel.getFont().deriveFont(
                Font.BOLD));
        nRow++;
        kConstraints.gridy = nRow;
        nDescriptionColumn++;
        kConstraints.gridx = nDescriptionColumn;
        kConstraints.weightx = 0.0;
        kConstraints.fill = GridBagConstraints.NONE;
        kLayout.setConstraints(kDescriptionLabel, kConstraints);
        kReturnPanel.add(kDescriptionLabel);

        // The description is limited to 254 characters.
        m_kVariableDescription.setDocument(TextUtilities.
                                           createFixedLengthPlainDocument(
                                                   m_kVariableDescription,
                                                   254));
        m_kVariableDescription.setLineWrap(true);
        JScrollPane kScroller = new JScrollPane(m_kVariableDescription);
        nDescriptionColumn++;
        kConstraints.gridx = nDescriptionColumn;
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kConstraints.weightx = 1.0;
        kLayout.setConstraints(kScroller, kConstraints);
        // The preferred height is three lines of the name field's font. A font height of 16 gives
        // 48 pixels.
        m_kVariableDescription.setPreferredSize(new Dimension(300,
                (m_kVariableName.getFontMetrics(m_kVariableName.getFont()).
                 getHeight()) * 3));
        kReturnPanel.add(kScroller);
        return kReturnPanel;
    }

    /**
     * This method retrieves the variable type from the data repository and returns the creation
     * time
     * @param sVariableTypeName The name of the type being queried returned
     * @return The creation time of the type
     */
    private String getCreationTimeForVariableType(String sVariableTypeName)
    {
        // Returns an empty string when the lookup fails, and empty sorts before any other string.
        String sTypeCreationTime = "";
        int nVariableTypeIdentifier;
        if (null == (Integer) m_kVariableTypes.get(sVariableTypeName)) 
        {            
            //case where we have created a new type
            if (m_bNewVariableTypeWasCreated)
            {
                sTypeCreationTime = GeneralUtilities.getDateAndTimeStamp();                
            }
            else
            {
                CentralController.logMessage(
            "Unable to get variable type identifier in ImportVariableDialogue.getCreationTimeForVariableType()");                
            }           
        }
        else
        {
            nVariableTypeIdentifier = ((Integer) m_kVariableTypes.get(sVariableTypeName)).intValue();
            if (nVariableTypeIdentifier != 0)
            {
                //Get the type
                CDLCategoryObservationType kVariableType =
                        CDLObservationUtilities.
                        retrieveCDLCategoryObservationType(
                                nVariableTypeIdentifier);

                //Get creation time
                sTypeCreationTime = kVariableType.getPhenomenonType().getCreationDate().getString();            
            }
            else
            {
                CentralController.logMessage(
                "Variable type identifier is zero in ImportVariableDialogue.getCreationTimeForVariableType()");
            }
        }        
        return sTypeCreationTime;
    }

    /**
     * This method retrieves the variable type from the data repository and returns how many classes
     * exist in that type
     * @param sVariableTypeName The name of the type being queried returned
     * @return The number of classes in a type
     */
    private int getNumberOfClassesForVariableType(String sVariableTypeName)
    {
        // -1 marks a failed lookup. An uncommitted new type counts as 1, matching its placeholder
        // class.
        int nNumberOfClasses = -1;
        int nVariableTypeIdentifier;
        if (null == (Integer) m_kVariableTypes.get(sVariableTypeName)) 
        {           
            //case where we have created a new type
            if (m_bNewVariableTypeWasCreated)
            {
                //default number of values in a newly created type
                nNumberOfClasses = 1;
            }
            else 
            {
                CentralController.logMessage(
                "Unable to get variable type identifier in ImportVariableDialogue.updateVariableClassList()");
            }
        }
        else
        {
            nVariableTypeIdentifier = ((Integer) m_kVariableTypes.get(sVariableTypeName)).intValue();
            if (nVariableTypeIdentifier != 0)
            {
                //Get the type
                CDLCategoryObservationType kVariableType =
                        CDLObservationUtilities.
                        retrieveCDLCategoryObservationType(
                                nVariableTypeIdentifier);

                //Get number of classes
                nNumberOfClasses =
                        kVariableType.getPhenomenaMappings().size();
            }
            else
            {
                CentralController.logMessage(
                        "Unable to get variable type identifier in ImportVariableDialogue.getNumberOfClassesForVariableType()");
            }
        }
        return nNumberOfClasses;
    }

    /**
     * This method retrieves the variable type from the repository and compares it against the classes imported form the source file.
     * and returns the number of classes that the variable type and the source file have in common.
     * @return The number of classes in common
     */
    private int getNumberOfClassesInCommon(String sVariableTypeName) {
        int nNumberInCommon = 0;
        int nVariableTypeIdentifier;

        //clear before we start in case we are being used in a loop, where the vals would otherwise 'stick'
        m_kVariableTypeClassesModel.clear();
        // This clears the lists that updateVariableClassList fills and that
        // updateViewWhenVariableTypeSelected reads. A caller must refresh them with
        // updateVariableClassList afterwards.
        m_kSelectedVariableTypeClassNames.clear();
        if (null == (Integer) m_kVariableTypes.get(sVariableTypeName)) {
            //case where we have created a new type
            if (!m_bNewVariableTypeWasCreated) {
                CentralController.logMessage(
                        "Unable to get variable type identifier in ImportVariableDialogue.updateVariableClassList()");
            }

        }
        else {
            nVariableTypeIdentifier = ((Integer) m_kVariableTypes.get(sVariableTypeName)).intValue();

            List variableTypeClasseNames = new ArrayList();
            String sClassName;
            if (nVariableTypeIdentifier != 0) {
                //Get the actual type object from the type id
                CDLCategoryObservationType kVariableType =
                        CDLObservationUtilities.
                        retrieveCDLCategoryObservationType(
                                nVariableTypeIdentifier);
                //get all the mappings into a collection object
                Collection mappings = kVariableType.getPhenomenaMappings();

                //Holds the current mapping object retrieved from the collection
                NominalPhenomenonType.Entry eachMapping;

                Iterator variableClassIter = mappings.iterator();

                //Retrieves each mapping from the list of all the mappings and adds the name of the class to the list
                while (variableClassIter.hasNext()) {
                    eachMapping = (NominalPhenomenonType.Entry)
                                  variableClassIter.next();
                    //add each class name to this list
                    sClassName = eachMapping.getPhenomenaName().getString();
                    variableTypeClasseNames.add(sClassName);

                }

            }
            else {
                CentralController.logMessage(
                        "Unable to get variable type identifier in ImportVariableDialogue.getNumberOfClassesInCommon()");
            }
            //compare the classes between the variable type and the values that we have imported from the source file
            String sVariableTypeValue;
            String sSourceFileValue;
            TreeSet orderedSourceFileClassNames = new TreeSet(
                    m_kSourceFileClassNames);
            Iterator sourceIter;
            // Each type class counts at most once and is matched ignoring case. A type with High,
            // Low and Medium against source classes high, high, low and none scores 2.
            for (int h = 0; h < variableTypeClasseNames.size(); h++) {
                sVariableTypeValue = (String) variableTypeClasseNames.get(h);
                sourceIter = orderedSourceFileClassNames.iterator();

                //do the testing
                while (sourceIter.hasNext()) {
                    sSourceFileValue = (String) sourceIter.next();

                    if (sSourceFileValue.equalsIgnoreCase(sVariableTypeValue)) {

                        nNumberInCommon++;
                        break;
                    }
                }
            }
        }

        return nNumberInCommon;
    }

    /**
     * This method retrieves the name of the table that this dialog is being shown from
     * @return the name of the table
     */
    private String getTableName()
    {
        return m_sTableName;
    }

    /**
     * This method fetches all the sample names that we have for the current table
     */
    public List getSampleNamesForDataset()
    {
        return m_datasetSampleNames;
    }

    /**
     * This method opens the file requested by the user.  Each line (element) of the list contains a line of text from the corresponding line in the file that was opened.
     *
     * @param kYANFile the source file for values to be imported into the data store as phenomena values
     * @return A list of the lines of the selected file
     * @throws FileNotFoundException
     * @throws IOException
     */
    public List getSourceFileLines(File kYANFile) throws FileNotFoundException,
            IOException
    {
        ArrayList kYANInformation = new ArrayList();
        BufferedReader kYANFileReader =
                new BufferedReader(new FileReader(kYANFile.getAbsolutePath()));
        // readLine strips line terminators. Blank lines are kept as empty strings and skipped
        // later.
        while (kYANFileReader.ready())
        {
            kYANInformation.add(kYANFileReader.readLine());
        }
        kYANFileReader.close();
        return kYANInformation;
    }

    /**
     * getter method which accesses the experiment family identifier.  This value is initialized when the dialog is created.
     * @return the family identifier associated with this table
     */
    private int getFamilyIdentifier()
    {
        return m_nFamilyExperimentIdentifier;
    }

    /**
     * This method tries to retrieve the identifier from the hash table used to store the categorical observation types.  If there is no value for the key, the method  returns 0.
     *
     *@param sVariableType the name of the variable whose identifier is to be retrieved from the hash table
     *@return an int holding the identifier of the variable or 0 if there is no identifier
     */
    public int getVariableTypeIdentifier(String sVariableType)
    {
        // 0 stands for "no such type" throughout this class.
        int nIdentifier = 0;
        if ((Integer) m_kVariableTypes.get(sVariableType) != null)
        {
            nIdentifier = ((Integer) m_kVariableTypes.get(sVariableType)).
                          intValue();
        }
        return nIdentifier;
    }

    /**
     * This method checks whether the values in the file provided by the user are appropriate.  If they are, they are cached in data structures for later use.
     * Information about this file is placed in the dialog box using the method updateViewWhenSourceFileSelected().
     *
     * @param kYANFile the source file for values to be imported into the data store as phenomena values.
     */
    private void importSourceFile(File kYANFile)
    {
        //container thats keeps track of the error message we will use to display
        String sErrorMessage = "";
        try
        {
            //Reset data structures that store data from import
            clearImportedData();
            // clearImportedData has just emptied the previous file's lists and name. The new name
            // must be set before getDefaultNameForVariable reads it.
            m_sSourceFileName = kYANFile.getName();
            List kYANInformation = getSourceFileLines(kYANFile);
            //If the file has no rows, stop here
            if (kYANInformation.size() == 0)
            {
                // An empty file is only logged. The previous file's lists are already cleared, no
                // warning dialog appears, and the labels keep whatever they showed before.
                String sMessage = "Source file has no content in ImportVariableDialogue.importSourceFile";
                CentralController.logMessage(sMessage);
                m_bIsSourceFileValid = false;
                m_kConfirmButton.setEnabled(false);
                return;
            }
            //Initialize all the data that we will use to update the dialog with
            initializeSourceFileInformation(kYANInformation);
            //we need to set the value of the name
            //variable name can only be set by the first line in the
            // case where we have a header line in the source file
            if (m_bImportedVariableName && !m_bVariableNameChangedByUser)
            {
                // m_sCurrentVariableName must be assigned before setText. setText fires
                // removeUpdate and then insertUpdate, and checkVariableNameForChanges compares the
                // field with m_sCurrentVariableName. If the name were assigned afterwards, the
                // dialog's own text would be flagged as a user edit. A name from a header line
                // takes precedence over the file-based default, and neither replaces a name the
                // user typed.
                m_sCurrentVariableName = m_sSuggestedVariableName;
                m_kVariableName.setText(m_sSuggestedVariableName);
            }
            //get the default variable name
            else if (!m_bVariableNameChangedByUser)
            {
                //if they haven't changed the name, then set the default value
                String sDefaultName = getDefaultNameForVariable();
                //update the current variable name
                m_sCurrentVariableName = sDefaultName;
                // Same order rule as above: the default is stored in m_sCurrentVariableName before
                // the field changes.
                m_kVariableName.setText(sDefaultName);
            }
            //need tooltip to show user the full path of the file selected
            m_kChooseSourceFileLabel.setText(getStringWithProperLength(kYANFile.
                    getName(), m_knMaximumNameLength));
            m_kChooseSourceFileLabel.setToolTipText(kYANFile.getAbsolutePath());
            // The total counts every data row. The unique count uses a TreeSet, which is
            // case-sensitive, so "High" and "high" count as two here although the class summary
            // merges them.
            int nTotalSamples = m_kSourceFileClassNames.size();
            int nUniqueSamples =
                    new TreeSet(m_kSourceFileClassNames).size();
            setNumberOfSamplesForSourceFile(nTotalSamples);
            setNumberOfUniqueSamplesForSourceFile(nUniqueSamples);
            //Set the label describing the file summary
            setSummaryLabelText(new Object[]
                                               {String.valueOf(nTotalSamples),
                                               String.valueOf(nUniqueSamples)
            });
            //Check to see if table rows and source file rows match
            updateViewWhenSourceFileSelected(m_sSourceFileName);

            /*If the source file is valid, create a type when there are none, otherwise select an appropriate variable type
             */
            if (m_bIsSourceFileValid)
            {
                // Type selection happens only for a file that passed the dataset check. When no
                // types exist, the create-type dialog opens on its own thread, so the lines after
                // this block do not wait for it.
                if (m_kVariableTypeListModel.getSize() == 0)
                {
                    createNewVariableType();
                }
                //pick the type that best matches the source file
                else
                {
                    selectVariableTypeForImportedSourceFile();
                }
            }
            //Set up the relevant data in the preview pane dialog
            m_kPreviewPane.setFileSummaryInformation(kYANFile.getName(),
                    nTotalSamples,
                    nUniqueSamples);
            m_kPreviewPane.setValuesForClassSummaries(
                    m_kcClassSummaryInformation);
            m_kPreviewPane.setFileInformation(m_kcSourceFileInformation,
                                              m_kSourceFileClassNames);
            // The preview is enabled even when the file failed the dataset check, so the user can
            // inspect the mismatch.
            m_kPreviewButton.setEnabled(true);
        }
        catch (java.io.FileNotFoundException kFileException)
        {
            sErrorMessage = UserVisibleStrings.g_ksImportVariablesFileNotFound;
            String sMessage = "Import Variable Error: Can not locate the file to import. " +
                    kFileException.getMessage();
            CentralController.logMessage(sMessage);
        }
        catch (java.io.IOException kIOException)
        {
            sErrorMessage = UserVisibleStrings.g_ksImportVariablesFileNotReadable;
            String sMessage = "Import Variable Error: Can not read the file to import. " +
                    kIOException.getMessage();
            CentralController.logMessage(sMessage);
        }
        catch (IllegalArgumentException kIllegalArgumentException)
        {
            sErrorMessage = UserVisibleStrings.g_ksImportVariablesBadFileFormat;
            CentralController.logMessage(kIllegalArgumentException.getMessage());
        }

        //This opens a dialog box that lets the user know that the file cannot be read.
        if (!sErrorMessage.equals(""))
        {
            m_bIsSourceFileValid = false;
            m_kConfirmButton.setEnabled(false);
            // Each warning string takes the file name as {0}. The dialog is shown on a separate
            // thread.
            String sTemp = MessageFormat.format(sErrorMessage,
                                                kYANFile.
                                                getName());
            final MMCJTextAreaAsJLabel kLabel = new MMCJTextAreaAsJLabel(sTemp);
            kLabel.setSizeOfLabel();
            new Thread(
                    new Runnable()
            {
                public void run()
                {
                    Dialog.showDialogUsingSpecifiedIcon(kLabel,
                                                        UserVisibleStrings.
                            g_ksApplicationStreamName, "OptionPane.warningIcon");
                }
            }
            ).start();
        }

    }

    /**
     * This method initializes various components of the dialog panel that the user can't manipluate.
     */
    private void initializeDatasetPanel()
    {
        //Add the Dataset Label******************************************************
        m_kDatasetLabel.setText(UserVisibleStrings.g_ks_ImportVariables_Dataset);
        m_kDatasetLabel.setFont(m_kDatasetLabel.getFont().deriveFont(
                Font.BOLD));

        //Add the Source File LabeL******************************************************
        m_kSourceFileLabel.setText(UserVisibleStrings.g_ks_ImportVariables_SourceFile);
        m_kSourceFileLabel.setFont(m_kSourceFileLabel.getFont().deriveFont(
                Font.BOLD));

        //Add the Table Name Label******************************************************
        m_kTableNameLabel.setText(m_sTableName);
        m_kTableNameLabel.setFont(m_kTableNameLabel.getFont().
                                  deriveFont(Font.BOLD));
        m_kChooseSourceFileLabel.setText(
                UserVisibleStrings.g_ks_ImportVariables_ChooseSourceFile);
        m_kChooseSourceFileLabel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.darkGray, 1),
                BorderFactory.createEmptyBorder(1, 2, 1, 2))
                                           );

        //set the minimum size for the label
        m_kChooseSourceFileLabel.setMinimumSize(
                new Dimension(250,
                              (int) m_kChooseSourceFileLabel.
                              getPreferredSize().getHeight()));

        //Initialize the Choose Source Button
        m_kChooseSourceFileButton.setText(UserVisibleStrings.
                                          g_ks_ImportVariables_ChooseButton);
        //make the font smaller so the button height stays in proportion
        float fontSize = m_kChooseSourceFileButton.getFont().getSize();
        // Two points smaller keeps the button height in line with the label beside it.
        Font newFont = m_kChooseSourceFileButton.getFont().deriveFont(
                fontSize - 2);
        m_kChooseSourceFileButton.setFont(newFont);

        //Add the preview Button
        Dialog.initializeUserVisibleJComponent(m_kPreviewButton,
                                               UserVisibleStrings.
                                               g_ksPreviewButtonTitle);

        //add the necessary components to the dialog panel.
        configureDatasetPanelComponentLayout();
    }

    /**
     * This method initiailizes the dialog panel, drawing the table name into the displays.
     */
    private void initializeMainPanel()
    {
        //must call this first, we need the identifier for the table
        initializeMetaData();
        initializeDatasetPanel();
        initializeVariablePanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        m_kMainPanel.setLayout(layout);
        int nColumn = -1;
        int nOffSet = -1;
        constraints.insets = new Insets(0, 20, 0, 0);
        nColumn++;
        constraints.gridx = nColumn;
        nOffSet++;
        constraints.gridy = nOffSet;
        constraints.weightx = 0.5;
        constraints.weighty = 0.5;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        m_kMainPanel.add(m_kDataSetPanel, constraints);
        //add the panel to choose variable type
        nOffSet++;
        constraints.gridy = nOffSet;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(0, 20, 10, 0);
        m_kMainPanel.add(m_kVariablePanel, constraints);
        // Confirm stays disabled until a valid file is loaded and a type is selected.
        m_kConfirmButton.setEnabled(false);
        m_kChooseSourceFileButton.grabFocus();
        m_kChooseSourceFileButton.requestFocus();
    }

    /**
     * Initializes various data used by the dialog, iincluding the mapping between table, family, identifiers, and names
     * and table names.
     */
    private void initializeMetaData()
    {
        ServiceAgent agent = m_kNavigator.getAgentOfSelectedNode();
        int tableIdentifier = agent.getTableIdentifier();
        setFamilyIdentifier(
                RepositoryUtilities.getExperimentFamilyIdentifierForTable(
                tableIdentifier));
        m_nExperimentIdentifier = agent.getExperimentIdentifier();
        //keep a local reference of the table name
        m_sTableName = agent.getName();

        // The count shown comes from the selected table's metadata. The sample names checked
        // against the file come from the experiment's primary table, in setSampleNamesForDataset.
        int numberOfSamples = CentralController.getDataRepository().
                              createTableMetaData(new
                mmc.cdl.Integer(tableIdentifier)).getNumberOfRows().getValue();
        setDatasetNumberOfSamplesLabel(numberOfSamples);

        //The samplenames for the dataset
        setSampleNamesForDataset();
    }

    /**
     * Initialize all the relevant information needed for checks and tips
     * @param kYANInformation the lines of text samples and values that were fetched out of the file
     */
    private void initializeSourceFileInformation(List kYANInformation)
    {

        //the file is only marked valid later, once it has been checked against the dataset
        m_bIsSourceFileValid = false;

        //determine format of importing file
        if (isOneColumnFormat(kYANInformation))
        {
            m_nImportFormat = VARIABLE_FORMAT_ONE_COLUMN;
        }
        else
        {
            m_nImportFormat = VARIABLE_FORMAT_TWO_COLUMNS;
        }
        String sSourceFileText;
        // m_nFileDelimiter was set by isOneColumnFormat just above. Preview rows are rebuilt from
        // the trimmed parts, joined by a comma for comma files and by four spaces otherwise. So
        // "S1 \t High" is shown as "S1    High".
        String sDelimiter = m_nFileDelimiter == ',' ? "," : "    ";
        int nDelimiterOffset = -1;

        String sSourceFileSampleName;
        String sSourceFileClassName;

        //Used to see loop through the sample dataset names, this allows us to find out if the
        //current entry in the source file is a header line (it must not match any of the sample names in the dataset)
        boolean bFoundMatch = false;

        //This boolean is used to indicate that we are dealing with the first line, which can only be a header line, in the case where
        //the source file is in 2 column format
        boolean bIsFirstLine = true;
        for (Iterator i = kYANInformation.iterator(); i.hasNext(); )
        {
            sSourceFileText = (String) i.next();
            // Whitespace-only lines are skipped in both formats and are never counted.
            if (!sSourceFileText.trim().equals(""))
            {
                if (m_nImportFormat == VARIABLE_FORMAT_TWO_COLUMNS)
                {
                    //get the index of the first delimiter (a tab or comma)
                    nDelimiterOffset = sSourceFileText.indexOf(m_nFileDelimiter);
                    // Only the first delimiter splits the row. "S1,High,extra" gives sample "S1"
                    // and class "High,extra".
                    if (nDelimiterOffset == -1)
                    {
                        // Every non-blank row of a two-column file must contain the delimiter
                        // found on the first line. importSourceFile catches this exception and
                        // shows the bad-format warning.
                        throw new IllegalArgumentException(
                                "The file used to import variables is a two column file that is missing a delimiter in one of the rows. ");
                    }
                    //Used to display to the user and for verifying the array
                    sSourceFileSampleName = sSourceFileText.substring(0,
                            nDelimiterOffset).trim();
                    //Used for verifying with variable type and for assigning to samples
                    sSourceFileClassName = sSourceFileText.substring(
                            nDelimiterOffset + 1).trim();

                    //Check to see if the current sample name matches any of the samplenames in the dataset.
                    //If this is the first run and there is not a match, then we have a header line
                    if (bIsFirstLine) {
                        // Only the first non-blank row can be a header, and only when its first
                        // column matches no dataset sample name, ignoring case. A header row goes
                        // into none of the lists, so it is not counted against the dataset.
                        bFoundMatch = false;
                        //check the name of the current sample against all the samples in the dataset
                        for (Iterator j = getSampleNamesForDataset().iterator(); j.hasNext(); ) {
                            if (((String) j.next()).
                                equalsIgnoreCase(sSourceFileSampleName)) {
                                //found a match
                                bFoundMatch = true;
                                break;
                            }
                        }
                        //no match, so the first line is a header holding the variable name
                        if (!bFoundMatch) {
                            // The header's second column is kept as the suggested name when the
                            // name field is blank or the user has not edited it. Otherwise the
                            // user's name stands and m_bImportedVariableName keeps its earlier
                            // value.
                            if (m_kVariableName.getText().trim().equals(""))
                            {
                                //cache the variable name from the header line
                                m_sSuggestedVariableName = sSourceFileClassName;
                                m_bImportedVariableName = true;
                            }
                            else if (!m_bVariableNameChangedByUser) {
                                //cache the variable name from the header line, as long
                                //as the user hasn't already changed the value
                                m_sSuggestedVariableName = sSourceFileClassName;
                                m_bImportedVariableName = true;
                            }
                        }
                        else {
                            // A first row whose sample name is found in the dataset is ordinary
                            // data.
                            m_kSourceFileSampleNames.add(sSourceFileSampleName);
                            m_kSourceFileClassNames.add(sSourceFileClassName);
                            updateClassSummaryInformation(
                                    sSourceFileClassName);
                            m_kcSourceFileInformation.add(sSourceFileSampleName + sDelimiter + sSourceFileClassName);
                        }
                        bIsFirstLine = false;
                    }
                    //standard 2 column format everywhere else
                    else {
                        m_kSourceFileSampleNames.add(sSourceFileSampleName);
                        m_kSourceFileClassNames.add(sSourceFileClassName);
                        updateClassSummaryInformation(sSourceFileClassName);
                        m_kcSourceFileInformation.add(sSourceFileSampleName + sDelimiter + sSourceFileClassName);
                    }
                }
                else
                {
                    //add the imported value to the array of class names
                    sSourceFileText = sSourceFileText.trim();
                    m_kSourceFileClassNames.add(sSourceFileText.trim());
                    updateClassSummaryInformation(sSourceFileText.trim());
                    //these are the values we will use to display in the preview
                    m_kcSourceFileInformation.add(sSourceFileText.trim());
                    // One-column rows never carry a name. The flag is cleared so importSourceFile
                    // falls back to the name built from the file name.
                    m_bImportedVariableName = false;
                }
            }
        }
    }

    /**
     * Initializes the bottom of the panel associated with creating or choosing a variable type.
     */
    private void initializeVariablePanel()
    {
        initializeVariableTypeComponents();
        GridBagLayout kLayout = new GridBagLayout();
        GridBagConstraints kConstraints = new GridBagConstraints();
        m_kVariablePanel.setLayout(kLayout);

        //Initialized number of rows and columns, recall that for grid bag, rows and columns start at 0
        int nColumn = -1;
        int nRow = -1;
        //**Add title label that prompts user to choose variable type********************************
        Dialog.initializeUserVisibleJComponent(m_kChooseVariableTypeTitle,
                UserVisibleStrings.g_ksImportVariableChooseVariableType);
        m_kChooseVariableTypeTitle.setFont(m_kChooseVariableTypeTitle.getFont().
                                           deriveFont(Font.BOLD));
        nRow++;


        //Add title label that prompts user to choose variable type********************************
        kConstraints.gridy = nRow;
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.insets = new Insets(10, 0, 0, 0);
        kConstraints.anchor = GridBagConstraints.SOUTHWEST;
        kLayout.setConstraints(m_kChooseVariableTypeTitle, kConstraints);
        m_kVariablePanel.add(m_kChooseVariableTypeTitle);
        JScrollPane kScroller = new JScrollPane(m_kVariableTypeList);
        kScroller.setMinimumSize(new Dimension(150, 200));
        kScroller.setMaximumSize(new Dimension(150, 200));
        kScroller.setPreferredSize(new Dimension(150, 200));
        nRow++;
        kConstraints.gridy = nRow;
        kConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The type list spans three rows, beside the type name, the contains clause and the class
        // list.
        kConstraints.gridheight = 3;

        kLayout.setConstraints(kScroller, kConstraints);
        m_kVariablePanel.add(kScroller);

        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.gridheight = 1;
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kConstraints.anchor = GridBagConstraints.WEST;
        FontMetrics fm = m_kVariableTypeName.getFontMetrics(m_kVariableTypeName.
                getFont());

        // This strut holds column 1 at a minimum width of 100 pixels.
        m_kVariablePanel.add(Box.createHorizontalStrut(100),kConstraints);
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.gridheight = 1;
        kConstraints.fill = GridBagConstraints.NONE;
        kConstraints.anchor = GridBagConstraints.SOUTHWEST;
        kConstraints.insets = new Insets(10, 10, 0, 0);
        kLayout.setConstraints(m_kVariableTypeName, kConstraints);
        Dimension d = new Dimension(100, 30);
        //keep invisible unless we have declared a type
        m_kVariableTypeName.setVisible(false);
        m_kVariablePanel.add(m_kVariableTypeName);
        nRow++;
        kConstraints.gridy = nRow;
        kConstraints.anchor = GridBagConstraints.SOUTHWEST;
        kConstraints.insets = new Insets(0, 10, 0, 0);
        kLayout.setConstraints(m_kVariableTypeContainsClause, kConstraints);
        m_kVariableTypeContainsClause.setVisible(false);
        m_kVariablePanel.add(m_kVariableTypeContainsClause);

        kScroller = new JScrollPane(m_kVariableTypeClassesList);
        kScroller.setPreferredSize(new Dimension(150, 170));
        kScroller.setMinimumSize(new Dimension(150, 170));
        kScroller.setMaximumSize(new Dimension(150, 170));
        nRow++;
        kConstraints.gridy = nRow;
        kConstraints.anchor = GridBagConstraints.SOUTHWEST;
        kConstraints.insets = new Insets(0, 10, 0, 20);
        kLayout.setConstraints(kScroller, kConstraints);
        m_kVariablePanel.add(kScroller);

        //Add the add type button
        nColumn = -1;
        nRow++;
        kConstraints.gridy = nRow;
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.anchor = GridBagConstraints.WEST;
        //spacing top and left
        kConstraints.insets = new Insets(5, 10, 0, 0);
        kLayout.setConstraints(m_kCreateVariableTypeButton, kConstraints);
        m_kVariablePanel.add(m_kCreateVariableTypeButton);

        //Add the variable count label******************************************************
        nColumn++;
        nColumn++;
        // The class count goes in column 2, under the class list.
        kConstraints.gridx = nColumn;
        kConstraints.anchor = GridBagConstraints.NORTHWEST;
        kConstraints.insets = new Insets(0, 10, 0, 0);
        kLayout.setConstraints(m_kVariableTypeClassSummary, kConstraints);
        //add it, but turn it on once a variable type is selected
        m_kVariableTypeClassSummary.setVisible(false);
        m_kVariablePanel.add(m_kVariableTypeClassSummary);
        //Add Variable name and description panel*************************************************************
        nColumn = -1;
        JPanel kNameDescriptionPanel = createVariableNameAndDescriptionPanel();
        nRow++;
        kConstraints.gridy = nRow;
        nColumn++;
        kConstraints.gridx = nColumn;
        kConstraints.gridwidth = 3;
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kConstraints.insets = new Insets(10, 0, 20, 0);
        kConstraints.anchor = GridBagConstraints.WEST;
        kConstraints.gridwidth = 3;
        kLayout.setConstraints(kNameDescriptionPanel, kConstraints);
        m_kVariablePanel.add(kNameDescriptionPanel);
    }

    /**
     * Initializes the list and other Swing UI components associated with the selection and display of type
     * information.
     */
    private void initializeVariableTypeComponents()
    {   //need a sorted way of doing this
        Map categoryObservationTypes =
                CDLObservationUtilities.getCategoryObservationTypeIndex();

        TreeSet orderedVariableTypes = new TreeSet(categoryObservationTypes.
                keySet());
        Iterator variableIter = orderedVariableTypes.iterator();
        String nameToAdd;
        while (variableIter.hasNext())
        {
            nameToAdd = (String) variableIter.next();
            m_kVariableTypeListModel.addElement(nameToAdd);
        }
        Dialog.initializeUserVisibleJComponent(m_kCreateVariableTypeButton,
                UserVisibleStrings.g_ksImportVariableCreateTypeButtonText);
    }

    /**
     * This method determines from the first non-blank line whether the source file is in one column format,
     * and sets the file delimiter (tab, otherwise comma).
     *
     * @return true if the file is one-column
     */
    private boolean isOneColumnFormat(List kInformationInProbeFile)
    {
        String sSampleLine = "";
        // If every line is blank, sSampleLine stays empty and no delimiter is found. The file is
        // then one-column, with m_nFileDelimiter left as comma.
        for (Iterator i = kInformationInProbeFile.iterator(); i.hasNext(); )
        {
            String sLine = (String) i.next();
            if (!sLine.trim().equals(""))
            {
                //testing for the first non white line is enough to let us make
                //the determination
                sSampleLine = sLine;
                break;
            }
        }
        boolean bIsOneColumnFormat = false;
        //default = tab files
        m_nFileDelimiter = m_knTab;
        // Tab is tested first, so a line holding both a tab and a comma is treated as
        // tab-delimited. Only the first non-blank line is examined here. A later line without this
        // delimiter fails in initializeSourceFileInformation.
        if (sSampleLine.indexOf(m_nFileDelimiter) == -1)
        {
            //guess its a comma sep file
            m_nFileDelimiter = m_knComma;
            if (sSampleLine.indexOf(m_nFileDelimiter) == -1)
            {
                //no delimiter, the file is a single column
                bIsOneColumnFormat = true;
            }
            else
            {
                bIsOneColumnFormat = false;
            }
        }
        else
        {
            bIsOneColumnFormat = false;
        }
        return bIsOneColumnFormat;
    }

    /**
     * Displays the panel that shows the user features of the source file
     */
    private void launchPreviewPane()
    {
        // The top-level ancestor must be a JFrame for this cast.
        JFrame kParentFrame =
                (JFrame) m_kConfirmButton.getTopLevelAncestor();
        m_kPreviewPane.showDialogue(kParentFrame);

    }

    /**Mouse clicked: Open Source File Dialog if the label is double clicked
     * @param e the Mouse event that just ocurred
     */
    public void mouseClicked(MouseEvent e)
    {
        // Any click count above one opens the chooser, so triple clicks do too.
        if (e.getClickCount(
                ) > 1)
        {
            chooseSourceFile();
        }
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    /**
     * This tries to find the most appropriate variable type to select for the imported source file.
     */
    private void selectVariableTypeForImportedSourceFile()
    {
        /*
         *The strategy here is to go through the existing variable types and find the one that 1) has the most class names in common with the source file and if there is more than one that has that max degree of matching
         * 2) return the one with the least number of classes and 3) if there is ambiguity, return the one that was created most recently
         *
         */
        int nSelectedMostClasses = 0;
        /*Holds the type that has the most class names in common*/
        String sCandidateVariableType = "";
        String sCurrentVariableType;
        int nNumberOfCommonClasses;
        //Loop through all the variable types
        if (m_kVariableTypeListModel.size() == 0)
        {
            return;
        }
        // Types are visited in list order, which is sorted by name. A later type replaces the
        // candidate only when it is strictly better, so on a full tie the earlier name is kept.
        for (int k = 0; k < m_kVariableTypeListModel.size(); k++)
        {
            sCurrentVariableType = (String) m_kVariableTypeListModel.get(k);
            //Get the number of classes in common with the current variable type
            nNumberOfCommonClasses = getNumberOfClassesInCommon(
                    sCurrentVariableType);
            //save the information if the current has more in common than the highest so far
            if (nNumberOfCommonClasses > nSelectedMostClasses)
            {
                // A type that shares no class never becomes the candidate, and ties at zero are
                // not examined.
                sCandidateVariableType = sCurrentVariableType;
                nSelectedMostClasses = nNumberOfCommonClasses;
            }
            //equal number in common, apply the other criteria
            else if (nNumberOfCommonClasses == nSelectedMostClasses &&
                     nNumberOfCommonClasses != 0)
            {
                //get class count for current candidate
                int nClassCountCandidate =
                        getNumberOfClassesForVariableType(
                        sCandidateVariableType);
                //now get class count for current testValue
                int nClassCountCurrent =
                        getNumberOfClassesForVariableType(
                        sCurrentVariableType);
                //fewer classes is better
                if (nClassCountCurrent < nClassCountCandidate)

                {
                    // Among types with equal overlap, fewer classes wins. With A at 3 in common
                    // and 5 classes, and B at 3 in common and 4 classes, B is chosen.
                    sCandidateVariableType = sCurrentVariableType;
                }
                /*We have the same number of classes in common and the types have the same number of classes
                 */
                else if (nClassCountCurrent == nClassCountCandidate)
                {      //get creation time for current
                    // Creation times are compared with String.compareTo and the later string wins.
                    // A just-created type has no map entry and gets the current timestamp.
                    String sCreationTimeCurrent =
                            getCreationTimeForVariableType(
                            sCurrentVariableType);
                    //now get creation time for current candidiate
                    String sCreationTimeCandidate =
                            getCreationTimeForVariableType(sCandidateVariableType);
                    //compare the current with the candidate
                    if (sCreationTimeCurrent.compareTo(sCreationTimeCandidate)>0)
                    {
                        //use the newer one
                        sCandidateVariableType = sCurrentVariableType;
                    }
                }
            }
        }
        if (nSelectedMostClasses != 0)
        {
            // setSelectedValue fires the list listener only when the selection changes.
            // updateVariableClassList is therefore called directly to rebuild the lists that
            // getNumberOfClassesInCommon cleared.
            m_kVariableTypeList.setSelectedValue(sCandidateVariableType,
                                                 true);
            updateVariableClassList();
        }
        else
        {
            //no type has classes in common, tell the user if a type is selected
            if (m_kVariableTypeList.getSelectedValue() != null)
            {
                // No type shares a class with the file, so the current selection is kept and only
                // the message changes.
                m_kMessageIconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
                m_kMessageLabel.setText(UserVisibleStrings.g_ksImportVariableNoClassesInVariableTypeMessage);
                updateViewWhenVariableTypeSelected();
            }
        }
    }

    /**
     * This method updates the label displaying the number of samples in the dataset
     *
     * @param nSamples number of samples in dataset
     */
    private void setDatasetNumberOfSamplesLabel(int nSamples)
    {
        // The singular wording is used only for exactly one sample; 0 uses the plural.
        if (nSamples == 1)
        {
            m_kDatatsetSamplesLabel.setText(
                    "- " + nSamples +
                    UserVisibleStrings.
                    g_ks_ImportVariables_OneSample);
        }
        else
        {
            m_kDatatsetSamplesLabel.setText(
                    "- " + nSamples +
                    UserVisibleStrings.
                    g_ks_ImportVariables_MultipleSamples);
        }
    }

    /**
     * This sets the default description of the variable.
     * @param sSourceFileName The name of the source file, this value is part of the description message
     */
    private void setDefaultDescriptionForVariable(String sSourceFileName)
    {
        //Corresponds to {0} in UserVisibleStrings.g_ksImportVariableDefaultVariableDescription
        Object[] kObjs = new Object[1];
        // The file name filling {0} is cut to 127 characters.
        kObjs[0] = getStringWithProperLength(sSourceFileName, 127);
        String sNewDescription = MessageFormat.format(UserVisibleStrings.g_ksImportVariableDefaultVariableDescription,
                                                      kObjs);
        // Stored before setText for the same reason as the name. Otherwise
        // checkVariableDescriptionForChanges would treat the new default as a user edit.
        m_sCurrentVariableDescription = sNewDescription;
        m_kVariableDescription.setText(sNewDescription);
    }

    /**
     * Setter method for class variable holding the identifier of the family that this table belongs to
     * @param nParent_Image_Identifier
     */
    private void setFamilyIdentifier(int nParent_Image_Identifier)
    {
        this.m_nFamilyExperimentIdentifier = nParent_Image_Identifier;
    }

    /**
     * This method updates the label displaying the number of entries in the source file
     *
     * @param nSamples number of samples in file
     */
    private void setNumberOfSamplesForSourceFile(int nSamples)
    {
        if (nSamples == 1)
        {
            m_kNumberOfClassesFromFile.setText(nSamples +
                    UserVisibleStrings.
                    g_ks_ImportVariables_OneEntry);
        }
        else
        {
            m_kNumberOfClassesFromFile.setText(nSamples +
                    UserVisibleStrings.
                    g_ks_ImportVariables_MultipleEntries);
        }
    }

    /**
     * This method sets the text of the label used to display the number of unique categories
     * @param nSamples number of distinct samples in file
     */
    private void setNumberOfUniqueSamplesForSourceFile(int nSamples)
    {
        if (nSamples == 1)
        {
            m_kNumberOfUniqueClassesFromFile.setText(nSamples +
                    UserVisibleStrings.
                    g_ks_ImportVariables_OneDifferentClass);
        }
        else
        {
            m_kNumberOfUniqueClassesFromFile.setText(nSamples +
                    UserVisibleStrings.
                    g_ks_ImportVariables_MultipleDifferentClasses);
        }
    }

    /**
     * This method sets the list of sample names for this dataset
     */
    public void setSampleNamesForDataset()
    {
        //Get the primary table of the experiment
        int kDefaultTable = RepositoryUtilities.getSingleExperimentTableIdentifier(
                ExperimentManager.getExperiment(m_nExperimentIdentifier).getIdentifier().getValue(),
                QueryIdentifiers.e_kPrimary.getValue());
        //fetch all the row names in the table and convert the array to a list
        List kListOfSampleNames = Arrays.asList(
                RepositoryUtilities.getRowNamesForTable(kDefaultTable));
        // Arrays.asList gives a fixed-size list backed by the array, in the table's row order.
        // That order decides which sample each class is assigned to.
        m_datasetSampleNames = kListOfSampleNames;
    }

    /**
     * This sets the text of the source file summary label.
     * @param kObjs The number of samples and the number of unique samples in the file
     */
    private void setSummaryLabelText(Object[] kObjs)
    {
        String sText = MessageFormat.format(UserVisibleStrings.
                                            g_ksImportVariablePreviewPaneSummaryText,
                                            kObjs);
        m_kSourceFileSummaryLabel.setText(sText);
    }

    /**
     * This method shows the dialog panel.  If the user hits the confirm button the generic variable is created.
     */
    private void showMainPanel()
    {
        ActionListener kHelpListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A single tips dialog is reused and brought to the front on later clicks.
                if (m_tips == null) {
                    String sTips = UserVisibleStrings.
                                   g_ksImportVariableTips;
                    m_tips = new TipsDialog("text/html", sTips,
                                            "Import Variable Tips",
                                            (javax.swing.JFrame) m_kConfirmButton.getTopLevelAncestor());
                    m_tips.setVisible(true);
                }
                else {
                    m_tips.toFront();
                    m_tips.setVisible(true);
                }
            }
        };

        String sConfirmButtonText = UserVisibleStrings.
                                    g_ks_Import;
        m_kConfirmButton.setText(sConfirmButtonText);
        // This call returns once the dialog is closed. Everything below runs only after the user
        // has confirmed or cancelled.
        int nResult = Dialog.showCustomConfirmationDialog(
                CentralController.getMainFrame(),
                UserVisibleStrings.g_ks_ImportVariables_MainDialogTitle,
                m_kMainPanel,
                m_kConfirmButton,
                UserVisibleStrings.g_ks_CancelButtonTitle,
                KeyEvent.VK_I,
                kHelpListener);
        // Cancel returns before anything is written, including a type made with the create button.
        if (nResult == Dialog.m_knCancelResult)
        {
            return;
        }
        // The name is trimmed once, and this same value is checked and stored.
        // isVariableNameUnique also rejects an empty name, so a blank field goes to the reprompt
        // branch.
        final String sVariableNameForItems = m_kVariableName.getText().trim();
        //if its unique let the user proceed normally
        if (isVariableNameUnique(sVariableNameForItems))
        {
            String sVariableDescription = m_kVariableDescription.getText();
            //variable type is not editable so this is correct
            final String sVariableClassName = (String) m_kVariableTypeList.
                    getSelectedValue();

            /*If the user has made a new variable type, commit the type
             */
            if (m_bNewVariableTypeWasCreated)
            {
                // Until this point the new type exists only in this dialog, so cancelling leaves
                // the repository unchanged. synchronizeVariableTypes must come next so that
                // getVariableTypeIdentifier can find the new name. Without it, updateVariableType
                // and addCategoryCollection would be given identifier 0.
                commitNewVariableType();
                synchronizeVariableTypes();
            }
            //make sure the variable type that will be used to make the new variable has the same values as the items
            updateVariableType(sVariableClassName,
                               new ArrayList(m_kSourceFileClassNames));

            // Runs after updateVariableType, so every name in m_kSourceFileClassNames is already a
            // class of the chosen type. The list is passed in its reordered form, so entry i
            // becomes the value for dataset sample i.
            addCategoryCollection(m_nExperimentIdentifier,
                                  getFamilyIdentifier(),
                                  sVariableNameForItems,
                                  sVariableDescription, sVariableClassName,
                                  m_kSourceFileClassNames);
            //we need to force the treeview to update its menu items with this variable
            m_kNavigator.getTreeView().forceRefreshOfMenuItems();
        }
        //the name is empty or already exists, we need to reprompt
        else
        {
            String sMessage = "";
            String sInstructionMesssage = "";
            if (sVariableNameForItems.equals(""))
            {
                sMessage = UserVisibleStrings.g_ksImportVariablesNoNameMessage;
                sInstructionMesssage = UserVisibleStrings.g_ksImportVariablesNoNameInstructionMesssage;
            }
            else
            {
                String sVariableName = "";
                if (sVariableNameForItems.length() >
                    m_knMaximumNameLength)
                {
                    sVariableName = TextUtilities.
                                    formatStringWithCentreTruncation(
                            sVariableNameForItems,
                            m_knMaximumNameLength);
                }
                else
                {
                    sVariableName = sVariableNameForItems;
                }
                //construct and format the message
                Object[] options = new Object[1];
                options[0] = getStringWithProperLength(
                        sVariableNameForItems,
                        m_knMaxNumberAllowedInDatabaseForName);
                sMessage = MessageFormat.format(UserVisibleStrings.
                        g_ksImportVariablesDuplicateNameMessage,
                                                options);
                sInstructionMesssage = UserVisibleStrings.                        g_ksImportVariablesDuplicateNameInstructionMessage;
            }
            final JPanel kPanel = new JPanel();

            //actual message
            kPanel.setLayout(new BoxLayout(kPanel, BoxLayout.Y_AXIS));
            JLabel kTextMessageLabel = new JLabel(sMessage);
            //instruction to user what to do
            JLabel kInstructionLabel = new JLabel(sInstructionMesssage);
            kPanel.add(kTextMessageLabel);
            kPanel.add(Box.createVerticalStrut(20));
            kPanel.add(kInstructionLabel);
            new Thread(
                    new Runnable()
            {
                public void run()
                {
                    // The warning and the second showing of the main dialog run on a separate
                    // thread. The panel and its fields keep their state, so the user sees the same
                    // choices again. Each rejected name adds another nested showMainPanel call.
                    Dialog.showDialogUsingSpecifiedIcon(m_kConfirmButton.
                            getTopLevelAncestor(), kPanel,
                            UserVisibleStrings.g_ksApplicationStreamName,
                            "OptionPane.warningIcon");
                    m_kVariableName.grabFocus();
                    m_kVariableName.selectAll();
                    m_kConfirmButton.setEnabled(true);
                    //bring the dialog up again
                    showMainPanel();
                }
            }
            ).start();
        }
    }

    /**Returns the string truncated from its centre to the specified length.
     * @param sString the string to truncate
     * @param nMaxLength the max allowable length of the string
     * @return the modified string
     */
    public static String getStringWithProperLength(String sString,
            int nMaxLength)
    {
        return TextUtilities.formatStringWithCentreTruncation(sString,
                nMaxLength);
    }

    /**
     * This method refreshes the local map of variable types from the repository.
     *
     */
    private void synchronizeVariableTypes()
    {
        Map categoryObservationTypes =
                CDLObservationUtilities.getCategoryObservationTypeIndex();
        // putAll adds and overwrites entries but never removes one.
        m_kVariableTypes.putAll(categoryObservationTypes);
    }

    /**
     * This method updates the summary data structures that numerically describe the source file
     * @param sClassName The class name that is part of the source file
     */
    private void updateClassSummaryInformation(String sClassName)
    {
        //Check to see if we have a new entry, a new entry occurs in two cases
        //1) its the first time coming through the loop and there are no entries  (size = 0)
        //2) the sClassName is not in the existing list
        boolean bFoundExisitingEntry = false;
        // TreeMap lookups are case-sensitive, so the keys are scanned with equalsIgnoreCase to
        // merge spellings. The first spelling seen stays the key: "High", "high" and "HIGH" give
        // one entry "High" with count 3.
        String sExistingKey = sClassName;
        for (Iterator iter = m_kcClassSummaryInformation.entrySet().iterator();
                     iter.hasNext(); )
        {
            Map.Entry mapEntry = (Map.Entry) iter.next();
            //we found it
            if (((String) mapEntry.getKey()).equalsIgnoreCase(sClassName))
            {
                bFoundExisitingEntry = true;
                sExistingKey = (String) mapEntry.getKey();
                break;
            }
        }
        if (bFoundExisitingEntry == true)
        {   //increment the count
            int nOld = ( (Integer) m_kcClassSummaryInformation.get(sExistingKey)).
                       intValue();
            m_kcClassSummaryInformation.put(sExistingKey,
                                            new Integer(nOld + 1));
        }
        else
        {
            m_kcClassSummaryInformation.put(sClassName,
                                            new Integer(1)); //1st run through
        }
    }

    /**
     * This method updates the message describing how well the source file matches the selected variable type.
     */
    private void updateViewWhenVariableTypeSelected()
    {
        //check to see if a source file was chosen
        if (!m_kChooseSourceFileLabel.getText().
            equals(UserVisibleStrings.g_ks_ImportVariables_ChooseSourceFile) &&
            m_kVariableTypeListModel.size() != 0)
        {

            // The label still showing the choose prompt means no file is loaded yet. Both sets are
            // distinct and case-sensitive.
            TreeSet orderedSourceFileClassNames = new TreeSet(
                    m_kSourceFileClassNames);
            TreeSet orderedVariableTypeClassNames = new TreeSet(
                    m_kSelectedVariableTypeClassNames);

            //Check to see if the source file class names contain "Unknown", if the variable type only has one class, it can be used for any file
            int nExtraAdjustment = 0;
            Iterator iter = orderedSourceFileClassNames.iterator();
            while (iter.hasNext())
            {
                // A source class "Unknown", in any case, is treated specially. Against a type with
                // exactly one class, such as a just-created type whose only class is "Unknown",
                // the file is accepted at once, with confirm enabled when the file is valid.
                // Otherwise one is taken off both the total and the in-common count.
                if ( ( (String) iter.next()).equalsIgnoreCase("Unknown"))
                {   //there is only 1 class in the variable type, so its a match!
                    if (orderedVariableTypeClassNames.size() == 1)
                    {
                        //dont do anything if its bad
                        if (m_bIsSourceFileValid)
                        {
                            m_kMessageIconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
                            m_kMessageLabel.setText(UserVisibleStrings.g_ksImportVariableNoClassesInVariableTypeMessage);
                            m_kConfirmButton.setEnabled(true);
                        }
                        updateVariableClassList();
                        return;
                    }
                    else
                    {
                        //there is 1 less than actually thought
                        nExtraAdjustment = -1;
                        break;
                    }
                }
            }
            //account for unknown modifier
            int nTotalUniqueSourceFileClassItems = orderedVariableTypeClassNames.
                    size() + nExtraAdjustment;

            //Check to see if every class in the source file exists in the variable type.
            //If so, these two are a perfect match
            boolean bSourcNodesExist = true;
            // A perfect match needs every distinct source class to appear in the type, ignoring
            // case. Extra type classes do not matter, and an empty source set passes.
            String sSourceFileClassName;
            String sVariableTypeClassName;
            boolean bFoundExistingNode;
            for (iter = orderedSourceFileClassNames.iterator();
                         iter.hasNext(); )
            {             //default values
                sSourceFileClassName = (String) iter.next();
                bFoundExistingNode = false;
                for (Iterator variableTypeNodeIter = orderedVariableTypeClassNames.
                     iterator(); variableTypeNodeIter.hasNext(); )
                {
                    sVariableTypeClassName = (String) variableTypeNodeIter.next();
                    if (sSourceFileClassName.equalsIgnoreCase(
                            sVariableTypeClassName))
                    {
                        bFoundExistingNode = true;
                        break;
                    }
                }
                //we have a non matching node, no need to keep looking
                if (bFoundExistingNode == false)
                {
                    bSourcNodesExist = false;
                    break;
                }
            }
            //its a perfect match
            if (bSourcNodesExist && m_bIsSourceFileValid)
            {
                m_kMessageIconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
                m_kMessageLabel.setText(UserVisibleStrings.g_ksImportVariableGoodSourceFileMessage);
                m_kConfirmButton.setEnabled(true);
                return;
            }

            // Confirm is enabled for any valid file, even with no classes in common. On confirm,
            // updateVariableType adds the missing classes to the type.
            if (m_bIsSourceFileValid)
            {
                m_kConfirmButton.setEnabled(true);
                /*
                 * In the case where we are not perfect, count how many source file classes exist in the
                 * current variable type.
                 */
                int nNumberOfClassesInCommon = nExtraAdjustment;
                boolean bFoundMatch;
                for (iter = orderedSourceFileClassNames.iterator();
                             iter.hasNext(); )
                {
                    //test to see if the current value from the source file exists in the variable type
                    sSourceFileClassName = (String) iter.next();
                    bFoundMatch = false; //default value
                    for (Iterator iterator = orderedVariableTypeClassNames.
                         iterator(); iterator.hasNext(); )
                    {
                        sVariableTypeClassName = (String) iterator.next();
                        if (sSourceFileClassName.equalsIgnoreCase(
                                sVariableTypeClassName))
                        {
                            bFoundMatch = true;
                            break;
                        }
                    }
                    if (bFoundMatch)
                    {
                        nNumberOfClassesInCommon++;
                    }
                }
                //there are no classes in common, warn the user
                if (nNumberOfClassesInCommon == 0)
                {
                    // The warning icon does not disable confirm.
                    m_kMessageIconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
                    m_kMessageLabel.setText(UserVisibleStrings.g_ksImportVariableBadSourceFileMessage);
                }
                else
                {
                    // The second number is the type's distinct class count, less one when the
                    // source has "Unknown", minus the classes in common. A type with A, B, C and D
                    // against source classes a, b and x gives 2 and 2.
                    Object[] kObjs = new Object[2];
                    Integer in1 = new Integer(nNumberOfClassesInCommon);
                    kObjs[0] = in1;
                    Integer in2 = new Integer(nTotalUniqueSourceFileClassItems -
                                              nNumberOfClassesInCommon);
                    kObjs[1] = in2;
                    String sText = MessageFormat.format(UserVisibleStrings.
                            g_ksImportVariableOkaySourceFileMessage, kObjs);
                    m_kMessageIconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
                    m_kMessageLabel.setText(sText);
                }
            }
        }
    }

    /**
     * This method tracks the list of classes contained in the variable type that has been selected and updates
     * the labels describing it.
     */
    private void updateVariableClassList()
    {
        // With no selection nothing is refreshed, and the labels keep the previous type.
        String sSelection = (String) m_kVariableTypeList.getSelectedValue();
        if (sSelection != null)
        {
            //clear the previously stored values
            m_kVariableTypeClassesModel.clear();
            m_kSelectedVariableTypeClassNames.clear();

            int nVariableTypeIdentifier;
            String sClassName;
            List variableTypeClasseNames = new ArrayList();
            int nNumberOfClasses = 0;
            // A just-created type is not in the map until confirm, so its class list shows the
            // single placeholder "Unknown".
            if (null == (Integer) m_kVariableTypes.get(sSelection))
            {
                //case where we have created a new type
                if (m_bNewVariableTypeWasCreated)
                {
                    //default number of values in a newly created type
                    nNumberOfClasses = 1;
                    m_kVariableTypeClassesModel.addElement("Unknown");
                    m_kSelectedVariableTypeClassNames.add("Unknown");
                    variableTypeClasseNames.add("Unknown");
                }
                else
                {
                    nNumberOfClasses = -1;
                    CentralController.logMessage(
                            "Unable to get variable type identifier in ImportVariableDialogue.updateVariableClassList()");
                }
            }
            else
            {
                nVariableTypeIdentifier = ((Integer) m_kVariableTypes.get(
                        sSelection)).intValue();
                if (nVariableTypeIdentifier != 0)
                {
                    //Get the actual type object from the type id
                    CDLCategoryObservationType kVariableType =
                            CDLObservationUtilities.
                            retrieveCDLCategoryObservationType(
                                    nVariableTypeIdentifier);
                    //get all the mappings into a collection object
                    Collection mappings = kVariableType.getPhenomenaMappings();

                    //Holds the current mapping object retrieved from the collection
                    NominalPhenomenonType.Entry eachMapping;

                    Iterator variableClassIter = mappings.iterator();
                    //Retrieves each mapping from the list of all the mappings and adds the name of the class to the list
                    while (variableClassIter.hasNext())
                    {
                        eachMapping = (NominalPhenomenonType.Entry)
                                      variableClassIter.next();
                        //add each class name to this list
                        sClassName = eachMapping.getPhenomenaName().getString();
                        variableTypeClasseNames.add(sClassName);
                        m_kSelectedVariableTypeClassNames.add(sClassName);

                    }
                    //Get the number of classes in type
                    TreeSet kOrderedVariableTypeClassNames =
                            new TreeSet(variableTypeClasseNames);

                    // The visible list is sorted and de-duplicated.
                    // m_kSelectedVariableTypeClassNames and the names given to the preview keep
                    // repository order and any repeats.
                    nNumberOfClasses = kOrderedVariableTypeClassNames.
                                       size();
                    Iterator orderedIter = kOrderedVariableTypeClassNames.
                                           iterator();
                    while (orderedIter.hasNext())
                    {
                        m_kVariableTypeClassesModel.addElement(orderedIter.
                                next());
                    }
                }
                else
                {
                    nNumberOfClasses = -1;
                    CentralController.logMessage(
                            "Unable to get variable type identifier in ImportVariableDialogue.updateVariableClassList()");
                }
            }

            //now update the 'contains' clause
            String sVariableTypeName = getStringWithProperLength(
                    (String) m_kVariableTypeList.getSelectedValue(),
                    m_knMaximumNameLength);

            m_kVariableTypeName.setText(sVariableTypeName);
            m_kVariableTypeName.setVisible(true);
            m_kVariableTypeContainsClause.setVisible(true);

            //reset the number of classes label at bottom
            if (nNumberOfClasses == 1)
            {
                // The singular wording is used only for exactly one class.
                m_kVariableTypeClassSummary.setText(
                		nNumberOfClasses + " " +
                        UserVisibleStrings.g_ksClassTitle);
                m_kVariableTypeClassSummary.setVisible(true);
                m_kVariableTypeContainsClause.setText(
                        UserVisibleStrings.g_ksImportVariableSingleContainsClause);
            }
            else
            {
                m_kVariableTypeContainsClause.setText(
                        UserVisibleStrings.g_ksImportVariableContainsClause);
                m_kVariableTypeClassSummary.setText(
                		nNumberOfClasses + " " +
                        UserVisibleStrings.g_ksClassesTitle);
                m_kVariableTypeClassSummary.setVisible(true);
            }
            //pass the classes of the selected variable type to the preview pane
            m_kPreviewPane.setVariableTypeClasses(variableTypeClasseNames);
            m_kPreviewPane.setVariableTypeName(sSelection);
        }
    }

    /**
    * This method adds any missing classes to the variable type identified by the provided variableTypeName.
    *
    * @param variableTypeName the name of the variable(type) whose classes are to be updated
    * @param categoryNames The names of the categories in the source file that we are going to import
    */
     public void updateVariableType(String variableTypeName,
                                   ArrayList categoryNames)
     {
       // Returns 0 for a name missing from m_kVariableTypes. For a new type, the caller
       // synchronizes the map first.
       int identifier = getVariableTypeIdentifier(variableTypeName);
       CDLCategoryObservationType categoryType =
               CDLObservationUtilities.retrieveCDLCategoryObservationType(
               identifier);

       // Each name is tested with containsCategory before addCategory, so classes already in the
       // type are left alone. The type is written back once, after the loop.
       for (int i = 0; i < categoryNames.size(); i++)
       {
         //Insert the phenomenom name
         if (!categoryType.containsCategory( (String) categoryNames.get(i)))
         {
           categoryType.addCategory( (String) categoryNames.get(i));
         }
       }
       CDLObservationUtilities.updateCDLCategoryObservationType(categoryType);
     }

    /**
     * Update the panel to show information about the source file:  This includes updating the break down
     * of differences and similarities between the source file and the table selected
     * @param sSourceFileName The source file name
     */
    private void updateViewWhenSourceFileSelected(String sSourceFileName)
    {
        // The description follows each new file unless the user has edited it.
        if (!m_bVariableDescriptionChangedByUser)
        {
            //change the description to the default description
            //use the name of the source file when formatting the message
            setDefaultDescriptionForVariable(sSourceFileName);
        }
        boolean bIsValidValue = true;
        //Holds the sample name for the current index in the list of sample names retrieved from the current dataset
        String sSampleName;
        Object[] kObjs = new Object[1];
        // Warnings show the file name cut to 20 characters.
        kObjs[0] = getStringWithProperLength(sSourceFileName, 20);
        List sampleNamesFromDataset = getSampleNamesForDataset();
        int nNumberOfSamplesInDataset = sampleNamesFromDataset.size();
        // Compares the kept data rows with the dataset's row names. Blank lines and a detected
        // header line are never added to m_kcSourceFileInformation, so they do not count. A
        // difference such as 49 rows against 50 samples marks the file invalid before any name is
        // compared. One-column files are checked only by this count.
        if (m_kcSourceFileInformation.size() != nNumberOfSamplesInDataset)
        {
            bIsValidValue = false;
            String sText = MessageFormat.format(
                    UserVisibleStrings.
                    g_ksImportVariableUnMatchedNumberOfSamplesWarning,
                    kObjs);
            m_kMessageIconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
            m_kMessageLabel.setText(sText);
        }
        else
        {
            // Puts the source rows into dataset order. After step i, entry i holds the row whose
            // sample name matches dataset sample i, ignoring case and surrounding spaces. For
            // dataset A, B, C and file rows C, A, B, step 0 swaps positions 0 and 1 to give A, C,
            // B. Step 1 then swaps 1 and 2 to give A, B, C. One-column files skip this step and
            // are taken in file order.
            if (m_nImportFormat == VARIABLE_FORMAT_TWO_COLUMNS)
            {

                //reorder the source file entries to match the order of the dataset samples
                for (int i = 0; i < sampleNamesFromDataset.size(); i++)
                {
                    sSampleName = ((String) sampleNamesFromDataset.get(i)).trim();
                    //check to see if this sample is present in the source file, if it is not present we know we have trouble
                    boolean bFoundName = false;
                    //index of the matching source file entry
                    int nIndex2 = -1;
                    // The search starts at 0 each time, so the first source row whose name matches
                    // is the one moved into position i.
                    for (int j = 0; j < m_kSourceFileSampleNames.size(); j++)
                    {
                        String sTemp = ((String) m_kSourceFileSampleNames.get(j)).trim();                                          
                        if (sSampleName.
                            equalsIgnoreCase(sTemp))
                        {
                            bFoundName = true;
                            nIndex2 = j;
                            break;
                        }
                    }
                    //we have an unmatching sample name case
                    if (!bFoundName)
                    {
                        bIsValidValue = false;
                        String sText = MessageFormat.format(
                                UserVisibleStrings.
                                g_ksImportVariableUnMatchedSampleNamesWarning,
                                kObjs);
                        m_kMessageIconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
                        m_kMessageLabel.setText(sText);
                        break;
                    }
                    else
                    {
                        //we need to swap the elements in the array, this operation
                        //keeps the source file values in-synch with the the names in the dataset
                        if (nIndex2 != i)
                        {
                            // Both lists are swapped with the same indices so each sample keeps
                            // its class. Only these two lists are reordered.
                            // m_kcSourceFileInformation keeps file order, so the preview still
                            // shows the rows as they were read.
                            swapObjectsInList(m_kSourceFileSampleNames, i,
                                              nIndex2);
                            swapObjectsInList(m_kSourceFileClassNames, i,
                                              nIndex2);
                        }
                    }
                }
            }
        }
        //the source file is invalid, do not allow the import
        if (!bIsValidValue)
        {
            // m_bIsSourceFileValid stays false, as reset for this file, so no type is
            // auto-selected.
            m_kConfirmButton.setEnabled(false);
            return;
        }
        else
        {
            // This is the only place the file becomes valid; initializeSourceFileInformation
            // resets the flag for every new file. Confirm is enabled only when a variable type is
            // also selected.
            m_bIsSourceFileValid = true;
            if (m_kVariableTypeList.getSelectedValue() != null)
            {
                m_kConfirmButton.setEnabled(true);
            }
        }
    }

    /**Allows you to swap the objects at two indices in a list
     *@param kList the list to modify
     *@param index1 the index of the first object
     *@param index2 the index of the second object
     */
    void swapObjectsInList(List kList, int index1, int index2)
    {
        // Equal indices leave the list unchanged.
        Object kObj = kList.get(index1);
        Object kObj2 = kList.get(index2);
        //first assignment
        kList.set(index1, kObj2);
        kList.set(index2, kObj);
    }

    /**This method returns whether or not the user changed they name they chose for the variable from the default name
     * @return True if the name is unchanged
     */
    private boolean wasVariableNameChangedByUser()
    {
        //we have a suggested name
        boolean bIsUnchangedName;
        // Returns true when the field still equals, ignoring case, the header's name when one was
        // imported, otherwise m_sDefaultVariableName.
        if (m_bImportedVariableName)
        {
            bIsUnchangedName =
                    m_kVariableName.getText().equalsIgnoreCase(
                    m_sSuggestedVariableName);
        }
        else
        {
            bIsUnchangedName =
                    m_kVariableName.getText().equalsIgnoreCase(
                    m_sDefaultVariableName);
        }
        return bIsUnchangedName;
    }
}
