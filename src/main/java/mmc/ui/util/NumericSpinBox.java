/*
 * A panel wrapping a text field backed by an IntegerDocument or DoubleDocument, chosen by the
 * value type, with optional stacked arrow buttons plus Up/Down keys that step the value. Every
 * document edit puts the box into "changing mode" and fires a property change. updateModel is
 * reached on Enter, on focus loss, after a step and after a programmatic set. It turns blank text
 * into 0, reformats, fires a "value set" action and leaves changing mode. Listeners therefore get
 * one action per committed edit rather than one per keystroke.
 */
package mmc.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mmc.ui.components.MMCComponent;
import mmc.ui.event.ActionSupport;

/***********************************************************************
 *
 * File:             NumericSpinBox.java
 *
 * Description:
 *	A spinbox for integer or double values.  The value
 *	type selects the numeric document backing the text
 *	field; optional arrow buttons step the value up or down.
 *
 *********************************************************************/
public class NumericSpinBox extends JPanel implements ActionListener, DocumentListener, FocusListener, 
		MMCComponent {
/**
 * The only two value types the constructor accepts; any other number throws
 * IllegalArgumentException.
 */
public static final int m_knIntegerBased = 1;
public static final int m_knDoubleBased = 2;
/**
 * Property fired by setInChangingMode, with Boolean old and new values, each time changing mode
 * flips.
 */
public static final String m_sInChangingModePropertyName = "inChangingMode";

private final int m_knValueType;
private final ActionSupport m_actionSupport;
/**
 * Set by the first document edit after a commit and cleared by updateModel; while it is false,
 * updateModel does nothing.
 */
private boolean m_bInChangingMode;
private boolean m_bUpdatingModel;
private boolean m_bManagingFocus = false;

/* Designed object model. */
private final JButton m_decrementButton;
private final JButton m_incrementButton;
private final NumericDocument m_valueDocument;
private final JTextField m_valueField;

public NumericSpinBox(int nValueType) {
	this(nValueType, true);
}
/**
 * Order matters: the document must exist before the field that wraps it, and the field before the
 * buttons, which size themselves from the field's preferred height.
 */
protected NumericSpinBox(int nValueType, boolean bWithButtons) {	
	if (nValueType == m_knIntegerBased || nValueType == m_knDoubleBased) {
		m_knValueType = nValueType;		
	} else {
		throw new IllegalArgumentException("Illegal value type.");
	}
	
	m_actionSupport = new ActionSupport(this);
	m_valueDocument = createNumericDocument(m_knValueType, this);
	m_valueField = createValueField(m_valueDocument, this, this);
	// Adds 3 pixels of padding on the left and right inside the field's existing border.
	m_valueField.setBorder(new CompoundBorder(m_valueField.getBorder(), new EmptyBorder(0, 3, 0, 3)));
	m_decrementButton = createDecrementButton(m_valueField, this);
	m_decrementButton.setFocusable(false); /* Don't allow key focus traversal to hop into
		the arrow buttons located in the spinbox.  Mouse focus is still okay. */
	m_incrementButton = createIncrementButton(m_valueField, this);
	m_incrementButton.setFocusable(false);
	initialize(bWithButtons);
}
/**
 * The Runnable is run at once on the calling thread, not queued. For a button, focus moves to the
 * field first and the step is queued with invokeLater, so it runs after events already posted.
 */
public void actionPerformed(ActionEvent event) {
	new Runnable() {
		public void run() {			
			Object source = event.getSource();	
			
			if (source == m_valueField) {			
				updateModel();
			} else if (source == m_incrementButton) {
				m_valueField.requestFocus();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						incrementValue();
					}
				});
			} else if (source == m_decrementButton) {				
				m_valueField.requestFocus();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						decrementValue();
					}
				});
			}
		}
	}.run();
}
public void addActionListener(ActionListener listener) {
	m_actionSupport.addActionListener(listener);
}
/**
 * Attribute changes count as edits too, so all three document callbacks enter changing mode.
 */
public void changedUpdate(DocumentEvent e) {
	enterChangingMode();
}
/**
 * This creates one of the buttons used to wiggle the spinbox values. 
 */
private JButton createChangeButton(Component sizeReferenceComponent, final boolean kbIncremental, ActionListener listener) {
	JButton button = new JButton() {
		public void drawArrow(Graphics g) {			
			/* Arrow direction depends on kbIncremental. */
			Dimension size = getSize();
			Color previousColor = g.getColor();
			g.setColor(Color.black);
			// Example: a button 11 high and 17 wide gives nCenterChar 5, nAdjacent 6 and
			// nCenteringOffset (17-4)/2 = 6. The up arrow is one pixel at (7,5) over three pixels
			// 6–8 on row 6; the down arrow swaps the two rows.
			int nCenterChar = (size.height-1)/2;
			int nAdjacent = nCenterChar+1;
			int nCenteringOffset = (size.width-1-3)/2;
			if (kbIncremental) {
				g.drawLine(nCenteringOffset+1, nCenterChar, nCenteringOffset+1, nCenterChar);
				g.drawLine(nCenteringOffset, nAdjacent, nCenteringOffset+2, nAdjacent);
			} else {				
				g.drawLine(nCenteringOffset+1, nAdjacent, nCenteringOffset+1, nAdjacent);
				g.drawLine(nCenteringOffset, nCenterChar, nCenteringOffset+2, nCenterChar);
			}
			g.setColor(previousColor);
		}		
		public Dimension getPreferredSize() {			
			/* Base this off of the height of the adjacent component. */
			int nHeight = sizeReferenceComponent.getPreferredSize().height/2;
			return new Dimension((int) (nHeight*1.6), nHeight);
		}        
		public void paint(Graphics g) {
			super.paint(g);
			drawArrow(g);
		}
	};
	// Zero margins keep the small button from reserving padding around its empty label.
	button.setMargin(new Insets(0, 0, 0, 0));
	button.addActionListener(listener);

	return button;
}
private JButton createDecrementButton(Component sizeReferenceComponent, ActionListener listener) {
	return createChangeButton(sizeReferenceComponent, false, listener);
}
private JButton createIncrementButton(Component sizeReferenceComponent, ActionListener listener) {	
	return createChangeButton(sizeReferenceComponent, true, listener);
}
private NumericDocument createNumericDocument(int nValueType, DocumentListener listener) {
	NumericDocument doc;
	
	// Any type other than integer gets a DoubleDocument; the constructor has already rejected
	// other values.
	if (nValueType == m_knIntegerBased) {
		doc = new IntegerDocument();
	} else { 
		doc = new DoubleDocument();
	}
	doc.addDocumentListener(listener);
	
	return doc;
}
/**
 * This method creates the numberfield used to store the displayed values 
 */
private JTextField createValueField(NumericDocument document, ActionListener actionListener, FocusListener focusListener) {
	// The document listener is already attached, so inserting the initial "0" fires insertUpdate
	// and the box starts in changing mode.
	JTextField valueField = new JTextField(document, "0", 0);
	valueField.setBorder(null);
	valueField.addActionListener(actionListener);
	valueField.addFocusListener(focusListener);

	valueField.getActionMap().put("spinbox.increment", new AbstractAction("spinbox.increment") {
		public void actionPerformed(ActionEvent event) {
			incrementValue();
		}
	});
	// Bound in the field's focused input map, so Up and Down step the value only while the field
	// has focus.
	valueField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "spinbox.increment");

	valueField.getActionMap().put("spinbox.decrement", new AbstractAction("spinbox.decrement") {
		public void actionPerformed(ActionEvent event) {
			decrementValue();
		}
	});
	valueField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "spinbox.decrement");

	return valueField;
}
/**
 * The step edits the document, which re-enters changing mode, so updateModel then commits and
 * fires an action.
 */
public void decrementValue() {
	m_valueDocument.decrementValue();
	updateModel();
}
private void enterChangingMode() {
	setInChangingMode(true);
}
/**
 * Selecting all lets typing replace the whole value. Only the value field registers this listener.
 */
public void focusGained(FocusEvent event) {
	m_valueField.selectAll();
	m_valueField.requestFocus();
}
public void focusLost(FocusEvent event) {
	if (event.getSource() == m_valueField) {
		updateModel();
	} else {
		/* Do nothing. */
	}
}
public double getDoubleValue() {
	return m_valueDocument.getDoubleValue();
}
public int getIntValue() {
	return m_valueDocument.getIntValue();
}
public JTextField getValueField() {
	return m_valueField;
}
public void incrementValue() {
	m_valueDocument.incrementValue();
	updateModel();
}
/**
 * The field spans two rows in column 0 and takes all extra space; the increment button sits in the
 * top-right cell and the decrement button in the bottom-right.
 */
private void initialize(boolean bWithButtons) {
	setBorder(new BevelBorder(BevelBorder.LOWERED));
	setLayout(new GridBagLayout());

	GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.gridheight = 2;

	gbc.gridx = 0;
	gbc.gridy = 0;
	add(m_valueField, gbc);
	
	// Without buttons they are still constructed and receive setEnabled and tool tips, but are
	// never added to the panel.
	if (bWithButtons) {
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTH;

		gbc.gridx = 1;
		gbc.gridy = 0;
		add(m_incrementButton, gbc);

		gbc.anchor = GridBagConstraints.SOUTH;

		gbc.gridx = 1;
		gbc.gridy = 1;
		add(m_decrementButton, gbc);
	}
}
public void insertUpdate(DocumentEvent e) {
	enterChangingMode();
}
public boolean isInChangingMode() {
	return m_bInChangingMode;
}
public void removeActionListener(ActionListener listener) {
	m_actionSupport.removeActionListener(listener);	
}
public void removeUpdate(DocumentEvent e) {
	enterChangingMode();
}
public void requestFocus() {
	m_valueField.selectAll();
	m_valueField.requestFocus();
}
public void setDoubleValue(double dNewValue) {
	// Comparing with the parsed current value means setting an equal value causes no document edit
	// and fires no action.
	if (dNewValue != getDoubleValue()) {
		m_valueDocument.setDoubleValue(dNewValue);
		updateModel();
	} else {
		/* Do nothing because the value has not changed. */
	}
}
public void setManagingFocus(boolean bManaging) {
	m_bManagingFocus = bManaging;
}
public void setNumberOfColumns(int nColumns) {
	m_valueField.setColumns(nColumns);
}
/**
 * The panel's own setEnabled does not reach its children, so each one is set explicitly.
 */
public void setEnabled(boolean bEnabled) {
	m_decrementButton.setEnabled(bEnabled);
	m_incrementButton.setEnabled(bEnabled);
	m_valueField.setEnabled(bEnabled);
	super.setEnabled(bEnabled);
}
/**
 * Fires only on a real transition, so repeated edits while already in changing mode send no
 * further events.
 */
private void setInChangingMode(boolean inChangingMode) {
	if (m_bInChangingMode != inChangingMode) {
		m_bInChangingMode = inChangingMode;

		if (m_bInChangingMode) {
			firePropertyChange(m_sInChangingModePropertyName, Boolean.FALSE, Boolean.TRUE);
		} else {
			firePropertyChange(m_sInChangingModePropertyName, Boolean.TRUE, Boolean.FALSE);
		}
	} else {
		/* Do nothing. */
	}
}
public void setIntValue(int nNewValue) {
	if (nNewValue != getIntValue()) {
		m_valueDocument.setIntValue(nNewValue);
		updateModel();
	} else {
		/* Do nothing because value has not changed. */
	}
}
public void setNumberFormat(NumberFormat formatter) {
	m_valueDocument.setNumberFormat(formatter);
}
public void setStep(int nStep) {
	m_valueDocument.setStep(nStep);
}
public void setStep(double dStep) {
	m_valueDocument.setStep(dStep);
}
/**
 * Applies the tool tip to the value field and both arrow buttons. 
 */
public void setToolTipText(String tip) {
	m_valueField.setToolTipText(tip);
	m_decrementButton.setToolTipText(tip);
	m_incrementButton.setToolTipText(tip);

}
private void updateModel() {
	if (isInChangingMode()) {
		// The documents accept these partial entries while typing, but they are not valid numbers,
		// so they become "0" before formatting.
		if ("".equals(m_valueField.getText()) || "-".equals(m_valueField.getText()) || ".".equals(m_valueField.getText())) {
			m_valueField.setText("0");
		}
		m_valueDocument.formatValue();
		m_valueField.setForeground(Color.black);
		m_actionSupport.fireActionPerformed("value set");
		// Cleared last because setText and formatValue edit the document and would switch changing
		// mode back on; clearing it earlier would leave the box in changing mode after a commit.
		setInChangingMode(false);
	} else {
		/* Do nothing. */
	}
}
}
