package mmc.ui.util;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import mmc.ui.ActionManager;
import mmc.ui.ActionMediator;
import mmc.util.GeneralUtilities;

/**
 * A utility class that wraps up that code required to provide the ability for the application to cut, copy and
 * paste text. It is intended to be used in scenarios where there is no existing implementation of cut/copy/paste.
 *  
 */
public class CutCopyAndPaste {

   private final ActionManager m_actionManager;

   private final JPopupMenu m_textPopup;

   private final MouseListener m_popupListener;

   private final CutCopyAndPasteAction m_action;

   /**
    * Constructs an object of this type.
    * 
    * @param actionMediator
    * @param actionManager
    */
   public CutCopyAndPaste(final ActionMediator actionMediator,
                          final ActionManager actionManager) {
      super();

      // Both are required. The mediator builds the menu and the manager routes its actions.
      if ((actionMediator == null) || (actionManager == null)) {
         throw new IllegalArgumentException("Parameters can not be null.");
      }

      m_actionManager = actionManager;
      // One popup and one action object are shared by every component passed to addPopup. The
      // action is retargeted each time the popup opens.
      m_textPopup = CutCopyAndPaste.createTextPopup(actionMediator);
      m_popupListener = createPopupListener();
      m_action = CutCopyAndPaste.createActionListener(actionManager);

   }

   /**
    * Adds cut/copy/paste functionality to the supplied component.
    * 
    * @param textComponent
    *           the component that is to be supplied with cut/copy/paste.
    */
   public void addPopup(final JTextComponent textComponent) {
      // The same listener instance goes on every component, and it casts the event source back to
      // JTextComponent.
      textComponent.addMouseListener(m_popupListener);
   }

   /**
    * Creates an action listener for the current action manager.
    * 
    * @param actionManager
    * @return
    */
   private static CutCopyAndPasteAction createActionListener(final ActionManager actionManager) {
      return new CutCopyAndPasteAction(actionManager);
   }

   /**
    * Creates a mouse listener that will respond to the user gesture that causes the popup menu to be activated.
    * 
    * @return
    */
   private MouseListener createPopupListener() {
      return new MouseAdapter() {

         // Both press and release are checked because platforms differ on which of them is the
         // popup trigger.
         public void mousePressed(final MouseEvent actionEvent) {
            if (actionEvent.isPopupTrigger()) {
               popupTrigger(actionEvent);
            }
         }

         public void mouseReleased(final MouseEvent actionEvent) {
            if (actionEvent.isPopupTrigger()) {
               popupTrigger(actionEvent);
            }
         }

         private void popupTrigger(final MouseEvent actionEvent) {
            final JTextComponent textComponent = (JTextComponent) actionEvent.getSource();
            showPopup(textComponent, actionEvent);
         }
      };
   }

   /**
    * Creates a popup menu with cut/copy/paste as its content.
    * 
    * @param actionMediator
    * @return
    */
   private static JPopupMenu createTextPopup(final ActionMediator actionMediator) {
      final JPopupMenu result = new JPopupMenu();

      // the keys to place on the popup menu.
      final String[] kaActionKeys = new String[] {"copy", "cut", "paste"};

      // Now populate with the populate with the given actions.
      actionMediator.populatePopupMenu(result, kaActionKeys);

      return result;
   }

   /**
    * Shows the text popup.
    * 
    * @param textComponent
    *           the source text component
    * @param mouseEvent
    *           the mouse event
    */
   private void showPopup(final JTextComponent textComponent, final MouseEvent mouseEvent) {
      // Handlers are refreshed before showing, so the menu reflects the current selection and
      // clipboard.
      updateActionHandlers(textComponent);
      final Point location = GeneralUtilities.getPopupLocation(mouseEvent.getPoint(), m_textPopup,
            (Component) mouseEvent.getSource(), textComponent);
      m_textPopup.show(textComponent, location.x, location.y);
   }

   /**
    * Updates the action handlers for the actions on the text component popup menu.
    * 
    * @param textComponent
    *           the source text component.
    */
   private void updateActionHandlers(final JTextComponent textComponent) {
      m_action.setTextComponent(textComponent);

      // Update the text popup menu enablement
      CutCopyAndPasteAction cutHandler = null;
      CutCopyAndPasteAction copyHandler = null;
      CutCopyAndPasteAction pasteHandler = null;
      // Cut and copy get a handler only when text is selected. Otherwise null is passed for them.
      if (textComponent.getSelectedText() != null) {
         cutHandler = m_action;
         copyHandler = m_action;
      }

      // Paste gets a handler whenever the clipboard holds anything, even non-text content.
      if (Toolkit.getDefaultToolkit().getSystemClipboard().getContents(textComponent) != null) {
         pasteHandler = m_action;
      }

      m_actionManager.setActionHandler("cut", cutHandler);
      m_actionManager.setActionHandler("copy", copyHandler);
      m_actionManager.setActionHandler("paste", pasteHandler);
   }
}
