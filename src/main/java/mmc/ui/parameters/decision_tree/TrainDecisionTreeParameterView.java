/*
 * Provides the Swing panel for the decision tree parameters. It lists the category variables of
 * the model's experiment family in a combo box, chooses the fitness function with two radio
 * buttons, and chooses the minimum node purity as a percent on a slider, with the current value
 * echoed in a label. Picking a variable writes it to the model at once, and so does moving the
 * slider. updateModel copies the radio choice and the slider value when the user approves.
 * areParametersApproved wraps the panel in a confirmation pane that also offers the tips listener.
 */
package mmc.ui.parameters.decision_tree;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.parameters.ConfirmationPane;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.ibis.VariableDisplayItem;
import mmc.ui.util.Dialog;

public class TrainDecisionTreeParameterView extends ParameterView
	implements UserVisibleStrings.mmc_ui_parameters_decision_tree
{
	/**
	 * Matches the model's -1 default, so a family that was never set produces an empty variable
	 * list.
	 */
	private static final int m_knInvalidIdentifier = -1;

	public static final String m_ksOperationLabel = "Decision Tree";

	private final JLabel      m_kExplanationLabel = new JLabel();
	private final JLabel      m_kComboBoxLabel    = new JLabel();
	private final JLabel      m_kFitnessLabel     = new JLabel();
	private final JLabel	  m_kPurityLabel      = new JLabel();
	private final JLabel      m_kSummaryLabel     = new JLabel();
	private       JRadioButton m_giniButton;
	private       JRadioButton m_entropyButton;
	private final JComboBox	  m_kVariableComboBox = new JComboBox();
	private final JSlider     m_kMinNodePuritySlider = new JSlider();
	/**
	 * Holds the last slider value seen by the change listener, from 0 to 100. It stays 0 until the
	 * slider is first moved.
	 */
	public 		  int m_nPurity;

	/**
	 * This is the same model instance the controller reads from, so every setter call here changes
	 * what the controller sends.
	 */
	protected TrainDecisionTreeParameterModel m_model;

	private JLabel m_SliderInfoArea   = new JLabel();


	public TrainDecisionTreeParameterView(final TrainDecisionTreeParameterModel model)
	{
		super();

		m_model = model;

		initializeView();
	}

	/**
	 * Called after initializeComboBox, so adding and preselecting items during setup fires no
	 * commit; initializeComboBox commits the starting selection itself.
	 */
	private void addActionListeners()
	{
		m_kVariableComboBox.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				commitVariable();
				updateSummaryLabel();
			}
		}
		);
	}

	/**
	 * A new tips listener and confirmation pane are created on each call, and this panel is placed
	 * inside the pane.
	 */
	public boolean areParametersApproved()
	{
		TrainDecisionTreeTipsListener listener = new TrainDecisionTreeTipsListener();
		ConfirmationPane   pane = new ConfirmationPane( this, listener );

		return( Dialog.showConfirmationDialog( CentralController.getNavigator().getTreeView(),
			UserVisibleStrings.mmc_ui_parameters_decision_tree.m_ksDecisionTreeTitle,
			Icons.m_kTrainDecisionTreeRollOverColorIcon,
			null, pane ) == Dialog.m_knOKResult );
	}

	/**
	 * The argument is ignored and the same text is always returned.
	 */
	public static String getViewTextForOperation(int nOperationIdentifier)
	{
		return( "Decision Tree Operation" );
	}

	/**
	 * The button group makes the two choices exclusive. Neither button is selected here, so
	 * updateModel takes the non-Gini branch until the user picks Gini.
	 */
	private void initializeRadioButtons()
	{
		ButtonGroup gini = new ButtonGroup();
		m_giniButton = new JRadioButton();
		m_entropyButton = new JRadioButton();

		Dialog.initializeUserVisibleJComponent(m_giniButton, m_ksGiniTitle);
		Dialog.initializeUserVisibleJComponent(m_entropyButton, m_ksEntropyTitle);

		gini.add(m_giniButton);
		gini.add(m_entropyButton);
	}

	private void initializeComboBox()
	{
		// Clears the list first, so a second call rebuilds it instead of adding duplicate entries.
		m_kVariableComboBox.removeAllItems();

		int nFamilyID = m_model.getExperimentFamilyIdentifier();

		if( nFamilyID != m_knInvalidIdentifier )
		{
			Map CatCollSubFamIDs = CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(nFamilyID);
			// The TreeMap orders the entries by key, and that order sets the order of the items in
			// the combo box. Each value is a collection identifier.
			Map sortMap = new TreeMap(CatCollSubFamIDs);
			Set set = sortMap.entrySet();

			for(Iterator i = set.iterator(); i.hasNext(); )
			{
				Map.Entry objectEntry = (Map.Entry)i.next();
				int nCollIdentifier = ((Integer)objectEntry.getValue()).intValue();

				CDLCategoryObservationCollection collection = CDLObservationUtilities.retrieveCDLCategoryObservationCollection(nCollIdentifier);
				Map category = collection.getMap();
				// Holds the distinct category values. For example, values 1, 2, 1 are kept, values
				// 0, 1 are skipped because they contain 0, and values 1, 1 are skipped because
				// they have only one distinct value.
				HashSet hset = new HashSet(category.values());
				// Skip variables that contain a zero category or have fewer than two categories
				if (  hset.contains(new Integer(0)) || hset.size() < 2)
					continue;
				// Counts how many entries carry each category value. For example, values 1, 2, 1
				// give {1=2, 2=1}.
				Iterator Itr = category.values().iterator();
				Map CountMap = new HashMap(hset.size());
				while(Itr.hasNext())
				{
					Integer nextInt = (Integer) Itr.next();
					if(CountMap.containsKey(nextInt))
					{
						int oldValue = ((Integer)CountMap.get(nextInt)).intValue();
						CountMap.put(nextInt, new Integer(oldValue+1));
					}
					else
					{
						CountMap.put(nextInt, new Integer(1));
					}
				}

				m_kVariableComboBox.addItem(
					new VariableDisplayItem(
						collection.
							getName(),
						collection.getPhenomenonTypeIdentifier(),
						nCollIdentifier));

				// Preselects the item whose collection identifier equals the family identifier.
				// Otherwise the first item added stays selected, as a combo box does when its
				// first item is added.
				if(nFamilyID == nCollIdentifier)
				{
				  int nCollIndex = m_kVariableComboBox.getItemCount() - 1;
				  m_kVariableComboBox.setSelectedIndex(nCollIndex);
				}
			}

		}

		// With no items nothing is selected, so there is no variable to commit.
		if( m_kVariableComboBox.getItemCount() == 0)
		{
			/** @todo throw an exception here because it's a system error? User should not see this! */
			return;
		}
		// Pushes the starting selection into the model, so the variable is set even if the user
		// never touches the combo box.
		commitVariable();
	}

	protected void commitVariable()
	{
		// Every item is a VariableDisplayItem, and the empty-list case returns earlier, so the
		// selected item is present here.
		int nVariableIdentifier = ((VariableDisplayItem)m_kVariableComboBox.getSelectedItem()).getIdentifier();

		try
		{
			// A DescriptiveIllegalArgumentException refreshes the display and shows the error to
			// the user. Any other IllegalArgumentException only refreshes the display.
			m_model.setVariable( nVariableIdentifier );
		}
		catch( DescriptiveIllegalArgumentException e )
		{
			updateDisplay();
			showError( e );
		}
		catch( IllegalArgumentException e )
		{
			/** @todo add this guy to the exception description
			 *  and move this back into the DescriptiveIllegalArgumentException
			 *  catch handler.
			 */
			updateDisplay();
		}
	}

	private void initializeLabels()
	{
		m_kFitnessLabel.setText(m_ksFitnessFunctionTitle);
		m_kFitnessLabel.setFont(m_kFitnessLabel.getFont().deriveFont(Font.BOLD));
		m_kPurityLabel.setText("Minimum Node Purity (%)");
		// The font is taken from the fitness label, which is already bold, so both titles match.
		m_kPurityLabel.setFont(m_kFitnessLabel.getFont().deriveFont(Font.BOLD));

		m_kSummaryLabel.setText(m_ksComboBoxSummary);
		Dialog.initializeUserVisibleJComponent( m_kComboBoxLabel, m_ksComboBoxLabel );
		m_kComboBoxLabel.setLabelFor( m_kVariableComboBox );
		m_kExplanationLabel.setText( m_ksDecisionTreeVariableExplanation );
	}

//	Minimum Node Purity Slider
	private void initializeSlider()
	{

		// The range is a percent from 0 to 100, with minor ticks every 5 and labelled major ticks
		// every 20.
		m_kMinNodePuritySlider.setOrientation(JSlider.HORIZONTAL);
		m_kMinNodePuritySlider.setPaintTicks(true);
		m_kMinNodePuritySlider.setMinimum(0);
		m_kMinNodePuritySlider.setMaximum(100);
		m_kMinNodePuritySlider.setMajorTickSpacing(20);
		m_kMinNodePuritySlider.setMinorTickSpacing(05);
		m_kMinNodePuritySlider.setPaintLabels(true);

		// The starting value is set before the listener is attached, so no change event fires. The
		// model keeps its own purity until the slider moves or updateModel runs.
		m_kMinNodePuritySlider.setValue(90);
		m_kMinNodePuritySlider.addChangeListener(new ChangeListenerSlider());
	}

	private void initializeSliderInfoBox()
	{
		m_SliderInfoArea.setFont( new Font("50", Font.BOLD, 12));
		// Shows the slider's starting value, so initializeSlider must run before this method.
		m_SliderInfoArea.setText( Integer.toString(m_kMinNodePuritySlider.getValue()) );
		m_SliderInfoArea.setForeground( Color.black );
		m_SliderInfoArea.setEnabled( true );



	}


	private void initializeView()
	{
		int          nX,
		             nY;
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		// The components are created and configured before the layout code below adds them. The
		// combo box depends on m_model, which the constructor sets before calling this method.
		initializeRadioButtons();
		initializeComboBox();
		initializeLabels();
		initializeSlider();
		initializeSliderInfoBox();
		addActionListeners();
		m_kMinNodePuritySlider.getValue();


		setLayout( layout );

		/* Give each row in the view some breathing room.
		 */
		nX = nY = -1;
		nY++;

		// The layout has two columns, 0 on the left and 1 on the right. Row 0 holds the
		// explanation, spanning both columns because gridwidth is 2.
		constraints.gridy = nY;
		constraints.insets = new Insets( 10, 10, 0, 10 );
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints( m_kExplanationLabel, constraints );
		add( m_kExplanationLabel );

		nY++;
		constraints.gridy = nY;
		nX++;
		constraints.gridx     = nX;
		// Row 1 puts the variable label in column 0 and the combo box in column 1, so gridwidth
		// goes back to 1.
		constraints.gridwidth = 1;
		layout.setConstraints( m_kComboBoxLabel, constraints );
		add( m_kComboBoxLabel );

		nX++;
		constraints.gridx     = nX;
		layout.setConstraints( m_kVariableComboBox, constraints );
		add( m_kVariableComboBox );

		nX = -1;
		nY++;
		constraints.gridy = nY;
		// Starting from -1 and adding 2 places the summary in column 1, under the combo box.
		nX += 2;
		constraints.gridx = nX;
		constraints.insets = new Insets( 5, 10, 0, 10 );
		layout.setConstraints( m_kSummaryLabel, constraints );
		add( m_kSummaryLabel );

		nX = -1;
		nY++;
		constraints.gridy = nY;
		// Row 3 holds the two column titles: fitness on the left and purity on the right.
		nX++;
		constraints.gridx = nX;
		constraints.insets = new Insets( 10, 10, 0, 10 );
		layout.setConstraints( m_kFitnessLabel, constraints );
		add( m_kFitnessLabel );

		//Label for Minimum Node Purity
		nX++;
		constraints.gridx = nX;
		constraints.insets = new Insets( 10, 10, 0, 10 );
		layout.setConstraints( m_kPurityLabel, constraints );
		add( m_kPurityLabel );

		nX = -1;
		nY++;
		constraints.gridy = nY;
		nX++;
		constraints.gridx = nX;
		constraints.insets = new Insets( 20, 10, 0, 10 );
		// Row 4 puts the entropy button under the fitness title and the numeric purity label under
		// the purity title.
		layout.setConstraints( m_entropyButton, constraints );
		add( m_entropyButton );

		nX++;
		constraints.gridx = nX;
		constraints.insets = new Insets( 20, 10, 0, 10 );
		layout.setConstraints( m_SliderInfoArea, constraints );
		add( m_SliderInfoArea);

		nX = -1;
		nY++;
		constraints.gridy = nY;
		nX++;
		constraints.gridx = nX;
		constraints.insets = new Insets( 0, 10, 20, 10 );
		// Row 5 puts the Gini button in the left column and the slider under the numeric label in
		// the right column.
		layout.setConstraints( m_giniButton, constraints );
		add( m_giniButton );

		nX++;
		constraints.gridx = nX;
		constraints.insets = new Insets( 10, 10, 0, 10 );
		layout.setConstraints( m_kMinNodePuritySlider, constraints );
		add( m_kMinNodePuritySlider );
	}

	public void updateModel()
	{
		// 25500 selects the Gini fitness function, 25501 the entropy one
		if(m_giniButton.isSelected())
			m_model.setFitnessFunctionToUse(25500);
		else
			m_model.setFitnessFunctionToUse(25501);

		// Converts the percent to a fraction; for example, 75 becomes 0.75. This writes the value
		// even if the slider was never moved.
		m_model.setMinimumNodePurity(((double)m_kMinNodePuritySlider.getValue())/100.0);

	}



	private void updateSummaryLabel()
	{


	}

	public ParameterModel getParameterModel()
	{
		// TODO Delete this method. It's not needed.
		return null;
	}

	public void setParameterModel(ParameterModel model)
	{
		// TODO Delete this method. It's not needed.

	}


	protected void updateDisplay()
	{
		// TODO Delete this method. It's not needed.
	}

	/**
	 * Keeps the numeric label and the model in step with each slider change. For example, dragging
	 * to 65 shows "65" and stores 0.65.
	 */
	class ChangeListenerSlider implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			JSlider source = (JSlider) e.getSource();
			m_nPurity = source.getValue();
			String id = Integer.toString(m_nPurity);
			m_SliderInfoArea.setText(Integer.toString(m_nPurity));
			m_model.setMinimumNodePurity((double)m_nPurity/100.0);

		}
	}

}
