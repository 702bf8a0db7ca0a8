package mmc.ui.viewer.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * TableCellRenderer
 * A padded cell renderer that aligns numbers to the
 * trailing edge and everything else to the leading edge.
 */
public class TableCellRenderer extends DefaultTableCellRenderer {
    public TableCellRenderer() {
        super();
    }
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, column);
        // The superclass sets a focus or no-focus border on every call, so it is replaced
        // afterwards to keep a fixed 3-pixel side padding.
        setBorder(m_kEmptyBorder);
        // Opaque so the background colour chosen by the superclass is painted.
        setOpaque(true);
        if (value instanceof Number) {
            // TRAILING follows the component orientation.
            setHorizontalAlignment(SwingConstants.TRAILING);
        } else {
            setHorizontalAlignment(SwingConstants.LEADING);
        }
        return this;
    }
    protected final EmptyBorder m_kEmptyBorder = new EmptyBorder(0,3,0,3);
}
