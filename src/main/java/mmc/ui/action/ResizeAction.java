package mmc.ui.action;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.util.Dialog;
import mmc.ui.util.NumericSpinBox;

/**
 * A simple action that presents a dialog box allowing the user to enter new <i>width</i> and
 * <i>height</i> values. The provided <code>Component</code> has its <code>setSize( Dimension d )</code>
 * method called, along with a call to <code>setPreferredSize( Dimension d )</code> if it is a
 * <code>JComponent</code> instance.
 */
public final class ResizeAction extends AbstractAction {
    /**
     * Null until it is set by a constructor or setComponent. actionPerformed dereferences it
     * without a check.
     */
    private Component m_kComponent;

    /**
     * Constructor.
     * 
     * @param actionName
     *            the name of this action.
     */
    public ResizeAction( final String actionName ) {
        super( actionName );
    }

    /**
     * Constructor.
     * 
     * @param actionName
     *            the name of this action.
     * @param icon
     *            the <code>Icon</code> for this action.
     */
    public ResizeAction( final String actionName, final Icon icon ) {
        super( actionName, icon );
    }

    /**
     * Constructor.
     * 
     * @param actionName
     *            the name of this action.
     * @param c
     *            the component to resize
     */
    public ResizeAction( final String actionName, final Component c ) {
        super( actionName );
        setComponent( c );
    }

    /**
     * Constructor.
     * 
     * @param actionName
     *            the name of this action.
     * @param icon
     *            the <code>Icon</code> for this action.
     * @param c
     *            the component to resize
     */
    public ResizeAction( final String actionName, final Icon icon, final Component c ) {
        super( actionName, icon );
        setComponent( c );
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( final ActionEvent e ) {
        final JPanel kPanel = new JPanel();
        kPanel.setLayout( new GridBagLayout() );
        GridBagConstraints kConstraints = new GridBagConstraints();
        kConstraints.fill = GridBagConstraints.BOTH;

        // Labels sit in column 0 with no weight, so the spin boxes in column 1 take all of the
        // extra width.
        kConstraints.gridy = 0;
        kConstraints.gridx = 0;
        kConstraints.weightx = 0;
        kPanel.add( new JLabel( "New width:" ), kConstraints );

        kConstraints.gridy = 0;
        kConstraints.gridx = 1;
        kConstraints.weightx = 1;
        final NumericSpinBox kWidth = new NumericSpinBox( 1 );
        // Both spin boxes start at the component's current size, so accepting the dialog unchanged
        // leaves the size as it is.
        kWidth.setIntValue( m_kComponent.getWidth() );
        kPanel.add( kWidth, kConstraints );

        kConstraints.gridy = 1;
        kConstraints.gridx = 0;
        kConstraints.weightx = 0;
        kPanel.add( new JLabel( "New height:" ), kConstraints );

        kConstraints.gridy = 1;
        kConstraints.gridx = 1;
        kConstraints.weightx = 1;
        final NumericSpinBox kHeight = new NumericSpinBox( 1 );
        kHeight.setIntValue( m_kComponent.getHeight() );
        kPanel.add( kHeight, kConstraints );

        // The dialog runs on the controller's worker thread, not the caller's. m_kComponent is
        // read when the task runs, so a setComponent call made in between takes effect.
        CentralController.getWorkerThread().execute( new Runnable() {
            public void run() {
                final Component kComponent = m_kComponent;
                if ( Dialog.showConfirmationDialog( kComponent, "Resize", kPanel, Icons.m_kResizeRollOverColorIcon ) == Dialog.m_knOKResult ) {
                    final int knWidth = kWidth.getIntValue();
                    final int knHeight = kHeight.getIntValue();

                    // A zero or negative width or height discards the whole resize, and so does
                    // any result other than OK.
                    if ( knWidth > 0 && knHeight > 0 ) {
                        final Dimension kDimension = new Dimension( knWidth, knHeight );

                        SwingUtilities.invokeLater( new Runnable() {
                            public void run() {
                                kComponent.setSize( kDimension );
                                // The preferred size is set as well because layout managers read it on
                                // validate; a plain Component only gets setSize.
                                if ( kComponent instanceof JComponent ) {
                                    ( (JComponent) kComponent ).setPreferredSize( kDimension );
                                }
                                kComponent.validate();
                            }
                        } );
                    }
                }
            }
        } );
    }

    /**
     * Accessor for the <code>Component</code> being resized.
     * 
     * @return Returns the component.
     */
    public Component getComponent() {
        return m_kComponent;
    }

    /**
     * Mutator for the <code>Component</code> being resized.
     * 
     * @param c
     *            The component to set.
     */
    public void setComponent( final Component c ) {
        this.m_kComponent = c;
    }
}
