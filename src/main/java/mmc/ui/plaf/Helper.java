/*
 * Static factories that give wizard screens uniform spacing: empty borders and struts of 10
 * pixels, smaller struts of 5, and a wrapping, read-only text area that copies its colours and
 * font from one shared JLabel that is never shown, so text spread over several lines matches
 * ordinary labels.
 */
package mmc.ui.plaf;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * The class <code>Helper</code> is a simple helper class.
 */
public final class Helper
{
    // --------------------------------------------------------- Public methods

    public static Border createEmptyBorder()
    {
        return BorderFactory.createEmptyBorder( 10, 10, 10, 10 );
    }

    // ------------------------------------------- Public component factories

    public static Component createHorizontalStrut()
    {
        return Box.createHorizontalStrut( m_knStrutSize );
    }

    public static Component createLabelArea( String sText )
    {
        JTextArea jtaTextArea = new JTextArea( sText );
        jtaTextArea.setEnabled( false );
        jtaTextArea.setBackground( m_label.getBackground() );
        // Disabling the area stops editing but would grey out the text, so the disabled colour is
        // set to the label foreground and the text looks like normal label text.
        jtaTextArea.setDisabledTextColor( m_label.getForeground() );
        jtaTextArea.setFont( m_label.getFont() );
        jtaTextArea.setLineWrap( true );
        // Lines wrap only at word boundaries, never in the middle of a word.
        jtaTextArea.setWrapStyleWord( true );

        return jtaTextArea;
    }

    public static Component createSmallHorizontalStrut()
    {
        return Box.createHorizontalStrut( m_knSmallStrutSize );
    }

    public static Component createVerticalStrut()
    {
        return Box.createVerticalStrut( m_knStrutSize );
    }

    // -------------------------------------------------------------- Constants

    private final static int m_knSmallStrutSize = 5;
    private final static int m_knStrutSize = 10;

    // ---------------------------------------------------------------- Members

    private final static JLabel m_label = new JLabel();
}
