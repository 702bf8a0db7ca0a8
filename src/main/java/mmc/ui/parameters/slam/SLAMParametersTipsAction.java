package mmc.ui.parameters.slam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import mmc.ui.navigator.ExperimentType;
import mmc.ui.util.TipsDialog;

/**
 * A basic Action that displays a simple dialog box when its action is
 * performed.
 * 
 *
 */
public class SLAMParametersTipsAction implements ActionListener {

	/** Component's experiment type. */
	private final ExperimentType m_kExperimentType;

	/** Component's tips dialog box. */
	private final TipsDialog m_kTipsDialog;

	/** Component's custom icon. */
	private final ImageIcon m_kIcon;

	/** Component's help title. */
	private final String m_kTipsTitle = "SLAM Tips";

	/** Component's help. */
	private final String m_ksTip = "<html><body style='font-family: "
		    + "Dialog; font-size: 100%'>"
		    + "<b>SLAM Tips</b><ul>" + "<li>"
		    + "The number of associations SLAM will discover depends on "
		    + "what associations are actually in the data, where the "
		    + "Lower Bounds are set, and on how many iterations it has in "
		    + "which to look for them.  If SLAM returns with "
		    + "no associations, try raising the Number of Iterations and "
		    + "lowering the Support or Matthews Number."
		    + "</li><br>"
		    + "<li>"
		    + "In the Results section, the \"top 100 associations for each "
		    + "class\" means the 100 associations with the highest Matthews "
		    + "correlation."
		    + "</li><br>" + "<li>"
		    + "The \"top N associations\" parameters are guidelines only.  "
		    + "If there are a number of associations with identical "
		    + "Matthews coefficients, then they may all be returned.  If "
		    + "the given number of associations are not discovered  -- "
		    + "perhaps because the Lower Bounds are too restrictive -- then "
		    + "fewer will be returned."
		    + "</li><br>" + "<li>"
		    + "The random seed is most useful for tutorials and "
		    + "troubleshooting, and can be left untouched in normal use."
		    + "</li></ul></body></html>";

	/**
	 * Default constructor.  Must pass the experiment type and a custom icon to
	 * use.
	 * 
	 * @param kType The experiment type associated with this component.
	 * @param kIcon A custom icon to be used by this component.
	 */
	public SLAMParametersTipsAction(final ExperimentType kType,
			final ImageIcon kIcon) {
		m_kExperimentType = kType;
		m_kIcon = kIcon;
		// This frame is never made visible. It serves only as the dialog's owner, so the dialog
		// can take on the custom icon.
		final JFrame kFrame = new JFrame();
		// kIcon must not be null: getImage() is called on it here, so a null icon fails
		// construction with NullPointerException.
		kFrame.setIconImage(m_kIcon.getImage());
		// The dialog is built once and reused for every action. "text/html" is required because
		// m_ksTip is HTML markup.
		m_kTipsDialog = new TipsDialog("text/html", m_ksTip, m_kTipsTitle,
				kFrame);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent e) {
		// The event is ignored; every trigger shows the same dialog instance rather than a new
		// one.
		m_kTipsDialog.setVisible(true);
	}
}
