package mmc.ui.vis.eisen.datasource;

import java.util.Hashtable;

import mmc.table.IdentifierMappedTableModel;

/**
 * Takes an ArrayDataSource object and adds identifier functionality.
 *
 * This class is used when you don't want to include identifier
 * functionality into the data source. This decorator will fill in
 * the details of the mapping between an identifier and a row/column
 * index.
 * 
 */
public final class ArrayDataSourceIdentifierDecorator implements IdentifierMappedTableModel {

    // A reference to the data source.
    private final ArrayDataSource m_kDataSource;

    // Used for quickly getting the index given a row/column identifier.
    // The key is the identifer element and the value is the index.
    private final Hashtable m_kRowMap = new Hashtable();
    /**
     * Both maps hold identifier to Integer index. With duplicate identifiers the later index
     * overwrites the earlier one, so a lookup returns the last one.
     */
    private final Hashtable m_kColumnMap = new Hashtable();

    /** Creates an instance of an ArrayDataSourceIdentifierDecorator.
     *
     * The data source cannot be null.
     *
     * @param kDS The data source that the identifier decorator is using.
     */
    public ArrayDataSourceIdentifierDecorator(ArrayDataSource kDS) {

        // Complain if we got a null data source.
        if (kDS == null) {
            // Rejected up front, because the mapping built next calls into the data source
            // straight away.
            throw new IllegalArgumentException("Null Data source not allowed.");
        }

        // Set the values from the constructor.
        m_kDataSource = kDS;

        // Generate the row and column mapping.
        generateRowAndColumnMapping();
    }

    /** Get the number of columns. */
    public int getColumnCount() {
        // Counts and names are read live from the data source. The identifier maps are only built
        // at construction, so call generateRowAndColumnMapping after identifiers change.
        return m_kDataSource.getNumberOfColumns();
    }

    /** Get the identifier associated with a column index.
     *
     * @param nColumnIndex The index of the column who's identifier is being requested.
     *
     * @return The column identifier.
     */
    public Object getColumnIdentifier(int nColumnIndex) {
        return m_kDataSource.getColumnIdentifier(nColumnIndex);
    }

    /** Returns the column name.
     *
     * @param nColumnIndex The index of the column who's name is being requested.
     *
     * @return The column name.
     */
    public String getColumnName(int nColumnIndex) {
        return m_kDataSource.getColumnName(nColumnIndex);
    }

    /** Returns the number of rows. */
    public int getRowCount() {
        return m_kDataSource.getNumberOfRows();
    }

    /** Returns the row identifier associated with a row index.
     * @param nRowIndex The row index where getting the associated identifier for.
     *
     * @return THe row identifier.
     */
    public Object getRowIdentifier(int nRowIndex) {
        return m_kDataSource.getRowIdentifier(nRowIndex);
    }

    /** Get the row name given a row index.
     *
     * @param nRowIndex The row index where we are getting the row name for.
     *
     * @return The row name.
     */
    public String getRowName(int nRowIndex) {
        return m_kDataSource.getRowName(nRowIndex);
    }

    /** Get the entry at the given row and column indices.
     *
     * @nRowIndex The row index.
     * @nColumnIndex The column index.
     *
     * @return The object at the given row and column.
     */
    public Object getValueAt(int nRowIndex, int nColumnIndex) {

        // A new Double box is made on every call.
        Double kValue = new Double(m_kDataSource.getValueAt(nRowIndex, nColumnIndex));
        return kValue;
    }

    /** Get the row index given the row identifier.
     *
     * @param kIdentifier The row identifier.
     *
     * @return The row index. If less than 0 then the row identifier was not found.
     */
    public int getRowIndexGivenIdentifier(Object kIdentifier) {

        // Create the return value;
        int nIndex = -1;

        // Get the identifier from the hash table.
        Integer kPtr = (Integer) m_kRowMap.get(kIdentifier);
        // An identifier that isn't mapped gives -1. A null identifier makes Hashtable.get throw
        // NullPointerException.
        if (kPtr != null) {
            nIndex = kPtr.intValue();
        }

        return nIndex;
    }

    /** Get the column index that is currently associated with this identifier.
     *
     * @param kIdentifier The column identifier.
     *
     * @return The column index. If less than 0 then the identifier was not found.
     */
    public int getColumnIndexGivenIdentifier(Object kIdentifier) {

        // Create the return value;
        int nIndex = -1;

        // Get the identifier from the hash table.
        Integer kPtr = (Integer) m_kColumnMap.get(kIdentifier);
        if (kPtr != null) {
            nIndex = kPtr.intValue();
        }

        return nIndex;
    }

    /** Get the column indices that are currently associated with the given identifiers.
     *
     * Will return an array with only the valid indices. If none are valid then
     * and empty array will be returned.
     *
     * @param kIdentifiers The array of identifiers.
     *
     * @return The array of column indices.
     */
    public int[] getColumnIndicesGivenIdentifiers(Object[] kIdentifiers) {

        // Create an array the size of the identifiers that we were given.
        int nSize = kIdentifiers.length;
        // Holds the lookups in input order, including -1 for identifiers that aren't found.
        int[] anNewIndices = new int[nSize];

        // Count up the number of identifiers that do exists.
        int nValidColumns = 0;

        // For all elements...
        for (int nIndex =0; nIndex < nSize; nIndex++) {
            // Get the column index for this identifier.
            int nColumnIndex = getColumnIndexGivenIdentifier(kIdentifiers[nIndex]);
            // Store the index.
            anNewIndices[nIndex] = nColumnIndex;
            // If this identifier exists in the table then increment the number of valid indices.
            if (nColumnIndex >= 0) {
                ++nValidColumns;
            }
        }


        // Check the total number of columns. If it is equal to the size of the identifiers
        // then we can just return the array that we have.
        if (nValidColumns >= nSize) {
            // All identifiers were found, so the array keeps the input's length and order.
            return anNewIndices;
        }

        // We can't use this data as it has -1's in it.
        int[] anColumns = new int[nValidColumns];

        // Copy the valid index values to this array.
        int nNewIndex = 0;

        // Foe all elements...
        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            // If this index is valid then copy it over.
            if (anNewIndices[nIndex] >= 0) {
                // Compacts the array but keeps input order. Example: ids {a, b, c} with b missing
                // give [ia, -1, ic], which becomes [ia, ic].
                anColumns[nNewIndex] = anNewIndices[nIndex];
                ++nNewIndex;
            }
        }

        return anColumns;

    }

    /** Get the row indices that are currently associated with the given identifiers.
     *
     * Will return an array with only the valid indices. If none are valid then
     * and empty array will be returned.
     *
     * @param kIdentifiers The array of identifiers.
     *
     * @return The array of row indices.
     */
    public int[] getRowIndicesGivenIdentifiers(Object[] kIdentifiers) {

        // Create an array the size of the identifiers that we were given.
        int nSize = kIdentifiers.length;
        int[] anNewIndices = new int[nSize];

        // Count up the number of identifiers that do exists.
        int nValidRows = 0;

        // For all elements...
        for (int nIndex =0; nIndex < nSize; nIndex++) {
            // Get the row index for this identifier.
            int nRowIndex = getRowIndexGivenIdentifier(kIdentifiers[nIndex]);
            // Store the index.
            anNewIndices[nIndex] = nRowIndex;
            // If this identifier exists in the table then increment the number of valid indices.
            if (nRowIndex >= 0) {
                ++nValidRows;
            }
        }


        // Check the total number of rows. If it is equal to the size of the identifiers
        // then we can just return the array that we have.
        if (nValidRows >= nSize) {
            // All found, so the array keeps the input's length and order.
            return anNewIndices;
        }

        // We can't use this data as it has -1's in it.
        int[] anRows = new int[nValidRows];

        // Copy the valid index values to this array.
        int nNewIndex = 0;

        // Foe all elements...
        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            // If this index is valid then copy it over.
            if (anNewIndices[nIndex] >= 0) {
                // Compacts the array but keeps input order, dropping the -1 entries.
                anRows[nNewIndex] = anNewIndices[nIndex];
                ++nNewIndex;
            }
        }

        return anRows;

    }

    /** Create a mapping of row identifiers to their respective index.
     *
     * This uses the values returned by the interface class ArrayDataSource.
     */
    private void generateRowMapping() {

        // Hashtable.put throws NullPointerException on a null identifier, and so do accessors with
        // unset arrays. Catching it stops the mapping, leaving only the rows already added.
        try {

            // Cleared first so that regenerating drops identifiers that no longer exist.
            m_kRowMap.clear();

            // Get the number of rows.
            int nNumberOfRows = getRowCount();

            // Make sure we have valid values.
            if (nNumberOfRows <= 0 || m_kDataSource.getRowIdentifier(0) == null) {
                // Only the first identifier is checked. If it is null, no rows are mapped and
                // every lookup returns -1.
                return;
            }

            // For all the rows...
            for (int nRow = 0; nRow < nNumberOfRows; ++nRow) {
                // Store only the identifer as the key and the associated index as the value.
                m_kRowMap.put(m_kDataSource.getRowIdentifier(nRow), new Integer(nRow));
            }

        } catch (NullPointerException kE) {
            return;
        }

        return;

    }

    /** Map out the column identifers to their respective column index.
     *
     * Get the column identifiers and store them in a hash table for quicker retrieval.
     */
    private void generateColumnMapping() {

        // Same rules as generateRowMapping. A null identifier ends the mapping at that column.
        try {

            // Clear the hash table.
            m_kColumnMap.clear();

            // Get the number of columns.
            int nNumberOfColumns = getColumnCount();

            // Make sure we have valid values.
            if (nNumberOfColumns <= 0 || m_kDataSource.getColumnIdentifier(0) == null) {
                // An empty table or a null first identifier leaves the column map empty.
                return;
            }

            // For all the columns...
            for (int nColumn = 0; nColumn < nNumberOfColumns; ++nColumn) {
                // Store the identifer as the key and the associated column index.
                m_kColumnMap.put(m_kDataSource.getColumnIdentifier(nColumn), new Integer(nColumn));
            }
        } catch (NullPointerException kE) {
            return;
        }
        return;
    }

    /** Generate the mapping from the identifiers returned from the interface
     * to the table row and column index.
     */
    public void generateRowAndColumnMapping() {

        // Generate the row mapping.
        generateRowMapping();

        // Generate the column mapping.
        generateColumnMapping();

        return;
    }

}  // end of class ArrayDataSourceIdentifierDecorator
