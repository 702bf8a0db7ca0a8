/*
 * Periodic task that shows a license warning dialog whose wording and colour depend on the license
 * state it was given, and opens a purchase web page when the user picks Yes. The constructor
 * builds the styled, read-only text area once, and every run() reuses it. The close-to-expiry
 * state shows the dialog on every tenth run, the crippled state on every run, and the expired
 * state once before ending the JVM. State codes and the day count come from ValidateLicense's
 * static fields, so validation must run before this task is built.
 */
package mmc.license_manager;

import java.awt.Color;
import java.awt.Font;
import java.util.TimerTask;

import javax.swing.JTextArea;

import mmc.ui.CentralController;
import mmc.ui.MDIFrame;
import mmc.ui.util.Dialog;

public class LicenseNag extends TimerTask 
{
  private MDIFrame  m_Parent;
  private int       m_nLicenseState;
  private JTextArea m_NagLabel;
  
  /**
   * Run counter cycling 0 to 9 for the close-to-expiry state; the dialog appears only when it is
   * 0.
   */
  private int       m_nCount = 0;
  
  public LicenseNag(MDIFrame f, int s)
  {
    m_Parent = f;
    m_nLicenseState = s;
    
    // Only the three known state codes create the text area, so the constructor expects one of
    // them.
    if (ValidateLicense.m_kCrippled == m_nLicenseState)
    {
      m_NagLabel = new JTextArea("           WARNING!\n  This GeneLinker(TM) demo version MODIFIES DATA on import and after certain experiments!  To purchase a fully functional version of GeneLinker(TM) click the \"YES\" button below:", 8, 32);
      m_NagLabel.setBackground(Color.orange);
    }
    else if (ValidateLicense.m_kExpired == m_nLicenseState)
    {
      m_NagLabel = new JTextArea("           WARNING!\n  This GeneLinker(TM) demo version HAS EXPIRED!  To purchase a fully functional version of GeneLinker(TM) click the \"YES\" button below:", 8, 32);
      m_NagLabel.setBackground(Color.pink);
    }
    else if (ValidateLicense.m_kClose == m_nLicenseState)
    {
      String sNagMessage = "           WARNING!\n  This GeneLinker(TM) demo version EXPIRES in less than " + ValidateLicense.m_nDaysToExpiry + " DAYS!  To purchase a fully functional version of GeneLinker(TM) click the \"YES\" button below:";
      // Singular wording when exactly one day remains, so a day count of 1 reads "1 DAY".
      if (1 == ValidateLicense.m_nDaysToExpiry)
      {
        sNagMessage = "           WARNING!\n  This GeneLinker(TM) demo version EXPIRES in less than " + ValidateLicense.m_nDaysToExpiry + " DAY!  To purchase a fully functional version of GeneLinker(TM) click the \"YES\" button below:";
      }
      m_NagLabel = new JTextArea(sNagMessage, 8, 32);
      m_NagLabel.setBackground(Color.yellow);
    }
    
    m_NagLabel.setFont( m_NagLabel.getFont().deriveFont(Font.BOLD, 16.0F) );
    m_NagLabel.setEditable(false);
    m_NagLabel.setLineWrap(true);
    m_NagLabel.setWrapStyleWord(true);
    m_NagLabel.setEnabled(false);
    m_NagLabel.setForeground(Color.black);
  }
  
  public void run() 
  {
    if (ValidateLicense.m_kClose == m_nLicenseState)
    {
      // Show the message on the first run and on every tenth run after that
      if (0 == m_nCount)
      {
        // A return value of 2 is taken as the Yes button named in the message text.
        if (2 == Dialog.showDecisionDialog(m_Parent, "GENELINKER DEMO WARNING", m_NagLabel))
        {
          CentralController.spawnBrowser("http://www.licensevendor.example");
        }
      }
      m_nCount++;
      // Counts 0 through 9 wrap back to 0, so with a timer period p the warning repeats every 10p.
      m_nCount = m_nCount % 10;
    }
    else if (ValidateLicense.m_kCrippled == m_nLicenseState) 
    {
      if (2 == Dialog.showDecisionDialog(m_Parent, "GENELINKER DEMO WARNING", m_NagLabel))
      {
        CentralController.spawnBrowser("http://www.licensevendor.example");
      }
      // Else keep going
    }
    else if (ValidateLicense.m_kExpired == m_nLicenseState)
    {
      if (2 == Dialog.showDecisionDialog(m_Parent, "GENELINKER DEMO WARNING", m_NagLabel))
      {
        CentralController.spawnBrowser("http://www.licensevendor.example");
      }
      // Exits with status -1 whichever button was chosen.
      System.exit(-1);
    }
  }
}
