package mmc.ui.viewer;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCCustomizerPage;
import com.klg.jclass.chart.customizer.ChartCustomizer;

import java.awt.Container;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import mmc.ui.CentralController;
import mmc.ui.Icons;

/**
 *
 * Class description:
 *
 * This class makes a JCChart in which the customizer for the chart has been
 * molested for end user friendliness.
 */
public final class Chart extends JCChart
{
    
    /**
     * <p>
     * Default constructor.
     * </p>
     */
    public Chart()
    {
        super();
    }
    
    public void customize()
    {
        this.launchPropertyPage( new Point() );
    };
    
    protected void launchPropertyPage( Point point )
    {
        // The trimming below works on super.customizer, so it can only run after the base page has
        // been launched.
        super.launchPropertyPage( point );
        
        // Only the preference value "full" keeps the complete customizer. A missing value or any
        // other value trims it, and a null preference is handled because the literal is the
        // receiver.
        if ( !"full".equals
                ( CentralController.getUserPreferences().get
                ( "mmc.genelinker.chart.customizer.type" ) //$NON-NLS-1$
                ) )
        {
            Chart.molestCustomizerPage( super.customizer );
        }
    };
    
    /**
     * Cuts the stock ChartCustomizer down to fewer pages. Every step relies on fixed positions:
     * the frame is four parents up, and each tab and panel is removed by index.
     */
    private static void molestCustomizerPage( JCCustomizerPage pageParam )
    {
        // ONLY for ChartCustomizer
        if ( !((Object) pageParam instanceof ChartCustomizer) )
        {
            // Any other page type is left untouched.
            return;
        }
        
        // set the window icon
        ( ( JFrame ) pageParam.getParent().getParent().getParent().getParent() )
                .setIconImage
                ( Icons.m_kCustomizeRollOverColorIcon.getImage() );
        
        // Set the title
        ( ( JFrame ) pageParam.getParent().getParent().getParent().getParent() )
                .setTitle( "Properties" );
        
        // null out the stupid menubar
        ( ( JFrame ) pageParam.getParent().getParent().getParent().getParent() )
                .setJMenuBar( null );
        
        // Get the JTabbedPane containing the buttons and pages
        JTabbedPane jTabbedPane = ( JTabbedPane ) pageParam.getComponent( 0 );
        
        // make sure what we expect is present
        if ( jTabbedPane.getComponentCount() != 6 )
        {
            // Any tab count other than six means the layout differs from what the indices below
            // assume, so nothing is removed.
            return;
        }
        
        // Remove advanced pages
        jTabbedPane.remove( 4 ); // Data customizer
        // Tabs are removed highest index first so lower indices keep pointing at the same tabs.
        // Removing 3 first would shift Data customizer down to 3.
        jTabbedPane.remove( 3 ); // Annotations
        
        // Get at AxisSettings pages
        // Remove AxisAssignmentPage, labels panel
        // Remove tick positions panel, gridlines (panel 2)
        jTabbedPane.setSelectedIndex( 2 ); // Axis Settings page
        Chart.molestAxesPage
                ( ( Container ) jTabbedPane.getComponent( 2 ) );
        
        // Get at DataViews page
        // Remove 'Layout' page
        // Remove 'Theme', 'Symbol', 'Effects', 'Clicksecs 'Region' tabs
        jTabbedPane.setSelectedIndex( 1 ); // Data Views Page
        Chart.molestDataViewPage
                ( ( Container ) jTabbedPane.getComponent( 1 ) );
        
        // Get at Chart page
        // Remove 'Global', 'Zoom' panes
        jTabbedPane.setSelectedIndex( 0 ); // Chart Page
        // Pages are handled from index 2 down to 0, so the Chart page is the one left selected.
        Chart.molestChartPage
                ( ( Container ) jTabbedPane.getComponent( 0 ) );
    };
    
    /**
     * Both removals are inside the page's first panel. Index 2 goes before 0 so that 0 still names
     * the DataAxis panel.
     */
    private static void molestAxesPage( Container chartParam )
    {
        // Axis Assignment panel
        ( ( Container ) chartParam.getComponent( 0 ) ).remove( 2 ); // tick positions panel
        ( ( Container ) chartParam.getComponent( 0 ) ).remove( 0 ); // 'DataAxis' panel
    };
    
    private static void molestDataViewPage( Container dataViewParam )
    {
        // Layout,Theme,DataView containing pnl
        JTabbedPane dataViewsJTabbedPane = ( JTabbedPane )
        ( ( Container ) dataViewParam.getComponent( 1 ) ).getComponent( 0 );
        
        // Starting tabs are Layout, Theme, DataView, Display, Region, ClickSecs (0 to 5). Removing
        // them from the top down keeps each index valid.
        dataViewsJTabbedPane.remove( 5 ); // Data ClickSecs panel
        dataViewsJTabbedPane.remove( 4 ); // Region panel
        dataViewsJTabbedPane.setSelectedIndex( 3 ); // Display panel
        
        // From the display panel take away (Things panel, Associations panel)
        ( ( Container ) ( ( Container ) dataViewsJTabbedPane.getComponent( 3 ) )
                .getComponent( 0 ) )
                .remove( 2 ); // Associations panel
        ( ( Container ) ( ( Container ) dataViewsJTabbedPane.getComponent( 3 ) )
                .getComponent( 0 ) )
                .remove( 0 ); // Things panel
        
        // After these three removals only Display remains, which was index 3 before.
        dataViewsJTabbedPane.remove( 2 ); // DataView panel
        dataViewsJTabbedPane.remove( 1 ); // Theme panel
        dataViewsJTabbedPane.remove( 0 ); // Layout panel
        
        //Lastly remove the Button panel
        dataViewParam.remove( 0 );
    };
    
    private static void molestChartPage( Container chartParam )
    {
        JTabbedPane chartJTabbedPane = ( JTabbedPane ) chartParam.getComponent( 0 );
        
        chartJTabbedPane.remove( 3 ); // Zoom panel
        chartJTabbedPane.remove( 2 ); // Global panel
        chartJTabbedPane.setSelectedIndex( 1 ); // Title panel
        // The remaining tabs are Data and Title. Title is selected before Data at 0 is removed, so
        // the selection is never on the tab being removed.
        chartJTabbedPane.remove( 0 ); // Data Panel
        
    };
    
}
