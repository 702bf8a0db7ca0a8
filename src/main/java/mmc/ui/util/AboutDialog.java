/*
 * Shows an undecorated window over the owner frame holding the program logo with a block of HTML
 * text laid over its lower right corner. The panel's size is fixed to the logo's size. Each call
 * to showAboutDialog rebuilds the text from JVM memory figures, user preferences, system command
 * output and native calls, then centres and packs the window and makes it visible after a short
 * timer. One mouse listener is shared by the window and the owner's glass pane, so a press on
 * either hides the window and clears the glass pane again.
 */
package mmc.ui.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

import mmc.client.ClientSideNativeMethods;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.util.GeneralUtilities;

/**
 * Standard About dialog for software applications.
 * Consists of a program logo and a text string describing 
 * information about the software.
 */
public final class AboutDialog extends JPanel {
    /**
     * Undecorated window that hosts this panel; it is created once and reused for every showing.
     */
    private final JWindow m_window;
    private final JFrame m_owner;
    /**
     * Added to the window once in the constructor and to the owner's glass pane on each showing;
     * only the glass pane copy is removed on close.
     */
    private final MouseListener m_dialogClosingMouseListener;
    private final JLabel m_informationText;
    private final Dimension m_preferredSize;

    /**
     * Creates an about dialog.
     * 
     * @param parent can not be null.
     * @param programLogo can not be null.
     */
    public AboutDialog(JFrame parent, Icon programLogo) {
        // validate parameters.
        if (parent == null) {
            throw new IllegalArgumentException("About parent cannot be null.");
        }
        
        if (programLogo == null) {
            throw new IllegalArgumentException("About image cannot be null.");
        }                
        
        m_owner = parent;        
        // The extra pixel of height is part of the fixed size returned by all three size getters,
        // so a 400x300 logo gives a 400x301 panel.
        m_preferredSize = new Dimension(programLogo.getIconWidth(), programLogo.getIconHeight() + 1);
        
        // create the window.
        m_window = createDialogWindow(parent);        
        // The field must be assigned before the listener can run, because the listener removes
        // itself from the glass pane by reading this field.
        m_dialogClosingMouseListener = createDialogClosingMouseListener();
        m_window.addMouseListener(m_dialogClosingMouseListener);
                
        JLabel aboutImage = new JLabel(programLogo);
        m_informationText = new JLabel();        

        // use absolute layout
        setLayout(null);        
        
        // add the image and the text.
        add(m_informationText);
        // With a null layout, components added earlier are painted on top, so adding the text
        // before the logo keeps the text visible over the image.
        add(aboutImage);
               
        // The logo covers the whole panel; the text's bounds are set later, once its content and
        // preferred size are known.
        aboutImage.setBounds(0, 0, m_preferredSize.width, m_preferredSize.height);        
                
        // add this JPanel to the window's content pane.
        m_window.getContentPane().add(this);        
    }   
    
    /**
     * @return can not be null.
     */
    private MouseListener createDialogClosingMouseListener() {
        return new MouseAdapter() {
            public void mousePressed(MouseEvent event) {            
                // Hiding the glass pane returns mouse input to the owner frame, which the visible
                // glass pane had intercepted while the dialog was shown.
                m_owner.getGlassPane().removeMouseListener(m_dialogClosingMouseListener);            
                m_owner.getGlassPane().setVisible(false);            
                m_window.setVisible(false);
            }
        };
    }
    
    private JWindow createDialogWindow(JFrame parent) {         
        return new JWindow(parent);
    }
    
    /**
     * Runs a system command and takes the text after the first colon of the first output line
     * containing "Physical", trimmed, so "Physical Address : X" yields "X". If no line matches or
     * the command fails, the fixed message is returned, and an IOException is also logged.
     */
    public static final String getMACAddress() {
        
        String macAddress = "Unable to obtain MAC Address";

        try {   
            
            Process ipProc = Runtime.getRuntime().exec("ipconfig /all");
            
            if (ipProc != null) {
                // parse the physical address out of the ipconfig output
                BufferedReader reader = new BufferedReader(new InputStreamReader(ipProc.getInputStream()));
                
                String line;
                while ((line = reader.readLine()) != null) {
                    
                    try{
                        if (line.indexOf("Physical") != -1) {
                            macAddress = line.substring(line.indexOf(":") +1, line.length());
                            macAddress = macAddress.trim();
                            break;
                        }
                    }
                    catch(StringIndexOutOfBoundsException sioobe) {}
                }                 
            }            
        }
        catch (IOException ioe) { 
            CentralController.logMessage(new StringBuffer()
                    .append("Unable to get Mac address. Caught exception: ")
                    .append(ioe.getMessage())
                    .toString());
        }
        
        return macAddress;
    }
    
    /**
     * Minimum, maximum and preferred sizes are all the logo-based size, so pack() and any layout
     * keep the panel exactly that size.
     */
    public Dimension getMaximumSize() {
       return getPreferredSize(); 
    }
    
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    public Dimension getPreferredSize() {
        return m_preferredSize;
    }

    /**
     * Displays the dialog centered on the screen. 
     */
    public void showAboutDialog() {
        // The glass pane listener lets a press anywhere on the owner frame close the dialog; it is
        // removed again when the dialog closes.
        m_owner.getGlassPane().addMouseListener(m_dialogClosingMouseListener);
        m_owner.getGlassPane().setVisible(true);
        
        // The text is regenerated on every showing so the memory figures and preference values are
        // current, and it must be set before pack() so the text is placed first.
        updateMemoryInformation();
                
        // compact the window back to its correct size.
        m_window.pack();
        
        // center the window on the screen
        Point location = GeneralUtilities.getLocationForCenteredOnScreen(m_window);
        // The location is computed after pack() so centring uses the window's final size.
        m_window.setLocation(location);
        
        // make the window visible with a delay
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                m_window.setVisible(true);
            }
        };
               
        // A single-shot Swing timer fires once, on the event dispatch thread, after
        // SPLASH_SCREEN_DELAY milliseconds.
        Timer t = new Timer(AboutDialog.SPLASH_SCREEN_DELAY, al);        
        t.setRepeats(false);
        t.start();
    }
    
    /**
     * Updates the memory usage and license information.
     */
    private void updateMemoryInformation() {
        // give the garbage collector a hint to clean before estimating memory usage.
        System.gc();
        
        // estimate the memory.
        Runtime r = Runtime.getRuntime();
        // Bytes are divided by one million, not 1,048,576, and printed unrounded: 52,428,800 bytes
        // shows as 52.4288 MB.
        double freeMemSize = r.freeMemory() / 1000000.0;
        double totalMemSize = r.totalMemory() / 1000000.0;
        
        // display the amount of free and total memory in the dialog box.
        StringBuffer sb = new StringBuffer();
        sb.append("<html><font \"style=\"font-family:'Microsoft Sans Serif', sans-serif;\">");
        sb.append("Acme Labs<br>");
        sb.append("GeneLinker<sup><font size=\"1\">TM</font></sup> ");
        sb.append(UserVisibleStrings.g_ksApplicationStreamName + "  " + UserVisibleStrings.g_ksApplicationReleaseVersion + "<br>");
        sb.append("Copyright &copy; 2002.  All rights reserved.<br>");
        sb.append("Free JVM Memory: "); sb.append(Double.toString(freeMemSize)); sb.append(' '); sb.append(" MB"); sb.append("<br>");         
        sb.append("Total JVM Memory: "); sb.append(Double.toString(totalMemSize)); sb.append(' '); sb.append(" MB"); sb.append("<br>");        
        
        //display the user's name
        String strName = CentralController.getUserPreferences().get("mmc.genelinker.user");
        if(strName == null) {
            strName = "Nobody";
        }
        
        // Names longer than 30 characters keep their first 27 characters plus "...", so the shown
        // name is at most 30 characters; company names are capped at 28 the same way.
        if(strName.length() > 30) {
            strName = strName.substring(0, 27) + "...";
        }
        sb.append("Name: "); sb.append(strName); sb.append("<br>");
        
        //display the user's company
        String strCompany = CentralController.getUserPreferences().get("mmc.genelinker.company");
        if(strCompany == null) {
            strCompany = "Unknown";
        }
        
        if(strCompany.length() > 28) {
            strCompany = strCompany.substring(0, 25) + "...";
        }
        
        sb.append("Company: "); sb.append(strCompany); sb.append("<br>");
        
        String strNodeID = null;
        
        try {
            Process proc = java.lang.Runtime.getRuntime().exec("cmd /C vol");

            if (proc != null) {
                BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                // The first output line is read and discarded; only the second line is searched.
                String           line       = stdInput.readLine();
                line = stdInput.readLine();

                // volume serial number pattern
                Pattern p = Pattern.compile("[0-9a-fA-F]+-[0-9a-fA-F]+");
                // The pattern finds the first two hexadecimal runs joined by a hyphen, so a line
                // ending in "1A2B-3C4D" yields "1A2B-3C4D".
                Matcher m = p.matcher(line);

                if (m.find()) {
                    strNodeID = m.group();
                    strNodeID  = strNodeID.trim();
                }
            }
        }
        catch (IOException ioe) { }
        
        // Covers both an IOException and output with no matching serial number.
        if(strNodeID == null) {
            strNodeID = "Undetermined";
        }
        
        sb.append("Node ID: ");
        sb.append(strNodeID);
        sb.append("<br>");
        
        String strHostID = CentralController.getUserPreferences().get("mmc.genelinker.license.host");
        if(strHostID == null) {            
            strHostID = "Undetermined";
        }        
        sb.append("Host ID: "); sb.append(strHostID); sb.append("<br>");
        
        String strMAC = null;
        
        // An os.version of exactly "4.0", in any case, selects the command-output parser; every
        // other version uses the native method.
        if(System.getProperty("os.version").equalsIgnoreCase("4.0")) {
            strMAC = getMACAddress();
        }
        else {            
            strMAC = ClientSideNativeMethods.getMacAddress();
        }
        
        sb.append("MAC Address: "); sb.append(strMAC); sb.append("<br>");
        
        // A null value from the controller is shown as "Never".
        String strExpirationDate = CentralController.getFreedomTime();

        // use a default value when no expiration date is found
        if(strExpirationDate == null) {            
            strExpirationDate = "Never";
        }
        
        sb.append("License expires on: "); sb.append(strExpirationDate); sb.append("</font></html>");
        
        m_informationText.setText(sb.toString());
        
        // set the proper location for the text.
        Dimension infoTextDimension = m_informationText.getPreferredSize();
        // Places the text at the bottom right with a 5-pixel margin: in a 400x301 panel, 200x150
        // text goes to x 195, y 146.
        m_informationText.setBounds(m_preferredSize.width - infoTextDimension.width - 5,
                                    m_preferredSize.height - infoTextDimension.height - 5,
                                    infoTextDimension.width,
                                    infoTextDimension.height);
    }
  
    /**
     * Delay in milliseconds before the window becomes visible.
     */
    private static final int SPLASH_SCREEN_DELAY = 250;    
}
