package mmc.ui.viewer;

public class DecisionTreeRawNodeInformation 
{
    private int m_Right ;
    private int m_Left;
    
    private String m_GeneName;
    private double m_SplitValue;
        
    /**
     * Arguments are left, right, gene, split. The child values are indexes into the same raw node
     * list this node belongs to.
     */
    public DecisionTreeRawNodeInformation(int Left, int Right, String Gene, double Split)
    {
       
        m_Right = Right;
        m_Left = Left;
        m_GeneName = Gene;
        m_SplitValue = Split;
        
    }
    
    //public properties
  
    /**
     * gets the right child
     */
    public int getRightChild() {
		return m_Right;
	}

	/**
	 * gets the left child
	 */
	public int getLeftChild() {
		return m_Left;
	}

	/**
	 * gets the gene name
	 */
	public String getGeneName() {
        return m_GeneName;
    }
	
	/**
	 * gets the split value
	 */
	public double getSplitValue() {
        return m_SplitValue;
    }
}
