/*
 * Table model listing variables, each with a check box that marks whether it is included.
 * Variables sit in a fixed list built from a name-to-identifier map, and rows reach them through
 * an index list that sortColumn reorders, so sorting never moves the variables themselves.
 * Inclusion is kept as a list of positions in the variable list; editing the check box cell fills
 * it directly, while refreshSelectedIdentifiers and updateInclusionValue translate identifiers to
 * positions.
 */
package mmc.ui.viewer.categoricals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;

import mmc.ui.viewer.table.AssociationComparator;
import mmc.ui.viewer.table.SortableTableModel;

public class CategoricalListTableModel extends SortableTableModel {

    private final static int m_knInclusionColumn = 0;
    public final static int m_knVariableColumn = 1;
    /**
     * getValueAt answers this column with the variable's identifier, although getColumnCount
     * reports two columns.
     */
    public final static int m_knVariableIndexColumn = 2;

    private final static String m_ksInclusionLabel = "";
    private final static String m_ksVariableLabel = "Variable";

    private final ArrayList m_kInclusionValues; //contains Integers specifying inclusion
    private final ArrayList m_kIndexList; //Contains Integer index values for the sorted table.
    private final ArrayList m_kVariables;
    public boolean m_bAscendingSort = false;

    public CategoricalListTableModel(final Map kIdentifiersToVariableNames) {
        m_kInclusionValues = new ArrayList();
        m_kIndexList = new ArrayList();
        int nSize = kIdentifiersToVariableNames.size();

        //To make access cleaner, The id's are provided in a map, the ArrayList of variables is not in the same order as
        //the indecies for their identifiers.
        m_kVariables = new ArrayList();

        // Each map entry becomes one variable at position nCount plus an identity entry in the
        // index list, so before any sort row i shows variable i, in the map's iteration order.
        int nCount = 0;
        final Iterator kElements = kIdentifiersToVariableNames.entrySet().iterator();
        while (kElements.hasNext()) {
            final Map.Entry kEntry = (Map.Entry) kElements.next();
            Integer kIndex = (Integer) kEntry.getValue();
            m_kVariables.add(new VariableNameIDPair((String) kEntry.getKey(), (Integer) kEntry.getValue()));
            m_kIndexList.add(new Integer(nCount++));

        }

    }


    public Class getColumnClass(final int nColumn) {
        switch (nColumn) {
        case m_knInclusionColumn:
            return m_kBooleanClass;
        case m_knVariableColumn:
            return m_kStringClass;
        default:
            return m_kStringClass;
        }
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(final int nColumn) {
        switch (nColumn) {
        case m_knInclusionColumn:
            return m_ksInclusionLabel;
        case m_knVariableColumn:
            return m_ksVariableLabel;
        default:
            return "Not implemented";

        }
    }

    /**
     * A position counts as included when it appears in the inclusion list at least once.
     */
    private Boolean getInclusionValue(final int nLocation) {
        Integer kTest = new Integer(nLocation);
        return new Boolean(m_kInclusionValues.contains(kTest));
    }

    public int getRowCount() {
        return m_kVariables.size();
    }

    public Object getValueAt(final int nRow, final int nColumn) {
        // Translates the visible row to the variable's position; after a sort that moved position
        // 3 to the top, row 0 reads variable 3.
        int nLocation = ((Integer) m_kIndexList.get(nRow)).intValue();
        switch (nColumn) {
        case m_knInclusionColumn:
            return getInclusionValue(nLocation);
        case m_knVariableColumn:
            return ((VariableNameIDPair) m_kVariables.get(nLocation)).m_ksName;
        case m_knVariableIndexColumn:
            return ((VariableNameIDPair) m_kVariables.get(nLocation)).m_knIdentifier;
        default:
            return "Not Implemented";
        }
    }

    public boolean isCellEditable(final int nRow, final int nColumn) {
        switch (nColumn) {
        case m_knInclusionColumn:
            return true;
        default:
            return false;
        }
    }

    /**
     * Replaces the whole selection: every inclusion is cleared, then each listed identifier is
     * marked and identifiers with no matching variable are ignored. One data-changed event fires
     * per matched identifier, so an empty list clears without firing any event.
     */
    public void refreshSelectedIdentifiers(final ArrayList kSelected) {
        m_kInclusionValues.clear();
        Iterator kElements = kSelected.iterator();
        while (kElements.hasNext()) {
            Integer nIdentifier = (Integer) kElements.next();
            updateInclusionValue(nIdentifier, true);
        }
    }

    public void setValueAt(final Object kValue, final int nRow, final int nColumn) {
        int nLocation = ((Integer) m_kIndexList.get(nRow)).intValue();
        switch (nColumn) {
        case m_knInclusionColumn:
            // Non-Boolean values are ignored; adding does not check for an existing entry, and
            // removal drops one occurrence of the position.
            if (kValue instanceof Boolean) {
                if (((Boolean) kValue).booleanValue()) {
                    m_kInclusionValues.add(new Integer(nLocation));
                } else {
                    m_kInclusionValues.remove(new Integer(nLocation));
                }
                fireTableChanged(new TableModelEvent(this, nRow, nRow, nColumn));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Each call flips the direction and returns the new one; since the flag starts false, the
     * first call sorts ascending. Only the index list is reordered, and no table event is fired
     * here.
     */
    public boolean sortColumn(final int nColumn) {

        m_bAscendingSort = !m_bAscendingSort;
        final ListComparator kComparator = new ListComparator(nColumn, m_bAscendingSort);
        Collections.sort(m_kIndexList, kComparator);
        return m_bAscendingSort;
    }

    /**
     * Finds the variable by a linear scan on identifier, stores its list position rather than the
     * identifier, and stops at the first match.
     */
    public void updateInclusionValue(final Integer nIdentifier, final boolean bInclusionValue) {
        Iterator kElements = m_kVariables.iterator();
        while (kElements.hasNext()) {
            VariableNameIDPair kPair = (VariableNameIDPair) kElements.next();
            if (kPair.m_knIdentifier.equals(nIdentifier)) {
                int nLocation = m_kVariables.indexOf(kPair);
                if (bInclusionValue) {
                    m_kInclusionValues.add(new Integer(nLocation));
                } else {
                    m_kInclusionValues.remove(new Integer(nLocation));
                }
                fireTableDataChanged();
                break;
            }

        }
    }

    private class ListComparator extends AssociationComparator {

        public ListComparator(final int nColumnToCompare, final boolean bAscending) {
            super(nColumnToCompare, bAscending);
        }

        /**
         * Entries being sorted are variable positions; each maps to its inclusion flag or name for
         * the chosen column, and other columns give null.
         */
        public Object getComparableObject(final Object kObject) {
            Integer kIndex = (Integer) kObject;

            int nLocation = kIndex.intValue();
            switch (m_knColumnToCompare) {
            case m_knInclusionColumn:
                return getInclusionValue(nLocation);
            case m_knVariableColumn:
                return ((VariableNameIDPair) m_kVariables.get(nLocation)).m_ksName;
            default:
                return null;
            }
        }

    }

    private class VariableNameIDPair {
        public final String m_ksName;
        public final Integer m_knIdentifier;

        public VariableNameIDPair(final String ksName, final Integer knIdentifer) {
            m_ksName = ksName;
            m_knIdentifier = knIdentifer;
        }
    }

}
