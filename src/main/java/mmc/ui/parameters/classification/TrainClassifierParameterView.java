package mmc.ui.parameters.classification;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.clustering.SpinBox;
import mmc.ui.util.NumericTextField;

/**
 * <p>User interface that allows the user to configure a classifier's
 *  training-specific options.</p>
 */
public final class TrainClassifierParameterView extends ParameterView
    implements ActionListener, ChangeListener {

    /**
     * User interface data structure object that stores categorical
     *  observation collection information associated with the selected
     *  experiment.
     */
    private class CategoricalMapItem {
     /**
      * Categorical observation collection's name.
      */
     public final String m_ksName;
     /**
      * Categorical observation collection's identifier.
      */
     public final Integer m_knIdentifier;
     /**
      * Categorical observation collection's natural language description.
      */
     public final String m_ksCollectionDescription;
     /**
      * Number of distinct classes represented in this categorical observation
      *  collection.
      */
     public final int m_knNumberOfUniqueClasses;
     /**
      * Categorical observation collection type's natural language description.
      */
     public final String m_ksTypeDescription;
     /**
      * Categorical observation collection type's name.
      */
     public final String m_ksTypeName;
     
     /**
      * Create a new categorical map item.
      * 
      * @param anEntry Categorical observation collection's name.
      * @param anIdentifier Categorical observation collection's identifier.
      * @param theCollectionDescription Natural language description of the
      *  observation collection in plain text.
      * @param theNumberOfUniqueClasses Number of distinct classes represented
      *  in this categorical observation collection.
      * @param theTypeDescription Natural language description of the
      *  observation collection type in plain text.
      * @param theTypeName Observation collection type's name.
      */
     public CategoricalMapItem(String anEntry, Integer anIdentifier,
         String theCollectionDescription, int theNumberOfUniqueClasses,
         String theTypeDescription, String theTypeName) {
      // All fields are final, so an item is a fixed snapshot of the collection taken when the
      // picker was filled.
      m_ksName = anEntry;
      m_knIdentifier = anIdentifier;
      m_ksCollectionDescription = theCollectionDescription;
      m_knNumberOfUniqueClasses = theNumberOfUniqueClasses;
      m_ksTypeDescription = theTypeDescription;
      m_ksTypeName = theTypeName;
     }
     
     /**
      * Override the normal toString() return value.
      * 
      * @return Categorical observation collection name.
      */
     public String toString() {
      // JComboBox renders items with toString, so the collection name is what the user sees in the
      // list.
      return m_ksName;
     }
    }
    
    /**
     * User interface model that stores classifier training parameters.
     */
    private TrainClassifierParameterModel m_model = new TrainClassifierParameterModel();
    /**
     * Whether the view's controls allow the model's properties to be changed.
     */
    private boolean m_bEditable = true;

    /**
     * Text field for the number of component classifiers (learners).
     */
    private final SpinBox m_kNumberOfComponentClassifiers = new SpinBox(1);
    /**
     * Text field for the number of hidden units.
     */
    private final SpinBox m_kNumberOfHiddenUnits = new SpinBox(1);
    /**
     * Text field for the stopping criterion threshold.
     */
    private final SpinBox m_kStoppingCriterionThreshold
        = new SpinBox(2);
    /**
     * Text field for the global rule threshold.
     */
    private final SpinBox m_kGlobalDecisionRuleThreshold
        = new SpinBox(2);
    /**
     * Text field for the number of conjugate gradient descent steps.
     */
    private final SpinBox m_kNumberOfConjugateGradientDescentSteps
        = new SpinBox(1);
    /**
     * SVM kernel degree.
     */
    private final SpinBox m_kDegree = new SpinBox(1);
    /**
     * SVM gamma parameter.
     */
    private final SpinBox m_kGamma = new SpinBox(2);
    /**
     * SVM kernel coefficient.
     */
    private final SpinBox m_kCoefficient = new SpinBox(2);
    /**
     * SVM trade-off between complexity and learning error.
     */
    private final SpinBox m_kCost = new SpinBox(2);

    /**
     * Text field for the maximum number of training iterations.
     */
    private final SpinBox m_kMaximumNumberOfTrainingIterations
        = new SpinBox(1);
    /**
     * Text field for the random seed.
     */
    private final NumericTextField m_kRandomSeed
        = new NumericTextField(1);

    /**
     * Label for one of the two conjugate gradient descent methods.
     */
    public final static String m_ksPolakRibiereLabel = "Polak-Ribiere";
    /**
     * Label for one of the two conjugate gradient descent methods.
     */
    public final static String m_ksFletcherReevesLabel = "Fletcher-Reeves";
    /**
     * Radio button for one of the two conjugate gradient descent methods.
     */
    private final JRadioButton m_kPolakRibiereOption
        = new JRadioButton(m_ksPolakRibiereLabel, true);
    /**
     * Radio button for one of the two conjugate gradient descent methods.
     */
    private final JRadioButton m_kFletcherReevesOption
        = new JRadioButton(m_ksFletcherReevesLabel);
    /**
     * Checkbox to enable the use of the pocket algorithm (as opposed to simply
     *  using the weights from the last training iteration even if they do not
     *  result in the lowest errors).
     */
    private final JCheckBox m_kEnablePocketAlgorithm
        = new JCheckBox("", false);
    /**
     * Drop down list of categorical observation collections available for
     *  training based on the current model.
     */
    private final JComboBox m_kCategoricalPicker = new JComboBox();
    /**
     * Drop down list of kernels available for
     *  training based on the current model.
     */
    private final JComboBox m_kKernelPicker = new JComboBox();
    
    /**
     * Primary categorical variable label.
     */
    public final static String m_ksRepresentativeVariableLabel
        = "Representative Variable:";
    /**
     * Primary categorical variable type label.
     */
    public final static String m_ksVariableTypeLabel = "Variable Type:";
    /**
     * Kernel type label.
     */
    public final static String m_ksKernelTypeLabel = "Kernel Type:";

    /**
     * Label for the number of component classifiers text field.
     */
    public final static String m_ksNumberOfComponentClassifiersLabel
        = "Learners:";
    /**
     * Label for the number of hidden units text field.
     */
    public final static String m_ksNumberOfHiddenUnitsLabel
        = "Hidden Units:";
    /**
     * Label for the conjugate gradient descent method group box.
     */
    public final static String m_ksConjugateGradientDescentLabel
        = "Conjugate Gradient Method:";
    /**
     * Label for the number of conjugate gradient descent steps label.
     */
    public final static String m_ksNumberOfConjugateGradientDescentSteps
        = "Steps:";
    /**
     * SVM degree label.
     */
    public final static String m_ksDegree = "Degree:";
    /**
     * SVM gamma label.
     */
    public final static String m_ksGamma = "Gamma:";
    /**
     * SVM kernel coefficient label.
     */
    public final static String m_ksCoefficient = "Coef0:";
    /**
     * SVM cost coefficient label.
     */
    public final static String m_ksCost = "Cost:  ";
    /**
     * Label for the stopping criterion threshold label.
     */
    public final static String m_ksStoppingCriterionThresholdLabel
        = "MSE:";
    /**
     * Label for the maximum number of training iterations text field.
     */
    public final static String m_ksMaximumNumberOfTrainingIterations
        = "Maximum Iterations:";
    /**
     * Label for the pocket algorithm checkbox.
     */
    public final static String m_ksEnablePocketAlgorithmLabel
        = "Use Pocket Algorithm:";
    /**
     * Label for the random seed text field.
     */
    public final static String m_ksRandomSeed
        = "Random Seed:";
    
    /**
     * Formatter that displays only the first four digits after a decimal
     *  place when a floating point number is displayed.
     */
    private static final DecimalFormat m_kDecimalDisplayFormat =
        new DecimalFormat("0.####");

    /**
     * Label for the display of the currently selected categorical variable's
     *  type.
     */
    private final JLabel m_kVariableTypeLabel = new JLabel();

    /**
     * Prefix for the learner votes required label that appears just above the
     *  global decision rule threshold slider.
     */
    public final static String m_ksLearnerVotesRequiredPrefix
        = "Learner Votes Required: ";
    /**
     * Label that appears just above the global decision rule threshold slider
     *  and displays the number of component classifier votes (learners) that
     *  are required to win the global classification for a particular
     *  observation.
     */
    private final JLabel m_kLearnerVotesRequired
        = new JLabel(m_ksLearnerVotesRequiredPrefix);
    /**
     * Slider that operates on the global decision rule threshold parameter.
     */
    private final JSlider m_kLearnerVotesRequiredSlider = new JSlider(1, 100);
    /**
     * Label that displays the current value of the global decision rule
     *  threshold as a percentage.
     */
    private final JLabel m_kLearnerVotesRequiredValueLabel = new JLabel("100");

    /**
     * Flag for committing the random seed.
     */
    private boolean m_bCommittingRandomSeed = false;
    /**
     * Reentrancy guard used when updating the view display.
     */
    private boolean m_bUpdatingDisplay = false;
    /**
     * Reentrancy guard used when updating labels that are connected to
     *  the slider parameters.
     */
    private boolean m_bUpdatingLabelsConnectedToSliderValues = false;
    
    /**
     * Builds the controls and the layout for either the SVM or the neural-network parameter set.
     * Each call registers listeners and adds panels again.
     */
    public void initialize(boolean bIsSVM) {
     this.initializeDisplay(bIsSVM);
    }
    
    public void actionPerformed(ActionEvent kEvent) {
     // Dispatch is by the identity of the source control, so every control registered with this
     // listener needs a branch here to have any effect.
     Object kUIEventTarget = kEvent.getSource();
     if (kUIEventTarget == m_kNumberOfComponentClassifiers) {
      this.commitNumberOfComponentClassifiers();
      // The "k of n" votes label depends on the learner count, so it is refreshed after every
      // learner-count commit.
      this.updateLabelsConnectedToSliderValues();
     } else if (kUIEventTarget == m_kNumberOfHiddenUnits) {
      this.commitNumberOfHiddenUnits();
     } else if (kUIEventTarget == m_kPolakRibiereOption ||
                kUIEventTarget == m_kFletcherReevesOption) {
      this.commitGradientDescentVariant();
     } else if (kUIEventTarget == m_kEnablePocketAlgorithm) {
      this.commitEnablePocketAlgorithm();
     } else if (kUIEventTarget == m_kStoppingCriterionThreshold) {
      this.commitStoppingCriterionThreshold();
     } else if (kUIEventTarget == m_kGlobalDecisionRuleThreshold) {
      this.commitGlobalDecisionRuleThreshold();
     } else if (kUIEventTarget == m_kNumberOfConjugateGradientDescentSteps) {
      this.commitNumberOfConjugateGradientDescentSteps();
     } else if (kUIEventTarget == m_kMaximumNumberOfTrainingIterations) {
      this.commitMaximumNumberOfTrainingIterations();
     } else if (kUIEventTarget == m_kCategoricalPicker) {
      this.commitCategorical();
     } else if (kUIEventTarget == m_kDegree) {
      this.commitDegree();
     } else if (kUIEventTarget == m_kGamma) {
      this.commitGamma();
     } else if (kUIEventTarget == m_kCoefficient) {
      this.commitCoefficient();
     } else if (kUIEventTarget == m_kCost) {
      this.commitCost();
     } else if (kUIEventTarget == m_kKernelPicker) {
      this.commitKernel();
     } else if (kUIEventTarget == m_kRandomSeed) {
      this.commitRandomSeed();
     }
    }
    
    /**
     * Update the primary categorical observation collection identifier that
     *  was selected in the categorical drop down list and the primary
     *  categorical observation collection's type.
     */
    private void commitCategorical() {
     CategoricalMapItem kTargetCategory =
      (CategoricalMapItem)(m_kCategoricalPicker.getSelectedItem());
     // A null selection means the picker is empty, because no variable passed the class-coverage
     // check when it was filled.
     if (null != kTargetCategory) {
      int nCollectionIdentifier = kTargetCategory.m_knIdentifier.intValue();
      m_kCategoricalPicker.setToolTipText(kTargetCategory.
                                          m_ksCollectionDescription);
      // Shows the type name with the class count, for example "<type name> (3 classes)".
      m_kVariableTypeLabel.setText(new StringBuffer().
                                   append(kTargetCategory.m_ksTypeName).
                                   append(" (").
                                   append(kTargetCategory.
                                           m_knNumberOfUniqueClasses).
                                   append(" classes)").toString());
      m_kVariableTypeLabel.setToolTipText(kTargetCategory.
                                          m_ksTypeDescription);
      m_model.setCategoricalObservationCollectionIdentifier(
       nCollectionIdentifier);
     } else {
      // The dialog reaches the user; the exception then aborts the caller. The model keeps its
      // previous collection identifier.
      String ksMissingTrainingVariables = new String(
       "No suitable variables available for training!  "
        + "A training variable must contain at least one sample of each "
        + "value in the variable type, and no unknowns");
      CentralController.showErrorDialog(ksMissingTrainingVariables);
      throw new IllegalArgumentException(
       "No suitable variables available for training.  A training variable "
        + "must contain at least one sample of each value in the variable "
        + "type and no unknows");
     }
    }
    
    /**
     * Update the spinner fields based on the selected kernel type's parameters.
     */
    private void commitKernel() {
     boolean bDegreeEnabled = false;
     boolean bGammaEnabled = false;
     boolean bCoefficientEnabled = false;
     // The numbers passed to setSVMKernelType must equal each kernel's position in the picker,
     // because updateDisplay restores the selection with setSelectedIndex(getSVMKernelType()).
     // Linear is 0, Polynomial 1, Radial Basis Function 2.
     String ksSelectedKernel = (String)(m_kKernelPicker.getSelectedItem());
     if (ksSelectedKernel.equals("Linear")) {
      m_kKernelPicker.setToolTipText("Function: u'*v");
      m_model.setSVMKernelType(0);
     } else if (ksSelectedKernel.equals("Polynomial")) {
      m_kKernelPicker.setToolTipText("Function: (gamma*u'*v + coef0)^degree");
      m_model.setSVMKernelType(1);
      bDegreeEnabled = true;
      bGammaEnabled = true;
      bCoefficientEnabled = true;
     } else if (ksSelectedKernel.equals("Radial Basis Function")) {
      m_kKernelPicker.setToolTipText("Function: exp(-gamma*|u-v|^2)");
      m_model.setSVMKernelType(2);
      bGammaEnabled = true;
     } else if (ksSelectedKernel.equals("Sigmoidal")) {
      m_kKernelPicker.setToolTipText("Function: tanh(gamma*u'*v + coef0)");
      m_model.setSVMKernelType(3);
      bGammaEnabled = true;
      bCoefficientEnabled = true;
     }
     // Only the spinners used by the chosen kernel's formula stay enabled. Linear uses none,
     // Polynomial uses all three, the radial kernel uses gamma only, and Sigmoidal uses gamma and
     // Coef0. Cost is not touched here. If the selection matches no branch, all three are disabled
     // and the model's kernel type is unchanged.
     m_kDegree.setEnabled(bDegreeEnabled);
     m_kGamma.setEnabled(bGammaEnabled);
     m_kCoefficient.setEnabled(bCoefficientEnabled);
    }
    
    /**
     * Update the SVM kernel degree parameter, keeping the field between 2
     *  and 3.
     */
    private void commitDegree() {
     // An entry outside 2..3 only resets the field to the nearest bound on this pass, and the
     // model keeps its previous degree. Example: typing 5 shows 3. Only a value already in range
     // is written to the model.
     int nValue = m_kDegree.intValue();
     if (nValue > 3) {
      m_kDegree.setIntValue(3);
     } else if (nValue < 2) {
      m_kDegree.setIntValue(2);
     } else {
      m_model.setSVMDegree(m_kDegree.intValue());
     }
    }
    
    /**
     * Update the SVM gamma parameter.
     */
    private void commitGamma() {
     try {
      m_model.setSVMGamma(m_kGamma.doubleValue());
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }
    
    /**
     * Update the SVM coefficient (Coef0) parameter.
     */
    private void commitCoefficient() {
     try {
      m_model.setSVMCoefficient(m_kCoefficient.doubleValue());
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }
    
    /**
     * Update the SVM cost parameter.
     */
    private void commitCost() {
     try {
      m_model.setSVMCost(m_kCost.doubleValue());
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }

    /**
     * Update the enable pocket algorithm property.
     */
    private void commitEnablePocketAlgorithm( ) {
     try {
      m_model.setPocketAlgorithmEnabled(m_kEnablePocketAlgorithm.isSelected());
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }

    /**
     * Update the global decision rule's threshold value.
     */
    private void commitGlobalDecisionRuleThreshold() {
     try {
      // The slider runs 1..100 and is read as a percentage, so the threshold written is always
      // 0.01..1.0. Example: 65 becomes 0.65. The slider is the source of the value, whichever
      // control fired the event.
      m_model.setGlobalDecisionRuleThreshold(
       (double)m_kLearnerVotesRequiredSlider.getValue() / 100.0);
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }

    /**
     * Update the conjugate gradient descent variant.
     */
    private void commitGradientDescentVariant() {
     try {
      if (m_kFletcherReevesOption.isSelected()) {
       m_model.setConjugateGradientDescentVariant(
        TrainClassifierParameterModel.m_ksFletcherReeves);
      } else if (m_kPolakRibiereOption.isSelected()) {
       m_model.setConjugateGradientDescentVariant(
        TrainClassifierParameterModel.m_ksPolakRibiereGradient);
      }
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }
    
    /**
     * Update the maximum number of training iterations.
     */
    private void commitMaximumNumberOfTrainingIterations() {
     try {
      m_model.setMaximumNumberOfTrainingIterations(
       m_kMaximumNumberOfTrainingIterations.getIntValue());
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }
    
    /**
     * Update the number of conjugate gradient descent steps.
     */
    private void commitNumberOfConjugateGradientDescentSteps() {
     try {
      m_model.setNumberOfConjugateGradientDescentSteps(
       m_kNumberOfConjugateGradientDescentSteps.getIntValue());
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }
    
    /**
     * Update the number of component classifiers.
     */
    private void commitNumberOfComponentClassifiers() {
     try {
      final int nNumberOfComponentClassifiers =
       m_kNumberOfComponentClassifiers.intValue();
      m_model.setNumberOfComponentClassifiers(nNumberOfComponentClassifiers);
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }

    /**
     * Update the number of hidden units.
     */
    private void commitNumberOfHiddenUnits() {
     try {
      m_model.setNumberOfHiddenUnits(m_kNumberOfHiddenUnits.intValue());
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }
    
    /**
     * Update the random seed parameter.
     */
    private void commitRandomSeed() {
     try {
      m_model.setRandomSeed(m_kRandomSeed.getIntValue());
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }
    
    /**
     * Update the stopping criterion threshold.
     */
    private void commitStoppingCriterionThreshold() {
     try {
      m_model.setStoppingCriterionThreshold(
       m_kStoppingCriterionThreshold.doubleValue());
     } catch (final DescriptiveIllegalArgumentException e) {
      updateDisplay();
      showError(e);
     } catch (final IllegalArgumentException e) {
      updateDisplay();
     }
    }

    /**
     * Create the component that allows the user to choose a primary
     *  categorical observation collection.
     * 
     * @return Component to manage the primary categorical observation
     *  collection and its type.
     */
    protected JComponent createCategoricalPickerComponent() {
     JPanel kComponent = new JPanel();
     kComponent.setLayout(new GridBagLayout());
     
     GridBagConstraints kGBCs = new GridBagConstraints();
     kGBCs.gridx = 0;
     kGBCs.gridy = 0;
     kGBCs.insets = new Insets(2, 4, 2, 4);
     kGBCs.anchor = GridBagConstraints.WEST;
     
     JLabel kPrimaryCategoricalPickerLabel
      = new JLabel(m_ksRepresentativeVariableLabel);
     kPrimaryCategoricalPickerLabel.setDisplayedMnemonic('V');
     Font kSectionLabelFont = kPrimaryCategoricalPickerLabel.getFont();
     kSectionLabelFont = kSectionLabelFont.deriveFont(Font.BOLD);
     kPrimaryCategoricalPickerLabel.setFont(kSectionLabelFont);
     kPrimaryCategoricalPickerLabel.setLabelFor(m_kCategoricalPicker);
     m_kCategoricalPicker.requestFocus();
     kComponent.add(kPrimaryCategoricalPickerLabel, kGBCs);
     kGBCs.gridx = 1;
     kComponent.add(m_kCategoricalPicker, kGBCs);
     
     kGBCs.gridy = 1;
     kGBCs.gridx = 0;
     kGBCs.weightx = 0.33;
     JLabel kPrimaryCategoricalTypePrefixLabel
      = new JLabel(m_ksVariableTypeLabel);
     kPrimaryCategoricalTypePrefixLabel.setFont(
      kPrimaryCategoricalTypePrefixLabel.getFont().deriveFont(Font.BOLD));
     kComponent.add(kPrimaryCategoricalTypePrefixLabel, kGBCs);
     
     kGBCs.gridx = 1;
     kGBCs.weightx = 0.66;
     kComponent.add(m_kVariableTypeLabel, kGBCs);
     
     return kComponent;
    }
    
    /**
     * Create the SVM kernel selector component.
     * 
     * @return Component to manage the kernel type selector.
     */
    protected JComponent createKernelPickerComponent() {
     JPanel kComponent = new JPanel();
     kComponent.setLayout(new GridBagLayout());
     
     GridBagConstraints kGBCs = new GridBagConstraints();
     kGBCs.gridx = 0;
     kGBCs.gridy = 0;
     kGBCs.insets = new Insets(2, 4, 2, 4);
     kGBCs.anchor = GridBagConstraints.WEST;
     
     JLabel kPrimaryCategoricalPickerLabel
      = new JLabel(m_ksKernelTypeLabel);
     kPrimaryCategoricalPickerLabel.setDisplayedMnemonic('V');
     Font kSectionLabelFont = kPrimaryCategoricalPickerLabel.getFont();
     kSectionLabelFont = kSectionLabelFont.deriveFont(Font.BOLD);
     kPrimaryCategoricalPickerLabel.setFont(kSectionLabelFont);
     kPrimaryCategoricalPickerLabel.setLabelFor(m_kKernelPicker);
     m_kKernelPicker.requestFocus();
     kComponent.add(kPrimaryCategoricalPickerLabel, kGBCs);
     kGBCs.gridx = 1;
     kComponent.add(m_kKernelPicker, kGBCs);
     
     return kComponent;
    }

    /**
     * Create the stopping criteria component.
     * 
     * @return Stopping criteria parameter component.
     */
    protected JPanel createStoppingCriteriaComponent(boolean bIsSVM) {
     JPanel kReturn = new JPanel();
     kReturn.setLayout(new BoxLayout(kReturn, BoxLayout.Y_AXIS));
     // Glue in a vertical BoxLayout takes any extra height above the boxes, so they sit at the
     // bottom next to the training parameters panel.
     kReturn.add(Box.createGlue());
     
     Insets kGBInsets = new Insets(10, 10, 14, 0);

     JPanel kComponent = new JPanel(new GridBagLayout());

     // For SVMs the stopping-criteria panel is still added, but empty and without a border, so
     // only the Miscellaneous box with the random seed is visible.
     if (!bIsSVM) {
      // Create gridbag for the label and spinner pairs for this component.
      GridBagConstraints kGBCs = new GridBagConstraints();
      
      TitledBorder kBorder = new TitledBorder("Stopping Criteria");
      kBorder.getTitleFont().deriveFont(Font.BOLD);
      EmptyBorder kEmptyBorder = new EmptyBorder(8, 10, 8, 10);
      kComponent.setBorder(new CompoundBorder(kBorder, kEmptyBorder));
      
      kGBCs.gridx = 0;
      kGBCs.gridy = 0;
      kGBCs.insets = kGBInsets;
      kGBCs.anchor = GridBagConstraints.WEST;
      
      // Stopping criterion threshold
      JLabel kStoppingCriterionThresholdLabel
       = new JLabel(m_ksStoppingCriterionThresholdLabel);
      kStoppingCriterionThresholdLabel.setDisplayedMnemonic('M');
      kStoppingCriterionThresholdLabel.setFont(
       kStoppingCriterionThresholdLabel.getFont().deriveFont(Font.BOLD));
      kStoppingCriterionThresholdLabel.setLabelFor(
       m_kStoppingCriterionThreshold);
      kComponent.add(kStoppingCriterionThresholdLabel, kGBCs);
      kGBCs.gridx = 1;
      kComponent.add(m_kStoppingCriterionThreshold, kGBCs);
      kGBCs.gridx = 0;
      kGBCs.gridy = 1;
      
      // Maximum number of training iterations
      JLabel kMaximumNumberOfTrainingIterationsLabel
       = new JLabel(m_ksMaximumNumberOfTrainingIterations);
      kMaximumNumberOfTrainingIterationsLabel.setDisplayedMnemonic('x');
      kMaximumNumberOfTrainingIterationsLabel.setFont(
       kMaximumNumberOfTrainingIterationsLabel.getFont().deriveFont(Font.BOLD));
      kMaximumNumberOfTrainingIterationsLabel.setLabelFor(
       m_kMaximumNumberOfTrainingIterations);
      kComponent.add(kMaximumNumberOfTrainingIterationsLabel, kGBCs);
      kGBCs.gridx = 1;
      kComponent.add(m_kMaximumNumberOfTrainingIterations, kGBCs);
     }
     
     kReturn.add(kComponent);
     kReturn.add(Box.createVerticalStrut(10));

     // Create secondary gridbag for the non-stopping criterion stuff
     JPanel kLowerComponent = new JPanel(new GridBagLayout());
     TitledBorder kLowerBorder = new TitledBorder("Miscellaneous");
     kLowerBorder.getTitleFont().deriveFont(Font.BOLD);
     EmptyBorder kLowerEmptyBorder = new EmptyBorder(8, 10, 8, 10);
     kLowerComponent.setBorder(
      new CompoundBorder(kLowerBorder, kLowerEmptyBorder));
     GridBagConstraints kLowerGBCs = new GridBagConstraints();
     kLowerGBCs.gridx = 0;
     kLowerGBCs.gridy = 0;
     kLowerGBCs.weightx = 1.0;
     kLowerGBCs.anchor = GridBagConstraints.WEST;
     kLowerGBCs.insets = kGBInsets;
     
     // Random seed
     JLabel kRandomSeedLabel
      = new JLabel(m_ksRandomSeed);
     kRandomSeedLabel.setDisplayedMnemonic('e');
     kRandomSeedLabel.setFont(kRandomSeedLabel.getFont().deriveFont(Font.BOLD));
     kRandomSeedLabel.setLabelFor(m_kRandomSeed);
     kLowerComponent.add(kRandomSeedLabel, kLowerGBCs);
     kLowerGBCs.gridx = 1;
     kLowerComponent.add(m_kRandomSeed, kLowerGBCs);
     
     kReturn.add(kLowerComponent);
     return kReturn;
    }
    
    /**
     * Create the training parameter component.
     * 
     * @return Training parameter component.
     */
    protected JPanel createTrainingParametersComponent(boolean bIsSVM) {
     // Create gridbag for the label and spinner pairs for this component.
     JPanel kComponent = new JPanel(new GridBagLayout());
     GridBagConstraints kGBCs = new GridBagConstraints();
     
     Insets kGBInsets = new Insets(10, 5, 14, 5);
     
     TitledBorder kBorder = new TitledBorder("Training Parameters");
     kBorder.getTitleFont().deriveFont(Font.BOLD);
     EmptyBorder kEmptyBorder = new EmptyBorder(8, 10, 8, 10);
     kComponent.setBorder(new CompoundBorder(kBorder, kEmptyBorder));
     
     kGBCs.gridx = 0;
     kGBCs.gridy = 0;
     kGBCs.weighty = 0.1;
     kGBCs.anchor = GridBagConstraints.WEST;
     kGBCs.insets = kGBInsets;
     
     // Number of component classifiers
     JLabel kNumberOfComponentClassifiersLabel
      = new JLabel(m_ksNumberOfComponentClassifiersLabel);
     Font kFontDerivation = kNumberOfComponentClassifiersLabel.getFont();
     kFontDerivation = kFontDerivation.deriveFont(Font.BOLD);
     kNumberOfComponentClassifiersLabel.setFont(kFontDerivation);
     kNumberOfComponentClassifiersLabel.setDisplayedMnemonic('L');
     kNumberOfComponentClassifiersLabel.setLabelFor(
      m_kNumberOfComponentClassifiers);
     kComponent.add(kNumberOfComponentClassifiersLabel, kGBCs);
     kGBCs.gridx = 1;
     kComponent.add(m_kNumberOfComponentClassifiers, kGBCs);
     
     // Votes required to win global classification
     kGBCs.gridy = 1;
     kGBCs.gridx = 0;
     // The votes label spans four columns so its "k of n" text can grow without widening the first
     // column.
     kGBCs.gridwidth = 4;
     kGBCs.fill = GridBagConstraints.HORIZONTAL;
     kGBCs.insets = new Insets(10, 5, 6, 5);
     m_kLearnerVotesRequired.setDisplayedMnemonic('R');
     m_kLearnerVotesRequired.setFont(kFontDerivation);
     m_kLearnerVotesRequired.setLabelFor(m_kLearnerVotesRequiredSlider);
     kComponent.add(m_kLearnerVotesRequired, kGBCs);
     
     kGBCs.gridwidth = 2;
     kGBCs.gridy = 2;
     kGBCs.gridx = 0;
     kGBCs.fill = GridBagConstraints.NONE;
     kGBCs.insets = new Insets(2, 6, 8, 6);
     kComponent.add(m_kLearnerVotesRequiredSlider, kGBCs);
     kGBCs.gridx = GridBagConstraints.RELATIVE;
     kGBCs.weightx = 0.0;
     kGBCs.gridwidth = GridBagConstraints.REMAINDER;
     kGBCs.insets = new Insets(2, 2, 8, 2);
     // A fixed preferred size keeps the column the same width as the text changes between "1%" and
     // "100%", so the slider does not move.
     m_kLearnerVotesRequiredValueLabel.setPreferredSize(new Dimension(35, 15));
     kComponent.add(m_kLearnerVotesRequiredValueLabel, kGBCs);
     
     if (bIsSVM) {
      // SVM kernel
      kGBCs.gridwidth = GridBagConstraints.RELATIVE;
      kGBCs.gridx = 17;
      kGBCs.gridy = 3;
      kGBCs.insets = kGBInsets;
      kGBCs.gridx = 1;
      kComponent.add(createKernelPickerComponent(), kGBCs);
     } else {
      // Number of hidden units
      kGBCs.gridwidth = 1;
      kGBCs.gridx = 0;
      kGBCs.gridy = 3;
      kGBCs.insets = kGBInsets;

      JLabel kNumberOfHiddenUnitsLabel = new JLabel(m_ksNumberOfHiddenUnitsLabel);
      kNumberOfHiddenUnitsLabel.setDisplayedMnemonic('H');
      kNumberOfHiddenUnitsLabel.setFont(kFontDerivation);
      kNumberOfHiddenUnitsLabel.setLabelFor(m_kNumberOfHiddenUnits);
      kComponent.add(kNumberOfHiddenUnitsLabel, kGBCs);
      kGBCs.gridx = 1;
      kComponent.add(m_kNumberOfHiddenUnits, kGBCs);
     }
     
     if (bIsSVM) {
      // SVM kernel degree
      kGBCs.gridx = 0;
      kGBCs.gridy = 4;
      kGBCs.gridwidth = 3;
      kGBCs.insets = new Insets(6, 4, 0, 4);
      JLabel kDegreeLabel = new JLabel(m_ksDegree);
      kDegreeLabel.setDisplayedMnemonic('S');
      kDegreeLabel.setFont(kFontDerivation);
      kDegreeLabel.setLabelFor(m_kDegree);
      kComponent.add(kDegreeLabel, kGBCs);
      kGBCs.gridx = 1;
      kGBCs.insets = new Insets(0, 0, 0, 4);
      kComponent.add(m_kDegree, kGBCs);
     } else {
      // Conjugate gradient variation
      kGBCs.gridx = 0;
      kGBCs.gridy = 4;
      kGBCs.gridwidth = 3;
      kGBCs.insets = new Insets(6, 4, 0, 4);
      JLabel kConjugateGradientDescentLabel
       = new JLabel(m_ksConjugateGradientDescentLabel);
      kConjugateGradientDescentLabel.setFont(kFontDerivation);
      kComponent.add(kConjugateGradientDescentLabel, kGBCs);
      kGBCs.gridy = 5;
      kGBCs.gridwidth = 2;
      kGBCs.insets = new Insets(0, 24, 0, 10);
      m_kPolakRibiereOption.setMnemonic('P');
      kComponent.add(m_kPolakRibiereOption, kGBCs);
      kGBCs.gridy = 6;
      m_kFletcherReevesOption.setMnemonic('F');
      kComponent.add(m_kFletcherReevesOption, kGBCs);
     }
     
     if (bIsSVM) {
      // SVM kernel gamma
      kGBCs.gridx = 0;
      kGBCs.gridy = 6;
      kGBCs.gridwidth = 1;
      kGBCs.insets = new Insets(6, 4, 0, 4);
      JLabel kGammaLabel = new JLabel(m_ksGamma);
      kGammaLabel.setDisplayedMnemonic('S');
      kGammaLabel.setFont(kFontDerivation);
      kGammaLabel.setLabelFor(m_kGamma);
      kComponent.add(kGammaLabel, kGBCs);
      kGBCs.gridx = 1;
      kGBCs.insets = new Insets(0, 0, 0, 4);
      kComponent.add(m_kGamma, kGBCs);
     } else {
      // Number of conjugate gradient descent steps
      kGBCs.gridy = 7;
      kGBCs.gridwidth = 1;
      JLabel kNumberOfConjugateGradientDescentStepsLabel
       = new JLabel(m_ksNumberOfConjugateGradientDescentSteps);
      kNumberOfConjugateGradientDescentStepsLabel.setDisplayedMnemonic('S');
      kNumberOfConjugateGradientDescentStepsLabel.setFont(kFontDerivation);
      kNumberOfConjugateGradientDescentStepsLabel.setLabelFor(
       m_kNumberOfConjugateGradientDescentSteps);
      kComponent.add(kNumberOfConjugateGradientDescentStepsLabel, kGBCs);
      kGBCs.gridx = 1;
      kGBCs.insets = new Insets(0, 0, 0, 10);
      kComponent.add(m_kNumberOfConjugateGradientDescentSteps, kGBCs);
     }

     if (bIsSVM) {
      // SVM kernel coefficient
      kGBCs.gridwidth = 1;
      kGBCs.gridx = 0;
      kGBCs.gridy = 8;
      kGBCs.insets = new Insets(6, 4, 0, 4);
      JLabel kCoefficientLabel = new JLabel(m_ksCoefficient);
      kCoefficientLabel.setDisplayedMnemonic('O');
      kCoefficientLabel.setFont(kFontDerivation);
      kCoefficientLabel.setLabelFor(m_kCoefficient);
      kComponent.add(kCoefficientLabel, kGBCs);
      kGBCs.gridx = 1;
      kGBCs.insets = new Insets(0, 0, 0, 4);
      kComponent.add(m_kCoefficient, kGBCs);
      
      // SVM cost parameter
      kGBCs.gridwidth = 1;
      kGBCs.gridx = 0;
      kGBCs.gridy = 9;
      kGBCs.insets = new Insets(6, 4, 0, 4);
      JLabel kCostLabel = new JLabel(m_ksCost);
      kCostLabel.setDisplayedMnemonic('O');
      kCostLabel.setFont(kFontDerivation);
      kCostLabel.setLabelFor(m_kCost);
      kComponent.add(kCostLabel, kGBCs);
      kGBCs.gridx = 1;
      kGBCs.insets = new Insets(0, 0, 0, 4);
      kComponent.add(m_kCost, kGBCs);
     } else {
      // Pocket algorithm
      kGBCs.gridwidth = 1;
      kGBCs.gridx = 0;
      kGBCs.gridy = 8;
      kGBCs.insets = kGBInsets;
      JLabel kEnablePocketAlgorithmLabel = new JLabel(
       m_ksEnablePocketAlgorithmLabel);
      kEnablePocketAlgorithmLabel.setDisplayedMnemonic('O');
      kEnablePocketAlgorithmLabel.setFont(kFontDerivation);
      kEnablePocketAlgorithmLabel.setLabelFor(m_kEnablePocketAlgorithm);
      kComponent.add(kEnablePocketAlgorithmLabel, kGBCs);
      kGBCs.gridx = 1;
      kComponent.add(m_kEnablePocketAlgorithm, kGBCs);
     }
     
     return kComponent;
    }
    
    @Override
    public final ParameterModel getParameterModel() {
     return m_model;
    }
    
    /**
     * Initialize the view's controls, the view's layout, and display the
     *  classifier's parameters.
     */
    protected void initializeDisplay(boolean bIsSVM) {
     // Initialize data display widgets.
     if (bIsSVM) {
      // Controls are initialized before the layout is built. For SVMs the kernel picker and
      // spinner initializers also commit their defaults into the model.
      this.initializeGlobalDecisionRuleThreshold();
      this.initializeMaximumNumberOfTrainingIterations();
      this.initializeNumberOfComponentClassifiersOption();
      this.initializeRandomSeedOption();
      this.initializeKernelPicker();
      this.initializeDegree();
      this.initializeGamma();
      this.initializeCoefficient();
      this.initializeCost();
     } else {
      this.initializeGlobalDecisionRuleThreshold();
      this.initializeConjugateGradientDescentVariant();
      this.initializeEnablePocketAlgorithm();
      this.initializeMaximumNumberOfTrainingIterations();
      this.initializeNumberOfComponentClassifiersOption();
      this.initializeNumberOfHiddenUnitsOption();
      this.initializeRandomSeedOption();
      this.initializeStoppingCriterionThresholdOption();
     }
     
     // Set up the view's layout.
     this.setLayout(new GridBagLayout());
     GridBagConstraints kGBCs = new GridBagConstraints();
     kGBCs.insets = new Insets(8, 8, 8, 8);
     kGBCs.gridx = 0;
     kGBCs.gridy = 0;
     kGBCs.gridwidth = 2;
     kGBCs.anchor = GridBagConstraints.WEST;
     kGBCs.fill = GridBagConstraints.NONE;
     // Top component--representative categorical collection picker.
     JComponent kPrimaryCategoricalPickerComponent
      = createCategoricalPickerComponent();
     this.add(kPrimaryCategoricalPickerComponent, kGBCs);
     kGBCs.gridy = 1;
     kGBCs.gridwidth = 1;
     kGBCs.weightx = 0.5;
     // Anchoring SOUTH keeps the two middle panels bottom-aligned when their heights differ.
     kGBCs.anchor = GridBagConstraints.SOUTH;
     // Middle left component--display the parameters.
     JComponent kTrainingParametersComponent
      = createTrainingParametersComponent(bIsSVM);
     this.add(kTrainingParametersComponent, kGBCs);
     // Middle right component--fill in the stopping criteria (and random
     //  seed).
     kGBCs.gridx = 1;
     JComponent kStoppingCriteriaComponent
      = createStoppingCriteriaComponent(bIsSVM);
     this.add(kStoppingCriteriaComponent, kGBCs);
    }
    
    /**
     * Fill in the primary categorical collection drop down list based on the
     *  current model.
     * 
     * @param anIndexMinusTrainingPredictions Index that is currently
     *  enumerated based on the selected experiment's taxonomy and the
     *  predicted categorical observation collections.
     * @param nExperimentIdentifier Database identifier for the current
     *  experiment.
     */
    public void initializeCategoricalPicker(
     int anIndexMinusTrainingPredictions, int nExperimentIdentifier) {
     Map mapCategories
      = CDLObservationUtilities
         .getCategoryObservationCollectionIndexMinusTrainingPredictions(
           anIndexMinusTrainingPredictions);
     // TreeMap orders the entries by collection name, so the drop down list appears sorted by
     // name.
     Map mapSortedCategories = new TreeMap(mapCategories);
     Set s = mapSortedCategories.entrySet();
     Iterator i = s.iterator();
     while (i.hasNext()) {
      Map.Entry kEntry = (Map.Entry)(i.next());
      Integer knCollectionIdentifier = (Integer)(kEntry.getValue());
      CDLCategoryObservationCollection kFetchedCollection
       = CDLObservationUtilities
          .retrieveMergedCategoryObservationCollectionForExperiment(
            knCollectionIdentifier.intValue(), nExperimentIdentifier);
      String ksDescription = kFetchedCollection.getDescription();
      // An empty description is replaced by a placeholder so the tooltip always has visible text.
      if (ksDescription.equals("")) {
       ksDescription = "<no description given>";
      }
      CDLCategoryObservationType kFetchedType
       = CDLObservationUtilities.retrieveCDLCategoryObservationType(
          kFetchedCollection.getPhenomenonTypeIdentifier());
      String ksTypeDescription = kFetchedType.getDescription();
      if (ksTypeDescription.equals("")) {
       ksTypeDescription = "<no description given>";
      }
      String ksTypeName = kFetchedType.getName();
      HashSet kDistinctValuesInVariableType = new HashSet();
      Map kMap = kFetchedCollection.getMap();
      int nMapSize = kMap.size();
      // Starts at 0, so values of zero or below never raise the maximum.
      int nHighestValueInMap = 0;
      Iterator kMapElementIterator = kMap.entrySet().iterator();
      while (kMapElementIterator.hasNext()) {
       Map.Entry kMapEntry = (Map.Entry)(kMapElementIterator.next());
       kDistinctValuesInVariableType.add((Integer)(kMapEntry.getValue()));
       int nValue = ((Integer)(kMapEntry.getValue())).intValue();
       if (nValue > nHighestValueInMap) {
        nHighestValueInMap = nValue;
       }
      }
      int nDistinctValuesInVariableType
       = kDistinctValuesInVariableType.size();
      // Only offer variables in which every value up to the highest one occurs.
      if (nDistinctValuesInVariableType == nHighestValueInMap) {
       m_kCategoricalPicker.addItem(
        new CategoricalMapItem((String)(kEntry.getKey()), knCollectionIdentifier,
         ksDescription, nDistinctValuesInVariableType, ksTypeDescription,
         ksTypeName));
      }
     }
     // Update the model's experiment identifier.
     m_model.setExperimentIdentifier(nExperimentIdentifier);
     // The listener is added only after the list is filled, so adding items fires no commits. The
     // explicit commit below applies the first item, which the combo box selects automatically
     // when it is added to an empty list. If nothing qualified, that commit shows the error dialog
     // and throws out of this method.
     m_kCategoricalPicker.addActionListener(this);
     m_kCategoricalPicker.setEnabled(true);
     this.commitCategorical();
    }
    
    public void initializeKernelPicker() {
     // Item order fixes the kernel numbers used by commitKernel and updateDisplay. Changing the
     // order or inserting an item shifts them.
     m_kKernelPicker.addItem(new String("Linear"));
     m_kKernelPicker.addItem(new String("Polynomial"));
     m_kKernelPicker.addItem(new String("Radial Basis Function"));
     m_kKernelPicker.addActionListener(this);
     m_kKernelPicker.setEnabled(true);
     // Commits the first item, Linear, so the model starts with kernel type 0 and the
     // kernel-specific spinners start disabled.
     this.commitKernel();
    }
    
    public void initializeDegree() {
     m_kDegree.setToolTipText("Polynomial kernel degree: 2 or 3");
     // The starting value is set before the listeners are attached, so it does not go through
     // actionPerformed. The commit below pushes it to the model directly.
     m_kDegree.setIntValue(2);
     m_kDegree.setStep(1);
     m_kDegree.addPropertyChangeListener(this);
     m_kDegree.setEnabled(false);
     m_kDegree.addActionListener(this);
     this.commitDegree();
    }
    
    public void initializeGamma() {
     m_kGamma.setToolTipText("Gamma coefficient: 0.0 - 1.0");
     // Default gamma of 0.2 is written to the model by the commit at the end. The field shows at
     // most four decimals.
     m_kGamma.setDoubleValue(0.2);
     m_kGamma.setStep(0.1);
     m_kGamma.setNumberFormat(m_kDecimalDisplayFormat);
     m_kGamma.addPropertyChangeListener(this);
     m_kGamma.setEnabled(false);
     m_kGamma.addActionListener(this);
     this.commitGamma();
    }
    
    public void initializeCoefficient() {
     m_kCoefficient.setToolTipText("Baseline coefficient: 0 by default");
     // Default Coef0 is 0.0, written to the model by the commit at the end.
     m_kCoefficient.setDoubleValue(0.0);
     m_kCoefficient.setStep(1.0);
     m_kCoefficient.setNumberFormat(m_kDecimalDisplayFormat);
     m_kCoefficient.addPropertyChangeListener(this);
     m_kCoefficient.setEnabled(false);
     m_kCoefficient.addActionListener(this);
     this.commitCoefficient();
    }
    
    public void initializeCost() {
     m_kCost.setToolTipText("SVM cost parameter: 1 by default");
     // Cost is the only SVM spinner enabled from the start, because every kernel uses it.
     m_kCost.setDoubleValue(1.0);
     m_kCost.setStep(1.0);
     m_kCost.setNumberFormat(m_kDecimalDisplayFormat);
     m_kCost.addPropertyChangeListener(this);
     m_kCost.setEnabled(true);
     m_kCost.addActionListener(this);
     this.commitCost();
    }

    /**
     * Setup the conjugate gradient descent variant controls.
     */
    private void initializeConjugateGradientDescentVariant() {
     m_kFletcherReevesOption.addActionListener(this);
     m_kFletcherReevesOption.setEnabled(true);
     m_kPolakRibiereOption.addActionListener(this);
     m_kPolakRibiereOption.setEnabled(true);
     // Grouping makes the two variants mutually exclusive, so exactly one of the isSelected checks
     // in commitGradientDescentVariant is true after a click.
     ButtonGroup kConjugateGradientDescentVariantButtonGroup = new ButtonGroup();
     kConjugateGradientDescentVariantButtonGroup.add(m_kFletcherReevesOption);
     kConjugateGradientDescentVariantButtonGroup.add(m_kPolakRibiereOption);
     m_kNumberOfConjugateGradientDescentSteps.setStep(1);
     m_kNumberOfConjugateGradientDescentSteps.setToolTipText(
      "Number of conjugate gradient steps");
     m_kNumberOfConjugateGradientDescentSteps.addActionListener(this);
     m_kNumberOfConjugateGradientDescentSteps.setEnabled(true);
     m_kNumberOfConjugateGradientDescentSteps.addActionListener(this);
    }

    /**
     * Setup the pocket algorithm enable/disable checkbox.
     */
    private void initializeEnablePocketAlgorithm() {
     m_kEnablePocketAlgorithm.addActionListener(this);
     m_kEnablePocketAlgorithm.setEnabled(true);
     m_kEnablePocketAlgorithm.setToolTipText(
      "Whether the neural networks use the weights that yielded the lowest "
      + "MSE during training");
    }

    /**
     * Setup the global decision rule controls.
     */
    private void initializeGlobalDecisionRuleThreshold() {
     // The slider value is set before its change listener is added (below), so this initial value
     // does not commit back. The product is rounded, so 0.29 shows 29.
     m_kLearnerVotesRequiredSlider.setValue(
      (int)Math.round(m_model.getGlobalDecisionRuleThreshold() * 100.0));
     m_kLearnerVotesRequiredValueLabel.setText(
      new StringBuffer().
        append(String.valueOf(
         (int)Math.round(m_model.getGlobalDecisionRuleThreshold() * 100.0))).
        append("%").toString());
     m_kGlobalDecisionRuleThreshold.addPropertyChangeListener(this);
     m_kGlobalDecisionRuleThreshold.setEnabled(true);
     m_kGlobalDecisionRuleThreshold.addActionListener(this);
     // Steps of 0.05 are five percentage points of the learner vote.
     m_kGlobalDecisionRuleThreshold.setStep(0.05);
     m_kGlobalDecisionRuleThreshold.setNumberFormat(m_kDecimalDisplayFormat);
     m_kLearnerVotesRequiredSlider.addChangeListener(this);
     m_kLearnerVotesRequiredSlider.setEnabled(true);
     m_kLearnerVotesRequiredSlider.setToolTipText("");
    }

    /**
     * Setup maximum number of training iterations controls.
     */
    private void initializeMaximumNumberOfTrainingIterations() {
     m_kMaximumNumberOfTrainingIterations.setToolTipText(
      "Stop when this number of training iterations have been performed");
     m_kMaximumNumberOfTrainingIterations.addPropertyChangeListener(this);
     m_kMaximumNumberOfTrainingIterations.setEnabled(true);
     m_kMaximumNumberOfTrainingIterations.addActionListener(this);
    }

    /**
     * Setup the number of component classifiers controls.
     */
    private void initializeNumberOfComponentClassifiersOption() {
     m_kNumberOfComponentClassifiers.setStep(1);
     m_kNumberOfComponentClassifiers.setToolTipText(
      "Number of component classifiers (learners) that will be used");
     m_kNumberOfComponentClassifiers.addPropertyChangeListener(this);
     m_kNumberOfComponentClassifiers.setEnabled(true);
     m_kNumberOfComponentClassifiers.addActionListener(this);
    // This tooltip replaces the empty one set in initializeGlobalDecisionRuleThreshold. Both
    // branches of initializeDisplay run that method first, so this text is the one that stays.
    m_kLearnerVotesRequiredSlider.setToolTipText(
     "Percentage of learners that must agree to predict an output class");
    }
    
    /**
     * Setup the number of hidden units controls.
     */
    private void initializeNumberOfHiddenUnitsOption() {
     m_kNumberOfHiddenUnits.setStep(1);
     m_kNumberOfHiddenUnits.setToolTipText(
      "Number of hidden units in the classifier");
     m_kNumberOfHiddenUnits.addPropertyChangeListener(this);
     m_kNumberOfHiddenUnits.setEnabled(true);
     m_kNumberOfHiddenUnits.addActionListener(this);
    }
    
    /**
     * Setup the random seed number controls.
     */
    private void initializeRandomSeedOption() {
     m_kRandomSeed.setEnabled(true);
     // Ten columns leave room for a full int seed.
     m_kRandomSeed.setNumberOfColumns(10);
     m_kRandomSeed.addActionListener(this);
     m_kRandomSeed.setToolTipText("Classifier's random seed");
    }

    /**
     * Setup the stopping criterion threshold controls.
     */
    private void initializeStoppingCriterionThresholdOption() {
     m_kStoppingCriterionThreshold.addPropertyChangeListener(this);
     m_kStoppingCriterionThreshold.setEnabled(true);
     m_kStoppingCriterionThreshold.addActionListener(this);
     m_kStoppingCriterionThreshold.setToolTipText(
      "Stop when the mean squared error is less than this");
     // A step of 0.001 matches the small MSE thresholds this field expects, which the four-decimal
     // display format can show.
     m_kStoppingCriterionThreshold.setStep(0.001);
    }
    
    public final boolean isEditable() {
     return m_bEditable;
    }
    
    /**
     * Update the display when a property other than the changing mode is
     *  changed.
     * 
     * @param kEvent Representation of the property change event.
     */
    public void propertyChange(PropertyChangeEvent kEvent) {
     super.propertyChange(kEvent);
     // Switching the changing mode alone does not push model values back into the controls. Every
     // other property change does.
     if (!"inChangingMode".equals(kEvent.getPropertyName())) {
      this.updateDisplay();
     }
    }
    
    /**
     * Pass the dataset dimensions to the model and use at most ten component
     *  classifiers.
     */
    public void setDatasetDimensions(int nSamples, int nFeatures) {
     m_model.setDatasetDimensions(nSamples, nFeatures);
     // Caps the learners at ten and never asks for more learners than samples. Example: 4 samples
     // give 4 learners and 250 samples give 10. Zero samples ask the model for zero learners.
     int nNumberOfComponentClassifiers = Math.min(10, nSamples);
     m_model.setNumberOfComponentClassifiers(nNumberOfComponentClassifiers);
     updateDisplay();
    }
    
    @Override
    public final void setEditable(final boolean bEditable) {
     // The display is refreshed only when the flag actually changes.
     if (m_bEditable != bEditable) {
      m_bEditable = bEditable;
      updateDisplay();
     }
    }
    
    @Override
    public void setParameterModel(final ParameterModel kModel) {
     // Both checks run before any state changes, so a rejected argument leaves the current model
     // and its listener in place.
     if (kModel == null) {
      throw new IllegalArgumentException("Model parameter is null.");
     } else if (!(kModel instanceof TrainClassifierParameterModel)) {
      throw new IllegalArgumentException("This view requires a discretization "
       + "specific parameter model.");
     }
     // The old model is detached first so its later changes no longer drive this view.
     if (m_model != null) {
      m_model.removePropertyChangeListener(this);
     }
     m_model = (TrainClassifierParameterModel)kModel;
     m_model.addPropertyChangeListener(this);
     updateDisplay();
    }
    
    /**
     * Update the main display (by updating each control) without reentrancy.
     */
    protected void updateDisplay() {
     // Setting control values can fire events that commit back to the model, and the model's
     // property change leads here again. This guard turns that nested call into a no-op instead of
     // recursing.
     if (m_bUpdatingDisplay) {
      return;
     } else {
      m_bUpdatingDisplay = true;
     }
     if (m_model == null) {
      // The guard is released before throwing, so a later call with a model set is not blocked.
      m_bUpdatingDisplay = false;
      throw new IllegalStateException(
       "DicretizationParameterView.updateDisplay() - The model must be set "
        + "before the display can be updated.");
     }
     boolean bIsEditable = isEditable();
     // Classifier settings
     int nNumberOfComponentClassifiers
      = m_model.getNumberOfComponentClassifiers();
     m_kNumberOfComponentClassifiers.setCurrentValue(
      nNumberOfComponentClassifiers);
     m_kNumberOfComponentClassifiers.setEnabled(bIsEditable);
     // Number of hidden units
     int nNumberOfHiddenUnits = m_model.getNumberOfHiddenUnits();
     m_kNumberOfHiddenUnits.setCurrentValue(nNumberOfHiddenUnits);
     m_kNumberOfHiddenUnits.setEnabled(bIsEditable);
     // Stopping criterion threshold
     double dStoppingCriterionThreshold
      = m_model.getStoppingCriterionThreshold();
     m_kStoppingCriterionThreshold.setCurrentValue(
      dStoppingCriterionThreshold);
     m_kStoppingCriterionThreshold.setEnabled(bIsEditable);
     // Conjugate gradient descent variant
     String ksWeightUpdateMethod
      = m_model.getConjugateGradientDescentVariant();
     // Any variant other than Polak-Ribiere is shown as Fletcher-Reeves. setSelected fires no
     // ActionEvent, so this does not commit back to the model.
     if (ksWeightUpdateMethod.equals(
      TrainClassifierParameterModel.m_ksPolakRibiereGradient)) {
      m_kPolakRibiereOption.setSelected(true);
     } else {
      m_kFletcherReevesOption.setSelected(true);
     }
     m_kPolakRibiereOption.setEnabled(bIsEditable);
     m_kFletcherReevesOption.setEnabled(bIsEditable);
     // Conjugate gradient descent steps
     int nNumberOfConjugateGradientDescentSteps
      = m_model.getNumberOfConjugateGradientDescentSteps();
     m_kNumberOfConjugateGradientDescentSteps.setCurrentValue(
      nNumberOfConjugateGradientDescentSteps);
     m_kNumberOfConjugateGradientDescentSteps.setEnabled(bIsEditable);
     // Enable pocket algorithm
     boolean bEnablePocketAlgorithm = m_model.isPocketAlgorithmEnabled();
     m_kEnablePocketAlgorithm.setSelected(bEnablePocketAlgorithm);
     m_kEnablePocketAlgorithm.setEnabled(bIsEditable);
     // Global decision rule threshold
     double dGlobalDecisionRuleThreshold
      = m_model.getGlobalDecisionRuleThreshold();
     m_kGlobalDecisionRuleThreshold.setCurrentValue(
      dGlobalDecisionRuleThreshold);
     m_kGlobalDecisionRuleThreshold.setEnabled(bIsEditable);
     m_kLearnerVotesRequiredSlider.setValue(
      (int)Math.round(dGlobalDecisionRuleThreshold * 100.0));
     this.updateLabelsConnectedToSliderValues();
     // Maximum number of training iterations
     int nMaximumNumberOfTrainingIterations
      = m_model.getMaximumNumberOfTrainingIterations();
     m_kMaximumNumberOfTrainingIterations.setCurrentValue(
      nMaximumNumberOfTrainingIterations);
     m_kMaximumNumberOfTrainingIterations.setEnabled(bIsEditable);
     // Random seed for this classifier
     int nRandomSeed = m_model.getRandomSeed();
     m_kRandomSeed.setIntValue(nRandomSeed);
     m_kRandomSeed.setEnabled(bIsEditable);
     // Enable SVM parameters, if necessary
     if (m_model.getSVMEnabled()) {
      int nKernelThatThisWouldBe = m_model.getSVMKernelType();
      // JComboBox throws IllegalArgumentException if the index is outside the picker's items.
      // Selecting fires an ActionEvent and so runs commitKernel, whose model update returns early
      // here because of the guard.
      m_kKernelPicker.setSelectedIndex(nKernelThatThisWouldBe);
      m_kKernelPicker.setEnabled(bIsEditable);
      int nKernelDegree = m_model.getSVMDegree();
      m_kDegree.setIntValue(nKernelDegree);
      m_kDegree.setEnabled(bIsEditable);
      double dKernelGamma = m_model.getSVMGamma();
      m_kGamma.setDoubleValue(dKernelGamma);
      m_kGamma.setEnabled(bIsEditable);
      double dKernelCoefficient = m_model.getSVMCoefficient();
      m_kCoefficient.setDoubleValue(dKernelCoefficient);
      m_kCoefficient.setEnabled(bIsEditable);
      double dCost = m_model.getSVMCost();
      m_kCost.setDoubleValue(dCost);
      m_kCost.setEnabled(bIsEditable);
     }
     // Release the updating display guard.
     m_bUpdatingDisplay = false;
    }

    /**
     *  Update all controls relying on the value of the global decision rule
     *   threshold slider.
     */
    private void updateLabelsConnectedToSliderValues() {
      if (!m_bUpdatingLabelsConnectedToSliderValues) {
      m_bUpdatingLabelsConnectedToSliderValues = true;
      m_kLearnerVotesRequiredValueLabel.setText(
       new StringBuffer().
         append(String.valueOf(
          m_kLearnerVotesRequiredSlider.getValue())).
         append("%").toString());
      // The count and threshold come from the model, not the slider, so callers must commit the
      // slider value first or the label shows the previous threshold.
      int nNumberOfComponentClassifiers
       = m_model.getNumberOfComponentClassifiers();
      // Votes needed are the learner count times the threshold, rounded up, so a fractional
      // learner always counts as one more vote. Example: 7 learners at 0.5 give 3.5, which
      // truncates to 3 and is raised to 4; 10 learners at 0.5 give exactly 5.0 and stay 5.
      double dExactClassifiersRequired = nNumberOfComponentClassifiers
       * m_model.getGlobalDecisionRuleThreshold();
      int nClassifiersRequired = (int)(dExactClassifiersRequired);
      if (dExactClassifiersRequired > nClassifiersRequired) {
       nClassifiersRequired++;
      }
      m_kLearnerVotesRequired.setText(
       new StringBuffer().
         append(m_ksLearnerVotesRequiredPrefix).
         append(String.valueOf(nClassifiersRequired)).
         append(" of ").
         append(String.valueOf(nNumberOfComponentClassifiers)).
         toString());
      m_bUpdatingLabelsConnectedToSliderValues = false;
     }
    }
    
    public void valueChanged(ListSelectionEvent kEvent) {
     // Selection events are ignored while the user is still adjusting.
     if (kEvent.getValueIsAdjusting()) {
      return;
     }
     kEvent.getSource();
    }
    
    public void stateChanged(ChangeEvent kEvent) {
     // Commit before refreshing the labels, because the "k of n" text reads the threshold back
     // from the model. JSlider fires change events throughout a drag, so each step of a drag is
     // committed.
     this.commitGlobalDecisionRuleThreshold();
     this.updateLabelsConnectedToSliderValues();
    }
}
