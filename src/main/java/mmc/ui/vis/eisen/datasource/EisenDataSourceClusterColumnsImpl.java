package mmc.ui.vis.eisen.datasource;

import mmc.ui.vis.eisen.dendrogram.ColumnWiseDendrogram;

/**
 * Shows the array data source with columns in mapped order. Rows pass through unchanged.
 */
public class EisenDataSourceClusterColumnsImpl extends EisenDataSourceImpl implements DataSource {

	/**
	 * Default constructor.
	 * Useful for subclasses.
	 */
	public EisenDataSourceClusterColumnsImpl() {
	}

	/**
	 * Needs at least one cluster and a non-null source. The dendrogram is built over the source's
	 * column count.
	 */
	public EisenDataSourceClusterColumnsImpl(int nClusterCount, ArrayDataSource kArrayDataSource) {

		if (nClusterCount < 1) {
			throw new IllegalArgumentException("Must have greater than 0 clusters.");
		}

		if (kArrayDataSource == null) {
			throw new IllegalArgumentException("Data source cannot be null.");
		}

		setArrayDataSource(kArrayDataSource);

		// assign dendrogram to the data source.
		m_dendrogram = new ColumnWiseDendrogram(this,kArrayDataSource.getNumberOfColumns(), nClusterCount);

	}

	/**
	 * Returns the array of names of the rows of the table.
	 */
	@Override
	public String[] getRowNames(){
		return getArrayDataSource().getRowNames();
	}

	/**
	 * Returns the name of a given row of the table.
	 */
	@Override
	public String getRowName(int nRowIndex){
		return getArrayDataSource().getRowName(nRowIndex);
	}

	/**
	 * Returns the array of names of the columns of the table.
	 */
	@Override
	public String[] getColumnNames(){
		// Names come back in display order, matching getColumnName.
		return mappedStringArray(getArrayDataSource().getColumnNames());
	}

	/**
	 * Returns the name of a given column of the table.
	 */
	@Override
	public String getColumnName(int nColumnIndex){
		// Display position maps to source column. The mapping needs an entry for every column
		// position, or this goes out of bounds.
		int nDesiredIndex = getMapping()[nColumnIndex].getDesiredIndex();
		return getArrayDataSource().getColumnName(nDesiredIndex);
	}
	
	/**
	 * Obtains a mapped value from the table.
	 */
	@Override
	public double getValueAt(int nRowIndex, int nColumnIndex){
		// Only the column index is mapped. The row index goes to the source as is.
		int nDesiredIndex = getMapping()[nColumnIndex].getDesiredIndex();
		return getArrayDataSource().getValueAt(nRowIndex, nDesiredIndex);
	}

}
