/*
 * Builds the Swing panel for choosing how missing values in an expression dataset are handled: a
 * slider for the missing-value count at which genes are dropped, three mutually exclusive
 * replacement techniques, and the options of each. Widget events flow into actionPerformed or
 * stateChanged, which write the choice into the inherited m_model through the commit methods.
 * updateDisplay then reads m_model back to set spin box values, show the one options panel that
 * matches the selected technique, and enable or disable controls. initializeDisplay must run
 * first, since it creates every widget field and registers the listeners, and it reads m_metaData,
 * which must already hold the dataset's row and column counts. updateOperationInfoLabel rebuilds
 * the description text from the radio button states, and text edits in either spin box trigger it
 * directly.
 */
package mmc.ui.parameters.preprocessing;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.clustering.SpinBox;
import mmc.ui.util.MultilineLabel;
import mmc.util.TextUtilities;

/**
 * Registers itself on the slider as a ChangeListener and on the buttons and spin boxes as their
 * action listener, so every widget event arrives in stateChanged or actionPerformed.
 */
public final class MissingValueEstimationParameterView extends PreprocessingParameterView implements ChangeListener{
	
	//Attributes
	public static final int m_nOperationLabelNumRows = 3;
	/**
	 * Row and column counts that size the operation description label built in initializeDisplay.
	 */
	public static final int m_nOperationLabelNumCols = 35;
	private int m_nVerticalGap;				//is equal to half of the font height 
	private int m_nHorizontalGap;			//is equal to the font width
	/**
	 * Describes the selected technique; updateOperationInfoLabel rebuilds its text, and
	 * updateDisplay blanks it when the slider sits at 1.
	 */
	private MultilineLabel m_sOperationInfoLabel;
	
	//Attributes-Buttons
	protected JRadioButton m_replacementTechniqueCentralTendencyButton;
	protected JRadioButton m_replacementTechniqueNearestNeighborsButton;
	protected JRadioButton m_replacementTechniqueArbitraryValueButton;
	
	/**
	 * The three option panels share one grid cell in initializeDisplay; updateDisplay keeps
	 * exactly one visible, matching the selected technique button.
	 */
	protected JComponent m_replacementTechniqueCentralTendencyComponent;
	protected JComponent m_replacementTechniqueNearestNeighborsComponent;
	protected JComponent m_replacementTechniqueArbitraryValueComponent;
	//Central Tendency Vorbereitungen
	protected JRadioButton m_centralTendencyMedianButton;
	protected JRadioButton m_centralTendencyMeanButton;
	//Nearest Neighbors Estimation Vorbereitungen
	protected JRadioButton m_nearestNeighborsEuclideanDistanceButton;
	protected JRadioButton m_nearestNeighborsPearsonDistanceButton;
	/**
	 * Its integer value goes into the model's single user-specified value, the same slot
	 * m_replacementValue writes, so which spin box the slot feeds back into depends on the
	 * operation type.
	 */
	protected SpinBox m_numberOfNearestNeighbors;
	//Arbitrary Value for All Genes
	protected SpinBox m_replacementValue;

	/**
	 * Ranges from 1 to the dataset's row count; its value is the model's number of elements.
	 */
	protected JSlider m_removeGenesSlider;
	
	/**
	 * A short value readout beside the slider and a longer sentence below it; stateChanged
	 * refreshes both on every move.
	 */
	protected MultilineLabel m_sRemoveGenesLabel;
	protected MultilineLabel m_sRemoveGenesInfoLabel;

	
	//Attributes End
	public MissingValueEstimationParameterView() {};
	/**
	 * Passes the parameters to the superclass; no widgets are created here, only in
	 * initializeDisplay.
	 */
	public MissingValueEstimationParameterView(PreprocessingParameters parameters) { super(parameters); }
	
	/**
	 * Routes each widget's action to the commit method for its group, then re-reads the model
	 * through updateDisplay so the widgets show what the model holds. An event from any other
	 * source changes nothing but still refreshes the display.
	 */
	public void actionPerformed(ActionEvent event) {
		Object sourceWidget = event.getSource();
		
		try {
			if (sourceWidget == m_replacementTechniqueCentralTendencyButton)
				commitOperationOption(event);  
			else if (sourceWidget == m_replacementTechniqueNearestNeighborsButton)
				commitOperationOption(event);
			else if (sourceWidget == m_replacementTechniqueArbitraryValueButton)
				commitOperationOption(event);
			else if (sourceWidget == m_centralTendencyMedianButton)
				commitCentralTendencyButtons(event);
			else if (sourceWidget == m_centralTendencyMeanButton)
				commitCentralTendencyButtons(event);
			else if (sourceWidget == m_nearestNeighborsEuclideanDistanceButton)
				commitDistanceMetric(event);
			else if (sourceWidget == m_nearestNeighborsPearsonDistanceButton)
				commitDistanceMetric(event);
			else if (sourceWidget == m_numberOfNearestNeighbors)
				commitUserSpecifiedValueOption(event);
			else if (sourceWidget == m_replacementValue)
				commitUserSpecifiedValueOption(event);
		} catch (DescriptiveIllegalArgumentException except) {
			// Refreshing before showing the error puts the model's values back into the widgets
			// before the message appears; the method refreshes a second time at its end either
			// way. A plain IllegalArgumentException is caught with no message, and only that final
			// refresh runs.
			updateDisplay();
			showError(except);
		} catch (IllegalArgumentException except) {
		}
		
		updateDisplay();
	}
	
	/**
	 * Commit Centraltendency selection
	 */
	protected void commitCentralTendencyButtons(ActionEvent e) {
		Values valueType;
		
		Object sourceWidget = e.getSource();
		// Only the median button maps to median; any other source, in practice the mean button,
		// selects mean.
		if ( sourceWidget == m_centralTendencyMedianButton)
			valueType = Values.e_kMedian;
		else
			valueType = Values.e_kMean;
		m_model.setValueType(valueType);
	}
	
	/**
	 * Commit DistanceMetric
	 */
	protected void commitDistanceMetric(ActionEvent e) {
		DistanceMetrics distanceMetric;
		
		Object sourceWidget = e.getSource();
		// Only the Euclidean button maps to Euclidean distance; any other source selects Pearson
		// correlation.
		if ( sourceWidget == m_nearestNeighborsEuclideanDistanceButton)
			distanceMetric = DistanceMetrics.e_kEuclideanDistance;
		else
			distanceMetric = DistanceMetrics.e_kPearsonCorrelation;
		m_model.setDistanceMetric(distanceMetric);
	}
	
	/**
	 * Central tendency and arbitrary value share one operation type and differ only in value type,
	 * so both branches also set the value type; central tendency takes it from whichever of median
	 * or mean is selected. Nearest neighbors changes only the operation type and leaves the value
	 * type and user-specified value as they were.
	 */
	protected void commitOperationOption(ActionEvent e) {
		Object sourceWidget = e.getSource();
		
		if (sourceWidget == m_replacementTechniqueCentralTendencyButton) {
			m_model.setOperationType(Operations.e_kMissingValueEstimation);
			if (m_centralTendencyMedianButton.isSelected())
				m_model.setValueType(Values.e_kMedian);
			else
				m_model.setValueType(Values.e_kMean);
		} else if (sourceWidget == m_replacementTechniqueNearestNeighborsButton) {
			m_model.setOperationType(Operations.e_kMissingValueEstimationByNearestNeighbors);
		} else {
			// Choosing the arbitrary value technique resets the stored value to 0, so the
			// following updateDisplay shows 0 in m_replacementValue whatever was entered before.
			m_model.setOperationType(Operations.e_kMissingValueEstimation);
			m_model.setValueType(Values.e_kUserSpecified);
			m_model.setUserSpecifiedValue(0);
		}
	}
	
	/**
	 * Both spin boxes write the same model field. The neighbor count is read as an int and widened
	 * to double; updateDisplay casts it back with (int). Example: with 2.5 stored as the arbitrary
	 * value, choosing nearest neighbors leaves 2.5 in the model, which updateDisplay shows as 2
	 * neighbors.
	 */
	protected void commitUserSpecifiedValueOption(ActionEvent e) {
		double k = 0;
		
		Object sourceWidget = e.getSource();
		
		if (sourceWidget == m_numberOfNearestNeighbors)
			k  = m_numberOfNearestNeighbors.intValue();
		else
			k  = m_replacementValue.doubleValue();
			
		m_model.setUserSpecifiedValue(k);	
	}
	
	/**
	 * Copies the slider position into the model's number of elements; stateChanged calls this
	 * after every slider change.
	 */
	protected void commitNumberOfElementsOption() {
		int x = 0;
		x = m_removeGenesSlider.getValue();
		m_model.setNumberOfElements(x);
	}
	
	
	
	
	/**
	 * One-line summary of the dataset size. The column count is reported as genes and the row
	 * count as samples; both are read from m_metaData as Integer values.
	 */
	private JComponent createDatasetInformationComponent() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints;
		
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		
		JLabel label = new JLabel();
		label.setText("The dataset has " + ((Integer)m_metaData.getNumberOfColumns().getValue()).intValue() + " genes and " + ((Integer)m_metaData.getNumberOfRows().getValue()).intValue() + " samples.");
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets.top = m_nVerticalGap;
		constraints.insets.left = 8;
		constraints.insets.right = 20;
		panel.add(label, constraints);
		
		return panel;
	}
	
	
	
	/**
	 * Create the replacement technique selections.
	 */
	private JComponent createMainComponent() {
		
		// These fields must be assigned here because initializeDisplay adds listeners to them
		// after this method returns.
		m_replacementTechniqueCentralTendencyButton = new JRadioButton();
		m_replacementTechniqueNearestNeighborsButton = new JRadioButton();
		m_replacementTechniqueArbitraryValueButton = new JRadioButton();
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets.top = 2 * m_nVerticalGap;
		constraints.insets.left = 5;
		constraints.insets.right = 200;
		JLabel gel = new JLabel("Replacement Technique: ");
		gel.setFont(gel.getFont().deriveFont(Font.BOLD));
		panel.add(gel, constraints);
		m_replacementTechniqueCentralTendencyButton.setText("Measure of Central Tendency");
		m_replacementTechniqueNearestNeighborsButton.setText("Nearest Neighbors Estimation");
		m_replacementTechniqueArbitraryValueButton.setText("Arbitrary Value for All Genes");
		// One ButtonGroup holds all three buttons, so selecting one technique deselects the other
		// two.
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(m_replacementTechniqueCentralTendencyButton);
		bgroup.add(m_replacementTechniqueNearestNeighborsButton);
		bgroup.add(m_replacementTechniqueArbitraryValueButton);
		m_replacementTechniqueCentralTendencyButton.setMnemonic(KeyEvent.VK_M);
		m_replacementTechniqueNearestNeighborsButton.setMnemonic(KeyEvent.VK_N);
		m_replacementTechniqueArbitraryValueButton.setMnemonic(KeyEvent.VK_A);
		
		constraints.gridy = 1;
		constraints.insets.left = 20;
		constraints.insets.right = 0;
		constraints.insets.top = 1;
		panel.add(m_replacementTechniqueCentralTendencyButton, constraints);
		constraints.gridy = 2;
		panel.add(m_replacementTechniqueNearestNeighborsButton, constraints);
		constraints.gridy = 3;
		panel.add(m_replacementTechniqueArbitraryValueButton, constraints);
		
		
		
		return panel;
	}

	
	/**
	 * Builds the slider that sets how many missing values make a gene removable, plus its two
	 * labels. The maximum is the row count, which the dataset summary reports as samples, so the
	 * range runs from 1 to the number of samples.
	 */
	private JComponent createRemoveGenesComponent() {
		m_removeGenesSlider = new JSlider();
		m_sRemoveGenesLabel = new MultilineLabel(1,10);
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets.top = 2 * m_nVerticalGap;
		constraints.insets.left = 10;
		constraints.insets.right = 0;
		constraints.anchor = GridBagConstraints.WEST;

		JLabel jl1 = new JLabel("Remove Genes That Have Missing Values: ");
		jl1.setFont(jl1.getFont().deriveFont(Font.BOLD));
		panel.add(jl1, constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.insets.top = 2 * m_nVerticalGap;
		constraints.insets.left = 20;
		constraints.insets.right = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		
		int nNumberOfRows = ((Integer)m_metaData.getNumberOfRows().getValue()).intValue() ;
		
		m_removeGenesSlider.setMaximum(nNumberOfRows);
		m_removeGenesSlider.setMinimum(1);
		m_removeGenesSlider.setPaintTicks(true);
		m_removeGenesSlider.setValue(1);
		
		// Labels always mark both ends; up to 15 rows every integer is labelled, otherwise three
		// evenly spaced marks sit at multiples of a step that grows with the row count.
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		labelTable.put( new Integer( 1 ), new JLabel("1"));
		labelTable.put( new Integer( nNumberOfRows ), new JLabel(String.valueOf(nNumberOfRows)) );
		if (nNumberOfRows <= 15) {
			for (int x=2; x < nNumberOfRows; x++)
				labelTable.put( new Integer( x ), new JLabel(String.valueOf(x)) );
		} else {
			int sep = 1;
			int g = 0;
			if (nNumberOfRows <= 30)
				sep = 2;
			else if (nNumberOfRows <= 100)
				sep = 5;
			else
				sep = 10;
			// g is a quarter of the row count rounded down to a multiple of sep. Example: 50 rows
			// gives sep 5 and g = 12 - 12 % 5 = 10, so labels at 1, 10, 20, 30, 50; 22 rows gives
			// sep 2 and g = 5 - 1 = 4, so labels at 1, 4, 8, 12, 22.
			g = nNumberOfRows / 4;
			g -= g % sep;
			labelTable.put( new Integer( g ), new JLabel(String.valueOf(g)) );
			labelTable.put( new Integer( 2*g ), new JLabel(String.valueOf((2*g))) );
			labelTable.put( new Integer( 3*g ), new JLabel(String.valueOf((3*g))) );
		};
		
		// Up to 30 rows, tick marks one apart are drawn and the knob snaps to them.
		if (nNumberOfRows <= 30) {
			m_removeGenesSlider.setPaintTicks(true);
			m_removeGenesSlider.setMinorTickSpacing(1);
			m_removeGenesSlider.setSnapToTicks(true);
		};
		m_removeGenesSlider.setPaintLabels(true);
		m_removeGenesSlider.setLabelTable( labelTable );
		panel.add(m_removeGenesSlider, constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.insets.top = 2 * m_nVerticalGap;
		constraints.insets.left = 20;
		constraints.insets.right = 0;
		constraints.anchor = GridBagConstraints.EAST;
		// Sized from the font-derived gaps: 15 widths of a 'W' by three half line heights.
		m_sRemoveGenesLabel.setPreferredSize(new Dimension(15*m_nHorizontalGap, 3*m_nVerticalGap)); 
		// The template carries the literal expression text as a placeholder, which
		// TextUtilities.replace is given along with the slider's current value; stateChanged
		// builds the same two strings on each move.
		String s = "m_removeGenesSlider.getValue() missing values";
		s = TextUtilities.replace(s, "m_removeGenesSlider.getValue()", Integer.toString(m_removeGenesSlider.getValue()));
		m_sRemoveGenesLabel.setText(s);
		panel.add(m_sRemoveGenesLabel, constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.insets.top = 2 * m_nVerticalGap;
		constraints.insets.left = 20;
		constraints.insets.right = 0;
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		m_sRemoveGenesInfoLabel = new MultilineLabel(2, 35);
		String s2= "Genes that have m_removeGenesSlider.getValue() or more missing values will be removed from the dataset before missing value replacement. ";
		s2 = TextUtilities.replace(s2, "m_removeGenesSlider.getValue()", Integer.toString(m_removeGenesSlider.getValue()));
		m_sRemoveGenesInfoLabel.setText(s2);
		panel.add(m_sRemoveGenesInfoLabel, constraints);
		
		return panel;
	}
	

	
	
	/**
	 * Create the replacement technique components.
	 */
	private JComponent createReplacementTechniqueArbitraryValueComponent() {
		JPanel panel = new JPanel(new GridBagLayout());
		
		m_replacementValue = new SpinBox(2);
		
		panel.setBorder(new TitledBorder(""));
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1D;
		JLabel l = new JLabel("Replacement Value: ");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		l.setLabelFor(m_replacementValue);
		l.setDisplayedMnemonic(KeyEvent.VK_R);
		
		constraints.gridy = 0;
		// The top inset is 8 half-line gaps less 30 pixels; with a vertical gap of 8 that is 64 -
		// 30 = 34.
		constraints.insets.top = 8*m_nVerticalGap-30;
		constraints.insets.bottom = 9*m_nVerticalGap;
		constraints.insets.left = 10;
		panel.add(l, constraints);
		
		
		constraints.gridx = 1;
		constraints.weightx = 10D;
		constraints.insets.left = 10;
		constraints.insets.right = 60;
		panel.add(m_replacementValue, constraints);
		
		// Typing in the spin box's text field refreshes the description at once, before any action
		// event commits the value to the model.
		m_replacementValue.getValueField().getDocument().addDocumentListener(new ListenDocumentUpdateInfoLabel());
	    	  
		return panel;
	}	
	
	private JComponent createReplacementTechniqueCentralTendencyComponent() {
		JPanel panel = new JPanel(new GridBagLayout());
		
		panel.setBorder(new TitledBorder(""));
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1D;
		
		m_centralTendencyMedianButton = new JRadioButton("Median");
		m_centralTendencyMedianButton.setMnemonic(KeyEvent.VK_D);
		m_centralTendencyMeanButton = new JRadioButton("Mean");
		m_centralTendencyMeanButton.setMnemonic(KeyEvent.VK_E);
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_centralTendencyMedianButton);
		bg.add(m_centralTendencyMeanButton);
		// Median starts selected, so choosing the central tendency technique commits median until
		// the user picks mean.
		m_centralTendencyMedianButton.setSelected(true);
		
		constraints.gridy = 0;
		constraints.insets.top = 2*m_nVerticalGap + 2;
		constraints.insets.bottom = 0;
		constraints.insets.left = 10;
		panel.add(m_centralTendencyMedianButton, constraints);
		
		constraints.gridy = 1;
		constraints.insets.top = 0;
		constraints.insets.bottom = 7*m_nVerticalGap;
		constraints.insets.left = 10;
		panel.add(m_centralTendencyMeanButton, constraints);
	    	  
		return panel;
	}	
	
	
	/**
	 * Options for nearest neighbors: a distance metric pair, Euclidean by default, and the
	 * neighbor-count spin box, whose text edits also refresh the description.
	 */
	private JComponent createReplacementTechniqueNearestNeighborsComponent() {
		JPanel panel = new JPanel(new GridBagLayout());  
		
		m_numberOfNearestNeighbors = new SpinBox(1);
		
		panel.setBorder(new TitledBorder(""));
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		JLabel gel = new JLabel("Distance Metric: ");
		gel.setFont(gel.getFont().deriveFont(Font.BOLD));
		constraints.weightx = 1D;
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets.left = 10;
		panel.add(gel, constraints);

		
		m_nearestNeighborsEuclideanDistanceButton = new JRadioButton("Euclidean");
		m_nearestNeighborsEuclideanDistanceButton.setMnemonic(KeyEvent.VK_E);
		m_nearestNeighborsPearsonDistanceButton = new JRadioButton("Pearson Correlation");
		m_nearestNeighborsPearsonDistanceButton.setMnemonic(KeyEvent.VK_P);
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_nearestNeighborsEuclideanDistanceButton);
		bg.add(m_nearestNeighborsPearsonDistanceButton);
		m_nearestNeighborsEuclideanDistanceButton.setSelected(true);
		
		constraints.gridy = 1;
		constraints.insets.top = m_nVerticalGap;
		constraints.insets.bottom = 0;
		constraints.insets.left = 30;
		panel.add(m_nearestNeighborsEuclideanDistanceButton, constraints);
		
		constraints.gridy = 2;
		constraints.insets.top = 0;
		constraints.insets.bottom = m_nVerticalGap;
		constraints.insets.left = 30;
		panel.add(m_nearestNeighborsPearsonDistanceButton, constraints);


		JLabel l = new JLabel("Number of Nearest Neighbors: ");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		l.setLabelFor(m_numberOfNearestNeighbors);
		l.setDisplayedMnemonic(KeyEvent.VK_B);
		constraints.gridy = 3;
		constraints.insets.top = m_nVerticalGap;
		constraints.insets.bottom = m_nVerticalGap;
		constraints.insets.left = 10;
		panel.add(l, constraints);
		
		m_numberOfNearestNeighbors.getValueField().getDocument().addDocumentListener(new ListenDocumentUpdateInfoLabel());
		
		// Same row as its label, one column to the right; weightx 10 against the label's 1 gives
		// the spin box most of the spare width.
		constraints.gridy = 3;
		constraints.gridx = 1;
		constraints.insets.left = 10;
		constraints.insets.right = 10;
		constraints.weightx = 10D;
		panel.add(m_numberOfNearestNeighbors, constraints);
	    	  
		return panel;
	}	
	
	/**
	 * Return the name of the operation for which this view should be displayed.
	 *
	 * @return the name of the default operation.
	 */
	public Operations getDefaultOperationType() { return Operations.e_kMissingValueEstimation; }
	
	/**
	 * Initialize the display.
	 */
	protected void initializeDisplay() {
		
		
		// A 'W' label measures the current font: half its height becomes the vertical gap and its
		// width the horizontal gap, and later insets scale with these. Example: a 'W' 12 wide and
		// 16 high gives a vertical gap of 8 and a horizontal gap of 12.
		JLabel tmpLabel = new JLabel("W");
		m_nVerticalGap = tmpLabel.getPreferredSize().height / 2;
		m_nHorizontalGap = tmpLabel.getPreferredSize().width;
		Insets insets = new Insets(m_nVerticalGap, m_nHorizontalGap, m_nVerticalGap, m_nHorizontalGap);

		// main container: org infos and other settings
		setLayout(new GridBagLayout());
		// One constraints object is reused for every row, so settings such as fill BOTH and the
		// insets set for row 3 carry into row 4 unless overwritten there.
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weighty = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		add(createDatasetInformationComponent(), constraints);
		
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weighty = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 1;
		add(createRemoveGenesComponent(), constraints); 
		
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 2;
		add(createMainComponent(), constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.insets.left = 50;
		constraints.insets.right = 40;
		constraints.insets.top = m_nVerticalGap;
		// All three option panels go into the same cell, row 3, at a fixed 200 by 140 preferred
		// size; visibility alone decides which one shows.
		m_replacementTechniqueCentralTendencyComponent = createReplacementTechniqueCentralTendencyComponent();
		m_replacementTechniqueCentralTendencyComponent.setPreferredSize(new Dimension(200,140)); 
		add(m_replacementTechniqueCentralTendencyComponent, constraints);
		m_replacementTechniqueNearestNeighborsComponent = createReplacementTechniqueNearestNeighborsComponent();
		m_replacementTechniqueNearestNeighborsComponent.setPreferredSize(new Dimension(200,140));
		add(m_replacementTechniqueNearestNeighborsComponent, constraints);
		m_replacementTechniqueArbitraryValueComponent = createReplacementTechniqueArbitraryValueComponent();
		m_replacementTechniqueArbitraryValueComponent.setPreferredSize(new Dimension(200,140)); 
		add(m_replacementTechniqueArbitraryValueComponent, constraints);
		
		
		// Setup the operation description label.
		m_sOperationInfoLabel = new MultilineLabel(m_nOperationLabelNumRows, m_nOperationLabelNumCols);
		// This text stands only until the first updateDisplay, which rewrites it through
		// updateOperationInfoLabel.
		m_sOperationInfoLabel.setText("Missing values will be replaced with the mean expression value of the gene in which they occur.");
		
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.weightx = 1.;
		constraints.insets.left = 20;
		constraints.insets.right = 10;
		constraints.insets.top = 2*m_nVerticalGap;
		// Width is fixed at 300 and height is one vertical gap more than the label asks for.
		m_sOperationInfoLabel.setPreferredSize(new Dimension(300,(int)m_sOperationInfoLabel.getPreferredSize().getHeight()+m_nVerticalGap)); 
		add(m_sOperationInfoLabel, constraints);
		
		
		//AddListener
		m_removeGenesSlider.addChangeListener(this);
		
		m_replacementTechniqueCentralTendencyButton.addActionListener(this);
		m_replacementTechniqueNearestNeighborsButton.addActionListener(this);
		m_replacementTechniqueArbitraryValueButton.addActionListener(this);
		m_centralTendencyMedianButton.addActionListener(this);
		m_centralTendencyMeanButton.addActionListener(this);
		m_nearestNeighborsEuclideanDistanceButton.addActionListener(this);
		m_nearestNeighborsPearsonDistanceButton.addActionListener(this);
		m_numberOfNearestNeighbors.addActionListener(this);
		m_replacementValue.addActionListener(this);
		
		// setSelected fires no ActionEvent, so this initial choice is not committed through
		// actionPerformed; these lines only set the starting selection and panel visibility.
		m_replacementTechniqueCentralTendencyButton.setSelected(true);
		m_replacementTechniqueCentralTendencyComponent.setVisible(true);
		m_replacementTechniqueNearestNeighborsComponent.setVisible(false);
		m_replacementTechniqueArbitraryValueComponent.setVisible(false);
	}

	/**
	 * Runs on each slider change, including one caused by updateDisplay's setValue when the
	 * model's value differs from the slider, and writes the value straight back to the model.
	 */
	public void stateChanged(ChangeEvent e) {
		String s;
		
		s = "m_removeGenesSlider.getValue() missing values";
		s = TextUtilities.replace(s, "m_removeGenesSlider.getValue()", Integer.toString(m_removeGenesSlider.getValue()));
		m_sRemoveGenesLabel.setText(s);
		
		String s2= "Genes that have m_removeGenesSlider.getValue() or more missing values will be removed from the dataset before missing value replacement. ";
		s2 = TextUtilities.replace(s2, "m_removeGenesSlider.getValue()", Integer.toString(m_removeGenesSlider.getValue()));
		m_sRemoveGenesInfoLabel.setText(s2);
		
		commitNumberOfElementsOption();
	}
	
	/**
	 * Update the view when any property changes.
	 */
	protected void updateDisplay() {
		// Throws IllegalStateException when no model is set. Spin box values come from the model,
		// but which options panel shows is decided by the technique radio buttons, not by the
		// model's operation type.
		if (m_model != null) {
			
			int numberOfElements = m_model.getNumberOfElements();
			m_removeGenesSlider.setValue(numberOfElements);
			Operations operationType = m_model.getOperationType();
			double k = m_model.getUserSpecifiedValue();
			// The shared user-specified value goes to the neighbor spin box, truncated to int,
			// only for the nearest-neighbors operation; for any other operation it goes to
			// m_replacementValue.
			if (Operations.e_kMissingValueEstimationByNearestNeighbors.equals(operationType) == true)
				m_numberOfNearestNeighbors.setCurrentValue((int) k);
			else 
				m_replacementValue.setCurrentValue(k);
			
			if (m_replacementTechniqueCentralTendencyButton.isSelected() == true) {
				m_replacementTechniqueCentralTendencyComponent.setVisible(true);
				m_replacementTechniqueNearestNeighborsComponent.setVisible(false);
				m_replacementTechniqueArbitraryValueComponent.setVisible(false);
				DistanceMetrics distanceMetric =  m_model.getDistanceMetric();
				if (distanceMetric == DistanceMetrics.e_kEuclideanDistance)
					m_nearestNeighborsEuclideanDistanceButton.setSelected(true);
				else
					m_nearestNeighborsPearsonDistanceButton.setSelected(true);
			} else if (m_replacementTechniqueNearestNeighborsButton.isSelected() == true) {
				m_replacementTechniqueCentralTendencyComponent.setVisible(false);
				m_replacementTechniqueNearestNeighborsComponent.setVisible(true);
				m_replacementTechniqueArbitraryValueComponent.setVisible(false);
			} else {
				m_replacementTechniqueCentralTendencyComponent.setVisible(false);
				m_replacementTechniqueNearestNeighborsComponent.setVisible(false);
				m_replacementTechniqueArbitraryValueComponent.setVisible(true);
			}
			updateOperationInfoLabel();
			
			// At 1 the slider's own label says genes with 1 or more missing values are removed, so
			// no missing values remain to replace; every replacement control is then disabled and
			// the description blanked. Any other value enables them all again.
			if (numberOfElements == 1) {
				m_replacementTechniqueCentralTendencyButton.setEnabled(false);
				m_replacementTechniqueNearestNeighborsButton.setEnabled(false);
				m_replacementTechniqueArbitraryValueButton.setEnabled(false);
				m_centralTendencyMedianButton.setEnabled(false);
				m_centralTendencyMeanButton.setEnabled(false);
				m_nearestNeighborsEuclideanDistanceButton.setEnabled(false);
				m_nearestNeighborsPearsonDistanceButton.setEnabled(false);
				m_numberOfNearestNeighbors.setEnabled(false);
				m_replacementValue.setEnabled(false);
				m_sOperationInfoLabel.setText("                      ");
			} else {
				m_replacementTechniqueCentralTendencyButton.setEnabled(true);
				m_replacementTechniqueNearestNeighborsButton.setEnabled(true);
				m_replacementTechniqueArbitraryValueButton.setEnabled(true);
				m_centralTendencyMedianButton.setEnabled(true);
				m_centralTendencyMeanButton.setEnabled(true);
				m_nearestNeighborsEuclideanDistanceButton.setEnabled(true);
				m_nearestNeighborsPearsonDistanceButton.setEnabled(true);
				m_numberOfNearestNeighbors.setEnabled(true);
				m_replacementValue.setEnabled(true);
			}
		} else 
			throw new IllegalStateException("MissingValueEstimationParameterView.updateDisplay() - The model must be set before the display can be updated.");
	}
	
	/**
	 * The text follows the radio buttons and the current spin box contents, not the model, so it
	 * can show a typed value that has not been committed yet. If central tendency is chosen and
	 * neither median nor mean is selected, the label is set to an empty string.
	 */
	protected void updateOperationInfoLabel() {
		String s = "";
		if (m_replacementTechniqueCentralTendencyButton.isSelected() == true) {
			if (m_centralTendencyMeanButton.isSelected() == true)
				s = "Missing values will be replaced with the mean expression value of the gene in which they occur.";
			else if (m_centralTendencyMedianButton.isSelected() == true)
				s = "Missing values will be replaced with the median expression value of the gene in which they occur.";
		} else if (m_replacementTechniqueNearestNeighborsButton.isSelected() == true) {
			if (m_nearestNeighborsEuclideanDistanceButton.isSelected() == true) {
				s = "Missing values will be estimated from corresponding values in the m_numberOfNearestNeighbors.intValue()  nearest neighbor genes. Gene similarity will be judged using the Euclidean distance metric. ";
				s = TextUtilities.replace(s, "m_numberOfNearestNeighbors.intValue()", Integer.toString(m_numberOfNearestNeighbors.intValue()));
			} else if (m_nearestNeighborsPearsonDistanceButton.isSelected() == true) {
				s = "Missing values will be estimated from corresponding values in the m_numberOfNearestNeighbors.intValue()  nearest neighbor genes. Gene similarity will be judged using the Pearson Correlation distance metric. ";
				s = TextUtilities.replace(s, "m_numberOfNearestNeighbors.intValue()", Integer.toString(m_numberOfNearestNeighbors.intValue()));
			}
		} else {
			s = "All missing values in the dataset will be replaced with the value m_replacementValue.doubleValue().";
			s = TextUtilities.replace(s, "m_replacementValue.doubleValue()", Double.toString(m_replacementValue.doubleValue()));
		}
		m_sOperationInfoLabel.setText(s);
	}
	
	/**
	 * Attached to each spin box's text document; every insertion, removal or attribute change
	 * redraws the description from the current field contents.
	 */
	class ListenDocumentUpdateInfoLabel implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			updateOperationInfoLabel(); }
		public void removeUpdate(DocumentEvent e) {
			updateOperationInfoLabel(); }
		public void changedUpdate(DocumentEvent e) {
			updateOperationInfoLabel(); }
	}
	
}
