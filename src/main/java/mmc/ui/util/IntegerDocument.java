package mmc.ui.util;

import java.text.NumberFormat;

import javax.swing.text.BadLocationException;

// ---------------------------------------------------------------------
// File:             IntegerDocument.java
//
// Description:      
//	A numeric document that only allows text forming a valid
//	integer value, inserted and parsed as an integer.
//
// ---------------------------------------------------------------------
public class IntegerDocument extends NumericDocument {
	/**
	 * Amount added or subtracted per increment or decrement; starts at 1.
	 */
	private int m_nStepValue = 1;

public void decrementValue() {
	setIntValue(getIntValue()-m_nStepValue);
}

public void formatValue() {
	String ksValue;
	
	NumberFormat formatter = getNumberFormat();
	if (formatter != null) {
		// The formatted text replaces the field only if it still parses as an int. With grouping,
		// 1234 formats as "1,234", which parseInt rejects, so the text stays as is.
		ksValue = formatter.format(getIntValue());
		
		if (isAcceptableValue(ksValue)) {					
			try {
				remove(0, getLength());
				insertString(0, ksValue, null);
			} catch (BadLocationException es) {}
		}
	}
}

public void incrementValue() {
	setIntValue(getIntValue()+m_nStepValue);
}

public boolean isAcceptableValue(String ksValue) {
	boolean bSuccess = true;	
	// A lone minus sign is let through so a negative number can be typed one character at a time.
	if ("-".equals(ksValue)) {
		/* We will allow the negative symbol, but no other non-numerical characters */
		bSuccess = true;
	} else {		
		try {			
			Integer.parseInt(ksValue);
		} catch (NumberFormatException es) {
			bSuccess = false;
		}
	}	
	return bSuccess;
}
public void setStep(int nStep) {
	m_nStepValue = nStep;
}

public void setStep(double dStep) {
	// Fractional steps are rounded, so 2.5 becomes 3 and 0.4 becomes 0.
	m_nStepValue = (int)Math.round(dStep);
}
}
