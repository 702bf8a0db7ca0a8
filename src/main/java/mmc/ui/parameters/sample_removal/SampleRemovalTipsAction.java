/*
 * Shows a fixed HTML tip about marking the samples to be removed with a shared variable value. One
 * dialog is built at construction and reused on every action.
 */
package mmc.ui.parameters.sample_removal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import mmc.ui.navigator.ExperimentType;
import mmc.ui.util.TipsDialog;

public class SampleRemovalTipsAction
  implements ActionListener
{
  private final ExperimentType m_kExperimentType;
  private final ImageIcon m_kIcon;
  private final TipsDialog m_kTipsDialog;
  private final String m_kTipsTitle = "Remove Samples Tips";
  private final String m_ksTip =
  "<html>" +
  "<body style='font-family: Dialog; font-size: 100%'>" +
  "<b>Remove Samples Tips</b>" +
  "<ul>" +
  "<li>Use a variable to indicate which samples are to be removed. Each sample that is to be removed should have a common value in the grouping variable.<br></li>" +
  "</ul>" +
  "</body>" +
  "</html>";
  
  public SampleRemovalTipsAction(final ExperimentType e,
    final ImageIcon p_kIcon)
  {
    m_kExperimentType = e;
    m_kIcon = p_kIcon;
    // The frame is never made visible. It only owns the dialog and carries the icon, so a null
    // icon fails at the next line.
    final JFrame p_kParentFrame = new JFrame();
    p_kParentFrame.setIconImage(m_kIcon.getImage());
    m_kTipsDialog =
      new TipsDialog("text/html", "", "", p_kParentFrame);
  }
  
  public void actionPerformed(final ActionEvent e)
  {
    // This replaces the empty title and text that the constructor passed, before each showing.
    m_kTipsDialog.setTitle(m_kTipsTitle);
    m_kTipsDialog.setText(m_ksTip);
    m_kTipsDialog.setVisible(true);
  }
}
