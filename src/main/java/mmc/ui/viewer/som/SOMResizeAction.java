package mmc.ui.viewer.som;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.util.Dialog;
import mmc.ui.util.NumericSpinBox;
import mmc.ui.viewer.SOMViewer;

/**
 * Action that asks for a new zoom percentage and applies it to an SOMViewer. The viewer must be
 * set, through a constructor or setComponent, before the action fires, since actionPerformed
 * dereferences it.
 */
public final class SOMResizeAction extends AbstractAction
{    
    /**
     * A reference to the component that the action will perform upon.
     */
    private SOMViewer m_rComponent;
    
    /**
     * Default constructor.  It is recommended that you set the component to be
     * affected before trying to perform the action.
     * <P>
     * @param sName The name of this action.
     */
    public SOMResizeAction( String sName )
    {
        super( sName );
    }
    
    /**
     * Constructor for this class.  This constructor is responsible for 
     * defining the appearence of this action.
     * <P>
     * @param sName The name of this action.
     * <P>
     * @param kIcon The icon to be associated with this action.
     */
    public SOMResizeAction( String sName, Icon kIcon )
    {
        super( sName, kIcon );
    }
    
    /**
     * Constructor for this class.  This constructor shall set the target 
     * component to be that specified by the argument. 
     * <P>
     * @param sName The name of this action.
     * <P>
     * @param rComponent The component to be affected by this action.
     */
    public SOMResizeAction( String sName, SOMViewer rComponent )
    {
        super( sName );
        setComponent( rComponent );
    }
    
    /**
     * Constructor for this action.  This constructor shall set the target
     * component to be that specified by the argument.
     * <P>
     * @param sName The name of the action.
     * <P>
     * @param kIcon The icon to be associated with this action.
     * <P>
     * @param rComponent The component to be affected by this action.
     */
    public SOMResizeAction( String sName, Icon kIcon, SOMViewer rComponent )
    {
        super( sName, kIcon );
        setComponent( rComponent );
    }
    
    /**
     * Asks the user to enter a new zoom percentage for the viewer.
     * <P>
     * @param e The action event that invoked this method.
     */
    public void actionPerformed( ActionEvent e )
    {        
        /*
         * Create the zoom percentage panel.
         */
        final JPanel krPanel = new JPanel( );
        // The label column keeps its natural width (weightx 0), while the spin box column takes
        // all extra width.
        krPanel.setLayout( new GridBagLayout( ) );             
        GridBagConstraints kConstraints = new GridBagConstraints( );
        kConstraints.fill = GridBagConstraints.BOTH;
        kConstraints.gridy = 0;
        kConstraints.gridx = 0;
        kConstraints.weightx = 0;
        krPanel.add( new JLabel( "Zoom percentage:" ), kConstraints );
        
        /*
         * The numeric spin box for the new zoom percentage value.
         */
        final NumericSpinBox krZoomPercentage =
            new NumericSpinBox( 1 );
        
        // Prefilled with the viewer's current zoom, so pressing OK without edits leaves it
        // unchanged.
        krZoomPercentage.setIntValue( m_rComponent.getZoomPercentage( ) );
        kConstraints.gridy = 0;
        kConstraints.gridx = 1;
        kConstraints.weightx = 1;
        krPanel.add( krZoomPercentage, kConstraints );
        
        // The dialog and the zoom change do not run inside actionPerformed. They are handed as
        // this Runnable to the controller's worker thread.
        Runnable krDialog = new Runnable( )
        {
            public void run( )
            {
                if( Dialog.showConfirmationDialog(
                        m_rComponent, "Resize", krPanel, Icons.m_kZoomRollOverColorIcon )
                        == Dialog.m_knOKResult )
                {                    
                    // Read only after OK; cancelling leaves the zoom untouched.
                    int nZoomDataValue = krZoomPercentage.getIntValue( );                    

                    /*
                     * Non-positive zoom percentages are ignored.
                     */
                    if( nZoomDataValue > 0 )
                    {
                        m_rComponent.setZoomPercentage( nZoomDataValue );
                    }
                    
                    // Revalidates after any OK, even when the value was rejected.
                    m_rComponent.revalidate( );
                }
            }
        };
        
        CentralController.getWorkerThread( ).execute( krDialog );
    }
    
    /**
     * Returns the component that this action will perform upon if set. 
     * <P>
     * @return The component that this action will perform upon if set; otherwise null.
     */
    public Component getComponent( )
    {
        // Null until a viewer has been set.
        return m_rComponent;
    }
    
    /**
     * Sets the SOM Viewer component that this action will affect.
     * <P>
     * @param rComponent The component to be affected upon.
     */
    public void setComponent( SOMViewer rComponent )
    {
        m_rComponent = rComponent;
    }
}
