/*
 * Draws each gene list cell as a panel with the gene name label and, to its right, an icon that
 * appears only for genes with annotations. One panel and its two labels are built once and
 * refilled on every call, taking their colours from a stock list renderer.
 * isPointInsideAnnotationIcon reuses the same labels to test whether a point falls on the icon,
 * and setSelected changes how selected rows are coloured.
 */
package mmc.gene;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import mmc.ui.Icons;

/**
 * Renderer for the gene panel's list viewer.  Puts an annotation icon to the right of the gene name.
 */
public class GeneViewRenderer implements ListCellRenderer
{
    /**
     * Used only to work out the colours for the row's selection and focus state; the component it
     * returns is never displayed.
     */
    private final DefaultListCellRenderer m_defaultRenderer;

    private final JLabel m_annotationsIcon;

    private final JLabel m_geneNameLabel;

    private final JPanel m_rendererPanel;

    /**
     * Set through setSelected; while false, selected rows get a gray name background instead of
     * the stock selection colour.
     */
    private boolean m_bSelected;

    public GeneViewRenderer()
    {

        m_defaultRenderer = new DefaultListCellRenderer();

        m_geneNameLabel = createGeneNameLabel();
        m_annotationsIcon = createAnnotationsIcon();
        // The same panel is returned for every cell, so each render call must reset everything it
        // shows, or one row's text or icon would carry over to the next.
        m_rendererPanel = createRendererPanel(m_geneNameLabel, m_annotationsIcon);
    }

    /**
     * @return JLabel
     */
    private JLabel createAnnotationsIcon()
    {
        final JLabel annotationsIcon = new JLabel();
        // The 3-pixel left gap counts toward the icon's preferred width, which the hit test adds
        // to the name width.
        annotationsIcon.setBorder(new EmptyBorder(0, 3, 0, 0));

        return annotationsIcon;
    }

    /**
     * @return JLabel
     */
    private JLabel createGeneNameLabel()
    {
        final JLabel geneNameLabel = new JLabel();
        // Opaque so the background chosen for each row actually paints; a JLabel is transparent by
        // default.
        geneNameLabel.setOpaque(true);
        geneNameLabel.setBorder(new EmptyBorder(0, 5, 0, 3));

        return geneNameLabel;
    }

    /**
     * @param  kGeneNameLabel
     * @param  kAnnotationsIcon
     *
     * @return JPanel
     */
    private JPanel createRendererPanel(Component kGeneNameLabel, Component kAnnotationsIcon)
    {
        final JPanel rendererPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        rendererPanel.add(kGeneNameLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        // The icon column takes all spare width, and WEST keeps the icon against the name; the
        // name column has zero weight, so it stays at its preferred width, which the hit test
        // relies on.
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        rendererPanel.add(kAnnotationsIcon, constraints);

        return rendererPanel;
    }

    /**
     * @param  geneList
     * @param  item
     * @param  index
     * @param  isSelected
     * @param  cellHasFocus
     *
     * @return Component
     */
    public Component getListCellRendererComponent(JList geneList, Object item, int index,
        boolean isSelected, boolean cellHasFocus)
    {
        final Component defaultComponent = m_defaultRenderer.getListCellRendererComponent(
                geneList, item, index, isSelected, cellHasFocus);

        // The panel always uses the list background, so only the name label shows the selection.
        m_rendererPanel.setBackground(geneList.getBackground());

        // Example: a selected row with m_bSelected false gets gray; with it true, or on an
        // unselected row, the stock renderer's background is used.
        final Color geneNameLabelBackground = (m_bSelected || !isSelected) ? defaultComponent.getBackground() : Color.gray;

        m_geneNameLabel.setBackground(geneNameLabelBackground);
        m_geneNameLabel.setForeground(defaultComponent.getForeground());

        // Items must be GeneViewItem instances, otherwise this cast throws ClassCastException.
        final GeneViewModel.GeneViewItem geneViewItem = (GeneViewModel.GeneViewItem)item;
        final String geneName = geneViewItem.getGeneName();
        final boolean hasAnnotations = geneViewItem.hasAnnotations();

        m_geneNameLabel.setText(geneName);

        // The blank icon replaces the annotation icon on other rows, so the reused label does not
        // keep the previous row's icon.
        final ImageIcon annotationIcon = hasAnnotations ? Icons.m_kAnnotationsEditorRollOverColorIcon : Icons.m_kBlankIcon;

        m_annotationsIcon.setIcon(annotationIcon);

        return m_rendererPanel;
    }

    /**
     * @param  selected
     */
    public void setSelected(boolean selected)
    {
        m_bSelected = selected;
    }

    /**
     * @param  p
     * @param  geneViewItem
     *
     * @return boolean
     */
    protected boolean isPointInsideAnnotationIcon(Point p, GeneViewModel.GeneViewItem geneViewItem)
    {
        boolean iconContains = geneViewItem.hasAnnotations();

        // if the annotations icon is being shown for this gene
        if (iconContains)
        {
            // the icon starts where the gene name label ends
            m_geneNameLabel.setText(geneViewItem.getGeneName());

            // Setting the text first makes the preferred width match this gene's name; this
            // changes the shared label, which the next render overwrites.
            final int iWidth1 = m_geneNameLabel.getPreferredSize().width;

            int iWidth = iWidth1;

            final Dimension kAnnotationsIconSize = m_annotationsIcon.getPreferredSize();

            iWidth += kAnnotationsIconSize.width;

            // last pixel column covered by the icon
            iWidth -= 1;

            // p must be measured from the cell's left edge. Example: a name width of 80 and an
            // icon width of 19 give a hit range of x from 80 to 98 inclusive.
            iconContains = (p.getX() >= iWidth1) && (p.getX() <= iWidth);
        }

        return iconContains;
    }
}
