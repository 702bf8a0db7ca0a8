package mmc.ui.viewer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.table.TableModel;
import mmc.table.adapter.TableModelToJClassChartDataModelAdapter;
import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.FindAction;
import mmc.ui.Icons;
import mmc.util.GeneralUtilities;
import mmc.util.Range;

/**
 *
 * This is the "view" for the input model of type "table". The view is a plot,
 * which is where the listener class ListSelectionListener is registered.
 * 
 */
public class ProfilePlotViewer extends JClassPlot {

	protected ResizeAction m_ResizeAction;

	public ProfilePlotViewer(String name, int plotType,
			int viewerID, HashMap mappingPhysical,
			Object model, TableModel dataModel,
			String tableName) {
		super(name, plotType, viewerID, mappingPhysical, model, dataModel,
				tableName);

	}

	public ProfilePlotViewer(String name) {
		super(name);
	}

	protected void initialize() {

		JScrollPane jsp = new JScrollPane();

		/**
		 * This panel holds the chart and gives the user a place to do the
		 * resizing.
		 */
		JPanel p = new JPanel(new BorderLayout()) {

			// Reports the chart's current size so the scroll pane shows scroll bars once
			// ResizeAction makes the chart larger than the viewport.
			public Dimension getPreferredSize() {
				/**
				 * This panel has only one component in it: the chart. So just
				 * return the size of the chart instead!
				 */
				Component c = getComponent(0);
				if (c != null) {
					return c.getSize();
				}
				return new Dimension(100, 100);
			}
		};
		// Both sizes are set because the holder panel's preferred size reads the chart's actual
		// size, which is zero before the first layout.
		m_kChart.setSize(480, 480);
		m_kChart.setPreferredSize(new Dimension(480, 480));
		p.setBackground(m_kDefaultBackgroundColour);
		p.addMouseListener(new PopupTriggerHandler());
		p.add(m_kChart);
		jsp.getViewport().setView(p);
		setLeftComponent(jsp);

		JPanel panel = new JPanel();
		panel.setBackground(m_kDefaultBackgroundColour);
		/**
		 * Use a gridbag layout to allow the user to scroll the list if they
		 * want
		 */
		GridBagConstraints gc = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());

		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The title sits in its own gridbag panel so it stays anchored top-left and fills its row
		// horizontally.
		JPanel gridBagAdapterPanel = new JPanel(new GridBagLayout());
		gridBagAdapterPanel.add(getLegendTitleComponent(), gc);
		panel.add(gridBagAdapterPanel, gc);

		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		// Only the list row has vertical weight, so it takes all the extra height.
		gc.weighty = 1.0;
		panel.add(m_kList, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		panel.add(Box.createVerticalGlue(), gc);

		panel.addMouseListener(new PopupTriggerHandler());
		panel.addMouseListener(new ClearSelectionHandler());

		jsp = new JScrollPane();
		jsp.getViewport().setView(panel);
		setRightComponent(jsp);

		installListeners();

		// Give priority of growth to left hand side
		setResizeWeight(1.0);
		initializePopup();

		turnOnGridLines();
	}

	/**
	 * The end is exclusive: (2, 5) selects series 2, 3 and 4. JList takes an inclusive end, hence
	 * the minus one.
	 */
	public void addSeriesSelectionInterval(int fromRow2, int toRow2) {
		m_kList.addSelectionInterval(fromRow2, toRow2 - 1);
		for (int i = fromRow2; i != toRow2; i++) {
			// m_SelectionSet is kept in step with the list selection.
			m_SelectionSet.add(new Integer(i));
		}

		// The selection size decides which actions are offered, so handlers are refreshed after
		// every change.
		updateHandlers();
	}

	/**
	 * A procedure to create and add the pop-up menu items for this viewer and
	 * at the same time set up listeners for the menu items. These procedures
	 * are for acting on mouse button right-clicks
	 */
	protected void initializePopup() {
		ActionMediator am = CentralController.getActionMediator();
		/**
		 * Use the central controller to make the pop-ups for different
		 * biological data types
		 */
		String[] popupTriggers = new String[] { "select_all", "select_none",
				"resize", "customize", "export_image", "lookup_gene",
				"annotations_editor", "create_gene_list_from_selection",
				"summary_statistics" };
		am.populatePopupMenu(m_kPopupMenu, popupTriggers);
	}

	public boolean isSeriesSelected(int col) {
		return m_kList.isSelectedIndex(col);
	}

	/**
	 * Same exclusive end as addSeriesSelectionInterval.
	 */
	public void removeSeriesSelectionInterval(int fromRow2, int toRow2) {
		m_kList.removeSelectionInterval(fromRow2, toRow2 - 1);
		for (int i = fromRow2; i != toRow2; i++) {
			m_SelectionSet.remove(new Integer(i));
		}
		updateHandlers();
	}

	protected boolean isPlotContinuous() {
		return true;
	}

	private void setupResizeAction(TableModelToJClassChartDataModelAdapter jCMA) {
		m_ResizeAction = new ResizeAction("Resize...", Icons.m_kBlankIcon,
				m_kChart);
		{
			final int perUnit = 20;
			// Sizes scale with the longest series at 20 pixels per point, but the maximum is never
			// below 1000. For example, 30 points gives 600, so the maximum stays 1000, while 80
			// points gives 1600.
			int widthSize = (perUnit * jCMA.getLargestNumberOfPoints());
			int heightSize = (perUnit * jCMA.getLargestNumberOfPoints());

			final int minimumSize = 100;
			m_ResizeAction.setTheRangeOfSizes(minimumSize,
					GeneralUtilities.maximum((10 * minimumSize), widthSize),
					minimumSize,
					GeneralUtilities.maximum((10 * minimumSize), heightSize));
		}
	}

	public void setShowClusterPlotAction(Action kShowClusterPlotAction) {
		this.m_showClusterPlotAction = kShowClusterPlotAction;
		// Adds the cluster plot entry to this viewer's popup. updateHandlers registers its handler
		// under "create_classification_plot".
		String[] id = new String[] { "SEP", "create_classification_plot" };
		CentralController.getActionMediator().populatePopupMenu(m_kPopupMenu,
				id);
	}

	/**
	 * Sets the colour of the series according the categoryId provided
	 * 
	 * @param seriesId
	 * @param categoryId
	 */
	public void setSeriesCategory(int seriesId, int categoryId) {
		// Categories cycle through the palette, so with 8 colours category 9 gets colour 1. A
		// negative categoryId gives a negative index and throws.
		setSeriesColor(seriesId, m_kaColor[categoryId % m_kaColor.length]);
	}

	/**
	 * Sets the colour of the series as indicated by seriesId
	 * 
	 * @param seriesId
	 * @param kColor
	 */
	public void setSeriesColor(int seriesId, Color kColor) {
		m_kChart.getDataView(0).getChartStyle(seriesId).setLineColor(kColor);
	}

	/**
	 * Replaces the list selection with fromRow2 to toRow2 - 1, because the end is exclusive.
	 */
	public void setSeriesSelectionInterval(int fromRow2, int toRow2) {
		m_kList.setSelectionInterval(fromRow2, toRow2 - 1);
		m_SelectionSet.clear();
		for (int i = fromRow2; i != toRow2; i++) {
			m_SelectionSet.add(new Integer(i));
		}
		updateHandlers();
	}

	/**
	 * Order matters: the chart must have the new data source before labels and the resize range
	 * are derived from it. Handlers come last so they see the new series.
	 */
	protected void setTableModel(TableModel model, String tableName) {
		m_TableModel = model;

		m_LinkageHelper.tableModelChanged(m_TableModel, false);

		TableModelToJClassChartDataModelAdapter jCMA = new TableModelToJClassChartDataModelAdapter(
				m_TableModel, tableName);
		m_kChart.getDataView(0).setDataSource(jCMA);
		ChartDataView view = m_kChart.getDataView(0);
		// One legend entry per series, named after the table column of the same index.
		final String[] names = new String[getSeriesCount()];
		// Symbol shape: none for continuous plots, a symbol otherwise
		int drawStyle;
		if (isPlotContinuous()) {
			drawStyle = 0;
		} else {
			drawStyle = 1;
		}

		for (int i = 0; i != names.length; i++) {
			view.getChartStyle(i).setSymbolShape(drawStyle);

			names[i] = m_TableModel.getColumnName(i);
		}

		m_kList.setListData(names);

		setUpDwellLabels();

		setupResizeAction(jCMA);

		updateHandlers();
	}

	protected void setUpDwellLabels() {
		// Labels are built only for small tables. Rows times columns must not exceed the cutoff;
		// for example, 50 rows by 20 columns is 1000 cells.
		boolean showDwellLabels = ((m_TableModel.getRowCount() * m_TableModel
				.getColumnCount()) <= getDwellLabelCutoff());
		m_kChart.getDataView(0).setAutoLabel(showDwellLabels);
		if (showDwellLabels) {
			/**
			 * Change the manner in which the tooltip text is presented !
			 */
			DecimalFormat df = null;
			try {
				// NumberFormat.getInstance need not return a DecimalFormat. If the cast fails, df
				// stays null and the chart's own label text is reused below.
				df = (DecimalFormat) NumberFormat.getInstance();
				df
						.setMaximumFractionDigits(CentralController
								.getUserPreferences()
								.getInt(
										"mmc.genelinker.display.maximum_fraction_digits",
										2));
			} catch (ClassCastException cce) {

			}
			// Labels are indexed by series, then by point. Series colI is table column colI and
			// point indexI is table row indexI.
			JCChartLabel[][] allLabels = m_kChart.getChartLabelManager()
					.getAutoLabelList(m_kChart.getDataView(0));
			for (int colI = 0; colI != allLabels.length; colI++) {
				for (int indexI = 0; indexI != allLabels[colI].length; indexI++) {
					JCChartLabel kLabel = allLabels[colI][indexI];

					if (df != null) {
						StringBuffer sb = new StringBuffer();
						sb.append(m_TableModel.getRowName(indexI));
						sb.append(": ");
						// Cell values must be Numbers, and an empty cell shows as "null".
						Number val = (Number) m_TableModel.getValueAt(indexI,
								colI);
						if (val == null) {
							sb.append("null");
						} else {
							sb.append(df.format(val.doubleValue()));
						}
						kLabel.setText(sb.toString());
					} else {
						final String stringPresentation = m_kChart
								.getChartLabelManager().createAutoLabelText(
										m_kChart.getDataView(0), colI, indexI);
						// Keeps the text after the first comma up to the last closing parenthesis,
						// so "(3, 1.25)" gives " 1.25". Text without a closing parenthesis makes
						// substring throw.
						final int start = stringPresentation.indexOf(',');
						final int end = stringPresentation.lastIndexOf(')');

						final String val = stringPresentation.substring(
								(start + 1), end);
						kLabel.setText(m_TableModel.getRowName(indexI)
								+ ": " + val);
					}

				}

			}

		}
	}

	public void turnOnGridLines() {

		turnOnGridLinesHelper(m_kChart.getDataView(0).getXAxis());
		turnOnGridLinesHelper(m_kChart.getDataView(0).getYAxis());

	}

	private void turnOnGridLinesHelper(JCAxis ax) {
		ax.setGridVisible(true);

		ax.getGridStyle().getLineStyle().setPattern(3);
		ax.getGridStyle().getLineStyle().setColor(Color.gray);

	}

	protected Chart createChart() {
		Chart kChart = ViewerHelper.createChart();
		kChart.addChartListener(new JCChartListener() {

			public void changeChart(JCChartEvent arg0) {
			}

			public void paintChart(JCChart chart) {
				// The series list is redrawn whenever the chart is, so the legend stays in step
				// with the plot.
				m_kList.repaint();
			}

		});
		kChart.setAllowUserChanges(true);
		kChart.getChartArea().getXAxis(0).setAnnotationMethod(3);
		kChart.getChartArea().getXAxis(0).setAnnotationRotation(3);

		return kChart;
	}

	/**
	 * Registers this viewer's actions with the central controller, with null for any that do not
	 * apply, so menus enable only what the current state supports.
	 */
	public void updateHandlers() {
		// If this information is being process due to a link activity
		if (m_LinkageHelper.getLinkageEventBeingProcessedFlag()) {
			// Only if we are active, will we respond
			if (!m_bActivated) {
				// An inactive viewer reached through a linked event leaves the active viewer's
				// handlers alone. Outside linkage, an inactive viewer clears them all.
				return;
			}
		}

		// Every handler starts null, and any still null at the end disables that action.
		ActionListener alResize = null;
		ActionListener alSelectAll = null;
		ActionListener alSelectNone = null;
		ActionListener alCustomize = null;
		ActionListener alExportImage = null;
		ActionListener alLookupGene = null;
		ActionListener alAnnotate = null;
		ActionListener alClusterPlot = null;
		ActionListener alSummaryStatistics = null;

		Action alFind = null;
		Action alFindNext = null;
		Action alFindPrevious = null;

		CreateListFromSelection alGeneListCreation = null;
		CreateListFromSelection alGeneListCreationCluster = null;

		if (m_bActivated) {
			alSelectAll = m_kSelectAllAction;
			alSelectNone = m_kSelectNoneAction;
			alCustomize = m_kCustomizeAction;
			alExportImage = m_kExportImageAction;

			if (isPlotOnGenes()) {
				int nSelectedGeneCount = getSelectedSeriesCount();
				// Annotation needs exactly one gene; lookup and list creation accept one or more.
				if (nSelectedGeneCount == 1) {
					alAnnotate = m_kAnnotateAction;
				}
				if (nSelectedGeneCount >= 1) {
					alLookupGene = m_kLookupGeneAction;
					// Filled in series order. The array length assumes getSelectedSeriesCount
					// matches the number of indices isSeriesSelected reports.
					GeneItemIdentifier[] selectedGenes = new GeneItemIdentifier[nSelectedGeneCount];
					int index = 0;

					for (int i = 0; i != getSeriesCount(); i++) {
						if (isSeriesSelected(i)) {
							selectedGenes[index] = (GeneItemIdentifier) m_TableModel
									.getColumnIdentifier(i);
							index++;
						}
					}
					m_kCreateGeneListFromSelectionAction
							.setSelection(selectedGenes);
					alGeneListCreation = m_kCreateGeneListFromSelectionAction;
				}
			}

			/**
			 * If exactly one sample is selected, allow an annotation to be
			 * added
			 */
			if ("Sample".equals(getLegendTitle())) {
				if (getSelectedSeriesCount() == 1) {
					alAnnotate = m_kAnnotateAction;
				}
			}

			if (getSelectedSeriesCount() > 0) {
				alSummaryStatistics = m_kSummaryStatisticsAction;
			}

			alClusterPlot = m_showClusterPlotAction;

			if (m_FindAction != null) {
				alFind = m_FindAction;
				// m_FindAction must be a FindAction. One object serves find, next and previous,
				// and the last two are offered only when possible.
				if (((FindAction) m_FindAction).canDoFindNext()) {
					alFindNext = m_FindAction;
				}
				if (((FindAction) m_FindAction).canDoFindPrevious()) {
					alFindPrevious = m_FindAction;
				}
			}

			/**
			 * Is there an obvious way of denoting that a particular cluster is
			 * required ? Have the one and only item selected in the cluster,
			 * and then provide the facility.
			 */
			if ((m_geneListCreationAction != null)
					&& (getSelectedSeriesCount() == 1)) {
				if ((m_FindAction != null)
						&& (m_FindAction instanceof CentroidPlotFindAction)) {
					GeneItemIdentifier[] genes = ((CentroidPlotFindAction) m_FindAction)
							.getGenesInCluster(m_kList.getSelectedIndex());
					if (genes.length > 0) {
						/**
						 * We are required to know about what genes are
						 * relevant, so we know the context
						 */
						m_geneListCreationAction.setSelection(genes);
						alGeneListCreationCluster = m_geneListCreationAction;
					}
				}
			}
			// Needs setTableModel to have run, since m_ResizeAction is created there. Resize is
			// withheld while its window is open.
			if (!m_ResizeAction.isFloatingWindowVisible()) {
				alResize = m_ResizeAction;
			}
		}

		// Update all the required handlers
		CentralController.setActionHandler("resize", alResize);

		CentralController.setActionHandler("select_all", alSelectAll);
		CentralController.setActionHandler("select_none", alSelectNone);
		CentralController.setActionHandler("customize", alCustomize);
		CentralController.setActionHandler("export_image", alExportImage);
		CentralController.setActionHandler("lookup_gene", alLookupGene);
		CentralController.setActionHandler(
				"create_gene_list_from_selection", alGeneListCreation);
		CentralController.setActionHandler("annotations_editor", alAnnotate);
		CentralController.setActionHandler("create_classification_plot",
				alClusterPlot);
		CentralController.setActionHandler("summary_statistics",
				alSummaryStatistics);
		CentralController.setActionHandler("find", alFind);
		CentralController.setActionHandler("find_next", alFindNext);
		CentralController.setActionHandler("find_previous", alFindPrevious);
		CentralController.setActionHandler("create_gene_list_from_cluster",
				alGeneListCreationCluster);
	}

	protected class ListSelectionHandler implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent evt) {
			ChartDataView view = m_kChart.getDataView(0);
			// The event range is inclusive at both ends, hence the plus one. Selected series are
			// drawn 4 pixels wide, others 1.
			final int iNum = evt.getLastIndex() + 1;
			for (int li = evt.getFirstIndex(); li != iNum; li++) {
				view.getChartStyle(li).setLineWidth(
						m_kList.isSelectedIndex(li) ? 4 : 1);
			}

			// Linked viewers are notified only once the selection settles, not on every drag step.
			if (!evt.getValueIsAdjusting()) {
				m_LinkageHelper.tryNotifySelection();
			}

			updateHandlers();
		}
	}

	/**
	 * 
	 * @param nPhysicalIndexUsedByVisualization
	 *            - the physical index within this plot (number of series of
	 *            curves shown
	 * @return The index into the backing model (ie feature or gene)
	 */
	public int getOriginalIndexFromParentDataset(
			int nPhysicalIndexUsedByVisualization) {
		// Without a mapping, indices pass through unchanged. An index missing from the map gives
		// -1.
		if (m_mapPhysicalIndexToOriginalIndex == null) {
			return nPhysicalIndexUsedByVisualization;
		}
		Integer phyIndex = new Integer(nPhysicalIndexUsedByVisualization);
		Integer orig = (Integer) m_mapPhysicalIndexToOriginalIndex
				.get(phyIndex);
		if (orig != null) {
			return orig.intValue();
		}
		return -1;
	}

	/**
	 * 
	 * @param nOriginalIndex
	 *            - the original index of the feature or gene in the original
	 *            model that was partially used to make this visualization
	 * @return - the physical index of the curve shown in this plot
	 */
	public int getPhysicalIndexInVisualization(int nOriginalIndex) {
		if (m_mapOriginalIndexToPhysicalIndex == null) {
			return nOriginalIndex;
		}
		Integer phyIndex = new Integer(nOriginalIndex);
		Integer orig = (Integer) m_mapOriginalIndexToPhysicalIndex
				.get(phyIndex);
		if (orig != null) {
			return orig.intValue();
		}
		return -1;
	}

	public void setGeneListCreationActionListener(
			CreateListFromSelection alGeneListCreation) {
		this.m_geneListCreationAction = alGeneListCreation;
		/**
		 * Add this to the pop-up menu for this type of plot
		 */
		ActionMediator am = CentralController.getActionMediator();
		String[] id = new String[] { "SEP", "create_gene_list_from_cluster" };
		am.populatePopupMenu(m_kPopupMenu, id);
	}

	/**
	 * Builds the inverse map, so physical keys must be exactly 0 to size - 1. If two physical
	 * indices share an original index, the later one wins.
	 */
	public void setMappingObject(HashMap mappingPhysicalToOriginalIndexModel) {
		this.m_mapPhysicalIndexToOriginalIndex = mappingPhysicalToOriginalIndexModel;
		if (m_mapPhysicalIndexToOriginalIndex != null) {
			m_mapOriginalIndexToPhysicalIndex = new HashMap();
			final int num = m_mapPhysicalIndexToOriginalIndex.size();
			for (int index = 0; index != num; index++) {
				Integer kVal = new Integer(index);
				m_mapOriginalIndexToPhysicalIndex.put(
						m_mapPhysicalIndexToOriginalIndex.get(kVal), kVal);

			}
		} else {
			m_mapOriginalIndexToPhysicalIndex = null;
		}
	}

	/**
	 * Sums the sizes of the ranges; an empty list gives 0.
	 */
	protected final int getRangeListSize(List range) {
		int size = 0;
		Iterator iterator = range.iterator();
		while (iterator.hasNext()) {
			Range r = (Range) iterator.next();
			size += r.getSize();
		}
		return size;
	}

	/**
	 * Cannot simply convert the range list into a List since the maximum is an
	 * exclusive value. We want inclusive for selection management
	 */
	protected final List getSelectedRowsAsList() {
		List kSelRows = new ArrayList();
		for (Iterator i = m_aRowIndicesForTableModel.iterator(); i.hasNext();) {
			int minRange = ((Integer) i.next()).intValue();
			// Each index becomes a one-element range, so row 7 becomes Range(7, 8).
			kSelRows.add(new Range(minRange, minRange + 1));
		}
		return kSelRows;
	}

	/**
	 * Cannot simply convert the range list into a List since the maximum is an
	 * exclusive value. We want inclusive for selection management
	 */
	protected final List getSelectedColumnsAsList() {
		List kSelColumns = new ArrayList();
		for (Iterator i = m_aColumnIndicesForTableModel.iterator(); i
				.hasNext();) {
			int minRange = ((Integer) i.next()).intValue();
			kSelColumns.add(new Range(minRange, minRange + 1));
		}
		return kSelColumns;
	}
}
