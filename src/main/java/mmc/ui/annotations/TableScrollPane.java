package mmc.ui.annotations;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * {@code TableScrollPane} supports visualisation of the necessary number of
 * rows in a table.
 */
public class TableScrollPane extends JScrollPane {
    
    /* Class variables. */
    /**
     * The minimum number of rows to be visible in the scroll pane viewport,
     * without considering the column headers.
     */
    private final int m_knMinimumNumberOfRows;
    
    /** The table to be displayed within this scrollable viewport. */
    private final JTable m_table;
    
    /**
     * Default {@code TableScrollPane} constructor. Creates a scroll pane viewer
     * of the table using the specified {@code JTable}, providing a minimum
     * number of rows.
     * 
     * @param table the underlying table whose number of displayed rows is
     *  configured.
     * @param nMinimumNumberOfRows the minimum number of rows to be visible.
     */
    public TableScrollPane(JTable table, int nMinimumNumberOfRows) {
        // The superclass constructor must run first, so the table reaches the scroll pane before
        // it is validated.
        super(table);
        // Zero rows is allowed and reserves room for the header only.
        if ((table == null) || (nMinimumNumberOfRows < 0)) {
            throw new IllegalArgumentException("Invalid parameter.");
        }
        m_table = table;
        m_knMinimumNumberOfRows = nMinimumNumberOfRows;
    }
    
    /**
     * Determine the minimum height of the table scroll pane viewport based on
     * the requested minimum number of rows.
     * 
     * @return the number of pixels, corresponding to the minimum acceptable
     *  viewport height.
     */
    private int getMinimumHeight() {
        // Header height plus a fixed number of uniform rows. For example, a 20 pixel header, 16
        // pixel rows and 5 rows give 20 + 5 * 16 = 100 pixels.
        final int nColumnHeadersHeight =
            m_table.getTableHeader().getPreferredSize().height;
        // Uses the table's single row height, so rows given a custom height are not reflected.
        final int nRowsHeight = m_table.getRowHeight();
        return (nColumnHeadersHeight + m_knMinimumNumberOfRows * nRowsHeight);
    }
    
    /**
     * By overriding {@code getMinimumSize} this {@code JScrollPane} supports
     * reporting the minimum viewport height with proper responses to the usual
     * layout and high-level layout methods.
     * 
     * @return the minimum viewport height, with the default width.
     */
    public Dimension getMinimumSize() {
        final Dimension minimumSize = super.getMinimumSize();
        // Only the height is replaced. The width comes from the scroll pane's own computation.
        minimumSize.height = getMinimumHeight();
        return minimumSize;
    }
    
    /**
     * By overriding {@code getPreferredSize} this {@code JScrollPane} supports
     * reporting the preferred viewport height with proper responses to the
     * usual layout and high-level layout methods.
     * 
     * @return the preferred viewport height, with the default width.
     */
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        // The preferred height equals the minimum, so layouts size the pane for exactly the
        // configured rows and scroll any extra rows.
        preferredSize.height = getMinimumHeight();
        return preferredSize;
    }
    
}
