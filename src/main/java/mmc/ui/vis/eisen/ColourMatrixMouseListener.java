package mmc.ui.vis.eisen;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import mmc.ui.gradient.GradientLegend;

/**
 * <P>This listener is more elaborated than usual, because it has to interact
 * with the plot to put up tool-tips and contextual menus.</P>
 * <P>When dealing with elaborated mouse interaction in plots, the general
 * recommendation is that the respective interaction be handled by a separated
 * class, in this case the ColourMatrixInteraction.
 */
public class ColourMatrixMouseListener implements MouseListener,
                                                  MouseMotionListener {
	////////////////////////  INSTANCE VARIABLES  ///////////////////
	/**
	 * Perform all the actions associated with mouse events inside of ColourMatrixPlot.
	 */
	private ColourMatrixInteraction m_ColourMatrixInteraction;
	
	/**
	 * Selection flag that is set to true when a click lands on an already selected
	 * row or column; the selection is then applied on the mouse release.
	 */
	private boolean m_bPendingSelection = false;
	
	/**
	 * The class of the legend, used to recognize presses on the legend.
	 */
	private static Class m_kLegendClass = new GradientLegend("").getClass();

	
	
	////////////////////////  CONSTRUCTOR  //////////////////////////
	/**
	 * Constructs an adapter that relays the events to the interaction
	 * object, so that the said object can resolve its consequences.
	 * @param kColourMatrixInteraction the event handler that implements
	 * the semantics of the actions.
	 */
	public ColourMatrixMouseListener(
			ColourMatrixInteraction kColourMatrixInteraction){
		m_ColourMatrixInteraction = kColourMatrixInteraction;
	}
	
	////////////////////////  PUBLIC METHODS  //////////////////////	
	/**
	 * Called when the user drags the mouse. Does nothing.
	 * @param kMouseEvent the event that occured
	 */
	public void mouseDragged(final MouseEvent kMouseEvent){
		// ignore: We don't do anything yet
	}
	
	/**
	 * Forwards the combination of user interaction through mouse events to the interaction model.
	 * @param kMouseEvent the event that occured
	 */
	public void mouseMoved(final MouseEvent kMouseEvent) {
		// Areas are tested in the same order as in the click handling: column labels, then row
		// labels.
		final Point point = kMouseEvent.getPoint();
		if (m_ColourMatrixInteraction.isInsideColumnSelectionArea(
				point)){
			m_ColourMatrixInteraction.hoverInColumn(point);
		} else if (m_ColourMatrixInteraction.isInsideRowSelectionArea(
				point)) {
			m_ColourMatrixInteraction.hoverInRow(point);
		} else if  (m_ColourMatrixInteraction.isInsideColourArrayPlot(
				point)){
			m_ColourMatrixInteraction.removeHighlighting();
		} else {
			m_ColourMatrixInteraction.removeHighlighting();			
		}
	}	
	
	/**
	 * Delegates to the appropriate handler method when a mouse button is pressed, depending on which
	 * button is pressed.
	 * @param kMouseEvent the event that occured
	 */
	public void mousePressed(MouseEvent kMouseEvent) {
		final Component rComponent = kMouseEvent.getComponent();
		// Only presses on the plot itself change the selection. Presses on a legend react only to
		// a double click.
		if (rComponent == m_ColourMatrixInteraction.getPlot()) {
			// The right button is checked first, so a right press never alters the selection.
			if (isRightMouseEvent(kMouseEvent)) {
				m_ColourMatrixInteraction.rightMouseButtonPressed(kMouseEvent);
			} else if ( m_ColourMatrixInteraction.isRowOrColumnSelected(
                    kMouseEvent.getPoint())) {
                // A press on an already selected row or column is not applied yet. mouseReleased
                // applies it with the same ctrl/shift/plain rules.
                m_bPendingSelection = true;
			} else if (kMouseEvent.isControlDown()) {
				m_ColourMatrixInteraction.leftMouseButtonControlClicked(kMouseEvent.getPoint());   
			} else if (kMouseEvent.isShiftDown()) {
				m_ColourMatrixInteraction.leftMouseButtonShiftClicked(kMouseEvent.getPoint());			
			} else {
				m_ColourMatrixInteraction.leftMouseButtonClicked(kMouseEvent.getPoint());
			}
		} else if (rComponent.getClass() == m_kLegendClass) {
			if (kMouseEvent.getClickCount() == 2) {
				m_ColourMatrixInteraction.customize();
			}
		}
	}
		
	/**
	 * Applies a pending selection on the plot and shows the popup menu if the release
	 * is a popup trigger.
	 * @param kMouseEvent the event that occured
	 */
	public void mouseReleased(final MouseEvent kMouseEvent) {
		// The popup is shown only on release, for the right button on every platform (see
		// isRightMouseEvent).
		final boolean bPopupTrigger = isRightMouseEvent(kMouseEvent);
		if (kMouseEvent.getComponent() == m_ColourMatrixInteraction.getPlot()
                && m_bPendingSelection) {
            if (kMouseEvent.isControlDown()) {
                m_ColourMatrixInteraction.leftMouseButtonControlClicked(kMouseEvent.getPoint());   
            } else if (kMouseEvent.isShiftDown()) {
                m_ColourMatrixInteraction.leftMouseButtonShiftClicked(kMouseEvent.getPoint());            
            } else {
                m_ColourMatrixInteraction.leftMouseButtonClicked(kMouseEvent.getPoint());
            }
            // The flag is cleared so that the next release on the plot does not repeat the
            // deferred selection.
            m_bPendingSelection = false;
        } 
		// When both apply, the menu is shown after any deferred selection, so it reflects the
		// updated selection.
		if (bPopupTrigger) {
            m_ColourMatrixInteraction.showRightMenu(kMouseEvent, 
                    m_ColourMatrixInteraction.getPlot());
        }
	}
	
	/**
	 * @param kMouseEvent the event that occured
	 */
	public void mouseClicked(final MouseEvent kMouseEvent){
		// does nothing, not implemented yet
	}
	
	/**
	 * Does nothing.
	 */
	public void mouseEntered(final MouseEvent kMouseEvent) {
		// do nothing
	}

	/**
	 * Removes any highlighting when the mouse leaves the plot's space.
	 * @param kMouseEvent the event that occured
	 */
	public void mouseExited(final MouseEvent kMouseEvent) {
		// Leaving the component always clears highlighting, whatever area the pointer was last in.
		m_ColourMatrixInteraction.removeHighlighting();
	}

	/**
	 * <P>Returns true if the event's  modifiers indicates the right mouse
	 * button. This operation cannot reliably be implemented by
	 * isPopupTrigger, at least on some platforms that define popup on
	 * mouse press, while users would prefer to have it on mouse
	 * release.</P>
	 * @return isRightMouseEvent the event that occured
	 * @param kMouseEvent event being analyzed
	 */
	public boolean isRightMouseEvent(MouseEvent kMouseEvent) {
		// Not using isPopupTrigger() here because some platforms 
        // only implement the popup trigger on mouse up. 
		return (kMouseEvent.getModifiers() & InputEvent.BUTTON3_MASK) != 0;
	}

}
