package mmc.cdl;

/**
 * Base for tables whose columns each hold one primitive type. The static checks are shared by
 * subclasses.
 */
public abstract class AbstractTable
    extends AbstractDataType
{

    /**
     * Tests whether <code>columnTypes</code> contains only primitive types.
     * @param numberOfColumns number of columns
     * @param columnTypes the types to test
     * @return <code>true</code> if <code>columnTypes</code> contains only primitive types, <code>false</code> otherwise
     * @exception java.lang.IllegalArgumentException is thrown if the parameter numberOfColumns is <code>null</code> or
     * has a value < 0
     */
    protected static boolean isLegalArrayOfColumnType(
        final Integer numberOfColumns,
        final Type[] columnTypes
    )
    {
        // An illegal count throws rather than returning false, so callers must check the count
        // before checking the types.
        if(!AbstractTable.isLegalNumberOfColumns(numberOfColumns))
            throw new IllegalArgumentException("Illegal number of columns");
        // With zero columns, both null and an empty array are accepted. Otherwise the array must
        // have exactly that many entries. For example, a count of 3 needs a length of 3, and every
        // entry must be non-null and primitive.
        if(numberOfColumns.getValue() == 0)
            return columnTypes == null || columnTypes.length == 0;
        else if(
              (columnTypes == null) ||
              (columnTypes.length != numberOfColumns.getValue())
           )
            return false;
        for(int i = 0; i < columnTypes.length; i++)
            if(!AbstractTable.isLegalColumnType(columnTypes[i]))
                return false;
        return true;
    }

    /**
     * Tests whether the parameter is a primitive type or not.
     * @param columnType type
     * @return <code>true</code> if the parameter <code>columnType</code> is a primitive type, <code>false</code> otherwise
     */
    protected static boolean isLegalColumnType(
        final Type columnType
    )
    {
        // The null test comes first, so CDLUtilities.isPrimitive never receives null.
        return
            (columnType != null) &&
            CDLUtilities.isPrimitive(columnType);
    }

    /**
     * Tests if the parameter is a legal index.
     * @param numberOfColumns number of columns
     * @param index index to test
     * @return <code>true</code> if the parameters are a legal index, <code>false</code> otherwise
     * @exception java.lang.IllegalArgumentException is thrown if the parameter is <code>null</code> or has a value < 0
     */
    protected static boolean isLegalIndex(
        final Integer numberOfColumns,
        final Integer index
    )
    {
        if(!AbstractTable.isLegalNumberOfColumns(numberOfColumns))
            throw new IllegalArgumentException("Illegal number of columns");
        // The legal range is [0, numberOfColumns). With 4 columns, indices 0 to 3 pass and 4
        // fails. With 0 columns, no index passes. A null index gives false rather than an
        // exception.
        return
           (index != null) &&
           (0 <= index.getValue()) &&
           (index.getValue() < numberOfColumns.getValue());
    }

    /**
     * Tests whether the parameter is a legal number of columns.
     * @param numberOfColumns number of columns
     * @return <code>true</code> if the parameter is not <code>null</code> and not negative, <code>false</code> otherwise
     */
    protected static boolean isLegalNumberOfColumns(
        final Integer numberOfColumns
    )
    {
        return
           (numberOfColumns != null) &&
           (0 <= numberOfColumns.getValue());
    }

    /**
     * Tests whether the parameter is a legal number of rows.
     * @param numberOfRows number of rows
     * @return <code>true</code> if the parameter is not <code>null</code> and not negative, <code>false</code> otherwise
     */
    protected static boolean isLegalNumberOfRows(
        final Integer numberOfRows
    )
    {
        return
           (numberOfRows != null) &&
           (0 <= numberOfRows.getValue());
    }

    /**
     * <p>Retrieves the column types of this <b>Table</b>.</p>
     * @return <code>mmc::cdl::Types</code> of <b>Table</b> object.
     */
    public abstract Type[] getColumnTypes();

    /**
     * <p>Retrieves the number of columns in this <code>mmc::cdl::Table</code>.</p>
     * @return the number of columns in this <code>mmc::cdl::Table</code>
     */
    public abstract Integer getNumberOfColumns();

    /**
     * <p>Retrieves the number of rows in this <code>mmc::cdl::Table</code>.</p>
     * @return the number of rows in this <code>mmc::cdl::Table</code>
     */
    public abstract Integer getNumberOfRows();

}
