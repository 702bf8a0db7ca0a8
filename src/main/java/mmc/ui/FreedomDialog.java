/*
 * A TimerTask that shows a purchase warning for one of Freedom's three state codes. The
 * constructor builds one read-only, word-wrapped text area whose message and background colour
 * depend on the state. Each run shows that text area through Dialog.showDecisionDialog and opens a
 * browser when the answer is 2. In the expired state, run ends the process after the dialog.
 */
package mmc.ui;

import java.awt.Color;
import java.awt.Font;
import java.util.TimerTask;

import javax.swing.JTextArea;

import mmc.ui.util.Dialog;

public class FreedomDialog extends TimerTask
{
	private MDIFrame m_Parent;
	private int m_nFreedomState;
	private JTextArea m_NagLabel;

	/**
	 * Counts runs modulo 10, so the near-expiry warning shows on runs 0, 10, 20 and so on.
	 */
	private int m_nCount = 0;
	
	public FreedomDialog( MDIFrame m_Parent, int m_nFreedomState )
	{
		this.m_Parent = m_Parent;
		this.m_nFreedomState = m_nFreedomState;

		// The state must be one of the three codes; any other leaves m_NagLabel null, and the font
		// setup below throws a NullPointerException.
		if( mmc.ui.Freedom.m_kCrippled == this.m_nFreedomState )
		{
			m_NagLabel = new JTextArea( "           WARNING!\n  This GeneLinker(TM) demo version MODIFIES DATA on import and after "
				+"certain experiments!  To purchase a fully functional version "
				+"of GeneLinker(TM) click the \"YES\" button below:", 8,32 );
			m_NagLabel.setBackground( Color.orange );
		}
		else if( mmc.ui.Freedom.m_kExpired == m_nFreedomState )
		{
			m_NagLabel = new JTextArea( "           WARNING!\n  This GeneLinker(TM) demo version HAS EXPIRED!  To purchase "
				+"a fully functional version "
				+"of GeneLinker(TM) click the \"YES\" button below:", 8, 32 );
			m_NagLabel.setBackground( Color.pink );
		}
		else if( mmc.ui.Freedom.m_kClose == m_nFreedomState )
		{
			String expiration = "           WARNING!\n  This GeneLinker(TM) demo version EXPIRES in less than "
				+ mmc.ui.Freedom.m_nDaysToExpiry +" DAYS!  To purchase "
				+"a fully functional version "
				+"of GeneLinker(TM) click the \"YES\" button below:";
			
			// Uses the singular "DAY" when exactly one day is left.
			if( 1 == mmc.ui.Freedom.m_nDaysToExpiry )
				expiration = "           WARNING!\n  This GeneLinker(TM) demo version EXPIRES in less than "
				+ mmc.ui.Freedom.m_nDaysToExpiry +" DAY!  To purchase "
				+"a fully functional version "
				+"of GeneLinker(TM) click the \"YES\" button below:";
	
			m_NagLabel = new JTextArea( expiration, 8, 32 );
			m_NagLabel.setBackground( Color.yellow );					
		}
		
		m_NagLabel.setFont( m_NagLabel.getFont().deriveFont( Font.BOLD, 16.0f ) );
		m_NagLabel.setEditable( false );
		m_NagLabel.setLineWrap( true );
		m_NagLabel.setWrapStyleWord( true );
		
		// Disabled so the text cannot be selected or focused inside the dialog.
		m_NagLabel.setEnabled( false );
		m_NagLabel.setForeground( Color.black );
	}
	
	public void run()
	{
		if( mmc.ui.Freedom.m_kClose == this.m_nFreedomState )
		{
			// The count test comes first, so on the other nine runs no dialog is built at all; the
			// count still advances below.
			if( 0 == m_nCount
				&& 2 == Dialog
				.showDecisionDialog (
				m_Parent, "GENELINKER DEMO WARNING", m_NagLabel ) )
			{
				CentralController.spawnBrowser(
	               "http://www.vendor.example" );
			}
		
			m_nCount++;
			m_nCount %= 10;
		}
		else if( mmc.ui.Freedom.m_kCrippled == this.m_nFreedomState )
		{
			if( 2 == Dialog
				.showDecisionDialog(
				m_Parent, "GENELINKER DEMO WARNING", m_NagLabel ) )
			{
				CentralController.spawnBrowser(
	               "http://www.vendor.example" );
			}
		}
		else if( mmc.ui.Freedom.m_kExpired == this.m_nFreedomState )
		{
			if( 2 == Dialog
				.showDecisionDialog(
				m_Parent, "GENELINKER DEMO WARNING", m_NagLabel ) )
			{
				CentralController.spawnBrowser(
	               "http://www.vendor.example" );
			}
			
			// Ends the process with -1 whatever the user answered.
			System.exit( -1 );
		}
	}
}
