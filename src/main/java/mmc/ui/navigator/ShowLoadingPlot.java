/*
 * Opens a loadings scatter plot for the selected navigator node. A worker thread copies the node's
 * component matrix into an editable double table. It names that table's rows after the parent
 * node's table, using its rows or its columns depending on whether the analysis ran on genes. It
 * then sets up a ScorePlotViewer with a fixed range and a circle. Adding the window and clearing
 * the busy flags happen on the event thread.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.EditableTableModel;
import mmc.table.TableHelper;
import mmc.table.TableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.ScorePlotViewer;
import mmc.util.GeneralUtilities;
import mmc.util.QueryIdentifiers;

public class ShowLoadingPlot
{
	/**
	 * Extended-output identifier used to fetch the component matrix from the selected node.
	 */
	private static final int m_knPrincipalComponentMatrix = QueryIdentifiers.e_kPrimary.getValue();
	
	/**
	 * Both plot axes use the fixed range -1 to 1.
	 */
	private static final double m_knMinPlotVal = -1.0;
	private static final double m_knMaxPlotVal = 1.0;

	public static void display( final Navigator kNavigator )
	{
		CentralController.getWorkerThread().execute( new Runnable()
		{
			public void run()
			{
				CentralController.logMessage( "Showing loadings scatter plot viewer." );

				CentralController.setThrobbing( true );
				CentralController.setApplicationWaiting( true );

				CentralController.setStatusMessage( "Retrieving the data." );

				String ksWindowTitle = "Loadings Scatter Plot: " + kNavigator.getNodeName( kNavigator.getSelectedNode() );

				TableModel kMatrix = kNavigator.getExtendedOutputTableModelForNode( kNavigator.getSelectedNode(), m_knPrincipalComponentMatrix );

				//We'll do a scatter plot of pc2 vs pc1 by default
				int nIndex1 = 0;
				int nIndex2 = 0;

				// The second column is used for the Y axis only when it exists; a one-column
				// matrix plots column 0 against itself.
				if( 1 < kMatrix.getColumnCount() )
				{
					nIndex2 = 1;
				}

				//Check which table this PCA was performed on
				boolean bPerformedOnGenes = kNavigator.isPCAOnGenes( kNavigator.getSelectedNode() );				

				EditableTableModel kDataMatrix = new DoubleEditableTableModel();
				// Rows are renamed on kDataMatrix, not on kMatrix, the table returned for the
				// node.
				TableHelper.copy( kMatrix, kDataMatrix );

				// The selected node's parent must be an ExperimentNode; its table supplies the
				// names and identifiers.
				TableModel kExperimentTable = kNavigator.getTableModelForNode( ( ExperimentNode )kNavigator.getSelectedNode().getParent() );

				int nRowCount = kDataMatrix.getRowCount();

				//Set Row Names to something more appropriate
				if( !bPerformedOnGenes )
				{
					// Sample case: matrix row i takes the name and identifier of parent row i.
					// Gene case: it takes those of parent column i. The parent table therefore
					// needs at least nRowCount rows, or nRowCount columns.
					for( int nRow = 0; nRow != nRowCount; ++nRow )
					{
						String ksRowName = kExperimentTable.getRowName( nRow );
						kDataMatrix.setRowName( nRow, ksRowName );
						kDataMatrix.setRowIdentifier( nRow, kExperimentTable.getRowIdentifier( nRow ) );
					}
				}
				else
				{
					for( int nRow = 0; nRow != nRowCount; ++nRow )
					{
						String ksRowName = kExperimentTable.getColumnName( nRow );
						kDataMatrix.setRowName( nRow, ksRowName );
						kDataMatrix.setRowIdentifier( nRow, kExperimentTable.getColumnIdentifier( nRow ) );
					}
				}

				// The prefix for axis labels comes from a user preference, and "PC" is used when
				// it is unset.
				String ksPrincipalComponentLabelString = CentralController.getUserPreferences().get( "mmc.genelinker.pca.label_string" );
				
				//If the label hasn't been set, default to this
				if( ksPrincipalComponentLabelString == null ) 
					ksPrincipalComponentLabelString = "PC";

				String ksFileName = GeneralUtilities.createLegalFileName( ksWindowTitle );

				final ScorePlotViewer kViewer = new ScorePlotViewer( ksFileName );
				kViewer.setLinkageExperimentNode( kNavigator.getSelectedNode() );
				kViewer.setSeriesTitle( bPerformedOnGenes ? "Gene" : "Sample" );
				kViewer.setTableModel( kDataMatrix, ksWindowTitle, m_knMinPlotVal, m_knMaxPlotVal );
				kViewer.addLoadingPlotCircle();
				// The combo boxes offer one entry per matrix column, each labelled with the
				// prefix.
				kViewer.setComboBoxItems( kDataMatrix.getColumnCount(), ksPrincipalComponentLabelString );
				kViewer.setXSeries( nIndex1 );
				kViewer.setYSeries( nIndex2 );
				
				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						JInternalFrame kFrame = CentralController.addWindow( Icons.m_kLoadingPlotRollOverColorIcon, ksWindowTitle, kViewer );
						kFrame.addInternalFrameListener( kViewer );
						kViewer.setInternalFrame( kFrame );
						// Activation is fired by hand with a null event, after the frame reference
						// has been set.
						kViewer.internalFrameActivated( null );
						CentralController.setThrobbing( false );
						CentralController.setApplicationWaiting( false );
					}
				} );
			}
		} );
	}
}
