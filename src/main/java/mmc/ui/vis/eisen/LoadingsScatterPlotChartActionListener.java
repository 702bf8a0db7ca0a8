package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.table.EditableTableModel;
import mmc.table.TableHelper;
import mmc.table.TableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.ScorePlotViewer;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.util.Range;

/**<p>Implementation of the
* <code>ActionListener</code> interface to show a scatter chart plot of the
* selected entries in the colour matrix plot.</p>
* <p>The loadings chart is shown with fixed minimum and maximum plot values.</p>
*/
public class LoadingsScatterPlotChartActionListener
implements ActionListener
{
    /**
     * Loadings are plotted on a fixed -1 to 1 scale on both axes, matching the loading circle
     * added to the viewer.
     */
    private static final double m_knMinPlotVal = -1.0;
    private static final double m_knMaxPlotVal = 1.0;
    private final PCAColourMatrixPlot m_kPlot;
    
    /**<p>Constructor that associates this action listener with a particular
    * ColorMatrixPlot.</p>
    */
    public LoadingsScatterPlotChartActionListener(PCAColourMatrixPlot kPlot)
    {
        m_kPlot = kPlot;
    }    
    
    /**<p>Responds to an
    * <code>ActionEvent</code> to create and show the scatter plot
    * representation of the selected region of the PCAColourMatrixPlot.</p>
    * @param kEvent an <code>ActionEvent</code> indicating the menu item
    * that should show the scatter plot viewer has been selected.
    */
    public void actionPerformed(ActionEvent kEvent)
    {
        // At least two column ranges must be selected, or List.get throws. The begin of the first
        // range becomes the x series and the begin of the second the y series.
        List kColumnsToProcess = m_kPlot.getSelectedColumnsAsList();
        putOnScreen(m_kPlot.getTableModel(), ((Range)kColumnsToProcess.get(0)).getBegin(),
            ((Range)kColumnsToProcess.get(1)).getBegin());
    }
    
    /**<p>Shows the plot x-axis and y-axis data series.</p>
    * @param kTableModel the table model containing the data to actually use.
    * @param knXAxisSeriesIndex the index of the series just containing x-axis values.
    * @param knYAxisSeriesIndex the index of the series just containing y-axis values.
    */
    private void putOnScreen(TableModel kTableModel, int knXAxisSeriesIndex, int knYAxisSeriesIndex)
    {
        CentralController.logMessage("Showing loadings scatter plot viewer.");

        // The busy indicators stay on until the EDT task below has attached the viewer frame.
        CentralController.setThrobbing(true);        
        CentralController.setApplicationWaiting(true);                    
        CentralController.getWorkerThread().execute(new Runnable()
        {
            public void run()
            {
                ArrayList kColumnRanges = new ArrayList();
                kColumnRanges.add(new Range(knXAxisSeriesIndex-1, knXAxisSeriesIndex));
                kColumnRanges.add(new Range(knYAxisSeriesIndex-1, knYAxisSeriesIndex));                
                
                //  Create a new copy since the underlying model is converted to doubles.

                EditableTableModel kModel = new DoubleEditableTableModel();
                TableHelper.copy(kTableModel, kModel);                
                ArrayList kSelectedColumnsToChange = new ArrayList();
                int nColumnCount = kModel.getRowCount();
                kSelectedColumnsToChange.add(new Range(0, nColumnCount));

                //  Compensate for re-ordering of the model.

                ArrayDataSource kSourceModel = m_kPlot.getArrayDataSource();
                int nNumRows = kSourceModel.getNumberOfRows(); 

                // Row names follow the plot's display order. Each display row takes its name from
                // the source row given by the reverse row mapping.
                for(int nRow=0; nRow != nNumRows; nRow++)
                {                  
                    int nSourceRow = m_kPlot.getReverseRowMapping(nRow);                    
                    kModel.setRowName(nRow, kSourceModel.getRowName(nSourceRow));

                    //  Identifiers are only set when looking at genes.

                    if(m_kPlot.isOnGenes())
                    {
                        // Row identifiers are copied only for gene plots.
                        kModel.setRowIdentifier(nRow, kSourceModel.getRowIdentifier(nRow));
                    }
                }
                
                //  Default the label to 'PC'.

                String strLoadingsLabels = CentralController.getUserPreferences().get(
                    "mmc.genelinker.pca.label_string");
                // A missing preference falls back to the label "PC".
                if(strLoadingsLabels == null)
                {
                    strLoadingsLabels = "PC";
                }

                ScorePlotViewer kViewer = new ScorePlotViewer("Loadings Scatter Plot: ");
                kViewer.setLinkageExperimentNode(m_kPlot.getLinkageExperimentNode());

                String strSeriesTitle;
                // The series title names what each point is: a gene or a sample.
                if(m_kPlot.isOnGenes())
                {
                    strSeriesTitle = "Gene";
                }
                else
                {
                    strSeriesTitle = "Sample";
                }
                kViewer.setSeriesTitle(strSeriesTitle);                
                // The fixed bounds are passed here so the axes do not scale to the data.
                kViewer.setTableModel(kModel, "Loadings Scatter Plot: ",
                    m_knMinPlotVal, m_knMaxPlotVal);                
                kViewer.addLoadingPlotCircle();
                // One combo box entry is created per model column, using the loadings label.
                kViewer.setComboBoxItems(kModel.getColumnCount(), strLoadingsLabels);
                // The series indices are the first and second selected column begins from
                // actionPerformed.
                kViewer.setXSeries(knXAxisSeriesIndex);                
                kViewer.setYSeries(knYAxisSeriesIndex);

                //  Put on the EDT.
                
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        JInternalFrame kFrame =
                              CentralController.addWindow(
                                    Icons.m_kLoadingPlotRollOverColorIcon, "Loadings Scatter Plot: ",
                                    kViewer);
                        kFrame.addInternalFrameListener(kViewer);
                        kViewer.setInternalFrame(kFrame);
                        
                        // The busy state is cleared only after the frame and its listener are
                        // attached.
                        CentralController.setThrobbing(false);  
                        CentralController.setApplicationWaiting(false);
                    }
                });
            }
        });
    }
}
