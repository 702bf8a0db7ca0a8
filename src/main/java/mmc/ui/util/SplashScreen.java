/*
 * Shows an undecorated window with an image and a formatted release label, centred on the screen,
 * while its owner frame is blocked by a visible glass pane and a wait cursor. showSplash starts a
 * one-shot Swing timer. The window closes only after both the timer has fired and callerFinished
 * has been called, in either order. Two synchronized flags decide which of those calls does the
 * closing. A nested window listener on the owner keeps the splash in front while it is visible.
 */
package mmc.ui.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;

/**
 * A splash window that blocks its owner frame until both a minimum delay has passed and the caller has finished.
 */
public class SplashScreen extends JWindow
{
	/**
	 * Used by the shorter constructors; for example 5 becomes a 5000 ms timer delay.
	 */
	private static final int	m_knDefaultMinimumDelay	= 5;	// time in seconds
	private JFrame				m_owner					= null;
	private final Watcher		m_watcher;
	private final JLabel		m_iconLabel				= new JLabel();
	private final Timer			m_timer;
	/**
	 * Both flags are reset by showSplash and set by the timer and by callerFinished; closeSplash
	 * acts only once both are true.
	 */
	private boolean				m_bTimerFinished		= false;
	private boolean				m_bCallerFinished		= false;

	public SplashScreen()
	{
		this( null, null );
	}

	public SplashScreen( JFrame owner, Icon image )
	{
		this( owner, image, m_knDefaultMinimumDelay );
	}

	/**
	 * The size of image, when given, sets the window layout. An owner must be set before
	 * showSplash.
	 */
	public SplashScreen( JFrame owner, Icon image, int nMinimumDelaySeconds )
	{
		super( owner );

		m_iconLabel.setDoubleBuffered( true );
		m_iconLabel.setBorder( new LineBorder( Color.black, 3 ) );
		m_watcher = new Watcher( this );

		JLabel copyrt = new JLabel();
		Object[] argPayload = {
				UserVisibleStrings.g_ksApplicationStreamName, UserVisibleStrings.g_ksApplicationReleaseVersion	
		};
		copyrt.setText( MessageFormat.format( UserVisibleStrings.g_ksSplashScreenText, argPayload ) );
		JLabel dummyLabel = new JLabel( image );

		Dimension labelSize = copyrt.getPreferredSize();
		Dimension ourSize = ( image == null ) ? new Dimension( 0, 1 ) : new Dimension( image.getIconWidth(), image.getIconHeight() + 1 );
		getContentPane().add( copyrt );
		getContentPane().add( m_iconLabel );
		m_iconLabel.setBounds( 0, 0, ourSize.width, ourSize.height );
		copyrt.setBounds(
			ourSize.width - labelSize.width - 5,
			ourSize.height - labelSize.height - 5,
			labelSize.width,
			labelSize.height );

		setOwner( owner );
		setImage( image );
		ActionListener taskPerformer = new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				timerFinished();
			}
		};
		// Fires once, on the event dispatch thread, after the minimum delay converted to
		// milliseconds.
		m_timer = new Timer( nMinimumDelaySeconds * 1000, taskPerformer );
		m_timer.setRepeats( false );

	}

	/**
	 * Detaches the watcher from any owner when the window is collected.
	 */
	protected void finalize()
	{
		setOwner( null );
	}

	public void setOwner( JFrame owner )
	{
		// Detaches the watcher from the previous owner so it stops raising this window.
		if ( m_owner != null )
			removeListeners();
		m_owner = owner;
	}

	public void setImage( Icon image )
	{
		m_iconLabel.setIcon( image );
		this.pack();
		centerOnScreen();
	}

	public synchronized void showSplash()
	{
		// A visible glass pane with a mouse listener takes the owner's mouse events, so clicks do
		// not reach its components; m_owner must be non-null here.
		m_owner.getGlassPane().addMouseListener( m_glassPaneListener );
		m_owner.getGlassPane().setVisible( true );

		m_owner.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		addListeners();
		setVisible( true );
		toFront();
		// Resetting here means each showing needs a fresh timer run and a fresh callerFinished
		// call.
		m_bCallerFinished = false;
		m_bTimerFinished = false;
		m_timer.start();
	}

	public synchronized void callerFinished()
	{
		m_bCallerFinished = true;
		closeSplash();
	}

	public void toFront()
	{
		super.toFront();
		m_iconLabel.requestFocus();
	}

	private synchronized void timerFinished()
	{
		m_bTimerFinished = true;
		closeSplash();
	}

	private synchronized void closeSplash()
	{
		// For example, with a 5 s delay and the caller finishing at 2 s, callerFinished does
		// nothing and the timer call closes the window at 5 s.
		if ( m_bTimerFinished && m_bCallerFinished )
		{
			removeListeners();
			setVisible( false );
			m_owner.getGlassPane().removeMouseListener( m_glassPaneListener );
			m_owner.getGlassPane().setVisible( false );
			m_owner.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

			// Trigger revalidation of the owner and repaint the main frame.
			m_owner.getContentPane().invalidate();
			CentralController.getMainFrame().getContentPane().repaint();
			dispose();
		}
	}

	private void addListeners()
	{

		m_owner.addWindowListener( m_watcher );
	}

	private void removeListeners()
	{

		this.removeWindowListener( m_watcher );
		m_owner.removeWindowListener( m_watcher );
	}

	/**
	 * Has no handlers; registering it is enough to make the glass pane take mouse events.
	 */
	private final MouseListener m_glassPaneListener = new MouseAdapter()
																		{
																		};

	/**
	 * Brings the splash to the front whenever the owner is opened, activated or deactivated, but
	 * only while the splash is visible.
	 */
	private static class Watcher extends WindowAdapter
	{
		private final JWindow	m_splash;

		public Watcher( JWindow splash )
		{
			m_splash = splash;
		}

		public void windowOpened( WindowEvent evt )
		{
			toFront();
		}

		public void windowActivated( WindowEvent evt )
		{
			toFront();
		}

		public void windowDeactivated( WindowEvent evt )
		{
			toFront();
		}

		private void toFront()
		{
			if ( m_splash.isVisible() )
			{
				m_splash.toFront();
			}
		}
	}

	private void centerOnScreen()
	{
		int w = this.getWidth();
		int h = this.getHeight();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = screenSize.width;
		int screenHeight = screenSize.height;
		// Uses the size set by pack; for example a 400 by 301 window on a 1920 by 1080 screen goes
		// to (760, 389) after integer division.
		this.setLocation( ( screenWidth - w ) / 2, ( screenHeight - h ) / 2 );
	}

}
