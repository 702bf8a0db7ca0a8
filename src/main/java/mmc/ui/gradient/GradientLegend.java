/*
 * Paints a bar of the model's gradient, one pixel column per colour, with a ScaleIcon drawn
 * beneath it; both are aligned at the scale's minimum tick. As an ActionListener, it opens a
 * floating customize window holding a single lazily made GradientLegendDialog bound to the same
 * model, plus an Apply button. Edits reach the plots only when Apply calls sendUpdateToListeners.
 * The window is tracked through m_floatingWindow, which is cleared when the frame closes, so each
 * legend has at most one window. Nothing but the background is drawn until setModel supplies a
 * model that holds a gradient.
 */
package mmc.ui.gradient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import mmc.ui.CentralController;
import mmc.ui.Icons;

/**
 * The colour legend shown above a colour matrix: a bar of the gradient's colours over a scale of
 * the user-set range. As an ActionListener it opens the floating customize window, which holds a
 * GradientLegendDialog and an Apply button that sends the edited model to its listeners.
 */
public class GradientLegend extends JComponent implements ActionListener {
    /** Height of the colour bar in pixels. */
    private static final int m_knBarHeight = 12;

    /** Space between the colour bar and the scale. */
    private static final int m_knGap = 2;

    /** Title of the floating customize window. */
    private final String m_sTitle;

    /** Draws the axis, ticks and values under the bar. */
    private final ScaleIcon m_scale = new ScaleIcon( this );

    /**
     * Shared with the scale and the dialog; while it is null only the background is painted.
     */
    private GradientModel m_model;

    /** The customize dialog, made on first use and kept so that its reset values stay. */
    private GradientLegendDialog m_dialog;

    /** The floating customize window; null while it is closed. */
    private JInternalFrame m_floatingWindow;

    /**
     * @param sTitle title of the floating customize window
     */
    public GradientLegend( String sTitle ) {
        m_sTitle = sTitle;
        setOpaque( true );
        // This goes through the overridden setFont, so the scale receives the font and computes
        // its metrics at construction. m_scale is already set because field initialisers run
        // before the constructor body.
        setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    }

    /**
     * Opens the floating customize window next to the legend's frame, or brings it to the front
     * when it is already open.
     */
    public void actionPerformed( ActionEvent event ) {
        if (m_floatingWindow != null) {
            m_floatingWindow.toFront();
            return;
        }
        if (m_dialog == null) {
            m_dialog = new GradientLegendDialog();
        }
        // Rebinding on every opening makes the dialog edit the current model, even if setModel was
        // called since the dialog was last shown.
        m_dialog.setModel( m_model );

        JButton applyButton = new JButton( "Apply" );
        applyButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                // m_model is read at click time, so Apply publishes whatever model the legend
                // holds at that moment.
                m_model.sendUpdateToListeners();
            }
        });
        JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttonPanel.add( applyButton );
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( m_dialog, BorderLayout.CENTER );
        panel.add( buttonPanel, BorderLayout.SOUTH );

        // The window is attached to the internal frame that contains the legend; when there is
        // none, the currently selected frame is used.
        JInternalFrame owner = (JInternalFrame) SwingUtilities.getAncestorOfClass( JInternalFrame.class, this );
        if (owner == null) {
            owner = CentralController.getWindowsManager().getSelectedFrame();
        }
        m_floatingWindow = CentralController.getWindowsManager().createFloatingWindow(
            owner, panel, m_sTitle, Icons.m_kCustomizeRollOverColorIcon );
        // Clearing the reference on close lets the next action open a fresh window, while m_dialog
        // and its values are kept.
        m_floatingWindow.addInternalFrameListener( new InternalFrameAdapter() {
            public void internalFrameClosed( InternalFrameEvent e ) {
                m_floatingWindow = null;
            }
        });
    }

    /** @return true while the floating customize window is open */
    public boolean isFloatingWindowVisible() {
        return m_floatingWindow != null;
    }

    /**
     * Sets the model that supplies the colours and the range. The model must already hold a
     * gradient.
     */
    public void setModel( GradientModel model ) {
        m_model = model;
        // revalidate is needed because the preferred size comes from the scale, which now reads a
        // different model.
        m_scale.setModel( model );
        revalidate();
    }

    /** Sets the colour of the scale's axis, ticks and values. */
    public void setColor( Color color ) {
        m_scale.setColor( color );
    }

    /** Sets the font of the scale's values. */
    public void setFont( Font font ) {
        super.setFont( font );
        m_scale.setFont( font );
        // The metrics are recomputed so the scale's size reflects the new font.
        m_scale.findFontMetrics();
    }

    /**
     * Reads the range and gradient from the model again, after it was changed without the
     * listeners being told.
     */
    public void update() {
        m_scale.update();
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        // The height stacks bar, gap and scale; for example, a scale 20 pixels high gives 12 + 2 +
        // 20 = 34.
        return new Dimension( m_scale.getIconWidth(), m_knBarHeight + m_knGap + m_scale.getIconHeight() );
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Paints one pixel column per gradient colour, lined up with the scale's axis, and the scale
     * below it.
     */
    protected void paintComponent( Graphics g ) {
        // An opaque component must fill its whole area, because Swing does not paint what lies
        // behind it.
        if (isOpaque()) {
            g.setColor( getBackground() );
            g.fillRect( 0, 0, getWidth(), getHeight() );
        }
        if (m_model == null) {
            return;
        }
        Color[] colours = m_model.getGradient().getColours();
        // Column i is drawn at x = start + i, so 256 colours starting at 10 cover x 10 to 265; the
        // bar's length equals the colour count whatever the component's width.
        int nStart = m_scale.getStartOfMinimumTick();
        for (int i = 0; i != colours.length; i++) {
            g.setColor( colours[i] );
            g.drawLine( nStart + i, 0, nStart + i, m_knBarHeight - 1 );
        }
        // The scale starts at y = 14, directly below the bar and the gap.
        m_scale.paintIcon( this, g, 0, m_knBarHeight + m_knGap );
    }
}
