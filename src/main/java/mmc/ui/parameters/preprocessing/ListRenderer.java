/*
 * Draws list cells as this one opaque JLabel, naming gene items by gene name, gene lists by
 * display name and anything else by toString. Colours come from a DefaultListCellRenderer asked to
 * render the same cell, so selection and focus colouring follow the look and feel.
 */
package mmc.ui.parameters.preprocessing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;

public class ListRenderer extends JLabel
  implements ListCellRenderer
{
    private final DefaultListCellRenderer m_defaultRenderer = new DefaultListCellRenderer();

    public ListRenderer() {
      setOpaque(true);
    }

      public Component getListCellRendererComponent(
							JList list,
							Object value,            // value to display
							int index,               // cell index
							boolean isSelected,      // is the cell selected
							boolean cellHasFocus)    // the list and the cell have the focus
    {
      String sName;
        // Only the default component's colours are used; the returned component is always this
        // label, reused for every cell.
        Component c = m_defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof GeneItemIdentifier) {
	    sName = ((GeneItemIdentifier)value).getGeneName();
	} else if (value instanceof GeneList) {
	    sName = ((GeneList)value).getDisplayName();
        } else {
	    sName = value.toString();
	}
        this.setText(sName);
        // A disabled list greys the text of unselected cells, while selected cells keep the
        // default foreground.
        if (!list.isEnabled() && !isSelected) {
	        setBackground(c.getBackground());
		setForeground(Color.gray);
	} else {
	        setBackground(c.getBackground());
		setForeground(c.getForeground());
	}
        return this;
    }
}
