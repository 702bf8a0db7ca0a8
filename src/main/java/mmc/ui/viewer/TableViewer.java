/*
 * Displays a TableModel in a JTable whose column and row headers are two JLists that share the
 * table's column and row selection models, so selecting in a header selects whole columns or rows.
 * setTableModel wraps the model in adapters for the table and both header lists. Every selection
 * change then flows through updateHandlers, which installs or clears the application's find, chart
 * and statistics actions in CentralController, and through updateGeneAndSampleSelection, which
 * notifies the linkage helper and the DataSelectionListeners. Internal-frame activation decides
 * whether this viewer owns those actions, and deactivation clears them and reports empty
 * selections. The action listeners project the current selection out of the model and open the
 * resulting chart or statistics viewer in a new desktop window on the event thread.
 */
package mmc.ui.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import mmc.cdl.AbstractTable;
import mmc.table.TableModel;
import mmc.table.adapter.CDLAbstractTableToTableModelAdapter;
import mmc.table.adapter.TableModelToSwingListModelAdapter;
import mmc.table.adapter.TableModelToSwingTableModelAdapter;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.ui.gradient.ColourGradient;
import mmc.ui.gradient.GradientDefaultModel;
import mmc.ui.gradient.GradientModel;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.util.DecimalFormatCellRenderer;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.GeneralUtilities;
import mmc.util.QueryIdentifiers;
import mmc.util.Range;

/**
 * Implements LinkageVisualization so LinkageManager can hold it in its visualization list while
 * its frame is open, and InternalFrameListener so the hosting frame's activation and closing drive
 * handler ownership and registration.
 */
public class TableViewer extends JPanel implements InternalFrameListener, LinkageVisualization {
   /**
    * Holds the linkage state used throughout: its being-processed flag suppresses outgoing
    * selection events, and its notify flag is switched off around internal refreshes.
    */
   private final TableViewerLinkageHelper m_LinkageHelper = new TableViewerLinkageHelper(this);

   /**
    * JTable calls configureEnclosingScrollPane when it is added to a scroll pane, so this override
    * puts the column header list in the pane's column header instead of a JTableHeader; by then
    * m_krScrollPane has been assigned, although it is declared after this field.
    */
   protected final JTable m_krTable = new JTable() {
      protected void configureEnclosingScrollPane() {
         m_krScrollPane.setColumnHeaderView(m_krColumnHeaderList);
      }
   };

   final JScrollPane m_krScrollPane = new JScrollPane(m_krTable);
   /**
    * Single-row, left-to-right list acting as the column header; initialize gives it the table's
    * column selection model.
    */
   private final JList m_krColumnHeaderList = new JList();
   /**
    * Vertical list acting as the row header; initialize gives it the table's row selection model.
    */
   private final JList m_krRowHeaderList = new JList();
   /**
    * Must be set through setTableModel before any action listener runs, since they read its row
    * and column counts and names.
    */
   TableModel m_rTableModel;
   /**
    * Name shown in window titles and handed to the plots and viewers created from this table.
    */
   String m_rsName;
   /**
    * Starts true, so a viewer shown before any activation event still installs handlers and
    * reports its real selection.
    */
   private boolean m_bActivated = true;
   /**
    * Captured from the table's default at construction so activation can restore it after
    * deactivation paints the selection grey.
    */
   private final Color m_krActivatedSelectedBackground = m_krTable.getSelectionBackground();
   private final Color m_krDeactivatedSelectedBackground = Color.gray;
   private final DataSelectionSupport m_dataSelectionSupport = new DataSelectionSupport(this);
   private final ActionListener m_kPlotChartAction = new PlotChartActionListener();
   private final ActionListener m_kScatterPlotAction = new ScatterPlotChartActionListener();
   private final ActionListener m_kIntensityPlotAction = new IntensityPlotChartActionListener();
   private final Action m_FindAction = new TableViewerFindAction(this);
   private final ActionListener m_kSummaryStatisticsAction = new SummaryStatisticsActionListener();
   /**
    * Passed to the coordinate plots as both of their table identifier arguments.
    */
   int m_nTableIdentifier = 0;
   /**
    * Set by setInternalFrame; tryToCloseLinkageVisualization needs it to be non-null.
    */
   private JInternalFrame m_internalFrame = null;
   TableCellRenderer m_CellRender = new ColourMatrixRender();

   /**
    * The header lists are oriented before initialize wires them: HORIZONTAL_WRAP with one visible
    * row lays the column list's cells out in a single row like a table header.
    */
   public TableViewer(int i_nTableIdentifier) {
      m_krColumnHeaderList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
      m_krColumnHeaderList.setVisibleRowCount(1);
      m_krRowHeaderList.setLayoutOrientation(JList.VERTICAL);
      m_nTableIdentifier = i_nTableIdentifier;
      initialize();
   }

   public void addDataSelectionListener(DataSelectionListener i_rListener) {
      m_dataSelectionSupport.addDataSelectionListener(i_rListener);
   }

   public void clearSelection() {
      m_krTable.clearSelection();
   }

   /**
    * Run-length encodes indices into Ranges whose end is one past the last index of each run, e.g.
    * {1,2,3,7} gives Range(1,4) and Range(7,8); an empty array gives an empty list. The inner loop
    * advances i and nEnd together while the next value continues the run, so the input must be
    * strictly ascending, as JTable's getSelectedRows and getSelectedColumns return it.
    */
   private static List encode(int[] i_rnValues) {
      List krResult = new ArrayList();
      for (int i = 0; i != i_rnValues.length;) {
         int nBegin = i_rnValues[i];
         int nEnd = nBegin + 1;

         for (++i; i != i_rnValues.length && (nEnd == i_rnValues[i]); ++nEnd) {
            ++i;
         }

         krResult.add(new Range(nBegin, nEnd));
      }

      return krResult;
   }

   /**
    * Scrolling a header list moves its viewport, and the change listeners in initialize copy that
    * offset to the table's viewport, so the table scrolls with it.
    */
   public void ensureColumnIsVisible(int i_nIndex) {
      m_krColumnHeaderList.ensureIndexIsVisible(i_nIndex);
   }

   public void ensureRowIsVisible(int i_nIndex) {
      m_krRowHeaderList.ensureIndexIsVisible(i_nIndex);
   }

   /**
    * While the linkage helper is processing a linkage event nothing is fired, so a selection
    * received from a linked view is not sent back out to the listeners.
    */
   private void fireRowsSelected(int i_nListenerId, int[] i_rnRows) {
      if (!m_LinkageHelper.getLinkageEventBeingProcessedFlag()) {
         m_dataSelectionSupport.fireRowsSelected(i_nListenerId, i_rnRows);
      }
   }

   public void fireColumnsSelected(int i_nListenerId, int[] i_rnRows) {
      if (!m_LinkageHelper.getLinkageEventBeingProcessedFlag()) {
         m_dataSelectionSupport.fireColumnsSelected(i_nListenerId, i_rnRows);
      }
   }

   /**
    * Adds to the table's own preferred size the column header height, the row header width,
    * whichever scroll bars are currently visible and a fixed 8 pixels of height, so a frame sized
    * from this has room for the headers the table does not measure.
    */
   public Dimension getPreferredSize() {
      final Dimension krResult = m_krTable.getPreferredSize();
      krResult.height += m_krColumnHeaderList.getPreferredSize().height;

      final JScrollBar krScrollBar = m_krScrollPane.getHorizontalScrollBar();

      if (krScrollBar.isVisible()) {
         krResult.height += krScrollBar.getPreferredSize().height;
      }

      krResult.width += m_krRowHeaderList.getPreferredSize().width;

      if (m_krScrollPane.getVerticalScrollBar().isVisible()) {
         krResult.width += m_krScrollPane.getVerticalScrollBar().getPreferredSize().width;
      }

      krResult.height += 8;

      return krResult;
   }

   /**
    * Counts the indices covered by the list by summing Range.getSize; an empty list gives 0, which
    * the action listeners use to detect an empty selection.
    */
   final int getRangeListSize(List i_rkRangeList) {
      int iSize = 0;
      Iterator krIterator = i_rkRangeList.iterator();

      while (krIterator.hasNext()) {
         Range krRange = (Range) krIterator.next();
         iSize += krRange.getSize();
      }

      return iSize;
   }

   public int getSelectedColumnCount() {
      return m_krTable.getSelectedColumnCount();
   }

   /**
    * Returns a new list on each call, so the action listeners can append a default full range to
    * it without touching the selection.
    */
   public List getSelectedColumns() {
      return encode(m_krTable.getSelectedColumns());
   }

   public int[] getSelectedColumnIndices() {
      return m_krTable.getSelectedColumns();
   }

   public int getSelectedRowCount() {
      return m_krTable.getSelectedRowCount();
   }

   /**
    * Maps each selected row's position within the selection to its model row index by walking the
    * Ranges from getSelectedRows; e.g. rows 2, 3 and 7 give {0=2, 1=3, 2=7}. An empty selection
    * gives an empty map.
    */
   final HashMap getSelectedRowIndexMap() {
      HashMap krMap = new HashMap();

      int iValue = 0;
      List rkSelectedRows = getSelectedRows();

      for (int i = 0; i != rkSelectedRows.size(); ++i) {
         Range krRange = (Range) rkSelectedRows.get(i);
         int iBegin = krRange.getBegin();

         for (int j = iBegin; j != krRange.getEnd(); ++j) {
            krMap.put(new Integer(iValue++), new Integer(j));
         }
      }

      return krMap;
   }

   public List getSelectedRows() {
      return encode(m_krTable.getSelectedRows());
   }

   public int[] getSelectedRowIndices() {
      return m_krTable.getSelectedRows();
   }

   /**
    * Builds the scroll pane around a disabled, headerless table whose two header lists carry all
    * selection, keeps the table viewport aligned with the header viewports, and switches the table
    * between column-only and row-only selection depending on which header the user drags in.
    */
   protected void initialize() {
      // The background of a plain JScrollPane is reused for the headers and the corner panel so
      // they match the pane.
      final Color krBackground = new JScrollPane().getBackground();

      m_krTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      m_krTable.setTableHeader(null);
      m_krTable.setColumnSelectionAllowed(true);
      m_krTable.setRowSelectionAllowed(true);
      // A disabled JTable ignores mouse input, so selection changes only through the header lists
      // or the select methods below.
      m_krTable.setEnabled(false);
      m_krTable.setDefaultRenderer(new Object().getClass(), new DecimalFormatCellRenderer()); // new Object().getClass()
      // gets Object.class

      // Setup header and row handling
      m_krColumnHeaderList.setBackground(krBackground);
      m_krColumnHeaderList.setCellRenderer(new HeaderRenderer());
      m_krColumnHeaderList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // Sharing the column model's selection model makes a header selection and a table column
      // selection one and the same state, so no listener has to copy between them.
      m_krColumnHeaderList.setSelectionModel(m_krTable.getColumnModel().getSelectionModel());
      m_krColumnHeaderList.setFixedCellWidth(75);
      m_krScrollPane.setColumnHeaderView(m_krColumnHeaderList);
      m_krRowHeaderList.setBackground(krBackground);
      m_krRowHeaderList.setCellRenderer(new HeaderRenderer());
      m_krRowHeaderList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // Likewise the row list shares the table's row selection model, so selecting a row header
      // selects that table row.
      m_krRowHeaderList.setSelectionModel(m_krTable.getSelectionModel());
      m_krRowHeaderList.setFixedCellWidth(75);
      // Matches the header cell height to the table row pitch so header rows line up with table
      // rows; e.g. a row height of 16 and a row margin of 1 give 16.
      m_krRowHeaderList.setFixedCellHeight((m_krTable.getRowHeight() + m_krTable.getRowMargin()) - 1);
      m_krScrollPane.setRowHeaderView(m_krRowHeaderList);

      // When the column header viewport scrolls, the table viewport's x is set to match while its
      // y is kept; the row header listener below does the same for y. Without these, scrolling a
      // header through ensureColumnIsVisible or ensureRowIsVisible would leave the table behind.
      m_krScrollPane.getColumnHeader().addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent i_rkEvent) {
            final Point krColumnHeaderPosition = m_krScrollPane.getColumnHeader().getViewPosition();
            final Point krPosition = m_krScrollPane.getViewport().getViewPosition();

            krPosition.x = krColumnHeaderPosition.x;
            m_krScrollPane.getViewport().setViewPosition(krPosition);
         }
      });
      m_krScrollPane.getRowHeader().addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent i_rkEvent) {
            final Point krRowHeaderPosition = m_krScrollPane.getRowHeader().getViewPosition();
            final Point krPosition = m_krScrollPane.getViewport().getViewPosition();

            krPosition.y = krRowHeaderPosition.y;
            m_krScrollPane.getViewport().setViewPosition(krPosition);
         }
      });

      // The first adjusting event of a drag in the column header, while row selection is still
      // allowed, clears the row selection and switches the table to column-only selection; later
      // adjusting events find row selection already off and skip this. Every event, adjusting or
      // not, refreshes the handlers and reports the selection.
      m_krColumnHeaderList.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent i_rkEvent) {
            if (i_rkEvent.getValueIsAdjusting() && m_krTable.getRowSelectionAllowed()) {
               m_krRowHeaderList.getSelectionModel().clearSelection();
               m_krTable.setColumnSelectionAllowed(true);
               m_krTable.setRowSelectionAllowed(false);
            }

            updateHandlers();
            updateGeneAndSampleSelection();
         }
      });
      // Mirror of the column header listener: a drag in the row header clears the column selection
      // and switches the table to row-only selection.
      m_krRowHeaderList.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent i_rkEvent) {
            if (i_rkEvent.getValueIsAdjusting() && m_krTable.getColumnSelectionAllowed()) {
               m_krColumnHeaderList.getSelectionModel().clearSelection();
               m_krTable.setColumnSelectionAllowed(false);
               m_krTable.setRowSelectionAllowed(true);
            }

            updateHandlers();
            updateGeneAndSampleSelection();
         }
      });

      final ListResizeHandler krColumnListResizeHandler = new ListResizeHandler(m_krColumnHeaderList, 2);
      m_krColumnHeaderList.addMouseListener(krColumnListResizeHandler);
      m_krColumnHeaderList.addMouseMotionListener(krColumnListResizeHandler);
      // Any property change on the column header list, including its fixed cell width or its
      // model, copies that width to the preferred width of every table column so columns stay as
      // wide as their header cells.
      m_krColumnHeaderList.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent i_rkEvent) {
            final int nCellWidth = m_krColumnHeaderList.getFixedCellWidth();

            for (int i = 0; i != m_krTable.getColumnCount(); ++i) {
               m_krTable.getColumnModel().getColumn(i).setPreferredWidth(nCellWidth);
            }
         }
      });

      final ListResizeHandler krRowListResizeHandler = new ListResizeHandler(m_krRowHeaderList, 2);
      m_krRowHeaderList.addMouseListener(krRowListResizeHandler);
      m_krRowHeaderList.addMouseMotionListener(krRowListResizeHandler);

      final JPanel krPanel = new JPanel();
      krPanel.setBackground(krBackground);
      krPanel.setForeground(krBackground);
      // Fills the upper right corner, beside the column header, with a panel in the header colour.
      m_krScrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, krPanel);

      setLayout(new BorderLayout());
      add(m_krScrollPane);
   }

   /**
    * Takes over the global action handlers and re-reports this viewer's selection with the linkage
    * notify flag off, restores the normal selection colour, then reports the focus gain to the
    * linkage helper before turning notification back on.
    */
   public void internalFrameActivated(InternalFrameEvent i_rkEvent) {
      m_LinkageHelper.setLinkageNotifyEventsFlag(false);
      m_bActivated = true;
      updateHandlers();
      updateGeneAndSampleSelection();
      m_krTable.setSelectionBackground(m_krActivatedSelectedBackground);
      m_LinkageHelper.handleFocusChange(true);
      m_LinkageHelper.setLinkageNotifyEventsFlag(true);
   }

   /**
    * Removes this viewer from LinkageManager's list once its frame has closed.
    */
   public void internalFrameClosed(InternalFrameEvent i_rkEvent) {
      removeLinkageVisualization();
   }

   public void internalFrameClosing(InternalFrameEvent i_rkEvent) {
   }

   /**
    * Runs the same refresh with m_bActivated false: updateHandlers clears every handler unless a
    * linkage event is being processed, and updateGeneAndSampleSelection reports empty selections.
    * The selection itself stays in place but is painted grey.
    */
   public void internalFrameDeactivated(InternalFrameEvent i_rkEvent) {
      m_LinkageHelper.setLinkageNotifyEventsFlag(false);
      m_bActivated = false;
      updateHandlers();
      updateGeneAndSampleSelection();
      m_krTable.setSelectionBackground(m_krDeactivatedSelectedBackground);
      m_LinkageHelper.setLinkageNotifyEventsFlag(true);
   }

   public void internalFrameDeiconified(InternalFrameEvent i_rkEvent) {
   }

   public void internalFrameIconified(InternalFrameEvent i_rkEvent) {
   }

   public void internalFrameOpened(InternalFrameEvent i_rkEvent) {
      addLinkageVisualization();
   }

   public void addLinkageVisualization() {
      LinkageManager.getInstance().addToVisualizationList(this);
   }

   public void removeLinkageVisualization() {
      LinkageManager.getInstance().removeFromVisualizationList(this);
   }

   /**
    * Marks the frame closable and asks it to close; a PropertyVetoException from a vetoing
    * listener is swallowed and the frame stays open.
    */
   public void tryToCloseLinkageVisualization() {
      m_internalFrame.setClosable(true);
      try {
         m_internalFrame.setClosed(true);
      } catch (PropertyVetoException e) {
         // Do nothing.
      }
   }

   public LinkageHelper getLinkageHelperObject() {
      return m_LinkageHelper;
   }

   public final Object getLinkageExperimentNode() {
      return m_LinkageHelper.getLinkageExperimentNode();
   }

   public final void setLinkageExperimentNode(Object i_rExperimentNode) {
      m_LinkageHelper.setLinkageExperimentNode(i_rExperimentNode);
   }

   public void removeDataSelectionListener(DataSelectionListener i_rListener) {
      m_dataSelectionSupport.removeDataSelectionListener(i_rListener);
   }

   public void setColumnSelectionAllowed(boolean i_bColumnSelectionAllowed) {
      m_krTable.setColumnSelectionAllowed(i_bColumnSelectionAllowed);
   }

   /**
    * i_nEnd is exclusive, so the table receives the inclusive interval i_nBegin to i_nEnd - 1;
    * e.g. (3, 5) selects columns 3 and 4.
    */
   public void setColumnSelectionInterval(int i_nBegin, int i_nEnd) {
      if (i_nEnd < i_nBegin) {
         throw new IllegalArgumentException("End index must not be before begin index.");
      }

      m_krTable.setColumnSelectionInterval(i_nBegin, i_nEnd - 1);
   }

   public void setRowSelectionAllowed(boolean i_bRowSelectionAllowed) {
      m_krTable.setRowSelectionAllowed(i_bRowSelectionAllowed);
   }

   /**
    * Switches to column-only selection first, so the column is selected in every row; passes
    * i_nColumn + 1 because setColumnSelectionInterval treats its end as exclusive.
    */
   public void selectColumn(int i_nColumn) {
      clearSelection();
      setColumnSelectionAllowed(true);
      setRowSelectionAllowed(false);
      setColumnSelectionInterval(i_nColumn, i_nColumn + 1);
      updateGeneAndSampleSelection();
   }

   /**
    * Clears and switches to column-only selection, then adds each column as its own interval;
    * negative entries are skipped rather than passed to JTable.
    */
   public void selectColumns(int[] i_rnColumns) {
      clearSelection();
      setColumnSelectionAllowed(true);
      setRowSelectionAllowed(false);

      for (int nColumn : i_rnColumns) {
         if (nColumn >= 0) {
            m_krTable.addColumnSelectionInterval(nColumn, nColumn);
         }
      }

      updateGeneAndSampleSelection();
   }

   /**
    * Row counterpart of selectColumns: row-only mode, negative entries skipped, selection reported
    * at the end.
    */
   public void selectRows(int[] i_rnRows) {
      clearSelection();
      setColumnSelectionAllowed(false);
      setRowSelectionAllowed(true);

      for (int nRow : i_rnRows) {
         if (nRow >= 0) {
            m_krTable.addRowSelectionInterval(nRow, nRow);
         }
      }

      updateGeneAndSampleSelection();
   }

   /**
    * Order matters: the linkage helper sees the new model first; the JTable gets its adapter
    * before the column header list, so the property change from the list's setModel resizes the
    * new table columns; the refreshed selection is then reported with linkage notification
    * switched off and back on. The header adapters receive 1 for the column list and 2 for the row
    * list.
    */
   public void setTableModel(TableModel i_rTableModel, String i_rsName) {
      m_rTableModel = i_rTableModel;
      m_rsName = i_rsName;
      m_LinkageHelper.tableModelChanged(m_rTableModel);

      m_krTable.setModel(new TableModelToSwingTableModelAdapter(m_rTableModel));
      m_krColumnHeaderList.setModel(new TableModelToSwingListModelAdapter(m_rTableModel, 1));
      m_krRowHeaderList.setModel(new TableModelToSwingListModelAdapter(m_rTableModel, 2));
      updateHandlers();
      m_LinkageHelper.setLinkageNotifyEventsFlag(false);
      updateGeneAndSampleSelection();
      m_LinkageHelper.setLinkageNotifyEventsFlag(true);
   }

   /**
    * Lets the linkage helper try to notify first, then fires a column selection if any column is
    * selected and a row selection otherwise, so row-only mode and an empty selection both fire
    * rows, the latter as an empty array. While deactivated an empty array replaces the real
    * indices; the listener id is 0 in every case.
    */
   public void updateGeneAndSampleSelection() {
      m_LinkageHelper.tryNotifySelection();

      final int[] rnColumns = m_krTable.getSelectedColumns();
      if (rnColumns.length > 0) {
         fireColumnsSelected(0, m_bActivated ? rnColumns : new int[0]);
      }
      else {
         final int[] rnRows = m_krTable.getSelectedRows();
         fireRowsSelected(0, m_bActivated ? rnRows : new int[0]);
      }
   }

   /**
    * Registers this viewer's actions under fixed names in CentralController, or null to clear
    * them; the early return leaves the current handlers untouched while a linkage event is being
    * processed for an inactive viewer.
    */
   public void updateHandlers() {
      if (m_LinkageHelper.getLinkageEventBeingProcessedFlag() &&
          !m_bActivated) {
         return;
      }

      // Set null as the default, then update known actions in the if
      // statement below.
      ActionListener krCoordinatePlotHandler = null;
      ActionListener krScatterPlotHandler = null;
      ActionListener krIntensityPlotHandler = null;
      ActionListener krSummaryStatisticsHandler = null;
      Action krFindHandler = null;
      Action krFindNextHandler = null;
      Action krFindPreviousHandler = null;

      // Only an active viewer installs handlers; when inactive every name below is set to null.
      // When active, the coordinate plot and find handlers are always installed.
      if (m_bActivated) {
         krCoordinatePlotHandler = m_kPlotChartAction;
         int bTwoVariables = 0;
         int bLowessIntensity = 0;
         boolean bTwoDimensional = true;
         boolean bNoneSelected = false;
         // Rows selected: scatter needs exactly two rows; intensity needs exactly one row, an
         // experiment that has a ratio experiment, and a lowess product table with the same column
         // count as this model. Summary statistics stays enabled because bTwoDimensional remains
         // true.
         if (0 < getSelectedRowCount()) {
            bNoneSelected = false;
            if (getSelectedRowCount() == 2) {
               bTwoVariables = 1;
            }

            ExperimentNode krCurrent;
            krCurrent = CentralController.getNavigator().getSelectedNode();

            // Climbs from the navigator's selected node to the ancestor whose parent has no
            // parent, i.e. the node one level below the root; a node without a parent is used as
            // is. Its user object must be a ServiceAgent for the cast below.
            while ((krCurrent.getParent() != null) &&
                   (krCurrent.getParent().getParent() != null)) {
               krCurrent = (ExperimentNode) krCurrent.getParent();
            }

            ServiceAgent rkServiceAgent;
            rkServiceAgent = (ServiceAgent) krCurrent.getUserObject();
            final int nExperimentIdentifier = rkServiceAgent.getExperimentIdentifier();
            if (getSelectedRowCount() == 1) {
               if (RepositoryUtilities.hasRatioExperiment(nExperimentIdentifier)) {
                  final int nTableIdentifier = RepositoryUtilities.
                                               getSingleExperimentTableIdentifier(
                                                  nExperimentIdentifier,
                                                  QueryIdentifiers.e_kLowessProduct.
                                                  getValue());

                  // Worked case: with 12 columns in this model and 12 in the lowess product
                  // table's metadata, bLowessIntensity becomes 1; any other count leaves it 0.
                  bLowessIntensity = (CentralController.getDataRepository().createTableMetaData(
                     new mmc.cdl.Integer(nTableIdentifier)).getNumberOfColumns().getValue()
                                      == m_rTableModel.getColumnCount()) ? 1 : 0;
               }
            }
         }
         else {
            // No rows selected: scatter is enabled when exactly two columns are selected, or when
            // none are and the model has exactly two columns, so a two-column table with no
            // selection can be scatter-plotted. bNoneSelected keeps summary statistics enabled.
            bNoneSelected = true;
            if ( ( (0 == getSelectedColumnCount()) &&
                  (m_rTableModel.getColumnCount() == 2)) ||
                (2 == getSelectedColumnCount())) {
               bTwoVariables = 1;
            }
            bTwoDimensional = false;
         }

         if (0 != bTwoVariables) {
            krScatterPlotHandler = m_kScatterPlotAction;
         }
         if (0 != bLowessIntensity) {
            krIntensityPlotHandler = m_kIntensityPlotAction;
         }
         if (bTwoDimensional || bNoneSelected) {
            krSummaryStatisticsHandler = m_kSummaryStatisticsAction;
         }
         // Find next and find previous reuse the same action object, installed only when it
         // reports it can move in that direction.
         krFindHandler = m_FindAction;
         if (((TableViewerFindAction) m_FindAction).canDoFindNext()) {
            krFindNextHandler = m_FindAction;
         }
         if (((TableViewerFindAction) m_FindAction).canDoFindPrevious()) {
            krFindPreviousHandler = m_FindAction;
         }
      }
      // Every name is set on each call, so a null here removes whatever handler was registered
      // under that name.
      CentralController.setActionHandler("find", krFindHandler);
      CentralController.setActionHandler("find_next", krFindNextHandler);
      CentralController.setActionHandler("find_previous", krFindPreviousHandler);
      CentralController.setActionHandler("create_coordinate_plot", krCoordinatePlotHandler);
      CentralController.setActionHandler("create_scatter_plot", krScatterPlotHandler);
      CentralController.setActionHandler("create_intensity_plot", krIntensityPlotHandler);
      CentralController.setActionHandler("summary_statistics", krSummaryStatisticsHandler);
   }

   /**
    * Stores the frame and registers with LinkageManager at once through internalFrameOpened,
    * passing a null event that method never reads.
    */
   public void setInternalFrame(JInternalFrame i_rInternalFrame) {
      m_internalFrame = i_rInternalFrame;
      internalFrameOpened(null);
   }

   /**
    * Resolves the node one level below the root as updateHandlers does, loads that experiment's
    * raw lowess product table from the data repository, and wraps it with the row names of that
    * node's table.
    */
   public final TableModel getTwoColorProductTable() {
      ExperimentNode krCurrent;
      krCurrent = CentralController.getNavigator().getSelectedNode();

      while ((krCurrent.getParent() != null) &&
             (krCurrent.getParent().getParent() != null)) {
         krCurrent = (ExperimentNode) krCurrent.getParent();
      }
      ServiceAgent rkServiceAgent;

      rkServiceAgent = (ServiceAgent) krCurrent.getUserObject();
      final int nExperimentIdentifier = rkServiceAgent.getExperimentIdentifier();
      rkServiceAgent.getName();

      final int nProductIdentifier = RepositoryUtilities.getSingleExperimentTableIdentifier(
         nExperimentIdentifier, QueryIdentifiers.e_kLowessProduct.getValue());
      AbstractTable rkTable = (AbstractTable) CentralController.getDataRepository().createRawTable(
         new mmc.cdl.Integer(nProductIdentifier)).getContainedDataItem();
      ArrayList krRowNames = getRowNames(krCurrent);

      return new CDLAbstractTableToTableModelAdapter(rkTable, krRowNames);
   }

   /**
    * Copies the row names of the node's table into a list; when the table has no row names it
    * returns null rather than an empty list.
    */
   protected static ArrayList getRowNames(ExperimentNode i_krExperiment) {
      ServiceAgent rkServiceAgent;

      rkServiceAgent = (ServiceAgent) i_krExperiment.getUserObject();
      final int nTableIdentifier = rkServiceAgent.getTableIdentifier();

      final String[] rsRowNames = RepositoryUtilities.getRowNamesForTable(
         nTableIdentifier);

      int iNumRowNames = rsRowNames.length;
      if (iNumRowNames <= 0) {
         return null;
      }
      ArrayList krResult = new ArrayList();
      krResult.ensureCapacity(iNumRowNames);

      for (int i = 0; i != iNumRowNames; ++i) {
         krResult.add(rsRowNames[i]);
      }
      return krResult;
   }

   public final TableModel getTableModel() {
      return m_rTableModel;
   }

   /**
    * Renders every header cell with one shared JLabel whose text and colours are reset on each
    * call, so the returned component must not be kept between calls.
    */
   class HeaderRenderer implements ListCellRenderer {
      private final JLabel m_krLabel = new JLabel() {
         // JLabel is not opaque by default, so paint fills the background itself before drawing
         // text and border; the fill stops one pixel short of the right edge.
         public void paint(Graphics i_rkGraphics) {
            final Dimension krSize = m_krLabel.getSize();
            final Color krOriginal = i_rkGraphics.getColor();
            i_rkGraphics.setColor(getBackground());
            i_rkGraphics.fillRect(0, 0, krSize.width - 1, krSize.height);
            i_rkGraphics.setColor(krOriginal);
            super.paint(i_rkGraphics);
         }
      };

      /**
       * Raised bevel on the outside with 3 pixels of left and 1 pixel of bottom padding inside it,
       * giving each header cell a button-like edge.
       */
      HeaderRenderer() {
         final Color krBorderColour = Color.black;
         final Border krBevelBorder = BorderFactory.createBevelBorder(
            BevelBorder.RAISED);
         final Border krEmptyBorder = BorderFactory.createEmptyBorder(0, 3, 1, 0);

         final Border krCompoundBorder = BorderFactory.createCompoundBorder(
            krBevelBorder,
            krEmptyBorder);
         m_krLabel.setBorder(krCompoundBorder);
      }

      public Component getListCellRendererComponent(JList i_rkList, Object i_rkObject,
                                                    int i_nIndex, boolean i_bSelected, boolean i_bCellHasFocus) {
         // A null value renders as empty text.
         m_krLabel.setText(null == i_rkObject ? "" : i_rkObject.toString());

         // Selected cells take the list's selection colours; since the list shares the table's
         // selection model, a selected column or row is highlighted in its header.
         if (i_bSelected) {
            m_krLabel.setBackground(i_rkList.getSelectionBackground());
            m_krLabel.setForeground(i_rkList.getSelectionForeground());
         } else {
            m_krLabel.setBackground(i_rkList.getBackground());
            m_krLabel.setForeground(i_rkList.getForeground());
         }

         return m_krLabel;
      }
   }

   /**
    * Turns on the busy indicators, builds the coordinate plot on the worker thread, then adds its
    * window on the event thread, where the indicators are switched off again.
    */
   private class PlotChartActionListener implements ActionListener {
      public void actionPerformed(ActionEvent i_rkEvent) {
         CentralController.logMessage("Showing profile plot viewer.");
         CentralController.setThrobbing(true);
         CentralController.setApplicationWaiting(true);
         Runnable rkRefreshGraphStyles;
         rkRefreshGraphStyles = new Runnable() {
            public void run() {
               // An empty selection stands for the whole table: a full range is appended, e.g.
               // Range(0, 100) for 100 rows; columns are handled the same way below.
               final List krSelectedRows = getSelectedRows();
               if (getRangeListSize(krSelectedRows) == 0) {
                  krSelectedRows.add(new Range(0, m_rTableModel.getRowCount()));
               }

               // Taken from the real selection, not the defaulted list above, so it is empty when
               // no rows are selected.
               final HashMap krRowIndexMap = getSelectedRowIndexMap();
               final boolean bTransposeModel = (0 == getSelectedRowCount());
               final List krSelectedColumns = getSelectedColumns();
               if (getRangeListSize(krSelectedColumns) == 0) {
                  krSelectedColumns.add(new Range(0, m_rTableModel.getColumnCount()));
               }

               final TableModel krSelectedTable = new TableModelProjectDecorator(m_rTableModel,
                     krSelectedRows, krSelectedColumns);
               // With no rows selected the projection is plotted as is by a GeneCoordinatePlot;
               // with rows selected it is transposed and plotted by a SampleCoordinatePlot.
               final TableModel krTransposedTable = bTransposeModel ? krSelectedTable
                     : new TableModelTransposeDecorator(krSelectedTable);

               final CoordinatePlot rkCoordinatePlot;
               if (bTransposeModel) {
                  rkCoordinatePlot = new GeneCoordinatePlot(m_rsName,
                        m_nTableIdentifier, m_nTableIdentifier, krRowIndexMap,
                        getLinkageExperimentNode(), krTransposedTable, m_rsName);
               }
               else {
                  rkCoordinatePlot = new SampleCoordinatePlot(m_rsName,
                        m_nTableIdentifier, m_nTableIdentifier, krRowIndexMap,
                        getLinkageExperimentNode(), krTransposedTable, m_rsName);
               }

               // The window is created on the event thread, and the plot is added as the frame's
               // listener before setInternalFrame is called on it.
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     JInternalFrame krFrame = CentralController.addWindow(
                           Icons.m_kCoordinatePlotRollOverColorIcon,
                           "Coordinate Plot: " + m_rsName, rkCoordinatePlot);
                     krFrame.addInternalFrameListener(rkCoordinatePlot);
                     rkCoordinatePlot.setInternalFrame(krFrame);
                     CentralController.setThrobbing(false);
                     CentralController.setApplicationWaiting(false);
                  }
               });
            }
         };
         CentralController.getWorkerThread().execute(rkRefreshGraphStyles);
      }
   }

   /**
    * Same flow as the coordinate plot: the title is turned into a legal file name, the table,
    * experiment and family identifiers come from the linkage experiment node, and axes are
    * reversed when rows are selected.
    */
   private class ScatterPlotChartActionListener implements ActionListener {
      public void actionPerformed(ActionEvent i_rkEvent) {
         CentralController.logMessage("Showing scatter plot viewer.");
         CentralController.setThrobbing(true);
         CentralController.setApplicationWaiting(true);
         Runnable rkRefreshGraphStyles;
         rkRefreshGraphStyles = new Runnable() {
            public void run() {
               final String rsName;

               rsName = GeneralUtilities.createLegalFileName("Scatter Plot: " +
                  m_rsName);
               // getLinkageExperimentNode must return an ExperimentNode for this cast to succeed.
               final int nTableIdentifier = CentralController.
                     getNavigator().getTableIdentifierFromNode((
                     ExperimentNode) getLinkageExperimentNode());
               final int nExperimentIdentifier = RepositoryUtilities.
                     getExperimentIdentifier(nTableIdentifier);
               final int nExperimentFamilyIdentifier = RepositoryUtilities.
                     getExperimentFamilyIdentifierForTable(nTableIdentifier);
               final boolean bReverseAxes = getSelectedRowCount() != 0;
               final ScatterPlotChartViewer krScatterPlotChartViewer =
                     new ScatterPlotChartViewer(rsName, nExperimentFamilyIdentifier,
                                                nExperimentIdentifier, bReverseAxes);
               krScatterPlotChartViewer.setLinkageExperimentNode(
                     getLinkageExperimentNode());

               final List krSelectedRows = getSelectedRows();
               if (getRangeListSize(krSelectedRows) == 0) {
                  krSelectedRows.add(new Range(0, m_rTableModel.getRowCount()));
               }

               final boolean bTransposeModel = (0 == getSelectedRowCount());
               final List krSelectedColumns = getSelectedColumns();
               if (getRangeListSize(krSelectedColumns) == 0) {
                  krSelectedColumns.add(new Range(0, m_rTableModel.getColumnCount()));
               }

               final TableModel krSelectedTable = new TableModelProjectDecorator(m_rTableModel,
                     krSelectedRows, krSelectedColumns);
               final TableModel krTransposedTable = bTransposeModel ? krSelectedTable
                     : new TableModelTransposeDecorator(krSelectedTable);

               krScatterPlotChartViewer.setTableModel(krTransposedTable, m_rsName);
               // The legend reads Sample when no rows are selected and Gene otherwise, matching
               // whether the projection was transposed.
               krScatterPlotChartViewer.setLegendTitle((0 == getSelectedRowCount()) ?
                  "Sample" : "Gene");
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     JInternalFrame krFrame = CentralController.addWindow(
                           Icons.m_kScatterPlotRollOverColorIcon,
                           "Scatter Plot: " + m_rsName, krScatterPlotChartViewer);
                     krFrame.addInternalFrameListener(krScatterPlotChartViewer);
                     krScatterPlotChartViewer.setInternalFrame(krFrame);
                     CentralController.setThrobbing(false);
                     CentralController.setApplicationWaiting(false);
                  }
               });
            }
         };
         CentralController.getWorkerThread().execute(rkRefreshGraphStyles);
      }
   }

   /**
    * Differs from the scatter action in that axes are reversed when no rows are selected, and the
    * viewer also receives the lowess product table projected by the same row and column ranges.
    */
   private class IntensityPlotChartActionListener implements ActionListener {
      public void actionPerformed(ActionEvent i_rkEvent) {
         CentralController.logMessage("Showing intensity-bias plot viewer.");
         CentralController.setThrobbing(true);
         CentralController.setApplicationWaiting(true);
         Runnable rkRefreshGraphStyles;
         rkRefreshGraphStyles = new Runnable() {
            public void run() {
               final String rsName;
               rsName = GeneralUtilities.createLegalFileName("IntensityBiasPlot" +
                  m_rsName);
               final int nTableIdentifier = CentralController.
                     getNavigator().getTableIdentifierFromNode((ExperimentNode)
                     getLinkageExperimentNode());
               final int nExperimentFamilyIdentifier = RepositoryUtilities.
                     getExperimentFamilyIdentifierForTable(nTableIdentifier);
               final int nExperimentIdentifier = RepositoryUtilities.
                     getExperimentIdentifier(nTableIdentifier);
               final boolean bReverseAxes = getSelectedRowCount() == 0;
               final ScatterPlotChartViewer krScatterPlotChartViewer =
                     new ScatterPlotChartViewer(rsName,
                                                nExperimentFamilyIdentifier,
                                                nExperimentIdentifier, bReverseAxes);
               krScatterPlotChartViewer.setLinkageExperimentNode(
                     getLinkageExperimentNode());

               final List krSelectedRows = getSelectedRows();
               if (getRangeListSize(krSelectedRows) == 0) {
                  krSelectedRows.add(new Range(0, m_rTableModel.getRowCount()));
               }

               final boolean bTransposeModel = (0 == getSelectedRowCount());
               final List krSelectedColumns = getSelectedColumns();
               if (getRangeListSize(krSelectedColumns) == 0) {
                  krSelectedColumns.add(new Range(0, m_rTableModel.getColumnCount()));
               }
               final TableModel krSelectedTable = new TableModelProjectDecorator(m_rTableModel,
                     krSelectedRows, krSelectedColumns);
               final TableModel krTransposedTable = bTransposeModel ? krSelectedTable: new TableModelTransposeDecorator(krSelectedTable);

               // Requires the navigator's selected node to reach a lowess product table, the same
               // condition under which updateHandlers enables this action. The plot reads the
               // intensities of the selected sample from the first row of the product table.
               krScatterPlotChartViewer.setIntensityBiasTableModel(
                     new TableModelProjectDecorator(getTwoColorProductTable(), krSelectedRows,
                     krSelectedColumns), krTransposedTable, m_rsName);
               krScatterPlotChartViewer.setLegendTitle((0 == getSelectedRowCount()) ?
                  "Sample" : "Gene");

               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     JInternalFrame krFrame = CentralController.addWindow(
                           Icons.m_kScatterPlotRollOverColorIcon,
                           "Intensity-Bias Plot: " + m_rsName, krScatterPlotChartViewer);
                     krFrame.addInternalFrameListener(krScatterPlotChartViewer);
                     krScatterPlotChartViewer.setInternalFrame(krFrame);
                     CentralController.setThrobbing(false);
                     CentralController.setApplicationWaiting(false);
                  }
               });
            }
         };
         CentralController.getWorkerThread().execute(rkRefreshGraphStyles);
      }
   }

   /**
    * Unlike the plot actions, the projection and setChartModel run on the calling thread; only the
    * status message and window creation are deferred.
    */
   private class SummaryStatisticsActionListener implements ActionListener {
      public void actionPerformed(ActionEvent i_rkEvent) {
         CentralController.setApplicationWaiting(true);
         CentralController.setThrobbing(true);

         getSelectedRowIndexMap();
         final List krSelectedRows = getSelectedRows();
         if (getRangeListSize(krSelectedRows) == 0) {
            krSelectedRows.add(new Range(0, m_rTableModel.getRowCount()));
         }

         final List krSelectedColumns = getSelectedColumns();
         if (getRangeListSize(krSelectedColumns) == 0) {
            krSelectedColumns.add(new Range(0, m_rTableModel.getColumnCount()));
         }

         TableModel krSelectedTable = new TableModelProjectDecorator(m_rTableModel,
               krSelectedRows, krSelectedColumns);
         String sVariableString = "Selected Gene";

         // When rows are selected the projection is transposed; otherwise it is used as is.
         if (0 < getSelectedRowCount()) {
            krSelectedTable = new TableModelTransposeDecorator(krSelectedTable);
            sVariableString = "Selected Sample";
         }

         SummaryStatisticsViewer krSummaryStatisticsViewer = new SummaryStatisticsViewer();
         krSummaryStatisticsViewer.setLinkageExperimentNode(getLinkageExperimentNode());

         // The label is the row's name for one selected row, the column's name for one selected
         // column, a plural text for several, and empty when nothing is selected; e.g. a single
         // selected row 4 gives getRowName(4).
         String sVariableLabel = "";
         if (getSelectedRowCount() > 0) {
            if (getSelectedRowCount() == 1) {
               final int nRow = ((Range) (getSelectedRows().get(0))).getBegin();
               sVariableLabel = m_rTableModel.getRowName(nRow);
            }
            else {
               sVariableLabel = "Selected Samples";
            }
         }
         else if (getSelectedColumnCount() > 0) {
            if (getSelectedColumnCount() == 1) {
               final int nRow = ((Range) (getSelectedColumns().get(0))).getBegin();
               sVariableLabel = m_rTableModel.getColumnName(nRow);
            }
            else {
               sVariableLabel = "Selected Genes";
            }
         }
         CentralController.logMessage("Putting the table model into the summary statistics viewer.");
         krSummaryStatisticsViewer.setChartModel(krSelectedTable, sVariableLabel);
         // A table with no values ends the action here without opening a window.
         if (!krSummaryStatisticsViewer.isTableValid()) {
            CentralController.logMessage("Exiting from viewer. Table has no values.");
            CentralController.setStatusMessage("");
            CentralController.setApplicationWaiting(false);
            return;
         }

         // Copied into final locals so the anonymous Runnables below can read them.
         final SummaryStatisticsViewer krPassViewer = krSummaryStatisticsViewer;
         final String sWindowTitle = "Summary Statistics: " + sVariableLabel;
         Runnable rkFrameCreator = new Runnable() {
               public void run() {
                  CentralController.setStatusMessage("Creating the Summary Statistics Viewer.");

                  SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                        CentralController.logMessage("Putting the viewer on the desktop.");
                        JInternalFrame krFrame = CentralController.
                                                 addWindow(
                              Icons.m_kSummaryStatisticsRollOverColorIcon,
                              sWindowTitle, krPassViewer);
                        krFrame.addInternalFrameListener(krPassViewer);
                        krPassViewer.setInternalFrame(krFrame);
                        // The new viewer is activated directly with a null event right after it is
                        // framed, instead of waiting for an activation event.
                        krPassViewer.internalFrameActivated(null);
                        CentralController.logMessage("The viewer is on the desktop.");
                        CentralController.setThrobbing(false);
                        CentralController.setApplicationWaiting(false);
                     }
                  });
               }
         };
         CentralController.getWorkerThread().execute(rkFrameCreator);
      }
   }

   /**
    * Fills its stored rectangle with the foreground colour, one pixel larger in each direction;
    * setRectangle must be called before painting, since paint reads m_rect.
    */
   public class Tile extends JComponent {
      private Rectangle m_rect;

      public void paint(Graphics g) {
         g.setColor(getForeground());
         g.fillRect(0, 0, m_rect.width + 1, m_rect.height + 1);
      }

      public void setRectangle(Rectangle rect) {
         m_rect = rect;
      }
   }

   /**
    * Shows each cell as a coloured tile whose colour comes from the first default gradient over a
    * fixed range of 0.0 to 1.0; one Tile is shared by all cells.
    */
   public class ColourMatrixRender implements TableCellRenderer {
      private GradientModel m_gradientModel = new GradientDefaultModel();
      private Tile m_tile;

      public ColourMatrixRender() {
         m_gradientModel.setUserSetMaximum(1.0);
         m_gradientModel.setUserSetMinimum(0.0);
         m_gradientModel.setGradient(ColourGradient.defaultGradients()[0]);
         m_tile = new Tile();
      }

      public Component getTableCellRendererComponent(JTable table, Object obj,
            boolean isSelected, boolean hasFocus, int row, int col) {
         // The cell rectangle, including intercell spacing, is stored in the tile, whose paint
         // uses only its width and height.
         Rectangle tileRect = table.getCellRect(row, col, true);
         m_tile.setRectangle(tileRect);
         // The cell value must be a Double; another type fails the cast and null fails the
         // doubleValue call.
         m_tile.setForeground(m_gradientModel.getColor(((Double) obj).doubleValue()));

         return (m_tile);
      }
   }
}
