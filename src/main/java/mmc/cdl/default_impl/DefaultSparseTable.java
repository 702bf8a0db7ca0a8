package mmc.cdl.default_impl;

import java.util.Vector;

import mmc.broker.Communicator;
import mmc.cdl.AbstractTable;
import mmc.cdl.AbstractVector;
import mmc.cdl.Integer;
import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.cdl.Type;

/**
 * This class represents a
 * {@link SparseTable SparseTable} object whose
 * {@link SparseVector SparseVector} columns are kept in a
 * <TT>java.util.Vector</TT>.
 */
public final class DefaultSparseTable extends SparseTable {
	// -------------------------------------------------
	// -----              Constructors             -----
	// -------------------------------------------------
	/**
	 * Default constructor.
	 */
	public DefaultSparseTable() {
		// The default table has zero rows and zero columns with null arrays, which leaves the
		// column list empty.
		initialize(new Integer(0), new Integer(0), null, null);
	};
	
	/**
	 * Constructor that takes a {@link Communicator Communicator} object
	 * and uses it to deserialize the data members of the constructed object.
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>serversDataGlobal()</TT> hold.
	 * @param _communicator The communicator to use to deserialize.
	 */
	public DefaultSparseTable(final Communicator _communicator) {
		deserialize(_communicator);
	};
	
	/**
	 * Basic constructor.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>SparseTable.legalState(_numberOfRows, _numberOfColumns,
	 *                                    _columnTypes, _columnVectors)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(numberOfRows = _numberOfRows) &&
	 *         (numberOfColumns = _numberOfColumns) &&
	 *         (columnVectors is mapped directly and not by value to _columnVectors.length) &&
	 *         (columnVectors[i] == _columnVectors.length[i]) &&
	 *         serversDataGlobal()</TT>
	 * @param _numberOfRows The number of rows this table will have.
	 * @param _numberOfColumns The number of columns this table will have.
	 * @param _columnTypes The column vectors' containedType types.
	 * @param _columnVectors The vector of column vectors.
	 */
	public DefaultSparseTable(final Integer _numberOfRows,
	                          final Integer _numberOfColumns,
	                          final Type _columnTypes[],
	                          final SparseVector _columnVectors[]) {
		initialize(_numberOfRows, _numberOfColumns, _columnTypes, _columnVectors);
	};
	
	// -------------------------------------------------
	// -----                Accessors              -----
	// -------------------------------------------------
	/**
	 * Accessor method for obtaining the value of this object's
	 * <TT>columnTypes</TT> data member.
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(return_value is a value of the size of <TT>getNumberOfColumns</TT>) &&
	 *         (return_value[i] == getSparseVector(new Integer(i)).getContainedType()) &&
	 *         !serversDataGlobal()</TT>
	 * @return The value of the <TT>columnTypes</TT> data member.
	 */
	public Type[] getColumnTypes() {
		// Column types are not stored. They are read from each sparse column in order, so the
		// array has one type per column.
		int value = getNumberOfColumns().getValue();
		Type retval[] = new Type[value];
		for (int i = 0; i < value; ++i)
			retval[i] = getSparseVector(new Integer(i)).getContainedType();
		return(retval);
	};
	
	/**
	 * Accessor method for obtaining the value of a given
	 * <TT>columnVectors</TT> element specified by the given index.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>AbstractTable.legalIndex(getNumberOfColumns(), _index)</TT>
	 * @param _index The index into the vector of SparseVector columns.
	 */
	public SparseVector getSparseVector(final Integer _index) {
		// The index is checked against the current column count before the list is accessed.
		if (!AbstractTable.isLegalIndex(getNumberOfColumns(), _index))
			throw new IllegalArgumentException("Illegal index");
		
		return((SparseVector)m_cColumnVector.elementAt(_index.getValue()));
	}
	
	/**
	 * Accessor method for obtaining the value of this object's
	 * <TT>numberOfColumns</TT> data member.
	 * @return The value of the <TT>numberOfColumns</TT> data member.
	 */
	public Integer getNumberOfColumns() { return(new Integer(m_cColumnVector.size())); };
	
	/**
	 * Accessor method for obtaining the value of this object's
	 * <TT>numberOfRows</TT> data member.
	 * @return The value of the <TT>numberOfRows</TT> data member.
	 */
	public Integer getNumberOfRows() {
		// The row count comes only from the first column's length, and a table with no columns
		// reports 0 rows.
		if (m_cColumnVector.size() == 0)
			return(new Integer(0));
		return(((AbstractVector)(m_cColumnVector.elementAt(0))).getLength());
	};
	
	// -------------------------------------------------
	// -----                 Mutators              -----
	// -------------------------------------------------
	/**
	 * Mutator method for setting the value of a given
	 * <TT>columnVectors</TT> element specified by the given index.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>SparseTable.legalSetSparseVector(this, _index, _columnVector)</TT>
	 * <BR><B>POSTCONDITION</B>:
	 * <BR><TT>(columnVectors[_index] == _columnVector) &&
	 *         serversDataGlobal()</TT>
	 * @param _index The index into the vector of SparseVector columns.
	 * @param _columnVector The proposed value of the indexed SparseVector.
	 */
	public void setSparseVector(final Integer _index,
	                                final SparseVector _columnVector) {
		if (!AbstractTable.isLegalIndex(getNumberOfColumns(), _index))
			throw new IllegalArgumentException("Illegal index");
		// A replacement column must fit the current row count and its own contained type. A null
		// column is checked with a null type.
		if (!SparseTable.isLegalColumnVector(getNumberOfRows(),
		                                         (_columnVector == null) ?
		                                             null : _columnVector.getContainedType(),
		                                         _columnVector))
			throw new IllegalArgumentException("Illegal column vector");
		
		// The given reference is stored as it is, so later changes through it show up in the
		// table.
		m_cColumnVector.setElementAt(_columnVector, _index.getValue());
	};
	
	// -------------------------------------------------
	// -----               Helper Methods          -----
	// -------------------------------------------------
	/**
	 * Helper method to return the <TT>columnVectors</TT> data member as
	 * an array.
	 * @return The value of the <TT>columnVectors</TT> data member
	 *         as an array.
	 */
	protected SparseVector[] getSequenceOfColumnVectors() {
		// Passing a zero-length array lets toArray return a new array sized to the column count.
		return((SparseVector[])(m_cColumnVector.toArray(new SparseVector[0])));
	};
	
	/**
	 * Redefined assignment method.
	 * @param _numberOfRows The number of rows this table will have.
	 * @param _numberOfColumns The number of columns this table will have.
	 * @param _columnTypes The column vectors' containedType types.
	 * @param _columnVectors The vector of column vectors.
	 */
	protected void initialize(final Integer _numberOfRows,
	                          final Integer _numberOfColumns,
	                          final Type _columnTypes[],
	                          final SparseVector _columnVectors[]) {
		// The state is validated before the list is cleared, so an illegal argument leaves the
		// existing columns in place. A null column array leaves the table empty.
		ensureLegalState(_numberOfRows, _numberOfColumns, _columnTypes, _columnVectors);
		m_cColumnVector.clear();
		if (_columnVectors == null)
			return;
		// Column references are stored directly, not cloned.
		for (int i = 0; i < _columnVectors.length; ++i)
			m_cColumnVector.add(_columnVectors[i]);
	};
	
	/**
	 * Creates a new instance of the derived-class' implementation of
	 * {@link SparseVector SparseVector}.
	 * @return A new instance of the derived-class' implementation of
	 *         {@link SparseVector SparseVector}.
	 */
	protected SparseVector newColumnVectorInstance()
		{ return(new DefaultSparseVector()); };
	
	// -------------------------------------------------
	// -----                  Methods              -----
	// -------------------------------------------------
	/**
	 * Overridden <TT>clone</TT> method.
	 * <BR><B>PRECONDITION</B>:
	 * <BR><TT>serversDataGlobal()</TT> holds.
	 * @return A deep copy of this object.
	 */
	public Object clone() {
		DefaultSparseTable retval = (DefaultSparseTable)super.clone();
		// super.clone shares the same java.util.Vector. A new list is needed first, otherwise
		// setSparseVector below would overwrite the original's columns.
		retval.m_cColumnVector = (Vector)m_cColumnVector.clone();
		// Each column slot in the copy is replaced with a clone of the original's column, checked
		// again by setSparseVector.
		for (int i = 0; i < getNumberOfColumns().getValue(); ++i)
			retval.setSparseVector(new Integer(i), (SparseVector)getSparseVector(new Integer(i)).clone());
		return(retval);
	};
	
	// -------------------------------------------------
	// -----            Private Data Members       -----
	// -------------------------------------------------
	private Vector m_cColumnVector = new Vector(); // The column vectors.
}
