package mmc.ui.vis.eisen.dendrogram;

/**
 * Object to store  the model (child and parents) data of each
 * node in a dendrogram. Dendrograms are built by organizing
 * instances of this class.
 *
 */
public final class Node implements Comparable {

    /**
     * This index is fixed at creation. Unlike m_nIndex it is not changed by reordering.
     */
    protected int               m_nOriginalIndex;
    /**
     * Zero is the parent value meaning no parent, and every node starts with it until setParent is
     * called.
     */
    private static final int    m_knRoot = 0;

    private int               m_nIndex;

    private int               m_nLevel;

    private int               m_nParentIndex = m_knRoot;

    private double              m_fYPosition;

    private float               m_fMergeDistance;

    private Node[]              m_aChildren;

    /**
     * Creates a new <code>Node</code> instance.
     *
     */
    public Node (int nIndex) {
        m_nOriginalIndex = nIndex;
        setIndex (nIndex);//index are the same by default
    }

    /**
     * Gets the index this node was created with.
     *
     * @return an <code>int</code> value
     */
    public int getOriginalIndex () {
        return m_nOriginalIndex;
    }

    /**
    * Setter.
    *
    * @param nIndex an <code>int</code> value
    */
    public void setIndex (int nIndex) {
        if (nIndex < 0) {
            throw new IllegalArgumentException ("Node index must not be negative");
        }
        m_nIndex = nIndex;
    }

    /**
    * Sets the level of this node in the tree.
    *
    * @param nLevel an <code>int</code> value
    */
    public void setLevel (int nLevel) {
        if (nLevel < 0) {
            throw new IllegalArgumentException ("Node level must not be negative.");
        }
        m_nLevel = nLevel;
    }

    /**
    * Sets the index of the parent node.
    *
    * @param nParentNodeIndex an <code>int</code> value
    */
    public void setParent (int nParentNodeIndex) {
        if (nParentNodeIndex < 0) {
            throw new IllegalArgumentException ("Node parent must not be negative.");
        }
        m_nParentIndex = nParentNodeIndex;
    }

    /**
    * Sets the vertical position of this node.
    *
    * @param fYPosition a <code>double</code> value
    */
    public void setYPosition (double fYPosition) {
        // Negative positions are rejected, but NaN passes because NaN < 0.0 is false.
        if (fYPosition < 0.0) {
            throw new IllegalArgumentException ("Node Y position must not be negative.");
        }
        m_fYPosition = fYPosition;
    }

    /**
    * Sets the merge distance of this node.
    *
    * @param fMergeDistance a <code>float</code> value
    */
    public void setMergeDistance (float fMergeDistance) {
        // Zero is accepted, and only negative distances throw.
        if (fMergeDistance < 0.0f) {
            throw new IllegalArgumentException ("Merge distance must be positive");
        }
        m_fMergeDistance = fMergeDistance;
    }

    /**
    * Sets the children of this node.
    *
    * @param acChildren a <code>Node[]</code> value
    */
    public void setChildren (Node[] acChildren) {
        // The array reference is stored as given. A null value marks a leaf for getChildren
        // callers and the iterators.
        m_aChildren = acChildren;
    }

    /**
    * Gets the children of this node.
    *
    * @return a <code>Node[]</code> value
    */
    public Node[] getChildren () {
        return m_aChildren;
    }

    /**
    * Gets the index of this node.
    *
    * @return an <code>int</code> value
    */
    public int getIndex () {
        return m_nIndex;
    }

    /**
     * Gets the level of this node in the tree.
     *
     * @return an <code>int</code> value
     */
    public int getLevel () {
        return m_nLevel;
    }

    /**
    * Gets the index of the parent node.
    *
    * @return an <code>int</code> value
    */
    public int getParent () {
        return m_nParentIndex;
    }

    /**
    * Gets the vertical position of this node.
    *
    * @return a <code>double</code> value
    */
    public double getYPosition () {
        return m_fYPosition;
    }

    /**
    * Gets the merge distance of this node.
    *
    * @return a <code>float</code> value
    */
    public float getMergeDistance () {
        return m_fMergeDistance;
    }

    /**
     * Compare the index values of both nodes.
     *
     * @param o an <code>Object</code> value.
     * @return an <code>int</code> comparison result.
     */
    public int compareTo (Object o) {
        int anIndex = ((Node) o).getIndex();
        // setIndex keeps both indexes non-negative, so the difference cannot overflow. Nodes are
        // ordered by current index, not original index.
        return m_nIndex - anIndex;
    }

    /**
    * Gets the column headers matching <code>toString</code>.
    *
    * @return a <code>String</code> value
    */
    public static String toStringMetaData() {
        StringBuffer sbResult = new StringBuffer();
        sbResult.append ("Index:");
        sbResult.append (" Level: ");
        sbResult.append (" Parent Node: ");
        sbResult.append (" Y Position: ");
        sbResult.append (" Merge distance: ");
        return sbResult.toString();
    }

    public String toString() {
        StringBuffer sbResult = new StringBuffer ();
        sbResult.append ("     ");
        sbResult.append (m_nIndex);
        sbResult.append ("      ");
        sbResult.append (m_nLevel);
        sbResult.append ("            ");
        // A parent index of 0 prints as ROOT.
        sbResult.append (m_nParentIndex == m_knRoot
                ? "ROOT"
                : Integer.toString (m_nParentIndex));
        sbResult.append ("           ");
        sbResult.append (m_fYPosition);
        sbResult.append ("             ");
        sbResult.append (m_fMergeDistance);
        return sbResult.toString();
    }
    /**
     * Gets the identifier marking the root node of the
     * tree of nodes.
     *
     * @return
     *  The root node identifier.
     */

    public static final int getRootIdentifier () {
        return m_knRoot;
    }

}
