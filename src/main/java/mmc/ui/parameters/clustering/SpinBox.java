package mmc.ui.parameters.clustering;

import java.awt.Dimension;

import javax.swing.JLabel;

import mmc.ui.util.NumericSpinBox;

/**
 * Extends a {@link NumericSpinBox} with methods specific to this application.
 */
public class SpinBox extends NumericSpinBox
{
    // Instance variables
    /**
     * A default value to use.
     */
    private static final int
        m_knDefaultValue = 0;


    // Construction
    /**
     * Initializes this SpinBox with a given variable.
     *
     * @param   nStartValue             The initial value to set for the spinner.
     */
    public SpinBox(
        int nStartValue)
    {
        // The start value is passed straight to NumericSpinBox; this constructor applies no
        // default of its own.
        super(nStartValue);
    }


    // Accessing
    /**
     * Answers this spinner's current value as an integer.
     *
     * @return                          This spinner's current value as an integer.
     * @see #getIntValue()
     */
    public int intValue()
    {
        return getIntValue();
    }

    /**
     * Answers this spinner's current value as a double.
     *
     * @return                          This spinner's current value as a double.
     * @see #getDoubleValue()
     */
    public double doubleValue()
    {
        return getDoubleValue();
    }

    /**
     * Sets this spinner's current value.
     *
     * @param   nValue                  The new value to use.
     * @see #setIntValue(int)
     */
    public void setCurrentValue(
        int nValue)
    {
        // Java picks this overload for int arguments. A long or float argument does not narrow to
        // int, so it widens to the double overload instead.
        setIntValue(nValue);
    }

    /**
     * Sets this spinner's current value.
     *
     * @param   dValue                  The new value to use.
     * @see #setDoubleValue(double)
     */
    public void setCurrentValue(
        double dValue)
    {
        setDoubleValue(dValue);
    }


    // Preferred Size
    /**
     * Answers the preferred size of this SpinBox.  At least 12 characters are displayed.
     *
     * @return                          The preferred size of this SpinBox.
     */
    public Dimension getPreferredSize()
    {
        Dimension           kSize = super.getPreferredSize();
        int                 nMinimumWidth;

        // A new JLabel is measured on each call, so the floor follows the current label font. Only
        // the width is raised; the height stays as the superclass reports it.
        nMinimumWidth = new JLabel("12Characters").getPreferredSize().width;
        if (kSize.width < nMinimumWidth)
            kSize.width = nMinimumWidth;

        return kSize;
    }

}
