package mmc.ui.vis.eisen.datasource;

/** Implementation of ArrayDataSource.
 *
 * This class implements all the functionality specified in ArrayDataSource.
 * Users that wish to create their own datasets can do so by subclassing
 * this class or directly implementing the interface.
 *
 * <br/>
 * See: ArrayDataSource<br/>
 * See: Dendrogram<br/>
 * See: EisenDataSourceImpl<br/>
 */
public class ArrayDataSourceImpl implements ArrayDataSource, DataSource{

    /** The row names. */
    private String[] m_asRowNames;

    /** The column names. */
    private String[] m_asColumnNames;

    /** The row identifiers. */
    protected Object[] m_aRowIdentifiers;

    /** The column identifiers. */
    protected Object[] m_aColumnIdentifiers;

    /** The number of columns. */
    private int m_nColumnCount;

    /** The number of rows/ */
    private int m_nRowCount;

    /** Two dimensional array containing the values for the table. */
    protected double[][] m_aaValues;

    /** Flag for whether we need to determine the minimum and maximum values. */
    private boolean m_bMaxMinValuesNeedDetermining = true;

    /** The minimum value in the data set. */
    private double m_fMinimumValue;

    /** The maximum value in the data set. */
    private double m_fMaximumValue;


     /** Default constructor for subclasses. */
    public ArrayDataSourceImpl(){
        // Don't create any data structures.
    }

     /** ArrayDataSourceImpl.
     *
     * Constructor that creates the table with the given number of rows and columns.
     *
     * @param nRowCount The number of rows in the table.
     * @param nColumnCount The number of columns in the table.
     */
    public ArrayDataSourceImpl(int nRowCount,int nColumnCount){

        // Negative counts throw NegativeArraySizeException. Values start at 0.0, and names and
        // identifiers start as null.
        m_asRowNames = new String[nRowCount];
        m_asColumnNames = new String[nColumnCount];
        m_nRowCount = nRowCount;
        m_nColumnCount = nColumnCount;

        // Create the column identifiers.
        m_aColumnIdentifiers = new Object[nColumnCount];

        // Created the row identifiers.
        m_aRowIdentifiers = new Object[nRowCount];

        // Create the two dimensional array.
        m_aaValues = new double[nRowCount][nColumnCount];

    }


    /** Set's the number of columns.
     *
     * @param nColumnCount The number of columns that this table has.
     */
    protected void setColumnCount(int nColumnCount) {

        // Only the count changes, not the arrays. It must not exceed the array sizes, or accessors
        // and determineMaxMinValues go out of bounds.
        m_nColumnCount = nColumnCount;

    }

    /** Set's the number of rows.
     *
     * @param nRowCount The number of rows that this table has.
     */
    protected void setRowCount(int nRowCount) {

        m_nRowCount = nRowCount;

    }

	/**
	 *	Sets the value of the table at specified coordinates.
	 *	We also determine if minimum and maximum values can
	 *	be changed directly. In that case we do so.
	 *	Otherwise, minimum and maximum value determination is
	 *	done when those values are needed.
	 *
	 *	@param nRowIndex	- the row index
	 *	@param nColumnIndex	- the column index
	 *	@param nValue	- the value
	 */
    public void setValueAt(int nRowIndex, int nColumnIndex, double nValue) {

		// Overwriting the current minimum or maximum invalidates both.
		double fOldValue = m_aaValues[nRowIndex][nColumnIndex];
		// While the flag is false, the two fields hold the table's true extremes. Overwriting a
		// cell that equals either one may remove that extreme, so both are recomputed later.
		if(fOldValue==m_fMinimumValue || fOldValue==m_fMaximumValue){
			m_bMaxMinValuesNeedDetermining = true;
		}
		// A value outside the cached range extends it in place. Example: with min 1 and max 5,
		// writing 7 sets max to 7. Any other value, including NaN, sets the flag.
		if(m_bMaxMinValuesNeedDetermining==false){
			if(nValue<m_fMinimumValue){
				m_fMinimumValue = nValue;
			}
			else if(nValue>m_fMaximumValue){
				m_fMaximumValue = nValue;
			}
			else{
				m_bMaxMinValuesNeedDetermining = true;
			}
		}
        m_aaValues[nRowIndex][nColumnIndex] = nValue;
    }

	/**
	 *	Obtains the number of rows.
	 *	@return the number of rows
	 */
    public int getNumberOfRows() {
        return m_nRowCount;
    }

	/**
	 *	Obtains the number of columns.
	 *	@return the number of columns
	 */
    public int getNumberOfColumns() {
        return m_nColumnCount;
    }

	/**
	 *	Sets the array of row names.
	 *	@param sNames	- the array of names
	 */
    public void setRowNames(String[] sNames) {
        // The array is stored as given, and the row count is not changed.
        m_asRowNames = sNames;
    }
    
	/**
	 *	Sets the name of a table row.
	 *	@param nIndex	- the index of the item
	 *	@param ksName	- the corresponding name
	 */
    public void setRowName(int nIndex, String ksName) {
        m_asRowNames[nIndex] = ksName;
    }

	/**
	 *	Obtains the array row names.
	 *	@return the array of row names
	 */
    public String[] getRowNames() {
        return m_asRowNames;
    }

	/**
	 *	Obtains the name of a row.
	 *	@param nRowIndex	- the row index
	 *	@return the row name
	 */
    public String getRowName(int nRowIndex) {
        return m_asRowNames[nRowIndex];
    }

	/**
	 *	Obtains the array of column names.
	 *	@return the array of column names
	 */	
    public String[] getColumnNames() {
        return m_asColumnNames;
    }

	/**
	 *	Obtains the name of a column.
	 *	@param nColumnIndex	- the column index
	 *	@return the column name
	 */		
    public String getColumnName(int nColumnIndex) {
        return m_asColumnNames[nColumnIndex];
    }

	/**
	 *	Sets the array of column names.
	 *	@param sNames	- the array of names
	 */	
    public void setColumnNames(String[] sNames) {
        // The array is stored as given, and the column count is not changed.
        m_asColumnNames = sNames;
    }
    
	/**
	 *	Sets the name of a table column.
	 *	@param nIndex	- the index of the item
	 *	@param ksName	- the corresponding name
	 */	    	
    public void setColumnName(int nIndex, String ksName) {
        m_asColumnNames[nIndex] = ksName;
    }    

	/**
	 *	Obtains the value of the table at specified coordinates.
	 *	@param nRowIndex	- the row index
	 *	@param nColumnIndex	- the column index
	 */
    public double getValueAt(int nRowIndex, int nColumnIndex) {
        return m_aaValues[nRowIndex][nColumnIndex];
    }

	/**
	 *	Obtains the minimum value in the table.
	 *	If necessary, updates minimum and maximum values.
	 *	@return the minimum value
	 */	    
    public final double getMinimumValue() {

        // Lazy recompute. It scans the whole table once, then serves cached values until a write
        // sets the flag again.
        if (m_bMaxMinValuesNeedDetermining) {
            determineMaxMinValues();
            m_bMaxMinValuesNeedDetermining = false;
        }

        return m_fMinimumValue;
    }

	/**
	 *	Obtains the maximum value in the table.
	 *	If necessary, updates minimum and maximum values.
	 *	@return the maximum value
	 */		
    public final double getMaximumValue() {

        if (m_bMaxMinValuesNeedDetermining) {
            determineMaxMinValues();
            m_bMaxMinValuesNeedDetermining = false;
        }

        return m_fMaximumValue;
    }

	/**
	 *	Determines minimum and maximum values in the table.
	 */
    private void determineMaxMinValues() {

        // Starting at the infinities lets the first cell replace both. With zero rows or columns,
        // min stays +infinity and max stays -infinity. NaN cells never win a comparison.
        double bMinOK = Double.POSITIVE_INFINITY;
        double bMaxOK = Double.NEGATIVE_INFINITY;

        // Determine the minimum and maximum values.
        int nNumberOfRows = getNumberOfRows();
        int nNumberOfColumns = getNumberOfColumns();
        // Bounded by the stored counts, not by the array lengths.
        for (int i = 0; i != nNumberOfRows; ++i) {
            for (int j = 0; j != nNumberOfColumns; ++j) {
                double nValue = m_aaValues[i][j];
                if (nValue < bMinOK) {
                    bMinOK = nValue;
                }
                if (nValue > bMaxOK) {
                    bMaxOK = nValue;
                }
            }
        }

        m_fMinimumValue = bMinOK;
        m_fMaximumValue = bMaxOK;

    }

	/**
	 *	Sets all values in the table.
	 *	@param aaValues	- two dimensional array of values
	 */
    protected void setAllValues(double[][] aaValues) {

        // Counts are not updated here. Callers set rows and columns to match the new array.
        m_aaValues = aaValues;

    }

	/**
	 *	Obtains all values in the table.
	 *	@return two dimensional array of values
	 */
	public double[][] getAllValues(){
		// This is the backing array itself, so writes through it bypass the min and max tracking
		// in setValueAt.
		return m_aaValues;
	}
	
	/**
	 *	Sets the identifier key of a table column.
	 *	@param nIndex	- the index of the item
	 *	@param kIdentifier	- the corresponding key
	 */
    public void setColumnIdentifier(int nIndex, Object kIdentifier) {

        m_aColumnIdentifiers[nIndex] = kIdentifier;
    }

	/**
	 *	Sets the identifier key of a table row.
	 *	@param nIndex	- the index of the item
	 *	@param kIdentifier	- the corresponding key
	 */    
    public void setRowIdentifier(int nIndex, Object kIdentifier) {

        m_aRowIdentifiers[nIndex] = kIdentifier;
    }

	/**
	 *	Obtains the key of a column.
	 *	@param nColumnIndex	- the column index
	 *	@return the column key
	 */	
	public Object getColumnIdentifier(int nColumnIndex){
		return m_aColumnIdentifiers[nColumnIndex];
	}

	/**
	 *	Obtains the key of a row.
	 *	@param nRowIndex	- the row index
	 *	@return the row key
	 */	
	public Object getRowIdentifier(int nRowIndex){
		return m_aRowIdentifiers[nRowIndex];
	}
}
