/*
 * Repaints the experiment tree view when a table annotation event of type 1 or 2 arrives and the
 * view is visible; column annotation events are ignored.
 */
package mmc.ui.navigator;

import mmc.ui.event.AnnotationEvent;
import mmc.ui.event.AnnotationListener;

public class NavigatorAnnotationListener implements AnnotationListener
{
	private final ExperimentTreeView m_kTreeView;
	
	public NavigatorAnnotationListener(ExperimentTreeView kTreeView)
	{
		m_kTreeView = kTreeView;
	}

	public void columnAnnotation(AnnotationEvent kAnnotationEvent)
	{
		// Nothing to do here.
	}
	
	public void tableAnnotation(AnnotationEvent kAnnotationEvent)
	{
		// Check the type of annotation event and then see if the tree view should be repainted.
		if ((kAnnotationEvent.getType() == 1) || 
			(kAnnotationEvent.getType() == 2))
		{
			// Hidden views are skipped so no repaint is requested for them.
			if (m_kTreeView.isVisible())
			{
				m_kTreeView.repaint();
			}
		}
	}
}
