/*
 * Contract between a confirmation dialog and its content panel. The dialog asks
 * isConfirmationValid when OK is pressed, and subscribes to ValidationEvents to keep the enabled
 * state of its OK button current.
 */
package mmc.ui.event;

/**
 * This interface is implemented by a panel shown in a confirmation dialog
 * that decides whether its OK button may be used.
 *
 */
public interface ConfirmationValidation
{
    /**
     * Called when OK is pressed; false keeps the dialog open.
     */
    public boolean isConfirmationValid();

    /**
     * The dialog listens here to enable or disable its OK button as the
     * validity of the input changes.
     */
    public void addValidationListener(ValidationListener a_kListener);
    public void removeValidationListener(ValidationListener a_kListener);
}
