/*
 * Shows the Deck card tied to whichever registered component gains focus. The constructor adds and
 * shows an empty card, and addContext maps components to card IDs for focusGained to look up.
 */
package mmc.ui.parameters.clustering;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

public class ContextHandler implements FocusListener
{
    /**
     * Maps each registered component to the ID of its context card.
     */
    private final Map m_kContextItems = new HashMap ();
    private final Deck m_kCards;
    
    private final static String m_ksBlankCard = "ContextHandler.m_ksBlankCard";
    
    public ContextHandler (final Deck kCards)
    {
	m_kCards = kCards;
	
	m_kCards.addCard (m_ksBlankCard, new JLabel ());
	
	m_kCards.showCard (m_ksBlankCard);
    }
    
    public void addContext (final String sItemID, Component kComp)
    {
	kComp.addFocusListener (this);
	
	m_kContextItems.put (kComp, sItemID);
    }
    
    public void focusGained (final FocusEvent kEvent)
    {
	final Object kSource = kEvent.getSource ();
	
	final String sItemID = (String) m_kContextItems.get (kSource);
	// Unregistered sources fall back to the blank card; an ID whose card was never added to the
	// Deck leaves the current card showing, because CardLayout ignores unknown names.
	if (sItemID != null)
	    m_kCards.showCard (sItemID);
	else
	    m_kCards.showCard (m_ksBlankCard);
    }
    
    public void focusLost (FocusEvent kEvent)
    {
	
    }
}
