package mmc.ui.util;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Holds at most one frame per identifier. A later watch with the same identifier replaces the
 * entry, but the earlier frame's listener still removes that identifier when its frame closes.
 */
public class SingleFrameHelper 
{
    private final Map m_frameMap = createInternalFrameMap();
        
    private static InternalFrameListener createInternalFrameListener( SingleFrameHelper kSingleFrameHelper, String szIdentifier )
    {
        return new InternalFrameAdapter()
        {
            /**
             * Invoked when an internal frame is in the process of being closed.
             * @param kEvent The event source for this method.
             */ 
            public void internalFrameClosing( final InternalFrameEvent kEvent )
            {
                // Runs while the frame is closing, before it has finished closing.
                kSingleFrameHelper.unwatch( szIdentifier ); 
            }
        };
    }
    
    private static Map createInternalFrameMap()
    {
        // A TreeMap with natural ordering, so identifiers must be non-null Strings.
        return new TreeMap();
    }

    /**
     * Queries the internal frame map.
     */
    public JInternalFrame getInternalFrame( String szIdentifier )
    {
        return ( JInternalFrame ) m_frameMap.get( szIdentifier );
    }
    
    /**
     * Watch for an internal frame. As soon as the frame is closed this class will forget about it.
     * @param szIdentifier The identifier to associate with the frame. 
     * @param kFrame The frame to watch.
     */
    public void watch( String szIdentifier, JInternalFrame kFrame )
    {
        m_frameMap.put( szIdentifier, kFrame );
        
        InternalFrameListener kListener = createInternalFrameListener( this, szIdentifier );
        kFrame.addInternalFrameListener( kListener );
    }
    
    /**
     * Forget the frame associated with the identifier.
     */
    public void unwatch( String szIdentifier )
    {
        m_frameMap.remove( szIdentifier );
    }
}
