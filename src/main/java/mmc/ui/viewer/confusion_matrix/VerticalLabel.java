/*
 * Draws a text string rotated so it reads vertically on a Swing panel, for use as a row header
 * label. Font, colours and insets are taken from a fresh JLabel. Setting the text, font or insets
 * recomputes the string's unrotated bounds, and paintComponent later uses those bounds to place
 * the rotated text.
 */
package mmc.ui.viewer.confusion_matrix;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A JPanel that prints a rotated String. Used by Confusion Matrix row views to display vertical row header text.
 */
public class VerticalLabel extends JPanel {
    private String m_sDisplayText;
    private Font m_displayFont;
    private Dimension m_preferredSize;
    private Insets m_insets;

    // displayed string's bounding rectangle (unrotated)
    private Rectangle2D m_stringBounds;

    public VerticalLabel() {
        this("");
    }

    public VerticalLabel(Object object) {
        // Uses the object's toString() text, so a null argument throws a NullPointerException.
        this(object.toString());
    }

    public VerticalLabel(String displayValue) {
        JLabel constructor = new JLabel("");
        m_preferredSize = new Dimension();

        // insets, font, colours copied from "constuctor"
        m_displayFont = constructor.getFont();
        setBackground(constructor.getBackground());
        setForeground(constructor.getForeground());
        m_insets = constructor.getInsets();

        // This must run last, because refreshSize reads the font and insets assigned above.
        setText(displayValue);
    }

    public Dimension getPreferredSize() {
        return m_preferredSize;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2d = (Graphics2D) g;
        // With text bounds 60 wide and 15 tall and a left inset of 2, this gives 15-2-3=10 across;
        // with a top inset of 2, the next line gives 60+2=62 down.
        double fHeightAdjustment = m_stringBounds.getHeight()-m_insets.left-3;
        double fWidthTranslation = m_stringBounds.getWidth()+m_insets.top;

        // Since height and width get switched by the rotation,
        // the "adjustment" is now the translation and vice versa
        // this translation works and is compatible with getPreferredSize();
        g2d.translate(fHeightAdjustment,fWidthTranslation);
        g2d.setFont(m_displayFont);
        // The rotation makes the string run upward from the translated origin.
        g2d.transform(AffineTransform.getRotateInstance(Math.PI * 3.0/2));
        g2d.drawString(m_sDisplayText, 0.0F, -m_insets.left);
        g2d.translate(-(m_stringBounds.getHeight()-m_insets.left),-(fWidthTranslation));
    }

    private void refreshSize() {
        double fWidth = m_preferredSize.getWidth();
        double fHeight = m_preferredSize.getHeight();

        FontMetrics kFontMetrics = getFontMetrics(m_displayFont);
        m_stringBounds = kFontMetrics.getStringBounds(m_sDisplayText, getGraphics());

        // The rotation swaps the axes, so the width comes from the text height and the height from
        // the text width. For example, text 60 by 15 with all insets 2 gives a size of 19 by 64.
        fWidth = m_insets.left + m_insets.top + m_stringBounds.getHeight();
        fHeight = m_insets.top + m_insets.bottom + m_stringBounds.getWidth();
        m_preferredSize.setSize(fWidth, fHeight);
    }

    public Font getDisplayFont() {
        return m_displayFont;
    }

    public void setDisplayFont(Font displayFont) {
        m_displayFont = displayFont;
        refreshSize();
    }

    public void setInsets(Insets insets) {
        m_insets = insets;
        refreshSize();
    }

    public void setPreferredSize(Dimension preferredSize) {
        // No recompute happens here; the next refreshSize writes its size into this Dimension
        // object.
        m_preferredSize = preferredSize;
    }

    public void setText(String sDisplayText) {
        m_sDisplayText = sDisplayText;
        refreshSize();
    }
}
