package mmc.ui.vis.eisen.dendrogram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

import mmc.ui.CentralController;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSource;
import mmc.ui.vis.eisen.datasource.Mapping;

/**
*  Class that contains data structures and algorithms
*  to prepare, draw, and manipulate dendrograms.
*  <p>
*  Be sure to call the <code>initialize</code> method before
*  using this class.
*  <p>
*/

public class Dendrogram {
    /**
     * This is set at the end of every initialize call. Only the multi-cluster branch reads it, so
     * with one cluster the nodes are rebuilt on each call.
     */
    protected boolean m_bInitialized;

    /**
    *  Total number of clusters in the clustered data.
    */
    protected int m_knClusterCount;

    /**
    *  Number of levels in this dendrogram. This equals
    *  the length of the longest path from
    *  the root to a leaf.
    */
    protected int m_nNumberOfLevels;

    /**
    *  Total number of nodes (leaves plus clusters) in
    *  this dendrogram.
    */
    protected int m_knTotalNodeCount;

    /**
    *  Position in the table into which the cluster assignments
    *  were loaded which contains the first cluster assignment.
    */
    protected int m_knClusterStartPosition;

    /**
    *  Array of Node objects for each node in the dendrogram.
    */
    protected Node[] m_aNode;

    /**
    *  2D array of bits indicating leaf to cluster assignments.
    */
    protected TwoDimensionalBooleanArray m_clusterClassification;

    /**
    *  Array of merge distances for each cluster.
    */
    protected float[] m_afMergeDistances = null;

    /*
     * Array data source of the Eisen data source.
     */
    protected ArrayDataSource m_dataSource;

    protected EisenDataSource m_EisenDataSource;

    /**
    *  Default constructor for child classes that override the
    *  <code>initialize</code> method and don't require
    *  other initialization.
    */
    Dendrogram() {
    }

    /**
    *  Constructs a Dendrogram with a specified number of leaves.
    *
    * @param m_knClusterStartPosition
    *  Number of leaves to be plotted in this dendrogram.
    */
    public Dendrogram (EisenDataSource m_EisenDataSource,
            int m_knClusterStartPosition,int nNumberOfClusters) {
        if (m_EisenDataSource == null) {
            throw new IllegalArgumentException (
                "Data Source can not be null.");
        }
        // A leaf count of zero would leave no rows to map, so it is refused here.
        if (m_knClusterStartPosition <= 0) {
            throw new IllegalArgumentException (
                "Number of rows must be positive and not zero.");
        }
        m_dataSource = m_EisenDataSource.getArrayDataSource ();
        this.m_EisenDataSource = m_EisenDataSource;
        m_knClusterCount = nNumberOfClusters;
        this.m_knClusterStartPosition = m_knClusterStartPosition;
        // Leaves occupy 0 to start - 1 and clusters occupy start to total - 1. For example, 10
        // leaves and 9 clusters give 19 nodes.
        m_knTotalNodeCount=this.m_knClusterStartPosition+m_knClusterCount;
        // With no clusters the classification stays null until an initialize overload supplies
        // one, because the array type rejects zero columns.
        if (nNumberOfClusters > 0) {
            m_clusterClassification =
                new TwoDimensionalBooleanArray (m_knTotalNodeCount, m_knClusterCount);
        }
    }

    /**
     * Sets up the internal data structures of this Dendrogram.
     * This is split out into a separate method from the constructor
     * to make the code easier for subclasses to modify.
     */

    public void initialize() {
        // With two or more clusters the tree is built and the leaves are reordered. The flag stops
        // a second call from rebuilding it. With zero clusters nothing is built and m_aNode stays
        // null.
        if (m_knClusterCount > 1) {
            if (!m_bInitialized) {
                m_aNode = new Node[m_knTotalNodeCount];
                // The order of these calls matters. determineEachNodesParent creates every Node,
                // children are looked up through m_aNode, and levels are computed from the
                // children.
                determineEachNodesParent();
                determineEachNodesChildren();
                determineEachNodesLevel();

                // This must follow the level step, because leaves are recognised by level 0. It
                // must precede the Y positions and the mapping, which read the new leaf indexes.
                reorderRowsEliminatingClusterLineCrossings();

                determineYPositionOfNodes ();
                Mapping[] mappings = determineMapping();
                m_EisenDataSource.setMapping (mappings);
            }
        }
        else{
            // A single cluster skips the reordering, so each leaf keeps its original index, and
            // the nodes are written to the log.
            if(m_knClusterCount == 1){
                m_aNode = new Node[m_knTotalNodeCount];
                determineEachNodesParent();
                determineEachNodesChildren();
                determineEachNodesLevel();

                determineYPositionOfNodes ();

                printNodes();
                Mapping[] mappings = determineMapping();

                m_EisenDataSource.setMapping (mappings);


            }

        }
        m_bInitialized = true;
    }

    /**
     * Overloaded version of <code>initialize</code> that takes
     * an array of booleans indicating cluster assignments.
     *
     * @param bClusterClassifications
     *  A TwoDimensionalBooleanArray such as that produced by
     *  <code>SparseTableTo2DBooleanArray</code>.
     */
    public final void initialize (
            TwoDimensionalBooleanArray bClusterClassifications) {
        // This replaces any earlier classification before the tree is rebuilt from it.
        m_clusterClassification = bClusterClassifications;
        initialize ();
    }

    /**
     * Overloaded version of <code>initialize</code> that takes
     * an array of booleans indicating cluster assignments and an array of merge distances and sets up the dendrogram.
     *
     * @param clusterClassifications
     *  A TwoDimensionalBooleanArray such as that produced by
     *  <code>SparseTableTo2DBooleanArray</code>.
     * @param afMergeDistances
     *  Merge distance of each cluster.
     */
    public final void initialize (
            TwoDimensionalBooleanArray clusterClassifications,
            float[] afMergeDistances) {

        m_clusterClassification = clusterClassifications;
        m_afMergeDistances = afMergeDistances;
        initialize ();
        // This runs after initialize because it writes into the nodes that initialize creates.
        setMergeDistanceOfNodes ();
    }

    /**
     * Prints information about each node in a format
     * designed for human readers, not for permanent storage. For
     * that purpose, use the individual accessor methods of this
     * class.
     *
     */

    private final void printNodes () {
        CentralController.logMessage ("Node: " + Node.toStringMetaData());
        int nNode = 0;
        for (Iterator cI = iterator (); cI.hasNext();) {
            CentralController.logMessage ("   " + (nNode++) + cI.next ());
        }
    }

    /**
    *  Indicates membership of the specified node in
    *  the specified cluster.
    *
    * @param nRow
    *  Row in the data, an integer.
    * @param nCluster
    *  0 to <code>getNumberOfClusters</code> - 1, an integer.
    *
    * @return
    *  true if <code>nRow</code> is a member of
    *  cluster <code>nCluster</code>.
    */
    public final boolean getClusterClassificationAt (int nRow,
        int nCluster) {
        return m_clusterClassification.get (nRow, nCluster);
    }

    /**
    *  Assigns the specified node to the specified cluster.
    *
    * @param nRow
    *  Row in the data, an integer.
    * @param nCluster
    *  0 to <code>getNumberOfClusters</code> - 1, an integer.
    */
    public final void setClusterClassificationAt (int nRow,
            int nCluster) {
        m_clusterClassification.set (nRow, nCluster);
    }

    /**
    *  Removes membership of the specified node in
    *  the specified cluster.
    *
    * @param nRow
    *  Row in the data, an integer.
    * @param nCluster
    *  0 to <code>getNumberOfClusters</code> - 1, an integer.
    */
    public final void clearClusterClassificationAt (int nRow,
            int nCluster) {
        m_clusterClassification.clear (nRow, nCluster);
    }

    /**
    *  Gets the number of clusters in the data to which this
    *  dendrogram is associated.
    *
    * @return
    *  number of clusters.
    */
    public final int getNumberOfClusters() {
        return m_knClusterCount;
    }

    /**
    *  Gets the number of levels in this dendrogram. This equals
    *  the length of the longest path from
    *  the root to a leaf.
    *
    * @return
    *  number of levels in this dendrogram.
    */
    public final int getNumberOfLevels() {
        return m_nNumberOfLevels;
    }

    /**
    *  Gets the distance back to the most recently merged clusters.
    */
    public final float getMaximumMergeDistance() {
        // It reads the last entry and throws NullPointerException when no merge distances were
        // supplied.
        return m_afMergeDistances[ (m_afMergeDistances.length - 1)];
    }

    /**
    *  Fills in the parent index for each node by looking
    *  at all the cluster assignments.
    */

    protected void determineEachNodesParent() {
        // A node takes the first cluster column set in its row as its parent, at index cluster +
        // start. For example, cluster 2 with 10 leaves gives parent 12. A node with no set column
        // keeps the root identifier.
        for (int nNode = 0; nNode != m_knTotalNodeCount; ++nNode) {
            m_aNode[nNode] = new Node (nNode);
            for (int nCluster = 0; nCluster != m_knClusterCount;
                    ++nCluster) {
                if (getClusterClassificationAt (nNode, nCluster)) {
                    int nParent = nCluster + m_knClusterStartPosition;
                    m_aNode[nNode].setParent (nParent);
                    break;
                }
            }
        }
    }

    /**
    *  Fills in the children of each node, including leaf nodes.
    */

    protected void determineEachNodesChildren() {
        for (int nNode = 0; nNode != m_knTotalNodeCount; ++nNode) {
            // Leaves receive null rather than an empty array.
            m_aNode[nNode].setChildren (getChildren (m_aNode[nNode]));
        }
    }

    /**
    *  Fills in the level in the tree of each node according to
    *  the rule that leaves are at level 0 and each set of child
    *  nodes at level <i>n</i> has a parent node at level <i>n</i> +1.
    */

    protected void determineEachNodesLevel() {
        // First determine the level of the leaf nodes:
        for (int nLeaf = 0; nLeaf != m_knClusterStartPosition;
                ++nLeaf) {
            m_aNode[nLeaf].setLevel (0);
        }

        // Fill in the levels from the bottom up, using the fact
        // that each parent's level is 1 more than its highest child's:
        for (int nNode = m_knClusterStartPosition; nNode
                != m_knTotalNodeCount; ++nNode) {
            // Clusters are visited in index order, so a child's level must already be final when
            // it is read. This means children need lower indexes than their parents. A cluster
            // with no children gets level 1.
            int nMaxChildLevel = 0;
            Node[] acNode = m_aNode[nNode].getChildren ();
            for (int nChild = 0; nChild != acNode.length;
                    ++nChild) {
                int nChildLevel = acNode[nChild].getLevel ();
                if (nChildLevel > nMaxChildLevel) {
                    nMaxChildLevel = nChildLevel;
                }
            }
            int nMyLevel = nMaxChildLevel + 1;
            m_aNode[nNode].setLevel (nMyLevel);
            // m_nNumberOfLevels is not reset here, so it keeps the largest level seen across
            // calls.
            if (nMyLevel > m_nNumberOfLevels) {
                m_nNumberOfLevels = nMyLevel;
            }
        }
    }

    /**
    *  Computes the vertical position within the dendrogram
    *  that corresponds to each node.
    */

    protected void determineYPositionOfNodes() {
        // First the leaves:
        for (int nLeaf = 0; nLeaf != m_knClusterStartPosition;
                ++nLeaf) {
            // After reordering the index is the depth-first position, so the leaf reached third
            // gets Y 2.0.
            m_aNode[nLeaf].setYPosition( (double) m_aNode[nLeaf].getIndex ());
        }

        // Then proceed up the clusters in index order; this relies
        // on children having lower indexes than their parents.
        for (int nNode = m_knClusterStartPosition; nNode
                != m_knTotalNodeCount; ++nNode) {
            // A cluster with no children keeps NaN. setYPosition accepts it because NaN < 0.0 is
            // false.
            double fMinimumYPosition = Double.NaN;
            double fMaximumYPosition = Double.NaN;

            boolean bFirstChild = true;

            Node[] acNode = m_aNode[nNode].getChildren ();
            for (int nChild = 0; nChild != acNode.length;
                    ++nChild) {
                double fChildYPosition =
                    acNode[nChild].getYPosition ();
                if (bFirstChild) {
                    fMinimumYPosition =
                        fMaximumYPosition = fChildYPosition;
                    bFirstChild = false;
                    continue;
                }
                else if (fChildYPosition < fMinimumYPosition) {
                    fMinimumYPosition = fChildYPosition;
                }
                else if (fChildYPosition > fMaximumYPosition) {
                    fMaximumYPosition = fChildYPosition;
                }
            }
            // This is the midpoint of the children's positions. For example, children at 2.0 and
            // 5.0 give 3.5.
            double fMyYPosition = (fMaximumYPosition + fMinimumYPosition)
                    * 0.5;
            m_aNode[nNode].setYPosition (fMyYPosition);
        }
    }

    /**
    *  Sets the merge distance of each node from other clustering
    *  data.
    */
    protected void setMergeDistanceOfNodes() {
        for (int nNode = m_knClusterStartPosition; nNode
                != m_knTotalNodeCount; ++nNode) {
            // Cluster node start + k takes distance k, so the array needs at least
            // getNumberOfClusters entries or ArrayIndexOutOfBoundsException is thrown.
            m_aNode[nNode].setMergeDistance (
                m_afMergeDistances[nNode - m_knClusterStartPosition]);
        }
    }


    /**
    *  Assigns each row an index based on a depth-first traversal of
    *  the dendrogram.
    */
    protected final void reorderRowsEliminatingClusterLineCrossings() {
        // Leaves get indexes 0, 1, 2 and so on in the order the depth-first walk reaches them,
        // which keeps the leaves of one cluster adjacent. Cluster nodes keep their indexes.
        int nLeaves = 0;
        Iterator iterator = new DepthFirstNodeIterator ();
        while (iterator.hasNext()) {
            Node node = (Node) iterator.next ();
            if (node.getLevel() == 0) {
                node.setIndex(nLeaves);
                nLeaves++;
            }
        }
    }

    /**
    * Sets up a mapping so that we know which observation is where
    * taking in account the organisation of the dendrogram.
    *
    */
    protected Mapping[] determineMapping () {
        // mapping[new] holds (new, old). For example, a leaf created at 3 and moved to 0 gives
        // mapping[0] = (0, 3). The new indexes must cover 0 to leaves - 1 exactly once, or an
        // entry is overwritten and another stays null.
        int nNumberOfLeafNodes = m_knClusterStartPosition;

        Mapping[] mapping = new Mapping [nNumberOfLeafNodes];
        for (int nOldIndex = 0; nOldIndex != nNumberOfLeafNodes; ++nOldIndex) {
            int nNewIndex = m_aNode[nOldIndex].getIndex ();
            mapping[nNewIndex]= new Mapping (nNewIndex,nOldIndex);
        }
        return mapping;
    }

    private final Node[] findRoots() {
        ArrayList al = new ArrayList();
        for (Iterator i = iterator(); i.hasNext();) {
            Node n = (Node) i.next();
            // Nodes whose parent was never set still hold the root identifier and count as roots.
            if (n.getParent() == Node.getRootIdentifier()) {
                al.add(n);
            }
        }
        return (Node[]) al.toArray (new Node [al.size()]);
    }

    /**
    *  Finds children of the specified node by looking at
    *  the cluster classification arrays.
    *
    * @param node
    *  Node to query, a Node object.
    *
    * @return
    *  Array of Node objects for each child.
    *  Returns <code>null</code> if this node is a leaf.
    */
    protected Node[] getChildren (Node node) {
        // This uses the current index, so cluster nodes resolve correctly. Leaves lie below the
        // start position and return null, which callers test for.
        int nMyIndex = node.getIndex();
        int nMyCluster = nMyIndex - m_knClusterStartPosition;
        if (nMyCluster < 0) {
            return null;
        }

        ArrayList alPotentialChildren = new ArrayList();
        // A node with several set columns is listed as a child of each of those clusters.
        for (int nChild = 0; nChild != m_knTotalNodeCount; ++nChild) {
            if (getClusterClassificationAt (nChild, nMyCluster)) {
                alPotentialChildren.add (m_aNode[nChild]);
            }
        }
        return (Node[]) alPotentialChildren.toArray (new Node [alPotentialChildren.size()]);
    }

    /**
    *  Gets node identified with a specified index number.
    *
    * @param nNodeNumber
    *  Number of the node to retrieve.
    *
    * @return
    *  A Node associated with <code>nNodeNumber</code>.
    */
    public Node getNode (int nNodeNumber) {
        // m_aNode stays in creation order, so after reordering a leaf's getIndex can differ from
        // its position here.
        return m_aNode[nNodeNumber];
    }

    /**
    *  Gets an Iterator that returns all the nodes in
    *  an order standardized across all instances of
    *  dendrograms as it traverses the tree.
    */
    public Iterator iterator() {
        // This walks m_aNode in array order. It throws NullPointerException if initialize has not
        // built the nodes.
        return new NodeIterator();
    }

    /**
    *  Gets an Iterator that returns the leaf nodes which are
    *  descendants of a specified one in
    *  an order standardized across all instances of
    *  dendrograms as it traverses the tree.
    */
    public Iterator childIterator (Node node) {
        return new LeafNodeIterator (node);
    }

    /**
    *  Get cluster classification information for
    *  this dendrogram. Use this method carefully
    *  and only to copy data that you would
    *  otherwise have to generate to be passed to
    *  the <code>initialise</code> method of this class.
    *  <p>
    *  <b>Note:</b> Direct modification of this
    *  information will cause unpredictable behaviour.
    *
    * @return
    *  the array of bits used to assign nodes to clusters. If no
    *  cluster information is provided at construction, returns
    *  <code>null</code>
    */
    public TwoDimensionalBooleanArray getClusterClassification() {
        // This returns the instance held internally, so changes to it change this dendrogram.
        return m_clusterClassification;
    }

    // inner classes here

    private class NodeIterator implements Iterator {

        private int     m_nCurrentPosition;

        public boolean hasNext() {
            return m_nCurrentPosition < m_aNode.length;
        }

        public Object next() {
            Node rNode = null;
            try {
                // The index error is turned into NoSuchElementException, as the Iterator contract
                // requires.
                rNode = m_aNode[ m_nCurrentPosition];
            }
            catch (ArrayIndexOutOfBoundsException exception) {
                throw new NoSuchElementException (
                    "No more elements in iterator.");
            }
            ++m_nCurrentPosition;
            return rNode;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * This is a pre-order walk with an explicit stack. Children are pushed in array order, so the
     * last child is visited first.
     */
    private class DepthFirstNodeIterator implements Iterator {

        protected Stack     m_stack;

        DepthFirstNodeIterator() {
            m_stack = new Stack();
            Node[] anRoots = findRoots ();
            for (int nNode = 0; nNode != anRoots.length; ++nNode) {
                m_stack.push (anRoots[nNode]);
            }
        }

        DepthFirstNodeIterator (Node node) {
            m_stack = new Stack();
            m_stack.push (node);
        }

        public boolean hasNext() {
            return !m_stack.isEmpty();
        }

        public Object next() {
            Node node = (Node) m_stack.pop();
                if (node == null) {
                    throw new NoSuchElementException (
                        "Iterator has no more elements.");
                }
                Node[] anChildren = node.getChildren();
                // Leaves have null children and are returned without pushing anything.
                if (anChildren != null) {
                    for (int nChild = 0; nChild != anChildren.length;
                            ++nChild) {
                        m_stack.push (anChildren[nChild]);
                    }
                    return node;
                }
                else {
                    return node;
                }
            }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    private class LeafNodeIterator extends DepthFirstNodeIterator {
        LeafNodeIterator (Node node) {
            super (node);
        }

        /**
         * It pops nodes, pushing the children of each internal node it passes, until it reaches a
         * node with null children.
         */
        public Object next() {
            boolean bDone = false;
            Node node = null;
            while (!bDone) {
                node = (Node) m_stack.pop();
                Node[] anChildren = node.getChildren();
                if (anChildren != null) {
                    for (int nChild = 0; nChild != anChildren.length;
                            ++nChild) {
                        m_stack.push (anChildren[nChild]);
                    }
                }
                else {
                    bDone = true;
                }
            }
            return node;
        }
    }


}
