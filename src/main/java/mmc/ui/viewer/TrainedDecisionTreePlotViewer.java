/*
 * Turns a trained decision tree, given as a four-column table, into a drawn tree of buttons inside
 * a split pane. convertInput reads the table rows into DecisionTreeRawNodeInformation records.
 * initializeDisplay passes these records to TrainedDecisionTreePlot, which lays them out, and
 * drawNodesAndLeaves then places one button at each node's computed position. The plot fills the
 * scrollable left side; the right side is a vertical split holding the node panel and the class
 * legend. Selections made in this viewer are stored by the inner linkage helper, which builds
 * LinkageSelectionEvents from them. Internal frame events add the viewer to, remove it from, or
 * give it focus in the LinkageManager.
 */
package mmc.ui.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.InternalFrameListener;

import mmc.cdl.AbstractTable;
import mmc.cdl.Vector;
import mmc.cdl.helper.Tables;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.ui.event.DataSelectionEvent;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.ui.linkage.LinkageEvent;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageSelectionEvent;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;

public class TrainedDecisionTreePlotViewer extends JSplitPane implements ActionListener, InternalFrameListener, LinkageVisualization {
	/**
	 * Listens to this viewer's data selection events and keeps the selected gene identifiers so
	 * they can be turned into linkage events for the LinkageManager.
	 */
	public class TrainedDecisionTreePlotViewerLinkageHelper extends LinkageHelperImpl implements DataSelectionListener {
		/**
		 * The last selection passed to dataSelected; it stays null until the first selection
		 * arrives.
		 */
		private Object[] m_aSelectedItems = null;

		public TrainedDecisionTreePlotViewerLinkageHelper(final LinkageVisualization _referenceObject) {
			super(_referenceObject);
		}

		@Override
		protected LinkageEvent createLinkageEvent() {
			// Without an experiment node the selection has no context, so no event is built.
			final Object oLinkageExperimentNode = getLinkageExperimentNode();
			if (oLinkageExperimentNode == null) {
				return null;
			}

			// The selection is copied element by element into a java.util.Vector for the event; a
			// null selection gives an empty vector instead of null.
			final java.util.Vector oSelectedItems = new java.util.Vector();
			if (m_aSelectedItems != null) {
				final int iNumberOfSelectedItems = m_aSelectedItems.length;
				for (int i = 0; i < iNumberOfSelectedItems; i++) {
					oSelectedItems.add(m_aSelectedItems[i]);
				}
			}

			// The outer viewer, not this helper, is passed as the source visualization.
			return new LinkageSelectionEvent(1, oSelectedItems, oLinkageExperimentNode,
					TrainedDecisionTreePlotViewer.this);
		}

		@Override
		public void dataSelected(final DataSelectionEvent _event) {
			// Replaces any earlier selection before notification is attempted.
			m_aSelectedItems = _event.getGeneIdentifiers();
			tryNotifySelection();
		}

		@Override
		public String getDisplayTextForSelection() {
			// Text is only given for exactly one selected item, and that item is cast to
			// GeneItemIdentifier; any other element type throws ClassCastException.
			if ((m_aSelectedItems != null) && (m_aSelectedItems.length == 1)) {
				return ((GeneItemIdentifier) m_aSelectedItems[0]).getGeneName();
			}
			else {
				return null;
			}
		}

		@Override
		public void performSelection(final LinkageSelectionEvent _event) {
			// The flag is raised while an incoming linkage event is handled and lowered at the
			// end.
			setLinkageEventBeingProcessedFlag(true);

			if (_event.areGenesOrGeneGroupsSelected()) {
				if (_event.areGenesSelected()) {
					_event.getSelectedItems();
				}
				else {
					final Collection detailedInfo = (Collection) _event.getSourceVisualization().getLinkageHelperObject()
							.getDetailedSelectionInfo();
				}
			}

			setLinkageEventBeingProcessedFlag(false);
		}
	}

	/**
	 * Tracks whether the hosting frame is active; it starts true and is set by
	 * internalFrameActivated and internalFrameDeactivated.
	 */
	private boolean m_bActivated = true;

	/* identifier of the displayed table */
	protected int m_nTableIdentifier;
	/**
	 * Taken from a fresh JTable so that it follows the look and feel's default selection colour.
	 */
	private final Color m_krActivatedSelectedBackground = new JTable().getSelectionBackground();
	private final Color m_krDeactivatedSelectedBackground = Color.gray;
	/**
	 * Sends data selection events to registered listeners; the constructor registers the linkage
	 * helper here.
	 */
	private final DataSelectionSupport m_kDataSelectionSupport = new DataSelectionSupport(this);
	private JInternalFrame m_internalFrame = null;
	private final TrainedDecisionTreePlotViewerLinkageHelper m_kLinkageHelper = new TrainedDecisionTreePlotViewerLinkageHelper(this);

	/**
	 * Holds one DecisionTreeRawNodeInformation per table row, filled by convertInput and read by
	 * initializeDisplay.
	 */
	private ArrayList m_cBackendInput;
	private TrainedDecisionTreePlot m_DecisionTreePlot;
	private DecisionTreeButtonActionListener m_ButtonActionListener;
	private DecisionTreeClassLegend m_ClassLegend;
	private AbstractTable m_abstractTable;

	public TrainedDecisionTreePlotViewer(AbstractTable _oTrainedDecisionTree, String[] _geneNames, String[] _possibleClassNames) {
		super();
		// Must run before initializeDisplay, which builds the plot from m_cBackendInput.
		convertInput(_oTrainedDecisionTree, _geneNames, _possibleClassNames);
		initializeDisplay();
		addDataSelectionListener(m_kLinkageHelper);

	}

	@Override
	public void actionPerformed(final ActionEvent _event) {

	}

	public void convertInput(AbstractTable _oTrainedDecisionTree, String[] _geneNames, String[] _possibleClassNames) {
		// Columns 0 to 3 hold quality (double), height, line and condition (integers).
		final Vector oQuality = (Vector) Tables.getColumn(_oTrainedDecisionTree, new mmc.cdl.Integer(0));
		final Vector oHeight = (Vector) Tables.getColumn(_oTrainedDecisionTree, new mmc.cdl.Integer(1));
		final Vector oLine = (Vector) Tables.getColumn(_oTrainedDecisionTree, new mmc.cdl.Integer(2));
		final Vector oCondition = (Vector) Tables.getColumn(_oTrainedDecisionTree, new mmc.cdl.Integer(3));

		m_cBackendInput = new ArrayList();
		// The row count comes from the quality column, so the other columns must have at least as
		// many rows.
		for (int j = 0; j < oQuality.getLength().getValue(); j++) {
			Integer height = new Integer(((mmc.cdl.Integer) (oHeight.getElement(new mmc.cdl.Integer(j)))).getValue());
			Integer line = new Integer(((mmc.cdl.Integer) (oLine.getElement(new mmc.cdl.Integer(j)))).getValue());
			Double quality = new Double(((mmc.cdl.Double) (oQuality.getElement(new mmc.cdl.Integer(j)))).getValue());
			Integer condition = new Integer(((mmc.cdl.Integer) (oCondition.getElement(new mmc.cdl.Integer(j)))).getValue());
			String geneAttachedToNode;
			// A height of -1 marks a leaf, whose condition indexes the class names; any other row
			// indexes the gene names. Example: height 2 with condition 5 gives _geneNames[5];
			// height -1 with condition 1 gives _possibleClassNames[1].
			if (height.intValue() == -1) {
				geneAttachedToNode = _possibleClassNames[condition.intValue()];
			}
			else {
				geneAttachedToNode = _geneNames[condition.intValue()].toString();
			}
			m_cBackendInput.add(new DecisionTreeRawNodeInformation(height.intValue(), line.intValue(), geneAttachedToNode, quality
					.doubleValue()));

		}

	}

	public void addDataSelectionListener(final DataSelectionListener _listener) {
		m_kDataSelectionSupport.addDataSelectionListener(_listener);

	}

	public void clearSelection() {

	}

	/** indicate the linkageManager to visualize the plot */
	@Override
	public void addLinkageVisualization() {
		LinkageManager.getInstance().addToVisualizationList(this);

	}

	/** places labeled nodes and colored leaves in the grid */
	public void drawNodesAndLeaves() {
		// A node with a right child is an inner node and becomes a labelled, clickable button; a
		// right child of -1 marks a leaf, drawn as a disabled coloured button.
		for (int i = 0; i != m_DecisionTreePlot.m_aNodes.size(); i++) {
			if (((DecisionTreeConvertedNodeInformation) m_DecisionTreePlot.m_aNodes.get(i)).getRightChild() != -1) {
				String geneName = ((DecisionTreeConvertedNodeInformation) m_DecisionTreePlot.m_aNodes.get(i)).getGeneName();
				// The label keeps the first three characters: "ABCD1" becomes "ABC", and names
				// shorter than three characters are kept whole. The full name is shown in the
				// tooltip.
				String nodeLabel = geneName.substring(0, Math.min(3, geneName.length()));
				JButton auxNode = new JButton();
				auxNode.setMargin(new Insets(1, 1, 1, 1));
				auxNode.setFont(new Font("Helvetica", Font.PLAIN, 10));
				auxNode.setText(nodeLabel);
				auxNode.setSize(m_DecisionTreePlot.getHorizontalNodeSize(), m_DecisionTreePlot.getVerticalNodeSize());
				auxNode.setLocation(((DecisionTreeConvertedNodeInformation) m_DecisionTreePlot.m_aNodes.get(i)).getX(),
						((DecisionTreeConvertedNodeInformation) m_DecisionTreePlot.m_aNodes.get(i)).getY());
				auxNode.setToolTipText(((DecisionTreeConvertedNodeInformation) m_DecisionTreePlot.m_aNodes.get(i)).getGeneName());
				auxNode.addActionListener(m_ButtonActionListener);
				// The node's list index is used as the action command, so the shared listener can
				// tell which node was clicked.
				auxNode.setActionCommand(Integer.toString(i));
				m_DecisionTreePlot.add(auxNode);
			}
			else {
				JButton auxLeaf = new JButton();
				auxLeaf.setSize(m_DecisionTreePlot.getHorizontalNodeSize(), m_DecisionTreePlot.getVerticalNodeSize());
				auxLeaf.setLocation(((DecisionTreeConvertedNodeInformation) m_DecisionTreePlot.m_aNodes.get(i)).getX(),
						((DecisionTreeConvertedNodeInformation) m_DecisionTreePlot.m_aNodes.get(i)).getY());
				auxLeaf.setToolTipText(((DecisionTreeConvertedNodeInformation) m_DecisionTreePlot.m_aNodes.get(i)).getGeneName());
				setColorOfLeaf(auxLeaf, i);
				auxLeaf.setBorderPainted(true);
				// Leaves are disabled so they show their colour but cannot be clicked.
				auxLeaf.setEnabled(false);
				m_DecisionTreePlot.add(auxLeaf);
			}
		}

	}

	/**
	 * sets the color of the leaf
	 * 
	 * @param leaf
	 *            the current leaf
	 * @param leafNumber
	 *            the number of the leaf
	 */
	public void setColorOfLeaf(JButton leaf, int leafNumber) {
		// assign colors to class names
		ArrayList possibleClassNames = m_DecisionTreePlot.getPossibleClassNames();
		// The leaf name is compared with == against class names 0 to 10 in turn, and the first
		// match picks the colour. Background and foreground are the same, so the button shows as a
		// solid block. A leaf matching none of them is painted red, the same colour as index 0.
		String className = ((DecisionTreeConvertedNodeInformation) m_DecisionTreePlot.m_aNodes.get(leafNumber)).getGeneName();
		if (className == possibleClassNames.get(0)) {
			leaf.setBackground(Color.red);
			leaf.setForeground(Color.red);
		}
		else if (className == possibleClassNames.get(1)) {
			leaf.setBackground(Color.blue);
			leaf.setForeground(Color.blue);
		}
		else if (className == possibleClassNames.get(2)) {
			leaf.setBackground(Color.green);
			leaf.setForeground(Color.green);
		}
		else if (className == possibleClassNames.get(3)) {
			leaf.setBackground(Color.orange);
			leaf.setForeground(Color.orange);
		}
		else if (className == possibleClassNames.get(4)) {
			leaf.setBackground(Color.white);
			leaf.setForeground(Color.white);
		}
		else if (className == possibleClassNames.get(5)) {
			leaf.setBackground(Color.yellow);
			leaf.setForeground(Color.yellow);
		}
		else if (className == possibleClassNames.get(6)) {
			leaf.setBackground(Color.cyan);
			leaf.setForeground(Color.cyan);
		}
		else if (className == possibleClassNames.get(7)) {
			leaf.setBackground(Color.darkGray);
			leaf.setForeground(Color.darkGray);
		}
		else if (className == possibleClassNames.get(8)) {
			leaf.setBackground(Color.magenta);
			leaf.setForeground(Color.magenta);
		}
		else if (className == possibleClassNames.get(9)) {
			leaf.setBackground(Color.gray);
			leaf.setForeground(Color.gray);
		}
		else if (className == possibleClassNames.get(10)) {
			leaf.setBackground(Color.pink);
			leaf.setForeground(Color.pink);
		}
		else {
			leaf.setBackground(Color.red);
			leaf.setForeground(Color.red);
		}
	}

	/**
	 * Delivers the genes to every registered listener, including the linkage helper.
	 */
	public void fireDataSelected(final GeneItemIdentifier[] _genes) {
		m_kDataSelectionSupport.fireDataSelected(_genes);

	}

	@Override
	public final Object getLinkageExperimentNode() {
		return m_kLinkageHelper.getLinkageExperimentNode();
	}

	@Override
	public LinkageHelper getLinkageHelperObject() {
		return m_kLinkageHelper;
	}

	private void initializeDisplay() {
		// A null layout is needed because drawNodesAndLeaves places each button with setSize and
		// setLocation.
		m_DecisionTreePlot = new TrainedDecisionTreePlot(m_cBackendInput);
		m_DecisionTreePlot.setLayout(null);
		m_DecisionTreePlot.setBackground(Color.white);

		// initialize the ActionListener for the nodes
		m_ButtonActionListener = new DecisionTreeButtonActionListener(m_DecisionTreePlot);

		// initialize the ClassLegend
		m_ClassLegend = new DecisionTreeClassLegend(m_DecisionTreePlot.getPossibleClassNames());
		// Runs after m_ButtonActionListener is created, because each inner-node button registers
		// that listener.
		drawNodesAndLeaves();
		// get the actual resolution of screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenRes_Height = screenSize.height;
		int screenRes_Width = screenSize.width;
		// initialize the legend-Panel
		JScrollPane legendPanel = new JScrollPane();
		legendPanel.getViewport().add(m_ClassLegend);
		legendPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		legendPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		legendPanel.setMinimumSize(new Dimension(0, 0));
		legendPanel.setMaximumSize(new Dimension(400, screenRes_Height));
		// The preferred height is half of the screen height minus 200; for a 1080-pixel screen
		// that is (1080 - 200) / 2 = 440. The node panel below uses the same size.
		legendPanel.setPreferredSize(new Dimension(150, (screenRes_Height - 200) / 2));
		// initialize the nodePanel
		JScrollPane nodePanel = new JScrollPane();
		// The button listener object is itself the component shown in the node panel.
		nodePanel.getViewport().add(m_ButtonActionListener);
		nodePanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		nodePanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		nodePanel.setMinimumSize(new Dimension(0, 0));
		nodePanel.setMaximumSize(new Dimension(400, screenRes_Height));
		nodePanel.setPreferredSize(new Dimension(150, (screenRes_Height - 200) / 2));
		// initialize the SplitPane, that's in the right Area (with legend and
		// node)
		JSplitPane rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
		rightSplitPane.setTopComponent(nodePanel);
		rightSplitPane.setBottomComponent(legendPanel);
		rightSplitPane.setDividerLocation(0.5);
		rightSplitPane.setResizeWeight(0.5);
		// initialize the mainPanel (that holds the plot grid)
		JScrollPane mainPanel = new JScrollPane();
		// The viewport width leaves 350 pixels for the right side; for example, 1920 gives 1570.
		mainPanel.getViewport().setMinimumSize(new Dimension(screenRes_Width - 350, screenRes_Height));
		mainPanel.getViewport().setPreferredSize(new Dimension(screenRes_Width - 350, screenRes_Height));
		mainPanel.getViewport().setMaximumSize(new Dimension(screenRes_Width - 350, screenRes_Height));
		mainPanel.getViewport().add(m_DecisionTreePlot);
		mainPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		mainPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// put the plot and the splitPane (node panel and legend) together
		setLeftComponent(mainPanel);
		setRightComponent(rightSplitPane);
		// The plot gets 90% of the width at first. A resize weight of 0 gives all extra space from
		// later resizing to the right side.
		setDividerLocation(0.90);
		setResizeWeight(0);
	}

	@Override
	public void internalFrameActivated(final javax.swing.event.InternalFrameEvent _event) {
		// Notifications stay off while the focus change is handled and are turned back on
		// afterwards.
		m_kLinkageHelper.setLinkageNotifyEventsFlag(false);

		m_bActivated = true;
		// The linkage node is cast to ExperimentNode; any other type throws ClassCastException.
		LinkageManager.getInstance().handleFocusChange((ExperimentNode) getLinkageExperimentNode(), true);

		m_kLinkageHelper.setLinkageNotifyEventsFlag(true);

	}

	@Override
	public void internalFrameClosed(final javax.swing.event.InternalFrameEvent _event) {
		// Closing the frame removes the viewer from the manager's visualization list.
		removeLinkageVisualization();

	}

	@Override
	public void internalFrameClosing(final javax.swing.event.InternalFrameEvent _event) {

	}

	@Override
	public void internalFrameDeactivated(final javax.swing.event.InternalFrameEvent _event) {
		m_kLinkageHelper.setLinkageNotifyEventsFlag(false);

		m_bActivated = false;

		m_kLinkageHelper.setLinkageNotifyEventsFlag(true);
	}

	@Override
	public void internalFrameDeiconified(final javax.swing.event.InternalFrameEvent _event) {

	}

	@Override
	public void internalFrameIconified(final javax.swing.event.InternalFrameEvent _event) {

	}

	@Override
	public void internalFrameOpened(final javax.swing.event.InternalFrameEvent _event) {
		addLinkageVisualization();

	}

	public void removeDataSelectionListener(final DataSelectionListener _listener) {
		m_kDataSelectionSupport.removeDataSelectionListener(_listener);

	}

	/**
	 * indicate the linkageManager to remove the plot from the visualization
	 * list
	 */
	@Override
	public void removeLinkageVisualization() {
		LinkageManager.getInstance().removeFromVisualizationList(this);

	}

	public void setInternalFrame(final JInternalFrame _iframe) {
		m_internalFrame = _iframe;
		// Registers the viewer with the LinkageManager through internalFrameOpened; callers rely
		// on this call for the viewer to join the visualization list.
		internalFrameOpened(null);
	}

	public final void setLinkageExperimentNode(final Object _node) {
		m_kLinkageHelper.setLinkageExperimentNode(_node);
	}

	@Override
	public void tryToCloseLinkageVisualization() {
		// Needs setInternalFrame to have been called first, or m_internalFrame is null. The frame
		// is made closable before the close request.
		m_internalFrame.setClosable(true);
		try {
			m_internalFrame.setClosed(true);
		}
		catch (final java.beans.PropertyVetoException e) {
			// closing was vetoed, the frame stays open
		}
	}

	private void updateHandlers() {

	}

}
