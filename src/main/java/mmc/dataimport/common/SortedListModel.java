/*
 * Keeps its elements in a Vector in ascending compareTo order and tells Swing listeners about
 * every insertion and removal through the AbstractListModel fire methods, so a JList that uses it
 * always shows the current sorted contents.
 */
package mmc.dataimport.common;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * A list model that keeps its elements in their natural order (file names,
 * for instance), the way mmc.ui.ListModel keeps them in the order they were
 * added.
 */
public class SortedListModel extends AbstractListModel {

    private final Vector model = new Vector ();

    /* For superclass */
    public int getSize () {

        return model.size ();
    }

    /* For superclass */
    public Object getElementAt (int index) {

        return model.elementAt (index);
    }

    public int getIndexOfElement ( final Object element ) {

        return model.indexOf (element);
    }

    // **************************************************************************
    // * PUBLIC METHODS

    /**
     * Inserts the element at its sorted place, after any equal elements. The
     * elements must be mutually comparable.
     */
    public void addElement (Object element) {

        int low = 0;
        int high = model.size ();

        // Binary search for the first element greater than the new one.
        while ( low < high ) {

            // The unsigned shift halves the sum and still gives the right middle if low plus high
            // overflows int.
            final int middle = ( low + high ) >>> 1;

            // Using <= moves past equal elements. For [a, b, b, c], adding b gives middle 2 (b <=
            // b, low 3), then middle 3 (c > b, high 3), so the new b goes in at index 3, after the
            // existing ones.
            if ( ((Comparable) model.elementAt (middle)).compareTo (element) <= 0 ) {
                low = middle + 1;
            }
            else {
                high = middle;
            }
        }

        model.insertElementAt (element, low);

        fireIntervalAdded (
            this,
            low,
            low );
    }

    public void clear () {

        // The size is read before clearing so the event covers the old indexes 0 to size - 1. An
        // empty list fires no event.
        final int size = getSize ();

        model.removeAllElements ();

        if ( size > 0 ) {

            fireIntervalRemoved (
                this,
                0,
                size - 1 );
        }
    }

    public boolean removeElement (Object element) {

        // Only the first element equal to the argument is removed. The returned boolean tells
        // whether one was found.
        final int index = model.indexOf (element);

        if ( index >= 0 ) {

            model.removeElementAt (index);

            fireIntervalRemoved (
                this,
                index,
                index );
        }

        return ( index >= 0 );
    }
}
