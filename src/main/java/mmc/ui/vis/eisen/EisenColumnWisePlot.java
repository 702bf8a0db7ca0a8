package mmc.ui.vis.eisen;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import mmc.ui.gradient.GradientLegend;
import mmc.ui.gradient.GradientModel;
import mmc.ui.vis.eisen.datasource.EisenDataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSourceClusterColumnsImpl;
import mmc.ui.vis.eisen.datasource.EisenDataSourceColumnProfileMatchedImpl;
import mmc.ui.vis.eisen.dendrogram.Node;

/**
 * The plot class, which paints the plot to the screen, and
 * does not interact with the user.  The plot class takes
 * several data source classes, stores information about the
 * data and can transform the data into correctly scaled
 * values, using a separate geometry class.
 */
public class EisenColumnWisePlot extends EisenPlot
{
    /**
     * Plot of a column clustering: the colour matrix with its dendrogram or level tree drawn
     * horizontally beneath it.
     */
    public EisenColumnWisePlot( EisenDataSource kDataSource,
                                GradientModel kModel,
                                GradientLegend kGradientLegend,
                                int nCellDimension )
    {
        super( kDataSource, kModel, kGradientLegend, nCellDimension );

        //  Modify the base class' values.
        setDendrogramLevelSpacing( 12 );
    } // EisenColumnWisePlot

    
    public Dimension getPreferredSize()
    {
        Dimension kPreferredSize = super.getColourMatrixPreferredSize();

        //  Adjust the height to take the dendrogram into account
        determineDendrogramWidth();
        // determineDendrogramWidth is called first so that the added height matches the current
        // data.
        kPreferredSize.height += getDendrogramWidth();
        
        //  Cancel out the effects of the coloured square (the
        //  colour matrix size assumes one is there).
        if ( m_bJustTree )
        {
            // When only the tree is shown, no colour array is drawn, so its height is taken off
            // again.
            kPreferredSize.height -= getColourArrayHeight();
        }
        
        return kPreferredSize;
    } // getPreferredSize
    
    
    protected void drawTree( Graphics kGraphics )
    {
        int nRows = getArrayDataSource().getNumberOfRows();
        int nCols = getArrayDataSource().getNumberOfColumns();
        int nClusters = m_dataSource.getNumberOfClusters();
        
        int nX = getRowNamesWidth();
        int nY = getColumnNamesHeight();
        
        // One slot is needed per node from the iterator. More than nClusters+nCols nodes would
        // overflow these arrays.
        Point[] kBgnNodePositions = new Point[nClusters+nCols];
        Point[] kEndNodePositions = new Point[nClusters+nCols];
        
        int    nNode = 0;

        Iterator kIterator = m_dataSource.iterator();

        m_cNodes = new ArrayList<Node>();
        while ( kIterator.hasNext() )
        {
            Node kNode = (Node)kIterator.next();

            m_cNodes.add(kNode);

            // Get the parent node
            int nParentId = kNode.getParent();

            // The parent is used without a null check, so getNode must return a node for every
            // parent id, including the root's.
            Node kParentNode = m_dataSource.getNode( nParentId );

            //  Draw a line from the previous level to the higher level.
            int nBgnYLevel = kNode.getLevel()*getDendrogramLevelSpacing();
            // Levels map to fixed steps. For example, level 3 with a spacing of 12 gives y 36.
            int nEndYLevel = kParentNode.getLevel()*getDendrogramLevelSpacing();

            //  Provide the midpoint between two columns.
            int nBgnXPos = (int)(kNode.getYPosition()*getCellWidth() + ( getCellWidth()/2 ));
            int nEndXPos = (int)(kNode.getYPosition()*getCellWidth() + ( getCellWidth()/2 ));

            // Begin and end share one x, which is the node's Y position times the cell width plus
            // half a cell (position 4, width 10 gives 45). Each node therefore becomes a vertical
            // segment up to its parent's level.
            kBgnNodePositions[nNode] = new Point( nBgnXPos, nBgnYLevel );
            kEndNodePositions[nNode] = new Point( nEndXPos, nEndYLevel );

            ++nNode;
        }
        
        int nXTranslate = 0;
        int nYTranslate = 0;

        if ( m_bJustTree )
        {
            nYTranslate = 0;
        }
        else
        {
            // The tree sits below the colour array unless only the tree is shown, and always below
            // the column names.
            nYTranslate = getColourArrayHeight();
        }
        nYTranslate += getColumnNamesHeight();
        
        nXTranslate += getRowNamesWidth();
        
        kGraphics.translate( nXTranslate, nYTranslate );

        kGraphics.setColor( getForeground( ) ); 
    
        drawCentredNodesTreeToScreen( kGraphics,
                                      m_dataSource.iterator(),
                                      kBgnNodePositions,
                                      kEndNodePositions );
            kGraphics.translate( -nXTranslate, -nYTranslate );
        
        // setNodePoints is given the offsets explicitly rather than the Graphics, so calling it
        // after the reverse translate gives the same result.
        setNodePoints( kBgnNodePositions, nXTranslate, nYTranslate );
    } // drawTree

    
    protected void drawDendrogram( Graphics kGraphics )
    {
        int nRows = getArrayDataSource().getNumberOfRows();
        int nCols = getArrayDataSource().getNumberOfColumns();
        int nClusters = m_dataSource.getNumberOfClusters();
        
        int nX = getRowNamesWidth();
        int nY = getColumnNamesHeight();
        
        Point[] kBgnNodePositions = new Point[nClusters+nCols];
        Point[] kEndNodePositions = new Point[nClusters+nCols];
        
        int    nNode = 0;

        Iterator kIterator = m_dataSource.iterator();

        float nMaxDistance = m_dataSource.getMaximumMergeDistance();
        
        //  Subtract the height of a line so we don't draw
        //  over the edges.
        int nDendHeight = getDendrogramWidth()-getDendrogramLevelSpacing();
        
        m_cNodes = new ArrayList<Node>();
        while ( kIterator.hasNext() )
        {
            Node kNode = (Node)kIterator.next();

            m_cNodes.add(kNode);

            // Get the parent node
            int nParentId = kNode.getParent();

            Node kParentNode = m_dataSource.getNode( nParentId );
        
            float nDist = kNode.getMergeDistance();
            // Heights scale with merge distance. For example, 2.5 of a maximum of 10 in 100 - 12 =
            // 88 pixels gives 22. A maximum of 0 makes 0/0 NaN, which casts to 0.
            int nY1 = (int)( (nDist/nMaxDistance)*nDendHeight );
        
            // Get the parent's distance
            float nParentDist = kParentNode.getMergeDistance();
            int nY2 = (int)( (nParentDist/nMaxDistance)*nDendHeight );

            //  Provide the midpoint between two columns.
            int nYcoord = (int)(kNode.getYPosition()*getCellWidth() + ( getCellWidth()/2 ));

            kBgnNodePositions[nNode] = new Point( nYcoord, nY1 );
            kEndNodePositions[nNode] = new Point( nYcoord, nY2 );

            ++nNode;
        }
        
        int nXTranslate = 0;
        int nYTranslate = 0;

        if ( m_bJustTree )
        {
            nYTranslate = 0;
        }
        else
        {
            nYTranslate = getColourArrayHeight();
        }
        nYTranslate += getColumnNamesHeight();
        
        nXTranslate += getRowNamesWidth();
        
        kGraphics.translate( nXTranslate, nYTranslate );

        kGraphics.setColor( getForeground( ) ); 
    
        // A fresh iterator is needed because the first one was used up filling the arrays.
        kIterator = m_dataSource.iterator();

        setNodePoints( kBgnNodePositions,
                       nXTranslate,
                       nYTranslate );

        drawCentredNodesTreeToScreen( kGraphics,
                                      kIterator,
                                      kBgnNodePositions,
                                      kEndNodePositions );

        kGraphics.translate( -nXTranslate, -nYTranslate );
    } // drawDendrogram


    
    //  Always draw horizontally, since we are pivoting the dendrogram.
    protected void drawColumnNames( Graphics kGraphics, int nBgnColumn, int nEndColumn )
    {
        reallyDrawColumnNames( kGraphics, nBgnColumn, nEndColumn );
    } // drawColumnNames
    
    
    //  We don't draw any row names if we are just displaying a tree!
    protected void drawRowNames( Graphics kGraphics, int nBgnRow, int nEndRow )
    {
        if ( !m_bJustTree )
        {
            reallyDrawRowNames( kGraphics, nBgnRow, nEndRow );
        }
    } // drawRowNames
    
    
    /**
     * Needed for colour maps which display the genes/columns as they are in the data,
     * except sorted by the leaf order of the cluster
     * @param nColumn The column (with nColumn = 0 corresponding 
     * to the column in the data to be displayed in the leftmost column in the plot.
     * @return The column number (shifted according to the leaf ordering in the cluster.)
     */
    protected int getColumnMapping( int nColumn )
    {
        // Columns follow the data source's mapping, while rows keep their data order.
        return ( m_dataSource.getMapping( nColumn ) );
    } // getColumnMapping
    

    protected int getRowMapping( int nRow )
    {
        return nRow;
    } // getRowMapping
    
    
    protected int getReverseColumnMapping( int nColumn )
    {
        return ( m_dataSource.getReverseMapping( nColumn ) );
    } // getReverseColumnMapping
    

    protected int getReverseRowMapping( int nRow )
    {
        return nRow;
    } // getReverseRowMapping
   
    
    /**
     * Paint the plot (or only the column names and colours when just the tree
     * is shown), then the dendrogram or tree, unless the data source is
     * column profile matched.
     */
    public void paint( Graphics kGraphics )
    {
        if ( !isJustTree() )
        {
            super.paint( kGraphics );
        }
        else
        {
            RowColumnBounds kBounds =
                determineRowColumnBounds( kGraphics.getClipBounds() );

            drawColumnNames( kGraphics,
                             kBounds.getStartColumn(),
                             kBounds.getEndColumn() );

            m_colouring.drawColumnColours( kGraphics,
                                           kBounds.getStartColumn(),
                                           kBounds.getEndColumn() );
        }
        
        // Column-profile-matched data sources get no dendrogram or tree.
        if ( !( m_dataSource instanceof EisenDataSourceColumnProfileMatchedImpl ) )
        {
            if (isDendrogram())
            {
                drawDendrogram( kGraphics );
            }
            else
            {
                drawTree( kGraphics );
            }
        }
    } // paint

    
    /**
     * Select a range of rows.  With the standard selection type (0) the base
     * class' method is used; with the complement selection type (bit 2) the rows
     * are all deselected if every one of them was selected, otherwise all selected.
     * The gene and sample selection and the action handlers are then updated.
     * @param nStartSample The starting row for the selection
     * @param nEndSample The ending row for the selection
     * @param nSelectionType The selection type desired
     */
    public void rangeSelectRows( int nStartSample, int nEndSample, int nSelectionType )
    {
        //  When we are just interested in the plain version of this
        //  function (e.g., dragging a mouse over a region), then we
        //  might as well call super's method.
        if ( nSelectionType == 0 )
        {
            //  Call the base class' method.
            super.rangeSelectRows( nStartSample, nEndSample );
        }
        else if ( ( nSelectionType & 2 )
                  == 2 )
        {
            //  First of all determine if every row is selected.
            boolean bAllSelected = true;
            // The range is inclusive. For example, start 2 and end 5 cover four rows.
            for ( int nRow = nStartSample; nRow < nEndSample+1; ++nRow )
            {
                // Selected rows are stored as reverse-mapped indices, which are the same as
                // displayed rows in this plot.
                Integer kSelectedRow =
                    new Integer( getReverseRowMapping( nRow ) );

                if ( !m_cSelectedRows.contains( kSelectedRow ) )
                {
                    //  At least one is not selected.
                    bAllSelected = false;
                    break; // drop out, no need to check further
                }
            }
            
            //  Then toggle all of them depending on the state.
            for ( int nRow = nStartSample; nRow < nEndSample+1; ++nRow )
            {
                Integer kSelectedRow =
                    new Integer( getReverseRowMapping( nRow ) );
                
                // The block toggles as a whole: if every row was selected all are removed,
                // otherwise all are added. Selection types that are neither 0 nor bit 2 change
                // nothing but still update and repaint.
                if ( bAllSelected )
                {
                    m_cSelectedRows.remove( kSelectedRow );
                }
                else
                {
                    m_cSelectedRows.add( kSelectedRow );
                }
            }
        }
        
        //  Update the gene and sample selection.
        updateGeneAndSampleSelection();
        
        //  Also update the menu's.
        updateActionHandlers( true );
        repaint();
    } // rangeSelectRows

    
    /**
     * A string array of the columns in the experiment which are clustered
     * @return a string array of the columns in the experiment which are clustered
     */
    public String[] getDataSetToSearchIn()
    {
        // The data source must be an EisenDataSourceClusterColumnsImpl, otherwise this cast throws
        // ClassCastException.
        return ((EisenDataSourceClusterColumnsImpl)m_dataSource).getColumnNames();
    } // getDataSetToSearchIn
    
} // class EisenColumnWisePlot
