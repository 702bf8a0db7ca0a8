package mmc.ui.viewer.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import mmc.util.GeneralUtilities;

/**
 * SortableTable
 * This special table extension allows the columns to be clickable and sorted
 */
public class SortableTable extends JTable {
    
    /**
     * m_model stays null until setModel(SortableTableModel) is called, and changeSelection,
     * initColumnWidths and the header listener all dereference it.
     */
    public SortableTable() {
        // Column dragging stays off because sortColumns looks up the header renderer by converted
        // model index in the column model, and that only matches the view order while columns
        // cannot be moved.
        getTableHeader().setReorderingAllowed(false);
    }
    
    public SortableTable(SortableTableModel model, boolean listSelection) {
        super(model);
        m_model = model;
        getTableHeader().setReorderingAllowed(false);
    }
    
    public SortableTable(SortableTableModel model, boolean listSelection, JPopupMenu menu) {
        this(model, listSelection);
        m_popupMenu = menu;
    }
    
    /**
     * Add the default listener that adds sorting capability
     * to the table headers.
     */
    public void addDefaultHeaderListener() {
        // Sorting only works after this is called.
        getTableHeader().addMouseListener(new HeaderListener(getTableHeader()));
    }
    
    /**
     * Override addColumn to give every column a header
     * renderer that can show a sort arrow.
     */
    public void addColumn(TableColumn aColumn) {
        super.addColumn(aColumn);
        // Each column gets its own renderer instance because the sort direction is stored per
        // renderer. The header listener casts every header renderer to this type, so columns must
        // be added through this method.
        aColumn.setHeaderRenderer(new SortedColumnHeaderRenderer());
    }
    
    /**
     * Make the cell display a ToolTip message supplied by the model
     */
    public void addDefaultToolTipSupport(Class aClass) {
        setDefaultRenderer(aClass, new ToolTipCellRenderer());
    }
    
    /**
     * Allow the selection to be controlled by the model
     */
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
        // The model can veto the change, which leaves the selection as it was.
        if (m_model.allowSelectionChange(row, column, toggle, extend)) {
            super.changeSelection(row, column, toggle, extend);
        }
    }
    
    /**
     * Specialised resizing layout for a table in a JScrollPane.
     * <p>
     * This toggles the scroll behaviour of the table from jiggling
     * the scrollbars to being resized to make the table
     * fit the width of the container.
     */
    public boolean getScrollableTracksViewportWidth() {
        if (autoResizeMode == AUTO_RESIZE_OFF) {
            return false;
        } else {
            Container vp = getParent();
            if (vp instanceof JViewport) {
                // Columns stretch to fill the viewport only when it is at least as wide as the
                // preferred size. Otherwise the table keeps its width and scrolls. For a 600-pixel
                // table, a 400 viewport gives false and a 700 viewport gives true.
                return ((vp.getSize().getWidth() < getPreferredSize().getWidth()) == false);
            } else {
                return false;
            }
        }
    }
    
    /**
     * Work out a good size for the columns based on the
     * widest value in each column, although the header may be
     * wider than the contents.
     */
    public void initColumnWidths() {
        //
        // Find the widest string in each column
        //
        int nNumColumns = m_model.getColumnCount();
        Object[] biggestString = new Object[nNumColumns];
        // Starting every column at the "" literal keeps toString away from null, and the later
        // identity test against "" spots columns where no value was wider.
        Arrays.fill(biggestString, ""); // sort out comparison problem with next loop
        Object stringData;
        // Widths come from toString in the table font. Because the comparison is strict, the first
        // of equally wide values is kept.
        for (int row = 0, rowLimit = getRowCount(); row != rowLimit; ++row) {
            for(int column = 0; column != nNumColumns; ++column) {
                stringData = m_model.getValueAt(row, column);
                if ((stringData != null)
                && (getFontMetrics(getFont()).stringWidth(stringData.toString()) 
                > getFontMetrics(getFont()).stringWidth(biggestString[column].toString()))) {
                    biggestString[column] = stringData;
                }
            }
        }
        
        TableColumnModel columnModel = getColumnModel();
        javax.swing.table.TableCellRenderer headerRenderer;
        javax.swing.table.TableCellRenderer renderer;
        Component component;
        TableColumn column;
        JComponent baseComponent;
        //
        // Make all the columns wide enough
        //
        int nHeaderWidth = 0;
        int nDataWidth = 0;
        int nCellWidth = 0;
        Insets insets;
        int nTableModels = getColumnModel().getColumnCount();
        // The same index is used for the model column and the column-model position, so this
        // relies on the view order matching the model order.
        for(int columnIndex = 0, columnLimit = Math.min(nTableModels, nNumColumns); columnIndex != columnLimit; ++columnIndex) {
            column = columnModel.getColumn(columnIndex);
            
            //
            // Grab the effective renderer
            //  --- Header ---
            //
            headerRenderer = column.getHeaderRenderer();
            if (headerRenderer == null) {
                headerRenderer = getTableHeader().getDefaultRenderer();
            }
            // Row -1 asks for the component as a header.
            component = headerRenderer.getTableCellRendererComponent(
            this, column.getHeaderValue(), false, false, -1, columnIndex);
            nHeaderWidth = component.getPreferredSize().width;
            
            //
            //  --- Renderer ---
            //
            renderer = column.getCellRenderer();
            if (renderer == null) {
                renderer = getDefaultRenderer(getColumnClass(columnIndex));
            }
            
            if (getRowCount() > 0) {
                //
                // Measure the widest data value
                //
                nDataWidth = (biggestString[columnIndex] != "") ?
                renderer.getTableCellRendererComponent(
                this, biggestString[columnIndex], false,
                false, 0, columnIndex).getPreferredSize().width : 0;
                
                //
                // Keep the bigger size, with the insets of whichever renderer won
                //
                if (nDataWidth > nHeaderWidth) {
                    nCellWidth = nDataWidth;
                    // The insets come from the winning renderer. For example, data 120 and header
                    // 80 with insets 2 and 2 give 124.
                    baseComponent = (JComponent)renderer;
                } else {
                    nCellWidth = nHeaderWidth;
                    baseComponent = (JComponent)headerRenderer;
                }
                insets = baseComponent.getInsets();
                column.setPreferredWidth(nCellWidth + insets.left + insets.right);
            } else {
                // Header only
                insets = ((JComponent)headerRenderer).getInsets();
                column.setPreferredWidth(
                nHeaderWidth + insets.left + insets.right);
            }
        }
    }
    
    /**
     * Initialises the columns widths so that the widest strings aren't cut off.
     * Resizes the major column so that it takes up the rest of the space.
     *
     * @param maxWidth Maximum amount of space available
     * @param majorColumn The column that is flexible in its width
     */
    public void initColumnWidths(int maxWidth, int majorColumn) {
        //
        // Find the widest string in each column
        //
        int nNumColumns = m_model.getColumnCount();
        Object[] biggestString = new Object[nNumColumns];
        Arrays.fill(biggestString, ""); // sort out comparison problem with next loop
        Object stringData;
        for (int row = 0, rowLimit = getRowCount(); row != rowLimit; ++row) {
            for(int column = 0; column != nNumColumns; ++column) {
                stringData = m_model.getValueAt(row, column);
                if ((stringData != null)
                && (getFontMetrics(getFont()).stringWidth(stringData.toString()) 
                > getFontMetrics(getFont()).stringWidth(biggestString[column].toString()))) {
                    biggestString[column] = stringData;
                }
            }
        }
        
        TableColumnModel columnModel = getColumnModel();
        javax.swing.table.TableCellRenderer headerRenderer;
        javax.swing.table.TableCellRenderer renderer;
        Component component;
        TableColumn column;
        JComponent baseComponent;
        //
        // Make all the columns wide enough
        //
        int nHeaderWidth = 0;
        int nDataWidth = 0;
        int nCellWidth = 0;
        Insets insets;
        int nTableModels = getColumnModel().getColumnCount();
        for(int columnIndex = 0, columnLimit = Math.min(nTableModels, nNumColumns); columnIndex != columnLimit; ++columnIndex) {
            column = columnModel.getColumn(columnIndex);
            
            //
            // Grab the effective renderer
            //  --- Header ---
            //
            headerRenderer = column.getHeaderRenderer();
            if (headerRenderer == null) {
                headerRenderer = getTableHeader().getDefaultRenderer();
            }
            component = headerRenderer.getTableCellRendererComponent(
            this, column.getHeaderValue(), false, false, -1, columnIndex);
            nHeaderWidth = component.getPreferredSize().width;
            
            //
            //  --- Renderer ---
            //
            renderer = column.getCellRenderer();
            if (renderer == null) {
                renderer = getDefaultRenderer(getColumnClass(columnIndex));
            }
            
            if (getRowCount() > 0) {
                //
                // Measure the widest data value
                //
                nDataWidth = (biggestString[columnIndex] != "") ?
                renderer.getTableCellRendererComponent(
                this, biggestString[columnIndex], false,
                false, 0, columnIndex).getPreferredSize().width : 0;
                
                //
                // Keep the bigger size, with the insets of whichever renderer won
                //
                if (nDataWidth > nHeaderWidth) {
                    nCellWidth = nDataWidth;
                    baseComponent = (JComponent)renderer;
                } else {
                    nCellWidth = nHeaderWidth;
                    baseComponent = (JComponent)headerRenderer;
                }
                insets = baseComponent.getInsets();
                column.setPreferredWidth(nCellWidth + insets.left + insets.right);
            } else {
                // Header only
                insets = ((JComponent)headerRenderer).getInsets();
                column.setPreferredWidth(
                nHeaderWidth + insets.left + insets.right);
            }
        }
        
        //
        // Grow or shrink a major column if there is space
        //
        int nMajorColumn = majorColumn;
        // An out-of-range major column leaves every width as measured.
        if (columnModel.getColumnCount() > nMajorColumn) {
            int nUsedWidth = 0;
            for(int columnIndex = 0, columnLimit = Math.min(nTableModels, nNumColumns); columnIndex != columnLimit; ++columnIndex) {
                if (columnIndex != nMajorColumn) {
                    column = columnModel.getColumn(columnIndex);
                    nUsedWidth += column.getPreferredWidth();
                }
            }
            // The major column gets exactly the space the others leave, shrinking below its
            // content if needed. For example, maxWidth 500 with the others using 320 gives 180. If
            // the others overflow, it keeps its measured width.
            if (nUsedWidth <= maxWidth) {
                column = columnModel.getColumn(nMajorColumn);
                column.setPreferredWidth(maxWidth - nUsedWidth);
            }
        }
    }
    
    /**
     * m_model is assigned first so anything reached from super.setModel already sees the new
     * model. Only this overload updates m_model; a call through JTable.setModel(TableModel) leaves
     * it unchanged.
     */
    public void setModel(SortableTableModel aModel) {
        m_model = aModel;
        super.setModel(aModel);
    }
    
    public void setPopupMenu(JPopupMenu popupMenu) {
        m_popupMenu = popupMenu;
    }
    
    /**
     * ToolTipCellRenderer
     * Display a ToolTip from the model
     */
    public class ToolTipCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column) {
            super.getTableCellRendererComponent(
            table, value, isSelected, hasFocus,
            row, column);
            // One renderer serves every cell, so this remembers the cell prepared last. When a
            // tooltip is requested, the table prepares the cell under the mouse first, so the
            // model is asked about that view row and column.
            m_nRow = row;
            m_nColumn = column;
            return this;
        }
        
        /**
         * Pass the ToolTip back to the table
         */
        public String getToolTipText() {
            return m_model.getToolTipText(m_nRow, m_nColumn);
        }
        
        private int m_nRow;
        private int m_nColumn;
    }
    
    /**
     * Listens to clicks on the table header: shows the popup
     * menu on a popup trigger, otherwise sorts the clicked column.
     */
    private class HeaderListener extends MouseAdapter {
        public HeaderListener(JTableHeader header) {
            m_kHeader = header;
        }
        
        public void mouseReleased(MouseEvent e) {
            if (m_bResizingColumn == false
            && System.getProperty("os.name").indexOf("Windows") != -1) {
                popupTrigger(e);
            }
            m_bResizingColumn = false;
        }
        
        public void mousePressed(MouseEvent e) {
            // Records whether the press landed on a column edge. On Windows the flag holds until
            // release, so finishing a resize neither sorts nor opens the menu.
            m_bResizingColumn = (m_kHeader.getResizingColumn() != null);
            // Popup triggers are platform dependent: outside Windows the press is handled here and
            // the flag is cleared at once.
            if (System.getProperty("os.name").indexOf("Windows") == -1) {
                if (m_bResizingColumn == false) {
                    popupTrigger(e);
                }
                m_bResizingColumn = false;
            }
        }
        
        private void popupTrigger(MouseEvent e) {
            // With no menu set, a popup click does nothing; any other click sorts the column.
            if (e.isPopupTrigger()) {
                if (m_popupMenu != null) {
                    Point pt = GeneralUtilities.getPopupLocation(
                    e.getPoint(),
                    m_popupMenu,
                    (Component)e.getSource(),
                    SortableTable.this);
                    m_popupMenu.show(SortableTable.this, (int)pt.getX(),(int)pt.getY());
                }
            } else {
                sortColumns(e);
            }
        }
        
        /**
         * Gets rid of any sort arrows in the header
         */
        private void clearHeaders() {
            // Assumes every header renderer is a SortedColumnHeaderRenderer, as installed by
            // addColumn.
            for (int i = 0; i != SortableTable.this.getColumnModel().getColumnCount(); ++i) {
                ((SortedColumnHeaderRenderer)SortableTable.this.getColumnModel().getColumn(i).getHeaderRenderer()).setIconDirection(
                SortableTableModel.m_knNotSorted);
            }
            SortableTable.this.m_model.fireTableDataChanged();
        }
        
        /**
         * Redraws the sort icon on the newly pushed
         * button and triggers the data for the
         * table item to be reordered.
         */
        private void sortColumns(MouseEvent e) {
            // -1 means the click was outside every column, so nothing is sorted.
            int nColumnPressed = m_kHeader.columnAtPoint(e.getPoint());
            if (nColumnPressed != -1) {
                int nActualColumn = m_kHeader.getTable().convertColumnIndexToModel(
                nColumnPressed);
                // Editing is stopped first so the pending value is written to its row before the
                // sort moves rows.
                if (m_kHeader.getTable().isEditing()) {
                    m_kHeader.getTable().getCellEditor().stopCellEditing();
                }
                // The clicked column's renderer is fetched before clearHeaders resets every arrow,
                // and then it gets the new direction.
                SortedColumnHeaderRenderer renderer = (SortedColumnHeaderRenderer)m_kHeader.getTable().getColumnModel().getColumn(nActualColumn).getHeaderRenderer();
                clearHeaders();
                // sortColumn returning true shows the ascending arrow, and false shows the
                // descending arrow.
                if (SortableTable.this.m_model.sortColumn(nActualColumn)) {
                    renderer.setIconDirection(SortableTableModel.m_knSortedAscenting);
                } else {
                    renderer.setIconDirection(SortableTableModel.m_knSortedDescending);
                }
                m_kHeader.repaint();
            }
        }
        
        private final JTableHeader m_kHeader;
        private boolean m_bResizingColumn = false;
    }
    private JPopupMenu m_popupMenu = null;
    private SortableTableModel m_model;
}
