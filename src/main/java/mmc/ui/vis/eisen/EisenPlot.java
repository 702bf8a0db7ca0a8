package mmc.ui.vis.eisen;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.gradient.GradientModel;
import mmc.ui.vis.eisen.datasource.DataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSourceColumnProfileMatchedImpl;
import mmc.ui.vis.eisen.datasource.EisenDataSourceImpl;
import mmc.ui.vis.eisen.dendrogram.Node;

/**
 * Extension of the {@link ColourMatrixPlot ColourMatrixPlot} class
 * which supports the drawing of rectangular Eisen-like plots which can have
 * dendrogram (or phylogenetic trees) on the left-hand side.
 */
public class EisenPlot extends ColourMatrixPlot
{
	/**
	 * Index i here matches index i in m_cNodes. Both are rebuilt in iterator order on every tree
	 * draw, and findClosestNodeToPoint relies on that pairing.
	 */
	protected Point[] m_aNodeLocations;
	protected List m_cNodes;

	protected int m_nLevelSpacing;
	protected int m_nDendrogramWidth;
	protected EisenDataSource m_dataSource;

	protected boolean m_bJustTree = false;

	protected Action m_ShowColourMatrixAction;
	protected Action m_HideColourMatrixAction;

	/**
	 * Constructor.
	 */
	public EisenPlot(EisenDataSource dataSource, GradientModel gradient, GradientLegend legend, int kForDifferentThings)
	{
		super(dataSource.getArrayDataSource(), gradient, legend, kForDifferentThings);
		// Replaces the inherited resize action with one that also offers a slider for the
		// dendrogram size.
		m_ResizeAction = new EisenPlotResizeAction("Resize...", Icons.m_kBlankIcon, this);

		m_ShowColourMatrixAction = new ShowColourMatrixAction(this);
		m_HideColourMatrixAction = new HideColourMatrixAction(this);

		m_dataSource = dataSource;
		// Default of 12 pixels per dendrogram level. For example, 8 levels gives a raw dendrogram
		// width of 96.
		setDendrogramLevelSpacing(12);
	}

	/**
	 * Return the {@link DataSource data source}.
	 */
	public DataSource getDataSource()
	{
		return (DataSource) m_dataSource;
	}

	/**
	 * Overloaded over {@link ColourMatrixPlot ColourMatrixPlot} to specifically set
	 * the {@link EisenInteraction EisenInteraction} handler.
	 */
	public void setInteractionHandler(EisenInteraction interactionHandler)
	{
		m_Interaction = interactionHandler;
		if (m_Interaction != null)
		{
			m_Interaction.initializePopupMenus();
			if (m_mouseListener != null)
				removeMouseListener(m_mouseListener);
			// The same object is registered for both kinds of event, since EisenPlotMouseListener
			// implements both listener interfaces.
			m_mouseListener = new EisenPlotMouseListener((EisenInteraction) m_Interaction);
			addMouseListener(m_mouseListener);
			addMouseMotionListener((MouseMotionListener) m_mouseListener);
		}
	}

	/**
	 * Over-load colour array paint method.
	 */
	public void paint(Graphics g)
	{
		// In just-tree mode the colour matrix is skipped and only the row names and row colours
		// inside the clip are painted.
		if (!isJustTree())
			super.paint(g);
		else
		{
			RowColumnBounds b = determineRowColumnBounds(g.getClipBounds());
			drawRowNames(g, b.getStartRow(), b.getEndRow());
			m_colouring.drawRowColours(g, b.getStartRow(), b.getEndRow());
		}
		// Column-profile-matched sources get no tree at all. Otherwise merge distances choose
		// between a scaled dendrogram and a level-spaced tree.
		if (!(this.m_dataSource instanceof EisenDataSourceColumnProfileMatchedImpl))
		{
			if (isDendrogram())
				drawDendrogram(g);
			else
				drawTree(g);
		}
	}

	/**
	 * Is data clustered - i.e, is a dendrogram being drawn?
	 */
	public boolean isDendrogram()
	{
		return m_dataSource.isMergedDistancesAvailable();
	}

	/**
	 * Method to draw just a tree - thus there must be no merge distance information.
	 */
	protected void drawTree(Graphics g)
	{
		int nRows = getArrayDataSource().getNumberOfRows();
		getArrayDataSource().getNumberOfColumns();
		int nClusters = m_dataSource.getNumberOfClusters();
		int nDendrogramWidth = getColumnNamesHeight();
		Node tmpNode;
		int nNodeY, nNodeX;
		int nParentX;
		int n;
		int nPointIndex = 0;
		// One slot per node that the iterator yields. drawCentredNodesTreeToScreen reads exactly
		// this many nodes, so the iterator must yield rows plus clusters nodes.
		Point[] aPoints = new Point[nRows + nClusters];
		Point[] aParentPoints = new Point[nRows + nClusters];
		m_cNodes = new ArrayList();

		// work out the position of every node and of its parent's level
		for (Iterator i = m_dataSource.iterator(); i.hasNext();)
		{
			tmpNode = (Node) i.next();
			m_cNodes.add(tmpNode);
			// Horizontal position comes from depth alone. For example, level 3 at a spacing of 12
			// gives x = 36.
			nNodeX = tmpNode.getLevel() * getDendrogramLevelSpacing();
			n = tmpNode.getParent();
			nParentX = m_dataSource.getNode(n).getLevel() * getDendrogramLevelSpacing();
			// Centres the node vertically in its row. For example, y position 2 with a cell height
			// of 10 gives y = 25.
			nNodeY = (int) (tmpNode.getYPosition() * getCellHeight() + getCellHeight() / 2);
			aParentPoints[nPointIndex] = new Point(nParentX, nNodeY);
			aPoints[nPointIndex] = new Point(nNodeX, nNodeY);
			nPointIndex++;
		}
		int nArrayWidth = 0;
		if (!isJustTree())
			nArrayWidth = getColourArrayWidth();
		int nOffset = nArrayWidth + getRowNamesWidth();
		// Points are kept in tree-local coordinates. setNodePoints adds the same offsets back, so
		// hit testing works in component coordinates.
		g.translate(nOffset, nDendrogramWidth); // move right past the colour array
												// and row names, and down past
												// the column names
		g.setColor(getForeground());
		drawCentredNodesTreeToScreen(g, m_dataSource.iterator(), aPoints, aParentPoints);
		setNodePoints(aPoints, nOffset, nDendrogramWidth);
		g.translate(-nOffset, -nDendrogramWidth); // undo the translation
	}

	/**
	 * Method to draw the dendrogram tree (which may not actually be a tree - could be a comb!)
	 */
	protected void drawDendrogram(Graphics g)
	{
		int nRows = getArrayDataSource().getNumberOfRows();
		getArrayDataSource().getNumberOfColumns();
		int nClusters = m_dataSource.getNumberOfClusters();
		int nDendrogramWidth = getColumnNamesHeight();
		Node tmpNode;
		int nNodeY, nNodeX;
		int nParentX;
		int n;
		int nPointIndex = 0;
		Point[] aPoints = new Point[nRows + nClusters];
		Point[] aParentPoints = new Point[nRows + nClusters];
		Iterator it = m_dataSource.iterator();
		m_cNodes = new ArrayList();

		// Merge distances are scaled so the largest lands one level spacing short of the full
		// width. For example, distance 2.5 with maximum 10 and a width of 120 gives x = 30.
		float maxDist = m_dataSource.getMaximumMergeDistance();
		int allowableDendrogramWidth = getDendrogramWidth() - getDendrogramLevelSpacing();
		// scale each node's merge distance into the available dendrogram width
		while (it.hasNext())
		{
			tmpNode = (Node) it.next();
			m_cNodes.add(tmpNode);
			nNodeX = (int) ((tmpNode.getMergeDistance() / maxDist) * allowableDendrogramWidth);
			n = tmpNode.getParent();
			nParentX = (int) ((m_dataSource.getNode(n).getMergeDistance() / maxDist) * allowableDendrogramWidth);
			nNodeY = (int) (tmpNode.getYPosition() * getCellHeight() + getCellHeight() / 2);
			aParentPoints[nPointIndex] = new Point(nParentX, nNodeY);
			aPoints[nPointIndex] = new Point(nNodeX, nNodeY);
			nPointIndex++;
		}
		int nArrayWidth = 0;
		if (!isJustTree())
			nArrayWidth = getColourArrayWidth();
		int nOffset = nArrayWidth + getRowNamesWidth();
		g.translate(nOffset, nDendrogramWidth); // move right past the colour array
												// and row names, and down past
												// the column names
		g.setColor(getForeground());
		// A fresh iterator is needed because the loop above exhausted the first one. Drawing must
		// visit the nodes in the same order the points were stored.
		it = m_dataSource.iterator();
		setNodePoints(aPoints, nOffset, nDendrogramWidth);
		drawCentredNodesTreeToScreen(g, it, aPoints, aParentPoints);
		g.translate(-nOffset, -nDendrogramWidth); // undo the translation
	}

	/**
	 * Set the node points for the dendrogram, which might be used to determine
	 * the node that a user has clicked on.
	 */
	public void setNodePoints(Point[] aPoints, int nOffset, int nDendrogramWidth)
	{
		int n = aPoints.length;
		m_aNodeLocations = new Point[n];
		for (int i = 0; i != n; i++)
		{
			// Cloned so the translation does not move the caller's points. drawDendrogram still
			// draws from those points after this call.
			m_aNodeLocations[i] = (Point) aPoints[i].clone();
			m_aNodeLocations[i].translate(nOffset, nDendrogramWidth);
		}
	}

	/**
	 * Given a point on the screen, determine which node is nearest to this
	 * point.
	 */
	public Node findClosestNodeToPoint(Point p)
	{
		Node nodeFound = null;
		
		// Stays null until a tree has been drawn.
		if (m_aNodeLocations != null)
		{
			int n = m_aNodeLocations.length;
			int nClosestNode = 0;
			long nDistanceToClosestNode = Long.MAX_VALUE;
			long distance;
	
			for (int i = 0; i != n; i++)
			{
				long dx = p.x - m_aNodeLocations[i].x;
				long dy = p.y - m_aNodeLocations[i].y;
				// Squared distance in long avoids int overflow, and it orders points the same way
				// the true distance would. On a tie, the lower index wins.
				distance = dx * dx + dy * dy;
				if (distance < nDistanceToClosestNode)
				{
					nDistanceToClosestNode = distance;
					nClosestNode = i;
				}
			}
			nodeFound = (Node)m_cNodes.get(nClosestNode);
		}

		return nodeFound;
	}

	/**
	 * Draw tree using centred nodes.
	 */
	protected final void drawCentredNodesTreeToScreen(Graphics g, Iterator it, Point[] aPoints, Point[] aParentPoints)
	{
		Node tmpNode;
		int n, m = aPoints.length;
		for (int i = 0; i != m; i++)
		{
			tmpNode = (Node) it.next();
			n = tmpNode.getParent();
			// The parent identifier is used directly as an index into aPoints, so node identifiers
			// must match iteration positions.
			if (n != Node.getRootIdentifier())
			{
				// Draws an elbow: a horizontal line at the node's height to the parent's x, then a
				// vertical line to the parent's point.
				g.drawLine(aPoints[i].x, aPoints[i].y, aParentPoints[i].x, aParentPoints[i].y);
				g.drawLine(aParentPoints[i].x, aParentPoints[i].y, aPoints[n].x, aPoints[n].y);
			}
		}
	}

	/**
	 * Get preferred size.
	 */
	public Dimension getPreferredSize()
	{
		Dimension d = super.getColourMatrixPreferredSize();
		
		// Recomputed on every call so that spacing changes from the resize slider take effect.
		determineDendrogramWidth();
		d.width += getDendrogramWidth();
		if (isJustTree())
			d.width -= getColourArrayWidth();

		return d;
	}

	public final int getDendrogramWidth()
	{
		return this.m_nDendrogramWidth;
	}

	public void rangeSelectColumns(int nColumnStart, int nColumnEnd, int nModifiers)
	{
		if (nModifiers == 0)
			super.rangeSelectColumns(nColumnStart, nColumnEnd);
		else if ((nModifiers & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) // control key down
		{
		    // Control selection works on rows or columns, never both, so the other axis is
		    // cleared.
		    m_cSelectedRows.clear();
		    
		    // if all columns between range selected then deselect them, else select them
		    boolean bAllSelected = true;
		    // The range is inclusive and nColumnStart must not exceed nColumnEnd. If every column
		    // in it is already selected, the range is toggled off; otherwise the whole range is
		    // selected.
		    for (int i = nColumnStart; i != nColumnEnd + 1; i++)
		        if (!m_cSelectedColumns.contains(new Integer(i)))
		        {
		            bAllSelected = false;
		            break;
		        }
		    
			for (int i = nColumnStart; i != nColumnEnd + 1; i++)
	            if (bAllSelected)
	                m_cSelectedColumns.remove(new Integer(i));
	            else
	                m_cSelectedColumns.add(new Integer(i));
		}	    

		updateGeneAndSampleSelection();
		updateActionHandlers(true);

		repaint();
	}

	public void rangeSelectRows(int nRowStart, int nRowEnd, int nModifiers)
	{
		if (nModifiers == 0)
			super.rangeSelectRows(nRowStart, nRowEnd);
		else if ((nModifiers & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) // control key down
		{
		    // Clears columns so that rows and columns are never selected together.
		    m_cSelectedColumns.clear();
		    
		    // if all rows between range selected then deselect them, else select them
		    boolean bAllSelected = true;
		    // The range is inclusive and nRowStart must not exceed nRowEnd.
		    for (int i = nRowStart; i != nRowEnd + 1; i++)
		        if (!m_cSelectedRows.contains(new Integer(i)))
		        {
		            bAllSelected = false;
		            break;
		        }
		    
			for (int i = nRowStart; i != nRowEnd + 1; i++)
	            if (bAllSelected)
	                m_cSelectedRows.remove(new Integer(i));
	            else
	                m_cSelectedRows.add(new Integer(i));			
		}

		updateGeneAndSampleSelection();
		updateActionHandlers(true);

		repaint();
	}

	public final void setDendrogramWidth(int nWidth)
	{
		int nLevels = m_dataSource.getNumberOfLevelsInDendrogram();

		if (nLevels != 0)
		{
			// Integer division. For example, 100 pixels over 8 levels gives a spacing of 12. Zero
			// levels leaves the spacing unchanged.
			int nLevelSpacing = nWidth / nLevels;
			setDendrogramLevelSpacing(nLevelSpacing);
		}
	}

	protected final void setDendrogramLevelSpacing(int nLevelSpacing)
	{
		this.m_nLevelSpacing = nLevelSpacing;
	}

	public final int getDendrogramLevelSpacing()
	{
		return this.m_nLevelSpacing;
	}

	public void determineDendrogramWidth()
	{
		int nLevels = m_dataSource.getNumberOfLevelsInDendrogram();
		m_nDendrogramWidth = nLevels * this.m_nLevelSpacing;
		// The raw width is levels times spacing, then passed through makeMultiple with the cell
		// width.
		m_nDendrogramWidth = makeMultiple(m_nDendrogramWidth, getCellWidth());
	}

    /**
     * Toggle just tree.
     */
    public final void toggleJustTree()
    {
        m_bJustTree = !m_bJustTree;
        if (m_bJustTree)
        {
        }

        // Revalidate because the preferred width changes when the colour matrix is hidden or
        // shown.
        revalidate();
        repaint();

        updateActionHandlers(true);
    }

	/**
	 * Is just tree.
	 */
	public final boolean isJustTree()
	{
		return m_bJustTree;
	}

	/**
	 * Draw column names.
	 */
	protected void drawColumnNames(Graphics g, int nStartColumn, int nEndColumn)
	{
		if (!isJustTree())
			super.drawColumnNames(g, nStartColumn, nEndColumn);
	}

	/**
	 * Give the column mapping.
	 */
	protected int getColumnMapping(int nColumn)
	{
		return nColumn;
	}

	/**
	 * Get the row mapping. Override to map to a sorted list.
	 */
	protected int getRowMapping(int nRow)
	{
		// Rows are displayed in the data source's order, while columns keep their original order.
		return m_dataSource.getMapping(nRow);
	}

	/**
	 * Get the reverse column mapping. Override to map to a sorted list.
	 */
	protected int getReverseColumnMapping(int nColumn)
	{
		return nColumn;
	}

	/**
	 * Get the reverse row mapping. Override to map to a sorted list.
	 */
	protected int getReverseRowMapping(int nRow)
	{
		return m_dataSource.getReverseMapping(nRow);
	}

	/**
	 * Sub-classes to implement this method to set up their own action handlers.
	 */
	public void updateActionHandlers(boolean bThroughMouse)
	{
		// While a linkage event is being processed, only mouse-driven updates go ahead.
		if (m_LinkageHelper.getLinkageEventBeingProcessedFlag() && !bThroughMouse)
			return;

		super.updateActionHandlers(bThroughMouse);
		// Both handlers are cleared first, so when the plot is activated exactly one of them is
		// set, and none otherwise.
		CentralController.setActionHandler("hide_colour_matrix", null);
		CentralController.setActionHandler("show_colour_matrix", null);

		if (isActivated())
		{
			if (isJustTree())
				CentralController.setActionHandler("show_colour_matrix", m_ShowColourMatrixAction);
			else
				CentralController.setActionHandler("hide_colour_matrix", m_HideColourMatrixAction);
		}
	}

	/**
	 * Give the dataset to search in.
	 */
	public String[] getDataSetToSearchIn()
	{
		// Requires an EisenDataSourceImpl; any other source causes a ClassCastException here.
		return ((EisenDataSourceImpl)m_dataSource).getColumnNames();
	}
}
