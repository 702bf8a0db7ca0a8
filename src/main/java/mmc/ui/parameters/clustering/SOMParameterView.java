package mmc.ui.parameters.clustering;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.util.NumericTextField;

/**
 * Display a form to allow users to set the values of SOM parameters.
 */
public class SOMParameterView extends ParameterView implements ActionListener, DocumentListener
{
	/** True if this view is editable and false otherwise. */
	private boolean m_bEditable = true;

	/** The ClusteringParameter model managed by the view. */
	private ClusteringParameters m_model;

	/* Gene View labels */
	private final JLabel m_kNumberOfColumns = new JLabel();
	private final JLabel m_kNumberOfRows = new JLabel();
	private JRadioButton m_somOnGenes;
	private JRadioButton m_somOnSamples;

	/* SOM Algorithm panel */
	private JLabel m_somDimensionHeightLabel;
	private JLabel m_somDimensionWidthLabel;
	private SpinBox m_somDimensionHeight;
	private SpinBox m_somDimensionWidth;

	private JLabel m_somReferenceVectorInitializationLabel;
	private JLabel m_somReferenceVectorRangeLabel;
	private JComboBox m_somReferenceVectorInitialization;
	private SpinBox m_somReferenceVectorRange;

	private JLabel m_somMetricNumberofIterationsLabel;
	private JLabel m_somMetricRadiusLengthLabel;
	private JLabel m_somMetricRandomSeedLabel;
	private SpinBox m_somMetricNumberofIterations;
	private SpinBox m_somMetricRadiusLength;
	private NumericTextField m_somMetricRandomSeed = new NumericTextField(1);

	private JLabel m_somDistanceMetricLabel;
	private JComboBox m_somDistanceMetric;

	/* Some shared GUI constants */
	private final int PREFERRED_WIDTH = 140;
	private final int PREFERRED_HEIGHT = 21;
	
	/**
	 * Default constructor. Manipulating this class after it has been constructed still
	 * has to be done in the Swing event dispatch thread.
	 */
	public SOMParameterView()
	{
		// Builds every component while m_model is still null, so no panel can read model values at
		// this point.
		initializeDisplay();
	}

	/**
	 * This class handles actions on the view that are either not PropertyChange
	 * events or are UI specific and not handled by the model. This method is called
	 * by Swing on the event dispatch thread so it is safe to update the UI at this
	 * point.
	 *
	 * @param e Action event describing the change to the SOMParameters form.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Dispatch is by source identity. A component not listed here is ignored even if this view
		// is registered as its listener.
		Object o = e.getSource();
		if (o == m_somOnGenes || o == m_somOnSamples)
		{
			// Both radio buttons commit the same way, because the selected state of Samples alone
			// decides the orientation.
			commitSOMOrientation();
		}
		else if (o == m_somDimensionHeight)
		{
			commitSOMDimensionHeight();
		}
		else if (o == m_somDimensionWidth)
		{
			commitSOMDimensionWidth();
		}
		else if (o == m_somReferenceVectorInitialization)
		{
			commitSOMReferenceVectorInitializationType();
		}
		else if (o == m_somReferenceVectorRange)
		{
			commitSOMReferenceVectorRange();
		}
		else if (o == m_somMetricNumberofIterations)
		{
			commitSOMNumberOfIterations();
		}
		else if (o == m_somMetricRadiusLength)
		{
			commitSOMRadius();
		}
		else if (o == m_somDistanceMetric)
		{
			commitSOMDistanceMetric();
		}
	}

	/**
	 * Build the SOM parameter form.
	 */
	public void initializeDisplay()
	{
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(this, gbc);

		// Create the main panel that will hold the rest of the form elements.
		JComponent mainPanel = createMainPanel();
		add(mainPanel);
	}

	/**
	 * Create the main panel that will hold all of the panels for settings SOM
	 * parameters. This is essentially form "paging" without using tabs since
	 * all of the form components need to be on a single page at one time.
	 *
	 * @return Component that displays the main panel.
	 */
	private JComponent createMainPanel()
	{
		// Panels stack top to bottom in the order they are added below.
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		JComponent dataInfoPane = createDatasetInformationComponent();
		mainPanel.add(dataInfoPane);

		JComponent orientationPanel = createSOMOrientationComponent();
		mainPanel.add(orientationPanel);

		JComponent distanceMetricPanel = createSOMDistanceMetricComponent();
		mainPanel.add(distanceMetricPanel);

		JComponent mapDimensionPanel = createSOMMapDimensionComponent();
		mainPanel.add(mapDimensionPanel);

		JComponent referenceVectorPanel = createSOMReferenceVectorComponent();
		mainPanel.add(referenceVectorPanel);

		JComponent metricsPanel = createSOMMetricsComponent();
		mainPanel.add(metricsPanel);

		return mainPanel;
	}
	
	/**
	 * Create the dataset information panel.
	 *
	 * @return Component that displays dataset row and column counts.
	 */
	private JComponent createDatasetInformationComponent()
	{
		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(new TitledBorder("Dataset Information"));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		pane.add(new JLabel("Number of Genes: "), gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		// The genes label shows the model's column count, and the samples label below shows its
		// row count, as updateDisplay fills them.
		pane.add(m_kNumberOfColumns, gbc);
		JLabel label = new JLabel("Number of Samples: ");
		// The five pixel left inset separates this label from the gene count beside it.
		label.setBorder(new EmptyBorder(0, 5, 0, 0));
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0;
		pane.add(label, gbc);
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1;
		pane.add(m_kNumberOfRows, gbc);

		return pane;
	}

	/**
	 * Create the panel for setting the SOM orientation.
	 *
	 * @return Component for setting the SOM orientation.
	 */
	private JComponent createSOMOrientationComponent()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new TitledBorder("Orientation"));

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout(gridbag);

		// Both buttons share these insets and the west anchor. Only gridx changes for the second.
		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		m_somOnGenes = new JRadioButton("Genes", true);
		gridbag.setConstraints(m_somOnGenes, gbc);
		mainPanel.add(m_somOnGenes);

		// Puts Samples in the column to the right of Genes.
		gbc.gridx = 1;
		m_somOnSamples = new JRadioButton("Samples", false);
		gridbag.setConstraints(m_somOnSamples, gbc);
		mainPanel.add(m_somOnSamples);

		ButtonGroup orientationGroup = new ButtonGroup();
		orientationGroup.add(m_somOnGenes);
		orientationGroup.add(m_somOnSamples);

		// Set up SOMParameterView as listener for the participating components.
		m_somOnGenes.addActionListener(this);
		m_somOnSamples.addActionListener(this);

		return mainPanel;
	}

	/**
	 * Create the panel for setting the SOM map dimensions.
	 *
	 * @return Component for setting the SOM map dimensions.
	 */
	private JComponent createSOMMapDimensionComponent()
	{
		JPanel mainPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		mainPanel.setLayout(gridbag);

		GridBagConstraints gbc = new GridBagConstraints();

		Dimension defaultTextValueDimension = new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);

		mainPanel.setBorder(new TitledBorder("Map Dimensions"));

		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;

		m_somDimensionHeightLabel = new JLabel("Height:");
		// GridBagLayout stores a copy of the constraints, so the same gbc can be changed and
		// reused for the next component.
		gridbag.setConstraints(m_somDimensionHeightLabel, gbc);
		mainPanel.add(m_somDimensionHeightLabel);

		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		m_somDimensionHeight = new SpinBox(1);
		ClusteringParameters params = m_model;
		// Shown only until a model is set. updateDisplay overwrites it with the model's map
		// height, which also applies to the width, range, iteration count and radius defaults
		// below.
		m_somDimensionHeight.setIntValue(4);
		m_somDimensionHeight.setPreferredSize(defaultTextValueDimension);
		gridbag.setConstraints(m_somDimensionHeight, gbc);
		mainPanel.add(m_somDimensionHeight);

		// Starts the second row, back in the label column.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;

		m_somDimensionWidthLabel = new JLabel("Width:");
		gridbag.setConstraints(m_somDimensionWidthLabel, gbc);
		mainPanel.add(m_somDimensionWidthLabel);

		gbc.gridx++;
		gbc.anchor = GridBagConstraints.EAST;
		m_somDimensionWidth = new SpinBox(1);
		params = m_model;
		m_somDimensionWidth.setIntValue(4);
		m_somDimensionWidth.setPreferredSize(defaultTextValueDimension);
		gridbag.setConstraints(m_somDimensionWidth, gbc);
		mainPanel.add(m_somDimensionWidth);

		//Register Listener
		m_somDimensionHeight.addPropertyChangeListener(this);
		m_somDimensionWidth.addPropertyChangeListener(this);
		m_somDimensionHeight.addActionListener(this);
		m_somDimensionWidth.addActionListener(this);

		return mainPanel;
	}

	/**
	 * Create the panel for setting the SOM reference vector options.
	 *
	 * @return Component for setting the SOM reference vector.
	 */
	private JComponent createSOMReferenceVectorComponent()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new TitledBorder("Reference Vector"));
		GridBagLayout gridbag = new GridBagLayout();
		Dimension defaultTextValueDimension = new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);
		mainPanel.setLayout(gridbag);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		m_somReferenceVectorInitializationLabel = new JLabel("Initialization:", JLabel.LEFT);
		gridbag.setConstraints(m_somReferenceVectorInitializationLabel, gbc);
		mainPanel.add(m_somReferenceVectorInitializationLabel);

		gbc.gridx = 1;
		// The combo gets no extra width, so the label column absorbs the slack.
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		m_somReferenceVectorInitialization = new JComboBox();
		m_somReferenceVectorInitialization.addItem("Random Sample");
		m_somReferenceVectorInitialization.addItem("Random Value");
		m_somReferenceVectorInitialization.setPreferredSize(defaultTextValueDimension);
		gridbag.setConstraints(m_somReferenceVectorInitialization, gbc);
		mainPanel.add(m_somReferenceVectorInitialization);

		// Moves to the second row. The label column takes the extra width again, as in the first
		// row.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		m_somReferenceVectorRangeLabel = new JLabel("Range:");
		gridbag.setConstraints(m_somReferenceVectorRangeLabel, gbc);
		mainPanel.add(m_somReferenceVectorRangeLabel);

		gbc.gridx++;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		m_somReferenceVectorRange = new SpinBox(2);
		ClusteringParameters params = m_model;
		// Like the dimension boxes, this value is replaced by the model's range in updateDisplay.
		m_somReferenceVectorRange.setDoubleValue(1.0);
		m_somReferenceVectorRange.setPreferredSize(defaultTextValueDimension);
		gridbag.setConstraints(m_somReferenceVectorRange, gbc);

		//By default, it is disabled
		m_somReferenceVectorRange.setEnabled(false);
		mainPanel.add(m_somReferenceVectorRange);

		//Register Listener
		m_somReferenceVectorInitialization.addActionListener(this);
		m_somReferenceVectorRange.addPropertyChangeListener(this);
		m_somReferenceVectorRange.addActionListener(this);

		return mainPanel;
	}

	/**
	 * Create the panel for setting the SOM algorithm properties.
	 *
	 * @return Component for setting the SOM algorithm properties.
	 */
	private JComponent createSOMMetricsComponent()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new TitledBorder("Algorithm Properties"));
		GridBagLayout gridbag = new GridBagLayout();
		mainPanel.setLayout(gridbag);

		Dimension defaultTextValueDimension = new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);
	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		m_somMetricNumberofIterationsLabel = new JLabel("Number of iterations:");
		gridbag.setConstraints(m_somMetricNumberofIterationsLabel, gbc);
		mainPanel.add(m_somMetricNumberofIterationsLabel);
		
		gbc.gridx = 1;
		m_somMetricNumberofIterations = new SpinBox(1);
		ClusteringParameters params = m_model;
		m_somMetricNumberofIterations.setIntValue(ClusteringParameters.m_nDefaultNumberOfIterations);
		m_somMetricNumberofIterations.setPreferredSize(defaultTextValueDimension);
		gridbag.setConstraints(m_somMetricNumberofIterations, gbc);
		mainPanel.add(m_somMetricNumberofIterations);
		
		// Each further setting gets its own row, with labels in column 0 and inputs in column 1.
		gbc.gridx = 0;
		gbc.gridy = 1;
		m_somMetricRadiusLengthLabel = new JLabel("Radius length:");
		gridbag.setConstraints(m_somMetricRadiusLengthLabel, gbc);
		mainPanel.add(m_somMetricRadiusLengthLabel);
		
		gbc.gridx++;
		m_somMetricRadiusLength = new SpinBox(1);
		params = m_model;
		m_somMetricRadiusLength.setIntValue(3);
		m_somMetricRadiusLength.setPreferredSize(defaultTextValueDimension);
		gridbag.setConstraints(m_somMetricRadiusLength, gbc);
		mainPanel.add(m_somMetricRadiusLength);
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		m_somMetricRandomSeedLabel = new JLabel("Random seed:");
		gridbag.setConstraints(m_somMetricRandomSeedLabel, gbc);
		mainPanel.add(m_somMetricRandomSeedLabel);
		
		gbc.gridx++;
		m_somMetricRandomSeed.setPreferredSize(defaultTextValueDimension);
		m_somMetricRandomSeed.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
		gridbag.setConstraints(m_somMetricRandomSeed, gbc);
		mainPanel.add(m_somMetricRandomSeed);

		m_somMetricNumberofIterations.addPropertyChangeListener(this);
		m_somMetricRadiusLength.addPropertyChangeListener(this);
		m_somMetricNumberofIterations.addActionListener(this);
		m_somMetricRadiusLength.addActionListener(this);
		// The listener sits on the text document of the value field, so any change to that text
		// calls commitSOMRandomSeed.
		m_somMetricRandomSeed.getValueField().getDocument().addDocumentListener(this);

		return mainPanel;
	}

	/**
	 * Create the panel for setting the SOM distance metric options.
	 *
	 * @return Component for setting the SOM distance metric.
	 */
	private JComponent createSOMDistanceMetricComponent()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new TitledBorder("Distance Metric"));
		GridBagLayout gridbag = new GridBagLayout();
		mainPanel.setLayout(gridbag);
		Dimension defaultTextValueDimension = new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		m_somDistanceMetricLabel = new JLabel("Distance Metric:");
		gridbag.setConstraints(m_somDistanceMetricLabel, gbc);
		mainPanel.add(m_somDistanceMetricLabel);

		gbc.gridx = 1;
		// Same layout as the reference vector panel: the label stretches and the combo keeps its
		// preferred width.
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		m_somDistanceMetric = new JComboBox();
		m_somDistanceMetric.addItem("Euclidean");
		m_somDistanceMetric.addItem("Manhattan");
		m_somDistanceMetric.addItem("Pearson Correlation");
		m_somDistanceMetric.addItem("Pearson Squared");
		m_somDistanceMetric.addItem("Euclidean Squared");
		m_somDistanceMetric.addItem("Chebychev");
		m_somDistanceMetric.setPreferredSize(defaultTextValueDimension);
		gridbag.setConstraints(m_somDistanceMetric, gbc);
		mainPanel.add(m_somDistanceMetric);

		m_somDistanceMetric.addActionListener(this);

		return mainPanel;
	}

	/**
	 * Change the orientation of the clustering records depending on the
	 * state of the app view.
	 */
	private void commitSOMOrientation()
	{
		// Samples selected means the model clusters data records. updateDisplay maps it back the
		// same way: true selects Samples, false selects Genes.
		boolean clusteringDataRecords = m_somOnSamples.isSelected();
		try
		{
			m_model.setClusteringDataRecords(clusteringDataRecords);
		}
		catch (IllegalArgumentException e)
		{
			// On rejection the display is reset from the model, so the radio buttons again show
			// the orientation the model kept.
			updateDisplay();
		}
	}

	/**
	 * Change the type of distance metric algorithm based on the selection in the
	 * combobox.
	 */
	private void commitSOMDistanceMetric()
	{
		String distanceMetric = (String)m_somDistanceMetric.getSelectedItem();
		try
		{
			// Each label must match a combo item exactly, as added in
			// createSOMDistanceMetricComponent and written back in updateDisplay. A label with no
			// branch leaves the model unchanged.
			if (distanceMetric.equals("Euclidean"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kEuclidean);
			}
			else if (distanceMetric.equals("Manhattan"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kManhattan);
			}
			else if (distanceMetric.equals("Euclidean Squared"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kEuclideanSquared);
			}
			else if (distanceMetric.equals("Pearson Correlation"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kPearsonCorrelation);
			}
			else if (distanceMetric.equals("Spearman"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kSpearman);
			}
			else if (distanceMetric.equals("Chebychev"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kChebychev);
			}
			else if (distanceMetric.equals("Pearson Squared"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kPearsonSquared);
			}
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}

	public void changedUpdate(DocumentEvent e)
	{
		// All three DocumentListener methods commit, so the seed goes to the model on every edit
		// of the field's text. The SpinBoxes commit only on an action event.
		commitSOMRandomSeed();
	}
	
	/**
	 * Change the height of the resulting map layout.
	 */
	private void commitSOMDimensionHeight()
	{
		int mapHeight = m_somDimensionHeight.getIntValue();
		try
		{
			m_model.setSOMMapHeight(mapHeight);
		}
		catch (DescriptiveIllegalArgumentException e)
		{
			updateDisplay();
			showError(e);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}

	/**
	 * Change the width of the resulting map layout.
	 */
	private void commitSOMDimensionWidth()
	{
		int mapWidth = m_somDimensionWidth.getIntValue();
		try
		{
			m_model.setSOMMapWidth(mapWidth);
		}
		catch (DescriptiveIllegalArgumentException e)
		{
			updateDisplay();
			showError(e);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}

	/**
	 * Change the initialization type of the reference vectors to be used for
	 * the SOM algorithm.
	 */
	private void commitSOMReferenceVectorInitializationType()
	{
		String initializationType = (String)m_somReferenceVectorInitialization.getSelectedItem();
		try
		{
			// The range box follows the choice here: it is enabled only for "Random Value".
			// updateDisplay applies the same rule.
			if (initializationType.equals("Random Sample"))
			{
				m_model.setSOMReferenceVectorInitializationType(ReferenceVectorInitializationType.e_kRandomSample);
				// Runs only after the model accepted the type. If the setter throws, updateDisplay
				// sets the enabled state instead.
				m_somReferenceVectorRange.setEnabled(false);
			}
			else if (initializationType.equals("Random Value"))
			{
				m_model.setSOMReferenceVectorInitializationType(ReferenceVectorInitializationType.e_kRandomValue);
				m_somReferenceVectorRange.setEnabled(true);
			}
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}

	/**
	 * Change the range for the initialization of the reference vectors. Only
	 * applicable if using ReferenceVectorInitializationType.e_kRandomValue.
	 */
	private void commitSOMReferenceVectorRange()
	{
		double range = m_somReferenceVectorRange.getDoubleValue();
		try
		{
			m_model.setSOMReferenceVectorRandomValueRange(range);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}

	/**
	 * Change the desired number of iterations of the SOM algorithm.
	 */
	private void commitSOMNumberOfIterations()
	{
		int numberOfIterations = m_somMetricNumberofIterations.getIntValue();
		try
		{
			m_model.setSOMNumberOfIterations(numberOfIterations);
		}
		catch (DescriptiveIllegalArgumentException e)
		{
			updateDisplay();
			showError(e);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}

	/**
	 * Change the radius length used by the SOM algorithm.
	 */
	private void commitSOMRadius()
	{
		int radius = m_somMetricRadiusLength.getIntValue();
		try
		{
			m_model.setSOMRadius(radius);
		}
		catch (DescriptiveIllegalArgumentException e)
		{
			updateDisplay();
			showError(e);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}

	private void commitSOMRandomSeed()
	{
		try
		{
			// The read is inside the try so that an IllegalArgumentException raised while reading
			// the field is handled like a rejected seed.
			int randomSeed = m_somMetricRandomSeed.getIntValue();
			m_model.setRandomSeed(randomSeed);
		}
		catch (IllegalArgumentException e)
		{
			updateDisplay();
		}
	}
	
	/**
	 * When the model changes, the display must be updated to be reflect the change.
	 * The other way to update the display is to allow the appropriate input
	 * components to commit their changes.
	 */
	@Override
	protected void updateDisplay()
	{
		// Every commit method also dereferences m_model, so setParameterModel must be called
		// before any user edit reaches them.
		if (m_model == null)
		{
			throw new IllegalStateException(
			"SOMParameterView.updateDisplay() - The model must be set before the display can be updated.");
		}

		// One editing flag enables or disables every input on the form.
		boolean bEditing = isEditable();

		int nNumberOfRows = m_model.getNumberOfRows();
		m_kNumberOfRows.setText(Integer.toString(nNumberOfRows));

		int nNumberOfColumns = m_model.getNumberOfColumns();
		m_kNumberOfColumns.setText(Integer.toString(nNumberOfColumns));

		boolean bIsClusteringDataRecords = m_model.isClusteringDataRecords();
		// The two buttons share a ButtonGroup, so selecting one clears the other.
		if (bIsClusteringDataRecords)
		{
			m_somOnSamples.setSelected(true);
		}
		else
		{
			m_somOnGenes.setSelected(true);
		}

		// Enabled state is reapplied on every redraw, so a change of editability takes effect on
		// the next model event.
		m_somOnGenes.setEnabled(bEditing);
		m_somOnSamples.setEnabled(bEditing);

		int somMapHeight = m_model.getSOMMapHeight();
		m_somDimensionHeight.setIntValue(somMapHeight);
		m_somDimensionHeight.setEnabled(bEditing);

		int somMapWidth = m_model.getSOMMapWidth();
		m_somDimensionWidth.setIntValue(somMapWidth);
		m_somDimensionWidth.setEnabled(bEditing);

		PointBasedDistanceMetricType distanceMetric = m_model.getPointBasedDistanceMetricType();
		if (distanceMetric.equals(PointBasedDistanceMetricType.e_kEuclidean))
		{
			m_somDistanceMetric.setSelectedItem("Euclidean");
		}
		else if (distanceMetric.equals(PointBasedDistanceMetricType.e_kManhattan))
		{
			m_somDistanceMetric.setSelectedItem("Manhattan");
		}
		else if (distanceMetric.equals(PointBasedDistanceMetricType.e_kEuclideanSquared))
		{
			m_somDistanceMetric.setSelectedItem("Euclidean Squared");
		}
		else if (distanceMetric.equals(PointBasedDistanceMetricType.e_kPearsonCorrelation))
		{
			m_somDistanceMetric.setSelectedItem("Pearson Correlation");
		}
		else if (distanceMetric.equals(PointBasedDistanceMetricType.e_kSpearman))
		{
			m_somDistanceMetric.setSelectedItem("Spearman");
		}
		else if (distanceMetric.equals(PointBasedDistanceMetricType.e_kChebychev))
		{
			m_somDistanceMetric.setSelectedItem("Chebychev");
		}
		else if (distanceMetric.equals(PointBasedDistanceMetricType.e_kPearsonSquared))
		{
			m_somDistanceMetric.setSelectedItem("Pearson Squared");
		}
		m_somDistanceMetric.setEnabled(bEditing);

		ReferenceVectorInitializationType referenceVectorInitializationType = m_model.getSOMReferenceVectorInitializationType();
		if (referenceVectorInitializationType.equals(ReferenceVectorInitializationType.e_kRandomSample))
		{
			m_somReferenceVectorInitialization.setSelectedItem("Random Sample");
		}
		else if (referenceVectorInitializationType.equals(ReferenceVectorInitializationType.e_kRandomValue))
		{
			m_somReferenceVectorInitialization.setSelectedItem("Random Value");
		}
		m_somReferenceVectorInitialization.setEnabled(bEditing);

		double somReferenceVectorRange = m_model.getSOMReferenceVectorRandomValueRange();
		m_somReferenceVectorRange.setDoubleValue(somReferenceVectorRange);
		// Must run after the initialization combo is set above, because it reads that combo's
		// selection and not the model. The range is editable only in editing mode with "Random
		// Value" selected, the same rule commitSOMReferenceVectorInitializationType applies.
		m_somReferenceVectorRange.setEnabled(bEditing && m_somReferenceVectorInitialization.getSelectedItem().equals("Random Value"));

		int numberOfIterations = m_model.getSOMNumberOfIterations();
		m_somMetricNumberofIterations.setIntValue(numberOfIterations);
		m_somMetricNumberofIterations.setEnabled(bEditing);

		int radiusLength = m_model.getSOMRadius();
		m_somMetricRadiusLength.setIntValue(radiusLength);
		m_somMetricRadiusLength.setEnabled(bEditing);
		
		int randomSeed = m_model.getRandomSeed();
		m_somMetricRandomSeed.setIntValue(randomSeed);
		m_somMetricRandomSeed.setEnabled(bEditing);
	}
	
	/**
	 * Get the default algorithm to be used in this view.  For SOM
	 * clustering, the default is the SOM algorithm.
	 *
	 * @return The default AlgorithmType for this view.
	 */
	public AlgorithmType getDefaultAlgorithmType()
	{
		return AlgorithmType.e_kSOMAlgorithm;
	}

	/**
	 * Create a list of algorithm names supported by the SOMParameterView.
	 *
	 * @return Array of string labels for the supported algorithm types.
	 */
	protected String[] createClusteringAlgorithmLabels()
	{
		// A single entry, since this view offers only the SOM algorithm, matching
		// getDefaultAlgorithmType.
		String[] algorithms = new String[1];
		algorithms[0] = "SOM";

		return algorithms;
	}

	/**
	 * Return the parameter model model associated with this view.
	 *
	 * @return The cluster parameter model associated with this view.
	 */
	public ParameterModel getParameterModel()
	{
		return m_model;
	}

	public void removeUpdate(DocumentEvent e)
	{
		commitSOMRandomSeed();
	}
	
	/**
	 * Sets the model associated with this view. Many calls to setParameterModel
	 * that have side effects which affect the UI must be done in the UI thread
	 * because they're manipulating Swing components.
	 *
	 * @param model The cluster parameter model for this view.
	 */
	public void setParameterModel(ParameterModel model)
	{
		if (model == null)
		{
			throw new IllegalArgumentException("PCAParameterView.setParameterModel() - Model parameter is null.");
		}

		// Any other ParameterModel is rejected before the old model is detached, so a failed call
		// leaves the current model in place.
		if (!(model instanceof ClusteringParameters))
		{
			throw new IllegalArgumentException("PCAParameterView.setParameterModel() - This view requires a PCA specific parameter model.");
		}

		if (m_model != null)
		{
			// Stops listening to the previous model so that its later changes no longer redraw
			// this form.
			m_model.removePropertyChangeListener(this);
		}

		m_model = (ClusteringParameters)model;

		// Make the view a property change listener so that we can update
		// the display if the model properties change asynchronously.
		m_model.addPropertyChangeListener(this);

		// Replaces the initial values set while building the panels with the new model's values.
		updateDisplay();
	}

	public void insertUpdate(DocumentEvent e)
	{
		commitSOMRandomSeed();
	}
	
	/**
	 * The properties of the model have changed so the display is updated,
	 * except for changes of the "inChangingMode" property.
	 *
	 * @param evt PropertyChange event describing the state of the change.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// The superclass sees every event first, including "inChangingMode", before the filter
		// below.
		super.propertyChange(evt);
		// Every property change except "inChangingMode" redraws the whole form from the model.
		// This view listens both to the model and to its own SpinBoxes, so both kinds of event
		// arrive here.
		if (!"inChangingMode".equals(evt.getPropertyName()))
		{
			updateDisplay();
		}
	}
}
