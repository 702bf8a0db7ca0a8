package mmc.ui.parameters.profile_matching;

import javax.swing.JTable;

import mmc.ui.viewer.table.SortableTableModel;

/**
  * Table Model For the profile data.  The table model is 
  * 3 x n in dimension where n is the number of profiles in the 
  * set.  Column 1 contains a check or uncheck box, which is used 
  * to determine which profiles to target.  Column two is the 
  * profile name, column 3 is the profile value.
  */
class ProfileTableModel extends SortableTableModel 
{
    // 
    // Data
    //
    private double[]  m_af = {0};
    private boolean[] m_abInclude;
    private String[]  m_asRowNames;
    
    /**table header names*/ String[] m_asColumnNames
                            = {"Include", "Sample", "Value"};

	//column constants here change these values when you want to change the order
	// of the columns
	private static int m_nCURRENT_COL = 0;
	/**
	 * Indexes are handed out in declaration order as 0, 1, 2. They must stay in step with the
	 * order of m_asColumnNames.
	 */
	public static final int m_knINCLUDE        = m_nCURRENT_COL++;
	public static final int m_knSAMPLE_NAME    = m_nCURRENT_COL++;
	public static final int m_knPROFILE_VALUE  = m_nCURRENT_COL++;

	/**JTable the table associated with this model*/			
	private JTable						m_displayTable	 	= null;
	 
	
	// 
	// Constructor
	//
    public ProfileTableModel() 
    {
        // The row count comes from m_af. The include flags and row names must be at least as long,
        // because getValueAt indexes all three with the same row.
        m_af = new double[0];
        m_abInclude = new boolean[0];
    }
    
    /**
     * Selection changes are refused on rows that are being edited,
     * except in the sample name column
     */
    public boolean allowSelectionChange( int nRow, int nCol, 
            boolean value_is_adjusting, boolean extend_selection)
    {
        boolean  bAllow = true;
        
        // While a cell is being edited, selected rows cannot change selection, except through
        // clicks in the sample name column.
        if(nCol == m_knSAMPLE_NAME)
        {
            bAllow = true;
        }
        else if(m_displayTable.isEditing())
        { 
            //this row is being edited, so do not allow changes
            bAllow = !m_displayTable.isRowSelected(nRow);
        }

        return bAllow;
    }
    
    //
    // TableModel Interface
    //
    public void setRowNames(String[] ras)
    {
        m_asRowNames = ras;
    }
    
    public double[] getData()
    {
        return m_af;
    }
    
    public void setData(double[] af)
    {
        m_af = af;
    }
    
    public boolean[] getIncludeData()
    {
        return m_abInclude;
    }
    
    public void setIncludeData(boolean[] ab)
    {
        m_abInclude = ab;
    }
    
	/**
	 * @see javax.swing.table.TableModel#getRowCount()*/
	public int getRowCount() { return (m_af != null) ? m_af.length : 0;}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnCount()*/
	public int getColumnCount() {return  m_asColumnNames.length;}
	
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)*/
	public boolean isCellEditable(int nRow, int nCol) 
	{
		// Row and column are zero based
        boolean eRetn = true;
        
        // Only sample names are read-only. The include and value cells are editable.
        if(nCol == m_knSAMPLE_NAME)
            eRetn = false;
        
        return eRetn;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)*/
	public String getColumnName(int col){return  m_asColumnNames[col];}


	/**
	 * specify the jtable associated with this model so that it can be
	 * referenced later.
	*/
	public void setTable(JTable table)
	{
		m_displayTable = table;
	}

	/**
	 * set the value of the cell to theValue.*/
	public void setValueAt(Object theValue, int nRow, int nCol)
	{
		// change the value of the JTable but
		// in the case where multiple entries were selected for change, 
		// set them all to this value
		int[] anRows = m_displayTable.getSelectedRows();
		// The edited row is written first, then every selected row gets the same value. The writes
		// go straight into the arrays that getData and getIncludeData return.
		if(nCol == m_knPROFILE_VALUE)
        {
			m_af[nRow] = ((Double)theValue).doubleValue();
        }
        else if(nCol == m_knINCLUDE)
        {
            m_abInclude[nRow] = ((Boolean)theValue).booleanValue();
        }
        
		
		for(int k=0; k != anRows.length; k++)
		{
			int nCurrentRow = anRows[k];
			
			if(nCol == m_knPROFILE_VALUE)
            {
                m_af[nCurrentRow] = ((Double)theValue).doubleValue();
            }
            else if(nCol == m_knINCLUDE)
            {
                m_abInclude[nCurrentRow] = ((Boolean)theValue).booleanValue();
            }
                
		}
        // getSelectedRows is in ascending order, so the event covers the first through last
        // selected row. Example: with rows 1, 3 and 4 selected it spans 1 to 4, including
        // unchanged row 2.
        // With no selected row, only the edited row is reported.
        if(anRows.length == 0)
            fireTableRowsUpdated(nRow, nRow);
        else
            fireTableRowsUpdated(anRows[0], anRows[anRows.length - 1]);
	}
	
	/**
	 * get the value to be stored in the cell.*/
	public Object getValueAt(int nRow, int nCol)
	{	
		Object theReturn	= null;

        if(nCol == m_knSAMPLE_NAME)
        {
            theReturn = m_asRowNames[nRow];
        }
		// get the appropriate member
		else if(nCol == m_knINCLUDE)
        {
			theReturn = new Boolean(m_abInclude[nRow]);
        }   
		else
		{
			// Every column other than name and include is treated as the profile value.
			theReturn = new Double(m_af[nRow]);

		}	

		return theReturn;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)*/
	public Class getColumnClass(int nCol)
	{
		// The class comes from row 0's value, so it is only defined when the table has a row.
		// Boolean and Double let JTable pick its check box and number handling.
		Object theObject	= getValueAt(0, nCol);
		return theObject.getClass();
	}

    public boolean sortColumn(int index)
    {
        // Sorting is refused for every column.
        return false;
    }

}
