package mmc.ui.vis.eisen;

import java.awt.Color;
import java.awt.Graphics;

/**<p>Manages the highlighting of rows and columns in the displayed
* colour matrix plot.</p>
* @see mmc.ui.vis.eisen.ColourMatrixPlot
*/
public class Highlighting
{
    /**<p>A reference to the colour matrix plot that this highlighting is
    * working on behalf of.</p>
    */
    protected final ColourMatrixPlot m_krPlot;
    
    /**<p>The position that marks a highlight boundary as not valid.</p>*/
    protected final int m_knInvalidHighlightPosition = -1;
    
    /**<p>The start row of the range of rows that need to be highlighted. This
    * begins at cell 0, not at the selected pixel 0.</p>
    */
    protected int m_nStartRow = m_knInvalidHighlightPosition;

    /**<p>The end row of the range of rows that need to be highlighted. This
    * begins at cell 0, not at the selected pixel 0.</p>
    */    
    protected int m_nEndRow = m_knInvalidHighlightPosition;
    
    /**<p>This is <code>true</code> if we are in row highlighting mode.</p>*/
    protected boolean m_bHighlightRows = false;
    
    /**<p>The start column of the range of columns that need to be highlighted.
    * This begins at cell 0, not at the selected pixel 0.</p>
    */
    protected int m_nStartColumn = m_knInvalidHighlightPosition;

    /**<p>The end column of the range of columns that need to be highlighted.
    * This begins at cell 0, not at the selected pixel 0.</p>
    */    
    protected int m_nEndColumn = m_knInvalidHighlightPosition;
    
    /**<p>This is <code>true</code> if we are in column highlighting mode.</p>*/
    protected boolean m_bHighlightColumns = false;
    
    /**<p>The colour that highlights are drawn in.</p>*/
    protected static final Color m_krHighlightColour = Color.GRAY;
        
    /**<p>Constructor.</p>
    * @param krPlot a reference to the colour matrix plot.
    */
    public Highlighting(ColourMatrixPlot krPlot)
    {
        m_krPlot = krPlot; 
    }
    
    /**<p>Highlight rows between and inclusive of the two specified rows.</p>
    * @param nRow1 the first row of the range of rows to highlight.
    * @param nRow2 the end range index of the range of rows to highlight.
    */
    public void highlightRows(int nRow1, int nRow2)
    {
        // Row and column highlighting are mutually exclusive: choosing rows switches off column
        // mode, and highlightColumns does the reverse.
        m_bHighlightRows = true;
        m_bHighlightColumns = false;
        
        // Valid row indices are 0 to nNumRows - 1, counted in cells, not pixels.
        int nNumRows = m_krPlot.getArrayDataSource().getNumberOfRows();
        
        if((nRow1 > -1) && (nRow1 < nNumRows))
        {
            m_nStartRow = nRow1;
        }
        else
        {
            // An out-of-range start clears every highlight and both mode flags, so nothing is
            // drawn even if the end row turns out valid.
            removeHighlighting();
        }
        
        if((nRow2 > -1) && (nRow2 < nNumRows))
        {
            m_nEndRow = nRow2;
        }
        else
        {
            removeHighlighting();
        }
        
        // Repaints unconditionally, including after a rejected range.
        m_krPlot.repaint();
    }
    
    /**<p>Highlight columns between and inclusive of the two specified
    * columns.</p>
    * @param nColumn1 the first column of the range of columns to highlight.
    * @param nColumn2 the end range index of the range of columns to highlight.
    */
    public void highlightColumns(int nColumn1, int nColumn2)
    {
        // Column mode cancels row mode, mirroring highlightRows.
        m_bHighlightColumns = true;
        m_bHighlightRows = false;
        
        // Valid column indices are 0 to nNumCols - 1, counted in cells.
        int nNumCols = m_krPlot.getArrayDataSource().getNumberOfColumns();
        
        if((nColumn1 > -1) && (nColumn1 < nNumCols))
        {
            m_nStartColumn = nColumn1;
        }
        else
        {
            // An out-of-range start clears every highlight and both mode flags, so nothing is
            // drawn even if the end column is valid.
            removeHighlighting();
        }
        
        if((nColumn2 > -1) && (nColumn2 < nNumCols))
        {
            m_nEndColumn = nColumn2;
        }
        else
        {
            removeHighlighting();
        }
        
        m_krPlot.repaint();
    }
    
    /**<p>Switches off all highlighting.</p>*/
    public void removeHighlighting()
    {
        boolean bWasHighlightingColumns = m_bHighlightColumns;
        boolean bWasHighlightingRows = m_bHighlightRows;

        m_bHighlightColumns = m_bHighlightRows = false;
        // -1 is the same value as m_knInvalidHighlightPosition.
        m_nStartRow = m_nEndRow = m_nStartColumn = m_nEndColumn = -1;
        
        // Repaints only when a mode flag actually changed, so calling this with nothing
        // highlighted triggers no repaint.
        if((bWasHighlightingColumns != m_bHighlightColumns) ||
           (bWasHighlightingRows != m_bHighlightRows))
        {
            m_krPlot.repaint();
        }
    }
    
    /**<p>Draws the highlighted area(s).</p>
    * @param kOffScreenGraphics the offscreen graphics used to draw in.
    */
    protected void drawHighlights(Graphics kOffScreenGraphics)
    {
        // The caller's colour is restored afterwards so later drawing on the shared off-screen
        // graphics is not grey.
        Color kOriginalColor = kOffScreenGraphics.getColor();                      
        kOffScreenGraphics.setColor(m_krHighlightColour);                
        
        drawRowHighlights(kOffScreenGraphics);
        drawColumnHighlights(kOffScreenGraphics);
        
        kOffScreenGraphics.setColor(kOriginalColor);                            
    }
    
    /**<p>Draws highlighting for rows.</p>
    * @param kOffScreenGraphics the offscreen graphics used to draw in.
    */
    protected void drawRowHighlights(Graphics kOffScreenGraphics)
    {
        if(m_bHighlightRows)
        {
            // The box spans the row names and the whole colour array. With a column-name height of
            // 20, a cell height of 5 and rows 2 to 4, y = 20 + 2*5 = 30 and height = (4-2+1)*5 =
            // 15.
            kOffScreenGraphics.drawRect(0,
                                        m_krPlot.getColumnNamesHeight() +
                                          (m_nStartRow * m_krPlot.getCellHeight()),
                                        m_krPlot.getRowNamesWidth() + 
                                          m_krPlot.getColourArrayWidth(),
                                        ((m_nEndRow - m_nStartRow) + 1) * 
                                          m_krPlot.getCellHeight());          
        }      
    }
    
    /**<p>Draws highlighting for columns.</p>
    * @param kOffScreenGraphics the offscreen graphics used to draw in.
    */    
    protected void drawColumnHighlights(Graphics kOffScreenGraphics)
    {
        if(m_bHighlightColumns)
        {
            // The box spans the column names and the whole colour array. With a row-name width of
            // 40, a cell width of 8 and columns 1 to 2, x = 40 + 1*8 = 48 and width = (2-1+1)*8 =
            // 16.
            kOffScreenGraphics.drawRect(m_krPlot.getRowNamesWidth() + 
                                          (m_nStartColumn * m_krPlot.getCellWidth()),
                                        0,
                                        ((m_nEndColumn - m_nStartColumn) + 1) * 
                                          m_krPlot.getCellWidth(),
                                        m_krPlot.getColumnNamesHeight() + 
                                          m_krPlot.getColourArrayHeight());          
        }      
    }
}
