package mmc.ui.gradient;

/** 
 * Simple storage class to hold a link between a legend and the model used
 */

public class LegendContainer {
    private GradientLegend m_legend;
    private GradientModel m_model;
    /**
     * Both references are stored as given, with no null check.
     */
    public LegendContainer( GradientLegend legend, GradientModel model )
    {
        m_legend = legend;
        m_model = model;
    }

    public GradientLegend getLegend() { return m_legend; }
    public GradientModel getModel() { return m_model; }
}
