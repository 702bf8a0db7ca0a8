package mmc.ui.parameters.preprocessing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mmc.cdl.TableMetaData;
import mmc.lists.List;
import mmc.lists.ListUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.clustering.SpinBox;
import mmc.ui.util.ConfirmationPane;

/**
 * The abstract superclass for all preprocessing parameter views.
 */
public abstract class PreprocessingParameterView extends ParameterView implements ActionListener, ListSelectionListener {
	/**
	 * Instance Variables
	 */
	protected PreprocessingParameters m_model;
	protected final JLabel m_operationLabel = new JLabel();
	protected final JComboBox m_operationOptions = new JComboBox();
	protected final JRadioButton m_eachRowButton = new JRadioButton();
	protected final JRadioButton m_eachColumnButton = new JRadioButton();
	protected final JRadioButton m_minimumValueButton = new JRadioButton();
	protected final JRadioButton m_maximumValueButton = new JRadioButton();
	protected final JRadioButton m_meanValueButton = new JRadioButton();
	protected final JRadioButton m_medianValueButton = new JRadioButton();
	protected final JRadioButton m_userSpecifiedButton = new JRadioButton();
	protected final SpinBox m_userSpecifiedValue = new SpinBox(2);
	protected final JRadioButton m_dummyValueButton = new JRadioButton();
	protected final JList m_baselineSampleList = new JList();
	protected final JList m_controlGeneList = new JList();
	protected final JComboBox m_sampleOperationOptions = new JComboBox();
	protected final JComboBox m_geneOperationOptions = new JComboBox();
	protected final JComboBox m_geneListSelectionComponent = new JComboBox();
	private GeneItemIdentifier[] m_aGeneItemIdentifier = null;
	protected TableMetaData m_metaData;
	protected int m_nTableIdentifier;
	/**
	 * Constructors
	 */
	public PreprocessingParameterView() {
		/*
		 * Get the table identifier and initialize a table meta data instance variable. */
		this.initializeTableMetaData();
		// Perform the actual initializations.
		this.initializeDisplay();
		// Add a key listener to the operation option combo box.
		this.setupKeyListenerForComboBox();
	}

	public PreprocessingParameterView(PreprocessingParameters model) {
		// The model is assigned here without registering this view as a property change listener;
		// setParameterModel is what registers it.
		m_model = model;
		/*
		 * Get the table identifier and initialize a table meta data instance variable. */
		this.initializeTableMetaData();
		// Perform the actual initializations.
		this.initializeDisplay();
		// Add a key listener to the operation option combo box.
		this.setupKeyListenerForComboBox();
	}

	protected void setupKeyListenerForComboBox() {
		// Every key callback is forwarded, but keyTyped events carry VK_UNDEFINED as their key
		// code, so only pressed and released events pass the Enter or Escape check in
		// delegateKeyEventsToParent.
		m_operationOptions.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent event) {
				delegateKeyEventsToParent(event);
			}

			public void keyReleased(KeyEvent event) {
				delegateKeyEventsToParent(event);
			}

			public void keyTyped(KeyEvent event) {
				delegateKeyEventsToParent(event);
			}
		});
	}

	protected void delegateKeyEventsToParent(KeyEvent event) {
		// Check if the event is the enter or escape key.
		int keyCode = event.getKeyCode();
		// Enter and Escape are forwarded to the enclosing ConfirmationPane even though the combo
		// box holds focus. While the popup is open, those keys are left to the combo box to accept
		// or close the popup.
		if (keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_ENTER) {
			// Only dispatch the event if the combo box popup isn't visible.
			if (!m_operationOptions.isPopupVisible()) {
				// Search for the pane up the chain of components.
				ConfirmationPane pane = null;
				Container container = this;
				// Walks up the parent chain and stops only when a ConfirmationPane is found, so
				// this view must sit inside one whenever Enter or Escape reaches it.
				while (pane == null) {
					if (container instanceof ConfirmationPane) {
						pane = (ConfirmationPane)container;
					} else {
						container = container.getParent();
					}
				}
				pane.dispatchEvent(event);
			}
		}
	}

	/**
	 * Sub-classes can override this method.
	 * 
	 * @return a default operation type.
	 */
	public abstract Operations getDefaultOperationType();

	/**
	 * ParameterView implementation.
	 */
	public void setParameterModel(ParameterModel model) {
		if (model == null) {
			throw new IllegalArgumentException("PreprocessingParameterView.setParameterModel() - Model parameter is null.");
		} else if (!(model instanceof PreprocessingParameters)) {
			throw new IllegalArgumentException("PreprocessingParameterView.setParameterModel() - This view requires a preprocessing specific parameter model.");
		}

		// The view detaches from the previous model first, so that model's later changes no longer
		// redraw this view, and re-setting the same model does not add a second listener.
		if (m_model != null) {
			m_model.removePropertyChangeListener(this);
		}
		m_model = (PreprocessingParameters)model;
		m_model.addPropertyChangeListener(this);
		m_baselineSampleList.setCellRenderer(new ListRenderer());
		m_controlGeneList.setCellRenderer(new ListRenderer());
		this.updateDisplay();
	}

	public final ParameterModel getParameterModel() {
		return m_model;
	}

	/**
	 * The following methods set the list values for the user interface elements.
	 * 
	 * @param sampleNames
	 */
	public void setBaselineSampleNames(final String[] sampleNames) {
		m_baselineSampleList.setListData(sampleNames);
	}

	public void setControlGeneNames(final GeneItemIdentifier[] geneItemIdentifiers) {
		m_controlGeneList.setListData(geneItemIdentifiers);
		// The array is kept so commitGeneListSelection can turn list matches into indices. It is
		// the same array shown in m_controlGeneList, so those indices line up with the list rows.
		m_aGeneItemIdentifier = geneItemIdentifiers;
		initializeGeneListSelectionComponent(geneItemIdentifiers);
	}

	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		String property = event.getPropertyName();
		// "inChangingMode" changes are ignored; any other property redraws the whole display. The
		// null check matters because updateDisplay throws an IllegalStateException without a
		// model.
		if (!"inChangingMode".equals(property) && m_model != null) {
			this.updateDisplay();
		}
	}

	// Create method to be overwritten by sub-classes if their display differs from the superclass.
	protected String[] createOperationOptionLabels() {
		// By default no labels are supplied, so the operation combo box stays empty unless a
		// subclass overrides this.
		return new String[0];
	}

	protected void initializeOperationOption() {
		m_operationLabel.setText("Operation:");
		// Add the options.
		final String[] labels = this.createOperationOptionLabels();
		for (int i = 0; i < labels.length; i++) {
			m_operationOptions.addItem(labels[i]);
		}
		// Add an action listener to the combo box.
		m_operationOptions.addActionListener(this);
	}

	protected JComponent createOperationOptionComponent() {
		this.initializeOperationOption();
		// Create the holding component.
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints constraints = new GridBagConstraints();
		panel.setBorder(new TitledBorder("Operation:"));
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(m_operationOptions, constraints);
		return panel;
	}

	private void initializeTargetOption() {
		m_eachRowButton.setText("Samples");
		m_eachColumnButton.setText("Genes");
		// Group the radio buttons.
		final ButtonGroup group = new ButtonGroup();
		group.add(m_eachRowButton);
		group.add(m_eachColumnButton);
		// Add action listeners to the buttons.
		m_eachRowButton.addActionListener(this);
		m_eachColumnButton.addActionListener(this);
	}

	protected JComponent createTargetOptionComponent() {
		this.initializeTargetOption();
		// Create the component.
		final JPanel panel = new JPanel(new GridLayout(2, 1));
		panel.setBorder(new TitledBorder("Target"));
		panel.add(m_eachRowButton);
		panel.add(m_eachColumnButton);
		return panel;
	}

	protected void initializeTableMetaData() {
		/*
		 * Get the table identifier and a reference to the data repository. */
		final DataRepositoryInterface dataRepository = CentralController.getDataRepository();
		// The table comes from the navigator's currently selected node, whose user object must be
		// a ServiceAgent, so a node has to be selected when the view is constructed.
		final ServiceAgent agent = (ServiceAgent)CentralController.getNavigator().getSelectedNode().getUserObject();
		m_nTableIdentifier = agent.getTableIdentifier();
		/*
		 * Create the meta data. */
		m_metaData = dataRepository.createTableMetaData(new mmc.cdl.Integer(m_nTableIdentifier));
	}

	protected void initializeValueTypeOption() {
		m_minimumValueButton.setText("Minimum");
		m_maximumValueButton.setText("Maximum");
		m_meanValueButton.setText("Mean");
		m_medianValueButton.setText("Median");
		m_userSpecifiedButton.setText("User Specified");
		/*
		 * Set up the spin box. */
		m_userSpecifiedValue.addPropertyChangeListener(this);
		// Initialize to a value of 1.0.
		m_userSpecifiedValue.setCurrentValue(1.0);
		// The spin box stays disabled until User Specified is selected;
		// updateUserSpecifiedValueOptionDisplay recomputes this from the model.
		m_userSpecifiedValue.setEnabled(false);
		// The value shows at least one and at most fifteen fraction digits, so 1 is shown as "1.0"
		// and 0.125 as "0.125".
		final DecimalFormat format = new DecimalFormat();
		format.setMinimumFractionDigits(1);
		format.setMaximumFractionDigits(15);
		m_userSpecifiedValue.setNumberFormat(format);
		// Group the buttons.
		final ButtonGroup group = new ButtonGroup();
		group.add(m_minimumValueButton);
		group.add(m_maximumValueButton);
		group.add(m_meanValueButton);
		group.add(m_medianValueButton);
		group.add(m_userSpecifiedButton);
		// The dummy button is grouped but never placed in a panel. Selecting it is how line 443
		// shows a value type matching none of the five visible buttons, because a ButtonGroup
		// otherwise keeps one visible member selected.
		group.add(m_dummyValueButton);
		// Add action listeners to the radio buttons.
		m_minimumValueButton.addActionListener(this);
		m_maximumValueButton.addActionListener(this);
		m_meanValueButton.addActionListener(this);
		m_medianValueButton.addActionListener(this);
		m_userSpecifiedButton.addActionListener(this);
		// Add action listener to the spin box.
		m_userSpecifiedValue.addActionListener(this);
		// Add action listener to the dummy button.
		m_dummyValueButton.addActionListener(this);
	}

	protected JComponent createValueTypeOptionComponent() {
		this.initializeValueTypeOption();
		// Create the panel.
		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder("Value Type"));
		// Add the buttons.
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(m_minimumValueButton, constraints);
		constraints.gridy = 1;
		panel.add(m_maximumValueButton, constraints);
		constraints.gridy = 2;
		panel.add(m_meanValueButton, constraints);
		constraints.gridy = 3;
		panel.add(m_medianValueButton, constraints);
		constraints.gridy = 4;
		panel.add(m_userSpecifiedButton, constraints);
		constraints.gridy = 5;
		panel.add(m_userSpecifiedValue, constraints);
		return panel;
	}

	private void initializeGeneListSelectionComponent(final GeneItemIdentifier[] identifiers) {
		if (identifiers == null) {
			throw new IllegalArgumentException("The gene identifier array parameter can not be null.");
		}
		// Only gene lists relevant to the given identifiers are offered; insertItemAt places them
		// at the front in the order returned.
		m_geneListSelectionComponent.setRenderer(new ListRenderer());
		// Get the lists for the genes.
		final List[] lists = ListUtilities.getRelevantLists(GeneListUtilities.getAllGeneLists(), identifiers);
		// Add the lists to the component.
		for (int i = 0; i < lists.length; i++) {
			final List list = lists[i];
			m_geneListSelectionComponent.insertItemAt(list, i);
		}
	}

	protected JComponent createGeneListSelectionComponent() {
		m_geneListSelectionComponent.addActionListener(this);
		// Create the holding component.
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints constraints = new GridBagConstraints();
		panel.setBorder(new TitledBorder("Gene List Selection"));
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(m_geneListSelectionComponent, constraints);
		return panel;
	}

	protected JComponent createGeneSelectionComponent() {
		// Only one baseline sample can be chosen, while any set of control genes can be chosen.
		m_baselineSampleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_controlGeneList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Set the visible row count to a reasonable amount.
		m_baselineSampleList.setVisibleRowCount(1);
		m_controlGeneList.setVisibleRowCount(1);
		// Create the panels to contain each gene selection list.
		final JPanel baselineSamplePanel = new JPanel(new GridLayout(1, 1));
		baselineSamplePanel.setBorder(new TitledBorder("Baseline sample"));
		baselineSamplePanel.add(new JScrollPane(m_baselineSampleList));
		final JPanel controlGenePanel = new JPanel(new GridLayout(1, 1));
		controlGenePanel.setBorder(new TitledBorder("Control genes"));
		controlGenePanel.add(new JScrollPane(m_controlGeneList));
		// Place the two lists in an container.
		JPanel geneSelectionPanel = new JPanel(new GridLayout(2, 1)) {
			// This caps only the preferred width, in pixels; the height is kept. For example, a
			// preferred size of 320x200 becomes 150x200.
			final int m_knMaximumWidth = 150;

			/**
			 * Override this method to keep this container thin.
			 */
			public Dimension getPreferredSize() {
				final Dimension d = super.getPreferredSize();
				if (d.width > m_knMaximumWidth) {
					d.width = m_knMaximumWidth;
				}
				return d;
			}
		};
		geneSelectionPanel.add(baselineSamplePanel);
		geneSelectionPanel.add(controlGenePanel);
		// Add the list of selection listeners.
		m_baselineSampleList.addListSelectionListener(this);
		m_controlGeneList.addListSelectionListener(this);
		return geneSelectionPanel;
	}

	protected abstract void initializeDisplay();

	protected void updateDisplay() {
		if (m_model == null) {
			throw new IllegalStateException("PreprocessingParameterView.updateDisplay() - The model must be set before the display can be updated.");
		}
		// Query the global editable state.
		final boolean editable = this.isEditable();
		// Update each option as required.
		this.updateOperationOptionDisplay();
		this.updateTargetOptionDisplay();
		this.updateValueOptionDisplay();
		// Keep this after updateValueOptionDisplay: the spin box's enabled state reads
		// m_userSpecifiedButton.isSelected(), which only that call brings in line with the model.
		this.updateUserSpecifiedValueOptionDisplay();
		this.updateBaselineSampleIndexDisplay();
		this.updateGeneControlIndicesDisplay();
		this.updateGeneListSelectionDisplay();
	}

	protected void updateOperationOptionDisplay() {
		// Get the global editable state.
		final boolean editable = this.isEditable();
		// Get the operation.
		final Operations operation = m_model.getOperationType();
		// Get the corresponding string.
		final String label = ViewText.getViewTextForOperation(operation);
		if (label != null) {
			m_operationOptions.setSelectedItem(label);
		} else {
			// An operation without a view label is logged and leaves the combo box selection
			// unchanged.
			CentralController.logMessage("Unknown operation type: " + operation.toString());
		}
		// Set this components enabled state.
		m_operationOptions.setEnabled(editable && m_model.isOperationOptionEnabled());
	}

	protected void updateTargetOptionDisplay() {
		// Get the global editable state.
		final boolean editable = this.isEditable();
		// Get the target.
		final Targets target = m_model.getTarget();
		if (Targets.e_kEachRow.equals(target)) {
			m_eachRowButton.setSelected(true);
		} else if (Targets.e_kEachColumn.equals(target)) {
			m_eachColumnButton.setSelected(true);
		} else {
			CentralController.logMessage("Unknown target type: " + target.toString());
		}
		// Set each button's enabled state.
		m_eachRowButton.setEnabled(editable && m_model.isEachRowOptionEnabled());
		m_eachColumnButton.setEnabled(editable && m_model.isEachColumnOptionEnabled());
	}

	protected void updateValueOptionDisplay() {
		// Get the global editable state.
		final boolean editable = this.isEditable();
		// Get the option and set the corresponding button.
		final Values valueType = m_model.getValueType();
		if (Values.e_kMinimum.equals(valueType)) {
			m_minimumValueButton.setSelected(true);
		} else if (Values.e_kMaximum.equals(valueType)) {
			m_maximumValueButton.setSelected(true);
		} else if (Values.e_kMean.equals(valueType)) {
			m_meanValueButton.setSelected(true);
		} else if (Values.e_kMedian.equals(valueType)) {
			m_medianValueButton.setSelected(true);
		} else if (Values.e_kUserSpecified.equals(valueType)) {
			m_userSpecifiedButton.setSelected(true);
		} else {
			m_dummyValueButton.setSelected(true);
		}
		// Set each option's enabled state.
		m_minimumValueButton.setEnabled(editable && m_model.isMinimumValueOptionEnabled());
		m_maximumValueButton.setEnabled(editable && m_model.isMaximumValueOptionEnabled());
		m_meanValueButton.setEnabled(editable && m_model.isMeanValueOptionEnabled());
		m_medianValueButton.setEnabled(editable && m_model.isMedianValueOptionEnabled());
		m_userSpecifiedButton.setEnabled(editable && m_model.isUserSpecifiedValueOptionEnabled());
	}

	protected void updateUserSpecifiedValueOptionDisplay() {
		// Get the global editable state.
		final boolean editable = this.isEditable();
		// Set the current value.
		final double value = m_model.getUserSpecifiedValue();
		m_userSpecifiedValue.setCurrentValue(value);
		// Set the enabled state.
		m_userSpecifiedValue.setEnabled(m_model.isUserSpecifiedValueOptionEnabled() && m_userSpecifiedButton.isSelected() && editable);
	}

	protected void updateBaselineSampleIndexDisplay() {
		// Get the editable state.
		final boolean editable = this.isEditable();
		// Set the list selection state.
		final boolean enabled = m_model.isBaselineSampleIndexOptionEnabled();
		if (enabled) {
			// Get the current index.
			int index = m_model.getBaselineSampleIndex();
			// An index at or beyond the list size falls back to selecting the first entry.
			if (index >= m_baselineSampleList.getModel().getSize()) {
				// Fall back to the first entry.
				m_baselineSampleList.setSelectedIndex(0);
			} else {
				m_baselineSampleList.setSelectedIndex(index);
			}
		} else {
			// Clear the selection.
			m_baselineSampleList.clearSelection();
		}
		m_baselineSampleList.setEnabled(editable && enabled);
	}

	protected void updateGeneControlIndicesDisplay() {
		// Get the editable state.
		final boolean editable = this.isEditable();
		// Set the list selection state.
		final boolean enabled = m_model.isControlGeneIndicesOptionEnabled();
		if (enabled) {
			// Get the current indices.
			final int[] indices = m_model.getControlGeneIndices();
			if (indices.length == 0 || indices[0] >= m_controlGeneList.getModel().getSize()) {
				// Fall back to the first entry.
				m_controlGeneList.setSelectedIndex(0);
			} else if (!Arrays.equals(m_controlGeneList.getSelectedIndices(), indices)) {
				m_controlGeneList.setSelectedIndices(indices);
			}
		} else {
			// Clear the selection.
			m_controlGeneList.clearSelection();
		}
		m_controlGeneList.setEnabled(editable && enabled);
	}

	protected void updateGeneListSelectionDisplay() {
		// Retrieve the editable state.
		final boolean bIsEditable = this.isEditable();
		// Retrieve the operation type.
		final Operations operation = m_model.getOperationType();
		// Get the enable state.
		final boolean bEnable = Operations.e_kGeneListFiltering.equals(operation) || Operations.e_kExceptGeneListFiltering.equals(operation);
		// If necessary make a selection, otherwise clear the selection.
		if (bEnable == false) {
			// Operations other than the two filtering ones show no list. commitGeneListSelection
			// returns without touching the model when the selection is null.
			m_geneListSelectionComponent.setSelectedItem(null);
		} else if (m_geneListSelectionComponent.getSelectedItem() == null && m_geneListSelectionComponent.getItemCount() > 0) {
			// When filtering is active and nothing is chosen, the first list is picked. Once
			// createGeneListSelectionComponent has registered this view, the resulting action
			// event commits that list and its gene indices to the model.
			m_geneListSelectionComponent.setSelectedIndex(0);
		}
		// Set the components enabled state.
		m_geneListSelectionComponent.setEnabled(bIsEditable && bEnable);
	}

	public void actionPerformed(ActionEvent event) {
		// First determine what element the action is associated with and then execute the appropriate commit action.
		final Object source = event.getSource();
		// All three operation combo boxes route here. commitOperationOption reads the choice
		// through getSelectedOperation, which subclasses may point at their own combo box.
		if (source == m_operationOptions) {
			this.commitOperationOption(event);
		} else if (source == m_geneOperationOptions) {
			this.commitOperationOption(event);
		} else if (source == m_sampleOperationOptions) {
			this.commitOperationOption(event);
		} else if (source == m_eachRowButton) {
			this.commitEachRowTargetOption();
		} else if (source == m_eachColumnButton) {
			this.commitEachColumnTargetOption();
		} else if (source == m_minimumValueButton) {
			this.commitMinimumValueTypeOption();
		} else if (source == m_maximumValueButton) {
			this.commitMaximumValueTypeOption();
		} else if (source == m_meanValueButton) {
			this.commitMeanValueTypeOption();
		} else if (source == m_medianValueButton) {
			this.commitMedianValueTypeOption();
		} else if (source == m_userSpecifiedButton) {
			this.commitUserSpecifiedValueTypeOption();
		} else if (source == m_userSpecifiedValue) {
			this.commitUserSpecifiedValueOption();
		} else if (source == m_geneListSelectionComponent) {
			this.commitGeneListSelection();
		}
	}

	public void valueChanged(ListSelectionEvent event) {
		// The model is committed only once the selection gesture has finished, not on every
		// intermediate drag step.
		if (event.getValueIsAdjusting()) {
			// Ignore this event.
		} else {
			// First determine what element the action is associated with and then execute the appropriate commit action.
			final Object source = event.getSource();
			if (source == m_baselineSampleList) {
				this.commitBaselineSampleIndex();
			} else if (source == m_controlGeneList) {
				this.commitControlGeneIndices();
			}
		}
	}

	protected void commitOperationOption(ActionEvent event) {
		final String selectedOperation = this.getSelectedOperation();
		// Get the corresponding operation type.
		final Operations operation;
		// Items are matched by exact label text, so the labels from createOperationOptionLabels
		// must use these strings. An unmatched label leaves operation null, which is still handed
		// to the model.
		if ("N-Fold Culling with N".equals(selectedOperation)) {
			operation = Operations.e_kNFoldCullingWithN;
		} else if ("Range Culling".equals(selectedOperation)) {
			operation = Operations.e_kRangeCulling;
		} else if ("N-Fold Culling with Number of Genes".equals(selectedOperation)) {
			operation = Operations.e_kNFoldCullingWithNumberOfGenes;
		} else if ("Maximum Culling".equals(selectedOperation)) {
			operation = Operations.e_kMaximumCulling;
		} else if ("Spotted Array N-Fold Culling".equals(selectedOperation)) {
			operation = Operations.e_kSpottedArrayNFoldCulling;
		} else if ("Subtract".equals(selectedOperation)) {
			operation = Operations.e_kSubtract;
		} else if ("Add".equals(selectedOperation)) {
			operation = Operations.e_kAdd;
		} else if ("Divide".equals(selectedOperation)) {
			operation = Operations.e_kDivide;
		} else if ("Replace Negatives".equals(selectedOperation)) {
			operation = Operations.e_kReplaceNegative;
		} else if ("Scaling Between the Minimum and Maximum".equals(selectedOperation)) {
			operation = Operations.e_kScalingBetweenMinAndMax;
		} else if ("Logarithm".equals(selectedOperation)) {
			operation = Operations.e_kLogarithm;
		} else if ("Exponent".equals(selectedOperation)) {
			operation = Operations.e_kExponent;
		} else if ("Standardize".equals(selectedOperation)) {
			operation = Operations.e_kStandardize;
		} else if ("Scaling Using a Baseline Sample".equals(selectedOperation)) {
			operation = Operations.e_kScalingUsingABaseline;
		} else if ("Scaling Using Housekeeping Genes".equals(selectedOperation)) {
			operation = Operations.e_kScalingUsingHousekeepingGenes;
		} else if ("Spotted Array Scaling with Backgrounds".equals(selectedOperation)) {
			operation = Operations.e_kSpottedArrayScalingWithBackgrounds;
		} else if ("Spotted Array Scaling with No Backgrounds".equals(selectedOperation)) {
			operation = Operations.e_kSpottedArrayScalingWithNoBackgrounds;
		} else if ("Missing Value Estimation".equals(selectedOperation)) {
			operation = Operations.e_kMissingValueEstimation;
		} else if ("Normalization Relative to Negative Control Genes".equals(selectedOperation)) {
			operation = Operations.e_kNormalizationRelativeToNegativeControls;
		} else if ("Normalization Relative to Positive Control Genes".equals(selectedOperation)) {
			operation = Operations.e_kNormalizationRelativeToPositiveControls;
		} else if ("Normalization Relative to Negative Control Genes Across Experiments".equals(selectedOperation)) {
			operation = Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments;
		} else if ("Normalization Relative to Positive Control Genes Across Experiments".equals(selectedOperation)) {
			operation = Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments;
		} else if ("Gene List Filtering".equals(selectedOperation)) {
			operation = Operations.e_kGeneListFiltering;
		} else {
			operation = null;
		}
		// Attempt to commit the chosen operation.
		try {
			// If the model rejects the operation, updateDisplay puts the combo box back on the
			// model's current operation.
			m_model.setOperationType(operation);
		} catch (IllegalArgumentException e) {
			// If an exception has occurred, reset the combo box to the current operation.
			this.updateDisplay();
		}
	}

	// Sub-classes can name their list of operations differently by overriding this method.
	protected String getSelectedOperation() {
		return (String)m_operationOptions.getSelectedItem();
	}

	protected void commitEachRowTargetOption() {
		// A radio button fires an action when clicked, so isSelected is checked before anything is
		// committed.
		if (m_eachRowButton.isSelected()) {
			CentralController.logMessage("Target: each row");
			try {
				m_model.setTarget(Targets.e_kEachRow);
			} catch (IllegalArgumentException e) {
				// Reset the display's selected options.
				this.updateDisplay();
			}
		}
	}

	protected void commitEachColumnTargetOption() {
		if (m_eachColumnButton.isSelected()) {
			CentralController.logMessage("Target: each column");
			try {
				m_model.setTarget(Targets.e_kEachColumn);
			} catch (IllegalArgumentException e) {
				// Reset the display's selected options.
				this.updateDisplay();
			}
		}
	}

	protected void commitMinimumValueTypeOption() {
		if (m_minimumValueButton.isSelected()) {
			CentralController.logMessage("Value type: minimum");
			try {
				m_model.setValueType(Values.e_kMinimum);
			} catch (IllegalArgumentException e) {
				// Reset the display's selected options.
				this.updateDisplay();
			}
		}
	}

	protected void commitMaximumValueTypeOption() {
		if (m_maximumValueButton.isSelected()) {
			CentralController.logMessage("Value type: maximum");
			try {
				m_model.setValueType(Values.e_kMaximum);
			} catch (IllegalArgumentException e) {
				// Reset the display's selected options.
				this.updateDisplay();
			}
		}
	}

	protected void commitMeanValueTypeOption() {
		if (m_meanValueButton.isSelected()) {
			CentralController.logMessage("Value type: mean");
			try {
				m_model.setValueType(Values.e_kMean);
			} catch (IllegalArgumentException e) {
				// Reset the display's selected options.
				this.updateDisplay();
			}
		}
	}

	protected void commitMedianValueTypeOption() {
		if (m_medianValueButton.isSelected()) {
			CentralController.logMessage("Value type: median");
			try {
				m_model.setValueType(Values.e_kMedian);
			} catch (IllegalArgumentException e) {
				// Reset the display's selected options.
				this.updateDisplay();
			}
		}
	}

	protected void commitUserSpecifiedValueTypeOption() {
		if (m_userSpecifiedButton.isSelected()) {
			CentralController.logMessage("Value type: user specified");
			try {
				m_model.setValueType(Values.e_kUserSpecified);
			} catch (IllegalArgumentException e) {
				// Reset the display's selected options.
				this.updateDisplay();
			}
		}
	}

	protected void commitUserSpecifiedValueOption() {
		final double value = m_userSpecifiedValue.doubleValue();
		CentralController.logMessage("User specified value: " + value);
		try {
			m_model.setUserSpecifiedValue(value);
		} catch (DescriptiveIllegalArgumentException e1) {
			// Reset the display's selected options.
			this.updateDisplay();
			// Show the error message in an error dialog.
			this.showError(e1);
		} catch (IllegalArgumentException e2) {
			// Reset the display's selected options.
			this.updateDisplay();
		}
	}

	protected void commitBaselineSampleIndex() {
		// Check if this option is enabled. If it is not enabled there is nothing that 
		// needs to be done.
		if (!m_model.isBaselineSampleIndexOptionEnabled()) {
			return;
		}
		// Get the index.
		final int index = m_baselineSampleList.getSelectedIndex();
		// Set the index value for the current parameter model.
		try {
			m_model.setBaselineSampleIndex(index);
		} catch (IllegalArgumentException e) {
			this.updateDisplay();
		}
	}

	protected void commitControlGeneIndices() {
		// Check if this option is enabled. If it is not enabled there is nothing that 
		// needs to be done.
		if (!m_model.isControlGeneIndicesOptionEnabled()) {
			return;
		}
		// Get the indices.
		final int[] indices = m_controlGeneList.getSelectedIndices();
		// An empty selection is not written to the model. The display is redrawn from the model
		// instead, which restores the stored indices.
		if (indices.length > 0) {
			// Attempt to set the index value for the current parameter model.
			try {
				m_model.setControlGeneIndices(indices);
			} catch (IllegalArgumentException e) {
				this.updateDisplay();
			}
		} else {
			// Reset the display and leave the parameters model untouched.
			this.updateDisplay();
		}
	}

	protected void commitGeneListSelection() {
		// Get the currently selected list if any.
		final GeneList list = (GeneList)m_geneListSelectionComponent.getSelectedItem();
		if (list == null) {
			// Nothing was selected leave the parameters untouched.
			return;
		}
		// Get the list identifier and store the identifier in the model.
		int nGeneListIdentifier = ((GeneListIdentifier)list.getIdentifier()).getGeneListIdentifier();
		// The list identifier is stored first. The control gene indices are then recomputed from
		// the list against the identifiers last given to setControlGeneNames.
		m_model.setGeneListIdentifier(new mmc.cdl.Integer(nGeneListIdentifier));
		// Determine which of the current gene identifiers must be selected by the
		// list just picked.
		int[] nGeneIndices = GeneListUtilities.getGeneIndicesForListMatches(list, m_aGeneItemIdentifier);
		// Set the indices for the current parameter model.
		m_model.setControlGeneIndices(nGeneIndices);
	}
}
