/*
 * Sortable table of samples against categorical variables: each row is a sample, the first two
 * columns give its original position and name, and each added variable adds one column holding the
 * class name that variable assigns to the sample. addVariableToTable resolves all class names up
 * front, from the variable's merged collection for the experiment and the phenomenon mappings of
 * its type. removeVariableFromTable drops that column again. Rows reach samples through an index
 * list that sortColumn reorders.
 */
package mmc.ui.viewer.categoricals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mmc.cdl.NominalPhenomenonType;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.viewer.table.AssociationComparator;
import mmc.ui.viewer.table.SortableTableModel;

public class SampleToPhenomenonMappingTableModel extends SortableTableModel {

    private final List m_kcsSampleNames; //Row indicies
    private final ArrayList m_kSortedIndex;
    private final ArrayList m_kSampleToVariableList;

    private static final int m_knSampleIndex = 0;
    private static final int m_knSample = 1;

    private static final String m_ksSampleIndex = "";
    private static final String m_ksSample = "Sample";

    private final int m_knExperimentIdentifier;
    
    public SampleToPhenomenonMappingTableModel(final List kcsSampleNames, final int knExperimentIdentifier) {
        m_kSampleToVariableList = new ArrayList();
        // The sample list is kept by reference; its size sets the row count, the index list and
        // the length of each variable's class-name array, so these only agree while that size
        // stays unchanged.
        m_kcsSampleNames = kcsSampleNames;
        
        m_kSortedIndex = new ArrayList(m_kcsSampleNames.size());
        m_knExperimentIdentifier = knExperimentIdentifier;
        

        // Identity order: row i starts as sample i.
        for (int i = 0; i != m_kcsSampleNames.size(); i++) {
            m_kSortedIndex.add(new Integer(i));
        }
    }

    /**
     * A structure change is fired because the column count and column names change, not just cell
     * values.
     */
    public void addVariableToTable(final Integer kIdentifier, final String ksVariableName) {

        m_kSampleToVariableList.add(new SampleToVariableMap(kIdentifier, ksVariableName));

        this.fireTableStructureChanged();

    }

    public Class getColumnClass(final int nColumn) {
        switch (nColumn) {
        case m_knSampleIndex:
            return m_kIntegerClass;
        case m_knSample:
            return m_kStringClass;
        default:
            return m_kStringClass;
        }
    }

    public int getColumnCount() {
        // Two fixed columns plus one per variable; with three variables the table has five
        // columns.
        return 2 + m_kSampleToVariableList.size();
    }

    public String getColumnName(final int nColumn) {
        String ksString;
        if (nColumn == m_knSampleIndex) {
            ksString = m_ksSampleIndex;
        } else if (nColumn == m_knSample) {
            ksString = m_ksSample;
        } else if (nColumn < 2 + m_kSampleToVariableList.size()) {
            // Column n maps to variable n - 2, so column 2 is the first variable added.
            ksString = ((SampleToVariableMap) m_kSampleToVariableList.get(nColumn - 2)).getName();
        } else {
            ksString = null;
        }
        return ksString;
    }

    public int getRowCount() {
        return m_kcsSampleNames.size();
    }

    public Object getValueAt(final int nRow, final int nColumn) {
        final int nActual = ((Integer) m_kSortedIndex.get(nRow)).intValue();

        switch (nColumn) {
        case m_knSampleIndex:
            // Returns the sample's original position, so after a sort this column shows where each
            // row came from.
            return m_kSortedIndex.get(nRow);
        case m_knSample:
            return (String) m_kcsSampleNames.get(nActual);
        default:
            final SampleToVariableMap kVariable = (SampleToVariableMap) m_kSampleToVariableList.get(nColumn - 2);
            // The class name for this sample, or null when no phenomenon mapping matched its
            // observation.
            return kVariable.getClassNames()[nActual];
        }
    }

    /**
     * Removes every column with this identifier, using the iterator's remove so the scan can
     * continue through the list; the structure event fires even when nothing matched.
     */
    public void removeVariableFromTable(final Integer kIdentifier) {
        final Iterator kElements = m_kSampleToVariableList.iterator();

        while (kElements.hasNext()) {
            SampleToVariableMap kMap = (SampleToVariableMap) kElements.next();
            if (kMap.getIdentifier().equals(kIdentifier)) {
                kElements.remove();
            }
        }
        fireTableStructureChanged();
    }

    /**
     * The direction flips on each call, and only the row index list is reordered.
     */
    public boolean sortColumn(final int nColumn) {
        m_bAscendingSort = !m_bAscendingSort;
        final VariableComparator kComparator = new VariableComparator(nColumn, m_bAscendingSort);
        Collections.sort(m_kSortedIndex, kComparator);
        return m_bAscendingSort;

    }

    private class SampleToVariableMap {
        private final Integer m_knIdentifier;
        private final String m_ksName;
        private final String[] m_kasClassNames;

        public SampleToVariableMap(final Integer kIdentifier,
                                   final String ksVariableName) {
            m_knIdentifier = kIdentifier;
            m_kasClassNames = new String[m_kcsSampleNames.size()];
            m_ksName = ksVariableName;
            final CDLCategoryObservationCollection kCollection = CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(kIdentifier, 
                                                                                                                                                  m_knExperimentIdentifier);
            final List kPhenomenon =
                CDLObservationUtilities
                                       .retrieveCDLCategoryObservationType(
                                                                           kCollection
                                                                                                  .getPhenomenonTypeIdentifier())
                                                                                                                                 .getPhenomenaMappings();

            // For each sample j, the observation value is compared with every phenomenon mapping
            // entry's identifier; the last matching entry's name wins, and no match leaves the
            // slot null.
            for (int j = 0; j != m_kasClassNames.length; j++) {
                final int nTypeEntry = kCollection.getSampleObservation(j);
                for (final Iterator it = kPhenomenon.iterator(); it.hasNext();) {
                    final NominalPhenomenonType.Entry kEntry = (NominalPhenomenonType.Entry) it.next();
                    if (kEntry.getPhenomenaIdentifier().getValue() == nTypeEntry) {
                        m_kasClassNames[j] = kEntry.getPhenomenaName()
                                                   .getString();
                    }

                }
            }
        }

        public String[] getClassNames() {
            return m_kasClassNames;
        }

        public Integer getIdentifier() {
            return m_knIdentifier;
        }

        public String getName() {
            return m_ksName;
        }

    }

    private class VariableComparator extends AssociationComparator {

        public VariableComparator(final int nColumnToCompare,
                                  final boolean bAscending) {
            super(nColumnToCompare, bAscending);
        }

        /**
         * Column 0 orders by the index itself, so sorting on it returns rows to their original
         * order; other columns use the sample name or the precomputed class name, which may be
         * null.
         */
        public Object getComparableObject(final Object kObject) {
            final Integer kIndex = (Integer) kObject;
            final int nIndex = kIndex.intValue();
            final Object kData;
            if (m_knColumnToCompare == m_knSampleIndex) {
                kData = kObject;
            } else if (m_knColumnToCompare == m_knSample) {
                kData = (String) m_kcsSampleNames.get(nIndex);
            } else {
                final SampleToVariableMap kVariable = (SampleToVariableMap) m_kSampleToVariableList.get(m_knColumnToCompare - 2);
                kData = kVariable.m_kasClassNames[nIndex];
            }

            return kData;
        }
    }
}
