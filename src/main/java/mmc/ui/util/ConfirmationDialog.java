/*
 * Shows a modal, fixed-size message dialog: a read-only, word-wrapped text area above a single OK
 * button whose click disposes the dialog. The text and pane size may be set beforehand, but
 * showDialog builds the whole layout afresh on each call. It must run before closeDialog or
 * getMainPanel have anything to work on.
 */
package mmc.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import mmc.ui.UserVisibleStrings;

public class ConfirmationDialog implements ActionListener {
  
   /**
    * Always true, so setVisible in showDialog blocks the caller until the dialog is disposed.
    */
   private final boolean m_kbModal;

   private Dimension m_dialogSize = new Dimension(320, 170);

   private Dimension m_paneSize = new Dimension(300, 150);

   private static final Color m_kColour = new Color(255, 255, 225);

   private final JFrame m_kFrame;

   private final String m_ksFrameTitle;

   private final JTextArea m_kExplanation;

   private JButton m_OKButton;

   private JDialog m_dialog;

   private JPanel m_mainPanel;

   public ConfirmationDialog(String sExplanation,
                             String sFrameTitle,
                             JFrame kFrame) {
      m_kFrame = kFrame;
      m_ksFrameTitle = sFrameTitle;
      m_kbModal = true;
      m_kExplanation = new JTextArea(sExplanation);
   }

   public void actionPerformed(ActionEvent e) {
   }

   /**
    * Copies a plain label's background, foreground and font onto the text area, so the wrapped
    * text looks like a label while still breaking lines at word boundaries.
    */
   private void setUpTextField() {

      m_kExplanation.setEditable(false);
      // The label is never shown; it only serves as a source of the look-and-feel defaults.
      JLabel kLabelForType = new JLabel("Dummy");

      // take the label look so the text area reads like plain text
      m_kExplanation.setBackground(kLabelForType.getBackground());
      m_kExplanation.setDisabledTextColor(kLabelForType.getForeground());

      m_kExplanation.setFont(kLabelForType.getFont());
      m_kExplanation.setLineWrap(true);
      m_kExplanation.setWrapStyleWord(true);
      m_kExplanation.setAlignmentX(Component.CENTER_ALIGNMENT);
   }

   /**
    * Returns null until showDialog has run initLayout, and a new panel after each later
    * showDialog.
    */
   public JPanel getMainPanel() {
      return m_mainPanel;
   }

   private void initializeButton() {

      m_OKButton = new JButton(UserVisibleStrings.g_ks_OKButtonTitle);
      m_OKButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            closeDialog();
         }

      });
      m_OKButton.setAlignmentX(Component.CENTER_ALIGNMENT);
   }

   /**
    * m_dialog is only assigned in showDialog, so this needs a prior showDialog call.
    */
   protected void closeDialog() {
      m_dialog.dispose();
   }

   /**
    * Puts the explanation in row 0 with both weights 1.0 and BOTH fill, so it takes all spare
    * space. The OK button stays centred in row 1 at its natural size. kC can be reused because
    * GridBagLayout.setConstraints keeps its own copy.
    */
   private void initLayout() {
      m_mainPanel = new JPanel();
      initializeButton();

      m_mainPanel.setMinimumSize(m_paneSize);
      m_mainPanel.setSize(m_paneSize);
      m_mainPanel.setPreferredSize(m_paneSize);

      // set a nice margin.
      m_mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

      GridBagLayout kLayout = new GridBagLayout();
      m_mainPanel.setLayout(kLayout);
      GridBagConstraints kC = new GridBagConstraints();
      kC.gridy = 1;
      kC.gridx = 0;
      kC.anchor = GridBagConstraints.CENTER;
      kLayout.setConstraints(m_OKButton, kC);

      m_mainPanel.add(m_OKButton);

      kC.gridy = 0;
      kC.gridx = 0;
      kC.anchor = GridBagConstraints.WEST;
      kC.weightx = 1.0;
      kC.weighty = 1.0;
      kC.fill = GridBagConstraints.BOTH;
      kLayout.setConstraints(m_kExplanation, kC);
      m_mainPanel.add(m_kExplanation);

   }

   /**
    * Only takes effect if called before showDialog, since initLayout reads m_paneSize there.
    */
   public void setPaneSize(Dimension dimension) {
      m_paneSize = dimension;
   }

   public void setText(String strText) {
      m_kExplanation.setText(strText);
   }

   /**
    * Styling and layout must come before pack so the packed size reflects the final pane size.
    * Centring happens relative to m_kFrame before the blocking setVisible.
    */
   public void showDialog() {
      m_dialog = new JDialog(m_kFrame, m_ksFrameTitle, m_kbModal);

      setUpTextField();
      initLayout();

      m_dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      m_dialog.getContentPane().add(m_mainPanel);
      m_dialog.pack();

      m_dialog.setResizable(false);
      m_dialog.setLocationRelativeTo(m_kFrame);
      m_dialog.setVisible(true);

   }

   public class Frametest2 extends JFrame {

      JButton jButton1 = new JButton();

      JDialog m_dialog = null;

      public Frametest2(JDialog originator) {
      }
   }

}
