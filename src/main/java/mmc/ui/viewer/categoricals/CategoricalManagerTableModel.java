/*
 * Read-only table model over one experiment's category observation collections, showing name, type
 * and origin. It keeps only collection identifiers, taken from the given map's values, plus an
 * index list that sortColumn reorders. Every cell, tooltip and sort comparison fetches the merged
 * collection for that identifier and the experiment through CDLObservationUtilities.
 * updateCollectionFields writes a new name and description back, persists them, renames the
 * matching classifier and refreshes the row.
 */
package mmc.ui.viewer.categoricals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import mmc.categoricals.CategoricalsManager;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.viewer.table.AssociationComparator;
import mmc.ui.viewer.table.SortableTableModel;

public class CategoricalManagerTableModel extends SortableTableModel {

    private ArrayList m_dataStoreIndexManager; // this lists the index to the
    // data store that we allow
    // the 'sort' method to
    // manage. It's just a
    // mapping.
    private ArrayList m_cDataStore; // this is our data store. (a list of category collection identifiers)

    private final CategoricalsManager        kCategoricalsManager = CentralController.getCategoricalsManager();

    private static final int m_knNameColumn = 0;
    private static final int m_knTypeColumn = 1;
    private static final int m_knOriginColumn = 2;
    private static final int m_knCreationDate = 3;
    private static final int m_knLastModifiedColumn = 4;

    private static final String m_ksName = "Name";
    private static final String m_ksType = "Type";
    private static final String m_ksCreationDate = "Creation Date";
    private static final String m_ksModificationDate = "Last Modified";
    private static final String m_ksOrigin = "Origin";

    /**
     * Experiment whose merged collection is fetched for each stored identifier.
     */
    private final int m_knExperimentIdentifier;

    public CategoricalManagerTableModel(final Map kCategoryIdentifierToSampleObservationDataStore,
                                        final int knExperimentIdentifier) {

        m_knExperimentIdentifier = knExperimentIdentifier;
        storeData(kCategoryIdentifierToSampleObservationDataStore);
    }

    /**
     * The row is a visible position; it is mapped through the index list to a store position
     * before fetching, so results follow the current sort.
     */
    public CDLCategoryObservationCollection getCollection(final int nRow) {
        final int nIndex = getSortedIndex(nRow);
        return CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(
                                                                        (Integer) m_cDataStore.get(nIndex), m_knExperimentIdentifier);
    }

    /**
     * Used by the comparator, whose entries are already store positions and must not be mapped
     * through the index list a second time.
     */
    private CDLCategoryObservationCollection getCollectionFromPhysicalIndex(final int nIndex) {
        return CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(
                                                                        (Integer) m_cDataStore.get(nIndex), m_knExperimentIdentifier);
    }

    public String getCollectionDescription(final int nRow) {
        return getCollection(nRow).getDescription();
    }

    private String getObservationTypeDescription(final CDLCategoryObservationCollection kCollection) {
        return CDLObservationUtilities.retrieveCDLCategoryObservationType(
                                                                        kCollection.getPhenomenonTypeIdentifier()).getDescription();
    }

    public String getCollectionName(final int nRow) {
        return getCollection(nRow).getName();
    }

    /**
     * Every displayed value is a String produced by getValue.
     */
    public Class getColumnClass(final int index) {
        return m_kStringClass;
    }

    public int getColumnCount() {
        return 3;
    }

    public String getColumnName(final int nColumn) {
        switch (nColumn) {
        case m_knNameColumn:
            return m_ksName;
        case m_knTypeColumn:
            return m_ksType;
        case m_knOriginColumn:
            return m_ksOrigin;
        default:
            return "Not Implemented";
        }
    }

    public int getPhenomenonTypeIdentifier(final int nRow) {
        return getCollection(nRow).getPhenomenonTypeIdentifier();
    }

    /**
     * The store and the index list are built together with equal length, so either gives the row
     * count.
     */
    public int getRowCount() {
        return m_cDataStore.size();
    }

    private int getSortedIndex(final int nIndex) {
        return ((Integer) m_dataStoreIndexManager.get(nIndex)).intValue();

    }

    /**
     * Tooltips differ from the cells: name shows the collection's description, type shows the
     * type's description, origin shows the creation date; other columns get a fixed text.
     */
    public String getToolTipText(final int nRow, final int nColumn) {
        final CDLCategoryObservationCollection kCollection = getCollection(nRow);
        String ksString;

        if (nColumn == m_knNameColumn) {
            ksString = new StringBuffer().append("Description: ").append(kCollection.getDescription()).toString();
        } else if (nColumn == m_knTypeColumn) {
            ksString = new StringBuffer().append("Description: ").append(
                                                                        getObservationTypeDescription(getCollection(nRow))).toString();
        } else if (nColumn == m_knOriginColumn) {
            ksString = new StringBuffer().append("Creation date: ").append(kCollection.getCreationDate()).toString();
        } else {
            ksString = "Not implemented";
        }

        return ksString;
    }

    public Object getValueAt(final int nRow, final int nColumn) {
        return getValue(getCollection(nRow), nColumn);
    }

    /**
     * Shared by getValueAt and the comparator, so sorting orders by exactly the text displayed.
     * The type column needs a second lookup from the collection's phenomenon type identifier, and
     * a column with no branch yields "Not implemented".
     */
    private Object getValue(final CDLCategoryObservationCollection kCollection, final int nColumn) {
        String ksString;

        if (nColumn == m_knNameColumn) {
            ksString = kCollection.getName();
        } else if (nColumn == m_knTypeColumn) {
            ksString = CDLObservationUtilities.retrieveCDLCategoryObservationType(
                                                                        kCollection.getPhenomenonTypeIdentifier()).getName();
        } else if (nColumn == m_knOriginColumn) {
            ksString = kCollection.getObservationTypeName(); // should probably change to getOrigin()
        } else if (nColumn == m_knLastModifiedColumn) {
            ksString = kCollection.getLastModifiedDate();
        } else {
            ksString = "Not implemented";
        }

        return ksString;
    }

    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    /**
     * Flips the direction on each call and returns the new one. Only the index list is reordered,
     * and every comparison fetches its collection afresh, so a sort makes many lookups.
     */
    public boolean sortColumn(final int nColumn) {
        m_bAscendingSort = !m_bAscendingSort;
        final CategoryComparator kComparator = new CategoryComparator(nColumn, m_bAscendingSort);
        Collections.sort(m_dataStoreIndexManager, kComparator);
        return m_bAscendingSort;

    }

    /**
     * Map keys are ignored; each value is an Integer collection identifier, stored in the map's
     * iteration order alongside an identity index, so row i starts as store position i. Both lists
     * are rebuilt from scratch.
     */
    private void storeData(final Map kCategorySampleObservations) {
        final int nDataSize = kCategorySampleObservations.size();
        int nCount = 0;
        m_dataStoreIndexManager = new ArrayList();
        m_cDataStore = new ArrayList();
        final Iterator kElements = kCategorySampleObservations.entrySet().iterator();
        while (kElements.hasNext()) {
            final Map.Entry kCurrent = (Map.Entry) kElements.next();
            final Integer kIdentifier = (Integer) kCurrent.getValue();
            m_dataStoreIndexManager.add(new Integer(nCount++));
            m_cDataStore.add(kIdentifier);
        }

    }

    /**
     * The collection is fetched, given its new name and description, and persisted with
     * updateCDLCategoryObservationCollection before being passed to the categoricals manager with
     * the new name; only row nRow is announced as updated.
     */
    public void updateCollectionFields(final int nRow, final String ksName, final String ksDescription) {
        final CDLCategoryObservationCollection categoryCollection = getCollection(nRow);

        categoryCollection.setName(ksName);
        categoryCollection.setDescription(ksDescription);

        CDLObservationUtilities.updateCDLCategoryObservationCollection(categoryCollection);

        CentralController.getCategoricalsManager().renameClassifierToMatchVariable(categoryCollection, ksName);

        this.fireTableRowsUpdated(nRow, nRow);
    }

    private class CategoryComparator extends AssociationComparator {
        public CategoryComparator(final int nColumnToCompare, final boolean bAscending) {
            super(nColumnToCompare, bAscending);
        }

        /**
         * Entries being sorted are store positions, so the collection is fetched by physical index
         * and compared on its displayed value for the chosen column.
         */
        public Object getComparableObject(final Object kObject) {

            final Integer kIndex = (Integer) kObject;
            final CDLCategoryObservationCollection kData = getCollectionFromPhysicalIndex(kIndex.intValue());

            return getValue(kData, m_knColumnToCompare);
        }
    }

}
