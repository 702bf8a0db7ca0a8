/*
 * Turns server results for a self-organizing map into per-cell node objects that a viewer can draw
 * and query. The constructor sizes a two-dimensional Node array one larger than each maximum
 * index. configureMap then builds every node with its item names and scaled connection strengths,
 * and configureReferenceVectorData attaches mean, spread and distance profiles. That order is
 * required, since the second pass calls setData on nodes the first created. Row 0 and column 0 of
 * the array hold unpopulated placeholder nodes, and the public getters reach populated nodes
 * through a display index that getGridLocation maps past them.
 */
package mmc.table.adapter;

import java.util.Iterator;
import java.util.Vector;

import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.cdl.helper.Primitives;
import mmc.table.TableModel;
import mmc.ui.viewer.som.SOMNode;
import mmc.ui.viewer.som.SOMProfileData;

public class ServerOutputToSOMViewerModel {


  //--------------------------------------------------------------------------
  public ServerOutputToSOMViewerModel(
      int nMaxDataColumnIndex,
      int nMaxDataRowIndex,
      Vector kcsItemNames,
      SparseTable kpSomTable,
      TableModel kResultDataModel,
      TableModel kEuclideanDistanceModel,
      SparseTable kcConnectionStrengthTable, 
      int nTableIdentifier
      ) {
    // Both counts include the placeholder row and column at index 0, so maximum indices 3 and 2
    // give a 4 by 3 array of which 3 by 2 cells carry models.
    m_nNumberOfColumnGrids = nMaxDataColumnIndex + 1;
    m_nNumberOfRowGrids = nMaxDataRowIndex + 1;
    m_nTableIdentifier = nTableIdentifier;

    m_aaSomNodes = new Node[m_nNumberOfColumnGrids][m_nNumberOfRowGrids];
    m_kcsItemNames = kcsItemNames;
    // configureMap must run first: configureReferenceVectorData calls setData on the nodes at
    // indices 1 and up, which are null until configureMap stores them.
    configureMap(kcsItemNames, kpSomTable, kcConnectionStrengthTable);
    configureReferenceVectorData(kResultDataModel, kEuclideanDistanceModel); 
  }

  //
  // public methods
  //


  public SOMProfileData getData(int nDisplayIndex) {
    // Returns the profile that configureReferenceVectorData attached during construction.
    return getNodeFromDisplayIndex(nDisplayIndex).getData();
  }

  public int[] getGridLocation(int nDisplayIndex) {
    // Divides by the number of populated cells per second-dimension run (m_nNumberOfRowGrids - 1)
    // and adds 1 to skip the placeholders; with m_nNumberOfRowGrids 4, display index 5 gives {1 +
    // 5/3, 1 + 5%3} = {2, 3}. The first element indexes the first array dimension.
    // m_nNumberOfRowGrids must be at least 2, or the integer division throws ArithmeticException.
    int nCol = 1 + (nDisplayIndex / (m_nNumberOfRowGrids - 1));
    int nRow = 1 + (nDisplayIndex % (m_nNumberOfRowGrids - 1));
    return new int[] {nCol, nRow};
  }

  /**
   * Linear search over the names passed to the constructor; gives -1 when the name is absent and
   * the first position when it occurs more than once.
   */
  public int getIndexOfItemName(String csItem) {
    //TODO: cache this data
    return m_kcsItemNames.indexOf(csItem);
  }

  public Vector getItemNames(int nDisplayIndex) {
    return getNodeFromDisplayIndex(nDisplayIndex).getItemNames();
  }

  /**
   * Reports the size of the first array dimension as the height; getMapWidthInNodes reports the
   * second.
   */
  public int getMapHeightInNodes() {
    return m_nNumberOfColumnGrids;
  }

  public int getMapWidthInNodes() {
    return m_nNumberOfRowGrids;
  }

  public int getMaxCardinality() {
    return m_nMaximumCardinality;
  }

  /**
   * Largest mean plus spread, or distance, seen over all nodes and criteria.
   */
  public double getMaximumVectorValue() {
    return m_fMaximumProfilePlotValue;
  }

  /**
   * Ends at 0, because the whole placeholder row 0 is visited before any model is read, while
   * nItemNames is still 0.
   */
  public int getMinCardinality() {
    return m_nMinimumCardinality;
  }

  public double getMinimumVectorValue() {
    return m_fMinimumProfilePlotValue;
  }

  /**
   * Get the Node from the specified display index. The display index counts
   * only the populated nodes of the map (0 indicates the first populated
   * node; the empty first row and column are skipped).
   *
   * @param   nDisplayIndex the display index of the desired node
   * @return  the Node object at the specified index
   */
  public Node getNodeFromDisplayIndex(int nDisplayIndex) {
    int[] aCoordinates = getGridLocation(nDisplayIndex);
    return m_aaSomNodes[aCoordinates[0]][aCoordinates[1]];
  }

  /**
   * Get the number of items in the given node.
   * @param   nDisplayIndex the display index of the indexed node
   * @return  the number of items in the indexed node
   * @precondition  isEmpty()==false
   */
  public final int getNumberOfItems(int nDisplayIndex) {
    // Equals the physical size of the node's model vector, since configureMap adds one name per
    // physical entry.
    return getItemNames(nDisplayIndex).size();
  }

  public int getTableIdentifier() {
    return m_nTableIdentifier;
  }

  /**
   * Returns an iterator over the visualization map (as SOMNode objects).
   *
   * @return  the iterator over the map
   */
  public Iterator getVisualizationIterator() {
    // Each call returns a fresh iterator that starts at cell [0][0].
    return new NodeVisualizationIterator();
  }

  public boolean isEmpty() {
    return m_aaSomNodes == null;
  }

  //
  // nested classes
  //

  /**
   * An object used to hold the data for each grid in the map.
   */
  public class Node {
    /**
     * The object the visualization iterator hands out for this cell.
     */
    public SOMNode m_mapNodeVisualization;

    private Vector m_itemNames;
    private SOMProfileData m_profileData;

    //
    // public constructors
    //

    public Node(int nRow, int nCol, boolean fPopulated, Vector dataItemNames,
        int nConnectionStrengthToRight, int nConnectionStrengthToBottom) {
      // Unpopulated nodes report a size of -1 without reading dataItemNames; the final 100 is
      // passed through as given.
      m_mapNodeVisualization = new SOMNode(nRow, nCol, fPopulated,
          fPopulated ? dataItemNames.size() : -1,
          nConnectionStrengthToRight, nConnectionStrengthToBottom,
          100);
      m_itemNames = dataItemNames;
    }

    /**
     * Six-connection form, used for populated cells outside the last model row and column.
     */
    public Node(int nRow, int nCol, boolean fPopulated, Vector dataItemNames,
        int nConnectionStrengthToRight, int nConnectionStrengthToDownRight,
        int nConnectionStrengthToDown, int nConnectionStrengthToDownLeft,
        int nConnectionStrengthToLeft, int nConnectionStrengthToUpLeft) {
      m_mapNodeVisualization = new SOMNode(nRow, nCol, fPopulated,
          fPopulated ? dataItemNames.size() : -1,
          nConnectionStrengthToRight, nConnectionStrengthToDownRight,
          nConnectionStrengthToDown, nConnectionStrengthToDownLeft,
          nConnectionStrengthToLeft, nConnectionStrengthToUpLeft,
          100);
      m_itemNames = dataItemNames;
    }

    //
    // public methods
    //

    public SOMProfileData getData() {
      // Null until setData is called.
      return m_profileData;
    }

    public Vector getItemNames() {
      return m_itemNames;
    }

    public void setData(double[] afMeansToPlot, double[] afSpreadsToPlot,
        double[] afDataEuclideanDistaneToPlot, 
        double fMin, double fMax) {
      // The argument order differs from setData's: the distance array goes first, then means and
      // spreads.
      m_profileData = new SOMProfileData(
          afDataEuclideanDistaneToPlot, afMeansToPlot, afSpreadsToPlot, fMin,
          fMax);
    }

  }

  /**
   * An iterator for the visualization map.
   */
  private class NodeVisualizationIterator implements Iterator {
    /**
     * m_nRowIndex walks the first array dimension (m_nNumberOfColumnGrids) and m_nColIndex the
     * second.
     */
    private int m_nColIndex = 0;
    private int m_nRowIndex = 0;

    public boolean hasNext() {
      return
          (m_nRowIndex < m_nNumberOfColumnGrids) &&
          (m_nColIndex < m_nNumberOfRowGrids);
    }

    public Object next() {
      // Reads the current cell before advancing, so [0][0] comes first and placeholders are
      // included; calling next after hasNext is false indexes with Integer.MAX_VALUE and throws
      // ArrayIndexOutOfBoundsException.
      SOMNode mapNodeVisualizationToReturn =
          m_aaSomNodes[m_nRowIndex][m_nColIndex].
          m_mapNodeVisualization;
      if (m_nColIndex + 1 < m_nNumberOfRowGrids) {
        m_nColIndex++;
      } else {
        m_nColIndex = 0;
        if (m_nRowIndex + 1 < m_nNumberOfColumnGrids) {
          m_nRowIndex++;
        } else {
          m_nRowIndex = Integer.MAX_VALUE;  // Indicates this is done
        }
      }
      return mapNodeVisualizationToReturn;
    }

    public void remove() {
      // Removal is not supported; ignored.
    }


  }


  //
  // private methods
  //

  //--------------------------------------------------------------------------
  /**
   *
   * @param   kcsItemNames  a vector of the item names for the data set
   * @param   kpSomTable the SOM table
   * @param   kcConnectionStrengthTable the connection strengths between nodes
   * @precondition  kpSomTable.isRectangular()
   * @postcondition (m_aaSomNodes != null)
   */
  private void configureMap(Vector kcsItemNames, SparseTable kpSomTable,
      SparseTable kcConnectionStrengthTable) {
    // Per model cell, slots 0 and 1 hold supplied link strengths and slot 2 gets a neighbourhood
    // average. The placeholders are left out, so entry [i][j] belongs to node cell [i+1][j+1].
    double[][][] aafConnectionStrengths =
        new double[m_nNumberOfColumnGrids - 1][m_nNumberOfRowGrids - 1][3];
    // Double.MIN_VALUE, the smallest positive double, marks a link that was not supplied; a real
    // strength equal to it would be read as missing.
    final double fNoeExists = Double.MIN_VALUE;

    // Cycle through the nodes and set up the connection strengths
    for (int nSomTableIndex = 0; nSomTableIndex <
        m_nNumberOfColumnGrids - 1;
        nSomTableIndex++) {
      // Cycle through this row put in the connection strengths
      for (int nSomTableRowIndex = 0; nSomTableRowIndex <
          m_nNumberOfRowGrids - 1;
          nSomTableRowIndex++) {
        // Our node index
        int nCurrentNodeIndex = (m_nNumberOfRowGrids - 1) * nSomTableIndex +
            nSomTableRowIndex;
        // Current node's connection strength links
        SparseVector spvConnectionLinks = kcConnectionStrengthTable.
            getSparseVector(new mmc.cdl.Integer(nCurrentNodeIndex));
        // Default's to non-existent links
        aafConnectionStrengths[nSomTableIndex][nSomTableRowIndex][1] =
            fNoeExists;
        aafConnectionStrengths[nSomTableIndex][nSomTableRowIndex][0] =
            fNoeExists;

        // Each entry's index names the linked node. With 3 model cells per run, node 4 is entry
        // [1][1]; a link to 5 goes to slot 1 and a link to any other node to slot 0. When several
        // entries land in one slot, the last read wins.
        for (int nConnectionStrengthVectorIndex = 0; nConnectionStrengthVectorIndex !=
            spvConnectionLinks.getPhysicalSize().getValue();
            nConnectionStrengthVectorIndex++) {
          SparseVector.Entry kConnectionStrengthEntry =
              spvConnectionLinks.getElement(new mmc.cdl.Integer(
              nConnectionStrengthVectorIndex));

          int nConnctionLinkNodeIndex = kConnectionStrengthEntry.getIndex().
              getValue();
          double fConnectionStrength =
              ( (mmc.cdl.Double) kConnectionStrengthEntry.getPrimitive()).
              getValue();

          // With one model cell per run, current + 1 is always the first node of the next run, so
          // every link goes to slot 0.
          if (m_nNumberOfRowGrids == 2) {
            aafConnectionStrengths[nSomTableIndex][nSomTableRowIndex][0] =
                fConnectionStrength;
          } else {
            if (nConnctionLinkNodeIndex ==
                nCurrentNodeIndex + 1) {
              aafConnectionStrengths[nSomTableIndex][nSomTableRowIndex][1] =
                  fConnectionStrength;
            } else {
              aafConnectionStrengths[nSomTableIndex][nSomTableRowIndex][0] =
                  fConnectionStrength;
            }
          }


          // update the max and min connection strength.
          if (fConnectionStrength > m_fMaximumConnectionStrength) {
            // Extremes over every link read; they feed m_fRatio and scaleNumber.
            m_fMaximumConnectionStrength = fConnectionStrength;
          }
          if (fConnectionStrength < m_fMinimumConnectionStrength) {
            m_fMinimumConnectionStrength = fConnectionStrength;
          }
        }
      }
    }

    // Average the existing connection strengths around each node
    int nNumberOFNeibors = 0;
    // For each entry, sums the supplied values among its own slots 0 and 1, slot 1 of the previous
    // entry in the second dimension and slot 0 of the previous entry in the first. Row 0 is
    // guarded by the if, and column 0 by the caught exception from index -1.
    double fSumAvg = 0;
    for (int col = 0; col < m_nNumberOfColumnGrids - 1; col++) {
      for (int row = 0; row < m_nNumberOfRowGrids - 1; row++) {

        // Process up neighbor
        if(row - 1 >= 0) {
          double dd = aafConnectionStrengths[col][row - 1][1];
          if(dd != fNoeExists) {
            fSumAvg += dd;
            ++nNumberOFNeibors;
          }
        }


        // Process right neighbor
        try {
          double dd = aafConnectionStrengths[col][row][0];
          if(dd != fNoeExists) {
            fSumAvg += dd;
            ++nNumberOFNeibors;
          }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }

        // Process left neioghbor
        try {
          double dd = aafConnectionStrengths[col - 1][row][0];
          if(dd != fNoeExists) {
            fSumAvg += dd;
            ++nNumberOFNeibors;
          }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }

        // Process down neioghbor
        try {
          double dd = aafConnectionStrengths[col][row][1];
          if(dd != fNoeExists) {
            fSumAvg += dd;
            ++nNumberOFNeibors;
          }

        }catch (ArrayIndexOutOfBoundsException ex) {
        }

        // The division is in double arithmetic, so values 0.4 and 0.6 give 0.5, and an entry with
        // none supplied gets 0/0 = NaN. The counters then reset for the next entry.
        aafConnectionStrengths[col][row][2] = fSumAvg/nNumberOFNeibors;
        nNumberOFNeibors = 0;
        fSumAvg = 0;
      }
    }

    // Maps the strength range onto 0..255; with minimum 0.2 and maximum 0.7 the ratio is 510.
    // Equal extremes make the denominator 0 and the ratio infinite.
    m_fRatio = 255 / (m_fMaximumConnectionStrength - m_fMinimumConnectionStrength);

    // Now make the nodes.
    int nSomRow, nSomCol, nSomModelRow, nSomModelCol = 0, nScaledRightStrength = 0,
        nScaledDRightStrength = 0, nScaledDownlStrength = 0, nScaledDLeftStrength = 0,
        nScledLeftStrength = 0, nScaledUpLeftStrength = 0;
    // Models are read in visiting order, first dimension then second, so cell [r][c] gets model
    // (r-1)*(m_nNumberOfRowGrids-1)+(c-1); configureReferenceVectorData follows the same order.
    int nNumOfModels = 0;
    // Size of the most recently read node model; kept across empty nodes
    int nItemNames = 0;
    // nSomRow counts down while nSomModelRow counts up, so the coordinate given to each node is
    // flipped against its array position; nSomCol equals nSomModelCol.
    int nMaxModelRow = m_nNumberOfColumnGrids - 1;
    for (nSomModelRow = 0, nSomRow = nMaxModelRow;
        nSomModelRow != m_nNumberOfColumnGrids;
        nSomModelRow++, nSomRow--) {
      for (nSomModelCol = 0, nSomCol = 0; nSomModelCol != m_nNumberOfRowGrids;
          nSomModelCol++, nSomCol++) {
        Vector nodeModelNames;
        Node curNode = null;


        if (
            (nSomModelRow == 0) || (nSomModelCol == 0) // Top row and 1st col.
            ) {
          // Placeholder cells are unpopulated, with no names and both strengths Integer.MIN_VALUE.
          curNode = new Node(nSomCol, nSomRow, false, new Vector(), Integer.MIN_VALUE,
                             Integer.MIN_VALUE);
        } else {
          // these nodes have node models in them
          if (nSomModelRow == m_nNumberOfColumnGrids - 1) {
            // Last model row only has the first connection
            SparseVector spvNodeModel =
                kpSomTable.getSparseVector(new mmc.cdl.Integer(
                nNumOfModels));
            nNumOfModels++;
            nItemNames = spvNodeModel.getPhysicalSize().getValue();
            nodeModelNames = new Vector(nItemNames);
            for (int nNameIndex = 0; nNameIndex != nItemNames; nNameIndex++) {
              int nCurrentIndex = spvNodeModel.getElement(new mmc.cdl.Integer(
                  nNameIndex)).getIndex().getValue();
              // Each physical entry's index selects an item name; an index outside kcsItemNames
              // throws ArrayIndexOutOfBoundsException.
              nodeModelNames.add(kcsItemNames.elementAt(nCurrentIndex));
            }
            // This branch is tested before the last-column one, so the corner cell takes it. It
            // reads slot 1 of the cell's own strength entry [r-1][c-1].
            nScaledUpLeftStrength =
                scaleNumber(aafConnectionStrengths[nSomModelRow - 1][nSomModelCol - 1][1]);
            curNode = new Node(nSomCol, nSomRow,
                               true, nodeModelNames, nScaledUpLeftStrength,
                               Integer.MIN_VALUE);

          } else if (nSomModelCol == m_nNumberOfRowGrids - 1) {

            // Last model column only has the second connection
            SparseVector spvNodeModel =
                kpSomTable.getSparseVector(new mmc.cdl.Integer(
                nNumOfModels));
            nNumOfModels++;
            nItemNames = spvNodeModel.getPhysicalSize().getValue();
            nodeModelNames = new Vector(nItemNames);
            for (int nNameIndex = 0; nNameIndex != nItemNames; nNameIndex++) {
              int nCurrentIndex = spvNodeModel.getElement(new mmc.cdl.Integer(
                  nNameIndex)).getIndex().getValue();
              nodeModelNames.add(kcsItemNames.elementAt(nCurrentIndex));
            }
            // Reads slot 0 of the cell's own strength entry and passes it as the second strength,
            // with Integer.MIN_VALUE as the first.
            nScledLeftStrength =
                scaleNumber(aafConnectionStrengths[nSomModelRow - 1][nSomModelCol - 1][0]);
            curNode = new Node(nSomCol, nSomRow,
                               true, nodeModelNames, Integer.MIN_VALUE,
                               nScledLeftStrength);
          } else {
            // All other nodes have 1,2,3,4,5,6 connections
            SparseVector spvNodeModel =
                kpSomTable.getSparseVector(new mmc.cdl.Integer(
                nNumOfModels));
            nNumOfModels++;
            nItemNames = spvNodeModel.getPhysicalSize().getValue();
            nodeModelNames = new Vector(nItemNames);
            for (int nNameIndex = 0; nNameIndex != nItemNames; nNameIndex++) {
              int nCurrentIndex = spvNodeModel.getElement(new mmc.cdl.Integer(
                  nNameIndex)).getIndex().getValue();
              nodeModelNames.add(kcsItemNames.elementAt(nCurrentIndex));
            }
            nScaledRightStrength =
                scaleNumber(aafConnectionStrengths[nSomModelRow - 1][nSomModelCol - 1][1]);
            nScaledDownlStrength =
                scaleNumber(aafConnectionStrengths[nSomModelRow - 1][nSomModelCol - 1][0]);
            // Outside the last row and column, r and c stay inside the strength array, so [r][c],
            // [r][c-1] and [r-1][c] are valid. The four averages come from the cell's own entry
            // and its three neighbours toward higher indices.
            nScaledDRightStrength =
                scaleNumber(aafConnectionStrengths[nSomModelRow][nSomModelCol][2]);
            nScaledUpLeftStrength =
                scaleNumber(aafConnectionStrengths[nSomModelRow][nSomModelCol - 1][2]);
            nScaledDLeftStrength =
                scaleNumber(aafConnectionStrengths[nSomModelRow - 1][nSomModelCol][2]);
            nScledLeftStrength =
                scaleNumber(aafConnectionStrengths[nSomModelRow - 1][nSomModelCol -1][2]);
            curNode = new Node(nSomCol, nSomRow,
                               true, nodeModelNames, nScaledRightStrength,
                               nScaledDownlStrength,
                               nScledLeftStrength,
                               nScaledUpLeftStrength,
                               nScaledDLeftStrength,
                               nScaledDRightStrength
                );
          }
        }

        // Runs for placeholder cells too, with nItemNames still holding the size of the last model
        // read.
        m_nMaximumCardinality =
            Math.max(nItemNames, m_nMaximumCardinality);
        m_nMinimumCardinality =
            Math.min(nItemNames, m_nMinimumCardinality);

        // Stored at the model indices, the layout that getGridLocation and the iterator read.
        m_aaSomNodes[nSomModelRow][nSomModelCol] = curNode;
      }
    }

  }

  private void configureReferenceVectorData(TableModel kpResultsTable,
                                            TableModel kEuclideanDistanceTable)
  {
    // The distance table's column count sets the number of criteria. The results table needs at
    // least 2*count+1 columns: mean at 2k+1, spread at 2k+2; column 0 is not read.
    int nNumberOfCriterion = kEuclideanDistanceTable.getColumnCount();
    double[] afMeans = new double[nNumberOfCriterion];
    // The three arrays are allocated once and refilled for each node before they are passed to
    // setData.
    double[] afDataEuclideanDistanceToPlot = new double[nNumberOfCriterion];
    double[] afSpreads = new double[nNumberOfCriterion];
    double fMin, fMax;
    // Row of both tables for the current node; it advances in the order configureMap read models,
    // so table row k belongs to model k.
    int nSharedDataItemIndex = 0;

    for (int nRow = 1; nRow != m_nNumberOfColumnGrids; nRow++)
    {
      for(int nCol = 1; nCol != m_nNumberOfRowGrids; nCol++)
      {
        fMin = Double.MAX_VALUE;
        // Per-node range start. Double.MIN_VALUE is positive, so a node whose values are all
        // negative keeps fMax at that value.
        fMax = Double.MIN_VALUE;

        for(int nCriterionIndex = 0; nCriterionIndex != nNumberOfCriterion;
            nCriterionIndex++ )
        {
          double fCriterionMean, fCriterionSpread,fDataEuclideanDistanceToPlot;
          fCriterionSpread =
              Primitives.doubleValue(
              Primitives.fromJava(kpResultsTable.getValueAt(
              nSharedDataItemIndex, nCriterionIndex*2 + 2))
              );
          afSpreads[nCriterionIndex ] = fCriterionSpread;

          fCriterionMean =
              Primitives.doubleValue(
              Primitives.fromJava(kpResultsTable.getValueAt(
              nSharedDataItemIndex, nCriterionIndex*2 + 1))
              );

          afMeans[nCriterionIndex] = fCriterionMean;

          fDataEuclideanDistanceToPlot =
              Primitives.doubleValue(
              Primitives.fromJava(kEuclideanDistanceTable.getValueAt(
              nSharedDataItemIndex, nCriterionIndex))
              );
          afDataEuclideanDistanceToPlot[nCriterionIndex] =
              fDataEuclideanDistanceToPlot;

          // Mean 3, spread 1 and distance 2.5 add 4 to the maxima and 2 to the minima.
          m_fMaximumProfilePlotValue =
              Math.max(
              Math.max(fCriterionMean + fCriterionSpread, fDataEuclideanDistanceToPlot),
              m_fMaximumProfilePlotValue);
          m_fMinimumProfilePlotValue =
              Math.min(Math.min(fCriterionMean - fCriterionSpread,
                                fDataEuclideanDistanceToPlot),
                       m_fMinimumProfilePlotValue);
          fMax =
              Math.max(Math.max(fCriterionMean + fCriterionSpread, fDataEuclideanDistanceToPlot),
              fMax);
          fMin =
              Math.min(Math.min(fCriterionMean - fCriterionSpread,
                                fDataEuclideanDistanceToPlot),
                       fMin);
        }
        nSharedDataItemIndex++;

        m_aaSomNodes[nRow][nCol].
            setData(afMeans, afSpreads, afDataEuclideanDistanceToPlot, fMin, fMax);
      }
    }
  }

  private int scaleNumber(double fNumberToScale)
  {
    int nScaledNumber = 0;
    // The marker becomes Integer.MIN_VALUE. Any other value is shifted by the minimum strength,
    // scaled by m_fRatio and truncated toward zero, so with minimum 0.2 and ratio 510, 0.45 gives
    // 127. A NaN average casts to 0.
    if(fNumberToScale == Double.MIN_VALUE)
      nScaledNumber = Integer.MIN_VALUE;
    else
      nScaledNumber =
          (int)((fNumberToScale - m_fMinimumConnectionStrength) * m_fRatio);

    return nScaledNumber;
  }




  //
  // private fields
  //
  private double m_fMaximumConnectionStrength = Double.MIN_VALUE;
  /**
   * Extremes start at opposite ends so that the first value seen replaces them.
   */
  private double m_fMaximumProfilePlotValue = Double.MIN_VALUE;
  private double m_fMinimumConnectionStrength = Double.MAX_VALUE;
  private double m_fMinimumProfilePlotValue = Double.MAX_VALUE;
  /**
   * Set once in configureMap, before any call to scaleNumber.
   */
  private double m_fRatio;
  private Vector m_kcsItemNames;
  private int m_nMaximumCardinality = Integer.MIN_VALUE;
  private int m_nMinimumCardinality = Integer.MAX_VALUE;
  private int m_nNumberOfColumnGrids;
  private int m_nNumberOfRowGrids;
  private int m_nTableIdentifier;
  /**
   * The first index runs over m_nNumberOfColumnGrids and the second over m_nNumberOfRowGrids.
   */
  private Node m_aaSomNodes[][];


}
