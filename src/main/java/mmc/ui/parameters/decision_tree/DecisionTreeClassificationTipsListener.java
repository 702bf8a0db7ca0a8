package mmc.ui.parameters.decision_tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import mmc.ui.Icons;
import mmc.ui.util.TipsDialog;

public class DecisionTreeClassificationTipsListener implements ActionListener
{
    // Instance variables
    /**
     * The dialog displaying tips.
     */
    private final TipsDialog
        m_kTipsDialog;

    /**
     * Tips title.
     */
    private final String
        m_kTipsTitle = "Decision Tree Tips";

    /**
     * The tips to display.
     */
    private final String
        m_ksTip = "<html><body style='font-family: Dialog; font-size: 100%'>" +
                  "<b>Decision Tree Tips</b>" +
                  "<ul>" +
                      "<li>In general, it is best to start by creating usable tips." +
                  "</ul>" +
                  "</body></html>";

    /**
      * The icon to show in the dialog.
      */
    private final ImageIcon
        m_kIcon;


    // Construction
    /**
     * Initializes this tips listener and its dialog.
     */
    public DecisionTreeClassificationTipsListener(
    )
    {
        super();

        m_kIcon = Icons.m_kDecisionTreeClassificationRollOverColorIcon;
        // A new, never-shown frame is made for each listener only to carry the icon image given to
        // the dialog.
        JFrame kFrame = new JFrame();
        kFrame.setIconImage(m_kIcon.getImage());
        // Title and text start empty and are set in actionPerformed.
        m_kTipsDialog = new TipsDialog("text/html", "", "", kFrame);
    }

    // Action handlers
    /**
     * Launches the tips dialog.
     *
     * @param   kEvent                  The action event.
     */
    public void actionPerformed(
        ActionEvent         kEvent)
    {
        // Title and text are reset on every action, so each showing displays the same fixed tip.
        m_kTipsDialog.setTitle(m_kTipsTitle);
        m_kTipsDialog.setText(m_ksTip);
        m_kTipsDialog.setVisible(true);
    }

}
