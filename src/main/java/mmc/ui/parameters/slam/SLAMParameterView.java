package mmc.ui.parameters.slam;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.clustering.SpinBox;
import mmc.ui.preferences.UserPreferences;
import mmc.ui.util.Dialog;
import mmc.ui.util.NumericTextField;

/**
 * <p> Provides the view for the parameter model used by <code>SLAM</code>. </p>
 * 
 * @see SLAMParameterModel
 * 
 */

public final class SLAMParameterView extends ParameterView implements ActionListener,
                                                                      ChangeListener,
                                                                      DocumentListener,
                                                                      UserVisibleStrings.mmc_ui_parameters_slam_SLAMParameterView
{
  // Variables:
  /** The parameter model. */
  private SLAMParameterModel m_model = new SLAMParameterModel();
  /** Displayed parameter model parameters can be edited. */
  private boolean m_bEditable = true;

  // Parameters:
  /** The relevant categorical drop-down box label and mnemonic. */
  private final JLabel m_kReleventCategoricalLabel = new JLabel(ksReleventCategoricalLabel);
  /** The relevant categorical drop-down box. */
  private final JComboBox m_kReleventCategoricalDropDownBox = new JComboBox();
  /** The number of iterations label. */
  private final JLabel m_kNumberOfIterationsLabel = new JLabel(ksNumberOfIterationsLabel);
  /** The number of iterations spinner box. */
  private final SpinBox m_kNumberOfIterationsSpinBox = new SpinBox(1);
  /** The <code>SLAM</code> random seed label. */
  private final JLabel m_kRandomSeedLabel = new JLabel(ksRandomSeedLabel);
  /** The <code>SLAM</code> random seed text field. */
  private final NumericTextField m_kRandomSeedTextField = new NumericTextField(1);
  /** The Support measure lower bound label. */
  private final JLabel m_kSupportLowerBoundLabel = new JLabel(ksSupportLowerBoundLabel);
  /** The Support measure lower bound spinner box. */
  private final SpinBox m_kSupportLowerBoundSpinBox = new SpinBox(1);
  /** The Matthews measure lower bound label. */
  private final JLabel m_kMatthewsLowerBoundLabel = new JLabel(ksMatthewsLowerBoundLabel);
  /** The Matthews measure lower bound spinner box. */
  private final SpinBox m_kMatthewsLowerBoundSpinBox = new SpinBox(2);
  /** The Matthews top N spinner score. */
  private final SpinBox m_kMatthewsTopNSpinBox = new SpinBox(1);
  /** The slider for controlling the Matthews lower threshold. */
  private final JSlider m_kMatthewsSlider = new JSlider();
  /** The button for setting whether all results are to be returned. */
  private final JRadioButton m_kReturnAllResultsButton = new JRadioButton("",false);
  /** The button for setting whether the top N results as determined by the Matthews measure are to be returned. */
  private final JRadioButton m_kReturnTopNResultsButton = new JRadioButton("",false);
  /** The button for setting whether the top N classes as determined by the Matthews measure are to be returned. */
  private final JRadioButton m_kReturnTopNClassesButton = new JRadioButton("",false);

  // Preferences:
  /** The Matthews bound preference string. */
  private final String ksMatthewsBoundPreference = "mmc.genelinker.parameters.slam.matthews_bound";
  /** The support bound preference string. */
  private final String ksSupportBoundPreference = "mmc.genelinker.parameters.slam.support_bound";
  /** The iterations preference string. */
  private final String ksIterationsPreference = "mmc.genelinker.parameters.slam.iterations";
  /** The Top N associations to keep preference string. */
  private final String ksTopNAssociationsPreference = "mmc.genelinker.parameters.slam.top_n_associations";
  /** The Top N classes to keep preference string. */
  private final String ksTopNClassesPreference = "mmc.genelinker.parameters.slam.top_n_classes";
  /** The setting for the results radio button preference string. */
  private final String ksResultsRadioButtonPreference = "mmc.genelinker.parameters.slam.results_radio_button_setting";

  /**
   * <p> Constructs an instance of the <code>SLAMParameterView</code>
   * class. </p>
   */
  public SLAMParameterView() {
    /* Initalize the view. */
    initializeDisplay();
    /* Initalize components. */
    initializeComponents();
    /* Update the display. */
    updateDisplay();
  } // Constructor

  /* Load the preferences. */
  public void loadPreferences() {
    double dMatthewsBound;
    int    nCorrelationBound;
    int    nIterations;
    int    nTopN;
    String ksTopNString;
    UserPreferences kPreferences = CentralController.getUserPreferences();
    dMatthewsBound = kPreferences.getDouble(ksMatthewsBoundPreference, 0.5);
    // Only bounds within -1.0 to 1.0 inclusive are applied. For example, a stored 1.5 is ignored
    // and the model keeps its current bound; 0.5 is the fallback when nothing is stored.
    if (dMatthewsBound <=  1.0 &&
        dMatthewsBound >= -1.0                                          ) {
      m_model.setMatthewsCullingLowerBound(dMatthewsBound);
      // The spin box is set from the model rather than from the stored value, so it shows what the
      // model actually holds.
      m_kMatthewsLowerBoundSpinBox.setCurrentValue(m_model.getMatthewsCullingLowerBound());
    }
    nCorrelationBound = kPreferences.getInt(ksSupportBoundPreference, 2);
    // Stored bounds of 1 or below are ignored. If the model rejects a larger one, only the spin
    // box is set to 2 and the model keeps its previous bound.
    if (nCorrelationBound > 1) {
      try {
        m_model.setSupportCullingLowerBound(nCorrelationBound);
        m_kSupportLowerBoundSpinBox.setCurrentValue(m_model.getSupportCullingLowerBound());
      } catch (DescriptiveIllegalArgumentException kException) {
        m_kSupportLowerBoundSpinBox.setCurrentValue(2);
      }
    }
    // Only positive iteration counts are applied; 10000 is the fallback when nothing is stored.
    nIterations = kPreferences.getInt(ksIterationsPreference, 10000);
    if (nIterations > 0) {
      m_model.setNumberOfIterations(nIterations);
      m_kNumberOfIterationsSpinBox.setCurrentValue(m_model.getNumberOfIterations());
    }
    nTopN = kPreferences.getInt(ksTopNAssociationsPreference, 1000);
    // Values below 1 are replaced before reaching the model, so the model and the button text
    // always show the same N.
    if (nTopN < 1) {
      nTopN = 1000;
    }
    m_model.setMatthewsCullingTopN(nTopN);
    // replaceAll treats "NUMBER" as a regular expression, but it has no special characters, so it
    // matches literally. The replacement is only digits because N is at least 1.
    ksTopNString = ksTopNAssociationsToKeepRadioButtonText.replaceAll("NUMBER", Integer.toString(nTopN));
    // Only these two buttons get their text here. Until loadPreferences runs, they show the empty
    // text they were constructed with.
    Dialog.initializeUserVisibleJComponent(m_kReturnTopNResultsButton, ksTopNString);
    nTopN = kPreferences.getInt(ksTopNClassesPreference, 100);
    if (nTopN < 1) {
      nTopN = 100;
    }
    m_model.setCullingTopNClasses(nTopN);
    ksTopNString = ksTopNClassesToKeepRadioButtonText.replaceAll("NUMBER", Integer.toString(nTopN));
    Dialog.initializeUserVisibleJComponent(m_kReturnTopNClassesButton, ksTopNString);
    // These codes must match those written in savePreferences: 1 is all results, 2 is top N
    // associations and 3 is top N classes. An unknown code selects the all-results button but
    // leaves the model untouched.
    switch (kPreferences.getInt(ksResultsRadioButtonPreference, 1)) {
      case 1: {
        m_kReturnAllResultsButton.setSelected(true);
        m_model.toggleReturnAllResults();
        break;
      }
      case 2: {
        m_kReturnTopNResultsButton.setSelected(true);
        m_model.toggleReturnTopNResults();
        break;
      }
      case 3: {
        m_kReturnTopNClassesButton.setSelected(true);
        m_model.toggleReturnTopNClasses();
        break;      
      }
      default: {
        m_kReturnAllResultsButton.setSelected(true);
      }
    }
  } // loadPreferences() method
  
  /* Save the preferences. */
  public void savePreferences() {
    UserPreferences kPreferences = CentralController.getUserPreferences();
    // Values are stored as their decimal string forms, for example 0.5 as "0.5". loadPreferences
    // reads them back with getDouble and getInt.
    kPreferences.set(ksMatthewsBoundPreference, new Double(m_model.getMatthewsCullingLowerBound()).toString());
    kPreferences.set(ksSupportBoundPreference, new Integer(m_model.getSupportCullingLowerBound()).toString());
    kPreferences.set(ksIterationsPreference, new Integer(m_model.getNumberOfIterations()).toString());
    // Defaults to 1 (all results) when neither top-N button is selected. This includes the case
    // where no button in the group is selected.
    int nTemp = 1;
    if (m_kReturnTopNResultsButton.isSelected()) {
      nTemp = 2;
    } else if(m_kReturnTopNClassesButton.isSelected()) {
      nTemp = 3;
    }
    kPreferences.set(ksResultsRadioButtonPreference, new Integer(nTemp).toString());
    kPreferences.set(ksTopNAssociationsPreference, new Integer(m_model.getMatthewsCullingTopN()).toString());
    kPreferences.set(ksTopNClassesPreference, new Integer(m_model.getCullingTopNClasses()).toString());
  } // savePreferences() method


  /**
   * <p> Handles the notification that an action has occurred. </p>
   *
   * @param kEvent Contains information about what has happened.
   * 
   */

  public void actionPerformed(ActionEvent kEvent) {
    Object kSource = kEvent.getSource();
    // Dispatch is by object identity. Only components registered with this listener in
    // initializeComponents, createResultsPanel or initializeCategoricalPicker reach these
    // branches.
    if (kSource == m_kReleventCategoricalDropDownBox) {
      /* Commit the variable change. */
      commitTarget();
    } else if (kSource == m_kNumberOfIterationsSpinBox) {
      /* Commit the number of iterations change. */
      commitNumberOfIterations();
    } else if (kSource == m_kSupportLowerBoundSpinBox) {
      /* Commit the support measure lower bound. */
      commitSupportLowerBound();
    } else if (kSource == m_kMatthewsLowerBoundSpinBox) {
      /* Commit the Matthews measure lower bound. */
      commitMatthewsLowerBound();
    } else if (kSource == m_kRandomSeedTextField) {
      /* Commit the random seed. */
      commitRandomSeed();
    } else if (kSource == m_kReturnAllResultsButton) {
      // Each results button updates the model only from its own action event. loadPreferences
      // makes the matching call when it restores a selection.
      m_model.toggleReturnAllResults();
    } else if (kSource == m_kReturnTopNResultsButton) {
      m_model.toggleReturnTopNResults();
    } else if (kSource == m_kReturnTopNClassesButton) {
      m_model.toggleReturnTopNClasses();
    }
  } // actionPerformed() method


  /**
   * <p> Notifies me that a change has been made to my random seed
   * JTextField. </p>
   *
   * @param kEvent Describes the type of change that has occurred.
   * 
   */

  public void changedUpdate(DocumentEvent kEvent) {
    /* Commit the random seed change. */
    commitRandomSeed();
  } // changedUpdate(...) method


  /**
   * <p> Commits the display target change to the model. </p>
   * 
   */

  private void commitTarget() {
    /* Get a wrapper for the chosen category. */
    VariableDescription kDescription = (VariableDescription)m_kReleventCategoricalDropDownBox.getSelectedItem();
    /* Nothing to commit when the drop-down box is empty. */
    if (kDescription == null) {
      return;
    }
    // On rejection the tool tip keeps its previous text, and the view is refreshed from the model.
    try {
      /* Communicate the parameter decision. */
      m_model.setCategoricalObservationCollectionIdentifier(kDescription.m_knIdentifier);
      /* Update the tool tip. */
      m_kReleventCategoricalDropDownBox.setToolTipText(kDescription.m_ksDescription);
    } catch (IllegalArgumentException kException) {
      /* Update the display. */
      updateDisplay();
    }
  } // commitTarget() method

  /**
   * <p> Commits the number of iterations change to the model. </p>
   * 
   */

  private void commitNumberOfIterations() {
    int nIterations = m_kNumberOfIterationsSpinBox.getIntValue();
    // A descriptive rejection also shows its message to the user; any other
    // IllegalArgumentException only resynchronises the view. If
    // DescriptiveIllegalArgumentException extends IllegalArgumentException, its catch must stay
    // first.
    try {
      m_model.setNumberOfIterations(nIterations);
    } catch (DescriptiveIllegalArgumentException kException) {
      updateDisplay();
      showError(kException);
    } catch (IllegalArgumentException kException) {
      updateDisplay();
    }
  } // commitNumberOfIterations() method

  /* Commits the random seed to the model. */
  private void commitRandomSeed() {
    try {
      // Called on every document edit as well as on Enter, so partial input is committed as it is
      // typed. A rejected value is replaced by the model's value.
      m_model.setRandomSeed(m_kRandomSeedTextField.getIntValue());
    } catch (DescriptiveIllegalArgumentException kException) {
      updateDisplay();
      showError(kException);
    } catch (IllegalArgumentException kException) {
      updateDisplay();
    }
  } // commitRandomSeed() method

  /**
   * <p> Commits the support measure lower bound to the model. </p>
   * 
   */

  private void commitSupportLowerBound() {
    int nLowerBound = m_kSupportLowerBoundSpinBox.getIntValue();
    try {
      m_model.setSupportCullingLowerBound(nLowerBound);
    } catch (DescriptiveIllegalArgumentException kException) {
      updateDisplay();
      showError(kException);
    } catch (IllegalArgumentException kException) {
      updateDisplay();
    }
  } // commitSupportLowerBound() method

  /**
   * <p> Commits the Matthews measure lower bound to the model. </p>
   * 
   */

  private void commitMatthewsLowerBound() {
    double dLowerBound = m_kMatthewsLowerBoundSpinBox.getDoubleValue();
    try {
      m_model.setMatthewsCullingLowerBound(dLowerBound);
    } catch (DescriptiveIllegalArgumentException kException) {
      updateDisplay();
      showError(kException);
    } catch (IllegalArgumentException kException) {
      updateDisplay();
    }
    // This runs even when the model rejected the value. In that case updateDisplay has already put
    // the model's value back into the spin box, so the slider follows the model rather than the
    // rejected entry.
    updateSliderValue();
  } // commitMatthewsLowerBound() method

  /**
   * <p> Commits the Matthews top N to the model. </p>
   * 
   */

  private void commitMatthewsTopN() {
    int nTopN = m_kMatthewsTopNSpinBox.getIntValue();
    try {
      m_model.setMatthewsCullingTopN(nTopN);
    } catch (DescriptiveIllegalArgumentException kException) {
      updateDisplay();
      showError(kException);
    } catch (IllegalArgumentException kException) {
      updateDisplay();
    }
  } // commitMatthewsTopN() method


  /**
   * <p> Fetches my parameter model. </p>
   *
   * @return The parameter model.
   * 
   */

  public final ParameterModel getParameterModel() {
    /* Return the parameter model. */
    return m_model;
  } // getParameterModel() method


  /**
   * <p> Initializes my display. </p>
   * 
   */

  protected void initializeDisplay() {
    GridBagConstraints kConstraints;
    /* Set my layout. */
    setLayout(new GridBagLayout());
    /* Instantiate the GridBagConstraints object. */
    kConstraints = new GridBagConstraints();
    // The same constraints object is reused for every add, because GridBagLayout copies it. Any
    // field not reset carries over to the next component.
    kConstraints.insets = new Insets(8, 6, 8, 8);
    /* Add the categorical picker panel. */
    kConstraints.gridx = 0;
    kConstraints.gridy = 0;
    kConstraints.gridwidth = 2;
    kConstraints.anchor = GridBagConstraints.WEST;
    kConstraints.fill = GridBagConstraints.NONE;
    // REMAINDER replaces the width of 2 set above, making the picker span the whole first row.
    kConstraints.gridwidth = GridBagConstraints.REMAINDER;
    add(createCategoricalPickerComponent(), kConstraints);
    /* Add the lower bounds panel. */
    kConstraints.insets = new Insets(0, 12, 8, 8);
    kConstraints.gridy = 1;
    kConstraints.gridwidth = 1;
    // weightx 0.5 and HORIZONTAL fill are never reset, so they also apply to the results and
    // miscellaneous panels.
    kConstraints.weightx = 0.5;
    kConstraints.anchor = GridBagConstraints.SOUTH;
    kConstraints.fill = GridBagConstraints.HORIZONTAL;
    // The lower-bounds panel spans rows 1 and 2 of column 0. The results and miscellaneous panels
    // stack beside it in column 1.
    kConstraints.gridheight = 2;
    add(createLowerBoundsComponent(), kConstraints);
    /* Add the results panel. */
    kConstraints.insets = new Insets(0, 6, 8, 8);
    kConstraints.gridx = 1;
    kConstraints.gridy = 1;
    kConstraints.gridwidth = 1;
    // Reset from 2, otherwise the results panel would also span two rows.
    kConstraints.gridheight = 1;
    kConstraints.anchor = GridBagConstraints.NORTH;
    add(createResultsPanel(), kConstraints);
    /* Add the miscellaneous panel. */
    kConstraints.insets = new Insets(0, 6, 8, 8);
    kConstraints.gridx = 1;
    kConstraints.gridy = 2;
    kConstraints.gridwidth = 1;
    kConstraints.gridheight = 1;
    kConstraints.anchor = GridBagConstraints.SOUTH;
    add(createMiscellaneousPanel(), kConstraints);
  } // initializeDisplay() method


  public void initializeCategoricalPicker(int nPriorityThreshold) {
    TreeMap   kSortedCategories;
    Set       kMapEntrySet;
    Map.Entry kMapEntry;
    String    ksDescription;
    int       nIdentifier;
    int       nNumClasses;
    // Clears earlier entries so that repeated calls rebuild the list instead of appending to it.
    m_kReleventCategoricalDropDownBox.removeAllItems();
    // The TreeMap orders the drop-down by the natural order of the keys. Keys must be Strings and
    // values Integers, or the casts below throw ClassCastException.
    kSortedCategories = new TreeMap(CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(nPriorityThreshold));
    /* Retrieve the entry set. */
    kMapEntrySet = kSortedCategories.entrySet();
    /* Loop over each map entry and add the key for each. */
    for (Iterator kIterator = kMapEntrySet.iterator() ; kIterator.hasNext() ; ) {
      kMapEntry = (Map.Entry)kIterator.next();
      nIdentifier = ((Integer)kMapEntry.getValue()).intValue();
      // Reads the experiment identifier from the current model, so the model must be set before
      // this method is called.
      CDLCategoryObservationCollection kTempCollection = CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(nIdentifier, m_model.getExperimentIdentifier());
      ksDescription = kTempCollection.getDescription();
      // An empty description is replaced so that the tool tip is never just "N classes - <>".
      if (ksDescription.equals("")) {
        ksDescription = "no description given";
      }
      /* Count the distinct classes of the collection. */
      Set<Integer> kClasses = new HashSet<Integer>();
      Set kMapSet = kTempCollection.getMap().entrySet();
      for (Iterator kIterator2 = kMapSet.iterator(); kIterator2.hasNext();) {
        Map.Entry kEntry = (Map.Entry)kIterator2.next();
        kClasses.add( ((Integer)kEntry.getValue()).intValue() );
      }
      // This is the number of distinct values in the collection's map. For example, values {1, 2,
      // 2, 3} give 3 classes.
      nNumClasses = kClasses.size();
      m_kReleventCategoricalDropDownBox.addItem(new VariableDescription((String)kMapEntry.getKey(), nIdentifier, nNumClasses, ksDescription));
    }
    // Registered after the items are added; commitTarget is then called directly so the model
    // receives the initial selection.
    m_kReleventCategoricalDropDownBox.addActionListener(this);
    m_kReleventCategoricalDropDownBox.setEnabled(true);
    // Pushes the current selection into the model. With no categories the box is empty, and
    // commitTarget returns without changing anything.
    commitTarget();
  }

  /**
   * <p> Initializes components. </p>
   * 
   */

  protected void initializeComponents() {
    /* Set the state of my number of iterations spinner box. */
    m_kNumberOfIterationsSpinBox.setCurrentValue(m_model.getNumberOfIterations());
    /* Set the state of my Matthews measure spinner box. */
    m_kMatthewsLowerBoundSpinBox.setCurrentValue(m_model.getMatthewsCullingLowerBound());
    /* Set the state of my random seed field. */
    m_kRandomSeedTextField.setIntValue(m_model.getRandomSeed());
    /* Set the state of my support measure spinner box. */
    m_kSupportLowerBoundSpinBox.setCurrentValue(m_model.getSupportCullingLowerBound());
    /* Set the state of my number of iterations spinner box. */
    m_kNumberOfIterationsSpinBox.addActionListener(this);
    m_kNumberOfIterationsSpinBox.setEnabled(true);
    // Each spinner click changes the iteration count by 500.
    m_kNumberOfIterationsSpinBox.setStep(500);
    m_kNumberOfIterationsSpinBox.setToolTipText("The number of iterations to run");
    /* Set the state of my Matthews measure spinner box. */
    m_kMatthewsLowerBoundSpinBox.addActionListener(this);
    m_kMatthewsLowerBoundSpinBox.setEnabled(true);
    m_kMatthewsLowerBoundSpinBox.setToolTipText("Minimum Matthews number for an association");
    m_kMatthewsLowerBoundSpinBox.setStep(0.1);
    /* Set the state of my random seed field. */
    m_kRandomSeedTextField.addActionListener(this);
    m_kRandomSeedTextField.setNumberOfColumns(10);
    m_kRandomSeedTextField.setEnabled(true);
    m_kRandomSeedTextField.setToolTipText("SLAM's random seed");
    /* Set the state of my support measure spinner box. */
    m_kSupportLowerBoundSpinBox.addActionListener(this);
    m_kSupportLowerBoundSpinBox.setEnabled(true);
    m_kSupportLowerBoundSpinBox.setStep(1);
    m_kSupportLowerBoundSpinBox.setToolTipText("Minimum support measure for an association");
    /* Set slider state. */
    m_kMatthewsSlider.addChangeListener(this);
    m_kMatthewsSlider.setEnabled(true);
    // UIManager defaults are shared by the whole application, so this highlight colour is not
    // limited to this slider.
    UIManager.put("Slider.highlight", Color.black);
    // The slider works in hundredths. Positions -100 to 100 stand for Matthews bounds -1.0 to 1.0,
    // so a major tick every 50 is 0.5 and a minor tick every 10 is 0.1, matching the spin box
    // step.
    m_kMatthewsSlider.setMaximum(100);
    m_kMatthewsSlider.setMinimum(-100);
    m_kMatthewsSlider.setMajorTickSpacing(50);
    m_kMatthewsSlider.setMinorTickSpacing(10);
    m_kMatthewsSlider.setPaintLabels(true);
    m_kMatthewsSlider.setPaintTicks(true);
    m_kMatthewsSlider.setToolTipText("Minimum Matthews number for an association");
    // Keys are slider positions and the labels show bound values: -100 is shown as "-1" and 100 as
    // "1".
    Hashtable kSliderLabels = new Hashtable();
    kSliderLabels.put(new Integer(-100), new JLabel("-1"));
    kSliderLabels.put(new Integer(0), new JLabel("0"));
    kSliderLabels.put(new Integer(100), new JLabel("1"));
    m_kMatthewsSlider.setLabelTable(kSliderLabels);
  } // initializeComponents() method


  /**
   * <p> Creates and assembles the relevant categorical drop-down
   * box. </p>
   *
   * @return The relevant categorical component.
   * 
   */

  protected JComponent createCategoricalPickerComponent() {
    JPanel                kCategoricalPickerPanel;
    Font                  kFont;
    Insets                kInsets;
    GridBagConstraints    kConstraints;
    Dimension             kDropDownMenuSize;
    /* Initialize the categorical selection label. */
    m_kReleventCategoricalLabel.setDisplayedMnemonic('V');
    m_kReleventCategoricalLabel.setLabelFor(m_kReleventCategoricalDropDownBox);
    m_kReleventCategoricalLabel.setFont(m_kReleventCategoricalLabel.getFont().deriveFont(Font.BOLD));
    m_kReleventCategoricalDropDownBox.requestFocus();
    // The width is measured when the display is built, which happens in the constructor while the
    // box is still empty. Setting the preferred size fixes it, so longer names added later do not
    // widen the box.
    kDropDownMenuSize = new Dimension(m_kReleventCategoricalDropDownBox.getPreferredSize());
    // 25 pixels are added, with a floor of 120. For example, 80 becomes 105 and then 120, while
    // 150 becomes 175.
    kDropDownMenuSize.width += 25;
    if (kDropDownMenuSize.width < 120) {
      kDropDownMenuSize.width = 120;
    }
    m_kReleventCategoricalDropDownBox.setPreferredSize(kDropDownMenuSize);
    /* Initialize the number of iterations label. */
    m_kNumberOfIterationsLabel.setDisplayedMnemonic('I');
    m_kNumberOfIterationsLabel.setLabelFor(m_kNumberOfIterationsSpinBox);
    kFont = m_kNumberOfIterationsLabel.getFont();
    m_kNumberOfIterationsLabel.setFont(kFont.deriveFont(Font.BOLD));
    /* Create the tidy little panel. */
    kCategoricalPickerPanel = new JPanel(new GridBagLayout());
    kConstraints = new GridBagConstraints();
    kConstraints.anchor = GridBagConstraints.WEST;
    kInsets = new Insets(6, 10, 8, 0);
    kConstraints.gridx = 0;
    kConstraints.gridy = 0;
    kConstraints.insets = kInsets;
    kConstraints.anchor = GridBagConstraints.WEST;
    kCategoricalPickerPanel.add(m_kReleventCategoricalLabel, kConstraints);
    kConstraints.gridx = 1;
    kCategoricalPickerPanel.add(m_kReleventCategoricalDropDownBox, kConstraints);
    kConstraints.gridx = 0;
    kConstraints.gridy = 1;
    kCategoricalPickerPanel.add(m_kNumberOfIterationsLabel, kConstraints);
    kConstraints.gridx = 1;
    kCategoricalPickerPanel.add(m_kNumberOfIterationsSpinBox, kConstraints);
    /* Return the panel. */
    return kCategoricalPickerPanel;
  } // createCategoricalPickerComponent() method


  /**
   * <p> Creates and assembles the lower bounds panel. </p>
   *
   * @return The lower bounds panel.
   * 
   */

  protected JPanel createLowerBoundsComponent() {
    GridBagConstraints    kConstraints;
    Insets                kInsets;
    JPanel                kLowerBoundsDialogGroupPanel;
    JPanel                kMatthewsLowerBoundPanel;
    JPanel                kSupportLowerBoundPanel;

    kLowerBoundsDialogGroupPanel = new JPanel();
    // Stacks the support and Matthews rows vertically inside one titled border.
    kLowerBoundsDialogGroupPanel.setLayout(new BoxLayout(kLowerBoundsDialogGroupPanel, BoxLayout.Y_AXIS));
    kLowerBoundsDialogGroupPanel.setBorder(new TitledBorder("Lower Bounds"));
    
    kSupportLowerBoundPanel = new JPanel(new GridBagLayout());
    kConstraints = new GridBagConstraints();
    kConstraints.gridx = 0;
    kConstraints.gridy = 0;
    kConstraints.weighty = 1.0;
    kConstraints.weightx = 0.2;
    kConstraints.anchor = GridBagConstraints.WEST;
    kConstraints.insets = new Insets(10, 10, 14, 0);
    m_kSupportLowerBoundLabel.setDisplayedMnemonic('S');
    m_kSupportLowerBoundLabel.setLabelFor(m_kSupportLowerBoundSpinBox);
    m_kSupportLowerBoundLabel.setFont(m_kSupportLowerBoundLabel.getFont().deriveFont(Font.BOLD));
    kSupportLowerBoundPanel.add(m_kSupportLowerBoundLabel, kConstraints);
    kConstraints.gridx = 1;
    kConstraints.weightx = 0.8;
    kConstraints.insets = new Insets(10, 0, 14, 0);
    kSupportLowerBoundPanel.add(m_kSupportLowerBoundSpinBox, kConstraints);
    kLowerBoundsDialogGroupPanel.add(kSupportLowerBoundPanel);
    
    kMatthewsLowerBoundPanel = new JPanel(new GridBagLayout());
    kConstraints = new GridBagConstraints();
    kInsets = new Insets(10, 10, 14, 0);
    kConstraints.insets = kInsets;
    kConstraints.gridx = 0;
    kConstraints.gridy = 0;
    m_kMatthewsLowerBoundLabel.setDisplayedMnemonic('M');
    m_kMatthewsLowerBoundLabel.setLabelFor(m_kMatthewsLowerBoundSpinBox);
    m_kMatthewsLowerBoundLabel.setFont(m_kMatthewsLowerBoundLabel.getFont().deriveFont(Font.BOLD));
    kMatthewsLowerBoundPanel.add(m_kMatthewsLowerBoundLabel, kConstraints);
    kConstraints.gridx = 1;
    kMatthewsLowerBoundPanel.add(m_kMatthewsLowerBoundSpinBox, kConstraints);
    kInsets = new Insets(0, 18, 8, 0);
    kConstraints.insets = kInsets;
    kConstraints.gridx = 0;
    kConstraints.gridy = 1;
    // The slider sits under the Matthews label and spin box, spanning both columns.
    kConstraints.gridwidth = 2;
    kMatthewsLowerBoundPanel.add(m_kMatthewsSlider, kConstraints);
    kLowerBoundsDialogGroupPanel.add(kMatthewsLowerBoundPanel);
    return kLowerBoundsDialogGroupPanel;
  } // createLowerBoundsComponent() method


  /**
   * <p> Creates and assembles the miscellaneous panel. </p>
   *
   * @return The miscellaneous panel.
   * 
   */

  protected JPanel createMiscellaneousPanel() {
    JPanel                kDialogGroupPanel;
    GridBagConstraints    kConstraints;
    Insets                kInsets;
    kDialogGroupPanel = new JPanel(new GridBagLayout());
    kDialogGroupPanel.setBorder(new TitledBorder("Miscellaneous"));
    kConstraints = new GridBagConstraints();
    kConstraints.gridx = 0;
    kConstraints.gridy = 0;
    kConstraints.weightx = 1.0;
    kConstraints.anchor = GridBagConstraints.WEST;
    kInsets = new Insets(10, 10, 14, 10);
    kConstraints.insets = kInsets;
    m_kRandomSeedLabel.setDisplayedMnemonic('e');
    m_kRandomSeedLabel.setLabelFor(m_kRandomSeedTextField);
    m_kRandomSeedLabel.setFont(m_kRandomSeedLabel.getFont().deriveFont(Font.BOLD));
    kDialogGroupPanel.add(m_kRandomSeedLabel, kConstraints);
    kConstraints.gridx = 1;
    kDialogGroupPanel.add(m_kRandomSeedTextField, kConstraints);
    return kDialogGroupPanel;
  } // createMiscellaneousPanel() method


  /**
   * <p> Creates and assembles the results selection panel. </p>
   *
   * @return The results panel.
   * 
   */

  protected JPanel createResultsPanel() {
    JPanel                kResultsPanel;
    GridBagConstraints    kConstraints;
    MMCButtonGroup        kResultsButtonGroup;
    /* Create the results panel. */
    kResultsPanel = new JPanel(new GridBagLayout());
    kResultsPanel.setBorder(new TitledBorder(ksResultsDialogGroupPanelText));
    /* Create the constraints object and fill it with initial values. */
    kConstraints = new GridBagConstraints();
    kConstraints.gridx = 0;
    kConstraints.gridy = 0;
    kConstraints.weightx = 1.0;
    kConstraints.anchor = GridBagConstraints.WEST;
    /* Create and add the group of buttons. */
    kResultsButtonGroup = new MMCButtonGroup();
    m_kReturnTopNClassesButton.addActionListener(this);
    kResultsButtonGroup.add(m_kReturnTopNClassesButton);
    kResultsPanel.add(m_kReturnTopNClassesButton, kConstraints);
    kConstraints.gridy = 1;
    m_kReturnTopNResultsButton.addActionListener(this);
    kResultsButtonGroup.add(m_kReturnTopNResultsButton);
    kResultsPanel.add(m_kReturnTopNResultsButton, kConstraints);
    kConstraints.gridy = 2;
    // Only the all-results button is labelled here. The two top-N buttons are labelled in
    // loadPreferences, because their text includes the stored N.
    Dialog.initializeUserVisibleJComponent(m_kReturnAllResultsButton, ksReturnAllResultsRadioButtonText);
    m_kReturnAllResultsButton.addActionListener(this);
    kResultsButtonGroup.add(m_kReturnAllResultsButton);
    kResultsPanel.add(m_kReturnAllResultsButton, kConstraints);
    return kResultsPanel;
  } // createResultsPanel() method


  /**
   * <p> Notifies me that a change has been made to my random seed
   * JTextField. </p>
   *
   * @param kEvent Describes the type of change that has occurred.
   * 
   */

  public void insertUpdate(DocumentEvent kEvent) {
    /* Commit the random seed change. */
    commitRandomSeed();
  } // insertUpdate(...) method


  /**
   * <p> Determines whether the displayed parameters may be
   * edited. </p>
   *
   * @return A <code>boolean</code> demarcating whether the displayed
   *         parameters may be edited.
   * 
   */

  public final boolean isEditable() {
    /* Return whether the parameters are editable. */
    return m_bEditable;
  } // isEditable() method


  /**
   * <p> Listens for the selection of a <code>SLAMParameterModel</code>
   * to which I need to update my view. </p>
   *
   * @param kEvent Contains information indicating what kind of event
   *               has occurred and from whom it has originated.
   * 
   */
  
  public void propertyChange(PropertyChangeEvent kEvent) {
    /* Delegate behavior to superclass method. */
    super.propertyChange(kEvent);
    /* Update the display if we are not in the middle of a long edit. */
    if (!"inChangingMode".equals(kEvent.getPropertyName())) {
      /* Update the view. */
      updateDisplay();
    }
  } // propertyChange(...) method


  /**
   * <p> Notifies me that a change has been made to my random seed
   * JTextField. </p>
   *
   * @param kEvent Describes the type of change that has occurred.
   * 
   */

  public void removeUpdate(DocumentEvent kEvent) {
    /* Commit the random seed change. */
    commitRandomSeed();
  } // removeUpdate(...) method


  /**
   * <p> Sets whether the displayed parameters may be edited. </p>
   *
   * @param bEditable A <code>boolean</code> demarcating whether the
   *                  displayed parameters may be edited.
   * 
   */
  
  public final void setEditable(boolean bEditable) {
    /* Check whether the editability is already the requested editability. */
    if (m_bEditable != bEditable) {
      /* Set the editability as requested. */
      m_bEditable = bEditable;
      /* Update the display. */
      updateDisplay();
    }
  } // setEditable(...) method


  /**
   * <p> Sets the parameter model to the specified parameter
   * model. </p>
   *
   * @param kModel The new parameter model.
   *
   * @exception IllegalArgumentException Thrown if the specified model
   *                                     is null or not a
   *                                     <code>SLAMParameterModel</code>.
   * 
   */

  public void setParameterModel(ParameterModel kModel) {
    /* Check the model. */
    if (kModel == null) {
      // Null is rejected before the old model is touched, so the view always keeps a model.
      throw new IllegalArgumentException("SLAMParameterView.setParameterModel() - Model parameter is null.");
    } else if (!(kModel instanceof SLAMParameterModel)) {
      // Any other model type is rejected in the same way, before the current model is detached.
      throw new IllegalArgumentException("SLAMParameterView.setParameterModel() - This view requires a preprocessing specific parameter model.");
    } else {
      /* Remove myself as a listener to the current model (if any). */
      if (m_model != null) {
	// Detaches from the old model first, so its change events no longer refresh this view.
	m_model.removePropertyChangeListener(this);
      }      
      /* Set the model as requested. */
      m_model = (SLAMParameterModel)kModel;
      /* Register myself as a listener for parameter model change
	 events. */
      m_model.addPropertyChangeListener(this);
      /* Update the view. */
      updateDisplay();
    }
  } // setParameterModel(...) method


  /**
   * <p> Notifies me of a change in the state of the matthews
   * slider. </p>
   *
   * @param kEvent Contains information indicating what kind of state
   *               change has occurred and from whom it has
   *               originated.
   * 
   */

  public void stateChanged(ChangeEvent kEvent) {
    /* Commit the matthews culling lower bound. */
    commitMatthewsLowerBound();
    /* Normalize the slider value to one and set the spinbox. */
    m_kMatthewsLowerBoundSpinBox.setDoubleValue(m_kMatthewsSlider.getValue() / 100.0);
  } // stateChanged(...) method


  /**
   * <p> Updates the view. </p>
   * 
   */

  protected void updateDisplay() {
    boolean bEditable;
    int nIterations;
    int nRandomSeed;
    int nSupportCullingLowerBound;
    double dMatthewsCullingLowerBound;
    int nMatthewsCullingTopN;
    /* Check whether the model is initialized. */
    if (m_model == null) {
      throw new IllegalStateException("SLAMParameterView.updateDisplay() - The model must be set before the display can be updated.");
    }
    /* Cache the editable status. */
    bEditable = isEditable();
    /* Update the number of iterations. */
    nIterations = m_model.getNumberOfIterations();
    m_kNumberOfIterationsSpinBox.setCurrentValue(nIterations);
    // Enabled state follows the editable flag on every refresh, so setEditable only has to call
    // updateDisplay.
    m_kNumberOfIterationsSpinBox.setEnabled(bEditable);
    /* Update the random seed. */
    nRandomSeed = m_model.getRandomSeed();
    m_kRandomSeedTextField.setIntValue(nRandomSeed);
    m_kRandomSeedTextField.setEnabled(bEditable);
    /* Update the support culling lower bound. */
    nSupportCullingLowerBound = m_model.getSupportCullingLowerBound();
    m_kSupportLowerBoundSpinBox.setIntValue(nSupportCullingLowerBound);
    m_kSupportLowerBoundSpinBox.setEnabled(bEditable);
    /* Update the matthews culling lower bound. */
    dMatthewsCullingLowerBound = m_model.getMatthewsCullingLowerBound();
    m_kMatthewsLowerBoundSpinBox.setCurrentValue(dMatthewsCullingLowerBound);
    m_kMatthewsLowerBoundSpinBox.setEnabled(bEditable);
    /* Update the matthews culling top N associations to keep. */
    nMatthewsCullingTopN = m_model.getMatthewsCullingTopN();
    m_kMatthewsTopNSpinBox.setCurrentValue(nMatthewsCullingTopN);
    m_kMatthewsTopNSpinBox.setEnabled(bEditable);
  } // updateDisplay(...) method
  
  /* Updates the Matthews measure slider value after the spinner box has been changed. */
  private void updateSliderValue() {
    // Skipped while the user is dragging, so the slider is never moved under the mouse. The update
    // is also deferred to a later event, which keeps the slider's own change notification out of
    // the current listener call.
    if (!m_kMatthewsSlider.getValueIsAdjusting()) {
      SwingUtilities.invokeLater(new Runnable() {
          /** Invoked after the spinner box value has changed. */
          public void run() {
            // The product is rounded to the nearest position, so a spin box value of -0.456 becomes
            // slider position -46, and a product landing just below a whole number keeps that number.
            // The value is read when the deferred task runs, so it reflects any reset made by
            // updateDisplay in between.
            m_kMatthewsSlider.setValue((int)Math.round(m_kMatthewsLowerBoundSpinBox.getDoubleValue()*100));
          } // run() method
        }); // InvokedLater.
    }
  } // updateSliderValue() method

  /* Represents a variable sutiable for use in the relevant target drop-down box. */
  private class VariableDescription {
    /** The name of the variable. */
    public final String m_ksName;
    /** The identifier of the variable. */
    public final int    m_knIdentifier;
    /** The value name of the variable. */
    public final String m_ksDescription;
    /** Constructor Method */
    public VariableDescription(String ksName, int knIdentifier, int nNumClasses, String ksDescription) {
      m_ksName = ksName;
      m_knIdentifier = knIdentifier;
      // The stored description includes the class count. For example, 3 classes with description
      // "colour" gives "3 classes - <colour>", which commitTarget uses as the tool tip.
      m_ksDescription = new StringBuffer().append(String.valueOf(nNumClasses)).append(" classes - <").append(ksDescription).append(">").toString();
    } // constructor method
    public String toString() {
      // JComboBox renders entries with toString, so only the name appears in the list.
      return m_ksName;
    } // toString() method
  } // VariableDescription class
  
} // SLAMParameterView class
