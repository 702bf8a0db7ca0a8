/*
 * Checks that SortableJComboBox keeps added items in comparator order after a fixed first item,
 * and that removeAllItems keeps that item and leaves it selected.
 */
package mmc.ui.components;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mmc.lists.gene.util.GeneListComparator;

import org.junit.Test;

/**
 * The gene list box of the scaling page: lists are kept in name order below the fixed "All genes"
 * entry, which stays at index 0 when the box is refilled, since the page selects index 0 as "all
 * genes".
 */
public class SortableJComboBoxTest {

    @Test
    public void itemsAreSortedBelowTheFixedFirstItemWhichSurvivesARefill() {
        SortableJComboBox box = new SortableJComboBox(new GeneListComparator(), "All genes");
        box.addItem("Liver");
        box.addItem("Adrenal");
        box.addItem("Kidney");
        // Added as Liver, Adrenal, Kidney, the items come out as Adrenal, Kidney, Liver, so the
        // box sorts on insert rather than appending.
        assertEquals("[All genes, Adrenal, Kidney, Liver]", items(box));

        box.removeAllItems();
        box.addItem("Heart");
        assertEquals("[All genes, Heart]", items(box));
        assertEquals("All genes", box.getSelectedItem());
    }

    /**
     * Collects every item by index and uses List.toString, giving the bracketed, comma-separated
     * form the assertions compare against.
     */
    private static String items(SortableJComboBox box) {
        List items = new ArrayList();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items.toString();
    }
}
