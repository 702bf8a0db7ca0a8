package mmc.ui.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.Exportable;
import mmc.ui.export.ExportableComponentElement;
import mmc.ui.export.ImageExporter;
import mmc.ui.parameters.ibis.ComboBoxDisplayItem;
import mmc.ui.viewer.confusion_matrix.ConfusionMatrixBarChartRenderer;
import mmc.ui.viewer.confusion_matrix.ConfusionMatrixTableModel;
import mmc.ui.viewer.confusion_matrix.VerticalLabel;
import mmc.ui.viewer.neural_net.NeuralNetHistogram;
import mmc.ui.viewer.table.RowHeaderRenderer;

/**
 * A panel for displaying the confusion matrix between observed values and
 * predicted values.
 */
public class Confusion_Matrix extends JScrollPane
	implements InternalFrameListener, ActionListener, Exportable
{
	/**
	 * The row header list of the matrix.
	 */
	JList headerList;

	/**
	 * The model behind the displayed table and the various inclusion scrollbars.
	 */
	private final ConfusionMatrixTableModel m_kTableModel;

	/**
	 * The experiment family identifier.
	 */
	private final int m_knExperimentFamilyIdentifier;

	/**
	 * The observed value combo box.
	 */
	private final JComboBox m_kObservedComboBox = new JComboBox();

	/**
	 * The predicted value combo box.
	 */
	private final JComboBox m_kPredictedComboBox = new JComboBox();

	/**
	 * The label for the observed class.
	 */
	private final VerticalLabel m_kObservedClassLabel = new VerticalLabel();

	/**
	 * The displayed table for the main matrix.
	 */
	private JTable m_confusionMatrix;

	/**
	 * The displayed table for the observation inclusion.
	 */
	private JTable m_observationTable;

	/**
	 * The displayed table for the predicted inclusion.
	 */
	private JTable m_predictedTable;

	/**
	 * The bar chart for the correct predictions.
	 */
	private final ConfusionMatrixBarChartRenderer m_kCorrectBarChart;

	/**
	 * The bar chart for the incorrect predictions.
	 */
	private final ConfusionMatrixBarChartRenderer m_kIncorrectBarChart;

	/**
	 * The label for the correct bar chart.
	 */
	private final JLabel m_kCorrectLabel;

	/**
	 * The label for the incorrect bar chart.
	 */
	private final JLabel m_kIncorrectLabel;

	// The action listener for exporting the image.
	private ActionListener m_exportImageAction = null;

	// The support for exporting the image.
	private final ImageExportSupport m_kImageExportSupport;

	// Whether or not the frame is active.
	private boolean m_bActive = false;

	/**
	 * The default constructor.
	 * 
	 * @param kObservedType
	 *                The type of observation we're using as the observed phenotypes.
	 * @param kObservedCollection
	 *                The collection used as the observed data.
	 * @param kPredictedCollection
	 *                The collection used as the predicted data.
	 * @param knExperimentFamilyIdentifier
	 *                The identifier of the experiment family.
	 * @param state
	 *                The state passed on to the table model.
	 */
	public Confusion_Matrix(CDLCategoryObservationType kObservedType,
		CDLCategoryObservationCollection kObservedCollection,
		CDLCategoryObservationCollection kPredictedCollection,
		int knExperimentFamilyIdentifier, int state)
	{
		// Create the table model.
		m_kTableModel = new ConfusionMatrixTableModel(kObservedType, this, state);

		// Set the simple members.
		m_knExperimentFamilyIdentifier = knExperimentFamilyIdentifier;

		// Store the statistics bar charts.
		m_kCorrectBarChart = new ConfusionMatrixBarChartRenderer(null);
		// These two charts have no table model; their values come only from setCustomPercentValue
		// in refreshStatistics.
		m_kIncorrectBarChart = new ConfusionMatrixBarChartRenderer(null);

		// Store the labels for the statistics bar charts.
		m_kCorrectLabel = new JLabel();
		m_kIncorrectLabel = new JLabel();
		
		// Set up the export image functionality.
		ImageExporter exporter = new ImageExporter(this, "Confusion Matrix");
		m_kImageExportSupport = new ImageExportSupport(exporter);
		// The exporter listens on its own support object. The resulting action is only handed to
		// the central controller while this frame is active, in updateHandlers.
		m_kImageExportSupport.addImageExportListener(exporter);
		m_exportImageAction = new ExportImageAction("", null, m_kImageExportSupport);

		// Initialise the combo boxes.
		initializeComboBoxes(kObservedType, kObservedCollection, kPredictedCollection);

		// Initialise the table model.
		initializeTableModel();

		// Initialise the display.
		initializeDisplay();

		// Add the combo box listeners.
		addComboBoxListeners();

		// Refresh the Observed Class Label.
		refreshObservedLabel();

		// Initialise the column sizes.
		initializeColumnSizes();

		// Refresh the display.
		invalidate();
		revalidate();
		repaint();
	}

	/**
	 * Handles the action performed event from the combo boxes.
	 * 
	 * @param kActionEvent
	 *                The <code>ActionEvent</code> that has been fired.
	 */
	public void actionPerformed(ActionEvent kActionEvent)
	{
		// Determine which combo box has been actioned.
		Object kObject = kActionEvent.getSource();

		// Events come only from the two combo boxes; any other source skips the model update but
		// still gets the resize and repaint below.
		if (kObject == m_kObservedComboBox)
		{
			// The selected item.
			ComboBoxDisplayItem kComboBoxDisplayItem = (ComboBoxDisplayItem) m_kObservedComboBox
				.getSelectedItem();

			// Set the observed identifier.
			m_kTableModel.setObservedIdentifier(kComboBoxDisplayItem.getIdentifier());
			// The matrix has to be rebuilt after each identifier change, or it keeps showing the
			// old pairing.
			m_kTableModel.refreshMatrix();

			// Repaint the observed class label.
			m_kObservedClassLabel.repaint();

			// Refresh the observed label.
			refreshObservedLabel();
		}
		else if (kObject == m_kPredictedComboBox)
		{
			// The selected item.
			ComboBoxDisplayItem kComboBoxDisplayItem = (ComboBoxDisplayItem) m_kPredictedComboBox
				.getSelectedItem();

			// Set the predicted identifier.
			m_kTableModel.setPredictedIdentifier(kComboBoxDisplayItem.getIdentifier());
			m_kTableModel.refreshMatrix();
		}

		// Initialise the column sizes.
		initializeColumnSizes();

		// Refresh the display.
		invalidate();
		// Column widths are recomputed after every selection because the new matrix can have
		// different columns, and the row header width depends on them.
		revalidate();
		repaint();
	}

	/**
	 * Adds the combo box listeners.
	 */
	private void addComboBoxListeners()
	{
		// Add the action listeners.
		m_kObservedComboBox.addActionListener(this);
		// Listeners are added only after the boxes are filled and pre-selected. setSelectedIndex
		// fires action events, and actionPerformed would otherwise reach initializeColumnSizes
		// before the tables exist.
		m_kPredictedComboBox.addActionListener(this);
	}

	/**
	 * Creates the component that will hold the core matrix itself.
	 * 
	 * @return The component that will hold the core matrix itself.
	 */
	private JComponent createMatrix()
	{
		// Create the confusion matrix.
		JTable kJTable = new JTable(m_kTableModel);
		// A null tooltip text takes the table out of the tooltip manager.
		kJTable.setToolTipText(null);

		// Initialise the confusion matrix.
		kJTable.setDefaultRenderer(m_kTableModel.getColumnClass(0),
			new ConfusionMatrixBarChartRenderer(m_kTableModel));
		// Columns can't be dragged or resized, so the matrix stays aligned with the predicted
		// inclusion table stacked above it in the same grid column.
		kJTable.getTableHeader().setReorderingAllowed(false);
		kJTable.setRowSelectionAllowed(false);
		kJTable.setColumnSelectionAllowed(false);
		kJTable.getTableHeader().setResizingAllowed(false);

		// Create the row header view.
		JList kJListForThisTable = new JList(m_kTableModel);
		RowHeaderRenderer kRowHeaderRenderer = new RowHeaderRenderer(kJTable);
		kJListForThisTable.setCellRenderer(kRowHeaderRenderer);
		// List rows must match table rows in height. With the default row height of 16 and margin
		// of 1, each cell is 16 + 1 - 1 = 16 pixels.
		kJListForThisTable
			.setFixedCellHeight(kJTable.getRowHeight() + kJTable.getRowMargin() - 1);
		// Kept in a field so initializeColumnSizes can set its width later.
		headerList = kJListForThisTable;

		// Create the observed inclusion table.
		m_observationTable = new JTable(m_kTableModel.getObservedInclusionTableModel());
		m_observationTable.setToolTipText(null);

		// Create the predicted inclusion table.
		m_predictedTable = new JTable(m_kTableModel.getPredictedInclusionTableModel());
		m_predictedTable.setToolTipText(null); 

		// Initialise the row/column display.
		m_observationTable.setRowSelectionAllowed(false);
		m_observationTable.setColumnSelectionAllowed(false);
		m_predictedTable.setRowSelectionAllowed(false);
		m_predictedTable.setColumnSelectionAllowed(false);

		// Set up the panel for this stuff.
		JPanel kJPanel = new JPanel();
		kJPanel.setBackground(Color.white);
		GridBagLayout kGBL = new GridBagLayout();
		GridBagConstraints kGBC = new GridBagConstraints();
		kJPanel.setLayout(kGBL);

		// The top left corner panel.
		JPanel kJTopLeftPanel = new JPanel();
		kJTopLeftPanel.setBackground(new Color(220, 220, 220));
		// Grid of three columns by three rows. The grey corner covers columns 0-1 and rows 0-1.
		// Column 2 holds the header, the predicted inclusion table and the matrix. Row 2 holds the
		// row header list, the observed inclusion table and the matrix.
		kGBC.gridx = 0;
		kGBC.gridy = 0;
		kGBC.gridwidth = 2;
		kGBC.gridheight = 2;
		kGBC.insets = new Insets(0, 0, 0, 0);
		kGBC.fill = GridBagConstraints.BOTH;
		kGBL.setConstraints(kJTopLeftPanel, kGBC);
		kJPanel.add(kJTopLeftPanel);

		// The table header.
		kGBC.gridx = 2;
		kGBC.gridy = 0;
		kGBC.gridwidth = 1;
		kGBC.gridheight = 1;
		kGBL.setConstraints(kJTable.getTableHeader(), kGBC);
		kJPanel.add(kJTable.getTableHeader());

		// Constraints carry over from the header except gridy, so the predicted inclusion row sits
		// directly under the header.
		kGBC.gridy = 1;
		kGBL.setConstraints(m_predictedTable, kGBC);
		kJPanel.add(m_predictedTable);

		kGBC.gridy = 2;
		kGBC.gridx = 0;
		kGBL.setConstraints(kJListForThisTable, kGBC);
		kJPanel.add(kJListForThisTable);

		kGBC.gridx = 1;
		kGBL.setConstraints(m_observationTable, kGBC);
		kJPanel.add(m_observationTable);

		kGBC.gridx = 2;
		// Only the matrix cell has weight, so any extra space goes to it rather than to the
		// headers.
		kGBC.weightx = 1;
		kGBC.weighty = 1;
		kGBL.setConstraints(kJTable, kGBC);
		kJPanel.add(kJTable);

		// Add a border to this panel.
		kJPanel.setBorder(new LineBorder(Color.black));

		// Return the panel.
		return kJPanel;
	}

	/**
	 * Creates the component that will hold the matrix as well as the axis
	 * labels.
	 * 
	 * @return The component that will hold the matrix as well as the axis
	 *         labels.
	 */
	private JComponent createMatrixPanel()
	{
		// Set up the panel for this stuff.
		JPanel kJPanel = new JPanel();
		kJPanel.setBackground(Color.white);
		GridBagLayout kGBL = new GridBagLayout();
		GridBagConstraints kGBC = new GridBagConstraints();
		kJPanel.setLayout(kGBL);

		JLabel kJLabel;

		// The user defined interface.
		kGBC.gridx = 1;
		kGBC.gridy = 0;
		kGBC.weighty = 1;

		kGBC.insets = new Insets(2, 5, 10, 5);

		kJLabel = new JLabel("Comparison Variable:");
		kJLabel.setFont(kJLabel.getFont().deriveFont(Font.BOLD));
		kGBL.setConstraints(kJLabel, kGBC);
		kJPanel.add(kJLabel);

		kGBC.gridx = 2;
		kGBC.anchor = GridBagConstraints.WEST;
		kGBL.setConstraints(m_kPredictedComboBox, kGBC);
		kJPanel.add(m_kPredictedComboBox);

		// The observed class label.
		kGBC.gridy = 1;
		kGBC.gridx = 0;
		kGBC.weightx = 0;
		// Weights and anchor left over from row 0 are reset so the vertical label keeps its
		// preferred size.
		kGBC.weighty = 0;
		kGBC.gridwidth = 1;
		kGBC.anchor = GridBagConstraints.CENTER;
		kGBC.insets = new Insets(0, 0, 0, 5);
		m_kObservedClassLabel.setBackground(Color.white);
		m_kObservedClassLabel.setInsets(new Insets(0, 0, 0, 0));
		m_kObservedClassLabel.setDisplayFont(m_kObservedClassLabel.getDisplayFont().deriveFont(Font.BOLD));
		m_kObservedClassLabel.setBorder(new LineBorder(Color.red));
		kGBL.setConstraints(m_kObservedClassLabel, kGBC);
		kJPanel.add(m_kObservedClassLabel);

		// The core matrix itself.
		kGBC.gridx = 1;
		kGBC.gridwidth = 2;
		kGBC.weighty = 1;
		JComponent kMatrixComponent = createMatrix();
		kGBL.setConstraints(kMatrixComponent, kGBC);
		kJPanel.add(kMatrixComponent);

		// Return the panel.
		return kJPanel;
	}

	/**
	 * Creates the component that will hold the combo box for the user defined
	 * observation.
	 * 
	 * @return The component that will hold the combo box for the user defined
	 *         observation.
	 */
	private JComponent createObservedPanel()
	{
		// Set up the panel for this stuff.
		JPanel kJPanel = new JPanel();
		kJPanel.setBackground(Color.white);
		GridBagLayout kGBL = new GridBagLayout();
		GridBagConstraints kGBC = new GridBagConstraints();
		kJPanel.setLayout(kGBL);

		// The user defined interface.
		JLabel kJLabel;
		kGBC.gridx = 0;
		kGBC.gridy = 0;
		kGBC.weightx = 0;
		kGBC.weighty = 0;

		kGBC.insets = new Insets(2, 2, 2, 2);
		kGBC.anchor = GridBagConstraints.WEST;
		kJLabel = new JLabel("Observed Variable:");
		kJLabel.setFont(kJLabel.getFont().deriveFont(Font.BOLD));
		kGBL.setConstraints(kJLabel, kGBC);
		kJPanel.add(kJLabel);

		kGBC.gridx = 1;
		kGBL.setConstraints(m_kObservedComboBox, kGBC);
		kJPanel.add(m_kObservedComboBox);

		// The glue in column 2 takes all extra width, which keeps the label and box pinned to the
		// left.
		kGBC.weightx = 1;
		kGBC.gridx = 2;
		kGBC.fill = GridBagConstraints.HORIZONTAL;
		Component kJGlue = Box.createHorizontalGlue();
		kGBL.setConstraints(kJGlue, kGBC);
		kJPanel.add(kJGlue);

		// Return the panel.
		return kJPanel;
	}

	/**
	 * Creates the panel holding the correct/incorrect statistics.
	 * 
	 * @return The panel holding the correct/incorrect statistics.
	 */
	private JComponent createStatsPanel()
	{
		// Set up the panel for this stuff.
		JPanel kJPanel = new JPanel();
		kJPanel.setBackground(Color.white);
		GridBagLayout kGBL = new GridBagLayout();
		GridBagConstraints kGBC = new GridBagConstraints();
		kJPanel.setLayout(kGBL);

		// First set the appearance of the various parts of the stats bar chart.
		m_kIncorrectBarChart.showPercentageBars(true);
		m_kIncorrectBarChart.showValuesAsPercentages(true);
		m_kIncorrectBarChart.setCountValue(1);

		m_kCorrectBarChart.showPercentageBars(true);
		m_kCorrectBarChart.showValuesAsPercentages(true);
		m_kCorrectBarChart.setCountValue(1);
		m_kCorrectBarChart.setFillColour(NeuralNetHistogram.m_kGeneLinkerPick);

		// Both bars share this preferred size. The NONE fill below stops the layout from
		// stretching them.
		Dimension kDimension = new Dimension(100, 16);

		// The correct bar chart.
		kGBC.gridx = 0;
		kGBC.gridy = 0;
		kGBC.weightx = 1;
		kGBC.weighty = 1;
		kGBC.insets = new Insets(2, 2, 2, 2);
		kGBC.fill = GridBagConstraints.NONE;
		kGBC.anchor = GridBagConstraints.WEST;
		m_kCorrectBarChart.setPreferredSize(kDimension);
		m_kCorrectBarChart.setBorder(new LineBorder(Color.black));
		kGBL.setConstraints(m_kCorrectBarChart, kGBC);
		kJPanel.add(m_kCorrectBarChart);

		kGBC.gridx = 1;
		m_kCorrectLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		kGBL.setConstraints(m_kCorrectLabel, kGBC);
		kJPanel.add(m_kCorrectLabel);

		// And now the incorrect bar chart.
		kGBC.gridx = 0;
		kGBC.gridy = 1;
		m_kIncorrectBarChart.setPreferredSize(kDimension);
		m_kIncorrectBarChart.setBorder(new LineBorder(Color.black));
		m_kIncorrectBarChart.setFillColour(NeuralNetHistogram.m_kTrueClassification);
		kGBL.setConstraints(m_kIncorrectBarChart, kGBC);
		kJPanel.add(m_kIncorrectBarChart);

		kGBC.gridx = 1;
		m_kIncorrectLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		kGBL.setConstraints(m_kIncorrectLabel, kGBC);
		kJPanel.add(m_kIncorrectLabel);

		// Return the panel.
		return kJPanel;
	}

	/**
	 * Gets the tool tip text.
	 * 
	 * @return The tool tip text.
	 */
	public String getToolTipText()
	{
		return "null";
	}

	/**
	 * Initialises the column sizes.
	 */
	private void initializeColumnSizes()
	{
		// Set the observed inclusion table column sizes.
		m_observationTable.getColumnModel().getColumn(0).setMaxWidth(20);

		// Set the row header list view size.
		int nPredictedGridWidth = m_predictedTable.getTableHeader()
			.getHeaderRect(0).width;
		headerList.setFixedCellWidth(nPredictedGridWidth);
		headerList.invalidate();
		headerList.revalidate();
	}

	/**
	 * Initialises the comboboxes to have the correct entries within them.
	 */
	private void initializeComboBoxes(
		CDLCategoryObservationType kObservationType,
		CDLCategoryObservationCollection kObservedCollection,
		CDLCategoryObservationCollection kPredictedCollection)
	{
		// First retrieve a list of all of the collections associated with
		// this experiment family.
		Map kCollectionMap = CDLObservationUtilities
			.getCategoryObservationCollectionIndexMinusTrainingPredictions(
				m_knExperimentFamilyIdentifier);

		// Populate the collection of displayable combo box items.
		Vector kDisplayedObservations = new Vector();
		// Only the map's values are used, and each value is cast to an Integer collection
		// identifier.
		Iterator kCollectionItr = kCollectionMap.values().iterator();
		Integer kCollectionId;
		CDLCategoryObservationCollection kCollection;
		while (kCollectionItr.hasNext())
		{
			// Get the type of this collection.
			kCollectionId = (Integer) kCollectionItr.next();
			kCollection = CDLObservationUtilities
			.retrieveCDLCategoryObservationCollection(
				kCollectionId);

			// If the type of the collection matches the given type, add it
			// to the list.
			int nCollectionTypeId;
			int nObservationTypeId;
			CDLCategoryObservationType kObservationTypeOfCollection;
			// Only collections whose phenomenon type has the same identifier as the given
			// observation type are offered, in both boxes.
			kObservationTypeOfCollection = CDLObservationUtilities.retrieveCDLCategoryObservationType(kCollection.getPhenomenonTypeIdentifier());
			nCollectionTypeId = kObservationTypeOfCollection.getIdentifier();
			nObservationTypeId = kObservationType.getIdentifier();
			if (nCollectionTypeId == nObservationTypeId)
			{
				ComboBoxDisplayItem kComboBoxDisplayItem = new ComboBoxDisplayItem(
					kCollection.getName(), kCollectionId.intValue());
				kDisplayedObservations.add(kComboBoxDisplayItem);
			}
		}

		// Initialise the combo boxes.
		DefaultComboBoxModel kComboBoxModel = new DefaultComboBoxModel(kDisplayedObservations);
		// Two models over one list keep the two selections independent. Each starts on the first
		// item, which stays selected when the given collection is null or not listed.
		DefaultComboBoxModel kComboBoxModel2 = new DefaultComboBoxModel(kDisplayedObservations);
		m_kObservedComboBox.setModel(kComboBoxModel);
		m_kPredictedComboBox.setModel(kComboBoxModel2);

		// If it's possible, select the observed collection and the predicted
		// collections.
		int nObservedCollectionId;
		int nPredictedCollectionId;

		// A null collection leaves the default first-item selection in place.
		if (kObservedCollection != null)
		{
			nObservedCollectionId = kObservedCollection
				.getObservationIdentifier();
			for (int nCounter = 0; nCounter != kComboBoxModel.getSize(); nCounter++)
			{
				if (nObservedCollectionId == ((ComboBoxDisplayItem) kComboBoxModel
					.getElementAt(nCounter)).getIdentifier())
				{
					m_kObservedComboBox.setSelectedIndex(nCounter);
					break;
				}
			}
		}

		if (kPredictedCollection != null)
		{
			nPredictedCollectionId = kPredictedCollection
				.getObservationIdentifier();
			for (int nCounter = 0; nCounter != kComboBoxModel2.getSize(); nCounter++)
			{
				if (nPredictedCollectionId == ((ComboBoxDisplayItem) kComboBoxModel2
					.getElementAt(nCounter)).getIdentifier())
				{
					m_kPredictedComboBox.setSelectedIndex(nCounter);
					break;
				}
			}
		}
	}

	/**
	 * Initialises the display of the components required for this panel.
	 */
	private void initializeDisplay()
	{
		// Create a panel to contain it all.
		JPanel kJMainPanel = new JPanel();

		// Rows from top to bottom: statistics, observed selector, matrix panel, then a filler.
		kJMainPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
		kJMainPanel.setBackground(Color.white);
		GridBagLayout kGBL = new GridBagLayout();
		GridBagConstraints kGBC = new GridBagConstraints();
		kJMainPanel.setLayout(kGBL);

		// Add the stats panel.
		kGBC.gridx = 0;
		kGBC.gridy = 0;
		kGBC.weightx = 0;
		kGBC.weighty = 0;
		kGBC.insets = new Insets(10, 5, 10, 5);
		kGBC.anchor = GridBagConstraints.WEST;
		kGBC.fill = GridBagConstraints.NONE;
		JComponent kStatsComponent = createStatsPanel();
		kGBL.setConstraints(kStatsComponent, kGBC);
		kJMainPanel.add(kStatsComponent);

		// Add the user defined interface panel.
		kGBC.gridy = 1;
		kGBC.insets = new Insets(5, 5, 5, 5);
		JComponent kObservedComponent = createObservedPanel();
		kGBL.setConstraints(kObservedComponent, kGBC);
		kJMainPanel.add(kObservedComponent);

		// Add the panel containing the matrix.
		kGBC.gridy = 2;
		JComponent kMatrixComponent = createMatrixPanel();
		kGBL.setConstraints(kMatrixComponent, kGBC);
		kJMainPanel.add(kMatrixComponent);

		// Add a panel to fill the rest of the space.
		JPanel kFillPanel = new JPanel();
		kFillPanel.setBackground(Color.white);
		// Only the filler has vertical weight, so it soaks up spare height and keeps the content
		// at the top.
		kGBC.weighty = 1.0;
		kGBC.gridy = 3;
		kGBC.fill = GridBagConstraints.BOTH;
		kGBL.setConstraints(kFillPanel, kGBC);
		kJMainPanel.add(kFillPanel);

		// Add the created panel to the viewport.
		getViewport().add(kJMainPanel);
	}

	/**
	 * Initialises the table model.
	 */
	private void initializeTableModel()
	{
		// Get the selected identifiers.
		ComboBoxDisplayItem kObservedItem;
		ComboBoxDisplayItem kPredictedItem;

		// Requires initializeComboBoxes to have run and both boxes to hold at least one item. An
		// empty box gives a null selection here.
		kObservedItem = (ComboBoxDisplayItem) m_kObservedComboBox
			.getSelectedItem();
		kPredictedItem = (ComboBoxDisplayItem) m_kPredictedComboBox
			.getSelectedItem();

		// Set the observed, predicted collections.
		m_kTableModel.setObservedIdentifier(kObservedItem.getIdentifier());
		m_kTableModel.setPredictedIdentifier(kPredictedItem.getIdentifier());

		// Refresh the matrix.
		m_kTableModel.refreshMatrix();
	}

	/**
	 * Handles the internal frame activated event.
	 * 
	 * @param e
	 *                The <code>InternalFrameEvent</code> that has been fired.
	 */
	public void internalFrameActivated(InternalFrameEvent e)
	{
		// Only the active frame registers its export action. Deactivation clears the shared
		// handler back to null.
		m_bActive = true;
		updateHandlers();
	}

	/**
	 * Handles the internal frame closed event - not handled.
	 * 
	 * @param e
	 *                The <code>InternalFrameEvent</code> that has been fired.
	 */
	public void internalFrameClosed(InternalFrameEvent e)
	{
	}

	/**
	 * Handles the internal frame closing event - not handled.
	 * 
	 * @param e
	 *                The <code>InternalFrameEvent</code> that has been fired.
	 */
	public void internalFrameClosing(InternalFrameEvent e)
	{
	}

	/**
	 * Handles the internal frame deactivated event.
	 * 
	 * @param e
	 *                The <code>InternalFrameEvent</code> that has been fired.
	 */
	public void internalFrameDeactivated(InternalFrameEvent e)
	{
		m_bActive = false;
		updateHandlers();
	}

	/**
	 * Handles the internal frame de-iconified event - not handled.
	 * 
	 * @param e
	 *                The <code>InternalFrameEvent</code> that has been fired.
	 */
	public void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	/**
	 * Handles the internal frame iconified event - not handled.
	 * 
	 * @param e
	 *                The <code>InternalFrameEvent</code> that has been fired.
	 */
	public void internalFrameIconified(InternalFrameEvent e)
	{
	}

	/**
	 * Handles the internal frame opened event - not handled.
	 * 
	 * @param e
	 *                The <code>InternalFrameEvent</code> that has been fired.
	 */
	public void internalFrameOpened(InternalFrameEvent e)
	{
	}

	/**
	 * Refresh the bar charts.
	 */
	public void refreshStatistics()
	{
		// Get the correct, incorrect stats.
		int nCorrect = m_kTableModel.getTotalNumberOfCorrectCalls();
		// Everything that isn't a correct call counts as incorrect, unknown calls included. For
		// example, 30 correct out of 40 gives bars of 0.75 and 0.25.
		int nAll = m_kTableModel.getTotalNumberOfCalls();
		int nIncorrect = nAll - nCorrect;

		// Set the custom percentage values for the bar charts.
		m_kCorrectBarChart
			.setCustomPercentValue((double) nCorrect / (double) nAll);
		m_kIncorrectBarChart.setCustomPercentValue((double) nIncorrect
			/ (double) nAll);

		// Set the stats label details.
		m_kCorrectLabel.setText(String.valueOf(nCorrect) + " of "
			+ String.valueOf(nAll) + " correct");
		m_kIncorrectLabel.setText(String.valueOf(nIncorrect) + " of "
			+ String.valueOf(nAll) + " incorrect or Unknown");

		// Repaint the bar charts.
		m_kCorrectBarChart.repaint();
		m_kIncorrectBarChart.repaint();
	}

	/**
	 * Refresh the Observed Class labels.
	 */
	private void refreshObservedLabel()
	{
		// The selected item.
		ComboBoxDisplayItem kComboBoxDisplayItem = (ComboBoxDisplayItem) m_kObservedComboBox
			.getSelectedItem();

		// Set the observed class label.
		m_kObservedClassLabel.setText(kComboBoxDisplayItem.getDisplayText());
	}

	/**
	 * Defines the exportable components.
	 * 
	 * @param integer
	 *                specifies which component will be returned
	 */
	public Component getExportableComponent(Integer integer)
	{
		// Only the main component identifier is supported; any other value returns null.
		if (integer.equals(Exportable.m_knMainComponent))
		{
			// Index 0 of the viewport is the main panel added in initializeDisplay.
			return this.getViewport().getComponent(0);
		}
		return null;
	}

	/**
	 * Writes out all the components of the exportable components with names and
	 * descriptions.
	 */
	public List getExportableComponents()
	{
		List kComponentList = new ArrayList(1);
		kComponentList.add(new ExportableComponentElement("Main Plot",
			Exportable.m_knMainComponent, "", true));
		return kComponentList;
	}

	/**
	 * Performs the action handling for registered state changing events.
	 */
	private void updateHandlers()
	{
		ActionListener kActionListener = null;
		if (m_bActive)
			kActionListener = m_exportImageAction;
		// The same key is set on both activation and deactivation. The handler is null while the
		// frame is inactive.
		CentralController.setActionHandler("export_image",
			kActionListener);
	}
}
