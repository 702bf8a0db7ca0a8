package mmc.ui.parameters.apriori;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

import mmc.ui.UserVisibleStrings;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.clustering.SpinBox;

/**
 * Displays parameters specific to the Apriori algorithm.
 *
 */
public final class AprioriParameterView extends ParameterView implements ActionListener
{
	
	/////////////////////////////////////////////////////////////////
	//
	// ATTRIBUTES
	//
	/////////////////////////////////////////////////////////////////
	
	/**
	 * The model.
	 */
	private AprioriParameters m_model;
	
	/**
	 * Indicates whether or not the view is editable.
	 */
	private boolean m_bEditable;

	/**
	 * The number of table rows.
	 */
	private final JLabel m_kNumberOfRows;
	
	/**
	 * The number of table columns.
	 */
	private final JLabel m_kNumberOfColumns;

	/**
	 * Labels for the minimum and maximum number of items.
	 */
	private final JLabel m_kMinimumNumberOfItemsLabel;
	private final JLabel m_kMaximumNumberOfItemsLabel;

	private final SpinBox m_kMinimumNumberOfItemsSpinBox;
	private final SpinBox m_kMaximumNumberOfItemsSpinBox;
	private final SpinBox m_kMinimumConfidenceSpinBox;
	private final JLabel m_kMinimumConfidenceLabel;
	private final JLabel m_kSupportLowerBoundLabel;
	private final SpinBox m_kRuleMinimumSupportSpinBox;
	private final JLabel       m_kNewMathewsLowerLabel;
	private final SpinBox      m_kNewMathewsLowerSpinBox;
	private final JRadioButton m_kPredictionModeRadioButton;
	private final JRadioButton m_kDiscoveryModeRadioButton;
	private final JCheckBox    m_kMaximumNumberOfItemsCheckBox;
	private final JCheckBox    m_kNewMathewsLowerCheckBox;
	
	private boolean g_kDiscoveryMode = false;
	
	/**
	 * Starts true to match the Prediction button, which is created selected.
	 */
	private boolean g_kPredictionMode = true;
	
	/**
	 * Toggled state of the maximum number of items check box (0 or 1).
	 */
	private int m_nMaximumNumberOfItemsFlag = 0;
	
	/**
	 * Toggled state of the Mathews check box (0 or 1).
	 */
	private int m_nMathewsCheckBoxSelected = 0;
	
	private ButtonGroup radioGroup;
	
	/**
	 * Preferred size shared by every spin box in the annotation panel, in pixels: 140 wide, 21
	 * high.
	 */
	private final int PREFERRED_WIDTH  = 140;
	private final int PREFERRED_HEIGHT = 21;
	
	
	/////////////////////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	/////////////////////////////////////////////////////////////////
	
	/**
	 * Default constructor.
	 */
	public AprioriParameterView()
	{
		// Initialize attributes.
		m_model = new AprioriParameters();
		m_bEditable = true;
		m_kNumberOfRows = new JLabel();
		m_kNumberOfColumns = new JLabel();
		m_kMinimumNumberOfItemsLabel = new JLabel(UserVisibleStrings.g_ks_AprioriParameterView_MinimumNumberOfItemsLabel);
		m_kMaximumNumberOfItemsLabel = new JLabel(UserVisibleStrings.g_ks_AprioriParameterView_MaximumNumberOfItemsLabel);
		m_kMinimumNumberOfItemsSpinBox = new SpinBox(1);
		m_kMaximumNumberOfItemsSpinBox = new SpinBox(1);
		m_kMinimumConfidenceSpinBox = new SpinBox(2);
		m_kMinimumConfidenceLabel = new JLabel(UserVisibleStrings.g_ks_AprioriParameterView_MinimumConfidenceLabel);
		m_kSupportLowerBoundLabel = new JLabel(UserVisibleStrings.g_ks_AprioriParameterView_SupportLowerBoundLabel);
		m_kRuleMinimumSupportSpinBox= new SpinBox(1);
        m_kNewMathewsLowerLabel = new JLabel(UserVisibleStrings.g_ks_AprioriParameterView_NewMatthewsLowerLabel);
        m_kNewMathewsLowerSpinBox = new SpinBox(2);
		m_kPredictionModeRadioButton = new JRadioButton("Prediction ", true);
		m_kDiscoveryModeRadioButton = new JRadioButton("Discovery ", false);
		// Both check boxes start unchecked, matching their flags' initial value of 0.
		m_kMaximumNumberOfItemsCheckBox = new JCheckBox();
		m_kNewMathewsLowerCheckBox = new JCheckBox();

		
		// Set the display.
		initializeDisplay();
	}
	
	
	/////////////////////////////////////////////////////////////////
	//
	// INTERFACE - ActionListener
	//
	/////////////////////////////////////////////////////////////////
	
	/**
	 * Handle action events.
	 * @param  kEvent  The event message.
	 */
	public void actionPerformed( ActionEvent kEvent )
	{
		Object kSource;		
		
		kSource = kEvent.getSource();
		// Sources are matched by identity against the controls this view registered itself on;
		// events from any other source are ignored.
		if ( kSource == m_kMinimumNumberOfItemsSpinBox )
		{	
			commitMinimumNumberOfItems();
		}
		else if ( kSource == m_kMaximumNumberOfItemsCheckBox )
		{
			commitMaximumNumberOfItemsCheckBox();
		}
		else if ( kSource == m_kMaximumNumberOfItemsSpinBox )
		{	
			commitMaximumNumberOfItems();
		}
		else if ( kSource == m_kMinimumConfidenceSpinBox )
		{
			commitMinimumConfidence();
		}
		else if ( kSource == m_kPredictionModeRadioButton )
		{
			commitPredictionMode();
		}
		else if ( kSource == m_kDiscoveryModeRadioButton )
		{
			commitDiscoveryMode();
		}
		else if ( kSource == m_kRuleMinimumSupportSpinBox )
		{
			commitSupportLowerBound();
		}
		else if ( kSource == m_kNewMathewsLowerCheckBox )
		{
			commitMathewsCheckBox();
		}
		else if ( kSource == m_kNewMathewsLowerSpinBox )
		{
			commitNewMathewsLower();
		}
	}
	
	
	/////////////////////////////////////////////////////////////////
	//
	// ACTION COMMANDS
	//
	/////////////////////////////////////////////////////////////////
	
	/**
	 * Applies the component value.
	 */
	private void commitMinimumNumberOfItems()
	{
		// Declare auxiliary attribute.
		int nNew;
		
		// Get user input.
		nNew = m_kMinimumNumberOfItemsSpinBox.getIntValue();
		
		// If the model rejects the value, updateDisplay writes the model's current value back into
		// the spin box, undoing the entry. Only the descriptive exception is shown to the user;
		// any other IllegalArgumentException reverts without a message. The other commit methods
		// handle rejection the same way.
		try
		{
			// Update model.
			m_model.setMinimumNumberOfItems(nNew);
		}
		catch (DescriptiveIllegalArgumentException kException)
		{	
			updateDisplay();
			showError(kException);
		}
		catch (IllegalArgumentException kException)
		{	
			updateDisplay();
		}
	}
	
	
	/**
	 * Applies the component value.
	 */
	private void commitMaximumNumberOfItemsCheckBox()
	{
		// The flag is flipped here rather than read from the check box. It starts at 0 with the
		// box unchecked, and each action event from the box flips it once, so the value sent to
		// the model is the one after the click. updateDisplay sets it back to the model's flag.
		if (m_nMaximumNumberOfItemsFlag == 1){
			m_nMaximumNumberOfItemsFlag = 0;
		}
		else{
			m_nMaximumNumberOfItemsFlag = 1;
		}
		try
		{
			// Update model.
			m_model.setMaximumNumberOfItemsFlag(m_nMaximumNumberOfItemsFlag);
		}
		catch (DescriptiveIllegalArgumentException kException)
		{	
			updateDisplay();
			showError(kException);
		}
		catch (IllegalArgumentException kException)
		{	
			updateDisplay();
		}
	}
	
	
	/**
	 * Applies the component value.
	 */
	private void commitMaximumNumberOfItems()
	{
		// Declare auxiliary attribute.
		int nNew;
		
		// Get user input.
		nNew = m_kMaximumNumberOfItemsSpinBox.getIntValue();
		
		try
		{
			// Update model.
			m_model.setMaximumNumberOfItems(nNew);
		}
		catch (DescriptiveIllegalArgumentException kException)
		{	
			updateDisplay();
			showError(kException);
		}
		catch (IllegalArgumentException kException)
		{	
			updateDisplay();
		}
	}
	
	/**
	 * Applies the Prediction radio button. The button group keeps the two mode buttons exclusive.
	 */
	private void commitPredictionMode()
	{
		// Both mode commits write this single flag; discovery mode is stored as prediction mode
		// false.
		g_kPredictionMode = true;
		try
		{
			// Update model.
			m_model.setPredictionMode(g_kPredictionMode);
		}
		catch (DescriptiveIllegalArgumentException kException)
		{	
			updateDisplay();
			showError(kException);
		}
		catch (IllegalArgumentException kException)
		{	
			updateDisplay();
		}
	}
	
	/**
	 * Applies the Discovery radio button by storing prediction mode as false.
	 */
	private void commitDiscoveryMode()
	{
		g_kPredictionMode = false;
		try
		{
			// Update model.
			m_model.setPredictionMode(g_kPredictionMode);
		}
		catch (DescriptiveIllegalArgumentException kException)
		{	
			updateDisplay();
			showError(kException);
		}
		catch (IllegalArgumentException kException)
		{	
			updateDisplay();	
		}	
	}
	/**
	 * Applies the spin box shown under the support lower bound label to the model's rule minimum
	 * support.
	 */
	private void commitSupportLowerBound()
	{
		// Declare auxiliary attribute.
		int nNew;
		
		// Get user input.
		nNew = m_kRuleMinimumSupportSpinBox.getIntValue();
		
		try
		{
			// Update model.
			m_model.setRuleMinimumSupport(nNew);
		}
		catch (DescriptiveIllegalArgumentException kException)
		{	
			updateDisplay();
			showError(kException);
		}
		catch (IllegalArgumentException kException)
		{	
			updateDisplay();
		}
	}
	
	/**
	 * Applies the component value.
	 */
	private void commitMinimumConfidence()
	{
		// Declare auxiliary attribute.
		double fNew;
		
		// Get user input.
		fNew = m_kMinimumConfidenceSpinBox.getDoubleValue();
		
		try
		{
			// Update model.
			m_model.setMinimumConfidence(fNew);
		}
		catch (DescriptiveIllegalArgumentException kException)
		{	
			updateDisplay();
			showError(kException);
		}
		catch (IllegalArgumentException kException)
		{	
			updateDisplay();
		}
	}
	
	/**
	 * Applies the component value.
	 */
	private void commitMathewsCheckBox()
	{
		// Same toggle scheme as the maximum number of items flag: 0 at construction with the box
		// unchecked, flipped once per action event from the box.
		if (m_nMathewsCheckBoxSelected == 1){
			m_nMathewsCheckBoxSelected = 0;
		}
		else{
			m_nMathewsCheckBoxSelected = 1;
		}
		
		try
		{
			// Update model.
			m_model.setMathewsCheckBox(m_nMathewsCheckBoxSelected);
		}
		catch (DescriptiveIllegalArgumentException kException)
		{	
			updateDisplay();
			showError(kException);
		}
		catch (IllegalArgumentException kException)
		{	
			updateDisplay();
		}
	}
	
	/**
	 * Applies the component value.
	 */
	private void commitNewMathewsLower()
	{
		// Declare auxiliary attribute.
		double fNew;
		
		// Get user input.
		fNew = m_kNewMathewsLowerSpinBox.getDoubleValue();
				
		try
		{
			// Update model.
			m_model.setNewMathewsLower(fNew);
		}
		catch (DescriptiveIllegalArgumentException kException)
		{	
			updateDisplay();
			showError(kException);
		}
		catch (IllegalArgumentException kException)
		{	
			updateDisplay();
		}
	}
	
	
	/////////////////////////////////////////////////////////////////
	//
	// ACCESS
	//
	/////////////////////////////////////////////////////////////////
	
	/**
	 * @see ParameterView#getParameterModel()
	 */
	public final ParameterModel getParameterModel()
	{
		return m_model;
	}
	
	
	/////////////////////////////////////////////////////////////////
	//
	// DISPLAY
	//
	/////////////////////////////////////////////////////////////////
	
	/**
	 * Initialize the display.
	 */
	protected void initializeDisplay()
	{
		// Set the layout.
		GridBagLayout kLayout = new GridBagLayout();
		setLayout( kLayout );
		GridBagConstraints kConstraints = new GridBagConstraints();
		kConstraints.fill = GridBagConstraints.BOTH;
		kLayout.setConstraints( this, kConstraints );
		
		// Add components.
		add( createMainPanel() );
	}
	
	
	/**
	 * Creates the main panel's view.
	 * @return  The view.
	 */
	private JComponent createMainPanel()
	{
		// Create the view.
		JPanel kPanel = new JPanel();
		// Panels stack top to bottom in the order they are added: dataset information, operation
		// mode, annotation.
		kPanel.setLayout( new BoxLayout( kPanel, BoxLayout.Y_AXIS ) );
		
		// Add components.
		kPanel.add( createDatasetInformationComponent() );
		kPanel.add( createOperationComponent() );
		kPanel.add( createAnnotationComponent() );
		
		return kPanel;
	}
	

	/**
	 * Creates the dataset information component's view.
	 * @return  The view.
	 */
	private JComponent createDatasetInformationComponent()
	{
		// Declare an auxiliary variables.
		GridBagConstraints kConstraints;
		
		// Create the view.
		JPanel kPanel = new JPanel( new GridBagLayout() );
		kPanel.setBorder( new TitledBorder( UserVisibleStrings.g_ks_AprioriParameterView_DatasetInformationTitle ) );
		
		// Add components and adjust attributes.
		kConstraints = new GridBagConstraints();
		kConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		kConstraints.gridx = 0;
		kConstraints.gridy = 0;
		kConstraints.weightx = 0.0;
		// Row 0 holds the columns pair and then the rows pair. Each label has weight 0 and each
		// value label has weight 1, so any extra width goes to the value labels.
		kPanel.add( new JLabel( UserVisibleStrings.g_ks_AprioriParameterView_NumberOfColumnsLabel ), kConstraints );
		kConstraints.gridx = 1;
		kConstraints.gridy = 0;
		kConstraints.weightx = 1.0;
		kPanel.add( m_kNumberOfColumns, kConstraints );
		
		JLabel kLabel = new JLabel( UserVisibleStrings.g_ks_AprioriParameterView_NumberOfRowsLabel );
		// The 5-pixel left gap separates the rows label from the columns value before it.
		kLabel.setBorder( new EmptyBorder( 0, 5, 0, 0 ) );
		kConstraints.gridx = 2;
		kConstraints.gridy = 0;
		kConstraints.weightx = 0.0;
		kPanel.add( kLabel, kConstraints );
		kConstraints.gridx = 3;
		kConstraints.gridy = 0;
		kConstraints.weightx = 1.0;
		kPanel.add( m_kNumberOfRows, kConstraints );
		
		return kPanel;
	}
	

	/**
	 * Creates the annotation component's view.
	 * @return  The view.
	 */
	private JComponent createAnnotationComponent()
	{
		// Declare auxiliary attribute.
		GridBagConstraints kConstraints;
		
		// Create the view.
		JPanel kPanel = new JPanel();
		GridBagLayout kLayout = new GridBagLayout();
		kPanel.setLayout( kLayout );
		
		// Initialize attributes.
		kConstraints = new GridBagConstraints();
		Dimension preferredSize = new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);
		
		// Associate view.
		kPanel.setBorder( new TitledBorder( UserVisibleStrings.g_ks_AprioriParameterView_AnnotationLabel ) );
		
		// Add components and adjust attributes.
		kConstraints.fill = GridBagConstraints.NONE;
		kConstraints.insets = new Insets( 2, 5, 2, 5 );
		kConstraints.weightx = 1.0;
		kConstraints.anchor = GridBagConstraints.WEST;
		// GridBagLayout.setConstraints stores a copy, so the one kConstraints object can be
		// changed and reused for each later component without moving those already added. Fields
		// that are never reset, such as insets, fill and weightx, carry over to every later row.
		kLayout.setConstraints( m_kSupportLowerBoundLabel, kConstraints );
		kPanel.add( m_kSupportLowerBoundLabel);
		
		kConstraints.gridx = 1;
		kConstraints.anchor = GridBagConstraints.EAST;
		// Initial minimum support of 1, shown until updateDisplay replaces it with the model's
		// value.
		m_kRuleMinimumSupportSpinBox.setIntValue(1);
		m_kRuleMinimumSupportSpinBox.setPreferredSize( preferredSize );
		kLayout.setConstraints( m_kRuleMinimumSupportSpinBox, kConstraints );
		kPanel.add( m_kRuleMinimumSupportSpinBox);
		
		kConstraints.gridx = 0;
		kConstraints.gridy = 1;
		kConstraints.anchor = GridBagConstraints.WEST;
		kLayout.setConstraints( m_kMinimumConfidenceLabel, kConstraints );
		kPanel.add( m_kMinimumConfidenceLabel);
		kConstraints.gridx = 1;
		kConstraints.anchor = GridBagConstraints.EAST;
		m_kMinimumConfidenceSpinBox.setDoubleValue(0.0);
		m_kMinimumConfidenceSpinBox.setPreferredSize( preferredSize );
		kLayout.setConstraints( m_kMinimumConfidenceSpinBox, kConstraints );
		kPanel.add( m_kMinimumConfidenceSpinBox);
		
		kConstraints.gridx = 2;
		kConstraints.gridy = 2;
		kConstraints.anchor = GridBagConstraints.WEST;
		kLayout.setConstraints( m_kNewMathewsLowerCheckBox, kConstraints );
		kPanel.add( m_kNewMathewsLowerCheckBox);
		kConstraints.gridx = 0;
		kLayout.setConstraints( m_kNewMathewsLowerLabel, kConstraints );
		kPanel.add( m_kNewMathewsLowerLabel);
		
		kConstraints.gridx = 1;
		kConstraints.anchor = GridBagConstraints.EAST;
		m_kNewMathewsLowerSpinBox.setPreferredSize( preferredSize );
		kLayout.setConstraints( m_kNewMathewsLowerSpinBox, kConstraints );
		kPanel.add( m_kNewMathewsLowerSpinBox);
		
		kConstraints.gridx = 0;
		kConstraints.gridy = 3;
		kConstraints.anchor = GridBagConstraints.WEST;
		kLayout.setConstraints( m_kMinimumNumberOfItemsLabel, kConstraints );
		kPanel.add( m_kMinimumNumberOfItemsLabel);
		kConstraints.gridx = 1;
		kConstraints.anchor = GridBagConstraints.EAST;
		m_kMinimumNumberOfItemsSpinBox.setIntValue(1);
		m_kMinimumNumberOfItemsSpinBox.setPreferredSize( preferredSize );
		kLayout.setConstraints( m_kMinimumNumberOfItemsSpinBox, kConstraints );
		kPanel.add( m_kMinimumNumberOfItemsSpinBox);
		
		kConstraints.gridx = 2;
		kConstraints.gridy = 4;
		kConstraints.anchor = GridBagConstraints.WEST;
		kLayout.setConstraints( m_kMaximumNumberOfItemsCheckBox, kConstraints );
		kPanel.add( m_kMaximumNumberOfItemsCheckBox);
		kConstraints.gridx = 0;
		kLayout.setConstraints( m_kMaximumNumberOfItemsLabel, kConstraints );
		kPanel.add( m_kMaximumNumberOfItemsLabel);
		kConstraints.gridx = 1;
		kConstraints.anchor = GridBagConstraints.EAST;
		// Initial maximum of 8 items, shown until updateDisplay replaces it with the model's
		// value.
		m_kMaximumNumberOfItemsSpinBox.setIntValue(8);
		m_kMaximumNumberOfItemsSpinBox.setPreferredSize( preferredSize );
		kLayout.setConstraints( m_kMaximumNumberOfItemsSpinBox, kConstraints );
		kPanel.add( m_kMaximumNumberOfItemsSpinBox);
		
		// Listeners are attached only after the initial values above are set, so those setIntValue
		// and setDoubleValue calls send no events to this view and are not committed to the model.
		// Each control sends action events to the commit methods and property changes to
		// propertyChange, which redraws from the model.
		m_kRuleMinimumSupportSpinBox.setEnabled( true );
		m_kRuleMinimumSupportSpinBox.addPropertyChangeListener( this );		
		m_kRuleMinimumSupportSpinBox.addActionListener( this );
		
		m_kMinimumConfidenceSpinBox.setEnabled( true );
		m_kMinimumConfidenceSpinBox.addPropertyChangeListener( this );		
		m_kMinimumConfidenceSpinBox.addActionListener( this );		
		
		m_kNewMathewsLowerCheckBox.setEnabled( true );
		m_kNewMathewsLowerCheckBox.addPropertyChangeListener( this );		
		m_kNewMathewsLowerCheckBox.addActionListener( this );
		
		m_kNewMathewsLowerSpinBox.setEnabled( true );
		m_kNewMathewsLowerSpinBox.addPropertyChangeListener( this );
		m_kNewMathewsLowerSpinBox.addActionListener( this );
		
		m_kMinimumNumberOfItemsSpinBox.setEnabled( true );
		m_kMinimumNumberOfItemsSpinBox.addPropertyChangeListener( this );		
		m_kMinimumNumberOfItemsSpinBox.addActionListener( this );

		m_kMaximumNumberOfItemsCheckBox.setEnabled( true );
		m_kMaximumNumberOfItemsCheckBox.addPropertyChangeListener( this );		
		m_kMaximumNumberOfItemsCheckBox.addActionListener( this );

		m_kMaximumNumberOfItemsSpinBox.setEnabled( true );
		m_kMaximumNumberOfItemsSpinBox.addPropertyChangeListener( this );		
		m_kMaximumNumberOfItemsSpinBox.addActionListener( this );
		
		return kPanel;
	}
	

	/**
	 * Creates the operation mode component's view.
	 * @return  The view.
	 */
	private JComponent createOperationComponent()
	{
		// Declare auxiliary attribute.
		GridBagConstraints kConstraints;
		
		// Create the view.
		JPanel kPanel = new JPanel();
		GridBagLayout kLayout = new GridBagLayout();
		// Adding both mode buttons to this one group makes them mutually exclusive. Discovery is
		// placed in row 0, above Prediction.
		radioGroup = new ButtonGroup();
		kPanel.setLayout( kLayout );
		
		// Initialize attributes.
		kConstraints = new GridBagConstraints();
		Dimension preferredSize = new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);
		
		// Associate view.
		kPanel.setBorder( new TitledBorder( UserVisibleStrings.g_ks_AprioriParameterView_OperationLabel ) );
				
		
		// Add components and adjust attributes.
		kConstraints.fill = GridBagConstraints.NONE;
		kConstraints.insets = new Insets( 2, 5, 2, 5 );
		kConstraints.weightx = 1.0;
		kConstraints.gridx = 0;
		kConstraints.gridy = 0;
		kConstraints.anchor = GridBagConstraints.WEST;
		
		radioGroup.add( m_kDiscoveryModeRadioButton );
		kPanel.add( m_kDiscoveryModeRadioButton, kConstraints);	
		
		kConstraints.gridy = 1;
		kConstraints.anchor = GridBagConstraints.WEST;
		
		radioGroup.add( m_kPredictionModeRadioButton );
		kPanel.add( m_kPredictionModeRadioButton, kConstraints);	

		
		m_kDiscoveryModeRadioButton.setEnabled( true );
		m_kDiscoveryModeRadioButton.addPropertyChangeListener( this );		
		m_kDiscoveryModeRadioButton.addActionListener( this );		
		
		m_kPredictionModeRadioButton.setEnabled( true );
		m_kPredictionModeRadioButton.addPropertyChangeListener( this );		
		m_kPredictionModeRadioButton.addActionListener( this );
		
		return kPanel;
	}
	
	
	/////////////////////////////////////////////////////////////////
	//
	// DISPLAY UPDATES
	//
	/////////////////////////////////////////////////////////////////

	/**
	 * Determines whether or not the display is editable.
	 * @return  Returns <code>true</code> if the display is editable; otherwise, <code>false</code>.
	 */
	public final boolean isEditable()
	{
		return m_bEditable;
	}
	
	
	/**
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange( PropertyChangeEvent kEvent )
	{
		// The superclass handles the event first, then the display is redrawn.
		super.propertyChange( kEvent );
		
		// A mode change is just the process of switching between two editing
		// control components, so it does not require a display update.
		if ( !"inChangingMode".equals( kEvent.getPropertyName() ) )
		{
			// This view listens both to its own controls and to the model, so changes it makes
			// itself also arrive here. Every event name except inChangingMode triggers a full
			// redraw, including enabled changes fired by the setEnabled calls in updateDisplay.
			updateDisplay();
		}	
		
	}
	
	
	/**
	 * Determines whether or not the display is editable.
	 * @param  bEditable  Indicates whether or not the view should allow modifications.
	 */
	public final void setEditable( boolean bEditable )
	{
		// Redraw only on an actual change, so repeated calls with the same value do nothing.
		if ( m_bEditable != bEditable )
		{
			m_bEditable = bEditable;
			updateDisplay();
		}
	}
	
	
	/**
	 * Sets the model.
	 * @param  kModel  The new model.
	 */
	public void setParameterModel( ParameterModel kModel )
	{
		// Both checks run before the old model is detached, so a rejected argument leaves the
		// current model and its listener in place.
		if ( kModel == null )
		{
			throw new IllegalArgumentException( "AprioriParameterView.setParameterModel() - Model parameter is null." );
		}
		if ( !( kModel instanceof AprioriParameters ) )
		{
			throw new IllegalArgumentException( "AprioriParameterView.setParameterModel() - This view requires a preprocessing specific parameter model." );
		}
		
		// Detach from the previous model so its changes stop reaching this view. The model made in
		// the constructor was never given this view as a listener.
		if ( m_model != null )
		{
			m_model.removePropertyChangeListener( this );
		}
		// The cast is guarded by the instanceof test above.
		m_model = (AprioriParameters)kModel;
		m_model.addPropertyChangeListener( this );
		
		updateDisplay();
	}
	
	
	/**
	 * Updates the display.
	 */
	protected void updateDisplay()
	{
		// Declare auxiliary attribute(s).
		boolean bEditable;
		int nValue;
		double fValue;

		// Always true after construction unless the model is set to null some other way; the
		// labels and spin boxes below all read from it.
		if ( m_model == null )
		{
			throw new IllegalStateException( "DicretizationParameterView.updateDisplay() - The model must be set before the display can be updated." );
		}
		
		// The editable state only affects the spin boxes below. Check boxes and radio buttons keep
		// their own enabled state; their selected state is refreshed from the model at the end.
		bEditable = isEditable();
		
		// Number of rows label.
		nValue = m_model.getNumberOfTableRows();
		m_kNumberOfRows.setText( Integer.toString( nValue ) );
		
		// Number of columns label.
		nValue = m_model.getNumberOfTableColumns();
		m_kNumberOfColumns.setText( Integer.toString( nValue ) );
		
		// Minimum number of items.
		nValue = m_model.getMinimumNumberOfItems();
		m_kMinimumNumberOfItemsSpinBox.setCurrentValue( nValue );
		m_kMinimumNumberOfItemsSpinBox.setEnabled( bEditable );
		
		// Maximum number of items.
		nValue = m_model.getMaximumNumberOfItems();
		m_kMaximumNumberOfItemsSpinBox.setCurrentValue( nValue );
		m_kMaximumNumberOfItemsSpinBox.setEnabled( bEditable );
				
		// Rule minimum support.
		nValue = m_model.getRuleMinimumSupport();
		m_kRuleMinimumSupportSpinBox.setCurrentValue( nValue );
		m_kRuleMinimumSupportSpinBox.setEnabled( bEditable );
		
		// Minimum confidence.
		fValue = m_model.getMinimumConfidence();
		m_kMinimumConfidenceSpinBox.setCurrentValue( fValue );
		m_kMinimumConfidenceSpinBox.setEnabled( bEditable );
		
		// New Mathews lower bound.
		fValue = m_model.getNewMathewsLower();
		m_kNewMathewsLowerSpinBox.setCurrentValue( fValue );
		m_kNewMathewsLowerSpinBox.setEnabled( bEditable );
		
		// Operation mode and check boxes, with the flags the check box commits toggle.
		m_kPredictionModeRadioButton.setSelected( m_model.getPredictionMode() );
		m_kDiscoveryModeRadioButton.setSelected( !m_model.getPredictionMode() );
		m_nMaximumNumberOfItemsFlag = m_model.getMaximumNumberOfItemsFlag();
		m_kMaximumNumberOfItemsCheckBox.setSelected( m_nMaximumNumberOfItemsFlag == 1 );
		m_nMathewsCheckBoxSelected = m_model.getMathewsCheckBox();
		m_kNewMathewsLowerCheckBox.setSelected( m_nMathewsCheckBoxSelected == 1 );
	}
	
	
	/////////////////////////////////////////////////////////////////
	//
	// INTERFACE - ListSelectionListener
	//
	/////////////////////////////////////////////////////////////////
	
	/**
	 * Handles a change in the list selection.
	 * @param  kEvent  The selection event message.
	 */
	public void valueChanged( ListSelectionEvent kEvent )
	{
		Object kSource;		
		
		// Skip events fired while the selection is still being adjusted.
		if ( kEvent.getValueIsAdjusting() )
		{
			return;
		}
		
		kSource = kEvent.getSource();
	}
}
