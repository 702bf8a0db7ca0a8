/*
 * A text field over a caller-supplied document that also holds a focus-managing flag, false until
 * setManagingFocus changes it.
 */
package mmc.ui.components;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * This represents a JTextField.  It differs from a standard JTextField in
 * that it carries a flag telling whether focus is managed.
 *
 */
public class MMCTextField extends JTextField implements MMCComponent
{
    //
    // Instance variables
    //

    /** Flag set to indicate we are managing focus for this component */
    private boolean m_bManagingFocus;

    //
    // Constructors
    //

    /**
     * Creates a text field over the given document.
     * 
     * @param doc_ The document holding the text, e.g. one that only accepts numbers.
     * @param string_ The initial text.
     * @param nColumns_ The number of columns used for the preferred width.
     */
    public MMCTextField(Document doc_, String string_, int nColumns_)
    {
        // The document is passed through so the caller controls what text the field accepts.
        super(doc_, string_, nColumns_);

        m_bManagingFocus = false;
    }

    /**
     * This method sets whether or not this component is managing the focus.
     * 
     * @param bIsManagingFocus_ Flag indicating if this component is managing
     *      the focus.
     */
    public void setManagingFocus(boolean bIsManagingFocus_)
    {
        m_bManagingFocus = bIsManagingFocus_;
    }
}
