package mmc.ui.viewer.som;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import mmc.table.adapter.ServerOutputToSOMViewerModel;
import mmc.ui.CentralController;
import mmc.ui.gradient.ColourGradient;
import mmc.ui.gradient.GradientDefaultModel;
import mmc.ui.viewer.SOMViewer;

/**
 * Scrollable panel that draws SOM nodes into a cached off-screen image; the dashed selection
 * marker is drawn fresh on every paint over that cached image.
 */
public class SOMMap extends JPanel implements Scrollable {

    /**
     * Requests a repaint every 300 ms so the selection marker's dash phase advances; the loop ends
     * when the thread is interrupted.
     */
    private class Animator implements Runnable {

        private Thread timer;

        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    final Thread thisThread = timer;
                    thisThread.sleep(300);
                    repaint();
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }

        /**
         * Ends the thread, if one was started.
         */
        public void stop() {
            if (timer != null) {
                timer.interrupt();
            }
        }

        /**
         * Starts the thread at most once per Animator.
         */
        public void start() {
            if (timer == null) {
                timer = new Thread(this);
                timer.setDaemon(true);
                timer.start();
            }
        }
    }

    /**
     * Wrapper class for the info required to plot a node in this map. All the
     * parameters in here need to be the same for all nodes being plotted and are
     * set in SOMMap's constructor.
     */
    public class NodePlottingInfo {
        /**
         * The length of the edges of the square representing each node; changed
         * when zooming.
         */
        private int m_edgeLength = 100;

        /**
         * Smallest and largest item counts across the map, used to scale cardinality ring radii.
         */
        private int m_nMinCardinality;

        private int m_nMaxCardinality;

        private GradientDefaultModel m_model = new GradientDefaultModel();

        /** Stores only diff shades of colour */
        private Color[] m_GradientColours;

        /** Colours of the connecting lines, indexed by proximity */
        private Color[] m_proximityColour;

        /**
         * The overload for this constructor initialises the colours with default
         * values
         */
        public NodePlottingInfo(final int initialMin, final int initialMax) {
            // 256 shades from strong to weak, so a proximity value from 0 to 255 indexes a colour
            // directly; the integer fallbacks apply when the preference is unset.
            Color[] initialProximityColours = ColourGradient.colourGradient(
                    new Color(CentralController.getUserPreferences().getInt(
                            "mmc.genelinker.som.strong_color", 16777215)),
                    new Color(CentralController.getUserPreferences().getInt(
                            "mmc.genelinker.som.weak_color", 0)), 256);

            ColourGradient[] primaryColours = ColourGradient.defaultGradients();

            m_proximityColour = initialProximityColours;

            // The stored index must fall within the array returned by defaultGradients.
            m_model.setGradient(primaryColours[CentralController.getUserPreferences()
                    .getInt("mmc.genelinker.som.gradient_index", 0)],
                    "mmc.genelinker.som.gradient_index");
            // Corner values fed to the gradient are taken to lie in 0 to 255, so the user-set and
            // true ranges are both fixed there.
            m_model.setUserSetMaximum(255.0);
            m_model.setUserSetMinimum(0.0);

            m_model.setTrueMaximum(255.0);
            m_model.setTrueMinimum(0.0);

            m_nMinCardinality = initialMin;
            m_nMaxCardinality = initialMax;

        }

        public GradientDefaultModel getColourGradient() {
            return m_model;
        }

        public int getMaxCardinality() {
            return m_nMaxCardinality;
        }

        public int getMinCardinality() {
            return m_nMinCardinality;
        }

        public Color[] getProximityColours() {
            return m_proximityColour;
        }

        public int getRectangleLength() {
            return m_edgeLength;
        }

        /**
         * Despite the parameter name, the value is stored as the edge length in pixels.
         */
        public void setRectangleLength(final int zoomPercentage) {
            m_edgeLength = zoomPercentage;
        }

        /**
         * Update the colours in this map.
         *
         * @param selectedRng
         *            The gradient used to colour the nodes
         * @param strong
         *            The colour for the strongest connections
         * @param weak
         *            The colour for the weakest connections
         */
        public void updateColours(final ColourGradient selectedRng, final Color strong,
                final Color weak) {
            // Replaces the colour array reference; nodes read it through getProximityColours on
            // each draw, so no per-node update is needed.
            m_model.setGradient(selectedRng, "mmc.genelinker.som.gradient_index");
            m_proximityColour = ColourGradient.colourGradient(strong, weak, 256);
        }

    }

    private final SOMViewer m_kViewer;

    private Animator m_animator;

    private boolean m_bDrawProximityGrid;

    private boolean m_bDrawNode;

    private boolean m_bDrawCardinalityRing;

    private Color m_nodeColour = new Color(CentralController.getUserPreferences().getInt(
            "mmc.genelinker.som.node_color", 4934475));

    private Color m_cardinalityColour = new Color(CentralController.getUserPreferences().getInt(
            "mmc.genelinker.som.cardinality_color", 10092544));

    private NodePlottingInfo m_nodeInfo;

    /** The height of the map in nodes */
    private int m_nMapHeight;

    /** The width of the map in nodes. */
    private int m_nMapWidth;

    /**
     * Cached copy of the node edge length; refreshed only in paint's first pass and in
     * setNeedToRedraw, so it can lag behind zooming.
     */
    private int m_nDistanceBetweenNodes;

    /** The source data model. */
    private final ServerOutputToSOMViewerModel m_kDataModel;

    /**
     * When true, the next double-buffered paint rebuilds the off-screen image; otherwise the
     * cached image is reused.
     */
    private boolean m_bFirstTime = true;

    private Image m_offscreenMapImage;

    private Color m_backgroundColour;

    /** A shape marking a selected item */
    private Ellipse2D m_selectionMarker;

    /**
     * Dash phase for the selection marker, incremented on every paint.
     */
    private int m_offset = 0;

    private int m_selectionMarkerRadius = 20;

    private final String m_ksOrientation;

    /** Creates a new instance of SOMMap */
    public SOMMap(final ServerOutputToSOMViewerModel kModel, final SOMViewer kViewer,
            final boolean bTransposed) {
        m_kDataModel = kModel;
        m_kViewer = kViewer;
        // Used as the noun in tooltips.
        if (bTransposed) {
            m_ksOrientation = "samples";
        } else {
            m_ksOrientation = "genes";
        }

        // One instance is shared by all nodes, so zoom and colour changes apply to every node at
        // once.
        m_nodeInfo = new NodePlottingInfo(kModel.getMinCardinality(), kModel.getMaxCardinality());

        m_bDrawCardinalityRing = getUserPreference(
                "mmc.genelinker.som.show_cardinality_rings", true);
        m_bDrawNode = getUserPreference("mmc.genelinker.som.show_node", true);
        m_bDrawProximityGrid = getUserPreference("mmc.genelinker.som.show_connections",
                true);

        // Give each node the shared plotting info
        final Iterator it = m_kDataModel.getVisualizationIterator();
        // Nodes need this info before any image, radius or colour is computed.
        while (it.hasNext()) {
            ((SOMNode) it.next()).setPlottingInfo(m_nodeInfo);
        }

        m_nMapHeight = m_kDataModel.getMapHeightInNodes();
        m_nMapWidth = m_kDataModel.getMapWidthInNodes();
        m_nDistanceBetweenNodes = m_nodeInfo.getRectangleLength();

        // For example, 10 by 8 nodes at the default edge of 100 gives 1000 by 800 pixels.
        setPreferredSize(new Dimension(m_nMapWidth * m_nDistanceBetweenNodes, m_nMapHeight
                * m_nDistanceBetweenNodes));

        Color[] colors = m_nodeInfo.getColourGradient().getGradient().getColours();
        // The background uses the last gradient colour.
        m_backgroundColour = colors[colors.length - 1];

        // Needed so Swing asks getToolTipText for this component.
        ToolTipManager.sharedInstance().registerComponent(this);
        m_animator = new Animator();
        m_animator.start();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (m_animator == null) {
            m_animator = new Animator();
            m_animator.start();
        }
    }

    @Override
    public void removeNotify() {
        if (m_animator != null) {
            m_animator.stop();
            m_animator = null;
        }
        super.removeNotify();
    }

    /** If the internal off-screen image is currently too large or small it is re-sized */
    private void checkOffScreenImage(final Dimension offScreenImageSize) {
        // A null image, as left by updateNodes, forces creation; the image is created at the map's
        // pixel size.
        if (m_offscreenMapImage == null || // first time
                m_offscreenMapImage.getWidth(null) != offScreenImageSize.getWidth()
                || m_offscreenMapImage.getHeight(null) != offScreenImageSize.getHeight()) {
            m_offscreenMapImage = createImage(m_nMapWidth * m_nDistanceBetweenNodes, m_nMapHeight
                    * m_nDistanceBetweenNodes);
        }
    }

    /**
     * Render the actual mapto the passed graphics context.
     */
    private void drawMap(final Graphics2D g2) {

        // An empty model leaves only the background fill.
        if (!m_kDataModel.isEmpty()) {

            final Iterator it = m_kDataModel.getVisualizationIterator();
            while (it.hasNext()) {

                final SOMNode map = ((SOMNode) it.next());

                // Colour in the rectangles
                g2.drawImage(map.getImage(), (int) map.getX(), (int) map.getY(), null);
                // Frees each node's bitmap right after drawing; the next redraw regenerates it at
                // the current size.
                map.releaseImage();

                if (m_bDrawProximityGrid) {
                    // Draw the connecting lines
                    g2.setStroke(new BasicStroke(2.0f));
                    // Index 0 is the north line and 1 the east line; a node without that
                    // connection returns null and is skipped.
                    for (int i = 0; i != 2; i++) {

                        final Line2D.Double line = map.getConnectionLine(i);
                        if (line != null) {
                            g2.setColor(map.getConnectionColour(i));
                            g2.draw(line);
                        } // if
                    } // for
                } // if

                // Draw logical shapes
                if (m_bDrawCardinalityRing) {
                    // Ring and centre node are null for nodes built without includeNode.
                    if (map.getCardinalityRing() != null) {
                        g2.setStroke(new BasicStroke(2.0f));
                        g2.setColor(m_cardinalityColour);
                        g2.draw(map.getCardinalityRing());
                    } // if
                } // if

                if (m_bDrawNode) {
                    if (map.getCentreNode() != null) {
                        g2.setColor(m_nodeColour);
                        g2.fill(map.getCentreNode());
                        g2.setColor(Color.black);
                        g2.draw(map.getCentreNode());
                    } // if
                } // if
            } // while
        } // if
    } // drawMap

    public Color getBackgroundColour() {
        return m_backgroundColour;
    }

    /**
     * Stops layouts from shrinking the panel below the full map.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public final Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * Built from the cached edge length, not the current zoom, until setNeedToRedraw runs.
     */
    public Dimension getPreferredSize() {
        return new Dimension(m_nMapWidth * m_nDistanceBetweenNodes, m_nMapHeight
                * m_nDistanceBetweenNodes);
    }

    public int getRectangleLength() {
        return m_nodeInfo.getRectangleLength();
    }

    public final int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation,
            final int direction) {
        // A block scroll moves half of the visible width or height.
        if (orientation == SwingConstants.HORIZONTAL) {
            return visibleRect.width / 2;
        }
        return visibleRect.height / 2;
    }

    /**
     * Returning false keeps the map at its own size, so the scroll pane shows scroll bars instead
     * of stretching it.
     */
    public final boolean getScrollableTracksViewportHeight() {
        return false;
    }

    public final boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public final int getScrollableUnitIncrement(final Rectangle visibleRect,
            final int orientation, final int direction) {
        // One unit scroll moves by one node.
        return m_nDistanceBetweenNodes;
    }

    /**
     * @return the selectionCount in this map, which will only ever be 0 or 1
     */
    public final int getSelectionCount() {
        if (m_selectionMarker == null) {
            return 0;
        }
        return 1;
    }

    /**
     * Overrides the version in JComponent; in this case we use the position to determine the
     * relevant node and then present its cluster number and number of items.
     */
    @Override
    public String getToolTipText(final MouseEvent e) {

        // -1 means the point is on no node; the null return then shows no tooltip.
        final int nNodeIndex = m_kViewer.getSelectNodeIndex(e.getX(), e.getY());
        String ret = null;

        if (nNodeIndex != -1) {
            final int nCardinality = m_kDataModel.getNumberOfItems(nNodeIndex);

            final StringBuffer kOutput = new StringBuffer();
            kOutput.append("<html><font size=\"1\" "
                    + "\"style=\"font-family:'Microsoft Sans Serif', sans-serif;\">");
            kOutput.append("Cluster #");
            // Node indices are zero-based; the tooltip numbers clusters from 1.
            kOutput.append(nNodeIndex + 1);
            kOutput.append("<BR>Number of " + m_ksOrientation + ": ");
            kOutput.append(nCardinality);
            kOutput.append("</HTML>");

            String tmp = kOutput.toString();
            ret = tmp;
        } // if
        return ret;
    } // getToolTipText

    private boolean getUserPreference(final String property, final boolean defaultValue) {
        // Only a stored "true", ignoring case, gives true; any other stored text gives false, and
        // only an absent key falls back to the default.
        final String propertyvalue = CentralController.getUserPreferences().get(property);
        boolean ret = defaultValue;
        if (propertyvalue != null) {
            ret = (new Boolean(propertyvalue)).booleanValue();
        }
        return ret;
    }

    /**
     * Renders the map.
     */
    public void paint(final Graphics g) {
        super.paint(g);

        final Dimension size = getSize();
        Graphics2D maingraphics;

        if (isDoubleBuffered()) {
            // Render map to the internal off-screen image
            if (m_bFirstTime) {
                // Picks up the current edge length before sizing and filling the image.
                m_nDistanceBetweenNodes = m_nodeInfo.getRectangleLength();
                checkOffScreenImage(size);
                maingraphics = (Graphics2D) m_offscreenMapImage.getGraphics();
                maingraphics.setColor(getBackground());
                maingraphics.fillRect(0, 0, size.width, size.height);
                drawMap(maingraphics);
                m_bFirstTime = false;
            }

            // Render the offscreen image to the component:
            g.drawImage(m_offscreenMapImage, 0, 0, this);

            // Used for the selection
            if (m_selectionMarker != null) {
                // XOR drawing keeps the marker visible over any node colour; it goes onto the
                // screen graphics, never into the cached image.
                final Graphics2D graphics2d = (Graphics2D) g;
                graphics2d.setXORMode(Color.white);
                // A 4-on, 4-off dash repeats every 8 units, so the phase modulo 8 cycles once per
                // 8 paints and, with the animator, the dashes appear to move.
                graphics2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
                        10, new float[] { 4, 4 }, (++m_offset) % 8));
                graphics2d.draw(m_selectionMarker);
            }
        }
        else {
            // Paint object to passed graphics object
            drawMap((Graphics2D) g);
        }
    }

    /**
     * Call after setZoomPercentage: refreshes the cached edge length, resizes the panel and forces
     * the off-screen image to be redrawn.
     */
    public void setNeedToRedraw() {
        m_bFirstTime = true;
        m_nDistanceBetweenNodes = m_nodeInfo.getRectangleLength();
        setPreferredSize(new Dimension(m_nMapWidth * m_nDistanceBetweenNodes, m_nMapHeight
                * m_nDistanceBetweenNodes));
        setSize(getPreferredSize());
        repaint();
    }

    /**
     * Set the selection based on the passed node which is selected in the SOMViewer's selection
     * list. These nodes are global in that they are always the same node regardless of what scaling
     * has been set.
     *
     * @param nodeToSelect
     *            node to select, or null to clear the selection
     */
    public void setSelection(final ServerOutputToSOMViewerModel.Node nodeToSelect) {

        // Clearing makes getSelectionCount report 0.
        if (nodeToSelect == null) {
            m_selectionMarker = null;
        }
        else {
            final SOMNode map = nodeToSelect.m_mapNodeVisualization;
            // The marker matches the node's cardinality ring, centred on the node's bottom-left
            // corner; it uses the node's current size and does not follow later zooms until this
            // is called again.
            final int selectionIndicatorSize = map.getCardinalityRadius();
            m_selectionMarker = new Ellipse2D.Double(map.getMinX() - selectionIndicatorSize, map
                    .getMaxY()
                    - selectionIndicatorSize, 2 * selectionIndicatorSize, 2 * selectionIndicatorSize);
        }
    }

    /**
     * Only updates geometry; nothing is redrawn until setNeedToRedraw. Nodes ignore values of zero
     * or less, while the shared info stores them as given.
     */
    public void setZoomPercentage(final int zoomPercent) {
        m_nodeInfo.setRectangleLength(zoomPercent);
        final Iterator it = m_kDataModel.getVisualizationIterator();
        while (it.hasNext()) {
            ((SOMNode) it.next()).updateRectangleLength(zoomPercent);
        }
    }

    /**
     * Paints directly, skipping the default background clear.
     */
    public void update(final Graphics g) {
        paint(g);
    }

    public void updateNodes(final ColourGradient selectedRng, final boolean cardinaldataSet,
            final Color cardinalityDataColorNew, final boolean drawconnectingLinesNew,
            final Color connectingLineColorStrong, final Color connectingLineColorWeak,
            final boolean nodeDataSet, final Color nodeDataColorNew) {
        m_nodeInfo.updateColours(selectedRng, connectingLineColorStrong, connectingLineColorWeak);
        // Dropping the image forces checkOffScreenImage to create a new one on the next paint.
        m_offscreenMapImage = null;
        m_bDrawProximityGrid = drawconnectingLinesNew;
        m_bDrawNode = nodeDataSet;
        m_bDrawCardinalityRing = cardinaldataSet;
        m_nodeColour = nodeDataColorNew;
        m_cardinalityColour = cardinalityDataColorNew;
        m_bFirstTime = true;
        // Background follows the last colour of the new gradient, as in the constructor.
        Color[] colors = selectedRng.getColours();
        m_backgroundColour = colors[colors.length - 1];
        repaint();
    }
}
