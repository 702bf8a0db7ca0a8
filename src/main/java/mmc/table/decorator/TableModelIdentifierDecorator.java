package mmc.table.decorator;

import java.util.Hashtable;

import mmc.table.IdentifierMappedTableModel;
import mmc.table.TableModel;

/**
 * Decorator for creating identifier mapped tables, row or column based
 * if possible.
 * Identifiers must be unique. If the first row (column) has no identifier,
 * no row (column) mapping is built.
 */
public final class TableModelIdentifierDecorator
  implements IdentifierMappedTableModel
{

	private final TableModel m_kTableModel;

	/** how to map a row identifier to a row index */
	private final Hashtable m_kRowMap = new Hashtable();

	/** how to map a column identifier to a column index */
	private final Hashtable m_kColumnMap = new Hashtable();

	/**
	 * The maps reflect the delegate only as it is now. After the delegate changes, call
	 * generateRowAndColumnMapping to rebuild them.
	 */
	public TableModelIdentifierDecorator(final TableModel tableModel)
	{
		if (tableModel == null) 
		{
			throw new IllegalArgumentException ("Null Table model not allowed."); 
		}
		m_kTableModel = tableModel;
		generateRowAndColumnMapping();
	}

	/**
	 * <!-- getColumnCount() --> 
	 * Get the column count from delegate table model.
	 * @return the number of columns of this table.
	 */
	public int getColumnCount()
	{
		return m_kTableModel.getColumnCount();
	}

	/**
	 * <!-- getColumnIdentifier() -->
	 * Retrieve the column identifier.
	 * @return the column identifier at the given index, or null if the
	 * delegate does not support identifiers.
	 * @param columnIndex int.
	 */
	public Object getColumnIdentifier( final int columnIndex)
	{
		Object identifier = null;
		try
		{
			// A delegate that throws UnsupportedOperationException counts as having no
			// identifiers. For index 0 that also stops the column map from being built.
			identifier = m_kTableModel.getColumnIdentifier(columnIndex);
		}
		catch (UnsupportedOperationException notSupported)
		{
			// Identifiers not supported by the delegate.
		}
		return identifier;
	}

	/**
	 * <!-- getColumnName() --> 
	 * Retrieve the column name.
	 * @return the column name at the given column index.
	 * @param columnIndex int.
	 */
	public String getColumnName( final int columnIndex)
	{
		return m_kTableModel.getColumnName(columnIndex);
	}

	/**
	 * <!-- getRowCount() --> 
	 * Retrieve the total number of rows in the table.
	 * @return the number of rows.
	 */
	public int getRowCount()
	{
		return m_kTableModel.getRowCount();
	}

	/**
	 * <!-- getRowIdentifier() -->
	 * Get the row identifier at the given index.
	 * @return the row identifier for this row, or null if the delegate
	 * does not support identifiers.
	 * @param rowIndex int.
	 */
	public Object getRowIdentifier( final int rowIndex)
	{
		Object identifier = null;
		try
		{
			identifier = m_kTableModel.getRowIdentifier(rowIndex);
		}
		catch (UnsupportedOperationException notSupported)
		{
			// Identifiers not supported by the delegate.
		}
		return identifier;
	}

	/** 
	 * <!-- getRowName() --> 
	 * Retrieve the row name.
	 * @return the name of the given row at the row index.
	 * @param rowIndex int.
	 */
	public String getRowName( final int rowIndex)
	{
		return m_kTableModel.getRowName(rowIndex);
	}

	/** <!-- getValueAt() --> 
	 * @param rowIndex int.
	 * @param columnIndex int.
	 * @return the value of the cell at this position.
	 */
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		return m_kTableModel.getValueAt(rowIndex, columnIndex);
	}

	/**
	 * <!-- getRowIndexGivenIdentifier() -->
	 * Retrieve the row index given the row's identifier.
	 * @param rowIdentifier Object.
	 * @return the row index of the row with the given identifier, or -1
	 * if the row couldn't be found.
	 */
	public int getRowIndexGivenIdentifier( final Object rowIdentifier)
	{
		// An unknown identifier gives -1. A null identifier makes Hashtable.get throw
		// NullPointerException.
		Integer index = (Integer) m_kRowMap.get(rowIdentifier);
		if (index != null)
		{
			return index;
		}
		return -1;
	}

	/**
	 * <!-- getColumnIndexGivenIdentifier() -->
	 * Retrieve the column index given the column's identifier.
	 * @param columnIdentifier Object.
	 * @return the column index of the column with the given identifier, or -1
	 * if the column couldn't be found.
	 */
	public int getColumnIndexGivenIdentifier(final Object columnIdentifier)
	{
		Integer index = (Integer) m_kColumnMap.get(columnIdentifier);
		if (index != null)
		{
			return index;
		}
		return -1;
	}

	/**
	 * <!-- getColumnIndicesGivenIdentifiers() -->
	 * Retrieve the indices of the columns whose identifiers are given.
	 * @param columnIdentifiers Object[].
	 * @return the indices of the columns found; identifiers that couldn't
	 * be found are skipped.
	 */
	public int[] getColumnIndicesGivenIdentifiers(final Object[] columnIdentifiers)
	{
		// Example: identifiers {a, x, b}, with a at 2, b at 5 and x unknown, give {2, 5}. Result
		// positions then no longer match input positions.
		int n = columnIdentifiers.length;
		int[] indices = new int[n];
		int count = 0;
		for (int i = 0; i < n; ++i)
		{
			int index = getColumnIndexGivenIdentifier(columnIdentifiers[i]);
			indices[i] = index;
			if (index >=  0)
			{
				++count;
			}			
		}
		// Only when every identifier is found does the result keep the input's length and order.
		if (count < n)
		{
			int[] goodRows = new int[count];
			int j = 0;
			for (int i = 0; i < n; ++i)
			{
				if (indices[i] >= 0)
				{
					goodRows[j] = indices[i];
					++j;
				}			
			}
			return goodRows;
		}
		return indices;

	}

	/**
	 * <!-- getRowIndicesGivenIdentifiers() -->
	 * Retrieve the indices of the rows whose identifiers are given.
	 * @param rowIdentifiers Object[].
	 * @return the indices of the rows found; identifiers that couldn't
	 * be found are skipped.
	 */
	public int[] getRowIndicesGivenIdentifiers(final Object[] rowIdentifiers)
	{
		int n = rowIdentifiers.length;
		int[] indices = new int[n];
		int count = 0;
		for (int i = 0; i < n; ++i)
		{
			int index = getRowIndexGivenIdentifier(rowIdentifiers[i]);
			indices[i] = index;
			if (index >=  0)
			{
				++count;
			}			
		}
		if (count < n)
		{
			int[] goodRows = new int[count];
			int j = 0;
			for (int i = 0; i < n; ++i)
			{
				if (indices[i] >= 0)
				{
					goodRows[j] = indices[i];
					++j;
				}			
			}
			return goodRows;
		}
		return indices;
	}

	/**
	 * <!-- generateRowMapping() -->
	 * Generate the row index and identifier mapping.
	 * Clear the old one and use this one as the current one.
	 */
	private void generateRowMapping()
	{
		// Reset the row map:
		m_kRowMap.clear();

		int n = getRowCount();

		// Identifier must have at least one valid value to continue:
		if ((n < 1) || (getRowIdentifier( 0) == null))
		{ 
			return;
		}
		for (int i = 0; i < n; ++i)
		{
			Object identifier = getRowIdentifier( i);
			Integer index = new Integer( i);
			// Hashtable rejects null keys, so a null identifier after row 0 throws
			// NullPointerException. A repeated identifier keeps its last index.
			m_kRowMap.put(identifier, index);
		}
	}

	/**
	 * <!-- generateColumnMapping() -->
	 * Generate the column index and identifier mapping.
	 * Clear the old one and use this one as the current one.
	 */
	private void generateColumnMapping()
	{
		// Reset the column map:
		m_kColumnMap.clear();

		int n = getColumnCount();

		// Identifier must have at least one valid value to continue:
		if ((n < 1) || (getColumnIdentifier( 0) == null))
		{ 
			return;
		}
		for (int i = 0; i < n; ++i)
		{
			Object identifier = getColumnIdentifier( i);
			Integer index = new Integer( i);
			// A null identifier after column 0 throws NullPointerException. A repeated identifier
			// keeps its last index.
			m_kColumnMap.put(identifier, index);
		}
	}

	/**
	 * <!-- generateRowAndColumnMapping() -->
	 * Generate the row and column map.
	 */
	public void generateRowAndColumnMapping()
	{

		// Each map is cleared before it is rebuilt, so this call can be repeated safely.
		generateRowMapping();
		generateColumnMapping();
	}
}
