/*
 * Abstract Swing view for editing the parameters of an IBIS classifier run: it builds panels of
 * radio buttons, combo boxes, sliders and numeric fields and pushes each edit straight into a
 * shared IBISParameterModel. The widget fields and the model are not created here, so a subclass
 * must assign them before calling the create...Panel builders. Each builder wires its listeners
 * and commits its default value to the model. After that, actionPerformed and stateChanged
 * dispatch on the event source to one commit method per setting; a rejected value triggers
 * updateDisplay and, for descriptive errors, showError. setGeneExpressionTableIdentifier binds the
 * view to a data table: it fills the representative-variable list from category observations that
 * pass validity checks, reports validity to a single ValidationListener, and sizes the
 * cross-validation slider from the table's row count.
 */
package mmc.ui.parameters.ibis;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mmc.cdl.TableMetaData;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.table.TableModel;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.ui.CentralController;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationEvent;
import mmc.ui.event.ValidationListener;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.util.ExperimentManager;
import mmc.ui.util.NumericTextField;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.summary_stats_helper.DataManager;
import mmc.util.Range;

/**
 * One object plays three roles: it is the ActionListener for the buttons, combo boxes and text
 * fields, the ChangeListener for both sliders, and the ConfirmationValidation source whose
 * validity is m_bValidVariableExists.
 */
public abstract class IBISParameterView extends ParameterView implements ActionListener, ChangeListener, ConfirmationValidation {

    //---------------------
    // constants
    //---------------------

    public static final String m_ksClassifierTypeLabelString = "Classifier Type:";
    /**
     * Public label texts, also used to build the label fields below.
     */
    public static final String m_ksVariableLabelString = "Representative Variable:";
    public static final String m_ksCommitteeSizeLabelString = "Committee Size:";
    public static final String m_ksCommitteeVotesRequiredLabelString = "Committee Votes Required:";
    public static final String m_ksMinimumStandardDeviationLabelString = "Minimum Standard Deviation:";
    public static final String m_ksRandomSeedLabelString = "Random Seed:";
    public static final String m_ksDimensionLabelString = "Dimension:";
    public static final String m_ksBackgroundClassLabelString = "Background class:";


    //---------------------
    // fields
    //---------------------

    protected final JLabel m_kClassifierTypeLabel = new JLabel(m_ksClassifierTypeLabelString);
    /**
     * Labels are created eagerly with their texts; the builder methods later bold them, give them
     * mnemonics and link them to their controls with setLabelFor.
     */
    protected final JLabel m_kVariableLabel = new JLabel(m_ksVariableLabelString);
    protected final JLabel m_kNumberOfCrossValidationCyclesLabel = new JLabel(m_ksCommitteeSizeLabelString);
    /**
     * Shows the committed cycle count beside the committee-size heading;
     * commitNumberOfCrossValidationCycles rewrites it from the model after each commit.
     */
    protected final JLabel m_kNumberOfCrossValidationCyclesValueLabel = new JLabel();
    protected final JLabel m_kMinimumFractionOfRequiredVotesLabel = new JLabel(m_ksCommitteeVotesRequiredLabelString);
    /**
     * Shows the required votes as "k of N", recomputed by commitFractionOfRequiredVotes.
     */
    protected final JLabel m_kMinimumFractionOfRequiredVotesValueLabel = new JLabel();
    /**
     * Shows the vote slider position as a percentage, such as "66%".
     */
    protected final JLabel m_kMinimumFractionOfRequiredVotesPercentLabel = new JLabel();
    protected final JLabel m_kMinimumStandardDeviationLabel = new JLabel(m_ksMinimumStandardDeviationLabelString);
    protected final JLabel m_kRandomSeedLabel = new JLabel(m_ksRandomSeedLabelString);
    protected final JLabel m_kPredictorDimensionLabel = new JLabel(m_ksDimensionLabelString);
    protected final JLabel m_kBackgroundClassLabel = new JLabel(m_ksBackgroundClassLabelString);
    /**
     * Texts for the classifier-type and predictor-dimension radio buttons; the buttons themselves
     * are assigned outside the shown code.
     */
    public static final String m_ksLinearLabel = "Linear";
    public static final String m_ksQuadraticLabel = "Quadratic";
    public static final String m_ksUniformGaussianLabel = "Uniform/Gaussian";
    public static final String m_ksSingletonGeneLabel = "1 (singleton genes)";
    public static final String m_ksGenePairLabel = "2 (gene pairs)";

    /**
     * Declared but not constructed here; the builders dereference these sliders, so they must be
     * assigned before any builder runs.
     */
    protected JSlider m_crossValidationSlider;
    protected JSlider m_fractionOfVotesRequiredSlider;

    /**
     * Holds VariableDisplayItem entries; commitVariable and populateBackgroundClassCombobox cast
     * the selection to that type.
     */
    protected JComboBox m_variable;
    protected NumericTextField m_minimumStandardDeviation;
    protected NumericTextField m_randomSeed;
    /**
     * Holds ComboBoxDisplayItem entries, one per distinct category value of the selected variable;
     * it is enabled only for the uniform/Gaussian classifier.
     */
    protected JComboBox m_backgroundClass;

    /**
     * Receives every committed value; the commit methods rely on its setters throwing
     * IllegalArgumentException to reject a value.
     */
    protected IBISParameterModel m_model;

    /**
     * Classifier-type buttons, put in one ButtonGroup by createClassifierInfoPanel;
     * getSelectedClassifierType maps the selection to an IBISParameters value.
     */
    protected JRadioButton m_linearButton;
    protected JRadioButton m_quadraticButton;
    protected JRadioButton m_uniformGaussianButton;
    /**
     * Predictor-dimension buttons, grouped separately; commitPredictorDimension maps them to 1 or
     * 2.
     */
    protected JRadioButton m_singletonButton;
    protected JRadioButton m_genePairButton;
    /**
     * Starts true and is recomputed by initializeVariableComboBox; it is the value reported to the
     * validation listener and by isConfirmationValid.
     */
    protected boolean m_bValidVariableExists = true;

    /**
     * A single slot: adding replaces any earlier listener and removing clears it.
     */
    protected ValidationListener m_validationListener;

    /**
     * Kept so setGeneExpressionTableIdentifier can remove these panels when no valid variable
     * exists; the classifier panel may stay null.
     */
    protected JPanel m_miscPanel;
    protected JPanel m_classifierInfoPanel;


    //---------------------
    // public methods
    //---------------------

    public void actionPerformed(ActionEvent event) {

            //------------------
            // event from classifier type radio buttons
            //------------------

        Object source = event.getSource();

        // Dispatches on the identity of the event source; the branches are exclusive, so at most
        // one commit runs per event, and a source not listed is ignored.
        if (source == m_linearButton || source == m_quadraticButton || source == m_uniformGaussianButton)
            commitClassifierType();

            //------------------
            // event from variable combo box
            //------------------

        else if (source == m_variable)
            commitVariable();

            //------------------
            // event from standard deviation text field
            //------------------

        else if (source == m_minimumStandardDeviation)
            commitMinimumStandardDeviation();

            //------------------
            // event from random seed text field
            //------------------

        else if (source == m_randomSeed)
            commitRandomSeed();

            //-------------------
            // event from predictor dimension radio buttons
            //-------------------

        else if (source == m_singletonButton || source == m_genePairButton)
            commitPredictorDimension();

            //------------------
            // event from background class combo box
            //------------------

        else if (source == m_backgroundClass)
            commitBackgroundClass();
    }

    /**
     * Required by the ConfirmationValidation interface so that the GUI
     * framework can control the status of controls.
     */

    public void addValidationListener(ValidationListener listener) {
        // Replaces any earlier listener and reports the current validity right away, so the
        // framework can set its controls without waiting for a change.
        m_validationListener = listener;
        validateSelection();
    }

    /**
     * Suggests a minimum standard deviation of one tenth of the median
     * standard deviation of up to 20 columns of the data.
     */

    public void calculateSuggestedStandardDeviation(TableModel tableModel) {


            //------------------
            // get the standard deviation of at most 20 columns of the data
            //------------------

        int numColumns = tableModel.getColumnCount();
        // Caps the work at 20 columns; wider tables are sampled.
        int numToStudy = Math.min(numColumns, 20);
        double[] standardDeviations = new double[numToStudy];

        // One row range spanning every row, so each projection below covers the full height of the
        // table.
        List rowIndexRangeList = new ArrayList();
        rowIndexRangeList.add(new Range(0, tableModel.getRowCount()));

        List columnIndexRangeList = new ArrayList();

        // With 20 or fewer columns, each column is studied exactly once.
        if (numToStudy == numColumns) {

                //------------------
                // study all columns
                //------------------

            for (int column = 0; column != numToStudy; ++column) {

                // The range list is reused, so it is cleared before each column so that exactly
                // one column is projected.
                columnIndexRangeList.clear();
                columnIndexRangeList.add(new Range(column, column + 1));

                // The decorator exposes only the chosen column over all rows; DataManager then
                // computes that column's standard deviation.
                TableModelProjectDecorator projectDecorator = new TableModelProjectDecorator(tableModel, rowIndexRangeList, columnIndexRangeList);

                standardDeviations[column] = new DataManager(projectDecorator, 1).getStandardDeviation();
            }
        } else {

                //------------------
                // randomly select columns
                //------------------

            for (int index = 0; index != numToStudy; ++index) {

                // Picks a column uniformly with Math.random, so a column can be drawn more than
                // once and repeated calls can suggest different values.
                int column = (int)(Math.random() * numColumns);

                columnIndexRangeList.clear();
                columnIndexRangeList.add(new Range(column, column + 1));

                TableModelProjectDecorator projectDecorator = new TableModelProjectDecorator(tableModel, rowIndexRangeList, columnIndexRangeList);

                standardDeviations[index] = new DataManager(projectDecorator, 1).getStandardDeviation();
            }
        }

            //------------------
            // sort the standard deviations
            //------------------

        Arrays.sort(standardDeviations);

            //------------------
            // find the median
            //------------------

        double median;

        // Median of the sorted values: an odd count takes the middle element, for example index 2
        // of 5; an even count averages the two middle ones, so [0.2, 0.4, 0.6, 1.0] gives (0.4 +
        // 0.6) / 2 = 0.5 and a suggestion of 0.05. This step needs at least one column to have an
        // element to read.
        if (standardDeviations.length % 2 == 1) {
            median = standardDeviations[(int)Math.floor(standardDeviations.length / 2.)];
        } else {
            median =
                (standardDeviations[standardDeviations.length / 2] + standardDeviations[standardDeviations.length / 2 - 1]) / 2.;
        }

            //------------------
            // divide the median by 10 and set it to the value in the standard
            // deviation text field
            //------------------

        double suggestedStandardDeviation = median / 10.;

            //---------------
            // truncate the suggested value to 3 decimal places
            //---------------

        int multiplier = (int)Math.pow(10, 3);
        // Truncates rather than rounds to three decimals by scaling by 1000 and casting to int:
        // 0.12345 becomes 123 and then 0.123, and anything below 0.001 becomes 0. The value is
        // then committed as if the user had entered it.
        m_minimumStandardDeviation.setDoubleValue((double)((int)(suggestedStandardDeviation * multiplier)) / multiplier);
        commitMinimumStandardDeviation();
    }


    //---------------------
    // protected methods
    //---------------------

    protected void commitBackgroundClass() {
        // The guard skips an empty combo box; clearing and refilling it in
        // populateBackgroundClassCombobox can fire this method through the action listener while
        // it has no items.
        if (m_backgroundClass.getItemCount() > 0) {
            ComboBoxDisplayItem classComboBoxDisplayItem = (ComboBoxDisplayItem)m_backgroundClass.getSelectedItem();
            m_model.setBackgroundClass(classComboBoxDisplayItem.getIdentifier());
        }
    }

    /**
     * Commits the selected classifier type. Only the uniform/Gaussian type enables and refills the
     * background-class controls; the other types disable them. A rejected type leaves the
     * background controls unchanged and calls updateDisplay.
     */
    protected void commitClassifierType() {

        int classifierType = getSelectedClassifierType();

        try {
            m_model.setClassificationType(classifierType);

                //------------------
                // verify if background class needs to be enabled
                //------------------

            if (classifierType == IBISParameters.e_kUGDClassifier.getValue()) {
                setBackgroundComponentsEnabled(true);
                populateBackgroundClassCombobox();
            } else
                setBackgroundComponentsEnabled(false);

        } catch (DescriptiveIllegalArgumentException exception) {

            // The descriptive exception carries a message for the user, so it is shown. Any other
            // IllegalArgumentException only triggers a display refresh. The same pattern recurs in
            // each commit method.
            updateDisplay();
            showError(exception);

        } catch (IllegalArgumentException exception) {

            updateDisplay();
        }
    }

    /**
     * Reads the field's double value and commits it; on rejection, focus goes back to the field so
     * the value can be corrected.
     */
    protected void commitMinimumStandardDeviation() {

        double standardDeviation = m_minimumStandardDeviation.getDoubleValue();

        try {
            m_model.setMinimumStandardDeviation(standardDeviation);

        } catch (DescriptiveIllegalArgumentException exception) {

            updateDisplay();
            showError(exception);
            m_minimumStandardDeviation.requestFocus();

        } catch (IllegalArgumentException exception) {

            updateDisplay();
            m_minimumStandardDeviation.requestFocus();
        }
    }

    /**
     * Commits the slider value, then labels it with what the model returns after the set, not with
     * the raw slider value.
     */
    protected void commitNumberOfCrossValidationCycles() {

        int sliderValue = m_crossValidationSlider.getValue();

        try {
            m_model.setNumberOfCrossValidationCycles(sliderValue);
            int modelValue = m_model.getNumberOfCrossValidationCycles();
            m_kNumberOfCrossValidationCyclesValueLabel.setText(String.valueOf(modelValue));

        } catch (DescriptiveIllegalArgumentException exception) {

            updateDisplay();
            showError(exception);

        } catch (IllegalArgumentException exception) {

            updateDisplay();
        }
    }

    /**
     * Converts the 1–100 slider percentage to a fraction and commits it, then shows the votes
     * needed as the ceiling of cycles times fraction. With 10 cycles and 66%, 10 × 0.66 = 6.6 is
     * truncated to 6 and bumped to 7, giving "7 of 10"; with 4 cycles and 50%, 2.0 stays 2, giving
     * "2 of 4". N comes from the model, so the cycle count must be committed first.
     */
    protected void commitFractionOfRequiredVotes() {

        try {
            int votesRequiredSliderPercentageValue = m_fractionOfVotesRequiredSlider.getValue();
            double votesRequiredSliderValue = (double)votesRequiredSliderPercentageValue / (double)100;
            m_model.setMinimumFractionOfVoteRequiredForACall(votesRequiredSliderValue);

            // Reads the slider again rather than the model, so the percent label follows the
            // slider position.
            int modelPercentageValue = m_fractionOfVotesRequiredSlider.getValue();
            m_kMinimumFractionOfRequiredVotesPercentLabel.setText(String.valueOf(modelPercentageValue) + "%");

            int votesTotal = m_model.getNumberOfCrossValidationCycles();
            double votesRequiredDoubleValue = (double)votesTotal * m_model.getMinimumFractionOfVotesRequiredForACall();
            int votesRequiredTotal = (int)votesRequiredDoubleValue;
            // A hand-made ceiling: the count goes up by one only when the product has a fractional
            // part.
            if (votesRequiredDoubleValue > (double)votesRequiredTotal)
                ++votesRequiredTotal;

            m_kMinimumFractionOfRequiredVotesValueLabel.setText(
                String.valueOf(votesRequiredTotal) + " of " + String.valueOf(votesTotal));

        } catch (DescriptiveIllegalArgumentException exception) {

            updateDisplay();
            showError(exception);

        } catch (IllegalArgumentException exception) {

            updateDisplay();
        }
    }

    /**
     * The singleton button maps to 1; anything else, meaning the gene-pair button, maps to 2.
     */
    protected void commitPredictorDimension() {

        int dimension;
        if (m_singletonButton.isSelected())
            dimension = 1;
        else
            dimension = 2;

        try {
            m_model.setPredictorDimension(dimension);

        } catch (DescriptiveIllegalArgumentException exception) {

            updateDisplay();
            showError(exception);

        } catch (IllegalArgumentException exception) {

            updateDisplay();
        }
    }

    /**
     * The seed is the field's integer value.
     */
    protected void commitRandomSeed() {

        try {
            m_model.setRandomSeed(m_randomSeed.getIntValue());

        } catch (DescriptiveIllegalArgumentException exception) {

            updateDisplay();
            showError(exception);

        } catch (IllegalArgumentException exception) {

            updateDisplay();
        }
    }

    /**
     * Returns early on a null selection, which the combo box reports while it is empty, for
     * example after removeAllItems in initializeVariableComboBox.
     */
    protected void commitVariable() {

        VariableDisplayItem selectedVariableItem = (VariableDisplayItem)m_variable.getSelectedItem();
        if (selectedVariableItem == null)
            return;
        int variableIdentifier = selectedVariableItem.getIdentifier();

        try {
            // Background classes come from the variable's categories, so a new variable refills
            // them whenever uniform/Gaussian is selected.
            m_model.setVariable(variableIdentifier);

                //------------------
                // populate background class if necessary
                //------------------

            if (getSelectedClassifierType() == IBISParameters.e_kUGDClassifier.getValue())
                populateBackgroundClassCombobox();

        } catch (DescriptiveIllegalArgumentException exception) {

            updateDisplay();
            showError(exception);

        } catch (IllegalArgumentException exception) {

            updateDisplay();
        }
    }

    /**
     * Builds a two-column grid. Row 0 holds the bold classifier-type and dimension headings;
     * column 0, rows 1–3, holds the three classifier buttons; column 1, rows 1–2, holds the two
     * dimension buttons, each indented by a 20-pixel left inset. The button fields,
     * m_backgroundClass and m_model must exist already, because the closing commits dereference
     * them. Those commits push the defaults, linear and singleton, into the model.
     */
    protected JPanel createClassifierInfoPanel() {

            //------------------
            // create the panel
            //------------------

        JPanel classifierInfoPanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        classifierInfoPanel.setLayout(layout);

            //------------------
            // define variables for the GridBagConstraints
            //------------------

        GridBagConstraints constraints = new GridBagConstraints();
        // One bold font derived from the first label is shared by both headings.
        Font font = m_kClassifierTypeLabel.getFont().deriveFont(Font.BOLD);

        int column = 0;
        int row = 0;

            //------------------
            // classifier type label
            //------------------

        constraints.gridx = column++;
        // The column++ above leaves column at 1, so the dimension heading lands in the second
        // column of row 0.
        constraints.gridy = row;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        m_kClassifierTypeLabel.setFont(font);
        layout.setConstraints(m_kClassifierTypeLabel, constraints);
        classifierInfoPanel.add(m_kClassifierTypeLabel);

            //------------------
            // dimension label
            //------------------

        constraints.gridx = column;

        m_kPredictorDimensionLabel.setFont(font);
        layout.setConstraints(m_kPredictorDimensionLabel, constraints);
        classifierInfoPanel.add(m_kPredictorDimensionLabel);

            //------------------
            // classifier type radio buttons
            //------------------

        column = row = 0;

        // The group makes the three classifier buttons mutually exclusive; the dimension buttons
        // get a group of their own.
        ButtonGroup classifiers = new ButtonGroup();

            //------------------
            // linear button
            //------------------

        m_linearButton.addActionListener(this);
        m_linearButton.setSelected(true);
        m_linearButton.setMnemonic(KeyEvent.VK_L);
        classifiers.add(m_linearButton);

        // The inset is set once on the shared constraints object and stays in force for every
        // button placed after it.
        constraints.insets = new Insets(0, 20, 0, 0);
        constraints.gridy = ++row;
        constraints.gridx = column;

        layout.setConstraints(m_linearButton, constraints);
        classifierInfoPanel.add(m_linearButton);

            //------------------
            // quadratic button
            //------------------

        m_quadraticButton.addActionListener(this);
        m_quadraticButton.setMnemonic(KeyEvent.VK_Q);
        classifiers.add(m_quadraticButton);

        constraints.gridy = ++row;

        layout.setConstraints(m_quadraticButton, constraints);
        classifierInfoPanel.add(m_quadraticButton);

            //------------------
            // uniform gaussian button
            //------------------

        m_uniformGaussianButton.addActionListener(this);
        m_uniformGaussianButton.setMnemonic(KeyEvent.VK_U);
        classifiers.add(m_uniformGaussianButton);

        constraints.gridy = ++row;

        layout.setConstraints(m_uniformGaussianButton, constraints);
        classifierInfoPanel.add(m_uniformGaussianButton);

            //------------------
            // predictor dimension radio buttons
            //------------------

        column = 1;
        // Restarts at row 0 in column 1, so the pre-increments put the dimension buttons on rows 1
        // and 2, beside the first two classifier buttons.
        row = 0;

        constraints.gridx = column;

        ButtonGroup predictorDimensions = new ButtonGroup();

            //------------------
            // singleton gene button
            //------------------

        m_singletonButton.addActionListener(this);
        m_singletonButton.setSelected(true);
        m_singletonButton.setMnemonic(KeyEvent.VK_1);
        predictorDimensions.add(m_singletonButton);

        constraints.gridy = ++row;

        layout.setConstraints(m_singletonButton, constraints);
        classifierInfoPanel.add(m_singletonButton);

            //------------------
            // gene pair button
            //------------------

        m_genePairButton.addActionListener(this);
        m_genePairButton.setMnemonic(KeyEvent.VK_2);
        predictorDimensions.add(m_genePairButton);

        constraints.gridy = ++row;

        layout.setConstraints(m_genePairButton, constraints);
        classifierInfoPanel.add(m_genePairButton);

            //------------------
            // commit the default selections to the model
            //------------------

        commitClassifierType();
        // setSelected fires no ActionEvent, so the default selections are committed explicitly
        // here.
        commitPredictorDimension();

        return classifierInfoPanel;
    }

    /**
     * Builds the committee-size heading and its value label above a slider that spans both
     * columns. The slider starts at 2 within 2..5; setExperimentTableDimensions later rescales it
     * to the table's rows.
     */
    protected JPanel createCrossValidationSliderPanel() {

            //------------------
            // create the panel
            //------------------

        GridBagLayout layout = new GridBagLayout();
        JPanel crossValidationPanel = new JPanel(layout);

            //------------------
            // define variables for the GridBagConstraints
            //------------------

        GridBagConstraints constraints = new GridBagConstraints();

        int column = 0;
        int row = 0;

        constraints.gridx = column++;
        constraints.gridy = row;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 0, 0, 5);

        m_kNumberOfCrossValidationCyclesLabel.setFont(m_kNumberOfCrossValidationCyclesLabel.getFont().deriveFont(Font.BOLD));
        m_kNumberOfCrossValidationCyclesLabel.setDisplayedMnemonic(KeyEvent.VK_C);
        // setLabelFor lets the C mnemonic move focus to the slider.
        m_kNumberOfCrossValidationCyclesLabel.setLabelFor(m_crossValidationSlider);
        layout.setConstraints(m_kNumberOfCrossValidationCyclesLabel, constraints);
        crossValidationPanel.add(m_kNumberOfCrossValidationCyclesLabel);

        constraints.gridx = column;

        int sliderValue = 2;
        m_kNumberOfCrossValidationCyclesValueLabel.setText(String.valueOf(sliderValue));
        layout.setConstraints(m_kNumberOfCrossValidationCyclesValueLabel, constraints);
        crossValidationPanel.add(m_kNumberOfCrossValidationCyclesValueLabel);

            //------------------
            // configure the slider
            //------------------

        m_crossValidationSlider.setMinimum(2);
        m_crossValidationSlider.setMaximum(5);
        // The listener is attached before setValue, so moving the value here can fire
        // stateChanged, which also commits the vote fraction; the vote slider must exist by then.
        m_crossValidationSlider.addChangeListener(this);
        m_crossValidationSlider.setPaintTicks(true);

        m_crossValidationSlider.setValue(sliderValue);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        constraints.weighty = 1;
        layout.setConstraints(m_crossValidationSlider, constraints);
        crossValidationPanel.add(m_crossValidationSlider);

        // Commits explicitly because setValue fires no change event when the slider already holds
        // 2.
        commitNumberOfCrossValidationCycles();

        return crossValidationPanel;
    }

    /**
     * Builds a fixed 350×175 read-only HTML pane, painted in the panel background color, that
     * lists the conditions initializeVariableComboBox applies. setGeneExpressionTableIdentifier
     * shows it in place of the controls when no variable qualifies.
     */
    protected JEditorPane createInvalidVariableInfoComponent() {

            //------------------
            // create an html text area with an information message
            //------------------

        JEditorPane inspectorComponent = new JEditorPane();
        inspectorComponent.setContentType("text/html");
        inspectorComponent.setBackground(UIManager.getColor("Panel.background"));
        inspectorComponent.setEditable(false);
        Dimension size = new Dimension(350, 175);

        // Takes the default label font so the pane's text matches the surrounding labels.
        Font inspectorFont = (new JLabel()).getFont();
        inspectorComponent.setFont(inspectorFont);

        inspectorComponent.setSize(size);
        inspectorComponent.setMinimumSize(size);
        inspectorComponent.setMaximumSize(size);
        inspectorComponent.setText(
            "<html><body style='font-family: Dialog; font-size: 100%'><b>An appropriate representative " +
            "variable could not be found.</b><br><br>To be valid, a representative variable must:" +
            "<blockquote>- not have any \"unknown\" class observations<br>" +
            "- have at least three observations of each class<br>- have more than one class<br></blockquote>" +
            "</body></html>");

        return inspectorComponent;
    }

    /**
     * Builds the votes-required heading and its "k of N" label above a 1–100 slider, with the
     * percent label to the slider's right in column 2.
     */
    protected JPanel createMinimumFractionOfVotesPanel() {

            //------------------
            // create the panel
            //------------------

        GridBagLayout layout = new GridBagLayout();
        JPanel fractionPanel = new JPanel(layout);

            //------------------
            // define variables for the GridBagConstraints
            //------------------

        GridBagConstraints constraints = new GridBagConstraints();

        int column = 0;
        int row = 0;

        constraints.gridx = column++;
        constraints.gridy = row;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 0, 0, 5);

        m_kMinimumFractionOfRequiredVotesLabel.setFont(m_kMinimumFractionOfRequiredVotesLabel.getFont().deriveFont(Font.BOLD));
        m_kMinimumFractionOfRequiredVotesLabel.setDisplayedMnemonic(KeyEvent.VK_V);
        m_kMinimumFractionOfRequiredVotesLabel.setLabelFor(m_fractionOfVotesRequiredSlider);
        layout.setConstraints(m_kMinimumFractionOfRequiredVotesLabel, constraints);
        fractionPanel.add(m_kMinimumFractionOfRequiredVotesLabel);

        constraints.gridx = column;

        // Starts empty; the commitFractionOfRequiredVotes call at the end of this method fills it.
        m_kMinimumFractionOfRequiredVotesValueLabel.setText("");
        layout.setConstraints(m_kMinimumFractionOfRequiredVotesValueLabel, constraints);
        fractionPanel.add(m_kMinimumFractionOfRequiredVotesValueLabel);

            //------------------
            // configure the slider
            //------------------

        m_fractionOfVotesRequiredSlider.setMinimum(1);
        m_fractionOfVotesRequiredSlider.setMaximum(100);
        m_fractionOfVotesRequiredSlider.addChangeListener(this);
        m_fractionOfVotesRequiredSlider.setPaintTicks(true);

            //------------------
            // the model value is the double value between 0 and 1
            // the slider values range from 1 to 100 so multiply by 100
            // to get the slider value
            //------------------

        double defaultVoteFraction = 0.66;
        // A default of 0.66 puts the slider at 66.
        double voteFractionPercent = defaultVoteFraction * 100.;
        m_fractionOfVotesRequiredSlider.setValue((int)voteFractionPercent);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        constraints.weighty = 1;
        layout.setConstraints(m_fractionOfVotesRequiredSlider, constraints);
        fractionPanel.add(m_fractionOfVotesRequiredSlider);

        constraints.weightx = 0;
        constraints.gridx = 2;
        constraints.gridwidth = 1;
        // A fixed preferred size for the percent label keeps its cell width independent of the
        // text's length.
        m_kMinimumFractionOfRequiredVotesPercentLabel.setPreferredSize(new Dimension(35, 30));
        layout.setConstraints(m_kMinimumFractionOfRequiredVotesPercentLabel, constraints);
        fractionPanel.add(m_kMinimumFractionOfRequiredVotesPercentLabel);

        // Runs after the slider value is set and reads the cycle count already committed by the
        // cross-validation panel to compute N.
        commitFractionOfRequiredVotes();

        return fractionPanel;
    }

    /**
     * Stacks the four setting panels with 7-pixel gaps under a titled border. The order matters:
     * the cross-validation panel commits the cycle count before the votes panel reads it for its
     * "k of N" label.
     */
    protected JPanel createMiscPanel() {

            //------------------
            // create miscellaneous panel
            //------------------

        JPanel miscPanel = new JPanel();
        miscPanel.setLayout(new BoxLayout(miscPanel, BoxLayout.Y_AXIS));
        miscPanel.add(createStandardDeviationPanel());
        miscPanel.add(Box.createVerticalStrut(7));
        miscPanel.add(createCrossValidationSliderPanel());
        miscPanel.add(Box.createVerticalStrut(7));
        miscPanel.add(createMinimumFractionOfVotesPanel());
        miscPanel.add(Box.createVerticalStrut(7));
        miscPanel.add(createRandomSeedPanel());
        TitledBorder miscellaneousBorder = new TitledBorder("Miscellaneous");
        miscPanel.setBorder(BorderFactory.createCompoundBorder(miscellaneousBorder, new EmptyBorder(0, 10, 10, 10)));

        return miscPanel;
    }

    /**
     * Seeds the field from the model's current seed and commits it back, so the field and the
     * model agree before any edit.
     */
    protected JPanel createRandomSeedPanel() {

            //------------------
            // create the random seed panel
            //------------------

        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        JPanel randomSeedPanel = new JPanel(layout);

            //------------------
            // random seed label
            //------------------

        m_kRandomSeedLabel.setFont(m_kRandomSeedLabel.getFont().deriveFont(Font.BOLD));
        m_kRandomSeedLabel.setDisplayedMnemonic(KeyEvent.VK_E);
        m_kRandomSeedLabel.setLabelFor(m_randomSeed);
        randomSeedPanel.add(m_kRandomSeedLabel);

            //------------------
            // random seed text field
            //------------------

        m_randomSeed.setIntValue(m_model.getRandomSeed());
        m_randomSeed.addActionListener(this);
        m_randomSeed.setNumberOfColumns(10);
        randomSeedPanel.add(m_randomSeed);

            //------------------
            // commit the random seed to the model
            //------------------

        commitRandomSeed();

        return randomSeedPanel;
    }

    /**
     * Starts the field at 0.5 and commits that default; calculateSuggestedStandardDeviation may
     * overwrite it later.
     */
    protected JPanel createStandardDeviationPanel() {

            //------------------
            // create the standard deviation panel
            //------------------

        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        JPanel standardDeviationPanel = new JPanel(layout);

            //------------------
            // standard deviation label
            //------------------

        m_kMinimumStandardDeviationLabel.setFont(m_kMinimumStandardDeviationLabel.getFont().deriveFont(Font.BOLD));
        m_kMinimumStandardDeviationLabel.setDisplayedMnemonic(KeyEvent.VK_M);
        m_kMinimumStandardDeviationLabel.setLabelFor(m_minimumStandardDeviation);
        standardDeviationPanel.add(m_kMinimumStandardDeviationLabel);

            //------------------
            // standard deviation text field
            //------------------

        m_minimumStandardDeviation.setDoubleValue(0.5);
        m_minimumStandardDeviation.addActionListener(this);
        m_minimumStandardDeviation.setNumberOfColumns(5);
        standardDeviationPanel.add(m_minimumStandardDeviation);

             //------------------
             // commit the default standard deviation to the model
             //------------------

        commitMinimumStandardDeviation();

        return standardDeviationPanel;
    }

    /**
     * Pairs each bold label with its combo box in a two-by-two grid. The action listeners are
     * attached last, so only later selection changes reach actionPerformed.
     */
    protected JPanel createVariablePanel() {

            //------------------
            // create the panel
            //------------------

        JPanel variablePanel = new JPanel(new GridLayout(2, 2, 5, 8));
        Font variablePanelFont = m_kVariableLabel.getFont();
        variablePanelFont = variablePanelFont.deriveFont(Font.BOLD);

            //------------------
            // variable combo box
            //------------------

        m_kVariableLabel.setFont(variablePanelFont);
        m_kVariableLabel.setDisplayedMnemonic(KeyEvent.VK_R);
        m_kVariableLabel.setLabelFor(m_variable);
        variablePanel.add(m_kVariableLabel);
        variablePanel.add(m_variable);

            //------------------
            // background class combo box
            //------------------

        m_kBackgroundClassLabel.setFont(variablePanelFont);
        m_kBackgroundClassLabel.setDisplayedMnemonic(KeyEvent.VK_B);
        m_kBackgroundClassLabel.setLabelFor(m_backgroundClass);
        variablePanel.add(m_kBackgroundClassLabel);
        variablePanel.add(m_backgroundClass);

            //------------------
            // add listeners
            //------------------

        m_variable.addActionListener(this);
        m_backgroundClass.addActionListener(this);

        return variablePanel;
    }

    protected boolean doesValidVariableExist() {
        return m_bValidVariableExists;
    }

    public ParameterModel getParameterModel() {

        return m_model;
    }

    protected abstract void initializeDisplay();

    /**
     * Confirmation is allowed only while initializeVariableComboBox has found at least one valid
     * representative variable.
     */
    public boolean isConfirmationValid() {
        return m_bValidVariableExists;
    }

    /**
     * Rebuilds the variable list for the model's experiment, so the model's experiment identifier
     * must be set first. A family identifier of -1 leaves the list empty and the view invalid.
     */
    protected void initializeVariableComboBox() {

        // Clearing can fire actionPerformed with no selection; commitVariable returns early in
        // that case.
        m_variable.removeAllItems();

            //------------------
            // get the active experiment's family identifier
            //------------------

        int experimentFamilyIdentifier =
            ExperimentManager.getExperiment(m_model.getExperimentIdentifier()).getFamilyIdentifier().getValue();

            //------------------
            // only look for variables when a family identifier is set
            //------------------

        if (experimentFamilyIdentifier != -1) {

                //------------------
                // retrieve all the eligible categorization collections outside that for the
                // training set - include the merged training and test set
                //------------------

            Map catObsIdentifierToObservedVariableIdentifierMinusTraining =
                CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(
                    experimentFamilyIdentifier);

                //------------------
                // sort the map by key so that the variables are ordered in
                // the variable combo box; put in a tree map and iterate over the tree map's
                // sorted entry set
                //------------------

            Map treeMap = new TreeMap(catObsIdentifierToObservedVariableIdentifierMinusTraining);

                //------------------
                // for each eligible category observation collection
                //------------------

            for (Iterator itr = treeMap.entrySet().iterator(); itr.hasNext();) {

                // Entries come from the TreeMap in ascending key order; each entry's value is the
                // collection identifier used below.
                Map.Entry categoryObservationCollectionEntry = (Map.Entry)itr.next();
                int categoryObservationCollectionIdentifier = (Integer)categoryObservationCollectionEntry.getValue();

                    //------------------
                    // get the total set of values for the category observation
                    // collection
                    //------------------

                CDLCategoryObservationCollection categoryObservationCollection =
                    CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(
                        categoryObservationCollectionIdentifier, m_model.getExperimentIdentifier());
                // Maps each observation to its category value; only the values matter for the
                // checks.
                Map variableIndexToCategoryTypeValue = categoryObservationCollection.getMap();

                // The distinct category values feed both the unknown-class check and the two-class
                // minimum.
                Set categoryTypeSubset = new HashSet(variableIndexToCategoryTypeValue.values());

                    //------------------
                    // if an "unknown" class exists, or there are less than 2 categories,
                    // then the category collection cannot be studied
                    //------------------

                if (categoryTypeSubset.contains(new Integer(0)) || categoryTypeSubset.size() < 2)
                    continue;

                    //------------------
                    // if a category type exists fewer than 3 times in the entire data set,
                    // then the category collection cannot be studied
                    //------------------

                Map categoryOccurrences = new HashMap(categoryTypeSubset.size());

                // Counts occurrences per category value. For example, values 1,1,1,2,2 give {1: 3,
                // 2: 2}, which fails the three-per-class rule below because class 2 appears only
                // twice.
                for (Iterator obsItr = variableIndexToCategoryTypeValue.values().iterator(); obsItr.hasNext();) {

                    Integer value = (Integer)obsItr.next();

                    if (categoryOccurrences.containsKey(value)) {
                        int currentCount = ((Integer)categoryOccurrences.get(value)).intValue();
                        categoryOccurrences.put(value, new Integer(++currentCount));
                    } else {
                        categoryOccurrences.put(value, new Integer(1));
                    }
                }

                // Every class must appear at least three times; the loop keeps scanning after a
                // failure, but the outcome is the same.
                boolean valid = true;
                for (Iterator catOccItr = categoryOccurrences.values().iterator(); catOccItr.hasNext();)
                    if (((Integer)catOccItr.next()).intValue() < 3)
                        valid = false;

                if (!valid)
                    continue;

                    //------------------
                    // add the category collection to the combo box
                    //------------------

                m_variable.addItem(new VariableDisplayItem(
                    categoryObservationCollection.getName(),
                    categoryObservationCollection.getPhenomenonTypeIdentifier(),
                    categoryObservationCollectionIdentifier));

                    //------------------
                    // select the original category observation collection
                    //------------------

                if (experimentFamilyIdentifier == categoryObservationCollectionIdentifier) {
                    // addItem appends, so the newest item sits at the last index; it is selected
                    // when its collection identifier equals the family identifier.
                    int selectedIndex = m_variable.getItemCount() - 1;
                    m_variable.setSelectedIndex(selectedIndex);
                }
            }
        }

            //------------------
            // no valid variable exists if combo box contains no items
            //------------------

        m_bValidVariableExists = m_variable.getItemCount() != 0;

        // Reports the recomputed validity to the listener, if one is set.
        validateSelection();

        m_variable.addActionListener(this);
    }

    /**
     * Falls through to uniform/Gaussian whenever neither the linear nor the quadratic button is
     * selected.
     */
    private int getSelectedClassifierType() {

        int classifierType;

        if (m_linearButton.isSelected())
            classifierType = IBISParameters.e_kLDAClassifier.getValue();
        else if (m_quadraticButton.isSelected())
            classifierType = IBISParameters.e_kQDAClassifier.getValue();
        else
            classifierType = IBISParameters.e_kUGDClassifier.getValue();

        return classifierType;
    }

    /**
     * The label is toggled with the combo box so both appear enabled or greyed together.
     */
    private void setBackgroundComponentsEnabled(boolean enabled) {

        m_backgroundClass.setEnabled(enabled);
        m_kBackgroundClassLabel.setEnabled(enabled);
    }

    /**
     * Binds the view to a gene-expression table. It looks up the table's experiment, stores it in
     * the model, rebuilds the variable list, and swaps the settings for the info pane when no
     * variable qualifies. It then reports validity and sizes the cross-validation slider from the
     * table's row count.
     */
    public void setGeneExpressionTableIdentifier(int geneExpressionTableIdentifier) {

            //------------------
            // get the experiment identifier from the data set identifier
            //------------------

        int experimentIdentifier = RepositoryUtilities.getExperimentIdentifier(geneExpressionTableIdentifier);

        m_model.setExperimentIdentifier(experimentIdentifier);

            //------------------
            // initialize the variable combo box with available categorical
            // phenomena collections that do not match the phenomenon associated
            // with the experiment.
            //------------------

        initializeVariableComboBox();

            //------------------
            // if the variable doesn't exist then show the invalid variable component
            //------------------

        if (!m_bValidVariableExists) {

            // With no usable variable, the misc settings panel is removed, the remaining controls
            // are disabled, and the explanatory pane is added in their place.
            remove(m_miscPanel);
            m_variable.setEnabled(false);
            m_backgroundClass.setEnabled(false);
            m_genePairButton.setEnabled(false);
            m_singletonButton.setEnabled(false);
            m_uniformGaussianButton.setEnabled(false);
            m_linearButton.setEnabled(false);
            m_quadraticButton.setEnabled(false);
            add(createInvalidVariableInfoComponent());

                //------------------
                // this needs to be checked since it is optionally created
                // in a child class
                //------------------

            if (m_classifierInfoPanel != null && isAncestorOf(m_classifierInfoPanel))
                remove(m_classifierInfoPanel);
        }

        // Reports validity again after the layout change; initializeVariableComboBox already
        // reported it once.
        validateSelection();

            //------------------
            // the number of rows of the selected gene-expression table determines
            // the maximum number of cross validation cycles
            //------------------

        final TableMetaData tableMetaData =
            CentralController.getDataRepository().createTableMetaData(new mmc.cdl.Integer(geneExpressionTableIdentifier));
        // The column and row counts go to the model, and the row count also bounds the cycle
        // slider.
        setExperimentTableDimensions(tableMetaData.getNumberOfColumns().getValue(), tableMetaData.getNumberOfRows().getValue());
    }

    /**
     * Sets the slider to 2..numRows with end labels and snapping to every value, then picks
     * min(10, numRows): a 6-row table starts at 6 and a 40-row table at 10. The explicit commit
     * covers the case where setValue leaves the value unchanged and fires no event.
     */
    private void setExperimentTableDimensions(int numColumns, int numRows) {

        m_model.setExperimentTableDimensions(numColumns, numRows);
        m_crossValidationSlider.setMinimum(2);
        m_crossValidationSlider.setMaximum(numRows);

            //------------------
            // label the ends of the slider and snap to every value
            //------------------

        Hashtable labelTable = new Hashtable();
        labelTable.put(new Integer(2), new JLabel("2"));
        labelTable.put(new Integer(numRows), new JLabel(String.valueOf(numRows)));
        m_crossValidationSlider.setLabelTable(labelTable);
        m_crossValidationSlider.setPaintLabels(true);
        m_crossValidationSlider.setPaintTicks(true);
        m_crossValidationSlider.setSnapToTicks(true);
        m_crossValidationSlider.setMinorTickSpacing(1);
        m_crossValidationSlider.setValue(Math.min(10, numRows));

        commitNumberOfCrossValidationCycles();
    }

    /**
     * Fills the background combo box with one entry per distinct category value of the selected
     * variable, named through the variable's category observation type, then commits the
     * selection. The HashSet gives no defined order, so entries are not sorted by value. A
     * variable must be selected, since its identifier is read directly.
     */
    private void populateBackgroundClassCombobox() {

        m_backgroundClass.removeAllItems();

            //------------------
            // retrieve the selected variable and its categorical observations
            //------------------

        VariableDisplayItem selectedVariableDisplayItem = (VariableDisplayItem)m_variable.getSelectedItem();
        CDLCategoryObservationCollection collection =
            CDLObservationUtilities.retrieveCDLCategoryObservationCollection(selectedVariableDisplayItem.getIdentifier());

            //------------------
            // create set of unique category values for this variable
            //------------------

        Map categoryObservationMap = collection.getMap();
        Set categoryValues = new HashSet(categoryObservationMap.values());

            //------------------
            // retrieve the category observation type to look up category names
            //------------------

        CDLCategoryObservationType type =
            CDLObservationUtilities.retrieveCDLCategoryObservationType(collection.getPhenomenonTypeIdentifier());

            //------------------
            // add the background class categories to the combo box
            //------------------

        for (Iterator catItr = categoryValues.iterator(); catItr.hasNext();) {

            int catVal = ((Integer)catItr.next()).intValue();
            ComboBoxDisplayItem comboBoxDisplayItem =
                new ComboBoxDisplayItem(type.getCategoryName(catVal), catVal);
            // With a default combo box model, the first item added becomes the selection, which
            // the closing commit sends to the model.
            m_backgroundClass.addItem(comboBoxDisplayItem);
        }

            //------------------
            // commit the background class
            //------------------

        commitBackgroundClass();
    }

    /**
     * Clears the single slot whatever listener is passed.
     */
    public void removeValidationListener(ValidationListener listener) {
        m_validationListener = null;
    }

    /**
     * Ignores its argument; the view keeps using m_model.
     */
    public void setParameterModel(ParameterModel model) {
    }

    /**
     * Does nothing here; each commit method calls it after a rejected value, so a subclass can
     * override it to reload the controls from the model.
     */
    protected void updateDisplay() {
    }

    /**
     * Sends the current m_bValidVariableExists to the listener; without a listener, nothing
     * happens.
     */
    protected void validateSelection() {

        if (null != m_validationListener) {
            m_validationListener.validityChanged(new ValidationEvent(this, m_bValidVariableExists));
        }
    }

    /**
     * Sliders fire a change for each value step, including while dragging, so every step is
     * committed. A cycle change also recommits the vote fraction because the "k of N" label
     * depends on the cycle count.
     */
    public void stateChanged(ChangeEvent e) {

        Object source = e.getSource();

            //------------------
            // event from cross validation slider
            //------------------

        if (source == m_crossValidationSlider) {

                //------------------
                // set the value in the model and the votes required
                //------------------

            commitNumberOfCrossValidationCycles();
            commitFractionOfRequiredVotes();
        }

            //------------------
            // event from votes required slider
            //------------------

        else if (source == m_fractionOfVotesRequiredSlider) {
            commitFractionOfRequiredVotes();
        }
    }
}
