package mmc.ui.util;

import com.klg.jclass.util.swing.JCColumnLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import mmc.ui.event.ActionSupport;

/**
 * This class implements an extension of JPanel containing a single
 * confirmation button along with a layout for an array of messages.
 * When the button is pressed an ActionEvent is fired to its ActionListeners.
 */
public class ErrorPane extends JPanel
                          implements ActionListener
{
   /**
    * Construct an Error Pane. 
    */
   public ErrorPane( String[] messageStrings)
   {
      // Field initializers run before this body, so the OK button and ActionSupport already exist
      // when initialize uses them. A null array throws NullPointerException.
      super();
      initialize( messageStrings );
      m_okButton.addActionListener( this );
   }


   /**
    * Construct an Error Pane.
    */
   public ErrorPane( Component topComponent )
   {
      // The top component must be non-null, because its preferred size is read during layout
      // setup.
      super();
      initialize( topComponent );
      m_okButton.addActionListener( this );
   }


   public void  actionPerformed( ActionEvent event )
   {
      if( m_okButton == event.getSource() )
      {
         // Until OK is pressed, the result holds the int default.
         m_nCurrentResult = Dialog.m_knOKResult;
         m_actionSupport.fireActionPerformed(
                        m_okButton.getActionCommand() );
      }
   }

   public void addActionListener( ActionListener listener )
   {
      m_actionSupport.addActionListener( listener );
   }

   
   public int getCurrentResultValue()
   {
      return m_nCurrentResult;
   }

   public JButton getConfirmationButton()
   {
      return m_okButton;
   }

   
   private void initialize( String messageStrings[] )
   {
      JPanel topPanel = null;
      this.setLayout( new JCColumnLayout() );

      topPanel = new JPanel( new JCColumnLayout() );
      JLabel[] errorLabels = new JLabel[messageStrings.length];
      // Each message becomes its own label, one per row of the column layout.
      for(int i = 0; i < messageStrings.length; i++)
      {
         topPanel.add(new JLabel(messageStrings[i]));
      }
    
      // The 10-pixel bottom border separates the messages from the button.
      topPanel.setBorder( new EmptyBorder(0, 0, 10, 0));
      this.add(topPanel);
      
      // The button gets its own default-layout panel, which centres it horizontally under the
      // messages.
      topPanel = new JPanel();
      topPanel.add( m_okButton );
      this.add(topPanel);
      
   }

   private void initialize( Component topComponent )
   {
      JPanel topPanel = null;
      this.setLayout( new JCColumnLayout() );

      topPanel = new JPanel( new JCColumnLayout() );
      // The panel's preferred size is fixed from the component's size at construction. Later
      // changes to the component's preferred size do not resize this panel.
      topPanel.setPreferredSize(topComponent.getPreferredSize());
      topPanel.add( topComponent );
      topPanel.setBorder( new EmptyBorder( 0, 0 , 10, 0));
      this.add(topPanel);
      
      topPanel = new JPanel();
      topPanel.add( m_okButton );
      this.add(topPanel);
   }

   /**
    * Remove the specified action listener.
    */
   public void removeActionListener( ActionListener listener )
   {
      m_actionSupport.removeActionListener( listener );
   }

/******************************************************************************/

   /** The button gap.
    *
    */
   private static final int m_knButtonGap = 5;

   /**
    * The OK button for this dialog.
    */
   private final JButton m_okButton = new JButton("OK");
   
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
   private ActionSupport m_actionSupport = new ActionSupport(this);

}
