/*
 * Shows read-only text of a given content type, such as HTML via m_ksHTML, in a scrolling editor
 * pane inside a padded pale yellow panel. Both constructors build the pane, set its caret to the
 * start and then call initLayout, which styles the pane and adds it, so it must run after the pane
 * exists. setText swaps the content later and keeps the view at the top.
 */
package mmc.ui.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;

public class TipsDialog extends JDialog
{
    public static final String m_ksHTML = "text/html";

    /**
     * Applied as minimum, current and preferred size, so pack sizes the dialog to fit a 400 by 350
     * panel.
     */
    private static final Dimension m_knPaneSize = new Dimension( 400, 350 );
    private static final Color m_kColour = new Color( 255, 255, 225 );

    private final JEditorPane m_kEditorPane;
    private final JPanel kMainPanel = new JPanel( new BorderLayout() );
    private final JScrollPane m_kScrollPane = new JScrollPane();

    public TipsDialog( String szType, String szText, String szTitle )
    {
        super();
        m_kEditorPane = new JEditorPane( szType, szText );
        m_kScrollPane.getViewport().setView( m_kEditorPane );
        // A caret at the start keeps the view scrolled to the top of long text.
        m_kEditorPane.setCaretPosition( 0 );
        initLayout( szTitle );
    }

    public TipsDialog( String szType, String szText, String szTitle, JFrame kParent )
    {        
        super( kParent );
        m_kEditorPane = new JEditorPane( szType, szText );
        m_kScrollPane.getViewport().setView( m_kEditorPane );
        m_kEditorPane.setCaretPosition( 0 );
        // Also moves the viewport to its origin so the scroll pane opens at the top-left.
        JViewport viewport = m_kScrollPane.getViewport();
        viewport.setViewPosition( new Point( 0, 0 ) );
        m_kScrollPane.setViewport( viewport );
        initLayout( szTitle );
        
    }
    
    public JPanel getMainPanel()
    {
        return kMainPanel;
    }
    
    public JScrollPane getMainScrollPanel()
    {
        return m_kScrollPane;
    }

    private void initLayout( String szTitle )
    {
        kMainPanel.setMinimumSize( m_knPaneSize );
        kMainPanel.setSize( m_knPaneSize );
        kMainPanel.setPreferredSize( m_knPaneSize );
        kMainPanel.setBackground( m_kColour );
        m_kEditorPane.setBackground( m_kColour );
        m_kEditorPane.setEditable( false );
        // Disabled as well as non-editable, so the user cannot interact with the text.
        m_kEditorPane.setEnabled( false );
        kMainPanel.add( m_kScrollPane, BorderLayout.CENTER );
        
        kMainPanel.setBorder(new EmptyBorder( 8, 8, 8, 8) );
        getContentPane().add( kMainPanel );
        
        setTitle( szTitle );
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Runs last so the sizes and content set above decide the dialog size.
        pack();
    }
    
    public void setText( String szText )
    {
        m_kEditorPane.setText( szText );
        // Resets the caret so new text is shown from its start, not where the old caret was.
        m_kEditorPane.setCaretPosition( 0 );
    }
}
