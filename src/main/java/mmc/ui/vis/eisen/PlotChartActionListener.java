/*
 * Turns the current selection of a colour-matrix plot into a new coordinate plot window.
 * actionPerformed reads the plot's selected row and column ranges, widens an empty axis to the
 * whole table, and wraps the plot's table model in an adapter that undoes the data source's row or
 * column reordering, translating the selected view indices back to model indices where the branch
 * needs it. The adapted model is projected onto the selection, transposed when rows are selected,
 * and handed to a gene or sample coordinate plot. That plot's internal frame is then created on
 * the central worker thread. The busy and throbber indicators raised at the start are lowered only
 * inside that worker task.
 */
package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;

import mmc.table.TableModel;
import mmc.table.adapter.ColumnAndRowReorderingTableModelAdapter;
import mmc.table.adapter.ColumnReorderingTableModelAdapter;
import mmc.table.adapter.RowReorderingTableModelAdapter;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.viewer.CoordinatePlot;
import mmc.ui.viewer.GeneCoordinatePlot;
import mmc.ui.viewer.SampleCoordinatePlot;
import mmc.ui.vis.eisen.datasource.EisenDataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSourceClusterRowsImpl;
import mmc.ui.vis.eisen.datasource.EisenDataSourceTwoWayImpl;
import mmc.ui.vis.eisen.datasource.Mapping;
import mmc.util.Range;

/**
 * A local class for Handling Event on menus and Buttons deriving from the ColourMatrixPlot
 *  In particular, when the user request to derive Coordinate Plot.
 */
class PlotChartActionListener implements ActionListener
{
    /**
     * The Plot the Listener refers to.
     */
    private final ColourMatrixPlot m_kPlot;

    /**
     * Create this Listener.
     * @param kPlot the plot.
     */
    public PlotChartActionListener(final ColourMatrixPlot kPlot)
    {
        // The plot is read afresh on every action, so selections, data source and table model
        // reflect its state at the moment of the click.
        m_kPlot = kPlot;
    }

    /**
     * Opens a coordinate plot for the current selection.
     * @param e the action Event.
     */
    public void actionPerformed(final ActionEvent e)
    {
        // Both indicators stay on until the worker task queued at the end finishes or fails; that
        // task is the only place in this class that turns them off.
        CentralController.setApplicationWaiting(true);
        CentralController.setThrobbing(true);
                
        // Get the selected row indices.
        HashMap kSelectedRowsIndices_Map = m_kPlot.getSelectedRowIndexMap();
        
        // bSamplesChart is true exactly when no row is selected; it picks the branch below and,
        // further down, GeneCoordinatePlot over SampleCoordinatePlot.
        boolean bSamplesChart = false;
        // Set to genes if nothing selected.
        if (m_kPlot.getSelectedRowCount() == 0)
        {
            bSamplesChart = true;
        }

        // By default, we do not transpose the coordinate plot. If this is a 
        // gene chart (bSamplesChart == false) we turn it 
        // back so it is, as the decorators/adapters are designed to act on 
        // genes *before* any mapping/reordering.
        final boolean bTranspose = !bSamplesChart;
        
        //Get the selected rows and columns, expand if no selection.
        List selectedRowRanges = m_kPlot.getSelectedRowsAsList();
        // An empty selection on an axis means the whole axis: with 10 table rows the list gets
        // Range(0, 10), whose end is exclusive as the column loops below treat it, so rows 0 to 9
        // are included. The returned list must accept additions.
        if (m_kPlot.getRangeListSize(selectedRowRanges) == 0)
        {
            selectedRowRanges.add(new Range(0, m_kPlot.getTableModel().getRowCount()));
        }
        
        List selectedColRanges= m_kPlot.getSelectedColumnsAsList();
        if (m_kPlot.getRangeListSize(selectedColRanges) == 0)
        {
            selectedColRanges.add(new Range(0, m_kPlot.getTableModel().getColumnCount()));
        }
        
        // Assigned by exactly one of the branches below. They are tested in order and the first
        // match wins, so a plot that passes several tests takes the earliest branch; the
        // data-source checks come before the EisenPlot check.
        TableModel kSelectionTM;

        // The plot's data source may reorder the rows and/or columns, so an adapter
        // restoring that ordering is put in front of the table model, and the
        // selection is projected onto it.
        
        if (m_kPlot instanceof EisenTwoWayPlot && bSamplesChart)
        {
            EisenDataSourceTwoWayImpl ds = (EisenDataSourceTwoWayImpl) m_kPlot.getDataSource();
            // getMapping returns the mapping of whichever axis was last chosen, so each use call
            // must come before its getMapping; the data source is left on rows afterwards.
            ds.useColumns();
            final Mapping[] mpCols = ds.getMapping();
            ds.useRows();
            final Mapping[] mpRows = ds.getMapping();
            ColumnAndRowReorderingTableModelAdapter kAdapter = 
                new ColumnAndRowReorderingTableModelAdapter(m_kPlot.getTableModel(), mpCols, mpRows);

            // Each column of a range becomes the single column i whose mapping has that column's
            // index as desired index. If mpCols[4].getDesiredIndex() is 0, column 0
            // becomes Range(4, 5). With no match the result is Range(-1, 0).
            ArrayList alNewSelectedColRanges = new ArrayList();
            for (Iterator it = selectedColRanges.iterator(); it.hasNext();)
            {
                Range r = (Range) it.next();
                // nCount is the size of this one range, so the loop visits each column the range
                // covers, starting from its begin index.
                int nCount = m_kPlot.getRangeListSize(Collections.singletonList(r));
                for (int nIndex = r.getBegin(); nIndex < r.getBegin() + nCount; nIndex++)
                {
                int nNewIndex = -1;                
                ////Must transform back to the original logical index before
                ////the adapter      
                for (int i=0; i < mpCols.length; i++)
                {
                    // A linear search: the position i in mpCols whose desired index equals the
                    // view column is the model column the adapter expects. The cost is the number
                    // of selected columns times the mapping length.
                    if (mpCols[i].getDesiredIndex() == nIndex)
                    {
                        nNewIndex = i;
                        break;
                    }
                }
                ////Turn on that Column
                Range rNew = new Range(nNewIndex, (nNewIndex+1));
                alNewSelectedColRanges.add(rNew);
                }

            }

            // Rows pass through untranslated because, with no row selected, they hold the full
            // Range(0, rowCount) set above.
            TableModelProjectDecorator dataSelectionTM =
                new TableModelProjectDecorator(kAdapter,
                                               selectedRowRanges,
                                               alNewSelectedColRanges);

            kSelectionTM = dataSelectionTM;
        } else if (m_kPlot instanceof EisenTwoWayPlot && !bSamplesChart)
        {
            // Rows are selected here, so row ranges are translated through the row mapping while
            // column ranges are projected as selected.
            EisenDataSourceTwoWayImpl ds = (EisenDataSourceTwoWayImpl) m_kPlot.getDataSource();
            ds.useColumns();
            final Mapping[] mpCols = ds.getMapping();
            ds.useRows();
            final Mapping[] mpRows = ds.getMapping();
            ColumnAndRowReorderingTableModelAdapter kAdapter = 
                new ColumnAndRowReorderingTableModelAdapter(m_kPlot.getTableModel(), mpCols, mpRows);

            ArrayList alNewSelectedRowRanges = new ArrayList();
            for (Iterator it = selectedRowRanges.iterator(); it.hasNext();)
            {
                Range r = (Range) it.next();
                // Only the range's begin index is looked up, so each selected range yields one
                // single-row range: a range beginning at view row 7, where
                // mpRows[2].getDesiredIndex() is 7, becomes Range(2, 3). With no match it becomes
                // Range(-1, 0).
                int nIndex = r.getBegin();
                int nNewIndex = -1;                
                ////Must transform back to the original logical index before
                ////the adapter      
                for (int i=0; i < mpRows.length; i++)
                {
                    if (mpRows[i].getDesiredIndex() == nIndex)
                    {
                        nNewIndex = i;
                        break;
                    }
                }
                ////Turn on that Row
                Range rNew = new Range(nNewIndex, (nNewIndex+1));
                alNewSelectedRowRanges.add(rNew);

            }

            TableModelProjectDecorator dataSelectionTM =
                new TableModelProjectDecorator(kAdapter,
                                              alNewSelectedRowRanges,
                                              selectedColRanges);

            kSelectionTM = dataSelectionTM;
        } else if ((m_kPlot instanceof ProfileMatchingColourMatrixPlot ||
                    m_kPlot instanceof EisenColumnWisePlot   
                ) && bSamplesChart)
        {
            // For these column-reordering plots with no row selected, every column of every range
            // is translated, the loop running from getBegin() up to but excluding getEnd(); a
            // column with no match becomes Range(-1, 0).
            final EisenDataSource ds = (EisenDataSource) m_kPlot.getDataSource();
            final Mapping[] mp = ds.getMapping();
            ColumnReorderingTableModelAdapter kAdapter = 
                new ColumnReorderingTableModelAdapter(m_kPlot.getTableModel(), mp);

            ArrayList alNewSelectedColRanges = new ArrayList();
            for (Iterator it = selectedColRanges.iterator(); it.hasNext();)
            {
                Range r = (Range) it.next();
                for (int nIndex = r.getBegin(); nIndex < r.getEnd(); nIndex++)
                {
                int nNewIndex = -1;                
                ////Must transform back to the original logical index before
                ////the adapter      
                for (int i=0; i < mp.length; i++)
                {
                    if (mp[i].getDesiredIndex() == nIndex)
                    {
                        nNewIndex = i;
                        break;
                    }
                }
                ////Turn on that Column
                Range rNew = new Range(nNewIndex, (nNewIndex+1));
                alNewSelectedColRanges.add(rNew);
                }

            }

            TableModelProjectDecorator dataSelectionTM =
                new TableModelProjectDecorator(kAdapter,
                                               selectedRowRanges,
                                               alNewSelectedColRanges);

            kSelectionTM = dataSelectionTM;                        
         } else if ((m_kPlot instanceof ProfileMatchingColourMatrixPlot ||
                 m_kPlot instanceof EisenColumnWisePlot   
             ) && !bSamplesChart)
         {
             // With rows selected, the column adapter is still applied, but both row and column
             // ranges are projected without translation.
             final EisenDataSource ds = (EisenDataSource) m_kPlot.getDataSource();
             final Mapping[] mp = ds.getMapping();
             ColumnReorderingTableModelAdapter kAdapter = 
                 new ColumnReorderingTableModelAdapter(m_kPlot.getTableModel(), mp);
             kSelectionTM = new TableModelProjectDecorator(kAdapter,selectedRowRanges, selectedColRanges);
         } else if ((m_kPlot.getDataSource() instanceof EisenDataSourceClusterRowsImpl) && !bSamplesChart)
        {
            // Row-clustered sources are recognised by their data source rather than the plot type;
            // each row range's begin index is mapped through mp just as in the two-way row branch.
            final EisenDataSource ds = (EisenDataSource) m_kPlot.getDataSource();
            final Mapping[] mp = ds.getMapping();
            RowReorderingTableModelAdapter kAdapter = 
                new RowReorderingTableModelAdapter(m_kPlot.getTableModel(), mp);

            ArrayList alNewSelectedRowRanges = new ArrayList();
            for (Iterator it = selectedRowRanges.iterator(); it.hasNext();)
            {
                Range r = (Range) it.next();
                int nIndex = r.getBegin();
                int nNewIndex = -1;                
                ////Must transform back to the original logical index before
                ////the adapter      
                for (int i=0; i < mp.length; i++)
                {
                    if (mp[i].getDesiredIndex() == nIndex)
                    {
                        nNewIndex = i;
                        break;
                    }
                }
                ////Turn on that Row
                Range rNew = new Range(nNewIndex, (nNewIndex+1));
                alNewSelectedRowRanges.add(rNew);

            }

            TableModelProjectDecorator dataSelectionTM =
                new TableModelProjectDecorator(kAdapter,
                                               alNewSelectedRowRanges,
                                               selectedColRanges);

            kSelectionTM = dataSelectionTM;                        
          } else if ((m_kPlot.getDataSource() instanceof EisenDataSourceClusterRowsImpl) && bSamplesChart)
          {
              // No rows selected: the full row range and the selected columns are projected
              // through the row adapter without translation.
              final EisenDataSource ds = (EisenDataSource) m_kPlot.getDataSource();
              final Mapping[] mp = ds.getMapping();
              RowReorderingTableModelAdapter kAdapter = 
                  new RowReorderingTableModelAdapter(m_kPlot.getTableModel(), mp);
              
              TableModelProjectDecorator dataSelectionTM =
                  new TableModelProjectDecorator(kAdapter,
                                                 selectedRowRanges,
                                                 selectedColRanges);

              kSelectionTM = dataSelectionTM;                        
            } else if (m_kPlot instanceof EisenPlot)
            {
                // Any other EisenPlot only undoes row ordering; its single mapping is used as a
                // row mapping and the ranges are projected as selected.
                final EisenDataSource ds = (EisenDataSource) m_kPlot.getDataSource();
                final Mapping[] mpRows = ds.getMapping();
                RowReorderingTableModelAdapter kAdapter = 
                    new RowReorderingTableModelAdapter(m_kPlot.getTableModel(), mpRows);
                
                kSelectionTM = new TableModelProjectDecorator(kAdapter,
                                                selectedRowRanges,
                                                selectedColRanges);
                         
            } else if (m_kPlot.isLaunchedFromNavigator() && !bSamplesChart)
            {
                // A plot launched from the navigator with rows selected gets a column adapter;
                // without selected rows it falls through to the final branch.
                final EisenDataSource ds = (EisenDataSource) m_kPlot.getDataSource();
                final Mapping[] mp = ds.getMapping();
                ColumnReorderingTableModelAdapter kAdapter = 
                    new ColumnReorderingTableModelAdapter(m_kPlot.getTableModel(), mp);
                
                TableModelProjectDecorator dataSelectionTM =
                    new TableModelProjectDecorator(kAdapter,
                                                     selectedRowRanges,
                                                     selectedColRanges);

                kSelectionTM = dataSelectionTM; 
                
            } else
            {
                // Fallback: the projection reads the plot's table model directly, with no
                // reordering adapter.
                kSelectionTM = new TableModelProjectDecorator(m_kPlot.getTableModel(),selectedRowRanges, selectedColRanges);
            }
		
        // With rows selected the projected table is transposed, so the coordinate plot sees its
        // rows and columns swapped; with no row selection it is used as projected.
        if( bTranspose ) 
            kSelectionTM = new TableModelTransposeDecorator(kSelectionTM);
            
        // The same title is passed as the first and last constructor argument and is fetched again
        // for the frame caption in the worker task.
        String sChartTitle =  m_kPlot.getSelectionTitle();

        // Both plot kinds receive the selected row indices.
        final CoordinatePlot krViewer = (bSamplesChart)?
            new GeneCoordinatePlot(sChartTitle,
                                     m_kPlot.getTableIdentifier(),
                                     m_kPlot.getTableIdentifier(),
                                     kSelectedRowsIndices_Map,
                                     m_kPlot.getLinkageExperimentNode(),
                                     kSelectionTM,
                                     sChartTitle) :
            new SampleCoordinatePlot(sChartTitle,
                                               m_kPlot.getTableIdentifier(), 
                                               m_kPlot.getTableIdentifier(),
                                               kSelectedRowsIndices_Map, 
                                               m_kPlot.getLinkageExperimentNode(),
                                               kSelectionTM,
                                               sChartTitle);


           // Handlers are updated on the calling thread, before the worker task creates the
           // viewer's frame.
           krViewer.updateHandlers();
            
        // Frame creation is queued on the central worker thread, so actionPerformed returns before
        // the window exists; the indicators are reset on both the success path and the exception
        // path.
        CentralController.getWorkerThread().execute(new Runnable()
        {
              public void run()
              {
                  try
                  {
                      //Create the InternalFrame
                      JInternalFrame aFrame = CentralController.addWindow(
                      Icons.m_kCoordinatePlotRollOverColorIcon,
                                      "Coordinate Plot: " + m_kPlot.getSelectionTitle(),
                                      krViewer);
                      // The viewer is registered as a frame listener before setInternalFrame is
                      // called, so frame events raised from then on reach it.
                      aFrame.addInternalFrameListener(krViewer);
                      krViewer.setInternalFrame(aFrame);
                      // Close throbber for coordinate plot
                      CentralController.setThrobbing(false);
                      CentralController.setApplicationWaiting(false);
                  } catch(Exception exc)
                  {
                      CentralController.setThrobbing(false);
                      // An exception during frame creation is reported by its message only, and
                      // the viewer built above is not shown.
                      CentralController.showErrorDialog(exc.getMessage());
                      CentralController.setApplicationWaiting(false);
                  }
              }
        });
    }
    
    
}
