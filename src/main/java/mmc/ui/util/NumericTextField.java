package mmc.ui.util;

/**********************************************************************
 *
 * File:             NumericTextField.java
 *
 * Description:      
 *	A numeric spinbox shown without its arrow buttons.
 * 
 *********************************************************************/
public class NumericTextField extends NumericSpinBox {
/**
 * Same value handling and events as the spinbox, but without arrow buttons; Up and Down keys still
 * step.
 */
public NumericTextField(int nValueType) {
	super(nValueType, false);
}
}
