package mmc.gene;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.CentralController;
import mmc.ui.annotations.ColumnAnnotationCollection;
import mmc.ui.event.AnnotationEvent;
import mmc.ui.event.AnnotationListener;
import mmc.ui.util.AnnotationManager;
import mmc.util.ListDataSupport;

/**
 * List model of gene identifiers, kept sorted by display text, which also tracks which genes have
 * column annotations.
 */
public class GeneViewModel implements ListModel, AnnotationListener
{
    /**
     * Starts empty so the list has size 0 until data is set. The array is always kept in
     * m_kComparator order, which binarySearch depends on.
     */
    private GeneItemIdentifier[] m_aGeneIdentifier = new GeneItemIdentifier[0];

    /**
     * Orders identifiers by display text, ignoring case. It must agree with
     * m_kSearchStringComparator or binarySearch results are undefined.
     */
    private final Comparator m_kComparator;

    /**
     * Compares an array element (first argument) with a search string (second argument).
     * Arrays.binarySearch passes them in that order.
     */
    private final Comparator m_kSearchStringComparator;

    /** An array which parallels the one of identifiers, referring to whether the respective gene
     * has annotation associated with it. */
    private boolean[] m_abHasAnnotation = new boolean[0];

    /**
     * Delivers ListDataEvents to the registered listeners, with this model as the source.
     */
    private final ListDataSupport m_listDataSupport;

    public GeneViewModel()
    {
        m_kComparator = createComparator();

        m_kSearchStringComparator = createSearchStringComparator();

        m_listDataSupport = new ListDataSupport(this);

        // A change of this preference triggers a full re-sort, because the order is based on
        // display text.
        CentralController.getUserPreferences().addPropertyChangeListener(
            new PropertyChangeListener()
            {
                /**
                 * @param  kEvent
                 */
                public void propertyChange(PropertyChangeEvent kEvent)
                {
                    if ("mmc.genelinker.gene_type".equals(kEvent.getPropertyName()))
                    {
                        resortGenes();
                    }
                }
            }
        );
    }

    /**
     * @param  kListDataListener ListDataListener
     */
    public void addListDataListener(ListDataListener kListDataListener)
    {
        m_listDataSupport.addListDataListener(kListDataListener);
    }

    /**
     * Binary searches the list for the display text of the specified identifier.
     *
     * @param  kGeneIdentifier
     *
     * @return index of the key, or (-(insertion point) - 1) if it is not found
     */
    public int binarySearch(GeneItemIdentifier kGeneIdentifier)
    {
        return binarySearch(GeneUtilities.getDisplayText(kGeneIdentifier.getGeneItemIdentifier()));
    }

    /**
     * Binary searches the list for the specified search string.
     *
     * @param  strSearchString
     *
     * @return index of the key, or (-(insertion point) - 1) if it is not found
     */
    public int binarySearch(String strSearchString)
    {
        // Returns -1 on an empty list. When several genes share a display text up to case, any one
        // of their indexes may be returned.
        return Arrays.binarySearch(m_aGeneIdentifier, strSearchString, m_kSearchStringComparator);
    }

    /**
     * @param  kAnnotationEvent
     */
    public void columnAnnotation(AnnotationEvent kAnnotationEvent)
    {
        // Event types 1 and 2 change which genes carry annotations.
        if ((kAnnotationEvent.getType() == 1) ||
            (kAnnotationEvent.getType() == 2))
        {
            // Deferred to the event dispatch thread, so the flag update and the contentsChanged
            // event happen there rather than on the caller's thread.
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        updateAnnotationIndications();
                    }
                }
            );
        }
    }

    /**
     * @param  iIndex
     *
     * @return Object
     */
    public Object getElementAt(int iIndex)
    {
        // The wrapper holds a position, not a gene. After a re-sort the same item refers to
        // whichever gene now sits at that index.
        return new GeneViewItem(iIndex);
    }

    public GeneItemIdentifier[] getListData()
    {
        // Returns the live array, not a copy. Writes to it bypass sorting, the annotation flags
        // and listener notification.
        return m_aGeneIdentifier;
    }

    /**
     * @return int
     */
    public int getSize()
    {
        return m_aGeneIdentifier.length;
    }

    /**
     * Creates a comparator to compare GeneItemIdentifers.
     *
     * @return a comparator to compare GeneItemIdentifers
     */
    private Comparator createComparator()
    {
        return new Comparator()
        {
            private final GeneManager m_kManager = CentralController.getGeneManager();

            /**
             * @param  m_kGeneDescription1
             * @param  m_kGeneDescription2
             *
             * @return int
             */
            public int compare(Object m_kGeneDescription1, Object m_kGeneDescription2)
            {
                final GeneItemIdentifier kIdentifier1 = (GeneItemIdentifier)m_kGeneDescription1;
                final GeneItemIdentifier kIdentifier2 = (GeneItemIdentifier)m_kGeneDescription2;

                final String strGeneDescription1 = GeneUtilities.getDisplayText(kIdentifier1.getGeneItemIdentifier());
                final String strGeneDescription2 = GeneUtilities.getDisplayText(kIdentifier2.getGeneItemIdentifier());

                // Case-insensitive, so "abc" sorts before "ABD", and "Abc" and "abc" compare
                // equal.
                return String.CASE_INSENSITIVE_ORDER.compare(
                    strGeneDescription1, strGeneDescription2);
            }

            /**
             * @param  kObject
             *
             * @return boolean
             */
            public boolean equals(Object kObject)
            {
                return false;
            }
        };
    }

    /**
     * @return Comparator
     */
    private Comparator createSearchStringComparator()
    {
        return new Comparator()
        {
            private final GeneManager m_kManager = CentralController.getGeneManager();

            /**
             * @param  m_kGeneDescription
             * @param  m_kSearchString
             *
             * @return int
             */
            public int compare(Object m_kGeneDescription, Object m_kSearchString)
            {
                final GeneItemIdentifier kIdentifier = (GeneItemIdentifier)m_kGeneDescription;
                final String strGeneDescription =
                    GeneUtilities.getDisplayText(kIdentifier.getGeneItemIdentifier());
                final String strSearchString = (String)m_kSearchString;
                return String.CASE_INSENSITIVE_ORDER.compare(strGeneDescription, strSearchString);
            }

            /**
             * @param  kObject
             *
             * @return boolean
             */
            public boolean equals(Object kObject)
            {
                return false;
            }
        };
    }

    /**
     * @param  kListDataListener ListDataListener
     */
    public void removeListDataListener(ListDataListener kListDataListener)
    {
        m_listDataSupport.removeListDataListener(kListDataListener);
    }

    /**
     * Re-sorts the list of genes on the worker thread.
     */
    private void resortGenes()
    {
        CentralController.getWorkerThread().execute(
            new Runnable()
            {
                public void run()
                {
                    CentralController.setApplicationWaiting(true);
                    CentralController.setThrobbing(true);

                    CentralController.setStatusMessage("Resorting genes.");

                    // The list is read and painted on the event dispatch thread, so the re-sort
                    // and the flag update run there as well.
                    try
                    {
                        SwingUtilities.invokeAndWait(
                            new Runnable()
                            {
                                public void run()
                                {
                                    updateListData(m_aGeneIdentifier);
                                }
                            }
                        );
                    }
                    catch (InterruptedException kException)
                    {
                        Thread.currentThread().interrupt();
                    }
                    catch (InvocationTargetException kException)
                    {
                        throw new RuntimeException(kException.getCause());
                    }

                    CentralController.setStatusMessage("");

                    CentralController.setThrobbingForServerJob(false);
                    CentralController.setApplicationWaiting(false);
                }
            }
        );
    }

    /**
     * @param  kGeneIdentifiers
     */
    public void setListData(GeneItemIdentifier[] kGeneIdentifiers)
    {
        // Null is rejected. An empty array is accepted and leaves an empty list.
        if (kGeneIdentifiers == null)
        {
            throw new IllegalArgumentException("List data can not be null.");
        }

        // The caller's array is sorted in place and kept by reference, so the caller sees its
        // order change.
        updateListData(kGeneIdentifiers);
    }

    /**
     * @param  kAnnotationEvent
     */
    public void tableAnnotation(AnnotationEvent kAnnotationEvent)
    {
        // Do nothing.
    }

    /**
     * Updates the annotation indications.
     */
    private void updateAnnotationIndications()
    {
        final int size = getSize();
        // The flag array only grows. After the list shrinks, entries past getSize() are stale but
        // are not reached through valid indexes.
        if (m_abHasAnnotation.length < size)
        {
            m_abHasAnnotation = new boolean[size];
        }

        final AnnotationManager kAnnotationManager = CentralController.getAnnotationManager();
        for (int i = 0; i < size; i++)
        {
            final int iGeneItemIdentifier = m_aGeneIdentifier[i].getGeneItemIdentifier();
            GeneUtilities.getDisplayText(iGeneItemIdentifier);
            final ColumnAnnotationCollection kColumnAnnotations =
                kAnnotationManager.getColumnAnnotations(new Integer(iGeneItemIdentifier));

            // A gene counts as annotated when its column annotation collection has at least one
            // row.
            m_abHasAnnotation[i] = (kColumnAnnotations.getRowCount() > 0);
        }

        // Reports the whole range as changed, even when the size changed. For an empty list the
        // range is (0, -1).
        m_listDataSupport.fireContentsChanged(0, size - 1);
    }

    /**
     * Sorts the given identifiers in place and makes them the contents of the list.
     */
    private void updateListData(GeneItemIdentifier[] kGeneIdentifiers)
    {
        // Sorting happens before the assignment, so the stored array is never unsorted.
        Arrays.sort(kGeneIdentifiers, m_kComparator);

        m_aGeneIdentifier = kGeneIdentifiers;

        // The flags are recomputed after every reorder because they are matched to identifiers by
        // index.
        updateAnnotationIndications();
    }

    public final class GeneViewItem
    {
        private final int m_knIndex;

        /**
         * @param  m_knIndex
         */
        private GeneViewItem(int m_knIndex)
        {
            this.m_knIndex = m_knIndex;
        }

        /**
         * @return GeneItemIdentifier
         */
        public GeneItemIdentifier getGeneIdentifier()
        {
            // Reads the array current at call time, not at construction.
            return m_aGeneIdentifier[m_knIndex];
        }

        /**
         * @return String
         */
        public String getGeneName()
        {
            return GeneUtilities.getDisplayText(m_aGeneIdentifier[m_knIndex].getGeneItemIdentifier());
        }

        /**
         * @return boolean
         */
        public boolean hasAnnotations()
        {
            // Valid only once the flags have been recomputed for the current order.
            return m_abHasAnnotation[m_knIndex];
        }
    }
}
