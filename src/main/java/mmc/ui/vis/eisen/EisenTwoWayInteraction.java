package mmc.ui.vis.eisen;

import java.awt.Point;
import java.util.Iterator;

import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.vis.eisen.datasource.EisenDataSourceTwoWayImpl;
import mmc.ui.vis.eisen.dendrogram.Node;

/**
 * Screen interaction for a TwoWay Eisen-style Colour Matrix.  This class actually
 * delegates its functionality to the delegate class depending on the 
 * organization of the underlying dendrogram.
 * 
 */
public class EisenTwoWayInteraction
	extends EisenInteraction
{
	/**
	 * Delegates that own the row and column dendrogram areas; this class routes each event to one
	 * of them by screen position.
	 */
	private final EisenInteraction m_kRowInteraction;
	private final EisenInteraction m_kColumnInteraction;

/**
 * Only constructor for this class. 
 * 
 * @param plot Eisen-style plot of the colour matrix.
 * @param kGradientLegend Object responsible for interpreting/drawing gradient legend.
 * 
 */
	public EisenTwoWayInteraction(EisenPlot plot, GradientLegend kGradientLegend)
	{
		super(plot, kGradientLegend);

		// Overrides the column-wise range lookup so it reads the column dendrogram of the two-way
		// data source.
		m_kColumnInteraction = new EisenColumnWiseInteraction(plot, kGradientLegend)
		{
			// Returns the lowest and highest index among everything under n, e.g. indices 4, 7, 5
			// give (4, 7). A null node gives null. A node with nothing under it gives
			// (Integer.MAX_VALUE, Integer.MIN_VALUE).
			protected PairOfIntegers whichColumnsUsed(Node n)
			{
				PairOfIntegers poi = null;

				if (n != null)
				{
					Iterator iter = ((EisenDataSourceTwoWayImpl)getPlot().getDataSource())
						.getColumnDataSource().getDendrogram().childIterator(n);

					int nMin = Integer.MAX_VALUE;
					int nMax = Integer.MIN_VALUE;
					int nTemp;

					while (iter.hasNext())
					{
						nTemp = ((Node)iter.next()).getIndex();
						if (nTemp < nMin)
						{
							nMin = nTemp;
						}
						if (nTemp > nMax)
						{
							nMax = nTemp;
						}
					}
					poi = new PairOfIntegers(nMin, nMax);
				}
				return poi;
			}
		};

		// Same range lookup as the column delegate, but against the row dendrogram of the two-way
		// data source.
		m_kRowInteraction = new EisenRowWiseInteraction(plot, kGradientLegend)
		{
			protected PairOfIntegers whichRowsUsed(Node n)
			{
				PairOfIntegers poi = null;

				if (n != null)
				{
					Iterator iter = ((EisenDataSourceTwoWayImpl)getPlot().getDataSource())
						.getRowDataSource().getDendrogram().childIterator(n);

					int nMin = Integer.MAX_VALUE;
					int nMax = Integer.MIN_VALUE;
					int nTemp;

					while (iter.hasNext())
					{
						nTemp = ((Node)iter.next()).getIndex();
						if (nTemp < nMin)
						{
							nMin = nTemp;
						}
						if (nTemp > nMax)
						{
							nMax = nTemp;
						}
					}
					poi = new PairOfIntegers(nMin, nMax);
				}
				return poi;
			}
		};
	}

/**
 * Given a point may return row or column based interaction.
 * 
 * @param p Point on screen clicked.
 * 
 * @return EisenInteraction object of the row or column delegate.
 */
	private EisenInteraction getInteractionDelegate(Point p)
	{
	 EisenInteraction kInteraction = null;

		// Row area is tested first, so a point inside both areas goes to the row delegate. A point
		// outside both yields null, and callers must handle that.
		if (m_kRowInteraction.isInsideDendrogramArea(p))
		{
			kInteraction = m_kRowInteraction;
		}
		else if (m_kColumnInteraction.isInsideDendrogramArea(p))
		{
			kInteraction = m_kColumnInteraction;
		}
		return kInteraction;
	}

/**
 * Overrides Component class to return custom tool tip for dendrogram area,
 * if clicked inside a dendrogram area, not the colour matrix. 
 * 
 * @param p Point on screen clicked.
 * 
 * @return Either the text of the tool tip if on the dendrogram area of the
 * component or if the point is on the colour matrix or colour legend, the text 
 * of the tool tip for the colour matrix or colour legend.
 */
	public String getToolTipText(Point p)
	{
		String sTip = null;

		// Outside both dendrogram areas the superclass supplies the matrix or legend tip.
		if (isInsideDendrogramArea(p) == false)
		{
			sTip = super.getToolTipText(p);
		}
		else
		{
			EisenPlot plot = (EisenPlot)getPlot();
			Node kNode = plot.findClosestNodeToPoint(p);

			if (kNode != null)
			{
				Iterator iter;
				
				// Column area is checked first. Any other point inside the dendrogram area belongs
				// to the row dendrogram.
				if (isInsideColumnDendrogramArea(p))
				{
					iter = ((EisenDataSourceTwoWayImpl)getPlot().getDataSource())
						.getColumnDataSource().getDendrogram().childIterator(kNode);
				}
				else
				{
					iter = ((EisenDataSourceTwoWayImpl)getPlot().getDataSource())
						.getRowDataSource().getDendrogram().childIterator(kNode);
				}

				int nMembers = 0;

				//Find out how many genes are clustered under this node.
				while (iter.hasNext())
				{
					iter.next();
					nMembers++;
				}

				StringBuffer sb = new StringBuffer();

				sb.append("<html>");
				sb.append("Number of members: ");
				sb.append(nMembers);
				sb.append("<br>");
				sb.append("Distance: ");
				sb.append(kNode.getMergeDistance());
				sb.append("</html>");

				sTip = sb.toString();
			}
			else
			{
				sTip = "No node found";
			}
		}
		return sTip;
	}

/**
 * Called when cursor is moved over the dendrogram area.
 * 
 * Delegates functionality to row or column delegate objects (as appropriate).
 * 
 * @param p Point in dendrogram area.
 *
 */
	protected void hoverInDendrogram(Point p)
	{
		EisenInteraction kInteraction = getInteractionDelegate(p);
		
		if (kInteraction != null)
		{
			kInteraction.hoverInDendrogram(p);
		}
	}

/**
 * Populates the right-mouse-button popup menu for the colour matrix.
 */
	public void initializePopupMenus()
	{
		// The keys are handed to the action mediator, which fills m_kPopupMenu from them.
		ActionMediator m = CentralController.getActionMediator();
		
		String[] asMenuItems = 
		{
			"customize",
			"resize",
			"SEP",
			"export_image",
			"SEP",
			"create_scatter_plot",
			"create_coordinate_plot",
			"summary_statistics",
			"profile_matching",
			"save_ profile",
		};
		
		m.populatePopupMenu(m_kPopupMenu, asMenuItems);
	}

/**
 * Determines is the cursor was moved over the row or column dendrogram area.
 * 
 * @param p Point in the row or column dendrogram area.
 *
 */
	protected boolean isInsideDendrogramArea(Point p)
	{
		// True if the point is in either dendrogram area. Each test is answered by the matching
		// delegate.
		return isInsideColumnDendrogramArea(p) || isInsideRowDendrogramArea(p);
	}

/**
 * Determines is the cursor was moved over the column dendrogram area.
 * 
 * @param p Point in the column dendrogram area.
 *
 */
	protected boolean isInsideColumnDendrogramArea(Point p)
	{
		return m_kColumnInteraction.isInsideDendrogramArea(p);
	}

/**
 * Determines is the cursor was moved over the row dendrogram area.
 * 
 * @param p Point in the row dendrogram area.
 *
 */
	protected boolean isInsideRowDendrogramArea(Point p)
	{
		return m_kRowInteraction.isInsideDendrogramArea(p);
	}

/**
 * Called if mouse button is clicked in a dendrogram area.
 * 
 * Overridden to allow delegation depending on whether or not the mouse button
 * click occurred in the row or column dendrogram area.
 * 
 * @param p Point in one of the dendrogram areas.
 *
 */
	public void leftMouseButtonWasClicked(Point p)
	{
		EisenInteraction kInteraction = getInteractionDelegate(p);
		
		if (kInteraction != null)
		{
			kInteraction.leftMouseButtonWasClicked(p);
		}
		else
		{
			// Points outside both dendrogram areas fall back to the superclass handling.
			super.leftMouseButtonClicked(p);
		}
	}

/**
 * Called if mouse button is control-clicked in a dendrogram area.
 * 
 * Overridden to allow delegation depending on whether or not the mouse button
 * click occurred in the row or column dendrogram area.
 * 
 * @param p Point in one of the dendrogram areas.
 */
	public void leftMouseButtonWasControlClicked(Point p)
	{
		EisenInteraction kInteraction = getInteractionDelegate(p);
		
		if (kInteraction != null)
		{
			kInteraction.leftMouseButtonWasControlClicked(p);
		}
		else
		{
			// Points outside both dendrogram areas fall back to the superclass handling.
			super.leftMouseButtonControlClicked(p);
		}
	}

}
