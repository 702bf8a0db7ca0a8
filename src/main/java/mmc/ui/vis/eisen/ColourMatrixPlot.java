package mmc.ui.vis.eisen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;

import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.gradient.GradientModel;
import mmc.ui.navigator.DisplayColourArrayPlot;
import mmc.ui.util.VerticalString;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.DataSource;
import mmc.util.ExitWatcher;
import mmc.util.Range;

/**
 * Heatmap plot of an ArrayDataSource, with row and column labels,
 * selection support and gradient colouring.
 */
public class ColourMatrixPlot extends ColourByPlot implements ExitWatcher {
    // Size of the colour array
    private Dimension m_ColourArraySize;

    // The ArrayDataSource
    private ArrayDataSource m_arrayDataSource;

    // The longest row label
    private int m_nRowNamesWidth;

    // The longest column label
    private int m_nColumnNamesHeight;

    // The width of a cell
    private int m_nCellWidth;

    // The height of a cell
    private int m_nCellHeight;

    // Gap between end of columns names and column
    private int m_nColumnNamesGap = 3;
    private int m_nMaximumRowSize = 200;
    private int m_nMaximumColumnSize = 200;

    // Selected colours
    private static final Color m_krSelectedBackground = new JList().getSelectionBackground();

    // The gradient model for colour scaling & floating palette window
    private GradientModel m_gradientModel;

    // The gradient legend is to get the floating palette window
    private GradientLegend m_gradientLegend;

    // Selected rows & columns
    protected TreeSet m_cSelectedRows = new TreeSet();
    protected TreeSet m_cSelectedColumns = new TreeSet();

    // Actions
    protected Action m_CustomizeAction = new GradientChangeAction(this);

    // Miscellaneous

    // The table model
    protected TableModel m_rTableModel;

    // Whether profile matching should be enabled
    protected boolean m_bProfileMatchingIsAValidOperation = true;

    // Whether the table is incomplete
    protected boolean m_bIncompleteTable = false;

    // Name for the title
    protected String m_rsName = UserVisibleStrings.g_ksSelectedDataTitle;

    // Actions
    protected Action m_FindAction = new EisenPlotFindAction(this);
    protected Action m_ResizeAction =
            new ColourMatrixResizeAction("Resize...", Icons.m_kBlankIcon, this);

    // Whether genes are in columns
    protected boolean m_bAreGenesColumns = true;

    // Whether to use default size
    private boolean m_bUseDefaultSize = true;

    protected boolean m_bLaunchedFromNavigator = false;

    // Interaction
    protected ColourMatrixInteraction m_Interaction;
    protected MouseListener m_mouseListener;

    // Highlighting
    protected Highlighting m_Highlights;

    // Colouring
    protected Colouring m_colouring;

    // Event source for DataSelectionListeners
    private final DataSelectionSupport m_dataSelectionSupport =
            new DataSelectionSupport(this);

    // The plot this one was generated from
    private DisplayColourArrayPlot m_plotSource;

    /**
     * Initializing constructor.
     */
    public ColourMatrixPlot(ArrayDataSource dataSource,
                            GradientModel model,
                            GradientLegend legend,
                            int prefix) {
        // The order matters. The linkage helper must exist before setArrayDataSource, which casts
        // it and notifies it. The gradient model must be set before the minimum and maximum are
        // written into it. The legend must be set before the default interaction handler receives
        // it.
        super();
        m_LinkageHelper = new MatrixPlotLinkageHelper(this);
        setArrayDataSource(dataSource);
        setGradientModel(model);
        setGradientLegend(legend);
        setTableIdentifier(prefix);

        determineMinimumAndMaximumValues();
        useDefaultInteractionHandler();

        // Fake activation of this window to ensure activate logic gets run
        internalFrameActivated(null);
        setActivated(true);

        m_Highlights = new Highlighting(this);
        m_colouring = new Colouring(this);
        initializeColourByComponent();
    }

    public void internalFrameClosed(InternalFrameEvent event) {
        super.internalFrameClosed(event);
        // This unregisters the plot so a closed frame is no longer consulted on exit.
        CentralController.removeExitWatcher(this);
    }

    public void internalFrameDeactivated(InternalFrameEvent event) {
        super.internalFrameDeactivated(event);
    }

    /**
     * Installs and creates a new default interaction handler.
     */
    public final void useDefaultInteractionHandler() {
        setInteractionHandler(new ColourMatrixInteraction(this, m_gradientLegend));
    }

    /**
     * Installs and registers a ColourMatrixInteraction as this plot's interaction
     * handler.
     *
     * @param interaction a reference to a ColourMatrixInteraction instance.
     */
    protected final void setInteractionHandler(
            ColourMatrixInteraction interaction) {
        m_Interaction = interaction;

        // A null interaction leaves any previously installed mouse listener attached.
        if (m_Interaction != null) {
            // Initialize header popup menus
            m_Interaction.initializePopupMenus();

            // Set mouse listener
            if (m_mouseListener != null) {
                removeMouseListener(m_mouseListener);
            }
            m_mouseListener = new ColourMatrixMouseListener(m_Interaction);
            addMouseListener(m_mouseListener);
            // The same listener object serves motion events, so ColourMatrixMouseListener must
            // implement MouseMotionListener.
            addMouseMotionListener((MouseMotionListener) m_mouseListener);
        }
    }

    /**
     * Sets whether the table is sparse or not.
     *
     * @param flag true if the table is incomplete.
     */
    public final void setSparseTable(boolean flag) {
        m_bIncompleteTable = flag;
    }

    /**
     * Queries the data source for the minimum and maximum values and sets
     * them in the gradient model.
     */
    protected final void determineMinimumAndMaximumValues() {
        double min = getArrayDataSource().getMinimumValue();
        double max = getArrayDataSource().getMaximumValue();
        // This overwrites any range set earlier on the model with the data's full minimum and
        // maximum.
        getGradientModel().setUserSetMinimum(min);
        getGradientModel().setUserSetMaximum(max);
    }

    /**
     * Returns the one-cell-at-a-time scroll increment value.
     */
    public final int getScrollableUnitIncrement(Rectangle visibleRect,
                                                int orientation,
                                                int direction) {
        if (orientation == SwingConstants.HORIZONTAL) {
            return getCellWidth();
        } else {
            return getCellHeight();
        }
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //  List Selection Support
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Highlights the rows specified by start and end.
     */
    public final void highlightRows(int start, int end) {
        // Highlight requests are ignored while the plot is inactive; removeHighlighting below
        // always runs.
        if (isActivated()) m_Highlights.highlightRows(start, end);
    }

    /**
     * Highlights the columns specified by start and end.
     */
    public final void highlightColumns(int start, int end) {
        if (isActivated()) m_Highlights.highlightColumns(start, end);
    }

    /**
     * Removes highlighting from the plot.
     */
    public final void removeHighlighting() {
        m_Highlights.removeHighlighting();
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //  Paint Methods
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Paints the component.
     */
    public void paint(Graphics g) {
        // Highlights are drawn after the cells so they appear on top of them.
        drawColourArrayPlot(g, determineRowColumnBounds(g.getClipBounds()));
        m_Highlights.drawHighlights(g);
    }

    /**
     * Returns the page scroll increment value.
     */
    public final int getScrollableBlockIncrement(Rectangle visibleRect,
                                                 int orientation,
                                                 int direction) {
        if (orientation == SwingConstants.HORIZONTAL) {
            // Half the visible extent is rounded up to whole cells. A 500 px width with 12 px
            // cells gives 250, which becomes 252.
            return makeMultiple(visibleRect.width / 2, getCellWidth());
        } else {
            return makeMultiple(visibleRect.height / 2, getCellHeight());
        }
    }

    /**
     * Returns whether this heatmap was launched from the navigator.
     */
    public boolean isLaunchedFromNavigator() {
        return m_bLaunchedFromNavigator;
    }

    /**
     * Sets whether this heatmap was launched from the navigator.
     */
    public void setLaunchedFromNavigator(boolean bLaunched) {
        m_bLaunchedFromNavigator = bLaunched;
    }

    /**
     * Sets whether to use the default size.
     */
    public final void useDefaultSize(boolean flag) {
        m_bUseDefaultSize = flag;
    }

    /**
     * Returns whether to use the default size.
     */
    public final boolean getUseDefaultSize() {
        return m_bUseDefaultSize;
    }


    /////////////////////////////////////////////////////////////////////////
    //
    //  Data Source Methods
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Sets the ArrayDataSource object for this plot.
     */
    public final void setArrayDataSource(ArrayDataSource rArrayDataSource) {
        m_arrayDataSource = rArrayDataSource;
        ((MatrixPlotLinkageHelper) m_LinkageHelper).dataSourceChanged(m_arrayDataSource);
    }

    /**
     * @inheritDoc
     */
    public void geneListColourSchemeUpdated() {
        repaint();
    }

    /**
     * Returns the ArrayDataSource object for this plot.
     */
    public ArrayDataSource getArrayDataSource() {
        return m_arrayDataSource;
    }

    /**
     * Returns the data source of this plot.
     */
    public DataSource getDataSource() {
        // The array data source must also implement DataSource, or this cast throws
        // ClassCastException.
        return (DataSource) getArrayDataSource();
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //  Support/Linkage Methods
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Determines the height necessary for the column names.
     */
    protected final void determineColumnNamesHeight() {
        FontMetrics fontMetrics = getFontMetrics(getFont());
        m_nColumnNamesHeight = 0;

        int max = 0;
        String[] krColumns = getArrayDataSource().getColumnNames();
        // With no column names, the strip is just the gap rounded up to one cell.
        if (krColumns == null)
            m_nColumnNamesHeight = 0;
        else
            for (int i = 0; i != krColumns.length; i++) {
                String rs = krColumns[i];
                if (rs != null) {
                    // Column labels are drawn vertically, so the text width sets the height of the
                    // header strip.
                    int size = fontMetrics.stringWidth(rs);
                    if (size > m_nColumnNamesHeight) {
                        m_nColumnNamesHeight = size;
                    }
                }
            }

        // The gap is added before the cap, and the rounding below comes after it. The final height
        // can therefore pass m_nMaximumColumnSize: a 150 px label becomes 153, then 154 with 14 px
        // cells, while a capped 200 becomes 210.
        m_nColumnNamesHeight += m_nColumnNamesGap; // Pad size a touch
        if (m_nColumnNamesHeight > m_nMaximumColumnSize)
            m_nColumnNamesHeight = m_nMaximumColumnSize;

        m_nColumnNamesHeight = makeMultiple(m_nColumnNamesHeight, getCellHeight());
    }

    /**
     * Determines the width necessary for the row names.
     */
    protected final void determineRowNamesWidth() {
        FontMetrics fontMetrics = getFontMetrics(getFont());
        m_nRowNamesWidth = 0;

        String[] krRows = getArrayDataSource().getRowNames();
        for (int i = 0; i != krRows.length; i++) {
            String rs = krRows[i];
            if (rs != null) {
                int size = fontMetrics.stringWidth(rs);
                if (size > m_nRowNamesWidth) {
                    m_nRowNamesWidth = size;
                }
            }
        }

        // This caps labels in pixels before rounding up to whole cells, so the result can exceed
        // m_nMaximumRowSize by up to one cell.
        if (m_nRowNamesWidth > m_nMaximumRowSize)
            m_nRowNamesWidth = m_nMaximumRowSize;

        m_nRowNamesWidth = makeMultiple(m_nRowNamesWidth, getCellWidth());
    }

    /**
     * Returns the smallest multiple of baseSize greater than size, or 0 if
     * size is 0.
     */
    protected final int makeMultiple(int size, int baseSize) {
        // The result is always strictly greater than size, rounded up to whole cells: size 20 with
        // baseSize 12 gives 24, and size 24 gives 36, so an exact fit still gains one extra cell.
        // A baseSize of 0 with a non-zero size divides by zero and throws ArithmeticException, so
        // the cell sizes must be positive before any layout runs.
        if (size == 0) return 0;
        int _size = baseSize;
        int count = size / _size;
        return baseSize * (count + 1);
    }

    /**
     * Returns the row names' width in pixel.
     */
    public final int getRowNamesWidth() {
        int size = 0;

        // The label strip counts only when labels are drawn. The colour-by strip is added
        // independently, so the width can be non-zero with labels hidden.
        if (shouldRowLabelsBeDrawn()) {
            size = m_nRowNamesWidth;
        }

        if (m_colouring.isRowColouringEnabled()) {
            size += m_colouring.getColourByLabelDimension();
        }

        return size;
    }

    /**
     * Returns the column names' height in pixel.
     */
    public final int getColumnNamesHeight() {
        int size = 0;

        if (shouldColumnLabelsBeDrawn()) {
            size = m_nColumnNamesHeight;
        }

        if (m_colouring.isColumnColouringEnabled()) {
            size += m_colouring.getColourByLabelDimension();
        }

        return size;
    }

    /**
     * Returns whether row labels should be drawn.  Row labels should be drawn
     * if the row cell height is greater than the height of the font.
     */
    protected final boolean shouldRowLabelsBeDrawn() {
        return getCellHeight() > getFontMetrics().getHeight();
    }

    /**
     * Returns whether columns labels should be drawn. Column labels should be
     * drawn if the column cell width is greater than the height of the font.
     */
    protected final boolean shouldColumnLabelsBeDrawn() {
        // Column labels run vertically, so the font's line height must fit within the cell width,
        // not the cell height.
        return getCellWidth() > getFontMetrics().getHeight();
    }

    /**
     * Draws the colour array plot.
     */
    protected void drawColourArrayPlot(Graphics g,
                                       RowColumnBounds rRowColumnBounds) {
        int startRow = rRowColumnBounds.getStartRow();
        int endRow = rRowColumnBounds.getEndRow();
        int startColumn = rRowColumnBounds.getStartColumn();
        int endColumn = rRowColumnBounds.getEndColumn();

        int width = getRowNamesWidth();
        Rectangle vis_rect = getVisibleRect();
        // When printing, the clip bounds stand in for the on-screen visible rect. This lets the
        // headers be drawn for each printed area.
        if (isCurrentlyPrinting())
            vis_rect = g.getClipBounds();

        // The column header strip is painted only when the top of the visible area reaches into
        // it. The row labels below are painted only when the left edge reaches into the label
        // strip.
        if (vis_rect.y < getColumnNamesHeight()) {
            drawColumnNames(g, startColumn, endColumn);
            m_colouring.drawColumnColours(g, startColumn, endColumn);
        }
        if (vis_rect.x < width) {
            drawRowNames(g, startRow, endRow);
            m_colouring.drawRowColours(g, startRow, endRow);
        }

        // Draw body
        int y = startRow * getCellHeight() + getColumnNamesHeight();
        int x = width;
        g.translate(x, y); // y-axis positioning
        int row_y = 0;
        for (int row = startRow; row != endRow; row++) {
            int column_x = startColumn * getCellWidth(); // x-axis positioning
            for (int column = startColumn; column != endColumn; column++) {
                double rValue = ((ArrayDataSource) getDataSource()).getValueAt(row, column);
                // A NaN value has no gradient colour. The cell is cleared to the background and
                // crossed with two diagonals, which end one pixel inside the cell so they do not
                // spill into the next cell.
                if (Double.isNaN(rValue)) {
                    // Draw a cross
                    int x2 = column_x + getCellWidth() - 1;
                    int y2 = row_y + getCellHeight() - 1;
                    g.setColor(getBackground());
                    g.fillRect(column_x, row_y, getCellWidth(), getCellHeight());
                    g.setColor(getForeground());
                    g.drawLine(column_x, row_y, x2, y2);
                    g.drawLine(column_x, y2, x2, row_y);
                } else {
                    g.setColor(m_gradientModel.getColor(rValue));
                    g.fillRect(column_x, row_y, getCellWidth(), getCellHeight());
                }
                column_x += getCellWidth();
            }
            row_y += getCellHeight();
        }
        // This must undo the translate above exactly; the highlights drawn after this call expect
        // the original origin.
        g.translate(-x, -y);

        revalidate();
    }

    /**
     * Draws the column names.
     */
    protected void drawColumnNames(Graphics g, int startColumn, int endColumn) {
        reallyDrawColumnNames(g, startColumn, endColumn);
    }

    // Identity mappings between display and model indices; subclasses may
    // override them.

    protected int getColumnMapping(int column) {
        return column;
    }

    protected int getRowMapping(int row) {
        return row;
    }

    protected int getReverseColumnMapping(int displayColumn) {
        return displayColumn;
    }

    protected int getReverseRowMapping(int row) {
        return row;
    }

    /**
     * Draws the column names.
     */
    protected void reallyDrawColumnNames(Graphics g, int startColumn, int endColumn) {

        // If the column labels do not have enough space to be drawn, just return
        if (!shouldColumnLabelsBeDrawn()) {
            return;
        }

        FontMetrics fontMetrics = getFontMetrics(getFont());
        int maxDescent = fontMetrics.getMaxDescent();
        int height = m_nColumnNamesHeight;
        String[] krColumns = ((ArrayDataSource) getDataSource()).getColumnNames();
        int width = getRowNamesWidth();
        g.translate(width, 0); // x-axis positioning
        int xWidth = getCellWidth() * startColumn;

        // This holds the foreground colour despite its name. It is restored after every column so
        // a selected label's background colour does not carry over.
        Color background = getForeground();
        g.setColor(background);

        for (int column = startColumn; column != endColumn; column++) {
            // xWidth is advanced first, so it holds the right edge of the current column. The
            // vertical label's baseline sits maxDescent to the left of that edge.
            xWidth += getCellWidth();

            String rs = krColumns[column];
            if (rs != null) {
                VerticalString.draw(g, rs, xWidth - maxDescent, m_nColumnNamesHeight - m_nColumnNamesGap);
            }

            // A selected column gets a filled header cell, and its label is redrawn over it in the
            // background colour. The fill is grey while the plot is inactive.
            if (isColumnSelected(column)) {
                if (isActivated()) {
                    g.setColor(m_krSelectedBackground);
                } else {
                    g.setColor(Color.gray);
                }
                g.fillRect(xWidth - getCellWidth(), 0, getCellWidth(), m_nColumnNamesHeight);
                g.setColor(getBackground());
                if (rs != null) {
                    VerticalString.draw(g, rs, xWidth - maxDescent, m_nColumnNamesHeight - m_nColumnNamesGap);
                }
            }
            g.setColor(background);
        }

        g.translate(-width, 0);
    }

    /**
     * Draws the row names.
     */
    protected void drawRowNames(Graphics g, int startRow, int endRow) {
        reallyDrawRowNames(g, startRow, endRow);
    }

    /**
     * Draws the row names.
     */
    protected void reallyDrawRowNames(Graphics g, int startRow, int endRow) {

        // If the row labels do not have enough space to be drawn, just return
        if (!shouldRowLabelsBeDrawn()) {
            return;
        }

        FontMetrics fontMetrics = getFontMetrics(getFont());
        int maxDescent = fontMetrics.getMaxDescent();
        int width = getRowNamesWidth();
        String[] krRows = ((ArrayDataSource) getDataSource()).getRowNames();

        int top = startRow * getCellHeight() + getColumnNamesHeight();

        // x-axis positioning
        int x = 0;
        g.translate(x, top);
        int yHeight = 0;

        int nRows = getArrayDataSource().getNumberOfRows();

        Color background = getForeground();
        g.setColor(background);

        for (int row = startRow; row != endRow; row++) {
            // yHeight is the bottom edge of the current row, so the label baseline sits maxDescent
            // above it.
            yHeight += getCellHeight();

            String rs = krRows[row];
            if (rs != null) {
                g.drawString(rs, x, yHeight - maxDescent);
            }

            if (isRowSelected(row)) {
                if (isActivated()) {
                    g.setColor(m_krSelectedBackground);
                } else {
                    g.setColor(Color.gray);
                }
                // The highlight spans getRowNamesWidth(), which includes the colour-by strip when
                // row colouring is on.
                g.fillRect(0, yHeight - getCellHeight(), getRowNamesWidth(), getCellHeight());
                g.setColor(getBackground());
                if (rs != null) {
                    g.drawString(rs, x, yHeight - maxDescent);
                }
            }
            g.setColor(background);
        }

        // x is 0, so this undoes only the vertical translate.
        g.translate(x, -top);
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //  Action Handlers
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Selects the item at globalIndex and scrolls it into view.
     */
    public void selectItem(int globalIndex) {

        // The bound is always the number of column names, whichever way the genes are laid out.
        int nFilesInExperiment = getDataSetToSearchIn().length;
        if (globalIndex >= 0 && globalIndex < nFilesInExperiment) {
            Point loc;
            // In gene-in-column mode, y is zeroed so only horizontal scrolling happens. Otherwise
            // x is zeroed so only vertical scrolling happens.
            if (genesInColumns()) {
                loc = (new EisenCellLocation(this, 0, globalIndex)).getLocation();
                loc.y = 0;
                setSelectedColumn(globalIndex);
            } else {
                loc = (new EisenCellLocation(this, globalIndex, 0)).getLocation();
                loc.x = 0;
                setSelectedRow(globalIndex);
            }

            makePointVisibleAtLeftSideOfViewport(loc);
        }
        // This runs even for an out-of-range index and marks the plot active.
        updateActionHandlers(true);
    }

    /**
     * Scrolls the viewport so that loc becomes visible at its left (or top)
     * side, unless it is already visible.
     */
    protected void makePointVisibleAtLeftSideOfViewport(Point loc) {
        JViewport viewport = getViewport();

        Rectangle b = viewport.getViewRect();

        if (genesInColumns()) {
            // A negative grow shrinks both sides. For example, a view rect from x 0 to 600 with 12
            // px cells and 96 px of row labels leaves 108 to 492 as the region counted as already
            // visible.
            b.grow(-getCellWidth(), 0);
            b.grow(-getRowNamesWidth(), 0);
            // The target is moved left by the row label width, clamped at 0, before it becomes the
            // new view position.
            loc.translate(-getRowNamesWidth(), 0);
            if (loc.x < 0)
                loc.x = 0;
        } else {
            b.grow(0, -getCellHeight());
            b.grow(0, -getColumnNamesHeight());
            loc.translate(0, -getColumnNamesHeight());
            if (loc.y < 0)
                loc.y = 0;
        }

        // The view scrolls only when the target lies outside the shrunk region.
        if (!b.contains(loc)) {
            viewport.setViewPosition(loc);
        }
    }

    /**
     * Returns the first selected item, or -1 if nothing is selected.
     */
    public int getFirstSelectedItem() {

        int nFirstSelected = -1;
        if (genesInColumns()) {
            if (getSelectedColumnCount() > 0)
                nFirstSelected = ((Integer) getSelectedColumns().first()).intValue();

        } else {
            if (getSelectedRowCount() > 0)
                nFirstSelected = ((Integer) getSelectedRows().first()).intValue();
        }

        return nFirstSelected;
    }

    /**
     * Returns the selected columns as a list of Range objects.
     */
    protected final List getSelectedColumnsAsList() {
        Set rSelectedColumns = getSelectedColumns();
        List rRangeList = new ArrayList();

        Iterator rIterator = rSelectedColumns.iterator();
        while (rIterator.hasNext()) {
            Integer rInteger = (Integer) rIterator.next();
            int columnIndex = rInteger.intValue();
            columnIndex = getColumnMapping(columnIndex);
            // Each selected column becomes its own one-wide Range; neighbours are not merged.
            // getRangeListSize of this list therefore equals the selection count.
            rRangeList.add(new Range(columnIndex, columnIndex + 1));
        }
        return rRangeList;
    }

    /**
     * Returns the selected rows as a list of Range objects.
     */
    protected final List getSelectedRowsAsList() {
        Set rSelectedRows = getSelectedRows();
        List rRangeList = new ArrayList();

        Iterator rIterator = rSelectedRows.iterator();
        while (rIterator.hasNext()) {
            Integer rInteger = (Integer) rIterator.next();
            int rowIndex = rInteger.intValue();
            rowIndex = getRowMapping(rowIndex);
            rRangeList.add(new Range(rowIndex, rowIndex + 1));
        }
        return rRangeList;
    }

    /**
     * Returns the size of the range list.
     */
    protected final int getRangeListSize(List rRangeList) {
        Iterator rIterator = rRangeList.iterator();
        int size = 0;

        while (rIterator.hasNext()) {
            Range rRange = (Range) rIterator.next();
            size += rRange.getSize();
        }

        return size;
    }

    /**
     * Returns a hashmap in which the selection row is the key and the entry
     * is the index to the row.
     */
    protected HashMap getSelectedRowIndexMap() {
        // Each key is the position within the ascending display selection, starting at 0, and each
        // value is the model row. With identity mapping, selected rows {3, 7} give {0→3, 1→7}.
        HashMap rHashMap = new HashMap();

        int displayIndex = 0;

        Set rSet = getSelectedRows();
        Iterator rIterator = rSet.iterator();

        while (rIterator.hasNext()) {
            Integer rInteger = (Integer) rIterator.next();
            int rowIndex = rInteger.intValue();
            rowIndex = getRowMapping(rowIndex);
            rHashMap.put(new Integer(displayIndex++), new Integer(rowIndex));
        }
        return rHashMap;
    }

    protected Set getRowsSelectedWithReverseMapping() {
        Set set = new TreeSet();
        for (Iterator iter = getSelectedRows().iterator(); iter.hasNext();) {
            Integer rowIdx = (Integer) iter.next();
            // Each display row is converted with getRowMapping, so the returned set is ordered by
            // model index.
            set.add(new Integer(getRowMapping(rowIdx.intValue())));
        }
        return set;
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //  Event Handling
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Adds a DataSelectionListener to the component.
     */
    public void addDataSelectionListener(DataSelectionListener rListener) {
        m_dataSelectionSupport.addDataSelectionListener(rListener);
    }

    /**
     * Removes a DataSelectionListener from the component.
     */
    public void removeDataSelectionListener(DataSelectionListener rListener) {
        m_dataSelectionSupport.removeDataSelectionListener(rListener);
    }

    /**
     * Fires a rows selected event.
     */
    protected void fireRowsSelected(int source, int[] rows) {
        // The event is suppressed while a linkage event is being processed, so a selection
        // received from a linked plot is not echoed back to it.
        if (!((MatrixPlotLinkageHelper) m_LinkageHelper).getLinkageEventBeingProcessedFlag()) {
            m_dataSelectionSupport.fireRowsSelected(source, rows);
        }
    }

    /**
     * Fires a columns selected event.
     */
    protected void fireColumnsSelected(int source, int[] columns) {
        //
        // Fire only if we did not really get this from from a linkage event
        //
        if (!((MatrixPlotLinkageHelper) m_LinkageHelper).getLinkageEventBeingProcessedFlag()) {
            m_dataSelectionSupport.fireColumnsSelected(source, columns);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //  Selection Support
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Returns the number of columns selected.
     */
    public final int getSelectedColumnCount() {
        return m_cSelectedColumns.size();
    }

    /**
     * Returns the selected columns.
     */
    public SortedSet getSelectedColumns() {
        return m_cSelectedColumns;
    }

    /**
     * Returns the number of selected rows.
     */
    protected final int getSelectedRowCount() {
        return m_cSelectedRows.size();
    }

    /**
     * Returns the selected rows.
     */
    protected final SortedSet getSelectedRows() {
        return m_cSelectedRows;
    }

    /**
     * Deselects all.
     */
    public final void deselectAll() {
        m_cSelectedColumns.clear();
        m_cSelectedRows.clear();
        updateActionHandlers(true);
        updateGeneAndSampleSelection();
        repaint();
    }

    /**
     * Sets the selected column.
     */
    protected final void setSelectedColumn(int column) {
        m_cSelectedColumns.clear();
        m_cSelectedRows.clear();
        m_cSelectedColumns.add(new Integer(column));
        updateGeneAndSampleSelection();
        repaint();
    }

    /**
     * Sets the selected row.
     */
    protected final void setSelectedRow(int row) {
        m_cSelectedColumns.clear();
        m_cSelectedRows.clear();
        m_cSelectedRows.add(new Integer(row));
        updateGeneAndSampleSelection();
        repaint();
    }

    /**
     * Returns the selected column indices as a vector of Integers.
     */
    protected final Vector getSelectedColumnIndices() {
        Set columns = getSelectedColumns();

        Vector selection = new Vector();
        Iterator iter = columns.iterator();
        while (iter.hasNext()) {
            Integer rInt = (Integer) iter.next();
            int index = rInt.intValue();
            index = getColumnMapping(index);
            selection.add(new Integer(index));
        }
        return selection;
    }

    /**
     * Returns the selected row indices as a vector of Integers.
     */
    protected final Vector getSelectedRowIndices() {
        Set rows = getSelectedRows();

        Vector selection = new Vector();
        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            Integer rInt = (Integer) iter.next();
            int index = rInt.intValue();
            index = getRowMapping(index);
            selection.add(new Integer(index));
        }

        return selection;
    }

    /**
     * Sets the selected columns.
     */
    protected final void setSelectedColumnIndices(Collection indices) {
        Vector columns = new Vector();
        Iterator iter = indices.iterator();
        while (iter.hasNext()) {
            Integer rInt = (Integer) iter.next();
            int index = getReverseColumnMapping(rInt.intValue());
            columns.add(new Integer(index));
        }

        m_cSelectedColumns.clear();
        m_cSelectedRows.clear();
        m_cSelectedColumns.addAll(columns);

        updateGeneAndSampleSelection();
        updateActionHandlers(isActivated());
        repaint();
    }

    /**
     * Sets the selected rows.
     */
    protected final void setSelectedRowIndices(Collection indices) {
        Vector rows = new Vector();
        Iterator iter = indices.iterator();
        while (iter.hasNext()) {
            Integer rInt = (Integer) iter.next();
            int index = getReverseRowMapping(rInt.intValue());
            rows.add(new Integer(index));
        }

        m_cSelectedColumns.clear();
        m_cSelectedRows.clear();
        m_cSelectedRows.addAll(rows);

        updateGeneAndSampleSelection();
        updateActionHandlers(isActivated());
        repaint();
    }

    /**
     * Returns if the column identified by index is selected.
     */
    protected final boolean isColumnSelected(int index) {
        Integer rInt = new Integer(index);
        return m_cSelectedColumns.contains(rInt);
    }

    /**
     * Returns whether the row identified by index is selected.
     */
    protected final boolean isRowSelected(int index) {
        Integer rInt = new Integer(index);
        return m_cSelectedRows.contains(rInt);
    }

    /**
     * Extended selects the column index.  If the column is selected, it will
     * be deselected.  A new column can also be selected.
     */
    protected final void setExtendedSelectedColumn(int column) {
        m_cSelectedRows.clear();

        // A plain toggle: it adds the column if absent and removes it if present. Any row
        // selection is dropped.
        if (isColumnSelected(column)) {
            m_cSelectedColumns.remove(new Integer(column));
        } else {
            m_cSelectedColumns.add(new Integer(column));
        }

        updateGeneAndSampleSelection();
        updateActionHandlers(true);
        repaint();
    }

    /**
     * Ranges selects columns.
     */
    protected void rangeSelectColumns(int start, int end) {
        m_cSelectedRows.clear();

        // The end index is inclusive. Existing column selections are kept, so this extends the
        // selection, and start greater than end adds nothing.
        for (int i = start; i < end + 1; i++) {
            m_cSelectedColumns.add(new Integer(i));
        }

        updateGeneAndSampleSelection();
        updateActionHandlers(true);
        repaint();
    }

    /**
     * Ranges selects rows.
     */
    protected void rangeSelectRows(int start, int end) {
        m_cSelectedColumns.clear();

        for (int i = start; i < end + 1; i++) {
            m_cSelectedRows.add(new Integer(i));
        }

        updateGeneAndSampleSelection();
        repaint();
    }

    /**
     * Extended selects the row index.  If the row is selected, it will
     * be deselected.  A new row can also be selected.
     */
    protected final void setExtendedSelectedRow(int row) {
        m_cSelectedColumns.clear();

        if (isRowSelected(row)) {
            m_cSelectedRows.remove(new Integer(row));
        } else {
            m_cSelectedRows.add(new Integer(row));
        }

        updateGeneAndSampleSelection();
        repaint();
    }

    /**
     * Updates the gene and sample selection.
     */
    protected void updateGeneAndSampleSelection() {
        ((MatrixPlotLinkageHelper) m_LinkageHelper).tryNotifySelection();

        // An inactive plot fires empty arrays, which clears the selection held by listeners.
        // Indices go out as model indices through getColumnMapping and getRowMapping.
        int[] columnIndices;
        if (isActivated()) {
            SortedSet rColumns = getSelectedColumns();
            columnIndices = new int[getSelectedColumnCount()];

            int i = 0;
            Iterator rIterator = rColumns.iterator();
            while (rIterator.hasNext()) {
                Integer rInteger = (Integer) rIterator.next();
                int index = getColumnMapping(rInteger.intValue());
                columnIndices[i++] = index;
            }
        } else {
            columnIndices = new int[0];
        }

        // Fire columns first; rows are only fired when no column is selected.
        fireColumnsSelected(0, columnIndices);
        // Rows are fired only when no column is selected. The selection setters keep the two sets
        // exclusive, so one of them is always empty.
        if (columnIndices.length > 0) return;

        int[] rowIndices;
        if (isActivated()) {
            SortedSet rColumns = getSelectedRows();
            rowIndices = new int[getSelectedRowCount()];

            int i = 0;
            Iterator rIterator = rColumns.iterator();
            while (rIterator.hasNext()) {
                Integer rInteger = (Integer) rIterator.next();
                int index = getRowMapping(rInteger.intValue());
                rowIndices[i++] = index;
            }
        } else {
            rowIndices = new int[0];
        }

        fireRowsSelected(0, rowIndices);
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //  Bounds
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Determines the rows and columns which are to be drawn and returns them
     * in a RowColumnBounds object.
     */
    protected final RowColumnBounds determineRowColumnBounds(Rectangle dimension) {
        Point start = dimension.getLocation();
        Point end = (Point) start.clone();
        end.translate(dimension.width, dimension.height);

        EisenCell startCell = new EisenCell(this, start);
        EisenCell endCell = new EisenCell(this, end);

        int startRow = startCell.getRow();
        int startColumn = startCell.getColumn();

        // The clip's end point lies one pixel past the rectangle, and the +1 makes both end
        // indices exclusive. A partly visible last cell is still included.
        int endRow = endCell.getRow() + 1;
        int endColumn = endCell.getColumn() + 1;

        return new RowColumnBounds(getArrayDataSource().getNumberOfRows(),
                getArrayDataSource().getNumberOfColumns(),
                startRow,
                endRow,
                startColumn,
                endColumn);
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //  Getters and setters
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Returns the cell height.
     */
    public final int getCellHeight() {
        return m_nCellHeight;
    }

    /**
     * Returns the cell width.
     */
    public final int getCellWidth() {
        return m_nCellWidth;
    }

    /**
     * Sets the cell height.
     */
    public final void setCellHeight(int height) {
        // Zero is accepted here, but makeMultiple then needs a non-zero cell size for any
        // non-empty label strip.
        if (height < 0)
            throw new IllegalArgumentException("Cell height must be 0 or greater.");
        m_nCellHeight = height;
    }

    /**
     * Sets the cell width.
     */
    public final void setCellWidth(int width) {
        if (width < 0)
            throw new IllegalArgumentException("Cell width must be 0 or greater.");
        m_nCellWidth = width;
    }

    /**
     * Returns the gradient legend.
     */
    public final GradientLegend getGradientLegend() {
        return m_gradientLegend;
    }

    /**
     * Sets the gradient legend.
     */
    public final void setGradientLegend(GradientLegend legend) {
        m_gradientLegend = legend;
    }

    /**
     * Returns the gradient model.
     */
    public final GradientModel getGradientModel() {
        return m_gradientModel;
    }

    /**
     * Sets the gradient model for this plot.
     */
    public final void setGradientModel(GradientModel model) {

        if (model == null)
            throw new IllegalArgumentException("GradientLegend.setModel() - Model " +
                    "parameter is null.");

        // Stop listening to the old model
        if (m_gradientModel != null)
            m_gradientModel.removePropertyChangeListener(this);

        m_gradientModel = model;

        // Associate the listener.
        m_gradientModel.addPropertyChangeListener(this);
    }

    /**
     * Returns whether profile matching is enabled.
     */
    public boolean isProfileMatchingAValidOperation() {
        return m_bProfileMatchingIsAValidOperation;
    }

    /**
     * Sets whether profile matching is enabled.
     */
    public final void setProfileMatchingValidOperation(boolean profileMatching) {
        m_bProfileMatchingIsAValidOperation = profileMatching;
    }

    /**
     * Allows the system to exit.
     */
    public boolean systemExiting() {
        return true;
    }

    /**
     * Returns the data set to search in.
     */
    public String[] getDataSetToSearchIn() {
        return getArrayDataSource().getColumnNames();
    }

    /**
     * Returns the table model.
     */
    public TableModel getTableModel() {
        return m_rTableModel;
    }

    /**
     * Sets the table model.
     */
    public void setTableModel_Retarded(TableModel rTableModel) {
        m_rTableModel = rTableModel;

        // Byte data in the top-left element or an incomplete table disables
        // profile matching.
        if (m_rTableModel.getValueAt(0, 0) instanceof Byte ||
                m_bIncompleteTable) {
            setProfileMatchingValidOperation(false);
        }
    }

    /**
     * Returns the tool tip text.
     */
    public String getToolTipText(MouseEvent event) {
        return m_Interaction.getToolTipText(new Point(event.getX(), event.getY()));
    }

    /**
     * Updates the action handlers.
     */
    public void updateActionHandlers(boolean bActivated) {
        // Record activation state
        setActivated(bActivated);

        // Leave everything as it is while a linkage event deactivates this plot.
        if (m_LinkageHelper.getLinkageEventBeingProcessedFlag() && !bActivated) return;

        // Listeners hear about the selection change before the actions that depend on it are
        // rebuilt.
        updateGeneAndSampleSelection();

        // Every handler is cleared first, so an inactive plot leaves none registered. An active
        // plot then registers only the actions that currently apply.
        CentralController.setActionHandler("create_coordinate_plot", null);
        CentralController.setActionHandler("customize", null);
        CentralController.setActionHandler("export_image", null);
        CentralController.setActionHandler("find", null);
        CentralController.setActionHandler("find_next", null);
        CentralController.setActionHandler("find_previous", null);
        CentralController.setActionHandler("profile_matching", null);
        CentralController.setActionHandler("resize", null);
        CentralController.setActionHandler("create_scatter_plot", null);
        CentralController.setActionHandler("summary_statistics", null);

        if (isActivated()) {

            // Plot action
            CentralController.setActionHandler("create_coordinate_plot", new PlotChartActionListener(this));

            // Customize
            if (!getGradientLegend().isFloatingWindowVisible()) {
                CentralController.setActionHandler("customize", m_CustomizeAction);
            }

            // Export
            CentralController.setActionHandler("export_image", m_Interaction.getImageExportAction());

            // Find
            CentralController.setActionHandler("find", m_FindAction);

            // Find next
            if (((EisenPlotFindAction) m_FindAction).canDoFindNext()) {
                CentralController.setActionHandler("find_next", m_FindAction);
            }

            // Find previous
            if (((EisenPlotFindAction) m_FindAction).canDoFindPrevious()) {
                CentralController.setActionHandler("find_previous", m_FindAction);
            }

            // Profile matching
            if (isProfileMatchingAValidOperation() &&
                    0 < getSelectedColumnCount()) {
                CentralController.setActionHandler("profile_matching", new ProfileMatchingActionListener(this));
            }

            // Resize
            if (!((ColourMatrixResizeAction) m_ResizeAction).isFloatingWindowVisible()) {
                CentralController.setActionHandler("resize", m_ResizeAction);
            }

            // Scatter plot
            boolean bCanPlotChart = false;
            // A scatter plot needs exactly two selected rows or exactly two selected columns.
            if (0 < getSelectedRowCount() && getSelectedRowCount() == 2) {
                bCanPlotChart = true;
            } else if (getSelectedColumnCount() == 2) {
                bCanPlotChart = true;
            }
            if (bCanPlotChart) {
                CentralController.setActionHandler("create_scatter_plot", new ScatterPlotChartActionListener(this));
            }

            // Summary statistics
            CentralController.setActionHandler("summary_statistics",
                    new SummaryStatisticsActionListener(this));
        }
    }

    /**
     * Returns the preferred size.
     */
    public Dimension getPreferredSize() {
        return getColourMatrixPreferredSize();
    }

    /**
     * Returns the true preferred size.
     */
    protected final Dimension getColourMatrixPreferredSize() {
        FontMetrics fontMetrics = getFontMetrics(getFont());
        int height = fontMetrics.getHeight();

        // With the default size, both cell sides come from the font height: a height of 15 gives
        // (int) 18.0 = 18.
        if (getUseDefaultSize()) {
            int nNumColumns = getArrayDataSource().getNumberOfColumns();
            setCellWidth((int) (height * 1.2));
            setCellHeight((int) (height * 1.2));
        }
        // The array size and label sizes depend on the cell size, so they must be computed after
        // it. Each preferred-size query recomputes and stores them.
        determineColourArraySize();
        determineRowNamesWidth();
        determineColumnNamesHeight();

        int width = getColourArrayWidth();
        int height2 = getColourArrayHeight();

        width += getRowNamesWidth();
        height2 += getColumnNamesHeight();

        // A 5 px margin is added on both axes.
        height2 += 5;
        width += 5;

        return new Dimension(width, height2);
    }

    /**
     * Returns the colour array width.
     */
    protected final int getColourArrayWidth() {
        return getColourArraySize().width;
    }

    /**
     * Returns the colour array height.
     */
    protected final int getColourArrayHeight() {
        return getColourArraySize().height;
    }

    /**
     * Returns the matrix size alone.
     */
    protected final Dimension getColourArraySize() {
        return m_ColourArraySize;
    }

    /**
     * Determines the size of the matrix.
     */
    protected final void determineColourArraySize() {
        int width = getArrayDataSource().getNumberOfColumns() *
                getCellWidth();
        int height = getArrayDataSource().getNumberOfRows() *
                getCellHeight();
        m_ColourArraySize = new Dimension(width, height);
    }

    /**
     * Returns the Selection title.
     */
    public final String getSelectionTitle() {
        return m_rsName;
    }

    /**
     * Returns the plot from which this one was generated, or null if not
     * applicable.
     */
    public final DisplayColourArrayPlot getPlotSource() {
        return m_plotSource;
    }

    /**
     * Sets the plot wich generated this plot.
     */
    public final void setPlotSource(DisplayColourArrayPlot plot) {
        m_plotSource = plot;
    }

    /**
     * Returns whether the genes (eg, probes) are in columns.
     */
    protected final boolean genesInColumns() {
        return ((MatrixPlotLinkageHelper) m_LinkageHelper).genesInColumns();
    }

    /**
     * Launches resize floating window.
     */
    public void resize(ActionEvent event) {
        // This opens only when the resize window is not already showing, so there is never a
        // second window.
        if (!((ColourMatrixResizeAction) m_ResizeAction).isFloatingWindowVisible()) {
            m_ResizeAction.actionPerformed(event);
        }
    }

}
