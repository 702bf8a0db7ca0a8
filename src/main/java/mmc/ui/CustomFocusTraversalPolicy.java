/*
 * Keeps a caller-supplied list of components as a focus order and answers the focus system's next,
 * previous, first, last and default queries from it. Next and previous start beside the current
 * component and walk the list, wrapping at its ends, to the nearest enabled component, using two
 * shared scan helpers. First, last and default can be pinned by setters, and pinned values are
 * returned without the enabled check. A list given to a constructor or setFocusOrder is checked so
 * each element is a Component.
 */
package mmc.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomFocusTraversalPolicy extends FocusTraversalPolicy
{
    /**
     * Every element must be a Component, since the scans cast each one. It starts empty, so
     * scanning queries return null until a list is supplied.
     */
    private List m_cFocusList = new ArrayList();
    
    private Component m_lastComponent = null;
    private Component m_firstComponent = null;
    private Component m_defaultComponent = null;

    public CustomFocusTraversalPolicy()
    {}

    public CustomFocusTraversalPolicy( List components )
    {
        m_cFocusList = components;
        ensureLegalState();
    }

    /**
     * Throws IllegalStateException at the first element that is not a Component, null included,
     * since instanceof is false for null. The list is kept by reference, so elements added later
     * are not checked.
     */
    private void ensureLegalState()
    {
        for( Iterator i = m_cFocusList.iterator(); i.hasNext(); )
        {
            Object component = i.next();

            if( component instanceof Component )
            {
                continue;
            }

            throw new IllegalStateException( "Illegal object in focus order list. Not a Component" );
        }
    }

    /**
	 * @see FocusTraversalPolicy
	 */
	public Component getComponentAfter( Container focusCycleRoot, Component currComp )
	{
		Component newComp = null;
				
        // Returns null when currComp is not in the order or the order has fewer than two entries.
        // Example: with order [A, B, C], B disabled and A current, the scan starts at index 1,
        // skips B and returns C. With C current it restarts at 0 and returns A. If no other entry
        // is enabled, the wrap-around can return currComp itself.
        if( m_cFocusList.contains( currComp ) && m_cFocusList.size() > 1 )
        {
        	int eltIndex = m_cFocusList.indexOf( currComp );
        	
			if( eltIndex == (m_cFocusList.size() - 1) )
			{
				newComp = getFirstValidComponent(0);
			}
			else
			{
				newComp = getFirstValidComponent(eltIndex + 1);
			}
        }
		
		return newComp;
	}

	/**
	 * @see FocusTraversalPolicy
	 */
    public Component getComponentBefore( Container focusCycleRoot, Component currComp )
    {
        Component newComp = null;
        
        if( m_cFocusList.contains( currComp ) && m_cFocusList.size() > 1 )
        {
        	int eltIndex = m_cFocusList.indexOf( currComp );
			if( eltIndex == 0 )
			{
				// From the first entry the backward scan restarts at the last index, so [A, B, C]
				// with A current gives C if it is enabled.
				newComp = getFirstValidComponentReverseOrder(m_cFocusList.size() - 1);
			}
			else
			{
				newComp = getFirstValidComponentReverseOrder( eltIndex - 1);
			}
        }
        
		return newComp;
    }

    /**
	 * @see FocusTraversalPolicy
	 */
    public Component getDefaultComponent( Container focusCycleRoot )
    {
    	if(m_defaultComponent!= null)
    	{
    		return m_defaultComponent;
    	}
    	
        return getFirstComponent(focusCycleRoot);
    }

    /**
	 * @see FocusTraversalPolicy
	 */
    public Component getFirstComponent( Container focusCycleRoot )
    {
        Component newComp = null;

        // A pinned first component is returned even if disabled. Otherwise this is the first
        // enabled entry, or null for an empty list.
        if(m_firstComponent != null )
        {
            newComp = m_firstComponent;
        }
        else
        {
        	newComp = getFirstValidComponent(0);
        }
        
        return newComp;
    }
    
    // find the first enabled component.
    private Component getFirstValidComponent(int start)
    {
        Component newComp = null;
        int nElements = m_cFocusList.size();
        
        // A start at or past the size returns null, which covers any start on an empty list. The
        // first loop tests start to the end and the second tests 0 to start - 1, so each entry is
        // tested once.
        if (start < nElements) 
        {
            for( int i = start; i != nElements; i++ )
            {
                Component comp = (Component) m_cFocusList.get(i);
                
                if( comp.isEnabled())
                {
                    newComp = comp;
                    break;
                }
            }

            // wrap around to the focus start
            if (newComp == null)
            {
            	for( int i = 0; i != start; i++ )
	            {
	                Component comp = (Component) m_cFocusList.get( i );
	                
	                if( comp.isEnabled())
	                {
	                    newComp = comp;
	                    break;
	                }
	            }
            }
        }

        return newComp;
    	
    }

    // find the first enabled component in reverse order
    private Component getFirstValidComponentReverseOrder(int start)
    {
        Component newComp = null;
        int nElements = m_cFocusList.size();
        
        if (start < nElements) 
        {
            // Tests start down to 0, then the last index down to start + 1. On an empty list start
            // is -1 and both loops end at once, giving null.
            for( int i = start; i >= 0; i-- )
            {
                Component comp = (Component) m_cFocusList.get(i);
                
                if( comp.isEnabled())
                {
                    newComp = comp;
                    break;
                }
            }

            // wrap around to the focus end
            if (newComp == null)
            {
            	for( int i = nElements-1; i != start; i-- )
	            {
	                Component comp = (Component) m_cFocusList.get( i );
	                
	                if( comp.isEnabled() )
	                {
	                    newComp = comp;
	                    break;
	                }
	            }
            }
        }

        return newComp;
    	
    }


    
	/**
	 * @see FocusTraversalPolicy
	 */
    public Component getLastComponent( Container focusCycleRoot )
    {
        Component newComp = null;
        
        if( m_lastComponent != null )
        {
            newComp = m_lastComponent;
        }
        else // scan backwards
        {
        	newComp = getFirstValidComponentReverseOrder(m_cFocusList.size() - 1);
        }
        
        return newComp;
    }

    public void setDefaultComponent( Component comp )
    {
        m_defaultComponent = comp;
    }

    public void setFirstComponent( Component comp )
    {
        m_firstComponent = comp;
    }

    public void setLastComponent( Component comp )
    {
        m_lastComponent = comp;
    }
    
    public void setFocusOrder( List newOrder )
    {
        m_cFocusList = newOrder;
        ensureLegalState();
    }
}
