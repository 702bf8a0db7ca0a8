package mmc.ui.util;

import mmc.ui.event.DataSelectionEvent;
import mmc.ui.event.DataSelectionListener;

/**
 * A component to put between a view and a listener that allows you to "set" the table identifier
 * for a particular view.
 */
public class TableIdentifierSettingDataSelectionRelay implements DataSelectionListener
{
    private final int m_knTableIdentifier;
    private final DataSelectionListener m_listener;
    
    /**
     * Constructor.
     * @param nTableIdentifier The table identifier to set in the forwarded event.
     * @param kListener The listener that receives the new event.
     */
    public TableIdentifierSettingDataSelectionRelay( int nTableIdentifier, DataSelectionListener kListener )
    {
        // Rejected here so that dataSelected always has a listener to forward to.
        if( kListener == null )
        {
            throw new IllegalArgumentException( "Listener parameter can not be null." );
        }
        m_knTableIdentifier = nTableIdentifier;
        m_listener = kListener;
    }

    public void dataSelected( DataSelectionEvent kEvent )
    {
        // Keeps the source and selected indices. Only the table identifier is replaced, and the
        // incoming event's identifier is dropped.
        DataSelectionEvent kNewEvent = new DataSelectionEvent( kEvent.getSource(), m_knTableIdentifier, kEvent.getRowIndices(), kEvent.getColumnIndices() );
        m_listener.dataSelected( kNewEvent );
    }
    
    /**
     * Gets the hard coded table identifier.
     */
    public int getTableIdentifier_Retarded()
    {
        return m_knTableIdentifier;
    }
}
