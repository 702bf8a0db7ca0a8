/*
 * Swing panel for editing IBIS search parameters, bound to an IBISSearchParameterModel. The
 * constructor gives the view a default model and creates every input widget, and only then lays
 * them out through initializeDisplay, which stacks the variable, classifier and miscellaneous
 * panels vertically. setParameterModel moves this view's property change listener from the old
 * model to the new one and then calls updateDisplay. updateDisplay copies each model value into
 * its widget and enables or disables the editable controls according to isEditable.
 */
package mmc.ui.parameters.ibis;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;

import mmc.ui.parameters.ParameterModel;
import mmc.ui.util.NumericTextField;

/**
 *	This class extends the IBISParameterView class to configure
 *	its display for ibis specific parameters.
 */
public class IBISSearchParameterView extends IBISParameterView {

    /**
     *	Constructs a new IBISSearchParameterView.
     */
    public IBISSearchParameterView() {

        super();

        // A default model is installed so the view has a model before setParameterModel is ever
        // called.
        m_model = new IBISSearchParameterModel();

        // All widgets are created here, before initializeDisplay runs, so the panels it builds
        // from these fields find them already set.
        m_crossValidationSlider             = new JSlider();
        m_fractionOfVotesRequiredSlider     = new JSlider();
        m_variable                          = new JComboBox();
        m_minimumStandardDeviation          = new NumericTextField(2);
        m_randomSeed                        = new NumericTextField(1);
        m_backgroundClass                   = new JComboBox();

        m_linearButton          = new JRadioButton("Linear");
        m_quadraticButton       = new JRadioButton("Quadratic");
        m_uniformGaussianButton = new JRadioButton("Uniform/Gaussian");

        m_singletonButton   = new JRadioButton("1 (singleton genes)");
        m_genePairButton    = new JRadioButton("2 (gene pairs)");

        initializeDisplay();
    }

    /**
     *	Initializes the display.
     */
    protected void initializeDisplay() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new EmptyBorder(7, 7, 7, 7));

        add(createVariablePanel());
        add(Box.createVerticalStrut(7));
        add(createClassifierInfoPanel());
        // The miscellaneous panel is kept in a field as well as added, so it stays reachable after
        // layout.
        m_miscPanel = createMiscPanel();
        add(Box.createVerticalStrut(11));
        add(m_miscPanel);
    }

    /**
     *  Set the <code>AbstractModel</code> that this view represents,
     *  and will update itself to.
     *
     *  @param model
     *      The new <code>AbstractModel</code>.
     */
    public void setParameterModel(ParameterModel model) {

        if (model == null) {
            throw new IllegalArgumentException("IBISParameterView.setParameterModel() - Model parameter is null.");
        }

        // Only an IBISSearchParameterModel is accepted; any other ParameterModel is rejected
        // before the current model or its listener is touched, so a failed call leaves the view
        // bound as before.
        if ((model instanceof IBISSearchParameterModel) == false) {
            throw new IllegalArgumentException("IBISParameterView.setParameterModel() - This view requires a preprocessing specific parameter model.");
        }

        // Unregistering first stops the previous model from notifying this view after the switch.
        if (m_model != null) {
            m_model.removePropertyChangeListener(this);
        }

        m_model = (IBISSearchParameterModel)model;
        m_model.addPropertyChangeListener(this);
        // Refreshing right after registration makes the widgets show the new model's values at
        // once.
        updateDisplay();
    }

    /**
     *	Updates the display.
     */
    protected void updateDisplay() {

        if (m_model == null) {
            throw new IllegalStateException("IBISSearchParameterView.updateDisplay() - The model must be set before the display can be updated.");
        }

        // Read once so every control below gets the same enabled state.
        boolean editable = isEditable();

        // Read before the variable is selected below, since selecting it can rebuild the
        // background class list and commit its first class.
        int backgroundClass = m_model.getBackgroundClass();

        // Variable
        int variableIdentifier = m_model.getVariableIdentifier();
        // Linear search for the entry whose identifier equals the model's; if none matches, the
        // current selection is left as it is.
        int itemCount = m_variable.getItemCount();
        for (int i = 0; i != itemCount; ++i) {
            if (((VariableDisplayItem)m_variable.getItemAt(i)).getIdentifier() == variableIdentifier) {
                m_variable.setSelectedIndex(i);
                break;
            }
        }
        m_variable.setEnabled(editable);

        // Cross validation cycles
        int cycles = m_model.getNumberOfCrossValidationCycles();
        m_crossValidationSlider.setValue(cycles);

        // Min standard deviation
        double min = m_model.getMinimumStandardDeviation();
        m_minimumStandardDeviation.setDoubleValue(min);
        m_minimumStandardDeviation.setEnabled(editable);

        // Gene combos
        int nGeneCombos = m_model.getPredictorDimension();
        // A predictor dimension of 1 selects the singleton button; every other value selects the
        // gene pair button.
        if (nGeneCombos == 1) {
            m_singletonButton.setSelected(true);
        }
        else {
            m_genePairButton.setSelected(true);
        }
        m_singletonButton.setEnabled(editable);
        m_genePairButton.setEnabled(editable);

        // Classifier
        int classifier = m_model.getClassificationType();

        // LDA maps to the linear button and QDA to the quadratic button; any other classification
        // type, not just UGD, selects the uniform/Gaussian button.
        if (classifier == IBISParameters.e_kLDAClassifier.getValue()) {
            m_linearButton.setSelected(true);
        }
        else if (classifier == IBISParameters.e_kQDAClassifier.getValue()) {
            m_quadraticButton.setSelected(true);
        }
        else {
            m_uniformGaussianButton.setSelected(true);
        }
        m_linearButton.setEnabled(editable);
        m_quadraticButton.setEnabled(editable);
        m_uniformGaussianButton.setEnabled(editable);

        // Background class
        itemCount = m_backgroundClass.getItemCount();
        // Uses the background class captured at the top of the method and matches it by
        // identifier, as for the variable list; with no match the selection is unchanged.
        for (int i = 0; i != itemCount; ++i) {
            if (((ComboBoxDisplayItem)m_backgroundClass.getItemAt(i)).getIdentifier() == backgroundClass) {
                m_backgroundClass.setSelectedIndex(i);
                break;
            }
        }

        // Random seed
        int randomSeed = m_model.getRandomSeed();
        m_randomSeed.setIntValue(randomSeed);
        m_randomSeed.setEnabled(editable);

    }
}
