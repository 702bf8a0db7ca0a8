/*
 * Opens a scatter plot viewer of the plot's current selection. It gets the table and experiment
 * ids from the linkage node, projects the table model onto the selected rows and columns (all of
 * them when none are selected), may transpose the projection, then adds the window on the worker
 * thread. The waiting and throbbing indicators are turned on at the start and cleared inside that
 * task on success or error.
 */
package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JInternalFrame;

import mmc.table.TableModel;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.ScatterPlotChartViewer;
import mmc.util.GeneralUtilities;
import mmc.util.Range;

/**
* Opens a scatter plot of the plot's selected rows and columns.
*/

class ScatterPlotChartActionListener implements ActionListener
{

	private final ColourMatrixPlot m_kPlot;

	public ScatterPlotChartActionListener(ColourMatrixPlot plot)
	{
		m_kPlot = plot;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);

		//-----------------------------------------------------------------------
		int nTableId = CentralController.getNavigator().getTableIdentifierFromNode
		               ((ExperimentNode)m_kPlot.getLinkageExperimentNode());

		int nExperimentFamilyIdentifier =
		  RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTableId);
		int nExperimentIdentifier =
		  RepositoryUtilities.getExperimentIdentifier(nTableId);

		//-----------------------------------------------------------------------
		String scatterPlotName = new StringBuffer().append("Scatter Plot: ").append(
		                           m_kPlot.getSelectionTitle()).toString();
		// The viewer receives a legal file name form of the title, while the window title below
		// uses the raw text.
		String cleanedName = GeneralUtilities.createLegalFileName(scatterPlotName);

		// When any gene rows are selected, the legend and x axis are named Gene; otherwise the
		// legend and y axis are named Sample.
		boolean isXAxis = (m_kPlot.getSelectedRowCount() > 0);

		final ScatterPlotChartViewer krScatterPlotChartViewer =
		  new ScatterPlotChartViewer(cleanedName, nExperimentFamilyIdentifier,
		                             nExperimentIdentifier, isXAxis);

		if (isXAxis)
		{
			krScatterPlotChartViewer.setLegendTitle("Gene");
			krScatterPlotChartViewer.setXAxisName("Gene");
		}
		else
		{
			krScatterPlotChartViewer.setLegendTitle("Sample");
			krScatterPlotChartViewer.setYAxisName("Sample");
		}

		//-----------------------------------------------------------------------
		krScatterPlotChartViewer.setLinkageExperimentNode(
		  m_kPlot.getLinkageExperimentNode());

		// The returned list is changed in place by the default range added below, so it must be
		// modifiable.
		List geneList = m_kPlot.getSelectedRowsAsList();

		//If nothing is selected, all the genes are used
		if (m_kPlot.getRangeListSize(geneList) == 0)
		{
			geneList.add(new Range(0, m_kPlot.getTableModel().getRowCount()));
		}
		List sampleList = m_kPlot.getSelectedColumnsAsList();

		//If nothing is selected, all the samples are used
		if (m_kPlot.getRangeListSize(sampleList) == 0)
		{
			sampleList.add(new Range(0, m_kPlot.getTableModel().getColumnCount()));
		}

		TableModel tableModel = new TableModelProjectDecorator(
		  m_kPlot.getTableModel(), geneList, sampleList);
		int numberColumns = 0;
		// numberColumns is always 0, so the projection is transposed exactly when any row is
		// selected, the same condition as isXAxis.
		boolean isTransposed = numberColumns < m_kPlot.getSelectedRowCount();

		if (isTransposed)
		{
			tableModel = new TableModelTransposeDecorator(tableModel);
		}

		krScatterPlotChartViewer.setTableModel(tableModel,
		                                       m_kPlot.getSelectionTitle());
		// Handlers are updated before the viewer has a window; the frame is attached later in the
		// worker task.
		krScatterPlotChartViewer.updateHandlers();

		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					JInternalFrame frame = CentralController.addWindow(
					                         Icons.m_kScatterPlotRollOverColorIcon,
					                         new StringBuffer().append(
					                           "Scatter Plot: ").append(m_kPlot.getSelectionTitle()).toString(),
					                         krScatterPlotChartViewer);
					// The viewer listens to its own frame's events and is given the frame
					// afterwards.
					frame.addInternalFrameListener(krScatterPlotChartViewer);
					krScatterPlotChartViewer.setInternalFrame(frame);

					CentralController.setThrobbing(false);
					CentralController.setApplicationWaiting(false);
				}
				catch (Exception e)
				{
					// On any exception both indicators are cleared and the exception message is
					// shown in an error dialog.
					CentralController.setThrobbing(false);
					CentralController.showErrorDialog(e.getMessage());
					CentralController.setApplicationWaiting(false);
				}
			}
		};
		CentralController.getWorkerThread().execute(runnable);
	}
}
