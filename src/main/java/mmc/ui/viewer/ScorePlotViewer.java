/*
 * Shows a two-dimensional scatter plot of a table's rows next to a colour-keyed list of row names,
 * with two combo boxes choosing which columns feed the X and Y axes. Data enters through
 * setTableModel, or through updateData when a ScorePlotHelper is supplied, and always ends in
 * updateTableModel, which flattens the chosen columns into a one-row table that the chart's first
 * data view reads as one point per series. The list selection is the shared state: chart clicks
 * and drags change it, and the list selection handler recolours symbols, republishes action
 * handlers and notifies the linkage helper. Internal frame activation decides whether this
 * viewer's handlers are published to CentralController or cleared.
 */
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
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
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
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.ActionMediator;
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
import mmc.ui.viewer.data_model.DefaultCircleDataModel;
import mmc.util.GeneralUtilities;
import mmc.util.Range;

public final class ScorePlotViewer extends JSplitPane implements InternalFrameListener,
                                                          PlotViewer,
                                                          LinkageVisualization,
                                                          mmc.ui.export.Exportable
{
    /**
     * Created during field initialisation with this viewer, before any constructor body runs; it
     * carries focus, plot data type and selection notification for linkage with other views.
     */
    private final PlotViewerLinkageHelper m_LinkageHelper = new PlotViewerLinkageHelper(this);
    
    private String                        m_sName;
    /**
     * Built during field initialisation; its paint listener reads m_krList only when the chart
     * paints, by which time the constructor has assigned the list.
     */
    private final Chart                   m_krChart = createChart();
    /**
     * Derived one-row model rebuilt by updateTableModel, holding X and Y values in adjacent cells,
     * one pair per series; it is what the chart adapter reads.
     */
    private TableModel                    m_rTableModel;
    /**
     * Source model as passed to setTableModel; row identifiers for gene actions are read from here
     * by series index.
     */
    private TableModel                    m_rOldTableModel;
    /**
     * Its text is the series title; "Gene" enables the gene lookup, annotation and list-creation
     * handlers in updateHandlers.
     */
    private final JLabel                  m_krSeriesTitleLabel = new JLabel("Series");

    private final JComboBox<String>       m_kXAxisCombo = new JComboBox<String>();
    private final JComboBox<String>       m_kYAxisCombo;

    private final JList                   m_krList;
    private final JToggleButton           m_kNormalizeButton;
    private final JPopupMenu              m_krPopupMenu;

    private final ActionListener          m_kSelectAllAction;
    private final ActionListener          m_kSelectNoneAction;
    private final ActionListener          m_kCustomizeAction;
    private final ActionListener          m_kExportImageAction;
    private final ActionListener          m_kLookupGeneAction;
    private final ActionListener          m_kAnnotateAction;
    private       Action                  m_FindAction;

    /**
     * Count used to derive the two popup indices below.
     */
    private final int                     m_knDefaultNumberOfPopupMenuItems;

    private final int                     m_knLookupGeneActionIndex;

    private final int                     m_knShowAnnotationEditorActionIndex;

    /**
     * Starts true so handlers are published on the first updateHandlers call, before any frame
     * activation event arrives.
     */
    private boolean m_bActivated = true;

    /**
     * Projected column count divided by two, set on each updateTableModel pass.
     */
    private int m_nCategoryCount;
    private final ImageExportSupport m_krImageExportSupport;

    private JInternalFrame m_internalFrame = null;

    /**
     * Category palette indexed modulo its sixteen entries; entries 0 and 1 also serve as the
     * unselected and selected symbol colours in ListSelectionHandler.
     */
    private final Color[] m_karColor = { new Color( 65, 105, 225), // blue
                                         new Color(255,   0,   0), // red
                                         new Color(255, 255,   0), // yellow
                                         new Color(  0, 255, 127), // spring green
                                         new Color(128,   0,   0), // brown
                                         new Color(  0,   0, 128), // indigo
                                         new Color(255, 215,   0), // gold
                                         new Color(107, 142,  35), // olive drab
                                         new Color(210, 105,  30), // chocolate
                                         new Color(  0, 255, 255), // cyan
                                         new Color(255, 160, 122), // salmon
                                         new Color(154, 205,  50), // yellow green
                                         new Color(255,   0, 255), // magenta
                                         new Color(255,  20, 147), // deep pink
                                         new Color(112, 128, 144), // blue grey
                                         new Color(  0,   0,   0)  // black
                                       };

    /**
     * One instance reused for every selection; updateHandlers replaces its selection array before
     * publishing it.
     */
    private final CreateListFromSelection m_kCreateGeneListFromSelectionAction =
        new CreateListFromSelection();

    /**
     * Background of a fresh list, applied to the panels around the chart and the legend so they
     * match the list.
     */
    private static final Color m_krDefaultBackground = new JList<String>().getBackground();

    private final ScorePlotHelper         m_kScorePlotHelper; 

    /**
     * Chart data view index for the circle overlay; view 0 always holds the scatter points.
     */
    private final int m_knLoadingPlotCircleIndex = 1;
   
    // constructor without ScorePlotHelper
    public ScorePlotViewer(String ksTitle) {
        // In this constructor there is no helper, so no data is loaded; the caller has to call
        // setTableModel before any combo selection change, because that fires updateTableModel,
        // which reads the source model.
        m_kXAxisCombo.addActionListener(new ComboBoxListener());
        m_kYAxisCombo = new JComboBox<String>();
        m_kYAxisCombo.addActionListener(new ComboBoxListener());

        m_krList = new JList<String>();
        m_krList.setCellRenderer(new CustomListCellRenderer());

        m_kNormalizeButton = new JToggleButton(Icons.m_kNormalizeScorePlotStateOut);
        m_kNormalizeButton.addActionListener(new NormalizeListener());
        m_kNormalizeButton.setSelectedIcon(Icons.m_kNormalizeScorePlotStateIn);
        m_kNormalizeButton.setToolTipText("Normalize Data");

        m_krPopupMenu = new JPopupMenu();
        m_kSelectAllAction    = new SelectAllAction("", null);
        m_kSelectNoneAction   = new SelectNoneAction("", null);
        m_kCustomizeAction    = new CustomizeAction("", null);
        m_kExportImageAction  = new ExportImageAction("", null);
        m_kLookupGeneAction   = new LookupGeneAction("", null);
        m_kAnnotateAction     = new ShowAnnotationEditorAction("", null);

        // With seven items the lookup index below becomes 5 and the annotation editor index 6.
        m_knDefaultNumberOfPopupMenuItems = 7;

        m_knLookupGeneActionIndex = m_knDefaultNumberOfPopupMenuItems - 2;

        m_knShowAnnotationEditorActionIndex = m_knLookupGeneActionIndex + 1;

        // Exports are named after the title given here.
        ImageExporter krImageExporter = new ImageExporter(this, ksTitle);

        m_krImageExportSupport = new ImageExportSupport(krImageExporter);
        m_krImageExportSupport.addImageExportListener(krImageExporter);

        // A null helper keeps the normalise button out of the controls and makes setTableModel
        // notify the linkage helper itself.
        m_kScorePlotHelper = null;
        
        init();
    }

    /**
     * Loads data from the helper, which must be non-null: it is dereferenced immediately, and the
     * field is set before updateData because updateData reads it.
     */
    public ScorePlotViewer(ScorePlotHelper kAnalyser) {
        m_kXAxisCombo.addActionListener(new ComboBoxListener());
        m_kYAxisCombo = new JComboBox<String>();
        m_kYAxisCombo.addActionListener(new ComboBoxListener());

        m_krList = new JList<String>();
        m_krList.setCellRenderer(new CustomListCellRenderer());

        m_kNormalizeButton = new JToggleButton(Icons.m_kNormalizeScorePlotStateOut);
        m_kNormalizeButton.addActionListener(new NormalizeListener());
        m_kNormalizeButton.setSelectedIcon(Icons.m_kNormalizeScorePlotStateIn);
        m_kNormalizeButton.setToolTipText("Normalize Data");

        m_krPopupMenu = new JPopupMenu();
        m_kSelectAllAction    = new SelectAllAction("", null);
        m_kSelectNoneAction   = new SelectNoneAction("", null);
        m_kCustomizeAction    = new CustomizeAction("", null);
        m_kExportImageAction  = new ExportImageAction("", null);
        m_kLookupGeneAction   = new LookupGeneAction("", null);
        m_kAnnotateAction     = new ShowAnnotationEditorAction("", null);

        m_knDefaultNumberOfPopupMenuItems = 7;

        m_knLookupGeneActionIndex = m_knDefaultNumberOfPopupMenuItems - 2;

        m_knShowAnnotationEditorActionIndex = m_knLookupGeneActionIndex + 1;

        // Hands over the linkage helper, which is why setTableModel skips its own linkage
        // notification whenever a helper is present.
        m_kScorePlotHelper = kAnalyser; // scoreplot helper is not null
        m_kScorePlotHelper.setLinkageHelper(m_LinkageHelper);

        ImageExporter krImageExporter = new ImageExporter(this, kAnalyser.m_ksFileName);

        m_krImageExportSupport = new ImageExportSupport(krImageExporter);
        m_krImageExportSupport.addImageExportListener(krImageExporter);

        // Runs before the combos have items, so updateTableModel sees a selected index of -1 and
        // falls back to column 0 for both axes until the items below are added.
        updateData(false);
        init();

        // One combo entry per column of the helper's display data, each naming one component.
        int nComponentCount = kAnalyser.m_displayData.getColumnCount();

        setComboBoxItems(nComponentCount, kAnalyser.m_sPCATitle);

        // Selecting in the combos fires ComboBoxListener, which rebuilds the plot for the chosen
        // pair of columns.
        setXSeries(0);

        // With a single column both axes must use it, since index 1 would not exist.
        if (nComponentCount == 1) {
            setYSeries(0);
        }
        else {
            setYSeries(1);
        }
    }

    /**
     * Builds the layout: controls over the chart on the left, and on the right the series title
     * above a scrolling legend. The helper field must already be set, because createControlsPanel
     * reads it.
     */
    private void init() {
        JPanel krMainPanel = new JPanel();

        krMainPanel.setLayout(new BorderLayout());
        krMainPanel.setBackground(m_krDefaultBackground);

        krMainPanel.addMouseListener(new PopupTriggerHandler());
        krMainPanel.add(createControlsPanel(), BorderLayout.NORTH   );
        krMainPanel.add(            m_krChart, BorderLayout.CENTER  );

        // Fixed 480 by 480 starting size for the chart.
        m_krChart.setSize(480,480);
        m_krChart.setPreferredSize(new Dimension(480, 480));

        setLeftComponent(krMainPanel);

        JCAxis krXAxis;

        krXAxis = m_krChart.getChartArea().getXAxis(0);

        // Both axes get the same fixed origin at zero and identical origin and placement settings,
        // so X and Y are drawn alike.
        krXAxis.setOriginIsDefault(false);
        krXAxis.setOrigin(0.0);
        krXAxis.setOriginPlacementIsDefault(false);
        krXAxis.setOriginPlacement(3);
        krXAxis.setPlacement(5);
        
        JCAxis krYAxis;

        krYAxis = m_krChart.getChartArea().getYAxis(0);

        krYAxis.setOriginIsDefault(false);
        krYAxis.setOrigin(0.0);
        krYAxis.setOriginPlacementIsDefault(false);
        krYAxis.setOriginPlacement(3);
        krYAxis.setPlacement(5);

        m_krChart.setBorder(BorderFactory.createEtchedBorder());

        // Right-hand side: the series title label stacked above the legend's scroll pane.
        JPanel krPanel = new JPanel();

        krPanel.setLayout(new BoxLayout(krPanel, BoxLayout.Y_AXIS));
        krPanel.add(m_krSeriesTitleLabel);

        final JPanel krAnotherPanel = new JPanel();

        krAnotherPanel.setLayout(new BoxLayout(krAnotherPanel, BoxLayout.Y_AXIS));
        krAnotherPanel.setBackground(m_krDefaultBackground);
        krAnotherPanel.add(m_krList);
        krAnotherPanel.add(Box.createVerticalGlue());
        krAnotherPanel.addMouseListener(new PopupTriggerHandler());
        krAnotherPanel.addMouseListener(new ClearSelectionHandler());

        // Preferred size follows the legend panel, not the viewport, so the split pane sizes the
        // right side to fit the whole legend width.
        JScrollPane krScrollPane = new JScrollPane() {
            @Override
            public Dimension getPreferredSize() {
                Dimension krSize = krAnotherPanel.getPreferredSize();

                // Four extra pixels of width on top of the legend panel's own preferred width.
                krSize.width += 4;

                return krSize;
            }
        };

        krScrollPane.getViewport().setView(krAnotherPanel);
        krPanel.add(krScrollPane);
        setRightComponent(krPanel);

        // Installed after both sides are placed, hooking mouse and selection handling onto the
        // chart and list.
        installListeners();

        // All extra width goes to the chart side when the split pane grows.
        setResizeWeight(1.0);

        // Fills the popup from shared actions looked up by name; what they do at any moment
        // depends on the handlers updateHandlers publishes.
        initializePopup();
    }

    /**
     * Adds a second data view at the circle index, drawn with black lines and symbol shape 0 for
     * its first two styles; updateData adds it when normalising.
     */
    public void addLoadingPlotCircle() {
        m_krChart.addDataView(m_knLoadingPlotCircleIndex);
        ChartDataView krDataView = m_krChart.getDataView(m_knLoadingPlotCircleIndex);
        krDataView.setDataSource(new DefaultCircleDataModel());
        krDataView.getChartStyle(0).setLineColor(Color.black);
        krDataView.getChartStyle(1).setLineColor(Color.black);
        krDataView.getChartStyle(0).setSymbolShape(0);
        krDataView.getChartStyle(1).setSymbolShape(0);
    }

    /**
     * Takes a half-open range: (3, 5) selects rows 3 and 4, since the end is converted to the
     * inclusive index the list expects.
     */
    public void addSeriesSelectionInterval(int nFrom, int nTo) {
        m_krList.addSelectionInterval(nFrom, nTo - 1);
    }

    public void clearSelection() {
        m_krList.clearSelection();
    }

    public int getCategoryCount() { return m_nCategoryCount; }

    /**
     * Counts selected rows between the lowest and highest selected index. With no selection both
     * are -1, so the loop checks only index -1 and returns 0.
     */
    public int getSelectedSeriesCount() {
        int nCount = 0;
        int nMax = m_krList.getMaxSelectionIndex() + 1;

        for (int nLow = m_krList.getMinSelectionIndex(); nLow != nMax; ++nLow) {
            if (m_krList.isSelectedIndex(nLow)) {
                ++nCount;
            }
        }

        return nCount;
    }

    /**
     * The symbol colour of the series in view 0, which the legend renderer copies into its icon.
     */
    public Color getSeriesColor(int nSeries) {
        return m_krChart.getDataView(0).getChartStyle(nSeries).getSymbolColor();
    }

    public int getSeriesCount() {
        return m_krChart.getDataView(0).getNumSeries();
    }

    /**
     * Names are the strings updateTableModel put in the list, one per series, in series order.
     */
    public String getSeriesName(int nSeries) {
        return (String) m_krList.getModel().getElementAt(nSeries);
    }

    public String getSeriesTitle() {
        return m_krSeriesTitleLabel.getText();
    }

    /**
     * Six action names bound to the menu; each one's handler is set or cleared in updateHandlers.
     */
    private void initializePopup() {
        ActionMediator rActionMediator = CentralController.getActionMediator();

        String[] rActionNameArray = new String[] {
            "select_all",
            "select_none",
            "customize",
            "export_image",
            "lookup_gene",
            "annotations_editor" };

        rActionMediator.populatePopupMenu(m_krPopupMenu, rActionNameArray);
    }

    /**
     * Activation publishes this viewer's handlers and tells the linkage helper it has focus.
     */
    @Override
    public void internalFrameActivated(InternalFrameEvent rEvent) {
        m_bActivated = true;
        updateHandlers();

        m_LinkageHelper.handleFocusChange(true);
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent rEvent) {
        removeLinkageVisualization();
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent rEvent) {
        // Do nothing.
    }

    /**
     * Deactivation clears the handlers through updateHandlers, unless a linkage event is being
     * processed.
     */
    @Override
    public void internalFrameDeactivated(InternalFrameEvent rEvent) {
        m_bActivated = false;
        updateHandlers();
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent rEvent) {
        // Do nothing.
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent rEvent) {
        // Do nothing.
    }

    /**
     * Registers with the linkage manager; setInternalFrame also calls this directly with a null
     * event, which is fine because the event is ignored.
     */
    @Override
    public void internalFrameOpened(InternalFrameEvent rEvent) {
        addLinkageVisualization();
    }

    @Override
    public void addLinkageVisualization() {
        LinkageManager.getInstance().addToVisualizationList(this);
    }

    @Override
    public void removeLinkageVisualization() {
        LinkageManager.getInstance().removeFromVisualizationList(this);
    }

    /**
     * Needs setInternalFrame to have been called first. A vetoed close is ignored, so the frame
     * can stay open.
     */
    @Override
    public void tryToCloseLinkageVisualization() {
        m_internalFrame.setClosable(true);
        
        try {
            m_internalFrame.setClosed(true);
        }
        
        catch (PropertyVetoException exception) {
            // Do nothing.
        }
    }

    public LinkageHelper getLinkageHelperObject() {
        return m_LinkageHelper;
    }

    @Override
    public final Object getLinkageExperimentNode() {
        return m_LinkageHelper.getLinkageExperimentNode();
    }

    public final void setLinkageExperimentNode(Object LinkageExperimentNode) {
        m_LinkageHelper.setLinkageExperimentNode(LinkageExperimentNode);
    }

    public boolean isSeriesSelected(int nSeries) {
        return m_krList.isSelectedIndex(nSeries);
    }

    /**
     * No view exists at the circle index until the first normalised update, so the check lets the
     * un-normalised path run safely at start-up.
     */
    private void removeLoadingPlotCircle() {
        if (m_krChart.getDataView(m_knLoadingPlotCircleIndex) != null) {
            m_krChart.removeDataView(m_knLoadingPlotCircleIndex);
        }
    }

    public void removeSeriesSelectionInterval(int nFrom, int nTo) {
        m_krList.removeSelectionInterval(nFrom, nTo - 1);
    }

    /**
     * Selects every series row; the upper bound comes from the chart's series count, not the list
     * size.
     */
    public void selectAll() {
        m_krList.setSelectionInterval(0, getSeriesCount() - 1);
    }

    public void setAxis1Name(String ksName) {
        m_krChart.getDataView(0).getXAxis().setTitle(new JCAxisTitle(ksName));
    }

    /**
     * The rotation and placement values set the Y title's orientation and position; the X title in
     * setAxis1Name keeps its defaults.
     */
    public void setAxis2Name(String ksName) {
        JCAxisTitle krAxisTitle = new JCAxisTitle(ksName);

        krAxisTitle.setRotation(3);
        krAxisTitle.setPlacement(2);
        m_krChart.getDataView(0).getYAxis().setTitle(krAxisTitle);
    }

    public void setCategoryCount(int nCategoryCount) {
        m_nCategoryCount = nCategoryCount;
    }

    /**
     * Adds the same labels to both combos as the title, a space and a 1-based number: title "PC"
     * with 3 gives "PC 1", "PC 2", "PC 3".
     */
    public void setComboBoxItems(int nRowCount, String ksTitle) {
        StringBuffer krSB = new StringBuffer(ksTitle);

        krSB.append(' ');

        // Length after "title ", so each pass truncates back to it before appending the next
        // number.
        final int knBase = krSB.length();

        for (int nLow = 0; nLow != nRowCount; ++nLow) {
            krSB.setLength(knBase);
            krSB.append(nLow + 1);

            String ksText = krSB.toString();

            m_kXAxisCombo.addItem(ksText);
            m_kYAxisCombo.addItem(ksText);
        }
    }

    /**
     * Colour wraps at the palette length: category 17 gives index 17 % 16 = 1, the second palette
     * colour.
     */
    public void setSeriesCategory(int nSeries, int nCategory) {
        setSeriesColor(nSeries, m_karColor[nCategory % m_karColor.length]);
    }

    public void setSeriesColor(int nSeries, Color krColor) {
        m_krChart.getDataView(0).getChartStyle(nSeries).setSymbolColor(krColor);
    }

    /**
     * Series names come only from the table model in updateTableModel; this method always throws.
     */
    public void setSeriesName(int nSeries, String ksName) {
        throw new UnsupportedOperationException();
    }

    public void setSeriesSelectionInterval(int nFrom, int nTo) {
        m_krList.setSelectionInterval(nFrom, nTo - 1);
    }

    /**
     * Title changes flow on to the linkage plot type and the find action.
     */
    public void setSeriesTitle(String ksTitle) {
        m_krSeriesTitleLabel.setText(ksTitle);
        seriesTitleChanged();
    }

    /**
     * Pushes the title to the linkage helper as the plot data type, then creates a find action
     * only for gene plots. The change reaches the global find handlers on the next updateHandlers
     * call.
     */
    public void seriesTitleChanged() {
        m_LinkageHelper.setPlotDataType(getSeriesTitle());

        if (isPlotOnGenes()) {
            m_FindAction = new PlotViewerFindAction(this);
        }
        else {
            m_FindAction = null;
        }
    }

    public boolean isPlotOnGenes() {
        return m_LinkageHelper.isPlotOnGenes();
    }

    /**
     * Keeps the source model and name, then gives both axes the same range padded by 1% of the
     * span on each side. For min -2 and max 8 the delta is 0.1, so both axes run from -2.1 to 8.1;
     * equal min and max give zero padding.
     */
    public void setTableModel(TableModel rTableModel,
                              String           ksTableModelName,
                              double           dMin,
                              double           dMax) {
        // Stored as the source model; updateTableModel rebuilds m_rTableModel from it.
        m_rOldTableModel = rTableModel;
        m_sName = ksTableModelName;

        double dDelta = 0.01 * (dMax - dMin);

        JCAxis krXAxis = m_krChart.getChartArea().getXAxis(0);

        krXAxis.setMin(dMin - dDelta);
        krXAxis.setMax(dMax + dDelta);

        JCAxis krYAxis = m_krChart.getChartArea().getYAxis(0);

        krYAxis.setMin(dMin - dDelta);
        krYAxis.setMax(dMax + dDelta);
 
        // Without a helper the linkage helper learns of the new model here; a helper-driven viewer
        // passed the linkage helper to the helper in its constructor.
        if (m_kScorePlotHelper == null) {
            m_LinkageHelper.tableModelChanged(rTableModel);
        }
        
        updateTableModel();
    }

    public void setXSeries(int nSeries) {
        m_kXAxisCombo.setSelectedIndex(nSeries);
    }

    public void setYSeries(int nSeries) {
        m_kYAxisCombo.setSelectedIndex(nSeries);
    }

    /**
     * User preference for the most series that still get hover labels; 1000 when the preference is
     * unset.
     */
    private static int getDwellLabelCutoff() {
        return CentralController.getUserPreferences().getInt("mmc.genelinker.plot.dwell_label_cutoff", 1000);
    }

    /**
     * Maps the requested part to a component: the chart for the main part, the legend list for the
     * legend, and null for anything else.
     */
    @Override
    public Component getExportableComponent(Integer type)
    {
        Component myComponent;
        
        if (type.equals(Exportable.m_knMainComponent))
        {
            myComponent = m_krChart;
        } 
        else if (type.equals(Exportable.m_knLegend))
        {
            myComponent = m_krList;
        }
        else
        {
            myComponent = null;
        }
     
        return myComponent;
    }

    /**
     * Two export parts, with the legend's file name carrying the "_legend" suffix.
     */
    @Override
    public List getExportableComponents()
    {
        List myList = new ArrayList(2);

        myList.add(new ExportableComponentElement("Main Plot",
                Exportable.m_knMainComponent, "", true));
        myList.add(new ExportableComponentElement("Legend",
                Exportable.m_knLegend, "_legend"));
        return myList;
    }
    
    /**
     * The paint listener repaints the legend after every chart paint, so the legend icons follow
     * any symbol colour change made through the chart.
     */
    private Chart createChart() {
        Chart krChart = ViewerHelper.createChart();
        krChart.addChartListener(new JCChartListener() {
            @Override
            public void changeChart(JCChartEvent               rEvent) {
                // Do nothing.
            }
            @Override
            public void paintChart (JCChart                    rChart) {
                m_krList.repaint();
            }
        });
        // Chart type for the scatter data view; user changes stay enabled so customize can act on
        // the chart.
        krChart.getDataView(0).setChartType(1);
        krChart.setAllowUserChanges(true);
        return krChart;
    }

    private JPanel createControlsPanel() {
        JPanel krPanel = new JPanel();

        krPanel.setLayout(new BoxLayout(krPanel, BoxLayout.X_AXIS));
        krPanel.add(Box.createHorizontalStrut(10));
        krPanel.add(new JLabel("X-Axis:  "));
        // Caps each combo at its minimum size so the horizontal box layout does not stretch it
        // across the panel.
        m_kXAxisCombo.setMaximumSize(m_kXAxisCombo.getMinimumSize());
        krPanel.add(m_kXAxisCombo);
        krPanel.add(Box.createHorizontalStrut(20));
        krPanel.add(new JLabel("Y-Axis:  "));
        m_kYAxisCombo.setMaximumSize(m_kYAxisCombo.getMinimumSize());
        krPanel.add(m_kYAxisCombo);
        krPanel.add(Box.createHorizontalGlue());

        // The normalise toggle appears only when a helper can recompute the data.
        if (m_kScorePlotHelper != null) {
            m_kNormalizeButton.setPreferredSize(new Dimension(25, 25));
            krPanel.add(m_kNormalizeButton);
            krPanel.add(Box.createHorizontalStrut(10));
        }

        return krPanel;
    }

    private ListSelectionListener createListSelectionListener() {
        return new ListSelectionHandler();
    }

    private MouseInputListener createMouseInputListener() {
        return new MouseInputHandler();
    }

    /**
     * The chart gets a picking handler for presses and drags plus a popup handler. The list gets
     * selection tracking, popup-row selection and a popup handler.
     */
    private void installListeners() {
        MouseInputListener krMouseInputListener = createMouseInputListener();

        m_krChart.addMouseListener(krMouseInputListener);
        m_krChart.addMouseMotionListener(krMouseInputListener);
        m_krChart.addMouseListener(new PopupTriggerHandler());
        m_krList.addListSelectionListener(createListSelectionListener());
        m_krList.addMouseListener(new ChangeSelectionHandler());
        m_krList.addMouseListener(new PopupTriggerHandler());
    }

    /**
     * Coordinates are relative to this split pane.
     */
    private void showPopupMenu(int nX, int nY) {
        m_krPopupMenu.show(this, nX, nY);
    }

    /**
     * Asks the helper to recompute its display data, then reloads the plot from the helper's
     * fields. Normalised data also gets the circle overlay; otherwise any overlay is removed.
     */
    private void updateData(boolean normalise)
    {
        m_kScorePlotHelper.updateData(normalise);    
        setTableModel(m_kScorePlotHelper.m_displayData, 
                      m_kScorePlotHelper.m_sPCATitle,
                      m_kScorePlotHelper.m_kfMinValue,  
                      m_kScorePlotHelper.m_kfMaxValue);
        
        // The overlay is added only after setTableModel, so the scatter view is rebuilt first.
        if(normalise)
        {
            addLoadingPlotCircle();
        }
        else
        {
            removeLoadingPlotCircle();
        }
  
    }
    
    /**
     * Publishes this viewer's actions under shared names while it is active and clears them while
     * it is not. Gene actions depend on the series title and on how many rows are selected.
     */
    private void updateHandlers() {
        // While inactive every handler below would be null, so without this return a
        // linkage-driven selection change in an inactive viewer would pass null for every action
        // name.
        if (m_LinkageHelper.getLinkageEventBeingProcessedFlag() == true &&  ! m_bActivated) {
            return;
        }

        CreateListFromSelection krCreateGeneList = null;
        ActionListener krSelectAllAction = null;
        ActionListener krSelectNoneAction = null;
        ActionListener krExportAction = null;
        ActionListener krCustomizeAction = null;
        ActionListener krLookupGeneAction = null;
        ActionListener krAnnotateAction = null;
        Action krFindAction = null;
        Action krFindNext = null;
        Action krFindPrevious = null;

        // Select, customize and export need only an active frame; the remaining handlers depend on
        // further conditions.
        if (m_bActivated) {
            krSelectAllAction = m_kSelectAllAction;
            krSelectNoneAction = m_kSelectNoneAction;
            krCustomizeAction = m_kCustomizeAction;
            krExportAction = m_kExportImageAction;

            // One find action is published under up to three names; next and previous only when
            // the action reports they are possible.
            if (m_FindAction != null) {
                krFindAction = m_FindAction;
                
                if (((PlotViewerFindAction)m_FindAction).canDoFindNext()) {
                    krFindNext = m_FindAction;
                }

                if (((PlotViewerFindAction)m_FindAction).canDoFindPrevious()) {
                    krFindPrevious = m_FindAction;
                }
            }
            
            // Gene actions apply only when the series are genes.
            if ("Gene".equals(getSeriesTitle())) {
                int nSelectedCount = getSelectedSeriesCount();

                // The annotation editor acts on one gene, so it needs exactly one selected row;
                // lookup and list creation accept any non-zero count.
                if (nSelectedCount == 1) {
                    krAnnotateAction = m_kAnnotateAction;
                }

                if (nSelectedCount >= 1) {
                    krLookupGeneAction = m_kLookupGeneAction;

                    // Sized by the selected count, which matches the number of selected indices
                    // the loop below finds. The series index serves directly as the row index of
                    // the source model; updateTableModel makes them coincide when there is one
                    // category.
                    GeneItemIdentifier[] arGeneItemList = new GeneItemIdentifier[nSelectedCount];
                    
                    for (int nLow = 0, nIndex = 0; nLow != getSeriesCount(); ++nLow) {
                        if (isSeriesSelected(nLow)) {
                            arGeneItemList[nIndex] =
                                (GeneItemIdentifier) m_rOldTableModel.getRowIdentifier(nLow);

                            ++nIndex;
                        }
                    }

                    m_kCreateGeneListFromSelectionAction.setSelection(arGeneItemList);
                    krCreateGeneList = m_kCreateGeneListFromSelectionAction;
                }
            }
        }

        // Each name is set on every call, so handlers from an earlier state are replaced or
        // cleared rather than left behind.
        CentralController.setActionHandler("create_gene_list_from_selection",
                                           krCreateGeneList);
        CentralController.setActionHandler("select_all", krSelectAllAction);
        CentralController.setActionHandler("select_none", krSelectNoneAction);
        CentralController.setActionHandler("customize", krCustomizeAction);
        CentralController.setActionHandler("export_image", krExportAction);
        CentralController.setActionHandler("lookup_gene", krLookupGeneAction);
        CentralController.setActionHandler("annotations_editor", krAnnotateAction);
        CentralController.setActionHandler("find", krFindAction);
        CentralController.setActionHandler("find_next", krFindNext);
        CentralController.setActionHandler("find_previous", krFindPrevious);
    }

    /**
     * Rebuilds the plot from the source model and the two combo choices. It projects all rows onto
     * the X and Y columns, copies each row's pair into adjacent cells of a one-row table, styles
     * and colours one series per pair, fills the legend, and sets hover labels.
     */
    private void updateTableModel() {
        // Saved because setListData below resets the list selection; it is restored at the end.
        int[] nIndex = m_krList.getSelectedIndices();

        TableModel rTableModel = null;

        // First range spans every row of the source model; the second list holds the one-wide
        // ranges for the X column, then the Y column.
        List krDictionary1 = new ArrayList(); krDictionary1.add(new Range(0, m_rOldTableModel.getRowCount()));
        List krDictionary2 = new ArrayList();

        // -1 means the combo has no selection yet, as during the helper constructor's first load;
        // column 0 is used then.
        int nRowFrom = m_kXAxisCombo.getSelectedIndex();
        nRowFrom = nRowFrom != -1 ? nRowFrom : 0;

        krDictionary2.add(new Range(nRowFrom, nRowFrom + 1));

        nRowFrom = m_kYAxisCombo.getSelectedIndex();
        nRowFrom = nRowFrom != -1 ? nRowFrom : 0;

        krDictionary2.add(new Range(nRowFrom, nRowFrom + 1));

        // Columns come out in X, Y order, so even projected columns hold X values and odd ones
        // hold Y values.
        rTableModel = new TableModelProjectDecorator(m_rOldTableModel,
                                                     krDictionary1, krDictionary2);

        // With two projected columns there is one category and one series per row. For 3 rows that
        // gives 6 cells and 3 series. With zero rows the counts are zero and the loops below never
        // divide by the row count.
        int nRowCount = rTableModel.getRowCount();
        int nColumnCount = rTableModel.getColumnCount();
        int nCategoryCount = nColumnCount / 2;

        int nCellCount = nRowCount * nColumnCount;
        int nSeriesCount = nCellCount / 2;

        EditableTableModel krOutput = new DoubleEditableTableModel();

        // One row with two cells per series: series n puts X in cell 2n and Y in cell 2n+1.
        krOutput.setRowCount(1);
        krOutput.setColumnCount(nCellCount);
        m_rTableModel = krOutput;

        ChartDataView krDataView = m_krChart.getDataView(0);

        // Large plots skip hover labels; the count is compared with the preference cutoff.
        boolean bAutoLabelFlag = nSeriesCount <= getDwellLabelCutoff();

        krDataView.setAutoLabel(bAutoLabelFlag);

        String[] arSeriesName = new String[nSeriesCount];

        setCategoryCount(nCategoryCount);

        // For series n: category n / rows, source row n % rows, source columns 2·category and
        // 2·category+1, output cells 2n and 2n+1. With 3 rows, series 2 reads row 2, columns 0 and
        // 1, into cells 4 and 5.
        for (int nLow = 0; nLow != nSeriesCount; ++nLow) {
            final int knIndex1 = nLow / nRowCount;
            final int knIndex2 = nLow % nRowCount;
            final int knIndex3 = knIndex1 * 2;
            final int knIndex4 = knIndex3 + 1;
            final int knIndex5 = nLow * 2;
            final int knIndex6 = knIndex5 + 1;

            arSeriesName[nLow] = rTableModel.getRowName(knIndex2);

            krOutput.setValueAt(0, knIndex5,
                                rTableModel.getValueAt(knIndex2, knIndex3));
            krOutput.setValueAt(0, knIndex6,
                                rTableModel.getValueAt(knIndex2, knIndex4));

            krDataView.getChartStyle(nLow).setSymbolSize(6);
            krDataView.getChartStyle(nLow).setSymbolShape(1);
            // Category colours are set per series here; selection colouring in
            // ListSelectionHandler overrides them for the rows it touches.
            setSeriesCategory(nLow, knIndex1);
        }

        // Legend order matches series order, so list index equals series index throughout.
        m_krList.setListData(arSeriesName);

        // The chart reads the new one-row model only once it is fully filled.
        krDataView.setDataSource(
            new TableModelToJClassScatterPlotChartDataModelAdapter(m_rTableModel,
                                                                   m_sName));

        // Null if the default number format is not a DecimalFormat; labels then fall back to the
        // chart's own text.
        DecimalFormat krDecimalFormat = null;

        try {
            // Fraction digits come from a preference with a default of 2.
            krDecimalFormat = (DecimalFormat) NumberFormat.getInstance();
            krDecimalFormat.setMaximumFractionDigits(
                CentralController.getUserPreferences().getInt("mmc.genelinker.display.maximum_fraction_digits", 2));
        }

        catch (ClassCastException exception) {
            // Do nothing.
        }
           
        // Hover labels exist only when auto-labelling was enabled above.
        JCChartLabel[][] nAutoLabelList =
            bAutoLabelFlag ?
            m_krChart.getChartLabelManager().getAutoLabelList(krDataView) :
            null;

        // Uses the same index mapping as the fill loop, so each label shows the source row the
        // point came from.
        for (int nLow = 0; nLow != nSeriesCount; ++nLow) {
            final int knIndex1 = nLow / nRowCount;
            final int knIndex2 = nLow % nRowCount;
            final int knIndex3 = knIndex1 * 2;
            final int knIndex4 = knIndex3 + 1;
            final int knIndex5 = nLow * 2 + 1;

            if (bAutoLabelFlag) {
                JCChartLabel krAutoLabel =
                    nAutoLabelList[nLow][0];

                // Label reads "name (x,y)" with "null" for a missing value: row g1 with 1.234 and
                // -0.5 gives "g1 (1.23,-0.5)" at two fraction digits in a locale that uses a dot.
                if (krDecimalFormat != null) {
                    StringBuffer krSB = new StringBuffer();

                    krSB.append(rTableModel.getRowName(knIndex2));
                    krSB.append(" (");

                    Double krX =
                        (Double) rTableModel.getValueAt(knIndex2, knIndex3);

                    if (krX == null) {
                        krSB.append("null");
                    }
                    
                    else {
                        krSB.append(krDecimalFormat.format(krX));
                    }

                    krSB.append(",");

                    Double krY =
                        (Double) rTableModel.getValueAt(knIndex2, knIndex4);

                    if (krY == null) {
                        krSB.append("null");
                    }

                    else {
                        krSB.append(krDecimalFormat.format(krY));
                    }

                    krSB.append(")");

                    krAutoLabel.setText(krSB.toString());
                }

                else {
                    // Without the format, the row name is prefixed to the chart's own generated
                    // label text.
                    krAutoLabel.setText(
                        new StringBuffer().append(rTableModel.getRowName(knIndex2)).
                            append(
                                m_krChart.getChartLabelManager().
                                    createAutoLabelText(krDataView, nLow, 0)).
                                        toString());
                }
            }
        }

        // Restores the earlier selection by index. It then republishes handlers, since gene
        // actions depend on the new row identifiers.
        m_krList.setSelectedIndices(nIndex);
        updateHandlers();
    }
    
    public final JList getItemList() {
        return m_krList;
    }

    public int getPlotDataType() {
        return m_LinkageHelper.getPlotDataType();
    }

    /**
     * Series indices map one to one onto the source rows and the list rows, so both mappings
     * return their argument.
     */
    public int getOriginalIndexFromParentDataset(int nPhysicalIndex) {
        return nPhysicalIndex;
    }

    public int getPhysicalIndexInVisualization(int nIndex) {
        return nIndex;
    }

    /**
     * Registers with the linkage manager immediately, without waiting for a frame-opened event.
     */
    public void setInternalFrame(JInternalFrame krInternalFrame) {
        m_internalFrame = krInternalFrame;
        internalFrameOpened(null);
    }

    /**
     * Opens annotations for the first selected series only, treating the series index as the
     * source row index.
     */
    private class ShowAnnotationEditorAction extends AbstractAction {

        public ShowAnnotationEditorAction(String ksLabel) {
            super(ksLabel);
        }

        public ShowAnnotationEditorAction(String ksLabel, Icon krIcon) {
            super(ksLabel, krIcon);
        }

        @Override
        public void actionPerformed(ActionEvent rActionEvent) {
            for (int nLow = 0; nLow != getSeriesCount(); ++nLow) {
                if (isSeriesSelected(nLow)) {
                    int nRowCount = nLow % m_rOldTableModel.getRowCount();
                    CentralController.showGeneAnnotations(
                        (GeneItemIdentifier) m_rOldTableModel.
                            getRowIdentifier(nLow));

                    break;
                }
            }
        }
    }

    /**
     * Collects the identifiers of every selected series, in index order, and passes them to one
     * lookup.
     */
    private class LookupGeneAction extends AbstractAction {

        public LookupGeneAction(String ksLabel) {
            super(ksLabel);
        }

        public LookupGeneAction(String ksLabel, Icon krIcon) {
            super(ksLabel, krIcon);
        }

        @Override
        public void actionPerformed(ActionEvent rActionEvent) {
            List krGeneItemList = new ArrayList();

            for (int nLow = 0; nLow != getSeriesCount(); ++nLow) {
                if (isSeriesSelected(nLow)) {
                    krGeneItemList
                        .add((GeneItemIdentifier) m_rOldTableModel.getRowIdentifier(nLow));
                }
            }

            CentralController.lookupGenes(UserVisibleStrings.g_ksLookupGenes,
                                          (GeneItemIdentifier[]) krGeneItemList
                                              .toArray(
                                                  new GeneItemIdentifier[krGeneItemList
                                                      .size()]));
        }
    }

    /**
     * Fires the export through the support object, whose listener is the exporter made in the
     * constructor.
     */
    private class ExportImageAction extends AbstractAction {

        public ExportImageAction(String ksLabel) {
            super(ksLabel);
        }

        public ExportImageAction(String ksLabel, Icon krIcon) {
            super(ksLabel, krIcon);
        }

        @Override
        public void actionPerformed(ActionEvent rActionEvent) {
            m_krImageExportSupport.fireImageExport();
        }
    }

    /**
     * Opens the chart's own customisation, which the chart allows because user changes are
     * enabled.
     */
    private class CustomizeAction extends AbstractAction {

        public CustomizeAction(String ksLabel) {
            super(ksLabel);
        }

        public CustomizeAction(String ksLabel, Icon krIcon) {
            super(ksLabel, krIcon);
        }

        @Override
        public void actionPerformed(ActionEvent rActionEvent) {
            m_krChart.customize();
        }
    }

    private class SelectNoneAction extends AbstractAction {

        public SelectNoneAction(String ksLabel) {
            super(ksLabel);
        }

        public SelectNoneAction(String ksLabel, Icon krIcon) {
            super(ksLabel, krIcon);
        }

        @Override
        public void actionPerformed(ActionEvent rActionEvent) {
            clearSelection();
        }
    }

    private class SelectAllAction extends AbstractAction {

        public SelectAllAction(String ksLabel) {
            super(ksLabel);
        }

        public SelectAllAction(String ksLabel, Icon krIcon) {
            super(ksLabel, krIcon);
        }

        @Override
        public void actionPerformed(ActionEvent rActionEvent) {
            selectAll();
        }
    }
    
    /**
     * The toggle's state selects normalised or raw data; either way the plot is rebuilt through
     * updateData.
     */
    private class NormalizeListener implements ActionListener {
        public void actionPerformed(ActionEvent rActionEvent) {
            updateData(m_kNormalizeButton.isSelected());
        }       
    }

    /**
     * Any X or Y choice, including the automatic first selection when items are added, rebuilds
     * the plot.
     */
    private class ComboBoxListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent rActionEvent) {
            updateTableModel();
        }
    }

    /**
     * One icon is shared by all rows and recoloured on each call; this works because each rendered
     * cell is painted before the next call.
     */
    private class CustomListCellRenderer extends DefaultListCellRenderer {

        /**
         * Ten by ten swatch; its colours are overwritten for every row.
         */
        private final ColourIcon m_kColourIcon = new ColourIcon(Color.white,
                                                                Color.black,
                                                                10,
                                                                10);

        public CustomListCellRenderer() {
            setHorizontalTextPosition(SwingConstants.RIGHT);
        }

        @Override
        public Component getListCellRendererComponent(
            JList   rList,
            Object  krObject,
            int     nIndex,
            boolean bIsSelected,
            boolean bCellHasFocus) {

            super.getListCellRendererComponent(rList,
                                               krObject,
                                               nIndex,
                                               bIsSelected,
                                               bCellHasFocus);

            // The icon matches the series' current symbol colour; the chart's paint listener
            // repaints the list so this stays current.
            Color krColor = getSeriesColor(nIndex);

            m_kColourIcon.setFillColour(krColor);
            m_kColourIcon.setBorderColour(krColor);
            setIcon(m_kColourIcon);

            return this;
        }
    }

    /**
     * Recolours only the changed range: selected rows get the second palette colour, the others
     * the first.
     */
    private class ListSelectionHandler implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent rListSelectionEvent) {
            ChartDataView krDataView  = m_krChart.getDataView(0);
            // First and last index bound the rows whose selection may have changed; both are
            // inclusive.
            int           nUpperBound = rListSelectionEvent.getLastIndex() + 1;

            for (int nLowerBound  = rListSelectionEvent.getFirstIndex();
                     nLowerBound != nUpperBound;
                     ++nLowerBound) {

                if (m_krList.isSelectedIndex(nLowerBound)) {
                    krDataView.getChartStyle(nLowerBound)
                        .setSymbolColor(m_karColor[1]);
                }

                else {
                    krDataView.getChartStyle(nLowerBound)
                        .setSymbolColor(m_karColor[0]);
                }
            }

            updateHandlers();

            // Linkage is notified only once a selection gesture ends, not for each intermediate
            // change while dragging.
            if (! rListSelectionEvent.getValueIsAdjusting()) {
                m_LinkageHelper.tryNotifySelection();
            }
        }
    }

    /**
     * Attached to the panel around the list, so a click on the empty space below the rows clears
     * the selection.
     */
    private class ClearSelectionHandler extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent rMouseEvent) {
            clearSelection(rMouseEvent);
        }

        protected void clearSelection(MouseEvent rMouseEvent) {
            // A popup click is left alone so the menu still acts on the current selection.
            if (! rMouseEvent.isPopupTrigger()) {
                ScorePlotViewer.this.clearSelection();
            }
        }
    }

    /**
     * On a popup gesture over an unselected row, that row becomes the only selection so the menu
     * acts on it; a click on an already selected row keeps a multiple selection.
     */
    private class ChangeSelectionHandler extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent rMouseEvent) {
            processEvent(rMouseEvent);
        }

        @Override
        public void mousePressed(MouseEvent rMouseEvent) {
            processEvent(rMouseEvent);
        }

        @Override
        public void mouseReleased(MouseEvent rMouseEvent) {
            processEvent(rMouseEvent);
        }

        protected void processEvent(MouseEvent rMouseEvent) {
            if (rMouseEvent.isPopupTrigger()) {
                int nIndex = m_krList.locationToIndex(rMouseEvent.getPoint());

                if (! m_krList.isSelectedIndex(nIndex)) {
                    m_krList.setSelectedIndex(
                        m_krList.locationToIndex(rMouseEvent.getPoint()));
                }
            }
        }
    }

    /**
     * The popup trigger arrives on press on some platforms and on release on others, so all three
     * events are checked.
     */
    private class PopupTriggerHandler extends MouseAdapter {

        @Override
        public void mouseClicked (MouseEvent rMouseEvent) {
            popupTrigger(rMouseEvent);
        }

        @Override
        public void mousePressed (MouseEvent rMouseEvent) {
            popupTrigger(rMouseEvent);
        }

        @Override
        public void mouseReleased(MouseEvent rMouseEvent) {
            popupTrigger(rMouseEvent);
        }

        protected void popupTrigger(MouseEvent rMouseEvent) {
            if (rMouseEvent.isPopupTrigger()) {
                // Location computed from the event point, the menu, the source component and this
                // viewer, then used relative to this split pane.
                Point krPoint =
                    GeneralUtilities.getPopupLocation(
                        rMouseEvent.getPoint(),
                        m_krPopupMenu,
                        (Component) rMouseEvent.getSource(),
                        ScorePlotViewer.this);

                showPopupMenu(krPoint.x, krPoint.y);
            }
        }
    }

    /**
     * Maps chart clicks and drags on points of view 0 to list selection; clicks on empty chart
     * space do nothing.
     */
    private class MouseInputHandler implements MouseInputListener {

        @Override
        public void mouseClicked(MouseEvent rMouseEvent) {
            // Do nothing.
        }

        @Override
        public void mouseDragged(MouseEvent rMouseEvent) {
            // Only left-button drags select.
            if (! SwingUtilities.isLeftMouseButton(rMouseEvent)) {
                return;
            }

            // Dragging with shift or control held does not change the selection.
            if (! rMouseEvent.isShiftDown() && ! rMouseEvent.isControlDown()) {
                // A plain drag replaces the selection with whichever point lies under the pointer,
                // so sweeping across points moves the single selection along.
                JCDataIndex krDataIndex =
                    m_krChart.pick(rMouseEvent.getPoint(),
                                   m_krChart.getDataView(0));

                if (krDataIndex != null) {
                    int nSeriesIndex = krDataIndex.getSeriesIndex();

                    m_krList.ensureIndexIsVisible(nSeriesIndex);
                    setSeriesSelectionInterval(nSeriesIndex, nSeriesIndex + 1);
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent rMouseEvent) {
            // Do nothing.
        }

        @Override
        public void mouseExited(MouseEvent rMouseEvent) {
            // Do nothing.
        }

        @Override
        public void mouseMoved(MouseEvent rMouseEvent) {
            // Do nothing.
        }

        /**
         * Control toggles the picked series, shift changes nothing, and a plain press selects only
         * the picked series.
         */
        @Override
        public void mousePressed(MouseEvent rMouseEvent) {
            if (! SwingUtilities.isLeftMouseButton(rMouseEvent)) {
                return;
            }

            // Null when no point of the scatter view is under the pointer.
            JCDataIndex krDataIndex =
                m_krChart.pick(rMouseEvent.getPoint(),
                               m_krChart.getDataView(0));

            if (krDataIndex == null) {
                return;
            }

            int nSeriesIndex = krDataIndex.getSeriesIndex();

            // Control adds or removes one series without disturbing the rest of the selection.
            if (rMouseEvent.isControlDown()) {
                if (isSeriesSelected(nSeriesIndex)) {
                    removeSeriesSelectionInterval(nSeriesIndex,
                                                  nSeriesIndex + 1);
                }

                else {
                    // Scrolls the legend so the newly selected row can be seen.
                    m_krList.ensureIndexIsVisible(nSeriesIndex);
                    addSeriesSelectionInterval(nSeriesIndex, nSeriesIndex + 1);
                }
            }

            else if (! rMouseEvent.isShiftDown()) {
                // A plain press replaces the whole selection with the picked series.
                m_krList.ensureIndexIsVisible(nSeriesIndex);
                setSeriesSelectionInterval(nSeriesIndex, nSeriesIndex + 1);
            }
        }

        @Override
        public void mouseReleased(MouseEvent rMouseEvent) {
            // Do nothing.
        }
    }
}
