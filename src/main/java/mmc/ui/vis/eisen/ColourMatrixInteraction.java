package mmc.ui.vis.eisen;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;

import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.util.GeneralUtilities;

/**
 * Model used for mouse interaction inside of ColourMatrixPlot.
 */
public class ColourMatrixInteraction {
	//////////////////////////  PROTECTED INSTANCE VARIABLES  ///////////
	/**
	 * Formats the values shown in the tool tips.
     */
    protected DecimalFormat m_rDecimalFormat = null;
    
	/**
	 * Used to pop up menus when the right mouse button is pressed.
	 */
    protected final JPopupMenu m_kPopupMenu;
	
	/**
	 * Used to change the settings of the colour scheme by clicking on the legend. 
	 */
	private final GradientLegend m_kGradientLegend;
		
	/**
	 * Used to export the plots displayed on the colour matrix into image files.
	 */
	private final ExportImageAction m_kImageExportAction;
	
	/**
	 * The reference to the instance of the ColourMatrixPlot that is to be 
	 * manipulated mouse-wise.
	 */
	protected final ColourMatrixPlot m_kPlot;
	
	//////////////////////////  PUBLIC INSTANCE VARIABLES  //////////////
	/**
	 * When both row_anchor and column_anchor are set to this constant, 
	 * then there is no valid anchor.
	 */
	public final int m_knNoAnchor;
	
	/**
	 * When the user selects more than one row with the shift key 
	 * pressed, the first row must be stored in row_anchor
	 */
	private int m_nRowAnchor;	
	
	/**
	 * When the user selects more than one column with the shift key 
	 * pressed, the first row must be stored in column_anchor
	 */
	private int m_nColumnAnchor;
	
	
	//////////////////////////  CONSTRUCTOR  ////////////////////////////
    /**
     * Initializes the new instance with the plot to be manipulated and its gradient legend, and 
     * lets the tooltip manager know that the plot is potentially a tip representative.
	 * @param kPlot - the instance of a ColourMatrixPlot to be manipulated.
     * @param kGradientLegend - the instance of the GradientLegend corresponding to this plot.
     */	
    public ColourMatrixInteraction(
            ColourMatrixPlot kPlot, GradientLegend kGradientLegend){ 
        
        // Initialize the decimal format properly.
        try{
            // The cast fails when the locale's default NumberFormat is not a DecimalFormat. The
            // catch below then leaves the format as returned, without the digit limit.
            m_rDecimalFormat = (DecimalFormat)(NumberFormat.getInstance());
            // A missing or non-numeric preference makes parseInt throw NumberFormatException, so
            // both fall back to 4 digits. For example, a value of "2" shows 3.14159 as 3.14.
            final String ks_digits_preference = CentralController.getUserPreferences().get(
                UserVisibleStrings.g_ks_Maximum_Fraction_Digits_Preference);
            int t_maxDigits = 4;
            try{
                t_maxDigits = Integer.parseInt(ks_digits_preference);
            } catch (NumberFormatException e) {
                t_maxDigits = 4;
            }
            m_rDecimalFormat.setMaximumFractionDigits(t_maxDigits);
        }
        catch (ClassCastException e){
            // The default number format is not a DecimalFormat; it stays unconfigured.
        }
        m_kPopupMenu = new JPopupMenu();
        // -1 marks "no anchor". Both anchors start unset, so no shift-click range exists until a
        // label has been clicked.
        m_knNoAnchor = -1;
        m_nRowAnchor = m_knNoAnchor;
        m_nColumnAnchor = m_knNoAnchor;
        m_kPlot = kPlot;
        m_kGradientLegend = kGradientLegend;
        m_kImageExportAction = new ExportImageAction();
        // Register the ColourMatrixPlot to be a tip representative. Needed in order to have tooltips
        ToolTipManager.sharedInstance().registerComponent(m_kPlot);
    }
    
    //////////////////////////  PUBLIC/PROTECTED METHODS  ///////////////
    
	/**
	 * Opens the  GradientLegend window for customization.
	 */
	public void customize(){
		// Opens the legend's customization as if its own action had fired, with id 0 and an empty
		// command.
		m_kGradientLegend.actionPerformed(new ActionEvent(this, 0, ""));
	}

    
    /**
     * Allows subclasses to access the gradient legend and customize it.
     * @return the instance of the GradientLegend corresponding to this plot.
     */
    protected GradientLegend getGradientLegend() {
        return m_kGradientLegend;
    }
	
		/**
	 * Deselects all rows and columns. Also resets the row and column anchors to
	 * no-anchor.
	 */
	public final void deselectAll() {
		// The anchors are reset as well, so a later shift-click cannot range from a row or column
		// that is no longer selected.
		m_nRowAnchor = m_nColumnAnchor = m_knNoAnchor;
		m_kPlot.deselectAll();
	}
	
	/////////////////  Response to mouse click and hover actions  ///////
	/**
	 * Hovers over a column of the ColourMatrixPlot by setting the highlight to the column of interest.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse
	 */
	public void hoverInColumn(Point kPoint) {
		final int column = columnAtPoint(kPoint);
		m_kPlot.highlightColumns(column, column);
	}
	
	/**
	 * Hovers over a row of the ColourMatrixPlot by setting the highlight to the row of interest.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse
	 */
	public void hoverInRow(Point kPoint) {
		int row = rowAtPoint(kPoint);
		m_kPlot.highlightRows(row, row);
	}
	
	
	/**
	 * <P>Removes all highlighting from the ColourMatrixPlot.</P>
	 */
	public void removeHighlighting(){
		m_kPlot.removeHighlighting();
	}
	
	
	/**
	 * If the user clicked inside the colour array, deselects everything. If the user clicked on a 
	 * row or column label, that row or column is selected and becomes the anchor. If the user 
	 * clicked inside the sort area of a PCAColourMatrixPlot, the data is sorted by the principal 
	 * component of the clicked column. Otherwise, everything is deselected.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse.
	 */
	public void leftMouseButtonClicked(Point kPoint) {
		// The first matching area wins. For a PCA plot, a click outside the array, labels and sort
		// area does nothing instead of deselecting.
		if (isInsideColourArrayPlot(kPoint)) {
			deselectAll();
		} else if (isInsideColumnSelectionArea(kPoint)) {
			// A plain click on a label sets the anchor that later shift-clicks range from.
			m_nColumnAnchor = selectColumn(kPoint);
		} else if (isInsideRowSelectionArea(kPoint)) {
			m_nRowAnchor = selectRow(kPoint);
		} else if (m_kPlot instanceof PCAColourMatrixPlot) {
			if (isInsideSortArea(kPoint)) {
				// we will know if the user has selected the sort area on a ColourMatrixPlot based on the row or
				// column that is being selected
				final int column = new EisenCell(m_kPlot,kPoint).getColumn() ;
				((PCAColourMatrixPlot)m_kPlot).sortByPrincipalComponent(column);
			}
		} else {
		    deselectAll();
		}	
	}
	
	/**
	 * Sets the anchor for the range and extends the selection to be a row or
	 * column selection with ctrl pressed.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse.
	 */
	public void leftMouseButtonControlClicked(Point kPoint) {
		// A ctrl-click moves the anchor to the clicked label. Outside the array and label areas it
		// does nothing.
		if (isInsideColourArrayPlot(kPoint)) {
			deselectAll();
		} else if (isInsideColumnSelectionArea(kPoint)){	
			m_nColumnAnchor = extendedSelectColumn(kPoint);
		} else if (isInsideRowSelectionArea(kPoint)) {	
			m_nRowAnchor = extendedSelectRow(kPoint);
		} 
	}
	
	/**
	 * Makes the range selection when the users selects a range of rows of
	 * columns with shift pressed.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 */
	public final void leftMouseButtonShiftClicked(Point kPoint) {
		// A shift-click leaves the anchor unchanged, so repeated shift-clicks all range from the
		// same anchor.
		if (isInsideColourArrayPlot(kPoint)) {
			deselectAll();
		} else if (isInsideColumnSelectionArea(kPoint)){	
			rangeSelectColumns(columnAtPoint(kPoint));
		} else if (isInsideRowSelectionArea(kPoint)) {
			rangeSelectRows(rowAtPoint(kPoint));
		}
	}
	
	/** 
	 * Handles a right button press. Does nothing here; subclasses may override it.
	 * @param kMouseEvent the information about the right click event
	 */
	public void rightMouseButtonPressed(MouseEvent kMouseEvent) {
	}
	
	
	/////////////////  Selection and Highlighting methods  //////////////
	/**
	 * Selects a row, deselecting any other row or column, and returns its index.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return the index of the selected row.
	 */
	private final int selectRow(Point kPoint){
		final int row = rowAtPoint(kPoint);
		m_kPlot.setSelectedRow(row);
		m_kPlot.updateActionHandlers(true);
		return row;
	}
	
	/**
	 * Extends the selection of this row to include this one.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return the index of the extended selection.
	 */
	private final int extendedSelectRow(Point kPoint){
		final int row = rowAtPoint(kPoint);
		m_kPlot.setExtendedSelectedRow(row);
		m_kPlot.updateActionHandlers(true);
		return row;
	}
	
	/**
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return the row that was clicked at the specified location.
	 */
	private final int rowAtPoint(Point kPoint) {
		return new EisenCell(m_kPlot, kPoint).getRow();
	}
	
	/**
	 * Selects a column, deselecting any other column or row, and returns its index.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return the index of the selected column.
	 */
	private final int selectColumn(Point kPoint){
		final int column = columnAtPoint(kPoint);
		m_kPlot.setSelectedColumn(column);
		m_kPlot.updateActionHandlers(true);
		return column;
	}
	
	/**
	 * <P>Extends the selection of this column to include this one.</P>
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return the index of the extended selection.
	 */
	private final int extendedSelectColumn(Point kPoint){
		final int column = columnAtPoint(kPoint);
		m_kPlot.setExtendedSelectedColumn(column);
		m_kPlot.updateActionHandlers(true);
		return column;
	}
	
	/**
	 * Adds a range of columns to the selection.
	 * @param nTo The last column selected.
	 */
	private final void rangeSelectColumns(int nTo){
		// The bounds are ordered so that nFrom <= nTo. With anchor 5, clicking column 2 selects
		// 2..5 and clicking 8 selects 5..8.
		int nFrom = m_nColumnAnchor;
		if (nTo < m_nColumnAnchor){
			nFrom = nTo;
			nTo = m_nColumnAnchor;
		}
		m_kPlot.rangeSelectColumns(nFrom, nTo);
		m_kPlot.updateActionHandlers(true);
	}

	/**
	 * Adds a range of rows to the selection.
	 * @param nTo The last row selected.
	 */
	private final void rangeSelectRows(int nTo){
		int nFrom = m_nRowAnchor;
		if (nTo < m_nRowAnchor){
			nFrom = nTo;
			nTo = m_nRowAnchor;
		}
		m_kPlot.rangeSelectRows(nFrom, nTo);
		m_kPlot.updateActionHandlers(true);
	}

	/**
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return the column that was clicked in at the specified location.
	 */
	private final int columnAtPoint(Point kPoint) {
		return new EisenCell(m_kPlot, kPoint).getColumn();
	}
	
	//////////////////////  METHODS USED FOR IMAGE EXPORT  //////////////
	/**
	 * @return the object that dispatches the actions of exporting the plot to an image file.
	 */
	public final AbstractAction getImageExportAction(){
	    return m_kImageExportAction;
	}

	/////////////////////////  METHODS USED FOR TOOL TIPS  //////////////
    /**
     * @return the plot whose data is being explored.
     */
    public final ColourMatrixPlot getPlot(){
        return m_kPlot;
    }    

    /**
      * Gets the tool-tip to be displayed when the mouse is hovering over a cell containing an
      * expression level.
      * @param kPoint the point corresponding to the position of the cursor of the mouse/
      * @return the text to be put up as the tool tip
      */
	public String getToolTipText(Point kPoint){
	    
		// Returning null tells Swing to show no tooltip outside the colour array.
		if (!isInsideColourArrayPlot(kPoint)) {
			return null;
		}
		
		EisenCell rCellAtPoint = new EisenCell(m_kPlot, kPoint);
		String ks_toolTip;
		int row = rCellAtPoint.getRow();
		int column = rCellAtPoint.getColumn();
		// The plot's data source must be an ArrayDataSource, otherwise this cast throws.
		double rValue = ((ArrayDataSource)m_kPlot.getDataSource()).getValueAt(row, column);
		String ks_columnName = ((ArrayDataSource)m_kPlot.getDataSource()).getColumnName(column);
		String ks_rowName = ((ArrayDataSource)m_kPlot.getDataSource()).getRowName(row);
        // Names longer than 25 characters are cut to their first 25. Only the row name gets the
        // ellipsis added at this point.
        if (ks_columnName.length() > 25){
            ks_columnName = ks_columnName.substring(0, 25);
        }
        if (ks_rowName.length() > 25){
            ks_rowName = ks_rowName.substring(0, 25) + UserVisibleStrings.g_ks_Ellipses;
        }
        StringBuffer rStringBuffer = new StringBuffer();
        // Fancy String for the tool tip
		rStringBuffer.append("<html>");
		rStringBuffer.append(ks_columnName);
        rStringBuffer.append(UserVisibleStrings.g_ks_Ellipses);
		rStringBuffer.append("<BR>");
		rStringBuffer.append(ks_rowName);
        rStringBuffer.append(UserVisibleStrings.g_ks_Ellipses);
		rStringBuffer.append("<BR>");
        // A missing value (NaN) is shown as "N/A" rather than passed to the formatter.
        if(Double.isNaN(rValue)){
            rStringBuffer.append("N/A");
        }
        else{
            rStringBuffer.append(m_rDecimalFormat.format(rValue));              
        }
		rStringBuffer.append("</HTML>");
        ks_toolTip = rStringBuffer.toString();
        return ks_toolTip;
	}
	
	
	/**
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return true if the cursor is inside of the coloured matrix area.
	 */
	protected boolean isInsideColourArrayPlot(Point kPoint) {
        final int t_rowOrigin = m_kPlot.getRowNamesWidth();
        final int t_columnOrigin = m_kPlot.getColumnNamesHeight();

        // Needed to account for the extra area needed when  PCA is used    
        final int t_topBandWidth = 
            (m_kPlot.shouldColumnLabelsBeDrawn() && (m_kPlot instanceof PCAColourMatrixPlot)) ?
            t_columnOrigin + ((PCAColourMatrixPlot)m_kPlot).getSortAreaHeight() :
            t_columnOrigin;
        // The array starts right of the row labels and below the column labels. When a PCA plot
        // draws column labels, the sort band is added, so a 40-pixel label height and a 20-pixel
        // sort area put the top at 60.
        Rectangle rColourArrayRectangle = new Rectangle(t_rowOrigin,
                t_topBandWidth,
                m_kPlot.getColourArrayWidth(),
                m_kPlot.getColourArrayHeight());		
		return rColourArrayRectangle.contains(kPoint);	
	}
	
	/**
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return true if the cursor is inside of the sort area of PCA enabled colour array.
	 */
	protected final boolean isInsideSortArea(Point kPoint) {
        // The sort band lies directly under the column labels and is as wide as the array. The
        // cast below throws for non-PCA plots, so callers must check the type first, as
        // leftMouseButtonClicked does.
        final int t_rowOrigin = m_kPlot.getRowNamesWidth();
        final int t_columnOrigin = m_kPlot.getColumnNamesHeight();
        // We know we have a PCAColourMatrixPlot. It must be!
        final int t_heightOfSortArea = ((PCAColourMatrixPlot)m_kPlot).getSortAreaHeight();
        final Rectangle rSortAreaRectangle = new Rectangle(t_rowOrigin,
                t_columnOrigin,
                m_kPlot.getColourArrayWidth(),
                t_heightOfSortArea);      
		return rSortAreaRectangle.contains(kPoint);    
	}

	/**
	 * returns true if the mouse event is inside the row selection area.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return true if the cursor is inside of the row selection area.
 */
	public final boolean isInsideRowSelectionArea(final Point kPoint) {

		// Rows don't get drawn
		if (!m_kPlot.shouldRowLabelsBeDrawn()) {
			// When row labels are hidden there is nothing to click, so no point counts as a row
			// selection.
			return false;
		}
		
        final int t_columnOrigin = m_kPlot.getColumnNamesHeight();
        // Needed to account for the extra area needed when  PCA is used
        final int t_boundaryY = 
            (m_kPlot.shouldColumnLabelsBeDrawn() && (m_kPlot instanceof PCAColourMatrixPlot)) ?
            t_columnOrigin + ((PCAColourMatrixPlot)m_kPlot).getSortAreaHeight() : t_columnOrigin;


		// The row label strip runs from x = 0 to the row names width, starting at the same y as
		// the colour array.
		final Rectangle rRowSelectionArea = new Rectangle(
		    0, t_boundaryY, m_kPlot.getRowNamesWidth(),
		    m_kPlot.getColourArrayHeight());
		return rRowSelectionArea.contains(kPoint);
	}
	
	/**
	 * @return true if the mouse event is inside the column selection
	 *         area.
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 */
	public final boolean isInsideColumnSelectionArea(final Point kPoint) {

		// Columns labels don't get drawn
		if (!m_kPlot.shouldColumnLabelsBeDrawn()) {
			return false;
		}
		
		// The column label strip starts at the left edge of the array and spans the full column
		// label height from y = 0.
		final int nHLabelsHeight = m_kPlot.getRowNamesWidth();
		final Rectangle rColumnSelectionArea = new Rectangle(
		    nHLabelsHeight, 0,
		    m_kPlot.getColourArrayWidth(), m_kPlot.getColumnNamesHeight());
		return rColumnSelectionArea.contains(kPoint);
	}

	/**
	 * @param kPoint the point corresponding to the position of the cursor of the mouse/
	 * @return true if either a row or column is highlighted. 
	 */
	public final boolean isRowOrColumnSelected(Point kPoint) {
		
		final int row = rowAtPoint(kPoint);
		final int column = columnAtPoint(kPoint);
		// Points in the colour array are never reported as on a selected label, so presses there
		// are handled at once in mousePressed instead of on release.
		if (isInsideColourArrayPlot(kPoint)) {
			return false;
		}
		if (m_kPlot.isRowSelected(row) || m_kPlot.isColumnSelected(column)) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Displays the popup menu of this plot at the location of the mouse event.
     * @param kMouseEvent the information about the right click event
     * @param kMainComponent the Component that triggered this menu
     */
    public final void showRightMenu(MouseEvent kMouseEvent, Component kMainComponent) {
        // The action handlers are refreshed before the menu appears.
        m_kPlot.updateActionHandlers(true);
        final Point rPopupLocation = GeneralUtilities.getPopupLocation(kMouseEvent.getPoint(),
                m_kPopupMenu, (Component)kMouseEvent.getSource(), kMainComponent);
        
        m_kPopupMenu.show(kMainComponent, (int)rPopupLocation.getX(), (int)rPopupLocation.getY());
    }

	/**
	 * Sets the popup menu for the plots according to the objects it
	 * applies to.
	 */
	public void initializePopupMenus() {
		
		final ActionMediator rActionMediator = CentralController.getActionMediator();
		// Different menus are shown for sorted untransformed plots and for the PCA plots
		if (m_kPlot instanceof PCAColourMatrixPlot) {
			// PCA plots get their own item list. Each string is a key handed to the action
			// mediator, and "SEP" sits between groups.
			final String [] ksPlotMenu = {"customize", "resize", "SEP",
					"export_image", "SEP",
					"create_coefficient_plot",
					"create_loading_plot"};
			rActionMediator.
				populatePopupMenu(m_kPopupMenu, ksPlotMenu);
		} else {
			final String [] ksPlotMenu = {"customize", "resize", "SEP",
					"export_image", "SEP",						
					"create_scatter_plot",
					"create_coordinate_plot",
					"summary_statistics",
					"SEP",
					"create_gene_list_from_selection",
					"SEP",
					"profile_matching",
					"save_ profile"};
			rActionMediator.
				populatePopupMenu(m_kPopupMenu, ksPlotMenu);
		}
	}

	/**
	 * A value of -1 (m_knNoAnchor) clears this anchor.
	 */
	public void setColumnAnchor(int nColumnAnchor) {
		m_nColumnAnchor = nColumnAnchor;
	}
	
	public void setRowAnchor(int nRowAnchor) {
		m_nRowAnchor = nRowAnchor;
	}
	
	//////////////////////////  INNER CLASSES  //////////////////////////
	/**
	 * Constructs an action to export the ColourMatrixPlot as a image file. 
	 */
	private final class ExportImageAction extends AbstractAction{
		
		/**
		 * Fires the image export action of the ColourMatrixPlot. 
		 * @param kActionEvent defines when this method is activated.
		 */
		public void actionPerformed(final ActionEvent kActionEvent) {
			m_kPlot.getImageExportSupport().fireImageExport();		
		}
	}
}
