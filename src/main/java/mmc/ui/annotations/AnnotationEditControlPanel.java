package mmc.ui.annotations;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import mmc.ui.CentralController;

/**
 * Panel for annotation edit controls.
 */
public final class AnnotationEditControlPanel extends JPanel {
    /*
     * Action Names
     */
    public static final String m_sAdd = "add";
    /**
     * Each action name is a key for the action manager's getAction, and it has to match the name
     * an action is registered under.
     */
    public static final String m_sCommit = "commit";
    public static final String m_sCancel = "cancel";
    public static final String m_sDelete = "delete";
    public static final String m_sOK = "OK";
    /*
     * Control layout constants
     */
    private static final int m_knButtonGap = 5;
    /*
     * Controls
     */
    private final JButton m_newAnnotationButton = new JButton();
    private final JButton m_commitChangesButton = new JButton();
    private final JButton m_cancelButton = new JButton();
    private final JButton m_deleteAnnotationButton = new JButton();
    private final JButton m_OKButton = new JButton();

    /**
     * Constructor. Initializes the panel.
     */
    public AnnotationEditControlPanel () {
        initializeButtons();
        initializeDisplay();
    }

    private void initializeButtons () {
        // Only OK and Cancel are configured here, and they are the only buttons added in
        // initializeDisplay.
        initializeOKButton();
        initializeCancelButton();
    }

    /**
     * Configures a button based on the parameter name. The button is not configured as a toolbar button.
     * 
     * @param button
     *            The button to configure
     * @param sName
     *            The name to use to configure the button.
     */
    private void configureButton ( final AbstractButton button, final String sName ) {
        // setAction copies the action's name onto the button, so any setText call has to follow
        // configureButton or it is overwritten.
        button.setAction( CentralController.getActionManager().getAction( sName ) );
        CentralController.getActionMediator().configureStandardButton( button );
    }

    /**
     * Initializes the OK button's action and visual representation.
     */
    private void initializeOKButton () {
        configureButton( m_OKButton, m_sOK );
        m_OKButton.setText( "OK" );
    }

    /**
     * Initializes the new annotation button's action and visual representation.
     */
    private void initializeNewAnnotationButton () {
        configureButton( m_newAnnotationButton, "add_annotation" );
        m_newAnnotationButton.setText( "New" );
    }

    /**
     * Initializes the commit annotation button's action and visual representation.
     */
    private void initializeCommitChangesButton () {
        configureButton( m_commitChangesButton, m_sCommit );
    }

    /**
     * Initializes the cancel button's action and visual representation.
     */
    private void initializeCancelButton () {
        configureButton( m_cancelButton, m_sCancel );
    }

    /**
     * Initializes the delete annotation button's action and visual representation.
     */
    private void initializeDeleteAnnotationButton () {
        configureButton( m_deleteAnnotationButton, "delete_annotation" );
        m_deleteAnnotationButton.setText( "Delete" );
    }

    /**
     * Initializes the graphical user interface.
     */
    private void initializeDisplay () {
        // One row with two equal cells and a 6 pixel gap. The border is 9 on top, 3 on the left
        // and 6 below and on the right.
        setLayout( new GridLayout( 1, 2, 6, 6 ) );
        setBorder( new EmptyBorder( 9, 3, 6, 6 ) );
        add( m_OKButton );
        add( m_cancelButton );
    }

    /**
     * Enables and disables the appropriate buttons.
     */
    public void beginEditting () {
        moveToEdittingState();
    }

    /**
     * Enables and disables the appropriate buttons when in the editing state.
     */
    private void moveToEdittingState () {
        // While editing, only commit and cancel are enabled.
        m_newAnnotationButton.setEnabled( false );
        m_commitChangesButton.setEnabled( true );
        m_cancelButton.setEnabled( true );
        m_deleteAnnotationButton.setEnabled( false );
    }

    /**
     * @see java.awt.Component#getMinimumSize()
     */
    public Dimension getMinimumSize () {
        // The minimum equals the preferred size, so layouts never shrink the panel below what the
        // buttons need.
        return getPreferredSize();
    }

    /**
     * @return The OK Button
     */
    public JButton getOKButton () {
        return m_OKButton;
    }
}
