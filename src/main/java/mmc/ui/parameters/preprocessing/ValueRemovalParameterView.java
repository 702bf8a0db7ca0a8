/*
 * Builds the Swing panel for choosing how values are removed. Values can be removed by comparing
 * them against a user-entered value (<=, = or >=) or by a reliability threshold chosen on a
 * slider. Radio-button actions pass through actionPerformed to commitOperationOption, which
 * switches the visible card and writes the chosen operation to the model. updateDisplay reads the
 * model back into the buttons and the info label. Reliability bins are filled on a background
 * thread, and a static flag keeps the percent-removed label from being computed until those bins
 * are ready.
 */
package mmc.ui.parameters.preprocessing;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import mmc.ui.UserVisibleStrings;
import mmc.ui.util.MultilineLabel;
import mmc.ui.viewer.summary_stats_helper.BinRange;

public final class ValueRemovalParameterView extends PreprocessingParameterView
	implements KeyListener, ChangeListener {
	/**
	 * Static, so it is shared by every instance of this view. The background task sets it false
	 * while bins are computed and true afterwards; stateChanged and updateValueLabel check it
	 * before reading the bin manager.
	 */
	private static boolean m_bValueLabelUpdate = false;

	public static final int m_nOperationLabelNumRows = 2;
	public static final int m_nOperationLabelNumCols = 28;

	int m_nHorizontalGap;
	int m_nVerticalGap;

	JLabel m_titleLabel;

	protected JComponent m_radioButtonsComponent;

	protected MultilineLabel m_sOperationInfoLabel;

	protected JRadioButton m_atAndBelowButton;

	protected JRadioButton m_equalButton;

	protected JRadioButton m_atAndAboveButton;

	private JPanel m_MainPanel;

	private JPanel m_ExpressionPanel;

	private JPanel m_ReliabilityPanel;

	private JPanel m_NoReliabilityLevelTablePanel;

	private JTextPane m_NoReliabilityLevelTableTextPane;

	private JLabel m_RemovalTechniqueLabel;

	private JRadioButton m_ExpressionValueRadioButton;

	private JRadioButton m_ReliabilityValueRadioButton;

	private ButtonGroup m_RemoveValueButtonGroup;

	private JSlider m_ReliabilitySlider;

	private JLabel m_LowLabel;

	private JLabel m_HighLabel;

	private JLabel m_ReliabilityLabelLow;

	private JLabel m_ReliabilityLabelHigh;

	private JLabel m_ValuesLowReliabilityRemovedLabel;

	private JLabel m_EstimationLabel;

	private JLabel m_PercentOfValuesRemovedLabel;

	private JLabel m_ReliabilityLevelLabel;

	private JPanel m_MainCardPanel;

	private BinRange[] m_Bins;

	private ValueRemovalBinManager m_binManager;

	private ValueRemovalBoundedRangeModel m_RangeModel;

	private CardLayout m_MainCardPanelLayout;

	/**
	 * Creates an instance of ValueRemovalParameterView
	 */
	public ValueRemovalParameterView() {
		super();
	}

	public ValueRemovalParameterView(PreprocessingParameters model) {
		super(model);
	}

	/**
	 * Dispatches on the event source. The three comparison buttons and the two technique buttons
	 * all go to commitOperationOption, which inspects the source again; edits to the user value go
	 * to commitUserSpecifiedValueOption, and any other source is ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		Object eventSource = event.getSource();

		if (eventSource == m_equalButton) {
			commitOperationOption(event);
		}
		else if (eventSource == m_atAndBelowButton) {
			commitOperationOption(event);
		}
		else if (eventSource == m_atAndAboveButton) {
			commitOperationOption(event);
		}
		else if (eventSource == m_userSpecifiedValue) {
			commitUserSpecifiedValueOption();
		}
		else if (eventSource == m_ExpressionValueRadioButton) {
			commitOperationOption(event);
		}
		else if (eventSource == m_ReliabilityValueRadioButton) {
			commitOperationOption(event);
		}
	}

	/**
	 * Maps the source to an Operations value and, for the two technique buttons, retitles the card
	 * panel and shows the matching card. The expression technique button assigns no operation
	 * here, so operationType is still null when it reaches the model.
	 */
	protected void commitOperationOption(ActionEvent e) {
		Operations operationType = null;
		Object eventSource = e.getSource();

		if (eventSource == m_equalButton) {
			operationType = Operations.e_kEqualThresholdValueRemoval;
		}
		else if (eventSource == m_atAndBelowButton) {
			operationType = Operations.e_kAtAndBelowThresholdValueRemoval;
		}
		else if (eventSource == m_atAndAboveButton) {
			operationType = Operations.e_kAtAndAboveThresholdValueRemoval;
		}
		else if (eventSource == m_ReliabilityValueRadioButton) {
			// With a reliability table the reliability card and the at-and-below reliability
			// operation are used; without one the warning card and the warning operation are used.
			// Both cases keep the same border title.
			if (m_binManager.hasReliabilityTable()) {
				operationType = Operations.e_kAtAndBelowThresholdReliabilityValueRemoval;

				m_MainCardPanel.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					UserVisibleStrings.ksRemoveValues_ReliabilityMeasure,
					TitledBorder.LEFT, TitledBorder.TOP,
					m_MainCardPanel.getFont().deriveFont(Font.BOLD))
				);
				// The card names must match the names registered in initializeMainPanelComponents,
				// or CardLayout shows nothing new.
				m_MainCardPanelLayout.show(m_MainCardPanel, "ReliabilityPanel");
			}
			else {
				operationType = Operations.e_kReliabilityValueRemovalWarning;

				m_MainCardPanel.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					UserVisibleStrings.ksRemoveValues_ReliabilityMeasure,
					TitledBorder.LEFT, TitledBorder.TOP,
					m_MainCardPanel.getFont().deriveFont(Font.BOLD))
				);
				m_MainCardPanelLayout.show(m_MainCardPanel, "WarningPanel");
			}
		}
		else if (eventSource == m_ExpressionValueRadioButton) {
			m_MainCardPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				UserVisibleStrings.ksRemoveValues_ExpressionValue,
				TitledBorder.LEFT, TitledBorder.TOP,
				m_MainCardPanel.getFont().deriveFont(Font.BOLD))
			);
			m_MainCardPanelLayout.show(m_MainCardPanel, "ExpressionPanel");
		}

		// If the model rejects the value with IllegalArgumentException, updateDisplay resets the
		// controls to the operation the model still holds.
		try {
			m_model.setOperationType(operationType);
		}
		catch (IllegalArgumentException ex) {
			updateDisplay();
		}
	}

	/**
	 * The same constraints object is reused for every add, and GridBagLayout copies it on each
	 * call. Fields set for one component therefore carry over to the next until changed; this is
	 * why gridx is stepped back to 0 before the >= button. Rows: <=; = with the value field at
	 * column 1; >=; then the info label spanning three columns.
	 */
	private void configureExpressionPanelConstraints() {
		m_ExpressionPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;

		int xPos = 0;
		int yPos = 0;

		gbc.gridwidth = 1;
		gbc.insets = new Insets(5, 5, 0, 0);
		m_ExpressionPanel.add(m_atAndBelowButton, gbc);
		gbc.insets = new Insets(5, 5, 0, 0);

		yPos++;
		gbc.gridy = yPos;
		m_ExpressionPanel.add(m_equalButton, gbc);
		gbc.insets = new Insets(5, 5, 0, 0);

		xPos++;
		gbc.gridx = xPos;
		m_ExpressionPanel.add(m_userSpecifiedValue, gbc);

		xPos--;
		gbc.gridx = xPos;
		yPos++;
		gbc.gridy = yPos;
		m_ExpressionPanel.add(m_atAndAboveButton, gbc);

		yPos++;
		gbc.gridy = yPos;
		gbc.gridwidth = 3;
		m_ExpressionPanel.add(m_sOperationInfoLabel, gbc);
	}

	private void configureExpressionPanelListeners() {
		m_atAndBelowButton.addActionListener(this);
		m_equalButton.addActionListener(this);
		m_atAndAboveButton.addActionListener(this);
		m_userSpecifiedValue.addActionListener(this);
	}

	private void configureExpressionPanelMnemonics() {
		m_atAndBelowButton.setMnemonic(KeyEvent.VK_R);
	}

	/**
	 * Every insert, remove or attribute change in the value field's document commits the value, so
	 * each keystroke reaches the model.
	 */
	private void configureExpressionPanelSpinBoxButtonGroup() {
		m_userSpecifiedValue.getValueField().getDocument().addDocumentListener(
			new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					commitUserSpecifiedValueOption();
				}

				public void removeUpdate(DocumentEvent e) {
					commitUserSpecifiedValueOption();
				}

				public void changedUpdate(DocumentEvent e) {
					commitUserSpecifiedValueOption();
				}
			}
		);

		// The info label's width is fixed at 100, and its height is its preferred height plus the
		// vertical gap.
		m_sOperationInfoLabel.setPreferredSize(
			new Dimension(
				(int)(100),
				(int)(m_sOperationInfoLabel.getPreferredSize().getHeight() + m_nVerticalGap)));

		// Grouping makes the three comparison buttons mutually exclusive. <= starts selected,
		// matching getDefaultOperationType.
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_atAndBelowButton);
		bg.add(m_equalButton);
		bg.add(m_atAndAboveButton);
		m_atAndBelowButton .setSelected(true);
	}

	/**
	 * The initial border title matches the expression technique, which is selected here;
	 * commitOperationOption replaces the title whenever the technique changes.
	 */
	private void configureMainPanelBorderButtonGroup() {
		// Main Panel:
		m_RemovalTechniqueLabel
			.setFont(
				m_RemovalTechniqueLabel.getFont().deriveFont(
					Font.BOLD,
					m_RemovalTechniqueLabel.getFont().getSize() + 1));

		m_RemoveValueButtonGroup.add(m_ExpressionValueRadioButton);
		m_RemoveValueButtonGroup.add(m_ReliabilityValueRadioButton);
		m_ExpressionValueRadioButton.setSelected(true);

		m_MainCardPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			UserVisibleStrings.ksRemoveValues_ExpressionValue,
			TitledBorder.LEFT,
			TitledBorder.TOP,
			m_MainCardPanel.getFont().deriveFont(Font.BOLD))
		);
	}

	/**
	 * The technique label is added first, then the expression button at row 1, the reliability
	 * button at row 2 and the card panel at row 3. All of them span two columns and fill their
	 * cells.
	 */
	private void configureMainPanelConstraints() {
		// Main panel
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		int row = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 2;
		add(m_RemovalTechniqueLabel, gbc);
		gbc.gridy = row;
		gbc.insets = new Insets(5, 20, 0, 0);
		add(m_ExpressionValueRadioButton, gbc);
		gbc.insets = new Insets(2, 20, 5, 0);
		row++;
		gbc.gridy = row;
		add(m_ReliabilityValueRadioButton, gbc);
		gbc.insets = new Insets(10, 20, 20, 20);
		row++;
		gbc.gridy = row;
		add(m_MainCardPanel, gbc);
	}

	/**
	 * Slider changes reach stateChanged, which keeps the level label, the user value and the
	 * percent label in step with the slider.
	 */
	private void configureMainPanelListeners() {
		m_ExpressionValueRadioButton.addActionListener(this);
		m_ReliabilityValueRadioButton.addActionListener(this);
		m_ReliabilitySlider.addChangeListener(this);
	}

	private void configureMainPanelMnemonics() {
		m_ExpressionValueRadioButton.setMnemonic('E');
		m_ReliabilityValueRadioButton.setMnemonic('R');
	}

	private void configureNoReliabilityLevelPanelContraints() {
		m_NoReliabilityLevelTablePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 0, 10, 0);
		m_NoReliabilityLevelTablePanel.add(m_NoReliabilityLevelTableTextPane, gbc);
	}

	/**
	 * Rows: Low/High labels; Reliability labels beneath them; the slider spanning columns 0–1 with
	 * the level label at column 2; the removed-values note across three columns; the estimation
	 * label; then the percent label. The percent label has weightx 1, so it takes any extra width.
	 */
	private void configureReliabilityPanelConstraints() {
		// Reliability Panel:
		m_ReliabilityPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		int xPos = 0;
		int yPos = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(5, 15, 0, 0);

		m_ReliabilityPanel.add(m_LowLabel, gbc);
		xPos++;
		gbc.gridx = xPos;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 15, 0, 2);
		m_ReliabilityPanel.add(m_HighLabel, gbc);
		xPos--;
		gbc.gridx = xPos;
		yPos++;
		gbc.gridy = yPos;

		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(1, 15, 0, 0);
		m_ReliabilityPanel.add(m_ReliabilityLabelLow, gbc);
		xPos++;
		gbc.gridx = xPos;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(1, 15, 0, 2);
		m_ReliabilityPanel.add(m_ReliabilityLabelHigh, gbc);
		gbc.gridwidth = 2;
		xPos--;
		gbc.gridx = xPos;
		yPos++;
		gbc.gridy = yPos;

		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 15, 0, 0);
		m_ReliabilityPanel.add(m_ReliabilitySlider, gbc);
		gbc.gridwidth = 1;
		xPos++;
		gbc.gridx = xPos;

		xPos++;
		gbc.gridx = xPos;
		gbc.insets = new Insets(2, 20, 0, 30);
		m_ReliabilityPanel.add(m_ReliabilityLevelLabel, gbc);
		gbc.gridwidth = 3;
		xPos--;
		gbc.gridx = xPos;
		xPos--;
		gbc.gridx = xPos;
		yPos++;
		gbc.gridy = yPos;

		gbc.insets = new Insets(2, 30, 0, 0);
		m_ReliabilityPanel.add(m_ValuesLowReliabilityRemovedLabel, gbc);
		gbc.gridwidth = 1;
		yPos++;
		gbc.gridy = yPos;

		gbc.insets = new Insets(5, 15, 0, 0);
		m_ReliabilityPanel.add(m_EstimationLabel, gbc);
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		yPos++;
		gbc.gridy = yPos;

		gbc.insets = new Insets(5, 40, 10, 0);
		m_ReliabilityPanel.add(m_PercentOfValuesRemovedLabel, gbc);
	}

	private void configureReliabilityPanelListeners() {
		m_ReliabilitySlider.addKeyListener(this);
	}

	/**
	 * The maximum of 1000 is set on the range model before that model is installed on the slider,
	 * and minor ticks every 100 divide it into ten steps. The width is 1.5 times the slider's
	 * preferred width, measured before setModel is called.
	 */
	private void configureReliabilityPanelSlider() {
		m_ReliabilitySlider.setPaintTicks(true);
		m_ReliabilitySlider.setPaintLabels(true);
		m_ReliabilitySlider.setPaintTrack(true);
		m_RangeModel.setMaximum(1000);
		m_ReliabilitySlider.setMinorTickSpacing(100);
		m_ReliabilitySlider.setPreferredSize(
			new Dimension(
				(int)(m_ReliabilitySlider.getPreferredSize().getWidth() * 1.5),
				(int)(m_ReliabilitySlider.getPreferredSize().getHeight())
			)
		);
		m_ReliabilitySlider.setModel(m_RangeModel);
	}

	/**
	 * Draws the removed-values note one point smaller than its default font size.
	 */
	private void configureReliabilityPanelText() {
		m_ValuesLowReliabilityRemovedLabel.setFont(
			m_ValuesLowReliabilityRemovedLabel.getFont()
				.deriveFont(Font.PLAIN,
					m_ValuesLowReliabilityRemovedLabel.getFont().getSize() - 1)
		);
	}

	/**
	 * Matches the <= button that configureExpressionPanelSpinBoxButtonGroup selects at start-up.
	 */
	public Operations getDefaultOperationType() {
		return Operations.e_kAtAndBelowThresholdValueRemoval;
	}

	/**
	 * The order is required. The reliability step creates m_binManager and m_EstimationLabel. The
	 * warning step reads that label's font. The main step reads the bin manager and adds the
	 * expression, reliability and warning panels as cards. Any other order dereferences fields
	 * that are still null.
	 */
	protected void initializeDisplay() {
		initializeExpressionPanel();
		initializeReliabilityPanel();
		initializeNoReliabilityLevelPanel();
		initializeMainPanel();
	}

	/**
	 * Writes the shared static flag; called from the background bin task.
	 */
	private static void setValueLabelReady(boolean bValueLabelUpdate) {
		m_bValueLabelUpdate = bValueLabelUpdate;
	}

	private static boolean getValueLabelReady() {
		return m_bValueLabelUpdate;
	}

	/**
	 * Only creates the components. Layout, listeners and grouping are applied by the configure
	 * methods that initializeExpressionPanel calls next.
	 */
	private void initializeExpressionComponents() {
		m_ExpressionPanel = new JPanel();
		// create the radio buttons
		m_atAndBelowButton = new JRadioButton("<=");
		m_equalButton = new JRadioButton("=");
		m_atAndAboveButton = new JRadioButton(">=");
		// create the label displaying the information about the type of operation being
		// used
		m_sOperationInfoLabel = new MultilineLabel(3, 30);
	}

	private void initializeExpressionPanel() {
		initializeExpressionComponents();
		configureExpressionPanelConstraints();
		configureExpressionPanelListeners();
		configureExpressionPanelMnemonics();
		configureExpressionPanelSpinBoxButtonGroup();
	}

	private void initializeMainPanel() {
		initializeMainPanelComponents();
		configureMainPanelConstraints();
		configureMainPanelBorderButtonGroup();
		configureMainPanelMnemonics();
		configureMainPanelListeners();
	}

	private void initializeMainPanelComponents() {
		m_RemovalTechniqueLabel = new JLabel(UserVisibleStrings.ksRemoveValues_RemovalTechnique);
		m_ExpressionValueRadioButton = new JRadioButton(UserVisibleStrings.ksRemoveValues_ByExpressionValue);
		m_ReliabilityValueRadioButton = new JRadioButton(UserVisibleStrings.ksRemoveValues_ByReliabilityValue);
		// Without a reliability table the reliability technique button is disabled.
		if (!m_binManager.hasReliabilityTable()) {
			m_ReliabilityValueRadioButton.setEnabled(false);
		}
		m_RemoveValueButtonGroup = new ButtonGroup();

		m_MainCardPanelLayout = new CardLayout();
		m_MainCardPanel = new JPanel(m_MainCardPanelLayout);
		m_MainCardPanel.add("ExpressionPanel", m_ExpressionPanel);
		m_MainCardPanel.add("ReliabilityPanel", m_ReliabilityPanel);
		m_MainCardPanel.add("WarningPanel", m_NoReliabilityLevelTablePanel);
	}

	private void initializeNoReliabilityLevelPanel() {
		initializeNoReliabilityLevelPanelComponents();
		initializeNoReliabilityLevelPanelTextComponents();
		configureNoReliabilityLevelPanelContraints();
	}

	private void initializeNoReliabilityLevelPanelComponents() {
		m_NoReliabilityLevelTablePanel = new JPanel();
		m_NoReliabilityLevelTableTextPane = new JTextPane();
	}

	/**
	 * The text is centred by a paragraph attribute. The background is copied from the panel so the
	 * pane blends into it, and its preferred size is fixed at 300 by 40.
	 */
	private void initializeNoReliabilityLevelPanelTextComponents() {
		m_NoReliabilityLevelTableTextPane.setText(UserVisibleStrings.ksRemoveValues_ReliabilityWarning);
		m_NoReliabilityLevelTableTextPane.setFont(m_EstimationLabel.getFont());
		m_NoReliabilityLevelTableTextPane.setBackground(m_NoReliabilityLevelTablePanel.getBackground());

		m_NoReliabilityLevelTableTextPane.setPreferredSize(new Dimension(300, 40));

		SimpleAttributeSet attribs = new SimpleAttributeSet();
		StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
		m_NoReliabilityLevelTableTextPane.setParagraphAttributes(attribs, false);
	}

	private void initializeReliabilityPanel() {
		initializeReliabilityPanelComponents();
		configureReliabilityPanelConstraints();
		configureReliabilityPanelListeners();
		configureReliabilityPanelSlider();
		// Shows the slider's starting converted value before any slider event arrives.
		updateReliabilityLevelLabel(m_RangeModel.getConvertedValue());
		configureReliabilityPanelText();
		configureReliabilityStatistics();
	}

	/**
	 * Runs only when a reliability table exists; otherwise the percent label keeps its initial
	 * calculating text. The thread clears the flag, fills the bins, sets the flag and then
	 * refreshes the label itself, so slider moves made during the computation do not read
	 * partially filled bins.
	 */
	private void configureReliabilityStatistics() {
		if (m_binManager.hasReliabilityTable()) {
			// bins are computed in the background; the value label is refreshed once they are ready
			Runnable runTask = new Runnable() {
				public void run() {
					setValueLabelReady(false);
					m_binManager.initializeReliabilityBins();
					setValueLabelReady(true);
					updateValueLabel();
				}
			};
			Thread threadSetChart = new Thread(runTask);
			threadSetChart.start();
		}
	}

	private void initializeReliabilityPanelComponents() {
		m_binManager = new ValueRemovalBinManager();
		m_ReliabilitySlider = new JSlider();
		m_ReliabilityPanel = new JPanel();
		m_RangeModel = new ValueRemovalBoundedRangeModel();
		m_LowLabel = new JLabel(UserVisibleStrings.ksRemoveValues_LowReliability);
		m_HighLabel = new JLabel(UserVisibleStrings.ksRemoveValues_HighReliability);
		m_ReliabilityLabelLow = new JLabel(UserVisibleStrings.ksRemoveValues_Reliability);
		m_ReliabilityLabelHigh = new JLabel(UserVisibleStrings.ksRemoveValues_Reliability);
		m_ValuesLowReliabilityRemovedLabel = new JLabel(UserVisibleStrings.ksRemoveValues_ReliabilityValuesRemoved);
		m_EstimationLabel = new JLabel(UserVisibleStrings.ksRemoveValues_Estimation);
		m_PercentOfValuesRemovedLabel = new JLabel(UserVisibleStrings.ksRemoveValues_Calculating);
		m_ReliabilityLevelLabel = new JLabel();
	}

	/**
	 * Key presses on the slider refresh the level label from the range model's converted value.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getSource() == m_ReliabilitySlider) {
			updateReliabilityLevelLabel(m_RangeModel.getConvertedValue());
		}
	}

	public void keyReleased(KeyEvent e) {

	}

	public void keyTyped(KeyEvent e) {

	}

	/**
	 * A slider move updates the level label and copies the converted value into the user value
	 * control. If the bins are ready, it also recomputes the percent removed.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == m_ReliabilitySlider) {
			updateReliabilityLevelLabel(m_RangeModel.getConvertedValue());
			m_userSpecifiedValue.setCurrentValue(m_RangeModel.getConvertedValue());
		}

		if (m_bValueLabelUpdate) {
			updateValueLabel();
		}
	}

	/**
	 * Passes the raw slider position (0 to 1000) to calculateCumulativeBinTotal and divides that
	 * count by the total expression count in double arithmetic. For example, 250 of 1000 gives
	 * 25.0, formatted with no fraction digits as "25". A zero total does not throw, because the
	 * division is done on doubles.
	 */
	private void updateValueLabel() {
		if (m_bValueLabelUpdate) {
			int nNumExpressions = m_binManager.getTotalNumberOfExpressions();
			int nRemovedExpressions = m_binManager.calculateCumulativeBinTotal(m_ReliabilitySlider.getValue());
			double dPercentRemoved = new Double(nRemovedExpressions).doubleValue() / new Double(nNumExpressions).doubleValue()
																 * new Double(100).doubleValue();
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(0);
			// The message arguments are passed in the order percent, removed count, total count.
			String g =
				MessageFormat.format(
					UserVisibleStrings.ksRemoveValues_PercentOfValuesRemoved,
					new Object[]{
						nf.format(dPercentRemoved),
						nf.format(nRemovedExpressions), nf.format(nNumExpressions)
					}
				);
			m_PercentOfValuesRemovedLabel.setText(
				g);
		}
	}

	/**
	 * Requires a model and throws IllegalStateException without one. After copying the user value
	 * into its control, it picks the info text and the selected button from the operation type.
	 */
	protected void updateDisplay() {
		// can't update the display if there is no model.
		if (m_model == null) {
			throw new IllegalStateException(
				"ValueRemovalParameterView.updateDisplay() - The model must be set before "
					+ "the display can be updated.");
		}

		isEditable();

		Operations operationType = m_model.getOperationType();

		double userSpecifiedValue = m_model.getUserSpecifiedValue();
		m_userSpecifiedValue.setCurrentValue(userSpecifiedValue);

		String sOperationInfo;

		if (Operations.e_kEqualThresholdValueRemoval.equals(operationType)) {
			sOperationInfo = MessageFormat.format(
				UserVisibleStrings.ksRemoveValues_ValuesEqualTo,
				new Object[] { new Double(userSpecifiedValue)});
			m_equalButton.setSelected(true);
			m_sOperationInfoLabel.setText(sOperationInfo);
		}
		else if (Operations.e_kAtAndBelowThresholdValueRemoval.equals(operationType)) {
			sOperationInfo = MessageFormat.format(
				UserVisibleStrings.ksRemoveValues_ValuesLessThen,
				new Object[] { new Double(userSpecifiedValue)});
			m_atAndBelowButton.setSelected(true);
			m_sOperationInfoLabel.setText(sOperationInfo);
		}
		else if (!Operations.e_kAtAndBelowThresholdReliabilityValueRemoval.equals(operationType)) {
			sOperationInfo = MessageFormat.format(
				UserVisibleStrings.ksRemoveValues_ValuesGreaterThen,
				new Object[] { new Double(userSpecifiedValue)});
			m_atAndAboveButton.setSelected(true);
			m_sOperationInfoLabel.setText(sOperationInfo);
		}
	}

	/**
	 * Always shows exactly three fraction digits, so 0.5 appears as "0.500"; the decimal separator
	 * follows the default locale.
	 */
	private void updateReliabilityLevelLabel(double dValue) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
		String sValue = nf.format(dValue);
		m_ReliabilityLevelLabel.setText(sValue);
	}
}
