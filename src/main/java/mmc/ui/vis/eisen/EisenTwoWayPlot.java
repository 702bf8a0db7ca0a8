package mmc.ui.vis.eisen;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import mmc.ui.Icons;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.gradient.GradientModel;
import mmc.ui.vis.eisen.datasource.EisenDataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSourceClusterColumnsImpl;
import mmc.ui.vis.eisen.datasource.EisenDataSourceTwoWayImpl;
import mmc.ui.vis.eisen.dendrogram.Node;

/**
 * This class is responsible for the Eisen-style 2-way colour-coded array heatmap
 * produced from a dendrogram of row/column clusters.  Extends EisenPlot so as to
 * draw the column dendrogram. 
 * 
 */
public class EisenTwoWayPlot
	extends EisenPlot
{
    /**
     * Column side of the two-way data source. Rows stay with the superclass data source.
     */
    protected EisenDataSourceClusterColumnsImpl m_ColumnDataSource;
    private int m_nColumnLevelSpacing;    
    private int m_nColumnDendrogramHeight;

	/**
	 * Node locations in component coordinates, stored in the same order as m_cColumnNodes so that
	 * an index into one selects the matching entry in the other.
	 */
	protected Point[] m_aColumnNodeLocations;
	protected List m_cColumnNodes;

  /**
   * Construct an instance of the two colours widget.
   * 
   * @param kDataSource - Reference to the data model.
   * @param kModel - Reference to the colour scale model.
   * @param kLegend - Reference to the colour legend.
   * @param nCellSize - Number of pixels to allocate to each data-point.
   */
    public EisenTwoWayPlot(EisenDataSourceTwoWayImpl kDataSource, GradientModel kModel, GradientLegend kLegend, int nCellSize)
    {
    	super(kDataSource, kModel, kLegend, nCellSize);
     	// Replaces the resize action set by the superclass, so the dialog also offers the column
     	// dendrogram height.
     	m_ResizeAction = new EisenTwoWayPlotResizeAction("Resize...", Icons.m_kBlankIcon, this);
    	m_ColumnDataSource = kDataSource.getColumnDataSource();

		// Default column level spacing, in pixels.
		setColumnDendrogramLevelSpacing(12);
	}

   /**
    * Return the preferred size of this component, calculated from the dendrogram
    * depth, number of genes and the number of pixels per gene.
    * 
    * @return Dimension object specifying the preferred size of the component.
    */
    public Dimension getPreferredSize()
    {
    	Dimension kSize = super.getPreferredSize();

		// Recomputed on every call, so the column height always follows the current level spacing
		// and cell width.
		determineColumnDendrogramWidth();
		kSize.height += getColumnDendrogramHeight();
  
		return kSize;
	}

   /**
    * Draw the nodes in the manner of an Eisen-style dendrogram, or 
    * call super class method in case we are dealing with an alternate
    * style ordering, i.e. ClusterAnalyser style.
    * 
	* <p>
	* Overridden to only draw tree for this class, not dendrogram.
	* 
    * @param kGraphics The graphics context to be used during drawing.
    */
	protected void drawTree(Graphics kGraphics)
	{
		// Uses super.isDendrogram() because this class's isDendrogram() reports on the columns.
		// The row side is drawn first, then the column tree.
		if (super.isDendrogram())
		{
			super.drawDendrogram(kGraphics);
		}
		else
		{
			super.drawTree(kGraphics);
		}

    	int nArrayRows = getArrayDataSource().getNumberOfRows();
    	int nArrayColumns = getArrayDataSource().getNumberOfColumns();
    	
		int nRowDendrogramNumberClusters = m_ColumnDataSource.getNumberOfClusters();

		int nWidthNeededForRowNames = getRowNamesWidth();
		int nHeightNeededForColumnDendrogram = getColumnNamesHeight();

    	int i;

    	Point[] aClusterLeftPoints = new Point[nArrayColumns + nRowDendrogramNumberClusters];
    	Point[] aClusterRightPoints = new Point[nArrayColumns + nRowDendrogramNumberClusters];
		
    	int nDifference;
    	Node kNode;
    	Node kParentNode;
    	int nParent;
    	int nLeft, nRight, nGuts;

    	i = 0;

    	Iterator kColumnDendrogramIterator = m_ColumnDataSource.iterator();

		m_cColumnNodes = new ArrayList();

		//Store the index values of the clusters for use in the iterator
		//so that line drawing can approach a node from either the left or the right.
		
		//Inverted X-Y axes!
		
    	while (kColumnDendrogramIterator.hasNext())
    	{
			kNode = (Node)kColumnDendrogramIterator.next();
			m_cColumnNodes.add(kNode);

			nParent = kNode.getParent();
			kParentNode = m_ColumnDataSource.getNode(nParent);

			// Axes are swapped for the column tree. x comes from the node position and y from its
			// level: level 2 at spacing 12 gives y = 24.
			nDifference = kNode.getLevel() * getColumnDendrogramLevelSpacing();
			nLeft = kParentNode.getLevel() * getColumnDendrogramLevelSpacing();
			
			// Centres the node on its column, e.g. position 3 with cell width 10 gives 3 * 10 + 5
			// = 35.
			nGuts = (int)(kNode.getYPosition() * getCellWidth() + getCellWidth() / 2);
			nRight = nGuts;

			aClusterLeftPoints[i] = new Point(nGuts, nDifference);
			aClusterRightPoints[i] = new Point(nGuts, nLeft);
			
			i++;
    	}

    	int nDendrogramTranslateX = 0;
    	int nDendrogramTranslateY = 0;
    	
    	int nColourRectangleOffset;

    	if (m_bJustTree)
    	{
    		nColourRectangleOffset = 0;
    	}
    	else
    	{
    		nColourRectangleOffset = getColourArrayHeight();
    	}

		nDendrogramTranslateY = nColourRectangleOffset + nHeightNeededForColumnDendrogram;
		nDendrogramTranslateX += nWidthNeededForRowNames;

    	// Moves the origin past the row names and below the matrix. The matching translate at the
    	// end restores it for later drawing.
    	kGraphics.translate(nDendrogramTranslateX, nDendrogramTranslateY);

    	kGraphics.setColor(getForeground());

    	kColumnDendrogramIterator = m_ColumnDataSource.iterator();

		drawCentredNodesTreeToScreen(kGraphics, kColumnDendrogramIterator, aClusterLeftPoints, aClusterRightPoints);
		// Node points are stored with the translation added, so they can be compared with mouse
		// points in component coordinates.
		setColumnCollectionOfNodePoints(aClusterLeftPoints, nDendrogramTranslateX, nDendrogramTranslateY);

    	kGraphics.translate(-nDendrogramTranslateX, -nDendrogramTranslateY);
	}

   /**
    * Draw the nodes in the manner of an Eisen-style dendrogram, or 
    * call super class method in case we are dealing with an alternate
    * style ordering, i.e. ClusterAnalyser style.
    * 
    * @param kGraphics The graphics context to be used during drawing.
    */
	protected void drawDendrogram(Graphics kGraphics)
	{
		// Uses super.isDendrogram() because this class's isDendrogram() reports on the columns.
		if (super.isDendrogram())
		{
			super.drawDendrogram(kGraphics);
		}
		else
		{
			super.drawTree(kGraphics);
		}

    	int nArrayRows = getArrayDataSource().getNumberOfRows();
    	int nArrayColumns = getArrayDataSource().getNumberOfColumns();
    	
		int nRowDendrogramNumberClusters = m_ColumnDataSource.getNumberOfClusters();

		int nWidthNeededForRowNames = getRowNamesWidth();
		int nHeightNeededForColumnDendrogram = getColumnNamesHeight();

    	int i;

    	Point[] aClusterLeftPoints = new Point[nArrayColumns + nRowDendrogramNumberClusters];
    	Point[] aClusterRightPoints = new Point[nArrayColumns + nRowDendrogramNumberClusters];

		m_cColumnNodes = new Vector();

    	i = 0;

    	Iterator kColumnDendrogramIterator = m_ColumnDataSource.iterator();

		float fMaxGoodness =  m_ColumnDataSource.getMaximumMergeDistance();
		// The largest merge distance maps to one level spacing less than the full column
		// dendrogram height.
		int nMaxHeight = getColumnDendrogramHeight() - getColumnDendrogramLevelSpacing();
		int nDifference;
		int nLeft, nRight, nGuts;
		Node kNode, kParentNode;
		int nParent;

		//Store the index values of the clusters for use in the iterator
		//so that line drawing can approach a node from either the left or the right.
    	while (kColumnDendrogramIterator.hasNext())
    	{
			kNode = (Node)kColumnDendrogramIterator.next();
			m_cColumnNodes.add(kNode);

			nParent = kNode.getParent();

			kParentNode = m_ColumnDataSource.getNode(nParent);

			// y scales with merge distance, e.g. distance 0.5 with maximum 2.0 and nMaxHeight 108
			// gives 27.
			nDifference = (int)(kNode.getMergeDistance() / fMaxGoodness * nMaxHeight);
			nLeft = (int)(kParentNode.getMergeDistance() / fMaxGoodness * nMaxHeight);
			
			nGuts = (int)(kNode.getYPosition() * getCellWidth() + getCellWidth() / 2);
			nRight = nGuts;

			aClusterLeftPoints[i] = new Point(nGuts, nDifference);
			aClusterRightPoints[i] = new Point(nGuts, nLeft);
			
			i++;
    	}

    	int nDendrogramTranslateX = 0;
    	int nDendrogramTranslateY = 0;
    	
    	int nColourRectangleOffset;

    	if (m_bJustTree)
    	{
    		nColourRectangleOffset = 0;
    	}
    	else
    	{
    		nColourRectangleOffset = getColourArrayHeight();
    	}

		nDendrogramTranslateY = nColourRectangleOffset + nHeightNeededForColumnDendrogram;
		nDendrogramTranslateX += nWidthNeededForRowNames;

    	kGraphics.translate(nDendrogramTranslateX, nDendrogramTranslateY);

    	kGraphics.setColor(getForeground());

    	kColumnDendrogramIterator = m_ColumnDataSource.iterator();

		setColumnCollectionOfNodePoints(aClusterLeftPoints, nDendrogramTranslateX, nDendrogramTranslateY);

		drawCentredNodesTreeToScreen(kGraphics, kColumnDendrogramIterator, aClusterLeftPoints, aClusterRightPoints);

    	kGraphics.translate(-nDendrogramTranslateX, -nDendrogramTranslateY);
	}

   /**
    * Attempt to find the closest node in the dendrogram to the point
    * specified, which is expected to lie within the boundaries of the
    * dendrogram.
    * 
    * @param p The point in question.
    * 
	* @return the closest node in the dendrogram to the point specified.
    */
	public Node findClosestNodeToPoint(Point p)
	{
		Node kNode = null;

		// Row-area points use the superclass search. Every other point is matched against the
		// column node locations, which exist only after a column draw.
		if (((EisenTwoWayInteraction)m_Interaction).isInsideRowDendrogramArea(p))
		{
			kNode = super.findClosestNodeToPoint(p);
		}
		else
		{
			if (m_aColumnNodeLocations != null)
			{
				int nNodes = m_aColumnNodeLocations.length;

				// Long arithmetic keeps squared pixel distances from overflowing int. Squared
				// distances are enough to compare, so no square root is taken.
				long lMinimumDistance = Long.MAX_VALUE;
				long lDifferenceSquared;
				long lDifferenceX, lDifferenceY;

				int nClosest = 0;

				for (int i = 0; i != nNodes; i++)
				{
					//Find distance to this node
					lDifferenceX = (long)p.x - (long)m_aColumnNodeLocations[i].x;
					lDifferenceY = (long)p.y - (long)m_aColumnNodeLocations[i].y;
						
					lDifferenceSquared = lDifferenceX * lDifferenceX + lDifferenceY * lDifferenceY;

					// Strict comparison keeps the first node on ties.
					if (lDifferenceSquared < lMinimumDistance)
					{
						lMinimumDistance = lDifferenceSquared;
						nClosest = i;
					}
				}

				kNode = (Node)m_cColumnNodes.get(nClosest);
			}
		}
		return kNode;
	}

	/**
	 * Set by determineColumnDendrogramWidth, not by setColumnDendrogramHeight.
	 */
	public final int getColumnDendrogramHeight()
	{
		return m_nColumnDendrogramHeight;
	}

    public final void setColumnDendrogramHeight(int nHeight)
    {
    	// Converts a height into a level spacing by integer division, e.g. 100 pixels over 8
    	// levels gives 12. With zero levels the spacing is left unchanged, avoiding division by
    	// zero.
    	if (m_ColumnDataSource.getNumberOfLevelsInDendrogram() != 0)
    	{
    		setColumnDendrogramLevelSpacing(nHeight / m_ColumnDataSource.getNumberOfLevelsInDendrogram());
    	}
	}

	public final void setColumnDendrogramLevelSpacing(int nPixels)
	{
    	m_nColumnLevelSpacing = nPixels;
	}

	public void setColumnCollectionOfNodePoints(Point[] aPoints, int nOffsetX, int nOffsetY)
	{
		int nPoints = aPoints.length;
		
		m_aColumnNodeLocations = new Point[nPoints];
		
		for (int i = 0; i != nPoints; i++)
		{
			// Clones each point so that translating it leaves the caller's array untouched.
			m_aColumnNodeLocations[i] = (Point)aPoints[i].clone();
			m_aColumnNodeLocations[i].translate(nOffsetX, nOffsetY);
		}
	}

   /**
    * Return the number of pixels between levels of the dendrogram.
    * 
	* @return the number of pixels between levels of the dendrogram.
    */
    public int getColumnDendrogramLevelSpacing()
    {
      return m_nColumnLevelSpacing;
    }

   /**
    * Determine the allotted height of the column dendrogram from the number
    * of levels and the pixels between levels, rounded to the cell width.
	*/
	public final void determineColumnDendrogramWidth()
	{
		// Height is levels times spacing, then passed through makeMultiple with the cell width.
		m_nColumnDendrogramHeight = m_ColumnDataSource.getNumberOfLevelsInDendrogram() * m_nColumnLevelSpacing;
		m_nColumnDendrogramHeight = makeMultiple(m_nColumnDendrogramHeight, getCellWidth());
	}


    /**
     * Reports on the column data source. isRowDendrogram reports on the row side.
     */
    public final boolean isDendrogram()
    {
      return m_ColumnDataSource.isMergedDistancesAvailable();
    }

    public final boolean isRowDendrogram()
    {
      return ((EisenDataSource)getDataSource()).isMergedDistancesAvailable();
    }

  public String[] getDataSetToSearchIn()
  {
    return ((EisenDataSourceTwoWayImpl)m_dataSource).getColumnNames();
  }
	protected int getColumnMapping(int nElement)
	{
		return m_ColumnDataSource.getMapping(nElement);
	}

	/**
	 * Switches the two-way data source to rows before the lookup, leaving it in row mode
	 * afterwards.
	 */
	protected int getRowMapping(int nElement)
	{
		((EisenDataSourceTwoWayImpl)m_dataSource).useRows();

		return ((EisenDataSourceTwoWayImpl)m_dataSource).getMapping(nElement);
	}
}
