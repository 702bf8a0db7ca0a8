package mmc.ui.parameters.profile_matching;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import mmc.ui.viewer.table.SortableTable;
import mmc.ui.viewer.table.SortableTableModel;

/**
 * the Sortable table class for the ProfileTableModel
 */
class ProfileTableWidget extends SortableTable
{

    ProfileTableWidget( SortableTableModel model )
    {
        super( model, false );    
        
        //special renderer for the third column which paints a slider widget
        getColumnModel().getColumn( ProfileTableModel.m_knPROFILE_VALUE ).setCellRenderer( new TableCellSliderRenderer());
        // The view casts these objects back in setDataBoundaries and setGradientModel, so this
        // column must keep these exact renderer and editor types.
        getColumnModel().getColumn( ProfileTableModel.m_knPROFILE_VALUE ).setCellEditor( new TableCellSliderEditor());
        
        //renderer which never paints the focus border
        DefaultTableCellRenderer r = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value,                                                       
                                                    boolean isSelected, boolean hasFocus, int row,                                                     
                                                    int column)
            {                                                       
                // hasFocus is always passed as false, so the sample name cells never draw a focus
                // border.
                return super.getTableCellRendererComponent(table, value, 
                                isSelected, false, row, column);            
            }
                                                        
       };
       getColumnModel().getColumn( ProfileTableModel.m_knSAMPLE_NAME ).setCellRenderer( r );
        
    }
    
      /** 
      * @return int the preffered width for the column calculated by looking at each cell
      * and determining the size maximum */
    public int getPreferredWidthForColumn(TableColumn tableColumn)																						
    {
        // The preferred width is the larger of the header width and the widest cell.
        int nColumnWidth   = columnHeaderWidth(tableColumn);
        int nWidestCellInColumn = widestCellInColumn(tableColumn);

		if(nColumnWidth > nWidestCellInColumn)
			return nColumnWidth;
		else
			return nWidestCellInColumn;
    }
    
	/**
	 * @return int the column header's render's preferred width */
	private int columnHeaderWidth(TableColumn theTableColumn)
	{
		TableCellRenderer theRenderer = theTableColumn.getHeaderRenderer();
		Component		  theComponent = theRenderer.getTableCellRendererComponent(this, theTableColumn.getHeaderValue(), false, false, 0, 0);
		return 			  theComponent.getPreferredSize().width;				
	}

	/**
	 * @return int The width of the widest cell in the column*/
	private int widestCellInColumn(TableColumn theTableColumn)
    {
		int nWidestWidthSoFar = 0;
		int nTableColumnIndex = theTableColumn.getModelIndex();
		int nRowIndex		  = 0 ;
		int nCellWidth        = 0;

        
		// Every row is rendered once, so the cost grows with the row count. An empty table gives
		// 0, and the header width wins.
		for(nRowIndex = 0; nRowIndex < this.getRowCount(); ++nRowIndex)
		{
			TableCellRenderer aCellRenderer  = getCellRenderer(nRowIndex, nTableColumnIndex);	
			Component		  theRendered    = aCellRenderer.getTableCellRendererComponent(this, getModel().getValueAt(nRowIndex, nTableColumnIndex),
															false, false,
															nRowIndex, nTableColumnIndex);

			nCellWidth          = theRendered.getPreferredSize().width;	

			if(nCellWidth > nWidestWidthSoFar)
				nWidestWidthSoFar = nCellWidth;
		}
        		
		return nWidestWidthSoFar;
	}


}
