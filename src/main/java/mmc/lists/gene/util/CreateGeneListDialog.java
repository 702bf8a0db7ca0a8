package mmc.lists.gene.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.PlainDocument;

import mmc.lists.ItemIdentifier;
import mmc.lists.ListIdentifier;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneListManager;
import mmc.lists.gene.GeneListUtilities;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.preprocessing.normalize.NormalizationParameterView;
import mmc.ui.util.TipsDialog;
import mmc.ui.viewer.table.SortableTable;
import mmc.ui.viewer.table.SortedColumnHeaderRenderer;

/**
 * Holds the state of one gene list creation dialog. The constructor only stores its arguments; the
 * Swing components and the dialog are built each time showDialog runs.
 */
public class CreateGeneListDialog implements ActionListener {

	/**
	 * The preferred constructor for this class.
	 * 
	 * @param kFrame
	 *            The parent frame specifying where the dialog will be centered
	 *            when it is shown.
	 * 
	 * @param ksFrameTitle
	 *            The title to be used for the dialog.
	 * 
	 * @param ksMessage
	 *            The message shown in the tips dialog.
	 * 
	 * @param kbModal
	 *            The flag indicating whether or not this dialog will be modal.
	 *            If set to <code>true</code>, the dialog will be modal.
	 */
	public CreateGeneListDialog(JFrame kFrame, String ksFrameTitle, String ksMessage,
			boolean kbModal) {
		super();
		m_kbModal = kbModal;
		m_ksFrameTitle = ksFrameTitle;
		m_kFrame = kFrame;
		m_ksMessage = ksMessage;
	}

	/**
	 * The implementation of the ActionListener interface method. This method is
	 * called whenever a change is detected in the gene data table to update the
	 * associated selection label and to make sure that the Save button is only
	 * enabled when appropriate.
	 * 
	 * @param e
	 *            The event that generated this update call. The event will be
	 *            null if this called directly to update the gene selection
	 *            label.
	 */
	public void actionPerformed(ActionEvent e) {

		// Save is enabled only when at least one gene is checked and the current name is valid.
		// The event is ignored, so this also runs when called with null from the name listener and
		// the table model.
		if (m_kTableModel.getNumberOfSelections() <= 0) {
			m_saveButton.setEnabled(false);
		} else {
			if (CreateGeneListDialog.this.isGeneListNameFieldValid()) {
				m_saveButton.setEnabled(true);
			} else {
				m_saveButton.setEnabled(false);
			}
		}

		// The count label is refreshed on every call, including calls that do not change the Save
		// button.
		updateGeneSelectionLabel();
	}

	/**
	 * This method makes sure that all of the listeners for the buttons in the
	 * dialog box are attached.
	 */
	private void addActionListeners() {

		// The "Tips" button -- show the associated tips dialog.
		m_tipsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The tips dialog is created on the first press and reused after that. Later
				// presses only bring it to the front.
				if (m_tips == null) {
					String ksMessage = m_ksMessage;

					m_tips = new TipsDialog("text/html", ksMessage, "Gene List Creator",
							m_kFrame);
					m_tips.setVisible(true);

				} else {
					m_tips.toFront();
					m_tips.setVisible(true);
				}
			}
		});

		// The "Cancel" button -- close the dialog.
		m_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_dialog.dispose();
			}
		});

		// The "Save" button -- create the new list
		m_saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The list is created before the dialog is disposed. If the dialog is cancelled or
				// closed, getGeneListIdentifier keeps returning null.
				createGeneList();
				m_dialog.dispose();

			}
		});

		// Add the listener for the text field where the user enters the new
		// gene list name
		m_geneListName.getDocument().addDocumentListener(new DocumentListener() {
			// Every insert, remove or attribute change re-checks the name, so Save tracks each
			// keystroke.
			public void insertUpdate(DocumentEvent kEvent) {
				updateGeneListHandlers();
			}

			public void removeUpdate(DocumentEvent kEvent) {
				updateGeneListHandlers();
			}

			public void changedUpdate(DocumentEvent kEvent) {
				updateGeneListHandlers();
			}

		});

	}

	/**
	 * This method configures the dialog to respond to press on the escape key,
	 * which closes the dialog.
	 */
	private void attachEscapeKeyAction() {

		String cancel = "default_cancel";
		// Key code 27 is the Escape key, with no modifiers.
		KeyStroke escape = KeyStroke.getKeyStroke(27, 0);
		ActionMap actionMapChild = m_mainPanel.getActionMap();
		// This input map fires while focus is on any component inside the main panel, so Escape
		// works from the name field, the description area or the table.
		InputMap inputMapChild = m_mainPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		actionMapChild.put(cancel, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				m_dialog.dispose();
			}
		});
		inputMapChild.put(escape, cancel);

	}

	/**
	 * This method creates buttons.
	 */
	private void createButtons() {

		m_tipsButton = new JButton("Tips");
		m_tipsButton.setMnemonic(KeyEvent.VK_T);
		m_saveButton = new JButton("Save");
		m_saveButton.setMnemonic(KeyEvent.VK_S);
		m_saveButton.setEnabled(false);
		m_cancelButton = new JButton("Cancel");
	}

	/**
	 * This method creates a gene list consisting of all of all genes that have
	 * been selected in the table under the associated name.
	 */
	private void createGeneList() {

		// Get the selected genes from the table model
		ItemIdentifier[] akGeneIdentifiers = getListOfGeneIdentifiers(m_kTableModel.getGeneList());

		// Create the list using the selected genes.
		m_listIdentifier = GeneListUtilities.getGeneListManager().createList(
				m_geneListName.getText(), m_geneListDescription.getText(), akGeneIdentifiers);

	}

	/**
	 * Creates a scroll pane containing a table consisting of genes.
	 */
	private void createScrollPane() {

		// Get all of the genes from the dataset
		GeneItemIdentifier[] akGeneIdentifiers = CentralController
				.getGeneManager().getAllGeneIdentifiersForTable(getTableIdentifier());
		// The listener must be attached before the table is built. The model's setValueAt calls it
		// without a null check.
		m_kTableModel = new CreateGeneListTableModel(akGeneIdentifiers);
		m_kTableModel.addListener(this);

		m_sortableTable = new SortableTable(m_kTableModel, true);
		// The model needs the table reference before any edit or click. allowSelectionChange and
		// setValueAt both read it.
		m_kTableModel.setTable(m_sortableTable);
		// The initial sort runs after the table exists because it reads the header renderer of the
		// gene column.
		sortInitialData();
		m_sortableTable.addDefaultHeaderListener();
		m_sortableTable.getTableHeader().setResizingAllowed(false);
		// Column 0 holds only the inclusion checkbox, so it is capped at a narrow width.
		m_sortableTable.getColumnModel().getColumn(0).setMaxWidth(30);

		// Create a table for the genes.
		m_scrollPane = new JScrollPane(m_sortableTable);
		m_scrollPane.getViewport().setBackground(Color.white);
		m_scrollPane.getViewport().setForeground(Color.white);

		// Set the dimensions of the scroll panel and disable the component from
		// being resized.
		Dimension kScrollPaneDimension = new Dimension(150, 100);
		m_scrollPane.setPreferredSize(kScrollPaneDimension);
		m_scrollPane.setMinimumSize(kScrollPaneDimension);
		m_scrollPane.setMaximumSize(kScrollPaneDimension);

	}// end of createScrollPane()

	/**
	 * Gets the identification for the newly created gene list.
	 * 
	 * @return The identification for the gene list created using this dialog.
	 *         If a list was not created, this will return a list identifier of
	 *         <code>null</code>.
	 */
	public ListIdentifier getGeneListIdentifier() {
		return m_listIdentifier;
	}

	/**
	 * Gets an array of gene handles where each of the handles corresponds to
	 * the gene listed in the table index at the location given in the specified
	 * list.
	 * 
	 * @param kListOfTableIndices
	 *            A list of indices for the gene data in the table. Each index
	 *            is associated with a row in the gene data table.
	 * 
	 * @return An array of gene handles, each of which corresponds to a gene in
	 *         the table at a row index specified in the associated list.
	 */
	private ItemIdentifier[] getListOfGeneIdentifiers(List kListOfTableIndices) {

		// Get the handles for all of the genes in the table
		GeneItemIdentifier[] akGeneIdentifiers = CentralController
				.getGeneManager().getAllGeneIdentifiersForTable(getTableIdentifier());

		// Retrieve the handles for each selected gene and add them to the array
		// to be returned.
		GeneItemIdentifier[] akSelectedIdentifieres = new GeneItemIdentifier[kListOfTableIndices.size()];
		for (int i = 0; i < kListOfTableIndices.size(); i++) {
			// Entries are data indices, not view rows, so they stay valid after sorting. This
			// relies on the gene manager returning the same array order that was given to the
			// table model. The result follows the order in which genes were checked, not the table
			// order.
			int nRowNumber = ((Integer) kListOfTableIndices.get(i)).intValue();
			akSelectedIdentifieres[i] = akGeneIdentifiers[nRowNumber];
		}

		return akSelectedIdentifieres;
	}

	/**
	 * Gets the table identifier for the currently selected node in the
	 * navigator. It is assumed that this node can return a table identifier
	 * (i.e., it is a ServiceAgent).
	 * 
	 * @return The identifier for the table associated with the currently
	 *         selected node.
	 */
	public final int getTableIdentifier() {
		// Throws ClassCastException if the selected navigator node's user object is not a
		// ServiceAgent.
		return ((ServiceAgent) CentralController.getNavigator().getSelectedNode().getUserObject())
				.getTableIdentifier();
	}

	/**
	 * Sets up the text field component for storing the name of the new gene
	 * list.
	 */
	private void initializeGeneListNameField() {

		// Create a component to hold the text of the new list.
		m_geneListName = new JTextField();
		// Uses a default label font so the field's text matches the surrounding labels.
		m_geneListName.setFont(new JLabel().getFont());
		m_geneListName.setPreferredSize(new Dimension(150, 20));
		m_geneListName.setMaximumSize(new Dimension(150, 20));
		m_geneListName.setMinimumSize(new Dimension(150, 20));
		m_geneListName.setDocument(new PlainDocument() {

			public void insertString(int nOffset, String ksText,
					AttributeSet kAttributes) {
				// A null insert is ignored instead of being passed to the document.
				if (ksText == null) {
					return;
				}
				// The limit counts current text plus the inserted text, and a paste that would
				// exceed it is rejected whole. For example, 28 characters plus a 3-character paste
				// gives 31, which is over 30, so nothing is inserted and the toolkit beeps.
				// PlainDocument replace removes the selection before inserting, so replacing text
				// is measured after the removal.
				if ((m_geneListName.getText().length() + ksText.length()) <= m_knMaximumLengthForNames) {
					try {
						super.insertString(nOffset, ksText, kAttributes);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} else {
					// Beep to indicate maximum allowed length was met.
					Toolkit.getDefaultToolkit().beep();
				}
			}
		});
	}// end of initializeGeneListNameField()

	/**
	 * Accesses the validity of the current name in the gene list text field.
	 * 
	 * @return The flag indicating whether or not the node name for the gene
	 *         list is valid.
	 */
	private boolean isGeneListNameFieldValid() {
		return m_bGeneListNameIsValid;
	}

	/**
	 * Associates the gene list name field as being a valid name or not.
	 * 
	 * @param bState
	 *            The flag indicating the validity of the node name for the gene
	 *            list. If set to <code>true</code>, the name is valid to use as
	 *            a new name for the gene list.
	 */
	private void setGeneListNameIsValid(boolean bState) {
		m_bGeneListNameIsValid = bState;
	}// end of setGeneListNameIsValid( bState )

	/**
	 * Creates the main panel for the dialog.
	 * 
	 * @return The main panel, which will appear in the center of the dialog.
	 */
	final JPanel createMainPanel() {
		// Row and column counters start at -1 and are incremented before each use, so the first
		// cell is (0, 0).
		int nCurrentRow = -1;
		int nCurrentColumn = -1;
		JPanel kDialogPanel = new JPanel();

		GridBagLayout kGridBagLayout = new GridBagLayout();
		GridBagConstraints kGridBagConstraints = new GridBagConstraints();
		kDialogPanel.setLayout(kGridBagLayout);

		// Label for the table to which these items belong.
		JLabel kTableLabel = new JLabel("Dataset: ");
		kTableLabel.setFont(kTableLabel.getFont().deriveFont(Font.BOLD));
		nCurrentRow++;
		kGridBagConstraints.gridy = nCurrentRow;
		nCurrentColumn++;
		kGridBagConstraints.gridx = nCurrentColumn;
		kGridBagConstraints.fill = GridBagConstraints.BOTH;
		kGridBagConstraints.insets = new Insets(0, 10, 0, 0);
		kGridBagConstraints.anchor = GridBagConstraints.WEST;
		kGridBagLayout.setConstraints(kTableLabel, kGridBagConstraints);
		kDialogPanel.add(kTableLabel);
		nCurrentColumn++;

		// ////////////////////////////////////////////////
		// Name of the dataset (table)
		kGridBagConstraints.gridx = nCurrentColumn;
		// setConstraints stores a copy of the constraints, so changing the shared object here
		// affects only components added later.
		kGridBagConstraints.insets.left = 0;

		JLabel kTableNameLabel = new JLabel(NormalizationParameterView.getTableName());
		kGridBagLayout.setConstraints(kTableNameLabel, kGridBagConstraints);
		kDialogPanel.add(kTableNameLabel);

		// ////////////////////////////////////////////////
		// Reset the column to the left
		nCurrentColumn = -1;

		// ////////////////////////////////////////////////
		// Name pane
		// ////////////////////////////////////////////////
		// Label for the new list's name
		JLabel kNameLabel = new JLabel("Name:");
		kNameLabel.setFont(kNameLabel.getFont().deriveFont(Font.BOLD));
		kNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		kNameLabel.setLabelFor(m_geneListName);
		nCurrentRow++;
		kGridBagConstraints.gridy = nCurrentRow;
		nCurrentColumn++;
		kGridBagConstraints.gridx = nCurrentColumn;
		kGridBagConstraints.insets = new Insets(10, 10, 0, 10);
		kGridBagLayout.setConstraints(kNameLabel, kGridBagConstraints);
		kDialogPanel.add(kNameLabel);
		nCurrentColumn++;

		// ////////////////////////////////////////////////
		// Genes label
		JLabel kGeneLabel = new JLabel(" Genes");
		kGeneLabel.setFont(kGeneLabel.getFont().deriveFont(Font.BOLD));
		kGeneLabel.setDisplayedMnemonic(KeyEvent.VK_G);
		kGeneLabel.setLabelFor(m_sortableTable);
		nCurrentColumn++;
		kGridBagConstraints.gridx = nCurrentColumn;
		kGridBagConstraints.insets = new Insets(10, 0, 0, 10);
		kGridBagLayout.setConstraints(kGeneLabel, kGridBagConstraints);
		kDialogPanel.add(kGeneLabel);

		// ////////////////////////////////////////////////
		// Reset the column to the left once more
		nCurrentColumn = -1;

		// Input field for the new gene list's name.
		initializeGeneListNameField();
		nCurrentRow++;
		kGridBagConstraints.gridy = nCurrentRow;
		nCurrentColumn++;
		kGridBagConstraints.gridx = nCurrentColumn;
		// The name field spans columns 0 and 1.
		kGridBagConstraints.gridwidth = 2;
		kGridBagConstraints.insets = new Insets(10, 10, 0, 10);
		kGridBagLayout.setConstraints(m_geneListName, kGridBagConstraints);
		kDialogPanel.add(m_geneListName);
		nCurrentColumn++;

		// Create the gene table and place it on the right-hand side of the
		// dialog.
		createScrollPane();
		nCurrentColumn++;
		kGridBagConstraints.gridx = nCurrentColumn;
		// The table starts at column 2 and spans 4 columns and 6 rows, which is rows 2 through 7.
		// The description rows sit beside it in columns 0 and 1.
		kGridBagConstraints.gridheight = 6;
		kGridBagConstraints.gridwidth = 4;
		kGridBagConstraints.insets = new Insets(10, 0, 0, 10);
		kGridBagLayout.setConstraints(m_scrollPane, kGridBagConstraints);
		kDialogPanel.add(m_scrollPane);

		// Description pane
		// ////////////////////////////////////////////////
		// Label for the new list's description
		int nDescriptionColumn = -1;
		JLabel kDescriptionLabel = new JLabel("Description:");
		kDescriptionLabel.setFont(kDescriptionLabel.getFont().deriveFont(Font.BOLD));
		kDescriptionLabel.setDisplayedMnemonic(KeyEvent.VK_D);
		kDescriptionLabel.setLabelFor(m_geneListDescription);
		nCurrentRow++;
		kGridBagConstraints.gridy = nCurrentRow;
		nDescriptionColumn++;
		kGridBagConstraints.gridx = nDescriptionColumn;
		kGridBagConstraints.gridheight = 1;
		kGridBagConstraints.gridwidth = 1;
		kGridBagConstraints.insets = new Insets(10, 10, 0, 10);
		kGridBagLayout.setConstraints(kDescriptionLabel, kGridBagConstraints);
		kDialogPanel.add(kDescriptionLabel);

		// Input field for the new gene list's description.
		m_geneListDescription = new JTextArea();
		m_geneListDescription.setFont(new JLabel().getFont());
		m_geneListDescription.setLineWrap(true);
		m_geneListDescription.setWrapStyleWord(true);
		JScrollPane kTextScrollPane = new JScrollPane(m_geneListDescription);

		kTextScrollPane.setPreferredSize(new Dimension(150, 20));
		kTextScrollPane.setMaximumSize(new Dimension(150, 20));
		kTextScrollPane.setMinimumSize(new Dimension(150, 20));

		nCurrentRow++;
		kGridBagConstraints.gridy = nCurrentRow;
		kGridBagConstraints.gridwidth = 2;
		kGridBagLayout.setConstraints(kTextScrollPane, kGridBagConstraints);
		kDialogPanel.add(kTextScrollPane);

		nDescriptionColumn++;

		// ///////////////////////////////////////////////
		// The selected items label
		nCurrentRow = nCurrentRow + 3;

		// The initial text matches an empty selection, before any table change updates it.
		m_numberOfSelectedGenesLabel = new JLabel("0 "
				+ UserVisibleStrings.g_ks_CreateGeneListDefaultSelectionLabel);
		m_numberOfSelectedGenesLabel.setMinimumSize(new Dimension(100, 30));
		m_numberOfSelectedGenesLabel.setPreferredSize(new Dimension(100, 30));

		nCurrentRow++;
		kGridBagConstraints.gridy = nCurrentRow;
		nDescriptionColumn++;
		kGridBagConstraints.gridx = nDescriptionColumn;
		kGridBagConstraints.gridwidth = 2;
		kGridBagConstraints.insets = new Insets(5, 0, 0, 10);
		kGridBagLayout.setConstraints(m_numberOfSelectedGenesLabel, kGridBagConstraints);
		kDialogPanel.add(m_numberOfSelectedGenesLabel);

		// ////////////////////////////////////////////////
		// Bottom buttons
		nCurrentRow++;
		kGridBagConstraints.gridy = nCurrentRow;
		nCurrentColumn = -1;

		createButtons();

		nCurrentColumn++;
		kGridBagConstraints.gridx = nCurrentColumn;
		kGridBagConstraints.gridwidth = 1;
		kGridBagConstraints.insets = new Insets(10, 10, 10, 10);
		kGridBagLayout.setConstraints(m_tipsButton, kGridBagConstraints);
		kDialogPanel.add(m_tipsButton);
		// The Save button moves to column 4 and Cancel to column 5. Both fall under the table's
		// columns 2 to 5, so they line up along its right side.
		nCurrentColumn++;
		nCurrentColumn++;
		nCurrentColumn++;
		nCurrentColumn++;
		kGridBagConstraints.gridx = nCurrentColumn;
		kGridBagConstraints.anchor = GridBagConstraints.EAST;
		kGridBagConstraints.insets = new Insets(10, 0, 10, 0);
		kGridBagLayout.setConstraints(m_saveButton, kGridBagConstraints);
		kDialogPanel.add(m_saveButton);

		nCurrentColumn++;
		kGridBagConstraints.gridx = nCurrentColumn;
		kGridBagConstraints.insets = new Insets(10, 5, 10, 10);
		kGridBagLayout.setConstraints(m_cancelButton, kGridBagConstraints);
		kDialogPanel.add(m_cancelButton);

		// ////////////////////////////////////////////////
		// Fix the size of the dialog panel
		Dimension kDialogDimension = new Dimension(450, 275);
		// The panel has a fixed size, and the dialog is made non-resizable in showDialog to match.
		kDialogPanel.setPreferredSize(kDialogDimension);
		kDialogPanel.setMinimumSize(kDialogDimension);
		kDialogPanel.setMaximumSize(kDialogDimension);

		return kDialogPanel;
	}// end of createMainPanel()

	/**
	 * Shows this dialog, allowing the user to specify the list of genes,
	 * assigning a name and description to it, and finally creating it.
	 */
	public void showDialog() {

		// A new dialog and new components are built on every call. Fields from an earlier call are
		// replaced.
		m_dialog = new JDialog(m_kFrame, m_ksFrameTitle, m_kbModal);

		// The panel must exist before the Escape binding and the listeners are attached, because
		// both use the panel, the buttons and the name field it creates.
		m_mainPanel = createMainPanel();

		// Close the dialog when the escape key is pressed.
		attachEscapeKeyAction();

		// Add the listeners for the dialog buttons after the components have
		// been created.
		addActionListeners();

		// ///////////////////////////////////////////////
		// Package everything into the dialog and display it to the user.
		m_dialog.getContentPane().add(m_mainPanel);
		// Pack runs before positioning so that centering uses the final size.
		m_dialog.pack();

		m_dialog.setLocationRelativeTo(m_kFrame);
		m_dialog.setResizable(false);
		// When the dialog is modal, this call blocks until the dialog is disposed. The created
		// list identifier can then be read once showDialog returns.
		m_dialog.setVisible(true);

	}// end of showDialog()

	/**
	 * This method sorts the values initially so that the data is shown
	 * alphabetically, based upon the gene name column.
	 */
	private void sortInitialData() {

		// Get the column header to be sorted.
		SortedColumnHeaderRenderer sortedHeaderRenderer;

		sortedHeaderRenderer = (SortedColumnHeaderRenderer) m_sortableTable.getColumnModel()
				.getColumn(1).getHeaderRenderer();
		// sortColumn toggles the direction. Because the model starts with ascending set to false,
		// this first call sorts ascending.
		boolean bAscendingSort = m_kTableModel.sortColumn(1);

		// Configure the arrow direction to match the sort direction.
		if (bAscendingSort) {
			sortedHeaderRenderer.setIconDirection(1);
		} else {
			sortedHeaderRenderer.setIconDirection(2);
		}

	}// end of sortInitialData()

	/**
	 * This method updates the label that shows how many items are selected.
	 */
	private void updateGeneSelectionLabel() {

		String ksLabel;

		// Create a selection label based upon the number of selected items.
		int nNumSelected = m_kTableModel.getNumberOfSelections();
		// The singular label is used only for exactly one selection. Zero and larger counts use
		// the default label.
		if (nNumSelected == 1) {
			ksLabel = nNumSelected + " "
					+ UserVisibleStrings.g_ks_CreateGeneListSingleSelectionLabel;
		} else {
			ksLabel = nNumSelected + " "
					+ UserVisibleStrings.g_ks_CreateGeneListDefaultSelectionLabel;
		}

		// Update the selection label.
		m_numberOfSelectedGenesLabel.setText(ksLabel);

	}// end of updateGeneSelectionLabel()

	/**
	 * This method sets the flag that determines whether or not the entered
	 * gene list name is valid and updates the dialog accordingly.
	 */
	private void updateGeneListHandlers() {
		GeneListManager manager;
		String ksNewNodeName;

		// Retrieve the current list of gene lists
		manager = GeneListUtilities.getGeneListManager();

		// Get the name the user wants to use for the new handle.
		ksNewNodeName = m_geneListName.getText().trim();

		// Make sure that a name for the new handle has been entered.
		if (ksNewNodeName.length() == 0) {
			// An empty or whitespace-only name is invalid. The check uses the trimmed text.
			setGeneListNameIsValid(false);
			this.actionPerformed(null);
		} else {
			// A name is valid only if no existing gene list already uses it.
			if (manager.isListNameUnique(ksNewNodeName)) {
				setGeneListNameIsValid(true);
				this.actionPerformed(null);
			} else {
				setGeneListNameIsValid(false);
				this.actionPerformed(null);
			}
		}

	}// end of updateGeneListHandlers()

	/**
	 * This specialized table model allows the user to specify the genes that
	 * are to be included in the gene list.
	 */
	private class CreateGeneListTableModel extends GeneListTableModel {

		/**
		 * The column index of the gene selection checkboxes.
		 */
		private final int m_knGeneSelectionColumnIndex = 0;
		/**
		 * The table that shows this model.
		 */
		private JTable m_table;

		/**
		 * The preferred constructor for this model.
		 * 
		 * @param akGeneNames
		 *            The gene names that will be shown in the gene list table.
		 */
		public CreateGeneListTableModel(GeneItemIdentifier[] akGeneNames) {
			super(akGeneNames);
		}

		/**
		 * This decides whether or not a particular row can be selected. This
		 * method is called when a mouse event is detected and the selection
		 * needs to be explicitly allowed.
		 * 
		 * @param nRowNumber
		 *            The row from the table that is to be selected.
		 * 
		 * @param nColumn
		 *            The column where the mouse event was detected.
		 * 
		 * @param bUncheckAll
		 *            The flag indicating that all of the rows should be
		 *            unchecked.
		 * 
		 * @param bShiftDown
		 *            The flag indicating if the shift key was down when the
		 *            click event took place.
		 * 
		 * @return The flag indicating that the row selection is allowed if set
		 *         to <code>true</code>.
		 */
		public boolean allowSelectionChange(int nRowNumber, int nColumn, boolean bUncheckAll,
				boolean bShiftDown) {

			boolean bAllowed;

			// Check to see if the user has clicked on the cell where the check
			// box is located.
			if (nColumn == m_knGeneSelectionColumnIndex) {

				// Do not allow any mouse clicks if a cell is being edited and
				// the mouse is hovering over the editable row.
				if (m_table.isEditing()) {
					// While a cell is being edited, clicks in the checkbox column are refused on
					// rows that are already selected. Clicks on other rows and other columns are
					// always allowed.
					bAllowed = !m_table.isRowSelected(nRowNumber);
				} else {
					bAllowed = true;
				}
			}

			// Otherwise, the click is FOR SURE not in the area where the
			// check box is located.
			else {
				bAllowed = true;
			}

			return bAllowed;
		}// end of allowSelectionChange

		/**
		 * Specifies the table that will be receiving this model. The table is
		 * set at any time after its initial construction.
		 * 
		 * @param kTable
		 *            The table that shows this model.
		 */
		public void setTable(JTable kTable) {
			m_table = kTable;
		}// end of setTable( kTable )

		/**
		 * Sets a specific value into the specified cell index. The index in the
		 * index map is used to determine the correct location in the data set to
		 * which the value will be set.
		 * 
		 * @param kValue
		 *            The value that is to be set into the table model.
		 * 
		 * @param nRowIndex
		 *            The row of the updated table cell
		 * 
		 * @param nColumnIndex
		 *            The column of the updated table cell
		 */
		public void setValueAt(Object kValue, int nRowIndex, int nColumnIndex) {

			// Sorting reorders the view, so the row is mapped to its data index first.
			int nTableIndex = ((Integer) m_kIndexList.get(nRowIndex)).intValue();

			// Only the column with the checkbox is editable.
			if (nColumnIndex == m_knGeneSelectionColumnIndex) {
				if (kValue instanceof Boolean) {
					if (((Boolean) kValue).booleanValue()) {
						// The clicked row is updated first. The loop below then applies the same
						// value to every other selected row, so one click checks or unchecks a
						// whole multi-row selection.
						m_kInclusionData.add(new Integer(nTableIndex));
					} else {
						m_kInclusionData.remove(new Integer(nTableIndex));
					}

					// Get the list of selected rows from the table
					int[] anSelectedRows;
					anSelectedRows = m_table.getSelectedRows();

					for (int i = 0; i < anSelectedRows.length; i++)
						System.out.println("Selected row at " + i + "is " + anSelectedRows[i]);

					// The loop's indices are view rows and are mapped through the index list, the
					// same way as the clicked row.
					for (int i = 0; i < anSelectedRows.length; i++) {
						int nSelectedRow;
						int nSelectedIndex;

						// Find the appropriate index in the table model.
						nSelectedRow = anSelectedRows[i];
						nSelectedIndex = ((Integer) m_kIndexList.get(nSelectedRow)).intValue();

						// Set the value only if the value for this row has
						// changed
						if (getInclusionValue(nSelectedIndex).booleanValue() != ((Boolean) kValue)
								.booleanValue()) {
							// Only rows whose state differs are changed. The clicked row, already
							// updated above, is skipped, so it is not added or removed twice. An
							// update event is fired only for rows that changed, which repaints
							// their checkboxes.
							setInclusionValue(nSelectedIndex, (Boolean) kValue);
							fireTableChanged(new TableModelEvent(this, nSelectedRow, nSelectedRow,
									nColumnIndex, TableModelEvent.UPDATE));
						}
					}// for all selected rows
				}// if value is stated as a boolean
			}// end of check to see if checkbox column might have been updated

			// Notify the dialog that the value has been changed.
			m_kListener.actionPerformed(null);

		}// end of setValueAt ( kValue, nRowIndex, nColumnIndex )

	}// end of CreateGeneListTableModel

	/**
	 * The specialized button to display the dialog that provides information
	 * describing how this dialog works.
	 */
	private JButton m_tipsButton;
	/**
	 * The maximum number of characters that will be allowed in the list name.
	 */
	private final int m_knMaximumLengthForNames = 30;
	/**
	 * The flag indicating that the name for the list that will be created is
	 * valid.
	 */
	private boolean m_bGeneListNameIsValid = false;
	private final JFrame m_kFrame;
	/**
	 * The title that is attached to this dialog.
	 */
	private final String m_ksFrameTitle;
	/**
	 * The message shown in the tips dialog.
	 */
	private String m_ksMessage;
	/**
	 * The flag indicating whether or not this dialog is modal or modeless. A
	 * true value here indicates the dialog is modal.
	 */
	private final boolean m_kbModal;
	/**
	 * Stores the identifier of the list that was created by accepting the
	 * options and creating a new list.
	 */
	private ListIdentifier m_listIdentifier = null;
	/**
	 * The panel that shows the buttons for this dialog along the bottom
	 */
	private JPanel m_buttonPanel;
	/**
	 * The panel that contains the information labels in the upper right-hand
	 * side of the dialog.
	 */
	private JPanel m_labelPanel;
	/**
	 * The main panel of this dialog.
	 */
	private JPanel m_mainPanel;
	/**
	 * The special table model used to track the selection of genes in the
	 * special table.
	 */
	private CreateGeneListTableModel m_kTableModel;
	/**
	 * The button used to cancel this dialog box.
	 */
	private JButton m_cancelButton;
	/**
	 * The label that shows how many genes have been selected in the table.
	 */
	private JLabel m_numberOfSelectedGenesLabel;
	/**
	 * The scroll panel that will show the table containing the genes that can
	 * be selected from.
	 */
	private JScrollPane m_scrollPane;
	/**
	 * The text field that will contain the gene list's name. The default gene
	 * list's name will almost certainly been changed by the time that the gene
	 * list is created.
	 */
	private JTextField m_geneListName;
	/**
	 * The text area that will contain the gene list's description.
	 */
	private JTextArea m_geneListDescription;
	/**
	 * The button that generates the gene list and associates that list with the
	 * dataset.
	 */
	private JButton m_saveButton;
	/**
	 * The table that is shown on the dialog containing the genes to be selected
	 * for each gene list.
	 */
	private SortableTable m_sortableTable;
	/**
	 * The reference to the gene list creator dialog that this class has
	 * created.
	 */
	private JDialog m_dialog;
	/**
	 * Created lazily on the first Tips press and kept for reuse.
	 */
	private TipsDialog m_tips = null;

	/**
	 * The action map for use in configuring the dialog.
	 */
	private ActionMap m_actionMap;

}// end of class CreateGeneListDialog
