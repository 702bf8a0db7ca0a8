/*
 * Presents a TableModel as a read-only IncompleteTable in which a null cell counts as a missing
 * value. Column reads go through ColumnIndexToCDLIncompleteVectorAdapter, which fetches cells from
 * the wrapped model on demand but counts each column's non-null cells once, when it is built.
 * Column types are taken from the first non-null cell. They and the array of column adapters are
 * held by WeakReference, so the garbage collector may drop them and the next call rebuilds them.
 * Every mutator, initializer and clone throws UnsupportedOperationException.
 */
package mmc.table.adapter;

import java.lang.ref.WeakReference;

import mmc.cdl.IncompleteTable;
import mmc.cdl.IncompleteVector;
import mmc.cdl.Primitive;
import mmc.cdl.Type;
import mmc.cdl.ValueMapping;
import mmc.cdl.helper.Primitives;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.TableModel;

public final class TableModelToCDLIncompleteTableAdapter
    extends IncompleteTable  {

  public TableModelToCDLIncompleteTableAdapter(final TableModel krTableModel) {
    super();
    // Rejected here because every other method dereferences the model.
    if (krTableModel == null) {
      throw new IllegalArgumentException("illegal table model");
    }
    m_krTableModel = krTableModel;
  }

//-----------------------------------------------------------------------------

  public Object clone() {
    throw new UnsupportedOperationException();
  }

//-----------------------------------------------------------------------------

  public Type[] getColumnTypes() {
    // A cleared reference gives null and triggers a rebuild that scans each column down to its
    // first non-null cell. A kept array shows the model as it was when built.
    Type[] aColumnTypes = (Type[]) m_rColumnTypeArrayRef.get();
    if (aColumnTypes == null) {
      final Type[] aColumnTypest = new Type[m_krTableModel.getColumnCount()];
      for (int nIndex = 0; nIndex != aColumnTypest.length; nIndex++) {
        aColumnTypest[nIndex] = getColumnType(nIndex);
      }
      m_rColumnTypeArrayRef = new WeakReference(aColumnTypest);
      aColumnTypes = aColumnTypest;
    }
    return aColumnTypes;
  }

//-----------------------------------------------------------------------------

  public IncompleteVector getIncompleteVector(
      final mmc.cdl.Integer krColumnIndex
  ) {
    // Builds a new adapter on every call, and each construction scans the whole column.
    return new ColumnIndexToCDLIncompleteVectorAdapter(krColumnIndex.getValue());
  }

//-----------------------------------------------------------------------------

  public mmc.cdl.Integer getNumberOfColumns() {
    return new mmc.cdl.Integer(m_krTableModel.getColumnCount());
  }

//-----------------------------------------------------------------------------

  public mmc.cdl.Integer getNumberOfRows() {
    return new mmc.cdl.Integer(m_krTableModel.getRowCount());
  }

//-----------------------------------------------------------------------------

  public void setIncompleteVector(
      final mmc.cdl.Integer krColumnIndex,
      final mmc.cdl.IncompleteVector krcivColumnData
  ) {
    throw new UnsupportedOperationException();
  }

//-----------------------------------------------------------------------------
//=============================================================================
// INTERNAL /PROTECTED METHODS
//=============================================================================

  protected IncompleteVector[] getSequenceOfColumnVectors() {
    // Same weak caching as getColumnTypes; a kept array holds the physical sizes counted at build
    // time, even if the model has changed since.
    IncompleteVector[] aIncompleteVectors = (IncompleteVector[]) m_rColumnVectorArrayRef.get();
    if (aIncompleteVectors == null) {
      final IncompleteVector[] aIncompleteVectorst = new IncompleteVector[m_krTableModel.getColumnCount()];
      for (int nColIndex = 0; nColIndex != aIncompleteVectorst.length; nColIndex++) {
        aIncompleteVectorst[nColIndex] =
          new ColumnIndexToCDLIncompleteVectorAdapter(nColIndex);
      }
      m_rColumnVectorArrayRef = new WeakReference(aIncompleteVectorst);
      aIncompleteVectors = aIncompleteVectorst;
    }
    return aIncompleteVectors;
  }

//-----------------------------------------------------------------------------

  protected void initialize(
      final mmc.cdl.Integer krRows,
      final mmc.cdl.Integer krColumns,
      final mmc.cdl.Type[] krContainedTypeArray,
      final mmc.cdl.IncompleteVector[] krIncompleteVectorArray
  ) {
    throw new UnsupportedOperationException();
  }

//-----------------------------------------------------------------------------

  protected IncompleteVector newColumnVectorInstance() {
    throw new UnsupportedOperationException();
  }

//-----------------------------------------------------------------------------
//=============================================================================
// PRIVATE METHODS
//=============================================================================

  private Type getColumnType(final int knColIndex) {
    // Takes the type of the first non-null cell from row 0 down; later cells of other types are
    // not checked. A column with no rows or only nulls defaults to Type.e_kDouble.
    final int nRowCount = m_krTableModel.getRowCount();
    for (int nRowIndex = 0; nRowIndex != nRowCount; nRowIndex++) {
      final Object coValue =
          m_krTableModel.getValueAt(nRowIndex, knColIndex);
      if (coValue != null) {
        return Primitives.fromJava(coValue).getType();
      }
    }
    return Type.e_kDouble;
  }

//-----------------------------------------------------------------------------
//=============================================================================
// PRIVATE FIELDS
//=============================================================================

  private final TableModel m_krTableModel;
  /**
   * Both start cleared, so the first getter call builds its array.
   */
  private WeakReference m_rColumnTypeArrayRef = new WeakReference(null);
  private WeakReference m_rColumnVectorArrayRef = new WeakReference(null);

//=============================================================================
// PRIVATE INNER CLASSES
//=============================================================================

//-----------------------------------------------------------------------------
/**
 * Adapts a column of a table model to the IncompleteVector interface. This
 * class caches some column information for performance reasons. Be aware that
 * this means that you may need to throw away an instance of this after the
 * underlying table model has had a cell definition/redefinition or undefinition.
 */
//-----------------------------------------------------------------------------

  private final class ColumnIndexToCDLIncompleteVectorAdapter
      extends IncompleteVector {

    public ColumnIndexToCDLIncompleteVectorAdapter(final int knColumnIndex) {
      m_knColumnIndex = knColumnIndex;

      // Calculate the physical size
      int nSize = 0;
      // For column values null, 5, null, 7 the physical size is 2, while getLength reports 4.
      final int nRowCount = m_krTableModel.getRowCount();
      for (int nIndex = 0; nIndex != nRowCount; nIndex++) {
        if (m_krTableModel.getValueAt(nIndex, knColumnIndex) != null) {
          nSize++;
        }
      }
      m_knPhysicalSize = nSize;

      // invalidate cached indices
      invalidateMostRecentlyUsedIndices();
    }

//=============================================================================
// PUBLIC METHODS
//=============================================================================

    public Object clone() {
      throw new UnsupportedOperationException();
    }

//-----------------------------------------------------------------------------

    public mmc.cdl.Type getContainedType() {
      // Not cached; each call rescans the column.
      return getColumnType(m_knColumnIndex);
    }

//-----------------------------------------------------------------------------

    public mmc.cdl.Primitive getElement(final mmc.cdl.Integer krLogicalIndex) {
      // The logical index is used directly as the model row, without mapping through the non-null
      // cells.
      return Primitives.fromJava(m_krTableModel.getValueAt(krLogicalIndex.getValue(), m_knColumnIndex));
    }

//-----------------------------------------------------------------------------

    public mmc.cdl.Integer getLength() {
      return new mmc.cdl.Integer(m_krTableModel.getRowCount());
    }

//-----------------------------------------------------------------------------

    public mmc.cdl.Integer getIdentifier() {
      // The column identifier must be a GeneItemIdentifier, or the cast throws ClassCastException.
      return new mmc.cdl.Integer(((GeneItemIdentifier) m_krTableModel.getColumnIdentifier(m_knColumnIndex)).getGeneItemIdentifier());
    }

//-----------------------------------------------------------------------------

    public mmc.cdl.Integer getPhysicalSize() {
      return new mmc.cdl.Integer(m_knPhysicalSize);
    }

//-----------------------------------------------------------------------------

    public ValueMapping getValueMapping() {
      // Reports no mapping, matching hasValueMapping.
      return null;
    }

//-----------------------------------------------------------------------------

    public mmc.cdl.Boolean hasValueMapping() {
      return new mmc.cdl.Boolean(false);
    }

//-----------------------------------------------------------------------------

    public void setElement(final mmc.cdl.Integer krLogicalIndex,
                           final mmc.cdl.Primitive krcpElement) {
      throw new UnsupportedOperationException();
    }

//-----------------------------------------------------------------------------

    public void setIdentifier(final mmc.cdl.Integer krIdentifier) {
      throw new UnsupportedOperationException();
    }

//-----------------------------------------------------------------------------

    public void setValueMapping(final ValueMapping krcVectorValueMapping) {
      throw new UnsupportedOperationException();
    }

//=============================================================================
// PROTECTED METHODS
//=============================================================================

    protected void initialize(
        final mmc.cdl.Type krType,
        final mmc.cdl.Integer krIdentifier,
        final mmc.cdl.Boolean krbHasValueMapping,
        final ValueMapping krcValueMapping,
        final mmc.cdl.Integer krPhysicalSize,
        final mmc.cdl.Primitive[] krPrimitiveArray
    ) {
      throw new UnsupportedOperationException();
    }

//=============================================================================
// PRIVATE METHODS
//=============================================================================

    private void invalidateMostRecentlyUsedIndices() {
      // -1 is the value m_knInvalidIndex holds.
      m_nMostRecentlyUsedPhysicalRowIndex = -1;
      m_nMostRecentlyUsedRowIndex = -1;
    }

//-----------------------------------------------------------------------------

    private int findRowIndex(
        final int knStartPhysicalRowIndex,
        final int knStartRowIndex,
        final int knPhysicalRowIndexToFind
    ) {
      // Scans the rows after knStartRowIndex and adds one per non-null cell to a count starting at
      // knStartPhysicalRowIndex. It returns the row where the count reaches the target, or -1 if
      // the column ends first. From (-1, -1) with values null, 5, null, 7, a target of 1 returns
      // row 3.
      int nPhysicalRowIndex = knStartPhysicalRowIndex;
      // Holds the model's row count, which bounds the scan.
      final int nColumnCount = TableModelToCDLIncompleteTableAdapter.this.m_krTableModel.getRowCount();
      for (int nRowIndex = knStartRowIndex + 1; nRowIndex != nColumnCount; nRowIndex++) {
        if (TableModelToCDLIncompleteTableAdapter.this.m_krTableModel.getValueAt(nRowIndex, m_knColumnIndex) != null) {
          nPhysicalRowIndex++;
          if (nPhysicalRowIndex == knPhysicalRowIndexToFind) {
            return nRowIndex;
          }
        }
      }
      return -1;
    }

//=============================================================================
// PRIVATE FIELDS
//=============================================================================

      private final int m_knColumnIndex;
      private static final int m_knInvalidIndex = -1;

      // The physical size is counted once in the constructor and cached, as
      // counting the non-null elements of a large column on every call to
      // getPhysicalSize() would be fairly expensive.
      private int m_knPhysicalSize;

      /**
       * Set to -1 by invalidateMostRecentlyUsedIndices when the adapter is built.
       */
      private int m_nMostRecentlyUsedPhysicalRowIndex;
      private int m_nMostRecentlyUsedRowIndex;
  }

}
