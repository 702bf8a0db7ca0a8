package mmc.ui.parameters.clustering;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.util.NumericTextField;

/**
 * Edits the clustering-specific aspects of a clustering parameter model. These
 * displayed parameters are shared among all clustering algorithms, distance
 * metrics, and fitness metrics.
 */
public abstract class ClusteringParameterView extends ParameterView implements ActionListener {
	// The model for which this view displays parameters.
	private ClusteringParameters m_model;
	// These labels display information about the current dataset.
	private final JLabel m_kNumberOfRows = new JLabel();
	private final JLabel m_kNumberOfColumns = new JLabel();

	// These widgets indicate and modify the clustering orientation (or
	// direction).
	private final JRadioButton m_clusterDataRecordsButton = new JRadioButton();
	private final JRadioButton m_clusterGenesButton = new JRadioButton();

	// These widgets indicate and modify the distance metrics for the data
	// points
	// and clusters.
	private final JComboBox m_kPointBasedDistanceMetric = new JComboBox();
	private final JComboBox m_kClusterBasedDistanceMetric = new JComboBox();

	// These widgets indicate and modify the fitness metrics for the
	// classification and clusters.
	private final JComboBox m_kClassificationFitnessMetric = new JComboBox();
	private final JComboBox m_kClusterFitnessMetric = new JComboBox();

	// This deck contains parameters for the selected algorithm. The combo
	// box provides
	// the user with the algorithm selection control.
	private final JComboBox m_kAlgorithmType = new JComboBox();
	private final Deck m_kAlgorithmParametersPanel = new Deck();

	// These are the k-means specific parameters.
	private final SpinBox m_kKValue = new SpinBox(1);
	private final NumericTextField m_kRandomSeed = new NumericTextField(1);
	// These are the jarvis-patrick clusterer specific parameters.
	private final SpinBox m_kNearValue = new SpinBox(1);
	private final SpinBox m_kNeedValue = new SpinBox(1);

	// Holds the help text for the parameter widgets.
	private final Deck m_kHelpPanel = new Deck();

	/**
	 * Returns an array of strings labeling the clustering algorithms.
	 */
	protected abstract String[] createClusteringAlgorithmLabels();

	/**
	 * Returns the algorithm that should be the default selection for each new
	 * dataset. The returned value is not used in this class.
	 */
	public abstract AlgorithmType getDefaultAlgorithmType();

	/**
	 * Instantiates a clustering parameter view.
	 */
	public ClusteringParameterView() {
		super();

		// This runs from the superclass-side constructor, so the subclass's
		// createClusteringAlgorithmLabels() is called before the subclass's own fields are
		// initialized; an override must not depend on them.
		initializeDisplay();
	}

	/**
	 * Specifies the particular parameter model for which this view displays
	 * parameters. This method must be called before any other methods.
	 */
	public final void setParameterModel(final ParameterModel model) {
		if (model == null)
			throw new IllegalArgumentException("ClusteringParameterView.setParameterModel() - Model parameter is null.");
		if (!(model instanceof ClusteringParameters))
			throw new IllegalArgumentException(
					"ClusteringParameterView.setParameterModel() - This view requires a clustering specific parameter model.");

		// Stop listening to the old model, if any.
		if (m_model != null) {
			// The view detaches from the previous model so that model's later changes no longer
			// redraw this view.
			m_model.removePropertyChangeListener(this);
		}

		// The instanceof check above guarantees this cast succeeds.
		m_model = (ClusteringParameters) model;
		m_model.addPropertyChangeListener(this);

		// The refresh comes after the new model is stored, because updateDisplay() requires a
		// non-null model.
		updateDisplay();
	}

	/**
	 * Returns null until setParameterModel() has been called.
	 */
	public final ParameterModel getParameterModel() {
		return m_model;
	}

	/**
	 * Watch for changes in the model and update the view.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);

		// Changes of the inChangingMode property are left to the superclass.
		if (!"inChangingMode".equals(event.getPropertyName())) {
			updateDisplay();
		}
	}

	// Creates and returns the dataset information component.
	private JComponent createDatasetInformationComponent() {
		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder("Dataset Information"));

		// GridBagLayout keeps its own copy of the constraints on each add, so one object is
		// reused; fields such as fill and weightx stay in effect for every later add until
		// changed.
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;

		// Add the number of genes
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		panel.add(new JLabel("Number of Genes: "), constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		// The "Genes" label shows the model's column count and the "Samples" label shows its row
		// count.
		panel.add(m_kNumberOfColumns, constraints);

		// Add the number of samples
		JLabel label = new JLabel("Number of Samples: ");
		// The 5-pixel left inset separates this label from the value in the column before it.
		label.setBorder(new EmptyBorder(0, 5, 0, 0));
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		panel.add(label, constraints);

		constraints.gridx = 3;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		panel.add(m_kNumberOfRows, constraints);

		return panel;
	}

	// Creates and returns the clustering orientation component. This component
	// contains all widgets labeled "clustering orientation."
	private JComponent createClusteringOrientationComponent() {
		// "Cluster Samples" is the data-records orientation; "Cluster Genes" is the other.
		m_clusterDataRecordsButton.setText("Cluster Samples");
		m_clusterGenesButton.setText("Cluster Genes");

		// Only one of these may be selected, so place them in a group.
		final ButtonGroup orientationButtonGroup = new ButtonGroup();
		orientationButtonGroup.add(m_clusterDataRecordsButton);
		orientationButtonGroup.add(m_clusterGenesButton);

		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder("Clustering Orientation"));

		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;

		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(m_clusterGenesButton, constraints);

		m_clusterDataRecordsButton.setBorder(new EmptyBorder(0, 5, 0, 0));
		constraints.gridx = 1;
		constraints.gridy = 0;
		panel.add(m_clusterDataRecordsButton, constraints);

		return panel;
	}

	// Creates and returns the distance metrics component. This method also
	// fills in the options available for the two distance metrics.
	private JComponent createDistanceMetricsComponent() {
		// The order of items here is only the display order; the exact strings must match those in
		// updateDisplay() and commitPointBasedDistanceMetric(), or the selection is neither shown
		// nor committed.
		m_kPointBasedDistanceMetric.addItem("Chebychev");
		m_kPointBasedDistanceMetric.addItem("Euclidean");
		m_kPointBasedDistanceMetric.addItem("Euclidean Squared");
		m_kPointBasedDistanceMetric.addItem("Manhattan");
		m_kPointBasedDistanceMetric.addItem("Pearson Correlation");
		m_kPointBasedDistanceMetric.addItem("Pearson Squared");
		m_kPointBasedDistanceMetric.addItem("Spearman");

		m_kClusterBasedDistanceMetric.addItem("Average Linkage");
		m_kClusterBasedDistanceMetric.addItem("Single Linkage");
		m_kClusterBasedDistanceMetric.addItem("Complete Linkage");

		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder("Distance Measurements"));

		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;

		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(new JLabel("Between Data Points: "), constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		panel.add(new JLabel("Between Clusters: "), constraints);

		// Only the widget column takes extra width and stretches; the label column keeps its
		// preferred size.
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridx = 1;
		constraints.gridy = 0;
		panel.add(m_kPointBasedDistanceMetric, constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		panel.add(m_kClusterBasedDistanceMetric, constraints);

		return panel;
	}

	// Creates and returns the fitness metrics component. This method also
	// fills in the options available for the two fitness metrics.
	private JComponent createFitnessMetricsComponent() {
		m_kClassificationFitnessMetric.addItem("Wallace Information Measure");

		m_kClusterFitnessMetric.addItem("Wallace Information Measure");
		m_kClusterFitnessMetric.addItem("Cluster Variance");

		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder("Fitness Measurements"));

		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;

		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(new JLabel("For the Classification: "), constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		panel.add(new JLabel("For the Clusters: "), constraints);

		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridx = 1;
		constraints.gridy = 0;
		panel.add(m_kClassificationFitnessMetric, constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		panel.add(m_kClusterFitnessMetric, constraints);

		// This panel is hidden.
		panel.setVisible(false);

		return panel;
	}

	// Creates and returns the k-means parameters component.
	private JComponent createKMeansComponent() {
		final JPanel panel = new JPanel(new GridBagLayout());

		final GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(new JLabel("Number of Means: "), constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		panel.add(new JLabel("Random Seed: "), constraints);

		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		// The view also listens to property changes on these widgets, so propertyChange() handles
		// widget events as well as model events; any such event other than "inChangingMode"
		// redraws from the model and throws IllegalStateException if no model has been set yet.
		m_kKValue.addPropertyChangeListener(this);
		constraints.gridx = 1;
		constraints.gridy = 0;
		panel.add(m_kKValue, constraints);

		m_kRandomSeed.addPropertyChangeListener(this);
		constraints.gridx = 1;
		constraints.gridy = 1;
		panel.add(m_kRandomSeed, constraints);

		return panel;
	}

	// Creates and returns the nearest neighbors parameters component.
	private JComponent createNearestNeighborsComponent() {
		final JPanel panel = new JPanel(new GridBagLayout());

		final GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(new JLabel("Neighbors to Examine: "), constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		panel.add(new JLabel("Neighbors in Common: "), constraints);

		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		m_kNearValue.addPropertyChangeListener(this);
		constraints.gridx = 1;
		constraints.gridy = 0;
		panel.add(m_kNearValue, constraints);

		m_kNeedValue.addPropertyChangeListener(this);
		constraints.gridx = 1;
		constraints.gridy = 1;
		panel.add(m_kNeedValue, constraints);

		return panel;
	}

	// Creates and returns the agglomerative parameters component.
	private JComponent createAgglomerativeComponent() {
		// There are no additional parameters.
		final JLabel label = new JLabel();

		return label;
	}

	// Creates and returns the algorithm properties component.
	private JComponent createAlgorithmPropertiesComponent() {
		final String[] labels = createClusteringAlgorithmLabels();
		for (int i = 0; i < labels.length; ++i) {
			// These labels must match the strings compared in commitAlgorithmType() and
			// updateDisplay() ("K-Means", "Jarvis-Patrick", "Agglomerative"); a label outside that
			// set commits nothing when chosen. An empty array leaves no selection, and
			// commitAlgorithmType() cannot compare a null selection.
			m_kAlgorithmType.addItem(labels[i]);
		}

		// Card names must equal the names passed to showCard() in updateDisplay(), and they match
		// the algorithm labels so one string selects both the combo item and the card.
		m_kAlgorithmParametersPanel.addCard("K-Means", createKMeansComponent());
		m_kAlgorithmParametersPanel.addCard("Jarvis-Patrick", createNearestNeighborsComponent());
		m_kAlgorithmParametersPanel.addCard("Agglomerative", createAgglomerativeComponent());

		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder("Algorithm Properties"));

		final GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(new JLabel("Type: "), constraints);

		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridx = 1;
		constraints.gridy = 0;
		panel.add(m_kAlgorithmType, constraints);

		// BOTH lets the parameter deck grow in height as well as width.
		constraints.fill = GridBagConstraints.BOTH;

		constraints.gridx = 0;
		constraints.gridy = 1;
		// The deck spans both the label column and the combo column.
		constraints.gridwidth = 2;
		panel.add(m_kAlgorithmParametersPanel, constraints);

		return panel;
	}

	// Creates and returns the main component of the parameter view.
	private JComponent createMainComponent() {
		final JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createDatasetInformationComponent());
		panel.add(createClusteringOrientationComponent());
		panel.add(createDistanceMetricsComponent());
		panel.add(createFitnessMetricsComponent());
		panel.add(createAlgorithmPropertiesComponent());

		return panel;
	}

	// Creates and returns the help component for the parameters panel.
	private JComponent createHelpComponent() {
		// Each row is {context name, widget, help text}; the name is the key for both the help
		// card and the handler's context, so the two stay paired.
		final Object[][] helpEntries = { { "point-based distance", m_kPointBasedDistanceMetric,
				"Cluster membership of data points is in part dependent on the distance (or difference) between data points.\n\nSee the on-line help for descriptions of the available metrics." },
				{ "cluster-based distance", m_kClusterBasedDistanceMetric,
						"Some clustering algorithms make use of measure of the distance (or difference) between clusters when merging or forming hierarchies of clusters.\n\nSee the on-line help for descriptions of the available metrics." },
				{ "classification fitness", m_kClassificationFitnessMetric, "This is help for classification fitness metrics." },
				{ "cluster fitness", m_kClusterFitnessMetric, "This is help for cluster fitness metrics." },
				{ "clustering algorithm", m_kAlgorithmType,
						"Different clustering algorithms place an emphasis on different aspects of your data, providing many perspectives.\n\nSee the on-line help for descriptions of the available algorithms." },
				{ "k-means k value", m_kKValue, "This is help for the number of means." },
				{ "nearest neighbors near value", m_kNearValue,
						"Two data points belong in the same cluster if they share enough mutual neighbors.  This value specifies how many of the closest neighbors to examine for each data point." },
				{ "nearest neighbors need value", m_kNeedValue,
						"Two data points belong in the same cluster if they share enough mutual neighbors.  Out of the number of neighbors to examine, this value specifies the minimum number that two points must have in common.\n\nThis value must not exceed the number of data points examined." } };

		final ContextHandler handler = new ContextHandler(m_kHelpPanel);
		for (int i = 0; i < helpEntries.length; i++) {
			final String contextName = (String) helpEntries[i][0];
			// The second column must be a JComponent or this cast fails.
			final JComponent component = (JComponent) helpEntries[i][1];
			final String helpText = (String) helpEntries[i][2];
			WrappingLabel label = new WrappingLabel(helpText);
			m_kHelpPanel.addCard(contextName, label);
			handler.addContext(contextName, component);
		}

		m_kHelpPanel.setVisible(false);

		return m_kHelpPanel;
	}

	// Builds the display and registers the widget listeners.
	private void initializeDisplay() {
		// Layout the subcomponents.
		setLayout(new GridBagLayout());

		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;

		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		add(createMainComponent(), constraints);

		constraints.weightx = 0.0;
		constraints.gridx = 1;
		constraints.gridy = 0;

		// Listen to the various widgets in the display.
		m_clusterDataRecordsButton.addActionListener(this);
		m_clusterGenesButton.addActionListener(this);
		m_kPointBasedDistanceMetric.addActionListener(this);
		m_kClusterBasedDistanceMetric.addActionListener(this);
		m_kClassificationFitnessMetric.addActionListener(this);
		m_kClusterFitnessMetric.addActionListener(this);
		m_kAlgorithmType.addActionListener(this);
		m_kKValue.addActionListener(this);
		m_kRandomSeed.addActionListener(this);
		m_kNearValue.addActionListener(this);
		m_kNeedValue.addActionListener(this);
	}

	// Updates the display to reflect the current state of the model.
	protected void updateDisplay() {
		// Every refresh reads the whole model, so this is the precondition behind
		// setParameterModel() being called first.
		if (m_model == null)
			throw new IllegalStateException(
					"ClusteringParameterView.updateDisplay() - The model must be set before the display can be updated.");

		// When the view is not editable, every editing widget below is disabled.
		final boolean editable = isEditable();

		// Set the state of the dataset information panel.
		final int numRows = m_model.getNumberOfRows();
		m_kNumberOfRows.setText(Integer.toString(numRows));
		final int numColumns = m_model.getNumberOfColumns();
		m_kNumberOfColumns.setText(Integer.toString(numColumns));

		// Set the state of the clustering orientation panel.
		final boolean clusterDataRecords = m_model.isClusteringDataRecords();
		// Selecting one grouped button deselects the other, so only the chosen one is set.
		if (clusterDataRecords) {
			m_clusterDataRecordsButton.setSelected(true);
		} else {
			m_clusterGenesButton.setSelected(true);
		}
		// A button is usable only when the view is editable and the model allows that orientation.
		m_clusterDataRecordsButton.setEnabled(editable && m_model.isClusteringDataRecordsOptionEnabled());
		m_clusterGenesButton.setEnabled(editable && m_model.isClusteringGenesOptionEnabled());

		// Set the state of the distance metrics panel.
		final PointBasedDistanceMetricType pointBasedDistanceMetricType = m_model.getPointBasedDistanceMetricType();
		// If the model's type matches none of these, the combo keeps its current selection; a null
		// type throws NullPointerException.
		if (pointBasedDistanceMetricType.equals(PointBasedDistanceMetricType.e_kEuclidean)) {
			// Selecting a combo item from code can notify this view's action listener, so a commit
			// method may run during a refresh and write back the value just read from the model.
			m_kPointBasedDistanceMetric.setSelectedItem("Euclidean");
		} else if (pointBasedDistanceMetricType.equals(PointBasedDistanceMetricType.e_kManhattan)) {
			m_kPointBasedDistanceMetric.setSelectedItem("Manhattan");
		} else if (pointBasedDistanceMetricType.equals(PointBasedDistanceMetricType.e_kEuclideanSquared)) {
			m_kPointBasedDistanceMetric.setSelectedItem("Euclidean Squared");
		} else if (pointBasedDistanceMetricType.equals(PointBasedDistanceMetricType.e_kPearsonCorrelation)) {
			m_kPointBasedDistanceMetric.setSelectedItem("Pearson Correlation");
		} else if (pointBasedDistanceMetricType.equals(PointBasedDistanceMetricType.e_kPearsonSquared)) {
			m_kPointBasedDistanceMetric.setSelectedItem("Pearson Squared");
		} else if (pointBasedDistanceMetricType.equals(PointBasedDistanceMetricType.e_kChebychev)) {
			m_kPointBasedDistanceMetric.setSelectedItem("Chebychev");
		} else if (pointBasedDistanceMetricType.equals(PointBasedDistanceMetricType.e_kSpearman)) {
			m_kPointBasedDistanceMetric.setSelectedItem("Spearman");
		}
		m_kPointBasedDistanceMetric.setEnabled(editable);

		final ClusterBasedDistanceMetricType clusterBasedDistanceMetricType = m_model.getClusterBasedDistanceMetricType();
		if (clusterBasedDistanceMetricType.equals(ClusterBasedDistanceMetricType.e_kAverageLinkage)) {
			m_kClusterBasedDistanceMetric.setSelectedItem("Average Linkage");
		} else if (clusterBasedDistanceMetricType.equals(ClusterBasedDistanceMetricType.e_kSingleLinkage)) {
			m_kClusterBasedDistanceMetric.setSelectedItem("Single Linkage");
		} else if (clusterBasedDistanceMetricType.equals(ClusterBasedDistanceMetricType.e_kTotalLinkage)) {
			m_kClusterBasedDistanceMetric.setSelectedItem("Complete Linkage");
		}
		// The model decides whether the cluster-based distance metric type may
		// be changed.
		final boolean clusterOptionEnabled = m_model.isClusterBasedDistanceMetricTypeOptionEnabled();
		// Both conditions must hold; the model can lock this choice even when the view is
		// editable.
		m_kClusterBasedDistanceMetric.setEnabled(editable && clusterOptionEnabled);

		// Set the state of the fitness metrics panel.
		final ClassificationFitnessMetricType classificationFitnessMetricType = m_model.getClassificationFitnessMetricType();
		if (classificationFitnessMetricType.equals(ClassificationFitnessMetricType.e_kWallaceClassificationFitnessMetric)) {
			m_kClassificationFitnessMetric.setSelectedItem("Wallace Information Measure");
		}
		m_kClassificationFitnessMetric.setEnabled(editable);

		final ClusterFitnessMetricType clusterFitnessMetricType = m_model.getClusterFitnessMetricType();
		if (clusterFitnessMetricType.equals(ClusterFitnessMetricType.e_kWallaceClusterFitnessMetric)) {
			m_kClusterFitnessMetric.setSelectedItem("Wallace Information Measure");
		} else if (clusterFitnessMetricType.equals(ClusterFitnessMetricType.e_kClusterVarianceClusterFitnessMetric)) {
			m_kClusterFitnessMetric.setSelectedItem("Cluster Variance");
		}
		m_kClusterFitnessMetric.setEnabled(editable);

		// Set the state of the algorithm properties panel.
		final AlgorithmType algorithmType = m_model.getClusteringAlgorithmType();
		boolean allowUserModification = true;
		if (algorithmType.equals(AlgorithmType.e_kKMeansAlgorithm)) {
			m_kAlgorithmType.setSelectedItem("K-Means");
			m_kAlgorithmParametersPanel.showCard("K-Means");
		} else if (algorithmType.equals(AlgorithmType.e_kNearestNeighborAlgorithm)) {
			m_kAlgorithmType.setSelectedItem("Jarvis-Patrick");
			m_kAlgorithmParametersPanel.showCard("Jarvis-Patrick");
		} else if (algorithmType.equals(AlgorithmType.e_kAgglomerativeAlgorithm)) {
			// The algorithm selection is disabled for agglomerative clustering.
			m_kAlgorithmType.setSelectedItem("Agglomerative");
			m_kAlgorithmParametersPanel.showCard("Agglomerative");
			// Once the model holds agglomerative clustering, the algorithm selector is disabled,
			// so the user cannot switch to another algorithm from this view.
			allowUserModification = false;
		} else {
			// Unlike the metric selections, an unrecognized algorithm type is treated as an error
			// rather than left unselected.
			throw new IllegalStateException("Unknown algorithm type.");
		}
		m_kAlgorithmType.setEnabled(editable && allowUserModification);

		m_kKValue.setCurrentValue(m_model.getKValue());
		m_kRandomSeed.setIntValue(m_model.getRandomSeed());
		m_kKValue.setEnabled(editable);
		m_kRandomSeed.setEnabled(editable);

		m_kNearValue.setCurrentValue(m_model.getNearValue());
		m_kNeedValue.setCurrentValue(m_model.getNeedValue());
		m_kNearValue.setEnabled(editable);
		m_kNeedValue.setEnabled(editable);
	}

	// Commits the selected clustering orientation to the model.
	private void commitClusteringOrientation() {
		// The buttons share a group, so not selecting data records means clustering genes.
		final boolean clusterDataRecords = m_clusterDataRecordsButton.isSelected();

		try {
			m_model.setClusteringDataRecords(clusterDataRecords);
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	// Commits the selected point-based distance metric to the model.
	private void commitPointBasedDistanceMetric() {
		final String stringSelection = (String) m_kPointBasedDistanceMetric.getSelectedItem();

		try {
			if (stringSelection.equals("Euclidean")) {
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kEuclidean);
			} else if (stringSelection.equals("Manhattan")) {
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kManhattan);
			} else if (stringSelection.equals("Euclidean Squared")) {
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kEuclideanSquared);
			} else if (stringSelection.equals("Pearson Correlation")) {
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kPearsonCorrelation);
			} else if (stringSelection.equals("Pearson Squared")) {
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kPearsonSquared);
			} else if (stringSelection.equals("Chebychev")) {
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kChebychev);
			} else if (stringSelection.equals("Spearman")) {
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kSpearman);
			}
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	// Commits the selected cluster-based distance metric to the model.
	private void commitClusterBasedDistanceMetric() {
		final String stringSelection = (String) m_kClusterBasedDistanceMetric.getSelectedItem();

		try {
			if (stringSelection.equals("Average Linkage")) {
				m_model.setClusterBasedDistanceMetricType(ClusterBasedDistanceMetricType.e_kAverageLinkage);
			} else if (stringSelection.equals("Single Linkage")) {
				m_model.setClusterBasedDistanceMetricType(ClusterBasedDistanceMetricType.e_kSingleLinkage);
			} else if (stringSelection.equals("Complete Linkage")) {
				m_model.setClusterBasedDistanceMetricType(ClusterBasedDistanceMetricType.e_kTotalLinkage);
			}
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	// Commits the selected classification fitness metric to the model.
	private void commitClassificationFitnessMetric() {
		final String stringSelection = (String) m_kClassificationFitnessMetric.getSelectedItem();

		try {
			if (stringSelection.equals("Wallace Information Measure")) {
				m_model.setClassificationFitnessMetricType(ClassificationFitnessMetricType.e_kWallaceClassificationFitnessMetric);
			}
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	// Commits the selected cluster fitness metric to the model.
	private void commitClusterFitnessMetric() {
		final String stringSelection = (String) m_kClusterFitnessMetric.getSelectedItem();

		try {
			if (stringSelection.equals("Wallace Information Measure")) {
				m_model.setClusterFitnessMetricType(ClusterFitnessMetricType.e_kWallaceClusterFitnessMetric);
			}
			if (stringSelection.equals("Cluster Variance")) {
				m_model.setClusterFitnessMetricType(ClusterFitnessMetricType.e_kClusterVarianceClusterFitnessMetric);
			}
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	// Commits the selected algorithm type to the model.
	private void commitAlgorithmType() {
		final String stringSelection = (String) m_kAlgorithmType.getSelectedItem();

		try {
			if (stringSelection.equals("K-Means")) {
				m_model.setClusteringAlgorithmType(AlgorithmType.e_kKMeansAlgorithm);
			} else if (stringSelection.equals("Jarvis-Patrick")) {
				m_model.setClusteringAlgorithmType(AlgorithmType.e_kNearestNeighborAlgorithm);
			} else if (stringSelection.equals("Agglomerative")) {
				m_model.setClusteringAlgorithmType(AlgorithmType.e_kAgglomerativeAlgorithm);
			}
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	// Commits the selected k value to the model.
	private void commitKValue() {
		try {
			final int k = m_kKValue.intValue();
			m_model.setKValue(k);
		} catch (DescriptiveIllegalArgumentException e) {
			// The error carries a helpful message; revert and show it.
			updateDisplay();
			showError(e);
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	// Commits the selected near value to the model.
	private void commitNearValue() {
		try {
			final int nearValue = m_kNearValue.intValue();
			m_model.setNearValue(nearValue);
		} catch (DescriptiveIllegalArgumentException e) {
			// The error carries a helpful message; revert and show it.
			updateDisplay();
			showError(e);
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	// Commits the selected need value to the model.
	private void commitNeedValue() {
		try {
			final int needValue = m_kNeedValue.intValue();
			m_model.setNeedValue(needValue);
		} catch (DescriptiveIllegalArgumentException e) {
			// The error carries a helpful message; revert and show it.
			updateDisplay();
			showError(e);
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	// Commits the random seed to the model.
	private void commitRandomSeed() {
		try {
			m_model.setRandomSeed(m_kRandomSeed.getIntValue());
		} catch (DescriptiveIllegalArgumentException e) {
			// The error carries a helpful message; revert and show it.
			updateDisplay();
			showError(e);
		} catch (IllegalArgumentException e) {
			// The selection is invalid, revert to the old one.
			updateDisplay();
		}
	}

	/**
	 * Distributes action events to the appropriate commit methods.
	 */
	public void actionPerformed(ActionEvent event) {
		final Object source = event.getSource();

		// Either button leads to the same commit because the orientation is read from the
		// data-records button alone.
		if (source == m_clusterDataRecordsButton || source == m_clusterGenesButton) {
			commitClusteringOrientation();
		} else if (source == m_kPointBasedDistanceMetric) {
			commitPointBasedDistanceMetric();
		} else if (source == m_kClusterBasedDistanceMetric) {
			commitClusterBasedDistanceMetric();
		} else if (source == m_kClassificationFitnessMetric) {
			commitClassificationFitnessMetric();
		} else if (source == m_kClusterFitnessMetric) {
			commitClusterFitnessMetric();
		} else if (source == m_kAlgorithmType) {
			commitAlgorithmType();
		} else if (source == m_kKValue) {
			commitKValue();
		} else if (source == m_kRandomSeed) {
			commitRandomSeed();
		} else if (source == m_kNearValue) {
			commitNearValue();
		} else if (source == m_kNeedValue) {
			commitNeedValue();
		}
	}
}
