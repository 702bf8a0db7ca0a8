/*
 * Shows a fixed HTML page of IBIS search advice in a reusable dialog when an action fires. The
 * constructor builds the dialog once, owned by a hidden frame that carries the given icon, and
 * actionPerformed sets the dialog's title and text and makes it visible.
 */
package mmc.ui.parameters.ibis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import mmc.ui.navigator.ExperimentType;
import mmc.ui.util.TipsDialog;

public class IBISParametersTipsAction implements ActionListener {

    private final ExperimentType m_kExperimentType;

    private final ImageIcon m_kIcon;

    private final TipsDialog m_kTipsDialog; 

    private final String m_kTipsTitle = "IBIS Search Tips"; 
    
    /**
     * The markup is HTML, matching the "text/html" type that the dialog is created with.
     */
    private final String m_ksTip = "<html><body style='font-family: Dialog; font-size: 100%'>" + 
                                  "<b>IBIS Search Tips</b>" +
                                  
                                  "<ul>" +
                                  
                                  "<li>" + "In general, it is best to start by creating classifiers using Linear " + 
                                          "Discriminant Analysis (LDA) and single genes. Only if the accuracy and " + 
                                          "MSE values are unsatisfactory should you try QDA and UGDA as well as gene " +
                                          "pairs." + "<br>" + 
                                  "</li>" +
                                  
                                  "<li>" + "Generating a list of IBIS proto-classifiers for gene pairs takes much more time " + 
                                          "than for singleton genes because all two-gene combinations are tried. Therefore, " + 
                                          "effective filtering of genes is an important  preliminary step to make gene pair " + 
                                          "searches practical." + "<br>" + 
                                    "</li>" + 
                                  
                                    "<li>" + "Use the minimum standard deviation to capture your estimate of the error " + 
                                          "in the measurements. Too small a value and you'll find degenerate looking " + 
                                          "patterns that are not believable. Too large a value and you'll risk missing " + 
                                          "important patterns due to over-smoothing the classifier." + "<br>" + 
                                  "</li>" + 
                                  " </ul>" +
                                  
                                  "</body></html>";

    public IBISParametersTipsAction(final ExperimentType kExperimentType, final ImageIcon kIcon) {
        super();
        
        m_kExperimentType = kExperimentType;
        
        m_kIcon = kIcon;
        
        // The frame is never made visible; it exists only to give the dialog an owner whose icon
        // image is the one passed in. A null icon makes getImage() throw NullPointerException
        // here, so construction fails.
        JFrame tempFrame = new JFrame();
        tempFrame.setIconImage(m_kIcon.getImage());
        
        m_kTipsDialog = new TipsDialog("text/html", "", "", tempFrame);
    }

    /**
     * Title and text are reset on every event, so the same dialog instance is reused across clicks
     * and always shows these two strings, whatever was set on it before.
     */
    public void actionPerformed(final ActionEvent e) {
        m_kTipsDialog.setTitle(m_kTipsTitle);
        m_kTipsDialog.setText(m_ksTip);
        m_kTipsDialog.setVisible(true);
    }
}
