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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

import mmc.cdl.AbstractTable;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.Dialog;
import mmc.ui.util.FileFilterFactory;
import mmc.ui.util.MultilineLabel;
import mmc.ui.util.TipsDialog;
import mmc.ui.viewer.ftest.FTestSortableTableModel;
import mmc.ui.viewer.table.SortableTable;
import mmc.ui.viewer.table.SortedColumnHeaderRenderer;
import mmc.util.GeneralUtilities;

/**
 * Viewer used to display a sorted list of p-values for the different
 * genes in a particular dataset according to the results of an ANOVA
 */
public class AnovaViewer
    extends JPanel
    implements ActionListener, InternalFrameListener, LinkageVisualization
{
    /**
     * True iff this viewer's window has focus
     */
    private boolean m_bActivated = true;

    /**
     * The size of horizontal gaps introduced between components.
     */
    int m_nHorizontalGap;

    /**
     * The size of vertical gaps introduced between components.
     */
    int m_nVerticalGap;

    /**
     * The total number of genes in this dataset.
     */
    int m_nNumberOfGenes;

    /**
     * Index of the column in the table where check boxes used for selection
     * are placed.
     */
    protected final int m_knSelectionColumn = 0;

    /**
     * The text for the create gene list push button.
     */
    protected final String m_ksGeneListButtonText = "Create Gene List";

    /**
     * The text for the export data push button.
     */
    protected final String m_ksExportDataButtonText = "Export Data";

    /**
     * The number of rows of user-visible labels for the summary label.
     */
    public final static int m_nInformationLabelNumRows = 1;

    /**
     * The number of columns of user-visible labels for the summary label.
     */
    public final static int m_nInformationLabelNumCols = 35;

    /**
     * The identifier for this table.
     */
    protected int m_nTableIdentifier;

    /**
     * Abstract Table for this data
     */
    private AbstractTable m_abstractTable;

    /**
     * The color used to shade a selected row when this table is in an
     * activated window.
     */
    private final Color m_krActivatedSelectedBackground =
        new JTable().getSelectionBackground();

    /**
     * The color used to shade a selected row when this table is in an
     * deactivated window.
     */
    private final Color m_krDeactivatedSelectedBackground = Color.gray;

    /**
     * Action used to handle creating a gene list from genes
     * selected in the viewer.
     */
    protected CreateListFromSelection m_kCreateGeneListFromSelectionAction;

    //
    // Data selection members
    //
    /**
     * Support for firing off data selection.
     */
    private final DataSelectionSupport m_kDataSelectionSupport =
        new DataSelectionSupport(this);

    /**
     * The internal frame containing this viewer.
     */
    private JInternalFrame m_internalFrame = null;

    protected JButton m_createGeneListButton;

    protected JButton m_deselectAllButton;

    protected JButton m_tipsButton;

    protected JButton m_exportDataButton;

    private JScrollPane m_displayResultsPane;

    protected MultilineLabel m_sInformationLabel;

    //
    // Experiment-specific members
    //
    /**
     * THe experiment node with which this viewer is associated for
     * purposes of gene list linkage.
     */
    private Object m_experimentNode = null;

    protected SortableTable m_table;

    protected FTestSortableTableModel m_dataModel;

    /**
     * Formatter used to provide fixed-format numerical strings in the display.
     */
    private final DecimalFormat m_krDecimalFormat = new DecimalFormat("0.0000");
    
    /**
     * Formatter used to provide scientific-format numerical strings in the display.
     */
    private final DecimalFormat m_krScientificFormat = new DecimalFormat("#.###E0");

    /**
     * Dialog that displays useful information about how to use this viewer.
     */
    private TipsDialog m_tipsDialog = new TipsDialog("text/html",
        "The fields in this viewer have the following meanings: "
            + "<UL>"
            + "<LI>P-Value is the probability that the gene will show as large a variance "
            + "as it does between classes if the values for all classes are really "
            + "drawn from the same distribution.  A small p-value means it is very unlikely "
            + "that the values for a gene were selected from the same distribution for "
            + "all classes. "
            + "<LI> Bonferroni is the Bonferroni-corrected p-value, which is just the "
            + "p-value multiplied by the total number of genes in this dataset.  This value "
            + "is the number of genes in this dataset that you would expect to have a p-value "
            + "as small as this one does by chance. "
            + "<LI> FDR is the False Discovery Rate, which is the ratio of the Bonferroni-corrected "
            + "p-value to the fraction of the data with smaller p-values than this gene.  The FDR is "
            + "the fraction of genes with p-values this small or smaller that we would expect to find "
            + "with such small p-values by chance. "
            + "</UL>",
        "P-Values");

    /**
     *
     * @param abstractTable - the table of data to build upon.
     */
    public AnovaViewer(AbstractTable abstractTable)
    {
        // The model has to exist before initializeDisplay, which builds the table on it.
        m_dataModel = new FTestSortableTableModel(abstractTable);
        m_abstractTable = abstractTable;
        // The gene count is the number of columns in the abstract table. It is the total shown in
        // the summary label.
        m_nNumberOfGenes = m_abstractTable.getNumberOfColumns().getValue();

        m_kCreateGeneListFromSelectionAction = new CreateListFromSelection();
        // The table identifier comes from whatever node the navigator has selected at construction
        // time. That node's user object must be a ServiceAgent, or this cast throws before any
        // display is built.
        ServiceAgent kAgent = (ServiceAgent) CentralController.getNavigator()
            .getSelectedNode().getUserObject();
        m_nTableIdentifier = kAgent.getTableIdentifier();

        initializeDisplay();
        addLinkageVisualization();
    }

    /**
     * Handles action events for the buttons on this viewer.
     *
     * @param event The event for which this method was called.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // The create gene list button
        if (source == m_createGeneListButton)
        {
            // The selected genes are stored in the table model.
            m_kCreateGeneListFromSelectionAction
                .setSelection(((FTestSortableTableModel) m_table.getModel()).getSelectedGeneListIdentifiers());
            // The selection is copied into the action just before it runs, so the new list
            // reflects the check boxes at the moment of the click.
            m_kCreateGeneListFromSelectionAction.actionPerformed(event);
        }
        else if (source == m_deselectAllButton)
        {
            ((FTestSortableTableModel) m_table.getModel()).unselectAll();
            // updateHandlers refreshes the menu function and fires the now-empty selection to
            // listeners.
            m_deselectAllButton.setEnabled(false);
            updateHandlers();
        }
        else if (source == m_tipsButton)
        {
            m_tipsDialog.show();
        }
        else if (source == m_exportDataButton)
        {
            // The export runs on the worker thread, so choosing the file and writing it do not tie
            // up the event thread.
            CentralController.getWorkerThread().execute(new Runnable()
            {

                public void run()
                {
                    String sPrefix = GeneralUtilities
                        .createLegalFileName("pvalues.csv");
                    List exts = new ArrayList(2);
                    exts.add(FileFilterFactory
                        .createFileFilter(FileFilterFactory.m_kCSVFilter));
                    exts.add(FileFilterFactory.createAcceptAllFilter());
                    File inputFile = GeneralUtilities.getUserSelectedFile(
                        CentralController.getMainFrame(),
                        "mmc.genelinker.lastpath.export", false, sPrefix,
                        exts);
                    // Nothing is exported and the throbber is never started when no file comes
                    // back from the chooser.
                    if (null != inputFile)
                    {
                        CentralController.setThrobbing(true);
                        CentralController.logMessage("User selected file: "
                            + inputFile.toString());
                        FileOutputStream fileStream = null;
                        try
                        {
                            fileStream = new FileOutputStream(inputFile);
                        }
                        catch (IOException e1)
                        {
                            // An open failure only shows a status message and logs the trace. The
                            // throbber is still switched off below.
                            fileStream = null;
                            CentralController
                                .setStatusMessage("Failed to open file.");
                            CentralController.logStackTrace(e1);
                        }
                        if (fileStream != null)
                        {
                            PrintWriter writer = new PrintWriter(fileStream);
                            CentralController.logMessage("Exporting p-values");
                            // Each CSV line holds name, p-value, Bonferroni and FDR in that order,
                            // with no header row. The numbers are written in full precision, not
                            // in the display formatting.
                            for (int r = 0; r < m_dataModel.getRowCount(); ++r)
                            {
                                FTestSortableTableModel.ViewerTableRow kRow = m_dataModel
                                    .getViewerTableRow(r);
                                writer.print(kRow.m_sGeneName);
                                writer.print(",");
                                writer.print(kRow.m_fPValue);
                                writer.print(",");
                                writer.print(kRow.m_fBonferroniPValue);
                                writer.print(",");
                                writer.print(kRow.m_fFDR);
                                writer.println();
                            }
                            // Closing the writer flushes its buffer. Without this the file could
                            // be left short or empty.
                            writer.close();
                        }
                        CentralController.setThrobbing(false);
                    }
                }
            });
        }
        else
        {
            CentralController
                .logMessage("Unknown source in FTestViewer.actionPerformed().");
        }
    }

    /**
     * Adds a listener for data selected events
    * @param kListener -
     */
    public void addDataSelectionListener(DataSelectionListener kListener)
    {
        m_kDataSelectionSupport.addDataSelectionListener(kListener);
    }

    /**
     * This function should be called whenever the logical contents of a
     * viewer changes and can display related
     * genes/features found in a different viewer.
     */
    public void addLinkageVisualization()
    {
        LinkageManager.getInstance().addToVisualizationList(this);
    }

    /**
     * This method is provided to allow subclassing and customization
     * of the data selection mechanism.
    * @param kGenes
     */
    public void fireDataSelected(GeneItemIdentifier[] kGenes)
    {
        m_kDataSelectionSupport.fireDataSelected(kGenes);
    }

    public final Object getLinkageExperimentNode()
    {
        return m_experimentNode;
    }

    public LinkageHelper getLinkageHelperObject()
    {
        // This viewer supplies no linkage helper, so callers always receive null.
        return null;
    }

    /**
     * Initializes the display for this viewer instance.
     */
    private void initializeDisplay()
    {
        // Layout used for the content pane
        setLayout(new GridBagLayout());

        //
        // Figure out the scaling factor to use for gaps in the GUI
        // when normalized for different DPIs.
        //
        JLabel kTempLabel;
        kTempLabel = new JLabel("W");
        // The gaps scale with the font size. If "W" measures 11 by 16 pixels, the horizontal gap
        // is 11 and the vertical gap is 8.
        m_nVerticalGap = kTempLabel.getPreferredSize().height / 2;
        m_nHorizontalGap = kTempLabel.getPreferredSize().width;
        Insets kInsets = new Insets(m_nVerticalGap, m_nHorizontalGap,
            m_nVerticalGap, m_nHorizontalGap);

        // Places subview panels into containing frame
        // Layout for the content pane
        JPanel contentPane = new JPanel(new GridBagLayout());
        //
        // Create a top row containing the title for this viewer
        //

        GridBagConstraints kGeneralGC = new GridBagConstraints();
        // This one GridBagConstraints is reused for every component below, so each field set here
        // carries over until it is set again. The left inset of 5, for example, applies to every
        // component, and the bottom inset set after the title also applies to the table.
        kGeneralGC.gridx = 0;
        kGeneralGC.gridy = 0;
        kGeneralGC.gridwidth = 2;
        kGeneralGC.insets.top = 2 * m_nVerticalGap;
        kGeneralGC.insets.left = 5;
        kGeneralGC.insets.right = 100;
        kGeneralGC.anchor = GridBagConstraints.WEST;

        kGeneralGC.insets.bottom = 0;
        JLabel titleLabel = new JLabel();
        Dialog.initializeUserVisibleJComponent(titleLabel,
            UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksGeneTitle);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        contentPane.add(titleLabel, kGeneralGC);

        // Add space between the title and the table of results
        kGeneralGC.insets.bottom = m_nVerticalGap;

        //
        // Create the table that displays all of the top p-values
        //
        m_dataModel.addTableModelListener(new GeneListCreationTableModelListener());
        m_table = new SortableTable(m_dataModel, true);
        // Every Double column is drawn by AnovaCellRenderer instead of the default number
        // renderer.
        m_table.setDefaultRenderer(FTestSortableTableModel.m_kDoubleClass,
            new AnovaCellRenderer());
        // The model keeps a reference back to the table it is displayed in.
        m_dataModel.setTable(m_table);
        m_table.addDefaultHeaderListener();

        initializeTableColumnWidths();

        // Sets size of table of results
        JScrollPane pane = new JScrollPane(m_table);
        pane.setPreferredSize(new Dimension(400, 420));
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Places the table of results just beneath the title
        kGeneralGC.gridx = 0;
        kGeneralGC.gridy = 1;
        kGeneralGC.weightx = 1;
        kGeneralGC.weighty = 1;
        kGeneralGC.fill = GridBagConstraints.BOTH;
        kGeneralGC.insets.top = 0;
        kGeneralGC.insets.right = 10;
        kGeneralGC.gridwidth = 2;
        // The results table spans rows 1 and 2, which are the same rows the create-gene-list and
        // export buttons occupy in column 2.
        kGeneralGC.gridheight = 2;
        contentPane.add(pane, kGeneralGC);

        //
        // Add buttons to the mix
        //
        kGeneralGC.gridx = 2;
        kGeneralGC.gridy = 1;
        kGeneralGC.fill = GridBagConstraints.NONE;
        kGeneralGC.weightx = 0;
        kGeneralGC.weighty = 0;
        kGeneralGC.gridwidth = 1;
        kGeneralGC.gridheight = 1;
        kGeneralGC.insets.right = 10;
        m_createGeneListButton = new JButton(m_ksGeneListButtonText,
            Icons.m_kCreateGeneListColorIcon);
        m_createGeneListButton
            .setMnemonic(KeyEvent.VK_S);
        m_createGeneListButton
            .setVerticalTextPosition(AbstractButton.BOTTOM);
        m_createGeneListButton
            .setHorizontalTextPosition(AbstractButton.CENTER);
        contentPane.add(m_createGeneListButton, kGeneralGC);

        kGeneralGC.gridx = 2;
        kGeneralGC.gridy = 2;
        // The anchor is NORTH so the export button sits at the top of its row, right under the
        // create button. The strut below also inherits this anchor.
        kGeneralGC.anchor = GridBagConstraints.NORTH;
        kGeneralGC.weightx = 0;
        kGeneralGC.weighty = 0;
        kGeneralGC.gridwidth = 1;
        kGeneralGC.gridheight = 1;
        kGeneralGC.insets.right = 10;
        m_exportDataButton = new JButton(m_ksExportDataButtonText);
        m_exportDataButton
            .setMnemonic(KeyEvent.VK_E);
        m_exportDataButton
            .setVerticalTextPosition(AbstractButton.BOTTOM);
        m_exportDataButton
            .setHorizontalTextPosition(AbstractButton.CENTER);
        // The export button copies the create button's size, which includes its icon, so the two
        // buttons line up at the same width.
        m_exportDataButton.setMinimumSize(m_createGeneListButton
            .getPreferredSize());
        m_exportDataButton.setPreferredSize(m_createGeneListButton
            .getPreferredSize());
        contentPane.add(m_exportDataButton, kGeneralGC);

        kGeneralGC.gridx = 2;
        kGeneralGC.gridy = 3;
        contentPane.add(Box.createVerticalStrut(20), kGeneralGC);

        kGeneralGC.gridx = 2;
        kGeneralGC.gridy = 4;
        // This bottom inset of 20 carries on to the tips button and the summary label in row 4.
        kGeneralGC.insets.bottom = 20;
        kGeneralGC.anchor = GridBagConstraints.WEST;
        // Add the select none button
        m_deselectAllButton = new JButton(
            UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksGenesSelectNone);
        Dialog.initializeUserVisibleJComponent(m_deselectAllButton,
            UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksGenesSelectNone);
        m_deselectAllButton.setMinimumSize(m_deselectAllButton
            .getPreferredSize());
        contentPane.add(m_deselectAllButton, kGeneralGC);

        //
        // Add the tips button
        //

        kGeneralGC.gridx = 0;
        // The tips button keeps the insets left over from earlier blocks, including a top inset of
        // 0 from the table.
        kGeneralGC.gridy = 4;
        kGeneralGC.insets.bottom = 20;
        kGeneralGC.anchor = GridBagConstraints.WEST;
        m_tipsButton = new JButton(
            "Tips");
        contentPane.add(m_tipsButton, kGeneralGC);

        //
        // Create the text label
        //
        kGeneralGC.gridx = 1;
        kGeneralGC.gridy = 4;
        kGeneralGC.gridwidth = 1;
        // Only the summary label gets a top gap. This value is not used by anything added after
        // it.
        kGeneralGC.insets.top = m_nVerticalGap;

        m_sInformationLabel = new MultilineLabel(m_nInformationLabelNumRows,
            m_nInformationLabelNumCols);
        // This reads m_table.getModel(), so it has to stay after m_table is created. It also has
        // to stay after m_sInformationLabel is assigned.
        setSummaryLabelText();
        contentPane.add(m_sInformationLabel, kGeneralGC);
        
        GridBagConstraints kGC = new GridBagConstraints();
        kGC.gridx = 0;
        kGC.gridy = 0;
        kGC.gridwidth = 2;
        kGC.weightx = 1;
        kGC.weighty = 1;
        kGC.fill = GridBagConstraints.BOTH;
        add(contentPane, kGC);
        
        // Set the column to sort on
        int nInitialColumn =
            ((FTestSortableTableModel) m_table.getModel()).getInitialSortColumnIndex();
        // Set the initial sort direction
        m_dataModel.m_bAscendingSort = false;
        ((FTestSortableTableModel) m_table.getModel()).sortColumn(nInitialColumn);

        ((SortedColumnHeaderRenderer) m_table.getColumnModel()
            .getColumn(nInitialColumn).getHeaderRenderer())
            .setIconDirection(1);

        // Add the action listeners.
        m_createGeneListButton.addActionListener(this);
        m_deselectAllButton.addActionListener(this);
        m_tipsButton.addActionListener(this);
        m_exportDataButton.addActionListener(this);
        
        // Disable buttons
        m_createGeneListButton.setEnabled(false);
        // Both buttons start disabled. The table listener or updateHandlers enables them once a
        // gene is selected.
        m_deselectAllButton.setEnabled(false);
    }

    /*
     * Implementations of the InternalFrameListener
     */
    public void internalFrameActivated(InternalFrameEvent event)
    {
        m_bActivated = true;
        // The experiment node is cast to ExperimentNode here, so setLinkageExperimentNode must be
        // given an ExperimentNode or null.
        LinkageManager.getInstance().handleFocusChange(
            (ExperimentNode) getLinkageExperimentNode(), true);
        // This restores the normal selection colour. The grey used while inactive is set in
        // updateHandlers.
        m_table.setSelectionBackground(m_krActivatedSelectedBackground);
        updateHandlers();
    }

    public void internalFrameClosed(InternalFrameEvent event)
    {
        // Closing takes this viewer off the linkage list, and opening puts it back on.
        removeLinkageVisualization();
    }

    public void internalFrameClosing(InternalFrameEvent event)
    {
    }

    public void internalFrameDeactivated(InternalFrameEvent event)
    {
        m_bActivated = false;
        updateHandlers();
    }

    public void internalFrameDeiconified(InternalFrameEvent event)
    {
    }

    public void internalFrameIconified(InternalFrameEvent event)
    {
    }

    public void internalFrameOpened(InternalFrameEvent event)
    {
        addLinkageVisualization();
    }

    /**
     * RemovesS a listener for data selected events.
    * @param kListener
     */
    public void removeDataSelectionListener(DataSelectionListener kListener)
    {
        m_kDataSelectionSupport.removeDataSelectionListener(kListener);
    }

    /**
     * Removes this viewer from linked visualizations involving other viewers.
     */
    public void removeLinkageVisualization()
    {
        LinkageManager.getInstance().removeFromVisualizationList(this);
    }

    /**
     * Sets up the column widths for the columns in the
     * table that has one row per gene.
     */
    private void initializeTableColumnWidths()
    {
        // The check-box column is capped at 40 pixels and column 2 at 100, so the remaining width
        // goes to the other columns.
        m_table.getColumnModel().getColumn(m_knSelectionColumn).setMaxWidth(40);
        m_table
            .getColumnModel()
            .getColumn(2)
            .setMaxWidth(100);
    }

    /**
     * The internal frame containing this viewer.  Allows for other components
     * to control its behavior such as opening/closing.
    * @param kFrame The given internal frame to have.
     */
    public void setInternalFrame(JInternalFrame kFrame)
    {
        m_internalFrame = kFrame;
    }

    /**
     * Establishes the link between this viewer and the given experiment node
     * in the navigator.  This link can be used for coordinating viewers that
     * show thega same experiment, or in some cases viewers that show related
     * experiments.
    * @param linkageExperimentNode -
     */
    public final void setLinkageExperimentNode(Object linkageExperimentNode)
    {
        m_experimentNode = linkageExperimentNode;
    }

    /**
     * Updates the summary text label to show new gene counts.
     */
    private void setSummaryLabelText()
    {
        int nNumber =
            ((FTestSortableTableModel)m_table.getModel()).getNumberOfSelectedGenes();
        // message text labels
        Object[] oArgs =
            { String.valueOf(nNumber), String.valueOf(m_nNumberOfGenes) };
        // The counts are passed as strings so MessageFormat prints them as they are. If they were
        // passed as Integers, 12000 would get locale grouping, for example "12,000".
        String sTemp =
            MessageFormat
                .format(
                    UserVisibleStrings.mmc_ui_viewer_Ibis.m_ksGeneSelectionSummary,
                    oArgs);
        m_sInformationLabel.setText(sTemp);
    }

    public void tryToCloseLinkageVisualization()
    {
        // m_internalFrame must already be set through setInternalFrame. If a listener vetoes the
        // close, the veto is swallowed and the frame stays open.
        m_internalFrame.setClosable(true);
        try {
            m_internalFrame.setClosed(true);
        } catch (PropertyVetoException e) { }
    }

    /**
     * Enables and disables functions based on the currently selected items.
     */
    private void updateHandlers()
    {
        FTestSortableTableModel kTableModel = (FTestSortableTableModel) m_table.getModel();
        boolean bAnySelected = kTableModel.areAnyCheckBoxesSelected();
        // Only the activated viewer enables the buttons and the gene-list menu function, and only
        // it publishes its selection. A deactivated viewer greys its selection and fires an empty
        // selection, so linked viewers stop showing its genes.
        if (m_bActivated)
        {
            m_deselectAllButton.setEnabled(bAnySelected);
            CentralController.enableFunction("create_gene_list_from_selection",
                        kTableModel.getNumberOfSelectedGenes() != 0);
            m_createGeneListButton.setEnabled(bAnySelected);
            // The selection is fired on every call, including after a deselect-all, so listeners
            // also see the selection being cleared.
            m_kDataSelectionSupport.fireDataSelected(kTableModel.getSelectedGeneListIdentifiers());
        }
        else
        {
            CentralController.enableFunction("create_gene_list_from_selection",
                false);
            m_table.setSelectionBackground(m_krDeactivatedSelectedBackground);
            m_deselectAllButton.setEnabled(false);
            m_createGeneListButton.setEnabled(false);
            GeneItemIdentifier[] kGenes = {};
            m_kDataSelectionSupport.fireDataSelected(kGenes);
        }
    }

    /**
     * Keeps track of whether a gene list can be created from the selection on the
     * current view.  This listener is attached to the data model for the viewer
     * and responds to changes in which data items (currently genes) are selected.
     */
    private class GeneListCreationTableModelListener implements
        TableModelListener
    {
        /**
         * Enables or disables the create gene list button based on the
         * number of genes selected for inclusion in the list.
         */
        public void tableChanged(TableModelEvent e)
        {
            // The count of genes currently selected
            int nNumber =
                ((FTestSortableTableModel)m_table.getModel()).getNumberOfSelectedGenes();
            // This runs on every model change, not only check-box edits, so the summary label
            // always matches the model's current selection count.
            setSummaryLabelText();
            m_deselectAllButton.setEnabled((nNumber != 0));
            m_createGeneListButton.setEnabled(nNumber != 0);
            // updateHandlers runs last, so when the window is inactive it disables both buttons
            // again, whatever the two lines above set.
            updateHandlers();
        }
    }
    
    /**
     * Handles the custom display rules for the AnovaRenderer
     */
    private class AnovaCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // This renderer is registered only for the Double column class, so value is expected
            // to be a non-null Double that can be unboxed.
            double fValue = (Double) value;
            String sValue;
            // NaN gets text instead of a number. Exact zero is caught before the range checks, so
            // it shows as "0.0" rather than in scientific form.
            if (Double.isNaN(fValue))
            {
                sValue = "Undefined";
            }
            else if (fValue == 0.0)
            {
                sValue = "0.0";
            }
            else if (fValue > 0.001)
            {
                // Anything above 0.001 gets exactly four decimals, including values above 1. For
                // example, 2.4 shows as "2.4000".
                sValue = m_krDecimalFormat.format(fValue);
            }
            else
            {
                // Values at or below 0.001 use scientific notation so small p-values keep their
                // digits. With the fixed four-decimal format, 0.00004 would show as "0.0000".
                // Negative values and exactly 0.001 also end up here.
                sValue = m_krScientificFormat.format(fValue);
            }
            setText(sValue);
            // Opaque so the cell background, including the selection colour, is painted behind the
            // text.
            setOpaque(true);
            return this;
        }
    }

 }
