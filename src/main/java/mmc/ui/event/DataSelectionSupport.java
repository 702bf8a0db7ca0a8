/*
 * Builds DataSelectionEvents for a fixed source and delivers them to the DataSelectionListeners
 * stored in a CommonEventSupport. Each of the four public fire methods constructs one event of its
 * kind. It then passes the event to the private fireDataSelectionEvent, which calls dataSelected
 * on a snapshot of the listeners in registration order.
 */
package mmc.ui.event;

import java.util.EventListener;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneListIdentifier;

/**
 * This class provides support for notifying registered listeners of
 * data selection events.
 *
 */
public class DataSelectionSupport
{
    /**
     * Listener storage and the event source live in CommonEventSupport.
     */
    private final CommonEventSupport m_kEventSupport;

    public DataSelectionSupport(Object a_kSource)
    {
        m_kEventSupport = new CommonEventSupport(a_kSource);
    }

    public void addDataSelectionListener(DataSelectionListener a_kListener)
    {
        m_kEventSupport.addEventListener(a_kListener);
    }

    /**
     * Rows of the table are selected, and no columns.
     */
    public void fireRowsSelected(int a_nTableIdentifier, int[] a_anRows)
    {
        // A row selection carries a fresh empty column array rather than null, so receivers can
        // read the length of both arrays. For example, rows {2, 5} come with a column array of
        // length 0.
        fireDataSelectionEvent(new DataSelectionEvent(m_kEventSupport.getSource(),
            a_nTableIdentifier, a_anRows, new int[0]));
    }

    /**
     * Columns of the table are selected, and no rows.
     */
    public void fireColumnsSelected(int a_nTableIdentifier, int[] a_anColumns)
    {
        // Mirrors the row case: the row array is the empty one here.
        fireDataSelectionEvent(new DataSelectionEvent(m_kEventSupport.getSource(),
            a_nTableIdentifier, new int[0], a_anColumns));
    }

    public void fireDataSelected(GeneItemIdentifier[] a_akGenes)
    {
        // The gene array is passed on unchecked, so a null array reaches the listeners as null.
        fireDataSelectionEvent(new DataSelectionEvent(m_kEventSupport.getSource(), a_akGenes));
    }

    public void fireGeneListSelected(GeneListIdentifier[] a_akGeneLists)
    {
        fireDataSelectionEvent(new DataSelectionEvent(m_kEventSupport.getSource(), a_akGeneLists));
    }

    private void fireDataSelectionEvent(DataSelectionEvent a_kEvent)
    {
        // Only addDataSelectionListener adds to m_kEventSupport, so every entry casts.
        EventListener[] akListeners = m_kEventSupport.getListeners();
        // With no listeners registered the loop does not run and the event is simply dropped.
        for (int i = 0; i < akListeners.length; ++i)
        {
            ((DataSelectionListener)akListeners[i]).dataSelected(a_kEvent);
        }
    }

    public void removeDataSelectionListener(DataSelectionListener a_kListener)
    {
        m_kEventSupport.removeEventListener(a_kListener);
    }
}
