/*
 * Swing panel for choosing a filtering operation and its parameter on a preprocessing model. The
 * operations offered depend on the dataset's table type: a plain table gets five culling
 * operations plus gene list filtering, and any other type gets only gene list filtering. User
 * actions reach actionPerformed, which routes each source to a commit method that writes an
 * operation type into the model. updateOperationOptionDisplay then reads the model back, looks up
 * the operation's info and prompt text, swaps which controls are visible and reports validity to
 * registered listeners.
 */
package mmc.ui.parameters.preprocessing;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import mmc.cdl.Type;
import mmc.ui.CentralController;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationListener;
import mmc.ui.event.ValidationSupport;
import mmc.ui.util.MultilineLabel;

/** A filtering-specific view that can be used to change parameters for filtering views.
 */
public final class FilteringParameterView extends PreprocessingParameterView
      implements ConfirmationValidation {

    /**
     * Two-row, 32-column explanation of the selected operation; it shares its grid cell with
     * m_geneRadioGroupPanel, and only one of them is visible at a time.
     */
    private MultilineLabel m_sOperationInfoLabel;
    /**
     * Prompt placed before m_userSpecifiedValue; its text and mnemonic are set per operation in
     * updateOperationOptionDisplay.
     */
    private JLabel m_sOperationPromptLabel;

    public static final int m_knOperationLabelNumRows = 2;
    public static final int m_knOperationLabelNumCols = 32;

    /**
     * Panels for the numeric value row and the gene list row; both occupy the same grid cell, so
     * visibility toggling decides which one shows.
     */
    private JComponent m_filteringValueType;
    private JComponent m_geneList;
    public static final String m_ksKeepGenesLabel = 
	"Keep only genes that are in this list";
    public static final String m_ksRemoveGenesLabel = 
	"Remove all genes that are in this list";
    private JRadioButton m_keepGenesButton;
    private JRadioButton m_removeGenesButton;
    private JPanel m_geneRadioGroupPanel;
    /**
     * Placeholder shown in place of the gene list selector when that selector has no items.
     */
    private JLabel m_labelForNoGeneList;
    /**
     * Stays null until initializeFilteringParameterView runs, which is why
     * updateOperationOptionDisplay checks it before firing.
     */
    private ValidationSupport m_filteringValidation = null;

    /**
     * Maps an operation's view text, the same strings as the option labels, to its
     * OperationParameter; a key absent from it sends updateOperationOptionDisplay into its error
     * path.
     */
    private Hashtable m_operationParameterTable;

    /** Create a new filtering view with no model associated yet.
     */
    public FilteringParameterView() {
	initializeFilteringParameterView();
    }

    /** Create a new filtering view with the given model.
     */
    public FilteringParameterView(PreprocessingParameters model) {
	super(model);
	initializeFilteringParameterView();
    }

    private void initializeFilteringParameterView() {
	// Must exist before addValidationListener or removeValidationListener is called, since both
	// delegate to it.
	m_filteringValidation = new ValidationSupport(this);

	// The table's contents depend on m_metaData's table type, so they reflect the dataset known at
	// construction.
	initializeOperationParameterMap();
    }
    

    /** Set up the operation options (m_operationOptions) to hold only those operations which are appropriate
     * for the type of the dataset.
     */
    protected String[] createOperationOptionLabels() {
	String[] operationLabels;
	// Only Type.e_kTable datasets offer the culling operations; every other type gets just gene
	// list filtering.
	if (m_metaData.getTableType() == Type.e_kTable) {
	    String[] tempLabels = 
	    {"N-Fold Culling with N",
	     "N-Fold Culling with Number of Genes",
	     "Range Culling",
	     "Maximum Culling", 
	     "Spotted Array N-Fold Culling",
	     "Gene List Filtering"
	    };
	    operationLabels = tempLabels;
	} else {
	    String[] tempLabels = 
	    {"Gene List Filtering"};
	    operationLabels = tempLabels;
	}

	// sort first
	Arrays.sort(operationLabels);
	// The sort above orders labels alphabetically, so for a table the list reads Gene List
	// Filtering, Maximum Culling, N-Fold Culling with N, N-Fold Culling with Number of Genes,
	// Range Culling, Spotted Array N-Fold Culling.
	return operationLabels;	
    }

    /**
	* Return the default filtering operation for the type of the dataset.
    */
    public Operations getDefaultOperationType(){
       Operations defaultOp;
        // The default is always one of the offered operations for the same table type.
        if (m_metaData.getTableType() == Type.e_kTable) {
	       defaultOp = Operations.e_kNFoldCullingWithN;
	}else{
	       defaultOp = Operations.e_kGeneListFiltering;
	   }
	return defaultOp;
    }

    /** Build and initialize the layout of the view.
     */
    protected void initializeDisplay() {
	setLayout(new GridBagLayout());

	int nCurrentRow = 0;
	GridBagConstraints constraints = new GridBagConstraints();

	// Gaps scale with the font: the horizontal inset is the width of a W and the vertical inset is
	// half its height, so a 12 by 16 label gives 12 and 8 pixels.
	JLabel sizeLabel = new JLabel("W");
	int nHeightGap = sizeLabel.getPreferredSize().height / 2;
	int nWidthGap  = sizeLabel.getPreferredSize().width;
	constraints.insets = new Insets(nHeightGap, nWidthGap, nHeightGap, nWidthGap);

	// add the dataset information
	constraints.gridx = 0;
	constraints.weightx = 1.0;
	// Row 0 holds the dataset summary, stretched horizontally.
	constraints.gridy = nCurrentRow++;
	constraints.fill = constraints.BOTH;
	add (createDatasetInformationComponent(), constraints);

	// add m_operationOptions
	constraints.gridy = nCurrentRow++;
	// Row 1 holds the operation chooser, left-aligned at its natural size.
	constraints.weightx = 0.0;
	constraints.anchor = constraints.WEST;
	constraints.fill = constraints.NONE;
	add (createOperationOptionComponent(), constraints);

        // add m_sOperationInfoLabel
	constraints.insets = new Insets(nHeightGap, nWidthGap * 3, 
					nHeightGap, nWidthGap * 3);

	// Row 2 holds the info label; from here on, rows are indented by three times the base
	// horizontal gap.
	constraints.gridy = nCurrentRow++;
	m_sOperationInfoLabel = new MultilineLabel(m_knOperationLabelNumRows, 
	                                           m_knOperationLabelNumCols);

	add(m_sOperationInfoLabel, constraints);

	m_geneRadioGroupPanel = createGeneListTypePanel();
	constraints.insets = new Insets(0, nWidthGap * 3, 0, nWidthGap * 3);
	// Added with the same gridy as the info label, so both share row 2 and
	// updateOperationOptionDisplay shows exactly one of them.
	add(m_geneRadioGroupPanel, constraints);
	
	//add m_filteringValueType and m_geneList to the same location within the layout
	constraints.insets = new Insets(nHeightGap, nWidthGap * 3, 
					nHeightGap * 3, nWidthGap * 3);
        m_filteringValueType = createFilteringValueTypeOptionComponent();
	// gridy is not advanced here, so m_filteringValueType and m_geneList share row 3 and rely on
	// visibility toggling to avoid overlapping.
	constraints.gridy = nCurrentRow;
	add(m_filteringValueType, constraints);
		
        m_geneList = createGeneListSelectionComponent();
	add(m_geneList, constraints);
    }	

    protected JPanel createGeneListTypePanel() {
	// set up types of gene list filtering
	ButtonGroup sortChoices = new ButtonGroup();
	JPanel choicePanel = new JPanel(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();

	// Keep starts selected and the ButtonGroup keeps exactly one of the two selected afterwards;
	// both buttons notify actionPerformed.
	m_keepGenesButton = new JRadioButton(m_ksKeepGenesLabel, true);
	m_keepGenesButton.setMnemonic('K');
	sortChoices.add(m_keepGenesButton);
	m_keepGenesButton.addActionListener(this);

	m_removeGenesButton = new JRadioButton(m_ksRemoveGenesLabel);
	m_removeGenesButton.setMnemonic('R');
	sortChoices.add(m_removeGenesButton);
	m_removeGenesButton.addActionListener(this);

	constraints.fill = constraints.HORIZONTAL;
	constraints.gridy = 0;
	constraints.weightx = 1.0;
	choicePanel.add(m_keepGenesButton, constraints);
	constraints.gridy = 1;
	choicePanel.add(m_removeGenesButton, constraints);

	return choicePanel;
    }    

    //  Commit Changes
    /** Commit a change to the model for the operation option of the filtering dialog.
     */
    protected void commitOperationOption(ActionEvent event) {

        // Labels are matched by exact text, so they must stay identical to those in
        // createOperationOptionLabels and initializeOperationParameterMap.
        String sOperationString = getSelectedOperation();
	Operations operationType = null;  // stays null if no operation matches

	if ("N-Fold Culling with N".equals(sOperationString)) {
	    operationType = Operations.e_kNFoldCullingWithN;

	} else if("Range Culling".equals(sOperationString)) {
	    operationType =  Operations.e_kRangeCulling;

	} else if("N-Fold Culling with Number of Genes".equals(sOperationString)) {
	    operationType = Operations.e_kNFoldCullingWithNumberOfGenes;

	} else if("Maximum Culling".equals(sOperationString)) {
	    operationType = Operations.e_kMaximumCulling;

	} else if("Spotted Array N-Fold Culling".equals(sOperationString)) {
	    operationType = Operations.e_kSpottedArrayNFoldCulling;

	} else if("Spotted Array Scaling with Backgrounds".equals(sOperationString)) {
	    operationType = Operations.e_kSpottedArrayScalingWithBackgrounds;

	} else if("Spotted Array Scaling with No Backgrounds".equals(sOperationString)) {
	    operationType = Operations.e_kSpottedArrayScalingWithNoBackgrounds;

	} else if("Gene List Filtering".equals(sOperationString)) {
	    // Gene list filtering splits into keep or remove depending on the radio buttons, falling
	    // back to keep if neither is selected.
	    if (m_keepGenesButton.isSelected()) {
		operationType = Operations.e_kGeneListFiltering;

	    } else if (m_removeGenesButton.isSelected()) {
		operationType = Operations.e_kExceptGeneListFiltering;

	    } else {
		// by default, keep genes!
		operationType = Operations.e_kGeneListFiltering;
	    }
	}
	try {
	    // operationType is still null when no label matched; if setOperationType throws
	    // IllegalArgumentException, updateDisplay is called instead of letting the exception
	    // propagate.
	    m_model.setOperationType(operationType);
	} catch (IllegalArgumentException e) {
	    updateDisplay();
	}
    }

    /** create the selection component of the current dialog
     */
    protected JComponent createGeneListSelectionComponent() {
	// Registering this view sends the selector's events through actionPerformed to
	// commitGeneListSelection.
	m_geneListSelectionComponent.addActionListener(this);
	JPanel geneListSelectionComponentPanel = new JPanel(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();

	JLabel geneListSelectionComponentLabel = new JLabel("Gene List:");
	geneListSelectionComponentLabel.setLabelFor(m_geneListSelectionComponent);
	geneListSelectionComponentLabel.setDisplayedMnemonic('G');
	geneListSelectionComponentLabel.setFont(geneListSelectionComponentLabel.getFont().deriveFont(Font.BOLD));
	geneListSelectionComponentPanel.add(geneListSelectionComponentLabel, constraints);

	// m_geneListSelectionComponent
	constraints.insets = new Insets(0, getHorizontalGapBetweenComponents(), 0, 0);
	constraints.gridx = 1;
	geneListSelectionComponentPanel.add(m_geneListSelectionComponent, constraints);
	m_labelForNoGeneList = new JLabel("<no appropriate gene list available>");
	// The placeholder uses the same constraints as the selector and so shares its cell;
	// updateOperationOptionDisplay shows one or the other depending on whether the selector has
	// items.
	geneListSelectionComponentPanel.add(m_labelForNoGeneList, constraints);

	return geneListSelectionComponentPanel;
    }

    protected int getHorizontalGapBetweenComponents() {
	JLabel labelForSize = new JLabel("m");
	// One and a half widths of an m, using integer division, so a width of 11 gives 33 / 2 = 16
	// pixels.
	return labelForSize.getPreferredSize().width * 3 / 2;
    }

    private JComponent createFilteringValueTypeOptionComponent() {
	// this option is used with culling metrics
	intializeFilteringValueTypeOption();

	JPanel userSpecifiedValuePanel = new JPanel(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();

	// add the prompt before the user specified value
	m_sOperationPromptLabel = new JLabel();
	m_sOperationPromptLabel.setLabelFor(m_userSpecifiedValue);
	m_sOperationPromptLabel.setFont(m_sOperationPromptLabel.getFont().deriveFont(Font.BOLD));
	userSpecifiedValuePanel.add(m_sOperationPromptLabel, constraints);

	// add the user specified value component
	constraints.gridx = 1;
	constraints.insets = new Insets(0, getHorizontalGapBetweenComponents(), 0, 0);
	userSpecifiedValuePanel.add(m_userSpecifiedValue, constraints);

	return userSpecifiedValuePanel;
    }

    /** Initialize the UserSpecifiedValue component, which allows the user to specify a value (i.e., an
     * expression value, a P-value, etc.) that is used to choose which genes should be retained
     * during filtering operation.
     */
    private void intializeFilteringValueTypeOption() {
	m_userSpecifiedValue.addPropertyChangeListener(this);
	// The property change listener is registered before the initial value 1 is set and the action
	// listener after it, so setting that value can reach this view only as a property change.
	m_userSpecifiedValue.setCurrentValue(1);
	m_userSpecifiedValue.addActionListener(this);
    }
      
      // set the DecimalFormat for the userSpecifiedValue, depending on the Filtering Operation selected

	private void setFilteringValueDecimalFormat(String operationString){

	    DecimalFormat decimalFormat = new DecimalFormat();

	    // Operations whose value is a count of genes show whole numbers; the ratio and threshold
	    // operations show 1 to 15 fraction digits, so 2 displays as 2.0 and 1.25 as 1.25.
	    if( operationString.equals("Maximum Culling") ||
	             operationString.equals("Range Culling") ||
						  operationString.equals("N-Fold Culling with Number of Genes") ) {
	        decimalFormat.setMinimumFractionDigits(0);
		    decimalFormat.setMaximumFractionDigits(0);
            }

	    else  {
	        decimalFormat.setMinimumFractionDigits(1);
		    decimalFormat.setMaximumFractionDigits(15);
            }
	    m_userSpecifiedValue.setNumberFormat(decimalFormat);
		   

	}

    protected JComponent createOperationOptionComponent() {
	// set up choices for JComboBox
	initializeOperationOption();

	JPanel operationOptionPanel = new JPanel(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();

	// add operation filtering label
	JLabel operationLabel = new JLabel("Filtering Operation:");
	operationLabel.setLabelFor(m_operationOptions);
	operationLabel.setDisplayedMnemonic('F');
	operationLabel.setFont(operationLabel.getFont().deriveFont(Font.BOLD));
	operationOptionPanel.add(operationLabel, constraints);

        // add operation options choices
	constraints.gridx = 1;
	constraints.insets = new Insets(0, getHorizontalGapBetweenComponents(), 0, 0);
	// With a single choice, as for non-table datasets, a plain label shows it and the combo box
	// itself is not added to the panel.
	if (m_operationOptions.getItemCount() == 1) {
	    operationOptionPanel.add(new JLabel((String)m_operationOptions.getItemAt(0)), 
				     constraints);
	} else {
	    operationOptionPanel.add(m_operationOptions, constraints);
	}

	return operationOptionPanel;
    }
    
    private JComponent createDatasetInformationComponent() {
	JLabel datasetInformation = new JLabel();
	datasetInformation.setText("The dataset has " +  m_metaData.getNumberOfColumns().getValue() +
				   " genes and " + m_metaData.getNumberOfRows().getValue() + 
				   " samples.");
	return datasetInformation;
    }
    
    public void actionPerformed(ActionEvent event){
  	Object eventSource = event.getSource();

  	// Dispatch is by identity of the event source; events from any other source are ignored.
  	if (eventSource == m_operationOptions) {
  	    commitOperationOption(event);
  	} else if (eventSource == m_userSpecifiedValue) {
  	    commitUserSpecifiedValueOption();
  	} else if (eventSource == m_keepGenesButton) {
	    commitKeepGenesOption();
	} else if (eventSource == m_removeGenesButton) { 
	    commitRemoveGenesOption();
        } else if (eventSource == m_geneListSelectionComponent) {
	    commitGeneListSelection();
	}
    }


    /** This represents the user selecting on the keep the specified genes in the list.
     */
    protected void commitKeepGenesOption() {
	// Writes the model only while keep is actually selected; a rejected type is handled as in
	// commitOperationOption.
	if (m_keepGenesButton.isSelected()) {
	    CentralController.logMessage( "Keep genes in the list");
	    try {
		m_model.setOperationType(Operations.e_kGeneListFiltering);
	    } catch (IllegalArgumentException e) {
		updateDisplay();
	    }
	} 
    }
    
    /** This represents the user selecting on the remove the specified genes in the list.
     */
    protected void commitRemoveGenesOption() {
	// Mirrors commitKeepGenesOption for the remove choice.
	if (m_removeGenesButton.isSelected()) {
	    CentralController.logMessage( "Remove genes in the list");
	    try {
		m_model.setOperationType(Operations.e_kExceptGeneListFiltering);
	    } catch (IllegalArgumentException e) {
		updateDisplay();
	    }
	}
    }

    /** Update the operation text for the selected operation.
     */
    protected void updateOperationOptionDisplay() {
	// The superclass update runs first; the model's operation type is then turned back into the
	// view text used as the table key.
	super.updateOperationOptionDisplay();
	String sOperationString = ViewText.getViewTextForOperation(m_model.getOperationType());

	boolean overallValidity = true;
	
	// A key missing from m_operationParameterTable yields null, and reading its field throws
	// NullPointerException, which the catch turns into error text in both labels.
	try {
	    OperationParameter thisOpParam =
	        (OperationParameter)m_operationParameterTable.get(sOperationString);
	    m_sOperationInfoLabel.setText(thisOpParam.m_sInfoLabel);
	    m_sOperationPromptLabel.setText(thisOpParam.m_sPrompt);

	    // Gene list mode hides the info label and the value row and shows the radio buttons and
	    // the gene list row.
	    if (sOperationString.equals("Gene List Filtering")) {
		m_sOperationInfoLabel.setVisible(false);
		m_filteringValueType.setVisible(false);

		m_geneRadioGroupPanel.setVisible(true);
		m_geneList.setVisible(true);
		// With no gene lists, the placeholder replaces the selector, both radio buttons are
		// disabled and validity is reported as false.
		if(m_geneListSelectionComponent.getItemCount() < 1) {
		    m_labelForNoGeneList.setVisible(true);
		    m_geneListSelectionComponent.setVisible(false);
		    overallValidity = false;
		    m_keepGenesButton.setEnabled(false);
		    m_removeGenesButton.setEnabled(false);
		} else {
		    m_labelForNoGeneList.setVisible(false);
		    m_geneListSelectionComponent.setVisible(true);
		    m_keepGenesButton.setEnabled(true);
		    m_removeGenesButton.setEnabled(true);
		}
	    } else {
		// clean up!
		m_geneRadioGroupPanel.setVisible(false);
		m_geneList.setVisible(false);

		// Any other operation shows the info label and the value row, reformats the value for that
		// operation and gives the prompt the mnemonic N.
		m_sOperationInfoLabel.setVisible(true);
		m_filteringValueType.setVisible(true);

		// set the DecimalFormat for the userSpecifiedValue, depending on the Filtering Operation selected
		setFilteringValueDecimalFormat(sOperationString);
		
                // set mnemonic to be "N", signifying current selected value
		m_sOperationPromptLabel.setDisplayedMnemonic('N');

	     
	    }

	} catch (NullPointerException e) {
	    mmc.ui.CentralController.logMessage("FilteringParamterView: Error in parameters for " + sOperationString);
	    m_sOperationInfoLabel.setText("Error: No Operation Label");
	    m_sOperationPromptLabel.setText("Error: No Operation Prompt");
	}
	// Validity is fired on every update and is true unless gene list mode found no lists; the null
	// check skips notification if this runs before m_filteringValidation exists.
	if (m_filteringValidation != null) {
	    m_filteringValidation.fireValidityChanged(overallValidity);
	}
	
    }

    /**
     * Pairs an operation's explanatory text with the prompt shown beside its value field;
     * updateOperationOptionDisplay reads both fields directly.
     */
    private final class OperationParameter {
	private String m_sInfoLabel;
	private String m_sPrompt;

	public OperationParameter(String infoLabel, String prompt) {
	    m_sInfoLabel = infoLabel;
	    m_sPrompt = prompt;
	}
    }

    private void initializeOperationParameterMap() {
	m_operationParameterTable = new Hashtable();

	// Keys mirror createOperationOptionLabels for the same table type, six entries for a table and
	// one otherwise, so every offered label finds its texts.
	if(m_metaData.getTableType() == Type.e_kTable) {
	    m_operationParameterTable.put("N-Fold Culling with N",
					  new OperationParameter("Keep genes with a max/min expression value ratio of at least " +
								 "this much.",
								 "N-Fold max/min ratio:"));
	    m_operationParameterTable.put("N-Fold Culling with Number of Genes",
					  new OperationParameter("Keep genes with the highest max/min expression value ratios.",
								 "Number of genes to keep:"));
	    m_operationParameterTable.put("Range Culling",
					  new OperationParameter("Keep genes with the largest range of expression values.",
								 "Number of genes to keep:"));
	    m_operationParameterTable.put("Maximum Culling",
				          new OperationParameter("Keep genes with the highest absolute expression values.",
								 "Number of genes to keep:"));
	    m_operationParameterTable.put("Spotted Array N-Fold Culling",
				          new OperationParameter("Keep genes with expression values greater than the threshold or less than its reciprocal.",
								 "Induction/repression threshold:"));
	    m_operationParameterTable.put("Gene List Filtering", 
					  new OperationParameter("Keep only genes that appear in the specified gene list.",
								 "Gene list:"));
	} else {
	    m_operationParameterTable.put("Gene List Filtering",
					  new OperationParameter("Keep only genes that appear in the specified gene list.",
								 "Gene list:"));
	}
    }

    public void removeValidationListener(ValidationListener listener) {
	m_filteringValidation.removeValidationListener(listener);
    }
    public void addValidationListener(ValidationListener listener) {
	m_filteringValidation.addValidationListener(listener);
    }
    public boolean isConfirmationValid() {
	// Always true; validity is reported through the listeners by updateOperationOptionDisplay
	// instead.
	return true;
    }
}
