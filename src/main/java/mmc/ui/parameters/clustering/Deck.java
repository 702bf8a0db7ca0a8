/*
 * A panel that holds components as named cards in a CardLayout and shows one at a time by name.
 */
package mmc.ui.parameters.clustering;

import java.awt.CardLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class Deck extends JPanel
{
    private final CardLayout m_kLayout = new CardLayout ();
    
    public Deck ()
    {
	setLayout (m_kLayout);
    }
    
    public void addCard (String itemID, final JComponent kComp)
    {
	add (kComp, itemID);
    }
    
    public void showCard (final String itemID)
    {
	m_kLayout.show (this, itemID);
    }
}
