/*
 * Holds the HTML tips text for the script panel and shows it in a TipsDialog when the action is
 * triggered. setTips replaces the text and updates the dialog at once. Passing null restores the
 * built-in default, so the dialog always has text to show.
 */
package mmc.ui.parameters.perl_script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import mmc.ui.navigator.ExperimentType;
import mmc.ui.util.TipsDialog;

/** Displays the tips Dialog. */
public class PerlScriptTipsAction
    implements ActionListener
{

    private final ExperimentType m_kExperimentType;
    private final ImageIcon m_kIcon;
    private final TipsDialog m_kTipsDialog;
    private final String m_kTipsTitle = "Perl Script Tips";
 
    private String m_ksTip = null;
    private String m_ksDefaultTip = 
"<html><body style='font-family: Dialog; font-size: 100%'><b>Perl Script Tips</b><ul><li>Select a script and optionally a variable to be passed along with the data and click RUN to run the script.  Error reporting is the responsibility of the script author.  This is an advanced feature.  Use it carefully.<br></li></ul></body></html>";
    
    public PerlScriptTipsAction(
	ExperimentType cType,
        ImageIcon      cIcon)
    {
        m_kExperimentType = cType;
        m_kIcon = cIcon;

	m_ksTip =  m_ksDefaultTip;

        // A frame that is never shown serves only as the dialog's owner and carries the icon.
        JFrame     cFrame = new JFrame();
        cFrame.setIconImage(m_kIcon.getImage());
        m_kTipsDialog = new TipsDialog("text/html", "", "", cFrame);
    }

    public void actionPerformed(ActionEvent e)
    {
	String sTips = m_ksTip; 
	m_kTipsDialog.setTitle(m_kTipsTitle);
	m_kTipsDialog.setText(sTips);
	m_kTipsDialog.setVisible(true);
    }

    public void setTips( String sTip){
	// Null means the script has no tips of its own, so the default text comes back.
	if( null != sTip)m_ksTip  = sTip;
	else m_ksTip = m_ksDefaultTip;

	// update the tipsdialog:
	String sTips = m_ksTip; 
	m_kTipsDialog.setTitle(m_kTipsTitle);
	m_kTipsDialog.setText(sTips);
    }
}
