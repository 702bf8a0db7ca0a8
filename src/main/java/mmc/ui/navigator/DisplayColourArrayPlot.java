/*
 * Builds a colour matrix plot window for the table selected in a navigator. display loads the
 * selected table on the central worker thread and rejects a table with no columns. It copies the
 * cells into an ArrayDataSourceImpl, with missing cells becoming NaN, and passes that to
 * putToScreen. putToScreen fits a gradient legend to the data range, builds the plot through the
 * overridable makePlot, and lays the controls above a scrolling plot in a split pane. It then adds
 * the window on the Swing event thread. The fields keep the current plot, relay, table model and
 * layout constraints, so setReplacementPlot can later swap another plot into the same panel.
 */
package mmc.ui.navigator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import mmc.cdl.AbstractTable;
import mmc.cdl.Type;
import mmc.table.TableModel;
import mmc.table.adapter.CDLAbstractTableToTableModelAdapter;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.colouring.VariableChooserPanel;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.ImageExporter;
import mmc.ui.gradient.ColourGradient;
import mmc.ui.gradient.GradientDefaultModel;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.gradient.GradientModel;
import mmc.ui.gradient.LegendContainer;
import mmc.ui.preferences.UserPreferences;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.util.TableIdentifierSettingDataSelectionRelay;
import mmc.ui.vis.eisen.ColourMatrixInteraction;
import mmc.ui.vis.eisen.ColourMatrixMouseListener;
import mmc.ui.vis.eisen.ColourMatrixPlot;
import mmc.ui.vis.eisen.EisenPlotDeselectionMouseListener;
import mmc.ui.vis.eisen.ProfileMatchingColourMatrixPlot;
import mmc.ui.vis.eisen.datasource.ArrayDataSource;
import mmc.ui.vis.eisen.datasource.ArrayDataSourceImpl;
import mmc.ui.vis.eisen.datasource.DataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSource;
import mmc.ui.vis.eisen.datasource.EisenDataSourceTwoWayImpl;
import mmc.util.GeneralUtilities;

/**
 * Subclasses change which plot is drawn by overriding makePlot and inherit the rest of the window
 * setup.
 */
public class DisplayColourArrayPlot
{
	protected TableModel              m_rTableModel;
	protected ColourMatrixPlot        m_Plot;
	protected GridBagConstraints      m_Constraints;
	/**
	 * Only display sets this, and only to true, when the table type is sparse or incomplete;
	 * putToScreen passes it to the plot through setSparseTable.
	 */
	protected boolean                 m_bIncompleteTable = false;
   
   private JPanel                    m_panel;
   private JPanel                    m_controlPanel;
   private JSplitPane                m_splitPane;
   
   protected EisenPlotDeselectionMouseListener m_plotDeselectMouseListener;
   protected ColourMatrixInteraction           m_plotInteraction;
   protected MouseListener                     m_plotMouseListener;
   
   /**
    * Read once when the class loads, from a fresh JList, so the panels, viewport and legend share
    * the list background of the look and feel in force at that time.
    */
   private static final Color        m_krDefaultBackground       = (new JList()).getBackground();
   private static final Color        m_krLegendTextColor         = Color.black;
   private static final Color        m_krLegendBackgroundColor   = Color.white;
   private static final Font         m_krLegendFont              = new Font("Helvetica",Font.PLAIN,10);
   
   protected TableIdentifierSettingDataSelectionRelay m_relay;
   
	/**
	 * The agent is read on the calling thread, and the loading and plotting run later on the
	 * worker thread, so display returns before any data is fetched. The waiting and throbbing
	 * states set here are cleared either by the catch below or by the runnable that putToScreen
	 * queues on the event thread.
	 */
	public void display(final Navigator kNavigator)
	{
		CentralController.setApplicationWaiting(true);
		CentralController.setThrobbing(true);
		final ServiceAgent kAgent = kNavigator.getAgentOfSelectedNode();
		
		Runnable r = new Runnable()
		{
			public void run()
			{
				try
				{
					CentralController.setStatusMessage("Getting Color Matrix data.");
					
					AbstractTable table = kNavigator.getCurrentlySelectedAbstractTableData();
					Type type = table.getType();
					
					// A sparse or incomplete table only sets a flag; its cells are still read, and
					// null cells become NaN in makeArrayDataSource.
					if (type.equals(Type.e_kSparseTable) || type.equals(Type.e_kIncompleteTable))
						m_bIncompleteTable = true;
					
					// Throwing here sends the empty-table case through the same catch as any other
					// failure, so the user sees this message in the error dialog.
					if (table.getColumnTypes().length <= 0)
					{
						throw new Exception("There is no data in the table.");
					}
	
					ExperimentNode kNode = kNavigator.getSelectedNode();
					
					final int tableIdentifier = kAgent.getTableIdentifier();
   
					final TableIdentifierSettingDataSelectionRelay relay = setupDataSelectionListener(tableIdentifier);
					ArrayDataSource kSource = makeArrayDataSource(kNavigator, kNode, table);
					
					CentralController.setStatusMessage("Plotting Color Matrix.");
							
			   	// Passing true keeps the variable chooser panel visible in this window.
			   	putToScreen(kNavigator, "Color Matrix Plot: " + kAgent.getName() , (DataSource) kSource, relay, true);
				}
				catch(Exception exception)
				{
					// Any failure, including the empty-table case, ends here. It undoes the
					// throbbing and waiting states set at the start and shows the exception
					// message.
					CentralController.setThrobbing(false);
					CentralController.showErrorDialog(exception.getMessage());
					CentralController.setApplicationWaiting(false);
				}
			}
		};

		CentralController.getWorkerThread().execute(r);
   }
   
   /**
    * Same as setupDataSelectionListener, but takes the table identifier from the node's user
    * object, which must be a ServiceAgent or the cast throws.
    */
   protected final TableIdentifierSettingDataSelectionRelay makeRelay(final ExperimentNode kNode)
   {
      final ServiceAgent kAgent = (ServiceAgent)kNode.getUserObject();
      final int tableIdentifier = kAgent.getTableIdentifier();
      return setupDataSelectionListener(tableIdentifier);
   }

	/**
	 * Each call builds a new relay around the controller's current data selection listener, tied
	 * to the given table identifier.
	 */
	protected final TableIdentifierSettingDataSelectionRelay setupDataSelectionListener(final int tableIdentifier)
	{
	   DataSelectionListener kListener = CentralController.getDataSelectionListener();
		TableIdentifierSettingDataSelectionRelay kRelay
	   		= new TableIdentifierSettingDataSelectionRelay(tableIdentifier, kListener);
	
	 	return kRelay;
   }
   
   /**
    * Builds all components on the calling thread, which is the worker thread when reached from
    * display. Only the window creation and the clearing of the busy state are deferred to the
    * event thread.
    */
   protected final void putToScreen(final Navigator            kNavigator,
   											final String               ksTitle,
                                    	final DataSource           kSource,
            											final TableIdentifierSettingDataSelectionRelay relay,
                                    	final boolean              bVariableChooserPanel)
   {
   	// Stored before makePlot because the plot's table identifier is read back from this relay
   	// below; setReplacementPlot also reuses it.
   	m_relay = relay;
   	
   	final LegendContainer kLegendContainer  = makeLegend("Customize: " + ksTitle);
   	
   	final double dMinimum, dMaximum;
   	
   	// A source that is not an ArrayDataSourceImpl is cast to EisenDataSource, so any other source
   	// type throws ClassCastException here.
   	if (kSource instanceof ArrayDataSourceImpl)
   	{
   		ArrayDataSourceImpl impl = (ArrayDataSourceImpl)kSource;
   		dMinimum = impl.getMinimumValue();
   		dMaximum = impl.getMaximumValue();
   	}
   	else
   	{   	
   		EisenDataSource impl = (EisenDataSource)kSource;
   		dMinimum = impl.getMinimumValue();
   		dMaximum = impl.getMaximumValue();
   	}
   	
    	// True and user-set bounds both start at the data range, replacing the -1..1 defaults from
    	// makeLegend. For example, values from -2.5 to 3.0 give a legend spanning -2.5 to 3.0.
    	kLegendContainer.getModel().setTrueMinimum(dMinimum);
    	kLegendContainer.getModel().setTrueMaximum(dMaximum);
   	kLegendContainer.getModel().setUserSetMinimum(dMinimum);
   	kLegendContainer.getModel().setUserSetMaximum(dMaximum);
   	
      kLegendContainer.getLegend().update();
   	
      Object param = RepositoryUtilities.getParameters(CentralController.getDataRepository(), 
	      																					kNavigator.getAgentOfSelectedNode());

   	// makePlot is the hook subclasses override; it also stores the plot in m_Plot itself.
   	m_Plot  = makePlot(param, 
   							 kSource, 
   							 kLegendContainer, 
   							 m_relay.getTableIdentifier_Retarded());

   	
   	m_Plot.setPlotSource(this);	// needed for linkage
   	m_Plot.setSparseTable(m_bIncompleteTable);
   	
   	// m_rTableModel is whatever makeArrayDataSource last stored, so it matches kSource only when
   	// that method built the source.
   	m_Plot.setTableModel_Retarded(m_rTableModel);
		m_Plot.addDataSelectionListener(m_relay);
   	
		m_Plot.setGradientModel(kLegendContainer.getModel());
   	
      m_Plot.setLinkageExperimentNode(kNavigator.getSelectedNode());
      
		// set individual items.
		m_Plot.setForeground(m_krLegendTextColor);
		m_Plot.setBackground(m_krLegendBackgroundColor);
		m_Plot.setFont(m_krLegendFont);
		
	
		// Row 1 holds the plot, followed by an empty panel that takes the rest of the row with
		// weightx 1. All extra width goes to that filler, so the plot stays pinned to the left.
		m_panel = new JPanel();
		m_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
      
    	m_Constraints = new GridBagConstraints();
    	m_Constraints.anchor         = GridBagConstraints.NORTHWEST;
    	m_Constraints.gridheight     = 1;
    	m_Constraints.gridwidth      = 1;
    	
    	GridBagLayout kLayout = new GridBagLayout();
		
		m_panel.setLayout(kLayout);
		
		m_panel.setForeground(Color.black);
		m_panel.setBackground(m_krDefaultBackground);
		
		m_Constraints.gridx          = 0;
		m_Constraints.gridy          = 0;
		m_Constraints.gridx			   = 0;
		
    	// -------
		
		m_Constraints.insets         = new Insets(0,0,0,0);
    	// gridy goes from 0 to 1, so the plot and filler share row 1.
    	m_Constraints.gridy          = m_Constraints.gridy + 1;
    	// RELATIVE makes the plot the next-to-last cell in its row, leaving the final cell for the
    	// filler.
    	m_Constraints.gridwidth      = GridBagConstraints.RELATIVE;
    	m_Constraints.anchor         = GridBagConstraints.SOUTHWEST;
   	    	
    	m_panel.add(m_Plot, m_Constraints);
    	
    	JPanel p = new JPanel(); // swallower
    	
    	p.setBackground(m_panel.getBackground());
    	
    	m_Constraints.gridwidth = GridBagConstraints.REMAINDER;
    	// These values stay in m_Constraints after this method, and setReplacementPlot reuses them
    	// when it adds a new plot.
    	m_Constraints.weightx  = 1;
    	
    	m_panel.add(p, m_Constraints);

    	JScrollPane kScrollPane = new JScrollPane(m_panel);
    	
    	// Both scrollbars are always shown, so the viewport size does not change as the plot is
    	// resized.
    	kScrollPane.setVerticalScrollBarPolicy  (JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    	kScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    	
   	// -------------------------------------------------------------------
    	
    	kScrollPane.getViewport().setBackground(m_krDefaultBackground);
    	
    	// Must come after m_Plot is assigned, because the interaction wraps the current plot; it
    	// also creates the two listeners attached below.
    	intializeListeners(kLegendContainer);
   
    	// Clicks on the empty viewport area or on the legend go to both the deselection listener
    	// and the plot mouse listener.
    	kScrollPane.getViewport().addMouseListener(m_plotDeselectMouseListener);
    	kLegendContainer.getLegend().addMouseListener(m_plotDeselectMouseListener);

    	kScrollPane.getViewport().addMouseListener(m_plotMouseListener);
    	kLegendContainer.getLegend().addMouseListener(m_plotMouseListener);

    	// -------------------------------------------------------------------
    	
    	ImageExportSupport support = m_Plot.getImageExportSupport();
    	
    	// The export file name comes from the window title, turned into a legal file name.
    	String fileName = GeneralUtilities.createLegalFileName(ksTitle);
    	
    	support.addImageExportListener(new ImageExporter(m_Plot, fileName));
    	
    	final JButton kResize = new JButton("Resize...");
    	
    	List kComponents = new ArrayList(3);

    	m_controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	m_controlPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		 m_controlPanel.setBackground(m_krDefaultBackground);
    	
    	GradientLegend legend = kLegendContainer.getLegend();
    	legend.setBackground(m_krDefaultBackground);
    	
    	m_controlPanel.add(legend);
    	
    	VariableChooserPanel variableChooserPanel = m_Plot.getVariableChooserPanel();
    	
    	// The panel is always created and added, only hidden here, so setReplacementPlot can still
    	// hand it to a new plot.
    	if (bVariableChooserPanel == false)
    	{
			variableChooserPanel.setVisible(false);
    	}
    	
    	variableChooserPanel.setBackground(m_panel.getBackground());
    	
    	m_controlPanel.add(variableChooserPanel);
    	
    	kResize.addActionListener(new ActionListener() 
    	   {
    	     public void actionPerformed(ActionEvent kEvent)
    	     {
    	        // Resizing is delegated to the current plot with the button event.
    	        m_Plot.resize(kEvent);
    	     }
    	   });
    	
    	m_controlPanel.add(kResize);
    	kResize.requestFocus();
    	
      kComponents.add(kResize);

   	// -------------------------------------------------------------------
      
    	m_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_controlPanel, kScrollPane);
    	
       // A weight of 0 gives all extra height to the bottom pane, so the plot area grows and the
       // controls keep their size.
       m_splitPane.setResizeWeight(0.0d);
      // With continuous layout off, the panes are laid out again only when the divider is
      // released.
      m_splitPane.setContinuousLayout(false);
    	
    	                                            
      Runnable r = new Runnable()
      {
         public void run()
         {
            ImageIcon icon;

            // The icon follows the source class. An ArrayDataSourceImpl gets the colour matrix
            // icon, an EisenDataSourceTwoWayImpl gets the two-way tree icon, and any other source
            // gets the dendrogram icon.
            if (kSource instanceof ArrayDataSourceImpl)
            {
               icon = Icons.m_kColorMatrixPlotRollOverColorIcon;
            }
            else if (kSource instanceof EisenDataSourceTwoWayImpl)
            {
               icon = Icons.m_kTwoWayTreeMatrixRollOverColorIcon;
            }
            else
            {
               icon = Icons.m_kDendrogramRollOverColorIcon;
            }

            // The returned internal frame is the one setReplacementPlot later reads back from the
            // plot.
            JInternalFrame kParent = CentralController.addWindow(
               icon,
               ksTitle,
               m_splitPane);

            // Set minimum size and register the plot as frame listener
            // and exit watcher.
            kParent.setMinimumSize(new Dimension(100, 200));
            m_Plot.setInternalFrame(kParent);

            m_Plot.addDataSelectionListener(m_relay);
            kParent.addInternalFrameListener(m_Plot);

            CentralController.addExitWatcher(m_Plot);

            // This is the success path's end of the busy state begun in display.
            CentralController.setThrobbing(false);
            CentralController.setApplicationWaiting(false);
            CentralController.setStatusMessage("");
            kResize.requestFocus();
         }
      };
    	    	    	
      SwingUtilities.invokeLater(r);
   }
   
   /**
    * The default builds a ColourMatrixPlot. The source must be an ArrayDataSource or the cast
    * throws, and param is not used here.
    */
   protected ColourMatrixPlot makePlot(Object                     param,
   												DataSource                 kSource, 
   												LegendContainer            kLegendContainer,
                                       int                        tableIdentifier)
   {
   	m_Plot = new ColourMatrixPlot((ArrayDataSource)kSource, 
   			                         kLegendContainer.getModel(), 
   			                         kLegendContainer.getLegend(),
                                    tableIdentifier);
   	    	    	               
   	return m_Plot;
   }

	/**
	 * The model starts at -1..1 until putToScreen sets the real range. The gradient comes from the
	 * stored preference index; for example, "2" selects the third default gradient.
	 */
	public LegendContainer makeLegend(String ksTitle)
	{
		GradientModel kLegendRep = new GradientDefaultModel();
		
		kLegendRep.setUserSetMaximum(1.0);
		kLegendRep.setUserSetMinimum(-1.0);
		
		UserPreferences prefs = CentralController.getUserPreferences();
		
		String gradientString = prefs.get("mmc.genelinker.gradient.index");
		
		int gradient = 0;
		
		// On first use the key is missing, so "0" is stored and gradient 0 is used. A non-numeric
		// value makes parseInt throw, and an index past the array throws when it is read.
		if (gradientString == null)
		{
			prefs.set("mmc.genelinker.gradient.index", String.valueOf(0));
		}
		else
		{
			gradient = Integer.parseInt(gradientString);
		}
		
		kLegendRep.setGradient(ColourGradient.defaultGradients()[gradient]);
		
		// -------------------
		
		GradientLegend kLegend = new GradientLegend(ksTitle);
		
		kLegend.setModel(kLegendRep);
		kLegend.setFont(m_krLegendFont);
		kLegend.setColor(Color.black);
		
		LegendContainer kContainer = new LegendContainer(kLegend, kLegendRep);
		
		return kContainer;
	}
	
	/**
	 * Call only after m_Plot is set. The deselection and mouse listeners share one interaction
	 * object built on that plot and the given legend.
	 */
	protected void intializeListeners(LegendContainer kLegendContainer)
	{
		m_plotInteraction = new ColourMatrixInteraction(m_Plot, 
         		                          kLegendContainer.getLegend());
		m_plotInteraction.initializePopupMenus();
		m_plotDeselectMouseListener = new EisenPlotDeselectionMouseListener(m_plotInteraction);
		m_plotMouseListener = new ColourMatrixMouseListener(m_plotInteraction);
	}
   
  /**
    * Creates and returns an ArrayDataSource from a CDL table.
    *
    * @param kNode the experiment node whose row names are used
    * @return an ArrayDataSource.
    */
	protected ArrayDataSource makeArrayDataSource(final Navigator        kNavigator,
															final ExperimentNode   kNode,
								                     		final AbstractTable    table)
	{
		// Repository row names are fetched here for the adapter, and fetched again by the overload
		// when it fills the source.
		ArrayList kRowNames = getRowNames(kNode);
	
		// Wrap the table in a table model adapter.
		TableModel rModel = new CDLAbstractTableToTableModelAdapter(table, kRowNames);
		
		return makeArrayDataSource(kNavigator, kNode, rModel);
   }

  /**
    * Creates and returns an ArrayDataSource from a table model.
    *
    * @param kNode the experiment node whose row names are used
    * @return an ArrayDataSource.
    */
	protected ArrayDataSource makeArrayDataSource(final Navigator        navigator,
	                                             final ExperimentNode   kNode,
								                        final TableModel       rTableModel)
	{
		ArrayList kRowNames = getRowNames(kNode);
      // Kept in a field so putToScreen can give the same model to the plot, and setReplacementPlot
      // can later carry it over.
      m_rTableModel = rTableModel;
		
		ArrayDataSource kSource;
      int             nNumberOfRows;
      int             nNumberOfColumns;
      Number          num;
      double          dValue;
		
		nNumberOfRows    = m_rTableModel.getRowCount();
		nNumberOfColumns = m_rTableModel.getColumnCount();
		
		// The source is sized rows by columns from the model before any names or values are set.
		kSource = new ArrayDataSourceImpl(nNumberOfRows, nNumberOfColumns);
		
		if (kRowNames != null)	// Important to use row names if they have it.
		{
			// Repository names are set as one array, but row identifiers are still copied row by
			// row from the model.
			String[] rowNames = new String[kRowNames.size()];
			kRowNames.toArray(rowNames);
			kSource.setRowNames(rowNames);
			
			for (int row=0; row != nNumberOfRows ; ++row)
			{
				// carry over the table's row identifiers
				kSource.setRowIdentifier(row, m_rTableModel.getRowIdentifier(row));
			}
		}
		else
		{
			for (int row=0; row != nNumberOfRows ; ++row)
			{
				String name = m_rTableModel.getRowName(row);
				if (name != null)
				{
					kSource.setRowName(row, name);
				}
				else
				{
					// A row with no name gets its index instead; for example, row 3 becomes "Row:
					// 3".
					kSource.setRowName(row, "Row: " + row);					
				}
				
				// carry over the table's row identifiers
				kSource.setRowIdentifier(row, m_rTableModel.getRowIdentifier(row));
			}
		}
	
		// Cells are filled column by column. Each value must be a Number or the cast throws; for
		// example, an Integer 5 is stored as 5.0.
		for (int column=0; column != nNumberOfColumns ; ++column)
		{
			kSource.setColumnName(column, m_rTableModel.getColumnName(column) );
			kSource.setColumnIdentifier(column, m_rTableModel.getColumnIdentifier(column));
			for (int row=0; row != nNumberOfRows ; ++row)
			{
				num = (Number)m_rTableModel.getValueAt(row, column);
				if (num != null)
				{
					dValue = num.doubleValue();
				}
				else
				{
					dValue = java.lang.Double.NaN; // missing value
				}
					
				kSource.setValueAt(row, column, dValue);
			}
		}
	
	  	return kSource;
	}
   
  	/**
  	 * Returns null rather than an empty list when the repository has no names for the table, which
  	 * is what makes makeArrayDataSource fall back to the model's own row names.
  	 */
  	protected ArrayList getRowNames(ExperimentNode kNode)
	{
		ArrayList kNames = null; 
		
		ServiceAgent kAgent = (ServiceAgent)kNode.getUserObject();
		int tableIdentifier = kAgent.getTableIdentifier();
		
		String[] rowNames = RepositoryUtilities.getRowNamesForTable(tableIdentifier);
		
		int nNumberOfRowNames = rowNames.length;
		
		if (nNumberOfRowNames > 0)
		{
		   kNames = new ArrayList();
		   kNames.ensureCapacity(nNumberOfRowNames);
		
			for (int nName = 0; nName != nNumberOfRowNames ; ++nName)
			{
				// Names keep the repository's order, so index n names row n of the source.
				kNames.add(rowNames[nName]);
			}
		}
	
		return kNames;
	}

   /**
    * Swaps in a new plot while keeping the old plot's font, table model, internal frame and
    * variable chooser. The old plot's frame listener and exit watcher are removed before m_Plot is
    * reassigned, because the old reference is lost after that.
    */
   public void setReplacementPlot(final ColourMatrixPlot kReplacementPlot)
   {
   	// The relay is removed from the replacement first, so the add further down leaves it
   	// registered once.
   	kReplacementPlot.removeDataSelectionListener(m_relay);
   	m_panel.remove(m_Plot);
   	
   	Font                  kFont         = m_Plot.getFont();
   	final TableModel      kModel        = m_Plot.getTableModel();
   	final JInternalFrame  kInternalFrame = m_Plot.getInternalFrame();
   	VariableChooserPanel kVarChoose    = m_Plot.getVariableChooserPanel();
  	
   	kInternalFrame.removeInternalFrameListener(m_Plot);
   	CentralController.removeExitWatcher(m_Plot);
   	
   	m_Plot = kReplacementPlot;
   	
   	CentralController.addExitWatcher(m_Plot);
   	
   	m_Plot.setFont                  (kFont);
    	m_Plot.setTableModel_Retarded   (kModel);
    	m_Plot.setInternalFrame        	(kInternalFrame);
    	m_Plot.setVariableChooserPanel  (kVarChoose);

      // The shared chooser panel now colours the new plot instead of the old one.
      kVarChoose.setColourableComponent(m_Plot);
      
		m_Plot.addDataSelectionListener(m_relay);
		
		m_Plot.useDefaultInteractionHandler();
		
		((ProfileMatchingColourMatrixPlot)m_Plot).setSaveHandler(((ProfileMatchingColourMatrixPlot)m_Plot).getSaveHandler());
		
   	kInternalFrame.addInternalFrameListener(m_Plot);
   	
   	// The plot is added with the constraints as putToScreen left them: gridy 1, gridwidth
   	// REMAINDER and weightx 1.
   	m_panel.add(m_Plot, m_Constraints);
   }
   
   
}
