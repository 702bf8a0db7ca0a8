package mmc.ui.vis.eisen.datasource;

/**
 * This interface must be implemented by all classes that define
 * the a data source for MicroarrayViewer.
 * 
 */
public interface ArrayDataSource
{
	/**
	 *	Sets the identifier key of a table row.
	 *	@param nIndex	- the index of the item
	 *	@param kIdentifier	- the corresponding key
	 */
	public void setRowIdentifier(int nIndex, Object kIdentifier);
	
	/**
	 *	Sets the name of a table row.
	 *	@param nIndex	- the index of the item
	 *	@param ksName	- the corresponding name
	 */
	public void setRowName(int nIndex, String ksName);
	
	/**
	 *	Sets the array of row names.
	 *	@param sNames	- the array of names
	 */
	public void setRowNames(String[] sNames);

	/**
	 *	Sets the identifier key of a table column.
	 *	@param nIndex	- the index of the item
	 *	@param kIdentifier	- the corresponding key
	 */
	public void setColumnIdentifier(int nIndex, Object kIdentifier);
	
	/**
	 *	Sets the name of a table column.
	 *	@param nIndex	- the index of the item
	 *	@param ksName	- the corresponding name
	 */	
	public void setColumnName(int nIndex, String ksName);
	
	/**
	 *	Sets the array of column names.
	 *	@param sNames	- the array of names
	 */	
	public void setColumnNames(String[] sNames);

	/**
	 *	Sets the value of the table at specified coordinates.
	 *	@param nRowIndex	- the row index
	 *	@param nColumnIndex	- the column index
	 *	@param nValue	- the value
	 */	
	public void setValueAt(int nRowIndex, int nColumnIndex, double nValue);

	/**
	 *	Obtains the number of rows.
	 *	@return the number of rows
	 */	
	public int getNumberOfRows();
	
	/**
	 *	Obtains the number of columns.
	 *	@return the number of columns
	 */
	public int getNumberOfColumns();

	/**
	 *	Obtains the array row names.
	 *	@return the array of row names
	 */
	public String[] getRowNames();
	
	/**
	 *	Obtains the name of a row.
	 *	@param nRowIndex	- the row index
	 *	@return the row name
	 */
	public String getRowName(int nRowIndex);
	
	/**
	 *	Obtains the key of a row.
	 *	@param nRowIndex	- the row index
	 *	@return the row key
	 */
	public Object getRowIdentifier(int nRowIndex);
	
	/**
	 *	Obtains the array of column names.
	 *	@return the array of column names
	 */	
	public String[] getColumnNames();
	
	/**
	 *	Obtains the key of a column.
	 *	@param nColumnIndex	- the column index
	 *	@return the column key
	 */		
	public Object getColumnIdentifier(int nColumnIndex);
	
	/**
	 *	Obtains the name of a column.
	 *	@param nColumnIndex	- the column index
	 *	@return the column name
	 */		
	public String getColumnName(int nColumnIndex);

	/**
	 *	Obtains the value of the table at specified coordinates.
	 *	@param nRowIndex	- the row index
	 *	@param nColumnIndex	- the column index
	 */
	public double getValueAt(int nRowIndex, int nColumnIndex);

	/**
	 *	Obtains the minimum value in the table.
	 *	@return the minimum value
	 */	
	public double getMinimumValue();
	
	/**
	 *	Obtains the maximum value in the table.
	 *	@return the maximum value
	 */	
	public double getMaximumValue();

}
