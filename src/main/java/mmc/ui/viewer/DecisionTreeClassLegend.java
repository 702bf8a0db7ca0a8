/*
 * A disabled grey text pane whose legend is built once, in the constructor. It inserts a title and
 * a small spacer line. Then, for each class name in list order, it inserts a coloured swatch
 * followed by the name on its own line. The colour depends only on position: indices 0 to 10 get
 * eleven distinct colours, and any later index reuses red.
 */
package mmc.ui.viewer;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class DecisionTreeClassLegend extends JTextPane 
{
	/**
	 * Class names in legend order; each entry is cast to String when drawn, and its position picks
	 * the colour.
	 */
	private ArrayList m_ClassNames;
	// styles for text in information box
	StyledDocument doc = (StyledDocument) this.getDocument();
	Style NormalStyle = doc.addStyle("NormalStyle", null);
	Style SmallSpaceStyle = doc.addStyle("SmallSpaceStyle", null);
	Style TitleStyle = doc.addStyle("TitleStyle", null);
	/**
	 * Shared style for the swatches; drawInLegend sets its colours just before each swatch is
	 * inserted.
	 */
	Style LeafStyle = doc.addStyle("LeafColourStyle", null);
	
	public DecisionTreeClassLegend( ArrayList m_laClassNames )
	{
	    m_ClassNames = m_laClassNames;
	    
	    StyleConstants.setFontSize ( NormalStyle, 12);
		StyleConstants.setFontFamily ( NormalStyle, "Arial");
		StyleConstants.setForeground ( NormalStyle, Color.black );
		StyleConstants.setBackground ( NormalStyle, Color.lightGray );
		
		StyleConstants.setFontSize ( SmallSpaceStyle, 8);
		StyleConstants.setForeground ( SmallSpaceStyle, Color.black );
		StyleConstants.setBackground ( SmallSpaceStyle, Color.lightGray );
		
		StyleConstants.setBold ( TitleStyle, true);
		StyleConstants.setUnderline ( TitleStyle, true);
		StyleConstants.setFontSize ( TitleStyle, 12);
		StyleConstants.setFontFamily ( TitleStyle, "Verdana");
		StyleConstants.setForeground ( TitleStyle, Color.black );
		StyleConstants.setBackground ( TitleStyle, Color.lightGray );
		
		StyleConstants.setFontSize ( NormalStyle, 12);
		StyleConstants.setFontFamily ( NormalStyle, "Arial");
		StyleConstants.setForeground ( NormalStyle, Color.black );
		StyleConstants.setBackground ( NormalStyle, Color.lightGray );
		
		// insert legend title		
		try 
	    {
		    doc.insertString( doc.getLength(), "Class Legend\n", TitleStyle);
		    // A newline in the 8-point style gives a shorter gap under the title than a normal
		    // line would.
		    doc.insertString( doc.getLength(), "\n", SmallSpaceStyle );
		 
	    }
		catch ( BadLocationException e ){}

		// Example: with 13 classes, indices 0 to 10 get red through pink, and indices 11 and 12
		// fall to the last branch and are red again.
		for ( int i = 0; i != m_ClassNames.size(); ++ i )
		{
		    if ( i == 0 )
    		{
    			drawInLegend( i, Color.red );
    		}
    		else if ( i == 1 )
    		{
    			drawInLegend( i, Color.blue );
    		}
    		else if ( i == 2 )
    		{
    			drawInLegend( i, Color.green );
    		}
    		else if ( i == 3 )
    		{
    			drawInLegend( i, Color.orange );
    		}
    		else if ( i == 4 )
    		{
    			drawInLegend( i, Color.white );
    		}
    		else if ( i == 5 )
    		{
    			drawInLegend( i, Color.yellow );
    		}
    		else if ( i == 6 )
    		{
    			drawInLegend( i, Color.cyan );
    		}
    		else if ( i == 7 )
    		{
    			drawInLegend( i, Color.darkGray );
    		}
    		else if ( i == 8 )
    		{
    			drawInLegend( i, Color.magenta );
    		}
    		else if ( i == 9 )
    		{
    			drawInLegend( i, Color.gray );
    		}
    		else if ( i == 10 )
    		{
    			drawInLegend( i, Color.pink );
    		}
    		else
    		{
	    		// Beyond index 10 the colours no longer differ; every later class is drawn in red.
	    		drawInLegend( i, Color.red );
	    	}
		}
		setBackground(Color.lightGray);
		setForeground(Color.lightGray);
	    setEnabled(false);
	}
	
	/**
	 * Draw in the representation of the colour for the item along with the name of the class.
	 */
	public void drawInLegend(int i, Color kColor)
	{
		try 
			{
			    // put in the colour then the name of the class
			    StyleConstants.setForeground( LeafStyle, kColor);
			    // Foreground and background are set to the same colour, so the spaces show as a
			    // solid bar rather than visible text.
			    StyleConstants.setBackground( LeafStyle, kColor );
			   
			    // Twelve spaces set the width of the swatch.
			    doc.insertString( doc.getLength(), "            ", LeafStyle);
			    // The name starts on a new line beneath the swatch and ends the line, so the next
			    // swatch begins on a fresh line.
			    doc.insertString( doc.getLength(), ("\n" + (String) m_ClassNames.get(i) + "\n"), NormalStyle);
		    }
			catch ( BadLocationException e ){}
	}
}
