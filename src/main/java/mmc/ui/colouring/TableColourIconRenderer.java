/*
 * Draws a colour cell as a centred swatch icon with no text.
 */
package mmc.ui.colouring;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import mmc.ui.ColourIcon;

/**
 * Renders a Color cell as a colour swatch with a black border and no text.
 */
public class TableColourIconRenderer extends DefaultTableCellRenderer
{
  public TableColourIconRenderer ()
  {
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getTableCellRendererComponent ( JTable kTable, Object kValue, boolean bSelected,
                                                   boolean bFocus, int nRow, int nColumn )
  {
    // An empty string is passed so no text shows, while the superclass still applies its selection
    // and focus colours.
    super.getTableCellRendererComponent(kTable, "", bSelected, bFocus, nRow, nColumn);
    setIcon(new ColourIcon((Color) kValue, Color.black, 20, 12));
    return this;
  }
}
