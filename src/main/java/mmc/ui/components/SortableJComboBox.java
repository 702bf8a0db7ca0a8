/*
 * A combo box that inserts each added item at its sorted place, by a comparator or by natural
 * order. An optional fixed first item is added at construction, kept out of the sort, and put back
 * after every removeAllItems.
 */
package mmc.ui.components;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JComboBox;

/**
 * This is a JComboBox that keeps its items sorted.  Items are ordered by a
 * given comparator, or by their natural order when there is none.  An
 * optional first item (such as "All genes") always stays at the top, outside
 * the sort, and is put back when the items are removed.
 *
 */
public class SortableJComboBox extends JComboBox
{
    /** Orders the items; null means their natural order */
    private final Comparator m_kComparator;

    /** The item kept at index 0, or null for none */
    private final Object m_kFirstItem;

    /**
     * Creates a combo box holding the given items in their natural order.
     * 
     * @param akItems_ The items, which must be mutually comparable.
     */
    public SortableJComboBox(Object[] akItems_)
    {
        // The items are sorted into a copy before the superclass stores them, so the caller's
        // array keeps its order; they must be Comparable or the sort throws ClassCastException.
        super(sortedCopy(akItems_));

        m_kComparator = null;
        m_kFirstItem = null;
    }

    /**
     * Creates a combo box ordering its items with the given comparator.
     * 
     * @param kComparator_ Orders the items.
     * @param kFirstItem_ The item kept first, or null for none.
     */
    public SortableJComboBox(Comparator kComparator_, Object kFirstItem_)
    {
        super();

        m_kComparator = kComparator_;
        m_kFirstItem = kFirstItem_;
        if (m_kFirstItem != null)
        {
            super.addItem(m_kFirstItem);
        }
    }

    /**
     * Static because it runs in the super call, before this object's fields are set.
     */
    private static Object[] sortedCopy(Object[] akItems_)
    {
        Object[] akSorted = (Object[]) akItems_.clone();
        Arrays.sort(akSorted);
        return akSorted;
    }

    /**
     * Inserts the item at its sorted place, after any equal items.  As for
     * a JComboBox, the first item added to an empty box is selected.
     * 
     * @param kItem_ The item to add.
     */
    public void addItem(Object kItem_)
    {
        int nIndex = getItemCount();
        // Index 1 is the lowest insert point when there is a fixed first item, so it is never
        // compared or displaced.
        int nFirstSorted = (m_kFirstItem == null) ? 0 : 1;

        // Walk back over the items that sort after the new one.
        while (nIndex > nFirstSorted && compare(getItemAt(nIndex - 1), kItem_) > 0)
        {
            nIndex--;
        }

        if (nIndex == getItemCount())
        {
            // Appending through addItem keeps JComboBox's rule that the first item in an empty box
            // becomes selected, which insertItemAt would not apply.
            super.addItem(kItem_);
        }
        else
        {
            insertItemAt(kItem_, nIndex);
        }
    }

    /**
     * Removes every item but the fixed first one.
     */
    public void removeAllItems()
    {
        super.removeAllItems();

        if (m_kFirstItem != null)
        {
            // The box is empty again here, so the fixed item is also selected.
            super.addItem(m_kFirstItem);
        }
    }

    private int compare(Object kItem1_, Object kItem2_)
    {
        if (m_kComparator != null)
        {
            return m_kComparator.compare(kItem1_, kItem2_);
        }
        // Without a comparator, the items must be Comparable with each other, or this cast throws
        // ClassCastException.
        return ((Comparable) kItem1_).compareTo(kItem2_);
    }
}
