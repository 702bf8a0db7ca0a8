/*
 * A panel for entering a gene list's name and description, shown as a confirm dialog through
 * callShowDialog. Callers set the identifier first, where null means a new list, and then call
 * setupGeneListDialog, which reads that identifier to choose the info text and to remember the
 * original name. Each insert or removal in either field re-runs shouldEnableSaveButton and sends
 * the result through ValidationSupport, so listeners learn whether Save is allowed. When the
 * dialog is confirmed, its validator runs the duplicate-name check, which warns the user on a
 * separate thread. Both fields use a document that refuses any insert that would exceed a
 * character limit.
 */
package mmc.lists.gene.ui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListManager;
import mmc.lists.gene.GeneListUtilities;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationListener;
import mmc.ui.event.ValidationSupport;
import mmc.ui.util.Dialog;

/** This GeneListDescriptionEditor allows the user 
 * to edit a gene list's display name and description.
 */
public class GeneListDescriptionEditor extends JPanel implements ConfirmationValidation {

	private final JTextField m_kListNameTextField;
	private final JTextArea m_kListDescriptionTextField;
	/**
	 * Gene count shown in the info label; it stays 0 until setSelectedItemCount accepts a value of
	 * at least 1.
	 */
	private int m_nItemCount;
	private final JLabel m_kLabelGeneInfo;
	private static final int m_knNameFieldMnemonic = KeyEvent.VK_N;
	private static final int m_knDescriptionFieldMnemonic = KeyEvent.VK_D;
	private static final int m_knTextFieldWidth = 25;

	/** maximum number of characters allowed in gene list name */
	private static final int m_knGeneListNameNumberOfChars = 40;
	/** number of lines in description text field */
	private static final int m_knNumberOfDescriptionLines = 2;
	/** maximum number of characters allowed in gene list description */
	private static final int m_knGeneListDescriptionNumberOfChars = 80;

	private static final String m_ksOKButtonText = "Save";
	private static final int m_knOKButtonMnemonic = KeyEvent.VK_S;

	private static final String m_ksNameFieldToolTip = "Name of the gene list";
	private static final String m_ksDescriptionFieldToolTip = "Short description of the gene list";
	private static final String m_ksNameFieldLabel = "Name:";
	
	// used for validation of list name
	private String m_sListNameBeforeUpdate = "";

	private static final String m_ksDescriptionFieldLabel = "Description:";
	/**
	 * Holds listeners registered through add/removeValidationListener and tells them whether Save
	 * should be enabled.
	 */
	private ValidationSupport m_GeneListNameValidation = null;
	/**
	 * Null while a new list is being created; otherwise it is used to fetch the stored name and
	 * description for change detection.
	 */
	private GeneListIdentifier m_GeneListIdentifier = null;

	public GeneListDescriptionEditor() {
		super();
		m_nItemCount = 0;
		m_GeneListNameValidation = new ValidationSupport(this);
		// One listener is shared by both documents, so typing in either field re-evaluates the
		// Save state; changedUpdate reports only attribute changes, so it needs no action.
		DocumentListener listener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				setSaveButtonStatus();
			}

			public void removeUpdate(DocumentEvent e) {
				setSaveButtonStatus();
			}
		};

		// The name is capped at 40 characters; an insert that would pass the cap beeps and is
		// dropped whole, not truncated.
		FixedSizePlainDocument kDocument = new FixedSizePlainDocument(
				m_knGeneListNameNumberOfChars);
		kDocument.addDocumentListener(listener);
		m_kListNameTextField = new JTextField(m_knTextFieldWidth);
		m_kListNameTextField.setDocument(kDocument);
		m_kListNameTextField.setToolTipText(m_ksNameFieldToolTip);

		m_kListDescriptionTextField = new JTextArea(m_knNumberOfDescriptionLines,
				m_knTextFieldWidth) {
			// override to ignore Enter key presses
			protected void processKeyEvent(KeyEvent e) {
				// Any key event with the Enter key code, with or without modifiers, skips the text
				// area's own handling, so a newline can never be typed into the description.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// forward event to parent
					getParent().dispatchEvent(e);
				} else {
					super.processKeyEvent(e);
				}
			}
		};
		// The description is capped at 80 characters. A paste that would push the total past 80 is
		// rejected entirely.
		kDocument = new FixedSizePlainDocument(
				m_knGeneListDescriptionNumberOfChars);
		kDocument.addDocumentListener(listener);
		m_kListDescriptionTextField.setDocument(kDocument);
		m_kListDescriptionTextField.setToolTipText(m_ksDescriptionFieldToolTip);

		// set font of text area to same setting as JTextField
		m_kListDescriptionTextField.setFont(m_kListNameTextField.getFont());

		m_kListDescriptionTextField.setLineWrap(true);
		m_kListDescriptionTextField.setWrapStyleWord(true);

		setLayout(new GridBagLayout());
		// Row counter for a single-column grid: the info label is row 0, the name label 1, the
		// name field 2, the description label 3, and the description scroll pane 4.
		int genListCrtNr = 0;
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(8, 10, 0, 2);
		constraints.gridy = genListCrtNr++;
		constraints.gridx = 0;
		constraints.weightx = 0.0;
		m_kLabelGeneInfo = new JLabel();
		add(m_kLabelGeneInfo, constraints);

		JLabel kNameTextFieldLabel = new JLabel(m_ksNameFieldLabel);
		Font kBoldFont = kNameTextFieldLabel.getFont().deriveFont(Font.BOLD);
		kNameTextFieldLabel.setFont(kBoldFont);
		kNameTextFieldLabel.setLabelFor(m_kListNameTextField);
		kNameTextFieldLabel.setDisplayedMnemonic(m_knNameFieldMnemonic);
		constraints.insets = new Insets(10, 10, 0, 2);
		constraints.gridy = genListCrtNr++;
		add(kNameTextFieldLabel, constraints);

		constraints.gridy = genListCrtNr++;
		constraints.insets = new Insets(4, 10, 0, 2);
		add(m_kListNameTextField, constraints);

		JLabel kDescriptionTextFieldLabel = new JLabel(m_ksDescriptionFieldLabel);
		kDescriptionTextFieldLabel.setFont(kDescriptionTextFieldLabel.getFont().deriveFont(Font.BOLD));
		kDescriptionTextFieldLabel.setLabelFor(m_kListDescriptionTextField);
		kDescriptionTextFieldLabel.setDisplayedMnemonic(m_knDescriptionFieldMnemonic);
		constraints.insets = new Insets(12, 10, 0, 2);
		constraints.gridy = genListCrtNr++;
		add(kDescriptionTextFieldLabel, constraints);

		constraints.gridy = genListCrtNr++;
		constraints.insets = new Insets(4, 10, 20, 2);
		JScrollPane kScrollPane = new JScrollPane(
				m_kListDescriptionTextField,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The scroll pane borrows the name field's border so both inputs look alike.
		kScrollPane.setBorder(m_kListNameTextField.getBorder());
		add(kScrollPane, constraints);
	}

	/**
	 * Show's panel as a Dialog.
	 * 
	 * @return true if the dialog was confirmed with the OK button
	 */
	public boolean callShowDialog(String strGeneListTitle) {
		// Only isConfirmationValid matters to this validator. Its listener methods do nothing, and
		// confirming runs the duplicate-name check.
		ConfirmationValidation geneListNameValidator = new ConfirmationValidation() {

			public void addValidationListener(ValidationListener listener) {
			}

			public void removeValidationListener(ValidationListener listener) {
			}

			public boolean isConfirmationValid() {
				return checkForDuplicateGeneListName();
			}
		};
		// Returns true only when the dialog's result equals its OK result code.
		return (Dialog.showConfirmationDialog(CentralController.getMainFrame(),
				strGeneListTitle, this, Icons.m_kCreateGeneListColorIcon, null, m_ksOKButtonText,
				m_knOKButtonMnemonic, geneListNameValidator) == Dialog.m_knOKResult);
	}

	/**
	 * Save needs a name that is non-blank after trimming. For an existing list, the trimmed name
	 * or description must also differ from the stored values. Example: stored "Liver"/"up" against
	 * entered " Liver "/"up " trims to equal values, so this returns false.
	 */
	public boolean shouldEnableSaveButton() {
		boolean bVal = true;
		if (m_GeneListNameValidation != null) {
			String name = getListName().trim();
			String description = getListDescription().trim();
			if (name.length() < 1) {
				bVal = false;
			} else if (m_GeneListIdentifier != null) {
				GeneList gl = (GeneList) GeneListUtilities.getGeneListManager()
					.getList(m_GeneListIdentifier);
				if ((name.equals(gl.getDisplayName())
							&& description.equals(gl.getDescription()))){
							bVal = false;
				}
			}
		}
		return bVal;
	}

	public void setSaveButtonStatus() {
		m_GeneListNameValidation.fireValidityChanged(shouldEnableSaveButton());
	}

	/**
	 * Filling the fields fires document events, so the Save state is recomputed here against the
	 * identifier that is already set. An item count below 1 throws before the label text is built.
	 */
	public void setupGeneListDialog(String strDefaultName, String strGeneListDescription, int nItemCount){
		setListName(strDefaultName);
		setListDescription(strGeneListDescription);
		m_kListDescriptionTextField.selectAll();
		setSelectedItemCount(nItemCount);
		StringBuffer strbDialogStringMessage = new StringBuffer();
		if(m_GeneListIdentifier == null) {
			strbDialogStringMessage.append("The new list will contain ");
		} else {
			// Remembered so that the duplicate check accepts this list's current name.
			m_sListNameBeforeUpdate = strDefaultName;
			strbDialogStringMessage.append("This list contains ");
		}
		strbDialogStringMessage.append(m_nItemCount);
		strbDialogStringMessage.append(" gene");
		// Count 3 gives "This list contains 3 genes."; count 1 gives "... 1 gene." because the
		// plural is added only above 1.
		if (m_nItemCount > 1) {
			strbDialogStringMessage.append("s");
		}
		strbDialogStringMessage.append(".");
		m_kLabelGeneInfo.setText(new String(strbDialogStringMessage));
	}

	/**
	 * @return Returns the m_kListDescriptionTextField.
	 */
	public String getListDescription() {
		return m_kListDescriptionTextField.getText();
	}

	/**
	 * @return Returns the m_kListNameTextField.
	 */
	public String getListName() {
		return m_kListNameTextField.getText();
	}

	/**
	 * @param description
	 *            The m_kListDescriptionTextField to set.
	 */
	public void setListDescription(String description) {
		if (description == null)
			throw new IllegalArgumentException(
					"The description parameter can not be null.");
		// setText goes through the document's insertString, so a description longer than 80
		// characters is refused and leaves the field empty.
		m_kListDescriptionTextField.setText(description);
	}

	/**
	 * @param name
	 *            The m_kListNameTextField to set.
	 */
	public void setListName(String name) {
		if (name == null)
			throw new IllegalArgumentException(
					"The name parameter can not be null.");
		// The 40-character cap applies here too: a longer name leaves the field empty, with a
		// beep.
		m_kListNameTextField.setText(name);
		m_kListNameTextField.selectAll();
	}

	/**
	 * @param nItemCount
	 *            The m_nItemCount to set.
	 */
	public void setSelectedItemCount(int nItemCount) {
		// Zero or negative counts are rejected, so the info label always shows a positive number.
		if (nItemCount < 1)
			throw new IllegalArgumentException(
					"The number of items in the gene list can not be less than 1.");
		m_nItemCount = nItemCount;
	}

	/**
	 * Must be called before setupGeneListDialog, which reads this to choose between the new-list
	 * and existing-list messages.
	 */
	public void setGeneListIdentifier(GeneListIdentifier GeneListIdentifier) {
		m_GeneListIdentifier = GeneListIdentifier;
	}

	/**
	 * @see mmc.ui.event.ConfirmationValidation#removeValidationListener(mmc.ui.event.ValidationListener)
	 */
	public void removeValidationListener(ValidationListener listener) {
		m_GeneListNameValidation.removeValidationListener(listener);
	}

	/**
	 * @see mmc.ui.event.ConfirmationValidation#addValidationListener(mmc.ui.event.ValidationListener)
	 */
	public void addValidationListener(ValidationListener listener) {
		m_GeneListNameValidation.addValidationListener(listener);
	}

	/**
	 * @see mmc.ui.event.ConfirmationValidation#isConfirmationValid()
	 */
	public boolean isConfirmationValid() {
		// Uses the same rule as Save enabling, so listeners and this check never disagree.
		return shouldEnableSaveButton();
	}


	public boolean checkForDuplicateGeneListName(){
		String enteredGeneListName = getListName().trim();
		GeneListManager glm = GeneListUtilities.getGeneListManager();
		// Keeping the original name, with case ignored, short-circuits to true; any other trimmed
		// name is checked for uniqueness by the manager.
		boolean isNameOK = (enteredGeneListName
				.equalsIgnoreCase(m_sListNameBeforeUpdate))
			? true : glm.isListNameUnique(enteredGeneListName);
		if (!isNameOK) {
			// warn the user and also set focus
			// to list name text field.
			StringBuffer sbMessage = new StringBuffer();
			sbMessage.append("The name \"");
			sbMessage.append(enteredGeneListName);
			sbMessage.append("\" is already taken.");
			
			MMCJTextAreaAsJLabel textArea1 = new MMCJTextAreaAsJLabel(
					new String(sbMessage));
			textArea1.setSizeOfLabel();
			
			MMCJTextAreaAsJLabel textArea2 = new MMCJTextAreaAsJLabel(
					"Please enter a unique name for the new gene list.");
			JPanel kPanel = new JPanel();
			kPanel.setLayout(new BoxLayout(kPanel, BoxLayout.Y_AXIS));
			kPanel.add(textArea1);
			kPanel.add(textArea2);
			// show the message dialog on a separate thread
			(new Thread(new Runnable(){
				public void run() {
					Dialog.showDialogUsingSpecifiedIcon(kPanel,
							UserVisibleStrings.g_ksApplicationName,
							"OptionPane.informationIcon");
					m_kListNameTextField.grabFocus();
					m_kListNameTextField.selectAll();
				}
			})).start();
		}
		return isNameOK;
	}

	/**
	 * Document that limits the length of its text.
	 */
	private class FixedSizePlainDocument extends PlainDocument {

		/**
		 * Upper bound on the document's total length, fixed at construction.
		 */
		private int m_nMaxSize;

		public FixedSizePlainDocument(int nMaxSize) {
			super();
			m_nMaxSize = nMaxSize;
		}

		/**
		 * Override to check size of text.
		 * 
		 * @see javax.swing.text.PlainDocument#insertString(int,
		 *      java.lang.String, javax.swing.text.AttributeSet)
		 */
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {

			// The whole insert must fit, wherever it lands: with max 40 and 35 present, inserting
			// 5 characters gives 40 and is accepted, while inserting 6 gives 41 and only beeps.
			if ((getLength() + str.length()) <= m_nMaxSize) {
				super.insertString(offs, str, a);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
