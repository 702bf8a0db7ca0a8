/*
 * Opens a sample merging viewer for the selected navigator node. A worker thread fetches the
 * node's table and its standard-deviation extended output. It passes transposed views of both to a
 * MergedSamplesViewer and gives every series its own category. The event thread then adds the
 * window, activates the viewer and clears the busy flags.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.TableModel;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.parameters.preprocessing.Outputs;
import mmc.ui.viewer.MergedSamplesViewer;
import mmc.util.GeneralUtilities;

public class ShowMergedSamplesViewer
{
	/**
	 * Extended-output identifier used to fetch the standard-deviation table for the selected node.
	 */
	private static final int m_knStandardDeviationTableIdentifier = Outputs.e_kDeviationOutputTable.getValue();

	/**
	 * The private constructor prevents instances; the class is used only through display.
	 */
	private ShowMergedSamplesViewer()
	{
	}

	public static void display( final Navigator kNavigator )
	{
		CentralController.getWorkerThread().execute( new Runnable()
		{
			public void run()
			{
				CentralController.logMessage( "Viewing Merged Samples Viewer" );

				CentralController.setThrobbing( true );
				CentralController.setApplicationWaiting( true );

				CentralController.setStatusMessage( "Retrieving the data." );

				TableModel kExperimentTableModel;
				final String ksParentTitle = kNavigator.getNodeName( kNavigator.getSelectedNode() );

				// The node name serves as the file name source, the viewer title and the suffix of
				// the window title.
				String ksTitle = ksParentTitle;

				kExperimentTableModel = kNavigator.getTableModelForNode( kNavigator.getSelectedNode() );
				final String ksFileName = GeneralUtilities.createLegalFileName( ksTitle );

				TableModel kStandardDeviationTable = kNavigator.getExtendedOutputTableModelForNode( kNavigator.getSelectedNode(), m_knStandardDeviationTableIdentifier );

				// Both tables are wrapped in TableModelTransposeDecorator, so the viewer receives
				// them with rows and columns swapped.
				final MergedSamplesViewer kViewer = new MergedSamplesViewer( ksFileName, kNavigator.getSelectedNode(), new TableModelTransposeDecorator( kExperimentTableModel ), new TableModelTransposeDecorator( kStandardDeviationTable ), ksTitle );
				int nNumberOfSeries = kViewer.getSeriesCount();
				// The category count equals the series count; the loop then maps series i to
				// category i, so 3 series use categories 0, 1 and 2.
				kViewer.setCategoryCount( nNumberOfSeries );

				//Give each series its own category
				for( int nSeries = 0; nSeries != nNumberOfSeries; ++nSeries )
				{
					kViewer.setSeriesCategory( nSeries, nSeries );
				}

				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						CentralController.logMessage( "Putting the viewer on the desktop." );
						String ksWindowTitle = "Sample Merging Viewer: " + ksTitle;
						JInternalFrame kFrame = CentralController.addWindow( Icons.m_kBlankIcon, ksWindowTitle, kViewer );
						kFrame.addInternalFrameListener( kViewer );
						kViewer.setInternalFrame( kFrame );
						// Activation is fired by hand with a null event, after the frame reference
						// has been set.
						kViewer.internalFrameActivated( null );
						CentralController.logMessage( "The viewer is on the desktop." );

						CentralController.setThrobbing( false );
						CentralController.setApplicationWaiting( false );
					}
				} );
			}
		} );
	}
}
