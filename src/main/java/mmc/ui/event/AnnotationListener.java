/*
 * Listener interface with separate callbacks for column and table annotation changes. Both receive
 * an AnnotationEvent whose type gives the kind of change.
 */
package mmc.ui.event;

import java.util.EventListener;

/**
 * This interface describes the methods that can be implemented by a class
 * in order to react to annotations in the data repository changing.
 *
 */
public interface AnnotationListener extends EventListener
{
    public void columnAnnotation(AnnotationEvent a_kAnnotationEvent);
    public void tableAnnotation(AnnotationEvent a_kAnnotationEvent);
}
