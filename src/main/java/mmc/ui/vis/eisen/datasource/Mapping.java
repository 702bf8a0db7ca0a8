package mmc.ui.vis.eisen.datasource;

import mmc.ui.CentralController;

/**
 * Immutable pair of an original index and the index it is shown at. EisenDataSourceImpl builds its
 * reverse table from the desired indices alone.
 */
public final class Mapping
{
  /**
   * An Mapping provides a mapping that indicates how to map row and column indices from the actual
   * data to those on the screen.
   * 
   * @param nOriginalIndex
   *          A representation of the original column/row index.
   * @param nDesiredIndex
   *          The desired mapping for the respective value.
   */
  public Mapping(int nOriginalIndex, int nDesiredIndex)
  {
    m_knOriginalIndex = nOriginalIndex;
    m_knDesiredIndex = nDesiredIndex;
  }

  public final int getOriginalIndex()
  {
    return m_knOriginalIndex;
  }

  public final int getDesiredIndex()
  {
    return m_knDesiredIndex;
  }

  public final void display()
  {
    // Writes both indices to the central log, for tracing a single mapping entry.
    CentralController.logMessage("Original index: " + getOriginalIndex()
        + " Desired index: " + getDesiredIndex());
  }

  private final int m_knOriginalIndex;

  private final int m_knDesiredIndex;

}
