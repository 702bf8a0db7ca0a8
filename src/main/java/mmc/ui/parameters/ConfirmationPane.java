/*
 * Supplies the OK and Cancel buttons for the inherited confirmation pane. These buttons can drop a
 * click when the parameter view reports an error. The constructor uses the button fields right
 * after super(), so it relies on the create methods having set them during the superclass
 * constructor.
 */
package mmc.ui.parameters;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class ConfirmationPane extends mmc.ui.util.ConfirmationPane
{
  public ConfirmationPane(ParameterView kView, ActionListener kActionListener)
  {
    super(kView, kActionListener);
    m_okayButton.setView(kView);
    m_cancelButton.setView(kView);
  }
  
  protected JButton createCancelButton()
  {
    m_cancelButton = new SpecializedButton("Cancel"); 
    return m_cancelButton;
  }
  
  protected JButton createOKButton()
  {
    m_okayButton = new SpecializedButton("OK");
    return m_okayButton;
  }
  
  private static class SpecializedButton extends JButton
  {
    public SpecializedButton(String kName)
    {
      super(kName);
    }
    
    @Override
    public void processMouseEvent(MouseEvent kEvent)
    { 
      // Changing mode is sampled when the button is pressed, so the release check uses the state
      // from before this click.
      if(kEvent.getID() == MouseEvent.MOUSE_PRESSED)
      {
        m_bInChangingMode = m_view.isInChangingMode();
        super.processMouseEvent(kEvent);
      }
      else if (kEvent.getID() == MouseEvent.MOUSE_RELEASED)
      {
        // swallow the release if leaving changing mode raised an error in the view
        if(m_bInChangingMode && m_view.wasExceptionThrown()) 
        {
          // Clearing armed and pressed without passing the release on means the button fires no
          // action for this click.
          getModel().setArmed(false);
          getModel().setPressed(false);
        }
        else 
        {
          super.processMouseEvent(kEvent);
        }
      }
      else
      {
        super.processMouseEvent(kEvent);
      }
    }
          
    public void setView(ParameterView kView)
    {
      m_view = kView;
    }
 
    private boolean m_bInChangingMode; 
    private ParameterView m_view;
  }
  
  /**
   * These fields have no initializer. An initializer would run after super() and overwrite the
   * buttons created there.
   */
  private SpecializedButton m_cancelButton;
  private SpecializedButton m_okayButton;
}
