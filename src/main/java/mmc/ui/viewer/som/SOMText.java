package mmc.ui.viewer.som;

/**
 * A class that holds and makes available to the UI information for the 
 * text that the User Interface displays. The labels are associated with key 
 * values within this class.  If any modifications to those keys occurs,
 * you must be sure to consider the effect to your code.
 * <P>
 */
public class SOMText
{
    /**
     * Preference key used to get and set the default colour map preference
     * for the currently selected colour gradient of the colour UI component.
     */
    public static final String m_ksDefaultColourGradientPreference = 
        "mmc.genelinker.som.gradient_index";
    
    /**
     * The weak connection between two nodes colour preference key.
     */
    public static final String m_ksWeakConnectionPreference =
        "mmc.genelinker.som.weak_color";

    /**
     * The strong connection colour between two nodes that is conveyed
     * to the user, either graphically or numerically, in the user interface.
     */
    public static final String m_ksStrongConnectionPreference =
        "mmc.genelinker.som.strong_color";

    /*
     * The color that is associated with the cardinality ring around nodes 
     * that are mapped in multiple places on the SOM.
     */
    public static final String m_ksCardinalityPreference =
        "mmc.genelinker.som.cardinality_color";
    
    /**
     * The default Node color preferences key.  The default Node colour is that 
     * which will be placed and used in instances where the node is not 
     * returned as having a specific color type.
     */
    public static final String m_ksDefaultNodePreference = 
        "mmc.genelinker.som.node_color";
    
    /**
     * Preference key for the flag dictating if the cardinality rings control
     * scoll pane should be visible/active in the UI.
     */
    public static final String m_ksShowCardinalityRingsPreference =
        "mmc.genelinker.som.show_cardinality_rings";

    /**
     * Preference key for the flag dictating if the profile plot
     * should be included in the UI.
     */
    public static final String m_ksShowProfilePlotPreference =
        "mmc.genelinker.som.show_profile_plot";

    /**
     * Preference key for the flag denoting whether or not the node should be
     * displayed by the SOM viewer.
     */
    public static final String m_ksShowNodePreference =
        "mmc.genelinker.som.show_node";
    
    /**
     * Preference key for the flag denoting whether or not the connections should be
     * displayed by the SOM viewer.
     */
    public static final String m_ksShowConnectionsPreference =
        "mmc.genelinker.som.show_connections";
    
    /**
     * The pattern for labels associated with the SOMProfilePlot class.
     */
    public static final String m_ksLabelPattern = "0.00";
    
    /**
     * The pattern for scientific notation in the SOMProfilePlot class.
     */
    public static final String m_ksScientificNotationPattern = "0.##E0";
}
