/*
 * Plots the mean squared error for each component classifier of the selected training node. A
 * worker thread reads the classifier count from the node's parameter model. A first pass finds the
 * longest MSE output. A second pass copies each output into its own column and pads shorter
 * columns with Double.MAX_VALUE. Rows are named by index, and the viewer is placed on the desktop
 * by the event thread.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.services.classification.TrainClassifierServiceAgent;
import mmc.table.EditableTableModel;
import mmc.table.TableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.MSEPlotViewer;
import mmc.util.GeneralUtilities;

public class ShowMSEPlot
{
	/**
	 * Classifier k's MSE output identifier is this base plus the offset plus 10k; classifier 2
	 * gives 20100 + 4 + 20 = 20124.
	 */
	public final static int m_knComponentClassifierOutput = 20100;
	public final static int m_knMSEOutputOffset = 4;
	
	public static void display( final Navigator kNavigator )
	{
		CentralController.getWorkerThread().execute( new Runnable()
		{
			public void run()
			{
				CentralController.logMessage( "Showing mse plot." );
				CentralController.setThrobbing( true );
				CentralController.setApplicationWaiting( true );
				CentralController.setStatusMessage( "Retrieving the data." );

				final String ksTitle = "MSE: " + kNavigator.getNodeName( kNavigator.getSelectedNode() );
				
				// The selected node's user object must be a TrainClassifierServiceAgent for this
				// cast to succeed.
				TrainClassifierServiceAgent kAgent = ( TrainClassifierServiceAgent )( kNavigator.getSelectedNode().getUserObject() );
				int nNumberOfComponentClassifiers = ( ( TrainClassifierParameterModel )RepositoryUtilities.getParameters( CentralController.getDataRepository(), kAgent ) ).getNumberOfComponentClassifiers();

				EditableTableModel kTableModel = new DoubleEditableTableModel();
				
				int nMaxNumberOfRows = 0;
				TableModel kMSEVector;
				// This first pass only finds the table height; each output is fetched again in the
				// copy loop.
				for (int nComponentClassifier = 0; nComponentClassifier != nNumberOfComponentClassifiers; ++nComponentClassifier)
				{
					nMaxNumberOfRows = Math.max( nMaxNumberOfRows, kNavigator.getExtendedOutputTableModelForNode( kNavigator.getSelectedNode(), m_knComponentClassifierOutput + m_knMSEOutputOffset + 10 * nComponentClassifier ).getRowCount() );
				}
				
				// One column per classifier; a count of zero leaves the table with no columns and
				// no rows.
				kTableModel.setColumnCount( nNumberOfComponentClassifiers );
				kTableModel.setRowCount( nMaxNumberOfRows );
				
				
				//Copy data
				for (int nComponentClassifier = 0; nComponentClassifier != nNumberOfComponentClassifiers; ++nComponentClassifier)
				{
					kMSEVector = kNavigator.getExtendedOutputTableModelForNode( kNavigator.getSelectedNode(), m_knComponentClassifierOutput + m_knMSEOutputOffset + 10 * nComponentClassifier );
					kTableModel.setColumnName(nComponentClassifier, "Classifier " + String.valueOf(nComponentClassifier) );
					for ( int nRow = 0; nRow != kMSEVector.getRowCount(); ++nRow )
					{
						// Only the first column of each output is read.
						kTableModel.setValueAt( nRow, nComponentClassifier, kMSEVector.getValueAt( nRow, 0 ) ); 
					}

					//Fill the remaining rows with Double.MAX_VALUE
					for ( int nRow = kMSEVector.getRowCount(); nRow != nMaxNumberOfRows; ++nRow )
					{
						kTableModel.setValueAt(nRow, nComponentClassifier, new Double( Double.MAX_VALUE ) );
					}
				}

				//Set row names
				for ( int nRow = 0; nRow != kTableModel.getRowCount(); ++nRow )
				{
					kTableModel.setRowName( nRow, String.valueOf( nRow ) + "  " );
				}
				
				
				CentralController.setStatusMessage( "Creating the plot." );

				final String ksFileName = GeneralUtilities.createLegalFileName( ksTitle );
				
				CentralController.logMessage( "Putting the table model into the viewer." );

				// The legal file name is passed as both the first and the last constructor
				// argument.
				final MSEPlotViewer kViewer = new MSEPlotViewer( ksFileName, kNavigator.getSelectedNode(), kTableModel, ksFileName );
				kViewer.setXAxisName( "Iteration" );
				kViewer.setYAxisName( "Mean Squared Error" );

				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						CentralController.logMessage( "Putting the viewer on the desktop" );

						JInternalFrame kFrame = CentralController.addWindow( Icons.m_kMSERollOverColorIcon, ksTitle, kViewer );
						kFrame.addInternalFrameListener( kViewer );
						// The selection is cleared before the frame reference is handed to the
						// viewer.
						kViewer.clearSelection();
						kViewer.setInternalFrame( kFrame );

						CentralController.logMessage( "The viewer is on the desktop" );

						CentralController.setThrobbing( false );
						CentralController.setApplicationWaiting( false );
					}
				} );
			}
		} );
	}
}
