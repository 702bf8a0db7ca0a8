/*
 * Wraps a caller's component with OK and Cancel buttons, plus a Tips button when a listener is
 * given. The pane turns button clicks, Enter and Escape into a stored result code. It then
 * re-fires the chosen button's action command to listeners added via addActionListener. OK is
 * gated twice: its enabled state follows validation events when the wrapped component is a
 * ConfirmationValidation, and confirmFinalOK is checked at the moment of confirming. Callers read
 * getCurrentResultValue once an event arrives.
 */
package mmc.ui.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import mmc.ui.UserVisibleStrings;
import mmc.ui.event.ActionSupport;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.event.ValidationEvent;
import mmc.ui.event.ValidationListener;

/**
 * This class is the configuration pane that populates a dialog. The dialog shows the custom panel and and OK and
 * Cancel button. The use can set the title of the OK button or keep the default of "OK".
 *  
 */
public class ConfirmationPane extends JPanel implements ActionListener {

   private static final int m_knButtonGap = 5;

   private final JButton m_okButton;

   private final JButton m_cancelButton;

   private JButton m_tipsButton = null;

   /**
    * Starts as the cancel result and only becomes the OK result after confirmFinalOK passes, so a
    * failed OK leaves the previous value.
    */
   private int m_nCurrentResult;

   private ActionSupport m_actionSupport;

   // this can be null.
   private ConfirmationValidation m_kConfirmationValidation = null;

   /**
    * Passes null as the final validator, so confirmFinalOK always returns true for panes built
    * this way.
    */
   public ConfirmationPane(JComponent panel,
                           ActionListener tipsButtonListener) {
      this(panel, tipsButtonListener, null);
   }

   /**
    * This responsible for creating and layout the pane's components.
    * 
    * @param panel
    *           the panel to be displayed inside of the <code>JDialog</code>.
    */
   public ConfirmationPane(JComponent panel,
                           ActionListener tipsButtonListener,
                           ConfirmationValidation kConfirmationValidation) {
      if (panel == null) {
         throw new IllegalArgumentException(UserVisibleStrings.g_ks_DialogNullPaneExceptionMessage);
      }

      // The key actions can be registered before the buttons exist, because the anonymous actions
      // only read the button fields when a key is pressed.
      attachKeyAction(KeyEvent.VK_ENTER);
      attachEscapeKeyAction();

      m_okButton = this.createOKButton();
      m_okButton.setMnemonic(KeyEvent.VK_ENTER);
      m_cancelButton = this.createCancelButton();

      m_nCurrentResult = Dialog.m_knCancelResult;
      m_actionSupport = new ActionSupport(this);

      initialize(panel, tipsButtonListener);

      // The pane listens to its own buttons and tells them apart by event source in
      // actionPerformed.
      m_okButton.addActionListener(this);
      m_cancelButton.addActionListener(this);

      applyValidationScheme(panel);

      // Stored after applyValidationScheme, so this object only vetoes at confirm time. Button
      // enablement still follows the wrapped panel's validation events.
      m_kConfirmationValidation = kConfirmationValidation;

   }

   /**
    * This responsible for creating and layout the pane's components.
    * 
    * @param panel
    *           the panel to be displayed inside of the <code>JDialog</code>.
    */
   public ConfirmationPane(JComponent panel,
                           String okButtonTitle,
                           String cancelButtonTitle,
                           int mnemonicKeyCode,
                           ActionListener helpActionListener) {
      if (panel == null) {
         throw new IllegalArgumentException(UserVisibleStrings.g_ks_DialogNullPaneExceptionMessage);
      }

      // The mnemonic key code doubles as the pane-wide confirm key, for example a custom VK_S
      // makes S confirm as well as serving as the button mnemonic.
      attachKeyAction(mnemonicKeyCode);
      attachEscapeKeyAction();

      m_okButton = this.createCustomConfirmButton(okButtonTitle);
      m_okButton.setMnemonic(mnemonicKeyCode);

      m_cancelButton = this.createCustomCancelButton(cancelButtonTitle);

      m_nCurrentResult = Dialog.m_knCancelResult;
      m_actionSupport = new ActionSupport(this);

      initialize(panel, helpActionListener);

      m_okButton.addActionListener(this);
      m_cancelButton.addActionListener(this);

      applyValidationScheme(panel);
   }

   /**
    * This responsible for creating and layout the pane's components.
    * 
    * @param panel
    *           the panel to be displayed inside of the <code>JDialog</code>.
    */
   public ConfirmationPane(JComponent panel,
                           JButton okButton,
                           String cancelButtonTitle,
                           int mnemonicKeyCode,
                           ActionListener helpActionListener) {
      if (panel == null) {
         throw new IllegalArgumentException(UserVisibleStrings.g_ks_DialogNullPaneExceptionMessage);
      }

      // No confirm-key binding is attached here, unlike the other constructors, so only Escape has
      // a pane-level binding. The caller-supplied button is used as is.
      m_okButton = okButton;
      attachEscapeKeyAction();

      m_okButton.setMnemonic(mnemonicKeyCode);

      m_cancelButton = this.createCustomCancelButton(cancelButtonTitle);

      m_nCurrentResult = Dialog.m_knCancelResult;
      m_actionSupport = new ActionSupport(this);

      initialize(panel, helpActionListener);

      m_okButton.addActionListener(this);
      m_cancelButton.addActionListener(this);

      applyValidationScheme(panel);

   }

   /**
    * An OK click with a failing confirmFinalOK does nothing: no result change and no event. Cancel
    * always sets the cancel result and fires.
    */
   public void actionPerformed(ActionEvent kActionEvent) {

      if (m_okButton == kActionEvent.getSource()) {

         if (confirmFinalOK()) {
            //it's valid set result.
            m_nCurrentResult = Dialog.m_knOKResult;
            m_actionSupport.fireActionPerformed(m_okButton.getActionCommand());
         }

      } else if (m_cancelButton == kActionEvent.getSource()) {
         m_nCurrentResult = Dialog.m_knCancelResult;
         m_actionSupport.fireActionPerformed(m_cancelButton.getActionCommand());
      }
   }

   public void addActionListener(ActionListener listener) {
      m_actionSupport.addActionListener(listener);
   }

   /**
    * A null or empty title leaves both the text and the mnemonic untouched. A mnemonic of 0
    * changes only the text.
    */
   public void changeOKButtonName(String sOK, int nVK_Mnemonic) {
      if ((sOK != null) && (sOK.length() > 0)) {
         m_okButton.setText(sOK);
         // 0 is not a valid mnemonic.
         if (nVK_Mnemonic != 0) {
            m_okButton.setMnemonic(nVK_Mnemonic);
         }
      }
   }

   /**
    * this is called as we click on the dialog-- it's our chance to perform a final sanity check to disallow OK.
    * 
    * @return
    */
   public boolean confirmFinalOK() {

      boolean bReturn = true;
      if (m_kConfirmationValidation != null) {
         bReturn = m_kConfirmationValidation.isConfirmationValid();
      }

      return bReturn;
   }

   /**
    * turns the ok button on/off according to the validation event.
    * 
    * @param panel
    */
   private void applyValidationScheme(JComponent panel) {

      if (!(panel instanceof ConfirmationValidation)) {
         return;
      }
      final ConfirmationValidation kValidator = (ConfirmationValidation) panel;

      kValidator.addValidationListener(new ValidationListener() {

         public void validityChanged(ValidationEvent kValidationEvent) {
            m_okButton.setEnabled(kValidationEvent.isValid());
         }

      });

      m_okButton.setEnabled(kValidator.isConfirmationValid());

   }

   /**
    * Bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the key works wherever focus sits inside
    * the pane. When Cancel has focus, the key cancels. Otherwise it confirms only if OK is enabled
    * and confirmFinalOK passes, so a disabled OK is never bypassed by the keyboard.
    */
   private void attachKeyAction(int keyCode) {
      final String ksActionKey = "default_action";

      KeyStroke kStroke = KeyStroke.getKeyStroke(keyCode, 0);

      ActionMap actionMap = getActionMap();
      InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      actionMap.put(ksActionKey, new AbstractAction() {
         public void actionPerformed(ActionEvent event) {

            if (m_cancelButton.hasFocus()) {
               m_nCurrentResult = Dialog.m_knCancelResult;
               m_actionSupport.fireActionPerformed(m_cancelButton.getActionCommand());
            }

            else if (m_okButton.isEnabled() && confirmFinalOK()) {
               m_nCurrentResult = Dialog.m_knOKResult;
               m_actionSupport.fireActionPerformed(m_okButton.getActionCommand());
            }
         }
      });
      // Reusing the "default_action" key means a second call would replace the earlier binding's
      // action.
      inputMap.put(kStroke, ksActionKey);
   }

   /**
    * Escape always cancels, whatever has focus and whatever the validation state.
    */
   private void attachEscapeKeyAction() {
      final String ksActionKey = "default_cancel";
      final KeyStroke kStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

      ActionMap kActionMap = getActionMap();
      InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      kActionMap.put(ksActionKey, new AbstractAction() {
         public void actionPerformed(ActionEvent event) {
            m_nCurrentResult = Dialog.m_knCancelResult;
            m_actionSupport.fireActionPerformed(m_cancelButton.getActionCommand());
         }
      });
      inputMap.put(kStroke, ksActionKey);
   }

   protected JButton createCancelButton() {
      return new JButton(UserVisibleStrings.g_ks_CancelButtonTitle);
   }

   protected JButton createOKButton() {
      return new JButton(UserVisibleStrings.g_ks_OKButtonTitle);
   }

   protected JButton createCustomCancelButton(String title) {
      return new JButton(title);
   }

   protected JButton createCustomConfirmButton(String title) {
      return new JButton(title);
   }

   /**
    * The order is Tips (only when present), then OK, then Cancel.
    */
   public List getButtons() {
      final List result = new ArrayList();

      if (m_tipsButton != null) {
         result.add(m_tipsButton);
      }
      result.add(m_okButton);
      result.add(m_cancelButton);

      return result;
   }

   public int getCurrentResultValue() {
      return m_nCurrentResult;
   }

   /**
    * The wrapped panel spans both columns of row 0 and takes all spare space. Row 1 holds the
    * optional Tips button in column 0 and the OK/Cancel pair in column 1. gridwidth is reset to 1
    * before row 1 so those cells stop spanning.
    */
   private void initialize(JComponent panel, ActionListener listener) {

      setLayout(new GridBagLayout());

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.weightx = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.gridwidth = 2;
      constraints.gridx = 0;
      constraints.gridy = 0;
      this.add(panel, constraints);

      constraints.gridwidth = 1;

      if (listener != null) {
         // Add tips button to the confirm pane
         m_tipsButton = new JButton("Tips");
         m_tipsButton.setMnemonic('T');
         final JPanel buttonPanelTips = new JPanel(new GridLayout(1, 1, 0, 0));
         buttonPanelTips.add(m_tipsButton);
         buttonPanelTips.setBorder(new EmptyBorder(3, 3, 5, 3));
         constraints.weightx = 0.0;
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.NONE;
         constraints.anchor = GridBagConstraints.EAST;
         constraints.gridx = 0;
         constraints.gridy = 1;
         this.add(buttonPanelTips, constraints);

         // Add the listener for the tips button
         m_tipsButton.addActionListener(listener);
      }

      // Now add the OK and Cancel buttons
      final JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 6, 6));
      buttonPanel.setBorder(new EmptyBorder(3, 3, 5, 5));
      buttonPanel.add(m_okButton);
      buttonPanel.add(m_cancelButton);
      // weightx 1.0 gives column 1 the spare width while the EAST anchor keeps the button pair
      // flush right. The Tips cell has weight 0 and stays narrow.
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.gridx = 1;
      constraints.gridy = 1;
      this.add(buttonPanel, constraints);
   }

   public void removeActionListener(ActionListener listener) {
      m_actionSupport.removeActionListener(listener);
   }

   /**
    * Focus goes to Cancel, so an immediate Enter press cancels instead of confirming.
    */
   public void requestFocus() {
      m_cancelButton.requestFocus();
   }
}
