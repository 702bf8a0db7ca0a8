package mmc.ui.vis.eisen;

import java.awt.Point;
import java.util.Iterator;

import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.vis.eisen.datasource.EisenDataSourceImpl;
import mmc.ui.vis.eisen.dendrogram.Node;

/**
 * Controls all interaction with the corresponding plot.
 * Reacts to mouse-based events such as dragging, clicking etc.
 */
public abstract class EisenInteraction extends ColourMatrixInteraction
{
    /**
     * Behaviour shared by row-wise and column-wise dendrogram plots. Subclasses decide where the
     * dendrogram lies and which indices a node covers.
     */
    public EisenInteraction( EisenPlot kPlot, GradientLegend kGradientLegend )
    {
        super( kPlot, kGradientLegend );
    } // EisenInteraction

    
    /**
     * If in the dendrogram, display a tool tip giving the number of members which make
     * up the arc under the mouse, and its merge distance.
     * Otherwise refer to ColourMatrixInteraction
     * @param kPoint The point of the mouse
     * @return The text to be displayed over the mouse
     */
    public String getToolTipText( Point kPoint )
    {
        String sToolTip = null;

        // Outside the dendrogram the colour matrix tool tip applies.
        if ( !isInsideDendrogramArea( kPoint ) )
        {
            sToolTip = super.getToolTipText( kPoint );
        }
        else
        {
            Node kClickNode =
                ( (EisenPlot)getPlot() ).findClosestNodeToPoint( kPoint );

            if ( kClickNode != null )
            {
                Iterator kIterator =
                    ( (EisenDataSourceImpl)( getPlot().getDataSource() ) ).
                        getDendrogram().
                    	childIterator( kClickNode );

                // Counts every node the iterator yields under the clicked node.
                int nNodeCount = 0;
                while (kIterator.hasNext())
                {
                    Node node = (Node)kIterator.next();
                    ++nNodeCount;
                }

                StringBuffer kToolTip = new StringBuffer();
            
                // HTML lets the Swing tool tip show the break between the two lines.
                kToolTip.append( "<html>" );
                kToolTip.append( "Number of members: " );
                kToolTip.append( nNodeCount );
                kToolTip.append( "<br>Distance: " );
                kToolTip.append( kClickNode.getMergeDistance() );
                kToolTip.append( "</html>" );
                
                sToolTip = kToolTip.toString();
            }
            else
            {
                sToolTip = "No node found";
            }
        }
        
        return sToolTip;
    } // getToolTipText

    
    
    /**
     * Create the array of popup menu components for use when right clicking on this plot
     * These will be specific to the type of plot
     */
    public void initializePopupMenus(  )
    {
        ActionMediator kActionMediator = CentralController.getActionMediator();
        
        // "SEP" entries become separators. The other names must match action handler keys exactly,
        // including "save_ profile" with its space.
        String[] asPopupMenuItems = new String[]
        { "customize","resize",
        "hide_colour_matrix", "show_colour_matrix",
        "SEP",
        "export_image",
        "SEP",
        "create_scatter_plot", "create_coordinate_plot", "summary_statistics", "profile_matching", "save_ profile"};

        kActionMediator.populatePopupMenu( m_kPopupMenu,
                                           asPopupMenuItems );
    } // initializePopupMenus
    

    /**
     * If there is no coloured square above the dendrogram/tree plot,
     * then don't say we are inside that plot!  This avoids the
     * superclass drawing rectangles around a region we cannot
     *  possibly interact with.
     */
    protected final boolean isInsideColourArrayPlot( Point kPoint )
    {
        boolean bIsInsideColourArrayPlot = false;
        
        // When only the tree is drawn there is no colour array, so no point counts as inside it.
        if ( ( (EisenPlot)getPlot() ).isJustTree() )
        {
            bIsInsideColourArrayPlot = false;
        }
        else
        {
            bIsInsideColourArrayPlot = super.isInsideColourArrayPlot( kPoint );
        }
        
        return bIsInsideColourArrayPlot;
    } // isInsideColourArrayPlot
    
    
    /**
     * Overloaded method to provide the highlighting in the row or column
     * profiles for clusters in the dendrograms on hovering.
     * Implemented by subclass
     * @param kPoint The point that is under the mouse
     */
    protected abstract void hoverInDendrogram( Point kPoint );
        
    /**
     * Find out if point is inside the dendrogram area using the
     * coordinates within the plot and the direction of the dendrogram
     * Implemented by the subclass
     * @param kPoint A point on the drawing area
     * @return is the point inside the dendrogram area
     */
    abstract protected boolean isInsideDendrogramArea( Point kPoint );
        
    
    /**
     * Left mouse button clicked on the plot -- provide extra opportunities over the
     * regular ones:  if on the dendrogram, select all the profiles
     * under that dendrogram.
     */
    abstract public void leftMouseButtonWasClicked( Point kPoint );
    
    
    /**
     * Left mouse button control clicked on the plot -- provide extra opportunities over the
     * regular ones:  if on the dendrogram, invert the selection of the rows/columns beneath
     * that dendrogram
     * Implemented by subclass
     */
    abstract public void leftMouseButtonWasControlClicked( Point kPoint );

    
    /**
     * Provide some identical functionality to the regular left/right mouse button
     * handlers, although if used in deriving classes, they are also allowed to
     * extend this functionality.
     */
    public void leftMouseButtonWasShiftClicked( Point kPoint )
    {
        // A shift-click on the dendrogram behaves exactly like a plain click there, through the
        // subclass's leftMouseButtonWasClicked.
        if (isInsideDendrogramArea( kPoint ))
        {
            leftMouseButtonWasClicked( kPoint );
        }
        else
        {
            leftMouseButtonShiftClicked( kPoint );
        }
    } // leftMouseButtonWasShiftClicked
    
    
    //  Encapsulate how each class returns a pair of integers,
    //  such as the range of rows/columns under a dendrogram node.
    protected class PairOfIntegers
    {
        /**
         * Start and end are the smallest and largest index found, not a start and a length.
         */
        private int m_nStart;
        private int m_nEnd;
            
        PairOfIntegers( int nStart, int nEnd )
        {
            m_nStart = nStart;
            m_nEnd = nEnd;
        } // PairOfIntegers

        public int getStart()
        {
            return m_nStart;
        } // getStart

        public int getEnd()
        {
            return m_nEnd;
        } // getEnd

    } // class PairOfIntegers

    
} // EisenInteraction
