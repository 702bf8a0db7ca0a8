package mmc.ui.viewer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCHLOCChartFormat;

import java.awt.Color;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mmc.table.TableModel;
import mmc.table.adapter.TableModelToJClassChartDataModelAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;

/**
 * Profile plot of merged samples with error bars built from the standard
 * deviations.
 * 
 * @see MSEPlotViewer
 */
public class MergedSamplesViewer extends ProfilePlotViewer
{
	public MergedSamplesViewer( final String krTabName,
								final Object krHandler,
								final TableModel krTableModel,
								final TableModel krCdmAdapterTableModel,
								final String knXAxisName )
	{
		super( krTabName, -1, -1, null, krHandler, krTableModel, knXAxisName );
		// The error bar view must exist before configureChart installs the selection handler,
		// because that handler styles data view 1.
		addStandardDeviationsDataset( createStandardDeviationTableModel(
				krCdmAdapterTableModel, krTableModel ) );
		configureChart();
	}

	// //////////////////////////////////////////////////////////////
	// Private Methods
	// //////////////////////////////////////////////////////////////

	/**
	 * Adds the error bar data source to the chart as data view 1.
	 */
	private void addStandardDeviationsDataset( final TableModel krModel )
	{
		// assume the error bar chart view has dataView index =1
		m_kChart.addDataView( 1 );
		final ErrorBarChartDataModelAdapter krErrorModel = new ErrorBarChartDataModelAdapter(
				new TableModelToJClassChartDataModelAdapter( krModel, "" ) );

		// Data view 1 is the view added just above. setSeriesColor and the selection handler also
		// index into it.
		m_kChart.getDataView( 1 ).setDataSource( krErrorModel );
		// chart type 6: high-low-open-close
		m_kChart.getDataView( 1 ).setChartType( 6 );
		( (JCHLOCChartFormat) m_kChart.getDataView( 1 ).getChartFormat() )
				.setOpenCloseFullWidth( true );
	}

	/**
	 * Sets the axis and legend titles and <b>replaces</b> the first list
	 * selection listener with a {@link ListSelectionHandler}.
	 */
	private void configureChart()
	{
		// Needs at least one registered listener. The one at index 0 is replaced so that selection
		// changes also restyle the error bars.
		m_kList.removeListSelectionListener( m_kList
				.getListSelectionListeners()[ 0 ] );
		m_kList.addListSelectionListener( new ListSelectionHandler() );

		setXAxisName( "Gene" );
		setYAxisName( "Expression" );

		setLegendTitle( "Sample" );
	}

	/**
	 * Creates the error bar table: for each column of the standard deviation
	 * model two columns holding the average minus and plus the standard
	 * deviation. Cells with a missing value get {@link Double#MAX_VALUE}.
	 * 
	 * @param krStandardDeviationsModel
	 *            contains the standard deviations; defines the table size
	 * @param krAveragedModel
	 *            contains the average values
	 * @return error bar table model
	 * @see #addStandardDeviationsDataset(TableModel)
	 * @see TableModelToJClassChartDataModelAdapter
	 */
	private TableModel createStandardDeviationTableModel(
															final TableModel krStandardDeviationsModel,
															final TableModel krAveragedModel )
	{
		final DoubleEditableTableModel krErrorBarModel = new DoubleEditableTableModel();
		// Two columns per standard deviation column: three sample columns give six, in pairs
		// (0,1), (2,3) and (4,5). The averaged model must be at least as large as the standard
		// deviation model.
		final int nColumnCount = krStandardDeviationsModel.getColumnCount() * 2;
		final int nRowCount = krStandardDeviationsModel.getRowCount();

		krErrorBarModel.setColumnCount( nColumnCount );
		krErrorBarModel.setRowCount( nRowCount );

		// Marks cells with a missing value.
		final Double MAX_DOUBLE_VALUE = new Double( Double.MAX_VALUE );

		for ( int nColumnIndex = 0; nColumnIndex != krStandardDeviationsModel
				.getColumnCount(); nColumnIndex++ )
		{
			for ( int x = 0; x != krStandardDeviationsModel.getRowCount(); ++x )
			{
				// Column 2n holds the low value and column 2n+1 the high value.
				final int nErrorBarColumn = nColumnIndex * 2;
				final Double krDeviation = (Double) krStandardDeviationsModel
						.getValueAt( x, nColumnIndex );
				final Double krAverage = (Double) krAveragedModel
						.getValueAt( x, nColumnIndex );
				// If either input is missing, both cells of the pair get the marker.
				if ( krDeviation == null || krAverage == null )
				{
					krErrorBarModel.setValueAt( x, nErrorBarColumn,
							MAX_DOUBLE_VALUE );
					krErrorBarModel.setValueAt( x, nErrorBarColumn + 1,
							MAX_DOUBLE_VALUE );
				}
				else
				{
					// Example: an average of 5.0 with a deviation of 1.5 gives 3.5 and 6.5.
					final Double kLow = new Double( krAverage.doubleValue()
							- krDeviation.doubleValue() );
					final Double kHigh = new Double( krAverage
							.doubleValue()
							+ krDeviation.doubleValue() );
					krErrorBarModel.setValueAt( x, nErrorBarColumn, kLow );
					krErrorBarModel.setValueAt( x, nErrorBarColumn + 1, kHigh );
				}
			}
		}
		return krErrorBarModel;
	}

	/**
	 * Applies the series color to the line and to its error bars.
	 * 
	 * @param nGeneIndex
	 *            index of the series to recolor
	 * @param kColor
	 *            desired color
	 */
	public void setSeriesColor( final int nGeneIndex, final Color kColor )
	{
		// Plot the line graph view
		super.setSeriesColor( nGeneIndex, kColor );

		// Each error bar series uses four chart styles starting at 4n.
		final int nErrorBarIndex = nGeneIndex * 4;

		final ChartDataView krErrorView = m_kChart.getDataView( 1 );
		// Series n owns chart styles 4n to 4n+3, so series 2 uses styles 8 to 11.
		krErrorView.getChartStyle( nErrorBarIndex ).setLineColor( kColor );
		krErrorView.getChartStyle( nErrorBarIndex + 1 ).setLineColor( kColor );
		krErrorView.getChartStyle( nErrorBarIndex + 2 ).setLineColor( kColor );
		krErrorView.getChartStyle( nErrorBarIndex + 3 ).setLineColor( kColor );
	}

	// //////////////////////////////////////////////////////////////
	// UI Delegates
	// //////////////////////////////////////////////////////////////

	/**
	 * Sets the line width of the lines and error bars of the changed series
	 * according to their selection state.
	 */
	protected class ListSelectionHandler implements ListSelectionListener
	{
		public void valueChanged( final ListSelectionEvent kEvent )
		{
			final ChartDataView krLineView = m_kChart.getDataView( 0 );
			final ChartDataView krErrorView = m_kChart.getDataView( 1 );

			// The event range is inclusive at both ends and may include rows whose state did not
			// change. Each row is restyled from its current selection.
			final int nIndexEnd = kEvent.getLastIndex() + 1;
			for ( int x = kEvent.getFirstIndex(); x != nIndexEnd; ++x )
			{
				final int nLineWidth = ( ( m_kList.isSelectedIndex( x ) ) ? 4
						: 1 );

				// Selected series are drawn with a wider line.
				krLineView.getChartStyle( x ).setLineWidth( nLineWidth );
				final int nErrorBarIndex = x * 4;
				krErrorView.getChartStyle( nErrorBarIndex ).setLineWidth(
						nLineWidth );
				krErrorView.getChartStyle( nErrorBarIndex + 1 ).setLineWidth(
						nLineWidth );
				krErrorView.getChartStyle( nErrorBarIndex + 2 ).setLineWidth(
						nLineWidth );
				krErrorView.getChartStyle( nErrorBarIndex + 3 ).setLineWidth(
						nLineWidth );
			}
			// Selection is forwarded only once it settles, not on each step of a drag.
			// updateHandlers still runs for every event.
			if ( !kEvent.getValueIsAdjusting() )
				m_LinkageHelper.tryNotifySelection();

			updateHandlers();
		}
	}
}
