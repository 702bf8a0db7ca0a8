package mmc.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mmc.ui.util.Dialog;

/**
 * Find/Find Next/Find Previous over a list of strings supplied by subclasses. The search string,
 * options and last found string are static, so they are shared by every instance. The start
 * position and wrap flag belong to each instance.
 */
public abstract class FindAction extends AbstractAction
{
	protected static final String m_ksFindDialogTitle = "Find";

	protected static final String m_ksFindFieldPromptText = "Find what: ";
	protected static final int m_knFindFieldMnemonic = KeyEvent.VK_F;

	protected static final String m_ksFindMatchCaseText = "Match Case";
	protected static final int m_knFindMatchCaseMnemonic = KeyEvent.VK_C;

	protected static final String m_ksFindWholeWordText = "Find whole words only"; 
	protected static final int m_knFindWholeWordMnemonic = KeyEvent.VK_W;

	protected static final String m_ksReachedBottomMessage = " (wrapped around)";
		
	protected static final String m_ksReachedTopMessage = " (wrapped around)";
	
	// If the search string is not null or not "", then "Find Next" and "Find Previous" can be done.
	private static String m_sSearchString = null;
	
	private static boolean m_bMatchCase = false;
	private static boolean m_bWholeWord = false;
	private static boolean m_bWrapAround = true;
	private static boolean m_bStartFromCursor = false;
	
	private static String m_sLastFoundString = null;	
	
	// negative index to distinguish from index value 0 which is valid
	protected static final int m_knIndexNumberError = -1;
	
	// to keep track of whether or not this particular instance of FindAction
	// has already used the same search string
	private String m_sLastSearchString = null;
	
	private int m_nSelectedIndex = 0; // initially zero, gets reset to the current selection before each search
                              
	private boolean m_bLastFindForward = true;
	private boolean m_bLastFindWrappedAround = false;
	protected final Component m_kParentComponent;
	
	public FindAction(Component component)
	{
	    m_kParentComponent = component;
	}
	
	protected String getTitleForFindDialog()
    {
        return( m_ksFindDialogTitle );
    }
	
	public void actionPerformed(ActionEvent event)
	{
		// The event source must be an AbstractButton with an Action whose ACTION_COMMAND_KEY holds
		// a String. Otherwise a cast or null-pointer exception follows.
		final String sCommand = (String) ((AbstractButton) event.getSource()).getAction().getValue(Action.ACTION_COMMAND_KEY); 

		// Next or previous with no search string falls through and opens the dialog instead.
		if((sCommand.equals("find_next")) && canDoFindNext())
		{
			resetToSelectedOrTop();
    		// Searching starts just after the selection. With no selection the index is -1, so the
    		// search starts at 0.
    		findAndSelectNextItem( m_nSelectedIndex + 1, m_bWrapAround );
		}
		else if((sCommand.equals("find_previous")) && canDoFindPrevious())
		{
			resetToSelectedOrBottom();
			
			// With no selection the index equals the item count, so the search starts at the last
			// item.
			findAndSelectPreviousItem( m_nSelectedIndex - 1, m_bWrapAround); // call without showing find dialog
		}
		else
		{
			JPanel findPanel = new JPanel();

		    final GridBagLayout layout = new GridBagLayout();
		    final GridBagConstraints constraints = new GridBagConstraints();

		    findPanel.setLayout( layout );
			constraints.fill = GridBagConstraints.BOTH;
		    constraints.insets = new Insets( 10, 15, 0, 0 );

		    int row = 0;
		    // row 1
		    constraints.gridy = ++row;
		    constraints.gridx = 0;
		    constraints.weightx = 0.0;
		    JLabel findStringLabel = new JLabel ( m_ksFindFieldPromptText );
		    findStringLabel.setFont(findStringLabel.getFont().deriveFont(Font.BOLD));
		    
		    final JTextField findTextField = new JTextField();
		    // Sized to the preferred width of a 25-character field.
		    findTextField.setPreferredSize(new JTextField( "1234567890123456789012345" ).getPreferredSize());
		    // Prefilled with the shared previous search, so the field starts empty until a search
		    // has been made.
		    findTextField.setText( m_sSearchString);
		    findTextField.selectAll();

		    findStringLabel.setLabelFor( findTextField );
		    findStringLabel.setDisplayedMnemonic( m_knFindFieldMnemonic );
		    findPanel.add( findStringLabel, constraints );

		    constraints.insets = new Insets( 12, 2, 0, 15 );
		    constraints.gridx = GridBagConstraints.RELATIVE;
		    constraints.weightx = 1.0;
		    findPanel.add( findTextField, constraints );

		    // row 2
		    final JCheckBox kCheckMatchCase = new JCheckBox(m_ksFindMatchCaseText, m_bMatchCase );
		    kCheckMatchCase.setMnemonic( m_knFindMatchCaseMnemonic );
		    constraints.insets = new Insets( 14, 15, 0, 15 );
		    constraints.gridwidth = 2;
		    constraints.weightx = 0.0;
		    constraints.gridx = 0;

		    constraints.gridy = ++row;
		    findPanel.add( kCheckMatchCase, constraints );

		    // row 3
		    final JCheckBox kCheckWholeWord = new JCheckBox(m_ksFindWholeWordText, m_bWholeWord );
		    kCheckWholeWord.setMnemonic( m_knFindWholeWordMnemonic );
		    constraints.insets = new Insets( 4, 15, 24, 15 );
		    constraints.gridy = ++row;
		    findPanel.add( kCheckWholeWord, constraints );		    
    
		    final String ksTitle = getTitleForFindDialog();
		    final Component kparentComponent = getParentComponent();
		    final String ksTipsMsg = new String("<HTML><FONT FACE='Dialog' SIZE='-1'><b>The Find feature...</b><ul><li>finds genes by locating the search string within the gene names<li>searches within clusters and SOM nodes too<li>finds the string anywhere within the gene unless 'Find whole words only' is checked<li>doesn't yet search within Gene Lists</ul><b>To open the Find dialog</b><br>&nbsp;&nbsp;- press Ctrl-F<br><br><b>To find the next item</b><br>&nbsp;&nbsp;- press F3<br><br><b>To find the previous item</b><br>&nbsp;&nbsp;- press Shift-F3</FONT></HTML>");

		    // show the Find dialog and run the search in the worker thread
		    CentralController.getWorkerThread().execute( new Runnable() {
	            public void run() {
	    		    if( Dialog.showCustomConfirmationDialog( kparentComponent, ksTitle, Icons.m_kFindColorIcon,
	                        null, findPanel, "Find", "Cancel", 10, "text/html",
	                        "Find Tips", ksTipsMsg ) == Dialog.m_knOKResult )
	    		    {
			    		final String sInputString = findTextField.getText();
			    		// Empty input leaves the previous search string and options unchanged.
			    		if( !sInputString.equals( "" ) )
			    		{
			    		    m_sSearchString = sInputString;
					    	m_bMatchCase = kCheckMatchCase.isSelected();
                            m_bWholeWord = kCheckWholeWord.isSelected();

                        // disable the find next/previous handlers until the new search succeeds
                        CentralController.setActionHandler( "find_previous", null );
		    			CentralController.setActionHandler( "find_next", null );

		    			resetToSelectedOrTop();
		    			findAndSelectNextItem( m_nSelectedIndex + 1, m_bWrapAround );
			    		} 
	    		    }
	            }
	        });
		} 
	}

	protected boolean isFindStringBrandNewForThisInstance()
	{
	    // True when this instance has never searched or the shared string has changed since its
	    // last search.
	    return ( m_sLastSearchString == null || !m_sSearchString.equals( m_sLastSearchString ) ? true : false );
	}

	protected void resetToSelectedOrTop() 
	{
	    m_nSelectedIndex = getFirstSelectedItem();
	    
	    // either nothing selected or something is selected. if nothing is selected, 
	    // scanning should take place from the top of the list.
	    if( m_nSelectedIndex < 0 )
	    {
	    	// Setting -1 makes the later +1 start the scan at item 0.
	    	m_nSelectedIndex = -1;
	    }
	}
	
	protected void resetToSelectedOrBottom() 
	{
	    m_nSelectedIndex = getFirstSelectedItem();
	    
	    // either nothing selected or something is selected. if nothing is selected, 
	    // scanning should take place from the bottom of the list.
	    if( m_nSelectedIndex < 0 ) 
	    {
	    	// Setting the count makes the later -1 start the scan at the last item.
	    	m_nSelectedIndex = getFindListItemCount();
    	}
	}

	public boolean canDoFindNext() 
	{
		if( (m_sSearchString != null) && (!m_sSearchString.equals(""))) 
		{
			return true;
		}
		return false;
	}

	public boolean canDoFindPrevious() 
	{
		if( (m_sSearchString!= null) && (!m_sSearchString.equals(""))) 
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return an array of Strings, to search through each item in order
	 */
	protected String[] getDataSetToSearchIn()
	{
		// Default of null makes both lookups return -1, which is reported as not found.
		return( null );
	}

	protected final Component getParentComponent()
	{
		return( m_kParentComponent );
	}

	protected int lookupForItemForward( final String sSearchStr, final boolean nMatchCase, final boolean nWholeWord,
	        								int nItemIndex, final boolean bWrapAround )
	{
	    // need to clear the last found string every time
		int nFoundItemIndex = -1;
		// Cleared first so that a miss leaves the last found string null.
		setLastFoundString( null );

		final String[] rvecStrData = getDataSetToSearchIn();
		if( rvecStrData == null )
		{
			return( -1 );
		}
		final int nTotalItemCount = rvecStrData.length;	

		boolean bAllScanned = false;
		int nEnd = nTotalItemCount;
		setLastFindWrappedAroundFlag( false, bWrapAround );
	    // if index out of bounds, restart from 0 when wrapping around, otherwise stop.
		if( nItemIndex < 0 || nItemIndex >= nTotalItemCount )
		{
			if( bWrapAround )
			{
				setLastFindWrappedAroundFlag( true, bWrapAround );
				nItemIndex = 0;	
			}		
			else
			{
				bAllScanned = true;
			}
		}
		
		while( !bAllScanned )
		{
			int j = nItemIndex;
			for( ; j != nEnd; j++  )
			{
				if( nMatchCase == true )
				{	
					if( nWholeWord == true )
					{ 
						// Whole word means the entire item equals the string, not a word inside
						// it.
						if( rvecStrData[j].equals(sSearchStr))
						{
	    				break;
						}
					}
					else
					{
	    				if( rvecStrData[j].indexOf( sSearchStr) != -1 )
						break;
					}
				}
				// if not case-sensitive
				else 
				{
					if( nWholeWord == true )
					{
						if( rvecStrData[j].equalsIgnoreCase( sSearchStr))
						{ 
 	     				break;
						}
					}
					else
					{
	    				// Case-insensitive match by upper-casing both sides.
	    				if( rvecStrData[j].toUpperCase( ).indexOf( sSearchStr.toUpperCase( )) != -1 )
						break;
					}
				}
			}
			
			// if found before the end of the scanned range, remember the found item
			if( j < nEnd )
			{
			    nFoundItemIndex = j;
			    setLastFoundString( rvecStrData[j] );
	            bAllScanned = true;
			}
			//  if not found after scanning from the specified item to the end of list, 
			//  and wrapping around, resume scanning from the start of the list up to the specified item.
			else if(( nItemIndex > 0 ) && ( bWrapAround ))
			{
					nEnd = nItemIndex;
					nItemIndex = 0;
					setLastFindWrappedAroundFlag( true, bWrapAround );
			}
			else
			{
			    bAllScanned = true;
			}
		}
		
		return( nFoundItemIndex );
	}

	protected int lookupForItemReverse( final String sSearchStr, final boolean nMatchCase, final boolean nWholeWord, 
	    									int nItemIndex, final boolean bWrapAround )
	{
	    // need to clear the last found string every time
	    int nFoundItemIndex = -1;
		setLastFoundString( null );

		final String[] rvecStrData = getDataSetToSearchIn();
		if( rvecStrData == null )
		{
			return( -1 );
		}
		final int nTotalItemCount = rvecStrData.length;
		boolean bAllScanned = false;
		int nEnd = -1; // this loop is iterating towards zero, so have to still do that index
		setLastFindWrappedAroundFlag( false, bWrapAround );
		
	    // if index out of bounds, restart from the end when wrapping around, otherwise stop.
		if( nItemIndex < 0 || nItemIndex >= nTotalItemCount )
		{
			if( bWrapAround )
			{
				setLastFindWrappedAroundFlag( true, bWrapAround );
				nItemIndex = nTotalItemCount - 1;
			}		
			else
			{
				bAllScanned = true;
			}
		}
		
		while( !bAllScanned )
		{
			int j = nItemIndex;
			for(  ;  j != nEnd ; j-- )
			{
				// if case-sensitive
				if( nMatchCase )
				{	
					if( nWholeWord == true )
					{ 
						if( rvecStrData[j].equals(sSearchStr))
						{
	    				break;
						}
					}
					else
					{
	    				if( rvecStrData[j].indexOf( sSearchStr) != -1 )
						break;
					}
				}
				// if not case-sensitive	
				else 
				{
					if( nWholeWord == true )
					{
						if( rvecStrData[j].equalsIgnoreCase( sSearchStr)) 
						{ 
 	     				break;
						}
					}
					else
					{
	    				if( rvecStrData[j].toUpperCase( ).indexOf( sSearchStr.toUpperCase( )) != -1 )
						break;
					}
				}
			}
				
			// if found before the end of the scanned range, remember the found item
			if( j > nEnd )
			{
	            nFoundItemIndex = j;
			    setLastFoundString( rvecStrData[j] );
	        	bAllScanned = true;
			}
	        // if not found after scanning from the specified item to the beginning of list, 
	        // and wrapping around, continue scanning from the bottom of the list upwards, but stop
    	    // where you started
			else if( ( nItemIndex < nTotalItemCount - 1 ) && ( bWrapAround ) )
			{
					nEnd = nItemIndex;
					nItemIndex = nTotalItemCount - 1;
					setLastFindWrappedAroundFlag( true, bWrapAround );
			}
			else
			{
			    bAllScanned = true;
			}
		}
		
		return( nFoundItemIndex );
	}

	protected void findAndSelectNextItem( final int nStartPos, final boolean bWrapAround )
	{
		findAndSelectNextItem( nStartPos, true, bWrapAround );
	}

	/**
	 * Notes:
	 * nStartPos is 0 based and is assumed to be the item after the starting point
	 * (where starting point could be the current selection, or just past it)
	 * 
	 * @param nStartPos
	 * @param bShowStringNotFoundError
	 * @param bWrapAround
	 * @return position that was found, -1 if no match found
	 */
	protected int findAndSelectNextItem( final int nStartPos, final boolean bShowStringNotFoundError, final boolean bWrapAround )
	{
	    int nMatchPos = lookupForItemForward( m_sSearchString, m_bMatchCase, m_bWholeWord, nStartPos, bWrapAround );
		// Recorded so isFindStringBrandNewForThisInstance can compare against it.
		m_sLastSearchString = m_sSearchString;

		if( nMatchPos != -1 ) 
		{
		    selectItem( nMatchPos );
	        // A hit enables both directions for this instance.
	        CentralController.setActionHandler( "find_next", this );
	        CentralController.setActionHandler( "find_previous", this );
		    StringBuffer sbMessage = new StringBuffer();
		    // Shows "Found: 'x'" when the item equals the string ignoring case. Otherwise it names
		    // the containing item.
		    if( m_sSearchString.equalsIgnoreCase(m_sLastFoundString) )
		    {
		        sbMessage.append("Found: '");
		        sbMessage.append( m_sSearchString );
		        sbMessage.append("'");
		    }
		    else
		    {
		        sbMessage.append("'");
		        sbMessage.append( m_sSearchString );
		        sbMessage.append("' Found in '");
		        sbMessage.append( m_sLastFoundString );
		        sbMessage.append("'");
		    }        
		    if ( wasLastFindWrappedAround() )
	        {
	            sbMessage.append(m_ksReachedBottomMessage);
	            showHighlightedStatusMessage( sbMessage.toString() );
	        }
	        else
	        {
	            showStatusMessage( sbMessage.toString() );
	        }
		}
        else
        {
    	    // A forward miss disables Next but keeps Previous available. The reverse miss is the
    	    // mirror case.
    	    CentralController.setActionHandler( "find_next", null );
            CentralController.setActionHandler( "find_previous", this );
    	    if( bShowStringNotFoundError == true )
	            showStringNotFoundErrorMessage();
        }  
	    // Direction is recorded whether or not a match was found.
	    m_bLastFindForward = true;
	    return( nMatchPos );	    
	}

	protected void findAndSelectPreviousItem( final int nStartPos, final boolean bWrapAround ) 
	{
	    findAndSelectPreviousItem( nStartPos, true, bWrapAround );        
	}

	protected int findAndSelectPreviousItem( final int nStartPos, final boolean bShowStringNotFoundError, final boolean bWrapAround ) 
	{      
	    int nMatchPos = lookupForItemReverse( m_sSearchString, m_bMatchCase, m_bWholeWord, nStartPos, bWrapAround  );
	    m_sLastSearchString = m_sSearchString;

	    if( nMatchPos != -1 ) 
	    {
		    selectItem( nMatchPos );
	        CentralController.setActionHandler( "find_previous", this );
	        CentralController.setActionHandler( "find_next", this );
		    StringBuffer sbMessage = new StringBuffer();
		    sbMessage.append("'");
		    sbMessage.append( m_sSearchString );
		    sbMessage.append("' found in '");
		    sbMessage.append( m_sLastFoundString );
		    sbMessage.append("'");
	        if ( wasLastFindWrappedAround() )
	        {
	            sbMessage.append(m_ksReachedTopMessage);
	            showHighlightedStatusMessage( sbMessage.toString() );
	        }
	        else
	        {
	            showStatusMessage( sbMessage.toString() );
	        }
	    }
        else
        {
    	    CentralController.setActionHandler( "find_previous", null );
    	    CentralController.setActionHandler( "find_next", this );
    	    
    	    if( bShowStringNotFoundError == true )
    	        showStringNotFoundErrorMessage();
    	}
	    m_bLastFindForward = false;
	    return( nMatchPos );
	}

    public abstract void selectItem( final int nSelectItemNumber );
	
	protected abstract int getFirstSelectedItem();
	protected abstract int getFindListItemCount();

	protected void showStatusMessage( final String sStatus )
	{
		showStatusMessage( sStatus, false );
	}

	protected void showStatusMessage( final String sStatus, final boolean bOverrideTemporarily )
	{
        CentralController.setStatusMessage( sStatus, bOverrideTemporarily );
	}
	
	protected void showHighlightedStatusMessage( final String sStatus )
	{
	    // Beeps, then shows the message as a temporary override of the status line.
	    Toolkit.getDefaultToolkit().beep();
		showStatusMessage( sStatus, true );
	}

	protected final void showStringNotFoundErrorMessage()
	{
	    StringBuffer sbMessage = new StringBuffer();
	    sbMessage.append("'");
        sbMessage.append( m_sSearchString );
        sbMessage.append("' not found");
        showHighlightedStatusMessage( sbMessage.toString() );
	}
	
	protected final static void setLastFoundString( final String sLastFoundString )
	{
	    m_sLastFoundString = sLastFoundString;
	}
	
	protected final static String getLastFoundString()
	{
	    return m_sLastFoundString;
	}
	
	protected final static String getSearchString()
	{
	    return m_sSearchString;
	}

	/**
	 * The flag changes only when wrapping is enabled. With wrapping off, it keeps its earlier
	 * value.
	 */
	protected void setLastFindWrappedAroundFlag( final boolean bWrappedAround, final boolean bWrapAround )
	{
	    if( bWrapAround )
	    {
	        m_bLastFindWrappedAround = bWrappedAround;
	    }
	}
	
	protected boolean wasLastFindWrappedAround()
	{
	    return( m_bLastFindWrappedAround );
	}
}
