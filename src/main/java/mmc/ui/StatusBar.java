/*
 * Shows one line of status text in a read-only text field and takes part in selection linkage. It
 * registers itself with the LinkageManager singleton when it is built. Selection events reach it
 * through the inner helper's performSelection, which turns the selection type and item count into
 * a short message and shows it through setStatusMessage. The bar takes its default colours and
 * font from a plain JLabel, and uses fixed highlight colours when asked to.
 */
package mmc.ui;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import mmc.ui.linkage.LinkageEvent;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageSelectionEvent;
import mmc.ui.linkage.LinkageVisualization;

public class StatusBar extends JTextField implements LinkageVisualization {
  /**
   * Created while the fields are set up, before the constructor body runs, so
   * getLinkageHelperObject already returns it once initialize registers this bar.
   */
  private final StatusBarLinkageHelper
    m_kLinkageHelper = new StatusBarLinkageHelper(this);
  
  /**
   * Highlight colours are used only when setStatusMessage is called with bHighlighted true;
   * otherwise the colours come from a plain label.
   */
  private static final Color m_kHighlightBackgroundColor = new Color(10, 36, 106);
  private static final Color m_kHighlightForegroundColor = Color.white;

  public StatusBar()
  {
    super();
    initialize();
  }

  private void initialize()
  {
    setBorder(new EmptyBorder(0, 3, 0, 3));
    setEditable(false);
    setStatusBarColor(false);
    
    // Add this component to the linkage manager's visualization list.
    addLinkageVisualization();
  }
  
  private void setStatusBarColor(boolean bHighlighted)
  {
    // A throwaway JLabel supplies the current look-and-feel label colours and font, so the bar
    // looks like a label and not like an editable text field.
    JLabel kGenericLabel = new JLabel();
    
    if(bHighlighted)
    {
      setForeground(m_kHighlightForegroundColor);
      setBackground(m_kHighlightBackgroundColor);
    }
    else
    {
      setForeground(kGenericLabel.getForeground());
      setBackground(kGenericLabel.getBackground());
    }
    // The font is reset on every call, whichever colours were chosen.
    setFont(kGenericLabel.getFont());
  }

  public void setStatusMessage(String sMessage, boolean bHighlighted)
  {
    // A null message is rejected before anything changes, so the colours and text stay as they
    // were.
    if(sMessage == null)
    {
      throw new NullPointerException
        ("StatusBar.setStatusMessage() - Null parameter.");
    }
    
    // Colours are set before the text, so the new message is never shown with the previous
    // highlight state.
    setStatusBarColor(bHighlighted);
    setText(sMessage);
  }

  ////////////////////////////////////////////////////////////////////////////
  // LinkageVisualization methods.
  ////////////////////////////////////////////////////////////////////////////
  public void addLinkageVisualization()
  {
    // Registers with the shared manager so this bar receives linkage events;
    // removeLinkageVisualization undoes it.
    LinkageManager.getInstance().addToVisualizationList(this);
  }
  
  public void removeLinkageVisualization()
  {
    LinkageManager.getInstance().removeFromVisualizationList(this);
  }
  
  /* (non-Javadoc)
   * @see mmc.ui.linkage.LinkageVisualization#tryToCloseLinkageVisualization()
   */
  public void tryToCloseLinkageVisualization()
  {
  }

  public LinkageHelper getLinkageHelperObject()
  {
    return m_kLinkageHelper;
  }

  public final Object getLinkageExperimentNode()
  {
    // The status bar has no experiment node of its own.
    return null;
  }

  /*****************************************************************************
    StatusBarLinkageHelper
   *****************************************************************************/
  public class StatusBarLinkageHelper extends LinkageHelperImpl
  {
    public StatusBarLinkageHelper(LinkageVisualization kLinkageVisualization)
    {
      super(kLinkageVisualization);
    }
    
    /* (non-Javadoc)
     * @see mmc.ui.linkage.LinkageHelperImpl#performSelection(mmc.ui.linkage.LinkageSelectionEvent)
     */
    public void performSelection(LinkageSelectionEvent kLinkageSelectionEvent)
    {
      // The flag stays true until the message has been set at the end of this method.
      setLinkageEventBeingProcessedFlag(true);
      
      int nSelectionType = kLinkageSelectionEvent.getSelectionType();
      int nSelectionCount = kLinkageSelectionEvent.getSelectedItems().size();
      boolean bIncludeSuffixForSelectionCount = true;

      // Based on the selection we create a status message to display.
      StringBuffer sMessage = new StringBuffer();
      // With no selected items the buffer stays empty, so the bar is cleared.
      if(nSelectionCount > 0)
      {
        // The count is written only for two or more items, so a single selection begins with the
        // leading space of the type word, e.g. " Gene ...".
        if(nSelectionCount > 1)
        {
          sMessage.append(nSelectionCount);
        }
        
        // Each known type code adds its own noun. Type 8 and any code not listed are never
        // pluralised.
        if(nSelectionType == 1)
        {
          sMessage.append(" Gene");
        }
        else if(nSelectionType == 7)
        {
          sMessage.append(" Gene list");
        }
        else if(nSelectionType == 2)
        {
          sMessage.append(" Sample");
        }
        else if(nSelectionType == 3)
        {
          sMessage.append(" Principal Component");
        }
        else if(nSelectionType == 4)
        {
          sMessage.append(" Gene Cluster");
        }
        else if(nSelectionType == 5)
        {
          sMessage.append(" Sample Cluster");
        }
        else if(nSelectionType == 6)
        {
          sMessage.append(" Cluster");
        }
        else if(nSelectionType == 8)
        {
          sMessage.append(" Series");
          bIncludeSuffixForSelectionCount = false;
        }
        else
        {
          // Unknown (or data) selection.
          sMessage.append(" Data");
          bIncludeSuffixForSelectionCount = false;
        }
        
        // Build the message suffix.
        if(nSelectionCount == 1)
        {
          // Include display text (if we can get it, otherwise don't worry).
          String sDisplayText = kLinkageSelectionEvent.getSourceVisualization().
                  getLinkageHelperObject().getDisplayTextForSelection();
          // Example: one Sample item whose display text is X gives " Sample 'X' selected."; if the
          // display text is null, the quoted part is left out.
          if(sDisplayText != null)
          {
            sMessage.append(" '");
            sMessage.append(sDisplayText);
            sMessage.append("'");
          }
        }
        else if(bIncludeSuffixForSelectionCount)
        {
          // Pluralize selection object.
          sMessage.append("s");
        }
        sMessage.append(" selected.");
      }
      // Selection messages are always shown without highlighting.
      setStatusMessage(new String(sMessage), false);
      
      setLinkageEventBeingProcessedFlag(false);
    }
    
    protected LinkageEvent createLinkageEvent()
    {
      // Returns no event, since the bar only reacts to selections.
      return null;
    }
  }
}
