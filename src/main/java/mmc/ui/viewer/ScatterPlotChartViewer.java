package mmc.ui.viewer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartListener;
import com.klg.jclass.chart.JCDataIndex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.table.EditableTableModel;
import mmc.table.TableModel;
import mmc.table.adapter.TableModelToJClassScatterPlotChartDataModelAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.ColourIcon;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.colouring.ColourManager;
import mmc.ui.colouring.Colourable;
import mmc.ui.colouring.VariableChooserPanel;
import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.Exportable;
import mmc.ui.export.ExportableComponentElement;
import mmc.ui.export.ImageExporter;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.ibis.ChartDotShape;
import mmc.ui.viewer.ibis.SelectedChartDotShape;
import mmc.util.GeneralUtilities;

/** The viewer implementation based on the JClass chart package.
 *  This viewer uses JClass to show a viewer panel which is composed of a 
 *  plot chart object and a series list object.  The chart object presents
 *  the data series like a XY plot and the series list object presents the
 *  individual series. */
final public class ScatterPlotChartViewer extends JSplitPane
    implements InternalFrameListener, PlotViewer, LinkageVisualization, Colourable, Exportable
{
    // -------------------------------------------------------------------------
    // EVENT HANDLING
    // -------------------------------------------------------------------------
    private final PlotViewerLinkageHelper m_LinkageHelper = new PlotViewerLinkageHelper (this);

    // -------------------------------------------------------------------------
    // MEMBER: m_kChart
    // -------------------------------------------------------------------------
    /** The plot graph chart display component. */
    private final Chart m_kChart = createChart();

    /** The single-row model holding the X and Y values of all points. */
    private TableModel m_TableModel;

    /**
     * This is the model passed to setTableModel, or the intensity bias data model. Row identifiers for
     * selected series are read from it by series index.
     */
    private TableModel m_OldTableModel;
 
    /** The list box title. */
    private final JLabel m_kLegendTitleLabel = new JLabel("Series");

    /** The regulation series plot list display component. */
    private final JList m_kList = new JList();

    /**
     * This flag is read only through isLowessNormalizedExperiment, and every assignment in this
     * class stores false.
     */
    private boolean m_bLowessNormalizedExperiment;

    /** The popup for the chart. The menu provides these items:<pre>
     *      Select All
     *      Select None
     *      Resize...
     *      Customize...
     *      Export image...
     *      Lookup gene
     *      Annotations editor
     *      </pre> */
    private final JPopupMenu m_kPopupMenu = new JPopupMenu();

    /** The "Select All" action. */
    private final ActionListener m_kSelectAllAction =
        new SelectAllAction("", null);

    /** The "Select None" action. */
    private final ActionListener m_kSelectNoneAction =
        new SelectNoneAction("", null);

    /** The "Customize" action. */
    private final ActionListener m_kCustomizeAction =
        new CustomizeAction("", null);

    /** The "Export image" action. */
    private final ActionListener m_kExportImageAction =
        new ExportImageAction("", null);

    /** The "Lookup gene" action. */
    private final ActionListener m_kLookupGeneAction =
        new LookupGeneAction("", null);

    /** The "Create list from selection". */
    private final CreateListFromSelection
        m_kCreateGeneListFromSelectionAction = new CreateListFromSelection();

    /** The "Annotations editor" action. */
    private final ActionListener m_kAnnotateAction =
        new ShowAnnotationEditorAction("", null);

    /** "Find" Action */
    private Action m_FindAction;

    /** Whether this chart viewer is currently active. It changes with
     *  activations and reactivations. */
    private boolean m_bActivated = true;

    /** The number of series categories, initially 0. */
    private int m_nCategoryCount;

    // -------------------------------------------------------------------------
    // EXPORT IMAGE SUPPORT
    // -------------------------------------------------------------------------
    /** The image export support. */
    private final ImageExportSupport m_kImageExportSupport; 

    /** The parent internal frame. */
    private JInternalFrame m_internalFrame = null;

    // -------------------------------------------------------------------------
    // COLORS
    // -------------------------------------------------------------------------
    private final Color[] m_kaColor = {
        new Color (65,105, 225),
        new Color (255,0,0),
        new Color (255,255,0),
        new Color (0,255,127),
        new Color (128,0,0),
        new Color (0,0,128),
        new Color (255,215,0),
        new Color (107,142,35),
        new Color (210,105,30),
        new Color (0,255,255),
        new Color (255,160,122),
        new Color (154,205,50),
        new Color (255,0,255),
        new Color (255,20,147),
        new Color (112,128,144),
        new Color (0,0,0)
    };

    /**
     * This is static and read once from a fresh JList, so the chart and list panels match the
     * default list background.
     */
    private static final Color m_kDefaultBackground = new JList().getBackground();

    // -------------------------------------------------------------------------
    // COLOURING BY VARIABLE CLASS
    // -------------------------------------------------------------------------
    /** A panel that lets the user choose the variable class by which samples
     *  should be colored. */
    private final VariableChooserPanel m_kVariableChooserComponent;

    /** Whether this plot is plotting samples against samples rather than
     *  genes against genes. */
    private boolean m_bPlotContainsSamples;

    /** A record of the gene IDs, used for colour coding genes. */
    private ArrayList m_cGeneIdentifierList = new ArrayList();

    // -------------------------------------------------------------------------
    // CUSTOM SELECTION INDICATION
    // -------------------------------------------------------------------------
    private final ChartDotShape m_kSelectedShape =
        new SelectedChartDotShape();
    private final ChartDotShape m_kNormalShape =
        new ChartDotShape();

    /** The resize action, recreated whenever a new table model is set. */
    protected ResizeAction m_ResizeAction;

    private final int m_knExperimentIdentifier;

    /** Create a new viewer instance. */
    public ScatterPlotChartViewer (final String ksTableName,
                                   final int nVariableTypeID,
                                   final int nExperimentIdentifier,
                                   final boolean bColorByVariableClass)
    {
        // Set up the list.
        m_kList.setCellRenderer (new CustomListCellRenderer());

        m_bLowessNormalizedExperiment = false;

        // The experiment identifier is used when looking up variable class colours in
        // refreshSeriesColours.
        m_knExperimentIdentifier = nExperimentIdentifier;

        // Create the image export support.
        ImageExporter finalImageExporter = new ImageExporter (this, ksTableName);
        // The exporter is both given to the support and registered as its listener, so
        // fireImageExport reaches it.
        m_kImageExportSupport = new ImageExportSupport (finalImageExporter);
        m_kImageExportSupport.addImageExportListener (finalImageExporter);

        // A true bColorByVariableClass marks a gene plot. False marks a sample plot, and only a
        // sample plot can show the variable chooser below.
        setPlotContainsSamples (!bColorByVariableClass);

        m_kVariableChooserComponent = 
            new VariableChooserPanel
                (this, nVariableTypeID, nExperimentIdentifier);

        final JPanel scrollablePanel = new JPanel() {
                // The panel reports the chart's current size as its preferred size, so the scroll
                // pane follows the size set by the resize action. This assumes the chart is
                // component 0.
                public Dimension getPreferredSize() {
                    Component c = getComponent(0);
                    return c != null ? c.getSize() : new Dimension(100,100);
                }
            };
        scrollablePanel.setLayout (new BorderLayout());
        // The actual size is set as well as the preferred size, because the panel above reports
        // getSize, not the preferred size.
        m_kChart.setSize (480,480);
        m_kChart.setPreferredSize (new Dimension (480, 480));
        scrollablePanel.setBackground (m_kDefaultBackground);
        scrollablePanel.addMouseListener (new PopupTriggerHandler());
        scrollablePanel.add (m_kChart);
        final JScrollPane finalScrollPane = new JScrollPane (scrollablePanel);
        // If there is a variable class colour combo box then add it to the top
        // of the left pane.
        if (m_kVariableChooserComponent
            .isVariableClassColouringAvailable()
            && !bColorByVariableClass) {

            // The chooser sits above the chart only when variable class colouring is available and
            // the plot contains samples.
            final JSplitPane finalLeftSplitPane =
                new JSplitPane (JSplitPane.VERTICAL_SPLIT);
            finalLeftSplitPane.setTopComponent (m_kVariableChooserComponent);
            finalLeftSplitPane.setBottomComponent (finalScrollPane);
            setLeftComponent (finalLeftSplitPane);
        } else {
            setLeftComponent (finalScrollPane);
        }
        // Layout the list box in a titled panel.
        final JPanel finalListPanel = new JPanel();
        finalListPanel.setLayout
            (new BoxLayout (finalListPanel, BoxLayout.Y_AXIS));
        finalListPanel.add (m_kLegendTitleLabel);
        final JPanel krAnotherPanel = new JPanel();
        krAnotherPanel.setLayout
            (new BoxLayout (krAnotherPanel, BoxLayout.Y_AXIS));
        krAnotherPanel.setBackground (m_kDefaultBackground);
        krAnotherPanel.add (m_kList);
        krAnotherPanel.add (Box.createVerticalGlue());
        krAnotherPanel.addMouseListener (new PopupTriggerHandler());
        // Releasing the mouse on the blank area around the list clears the selection, unless the
        // release is a popup trigger.
        krAnotherPanel.addMouseListener (new ClearSelectionHandler());
        final JScrollPane kListContainer =
            new JScrollPane() {
                public Dimension getPreferredSize() {
                    Dimension kDim = krAnotherPanel.getPreferredSize();
                    // The width is taken from the list panel's own preferred size plus 4 pixels,
                    // not from the scroll pane's default.
                    kDim.width += 4;
                    return kDim;
                }
            };
        kListContainer.getViewport().setView (krAnotherPanel);
        finalListPanel.add (kListContainer);
        // An unbounded maximum size lets the vertical BoxLayout stretch the list to the full panel
        // width.
        m_kList.setMaximumSize (new Dimension (Integer.MAX_VALUE, Integer.MAX_VALUE));
        setRightComponent (finalListPanel);
        // Install event handlers in both the chart and series list display
        // components.
        installListeners();
        // A resize weight of 1.0 gives all extra space to the chart side, so the list keeps its
        // width.
        setResizeWeight (1.0d);
        // Initialize popup menu
        initializePopup();
        turnOnGridLines();
    }

    // Fix preferred size after full viewer creation.
    public Dimension getPreferredSize() {
        // Calling this has a side effect: it moves the divider to the left component's preferred
        // width plus 5. The returned height is the left height plus 25, and the width is the split
        // pane's own width plus 50.
        final Dimension kSup = super.getPreferredSize();
        final Dimension kLC = leftComponent.getPreferredSize();
        rightComponent.getPreferredSize();
        setDividerLocation (kLC.width + 5);
        kSup.height = kLC.height + 25;
        kSup.width += 50;
        return kSup;
    }

    /** Adds the interval of series in the list to the current selection.
     *  The start index is inclusive. The end index is exclusive. */
    public void addSeriesSelectionInterval
        (final int nStart,
         final int nEnd)
    {
        // nEnd is exclusive, so nEnd-1 is passed to the inclusive list call. For example, the
        // range 3 to 5 selects rows 3 and 4.
        m_kList.addSelectionInterval (nStart, nEnd-1);
        // Let the handlers update themselves.
        updateHandlers();
    }

    /** Clears the current series list selection. */
    public void clearSelection()
    {
        m_kList.clearSelection();
        updateHandlers();
    }

    public List getExportableComponents() {
        final List kComponents = new ArrayList (2);
        // The legend is exported under the "_legend" suffix. Unknown component ids in
        // getExportableComponent yield null.
        kComponents.add (new ExportableComponentElement ("Main Plot", m_knMainComponent, "", true));
        kComponents.add (new ExportableComponentElement ("Legend", m_knLegend, "_legend"));
        return kComponents;
    }

    public Component getExportableComponent (final Integer knComponentID) {
        final JComponent kWhichComponent;
        if (knComponentID.equals (m_knMainComponent)) {
            kWhichComponent = m_kChart;
        } else if (knComponentID.equals (Exportable.m_knLegend)) {
            kWhichComponent = m_kList;
        } else {
            kWhichComponent = null;
        }
        return kWhichComponent;
    }

    /** Gets the number of categories. */
    public int getCategoryCount()
    {
        return m_nCategoryCount;
    }

    public int getSelectedSeriesCount()
    {
        // With nothing selected, both bounds are -1, so the loop runs once at -1, finds it
        // unselected and returns 0. Every index between min and max is tested because the
        // selection may have gaps.
        int nResult = 0;
        for (int nIndex = m_kList.getMinSelectionIndex(),
             nUpperBound = m_kList.getMaxSelectionIndex() + 1;
             nIndex != nUpperBound;
             ++nIndex) {

            if (m_kList.isSelectedIndex (nIndex)) {
                ++nResult;
            }
        }
        return nResult;
    }

    @Override
    public final JList getItemList() {
        return m_kList;
    }

    public int getPlotDataType() {
        return m_LinkageHelper.getPlotDataType();
    }

    /**
     * Series indices in this viewer equal row indices in the source data, so no mapping is needed.
     */
    public int getOriginalIndexFromParentDataset (final int nSeriesIndex) {
        return nSeriesIndex;
    }

    public int getPhysicalIndexInVisualization (final int nSeriesIndex) {
        return nSeriesIndex;
    }

    /** Gets the color of the specified series. */
    public Color getSeriesColor(final int nSeriesIndex)
    {
        return m_kChart
            .getDataView(0)
            .getChartStyle(nSeriesIndex)
            .getSymbolColor();
    }

    /** Gets number of series in this chart. */
    public int getSeriesCount()
    {
        return m_kChart.getDataView(0).getNumSeries();
    }

    /** Gets the name of the specified series. */
    public String getSeriesName(final int nSeriesIndex)
    {
        return (String) m_kList.getModel().getElementAt(nSeriesIndex);
    }

    /** Gets the legend title. */
    public String getLegendTitle()
    {
        return m_kLegendTitleLabel.getText();
    }

    /** Initializes the popup menu by populating it with actions. */
    private void initializePopup()
    {
        final String[] ksIDs = {
            "select_all",
            "select_none",
            "resize",
            "customize",
            "export_image",
            "lookup_gene",
            "annotations_editor",
        };
        CentralController.getActionMediator()
            .populatePopupMenu (m_kPopupMenu, ksIDs);
    }

    // -------------------------------------------------------------------------
    // EVENTS
    // -------------------------------------------------------------------------

    public void internalFrameActivated(final InternalFrameEvent kEvent)
    {
        // Set activated true and update the handlers.
        m_bActivated = true;
        updateHandlers();

        // Raise up the plot edit panel
        m_LinkageHelper.handleFocusChange (true);
    }

    public void internalFrameClosed(final InternalFrameEvent kEvent)
    {
        // This undoes the two registrations made in internalFrameOpened.
        removeLinkageVisualization();
        CentralController.getColourManager()
            .removeColourableVisualizationListener (this);
        // Set the activated flag false and update the handlers.
        m_bActivated = false;
        updateHandlers();
    }

    public void internalFrameClosing(InternalFrameEvent kEvent)
    {
        // Set the activated flag false and update the handlers.
        m_bActivated = false;
        updateHandlers();
    }

    public void internalFrameDeactivated(InternalFrameEvent kEvent)
    {
        // Set the activated flag false and update the handlers.
        m_bActivated = false;
        updateHandlers();
    }

    public void internalFrameDeiconified(InternalFrameEvent kEvent)
    {
        // Set the activated flag true and update the handlers.
        m_bActivated = true;
        updateHandlers();
    }

    /** Sets the activated flag false and updates all the registered
     *  handlers. */
    public void internalFrameIconified(InternalFrameEvent kEvent)
    {
        // Set the activated flag false and update the handlers.
        m_bActivated = false;
        updateHandlers();
    }

    /** Sets the activated flag true and updates all the registered
     *  handlers. */
    public void internalFrameOpened(InternalFrameEvent kEvent)
    {
        addLinkageVisualization();
        CentralController.getColourManager()
            .addColourableVisualizationListener (this);
        // Set the activated flag true and update the handlers.
        m_bActivated = true;
        updateHandlers();
    }

    public void addLinkageVisualization() {
        LinkageManager.getInstance().addToVisualizationList (this);
    }

    public void removeLinkageVisualization() {
        LinkageManager.getInstance().removeFromVisualizationList (this);
    }

    @Override
    public void tryToCloseLinkageVisualization() {
        // m_internalFrame must already be set through setInternalFrame. If the close is vetoed,
        // the frame stays open and nothing is reported.
        m_internalFrame.setClosable (true);
        try {
            m_internalFrame.setClosed (true);
        } catch (PropertyVetoException e) {
            // do nothing
        }
    }

    /** Turns on the grid lines for both X and Y axes of the chart. */
    public void turnOnGridLines()
    {
        turnOnGridLinesHelper (m_kChart.getDataView(0).getXAxis());
        turnOnGridLinesHelper (m_kChart.getDataView(0).getYAxis());
    }

    private void turnOnGridLinesHelper (final JCAxis kAxis)
    {
        kAxis.setGridVisible (true);
        kAxis.getGridStyle().getLineStyle().setPattern (3);
        kAxis.getGridStyle().getLineStyle().setColor( Color.gray );
    }

    /**
     *  Returns the helper object which is used for linking functionality.
     *  This method is basically a hook on this object, to allow various
     *  privileged classes to have complete control over linking in this
     *  plot.
     */
    public LinkageHelper getLinkageHelperObject()
    {
        return m_LinkageHelper;
    }

    public final Object getLinkageExperimentNode() {
        return m_LinkageHelper.getLinkageExperimentNode();
    }

    public final void setLinkageExperimentNode (final Object knExperimentNode) {
        m_LinkageHelper.setLinkageExperimentNode (knExperimentNode);
    }

    // --------------------------------------------------------------------------
    // RESIZE ACTION
    // --------------------------------------------------------------------------

    private void setupResizeAction
        (final TableModelToJClassScatterPlotChartDataModelAdapter
            kDataModelAdapter)
    {
        m_ResizeAction = new ResizeAction ("Resize...", Icons.m_kBlankIcon, m_kChart);

        // The maximum scales in with the number of points.
        final int nMaxX = kDataModelAdapter.getLargestNumberOfPoints()*(5*10);
        final int nMaxY = kDataModelAdapter.getLargestNumberOfPoints()*(2*10);
        final int nMin = 100;
        final int nMinX = nMin;
        final int nMinY = nMin;
        // Example: 30 points give a width limit of 1500 and a height limit of 600. Both limits are
        // raised to at least 1000, ten times the minimum of 100, so even 10 points still allow
        // 1000 by 1000.
        m_ResizeAction.setTheRangeOfSizes
            (nMinX, GeneralUtilities.maximum(10*nMinX, nMaxX),
             nMinY, GeneralUtilities.maximum(10*nMinY, nMaxY));
    }

    /** Returns whether the series with the specified index is selected. */
    public boolean isSeriesSelected(final int nIndex)
    {
        return m_kList.isSelectedIndex (nIndex);
    }

    /** Updates the current series colours to the default. */
    private void refreshSeriesColours()
    {
        final ColourManager kManager =
            CentralController.getColourManager();
        // If we are plotting samples against samples colour the 
        // samples according to the current combo-box selection.
        if (m_bPlotContainsSamples) {
            // If the variable class combo-box indicates colouring by
            // variable class information (e.g. biological source, batch
            // etc.) then colour by that information.
            if (m_kVariableChooserComponent
                .isVariableClassColouringEnabled()) {
                final int nSelectedID =
                    m_kVariableChooserComponent
                    .getSelectedColourByVariableID();
                // Each series gets the colour the colour manager holds for its index, under the
                // chosen variable in this experiment.
                for (int nIndex = 0; nIndex != getSeriesCount(); ++nIndex) {
                    setSeriesColor
                        (nIndex,
                         kManager.getVariableClassColour
                            (nSelectedID, m_knExperimentIdentifier, nIndex));
                }
            // Else colour all the samples the default plot colour.
            } else {
                for (int nIndex = 0; nIndex != getSeriesCount(); ++nIndex) {
                    // m_kaColor[0] is the default colour for every series in this method.
                    setSeriesColor (nIndex, m_kaColor[0]);
                }
            }
        // If we are plotting genes against genes then colour the genes if 
        // gene list colouring is enabled.
        } else {
            for (int nIndex = 0; nIndex != getSeriesCount(); ++nIndex) {
                if (kManager.isColouringByGeneListEnabled()) {
                    // A null colour means the gene has no list colour, so the first palette colour
                    // is used. m_cGeneIdentifierList must hold an entry for every series index.
                    final Color kColor = kManager
                        .getGeneListColour ((GeneItemIdentifier)
                        m_cGeneIdentifierList.get (nIndex));
                    if (kColor != null) {
                        setSeriesColor (nIndex, kColor);
                    } else {
                        setSeriesColor (nIndex, m_kaColor[0]);
                    }
                } else {
                    setSeriesColor (nIndex, m_kaColor[0]);
                }                                
            }
        }
    }

    /** Removes the series of the specified range. The start index is
     *  inclusive and the end index is exclusive. */
    public void removeSeriesSelectionInterval(final int nStart,
                                              final int nEnd)
    {
        m_kList.removeSelectionInterval (nStart, nEnd-1);
    }

    /** Selects all series. */
    public void selectAll()
    {
        // The list call takes an inclusive end, unlike the interval methods here that take an
        // exclusive end.
        m_kList.setSelectionInterval (0, getSeriesCount() - 1);
    }

    /** Sets the X axis to the specified name. */
    public void setXAxisName(final String ksName)
    {
        m_kChart.getDataView(0).getXAxis().setTitle (new JCAxisTitle (ksName));
    }

    /** Sets the Y axis to the specified name. */
    public void setYAxisName(String ksName)
    {
        final JCAxisTitle kTitle = new JCAxisTitle (ksName);
        kTitle.setRotation (3);
        kTitle.setPlacement (2);
        m_kChart.getDataView(0).getYAxis().setTitle (kTitle);
    }

    /** Sets the number of categories for this chart. */
    public void setCategoryCount(final int nCount)
    {
        m_nCategoryCount = nCount;
    }

    /** Sets whether this plot plots samples rather than genes. */
    public void setPlotContainsSamples(final boolean bPlotContainsSamples) {
        m_bPlotContainsSamples = bPlotContainsSamples;
    }

    /** Sets the series category. This function is not implemented. */
    public void setSeriesCategory(final int nSeriesIndex,
                                  final int nCategoryIndex)
    {
    }

    /** Sets the color of the specified series to the given value. */
    public void setSeriesColor(final int nSeriesIndex,
                               final Color kColor)
    {
        m_kChart
            .getDataView(0)
            .getChartStyle(nSeriesIndex)
            .setSymbolColor (kColor);
    }

    /** Sets the series list selection to the specified interval.  The
     *  start index is inclusive.  The end index is exclusive. */
    public void setSeriesSelectionInterval(final int nStart,
                                           final int nEnd)
    {
        m_kList.setSelectionInterval (nStart, nEnd-1);
    }

    /** Sets the legend title of this table. */
    public void setLegendTitle(final String ksTitle)
    {
        // Set the title.
        m_kLegendTitleLabel.setText (ksTitle);
        // Do stuff post set title.
        seriesTitleChanged();
    }

    public void seriesTitleChanged() {
        // The plot data type is derived from the legend title, so it must be set before the find
        // action is chosen.
        m_LinkageHelper.setPlotDataType (getLegendTitle());
        if (isPlotOnGenes()) {
            // Find is offered only for gene plots. A null action leaves the find, find next and
            // find previous handlers unset in updateHandlers.
            m_FindAction = new PlotViewerFindAction (this);
        } else {  // Plotting on samples
            m_FindAction = null;
        }
    }

    public boolean isPlotOnGenes() {
        return m_LinkageHelper.isPlotOnGenes();
    }

    /** Sets the given table model.  This viewer represents each row
     *  in the given table as a point in the 2D plot, taking the X and
     *  Y values from a pair of adjacent columns. */
    public void setTableModel (final TableModel kTableModel,
                               final String ksTableName)
    {
        // Determine number of series.
        final int nNumberOfRows = kTableModel.getRowCount();
        // The source model is flattened into one row of X,Y pairs, one pair per source row and
        // category. For 3 rows and 4 columns this gives 12 elements and 6 series. Series 0 to 2
        // read columns 0 and 1 of rows 0 to 2, and series 3 to 5 read columns 2 and 3 of the same
        // three rows.
        final int nNumberOfElements =
            nNumberOfRows * kTableModel.getColumnCount();
        // Integer division, since each series takes two elements. The source columns are read in
        // adjacent X,Y pairs, so the column count is expected to be even.
        final int nNumberOfSeries = nNumberOfElements / 2;

        // A new single-row model is created and its contents filled
        // from the contents of the given model.
        final EditableTableModel kNewModel = new DoubleEditableTableModel();
        kNewModel.setRowCount (1); 
        kNewModel.setColumnCount (nNumberOfElements);
        m_TableModel = kNewModel;

        m_OldTableModel = kTableModel;
        m_LinkageHelper.tableModelChanged(kTableModel);
        
        // Set the data view autolabel status.
        final ChartDataView kView = m_kChart.getDataView (0);
        // Dwell labels are enabled only when the series count is at or below the user preference
        // cutoff, which is 1000 by default. Larger plots skip building one label per point.
        final boolean kbAutoLabel = nNumberOfSeries <= getDwellLabelCutoff();
        kView.setAutoLabel (kbAutoLabel);

        final String[] ksaNewSeriesList = new String[nNumberOfSeries];

        /////////////////////////////////////////////////////////////////////
        // Make the points.
        /////////////////////////////////////////////////////////////////////
        setCategoryCount (1);
        // Series nIndex stores its X value at column 2*nIndex and its Y value at 2*nIndex+1 of the
        // single row, so series 4 uses columns 8 and 9. The row index repeats for every category,
        // so series names repeat once per category.
        for (int nIndex = 0; nIndex != nNumberOfElements/2; ++nIndex) {

            /////////////////////////////////////////////////////////////////
            // Set up the nXIndex, nYIndex, nXColumnIndex and nYColumnIndex.
            /////////////////////////////////////////////////////////////////
            // The category has its own index.
            final int nCategoryIndex = nIndex/nNumberOfRows;
            // The row index is the series index.
            final int nSeriesIndex = nIndex % nNumberOfRows;
            // The column index for x points.
            final int n2SeriesIndex = 2*nCategoryIndex;
            // The column index for y points.
            final int n2SeriesIndex2 = n2SeriesIndex + 1;
            // The point x index.
            // The point y index.
            final int nXIndex = nIndex*2;
            final int nYIndex = nXIndex+1;
            /////////////////////////////////////////////////////////////////

            // Add the name of the current series to the list.
            ksaNewSeriesList[nIndex] = kTableModel.getRowName (nSeriesIndex);
            // At column and index fill the new model with the X value of the
            // current point.
            kNewModel.setValueAt
                (0,
                 nXIndex,
                 kTableModel.getValueAt (nSeriesIndex, n2SeriesIndex));
            // At column and index fill the new model with the Y value of the
            // current point.
            kNewModel.setValueAt
                (0,
                 nYIndex,
                 kTableModel.getValueAt (nSeriesIndex, n2SeriesIndex2));
            // Set the chart style index with the current column (same as the
            // series).
            kView.getChartStyle(nIndex).setSymbolSize (6);
            // Every series starts with the normal shape. The list selection handler swaps in the
            // selected shape later, so a freshly set model shows no selection marks.
            kView.getChartStyle(nIndex).getSymbolStyle()
                .setCustomShape (m_kNormalShape);

            // Put the current category index into the seriesmodel for series.
            setSeriesCategory (nIndex, nCategoryIndex);
        }

        // Propagate the new series list.
        m_kList.setListData (ksaNewSeriesList);

        TableModelToJClassScatterPlotChartDataModelAdapter kDataModelAdapter =
            new TableModelToJClassScatterPlotChartDataModelAdapter
                (m_TableModel, ksTableName);

        // Set the ChartView's data source.
        kView.setDataSource (kDataModelAdapter);
 
        // Try to set up a DecimalFormat so that if we can, we can make nicer numbers
        // appear in the automatically-generated dwell labels.
        DecimalFormat kDecimalFormat = null;
        // NumberFormat.getInstance is declared only to return a NumberFormat. If the cast to
        // DecimalFormat fails, kDecimalFormat stays null and the labels fall back to the chart's
        // own text. The preference caps fraction digits at 2 by default, so 1.23456 shows as 1.23.
        try {
            kDecimalFormat = (DecimalFormat) NumberFormat.getInstance();
            kDecimalFormat.setMaximumFractionDigits (CentralController.getUserPreferences()
                .getInt("mmc.genelinker.display.maximum_fraction_digits", 2));
        } catch (final ClassCastException kException) {}
        
        // Create the dwell labels using the text data in the TableModel.
        // We need the list of autolabels first; getting this as a
        // local variable is cheaper than doing the "refresh", only to
        // have JClass return you the same array.
        final JCChartLabel[][] kaLabels =
            kbAutoLabel ? m_kChart.getChartLabelManager().getAutoLabelList (kView) : null;

        for (int nIndex = 0; nIndex != nNumberOfSeries; ++nIndex) {
            final int nCategoryIndex = nIndex/nNumberOfRows;
            final int nSeriesIndex = nIndex % nNumberOfRows;
            final int n2SeriesIndex = 2*nCategoryIndex;
            final int n2SeriesIndex2 = n2SeriesIndex + 1;

            // If we are showing dwell labels then alter the default
            // text if we can to make it nicer.
            if (kbAutoLabel) {
                // The auto-label list is indexed by series and then by point. Each series here
                // holds exactly one point, so its label is always at point 0.
                final JCChartLabel kLabel = kaLabels[nIndex][0];
                if (kDecimalFormat != null) {
                    final StringBuffer kText = new StringBuffer();
                    kText.append (kTableModel.getRowName (nSeriesIndex));
                    kText.append (" (");
                    final Double kXValue = 
                        (Double) kTableModel.getValueAt (nSeriesIndex, n2SeriesIndex);
                    // A missing value is written as the word null rather than skipped, so the
                    // "name (x,y)" layout stays intact.
                    if (kXValue == null) {
                        kText.append ("null");
                    } else {
                        kText.append (kDecimalFormat.format (kXValue));
                    }
                    kText.append (",");
                    final Double kYValue = 
                        (Double) kTableModel.getValueAt (nSeriesIndex, n2SeriesIndex2);
                    if (kYValue == null) {
                        kText.append ("null");
                    } else {
                        kText.append (kDecimalFormat.format (kYValue));
                    }
                    kText.append (")");
                    kLabel.setText (kText.toString());
                } else {
                    // This is the fallback used when no DecimalFormat is available: the row name
                    // followed directly by the chart's generated label text.
                    kLabel.setText (kTableModel.getRowName (nSeriesIndex) +
                                    m_kChart.getChartLabelManager()
                                   .createAutoLabelText (kView, nIndex, 0));
                }
            }
        }

        // Save the table's GeneItemIdentifiers.
        m_cGeneIdentifierList.clear();
        // One identifier per source row, in row order. refreshSeriesColours looks these up by
        // series index when colouring genes.
        m_cGeneIdentifierList.ensureCapacity (kTableModel.getRowCount());
        for (int nIndex = 0; nIndex != kTableModel.getRowCount(); ++nIndex) {
            final Object kIdentifier = kTableModel.getRowIdentifier(nIndex);
            m_cGeneIdentifierList.add (kIdentifier);
        }

        // Colours are refreshed only after the identifiers above are stored, because gene list
        // colouring reads them.
        refreshSeriesColours();
        // Axis titles always come from the first two source columns, whatever the number of
        // categories.
        setXAxisName(kTableModel.getColumnName (0));
        setYAxisName(kTableModel.getColumnName (1));
        // The resize action is rebuilt for every model because its size limits depend on the point
        // count. updateHandlers then publishes it.
        setupResizeAction (kDataModelAdapter);
        updateHandlers();
    }

    /** Sets up an intensity bias plot.  Each point takes as its X value
     *  the log of the square root of a value in the first row of the
     *  intensity model, and as its Y value the log of the value in the
     *  first column of the data model at the same position. */
    public void setIntensityBiasTableModel
        (final TableModel kIntensityModel,
         final TableModel kTableModelToUseForData,
         final String ksTableName)
    {
        /////////////////////////////////////////////////////////////////////
        // Preliminary set up.
        /////////////////////////////////////////////////////////////////////

        // Both branches currently leave the lowess flag unset.
        if (RepositoryUtilities.hasRatioExperiment
            (CentralController.getNavigator().getAgentOfSelectedNode()
            .getExperimentIdentifier())) {
            m_bLowessNormalizedExperiment = false;
        } else {
            m_bLowessNormalizedExperiment = false;
        }

        final int nNumberOfRowsInIntensityModel =
            kIntensityModel.getRowCount();
        final int nNumberOfColumns =
            kIntensityModel.getColumnCount();
        final int nNumberOfExperiments =
            nNumberOfColumns/2;
        final int nElements =
            nNumberOfRowsInIntensityModel * nNumberOfColumns;
        final int nNumberOfSeries =
            nElements/2;
        final EditableTableModel kNewTableModelToUseForData =
            new DoubleEditableTableModel();
        kNewTableModelToUseForData.setRowCount (1); 
        kNewTableModelToUseForData.setColumnCount (2*nElements);
        m_TableModel = kNewTableModelToUseForData;
        // Here m_OldTableModel holds the data model. Gene actions read row identifiers from
        // it by series index.
        m_OldTableModel = kTableModelToUseForData;

        // Force update
        m_LinkageHelper.tableModelChanged(kTableModelToUseForData);

        // Set the data view autolabel status.
        final ChartDataView kView = m_kChart.getDataView (0);
        final boolean kbAutoLabel = nNumberOfSeries <= getDwellLabelCutoff();
        kView.setAutoLabel (kbAutoLabel);

        /////////////////////////////////////////////////////////////////////
        // Go through the model.
        /////////////////////////////////////////////////////////////////////
        int nColumn = 0;
        // There is one series per intensity column. Point nIndex takes X from row 0, column nIndex
        // of the intensity model, and Y from row nIndex, column 0 of the data model. The data
        // model therefore needs at least as many rows as the intensity model has columns.
        final String[] ksaNewSeriesList = new String[nNumberOfColumns];
        final int nIntensityColumn = 0;

        // There is one category per pair of intensity columns. setSeriesCategory below has no
        // effect on the chart.
        setCategoryCount (nNumberOfExperiments);
        for (int nIndex = 0; nIndex != nNumberOfColumns; ++nIndex) {
            // The category has its own index.
            final int nCategoryIndex = nIndex/nNumberOfRowsInIntensityModel;
            // The point x index.
            // The point y index.
            final int nXIndex = nIndex*2;
            final int nYIndex = nXIndex+1;

            // Add the name of the current series to the list.
            ksaNewSeriesList[nIndex] =
                kTableModelToUseForData.getRowName (nColumn);
            // Set the X value of the new model from the intensity model.
            final Double kIntensityValue =
                (Double)kIntensityModel.getValueAt
                    (nIntensityColumn,
                     nColumn);
            if (kIntensityValue != null) {
                // X is the log of the square root, which is half the natural log. An intensity of
                // 100 gives ln 10, about 2.303. Math.log returns negative infinity for 0 and NaN
                // for a negative value, and these are stored as they are. A null intensity is
                // stored as null.
                final double dLogIntensity =
                    Math.log (Math.sqrt (kIntensityValue.doubleValue()));
                kNewTableModelToUseForData.setValueAt
                    (nIntensityColumn, // Point being plotted.
                     nXIndex,
                     new Double (dLogIntensity));
            } else {
                kNewTableModelToUseForData.setValueAt
                    (nIntensityColumn, // Point being plotted.
                     nXIndex,
                     kIntensityValue);
            }

            // Set the Y value of the new model from the data model.
            final Double kDataValue =
                (Double)kTableModelToUseForData.getValueAt
                    (nColumn,
                     nIntensityColumn);
            if (kDataValue != null) {
                // Y is the natural log of the data value, so 1 maps to 0 and 0.5 to about -0.693.
                // As with X, null is stored as null.
                final double dLogData =
                    Math.log (kDataValue.doubleValue());
                kNewTableModelToUseForData.setValueAt
                    (nIntensityColumn, // Point being plotted.
                     nYIndex,
                     new Double (dLogData));
            } else {
                kNewTableModelToUseForData.setValueAt
                    (nIntensityColumn, // Point being plotted.
                     nYIndex,
                     kDataValue);
            }

            // Set the current column's style index (same as the series index).
            kView.getChartStyle(nIndex).setSymbolSize (4);
            kView.getChartStyle(nIndex).setSymbolShape (1);

            // Put the current category index into the seriesmodel for series.
            setSeriesCategory (nIndex, nCategoryIndex);

            // Increment row.
            ++nColumn;
        }

        // Propagate the new series list.
        m_kList.setListData (ksaNewSeriesList);

        TableModelToJClassScatterPlotChartDataModelAdapter kDataModelAdapter =
            new TableModelToJClassScatterPlotChartDataModelAdapter
                (m_TableModel, ksTableName);

        // Set the ChartView's data source.
        kView.setDataSource (kDataModelAdapter);

        // Try to set up a DecimalFormat so that if we can, we can make nicer numbers
        // appear in the automatically-generated dwell labels.
        DecimalFormat kDecimalFormat = null;
        try {
            kDecimalFormat = (DecimalFormat) NumberFormat.getInstance();
            kDecimalFormat.setMaximumFractionDigits (CentralController.getUserPreferences()
                .getInt("mmc.genelinker.display.maximum_fraction_digits", 2));
        } catch (final ClassCastException kException) {}

        // Loop through the columns we just added.
        final JCChartLabel[][] kaLabels =
            kbAutoLabel ? m_kChart.getChartLabelManager().getAutoLabelList (kView) : null;

        // nColumn restarts at 0 and advances once per pass, so it equals nIndex throughout the
        // loop.
        nColumn = 0;
        for (int nIndex = 0; nIndex != nNumberOfColumns; ++nIndex) {
            final int nSeriesIndex = nIndex % nNumberOfRowsInIntensityModel;
            
            // If we are showing dwell labels then apply extra
            // formatting if we can to make them look nicer.
            if (kbAutoLabel) {
                final JCChartLabel kLabel = kaLabels[nIndex][0];

                if (kDecimalFormat != null) {
                    final StringBuffer kText = new StringBuffer();
                    kTableModelToUseForData.getRowName (nColumn);
                    kText.append (kTableModelToUseForData.getRowName (nColumn));
                    kText.append (" (");

                    // The label repeats the same log transforms used for the stored point, so it
                    // shows the plotted coordinates rather than the raw inputs.
                    final Double kIntensityValue =
                        (Double) kIntensityModel.getValueAt (nIntensityColumn, 
                                                             nColumn);
                    if (kIntensityValue == null) {
                        kText.append ("null");
                    } else {
                        final double dLogIntensity =
                            Math.log (Math.sqrt
                            (kIntensityValue.doubleValue()));
                        kText.append (kDecimalFormat.format (new Double (dLogIntensity)));
                    }
                    kText.append (",");
                    final Double kDataValue = 
                        (Double) kTableModelToUseForData.getValueAt (nColumn, nIntensityColumn);
                    if (kDataValue == null) {
                        kText.append ("null");
                    } else {
                        final double dLogData =
                            Math.log(kDataValue.doubleValue());
                        kText.append (kDecimalFormat.format (new Double (dLogData)));
                    }
                    kText.append (")");
                    kLabel.setText (kText.toString());
                } else {
                    // Something went wrong with the decimal format, set
                    // the text anyway.
                    kLabel.setText (kTableModelToUseForData.getRowName (nSeriesIndex) +
                                    m_kChart.getChartLabelManager()
                                        .createAutoLabelText (kView, nIndex, 0));
                }
            }

            // Move to the next row of the data model.
            ++nColumn;
        }

        // Save the data model's GeneItemIdentifiers, one per series.
        m_cGeneIdentifierList.clear();
        for (int nIndex = 0; nIndex != nNumberOfColumns; ++nIndex) {
            m_cGeneIdentifierList.add (kTableModelToUseForData.getRowIdentifier (nIndex));
        }

        setupResizeAction (kDataModelAdapter);
        updateHandlers();
    }

    /** Figure out the dwell label cutoff (the max plot size at
     *  which labels will be shown) from user preferences. The
     *  default is currently 1000. */
    private static int getDwellLabelCutoff() {
        // This is the series count above which dwell labels are disabled, 1000 by default.
        return CentralController.getUserPreferences()
            .getInt ("mmc.genelinker.plot.dwell_label_cutoff", 1000);
    }

    /** Returns whether this scatter plot is plotting lowess normalized
     *  experiments. */
    private boolean isLowessNormalizedExperiment()
    {
        return m_bLowessNormalizedExperiment;
    }

    /** This method creates the chart attribute of the viewer. */
    private Chart createChart() {
        final Chart kChart =
            ViewerHelper.createChart();
        /** Repaints the series list whenever the chart is painted, so
         *  that the list icons follow the series colours. */
        kChart.addChartListener (new JCChartListener()
        {
            public void changeChart
                (final JCChartEvent kEvent) {}

            public void paintChart
                (final JCChart kPaintedChart)
            {
                // The list icons take their colour from the chart styles, so the list must repaint
                // whenever the chart does.
                m_kList.repaint();
            }
        });
        kChart.getDataView(0).setChartType (1);

        /** Allow the user to change the chart directly. */
        kChart.setAllowUserChanges (true);

        return kChart;
    }

    /** Returns a new list selection listener. */
    private ListSelectionListener createListSelectionListener()
    {
        return new ListSelectionHandler();
    }

    /** Returns a new mouse input listener. */
    private MouseInputListener createMouseInputListener()
    {
        return new MouseInputHandler();
    }

    /** Installs event listeners. */
    private void installListeners()
    {
        // Create one instance of the mouse input listener.
        final MouseInputListener kMouseInputListener =
            createMouseInputListener();
        // Add it to the chart.
        m_kChart.addMouseListener (kMouseInputListener);
        m_kChart.addMouseMotionListener (kMouseInputListener);
        m_kChart.addMouseListener (new PopupTriggerHandler());
        m_kList.addListSelectionListener (createListSelectionListener());
        m_kList.addMouseListener (new ChangeSelectionHandler());
        m_kList.addMouseListener (new PopupTriggerHandler());
    }

    /** Triggers the receiving popup menu of the receiving component with the
     *  specified location. */
    private void showPopupMenu(final int nX,
                                  final int nY)
    {
        m_kPopupMenu.show (this, nX, nY);
    }

    /** Updates all the registered handlers. */
    public void updateHandlers()
    {
        // Return early.
        if (m_LinkageHelper.getLinkageEventBeingProcessedFlag() && !m_bActivated) {
            // The update is skipped only while a linkage event is being processed for an inactive
            // viewer, so that viewer does not overwrite the handlers of the active one. An active
            // viewer always republishes its handlers.
            return;
        }

        // Create the handlers.
        ActionListener kSelectAllHandler = null;
        // Each handler stays null unless the checks below allow it, and is then published as null
        // for its action id.
        ActionListener kSelectNoneHandler = null;
        ResizeAction kResizeHandler = null;
        ActionListener kCustomizeHandler = null;
        ActionListener kExportImageHandler = null;
        ActionListener kLookupGeneHandler = null;
        CreateListFromSelection kCreateGeneListFromSelectionHandler = null;
        ActionListener kAnnotationsEditorHandler = null;
        Action kFindHandler = null;
        Action kFindNextHandler = null;
        Action kFindPreviousHandler = null;

        // Update the handlers.
        if (m_bActivated) {
            kSelectAllHandler = m_kSelectAllAction;
            kSelectNoneHandler = m_kSelectNoneAction;
            kCustomizeHandler = m_kCustomizeAction;
            kExportImageHandler = m_kExportImageAction;

            // We are dealing with genes if the legend title is "Gene".
            if ("Gene".equals (getLegendTitle())) {
                final int nSelectedSeriesCount = getSelectedSeriesCount();
                // If there is one selected series then the annotations
                // editor is applicable, otherwise it is not.
                if (nSelectedSeriesCount == 1) {
                    kAnnotationsEditorHandler = m_kAnnotateAction;
                }
                // If one or more selected series are selected then the
                // lookup gene action is applicable, otherwise it is not.
                if (nSelectedSeriesCount >= 1) {
                    kLookupGeneHandler = m_kLookupGeneAction;
                    // Tell the create gene list from selection handler what
                    // its items are.
                    final GeneItemIdentifier[] kItems =
                        new GeneItemIdentifier [nSelectedSeriesCount];
                    // kItems is sized to the selected count and filled in list order. Each
                    // identifier is read from the row of m_OldTableModel whose index equals the
                    // series index.
                    int nWriteIndex = 0;
                    for (int nReadIndex = 0;
                         nReadIndex != getSeriesCount();
                         ++nReadIndex) {
                        if (isSeriesSelected(nReadIndex)) {
                            kItems [nWriteIndex]
                                = (GeneItemIdentifier)
                                  m_OldTableModel.getRowIdentifier(nReadIndex);
                            ++nWriteIndex;
                        }
                    }
                    m_kCreateGeneListFromSelectionAction.setSelection (kItems);
                    kCreateGeneListFromSelectionHandler =
                        m_kCreateGeneListFromSelectionAction;
                }
            }

            // Find next and find previous are offered only when the find action reports that it
            // can perform them.
            if (null != m_FindAction) {
                kFindHandler = m_FindAction;
                if (((PlotViewerFindAction) m_FindAction).canDoFindNext()) {
                    kFindNextHandler = m_FindAction;
                }
                if (((PlotViewerFindAction) m_FindAction).canDoFindPrevious()) {
                    kFindPreviousHandler = m_FindAction;
                }
            }
            // m_ResizeAction is created only in setupResizeAction, so a table model must be set
            // before the viewer is activated. The resize handler is withheld while the resize
            // floating window is showing.
            if (!m_ResizeAction.isFloatingWindowVisible()) {
                kResizeHandler = m_ResizeAction;
            }
        }

        // Store the handlers.
        CentralController.setActionHandler ("resize", kResizeHandler);
        CentralController.setActionHandler ("select_all", kSelectAllHandler);
        CentralController.setActionHandler ("select_none", kSelectNoneHandler);
        CentralController.setActionHandler ("customize", kCustomizeHandler);
        CentralController.setActionHandler ("export_image", kExportImageHandler);
        CentralController.setActionHandler ("lookup_gene", kLookupGeneHandler);
        CentralController.setActionHandler ("create_gene_list_from_selection",
                                              kCreateGeneListFromSelectionHandler);
        CentralController.setActionHandler ("annotations_editor",
                                              kAnnotationsEditorHandler);
        CentralController.setActionHandler ("find", kFindHandler);
        CentralController.setActionHandler ("find_next", kFindNextHandler);
        CentralController.setActionHandler ("find_previous", kFindPreviousHandler);
    }

    /** Sets the internal frame generated for this table plot panel. */
    public void setInternalFrame(JInternalFrame kFrame)
    {
        m_internalFrame = kFrame; 
        // The null event is not read. The call registers the viewer for linkage and colouring and
        // marks it active.
        internalFrameOpened (null);
    }

    public void geneListColourSchemeUpdated() {
        // Refresh the plot here if the plot contains genes.
        // Note that this is called even if colouring by genes was
        // disabled, in order to handle the case wherein the user
        // has just unchecked the checkbox for colouring by genes
        // and needs the plot to be refreshed accordingly.
        if (!m_bPlotContainsSamples) {
            refreshSeriesColours();
        }
    }

    public void variableColourSchemeUpdated (final int nVariableTypeID) {
        // Refresh the plot here if the variable class type matches
        // the currently selected variable class type in this
        // viewer's variable class combo-box and the plot contains
        // samples.
        if ((nVariableTypeID ==
            m_kVariableChooserComponent
            .getSelectedColourByVariableTypeID()) &&
            m_bPlotContainsSamples) {
            refreshSeriesColours();
            // A repaint follows the colour change so the chart shows the new symbol colours.
            repaint();
        }
    }

    /** The handler for the mouse inputs. */
    private class MouseInputHandler implements MouseInputListener
    {
        public void mouseClicked(MouseEvent kEvent) {}

        /**
         * Called while the mouse is dragged.  If shift or control are down, we don't handle
         * it.  We only consider the case here that shift and control are up.
         */
        public void mouseDragged (final MouseEvent kEvent)
        {
            if (!SwingUtilities.isLeftMouseButton (kEvent)) {
                return;
            }
    
            if (kEvent.isShiftDown() || kEvent.isControlDown()) {
                return;
            }

            // Each drag step replaces the selection with the series under the pointer. When no
            // point is under the pointer, pick returns null and the selection is left alone.
            final JCDataIndex kDataIndex =
                m_kChart.pick (kEvent.getPoint(), m_kChart.getDataView (0));
            if (null != kDataIndex) {
                final int nSeriesIndex = kDataIndex.getSeriesIndex();
                m_kList.ensureIndexIsVisible (nSeriesIndex);
                setSeriesSelectionInterval (nSeriesIndex,
                    nSeriesIndex + 1);
            }
        }

        public void mouseEntered(MouseEvent kEvent) {}

        public void mouseExited(MouseEvent kEvent) {}

        public void mouseMoved(MouseEvent kEvent) {}

        /**
         * Called upon an initial mouse press.  Control toggles the series under
         * the pointer; shift does nothing; otherwise the series is selected.
         */
        public void mousePressed (final MouseEvent kEvent)
        {
            if (!SwingUtilities.isLeftMouseButton (kEvent)) {
                return;
            }

            // Get the index of the series where the event occurred.
            final JCDataIndex kDataIndex =
                m_kChart.pick (kEvent.getPoint(), m_kChart.getDataView (0));
            if (null == kDataIndex) {
                return;
            }
            final int nSeriesIndex = kDataIndex.getSeriesIndex();
            // Toggle the selected value of the series when you press the
            // key.
            if (kEvent.isControlDown()) {
                // Control toggles only the series under the pointer and leaves the rest of the
                // selection as it is.
                if (isSeriesSelected (nSeriesIndex)) {
                    removeSeriesSelectionInterval (nSeriesIndex,
                                                   nSeriesIndex + 1);
                } else {
                    m_kList.ensureIndexIsVisible (nSeriesIndex);
                    addSeriesSelectionInterval (nSeriesIndex,
                                                nSeriesIndex + 1);
                }
            // Select the series.
            } else if (!kEvent.isShiftDown()) {
                // A shift press reaches neither branch and leaves the selection unchanged.
                m_kList.ensureIndexIsVisible (nSeriesIndex);
                setSeriesSelectionInterval (nSeriesIndex,
                    nSeriesIndex + 1);
            }
        }

        public void mouseReleased(MouseEvent kEvent) {}
    }

    /** Instances of this class are registered as listeners to the series
     *  list such that, on a popup trigger event, the list changes the
     *  selection to the item under the pointer unless it is already
     *  selected.
     *  @see ClearSelectionHandler */
    private class ChangeSelectionHandler extends MouseAdapter
    {
        public void mouseClicked(MouseEvent kEvent) {
            processEvent (kEvent);
        }

        public void mousePressed(MouseEvent kEvent) {
            processEvent (kEvent);
        }

        public void mouseReleased(MouseEvent kEvent) {
            processEvent (kEvent);
        }

        /**
         * Whether the popup trigger arrives on press, release or click depends on the platform, so
         * all three events forward here. Right-clicking an unselected item selects only that item.
         * Right-clicking an already selected item keeps the whole selection for the menu.
         */
        protected void processEvent(MouseEvent kEvent)
        {
            // If this is a popup trigger event...
            if (kEvent.isPopupTrigger()) {
                // Get the location to index.
                final int nIndex =
                    m_kList.locationToIndex (kEvent.getPoint());
                // If this is not a selected index then set the selection to it.
                if (!m_kList.isSelectedIndex(nIndex)) {
                        m_kList.setSelectedIndex
                            (m_kList.locationToIndex (kEvent.getPoint()));
                }
            }
        }
    }

    /** Clears the series selection when the mouse is released without
     *  a popup trigger.
     *  @see ChangeSelectionHandler */
    private class ClearSelectionHandler extends MouseAdapter
    {
        public void mouseReleased(MouseEvent kEvent)
        {
            clearSelection (kEvent);
        }

        protected void clearSelection(MouseEvent kEvent)
        {
            if (!kEvent.isPopupTrigger()) {
                ScatterPlotChartViewer.this.clearSelection();
            }
        }
    }

    /** An instance of this class updates the handlers and displays the
     *  popup menu whenever a pop-up trigger event is received. */
    private class PopupTriggerHandler extends MouseAdapter
    {
        public void mouseClicked(MouseEvent kEvent) {
            popupTrigger (kEvent);
        }

        public void mousePressed(MouseEvent kEvent) {
            popupTrigger (kEvent);
        }

        public void mouseReleased(MouseEvent kEvent) {
            popupTrigger (kEvent);
        }

        protected void popupTrigger(MouseEvent kEvent)
        {
            if (kEvent.isPopupTrigger()) {
                // The location is converted relative to this viewer, because showPopupMenu shows
                // the menu relative to this component, not the event source.
                final Point kPopupLocation =
                    GeneralUtilities.getPopupLocation
                        (kEvent.getPoint(), m_kPopupMenu, (Component) kEvent.getSource(), ScatterPlotChartViewer.this);
                // Handlers are refreshed before the menu is shown, so its items reflect the
                // current selection.
                updateHandlers();
                showPopupMenu (kPopupLocation.x, kPopupLocation.y);
            }
        }
    }

    /** This class implements the list selection listener. */
    private class ListSelectionHandler implements ListSelectionListener
    {
        /**
         * Gives the selected series the selected shape and the others the
         * normal shape, updates the handlers and, once the selection has
         * settled, notifies the linked visualizations.
         *  
         * @param kEvent the list event.
         */
        public void valueChanged (final ListSelectionEvent kEvent)
        {
            final ChartDataView kView = m_kChart.getDataView (0);

            // Set the selected series shape in the display.
            for (int nIndex = kEvent.getFirstIndex(),
                     nUpperBound = kEvent.getLastIndex() + 1;
                     nIndex != nUpperBound;
                     ++nIndex) {
                // Only indices between the event's first and last index are reshaped. Series
                // outside that range keep their current shape.
                if (isSeriesSelected(nIndex)) {
                    kView.getChartStyle(nIndex).getSymbolStyle().setCustomShape (m_kSelectedShape);
                } else {
                    kView.getChartStyle(nIndex).getSymbolStyle().setCustomShape (m_kNormalShape);
                }                    
            }

            // Update the handlers.
            updateHandlers();

            // Transmit the selection to the linked visualizations.
            if (!kEvent.getValueIsAdjusting()) {
                // Linked visualizations are notified only once the selection stops adjusting, so
                // dragging across the list sends one notification instead of one per step.
                m_LinkageHelper.tryNotifySelection();
            }
        }
    }

    /** Renders each list item with an icon in the colour of its series. */
    private class CustomListCellRenderer extends DefaultListCellRenderer
    {
        /** The default color icon. */
        private final ColourIcon m_kColourIcon =
            new ColourIcon (Color.white, Color.black, 10, 10);

        public CustomListCellRenderer()
        {
            // Put the icon to the left of the text.
            setHorizontalTextPosition (JLabel.RIGHT);
        }

        public Component getListCellRendererComponent (final JList kList,
                                                       final Object kValue,
                                                       final int nIndex,
                                                       final boolean bIsSelected,
                                                       final boolean bCellHasFocus)
        {
            // Get the super component.
            super.getListCellRendererComponent (kList,
                                                kValue,
                                                nIndex,
                                                bIsSelected,
                                                bCellHasFocus);
            // Get the series's color, set it to the icon, and set the icon to
            // this component.
            final Color kColor = getSeriesColor(nIndex);
            // One icon instance is recoloured for every cell. The list index is used directly as
            // the chart series index.
            m_kColourIcon.setFillColour (kColor);
            m_kColourIcon.setBorderColour (kColor);
            setIcon (m_kColourIcon);
            // Return this component.
            return this;
        }
    }

    /** An instance of this class selects all the series when it is
     *  performed. */
    private class SelectAllAction extends AbstractAction
    {
        /** Creates a new action with the given name. */
        public SelectAllAction(final String ksName)
        {
            super (ksName);
        }

        /** Creates a new action with the given name and icon. */
        public SelectAllAction(String ksName, Icon kIcon)
        {
            super (ksName, kIcon);
        }

        /** Selects the whole series list. */
        public void actionPerformed(ActionEvent kEvent)
        {
            selectAll();
        }
    }

    /** An instance of this class clears the series selection when it is
     *  performed. */
    private class SelectNoneAction extends AbstractAction
    {
        /** Creates a new action with the given name. */
        public SelectNoneAction(String ksName)
        {
            super (ksName);
        }

        /** Creates a new action with the given name and icon. */
        public SelectNoneAction(final String ksName, final Icon kIcon)
        {
            super (ksName, kIcon);
        }

        /** Clears the contents of this series selection. */
        public void actionPerformed(ActionEvent kEvent)
        {
            clearSelection();
        }
    }

    /** An instance of this class opens a dialog windows allowing the
     *  user to modify the display attributes of the series. */
    private class CustomizeAction extends AbstractAction
    {
        /** Creates a new action with the given name. */
        public CustomizeAction(String ksName)
        {
            super (ksName);
        }

        /** Creates a new action with the given name and icon. */
        public CustomizeAction(final String ksName, final Icon kIcon)
        {
            super (ksName, kIcon);
        }

        /** Displays the chart customizer dialog. */
        public void actionPerformed(ActionEvent kEvent)
        {
            m_kChart.customize();
        }
    }

    /** An instance of this class opens a dialog windows allowing the
     *  user to export the image of the series. 
     *  @see mmc.ui.event.ImageExportSupport
     */
    private class ExportImageAction extends AbstractAction
    {
        /** Creates a new action with the given name. */
        public ExportImageAction(String ksName)
        {
            super (ksName);
        }

        /** Creates a new action with the given name and icon. */
        public ExportImageAction(final String ksName, final Icon kIcon)
        {
            super (ksName, kIcon);
        }

        /** Display image export dialog. */
        public void actionPerformed(ActionEvent kEvent)
        {
            m_kImageExportSupport.fireImageExport();
        }
    }

    /** An instance of this class looks up the selected genes or gene
     *  when it is performed. */
    private class LookupGeneAction extends AbstractAction
    {
        /** Creates a new action with the given name. */
        public LookupGeneAction(String ksName)
        {
            super (ksName);
        }

        /** Creates a new action with the given name and icon. */
        public LookupGeneAction(final String ksName, final Icon kIcon)
        {
            super (ksName, kIcon);
        }

        /** Looks up the genes of the selected series. */
        public void actionPerformed(final java.awt.event.ActionEvent kEvent)
        {
            final List kIdentifiers = new ArrayList();

            // Collect the identifiers of the selected series.
            for (int nIndex = 0; nIndex != getSeriesCount(); ++nIndex) {
                if (isSeriesSelected(nIndex)) {
                    final GeneItemIdentifier kIdentifier =
                        (GeneItemIdentifier)
                        m_OldTableModel.getRowIdentifier(nIndex);
                    // Identifiers are read from m_OldTableModel by series index, so series order
                    // must match the source row order.
                    kIdentifiers.add (kIdentifier);
                }
            }

            // Lookup the genes.
            CentralController.lookupGenes
                (UserVisibleStrings.g_ksLookupGenes,
                 (GeneItemIdentifier[]) kIdentifiers
                    .toArray (new GeneItemIdentifier [kIdentifiers.size()]));
        }
    }

    /** An instance of this class displays the gene annotations editor 
     *  for the selected gene when it is performed. */
    private class ShowAnnotationEditorAction extends AbstractAction
    {
        /** Creates a new action with the given name. */
        public ShowAnnotationEditorAction(String ksName)
        {
            super (ksName);
        }

        /** Creates a new action with the given name and icon. */
        public ShowAnnotationEditorAction(String ksName,
                                          Icon kIcon)
        {
            super (ksName, kIcon);
        }

        /** Shows the annotations of the first selected gene. */
        public void actionPerformed(ActionEvent kEvent)
        {
            for (int nIndex = 0; nIndex != getSeriesCount(); ++nIndex) {
                if (isSeriesSelected(nIndex)) {
                    CentralController.showGeneAnnotations
                        ((GeneItemIdentifier)
                         m_OldTableModel.getRowIdentifier(nIndex));
                    // Only the first selected series is shown. updateHandlers offers this action
                    // only when exactly one series is selected.
                    break;
                }
            }
        }
    }
}
