/*
 * Colours the row label strip of the PCA plot: gene-list colours when isOnGenes() is true and
 * variable-class colours otherwise, each only when that colouring is enabled. Column colouring is
 * switched off, both by an empty drawColumnColours and by isColumnColouringEnabled returning
 * false.
 */
package mmc.ui.vis.eisen;

import java.awt.Color;
import java.awt.Graphics;

import mmc.lists.gene.GeneItemIdentifier;

public class PCAColouring extends Colouring
{
	private final PCAColourMatrixPlot m_kPlot;

	public PCAColouring(PCAColourMatrixPlot krPlot)
	{
		super(krPlot);
		m_kPlot = krPlot;
	}
	
	public void drawColumnColours(Graphics g, int nStart, int nEnd)
	{
	}

	public void drawRowColours(Graphics g, int nStart, int nEnd)
	{
		if(m_kPlot.isOnGenes())
		{
			if (isGeneListColouringEnabled())
			{
				drawGeneListColoursOnRow(g, nStart, nEnd);
			}
		}
		else
		{
			if(isVariableClassColouringEnabled())
			{
				drawVariableColours(g, nStart, nEnd);				
			}
		}
	}

	protected void drawGeneListColoursOnRow(Graphics g, int start, int end)
	{		
		int cellH = m_kPlot.getCellHeight();
		// Nothing is drawn when cells are shorter than the minimum dimension.
		if(cellH < m_nMinimumCellDimension) return;
		
	    int colH = m_kPlot.getColumnNamesHeight();
	    // The colour strip sits at the right end of the row names area; the sort-strip offset was
	    // already applied by the caller.
	    int xOffset = m_kPlot.getRowNamesWidth() - m_nColourByLabelDimension;
	    int labelW = m_nColourByLabelDimension - 4;
	    int items = end - start;
	
	    g.translate(xOffset, colH);
	
	    int y = cellH * start;
	    
	   	g.setColor(m_defaultPlainOutlineColour);
	    g.drawRect(0, y, labelW, (items * cellH));
	       
	    // y is advanced first, so each fill starts at y - cellH; rows without a GeneItemIdentifier
	    // or without a colour stay blank inside the outline.
	    for(int gene = start; gene != end; gene++)
	    {
	        y += cellH;
	        // The displayed row is mapped to its data row, so colours follow the rows after a
	        // sort.
	        Object id = m_kPlot.getArrayDataSource().getRowIdentifier(m_kPlot.getRowMapping(gene));
	
	        if(id instanceof GeneItemIdentifier)
	        {
	            Color color = m_kColourManager.getGeneListColour((GeneItemIdentifier)id);
	        	
		        if(color != null)
		        {
	            	g.setColor(color);
		        	g.fillRect(0, y - cellH, labelW, cellH);
		        	g.setColor(m_kDefaultOutlineColour);
	            	g.drawRect(0, y - cellH, labelW, cellH);
		        }
	        }
	    }
	
	    g.setColor(m_kPlot.getForeground());
	    g.translate(-xOffset, -colH);
	}

	public boolean isColumnColouringEnabled()
	{
		return false;
	}

	public boolean isGeneListColouringEnabled()
	{
		return m_kColourManager.isColouringByGeneListEnabled();
	}

	public boolean isRowColouringEnabled()
	{
		if(m_kPlot.isOnGenes())
		{
			return isGeneListColouringEnabled();
		}
		else
		{
			return isVariableClassColouringEnabled();
		}
	}
}
