package mmc.ui.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.table.adapter.ServerOutputToSOMViewerModel;
import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.annotations.ItemAnnotationView;
import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.Exportable;
import mmc.ui.export.ExportableComponentElement;
import mmc.ui.export.ImageExporter;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.preferences.UserPreferences;
import mmc.ui.util.Dialog;
import mmc.ui.viewer.som.ProfilePlotResizeAction;
import mmc.ui.viewer.som.SOMDialog;
import mmc.ui.viewer.som.SOMMap;
import mmc.ui.viewer.som.SOMProfileData;
import mmc.ui.viewer.som.SOMProfilePlot;
import mmc.ui.viewer.som.SOMResizeAction;
import mmc.util.GeneralUtilities;

/**
 * View the contents of a Self Organised Map.
 */
public class SOMViewer extends JPanel
    implements InternalFrameListener, LinkageVisualization, Exportable
{
  private boolean m_bActive = false;
  private Action m_clusterPlotAction = null;
  private final Action m_kCustomizeAction;
  private final Action m_kZoomAction;
  private final Action m_kExportImageAction;
  private final Action m_kResizeAction;
  private final Action m_FindAction;
  private SOMMap m_map;
  private SOMProfilePlot m_profilePlot;
  private ItemAnnotationView m_geneList;
  private ServerOutputToSOMViewerModel m_dataModel;
  /**
   * Integer.MIN_VALUE means no node is selected. Any negative value reads as no selection.
   */
  private int m_nSelectedNode = Integer.MIN_VALUE;
  private ImageExportSupport m_imageExportSupport;

  /**
   * The popup menu for the SOM viewer.
   */
  private final JPopupMenu m_krSOMPopupMenu;

  /**
   * The popup menu for the profile plot.
   */
  private final JPopupMenu m_krProfilePlotPopupMenu;

  /**
   * The input handler for mouse events.
   */
  private final MouseInputHandler kMouseInputHandler;

  /**
   * The properties of the SOM visualization.
   */
  private SOMDialog m_somDialog;

  /**
   * Zoom factor.
   */
  private int m_nZoomPercentage = 100;

  private JScrollPane m_mapPane;
  private boolean m_bShowProfilePlot;
  private JScrollPane m_plotPane;
  JSplitPane m_mainPane;

  /**
   * Identifier of the data table.
   */
  private int m_nTableIdentifier = 0;

	/**
	 * Listener for the gene list creation from selection.
	 */
	private final mmc.lists.gene.actions.CreateListFromSelection m_kGeneListCreationAction;

	/**
	 * Handle to a helper class to set up a SOM viewer to be a visualization
	 * element in linked data sets.
	 */
	private final SOMViewerLinkageHelper m_LinkageHelper;

  /**
   * Reference to the internal frame, to allow the viewer to close itself.
   */
  private JInternalFrame m_internalFrame = null;

	/**
	 * Export id for the profile plot. It is tested after the main and legend ids, so if it
	 * equalled either one, that component would be returned instead.
	 */
	private static final Integer m_knProfilePlotIdentifier = new Integer(3);

	/**
	 * Link the SOM viewer to the specified information source, and make it
	 * selectable or not.
	 *
	 * @param serverOutputToSOMViewerModel the data source to visualize.
	 * @param bReadOnly if true, the viewer is read only.
	 * @param astrColumnNames the labels use for profile plots.
	 * @param nTableIdentifier identifier of the data table.
	 * @param nSiblingType the type of linkage visualization represented by this
	 * table.
	 */
	public SOMViewer(ServerOutputToSOMViewerModel serverOutputToSOMViewerModel,
                    boolean bReadOnly, String[] astrColumnNames, int nTableIdentifier,
                    int nSiblingType)
  {
    m_krSOMPopupMenu = new JPopupMenu();
    m_krProfilePlotPopupMenu = new JPopupMenu();

    kMouseInputHandler = new MouseInputHandler();
    m_somDialog = new SOMDialog();

    m_nTableIdentifier = nTableIdentifier;

    setLayout(new BorderLayout());

    m_dataModel = serverOutputToSOMViewerModel;

    m_map = new SOMMap(m_dataModel, this, bReadOnly);
    m_map.addMouseListener(kMouseInputHandler);
    m_mapPane = new JScrollPane();
    m_mapPane.getViewport().add(m_map);
    m_mapPane.getViewport().setBackground(m_map.getBackgroundColour());

    m_geneList = new ItemAnnotationView(bReadOnly, serverOutputToSOMViewerModel,
                                        nSiblingType);
    m_geneList.addMouseListener(kMouseInputHandler);

    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_mapPane,
                                          m_geneList);

    // Extra width goes to the map, and the gene list keeps its width.
    splitPane.setResizeWeight(1.0);

    m_profilePlot = new SOMProfilePlot(m_dataModel.getMinimumVectorValue(),
                                       m_dataModel.getMaximumVectorValue(),
                                       640, 100, astrColumnNames);
    m_plotPane = new JScrollPane(m_profilePlot);

    m_profilePlot.addMouseListener(kMouseInputHandler);
    m_plotPane.setBackground(Color.white);

    m_mainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    m_mainPane.setTopComponent(splitPane);

    // Set m_bShowProfilePlot to the userPreferences value if it exists.
    String sShowProfilePlot = CentralController.getUserPreferences().get(
        "mmc.genelinker.som.show_profile_plot");
    // The plot is shown when the preference is absent. Boolean.valueOf gives false for any value
    // other than "true" in any case.
    boolean bShowProfilePlot = true;
    if (sShowProfilePlot != null)
    {
      bShowProfilePlot = Boolean.valueOf(sShowProfilePlot).booleanValue();
    }

    if (bShowProfilePlot)
    {
      m_mainPane.setBottomComponent(m_plotPane);
    }
    m_bShowProfilePlot = bShowProfilePlot;
    // 80% of any extra height goes to the map and list, and 20% to the profile plot.
    m_mainPane.setResizeWeight(0.8);

    add(m_mainPane, BorderLayout.CENTER);


    m_imageExportSupport = new ImageExportSupport(new ImageExporter(this));

    initializePopupMenus();

		if (!bReadOnly)
		{
			m_kGeneListCreationAction = new mmc.lists.gene.actions.CreateListFromSelection();
		}
		else
		{
			m_kGeneListCreationAction = null;
		}

    // Must run after m_kGeneListCreationAction is assigned, since setSelections tests it, and
    // after the map, list and plot exist. The linkage helper is not needed yet.
    setSelections(getFirstPopulatedNode());

    m_kCustomizeAction = new CustomizeAction("", null);
    m_kZoomAction = new SOMResizeAction("", null, this);
    m_kExportImageAction = new ExportImageAction("", null, this);
    m_kResizeAction = new ProfilePlotResizeAction("", null, m_profilePlot);

		if (!bReadOnly)
		{
			m_FindAction = new SOMViewerFindAction(this);
		}
		else
		{
			m_FindAction = null;
		}

		// Set the "this" reference passed to the helper to notify to itself.
		m_LinkageHelper = new SOMViewerLinkageHelper(this, m_nTableIdentifier,
																								 nSiblingType, !bReadOnly);

		// The cluster data type set on the helper depends only on whether the viewer is read-only.
		if ( !bReadOnly )
		{
			m_LinkageHelper.setClusterDataType( 4 );
		}
		else
		{
			m_LinkageHelper.setClusterDataType( 5 );
		}

		// Selections in the gene list go to the linkage helper.
		m_geneList.addDataSelectionListener( m_LinkageHelper );
  }

  /**
   * Clear selected Gene List and Plot, restore map to factory settings.
   */
  private void clearSelections()
  {
    m_geneList.setItems(new Vector());
    m_geneList.setClusterIdentifierLabel(-1);
    // Null data with id -1 leaves the plot empty. A label of -1 likewise means no cluster.
    m_profilePlot.setProfileData(null, -1);
    m_map.setSelection(null);
    m_nSelectedNode = Integer.MIN_VALUE;
  }

  /**
   * Apply the current settings to this visualisation.
   */
  private void commitChanges()
  {
    // Request that the SOM map update.
    m_map.updateNodes(m_somDialog.getColourGradient(),
                      m_somDialog.isShowCardinalityRingsSelected(),
                      m_somDialog.getCardinalityColour(),
                      m_somDialog.isShowProximitySelected(),
                      m_somDialog.getMaxProximityGridColour(),
                      m_somDialog.getMinProximityGridColour(),
                      m_somDialog.isShowNodesSelected(),
                      m_somDialog.getNodeColour());
    m_mapPane.getViewport().setBackground(m_map.getBackgroundColour());

    // Update the user Preferences.
    UserPreferences userPreferences = CentralController.getUserPreferences();
    userPreferences.set("mmc.genelinker.som.show_cardinality_rings",
                        String.valueOf(m_somDialog.isShowCardinalityRingsSelected()));
    // Colours are stored as the decimal string of the packed RGB int from getRGB().
    userPreferences.set("mmc.genelinker.som.cardinality_color",
                        String.valueOf(m_somDialog.getCardinalityColour().getRGB()));
    userPreferences.set("mmc.genelinker.som.show_node",
                        String.valueOf(m_somDialog.isShowNodesSelected()));
    userPreferences.set("mmc.genelinker.som.node_color",
                        String.valueOf(m_somDialog.getNodeColour().getRGB()));
    userPreferences.set("mmc.genelinker.som.show_connections",
                        String.valueOf(m_somDialog.isShowProximitySelected()));
    userPreferences.set("mmc.genelinker.som.strong_color",
                        String.valueOf(m_somDialog.getMaxProximityGridColour().getRGB()));
    userPreferences.set("mmc.genelinker.som.weak_color",
                        String.valueOf(m_somDialog.getMinProximityGridColour().getRGB()));

    // Change whether or not the profile plot is shown. This doesn't effect the
    // content of the plot.
    boolean bShowProfilePlot = m_somDialog.isShowProfileSelected();
    // The plot pane is added or removed only when the setting changes. The preference below is
    // written every time.
    if (bShowProfilePlot != m_bShowProfilePlot)
    {
      if (bShowProfilePlot)
      {
        m_mainPane.setBottomComponent(m_plotPane);
      }
      else
      {
        m_mainPane.remove(m_plotPane);
      }
      m_bShowProfilePlot = bShowProfilePlot;
    }
    userPreferences.set("mmc.genelinker.som.show_profile_plot",
                        String.valueOf(m_bShowProfilePlot));
  }

  /**
   * Customize the SOM Plot properties.
   */
  private void customize()
  {
    if (Dialog.showConfirmationDialog(this, "SOM Properties", m_somDialog,
                                      Icons.m_kCustomizeRollOverColorIcon)
        == Dialog.m_knOKResult)
    {
      // The map, viewport and split pane are changed on the event dispatch thread.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          commitChanges();
        }
      });
    }
  }

  /*
   * (non-Javadoc)
   * @see Exportable#getExportableComponents()
   */
  public List getExportableComponents()
  {
    List kvexportableItems = new ArrayList(2);

    kvexportableItems.add(new ExportableComponentElement("Main Plot",
                                                         Exportable.m_knMainComponent,
                                                         "", true));
    kvexportableItems.add(new ExportableComponentElement("Legend",
                                                         Exportable.m_knLegend,
                                                         "_legend"));
    kvexportableItems.add(new ExportableComponentElement("Profile Plot",
                                                         m_knProfilePlotIdentifier,
                                                         "_profile"));

    return kvexportableItems;
  }

  /*
   * (non-Javadoc)
   * @see Exportable#getExportableComponent(java.lang.Integer)
   */
  public Component getExportableComponent(Integer knComponentIdentifier)
  {
    JPanel component;

    // Unknown ids give null. The "Legend" entry exports the gene list.
    if (knComponentIdentifier.equals(Exportable.m_knMainComponent))
    {
      component = m_map;
    }
    else if (knComponentIdentifier.equals(Exportable.m_knLegend))
    {
      component = m_geneList;
    }
    else if (knComponentIdentifier.equals(m_knProfilePlotIdentifier))
    {
      component = m_profilePlot;
    }
    else
    {
      component = null;
    }

    return component;
  }

  /**
   * Find the first selectable node.
   *
   * @return the first populated node.
   */
  private int getFirstPopulatedNode()
  {
    // Uses the same node count as getNumberOfNodes(). Returns 0 when no node has items, so the
    // constructor still selects node 0 on an empty map.
    int nNumberOfNodes = (m_dataModel.getMapHeightInNodes() - 1) *
        (m_dataModel.getMapWidthInNodes() - 1);
    int nID = 0;

    for (int i = 0; i != nNumberOfNodes; i++)
    {
      if (m_dataModel.getNodeFromDisplayIndex(i).getItemNames().size() > 0)
      {
        nID = i;
        break;
      }
    }

    return nID;
  }

  /**
   * Get the number of nodes in the map, populated and empty.
   *
   * @return the number of nodes.
   */
  public int getNumberOfNodes()
  {
    return ((m_dataModel.getMapHeightInNodes() - 1) *
            (m_dataModel.getMapWidthInNodes() - 1));
  }

  /**
   * Get the specified node's item names.
   * @param nIndex int node's identifier.
   * @return String[] the node's item names, or null if the index is out of range.
   */
  public String[] getItemNames(int nIndex)
  {
    // Out-of-range indices give null instead of reaching the data model.
    if ( (nIndex < 0) || (nIndex >= getNumberOfNodes()))
    {
      return null;
    }
    Vector vectorNames = m_dataModel.getItemNames(nIndex);
    return (String[])vectorNames.toArray(new String[vectorNames.size()]);
  }

  /**
   * Get the image export mechanism.
   *
   * @return ImageExportSupport
   */
  public ImageExportSupport getImageExportSupport()
  {
    return m_imageExportSupport;
  }

  /**
   * Get the actual map.
   * @return the actual map.
   */
  public final SOMMap getMap()
  {
    return m_map;
  }

	/**
   * Return the currently selected cluster or a negative value if none selected.
	 */
	public final int getSelectedCluster()
	{
		return( m_nSelectedNode );
	}

	/**
	 * Return the currently selected cluster series count.
	 */
	public final int getSelectedSeriesCount()
	{
		return( m_map.getSelectionCount() );
	}

	/**
	 * Select node according to location of the mouse.
	 * The selection is at the center of the node.
	 *
	 * @param x mouse event x coordinate.
	 * @param y mouse event y coordinate.
	 * @return -1 for not selection occurred otherwise >= 0.
	 */
	public final int getSelectNodeIndex(int x, int y)
	{
		int nSelectedNode = -1;

		int nNodeLength = m_map.getRectangleLength();
		int nNodeHalfLength = nNodeLength / 2;
		int nNumberOfRows = m_dataModel.getMapHeightInNodes();
		int nNumberOfColumns = m_dataModel.getMapWidthInNodes();
		int y_index = 0, x_index = 0;

		// Restrict the node selectable area within the bounds of the map.
		if (x <= nNodeHalfLength ||
			x >= (nNumberOfColumns * nNodeLength) - nNodeHalfLength ||
			y <= nNodeHalfLength ||
			y >= (nNumberOfRows * nNodeLength) - nNodeHalfLength)
		{
			// Outside the selectable area; no node is selected.
		}
		else
		{
			// Calculate the selected matrix index from the node's center coordinate.
			x_index = ((x + nNodeHalfLength) / nNodeLength) - 1;
			y_index = ((y + nNodeHalfLength) / nNodeLength) - 1;
			// Flips the row so that the top screen row maps to the highest row index.
			y_index = nNumberOfRows - y_index - 2;
			nSelectedNode = ((nNumberOfColumns - 1) * y_index) + x_index;
		}
		return nSelectedNode;
	}

  /**
   * Zoom percentage.
   *
   * @return zoom percentage.
   */
  public int getZoomPercentage()
  {
    return m_nZoomPercentage;
  }

  /**
   * Initialize the popup menus.
   */
  private void initializePopupMenus()
  {
    ActionMediator imediator = CentralController.getActionMediator();
    String[] strMenuItems;

    // Construct the main plot plus menu.
    strMenuItems = new String[]
        {
        "customize", "zoom", "export_image", "SEP",
        "create_classification_plot"
    };
    imediator.populatePopupMenu(m_krSOMPopupMenu, strMenuItems);

    //Construct the working set plot menu.
    strMenuItems = new String[] {
        "resize", "SEP", "create_classification_plot"
    };
    imediator.populatePopupMenu(m_krProfilePlotPopupMenu, strMenuItems);
  }

  /*
   * (non-Javadoc)
   * @see InternalFrameListener#internalFrameActivated(InternalFrameEvent)
   */
  public void internalFrameActivated(InternalFrameEvent evt)
  {
		// Linkage notification is off while the active state and handlers change, and is turned
		// back on at the end.
		m_LinkageHelper.setLinkageNotifyEventsFlag( false );
    m_bActive = true;
    m_geneList.setActive(true);
    updateHandlers();
		m_LinkageHelper.handleFocusChange( true );
		m_LinkageHelper.setLinkageNotifyEventsFlag( true );
  }

  /*
   * (non-Javadoc)
   * @see InternalFrameListener#internalFrameClosed(InternalFrameEvent)
   */
  public void internalFrameClosed(InternalFrameEvent evt)
  {
    removeLinkageVisualization(); // Remove this object from the internal list
  }

  /*
   * (non-Javadoc)
   * @see InternalFrameListener#internalFrameClosing(InternalFrameEvent)
   */
  public void internalFrameClosing(InternalFrameEvent evt)
  {}

  /*
   * (non-Javadoc)
   * @see InternalFrameListener#internalFrameDeactivated(InternalFrameEvent)
   */
  public void internalFrameDeactivated(InternalFrameEvent evt)
  {
		// Notification is suppressed the same way as on activation. The focus-change call is made
		// only on activation.
		m_LinkageHelper.setLinkageNotifyEventsFlag( false );
    m_bActive = false;
    m_geneList.setActive(false);
    updateHandlers();
		m_LinkageHelper.setLinkageNotifyEventsFlag( true );
  }

  /*
   * (non-Javadoc)
   * @see InternalFrameListener#internalFrameDeiconified(InternalFrameEvent)
   */
  public void internalFrameDeiconified(InternalFrameEvent evt) {}

  /*
   * (non-Javadoc)
   * @see InternalFrameListener#internalFrameIconified(InternalFrameEvent)
   */
  public void internalFrameIconified(InternalFrameEvent evt) {}

  /*
   * (non-Javadoc)
   * @see InternalFrameListener#internalFrameOpened(InternalFrameEvent)
   */
  public void internalFrameOpened(InternalFrameEvent evt)
  {
    addLinkageVisualization(); // Add this to the internal list
  }

	/**
	 * Add this object to the internal linkage manager's list of
	 * visualizations.
	 */
	public void addLinkageVisualization()
	{
		LinkageManager.getInstance().addToVisualizationList( this );
	}

	/**
	 * Remove this object from the internal linkage manager's list of
	 * visualizations.
	 */
	public void removeLinkageVisualization()
	{
		LinkageManager.getInstance().removeFromVisualizationList( this );
	}

  /**
   * Close this Viewer.
   */
  public void tryToCloseLinkageVisualization()
  {
    // Requires setInternalFrame() to have been called first. If the close is vetoed, the frame
    // stays open and the veto is ignored.
    m_internalFrame.setClosable(true);

    try
    {
      m_internalFrame.setClosed(true);
    }
    catch (PropertyVetoException exc) {}
  }

	/**
	 * Get the handle of this object's linkage helper.
	 */
	public LinkageHelper getLinkageHelperObject()
	{
		return( m_LinkageHelper );
	}

	/**
	 * Get the linkage experiment node held by the linkage helper.
	 */
	public final Object getLinkageExperimentNode()
	{
		return( m_LinkageHelper.getLinkageExperimentNode() );
	}

	/**
	 * Set the linkage experiment node held by the linkage helper.
	 */
	public final void setLinkageExperimentNode( Object oExperimentNode )
	{
		m_LinkageHelper.setLinkageExperimentNode( oExperimentNode );
	}

  /**
   * Show the popup menu for the event's source if the event is a popup trigger.
   *
   * @param evt the mouse event that triggered this event.
   */
  protected void popupTrigger(MouseEvent evt)
  {
    // Pressed, released and clicked all route here, because which mouse event is the popup trigger
    // differs by platform.
    if (evt.isPopupTrigger())
    {
      Point pt;

      // The map gets the SOM menu. Any other source with this listener, meaning the gene list or
      // the profile plot, gets the profile plot menu. Both menus are shown relative to this panel.
      if (evt.getSource().equals(m_map))
      {
        pt = GeneralUtilities.getPopupLocation( evt.getPoint(), m_krSOMPopupMenu,
                                               (Component)evt.getSource(), this);
        m_krSOMPopupMenu.show(this, (int)pt.getX(), (int)pt.getY());
      }
      else
      {
        pt = GeneralUtilities.getPopupLocation( evt.getPoint(), m_krProfilePlotPopupMenu,
                                               (Component)evt.getSource(), this);
        m_krProfilePlotPopupMenu.show(this, (int)pt.getX(), (int)pt.getY());
      }
    }
  }

	/**
	 * Handle the processing of node selection on the map.
	 *
   * @param evt the mouse event that triggered this event.
   */
  protected void selectNode(MouseEvent evt)
  {
    // Only non-popup clicks on the map change the selection. A click outside the selectable area
    // gives -1, which clears it.
    if (!evt.isPopupTrigger())
    {
      if (evt.getSource().equals(m_map))
      {
        int nSelectedNode = getSelectNodeIndex(evt.getX(), evt.getY());

				// Save the selected node.
        // Clicking the selected node with ctrl down clears the selection.
        updateSelectedNode( nSelectedNode, evt.isControlDown() );

        updateHandlers();
      }
    }
  }

	/**
	 * Set the action used to create the classification plot.
	 */
	public void setClusterPlotAction( Action newClusterPlotAction )
	{
		m_clusterPlotAction = newClusterPlotAction;
	}

  /**
   * Set the node IDs selected
   *
   * @param nNodeID the node index.
   */
  private void setSelections(int nNodeID)
  {
    // Old entries are removed before the new node's names are loaded.
    m_geneList.removeAll();
    Vector names = m_dataModel.getItemNames(nNodeID);
    m_geneList.setItems(names);
    m_geneList.setClusterIdentifierLabel(nNodeID);

    if ( m_kGeneListCreationAction != null )
		{
			names.toArray(new String[names.size()]);
		}

    SOMProfileData data = m_dataModel.getData(nNodeID);
    m_profilePlot.setProfileData(data, nNodeID);
    // The map marks the node by the node object, not by its display index.
    m_map.setSelection(m_dataModel.getNodeFromDisplayIndex(nNodeID));

		m_nSelectedNode = nNodeID;
  }

  /**
   * Set the zoom percentage and resize the map if necessary.
   *
   * @param nZoomPercentage The new value to set the zoom factor to.
   */
  public void setZoomPercentage(int nZoomPercentage)
  {
    m_nZoomPercentage = nZoomPercentage;

    m_map.setZoomPercentage(m_nZoomPercentage);
    // Zooming drops the map's selection highlight and forces a repaint at the new size.
    m_map.setSelection(null);
    m_map.setNeedToRedraw();
  }

  /**
   * Update the action handlers.
   */
  private void updateHandlers()
  {
		// Action handlers are global to the controller. A viewer that is inactive and handling a
		// linkage event leaves them alone, so it does not null the handlers set by the active
		// viewer.
		if ( m_LinkageHelper.getLinkageEventBeingProcessedFlag() &&
				 !m_bActive )
		{
			return;
		}

    // Handlers are only set while this viewer is active.
    Action clusterPlotAction    = null;
    Action customizeHandler     = null;
    Action zoomHandler          = null;
    Action resizeHandler        = null;
    Action exportImageHandler   = null;

		Action findHandler          = null;
		Action findNextHandler      = null;
		Action findPreviousHandler  = null;

    // When inactive, every handler stays null, which disables these commands for this viewer.
    if (m_bActive)
    {
			clusterPlotAction = m_clusterPlotAction;

      customizeHandler = m_kCustomizeAction;
      zoomHandler = m_kZoomAction;
      exportImageHandler = m_kExportImageAction;

			// Resize is offered only while a node is selected. No selection is Integer.MIN_VALUE
			// or -1, both negative.
			if ( getSelectedCluster() >= 0 )
      {
        resizeHandler = m_kResizeAction;
      }

			findHandler = m_FindAction;

			// Find next and find previous share the single find action. Each is enabled only when
			// that action reports it can go that way. The action is null in read-only viewers.
			if ( m_FindAction != null )
			{
				if ( ((SOMViewerFindAction)m_FindAction).canDoFindNext() )
				{
					findNextHandler = m_FindAction;
				}
				if ( ((SOMViewerFindAction)m_FindAction).canDoFindPrevious() )
				{
					findPreviousHandler = m_FindAction;
				}
			}
    }

		CentralController.setActionHandler( "create_classification_plot",
																				clusterPlotAction );

    CentralController.setActionHandler("customize",customizeHandler);
    CentralController.setActionHandler("zoom", zoomHandler);
    CentralController.setActionHandler("resize", resizeHandler);
    CentralController.setActionHandler("export_image", exportImageHandler);
    CentralController.setActionHandler("find", findHandler);
    CentralController.setActionHandler("find_next", findNextHandler);
    CentralController.setActionHandler("find_previous", findPreviousHandler);
  }

  /**
   * Select array by index and item by index.  The Item List Component is not
   * an item tree so the node ID and item ID are the same.
   *
   * @param nNodeID int selected node, -1 for none.
   * @param anItems int[] items to select in the specified node.
   */
  public void selectItems( int nNodeID, int[] anItems )
  {
    // False keeps the node selected when it is already current, so only the item selection below
    // changes.
    updateSelectedNode(nNodeID, false);
    m_geneList.setSelectedIndices( anItems );
  }

  /**
   * Select array by index and item by index.  The Item List Component is not
   * an item tree so the node ID and item ID are the same.
   *
   * @param nNodeID selected node.
   * @param nItemID selected item in the node.
   */
  public void selectItem( int nNodeID, int nItemID )
  {
    updateSelectedNode(nNodeID, false);
    m_geneList.setSelection( nItemID );
  }

  /**
   * Selected item in the currently selected node.
   *
   * @return the currently selected item id or -1 if not selected.
   */
  public int getSelectedItem()
  {
    return( m_geneList.getSelection() );
  }

  /**
   * Set the currently selected node id.
   *
   * @param nSelectNodeID int
   * @param bClearIfSame boolean true to clear selections if user selected same
   * node as current selection, false to ignore.
   */
	protected void updateSelectedNode( int nSelectNodeID, boolean bClearIfSame )
	{
    // Clear selected Gene List and Plot, restore map to factory settings.
    if ( nSelectNodeID == -1 )
    {
      clearSelections();
    }
    else if ( m_nSelectedNode == nSelectNodeID )
    {
      if ( bClearIfSame )
      {
        clearSelections();
      }
    }
    // Update the selections.
    else
    {
      // Initialize the gene list.
      setSelections( nSelectNodeID );
    }

		// Selection changes reach linked visualizations only while this viewer is active.
		if ( m_bActive )
		{
			m_LinkageHelper.tryNotifySelection();
		}
	}

  /**
   * An InternalFrame will be associated with this viewer.
   * It is important for notifying this object of various actions, such as
   * being closed.
   */
  public void setInternalFrame( JInternalFrame internalFrame )
  {
    m_internalFrame = internalFrame;
    // Registering with the linkage manager happens here, when the frame is attached.
    // internalFrameClosed removes it again.
    internalFrameOpened( null );
  }

  //
  // Local class definitions.
  //
	private class ExportImageAction extends AbstractAction
	{
    private SOMViewer viewer;
		public ExportImageAction(String name)
		{
			super(name);
		}

		public ExportImageAction(String name, Icon icon)
		{
			super(name, icon);
		}

		public ExportImageAction(String name, Icon icon, SOMViewer viewer)
		{
			super(name, icon);
      this.viewer = viewer;
		}

		public void actionPerformed(ActionEvent e)
		{
      // The selection highlight is cleared before the image is produced.
      viewer.getMap().setSelection(null);
      viewer.getImageExportSupport().fireImageExport();
		}
	}

  /**
   * Action that opens the SOM properties dialog.
   */
  private class CustomizeAction extends AbstractAction
  {
    public CustomizeAction(String name)
    {
      super(name);
    }

    public CustomizeAction(String name, Icon icon)
    {
      super(name, icon);
    }

    public void actionPerformed(ActionEvent e)
    {
      // The properties dialog runs on the controller's worker thread, because
      // Dialog.showConfirmationDialog waits for the answer and must not block the event thread.
      CentralController.getWorkerThread().execute(
          new Runnable()
          {
            public void run()
            {
              customize();
            }
      });
    }
  }

  /**
   * Local mouse handler.
   */
  private class MouseInputHandler extends MouseAdapter
  {
    public void mouseClicked(MouseEvent evt)
    {
      popupTrigger(evt);
      selectNode(evt);
    }

    public void mousePressed(MouseEvent evt)
    {
      popupTrigger(evt);
    }

    public void mouseReleased(MouseEvent evt)
    {
      popupTrigger(evt);
    }
  }
}
