/*
 * Turns each column of a ratios table into one row of a five-column Swing table model holding a
 * checkbox, a gene name, a p-value, its Bonferroni value (p-value times the number of rows) and an
 * FDR estimate. The row objects stay in m_kResultsList in creation order. Sorting only reorders
 * m_kResultsIndexList, which maps each displayed position to an original index, and
 * m_anReverseMappedIndices holds the inverse so a gene's shown row can be found. getValueAt and
 * getViewerTableRow go through that mapping. setTable must be called before any method that uses
 * the JTable, since checkbox edits are spread across the table's current selection.
 */
package mmc.ui.viewer.ftest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import mmc.cdl.AbstractTable;
import mmc.cdl.Vector;
import mmc.cdl.helper.Tables;
import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.CentralController;
import mmc.ui.viewer.table.AssociationComparator;
import mmc.ui.viewer.table.SortableTableModel;

/**
 * Sortable table model for fstatistics with FDR checkboxes
**/

public class FTestSortableTableModel extends SortableTableModel {

	/**
	 * Rows in creation order, one per ratios column; this list is never reordered.
	 */
	private final ArrayList     m_kResultsList = new ArrayList();
	/**
	 * Display order: element k is the original index of the row shown at position k, and
	 * sortColumn reorders it.
	 */
	private final ArrayList     m_kResultsIndexList = new ArrayList();
	private final int			m_knNumberOfRows;	// Number of rows in table
	private final DecimalFormat m_krDecimalFormatTenThousandGenes = new DecimalFormat( "0.000000" );
	private final DecimalFormat m_krDecimalFormat          = new DecimalFormat( "0.0000" );
	private final DecimalFormat m_krScientificFormat       = new DecimalFormat( "#.#E0" );
	private final int           m_knCheckBoxIndex          = 0; // Index of the checkbox column used to select genes
	private final int           m_knGeneColumnIndex        = 1; // Index of column for gene name
	private final int           m_knPValueColumnIndex      = 2; // Index of column for p-value
	private final int           m_knBonferroniPValueColumnIndex = 3; // Index of column for the bonferroni modified p-value
	private final int           m_knFDRColumnIndex         = 4; // Index of column for the FDR.
	private JTable	            m_table;
	/**
	 * Gene identifier to original row index, used with m_anReverseMappedIndices to find a gene's
	 * displayed row.
	 */
	private final HashMap		m_kMapGeneIdsToIndices = new HashMap();
	/**
	 * Inverse of m_kResultsIndexList: the entry for an original index is its displayed row,
	 * rebuilt by each sort.
	 */
	private int[]				m_anReverseMappedIndices;

	public FTestSortableTableModel(AbstractTable ratios) {
		// The row count is the ratios table's column count, the same count the loop in
		// createArrayListForSorting uses, so each column becomes exactly one row.
		m_knNumberOfRows = ratios.getNumberOfColumns().getValue();
		createArrayListForSorting(ratios);
	}

  //While a checkbox is being edited, a click on an already selected row in the checkbox column keeps the selection.
    public boolean allowSelectionChange(int row, int col, boolean ctrl, boolean shift){
        if(col != m_knCheckBoxIndex) {
            return true;
        }
        // Returning false here keeps a multi-row selection intact when the user clicks a checkbox
        // inside it, so setValueAt can spread the new value over all of it.
        if(m_table.isEditing()){
            if(m_table.isRowSelected(row)){
                return false;
            }
            else{
                return true;
            }
        }
        return true;
    }

    public boolean areAnyCheckBoxesSelected(){
        for(int i = 0; i < m_kResultsList.size() ; ++i){
            if(((ViewerTableRow)m_kResultsList.get(i)).m_bIsSelected){
                return true;
            }
        }
        return false;
    }

	private void createArrayListForSorting(AbstractTable chipProbeRatios) {

		int colisat=getColumnCount();
        //Make space in the array list
        m_kResultsList.ensureCapacity( m_knNumberOfRows );
        m_kResultsIndexList.ensureCapacity( m_knNumberOfRows );

		//  Fill in values for the array list
		ViewerTableRow ratiosTableRow = null;

		try {

			// The IllegalStateException thrown here is not caught by the ClassCastException
			// handler below and leaves the constructor.
			if( colisat!=5 ) {
				throw( new IllegalStateException("Illegal number of columns in FTestSortableTableModel.createArrayListForSorting") );
			}

			new ViewerTableRow();
		}
		catch(ClassCastException cce){
			CentralController.logMessage("Class cast exception in FTestSortableTableModel.createArrayListForSorting()");
		}

		m_kMapGeneIdsToIndices.clear();
        int nNumColsInRatios = chipProbeRatios.getNumberOfColumns().getValue();
		// Indexed by original row index; it starts as the identity mapping and is rewritten by the
		// sort below.
		m_anReverseMappedIndices = new int[nNumColsInRatios];
        

		for ( int i = 0; i < nNumColsInRatios; i++ ) {

			ratiosTableRow = new ViewerTableRow();
			ratiosTableRow.m_bIsSelected           = new Boolean(false);

			Vector kColumnVector;
			kColumnVector = (Vector)Tables.getColumn( chipProbeRatios, new mmc.cdl.Integer( i ) );

			mmc.cdl.Integer kGeneIdentifier = kColumnVector.getIdentifier();
			ratiosTableRow.m_sGeneName		= GeneUtilities.getDisplayText( kGeneIdentifier );
			ratiosTableRow.m_nGeneIdentifier = kGeneIdentifier;

			// Only element 0 of each column is read, as that gene's p-value.
			double newDouble = ( (mmc.cdl.Double) kColumnVector.getElement( new mmc.cdl.Integer(0) ) ).getValue();
			ratiosTableRow.m_fPValue		 = new Double( newDouble );
			// Example: a p-value of 0.01 with 3 rows gives a Bonferroni value of 0.03; a NaN
			// p-value stays NaN.
			ratiosTableRow.m_fBonferroniPValue = new Double( newDouble * nNumColsInRatios);
			// Non-NaN rows get this FDR replaced after the sort below; rows with a NaN p-value
			// keep it.
			ratiosTableRow.m_fFDR            = new Double( ratiosTableRow.m_fBonferroniPValue.doubleValue() * i );
			m_kResultsList.add( ratiosTableRow );
			m_kResultsIndexList.add( new Integer( i ) );
			m_anReverseMappedIndices[i] = i;


			GeneItemIdentifier geneId = (GeneItemIdentifier) ( CentralController.getGeneManager()
																					  .getGene( kGeneIdentifier.getValue() ) )
																					  .getIdentifier();
			Integer number = new Integer( i );
			m_kMapGeneIdsToIndices.put( geneId, number );
		}					
		// Sorting by p-value must come first, because the FDR loop below takes each row's rank
		// from its position in m_kResultsIndexList. sortColumn also flips m_bAscendingSort, so the
		// direction depends on that flag's starting value.
		sortColumn( getInitialSortColumnIndex() );
        //  FDR = Bonferroni p-value divided by the rank among the non-NaN p-values
        int nNumberOfNaNs = 0;
        // Rank is the position plus one, minus the NaNs seen so far. Example with sorted p-values
        // NaN, 0.01, 0.03 and 3 rows: the Bonferroni values 0.03 and 0.09 are divided by ranks 1
        // and 2, giving FDRs of 0.03 and 0.045.
        for( int i = 0; i < nNumColsInRatios; i++){
            Integer number = (Integer)m_kResultsIndexList.get(i);
            ViewerTableRow  r = (ViewerTableRow)m_kResultsList.get(number);
            if(r.m_fPValue.isNaN()){
                ++nNumberOfNaNs;
            } else{
                double tempfdr = r.m_fBonferroniPValue.doubleValue() / ((1 + i) - nNumberOfNaNs);
                r.m_fFDR = new Double(tempfdr);
            }
        } 
	}

	/**
	 * Walks rows in original order, not display order, and looks each checked gene up in the gene
	 * manager for its list identifier.
	 */
	public GeneItemIdentifier[] getSelectedGeneListIdentifiers() {
		ArrayList kList = new ArrayList();
		Iterator it     = m_kResultsList.iterator();

		ViewerTableRow kRow;
		while ( it.hasNext() ) {

			kRow = (ViewerTableRow) it.next();
			if ( kRow.m_bIsSelected ) {
				kList.add( (GeneItemIdentifier) (CentralController.getGeneManager().getGene( kRow.m_nGeneIdentifier.getValue() )).getIdentifier() );
			}
		}

		return (GeneItemIdentifier[]) kList.toArray( new GeneItemIdentifier[0] );
	}

    public int getColumnCount() {
        return 5; // Checkbox, gene, p-value, Bonferroni p-value and FDR
	}

	public int getRowCount() {
		return m_knNumberOfRows;
	}

	public Object getValueAt(int row, int col) {

        int what_row=row;
		// row is a displayed position; getViewerTableRow translates it through the sort mapping.
		ViewerTableRow r = getViewerTableRow(what_row);

		if (col==m_knCheckBoxIndex) {
			return r.m_bIsSelected;
		}
		else if (col==m_knGeneColumnIndex) {
			return r.m_sGeneName;
		}
		else if (col==m_knPValueColumnIndex) {
			return r.m_fPValue;
		}else if(col == m_knBonferroniPValueColumnIndex ) {
            return r.m_fBonferroniPValue;
		}else if(col == m_knFDRColumnIndex ) {
            return r.m_fFDR;
        }else{
			return new mmc.cdl.Integer( 0 );
		}
	}

	public ViewerTableRow getViewerTableRow(int row) {
		// Two-step lookup: displayed position to original index, then original index to row
		// object.
		int orig_row=((Integer)m_kResultsIndexList.get(row)).intValue();	
		return (ViewerTableRow) m_kResultsList.get(orig_row);
	}

	public void setTable(JTable t) {
		m_table = t;
	}

	/**
	 * The row and col arguments are not used: the value is written to every row currently selected
	 * in m_table, which must already be set. The cast assumes only the checkbox column is edited,
	 * as isCellEditable ensures.
	 */
	public void setValueAt(Object value, int row, int col) {

		Boolean val = (Boolean) value;
		int[] selected = m_table.getSelectedRows();

		/*
		 * Spread the value of the checkbox to all of the selected rows.
		 * Be sure to fire notification of the change to the table so that
		 * it can re-draw itself.  Since the selection can contain
		 * discontiguous rows, will make one contiguous block using lowest
		 * and highest and fire it to the table.
		 */

		int lowest  = Integer.MAX_VALUE;
		int highest = Integer.MIN_VALUE;

		// Example: selected rows 7, 2 and 5 fire one update for rows 2 through 7. With nothing
		// selected, lowest stays Integer.MAX_VALUE and highest stays Integer.MIN_VALUE when the
		// update fires.
		for ( int i = 0; i < selected.length; i++ ) {
			int nIndex = selected[ i ];
			lowest     = Math.min( nIndex, lowest  );
			highest    = Math.max( nIndex, highest );

			ViewerTableRow r = getViewerTableRow( nIndex );
			r.m_bIsSelected  = val;
		}


		fireTableRowsUpdated( lowest, highest );

	}  //  end setValueAt

    public void selectRowsGivenGeneIdentifiers(Collection geneList) {
        Iterator it = geneList.iterator();
		ListSelectionModel lm = m_table.getSelectionModel();
		// Replaces any earlier selection, so only the given genes end up selected and then
		// checked.
		lm.clearSelection();
		
		int nLowRowInList = -1;
		while ( it.hasNext() ) {
			
			GeneItemIdentifier gid = (GeneItemIdentifier)it.next();
			
			// Identifiers with no row in this table are skipped.
			Integer indexObject = (Integer) m_kMapGeneIdsToIndices.get( gid );
			if ( indexObject != null ) {
				// Translates the gene's original index to its current displayed row, which is why
				// sortColumn must keep the reverse map up to date.
				int rowInTable  = m_anReverseMappedIndices[ indexObject.intValue() ];	
				if ( nLowRowInList == -1 ) {
					nLowRowInList = rowInTable;
				}
				lm.addSelectionInterval( rowInTable, rowInTable );
			}
		}
		
        if ( nLowRowInList != -1 ) {
            // setValueAt ignores its row argument and checks every selected row, so this one call
            // checks all matched genes. With no match, nothing is checked.
            setValueAt( new Boolean(true), nLowRowInList, m_knCheckBoxIndex );
        }
    }

	public boolean isCellEditable(int row, int col) {
		if (col==m_knCheckBoxIndex) return true;
		return false;
	}

	/**
	 * Each call reverses the direction, so sorting the same column twice gives the opposite order.
	 * Only the index list moves; the row objects stay in place.
	 */
	public boolean sortColumn(int col) {
        //
        //  Flag the changing of the sort.
        //
        m_bAscendingSort = !m_bAscendingSort;

		ListComparator comparator = new ListComparator(col,m_bAscendingSort);
	
		Collections.sort(m_kResultsIndexList,comparator);
		
		int nSize = m_kResultsIndexList.size();
		// Example: a sorted index list of 2, 0, 1 sets the reverse map to 1, 2, 0, so original row
		// 2 is shown first.
		for( int i = 0; i < nSize; i++ ) {
			int index = ((Integer)m_kResultsIndexList.get(i)).intValue();
			m_anReverseMappedIndices[index] = i;
		}
						
		return m_bAscendingSort;

	}

	public Class getColumnClass(int c) 
	{
		switch  ( c )
		{
			case 0 :
				return m_kBooleanClass;
            case 1 :
                return m_kStringClass;
			case 2 :
				return m_kDoubleClass;
			case 3 :
                return m_kDoubleClass;
            case 4 :
                return m_kDoubleClass;	
			default :
                return m_kStringClass;
		}
	}

    public String getColumnName(int coli){
        switch(coli){
        case 0:
            return " ";
        case 1:
            return "Gene";
        case 2:
            return "P-Value";
        case 3:
            return "Bonferroni";
        case 4:
            return "FDR";
        default:
            return " ";
        }
    }

    public int getNumberOfSelectedGenes(){
        ListIterator listit = m_kResultsList.listIterator();
        int num = 0;
        while(listit.hasNext()){
            ViewerTableRow viewerrow = (ViewerTableRow) listit.next();
            if(viewerrow.m_bIsSelected == true){
                ++num;
            }
        }
        return num;
    }

	/**
	 * One table row's data; its public fields are read and written directly by the model and its
	 * comparator.
	 */
	public class ViewerTableRow {
		public Boolean		 m_bIsSelected       = new Boolean(false);
		public mmc.cdl.Integer  m_nCurrentNumber    = new mmc.cdl.Integer(1);
		public String 	     m_sGeneName;
		public mmc.cdl.Integer	 m_nGeneIdentifier;
		public Double		 m_fPValue           = new Double( Double.NaN );
		public Double        m_fBonferroniPValue;
        public Double        m_fFDR;
		public ViewerTableRow() {		
			m_sGeneName = new String("new");
			m_nGeneIdentifier = new mmc.cdl.Integer( 0 );
		}
	}

	public int getInitialSortColumnIndex() {
		return( m_knPValueColumnIndex );
	}

	/**
	 * Compares entries of m_kResultsIndexList by the value each index's row holds in the chosen
	 * column.
	 */
	public class ListComparator extends AssociationComparator {
		
		public ListComparator(int column,boolean ascend) {
			super(column,ascend);
		}

		protected int compare( Number a, Number b ) {
            
			// Example: comparing NaN with 0.5 returns -1, and comparing 0.5 with NaN returns 1, so
			// NaN p-values group at one end of the sort.
			double dA = a.doubleValue();
			double dB = b.doubleValue();

            //  Screen for NaN cases first.
            //  If both are NaN, they are equal; otherwise a NaN orders before any number.
            if ( Double.isNaN( dA ) && Double.isNaN( dB ) ) {
                return 0;
            }
            if ( Double.isNaN( dA ) ) {
                return -1;
            }
            if ( Double.isNaN( dB ) ) {
                return 1;
            }

            //  Neither is NaN
            if ( dA < dB ) {
                return -1;
            }
            if ( dA > dB ) {
                return 1;
            }
            return 0;
        
        } //End of compare( Number a, Number b )

		/**
		 * o is an original row index from m_kResultsIndexList; a column outside 0 to 4 yields
		 * null.
		 */
		public Object getComparableObject(Object o) {
			int index = ((Integer)o).intValue();
			ViewerTableRow row = (ViewerTableRow)m_kResultsList.get(index);
            Object kWhatToReturn = null;
			switch(m_knColumnToCompare) {
				case 0:
					kWhatToReturn = row.m_bIsSelected;
					break;
				case 1:
					kWhatToReturn = row.m_sGeneName;
					break;
				case 2:
					kWhatToReturn = row.m_fPValue;
					break;
				case 3:
					kWhatToReturn = row.m_fBonferroniPValue;
					break;
				case 4:
					kWhatToReturn = row.m_fFDR;
				    break;
            }
			return kWhatToReturn;
		}
	}
    /**
     * Resets every row's checkbox, then tells the table that all data changed so it repaints.
     */
    public void unselectAll(){
        ListIterator listit = m_kResultsList.listIterator();
        while(listit.hasNext()){
            listit.nextIndex();
            ViewerTableRow viewerrow = (ViewerTableRow) listit.next();
            viewerrow.m_bIsSelected = new Boolean(false);
        }
        fireTableDataChanged();
    }
}
