package mmc.ui.parameters.preprocessing;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.components.MMCRadioButton;
import mmc.ui.components.SortableJComboBox;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationListener;
import mmc.ui.event.ValidationSupport;
import mmc.ui.util.Dialog;
import mmc.ui.util.MultilineLabel;
import mmc.ui.util.RepositoryUtilities;

/**
 * Lets the user choose between the F test and Kruskal-Wallis and pick a grouping variable.
 * Variables whose observations are all one class are not offered. When none remain,
 * m_variableComboBox stays null and the view is not valid.
 */
public final class StatisticsParameterView extends PreprocessingParameterView implements ConfirmationValidation {
	/** The number of row available for the operation label. */
	public static final int m_nOperationLabelNumRows = 2;

	/** The number of column available for the operation label. */
	public static final int m_nOperationLabelNumCols = 28;

	/** The horizontal gap between objects in the panel. */
	int m_nHorizontalGap;

	/** The vertical gap between objects in the panel. */
	int m_nVerticalGap;

	/** The JComboBox of available variables. */
	private SortableJComboBox m_variableComboBox;

	/** The mapping of variable names to variable identifers. */
	private Map m_variableMap;

	/** Manages helpful listeners for the ConfirmationValidation interface and Checks completeness. */
	protected ValidationSupport m_validationSupport = new ValidationSupport(this);


	/** The label shown above the operation choices. */
	protected JLabel m_sOperationLabel;

	/** The multi-line label which will describe the selected variable. */
	protected MultilineLabel m_sInformationLabel;

	/** The descriptor of the F test. */
	protected JLabel m_sFTestDescriptionLabel;

	/** The descriptor of Kruskal Wallis Test. */
	protected JLabel m_sKruskalWallisDescriptionLabel;

	/** The number of classes of the selected variable.
	 Intially set to zero. */
	protected int m_nNumberOfClasses = 0;


	/** A radio button for the operation of the F test. */
	protected MMCRadioButton m_fTestButton;

	/** A radio button for the operation of kruskal Wallis. */
	protected MMCRadioButton m_kruskalWallisButton;

	/** The text string used for the ftest operation. */
	protected String m_ksPreprocessingStatisticsFTest;

	/** The text string used for the kruskal wallis operation. */
	protected String m_ksPreprocessingStatisticsKruskalWallis;

	/** The text string used for the decription of the F test operation. */
	protected String m_ksPreprocessingStatisticsFTestDescription;

	/** The text string used for the description of kruskal Wallis test. */
	protected String m_sPreprocessingStatisticsKruskalWallisDescription;

	/** The text string used to label errors. */
	protected String m_sPreprocessingStatisticsError1;


	/** The text string used to label errors. */
	protected String m_sPreprocessingStatisticsError2;

	/** The text string used for the label in front of the variable list combox box. */
	protected String m_sPreprocessingStatisticsGroupingVariable;

	/** The text string used for the information label. */
	protected String m_sOperationString;

	/** Constructs a StatisticsParameterView. */
	public StatisticsParameterView() {
		super();
	}


	/**
	 *  Commits the operation type when one of the operation buttons is selected.
	 *  @param p_actionEvent
	 */
	public void actionPerformed(ActionEvent p_actionEvent) {

		Object control = p_actionEvent.getSource();
		// Only the two operation buttons commit a change; events from other sources are ignored.
		if (control == m_fTestButton) {
			this.commitOperationOption(p_actionEvent);
		} else if (control == m_kruskalWallisButton) {
			this.commitOperationOption(p_actionEvent);
		}
	}


	/** Adds a ValidationListener to this Object.
		 @param listener - ValidationListener
	*/
	public void addValidationListener (ValidationListener listener) {
		m_validationSupport.addValidationListener (listener);
	}


	public Operations getDefaultOperationType () {
		// Matches the F test button, which is created already selected.
		return Operations.e_kFTestFiltering;
	}

	/** This method determines whether this Object represents a valid specification for a Service Action.
	 *  It is valid only when a grouping variable is available for selection. */
	public boolean isConfirmationValid () {
		boolean bEligible = true;
		// The combo box exists only when at least one non-constant grouping variable was found in
		// initializeDisplay.
		if (m_variableComboBox == null) {
			bEligible = false;
		}

		return bEligible;
	}

	/** Removes a ValidationListener from this Object.
		 @param listener - ValidationListener
	*/
	public void removeValidationListener (ValidationListener listener) {
		m_validationSupport.removeValidationListener (listener);
	}


	public StatisticsParameterView(PreprocessingParameters params) {
		super(params);
	}

	/** Initialize the Operation radio button group.  */
	protected void initializeOperationButtonGroup() {

		// RadioButton for the F test
		MMCButtonGroup bg = new MMCButtonGroup();
		m_ksPreprocessingStatisticsFTest = UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsFTest;
		m_ksPreprocessingStatisticsFTestDescription = UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsFTestDescription;
	    // Selected at start so the visible choice agrees with getDefaultOperationType.
	    m_fTestButton = new MMCRadioButton(bg, m_ksPreprocessingStatisticsFTest,true);
	    
	    // RadioButton for operation kruskal wallis test
	    m_ksPreprocessingStatisticsKruskalWallis = UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsKruskalWallis;
	    m_sPreprocessingStatisticsKruskalWallisDescription = UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsKruskalWallisDescription;
		m_kruskalWallisButton = new MMCRadioButton(bg, m_ksPreprocessingStatisticsKruskalWallis,false);

		// Initialize the components
		Dialog.initializeUserVisibleJComponent(m_fTestButton,m_ksPreprocessingStatisticsFTest);
		Dialog.initializeUserVisibleJComponent(m_kruskalWallisButton,m_ksPreprocessingStatisticsKruskalWallis);
		
		//add the radio buttons to the button group 
		bg.add(m_fTestButton);
		bg.add(m_kruskalWallisButton);
	
		//Initialize the JLabels for description.
		m_sFTestDescriptionLabel = new JLabel(m_ksPreprocessingStatisticsFTestDescription);
		m_sKruskalWallisDescriptionLabel = new JLabel(m_sPreprocessingStatisticsKruskalWallisDescription);
	
		// Initialize the label text for the ComboBox
		m_sPreprocessingStatisticsGroupingVariable = UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsGroupingVariable;

	}

    /* Initialize the user visible strings for the service */
	protected void initializeStrings() {

		m_sOperationString = UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsOperationLabel;
		m_sPreprocessingStatisticsError1 = UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsError1;
		m_sPreprocessingStatisticsError2 = UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsError2;
	}

	/** Initialize the display. */
	protected void initializeDisplay() {

		// initial all strings appeared in the view
		this.initializeStrings();

		// Get the vertical and horizontal gap for later uses
		JLabel label = new JLabel ("W");
		// Gaps scale with the font. For example, a 12x16 "W" gives a vertical gap of 8 and a
		// horizontal gap of 12.
		m_nVerticalGap   = label.getPreferredSize().height / 2;
		m_nHorizontalGap = label.getPreferredSize().width;


		Insets insets = new Insets(m_nVerticalGap,m_nHorizontalGap,m_nVerticalGap,m_nHorizontalGap);

		// Create and Fill Sub-Panel
		JPanel subPanel = new JPanel(new GridBagLayout());
		GridBagConstraints subgbc = new GridBagConstraints();
		subgbc.fill = GridBagConstraints.BOTH;
		subgbc.gridx = 0;
		subgbc.gridy = 0;
		subgbc.gridwidth =   1;
		subgbc.insets.top = m_nVerticalGap;
		subgbc.insets.left = 5;
		subgbc.insets.right = 5;



		/** Display the Operation label at row 0.
		 Initially, do so in bold. */
		m_sOperationLabel = new JLabel(m_sOperationString);
		m_sOperationLabel.setFont(
				m_sOperationLabel.getFont().deriveFont(Font.BOLD));

		// Grid rows: 0 is the operation label, 1 to 4 are the buttons with their descriptions, and
		// 5 to 6 hold either the error labels or the combo box and information label.
		subPanel.add(m_sOperationLabel,subgbc);

 		//Initialize the button group for operation
		this.initializeOperationButtonGroup();
		//Add the ftest operation button on the subpanel
		subgbc.gridy = 1;
		subgbc.insets.left = 20;
		subgbc.insets.right = 0;
		subgbc.insets.top = 1;
		subgbc.gridwidth = 1;
		subPanel.add(m_fTestButton,subgbc);

		//Add the label for the description of the F Test
        subgbc.gridy = 2;
        subgbc.insets.left = 40;
        subgbc.insets.top = 1;
        subgbc.gridwidth = 2;
		subPanel.add(m_sFTestDescriptionLabel, subgbc);

		//Add the kruskal wallis operation button on the subpanel
		subgbc.gridy = 3;
		subgbc.insets.left = 20;
		subgbc.insets.top = 5;
		subgbc.gridwidth = 1;
		subPanel.add(m_kruskalWallisButton,subgbc);
		//Add the label for the description of Kruskal Wallis Test
		subgbc.gridy = 4;
		subgbc.insets.left = 40;
		subgbc.insets.top = 1;
		subgbc.gridwidth = 2;
		subPanel.add(m_sKruskalWallisDescriptionLabel, subgbc);



        //Find out which variables can be used
		m_variableMap = CDLObservationUtilities.
						getCategoryObservationCollectionIndexMinusTrainingPredictions(RepositoryUtilities.getExperimentFamilyIdentifierForTable(m_nTableIdentifier));

		// The keys are copied to an array first because entries are removed from m_variableMap
		// inside the loop. Iterating the live key set while removing would fail.
		Set keyset = m_variableMap.keySet();
		Object[] keyArray = keyset.toArray();
		// check for constant variable
		for(int i = 0; i < keyArray.length; i++){
			String keyName = (String)keyArray[i];
		    SortedMap sMap =
		   		 CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment((Integer)m_variableMap.get(keyName),
		   			  RepositoryUtilities.getExperimentIdentifier(m_nTableIdentifier)).getMap();
			Object[] classArray = sMap.keySet().toArray();
            boolean bConstant = true;
            // Each variable's collection must hold at least one entry, since classArray[0] is read
            // unconditionally.
            Integer val = ((Integer)sMap.get(classArray[0]));
            
            // Values are compared with intValue, so equal numbers in distinct Integer objects
            // count as equal. For example, {1,1,1} is constant and removed, while {1,2,1} is kept.
            for(int j = 0; j < classArray.length; j++){
            	Integer tmpVal = ((Integer)sMap.get(classArray[j]));
            	if(val.intValue() != tmpVal.intValue()) {
            		bConstant = false;
            		break;
            	}
            }
            // this is a constant variable. remove it from variable list
            if(bConstant){
            	m_variableMap.remove((String)keyArray[i]);
            }
		}
		
		// end of check of constant variable

		Set setOfNames = m_variableMap.keySet();
		Object[] nameArray = setOfNames.toArray();

		//If there is no available variables, gray out the operation options and show the error labels
		if(nameArray.length == 0){
			m_sOperationLabel.setEnabled(false);
			m_fTestButton.setEnabled(false);
			m_kruskalWallisButton.setEnabled(false);
			m_sFTestDescriptionLabel.setEnabled(false);
			m_sKruskalWallisDescriptionLabel.setEnabled(false);

			subgbc.gridx = 0;
			subgbc.gridy = 5;
			subgbc.gridwidth = 2;
			subgbc.insets.top  = 2*m_nVerticalGap;
			subgbc.insets.left = 20;
			subgbc.insets.right = 30;
			subPanel.add(new JLabel(m_sPreprocessingStatisticsError1), subgbc);

			subgbc.gridx = 0;
			subgbc.gridy = 6;
			subgbc.gridwidth = 2;
			subgbc.insets.top  = 2;
			// Only this branch sets a bottom inset, which leaves space under the last error label.
			subgbc.insets.bottom  = 2*m_nVerticalGap;
			subgbc.insets.left = 50;
			subgbc.insets.right = 5;
			subPanel.add(new JLabel(m_sPreprocessingStatisticsError2), subgbc);
		}
		// If variables available, create and add label and comboBox.
		else {
			// Create and add Label for "Variable List"
			subgbc.gridx = 0;
			subgbc.gridy = 5;
			subgbc.gridwidth = 1;
			subgbc.insets.top  = 3*m_nVerticalGap;
			subgbc.insets.left = 5;
			subgbc.insets.right = 5;
			JLabel label1 = new JLabel(m_sPreprocessingStatisticsGroupingVariable);
			label1.setFont(label1.getFont().deriveFont(Font.BOLD));
			// Alt+G moves focus to the combo box through setLabelFor below.
			label1.setDisplayedMnemonic(KeyEvent.VK_G);
			subPanel.add(label1, subgbc);

			subgbc.gridx = 1;
			subgbc.gridy = 5;
			subgbc.gridwidth = 1;
			subgbc.insets.top  = 3*m_nVerticalGap;
			subgbc.insets.left = 5;
			subgbc.insets.right = 50;
			m_variableComboBox = new SortableJComboBox(nameArray);
			label1.setLabelFor(m_variableComboBox);
			subPanel.add(m_variableComboBox, subgbc);

			subgbc.gridx = 1;
			subgbc.gridy = 6;
			subgbc.gridwidth = 1;
			subgbc.insets.top   = 2*m_nVerticalGap;
			subgbc.insets.left  = 5;
			subgbc.insets.right  = 5;


			m_sInformationLabel = new MultilineLabel(m_nOperationLabelNumRows, m_nOperationLabelNumCols);
			// Placeholder text only; updateDisplay replaces it with the class and row counts.
			m_sInformationLabel.setText("dummy ");
			subPanel.add(m_sInformationLabel, subgbc);
		}


		 // Add the whole Panel to the View
		 this.add(subPanel);


		 // A listener is attached only when the combo box exists. A new selection commits the name
		 // and identifier, then the vector, which also recounts the classes.
		 if (m_variableComboBox != null) {
			   // Add Action Listener 
			   m_variableComboBox.addActionListener(
			   new ActionListener() {
			     public void actionPerformed(ActionEvent e) {
				     commitVariableNameandIdentifierOption();
				     commitVariableVectorOption();
			 }
 	 		}
 	 	  );
		 }
		 

		 // Add Listener for the filtering option, F test or Kruskal Wallis test
		 m_fTestButton.addActionListener(this);
		 m_kruskalWallisButton.addActionListener(this);


	}


	/** Update the display of this object when the model is updated.
	        The model on which this class listens will always be a
	        model of the type associated with the view.
	        That is, if the view is a ParameterView, this class will listen
	        to changes to the ParameterModel. */
	protected void updateDisplay() {
		// m_model must be set before this is called, because the commits below write to it.
		if (m_model == null) {
				throw new IllegalStateException
						("MissingValueEstimationParameterView.updateDisplay() - " +
						 "The model must be set before the display can be updated.");
		}

     	// The vector commit must run before the label is formatted, because it refreshes
     	// m_nNumberOfClasses, which the message uses.
     	this.commitVariableNameandIdentifierOption();
     	this.commitVariableVectorOption();

    	if (m_variableComboBox != null) {
			int nExpNumRows   = m_metaData.getNumberOfRows().getValue();
    		// Argument {0} is the class count and {1} the row count. For example, 3 classes over
    		// 120 rows fill the pattern with 3 and 120; MessageFormat groups large numbers, so
    		// 1200 appears as 1,200.
    		Object[] parmStrings = { new Integer(m_nNumberOfClasses), new Integer(nExpNumRows) };
    		String construStr = MessageFormat.format(UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingStatisticsInformationLabel, parmStrings);
    		m_sInformationLabel.setText(construStr);
    	}

    }

	/** Set the value of Operation type in the model based on the ActionEvent source */
	protected void commitOperationOption(ActionEvent p_actionEvent) {

		 // Figure out which kind of operation is selected
		 Operations operation = null;
		 Object control = p_actionEvent.getSource();
		 if (control == m_fTestButton) {
			 // operation stays null if the source is neither button. actionPerformed only calls
			 // this method for the two buttons.
			 operation = Operations.e_kFTestFiltering;
		 } else if (control == m_kruskalWallisButton) {
			 operation = Operations.e_kKruskalWallis;
		 }

		 // Set the value of operation type

		 try {
			 		// If the model rejects the operation, the display is redrawn from the model's
			 		// current state.
			 		m_model.setOperationType(operation);
		 } catch (IllegalArgumentException e){
			// Refresh the display after an illegal argument
			updateDisplay();
		 }
	}

	/** Set the variable name in m_model based on the selection of variable from variable comboBox */
	protected void commitVariableNameandIdentifierOption() {

		if (m_variableComboBox != null) {

		   // Set the variable name in the model
		   String str = (String)m_variableComboBox.getSelectedItem();
		   m_model.setVariableName(str);

		   // Set the valueIdentifier of the x-reference of the selected variable in the model
		   Integer id = (Integer)m_variableMap.get(str);
		   // The selected name always comes from m_variableMap's keys, so the lookup finds an
		   // identifier.
		   m_model.setVariableIdentifier(new mmc.cdl.Integer(id.intValue()));

		}
	}

	/** Set the variable vector in m_model based on the selection of variable from variable comboBox */
	protected void commitVariableVectorOption() {

	  	if (m_variableComboBox != null) {
	  	    // Set the variable vector in the model
	  	    String str = (String)m_variableComboBox.getSelectedItem();
		    SortedMap sMap =
		   		 CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment((Integer)m_variableMap.get(str),
		   			  RepositoryUtilities.getExperimentIdentifier(m_nTableIdentifier)).getMap();
			Object[] classArray = sMap.keySet().toArray();

			int[] obsArray = new int[classArray.length];
            for(int i = 0; i < classArray.length; i++){
            	// Index i follows the ascending key order of the SortedMap, so the vector lists
            	// observations in class-key order.
            	obsArray[i] = ((Integer)sMap.get((Integer)classArray[i])).intValue();
            }
            m_model.setVariableVector(obsArray);
            // The class count is derived from the vector just stored, so the two always describe
            // the same variable.
            this.setNumberOfClassesInVariable(obsArray);
	  	}

	}

	/** Set the number of classes in the selected variable, m_nNumberOfClasses */
	protected void setNumberOfClassesInVariable(int[] p_variableVector){
		// Nothing is counted when there is no combo box, and m_nNumberOfClasses keeps its previous
		// value.
		if (m_variableComboBox != null) {
			boolean[] bCounted = new boolean[p_variableVector.length];
			//initialize all elements in bCounted to false
			for(int i = 0; i < p_variableVector.length; i++) {
				bCounted[i] = false;
			}

			// Counts distinct values by marking later duplicates of each first occurrence. For
			// example, {2,5,2,7} gives 3, and an empty vector gives 0.
			m_nNumberOfClasses = 0;
			for(int i = 0; i < p_variableVector.length; i++){
				if (!bCounted[i]){
					m_nNumberOfClasses++;
					bCounted[i] = true;
					for(int j = i+1; j< p_variableVector.length; j++){
					  if(p_variableVector[i] == p_variableVector[j]) bCounted[j] = true;
					}
				}
			}

		}
	
	}



}
