/*
 * Shows a fixed HTML tip about grouping replicate samples for merging each time the action fires.
 * The constructor builds one dialog, owned by a new frame that carries the given icon.
 * actionPerformed then sets that same dialog's title and text and makes it visible, so repeated
 * triggers reuse one dialog instead of creating new ones.
 */
package mmc.ui.parameters.sample_merging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import mmc.ui.navigator.ExperimentType;
import mmc.ui.util.TipsDialog;

public class SampleMergingTipsAction
  implements ActionListener
{
  private final ExperimentType m_kExperimentType;
  private final ImageIcon m_kIcon;
  private final TipsDialog m_kTipsDialog;
  private final String m_kTipsTitle = "Merge Samples Tips";
  private final String m_ksTip =
  "<html>" +
  "<body style='font-family: Dialog; font-size: 100%'>" +
  "<b>Merge Samples Tips</b>" +
  "<ul>" +
  "<li>Use a variable to indicate which samples are replicates of one another. Each sample that is a replicate of a given condition or subject should have a common value in the grouping variable.<br>" +
  "</li><li>If there is any condition for which there are not at least two samples, then no standard deviation will be computed for that condition.<br></li>" +
  "</ul>" +
  "</body>" +
  "</html>";
  
  public SampleMergingTipsAction(final ExperimentType e,
    final ImageIcon p_kIcon)
  {
    m_kExperimentType = e;
    m_kIcon = p_kIcon;
    final JFrame p_kParentFrame = new JFrame();
    // The icon must be non-null, since getImage is called on it directly.
    p_kParentFrame.setIconImage(m_kIcon.getImage());
    m_kTipsDialog =
      new TipsDialog("text/html", "", "", p_kParentFrame);
  }
  
  public void actionPerformed(final ActionEvent e)
  {
    // The constructor passes empty strings, so the title and text are set here before each
    // showing.
    m_kTipsDialog.setTitle(m_kTipsTitle);
    m_kTipsDialog.setText(m_ksTip);
    m_kTipsDialog.setVisible(true);
  }
}
