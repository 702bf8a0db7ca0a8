package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.EditableTableModel;
import mmc.table.TableHelper;
import mmc.table.TableModel;
import mmc.table.adapter.RowReorderingTableModelAdapter;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.GeneLoadingsLinePlot;
import mmc.ui.viewer.LoadingsLinePlot;
import mmc.ui.viewer.SampleLoadingsLinePlot;
import mmc.ui.vis.eisen.datasource.Mapping;
import mmc.util.GeneralUtilities;
import mmc.util.Range;

/**<p>Implementation of the
* <code>ActionListener</code> interface to show a line chart plot of the
* selected entries in the colour matrix plot.</p>
*/
class LoadingsLinePlotChartActionListener
implements ActionListener
{
    private final PCAColourMatrixPlot m_kPlot;
    
    /**<p>Constructor that associates this action listener with a particular
    * ColorMatrixPlot.</p>
    */
    public LoadingsLinePlotChartActionListener(PCAColourMatrixPlot kPlot)
    {
        m_kPlot = kPlot;
    }    
    
    /**<p>Responds to an
    * <code>ActionEvent</code> to create and show the line plot
    * representation of the selected region of the PCAColourMatrixPlot.</p>
    * @param kEvent an <code>ActionEvent</code> indicating the menu item
    * that should show the line plot viewer has been selected.
    */
    public void actionPerformed(ActionEvent kEvent)
    {
        // An empty row selection falls back to a single range covering every row of the table
        // model.
        List kRowsToProcess = m_kPlot.getSelectedRowsAsList();
        if(m_kPlot.getRangeListSize(kRowsToProcess) == 0)
        {
            kRowsToProcess.add(new Range(0,m_kPlot.getTableModel().getRowCount()));
        }
        // An empty column selection likewise falls back to every column.
        List kColumnsToProcess = m_kPlot.getSelectedColumnsAsList();
        if(m_kPlot.getRangeListSize(kColumnsToProcess) == 0)
        {
            kColumnsToProcess.add(new Range(0,m_kPlot.getTableModel().getColumnCount()));
        }
        //  Compensate for re-ordering of the model.

        TableModel kModelToCompensate = m_kPlot.getTableModel();
        // One mapping per model row pairs each row index with the plot's row mapping, so the
        // adapter presents rows in the plot's display order.
        Mapping akMappings[] = new Mapping[kModelToCompensate.getRowCount()];
        for(int nRow=0; nRow != kModelToCompensate.getRowCount(); nRow++)
        {
            akMappings[nRow] = new Mapping(nRow, m_kPlot.getRowMapping(nRow));
        }        
        RowReorderingTableModelAdapter kCompensatedModel = new RowReorderingTableModelAdapter(kModelToCompensate, akMappings);

        //  Compensate for selection

        TableModelProjectDecorator kModelToUse = new TableModelProjectDecorator(
              kCompensatedModel, kRowsToProcess, kColumnsToProcess);

        // Selection is applied after reordering, so the selected ranges refer to display
        // positions.
        putOnScreen(kModelToUse); 
    }
    
    /**<p>Shows the line plot off the EDT thread.</p>*/
    private void putOnScreen(TableModel kTableModel)
    {
        // The busy indicators are switched on here and switched off only in the final EDT task,
        // after the viewer frame has been added.
        CentralController.setThrobbing(true);        
        CentralController.setApplicationWaiting(true);                    
        CentralController.getWorkerThread().execute(new Runnable()
        {
            public void run()
            {
                CentralController.setStatusMessage("Creating loadings line plot.");
                
                // Shows the smaller of the preference (default 15) and the column count. With 15
                // and 4 columns, 4 are shown.
                int nNumberOfExpressionsToShow = (int)Math.abs(Math.min(
                      (double)CentralController.getUserPreferences().getInt(
                      "mmc.genelinker.pcadisplay", 15), (double)kTableModel.getColumnCount()));

                //  Copy only the amount of model we need to show - otherwise pca values for all samples
                //  and columns could be copied if not properly selected beforehand.

                EditableTableModel kModel = new DoubleEditableTableModel();
                TableHelper.copy(kTableModel, kModel, 0, nNumberOfExpressionsToShow);
                String strTitle = GeneralUtilities.createLegalFileName("Loadings Line Plot: ");

                //  If columns are selected, map each ordered position to its selected column index.

                HashMap kProcessedRowColours = null;
                // The map stays null when no columns are selected, and the viewer is then given
                // null.
                Collection kSelectedIndices = m_kPlot.getSelectedColumnIndices();
                if(kSelectedIndices.size() > 0)
                {
                    kProcessedRowColours = new HashMap();
                    Iterator iIndices = kSelectedIndices.iterator();
                    int nOrderedIndex = 0;
                    while(iIndices.hasNext())
                    {
                        // Keys run 0, 1, 2 in the collection's iteration order.
                        kProcessedRowColours.put(new Integer(nOrderedIndex++), iIndices.next());
                    }
                }
                
                //  Set the incoming row names to the rows of the table model.

                // Row names follow the reordered, selected rows of the incoming table model.
                int nLength = kModel.getRowCount();
                for(int nRow=0; nRow != nLength; nRow++)
                {
                    kModel.setRowName(nRow, kTableModel.getRowName(nRow));
                }

                LoadingsLinePlot kViewer;
                // The viewer class depends on whether the plot shows genes or samples; both
                // receive the same arguments.
                if(m_kPlot.isOnGenes())
                {
                    kViewer = new GeneLoadingsLinePlot(strTitle,
                        kProcessedRowColours, m_kPlot.getLinkageExperimentNode(), kModel, "Loadings Line Plot: ");
                }
                else
                {
                    kViewer = new SampleLoadingsLinePlot(strTitle,
                        kProcessedRowColours, m_kPlot.getLinkageExperimentNode(), kModel, "Loadings Line Plot: ");
                }
                //  Put on the EDT.

                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // kViewer is assigned exactly once in each branch, so it is effectively
                        // final and can be captured here.
                        JInternalFrame kFrame =
                              CentralController.addWindow(
                                    Icons.m_kCoefficientPlotRollOverColorIcon, "Loadings Line Plot: ",
                                    kViewer);

                        // The frame listener and the frame are attached on the EDT, after
                        // addWindow has created the frame.
                        kFrame.addInternalFrameListener(kViewer);

                        //  Clear any selection before attaching the frame.

                        kViewer.clearSelection();
                        kViewer.setInternalFrame(kFrame);

                        // Clearing the busy state last keeps the application marked as waiting
                        // until the frame is on screen.
                        CentralController.setThrobbing(false);  
                        CentralController.setApplicationWaiting(false);
                    }
                });
            }
        });            
    }
}
