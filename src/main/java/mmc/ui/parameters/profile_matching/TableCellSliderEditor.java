/*
 * Lets a table cell be edited with a slider. getTableCellEditorComponent loads the cell's number
 * onto the slider while m_bSettingValue is raised, so the slider's change listener only refreshes
 * the label and swatch instead of ending the edit. Once the user lets go of the slider, the
 * listener calls stopCellEditing, which notifies every registered CellEditorListener, and the
 * table then reads getCellEditorValue. The listeners are kept in the listenerList this class
 * inherits, and are added and removed through the CellEditorListener methods.
 */
package mmc.ui.parameters.profile_matching;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

/**
 * Edits a profile value with the slider of TableCellSliderPanel. Moving the slider updates the
 * value label and the colour swatch; releasing it ends the edit, so the table stores the new
 * value as a Double.
 */
public class TableCellSliderEditor extends TableCellSliderPanel
    implements TableCellEditor
{
  /** Set while the editor itself moves the slider, so that no edit is ended then. */
  private boolean m_bSettingValue = false;

  public TableCellSliderEditor()
  {
    super();
    // Runs on every slider change, drags included. The label and swatch follow each step, but the
    // edit ends only when the drag is over and the change did not come from the editor itself.
    m_kSlider.addChangeListener( new ChangeListener()
    {
      public void stateChanged( ChangeEvent kEvent )
      {
        showValue( getSliderValue() );
        if ( !m_bSettingValue && !m_kSlider.getValueIsAdjusting() )
        {
          stopCellEditing();
        }
      }
    });
  }

  /**
   * Puts the cell's value, a Number, on the slider and returns this panel as the editor.
   */
  public Component getTableCellEditorComponent( JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row,
                                                int column )
  {
    // Raised around setSliderValue so that the change it fires is not taken as the user's release,
    // which would stop the edit before it had begun.
    m_bSettingValue = true;
    // Precondition: the cell value is a Number; null or any other type throws here.
    setSliderValue( ( (Number) value ).doubleValue() );
    m_bSettingValue = false;
    // Refreshed directly rather than left to the change listener, which only runs if the slider's
    // value actually changes.
    showValue( ( (Number) value ).doubleValue() );
    // The panel and the slider both take the table's selection colour, so the edited cell looks
    // selected.
    setBackground( table.getSelectionBackground() );
    m_kSlider.setBackground( table.getSelectionBackground() );
    return this;
  }

  /** Shows the value in the label and its gradient colour in the swatch. */
  private void showValue( double dValue )
  {
    setDisplayLabel( dValue );
    // With no gradient model the swatch keeps its old colour and only the label changes.
    if ( m_gradientModel != null )
    {
      m_kColourIcon.setFillColour( m_gradientModel.getColor( dValue ) );
      m_kColourSwatchLabel.repaint();
    }
  }

  /** @return the slider's value as a Double */
  public Object getCellEditorValue()
  {
    return new Double( getSliderValue() );
  }

  public boolean isCellEditable( EventObject kEvent )
  {
    return true;
  }

  public boolean shouldSelectCell( EventObject kEvent )
  {
    return true;
  }

  /** Ends the edit; the listening table then stores getCellEditorValue(). */
  public boolean stopCellEditing()
  {
    Object[] listeners = listenerList.getListenerList();
    ChangeEvent kEvent = new ChangeEvent( this );
    // EventListenerList keeps class and listener pairs in one array, with the class at even
    // indexes; walking from the end notifies the most recently added listener first.
    for ( int i = listeners.length - 2; i >= 0; i -= 2 )
    {
      if ( listeners[i] == CellEditorListener.class )
      {
        ( (CellEditorListener) listeners[i + 1] ).editingStopped( kEvent );
      }
    }
    // Always accepts the stop; nothing here can refuse it.
    return true;
  }

  public void cancelCellEditing()
  {
    // Same walk as stopCellEditing, but listeners get editingCanceled, so the table keeps its old
    // value.
    Object[] listeners = listenerList.getListenerList();
    ChangeEvent kEvent = new ChangeEvent( this );
    for ( int i = listeners.length - 2; i >= 0; i -= 2 )
    {
      if ( listeners[i] == CellEditorListener.class )
      {
        ( (CellEditorListener) listeners[i + 1] ).editingCanceled( kEvent );
      }
    }
  }

  public void addCellEditorListener( CellEditorListener kListener )
  {
    listenerList.add( CellEditorListener.class, kListener );
  }

  public void removeCellEditorListener( CellEditorListener kListener )
  {
    listenerList.remove( CellEditorListener.class, kListener );
  }
}
