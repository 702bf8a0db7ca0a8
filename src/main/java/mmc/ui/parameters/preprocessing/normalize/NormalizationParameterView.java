/*
 * Builds a Swing wizard that lets the user pick one of four normalization methods (logarithm,
 * scaling, control genes, other) and edit that method's settings. Normally the wizard has a
 * selection page at index 0 and a detail page at index 1, and each radio button swaps its own
 * view's page into index 1. When m_bShowLowessOnly is true, only the scaling view's page is added
 * and the choice is fixed. Callers construct the view, call setUpDefaultView, then showDialog, and
 * then read areParametersApproved and call updateModel. updateWizardState, run by the radio and
 * wizard listeners, keeps the buttons, finish button, tips button and focus in step with the
 * current page.
 */
package mmc.ui.parameters.preprocessing.normalize;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import mmc.cdl.Type;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.Wizard;
import mmc.ui.components.MMCButton;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.components.MMCRadioButton;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.plaf.basic.BasicWizardUI;
import mmc.ui.util.Dialog;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.TipsDialog;

public class NormalizationParameterView implements MouseListener, UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize {

	/**
	 * Computed once in the constructor; selects the single-page layout in setUpDefaultView and
	 * makes updateWizardState leave the wizard untouched.
	 */
	private boolean                    m_bShowLowessOnly;
	private OtherTransformationView       m_otherView = null;
	private ScalingTransformationView     m_scaleView = null;
	private ControlGeneTransformationView m_controlGenesView = null;
	/**
	 * Becomes true only when showDialog gets a result of 0 from the wizard.
	 */
	private boolean                    m_bParametersApproved = false;
	private LogarithmTransformationView   m_logarithmView = null;
	private final String m_ksOtherButtonName = "Other";
	private final String m_ksLogarithmButtonName = "Log";
	private final String m_ksControlGeneButtonName = "Gene";
	private final String m_ksSampleButtonName = "Sample";
	private final int m_knFirstPageIndex = 0;
	/**
	 * Slot of the detail page; every radio listener removes the page here and inserts its own page
	 * at the same index, so the wizard keeps two pages.
	 */
	private int m_knLastPageIndex = 1;
  private int m_nNumberOfGenes = 0;
  private int m_nNumberOfSamples = 0;
  private MMCButton m_tipsButton;

  private JRadioButton m_controlGenesButton = null;
  private JRadioButton m_logarithmButton = null;
  private JRadioButton m_otherButton = null;
  private PreprocessingParameters m_kModel = null;
  private JRadioButton m_scaleButton = null;
  /**
   * Created lazily on the first tips click and reused for later clicks.
   */
  private TipsDialog  m_tips = null;
	protected final Wizard m_kWizard;

/**
 * Only the wizard and tips button are set up here; no pages exist until setUpDefaultView runs. The
 * lowess flag reads the navigator selection, so a node whose user object is a ServiceAgent must be
 * selected before construction.
 */
public NormalizationParameterView(PreprocessingParameters a_kModel) {
  super();
  m_kModel = a_kModel;
  m_kWizard = new Wizard();
  m_kWizard.setApproveButtonMnemonic('F');
  m_kWizard.setNextButtonMnemonic('N');
  m_kWizard.setNextButtonEnabled(true);
  m_kWizard.setPreviousButtonMnemonic('B');
  // The tips button belongs to the wizard's UI delegate, so this cast assumes the UI is a
  // BasicWizardUI; it stays hidden until a page that has tips is shown.
  m_tipsButton = ((BasicWizardUI)m_kWizard.getUI()).getTipsButton();
  m_tipsButton.setVisible(false);
  addListenerToTipsButton();
  initializeLowessOnlyFlag();
}
/**
 * Used only in the two-page layout and needs the radio buttons that createInitialPage builds, so
 * it must run after that method.
 */
private void addActionListeners() {

  m_logarithmButton.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {
		 JPanel kPage = m_logarithmView.getPage();
		 // Removing before inserting at the same index replaces the detail page while the
		 // selection page stays at index 0.
		 m_kWizard.removePageAt(m_knLastPageIndex);
		 m_kWizard.insertPage(ksTitle + ksPageTwoTitle, null, kPage, null,
                                    m_knLastPageIndex);
		 m_kWizard.repaint();
		 // The logarithm and other listeners push their view's current settings into the model,
		 // while the scaling and control-gene listeners reset their view's model instead; each
		 // then re-runs updateWizardState.
		 m_logarithmView.updateModel();
		 updateWizardState();}} );
  
  // Lets mouseClicked turn a double click on the button into a move to the next page.
  m_logarithmButton.addMouseListener(this);
  
  m_scaleButton.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {
		  JPanel kPage = m_scaleView.getPage();
		  m_kWizard.removePageAt(m_knLastPageIndex);
		  m_kWizard.insertPage(ksTitle + ksPageTwoTitle, null, kPage, null,
		                                    m_knLastPageIndex);
		  m_kWizard.repaint();
		  m_scaleView.resetModel();
      m_scaleButton.requestFocus();
		  updateWizardState();}} );

  m_scaleButton.addMouseListener(this);
  
  m_controlGenesButton.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {
    JPanel kPage = m_controlGenesView.getPage();
		m_kWizard.removePageAt(m_knLastPageIndex);
		m_kWizard.insertPage(ksTitle + ksPageTwoTitle, null, kPage, null,
                                      m_knLastPageIndex);
		m_kWizard.repaint();
		m_controlGenesView.resetModel();
		m_controlGenesButton.requestFocus();
		updateWizardState();}} );

  m_controlGenesButton.addMouseListener(this);
  
  m_otherButton.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {
		  JPanel kPage = m_otherView.getPage();
		  m_kWizard.removePageAt(m_knLastPageIndex);
		  m_kWizard.insertPage(ksTitle + ksPageTwoTitle, null, kPage, null,
		                                    m_knLastPageIndex);
		  m_kWizard.repaint();
		  m_otherView.updateModel();
      m_otherButton.requestFocus();
		  updateWizardState();}} );

  m_otherButton.addMouseListener(this);
                                                 
  // Re-evaluates the button and focus state after any wizard action, such as moving between pages.
  m_kWizard.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent a) {
      updateWizardState();}}); 
}
private void addListenerToTipsButton() {
  // Captured once as the initial dialog text; setText below replaces it on each click.
  final String ksTitle = ksNormalizationTipsTitle;
  final String ksMessage = ksSampleTip;
  m_tipsButton.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      String kstrMessage;
      if (m_tips == null) {
        m_tips = new TipsDialog("text/html", ksMessage, ksTitle, m_kWizard.getFrame());
        m_tips.setLocationRelativeTo(m_kWizard.getFrame());
      }
      // The text follows the selected button; with the other button selected no branch runs and
      // the dialog keeps whatever text it showed last.
      if (m_scaleButton.isSelected()) {
        // In the single-page layout the scaling view is set to lowess, so the lowess tip is shown
        // instead of the sample tip.
        if (m_bShowLowessOnly) {
          kstrMessage = ksLowessTip;
        } else {
          kstrMessage = ksSampleTip;
        }
        m_tips.setText(kstrMessage);
      } else if (m_logarithmButton.isSelected()) {
        m_tips.setText(ksLogarithmTip);
      } else if (m_controlGenesButton.isSelected()) {
        m_tips.setText(ksControlGeneTip);
      }
      m_tips.setVisible(true);
      m_tips.toFront();    
    } 
  });
}
private void addActionListenersForLowess() {
  m_kWizard.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent a) {
        updateWizardState();}}); 
}
public boolean areParametersApproved() {
  return m_bParametersApproved;
}
/**
 * Also creates the four radio buttons, so every method that touches the button fields depends on
 * this having run; setUpDefaultView calls it in both layouts.
 */
private java.awt.Component createInitialPage() {
	JPanel kInitialJPanel = new JPanel();
	kInitialJPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
	kInitialJPanel.setLayout(new BoxLayout(kInitialJPanel, BoxLayout.Y_AXIS));
	JLabel kQuestionJLabel = new JLabel(ksQuestion);
	Font kQuestionFont = kQuestionJLabel.getFont().deriveFont(Font.BOLD);
	kQuestionJLabel.setFont(kQuestionJLabel.getFont().deriveFont(Font.BOLD));
	kQuestionJLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
	kInitialJPanel.add(kQuestionJLabel);
	kInitialJPanel.add(Box.createVerticalStrut(20));
  createMainRadioButtons();
	kInitialJPanel.add(createMainRadioButtonPanel());
	return kInitialJPanel;
}
/**
 * Each radio button is followed by an indented subtitle label in a smaller font and a 20-pixel
 * gap, in the order logarithm, scaling, control genes, other.
 */
private final JPanel createMainRadioButtonPanel() {
	JPanel kMainRadioButtonPanel = new JPanel();
	kMainRadioButtonPanel.setLayout(new BoxLayout(kMainRadioButtonPanel, BoxLayout.Y_AXIS));
	kMainRadioButtonPanel.setBorder(new EmptyBorder(5, 20, 0, 0));
	kMainRadioButtonPanel.add(m_logarithmButton);
	JPanel kLogarithmSubTitle = new JPanel();
	kLogarithmSubTitle.setLayout(new BoxLayout(kLogarithmSubTitle, BoxLayout.Y_AXIS));
	kLogarithmSubTitle.setBorder(new EmptyBorder(0, 25, 0, 0));

	JLabel kLogarithmComponent = new JLabel(ksLogarithmSubTitle);
	kLogarithmComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
	// Subtitles use one point less than the default label font
	JLabel kPlaceHolderJLabel = new JLabel("test");
	// With a default label font of 12 points, for example, every subtitle is drawn at 11 points.
	int nPointSize = kPlaceHolderJLabel.getFont().getSize() - 1;
	kLogarithmComponent.setFont(kLogarithmComponent.getFont().deriveFont((float) nPointSize));

	kLogarithmSubTitle.add(kLogarithmComponent);
	kMainRadioButtonPanel.add(kLogarithmSubTitle);
	kMainRadioButtonPanel.add(Box.createVerticalStrut(20));
	kMainRadioButtonPanel.add(m_scaleButton);
	JPanel kScaleSubTitle = new JPanel();
	kScaleSubTitle.setLayout(new BoxLayout(kScaleSubTitle, BoxLayout.Y_AXIS));
	kScaleSubTitle.setBorder(new EmptyBorder(0, 25, 0, 0));
	JLabel kScaleComponent = new JLabel(ksSampleSubTitle);
	kScaleComponent.setBorder(new EmptyBorder(0, 5, 0, 0));
	kScaleComponent.setFont(kScaleComponent.getFont().deriveFont((float) nPointSize));
	kScaleComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
	kScaleSubTitle.add(kScaleComponent);
	kMainRadioButtonPanel.add(kScaleSubTitle);
	kMainRadioButtonPanel.add(Box.createVerticalStrut(20));
	kMainRadioButtonPanel.add(m_controlGenesButton);
	JPanel kControlGeneSubTitle = new JPanel();
	kControlGeneSubTitle.setLayout(new BoxLayout(kControlGeneSubTitle, BoxLayout.Y_AXIS));
	kControlGeneSubTitle.setBorder(new EmptyBorder(0, 25, 0, 0));

	JLabel kControlGeneComponent = new JLabel(ksControlGeneSubTitle);
	kControlGeneComponent.setBorder(new EmptyBorder(0, 5, 0, 0));
	kControlGeneComponent.setFont(kControlGeneComponent.getFont().deriveFont((float) nPointSize));
	kControlGeneComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
	kControlGeneSubTitle.add(kControlGeneComponent);
	kMainRadioButtonPanel.add(kControlGeneSubTitle);
	kMainRadioButtonPanel.add(Box.createVerticalStrut(20));
	kMainRadioButtonPanel.add(m_otherButton);
	JPanel kOtherSubTitle = new JPanel();
	kOtherSubTitle.setLayout(new BoxLayout(kOtherSubTitle, BoxLayout.Y_AXIS));
	kOtherSubTitle.setBorder(new EmptyBorder(0, 25, 0, 0));

	JLabel kOtherComponent = new JLabel(ksOtherSubTitle);
	kOtherComponent.setBorder(new EmptyBorder(0, 5, 0, 0));
	kOtherComponent.setFont(kOtherComponent.getFont().deriveFont((float) nPointSize));
	kOtherComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
	kOtherSubTitle.add(kOtherComponent);
	kMainRadioButtonPanel.add(kOtherSubTitle);
	kMainRadioButtonPanel.add(Box.createVerticalStrut(20));
	return kMainRadioButtonPanel;
}
/**
 * The logarithm button starts selected, which matches setUpDefaultView placing the logarithm page
 * at index 1 in the two-page layout.
 */
private void createMainRadioButtons() {
	final MMCButtonGroup kButtonGroup = new MMCButtonGroup();

	m_logarithmButton = new MMCRadioButton(kButtonGroup, ksLogarithmTitle, true);
	Dialog.initializeUserVisibleJComponent(m_logarithmButton, ksLogarithmTitle);
	m_logarithmButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	m_scaleButton = new MMCRadioButton(kButtonGroup, ksSampleTitle, false);
	Dialog.initializeUserVisibleJComponent(m_scaleButton, ksSampleTitle);
	m_scaleButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	m_controlGenesButton = new MMCRadioButton(kButtonGroup, ksControlGeneTitle, false);
	Dialog.initializeUserVisibleJComponent(m_controlGenesButton, ksControlGeneTitle);
	m_controlGenesButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	m_otherButton = new MMCRadioButton(kButtonGroup, ksOtherTitle, false);
	Dialog.initializeUserVisibleJComponent(m_otherButton, ksOtherTitle);
	m_otherButton.setAlignmentX(Component.LEFT_ALIGNMENT);

	// Add the buttons to the group
	kButtonGroup.add(m_logarithmButton);
	kButtonGroup.add(m_scaleButton);
	kButtonGroup.add(m_controlGenesButton);
	kButtonGroup.add(m_otherButton);
}
/**
 * Only the Lowess page is shown for ratio experiments on incomplete or sparse tables.
 */
private void initializeLowessOnlyFlag() {
  ServiceAgent kAgent;
  int nExperimentIdentifier;
  mmc.cdl.Type kTableType;

  // The table and experiment are taken from the node currently selected in the navigator, so that
  // selection decides which layout the wizard gets.
  kAgent = (ServiceAgent) CentralController.getNavigator().getSelectedNode().getUserObject();
	nExperimentIdentifier = kAgent.getExperimentIdentifier();
  kTableType = CentralController.getDataRepository().createTableMetaData(new mmc.cdl.Integer(kAgent.getTableIdentifier())).getTableType();
  // Both conditions must hold: a ratio experiment on a complete table, or a non-ratio experiment
  // on any table, gives false and the two-page layout.
  m_bShowLowessOnly =  RepositoryUtilities.hasRatioExperiment(nExperimentIdentifier) && 
  (kTableType.equals(Type.e_kIncompleteTable) || kTableType.equals(Type.e_kSparseTable));
}
/**
 * All four views are built up front and share the model and wizard; only the logarithm view writes
 * its settings to the model at once, because logarithm is the initial selection.
 */
private void intializeViews() {

  m_otherView = new OtherTransformationView(m_kModel, m_kWizard);
  m_controlGenesView = new ControlGeneTransformationView(m_kModel, m_kWizard);
	m_logarithmView = new LogarithmTransformationView(m_kModel, m_kWizard);
	m_logarithmView.updateModel();
	m_scaleView = new ScalingTransformationView(m_kModel, m_kWizard);
}
private int getNumberOfGenes() {
  return m_nNumberOfGenes;
}
/**
 * @return java.awt.Dimension
 */
private static java.awt.Dimension getMinimumSizeForWizard() {
	int nWidth = 450;
	int nHeight = 470;
	return new Dimension(nWidth, nHeight);
}
/**
 * Reads the navigator's current selection on every call and uses no instance state.
 */
public static String getTableName() {
  return CentralController.getNavigator().getAgentOfSelectedNode().getName();
}
public static int getTableIdentifier() {
  ServiceAgent kAgent = (ServiceAgent) CentralController.getNavigator().getSelectedNode().getUserObject();
  return kAgent.getTableIdentifier();
}
private int getNumberOfSamples() {
  return m_nNumberOfSamples;
}
/**
 * A double click on a radio button moves to the next page.
 */
public void mouseClicked(MouseEvent e) {
  // Any click count of 2 or more triggers a move, so a triple click, whose count is 3, presses the
  // next button again.
  if (e.getClickCount() > 1) {
    ((BasicWizardUI)m_kWizard.getUI()).doClickNextButton();
  }
}
public void mouseEntered(MouseEvent e) {
}
public void mouseExited(MouseEvent e) {
}
public void mousePressed(MouseEvent e) {
}
public void mouseReleased(MouseEvent e) {
}
public void setNumberOfGenes(int nNumberOfGenes) {
  m_nNumberOfGenes = nNumberOfGenes;
}
public void setNumberOfSamples(int nNumberOfSamples) {
  m_nNumberOfSamples  = nNumberOfSamples;
}
/**
 * Must run once, after construction and before showDialog, because it creates the views, buttons
 * and pages that the rest of the class uses.
 */
public void setUpDefaultView() {

	// Create the subviews that populate the wizard pages
	intializeViews();

	// Create the first page
	Component kSelectionPage = createInitialPage();

  // If we only have the Lowess panel to show, then only add that page.
  if (m_bShowLowessOnly) {
		// The scaling view's page becomes page 0 and the selection page built above is never
		// added.
		JPanel kPage = m_scaleView.getPage();

    // Add the Lowess page as the only page
	  m_kWizard.insertPage(ksTitle + ksPageTwoTitle, mmc.ui.Icons.m_kNormalizeRollOverColorIcon, kPage, null, m_knFirstPageIndex);

		// Enable the approve button
		m_kWizard.setApproveButtonEnabled(true);

    // Set up the wizard's tab state
		m_kWizard.setIconAt(m_knFirstPageIndex, mmc.ui.Icons.m_kNormalizeRollOverColorIcon);
    
    // Make the tips button visible
    m_tipsButton.setVisible(true);
    // The scaling button is selected even though it is not displayed, so updateModel sends the
    // model update to the scaling view.
    m_scaleView.setLowessAsDefault();
    m_scaleButton.setSelected(true);

    // Add event listeners to the wizard
    addActionListenersForLowess();
    ArrayList kList = new ArrayList();
  } else {
    // Add the first page
	  m_kWizard.insertPage(ksTitle + ksPageOneTitle, mmc.ui.Icons.m_kNormalizeRollOverColorIcon,
	                       kSelectionPage, null, m_knFirstPageIndex);
	
	  // Create the logarithm panel and add as the second page
		JPanel kPage = m_logarithmView.getPage();
	  // The logarithm page fills the detail slot first because the logarithm button starts
	  // selected.
	  m_kWizard.insertPage(ksTitle + ksPageTwoTitle, mmc.ui.Icons.m_kNormalizeRollOverColorIcon,
	                       kPage, null, m_knFirstPageIndex + 1);
	
	  // Disable the approve button
	  m_kWizard.setApproveButtonEnabled(false);
	
	  // Set up the wizard's tab state
	  m_kWizard.setIconAt(m_knFirstPageIndex, mmc.ui.Icons.m_kNormalizeRollOverColorIcon);
	  m_kWizard.setIconAt(m_knFirstPageIndex + 1, mmc.ui.Icons.m_kNormalizeRollOverColorIcon);
	  // Add event listeners to the wizard
	  addActionListeners();
 }
}
public void showDialog(Component kParent) {
	Dimension kPreferredSize;
	int nResult;

	// Show the wizard and react to its exit
	kPreferredSize = getMinimumSizeForWizard();
	// A result of 0 counts as approval; any other result leaves the approval flag as it was.
	nResult = m_kWizard.showDialog(kParent, kPreferredSize, "icons/normalization_16x16_rollover_color_icon.gif");
	switch (nResult) {
		case 0:
			m_bParametersApproved = true; }
}
/**
 * Only the selected method's view writes to the model; the final branch covers the other button
 * and also runs if none of the first three is selected.
 */
public void updateModel() {
	if (m_logarithmButton.isSelected()) {
		m_logarithmView.updateModel();}
	else if (m_scaleButton.isSelected()) {
		m_scaleView.updateModel();}
	else if (m_controlGenesButton.isSelected()) {
		m_controlGenesView.updateModel();}
	else {
		m_otherView.updateModel(); } 
}
private void updateWizardState() {
  // Only change the wizard's state if we have more than one page
  if (!m_bShowLowessOnly) {
    // On the detail page the radio buttons are disabled so the choice cannot change, which would
    // swap out the page being edited.
    if (m_kWizard.getSelectedIndex() == m_knLastPageIndex) {
      // Disable all of the radio buttons
		  m_logarithmButton.setEnabled(false);
		  m_controlGenesButton.setEnabled(false);
		  m_scaleButton.setEnabled(false);
		  m_otherButton.setEnabled(false);
		  // If we have a control gene page without any control genes present ...
		  if (m_controlGenesButton.isSelected() && !m_controlGenesView.hasControlGenes()) {
			  // ... then disable the finish button
			  m_kWizard.setApproveButtonEnabled(false);
		  }
      else {
        // Every detail page except a control-gene page without control genes may be finished.
        m_kWizard.setApproveButtonEnabled(true);
		  }
      // Set the focus to the current field
      if (m_controlGenesButton.isSelected()) {
        // The tips button is made visible only for the control-gene and scaling pages; for the
        // other two it keeps the hidden state set on the selection page.
        m_tipsButton.setVisible(true);
        m_controlGenesView.setFocus();
		  } else if (m_scaleButton.isSelected()) {
        m_tipsButton.setVisible(true);
        m_scaleView.setFocus();
		  } else if (m_otherButton.isSelected()) {
        m_otherView.setFocus();
		  } else if (m_logarithmButton.isSelected()) {
        m_logarithmView.setFocus();
		  }
    } else {
      // Enable all of the radio buttons
		  m_logarithmButton.setEnabled(true);
		  m_controlGenesButton.setEnabled(true);
		  m_scaleButton.setEnabled(true);
		  m_otherButton.setEnabled(true);
      // Back on the selection page, finish is disabled and the tips button hidden, and focus
      // returns to whichever radio button is selected.
      m_kWizard.setApproveButtonEnabled(false);
      m_tipsButton.setVisible(false);
      ((BasicWizardUI)m_kWizard.getUI()).getCancelButton().setManagingFocus(true);

      if (m_logarithmButton.isSelected()) {
        m_logarithmButton.requestFocus();
		  } else if (m_scaleButton.isSelected()) {
        m_scaleButton.requestFocus();
		  } else if (m_otherButton.isSelected()) {
        m_otherButton.requestFocus();
		  } else if (m_controlGenesButton.isSelected()) {
        m_controlGenesButton.requestFocus();
		  }
    }
  }
}
}
