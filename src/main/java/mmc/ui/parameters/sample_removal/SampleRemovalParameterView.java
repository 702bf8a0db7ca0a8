package mmc.ui.parameters.sample_removal;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import mmc.cdl.NominalPhenomenonType;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.domain.observation.VariableMapping;
import mmc.ui.UserVisibleStrings;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationListener;
import mmc.ui.event.ValidationSupport;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.preprocessing.Values;

/**
 * Lets the user pick a category variable and one of its values, and samples with that value are
 * removed. Validity depends only on whether any variable is available.
 */
public class SampleRemovalParameterView extends ParameterView implements
		UserVisibleStrings.mmc_ui_parameters_sample_removal_RemoveSamples,
		ActionListener, ConfirmationValidation {
	// attributes

	private SampleRemovalParameterModel m_model;

	/**
	 * Represents 'Variable' parameter.
	 */
	private final JComboBox m_kVariableComboBox;

	/**
	 * Represents the value of the selected variable.
	 */
	private final JComboBox m_kVariableValueComboBox;

	/**
	 * Shows information about the selected variable.
	 */
	private final JLabel m_kVariableInfoLabel;

	/**
	 * Represents 'Variable' title.
	 */
	private final JLabel m_kVariableLabel;

	private final JLabel m_kValueLabel;

	/**
	 * Represents state of sample removal.
	 */
	private final JLabel m_kStatusLabel;

	private int m_nExperimentFamilyIdentifier;
	private Map m_cVariableMap;

	/**
	 * the validation support
	 */
	protected ValidationSupport m_validationSupport;

	// constructors

	public SampleRemovalParameterView() {
		m_model = new SampleRemovalParameterModel();

		m_kVariableComboBox = new JComboBox();
		m_kVariableValueComboBox = new JComboBox();
		m_kVariableInfoLabel = new JLabel(
				ksSampleRemovalInformationLabel);
		m_kVariableLabel = new JLabel("Variable:");
		m_kValueLabel = new JLabel("Value:");
		m_kStatusLabel = new JLabel(
				"Samples with the selected variable value will be removed.");
		m_nExperimentFamilyIdentifier = 0;
		m_cVariableMap = new HashMap();
		m_validationSupport = new ValidationSupport(this);
		initializeDisplay();
		// Pins the Value parameter to user-specified, because the removal always works from the
		// chosen variable value.
		commitRemovalOperation();
	}

	// interface

	/**
	 * Commits the selection of either combo box and refreshes the display.
	 */
	public void actionPerformed(ActionEvent p_kEvent) {
		// Both combo boxes share this listener, so the event source decides which selection is
		// committed. The label refresh runs in either case.
		Object o = p_kEvent.getSource();
		if (o.equals(m_kVariableComboBox)) {
			if (m_kVariableComboBox.getSelectedItem() != null) {
				commitObservationIdentifier();
			}
		}

		else if (o.equals(m_kVariableValueComboBox)) {
			commitVariableValue();
		}

		updateDisplay();
	}

	/**
	 * Order matters: the variable's identifier is committed first, then the values list is rebuilt
	 * for that variable, and the first value of the new list is committed last. A variable must be
	 * selected here.
	 */
	private void commitObservationIdentifier() {
		m_model.commitRemovalObservation(((VariableMapping) m_kVariableComboBox
				.getSelectedItem()).getIdentifier());

		// initialize the values combo box based on this observation
		// collection
		initializeValuesComboBox();
		// commit the variable value
		commitVariableValue();
	}

	/**
	 * The map is keyed by display name, so the shown text resolves back to its phenomenon
	 * identifier. If nothing is selected or the name is unknown, the model keeps its previous
	 * value.
	 */
	private void commitVariableValue() {
		// get the selected entry
		final mmc.cdl.Integer kValue = (mmc.cdl.Integer) m_cVariableMap
				.get(m_kVariableValueComboBox.getSelectedItem());

		if (kValue != null) {
			final int nValue = kValue.getValue();

			m_model.commitVariableValue(nValue);
		}
	}

	private void commitRemovalOperation() {
		m_model.commitValue(Values.e_kUserSpecified.getValue());
	}

	public ParameterModel getParameterModel() {
		return m_model;
	}

	/**
	 * Initializes the view.
	 */
	private void initializeDisplay() {
		final GridBagLayout gridBagLayout = new GridBagLayout();
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// associate the grid bag layout with the panel
		setLayout(gridBagLayout);
		// set the border
		setBorder(new EmptyBorder(10, 10, 10, 10));

		// initialize variable label
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagLayout.setConstraints(m_kVariableLabel, gridBagConstraints);
		add(m_kVariableLabel);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.ipadx = 20;
		gridBagLayout.setConstraints(m_kValueLabel, gridBagConstraints);
		add(m_kValueLabel);

		// initialize variable combo box
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		m_kVariableComboBox.addActionListener(this);

		// set the layout
		gridBagLayout.setConstraints(m_kVariableComboBox, gridBagConstraints);
		// add variable combo box
		add(m_kVariableComboBox);

		// initialize variable value combo box
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.ipadx = 20;
		m_kVariableValueComboBox.addActionListener(this);

		// set the layout
		gridBagLayout.setConstraints(m_kVariableValueComboBox,
				gridBagConstraints);
		// add value combo box
		add(m_kVariableValueComboBox);

		// initialize variable info label
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(0, 0, 0, 1);
		gridBagLayout.setConstraints(m_kVariableInfoLabel, gridBagConstraints);
		add(m_kVariableInfoLabel);

		gridBagConstraints.gridy = 5;

		// initialize status label
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(10, 5, 10, 5);
		gridBagLayout.setConstraints(m_kStatusLabel, gridBagConstraints);
		add(m_kStatusLabel);
	}

	/**
	 * Lists the observations of the current family, leaving out training observations. A variable
	 * is committed only if at least one exists.
	 */
	private void initializeObservationComboBox() {
		final List kCollection = CDLObservationUtilities
				.getObservationsForExperimentFamilyExcludingTrainingOobservations(m_nExperimentFamilyIdentifier);

		// remove all items
		m_kVariableComboBox.removeAllItems();

		// for each observation, add to combo box
		for (Iterator kIterator = kCollection.iterator(); kIterator.hasNext();) {
			m_kVariableComboBox.addItem(kIterator.next());
		}

		// check the number of items
		if (m_kVariableComboBox.getItemCount() > 0) {
			commitObservationIdentifier();
		}
	}

	/**
	 * Adds each distinct phenomenon name found among the samples, in the order the names are first
	 * met. The TreeSet only filters repeats. Samples are read by index from 0 to the map size
	 * minus one.
	 */
	private void initializeValuesComboBox() {
		// remove all items
		m_kVariableValueComboBox.removeAllItems();

		// get the selected item
		final VariableMapping kVariableMapping = (VariableMapping) m_kVariableComboBox
				.getSelectedItem();
		final CDLCategoryObservationCollection kObservationCollection = CDLObservationUtilities
				.retrieveMergedCategoryObservationCollectionForExperiment(
						kVariableMapping.getIdentifier(),
						m_nExperimentFamilyIdentifier);

		final Collection kValues = kObservationCollection.getMap().values();
		final int nExamples = kValues.size();
		final int nValues = new HashSet(kValues).size();
		final List p_kPhenomena = CDLObservationUtilities
				.retrieveCDLCategoryObservationType(kObservationCollection
						.getPhenomenonTypeIdentifier())
				.getPhenomenaMappings();

		// set of item names
		final Set kItemNameSet = new TreeSet();

		// get the phenomena name labels for each example class...
		for (int i = 0; i != nExamples; i++) {
			// get the original response value for this example
			final int nClassResponse = kObservationCollection
					.getSampleObservation(i);

			// for each phenomenon
			for (Iterator kIterator = p_kPhenomena.iterator(); kIterator
					.hasNext();) {
				// get the next iterator for this phenomenon
				final NominalPhenomenonType.Entry kEntry = (NominalPhenomenonType.Entry) kIterator
						.next();

				// if this phenomenon is represented by this example...
				if (kEntry.getPhenomenaIdentifier().getValue() == nClassResponse) {
					// if the response is not already present, add it to the
					// option component
					if (kItemNameSet.add(kEntry.getPhenomenaName().getString())) {
						// add the phenomena to display
						m_kVariableValueComboBox.addItem(kEntry
								.getPhenomenaName().getString());
						m_cVariableMap.put(kEntry.getPhenomenaName()
								.getString(), kEntry.getPhenomenaIdentifier());
					}
				}
			}
		}

		// At least one name must have been added, because JComboBox rejects index 0 on an empty
		// list.
		m_kVariableValueComboBox.setSelectedIndex(0);
	}

	private void dumpMap(final Map p_cMap) {
		for (Iterator kIterator = p_cMap.entrySet().iterator(); kIterator
				.hasNext();) {
			final Map.Entry kEntry = (Map.Entry) kIterator.next();
			System.out.println("key='" + kEntry.getKey() + ", value='"
					+ kEntry.getValue() + "'");
		}
	}

	/**
	 * The steps run in this order: fill the variables, report validity, build the values, refresh
	 * the label, then commit the identifier and value so the model matches the first selections.
	 * The commit rebuilds the values list once more.
	 */
	public void setExperimentFamilyIdentifier(
			final int p_nExperimentFamilyIdentifier) {
		m_nExperimentFamilyIdentifier = p_nExperimentFamilyIdentifier;

		// initialize the observation combo box
		initializeObservationComboBox();
		// fire validation event
		m_validationSupport.fireValidityChanged(isConfirmationValid());

		// with no variable available there are no values to build or commit
		if (m_kVariableComboBox.getItemCount() == 0) {
			return;
		}

		// initialize the values combo box based on this observation collection
		initializeValuesComboBox();
		updateDisplay();

		// commit the observation identifier
		commitObservationIdentifier();
		// commit the variable value
		commitVariableValue();
	}

	public void setExperimentIdentifier(final int p_nIdentifier) {
		m_model.setExperimentIdentifier(p_nIdentifier);

		updateDisplay();
	}

	public void setParameterModel(final ParameterModel p_kModel) {
		if (p_kModel == null) {
			throw new IllegalArgumentException(
					"SampleRemovalParameterView.setParameterModel() - Model parameter is null.");
		} else if (p_kModel instanceof SampleRemovalParameterModel == false) {
			throw new IllegalArgumentException(
					"SampleRemovalParameterView.setParameterModel() - This view requires a preprocessing specific parameter model.");
		}
		// Detaches from the old model so that it no longer notifies this view.
		if (m_model != null) {
			m_model.removePropertyChangeListener(this);
		}

		m_model = (SampleRemovalParameterModel) p_kModel;

		m_model.addPropertyChangeListener(this);

		updateDisplay();
	}

	/**
	 * Updates the information label with the number of distinct values and
	 * samples of the selected variable.
	 */
	protected void updateDisplay() {
		// get the selected variable

		final VariableMapping kVariableMapping = (VariableMapping) m_kVariableComboBox
				.getSelectedItem();

		// Nothing is shown until a variable is selected and the model holds an experiment
		// identifier other than the -1 default.
		if (kVariableMapping != null
				&& m_model.getExperimentIdentifier() != -1) {
			final CDLCategoryObservationCollection kObservationCollection = CDLObservationUtilities
					.retrieveMergedCategoryObservationCollectionForExperiment(
							kVariableMapping.getIdentifier(), m_model
									.getExperimentIdentifier());

			// Counts are taken over the merged collection for the experiment. E.g. the values {3,
			// 5, 3} give 2 distinct values and 3 samples, passed as format arguments 0 and 1.
			final Collection kValues = kObservationCollection.getMap().values();
			final int nExamples = kValues.size();
			// count the distinct values
			final int nPhenomena = new HashSet(kValues).size();

			// create the text
			Object[] items = { new Integer(nPhenomena), new Integer(nExamples) };

			// set the text for the variable info label
			final String sText = MessageFormat
					.format(
							UserVisibleStrings.mmc_ui_parameters_sample_removal_RemoveSamples.ksSampleRemovalInformationLabel,
							items);
			m_kVariableInfoLabel.setText(sText);
		}
	}

	/**
	 * registers an object to record all changes to the data within a view and
	 * update the confirmation button state if it is accepted.
	 * 
	 * @param p_kListener
	 *            is the listener to add.
	 */
	public void addValidationListener(final ValidationListener p_kListener) {
		m_validationSupport.addValidationListener(p_kListener);
	}

	/**
	 * the removal can be carried out when at least one variable is available;
	 * the view is enabled accordingly.
	 * 
	 * @return <code>true</code> if the variable combo box has items.
	 */
	public boolean isConfirmationValid() {
		// This also enables or disables both combo boxes, so calling it changes the view and does
		// not only report.
		boolean bValid = m_kVariableComboBox.getItemCount() > 0;

		setViewEnabled(bValid);

		return bValid;
	}

	/**
	 * unregisters an object previously registered with it.
	 * 
	 * @param p_kListener
	 *            is the listener to remove.
	 */
	public void removeValidationListener(final ValidationListener p_kListener) {
		m_validationSupport.removeValidationListener(p_kListener);
	}

	/**
	 * enables/disables the combo boxes.
	 * 
	 * @param p_bEnabled
	 *            to enable the view or not.
	 */
	private void setViewEnabled(final boolean p_bEnabled) {
		m_kVariableValueComboBox.setEnabled(p_bEnabled);
		m_kVariableComboBox.setEnabled(p_bEnabled);
	}
}
