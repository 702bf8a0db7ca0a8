/*
 * Maps data values to colours of a ColourGradient over a user-chosen range, and keeps the true
 * data range alongside it. getColor is the only method that reads a range; the true minimum and
 * maximum are stored and cloned but not used in this class. Edits go through the plain setters and
 * are published by one sendUpdateToListeners call, which fires through the inherited
 * PropertyChanger. The two-argument setGradient also writes the gradient's position in the default
 * list to the user preferences.
 */
package mmc.ui.gradient;

import java.awt.Color;

import mmc.ui.CentralController;

/**
 * The gradient model used by the plots: maps a data value to a colour of the gradient, spreading
 * the colours evenly over the user-set range. The setters do not notify the listeners; whoever
 * changes the model calls sendUpdateToListeners once the changes are complete.
 */
public class GradientDefaultModel extends PropertyChanger implements GradientModel {
    /** Name of the property reported by sendUpdateToListeners. */
    private static final String m_ksGradientProperty = "gradient";

    private ColourGradient m_gradient;
    private double m_fTrueMinimum;
    private double m_fTrueMaximum;
    private double m_fUserSetMinimum;
    private double m_fUserSetMaximum;

    /**
     * The user-set range is split into as many equal parts as the gradient has colours, and the
     * value gets the colour of its part. Values outside the range get the first or last colour,
     * and an empty range gives the middle colour. For example, with 256 colours and the range 0 to
     * 1, the value 0.5 gets colour 128 and 2.0 gets colour 255.
     * @param value the data value
     * @return the colour for the value
     */
    public Color getColor( double value ) {
        // Throws NullPointerException if no gradient has been set yet, since m_gradient starts as
        // null.
        Color[] colours = m_gradient.getColours();
        int nColours = colours.length;
        double fRange = m_fUserSetMaximum - m_fUserSetMinimum;
        int nIndex;
        // The exact comparison only catches a minimum equal to the maximum. A maximum below the
        // minimum gives a negative range, which reverses the order of the colours.
        if (fRange == 0.0) {
            nIndex = nColours / 2;
        } else {
            // With the range 0 to 1 and 256 colours, 0.999 gives floor(255.74) = 255, while
            // exactly 1.0 gives 256, which the clamp below brings back to 255.
            nIndex = (int) Math.floor( (value - m_fUserSetMinimum) / fRange * nColours );
        }
        if (nIndex < 0)
            nIndex = 0;
        if (nIndex > nColours - 1)
            nIndex = nColours - 1;
        return colours[nIndex];
    }

    public ColourGradient getGradient() { return m_gradient; }

    public void setGradient( ColourGradient gradient ) {
        m_gradient = gradient;
    }

    /**
     * Sets the gradient and remembers the choice: the gradient's index among
     * ColourGradient.defaultGradients() is stored in the user preference named by the second
     * argument, where the next plot or report of the same kind reads it.
     * @param gradient the gradient to use
     * @param colourName the user preference key that keeps the chosen gradient index
     */
    public void setGradient( ColourGradient gradient, String colourName ) {
        setGradient( gradient );
        // Matching is by name against freshly built defaults and the first match wins. A gradient
        // whose name is not among them leaves the preference unchanged.
        ColourGradient[] defaults = ColourGradient.defaultGradients();
        for (int i = 0; i != defaults.length; i++) {
            if (defaults[i].getName().equals( gradient.getName() )) {
                // Stored as a decimal string; for example, choosing "Blue - Yellow" stores "2".
                CentralController.getUserPreferences().set( colourName, String.valueOf( i ) );
                break;
            }
        }
    }

    public double getTrueMinimum() { return m_fTrueMinimum; }
    public double getTrueMaximum() { return m_fTrueMaximum; }
    public double getUserSetMinimum() { return m_fUserSetMinimum; }
    public double getUserSetMaximum() { return m_fUserSetMaximum; }
    public void setTrueMinimum( double value ) { m_fTrueMinimum = value; }
    public void setTrueMaximum( double value ) { m_fTrueMaximum = value; }
    public void setUserSetMinimum( double value ) { m_fUserSetMinimum = value; }
    public void setUserSetMaximum( double value ) { m_fUserSetMaximum = value; }

    /**
     * Copies the gradient and the four range values. The copy has no listeners.
     */
    public Object clone() {
        GradientDefaultModel copy = new GradientDefaultModel();
        // The ColourGradient instance is shared with the original, not copied.
        copy.m_gradient = m_gradient;
        copy.m_fTrueMinimum = m_fTrueMinimum;
        copy.m_fTrueMaximum = m_fTrueMaximum;
        copy.m_fUserSetMinimum = m_fUserSetMinimum;
        copy.m_fUserSetMaximum = m_fUserSetMaximum;
        return copy;
    }

    /**
     * Tells the listeners (plots, legends, the customize dialog) that the model has changed.
     */
    public void sendUpdateToListeners() {
        // The event carries null as the old value and the current gradient as the new one, even
        // when only the range was edited.
        firePropertyChangeEvent( m_ksGradientProperty, null, m_gradient );
    }
}
