/*
 * Builds a histogram of the reliability values of the experiment selected in the navigator and
 * reports how many values fall in the upper bins. initializeReliabilityBins must run first. When
 * the selected node is a top-level experiment with reliability measures, it loads that
 * experiment's confidence table and copies it into an editable table model. It then lets
 * DataManager split the range 0.0 to 1.0 into 1000 bins and adds every bin's frequency to the
 * running total. Until this happens, m_bins is null and calculateCumulativeBinTotal cannot run.
 */
package mmc.ui.parameters.preprocessing;

import mmc.cdl.AbstractTable;
import mmc.cdl.Primitive;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.EditableTableModel;
import mmc.table.default_impl.DefaultEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.summary_stats_helper.BinRange;
import mmc.ui.viewer.summary_stats_helper.DataManager;
import mmc.util.QueryIdentifiers;

public class ValueRemovalBinManager {

	private int m_nTotalNumberOfExpressionValues = 0;
	/**
	 * Null until initializeReliabilityBins finds a reliability table.
	 */
	private BinRange[] m_bins;
	/**
	 * The bin count handed to DataManager, and also the offset that calculateCumulativeBinTotal
	 * uses to find the first bin it counts.
	 */
	private final int m_kMaxBinTotal = 1000;
	
	/**
	 * Copies every cell as a Double and keeps missing elements as null. Each column is named by
	 * the display text of its identifier.
	 */
	private static EditableTableModel cdlAbstractTableToEditableTableModel( AbstractTable data )
	   {
	       EditableTableModel etm = new DefaultEditableTableModel();
	       int nRows = data.getNumberOfRows().getValue();
	       int nCols = data.getNumberOfColumns().getValue();
	       etm.setRowCount( nRows );
	       etm.setColumnCount( nCols );
	       for( int nCol = 0; nCol != nCols; nCol++ )
	       {
	           mmc.cdl.Integer oColumn = new mmc.cdl.Integer( nCol );
	           mmc.cdl.Integer abstractColumnId = Tables.getColumn( data, oColumn ).getIdentifier();
	           etm.setColumnName( nCol, GeneUtilities.getDisplayText( abstractColumnId ) );
	           etm.setColumnIdentifier( nCol, new GeneItemIdentifier( null, abstractColumnId.getValue() ) );
	           for( int nRow = 0; nRow != nRows; nRow++ )
	           {
	               mmc.cdl.Integer oRow = new mmc.cdl.Integer( nRow );
	               Primitive oPrim = Tables.getElement( data, oRow, oColumn );
	               etm.setValueAt( nRow, nCol, ( oPrim != null )  ? new Double( Primitives.doubleValue( oPrim ) ) : null );
	           } 
	       }
	       return etm;
	   }
	   
	
	   public int calculateCumulativeBinTotal(int nMinimumValue)
	    {
	    	int counter = 0;
	    	
	    	// The loop starts nMinimumValue bins below 1000. With 1000 bins, a value of 50 sums
	    	// bins 950 to 999, a value of 0 sums nothing, and a value above 1000 gives a negative
	    	// start index.
	    	for (int i = (m_kMaxBinTotal - nMinimumValue); i < m_bins.length; i++)
	    	{
	    		BinRange currentBin = m_bins[i]; 
	    		counter += currentBin.getFrequency(); 
	    	}
	    	
	    	return counter;
	    }
	
	   public int getTotalNumberOfExpressions()
		{
			return m_nTotalNumberOfExpressionValues;
		}
		
		public boolean hasReliabilityTable()
		{
			int nSingleExperimentTableId = 0;
			
			ExperimentNode currentNode = CentralController.getNavigator().getSelectedNode();
			// The user object is cast to ServiceAgent only after the node is confirmed to be a
			// top-level experiment.
			Object uo = currentNode.getUserObject();
			boolean bCanUseReliabilityMeasure = false;
			
			if( currentNode.isTopLevelExperiment() )
			{
				bCanUseReliabilityMeasure = RepositoryUtilities.hasReliabilityMeasures( ((mmc.ui.navigator.ServiceAgent)uo).getExperimentIdentifier() );
			}
			
			return bCanUseReliabilityMeasure;
		}
		
		public void initializeReliabilityBins()
		{
			// Without a reliability table, m_bins stays unset and the total is unchanged.
			if (hasReliabilityTable())
			{			
				Object uo = CentralController.getNavigator().getSelectedNode().getUserObject();
				int nReliabilityTableId = RepositoryUtilities.getSingleExperimentTableIdentifier(( (mmc.ui.navigator.ServiceAgent)uo).getExperimentIdentifier(),
						QueryIdentifiers.e_kConfidenceValue.getValue());
				
				
		        AbstractTable abstractRawTable = (mmc.cdl.AbstractTable)CentralController.getDataRepository().createRawTable( new mmc.cdl.Integer( nReliabilityTableId ) ).getContainedDataItem();
				 EditableTableModel etmRawTable =    cdlAbstractTableToEditableTableModel( abstractRawTable );
				 DataManager dataManager = new DataManager(etmRawTable,m_kMaxBinTotal);
				 dataManager.setMinimunValue(0.0);
	 		     dataManager.setMaximumValue(1.0);

				
				 dataManager.updateDataManagerMembers(m_kMaxBinTotal, 0.0, 1.0, false, false);
				 m_bins = dataManager.getArrayOfBinRanges();
				 
				 for (int i = 0; i < m_bins.length; i++)
					 m_nTotalNumberOfExpressionValues += m_bins[i].getFrequency();
			}
			else
			{
				return;
			}
		}
		

	
}
