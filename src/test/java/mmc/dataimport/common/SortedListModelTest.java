/*
 * Fills a SortedListModel with file names in scrambled order, including a duplicate, and logs
 * every ListDataEvent it fires as +index, -from..to or ~. The log shows that each add, remove and
 * clear reports the exact position it touched, and never a whole-list contentsChanged.
 */
package mmc.dataimport.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * The file list of the import dialog: names land at their sorted place, and the list view is told
 * where, so the selection the dialog sets by getIndexOfElement marks the moved files.
 */
public class SortedListModelTest {

    @Test
    public void namesAreKeptSortedAndTheViewIsToldWhere() {
        SortedListModel model = new SortedListModel();
        final List changes = new ArrayList();
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { changes.add("+" + e.getIndex0()); }
            public void intervalRemoved(ListDataEvent e) { changes.add("-" + e.getIndex0() + ".." + e.getIndex1()); }
            public void contentsChanged(ListDataEvent e) { changes.add("~"); }
        });

        model.addElement("c.txt");
        model.addElement("a.txt");
        model.addElement("b.txt");
        model.addElement("a.txt");

        assertEquals("[a.txt, a.txt, b.txt, c.txt]", contents(model));
        assertEquals(2, model.getIndexOfElement("b.txt"));
        // Trace: c lands at 0; a goes before c, at 0; b goes between them, at 1; the second a
        // lands at 1, after the a already there.
        assertEquals("[+0, +0, +1, +1]", changes.toString());

        model.removeElement("b.txt");
        model.clear();
        assertEquals(0, model.getSize());
        // Removing b from [a, a, b, c] reports index 2 alone; clear then reports the three names
        // left as one interval, 0..2.
        assertEquals("[+0, +0, +1, +1, -2..2, -0..2]", changes.toString());
    }

    private static String contents(SortedListModel model) {
        List elements = new ArrayList();
        for (int i = 0; i < model.getSize(); i++) {
            elements.add(model.getElementAt(i));
        }
        return elements.toString();
    }
}
