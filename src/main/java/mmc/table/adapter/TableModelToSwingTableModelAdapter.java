package mmc.table.adapter;

/**
 * An adapter class to translate from our TableModel to Swing's.
 * We map row index and column index :(
 */
public final class TableModelToSwingTableModelAdapter
  implements javax.swing.table.TableModel
{

	/**
	 * Reads pass through to this model on every call. The adapter holds no rows or columns of its
	 * own.
	 */
	private final mmc.table.TableModel m_krTableModel;

	/**
	 * <!-- TableModelToSwingTableModelAdapter() -->
	 * Construct a new adapter around the given table model.
	 * @param model the table model to adapt.
	 */
	public TableModelToSwingTableModelAdapter(mmc.table.TableModel model)
	{
		m_krTableModel = model;
	}

	/**
	 * <!-- addTableModelListener() -->
	 * Listeners are not supported; does nothing.
	 * @param listener ignored.
	 */
	public void addTableModelListener(javax.swing.event.TableModelListener listener) 
	{}

	/**
	 * <!-- getTableModel() -->
	 * @return the table model being adapted.
	 */
	public mmc.table.TableModel getTableModel()
	{
		return m_krTableModel;
	}

	/** <!-- getColumnClass() --> 
	 * @return the return of object instance getClass().
	 * @param columnIndex int.
	 */
	public Class getColumnClass ( int columnIndex )
	{
		// Every column reports Object, so a JTable draws each cell with its default Object
		// renderer, which shows the value's toString().
		return new Object().getClass();
	}

	/** <!-- getColumnCount() --> 
	 * @return the number of columns in this table.
	 */
	public int getColumnCount()
	{
		return m_krTableModel.getColumnCount();
	}

	/** <!-- getColumnName() --> 
	 * @param columnIndex int.
	 * @return the column name.
	 */
	public String getColumnName ( int columnIndex )
	{
		return m_krTableModel.getColumnName( columnIndex );
	}

	/** <!-- getRowCount() --> 
	 * @return the number of rows in the table.
	 */
	public int getRowCount()
	{
		return m_krTableModel.getRowCount();
	}

	/** <!-- getValueAt() --> 
	 * @return the object at the given index.
	 * @param rowIndex int.
	 * @param columnIndex int.
	 */
	public Object getValueAt ( int rowIndex, int columnIndex )
	{
   // Row and column indices go to the wrapped model unchanged, so both models must number cells
   // from the same origin.
   return m_krTableModel.getValueAt( rowIndex, columnIndex );
	}

	/** <!-- isCellEditable() --> 
	 * @return true if this cell can be edited, false otherwise.
	 * @param rowIndex int.
	 * @param columnIndex int.
	 */
	public boolean isCellEditable ( int rowIndex, int columnIndex )
	{
		// No cell is editable, so a JTable never starts an editor. setValueAt is then reached only
		// by direct calls.
		return false;
	}

	/**
	 * <!-- removeTableModelListener() -->
	 * Listeners are not supported; does nothing.
	 * @param listener ignored. 
	 */
	public void removeTableModelListener(javax.swing.event.TableModelListener listener) 
	{}

	/**
	 * <!-- setValueAt() -->
	 * Set the object at the given index.
	 * Not going to support this function.
	 * @param value An object.
	 * @param rowIndex int.
	 * @param columnIndex int.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) 
	{}
}
