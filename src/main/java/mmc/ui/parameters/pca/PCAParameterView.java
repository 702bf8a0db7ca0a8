package mmc.ui.parameters.pca;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;

/**
 *	The PCAParameterView class.
 */
public class PCAParameterView extends ParameterView implements ActionListener {

	private PCAParameters m_model;
	private JRadioButton m_PCAOnRows;
	private JRadioButton m_PCAOnCols;

	/**
	 *	Construct a new PCAParameterView.
	 */
	public PCAParameterView() {

		// m_model stays null until setParameterModel is called. updateDisplay and the button
		// handler both need it set first.
		initializeDisplay();
	}

	/**
	 *	This method is called when action events occur.
	 */
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();

		if ((source == m_PCAOnRows) || (source == m_PCAOnCols)) {

			commitPCAOrientation();
		}
	}

	/**
	 *	Commits any changes to the PCAOrientation.
	 */
	 private void commitPCAOrientation() {

		// If the model rejects the change with IllegalArgumentException, the buttons are redrawn
		// from the model so they show the stored orientation again.
		try {
			m_model.setPCAOrientation(m_PCAOnRows.isSelected() ? PCAParameterIdentifier.e_kAnalyzeRows : PCAParameterIdentifier.e_kAnalyzeColumns);
		}

		catch (IllegalArgumentException e) {

			updateDisplay();
		}
	 }

	/**
	 *	Returns the AbstractModel associated with this PCAParameterView.
	 *
	 *	@return The PCAParameterModel that this view represents.
	 */
	public final ParameterModel getParameterModel() {

		return m_model;
	}
	/**
	 *	Initializes the display.
	 */
	public void initializeDisplay() {

		JPanel orientationPanel = new JPanel();

		orientationPanel.setBorder(new TitledBorder("PCA Orientation"));
		orientationPanel.setLayout(new BoxLayout(orientationPanel, BoxLayout.X_AXIS));
		// Samples map to rows and Genes to columns. Genes starts selected to match the default
		// orientation in PCAParameters.
		m_PCAOnRows = new JRadioButton("Samples");
		m_PCAOnCols = new JRadioButton("Genes", true);

		m_PCAOnRows.addActionListener(this);
		m_PCAOnCols.addActionListener(this);

		ButtonGroup radioButtonGroup = new ButtonGroup(); // puts the two buttons in a set so only one can be selected at a time.

		radioButtonGroup.add(m_PCAOnRows);
		radioButtonGroup.add(m_PCAOnCols);
		// Genes is added first, so it appears to the left of Samples.
		orientationPanel.add(m_PCAOnCols);
		orientationPanel.add(m_PCAOnRows);

		add(orientationPanel);
	}

	/**
	 *	Sets the PCAParameterModel for this view.
	 *
	 *	@param model The new parameter model.
	 */
	public void setParameterModel(ParameterModel model) {

		if (model == null) {
			throw new IllegalArgumentException("PCAParameterView.setParameterModel() - Model parameter is null.");
		}

		if ((model instanceof PCAParameters) == false) {
			throw new IllegalArgumentException("PCAParameterView.setParameterModel() - This view requires a PCA specific parameter model.");
		}

		// Detaches from the old model so only the current one drives this view.
		if (m_model != null) {
			m_model.removePropertyChangeListener(this);
		}

		m_model = (PCAParameters)model;
		m_model.addPropertyChangeListener(this);

		updateDisplay();
	}

	/**
	 *	Updates the display.
	 */
	protected void updateDisplay() {

		PCAParameterIdentifier PCAOrientation = m_model.getPCAOrientation();

		m_PCAOnRows.setSelected(PCAOrientation.equals(PCAParameterIdentifier.e_kAnalyzeRows));
		m_PCAOnCols.setSelected(PCAOrientation.equals(PCAParameterIdentifier.e_kAnalyzeColumns));
		m_PCAOnRows.setEnabled(m_bEditable);
		m_PCAOnCols.setEnabled(m_bEditable);
	}
}
