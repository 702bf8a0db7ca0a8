/*
 * Builds a Swing confirmation dialog that creates a categorical variable for the experiment family
 * of the table selected in the navigator, and on Create stores it. The constructor reads the table
 * metadata and dataset sample names, lays out the dataset and variable panels, wires listeners,
 * then hands control to showMainPanel, which waits for the dialog result. Source values come
 * either from an existing family variable, mapped sample by sample to category names, or from one
 * "Unknown" per sample. createVariableData parses these into shared lists, a per-class count map
 * and preview lines, then fills the name, description and counts, validates against the dataset
 * and picks the best-matching variable type.
 */
package mmc.ui.categoricals;

import java.awt.Dimension;
import java.awt.Font;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import mmc.categoricals.VariableDeletionManager;
import mmc.cdl.NominalPhenomenonType;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.domain.observation.VariableMapping;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.navigator.Navigator;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.Dialog;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.TipsDialog;
import mmc.util.GeneralUtilities;
import mmc.util.QueryIdentifiers;
import mmc.util.TextUtilities;

/**
 * The MouseListener methods are empty. The constructor drives the whole dialog through
 * showMainPanel, so the fields below are filled and reset by listener callbacks while the
 * confirmation dialog is open.
 */
public class CreateVariableDialog implements MouseListener
{
    /**
     * Set to true only by updateViewWhenSourceFileSelected, once the row count equals the dataset
     * sample count and, for two-column input, every sample name is found. It is reset to false at
     * the start of each parse and on empty or malformed input. It gates the confirm button.
     */
    private boolean m_bIsSourceFileValid = false;

    /**
     * True when the first two-column row's sample name is not a dataset sample; that row is then
     * read as a header and its value becomes the suggested name. Each one-column row sets it back
     * to false, so the default name is used instead.
     */
    private boolean m_bImportedVariableName = false;

    /**
     * Kept up to date by the name field's document listener. While it is true, createVariableData
     * leaves the typed name alone instead of replacing it with a suggested or default one.
     */
    private boolean m_bVariableNameChangedByUser = false;

    /**
     * Kept up to date by the description field's listener. While it is true,
     * updateViewWhenSourceFileSelected keeps the typed description instead of writing the default
     * text.
     */
    private boolean m_bVariableDescriptionChangedByUser = false;
    
    private boolean m_bVariableNameIsUnique;
    
    /**
     * Set once the create-type dialog reports a new type. The lookups then treat a type name that
     * is missing from m_kVariableTypes as this unsaved type rather than as an error, and
     * showMainPanel stores the type before building the collection.
     */
    private boolean m_bNewVariableTypeWasCreated = false;

	/**
	 * Set by the create-type button before the dialog opens and cleared by the type list listener.
	 * While it is true, createVariableData does not open a second create-type dialog when the type
	 * list is empty.
	 */
	private boolean m_bNewType = false;

    /**
     * Import formats held in m_nImportFormat, chosen for each parse by isOneColumnFormat.
     */
    public static final int VARIABLE_FORMAT_ONE_COLUMN = 0;

    public static final int VARIABLE_FORMAT_TWO_COLUMNS = 1;
    
    /**
     * First combo entry, meaning no source variable. initializeVariable then builds one "Unknown"
     * value per dataset sample.
     */
    private static final String m_ksNone = new String("<none>");

    /**
     * Derived from the selected table in initializeMetaData. It scopes the source variables
     * offered and the name uniqueness check.
     */
    private int m_nFamilyExperimentIdentifier;

    private int m_nExperimentIdentifier;

    /**
     * Holds one of the two VARIABLE_FORMAT constants for the rows currently parsed.
     * updateViewWhenSourceFileSelected checks sample names only in the two-column format.
     */
    private int m_nImportFormat;
    
    /**
     * Display width for type names, source names and duplicate-name messages, applied by centre
     * truncation.
     */
    private static final int m_knMaximumNameLength = 20;
    
    /**
     * Length cap for the name and value fields and for the default name. The description field
     * allows twice this, 254 characters.
     */
    private static final int m_knMaxNumberAllowedInDatabaseForName = 127;

    /**
     * Set by isOneColumnFormat: a tab if the first non-blank line has one, otherwise a comma. It
     * stays a comma after a one-column check.
     */
    private char m_nFileDelimiter;

    private static final char m_knTab = '\t';

    private static final char m_knComma = ',';

    /**
     * One display line per parsed row: sample, delimiter and value for two columns, or the value
     * alone. It feeds the preview pane, its size is compared with the dataset sample count, and
     * randomizeVariable shuffles it.
     */
    private final ArrayList m_kcSourceFileInformation = new ArrayList();

    /**
     * Sorted type names shown in m_kVariableTypeList. It is rebuilt with the new name by
     * addNewVariableTypeToView.
     */
    private final DefaultListModel m_kVariableTypeListModel = new DefaultListModel();

    /**
     * Displayed classes of the selected type plus values the user adds. getNumberOfClassesInCommon
     * clears it as a side effect.
     */
    private final DefaultListModel m_kVariableTypeClassesModel = new DefaultListModel();

    /**
     * Created on a background thread by createNewVariableType. It is read later for the new type's
     * name and description, and stays null until the create-type dialog has been opened.
     */
    private ImportVariablesCreateNewVariableDialog m_createNewVariableDialog;

    /**
     * Receives counts, class summaries, rows and type classes as they change, and is shown by the
     * Edit button.
     */
    private final CreateVariablePreviewPane m_kPreviewPane = new CreateVariablePreviewPane();

    private final JButton m_kRandomizeVariableButton = new JButton();

    private final JButton m_kCreateVariableTypeButton = new JButton();

    private final JButton m_kCreateVariableValueButton = new JButton();

    /**
     * The "Create" button handed to the confirmation dialog. Several methods toggle its enabled
     * state from source validity and type selection, and its top-level window serves as the parent
     * for child dialogs.
     */
    private final JButton m_kConfirmButton = new JButton();

    private final JButton m_kPreviewButton = new JButton();

    private final JLabel m_kChooseVariableTypeTitle = new JLabel();

    private final JComboBox m_kChooseSourceVariableCombo = new JComboBox();

    private final JLabel m_kDatasetLabel = new JLabel();

    private final JLabel m_kDatatsetSamplesLabel = new JLabel();

    private final JLabel m_kNumberOfClassesFromFile = new JLabel();

    private final JLabel m_kNumberOfUniqueClassesFromFile = new JLabel();

    private final JLabel m_kTableNameLabel = new JLabel();

    private final JLabel m_kSourceFileSummaryLabel = new JLabel();

    private final JLabel m_kSourceFileLabel = new JLabel();

    private final JLabel m_kVariableTypeClassSummary = new JLabel();

    private final JLabel m_kVariableTypeName = new JLabel();

    /**
     * Hidden until a type is selected. updateVariableClassList switches its text between the
     * singular and plural clause.
     */
    private final JLabel m_kVariableTypeContainsClause = new JLabel(UserVisibleStrings.g_ksImportVariableContainsClause);

    private final JList m_kVariableTypeList = new JList(m_kVariableTypeListModel);

    private final JList m_kVariableTypeClassesList = new JList(m_kVariableTypeClassesModel);

    private final JPanel m_kDataSetPanel = new JPanel();

    private final JPanel m_kVariablePanel = new JPanel();

    private final JPanel m_kMainPanel = new JPanel();

    /**
     * Limited to 127 characters by the fixed-length document installed in
     * createVariableNameAndDescriptionPanel.
     */
    private final JTextField m_kVariableName = new JTextField("");

    /**
     * Text for a new class value. Its listener enables the create-value button only while the
     * field is non-empty.
     */
    private final JTextField m_kVariableValue = new JTextField("");

    private final JTextArea m_kVariableDescription = new JTextArea();

    /**
     * Row names of the experiment's primary table. Their count is the number of rows a source must
     * supply to be valid.
     */
    private List m_datasetSampleNames;

    /**
     * Class names of the selected type in stored order, plus values added by the user.
     * showMainPanel adds any of these the type lacks, and the last loop of
     * updateViewWhenVariableTypeSelected uses them.
     */
    private final List m_kSelectedVariableTypeClassNames = new ArrayList();

    /**
     * Class value of each parsed row in input order. It becomes the category name list of the new
     * collection, so its order must follow the sample order.
     */
    private final ArrayList m_kSourceFileClassNames = new ArrayList();

    /**
     * Sample names from two-column rows only. It stays empty for one-column input.
     */
    private final ArrayList m_kSourceFileSampleNames = new ArrayList();

    /**
     * Type name to Integer identifier index, read at construction. synchronizeVariableTypes merges
     * in a freshly stored type; a missing name or a zero identifier counts as no stored type.
     */
    private final Map m_kVariableTypes;

    private final Navigator m_kNavigator;

    private String m_sTableName;

    String m_sDefaultVariableName;

    /**
     * Baseline the name listener compares the field against. Code sets it before calling setText,
     * so programmatic changes are not counted as user edits.
     */
    String m_sCurrentVariableName;

    /**
     * Baseline for the description listener, set by setDefaultDescriptionForVariable before it
     * writes the field.
     */
    String m_sCurrentVariableDescription;

    /**
     * Selected combo item for the current parse. It is the base for the default name and
     * description and is cleared by clearCreateedData.
     */
    private String m_sSourceFileName;

    /**
     * Value of a two-column header row, used as the name when the user has not edited it.
     */
    private String m_sSuggestedVariableName;

    /**
     * Created on the first Tips press and reused after that.
     */
    private TipsDialog m_tips = null;

    /**
     * Sorted map from class name to row count. Matching is case-insensitive through
     * updateClassSummaryInformation and keeps the first spelling seen; classes known only from the
     * type or from user input count 0.
     */
    private final TreeMap m_kcClassSummaryInformation = new TreeMap();

    

    /**
     * Each step needs the previous one: initializeMainPanel needs the navigator for metadata, and
     * showMainPanel needs the type index.
     */
    public CreateVariableDialog(Navigator n) {
        super();
        m_kNavigator = n;
        // The lookups and uniqueness checks that showMainPanel triggers read this index, so it
        // must be set before any panel work.
        m_kVariableTypes = CDLObservationUtilities.getCategoryObservationTypeIndex();
       
        initializeMainPanel();
        // Listeners attach after initializeMainPanel because that step replaces the text fields'
        // documents with fixed-length ones, and a listener added earlier would stay on a discarded
        // document. Attaching late also means the combo's first addItem fires no reparse.
        addListeners();
        // Fills the panels from the current combo entry and waits for the confirmation result.
        showMainPanel();
    }
    
    public void addCategoryCollection(int experimentIdentifier, int familyIdentifier, String variableName,
            String variableDescription, String variableTypeName, List categoryObservationNames)
    {
    	// getVariableTypeIdentifier gives 0 for a name not in m_kVariableTypes, so a newly stored
    	// type must be merged by synchronizeVariableTypes before this call.
    	CDLCategoryObservationType observationType = CDLObservationUtilities.retrieveCDLCategoryObservationType(getVariableTypeIdentifier(variableTypeName));		
        CDLCategoryObservationCollection categoryObservationCollection = CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames(variableName, 
        		variableDescription, familyIdentifier, experimentIdentifier, observationType, categoryObservationNames);
        // Notifies listeners with the identifier of the nominal collection that was just made,
        // under the given family.
        VariableDeletionManager.fireNewVariableAdded(familyIdentifier, categoryObservationCollection
                .getNominalSampleCategoryObservationCollection().getObservationIdentifier().getValue());
    }

    private void addListeners()
    {
        m_kRandomizeVariableButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                randomizeVariable();
            }
        });
        
        m_kCreateVariableTypeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
            	// The flag is set before the dialog opens so a reparse meanwhile does not open a
            	// second create-type dialog.
            	m_bNewType = true;
                createNewVariableType();
                // createNewVariableType returns at once because the dialog runs on its own thread,
                // so these two calls refresh the current selection; the new type is added and
                // selected later from that thread.
                updateVariableClassList();
                updateViewWhenVariableTypeSelected();
            }
        });
        
        m_kCreateVariableValueButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                addVariableValue();
            }
        });
        
        m_kPreviewButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
            	launchPreviewPane();
            }
        });
        
        m_kVariableTypeList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
            	// A manual type pick reparses the current source with bChangeType false, so the
            	// automatic choice does not override the user's selection. It then refreshes the
            	// class list and the confirm state.
            	clearCreateedData();
            	initializeVariable(false);
                updateVariableClassList();
                updateViewWhenVariableTypeSelected();
                // Cleared last so that anything the reparse triggers still sees a create-type
                // request as pending.
                m_bNewType = false;
            }
        });
        
        m_kChooseSourceVariableCombo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
            	// A new source clears the old parse and reparses with bChangeType true, so the
            	// type with the most classes in common is selected.
            	clearCreateedData();
            	initializeVariable(true);
            }
        });

        m_kVariableName.getDocument().addDocumentListener(new DocumentListener()
        {
			// Attribute changes do not alter the text, so only inserts and removals are tracked.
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
        });
        
        // setText("") in addVariableValue fires removeUpdate, which disables the button again
        // after each value is added.
        m_kVariableValue.getDocument().addDocumentListener(new DocumentListener()
        {
			public void changedUpdate(DocumentEvent e)
			{
				if(0 != m_kVariableValue.getText().length()) m_kCreateVariableValueButton.setEnabled(true);
				else m_kCreateVariableValueButton.setEnabled(false);
			}

			public void insertUpdate(DocumentEvent e)
			{
				if(0 != m_kVariableValue.getText().length()) m_kCreateVariableValueButton.setEnabled(true);
				else m_kCreateVariableValueButton.setEnabled(false);
			}

			public void removeUpdate(DocumentEvent e)
			{
				if(0 != m_kVariableValue.getText().length()) m_kCreateVariableValueButton.setEnabled(true);
				else m_kCreateVariableValueButton.setEnabled(false);
			}
        });
        
        // Same tracking as the name field, for the description.
        m_kVariableDescription.getDocument().addDocumentListener(new DocumentListener()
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
        });
    }
    
    /**
     * Adds the typed value to the displayed classes and to m_kSelectedVariableTypeClassNames; on
     * Create these additions are merged into the type. A new value is entered in the class summary
     * with count 0, while one matching an existing class, ignoring case, raises that class's count
     * by one.
     */
    public void addVariableValue()
    {
    	String value = m_kVariableValue.getText();
    	m_kVariableTypeClassesModel.addElement(value);
    	m_kSelectedVariableTypeClassNames.add(value);
    	updateClassSummaryInformation(value, true);
    	m_kPreviewPane.setValuesForClassSummaries(m_kcClassSummaryInformation);
    	// Clearing the field disables the create-value button through its document listener.
    	m_kVariableValue.setText("");
    }
             
    /**
     * Inserts a type with the given name and description and fires a type-modified event with the
     * identifier read back from the inserted type. showMainPanel uses it through
     * commitNewVariableType.
     */
    public void addVariableType(String variableTypeName, String variableTypeDescription)
    {

        final CDLCategoryObservationType categoryObservationType = new CDLCategoryObservationType();
        categoryObservationType.setName(variableTypeName);
        categoryObservationType.setDescription(variableTypeDescription);

        CDLObservationUtilities.insertCDLCategoryObservationType(categoryObservationType);

        VariableDeletionManager.fireVariableTypeModified(categoryObservationType.getPhenomenonType()
                    .getPhenomenonTypeIdentifier().getValue());
        
    }
    
    /**
     * Rebuilds the type list in sorted order with the created name added; the TreeSet merges it if
     * the name is already present. Selecting the name fires the list listener, which reparses the
     * source and refreshes the class list.
     */
    private void addNewVariableTypeToView()
    {
    	Set keySet = m_kVariableTypes.keySet();
    	TreeSet orderedVariableTypes = new TreeSet(keySet);
    	orderedVariableTypes.add(m_createNewVariableDialog.getVariableTypeCreated());
    	Iterator iterator = orderedVariableTypes.iterator();
    	m_kVariableTypeListModel.clear();
    	while(iterator.hasNext())
    	{
    		m_kVariableTypeListModel.addElement(iterator.next());
    	}
    	m_kVariableTypeList.setSelectedValue(m_createNewVariableDialog.getVariableTypeCreated(), true);
    }
    
    /**
     * A name counts as unique when no collection name in the family matches it, trimmed and
     * ignoring case. For example, "group" clashes with a stored "Group ". The empty name is never
     * unique. The candidate itself is not trimmed here, so showMainPanel trims it first.
     */
    private boolean isVariableNameUnique(String sVariableName)
    {
    	List collectionNames = Arrays.asList(CDLObservationUtilities.getCategoryObservationCollectionIndex(getFamilyIdentifier())
                .keySet().toArray());
    	boolean isUnique = true;
    	//if the variable name is an empty string, then it is not unique by default
    	if(!sVariableName.equals(""))
    	{
    		for (int i = 0; i < collectionNames.size(); i++)
    	    {
    	        String temp = ((String) collectionNames.get(i)).trim();

    	        if (temp.equalsIgnoreCase(sVariableName))
    	        {
    	            isUnique = false;
    	            break;
    	        }
    	    }
    	}
    	else
    	{
    		isUnique = false;
    	}
        
        return isUnique;
    	
    }
    
    /**
     * The flag is true while the field differs, ignoring case, from the trimmed baseline, so
     * typing the default text back clears it. A setText by code fires a removal and then an
     * insert; the insert sees equal text, so the flag ends false.
     */
    private void checkVariableDescriptionForChanges()
    {
    	if(null != m_sCurrentVariableDescription)
        {
            m_bVariableDescriptionChangedByUser = !m_sCurrentVariableDescription.trim().equalsIgnoreCase(m_kVariableDescription
                .getText());
        }
        else
        {
            // With no baseline yet, the first edit marks the description as user-changed and
            // becomes the baseline.
            if (null != m_kVariableDescription.getText())
            {
                // description has changed add it to displayed editor
                m_bVariableDescriptionChangedByUser = true;
                m_sCurrentVariableDescription = m_kVariableDescription.getText();
            }
        }
    }
    
    /**
     * Same rule as the description: the flag follows whether the field differs, ignoring case,
     * from m_sCurrentVariableName.
     */
    private void checkVariableNameForChanges()
    {
    	if(null != m_sCurrentVariableName)
        {
            m_bVariableNameChangedByUser = !m_sCurrentVariableName.trim().equalsIgnoreCase(m_kVariableName
                .getText());
        }
        else
        {
            if (null != m_kVariableName.getText())
            {
                // name has changed, remember it as the current name
                m_bVariableNameChangedByUser = true;
                m_sCurrentVariableName = m_kVariableName.getText();
            }
        }
    }
    
    /**
     * Builds a lookup from phenomena identifier to category name, then maps each example to the
     * name of its observed identifier. For mappings {0:"A", 1:"B"} and observations [1, 0, 1], the
     * result is ["B", "A", "B"].
     */
    private List getVaribleNameList(CDLCategoryObservationCollection cdlCollection)
    {
    	int pos;
        List allVariableNames = CDLObservationUtilities.retrieveCDLCategoryObservationType(
            cdlCollection.getPhenomenonTypeIdentifier()).getPhenomenaMappings();

        List variableNames = new ArrayList(allVariableNames.size());
        Iterator varIter = allVariableNames.iterator();

        // Pre-fills one slot per mapping so set() below can write by identifier; each identifier
        // must be below the number of mappings.
        pos = 0;
        Integer nullInt = new Integer(-1);
        while (varIter.hasNext())
        {
            variableNames.add(pos, nullInt);
            pos++;
            varIter.next();
        }

        // Use data elements to assign values
        String varName;

        for (NominalPhenomenonType.Entry entry: (List<NominalPhenomenonType.Entry>) allVariableNames)
        {
            varName = entry.getPhenomenaName().getString();
            // Notes this assumes there are only one of each kind of data element
            // per example.
            variableNames.set(entry.getPhenomenaIdentifier().getValue(), varName);
        }

        // The example count is the size of the collection's map, and examples are indexed 0 to
        // count-1.
        int numExamples = cdlCollection.getMap().size();

        List varNames = new ArrayList(numExamples);

        for (int ex = 0; ex < numExamples; ++ex)
        {
            pos = cdlCollection.getSampleObservation(ex);
            varNames.add(ex, variableNames.get(pos));
        }
        return varNames;
    }
    
    private void initializeVariable(boolean bChangeType)
    {
        String selectedVariableName = (String) m_kChooseSourceVariableCombo.getSelectedItem();
        int familyVariableIdentifier = -1;
        
        if(!selectedVariableName.equals(m_ksNone))
        {
        	List familyVariables = CDLObservationUtilities.getObservationsForExperimentFamily(getFamilyIdentifier());
        
	    	if (null != familyVariables)
	        {
	            for (final Iterator pos = familyVariables.iterator(); pos.hasNext();)
	            {
	                final VariableMapping currentVariable = (VariableMapping) pos.next();
	                if (currentVariable.getName().equals(selectedVariableName))
	                {
	                    familyVariableIdentifier = currentVariable.getIdentifier();
	                    break;
	                }
	            }
	        }
        }
        
        List collectionNames = null;
	    
	    // With no source variable, every dataset sample gets "Unknown", so a parse of these rows
	    // matches the sample count and is valid.
	    if(-1 == familyVariableIdentifier)
	    {
	    	int numOfSamples = getSampleNamesForDataset().size();
	    	List unknowns = new ArrayList(numOfSamples);
	    	for(int i = 0; i < numOfSamples; ++i)
	    	{
	    		unknowns.add(i, new String("Unknown"));
	    	}
	    	createVariableData(unknowns, bChangeType);
	    	return;
	    }
	    else if (-1 != familyVariableIdentifier)
        {
        	CDLCategoryObservationCollection cdlCollection = CDLObservationUtilities.retrieveCDLCategoryObservationCollection(familyVariableIdentifier);
        	int numExamples = getSampleNamesForDataset().size();

            Iterator sampleNames =  getSampleNamesForDataset().iterator();
            List varNames = getVaribleNameList(cdlCollection);
	    	// An existing variable re-selects the type only when bChangeType says so.
	    	createVariableData(varNames, bChangeType);
        }
        
    }
    
    /**
     * Resets only the parse results. The type class lists and the user-edit flags are kept.
     */
    private void clearCreateedData()
    {
    	m_kSourceFileClassNames.clear();
        m_kSourceFileSampleNames.clear();
        m_kcClassSummaryInformation.clear();
        m_kcSourceFileInformation.clear();
        m_sSourceFileName = "";
    }

    /**
     * Rows, top to bottom: dataset label and table name; sample count; source label, combo and
     * Randomize; summary label and the Edit button; a message panel spanning three columns. One
     * constraints object is reused, so each setting carries over until changed; setConstraints
     * stores a copy, so later edits do not affect components already placed.
     */
    private void configureDatasetPanelComponentLayout()
    {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        m_kDataSetPanel.setLayout(gridbag);

        int y = -1;
        int x = -1;

        y++;
        c.gridy = y;
        x++;
        c.gridx = x;
        c.insets.right = 5;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = 1;
        gridbag.setConstraints(m_kDatasetLabel, c);
        m_kDataSetPanel.add(m_kDatasetLabel);

        x++;
        c.gridx = x;
        gridbag.setConstraints(m_kTableNameLabel, c);
        m_kDataSetPanel.add(m_kTableNameLabel);

        y++;
        c.gridy = y;
        // gridx is still 1 here, so the sample count sits under the table name.
        gridbag.setConstraints(m_kDatatsetSamplesLabel, c);
        m_kDataSetPanel.add(m_kDatatsetSamplesLabel);

        int x1 = -1;
        y++;
        c.gridy = y;
        x1++;
        c.gridx = x1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(10,0,0,5);
        gridbag.setConstraints(m_kSourceFileLabel, c);
        m_kDataSetPanel.add(m_kSourceFileLabel);

        x1++;
        c.gridx = x1;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(m_kChooseSourceVariableCombo, c);
        m_kDataSetPanel.add(m_kChooseSourceVariableCombo);

        x1++;
        c.gridx = x1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        final JLabel space = new JLabel(" ... ");
        gridbag.setConstraints(m_kRandomizeVariableButton, c);
        m_kRandomizeVariableButton.requestFocus();
        m_kDataSetPanel.add(m_kRandomizeVariableButton);

        // Steps back to column 1 so the summary label lines up under the combo on the next row.
        x1--;
        c.gridx = x1;
        
        y++;
        c.gridy = y;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(m_kSourceFileSummaryLabel, c);
        // The summary label is sized to fit a long sample text so the layout does not shift when
        // the real text changes.
        final JLabel testSummaryLabel = new JLabel("- 1000 Observations with 1000 different classes.");
        m_kSourceFileSummaryLabel.setMinimumSize(testSummaryLabel.getMinimumSize());
        m_kSourceFileSummaryLabel.setPreferredSize(testSummaryLabel.getMinimumSize());
        m_kDataSetPanel.add(m_kSourceFileSummaryLabel);
        
        x1++;
        c.gridx = x1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(m_kPreviewButton, c);
        m_kDataSetPanel.add(m_kPreviewButton);
        

        int x2 = -1;
        final JPanel messagePanel = createMessagePanel();

        c.gridwidth = 3;
        y++;
        c.gridy = y;
        x2++;
        c.gridx = x2;
        c.insets.right = 10;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        gridbag.setConstraints(messagePanel, c);
        m_kDataSetPanel.add(messagePanel);
    }
    
    /**
     * Starts from the source name cut to 127 characters by centre truncation. If that name is
     * taken, it appends " 1", " 2" and so on until isVariableNameUnique accepts one. For example,
     * with "Dose" and "Dose 1" both stored, the result is "Dose 2".
     */
    private String getDefaultNameForVariable()
    {
    	boolean bIsVarNameOk = false;
    	int i = 1;
    	String variableName = m_sSourceFileName;
    	if(variableName.length() > m_knMaxNumberAllowedInDatabaseForName)
    	{
    		variableName = getStringWithProperLength(variableName, m_knMaxNumberAllowedInDatabaseForName);
    	}
    	if(!isVariableNameUnique(variableName))
    	{
    		while(!bIsVarNameOk)
    		{
    			String sTempName = variableName + " " + i;
    			if(isVariableNameUnique(sTempName))
    			{
    				variableName = sTempName;
    				bIsVarNameOk = true;
    			}
    			else
    			{
    				i++;
    			}
    		}
    	}
    	else
    	{
    		return variableName;
    	}
    	return variableName;
    }

    /**
     * Empty panel with its own grid layout, placed in the bottom row of the dataset panel.
     */
    private JPanel createMessagePanel()
    {
        final JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new GridBagLayout());

        return messagePanel;
    }

    /**
     * Opens the create-type dialog on a new thread and returns immediately. It reads
     * isVariableCreated right after constructing the dialog; on success it disables the
     * create-type button, which allows one new type per session, sets the flag, and adds and
     * selects the type. An interrupt during the wait ends the thread without opening the dialog.
     */
    private void createNewVariableType()
    {
    	new Thread(new Runnable() {
			public void run() {
				// The dialog's parent is the window that holds this panel. The first offer comes
				// from showMainPanel before that window is shown, so wait until it is on screen.
				while (!m_kPreviewButton.isShowing()) {
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
				m_createNewVariableDialog = new ImportVariablesCreateNewVariableDialog(
						(JFrame) m_kPreviewButton
								.getTopLevelAncestor());
				if (m_createNewVariableDialog.isVariableCreated()) {
					m_kCreateVariableTypeButton.setEnabled(false);
					m_bNewVariableTypeWasCreated = true;
					addNewVariableTypeToView();
					updateVariableClassList();
				}
			}
		}).start();
    }
    
    /**
     * Stores the type created in the dialog with its name and description. It needs
     * m_createNewVariableDialog to be set.
     */
    private void commitNewVariableType()
    {
    	//synchronize the class variable with DB
        addVariableType(m_createNewVariableDialog.getVariableTypeCreated(),
                m_createNewVariableDialog.getVariableTypeDescription());
    }
    
    /**
     * Row 0 holds the title and the name field, and row 1 holds the description label and its
     * scroll pane. Both text components get fixed-length documents, which is why addListeners must
     * run after this method.
     */
    private JPanel createVariableNameAndDescriptionPanel()
    {
    	// STEP 1. CREATE PANEL.
        final JPanel panel = new JPanel();
       
        final GridBagLayout gridbag = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(gridbag);

        int x = -1;
        int y = -1;

        // STEP 2. CREATE COMPONENTS.

        // Title
        final JLabel titleLabel = new JLabel();
        Dialog.initializeUserVisibleJComponent(titleLabel, "Create Variable");
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        y++;
        c.gridy = y;
        x++;
        c.gridx = x;
        c.insets = new Insets(10, 0, 0, 10);
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(titleLabel, c);
        panel.add(titleLabel);

        // Variable Name
        final JTextField nameText = m_kVariableName;
        Document d = TextUtilities.createFixedLengthPlainDocument(nameText, m_knMaxNumberAllowedInDatabaseForName);
        nameText.setDocument(d);

        x++;
        c.gridx = x;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(nameText, c);
        panel.add(nameText);
        int x1 = -1;

        // Description Label
        final JLabel descriptionLabel = new JLabel();
        Dialog.initializeUserVisibleJComponent(descriptionLabel,
            UserVisibleStrings.g_ks_ImportVariables_VariableDescription);

        descriptionLabel.setFont(descriptionLabel.getFont().deriveFont(Font.BOLD));

        y++;
        c.gridy = y;
        x1++;
        c.gridx = x1;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(descriptionLabel, c);
        panel.add(descriptionLabel);

        // Description Text Area + Scroll Pane
        final JTextArea descriptionText = m_kVariableDescription;
        d = TextUtilities.createFixedLengthPlainDocument(descriptionText, 2 * m_knMaxNumberAllowedInDatabaseForName);
        descriptionText.setDocument(d);

        descriptionText.setLineWrap(true);

        final JScrollPane scroll = new JScrollPane(descriptionText);

        x1++;
        c.gridx = x1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        gridbag.setConstraints(scroll, c);
        // The description area's preferred height is three lines of the name field's font, with a
        // width of 300.
        final int heightofOneLine = nameText.getFontMetrics((nameText.getFont())).getHeight();
        descriptionText.setPreferredSize(new Dimension(300, heightofOneLine * 3));
        panel.add(scroll);

        return panel;
    }
    
    /**
     * Returns the stored type's creation date string, used as the last tie-breaker in
     * selectVariableTypeForImportedSourceFile. The unsaved new type gets the current time stamp.
     * An unknown name or zero identifier is logged and returns "".
     */
    private String getCreationTimeForVariableType(String sVariableType)
    {
    	String sTimeStamp = "";
    	if ((Integer) m_kVariableTypes.get(sVariableType) == null)
        {
            if (!m_bNewVariableTypeWasCreated)
            {
            	CentralController.logMessage("Unable to get variable type identifier in CreateVariableDialogue.getCreationTimeForVariableType()");	
            } 
            else 
            {
            	sTimeStamp = GeneralUtilities.getDateAndTimeStamp();
            }
        }
        else
        {
        	int nVariableTypeIdentifier = ((Integer) m_kVariableTypes.get(sVariableType)).intValue();
        	if(0 != nVariableTypeIdentifier)
        	{
        		final CDLCategoryObservationType categoryObservationType = CDLObservationUtilities.retrieveCDLCategoryObservationType(nVariableTypeIdentifier);
        		sTimeStamp = categoryObservationType.getPhenomenonType().getCreationDate().getString();
        	}
        	else
        	{
        		CentralController.logMessage("Variable type identifier is zero in CreateVariableDialogue.getCreationTimeForVariableType()");
        	}
        	
        }
    	
    	return sTimeStamp;
    }
    
    /**
     * Returns the number of class mappings of a stored type. The unsaved new type counts 1,
     * matching its single placeholder class. An unknown name or zero identifier gives -1 after
     * logging.
     */
    private int getNumberOfClassesForVariableType(String sVariableType)
    {
    	int nNumberOfClasses = -1;
        if ((Integer) m_kVariableTypes.get(sVariableType) == null)
        {
            if (!m_bNewVariableTypeWasCreated)
            {
            	CentralController.logMessage("Unable to get variable type identifier in CreateVariableDialogue.updateVariableClassList()");	
            } 
            else 
            {
            	nNumberOfClasses = 1;
            }
        }
        else
        {
        	int nVariableTypeIdentifier = ((Integer) m_kVariableTypes.get(sVariableType)).intValue();
            List classList = new ArrayList();
        	if(0 != nVariableTypeIdentifier)
        	{
        		final CDLCategoryObservationType categoryObservationType = CDLObservationUtilities.retrieveCDLCategoryObservationType(nVariableTypeIdentifier);
        		nNumberOfClasses = categoryObservationType.getPhenomenaMappings().size();
        	}
        	else
        	{
        		CentralController.logMessage("Unable to get variable type identifier in CreateVariableDialogue.getNumberOfClassesForVariableType()");
        	}
        }
        return nNumberOfClasses;
    }
    
    /**
     * Counts the type's classes that match a distinct source class, ignoring case; each type class
     * is counted at most once. With source [a, A, b] and type {A, B, C}, A and B match, giving 2.
     * It clears both type class lists as a side effect, so callers must refill them afterwards. An
     * unsaved new type returns 0.
     */
    private int getNumberOfClassesInCommon(String sVariableType)
    {
    	int nNumberOfClasses = 0;
    	m_kVariableTypeClassesModel.clear();
    	m_kSelectedVariableTypeClassNames.clear();
        if ((Integer) m_kVariableTypes.get(sVariableType) == null)
        {
            if (!m_bNewVariableTypeWasCreated)
            {
            	CentralController.logMessage("Unable to get variable type identifier in CreateVariableDialogue.updateVariableClassList()");	
            }
        }
        else
        {
        	int nVariableTypeIdentifier = ((Integer) m_kVariableTypes.get(sVariableType)).intValue();
            List classList = new ArrayList();
        	if(0 != nVariableTypeIdentifier)
        	{
        		final CDLCategoryObservationType categoryObservationType = CDLObservationUtilities.retrieveCDLCategoryObservationType(nVariableTypeIdentifier);
                List variableBTypeClasses = categoryObservationType.getPhenomenaMappings();
                for (final Object element2 : variableBTypeClasses)
                {
                    final NominalPhenomenonType.Entry entry = (NominalPhenomenonType.Entry) element2;
                    final String classMapping = entry.getPhenomenaName().getString();
                    classList.add(classMapping);
                }
        	}
        	else
        	{
        		CentralController.logMessage("Unable to get variable type identifier in CreateVariableDialogue.getNumberOfClassesInCommon()");
        	}
        	// A TreeSet keeps case variants apart, so "A" and "a" are both tried; the inner break
        	// stops each type class after its first match.
        	TreeSet classListOrdered = new TreeSet(m_kSourceFileClassNames);
        	for(int i = 0; i < classList.size(); ++i)
        	{
        		String className = (String) classList.get(i);
        		Iterator iterator = classListOrdered.iterator();
        		while(iterator.hasNext())
        		{
        			String sourceClassName = (String) iterator.next();
        			if(sourceClassName.equalsIgnoreCase(className))
        			{
        				nNumberOfClasses++;
        				break;
        			}
        		}
        	}
        }
        return nNumberOfClasses;
    }
     
    private String getTableName()
    {
        return m_sTableName;
    }

    /**
     * Returns the list set by setSampleNamesForDataset; it is null if that has not run.
     */
    public List getSampleNamesForDataset()
    {
        return m_datasetSampleNames;
    }

    /**
     * Reads the file's lines while the reader reports it is ready, then closes it.
     */
    public List getSourceFileLines(File sourceFile) throws FileNotFoundException, IOException
    {
        final ArrayList lines = new ArrayList();
        final BufferedReader buf = new BufferedReader(new FileReader(sourceFile.getAbsolutePath()));
        while (buf.ready())
        {
            final String temp = buf.readLine();
            lines.add(temp);
        }

        buf.close();

        return lines;
    }

    private int getFamilyIdentifier()
    {
        return m_nFamilyExperimentIdentifier;
    }

    /**
     * Gives 0 for a name missing from m_kVariableTypes, which the callers treat as no stored type.
     */
    public int getVariableTypeIdentifier(String sVariableType)
    {
        int variableTypeIdentifier = 0;

        if (m_kVariableTypes.get(sVariableType) != null)
        {
            variableTypeIdentifier = ((Integer) m_kVariableTypes.get(sVariableType)).intValue();
        }

        return variableTypeIdentifier;
    }
    
    /**
     * Parses lines, fills the name, description, counts and preview, and selects a type when
     * bChangeType is true. An empty list only logs, disables confirm and returns.
     */
    private void createVariableData(List lines, boolean bChangeType)
    {
        int numberOfLines = 0;
        int numberOfUniqueLines = 0;

        // temp error message,
        // for now check invalid file errors seperately
        String errorMessage = "";
        try
        {
            // Clearing first means repeated calls, as from randomizeVariable, do not accumulate
            // rows or counts.
            clearCreateedData();

            // The source name is always the combo entry, even when the rows come from a shuffled
            // copy.
            m_sSourceFileName = (String) m_kChooseSourceVariableCombo.getSelectedItem();

            // if there are no lines the file is invalid.
            if (lines.size() == 0)
            {
                CentralController.logMessage("Source variable has no content in CreateVariableDialogue.importSourceFile");
                
                // Returning here leaves the preview button as it was; confirm is disabled.
                m_bIsSourceFileValid = false;
                m_kConfirmButton.setEnabled(false);
                return;
            }

            // if the values are not tab ot comma seperated
            // then content column is considered the category observation list.
            // if the values are tab or comma seperated
            // then initialise in two column format with category observation list.
            initializeSourceFileInformation(lines);
            
            // A header-suggested name wins unless the user has edited the name; otherwise the
            // default name is derived from the source. The baseline is set before setText so the
            // listener does not mark the change as the user's.
            if (m_bImportedVariableName && !m_bVariableNameChangedByUser)
            {
                m_sCurrentVariableName = m_sSuggestedVariableName;
                m_kVariableName.setText(m_sSuggestedVariableName);
            }
            else if (!m_bVariableNameChangedByUser)
            {
            	String name = getDefaultNameForVariable();
            	m_sCurrentVariableName = name;
                m_kVariableName.setText(name);
            }
            
            m_kChooseSourceVariableCombo.setToolTipText("Variable to use as the source of the new variable");

            // Rows and distinct values. The distinct count is case-sensitive, so [a, a, B] gives 3
            // rows and 2 distinct values.
            numberOfLines = m_kSourceFileClassNames.size();
            numberOfUniqueLines = (new TreeSet(m_kSourceFileClassNames)).size();
  
            // Update view
            setNumberOfSamplesForSourceFile(numberOfLines);
            setNumberOfUniqueSamplesForSourceFile(numberOfUniqueLines);
            
            setSummaryLabelText(new Object[]
            {
                String.valueOf(numberOfLines), String.valueOf(numberOfUniqueLines)
            });
            
            // Writes the default description unless the user changed it, and validates the row
            // count and sample names against the dataset.
            updateViewWhenSourceFileSelected(m_sSourceFileName);
             
            // select correct variable type.
            if (m_bIsSourceFileValid)
            {
                if(m_kVariableTypeListModel.getSize() == 0)
                {
                	if(!m_bNewType)
                	{
                		createNewVariableType();
                	}
                }
                else if(bChangeType)
                {
                	selectVariableTypeForImportedSourceFile();
                }
            }
            // The preview pane gets the summary, class counts and rows only after a successful
            // parse; the error path returns without updating it.
            m_kPreviewPane.setFileSummaryInformation(m_sSourceFileName,  numberOfLines, numberOfUniqueLines);
            m_kPreviewPane.setValuesForClassSummaries(m_kcClassSummaryInformation);
            m_kPreviewPane.setFileInformation(m_kcSourceFileInformation, m_kSourceFileClassNames, getSampleNamesForDataset());
            m_kPreviewButton.setEnabled(true);
            
        }
        catch (final IllegalArgumentException e)
        {
            errorMessage = UserVisibleStrings.g_ksImportVariablesBadFileFormat;
            CentralController.logMessage(e.getMessage());
        }
        
        // A non-empty message means parsing failed, so confirm is disabled and {0} in the message
        // is filled with the source name.
        if (!errorMessage.equals(""))
        {
            m_bIsSourceFileValid = false;
            m_kConfirmButton.setEnabled(false);
            errorMessage = MessageFormat.format(errorMessage, new Object[]
            {
                m_sSourceFileName,
            });

            final MMCJTextAreaAsJLabel messageText = new MMCJTextAreaAsJLabel(errorMessage);
            messageText.setSizeOfLabel();

            // show the warning on a separate thread
            new Thread(new Runnable()
            {
                public void run()
                {
                    Dialog.showDialogUsingSpecifiedIcon(messageText, UserVisibleStrings.g_ksApplicationStreamName,
                        "OptionPane.warningIcon");
                }
            }).start();
        }
    }
    
    /**
     * Fills the dataset labels and the combo, then lays the panel out.
     */
    private void initializeDatasetPanel()
    {
        m_kDatasetLabel.setText(UserVisibleStrings.g_ks_ImportVariables_Dataset);
        m_kDatasetLabel.setFont(m_kDatasetLabel.getFont().deriveFont(Font.BOLD));

        m_kSourceFileLabel.setText("Source Variable:");
        m_kSourceFileLabel.setFont(m_kSourceFileLabel.getFont().deriveFont(Font.BOLD));

        m_kTableNameLabel.setText(m_sTableName);
        m_kTableNameLabel.setFont(m_kTableNameLabel.getFont().deriveFont(Font.BOLD));

        // show selcted dataset variables.
        m_kChooseSourceVariableCombo.addItem(m_ksNone);
        final List familyVariables = CDLObservationUtilities.getObservationsForExperimentFamily(getFamilyIdentifier());
        if (null != familyVariables)
        {
            for (final Iterator pos = familyVariables.iterator(); pos.hasNext();)
            {
                final VariableMapping currentVariable = (VariableMapping) pos.next();
                
                String sVarName = currentVariable.getName();
                
                // Family variables with an empty name are left out of the combo, so
                // initializeVariable can never match them.
                if (!sVarName.equals(""))
                {
                	m_kChooseSourceVariableCombo.addItem(sVarName);
                }
            }
        }
        
        m_kChooseSourceVariableCombo.setMinimumSize(new Dimension(250,(int) m_kChooseSourceVariableCombo.getPreferredSize().getHeight()));
        
        final String sLabel = "Randomize";
        m_kRandomizeVariableButton.setText(sLabel);
        
        // Both small buttons use a font two points smaller, and Edit takes Randomize's preferred
        // size so the two match.
        final float size = m_kRandomizeVariableButton.getFont().getSize();
        final Font buttonFont = m_kRandomizeVariableButton.getFont().deriveFont(size - 2);       
        
        m_kRandomizeVariableButton.setFont(buttonFont);
        
        m_kPreviewButton.setText("Edit...");
        m_kPreviewButton.setFont(buttonFont);
        m_kPreviewButton.setPreferredSize(m_kRandomizeVariableButton.getPreferredSize());
        
        configureDatasetPanelComponentLayout();
    }
    
    /**
     * Metadata comes first because the dataset panel shows the table name and lists the family's
     * variables. The dataset panel goes above the variable panel, which takes the larger weight.
     */
    private void initializeMainPanel()
    {
        initializeMetaData();
        initializeDatasetPanel();
        initializeVariablePanel();
        
    	final GridBagLayout gridbag = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();
        m_kMainPanel.setLayout(gridbag);

        int x = -1;
        int y = -1;

        c.insets = new Insets(0, 20, 0, 0);
        
        x++;
        c.gridx = x;
        y++;
        c.gridy = y;
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.anchor = GridBagConstraints.NORTHWEST;
        m_kMainPanel.add(m_kDataSetPanel, c);

        y++;
        c.gridy = y;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(0, 20, 10, 0);
        m_kMainPanel.add(m_kVariablePanel, c);
        // Confirm stays disabled until a valid source and a type are selected.
        m_kConfirmButton.setEnabled(false);

        m_kRandomizeVariableButton.grabFocus();
        m_kRandomizeVariableButton.requestFocus();
    }
    
    /**
     * The selected navigator node's agent supplies the table, experiment and name. The family is
     * looked up from the table, and the sample count label comes from the table's row count.
     */
    private void initializeMetaData()
    {
        final ServiceAgent mmcJavaObjectStoreClientMessageAgent = m_kNavigator.getAgentOfSelectedNode();

        final int primaryTableIdentifier = mmcJavaObjectStoreClientMessageAgent.getTableIdentifier();

        setFamilyIdentifier(RepositoryUtilities.getExperimentFamilyIdentifierForTable(primaryTableIdentifier));

        // get number of samples.
        m_nExperimentIdentifier = mmcJavaObjectStoreClientMessageAgent.getExperimentIdentifier();
        m_sTableName = mmcJavaObjectStoreClientMessageAgent.getName();
        setDatasetNumberOfSamplesLabel(CentralController.getDataRepository()
                .createTableMetaData(new mmc.cdl.Integer(primaryTableIdentifier)).getNumberOfRows().getValue());
        setSampleNamesForDataset();
    }

    /**
     * Blank lines are skipped. In two-column rows, the text is split at the first delimiter and
     * both parts are trimmed, so "s1, high, x" gives sample "s1" and value "high, x". If the first
     * non-blank row names no dataset sample, ignoring case, it is read as a header: it is not
     * stored, and its value may become the suggested name.
     */
    private void initializeSourceFileInformation(List lines)
    {
        // first need to determine which format file variable is in.
        m_bIsSourceFileValid = false;

        if (isOneColumnFormat(lines))
        {
            m_nImportFormat = VARIABLE_FORMAT_ONE_COLUMN;
        }
        else
        {
            m_nImportFormat = VARIABLE_FORMAT_TWO_COLUMNS;
        }
        
        boolean firstLine = true;
        for (Object element1 : lines)
        {
            String temp = (String) element1;
            if (temp.trim().equals(""))
            {
                continue;
            }

            int start = -1;
            String sampleName;
            String varVal;

            if (m_nImportFormat == VARIABLE_FORMAT_TWO_COLUMNS)
            {
                start = temp.indexOf(m_nFileDelimiter);
                if (start == -1)
                {
                    throw new IllegalArgumentException(
                        "The file used to import variables is a two column file that is missing a delimiter in one of the rows. ");
                }

                sampleName = temp.substring(0, start).trim();
                varVal = temp.substring((start + 1)).trim();
      
                if (firstLine)
                {
                   boolean bSampleNameFound = false;
                   for (Object element : getSampleNamesForDataset())
                   {
                	   String sName = (String) element;
                	   if(sName.equalsIgnoreCase(sampleName))
                       {
                		   bSampleNameFound = true;
                		   break;
                       }
                   }
                   // A header row is dropped, and it suggests the name only when the field is
                   // empty or the user has not edited it.
                   if(!bSampleNameFound)
                   {
                	   //the name field is empty
                	   if (m_kVariableName.getText().trim().equals(""))
                       {
                           m_sSuggestedVariableName = varVal;
                           m_bImportedVariableName = true;
                       }
                	   //user didn't change the name
                	   else if (!m_bVariableNameChangedByUser)
                       {
                           m_sSuggestedVariableName = varVal;
                           m_bImportedVariableName = true;
                       }
                   }
                   else
                   {
       
	                   m_kSourceFileSampleNames.add(sampleName);
	                   m_kSourceFileClassNames.add(varVal);
	                   //fill in all of the summary information
	                   updateClassSummaryInformation(varVal, false);
	                   // The display line joins sample and value with a comma for comma input, or
	                   // four spaces for tab input.
	                   String delim;
	                   if(m_nFileDelimiter == ',')
	                   {
	                	   delim = ",";
	                   }
	                   else
	                   {
	                	   delim = "    ";
	                   }
	                   m_kcSourceFileInformation.add(sampleName + delim + varVal);
                   }
                   firstLine = false;
                }
                else
                {

	                m_kSourceFileSampleNames.add(sampleName);
	                m_kSourceFileClassNames.add(varVal);
	                //fill in all of the summary information
	                updateClassSummaryInformation(varVal, false);
	                String delim;
	                if(m_nFileDelimiter == ',')
	                {
	                	delim = ",";
	                }
	                else
	                {
	                	delim = "    ";
	                }
	                m_kcSourceFileInformation.add(sampleName + delim + varVal);
                }
            }
            else
            {
                // this will delete all out of white space surrounding the value.
                sampleName = temp.trim();

                m_kSourceFileClassNames.add(sampleName.trim());
                //fill in all of the summary information
                updateClassSummaryInformation(sampleName.trim(), false);
                m_kcSourceFileInformation.add(sampleName.trim());
                // One-column rows carry no header, so no suggested name applies and the default
                // name is used.
                m_bImportedVariableName = false;
            }
        }
    }

    /**
     * Row 0 holds the title. Rows 1 to 3 hold the type list, spanning three rows, then a 100-pixel
     * spacer and, in column 2, the type name, the contains clause and the class list. The
     * following rows hold the create-type button, then the create-value button with the value
     * field and class count, then the name and description panel across three columns.
     */
    private void initializeVariablePanel()
    {
        initializeVariableTypeComponents();

        final GridBagLayout gridbag = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();

        m_kVariablePanel.setLayout(gridbag);

        int y = -1;
        int x = -1;

        //ROW 1
        Dialog.initializeUserVisibleJComponent(m_kChooseVariableTypeTitle,
            UserVisibleStrings.g_ksImportVariableChooseVariableType);
        m_kChooseVariableTypeTitle.setFont(m_kChooseVariableTypeTitle.getFont().deriveFont(Font.BOLD));

        y++;
        c.gridy = y;
        x++;
        c.gridx = x;
        c.insets = new Insets(10, 0, 0, 0);
        c.anchor = GridBagConstraints.SOUTHWEST;
        gridbag.setConstraints(m_kChooseVariableTypeTitle, c);
        m_kVariablePanel.add(m_kChooseVariableTypeTitle);

        //Column 1
        final JScrollPane variableTypeListScrollPane = new JScrollPane(m_kVariableTypeList);

        variableTypeListScrollPane.setMinimumSize(new Dimension(150, 200));
        variableTypeListScrollPane.setMaximumSize(new Dimension(150, 200));
        variableTypeListScrollPane.setPreferredSize(new Dimension(150, 200));

        y++;
        c.gridy = y;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridheight = 3;
        gridbag.setConstraints(variableTypeListScrollPane, c);
        m_kVariablePanel.add(variableTypeListScrollPane);

        //Column 2
        x++;
        c.gridx = x;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        m_kVariableTypeName.getFontMetrics(m_kVariableTypeName.getFont());
    
       
        m_kVariablePanel.add(Box.createHorizontalStrut(100), c);
        
        x++;
        c.gridx = x;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHWEST;
        c.insets = new Insets(10, 10, 0, 0);
        gridbag.setConstraints(m_kVariableTypeName, c);
        final Dimension d = new Dimension(100, 30);
        // The type name, contains clause and class count stay hidden until updateVariableClassList
        // shows them for a selection.
        m_kVariableTypeName.setVisible(false);
        m_kVariablePanel.add(m_kVariableTypeName);

        y++;
        c.gridy = y;
        c.anchor = GridBagConstraints.SOUTHWEST;
        c.insets = new Insets(0, 10, 0, 0);
        gridbag.setConstraints(m_kVariableTypeContainsClause, c);
        m_kVariableTypeContainsClause.setVisible(false);
        m_kVariablePanel.add(m_kVariableTypeContainsClause);

        final JScrollPane variableTypeClassesListScrollPane = new JScrollPane(m_kVariableTypeClassesList);
        variableTypeClassesListScrollPane.setPreferredSize(new Dimension(150, 170));
        variableTypeClassesListScrollPane.setMinimumSize(new Dimension(150, 170));
        variableTypeClassesListScrollPane.setMaximumSize(new Dimension(150, 170));

        y++;
        c.gridy = y;
        c.anchor = GridBagConstraints.SOUTHWEST;
        c.insets = new Insets(0, 10, 0, 20);
        gridbag.setConstraints(variableTypeClassesListScrollPane, c);
        m_kVariablePanel.add(variableTypeClassesListScrollPane);

        int x1 = -1;

        y++;
        c.gridy = y;
        x1++;
        c.gridx = x1;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 10, 0, 0);
        gridbag.setConstraints(m_kCreateVariableTypeButton, c);
        m_kVariablePanel.add(m_kCreateVariableTypeButton);
        
        

        y++;
        c.gridy = y;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(5, 10, 0, 0);
        gridbag.setConstraints(m_kCreateVariableValueButton, c);
        m_kVariablePanel.add(m_kCreateVariableValueButton);
        
        m_kCreateVariableValueButton.setEnabled(false);
        
        // Installed here, before addListeners, so the value field's listener attaches to this
        // document.
        Document d1 = TextUtilities.createFixedLengthPlainDocument(m_kVariableValue, m_knMaxNumberAllowedInDatabaseForName);
        m_kVariableValue.setDocument(d1);

        x1++;
        c.gridx = x1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(m_kVariableValue, c);
        m_kVariablePanel.add(m_kVariableValue);
        
        x1++;
        c.gridx = x1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 10, 0, 0);
        gridbag.setConstraints(m_kVariableTypeClassSummary, c);
        m_kVariablePanel.add(m_kVariableTypeClassSummary);
        m_kVariableTypeClassSummary.setVisible(false);

        int x2 = -1;

        final JPanel variableNameAndDescriptionPanel = createVariableNameAndDescriptionPanel();

        y++;
        c.gridy = y;
        x2++;
        c.gridx = x2;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10, 0, 20, 0);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 3;
        gridbag.setConstraints(variableNameAndDescriptionPanel, c);
        m_kVariablePanel.add(variableNameAndDescriptionPanel);
    }
      
    /**
     * Fills the type list from a fresh fetch of the type index, sorted by name.
     */
    private void initializeVariableTypeComponents()
    {
        final TreeSet sortedVariableTypes = new TreeSet(CDLObservationUtilities.getCategoryObservationTypeIndex()
                .keySet());
        for (final Iterator pos = sortedVariableTypes.iterator(); pos.hasNext();)
        {
            final String temp = (String) pos.next();
            m_kVariableTypeListModel.addElement(temp);
        }
        
        Dialog.initializeUserVisibleJComponent(m_kCreateVariableTypeButton,
            UserVisibleStrings.g_ksImportVariableCreateTypeButtonText);
        
        Dialog.initializeUserVisibleJComponent(m_kCreateVariableValueButton,
            "Create New Value");
    }

    /**
     * Decides the format from the first non-blank line and sets m_nFileDelimiter as a side effect.
     * A tab takes precedence: "s1\tA,B" is two-column with a tab delimiter. A line with neither a
     * tab nor a comma, or a list of blank lines, counts as one column.
     */
    private boolean isOneColumnFormat(List lines)
    {
        // check the first non-blank line to see what format the file is in.
        String line = "";

        // skip leading blank lines
        for (final Iterator pos = lines.iterator(); pos.hasNext();)
        {
            final String temp = (String) pos.next();
            if (temp.trim().equals(""))
            {
                continue;
            }
            else
            {
                line = temp;
                break;
            }
        }

        boolean isOneColumnFormat = false;
        m_nFileDelimiter = m_knTab;

        int delimiterLocation = line.indexOf(m_nFileDelimiter);
        if (delimiterLocation == -1)
        {
            // might be a comma seperated file.
            m_nFileDelimiter = m_knComma;
         
            delimiterLocation = line.indexOf(m_nFileDelimiter);

            if (delimiterLocation == -1)
            {
                // definitely a one column file.
                isOneColumnFormat = true;
            }
        }
        return isOneColumnFormat;
    }

    /**
     * Opens the preview pane with the confirmation dialog's window as its parent.
     */
    private void launchPreviewPane()
    {
        final JFrame frame = (JFrame) m_kConfirmButton.getTopLevelAncestor();
        m_kPreviewPane.showDialogue(frame);
    }
    
    /**
     * Shuffles the row list in place and reparses a copy. The copy is needed because
     * createVariableData clears m_kcSourceFileInformation before it parses. The type selection is
     * kept (bChangeType false), and the new row order lines each value up with a different sample
     * position.
     */
    private void randomizeVariable()
    {    	
    	Collections.shuffle(m_kcSourceFileInformation);
    	ArrayList copyOfSourcFileInformation = new ArrayList(m_kcSourceFileInformation);
    	createVariableData(copyOfSourcFileInformation, false);
    }

    public void mouseClicked(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}

	public void mouseExited(MouseEvent e){}

	public void mousePressed(MouseEvent e){}

	public void mouseReleased(MouseEvent e){}
	
	/**
	 * Chooses the type with the most classes in common with the source. On a tie it prefers fewer
	 * total classes, then the later creation string. For example, if "Dose" and "Level" both share
	 * 3 classes and have 4 and 3 classes, "Level" wins. Types sharing 0 classes are never chosen.
	 */
	private void selectVariableTypeForImportedSourceFile()
	{
		int nNumberOfClassesInCommon = 0;
        int nMaxNumebrOfClassesFound = 0;
        String maxVariableType = "";
        
        if(m_kVariableTypeListModel.size() == 0)
        {
        	return;
        }
        
        for(int i = 0; i < m_kVariableTypeListModel.size(); ++i)
        {
        	String variableTypeName = (String) m_kVariableTypeListModel.get(i);
        	// This call clears the type class lists on every pass, which is why they are refilled
        	// below.
        	nNumberOfClassesInCommon = getNumberOfClassesInCommon(variableTypeName);
        	//if the current type has more in common set that to the max and go on.
        	if(nNumberOfClassesInCommon > nMaxNumebrOfClassesFound)
        	{
        		nMaxNumebrOfClassesFound = nNumberOfClassesInCommon;
        		maxVariableType = variableTypeName;
        	}
        	//if they have the same number of classes in common
        	else if(nNumberOfClassesInCommon == nMaxNumebrOfClassesFound  && (0 != nNumberOfClassesInCommon) )
        	{
        		int nMaxNumberOFClasses = getNumberOfClassesForVariableType(maxVariableType);
        		int nCurrentNumberOFClasses = getNumberOfClassesForVariableType(variableTypeName);
        		if(nCurrentNumberOFClasses < nMaxNumberOFClasses)
        		{
        			maxVariableType = variableTypeName;
        		}
        		else if(nCurrentNumberOFClasses == nMaxNumberOFClasses)
        		{
        			int nCompare = getCreationTimeForVariableType(variableTypeName).compareTo(getCreationTimeForVariableType(maxVariableType));
        			if(nCompare > 0)
        			{
        				maxVariableType = variableTypeName;
        			}
        		}
        	}
        }  
        // Changing the selection fires the list listener, which reparses the source with
        // bChangeType false before this method returns. updateVariableClassList then refills the
        // class lists the loop cleared.
        if(nMaxNumebrOfClassesFound != 0)
        {
        	m_kVariableTypeList.setSelectedValue(maxVariableType, true);
        	updateVariableClassList();
        	return;
        }
        else
        {
        	// With no match, the current selection is kept and only the confirm state and class
        	// summary are refreshed.
        	if(m_kVariableTypeList.getSelectedValue() != null)
        	{
		        updateViewWhenVariableTypeSelected();
		        return;
        	}
        }
	}

    /**
     * Chooses the singular text for exactly 1 sample and the plural text for any other count,
     * including 0.
     */
    private void setDatasetNumberOfSamplesLabel(int nNumberOfSamples)
    {
        if (nNumberOfSamples == 1)
        {
            m_kDatatsetSamplesLabel.setText("- " + nNumberOfSamples
                    + UserVisibleStrings.g_ks_ImportVariables_OneSample);
        }
        else
        {
            m_kDatatsetSamplesLabel.setText("- " + nNumberOfSamples
                    + UserVisibleStrings.g_ks_ImportVariables_MultipleSamples);
        }
    }

    /**
     * Formats the default description from the source name cut to 127 characters. The baseline is
     * stored before setText, so the listener does not count this as a user edit.
     */
    private void setDefaultDescriptionForVariable(String variableName)
    {
    	Object args[] =
        {
    		getStringWithProperLength(variableName,m_knMaxNumberAllowedInDatabaseForName),
        };
        String sDefaultDescription = MessageFormat.format(UserVisibleStrings.g_ksImportVariableDefaultVariableDescription, args);
        m_sCurrentVariableDescription = sDefaultDescription;
        m_kVariableDescription.setText(sDefaultDescription);
    }

    private void setFamilyIdentifier(int nFamilyExperimentIdentifier)
    {
        m_nFamilyExperimentIdentifier = nFamilyExperimentIdentifier;
    }
    
    /**
     * set the number of lines in the source file.
     * @param nLines
     */
    private void setNumberOfSamplesForSourceFile(int nLines)
    {
        if (nLines == 1)
        {
            m_kNumberOfClassesFromFile.setText(nLines + UserVisibleStrings.g_ks_ImportVariables_OneEntry);
        }
        else
        {
            m_kNumberOfClassesFromFile.setText(nLines + UserVisibleStrings.g_ks_ImportVariables_MultipleEntries);
        }

    }
    
    /**
     * Singular text for exactly 1 distinct class, plural text otherwise.
     */
    private void setNumberOfUniqueSamplesForSourceFile(int nLines)
    {
        if (nLines == 1)
        {
            m_kNumberOfUniqueClassesFromFile
                    .setText(nLines + UserVisibleStrings.g_ks_ImportVariables_OneDifferentClass);
        }
        else
        {
            m_kNumberOfUniqueClassesFromFile.setText(nLines
                    + UserVisibleStrings.g_ks_ImportVariables_MultipleDifferentClasses);
        }
    }
    
    /**
     * Uses the primary table of the current experiment, which initializeMetaData must set first.
     * The row names become a fixed-size list.
     */
    public void setSampleNamesForDataset()
    {
        final int primaryTableIdentifier = RepositoryUtilities.getSingleExperimentTableIdentifier(
        		ExperimentManager.getExperiment(m_nExperimentIdentifier).getIdentifier().getValue()
                , QueryIdentifiers.e_kPrimary.getValue());

        final List msomSamples = Arrays.asList(RepositoryUtilities.getRowNamesForTable(primaryTableIdentifier));

        

        m_datasetSampleNames =  msomSamples;
    }
    
    /**
     * The summary template receives the row count as {0} and the distinct count as {1}, both as
     * strings.
     */
    private void setSummaryLabelText(Object[] summaryArgs)
    {
        final String text = MessageFormat.format(UserVisibleStrings.g_ksImportVariablePreviewPaneSummaryText,
        		summaryArgs);
        m_kSourceFileSummaryLabel.setText(text);
    }

    /**
     * Parses the current source, shows the modal confirmation and, on Create, stores the variable.
     * A non-unique or empty name shows a warning on a new thread and then calls this method again
     * from that thread. Cancel stores nothing.
     */
    private void showMainPanel()
    {   
        // The tips dialog is created on the first press and brought to the front on later presses.
        final ActionListener tipsListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (m_tips == null)
                {
                    final String text = UserVisibleStrings.g_ksCreateVariableTips;
                    m_tips = new TipsDialog("text/html", text, "Create Variable Tips", (JFrame) m_kConfirmButton
                            .getTopLevelAncestor());
                    m_tips.setVisible(true);
                }
                else
                {
                    m_tips.toFront();
                    m_tips.setVisible(true);
                }
            }
        };
        
        final String continueButtonLabel = "Create";
        m_kConfirmButton.setText(continueButtonLabel);
        
        initializeVariable(true);
        
        if (Dialog.showCustomConfirmationDialog(CentralController.getMainFrame(), "Create Variable", m_kMainPanel,
                m_kConfirmButton, UserVisibleStrings.g_ks_CancelButtonTitle, KeyEvent.VK_I, tipsListener) == Dialog.m_knCancelResult)
        {
            return;
        }
        // The name is trimmed before the uniqueness check and before being stored.
        String sVariableName = m_kVariableName.getText().trim();
        if(isVariableNameUnique(sVariableName))
        {
        	String sVariableDescription = m_kVariableDescription.getText();
        	String sVariableTypeName = (String) m_kVariableTypeList.getSelectedValue();
            if(m_bNewVariableTypeWasCreated)
            {
		        // The new type is stored and merged into m_kVariableTypes first, so the lookups by
		        // name below resolve to its identifier.
		        commitNewVariableType();
		        synchronizeVariableTypes();
            }
            // The type gains every source class and added value it lacks before the collection is
            // built from the source class names. A copy is passed, so the loop there does not walk
            // the live field.
            ArrayList typeClasses = new ArrayList(m_kSourceFileClassNames);
            typeClasses.addAll(m_kSelectedVariableTypeClassNames);
            if (m_bNewVariableTypeWasCreated && m_createNewVariableDialog.getVariableTypeCreated().equals(sVariableTypeName))
            {
                // The "Unknown" listed first for a type not yet stored is a placeholder, no value.
                typeClasses.subList(m_kSourceFileClassNames.size(), typeClasses.size()).remove("Unknown");
            }
            updateVariableType(sVariableTypeName, typeClasses);
            addCategoryCollection(m_nExperimentIdentifier, getFamilyIdentifier(), sVariableName, 
            		sVariableDescription, sVariableTypeName, m_kSourceFileClassNames);
            // Refreshes the navigator's menus so they include the new variable.
            m_kNavigator.getTreeView().forceRefreshOfMenuItems();
        }
        else
        {
        	String sMessageFirstLine;
        	String sMessageSecondLine;
        	// An empty name gets the no-name message; any other rejected name gets the duplicate
        	// message with the name cut to 127 characters.
        	if(sVariableName.equals(""))
        	{
        		sMessageFirstLine = UserVisibleStrings.g_ksImportVariablesNoNameMessage;
                sMessageSecondLine = UserVisibleStrings.g_ksImportVariablesNoNameInstructionMesssage;
        	}
        	else
        	{
        		String sTempName;
        		if(sVariableName.length() > m_knMaximumNameLength)
        		{
        			sTempName = TextUtilities.formatStringWithCentreTruncation(sVariableName, m_knMaximumNameLength);
        		}
        		else
        		{
        			sTempName = sVariableName;
        		}
        		sMessageFirstLine = MessageFormat.format(UserVisibleStrings.g_ksImportVariablesDuplicateNameMessage, 
        				new Object[]{getStringWithProperLength(sVariableName, m_knMaxNumberAllowedInDatabaseForName)});
        		sMessageSecondLine = UserVisibleStrings.g_ksImportVariablesDuplicateNameInstructionMessage;
        	}
        	final JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            
            final JLabel firstLine = new JLabel(sMessageFirstLine);
            final JLabel secondLine = new JLabel(sMessageSecondLine);
            
            panel.add(firstLine);
            panel.add(Box.createVerticalStrut(20));
            panel.add(secondLine);
            
        	// After the warning closes, the name is selected for editing, confirm is re-enabled
        	// and the whole dialog opens again, reparsing the current source.
        	new Thread(new Runnable()
            {
                public void run()
                {
                    Dialog.showDialogUsingSpecifiedIcon(m_kConfirmButton.getTopLevelAncestor(), panel, UserVisibleStrings.g_ksApplicationStreamName,
                        "OptionPane.warningIcon");
                    m_kVariableName.grabFocus();
                    m_kVariableName.selectAll();
                    m_kConfirmButton.setEnabled(true);
                    showMainPanel();
                }
            }).start();
        }
    }
    
    /**
     * Shortens a string by centre truncation to the given length.
     */
    public static String getStringWithProperLength(String sVariableName, int nLength)
    {

        return TextUtilities.formatStringWithCentreTruncation(sVariableName, nLength);

    }
    
    /**
     * Merges a fresh fetch of the type index into m_kVariableTypes so a newly stored type resolves
     * by name.
     */
    private void synchronizeVariableTypes()
    {
    	Map temp = CDLObservationUtilities.getCategoryObservationTypeIndex();
        m_kVariableTypes.putAll(temp);
    }
    
    /**
     * Matches existing keys ignoring case and counts under the first spelling seen, so "high"
     * followed by "HIGH" gives {"high": 2}. A new class starts at 1 from the source, or at 0 from
     * the type or the user.
     */
    private void updateClassSummaryInformation(String sClassName, boolean bNotFromFile)
    {
    	boolean bClassAlreadyEncountered = false;
    	String sMatchedClassName = sClassName;
    	Set classes = m_kcClassSummaryInformation.entrySet();
    	for(Iterator i = classes.iterator(); i.hasNext(); )
    	{
    		Map.Entry mapEntry = (Map.Entry) i.next();
    		String sExistingClassName = (String) mapEntry.getKey();
    		if(sExistingClassName.equalsIgnoreCase(sClassName))
    		{
    			bClassAlreadyEncountered = true;
    			sMatchedClassName = sExistingClassName;
    			break;
    		}
    	}
    	if(bClassAlreadyEncountered)
    	{
    		int nNumberEncountered = ((Integer) m_kcClassSummaryInformation.get(sMatchedClassName)).intValue();
    		nNumberEncountered = nNumberEncountered + 1;
    		m_kcClassSummaryInformation.put(sMatchedClassName, new Integer(nNumberEncountered));
    	}
    	else
    	{
    		//the first time its encountered from the user entered values
    		if(bNotFromFile)
    		{
    			m_kcClassSummaryInformation.put(sClassName, new Integer(0));
    		}
    		//the first time its encountered from the file
    		else
    		{
    			m_kcClassSummaryInformation.put(sClassName, new Integer(1));
    		}
    	}
    }
    
    /**
     * Runs its checks only when a source variable is chosen and types exist. When the source is
     * valid, the confirm button is enabled whether or not every source class is in the type,
     * because Create adds the missing ones. Afterwards, type classes absent from the source get
     * summary entries.
     */
    private void updateViewWhenVariableTypeSelected()
    {
    	if(!((String) m_kChooseSourceVariableCombo.getSelectedItem()).equals(m_ksNone) && m_kVariableTypeListModel.size() != 0 )
    	{
	    	TreeSet classesCreatedOrdered = new TreeSet(m_kSourceFileClassNames);
	    	TreeSet typeClassesOrdered = new TreeSet(m_kSelectedVariableTypeClassNames);
	    	
	        int nNumberOfEntriesToCheck = typeClassesOrdered.size();
	    	
	    	//First check if the only new class is "Unknown" - if not then go directly to next step
	    	boolean bSetWarnToFalse = false;
	    	for(Iterator i = classesCreatedOrdered.iterator(); i.hasNext(); )
	    	{
	    		String sSourcwClass = (String) i.next();
	    		// A source containing "Unknown" and a type with exactly one class skips the class
	    		// check and the summary step below.
	    		if(sSourcwClass.equalsIgnoreCase("Unknown"))
	    		{
	    			if(typeClassesOrdered.size() == 1)
	    			{
	    				if(m_bIsSourceFileValid)
	    				{
	    					m_kConfirmButton.setEnabled(true);
	    				}
	    				updateVariableClassList();
	    				return;
	    			}
	    			else
	    			{
	    				bSetWarnToFalse = true;
	    				nNumberOfEntriesToCheck++;
	    			}
	    			break;
	    		}
	    	}
	    	
	    	boolean bAllOk = true;
	    	
	    	//Iterate through all the created values
	        for(Iterator i = classesCreatedOrdered.iterator(); i.hasNext();)
	        {
	        	String sCreatedClass = (String) i.next();
	        	boolean bFound = false;
	            //Iterate through all the variable type classes to see if this one is there
	        	for(Iterator j = typeClassesOrdered.iterator(); j.hasNext();)
	        	{
	        		String sTypeClass = (String) j.next();
	        		if(sCreatedClass.equalsIgnoreCase(sTypeClass))
	        		{
	        			//if found then go to the next created class
	        			bFound = true;
	        			break;
	        		}
	        	}
	        	
	        	if(!bFound)
	        	{
	        		bAllOk = false;
	        		break;
	        	}
	        }
	        
	    	if(bAllOk && m_bIsSourceFileValid)
	    	{
	    		m_kConfirmButton.setEnabled(true);
	    	}
	    	else
	    	{
	    		if(m_bIsSourceFileValid)
	    		{
		    		m_kConfirmButton.setEnabled(true);
		    		int nNumberOfEntriesChecked = 0;
		            //Iterate through all the created values
			        for(Iterator i = classesCreatedOrdered.iterator(); i.hasNext();)
			        {
			        
			        	String sCreatedClass = (String) i.next();
			        	//Iterate through all the variable type classes to see if this one is there
			        	for(Iterator j = typeClassesOrdered.iterator(); j.hasNext();)
			        	{
			        		String sTypeClass = (String) j.next();
			        		if(sCreatedClass.equalsIgnoreCase(sTypeClass))
			        		{
			        			//if found then go to the next created class
			        			nNumberOfEntriesChecked++;
			        			break;
			        		}
			        	}
			        }
	    		}
	    	}
        }
    	
    	//type classes missing from the source get an empty entry in the class summary
    	for(Iterator i = m_kSelectedVariableTypeClassNames.iterator(); i.hasNext();)
    	{
    		String classFromType = (String) i.next();
    		boolean bClassFound = false;
    		for(Iterator j = m_kSourceFileClassNames.iterator(); j.hasNext();)
        	{
        		String typeClassName = (String) j.next();
        		if(typeClassName.equals(classFromType))
        		{
        			bClassFound = true;
        			break;
        		}
        	}
    		if(!bClassFound)
    		{
    			updateClassSummaryInformation(classFromType, true);
    		}
    	}
    }  
    
    /**
     * Does nothing without a selection. An unsaved new type shows a single "Unknown" placeholder.
     * A stored type lists its mappings, sorted and de-duplicated, while
     * m_kSelectedVariableTypeClassNames keeps them in stored order. It then updates the labels and
     * the preview pane.
     */
    private void updateVariableClassList()
    {
        final String sVariableType = (String) m_kVariableTypeList.getSelectedValue();

        if (sVariableType != null)
        {
            
            m_kVariableTypeClassesModel.clear();
            m_kSelectedVariableTypeClassNames.clear();
            List classList = new ArrayList();
            int nNumberOfClasses = -1;
            
            if ((Integer) m_kVariableTypes.get(sVariableType) == null)
            {
                if (m_bNewVariableTypeWasCreated)
                {
                    nNumberOfClasses = 1;
                    // not in DB yet, add it to list.
                    m_kVariableTypeClassesModel.addElement("Unknown");
                    m_kSelectedVariableTypeClassNames.add("Unknown");
                    classList.add("Unknown");
                } 
                else 
                {	
                	CentralController.logMessage("Unable to get variable type identifier in CreateVariableDialogue.updateVariableClassList()");
                	
                }

            }
            else
            {
            	int nVariableTypeIdentifier = ((Integer) m_kVariableTypes.get(sVariableType)).intValue();
                
            	if(0 != nVariableTypeIdentifier)
            	{
            		final CDLCategoryObservationType categoryObservationType = CDLObservationUtilities.retrieveCDLCategoryObservationType(nVariableTypeIdentifier);
                    List variableTypeClasses = categoryObservationType.getPhenomenaMappings();

                    for (final Iterator pos = variableTypeClasses.iterator(); pos.hasNext();)
                    {
                        final NominalPhenomenonType.Entry entry = (NominalPhenomenonType.Entry) pos.next();
                        final String classMapping = entry.getPhenomenaName().getString();
                        classList.add(classMapping);
                        m_kSelectedVariableTypeClassNames.add(classMapping);
                    }
                    
                    TreeSet orderedClassList = new TreeSet(classList);
                    nNumberOfClasses = orderedClassList.size();
                    
                    for (Iterator classIter = orderedClassList.iterator(); classIter.hasNext();)
                    {
                        m_kVariableTypeClassesModel.addElement(classIter.next());
                    }
            	}
            	else
            	{
            		CentralController.logMessage("Unable to get variable type identifier in CreateVariableDialogue.updateVariableClassList()");
            	}
                
            }
            
            String variableTypeNameForLabel = getStringWithProperLength((String) m_kVariableTypeList.getSelectedValue(), m_knMaximumNameLength);
            m_kVariableTypeName.setText(variableTypeNameForLabel);
            m_kVariableTypeName.setVisible(true);
            m_kVariableTypeContainsClause.setVisible(true);
            
            // Exactly 1 class uses the singular clause and title; any other count, including -1
            // when the lookup fails, uses the plural forms.
            if(nNumberOfClasses == 1)
            {
            	m_kVariableTypeClassSummary.setText(nNumberOfClasses + " " + UserVisibleStrings.g_ksClassTitle);
            	m_kVariableTypeClassSummary.setVisible(true);
            	m_kVariableTypeContainsClause.setText(UserVisibleStrings.g_ksImportVariableSingleContainsClause);
            }
            else
            {
            	m_kVariableTypeContainsClause.setText(UserVisibleStrings.g_ksImportVariableContainsClause);
            	m_kVariableTypeClassSummary.setText(nNumberOfClasses + " " + UserVisibleStrings.g_ksClassesTitle);
            	m_kVariableTypeClassSummary.setVisible(true);
            }
          
            m_kPreviewPane.setVariableTypeClasses(classList);
            m_kPreviewPane.setVariableTypeName(sVariableType);
        }
    }
    
    /**
     * Adds each listed class the stored type does not yet contain, then writes the type back. The
     * name must resolve through m_kVariableTypes.
     */
    public void updateVariableType(String sVariableTypeName, ArrayList classes)
    {
    	final CDLCategoryObservationType categoryObservationType = 
    		CDLObservationUtilities.retrieveCDLCategoryObservationType(getVariableTypeIdentifier(sVariableTypeName));
    	for(int i = 0; i < classes.size(); ++i)
    	{
    		
	    	if(!categoryObservationType.containsCategory((String) classes.get(i)))
	    	{
	    		categoryObservationType.addCategory((String) classes.get(i));
	    	}
    	}
    	CDLObservationUtilities.updateCDLCategoryObservationType(categoryObservationType);
    }
   
    /**
     * A source is valid when its row count equals the dataset sample count. For two-column input,
     * every sample name must also match a dataset sample, trimmed and ignoring case; their order
     * is not checked. For example, 10 "Unknown" rows for 10 samples pass.
     */
    private void updateViewWhenSourceFileSelected(String sName)
    {
        if (!m_bVariableDescriptionChangedByUser)
        {
        	setDefaultDescriptionForVariable(sName);      
        }
        boolean bFileOk = true;
        Object row[] =
        {
           getStringWithProperLength(sName, m_knMaximumNameLength),
        };
        List sampleNamesFromDataset = getSampleNamesForDataset();
        int nNumberOfSamplesInTable = sampleNamesFromDataset.size();
        
        if(m_kcSourceFileInformation.size() != nNumberOfSamplesInTable)
        {
            bFileOk = false;
        }
        else
        {
	        if(m_nImportFormat == CreateVariableDialog.VARIABLE_FORMAT_TWO_COLUMNS)
	        {
		        for(int sampleNameFromFile = 0; sampleNameFromFile < m_kSourceFileSampleNames.size(); ++sampleNameFromFile )
		        {
		        	boolean sampleNameFound = false;
		        	String sampleName = (String)m_kSourceFileSampleNames.get(sampleNameFromFile);
		        	sampleName = sampleName.trim();
		        	for(int sampleNameFromDataset = 0; sampleNameFromDataset < sampleNamesFromDataset.size();++sampleNameFromDataset )
		            {
		        		String temp = (String) sampleNamesFromDataset.get(sampleNameFromDataset);
		        		temp = temp.trim();
		        		if(temp.equalsIgnoreCase(sampleName))
		        		{
		        			sampleNameFound = true;
		        			break;
		        		}
		            }
		        	if(!sampleNameFound)
		        	{
		        		bFileOk = false;
		        		break;
		        	}
		        }
	        }
        }
        
        //if the source is not valid then disable confirmation
        if (!bFileOk)
        {
            // Leaves m_bIsSourceFileValid false, as the parse set it, and disables confirm.
            m_kConfirmButton.setEnabled(false);
            return;
        }
        
        m_bIsSourceFileValid = true;
        
        // if a variable type is selected, allow the user to confirm.
        if (m_kVariableTypeList.getSelectedValue() != null)
        {
            m_kConfirmButton.setEnabled(true);
        }
    }
    
    /**
     * Returns true when the field equals, ignoring case, the header-suggested name if one was
     * imported, or otherwise m_sDefaultVariableName.
     */
    private boolean wasVariableNameChangedByUser()
    {
        if (m_bImportedVariableName)
        {
            return (m_kVariableName.getText().equalsIgnoreCase(m_sSuggestedVariableName));
        }

        return (m_kVariableName.getText().equalsIgnoreCase(m_sDefaultVariableName));
    }

    
}
