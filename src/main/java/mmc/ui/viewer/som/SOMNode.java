package mmc.ui.viewer.som;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * This class encapsulates all the visual information related to a Node in the output map: its
 * square, its connecting lines, its centre node and its cardinality ring.
 *
 */
public class SOMNode extends Rectangle2D.Double {

    /** The radius of the Node */
    private static int m_nNodeRadius = 8;

    /** The cardinality count of this node */
    private int m_nodeCardinality;

    /**
     * The distance in from the corner of the squares that the connecting lines will be drawn.
     */
    private static int m_nConnectionOffsetFromCentre = 15;

    /**
     * The connection values of this node in the east and north directions.
     */
    private int m_eastConnection, m_northConnection;

    /**
     * The value index to use when clien requests the connecting line for this node, either East,
     * or North are supported.
     */
    private static final int NORTH = 0;

    /**
     * NORTH and EAST are also the indices into m_nodeConnections, matching the 0 and 1 used by
     * SOMMap's drawing loop.
     */
    private static final int EAST = 1;

    private SOMMap.NodePlottingInfo m_plotInfo;

    /**
     * Corner values, expected within 0 to 255, feed the shading and are fixed at construction.
     */
    private int m_NE = 0, m_NW = 0, m_SE = 0, m_SW = 0;

    /**
     * The north and east connecting lines of this node.
     */
    private Line2D.Double[] m_nodeConnections;

    /**
     * Starts true so the first getImage builds the bitmap; afterwards regeneration happens only
     * when the image was released.
     */
    private boolean m_bDirty = true;

    /**
     * if true, the centre node and the cardinality ring of this node are drawn
     */
    private boolean m_bIncludeNode = false;

    /** Square column number in map */
    private int m_nColumn;

    /** Square row number in map */
    private int m_nRow;

    private BufferedImage m_image = null; // image

    /**
     * The overload for this constructor sets all four corner values to 255
     **/
    public SOMNode(final int x, final int y, final boolean selected, final int nodeCardinality,
            final int east, final int north, final int rectangleLength) {
        // With all four corners at 255 the whole square gets one uniform shade.
        this(x, y, selected, nodeCardinality, east, north, 255, 255, 255, 255,
                rectangleLength);
        m_nColumn = x;
        m_nRow = y;
    }

    public SOMNode(final int x, final int y, final boolean includeNode, final int nodeCardinality,
            final int eastConnection, final int northConnection, final int SW, final int NW,
            final int SE, final int NE, final int rectangleLength) {
        // Bounds are in pixels: column 3 at edge 100 starts at x = 300.
        super(x * rectangleLength, y * rectangleLength, rectangleLength, rectangleLength);

        m_nColumn = x;
        m_nRow = y;

        m_NE = NE;
        m_SE = SE;
        m_SW = SW;
        m_NW = NW;

        m_eastConnection = eastConnection;
        m_northConnection = northConnection;
        m_nodeCardinality = nodeCardinality;
        m_bIncludeNode = includeNode;

        // Must follow super so the lines use this node's bounds.
        setConnections(eastConnection, northConnection);

    }

    /**
     * A node's size depends on the number of items associated with it. This number is converted
     * here, via a simple scaling formula, to a number usable to draw graphics.
     *
     * @return output format requires integers
     */
    public int getCardinalityRadius() {

        // Requires setPlottingInfo first. Example: cardinality 10, range 0 to 20, edge 100 gives
        // ratio 0.5, maxSize 0.5 × (100 − 16) = 42, radius 21 + 8 + 1 = 30.
        final double normalizedVal = ((double) m_nodeCardinality - m_plotInfo.getMinCardinality())
                / m_plotInfo.getMaxCardinality();

        final double maxSize = (0.5 * (m_plotInfo.getRectangleLength() - (2 * m_nNodeRadius)));
        final int finalvalue;

        // An empty node gets exactly the node radius and a non-empty one at least one pixel more,
        // so the two can be told apart.
        if (m_nodeCardinality == 0) {
            finalvalue = ((int) (normalizedVal * maxSize)) + m_nNodeRadius;
        }
        else {
            // ensure a non-zero value gets displays abit bigger
            finalvalue = ((int) (normalizedVal * maxSize)) + m_nNodeRadius + 1;
        }
        return finalvalue;
    }

    /**
     * @return the cardinality ring, this is the ring that surounds this node, its radius depends on
     *         the number of items associated with this node.
     */
    public Ellipse2D.Double getCardinalityRing() {
        if (m_bIncludeNode) {
            final int selectionIndicatorSize = getCardinalityRadius();
            // Circle centred on the bottom-left corner (minX, maxY), where the centre node sits.
            return new Ellipse2D.Double(getMinX() - selectionIndicatorSize, getMaxY()
                    - selectionIndicatorSize, 2 * selectionIndicatorSize, 2 * selectionIndicatorSize);
        }
        else {
            return null;
        }
    }

    /** @return the central point for this location */
    public Ellipse2D.Double getCentreNode() {
        if (m_bIncludeNode) {
            return new Ellipse2D.Double(getMinX() - m_nNodeRadius, getMaxY() - m_nNodeRadius,
                    2 * m_nNodeRadius, 2 * m_nNodeRadius);
        }
        else {
            return null;
        }
    }

    public Color getConnectionColour(final int nDirection) {
        Color kColour = null;
        if (nDirection == NORTH) {
            // Use the colours in NodePlottingInfo with the actual proximity as an index
            if (m_northConnection != Integer.MIN_VALUE) {
                // Proximity must lie within 0 to 255 to index the 256-entry array; MIN_VALUE
                // yields a null colour.
                kColour = m_plotInfo.getProximityColours()[m_northConnection];
            }
        }
        else {
            if (m_eastConnection != Integer.MIN_VALUE) {
                kColour = m_plotInfo.getProximityColours()[m_eastConnection];
            }
        }
        return kColour;
    } // getConnectionColour

    public Line2D.Double getConnectionLine(final int nDirection) {
        // 0 is north and 1 east; any other index throws ArrayIndexOutOfBoundsException.
        return m_nodeConnections[nDirection];
    } // getConnectionLine

    public BufferedImage getImage() {

        // Regenerate the image if it is dirty or has been released
        if (m_bDirty || m_image == null) {
            // Width and height come from the current bounds, so a zoom takes effect once the
            // previous image has been released.
            m_image = SOMNodeImageGenerator.getImage((int) getHeight(), (int) getWidth(), m_NE, m_NW,
                    m_SE, m_SW, m_plotInfo.getColourGradient());
            m_bDirty = false;
        } // if

        return m_image;
    } // getImage

    /**
     * release the colour information held by this node so it can be gc'd
     *
     */
    public void releaseImage() {
        m_image = null;
    } // releaseImage

    /**
     * Sets the eastern and northern connections for this node, and its connecting lines. A value
     * of MIN_VALUE represents no connection.
     *
     */
    public void setConnections(final int eastConnection, final int northConnection) {

        m_nodeConnections = new Line2D.Double[2];

        if (northConnection != Integer.MIN_VALUE) {
            // Vertical line along the left edge, inset 15 pixels at each end so it stays clear of
            // the corner nodes of radius 8.
            m_nodeConnections[NORTH] = new Line2D.Double(getMinX(), getMinY()
                    + m_nConnectionOffsetFromCentre, getMinX(), getMaxY()
                    - m_nConnectionOffsetFromCentre);
        }
        else {
            m_nodeConnections[NORTH] = null;
        }
        if (eastConnection != Integer.MIN_VALUE) {
            // Horizontal line along the bottom edge, inset the same way.
            m_nodeConnections[EAST] = new Line2D.Double(getMinX() + m_nConnectionOffsetFromCentre,
                    getMaxY(), getMaxX() - m_nConnectionOffsetFromCentre, getMaxY());
        }
        else {
            m_nodeConnections[EAST] = null;
        }
    } // setConnections

    /**
     * Set the shared info used to draw this node: size, colours, etc.
     *
     */
    public void setPlottingInfo(final SOMMap.NodePlottingInfo info) {
        m_plotInfo = info;
    } // setPlottingInfo

    /**
     * Update the rectangle info
     *
     */
    public void updateRectangleLength(final int nRectLength) {

        // Non-positive lengths are ignored, so the node keeps its last geometry.
        if (nRectLength > 0) {
            setRect(m_nColumn * nRectLength, m_nRow * nRectLength, nRectLength, nRectLength);
            // Lines are rebuilt because they were computed from the old bounds.
            setConnections(m_eastConnection, m_northConnection);
        }
    } // updateRectangleLength
}
