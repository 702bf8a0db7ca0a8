package mmc.table;

////////////////////////////////////////////////////////////////////////////////////////////////////
// Interface : IdentifierMappedTableModel                                                         //
//                                                                                                //
// This interface provides methods to map an identifier to a particular row or column.            //
//                                                                                                //
// To construct a custom tabular data source, implement the methods of this interface.            //
////////////////////////////////////////////////////////////////////////////////////////////////////

public interface IdentifierMappedTableModel extends TableModel
{
	/**
	 * Identifiers are the objects set with setRowIdentifier and setColumnIdentifier on
	 * EditableTableModel. TableHelper.copy carries them over along with the names.
	 */
	public abstract int getRowIndexGivenIdentifier(Object rowIdentifier);
	public abstract int getColumnIndexGivenIdentifier(Object columnIdentifier);

	public abstract int[] getRowIndicesGivenIdentifiers(Object[] rowIdentifiers);
	public abstract int[] getColumnIndicesGivenIdentifiers(Object[] columnIdentifiers);
}
