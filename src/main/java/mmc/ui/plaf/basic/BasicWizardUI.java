/*
 * Swing UI delegate that lays out a Wizard: a CardLayout panel of pages in the centre, struts on
 * three sides, and a bottom row of Tips, Cancel, Back, Next and Finish buttons. installUI stores
 * the wizard, then installs the default texts and actions, then the components that use them, then
 * the listeners; uninstallUI undoes these steps in reverse order. The Cancel, Back, Next and
 * Finish buttons each fire an action that calls cancel, previous, next or approve on the wizard. A
 * property listener rebuilds the cards when the pages change and copies enabled state, mnemonic,
 * text or tool tip onto the button the event names. A change listener on the wizard's model shows
 * the card of the selected page.
 */
package mmc.ui.plaf.basic;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;

import mmc.ui.Wizard;
import mmc.ui.components.MMCButton;
import mmc.ui.plaf.Helper;
import mmc.ui.plaf.WizardUI;

/**
 * The class <code>BasicWizardUI</code> is the basic look and feel
 * implementation of a <code>Wizard</code>.
 */
public class BasicWizardUI extends WizardUI
{
    // --------------------------------------------------------- Public methods

    public static ComponentUI createUI( JComponent jcComponent )
    {
        // Returns a new delegate on every call, because each instance holds the buttons, listeners
        // and wizard of a single component.
        return new BasicWizardUI();
    }

    public void doClickApproveButton()
    {
        // Presses the button in code, which fires ApproveAction as a user click would; the button
        // exists only once installUI has run.
        m_approveButton.doClick();
    }

    public void doClickNextButton()
    {
        m_nextButton.doClick();
    }

    public Action getApproveAction()
    {
        return m_approveAction;
    }

    public MMCButton getApproveButton()
    {
        return m_approveButton;
    }

    public int getApproveButtonMnemonic( Wizard w )
    {
        return w.getApproveButtonMnemonic();
    }

    /**
     * Each text getter returns the wizard's own value when it is not null, otherwise the default
     * set in installDefaults; for example, a null approve text from the wizard gives "Finish".
     */
    public String getApproveButtonText( Wizard w )
    {
        String sText = w.getApproveButtonText();

        if( sText != null )
            return sText;
        else
            return m_sDefaultApproveButtonText;
    }

    public String getApproveButtonToolTipText( Wizard w )
    {
        String sText = w.getApproveButtonToolTipText();

        if( sText != null )
            return sText;
        else
            return m_sDefaultApproveButtonToolTipText;
    }

    public Action getCancelAction()
    {
        return m_cancelAction;
    }

    public MMCButton getCancelButton()
    {
        return m_cancelButton;
    }

    /**
     * Returns the Cancel button rather than the Tips button, which comes before it in the button
     * row.
     */
    public MMCButton getFirstFocusableComponent()
    {
        return m_cancelButton;
    }

    public int getCancelButtonMnemonic( Wizard w )
    {
        return w.getCancelButtonMnemonic();
    }

    public String getCancelButtonText( Wizard w )
    {
        String sText = w.getCancelButtonText();

        if( sText != null )
            return sText;
        else
            return m_sDefaultCancelButtonText;
    }

    public String getCancelButtonToolTipText( Wizard w )
    {
        String sText = w.getCancelButtonToolTipText();

        if( sText != null )
            return sText;
        else
            return m_sDefaultCancelButtonToolTipText;
    }

    public Action getNextAction()
    {
        return m_nextAction;
    }

    public MMCButton getNextButton()
    {
        return m_nextButton;
    }

    public int getNextButtonMnemonic( Wizard w )
    {
        return w.getNextButtonMnemonic();
    }

    public String getNextButtonText( Wizard w )
    {
        String sText = w.getNextButtonText();

        if( sText != null )
            return sText;
        else
            return m_sDefaultNextButtonText;
    }

    public String getNextButtonToolTipText( Wizard w )
    {
        String sText = w.getNextButtonToolTipText();

        if( sText != null )
            return sText;
        else
            return m_sDefaultNextButtonToolTipText;
    }

    public Action getPreviousAction()
    {
        return m_previousAction;
    }

    public MMCButton getPreviousButton()
    {
        return m_previousButton;
    }

    public int getPreviousButtonMnemonic( Wizard w )
    {
        return w.getPreviousButtonMnemonic();
    }

    public String getPreviousButtonText( Wizard w )
    {
        String sText = w.getPreviousButtonText();

        if( sText != null )
            return sText;
        else
            return m_sDefaultPreviousButtonText;
    }

    public String getPreviousButtonToolTipText( Wizard w )
    {
        String sText = w.getPreviousButtonToolTipText();

        if( sText != null )
            return sText;
        else
            return m_sDefaultPreviousButtonToolTipText;
    }

    public Wizard getWizard()
    {
        return m_wizard;
    }

    public void installUI( JComponent jcComponent )
    {
        // The cast needs the component to be a Wizard; any other JComponent throws
        // ClassCastException.
        m_wizard = (Wizard) jcComponent;

        // The order is required: installComponents reads the default texts and the actions that
        // installDefaults creates, and both later steps reach the wizard stored just above.
        installDefaults();
        installComponents();
        installListeners();
    }

    public void uninstallUI( JComponent jcComponent )
    {
        // Steps run in the reverse of installUI; m_wizard is cleared last because every uninstall
        // step reaches the wizard through getWizard().
        uninstallListeners();
        uninstallComponents();
        uninstallDefaults();

        m_wizard = null;
    }

    // ---------------------------------------------- Private inner class ----

    private class ApproveAction extends AbstractAction
    {
        // ------------------------------------------------------ Public methods

        public void actionPerformed( ActionEvent aEvent )
        {
            // The wizard is looked up when the button is clicked, so the action always works on
            // the wizard installed at that moment.
            getWizard().approve();
        }
    }

    // ---------------------------------------------- Private inner class ----

    private class CancelAction extends AbstractAction
    {
        // ------------------------------------------------------ Public methods

        public void actionPerformed( ActionEvent aEvent )
        {
            getWizard().cancel();
        }
    }

    // ---------------------------------------------- Private inner class ----

    private class NextAction extends AbstractAction
    {
        // ------------------------------------------------------ Public methods

        public void actionPerformed( ActionEvent aEvent )
        {
            getWizard().next();
        }
    }

    // ---------------------------------------------- Private inner class ----

    private class PreviousAction extends AbstractAction
    {
        // ------------------------------------------------------ Public methods

        public void actionPerformed( ActionEvent aEvent )
        {
            getWizard().previous();
        }
    }

    // ---------------------------------------------- Private inner class ----

    private class PropertyHandler implements PropertyChangeListener
    {
        // ------------------------------------------------------ Public methods

        public void propertyChange( PropertyChangeEvent pceEvent )
        {
            // Property names are compared as literal strings; an event whose name matches none of
            // the branches is ignored.
            if( pceEvent.getPropertyName().equals( "PagesChangedProperty" ) )
            {
                // Pages are rebuilt from scratch: each page is added in index order, using its
                // title as its CardLayout name, so card order matches page indices, which
                // SelectionHandler depends on.
                getContentPanel().removeAll();

                for( int i=0; i<getWizard().getPageCount(); i++ )
                    getContentPanel().add( getWizard().getComponentAt( i ), getWizard().getTitleAt( i ) );
            }
            else if( pceEvent.getPropertyName().equals( "ApproveButtonEnabledChangedProperty" ) )
            {
                // Each button branch reads the current value back from the wizard instead of
                // taking the event's new value.
                m_approveButton.setEnabled( getWizard().isApproveButtonEnabled() );
            }
            else if( pceEvent.getPropertyName().equals( "ApproveButtonMnemonicChangedProperty" ) )
            {
                m_approveButton.setMnemonic( getWizard().getApproveButtonMnemonic() );
            }
            else if( pceEvent.getPropertyName().equals( "ApproveButtonTextChangedProperty" ) )
            {
                // The text branches call the wizard's getters directly, not this delegate's
                // getters with defaults, so a null text from the wizard reaches the button
                // unchanged.
                m_approveButton.setText( getWizard().getApproveButtonText() );
            }
            else if( pceEvent.getPropertyName().equals( "ApproveButtonToolTipTextChangedProperty" ) )
            {
                // Tool tips are set only here and in the matching branches for the other buttons,
                // because installComponents never assigns them.
                m_approveButton.setToolTipText( getWizard().getApproveButtonToolTipText() );
            }
            else if( pceEvent.getPropertyName().equals( "CancelButtonEnabledChangedProperty" ) )
            {
                m_cancelButton.setEnabled( getWizard().isCancelButtonEnabled() );
            }
            else if( pceEvent.getPropertyName().equals( "CancelButtonMnemonicChangedProperty" ) )
            {
                m_cancelButton.setMnemonic( getWizard().getCancelButtonMnemonic() );
            }
            else if( pceEvent.getPropertyName().equals( "CancelButtonTextChangedProperty" ) )
            {
                m_cancelButton.setText( getWizard().getCancelButtonText() );
            }
            else if( pceEvent.getPropertyName().equals( "CancelButtonToolTipTextChangedProperty" ) )
            {
                m_cancelButton.setToolTipText( getWizard().getCancelButtonToolTipText() );
            }
            else if( pceEvent.getPropertyName().equals( "NextButtonEnabledChangedProperty" ) )
            {
                m_nextButton.setEnabled( getWizard().isNextButtonEnabled() );
            }
            else if( pceEvent.getPropertyName().equals( "NextButtonMnemonicChangedProperty" ) )
            {
                m_nextButton.setMnemonic( getWizard().getNextButtonMnemonic() );
            }
            else if( pceEvent.getPropertyName().equals( "NextButtonTextChangedProperty" ) )
            {
                m_nextButton.setText( getWizard().getNextButtonText() );
            }
            else if( pceEvent.getPropertyName().equals( "NextButtonToolTipTextChangedProperty" ) )
            {
                m_nextButton.setToolTipText( getWizard().getNextButtonToolTipText() );
            }
            else if( pceEvent.getPropertyName().equals( "PreviousButtonEnabledChangedProperty" ) )
            {
                m_previousButton.setEnabled( getWizard().isPreviousButtonEnabled() );
            }
            else if( pceEvent.getPropertyName().equals( "PreviousButtonMnemonicChangedProperty" ) )
            {
                m_previousButton.setMnemonic( getWizard().getPreviousButtonMnemonic() );
            }
            else if( pceEvent.getPropertyName().equals( "PreviousButtonTextChangedProperty" ) )
            {
                m_previousButton.setText( getWizard().getPreviousButtonText() );
            }
            else if( pceEvent.getPropertyName().equals( "PreviousButtonToolTipTextChangedProperty" ) )
            {
                m_previousButton.setToolTipText( getWizard().getPreviousButtonToolTipText() );
            }
        }
    }

    // ---------------------------------------------- Private inner class ----

    private class SelectionHandler implements ChangeListener
    {
        // ------------------------------------------------------ Public methods

        public void stateChanged( ChangeEvent ceEvent )
        {
            CardLayout cl;
            int nSelectedIndex;

            // An index of -1 means no page is selected, and the visible card is then left as it
            // is.
            nSelectedIndex = getWizard().getSelectedIndex();

            if( nSelectedIndex != -1 )
            {
                // Step from the first card to the selected one
                cl = (CardLayout) getContentPanel().getLayout();
                // CardLayout is moved by position: it resets to the first card and then advances
                // once per index. For index 2 this is first, next, next, which shows the third
                // card.
                cl.first( getContentPanel() );

                for( int i=0; i<nSelectedIndex; i++ )
                    cl.next( getContentPanel() );
            }
        }
    }

    private PropertyChangeListener createPropertyChangeListener()
    {
        return new PropertyHandler();
    }

    private ChangeListener createSelectionListener()
    {
        return new SelectionHandler();
    }

    private JPanel getContentPanel()
    {
        return m_contentPanel;
    }

    public MMCButton getTipsButton()
    {
        return m_tipsButton;
    }

    private void installComponents()
    {
        JPanel jp;

        // This replaces any layout the wizard had. The content panel goes in CENTER, a 10-pixel
        // strut in NORTH, 10-pixel struts in WEST and EAST, and the button row in SOUTH.
        getWizard().setLayout( new BorderLayout() );

        m_contentPanel = new JPanel();
        getContentPanel().setLayout( new CardLayout() );
        getWizard().add( getContentPanel(), BorderLayout.CENTER );

        getWizard().add( Helper.createVerticalStrut(), BorderLayout.NORTH );
        getWizard().add( Helper.createHorizontalStrut(), BorderLayout.WEST );
        getWizard().add( Helper.createHorizontalStrut(), BorderLayout.EAST );

        jp = new JPanel();
        // The button row is laid out left to right, with a 10-pixel empty border on all sides.
        jp.setLayout( new BoxLayout( jp, BoxLayout.X_AXIS ) );
        jp.setBorder( Helper.createEmptyBorder() );
        getWizard().add( jp, BorderLayout.SOUTH );

        // The Tips button gets no action here; callers reach it through getTipsButton.
        m_tipsButton = new MMCButton( "Tips" );
        jp.add( m_tipsButton );

        // The glue takes up the spare width, so Tips stays at the left and the other buttons are
        // pushed to the right.
        jp.add( Box.createHorizontalGlue() );
        // Each navigation button takes its text (with the default as fallback), its mnemonic and
        // its enabled state from the wizard, and is wired to the action created in
        // installDefaults.
        m_cancelButton = new MMCButton( getCancelButtonText( getWizard() ) );
        m_cancelButton.setMnemonic( getCancelButtonMnemonic( getWizard() ) );
        m_cancelButton.setEnabled( getWizard().isCancelButtonEnabled() );
        m_cancelButton.addActionListener( getCancelAction() );
        jp.add( m_cancelButton );

        m_previousButton = new MMCButton( getPreviousButtonText( getWizard() ) );
        m_previousButton.setMnemonic( getPreviousButtonMnemonic( getWizard() ) );
        m_previousButton.setEnabled( getWizard().isPreviousButtonEnabled() );
        m_previousButton.addActionListener( getPreviousAction() );
        // A 5-pixel strut separates each pair of neighbouring navigation buttons.
        jp.add( Helper.createSmallHorizontalStrut() );
        jp.add( m_previousButton );

        m_nextButton = new MMCButton( getNextButtonText( getWizard() ) );
        m_nextButton.setMnemonic( getNextButtonMnemonic( getWizard() ) );
        m_nextButton.setEnabled( getWizard().isNextButtonEnabled() );
        m_nextButton.addActionListener( getNextAction() );
        jp.add( Helper.createSmallHorizontalStrut() );
        jp.add( m_nextButton );

        m_approveButton = new MMCButton( getApproveButtonText( getWizard() ) );
        m_approveButton.setMnemonic( getApproveButtonMnemonic( getWizard() ) );
        m_approveButton.setEnabled( getWizard().isApproveButtonEnabled() );
        m_approveButton.addActionListener( getApproveAction() );
        jp.add( Helper.createSmallHorizontalStrut() );
        jp.add( m_approveButton );
    }

    private void installDefaults()
    {
        // The defaults belong to this instance and are cleared again in uninstallDefaults. The
        // tool tip defaults are read only by the public tool tip getters.
        m_sDefaultApproveButtonText = "Finish";

        m_sDefaultCancelButtonText = "Cancel";
        m_sDefaultNextButtonText = "Next >";
        m_sDefaultPreviousButtonText = "< Back";

        m_sDefaultApproveButtonToolTipText = "Approve button tool tip text";
        m_sDefaultCancelButtonToolTipText = "Cancel button tool tip text";
        m_sDefaultNextButtonToolTipText = "Next button tool tip text";
        m_sDefaultPreviousButtonToolTipText = "Back button tool tip text";

        // The actions are created here so that they exist before installComponents adds them as
        // listeners to the buttons.
        m_approveAction = new ApproveAction();

        m_cancelAction = new CancelAction();
        m_nextAction = new NextAction();
        m_previousAction = new PreviousAction();
    }

    private void installListeners()
    {
        m_propertyChangeListener = createPropertyChangeListener();
        // The listener is stored in a field so that uninstallListeners can remove the same
        // instance.
        getWizard().addPropertyChangeListener( m_propertyChangeListener );

        m_selectionListener = createSelectionListener();
        // This listener goes on the wizard's model, not on the wizard, so SelectionHandler runs on
        // the model's change events.
        getWizard().getModel().addChangeListener( m_selectionListener );
    }

    private void uninstallComponents()
    {
        // This removes everything installComponents added to the wizard, although the button and
        // panel fields still refer to the old components.
        getWizard().removeAll();
    }

    private void uninstallDefaults()
    {
        // After this point the text getters return null whenever the wizard supplies no text of
        // its own.
        m_sDefaultApproveButtonText = null;

        m_sDefaultCancelButtonText = null;
        m_sDefaultNextButtonText = null;
        m_sDefaultPreviousButtonText = null;

        m_sDefaultApproveButtonToolTipText = null;
        m_sDefaultCancelButtonToolTipText = null;
        m_sDefaultNextButtonToolTipText = null;
        m_sDefaultPreviousButtonToolTipText = null;

        m_approveAction = null;

        m_cancelAction = null;
        m_nextAction = null;
        m_previousAction = null;
    }

    private void uninstallListeners()
    {
        // Removal uses the instances stored in installListeners, so these fields must not be
        // replaced while the UI is installed.
        getWizard().removePropertyChangeListener( m_propertyChangeListener );

        getWizard().getModel().removeChangeListener( m_selectionListener );
    }

    // ---------------------------------------------------------------Members --
    
    private PropertyChangeListener m_propertyChangeListener;
    private ChangeListener m_selectionListener;

    private MMCButton m_approveButton;
    private MMCButton m_cancelButton;

    /**
     * The card panel holds one card per wizard page, and each card's name is the page's title.
     */
    private JPanel m_contentPanel;
    private MMCButton m_nextButton;
    private MMCButton m_previousButton;
    private MMCButton m_tipsButton;

    private String m_sDefaultApproveButtonText;
    private String m_sDefaultCancelButtonText;
    private String m_sDefaultNextButtonText;
    private String m_sDefaultPreviousButtonText;

    private String m_sDefaultApproveButtonToolTipText;
    private String m_sDefaultCancelButtonToolTipText;
    private String m_sDefaultNextButtonToolTipText;
    private String m_sDefaultPreviousButtonToolTipText;

    private Action m_approveAction;
    private Action m_cancelAction;
    private Action m_nextAction;
    private Action m_previousAction;

    /**
     * Set by installUI and cleared by uninstallUI; every method that calls getWizard() needs it to
     * be set.
     */
    private Wizard m_wizard;
}
