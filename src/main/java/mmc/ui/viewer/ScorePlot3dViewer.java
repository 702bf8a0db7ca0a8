/*
 * Shows a 3D score plot beside a list of its rows, keeping the list selection, the per-row colours
 * and the plot's nodes in step. Each row stores an index into a growable list of selectable
 * colours, seeded from a user preference or from hard-coded defaults; the list renderer, the popup
 * colour menu and the gene-list and variable colouring all read or write these indices. List
 * selection changes flow through ListSelectionHandler to the heavyweight plot and the linkage
 * helper. Frame activation decides whether this viewer's handlers are registered with the central
 * controller for global menu commands. setHeavyweightPlot must run before selection or colour
 * changes reach the plot, and setInternalFrame before the key binding or closing use the frame.
 */
package mmc.ui.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mmc.cdl.helper.Primitives;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.actions.CreateListFromSelection;
import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.ColourIcon;
import mmc.ui.HashedColourIcon;
import mmc.ui.Icons;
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
import mmc.ui.util.FileFilterFactory;
import mmc.ui.viewer.score3d.HeavyweightPlot;
import mmc.ui.viewer.score3d.PlotPanel;
import mmc.util.GeneralUtilities;

public class ScorePlot3dViewer extends JComponent implements InternalFrameListener, PlotViewer, Colourable,
    LinkageVisualization, Exportable
{
	private final PlotViewerLinkageHelper m_LinkageHelper = new PlotViewerLinkageHelper(this);
	private javax.swing.JInternalFrame m_internalFrame = null;
	private PlotPanel m_plotPanel = null;
	final private JLabel m_krSeriesTitleLabel = new JLabel("Series");
	final private static Color m_krDefaultBackground = new javax.swing.JList().getBackground();
	final private JList m_krList = new javax.swing.JList();
	private HeavyweightPlot m_plot;
	final private JPopupMenu m_krPopupMenu = new JPopupMenu();
	/**
	 * Select all, select none and export image are created once, so updateHandlers registers the
	 * same instances each time the frame is activated.
	 */
	final private ActionListener m_kSelectAllAction = new SelectAllAction("", null);
	final private ActionListener m_kSelectNoneAction = new SelectNoneAction("", null);
	final private ActionListener m_kExportImageAction = new ExportImageAction("", null);
	final private ImageExportSupport m_krImageExportSupport;
	private Action m_FindAction;
	/**
	 * Starts true; the frame listener toggles it, and updateHandlers registers this viewer's
	 * global handlers only while it is true.
	 */
	private boolean m_bActivated = true;
	/**
	 * Built around the plot canvas in setHeavyweightPlot; getImageExportSupport returns
	 * m_krImageExportSupport instead.
	 */
	private ImageExportSupport m_ImageExportSupport;
	final private JMenu m_kSelectColourMenu = new JMenu("Color");
	/**
	 * Colours the rows may use: the default colours first, then any colour appended by setColours,
	 * the Other... dialog or a scheme update; only resetPlotColours shrinks it back to the
	 * defaults.
	 */
	final private java.util.ArrayList m_kaSelectableColours = new java.util.ArrayList();
	/**
	 * One entry per display row, each an index into m_kaSelectableColours; sized once from the row
	 * count at construction, with index 0 meaning the first default colour.
	 */
	final private int[] m_kaSeriesColours;
	/**
	 * Preference key holding the comma-separated default node colours read by
	 * getDefaultColorPreferences.
	 */
	final private String m_ksDefaultNodeColorPreferenceKey = "mmc.genelinker.pca.3d.node_color_list";
	final private String m_ksDefaultNodeColorPreference = "0000C8,B871FF,005515,FF8338,800505,00C7C7,996500,FFE38E";
	private Color[] m_kaDefaultColors;
	/**
	 * Passes the colour picked in the chooser's OK listener to the code that runs after the modal
	 * dialog returns; null means no colour was chosen.
	 */
	private Color m_newColour;
	final private ScorePlotHelper m_kHelper;
	final private JSplitPane m_kSplitPane;
	final private CreateListFromSelection m_kCreateGeneListFromSelectionAction = new CreateListFromSelection();
	final private ListSelectionHandler m_kListSelectionHandler = new ListSelectionHandler();

	public ScorePlot3dViewer(ScorePlotHelper helper)
	{
		m_krList.setCellRenderer(new CustomListCellRenderer());
		m_kHelper = helper;
		m_kHelper.setLinkageHelper(m_LinkageHelper);
		setLayout(new BorderLayout());
		// The row count fixes the size of the per-row colour array and of the list data built
		// below.
		int rowCount = m_kHelper.m_displayData.getRowCount();
		m_kaSeriesColours = new int[rowCount];
		// run this to initialize the default colors.
		getDefaultColorPreferences();
		// this copies the default colours into the selectable colours, so it
		// must come after getDefaultColorPreferences
		resetPlotColours();
		m_plotPanel = new PlotPanel(this, m_kHelper);
		m_plotPanel.setMinimumSize(new Dimension(0, 0));
		m_kSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT); // LEFT,RIGHT
		m_kSplitPane.setLeftComponent(m_plotPanel);
		m_kSplitPane.getLeftComponent().setBackground(Color.white);
		JPanel lk = new JPanel();
		lk.setLayout(new BoxLayout(lk, BoxLayout.Y_AXIS));
		// Setting the title also hands it to the linkage helper as the plot data type and decides
		// whether a find action exists; initializePopup later asks isPlotOnGenes, so this call
		// comes first.
		setSeriesTitle(m_kHelper.m_ksSeriesTitle);
		lk.add(m_krSeriesTitleLabel);
		JScrollPane js = new JScrollPane(m_krList);
		js.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		lk.add(js);
		String[] s = new String[rowCount];
		for (int i = 0; i != s.length; i++)
		{
			s[i] = m_kHelper.m_displayData.getRowName(i);
		}
		m_krList.setListData(s);
		m_krList.addListSelectionListener(m_kListSelectionHandler);
		m_krList.addMouseListener(new PopupTriggerHandler());
		m_krList.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		lk.setMinimumSize(new Dimension(0, 0));
		m_kSplitPane.setRightComponent(lk);
		// Eighty percent of any extra width goes to the plot and the rest to the series list.
		m_kSplitPane.setResizeWeight(.8);
		add(m_kSplitPane, BorderLayout.CENTER);
		// The exporter is named from the helper's file name and also listens for the export events
		// its own support object fires.
		ImageExporter krImageExporter = new ImageExporter(this, m_kHelper.m_ksFileName);
		m_krImageExportSupport = new ImageExportSupport(krImageExporter);
		m_krImageExportSupport.addImageExportListener(krImageExporter);
		CentralController.getColourManager();	
		// Registers for colour scheme callbacks; internalFrameClosed removes this listener again.
		ColourManager.addColourableVisualizationListener(this);
		initializePopup();
	}

	/**
	 * Binds F5 to refreshing the plot while focus is anywhere inside the internal frame;
	 * m_internalFrame must already be set, which setInternalFrame ensures before calling this.
	 */
	public void attachDefaultKeyActions()
	{
		String key_name;
		KeyStroke m_kFullScreenUpdate;
		ActionMap actionMap;
		InputMap inputMap;
		key_name = "f5";
		m_kFullScreenUpdate = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
		actionMap = m_internalFrame.getActionMap();
		inputMap = m_internalFrame.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		actionMap.put(key_name, new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_plotPanel.refreshPlot();
			};
		});
		inputMap.put(m_kFullScreenUpdate, key_name);
	}

	public void clearSelection()
	{
		m_krList.clearSelection();
	}

	/**
	 * Converts a big comma-delimited string into an array of colors. The big
	 * string must be of the form "FFFFFF,888888,000000".
	 * 
	 * @param s
	 *          A big comma-separeted string that lists the colors in HTML Code
	 * @return An array of colors that will represent all the colors listed on
	 *         the string.
	 */
	private Color[] decodeBigStringIntoArrayOfColors(String s)
	{
		// Each token is read as three two-digit hex pairs; for "888888" each pair parses to 136,
		// giving Color(136,136,136). Characters past the sixth are ignored, and a token that is
		// too short or not hex throws, which getDefaultColorPreferences catches.
		java.util.List list = new ArrayList();
		StringTokenizer tok = new StringTokenizer(s, ",");
		while (tok.hasMoreTokens())
		{
			String tmp = tok.nextToken();
			int r = Integer.parseInt(tmp.substring(0, 2), 16);
			int g = Integer.parseInt(tmp.substring(2, 4), 16);
			int b = Integer.parseInt(tmp.substring(4, 6), 16);
			list.add(new Color(r, g, b));
		}
		return (Color[]) list.toArray(new Color[0]);
	}

	public void enablePlotComponents(boolean enable)
	{
		m_krList.setEnabled(enable);
		m_plotPanel.enablePlotComponents(enable);
	}

	/**
	 * Resolves each row's stored index to its Color, in row order, so the result has exactly one
	 * entry per display row.
	 */
	public List getDataPointColours()
	{
		int rowCount = m_kHelper.m_displayData.getRowCount();
		List result = new ArrayList(rowCount);
		for (int i = 0; i != rowCount; i++)
		{
			result.add(m_kaSelectableColours.get(m_kaSeriesColours[i]));
		}
		return result;
	}

	/**
	 * Returns the colour of list row listIndex through its stored index; the cell renderer calls
	 * this for every row it paints.
	 */
	public Color getSeriesColor(int listIndex)
	{
		return (Color) m_kaSelectableColours.get(m_kaSeriesColours[listIndex]);
	}

	/**
	 * seriesID is not used; the name comes straight from the list model at index.
	 */
	public String getItemName(int seriesID, int index)
	{
		return (String) (m_krList.getModel().getElementAt(index));
	}

	/**
	 * Passes whether the frame sticks out past the desktop to the panel's heavyweight view switch,
	 * then registers handlers and tells the linkage helper of the focus gain.
	 */
	public void internalFrameActivated(javax.swing.event.InternalFrameEvent internalFrameEvent)
	{
		m_plotPanel.setHeavyweightView(isPlotPartiallyObscured());
		m_bActivated = true;
		updateHandlers();
		m_LinkageHelper.handleFocusChange(true);
	}

	public void internalFrameClosing(javax.swing.event.InternalFrameEvent internalFrameEvent)
	{
	}

	/**
	 * Undoes the registrations made in the constructor and in internalFrameOpened: colour
	 * callbacks and the linkage manager's list.
	 */
	public void internalFrameClosed(javax.swing.event.InternalFrameEvent internalFrameEvent)
	{
		CentralController.getColourManager();
		ColourManager.removeColourableVisualizationListener(this);
		// Remove self from collection
		removeLinkageVisualization();
	}

	/**
	 * Switches to the lightweight view; with m_bActivated false, updateHandlers clears this
	 * viewer's global handlers unless a linkage event is being processed.
	 */
	public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent internalFrameEvent)
	{
		m_plotPanel.setLightweightView();
		m_bActivated = false;
		updateHandlers();
	}

	public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent internalFrameEvent)
	{
	}

	public void internalFrameIconified(javax.swing.event.InternalFrameEvent internalFrameEvent)
	{
	}

	public void internalFrameOpened(javax.swing.event.InternalFrameEvent internalFrameEvent)
	{
		addLinkageVisualization();
	}

	public void addLinkageVisualization()
	{
		LinkageManager.getInstance().addToVisualizationList(this);
	}

	public void removeLinkageVisualization()
	{
		LinkageManager.getInstance().removeFromVisualizationList(this);
	}

	/**
	 * The frame is made closable before asking it to close; a vetoed close is ignored and leaves
	 * the frame open.
	 */
	public void tryToCloseLinkageVisualization()
	{
		m_internalFrame.setClosable(true);
		try
		{
			m_internalFrame.setClosed(true);
		} catch (PropertyVetoException pve)
		{
			// do nothing
		}
	}

	public LinkageHelper getLinkageHelperObject()
	{
		return m_LinkageHelper;
	}

	public final Object getLinkageExperimentNode()
	{
		return m_LinkageHelper.getLinkageExperimentNode();
	}

	public final void setLinkageExperimentNode(Object kNode)
	{
		m_LinkageHelper.setLinkageExperimentNode(kNode);
	}

	/**
	 * Builds the list popup once: select actions from the mediator (plus gene list creation on
	 * gene plots), a Color submenu with one check item per selectable colour, an Other... item,
	 * image export and PCA data export.
	 */
	private void initializePopup()
	{
		ActionMediator kMediator = CentralController.getActionMediator();
		String[] sa = null;
		if (isPlotOnGenes())
		{
			sa = new String[] { "select_all", "select_none", "create_gene_list_from_selection" };
		} else
		{
			sa = new String[] { "select_all", "select_none" };
		}
		// Must reset the colours to set the series colours to valid indexes.
		resetPlotColours();
		// Build Custom Colour Selection Menu
		ColourSelectionListener colourListener = new ColourSelectionListener();
		for (int i = 0; i != m_kaSelectableColours.size(); i++)
		{
			ColourIcon icon = new ColourIcon((Color) m_kaSelectableColours.get(i), Color.black, 32, 14);
			JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(icon);
			menuItem.addActionListener(colourListener);
			// ColourSelectionListener parses this string back to an index, so menu item i stands
			// for m_kaSelectableColours entry i as it was when the menu was built.
			menuItem.setActionCommand(String.valueOf(i));
			m_kSelectColourMenu.add(menuItem);
		}
		m_kSelectColourMenu.setIcon(Icons.m_kBlankIcon);
		JCheckBoxMenuItem otherItem = new JCheckBoxMenuItem("Other...");
		otherItem.addActionListener(new CustomColourSelectionListener());
		// Other... is added after all colour items, so it is always the last item; showPopupMenu
		// counts on that position.
		m_kSelectColourMenu.add(otherItem);
		kMediator.populatePopupMenu(m_krPopupMenu, sa);
		m_krPopupMenu.add(m_kSelectColourMenu);
		kMediator.populatePopupMenu(m_krPopupMenu, new String[] { "export_image" });
		JMenuItem exportPCADataItem = new JMenuItem("Export PCA Data");
		exportPCADataItem.addActionListener(new ExportPCADataAction("export_pca", Icons.m_kBlankIcon));
		exportPCADataItem.setIcon(Icons.m_kBlankIcon);
		m_krPopupMenu.add(exportPCADataItem);
	}

	/**
	 * Drops every appended colour and points each row back at index 0, the first default colour;
	 * the list is repainted so its icons follow.
	 */
	private void resetPlotColours()
	{
		m_kaSelectableColours.clear();
		for (int i = 0; i != m_kaDefaultColors.length; i++)
		{
			m_kaSelectableColours.add(m_kaDefaultColors[i]);
		}
		Arrays.fill(m_kaSeriesColours, 0);
		m_krList.repaint();
	}

	/**
	 * Pushes the list's current selection onto plot series 0 row by row; m_plot must already be
	 * set.
	 */
	private void resetSelection()
	{
		for (int i = 0; i != m_krList.getModel().getSize(); i++)
		{
			m_plot.updateNodeSelection(0, i, m_krList.isSelectedIndex(i));
		}
	}

	/**
	 * True when the frame extends past any desktop edge: left or top below zero, bottom below the
	 * desktop height, or right past its width. A frame at y 500 with height 300 on a
	 * 700-pixel-high desktop gives 800 > 700, so true.
	 */
	public boolean isPlotPartiallyObscured()
	{
		JDesktopPane kDesktop = CentralController.getMainFrame().getJDesktopPane();
		int nXCorner2 = m_internalFrame.getY() + m_internalFrame.getHeight();
		int nYCorner2 = m_internalFrame.getX() + m_internalFrame.getWidth();
		return ((m_internalFrame.getX() < 0) || (m_internalFrame.getY() < 0) || (nXCorner2 > kDesktop.getHeight()) || (nYCorner2 > kDesktop.getWidth()));
	}

	public void selectAll()
	{
		m_krList.setSelectionInterval(0, m_krList.getModel().getSize() - 1);
	}

	/**
	 * Toggles one row: deselecting keeps the scroll position, selecting also scrolls the row into
	 * view. The list selection listener then forwards the change to the plot.
	 */
	public void selectItem(int nSeriesID, int nItemID)
	{
		if (m_krList.isSelectedIndex(nItemID))
		{
			m_krList.removeSelectionInterval(nItemID, nItemID);
		} else
		{
			m_krList.addSelectionInterval(nItemID, nItemID);
			m_krList.ensureIndexIsVisible(nItemID);
		}
		m_krList.repaint();
	}

	/**
	 * Adds the given colour to the selectable colours and assigns it to the
	 * given items.
	 * 
	 * @param kColour
	 *          The colour to set.
	 * @param selectionList
	 *          The items to set the new colour to.
	 */
	public void setColours(Color kColour, java.util.ArrayList selectionList)
	{
		// The size before the add is the index the new colour receives; with 8 colours present the
		// new one becomes index 8.
		int index = m_kaSelectableColours.size();
		// Add the new colour to the end of our selectable colours.
		m_kaSelectableColours.add(index, kColour);
		// Assign the new colour to the given items.
		for (Iterator iter = selectionList.iterator(); iter.hasNext();)
		{
			// Each entry is an Integer row index into m_kaSeriesColours.
			int nItemIndex = ((java.lang.Integer) iter.next()).intValue();
			m_kaSeriesColours[nItemIndex] = index;
		}
	}

	/**
	 * Used when the preference is missing or cannot be parsed; these are the same eight colours
	 * written to the preference key when it is absent.
	 */
	private void setDefaultColorsToHardCodedDefaults()
	{
		// Store up to 8 default colors.
		m_kaDefaultColors = new Color[8];
		m_kaDefaultColors[0] = new Color(0, 0, 200); // 0000C8
		m_kaDefaultColors[1] = new Color(184, 113, 255); // B871FF
		m_kaDefaultColors[2] = new Color(0, 85, 21); // 005515
		m_kaDefaultColors[3] = new Color(255, 131, 56); // FF8338
		m_kaDefaultColors[4] = new Color(128, 5, 5); // 800505
		m_kaDefaultColors[5] = new Color(0, 199, 199); // 00C7C7
		m_kaDefaultColors[6] = new Color(153, 101, 0); // 996500
		m_kaDefaultColors[7] = new Color(255, 227, 142); // FFE38E
	}

	/**
	 * Stores the plot that selection and colour changes are sent to; it must be set before
	 * resetSelection, the colour listeners or the list selection handler run.
	 */
	public void setHeavyweightPlot(HeavyweightPlot kPlot)
	{
		m_plot = kPlot;
		m_ImageExportSupport = new ImageExportSupport(m_plot.getCanvas());
	}

	public void setHeavyweightView()
	{
		m_plotPanel.setHeavyweightView();
	}

	/**
	 * Stores the frame, then runs internalFrameOpened directly (the null event is never read) to
	 * join the linkage manager, and binds F5, which needs the frame set first.
	 */
	public void setInternalFrame(javax.swing.JInternalFrame iframe)
	{
		m_internalFrame = iframe;
		internalFrameOpened(null);
		attachDefaultKeyActions();
	}

	public void setLightweightView()
	{
		m_plotPanel.setLightweightView();
	}

	public void setRenderingEnabled(boolean b)
	{
		m_plot.setRenderingEnabled(b);
	}

	/**
	 * Shows the list popup after ticking the colour items used by the selected rows; with no row
	 * selected the Color submenu is disabled.
	 */
	private void showPopupMenu(int nX, int nY)
	{
		int[] nList = m_krList.getSelectedIndices();
		if (nList.length > 0)
		{
			// Every tick, Other... included, is cleared before the colours in use are marked.
			for (int nItem = 0; nItem != m_kSelectColourMenu.getItemCount(); nItem++)
			{
				((JCheckBoxMenuItem) m_kSelectColourMenu.getItem(nItem)).setSelected(false);
			}
			for (int nItem = 0; nItem != nList.length; nItem++)
			{
				int nIndex = m_kaSeriesColours[nList[nItem]];
				// Indices beyond the items built by initializePopup belong to colours added later,
				// so they tick the last item, Other.... With 8 default colours the menu has 9
				// items, and any index of 8 or more ticks item 8.
				if (nIndex <= m_kSelectColourMenu.getItemCount() - 1)
				{
					((JCheckBoxMenuItem) m_kSelectColourMenu.getItem(nIndex)).setSelected(true);
				} else
				{
					((JCheckBoxMenuItem) m_kSelectColourMenu.getItem(m_kSelectColourMenu.getItemCount() - 1)).setSelected(true);
				}
			}
			m_kSelectColourMenu.setEnabled(true);
		} else
		{
			m_kSelectColourMenu.setEnabled(false);
		}
		m_krPopupMenu.show(ScorePlot3dViewer.this, nX, nY);
	}

	public String getSeriesTitle()
	{
		return m_krSeriesTitleLabel.getText();
	}

	/**
	 * Updates the label first, then the linkage data type and find action through
	 * seriesTitleChanged.
	 */
	public void setSeriesTitle(String seriesTitle)
	{
		m_krSeriesTitleLabel.setText(seriesTitle);
		seriesTitleChanged();
	}

	/**
	 * Find is offered only for gene plots; otherwise m_FindAction is null and updateHandlers
	 * registers no find handlers.
	 */
	public void seriesTitleChanged()
	{
		m_LinkageHelper.setPlotDataType(getSeriesTitle());
		if (isPlotOnGenes())
		{
			m_FindAction = new PlotViewerFindAction(this);
		} else
		{
			m_FindAction = null;
		}
	}

	public boolean isPlotOnGenes()
	{
		return m_LinkageHelper.isPlotOnGenes();
	}

	/**
	 * Refreshes the helper's data and replaces the plot panel, keeping the three chosen axes and,
	 * when offered, the variable colouring choice. Colours are reset and the list selection
	 * re-sent to the plot before variable colouring is applied again.
	 */
	public void updateData(boolean bUpdateSelection)
	{
		// Repopulate the ScorePlotHelper's data model.
		m_kHelper.updateData(bUpdateSelection);
		// Build a new plot panel to reflect the updated model.
		int selectedXAxis = m_plotPanel.getSelectedXAxis();
		int selectedYAxis = m_plotPanel.getSelectedYAxis();
		int selectedZAxis = m_plotPanel.getSelectedZAxis();
		// The axis choices and the old variable panel are read before m_plotPanel is replaced,
		// since afterwards only the new panel can be reached.
		VariableChooserPanel variablePanel = m_plotPanel.getVariableChooserComponent();
		m_plotPanel = new PlotPanel(this, m_kHelper);
		m_plotPanel.setSelectedXAxis(selectedXAxis);
		m_plotPanel.setSelectedYAxis(selectedYAxis);
		m_plotPanel.setSelectedZAxis(selectedZAxis);
		m_plotPanel.refreshPlot(); // force a refresh.
		m_plotPanel.setMinimumSize(new Dimension(0, 0));
		m_kSplitPane.setLeftComponent(m_plotPanel);
		// Reset the selectable colours.
		resetPlotColours();
		resetSelection();
		// Variable colouring state is copied only from an old panel that offered it; the enabled
		// flag is carried over only for gene PCAs, otherwise the new panel gets false.
		if ((variablePanel != null) && variablePanel.isVariableClassColouringAvailable())
		{
			int nSelectedVariableType = variablePanel.getSelectedColourByVariableTypeID();
			int nSelectedVariableID = variablePanel.getSelectedColourByVariableID();
			boolean bVariableClassColouringEnabled = false;
			if (m_kHelper.isPCAOnGenes())
			{
				bVariableClassColouringEnabled = variablePanel.isVariableClassColouringEnabled();
			}
			VariableChooserPanel newVariablePanel = m_plotPanel.getVariableChooserComponent();
			newVariablePanel.setVariableColouringEnabled(bVariableClassColouringEnabled);
			newVariablePanel.setSelectedVariable(nSelectedVariableID);
			// Reapplies colours for the previously chosen variable type, which acts only if the
			// new panel's selected colour-by type matches it.
			variableColourSchemeUpdated(nSelectedVariableType);
		}
		// Redraw the panels.
		m_kSplitPane.repaint();
		repaint();
	}

	/**
	 * This method sets the action handlers for the main PCA Viewer Frame.
	 * It uses the m_FindAction defined above to represent a find, find_next or
	 * find_previous action.
	 */
	private void updateHandlers()
	{
		// Skip this while a linkage event is being processed and we are not
		// the active frame.
		if (m_LinkageHelper.getLinkageEventBeingProcessedFlag() && !m_bActivated)
		{
			return;
		}
		// All handlers start null; while inactive they stay null, so the controller drops this
		// viewer's handlers for these commands, and resize is cleared here in every case.
		ActionListener kSelectAll = null;
		ActionListener kSelectNone = null;
		ActionListener kResizeActiveFrame = null;
		ActionListener kRefreshPlot = null;
		ActionListener krExportImage = null;
		CreateListFromSelection kCreateListFromSelection = null;
		Action kFind = null;
		Action kFindNext = null;
		Action kFindPrevious = null;
		if (m_bActivated)
		{
			kSelectAll = m_kSelectAllAction;
			kSelectNone = m_kSelectNoneAction;
			krExportImage = m_kExportImageAction;
			// Creating a gene list needs at least one selected row and a gene plot.
			if ((m_krList.getSelectedIndex() > -1) && isPlotOnGenes())
			{
				kCreateListFromSelection = m_kCreateGeneListFromSelectionAction;
			}
			if (m_FindAction != null)
			{
				kFind = m_FindAction;
				// The cast holds because seriesTitleChanged only ever assigns a
				// PlotViewerFindAction; next and previous are offered only when that action
				// reports it can run them.
				if (((PlotViewerFindAction) m_FindAction).canDoFindNext())
				{
					kFindNext = m_FindAction;
				}
				if (((PlotViewerFindAction) m_FindAction).canDoFindPrevious())
				{
					kFindPrevious = m_FindAction;
				}
			}
		}
		CentralController.setActionHandler("select_all", kSelectAll);
		CentralController.setActionHandler("select_none", kSelectNone);
		CentralController.setActionHandler("resize", kResizeActiveFrame);
		CentralController.setActionHandler("export_image", krExportImage);
		// Register handlers for the Linkage Find Menu items
		// for the main PCA Viewer Frame
		CentralController.setActionHandler("find", kFind);
		CentralController.setActionHandler("find_next", kFindNext);
		CentralController.setActionHandler("find_previous", kFindPrevious);
		CentralController.setActionHandler("create_gene_list_from_selection", kCreateListFromSelection);
	}

	/**
	 * Export PCA data to a comma-separated text file.
	 */
	private void exportPCAData()
	{
		// The user picks the file with a CSV filter or an accept-all filter, the directory being
		// remembered under the given preference key; cancelling yields null and nothing is
		// written.
		List list = new ArrayList(2);
		list.add(FileFilterFactory.createFileFilter(FileFilterFactory.m_kCSVFilter));
		list.add(FileFilterFactory.createAcceptAllFilter());
		File file = GeneralUtilities.getUserSelectedFile(this, "mmc.genelinker.lastpath.export", false, list);
		if (file == null)
		{
			return;
		}
		try
		{
			FileWriter kOutFile = new FileWriter(file);
			BufferedWriter kOut = new BufferedWriter(kOutFile);
			int nColCount = m_kHelper.m_displayData.getColumnCount();
			int nRowCount = m_kHelper.m_displayData.getRowCount();
			DecimalFormat df = new DecimalFormat("0.##E0");
			// Output the column headers
			kOut.write(", ");
			StringBuffer sTempHolder = null;
			for (int nCol = 0; nCol != nColCount; nCol++)
			{
				sTempHolder = new StringBuffer();
				sTempHolder.append(m_kHelper.m_sPCATitle);
				sTempHolder.append(" ");
				sTempHolder.append((nCol + 1));
				sTempHolder.append(", ");
				kOut.write(sTempHolder.toString());
			}
			kOut.newLine();
			for (int nRow = 0; nRow != nRowCount; nRow++)
			{
				kOut.write(m_kHelper.m_displayData.getRowName(nRow));
				kOut.write(", ");
				for (int nCol = 0; nCol != nColCount; nCol++)
				{
					// Each cell is converted to a double, narrowed to float and written in the
					// 0.##E0 pattern, so 1234.5 becomes 1.23E3.
					kOut.write(df.format((float) Primitives.doubleValue(Primitives.fromJava(m_kHelper.m_displayData.getValueAt(nRow, nCol)))));
					kOut.write(", ");
				}
				kOut.newLine();
			}
			kOut.flush();
			kOut.close();
		} catch (IOException e)
		{
			// Write failures are only logged; the user sees no message from this method.
			CentralController.logMessage("Error exporting Principal Component Data.");
			CentralController.logMessage(e.getMessage());
		}
	}

	/**
	 * Called when the gene list coloring scheme has been updated. This method
	 * should determine updated PCA node colors implied by the new colour scheme
	 * and redraw the plot to reflect the changes.
	 */
	public void geneListColourSchemeUpdated()
	{
		// Only want to proceed for PCA's on Experiments.
		if (!m_kHelper.isPCAOnGenes())
		{
			// Gene list colours apply only while colouring by gene list is enabled; otherwise
			// every row returns to the first default colour.
			ColourManager kColourManager = CentralController.getColourManager();
			if (kColourManager.isColouringByGeneListEnabled())
			{
				int nRowCount = m_kHelper.m_displayData.getRowCount();
				for (int row = 0; row != nRowCount; row++)
				{
					Color colour = kColourManager.getGeneListColour((GeneItemIdentifier) m_kHelper.m_displayData.getRowIdentifier(row));
					if (colour != null)
					{
						// indexOf compares with Color.equals, so a colour already present is
						// reused and only new colours are appended; a list of 8 colours gaining a
						// new one gives it index 8.
						int nColourMapIndex = m_kaSelectableColours.indexOf(colour);
						if (nColourMapIndex != -1)
						{
							m_kaSeriesColours[row] = nColourMapIndex;
						} else
						{
							int nSelectableColoursSize = m_kaSelectableColours.size();
							m_kaSelectableColours.add(colour);
							m_kaSeriesColours[row] = nSelectableColoursSize;
						}
					} else
					{
						m_kaSeriesColours[row] = 0; // Item not on a list, set
																				// to default colour.
					}
				}
			} else
			{
				resetPlotColours();
			}
			// Redraw now if heavyweight, otherwise mark the colour scheme dirty.
			if (m_plotPanel.isPlotHeavyweight())
			{
				m_plotPanel.refreshPlot();
			} else
			{
				m_plotPanel.setPlotColourSchemeDirty(true);
			}
		}
	}

	/**
	 * Loads the default colours from the user preference. A missing preference is created from the
	 * built-in string and the hard-coded colours are used; any parse failure also falls back to
	 * them.
	 */
	private void getDefaultColorPreferences()
	{
		String sColorList = CentralController.getUserPreferences().get(m_ksDefaultNodeColorPreferenceKey);
		if (sColorList != null)
		{
			try
			{
				m_kaDefaultColors = decodeBigStringIntoArrayOfColors(sColorList);
			} catch (Exception e)
			{
				setDefaultColorsToHardCodedDefaults();
			}
		} else
		{
			CentralController.getUserPreferences().set(m_ksDefaultNodeColorPreferenceKey, m_ksDefaultNodeColorPreference);
			setDefaultColorsToHardCodedDefaults();
		}
	}

	/**
	 * Handles Other...: opens a modal colour chooser and, if OK is pressed, appends the chosen
	 * colour and gives it to every selected row.
	 */
	private class CustomColourSelectionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Check whether all the nodes we selected are the same colour
			int[] nList = m_krList.getSelectedIndices();
			// initIndex ends as the colour index shared by all selected rows, or -1 when none are
			// selected or they differ; rows with indices 2, 2 and 5 set it to -1 at the third row.
			int initIndex = -1;
			if (nList.length > 0)
			{
				boolean firstNode = true;
				for (int nItem = 0; nItem != nList.length; nItem++)
				{
					if (firstNode)
					{
						initIndex = m_kaSeriesColours[nList[nItem]];
						firstNode = false;
						continue;
					}
					if (initIndex != m_kaSeriesColours[nList[nItem]])
					{
						initIndex = -1;
						break;
					}
				}
			}
			// If we selected the same colour, pre-select it on the colour chooser
			// dialog
			final JColorChooser jcc = new JColorChooser();
			if (initIndex != -1)
			{
				jcc.setColor((Color) m_kaSelectableColours.get(initIndex));
			}
			// Clean up the "Preview" panel as we won't need it
			jcc.remove(1);
			ActionListener okListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					m_newColour = jcc.getColor();
				}
			};
			ActionListener cancelListener = null;
			// The dialog is modal, so setVisible below blocks until OK or cancel; only OK writes
			// m_newColour.
			JDialog kDialog = JColorChooser.createDialog(ScorePlot3dViewer.this, "Please Select A Color", true, jcc, okListener, cancelListener);
			// Forget any colour picked in an earlier dialog
			m_newColour = null;
			kDialog.setVisible(true);
			if (m_newColour != null)
			{
				int index = m_kaSelectableColours.size();
				// Add the new colour to the end of our selectable colours.
				m_kaSelectableColours.add(index, m_newColour);
				// Refresh the plot with the new colour.
				int[] nList2 = m_krList.getSelectedIndices();
				for (int nSelection = 0; nSelection != nList2.length; nSelection++)
				{
					m_kaSeriesColours[nList2[nSelection]] = index;
				}
				m_plot.updateNodeColour(m_newColour, nList2);
				m_krList.clearSelection();
			}
		}
	}

	/**
	 * Gives every selected row the colour whose index is the menu item's action command, recolours
	 * those plot nodes and clears the selection.
	 */
	private class ColourSelectionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				int nIndex = Integer.parseInt(e.getActionCommand());
				int[] nList = m_krList.getSelectedIndices();
				for (int nItem = 0; nItem != nList.length; nItem++)
				{
					m_kaSeriesColours[nList[nItem]] = nIndex;
				}
				m_plot.updateNodeColour((Color) m_kaSelectableColours.get(nIndex), nList);
				clearSelection();
			} catch (NumberFormatException exc)
			{
				// ignore commands that are not colour indexes
			}
		}
	}

	/**
	 * Clears the list selection before firing the export, so the image is taken with no rows
	 * selected.
	 */
	private class ExportImageAction extends AbstractAction
	{
		public ExportImageAction(String name, Icon icon)
		{
			super(name, icon);
		}

		public void actionPerformed(ActionEvent e)
		{
			clearSelection();
			getImageExportSupport().fireImageExport();
		}
	}

	/**
	 * Popup action that writes the data table through exportPCAData.
	 */
	private class ExportPCADataAction extends AbstractAction
	{
		public ExportPCADataAction(String name)
		{
			super(name);
		}

		public ExportPCADataAction(String name, Icon icon)
		{
			super(name, icon);
		}

		public void actionPerformed(ActionEvent e)
		{
			exportPCAData();
		}
	}

	private class SelectNoneAction extends AbstractAction
	{
		public SelectNoneAction(String name)
		{
			super(name);
		}

		public SelectNoneAction(String name, Icon icon)
		{
			super(name, icon);
		}

		public void actionPerformed(ActionEvent e)
		{
			clearSelection();
		}
	}

	private class SelectAllAction extends AbstractAction
	{
		public SelectAllAction(String name)
		{
			super(name);
		}

		public SelectAllAction(String name, Icon icon)
		{
			super(name, icon);
		}

		public void actionPerformed(ActionEvent e)
		{
			selectAll();
		}
	}

	/**
	 * The popup trigger is checked on press, release and click because platforms differ in which
	 * mouse event reports it.
	 */
	private class PopupTriggerHandler extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			popupTrigger(e);
		}

		public void mousePressed(MouseEvent e)
		{
			popupTrigger(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			// Switch back to the heavyweight view while the list is disabled,
			// otherwise check for a popup.
			if (!m_krList.isEnabled())
			{
				m_plotPanel.setHeavyweightView();
			} else
			{
				popupTrigger(e);
			}
		}

		protected void popupTrigger(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				// showPopupMenu shows the menu on this viewer, so the returned point is used in
				// this viewer's coordinates.
				Point kPoint = GeneralUtilities.getPopupLocation(e.getPoint(), m_krPopupMenu, (Component) e.getSource(), ScorePlot3dViewer.this);
				showPopupMenu(kPoint.x, kPoint.y);
			}
		}
	}

	/**
	 * Class: ListSelectionHandler
	 * 
	 * Purpose: This class define the method that will be called by the UI to
	 * inform that an item group from the list has been either deselected or
	 * selected. This updates the node selection in the plot.
	 */
	public class ListSelectionHandler implements ListSelectionListener
	{
		/**
		 * Walks the changed range from first to last index inclusive; for first 2 and last 5, rows
		 * 2 to 5 are sent to plot series 0. On gene plots the selected rows in that range become
		 * the gene list action's selection.
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			int nUpperCorner = e.getLastIndex() + 1;
			ArrayList selectionList = new ArrayList();
			for (int nIndex = e.getFirstIndex(); nIndex != nUpperCorner; nIndex++)
			{
				boolean bSelected = m_krList.isSelectedIndex(nIndex);
				m_plot.updateNodeSelection(0, nIndex, bSelected);
				if (isPlotOnGenes() && bSelected)
				{
					selectionList.add(m_kHelper.m_displayData.getRowIdentifier(nIndex));
				}
			}
			if (isPlotOnGenes())
			{
				GeneItemIdentifier[] genes = new GeneItemIdentifier[selectionList.size()];
				m_kCreateGeneListFromSelectionAction.setSelection((GeneItemIdentifier[]) selectionList.toArray(genes));
			}
			// Linkage partners are told only once the selection stops adjusting, not at every step
			// of a drag.
			if (!e.getValueIsAdjusting())
			{
				m_LinkageHelper.tryNotifySelection();
			}
			// Handlers are refreshed because gene list creation depends on whether any row is
			// selected.
			updateHandlers();
		}
	}

	/**
	 * Draws each row with a small square icon filled and bordered in the row's colour; selected
	 * rows use the hashed icon instead. The two icons are shared and refilled on every call.
	 */
	private class CustomListCellRenderer extends DefaultListCellRenderer
	{
		final private ColourIcon m_kColourIcon = new ColourIcon(Color.white, Color.black, 12, 12);

		final private ColourIcon m_kSelectedColourIcon = new HashedColourIcon(Color.white, Color.yellow, Color.black, Color.yellow, 12, 12);

		public CustomListCellRenderer()
		{
			super();
			setHorizontalTextPosition(SwingConstants.RIGHT);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// The colour is looked up by row index, so every list row needs an entry in
			// m_kaSeriesColours.
			Color kColor = getSeriesColor(index);
			if (isSelected)
			{
				m_kSelectedColourIcon.setFillColour(kColor);
				m_kSelectedColourIcon.setBorderColour(kColor);
				setIcon(m_kSelectedColourIcon);
			} else
			{
				m_kColourIcon.setFillColour(kColor);
				m_kColourIcon.setBorderColour(kColor);
				setIcon(m_kColourIcon);
			}
			return this;
		}
	}

	public int getPlotDataType()
	{
		return m_LinkageHelper.getPlotDataType();
	}

	/**
	 * The PCA Viewer's data come from a single experiment, so the index is
	 * returned unchanged.
	 */
	public int getOriginalIndexFromParentDataset(int i)
	{
		return i;
	}

	/**
	 * List rows, plot nodes and data rows share indices, so the index is returned unchanged.
	 */
	public int getPhysicalIndexInVisualization(int i)
	{
		return i;
	}

	/**
	 * Two parts can be exported: the main plot, passed true, and the legend, whose file suffix is
	 * _legend.
	 */
	public List getExportableComponents()
	{
		List list = new ArrayList(2);
		list.add(new ExportableComponentElement("Main Plot", Exportable.m_knMainComponent, "", true));
		list.add(new ExportableComponentElement("Legend", Exportable.m_knLegend, "_legend"));
		return list;
	}

	/**
	 * The main component maps to the plot canvas and the legend to the series list; any other id
	 * yields null.
	 */
	public Component getExportableComponent(Integer c)
	{
		Component component;
		if (c.equals(Exportable.m_knMainComponent))
		{
			component = m_plot.getCanvas();
		} else if (c.equals(Exportable.m_knLegend))
		{
			component = m_krList;
		} else
		{
			component = null;
		}
		return component;
	}

	public ImageExportSupport getImageExportSupport()
	{
		return m_krImageExportSupport;
	}

	/**
	 * Index 0 of the defaults, the colour every row holds after resetPlotColours.
	 */
	public Color getTheDefaultColor()
	{
		return m_kaDefaultColors[0];
	}

	final public JList getItemList()
	{
		return m_krList;
	}

	/**
	 * Called whenever the expression or gene coloring changes to update the
	 * coloring scheme.
	 */
	public void variableColourSchemeUpdated(int colorByVariableTypeID)
	{
		// If the variable type that changed the colour scheme matches the
		// colour by variable type in the node coloring panel
		// of the viewer, update node colors using the modified variable coloring
		// scheme.
		if (m_plotPanel.getSelectedColourByVariableTypeIdentifier() == colorByVariableTypeID)
		{
			// Only want to proceed for PCA's on Genes.
			if (m_kHelper.isPCAOnGenes() && m_plotPanel.isVariableColouringEnabled() && (m_plotPanel.getVariableChooserComponent().getSelectedColourByVariableID() != -1))
			{
				int nColourByVariableID = m_plotPanel.getVariableChooserComponent().getSelectedColourByVariableID();
				ColourManager kColourManager = CentralController.getColourManager();
				// Retrieve the class membership map for the selected variable
				// and experiment
				Map variableClassMap = kColourManager.getVariableClassMap(nColourByVariableID, m_kHelper.m_knExperimentIdentifier);
				// Retrieve an ArrayList of the classes this variable is set to,
				// one per node.
				ArrayList variableTypeClasses = new ArrayList(variableClassMap.values());
				// Shrink down to a Set of class items... removing duplicates.
				Set setOfVariableTypeClasses = new HashSet(variableClassMap.values());
				// Create a temporary HashMap of unique class id:class colour pairs
				// so each class colour is looked up only once.
				Map variableTypeClassColours = new HashMap();
				for (Iterator i = setOfVariableTypeClasses.iterator(); i.hasNext();)
				{
					Integer nVariableClassID = (Integer) i.next();
					Color classColour = kColourManager.getVariableTypeClassColour(colorByVariableTypeID, nVariableClassID);
					variableTypeClassColours.put(nVariableClassID, classColour);
				}
				for (int row = 0; row != m_kHelper.m_displayData.getRowCount(); row++)
				{
					// Row i takes the i-th value in the map's iteration order, so that order must
					// match the display rows; a class colour already in the list reuses its index,
					// otherwise it is appended.
					Color colour = (Color) variableTypeClassColours.get((Integer) variableTypeClasses.get(row));
					int nColourMapIndex = m_kaSelectableColours.indexOf(colour);
					if (nColourMapIndex == -1)
					{
						int nSelectableColoursSize = m_kaSelectableColours.size();
						m_kaSelectableColours.add(colour);
						m_kaSeriesColours[row] = nSelectableColoursSize;
					} else
					{
						m_kaSeriesColours[row] = nColourMapIndex;
					}
				}
			} else
			{
				// When the PCA is not on genes, variable colouring is off or no variable is
				// chosen, all rows return to the first default colour.
				resetPlotColours();
			}
			// Redraw now if heavyweight, otherwise mark the colour scheme dirty.
			if (m_plotPanel.isPlotHeavyweight())
			{
				m_plotPanel.refreshPlot();
			} else
			{
				m_plotPanel.setPlotColourSchemeDirty(true);
			}
		}
	}
}
