/*
 * Swing panel that lets the user pick a trained classifier and name the new categorical variable
 * it will predict in a target table. Callers set the target table first, which also seeds a
 * default name and validates, and then pass an experiment tree. From that tree setExperiment
 * builds a flat list of experiment headers, each followed by the classifiers that fit the table.
 * Every list selection and every edit to the name or description runs validateSelection. That
 * method refreshes the labels, copies name and description into the shared model when valid, and
 * reports validity to the single registered listener.
 */
package mmc.ui.parameters.classification;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.GeneManager;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.repository.DataRepositoryInterface;
import mmc.services.classification.TrainClassifierServiceAgent;
import mmc.services.ibis.IBISCreateClassifierServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationEvent;
import mmc.ui.event.ValidationListener;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentTreeModel;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterModel;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.categoricals.CategoricalEditorPane;

public final class ClassifyParameterView extends ParameterView implements ConfirmationValidation, ListSelectionListener, DocumentListener
{
	public void addValidationListener(ValidationListener validationListener)
	{
		// Only one listener is kept, so registering replaces the previous one. Validating at once
		// hands the new listener the current state.
		m_validationListener = validationListener;
		validateSelection();
	}

	private JPanel createClassifierPickerPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JLabel label = new JLabel("Classifier:");
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setDisplayedMnemonic('C');
		// The C mnemonic moves keyboard focus to the classifier list.
		label.setLabelFor(m_kClassifierList);
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(label);

		panel.add(Box.createVerticalStrut(5));

		JScrollPane scroller = new JScrollPane(m_kClassifierList);
		// Width is fixed at 200 pixels while the height keeps the scroll pane's own preferred
		// value.
		scroller.setPreferredSize(new Dimension(200, scroller.getPreferredSize().height));
		scroller.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(scroller);

		return panel;
	}

	public String getNewVariableDescription()
	{
		return m_kEditorPane.getDescription();
	}

	public String getNewVariableName()
	{
		return m_kEditorPane.getName();
	}

	public ExperimentNode getSelectedClassifier()
	{
		Object selection = m_kClassifierList.getSelectedValue();

		if (selection != null)
		{
			// The selection can be an experiment header as well as a classifier, so callers must
			// check the node's user object.
			return (ExperimentNode) selection;
		}
		else
		{
			return null;
		}
	}

	private void initializeDisplay()
	{
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		///////////////////////////////////////////////////////
		// Variable Editor Pane

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.6;
		gridBagConstraints.weighty = 0.6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// One constraints object is reused and mutated for every component, so each later block
		// inherits earlier values unless it resets them, as gridwidth, gridheight and insets are
		// reset below.
		layout.setConstraints(m_kEditorPane, gridBagConstraints);
		add(m_kEditorPane);

		///////////////////////////////////////////////////////
		// Variable Type Label

		gridBagConstraints.gridy = 1;
		gridBagConstraints.weighty = 0.4;
		gridBagConstraints.insets = new Insets(8, 8, 8, 8);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

		m_kVariableTypeLabel.setFont(m_kVariableTypeLabel.getFont().deriveFont(Font.BOLD));
		layout.setConstraints(m_kVariableTypeLabel, gridBagConstraints);
		add(m_kVariableTypeLabel);

		///////////////////////////////////////////////////////
		// Classifier List

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Spanning two rows puts the picker beside both the editor pane and the type label.
		gridBagConstraints.gridheight = 2;

		gridBagConstraints.weightx = 0.4;
		gridBagConstraints.weighty = 1.0;

		JPanel panel = createClassifierPickerPanel();
		layout.setConstraints(panel, gridBagConstraints);
		add(panel);

		///////////////////////////////////////////////////////
		// Variable Information Description

		m_kDescriptionTextArea.setEditable(false);
		// A throwaway label supplies the look-and-feel background, text colour and font, so the
		// read-only text area looks like a label.
		JLabel dummy = new JLabel("Dummy");
		m_kDescriptionTextArea.setBackground(dummy.getBackground());
		m_kDescriptionTextArea.setDisabledTextColor(dummy.getForeground());
		m_kDescriptionTextArea.setFont(dummy.getFont());
		m_kDescriptionTextArea.setLineWrap(true);
		m_kDescriptionTextArea.setWrapStyleWord(true);
		m_kDescriptionTextArea.setRows(3);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.2;
		// Spans both columns beneath everything; gridheight goes back to 1 after the picker's 2.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(12, 8, 8, 8);

		layout.setConstraints(m_kDescriptionTextArea, gridBagConstraints);

		add(m_kDescriptionTextArea);

	}

	public boolean isConfirmationValid()
	{
		return m_bIsSelectionValid;
	}

	private boolean isANNClassifierValidForExperiment(ExperimentNode exptNode)
	{
		boolean bResult = false;
		DataRepositoryInterface repository = CentralController.getDataRepository();

		// The classifier's parent node is taken as the feature table it was trained on; its column
		// count and genes are compared with the target table's.
		ExperimentNode fvTableNode = (ExperimentNode) exptNode.getParent();
		ServiceAgent sa = (ServiceAgent) fvTableNode.getUserObject();

		int nClassifierCols = repository.createTableMetaData(new mmc.cdl.Integer(sa.getTableIdentifier()))
				.getNumberOfColumns().getValue();
		int nTargetCols = repository.createTableMetaData(new mmc.cdl.Integer(m_nIdentifierOfTableToClassify))
				.getNumberOfColumns().getValue();

		ServiceAgent tableToClassify = (ServiceAgent) CentralController.getNavigator().getNodeForPrimaryTableIdentifier(
				m_nIdentifierOfTableToClassify).getUserObject();

		// Valid only when column counts match and both gene arrays have the same length with equal
		// entries in the same order. For example, genes A,B against B,A fails.
		if (nClassifierCols == nTargetCols)
		{
			bResult = true;

			// Check Gene Identifiers
			GeneManager gmgr = CentralController.getGeneManager();

			GeneItemIdentifier[] kGeneItems1 = gmgr.getAllGeneIdentifiersForTable(sa.getTableIdentifier());
			GeneItemIdentifier[] kGeneItems2 = gmgr.getAllGeneIdentifiersForTable(tableToClassify.getTableIdentifier());

			if (kGeneItems1.length == kGeneItems2.length)
			{
				for (int i = 0; i != kGeneItems1.length; i++)
				{
					if (kGeneItems1[i].equals(kGeneItems2[i]) == false)
					{
						bResult = false;
						break;
					}
				}
			}
			else
				bResult = false;
		}

		return bResult;
	}

	/**
	 * Return true if every gene the classifier was trained on is found in the
	 * table to classify.
	 */
	private boolean isIBISClassifierValidForExperiment(IBISCreateClassifierServiceAgent ibisClassifier)
	{
		IBISCreateClassifierParameterModel model = (IBISCreateClassifierParameterModel) RepositoryUtilities
				.getParameters(CentralController.getDataRepository(), ibisClassifier);
		int[] anTrainingGeneIDs = model.getGeneIdentifiers();
		GeneItemIdentifier[] akTableToClassifyGeneIDs = CentralController.getGeneManager().getAllGeneIdentifiersForTable(
				m_nIdentifierOfTableToClassify);

		// Counts table genes found among the training genes and returns as soon as that count
		// reaches the number of training genes. With no training genes the count never reaches
		// zero after an increment, so the method returns false.
		int nFound = 0;
		for (int i = 0; i != akTableToClassifyGeneIDs.length; i++)
		{
			int nGeneID = akTableToClassifyGeneIDs[i].getGeneItemIdentifier();
			for (int k = 0; k != anTrainingGeneIDs.length; k++)
			{
				if (nGeneID == anTrainingGeneIDs[k])
				{
					nFound++;

					if (nFound == anTrainingGeneIDs.length)
						return true;
				}
			}
		}

		return false;
	}

	public void removeValidationListener(ValidationListener validationListener)
	{
		// The argument is not compared; whichever listener is registered is dropped.
		m_validationListener = null;
	}

	public void setExperimentFamilyID(int nExptFamID)
	{
		// The default name numbers one past the family's existing category observations, for
		// example 3 existing gives Var4. The text is selected so that typing replaces it.
		int nObservationCount = CDLObservationUtilities.getCategoryObservationCollectionIndex(nExptFamID).size();

		m_kEditorPane.setName("Var" + String.valueOf(nObservationCount + 1));
		m_kEditorPane.selectTextInNameField();
		validateSelection();
	}

	public void setExperiment(ExperimentTreeModel kExptModel)
	{
		// setIdentifierOfTableToClassify must run first, because both classifier checks compare
		// against that table.
		if (m_nIdentifierOfTableToClassify == -1)
			throw new IllegalStateException("Classify Parameter View - Experiment Identifier has not been set.");

		DefaultMutableTreeNode outerNode = (DefaultMutableTreeNode) kExptModel.getRoot();
		boolean bIsValid = false;
		List kNodeHeirearchy = new ArrayList();

		// Create a new List Model so that we don't disturb the contents of
		// previous list until
		// the new model is complete.
		ListModel newListModel = new DefaultListModel();

		// Iterate through each Experiment of the tree.
		for (int i = 0; i != outerNode.getChildCount(); i++)
		{
			// Each root child is one experiment, and its node goes first in kNodeHeirearchy as the
			// header for the classifiers found beneath it.
			DefaultMutableTreeNode plateTreeNode = (DefaultMutableTreeNode) outerNode.getChildAt(i);

			kNodeHeirearchy.add(plateTreeNode);

			// For each Experiment iterate through all its nodes and
			// add the valid classifiers.
			for (Enumeration enumeration = plateTreeNode.preorderEnumeration(); enumeration.hasMoreElements();)
			{
				// The preorder walk starts at the experiment node itself and expects every node to
				// be an ExperimentNode holding a ServiceAgent.
				ExperimentNode sn = (ExperimentNode) enumeration.nextElement();
				ServiceAgent sa = (ServiceAgent) sn.getUserObject();

				if (sa instanceof TrainClassifierServiceAgent)
				{
					if (isANNClassifierValidForExperiment(sn))
					{
						// Default model has header, then classifier.
						kNodeHeirearchy.add(sn);
						bIsValid = true;
					}
				}
				else if (sa instanceof IBISCreateClassifierServiceAgent)
				{
					// The genes that the classifier was trained on must all be
					// present in the table.
					if (isIBISClassifierValidForExperiment((IBISCreateClassifierServiceAgent) sa) == true)
					{
						// Default model has header, then classifier.
						kNodeHeirearchy.add(sn);
						bIsValid = true;
					}
				}
			}

			// Only add the Tree if contains a valid classifier.
			if (bIsValid)
			{
				// Add each Experiment Header and Classifiers to the list model.
				for (Iterator iter = kNodeHeirearchy.iterator(); iter.hasNext();)
					((DefaultListModel) newListModel).addElement(iter.next());
			}

			// Reset for the next plate.
			bIsValid = false;
			// Clearing per experiment keeps a header with no valid classifier out of the list and
			// stops its entries leaking into the next experiment.
			kNodeHeirearchy.clear();
		}

		m_kClassifierList.setModel(newListModel);

		// Default to the first classifier.
		if (newListModel.getSize() >= 2)
			m_kClassifierList.setSelectedIndex(1);

		// Also runs for an empty list, so the listener learns that nothing valid is selected.
		validateSelection();
	}

	public void setTargetTableName(String sTableName)
	{
		// m_sDescription is the prefix that validateSelection extends with the chosen classifier's
		// name.
		m_sDescription = "A new, predicted variable will be created in the dataset \"" + sTableName
				+ "\"";

		// Default Variable Type
		m_kDescriptionTextArea.setText(m_sDescription + m_ksUnspecified);
	}

	/**
	 * With no selection the view becomes invalid and an event is sent. A header selection is invalid, and
	 * so is an empty name or a classifier whose variable type is -1.
	 */
	private void validateSelection()
	{
		// Runs on every selection change and every document edit, and always notifies the
		// listener, even when validity is unchanged.
		Object selection = m_kClassifierList.getSelectedValue();
		if (selection != null)
		{
			ExperimentNode enSelected = (ExperimentNode) selection;

			ServiceAgent sa = (ServiceAgent) enSelected.getUserObject();
			// Only these two agent types count as classifiers; any other node is treated as a
			// header.
			boolean bisClassifierSelected = sa instanceof TrainClassifierServiceAgent;
			bisClassifierSelected = bisClassifierSelected || sa instanceof IBISCreateClassifierServiceAgent;

			boolean isDeletedVariableSelected = false;

			if (bisClassifierSelected)
			{
				DataRepositoryInterface kRepository = CentralController.getDataRepository();
				int nVariableTypeID;
				String sVariableType;

				if (sa instanceof TrainClassifierServiceAgent)
				{
					m_kDescriptionTextArea.setText(m_sDescription + " using the classifier: " + sa.getName()
							+ ".");

					TrainClassifierParameterModel model = (TrainClassifierParameterModel) RepositoryUtilities
							.getParameters(kRepository, (TrainClassifierServiceAgent) sa);
					// For a trained classifier, the variable type comes from the phenomenon type
					// stored in its training parameters.
					nVariableTypeID = model.getPhenomenonTypeIdentifier();
				}
				else
				{
					m_kDescriptionTextArea.setText(m_sDescription + " using the IBIS classifier: "
							+ sa.getName() + ".");

					IBISCreateClassifierParameterModel model = (IBISCreateClassifierParameterModel) RepositoryUtilities
							.getParameters(kRepository, (IBISCreateClassifierServiceAgent) sa);
					CDLCategoryObservationCollection kCollection = CDLObservationUtilities
							.retrieveCDLCategoryObservationCollection(model.getVariableIdentifier());

					// A missing observation collection marks the predicted variable as gone; -1
					// carries that to the check below.
					if (kCollection != null)
						nVariableTypeID = kCollection.getPhenomenonTypeIdentifier();
					else
						nVariableTypeID = -1;
				}

				// A type of -1 from either branch blocks confirmation and replaces the description
				// text.
				if (nVariableTypeID != -1)
					sVariableType = CDLObservationUtilities.retrieveCDLCategoryObservationType(nVariableTypeID).getName();
				else
				{
					sVariableType = "<variable deleted>";
					isDeletedVariableSelected = true;
					m_kDescriptionTextArea.setText("Variable for selected IBIS classifier has been deleted. You must specify another classifier.");
				}

				m_kVariableTypeLabel.setText(m_ksVariableTypePrefix + sVariableType);
			}
			else
			{
				// Default state - Non-classifier selected (e.g. Experiment
				// Header)
				m_kDescriptionTextArea.setText("");
				m_kVariableTypeLabel.setText(m_ksVariableTypePrefix + m_ksUnspecified);
			}

			// Both a classifier and a non-empty name must be provided.
			boolean bHasName = m_kEditorPane.getName().length() > 0;
			boolean isValid = bisClassifierSelected && bHasName && !isDeletedVariableSelected;			
			
			// Name and description reach the shared model only in a valid state, so
			// setParameterModel must have been called before a valid selection can occur.
			if(isValid){
				m_model.setNameOfPredictedObservation(getNewVariableName());
				m_model.setDescriptionOfPredictedObservation(getNewVariableDescription());
			}
			
			m_bIsSelectionValid = isValid;

			if (m_validationListener != null)
				m_validationListener.validityChanged(new ValidationEvent(this, m_bIsSelectionValid));
		}
		else
		{
			// No selection, such as an empty list after setExperiment, is always invalid.
			m_bIsSelectionValid = false;

			if (m_validationListener != null)
				m_validationListener.validityChanged(new ValidationEvent(this, m_bIsSelectionValid));
		}
	}

	public ClassifyParameterView()
	{
		initializeDisplay();
		addListeners();
		// Single selection matches getSelectedClassifier and validateSelection, which each read
		// only one selected value.
		m_kClassifierList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private void addListeners()
	{
		m_kClassifierList.setCellRenderer(new ListRenderer());
		m_kClassifierList.addListSelectionListener(this);
		m_kEditorPane.getNameDocument().addDocumentListener(this);
		m_kEditorPane.getDescriptionDocument().addDocumentListener(this);
	}

	private class ListRenderer extends DefaultListCellRenderer
	{
		public ListRenderer()
		{
			// Both fonts are taken once from the renderer's default, so every cell switches
			// between the same two.
			m_kNormalFont = getFont();
			m_kItalicsFont = m_kNormalFont.deriveFont(Font.BOLD | Font.ITALIC);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{

			ExperimentNode nodeToRender = (ExperimentNode) value;
			ServiceAgent serviceAgent = (ServiceAgent) nodeToRender.getUserObject();

			// Classifiers get an icon; other nodes are shown as disabled headers.
			if (serviceAgent instanceof TrainClassifierServiceAgent)
			{
				super.getListCellRendererComponent(list, serviceAgent.getName(), index, isSelected, cellHasFocus);

				setIcon(Icons.m_kNeuralNetworkRollOverColorIcon);
				setFont(m_kNormalFont);
			}
			else if (serviceAgent instanceof IBISCreateClassifierServiceAgent)
			{
				super.getListCellRendererComponent(list, serviceAgent.getName(), index, isSelected, cellHasFocus);

				setIcon(Icons.m_kIBISPredictionColorIcon);
				setFont(m_kNormalFont);
				
			}
			else
			{
				// Headers are drawn unselected, disabled and in bold italic. They can still be
				// selected, and validateSelection then treats them as invalid.
				super.getListCellRendererComponent(list, "-- " + serviceAgent.getName() + " --", index, false,
						cellHasFocus);

				setFont(m_kItalicsFont);
				setEnabled(false);
			}

			return this;
		}

		private final Font m_kNormalFont;
		private final Font m_kItalicsFont;
	}

	public ParameterModel getParameterModel()
	{
		return m_model;
	}

	public void setParameterModel(ParameterModel model)
	{
		// Any model other than a ClassifyParameterModel fails this cast.
		m_model = (ClassifyParameterModel) model;
	}
	
	protected void updateDisplay(){}

	public void valueChanged(ListSelectionEvent e)
	{
		validateSelection();
	}

	private ValidationListener m_validationListener;
	private final JList m_kClassifierList = new JList();
	private final static String m_ksUnspecified = "<unspecified>";
	private final CategoricalEditorPane m_kEditorPane = new CategoricalEditorPane();
	private final JTextArea m_kDescriptionTextArea = new JTextArea(2, 45);
	private String m_sDescription = "";
	private final String m_ksVariableTypePrefix = "Variable Type: ";
	private final JLabel m_kVariableTypeLabel = new JLabel(m_ksVariableTypePrefix + m_ksUnspecified);
	/**
	 * -1 means no target table yet; setExperiment refuses to run in that state.
	 */
	private int m_nIdentifierOfTableToClassify = -1;
	private ClassifyParameterModel m_model;

	private boolean m_bIsSelectionValid = false;

	public void changedUpdate(DocumentEvent e)
	{
		validateSelection();
	}

	public void insertUpdate(DocumentEvent e)
	{
		validateSelection();
	}

	public void removeUpdate(DocumentEvent e)
	{
		validateSelection();
	}

	public void setIdentifierOfTableToClassify(int nIdentifier)
	{
		m_nIdentifierOfTableToClassify = nIdentifier;
		// Setting the table also recomputes the default variable name from the table's experiment
		// family and revalidates.
		setExperimentFamilyID(RepositoryUtilities.getExperimentFamilyIdentifierForTable(nIdentifier));
	}
}
