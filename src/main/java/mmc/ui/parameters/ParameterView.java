/*
 * Abstract Swing panel that edits a ParameterModel. It listens for the "inChangingMode" property
 * to track changing mode. It also records whether an error has been shown since changing mode was
 * last entered. ConfirmationPane buttons read isInChangingMode and wasExceptionThrown to decide
 * whether to drop a click. Subclasses provide the model and updateDisplay, and setEditable calls
 * updateDisplay only when the flag really changes.
 */
package mmc.ui.parameters;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import mmc.ui.UserVisibleStrings;
import mmc.ui.util.ErrorPane;

public abstract class ParameterView extends JPanel implements PropertyChangeListener                                                   
{  
  public ParameterView()
  {
    m_bInChangingMode=false;
    m_bEditable=true;
    m_bWasExceptionThrown=false;
  }
  
  public abstract ParameterModel getParameterModel();
  
  public boolean isEditable()
  {
    return m_bEditable;
  }
  
  public boolean isInChangingMode()
  {
    return m_bInChangingMode;
  }
  
  public void propertyChange(PropertyChangeEvent kEvent)
  {
    if("inChangingMode".equals(kEvent.getPropertyName()))
    {
      // The event's new value must be a non-null Boolean; otherwise the cast or unboxing throws.
      m_bInChangingMode = ((Boolean)kEvent.getNewValue()).booleanValue();
      if(m_bInChangingMode) 
      {
        // Only entering changing mode clears the error flag. Leaving it keeps the flag, so the
        // buttons can still see an error raised on the way out.
        m_bWasExceptionThrown = false;
      }
    }
  }
          
  public void showError(DescriptiveIllegalArgumentException kError)
  {
    m_bWasExceptionThrown = true;
    
    // The window ancestor must be a Frame or null; any other window type makes this cast throw.
    Frame kFrame=(Frame)SwingUtilities.getWindowAncestor(this);
    String ksTitle = UserVisibleStrings.g_ksApplicationName;
  
    // The dialog is modal, so setVisible(true) below blocks until the error pane's action hides
    // it.
    final JDialog kErrorDialog = new JDialog(kFrame, ksTitle, true);
    kErrorDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    
    String [] error = kError.getDescription();
  
    ErrorPane kErrorPane=new ErrorPane(error);
    kErrorPane.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        kErrorDialog.setVisible(false);
      }
    }
    );
      
    kErrorPane.setBorder(new EmptyBorder(8,8,8,8));                                     
    kErrorDialog.getContentPane().add(kErrorPane);
    kErrorDialog.pack();
    kErrorDialog.setLocationRelativeTo(this);
    kErrorDialog.setVisible(true); 
  }
  
  public void setEditable(boolean bEditable)
  {
    // Setting the same value again does nothing, so updateDisplay runs only on a real change.
    if (m_bEditable!=bEditable)
    {
      m_bEditable = bEditable;
      updateDisplay();
    }
  }
  
  protected abstract void updateDisplay();
  
  public abstract void setParameterModel(ParameterModel kModel);
  
  public boolean wasExceptionThrown()
  {
    return m_bWasExceptionThrown;
  }
  
  private boolean m_bInChangingMode;
  private boolean m_bWasExceptionThrown;
  /**
   * Protected, so subclasses can read it directly in updateDisplay. Assigning it directly skips
   * the refresh that setEditable performs.
   */
  protected boolean m_bEditable; 
}
