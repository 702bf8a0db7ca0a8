package mmc.ui.parameters.profile_matching;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A single instance serves every cell. All per-cell state is therefore reset on each call, and the
 * same component is returned.
 */
public class TableCellSliderRenderer extends TableCellSliderPanel
    implements TableCellRenderer 

{ 
  /**
   * Renders a table cell as a slider. The cell value is expected to be a
   * Number.
   */
  public Component getTableCellRendererComponent( JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, 
                                                 int row, 
                                                 int column )
  {
    Color foreColour;
    Color backColour;
    
    // value must be a non-null Number, otherwise this throws. setGradientModel must already have
    // been called, since the swatch colour reads m_gradientModel.
    Number dpValue =  ( Number ) value;
    // Set the data for the slider.
    this.setSliderValue( dpValue.doubleValue() );
    
    // Set the colour swatch based on the current value.
    m_kColourIcon.setFillColour( m_gradientModel.getColor( dpValue.doubleValue() ) );
    this.setDisplayLabel( dpValue.doubleValue() );
    
    // Colours are assigned on every call because the shared instance otherwise keeps the previous
    // row's colours.
    if (isSelected)
    {
      // If the table row is selected use the selection colours of the table
      // rather than the default colours associated with this class.
      foreColour = table.getSelectionForeground();
      backColour = table.getSelectionBackground();
    }
    else
    {
      foreColour = table.getForeground();
      backColour = table.getBackground();
    }
    
  
    // Alter the foreground and background colours of the slider and its
    // decoration labels.
    m_kSlider.setForeground( foreColour );
    m_kSlider.setBackground( backColour );
    
    m_kDisplayLabel.setForeground( foreColour );
    m_kDisplayLabel.setBackground( backColour );
    
    this.setBackground( backColour );
    this.setForeground( foreColour );

    return this;
  }
}
