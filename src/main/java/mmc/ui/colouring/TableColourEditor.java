/*
 * Edits a colour cell by showing a caller-supplied button that carries a swatch of the cell's
 * colour. The button's listener must call setColour; that stores the colour and ends the edit, and
 * the table then reads it back through getCellEditorValue.
 */
package mmc.ui.colouring;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import mmc.ui.ColourIcon;

/**
 * Cell editor for a colour column. The cell shows the given button with the cell's colour; the
 * button's own action listener asks the user for a colour and hands it to setColour, which ends
 * the edit so that the table stores the new colour.
 */
public class TableColourEditor extends AbstractCellEditor implements TableCellEditor
{
  private final JButton m_kButton;
  private Color m_kColour;

  /**
   * @param kButton the button shown in the cell being edited
   */
  public TableColourEditor ( JButton kButton )
  {
    m_kButton = kButton;
  }

  /**
   * @return the colour of the cell being edited, or the colour the user has just chosen
   */
  public Object getCellEditorValue ()
  {
    return m_kColour;
  }

  /**
   * Starts editing a cell whose value is a Color.
   */
  public Component getTableCellEditorComponent ( JTable kTable, Object kValue, boolean bSelected,
                                                 int nRow, int nColumn )
  {
    m_kColour = (Color) kValue;
    // The icon is rebuilt on each edit so that the one shared button shows the colour of the cell
    // now being edited.
    m_kButton.setIcon(new ColourIcon(m_kColour, Color.black, 20, 12));
    return m_kButton;
  }

  /**
   * Takes the colour the user chose and ends the edit.
   * @param kColour the new colour of the cell
   */
  public void setColour ( Color kColour )
  {
    m_kColour = kColour;
    // Ending the edit makes the table read getCellEditorValue and store the new colour; if the
    // edit ends any other way, the colour read back is the one the cell had.
    fireEditingStopped();
  }
}
