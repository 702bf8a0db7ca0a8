/*
 * Gives a TreeModel implementation its listener bookkeeping and the four notifications that the
 * Swing TreeModel contract defines. Listeners live in a CommonEventSupport whose source is the
 * owning model. Each fire method builds one TreeModelEvent with createEvent and passes it to a
 * typed snapshot from getListeners, in registration order. The model should fire after changing
 * its own data, because listeners such as a JTree read the model back while handling the event.
 */
package mmc.ui.event;

import java.util.EventListener;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * This class provides tree model listener management for a TreeModel,
 * the way mmc.util.TableModelSupport does for a TableModel.
 *
 */
public class TreeModelSupport
{
    /**
     * Listener storage and the event source (the owning tree model) live in
     * CommonEventSupport.
     */
    private final CommonEventSupport m_kEventSupport;

    public TreeModelSupport(Object a_kSource)
    {
        m_kEventSupport = new CommonEventSupport(a_kSource);
    }

    public void addTreeModelListener(TreeModelListener a_kListener)
    {
        m_kEventSupport.addEventListener(a_kListener);
    }

    public void removeTreeModelListener(TreeModelListener a_kListener)
    {
        m_kEventSupport.removeEventListener(a_kListener);
    }

    /**
     * The children at the given indices under the node at the given path
     * have changed.
     */
    public void fireTreeNodesChanged(Object[] a_akPath, int[] a_anChildIndices, Object[] a_akChildren)
    {
        TreeModelEvent kEvent = createEvent(a_akPath, a_anChildIndices, a_akChildren);
        TreeModelListener[] akListeners = getListeners();
        for (int i = 0; i < akListeners.length; ++i)
        {
            akListeners[i].treeNodesChanged(kEvent);
        }
    }

    /**
     * The child indices are the positions of the inserted children in the parent after the
     * insertion, in ascending order and matching the children array.
     */
    public void fireTreeNodesInserted(Object[] a_akPath, int[] a_anChildIndices, Object[] a_akChildren)
    {
        TreeModelEvent kEvent = createEvent(a_akPath, a_anChildIndices, a_akChildren);
        TreeModelListener[] akListeners = getListeners();
        for (int i = 0; i < akListeners.length; ++i)
        {
            akListeners[i].treeNodesInserted(kEvent);
        }
    }

    /**
     * The indices are the positions the removed children held before removal, so the caller must
     * record them before changing the model.
     */
    public void fireTreeNodesRemoved(Object[] a_akPath, int[] a_anChildIndices, Object[] a_akChildren)
    {
        TreeModelEvent kEvent = createEvent(a_akPath, a_anChildIndices, a_akChildren);
        TreeModelListener[] akListeners = getListeners();
        for (int i = 0; i < akListeners.length; ++i)
        {
            akListeners[i].treeNodesRemoved(kEvent);
        }
    }

    /**
     * The whole subtree under the node at the given path has changed; the
     * indices and children may be null.
     */
    public void fireTreeStructureChanged(Object[] a_akPath, int[] a_anChildIndices, Object[] a_akChildren)
    {
        // Often fired with just the path when a whole subtree was rebuilt.
        TreeModelEvent kEvent = createEvent(a_akPath, a_anChildIndices, a_akChildren);
        TreeModelListener[] akListeners = getListeners();
        for (int i = 0; i < akListeners.length; ++i)
        {
            akListeners[i].treeStructureChanged(kEvent);
        }
    }

    private TreeModelEvent createEvent(Object[] a_akPath, int[] a_anChildIndices, Object[] a_akChildren)
    {
        // The path runs from the root down to the parent of the affected children, and the event
        // source is always the owning model.
        return new TreeModelEvent(m_kEventSupport.getSource(), a_akPath, a_anChildIndices, a_akChildren);
    }

    /**
     * Only addTreeModelListener adds to m_kEventSupport, so every entry casts.
     */
    private TreeModelListener[] getListeners()
    {
        EventListener[] akListeners = m_kEventSupport.getListeners();
        // A typed array lets the fire loops call listener methods without casting each element.
        // System.arraycopy checks each element's type and throws ArrayStoreException if one is not
        // a TreeModelListener.
        TreeModelListener[] akTreeModelListeners = new TreeModelListener[akListeners.length];
        System.arraycopy(akListeners, 0, akTreeModelListeners, 0, akListeners.length);
        return akTreeModelListeners;
    }
}
