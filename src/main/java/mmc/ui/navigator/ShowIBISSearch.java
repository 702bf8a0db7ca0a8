/*
 * Opens a desktop window showing IBIS search results for the node selected in the navigator. A
 * worker thread reads the selected agent and node, checks whether an observation collection exists
 * for the parameter model's variable, and builds the results table through getSearchResults. It
 * then wraps the viewer in a sized scroll pane. Creating the window and clearing the busy
 * indicators are handed to the Swing event thread. getSearchResults joins the node's predictor
 * table with two extended output vectors, adding an accuracy column and an error column.
 */
package mmc.ui.navigator;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import mmc.domain.observation.CDLObservationUtilities;
import mmc.table.EditableTableModel;
import mmc.table.TableModel;
import mmc.table.default_impl.DefaultEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.parameters.ibis.IBISParameters;
import mmc.ui.parameters.ibis.IBISSearchParameterModel;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.IBISSearchResultsViewer;

public class ShowIBISSearch implements UserVisibleStrings.mmc_ui_viewer_Ibis
{
	public static void display( final Navigator kNavigator )
	{
		CentralController.logMessage( "Viewing IBIS Search Results" );

		// Data retrieval runs off the event thread; the throbbing and waiting flags set next are
		// cleared only in the event-thread task at the end.
		CentralController.getWorkerThread().execute( new Runnable()
		{
			public void run()
			{
				CentralController.setThrobbing( true );
				CentralController.setApplicationWaiting( true );
				CentralController.setStatusMessage( "Retrieving the table data." );

				ServiceAgent kAgent = kNavigator.getAgentOfSelectedNode();
				kAgent.getName();
				final int knAgentTableIdentifier = kAgent.getTableIdentifier();
				ExperimentNode kNode = kNavigator.getSelectedNode();
				// Kept final so the event-thread Runnable below can read it.
				final String ksWindowTitle = m_ksIbisViewerTitle + ": " + kNavigator.getNodeName( kNode );
				
				IBISSearchParameterModel kIBISSearchParameterModel = ( IBISSearchParameterModel )RepositoryUtilities.getParameters( CentralController.getDataRepository(), kAgent );
				int nVariableIdentifier = kIBISSearchParameterModel.getVariableIdentifier();
				Object kObservationCollection = CDLObservationUtilities.retrieveCDLCategoryObservationCollection( nVariableIdentifier );
				// The viewer is told only whether a collection exists; the collection object
				// itself is not passed on.
				final boolean bObservationCollectionIsAvailable = ( kObservationCollection != null );
				
				TableModel kTableModel = ShowIBISSearch.getSearchResults( kNode, kNavigator );

				CentralController.setStatusMessage( "Creating the table view." );

				// getSearchResults appends the Accuracy and Error columns, so two are subtracted:
				// 3 predictor columns give 5 columns, and 5 - 2 = 3.
				int nNumberOfPredictors = kTableModel.getColumnCount() - 2;
				final IBISSearchResultsViewer kViewer = new IBISSearchResultsViewer( kTableModel, knAgentTableIdentifier, nNumberOfPredictors, bObservationCollectionIsAvailable );
				kViewer.setLinkageExperimentNode( kNavigator.getSelectedNode() );
				kViewer.addDataSelectionListener( CentralController.getDataSelectionListener() );

				final JScrollPane kPaneViewer = new JScrollPane( kViewer );
				
				// A single predictor gets a narrower fixed 525x625 pane; otherwise the minimum
				// width is 800 and the preferred width 850.
				if( nNumberOfPredictors == 1 )
				{
					kPaneViewer.setMinimumSize( new Dimension( 525, 625 ) );
					kPaneViewer.setPreferredSize( new Dimension( 525, 625 ) );
				}
				else
				{
					kPaneViewer.setMinimumSize( new Dimension( 800, 675 ) );
					kPaneViewer.setPreferredSize( new Dimension( 850, 675 ) );
				}
				
				CentralController.logMessage( "Putting the table model into the table viewer." );

				// Swing components are added on the event thread, so the window is created and its
				// listener hooked up there.
				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						CentralController.logMessage( "Putting the viewer on the desktop." );

						JInternalFrame kFrame = CentralController.addWindow( Icons.m_kIBISResultsViewerColorIcon, ksWindowTitle, kPaneViewer );
						// The viewer both listens to the frame's events and keeps a reference to
						// the frame.
						kFrame.addInternalFrameListener( kViewer );
						kViewer.setInternalFrame( kFrame );

						CentralController.logMessage( "The viewer is on the desktop." );

						CentralController.setThrobbing( false );
						CentralController.setApplicationWaiting( false );
					}
				} );
			}
		} );
	}

	/**
	 * The row count is taken from the size of the MSE vector, so the predictor table and the
	 * accuracy vector need at least that many rows, and both vectors must hold Double elements for
	 * the casts to succeed.
	 */
	public static TableModel getSearchResults( ExperimentNode kNode, Navigator kNavigator )
	{
		TableModel kPredictors = kNavigator.getTableModelForNode( kNode );
		Vector kMeanSquareErrorVector= kNavigator.getExtendedOutputVectorForNode( kNode, IBISParameters.e_kOutputMSE.getValue() );
		Vector kAccuracyVector = kNavigator.getExtendedOutputVectorForNode( kNode,  IBISParameters.e_kOutputAccuracy.getValue() );

		EditableTableModel kTable = new DefaultEditableTableModel(); 

		int nRowPosition = 0;
		int nRowCount = kMeanSquareErrorVector.size();
		int nColumnCount = kPredictors.getColumnCount();

		// With 2 predictor columns, columns 0 and 1 hold predictors, column 2 holds accuracy and
		// column 3 holds error.
		kTable.setColumnCount( nColumnCount + 2 );
		kTable.setRowCount( nRowCount );

		// If the MSE vector is empty, the loop does not run and the table has headers but no rows.
		for( nRowPosition = 0; nRowPosition != nRowCount; ++nRowPosition )
		{
			for( int nColumn = 0; nColumn != nColumnCount; ++nColumn )
				kTable.setValueAt( nRowPosition, nColumn, kPredictors.getValueAt( nRowPosition, nColumn ) );

			// Accuracy is written before error, even though the vectors were fetched in the
			// opposite order.
			kTable.setValueAt( nRowPosition, nColumnCount, ( Double )kAccuracyVector.get( nRowPosition ) );
			kTable.setValueAt( nRowPosition, nColumnCount + 1, ( Double )kMeanSquareErrorVector.get( nRowPosition ) );
		}

		// name the columns
		for( int nColumn = 0; nColumn != nColumnCount; ++nColumn )
			kTable.setColumnName( nColumn, "Predictor " + String.valueOf( nColumn ) );

		kTable.setColumnName( nColumnCount, "Accuracy" );
		kTable.setColumnName( nColumnCount + 1, "Error" );

		return( kTable );
	}
}
