package mmc.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.text.JTextComponent;

import mmc.ui.ActionManager;

/**
 * This class is a utility class that provides the action that are used by the convenience class.
 *  
 */
public class CutCopyAndPasteAction implements ActionListener {

   private JTextComponent m_textComponent;

   private final String m_asCopyAction;

   private final String m_asCutAction;

   private final String m_asPasteAction;

   /**
    * Constructs an object of this type.
    * 
    * @param actionManager
    */
   public CutCopyAndPasteAction(final ActionManager actionManager) {
      // Command names are read once here. An action renamed later will no longer match.
      super();

      m_asCopyAction = getActionCommand(actionManager, "copy");
      m_asCutAction = getActionCommand(actionManager, "cut");
      m_asPasteAction = getActionCommand(actionManager, "paste");
   }

   /**
    * 
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(final ActionEvent actionEvent) {
      // Commands that match none of the three names are ignored. setTextComponent must have been
      // called first, or this throws a NullPointerException.
      final String ksActionCommand = actionEvent.getActionCommand();

      if (m_asCopyAction.equals(ksActionCommand)) {
         m_textComponent.copy();
      } else if (m_asCutAction.equals(ksActionCommand)) {
         m_textComponent.cut();
      } else if (m_asPasteAction.equals(ksActionCommand)) {
         m_textComponent.paste();
      }
   }

   private String getActionCommand(final ActionManager actionManager, final String asCopyKey) {
      final Action copyAction = actionManager.getAction(asCopyKey);
      // "Name" is the Action.NAME key. The value is assumed to be a String, and a missing action
      // throws a NullPointerException.
      return (String) copyAction.getValue("Name");
   }

   /**
    * Sets the text component to which the actions are to be applied.
    * 
    * @param textComponent
    *           the source text component.
    */
   public void setTextComponent(final JTextComponent textComponent) {
      m_textComponent = textComponent;
   }
}
