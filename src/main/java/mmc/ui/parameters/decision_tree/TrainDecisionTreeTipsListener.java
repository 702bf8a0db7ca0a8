/*
 * Acts as an ActionListener that opens a tips dialog showing fixed HTML text. The constructor
 * builds the dialog once with an unshown JFrame as its parent, and that frame carries the decision
 * tree icon. Each actionPerformed sets the title and text again on that same dialog instance
 * before making it visible.
 */
package mmc.ui.parameters.decision_tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import mmc.ui.Icons;
import mmc.ui.util.TipsDialog;

public class TrainDecisionTreeTipsListener implements ActionListener{

	private final ImageIcon m_kIcon;
	private final TipsDialog m_kTipsDialog;
	private final String m_kTipsTitle = "Decision Tree Tips";

    private final String  m_ksTip = "<html><body style='font-family: Dialog; font-size: 100%'>"+
		                            "<b>Decision Tree Tips</b>" +
		                            "<ul>" +
									"<li>In general, it is best to start by creating usable tips." +
									"</ul>" +
									"</body></html>";



public TrainDecisionTreeTipsListener(){
		        m_kIcon            = Icons.m_kTrainDecisionTreeRollOverColorIcon;
				JFrame parentFrame = new JFrame();
				// The frame is never shown; its only use here is to supply the icon image to the
				// dialog built on it.
				parentFrame.setIconImage(m_kIcon.getImage());
				m_kTipsDialog      = new TipsDialog("text/html",
														  "",
														  "",
														  parentFrame);
    }


    public void actionPerformed(ActionEvent e) {
        // Setting the title and text on every call restores the content even if the dialog's
        // content changed after an earlier call.
        m_kTipsDialog.setTitle(m_kTipsTitle);
        m_kTipsDialog.setText(m_ksTip);
        m_kTipsDialog.setVisible(true);
    }
}
