/*
 * Maps the slider value v to (1000 - v) / 1000, so 250 gives 0.75.
 */
package mmc.ui.parameters.preprocessing;

import javax.swing.DefaultBoundedRangeModel;

public class ValueRemovalBoundedRangeModel extends DefaultBoundedRangeModel
{
    public double getConvertedValue()
    {
        return (1000.0 - new Double(this.getValue()))/1000;
    }
}
