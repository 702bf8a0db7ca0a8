package mmc.ui.vis.eisen;

import mmc.ui.CentralController;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.gradient.GradientModel;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;

/**
 * A colour matrix plot whose profile-based actions are switched off.
 */
public class DiscretizedColourMatrixPlot extends ColourMatrixPlot
{
    public DiscretizedColourMatrixPlot( ArrayDataSource kDataSource,
                                        GradientModel kModel,
                                        GradientLegend kGradientLegend,
                                        int nCellDimension )
    {
        super( kDataSource, kModel, kGradientLegend, nCellDimension );
    } // DiscretizedColourMatrixPlot

    
    /**
     * Remove certain action handlers, which are not relevant to this plot.
     * @param bActive Are the action handles to be set as active or inactive
     */
    public void updateActionHandlers( boolean bActive )
    {
        // The base class runs first so that these handlers are then nulled. In the other order the
        // base call would re-enable them. The key "save_ profile", with its space, matches the
        // popup entry in EisenInteraction.
        super.updateActionHandlers(bActive);

        CentralController.setActionHandler( "profile_matching", null );
        CentralController.setActionHandler( "summary_statistics", null );
        CentralController.setActionHandler( "save_ profile", null );
        CentralController.setActionHandler( "create_scatter_plot", null );
        CentralController.setActionHandler( "create_coordinate_plot", null );
    }
} // DiscretizedColourMatrixPlot
