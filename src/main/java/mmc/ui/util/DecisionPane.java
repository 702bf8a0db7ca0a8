/*
 * Builds a panel that stacks a caller-supplied component above a row of buttons: Yes, No and
 * Cancel, or only Yes and No. Each button press, and each Escape key press, becomes a stored
 * result code plus an action event re-fired to the pane's own listeners. Each constructor first
 * rejects a null top component, then binds Escape, creates the buttons and lays them out, and only
 * then registers the pane as the buttons' listener. actionPerformed matches the event source
 * against the button fields, records the matching Dialog result and forwards that button's action
 * command through the ActionSupport.
 */
package mmc.ui.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import mmc.ui.UserVisibleStrings;
import mmc.ui.event.ActionSupport;

/**
 * This class implements an extension of JPanel containing
 * OK, No and Cancel buttons along with a layout for a Component
 * placed above them. When any of the buttons is pressed
 * an ActionEvent is fired to its ActionListeners.
 */
public class DecisionPane extends JPanel
                          implements ActionListener
{
   /**
    * Construct a DecisionPane.
    * The topComponent will be placed in the upper
    * part of the dialog.
    */
   public DecisionPane( JComponent topComponent )
   {
      super();

      // A null top component is refused before any button or listener exists, so the layout code
      // can add it without a check.
      if( topComponent == null )
      {
         throw new IllegalArgumentException(UserVisibleStrings.g_ks_DialogNullPaneExceptionMessage); 
      }

      //add the escape key shortcut
      attachEscapeKeyAction();

      // The Yes button is kept in m_okButton; this constructor gives it the Y mnemonic and gives
      // the No button N.
      m_okButton = createYesButton();
      m_okButton.setMnemonic( 'Y' );
      m_cancelButton = createCancelButton();
      m_noButton = createNoButton();
      m_noButton.setMnemonic( 'N' );
      // Starts as the Cancel result, so a value read before any press reports Cancel.
      m_nCurrentResult = Dialog.m_knCancelResult;
      // ActionSupport is created with this pane as its source; it must exist before anyone calls
      // addActionListener.
      m_actionSupport = new ActionSupport(this);

      // Layout is built first, then the pane subscribes to its own buttons, so all their events
      // land in actionPerformed.
      initialize( topComponent );
      m_okButton.addActionListener( this );
      m_cancelButton.addActionListener( this );
      m_noButton.addActionListener( this );
   }


   /**
    * Construct a Decision Pane with custom button texts. 
    * The top component is a panel which will be placed in the upper
    * part of the dialog.
    */
   public DecisionPane( JComponent topComponent,
                           String yesButtonText,
                           String noButtonText,
                           String cancelButtonText)
   {
      super();

      if( topComponent == null )
      {
         throw new IllegalArgumentException(UserVisibleStrings.g_ks_DialogNullPaneExceptionMessage); 
      }

      //add the escape key shortcut
      attachEscapeKeyAction();

      // Custom texts go straight onto the buttons; unlike the default constructor, no mnemonic is
      // set on the Yes button here.
      m_okButton = createCustomYesButton(yesButtonText);
      m_cancelButton = createCustomCancelButton(cancelButtonText);
      m_noButton = createCustomNoButton(noButtonText);
      m_noButton.setMnemonic( 'N' );
      m_nCurrentResult = Dialog.m_knCancelResult;
      m_actionSupport = new ActionSupport(this);

      initialize( topComponent );
      m_okButton.addActionListener( this );
      m_cancelButton.addActionListener( this );
      m_noButton.addActionListener( this );
   }

   /**
    * Construct a Decision Pane with only Yes and No buttons using custom texts. 
    * The top component is a panel which will be placed in the upper
    * part of the dialog.
    */
   public DecisionPane( JComponent topComponent,
                           String yesButtonText,
                           String noButtonText,
                           int yesButtonMnemonic)
   {
      super();

      if( topComponent == null )
      {
         throw new IllegalArgumentException(UserVisibleStrings.g_ks_DialogNullPaneExceptionMessage); 
      }

      //add the escape key shortcut
      attachEscapeKeyAction();

      // A bare Cancel button still fills the final field, and the Escape action reads its action
      // command, but it is never added to the layout or listened to.
      m_cancelButton = new JButton();
      m_okButton = createCustomYesButton(yesButtonText);
      m_okButton.setMnemonic(yesButtonMnemonic );
      m_noButton = createCustomNoButton(noButtonText);
      
      // Throwaway buttons with the same labels measure each label's natural size.
      JButton dummyButton = new JButton(noButtonText);
      JButton dummyButton2 = new JButton(yesButtonText);
      
      // Pinning preferred, maximum and minimum to that measured size keeps BoxLayout from
      // stretching or shrinking the buttons.
      m_noButton.setPreferredSize(dummyButton.getPreferredSize());
      m_noButton.setMaximumSize(dummyButton.getPreferredSize());
      m_noButton.setMinimumSize(dummyButton.getPreferredSize());
      
      m_okButton.setPreferredSize(dummyButton2.getPreferredSize());
      m_okButton.setMaximumSize(dummyButton2.getPreferredSize());
      m_okButton.setMinimumSize(dummyButton2.getPreferredSize());
      
      m_nCurrentResult = Dialog.m_knCancelResult;
      m_actionSupport = new ActionSupport(this);

      // Only Yes and No get the listener, so the Cancel branch of actionPerformed is never reached
      // from a click in this two-button form.
      initializeTwoButtonDecisonPane( topComponent );
      m_okButton.addActionListener( this );
      m_noButton.addActionListener( this );
   }


   /**
    * Compares the source by reference against each button in turn; an event from any other source
    * is ignored and leaves the result unchanged. The result is set before listeners fire, so a
    * listener calling getCurrentResultValue sees the new value. For example, pressing No stores
    * Dialog.m_knNoResult and then fires the No button's action command.
    */
   public void  actionPerformed( ActionEvent event )
   {
      if( m_okButton == event.getSource() )
      {
         m_nCurrentResult = Dialog.m_knOKResult;
         m_actionSupport.fireActionPerformed(
                        m_okButton.getActionCommand() );
      }
      else if( m_cancelButton == event.getSource() )
      {
         m_nCurrentResult = Dialog.m_knCancelResult;
         m_actionSupport.fireActionPerformed(
                        m_cancelButton.getActionCommand() );
      }
      else if( m_noButton == event.getSource() )
      {
         m_nCurrentResult = Dialog.m_knNoResult;
         m_actionSupport.fireActionPerformed(
                        m_noButton.getActionCommand() );
      }
   }

   public void addActionListener( ActionListener listener )
   {
      m_actionSupport.addActionListener( listener );
   }

   /**
    * Binds Escape to a cancel action whenever focus is anywhere inside this pane, including on one
    * of its buttons.
    */
   private void attachEscapeKeyAction()
   {
      // This key links the InputMap entry to the ActionMap entry, so both puts must use the same
      // string.
      String sCancelKey = "default_cancel";
      KeyStroke cancelStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
      ActionMap actionMap = getActionMap();
      InputMap inputMap = getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
      actionMap.put( sCancelKey,
         new AbstractAction()
         {
            public void actionPerformed( ActionEvent _event )
            {
               // m_actionSupport and m_cancelButton are still unassigned when the constructor
               // calls attachEscapeKeyAction; they are read only when the key is pressed, after
               // construction. Escape then records Cancel and fires the Cancel button's command
               // without clicking it.
               m_nCurrentResult = Dialog.m_knCancelResult;
               m_actionSupport.fireActionPerformed(
                     m_cancelButton.getActionCommand() );
            }
         }
      );
      inputMap.put( cancelStroke, sCancelKey );
   }

   /**
    * Protected factories let a subclass supply its own buttons; the constructors call them before
    * layout and listener wiring.
    */
   protected JButton createCancelButton()
   {
      return new JButton( UserVisibleStrings.g_ks_CancelButtonTitle );
   }

   protected JButton createCustomCancelButton(String cancelButtonText)
   {
      return new JButton( cancelButtonText );
   }

   protected JButton createCustomNoButton(String noButtonText)
   {
      return new JButton( noButtonText );
   }

   protected JButton createCustomYesButton(String yesButtonText)
   {
      return new JButton( yesButtonText );
   }
   
   protected JButton createNoButton()
   {
      return new JButton( UserVisibleStrings.g_ks_NoButtonTitle );
   }

   protected JButton createYesButton()
   {
      return new JButton( UserVisibleStrings.g_ks_YesButtonTitle );
   }

   /**
    * Returns the code of the last button or Escape press, or the Cancel result if none has
    * happened yet.
    */
   public int getCurrentResultValue()
   {
      return m_nCurrentResult;
   }

   /**
    * The top component sits in grid row 0, anchored west at its own size and holding all the
    * vertical weight, so extra height goes to that row. The button row sits in row 1, anchored
    * east with no vertical weight.
    */
   private void initialize( JComponent topComponent )
   {
      this.setLayout( new GridBagLayout() );

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.weighty = 1;
      constraints.weightx = 1;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridx = 0;
      constraints.gridy = 0;
      this.add( topComponent, constraints );

      // GridLayout gives all three buttons the same cell size, sized to the largest, with 6-pixel
      // gaps, in Yes, No, Cancel order.
      JPanel buttonPanel = new JPanel( new GridLayout( 1, 3, 6, 6 ) );

      // The border is 3 pixels on top and left and m_knButtonGap (5) on bottom and right.
      buttonPanel.setBorder(
         new EmptyBorder( 3, 3, m_knButtonGap, m_knButtonGap ) );
      buttonPanel.add( m_okButton );
      buttonPanel.add( m_noButton );
      buttonPanel.add( m_cancelButton );
      // The same constraints object can be reused because GridBagLayout copies the constraints on
      // add; only the changed fields need resetting.
      constraints.weighty = 0;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.gridx = 0;
      constraints.gridy = 1;
      this.add( buttonPanel, constraints );
   }

   /**
    * Uses the same grid placement as initialize, but the button row uses BoxLayout so the Yes and
    * No buttons keep their pinned sizes.
    */
   private void initializeTwoButtonDecisonPane( JComponent topComponent )
   {
      this.setLayout( new GridBagLayout() );

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.weighty = 1;
      constraints.weightx = 1;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridx = 0;
      constraints.gridy = 0;
      this.add( topComponent, constraints );

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout( new BoxLayout(buttonPanel, BoxLayout.X_AXIS ) );
      buttonPanel.setBorder(
         new EmptyBorder( 3, 3, m_knButtonGap, m_knButtonGap ) );
      
      // A one-space label and horizontal glue take the spare width, pushing the two buttons to the
      // right end of the row.
      buttonPanel.add( new JLabel( " "));
      buttonPanel.add(Box.createHorizontalGlue());

      buttonPanel.add( m_okButton );
      // A fixed 5-pixel strut separates Yes from No.
      buttonPanel.add( Box.createHorizontalStrut( m_knButtonGap ));
      buttonPanel.add( m_noButton );
      
      constraints.weighty = 0;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.gridx = 0;
      constraints.gridy = 1;
      this.add( buttonPanel, constraints );
   }

   /**
    * Remove the specified action listener.
    */
   public void removeActionListener( ActionListener listener )
   {
      m_actionSupport.removeActionListener( listener );
   }

   /**
    * Focus requests on the pane are redirected to the Yes button.
    */
   public void requestFocus()
   {
      m_okButton.requestFocus();
   }


/******************************************************************************/

   /** The button gap.
    *
    */
   private static final int m_knButtonGap = 5;

   /**
    * The Yes button for this dialog.
    */
   private final JButton m_okButton;

   /**
    * The Cancel button for this dialog.
    */
   private final JButton m_cancelButton;
   /**
    * The No button for this dialog.
    */
   private final JButton m_noButton;

   /**
    * The current result value.
    */
   private int m_nCurrentResult;

   /**
    * The ActionSupport.
    *
    * <p>This instance maintains the action listeners and provides the
    * means to notify each of these listeners that an action event has occured.
    *
    */
   private ActionSupport m_actionSupport;

}                                                                 //class DecisionPane
