/*
 * A Swing list model backed by a Vector, with helpers for adding, clearing, searching and
 * removing. Every change fires contentsChanged over the range from 0 to the new size, so attached
 * lists redraw all their rows rather than only the ones that changed.
 */
package mmc.ui;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;

public class ListModel extends AbstractListModel {

    Vector model = new Vector ();

    /* For superclass */
    public int getSize () {

        return model.size ();
    }

    /* For superclass */
    public Object getElementAt (int index) {

        // Copies the whole vector on each call; an index outside 0..size-1 throws
        // ArrayIndexOutOfBoundsException.
        return model.toArray ()[index];
    }

    public int getIndexOfElement ( final Object element ) {

        return model.indexOf (element);
    }

    // **************************************************************************
    // * PUBLIC METHODS

    public void addElement (Object element) {

        // Vector.add always returns true, so the event always fires.
        if ( model.add (element) ) {

            fireContentsChanged (
                this,
                0,
                getSize () );
        }
    }

    public void addAll (Object[] elements) {

        List newElements = Arrays.asList(elements);

       model.addAll (newElements);

        // Fires even when elements is empty and nothing was added.
        fireContentsChanged (
            this,
            0,
            getSize () );

    }

    public void clear () {

        model.removeAllElements ();

        // After the clear, getSize is 0, so the range sent is 0 to 0.
        fireContentsChanged (
            this,
            0,
            getSize () );

    }

    public boolean contains (Object elem) {

        return model.contains (elem);
    }

    public Object firstElement () {

        // Throws NoSuchElementException when the list is empty; lastElement below does the same.
        return model.firstElement ();
    }

    public Iterator iterator () {

        return model.iterator ();
    }

    public Object lastElement () {

        return model.lastElement ();
    }

    public boolean removeElement (Object element) {

        // Removes only the first element equal to the argument, and fires an event only if one was
        // found.
        final boolean retVal = model.remove (element);

        if ( retVal ) {

            fireContentsChanged (
                this,
                0,
                getSize () );
        }

        return ( retVal );
    }
}
