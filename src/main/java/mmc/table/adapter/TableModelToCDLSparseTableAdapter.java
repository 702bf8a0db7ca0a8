package mmc.table.adapter;

import java.lang.ref.WeakReference;

import mmc.cdl.Primitive;
import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.cdl.Type;
import mmc.cdl.ValueMapping;
import mmc.cdl.helper.Primitives;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.TableModel;

/**
 * An adapter of a <code>TableModel</code> to the CDL {@link SparseTable}
 * interface.
 *
 * @see SparseTable
 */
public final class TableModelToCDLSparseTableAdapter extends SparseTable
{

  /**
   * An adapter of a column index <code>k</code> in a <code>TableModel</code>
   * to the CDL {@link SparseVector} interface. The <tt>k</tt>-th column is
   * expected to be a column of the enclosing <tt>TableModel</tt>.
   * Else, states and behavior defined by this class are undefined.
   * <p>
   * This class assumes that the associated <code>TableModel</code> is static;
   * meaning that its reported physical size will not change, nor will the
   * indices of non-<code>null</code> values within its associated column.
   * If these assumptions are violated, the behavior of this class is undefined.
   *
   * @see SparseVector
   * @see TableModel
   */
  private final class ColumnIndexToCDLSparseVectorAdapter extends SparseVector
  {
    /**
     * Internal constant representing an invalid (sentinel) index.
     */
    private static final int m_knInvalidIndex = -1;

    /**
     * Constructor.
     *
     * @param knColumnIndex the column index that this <tt>SparseVector</tt>
     * instance <i>views</i>.
     */
    public ColumnIndexToCDLSparseVectorAdapter(final int knColumnIndex)
    {
      // Cache parameter...
      m_knColumnIndex = knColumnIndex;
      
      // We must calculate the physical vector size.
      final int knPhysicalRowCount = m_krTableModel.getRowCount();
      // The physical size is the number of non-null cells in this column. It is counted once here,
      // so later changes to the model are not reflected.
      int nCounter = 0;
      
      // Example: a column holding null, a, null, b over four rows gives a physical size of 2. Zero
      // rows or an all-null column gives 0.
      for (int i = 0; i != knPhysicalRowCount; i++)
        if (m_krTableModel.getValueAt(i,knColumnIndex) != null)
          nCounter++;

      m_knPhysicalSize = nCounter;
      
      // Both cursor fields start at -1, so the first getElement call scans from row 0.
      invalidateMostRecentlyUsedIndices();
    }

    // ---------------------------------------------------------------------
    // Object interface.
    // ---------------------------------------------------------------------

    /**
     * No cloning support.
     */
    public final Object clone()
    {
      throw new UnsupportedOperationException();
    }

    // ---------------------------------------------------------------------
    // SparseVector interface.
    // ---------------------------------------------------------------------

    /**
     * Delegates to the enclosing <code>TableModelToCDLSparseTableAdapter</code>
     * to lazy-calculate the {@link Type} of the column data that this
     * <code>SparseVector</code> instance represents.
     * @see TableModelToCDLSparseTableAdapter#getColumnType(int)
     */
    public Type getContainedType() { return getColumnType(m_knColumnIndex); }

    /* (non-Javadoc)
     * @see mmc.cdl.CDLCollection#getIdentifier()
     */
    public mmc.cdl.Integer getIdentifier()
    {
      // The column identifier must be a GeneItemIdentifier; any other type throws
      // ClassCastException here.
      return new mmc.cdl.Integer(((GeneItemIdentifier)m_krTableModel.
          getColumnIdentifier(m_knColumnIndex)).getGeneItemIdentifier());
    }

    /* (non-Javadoc)
     * @see mmc.cdl.CDLCollection#getLength()
     */
    public mmc.cdl.Integer getLength()
    {
      // The length is the full row count, nulls included, whereas getPhysicalSize counts only
      // non-null cells.
      return new mmc.cdl.Integer(m_krTableModel.getRowCount());
    }

    /* (non-Javadoc)
     * @see mmc.cdl.CDLCollection#getValueMapping()
     */
    public ValueMapping getValueMapping()
    {
      return null;
    }

    /* (non-Javadoc)
     * @see mmc.cdl.CDLCollection#hasValueMapping()
     */
    public mmc.cdl.Boolean hasValueMapping()
    {
      return new mmc.cdl.Boolean(false);
    }

    /* (non-Javadoc)
     * @see mmc.cdl.CDLCollection#setIdentifier(mmc.cdl.Integer)
     */
    public void setIdentifier(mmc.cdl.Integer kIdentifier)
    {
      throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see mmc.cdl.CDLCollection#setValueMapping(mmc.cdl.ValueMapping)
     */
    public void setValueMapping(ValueMapping kMapping)
    {
      throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see mmc.cdl.SparseVector#getElement(mmc.cdl.Integer)
     */
    public SparseVector.Entry getElement(mmc.cdl.Integer kKey)
    {
      // We need to convert from the specified physical index to the logical
      // index (row index) of the underlying source data.
      
      final int knPhysicalRowIndex = kKey.getValue();
      
      // The cursor only moves forward. A request below the last one resets it, so the scan
      // restarts from row 0.
      if (knPhysicalRowIndex < m_nMostRecentlyUsedPhysicalRowIndex)
        invalidateMostRecentlyUsedIndices();
      
      // An equal index skips the scan and reuses the cached row. Increasing requests resume from
      // the last found row, so reading physical indices 0, 1, 2, ... in order walks the column
      // only once in total.
      if (m_nMostRecentlyUsedPhysicalRowIndex < knPhysicalRowIndex)
      {
        m_nMostRecentlyUsedRowIndex = findRowIndex(
            m_nMostRecentlyUsedPhysicalRowIndex,
            m_nMostRecentlyUsedRowIndex, knPhysicalRowIndex);
        
        m_nMostRecentlyUsedPhysicalRowIndex = knPhysicalRowIndex;
      }
      
      // The entry key is the model row index, not the physical index. For the column null, a,
      // null, b, physical index 1 yields key 3 and value b.
      return new SparseVector.Entry(
          new mmc.cdl.Integer(m_nMostRecentlyUsedRowIndex),
          Primitives.fromJava(m_krTableModel.
              getValueAt(m_nMostRecentlyUsedRowIndex,m_knColumnIndex)));
    }

    /* (non-Javadoc)
     * @see mmc.cdl.SparseVector#getPhysicalSize()
     */
    public mmc.cdl.Integer getPhysicalSize()
    {
      return new mmc.cdl.Integer(m_knPhysicalSize);
    }

    /* (non-Javadoc)
     * @see mmc.cdl.SparseVector#setElement(mmc.cdl.Integer, mmc.cdl.Primitive)
     */
    public void setElement(mmc.cdl.Integer kKey, Primitive kNewValue)
    {
      throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see mmc.cdl.SparseVector#initialize(mmc.cdl.Type, mmc.cdl.Integer, mmc.cdl.Boolean, mmc.cdl.ValueMapping, mmc.cdl.Integer, mmc.cdl.Integer, mmc.cdl.SparseVector.Entry[])
     */
    protected void initialize(
        Type type,
        mmc.cdl.Integer kIdentifier,
        mmc.cdl.Boolean kHasExplicitLength,
        ValueMapping kValueMapping,
        mmc.cdl.Integer kLength,
        mmc.cdl.Integer kPhysicalSize,
        SparseVector.Entry[] aEntries)
    {
      // The arguments are checked before the unconditional throw below.
      SparseVector.ensureLegalState(type,kIdentifier,kHasExplicitLength,
          kValueMapping,kLength,kPhysicalSize,aEntries);

      throw new UnsupportedOperationException();
    }

    
    // ---------------------------------------------------------------------
    // Private instance methods.
    // ---------------------------------------------------------------------

    /**
     * Finds and returns the row index of the <i>next</i> (non-<code>null</code>
     * value entry within the associated column) value in the enclosing
     * <code>TableModel</code>.
     *
     * @param knOldPhysicalRowIndex the physical row index of the most-recently
     * used index.
     * @param knOldRowIndex the row index of the most recently used index.
     * @param knTargetPhysicalRowIndex the physical row index whose logical
     * row index we are trying to find.
     * @return the <tt>TableModel</tt> row index that represents
     * <tt>knTargetPhysicalRowIndex</tt>. Or, {@link #m_knInvalidIndex} if
     * none was found.
     */
    private final int findRowIndex(
        final int knOldPhysicalRowIndex,
        final int knOldRowIndex,
        final int knTargetPhysicalRowIndex)
    {
      final int knRowCount = m_krTableModel.getRowCount();
      
      // The scan begins just after the last found row and counts each non-null cell as the next
      // physical index. From the reset state (-1, -1) it starts at row 0, and the first non-null
      // cell becomes physical index 0.
      int i = knOldPhysicalRowIndex;
      int j = knOldRowIndex + 1;
      
      for (; j != knRowCount; j++)
      {
        if (m_krTableModel.getValueAt(j,m_knColumnIndex) != null)
        {
          i++;
          
          if (i == knTargetPhysicalRowIndex)
            return j;
        }
      }

      // Reached when the target lies past the last non-null cell, which includes any physical
      // index at or beyond the physical size.
      return m_knInvalidIndex;
    }
    
    /**
     * Invalidates the most-recently used parameters.
     * @see #m_nMostRecentlyUsedPhysicalRowIndex
     * @see #m_nMostRecentlyUsedRowIndex
     * @see #m_knInvalidIndex
     */
    private final void invalidateMostRecentlyUsedIndices()
    {
      // A value of -1 in both fields means "before row 0", which matches the counting in
      // findRowIndex.
      m_nMostRecentlyUsedPhysicalRowIndex = m_knInvalidIndex;
      m_nMostRecentlyUsedRowIndex = m_knInvalidIndex;
    }

    // ---------------------------------------------------------------------
    // Private instance data.
    // ---------------------------------------------------------------------

    /**
     * The column index that this <tt>SparseVector</tt> refers to.
     */
    private final int m_knColumnIndex;

    /**
     * The physical size (number of defined entries) that this
     * <tt>SparseVector</tt> instance phenomonologically represents.
     */
    private int m_knPhysicalSize;

    /**
     * The most recently used physical row index, as specified in
     * {@link #getElement(Integer)}.
     * @see #getElement(Integer)
     */
    private int m_nMostRecentlyUsedPhysicalRowIndex;

    /**
     * The most recently used row index, as specified in the dimension of the
     * enclosing <tt>TableModel</tt>. The behavior of
     * {@link #getElement(Integer)}, among other APIs, are optimized for
     * sequential (always increasing and continuous) traversal. So, we cache
     * the previously found indices.
     * @see #getElement(Integer)
     */
    private int m_nMostRecentlyUsedRowIndex;
  }

  // -----------------------------------------------------------------------
  // Constructor.
  // -----------------------------------------------------------------------

  /**
   * Convenience constructor. A thin wrapper around the default (no-argument)
   * super constructor. Verifies parameter.
   *
   * @param krTableModel the <code>TableModel</code> instance to be adapted
   * as a CDL <code>SparseTable</code>. May not be <code>null</code>.
   *
   * @throws IllegalArgumentException if the specified <code>TableModel</code>
   * is <code>null</code>.
   */
  public TableModelToCDLSparseTableAdapter(final TableModel krTableModel)
  {
    super();

    // A null model is rejected here because every other method dereferences it.
    if (krTableModel == null)
      throw new IllegalArgumentException("illegal table model");

    m_krTableModel = krTableModel;
  }

  // -----------------------------------------------------------------------
  // Object interface.
  // -----------------------------------------------------------------------

  /**
   * No cloning support.
   */
  public final Object clone() { throw new UnsupportedOperationException(); }

  // -----------------------------------------------------------------------
  // SparseTable interface.
  // -----------------------------------------------------------------------

  /* (non-Javadoc)
   * @see mmc.cdl.SparseTable#getNumberOfColumns()
   */
  public mmc.cdl.Integer getNumberOfColumns()
  {
    return new mmc.cdl.Integer(m_krTableModel.getColumnCount());
  }

  /* (non-Javadoc)
   * @see mmc.cdl.SparseTable#getNumberOfRows()
   */
  public mmc.cdl.Integer getNumberOfRows()
  {
    return new mmc.cdl.Integer(m_krTableModel.getRowCount());
  }

  /* (non-Javadoc)
   * @see mmc.cdl.SparseTable#getColumnTypes()
   */
  public Type[] getColumnTypes()
  {
    // The type array is held weakly. Whenever the collector clears it, it is rebuilt by scanning
    // every column again.
    Type[] atColumnTypes = (Type[])m_rColumnTypeArrayRef.get();
    if (atColumnTypes == null)
    {
      atColumnTypes = new Type[m_krTableModel.getColumnCount()];
      
      for (int i = 0; i != atColumnTypes.length; i++)
        atColumnTypes[i] = getColumnType(i);
      
      m_rColumnTypeArrayRef = new WeakReference(atColumnTypes);
    }
    
    return atColumnTypes;
  }

  /* (non-Javadoc)
   * @see mmc.cdl.SparseTable#getSparseVector(mmc.cdl.Integer)
   */
  public SparseVector getSparseVector(mmc.cdl.Integer kColumnIndex)
  {
    // Each call builds a fresh adapter that counts the column's non-null cells and keeps its own
    // cursor. It is not taken from the cached array.
    return new ColumnIndexToCDLSparseVectorAdapter(kColumnIndex.getValue());
  }

  /* (non-Javadoc)
   * @see mmc.cdl.SparseTable#setSparseVector(mmc.cdl.Integer, mmc.cdl.SparseVector)
   */
  public void setSparseVector(
      mmc.cdl.Integer kColumnIndex, SparseVector kSparseVector)
  {
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see mmc.cdl.SparseTable#getSequenceOfColumnVectors()
   */
  protected SparseVector[] getSequenceOfColumnVectors()
  {
    // Building this array reads every cell once, because each vector counts its column in its
    // constructor. The array is held weakly and is rebuilt after collection.
    SparseVector[] aColumnVectors =
      (SparseVector[])m_rColumnVectorArrayRef.get();
    if (aColumnVectors == null)
    {
      aColumnVectors =
        new SparseVector[m_krTableModel.getColumnCount()];
      
      for (int i = 0; i != aColumnVectors.length; i++)
        aColumnVectors[i] = new ColumnIndexToCDLSparseVectorAdapter(i);
     
      m_rColumnVectorArrayRef = new WeakReference(aColumnVectors);
    }

    return aColumnVectors;
  }

  /* (non-Javadoc)
   * @see mmc.cdl.SparseTable#initialize(mmc.cdl.Integer, mmc.cdl.Integer, mmc.cdl.Type[], mmc.cdl.SparseVector[])
   */
  protected void initialize(
      mmc.cdl.Integer kNumberOfColumns,
      mmc.cdl.Integer kNumberOfRows,
      Type[] atColumnTypes,
      SparseVector[] aColumnVectors)
  {
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see mmc.cdl.SparseTable#newColumnVectorInstance()
   */
  protected SparseVector newColumnVectorInstance()
  {
    throw new UnsupportedOperationException();
  }
  
  // -----------------------------------------------------------------------
  // Private instance methods.
  // -----------------------------------------------------------------------

  /**
   * Calculates the {@link Type} of a column of the underlying
   * <code>TableModel</code>. This is done by iterating up the column in search
   * of the first non-<code>null</code> {@link Object} instance. When one is
   * found, the <code>Type</code> of its corresponding {@link Primitive} is
   * returned. If a <code>null</code> value is encountered exclusively for the
   * iteration of the specified column index, {@link Type#e_kDouble} is
   * returned.
   *
   * @param knColumnIndex the column index of the enclosing
   * <code>TableModel</code>.
   */
  private final Type getColumnType(final int knColumnIndex)
  {
    final int knRowCount = m_krTableModel.getRowCount();
    
    // The first non-null cell decides the type. Later cells are not checked against it, so a
    // column may mix types.
    for (int nRowIndex = 0; nRowIndex != knRowCount; nRowIndex++)
    {
      final Object kValue = m_krTableModel.getValueAt(nRowIndex,knColumnIndex);
      
      if (kValue != null)
      {
        final Primitive kPrimitiveCorrespondence = Primitives.fromJava(kValue);
        final Type kType = kPrimitiveCorrespondence.getType();
        return kType;
      }
    }

    // A column with zero rows or only null cells is typed as double.
    return Type.e_kDouble;
  }
  
  // -----------------------------------------------------------------------
  // Private instance data.
  // -----------------------------------------------------------------------

  /**
   * The underlying <code>TableModel</code> instance.
   * @see TableModel
   */
  private final TableModel m_krTableModel;

  /**
   * An array of <i>precalculated</i> {@link Type} instances; what is rather
   * is stored using {@link Type} is a {@link WeakReference}. Referring to
   * this field is fast in the case that the array <i>has</i> been calculated;
   * referring to this field is slow the first time the associated values are
   * needed.
   *
   * @see Type
   * @see WeakReference
   */
  private WeakReference m_rColumnTypeArrayRef = new WeakReference(null);

  /**
   * An array of <i>precalculated</i> {@link ColumnIndexToCDLSparseVectorAdapter}
   * instances; what is rather is stored using {@link WeakReference}. 
   * Referring to this field is fast in the case that the array
   * <i>has</i> been calculated; referring to this field is slow the first time
   * the associated values are needed.
   *
   * @see ColumnIndexToCDLSparseVectorAdapter
   * @see WeakReference
   */
  private WeakReference m_rColumnVectorArrayRef = new WeakReference(null);
}
