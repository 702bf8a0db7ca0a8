package mmc.ui.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.CustomFocusTraversalPolicy;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.util.DecimalFormatCellRenderer;
import mmc.ui.util.Dialog;
import mmc.ui.viewer.ibis.IBISSearchResultsTableModel;
import mmc.ui.viewer.slam.table_model.GeneListCreationTableModel;
import mmc.ui.viewer.table.SortableTable;
import mmc.ui.viewer.table.SortableTableModel;
import mmc.ui.viewer.table.TableCellBarChartRenderer;
import mmc.ui.viewer.table.TableCellIconRenderer;

/*
 * Discussion
 * <p>
 * Viewer for an IBIS search.
 * </p>
 */

public class IBISSearchResultsViewer extends JPanel
    implements InternalFrameListener,
               LinkageVisualization,
               ListSelectionListener,
               UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize, UserVisibleStrings.mmc_ui_viewer_Ibis {

    /**
     * Instance variables
     */
    
    // Is this viewer the active viewer eligble to create components in the
    // various navigators, such as gene list or classifier?
    
    private boolean m_bActivated = true;
    
    /**
     * Fixed by the constructor. When false, the plot and classifier buttons are forced off by
     * setSearchResultsRelatedButtons and updateHandlers, the popup item does nothing, and the
     * constructor queues a warning dialog.
     */
    private boolean m_kbVariableExists = true;
    /**
     * A value of 1 selects the one-dimension layout in initializeDisplay and any other value the
     * two-dimension layout. The gene list logic elsewhere tests for exactly 2. The value is also
     * passed to the navigator when a classifier or plot is created.
     */
    private final int m_knDimension;  // 1 or 2
    private int m_nNumberOfGenesSelected;
    private int m_nNumberOfProtoClassifiersSelected;
    private int m_nTotalNumberOfGenes;
    /**
     * Read once from the input model's row count and used only as the denominator of the
     * classifier selection summary; later row changes do not update it.
     */
    private final int m_knTotalNumberOfProtoClassifiers;
    /**
     * Identifies the search for the navigator, which receives it together with the gene
     * identifiers of the highlighted row.
     */
    private final int m_knSearchResultsIdentifier;
    
    private static final String m_ksCreateGeneListAction =
        UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize.ksCreateGeneListTitle;    

    /**
     * A fresh JTable reports the look-and-feel default selection colour, which
     * internalFrameActivated restores after deactivation has painted the selection gray.
     */
    private final Color m_krActivatedSelectedBackground = (new JTable()).getSelectionBackground();
    /**
     * Applied to both tables by the inactive branch of updateHandlers, so an inactive viewer's
     * selection looks dimmed.
     */
    private final Color m_krDeactivatedSelectedBackground = Color.gray;
    
    /**
     * One action instance is reused; createGeneList sets its selection each time immediately
     * before invoking it.
     */
    private CreateListFromSelection m_kCreateGeneListFromSelectionAction;
        
    /**
     * Broadcasts gene identifiers to registered DataSelectionListeners. updateHandlers fires it on
     * every recompute and sends an empty array when the viewer is inactive.
     */
    private final DataSelectionSupport m_kDataSelectionSupport = new DataSelectionSupport(this);
    /**
     * Holds the genes of checked result rows with an include flag per gene. Only the two-dimension
     * path fills it through updateList.
     */
    private final GeneListCreationTableModel m_kGeneListTableModel;
    /**
     * Null until setInternalFrame is called, and tryToCloseLinkageVisualization dereferences it,
     * so the owner must set it first.
     */
    private JInternalFrame m_internalFrame = null;
    /**
     * Both this button and the classifier button act on the single highlighted row; valueChanged
     * enables them only when exactly one row is highlighted.
     */
    private final JButton m_kClassifierPlotButton = new JButton(
                                                        UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksClassifierPlotButtonText,
                                                        Icons.m_kIBISPlotColorIcon);

    private final JButton m_kCreateClassifierButton = new JButton(
                                                        UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksClassifierButtonText,
                                                        Icons.m_kIBISClassifierColorIcon);

    /**
     * Its source of genes depends on the dimension: included genes of the gene list table in two
     * dimensions, checked predictors of the results table in one.
     */
    private final JButton m_kCreateGeneListButton = new JButton(UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksGeneListButtonText,
                                                        Icons.m_kCreateGeneListColorIcon);
    private final JButton m_kClassifierSelectNoneButton = new JButton();
    private final JButton m_kGeneSelectNoneButton = new JButton();
    private final JButton m_kGeneSelectAllButton = new JButton();
    private final JLabel m_kClassifierLabel = new JLabel();    
    private final JLabel m_kGeneLabel = new JLabel();
    private final JLabel m_kClassifierSelectionSummaryLabel = new JLabel();    
    private final JLabel m_kGeneSelectionSummaryLabel = new JLabel();
    /**
     * Attached to the results table when that table is built. The popup itself is created before
     * the table exists, so its listener reads m_displayTable only when clicked.
     */
    private final JPopupMenu m_kPopupMenu;
    /**
     * Created in initializeDisplay before either layout method runs, because both of them add this
     * pane to their grid.
     */
    private JScrollPane m_displayResultsPane;
    /**
     * Set through setLinkageExperimentNode. internalFrameActivated casts it to ExperimentNode, so
     * it must hold that type or null.
     */
    private Object m_experimentNode = null;
    /**
     * Created by the constructor in both dimensions, so the column width limit at the end of
     * initializeDisplay can always reach it, though it is shown only in two dimensions.
     */
    private SortableTable m_geneListCreationTable;
    /**
     * Created only by initializeGeneListTable on the two-dimension path, so it stays null in one
     * dimension and is used only under two-dimension checks.
     */
    private JScrollPane m_geneListCreationPane;
    /**
     * Its model is always the IBISSearchResultsTableModel built in initializeDisplay, which is why
     * the code casts getModel() to that class throughout.
     */
    private SortableTable m_displayTable = null;

    public IBISSearchResultsViewer(final TableModel kTableModel,
                                   final int knSearchIdentifier,
                                   final int knDimension,
                                   final boolean kbVariableExists) {

        super();

        // Flags and dimension are stored before initializeDisplay, because labels, layout and tab
        // order all branch on them.
        m_kbVariableExists = kbVariableExists;
        
        m_knDimension = knDimension;

        // The popup must exist before initializeDisplay, which hands it to the SortableTable
        // constructor.
        m_kPopupMenu = new JPopupMenu();
        initializePopup();

        // Read before initializeDisplay, because initializeLabels formats this total into the
        // first classifier summary text.
        m_knTotalNumberOfProtoClassifiers = kTableModel.getRowCount();

        m_knSearchResultsIdentifier = knSearchIdentifier;

        // The gene list model and table are built before initializeDisplay, because the
        // two-dimension layout places the table and the final width limit touches it in both
        // dimensions.
        m_kGeneListTableModel = new GeneListCreationTableModel();
        m_kGeneListTableModel.m_bAscendingSort = true;

        m_geneListCreationTable = new SortableTable(m_kGeneListTableModel, true);

        m_kCreateGeneListFromSelectionAction = new CreateListFromSelection();
        
        // Builds the whole screen and wires every listener; everything after this call relies on
        // m_displayTable existing.
        initializeDisplay(kTableModel);

        // In two dimensions this replaces the raw template text that initializeLabels put in the
        // gene summary label with real counts. It runs in one dimension as well, where it also
        // sets the global create-gene-list function from the gene list model.
        updateGeneSummaryLabel();

        if (! m_kbVariableExists) {
            // The dialog is queued on the worker thread, so construction finishes without waiting
            // for the user.
            showNoVariableMessage();
        }
        
        // Also registered again by internalFrameOpened. Removal happens only in
        // internalFrameClosed.
        addLinkageVisualization();
    }

    /**
     * Listeners added here receive every selection broadcast from updateHandlers and
     * fireDataSelected.
     */
    public void addDataSelectionListener(final DataSelectionListener kListener) {
        m_kDataSelectionSupport.addDataSelectionListener(kListener);
    }

    public void addLinkageVisualization() {
        LinkageManager.getInstance().addToVisualizationList(this);        
    }

    /**
     * Action handling methods
     */

    private void addListeners() {
        // Called once from initializeDisplay after the layout is built, so every component it
        // wires already exists.
        m_kClassifierPlotButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent kEvent) {
                launchClassifierGradientPlot();
            }
        });

        m_kCreateClassifierButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent kEvent) {
                createClassifier();
            }
        });

        m_kCreateGeneListButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent kEvent) {
                createGeneList(kEvent);
            }
        });

        m_kClassifierSelectNoneButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent kEvent) {
                // The highlighted rows are saved before the checks are cleared, so they can be
                // re-added once the model change has been processed.
                int[] highlightedRows = m_displayTable.getSelectedRows();
                ((IBISSearchResultsTableModel)m_displayTable.getModel()).
                    unselectAllForClassifiers();
                
                // Turns off plot and classifier first; re-adding rows below can fire valueChanged,
                // which re-evaluates them from the highlighted row count.
                setSearchResultsRelatedButtons(false);

                resetHighlightedRows(highlightedRows);
                
                // The button disables itself, since no check remains for it to clear.
                m_kClassifierSelectNoneButton.setEnabled(false);
                
                // Rebuilds the gene list from every row's now cleared check, so genes contributed
                // by those rows are marked as no longer included.
                updateGeneListTableModel();
                
                // Runs last so buttons and the broadcast selection reflect both the cleared checks
                // and the rebuilt gene list.
                updateHandlers();
            }
        });

        m_kGeneSelectNoneButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent kEvent) {
                // Deselect all the selected genes
                m_kGeneListTableModel.uncheckAll();
                // Focus moves to Select All, which GeneListCreationTableModelListener keeps
                // enabled when no gene is included, while Select None is disabled in that state.
                m_kGeneSelectAllButton.requestFocus();
            }
        });

        // Select all genes in this table

        m_kGeneSelectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent kEvent) {
                // Focus then goes to Select None, which stays enabled whenever at least one gene
                // is included.
                m_kGeneListTableModel.checkAll();
                repaint();
                m_kGeneSelectNoneButton.requestFocus();
            }
        });

        ((IBISSearchResultsTableModel)m_displayTable.getModel()).addTableModelListener(new PredictorTableModelListener());
        // Registered before initializeDisplay selects row 0, so that first selection already runs
        // valueChanged and enables the plot and classifier buttons.
        m_displayTable.getSelectionModel().addListSelectionListener(this);
        // Keeps the gene buttons and gene summary label in step with check changes in the gene
        // list table.
        m_kGeneListTableModel.addTableModelListener(new GeneListCreationTableModelListener());
        m_geneListCreationTable.addDefaultHeaderListener();
    }

    /**
     * Returns a new row panel each call; only one of the two layout methods runs, so the three
     * buttons get exactly one parent.
     */
    private JPanel createButtonPanel() {

        /*
         * Returns a panel containing the plot, classifier and gene list
         * buttons in a row, separated by horizontal struts.
         */

        JPanel kButtonPanel = new JPanel();
        kButtonPanel.setLayout(new BoxLayout(kButtonPanel,
                                             BoxLayout.X_AXIS));

        kButtonPanel.add(m_kClassifierPlotButton);
        // Fixed 10-pixel gaps separate plot, classifier and gene list buttons.
        kButtonPanel.add(Box.createHorizontalStrut(10));
        kButtonPanel.add(m_kCreateClassifierButton);
        kButtonPanel.add(Box.createHorizontalStrut(10));

        kButtonPanel.add(m_kCreateGeneListButton);

        return kButtonPanel;
    }

    /**
     * Precondition: a row is highlighted. getSelectedRow returns the lowest highlighted index, or
     * -1 when none, and callers enable this path only when exactly one row is highlighted.
     */
    private void createClassifier() {

        /*
         * Create an IBIS classifier from the genes of the selected row and
         * mark that row as having a classifier created.
         */

        int nSelectedRow = m_displayTable.getSelectedRow();
        int[] rnGeneIdentifiers =
            ((IBISSearchResultsTableModel)m_displayTable.getModel()).
                getGeneIdentifiers(nSelectedRow);
        // The navigator receives the search identifier, the genes of that row and the dimension;
        // the row is then flagged in the model as having produced a classifier.
        CentralController.getNavigator().
            createIBISClassifierFromIBISSearch(m_knSearchResultsIdentifier,
                                               rnGeneIdentifiers,
                                               m_knDimension);
        ((IBISSearchResultsTableModel)m_displayTable.getModel()).
            setClassifierCreated(nSelectedRow);
    }

    /**
     * Both branches load the shared action's selection and run it with the button's event. Only
     * the source of identifiers differs by dimension.
     */
    private void createGeneList(final ActionEvent kEvent) {

        /*
         * Create a gene list from the selected genes.
         */

        if (2 == m_knDimension) {
            // Two dimensions take the genes currently included in the gene list table, which the
            // user can refine independently of the checked rows.
            GeneItemIdentifier[] rkGeneItemIdentifiers =
                m_kGeneListTableModel.getSelectedGeneListIdentifiers();
            m_kCreateGeneListFromSelectionAction.setSelection(rkGeneItemIdentifiers);
            m_kCreateGeneListFromSelectionAction.actionPerformed(kEvent);
        }
        else {
            // One dimension has no gene list table, so identifiers come straight from the checked
            // rows of the results model.
            GeneItemIdentifier []  rkGeneItemIdentifiers =
                ((IBISSearchResultsTableModel)m_displayTable.getModel()).
                    getSelectedGeneListIdentifiers();
            m_kCreateGeneListFromSelectionAction.setSelection(
                rkGeneItemIdentifiers);
            m_kCreateGeneListFromSelectionAction.actionPerformed(kEvent);
        }
    }

    /**
     * Grid rows are: row 1 the gene label, row 2 the scroll pane spanning two columns, row 3 the
     * summary label in column 0 and Select All in column 1, row 4 Select None in column 1.
     */
    private JPanel createGenePanel() {

        /*
         * Return a JPanel containing all the components in the Genes grouping
         * box.
         */

        JPanel kPanel = new JPanel();
        GridBagConstraints kGridBagConstraints = new GridBagConstraints();
        GridBagLayout kGridBagLayout = new GridBagLayout();

        kPanel.setLayout(kGridBagLayout);

        // Counters start at -1 so each pre-increment yields the next index, starting at 0.
        int nColumnNumber = -1;
        int nRowNumber = -1;

        // top
        kGridBagConstraints.gridy = ++nRowNumber;

        // left
        kGridBagConstraints.gridx = ++nColumnNumber;
        // Nothing is added with these settings, but the weights of 1.0 stay in the reused
        // constraints and so apply to every component placed below.
        kGridBagConstraints.anchor = GridBagConstraints.EAST;
        kGridBagConstraints.insets = new Insets(10, 0, 150, 40);
        kGridBagConstraints.weightx = 1.0;
        kGridBagConstraints.weighty = 1.0;

        // The column counter is reset for the first real row, so the label lands in column 0 of
        // row 1.
        nColumnNumber = -1;
        kGridBagConstraints.gridy = ++nRowNumber;
        kGridBagConstraints.gridx = ++nColumnNumber;
        kGridBagConstraints.anchor = GridBagConstraints.WEST;
        kGridBagConstraints.insets = new Insets(20, 20, 0, 0);

        // GridBagLayout copies the constraints on setConstraints, which is why one constraints
        // object can be changed and reused for each component.
        kGridBagLayout.setConstraints(m_kGeneLabel, kGridBagConstraints);
        kPanel.add(m_kGeneLabel);

        ++nRowNumber;

        kGridBagConstraints.gridy = nRowNumber;
        kGridBagConstraints.insets = new Insets(0, 20, 0, 0);
        // The table spans columns 0 and 1, so the buttons in column 1 below line up under its
        // right half.
        kGridBagConstraints.gridwidth = 2;
        kGridBagLayout.setConstraints(m_geneListCreationPane, kGridBagConstraints);
        kPanel.add(m_geneListCreationPane);

        // The span is reset to one column so the summary label and Select All share row 3 side by
        // side.
        kGridBagConstraints.gridy = ++nRowNumber;
        kGridBagConstraints.gridwidth = 1;
        kGridBagLayout.setConstraints(m_kGeneSelectionSummaryLabel, kGridBagConstraints);
        kPanel.add(m_kGeneSelectionSummaryLabel);

        // Column becomes 1 and anchoring switches to the east, pushing the gene buttons to the
        // right edge.
        kGridBagConstraints.gridx = ++nColumnNumber;
        kGridBagConstraints.anchor = GridBagConstraints.EAST;
        // top 10 inset, right 20 inset
        kGridBagConstraints.insets = new Insets(10,
                                                0,
                                                0,
                                                20);
        kGridBagLayout.setConstraints(m_kGeneSelectAllButton, kGridBagConstraints);
        kPanel.add(m_kGeneSelectAllButton);

        ++nRowNumber;
        
        // Select None keeps column 1 and the east anchor from the previous step and only moves
        // down to row 4.
        kGridBagConstraints.gridy = nRowNumber;
        // top 10 inset, bottom 20 inset, right 20 inset
        kGridBagConstraints.insets = new Insets(10,
                                                0,
                                                20,
                                                20);
        kGridBagLayout.setConstraints(m_kGeneSelectNoneButton, kGridBagConstraints);
        kPanel.add(m_kGeneSelectNoneButton);

        return kPanel;
    }

    /**
     * Grid rows are: row 0 the button panel, row 1 the title label, row 2 the results pane
     * spanning three columns, row 3 the summary label in column 0 and Select None in column 2.
     */
    private JPanel createProtoClassifierPanel() {

        /*
         * Return a JPanel containing all the components in the Proto-
         * Classifiers grouping box.
         */

        JPanel kPanel = new JPanel();
        GridBagConstraints kGridBagConstraints = new GridBagConstraints();
        GridBagLayout kGridBagLayout = new GridBagLayout();
        
        kPanel.setLayout(kGridBagLayout);

        int nColumnNumber = -1;
        int nRowNumber = -1;

        // top to left

        kGridBagConstraints.gridy = ++nRowNumber;
        // Row 0, column 0 with weights of 1.0, which stay in effect for every later component of
        // this panel.
        kGridBagConstraints.gridx = ++nColumnNumber;
        kGridBagConstraints.gridwidth = 1;
        kGridBagConstraints.insets = new Insets(20,
                                                20,
                                                40,
                                                0);
        kGridBagConstraints.anchor = GridBagConstraints.WEST;
        kGridBagConstraints.weightx = 1.0;
        kGridBagConstraints.weighty = 1.0;

        // The button panel, all the buttons to the left
        
        JPanel kButtonPanel = createButtonPanel();
        // The button panel is added as a single cell, so its own BoxLayout controls the spacing
        // between the three buttons.
        kGridBagLayout.setConstraints(kButtonPanel, kGridBagConstraints);

        kPanel.add(kButtonPanel);

        // For the label
        
        nColumnNumber = -1;
        // Column reset to 0 and row 1 for the title label above the table.
        kGridBagConstraints.gridy = ++nRowNumber;
        kGridBagConstraints.gridx = ++nColumnNumber;
        kGridBagConstraints.insets = new Insets(20,  // top
                                                20,  // left
                                                  0,    // bottom
                                                  0); // right

        kGridBagLayout.setConstraints(m_kClassifierLabel, kGridBagConstraints);
        kPanel.add(m_kClassifierLabel);

        // top to left to right

        ++nRowNumber;
        kGridBagConstraints.gridy = nRowNumber;
        // The table spans three columns, giving the row below room for the summary label on the
        // left and the button in the last column.
        kGridBagConstraints.gridwidth = 3;
        kGridBagConstraints.insets = new Insets(0,
                                                20,
                                                0,
                                                0);

        kGridBagLayout.setConstraints(m_displayResultsPane, kGridBagConstraints);

        kPanel.add(m_displayResultsPane);

        // middle to left

        ++nRowNumber;
        // Back to one column wide in row 3, with a bottom inset separating this panel from what
        // follows.
        kGridBagConstraints.gridy = nRowNumber;
        kGridBagConstraints.gridwidth = 1;
        kGridBagConstraints.insets = new Insets(0,
                                                20,
                                                30,
                                                0);

        kGridBagLayout.setConstraints(m_kClassifierSelectionSummaryLabel, kGridBagConstraints);
        kPanel.add(m_kClassifierSelectionSummaryLabel);

        // For the button
        
        ++nColumnNumber;
        // Two increments move from column 0 to column 2, the last column under the three-wide
        // table, so the button sits at its right edge.
        ++nColumnNumber;
        kGridBagConstraints.gridx = nColumnNumber;
        kGridBagConstraints.gridwidth = 1;
        kGridBagConstraints.insets = new Insets(10,  // top
                                                0,  // left
                                                30,  // bottom
                                                0); // right
        kGridBagConstraints.anchor = GridBagConstraints.EAST;

        kGridBagLayout.setConstraints(m_kClassifierSelectNoneButton,
                                      kGridBagConstraints);

        kPanel.add(m_kClassifierSelectNoneButton);

        return kPanel;
    }

    /**
     * Lets outside code trigger the same broadcast that updateHandlers sends.
     */
    public void fireDataSelected(final GeneItemIdentifier[] rkGeneItemIdentifiers) {

        /* 
         * Common broadcasting of the data selected event.
         */

        m_kDataSelectionSupport.fireDataSelected(rkGeneItemIdentifiers);
    }

    /**
     * Every button starts disabled; valueChanged, updateHandlers and
     * GeneListCreationTableModelListener enable them later from the actual selection state.
     */
    private void formatButtons() {

        /*
         * Assign text labels to buttons, mnemonics to actions if needed, and
         * so on.
         */

        Dialog.initializeUserVisibleJComponent(m_kClassifierSelectNoneButton,
                                               UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksClassifierSelectNone);
        Dialog.initializeUserVisibleJComponent(m_kGeneSelectNoneButton,
                                               UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksGenesSelectNone);
        Dialog.initializeUserVisibleJComponent(m_kGeneSelectAllButton,
                                               UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksGeneSelectAll);

        Dialog.initializeUserVisibleJComponent(m_kCreateGeneListButton,
                                               UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksGeneListButtonText);
        Dialog.initializeUserVisibleJComponent(m_kClassifierPlotButton,
                                               UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksClassifierPlotButtonText);
        Dialog.initializeUserVisibleJComponent(m_kCreateClassifierButton,
                                               UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksClassifierButtonText);

        m_kClassifierSelectNoneButton.setEnabled(false);
        m_kGeneSelectNoneButton.setEnabled(false);
        m_kGeneSelectAllButton.setEnabled(false);
        m_kCreateGeneListButton.setEnabled(false);
        m_kClassifierPlotButton.setEnabled(false);
        m_kCreateClassifierButton.setEnabled(false);

        // The three large action buttons show their icon above a centred caption.
        m_kClassifierPlotButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        m_kClassifierPlotButton.setHorizontalTextPosition(SwingConstants.CENTER);
        m_kCreateClassifierButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        m_kCreateClassifierButton.setHorizontalTextPosition(SwingConstants.CENTER);
        m_kCreateGeneListButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        m_kCreateGeneListButton.setHorizontalTextPosition(SwingConstants.CENTER);

        // Alt+S triggers the create gene list button when it is enabled.
        m_kCreateGeneListButton.setMnemonic(KeyEvent.VK_S);
    }

    /**
     * Linkage methods
     */

    public final Object getLinkageExperimentNode() {

        /*
         * This method is in the LinkageVisualization interface.
         */

        return m_experimentNode;
    }

    /**
     * Always returns null, so linkage callers get no helper from this viewer.
     */
    public LinkageHelper getLinkageHelperObject() {

        /*
         * This method is in the LinkageVisualization interface.
         */

        return null;
    }

    /**
     * Component initialization methods
     */

    private void initializeLabels() {

        /*
         * Assign text values to labels and related adjustments.
         */

        Dialog.initializeUserVisibleJComponent(m_kClassifierLabel,
                                               UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksProtoClassifierTitle);
        m_kClassifierLabel.setFont(m_kClassifierLabel.getFont().deriveFont(Font.BOLD));
        m_kClassifierLabel.setLabelFor(m_displayResultsPane);
        m_kClassifierLabel.setFont(m_kClassifierLabel.getFont().
            deriveFont(Font.BOLD));

        // Starts at zero selected. For a result model of 12 rows the arguments are "0" and "12",
        // which fill argument indexes 0 and 1 of the summary template.
        Object [] rkProtoClassifierSummaryMessageArgs =
            {"0",
             String.valueOf(m_knTotalNumberOfProtoClassifiers)
            };
        
        String ksPredictorSelectionSummaryText = MessageFormat.format(
            UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksClassifierSelectionSummary,
                                      rkProtoClassifierSummaryMessageArgs);

        m_kClassifierSelectionSummaryLabel.setText(ksPredictorSelectionSummaryText);

        // Two-dimension only. The gene summary gets the raw template here; the constructor's later
        // updateGeneSummaryLabel call fills in the counts.
        if (2 == m_knDimension) {

            m_kGeneSelectionSummaryLabel.setText(UserVisibleStrings.
                                    mmc_ui_viewer_Ibis.
                                    m_ksGeneSelectionSummary);

            Dialog.initializeUserVisibleJComponent(m_kGeneLabel,
                                                   UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksGeneTitle);
            
            m_kGeneLabel.setFont(m_kGeneLabel.getFont().deriveFont(Font.BOLD));
            m_kGeneLabel.setLabelFor(m_geneListCreationPane);
        }
    }

    /**
     * Single grid: row 0 the button panel spanning three columns, row 1 the title label, row 2 the
     * results pane spanning three columns, row 3 the summary label in column 0 and Select None in
     * column 2.
     */
    private void initializeOneDimensionDisplay() {

        JPanel kContentPane = new JPanel();
        GridBagLayout kGridbag = new GridBagLayout();
        kContentPane.setLayout(kGridbag);

        GridBagConstraints kConstraints = new GridBagConstraints();

        int nColumnNumber = -1;
        int nRowNumber = -1;

        JPanel kButtonPanel = createButtonPanel();

        kConstraints.gridx = ++nColumnNumber;
        kConstraints.gridy = ++nRowNumber;
        // weightx: how much extra horizontal room this sub-area
        // desires, compared to other constraints, if the dialog
        // were bigger than requested.
        kConstraints.weightx = 1.0d;
        // weighty: how much extra vertical room this subarea desires,
        // compared to other constraints, if the dialog were bigger
        // than requested.
        kConstraints.weighty = 1.0d;
        // how to anchor this item within the cell
        kConstraints.anchor = GridBagConstraints.WEST;
        // how many cells are needed
        kConstraints.gridwidth = 3;
        // padding at each side
        kConstraints.insets = new Insets(20, 20, 0, 20);
        // setConstraints copies the values, so the same constraints object is changed for each
        // following component.
        kGridbag.setConstraints(kButtonPanel, kConstraints);
        kContentPane.add(kButtonPanel);

        ++nRowNumber;
        kConstraints.gridy = nRowNumber;
        kConstraints.gridwidth = 1;
        kConstraints.insets = new Insets(20,
                                         20,
                                         0,
                                         0);
        kGridbag.setConstraints(m_kClassifierLabel, kConstraints);
        kContentPane.add(m_kClassifierLabel);

        ++nRowNumber;
        kConstraints.gridy = nRowNumber;
        // Three columns wide, matching the button row, so the table takes the full width of the
        // grid.
        kConstraints.gridwidth = 3;
        kConstraints.insets = new Insets(0, 20, 20, 0);
        kGridbag.setConstraints(m_displayResultsPane, kConstraints);
        kContentPane.add(m_displayResultsPane);

        ++nRowNumber;
        kConstraints.gridy = nRowNumber;
        kConstraints.gridwidth = 1;
        kConstraints.insets = new Insets(0, 20, 40, 0);
        kGridbag.setConstraints(m_kClassifierSelectionSummaryLabel, kConstraints);
        kContentPane.add(m_kClassifierSelectionSummaryLabel);

        ++nColumnNumber;
        // Column goes from 0 to 2, placing Select None under the right end of the three-wide
        // table.
        ++nColumnNumber;
        kConstraints.gridx = nColumnNumber;
        kConstraints.gridwidth = 1;
        kConstraints.insets = new Insets(0, 0, 30, 20);
        kConstraints.anchor = GridBagConstraints.EAST;
        kGridbag.setConstraints(m_kClassifierSelectNoneButton, kConstraints);
        kContentPane.add(m_kClassifierSelectNoneButton);

        add(kContentPane);
    }

    /**
     * Two side-by-side panels: the proto-classifier panel spanning columns 0 and 1, and the gene
     * panel in column 2.
     */
    private void initializeTwoDimensionDisplay() {

        JPanel kContentPane = new JPanel();
        GridBagConstraints kConstraints = new GridBagConstraints();
        GridBagLayout kGridbag = new GridBagLayout();
        kContentPane.setLayout(kGridbag);

        // Uses m_displayResultsPane, which initializeDisplay has already created before this
        // method is called.
        JPanel kProtoClassifierPanel = createProtoClassifierPanel();

        // Must run before createGenePanel, which adds m_geneListCreationPane; that pane does not
        // exist until this call.
        initializeGeneListTable();

        int nColumnNumber = -1;
        int nRowNumber = -1;

        JPanel kGenePanel = createGenePanel();

        ++nRowNumber;
        kConstraints.gridy = nRowNumber;
        kConstraints.gridx = ++nColumnNumber;
        kConstraints.gridwidth = 2;

        kConstraints.weightx = 1.0d;
        kConstraints.weighty = 1.0d;
        kGridbag.setConstraints(kProtoClassifierPanel, kConstraints);
        kContentPane.add(kProtoClassifierPanel);

        ++nColumnNumber;
        // The counter goes 0, then 1, then 2, so the gene panel starts right after the two columns
        // covered by the proto-classifier panel.
        kConstraints.gridx = ++nColumnNumber;
        kConstraints.gridwidth = 1;
        kGridbag.setConstraints(kGenePanel, kConstraints);

        kContentPane.add(kGenePanel);

        add(kContentPane);
    }

    /**
     * Links the model to its table and wraps the table in a scroll pane whose viewport is fixed at
     * 275 by 250 pixels.
     */
    private void initializeGeneListTable() {

        /*
         * Initialize the gene list creation table and its scroll pane.
         */

        m_kGeneListTableModel.setTable(m_geneListCreationTable);
        m_geneListCreationPane = new JScrollPane(m_geneListCreationTable);
        // The vertical scroll bar is always shown, so the viewport width does not change as genes
        // are added or removed.
        m_geneListCreationPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        m_geneListCreationPane.getViewport().setBackground(Color.white);
        m_geneListCreationPane.getViewport().setPreferredSize(new Dimension(275, 250));
        m_geneListCreationPane.setBorder(BorderFactory.createLineBorder(Color.black));
        m_geneListCreationTable.setPreferredScrollableViewportSize(m_geneListCreationTable.
            getPreferredSize());

        m_geneListCreationTable.initColumnWidths(m_geneListCreationPane.getViewport().
            getWidth(), 1);
    }

    /**
     * Order matters: the results table and its pane must exist before the layout methods add them,
     * listeners come after layout, and sorting and row selection come last so listeners see them.
     */
    private void initializeDisplay(final TableModel kTableModel) {

        /*
         * Create a table model for the search-specific table, create both tables
         * (for creating genes lists, and for selecting proto-classifiers) and
         * other components, and put them all into the correct layout.
         */

        initializeLabels();
        // Labels and buttons are formatted first, so every button starts disabled before any
        // listener can enable it.
        formatButtons();

        // Wraps the caller's model in the search-specific sortable model that every later cast
        // relies on.
        SortableTableModel kSortableTableModel = new IBISSearchResultsTableModel(kTableModel);
        kSortableTableModel.m_bAscendingSort = true;
        
        // The popup is attached here, so right-clicking the results table offers the Create
        // Classifier item.
        m_displayTable = new SortableTable(kSortableTableModel, true, m_kPopupMenu);
        ((IBISSearchResultsTableModel)kSortableTableModel).setTable(m_displayTable);
        // Double columns use the formatter with the two patterns and threshold given here, unless
        // a column renderer below overrides it.
        m_displayTable.setDefaultRenderer(SortableTableModel.m_kDoubleClass,
                                          new DecimalFormatCellRenderer("#.###E0", "#.####", 0.1d));

        m_displayTable.addDefaultHeaderListener();

        // The accuracy column is where the bar chart is drawn
        
        int nAccuracyColumnModelIndex =
            ((IBISSearchResultsTableModel)kSortableTableModel).getAccuracyColumnIndex();

        // The accuracy column draws a bar chart instead of text, and it is also the column sorted
        // on below.
        m_displayTable.getColumnModel().getColumn(nAccuracyColumnModelIndex).
            setCellRenderer(new TableCellBarChartRenderer(new Color(163,163,255), Color.white, Color.white));

        int nGenesLabelColumnModelIndex =
            ((IBISSearchResultsTableModel)kSortableTableModel).getPredictorsLabelColumnIndex();

        // The predictors label column gets an icon renderer that reads from the same model.
        m_displayTable.getColumnModel().getColumn(nGenesLabelColumnModelIndex).
            setCellRenderer(new TableCellIconRenderer(((IBISSearchResultsTableModel)kSortableTableModel)));

        m_displayTable.initColumnWidths(250, nAccuracyColumnModelIndex);

        // Several rows may be highlighted, which is why plot and classifier enabling checks for
        // exactly one highlighted row.
        m_displayTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_displayTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        m_displayResultsPane = new JScrollPane(m_displayTable);

        // Exactly 1 gives the one-dimension layout; every other value falls through to the
        // two-dimension layout.
        if (1 == m_knDimension) {
            initializeOneDimensionDisplay();
        }
        else {
            initializeTwoDimensionDisplay();
        }

        // Listeners are wired after the layout and before sorting and row selection, so the
        // initial selection runs valueChanged.
        addListeners();

        // Must follow layout, since the tab order list refers to panes created by the layout path.
        setTabOrder();
        
        ((IBISSearchResultsTableModel)m_displayTable.getModel()).
            sortColumn(((IBISSearchResultsTableModel)m_displayTable.getModel()).
            getAccuracyColumnIndex());

        // Ensure that the first row has the focus

        m_displayTable.requestFocus();
        // Needs at least one row, because JTable rejects a selection interval beyond the row
        // count. Because the selection listener is already wired, this enables plot and classifier
        // when the variable exists.
        m_displayTable.setRowSelectionInterval(0, 0);

        // Limit the width of the first column in both tables.
        
        m_displayTable.getColumnModel().getColumn(0).setMaxWidth(40);
        // The first column of both tables is capped at 40 pixels; the gene list table exists here
        // in both dimensions.
        m_geneListCreationTable.getColumnModel().getColumn(0).setMaxWidth(40);        
    }

    /**
     * The only item repeats the guard of the classifier button, so right-clicking cannot bypass
     * the one-row and variable-exists conditions.
     */
    private void initializePopup() {

        /*
         * Assign items to the popup menu.
         */

        JMenuItem kMenuItem;
        
        kMenuItem = new JMenuItem("Create Classifier...");
        kMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent kEvent) {
                    // Checked at click time: the variable must still exist and exactly one row
                    // must be highlighted, otherwise the click does nothing.
                    if (m_kbVariableExists && 1 == m_displayTable.getSelectedRowCount()) {
                        createClassifier();
                    }
                }
            });
        m_kPopupMenu.add(kMenuItem);
    }

    /**
     * Listener update methods
     */

     public void internalFrameActivated(final InternalFrameEvent kEvent) {

         /*
          * For bookkeeping purposes, whichever viewer is activated is the best
          * choice of viewer used to create gene lists and classifiers.  When
          * a viewer is activated, be sure to invoke some method to update the
          * status of those buttons.
          *
          * When a viewer is activated, its JTables also need to have their
          * selection backgrounds set to the proper color.  Use the member
          * variables that are initialized in the constructor as a reference.
          */

         m_bActivated = true;
         // The node must be an ExperimentNode or null for this cast to succeed.
         LinkageManager.getInstance().handleFocusChange((ExperimentNode)m_experimentNode, true);
         // Restores the default selection colour that deactivation replaced with gray.
         m_displayTable.setSelectionBackground(m_krActivatedSelectedBackground);
         m_geneListCreationTable.setSelectionBackground(m_krActivatedSelectedBackground);
         // Runs with m_bActivated already true, so the active branch recomputes buttons and
         // broadcasts the current selection.
         updateHandlers();
         // The active branch of updateHandlers does not touch plot or classifier, which
         // deactivation disabled. Calling valueChanged re-enables them from the highlighted row
         // count; the null event is never read.
         valueChanged(null);
    }

    /**
     * Unregisters from the LinkageManager so a closed viewer stops receiving linkage work.
     */
    public void internalFrameClosed(final InternalFrameEvent kEvent) {

        /*
         * This method is in the InternalFrameListener interface.
         */

        removeLinkageVisualization();
    }

    public void internalFrameClosing(final InternalFrameEvent kEvent) {

        /*
         * This method is in the InternalFrameListener interface.
         */

    }

    /**
     * With the flag false, updateHandlers grays the selections, disables every button and
     * broadcasts an empty selection.
     */
    public void internalFrameDeactivated(final InternalFrameEvent kEvent) {

        /* 
         * When a viewer is de-activated like this, be sure to invoke some
         * method to update the status of those buttons.
         */

        m_bActivated = false;
        updateHandlers();
    }

    public void internalFrameDeiconified(final InternalFrameEvent kEvent) {

        /*
         * This method is in the InternalFrameListener interface.
         */

    }

    public void internalFrameIconified(final InternalFrameEvent kEvent) {

        /*
         * This method is in the InternalFrameListener interface.
         */

    }

    /**
     * Registers again on open; the constructor has already registered once.
     */
    public void internalFrameOpened(final InternalFrameEvent kEvent) {

        /*
         * This method is in the InternalFrameListener interface.
         */

        addLinkageVisualization();
    }

    /**
     * Same precondition as createClassifier: one highlighted row, or getSelectedRow returns -1.
     */
    private void launchClassifierGradientPlot() {

        /*
         * Launch the gradient plot for the genes of the selected row.
         */

        int nSelectedRow = m_displayTable.getSelectedRow();
        int[] rnGeneIdentifiers =
            ((IBISSearchResultsTableModel)m_displayTable.getModel()).
                getGeneIdentifiers(nSelectedRow);

        CentralController.getNavigator().
            launchGradientPlotFromViewer(m_knSearchResultsIdentifier,
                                         rnGeneIdentifiers,
                                         m_knDimension);
    }
    
    public void removeDataSelectionListener(final DataSelectionListener kListener) {
        m_kDataSelectionSupport.removeDataSelectionListener(kListener);
    }

    /**
     * The counterpart of addLinkageVisualization, called when the frame closes.
     */
    public void removeLinkageVisualization() {
        LinkageManager.getInstance().removeFromVisualizationList(this);
    }

    /**
     * Each saved index is re-added as a one-row interval. An empty array restores nothing, and
     * every index must still be within the table's row count.
     */
    private void resetHighlightedRows(final int[] rnHighlightedRows) {

        /*
         * Re-highlight rows that were highlighted before a given method was
         * invoked.
         */

        for (int nIndex = 0; nIndex < rnHighlightedRows.length; ++nIndex) {
            m_displayTable.addRowSelectionInterval(rnHighlightedRows[nIndex],
                                                   rnHighlightedRows[nIndex]);
        }
    }

    /**
     * Must be called before tryToCloseLinkageVisualization, which uses the stored frame.
     */
    public void setInternalFrame(final JInternalFrame kInternalFrame) {
        m_internalFrame = kInternalFrame;
    }

    /**
     * The tab order in two dimensions is: classifier, gene list, results pane, classifier Select
     * None, gene table, Select All, Select None, plot. In one dimension the gene entries are left
     * out and plot follows Select None.
     */
    private void setTabOrder() {

        /*
         * Set the tab order for the components in this panel.
         */

        ArrayList< Component > kFocusList = new ArrayList<>();
        // TopButtons

        kFocusList.add(m_kCreateClassifierButton);
        kFocusList.add(m_kCreateGeneListButton);
        // Results
        
        kFocusList.add(m_displayResultsPane);
        kFocusList.add(m_kClassifierSelectNoneButton);

        // The gene pane and its buttons exist only on the two-dimension path, so they are listed
        // only there.
        if (2 == m_knDimension) {
            kFocusList.add(m_geneListCreationPane);
            kFocusList.add(m_kGeneSelectAllButton);
            kFocusList.add(m_kGeneSelectNoneButton);

            //  bottom buttons after genes scrolling window
            
            kFocusList.add(m_kClassifierPlotButton);
        }

        else {
            kFocusList.add(m_kClassifierPlotButton);
        }
        
        setFocusTraversalPolicy(new CustomFocusTraversalPolicy(kFocusList));
        // As focus cycle root, tabbing past the last component wraps back to the first within this
        // panel.
        this.setFocusCycleRoot(true);
    }

    public final void setLinkageExperimentNode(final Object kExperimentNode) {

        /*
         * This method is in the LinkageVisualization interface.
         */

        m_experimentNode = kExperimentNode;
    }

    /**
     * The variable flag overrides the argument: with the variable gone, both buttons end up
     * disabled even when true is passed.
     */
    private void setSearchResultsRelatedButtons(final boolean kbEnabled) {

        /*
         * Enable the value of the parameter for those buttons directly
         * associated with the selected line in the table, yet only if the variable
         * for the search results is still existing.
         */

        if (m_kbVariableExists) {
            m_kClassifierPlotButton.setEnabled(kbEnabled);
            m_kCreateClassifierButton.setEnabled(kbEnabled);
        }

        else {

            // No matter what the input parameters, all these buttons should
            // be disabled.
            
            m_kClassifierPlotButton.setEnabled(false);
            m_kCreateClassifierButton.setEnabled(false);
        }
    }

    /**
     * Static, so it can be used without an instance. The dialog runs on the application's worker
     * thread, so this returns without waiting for the user.
     */
    private static void showMessage(final JComponent kPane) {

        /*
         * Bring up a message box with a given message and with ok acknowl-
         * edgment.
         */

        final JComponent _kPane = kPane;

        // The runnable captures the final local copy of the pane, and the warning icon key is
        // passed as a name for the dialog helper to look up.
        CentralController.getWorkerThread().execute(new Runnable() {
                public void run() {
                    Dialog.showDialogUsingSpecifiedIcon(_kPane,
                                                        UserVisibleStrings.
                                                            g_ksApplicationName,
                                                        "OptionPane.warningIcon");

                }
            });
    }

    /**
     * Two text blocks, the message and its explanation, are stacked vertically in one panel and
     * shown as a single warning dialog.
     */
    private static void showNoVariableMessage() {

        // By contract, this method can be invoked only when there is no
        // variable alive.

        JPanel kPanel = new JPanel();
        kPanel.setLayout(new BoxLayout(kPanel, BoxLayout.Y_AXIS));

        MMCJTextAreaAsJLabel kMessageLabel =
            new MMCJTextAreaAsJLabel(UserVisibleStrings.mmc_ui_viewer_Ibis.
                                        m_ksVariableDeletedMessage);
        kMessageLabel.setSizeOfLabel();

        MMCJTextAreaAsJLabel kExplanationLabel =
            new MMCJTextAreaAsJLabel(UserVisibleStrings.mmc_ui_viewer_Ibis.
                                        m_ksVariableDeletedExplanation);
        kExplanationLabel.setSizeOfLabel();

        kPanel.add(kMessageLabel);

        kPanel.add(kExplanationLabel);

        // The call returns right away, because showMessage queues the dialog.
        showMessage(kPanel);
    }

    /**
     * The suppressed warning covers the unboxing of the Boolean cell value below.
     */
    @SuppressWarnings("boxing")
    private void updateGeneListTableModel() {

        /*
         * Update the gene list creation table from the genes of every row in
         * the display table, according to each row's gene selection value.
         */

        IBISSearchResultsTableModel kTableModel =
            (IBISSearchResultsTableModel)m_displayTable.getModel();
        // The row count and gene selection column come from the results table and its model; each
        // row's check value decides whether its genes are included.
        int nRowCount = m_displayTable.getRowCount();
        int nColumnModelIndex = kTableModel.getGeneSelectionColumnIndex();

        for (int nRowIndex = 0; nRowIndex < nRowCount; ++nRowIndex) {
            // Gene identifiers are numeric ids, and each is turned into a GeneItemIdentifier
            // through the central gene manager.
            int[] rnGeneIdentifiers = kTableModel.getGeneIdentifiers(nRowIndex);
            ArrayList< GeneItemIdentifier > kIdentifierList = new ArrayList<>();

            for (int nIdentifierIndex = 0; nIdentifierIndex < rnGeneIdentifiers.length;
            ++nIdentifierIndex) {
                kIdentifierList.add(
                    ((GeneItemIdentifier)
                    (CentralController.getGeneManager().
                        getGene(rnGeneIdentifiers[nIdentifierIndex]).getIdentifier())));

                // The gene selection cell must hold a non-null Boolean, since it is cast and
                // unboxed directly.
                boolean kbValue =
                    (Boolean)((IBISSearchResultsTableModel)m_displayTable.getModel()).
                        getValueAt(nRowIndex, nColumnModelIndex);
                // The model receives the accumulated identifiers and the row's check value and
                // marks those genes as included or not.
                m_kGeneListTableModel.updateList(kIdentifierList, kbValue);
            }
        }
    }

    /**
     * Central recompute of enabled states and the broadcast selection. Callers invoke it after
     * checks change, after Select None on classifiers, and on activation or deactivation.
     */
    private void updateHandlers() {

        /*
         * In order to support the IBIS search viewer, many different buttons
         * and menu items must be enabled or disabled.  This method is the
         * starting point for computing this based on the current state.
         */

        IBISSearchResultsTableModel kTableModel =
            (IBISSearchResultsTableModel)m_displayTable.getModel();
        // Classifier Select None follows whether any check box is set, then may be overridden
        // below when inactive.
        boolean kbAnySelected = kTableModel.areAnyCheckBoxesSelected();
        m_kClassifierSelectNoneButton.setEnabled(kbAnySelected);

        // Only the active viewer drives the global create-gene-list function and broadcasts a real
        // selection.
        if (m_bActivated) {

            if (2 == m_knDimension) {
                int nNumberOfGenesSelected =
                    m_kGeneListTableModel.getNumberOfIncludedGenes();
                // Two dimensions use included genes. For example, 0 included disables both the
                // button and the global function, and 3 included enables both.
                m_kCreateGeneListButton.setEnabled(0 != nNumberOfGenesSelected);

                CentralController.enableFunction("create_gene_list_from_selection",
                                                 0 != nNumberOfGenesSelected);
                
                m_kCreateGeneListButton.setEnabled(0 != nNumberOfGenesSelected);
                
                // Broadcasts exactly the genes that creating a gene list would use.
                m_kDataSelectionSupport.fireDataSelected(
                    m_kGeneListTableModel.getSelectedGeneListIdentifiers());
            }
            else {
                // One dimension enables the global function from the count of checked predictors;
                // the button follows the any-checked test, which agrees with it.
                CentralController.enableFunction("create_gene_list_from_selection",
                    0 != kTableModel.getNumberOfSelectedPredictors());
                m_kCreateGeneListButton.setEnabled(kbAnySelected);
                // Broadcasts the genes of the checked rows, matching what createGeneList uses in
                // one dimension.
                m_kDataSelectionSupport.fireDataSelected(
                    kTableModel.getSelectedGeneListIdentifiers());
            }
        }
        else {

            // This viewer is not active, so nothing is selected.
                
            CentralController.enableFunction("create_gene_list_from_selection",
                false);
            // Inactive: the selections turn gray and every button is disabled, including ones set
            // from the current state above.
            m_displayTable.setSelectionBackground(
                m_krDeactivatedSelectedBackground);
            m_geneListCreationTable.setSelectionBackground(
                m_krDeactivatedSelectedBackground);
            
            m_kClassifierSelectNoneButton.setEnabled(false);
            m_kGeneSelectNoneButton.setEnabled(false);
            m_kGeneSelectAllButton.setEnabled(false);
            m_kCreateGeneListButton.setEnabled(false);
            m_kClassifierPlotButton.setEnabled(false);
            m_kCreateClassifierButton.setEnabled(false);
            // An empty array tells listeners that this viewer has no selection while it is
            // inactive.
            GeneItemIdentifier[] rkGeneItemIdentifiers =
                new GeneItemIdentifier[0];
            m_kDataSelectionSupport.fireDataSelected(rkGeneItemIdentifiers);
        }

        // The variable associated with this viewer is no longer alive.
        
        if (! m_kbVariableExists) {
            // Applied last so a deleted variable keeps plot and classifier off whatever the
            // branches above did.
            m_kClassifierPlotButton.setEnabled(false);
            m_kCreateClassifierButton.setEnabled(false);    
        }
    }

    /**
     * Makes the frame closable and asks it to close. A veto is caught and ignored, leaving the
     * frame open.
     */
    public void tryToCloseLinkageVisualization() {
        m_internalFrame.setClosable(true);
        try {
            m_internalFrame.setClosed(true);
        }
        catch (PropertyVetoException kException) {
        }
    }

    private void updateClassifierSummaryLabel() {

        /*
         * Instantiate the summary of how many proto-classifiers are selected
         * to create classifiers from.
         */

        int nNumberOfSelectedPredictors =
            ((IBISSearchResultsTableModel)m_displayTable.getModel()).getNumberOfSelectedPredictors();

        // Example: with 3 checked predictors out of 12 rows, the arguments are "3" and "12".
        MessageFormat kMessageFormat =
            new MessageFormat(UserVisibleStrings.mmc_ui_viewer_Ibis.
                                        m_ksClassifierSelectionSummary);
        Object [] rkMessageArgs = new Object[2];
        rkMessageArgs[0] = String.valueOf(nNumberOfSelectedPredictors);
        rkMessageArgs[1] = String.valueOf(m_knTotalNumberOfProtoClassifiers);

        String ksUsableString = kMessageFormat.format(rkMessageArgs);
        m_kClassifierSelectionSummaryLabel.setText(ksUsableString);
        // The label is repainted so the new count shows at once.
        m_kClassifierSelectionSummaryLabel.repaint();
    }

    /**
     * Uses the gene list model's included count against its row count. It also sets the global
     * create-gene-list function, whichever dimension is shown.
     */
    private void updateGeneSummaryLabel() {

        /*
         * Instantiate the summary of how many genes are selected to create this
         * gene list from.
         */

        int nNumberOfGenesSelected = m_kGeneListTableModel.getNumberOfIncludedGenes();
        // The denominator is the current row count, so it changes as rows add or remove genes.
        int nNumberOfGenes = m_kGeneListTableModel.getRowCount();

        MessageFormat kMessageFormat =
            new MessageFormat(UserVisibleStrings.mmc_ui_viewer_Ibis.
                                        m_ksGeneSelectionSummary);
        Object [] rkMessageArguments = new Object[2];
        rkMessageArguments[0] = String.valueOf(nNumberOfGenesSelected);
        rkMessageArguments[1] = String.valueOf(nNumberOfGenes);

        String ksUsableString = kMessageFormat.format(rkMessageArguments);
        m_kGeneSelectionSummaryLabel.setText(ksUsableString);

        // A count of zero disables the application-wide create-gene-list function; any other count
        // enables it.
        CentralController.enableFunction("create_gene_list_from_selection",
                                         0 != nNumberOfGenesSelected);
    }

    /**
     * The event argument is never read, so internalFrameActivated can call this with null.
     */
    public void valueChanged(final ListSelectionEvent kEvent) {

        /*
         * React to a change of the row selection in the search results table.
         * The plot and classifier buttons are enabled only when exactly one
         * row is selected.
         */

        if (1 == m_displayTable.getSelectedRowCount()) {
            // Goes through the helper so a deleted variable still keeps both buttons off.
            setSearchResultsRelatedButtons(true);
        }
        else {
            // Zero highlighted rows or two or more disable both, because each acts on a single
            // row.
            m_kClassifierPlotButton.setEnabled(false);
            m_kCreateClassifierButton.setEnabled(false);
        }
    }

    /**
     * Discussion
     * <p>
     * A listener for the gene list creation table model, for updating some buttons and labels.
     * </p>
     */

    private class GeneListCreationTableModelListener implements TableModelListener {

        /**
         * Three cases by included count: all rows included disables Select All; some included
         * enables it. In both of these Create and Select None are on. None included disables
         * Create and Select None and enables Select All.
         */
        public void tableChanged(final TableModelEvent kEvent) {

            /*
             * Update the gene selection buttons and the gene summary label
             * from the number of included genes.
             */

            int nNumberOfGenesIncluded = m_kGeneListTableModel.getNumberOfIncludedGenes();

            if (nNumberOfGenesIncluded > 0) {
                // Example: with 5 rows and 5 included there is nothing left to select, so Select
                // All turns off; with 4 of 5 it stays on.
                if (nNumberOfGenesIncluded == m_kGeneListTableModel.getRowCount()) {
                    m_kGeneSelectAllButton.setEnabled(false);
                }
                else {
                    m_kGeneSelectAllButton.setEnabled(true);
                }

                m_kCreateGeneListButton.setEnabled(true);
                m_kGeneSelectNoneButton.setEnabled(true);
            }
            else {
                // With nothing included no list can be made and nothing can be cleared.
                m_kCreateGeneListButton.setEnabled(false);
                m_kGeneSelectNoneButton.setEnabled(false);
                m_kGeneSelectAllButton.setEnabled(true);
            }

            // The summary and the global function are refreshed after every change of the gene
            // list model.
            updateGeneSummaryLabel();
        }
    }

    /**
     * Discussion
     * <p>
     *  React to whenever a check is made or undone in the table form searh results.
     * </p>
     */

    private class PredictorTableModelListener implements TableModelListener {

        /**
         * React to whenever any item in the predictor table has been updated.
         */

        public void tableChanged(final TableModelEvent kEvent) {

            /*
             * The classifier summary label is to be updated, yet only if
             * this is an update of the table.
             */

            if (TableModelEvent.UPDATE == kEvent.getType()) {
                // Other event types are ignored. The summary recounts checked predictors against
                // the fixed total.
                updateClassifierSummaryLabel();

                // Only the first row of the event is handled, so one event is expected per changed
                // check.
                int nRowIndex = kEvent.getFirstRow();    // The row that was changed
                IBISSearchResultsTableModel kTableModel =
                    (IBISSearchResultsTableModel)m_displayTable.getModel();
                int nColumnModelIndex = kTableModel.getGeneSelectionColumnIndex();

                // In two dimensions the changed row's genes are converted to GeneItemIdentifier
                // objects and included or excluded as a group according to its check.
                if (2 == m_knDimension) {
                    int[] rnGeneIdentifiers = kTableModel.getGeneIdentifiers(nRowIndex);
                    ArrayList< GeneItemIdentifier > kIdentifierList = new ArrayList< GeneItemIdentifier >();

                    for (int nIdentifierIndex = 0;
                    nIdentifierIndex < rnGeneIdentifiers.length;
                    ++nIdentifierIndex) {
                        kIdentifierList.add(
                            ((GeneItemIdentifier)(CentralController.getGeneManager().
                                getGene(rnGeneIdentifiers[nIdentifierIndex]).
                                getIdentifier())));
                    }

                    // The check cell must hold a non-null Boolean, since it is unboxed directly.
                    boolean kbValue =
                        (Boolean)kTableModel.getValueAt(nRowIndex, nColumnModelIndex);
                    m_kGeneListTableModel.updateList(kIdentifierList, kbValue);
                }
                else {
                    ((IBISSearchResultsTableModel)m_displayTable.getModel()).
                        getNumberOfSelectedPredictors();
                }

                // Runs after the gene list update, so the enabled states and broadcast reflect the
                // new included genes.
                updateHandlers();
            }
        }
    }
}
