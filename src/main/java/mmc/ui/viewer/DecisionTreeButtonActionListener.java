/*
 * A read-only styled text pane that, when a node button in the decision tree plot fires, looks up
 * that node's gene name and split value in the plot's converted node list. It then follows the
 * node number into the plot's raw node list to find the gene names of both children, and rewrites
 * its document under four headings. The constructor builds two text styles and renders once before
 * any click. The pane's size is taken from the screen height. Each button's action command must be
 * the decimal index of its node in the converted list.
 */
package mmc.ui.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

// text pane that shows the information of the decision tree node whose button has been clicked
public class DecisionTreeButtonActionListener extends JTextPane implements ActionListener
{
	/**
	 * Plot that supplies both node lists; both are read again on every click.
	 */
	private final TrainedDecisionTreePlot m_kPlot;
	
	private String m_sGeneName;
	private double m_dSplitValue;
	/**
	 * Split value as text, cut to at most six characters for display.
	 */
	private String m_sShortenedSplitValue;
	private int	   m_nLeftChild;
	private int    m_nRightChild;
	private String m_sLeftChildName;
	private String m_sRightChildName;
	
	// styles for text in information box
	private StyledDocument doc = (StyledDocument) this.getDocument();
	/**
	 * Field initializers run before the constructor body, so the document and both styles exist by
	 * the time the constructor sets their attributes.
	 */
	Style NormalStyle = doc.addStyle("StyleName", null);
	Style UnderlineBoldStyle = doc.addStyle("UnderlineBold", null); 
	
	public DecisionTreeButtonActionListener( TrainedDecisionTreePlot kPlot )
	{
	    m_kPlot = kPlot;
	    
	    // make a style for this information window
        StyleConstants.setFontSize ( UnderlineBoldStyle, 12);
        StyleConstants.setFontFamily ( UnderlineBoldStyle, "Arial");
        StyleConstants.setUnderline ( UnderlineBoldStyle, true);   
        StyleConstants.setBold ( UnderlineBoldStyle, true); 
        StyleConstants.setForeground ( UnderlineBoldStyle, Color.black );
        StyleConstants.setBackground ( UnderlineBoldStyle, Color.lightGray );
        
        StyleConstants.setFontSize ( NormalStyle, 12);
		StyleConstants.setFontFamily ( NormalStyle, "Arial");
		StyleConstants.setForeground ( NormalStyle, Color.black );
		StyleConstants.setBackground ( NormalStyle, Color.lightGray );
		
		// First render happens before any click, so each value field is still null and string
		// concatenation prints "null" under every heading.
		updateTextPane( doc, NormalStyle );
	   
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		int nScreenHeight = screenDimension.height;
		int nScreenWidth = screenDimension.width;
		
	    // Example: with a screen height of 1080, the minimum and preferred heights are (1080 -
	    // 200) / 2 = 440 and the maximum height is 540.
	    this.setMinimumSize(new Dimension(100, (nScreenHeight - 200)/2));
	    this.setMaximumSize( new Dimension( 400, nScreenHeight/2 ));
	    this.setPreferredSize ( new Dimension( 100, (nScreenHeight -200)/2 ));
	    this.setBackground ( Color.lightGray );
	    this.setVisible ( true );
	    // Disabled so the shown text can't be edited.
	    this.setEnabled(false);
	}
	
	/**
	 * Update the StyledDocument of this text pane. 
	 */
	public void updateTextPane( StyledDocument doc, Style NormalStyle ) 
	{
		try
        {
            // Clears the whole document so each update replaces the old text instead of appending
            // to it.
            doc.remove( 0, doc.getLength() );
        } 
        catch ( BadLocationException e )
        {
            
        }
        	        
         try
         { // Insert text.  

	         // Headings use the bold underlined style; each value goes on the next line, indented
	         // two spaces and followed by a blank line.
	         doc.insertString (doc.getLength(), "Gene Name", UnderlineBoldStyle );
             doc.insertString (doc.getLength(), ("\n  " + m_sGeneName + "\n\n"), NormalStyle);
	         doc.insertString (doc.getLength(), "Split Value", UnderlineBoldStyle );
             doc.insertString (doc.getLength(), ("\n  " + m_sShortenedSplitValue + "\n\n"), NormalStyle);
             doc.insertString (doc.getLength(), "Name of Left Child", UnderlineBoldStyle);
             doc.insertString (doc.getLength(), ("\n  " + m_sLeftChildName + "\n\n"), NormalStyle);
              doc.insertString (doc.getLength(), "Name of Right Child", UnderlineBoldStyle);
             doc.insertString (doc.getLength(), ("\n  " + m_sRightChildName + "\n\n"), NormalStyle);
         } 
			catch (BadLocationException e){}	
      
	}
	
	/**
	 * determine what button has been clicked and then update those values
	 */
	public void actionPerformed(ActionEvent e) 
	{
	    // Raw node list, indexed by node number rather than by button number.
	    ArrayList dataFromDecisionTree = m_kPlot.getRawInputData();
	    String sButtonNumber = e.getActionCommand();
	    // The action command must parse as an integer, otherwise a NumberFormatException is
	    // thrown.
	    int    nButtonNumber = (new Integer( sButtonNumber)).intValue();
        
	    m_sGeneName = ((( DecisionTreeConvertedNodeInformation) m_kPlot.getArrayOfNodeInformation().get(nButtonNumber)).getGeneName());
	    m_dSplitValue = (((DecisionTreeConvertedNodeInformation) m_kPlot.getArrayOfNodeInformation().get(nButtonNumber)).getSplitValue());
	    m_sShortenedSplitValue = Double.toString(m_dSplitValue);
	    // Example: 0.123456789 becomes "0.1234", while 2.5 is shorter than six characters and
	    // stays "2.5".
	    if ( m_sShortenedSplitValue.length() > 6 ) {
	        m_sShortenedSplitValue = m_sShortenedSplitValue.substring(0,6 );
	    }
	    else
	    {
	    	m_sShortenedSplitValue = m_sShortenedSplitValue.substring(0, m_sShortenedSplitValue.length());
	    }
	    // The converted list is indexed by button number, but children are read from the raw list,
	    // so the stored node number links the two.
	    int nNodeNumber = (((DecisionTreeConvertedNodeInformation) m_kPlot.getArrayOfNodeInformation().get(nButtonNumber)).getNodeNumber());
	    // The child indices are used directly as positions in the raw list, so both must be valid
	    // positions there.
	    m_nRightChild = (((DecisionTreeRawNodeInformation) dataFromDecisionTree.get(nNodeNumber)).getRightChild());
	    m_sRightChildName = (((DecisionTreeRawNodeInformation) dataFromDecisionTree.get(m_nRightChild)).getGeneName());
	    m_nLeftChild = (((DecisionTreeRawNodeInformation) dataFromDecisionTree.get(nNodeNumber)).getLeftChild());
	    m_sLeftChildName = (((DecisionTreeRawNodeInformation) dataFromDecisionTree.get(m_nLeftChild)).getGeneName());

        
	    // Redraws the pane with the values just read.
	    updateTextPane( doc, NormalStyle );
	}

    public String getGeneName() {
        return m_sGeneName;
    }

    public double getSplitValue() {
        return m_dSplitValue;
    }

    public String getShortenedSplitValue() {
        return m_sShortenedSplitValue;
    }

    public int getLeftChildNumber() {
        return m_nLeftChild;
    }

    public String getLeftChildName() {
        return m_sLeftChildName;
    }

    public int getRightChildNumber() {
        return m_nRightChild;
    }

    public String getRightChildName() {
        return m_sRightChildName;
    }
      
}
