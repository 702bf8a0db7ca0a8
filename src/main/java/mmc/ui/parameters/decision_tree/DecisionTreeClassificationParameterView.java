package mmc.ui.parameters.decision_tree;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.parameters.ConfirmationPane;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.ibis.VariableDisplayItem;
import mmc.ui.util.Dialog;

/**
 * View class for the Decision Tree panel.
 */
public class DecisionTreeClassificationParameterView extends ParameterView
    implements UserVisibleStrings.mmc_ui_parameters_decision_tree
{
    // Instance variables
    private static final int
        m_knInvalidIdentifier = -1;

    /**
     * The text that identifies the function that now uses the view.
     */

    static public final String
        m_ksOperationLabel = "Decision Tree";
    private final JLabel
        m_kExplanationLabel = new JLabel();

    private final JLabel
        m_kComboBoxLabel = new JLabel();

    private final JLabel
        m_kFitnessLabel = new JLabel();

    /**
     * A label that describes number of choices the combo box has
     */
    private final JLabel
        m_kSummaryLabel = new JLabel();

    private JRadioButton
        m_giniButton;

    private JRadioButton
        m_entropyButton;

    private final JComboBox
        m_kVariableComboBox = new JComboBox();

    /**
     * This is the model this view displays.
     */
    protected DecisionTreeClassificationParameterModel
        m_model;


    // Construction
    /**
     * Initializes this DecisionTreeClassificationParameterView.
     *
     * @param   model                   The decision tree parameter model to be displayed.
     */
    public DecisionTreeClassificationParameterView(
            DecisionTreeClassificationParameterModel model)
    {
        // The model must be set before initializeView, because filling the combo box reads the
        // family identifier from it.
        m_model = model;

        initializeView();
    }

    /**
     * Adds all the listeners.
     */
    private void addActionListeners()
    {
        // Update the summary when the variable changes.
        m_kVariableComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent kEvent){
                commitVariable();
                updateSummaryLabel();
            }
        });
    }

    /**
     * Asks the user whether this dialog is ready to be run.
     *
     * @return                          true if the user wants the dialog to execute. 
     */
    public boolean areParametersApproved()
    {
        DecisionTreeClassificationTipsListener kTipsListener = new DecisionTreeClassificationTipsListener();

        ConfirmationPane kConfirmationPane = new ConfirmationPane(this, kTipsListener);
        int nUserChoice;

        // The dialog is parented to the navigator's tree view. Any result other than OK counts as
        // not approved.
        nUserChoice = Dialog.showConfirmationDialog(CentralController.getNavigator().getTreeView(),
            UserVisibleStrings.mmc_ui_parameters_decision_tree.m_ksDecisionTreeTitle,
            Icons.m_kDecisionTreeClassificationRollOverColorIcon, null, kConfirmationPane);

        return (nUserChoice == Dialog.m_knOKResult);
    }
    /**
     * Answers the text describing the given operation.
     * @return                          The text describing the operation.
     */
    public static String getViewTextForOperation(int operationType)
    {
        // Returns the same text whatever operationType is.
        String definition = "Decision Tree Operation";

        return definition;
    }

    /**
     * Initializes the radiobuttons for this view.
     */
    private void initializeRadioButtons()
    {
        // The group is local, but the buttons keep their link to it, so selecting one still
        // deselects the other.
        final ButtonGroup
            radioButtonGroup = new ButtonGroup();

        //Create the radio buttons.
        m_giniButton = new JRadioButton();
        m_entropyButton = new JRadioButton();

        Dialog.initializeUserVisibleJComponent(m_giniButton, m_ksGiniTitle);
        Dialog.initializeUserVisibleJComponent(m_entropyButton, m_ksEntropyTitle);

        //Group the radio buttons.
        radioButtonGroup.add(m_giniButton);
        radioButtonGroup.add(m_entropyButton);
    }

    /**
     * Fills the variable combo box with values.
     */
    private void initializeComboBox()
    {
        Map<String,Integer>
             observationIndex;
        Iterator
            entries;
        Map.Entry
            indexEntry;
        CDLCategoryObservationCollection
            observations;
        Map<Integer, Integer>
            zeroIndexMap;
        int
            nObservationCollectionIdentifier,
            nExperimentFamilyIdentifier,
            nKeyToIdentifier,
            nIndex;
        TreeMap<String, Integer>
            displayMap;
        Map<Integer, Integer>
            incidence;
        Set<Integer>  
            indexKeys;

        // Clearing first keeps repeated calls from listing a variable twice.
        m_kVariableComboBox.removeAllItems();
        nExperimentFamilyIdentifier = m_model.getExperimentFamilyIdentifier();

        if ( nExperimentFamilyIdentifier != m_knInvalidIdentifier)
        {
            observationIndex = CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(nExperimentFamilyIdentifier);
            // Walk the index in key order
            displayMap = new TreeMap<>(observationIndex);
            entries = displayMap.entrySet().iterator();  
            while (entries.hasNext())
            {
                indexEntry = (Map.Entry)entries.next();
                nObservationCollectionIdentifier = ((Integer)indexEntry.getValue()).intValue();
                observations = CDLObservationUtilities.retrieveCDLCategoryObservationCollection(nObservationCollectionIdentifier);
                zeroIndexMap = observations.getMap();
                // These are the distinct category values. For example, values 1,1,2 give {1,2} and
                // the variable is kept; {0,1} and {3,3} are skipped.
                indexKeys = new HashSet(zeroIndexMap.values());
                // Skip variables with a zero value or with fewer than two distinct values
                if (indexKeys.contains(new Integer(0)) || indexKeys.size() < 2)
                    continue;
                incidence = new HashMap(indexKeys.size());
                // Counts entries per value; values 1,1,2 give {1:2, 2:1}.
                for (Integer nKey : zeroIndexMap.values())
                {
                    if (incidence.containsKey(nKey))
                    {
                        nKeyToIdentifier = incidence.get(nKey).intValue();
                        incidence.put(nKey, new Integer(nKeyToIdentifier + 1));
                    }
                    else
                    {
                        incidence.put(nKey, new Integer(1));
                    }
                }
                m_kVariableComboBox.addItem(new VariableDisplayItem(observations.getName(),
                    observations.getPhenomenonTypeIdentifier(), nObservationCollectionIdentifier));
                // This selects the item whose collection identifier equals the family identifier.
                // Otherwise the first item added stays selected, as JComboBox selects it
                // automatically.
                if (nExperimentFamilyIdentifier == nObservationCollectionIdentifier)
                {
                    // The last item is an item that we just added; its index is always one
                    //   less than the number of items.
                    nIndex = m_kVariableComboBox.getItemCount() - 1;
                    m_kVariableComboBox.setSelectedIndex(nIndex);
                }
            }
        }
        if (m_kVariableComboBox.getItemCount() == 0)
        {
            return;
        }

        // commitVariable needs a selected VariableDisplayItem, so the combo box must hold at least
        // one item by this point.
        commitVariable();
    }

    /**
     * Commits the currently selected variable in the combo box, setting the model with it
     * the variable.
     */
    protected void commitVariable()
    {
        VariableDisplayItem item = (VariableDisplayItem)m_kVariableComboBox.getSelectedItem();
        int nID = item.getIdentifier();
        try
        {
            // A DescriptiveIllegalArgumentException is shown to the user. Any other
            // IllegalArgumentException only refreshes the display.
            m_model.setVariable(nID);
        }
        catch(final DescriptiveIllegalArgumentException exception)
        {
            updateDisplay();
            this.showError(exception);
        }
        catch (final IllegalArgumentException exception)
        {
            updateDisplay();
        }
    }

    /**
     * Initializes the labels of this view.
     */
    private void initializeLabels()
    {
        m_kFitnessLabel.setText(UserVisibleStrings.mmc_ui_parameters_decision_tree.m_ksFitnessFunctionTitle);
        m_kFitnessLabel.setFont(m_kFitnessLabel.getFont().deriveFont(Font.BOLD));

        m_kSummaryLabel.setText(UserVisibleStrings.mmc_ui_parameters_decision_tree.m_ksComboBoxSummary);

        Dialog.initializeUserVisibleJComponent(m_kComboBoxLabel, UserVisibleStrings.mmc_ui_parameters_decision_tree.m_ksComboBoxLabel);
        m_kComboBoxLabel.setLabelFor(m_kVariableComboBox);

        m_kExplanationLabel.setText(UserVisibleStrings.mmc_ui_parameters_decision_tree.m_ksDecisionTreeVariableExplanation);
    }

    /**
     * Does nothing; this view does not load its settings from a generic model.
     */
    public void setParameterModel(final ParameterModel model)
    {
    }

    /**
     * Answers no generic parameter model.
     */
    public ParameterModel getParameterModel()
    {
        ParameterModel
            model = null;

        return model;
    }

    /**
     * Initializes the view.
     */
    private void initializeView()
    {
        // The buttons and combo box must exist before the layout adds them. Listeners are attached
        // after the combo box is filled, so the initial fill does not call updateSummaryLabel.
        initializeRadioButtons();
        initializeComboBox();

        initializeLabels();
        addActionListeners();

        final GridBagLayout
            layout = new GridBagLayout();

        final GridBagConstraints constraints
            = new GridBagConstraints();
        // Rows: 0 explanation spanning two columns; 1 combo label and combo box; 2 summary under
        // the combo box; 3 fitness label; 4 and 5 the radio buttons. Reusing one constraints
        // object works because setConstraints stores a copy, but insets, anchor and gridwidth
        // carry over to later components.
        int col =-1;
        int i = -1;
        setLayout(layout);

        i++;
        constraints.gridy = i;
        constraints.insets = new Insets(10, 10, 0, 10);
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;

        layout.setConstraints(m_kExplanationLabel, constraints);

        add(m_kExplanationLabel);
        i++;
        constraints.gridy = i;
        ++col;constraints.gridx = col;
        constraints.gridwidth = 1;

        layout.setConstraints(m_kComboBoxLabel, constraints);
        add(m_kComboBoxLabel);

        ++col;constraints.gridx = col;
        layout.setConstraints(m_kVariableComboBox, constraints);
        add(m_kVariableComboBox);

        col =-1;
        i++;
        constraints.gridy = i;
        // -1 plus 2 puts the summary in column 1, under the combo box.
        col+=2;
        constraints.gridx = col;
        constraints.insets = new Insets(5, 10, 0, 10);

        layout.setConstraints(m_kSummaryLabel, constraints);
        add(m_kSummaryLabel);

        col = -1;
        i++;
        constraints.gridy = i;
        col++;constraints.gridx = col;
        constraints.insets = new Insets(10, 10, 0, 10);

        layout.setConstraints(m_kFitnessLabel, constraints);
        add(m_kFitnessLabel);

        i++;
        constraints.gridy = i;
        // The 40-pixel left inset indents the buttons beneath the fitness label.
        constraints.insets = new Insets(10, 40, 0, 10);
        layout.setConstraints(m_giniButton, constraints);
        add(m_giniButton);
        i++;
        constraints.gridy = i;
        constraints.insets = new Insets(5, 40, 10, 10);
        layout.setConstraints(m_entropyButton, constraints);
        add(m_entropyButton);
    }

    /**
     * Saves the settings of this view in the model. This method must be called prior to
     * retrieving results from the model.
     */
    public void updateModel()
    {
        // 25500 selects the Gini fitness function, 25501 the entropy one.
        if (m_giniButton.isSelected())
        {
            // Neither button starts selected, so unless the user picks Gini the model receives
            // 25501.
            m_model.setFitnessFunctionToUse(25500);
        }
        else
        {
            m_model.setFitnessFunctionToUse(25501);
        }
    }


    // Event handlers
    /**
     * Updates the display with the latest information from model or database.
     */
    protected void updateDisplay()
    {
    }

    /**
     * Updates the text to display the variables selected.
     */
    private void updateSummaryLabel()
    {
    }

}
