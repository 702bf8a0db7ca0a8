/*
 * Adjusts the standard highlights for the sort strip of a PCA colour matrix plot. Column
 * highlights grow by the strip height, and row highlights are shifted down by it.
 */
package mmc.ui.vis.eisen;

import java.awt.Graphics;

public class PCAHighlighting extends Highlighting
{
    public PCAHighlighting(PCAColourMatrixPlot krPlot)
    {
        super(krPlot);
    }
	protected void drawColumnHighlights(Graphics graphics)
    {
        if (m_bHighlightColumns)
        {
            // The rectangle spans the selected column range and runs from the top through the
            // names, strip and cells.
            graphics.drawRect(m_krPlot.getRowNamesWidth() + (m_nStartColumn * m_krPlot.getCellWidth()), 0,
                ((m_nEndColumn - m_nStartColumn) + 1) * m_krPlot.getCellWidth(),
                m_krPlot.getColumnNamesHeight() + m_krPlot.getColourArrayHeight() + ((PCAColourMatrixPlot)m_krPlot).getSortAreaHeight());
        }
    }
    
    protected void drawRowHighlights(Graphics graphics)
    {
        // Row highlights are drawn one strip height lower so that they line up with the shifted
        // cells.
        graphics.translate(0, ((PCAColourMatrixPlot)m_krPlot).getSortAreaHeight());
        super.drawRowHighlights(graphics);
        graphics.translate(0, -((PCAColourMatrixPlot)m_krPlot).getSortAreaHeight());
    }
}
