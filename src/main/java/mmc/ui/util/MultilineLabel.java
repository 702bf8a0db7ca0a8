package mmc.ui.util;

import java.awt.Component;

import javax.swing.JTextArea;

// ---------------------------------------------------------------------
// File:             MultilineLabel
//
// Description:      
//	Swing does not provide a multiline text label 
//	component comparable to those of AWT. This class fills that niche. 
// ---------------------------------------------------------------------

public class MultilineLabel extends JTextArea {

public MultilineLabel() {
	super();
	initMultilineLabel();
}

public MultilineLabel(int nRows, int nColumns) {
	super(nRows, nColumns);
	initMultilineLabel();
}

protected void initMultilineLabel() {
	/* This class utilizes a non-visual interface of JTextArea. */
	setEditable(false);
	setLineWrap(true);
	setWrapStyleWord(true);
	// Disabled so it acts as a label rather than an input. addNotify sets the disabled text colour
	// so it stays readable.
	setEnabled(false);
}

public void addNotify() {
	super.addNotify();
	// The parent exists only once added, so its colours and font are copied here rather than in
	// the constructor.
	Component lookAndFeelDonor = getParent();

	setBackground(lookAndFeelDonor.getBackground());
	setDisabledTextColor(lookAndFeelDonor.getForeground());
	setFont(lookAndFeelDonor.getFont());
}
}
