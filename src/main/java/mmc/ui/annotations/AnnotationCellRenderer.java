/*
 * Renders table cells as an opaque label. The colours come from a standard
 * DefaultTableCellRenderer, with a grey background for selected cells unless the selected flag is
 * set. The same label is returned for every cell, so each call resets its text and colours.
 */
package mmc.ui.annotations;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class AnnotationCellRenderer
    extends JLabel
    implements TableCellRenderer {
    /*
     * instance variable(s)
     */
    private boolean m_bSelected;
    /**
     * Used only to work out the look-and-feel colours for each cell; its component is never
     * returned.
     */
    private final DefaultTableCellRenderer m_defaultRenderer;

    /**
     * Constructor.
     */
    public AnnotationCellRenderer () {
        super();
        // need to set opaque in order for background color setting to show.
        setOpaque( true );
        // One delegate is kept and configured again for each cell instead of being made anew.
        m_defaultRenderer = new DefaultTableCellRenderer();
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent ( final JTable table,
                                                     final Object value,
                                                     final boolean isSelected,
                                                     final boolean hasFocus,
                                                     final int row,
                                                     final int column ) {

        // configure the default renderer's component
        final Component configureComponent = m_defaultRenderer.getTableCellRendererComponent( table,
                                                                                              value,
                                                                                              isSelected,
                                                                                              hasFocus,
                                                                                              row,
                                                                                              column );
        // set the text
        setText( (String) value );
        // 'configure' this component
        final Color selectionColor;
        // Example: with the flag false, a selected cell is grey. With the flag true, or for an
        // unselected cell, the delegate's background is used.
        if ( m_bSelected == false && isSelected ) {
            selectionColor = Color.GRAY;
        } else {
            selectionColor = configureComponent.getBackground();
        }
        setBackground( selectionColor );
        // The foreground always follows the delegate, so selected text keeps the look-and-feel
        // selection foreground even on grey.
        setForeground( configureComponent.getForeground() );
        // return this component
        return this;
    }

    /**
     * Sets the selected flag used when choosing the background color.
     */
    public void setSelected ( boolean b ) {
        // Set to true to stop the grey override and use the delegate's normal selection
        // background.
        m_bSelected = b;
    }
}
