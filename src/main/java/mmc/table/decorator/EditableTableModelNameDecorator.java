/*
 * Wraps an EditableTableModel and, under two flags, treats its first row as column names and its
 * first column as row names, hiding that row or column and shifting caller indices up by one. Two
 * local lists hold name values, indexed by decorated row or column index. getNewRowIndex and
 * getNewColumnIndex do the shift. Each accessor then reads or writes a local list or forwards to
 * the decorated model, depending on the flags and on whether the shifted index is 0. setRowCount
 * and setColumnCount resize the decorated model and the matching list together, while the methods
 * that add, insert, move or remove rows and columns all throw UnsupportedOperationException.
 */
package mmc.table.decorator;

import java.util.ArrayList;
import java.util.List;

import mmc.table.EditableTableModel;

/**
 * EditableTableModel for managing the special case where the EditableTableModel
 * (possibly decorated) as well as first row (first dimension Names) and first
 * column (second dimension Names).
These namings "sit apart" from the underlying
 * EditableTableModel, so that row 0 of this is really row 1 (and first row name):
 
   +-----------+-----------+-----------+-----+-----------+
   | Row Names | Column[0] | Column[1] | ... | Column[m] |
   |           | (Name)    | (Name)    |     | (Name)    |
   +-----------+-----------+-----------+-----+-----------+
   | Row[0]    |           |           |     |           |
   | (Name)    |           |           |     |           |
   +-----------+           |           |     |           |
   | Row[1]    |           |           |     |           |
   | (Name)    |    .      |    .      |     |     .     |
   +-----------+    .      |    .      |     |     .     |
   |    .      |    .      |    .      |     |     .     |
   |    .      |    .      |    .      |     |     .     |
   |    .      |    .      |    .      |     |     .     |
   +-----------+-----------+-----------+-----+-----------+
   | Row[n]    |           |           |     |           |
   | (Name)    |           |           |     |           |
   +-----------+-----------+-----------+-----+-----------+
 
 */
public final class EditableTableModelNameDecorator
  implements EditableTableModel
{
	private final EditableTableModel m_krDecoratedEditableTableModel;
	/**
	 * Row names held apart from the decorated cells, indexed by decorated row index; setRowCount
	 * keeps its size equal to the decorated row count.
	 */
	private final ArrayList m_krFirstColumnList = new ArrayList();
	/**
	 * Column names indexed by decorated column index; setColumnCount keeps its size equal to the
	 * decorated column count.
	 */
	private final ArrayList m_krFirstRowList = new ArrayList();

	/** whether or not saved first row to use as column names */
	private boolean m_bUsingFirstRowAsColumnNames;

	/** whether or not saved first column to use as row names */
	private boolean m_bUsingFirstColumnAsRowNames;

	/**
	 * Wraps the given editable table model.
	 */
	public EditableTableModelNameDecorator( final EditableTableModel editableTableModel )
	{
		super();
		// Seeding each list with one element lets index 0 be read or set before any count is set;
		// clear restores this same state.
		m_krFirstColumnList.add( null ); // placeholder at index 0
		m_krFirstRowList.add( null ); // placeholder at index 0
		m_krDecoratedEditableTableModel = editableTableModel;
	}

	/**
	 * Grows the list by appending newValue or shrinks it by removing from the end, so entries
	 * below newSize keep their values; e.g. size 1 to 4 appends three copies of newValue, and size
	 * 5 to 2 removes indices 4, 3 and 2.
	 */
	private static void resize( final ArrayList arrayList, final int newSize, final Object newValue )
	{
		final int oldSize = arrayList.size();
		if ( oldSize == newSize )
		{
			return;
		}
		if ( oldSize < newSize )
		{
			arrayList.ensureCapacity( newSize );
			for ( int intC = oldSize; intC < newSize; ++intC )
			{
				arrayList.add( newValue );
			}
		} else
		{
			for ( int intC = oldSize - 1; newSize <= intC; --intC )
			{
				// optimized for ArrayList by removing
				// from back to front
				arrayList.remove( intC );
			}
			// Releases the spare capacity left behind by the removals.
			arrayList.trimToSize();
		}
	}

	/**
	 * Every add, insert, move and remove method throws, so the table shape changes only through
	 * setRowCount, setColumnCount and clear.
	 */
	public void addColumn()
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final Object[] identifier )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final List identifier )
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

	public void addColumn( final String name, final Object[] identifier )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addColumn( final String name, final List identifier )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow()
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final Object[] identifier )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final List identifier )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final String name )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final String name, final Object[] identifier )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void addRow( final String name, final List identifier )
	{
		throw new UnsupportedOperationException( "Not yet implemented." );
	}

	public void clear()
	{
		// Only contents are reset; both flags keep their values.
		getDecoratedEditableTableModel().clear();
		m_krFirstRowList.clear();
		m_krFirstRowList.add( null ); // restore the placeholder at index 0
		m_krFirstColumnList.clear();
		m_krFirstColumnList.add( null ); // restore the placeholder at index 0
	}

	public int getColumnCount()
	{
		// The name column is hidden from callers, so a decorated model of 5 columns reports 4.
		final int value = getDecoratedEditableTableModel().getColumnCount();
		if ( isUsingFirstColumnAsRowNames() )
		{
			return value - 1;
		} else
		{
			return value;
		}
	} // getColumnCount()

	public Object getColumnIdentifier( final int column )
	{
		return getDecoratedEditableTableModel().getColumnIdentifier(
		  getNewColumnIndex( column ) );
	} // getColumnIdentifier()

	public String getColumnName( final int column )
	{
		final int col = getNewColumnIndex( column );
		// Both branches use the shifted index; with the row flag on, the name comes from the local
		// list and the decorated model's own column name is not consulted.
		return (
		isUsingFirstRowAsColumnNames()
			? (String)m_krFirstRowList.get( col ) // value for saved col name
			: getDecoratedEditableTableModel().getColumnName( col ));
	} // getColumnName()

	public EditableTableModel getDecoratedEditableTableModel()
	{
		return m_krDecoratedEditableTableModel;
	} // getDecoratedEditableTableModel()

	/**
	 * With the column flag on, caller column 0 becomes decorated column 1, skipping the name
	 * column; getNewRowIndex does the same for rows.
	 */
	private int getNewColumnIndex( final int column )
	{
		return
			isUsingFirstColumnAsRowNames()
			? column + 1
			: column;
	} // getNewColumnIndex()

	private int getNewRowIndex( final int row )
	{
		return
			isUsingFirstRowAsColumnNames()
			? row + 1
			: row;
	} // getNewRowIndex()

	public int getRowCount()
	{
		final int value = getDecoratedEditableTableModel().getRowCount();
		if ( isUsingFirstRowAsColumnNames() )
		{
			return value - 1;
		} else
		{
			return value;
		}
	} // getRowCount()

	public Object getRowIdentifier( final int row )
	{
		return getDecoratedEditableTableModel().getRowIdentifier(
		  getNewRowIndex( row ) );
	} // getRowIdentifier()

	public String getRowName( final int row )
	{
		final int rowIndex = getNewRowIndex( row );
		// With the column flag on, names come from the first-column list; a shifted index of 0
		// occurs only with the row flag off and row 0, and that case reads element 0 of the
		// first-row list instead.
		if ( isUsingFirstColumnAsRowNames() )
		{
			if ( rowIndex == 0 )
			{
				return (String)m_krFirstRowList.get( 0 );
			}
			else
			{
				// value for saved row name:
				return (String)m_krFirstColumnList.get( rowIndex );
			}
		} else
		{
			return getDecoratedEditableTableModel().getRowName( rowIndex );
		}
	} // getRowName()

	/**
	 * Both flags off: (0, 2) reads first-row list element 2, (3, 0) reads first-column list
	 * element 3, (3, 2) reads decorated cell (3, 2), and (0, 0) meets the first test and comes
	 * from the first-row list. With the row flag on, (0, 2) becomes decorated row 1 and passes to
	 * the later tests.
	 */
	public Object getValueAt( final int row, final int col )
	{
		Object value;
		final int rowIndex = getNewRowIndex( row );
		final int columnIndex = getNewColumnIndex( col );

		// Check for first row shift:
		if ( !isUsingFirstRowAsColumnNames()
		  && rowIndex == 0 )
		{
			value = m_krFirstRowList.get( columnIndex );
		}

		// Check for first column shift:
		else if ( !isUsingFirstColumnAsRowNames() && columnIndex == 0 )
		{
			value = m_krFirstColumnList.get( rowIndex );
		}
		else
		{
			// Actual item (redirect to decorated):
			value =
				getDecoratedEditableTableModel().getValueAt( rowIndex, columnIndex );
		}
		return value;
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

	public boolean isUsingFirstColumnAsRowNames()
	{
		return m_bUsingFirstColumnAsRowNames;
	} // isUsingFirstColumnAsRowNames()

	public boolean isUsingFirstRowAsColumnNames()
	{
		return m_bUsingFirstRowAsColumnNames;
	} // isUsingFirstRowAsColumnNames()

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

	public void setColumnCount( final int count )
	{
		// The decorated model gets one extra column for the hidden name column; e.g.
		// setColumnCount(3) with the flag on gives 4 decorated columns and a first-row list of
		// size 4, keeping list indices aligned with decorated indices.
		if ( isUsingFirstColumnAsRowNames() )
		{
			getDecoratedEditableTableModel().setColumnCount( count + 1 );
			resize( m_krFirstRowList, count + 1, null );
		}
		else
		{
			getDecoratedEditableTableModel().setColumnCount( count );
			resize( m_krFirstRowList, count, null );
		}
	} // setColumnCount()

	/**
	 * Identifiers have no local list and always go to the decorated model at the shifted index.
	 */
	public void setColumnIdentifier( final int column, final Object columnID )
	{
		final int columnIndex = getNewColumnIndex( column );
		getDecoratedEditableTableModel().setColumnIdentifier( columnIndex, columnID );
	} // setColumnIdentifier()

	public void setColumnName( final int column, final String name )
	{
		final int columnIndex = getNewColumnIndex( column );
		// With the row flag on, the name is stored only in the local list; the decorated model's
		// column name is left as it was.
		if ( isUsingFirstRowAsColumnNames() )
		{
			m_krFirstRowList.set( columnIndex, name );
		}
		else
		{
			getDecoratedEditableTableModel().setColumnName( columnIndex, name );
		}
	} // setColumnName()

	public void setRowCount( final int count )
	{
		// Mirrors setColumnCount: with the row flag on, setRowCount(3) gives 4 decorated rows and
		// a first-column list of size 4.
		if ( isUsingFirstRowAsColumnNames() )
		{
			getDecoratedEditableTableModel().setRowCount( count + 1 );
			resize( m_krFirstColumnList, count + 1, null );
		}
		else
		{
			getDecoratedEditableTableModel().setRowCount( count );
			resize( m_krFirstColumnList, count, null );
		}
	} // setRowCount()

	public void setRowIdentifier( final int row, final Object rowID )
	{
		final int rowIndex = getNewRowIndex( row );
		getDecoratedEditableTableModel().setRowIdentifier( rowIndex, rowID );
	} // setRowIdentifier()

	public void setRowName( final int row, final String name )
	{
		final int rowIndex = getNewRowIndex( row );
		if ( isUsingFirstColumnAsRowNames() )
		{
			m_krFirstColumnList.set( rowIndex, name );
		}
		else
		{
			getDecoratedEditableTableModel().setRowName( rowIndex, name );
		}
	} // setRowName()

	public void setUsingFirstColumnAsRowNames( final boolean value )
	{
		// The check applies only when switching from off to on, and uses the column count this
		// decorator currently reports; setting true again or turning the flag off never throws.
		if (( m_bUsingFirstColumnAsRowNames == false )
		  && ( value )
		  && ( getColumnCount() == 0 ) )
		{
			throw new IllegalStateException( "No first column to use as row names." );
		}
		m_bUsingFirstColumnAsRowNames = value;
	} // setUsingFirstColumnAsRowNames()

	public void setUsingFirstRowAsColumnNames( final boolean value )
	{
		// Same rule as for columns: enabling needs at least one reported row.
		if (( m_bUsingFirstRowAsColumnNames == false )
		  && ( value )
		  && ( getRowCount() == 0 ))
		{
			throw new IllegalStateException( "No first row to use as column names." );
		}
		m_bUsingFirstRowAsColumnNames = value;
	} // setUsingFirstRowAsColumnNames()

	/**
	 * Routes exactly as getValueAt does; values bound for a name list are cast to String, so
	 * another type throws ClassCastException there, while decorated cells accept any Object.
	 */
	public void setValueAt( final int row
	                      , final int col
	                      , Object value )
	{
		final int rowIndex = getNewRowIndex( row );
		final int columnIndex = getNewColumnIndex( col );
		// Check for first row shift:
		if ( !isUsingFirstRowAsColumnNames()
		  && rowIndex == 0 )
		{
			m_krFirstRowList.set(columnIndex, (String) value);
		}

		// Check for first column shift:
		else if ( !isUsingFirstColumnAsRowNames() && columnIndex == 0 )
		{
			m_krFirstColumnList.set( rowIndex, (String) value );
		}
		else
		{
		// Actual item (redirect to decorated):
		getDecoratedEditableTableModel().setValueAt( rowIndex, columnIndex, value );
		}
	} // setValueAt()
}
