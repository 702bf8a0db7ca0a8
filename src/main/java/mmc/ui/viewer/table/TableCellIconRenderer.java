package mmc.ui.viewer.table;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * TableCellIconRenderer
 * A basic renderer that displays an icon.
 * <p>
 * This is passed an IconsInColumns interface
 * that specifies what to display where.
 */
public class TableCellIconRenderer extends DefaultTableCellRenderer {
    
    /**
     * TableCellIconRenderer
     * A basic renderer that displays an icon.
     * <p>
     * This is passed an IconsInColumns interface
     * that specifies what to display where.
     */
    public TableCellIconRenderer(IconsInColumns aTable) {
        super();
        m_kTable = aTable;
        // Pads the icon by 2 pixels on every side.
        setBorder(new EmptyBorder(2,2,2,2));
    }
    
    public Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row,
    int column) {
        super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus,
        row, column);
        // The component is reused across cells, so a null icon clears the icon set for an earlier
        // cell.
        Icon anIcon = m_kTable.getIcon(row, column);
        if (anIcon != null) {
            setIcon(anIcon);
        } else {
            setIcon(null);
        }
        return this;
    }
    private final IconsInColumns m_kTable;
}
