package mmc.ui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A utility class allowing Components or windows of components to be cascaded.
 */
public class CascadeManager {
    private final Component m_parent;
    private final Point m_referenceLocation;
    private final int m_knCascadeOffset;
    
    /**     
     * @param parent the parent Component.  Can not be null.
     * @param cascade the amount of pixels to move the child window.
     * Can not be negative.
     */
    public CascadeManager(Component parent, int cascade) {
        if(parent == null) {
            throw new IllegalArgumentException("The parent parameter can not be null.");
        }
        else if(cascade < 0) {
            throw new IllegalArgumentException("The cascade parameter can not be negaitve.");
        }
        
        m_parent = parent;
        m_knCascadeOffset = cascade;
        // Starting at (-offset, -offset) places the first child at (0, 0).
        m_referenceLocation = new Point(-m_knCascadeOffset, -m_knCascadeOffset);
    }   
    
    /**
     * Call this function to change where the next sibling should be located.  This function
     * allows you to count on a series of calls to cascadeLocation without interruption.
     */
    public void updateReferenceLocation(int x, int y) {
        // The next child is placed at (x + offset, y + offset).
        m_referenceLocation.x = x;
        m_referenceLocation.y = y;
    }    
    
    /**
     * Call this function to change where the next sibling should be located.  This function
     * allows you to count on a series of calls to cascadeLocation without interruption.
     * 
     * @param reference can not be null;
     */
    public final void updateReferenceLocation(Point reference) {
        updateReferenceLocation(reference.x, reference.y);
    }    
    
    /**
     * Call this function to change where the next sibling should be located.  This function
     * allows you to count on a series of calls to cascadeLocation without interruption.
     * 
     * @param reference can not be null;
     */
    public final void updateReferenceLocation(Component reference) {
        // Uses the component's location in its parent's coordinates, so the reference and the
        // child must share a parent.
        updateReferenceLocation(reference.getLocation());
    }
        
    /**
     * Sets the location of the child based on the CascadeManager's internalLocation
     * and cascadeOffset.
     * @param child The component who's location should be set.  can not be null.
     */
    public void cascadeLocation(Component child) {        
        // This does not advance the reference. Callers must call updateReferenceLocation, for
        // example with the placed child, between calls. Each axis wraps to 0 on its own.
        Dimension parentSize = m_parent.getSize();
        // For example, a parent 800 wide, a child 300 wide, a reference x of 480 and an offset of
        // 30 give x=510. Since 510+300 exceeds 800, x wraps to 0.
        Rectangle bounds = child.getBounds();        
        
        // cascade to the next location
        int x = m_referenceLocation.x + m_knCascadeOffset;
        
        // child would extend past the parent
        if(x + bounds.width - parentSize.width > 0) {
            // move back to the far left
            x = 0;
        }
        
        // cascade to the next location
        int y = m_referenceLocation.y + m_knCascadeOffset;
        
        // child would extend past the parent
        if(y + bounds.height - parentSize.height > 0) {
            // move back to the top
            y = 0;
        }  
              
        // set the new location       
        child.setLocation(x, y);
    }
}
