package mmc.ui.gradient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/** 
 * Provide an interface for notifying about changes in the model or legend
 */
public abstract class PropertyChanger 
{
    /** The list of model listeners */
    private final List m_kcListener = new ArrayList();

    /** 
     * Add listener for the model.
     * @param listener The listener to add
     */
    public void addPropertyChangeListener( final PropertyChangeListener listener ) 
    {
        // Check input parameters
        if (listener == null)
            throw new IllegalArgumentException("AbstractParameterModel.addPropertyChangeListener - Listener parameter is null.");
        
        // Add the listener to list. Make sure not to add the listener more than once
        synchronized (m_kcListener)
        {
            // Duplicates are ignored (compared with equals), so a listener is notified once per
            // event however often it is added.
            if ( !m_kcListener.contains( listener ) ) 
            {
                m_kcListener.add( listener );
            }   
        }
    }
    
    /** 
     * Remove listener from the model.
     * @param listener Specify listener to remove
     */
    public void removePropertyChangeListener( final PropertyChangeListener listener ) 
    {
        // Check input parameters 
        if (listener == null)
            throw new IllegalArgumentException("AbstractParameterModel.removePropertyChangeListener - Listener parameter is null.");

        // Remove the listener
        synchronized (m_kcListener)
        {
            // Removing a listener that was never added does nothing.
            m_kcListener.remove( listener );
        }
    }   


    /**
     * Send a property change event to the listeners.
     * @param szPropertyName Specify the property that has changed.
     * @param oldValue Give the previous value of the property.
     * @param newValue Give the new value for the property.
     */
    protected void firePropertyChangeEvent( final String szPropertyName, final Object oldValue, final Object newValue ) 
    {
        int i;

        // Copy the listeners into an array as this avoids ConcurrentModificationExceptions
        // when cleanup happens.
        PropertyChangeListener[] aListeners = null;
        synchronized (m_kcListener)
        {
            aListeners = new PropertyChangeListener[m_kcListener.size()];
            m_kcListener.toArray(aListeners);
        }

        // Send the event to the listener
        PropertyChangeEvent event = new PropertyChangeEvent( this, szPropertyName, oldValue, newValue );        
        // Listeners run on the snapshot, outside the lock, so one may add or remove listeners
        // during delivery. A listener removed mid-delivery still gets this event. An exception
        // from one listener stops delivery to the rest.
        for ( i=0; i!=aListeners.length;i++) 
        {
            aListeners[i].propertyChange(event);
        }
    }
}
