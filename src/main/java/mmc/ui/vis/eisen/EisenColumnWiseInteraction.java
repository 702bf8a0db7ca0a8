package mmc.ui.vis.eisen;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

import mmc.ui.gradient.GradientLegend;
import mmc.ui.vis.eisen.datasource.EisenDataSourceImpl;
import mmc.ui.vis.eisen.dendrogram.Node;

/**
 * Controls all interaction with the corresponding plot.
 * Reacts to mouse-based events such as dragging, clicking etc.
 */
public class EisenColumnWiseInteraction extends EisenInteraction
{
    /**
     * Adds column-dendrogram hovering and selection to the shared Eisen interaction.
     */
    public EisenColumnWiseInteraction( EisenPlot kPlot,
                                       GradientLegend kGradientLegend )
    {
        super( kPlot, kGradientLegend );
    } // EisenColumnWiseInteraction

    /**
     *  Overloaded method to provide the highlighting in the column
     *  profiles for clusters in the dendrogram on hovering.
     */
    protected void hoverInDendrogram( Point kPoint )
    {
        // A null node makes whichColumnsUsed return null, and nothing is highlighted.
        Node kClickNode =
            ( (EisenPlot)getPlot() ).findClosestNodeToPoint( kPoint );
        
        EisenInteraction.PairOfIntegers kPair = whichColumnsUsed( kClickNode );
        
        if ( kPair != null )//Hover over the dendrogram
        {
            //  Calculate which columns were used and highlight them.
            int nBgnColumnPos = kPair.getStart();
            int nEndColumnPos = kPair.getEnd();
            
            getPlot().highlightColumns( nBgnColumnPos, nEndColumnPos );
        }
    } // hoverInDendrogram
    
    /**
     * Find out if the point is inside the column dendrogram area.
     * @param kPoint A point on the drawing area
     * @return is the point inside the dendrogram area
     */
    protected boolean isInsideDendrogramArea( Point kPoint )
    {
        // The area is as wide as the colour array. For two-way plots its height is the column
        // dendrogram height; otherwise it is getDendrogramWidth, which EisenColumnWisePlot adds to
        // its preferred height.
        int nWidth = getPlot().getColourArrayWidth();
        int nHeight;
        
        if ( getPlot() instanceof EisenTwoWayPlot )
        {
            nHeight = ( (EisenTwoWayPlot)getPlot() ).getColumnDendrogramHeight();
        }
        else
        {
            nHeight = ( (EisenPlot)getPlot() ).getDendrogramWidth();
        }
        int nXpos = getPlot().getRowNamesWidth();
        int nYpos = getPlot().getColumnNamesHeight();
        
        //  Unless only the tree is drawn, the dendrogram lies
        //  below the colour array.
        if ( !( (EisenPlot)getPlot() ).isJustTree() )
        {
            nYpos += getPlot().getColourArrayHeight();
        }
        
        Rectangle kLabelArea = new Rectangle( nXpos, nYpos, nWidth, nHeight );

        return kLabelArea.contains( kPoint );
    } // isInsideDendrogramArea
    
    
    /**
     * Left mouse button clicked -- do the normal selection, and if on the
     * dendrogram, also select all the profiles under that dendrogram.
     */
    public void leftMouseButtonWasClicked( Point kPoint )
    {
        // The normal selection always happens first. A click on the dendrogram then also
        // range-selects the columns under the node.
        leftMouseButtonClicked( kPoint );

        if (isInsideDendrogramArea( kPoint ))
        {
            Node kClickNode =
                ( (EisenPlot)getPlot() ).findClosestNodeToPoint( kPoint );

            EisenInteraction.PairOfIntegers kPair = whichColumnsUsed( kClickNode );
            
            if ( kPair != null )
            {
                //  Calculate which columns were used and select them.
                int nBgnColumnPos = kPair.getStart();
                int nEndColumnPos = kPair.getEnd();
               
                getPlot().rangeSelectColumns( nBgnColumnPos, nEndColumnPos );
            }
        }
    } // leftMouseButtonWasClicked

    
    /**
     * Left mouse button has been control clicked.
     * If in the dendrogram, we toggle the selection of groups of columns.
     */
    public void leftMouseButtonWasControlClicked( Point kPoint )
    {
        // Inside the dendrogram the normal control-click handling is not run. Outside it, only the
        // normal handling runs.
        if (isInsideDendrogramArea( kPoint ))
        {
            Node kClickNode =
                ( (EisenPlot)getPlot() ).findClosestNodeToPoint( kPoint );

            EisenInteraction.PairOfIntegers kPair = whichColumnsUsed( kClickNode );
            
            if ( kPair != null )
            {
                //  Calculate which columns were used and select them.
                int nBgnColumnPos = kPair.getStart();
                int nEndColumnPos = kPair.getEnd();
               
                //  2 is the complement selection type.
                ( (EisenPlot)getPlot() ).rangeSelectColumns( nBgnColumnPos, nEndColumnPos, 2 );
            }
        }
        else
        {
            leftMouseButtonControlClicked( kPoint );
        }
    } // leftMouseButtonWasControlClicked
    
    /**
     * Find which columns the given cluster represents using the dendrogram
     * @param node The cluster from which the columns are to be found
     * @return The indices of the columns represented by the cluster
     */
    protected EisenInteraction.PairOfIntegers whichColumnsUsed( Node node )
    {
        Node kClickNode = node;
        
        EisenInteraction.PairOfIntegers kPair = null;
        
        if ( kClickNode != null )
        {
            // The pair is the smallest and largest index among the nodes under the clicked node.
            // If the iterator yields none, the pair stays at (Integer.MAX_VALUE,
            // Integer.MIN_VALUE), with start above end.
            Iterator kIterator = ( (EisenDataSourceImpl)(((EisenPlot)getPlot()).getDataSource()) ).
            	getDendrogram().childIterator( kClickNode );

            int BgnColumnPos = Integer.MAX_VALUE;
            int EndColumnPos = Integer.MIN_VALUE;

            while (kIterator.hasNext())
            {
                Node childNode = (Node)kIterator.next();
                int nPos = childNode.getIndex();
            
                //  Maintain minimum and maximum values.
                if ( nPos < BgnColumnPos )
                {
                    BgnColumnPos = nPos;
                }
                if ( nPos > EndColumnPos )
                {
                    EndColumnPos = nPos;
                }
            }

            kPair = new EisenInteraction.PairOfIntegers( BgnColumnPos, EndColumnPos );
        }

        return kPair;
    } // whichColumnsUsed
    
} // EisenColumnWiseInteraction
