package mmc.ui.viewer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;

/**
 * Mouse handler that lets the user change the fixed cell size of a
 * {@link JList} by dragging a cell border. Only a vertical or a horizontal
 * orientation, given to the constructor, is supported.
 * 
 * @see javax.swing.plaf.basic.BasicListUI
 */
public class ListResizeHandler extends MouseInputAdapter
{
    // //////////////////////////////////////////////////////////////
    // Constant Data Members
    // //////////////////////////////////////////////////////////////
    private static final int m_knMinimumCellSize = 16;
    /**
     * Width in pixels of the resize area at each border of a cell. determineNonResizeBounds cuts
     * this much off both ends of a cell.
     */
    private static final int m_knResizeAreaPixel = 3;

    // //////////////////////////////////////////////////////////////
    // Non-Constant Data Members
    // //////////////////////////////////////////////////////////////
    /** Initialized via the constructor. */
    private final JList     m_krList;

    /** Distance of the last mouse press. */
    private int             m_nLastEffectiveLocation;

    /** Offset of the last mouse press from the current fixed cell size. */
    private int             m_nMouseOffset;

    /**
     * Viewport distance of the resized cell's origin, recorded on mouse press
     * and used by {@link #mouseDragged}.
     */
    private int             m_nDistanceInViewport;

    // //////////////////////////////////////////////////////////////
    // Initialized Non-Constant Data Members
    // //////////////////////////////////////////////////////////////
    /**
     * Index of the cell being resized; -1 means that no cell is being
     * resized.
     */
    private int             m_nResizingIndex             = -1;

    /**
     * Resize orientation; {@link JList#VERTICAL} means vertical, anything else
     * horizontal.
     */
    private int             m_knResizeOrientation        = JList.VERTICAL;

    // //////////////////////////////////////////////////////////////
    // Methods
    // //////////////////////////////////////////////////////////////

    /**
     * @param krList
     *            list whose cells are resized
     * @param nResizeOrientation
     *            resize orientation, {@link JList#VERTICAL} for vertical
     */
    public ListResizeHandler( final JList krList, final int nResizeOrientation )
    {
        m_krList = krList;
        // Any value other than JList.VERTICAL selects horizontal resizing, which uses x, the fixed
        // cell width and the east resize cursor.
        m_knResizeOrientation = nResizeOrientation;
    } 

    // //////////////////////////////////////////////////////////////
    // Private Methods
    // //////////////////////////////////////////////////////////////

    /**
     * Determines linear distance of the provided location.
     * 
     * @param krLocation
     *            location to measure
     * @return linear distance based on the current layout orientation
     */
    private int determineDistance( final Point krLocation )
    {
        if ( isVerticalLayoutOrientation() )
            return krLocation.y;
        else if ( isHorizontalLayoutOrientation() )
            return krLocation.x;
        else
            throw new IllegalStateException( "Corrupt layout orientation." );
    } 

    /**
     * Compensates for viewport scrolling when determining value.
     * 
     * @param krLocation
     *            location to measure
     * @return viewport-corrected distance based on the current layout
     *         orientation
     */
    private int determineDistanceInViewport( final Point krLocation )
    {
        // Converts list coordinates to viewport coordinates. With the view scrolled to y=200, a
        // list point at y=250 gives 50.
        final JViewport krViewport = getViewport();

        // Lists outside a viewport don't need compensation.
        if ( krViewport == null )
            return determineDistance( krLocation );
        else
            return determineDistance( krLocation )
                    - determineDistance( krViewport.getViewPosition() );
    } 

    /**
     * Provides the current fixed cell size of the list.
     * 
     * @return fixed cell height or width based on the layout orientation
     */
    private int determineLastEffectiveCellSize()
    {
        if ( isVerticalLayoutOrientation() )
            return m_krList.getFixedCellHeight();
        else if ( isHorizontalLayoutOrientation() )
            return m_krList.getFixedCellWidth();
        else
            throw new IllegalStateException( "Corrupt layout orientation." );
    } 

    /**
     * Determines the midpoint of the provided bounds as a distance.
     * 
     * @param krBounds
     *            bounds to query
     * @return bounds-based distance
     * @see #determineNonResizeBounds
     */
    private int determineMidLocation( final Rectangle krBounds )
    {
        if ( isVerticalLayoutOrientation() )
            return krBounds.y + krBounds.height / 2;
        else if ( isHorizontalLayoutOrientation() )
            return krBounds.x + krBounds.width / 2;
        else
            throw new IllegalStateException( "Corrupt layout orientation." );
    } 

    /**
     * Determines the offset of the provided location from the current fixed
     * cell size.
     * 
     * @param krMouseLocation
     *            location where the mouse was pressed
     * @return linear mouse offset based on the current layout orientation
     */
    private int determineMouseOffset( final Point krMouseLocation )
    {
        // Example: with a fixed cell height of 20, a press at y=57 gives an offset of 37.
        if ( isVerticalLayoutOrientation() )
            return krMouseLocation.y - determineLastEffectiveCellSize();
        else if ( isHorizontalLayoutOrientation() )
            return krMouseLocation.x - determineLastEffectiveCellSize();
        else
            throw new IllegalStateException( "Corrupt layout orientation." );
    } 

    /**
     * Sets the new fixed cell height or width of the list.
     * 
     * @param nCellSizeDifference
     *            requested cell size
     */
    private void determineNewCellSize( final int nCellSizeDifference )
    {
        // Minimum cell size allows for other code to act properly.
        final int nCell = Math.max( m_knMinimumCellSize, nCellSizeDifference );

        // Values below the minimum become 16, including negative ones from dragging before the
        // cell origin. A drag of 5 pixels sets a size of 16.
        if ( isVerticalLayoutOrientation() )
            m_krList.setFixedCellHeight( nCell );
        else if ( isHorizontalLayoutOrientation() )
            m_krList.setFixedCellWidth( nCell );
        else
            throw new IllegalStateException( "Corrupt layout orientation." );
    } 

    /**
     * Determines the bounds of the provided list index without its resize
     * areas at both borders.
     * 
     * @param nIndexToResize
     *            index valid for the list (precondition)
     * @return cell bounds shrunk by the resize area
     */
    private Rectangle determineNonResizeBounds( final int nIndexToResize )
    {
        // The index must be valid. The rectangle returned here is shrunk in place below.
        final Rectangle krBounds = m_krList.getCellBounds( nIndexToResize,
                nIndexToResize );

        // Shrinks the cell by the resize area at both ends along the orientation. A cell at y=40
        // with height 20 becomes y=43 with height 14, which leaves 40..42 and 57..59 as resize
        // areas. The midpoint stays at 50.
        if ( isVerticalLayoutOrientation() )
            krBounds.grow( 0, -m_knResizeAreaPixel );
        else if ( isHorizontalLayoutOrientation() )
            krBounds.grow( -m_knResizeAreaPixel, 0 );
        else
            throw new IllegalStateException( "Corrupt layout orientation." );

        return krBounds;
    } 

    /**
     * Provides the layout-dependent resize cursor.
     * 
     * @return resize arrow
     * @see Cursor
     */
    private Cursor determineResizeCursor()
    {
        if ( isVerticalLayoutOrientation() )
            return Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR );
        else if ( isHorizontalLayoutOrientation() )
            return Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR );
        else
            throw new IllegalStateException( "Corrupt layout orientation." );
    } 

    /**
     * Finds the cell index to resize. A location in the resize area past the
     * midpoint of a cell resizes that cell, one before it resizes the previous
     * cell.
     * 
     * @param krLocation
     *            mouse location
     * @return index of the cell to resize, or -1 if the location is not in a
     *         resize area
     */
    private int determineResizingIndex( final Point krLocation )
    {
        // locationToIndex returns the nearest cell, so a point past the last cell still maps to
        // it. -1 comes only from a list with no cells.
        final int nIndex = m_krList.locationToIndex( krLocation );
        if ( nIndex == -1 )
            return -1;

        final Rectangle krBounds = determineNonResizeBounds( nIndex );
        // Points in the cell interior never start a resize.
        if ( krBounds.contains( krLocation ) )
            return -1;

        // Just checking cursor proximity to midpoint.
        if ( determineMidLocation( krBounds ) < determineDistance( krLocation ) )
            return nIndex;

        // A point in the leading resize area targets the previous cell's trailing border. For
        // index 0 this yields -1, so the first cell's leading border resizes nothing. Example:
        // cell 2 spans y=40..59, and a point at y=41 lies before the midpoint 50, so this returns
        // 1.
        return nIndex - 1;
    } 

    /**
     * Cursor management.
     * 
     * @return predefined default cursor
     * @see Cursor
     */
    private Cursor getDefaultCursor()
    {
        return Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
    } 

    /**
     * Provides the viewport in case viewport compensation is required.
     * 
     * @return parent viewport for the associated list, or null if none
     */
    private JViewport getViewport()
    {
        // Only a direct JViewport parent counts. A list nested deeper gets no scroll compensation.
        if ( !( m_krList.getParent() instanceof JViewport ) )
            return null;

        return (JViewport) m_krList.getParent();
    } 

    /**
     * @return boolean true if the orientation is not vertical
     * @see #isVerticalLayoutOrientation
     */
    boolean isHorizontalLayoutOrientation()
    {
        return !isVerticalLayoutOrientation();
    } 

    /**
     * @return boolean true if the resize orientation is equal to
     *         {@link JList#VERTICAL}
     */
    private boolean isVerticalLayoutOrientation()
    {
        return m_knResizeOrientation == JList.VERTICAL;
    } 

    // //////////////////////////////////////////////////////////////
    // UI Delegate Methods
    // //////////////////////////////////////////////////////////////

    /**
     * Sets the new cell size from the distance between the event location and
     * the origin of the resized cell, both in viewport coordinates.
     * <p>
     * This method also consumes the event on resize to avoid drag-and-drop
     * complications.
     * 
     * @param krEvent
     *            drag event
     */
    public void mouseDragged( final MouseEvent krEvent )
    {
        // Drags that did not start in a resize area are left alone and not consumed.
        if ( m_nResizingIndex == -1 )
            return;

        // The new size is the mouse distance from the resized cell's origin, both measured in
        // viewport terms. An origin recorded at 40 and the mouse at 63 give 23, which is then
        // clamped to at least 16.
        determineNewCellSize( determineDistanceInViewport( krEvent.getPoint() )
                - m_nDistanceInViewport );

        // Lists outside a viewport need no scrolling.
        final JViewport krViewport = getViewport();
        if ( krViewport != null )
        {
            // Keep the resized cell at the same distance in the viewport,
            // never scrolling before the start.
            final int nDistanceInViewport = Math.max( 0, determineDistance( m_krList
                    .indexToLocation( m_nResizingIndex ) )
                    - m_nDistanceInViewport );

            // Example: if the resized cell now starts at x=300 and was recorded 40 pixels into the
            // viewport, the view moves to x=260. A negative result is clamped to 0.
            if ( isVerticalLayoutOrientation() )
                krViewport.setViewPosition( new Point( krViewport.getViewPosition().x,
                        nDistanceInViewport ) );
            else
                krViewport.setViewPosition( new Point( nDistanceInViewport, 0 ) );
        }

        // Consume the event, as to prevent unnecessary dragging.
        if ( m_nResizingIndex != -1 )
            krEvent.consume();
    } 

    /**
     * Uses the same hit test as mousePressed, so the resize cursor shows exactly where a press
     * would start a resize.
     */
    public void mouseMoved( final MouseEvent krEvent )
    {
        // Set the resize cursor if we are in a resize area
        if ( determineResizingIndex( krEvent.getPoint() ) != -1 )
            setCursor( determineResizeCursor() );
        else
            setCursor( getDefaultCursor() );
    } 

    /**
     * Determines the cell to resize and records the initial values.
     * <p>
     * This method also consumes the event on resize to avoid drag-and-drop
     * complications.
     * 
     * @param krEvent
     *            press event
     */
    public void mousePressed( final MouseEvent krEvent )
    {
        m_nLastEffectiveLocation = determineDistance( krEvent.getPoint() );
        m_nMouseOffset = determineMouseOffset( krEvent.getPoint() );
        // Recomputed on every press, so a press outside a resize area resets the index to -1 and
        // ends any earlier resize state.
        m_nResizingIndex = determineResizingIndex( krEvent.getPoint() );

        if ( m_nResizingIndex != -1 )
        {
            // Recorded once per press and held fixed for all following drags. It is only taken for
            // a valid index.
            m_nDistanceInViewport = determineDistanceInViewport( m_krList
                    .indexToLocation( m_nResizingIndex ) );
        }

        // Consume the event, as to prevent drag-and-drop complications.
        if ( m_nResizingIndex != -1 )
            krEvent.consume();
    } 

    /**
     * Consumes the event if it ends a resize, as on mouse press.
     * 
     * @see #mousePressed
     */
    public void mouseReleased( final MouseEvent krEvent )
    {
        // The index is not reset here. It stays until the next press recomputes it.
        if ( m_nResizingIndex != -1 )
            krEvent.consume();
    } 

    /**
     * Sets the cursor of the list if it differs.
     * 
     * @param krNewCursor
     *            new cursor
     */
    private void setCursor( final Cursor krNewCursor )
    {
        // Cursor.getPredefinedCursor returns shared instances, so an identity check is enough to
        // skip redundant setCursor calls.
        if ( m_krList.getCursor() == krNewCursor )
            return;

        m_krList.setCursor( krNewCursor );
    }
}
