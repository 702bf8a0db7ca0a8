package mmc.ui.gradient;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

/**
 * The colour matrix paints each cell with GradientDefaultModel.getColor: the user-set range is
 * spread evenly over the gradient's colours, and values outside it take the end colours.
 */
public class GradientDefaultModelTest {

    @Test
    public void valuesAreSpreadOverTheUserSetRangeAndClampedOutsideIt() {
        ColourGradient gradient = ColourGradient.defaultGradients()[0];
        Color[] colours = gradient.getColours();
        GradientDefaultModel model = new GradientDefaultModel();
        model.setGradient(gradient);
        model.setUserSetMinimum(-2.0);
        model.setUserSetMaximum(2.0);

        assertEquals(colours[0], model.getColor(-2.0));
        assertEquals(colours[colours.length / 2], model.getColor(0.0));
        assertEquals(colours[colours.length - 1], model.getColor(2.0));
        assertEquals(colours[0], model.getColor(-5.0));
        assertEquals(colours[colours.length - 1], model.getColor(7.5));

        // Narrowing the user range makes 1.0 the top of the scale.
        model.setUserSetMaximum(1.0);
        assertEquals(colours[colours.length - 1], model.getColor(1.0));
    }

    /** Reset in the customize dialog restores the values of the model it was last given. */
    @Test
    public void resetRestoresTheValuesOfTheModelLastSet() {
        GradientDefaultModel first = new GradientDefaultModel();
        first.setUserSetMaximum(1.0);
        GradientDefaultModel second = new GradientDefaultModel();
        second.setUserSetMaximum(5.0);
        GradientLegendDialog dialog = new GradientLegendDialog();
        dialog.setModel(first);
        dialog.setModel(second);
        dialog.resetToOriginalValues();
        assertEquals(5.0, second.getUserSetMaximum(), 0.0);
    }
}
