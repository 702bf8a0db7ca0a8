package mmc.ui.util;

import java.text.NumberFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import mmc.ui.CentralController;

// ---------------------------------------------------------------------
// File:             NumericDocument.java
//
// Description: 
//	This class serves as an abstract class for all implementations 
//	of numerically oriented JTextField document models.  It provides 
//	functionality common to all numeric fields including value 
//	formatting and step increment/decrement methods.  It also 
//	provides a basis for restricting valid characters. 
//
// ---------------------------------------------------------------------
public abstract class NumericDocument extends PlainDocument {
/**
 * May stay null; formatValue then leaves the text unchanged.
 */
private NumberFormat m_formatter;

public abstract void decrementValue();
public abstract void formatValue();

public double getDoubleValue() {
	double dValue;
	String ksFieldText = "";
	
	try {
		ksFieldText = getText(0, getLength());
	} catch (BadLocationException es) {}
	
	// Empty text and a lone "-" read as zero, matching what subclasses accept while typing.
	if (!"".equals(ksFieldText) && !"-".equals(ksFieldText)) {
		/* Prepend a zero to decimal numbers beginning with a period before parsing. */
		if (ksFieldText.substring(0, 1).equals(".")) {
			ksFieldText = "0"+ksFieldText;
		}
		
		try {
			dValue = Double.parseDouble(ksFieldText);
		} catch (NumberFormatException es) {
			CentralController.logMessage("Number Format exception in NumericDocument.getDoubleValue()."+
				" Value reset to zero.");
			dValue = 0;
		}
	} else {
		/* A null string is not parsable, so convert it to zero. This implementation is a
			matter of choice, to be overridden in subclasses as necessary. */
		dValue = 0;
	}
	
	return dValue;
}
public NumberFormat getNumberFormat() {
	return m_formatter;
}
public int getIntValue() {
	int nValue;
	String ksFieldText = "";
	
	try {
		ksFieldText = getText(0, getLength());
	} catch (BadLocationException es) {}
	
	if (!"".equals(ksFieldText) && !"-".equals(ksFieldText)) {		
		// Unlike getDoubleValue, there is no fallback here; text that is not an int throws
		// NumberFormatException.
		nValue = Integer.parseInt(ksFieldText);
	} else {
		/* Empty text or a lone minus sign counts as zero. */
		nValue = 0;
	}
	
	return nValue;
}
public abstract void incrementValue();

/**
 * Every insert, typed or programmatic, is checked against the whole text it would produce. A
 * rejected insert is dropped without an exception.
 */
public void insertString(int nIndex, String str, AttributeSet as) throws BadLocationException {
	String ksPrevious = getText(0, nIndex);     // Text before insert.
	String ksSubsequent = getText(nIndex, getLength()-nIndex);  // Text after insert.
	
	/* Form a new string as if the insert had already occurred. */
	StringBuffer prospective = new StringBuffer(ksPrevious);
	prospective.append(str);
	prospective.append(ksSubsequent);
	
	String ksProspectiveText = prospective.toString();
	
	// An empty result is always allowed so the field can be cleared.
	if (("".equals(ksProspectiveText)) || (isAcceptableValue(ksProspectiveText))) {
		/* This is a valid string to be used in the text field. */
		super.insertString(nIndex, str, as);		
	} else {
		/* Do nothing, ignore it, a beep would be good though. */		
	}
}
public abstract boolean isAcceptableValue(String ksValue);

/**
 * Removals get the same check. Deleting "5" from "-5" leaves "-", which the subclasses accept.
 */
public void remove(int nOffset, int nLength) throws BadLocationException {
	String ksFieldText = getText(0, getLength());
	String ksPrevious = ksFieldText.substring(0, nOffset);
	String ksSubsequent = ksFieldText.substring(nOffset+nLength);
	
	/* Form a new (verification) string. */
	StringBuffer prospective = new StringBuffer(ksPrevious);
	prospective.append(ksSubsequent);
	
	String ksProspectiveText = prospective.toString();
	
	if (("".equals(ksProspectiveText)) || (isAcceptableValue(ksProspectiveText))) {
		/* This is a valid string to be used in the text field. */
		super.remove(nOffset, nLength);		
	} else {
		/* Do nothing, ignore it, a beep would be good though. */
	}	
}
public void setDoubleValue(double dNewValue) {
	String ksValue = Double.toString(dNewValue);
	
	try {
		// Replacing the text takes two steps, so listeners see a remove event and then an insert
		// event.
		remove(0, getLength());
		insertString(0, ksValue, null);
	} catch (BadLocationException es) {}
}
public void setIntValue(int nNewValue) {
	// Integer.toString gives digits with an optional minus sign, which the integer check accepts.
	String ksValue = Integer.toString(nNewValue);
	
	try {
		remove(0, getLength());
		insertString(0, ksValue, null);
	} catch (BadLocationException es) {}
}
public void setNumberFormat(NumberFormat formatter) {
	m_formatter = formatter;
}
public abstract void setStep(int nStep);
public abstract void setStep(double dStep);
}
