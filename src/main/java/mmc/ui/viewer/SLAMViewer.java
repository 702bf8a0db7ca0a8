/*
 * Shows SLAM association results in a Swing panel: a results table with a checkable statistics
 * table as its row header, a gene list built from the checked associations, and a filter panel for
 * a minimum Matthews value and a gene-name match. Both constructors build an
 * SLAMOutputDataManager, wrap it in the statistics and results table models, lay out the panels,
 * wire listeners and sort once, in that order, because each step uses objects made by the step
 * before. Checking an association updates the gene list model, whose changes refresh the counts
 * and send the checked genes to DataSelectionListeners. Filter controls wake a background
 * FilterListener thread, which hands each filter pass to the event thread; that thread runs from
 * construction until the internal frame closes.
 */
package mmc.ui.viewer;

import java.awt.BorderLayout;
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
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import mmc.cdl.List;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.table.TableModel;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.viewer.slam.SLAMOutputDataManager;
import mmc.ui.viewer.slam.table_model.GeneListCreationTableModel;
import mmc.ui.viewer.slam.table_model.SLAMResultsTableModel;
import mmc.ui.viewer.slam.table_model.SLAMStatisticsTableModel;
import mmc.ui.viewer.table.SortableTable;
import mmc.ui.viewer.table.SortedColumnHeaderRenderer;
import mmc.util.TextUtilities;

/**
 * Implements InternalFrameListener so activation and deactivation of the hosting frame enable or
 * disable the controls and rebroadcast the selection, and LinkageVisualization so LinkageManager
 * can list, focus and close the viewer.
 */
public class SLAMViewer extends JPanel implements InternalFrameListener, LinkageVisualization {
  private final SLAMOutputDataManager m_kDataManager;
  private final GeneListCreationTableModel m_kGeneListTableModel;
  private final SLAMResultsTableModel m_kSLAMTableModel;
  private final SLAMStatisticsTableModel m_kSLAMStatisticsTableModel;
  private SortableTable m_GeneListCreationTable;
  public  SortableTable m_SLAMStatisticsTable;
  private SortableTable m_SLAMResultsTable;
  private JComboBox m_filteringComboBox;
  private JTextField m_filteringTextField;
  private JSlider m_filteringSlider;
  private final JLabel m_kAssociationSelectionLabel   = new JLabel();
  private final JLabel m_kAssociationDisplayedLabel   = new JLabel();
  private final JLabel m_kIncludedGenesLabel   = new JLabel();
  /**
   * The fixed preferred size stops the row from resizing as the value text changes between strings
   * such as "-1.000" and "0.250".
   */
  private final JLabel m_kMatthewsFilterLabel   = new JLabel ( "        " ) {
    public final Dimension getPreferredSize() {
      return new Dimension( 50, 20 );
    }
  };
  private static final String m_ksAssociationSelectionSuffix   = " associations selected";
  private final String m_ksAssociationDisplayedSuffix;
  private static final String m_ksIncludedGenesSuffix   = " genes selected";
  /**
   * Taken from a fresh JTable so that an active frame uses the look and feel's normal selection
   * colour; a deactivated frame switches to the gray below.
   */
  private final Color m_krActivatedSelectedBackground   = new JTable().getSelectionBackground();
  private final Color m_krDeactivatedSelectedBackground   = Color.gray;
  private CreateListFromSelection m_kCreateGeneListFromSelectionAction;
  /**
   * Listeners registered here receive this panel as the event source.
   */
  private final DataSelectionSupport m_dataSelectionSupport = new DataSelectionSupport(this);
  /**
   * The slider works in integers from -1000 to 1000, and dividing by this ratio gives the
   * displayed threshold from -1.0 to 1.0, so slider value 250 means 0.25.
   */
  private final int m_knSliderValueToDisplayRatio   = 1000;
  private static final String m_ksCreateGeneListAction   = "Create Gene List...";
  private static final String m_ksUnCheckAllAction   = "Uncheck All";
  /**
   * Row-header viewport holding the statistics table; tableChanged recomputes its preferred size
   * whenever the statistics model changes.
   */
  final JViewport m_kViewport   = new JViewport();
  /**
   * Both buttons are built with the action strings as their text, and JButton reports that text as
   * its action command, which is what ButtonListener compares; changing a label without its
   * constant breaks the dispatch.
   */
  private final JButton m_kGenerateListButton   = new JButton( m_ksCreateGeneListAction, Icons.m_kCreateGeneListColorIcon );
  private final JButton m_kUnCheckAllButton   = new JButton( m_ksUnCheckAllAction );
  private JScrollPane m_geneListCreationPane;

  private int m_nNumberOfSelectedRows   = 0;
  private boolean m_bCurrentlySynchronizingTableSelections = false;
  private Object m_ExperimentNode = null;
  private JInternalFrame m_internalFrame = null;
  /**
   * The filter thread, ended when the frame closes.
   */
  private FilterListener m_kFilterListener;

  /**
   * Format to use for displaying numbers
   */
  private final DecimalFormat m_krDecimalFormat = new DecimalFormat( "0.000" );

  
  /**
   * Constructor.
   * 
   * @param dataModel Table model holding the SLAM output data.
   * @param genelist Gene identifiers belonging to the data.
   * @param iHeatMap Passed on to the SLAMOutputDataManager.
   */
  public SLAMViewer(TableModel dataModel, GeneItemIdentifier[] genelist, int iHeatMap ) 
  {
	  CentralController.logMessage("        SLAMViewer Constructor - constructing super class");
	  
	  CentralController.logMessage("        SLAMViewer Constructor - new gene list table model");
	  m_kGeneListTableModel = new GeneListCreationTableModel();
	  CentralController.logMessage("        SLAMViewer Constructor - new slam output data manager");

	  // The data manager must exist before either association table model, since both wrap it; it
	  // also receives this viewer.
	  m_kDataManager = new SLAMOutputDataManager( dataModel, genelist, iHeatMap, this );
    m_ksAssociationDisplayedSuffix = " associations displayed";
    
    CentralController.logMessage("        SLAMViewer Constructor - create the slam stats table model");
    m_kSLAMStatisticsTableModel = new SLAMStatisticsTableModel( m_kDataManager );
    CentralController.logMessage("        SLAMViewer Constructor - create the slam results table model");
    m_kSLAMTableModel = new SLAMResultsTableModel( m_kDataManager );
    CentralController.logMessage("        SLAMViewer Constructor - create a gene list");
    m_kCreateGeneListFromSelectionAction = new CreateListFromSelection();
    CentralController.logMessage("        SLAMViewer Constructor - initialize display");
    // initializeDisplay creates all three tables and starts the filter thread, so it must run
    // before addListeners and sortInitialData, which both use those tables.
    initializeDisplay();
    CentralController.logMessage("        SLAMViewer Constructor - add listeners");
    addListeners();
    // Runs last because it reads the statistics table's columns and their header renderers.
    sortInitialData();
  }  // public SLAMViewer end

  
  /**
   * Same build sequence as the other constructor, with the data manager fed from a List instead of
   * a TableModel.
   */
  public SLAMViewer(List dataList, GeneItemIdentifier[] genelist, int iHeatMap ) 
  {
	  CentralController.logMessage("        SLAMViewer Constructor - constructing super class");
	  
	  CentralController.logMessage("        SLAMViewer Constructor - new gene list table model");
	  m_kGeneListTableModel = new GeneListCreationTableModel();
	  CentralController.logMessage("        SLAMViewer Constructor - new slam output data manager");

	  m_kDataManager = new SLAMOutputDataManager( dataList, genelist, iHeatMap, this );
    m_ksAssociationDisplayedSuffix = " associations displayed";
    
    CentralController.logMessage("        SLAMViewer Constructor - create the slam stats table model");
    m_kSLAMStatisticsTableModel = new SLAMStatisticsTableModel( m_kDataManager );
    CentralController.logMessage("        SLAMViewer Constructor - create the slam results table model");
    m_kSLAMTableModel = new SLAMResultsTableModel( m_kDataManager );
    CentralController.logMessage("        SLAMViewer Constructor - create a gene list");
    m_kCreateGeneListFromSelectionAction = new CreateListFromSelection();
    CentralController.logMessage("        SLAMViewer Constructor - initialize display");
    initializeDisplay();
    CentralController.logMessage("        SLAMViewer Constructor - add listeners");
    addListeners();
    sortInitialData();
  }  // public SLAMViewer end

  
  
  
  /**
   * Register a new DataSelectionListener interested in events generated when the
   * user selects a row within this table.
   * 
   * @param dataSelectionListener_ The listener to add to this viewer.
   */
  public void addDataSelectionListener( final DataSelectionListener dataSelectionListener_ )
  {
    m_dataSelectionSupport.addDataSelectionListener( dataSelectionListener_ );
  }
  
  /**
   * Adds listeners to our list representation.
   */
  public void addListeners() 
  {
    // Adjusting events are skipped, so each finished selection gesture leads to a single
    // checkSelection call.
    m_SLAMResultsTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
      public void valueChanged( final ListSelectionEvent event_ ) 
      {
        if( !event_.getValueIsAdjusting() )
          checkSelection( false );
        
      } // public void valueChanged(ListSelectionEvent event_)
    } );
    
    m_SLAMStatisticsTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
      public void valueChanged( final ListSelectionEvent event_ )
      {
        if( !event_.getValueIsAdjusting() )
          checkSelection( true );
      } // public void valueChanged( ListSelectionEvent event_  )
    } );

    // Only the statistics and gene list tables get default header listeners; the results table
    // gets none here.
    m_SLAMStatisticsTable.addDefaultHeaderListener();
    m_GeneListCreationTable.addDefaultHeaderListener();
    // One listener serves both models; tableChanged tells them apart by the event source.
    final SLAMViewerTableListener slamViewerTableListener = new SLAMViewerTableListener();
    m_kSLAMStatisticsTableModel.addTableModelListener( slamViewerTableListener );
    m_kGeneListTableModel.addTableModelListener( slamViewerTableListener );
    
  }  // public void addListeners()
  
  /*
    Check that selection from one table is reflected in the other table
  */
  private void checkSelection( boolean bStats_ ) 
  {
    // bStats_ names the table whose selection changed; the other table is brought in line with it.
    final SortableTable primaryTable = ( ( bStats_ ) ? m_SLAMStatisticsTable : m_SLAMResultsTable );
    final SortableTable secondTable = ( ( bStats_ ) ? m_SLAMResultsTable : m_SLAMStatisticsTable );

    final int nPrimaryIndex = primaryTable.getSelectedRow();
    
    // Only the first selected row is compared, so a change that keeps the same first row leaves
    // the other table untouched.
    if( secondTable.getSelectedRow() != nPrimaryIndex )
    {
      // -1 means nothing is selected in the primary table, so the other one is cleared; otherwise
      // the other table is handed the primary's selection model itself, after which both tables
      // share a single model.
      if( nPrimaryIndex == -1 )
        secondTable.getSelectionModel().clearSelection();
      else
        secondTable.setSelectionModel( primaryTable.getSelectionModel() );
    }
    
    // The broadcast carries the genes checked in the gene list, not the selected rows, so any row
    // click resends the current gene list.
    final GeneItemIdentifier[] selection = m_kGeneListTableModel.getSelectedGeneListIdentifiers();
    
    fireDataSelected( selection );
  } // private void checkSelection( final boolean bStats_ )
  
  private JPanel createFilteringPanel() 
  {
    // Kept in a field so internalFrameClosed can stop the thread later.
    final FilterListener filterListener = new FilterListener();
    m_kFilterListener = filterListener;
    final JPanel filteringPanel = new JPanel();
    filteringPanel.setLayout( new BoxLayout( filteringPanel, BoxLayout.Y_AXIS ) );
    filteringPanel.setBackground( Color.white );

    JPanel matthewsPanel = new JPanel();
    matthewsPanel.setLayout( new BoxLayout( matthewsPanel, BoxLayout.X_AXIS ) );
    matthewsPanel.setBackground( Color.white );

    JLabel matthewsLabel = new JLabel( "Minimum Matthews Number:" );
    Font boldFont = matthewsLabel.getFont().deriveFont( Font.BOLD );
    matthewsLabel.setFont( boldFont );
    matthewsPanel.add( matthewsLabel );
    matthewsPanel.add( Box.createHorizontalStrut( 5 ) );

    // Runs from -1000 to 1000 and starts at -1000, which scales to -1.0.
    m_filteringSlider = new JSlider( -m_knSliderValueToDisplayRatio, m_knSliderValueToDisplayRatio, -m_knSliderValueToDisplayRatio );
    Dimension size = new Dimension( 200, 30 );
    m_filteringSlider.setPreferredSize( size );
    m_filteringSlider.setMinimumSize( size );
    m_filteringSlider.setMaximumSize( size );
    m_filteringSlider.setBackground( Color.white );
    m_filteringSlider.setMajorTickSpacing( m_knSliderValueToDisplayRatio );
    // Minor ticks every 100 units, which is every 0.1 of the displayed value.
    m_filteringSlider.setMinorTickSpacing( ( int )Math.rint( m_knSliderValueToDisplayRatio * 0.1 ) );
    m_filteringSlider.setPaintLabels( true );
    m_filteringSlider.setPaintTicks( true );
    m_filteringSlider.setPaintTrack( true );
    m_filteringSlider.setBorder( new EmptyBorder( 0, 0, 10, 0 ) );
    matthewsLabel.setDisplayedMnemonic( KeyEvent.VK_M );
    matthewsLabel.setLabelFor( m_filteringSlider );

    // Keys are slider integers, so -500 is labelled -0.5 and 1000 is labelled 1.
    Hashtable labelTable = new Hashtable();
    labelTable.put( new Integer( -1000 ), new JLabel( "   -1" ) );
    labelTable.put( new Integer( -500 ), new JLabel( "-0.5" ) );
    labelTable.put( new Integer( 0 ), new JLabel( "0" ) );
    labelTable.put( new Integer( 500 ), new JLabel( "0.5" ) );
    labelTable.put( new Integer( 1000 ), new JLabel( "1   " ) );
    m_filteringSlider.setLabelTable( labelTable );

    // Moving the knob updates the value label; releasing it triggers a filter pass with no delay.
    m_filteringSlider.addChangeListener( filterListener );

    matthewsPanel.add( m_filteringSlider );
    // The first text comes from String.valueOf and reads "-1.0"; later updates in stateChanged use
    // the three-decimal format.
    m_kMatthewsFilterLabel.setText( String.valueOf( getSliderValue() ) );
    m_kMatthewsFilterLabel.setMinimumSize( m_kMatthewsFilterLabel.getPreferredSize() );
    matthewsPanel.add( Box.createHorizontalStrut( 5 ) );
    matthewsPanel.add( m_kMatthewsFilterLabel );
    filteringPanel.add( matthewsPanel );

    JPanel geneNameFilteringPanel = new JPanel();
    geneNameFilteringPanel.setBackground( Color.white );

    JLabel geneNameLabel = new JLabel( "Gene Name" );
    geneNameLabel.setFont( boldFont );
    geneNameFilteringPanel.add( geneNameLabel );

    // FilterListener maps these exact strings to filter codes, and any string it does not match,
    // here "starts with", gets code 3.
    final String[] filters = {
          "is", "starts with", "contains", "does not contain", "ends with"
    };
    m_filteringComboBox = new JComboBox( filters );
    geneNameLabel.setLabelFor( m_filteringComboBox );
    geneNameLabel.setDisplayedMnemonic( KeyEvent.VK_N );

    // Choosing an entry interrupts the filter thread, so filtering follows one second later.
    m_filteringComboBox.addActionListener( filterListener );

    geneNameFilteringPanel.add( m_filteringComboBox );

    m_filteringTextField = new JTextField( "" );
    // Replaces the field's document with one from TextUtilities, given the field and the length
    // 30.
    m_filteringTextField.setDocument( TextUtilities.createFixedLengthPlainDocument( m_filteringTextField, 30 ) );

    m_filteringTextField.setColumns( 15 );
    // Key releases, not presses, restart the one-second filter delay.
    m_filteringTextField.addKeyListener( filterListener );
    geneNameFilteringPanel.add( m_filteringTextField );
    filteringPanel.add( geneNameFilteringPanel );

    filteringPanel.setBorder( new TitledBorder( "Association Filter" ) );

    // The thread starts during construction; its first pass runs after one second with the default
    // control values, then it waits for a listener to interrupt it.
    filterListener.start();

    return filteringPanel;
  } // private JPanel createFilteringPanel()
  
  private JPanel createGeneListCreationPanel() 
  {
    final JPanel geneListDisplayPanel_ = new JPanel(); 
    geneListDisplayPanel_.setBackground( Color.white );
    geneListDisplayPanel_.setLayout( new BoxLayout( geneListDisplayPanel_, BoxLayout.Y_AXIS ) );
    // The model is given a reference back to this table through setTable.
    m_GeneListCreationTable = new SortableTable( m_kGeneListTableModel, true );
    m_kGeneListTableModel.setTable( m_GeneListCreationTable );
    m_GeneListCreationTable.setName("Creation...");
    m_GeneListCreationTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

    m_geneListCreationPane = new JScrollPane( m_GeneListCreationTable );
    
    m_geneListCreationPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
    m_geneListCreationPane.getViewport().setBackground( Color.white );

    // Viewport and scrollable sizes both come from the table's preferred size, which tableChanged
    // recomputes as genes are added or removed.
    m_geneListCreationPane.getViewport().setPreferredSize( m_GeneListCreationTable.getPreferredSize() );
    m_geneListCreationPane.setBorder( BorderFactory.createLineBorder( Color.black ) );
    m_GeneListCreationTable.setPreferredScrollableViewportSize( m_GeneListCreationTable.getPreferredSize() );
    geneListDisplayPanel_.add( Box.createVerticalStrut( 20 ) );
    
    
    final JLabel geneListLabel = new JLabel( "Genes:" );
    geneListLabel.setDisplayedMnemonic( KeyEvent.VK_G );
    geneListLabel.setLabelFor( m_GeneListCreationTable );
    final Font ListLabelFont = geneListLabel.getFont().deriveFont( Font.BOLD );
    geneListLabel.setFont( ListLabelFont );
    geneListLabel.setAlignmentX( Component.LEFT_ALIGNMENT );
    geneListDisplayPanel_.add( geneListLabel );
    geneListDisplayPanel_.add( Box.createVerticalStrut( 5 ) );
    m_geneListCreationPane.setAlignmentX( Component.LEFT_ALIGNMENT );
    geneListDisplayPanel_.add( m_geneListCreationPane );
    
    geneListDisplayPanel_.add( Box.createVerticalStrut( 5 ) );

    // Placeholder until the first gene list change or frame activation calls
    // updateGeneListDisplayLabel.
    m_kIncludedGenesLabel.setText( "0 of 0 genes selected" );
    
    final ButtonListener actionListener = new ButtonListener();
    
    m_kGenerateListButton.setVerticalTextPosition( AbstractButton.BOTTOM );
    m_kGenerateListButton.setHorizontalTextPosition( AbstractButton.CENTER );
    // Both buttons start disabled; updateGeneListDisplayLabel and frame activation enable them
    // once at least one gene is included.
    m_kGenerateListButton.setEnabled( false );
    m_kGenerateListButton.setMnemonic( KeyEvent.VK_S );
    m_kGenerateListButton.addActionListener( actionListener );
    
    final JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ) );
    buttonPanel.setBackground( Color.white );
    m_kUnCheckAllButton.setEnabled( false );
    m_kUnCheckAllButton.setMnemonic( KeyEvent.VK_U );
    // Derives a 10-point font so the secondary button is smaller than the create button.
    m_kUnCheckAllButton.setFont( m_kUnCheckAllButton.getFont().deriveFont( (float )10 ) );
    m_kUnCheckAllButton.addActionListener( actionListener );

    buttonPanel.add( m_kIncludedGenesLabel );
    buttonPanel.add( Box.createHorizontalGlue() );
    buttonPanel.add( m_kUnCheckAllButton );
    buttonPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
    geneListDisplayPanel_.add( buttonPanel );
    geneListDisplayPanel_.add( Box.createVerticalStrut( 10 ) );
    final JPanel horizButtonPanel = new JPanel();
    horizButtonPanel.setLayout( new BoxLayout( horizButtonPanel, BoxLayout.X_AXIS ) );
    horizButtonPanel.setBackground( Color.white );
    horizButtonPanel.add( Box.createHorizontalGlue() );
    horizButtonPanel.add( m_kGenerateListButton );
    horizButtonPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
    geneListDisplayPanel_.add( horizButtonPanel );
    
    // Widths are based on the viewport's width at this moment, before this panel has been added to
    // the viewer.
    m_GeneListCreationTable.initColumnWidths( m_geneListCreationPane.getViewport().getWidth(), 1 ); 
    
    return geneListDisplayPanel_;
  } // private JPanel createGeneListCreationPanel() 

  private JPanel createInfoPanel() 
  {
    final JPanel infoPanel = new JPanel( new BorderLayout() );
    infoPanel.setBackground( Color.white );

    // Same wording as m_ksAssociationSelectionSuffix; tableChanged replaces it with the real
    // checked count.
    m_kAssociationSelectionLabel.setText( "0 associations selected" );
    m_kAssociationSelectionLabel.setHorizontalAlignment( SwingConstants.LEFT );
    infoPanel.add( m_kAssociationSelectionLabel, BorderLayout.WEST );

    // Set once here from the data manager's row count. Each filter pass later rewrites it, adding
    // the hidden count.
    m_kAssociationDisplayedLabel.setText( String.valueOf( m_kDataManager.getRowCount() ) + m_ksAssociationDisplayedSuffix );
    m_kAssociationDisplayedLabel.setHorizontalAlignment( SwingConstants.RIGHT );
    infoPanel.add( m_kAssociationDisplayedLabel, BorderLayout.EAST );
    return infoPanel;
  } // private JPanel createInfoPanel

  private JPanel createSLAMOutputPanel() 
  {
    final JPanel slamTablePanel = new JPanel();
    slamTablePanel.setLayout( new BorderLayout() );
    slamTablePanel.setBackground( Color.white );

    m_SLAMResultsTable = new SortableTable( m_kSLAMTableModel, false );
    // Both tables take the statistics model's popup menu, so they share one menu.
    m_SLAMResultsTable.setPopupMenu( m_kSLAMStatisticsTableModel.getPopupMenu() );

    m_SLAMResultsTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    m_SLAMResultsTable.setSelectionMode( DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    m_SLAMResultsTable.initColumnWidths();
    
    m_SLAMResultsTable.setPreferredScrollableViewportSize( new Dimension 
                                                           (
                                                             m_SLAMResultsTable.getPreferredSize().width,
                                                             m_SLAMResultsTable.getPreferredSize().height
                                                            )
                                                         );

    m_SLAMStatisticsTable = new SortableTable( m_kSLAMStatisticsTableModel, true );
    m_SLAMStatisticsTable.setPopupMenu( m_kSLAMStatisticsTableModel.getPopupMenu() );

    m_SLAMStatisticsTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    m_SLAMStatisticsTable.setSelectionMode( DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    m_SLAMStatisticsTable.initColumnWidths();
    final JScrollPane scrollingSLAMTable = new JScrollPane();
    scrollingSLAMTable.getViewport().add( m_SLAMResultsTable );
    scrollingSLAMTable.getViewport().setBackground( Color.white );
    
    // The statistics table is shown as the row header of the results table
    m_kViewport.setView( m_SLAMStatisticsTable );
    m_kViewport.setPreferredSize( m_SLAMStatisticsTable.getPreferredSize() );
    m_kViewport.setBackground( Color.white );
    
    scrollingSLAMTable.setRowHeaderView( m_kViewport );
    // The statistics header sits in the upper-left corner, above the row header and beside the
    // results header.
    scrollingSLAMTable.setCorner( ScrollPaneConstants.UPPER_LEFT_CORNER, m_SLAMStatisticsTable.getTableHeader() );
    scrollingSLAMTable.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );

    // The height adds twice the results header height to the table's own, for example 400 + 2*20 =
    // 440 pixels.
    scrollingSLAMTable.setPreferredSize( new Dimension( 
                                                        m_SLAMResultsTable.getPreferredSize().width,
                                                        m_SLAMResultsTable.getPreferredSize().height + 2*m_SLAMResultsTable.getTableHeader().getPreferredSize().height
                                                      ) 
                                        );
   
    scrollingSLAMTable.setBorder( BorderFactory.createLineBorder( Color.black ) );
    final JLabel associationLabel = new JLabel( "Associations:" );
    associationLabel.setDisplayedMnemonic( KeyEvent.VK_A );
    associationLabel.setLabelFor( m_SLAMStatisticsTable );
    final Font associationLabelFont = associationLabel.getFont().deriveFont( Font.BOLD );
    associationLabel.setFont( associationLabelFont );
    associationLabel.setAlignmentX( Component.LEFT_ALIGNMENT );
    associationLabel.setBorder( new EmptyBorder( 20, 0, 5, 0 ) );
    slamTablePanel.add( associationLabel, BorderLayout.NORTH );
    slamTablePanel.add( scrollingSLAMTable, BorderLayout.CENTER );
    final JPanel infoPanel = createInfoPanel();
    infoPanel.setBorder( new EmptyBorder( 5, 0, 0, 0 ) );
    infoPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
    slamTablePanel.add( infoPanel, BorderLayout.SOUTH );
    return slamTablePanel;    
  } // private JPanel createSLAMOutputPanel

  /**
   * Notifies the registered listeners that the given genes are selected.
   */
  public void fireDataSelected( final mmc.lists.gene.GeneItemIdentifier[] geneList_ )
  {
    m_dataSelectionSupport.fireDataSelected( geneList_ );
  }

  /**
   * Converts slider units to the displayed threshold: -1000 gives -1.0 and 250 gives 0.25.
   */
  private float getSliderValue() 
  {
    return ( ( ( float )m_filteringSlider.getValue() ) / m_knSliderValueToDisplayRatio );
  }

  /**
   * Sets up elements of GUI: the association tables, the gene list creation
   * panel and the filtering panel.
   */
  private void initializeDisplay() 
  {
    final GridBagLayout gridBagLayout = new GridBagLayout();
    setLayout( gridBagLayout );

    setBackground( Color.white );

    // One constraints object is reused for all three panels, so each panel keeps any field not
    // reset, such as gridwidth 1, which keeps the filter panel under the first column only.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets( 10, 10, 0, 10 );
    constraints.gridx = 0;
    constraints.gridy = 0;
    // In the first row the results take 0.75 of spare width and the gene list 0.25, and the row
    // takes 0.80 of spare height.
    constraints.weightx = 0.75;
    constraints.weighty = 0.80f;
    constraints.fill = GridBagConstraints.BOTH;

    JPanel slamOutput = createSLAMOutputPanel();
    gridBagLayout.setConstraints( slamOutput, constraints );
    add( slamOutput );

    constraints.gridx = 1;
    constraints.weightx = 0.25;

    JPanel geneListCreationPanel = createGeneListCreationPanel();
    gridBagLayout.setConstraints( geneListCreationPanel, constraints );
    add( geneListCreationPanel );

    constraints.gridx = 0;
    constraints.gridy = 1;
    // The second row gets 0.20 of spare height, fills only horizontally and anchors at the bottom
    // of its cell.
    constraints.weighty = 0.20f;
    constraints.anchor = GridBagConstraints.SOUTH;
    constraints.insets = new Insets( 0, 10, 10, 10 );
    constraints.fill = GridBagConstraints.HORIZONTAL;

    JPanel filteringPanel = createFilteringPanel();
    gridBagLayout.setConstraints( filteringPanel, constraints );
    add( filteringPanel );

  }  // private void initializeDisplay()
  
  /**
   * Unregister a DataSelectionListener from this class, so that it will no
   * longer receive data selection events when the user selects rows in this
   * table.
   * 
   * @param dataSelectionListener_ The DataSelectionListener to remove from this viewer.
   */
  public void removeDataSelectionListener( final DataSelectionListener dataSelectionListener_ )
  {
    m_dataSelectionSupport.removeDataSelectionListener( dataSelectionListener_ );
  }
  
  
  /* Sort the Results by Matthews numbers */ 
  private void sortInitialData()
  {
    // Finds the first column whose model identifier is 4, sorts on it through the model and sets
    // its header arrow, then stops; if no column has that identifier nothing happens.
    for ( int i = 0; i != m_SLAMStatisticsTable.getColumnCount(); i++ )
    {
      if( m_kSLAMStatisticsTableModel.getColumnIdentifier( i ) != 4 )
        continue;

      // The cast requires this column's header renderer to be a SortedColumnHeaderRenderer; any
      // other type throws ClassCastException, and a null renderer makes setIconDirection throw
      // NullPointerException.
      final SortedColumnHeaderRenderer sortedHeaderRenderer = ( SortedColumnHeaderRenderer )m_SLAMStatisticsTable.getColumnModel().getColumn( i ).getHeaderRenderer();
      // The boolean from sortColumn picks the arrow: true gives SwingConstants.NORTH, false the
      // literal 2.
      if( m_kSLAMStatisticsTableModel.sortColumn( i ) )
        sortedHeaderRenderer.setIconDirection( SwingConstants.NORTH );
      else
        sortedHeaderRenderer.setIconDirection( 2 );

      break;
    }
  }
  
  private void updateGeneListDisplayLabel() 
  {
    // Example: 3 included genes out of 10 rows gives "3 of 10 genes selected" and enables the menu
    // function and both buttons; 0 disables all three.
    int nIncludedGeneNumber = m_kGeneListTableModel.getNumberOfIncludedGenes();
    m_kIncludedGenesLabel.setText( String.valueOf( nIncludedGeneNumber ) + " of " + m_kGeneListTableModel.getRowCount() + 
                                   m_ksIncludedGenesSuffix );
    CentralController.enableFunction( "create_gene_list_from_selection", ( nIncludedGeneNumber != 0 ) );
    m_kGenerateListButton.setEnabled( nIncludedGeneNumber != 0 );
    m_kUnCheckAllButton.setEnabled( nIncludedGeneNumber != 0 );
  } // private void updateGeneListDisplayLabel() 
  
  
  /** Add the visualization to the manager's list of visualizations */
  public void addLinkageVisualization()
  {
    LinkageManager.getInstance().addToVisualizationList( this );
  }
  
  /** Remove the visualization from the manager's list of visualizations */
  public void removeLinkageVisualization()
  {
    LinkageManager.getInstance().removeFromVisualizationList( this );
  }
  
  /** Close the visualization if possible. */
  public void tryToCloseLinkageVisualization()
  {
    
    // The frame has to be closable before it can be closed
    m_internalFrame.setClosable( true );
    
    try
    {
      // Requires setInternalFrame to have run, or m_internalFrame is null; a PropertyVetoException
      // leaves the frame open.
      m_internalFrame.setClosed( true );
    }
    catch ( PropertyVetoException exception )
    {
      // Silently fail
    }
  }
  
  /**
   * @see mmc.ui.linkage.LinkageVisualization#getLinkageHelperObject()
   */
  public LinkageHelper getLinkageHelperObject()
  {
    // No helper object is supplied; callers receive null.
    return null;
  }

  /**
   * @see mmc.ui.linkage.LinkageVisualization#getLinkageExperimentNode()
   */
  public final Object getLinkageExperimentNode()
  {
    return m_ExperimentNode;
  }

  /**
   * @see mmc.ui.linkage.LinkageVisualization#setLinkageExperimentNode(java.lang.Object)
   */
  public final void setLinkageExperimentNode( Object experimentNode )
  {
    // Stored as an Object, but internalFrameActivated casts it to ExperimentNode, so a value of
    // any other type fails there with ClassCastException.
    m_ExperimentNode = experimentNode;
  }
  
  public void setInternalFrame( JInternalFrame internalFrame )
  {
    m_internalFrame = internalFrame;
    // A null event is enough, since internalFrameOpened ignores its argument and only registers
    // this viewer with LinkageManager.
    internalFrameOpened(null);
  }  
  
  /**
   * @see javax.swing.event.InternalFrameListener#internalFrameActivated(javax.swing.event.InternalFrameEvent)
   */
  public void internalFrameActivated(InternalFrameEvent event)
  {
    // Tells LinkageManager this experiment gained focus before the controls are re-enabled.
    LinkageManager.getInstance().handleFocusChange( (ExperimentNode)m_ExperimentNode, true );
 
    // Refreshes the count label and menu function; the button states are then set again below from
    // the same count.
    updateGeneListDisplayLabel();
    m_SLAMStatisticsTable.setSelectionBackground( m_krActivatedSelectedBackground );
    m_GeneListCreationTable.setSelectionBackground( m_krActivatedSelectedBackground );
    m_SLAMResultsTable.setSelectionBackground( m_krActivatedSelectedBackground );
    m_filteringSlider.setEnabled( true );
    m_filteringTextField.setEnabled( true );
    m_filteringComboBox.setEnabled( true );

    int nIncludedGeneNumber = m_kGeneListTableModel.getNumberOfIncludedGenes();
    boolean bEnabled = nIncludedGeneNumber != 0;
    m_kGenerateListButton.setEnabled( bEnabled );
    m_kUnCheckAllButton.setEnabled( bEnabled );

    // Rebroadcasts the checked genes so listeners cleared on deactivation see this viewer's
    // selection again.
    final GeneItemIdentifier[] selection  = m_kGeneListTableModel.getSelectedGeneListIdentifiers();
    m_dataSelectionSupport.fireDataSelected( selection );
  }
  
  /**
   * @see javax.swing.event.InternalFrameListener#internalFrameClosed(javax.swing.event.InternalFrameEvent)
   */
  public void internalFrameClosed(InternalFrameEvent event)
  {  
    removeLinkageVisualization();
    // Without this the filter thread would keep waiting after the frame is gone.
    m_kFilterListener.stopFiltering();
  }

  /**
   * @see javax.swing.event.InternalFrameListener#internalFrameClosing(javax.swing.event.InternalFrameEvent)
   */
  public void internalFrameClosing(InternalFrameEvent event)
  {
    // Nothing to do
  }

  /**
   * @see javax.swing.event.InternalFrameListener#internalFrameDeactivated(javax.swing.event.InternalFrameEvent)
   */
  public void internalFrameDeactivated(InternalFrameEvent event)
  {
    // The menu function, buttons and filter controls are disabled and selections grayed, so an
    // inactive viewer can't be edited.
    CentralController.enableFunction( "create_gene_list_from_selection", false );
    m_SLAMStatisticsTable.setSelectionBackground( m_krDeactivatedSelectedBackground );
    m_GeneListCreationTable.setSelectionBackground( m_krDeactivatedSelectedBackground );
    m_SLAMResultsTable.setSelectionBackground( m_krDeactivatedSelectedBackground );
    m_kUnCheckAllButton.setEnabled( false );
    m_kGenerateListButton.setEnabled( false );
    m_filteringSlider.setEnabled( false );
    m_filteringTextField.setEnabled( false );
    m_filteringComboBox.setEnabled( false );
    final GeneItemIdentifier[] selection  = new GeneItemIdentifier[ 0 ];
    // An empty array tells listeners this viewer no longer has a selection.
    m_dataSelectionSupport.fireDataSelected( selection );
  }

  /**
   * @see javax.swing.event.InternalFrameListener#internalFrameDeiconified(javax.swing.event.InternalFrameEvent)
   */
  public void internalFrameDeiconified(InternalFrameEvent event)
  {
  }

  /**
   * @see javax.swing.event.InternalFrameListener#internalFrameIconified(javax.swing.event.InternalFrameEvent)
   */
  public void internalFrameIconified(InternalFrameEvent event)
  {
  }

  /**
   * @see javax.swing.event.InternalFrameListener#internalFrameOpened(javax.swing.event.InternalFrameEvent)
   */
  public void internalFrameOpened(InternalFrameEvent event)
  {
    // setInternalFrame also calls this, with a null event.
    addLinkageVisualization();
  }

  private class ButtonListener implements ActionListener
  {
    public void actionPerformed( final ActionEvent actionEvent_ ) 
    {
      // Commands are the button texts, compared with the action constants.
      final String action = actionEvent_.getActionCommand();
      if( m_ksCreateGeneListAction.equals( action ) )
      {
        final GeneItemIdentifier[] geneList = m_kGeneListTableModel.getSelectedGeneListIdentifiers();
        // The action is handed the checked genes first, then run with the original event.
        m_kCreateGeneListFromSelectionAction.setSelection( geneList );
        m_kCreateGeneListFromSelectionAction.actionPerformed( actionEvent_ );
      }
      else if( m_ksUnCheckAllAction.equals( action ) )
      {
        // Unchecks everything and refreshes the label and buttons directly, then fires a full
        // change so the table repaints and tableChanged runs its gene list branch.
        m_kGeneListTableModel.uncheckAll();
        updateGeneListDisplayLabel();
        m_kGeneListTableModel.fireTableDataChanged();
      }
    }
  } // class ButtonListener
  
  
  /**
   * Times the filtering on a background thread. The slider, combo box and text field all interrupt
   * it, and each pass has the event thread rerun SLAMOutputDataManager.filter with the current
   * control values, then refresh the count label and both association tables.
   */
  private class FilterListener extends Thread implements KeyListener, ChangeListener, ActionListener
  {
    /**
     * Delay in milliseconds between the last key release or combo change and the filter pass.
     */
    private static final int m_knSleepTime   = 1000;
    /**
     * Set by the slider on release so the next pass runs at once; cleared at the start of each
     * pass.
     */
    private boolean m_bSkipSleep   = false;
    /**
     * Checked at the top of each loop turn and set only by stopFiltering.
     */
    private boolean m_bStopped   = false;

    /**
     * Ends the thread; the interrupt it sends is seen after the flag.
     */
    public void stopFiltering()
    {
      m_bStopped = true;
      // If the thread is in the middle of a pass rather than sleeping or waiting, the interrupt
      // status stays set and its next sleep or wait throws at once, which reaches the flag check.
      interrupt();
    }

    public void actionPerformed( final ActionEvent actionEvent_ )
    {
      // A combo box change restarts the one-second delay.
      interrupt();
    }

    public void keyTyped( final KeyEvent keyEvent_ )
    {}

    public void keyPressed( final KeyEvent keyEvent_ )
    {}

    public void keyReleased( final KeyEvent keyEvent_ )
    {
      // Each released key restarts the delay, so typing "abc" quickly produces one pass, one
      // second after the last release.
      interrupt();
    }

    public void stateChanged( final ChangeEvent changeEvent_ )
    {
      final JSlider source = ( JSlider )changeEvent_.getSource();
      // The label follows the knob on every change; value 250 shows "0.250".
      m_kMatthewsFilterLabel.setText(  m_krDecimalFormat.format( getSliderValue() ) );
      // While the knob is dragged nothing is filtered; on release the thread is told to skip its
      // sleep and is woken.
      if( !source.getValueIsAdjusting() )
      {
        m_bSkipSleep = true;
        interrupt();
      }
      // Relayout picks up the value label's new text.
      revalidate();
    } // public void stateChanged(...)

    public void run()
    {
      // Each interrupt, whether it arrives during sleep or wait, lands in the catch below and
      // restarts the loop, until stopFiltering ends it. So the filter runs one second after the
      // last key release or combo box change. Another key released within that second interrupts
      // the sleep and starts a fresh one-second wait.
      while( !m_bStopped ) try
      {
        // A release of the slider leaves this set, so that pass runs without the one-second delay.
        if( !m_bSkipSleep )
          sleep( m_knSleepTime );
        m_bSkipSleep = false;
        // Control values are read on this thread and captured as finals for the event-thread task.
        final String category = ( String )m_filteringComboBox.getSelectedItem();
        final int nCategory;

        // Filter mode codes understood by SLAMOutputDataManager.filter
        if( "contains".equals( category  ) )
          nCategory = 2;
        else if( "ends with".equals( category  ) )
          nCategory = 4;
        else if( "is".equals( category  ) )
          nCategory = 1;
        else if( "does not contain".equals( category  ) )
          nCategory = 5;
        else
          nCategory = 3;
        // Same scaling as getSliderValue: -1000 gives -1.0.
        final float matthews    = m_filteringSlider.getValue() / ( float )( m_knSliderValueToDisplayRatio );
        // The gene name is lower-cased before it reaches the filter.
        final String geneName = m_filteringTextField.getText().toLowerCase();
        // The filter changes the data the tables paint, so it and the refresh run on the event
        // thread.
        SwingUtilities.invokeLater( new Runnable()
        {
          public void run()
          {
            // filter returns how many rows it leaves displayed.
            int displayedRows = m_kDataManager.filter( nCategory, geneName, matthews );
            int totalRows = m_kDataManager.getTotalRowCount();
            // Example: 120 total with 80 displayed shows "80 associations displayed, 40 hidden";
            // when nothing is hidden the second part is left off.
            if( totalRows > displayedRows )
            {
              m_kAssociationDisplayedLabel.setText( String.valueOf( displayedRows ) + m_ksAssociationDisplayedSuffix + 
                                                    ", " + String.valueOf( totalRows - displayedRows ) +" hidden" );
            }
            else
              m_kAssociationDisplayedLabel.setText( String.valueOf( displayedRows ) + m_ksAssociationDisplayedSuffix );

            // Column widths are recomputed for the new contents before both models announce a full
            // data change.
            m_SLAMResultsTable.initColumnWidths();
            m_kSLAMTableModel.fireTableDataChanged();
            // This change also reaches SLAMViewerTableListener, whose full-range branch fires the
            // results model once more.
            m_kSLAMStatisticsTableModel.fireTableDataChanged();
            revalidate();
          }
        } );
        // Wait until a listener interrupts this thread
        synchronized( this )
        {
          // Nothing in this class calls notify, so only an interrupt ends the wait.
          wait();
        }
      }
      catch( final InterruptedException interruptedException )
      {}
    } // End of public void run()

  } // End of FilterListener
  
  /**
   * TableModelListener for the Statistics Results Table and Gene List Table
   */
  private class SLAMViewerTableListener implements TableModelListener 
  {
    /**
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    public void tableChanged( final  TableModelEvent tableModelEvent_) 
    {
      // Events from the statistics model are handled here; any other source is treated as the gene
      // list model.
      if( tableModelEvent_.getSource() instanceof SLAMStatisticsTableModel )
      {
        // A single-column UPDATE is a checkbox toggle on one row; anything else, including the
        // full data changes fired after filtering, goes to the refresh branch.
        if( ( tableModelEvent_.getType() == TableModelEvent.UPDATE ) &&
            ( tableModelEvent_.getColumn() != TableModelEvent.ALL_COLUMNS )
          ) 
        { 
          final int rowStart      = tableModelEvent_.getFirstRow();
          final int col           = tableModelEvent_.getColumn();

          // Now only handling changes to one row at a time.

          // Get the Gene associations from the Statistics Table Model
          final ArrayList geneAssociations = m_kSLAMTableModel.getAssociations( rowStart );
          // Only the event's first row is used, and the same index is used in the results model,
          // so both models must keep their rows in step; the cell is cast to Boolean, so the
          // changed column must hold checkbox values.
          final Boolean kValue = (Boolean) m_kSLAMStatisticsTableModel.getValueAt( rowStart, col );
          final boolean bChecked = (kValue).booleanValue();
          // Adds or removes the genes of these associations in the gene list according to the
          // checkbox.
          m_kGeneListTableModel.updateList( geneAssociations, bChecked );

        }
        else
        {
          // Re-sorts the gene list and shows the checked association count, for example "5
          // associations selected".
          m_kGeneListTableModel.sortColumn();
          int nlistSize = m_kSLAMStatisticsTableModel.getNumberOfCheckedAssociations();
          m_kAssociationSelectionLabel.setText( String.valueOf( nlistSize ) + m_ksAssociationSelectionSuffix );

          m_GeneListCreationTable.initColumnWidths();
          m_GeneListCreationTable.setPreferredScrollableViewportSize( m_GeneListCreationTable.getPreferredSize() );
          
          m_SLAMStatisticsTable.initColumnWidths();
          // The row header's height is the statistics table's height plus its header height, for
          // example 400 + 20 = 420 pixels.
          m_kViewport.setPreferredSize( new Dimension( 
                                                       m_SLAMStatisticsTable.getPreferredSize().width,
                                                       m_SLAMStatisticsTable.getPreferredSize().height +
                                                       m_SLAMStatisticsTable.getTableHeader().getPreferredSize().height
                                                     ) 
                                      );
          
          // Rows 0 to Integer.MAX_VALUE is what fireTableDataChanged reports, so a full change in
          // the statistics model is passed on to the results model.
          if( ( tableModelEvent_.getFirstRow() == 0 ) && ( tableModelEvent_.getLastRow() == Integer.MAX_VALUE ) )
            m_kSLAMTableModel.fireTableDataChanged();
        }

      }
      else    // tableModelEvent_.getSource() instanceof GeneListCreationTableModel
      {
        // Refreshes the count and buttons, resizes the table to its new contents, then broadcasts
        // the checked genes to other viewers.
        updateGeneListDisplayLabel();
        m_GeneListCreationTable.initColumnWidths();
        m_GeneListCreationTable.setPreferredScrollableViewportSize( m_GeneListCreationTable.getPreferredSize() );

        // Let other viewers react whenever the checked genes in the list change
        final GeneItemIdentifier[] selection  = m_kGeneListTableModel.getSelectedGeneListIdentifiers();
        m_dataSelectionSupport.fireDataSelected( selection );
      }
    } // public void tableChanged( final  TableModelEvent tableModelEvent_)
  
  }  // End of SLAMViewerTableListener
}  // public class SLAMViewer
