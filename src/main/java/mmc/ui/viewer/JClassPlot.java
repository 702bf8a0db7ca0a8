/*
 * Shows a chart whose series are the table model's columns, next to a legend list that names and
 * colours each series, and keeps the two selections in step. Clicks and drags on the chart change
 * the list selection. Each list change thickens the selected series' lines, notifies linked
 * windows through the linkage helper and calls updateHandlers. Subclasses supply the chart, the
 * table model, the index mapping and the popup layout, and they must call installListeners. The
 * nested actions run select all, select none, customize, image export, gene lookup, annotation
 * display and a summary-statistics window on the current selection.
 */
package mmc.ui.viewer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCDataIndex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.table.TableModel;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.ui.CentralController;
import mmc.ui.ColourIcon;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.Exportable;
import mmc.ui.export.ExportableComponentElement;
import mmc.ui.export.ImageExporter;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.util.GeneralUtilities;
import mmc.util.Range;

public abstract class JClassPlot extends JSplitPane implements InternalFrameListener, PlotViewer, LinkageVisualization, Exportable {
    /**
     * Built with this before the remaining fields are assigned, so the helper's constructor can
     * only rely on the plot's identity, not on its chart or list.
     */
    protected final PlotViewerLinkageHelper m_LinkageHelper = new PlotViewerLinkageHelper(this);
    /**
     * Field initializers run after the JSplitPane constructor but before any subclass field
     * initializer, so createChart must not read subclass instance fields. The chart exists before
     * the constructor body runs, which lets the list renderer share it.
     */
    protected final Chart m_kChart = createChart();
    protected TableModel m_TableModel;
    /**
     * Holds Integer series indices kept by setSeriesSelectionInterval and
     * removeSeriesSelectionInterval, in ascending order because it is a TreeSet.
     */
    protected TreeSet m_SelectionSet = new TreeSet();

    protected final JLabel m_kLegendTitleLabel = new JLabel("Series");
    protected final JList m_kList = new JList();
    protected final JPopupMenu m_kPopupMenu;

    protected final ActionListener m_kSelectAllAction;
    protected final ActionListener m_kSelectNoneAction;
    protected final ActionListener m_kCustomizeAction;
    protected final ActionListener m_kExportImageAction;
    protected final ActionListener m_kLookupGeneAction;
    protected final CreateListFromSelection m_kCreateGeneListFromSelectionAction;
    protected final ActionListener m_kAnnotateAction;
    protected final ActionListener m_kSummaryStatisticsAction;

    protected ActionListener m_showClusterPlotAction = null;

    protected Action m_FindAction = null;
    protected CreateListFromSelection m_geneListCreationAction = null;

    /**
     * Starts true and follows the internal frame's activation events, so the subclass's
     * updateHandlers can tell whether this window has focus.
     */
    protected boolean m_bActivated = true;
    protected int m_nCategoryCount;
    /**
     * Palette indexed by category number in setSeriesCategory, with wrap-around once categories
     * outnumber its sixteen entries.
     */
    protected final Color[] m_kaColor;

    protected final ImageExportSupport m_kImageExportSupport;

    public JClassPlot(String sName,
                          int nTableIdentifier,
                          int nParentTableIdentifier,
                          HashMap mappingObject,
                          Object oLinkageExperimentNode,
                          TableModel tm,
                          String sCallingMethod) {
        // Delegating first runs the basic setup, including initialize(), before the identifiers,
        // mapping, experiment node and table are assigned, so initialize must not depend on them.
        this(sName);
        m_nTableIdentifier = nTableIdentifier;
        m_nParentTableIdentifier = nParentTableIdentifier;
        setMappingObject(mappingObject);
        setLinkageExperimentNode(oLinkageExperimentNode);
        // The table model is set last so the subclass's setTableModel already sees the table
        // identifiers, the index maps and the linkage node.
        setTableModel(tm, sCallingMethod);
    }

    public JClassPlot(String sName) {
        super();
        // The renderer colours each legend row from the chart's series styles, so list index n
        // must match series n of data view 0.
        this.m_kList.setCellRenderer(new CustomListCellRenderer(m_kChart));
        this.m_kPopupMenu = new JPopupMenu();

        // Prepare the component actions.
        this.m_kSelectAllAction = new SelectAllAction("", null);
        // Every action is created with an empty name and no icon; initializePopup decides how they
        // appear.
        this.m_kSelectNoneAction = new SelectNoneAction("", null);
        this.m_kCustomizeAction = new CustomizeAction("", null);
        this.m_kExportImageAction = new ExportImageAction("", null);
        this.m_kLookupGeneAction = new LookupGeneAction("", null);
        // Listed among the action fields but kept separate from m_geneListCreationAction, which
        // stays null here.
        this.m_kCreateGeneListFromSelectionAction = new CreateListFromSelection();
        this.m_kAnnotateAction = new ShowAnnotationEditorAction("", null);
        this.m_kSummaryStatisticsAction = new SummaryStatisticsActionListener();

        // Colours assigned to the series categories
        this.m_kaColor = new Color[]{new Color(255, 0, 0), new Color(65, 105, 225), new Color(255, 255, 0),
                new Color(0, 255, 127), new Color(128, 0, 0), new Color(0, 0, 128), new Color(255, 215, 0),
                new Color(107, 142, 35), new Color(210, 105, 30), new Color(0, 255, 255), new Color(255, 160, 122),
                new Color(154, 205, 50), new Color(255, 0, 255), new Color(255, 20, 147), new Color(112, 128, 144),
                new Color(0, 0, 0)};

        // create export engine for export support
        ImageExporter imageExporter = new ImageExporter(this, sName);
        m_kImageExportSupport = new ImageExportSupport(imageExporter);
        // The exporter is both the source and the listener of export events, so fireImageExport in
        // ExportImageAction reaches it directly. initialize() then runs last, once every final
        // field is assigned.
        m_kImageExportSupport.addImageExportListener(imageExporter);

        // basic initialization
        initialize();
    }

    protected abstract void initialize();

    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        Dimension leftComponentSize = leftComponent.getPreferredSize();
        Dimension rightComponentSize = rightComponent.getPreferredSize();
        // Sizing the pane also moves the divider just past the legend's preferred width. For
        // example, a 200x300 left component puts the divider at 205 and reports a height of 325,
        // and 50 is added to the width the split pane reports.
        setDividerLocation(leftComponentSize.width + 5);
        preferredSize.height = leftComponentSize.height + 25;
        preferredSize.width += 50;
        return preferredSize;
    }

    /**
     * Adds the series within the staring and ending indices to the selection.
     */
    public abstract void addSeriesSelectionInterval(int nStartIndex, int nEndIndex);

    /**
     * Clearing the list fires ListSelectionHandler, which resets line widths and notifies linkage
     * before updateHandlers runs again here.
     */
    public void clearSelection() {
        m_kList.clearSelection();
        updateHandlers();
    }

    public final int getCategoryCount() {
        return m_nCategoryCount;
    }

    public List getExportableComponents() {
        List componentList = new ArrayList(2);
        // The main plot is passed a fourth argument of true and no file suffix, while the legend
        // gets the "_legend" suffix; getExportableComponent resolves these identifiers back to the
        // chart and the list.
        componentList.add(new ExportableComponentElement("Main Plot", Exportable.m_knMainComponent, "", true));
        componentList.add(new ExportableComponentElement("Legend", Exportable.m_knLegend, "_legend"));
        return componentList;
    }

    public Component getExportableComponent(Integer identifier) {
        JComponent exportedComponent;
        // Identifiers are compared with equals because they arrive as Integer objects. Any other
        // value yields null.
        if (identifier.equals(Exportable.m_knMainComponent)) {
            // main component was selected
            exportedComponent = m_kChart;
        } else if (identifier.equals(Exportable.m_knLegend)) {
            // legend was selected
            exportedComponent = m_kList;
        } else {
            // unknown identifier
            exportedComponent = null;
        }
        return exportedComponent;
    }

    /**
     * Returns the number of series in the visualization that are selected.
     */
    public int getSelectedSeriesCount() {
        int nSelectedSeriesCount = 0;
        // The scan covers only the span from the lowest to the highest selected index. For a
        // selection {2, 5} it checks 2 through 5 and counts 2. With nothing selected both bounds
        // are -1, the loop checks only -1, and the count is 0.
        int nSelectedRangeLast = m_kList.getMaxSelectionIndex() + 1;
        for (int nSelectedVisualItem = m_kList.getMinSelectionIndex();
             nSelectedVisualItem != nSelectedRangeLast;
             ++nSelectedVisualItem) {
            if (m_kList.isSelectedIndex(nSelectedVisualItem)) {
                nSelectedSeriesCount++;
            }
        }
        return nSelectedSeriesCount;
    }

    /**
     * Returns the color assigned to a series.
     */
    public Color getSeriesColor(int seriesIndex) {
        // Colours live in the line style of data view 0; setSeriesColor writes the same property,
        // and the legend renderer reads it.
        return m_kChart.getDataView(0).getChartStyle(seriesIndex).getLineColor();
    }

    public int getSeriesCount() {
        return m_kChart.getDataView(0).getNumSeries();
    }

    public String getSeriesName(int seriesIndex) {
        // Series index equals the table model's column index, so series names come straight from
        // column names.
        return m_TableModel.getColumnName(seriesIndex);
    }

    public String getLegendTitle() {
        return m_kLegendTitleLabel.getText();
    }

    /**
     * Returns the component that serves as the title for the legend.
     */
    public Component getLegendTitleComponent() {
        return m_kLegendTitleLabel;
    }

    /**
     * The two fields
     *		m_nTableIdentifier
     *		m_nParentTableIdentifier
     * identify (a) this panel's table and (b) an upstream table from which
     * mapping information can be retrieved.
     */
    public int getTableIdentifier() {
        return m_nTableIdentifier;
    }

    public int getParentTableIdentifier() {
        return m_nParentTableIdentifier;
    }

    /**
     * Places the popup menu items in particular places.
     */
    protected abstract void initializePopup();

    /**
     * Adds the visualization to the list of windows that are synchronizing.
     */
    public void addLinkageVisualization() {
        LinkageManager.getInstance().addToVisualizationList(this);
    }

    /**
     * Removes the visualization from the list of windows that are synchronizing.
     */
    public void removeLinkageVisualization() {
        LinkageManager.getInstance().removeFromVisualizationList(this);
    }

    /**
     * Closes the parent internal frame from within the implementation.
     */
    public void tryToCloseLinkageVisualization() {
        // Marking the frame closable first lets the close go ahead; if a listener vetoes, the
        // exception is swallowed and the frame stays open.
        m_internalFrame.setClosable(true);
        try {
            m_internalFrame.setClosed(true);
        } catch (PropertyVetoException e) {
        }
    }

    public LinkageHelper getLinkageHelperObject() {
        return m_LinkageHelper;
    }

    public final Object getLinkageExperimentNode() {
        return m_LinkageHelper.getLinkageExperimentNode();
    }

    public final void setLinkageExperimentNode(Object oLinkageExperimentNode) {
        m_LinkageHelper.setLinkageExperimentNode(oLinkageExperimentNode);
    }

    public void setInternalFrame(JInternalFrame internalFrame) {
        m_internalFrame = internalFrame;
        // Called here because a frame set after it has opened never fires the opened event to this
        // plot, so registration with the linkage manager and the first selection notice happen at
        // once. Frame handlers therefore accept a null event.
        internalFrameOpened(null);
    }

    public void internalFrameActivated(InternalFrameEvent eventObject) {
        // Focus gain sets the flag before updateHandlers reads it, then tells the linkage helper
        // so linked windows can react.
        m_bActivated = true;
        updateHandlers();
        m_LinkageHelper.handleFocusChange(true);
    }

    public void internalFrameClosed(InternalFrameEvent eventObject) {
        // Deregistering on close stops the linkage manager from pushing selections into a disposed
        // window.
        removeLinkageVisualization();
        updateHandlers();
    }

    public void internalFrameClosing(InternalFrameEvent eventObject) {
        updateHandlers();
    }

    public void internalFrameDeactivated(InternalFrameEvent eventObject) {
        m_bActivated = false;
        updateHandlers();
    }

    public void internalFrameDeiconified(InternalFrameEvent eventObject) {
        updateHandlers();
    }

    public void internalFrameIconified(InternalFrameEvent eventObject) {
        updateHandlers();
    }

    public void internalFrameOpened(InternalFrameEvent eventObject) {
        // Register for linkage
        addLinkageVisualization();
        // Registration must come before the notice so this plot is already in the manager's list
        // when its current selection is broadcast.
        m_LinkageHelper.tryNotifySelection();
        updateHandlers();
    }

    /**
     * Returns true if the series of given index is selected.
     */
    public boolean isSeriesSelected(int nSeriesIndex) {
        return m_kList.isSelectedIndex(nSeriesIndex);
    }

    /**
     * Remove the series within the staring and ending indices to the selection.
     */
    public void removeSeriesSelectionInterval(int nStartIndex, int nEndIndex) {
        // nEndIndex is exclusive and must not be below nStartIndex, while JList takes an inclusive
        // end, hence the minus one; for example, (3, 5) deselects rows 3 and 4.
        m_kList.removeSelectionInterval(nStartIndex, nEndIndex - 1);
        for (int nSeriesIndex = nStartIndex; nSeriesIndex != nEndIndex; nSeriesIndex++) {
            m_SelectionSet.remove(new Integer(nSeriesIndex));
        }
        updateHandlers();
    }

    public void selectAll() {
        // Selects every series from 0 through count-1; an empty chart gives the range 0 to -1.
        m_kList.setSelectionInterval(0, getSeriesCount() - 1);
        updateHandlers();
    }

    public void setXAxisName(String axisName) {
        m_kChart.getDataView(0).getXAxis().setTitle(new JCAxisTitle(axisName));
    }

    public void setYAxisName(String axisName) {
        JCAxisTitle title = new JCAxisTitle(axisName);
        title.setRotation(3);
        title.setPlacement(2);
        m_kChart.getDataView(0).getYAxis().setTitle(title);
    }

    public void setCategoryCount(int nCategoryCount) {
        m_nCategoryCount = nCategoryCount;
    }

    public void setShowClusterPlotAction(Action ac) {
        //BUILDING POPUP MENU WITH GENERIC ITEMS
        m_showClusterPlotAction = ac;
        String eventList[] = {"SEP", "create_classification_plot"};
        CentralController.getActionMediator().populatePopupMenu(m_kPopupMenu, eventList);
    }

    /**
     * Sets the series to be of the given category.
     */
    public void setSeriesCategory(int nSeriesIndex, int nCategoryIndex) {
        // Categories wrap around the palette, so category 17 with sixteen colours picks index 1,
        // the colour (65, 105, 225).
        nCategoryIndex %= m_kaColor.length;
        setSeriesColor(nSeriesIndex, m_kaColor[nCategoryIndex]);
    }

    /**
     * Sets the color for the series.
     */
    public void setSeriesColor(int nSeriesIndex, Color kColor) {
        m_kChart.getDataView(0).getChartStyle(nSeriesIndex).setLineColor(kColor);
    }

    /**
     * Sets the series within the staring and ending indices to the selection.
     */
    public void setSeriesSelectionInterval(int nStartIndex, int nEndIndex) {
        m_kList.setSelectionInterval(nStartIndex, nEndIndex - 1);
        // The selection set is cleared and refilled so it mirrors the new single interval; the
        // list change above has already fired ListSelectionHandler before this refill.
        m_SelectionSet.clear();
        for (int nSeriesIndex = nStartIndex; nSeriesIndex != nEndIndex; nSeriesIndex++) {
            m_SelectionSet.add(new Integer(nSeriesIndex));
        }
        updateHandlers();
    }

    public void setLegendTitle(String sTitle) {
        m_kLegendTitleLabel.setText(sTitle);
        // update the plot data type from the new title
        seriesTitleChanged();
    }

    /**
     * Updates the plot data type and the find action from the legend title.
     */
    public void seriesTitleChanged() {
        // Assumes legend title is set
        m_LinkageHelper.setPlotDataType(getLegendTitle());
        // Gene plots get a new find action on every title change, which replaces any action given
        // earlier through setFindAction; other plots lose the find action.
        if (isPlotOnGenes()) {
            m_FindAction = new PlotViewerFindAction(this);
        } else {
            m_FindAction = null;
        }
    }

    /**
     * Returns true if the visualization is based on the genes without the samples.
     */
    public boolean isPlotOnGenes() {
        return m_LinkageHelper.isPlotOnGenes();
    }

    /**
     * Plots can choose to get the dwell label cutoff from here.
     */
    protected static int getDwellLabelCutoff() {
        // Reads the cutoff from user preferences, falling back to 1000 when the key is absent.
        return CentralController.getUserPreferences().getInt("mmc.genelinker.plot.dwell_label_cutoff", 1000);
    }

    /**
     * Creates chart and configures its properties.
     */
    protected abstract Chart createChart();

    /**
     * Creates the selection listener of the component.
     */
    private ListSelectionListener createListSelectionListener() {
        return new ListSelectionHandler();
    }

    /**
     * Creates the mouse input listener for the component.
     */
    private MouseInputListener createMouseInputListener() {
        return new MouseInputHandler();
    }

    /**
     * Installs the listeners on the list box and the chart.
     */
    protected void installListeners() {
        MouseInputListener mouseInputHandler = createMouseInputListener();
        // The chart gets the picking handler for both clicks and drags, plus its own popup
        // handler.
        m_kChart.addMouseListener(mouseInputHandler);
        m_kChart.addMouseMotionListener(mouseInputHandler);
        m_kChart.addMouseListener(new PopupTriggerHandler());
        // The list gets the selection handler that restyles lines and notifies linkage, the
        // handler that moves the selection under a popup click, and the popup handler; the
        // constructor never calls this, so subclasses must.
        m_kList.addListSelectionListener(createListSelectionListener());
        m_kList.addMouseListener(new ChangeSelectionHandler());
        m_kList.addMouseListener(new PopupTriggerHandler());
    }

    protected void showPopupMenu(int nX, int nY) {
        // Coordinates are relative to this split pane, not to the chart or list that was clicked,
        // which is why PopupTriggerHandler converts the point first.
        m_kPopupMenu.show(this, nX, nY);
    }

    public abstract void updateHandlers();

    public final JList getItemList() {
        return m_kList;
    }

    public int getPlotDataType() {
        return m_LinkageHelper.getPlotDataType();
    }

    /**
     * Returns the index from the parent dataset.
     */

    public abstract int getOriginalIndexFromParentDataset(int nPhysicalIndex);

    /**
     * Gets the index of the container visualization.
     */
    public abstract int getPhysicalIndexInVisualization(int nOriginalIndex);

    /**
     * Adds find function to the plot.
     */
    public void setFindAction(Action ac) {
        m_FindAction = ac;
    }

    /**
     * Sets this visualization's table model.
     */
    protected abstract void setTableModel(TableModel tm, String sCallingMethod);

    /**
     * Table identifiers are necessary for specifying row mapping between
     * tables and their visualizations so the user can get the right
     * annotations for a selected table entry.
     */
    protected int m_nTableIdentifier;
    protected int m_nParentTableIdentifier;

    /**
     * Column indices of the table model selected in this plot.
     */
    protected TreeSet m_aColumnIndicesForTableModel = new TreeSet();

    /**
     * Row indices of the table model selected in this plot.
     */
    protected TreeSet m_aRowIndicesForTableModel = new TreeSet();

    /**
     * With the physical-original indexing it is possible to leave out rows
     * from a larger table when visualizing a dataset. This mapping goes
     * between the displayed physical row index and the parent ones.
     */
    public void setMappingObject(HashMap mapX2Y){
        // Keys are expected to be Integer physical indices 0 to size-1; a null map clears both
        // directions.
        m_mapPhysicalIndexToOriginalIndex = mapX2Y;

        // Initialize the reverse mapping, too
        if (m_mapPhysicalIndexToOriginalIndex != null) {
            m_mapOriginalIndexToPhysicalIndex = new HashMap();
            final int nPhysicalIndexCount = m_mapPhysicalIndexToOriginalIndex.size();
            // The reverse map is rebuilt by walking physical keys 0 to size-1. For example, {0→5,
            // 1→9} gives {5→0, 9→1}. If two physical rows share an original index, the higher
            // physical index wins.
            for (int nPhysicalIndex=0; nPhysicalIndex != nPhysicalIndexCount; nPhysicalIndex ++) {
                Integer kPhysicalIndex = new Integer( nPhysicalIndex );
                Object kOriginalIndex = m_mapPhysicalIndexToOriginalIndex.get(kPhysicalIndex);
                m_mapOriginalIndexToPhysicalIndex.put(kOriginalIndex,kPhysicalIndex);
            }
        }
        else {
            m_mapOriginalIndexToPhysicalIndex = null;
        }
    }

    /**
     * Maps between the displayed (physical) indices and the original indices.
     */
    protected HashMap m_mapPhysicalIndexToOriginalIndex = null;
    protected HashMap m_mapOriginalIndexToPhysicalIndex = null;

    /**
     * Taken from a new JList at class load, so it holds the look-and-feel's default list
     * background.
     */
    protected static final Color m_kDefaultBackgroundColour = new JList().getBackground();

    /**
     * Internal frame object
     */
    protected JInternalFrame m_internalFrame = null;

    /**
     * The value of 0 is interpreted as an invalid table identifier.
     */
    public final int m_knInvalidTableIdentifier = 0;

    /**
     * Invalid row index (-1).
     */
    public final int m_knInvalidRowIdentifier = -1;

    /**
     * Shows the summary statistics of the selected series.
     */
    protected class SummaryStatisticsActionListener
            implements ActionListener {

        /**
         * Runs in two stages: the selection is gathered and the viewer built on the worker thread,
         * then the window is added later on the event thread. The busy indicators stay on until
         * one of the two stages clears them.
         */
        public void actionPerformed(ActionEvent e) {
            CentralController.logMessage("Showing summary statistics viewer.");
            CentralController.setThrobbing(true);
            CentralController.setApplicationWaiting(true);
            CentralController.getWorkerThread().execute(new Runnable() {
                public void run() {

                    // Step 1: EXTRACT THE SELECTION FROM THE VISUALIZATION
                    // a) copy selected series of the list
                    int[] anSelectedColumnIndices = m_kList.getSelectedIndices();
                    // List indices are copied into a sorted set of Integers and stored as the
                    // plot's column selection, replacing the previous set object.
                    TreeSet aSelectedColumnIndices = new TreeSet();
                    for (int nSelectedColumnIndex_index = 0; nSelectedColumnIndex_index != anSelectedColumnIndices.length; ++nSelectedColumnIndex_index) {
                        aSelectedColumnIndices.add(new Integer(anSelectedColumnIndices[nSelectedColumnIndex_index]));
                    }

                    // Record current selection set.
                    m_aColumnIndicesForTableModel = aSelectedColumnIndices;

                    // b) by default, include all rows
                    List kSelectedRowIndices = getSelectedRowsAsList();
                    // An empty row selection becomes one range from 0 to the row count, so the
                    // summary then covers all rows.
                    if (getRangeListSize(kSelectedRowIndices) == 0) {
                        kSelectedRowIndices.add(new Range(0, m_TableModel.getRowCount()));
                    }

                    // By default, include all columns of this visualization.
                    List kSelectedColumnIndices = getSelectedColumnsAsList();
                    // Likewise, with no series selected every column of the table model is
                    // included.
                    if (getRangeListSize(kSelectedColumnIndices) == 0) {
                        kSelectedColumnIndices.add(new Range(0, m_TableModel.getColumnCount()));
                    }

                    // Step 2: SHOW SUMMARY STATISTICS FOR THIS SELECTION
                    TableModelProjectDecorator tableModel = new TableModelProjectDecorator(
                            m_TableModel,
                            kSelectedRowIndices,
                            kSelectedColumnIndices);

                    SummaryStatisticsViewer viewer = new SummaryStatisticsViewer();
                    viewer.setLinkageExperimentNode(getLinkageExperimentNode());
                    CentralController.logMessage("Putting the table model into the summary statistics viewer.");
                    String sToolTip;
                    String sViewerName;
                    // Exactly one selected series names the window after that legend entry. With
                    // none or several, a generic gene or sample label is used, even though the
                    // data may then cover all columns.
                    if (anSelectedColumnIndices.length == 1) {
                        sViewerName = m_kList.getSelectedValue().toString();
                    } else if (isPlotOnGenes()) {
                        sViewerName = "Selected Genes";
                    } else {
                        sViewerName = "Selected Samples";
                    }
                    viewer.setChartModel(tableModel, sViewerName);
                    // An empty projected table ends here after clearing status and busy
                    // indicators, since no window will be added to clear them later.
                    if (!viewer.isTableValid()) {
                        CentralController.logMessage("Exiting from viewer. Table has no values.");
                        CentralController.setStatusMessage("");
                        CentralController.setThrobbing(false);
                        CentralController.setApplicationWaiting(false);
                        return;
                    }
                    final String windowTitle = "Summary Statistics: " + sViewerName;
                    // Window creation and the frame listener wiring run on the event thread. The
                    // viewer is then told its frame, which registers it for linkage, and is
                    // activated by hand.
                    Runnable kRunnable = new Runnable() {
                        public void run() {
                            CentralController.logMessage("Putting the viewer on the desktop.");
                            JInternalFrame internalFrame = CentralController.addWindow(
                                    Icons.m_kSummaryStatisticsRollOverColorIcon,
                                    windowTitle,
                                    viewer
                            );
                            internalFrame.addInternalFrameListener(viewer);
                            viewer.setInternalFrame(internalFrame);
                            viewer.internalFrameActivated(null);

                            CentralController.logMessage("The viewer is on the desktop.");

                            CentralController.setThrobbing(false);
                            CentralController.setApplicationWaiting(false);
                        }
                    };
                    // Returning from the worker task right away; the busy indicators are cleared
                    // only inside the queued runnable.
                    SwingUtilities.invokeLater(kRunnable);
                }
            });
        }

        /**
         * Adds all ranges together.
         */
        protected final int getRangeListSize(List ranges) {
            // Sums the sizes of all ranges, giving 0 for an empty list; the caller uses this to
            // detect an empty selection.
            int nSize = 0;
            for (Iterator iter = ranges.iterator(); iter.hasNext();) {
                nSize += ((Range) iter.next()).getSize();
            }
            return nSize;
        }

        /**
         * Returns the selected rows as a list of single-row ranges.
         */
        protected final List getSelectedRowsAsList() {
            ArrayList kRangeList = new ArrayList();
            for (Iterator iter = m_aRowIndicesForTableModel.iterator(); iter.hasNext();) {
                final int nRowIndex = ((Integer) iter.next()).intValue();
                // Each index becomes its own range from n to n+1. For example, rows {2, 3} give
                // ranges (2, 3) and (3, 4), not one merged range.
                kRangeList.add(new Range(nRowIndex, nRowIndex + 1));
            }
            return kRangeList;
        }

        /**
         * Returns the selected columns as a list of single-column ranges.
         */
        protected final List getSelectedColumnsAsList() {
            ArrayList kRangeList = new ArrayList();
            for (Iterator iter = m_aColumnIndicesForTableModel.iterator(); iter.hasNext();) {
                final int nColumnIndex = ((Integer) iter.next()).intValue();
                kRangeList.add(new Range(nColumnIndex, nColumnIndex + 1));
            }
            return kRangeList;
        }
    }

    protected class ShowAnnotationEditorAction extends AbstractAction {
        public ShowAnnotationEditorAction(String sText) {
            super(sText);
        }

        public ShowAnnotationEditorAction(String sText, Icon kIcon) {
            super(sText, kIcon);
        }

        public void actionPerformed(ActionEvent eventX) {
            // Only the first selected series is handled: the loop breaks after it.
            int nSeriesIndexLast = getSeriesCount();
            for (int nSeriesIndex = 0; nSeriesIndex != nSeriesIndexLast; nSeriesIndex++) {
                if (isSeriesSelected(nSeriesIndex)) {
                    if (isPlotOnGenes()) {
                        // In a gene plot each column identifier must be a GeneItemIdentifier, or
                        // this cast throws.
                        GeneItemIdentifier kGeneItem = (GeneItemIdentifier) m_TableModel.getColumnIdentifier(nSeriesIndex);
                        CentralController.showGeneAnnotations(kGeneItem);
                    } else if ("Sample".equals(getLegendTitle())) {
                        // Sample annotations come from the parent table, using the original row index
                        if (m_nParentTableIdentifier != m_knInvalidTableIdentifier) {
                            // Samples are rows of the parent table, so the physical series index
                            // is mapped to its original index. This requires a mapping that
                            // contains the index; without a valid parent table identifier nothing
                            // is shown.
                            int nSampleIndex_instance = ((Integer) m_mapPhysicalIndexToOriginalIndex.get(new Integer(nSeriesIndex))).intValue();
                            CentralController.showRowAnnotations(m_nParentTableIdentifier, nSampleIndex_instance);

                        }
                    } else {
                        // Reached when the plot is not on genes and the legend title is not
                        // exactly "Sample".
                        throw new IllegalStateException("Neither genes nor samples in the plot.");
                    }
                    break;
                }
            }
        }
    }

    protected class LookupGeneAction extends AbstractAction {
        public LookupGeneAction(String sName) {
            super(sName);
        }

        public LookupGeneAction(String sName, Icon kIcon) {
            super(sName, kIcon);
        }

        public void actionPerformed(ActionEvent kActionEvent) {
            // Collect the selected genes and look them up
            List kGeneItemList = new ArrayList();
            // Every selected series is collected, unlike the annotation action; with none selected
            // an empty array is passed on.
            for (int nSeriesIndex = 0; nSeriesIndex != getSeriesCount(); nSeriesIndex++) {
                if (isSeriesSelected(nSeriesIndex)) {
                    kGeneItemList.add((GeneItemIdentifier) m_TableModel.getColumnIdentifier(nSeriesIndex));
                }
            }
            CentralController.lookupGenes(UserVisibleStrings.g_ksLookupGenes,
                    (GeneItemIdentifier[]) kGeneItemList.toArray(new GeneItemIdentifier[kGeneItemList.size()]));
        }
    }

    protected class ExportImageAction extends AbstractAction {
        public ExportImageAction(String sName) {
            super(sName);
        }

        public ExportImageAction(String sName, Icon kIcon) {
            super(sName, kIcon);
        }

        public void actionPerformed(ActionEvent kActionEvent) {
            // Fires to the listeners registered on the export support, which include the exporter
            // built in the constructor.
            m_kImageExportSupport.fireImageExport();
        }
    }

    protected class CustomizeAction extends AbstractAction {
        public CustomizeAction(String sName) {
            super(sName);
        }

        public CustomizeAction(String sName, Icon kIcon) {
            super(sName, kIcon);
        }

        public void actionPerformed(ActionEvent kActionEvent) {
            // Hands control to the chart subclass's own customize method.
            m_kChart.customize();
        }
    }

    protected class SelectNoneAction extends AbstractAction {
        public SelectNoneAction(String sName) {
            super(sName);
        }

        public SelectNoneAction(String sName, Icon kIcon) {
            super(sName, kIcon);
        }

        public void actionPerformed(ActionEvent kActionEvent) {
            clearSelection();
        }
    }

    protected class SelectAllAction extends AbstractAction {
        public SelectAllAction(String sName) {
            super(sName);
        }

        public SelectAllAction(String sName, Icon kIcon) {
            super(sName, kIcon);
        }

        public void actionPerformed(ActionEvent kActionEvent) {
            selectAll();
        }
    }

    public static class CustomListCellRenderer extends DefaultListCellRenderer {
        protected final ColourIcon m_kColourIcon;
        protected final JCChart m_kChart;

        public CustomListCellRenderer(JCChart kChart) {
            // One 10x10 icon is reused for every row, which works because the list paints one cell
            // at a time from the returned component.
            m_kColourIcon = new ColourIcon(Color.white, Color.black, 10, 10);
            m_kChart = kChart;
            setHorizontalTextPosition(SwingConstants.RIGHT);
        }

        public Component getListCellRendererComponent(JList itemList, Object itemValue, int itemIndex, boolean bIsSelected, boolean bCellHasFocus) {
            super.getListCellRendererComponent(itemList, itemValue, itemIndex, bIsSelected, bCellHasFocus);
            // Colour comes from the chart by row index, so a recolour in setSeriesColor appears in
            // the legend on its next repaint.
            Color itemColor = getSeriesColor(itemIndex) ;
            m_kColourIcon.setFillColour(itemColor);
            m_kColourIcon.setBorderColour(itemColor);
            setIcon(m_kColourIcon);
            return this;
        }

        protected Color getSeriesColor(int seriesIndex) {
            return m_kChart.getDataView(0).getChartStyle(seriesIndex).getLineColor();
        }
    }

    protected class ListSelectionHandler implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent listSelectionEvent) {
            ChartDataView kDataView = m_kChart.getDataView(0);
            // The event's first and last indices are inclusive, so one is added to stop after the
            // last changed row.
            int lastIndex = listSelectionEvent.getLastIndex() + 1;
            for (int nSeriesIndex = listSelectionEvent.getFirstIndex();
                 nSeriesIndex != lastIndex;
                 nSeriesIndex++) {
                // Selected series are drawn with width 4 and the rest with width 1, so a series'
                // line width reflects its selection state in the list.
                kDataView.getChartStyle(nSeriesIndex).setLineWidth(m_kList.isSelectedIndex(nSeriesIndex) ? 4 : 1);
            }
            // Linked windows are told only once the change settles, not on each step of a drag
            // across the list.
            if (!listSelectionEvent.getValueIsAdjusting()) {
                m_LinkageHelper.tryNotifySelection();
            }
            // Handlers update on every event, including intermediate ones, so enabled states track
            // the live selection.
            updateHandlers();
        }
    }

    protected class ClearSelectionHandler extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            clearSelection(e);
        }

        protected void clearSelection(MouseEvent e) {
            // Popup-trigger releases are ignored so a right-click does not wipe the selection the
            // popup is about to act on.
            if (e.isPopupTrigger() == false) {
                JClassPlot.this.clearSelection();
            }
        }
    }

    protected class ChangeSelectionHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            processEvent(e);
        }

        public void mousePressed(MouseEvent e) {
            processEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            processEvent(e);
        }

        protected void processEvent(MouseEvent e) {
            // Popup triggers are tested on click, press and release because platforms raise them
            // on different events.
            if (e.isPopupTrigger()) {
                int nSeriesIndex = m_kList.locationToIndex(e.getPoint());
                // A right-click on an unselected row makes that row the sole selection; a
                // right-click inside the selection keeps it so the popup acts on all of it.
                if (m_kList.isSelectedIndex(nSeriesIndex) == false) {
                    // set the current selection to be the only selection
                    m_kList.setSelectedIndex(m_kList.locationToIndex(e.getPoint()));
                }
            }
        }
    }

    protected class PopupTriggerHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent kMouseEvent) {
            popupTrigger(kMouseEvent);
        }

        public void mousePressed(MouseEvent kMouseEvent) {
            popupTrigger(kMouseEvent);
        }

        public void mouseReleased(MouseEvent kMouseEvent) {
            popupTrigger(kMouseEvent);
        }

        protected void popupTrigger(MouseEvent kMouseEvent) {
            // The event source may be the chart or the list, so the point is converted into this
            // plot's coordinates before showing the menu.
            if (kMouseEvent.isPopupTrigger()) {
                // Translate the popup location
                Point popupLocation = GeneralUtilities.getPopupLocation(
                        kMouseEvent.getPoint(),
                        m_kPopupMenu,
                        (Component) kMouseEvent.getSource(),
                        JClassPlot.this);
                // Show the popup menu at the translated location
                showPopupMenu(popupLocation.x, popupLocation.y);
            }
        }
    }

    protected class MouseInputHandler implements MouseInputListener {
        public void mouseClicked(MouseEvent kMouseEvent) {
            // Do nothing
        }

        public void mouseDragged(MouseEvent kMouseEvent) {
            // Drags with other buttons leave the selection unchanged.
            if (SwingUtilities.isLeftMouseButton(kMouseEvent) == false) {
                // Ignore all mouse buttons but the left
                return;
            }
            // Modifier drags are ignored so they cannot undo a ctrl toggle made on press.
            if (kMouseEvent.isShiftDown() == false && kMouseEvent.isControlDown() == false) {
                // Pick returns null when no series lies near the pointer; otherwise dragging moves
                // a single-series selection onto whatever series passes under it.
                JCDataIndex kDataIndex = m_kChart.pick(kMouseEvent.getPoint(), m_kChart.getDataView(0));
                if (kDataIndex != null) {
                    int nSeriesIndex = kDataIndex.getSeriesIndex();
                    // Ensure series is in view of scroller
                    m_kList.ensureIndexIsVisible(nSeriesIndex);
                    setSeriesSelectionInterval(nSeriesIndex, nSeriesIndex + 1);
                }
            }
        }

        public void mouseEntered(MouseEvent kMouseEvent) {
            // Do nothing
        }

        public void mouseExited(MouseEvent kMouseEvent) {
            // Do nothing
        }

        public void mouseMoved(MouseEvent kMouseEvent) {
            // Do nothing
        }

        public void mousePressed(MouseEvent kMouseEvent) {
            // Only the left button selects; right-clicks are left to the popup handler.
            if (SwingUtilities.isLeftMouseButton(kMouseEvent) == false) {
                // Ignore all mouse buttons but the left
                return;
            }
            JCDataIndex kDataIndex = m_kChart.pick(kMouseEvent.getPoint(), m_kChart.getDataView(0));
            if (kDataIndex == null) {
                return;
            }
            int nSeriesIndex = kDataIndex.getSeriesIndex();
            // Ctrl toggles the picked series into or out of the selection; a plain press replaces
            // the selection with that series; a shift press without ctrl changes nothing.
            if (kMouseEvent.isControlDown()) {
                if (isSeriesSelected(nSeriesIndex)) {
                    removeSeriesSelectionInterval(nSeriesIndex, nSeriesIndex + 1);
                } else {
                    m_kList.ensureIndexIsVisible(nSeriesIndex);
                    addSeriesSelectionInterval(nSeriesIndex, nSeriesIndex + 1);
                }
            } else if (kMouseEvent.isShiftDown() == false) {
                // Ensure series is in view of scroller
                m_kList.ensureIndexIsVisible(nSeriesIndex);
                // Select the appropriate series
                setSeriesSelectionInterval(nSeriesIndex, nSeriesIndex + 1);
            }
        }

        public void mouseReleased(MouseEvent kMouseEvent) {
            // Do nothing
        }
    }
}
