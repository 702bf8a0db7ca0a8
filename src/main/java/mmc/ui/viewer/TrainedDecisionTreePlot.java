package mmc.ui.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Lays out decision tree nodes once, in the constructor, and paints only the edges between them.
 */
public class TrainedDecisionTreePlot extends JPanel {
	
  /////////////////////
  // Data Members  ////
  /////////////////////
  
  // Holder for 'converted' node information.
  public ArrayList m_aNodes = new ArrayList();
	  
  // Holder for the raw node information.
  private ArrayList m_aRawInputData = new ArrayList();
	  
  // Holds the possible names for classes; i.e., the possible unique
  // values for geneName occurring in all the leaf nodes.
  private ArrayList m_aClassNames = new ArrayList();
	  
  // Basic internal node size values
  private final int m_knNodeSizeX = 30;
  private final int m_knNodeSizeY = 15;
  
  // Used to track the maximal size of the plot so
  // the scrollpane gets the correct values.
  private int m_nMaximumX = 0;
  private int m_nMaximumY = 0;
  
  // Spacing factors
  final int X_SPACING_FACTOR = 4;
  final int Y_SPACING_FACTOR = 4;
  
  // Constructor
	TrainedDecisionTreePlot (ArrayList aIncomingRawData) {
		  
    // Store the raw node information.
    m_aRawInputData = aIncomingRawData;
    
    // Convert the raw nodes into a visualizable format
    // and save in the m_aNodes array.
    convertRawInputToConvertedNodeInformationArray();
    
    // Figure out the possible unique leaf values
    // for classification.
    trackClassNames();
    
    // Specify the minimum and the maximum
    // size of the panel.
    setMinimumSize(new Dimension(m_nMaximumX + 60, m_nMaximumY + 30));
    // Minimum, maximum and preferred sizes are equal, so the panel has a fixed size for the scroll
    // pane. For example, m_nMaximumX 130 and m_nMaximumY 200 give 190 x 230.
    setMaximumSize(new Dimension(m_nMaximumX + 60, m_nMaximumY + 30));
    setPreferredSize(new Dimension(m_nMaximumX + 60, m_nMaximumY + 30));

  }
	
  /**
   * Converts the raw node information into nodes with plot coordinates.
   */
  public void convertRawInputToConvertedNodeInformationArray () {
    // Assumes: count(root) = 0
    //
	  // To unpack the input array, in the case of a nondegenerate node,
	  // assume the left child and right child are stored in number and (number + 1)
	  // spaces, respectively, where number = position in rawInputData array.
	  // A leaf has -1 as its right child.
	    
    // Start horizontal coordinate at 10px, and set vertical coordinate to 20px.
    int newXCoord = 10;
    int newYCoord = 20;

    // The index of the input array being read is given by the following form:
    // rawInputData[count] w/ assumption that rawInputData[0] is root node.
    // Note that after encountering a leaf node, the count will have to
    // be re-seeded with the next unconverted non-leaf node.
    int count = 0;

    // Loop iterates by traversing tree from left to right in the raw input
    // array by using the left and right child information.
    for (int loop = 0; loop != m_aRawInputData.size(); loop++) {
    	
    	// Follows right children until a leaf, whose right child is -1. loop is advanced for every
    	// node added here, so at the checks below m_aNodes.size() is loop + 1: get(loop) is the
    	// leaf just added and get(loop - 1) the node before it.
    	while (((DecisionTreeRawNodeInformation)m_aRawInputData.get(count)).getRightChild() != -1) {
    		m_aNodes.add(new DecisionTreeConvertedNodeInformation(newXCoord, newYCoord, count, ((DecisionTreeRawNodeInformation) m_aRawInputData.get(count)).getLeftChild(), ((DecisionTreeRawNodeInformation) m_aRawInputData.get(count)).getRightChild(), ((DecisionTreeRawNodeInformation) m_aRawInputData.get(count)).getSplitValue(), ((DecisionTreeRawNodeInformation) m_aRawInputData.get(count)).getGeneName() ));		    			
    		// Each step right moves by two node widths: 2 * 30 = 60 px.
    		newXCoord = newXCoord + (2*m_knNodeSizeX);
    		// The width is tracked only from internal-node steps; leaves reuse the x already
    		// reached.
    		if (newXCoord >= m_nMaximumX ) {
    			m_nMaximumX = newXCoord;		    			
    		}
    		count = ((DecisionTreeRawNodeInformation) m_aRawInputData.get(count)).getRightChild();
    		loop++;
		}    	
    	// Hit leaf node, so save in converted array and reseed array count.
    	m_aNodes.add(new DecisionTreeConvertedNodeInformation(newXCoord, newYCoord, count, -1, -1, -1.0, ((DecisionTreeRawNodeInformation) m_aRawInputData.get(count)).getGeneName() ));
    	// Resumes at the left child of the newest converted node whose left child is not yet
    	// converted, or -1 when there is none.
    	count = findLastNodeWithChildrenNotDrawn();		
		
    	// Handle the layout of the nondegenerate nodes and the 'big' jumps to
	    // the degenerate nodes at the end of the tree.
	    newXCoord = getNewXCoordinate(count);		    
	    // Each level drop is 4 * 15 = 60 px. Starting at y 20, the first drop gives 80. Two leaves
	    // in a row drop a level only when the next node has children.
	    if (loop >= 2) {
    		if (loop < m_aRawInputData.size() - 1) {
			// We are in the middle or second to last row of the tree, so we check
			// to see if the current node and the node before are both leaves, starting since loop = 2:
			boolean isLeaf1 = isLeaf ( (DecisionTreeConvertedNodeInformation) m_aNodes.get(loop) );
			boolean isLeaf2 = isLeaf ( (DecisionTreeConvertedNodeInformation) m_aNodes.get(loop - 1) );

			if ((isLeaf1) && (isLeaf2)) {
				// Only jump heights if the next node has children.
				if ( ((DecisionTreeRawNodeInformation) m_aRawInputData.get(count)).getLeftChild() != -1) {
					newYCoord = newYCoord + (4*m_knNodeSizeY);
				}
			} 
			else {
				// Otherwise we go to the next 'height' level.
				newYCoord = newYCoord + (4*m_knNodeSizeY);
			}
	
		    } 
		    else {
		        // We are on the last node, so always jump heights.
		        newYCoord = newYCoord + (4*m_knNodeSizeY);
		    }
		} else {
	    // Since loop = {0,1}, we are at the root node, so we need to jump down
		// before drawing anything else.
	        newYCoord = newYCoord + (4*m_knNodeSizeY);
		}
	    
	    if (newYCoord >= m_nMaximumY ) {
	    	m_nMaximumY = newYCoord;	    			
		}
    }
  }

  /**
   * Draws the edge from a parent node to its left child.
   */
  public void drawEdgeToLeftChild (Graphics pg, DecisionTreeConvertedNodeInformation parent, DecisionTreeConvertedNodeInformation child) {
    int newPX = parent.getX();
    int newPY = parent.getY();
    int newCX = child.getX();
    int newCY = child.getY();
	    
    // The offsets come from the 30 x 15 node size: 15 is half the width and 7 is about half the
    // height. When the x values are equal, the child lies straight below the parent.
    if (newPX == newCX) {
      // Vertical downlines (from middle of parent node to top of child node)
      new DecisionTreeEdge(pg, newPX + 15, newPY + 15, newCX + 15, newCY, parent.getSplitValue(), m_knNodeSizeX, m_knNodeSizeY);
    } else {
      // Left branching lines (from right edge middle of parent node to bottom edge of child node)
      new DecisionTreeEdge(pg, newPX + 30, newPY + 7 , newCX, newCY + 15, parent.getSplitValue(), m_knNodeSizeX, m_knNodeSizeY);
    }
  }

  /**
   * Draws the edge from a parent node to its right child.
   */
  public void drawEdgeToRightChild (Graphics pg, DecisionTreeConvertedNodeInformation parent, DecisionTreeConvertedNodeInformation child) {
    int newPX = parent.getX();
    int newPY = parent.getY();
    int newCX = child.getX();
    int newCY = child.getY();	    
    // The edge object is discarded, so any drawing happens while it is constructed.
    if (newPX == newCX) {
      // Vertical downlines
      new DecisionTreeEdge(pg, newPX + 15, newPY + 15, newCX + 15, newCY, parent.getSplitValue(), m_knNodeSizeX, m_knNodeSizeY);
    } else {
      // Right branching lines
      new DecisionTreeEdge(pg, newPX + 30, newPY + 7 , newCX, newCY + 7, parent.getSplitValue(), m_knNodeSizeX, m_knNodeSizeY);
    }	    
  }
	  
  /**
   * Draws the edges of all nondegenerate nodes.
   */
  public void drawEdgesInPanel (Graphics pg) {
    // Iterate over all the nodes in the set of converted node data
    // and draw the edge(s) by using the left child property.
    int childInformation;
    DecisionTreeConvertedNodeInformation parentNode; 
    DecisionTreeConvertedNodeInformation leftChild;
    DecisionTreeConvertedNodeInformation rightChild;
    int parentNumber;
	    
    for (int forUpTo = 0; forUpTo < m_aNodes.size(); forUpTo++) {
      // Check for left child being present, so a nondegenerate node.
      childInformation = ((DecisionTreeConvertedNodeInformation) m_aNodes.get(forUpTo)).getLeftChild();
      if (childInformation != -1) {
        // So the node has left and right child, so draw the edge objects.
        parentNode = (DecisionTreeConvertedNodeInformation) m_aNodes.get(forUpTo);
	// This holds the left child's node number. The right child is always that number + 1.
	parentNumber = parentNode.getLeftChild();
	// Find the two nodes with m_nNumber == parentNumber | parentNumber + 1
	leftChild = findLeftChild(parentNumber);
	// A missing child yields a zero-filled placeholder node, never null.
	rightChild = findRightChild(parentNumber);
		
	drawEdgeToLeftChild(pg, parentNode, leftChild);
	drawEdgeToRightChild(pg, parentNode, rightChild);
      }
    }
  }
	  
  /**
   * Finds (and returns) index of last node with children (nondegenerate) that
   * has not been drawn yet.
   *
   */
  public int findLastNodeWithChildrenNotDrawn() {
    int nodeIndex;
    // Scans from the newest node backward and returns the left child's index, not the parent's
    // position.
    for (int loop = m_aNodes.size() - 1; loop != -1; loop--) {
      nodeIndex = ((DecisionTreeConvertedNodeInformation) m_aNodes.get(loop)).getLeftChild();
      if (nodeIndex != -1) {
        // The node is non-degenerate
	if (!hasNodeAlreadyBeenDrawn(nodeIndex)) {
	  // The node has not yet been drawn, so pass it along.
	  return ((DecisionTreeConvertedNodeInformation) m_aNodes.get(loop)).getLeftChild();
	}
	// Else, loop downward.
      }
    }
    return -1;
  }
	  
  /**
   * Returns the converted node with the given number, or a blank node if none exists.
   */
  public DecisionTreeConvertedNodeInformation findLeftChild (int number) {
    for (int loop = 0; loop < m_aNodes.size(); loop++) {
      if (((DecisionTreeConvertedNodeInformation) m_aNodes.get(loop)).getNodeNumber() == number) {
	return ((DecisionTreeConvertedNodeInformation) m_aNodes.get(loop));
      }
    }
    // If the loop makes it here, terminate with blank node
    return new DecisionTreeConvertedNodeInformation(0,0,0,0,0,0.0, null);
  }
	  
  /**
   * Returns the converted node with the given number + 1, or a blank node if none exists.
   */
  public DecisionTreeConvertedNodeInformation findRightChild(int number) {
    for (int loop = 0; loop < m_aNodes.size(); loop++) {
      if (((DecisionTreeConvertedNodeInformation) m_aNodes.get(loop)).getNodeNumber() == number + 1) {
        return ((DecisionTreeConvertedNodeInformation) m_aNodes.get(loop));
      }
    }
    // If the loop makes it here, terminate with blank node
    return new DecisionTreeConvertedNodeInformation(0,0,0,0,0,0.0, null);
  }
	  
  public ArrayList getArrayOfNodeInformation() { 
    return m_aNodes; 
  }
	  
  public int getHorizontalNodeSize() { 
    return m_knNodeSizeX; 
  }

  public int getMaximumX() { 
    return m_nMaximumX; 
  }
	  
  public int getMaximumY() { 
    return m_nMaximumY; 
  }
	  
  public int getVerticalNodeSize() { 
    return m_knNodeSizeY; 
  }
	  
  /**
   * Returns the x coordinate of the node whose left child is the given entry,
   * or -1 if there is none.
   */
  public int getNewXCoordinate (int entry) {
    // We check the left child field of all the nodes being tracked,
    // except the last one.
    for (int loop = 0; loop != m_aNodes.size() - 1; loop++) {
      // Skips the last entry, which in the constructor's use is the leaf just added. Returns the x
      // of the parent whose left child is entry.
      if (((DecisionTreeConvertedNodeInformation)m_aNodes.get(loop)).getLeftChild() == entry ) {
    	return ((DecisionTreeConvertedNodeInformation) m_aNodes.get(loop)).getX();
    	}
    }
    return -1;
  }

  public ArrayList getPossibleClassNames() { 
    return m_aClassNames; 
  }
	  
  public ArrayList getRawInputData() { 
    return m_aRawInputData; 
  }
	  
  /**
   * Returns whether a converted node with the given number exists.
   */
  public boolean hasNodeAlreadyBeenDrawn (int number) {
    // Search the nodes already mapped for this node number.
    for (int loop = m_aNodes.size() - 1; loop != -1; loop--) {
      // "Drawn" means present in m_aNodes, i.e. already converted.
      if (((DecisionTreeConvertedNodeInformation) m_aNodes.get(loop)).getNodeNumber() == number) {
        return true;
      }
    }
	    
    // If the loop made it here, then return false.
    return false;
  }
	  
  /**
   * Determines whether an input node is a leaf or not, i.e. has
   * neither a left nor a right child.
   */
  public boolean isLeaf (DecisionTreeConvertedNodeInformation node) {
    if ((node.getLeftChild() == -1) && (node.getRightChild() == -1)) {
      return true;
    } else {
      return false;
    }	    
  }
	  
  public void paintComponent (Graphics pg) {
    super.paintComponent(pg);
    // Only edges are painted here.
    drawEdgesInPanel(pg);
  }
	  
  /**
   * Collects the unique gene names of all leaf nodes as class names.
   */
  public void trackClassNames() {
    // Loop over locations of leaf nodes and extract the names of the genes.
    String geneName;
    boolean itemFound = false;
    for (int loop = 0; loop != m_aNodes.size(); loop++) {
      if (isLeaf ( (DecisionTreeConvertedNodeInformation) m_aNodes.get(loop))) {
	// The node is a leaf node, so we pull the gene name and store it locally.
        geneName = ((DecisionTreeConvertedNodeInformation) m_aNodes.get(loop)).getGeneName();
        // See if it's an existing name and if not, add it. Does String comp.
        for (int loopB = 0; loopB != m_aClassNames.size(); loopB++) {
          // Names are compared exactly and case-sensitively, and are kept in order of first
          // appearance.
          if ( geneName.compareTo( (String) m_aClassNames.get(loopB)) == 0 ) {
            // The string being examined matches the one in the class set
	    itemFound = true;
	    break;
	  }
        }
	// itemFound is reset after every node, so each leaf is checked independently.
	if (! itemFound) {
	  m_aClassNames.add(geneName);
	}
      }
      // Else, the node is nondegenerate and so we keep examining them.
      itemFound = false;
    }
  }
}
