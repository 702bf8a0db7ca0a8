package mmc.ui.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.event.ConfirmationValidation;
import mmc.ui.preferences.LocationTracker;
import mmc.util.GeneralUtilities;
import mmc.util.TextUtilities;

/**
 * Displays prompt dialogues and returns the result value reported by the
 * pane shown inside the dialog.
 *
 * The default behaviour is for the dialog to be modal and block all access to the application
 * until the dialog is dismissed.
 */

public class Dialog extends JFrame
{
  //
  //  Private Attributes
  //

  private static int nEnumerationStartValue = 0;

  /**
   * Public Return Values for Dialog Boxes
   */
  public static final int m_knCancelResult = ++nEnumerationStartValue;
  /**
   * With the pre-increment above, Cancel is 1, OK is 2 and No is 3. The values follow declaration
   * order, so inserting or reordering a line changes the codes callers compare against.
   */
  public static final int m_knOKResult     = ++nEnumerationStartValue;
  public static final int m_knNoResult     = ++nEnumerationStartValue;

  /**
   * Standard dialog width.
   */
  private static final int m_knStandardDialogWidth = 400;
  
  /**
   * Set by the constructor to the latest Dialog; read by the tips button listener and
   * getCurrentActiveDialog.
   */
  private static Dialog m_CurrentDialog = null;

  /**
   * Dialogs currently locking each parent frame, in lock order; the parent's glass pane and cursor
   * are restored only when the last of them unlocks.
   */
  private static final Map m_kLockingDialogs = new HashMap();

  private final JFrame m_parent;
  private final MouseListener m_glassPaneListener;
  private final WindowListener m_kDialogReactionWindowListener;
  private final WindowListener m_kMainFrameReactionWindowListener;
  /**
   * Glass pane visibility and parent cursor saved by setParentLocked(true); they are meaningful
   * only while the parent is locked.
   */
  private boolean m_bPreviousVisibility;
  private Cursor m_previousCursor;
  /**
   * Tracks the close operation last set by setChildDialogVisible, so repeating the same value does
   * nothing.
   */
  private boolean m_bChildDialogVisible = false;
	
  //
  //  Constructor
  //

  /** Creates new Dialog usinfg the specified frame as the specified parent.
   *  The parent Frame cannot be <CODE>null</CODE>.
   *  @param parent the parent frame of this dialog.
   *  @param title the title to use in the dialog's title bar.
   */

  public Dialog( JFrame parent, String title )
  {
    // The super call must come first, so the frame already exists when a null parent is rejected
    // below.
    super(title);
    
    if (parent == null)
    {
      throw new IllegalArgumentException( "Dialog() - Parent parameter can not be null.");
    }
    
    // The content gets an 8-pixel margin on every side, and the size stays at the packed size.
    setResizable(false);
    ((JComponent) getContentPane()).setBorder( new EmptyBorder( 8, 8, 8, 8 ));

    m_parent = parent;
    m_glassPaneListener = createMouseAdapter();
    m_kDialogReactionWindowListener = createDialogReactionWindowListener(this);
    m_kMainFrameReactionWindowListener = createMainFrameReactionWindowListener(parent);

    // Every construction overwrites this static, and it is never reset when a dialog is hidden. It
    // therefore names the most recently built Dialog, which may already be closed.
    m_CurrentDialog = this;
  }
  
  private static MouseListener createMouseAdapter()
  {
   return new MouseAdapter()
    {
      public void mousePressed( MouseEvent event )
      {
        Toolkit.getDefaultToolkit().beep();
      }
    };
  }

  private static WindowListener createMainFrameReactionWindowListener(JFrame kParent)
  {
    return new WindowAdapter()
    {
      /** Minimizes the parent when the dialog is minimized */
      public void windowIconified( WindowEvent event )
      {
        kParent.setState( Frame.ICONIFIED );
      }

      /** Restores the parent when the dialog is restored */
      public void windowDeiconified( WindowEvent event )
      {
        kParent.setState( Frame.NORMAL );
      }
    };
  }

  /** An internal method used by various modal dialogs to prevent them from losing focus
   * on modal dialogs. */

  private static WindowListener createDialogReactionWindowListener(JFrame masterFrame)
  {
    return new WindowAdapter()
    {
      public void windowActivated( WindowEvent event )
      {
        masterFrame.toFront();
      }

      public void windowDeactivated( WindowEvent event )
      {
        masterFrame.toFront();
      }

      /** Minimizes children when parent is minimized */
      public void windowIconified( WindowEvent event )
      {
        masterFrame.setState( Frame.ICONIFIED );
      }

      /** Restores children when parent is restored */
      public void windowDeiconified( WindowEvent event )
      {
        masterFrame.setState( Frame.NORMAL );
      }
    };
  }
  
  /** Finds the JFrame containing a give component. Will return <CODE>null</CODE> if no frame is found. */
  private static JFrame getParentJFrame(Component comp)
  {
    Component checkComponent = comp;
    
    // Climbs the containment chain. A null component, or one with no JFrame ancestor, yields null,
    // which the show methods turn into IllegalArgumentException. Because Dialog is a JFrame, a
    // component inside a Dialog finds that Dialog, which is how dialogs nest.
    while ((checkComponent != null) && !(checkComponent instanceof JFrame))
    {
      checkComponent = checkComponent.getParent();
    }
    return (JFrame) checkComponent;
  }

  /** Returns the standard width of dialogs. */
  public static int getStandardWindowWidth()
  {
    return m_knStandardDialogWidth;
  }

  /** Initializes an application wide Swing component from a user specification.
   *  The string can optionally include a mnemonic by preceding the appropriate
   *  character with a "&". */

  public static void initializeUserVisibleJComponent(JComponent comp, String sssResource)
  {
    // Example: "&Open" gives mnemonic 'O' and text "Open". Every '&' is removed from the text, but
    // only the first one picks the mnemonic. A '&' in last position makes charAt throw
    // StringIndexOutOfBoundsException. Components other than buttons and labels are left
    // unchanged.
    int nAmpersandIndex = sssResource.indexOf("&");
    String sResource = TextUtilities.replace(sssResource, "&", "");

    if (nAmpersandIndex == (-1))
    {
      if (comp instanceof AbstractButton)
      {
        ((AbstractButton) comp).setText(sssResource);
      }
      else if (comp instanceof JLabel)
      {
        ((JLabel) comp).setText(sssResource);
      }
    }
    else
    {
      if (comp instanceof AbstractButton)
      {
        ((AbstractButton) comp).setMnemonic(sssResource.charAt(nAmpersandIndex+1));
        ((AbstractButton) comp).setText(sResource);
      }

      else if (comp instanceof JLabel)
      {
        ((JLabel) comp).setDisplayedMnemonic(sssResource.charAt(nAmpersandIndex+1));
        ((JLabel) comp).setText(sResource);
      }
    }
  }

  /**
   * Toggles whether this dialog can be closed from its title bar; a child Dialog's setVisible
   * calls this on its parent.
   */
  private void setChildDialogVisible(boolean bChildDialogVisible)
  {
    if (m_bChildDialogVisible == bChildDialogVisible) return;
    
    if (bChildDialogVisible)
    {
      // a visible child dialog keeps this one from being closed
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    else
    {
      setDefaultCloseOperation(HIDE_ON_CLOSE);
    }
    
    m_bChildDialogVisible = bChildDialogVisible;
  }
  
  private void setParentLocked(boolean bValue)
  {
    if (bValue)
    {
      List kLockers = (List) m_kLockingDialogs.get(m_parent);
      if (kLockers == null)
      {
        m_bPreviousVisibility = m_parent.getGlassPane().isVisible();
        m_previousCursor = m_parent.getCursor();
        kLockers = new ArrayList();
        m_kLockingDialogs.put(m_parent, kLockers);
      }
      else
      {
        m_bPreviousVisibility = ((Dialog) kLockers.get(0)).m_bPreviousVisibility;
        m_previousCursor = ((Dialog) kLockers.get(0)).m_previousCursor;
      }
      kLockers.add(this);

      // A visible glass pane only swallows clicks once it has a mouse listener. With this one
      // attached, presses on the parent are consumed and answered with a beep. The old visibility
      // and cursor are saved first so the unlock branch can put them back.
      m_parent.getGlassPane().addMouseListener(m_glassPaneListener);
      m_parent.getGlassPane().setVisible(true);
      m_parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // The listener built around this dialog goes on the parent, so activating, deactivating,
      // minimizing or restoring the parent brings this dialog forward or changes its state to
      // match. The listener built around the parent goes on this dialog, so minimizing or
      // restoring the dialog does the same to the parent.
      m_parent.addWindowListener(m_kDialogReactionWindowListener);
      addWindowListener(m_kMainFrameReactionWindowListener);
    }
    else
    {
      // Undoes the lock steps in reverse order, using the visibility and cursor saved when
      // locking.
      removeWindowListener(m_kMainFrameReactionWindowListener);
      m_parent.removeWindowListener(m_kDialogReactionWindowListener);
      List kLockers = (List) m_kLockingDialogs.get(m_parent);
      if (kLockers != null)
      {
        kLockers.remove(this);
      }
      if ((kLockers == null) || kLockers.isEmpty())
      {
        m_kLockingDialogs.remove(m_parent);
        m_parent.setCursor(m_previousCursor);
        m_parent.getGlassPane().setVisible(m_bPreviousVisibility);
      }
      m_parent.getGlassPane().removeMouseListener(m_glassPaneListener);
    }
  }
  
  public void setVisible(boolean bValue)
  {
    // Returning early on an unchanged state keeps setParentLocked from running twice in a row. A
    // second lock would save the wait cursor and the already visible glass pane as the "previous"
    // values and add every listener again, so unlocking would no longer restore the parent.
    if (bValue == isVisible()) return;

    setParentLocked(bValue);

    // A Dialog shown over another Dialog marks that parent as having a visible child, which blocks
    // the parent's close button until the child hides.
    if (bValue && (m_parent instanceof Dialog))
    {
      ((Dialog) m_parent).setChildDialogVisible(true);
    }

    // Waking waiters on every hide releases a blocked show method even when the dialog is hidden
    // by other code rather than by its pane or its close button.
    if (!bValue)
    {
      synchronized (this)
      {
        notifyAll();
      }
    }

    super.setVisible(bValue);

    // Cleared only after the child is actually hidden.
    if (!bValue && (m_parent instanceof Dialog))
    {
      ((Dialog) m_parent).setChildDialogVisible(false);
    }
  }

  //
  // Initialization of Standard Modal Dialogs
  //

  public static int showConfirmationDialog(Component parent, String szTitle, JComponent comp)
  {
    return showConfirmationDialog(parent, szTitle, comp, (ImageIcon) null, null);
  }

  public static int showConfirmationDialog(Component parent, String szTitle, JComponent comp, String szDisplayLocationID)
  {
    return showConfirmationDialog(parent, szTitle, comp, (ImageIcon) null, szDisplayLocationID);
  }

  public static int showConfirmationDialog(Component parent, String szTitle, JComponent comp, ImageIcon icon)
  {
    return showConfirmationDialog(parent, szTitle, comp, icon, null);
  }

  public static int showConfirmationDialog(Component parent, String szTitle, JComponent comp, ImageIcon icon, String szDisplayLocationID)
  {
    // No OK text is given, so the mnemonic index 0 has no effect.
    return showConfirmationDialog(parent, szTitle, comp, icon, szDisplayLocationID, null, 0, null);
  }

  //
  //  Confirmation Dialogs
  //

  /**
   * Displays a modal dialog containing the specified component and requesting
   * either an Ok or Cancel response from the user.  The background panel
   * is saved lasty location and resumed in the future.
   */
  public static int showConfirmationDialog(Component parent, String szTitle, final JComponent comp, ImageIcon icon,
                                           final String szDisplayLocationID, String szOKButtonText, int nOKIndexMnemonic,
                                           ConfirmationValidation validator)
  {
    ConfirmationPane kConfirmationPane = new ConfirmationPane(comp, null, validator);

    // Null or empty text keeps the pane's own OK label, and the mnemonic index is then unused.
    if ((szOKButtonText != null) && (szOKButtonText.length() > 0))
    {
      kConfirmationPane.changeOKButtonName(szOKButtonText, nOKIndexMnemonic);
    }

    return showConfirmationDialog(parent, szTitle, icon, szDisplayLocationID, kConfirmationPane);
  }

  /**
   * Displays a modal dialog containing the specified component and requesting
   * either an Ok or Cancel response from the user.  The background panel
   * is saved lasty location and resumed in the future.
   */
  public static int showConfirmationDialog(Component parent, String szTitle, ImageIcon icon,
                                           String szDisplayLocationID, final ConfirmationPane kConfirmationPane)
  {
    // The parent may be the frame itself or any component inside it.
    final JFrame parentFrame = Dialog.getParentJFrame(parent);

    if (parentFrame == null)
    {
      throw new IllegalArgumentException( "Parent parameter must be contained within a javax.swing.JFrame.");
    }

    /* Create the dialog */
    final Dialog kDialog = new Dialog(parentFrame, szTitle);

    //
    //  While it is appropriate (or at least common) for a confirmation dialog
    //  to use the default application icon it should be set to the icon of the
    //  parentFrame when one is available and no other option is provided.
    //

    if (icon == null)
    {
      kDialog.setIconImage(parentFrame.getIconImage());
    }
    else
    {
      kDialog.setIconImage(icon.getImage());
    }

    // Closing from the title bar only wakes the caller; hiding and reading the result are left to
    // the code after the wait.
    kDialog.addWindowListener(new WindowAdapter()
    {
      /** Releases the waiting caller when the user closes
       *  the window using the system menu or title bars.  */

      public void windowClosing( WindowEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    });

    GeneralUtilities.attachHelpKeyAction(kConfirmationPane);

    // Any action event the pane fires ends the wait below.
    kConfirmationPane.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    });

    kDialog.getContentPane().add(kConfirmationPane);
    kDialog.pack();

    /* Setup the location for the dialog */

    Point kDefaultLocation = GeneralUtilities.getLocationForCenteredOnScreen(kDialog);

    // The centered point is computed after pack because it depends on the packed size. With a
    // location ID it is handed to LocationTracker as the default instead of being applied
    // directly.
    if (szDisplayLocationID != null)
    {
      new LocationTracker( CentralController.getUserPreferences(), szDisplayLocationID, kDialog,
                           kDefaultLocation.x, kDefaultLocation.y );
    }
    else
    {
      kDialog.setLocation(kDefaultLocation);
    }

    // Showing is queued to the event dispatch thread. Focus is requested in the same runnable, so
    // the pane is already showing when it asks for it.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(true);
        kConfirmationPane.requestFocus();
      }
    });

    // The caller's thread parks here until notifyAll on kDialog comes from the pane's action
    // listener, from windowClosing, or from Dialog.setVisible(false). This method must run off the
    // event dispatch thread. The runnable that shows the dialog is queued to that thread, so
    // blocking it here would keep the dialog from ever appearing.
    synchronized (kDialog)
    {
      try
      {
        kDialog.wait();
      }
      catch (InterruptedException e)
      {}
    }

    // Hiding is queued to the event dispatch thread and also unlocks the parent frame. The result
    // is read straight away, so it is whatever the pane held when the wait ended. An interrupt is
    // swallowed and ends the wait the same way a dismissal does.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(false);
      }
    });

    return kConfirmationPane.getCurrentResultValue();
  }

  public static int showCustomConfirmationDialog(Component kParent, String szTitle, JComponent kContent,
                                                 String ksSpecialButtonName, String kszTooltipTip, int nButtonNumber,
                                                 ActionListener kButtonListener )
  {
    ConfirmationPane kConfirmationPane = new ConfirmationPane( kContent, ksSpecialButtonName, kszTooltipTip,
                                                               nButtonNumber, kButtonListener );

    return showCustomConfirmationDialog(kParent, szTitle, null, null, kConfirmationPane);
  }

  public static int showCustomConfirmationDialog(Component kParent, String szTitle, JComponent kContent,
                                                 JButton kSpecialButton, String kszTooltipTip, int nButtonNumber,
                                                 ActionListener kButtonListener )
  {
    ConfirmationPane kConfirmationPane = new ConfirmationPane( kContent, kSpecialButton, kszTooltipTip,
                                                               nButtonNumber, kButtonListener );

    return showCustomConfirmationDialog(kParent, szTitle, null, null, kConfirmationPane);
  }

  public static int showCustomConfirmationDialog(final Component kParent, String szTitle, ImageIcon icon,
                                                 String szDisplayLocationID, JComponent kContent, String ksSpecialButtonName,
                                                 String kszTooltipTip, int nButtonNumber,String ksTipsMimeType,
                                                 String ksTipsTitle, String ksTipsMessage)
  {
    ActionListener kButtonListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent kButtonListener)
      {
        // m_CurrentDialog is read when the button is pressed, not when the listener is made. The
        // tips therefore open over the most recently built Dialog, which is the confirmation
        // dialog built by the call below unless another Dialog has been constructed since.
        new TipsDialog( ksTipsMimeType, ksTipsMessage, ksTipsTitle, m_CurrentDialog).setVisible(true);
      }
    };

    ConfirmationPane kConfirmationPane = new ConfirmationPane( kContent, ksSpecialButtonName, kszTooltipTip,
                                                               nButtonNumber, kButtonListener );

    return Dialog.showCustomConfirmationDialog(kParent, szTitle, icon, szDisplayLocationID, kConfirmationPane);
  }

  /**
   * Displays a modal dialog containing the specified confirmation pane and
   * requesting a response from the user.  The background panel
   * is saved lasty location and resumed in the future.
   */

  public static int showCustomConfirmationDialog(Component kParent, String szTitle, ImageIcon icon,
                                                 String szDisplayLocationID, final ConfirmationPane kConfirmationPane)
  {
    final JFrame parentFrame = Dialog.getParentJFrame(kParent);

    if (parentFrame == null)
    {
      throw new IllegalArgumentException( "Parent parameter must be contained within a javax.swing.JFrame.");
    }

    /* Create the dialog */
    final Dialog kDialog = new Dialog(parentFrame, szTitle);

    //
    //  While it is appropriate (or at least common) for a confirmation dialog
    //  to use the default application icon it should be set to the icon of the
    //  parentFrame when one is available and no other option is provided.
    //

    if (icon == null)
    {
      kDialog.setIconImage(parentFrame.getIconImage());
    }
    else
    {
      kDialog.setIconImage(icon.getImage());
    }

    kDialog.addWindowListener(new WindowAdapter()
    {
      /** Releases the waiting caller when the user closes
       *  the window using the system menu or title bars.  */

      public void windowClosing( WindowEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    });

    GeneralUtilities.attachHelpKeyAction(kConfirmationPane);

    kConfirmationPane.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    });

    kDialog.getContentPane().add(kConfirmationPane);
    kDialog.pack();

    /* Setup the location for the dialog */

    Point kDefaultLocation = GeneralUtilities.getLocationForCenteredOnScreen(kDialog);

    if (szDisplayLocationID != null)
    {
      new LocationTracker( CentralController.getUserPreferences(), szDisplayLocationID, kDialog,
                           kDefaultLocation.x, kDefaultLocation.y );
    }
    else
    {
      kDialog.setLocation(kDefaultLocation);
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(true);
        kConfirmationPane.requestFocus();
      }
    });

    // Same show, wait and hide handshake as showConfirmationDialog; it must also be called off the
    // event dispatch thread.
    synchronized (kDialog)
    {
      try
      {
        kDialog.wait();
      }
      catch (InterruptedException e)
      {}
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(false);
      }
    });

    return kConfirmationPane.getCurrentResultValue();
  }

  /**
   *  Displays a standard modal dialog containing one or more buttons for the user to
   *  click.  Unlike Confirmation dialogs, these buttons do not have to be "Ok" or "Cancel"
   *  and so names of buttons can be specified using a parameter and a dial of buttons used
   *  if this is advantageous.
   */

  public static int showCustomDecisionDialog( Component parent, String title, JComponent comp, ImageIcon icon,
                                              String sss1stButton, String sss2ndButton, String sss3rdButton,
                                              String szDisplayLocationID )
  {
    return showDecisionDialog(parent, title, icon, szDisplayLocationID, new DecisionPane(comp, sss1stButton, sss2ndButton, sss3rdButton));
  }

  public static int showDecisionDialog( Component parent, String szTitle, JComponent comp)
  {
    return showDecisionDialog(parent, szTitle, comp, (ImageIcon) null, null);
  }

  public static int showDecisionDialog( Component parent, String szTitle, JComponent comp, String szDisplayLocationID)
  {
    return showDecisionDialog(parent, szTitle, comp, (ImageIcon) null, szDisplayLocationID);
  }

  public static int showDecisionDialog( Component parent, String szTitle, JComponent comp, ImageIcon icon)
  {
    return showDecisionDialog(parent, szTitle, comp, icon, null);
  }

  public static int showDecisionDialog( Component parent, String szTitle, JComponent comp, ImageIcon icon,
                                        String szDisplayLocationID)
  {
    return showDecisionDialog(parent, szTitle, icon, szDisplayLocationID, new DecisionPane(comp));
  }

  public static int showTwoButtonDecisionDialog( Component parent, String title, JComponent comp, ImageIcon icon,
                                                 String szDisplayLocationID, String sss1stButton, String sss2ndButton,
                                                 int nDefault )
  {
    return showDecisionDialog(parent, title, icon, szDisplayLocationID, new DecisionPane(comp, sss1stButton, sss2ndButton, nDefault));
  }

  /**
   *  Displays a standard modal dialog containing one or more buttons for the
   *  user to click.  Unlike Confirmation dialogs, these buttons do not have
   *  to be "Ok" or "Cancel" and so names of buttons can be specified using
   *  a parameter and a dial of buttons used if this is advantageous.
   *
   *  This method requires that kDecisionPane has been already initialized
   *  with the buttons that are desired for the decision dialog.
   */

  public static int showDecisionDialog( Component parent, String szTitle, ImageIcon icon,
                                        String szDisplayLocationID, final DecisionPane kDecisionPane)
  {
    final JFrame parentFrame = Dialog.getParentJFrame(parent);

    if (parentFrame == null)
    {
      throw new IllegalArgumentException( "Parent parameter must be contained within a javax.swing.JFrame.");
    }

    /* Create the dialog */
    final Dialog kDialog = new Dialog(parentFrame, szTitle);

    //
    //  While it is appropriate (or at least common) for a confirmation dialog
    //  to use the default application icon it should be set to the icon of the
    //  parentFrame when one is available and no other option is provided.
    //

    if (icon == null)
    {
      kDialog.setIconImage(parentFrame.getIconImage());
    }
    else
    {
      kDialog.setIconImage(icon.getImage());
    }

    kDialog.addWindowListener(new WindowAdapter()
    {
      /** Releases the waiting caller when the user closes
       *  the window using the system menu or title bars.  */

      public void windowClosing( WindowEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    });

    GeneralUtilities.attachHelpKeyAction(kDecisionPane);

    kDecisionPane.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    });

    kDialog.getContentPane().add(kDecisionPane);
    kDialog.pack();

    /* Setup the location for the dialog */

    final Point kDefaultLocation = GeneralUtilities.getLocationForCenteredOnScreen(kDialog);

    if (szDisplayLocationID != null)
    {
      new LocationTracker( CentralController.getUserPreferences(), szDisplayLocationID, kDialog,
                           kDefaultLocation.x, kDefaultLocation.y );
    }
    else
    {
      kDialog.setLocation(kDefaultLocation);
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(true);
        kDecisionPane.requestFocus();
      }
    });

    // Same handshake as the confirmation dialogs; the returned value is whatever the decision pane
    // held when the wait ended.
    synchronized (kDialog)
    {
      try
      {
        kDialog.wait();
      }
      catch (InterruptedException e)
      {}
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(false);
      }
    });

    return kDecisionPane.getCurrentResultValue();
  }

  /**
   * Displays a standard modal dialog containing a warning
   * message and an Ok button (similar to an error dialog).
   */

  public static void showWarningDialog(String kWarningMessage)
  {
    // The one-character label only supplies the default label font for measuring.
    JLabel longLabel = new JLabel("X");
    FontMetrics fm = longLabel.getFontMetrics(longLabel.getFont());

    // Each line is given height plus max ascent plus max descent, and the line count is the
    // message width divided by 400, rounded up. Example: a 1000-pixel message needs 3 lines. With
    // height 16, ascent 13 and descent 3, each line gets 32 pixels, so the label asks for 400 by
    // 96. An empty message gives 0 lines and a preferred height of 0.
    int nHeight = fm.getHeight() + fm.getMaxAscent() + fm.getMaxDescent();
    int nWidth = 400;
    int nLength = fm.stringWidth(kWarningMessage);
    int nLines = (int) Math.ceil(nLength/(double) nWidth);

    MMCJTextAreaAsJLabel kWarningLabel = new MMCJTextAreaAsJLabel(kWarningMessage);

    kWarningLabel.setRequestFocusEnabled(false);
    kWarningLabel.setPreferredSize(new Dimension(nWidth, nLines*nHeight));
    // Always shown over the main frame, titled with the application name.
    Dialog.showWarningDialog(kWarningLabel, UserVisibleStrings.g_ksApplicationName);
  }

  /**
   * Displays a standard modal dialog containing an arbitrarily
   * complicated warning JComponent and an Ok button (similar to
   * an error dialog).
   */

  public static void showWarningDialog(JComponent kWarningComponent, String kssDialogTitle)
  {
    kWarningComponent.setRequestFocusEnabled(false);

    JPanel kWarningPanel = new JPanel();
    GridBagLayout kLayout = new GridBagLayout();
    kWarningPanel.setLayout(kLayout);

    JLabel kWarningLabel = new JLabel();
    kWarningLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
    kWarningLabel.setBorder(new EmptyBorder(10, 10, 0, 15));

    kWarningComponent.setBorder(new EmptyBorder(10, 0, 0, 0));

    // One constraints object is reused, and setConstraints stores a copy, so later changes do not
    // alter the icon's cell. Both cells share row 0 and the north anchor. Only the content cell
    // fills its cell and takes the larger horizontal weight.
    GridBagConstraints kGridBagConstraints = new GridBagConstraints();
    int nColumn = -1;
    int nRow = -1;
    kGridBagConstraints.gridy = ++nRow;

    kGridBagConstraints.gridx = ++nColumn;
    kGridBagConstraints.gridwidth = 1;
    kGridBagConstraints.weightx = 0.5;
    kGridBagConstraints.anchor = GridBagConstraints.NORTH;
    kLayout.setConstraints(kWarningLabel, kGridBagConstraints);

    kGridBagConstraints.gridx = ++nColumn;
    kGridBagConstraints.weightx = 1.0;
    kGridBagConstraints.fill = GridBagConstraints.BOTH;
    kLayout.setConstraints(kWarningComponent, kGridBagConstraints);

    kWarningPanel.setBorder(new EmptyBorder(0, 0, 20, 0));
    kWarningPanel.add(kWarningLabel);
    kWarningPanel.add(kWarningComponent);

    // The error dialog supplies the button and the blocking. No location ID is passed, so
    // LocationTracker is not used.
    Dialog.showErrorDialog(CentralController.getMainFrame(), kssDialogTitle, kWarningPanel, null);
  }

  /**
   * Displays a standard modal dialog containing an arbitrarily
   * complicated JComponent beside the named UIManager icon and an
   * Ok button (similar to an error dialog).
   */

  public static void showDialogUsingSpecifiedIcon(JComponent kWarningComponent, String kssDialogTitle, String kssImageIconName)
  {
    kWarningComponent.setRequestFocusEnabled(false);

    JPanel kWarningPanel = new JPanel();
    GridBagLayout kLayout = new GridBagLayout();
    kWarningPanel.setLayout(kLayout);

    JLabel kWarningLabel = new JLabel();
    // A key that UIManager does not know gives a label with no icon.
    kWarningLabel.setIcon(UIManager.getIcon(kssImageIconName));
    kWarningLabel.setBorder(new EmptyBorder(10, 10, 0, 15));

    kWarningComponent.setBorder(new EmptyBorder(10, 0, 0, 0));

    GridBagConstraints kGridBagConstraints = new GridBagConstraints();
    int nColumn = -1;
    int nRow = -1;
    kGridBagConstraints.gridy = ++nRow;

    kGridBagConstraints.gridx = ++nColumn;
    kGridBagConstraints.gridwidth = 1;
    kGridBagConstraints.weightx = 0.5;
    kGridBagConstraints.anchor = GridBagConstraints.NORTH;
    kLayout.setConstraints(kWarningLabel, kGridBagConstraints);

    kGridBagConstraints.gridx = ++nColumn;
    kGridBagConstraints.weightx = 1.0;
    kGridBagConstraints.fill = GridBagConstraints.BOTH;
    kLayout.setConstraints(kWarningComponent, kGridBagConstraints);

    kWarningPanel.setBorder(new EmptyBorder(0, 0, 20, 0));
    kWarningPanel.add(kWarningLabel);
    kWarningPanel.add(kWarningComponent);

    // This overload always uses the main frame as parent; the one below takes the caller's parent.
    Dialog.showErrorDialog(CentralController.getMainFrame(), kssDialogTitle, kWarningPanel, null);
  }

  /**
   * Displays a standard modal dialog containing an arbitrarily
   * complicated JComponent beside the named UIManager icon and an
   * Ok button (similar to an error dialog).
   */

  public static void showDialogUsingSpecifiedIcon(Component kParent, JComponent kWarningComponent,
                                                  String kssDialogTitle, String kssImageIconName)
  {
    kWarningComponent.setRequestFocusEnabled(false);

    JPanel kWarningPanel = new JPanel();
    GridBagLayout kLayout = new GridBagLayout();
    kWarningPanel.setLayout(kLayout);

    JLabel kWarningLabel = new JLabel();
    kWarningLabel.setIcon(UIManager.getIcon(kssImageIconName));
    kWarningLabel.setBorder(new EmptyBorder(10, 10, 0, 15));

    kWarningComponent.setBorder(new EmptyBorder(10, 0, 0, 0));

    GridBagConstraints kGridBagConstraints = new GridBagConstraints();
    int nColumn = -1;
    int nRow = -1;
    kGridBagConstraints.gridy = ++nRow;

    kGridBagConstraints.gridx = ++nColumn;
    kGridBagConstraints.gridwidth = 1;
    kGridBagConstraints.weightx = 0.5;
    kGridBagConstraints.anchor = GridBagConstraints.NORTH;
    kLayout.setConstraints(kWarningLabel, kGridBagConstraints);

    kGridBagConstraints.gridx = ++nColumn;
    kGridBagConstraints.weightx = 1.0;
    kGridBagConstraints.fill = GridBagConstraints.BOTH;
    kLayout.setConstraints(kWarningComponent, kGridBagConstraints);

    kWarningPanel.setBorder(new EmptyBorder(0, 0, 20, 0));
    kWarningPanel.add(kWarningLabel);
    kWarningPanel.add(kWarningComponent);

    // The parent must sit inside a JFrame, or showErrorDialog throws IllegalArgumentException.
    Dialog.showErrorDialog(kParent, kssDialogTitle, kWarningPanel, null);
  }

  /**
   * Displays the given dialog centered on screen and blocks until
   * it is closed.
   *
   *  @param kDialog dialog to Display
   */

  public static void showDialog(final Dialog kDialog)
  {
    if (kDialog == null)
    {
      throw new IllegalArgumentException( "The dialogue parameter can not be null.");
    }

    kDialog.pack();

    // getComponent(0) throws when the content pane is empty, so the dialog must already hold its
    // content. The help key is attached only when that first child is a JComponent.
    if (kDialog.getContentPane().getComponent(0) instanceof JComponent)
    {
      GeneralUtilities.attachHelpKeyAction((JComponent) kDialog.getContentPane().getComponent(0));
    }

    // This path takes no location ID, so the dialog is always placed at the computed centered
    // point.
    kDialog.setLocation(GeneralUtilities.getLocationForCenteredOnScreen(kDialog));

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(true);
      }
    });

    // Same wait as the show methods: it ends on notifyAll from setVisible(false), and a caller on
    // the event dispatch thread would block the queued show.
    synchronized (kDialog)
    {
      try
      {
        kDialog.wait();
      }
      catch (InterruptedException e)
      {}
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(false);
      }
    });
  }

  //
  //  Error Dialogs
  //

  /**
   * Displays an error dialog listing the given messages.
   */

  public static int showErrorDialog( Component parent, String title, String kMessages[])
  {
    return showErrorDialog(parent, title, kMessages, null);
  }

  public static int showErrorDialog( Component parent, String szTitle, String kMessages[],
                                     String szDisplayLocationID)
  {
    final JFrame parentFrame = Dialog.getParentJFrame(parent);

    if (parentFrame == null)
    {
      throw new IllegalArgumentException( "Parent parameter must be contained within a javax.swing.JFrame.");
    }

    final Dialog kDialog = new Dialog(parentFrame, szTitle);
    kDialog.setIconImage(parentFrame.getIconImage());

    kDialog.addWindowListener(new WindowAdapter()
    {
      public void windowClosing( WindowEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    });

    ActionListener dialogListener = new ActionListener()
    {
      public void actionPerformed( ActionEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    };

    // The pane's action events are the only way, besides closing the window, to release the wait
    // below.
    ErrorPane dialogPane = new ErrorPane( kMessages );
    dialogPane.addActionListener(dialogListener);

    kDialog.getContentPane().add(dialogPane);
    kDialog.pack();

    /* Setup the location for the dialog */

    Point kDefaultLocation = GeneralUtilities.getLocationForCenteredOnScreen(kDialog);

    if (szDisplayLocationID != null)
    {
      new LocationTracker( CentralController.getUserPreferences(), szDisplayLocationID, kDialog,
                           kDefaultLocation.x, kDefaultLocation.y );
    }
    else
    {
      kDialog.setLocation(kDefaultLocation);
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(true);
      }
    });

    // Same handshake as the other show methods; the result comes from the error pane after the
    // wait ends.
    synchronized (kDialog)
    {
      try
      {
        kDialog.wait();
      }
      catch (InterruptedException e)
      {}
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(false);
      }
    });

    return dialogPane.getCurrentResultValue();
  }

  /**
   * Displays an error dialog containing a custom component <code>kContent</code>.
   * The title bar will contain the title <code>szTitle</code>.
   *
   * @param kContent      A Component containing the custom content
   */

  public static int showErrorDialog( Component parent, String szTitle, Component kContent,
                                     String szDisplayLocationID)
  {
    final JFrame parentFrame = Dialog.getParentJFrame(parent);

    if (parentFrame == null)
    {
      throw new IllegalArgumentException( "Parent parameter must be contained within a javax.swing.JFrame.");
    }

    final Dialog kDialog = new Dialog(parentFrame, szTitle);
    kDialog.setIconImage(parentFrame.getIconImage());

    kDialog.addWindowListener(new WindowAdapter()
    {
      public void windowClosing( WindowEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    });

    ActionListener dialogListener = new ActionListener()
    {
      public void actionPerformed( ActionEvent event )
      {
        synchronized (kDialog)
        {
          kDialog.notifyAll();
        }
      }
    };

    ErrorPane dialogPane = new ErrorPane( kContent );
    dialogPane.addActionListener(dialogListener);

    kDialog.getContentPane().add(dialogPane);
    kDialog.pack();
    dialogPane.getConfirmationButton().requestFocus();

    /* Setup the location for the dialog */

    Point kDefaultLocation = GeneralUtilities.getLocationForCenteredOnScreen(kDialog);

    if (szDisplayLocationID != null)
    {
      new LocationTracker( CentralController.getUserPreferences(), szDisplayLocationID, kDialog,
                           kDefaultLocation.x, kDefaultLocation.y );
    }
    else
    {
      kDialog.setLocation(kDefaultLocation);
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(true);
      }
    });

    // Same handshake as above; the content is not read back, only the pane's result value.
    synchronized (kDialog)
    {
      try
      {
        kDialog.wait();
      }
      catch (InterruptedException e)
      {}
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        kDialog.setVisible(false);
      }
    });

    return dialogPane.getCurrentResultValue();
  }
  
  /**
   * Returns the most recently constructed Dialog, which may already be hidden, or null before any
   * Dialog has been built.
   */
  public static Dialog getCurrentActiveDialog()
  {
    return m_CurrentDialog;    
  }
}
