package mmc.ui.vis.eisen;

import java.awt.Color;
import java.awt.Graphics;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.CentralController;
import mmc.ui.colouring.ColourManager;

/**
 * Draws the gene-list colour labels above the columns and the variable-class colour labels beside
 * the rows of a ColourMatrixPlot. They go in the strip reserved at the inner edge of the column
 * and row name areas.
 */
public class Colouring
{
    //  Reference to this plot.
    protected final ColourMatrixPlot m_kPlot;

    //  Size of the displayed gene list colour label (typically 15)
    protected int m_nColourByLabelDimension = 15; // both x and y dimensions are the same

    //  For convenience.
    protected final ColourManager m_kColourManager;

    //  Distance above colour by row/column labels.
    protected int m_nColourByLabelEmptyBorderSpace;

    //  The minimum cell dimension (height and width) to use before
    //  we do not draw the gene list colouring labels.
    protected int m_nMinimumCellDimension;

    //  The outline colour to use on the colour by labels.
    protected Color m_kDefaultOutlineColour;
    //  The colour to use when drawing black-and-white plots
    protected Color m_defaultPlainOutlineColour;
    
    /**
     * The constructor
     * @param kPlot The plot, used to find the profiles, rows, columns and square size
     * and for drawing the coloured gene labels
     */
    public Colouring( ColourMatrixPlot kPlot )
    {
        // With a label size of 15 and this border of 4, getColourByLabelDimension reserves 15 +
        // 2*4 = 23 pixels.
        m_nColourByLabelEmptyBorderSpace = 4;
        m_nMinimumCellDimension = 10; // no point allowing anything less
        m_kColourManager = CentralController.getColourManager();
        m_kDefaultOutlineColour  = Color.black;
        m_defaultPlainOutlineColour = new Color(0xDDddDD);
        m_kPlot = kPlot;
    }

    
    /**
     * Nothing is drawn unless gene list colouring is on. iColumn2 is exclusive.
     */
    public void drawColumnColours( Graphics kGraphics, int iColumn1, int iColumn2 )
    {
        if ( isGeneListColouringEnabled() )
        {
            drawGeneListColours( kGraphics, iColumn1, iColumn2 );
        }
    }

    /**
     * Nothing is drawn unless variable class colouring is on. iRow2 is exclusive.
     */
    public void drawRowColours( Graphics kGraphics, int iRow1, int iRow2 )
    {
        if ( isVariableClassColouringEnabled() )
        {
            drawVariableColours( kGraphics, iRow1, iRow2 );
        }
    }

    
    //  Helper method to draw coloured rectangles for genes in the
    //  EisenWhiteNoise plot (between column iColumn1 and column iColumn2 (but not
    //  including iColumn2, as per usual).
    /**
     * Draw the colours to specified columns
     * @param kGraphics The graphics object
     * @param iColumn1 The starting column
     * @param iColumn2 The ending column
     */
    protected void drawGeneListColours( Graphics kGraphics, int iColumn1, int iColumn2 )
    {
        //  Dimensions (length of one side) of a cell (typically 5).
        int nCellDimension = m_kPlot.getCellWidth();
        
        // Cells narrower than m_nMinimumCellDimension (10) get no labels at all, so at the typical
        // width of 5 this returns at once.
        if ( nCellDimension < m_nMinimumCellDimension )
        {
            return;
        }

        //  Offset into the drawing region.
        int nX = m_kPlot.getRowNamesWidth();
        // The strip is the last getColourByLabelDimension() pixels of the column name area, so the
        // labels sit directly above the matrix.
        int nY = m_kPlot.getColumnNamesHeight()
                 - getColourByLabelDimension();
        
        //  Size of the coloured rectangle.
        int nColourRectangleDimension = m_nColourByLabelDimension;

        // This translate must be undone by the negative translate at the end. A return between the
        // two would leave the Graphics shifted.
        kGraphics.translate( nX, nY );
        
        //  Offset into the data vector create offsets into the
        //  nX and nY coordinates to ensure that the correct genes
        //  are colour labelled.

        int nBgnX = nCellDimension*iColumn1;
        
        //  Create one large rectangle for the background of these cells.
        kGraphics.setColor( m_defaultPlainOutlineColour );
        // One outline spans every visible column. For example, columns 3 to 7 with a width of 10
        // give x 30 and width 40.
        kGraphics.drawRect( nBgnX,
                            m_nColourByLabelEmptyBorderSpace,
                            ( iColumn2 - iColumn1 ) * nCellDimension,
                            nColourRectangleDimension );
        
        // iColumn2 must not be less than iColumn1, because the loop stops on != rather than <.
        for ( int iColumn = iColumn1; iColumn != iColumn2 ; ++iColumn )
        {
            //  Remember:  x increases as we go along the columns.
            nBgnX += nCellDimension;
            
            // The column goes through the plot's column mapping first, so the labels follow the
            // displayed order rather than the data order.
            Object kObject =
                m_kPlot.getArrayDataSource().getColumnIdentifier( m_kPlot.getColumnMapping( iColumn ) );

            // Columns whose identifier is not a GeneItemIdentifier get no label.
            if ( kObject instanceof GeneItemIdentifier )
            {
                GeneItemIdentifier kIdentifier = (GeneItemIdentifier)kObject;
            
                Color kColour = m_kColourManager.getGeneListColour( kIdentifier );
                
                // A null colour leaves the cell empty inside the shared background outline.
                if ( kColour != null )
                {
                    kGraphics.setColor( kColour );
                    
                    //  Paint an individual cell.
                    kGraphics.fillRect( nBgnX - nCellDimension,
                                        m_nColourByLabelEmptyBorderSpace,
                                        nCellDimension,
                                        nColourRectangleDimension );

                    //  And draw an outline of the same: otherwise,
                    //  if we have two gene lists with similar or the same
                    //  assigned colours, we cannot distinguish the
                    //  two specific genes/samples.
                    kGraphics.setColor( m_kDefaultOutlineColour );
                    kGraphics.drawRect( nBgnX - nCellDimension,
                                        m_nColourByLabelEmptyBorderSpace,
                                        nCellDimension,
                                        nColourRectangleDimension );
                }
            }
        }

        //  Restore original drawing state.
        kGraphics.setColor( m_kPlot.getForeground() );
        kGraphics.translate( -nX, -nY );
    } // drawGeneListColours

    /**
     * Draw the color of a row of variable
     * @param kGraphics The graphics object
     * @param iRow1 The starting row
     * @param iRow2 The end row
     */
    //  Helper method to draw coloured rectangles for variables in the
    //  EisenWhiteNoise plot (between row iRow1 and row iRow2 (but not
    //  including iRow2, as per usual).
    protected void drawVariableColours( Graphics kGraphics, int iRow1, int iRow2 )
    {
        //  Dimensions (length of one side) of a cell (typically 5).
        int nCellDimension = m_kPlot.getCellHeight();
        
        // Same cut-off as for columns, applied to the cell height.
        if ( nCellDimension < m_nMinimumCellDimension )
        {
            return;
        }

        //  Offset into the drawing region.
        int nY = m_kPlot.getColumnNamesHeight();
        // For rows, the strip is the last getColourByLabelDimension() pixels of the row name area,
        // just left of the matrix.
        int nX = m_kPlot.getRowNamesWidth()
                 - getColourByLabelDimension();
        
        //  Size of the coloured rectangle.
        int nColourRectangleDimension = m_nColourByLabelDimension;

        kGraphics.translate( nX, nY );
        
        //  Offset into the data vector create offsets into the
        //  nX and nY coordinates to ensure that the correct genes
        //  are colour labelled.

        int nBgnY = nCellDimension*iRow1;
        
        // The variable class is read once, and every row in the range is coloured by it.
        int nVariableClassID = m_kPlot.getVariableChooserPanel().getSelectedColourByVariableID();

        // iRow2 must not be less than iRow1, because the loop stops on != rather than <.
        for ( int iRow = iRow1; iRow != iRow2; ++iRow )
        {
            //  Remember:  y increases as we go down the rows.
            nBgnY += nCellDimension;

            // The row is mapped so that its colour follows the displayed row order.
            int iColourRow = m_kPlot.getRowMapping(iRow);
            
            Color kColour =
                m_kColourManager.getVariableClassColour(
                    nVariableClassID,
                    m_kPlot.getVariableChooserPanel().getExperimentIdentifier(),
                    iColourRow );

            // Unlike columns, rows have no background outline, so a null colour leaves nothing
            // drawn for that row.
            if ( kColour != null )
            {
                kGraphics.setColor( kColour );
                
                //  Paint an individual cell.
                kGraphics.fillRect( m_nColourByLabelEmptyBorderSpace,
                                    nBgnY - nCellDimension,
                                    nColourRectangleDimension,
                                    nCellDimension );

                //  And draw an outline of the same: otherwise,
                //  if we have two gene lists with similar or the same
                //  assigned colours, we cannot distinguish the
                //  two specific genes/samples.
                kGraphics.setColor( m_kDefaultOutlineColour );
                kGraphics.drawRect( m_nColourByLabelEmptyBorderSpace,
                                    nBgnY - nCellDimension,
                                    nColourRectangleDimension,
                                    nCellDimension );
            }
        }

        //  Restore original drawing state.
        kGraphics.setColor( m_kPlot.getForeground() );
        kGraphics.translate( -nX, -nY );
    } // drawVariableColours

    
    /**
     * Get the size of a colour label including the empty border on both sides
     * @return The size of a colour label including its border
     */
    public int getColourByLabelDimension()
    {
        // For example, 15 + 2*4 = 23 with the constructor's values.
        return m_nColourByLabelDimension + 2*m_nColourByLabelEmptyBorderSpace;
    } // getColourByLabelDimension
    
    
    //  Is column colouring enabled at the moment?  If so,
    //  then there is room for displaying coloured squares
    //  to each column.
    public boolean isColumnColouringEnabled()
    {
        // Column labels exist only for gene list colouring.
        return isGeneListColouringEnabled();
    } // isColumnColouringEnabled
    

    protected boolean isGeneListColouringEnabled()
    {
        return m_kColourManager.isColouringByGeneListEnabled();

    } // isGeneListColouringEnabled
    

    //  Is row colouring enabled at the moment?  If so,
    //  then there is room for displaying coloured squares
    //  to each row.
    public boolean isRowColouringEnabled()
    {
        // Row labels exist only for variable class colouring.
        return isVariableClassColouringEnabled();
    }

    protected boolean isVariableClassColouringEnabled()
    {
        return m_kPlot.getVariableChooserPanel().isVariableClassColouringEnabled();
    }

}
