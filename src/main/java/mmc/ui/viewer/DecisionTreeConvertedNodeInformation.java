package mmc.ui.viewer;

/**
 * Tree node placed for drawing: x and y are its plot position, and the node number indexes the raw
 * node list. Nothing here checks any value.
 */
public class DecisionTreeConvertedNodeInformation 
{
    private int m_x;
    private int m_y;
    private int m_nNodeNumber;
    private int m_nRightChild;
    private int m_nLeftChild;
    
    private String m_sGeneName;
    private double m_dSplitValue;
    
    /**
     * Argument order is x, y, node number, left, right, split, name.
     * DecisionTreeRawNodeInformation takes left, right, gene, split, so children are easy to swap
     * between the two.
     */
    public DecisionTreeConvertedNodeInformation(int x, int y, int nNumber,  int nLeftChild, int nRightChild, double dSplitValue, String sGeneName )
    {
        m_x = x;
        m_y = y;
        m_nNodeNumber = nNumber;
       
        m_nRightChild = nRightChild;
        m_nLeftChild = nLeftChild;
        m_dSplitValue = dSplitValue;
        m_sGeneName = sGeneName;
        
    }
    
    //public properties
    /**
     * gets the priate member data x
     */
	public int getX() {
		return m_x;
	}

	/**
     * gets the priate member data y
     */
	public int getY() {
		return m_y;
	}

	/**
	 * gets the private member data num which is really the current node number
	 * @return node number
	 */
	public int getNodeNumber() {
		// DecisionTreeButtonActionListener uses this as an index into the plot's raw node list.
		return m_nNodeNumber;
	}
    
    /**
     * gets the ruight child
     * @return right child
     */
    public int getRightChild() {
		return m_nRightChild;
	}

	/**
	 * gets the private member data left child
	 * @return left child
	 */
	public int getLeftChild() {
		return m_nLeftChild;
	}


    /**
     * gets the private member data for gene name
     * @return private member data gene name
     */
    public String getGeneName()
    {
        return m_sGeneName;
    }

    /**
     * gets the name of the class
     * @return m_sGeneName
     */
    public String getClassName()
    {
        // Returns the same field as getGeneName; one name field serves both.
        return m_sGeneName;
    }
    
	/**
	 * gets the split value
	 * @return the priivate member data split value
	 */
	public double getSplitValue()
	{
	    return m_dSplitValue;
	}
	
    // setters
    /**
     * sets the priate member data x
     */

	public void setX( int nPassedX ) {
		m_x = nPassedX;
	}

	/**
     * sets the priate member data y
     */

	public void setY( int nPassedY ) {
		m_y =  nPassedY;
	}

	/**
	 * sets the private member data of the node number
	 */
	public void setNodeNumber(int nCurrentNodeIndex) 
	{
		m_nNodeNumber = nCurrentNodeIndex;
	}

	/**
	 * sets the private member data of the right child
	 */
	public void setRightChild(int nCurrentRightChildIndex) 
	{
		m_nRightChild = nCurrentRightChildIndex;
	}

	/**
	 * sets the private member data of the left child
	 */
	public void setLeftChild(int nCurrentLeftChildIndex) 
	{
		m_nLeftChild = nCurrentLeftChildIndex;
	}
	
	/**
	 * Sets the private member data of the split value
	 */
	public void setSplitValue( double dSplitValue )
	{
	    m_dSplitValue = dSplitValue;
	}
	
	/**
	 * sets/updates the private member data gene name
	 */
	public void setGeneName ( String sGeneName )
	{
        m_sGeneName = sGeneName;
	}
    
}
