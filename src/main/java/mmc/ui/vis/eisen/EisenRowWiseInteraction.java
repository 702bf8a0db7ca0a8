package mmc.ui.vis.eisen;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.util.Iterator;

import mmc.ui.gradient.GradientLegend;
import mmc.ui.vis.eisen.datasource.EisenDataSourceImpl;
import mmc.ui.vis.eisen.dendrogram.Node;

/**
 * Extension of the {@link mmc.ui.vis.eisen.EisenInteraction EisenInteraction} class 
 * to support user interaction.
 * The mouse listing is handled by the {@link mmc.ui.vis.eisen.EisenPlotMouseListener EisenPlotMouseListener} class
 * which implements MouseListener, MouseMotionListener, and which is actually added to the plot.
 */
public class EisenRowWiseInteraction extends EisenInteraction
{
	public EisenRowWiseInteraction(EisenPlot plot, GradientLegend legend)
	{
		super(plot, legend);
	}
	
	protected void hoverInDendrogram(Point p)
	{
	    int nStartRow, nEndRow;
	    PairOfIntegers kRows;
	    Node node;
	    
	    // find closest node to the point which the user has hovered over
		node = ((EisenPlot)getPlot()).findClosestNodeToPoint(p);
		
		// find out which rows are used by this node - it may not be a leaf node
		kRows = whichRowsUsed(node);
		if (kRows != null)
		{
			nStartRow = kRows.getStart();
			nEndRow = kRows.getEnd();
			// highlight the rows used!
			getPlot().highlightRows(nStartRow, nEndRow);
		}
	}
	
	/**
	 * Is inside dendrogram area?
	 */
	protected boolean isInsideDendrogramArea(Point p)
	{
		int nColumnNameHeight = 0;		
		int nColumnNamesHeight = ((EisenPlot)getPlot()).getDendrogramWidth();
		int nRowNamesWidth = getPlot().getColourArrayHeight();
		int nRowHeight = getPlot().getRowNamesWidth();
		int nColumnsHeight = getPlot().getColumnNamesHeight();

		if (!((EisenPlot)getPlot()).isJustTree())
		{
			nColumnNameHeight = getPlot().getColourArrayWidth();
			nRowHeight += nColumnNameHeight;
		}		
		
		// The area to the right of the row names (and the colour array unless in just-tree mode),
		// below the column names, as wide as the dendrogram and as tall as the colour array. For
		// example, with row names 80, array 200 by 300, column names 50 and dendrogram 96, the
		// area is (280, 50, 96, 300).
		Rectangle kDendrogramBounds = new Rectangle(nRowHeight, nColumnsHeight, nColumnNamesHeight, nRowNamesWidth);
		return kDendrogramBounds.contains(p);
	}
	
	/**
	 * Handle a plain click; inside the dendrogram, select the rows under the
	 * node closest to the mouse.
	 */	
	public void leftMouseButtonWasClicked(Point p)
	{
	    int nStartRow, nEndRow;
	    PairOfIntegers kRows;
	    Node node;
	    
	    // Base click handling runs first, then the subtree selection is applied on top of it.
	    leftMouseButtonClicked(p);
		if (isInsideDendrogramArea(p))
		{
			node = ((EisenPlot)getPlot()).findClosestNodeToPoint(p);
			kRows = whichRowsUsed(node);
			if (kRows != null)
			{
				nStartRow = kRows.getStart();
				nEndRow = kRows.getEnd();
				getPlot().rangeSelectRows(nStartRow, nEndRow);
			}		
		}
	}

	/**
	 * Deal with control mouse click.
	 */
	public void leftMouseButtonWasControlClicked(Point p)
	{
	    int nStartRow, nEndRow;
	    PairOfIntegers kRows;
	    Node node;
	    	    
		// Inside the dendrogram, a control click toggles the rows of the whole subtree. Outside
		// it, the base control-click handling applies.
		if (isInsideDendrogramArea(p))
		{
			node = ((EisenPlot)getPlot()).findClosestNodeToPoint(p);
			kRows = whichRowsUsed(node);
			if (kRows != null)
			{
				nStartRow = kRows.getStart();
				nEndRow = kRows.getEnd();
				((EisenPlot)getPlot()).rangeSelectRows(nStartRow, nEndRow, InputEvent.CTRL_MASK);
			}
		}
		else
		    leftMouseButtonControlClicked(p);
	}
	
	protected PairOfIntegers whichRowsUsed(Node node)
	{	
		PairOfIntegers kRows = null;
		
		if (node != null)
		{
	        // The smallest and largest child indices give one range, which assumes a node's leaves
	        // occupy consecutive rows. With no children, the pair stays at MAX_VALUE and
	        // MIN_VALUE.
	        int nStartLeaf = Integer.MAX_VALUE, nEndLeaf = Integer.MIN_VALUE;
	        Node child;
	        
			Iterator it = ((EisenDataSourceImpl) ((EisenPlot)getPlot()).getDataSource()).getDendrogram().childIterator(node);
	
			while(it.hasNext())
			{
				// get child node and store its array index
				child = (Node)it.next();
				int index = child.getIndex();
				if (index < nStartLeaf)
					nStartLeaf = index;
				if (index > nEndLeaf)
					nEndLeaf = index;
			}
	        
			kRows = new PairOfIntegers(nStartLeaf, nEndLeaf);
		}
		
		return kRows;
	}
}
