package mmc.table;

/**
 * <p>Description:  </p>
 * An interface whose object represent a two-dimensional, 
 * spatial/relational data set.
 */
public interface TableModel
{
	/**
	 * <p>Description:  </p>
	 * Returns the number of rows.
	 * 
	 * @return	The number of rows in the data set.
	 */
	public int getRowCount();
    
    /**
     * <p>Description:  </p>
     * Returns the number of columns.
     * 
     * @return	The number of columns in the data set.
     */
    public int getColumnCount();

	/**
	 * <p>Description:  </p>
	 * Returns the name of a column in the data set's 
	 * coordinate system.
	 * 
	 * @param	column	The index at which column we wish
	 * 					to obtain the name of, start at 0.
	 * @return	The column name.
	 */
	public String getColumnName(int column);
    
    /**
     * <p>Description:  </p>
     * Returns a <i>unique</i> identifier for a  
     * column in the data set's coordinate system.
     * 
     * @param	column	The index of the column, starting
     *                  at 0, whose identifier we wish
     *                  to obtain.
     * @return	The column identifier.
     */
    public Object getColumnIdentifier(int column);
	
	/**
	 * <p>Description:  </p>
	 * Returns the name of a row in the data set's 
	 * coordinate system.
	 * 
	 * @param	row		The index at which row we wish
	 * 					to obtain the name of, starting
     * 					at 0.
	 * @return	The row name.
	 */
	public String getRowName(int row);
    
    /**
     * <p>Description:  </p>
     * Returns a <i>unique</i> identifier for a  
     * row in the data set's coordinate system.
     * 
     * @param	row	    The index at which row we wish
     * 					to obtain an identifier for, starting
     * 					at 0.
     * @return	The row identifier.
     */
    public Object getRowIdentifier(int row);

	/**
	 * <p>Description:  </p>
	 * Returns a position in the table.
	 * 
	 * @param	row		The row index of the item to obtain.
	 * @param	column	The column index of the item to obtain.
	 * @return The object at position <code>(row, column)</code> index.
	 */
	public Object getValueAt(int row, int column);
}
