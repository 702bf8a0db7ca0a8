/*
 * Renders a table header cell as a label whose text comes from the column's header value, followed
 * by a small arrow showing the column's sort state. The inner arrow icon reads the enclosing
 * renderer's sort direction each time it paints, so calling setIconDirection changes the arrow at
 * the next header repaint without replacing the icon. Each column gets its own instance, which
 * keeps a separate direction per column.
 */
package mmc.ui.viewer.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Draws the fancy up/down arrows
 * that denote if a column is sorted.
 */
public class SortedColumnHeaderRenderer extends JLabel implements javax.swing.table.TableCellRenderer {
    public SortedColumnHeaderRenderer ()  {
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // LEADING puts the text before the icon, so the arrow follows the header text.
        setHorizontalTextPosition(SwingConstants.LEADING);
        setHorizontalAlignment(SwingConstants.LEFT);
        setIcon(new ArrowIcon());
    }
    public Component getTableCellRendererComponent(JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setText((value == null) ? "" : value.toString());
        return this;
    }
    /**
     * Only stores the state; the caller must repaint the header to see the change.
     */
    public void setIconDirection(int nSortDirection) {
        m_nSortDirection = nSortDirection;
    }
    private int m_nSortDirection = SortableTableModel.m_knNotSorted;
    
    /**
     * A little class that acts as a rubber stamp
     * pad for drawing up and down arrows on the
     * sort buttons.
     */
    private class ArrowIcon implements Icon
    {
        /**
         * With the 8 by 7 size, descending draws a top edge from x to x+7 at y with its apex at
         * about (x+4, y+6), while ascending has its base at y+6 and its apex at (x+4, y). Light
         * right edges and shaded left edges give a bevelled look.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // When not sorted, nothing is drawn, but the icon still takes up its width.
            if (m_nSortDirection != SortableTableModel.m_knNotSorted) {
                if (m_nSortDirection == SortableTableModel.m_knSortedDescending) {
                    g.setColor(UIManager.getColor("controlLtHighlight"));
                    g.drawLine(x + m_knWidth - 1, y, x + m_knWidth / 2, y + m_knHeight - 1);
                    g.drawLine(x + m_knWidth - 1, y + 1, x + m_knWidth / 2, y + m_knHeight - 2);
                    g.setColor(UIManager.getColor("controlShadow"));
                    g.drawLine(x, y, x + m_knWidth - 1, y);
                    g.drawLine(x + m_knWidth / 2 - 1, y + m_knHeight - 1, x, y);
                    g.drawLine(x + m_knWidth / 2 - 2, y + m_knHeight - 2, x, y + 1);
                } else if (m_nSortDirection == SortableTableModel.m_knSortedAscenting) {
                    g.setColor(UIManager.getColor("controlLtHighlight"));
                    g.drawLine(x, y + m_knHeight - 1, x + m_knWidth - 1, y + m_knHeight - 1);
                    g.drawLine(x + m_knWidth / 2, y, x + m_knWidth - 1, y + m_knHeight - 1);
                    g.drawLine(x + m_knWidth / 2, y + 1, x + m_knWidth - 2, y + m_knHeight - 2);
                    g.setColor(UIManager.getColor("controlShadow"));
                    g.drawLine(x, y + m_knHeight - 1, x + m_knWidth / 2 - 1, y);
                    g.drawLine(x + 1, y + m_knHeight - 2, x + m_knWidth / 2 - 1, y + 1);
                }
            }
        }
        public int getIconWidth()
        {
            return m_knWidth;
        }
        public int getIconHeight()
        {
            return m_knHeight;
        }
        
        /**
         * The size is reserved even when unsorted, so the header text does not shift when a sort
         * arrow appears.
         */
        public static final int m_knWidth = 8;
        public static final int m_knHeight = 7;
    }
}
