/*
 * A read-only, word-wrapping text area made to look like a JLabel. The constructors copy a fresh
 * JLabel's background, its foreground as the disabled text colour, and its font. setSizeOfLabel
 * then fixes the preferred and minimum size from the text width measured against the standard
 * window width.
 */
package mmc.ui.components;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import mmc.ui.util.Dialog;

public class MMCJTextAreaAsJLabel extends JTextArea
{

    /**
     * @see javax.swing.JTextArea#JTextArea()
     */
    public MMCJTextAreaAsJLabel()
    {
        super();

        setEditable(false);

        // A throwaway label supplies the look-and-feel's label colours and font; its text is never
        // shown.
        JLabel kLabel = new JLabel("Dummy");

        setBackground(kLabel.getBackground());
        setDisabledTextColor(kLabel.getForeground());
        setFont(kLabel.getFont());

        setLineWrap(true);
        setWrapStyleWord(true);
    }

    /**
     * @see javax.swing.JTextArea#JTextArea(String)
     */
    public MMCJTextAreaAsJLabel(String ksName_)
    {
        super(ksName_);

        setEditable(false);

        JLabel kLabel = new JLabel("Dummy");

        setBackground(kLabel.getBackground());
        setDisabledTextColor(kLabel.getForeground());

        setFont(kLabel.getFont());

        setLineWrap(true);
        setWrapStyleWord(true);
    }

    /**
     * Calculates the size of the JTextArea given the font and the width of the
     * window. Sets the size of the JTextArea so it will be properly displayed.
     */
    public void setSizeOfLabel()
    {
        FontMetrics fm = getFontMetrics(getFont());
        int nLineHeight = fm.getHeight() + fm.getMaxAscent() + fm.getMaxDescent();
        int nTextWidth = fm.stringWidth(getText());

        int nWindowWidth = Dialog.getStandardWindowWidth();

        // Example: text 1000 pixels wide in a 400-pixel window gives ceil(2.5) = 3 rows; empty
        // text gives 0 rows.
        int nNumOfRows = (int) Math.ceil((double) nTextWidth / nWindowWidth);

        // One extra line height is added beyond the rows, so a line height of 20 and 3 rows gives
        // 80, and empty text still gets 20.
        int nWindowHeight = nLineHeight + nNumOfRows * nLineHeight;

        Dimension windowSize = new Dimension(nWindowWidth, nWindowHeight);

        setPreferredSize(windowSize);
        setMinimumSize(windowSize);
    }
}
