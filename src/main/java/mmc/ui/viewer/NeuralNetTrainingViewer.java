/*
 * Shows neural-net classifier results as a sortable table whose histogram cells are drawn by a bar
 * chart renderer, with a legend above it that, in classification mode, holds a combo box for
 * choosing a comparison variable. The constructor builds the layout, popup menu and image export
 * support, and registers with the variable change and linkage managers; setAsClassification or
 * setAsTrainig then sets the mode. Choosing a variable loads its merged categories for the
 * experiment, passes them to the data source as true categories and refreshes the table. Variable
 * add, delete and modify events rebuild the picker, and frame activation binds or unbinds the
 * shared customize and export actions.
 */
package mmc.ui.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import mmc.categoricals.VariableChangable;
import mmc.categoricals.VariableDeletionManager;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.ColourIcon;
import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.Exportable;
import mmc.ui.export.ExportableComponentElement;
import mmc.ui.export.ImageExporter;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.util.Dialog;
import mmc.ui.util.NumericSpinBox;
import mmc.ui.viewer.neural_net.NeuralNetBarChartRenderer;
import mmc.ui.viewer.neural_net.NeuralNetHistogram;
import mmc.ui.viewer.neural_net.NeuralNetHistogramData;
import mmc.ui.viewer.neural_net.NeuralNetTrainingResultsDataSource;
import mmc.ui.viewer.neural_net.NeuralNetTrainingResultsDataSourceAdapter;
import mmc.ui.viewer.table.SortableTable;
import mmc.ui.viewer.table.SortableTableModel;
import mmc.ui.viewer.table.SortedColumnHeaderRenderer;
import mmc.util.GeneralUtilities;

/**
 * Acts as its own frame listener, so activation toggles the shared action handlers and closing
 * unregisters it from variable change events.
 */
public class NeuralNetTrainingViewer extends JScrollPane implements InternalFrameListener, ActionListener, 
VariableChangable, Exportable, LinkageVisualization
{
	private JPopupMenu m_popupMenu;
	private final MouseInputHandler m_kMouseInputHandler;
	private final Action m_kCustomizeAction;
	private ActionListener m_rExportImageAction = null;
	private final ImageExportSupport m_krImageExportSupport;
	/**
	 * True while the hosting internal frame is active; updateHandlers reads it to decide whether
	 * this viewer's actions are bound.
	 */
	private boolean m_bActive = false;
	/**
	 * Plot size in pixels and histogram bin count; customize shows these as starting values and
	 * overwrites them on OK.
	 */
	private int m_nPlotWidth = 70;
	private int m_nPlotHeight = 20;
	private int m_nNumberOfBins = 20;

	private final NeuralNetTrainingResultsDataSource m_kData;
	private final JComboBox m_kTrueCategoryPicker = new JComboBox();
	/**
	 * Marks "no variable"; the separator item carries the same value, so selecting the separator
	 * switches the comparison off.
	 */
	private static final int m_knInvalidIdentifier = -1;

	private final JLabel m_kTrueClassLabel = new JLabel("Comparison Variable: ");
	private final JLabel m_kActualLabelWithIcon = new JLabel("True Class", new ColourIcon(NeuralNetHistogram.m_kTrueClassification, Color.black, 35, 10), SwingConstants.LEADING);
	private final JLabel m_kActualLabelWarning = new JLabel("(Visible only when different from the predicted class.)");

	/**
	 * Together with the two fields below, this filters the picker: only collections of this family
	 * with a matching phenomenon type are listed, and the self identifier is shown first as
	 * "self".
	 */
	private int m_nExperimentFamilyIdentifier = 0;
	private int m_nPhenomenonTypeIdentifier = 0;
	private int m_nSelfIdentifier = 0;
	/**
	 * Set by setAsClassification or setAsTrainig; while unset it is 0, which equals
	 * e_kPredictionClassifier, so variable events are then handled as in classification mode.
	 */
	private int m_nViewerType;
	private static final int e_kTrainingClassifier = 1;
	private static final int e_kPredictionClassifier = 0;
	/**
	 * True during a picker rebuild so that actionPerformed skips the selection events the rebuild
	 * fires.
	 */
	private boolean m_bUpdatingVariables = false;
	/**
	 * Text of the placeholder item that ComboBoxRenderer draws as a horizontal line instead of a
	 * label.
	 */
	private static final String m_ksSeparator = "jseparator";

	private final NeuralNetBarChartRenderer m_kChartRenderer = new NeuralNetBarChartRenderer();
	private SortableTable m_displayTable;
	private Object m_experimentNode;
	private JInternalFrame m_internalFrame = null;
	/**
	 * Experiment whose merged category data is loaded for the chosen comparison variable.
	 */
	private int m_nExperimentIdentifier;

	/** Creates the viewer for the given training results */
	public NeuralNetTrainingViewer(final NeuralNetTrainingResultsDataSource kData, boolean bGraphicalComparisons)
	{
		// Created before addMouseListener below uses it, because the field is final and set only
		// here.
		m_kMouseInputHandler = new MouseInputHandler();
		m_kData = kData;

		initializePopupMenu();
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);	
		getViewport().setBackground(Color.white);
		// initLayout builds m_displayTable, so the table exists before any mode setter can reach
		// updateTrueClass.
		JPanel jMainPanel = initLayout();
		getViewport().add(jMainPanel);
		m_kCustomizeAction = new CustomizeAction("", null);

		// The same exporter is handed to the support object and also registered as that object's
		// listener.
		ImageExporter kImageExporter =  new ImageExporter(this, "Classification Plot Viewer");	
		m_krImageExportSupport = new ImageExportSupport(kImageExporter);
		m_krImageExportSupport.addImageExportListener(kImageExporter);

		m_rExportImageAction = new mmc.ui.viewer.summary_stats_helper.ExportImageAction("", null, m_krImageExportSupport);
		addMouseListener(m_kMouseInputHandler);

		// Stays registered until internalFrameClosed; until then variable events reach
		// variableAdded, variablesDeleted and variableModified.
		VariableDeletionManager.addVariableChangeListener(this);

		addLinkageVisualization();
	}

	/** bind to ComboBox event */
	public void actionPerformed(ActionEvent e)
	{
		// Only the picker is handled; events from any other source are ignored.
		Object src = e.getSource();
		if(src == m_kTrueCategoryPicker)
		{
			if(!m_bUpdatingVariables) //ignore events possibly fired while combo box is rebuilt
			{	
				updateTrueClass();
			}
		}
	}

	/** Adds all variables in current Array to the true classification picker combo box*/
	private void addAllVariablesToCategoryPicker()
	{
		// Set before removeAllItems, since clearing, adding and reselecting items all fire action
		// events that would each call updateTrueClass; it is cleared just before the single
		// explicit call at the end.
		m_bUpdatingVariables = true;
		//for later comparison of old and new CategoricalItem-Objects
		CategoricalItem kSelectedItem = (CategoricalItem)m_kTrueCategoryPicker.getSelectedItem();
		// Items are rebuilt as new objects, so the previous choice is remembered by identifier; an
		// empty selection maps to the invalid identifier, which never matches below.
		int nId;
		if(kSelectedItem == null)
			nId = m_knInvalidIdentifier;
		else
			nId = kSelectedItem.m_knIdentifier;

		CategoricalItem kComparisonColumn = null;
		List tempList = new ArrayList();
		m_kTrueCategoryPicker.removeAllItems();

		//look for categories that as results of estimations or measurements
		Map rmCollections = CDLObservationUtilities.getCategoryObservationCollectionIndexMinusTrainingPredictions(m_nExperimentFamilyIdentifier);
		// Each entry maps a variable name to its collection identifier; a collection is kept only
		// if its phenomenon type matches, and the viewer's own variable becomes a separate "self:
		// <name>" item instead of joining the sorted list.
		Iterator rkIterator = rmCollections.entrySet().iterator();
		while(rkIterator.hasNext())
		{
			Map.Entry kEntry = (Map.Entry)rkIterator.next();
			int identifier = ((Integer)kEntry.getValue()).intValue();
			String sName = (String)kEntry.getKey();
			CDLCategoryObservationCollection data = CDLObservationUtilities.retrieveCDLCategoryObservationCollection(identifier);

			int nType = data.getObservationType();
			if(data.getPhenomenonTypeIdentifier() == m_nPhenomenonTypeIdentifier) //only add measurements if type matches
			{
				if(identifier != m_nSelfIdentifier)
					tempList.add(new CategoricalItem(sName, identifier, nType));
				else
					kComparisonColumn = new CategoricalItem("self: <" + sName + ">", identifier, nType);
			}
		}

		//insert "comparison" entry at beginning
		m_kTrueCategoryPicker.addItem(kComparisonColumn);
		// Resulting order is the self item at index 0, the separator at index 1, then the rest
		// sorted by name ignoring case, e.g. "beta", "Alpha", "gamma" become Alpha, beta, gamma.
		m_kTrueCategoryPicker.addItem(new CategoricalItem(m_ksSeparator, -1, -1));

		Collections.sort(tempList);
		Iterator kIter = tempList.iterator();
		while(kIter.hasNext())
		{
			m_kTrueCategoryPicker.addItem(kIter.next());
		}

		//try to reselect the var that has been selected before updating the combo box
		boolean bFound = false;
		// Matches by identifier and skips the invalid identifier, so the separator (id -1) is
		// never restored as the selection.
		for (int nI = 0; nI != m_kTrueCategoryPicker.getItemCount(); nI++) 
		{
			CategoricalItem kObsType = (CategoricalItem)m_kTrueCategoryPicker.getItemAt(nI);
			if(kObsType != null && kObsType.m_knIdentifier == nId && kObsType.m_knIdentifier
					!= m_knInvalidIdentifier)
			{
				bFound = true;
				m_kTrueCategoryPicker.setSelectedIndex(nI);
				break;
			}
		}

		// When the old identifier is gone, e.g. after its variable was deleted,
		// selectFirstObservedObservation chooses a default instead.
		if(!bFound)
			selectFirstObservedObservation();

		// Resize the picker to its minimum size so its width follows the rebuilt item list; the
		// maximum size is updated too, because the box layout never grows it past that.
		m_kTrueCategoryPicker.setPreferredSize(m_kTrueCategoryPicker.getMinimumSize());
		m_kTrueCategoryPicker.setMaximumSize(m_kTrueCategoryPicker.getMinimumSize());
		// The guard is cleared first so that the selection made above is applied once through
		// updateTrueClass.
		m_bUpdatingVariables = false;
		updateTrueClass();
	}

	/** Creates the main display panel */
	private JPanel createMainDisplayPanel()
	{
		JPanel p = new JPanel(new BorderLayout());
		p.setBackground(Color.white);

		// The data source is cast to SortableTableModel, so it must implement that type as well as
		// the results interface.
		m_displayTable = new SortableTable((SortableTableModel)m_kData, true);

		// Cells whose class is NeuralNetHistogramData are drawn as bar charts; the new instance
		// only supplies that class.
		m_displayTable.setDefaultRenderer(new NeuralNetHistogramData().getClass(), m_kChartRenderer);
		// String cells use a default renderer that always passes false for hasFocus, so no focus
		// border is painted.
		m_displayTable.setDefaultRenderer("".getClass(), new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable rTable, Object a, boolean bFlag1, boolean bFlag2, int nX, int nY)
			{
				super.getTableCellRendererComponent(rTable, a, bFlag1, false, nX, nY);	
				return this;
			}

		});

		// Row height follows the chart renderer so each bar chart fits its row; customize repeats
		// this after a resize.
		m_displayTable.setRowHeight((int)m_kChartRenderer.getPreferredSize().getHeight());

		m_displayTable.setRowSelectionAllowed(false);
		m_displayTable.setColumnSelectionAllowed(false);
		m_displayTable.setCellSelectionEnabled(false);
		m_displayTable.setShowGrid(false);
		m_displayTable.getTableHeader().setResizingAllowed(false);
		m_displayTable.getTableHeader().setBackground(Color.white);
		TableColumnModel kModel = m_displayTable.getTableHeader().getColumnModel();

		for(int nI = 0; nI != kModel.getColumnCount(); nI++)
		{
			// The cast holds only if the sortable table installs a SortedColumnHeaderRenderer on
			// every column.
			SortedColumnHeaderRenderer kColumn = ((SortedColumnHeaderRenderer)kModel.getColumn(nI).getHeaderRenderer());
			kColumn.setHorizontalTextPosition(SortedColumnHeaderRenderer.CENTER);
			kColumn.setBorder(new EmptyBorder(5, 0, 5, 5));
			kColumn.setFont(kColumn.getFont().deriveFont(Font.BOLD, 14f));
		}

		m_displayTable.initColumnWidths();
		// The table sits in no scroll pane of its own, so Swing does not place its header; it is
		// added to the panel's north side here.
		p.add(m_displayTable.getTableHeader(), BorderLayout.NORTH);
		p.add(m_displayTable, BorderLayout.CENTER);		
		return p;
	}

	/** Creates legend panel */
	private JPanel createLegendPanel()
	{
		final Color kBackground = Color.white;
		JPanel p = new JPanel();
		p.setBackground(kBackground);
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

		JLabel kFilledPickerLabelWithIcon = new JLabel("Predicted class", new ColourIcon(NeuralNetHistogram.m_kGeneLinkerPick, Color.black, 35, 10), SwingConstants.LEADING);
		kFilledPickerLabelWithIcon.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel kTrueClassPanel = new JPanel();
		kTrueClassPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		kTrueClassPanel.setLayout(new BoxLayout(kTrueClassPanel, BoxLayout.X_AXIS));
		kTrueClassPanel.setBackground(kBackground);

		kTrueClassPanel.add(m_kTrueClassLabel);
		m_kTrueClassLabel.setFont(m_kTrueClassLabel.getFont().deriveFont(Font.BOLD));
		// Alt+V moves focus to the picker, because the label is linked to it through setLabelFor.
		m_kTrueClassLabel.setDisplayedMnemonic('V');
		m_kTrueClassLabel.setLabelFor(m_kTrueCategoryPicker);

		kTrueClassPanel.add(Box.createHorizontalStrut(5));	
		// Capping the maximum at the minimum size stops the horizontal BoxLayout from stretching
		// the picker; the glue after it takes the spare width.
		m_kTrueCategoryPicker.setPreferredSize(m_kTrueCategoryPicker.getMinimumSize());
		m_kTrueCategoryPicker.setMaximumSize(m_kTrueCategoryPicker.getMinimumSize());
		kTrueClassPanel.add(m_kTrueCategoryPicker);
		kTrueClassPanel.add(Box.createHorizontalGlue());

		JPanel kActualPickerPanel = new JPanel();
		kActualPickerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		kActualPickerPanel.setLayout(new BoxLayout(kActualPickerPanel, BoxLayout.X_AXIS));
		kActualPickerPanel.setBackground(kBackground);

		kActualPickerPanel.add(m_kActualLabelWithIcon);	
		kActualPickerPanel.add(Box.createHorizontalStrut(5));
		kActualPickerPanel.add(m_kActualLabelWarning);
		kActualPickerPanel.add(Box.createHorizontalGlue());

		p.add(kTrueClassPanel);
		p.add(Box.createVerticalStrut(5));
		p.add(kActualPickerPanel);
		p.add(kFilledPickerLabelWithIcon);

		p.setBorder(new CompoundBorder(new LineBorder(Color.black), new EmptyBorder(10, 10, 10, 10)));

		return p;
	}

	/** opens up a customization dialog for the histograms */
	private void customize()
	{
		// The dialog contents are built here and the dialog is shown on the worker thread; values
		// are applied only if it returns OK.
		JPanel krPanel = new JPanel();
		krPanel.setLayout(new BoxLayout(krPanel, BoxLayout.Y_AXIS));
		JPanel sizePanel = new JPanel();
		sizePanel.setLayout(new GridBagLayout());
		sizePanel.setBorder(new TitledBorder("Plot Size"));
		GridBagConstraints kGbc = new GridBagConstraints();
		kGbc.fill = GridBagConstraints.BOTH;
		kGbc.gridy = 0;
		kGbc.gridx = 0;
		kGbc.weightx = 0;
		sizePanel.add(new JLabel("Width (in pixels):"), kGbc);
		final NumericSpinBox krWidth = new NumericSpinBox(1);
		krWidth.setStep(10);
		krWidth.setIntValue(m_nPlotWidth);
		kGbc.gridy = 0;
		kGbc.gridx = 1;
		kGbc.weightx = 1;

		sizePanel.add(krWidth, kGbc);
		kGbc.gridy = 1;
		kGbc.gridx = 0;
		kGbc.weightx = 0;
		sizePanel.add(new JLabel("Height (in pixels):"), kGbc);

		final NumericSpinBox krHeight = new NumericSpinBox(1);
		krHeight.setStep(5);
		krHeight.setIntValue(m_nPlotHeight);
		kGbc.gridy = 1;
		kGbc.gridx = 1;
		kGbc.weightx = 1;
		sizePanel.add(krHeight, kGbc);
		krPanel.add(sizePanel);

		//		Adding a section to manage the number of bins for the histograms
		JPanel binsPanel = new JPanel();
		binsPanel.setLayout(new GridBagLayout());
		binsPanel.setBorder(new TitledBorder(""));
		kGbc.fill = GridBagConstraints.BOTH;
		kGbc.gridy = 0;
		kGbc.gridx = 0;
		kGbc.weightx = 0;
		binsPanel.add(new JLabel("Number Of Bins "), kGbc);

		final NumericSpinBox kNumberOfBins = new NumericSpinBox(1);
		kNumberOfBins.setIntValue(m_nNumberOfBins);
		kGbc.gridy = 0;
		kGbc.gridx = 1;
		kGbc.weightx = 1;
		binsPanel.add(kNumberOfBins, kGbc);

		krPanel.add(binsPanel);	
		CentralController.getWorkerThread().execute(
				new Runnable()
				{
					public void run()
					{
						// On OK, width and height are always taken, but bins are re-prepared only
						// when changed: 20 to 30 calls prepareToDisplay(30), while leaving 20
						// skips that work.
						if(Dialog.showConfirmationDialog(CentralController.getNavigator().getView(), "Resize", krPanel)
								== Dialog.m_knOKResult )			
						{
							m_nPlotHeight = krHeight.getIntValue();
							m_nPlotWidth = krWidth.getIntValue();

							if(kNumberOfBins.getIntValue() !=  m_nNumberOfBins)
							{
								m_nNumberOfBins = kNumberOfBins.getIntValue();
								m_kData.prepareToDisplay(m_nNumberOfBins);
							}

							// The renderer gets its new size before the row height is read back
							// from its preferred size; column widths are then recomputed to fit.
							m_kChartRenderer.setHeight(m_nPlotHeight);
							m_kChartRenderer.setWidth(m_nPlotWidth);
							m_displayTable.setRowHeight(m_kChartRenderer.getPreferredSize().height);
							m_displayTable.initColumnWidths();
							m_displayTable.revalidate();
						}
					}
				}
		);
	}

	/*(non-Javadoc)
	 * @see mmc.ui.export.Exportable#getExportableComponents()
	 */
	public List getExportableComponents()
	{
		List ret = new ArrayList(2);
		// One element describes the main plot; getExportableComponent resolves its identifier.
		ret.add(new ExportableComponentElement("Main Plot", Exportable.m_knMainComponent, "", true));
		return ret;
	}

	/*(non-Javadoc)
	 * @see mmc.ui.export.Exportable#getExportableComponent(java.lang.Integer)
	 */
	public Component getExportableComponent(Integer kID) 
	{
		if(kID.equals(Exportable.m_knMainComponent))
			return getViewport().getComponent(0);
		// Any other identifier has no component.
		return null;
	}

	/** Initializes the popup menu. */
	private void initializePopupMenu()
	{
		m_popupMenu = new JPopupMenu();
		ActionMediator kActionMediator = CentralController.getActionMediator();	
		// These are the same keys that updateHandlers binds to this viewer's actions.
		String[] menuItems = new String[] {"customize", "export_image"};
		kActionMediator.populatePopupMenu(m_popupMenu, menuItems);
	}

	/** Layout manager */
	private JPanel initLayout()
	{
		JPanel p = new JPanel();

		GridBagLayout kGbl = new GridBagLayout();
		p.setLayout(kGbl);
		p.setBackground(Color.white);
		p.setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagConstraints kGbc = new GridBagConstraints();

		JPanel kLegendPanel = createLegendPanel();
		kGbc.gridx = 0;
		kGbc.gridy = 0;
		// Legend in row 0 anchored north-west, table in row 1 anchored west; fill NONE keeps both
		// at their preferred size instead of stretching them to the viewport.
		kGbc.fill = GridBagConstraints.NONE;
		kGbc.anchor = GridBagConstraints.NORTHWEST;
		kGbl.setConstraints(kLegendPanel, kGbc);
		p.add(kLegendPanel);

		JPanel kMainDisplayPanel = createMainDisplayPanel();
		kGbc.gridy = 1;
		kGbc.fill = GridBagConstraints.NONE;
		kGbc.anchor = GridBagConstraints.WEST;
		kGbl.setConstraints(kMainDisplayPanel, kGbc);
		p.add(kMainDisplayPanel);

		return p;
	}

	public void internalFrameActivated(InternalFrameEvent event) 
	{
		m_bActive = true;
		updateHandlers();	
	}

	public void internalFrameClosed(InternalFrameEvent event)
	{
		// Undoes the registration made in the constructor, so a closed viewer no longer rebuilds
		// its picker.
		VariableDeletionManager.removeVariableChangeListener(this);
	}

	public void internalFrameClosing(InternalFrameEvent event) {}

	public void internalFrameDeactivated(InternalFrameEvent event)
	{
		m_bActive = false;
		updateHandlers();
	}

	public void internalFrameDeiconified(InternalFrameEvent event){}

	public void internalFrameIconified(InternalFrameEvent event){}

	public void internalFrameOpened(InternalFrameEvent event) {}

	/** displays the popup menu as appropriate */
	private void popupTrigger(MouseEvent kMouseEvent)
	{
		// Checked on press, release and click, because which of these events is the popup trigger
		// differs between platforms.
		if(kMouseEvent.isPopupTrigger())
		{	
			// Converts the click point from the source component into a position relative to this
			// scroll pane.
			Point kClickedPoint = GeneralUtilities.getPopupLocation(
					kMouseEvent.getPoint(), m_popupMenu, (Component)kMouseEvent.getSource(), this);
			m_popupMenu.show(this, (int)kClickedPoint.getX(), (int)kClickedPoint.getY());
		}
	}

	/** selects the first measurement (observation type 3003) in the list, otherwise the first entry */
	private void selectFirstObservedObservation()
	{
		// Items are scanned in order, so the first one with the required type wins; the
		// separator's type -1 never matches, and with no match index 0, the self item, is chosen.
		boolean bFound = false;
		for (int nI = 0; nI != m_kTrueCategoryPicker.getItemCount(); nI++)
		{
			CategoricalItem kObsType = (CategoricalItem) m_kTrueCategoryPicker.getItemAt(nI);
			if( null != kObsType &&
					kObsType.m_knObservationType == 3003)
			{
				bFound = true;
				m_kTrueCategoryPicker.setSelectedIndex(nI);
				break;
			}
		}

		if(!bFound)
			m_kTrueCategoryPicker.setSelectedIndex(0); //pick by default "comparison"
	}

	/** Setter function 
	 * @param nSelfIdentifier - identifier of the variable we are interested in - which can later on,
	 *  after the classifier has finished, be compared to the predicted values */
	public void setAsClassification(int nExperimentFamilyIdentifier, int nPhenomenonTypeIdentifier,
			int nSelfIdentifier, int nExperiment)
	{
		m_nViewerType = e_kPredictionClassifier;
		m_nExperimentIdentifier = nExperiment;
		m_nExperimentFamilyIdentifier = nExperimentFamilyIdentifier;
		m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
		m_nSelfIdentifier = nSelfIdentifier;
		m_kActualLabelWithIcon.setText("Comparison class");

		// The renderer is set before the picker is filled, so the separator item shows as a line.
		m_kTrueCategoryPicker.setRenderer(new ComboBoxRenderer());
		// The rebuild runs before the listener is attached and ends with its own updateTrueClass
		// call.
		addAllVariablesToCategoryPicker();
		m_kTrueCategoryPicker.addActionListener(this);
		m_kTrueCategoryPicker.setVisible(true);
		m_kTrueClassLabel.setVisible(true);
		m_kTrueCategoryPicker.requestFocus();
	}

	/** 
	 * Setter function, hides the "compare to" picker
	 * */
	public void setAsTrainig()
	{
		m_nViewerType = e_kTrainingClassifier;
		// Variable events also stop rebuilding the picker in this mode, because they check the
		// viewer type.
		m_kTrueCategoryPicker.setVisible(false);
		m_kTrueClassLabel.setVisible(false);
	}

	public void setInternalFrame(JInternalFrame kInternalFrame)
	{
		m_internalFrame = kInternalFrame;
	}

	/**
	 * Update handlers in main look.
	 */
	private void updateHandlers()
	{
		// When inactive, both handlers are passed as null, so the shared customize and export
		// commands are no longer bound to this viewer.
		Action kCustomize = null;
		ActionListener kImg = null;
		if(m_bActive)
		{
			kCustomize = m_kCustomizeAction;
			kImg = m_rExportImageAction;	
		}			
		CentralController.setActionHandler("customize", kCustomize);
		CentralController.setActionHandler("export_image", kImg);
	}

	/**  a new "comparison" category has been selected, this means a new "column"
	 *  will be compared to the predictions */
	private void updateTrueClass()
	{
		// With no selection nothing changes, not even the table refresh.
		CategoricalItem kTrueClass = (CategoricalItem)m_kTrueCategoryPicker.getSelectedItem();
		if(kTrueClass != null)
		{	
			int nVariableIdentifier =  kTrueClass.m_knIdentifier; 

			if(nVariableIdentifier == m_knInvalidIdentifier) //switch off true classification
			{
				((NeuralNetTrainingResultsDataSourceAdapter)m_kData).setTrueCategories(new int[]{0});
			}
			else 
			{
				// Map keys are used as array positions and values as class numbers, so keys must
				// run from 0 to size-1; e.g. {0=2, 1=0, 2=1} gives [2, 0, 1]. The invalid
				// identifier, also reached by selecting the separator, instead passes the
				// single-element array {0}.
				CDLCategoryObservationCollection rkData = 
					CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(nVariableIdentifier,m_nExperimentIdentifier);

				Map rmData = rkData.getMap();
				int[] ayClasses = new int[rmData.size()];
				Iterator rkIterator = rmData.entrySet().iterator();
				while(rkIterator.hasNext())
				{
					Map.Entry kEntry = (Map.Entry)rkIterator.next();
					ayClasses[((Integer)kEntry.getKey()).intValue()] =((Integer)kEntry.getValue()).intValue();
				}

				((NeuralNetTrainingResultsDataSourceAdapter)m_kData).setTrueCategories(ayClasses);
			}
			// A whole-table change event makes every cell redraw against the new true categories.
			m_displayTable.tableChanged(new TableModelEvent(m_displayTable.getModel()));
		}
	}

	/** if a new variable has been added, variables need to be updated and true classification needs to be
	 * recreated */
	public void variableAdded(final int nExperimentIdentifier, final int nVariableIdentifier)
	{
		// Rebuilds only for this viewer's family and only in classification mode; the experiment
		// argument is compared with the family identifier, and the variable identifier is not
		// used.
		if(nExperimentIdentifier == this.m_nExperimentFamilyIdentifier && this.m_nViewerType == e_kPredictionClassifier)
		{
			addAllVariablesToCategoryPicker();
		}
	}

	/** if variables have been deleted, update the viewer */
	public void variablesDeleted(int nExperimentId)
	{
		if(nExperimentId == this.m_nExperimentFamilyIdentifier && this.m_nViewerType == e_kPredictionClassifier)
		{
			addAllVariablesToCategoryPicker();
		}
	}

	/** if variables have been modified, update the viewer */
	public void variableModified(int nExperimentId, int nVarId)
	{
		if(nExperimentId == this.m_nExperimentFamilyIdentifier && this.m_nViewerType == e_kPredictionClassifier)
		{
			addAllVariablesToCategoryPicker();
		}
	}

	public void variableTypeModified(int nVarId)
	{		
		//has no effect on this viewer
	}

	public void addLinkageVisualization() 
	{
		// Paired with removeLinkageVisualization, which takes this viewer off the same list.
		LinkageManager.getInstance().addToVisualizationList(this);
	}

	public Object getLinkageExperimentNode()
	{
		return m_experimentNode;
	}

	public LinkageHelper getLinkageHelperObject()
	{
		// This viewer supplies no linkage helper.
		return null;
	}

	public void removeLinkageVisualization() 
	{	
		LinkageManager.getInstance().removeFromVisualizationList(this);
	}

	public final void setLinkageExperimentNode(Object object)
	{
		m_experimentNode = object;
	}

	public void tryToCloseLinkageVisualization() 
	{
		// Requires setInternalFrame to have been called; the frame is made closable and then
		// closed, and a vetoed close leaves it open without notice.
		m_internalFrame.setClosable(true);
		try 
		{		
			m_internalFrame.setClosed(true);
		} 
		catch (PropertyVetoException e) 
		{}
	}

	/** Mouse input handler */
	private class MouseInputHandler extends MouseAdapter
	{ 
		@Override
		public void mouseClicked(MouseEvent kEvent)
		{
			// All three mouse events go through popupTrigger, which shows the menu only for the
			// event that is a popup trigger.
			popupTrigger(kEvent);
		}

		@Override
		public void mousePressed(MouseEvent kEvent) 
		{
			popupTrigger(kEvent);
		}

		@Override
		public void mouseReleased(MouseEvent kEvent)
		{
			popupTrigger(kEvent);
		}
	}

	/** Customize action */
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
			// Runs customize on the worker thread, and customize then queues another worker task
			// to show its dialog.
			CentralController.getWorkerThread().execute(
					new Runnable()
					{
						public void run()
						{
							customize();
						}
					}
			);
		}
	}

	/** a class that helps to order variables alphabetically when inserting them into the combo box,
	 * keeps a reference to the variable name and id */
	private class CategoricalItem implements Comparable
	{
		public final String m_ksName;
		public final int m_knIdentifier;
		/**
		 * Used by selectFirstObservedObservation to pick a default; the separator item carries -1.
		 */
		public final int m_knObservationType;

		public CategoricalItem(String sName, int nId, int nObsType)
		{
			m_ksName = sName;
			m_knIdentifier = nId;
			m_knObservationType = nObsType;
		}

		public int compareTo(Object obj)
		{
			// Compares with the other object's toString, which for another item is its name,
			// ignoring case.
			return m_ksName.compareToIgnoreCase(obj.toString());
		}

		public String toString()
		{
			// The combo box shows this text, and ComboBoxRenderer recognises the separator by it.
			return m_ksName;
		}
	}

	/** A custom combo box renderer that handles the draw of the separator item. */
	private class ComboBoxRenderer extends JLabel implements ListCellRenderer
	{
		private final JSeparator m_kSeparator;

		public ComboBoxRenderer() 
		{
			m_kSeparator = new JSeparator(JSeparator.HORIZONTAL);
			setOpaque(true);
			setBorder(new EmptyBorder(1,1,1,1));
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
		{
			// A null item renders as empty text.
			String sText = (value == null) ? "" : value.toString();
			// The placeholder is found by its text, and the shared JSeparator is returned in place
			// of this label.
			if (NeuralNetTrainingViewer.m_ksSeparator.equals(sText)) 
			{ 
				return m_kSeparator; 
			}
			else
			{
				// Colours follow the list's selection state, because the single label instance is
				// reused for every item.
				if (isSelected)
				{
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				}
				else 	
				{
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
				setFont(list.getFont());
				setText(sText);  
				return this;
			}
		}		
	}
}
