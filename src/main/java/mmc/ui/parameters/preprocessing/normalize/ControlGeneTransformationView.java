/*
 * Builds and runs a wizard page for normalizing against control genes. The page has a combo box of
 * gene lists, a button for creating a new gene list, three pairs of radio buttons (subtract or
 * divide, mean or median, within each gene or across all samples) and an explanatory text area.
 * The constructor builds every component in createPage before addActionListeners attaches
 * handlers, because the handlers reference buttons that only exist once the page is built. Each
 * radio or combo action pushes the current choices into the inherited parameter setters: operation
 * type, value type, gene list identifier and control gene indices. The approve button of the
 * wizard is enabled only while at least one usable control gene list is offered. The shared field
 * m_aGeneIdentifiersForTable must be filled by populateGeneListComboBox before any index lookup.
 */
package mmc.ui.parameters.preprocessing.normalize;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import mmc.lists.List;
import mmc.lists.ListIdentifier;
import mmc.lists.ListUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListUtilities;
import mmc.lists.gene.util.CreateGeneListDialog;
import mmc.lists.gene.util.GeneListComparator;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.Wizard;
import mmc.ui.components.CreateGeneListButton;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.components.MMCRadioButton;
import mmc.ui.components.SortableJComboBox;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.preprocessing.Values;
import mmc.ui.plaf.basic.BasicWizardUI;
import mmc.ui.util.ConfirmationDialog;
import mmc.ui.util.Dialog;
import mmc.util.TextUtilities;

public class ControlGeneTransformationView extends AbstractNormalizePageView implements
        UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize  {

	/**
	 * Set while updateGeneListComboBox inserts and selects a new list, so the combo box listener
	 * skips its own index update while that method computes the indices itself.
	 */
	private boolean m_bAddingGeneList = false;
	/**
	 * Mirrors whether the combo box holds a real gene list rather than the placeholder entry, and
	 * drives the wizard approve button through setHasControlGenes.
	 */
	private boolean m_bHasControlGenes = false;
	/**
	 * Gene identifiers of the current table, in table order; a position in this array is the gene
	 * index passed to setControlGeneIndices.
	 */
	private GeneItemIdentifier[] m_aGeneIdentifiersForTable;

	private final JButton m_kCreateGeneListButton = new CreateGeneListButton(ksCreateGeneListTitle);

	private final String m_ksDefaultButtonExplanation = ksControlGenesExplanation;
	/**
	 * Combo box items are gene lists ordered by GeneListComparator, or the single placeholder
	 * ksNoGeneList when none qualify.
	 */
	private final JComboBox m_kGenes = new SortableJComboBox(new GeneListComparator(), null);

	/**
	 * Radio fields are created in createMainRadioButtons and stay null until createPage runs.
	 */
	private MMCRadioButton m_negativeControlGeneButton  = null;
	private MMCRadioButton m_positiveControlGeneButton  = null;
	private MMCRadioButton m_accrossAllSamplesButton	= null;
	private MMCRadioButton m_withinEachGeneButton		= null;
	private MMCRadioButton m_valueMeanButton			= null;
	private MMCRadioButton m_valueMedianButton			= null;
	private JTextArea	m_buttonExplanation 			= null;

	/**
	 * Builds the components first, because addActionListeners dereferences the radio buttons and
	 * would fail on nulls if the order were reversed.
	 */
	public ControlGeneTransformationView(PreprocessingParameters params, Wizard wizard) {
		super(params, wizard);
		createPage();
		addActionListeners();
	}

	/**
	 * Wires every control to the model: the control and range buttons recompute everything through
	 * updateModel, while the mean and median buttons only change the value type.
	 */
	private void addActionListeners() {
		// updateModel ends in setFocus, which moves focus to the combo box or the create button,
		// so each handler requests focus back on the clicked button afterwards.
		m_positiveControlGeneButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					updateModel();
					m_positiveControlGeneButton.requestFocus();
				}
			});
		m_negativeControlGeneButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						updateModel();
						m_negativeControlGeneButton.requestFocus();
					}
				});
		m_withinEachGeneButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						updateModel();
						m_withinEachGeneButton.requestFocus();
					}
				});
		m_accrossAllSamplesButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						updateModel();
						m_accrossAllSamplesButton.requestFocus();
					}
				});
		// Mean and median only affect the value type, so these handlers skip the full updateModel
		// and leave focus where it is.
		m_valueMeanButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						setValueType(Values.e_kMean);
					}
				});
		m_valueMedianButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						setValueType( Values.e_kMedian);
					}});

		//Create gene list button action:
		m_kCreateGeneListButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					showCreateGeneListDialog();
				}
			});

		//Genes combo box action; ignored while a new list is being added
		m_kGenes.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// addItem and setSelectedItem in updateGeneListComboBox fire this event; the
					// flag keeps the lookup from running twice during that insertion.
					if (!m_bAddingGeneList) {
						updateControlGeneIndices();
					}
				}
			});
	}

	/**
	 * Uses a non-editable, word-wrapping JTextArea to show the explanation, so that long text
	 * wraps as multiline label text would.
	 */
	private void createDefaultButtonExplanation() {
		m_buttonExplanation = new JTextArea(m_ksDefaultButtonExplanation);
		//The following properties make JTextArea behave like a JLabel...
		m_buttonExplanation.setEditable(false);
		// A throwaway label supplies the look-and-feel defaults for background, foreground and
		// font, so the text area blends in with ordinary labels.
		JLabel someLabel = new JLabel("Dummy");
		m_buttonExplanation.setBackground(someLabel.getBackground());
		m_buttonExplanation.setDisabledTextColor(someLabel.getForeground());
		m_buttonExplanation.setFont(someLabel.getFont());
		m_buttonExplanation.setLineWrap(true);
		m_buttonExplanation.setWrapStyleWord(true);
		m_buttonExplanation.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

	/**
	 * Create the 3 column grid panel (title row plus 2 button rows) that the radio buttons will go in
	 */
	private final JPanel createMainRadioButtonPanel() {
		// The single GridBagConstraints object is reused for every cell, so anchor, gridwidth and
		// insets carry over until they are reassigned. For example, the positive control button in
		// row 2 inherits the left inset of 10 set just before it.
		JPanel buttonPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		buttonPanel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		// Create labels
		JLabel controlTitle = new JLabel(ksControlTitle);
		controlTitle.setFont(controlTitle.getFont().deriveFont(Font.BOLD));
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(controlTitle, gbc);
		buttonPanel.add(controlTitle);

		JLabel valueTitle = new JLabel(ksValueTitle);
		valueTitle.setFont(valueTitle.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 1;
		// Column 1 gets wider side insets, and the value buttons below use a left inset of 50,
		// which indents them under their title.
		gbc.insets = new Insets(0,40,0,35);
		gbl.setConstraints(valueTitle, gbc);
		buttonPanel.add(valueTitle);

		JLabel rangeTitle = new JLabel(ksRangeTitle);
		rangeTitle.setFont(rangeTitle.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 2;
		gbc.insets = new Insets(0,0,0,0);
		gbl.setConstraints(rangeTitle, gbc);
		buttonPanel.add(rangeTitle);

		// Create buttons
		gbc.gridy = 1;
		// Row 1 holds the default-selected column partners, subtract and within each gene, beside
		// mean; row 2 holds divide, median and across all samples.
		gbc.gridx = 0;
		gbc.insets = new Insets(0,10,0,0);
		gbl.setConstraints(m_negativeControlGeneButton, gbc);
		buttonPanel.add(m_negativeControlGeneButton);
		gbc.gridx = 1;
		gbc.insets = new Insets(0,50,0,35);
		gbl.setConstraints(m_valueMeanButton, gbc);
		buttonPanel.add(m_valueMeanButton);
		gbc.gridx = 2;
		gbc.insets = new Insets(0,10,0,0);
		gbl.setConstraints(m_withinEachGeneButton, gbc);
		buttonPanel.add(m_withinEachGeneButton);

		gbc.gridy = 2;
		gbc.gridx = 0;
		gbl.setConstraints(m_positiveControlGeneButton, gbc);
		buttonPanel.add(m_positiveControlGeneButton);
		gbc.gridx = 1;
		gbc.insets = new Insets(0,50,0,35);
		gbl.setConstraints(m_valueMedianButton, gbc);
		buttonPanel.add(m_valueMedianButton);
		gbc.gridx = 2;
		gbc.insets = new Insets(0,10,0,0);
		gbl.setConstraints(m_accrossAllSamplesButton, gbc);
		buttonPanel.add(m_accrossAllSamplesButton);
		return buttonPanel;
	}

	/**
	 * Creates the three mutually exclusive pairs, one button group per grid column. The boolean
	 * argument marks the initial selection: subtract, median and across all samples start
	 * selected.
	 */
	private void createMainRadioButtons() {
		MMCButtonGroup buttonGroup1 = new MMCButtonGroup();
		m_withinEachGeneButton = new MMCRadioButton(buttonGroup1, ksControlRangeWithin , false);
		Dialog.initializeUserVisibleJComponent(m_withinEachGeneButton, ksControlRangeWithin);
		m_withinEachGeneButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_accrossAllSamplesButton	= new MMCRadioButton(buttonGroup1, ksControlRangeAll, true);
		Dialog.initializeUserVisibleJComponent(m_accrossAllSamplesButton, ksControlRangeAll);
		m_accrossAllSamplesButton.setAlignmentX(Component.LEFT_ALIGNMENT);

		MMCButtonGroup buttonGroup2 = new MMCButtonGroup();
		m_valueMeanButton 	= new MMCRadioButton(buttonGroup2, ksControlGeneMeanTitle, false);
		Dialog.initializeUserVisibleJComponent(m_valueMeanButton, ksControlGeneMeanTitle);
		m_valueMeanButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_valueMedianButton = new MMCRadioButton(buttonGroup2, ksControlGeneMedianTitle, true);
		Dialog.initializeUserVisibleJComponent(m_valueMedianButton, ksControlGeneMedianTitle);
		m_valueMedianButton.setAlignmentX(Component.LEFT_ALIGNMENT);

		MMCButtonGroup buttonGroup3 = new MMCButtonGroup();
		m_positiveControlGeneButton = new MMCRadioButton(buttonGroup3, ksControlGeneDivide , false);
		Dialog.initializeUserVisibleJComponent(m_positiveControlGeneButton, ksControlGeneDivide);
		m_positiveControlGeneButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_negativeControlGeneButton = new MMCRadioButton(buttonGroup3, ksControlGeneSubtract, true);
		Dialog.initializeUserVisibleJComponent(m_negativeControlGeneButton, ksControlGeneSubtract);
		m_negativeControlGeneButton.setAlignmentX(Component.LEFT_ALIGNMENT);

		buttonGroup3.add(m_negativeControlGeneButton);
		buttonGroup3.add(m_positiveControlGeneButton);

		buttonGroup1.add(m_withinEachGeneButton);
		buttonGroup1.add(m_accrossAllSamplesButton);

		buttonGroup2.add(m_valueMeanButton);
		buttonGroup2.add(m_valueMedianButton);
	}

	/**
	 * Lays out the page vertically: bold title and separator, the gene list row, the create
	 * button, the radio grid and the explanation text. The combo box is filled before it is
	 * placed, and the radio buttons are created before the grid panel that positions them.
	 */
	@Override
	protected void createPage() {
		m_panel.setLayout(new BoxLayout(m_panel, BoxLayout.Y_AXIS));
		// Removes the ampersand characters from the title text before it is shown in a plain
		// label.
		String richGeneTitle = TextUtilities.replace(ksControlGeneTitle,"&","");

		JLabel controlGenesTitle = new JLabel(richGeneTitle);
		controlGenesTitle.setFont(controlGenesTitle.getFont().deriveFont(Font.BOLD));
		controlGenesTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_panel.add(controlGenesTitle);

		JSeparator separator = new JSeparator();
		separator.setBackground(Color.black);
		separator.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_panel.add(separator);
		m_panel.add(Box.createVerticalStrut(20));

		populateGeneListComboBox();
		setGeneListCellRenderer();

		JLabel sampleGenes = new JLabel(ksSampleGeneTitle);
		sampleGenes.setDisplayedMnemonic(KeyEvent.VK_C);
		sampleGenes.setFont(sampleGenes.getFont().deriveFont(Font.BOLD));

		JPanel sampleGenesPanel = new JPanel();
		sampleGenesPanel.setLayout(new BoxLayout(sampleGenesPanel,BoxLayout.X_AXIS));
		sampleGenesPanel.add(sampleGenes);
		sampleGenesPanel.add(m_kGenes);
		sampleGenesPanel.add(Box.createHorizontalGlue());
		sampleGenesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_panel.add(sampleGenesPanel);
		m_panel.add(Box.createVerticalStrut(20));
		m_kCreateGeneListButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		Dialog.initializeUserVisibleJComponent(m_kCreateGeneListButton,ksCreateGeneListTitle);
		m_kCreateGeneListButton.setToolTipText(ksControlGenesCreateGeneListButtonToolTip);
		m_panel.add(m_kCreateGeneListButton);
		m_panel.add(Box.createVerticalStrut(20));

		createMainRadioButtons();
		JPanel radioGrid = createMainRadioButtonPanel();
		radioGrid.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_panel.add(radioGrid);
		m_panel.add(Box.createVerticalStrut(20));
		createDefaultButtonExplanation();
		m_buttonExplanation.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_panel.add(m_buttonExplanation);
	}

	/**
	 * Resolves the list by identifier through the gene list manager, then maps its matching genes
	 * to positions in m_aGeneIdentifiersForTable. This relies on populateGeneListComboBox having
	 * already filled that array.
	 */
	private int[] getGeneIndices(GeneListIdentifier identifier) {
		GeneList list = ((GeneList) (GeneListUtilities.getGeneListManager().getList(identifier)));
		int nGeneIndices[] = GeneListUtilities.getGeneIndicesForListMatches(list, m_aGeneIdentifiersForTable);
		return nGeneIndices;
	}

	/**
	 * Reloads the lists for the current table, then reapplies the radio selections, so the model
	 * matches what the page shows when it is revisited.
	 */
	public void resetModel() {
		populateGeneListComboBox();
		updateModel();
		((BasicWizardUI) m_kWizard.getUI()).getCancelButton().setManagingFocus(false);
	}

	/**
	 * Rebuilds the combo box for the table returned by
	 * NormalizationParameterView.getTableIdentifier().
	 */
	private final void populateGeneListComboBox() {
		m_kGenes.removeAllItems();
		// Refreshed on every call, so indices computed afterwards refer to the current table.
		m_aGeneIdentifiersForTable = CentralController.getGeneManager().getAllGeneIdentifiersForTable(NormalizationParameterView.getTableIdentifier());

		//copy into a GeneList array for the index lookup
		List[] aGeneLists = ListUtilities.getRelevantLists(GeneListUtilities.getAllGeneLists(), m_aGeneIdentifiersForTable);
		// The relevant lists are copied into a GeneList array because the index lookup takes
		// GeneList, while the combo box receives the original List objects.
		GeneList[] aGeneListsCopy = new GeneList[aGeneLists.length];
		System.arraycopy(aGeneLists, 0, aGeneListsCopy, 0, aGeneListsCopy.length);
		//only lists that do not cover every gene of the table qualify as control genes
		for (int i = 0; i < aGeneLists.length; ++i) {
			// A list that matches every gene of the table is excluded. With a four-gene table, a
			// list matching 4 genes is skipped and one matching 2 is added.
			int nGeneIndices[] = GeneListUtilities.getGeneIndicesForListMatches(aGeneListsCopy[i], m_aGeneIdentifiersForTable);
			if (nGeneIndices.length != m_aGeneIdentifiersForTable.length) {
				m_kGenes.addItem(aGeneLists[i]);
			}
		}

		// Selecting index 0 fires the combo box action, which stores that list's identifier and
		// indices.
		if (m_kGenes.getItemCount() != 0) {
			m_kGenes.setSelectedIndex(0);
			m_kGenes.setEnabled(true);
			setHasControlGenes(true);
			m_kGenes.removeItem(ksNoGeneList);
		} else {
			// With no qualifying list, the placeholder is shown, the combo box is disabled and the
			// approve button is turned off.
			setHasControlGenes(false);
			m_kGenes.addItem(ksNoGeneList);
			m_kGenes.setEnabled(false);
		}
	}

	/**
	 * @return true if a control gene list is available for selection
	 */
	public boolean hasControlGenes() {
		return m_bHasControlGenes;
	}

	/**
	 * Installs a renderer that displays each gene list by its display name; the placeholder and
	 * any other non-List value pass through unchanged.
	 */
	private void setGeneListCellRenderer() {
		m_kGenes.setRenderer(new DefaultListCellRenderer() {
			/**
			 * Shows a <code>List</code>'s <code>getDisplayName()</code> instead of its <code>toString()</code>.
			 */
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				if (value instanceof List) {
					value = ((List) value).getDisplayName();
				}
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});
	}

	/**
	 * Sends focus to the gene lists when one is available, otherwise to the button that can create
	 * one.
	 */
	public void setFocus() {
		if (hasControlGenes()) {
			m_kGenes.requestFocus();
		} else {
			m_kCreateGeneListButton.requestFocus();
		}
	}

	/**
	 * Keeps the flag and the wizard approve button in step, so the page can only be approved with
	 * a control gene list selected.
	 */
	private void setHasControlGenes(boolean b) {
		m_bHasControlGenes = b;
		m_kWizard.setApproveButtonEnabled(m_bHasControlGenes);
	}

	/**
	 * Launches a dialog that lets users create a gene list, which is then
	 * added to the combo box.
	 */
	private void showCreateGeneListDialog() {
		// Opens the create gene list dialog with this page's frame as parent and its explanatory
		// tip.
		CreateGeneListDialog dialog = new CreateGeneListDialog(m_kWizard.getFrame(), UserVisibleStrings.g_ksCreateGeneListDialogTitle, ksControlGeneCreateGeneListTip, true);
		dialog.showDialog();//returns after dialog closed
		// A null identifier means no list was produced, and the combo box is left as it was.
		ListIdentifier geneListIdentifier = dialog.getGeneListIdentifier();

		//A new list was created...add it to the combobox
		if (geneListIdentifier != null) {
			updateGeneListComboBox(geneListIdentifier);
		}
	}

	/**
	 * Accepts a newly created list as a control list unless its size equals the table's gene
	 * count, in which case a message dialog is shown and nothing changes.
	 */
	private void updateGeneListComboBox(ListIdentifier identifier) {
		List geneList = GeneListUtilities.getGeneListManager().getList(identifier);
		if (geneList.getItemIdentifiers().size() == m_aGeneIdentifiersForTable.length) {
			ConfirmationDialog dialog = new ConfirmationDialog(ksWrongGeneListMessageControlGenes, ksCreateGeneListTitle, m_kWizard.getFrame());
			dialog.showDialog();
		} else {
			// The flag suppresses the combo box listener during the insertion below and is cleared
			// once the indices are stored.
			m_bAddingGeneList = true;
			m_kGenes.setEnabled(true);
			m_kGenes.removeItem(ksNoGeneList);
			setHasControlGenes(true);
			// Adding to a previously empty combo box or selecting the item fires action events;
			// the flag set above makes the listener ignore them.
			m_kGenes.addItem(geneList);
			m_kGenes.setSelectedItem(geneList);
			Set stCommonGeneIDs = geneList.getItemIdentifiers();
			CentralController.getGeneManager();
			Set stGenesNotContained = geneList.getItemIdentifiers();
			// The array is sized to the list size; identifiers that are not in the table leave
			// slots unused, which copyOf trims away.
			int[]m_aControlGenes = new int[stCommonGeneIDs.size()];
			int nElems = 0;
			// Collects table positions of genes in the list. With table genes A, B, C, D and list
			// B, D, the result is 1, 3; with list B, X it is only 1.
			for (int i = 0; i < m_aGeneIdentifiersForTable.length; i++) {
				if (stGenesNotContained.contains(m_aGeneIdentifiersForTable[i])) {
					m_aControlGenes[nElems++] = i;
				}
			}
			m_aControlGenes = Arrays.copyOf(m_aControlGenes, nElems);
			// The list's identifier is stored before its indices, matching the order used in
			// updateControlGeneIndices.
			setGeneListIdentifier(((GeneListIdentifier) ((GeneList) geneList).getIdentifier()).getGeneListIdentifier());
			setControlGeneIndices(m_aControlGenes);
			m_bAddingGeneList = false;
			// Returns focus to the combo box, since a list is now available.
			setFocus();
		}
	}

	/**
	 * Stores the identifier and table indices of the selected list. A null selection or a String
	 * entry (the placeholder) leaves the model untouched.
	 */
	private void updateControlGeneIndices() {
		Object selectedItem = m_kGenes.getSelectedItem();
		if ((selectedItem != null) && !(selectedItem instanceof String)) {
			GeneList geneList = (GeneList) selectedItem;
			GeneListIdentifier identifier = (GeneListIdentifier) geneList.getIdentifier();
			setGeneListIdentifier(identifier.getGeneListIdentifier());
			setControlGeneIndices(getGeneIndices(identifier));
		}
	}

	/**
	 * Combines the control and range pairs into one of four operation types, sets the value type,
	 * then refreshes the gene list data and focus.
	 */
	public void updateModel() {
		// For example, divide with within each gene gives positive controls, and the initial
		// subtract with across all samples gives negative controls across experiments.
		if( m_positiveControlGeneButton.isSelected() ){
			if( m_withinEachGeneButton.isSelected() ){
				setOperationType(Operations.e_kNormalizationRelativeToPositiveControls);
			}else{
				setOperationType(Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments);
			}
		}else{
			if( m_withinEachGeneButton.isSelected() ){
				setOperationType(Operations.e_kNormalizationRelativeToNegativeControls);
			}else{
				setOperationType(Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments);
			}
		}

		if( m_valueMeanButton.isSelected() ){
			setValueType(Values.e_kMean);
		}else{
			setValueType(Values.e_kMedian);
		}

		// Recomputed on each call so the stored indices follow the current combo box selection,
		// even when only a radio button changed.
		updateControlGeneIndices();
		setFocus();
	}
}
