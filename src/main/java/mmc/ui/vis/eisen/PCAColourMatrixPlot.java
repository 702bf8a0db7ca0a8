/*
 * Draws a principal-component value matrix as coloured cells, with a strip of sort-direction icons
 * between the column names and the cells. Every vertical position below the column names is pushed
 * down by getSortAreaHeight(), and the PCA colouring and highlighting helpers apply the same
 * offset. sortByPrincipalComponent lets the data source reorder the rows and keeps the user's
 * selection through the forward and reverse row mappings. Selection changes are forwarded to
 * linked views as column or row selections, depending on isOnGenes. Which PCA actions are enabled
 * depends on how many columns are selected.
 */
package mmc.ui.vis.eisen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.Icon;
import javax.swing.UIManager;

import mmc.ui.CentralController;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.gradient.GradientModel;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.PCAArrayDataSourceImpl;

public class PCAColourMatrixPlot extends ColourMatrixPlot
{
	private boolean m_bIconsMade = false;
	/**
	 * The first sort type is absolute descending; it changes only when the same component is
	 * sorted again, and paint picks the icon from it.
	 */
	private int 	m_nSortType = PCAArrayDataSourceImpl.m_knAbsoluteDescending;
	/**
	 * Height in pixels of the sort strip; it is added to the preferred size and used to shift the
	 * row names, cells and highlights.
	 */
	private int 	m_nSortAreaHeight = 18;
	/**
	 * Column that carries the sort icon; it starts at 0, so the first column is marked before any
	 * sort has been done.
	 */
	protected int 	m_nSortedOnPrincipalComponent; //which principal component is being sorted on
	LoadingsLinePlotChartActionListener m_LoadingsLinePlot = new LoadingsLinePlotChartActionListener(this);
	LoadingsScatterPlotChartActionListener m_LoadingsScatterPlot = new LoadingsScatterPlotChartActionListener(this);
	SortByPrincipalComponentActionListener m_SortByPrincipalComponent = new SortByPrincipalComponentActionListener(this);
	private DescendingIcon m_DescendingIcon;
	private AscendingIcon m_AscendingIcon;
	private AbsoluteDescendingIcon m_AbsoluteDescendingIcon;
	private EmptyIcon m_EmptyIcon;

	public PCAColourMatrixPlot(PCAArrayDataSourceImpl arrayDataSource, GradientModel gradientModel, GradientLegend gradientLegend, int nVisualisationType)
	{
		super(arrayDataSource, gradientModel, gradientLegend, nVisualisationType);
		// Replaces the helpers set up by the superclass with PCA versions that allow for the sort
		// strip.
		m_Highlights = new PCAHighlighting(this);
		m_colouring = new PCAColouring(this);
		((MatrixPlotLinkageHelper)m_LinkageHelper).setColumnDataType(3);
		if(isOnGenes())
		{
			((MatrixPlotLinkageHelper)m_LinkageHelper).setRowDataType(1);
		}
		else
		{
			((MatrixPlotLinkageHelper)m_LinkageHelper).setRowDataType(2);			
		}
	}
	
	public Dimension getPreferredSize()
	{
		Dimension colourMatrixPreferredSize = super.getColourMatrixPreferredSize();
		// The strip height is added even when column labels are hidden, so an 18-pixel strip
		// always makes the plot 18 pixels taller.
		colourMatrixPreferredSize.height += getSortAreaHeight();
		return colourMatrixPreferredSize;
	}
	
	public int getSortAreaHeight()
	{
		return m_nSortAreaHeight;
	}

	/**
	 * Draws the colour matrix plot
	 * 
	 * @param graphics
	 *            The graphics object to draw the colour matrix plot on
	 */
	public void paint(Graphics graphics)
	{
		// The icons are rebuilt on each paint so that they follow the current cell width.
		m_EmptyIcon = new EmptyIcon(getCellWidth(), getSortAreaHeight());
		m_DescendingIcon = new DescendingIcon(getCellWidth(), getSortAreaHeight());
		m_AscendingIcon = new AscendingIcon(getCellWidth(), getSortAreaHeight());
		m_AbsoluteDescendingIcon = new AbsoluteDescendingIcon(getCellWidth(), getSortAreaHeight());
		m_bIconsMade = true;
		if (shouldColumnLabelsBeDrawn())
		{
			//draw the sort area below the column names
			graphics.translate(0, getColumnNamesHeight());
			graphics.translate(getRowNamesWidth(), 0);
			//draw a blank box around each sortable arrow
			int nOffsetX = 0;
			// Gives each column a plain outlined box, one cell wide, before the chosen column is
			// overdrawn.
			for(int nX = 0; nX < getArrayDataSource().getNumberOfColumns(); nX++)
			{
				m_EmptyIcon.paintIcon(this, graphics, nOffsetX, 0);
				nOffsetX += getCellWidth();
			}
			//paint graphic of sort direction
			graphics.translate(getCellWidth()*m_nSortedOnPrincipalComponent, 0);
			// Any sort type other than descending or ascending shows the absolute-descending icon.
			if(m_nSortType == PCAArrayDataSourceImpl.m_knDescending)
			{
				m_DescendingIcon.paintIcon(this, graphics, 0, 0);
			}
			else if(m_nSortType == PCAArrayDataSourceImpl.m_knAscending)
			{
				m_AscendingIcon.paintIcon(this, graphics, 0, 0);
			}
			else
			{
				m_AbsoluteDescendingIcon.paintIcon(this, graphics, 0, 0);
			}
			graphics.translate(-getCellWidth()*m_nSortedOnPrincipalComponent, 0);
		    graphics.translate(-getRowNamesWidth(), 0);			
			graphics.translate(0, -getColumnNamesHeight());
		}
		// Cells are drawn only for the rows and columns inside the clip, and highlights are
		// painted on top of them.
		drawColourArrayPlot(graphics, determineRowColumnBounds(graphics.getClipBounds()));
	    m_Highlights.drawHighlights(graphics);
	}

	/**
	 * Draws the colour array plot
	 * 
	 * @param graphics
	 *            The graphics object to draw the colour array on
	 * @param rowColumnBounds
	 *            The bounds of the section to be drawn
	 */
	final protected void drawColourArrayPlot(Graphics graphics, RowColumnBounds rowColumnBounds)
	{
		int nRowCount = rowColumnBounds.getStartRow();
		int nMaxRow = rowColumnBounds.getEndRow();
		int nColumnCount = rowColumnBounds.getStartColumn();
		int nMaxColumn = rowColumnBounds.getEndColumn();
		int nYOffset;
		int nXOffset;
		int nRowNamesWidth = getRowNamesWidth();
		Rectangle visibleRect = getVisibleRect();
        
        // While printing, the clip bounds decide which headers are drawn instead of the on-screen
        // visible rectangle.
        if(isCurrentlyPrinting()) 
        {
            visibleRect = graphics.getClipBounds();
        }

		// Column names are redrawn only when the visible area starts above the bottom of the names
		// and strip.
		if (visibleRect.y < getColumnNamesHeight() + getSortAreaHeight())
		{
			drawColumnNames(graphics, nColumnCount, nMaxColumn);
			m_colouring.drawColumnColours(graphics, nColumnCount, nMaxColumn);
		}

		if (visibleRect.x < nRowNamesWidth)
		{
			if (shouldColumnLabelsBeDrawn())
			{
				// Row names are shifted down by the strip so that they line up with the cells; the
				// strip exists only when column labels are drawn.
				graphics.translate(0, getSortAreaHeight());
				drawRowNames(graphics, nRowCount, nMaxRow);
				m_colouring.drawRowColours(graphics, nRowCount, nMaxRow);
				graphics.translate(0, -getSortAreaHeight());
			}
			else
			{
				drawRowNames(graphics, nRowCount, nMaxRow);
				m_colouring.drawRowColours(graphics, nRowCount, nMaxRow);
			}
		}

		// Y offset of the first row, e.g. start row 5, cell height 10, names height 40 and strip
		// 18 give 50 + 58 = 108.
		nYOffset = nRowCount * getCellHeight();

		if (shouldColumnLabelsBeDrawn()) {
            nYOffset += getColumnNamesHeight() + getSortAreaHeight();
        }
        
		graphics.translate(nRowNamesWidth, nYOffset);
						
		int nY = 0;

		// Rows and columns run to an exclusive end; the != test relies on the start not being past
		// the end.
		while (nRowCount != nMaxRow)
		{
			nXOffset = nColumnCount * getCellWidth();
			int nX = nXOffset;
			int nCol = nColumnCount;

			while (nCol != nMaxColumn)
			{
				double dblValue = ((ArrayDataSource)getDataSource()).getValueAt(nRowCount, nCol);
				// Each cell takes its colour from the gradient model's mapping of the raw value.
				graphics.setColor(getGradientModel().getColor(dblValue));

				graphics.fillRect(nX, nY, getCellWidth(), getCellHeight());
				nX += getCellWidth();
				nCol++;
			}
			nY += getCellHeight();
			nRowCount++;
		}
		// Undoes the translation so that the caller's origin is unchanged.
		graphics.translate(-nRowNamesWidth, -nYOffset);
	}

	public boolean isOnGenes()
	{
		return((PCAArrayDataSourceImpl)getArrayDataSource()).isOnGenes();
	}

	/**
	 * New method defined on ColourMatrixPlot that derives classes should
	 * use to notify other views that their gene/sample selection has changed.
	 */
	protected void updateGeneAndSampleSelection()
	{
		int i = 0, nIndices[];
		// The linkage helper is notified before the selection is gathered and fired.
		m_LinkageHelper.tryNotifySelection();
		if(isActivated()) //check to see if this datasheet is active
		{
			SortedSet geneSelection = getSelectedRows();		
			// The array is sized by getSelectedRowCount(), which must equal the size of the set
			// being iterated.
			nIndices = new int[getSelectedRowCount()];
			Iterator it = geneSelection.iterator();
			while(it.hasNext())
			{
				Integer geneIndex = (Integer)it.next();
				// Each displayed row index is converted to a data-source index through getRowMap
				// before it is sent.
				nIndices[i++] = ((PCAArrayDataSourceImpl)getDataSource()).getRowMap(geneIndex.intValue()); 
			}
		}
		else
		{
			// An inactive plot sends an empty index array.
			nIndices = new int[0];
		}
		// When isOnGenes() is true, this plot's rows go out as a column selection; otherwise they
		// go out as a row selection.
		if(isOnGenes())
		{
	        fireColumnsSelected(0, nIndices);
		}
		else
		{
			fireRowsSelected(0, nIndices);
		}
	}

	public void updateActionHandlers(boolean bForce)
	{
		// While a linkage event is being processed, handlers are left alone unless the caller
		// forces an update.
		if(m_LinkageHelper.getLinkageEventBeingProcessedFlag() && !bForce)
		{
			return; //no need to update action handlers
		}
		super.updateActionHandlers(bForce);
		// All five PCA actions are cleared first, so none remains enabled after deactivation or a
		// change of selection.
		CentralController.setActionHandler("create_coefficient_plot", null);
		CentralController.setActionHandler("create_coordinate_plot", null);
		CentralController.setActionHandler("create_loading_plot", null);
		CentralController.setActionHandler("pca_sorting", null);
		CentralController.setActionHandler("create_scatter_plot", null);
		if (isActivated())
		{
			// Any column selection enables the coefficient plot, exactly two enable the loading
			// plot, and exactly one enables sorting.
			if(getSelectedColumnCount() > 0)
			{
				CentralController.setActionHandler("create_coefficient_plot", m_LoadingsLinePlot);
			}
			if(!isOnGenes()) //if searching on samples, don't allow search
			{
				// Clears the find actions that the superclass call may have set.
				CentralController.setActionHandler("find", null);
				CentralController.setActionHandler("find_next", null);
				CentralController.setActionHandler("find_previous", null);
			}
			if(getSelectedColumnCount() == 2)
			{
				CentralController.setActionHandler("create_loading_plot", m_LoadingsScatterPlot);
			}
			if(getSelectedColumnCount() == 1)
			{
				CentralController.setActionHandler("pca_sorting", m_SortByPrincipalComponent);
			}
		}
	}

	public final void sortByPrincipalComponent(int nPrincipalComponent)
	{
		Set geneSelection;
		Iterator it;
		int nOldSortedOnPrincipalComponent = m_nSortedOnPrincipalComponent;
		m_nSortedOnPrincipalComponent = nPrincipalComponent;
		//sorting on the same component again moves on to the next sort type
		if(nOldSortedOnPrincipalComponent == m_nSortedOnPrincipalComponent)
		{
			// Sorting a newly chosen component keeps the current sort type; repeating the same
			// component asks the data source for the next type.
			m_nSortType = ((PCAArrayDataSourceImpl)getArrayDataSource()).sortTypeNext();
		}
		//save selection
		geneSelection = getRowsSelectedWithReverseMapping();
		((PCAArrayDataSourceImpl)getArrayDataSource()).sortByPrincipalComponent(nPrincipalComponent);
		//restore original selection
		m_cSelectedRows.clear();
		// The selection was saved as data indices before the sort; each one is mapped back to its
		// new display row here.
		it = geneSelection.iterator();
		while(it.hasNext())
		{
			Integer geneIndex = (Integer)it.next();
			setExtendedSelectedRow(new Integer(getReverseRowMapping(geneIndex.intValue())));
		}
		revalidate();
		repaint();
		// Forced, because the selection has just been rebuilt.
		updateActionHandlers(true);
		// Cleared after the forced update so that they stay off whatever that update set.
		CentralController.setActionHandler("find_next", null);
		CentralController.setActionHandler("find_previous", null);
	}

	protected int getColumnMapping(int column)
	{
		// Columns are never reordered, so the mapping is the identity.
		return column;
	}

	protected int getRowMapping(int row)
	{
		// Rows follow the data source's current sort order.
		return((PCAArrayDataSourceImpl)getDataSource()).getRowMapping(row);
	}
	
	protected int getReverseColumnMapping(int column)
	{
	    return column;
	}

	protected int getReverseRowMapping(int row)
	{
		return((PCAArrayDataSourceImpl)getDataSource()).getReverseRowMapping(row);
	}

	public final String[] getDataSetToSearchIn()
	{
		return getArrayDataSource().getRowNames(); 
	}

	public void rangeSelectRows(int nStartIndex, int nEndIndex)
	{
		m_cSelectedColumns.clear();
		// The end index is inclusive, so 2 to 4 selects 2, 3 and 4; existing row selections are
		// kept and column selections are cleared.
		for (int i = nStartIndex; i < nEndIndex + 1; i++)
		{
			m_cSelectedRows.add(new Integer(i));
		}
		updateGeneAndSampleSelection();
		repaint();
	}

	/**
	 * Class to define the icon to show in the array name plot at the top
	 */
	public class DescendingIcon implements Icon
	{
		protected int m_nWidth, m_nHeight;
		protected int m_nTriangleWidth, m_nTriangleHeight;
		/**
		 * The triangle is the icon height minus 10 in both directions, e.g. height 18 gives an 8x8
		 * triangle centred 5 pixels down.
		 */
		public DescendingIcon(int nWidth, int nHeight)
		{
			m_nWidth = nWidth;
			m_nHeight = nHeight;
			m_nTriangleWidth = nHeight - 10;
			m_nTriangleHeight = nHeight - 10;
		}
		
		/**
		 * Fills a grey box, then draws a downward triangle with a light right edge and shaded top
		 * and left edges; the centring translation is reversed at the end.
		 */
		public void paintIcon(Component c, Graphics graphics, int x, int y)
		{
			graphics.setColor(Color.lightGray);
			graphics.fillRect( x, y, m_nWidth - 1, m_nHeight - 1);
			graphics.setColor(Color.black);
			graphics.drawRect(x, y, m_nWidth - 1, m_nHeight - 1);
			graphics.translate((m_nWidth-m_nTriangleWidth)/2, (m_nHeight-m_nTriangleHeight)/2);
			graphics.setColor(UIManager.getColor("controlLtHighlight"));
			graphics.drawLine(x + m_nTriangleWidth - 1, y, x + (int) (0.5F * m_nTriangleWidth), y + m_nTriangleHeight - 1);
			graphics.drawLine(x + m_nTriangleWidth - 1, y + 1, x + (int) (0.5F * m_nTriangleWidth), y + m_nTriangleHeight - 2);
			graphics.setColor(UIManager.getColor("controlShadow"));
			graphics.drawLine(x, y, x + m_nTriangleWidth - 1, y);
			graphics.drawLine(x + (int) (0.5F * m_nTriangleWidth) - 1, y + m_nTriangleHeight - 1, x,
			y);
			graphics.drawLine(x + (int) (0.5F * m_nTriangleWidth) - 2, y + m_nTriangleHeight - 2, x, y + 1);
			graphics.translate(-(m_nWidth-m_nTriangleWidth)/2, -(m_nHeight-m_nTriangleHeight)/2);
		}

		public int getIconWidth()
		{
			return m_nWidth;
		}

		public int getIconHeight()
		{
			return m_nHeight;
		}
	}

	public class AscendingIcon extends DescendingIcon implements Icon
	{
		public AscendingIcon(int nWidth, int nHeight)
		{
			super(nWidth, nHeight);
		}
		
		/**
		 * Same box, with an upward triangle whose base and right edge are light and whose left
		 * edge is shaded.
		 */
		public void paintIcon(Component c, Graphics graphics, int x, int y)
		{
			graphics.setColor(Color.lightGray);
			graphics.fillRect( x, y, m_nWidth - 1, m_nHeight - 1);
			graphics.setColor(Color.black);
			graphics.drawRect(x, y, m_nWidth - 1, m_nHeight - 1);
			graphics.translate((m_nWidth-m_nTriangleWidth)/2, (m_nHeight-m_nTriangleHeight)/2);
			graphics.setColor(UIManager.getColor("controlLtHighlight"));
			graphics.drawLine(x, y + m_nTriangleHeight - 1, x + m_nTriangleWidth - 1, y + m_nTriangleHeight - 1);
			graphics.drawLine(x + (int) (0.5F * m_nTriangleWidth), y, x + m_nTriangleWidth - 1, y + m_nTriangleHeight - 1);
			graphics.drawLine(x + (int) (0.5F * m_nTriangleWidth), y + 1, x + m_nTriangleWidth - 2, y + m_nTriangleHeight - 2);
			graphics.setColor(UIManager.getColor("controlShadow"));
			graphics.drawLine(x, y + m_nTriangleHeight - 1, x + (int) (0.5F * m_nTriangleWidth) - 1, y);
			graphics.drawLine(x + 1, y + m_nTriangleHeight - 2, x + (int) (0.5F * m_nTriangleWidth) - 1, y + 1);
			graphics.translate(-(m_nWidth-m_nTriangleWidth)/2, -(m_nHeight-m_nTriangleHeight)/2);
		}
	}

	public class AbsoluteDescendingIcon extends DescendingIcon implements Icon
	{
		private int m_nAbsoluteBarHeight;
		public AbsoluteDescendingIcon(int nWidth, int nHeight)
		{
			super(nWidth, nHeight);
			m_nTriangleWidth = nHeight - 10;
			m_nTriangleHeight = nHeight - 10;
			m_nAbsoluteBarHeight = 11;
		}
				
		/**
		 * Unlike the sibling icons, this one translates to (x, y) and draws relative to 0,0,
		 * undoing the translation at the end.
		 */
		public void paintIcon(Component c, Graphics graphics, int x, int y)
		{
			graphics.translate( x, y);
			graphics.setColor(Color.lightGray);
			graphics.fillRect( 0, 0, m_nWidth - 1, m_nHeight - 1);
			graphics.setColor(Color.black);
			graphics.drawRect(0, 0, m_nWidth - 1, m_nHeight - 1);
			graphics.translate((m_nWidth-m_nTriangleWidth)/2, (m_nHeight-m_nTriangleHeight)/2);
			//draw abs visualisation
			graphics.translate(-2, -1);
			graphics.setColor(Color.black);
			graphics.drawLine(-1, 0, -1, m_nAbsoluteBarHeight);
			graphics.setColor(Color.gray);
			graphics.drawLine(0, 0, 0, m_nAbsoluteBarHeight);
			graphics.translate(m_nTriangleWidth + 4, 0);
			graphics.drawLine(-1, 0, -1, m_nAbsoluteBarHeight);
			graphics.setColor(Color.black);
			graphics.drawLine(0, 0, 0, m_nAbsoluteBarHeight);
			// Returns to the centred triangle origin before the triangle is drawn.
			graphics.translate( 2, 1);
			graphics.translate(- m_nTriangleWidth - 4, 0);
			
			graphics.setColor(UIManager.getColor("controlLtHighlight"));
			graphics.drawLine(m_nTriangleWidth - 1, 0, (int) (0.5F * m_nTriangleWidth), m_nTriangleHeight - 1);
			graphics.drawLine(m_nTriangleWidth - 1, 1, (int) (0.5F * m_nTriangleWidth), m_nTriangleHeight - 2);
			graphics.setColor(UIManager.getColor("controlShadow"));
			graphics.drawLine(0, 0, m_nTriangleWidth - 1, 0);
			graphics.drawLine((int) (0.5F * m_nTriangleWidth) - 1, m_nTriangleHeight - 1, 0,
			0);
			graphics.drawLine((int) (0.5F * m_nTriangleWidth) - 2, m_nTriangleHeight - 2, 0, 1);
			graphics.translate(-(m_nWidth-m_nTriangleWidth)/2, -(m_nHeight-m_nTriangleHeight)/2);
			graphics.translate( -x, -y);
		}
	}
	
	public class EmptyIcon extends DescendingIcon implements Icon
	{
		public EmptyIcon(int nWidth, int nHeight)
		{
			super(nWidth, nHeight);
		}
		public void paintIcon(Component c, Graphics graphics, int x, int y)
		{
			// Only an outline is drawn, with no fill, so unsorted columns show an empty box.
			graphics.setColor(Color.lightGray);
			graphics.drawRect( x, y, m_nWidth - 1, m_nHeight - 1);
		}
	}
}
