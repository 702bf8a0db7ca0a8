/*
 * Presents an ArrayDataSource with rows reordered by the inherited mapping and columns unchanged;
 * the constructor builds a Dendrogram over the source's rows for the requested cluster count.
 */
package mmc.ui.vis.eisen.datasource;

import mmc.ui.vis.eisen.dendrogram.Dendrogram;

public class EisenDataSourceClusterRowsImpl extends EisenDataSourceImpl implements DataSource{

	public EisenDataSourceClusterRowsImpl(int nClusterCount, ArrayDataSource kArrayDataSource){
		
		if (nClusterCount < 1) {
			throw new IllegalArgumentException("Must have greater than 0 clusters.");
		}

		if (kArrayDataSource == null) {
			throw new IllegalArgumentException("Data source cannot be null.");
		}
		
		m_ArrayDataSource = kArrayDataSource;
		
		// assign dendrogram to the data source.
		m_dendrogram = new Dendrogram(this,kArrayDataSource.getNumberOfRows(), nClusterCount);
	}

	@Override
	public String[] getRowNames(){
		return mappedStringArray(m_ArrayDataSource.getRowNames());
	}
	
	@Override
	public String getRowName(int nRowIndex){
		// Displayed row i reads source row getMapping()[i].getDesiredIndex(); if entry 0 holds 5,
		// row 0 shows source row 5's name.
		int nDesiredIndex = getMapping()[nRowIndex].getDesiredIndex();
		return m_ArrayDataSource.getRowName(nDesiredIndex);
	}

	@Override
	public String[] getColumnNames(){		
		return m_ArrayDataSource.getColumnNames();
	}
	
	@Override
	public String getColumnName(int nColumnIndex){
		return m_ArrayDataSource.getColumnName(nColumnIndex);
	}
	
	@Override
	public double getValueAt(int nRowIndex, int nColumnIndex){	
		// The same row translation as getRowName keeps names and values aligned; columns pass
		// through as is.
		int nDesiredIndex = getMapping()[nRowIndex].getDesiredIndex();
		return m_ArrayDataSource.getValueAt(nDesiredIndex,nColumnIndex);
	}
		
}
