/*
 * Adapts Swing internal-frame events to a WindowActivationListener: activation, deactivation and
 * closed events each become a new WindowActivationEvent carrying the frame event's source, while
 * iconify, deiconify, opened and closing events are dropped. The listener is fixed at construction
 * and can never be null, so the forwarding methods call it without checking.
 */
package mmc.ui.util;

// ---------------------------------------------------------------------
// File:             InternalFrameActivationSupport.java
//
// Description:      
//	This class Listens for <code>InternalFrameEvents</code> 
//	generated when 	an instance of <code>JInternalFrame</code> 
//	is activated/deactivated/closed and notifies the 
//	<code>WindowActivationListener</code> it was given.
// ---------------------------------------------------------------------
public class InternalFrameActivationSupport implements javax.swing.event.InternalFrameListener {
private final mmc.ui.event.WindowActivationListener m_listener;

/**
 * Rejecting null here is what lets the three forwarding methods call m_listener directly; a null
 * argument fails at construction rather than on the first frame event.
 */
public InternalFrameActivationSupport(mmc.ui.event.WindowActivationListener listener) {
	super();	
	if (listener!=null) {
		m_listener = listener;
	} else {
		throw new IllegalArgumentException("Window activation listener can not be null.");
	}
}

public void internalFrameActivated(javax.swing.event.InternalFrameEvent iEvent) {
	m_listener.windowActivated(new mmc.ui.event.WindowActivationEvent(iEvent.getSource()));
}

public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent iEvent) {
	m_listener.windowDeactivated(new mmc.ui.event.WindowActivationEvent(iEvent.getSource()));
}

public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent iEvent) {}
public void internalFrameIconified(javax.swing.event.InternalFrameEvent iEvent) {}
public void internalFrameOpened(javax.swing.event.InternalFrameEvent iEvent) {}
public void internalFrameClosing(javax.swing.event.InternalFrameEvent iEvent) {}	/* This is not forwarded to the listener. */

/**
 * The listener hears of a close only once the frame has actually closed, not when closing starts.
 */
public void internalFrameClosed(javax.swing.event.InternalFrameEvent iEvent) {
	m_listener.windowClosed(new mmc.ui.event.WindowActivationEvent(iEvent.getSource()));
}
}
