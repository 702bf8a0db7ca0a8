package mmc.ui.vis.eisen;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import mmc.ui.gradient.GradientLegend;

/**
 * Mouse listener to handle Eisen style plots.
 */
public class EisenPlotMouseListener implements MouseListener, MouseMotionListener 
{
	private EisenInteraction m_EisenPlotInteraction;
	private boolean m_bPendingSelection = false; 
	/**
	 * Used for an exact class match, so a subclass of GradientLegend does not trigger
	 * customisation.
	 */
	private static Class m_kLegendClass = new GradientLegend("").getClass();

	public EisenPlotMouseListener(EisenInteraction interactionHandler)
	{
		m_EisenPlotInteraction = interactionHandler;
	}

	/* highlight the part of the dendrogram under the pointer */
	public void mouseMoved(MouseEvent kMouseEvent)
	{
		Point pnt = kMouseEvent.getPoint();
		// Hover highlighting happens only inside the dendrogram area.
		if (m_EisenPlotInteraction.isInsideDendrogramArea(pnt))
			m_EisenPlotInteraction.hoverInDendrogram(pnt);
	}

	public void mouseDragged(MouseEvent kMouseEvent)
	{
	}

    public void mousePressed(MouseEvent kMouseEvent)
    {
    	Component component = kMouseEvent.getComponent();
        // events are only interesting when the event occurs on the window itself
    	if (component == m_EisenPlotInteraction.getPlot())
    	{
            if (isRightMouseEvent(kMouseEvent))
            {
    			m_EisenPlotInteraction.rightMouseButtonPressed(kMouseEvent);
    		}
    		/* a click on an already selected row/column is only acted on
    		 * once the mouse has been released
    		 */
    		else
    		{
    		    // A press on an already selected row or column is deferred until release, so
    		    // pressing on it alone does not change the selection.
    		    if (m_EisenPlotInteraction.isRowOrColumnSelected(kMouseEvent.getPoint()))
    		    	m_bPendingSelection = true;
    		    else if (kMouseEvent.isControlDown())
    		        m_EisenPlotInteraction.leftMouseButtonWasControlClicked(kMouseEvent.getPoint());
    		    else if (kMouseEvent.isShiftDown())
    		        m_EisenPlotInteraction.leftMouseButtonWasShiftClicked(kMouseEvent.getPoint());
    		    else
    		        m_EisenPlotInteraction.leftMouseButtonWasClicked(kMouseEvent.getPoint());
    		}
    	}
        // check for a double click on the legend in which case the user is changing the gradient
        else if (component.getClass() == m_kLegendClass && kMouseEvent.getClickCount() == 2)
            m_EisenPlotInteraction.customize();
    }
    
    public void mouseReleased(MouseEvent kMouseEvent)
    {
    	// The right button is checked on release (see isRightMouseEvent), and the menu is always
    	// shown for the plot, whichever component sent the event.
    	boolean bPopUp = isRightMouseEvent(kMouseEvent);

        // complete a selection deferred in mousePressed
        if (kMouseEvent.getComponent() == m_EisenPlotInteraction.getPlot() && m_bPendingSelection)
        {	    		    
		    if (kMouseEvent.isControlDown())
		        m_EisenPlotInteraction.leftMouseButtonWasControlClicked(kMouseEvent.getPoint());
		    else if (kMouseEvent.isShiftDown())
		        m_EisenPlotInteraction.leftMouseButtonWasShiftClicked(kMouseEvent.getPoint());
		    else
		        m_EisenPlotInteraction.leftMouseButtonWasClicked(kMouseEvent.getPoint());
		    // Reset so that a later release without a deferred press does nothing.
		    m_bPendingSelection = false;
    	}
        
        if (bPopUp)
        	m_EisenPlotInteraction.showRightMenu(kMouseEvent, m_EisenPlotInteraction.getPlot());
    }
    
    public void mouseClicked(MouseEvent kMouseEvent)
    {

    }
    
    public void mouseEntered(MouseEvent kMouseEvent)
    {

    }
    
    public void mouseExited(MouseEvent kMouseEvent)
    {
    	m_EisenPlotInteraction.removeHighlighting();
    }
    
    public boolean isRightMouseEvent(MouseEvent kMouseEvent)
    {
        // Tested through the button mask rather than the event's button number.
        return (kMouseEvent.getModifiers() & InputEvent.BUTTON3_MASK) != 0;
    }
}
