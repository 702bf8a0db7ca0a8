package mmc.ui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultDesktopManager;
import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.preferences.SizeTracker;

public class WindowsManager
	implements	ActionListener,
				InternalFrameListener
{
	/**
	 * Shared by every instance and by the static FloatingWindowManager, so the desktop of the most
	 * recently constructed manager is the one used for clamping and floating windows.
	 */
	private static JDesktopPane m_kDesktop;
	/**
	 * One floating-window registry serves all managers, and its window list is static too.
	 */
	private static final FloatingWindowManager m_kFloatingWindowManager =
		new FloatingWindowManager();
	
	private final JMenu m_kWindowMenu;
	private final Icon m_kDefaultIcon;
	/**
	 * Holds the registered frames with the most recently activated first. Index 0 is shown as menu
	 * number 1.
	 */
	private final List m_kcWindow = new LinkedList();
	private final CascadeManager m_kCascadeManager;
	private final ActionListener m_kCloseOperationListener;
	private final ActionListener m_kCloseAllOperationListener;
	private final ActionListener m_kCascadeAllOperationListener;
	private final int m_knCascadeOffset;
	/**
	 * Menu items below this index are the built-in entries. Every item from this index on is a
	 * per-window entry that updateWindowMenu rebuilds.
	 */
	private final int m_knDefaultNumberOfMenuItems;
	private final Dimension m_kDefaultMinimumSizeOfInternalFrame
        = new Dimension( 100, 100 );

	public WindowsManager( 
		final JDesktopPane kDesktop,
		final JMenu kWindowMenu,
		final Icon kDefaultIcon
	)
	{
		// This overwrites the static desktop for all instances, not just this one.
		m_kDesktop = kDesktop; 
        m_kWindowMenu = kWindowMenu;
        m_kDefaultIcon = kDefaultIcon;
        
        m_kDesktop.setDesktopManager(
 			new DeselectingDesktopManager()
 		);
		
		// The same 20-pixel offset is used for per-window placement and for Cascade Windows.
		m_knCascadeOffset = 20;
		initializeWindowMenu();
		// This must be read after initializeWindowMenu has added the built-in items and before the
		// first updateWindowMenu call. Otherwise the built-in entries would be counted as window
		// entries and removed.
		m_knDefaultNumberOfMenuItems =
			m_kWindowMenu.getItemCount();
		
		m_kCascadeManager = new CascadeManager(
			m_kDesktop,
			m_knCascadeOffset
		);
		
		m_kCloseOperationListener =
			createCloseOperationListener();
		m_kCloseAllOperationListener =
			createCloseAllOperationListener();
		m_kCascadeAllOperationListener =
			createCascadeAllOperationListener();
		
		// The menu starts with the built-in items only, since no windows are registered yet.
		updateWindowMenu();
	}
	
	/**
	 * Brings the window whose 1-based number is the action command
	 * to the front and selects it.
	 */
	public void actionPerformed( final ActionEvent kEvent )
	{
		final int nFrameIndex;
		
		try
		{
			// The action command is the 1-based number set by createMenuItem. Commands that are
			// not numbers are ignored. A number outside the list makes getFrame throw.
			nFrameIndex = new Integer(
				kEvent.getActionCommand()
			).intValue() - 1;
		}
		catch ( final NumberFormatException kNumExcept )
		{
			return;
		}
		
		final JInternalFrame kSelectedFrame =
			getFrame( nFrameIndex );
			
		try
		{
			// An iconified frame is restored first so that the selection applies to the full frame
			// rather than its icon.
			if ( kSelectedFrame.isIcon() ) {
				kSelectedFrame.setIcon( false );	
			}
			
			if ( !kSelectedFrame.isVisible() )
			{
				kSelectedFrame.setVisible( true );
			}
			
			kSelectedFrame.setSelected( true );	
		}
		catch ( final PropertyVetoException kExcept )
		{
			// Do nothing
		}
	}

	/**
	  Registers an internal frame with this manager and lists it
	  in the Window menu.
		
		@param kNewWindow The internal frame to register.
	*/
	public void addWindow( final JInternalFrame kNewWindow )
	{
       	kNewWindow.addInternalFrameListener( this );
		m_kcWindow.add( kNewWindow );
		updateWindowMenu();
	}
	
	/**
	 * Creates a new <code>JInternalFrame</code> with the given name and 
	 * adds it to the desktop.
	 *
	 * @param kTitle The title of the internal frame.
	 * @param kComponent The content of the newly created internal frame.
	 * @return A newly created <code>JInternalFrame</code> whose bounds
	 *         fit on the desktop.
	 */
	public final JInternalFrame addWindow( 
		final String kTitle, final Component kComponent
	)
	{
		return addWindow( null, kTitle, kComponent, null );
	}
	
	public final JInternalFrame addWindow( 
		final Icon kFrameIcon,
		final String kTitle, final Component kComponent
	)
	{
		return addWindow( kFrameIcon, kTitle, kComponent, null );
	}

	public final JInternalFrame addWindow( 
		final String kTitle, final Component kComponent, final String kFrameName
	)
	{
		return addWindow( null, kTitle, kComponent, kFrameName );
	}

	public final JInternalFrame addWindow( 
		final Icon kFrameIcon,
		final String kTitle, final Component kComponent, final String kFrameName
	)
	{
		CentralController.logMessage(
			new StringBuffer().append(
				"WindowsManager: Adding a new window. " ).append( "Title " ).append(
					"name: " 
				).append( kTitle ).toString()
		);
		
		final JInternalFrame kNewFrame =
        	new JInternalFrame(
        		kTitle,
				true,
				true,
				true,
				true
        	);
        	
        // An explicit icon wins. The default icon is used only when no icon is given. With
        // neither, the frame keeps its standard icon.
        if ( ( kFrameIcon == null ) && ( m_kDefaultIcon != null ) ) {
        	
         	kNewFrame.setFrameIcon( m_kDefaultIcon );
        } else if ( kFrameIcon != null ) {
        	
        	kNewFrame.setFrameIcon( kFrameIcon );
        }	
		kNewFrame.getContentPane().add( kComponent );
		kNewFrame.pack();
		kNewFrame.getSize();
		
		if ( kFrameName != null ) {
			
			new SizeTracker(
				CentralController.getUserPreferences(),
				kFrameName,
				kNewFrame
			);
		}
			
		final Rectangle kBounds = ensureBoundsAreOnDesktop(
			kNewFrame.getBounds()
		);
		
		kNewFrame.setBounds( kBounds );
		// Setting the preferred size to the clamped bounds keeps a later pack from growing the
		// frame back to its content size.
		kNewFrame.setPreferredSize(
			new Dimension( kBounds.width, kBounds.height )
		);

       	kNewFrame.setMinimumSize( m_kDefaultMinimumSizeOfInternalFrame );

		// The frame gets its cascade position before it is registered and added to the desktop.
		m_kCascadeManager.cascadeLocation( kNewFrame );
		addWindow( kNewFrame );
		m_kDesktop.add( kNewFrame );
		kNewFrame.setVisible( true );
		
		return kNewFrame;
	}

	public void closeAssociatedFloatingWindows( JInternalFrame kInternalFrame )
	{
		m_kFloatingWindowManager.closeAssociatedFloatingWindows(
			kInternalFrame
		);
	}

	/**
	 * Creates a floating window attached to the given internal frame.
	 * This manager stops listening to the frame while doing so.
	 */
	public JInternalFrame createFloatingWindow(
		final JInternalFrame kComponent,
		final JPanel kPanel,
		final String kName,
		final Icon kIcon
	)
	{
		// Listening is suspended so that activation changes caused by adding and showing the
		// floating window do not run this manager's frame handlers.
		kComponent.removeInternalFrameListener( this );
		
		final JInternalFrame kFrame =
			m_kFloatingWindowManager.createFloatingWindow(
				kComponent, kPanel, kName, kIcon
			);
		
		kComponent.addInternalFrameListener( this );
		
		return kFrame;
	}

	/**
	 * Shrinks and moves the given bounds so that they lie within the
	 * desktop. The given rectangle is modified and returned.
	 */
	private static Rectangle ensureBoundsAreOnDesktop( Rectangle kFrameBounds )
	{
		// If the desktop is not laid out yet, its size is 0×0, and every bound collapses to width
		// 0 and height 0 at the origin.
		final Dimension kDesktopSize = m_kDesktop.getSize();
		
		// Oversized dimensions are clamped first, so the later shifts cannot push the origin below
		// zero. Example: on an 800×600 desktop, (700, -30, 300, 200) becomes (500, 0, 300, 200).
		if ( kFrameBounds.width > kDesktopSize.width )
		{
			kFrameBounds.width = kDesktopSize.width; 
			kFrameBounds.x = 0;
		}
		
		if ( kFrameBounds.height > kDesktopSize.height )
		{
			kFrameBounds.height = kDesktopSize.height;
			kFrameBounds.y = 0;			
		}
		
		if ( kFrameBounds.x < 0 ) {	
			
			kFrameBounds.x = 0;  
		}
		{	
			final int nFrameXRightEdge =
				kFrameBounds.x + kFrameBounds.width;
			
			final int nDeltaX =
				nFrameXRightEdge - kDesktopSize.width;
				
			// Shifts left by exactly the overhang, so the right edge lands on the desktop edge.
			if ( nDeltaX > 0 ) {
				
				kFrameBounds.x -= nDeltaX;
			}
		}
		
		if ( kFrameBounds.y < 0 )
		{	
			kFrameBounds.y = 0;
		}
		
		{	
			final int nFrameYBottomEdge =
				kFrameBounds.y + kFrameBounds.height;

			final int nDeltaY =
				nFrameYBottomEdge - kDesktopSize.height;
			
			if ( nDeltaY > 0 ) {	
				
				kFrameBounds.y -= nDeltaY;
			}
		}
		
		return kFrameBounds;
	}

	public JInternalFrame getSelectedFrame()
	{
		return m_kDesktop.getSelectedFrame();
	}
		
	/**
	 * When an internal frame is activated, its floating windows are shown,
	 * it is moved to the front of this manager's list of windows, the
	 * Window menu and cascade reference location are updated, the frame
	 * is selected and the action handlers are updated.
	 */
    public void internalFrameActivated( final InternalFrameEvent kEvent )
    {
    	final JInternalFrame kFrame = kEvent.getInternalFrame();
    	
    	// Listening is paused so that setSelected and the floating windows shown below do not
    	// re-enter these handlers for the same frame.
    	kFrame.removeInternalFrameListener( this );
    	
    	//
    	// Show any floating windows associated with this
    	// internal frame
    	//
    	m_kFloatingWindowManager.showFloatingWindows( kFrame );
		// Moving the frame to index 0 makes it menu entry 1 and keeps the list ordered by recency.
		m_kcWindow.remove( kFrame );
		m_kcWindow.add( 0, kFrame );
		
		updateWindowMenu();
		
    	//
    	// Update the default reference location according to the changes
    	// above
    	//		
		m_kCascadeManager.updateReferenceLocation( kFrame );	      	
	
		//
		// Make sure the activated frame is selected
		//
		try
		{
			if ( !( kFrame.isSelected() ) ) {			
			
				kFrame.setSelected( true );
			}
		}
		catch ( final PropertyVetoException kExcept )
		{
			// Do nothing
		}

		kFrame.addInternalFrameListener( this );
		
		updateActionHandlers();
	}
   
	/**
	 * When an internal frame is closed, it is removed from this manager's
	 * list of windows and the Window menu is updated. If no windows are
	 * left, the most recently selected navigation control is reselected
	 * through the <code>CentralController</code>.
	 */	
	public void internalFrameClosed( final InternalFrameEvent kEvent )
	{
		final JInternalFrame kFrame = kEvent.getInternalFrame();
		m_kcWindow.remove( kFrame );

       	updateWindowMenu();

		// With no windows left, focus returns to the navigation control.
		if ( m_kcWindow.size() == 0 )
		{
			CentralController.reselectMostRecentlySelectedNavigationControl();
		}
		
		updateActionHandlers();
	}
   
	/**
	 * When an internal frame is closing, its associated floating windows
	 * are closed.
	 */
    public void internalFrameClosing( final InternalFrameEvent kEvent )
    {
    	final JInternalFrame kFrame = kEvent.getInternalFrame();
    	
    	m_kFloatingWindowManager.closeAssociatedFloatingWindows( kFrame );
    }

	/**
	 * A deactivated frame that is no longer visible is treated as closed.
	 */
    public void internalFrameDeactivated( final InternalFrameEvent kEvent )
    {
    	// A frame can be hidden without a close event. A second closed call for the same frame
    	// removes nothing from the list.
    	if ( kEvent.getInternalFrame().isVisible() )
    	{
			updateActionHandlers();
		}
		else
		{
			internalFrameClosed( kEvent );
		}
    }
    
	/**
	 * When an internal frame is deiconified, no action is needed.
	 */    
    public void internalFrameDeiconified(
    	final InternalFrameEvent kEvent
    )
    {
    	kEvent.getInternalFrame();
    }
	
	/**
	 * When an internal frame is iconified, it hides all its associated
	 * floating windows.
	 * 
	 * @param kEvent The event of the iconified
	 *               <code>JInternalFrame</code>.
	 */
    public void internalFrameIconified(
    	final InternalFrameEvent kEvent
    )
    {
    	kEvent.getInternalFrame();
    	
    	m_kFloatingWindowManager.hideAssociatedFloatingWindows(
    		kEvent.getInternalFrame()
    	);
    }
    
	/**
	 * When an internal frame is opened, no action is needed.
	 */
    public void internalFrameOpened( final InternalFrameEvent kEvent )
    {
    	kEvent.getInternalFrame();
    }	 
	
	/**
	 * Updates the Window menu to reflect the windows registered with 
	 * the <code>WindowManager</code>.
	 */
    private void updateWindowMenu()
    {
    	// Removing at a fixed index works because later items shift down, so the loop runs once
    	// per window entry. It relies on the menu never having fewer items than the built-in
    	// count.
    	for (
    		int nMenuItemCount = m_kWindowMenu.getItemCount() -
    			m_knDefaultNumberOfMenuItems;
    		nMenuItemCount != 0; --nMenuItemCount
    	)
    	{
    		m_kWindowMenu.remove(
    			m_knDefaultNumberOfMenuItems
    		);
    	} 

		final int nWindowCount = m_kcWindow.size();
		// Menu numbers are 1-based, matching the parsing in actionPerformed.
		for ( int nWindow = 0; nWindow != nWindowCount; ++nWindow )
		{
			final JMenuItem kLastWindowMenuItem =
				createMenuItem(
					nWindow + 1,
					getFrame( nWindow ).getTitle()
				);
		
			kLastWindowMenuItem.addActionListener( this );
			m_kWindowMenu.add( kLastWindowMenuItem );
		}
    }
    
	/**
	 * Updates the <code>ActionHandler</code>s of the <code>WindowsManager</code>.
	 */
    private void updateActionHandlers()
    {
		// Reset action handlers
		//
		ActionListener kCloseOperationHandler = null;
		ActionListener kCloseAllOperationHandler = null;
		ActionListener kCascadeAllOperationHandler = null;
			
		// Actions that cannot apply get a null handler. Close needs a selected frame, Close All
		// needs one window, and Cascade needs at least two.
		if ( m_kDesktop.getSelectedFrame() != null )
		{ 
			kCloseOperationHandler =
				m_kCloseOperationListener;
		}
		if ( m_kcWindow.size() >= 2 )
		{
			kCascadeAllOperationHandler =
				m_kCascadeAllOperationListener;
		}
		if ( m_kcWindow.size() >= 1 )
		{
			kCloseAllOperationHandler =
				m_kCloseAllOperationListener;
		}
	
		CentralController.setActionHandler(
			"close",
			kCloseOperationHandler
		);
		CentralController.setActionHandler(
			"close_all",
			kCloseAllOperationHandler
		);
		CentralController.setActionHandler(
			"cascade_windows",
			kCascadeAllOperationHandler
		);
	}
    
	/**
	 * Creates an instance of JMenuItem with the given window
	 * number and its name.
	 * <p>
	 * The action command for the newly created object is set
	 * as the number of the window and, if the number of the window
	 * is between 1 and 9, it also sets the mnemonic of the menu item.
	 *
	 * @param nWindowNumber The number of the window.
	 * @param kWindowName The name of the window.
	 */
	private static final JMenuItem createMenuItem(
		final int nWindowNumber,
		final String kWindowName
	)
	{
		// Window numbers start at 1 because actionPerformed subtracts 1 to get the list index.
		if ( nWindowNumber < 1 ) {
			
			throw new IllegalArgumentException(
				"Window number must be greater than zero."
			);
		}
		
		if ( kWindowName == null ) {
			
			throw new IllegalArgumentException(
				"Window name must not be null."
			);
		}
		
		final String kWindowNumber = Integer.toString( nWindowNumber ); 
  		final StringBuffer kItemNameBuffer = 	
  			new StringBuffer(
  				kWindowNumber
  			);
  		
		kItemNameBuffer.append( ": " );
		kItemNameBuffer.append( kWindowName );
  		
  		final JMenuItem kWindowMenuItem = 
  			new JMenuItem(
  				kItemNameBuffer.toString()
  			);
  			
  		kWindowMenuItem.setActionCommand(
  			kWindowNumber
  		);
  		
  		// Only numbers 1 to 9 are a single character, so only they get a digit mnemonic.
  		if ( nWindowNumber < 10 ) {
  		
  			kWindowMenuItem.setMnemonic(
  				kWindowNumber.charAt( 0 )
  			);
  		}
  		  		
  		return kWindowMenuItem;
	}
	
	private ActionListener createCloseOperationListener() {
		
		return new ActionListener()
		{
			public void actionPerformed( final ActionEvent kEvent )
			{
				final JInternalFrame kSelectedFrame =
                        m_kDesktop.getSelectedFrame();
                // Hidden frames are skipped, because the deactivation handler already treats them
                // as closed.
                if ( ( kSelectedFrame != null ) &&
                    kSelectedFrame.isVisible() )
                {
                        kSelectedFrame.doDefaultCloseAction();
                }
			}
		};
	}
	
	private ActionListener createCloseAllOperationListener()
	{
		return new ActionListener()
		{
			public void actionPerformed( final ActionEvent kEvent )
			{
         		// This iterates over a copy because each close fires internalFrameClosed, which
         		// removes the frame from m_kcWindow during the loop. The cast relies on the field
         		// being a LinkedList.
         		for (
         			final Iterator kFrameIterator =
         				((List)((LinkedList)m_kcWindow).clone()).iterator();
         			kFrameIterator.hasNext();
         		)
         		{
         			( (JInternalFrame) kFrameIterator.next() ).doDefaultCloseAction();
         		}
			}
		};
	}
	
	private ActionListener createCascadeAllOperationListener()
	{
		return new ActionListener()
		{
			public void actionPerformed( final ActionEvent kEvent )
			{
         		//
         		// Work on a copy of the list of opened windows.
         		//
				final List kcFrames =
					(List)((LinkedList)m_kcWindow).clone();

         		//
         		// Since we will be cascading the current internal frames
         		// from the back of the desktop panel to the front, we have
         		// to invert the list of opened windows we have collected.
         		//
         		java.util.Collections.reverse( kcFrames );
         		
         		// 				
         		// Obtain the Cartesian (width, height) dimensions of the space
         		// available for laying down the internal frames.
         		//
         		final Dimension kDesktopSize = m_kDesktop.getSize();
         		
				//
				// Define an adequate default size for the windows. Adequate
				// in the sense that it must fit in the desktop with a nice
				// margin.
				//
				final int nDefaultWidth = ( kDesktopSize.width * 2 ) / 3;
				// Example: on a 900×600 desktop, resizable frames become 600×400.
				final int nDefaultHeight = ( kDesktopSize.height * 2 ) / 3;
				
				// A fresh manager starts the cascade from its initial reference point, not from
				// wherever the shared manager last placed a frame.
				final CascadeManager kCascadeManager = new CascadeManager(
					m_kDesktop,
					m_knCascadeOffset
				);
				
		 		//
         		// Go through all the internal frames that are not iconified
         		// and place each one cascaded from the previous one.
         		//
         		for (
         			final Iterator kFrameIterator
         				= kcFrames.iterator();
				     kFrameIterator.hasNext();
                )
                {
					final JInternalFrame kFrameToUncascade =
						(JInternalFrame)
							kFrameIterator.next();
					// Iconified frames keep their position and size, but the second loop still
					// makes them visible.
					if ( false == ( kFrameToUncascade.isIcon() ) )
					{
						// Frames are hidden while they are moved and resized, then all shown
						// afterwards. Hiding the selected frame may deactivate it, which the
						// deactivation handler treats as a close, so the loops work on a copy.
						kFrameToUncascade.setVisible( false );
						
						//
						// Make sure the frame is not maximized: a maximized
						// frame fills the entire desktop's space.
						//
						if ( kFrameToUncascade.isMaximum() )
						{
							try
							{
								// A veto leaves the frame maximized, and the resize below still
								// runs.
								kFrameToUncascade.setMaximum( false );
							}
							catch ( final PropertyVetoException kExcept )
							{
								// Ignore
							}
						}
						
						if ( kFrameToUncascade.isResizable() ) {
						
							kFrameToUncascade.setSize( nDefaultWidth, nDefaultHeight );
						}
						kCascadeManager.cascadeLocation(
							kFrameToUncascade
						);
						// Each frame becomes the reference for the next one, so frames step down
						// by the cascade offset in back-to-front order.
						kCascadeManager
							.updateReferenceLocation( kFrameToUncascade );
					}
                }

	         	for (
    	     		final Iterator kFrameIterator
        	 			= kcFrames.iterator();
			     		kFrameIterator.hasNext();
		     	)
		     	{
		     		final JInternalFrame kFrameToUncascade =
		     			(JInternalFrame)
		     				kFrameIterator.next();
		     		// Frames are shown in the same back-to-front order they were laid out in.
		     		kFrameToUncascade.setVisible( true );
		     	}                        
         	}         		
		};
	}
		
	/**
	 * Creates the entries in the Window menu.
	 * <p>
	 * This method removes all existing entries and adds the
	 * built-in Close, Close All and Cascade Windows menu items,
	 * followed by a separator.
	 */
	private void initializeWindowMenu()
	{
		//
		// Make sure all previous menu
		// items have been removed
		//
		m_kWindowMenu.removeAll();		
		
		//
		// Create the builtin menu items
		// of the Window menu
		//
		final ActionMediator kMediator =
			CentralController.getActionMediator();
			
		kMediator.addToMenu(
			m_kWindowMenu,
			"close"
		);
		
		kMediator.addToMenu(
			m_kWindowMenu,
			"close_all"
		);
		
		kMediator.addToMenu(
			m_kWindowMenu,
			"cascade_windows"
		);
		
		m_kWindowMenu.addSeparator();
	}
	
	private final JInternalFrame getFrame(
		final int nFrameNum
	)
	{
		// This is a 0-based index. Menu numbers are this index plus one.
		return (JInternalFrame)
			m_kcWindow.get( nFrameNum );
	}
	
	private static final class FloatingWindowManager
		extends	InternalFrameAdapter
	{
		private static final List m_kcFloatingWindows =
			new LinkedList();
		
		/**
		 * Hides all floating windows and shows those associated with
		 * the given main window.
		 */
		private void showFloatingWindows(
			final JInternalFrame kMainWindow
		)
		{
			// Everything is hidden first, so only the activated frame's floating windows remain
			// visible.
			hideAllFloatingWindows();
			final Object kProperty =
				kMainWindow.getClientProperty(
					"Floating.Windows"
				);
			if ( kProperty != null )
			{
				final Iterator kWindowsIter =
				( (List)kProperty ).iterator();
				while ( kWindowsIter.hasNext() )
				{
					( (JInternalFrame)kWindowsIter.next() ).setVisible(true);
				}
			}		
		}
		
		/**
		 * Creates a floating palette window next to the given frame and
		 * associates it with that frame.
		 */
		public JInternalFrame createFloatingWindow(
			final JInternalFrame kFrame,
			final JPanel kAppearance,
			final String kTag,
			final Icon kFrameIcon
		)
		{
			final JInternalFrame kFloatingImage =
				new JInternalFrame( kTag );
			kFloatingImage.putClientProperty(
				"JInternalFrame.isFloating",
				Boolean.valueOf( true )
			);
	        kFloatingImage.setFrameIcon( kFrameIcon );
			kFloatingImage.getContentPane().add( kAppearance );
			kFloatingImage.setResizable( false );
			kFloatingImage.setIconifiable( false );			
			kFloatingImage.setClosable( true );
			
			final Dimension kPreferredSize =
				kFloatingImage.getPreferredSize();
			// The floating window is placed 10 pixels in from the owner's top-left corner and then
			// clamped. Example: an owner at (790, 10) with a 100×50 window on an 800×600 desktop
			// ends at (700, 20).
			final int nAssociatedTopLeftX = 
				kFrame.getX() + 10;
			final int nAssociatedTopLeftY = 
				kFrame.getY() + 10;

			kFloatingImage.setBounds(
				ensureBoundsAreOnDesktop(
					new Rectangle(
						nAssociatedTopLeftX,
						nAssociatedTopLeftY,
						kPreferredSize.width,
						kPreferredSize.height
					)
				)
			);
			// The palette layer keeps floating windows above frames in the default layer.
			m_kDesktop.add( kFloatingImage, JDesktopPane.PALETTE_LAYER );
			// Activating a floating window makes it visible again after it was hidden by
			// hideAllFloatingWindows.
			kFloatingImage.addInternalFrameListener(
				m_kFloatingWindowManager
			);
			kFloatingImage.setVisible( true );
			//
			// Now on to the association of the newly created floating window
			//
			Object kProperty = kFrame.getClientProperty(
				"Floating.Windows"
			);
			// The owner's list is created on first use and stored back as a client property. Later
			// calls append to the same list.
			if ( kProperty == null )
			{
				kProperty = new ArrayList();
			}	
			( (List)kProperty ).add( kFloatingImage );

			kFrame.putClientProperty(
				"Floating.Windows",
				kProperty
			);
			
			m_kcFloatingWindows.add(
				kFloatingImage
			);
			
			return kFloatingImage;
		}
		
		/**
		 *	Closes all the floating windows associated with the main window specified.
		*/
		public void closeAssociatedFloatingWindows(
			JInternalFrame kMainWindow
		)
		{
			final Object kProperty =
				kMainWindow.getClientProperty(
					"Floating.Windows"
				);
			if ( kProperty != null )
			{
				final Iterator kWindowsIter =
				( (List)kProperty ).iterator();
				while ( kWindowsIter.hasNext() )
				{
					final JInternalFrame kFrame =
						( (JInternalFrame)kWindowsIter.next() );
					// The window leaves the global list before it is closed, but it stays in the
					// owner's client-property list.
					m_kcFloatingWindows.remove( kFrame );
					kFrame.doDefaultCloseAction();
				}
			}
		}		
				
		public void hideAllFloatingWindows()
		{
			final Iterator kIterator =
			m_kcFloatingWindows.iterator();
			while ( kIterator.hasNext() )
			{
				final Component kWindow =
					(Component) kIterator.next();
					
				kWindow.setVisible( false );
			}
		}
		
		public void hideAssociatedFloatingWindows(
			final JInternalFrame kMainWindow
		)
		{
			final Object kProperty =
				kMainWindow.getClientProperty(
					"Floating.Windows"
				);
			if ( kProperty != null )
			{
				final Iterator kWindowsIter =
				( (List)kProperty ).iterator();
				while ( kWindowsIter.hasNext() )
				{
					( (JInternalFrame)kWindowsIter.next() ).setVisible( false );
				}
			}
		}
		
		public void internalFrameActivated(
			final InternalFrameEvent kEvent
		)
		{
			final JInternalFrame kSelectedFrame =
				kEvent.getInternalFrame();
				
			kSelectedFrame.setVisible( true );
		}

		public void internalFrameOpened(
			final InternalFrameEvent kEvent
		)
		{
			kEvent.getInternalFrame();
		}
	}
	
	private static final class DeselectingDesktopManager
		extends DefaultDesktopManager {
		
		/**
		 * Every frame activation clears the navigation-control selections before the default
		 * activation runs.
		 */
		public void activateFrame( final JInternalFrame kFrame )
		{
			//
    		// Reset the currently selected navigation controls
    		//
            CentralController.setNavigatorSelected( false );
            CentralController.setGeneBrowserSelected( false );
            CentralController.setGeneListNavigatorSelected( false );
        		
 			super.activateFrame( kFrame );
			
		}
	}
}
