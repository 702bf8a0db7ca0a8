package mmc.ui.parameters.preprocessing.normalize;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mmc.lists.List;
import mmc.lists.ListIdentifier;
import mmc.lists.ListUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListUtilities;
import mmc.lists.gene.util.CreateGeneListDialog;
import mmc.lists.gene.util.GeneListComparator;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.Wizard;
import mmc.ui.components.CreateGeneListButton;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.components.MMCRadioButton;
import mmc.ui.components.SortableJComboBox;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.preprocessing.Targets;
import mmc.ui.parameters.preprocessing.Values;
import mmc.ui.plaf.basic.BasicWizardUI;
import mmc.ui.util.ConfirmationDialog;
import mmc.ui.util.Dialog;
import mmc.ui.util.NumericTextField;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.TextUtilities;

/**
 * Scaling widget panel for the Normalize wizard page.  This panel sets up a GUI
 * that allows a user to select a baseline sample or gene list to normalize the data to.
 */
public class ScalingTransformationView extends AbstractNormalizePageView
    implements UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize {

    private boolean m_bAddingGeneList = false;
    private boolean m_bIsLowessDisabled = false;
    private boolean m_bPopulatingGeneListComboBox = false;
    private boolean m_bUserValueVerified = true;

    /**
     * Default starting value for arbitrary central tendency scaling field.
     */
    private final double m_kfDefaultArbitraryValue = 1.0;

    /**
     * Maximum arbitrary value for scaling factor.
     */
    private final double m_kfMaximumArbitraryValue = 10000.0;

    /**
     * Factor used to scale slider values.
     */
    private final int m_knScaleAmount = 100;

    /**
     * Identifiers for genes present in current table
     */
    private GeneItemIdentifier [] m_aGeneIdentifiersForTable;

    /**
     * Sorting code for gene lists.
     */
    private final GeneListComparator m_kGeneListComparator =
        new GeneListComparator();

    private JButton m_createGeneListButton =
        new CreateGeneListButton(ksCreateGeneListTitle);

    /**
     * Arbitrary normalization value to scale view against.
     */
    private NumericTextField m_userSpecifiedValueBox = null;

    /**
     * Combo box with the names of all GeneList objects.
     */
    private SortableJComboBox m_genes =
        new SortableJComboBox(new GeneListComparator(), ksSampleAllGenes);

    /**
     * Combo box with the names of all samples.
     */
    private JComboBox m_samples = null;

    /**
     * Constant indicating the name of the linear regression panel.
     */
    private final String m_ksLinearRegressionPanelName = "0";

    /**
     * Constant indicating the name of the central tendency panel.
     */
    private final String m_ksCentralTendencyPanelName = "1";

    /**
     * Constant indicating the name of the lowess panel.
     */
    private final String m_ksLowessPanelName = "2";

    /**
     * Label indicating what type of value to supply to a central tendency
     * normalization.
     */
    private JLabel m_arbitraryValueLabel = null;

    /**
     * Label for viewing detail about the lowess method selection.
     */
    private JLabel m_lowessMessageLabel = null;

    /**
     * Label for viewing lowess window width slider title.
     */
    private JLabel m_lowessWindowWidthTitle = null;

    /**
     * Label for viewing lowess slider current value.
     */
    private JLabel m_lowessWindowWidthValue = null;

    /**
     * Panel for central tendency normalization.
     */
    private JPanel m_centralTendencyPanel = null;

    /**
     * Panel for linear regression normalization.
     */
    private JPanel m_linearRegressionPanel = null;

    /**
     * Panel for lowess normalization.
     */
    private JPanel m_lowessPanel = null;

    /**
     * Panel for sample scaling normalization.
     */
    private JPanel m_sampleScalingPanel = null;

    /**
     * Group of the linear regression, central tendency and lowess radio buttons.
     */
    private MMCButtonGroup m_buttonGroup = null;
   
    /**
     * Button group to control the selection of divide by or subtract in the central tendency panel.
     */
    private MMCButtonGroup m_centralTendencyButtonGroup = null;

    /**
     * Button group to allow selection of median or mean 
     */
    private MMCButtonGroup m_centralTendencyInnerPanelButtonGroup = null;
    
    /**
     * Radio button which represents linear regression method
     */
    private MMCRadioButton m_regressionButton = null;
    
    /**
     * Radio button which represents central tendency method
     */
    private MMCRadioButton m_centralTendencyButton = null;

    /**
     * Radio button which represents the divide by scaling method
     */
    private MMCRadioButton m_divideByButton = null;

    /**
     * Radio button which represents the lowess scaling method
     */
    private MMCRadioButton m_lowessButton = null;

    /**
     * Radio button which represents the use the mean scaling method
     */
    private MMCRadioButton m_meanButton = null;

    /**
     * Radio button which represents the use the median scaling method
     */
    private MMCRadioButton m_medianButton = null;

    /**
     * Radio button which represents the subtract scaling method
     */
    private MMCRadioButton m_subtractButton = null;

    /**
     * Panel for scaling parameters.  Changes depending on the selection of either
     * sample or central tendency scaling.
     */
    private JPanel m_scalingDetailPanel = new JPanel();

    /**
     * Panel for entering in arbitrary central tendency values.
     */
    private JPanel m_valuePanel = new JPanel();

    /**
     * Slider bar for lowess normalization.
     */
    private JSlider m_lowessSliderBar = null;

    /**
     * Text area for viewing detail about the current scaling/normalization method.
     */
    private JTextArea m_buttonExplanation = null;

    /**
     * Default value for button explanation text area.
     */
    private String m_ksDefaultButtonExplanation = ksSampleAllGenesExplanation;

    /**
     * Border for the central tendency panel which changes titles depending on
     * which central tendency button is selected.
     */
    private TitledBorder m_centralTendencyBorder;
    
    /**
     * Border for the central tendency inner panel which changes titles depending on
     * which central tendency button is selected.
     */
    private TitledBorder m_centralTendencyInnerBorder;

    /**
     * Creates a ScalingTransformationView object.
     *
     * @param parameters Instance of the PreprocessingParameters class
     * from which to retrieve values for the widget.
     * @param containingWizard Wizard that initiated the view.
     */
    public ScalingTransformationView(PreprocessingParameters parameters,
                                 Wizard containingWizard) {

        // createPage must run before addActionListeners. The listeners are attached to buttons,
        // combo boxes and the value field that exist only once createPage has built them.
        super(parameters, containingWizard);
        createPage();
        addActionListeners();
    }

    /**
     * Add listeners to this class.
     */
    private void addActionListeners() {
        m_regressionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetModel();
            }
        });

        m_centralTendencyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetModel();
            }
        });

        m_lowessButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetModel();
            }
        });

        // The mean and median listeners refresh only the label and explanation, not the model.
        m_meanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Update the UI
                m_arbitraryValueLabel.setText(getArbitraryValueLabelText());
                setExplanationForButtonSelection();
                m_meanButton.requestFocus();
            }
        });

        m_medianButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Update the UI
                m_arbitraryValueLabel.setText(getArbitraryValueLabelText());
                setExplanationForButtonSelection();
                m_medianButton.requestFocus();
            }
        });

        m_divideByButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Update the UI
                m_centralTendencyInnerBorder.setTitle(getTitleForInnerBorder());
                setExplanationForButtonSelection();

                // Reveal the user specified scaling value text field
                m_valuePanel.setVisible(true);
                m_divideByButton.requestFocus();
                m_panel.repaint();
            }
        });

        m_subtractButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Update the UI
                m_centralTendencyInnerBorder.setTitle(getTitleForInnerBorder());
                setExplanationForButtonSelection();

                // Make invisble the user specified scaling value text field
                m_valuePanel.setVisible(false);
                m_subtractButton.requestFocus();
                m_panel.repaint();
            }
        });

        m_createGeneListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showCreateGeneListDialog();
            }
        });

        m_genes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // removeAllItems, addItem and setSelectedItem all fire action events. While the
                // box is being refilled, or a new list is being added, these events must not reach
                // updateModel, because the model would be rewritten for every item. Both paths set
                // their flag around the burst of changes.
                if (((!m_bAddingGeneList) && (!m_bPopulatingGeneListComboBox)) == true) {
                    updateModel();
                }
            }
        });

        // Add listener that updates the baseline sample and the model
        m_samples.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The baseline sample is stored before updateModel, which sets it again in the
                // regression branch.
                setBaselineSampleIndex(m_samples.getSelectedIndex());
                updateModel();
            }
        });

        // Shift+Tab from the tips button is redirected by hand. It goes to the create gene list
        // button when regression is selected, and to the value field otherwise. The event is
        // consumed so that default traversal does not also move focus.
        m_kTipsButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Handle back tab on tips button to traverse twice
                if (e.getKeyCode() == KeyEvent.VK_TAB && e.isShiftDown()) {
                    if (m_regressionButton.isSelected()) {
                        m_createGeneListButton.requestFocus();
                        e.consume();
                    } else {
                        m_userSpecifiedValueBox.requestFocus();
                        e.consume();
                    }
                }
            }
        });

        m_userSpecifiedValueBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setExplanationForMeanScaling();
            }
        });

        // The document listener reacts to every keystroke. Validation and the explanation
        // therefore update while typing, not only when the action listener fires on Enter.
        m_userSpecifiedValueBox.getValueField().getDocument().addDocumentListener(
            new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                validateUserEnteredValue();
                setExplanationForMeanScaling();
            }

            public void removeUpdate(DocumentEvent e) {
                validateUserEnteredValue();
                setExplanationForMeanScaling();
            }

            public void changedUpdate(DocumentEvent e) {
                validateUserEnteredValue();
                setExplanationForMeanScaling();
            }
        });
    }

    /**
     * Builds the components of this page.
     */
    protected void createPage() {
        m_panel.setLayout(new BoxLayout(m_panel, BoxLayout.Y_AXIS));

        // Set up sample normalization title
        JLabel sampleNormalizationTitleLabel = new JLabel(ksSampleTitle);
        sampleNormalizationTitleLabel.setFont(
            sampleNormalizationTitleLabel.getFont().deriveFont(Font.BOLD,
            sampleNormalizationTitleLabel.getFont().getSize() + 2));
        sampleNormalizationTitleLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_panel.add(sampleNormalizationTitleLabel);

        // Separator between the title and the rest of the components
        JSeparator separator = new JSeparator();
        separator.setBackground(Color.black);
        m_panel.add(separator);
        m_panel.add(Box.createVerticalStrut(20));

        // Label for the button group
        JLabel sampleTypeJLabel = new JLabel(ksSampleTypeTitle);
        sampleTypeJLabel.setFont(sampleTypeJLabel.getFont().deriveFont(Font.BOLD,
                                                                       14));
        sampleTypeJLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_panel.add(sampleTypeJLabel);

        // Controls the scaling method selection
        createMainRadioButtons();
        JPanel buttons = createMainRadioButtonPanel();
        m_panel.add(buttons);
        m_panel.add(Box.createVerticalStrut(10));

        // Panel that will hold the scaling detail panel
        m_sampleScalingPanel = createSampleScalingPanel();

        // Gene list text area that shows the explanation for each button
        createDefaultButtonExplanationLabel();
        // This must come before createLinearRegressionSubPanel, which adds m_samples to its grid
        // and uses it as a label target. It also fills m_aGeneIdentifiersForTable, which the gene
        // list filtering compares against.
        initializeGeneAndSampleComboBoxes();
        
        // Initialize the linear regression panel
        m_linearRegressionPanel = new JPanel();
        m_linearRegressionPanel.setLayout(new BoxLayout(m_linearRegressionPanel,BoxLayout.Y_AXIS));
        JPanel linearRegressionPanel = createLinearRegressionSubPanel();
        
        m_linearRegressionPanel.add(linearRegressionPanel);
        // Set up create gene list button
        m_createGeneListButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        Dialog.initializeUserVisibleJComponent(
            (JComponent) m_createGeneListButton, ksCreateGeneListTitle);
        m_createGeneListButton.setToolTipText(ksScalingCreateGeneListButtonToolTip);
        JPanel createGeneListButtonPanel = new JPanel();
        createGeneListButtonPanel.setLayout(new BoxLayout(createGeneListButtonPanel,
                                                          BoxLayout.X_AXIS));
        createGeneListButtonPanel.add(Box.createHorizontalStrut(20));
        createGeneListButtonPanel.add(m_createGeneListButton);
        createGeneListButtonPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        createGeneListButtonPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
        m_linearRegressionPanel.add(createGeneListButtonPanel);
        m_linearRegressionPanel.add(Box.createVerticalStrut(5));

        // createCentralTendencyPanel creates the mean, median, divide-by and subtract buttons and
        // the value field, which addActionListeners needs afterwards.
        m_centralTendencyPanel = createCentralTendencyPanel();
        m_lowessPanel = createLowessPanel();

        // Set up normalization dialog sub layout.
        CardLayout card = new CardLayout();
        m_scalingDetailPanel.setLayout(card);
        // The card names "0", "1" and "2" are the keys used by the load methods. Any rename must
        // change both places.
        m_scalingDetailPanel.add(m_linearRegressionPanel, m_ksLinearRegressionPanelName);
        m_scalingDetailPanel.add(m_centralTendencyPanel, m_ksCentralTendencyPanelName);
        m_scalingDetailPanel.add(m_lowessPanel, m_ksLowessPanelName);
        m_scalingDetailPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        ((CardLayout) m_scalingDetailPanel.getLayout()).show(m_scalingDetailPanel,
            m_ksLinearRegressionPanelName);

        // Wrap the scaling detail panel with a titled border
        JPanel scalingDetailPanelWrapper = new JPanel();
        scalingDetailPanelWrapper.setLayout(new BorderLayout());
        // The "&" characters are removed from the button title so the border shows plain text. The
        // load methods do the same whenever they change the title.
        String ksCentralTendency =
            TextUtilities.replace(
                ksRegressionButtonTitle, "&", "");
        m_centralTendencyBorder = new TitledBorder(
            new EtchedBorder(), ksCentralTendency);
        m_centralTendencyBorder.setTitleFont(
            m_centralTendencyBorder.getTitleFont().deriveFont(Font.BOLD));
        scalingDetailPanelWrapper.setBorder(m_centralTendencyBorder);
        // The wrapper has a fixed 350x160 size, so switching between cards with different content
        // never resizes the page.
        Dimension preferredSize = new Dimension(350, 160);
        scalingDetailPanelWrapper.setPreferredSize(preferredSize);
        scalingDetailPanelWrapper.setMinimumSize(preferredSize);
        scalingDetailPanelWrapper.setMaximumSize(preferredSize);
        scalingDetailPanelWrapper.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        scalingDetailPanelWrapper.add(m_scalingDetailPanel);

        // Add the panel to the parameter panel
        m_sampleScalingPanel.add(scalingDetailPanelWrapper);
        m_panel.add(m_sampleScalingPanel);
        m_panel.add(Box.createVerticalStrut(10));
        m_panel.add(m_buttonExplanation);
    }

    /**
     * Text area which shows an explanation based on the current button selection
     */
    private void createDefaultButtonExplanationLabel() {
        m_buttonExplanation = new JTextArea(m_ksDefaultButtonExplanation);
        m_buttonExplanation.setEditable(false);

        // The label is never shown. It only supplies the look-and-feel background, foreground and
        // font, so the read-only text area blends in like a label.
        JLabel dummy = new JLabel("Dummy");
        m_buttonExplanation.setBackground(dummy.getBackground());
        m_buttonExplanation.setDisabledTextColor(dummy.getForeground());
        m_buttonExplanation.setFont(dummy.getFont());
        m_buttonExplanation.setLineWrap(true);
        m_buttonExplanation.setWrapStyleWord(true);
        m_buttonExplanation.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    }

    /**
     * Create the left aligned panel that holds the scaling details.
     *
     * @return JPanel the sample scaling panel
     */
    private final JPanel createSampleScalingPanel() {
        JPanel sampleScalingPanel = new JPanel();
        sampleScalingPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        return sampleScalingPanel;
    }

    /**
     * Create box layout panel which has the main radio buttons
     * @return JPanel the panel containing the main scaling radio buttons
     */
    private final JPanel createMainRadioButtonPanel() {
        JPanel mainRadioButtonPanel = new JPanel();
        mainRadioButtonPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        mainRadioButtonPanel.setLayout(new BoxLayout(
            mainRadioButtonPanel, BoxLayout.Y_AXIS));
        mainRadioButtonPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
        mainRadioButtonPanel.add(m_centralTendencyButton);
        mainRadioButtonPanel.add(m_regressionButton);
        mainRadioButtonPanel.add(m_lowessButton);

        return mainRadioButtonPanel;
    }

    /**
     * Initialize all the buttons for sample normalization
     */
    private void createMainRadioButtons() {
        // Set up the radio buttons
        m_buttonGroup = new MMCButtonGroup();

        // Regression starts selected, so the first card shown and the outer border title are both
        // the regression ones.
        m_regressionButton =
            new MMCRadioButton(m_buttonGroup, ksRegressionButtonTitle, true);
        Dialog.initializeUserVisibleJComponent(m_regressionButton,
                                               ksRegressionButtonTitle);
        m_regressionButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // Initialize central tendency button
        m_centralTendencyButton =
            new MMCRadioButton(m_buttonGroup, ksCentralTendencyText, false);
        Dialog.initializeUserVisibleJComponent(m_centralTendencyButton,
                                               ksCentralTendencyText);
        m_centralTendencyButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // Initialize lowess button
        m_lowessButton =
            new MMCRadioButton(m_buttonGroup, ksLowessButtonText, false);
        Dialog.initializeUserVisibleJComponent(m_lowessButton, ksLowessButtonText);
        m_lowessButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // Enable the lowess button only if there are ratio experiments
        if (RepositoryUtilities.hasRatioExperiment(
            CentralController.getNavigator().getAgentOfSelectedNode().getExperimentIdentifier())) {
            m_lowessButton.setEnabled(true);
        } else {
            m_lowessButton.setEnabled(false);
        }

        // Put the radio buttons in a button group
        m_buttonGroup.add(m_centralTendencyButton);
        m_buttonGroup.add(m_regressionButton);
        m_buttonGroup.add(m_lowessButton);
    }

    /**
     * Returns the indices of the table genes that are in the given gene list.
     */
    private final int[] getGeneIndices(GeneListIdentifier geneListIdentifier) {
        GeneList geneList =
            (GeneList) GeneListUtilities.getGeneListManager().getList(geneListIdentifier);
        return GeneListUtilities.getGeneIndicesForListMatches(geneList,
            m_aGeneIdentifiersForTable);
    }

    /**
     *  Initialize the central tendency subpanel radio buttons
     */
    private void initializeCentralTendencyButtons() {
        // Initialize mean or median only button group
        m_centralTendencyInnerPanelButtonGroup = new MMCButtonGroup();
        // Create mean and median buttons
        m_meanButton = new MMCRadioButton(
            m_centralTendencyInnerPanelButtonGroup, ksMeanTitle, false);
        Dialog.initializeUserVisibleJComponent(
            m_meanButton, ksMeanTitle);
        // Median starts selected in the mean/median group, and divide-by starts selected in the
        // divide-by/subtract group.
        m_medianButton = new MMCRadioButton(
            m_centralTendencyInnerPanelButtonGroup, ksMedianTitle, true);
        Dialog.initializeUserVisibleJComponent(
            m_medianButton, ksMedianTitle);
        m_centralTendencyInnerPanelButtonGroup.add(m_meanButton);
        m_centralTendencyInnerPanelButtonGroup.add(m_medianButton);
        
        // Initialize divide by and subtract button group
        m_centralTendencyButtonGroup = new MMCButtonGroup();

        // Create divide by and subtract buttons
        m_divideByButton =
            new MMCRadioButton(m_centralTendencyButtonGroup,
                                          ksDivideByButtonTitle, true);
        Dialog.initializeUserVisibleJComponent(m_divideByButton,
                                               ksDivideByButtonTitle);
        m_subtractButton =
            new MMCRadioButton(m_centralTendencyButtonGroup,
                                          ksSubtractButtonTitle, false);
        Dialog.initializeUserVisibleJComponent(m_subtractButton,
                                               ksSubtractButtonTitle);

        m_centralTendencyButtonGroup.add(m_divideByButton);
        m_centralTendencyButtonGroup.add(m_subtractButton);
    }

    /**
     * Initialize the drop-down boxes for linear regression
     */
    private void initializeGeneAndSampleComboBoxes() {
        Dimension comboBoxDimension = new Dimension(178, 20);

        // Create the sample list combo box
        String [] samples = RepositoryUtilities.getRowNamesForTable(
            NormalizationParameterView.getTableIdentifier());
        // Samples are wrapped so the combo box shows their names through toString. The explanation
        // methods cast the selected item back to Sample.
        Sample [] sampleObjects = new Sample[samples.length];
        for (int i = 0; i != samples.length; ++i) {
            sampleObjects[i] = new Sample(samples[i]);
        }
        m_samples = new JComboBox(sampleObjects);
        m_samples.setPreferredSize(comboBoxDimension);
        m_samples.setMinimumSize(comboBoxDimension);

        // Retrieve the gene identifiers of the current table
        m_aGeneIdentifiersForTable =
            CentralController.getGeneManager().getAllGeneIdentifiersForTable(
                NormalizationParameterView.getTableIdentifier());

        // Set up gene list combo box
        m_genes.setPreferredSize(comboBoxDimension);
        m_genes.setMinimumSize(comboBoxDimension);

        // Properly display names
        setGeneListCellRenderer();
        // Index 0 is expected to be the all-genes entry, which updateModel recognizes by its being
        // a String.
        m_genes.setSelectedIndex(0);

        m_samples.requestFocus();
    }

    /**
     * Initialize arbitrary central tendency value text field.
     */
    private void initializeArbitraryValueTextField() {
        // The field is first filled with the maximum value, 10000.0, so that getPreferredSize is
        // measured for the widest number it should hold. The box is then pinned to that width, and
        // only afterwards set to the default of 1.0.
        m_userSpecifiedValueBox = new NumericTextField(2);
        m_userSpecifiedValueBox.setStep(0.000);
        m_userSpecifiedValueBox.setDoubleValue(m_kfMaximumArbitraryValue);
        Dimension componentDimension = m_userSpecifiedValueBox.getPreferredSize();
        m_userSpecifiedValueBox.setMaximumSize(componentDimension);
        m_userSpecifiedValueBox.setMaximumSize(componentDimension);
        m_userSpecifiedValueBox.setDoubleValue(m_kfDefaultArbitraryValue);
    }

    /**
     * Load linear regression panel.
     */
    private void loadLinearRegressionPanel() {
        String ksCentralTendency =
            TextUtilities.replace(
                UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize.ksRegressionButtonTitle, "&", "");
        m_centralTendencyBorder.setTitle(ksCentralTendency);
        ((CardLayout) m_scalingDetailPanel.getLayout()).show(
            m_scalingDetailPanel,
            m_ksLinearRegressionPanelName);
        m_createGeneListButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        setFocus();
    }

    /**
     * Load central tendency panel.
     */
    private void loadCentralTendencyPanel() {
        String ksCentralTendency =
            TextUtilities.replace(
                UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize.ksCentralTendencyText, "&", "");

        m_centralTendencyBorder.setTitle(ksCentralTendency);
        ((CardLayout) m_scalingDetailPanel.getLayout()).show(
            m_scalingDetailPanel,
            m_ksCentralTendencyPanelName);

        validateUserEnteredValue();
        setFocus();

        m_arbitraryValueLabel.setText(getArbitraryValueLabelText());
    }

    /**
     * Load lowess normalization panel.
     */
    private void loadLowessPanel() {
        String ksCentralTendency =
            TextUtilities.replace(
                ksLowessButtonText, "&", "");

        m_centralTendencyBorder.setTitle(ksCentralTendency);
        ((CardLayout) m_scalingDetailPanel.getLayout()).show(
            m_scalingDetailPanel,
            m_ksLowessPanelName);
    }
 

    /**
     * Populate the gene list combo box with gene lists relevant
     * to the table presently loaded.
     */
    private void populateGeneListComboBox() {
        m_bPopulatingGeneListComboBox = true;
        m_genes.removeAllItems();

        CentralController.getGeneManager();

        // Populate the combo box with all relevant gene lists.
        List [] relevantLists =
            ListUtilities.getRelevantLists(
                GeneListUtilities.getAllGeneLists(), m_aGeneIdentifiersForTable);
        GeneList [] geneLists = new GeneList[relevantLists.length];
        for (int i = 0; i != geneLists.length; ++i) {
            geneLists[i] = (GeneList)relevantLists[i];
        }
        for (int i=0; i<relevantLists.length; i++) {
            int [] indices =
                GeneListUtilities.getGeneIndicesForListMatches(
                geneLists[i], m_aGeneIdentifiersForTable);
            // Only add gene list to the combo box if there are at least 2
            // genes, but less than all genes in the table
            if (indices.length > 1 && indices.length< m_aGeneIdentifiersForTable.length) {
                m_genes.addItem(relevantLists[i]);
            }
        }

        // The flag is cleared before the final setSelectedIndex(0), so that selection's action
        // event does reach updateModel and the model matches the freshly filled box.
        m_bPopulatingGeneListComboBox = false;
        
        // Default selected gene is the empty string (ie, "All genes")
        m_genes.setSelectedIndex(0);
    }

    /**
     * Shows the panel of the selected scaling method and updates the model.
     */
    public void resetModel() {
        // Load the correct normalization panel
        if (m_regressionButton.isSelected()) {
            loadLinearRegressionPanel();
            populateGeneListComboBox();

            // Central tendency validation may have disabled the approve button. Returning to
            // regression re-enables it, but only while the wizard's selected index is 1.
            if (m_kWizard.getSelectedIndex() == 1) {
                m_kWizard.setApproveButtonEnabled(true);
            }
        } else if (m_centralTendencyButton.isSelected()) {
            loadCentralTendencyPanel();
            validateUserEnteredValue();
        } else {
            loadLowessPanel();

            // Disable next button since window width may not be set correctly
            if (m_bIsLowessDisabled) {
                m_kWizard.setApproveButtonEnabled(false);
            } else if (m_kWizard.getSelectedIndex() == 1) {
                m_kWizard.setApproveButtonEnabled(true);
            }
        }

        setExplanationForButtonSelection();

        m_panel.repaint();
        m_kTipsButton.setManagingFocus(true);
        ((BasicWizardUI) m_kWizard.getUI()).getCancelButton().setManagingFocus(
            false);

        updateModel();
    }

    /**
     * Helper method that scales an incoming integer value by a static factor.
     *
     * @param value	Integer value to be scaled
     * @return double scaled value
     */
    private double getScaledSliderValue(int value) {
        // This converts a slider position to a window width. For example, 20 becomes 0.2 and 100
        // becomes 1.0.
        return ((double) value / (double) m_knScaleAmount);
    }

    private String getTitleForInnerBorder() {
        String title;
        if (m_divideByButton.isSelected()) {
            title = ksDivideByButtonTitle;
        } else {
            title = ksSubtractButtonTitle;
        }
        return TextUtilities.replace(title, "&", "");
    }

    /**
     * Sets the default explanation for the selected sample and the all
     * genes option.
     */
    private void setExplanationForAllGenes() {
        // The word PLACEHOLDER in the default explanation is replaced by the sample name. This
        // assumes a sample is selected, because casting a null selection and calling getName
        // throws a NullPointerException.
        String explanationText = TextUtilities.replace(
            m_ksDefaultButtonExplanation, "PLACEHOLDER", ((Sample)
               m_samples.getSelectedItem()).getName());
        m_buttonExplanation.setText(explanationText);
    }

    /**
     * Sets the appropriate text explanation for user selections of
     * gene lists, mean, or median.
     */
    private void setExplanationForButtonSelection() {
        // Regression is not handled here. Its explanation is written by updateModel, which
        // resetModel calls at the end.
        if (m_centralTendencyButton.isSelected()) {
            if (m_divideByButton.isSelected()) {
                setExplanationForMeanScaling();
            } else {
                setExplanationForSubtractSelection();
            }
        } else if (m_lowessButton.isSelected()) {
            setExplanationForLowess();
        }
    }
    
    /**
     * Sets the appropriate text explanation for user selection
     * of gene list normalization.
     */
    private void setExplanationForGeneList() {
        // As in setExplanationForAllGenes, this needs a selected sample. A null gene list
        // selection falls back to the generic selected-gene-list title.
        String sampleName = ((Sample) m_samples.getSelectedItem()).
            getName();
        List item = (List) m_genes.
            getSelectedItem();
        String listName =
            item != null ?
            item.getDisplayName() : ksSelectedGeneListTitle;

        Object [] args = {sampleName, listName};
        String explanationText = MessageFormat.format(
            ksSampleGeneListExplanation, args);
        m_buttonExplanation.setText(explanationText);
    }

    /**
     * Sets the appropriate text explanation for user selection
     * of dividing by the mean or median.
     */
    private void setExplanationForMeanScaling() {
        String explanationText;
        double doubleValue = m_userSpecifiedValueBox.getDoubleValue();

        // Values below 1 get the bad value explanation
        if (doubleValue >= 1) {
            String centralTendencyText = "";
            if (m_meanButton.isSelected()) {
                // The normal explanation embeds the lowercased word, while the bad-value message
                // below uses it unchanged.
                centralTendencyText = UserVisibleStrings.g_ksMean.toLowerCase();
            } else {
                centralTendencyText = UserVisibleStrings.g_ksMedian.toLowerCase();
            }
            Object[] args = {
                            centralTendencyText,
                            String.valueOf(doubleValue)};
            explanationText = MessageFormat.format(
                ksDynamicMeanScalingExplanation, args);
        } else {
            String centralTendencyText = "";
            if (m_meanButton.isSelected()) {
                centralTendencyText = UserVisibleStrings.g_ksMean;
            } else {
                centralTendencyText = UserVisibleStrings.g_ksMedian;
            }
            Object[] args = { centralTendencyText };
            explanationText = MessageFormat.format(
                ksArbitraryMeanBadValueExplanation, args);
        }

        m_buttonExplanation.setText(explanationText);
    }

    /**
     * Sets the appropriate text explanation for user selection
     * of mean or median subtraction.
     */
    private void setExplanationForSubtractSelection() {
        String centralTendency;
        if (m_meanButton.isSelected()) {
            centralTendency = UserVisibleStrings.g_ksMean;
        } else {
            centralTendency = UserVisibleStrings.g_ksMedian;
        }
        Object[] args = { centralTendency.toLowerCase() };
        String explanationText = MessageFormat.format(
            ksSubtractExplanation, args);
        m_buttonExplanation.setText(explanationText);
    }

    /**
     * Sets the cell renderer to show gene list names in the drop-down box.
     */
    private void setGeneListCellRenderer() {
        m_genes.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(
                JList list, Object obj, int index,
                boolean isSelected, boolean hasFocus) {
                // Gene lists are shown by display name. Any other entry, such as the all-genes
                // String, is rendered as it is.
                if (obj instanceof List) {
                    obj = ((List) obj).getDisplayName();
                }
                return super.getListCellRendererComponent(
                    list, obj, index, isSelected, hasFocus);
            }
        });

    }

    /**
     * Gives the focus to the selected scaling method button.
     */
    public void setFocus() {
        if (m_regressionButton.isSelected()) {
            m_regressionButton.requestFocus();
        } else if (m_centralTendencyButton.isSelected()) {
            m_centralTendencyButton.requestFocus();
        } else {
            m_lowessButton.requestFocus();
        }
    }

    /**
     * Disables the central tendency and regression option.
     */
    public void setLowessAsDefault() {
        // Lowess is selected and the other two methods are disabled, so the user cannot leave it.
        // resetModel then shows the lowess card and writes the model.
        m_lowessButton.setSelected(true);
        m_centralTendencyButton.setEnabled(false);
        m_regressionButton.setEnabled(false);

        resetModel();
    }

    /**
     * Creates linear regression panel where the user is prompted for
     * the sample and gene(s) to normalize to.
     */
    private final JPanel createLinearRegressionSubPanel() {
        JLabel sampleLabel = new JLabel(ksSampleBaselineTitle);
        sampleLabel.setFont(sampleLabel.getFont().deriveFont(Font.BOLD));
        sampleLabel.setDisplayedMnemonic(KeyEvent.VK_S);
        sampleLabel.setLabelFor(m_samples);
        JLabel geneLabel = new JLabel(ksSampleGeneTitle);
        geneLabel.setFont(sampleLabel.getFont().deriveFont(Font.BOLD));
        geneLabel.setDisplayedMnemonic(KeyEvent.VK_C);
        geneLabel.setLabelFor(m_genes);
        JPanel linearRegressionPanel = new JPanel();
        linearRegressionPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        GridBagLayout linearRegressionPanelLayout = new GridBagLayout();
        linearRegressionPanel.setLayout(linearRegressionPanelLayout);
        GridBagConstraints linearRegressionPanelConstraints =
            new GridBagConstraints();
        // Add main panel components
        linearRegressionPanelConstraints.gridy = 0;
        linearRegressionPanelConstraints.gridx = 0;
        linearRegressionPanelConstraints.gridwidth = 1;
        linearRegressionPanelConstraints.insets = new Insets(0, 0, 10, 0);
        linearRegressionPanelConstraints.anchor = GridBagConstraints.WEST;
        linearRegressionPanelLayout.setConstraints(sampleLabel,
            linearRegressionPanelConstraints);
        linearRegressionPanel.add(sampleLabel);
        linearRegressionPanelConstraints.gridx = 1;
        linearRegressionPanelConstraints.insets = new Insets(0, 5, 10, 0);
        linearRegressionPanelLayout.setConstraints(m_samples,
            linearRegressionPanelConstraints);
        linearRegressionPanel.add(m_samples);
        linearRegressionPanelConstraints.gridy = 1;
        linearRegressionPanelConstraints.gridx = 0;
        linearRegressionPanelConstraints.insets = new Insets(0, 0, 10, 0);
        linearRegressionPanelLayout.setConstraints(geneLabel,
            linearRegressionPanelConstraints);
        linearRegressionPanel.add(geneLabel);
        linearRegressionPanelConstraints.gridy = 1;
        linearRegressionPanelConstraints.gridx = 1;
        linearRegressionPanelConstraints.insets = new Insets(0, 5, 5, 0);
        linearRegressionPanelLayout.setConstraints(m_genes,
            linearRegressionPanelConstraints);
        linearRegressionPanel.add(m_genes);
        
        return linearRegressionPanel;
    }
    
    /**
     * The divide-by and mean buttons must already exist, because the border title and the value
     * label are read from their selection. createCentralTendencyPanel calls
     * initializeCentralTendencyButtons first for that reason.
     */
    private JPanel createCentralTendencyInnerPanel() {

        // Create the inner panel containing the mean and median buttons
        // and the user specified value next to those buttons
        JPanel innerCentralTendencyPanel = new JPanel();
        innerCentralTendencyPanel.setLayout(new BoxLayout(innerCentralTendencyPanel,
                                                     BoxLayout.X_AXIS));
        m_centralTendencyInnerBorder = new TitledBorder(
            new EtchedBorder(), getTitleForInnerBorder());
        m_centralTendencyInnerBorder.setTitleFont(
            m_centralTendencyInnerBorder.getTitleFont().deriveFont(Font.BOLD));
        innerCentralTendencyPanel.setBorder(m_centralTendencyInnerBorder);
        // Add sub buttons to inner border
        JPanel innerCentralTendencyButtonPanel = new JPanel();
        innerCentralTendencyButtonPanel.setLayout(new BoxLayout(innerCentralTendencyButtonPanel,BoxLayout.Y_AXIS));
        innerCentralTendencyButtonPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        innerCentralTendencyButtonPanel.setBorder(new EmptyBorder(10, 10, 20, 10));
        m_meanButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_medianButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        innerCentralTendencyButtonPanel.add(m_meanButton);

        innerCentralTendencyButtonPanel.add(Box.createVerticalStrut(20));
        innerCentralTendencyButtonPanel.add(m_medianButton);

        // Create panel to show arbitrary central tendency value text box.
        // This is only shown when the divide by button is selected in parent.
        m_valuePanel = new JPanel();
        m_valuePanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_valuePanel.setLayout(new BoxLayout(m_valuePanel, BoxLayout.Y_AXIS));
        m_valuePanel.setBorder(new EmptyBorder(10, 20, 10, 10));

        // New central tendency value label
        JLabel arbitraryValueTitleLabel = new JLabel();
        Dialog.initializeUserVisibleJComponent(arbitraryValueTitleLabel,
                                               ksArbitraryNewTitle);
        arbitraryValueTitleLabel.setFont(arbitraryValueTitleLabel.getFont().deriveFont(
            Font.BOLD));
        arbitraryValueTitleLabel.setLabelFor(m_userSpecifiedValueBox);

        m_arbitraryValueLabel = new JLabel(getArbitraryValueLabelText());
        m_arbitraryValueLabel.setFont(
            m_arbitraryValueLabel.getFont().deriveFont(Font.BOLD));

        // Create text field for arbitrary central tendency value.
        initializeArbitraryValueTextField();

        // Make all components going into value panel left aligned
        arbitraryValueTitleLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_arbitraryValueLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_userSpecifiedValueBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        m_valuePanel.add(arbitraryValueTitleLabel);
        m_valuePanel.add(m_arbitraryValueLabel);
        m_valuePanel.add(Box.createVerticalStrut(5));
        m_valuePanel.add(m_userSpecifiedValueBox);

        // Add mean and median buttons with a user specified value next to those buttons
        innerCentralTendencyPanel.add(innerCentralTendencyButtonPanel);
        innerCentralTendencyPanel.add(m_valuePanel);
        // The size is taken after both halves are added, with the value panel still visible, and
        // then fixed as the preferred, minimum and maximum size. Hiding the value panel for
        // subtract therefore leaves the bordered panel the same size. The Dimension is copied so
        // that later layout changes do not alter it.
        Dimension innerCentralTendencyPanelPreferredSize =
            new Dimension(innerCentralTendencyPanel.getPreferredSize());

        innerCentralTendencyPanel.setPreferredSize(innerCentralTendencyPanelPreferredSize);
        innerCentralTendencyPanel.setMinimumSize(innerCentralTendencyPanelPreferredSize);
        innerCentralTendencyPanel.setMaximumSize(innerCentralTendencyPanelPreferredSize);
        return innerCentralTendencyPanel;
    }
    
    /**
     * Creates central tendency panel where the user can select mean, median, or
     * enter an arbitrary value in a text field.
     */
    private JPanel createCentralTendencyPanel() {
        JPanel centralTendencyPanel = new JPanel();
        centralTendencyPanel.setLayout(new BoxLayout(
            centralTendencyPanel, BoxLayout.X_AXIS));

        // Initialize central tendency buttons
        initializeCentralTendencyButtons();

        // Create type of normalization button panel
        JPanel centralTendencyOptionsPanel = new JPanel();
        centralTendencyOptionsPanel.setLayout(new BoxLayout(
            centralTendencyOptionsPanel, BoxLayout.Y_AXIS));
        centralTendencyOptionsPanel.setBorder(
            new EmptyBorder(0, 20, 0, 20));
        m_divideByButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_subtractButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        centralTendencyOptionsPanel.add(Box.createVerticalStrut(20));
        centralTendencyOptionsPanel.add(m_divideByButton);
        centralTendencyOptionsPanel.add(Box.createVerticalStrut(20));
        centralTendencyOptionsPanel.add(m_subtractButton);
        
        JPanel innerCentralTendencyPanel = createCentralTendencyInnerPanel();
        
        // Add buttons with a user specified normalization options panel next to those buttons
        centralTendencyPanel.add(centralTendencyOptionsPanel);
        centralTendencyPanel.add(innerCentralTendencyPanel);        
        centralTendencyPanel.setBorder(new EmptyBorder(0, 0, 20, 10));

        return centralTendencyPanel;
    }

    /**
     Create the hash table to display a slider with the values: 0.0 0.5 and 1.0 beneath it.
     @return Hashtable containing integer keys and JLabel values.
     */
    private Hashtable createHashTableForSlider() {
        // The keys are raw slider positions 0, 50 and 100, and they carry the labels 0.0, 0.5 and
        // 1.0.
        Hashtable hashTable = new Hashtable(3);
        hashTable.put(new Integer(0), new JLabel("0.0"));
        hashTable.put(new Integer(m_knScaleAmount / 2), new JLabel("0.5"));
        hashTable.put(new Integer(m_knScaleAmount), new JLabel("1.0"));
        return hashTable;
    }

    /**
     * Creates lowess panel where the user can select a value that
     * indicates window width for scaling.
     */
    private JPanel createLowessPanel() {
        JPanel lowessPanel = new JPanel();
        lowessPanel.setLayout(new BoxLayout(lowessPanel, BoxLayout.Y_AXIS));

        // Initialize slider for lowess
        m_lowessSliderBar = createLowessSlider();

        // Window width title and current value
        JPanel windowWidthPanel = new JPanel();
        windowWidthPanel.setLayout(
            new BoxLayout(windowWidthPanel, BoxLayout.X_AXIS));
        String ksWindowWidthLabelText =
                UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize.ksWindowWidthLabelText;
        m_lowessWindowWidthTitle = new JLabel();
        m_lowessWindowWidthTitle.setFont(
            m_lowessWindowWidthTitle.getFont().deriveFont(Font.BOLD));
        Dialog.initializeUserVisibleJComponent(m_lowessWindowWidthTitle,
                                               ksWindowWidthLabelText);
        m_lowessWindowWidthTitle.setLabelFor(m_lowessSliderBar);
        m_lowessWindowWidthValue = new JLabel(getCurrentSliderValueAsString());
        windowWidthPanel.add(m_lowessWindowWidthTitle);
        windowWidthPanel.add(new JLabel("  "));
        windowWidthPanel.add(m_lowessWindowWidthValue);
        windowWidthPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_lowessSliderBar.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        lowessPanel.add(Box.createVerticalStrut(20));
        lowessPanel.add(windowWidthPanel);
        lowessPanel.add(Box.createVerticalStrut(10));
        lowessPanel.add(m_lowessSliderBar);
        lowessPanel.setBorder(
            new EmptyBorder(0, 10, 10, 10));

        return lowessPanel;
    }

    /**
       Create the slider with displayed values 0.0 0.5 and 1.0 as well
       as tick marks every 0.1.
       @return JSlider slider for selecting lowess normalization value.
     */
    private JSlider createLowessSlider() {
        // JSlider ranges from 0-100 with a default value of 20.  Values are scaled.
        JSlider lowessSliderBar = new JSlider(0, 0, m_knScaleAmount, 20);

        lowessSliderBar.setLabelTable(createHashTableForSlider());
        // With a scale of 100, the major ticks fall every 50 (0.5) and the minor ticks every 10
        // (0.1). These match the label keys set up in createHashTableForSlider.
        lowessSliderBar.setMajorTickSpacing(m_knScaleAmount / 2);
        lowessSliderBar.setMinorTickSpacing(m_knScaleAmount / 10);
        lowessSliderBar.setPaintTicks(true);
        lowessSliderBar.setPaintLabels(true);
        lowessSliderBar.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateWindowWidthValue();
                setExplanationForLowess();
            }
        });

        return lowessSliderBar;
    }

    /**
        Retrieve the mean/median label text for displaying values.
        @return String text to be displayed
     */
    private String getArbitraryValueLabelText() {
        String centralTendency = "";
        if (m_meanButton.isSelected()) {
            centralTendency = UserVisibleStrings.g_ksMean;
        } else {
            centralTendency = UserVisibleStrings.g_ksMedian;
        }
        return new StringBuffer().append(centralTendency).
            append(":").toString();
    }

    /**
       Retrieve the currently selected slider value from the slider.
       @return String current slider value.
     */
    private String getCurrentSliderValueAsString() {
        return String.valueOf(getScaledSliderValue(m_lowessSliderBar.getValue()));
    }

    /**
     * Opens up a modal dialog that allows the user to create a gene list.
     */
    private void showCreateGeneListDialog() {
        CreateGeneListDialog dlg = new CreateGeneListDialog(
            m_kWizard.getFrame(), UserVisibleStrings.g_ksCreateGeneListDialogTitle,
            UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize.ksSampleCreateGeneListTip, true);
        // The dialog is modal, so this call returns only after it closes. A null identifier leaves
        // the combo box unchanged.
        dlg.showDialog(); // Show modal dialog on top of the wizard frame
        ListIdentifier createdGeneListIdentifier = dlg.getGeneListIdentifier();

        if (createdGeneListIdentifier != null) {
            updateGeneListComboBox(createdGeneListIdentifier);
        }
    }

    /**
     * Update the tool tip for the gene list combo box.
     * @param geneList Gene list whose description will show up in the tool tip.
     */
    private void updateControlGeneToolTip(GeneList geneList) {
        String description = geneList.getDescription();

        // An empty or whitespace-only description falls back to the no-description text.
        if (description == null || description.trim().equals("")) {
            description = ksNoGeneListDescription;
        }

        m_genes.setToolTipText(description);
    }

    /**
     * Updates the gene list combo box with data provided by the incoming list identifier.
     * @param geneListId List identifier for a gene list currently in the system repository.
     */
    private void updateGeneListComboBox(ListIdentifier geneListId) {
        List geneList = GeneListUtilities.getGeneListManager().
            getList(geneListId);
        // This uses the list's own item count rather than the number of matches in the table,
        // which is what populateGeneListComboBox filters on. A list can therefore pass here and
        // still be dropped the next time the box is refilled.
        int intIdentifiersSize = geneList.getItemIdentifiers().size();
        if (intIdentifiersSize > 1
            && intIdentifiersSize < m_aGeneIdentifiersForTable.length) {
            // Adding and selecting the list fires action events, which the flag keeps away from
            // the combo listener. updateModel is then called once, explicitly, after the selection
            // is in place.
            m_bAddingGeneList = true;
            m_genes.addItem(geneList);
            m_genes.setSelectedItem(geneList);
            updateModel(); // Updates the normalization values; adjusts title and explanation label
            m_bAddingGeneList = false;
            m_genes.requestFocus();
        } else {
            String errorMessage = "";
            String errorTitle = ksCreateGeneListTitle;

            String oneOrAllGenes = "";
            // A size of 1 gets the one-gene wording. Any other rejected size, including 0, gets
            // the all-genes wording.
            if (intIdentifiersSize == 1) {
                oneOrAllGenes = ksOneGene;
            } else {
                oneOrAllGenes = ksAllGenes;
            }

            Object [] args = {oneOrAllGenes};
            errorMessage =
                MessageFormat.format(ksWrongGeneListMessageLinearRegression, args);
            new ConfirmationDialog(errorMessage, errorTitle,
                                   m_kWizard.getFrame()).showDialog();
        }
    }

    /**
     * Writes the current selections into the preprocessing parameters.
     */
    public void updateModel() {
        // All parameters are cleared first, so that values left over from a previously selected
        // method do not survive a switch to another one.
        clearParameters();
        if (m_regressionButton.isSelected()) {
            // Retrieve gene list combo box value
            Object geneListComboBoxSelectedValue = m_genes.getSelectedItem();

            // If the value is a string, it is "All Genes"
            if (geneListComboBoxSelectedValue instanceof String) {
                setOperationType(Operations.e_kScalingUsingABaseline);
                setBaselineSampleIndex(m_samples.getSelectedIndex());
                setExplanationForAllGenes();
                m_genes.setToolTipText(UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize.ksScalingAllGenesToolTip);
            } else {
                setExplanationForGeneList();
                setOperationType(Operations.
                                         e_kScalingUsingHousekeepingGenes);
                GeneList geneList = (GeneList) geneListComboBoxSelectedValue;
                GeneListIdentifier geneListId =
                    (GeneListIdentifier) geneList.getIdentifier();
                setGeneListIdentifier(geneListId.getGeneListIdentifier());
                setControlGeneIndices(getGeneIndices(geneListId));
                setBaselineSampleIndex(m_samples.getSelectedIndex());
                updateControlGeneToolTip(geneList);
            }
            setTarget(Targets.e_kEachRow);
            setValueType(Values.e_kIgnoredValue);
        } else if (m_centralTendencyButton.isSelected()) {
            // Set the method to be either subtract or divide by
            if (m_divideByButton.isSelected()) {
                setOperationType(Operations.e_kMeanScaling);
                // A value of zero or less is not stored, so the user-specified value stays at
                // whatever clearParameters left.
                if (m_userSpecifiedValueBox.getDoubleValue() > 0) {
                    setUserSpecifiedValue(m_userSpecifiedValueBox.getDoubleValue());
                }
            } else {
                setOperationType(Operations.e_kSubtract);
            }

            // Set the target, which is always necessarily to each row
            setTarget(Targets.e_kEachRow);

            // Set the value type, either mean or median
            if (m_meanButton.isSelected()) {
                setValueType(Values.e_kMean);
            } else {
                setValueType(Values.e_kMedian);
            }
        } else if (m_lowessButton.isSelected()) {
            // Signal that normalization is a lowess operation
            setOperationType(Operations.e_kLowessNormalization);
            // For lowess, the scaled slider position is written as the user-specified value, so
            // slider 20 is stored as 0.2. No value type is set for this method.
            setUserSpecifiedValue(getScaledSliderValue(m_lowessSliderBar.getValue()));
            setTarget(Targets.e_kEachRow);
        }
    }

    /**
     * Sets the explanation text for the lowess method.
     */
    private void setExplanationForLowess() {
        double windowWidth = getScaledSliderValue(m_lowessSliderBar.getValue());

        // Default explanation for lowess normalization
        Object [] args = {getCurrentSliderValueAsString()};
        StringBuffer explanationText = new StringBuffer(MessageFormat.format(
           ksLowessMessageText, args));
        String lowessWarningText = null;

        // Append warning text if the window width is too small or large
        if (windowWidth < 0.1) {
            Object [] warningArgs = {"0.0"};
            lowessWarningText =
                    MessageFormat.format(ksLowessWarningText, warningArgs);
            explanationText.append(" ").append(lowessWarningText);
        } else if (windowWidth > 0.9) {
            Object [] warningArgs = {"1.0"};
            lowessWarningText =
                    MessageFormat.format(ksLowessWarningText, warningArgs);
            explanationText.append(" ").append(lowessWarningText);
        }

        // For warning text, set the tool tip text for the label showing the window width value
        m_lowessWindowWidthValue.setToolTipText(lowessWarningText);

        // Update the explanation text
        m_buttonExplanation.setText(explanationText.toString());
    }

    /**
     * Update the window width value in the widget.
     */
    private void updateWindowWidthValue() {
        double windowWidth = getScaledSliderValue(m_lowessSliderBar.getValue());

        Color darkRed = new Color(240, 0, 0);

        // Highlight values outside the recommended range
        if (windowWidth < 0.1 || windowWidth > 0.9) {
            m_lowessWindowWidthValue.setForeground(darkRed);
            m_lowessWindowWidthValue.setFont(m_lowessWindowWidthValue.getFont()
                .deriveFont(Font.BOLD));
        } else {
            m_lowessWindowWidthValue.setForeground(Color.black);
            m_lowessWindowWidthValue.setFont(m_lowessWindowWidthValue.getFont()
                .deriveFont(Font.PLAIN));
        }

        m_lowessWindowWidthValue.setText(getCurrentSliderValueAsString());
    }

    /**
     * Verifies the user entered data for central tendency calculations.  Enables the
     * approve button only if the value entered is greater than zero.
     */
    private void validateUserEnteredValue() {
        // The check is strict, so 0 disables approval. This method only enables or disables the
        // approve button and records the result in m_bUserValueVerified.
        if (m_userSpecifiedValueBox.getDoubleValue() > 0) {
            m_kWizard.setApproveButtonEnabled(true);
            m_bUserValueVerified = true;
        } else {
            m_bUserValueVerified = false;
            m_kWizard.setApproveButtonEnabled(false);
        }
    }

    /**
     * Inner class that represents a sample in this panel.
     */
    private class Sample {

        /**
         * Holds sample name.
         */
        private final String m_ksName;

        /**
         * Constructor
         * @param name Name of this sample.
         */
        public Sample(String name) {
            m_ksName = name;
        }

        /**
         * Retrieves the name of this sample.
         * @return String Name of this sample.
         */
        public String getName() {
            return m_ksName;
        }

        /** Returns a string representation of this sample.
         * @return String The name of this sample.
         */
        public String toString() {
            // The combo box displays samples through toString, so this must return the name.
            return m_ksName;
        }
    }
}
