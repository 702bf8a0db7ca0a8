package mmc.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * This container provides table model listener management.  If listeners fail
 * to remove themselves as listeners, then the model will retain its reference.
 */
public final class TableModelSupport
{
   /**
    * Used as the source of every event, so listeners see the owning model rather than this helper.
    */
   private final TableModel m_source;
   private final List m_cListener;

   public TableModelSupport(
      final TableModel source)
   {
      if(source == null)
      {
         throw new IllegalArgumentException("The source parameter cannot be "
            + "null.");
      }

      m_cListener = new ArrayList();
      m_source = source;
   }

   /**
    * This method adds the given listener so that it is notified of changes
    * that occur in the model.
    *
    * @param listener is the listener that is to receive table model events.
    * @throws IllegalArgumentException is thrown if the given listener is null.
    */
   public void addTableModelListener(
      final TableModelListener listener)
   {
      if(listener == null)
      {
         throw new IllegalArgumentException(
            "Listener parameter cannot be null.");
      }

      synchronized(m_cListener)
      {
         // Duplicates are ignored, so a listener added twice is notified once, and a single remove
         // unregisters it.
         if(m_cListener.contains(listener) == false)
         {
            m_cListener.add(listener);
         }
      }
   }

   /**
    * Removes the given listener from the set of objects that are notified
    * whenever the values in the model changes.
    *
    * @param listener is the listener that is to be removed.
    */
    public void removeTableModelListener(
       final TableModelListener listener)
    {
       synchronized(m_cListener)
       {
          // Removing a listener that is not registered, or null, changes nothing.
          m_cListener.remove(listener);
       }
    }

   /**
    * This method informs all listeners that a change in the whole data model
    * has occurred.
    */
    public void fireTableChanged()
    {
       // An event with only a source means all row data may have changed, including the row count.
       fireTableChanged(new TableModelEvent(m_source));
    }

   /**
    * This method informs all listeners that the data in the given row has
    * changed.
    *
    * @param kiAddedRow is the row that has changed.
    */
    public void fireTableChanged(final int kiAddedRow)
    {
       // Marks only the one given row as updated.
       fireTableChanged(new TableModelEvent(m_source, kiAddedRow));
    }

    /**
     * This method informs all listeners that a state of cells from the range of
     * rows has been modified.
     *
     * @param kiFirstRow  is the index of the first row that has been modified.
     * @param kiLastRow is the index of the last row that has been modified.
     */
     public void fireTableChanged(
        final int kiFirstRow,
        final int kiLastRow)
     {
        fireTableChanged(new TableModelEvent(m_source, kiFirstRow, kiLastRow));
     }

    /**
     * This method informs all listeners that the cells in the given column
     * within the range of rows (indicated by the indices kiFirstRowIndex and
     * kiLastRowIndex) have changed.
     *
     * @param kiFirstRowIndex is the index of the first row affected by the
     * update.
     * @param kiLastRowIndex  is the index of the last row affected by the
     * update.
     * @param kiColumnIndex is the column affected by the update.
     */
    public void fireTableChanged(
       final int kiFirstRowIndex,
       final int kiLastRowIndex,
       final int kiColumnIndex)
    {
        fireTableChanged(new TableModelEvent(m_source, kiFirstRowIndex,
           kiLastRowIndex, kiColumnIndex));
    }

    /**
     * This method informs all listeners that the cells in the given column
     * within the range of rows (indicated by the indices kiFirstRowIndex and
     * kiLastRowIndex) have changed in the given way.
     *
     * @param kiFirstRowIndex is the index of the first row affected by the
     * update.
     * @param kiLastRowIndex  is the index of the last row affected by the
     * update.
     * @param kiColumnIndex is the column affected by the update.
     * @param kiChangeType is the type of change that has occurred to the
     * table (e.g. cells were inserted).
     */
    public void fireTableChanged(
       final int kiFirstRowIndex,
       final int kiLastRowIndex,
       final int kiColumnIndex,
       final int kiChangeType)
    {
       fireTableChanged(new TableModelEvent(m_source, kiFirstRowIndex,
          kiLastRowIndex, kiColumnIndex, kiChangeType));
    }

    /**
     * This method sends the given message to all listeners.
     *
     * @param kEvent  is the event to be fired
     */
     private void fireTableChanged(
        final TableModelEvent kEvent)
     {
        // Take a snapshot of the listeners so that they are notified outside
        // of the lock.
        final TableModelListener[] kaListener;
        // The listener list is copied under the lock and notification happens outside it. A
        // listener may therefore add or remove listeners while being notified without a
        // ConcurrentModificationException, and such changes take effect from the next event.
        synchronized(m_cListener)
        {
           kaListener = new TableModelListener[m_cListener.size()];
           m_cListener.toArray(kaListener);
        }

        for(int ki = 0; ki < kaListener.length; ++ki)
        {
           kaListener[ki].tableChanged(kEvent);
        }
     }
}
