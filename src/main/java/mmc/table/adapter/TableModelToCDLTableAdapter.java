package mmc.table.adapter;

import java.lang.ref.WeakReference;

import mmc.cdl.Primitive;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.ValueMapping;
import mmc.cdl.Vector;
import mmc.cdl.helper.Primitives;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.TableModel;

/**
 * An adapter of a <code>TableModel</code> to the CDL {@link Table} interface.
 *
 * @see Table
 * @see TableModel
 */
public final class TableModelToCDLTableAdapter extends Table
{
  /**
   * An adapter of a column index <code>k</code> in a <code>TableModel</code>
   * to the CDL {@link Vector} interface. The <tt>k</tt>-th column is expected
   * to be a column of the enclosing <tt>TableModel</tt>; else, states and
   * behavior defined by this class are undefined.
   *
   * @see Vector
   * @see TableModel
   */
  private final class ColumnIndexToCDLVectorAdapter extends Vector
  {
    /**
     * Constructor.
     *
     * @param knColumnIndex the column index that this <tt>Vector</tt>
     * instance <i>views</i>.
     */
    public ColumnIndexToCDLVectorAdapter(final int knColumnIndex)
    {
      // Cache parameter...
      m_knColumnIndex = knColumnIndex;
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
    // CDLCollection interface.
    // ---------------------------------------------------------------------

    /**
     * Delegates to the enclosing <code>TableModelToCDLTableAdapter</code> to
     * lazy-calculate the {@link Type} of the column data that this
     * <code>Vector</code> instance represents.
     * @see TableModelToCDLTableAdapter#getColumnType(int)
     */
    public Type getContainedType()
    {
      // This is not cached per vector; each call reads row 0 again, unlike the weakly cached array
      // from getColumnTypes.
      return getColumnType(m_knColumnIndex);
    }

    /* (non-Javadoc)
     * @see mmc.cdl.CDLCollection#getIdentifier()
     */
    public mmc.cdl.Integer getIdentifier()
    {
      // The column identifier must be a GeneItemIdentifier; any other type throws
      // ClassCastException.
      return new mmc.cdl.Integer(((GeneItemIdentifier)m_krTableModel.
          getColumnIdentifier(m_knColumnIndex)).getGeneItemIdentifier());
    }

    /* (non-Javadoc)
     * @see mmc.cdl.CDLCollection#getLength()
     */
    public mmc.cdl.Integer getLength()
    {
      // Every row counts toward the length, since null cells are still elements of this dense
      // vector.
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

    // ---------------------------------------------------------------------
    // Vector interface.
    // ---------------------------------------------------------------------

    /* (non-Javadoc)
     * @see mmc.cdl.Vector#getElement(mmc.cdl.Integer)
     */
    public Primitive getElement(mmc.cdl.Integer kIndex)
    {
      // The index is passed straight through as the model row index.
      return Primitives.
          fromJava(
              m_krTableModel.getValueAt(kIndex.getValue(),m_knColumnIndex));
    }

    /* (non-Javadoc)
     * @see mmc.cdl.Vector#setElement(mmc.cdl.Integer, mmc.cdl.Primitive)
     */
    public void setElement(mmc.cdl.Integer kIndex, Primitive kNewValue)
    {
      throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see mmc.cdl.Vector#initialize(mmc.cdl.Type, mmc.cdl.Integer, mmc.cdl.Boolean, mmc.cdl.ValueMapping, mmc.cdl.Integer, mmc.cdl.Primitive[])
     */
    protected void initialize(
        Type type,
        mmc.cdl.Integer kIdentifier,
        mmc.cdl.Boolean kHasExplicitLength,
        ValueMapping kValueMapping,
        mmc.cdl.Integer kLength,
        Primitive[] aValues)
    {
      throw new UnsupportedOperationException();
    }

    // ---------------------------------------------------------------------
    // Private instance data.
    // ---------------------------------------------------------------------

    /**
     * The column index that this <tt>Vector</tt> refers to.
     */
    private final int m_knColumnIndex;
  }

  // -----------------------------------------------------------------------
  // Constructor.
  // -----------------------------------------------------------------------

  /**
   * Convenience constructor. A thin wrapper around the default (no-argument)
   * super constructor. Verifies parameter.
   *
   * @param krTableModel the <code>TableModel</code> instance to be adapted
   * as a CDL <code>Table</code>. May not be <code>null</code>.
   *
   * @throws IllegalArgumentException if the specified <code>TableModel</code>
   * is <code>null</code>.
   */
  public TableModelToCDLTableAdapter(final TableModel krTableModel)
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

  // ---------------------------------------------------------------------
  // Table interface.
  // ---------------------------------------------------------------------

  /* (non-Javadoc)
   * @see mmc.cdl.Table#getNumberOfColumns()
   */
  public mmc.cdl.Integer getNumberOfColumns()
  {
    return new mmc.cdl.Integer(m_krTableModel.getColumnCount());
  }

  /* (non-Javadoc)
   * @see mmc.cdl.Table#getNumberOfRows()
   */
  public mmc.cdl.Integer getNumberOfRows()
  {
    return new mmc.cdl.Integer(m_krTableModel.getRowCount());
  }

  /* (non-Javadoc)
   * @see mmc.cdl.Table#getColumnTypes()
   */
  public Type[] getColumnTypes()
  {
    // The array is held weakly. When the collector clears it, it is rebuilt by reading row 0 of
    // each column.
    if (m_rColumnTypeArrayRef.get() == null)
    {
      final Type[] atColumnTypes = new Type[m_krTableModel.getColumnCount()]; 
      
      for (int i = 0; i != atColumnTypes.length; i++)
        atColumnTypes[i] = getColumnType(i);
      
      m_rColumnTypeArrayRef = new WeakReference(atColumnTypes);
    }
    
    return (Type[])m_rColumnTypeArrayRef.get();
  }

  /* (non-Javadoc)
   * @see mmc.cdl.Table#getVector(mmc.cdl.Integer)
   */
  public Vector getVector(mmc.cdl.Integer kIndex)
  {
    // A fresh adapter is built per call, not taken from the cached array. This is cheap because
    // the constructor only stores the index.
    return new ColumnIndexToCDLVectorAdapter(kIndex.getValue());
  }

  /* (non-Javadoc)
   * @see mmc.cdl.Table#setVector(mmc.cdl.Integer, mmc.cdl.Vector)
   */
  public void setVector(mmc.cdl.Integer kIndex, Vector kNewValue)
  {
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see mmc.cdl.Table#getSequenceOfColumnVectors()
   */
  protected Vector[] getSequenceOfColumnVectors()
  {
    // The array is held weakly and rebuilt after collection. Unlike the sparse adapter, building
    // it reads no cells.
    if (m_rColumnVectorArrayRef.get() == null)
    {
      final Vector[] aColumnVectors =
        new Vector[m_krTableModel.getColumnCount()];
      
      for (int i = 0; i != aColumnVectors.length; i++)
        aColumnVectors[i] = new ColumnIndexToCDLVectorAdapter(i);
     
      m_rColumnVectorArrayRef = new WeakReference(aColumnVectors);
    }

    return ((Vector[])m_rColumnVectorArrayRef.get());
  }

  /* (non-Javadoc)
   * @see mmc.cdl.Table#initialize(mmc.cdl.Integer, mmc.cdl.Integer, mmc.cdl.Type[], mmc.cdl.Vector[])
   */
  protected void initialize(
      mmc.cdl.Integer kNumberOfColumns,
      mmc.cdl.Integer kNumberOfRows,
      Type[] atColumnTypes,
      Vector[] aColumnVectors)
  {
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see mmc.cdl.Table#newColumnVectorInstance()
   */
  protected Vector newColumnVectorInstance()
  {
    throw new UnsupportedOperationException();
  }
  
  // -----------------------------------------------------------------------
  // Private instance methods.
  // -----------------------------------------------------------------------

  /**
   * Locates and returns the {@link Type} of a column of the
   * <code>TableModel</code> specified during construction. The column index
   * is assumed to be strictly valid; behavior in the case that an invalid
   * value is specified is undefined. This method examines and returns the type
   * of the first elements in each column for a determination of the respective
   * column's corresponding type; what is important to stress here is that the
   * <i>typing</i> of a column facility does not exist, and cannot be assumed
   * to be maintained (type-safe).
   *
   * @param knColumnIndex the column index of the enclosing
   * <code>TableModel</code> to be <i>typed</i>.
   */
  private Type getColumnType(final int knColumnIndex)
  {
    // Only row 0 decides the column type. Later rows are not inspected and may hold values of
    // another type.
    final Object kValue = m_krTableModel.getValueAt(0,knColumnIndex);
    final Primitive kPrimitiveCorrespondence =
      Primitives.fromJava(kValue);
    final Type kType = kPrimitiveCorrespondence.getType();
    return kType;
  }
  
  // -----------------------------------------------------------------------
  // Private instance data.
  // -----------------------------------------------------------------------

  /**
   * The <code>TableModel</code> that serves as the data-layer for this
   * adapter class.
   * @see TableModel
   */
  private final TableModel m_krTableModel;

  /**
   * An array of <i>precalculated</i> {@link Type} instances; what is rather
   * is stored using {@link WeakReference}. Referring to this field is fast
   * in the case that the array <i>has</i> been calculated; referring to
   * this field is slow the first time the associated values are needed.
   *
   * @see Type
   * @see WeakReference
   */
  private WeakReference m_rColumnTypeArrayRef = new WeakReference(null);

  /**
   * An array of <i>precalculated</i> {@link ColumnIndexToCDLVectorAdapter}
   * instances; what is rather is stored using {@link WeakReference}. 
   * Referring to this field is fast in the case that the array
   * <i>has</i> been calculated; referring to this field is slow the first time
   * the associated values are needed.
   *
   * @see ColumnIndexToCDLVectorAdapter
   * @see WeakReference
   */
  private WeakReference m_rColumnVectorArrayRef = new WeakReference(null);
}
