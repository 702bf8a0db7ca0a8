/*
 * Interface for the gradient data: the chosen colour gradient, the data's true range and a
 * user-set range, a colour lookup for a value, and property-change listeners. The legend dialog
 * clones a model as its reset baseline and calls sendUpdateToListeners after changing several
 * values.
 */
package mmc.ui.gradient;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/** Define the (non-UI) interface for the gradient data model */
public interface GradientModel extends Cloneable {
    public Color getColor( double value );

    public ColourGradient getGradient();
    public void setGradient( ColourGradient gradient );
    public void setGradient( ColourGradient gradient, String colourName );

    public double getTrueMinimum();
    public double getTrueMaximum();
    public double getUserSetMinimum();
    public double getUserSetMaximum();
    public void setTrueMinimum( double value );
    public void setTrueMaximum( double value );
    public void setUserSetMinimum( double value );
    public void setUserSetMaximum( double value );

    public void addPropertyChangeListener( PropertyChangeListener listener );
    public void removePropertyChangeListener( PropertyChangeListener listener );

    /**
     * Returns Object, so callers cast the copy back to GradientModel.
     */
    public Object clone();
    public void sendUpdateToListeners();
}
