/*
 * Edits GeneLinker preferences in a two-tab Swing panel and tracks whether the user has changed
 * anything. The constructor builds the controls, lays them out into General and Gene Database
 * tabs, and then calls reset, which copies the stored values into the controls. commit copies them
 * back under string keys, and also hands the identifier type, and a changed user name, to shared
 * application settings. Each text edit, combo choice, check box click or spin box action sets a
 * modified flag through setModified, which notifies listeners kept in a private list. Both reset
 * and commit end by clearing that flag.
 */
package mmc.ui.preferences.genelinker;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mmc.gene.GeneUtilities;
import mmc.gene.IdentifierType;
import mmc.ui.CentralController;
import mmc.ui.preferences.UserPreferencesView;
import mmc.ui.util.NumericSpinBox;

public class GeneLinkerUserPreferencesView extends JPanel implements UserPreferencesView
{
    /**
     * Store that reset reads from and commit writes to. The constructor guarantees it is never
     * null.
     */
    private final GeneLinkerUserPreferences m_preferences;
    
    /**
     * Built in initializeDisplay. reset selects its first tab, so reset can only run after the
     * display exists.
     */
    private JTabbedPane m_tabbedPane                         = null;

    /**
     * The editing controls below are all created in initializeInputs and stay null until then, so
     * every later method depends on that call having run first.
     */
    private JTextField m_userNameField               = null;
    private JTextField m_affymetrixDataBaseURLField  = null;
    private JTextField m_genBankDataBaseURLField     = null;
    private JTextField m_uniGeneDataBaseURLField     = null;
    private JTextField m_customDataBaseURLField      = null;
    private JTextField m_browserField                = null;
    private NumericSpinBox m_pcaDisplayField         = null;
    private NumericSpinBox m_summaryStatisticsBinField         = null;
    /**
     * Holds IdentifierType items, with the attribute-name type first and then the database types,
     * as built by createGeneIdentifierTypeComponent.
     */
    private JComboBox  m_geneIdentifierType          = null;

    /**
     * Dirty flag for the whole page. It is changed only through setModified, so listeners hear
     * about every transition.
     */
    private boolean m_bModified                      = false;
    /**
     * Untyped list of PropertyChangeListener objects. Every access synchronizes on the list
     * itself.
     */
    private final List m_cListener                         = new ArrayList();

    /**
     * Visible widths in characters, passed to the JTextField constructors. They set preferred size
     * only, not a length limit.
     */
    private static final int m_knCharsUserName       = 12;
    private static final int m_knCharsGeneURL        = 32;
    private static final int m_knCharsBrowser        = 32;
    private static final int m_knCharsPCAs           = 4;
    private static final int m_knCharsBins           = 4;

    private static final int knGroupVerticalSpacing = 15;
    private static final int knRowVerticalSpacing   = 4;
    
    /**
     * Created at field initialization, so they already exist when initializeInputs attaches
     * listeners and when createGeneralPreferencesPane lays them out.
     */
    private final JCheckBox m_kAutomaticVisualizations = new JCheckBox( "Enable automatic visualizations" );
private final JCheckBox m_kSharedSelection = new JCheckBox( "Enable Shared Selection" );

    /**
     * Creates a new GeneLinker configuration panel.
     * 
     * @param   preferences
     *            A {@link GeneLinkerUserPreferences} object that provides
     *            access to the individual preference values.
     */
    public GeneLinkerUserPreferencesView (
        final GeneLinkerUserPreferences preferences
    )
    {
        super();
        // Rejects null at once so the later get and set calls in reset and commit cannot fail on a
        // missing store.
        if (preferences == null)
        {
            throw new IllegalArgumentException(
                "Preferences parameter cannot be null"
            );
        }
        
        m_preferences = preferences;

        // The order is required: the layout adds the controls that initializeInputs creates, and
        // reset fills those controls and selects a tab in the pane that initializeDisplay creates.
        initializeInputs();
        initializeDisplay();
        reset();
    }
    
    /**
     * Creates the UI input controls and hooks up their change listeners.
     */
    private void initializeInputs()
    {
        // One listener shared by all six text fields. Any insert, removal or attribute change,
        // typed or set by code, marks the page modified.
        final DocumentListener documentListener
            = new DocumentListener()
            {
                public void changedUpdate (final DocumentEvent event)
                {
                    setModified(true);
                }
        
                public void insertUpdate (final DocumentEvent event)
                {
                    setModified(true);
                }
        
                public void removeUpdate (final DocumentEvent event)
                {
                    setModified(true);
                }
            };
        // Adds 3 pixels of padding on the left and right inside each field's existing border.
        final EmptyBorder border = new EmptyBorder(0, 3, 0, 3);

        m_userNameField = new JTextField(m_knCharsUserName);
        m_userNameField.getDocument().addDocumentListener(documentListener);
        // In CompoundBorder the first argument is the outer border, so the look-and-feel border
        // stays outside and the padding sits between it and the text.
        m_userNameField.setBorder(new CompoundBorder(m_userNameField.getBorder(), border));
        
        m_affymetrixDataBaseURLField = new JTextField(m_knCharsGeneURL);
        m_affymetrixDataBaseURLField.getDocument().addDocumentListener(documentListener);
        m_affymetrixDataBaseURLField.setBorder(new CompoundBorder(m_affymetrixDataBaseURLField.getBorder(), border));
        m_genBankDataBaseURLField = new JTextField(m_knCharsGeneURL);
        
        m_genBankDataBaseURLField.getDocument().addDocumentListener(documentListener);
        m_genBankDataBaseURLField.setBorder(new CompoundBorder(m_genBankDataBaseURLField.getBorder(), border));
        m_uniGeneDataBaseURLField = new JTextField(m_knCharsGeneURL);
        m_uniGeneDataBaseURLField.getDocument().addDocumentListener(documentListener);
        m_uniGeneDataBaseURLField.setBorder(new CompoundBorder(m_uniGeneDataBaseURLField.getBorder(), border));
        m_customDataBaseURLField = new JTextField(m_knCharsGeneURL);
        m_customDataBaseURLField.getDocument().addDocumentListener(documentListener);
        m_customDataBaseURLField.setBorder(new CompoundBorder(m_customDataBaseURLField.getBorder(), border));
        
        m_browserField = new JTextField(m_knCharsBrowser);
        m_browserField.getDocument().addDocumentListener(documentListener);
        m_browserField.setBorder(new CompoundBorder(m_browserField.getBorder(), border));
        
        // The spin boxes get no document listener. Their changes reach setModified only through
        // the action listener added below.
        m_pcaDisplayField = new NumericSpinBox(1);
        m_pcaDisplayField.setNumberOfColumns(3);
        m_summaryStatisticsBinField = new NumericSpinBox(1);
        m_summaryStatisticsBinField.setNumberOfColumns(3);
        
        // Fires on each combo selection and spin box value, including the programmatic ones in
        // reset(). That is why reset() clears the flag afterwards.
        final ActionListener actionListener
            = new ActionListener()
            {
                public void actionPerformed (final ActionEvent event)
                {
                    setModified(true);
                }
            };
            
        // Built before listeners are attached, so filling the combo's model does not fire
        // setModified.
        m_geneIdentifierType = createGeneIdentifierTypeComponent();
        m_geneIdentifierType.addActionListener(actionListener);
        m_kAutomaticVisualizations.addActionListener(actionListener);
        m_kSharedSelection.addActionListener(actionListener);
        m_pcaDisplayField.addActionListener(actionListener);
        m_summaryStatisticsBinField.addActionListener(actionListener);
        // Pads only the left side by 3 pixels, again inside the combo's existing border.
        m_geneIdentifierType.setBorder(
            new CompoundBorder(
                m_geneIdentifierType.getBorder(),
                new EmptyBorder(0, 3, 0, 0)
            )
        );
    }
    
    /**
     * Creates a component that displays the possible types of identifiers
     * linked to a gene and allows the user to select one.
     * 
     * @return  The new component (as a {@link JComboBox}).
     * 
     * @see mmc.gene.IdentifierType
     */
    private JComboBox createGeneIdentifierTypeComponent()
    {
        // The combo list is one slot longer than the database types. For example, with three
        // database types it has four entries, with the attribute-name type at index 0 as the first
        // choice.
        final IdentifierType[] cAllTypes = GeneUtilities.getAllDatabaseTypes();
        final IdentifierType[] cTypes = new IdentifierType[cAllTypes.length + 1];
        
        cTypes[0] = IdentifierType.e_kAttributeName;
        System.arraycopy(cAllTypes, 0, cTypes, 1, cAllTypes.length);
        
        // The renderer from GeneUtilities decides how each IdentifierType appears in the list and
        // in the closed combo.
        final ListCellRenderer renderer = GeneUtilities.createIdentifierTypeListCellRenderer();
        final JComboBox component = new JComboBox(cTypes);
        
        component.setRenderer(renderer);
        
        return component;
    }

    /**
     * Initializes the display.  This method lays out the various page
     * components.
     */
    private void initializeDisplay()
    {
        // JTabbedPane.add(Component) titles each tab with the component's name, so the setName
        // calls in the two pane builders supply the tab labels "General" and "Gene Database".
        m_tabbedPane = new JTabbedPane();
        
        add(m_tabbedPane);
        setBorder(new EmptyBorder(20, 20, 20, 20));
        
        // General tab.
        m_tabbedPane.add(createGeneralPreferencesPane());

        // Gene Database tab.
        m_tabbedPane.add(createGeneDatabasePreferencesPane());
    }
    
    /**
     * Creates and lays out the contents of the General tab.
     */
    private JPanel createGeneralPreferencesPane()
    {
        final JLabel userLabel =  new JLabel("User Name:");
        final JLabel browserLabel = new JLabel("Web Browser:");
        final JLabel pcaDisplayLabel = new JLabel("PCA Components to Display:");
        final JLabel summaryBinLabel = new JLabel("Histogram Bins for Summary Statistics:");
        // Derived from a label's default font, so the bold labels keep the platform's face and
        // size.
        final Font boldFont = userLabel.getFont().deriveFont(Font.BOLD);

        userLabel.setFont(boldFont);
        browserLabel.setFont(boldFont);
        pcaDisplayLabel.setFont(boldFont);
        summaryBinLabel.setFont(boldFont);
        userLabel.setBorder(new EmptyBorder(10, 0, 0, 20));
        browserLabel.setBorder(new EmptyBorder(20, 0, 20, 20));
        pcaDisplayLabel.setBorder(new EmptyBorder(10, 20, 0, 20));
        summaryBinLabel.setBorder(new EmptyBorder(10, 20, 20, 20));

        m_kAutomaticVisualizations.setBorder( new EmptyBorder( 10, 0, 20, 20 ) );
        m_kSharedSelection.setBorder( new EmptyBorder( 10, 0, 20, 20 ) ); 
        
        // Alt+U moves focus to the user name field through setLabelFor.
        userLabel.setDisplayedMnemonic('U');
        userLabel.setLabelFor(m_userNameField);

        // Setting the caret at the end and then moving it to 0 leaves the mark at the end and the
        // dot at the start, so the whole text is selected and the view shows the beginning.
        final FocusAdapter focusListener
            = new FocusAdapter()
            {
                public void focusGained (final FocusEvent event)
                {
                    final JTextField field = (JTextField)event.getSource();

                    field.setCaretPosition(field.getText().length());
                    field.moveCaretPosition(0);
                    field.requestFocus();
                }
            };
        // The same listener also serves the two spin boxes. Its handler casts the event source to
        // JTextField.
        m_userNameField.addFocusListener(focusListener);
        m_browserField.addFocusListener(focusListener);
        m_pcaDisplayField.addFocusListener(focusListener);
        m_summaryStatisticsBinField.addFocusListener(focusListener);

        // The order is the reverse of the text fields: here the empty border is outside, so it
        // adds margin around the spin box (10 px above the PCA box, 20 px right of the bins box)
        // rather than padding inside it.
        m_pcaDisplayField.setBorder(new CompoundBorder(new EmptyBorder(10, 0, 0, 10), m_pcaDisplayField.getBorder()));
        m_summaryStatisticsBinField.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 20), m_summaryStatisticsBinField.getBorder()));

        browserLabel.setDisplayedMnemonic('W');
        browserLabel.setLabelFor(m_browserField);

        pcaDisplayLabel.setDisplayedMnemonic('P');
        pcaDisplayLabel.setLabelFor(m_pcaDisplayField);

        summaryBinLabel.setDisplayedMnemonic('H');
        summaryBinLabel.setLabelFor(m_summaryStatisticsBinField);

        final JPanel  panel = new JPanel(new GridBagLayout());

        panel.setName("General");
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));

        // One constraints object is reused for every add, and GridBagLayout copies it on each add.
        // Any field that is not reset carries over to the next component, so gridwidth and anchor
        // must be set back explicitly.
        final GridBagConstraints constraints = new GridBagConstraints();

        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        panel.add(userLabel, constraints);
        constraints.gridx = 1;
        // SOUTHWEST only for the field, which lines its bottom up with the label's extra top
        // padding. The browser row goes back to WEST.
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        panel.add(m_userNameField, constraints);

        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        panel.add(browserLabel, constraints);
        constraints.gridx = 1;
        panel.add(m_browserField, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        // Each check box spans both columns, in rows 2 and 3 below the user and browser rows.
        constraints.gridwidth = 2;
        m_kAutomaticVisualizations.setFont( m_kAutomaticVisualizations.getFont().deriveFont( Font.BOLD ) );
        panel.add( m_kAutomaticVisualizations, constraints );
        
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 2;
        m_kSharedSelection.setFont( m_kSharedSelection.getFont().deriveFont( Font.BOLD ) );
        panel.add( m_kSharedSelection, constraints );

        // The default-value spin boxes live in their own titled sub-grid, whose row numbers start
        // again at 0.
        final JPanel defaultsPane = new JPanel(new GridBagLayout());
        final TitledBorder border = new TitledBorder("Default Values");

        border.setTitleFont(border.getTitleFont().deriveFont(Font.BOLD));
        defaultsPane.setBorder(border);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        // Reset from 2, left over from the check box rows, so each label and spin box takes one
        // column.
        constraints.gridwidth = 1;
        defaultsPane.add(pcaDisplayLabel, constraints);
        constraints.gridx = 1;
        // Only the spin box column takes extra width, which keeps the labels at their preferred
        // size.
        constraints.weightx = 1.0;
        defaultsPane.add(m_pcaDisplayField, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        defaultsPane.add(summaryBinLabel, constraints);
        constraints.gridx = 1;
        constraints.weightx = 1.0;
        defaultsPane.add(m_summaryStatisticsBinField, constraints);

        constraints.gridx = 0;
        // Row 4 places the defaults group under the four rows above it and spanning both columns.
        constraints.gridy = 4;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = 2;
        panel.add(defaultsPane, constraints);
        
        return (panel);
    }
    
    /**
     * Creates and lays out the contents of the Gene Database tab.
     */
    private JPanel createGeneDatabasePreferencesPane()
    {
        final JLabel detailsLabel = new JLabel("Gene Display Name:  ");
        // Plain, non-bold explanation that spans both columns under the combo row.
        final JLabel detailsLabel2 = new JLabel("This setting determines which identifier will be displayed if more than one is available.");
        final JLabel affymetrixLabel = new JLabel("Affymetrix:  ");
        final JLabel genBankLabel = new JLabel("GenBank:  ");
        final JLabel uniGeneLabel = new JLabel("UniGene:  ");
        final JLabel customLabel = new JLabel("Custom:  ");
        final Font boldFont = detailsLabel.getFont().deriveFont(Font.BOLD);

        detailsLabel.setFont(boldFont);
        affymetrixLabel.setFont(boldFont);
        genBankLabel.setFont(boldFont);
        uniGeneLabel.setFont(boldFont);
        customLabel.setFont(boldFont);

        detailsLabel.setBorder(new EmptyBorder(20, 0, 0, 20));
        detailsLabel2.setBorder(new EmptyBorder(10, 0, 30, 0));
        affymetrixLabel.setBorder(new EmptyBorder(20, 20, 0, 10));
        genBankLabel.setBorder(new EmptyBorder(20, 20, 0, 10));
        uniGeneLabel.setBorder(new EmptyBorder(20, 20, 0, 10));
        customLabel.setBorder(new EmptyBorder(20, 20, 0, 10));

        // Selects the whole text of a field when it gains focus.
        final FocusAdapter focusListener
            = new FocusAdapter()
            {
                public void focusGained (final FocusEvent event)
                {
                    final JTextField field = (JTextField)event.getSource();

                    field.setCaretPosition(field.getText().length());
                    field.moveCaretPosition(0);
                    field.requestFocus();
                }
            };
        m_affymetrixDataBaseURLField.addFocusListener(focusListener);
        m_genBankDataBaseURLField.addFocusListener(focusListener);
        m_uniGeneDataBaseURLField.addFocusListener(focusListener);
        m_customDataBaseURLField.addFocusListener(focusListener);
        
        affymetrixLabel.setDisplayedMnemonic('A');
        affymetrixLabel.setLabelFor(m_affymetrixDataBaseURLField);

        genBankLabel.setDisplayedMnemonic('G');
        genBankLabel.setLabelFor(m_genBankDataBaseURLField);

        uniGeneLabel.setDisplayedMnemonic('U');
        uniGeneLabel.setLabelFor(m_uniGeneDataBaseURLField);

        customLabel.setDisplayedMnemonic('C');
        customLabel.setLabelFor(m_customDataBaseURLField);
        
        detailsLabel.setDisplayedMnemonic('D');
        // Alt+D focuses the identifier combo.
        detailsLabel.setLabelFor(m_geneIdentifierType);

        final JPanel panel = new JPanel(new GridBagLayout());

        panel.setName("Gene Database");
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));

        final GridBagConstraints constraints = new GridBagConstraints();

        // A fresh constraints object for this tab, reused the same way as in the General tab.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        panel.add(detailsLabel, constraints);
        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        panel.add(m_geneIdentifierType, constraints);
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        panel.add(detailsLabel2, constraints);
        // Back to one column before the URL rows inside the sub-panel.
        constraints.gridwidth = 1;

        final JPanel browserPanel = new JPanel(new GridBagLayout());
        // An empty border under the title shows the bold heading with no frame line around the URL
        // group.
        final TitledBorder border = new TitledBorder(
            new EmptyBorder(0, 0, 0, 0),
            "Lookup Gene Database URLs"
        );

        border.setTitleFont(border.getTitleFont().deriveFont(Font.BOLD));
        browserPanel.setBorder(border);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        browserPanel.add(affymetrixLabel, constraints);
        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        browserPanel.add(m_affymetrixDataBaseURLField, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        browserPanel.add(genBankLabel, constraints);
        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        browserPanel.add(m_genBankDataBaseURLField, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        browserPanel.add(uniGeneLabel, constraints);
        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        browserPanel.add(m_uniGeneDataBaseURLField, constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        browserPanel.add(customLabel, constraints);
        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        browserPanel.add(m_customDataBaseURLField, constraints);

        // Row 2 of the outer panel, below the combo row (0) and the explanation row (1). The
        // anchor is still SOUTHWEST from the last URL row.
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        panel.add(browserPanel, constraints);
        
        return (panel);
    }
    
    /**
     * Writes each control's value to the store. Text is written as typed, even when empty, and
     * numbers and booleans are converted to strings.
     */
    public void commit()
    {
        // A missing stored name counts as "", so a field that is still empty does not count as a
        // change.
        String strString = m_preferences.get("mmc.genelinker.user");

        if (strString == null)
        {
            strString = "";
        }
        
        final String preferenceUserName = strString;
        
        strString = m_userNameField.getText();
        
        // Only a real change writes the name and pushes it to CentralController. Re-committing the
        // same name leaves both untouched.
        if (!strString.equals(preferenceUserName))
        {
            m_preferences.set("mmc.genelinker.user", strString);
            
            CentralController.setUserName(strString);
        }
        
        strString = m_affymetrixDataBaseURLField.getText();
        m_preferences.set(
            "mmc.genelinker.genedb.affymetrix",
            strString
        );

        strString = m_genBankDataBaseURLField.getText();
        m_preferences.set(
            "mmc.genelinker.genedb.genbank",
            strString
        );

        strString = m_uniGeneDataBaseURLField.getText();
        m_preferences.set(
            "mmc.genelinker.genedb.unigene",
            strString
        );

        strString = m_customDataBaseURLField.getText();
        m_preferences.set(
            "mmc.genelinker.genedb.custom",
            strString
        );

        strString = m_browserField.getText();
        m_preferences.set(
            "mmc.genelinker.browser",
            strString
        );
        
        // Stored as decimal text, for example 15 becomes "15", which reset reads back with getInt.
        int intValue = m_pcaDisplayField.getIntValue();
        m_preferences.set(
            "mmc.genelinker.pcadisplay",
            Integer.toString(intValue)
        );
        
        intValue = m_summaryStatisticsBinField.getIntValue();
        m_preferences.set(
            "mmc.genelinker.summarystatisticsdisplay",
            Integer.toString(intValue)
        );

        // Written as "true" or "false", which Boolean.valueOf in reset turns back into the check
        // state.
        boolean onByDefault = m_kAutomaticVisualizations.isSelected();
        m_preferences.set(
        	"mmc.genelinker.enable_automatic_visualizations",
        	String.valueOf( onByDefault )
        );
        
        onByDefault = m_kSharedSelection.isSelected();
        m_preferences.set(
        	"mmc.genelinker.shared_selection",
        	String.valueOf( onByDefault )
        );
        
        // The selected item is one of the IdentifierType values placed in the model by
        // createGeneIdentifierTypeComponent.
        final IdentifierType type =
            (IdentifierType)m_geneIdentifierType.getSelectedItem();
        int typeValue = type.getValue();
        
        // Applies the new type to the application at once and stores its integer value for the
        // next reset.
        GeneUtilities.setDefaultDescriptiveTextType(type);
        m_preferences.set(
            "mmc.genelinker.gene_type",
            Integer.toString(typeValue)
        );
        
        // Moves each caret to the start so a long URL shows its beginning after saving.
        m_userNameField.setCaretPosition(0);
        m_affymetrixDataBaseURLField.setCaretPosition(0);
        m_genBankDataBaseURLField.setCaretPosition(0);
        m_uniGeneDataBaseURLField.setCaretPosition(0);
        m_customDataBaseURLField.setCaretPosition(0);
        m_browserField.setCaretPosition(0);
        
        // Clears the flag last, after all writes, so listeners see the page as unmodified once it
        // is saved.
        setModified(false);
    }

    /**
     * Loads every control from the store, using defaults for missing values. It also runs from the
     * constructor, so a new page always starts showing the stored state.
     */
    public void reset()
    {
        // A missing key shows as an empty field rather than keeping whatever text was there
        // before.
        String strString = m_preferences.get("mmc.genelinker.user");
        if (strString != null)
        {
            m_userNameField.setText(strString);
        }
        else
        {
            m_userNameField.setText("");
        }
        
        strString = m_preferences.get("mmc.genelinker.genedb.affymetrix");
        if (strString != null)
        {
            m_affymetrixDataBaseURLField.setText(strString);
        }
        else
        {
            m_affymetrixDataBaseURLField.setText("");
        }

        strString = m_preferences.get("mmc.genelinker.genedb.genbank");
        if (strString != null)
        {
            m_genBankDataBaseURLField.setText(strString);
        }
        else
        {
            m_genBankDataBaseURLField.setText("");
        }

        strString = m_preferences.get("mmc.genelinker.genedb.unigene");
        if (strString != null)
        {
            m_uniGeneDataBaseURLField.setText(strString);
        }
        else
        {
            m_uniGeneDataBaseURLField.setText("");
        }

        strString = m_preferences.get("mmc.genelinker.genedb.custom");
        if (strString != null)
        {
            m_customDataBaseURLField.setText(strString);
        }
        else
        {
            m_customDataBaseURLField.setText("");
        }

        strString = m_preferences.get("mmc.genelinker.browser");
        if (strString != null)
        {
            m_browserField.setText(strString);
        }
        else
        {
            m_browserField.setText("");
        }
        
        // Missing values fall back to 15 PCA components and 10 histogram bins.
        int intValue = m_preferences.getInt(
            "mmc.genelinker.pcadisplay",
            15
        );
        m_pcaDisplayField.setIntValue(intValue);
        
        intValue = m_preferences.getInt(
            "mmc.genelinker.summarystatisticsdisplay",
            10
        );
        m_summaryStatisticsBinField.setIntValue(intValue);
        
        // The default is the attribute-name type, which is also the first item in the combo.
        final int defaultType = IdentifierType.e_kAttributeName.getValue();
        final int typeValue = m_preferences.getInt(
            "mmc.genelinker.gene_type",
            defaultType
        );
        // The stored integer is mapped back to its IdentifierType with enumOf before the combo is
        // selected and the shared default is updated.
        final IdentifierType type = IdentifierType.enumOf(typeValue);

        m_geneIdentifierType.setSelectedItem(type);
        GeneUtilities.setDefaultDescriptiveTextType(type);
        
        // Boolean.valueOf gives false for null or for any text other than "true" (case ignored),
        // so a missing key leaves the box unchecked.
        String multiValue = m_preferences.get("mmc.genelinker.enable_automatic_visualizations");
        m_kAutomaticVisualizations.setSelected( Boolean.valueOf( multiValue ).booleanValue() );
        
        multiValue = m_preferences.get( "mmc.genelinker.shared_selection" );
        m_kSharedSelection.setSelected( Boolean.valueOf( multiValue ).booleanValue() );
        
        // Returns the view to the General tab and asks for focus on the user name field. The
        // carets of the other fields go to the start so their beginnings show.
        m_tabbedPane.setSelectedIndex(0);
        m_userNameField.requestFocus();
        m_affymetrixDataBaseURLField.setCaretPosition(0);
        m_genBankDataBaseURLField.setCaretPosition(0);
        m_uniGeneDataBaseURLField.setCaretPosition(0);
        m_customDataBaseURLField.setCaretPosition(0);
        m_browserField.setCaretPosition(0);
        
        // Must stay last. The setText, setIntValue and setSelectedItem calls above mark the page
        // modified through their listeners, and this clears that flag.
        setModified(false);
    }

    /**
     * The page is its own visual component.
     */
    public JComponent getVisual()
    {
        return (this);
    }

    public boolean isModified()
    {
        return m_bModified;
    }
    
    /**
     * Fires only on a real transition, so a burst of edits sends one event. For example, false to
     * true sends an event with old value false and new value true, and a second true sends
     * nothing.
     */
    private void setModified(final boolean modified)
    {
        if (m_bModified != modified)
        {
            m_bModified = modified;
            firePropertyChangeEvent(
                "modified",
                new Boolean(!m_bModified),
                new Boolean(m_bModified)
            );
        }
    }
    
    /**
     * Overrides the component's built-in support, so listeners added here go only into m_cListener
     * and hear only the events from firePropertyChangeEvent. Adding the same listener twice keeps
     * a single entry.
     */
    public void addPropertyChangeListener(final PropertyChangeListener listener)
    {
        synchronized (m_cListener)
        {
            if (!m_cListener.contains(listener))
            {
                m_cListener.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removePropertyChangeListener(
        final PropertyChangeListener listener
    )
    {
        synchronized (m_cListener)
        {
            m_cListener.remove(listener);
        }
    }
    
    private void firePropertyChangeEvent(
        final String   propertyName,
        final Object   oldValue,
        final Object   newValue
    )
    {
        final PropertyChangeListener[] cListeners;

        // Copies the listeners into an array while holding the lock, then notifies outside it. A
        // listener can then add or remove listeners during the callback without changing the list
        // being walked.
        synchronized (m_cListener)
        {
            cListeners = new PropertyChangeListener[m_cListener.size()];
            
            m_cListener.toArray(cListeners);
        }

        final PropertyChangeEvent event = new PropertyChangeEvent(
            this,
            propertyName,
            oldValue,
            newValue
        );
        
        // All listeners get the same event object, in the order they were added.
        for (int i = 0; i < cListeners.length; ++i)
        {
            cListeners[i].propertyChange(event);
        }
    }
}
