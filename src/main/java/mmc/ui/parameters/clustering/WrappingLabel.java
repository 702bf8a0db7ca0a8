package mmc.ui.parameters.clustering;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Label subclass that wraps its text.
 */
public class WrappingLabel extends JTextArea
{
    // Instance variables
    /**
     * The desired size of this label.
     */
    private final Dimension
        m_kSize;

    /**
     * A default component for retrieving display information.
     */
    private static final JComponent
        m_defaultComponent = new JLabel("This is a simple description.");


    // Construction
    /**
     * Initializes this WrappingLabel.
     *
     * @param   sLabel                  The text to show in this label.  The label will wrap to reach its
     *                                  preferred width.
     */
    public WrappingLabel(
        String              sLabel)
    {
        // The default wrap width is the preferred width of a JLabel showing the sample sentence in
        // the label font. This makes the width follow the look and feel rather than a fixed pixel
        // count.
        this(m_defaultComponent.getPreferredSize().width, sLabel);
    }

    /**
     * Initializes this WrappingLabel.
     *
     * @param   nPreferredWidth         The desired width for this WrappingLabel.
     * @param   sLabel                  The text to show in this label.  The label will wrap on word
     *                                  boundaries.
     */
    public WrappingLabel
        (int                    nPreferredWidth,
         String                 sLabel)
    {
        // One Dimension instance is returned by all three size getters. Each call overwrites its
        // height, so a size obtained earlier changes when another getter runs, and a caller
        // editing it changes this label's width.
        m_kSize = new Dimension();

        setText(sLabel);
        setEditable(false);
        // Copying the background, disabled text colour and font from a plain JLabel makes the
        // read-only text area look like a label.
        setBackground(m_defaultComponent.getBackground());
        setDisabledTextColor(m_defaultComponent.getForeground());
        setFont(m_defaultComponent.getFont());
        setLineWrap(true);
        setWrapStyleWord(true);
        m_kSize.width = nPreferredWidth;
    }


    // Accessing
    /**
     * Answers the minimum size of this label.
     *
     * @return                          The minimum size of this label.
     */
    public Dimension getMinimumSize()
    {
        // The height is measured by JTextArea for the wrapped text, while the width stays fixed.
        // Minimum, preferred and maximum therefore all report the same width.
        m_kSize.height = super.getMinimumSize().height;

        return m_kSize;
    }

    /**
     * Answers the maximum size of this label.
     *
     * @return                          The maximum size of this label.
     */
    public Dimension getMaximumSize()
    {
        m_kSize.height = super.getMaximumSize().height;

        return m_kSize;
    }

    /**
     * Answers the preferred size of this label.
     *
     * @return                          The preferred size of this label.
     */
    public Dimension getPreferredSize()
    {
        m_kSize.height = super.getPreferredSize().height;

        return m_kSize;
    }

}
