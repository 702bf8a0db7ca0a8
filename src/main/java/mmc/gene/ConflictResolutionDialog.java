package mmc.gene;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.components.MMCRadioButton;
import mmc.ui.util.Dialog;
import mmc.util.TextUtilities;

/**
 * Show a dialog to the user describing a conflict that occurred when importing
 * a gene from a file.  This can occur when the gene being imported has
 * a gene identifier that is the same as a gene identifier that already exists
 * in the System's repository, yet their data is different, so they cannot
 * be conflated under one gene with the same identifier.
 **/
public class ConflictResolutionDialog
        extends JPanel
        implements UserVisibleStrings.mmc_gene_ConflictResolution
{
    // check box group
    private final JCheckBox m_kMakePreferredSourceCheckBox = new JCheckBox(
            m_ksPreferredSourceExplanation, false);

    // gene data labels
    private final JLabel m_kDataFileGeneName = new JLabel();
    private final JLabel m_kDataFileGeneDescription = new JLabel();
    private final JLabel m_kRepositoryGeneName = new JLabel();
    private final JLabel m_kRepositoryGeneDescription = new JLabel();
    private final JLabel m_kGeneDatabaseName = new JLabel();
    private final JLabel m_kGeneIdentifierName = new JLabel();
    private final JLabel m_kDataFileName = new JLabel();

    // title labels
    private final JLabel m_kDataFileNameTitle = new JLabel();
    private final JLabel m_kDataFileDescriptionTitle = new JLabel();
    private final JLabel m_kDataFileTitle = new JLabel();
    private final JLabel m_kGeneDatabaseTitle = new JLabel();
    private final JLabel m_kGeneIdentifierTitle = new JLabel();

    // Text areas with changeable sizes
    private final MMCJTextAreaAsJLabel m_kExplanationLabel 
                                                = new MMCJTextAreaAsJLabel();
    // labels
    private final JLabel m_kChooseSourceLabel = new JLabel();
    private final JLabel m_kRepositoryDescriptionTitle = new JLabel();
    private final JLabel m_kRepositoryNameTitle = new JLabel();

    // panel around check box
    private final JPanel m_kCheckBoxPanel = new JPanel();

    // widgets
    private MMCRadioButton m_useDataFileButton;
    private MMCRadioButton m_useRepositoryButton;

    private static final int m_knVerticalSpaceBetweenComponents = 15;

    /** The value of the gene's long name. **/
    private final String m_ksDataFileGeneDescription;

    /** The value of the gene's name. **/
    private final String m_ksDataFileGeneName;

    /** The value of the gene's file name (never changes). */
    private final String m_ksFileName;

    /** The value of the gene's database identifier. */
    private final String m_ksDatabaseIdentifier;

    /** The value of the gene's database identifier type. */
    private final String m_ksDatabaseIdentifierType;

    /**
     * the tooltip text for showing the user the path to the filename they
     * are importing.
     **/
    private final String m_ksDataFileNameToolTipText;

    /** The repository gene's long description. */
    private final String m_ksRepositoryDescription;

    /** The repository gene's name. */
    private final String m_ksRepositoryName;

    /**
     * These are the four results of getBatchProcessValue: 1 and 2 when the check box is ticked, 3
     * and 4 for this conflict only. ConflictResolver switches on these values, so they must stay
     * distinct.
     */
    public static final int m_knBatchAndUseDataFile = 1;

    public static final int m_knBatchAndUseRepository = 2;

    /**
     * Strings longer than this many characters are centre-truncated before display; strings of 40
     * characters or fewer are shown whole.
     */
    public static final int m_knMaximumStringLength = 40;

    public static final int m_knUseDataFile = 3;

    public static final int m_knUseRepository = 4;

    /**
     * Initialize this ConflictResolutionDialog with the gene information
     * it needs.
     * @param inEnumberationType the type of the conflicting gene identifier
     * @param inExistingGeneIdentifier the gene identifier of the gene
     *  that is already in the system whose ID conflicts with a gene
     *  attempting to be imported.
     * @param inFileName the file name of the file that is attempting to
     *  be imported.
     * @param inFileNameToolTipText the tooltip text to show the user
     *  the full path to the filename that is attempting to be imported.
     * @param inFileGeneName the gene's name of the gene being imported
     * @param inFileGeneDescription the gene's description of the gene being imported
     **/
    public ConflictResolutionDialog(
            final IdentifierType inEnumberationType,
            final int inExistingGeneIdentifier,
            final String inFileName,
            final String inFileNameToolTipText,
            final String inFileGeneName,
            final String inFileGeneDescription)
    {
        // The tooltip text is stored as given and never truncated, so it can show what the file
        // name label cuts off.
        m_ksDataFileNameToolTipText = inFileNameToolTipText;

        // get the data from the database
        final GeneManager kGeneManager
                                     = CentralController.getGeneManager();
        // The conflicting gene is looked up by number and used at once, so it must exist in the
        // repository, and its name and long name must be non-null.
        final Gene kSystemGene 
                       = kGeneManager.getGene(inExistingGeneIdentifier);

        // cache the repository gene name
        if (kSystemGene.getGeneName().length() > m_knMaximumStringLength)
        {
            // Every displayed string follows one rule: only text longer than
            // m_knMaximumStringLength (40) characters is centre-truncated, and text of 40
            // characters or fewer is kept unchanged.
            m_ksRepositoryName = TextUtilities.formatStringWithCentreTruncation(
                                            kSystemGene.getGeneName(), 
                                            m_knMaximumStringLength);
        }
        else
        {
            m_ksRepositoryName = kSystemGene.getGeneName();
        }

        // cache the repository gene description
        if (kSystemGene.getLongName().length() > m_knMaximumStringLength)
        {
            m_ksRepositoryDescription 
                              = TextUtilities.formatStringWithCentreTruncation(
                                                kSystemGene.getLongName(), 
                                                m_knMaximumStringLength);
        }
        else
        {
            m_ksRepositoryDescription = kSystemGene.getLongName();
        }

        // cache the gene data file gene name
        if (inFileGeneName.length() > m_knMaximumStringLength)
        {
            // inFileGeneName, inFileGeneDescription and inFileName must be non-null because
            // length() is called on each of them.
            m_ksDataFileGeneName 
                = TextUtilities.formatStringWithCentreTruncation(
                                                inFileGeneName, 
                                                m_knMaximumStringLength);
        }
        else
        {
            m_ksDataFileGeneName = inFileGeneName; 
        }

        // cache the gene data file gene description
        if (inFileGeneDescription.length() > m_knMaximumStringLength)
        {
            m_ksDataFileGeneDescription
                        = TextUtilities.formatStringWithCentreTruncation(
                                              inFileGeneDescription, 
                                              m_knMaximumStringLength);
        }
        else
        {
            m_ksDataFileGeneDescription = inFileGeneDescription; 
        }

        // cache the data file name
        if (inFileName.length() > m_knMaximumStringLength)
        {
            m_ksFileName = TextUtilities.formatStringWithCentreTruncation(
                                              inFileName, 
                                              m_knMaximumStringLength);
        }
        else
        {
            m_ksFileName = inFileName; 
        }

        // cache the database identifier
        if (GeneUtilities.getIdentifier(kSystemGene, inEnumberationType)
                                .length() > m_knMaximumStringLength)
        {
            // The identifier shown is read from the repository gene for inEnumberationType, not
            // taken from the file.
            m_ksDatabaseIdentifier 
                = TextUtilities.formatStringWithCentreTruncation(
                                GeneUtilities.getIdentifier(
                                                kSystemGene, 
                                                inEnumberationType), 
                                                m_knMaximumStringLength);
        }
        else
        {
            m_ksDatabaseIdentifier 
                                  = GeneUtilities.getIdentifier(kSystemGene, 
                                              inEnumberationType);
        }

        // cache the database identifier type
        if (GeneUtilities.getDatabaseIdentifierTypeText(inEnumberationType)
                          .length() > m_knMaximumStringLength)
        {
            // The type text depends only on inEnumberationType, not on either gene.
            m_ksDatabaseIdentifierType 
                          = TextUtilities.formatStringWithCentreTruncation(
                                      GeneUtilities.getDatabaseIdentifierTypeText(
                                              inEnumberationType), 
                                              m_knMaximumStringLength);
        }
        else
        {
            m_ksDatabaseIdentifierType 
                            = GeneUtilities.getDatabaseIdentifierTypeText(
                                                          inEnumberationType);
        }

        // Layout runs last because initializeLabels reads every cached string set above.
        initializeLayout();
    }

    /**
     * Combines the check box and the radio buttons into one of the four m_kn result codes. The
     * repository is assumed whenever the data file button is not selected, which holds because
     * both buttons share one group. This is valid only after the constructor has built the
     * buttons.
     */
    public int getBatchProcessValue()
    {
        final int knBatchValue;

        if (m_kMakePreferredSourceCheckBox.isSelected())
        {
            if (m_useDataFileButton.isSelected() == true)
            {
                // Batch and use the data file (ignore the repository)
                knBatchValue = m_knBatchAndUseDataFile;
            }
            else
            {
                // Batch and use the repository (ignore the data file)
                knBatchValue = m_knBatchAndUseRepository;
            }
        }
        else
        {
            if (m_useDataFileButton.isSelected() == true)
            {
                // Use the data file for this instance only
                knBatchValue = m_knUseDataFile;
            }
            else
            {
                // Use the repository for this instance only
                knBatchValue = m_knUseRepository;
            }
        }

        return knBatchValue;
    }

    private void initializeCheckBoxPanel()
    {
        // set the layout
        m_kCheckBoxPanel.setLayout(new BoxLayout(m_kCheckBoxPanel, 
                BoxLayout.Y_AXIS));

        // set the border
        final TitledBorder kBorder 
                                    = new TitledBorder(m_ksDoNotAskTitle);
        m_kCheckBoxPanel.setBorder(kBorder);

        // initialize the check box
        Dialog.initializeUserVisibleJComponent(
                m_kMakePreferredSourceCheckBox, 
                m_ksPreferredSourceExplanation);

        // add the widgets
        m_kCheckBoxPanel.add(m_kMakePreferredSourceCheckBox);
        // The 10 pixel strut adds space below the check box inside the titled border.
        m_kCheckBoxPanel.add(Box.createVerticalStrut(10));
    }

    /**
     * Fills every label from the cached strings, so it must run after the constructor has set
     * them. It also sizes the explanation text area using the metrics of this panel's font.
     */
    private void initializeLabels()
    {
        // set the label text
        m_kExplanationLabel.setText(m_ksConflictExplanation);
        
        // set the size of the text area
        final FontMetrics kFontMetrics = getFontMetrics(getFont());
        final int knHeightOfOneLine 
                               = kFontMetrics.getHeight() 
                                       + kFontMetrics.getMaxAscent() 
                                       + kFontMetrics.getMaxDescent();
        final int knTextLength 
                   = kFontMetrics.stringWidth(m_kExplanationLabel.getText());
        // The width is fixed to the standard window width, and only the height grows with the
        // length of the text.
        final int knRequiredWidth 
                               = Dialog.getStandardWindowWidth();
        // The number of lines is the text width divided by the standard width, rounded up, times
        // one line's height. For example, 900 pixels of text in a 400 pixel wide area gives
        // ceil(2.25) = 3 lines.
        final int knTotalHeight 
                 = ((int)Math.ceil((double) knTextLength / knRequiredWidth)) 
                         * knHeightOfOneLine; 
        final Dimension kDimension = new Dimension(
                                        knRequiredWidth, knTotalHeight);
        // Setting the minimum size as well as the preferred size keeps GridBagLayout from
        // shrinking the explanation below the computed size when the panel is short of room.
        m_kExplanationLabel.setPreferredSize(kDimension);
        m_kExplanationLabel.setMinimumSize(kDimension);
        
        // get the name of the radio button
        final String ksRadioButtonTitle 
              = TextUtilities.replace(m_ksDataFileButtonText, "&", "") + ":";
        // The data file row title reuses the radio button text with every '&' removed and ':'
        // appended, so it stays in step with the button label.
        m_kDataFileTitle.setText(ksRadioButtonTitle);
        m_kGeneDatabaseTitle.setText(m_ksGeneDatabaseTitle);
        m_kGeneIdentifierTitle.setText(m_ksGeneIdentifierTitle);
        m_kDataFileName.setText(m_ksFileName);
        // The label shows the file name after truncation, and the tooltip shows the full text
        // passed to the constructor.
        m_kDataFileName.setToolTipText(m_ksDataFileNameToolTipText);
        m_kGeneDatabaseName.setText(m_ksDatabaseIdentifierType);
        m_kGeneIdentifierName.setText(m_ksDatabaseIdentifier);
        m_kChooseSourceLabel.setText(m_ksChooseSourceLabelText);

        // Repository versus data file gene labels
        m_kDataFileNameTitle.setText(
                UserVisibleStrings.g_ks_ImportVariables_CreateVariableNameLabel);
        m_kDataFileDescriptionTitle.setText(
                UserVisibleStrings.g_ks_ImportVariables_CreateVariableTypeDescriptionLabel);
        // The quotes make an empty or blank name show as "" rather than as an empty cell.
        m_kDataFileGeneName.setText("\"" + m_ksDataFileGeneName + "\"");
        m_kDataFileGeneDescription.setText(
                "\"" + m_ksDataFileGeneDescription + "\"");
        m_kRepositoryDescriptionTitle.setText(UserVisibleStrings.g_ks_ImportVariables_CreateVariableTypeDescriptionLabel);
        m_kRepositoryNameTitle.setText(UserVisibleStrings.g_ks_ImportVariables_CreateVariableNameLabel);
        m_kRepositoryGeneName.setText("\"" + m_ksRepositoryName + "\"");
        m_kRepositoryGeneDescription.setText("\"" + m_ksRepositoryDescription + "\"");
        
        // bold a few of the labels
        m_kGeneIdentifierTitle.setFont(
          m_kGeneIdentifierTitle.getFont().deriveFont(Font.BOLD));
        m_kGeneDatabaseTitle.setFont(
          m_kGeneDatabaseTitle.getFont().deriveFont(Font.BOLD));
        m_kDataFileTitle.setFont(
          m_kDataFileTitle.getFont().deriveFont(Font.BOLD));
        m_kChooseSourceLabel.setFont(
          m_kChooseSourceLabel.getFont().deriveFont(Font.BOLD));

        //title labels
        m_kDataFileNameTitle.setFont(m_kDataFileNameTitle.getFont().deriveFont(Font.BOLD));
        m_kDataFileDescriptionTitle.setFont(m_kDataFileDescriptionTitle.getFont().deriveFont(Font.BOLD));
        m_kRepositoryNameTitle.setFont(m_kRepositoryNameTitle.getFont().deriveFont(Font.BOLD));
        m_kRepositoryDescriptionTitle.setFont(m_kRepositoryDescriptionTitle.getFont().deriveFont(Font.BOLD));
        
    }

    /**
     * The data file button starts selected, so getBatchProcessValue always reads a defined choice
     * even if the user changes nothing.
     */
    private void initializeRadioButtons()
    {
        // create the button group
        final MMCButtonGroup kButtonGroup = new MMCButtonGroup();

        // create the radio buttons
        m_useDataFileButton = new MMCRadioButton(kButtonGroup,
                m_ksDataFileButtonText, false);
        m_useRepositoryButton = new MMCRadioButton(kButtonGroup,
                m_ksRepositoryButtonText, false);

        // register the radio buttons as user-visible components
        Dialog.initializeUserVisibleJComponent(m_useDataFileButton, 
                m_ksDataFileButtonText);
        Dialog.initializeUserVisibleJComponent(m_useRepositoryButton, 
                m_ksRepositoryButtonText);

        // get an initial value for the radio buttons.
        m_useDataFileButton.setSelected(true);

        // setup the gui 
        kButtonGroup.add(m_useDataFileButton);
        kButtonGroup.add(m_useRepositoryButton);
    }

    /**
     * The widgets must exist before they are placed: the radio button fields stay null until
     * initializeRadioButtons runs.
     */
    private void initializeLayout()
    {
        // initialize all the GUI widgets
        initializeRadioButtons();
        initializeLabels();
        initializeCheckBoxPanel();

        // set the layout
        final GridBagLayout kLayoutManager 
                                            = new GridBagLayout();
        // One constraints object is reused for every component. setConstraints stores a copy, so
        // each field set here carries over to later components until it is changed again.
        final GridBagConstraints kConstraints 
                                            = new GridBagConstraints();

        // set my own layout here 
        final JPanel kMainPanel = new JPanel();
        kMainPanel.setLayout(kLayoutManager);
        // Both counters start at -1 and are pre-incremented, so the first row and each row's first
        // cell get index 0. nXCounter is reset to -1 after every row.
        int nYCounter = -1;
        int nXCounter = -1;

        // align elements on the left
        kConstraints.anchor = GridBagConstraints.WEST;
        // The explanation spans both columns.
        kConstraints.gridwidth = 2;

        // row 0: add the explanation label
        kConstraints.gridy = ++nYCounter;
        kConstraints.gridx = ++nXCounter;
        kConstraints.insets = new Insets(10, 10, 0, 0);
        kLayoutManager.setConstraints(m_kExplanationLabel, kConstraints);
        kMainPanel.add(m_kExplanationLabel);
        nXCounter = -1;

        // row 1: add the file name and path
        kConstraints.gridy = ++nYCounter;
        kConstraints.gridx = ++nXCounter;
        kConstraints.insets = new Insets(10, 10, 0, 0);
        // From here on, the title column and the value column each take one cell.
        kConstraints.gridwidth = 1;
        kLayoutManager.setConstraints(m_kDataFileTitle, 
                kConstraints);
        kMainPanel.add(m_kDataFileTitle);
        kConstraints.gridx = ++nXCounter;
        kLayoutManager.setConstraints(m_kDataFileName, 
                kConstraints);
        kMainPanel.add(m_kDataFileName);
        nXCounter = -1;

        // row 2: add the gene database text
        kConstraints.insets = new Insets(0, 10, 0, 0);
        kConstraints.gridy = ++nYCounter;
        kConstraints.gridx = ++nXCounter;
        kLayoutManager.setConstraints(m_kGeneDatabaseTitle, 
                kConstraints);
        kMainPanel.add(m_kGeneDatabaseTitle);
        kConstraints.gridx = ++nXCounter;
        kLayoutManager.setConstraints(m_kGeneDatabaseName, 
                kConstraints);
        kMainPanel.add(m_kGeneDatabaseName);
        nXCounter = -1;

        // row 3: add the gene identifier text 
        kConstraints.gridy = ++nYCounter;
        // This row inherits insets (0, 10, 0, 0) and gridwidth 1 from row 2.
        kConstraints.gridx = ++nXCounter;
        kLayoutManager.setConstraints(m_kGeneIdentifierTitle, 
                kConstraints);
        kMainPanel.add(m_kGeneIdentifierTitle);
        kConstraints.gridx = ++nXCounter;
        kLayoutManager.setConstraints(m_kGeneIdentifierName, 
                kConstraints);
        kMainPanel.add(m_kGeneIdentifierName);
        nXCounter = -1;

        // row 4: add the choose source label
        kConstraints.gridy = ++nYCounter;
        kConstraints.gridx = ++nXCounter;
        // The heading spans both columns again, with a 20 pixel top inset to set it apart from the
        // gene details above.
        kConstraints.gridwidth = 2;
        kConstraints.insets = new Insets(20, 10, 0, 0);
        kLayoutManager.setConstraints(m_kChooseSourceLabel, kConstraints);
        kMainPanel.add(m_kChooseSourceLabel);
        nXCounter = -1;

        // row 5: add the use data file button
        kConstraints.gridy = ++nYCounter;
        kConstraints.gridx = ++nXCounter;
        // Radio buttons are indented 15 pixels, five more than the rows above them.
        kConstraints.insets = new Insets(10, 15, 0, 0);
        kLayoutManager.setConstraints(m_useDataFileButton, kConstraints);
        kMainPanel.add(m_useDataFileButton);
        nXCounter = -1;


        //add data file gene (gene name)
        kConstraints.gridy = ++nYCounter;
        // Rows 6 and 7: titles are indented 35 pixels so they sit under the radio button, and
        // values get a 5 pixel gap after their titles.
        kConstraints.gridx = ++nXCounter;
        kConstraints.gridwidth = 1;
        kConstraints.insets = new Insets(0, 35, 0, 0);
        kLayoutManager.setConstraints(m_kDataFileNameTitle, kConstraints);
        kMainPanel.add(m_kDataFileNameTitle);
        kConstraints.gridx = ++nXCounter;
        kConstraints.insets = new Insets(0, 5, 0, 0);
        kLayoutManager.setConstraints(m_kDataFileGeneName, kConstraints);
        kMainPanel.add(m_kDataFileGeneName);
        nXCounter = -1;
        //add data file gene (description)
        kConstraints.gridy = ++nYCounter;
        kConstraints.gridx = ++nXCounter;
        kConstraints.insets = new Insets(5, 35, 0, 0);
        kLayoutManager.setConstraints(m_kDataFileDescriptionTitle, kConstraints);
        kMainPanel.add(m_kDataFileDescriptionTitle);
        kConstraints.gridx = ++nXCounter;
        kConstraints.insets = new Insets(5, 5, 0, 0);
        kLayoutManager.setConstraints(m_kDataFileGeneDescription, kConstraints);
        kMainPanel.add(m_kDataFileGeneDescription);
        nXCounter = -1;

        // row 8: add the use repository button 
        kConstraints.gridy = ++nYCounter;
        kConstraints.gridx = ++nXCounter;
        // gridwidth goes back to 2 for the button row and is set back to 1 for the two detail rows
        // below.
        kConstraints.gridwidth = 2;
        kConstraints.insets = new Insets(10, 15, 0, 0);
        kLayoutManager.setConstraints(m_useRepositoryButton, 
                kConstraints);
        kMainPanel.add(m_useRepositoryButton);
        nXCounter = -1;

        // add the repository gene (gene name)
        kConstraints.gridy = ++nYCounter;
        kConstraints.gridx = ++nXCounter;
        kConstraints.gridwidth = 1;
        kConstraints.insets = new Insets(0, 35, 0, 0);
        kLayoutManager.setConstraints(m_kRepositoryNameTitle, kConstraints);
        kMainPanel.add(m_kRepositoryNameTitle);
        kConstraints.gridx = ++nXCounter;
        kConstraints.insets = new Insets(0, 5, 0, 0);
        kLayoutManager.setConstraints(m_kRepositoryGeneName, kConstraints);
        kMainPanel.add(m_kRepositoryGeneName);
        nXCounter = -1;

        // add the repository gene (description)
        kConstraints.gridy = ++nYCounter;
        kConstraints.gridx = ++nXCounter;
        kConstraints.insets 
                = new Insets(5, 35, 0, 0);
        kLayoutManager.setConstraints(m_kRepositoryDescriptionTitle, 
                kConstraints);
        kMainPanel.add(m_kRepositoryDescriptionTitle);
        kConstraints.gridx = ++nXCounter;
        kConstraints.insets 
                           = new Insets(5, 5, 0, 0);
        kLayoutManager.setConstraints(m_kRepositoryGeneDescription, 
                kConstraints);
        kMainPanel.add(m_kRepositoryGeneDescription);
        nXCounter = -1;

        // row 11: add the check box panel
        kConstraints.gridy = ++nYCounter;
        // Row 11 spans both columns. A component added after it would need a new row index.
        kConstraints.gridx = ++nXCounter;
        kConstraints.insets = new Insets(10, 10, 0, 0);
        kConstraints.gridwidth = 2;
        kLayoutManager.setConstraints(m_kCheckBoxPanel, kConstraints);
        kMainPanel.add(m_kCheckBoxPanel);

        // add all these components to the dialog
        add(kMainPanel);
    }

}
