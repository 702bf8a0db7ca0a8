/*
 * Converts cell values between the String form seen by callers and the Double form stored in the
 * wrapped EditableTableModel. getValueAt turns a stored Double into its toString text. setValueAt
 * parses text with Double.valueOf and stores NaN for null or empty text. Counts, names,
 * identifiers and clear pass through unchanged. Every add, insert, move and remove method throws
 * UnsupportedOperationException, so the shape changes only through setRowCount and setColumnCount.
 */
package mmc.table.decorator;

import java.util.List;

import mmc.table.EditableTableModel;

/**
 * EditableTableModelTransformDecorator converts the Double values of the
 * decorated EditableTableModel to and from their String form.
 */
public final class EditableTableModelTransformDecorator
  implements EditableTableModel
{
	/** more semantic than "null" as an item, means "missing value" (NaN). */
	private final static Double m_krNaN = new Double( Double.NaN );

	private final EditableTableModel m_krDecoratedEditableTableModel;

	/**
	 * The wrapped model is kept as given; every forwarded call reaches it through
	 * getDecoratedEditableTableModel.
	 */
	public EditableTableModelTransformDecorator (
		final EditableTableModel editableTableModel )
	{
		super();
		m_krDecoratedEditableTableModel = editableTableModel;
	}

	/**
	 * This and the other add, insert, move and remove overloads only throw, so callers must size
	 * the table with setRowCount and setColumnCount.
	 */
	public void addColumn()
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final Object[] columnIdentifiers )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final List columnIdentifiers )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final String name )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final String name, final Integer length )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final Integer length )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final String name, final Object[] columnIdentifiers )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final String name, final List columnIdentifiers )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow()
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final Object[] rowIdentifiers )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final List rowIdentifiers )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final String name )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final String name, final Object[] rowIdentifiers )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final String name, final List rowIdentifiers )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void clear()
	{
		getDecoratedEditableTableModel().clear();
	}

	/**
	 * Only cell values are converted; counts, names and identifiers are returned exactly as the
	 * decorated model gives them.
	 */
	public int getColumnCount()
	{
		return getDecoratedEditableTableModel().getColumnCount();
	}

	public Object getColumnIdentifier( final int column )
	{
		return getDecoratedEditableTableModel().getColumnIdentifier( column );
	}

	public String getColumnName( final int column )
	{
		return getDecoratedEditableTableModel().getColumnName( column );
	}

	public EditableTableModel getDecoratedEditableTableModel()
	{
		return m_krDecoratedEditableTableModel;
	} // getDecoratedEditableTableModel()

	public int getRowCount()
	{
		return getDecoratedEditableTableModel().getRowCount();
	}

	public Object getRowIdentifier( final int row )
	{
		return getDecoratedEditableTableModel().getRowIdentifier( row );
	}

	public String getRowName( final int row )
	{
		return getDecoratedEditableTableModel().getRowName( row );
	}

	public Object getValueAt( final int row
	                        , final int col )
	{
		// The decorated cell must be null or a Double, or the cast throws ClassCastException. Null
		// stays null, and a Double becomes its toString text, e.g. 2.5 gives "2.5" and the NaN
		// stored for missing values gives "NaN".
		final Double value = (Double) getDecoratedEditableTableModel().getValueAt( row, col );
		return
			( value == null )
			? null
			: value.toString();
	} // getValueAt()

	public void insertColumn( final int position )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void insertColumns( final int position, final int length )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void insertRow( final int position )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void insertRows( final int position, final int length )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void moveColumn( final int from, final int to )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void moveColumns( final int from, final int length, final int to )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void moveRow( final int from, final int to )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void moveRows( final int from, final int length, final int to )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void removeColumn( final int position )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void removeColumns( final int position, final int length )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void removeRow( final int position )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void removeRows( final int position, final int length )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	/**
	 * Resizing goes straight to the decorated model with no index shift.
	 */
	public void setColumnCount( final int columns )
	{
		getDecoratedEditableTableModel().setColumnCount( columns );
	}

	public void setColumnIdentifier( final int column, final Object columnIdentifier )
	{
		getDecoratedEditableTableModel().setColumnIdentifier( column, columnIdentifier );
	}

	public void setColumnName( final int column, final String name )
	{
		getDecoratedEditableTableModel().setColumnName( column, name );
	}

	public void setRowCount( final int rows )
	{
		getDecoratedEditableTableModel().setRowCount( rows );
	}

	public void setRowIdentifier( final int row, final Object rowIdentifier )
	{
		getDecoratedEditableTableModel().setRowIdentifier( row, rowIdentifier );
	}

	public void setRowName( final int row, final String name )
	{
		getDecoratedEditableTableModel().setRowName( row, name );
	}

	public void setValueAt( final int row
	                      , final int col
	                      , Object value )
	{
		// The incoming value must be null or a String; any other type throws ClassCastException
		// here before the decorated model is touched.
		String valueString = (String) value;
		// Null or empty text is stored as a missing value:
		if (( valueString == null )
		  ||( "".equals( valueString )))
		{
			value = m_krNaN; // missing
		}
		else
		{
			// Double.valueOf trims surrounding whitespace and accepts forms such as "1e3", stored
			// as 1000.0 and read back as "1000.0"; text that cannot be parsed, including
			// whitespace alone, throws NumberFormatException. The text "NaN" parses to NaN, so a
			// missing value read out as "NaN" can be written back unchanged.
			value = Double.valueOf( valueString );
		}
		// The decorated model always receives a Double, never null or a String.
		getDecoratedEditableTableModel().setValueAt(
		  row
		, col
		, value );
	} // setValueAt()
}
