/*
 * The application's main window, laid out in one GridBagLayout panel. The toolbar and a throbber
 * icon fill the top row, a split pane with the control pane on the left and the desktop on the
 * right fills the middle, and a progress meter and status bar fill the bottom. setControlPane
 * installs the left component and restores the divider position from user preferences. The frame
 * listens to the split pane and saves divider moves back to those preferences, but only after a
 * control pane has been set, so layout during construction does not overwrite the saved value. The
 * other methods pass status text, progress values and throbber icons to their components.
 */
package mmc.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class MDIFrame extends JFrame implements PropertyChangeListener
{
    // **************************************************************************
    // * CONSTANTS

    public static final int m_knProgressMeterMinimumValue = 0;
    /**
     * The inclusive range that setProgressValue accepts and the meter is built with.
     */
    public static final int m_knProgressMeterMaximumValue = 100;
    public static final int m_knDefaultDividerPosition = 200;
    
    /**
	 * The name that this window will use to persist its divider position
	 */
	private static final String m_sDividerPositionPreference =
        "mmc.genelinker.framedivider.position";

    // **************************************************************************
    // * INSTANCE VARIABLES

    private final JPanel             m_internalPanel = new JPanel ( new GridBagLayout () );
    private final JToolBar           m_kToolBar = new JToolBar ();
    private final JLabel             m_kThrobber = new JLabel ();
    private final JDesktopPane       m_kDesktop = new JDesktopPane ();
    private final JPanel             m_controlPane = new JPanel ( new GridLayout ( 1, 1 ) );
    /**
     * Gates propertyChange, so divider events are saved only once setControlPane has run.
     */
    private       boolean            m_bControlPaneSet = false;

    private final JSplitPane         m_pane = new JSplitPane ();
    private final StatusBar          m_kStatusBar = new StatusBar ();
    /**
     * Built in a field initializer, so it is static and uses only the constants.
     */
    private final JProgressBar       m_kProgressMeter = createProgressMeter ();

    // **************************************************************************
    // * CONSTRUCTORS

    /**
     * Constructor: Creates an untitled frame and lays out its components.
     */
	public MDIFrame ()
    {
        this ( "" );
	}

    /**
     * Constructor: Sets title and lays out the frame's components.
     *
     * @param strTitle Frame's title.
     */
    public MDIFrame ( final String strTitle )
    {
    	super ( strTitle );
    	// Field initializers have already run by here, so initialize can use every component.
    	initialize ();
	}

    // **************************************************************************
    // * INSTANCE METHODS

    /**
     * Creates and lays out all the frame's components.
     */
    private void initialize ()
    {

        // add our menu bar to the parent
        initializeMenuBar ();

        // Throbby animated icon
        initializeThrobber ();

        // And add the toolbar
        initializeToolBar ();

        // Create the desktop
        initializeDesktop ();

        // Create the control pane
        initializeControlPane ();

        // Create the principal split pane
        initializeSplitPane ();

        // Comes last because it adds the components prepared by the steps above.
        this.setContentPane ( createContentPane () );
    }

	/**
	 * Creates an empty menu bar and sets it.
	 */
    private void initializeMenuBar ()
    {
        this.setJMenuBar ( new JMenuBar () );
    }

    private void initializeToolBar ()
    {
        m_kToolBar.setFloatable ( false );
    }

    /**
	 * This method initializes throbber component
	 */
	private void initializeThrobber ()
    {
		m_kThrobber.setIcon ( Icons.m_kThrobberStaticIcon );
		m_kThrobber.setBorder ( new EmptyBorder ( 0, 0, 0, 0 ) );
		m_kThrobber.setOpaque ( true );
	}

    private void initializeDesktop ()
    {

    }

    private void initializeControlPane ()
    {

    }

    private void initializeSplitPane ()
    {

        m_pane.setLeftComponent ( m_controlPane );

        m_pane.setRightComponent ( m_kDesktop );

        // Divider moves now reach propertyChange below.
        m_pane.addPropertyChangeListener ( this );
    }

    private static JProgressBar createProgressMeter ()
    {
        // The meter is fixed at the size a label showing "Preferred Width" would take; with zero
        // weightx it stays that wide.
        final Dimension kPrefSize = new JLabel ( "Preferred Width" ).getPreferredSize ();

		final JProgressBar meter = new JProgressBar ();
		meter.setMinimumSize ( kPrefSize );
		meter.setPreferredSize ( kPrefSize );
		meter.setBorder ( new BevelBorder ( BevelBorder.LOWERED ) );

		meter.setMinimum ( m_knProgressMeterMinimumValue );
		meter.setMaximum ( m_knProgressMeterMaximumValue );
		meter.setValue ( 0 );

        return ( meter );
    }

    /**
     * Creates a content pane and lays out its components.
     * 
     * @return <code>JPanel</code> as content pane.
     */
    private JPanel createContentPane ()
    {
        final GridBagConstraints kToolBarConstraints = new GridBagConstraints ();
        kToolBarConstraints.gridx = 0;
        kToolBarConstraints.gridy = 0;
        // The grid has three columns: the toolbar spans columns 0 and 1, and the throbber takes
        // column 2.
        kToolBarConstraints.gridwidth = 2;
        kToolBarConstraints.gridheight = 1;
        kToolBarConstraints.weightx = 1.0;
        kToolBarConstraints.weighty = 0;
        kToolBarConstraints.fill = GridBagConstraints.BOTH;
        m_internalPanel.add ( m_kToolBar, kToolBarConstraints );

        final GridBagConstraints kThrobberConstraints = new GridBagConstraints ();
        kThrobberConstraints.gridx = 2;
        kThrobberConstraints.gridy = 0;
        kThrobberConstraints.gridwidth = 1;
        kThrobberConstraints.gridheight = 1;
        kThrobberConstraints.weightx = 0;
        kThrobberConstraints.weighty = 0;
        kThrobberConstraints.fill = GridBagConstraints.BOTH;
        m_internalPanel.add ( m_kThrobber, kThrobberConstraints );

        final GridBagConstraints kPaneConstraints = new GridBagConstraints ();
        kPaneConstraints.gridx = 0;
        kPaneConstraints.gridy = 1;
        kPaneConstraints.gridwidth = 3;
        kPaneConstraints.gridheight = 1;
        kPaneConstraints.weightx = 1.0;
        // The split pane is the only component with a nonzero weighty, so it receives all extra
        // vertical space.
        kPaneConstraints.weighty = 1.0;
        kPaneConstraints.fill = GridBagConstraints.BOTH;
        m_internalPanel.add ( m_pane, kPaneConstraints );

        final GridBagConstraints kProgressMeterConstraints = new GridBagConstraints ();
        kProgressMeterConstraints.gridx = 0;
        kProgressMeterConstraints.gridy = 2;
        kProgressMeterConstraints.gridwidth = 1;
        kProgressMeterConstraints.gridheight = 1;
        kProgressMeterConstraints.weightx = 0;
        kProgressMeterConstraints.weighty = 0;
        kProgressMeterConstraints.fill = GridBagConstraints.BOTH;
        // Bottom row: the progress meter sits in column 0, and the status bar host spans columns 1
        // and 2.
        m_internalPanel.add ( m_kProgressMeter, kProgressMeterConstraints );

        // We need to get a status bar panel here so that it is coloured nicely...
        final GridBagConstraints kStatusBarConstraints = new GridBagConstraints ();
        kStatusBarConstraints.gridx = 1;
        kStatusBarConstraints.gridy = 2;
        kStatusBarConstraints.gridwidth = 2;
        kStatusBarConstraints.gridheight = 1;
        kStatusBarConstraints.weightx = 1.0;
        kStatusBarConstraints.weighty = 0;
        kStatusBarConstraints.fill = GridBagConstraints.BOTH;
        
        // The host copies the status bar's colours and carries the bevel border, so the whole cell
        // matches the bar.
        final JPanel kStatusBarHost = new JPanel ( new GridLayout ( 1, 1, 0, 0 ) );
        kStatusBarHost.setBackground ( m_kStatusBar.getBackground () );
        kStatusBarHost.setForeground ( m_kStatusBar.getForeground () );
        kStatusBarHost.add ( m_kStatusBar );
        kStatusBarHost.setBorder ( new BevelBorder ( BevelBorder.LOWERED ) );

        m_internalPanel.add ( kStatusBarHost, kStatusBarConstraints );

        return ( m_internalPanel );
    }

    public void setControlPane (
        final JComponent controlComponent )
    {
        // Set before setDividerLocation below, so the restored value fires propertyChange and is
        // written straight back to preferences.
        m_bControlPaneSet = true;

        // Replaces any earlier control component, since the one-by-one grid holds a single child.
        m_controlPane.removeAll ();

        m_controlPane.add ( controlComponent );

        int preferredLocation;
		// The do-while(false) block only provides break: a missing value gives 200, "abc" gives
		// 200 and "350" gives 350.
		do
		{
			final String dividerPreferenceString =
				CentralController.
					getUserPreferences ().
					get ( m_sDividerPositionPreference );

			if ( null == dividerPreferenceString )
			{
				preferredLocation = m_knDefaultDividerPosition;
				break;
			}

			Integer dividerPreference = null;
			try
			{
				dividerPreference = new Integer ( dividerPreferenceString );
			}
			catch ( NumberFormatException nfe ) { /* Will pick up below */ }

			if ( null == dividerPreference )
			{
				preferredLocation = m_knDefaultDividerPosition;
				break;
			}

			preferredLocation = dividerPreference.intValue ();

		}
		while ( false );

        m_pane.setDividerLocation ( preferredLocation );
	}

    public void setStatusMessage (
        final String status,
        final boolean sticky )
    {
        // Rejects null here with a message naming this method, before it can reach the status bar.
        if ( null == status )
		{
			throw new NullPointerException (
                "MDIFrame.setStatusMessage() - Null parameter." );
		}

		m_kStatusBar.setStatusMessage ( status, sticky );
	}

    public void setProgressValue ( final int newValue )
    {
		// Accepts 0 through 100 inclusive; 101 or -1 throws.
		if (
            !( m_knProgressMeterMinimumValue <= newValue
			&& m_knProgressMeterMaximumValue >= newValue ) )
		{
			throw new IndexOutOfBoundsException (
                "MDIFrame.setProgressValue() - Parameter out of bounds." );
		}

		m_kProgressMeter.setValue ( newValue );
	}

	/**
	 * Shares the one throbber label with setThrobbingForServerJob, so the last call of either
	 * decides the icon; both reset to the same static icon.
	 */
	public void setThrobbing ( final boolean throbbing )
    {
		if ( throbbing )
        {
			m_kThrobber.setIcon ( Icons.m_kBookKeepingThrobberAnimatedIcon );
		}
        else
        {
			m_kThrobber.setIcon ( Icons.m_kThrobberStaticIcon );
		}
	}

	public void setThrobbingForServerJob ( final boolean throbbing )
    {
		if ( throbbing)
        {
			m_kThrobber.setIcon ( Icons.m_kServerJobThrobberAnimatedIcon );
		}
        else
        {
			m_kThrobber.setIcon ( Icons.m_kThrobberStaticIcon );
		}
	}

    public JToolBar getJToolBar ()
    {
        return ( m_kToolBar );
    }

    public JDesktopPane getJDesktopPane ()
    {
        return (m_kDesktop);
    }

    public void propertyChange ( final PropertyChangeEvent event )
    {
        // Saves the new location as its string form, which setControlPane reads back with Integer.
        if (
            event.getPropertyName ().equals ( JSplitPane.DIVIDER_LOCATION_PROPERTY )
            && m_bControlPaneSet )
        {
            CentralController.getUserPreferences ().set (
                m_sDividerPositionPreference,
                event.getNewValue ().toString () );
        }

    }



}
