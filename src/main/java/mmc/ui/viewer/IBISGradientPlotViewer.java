package mmc.ui.viewer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartListener;
import com.klg.jclass.chart.JCDataIndex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.GeneUtilities;
import mmc.services.ibis.IBISCreateClassifierServiceAgent;
import mmc.table.TableModel;
import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.ColourIcon;
import mmc.ui.UserVisibleStrings;
import mmc.ui.colouring.ColourManager;
import mmc.ui.colouring.Colourable;
import mmc.ui.colouring.VariableChooserPanel;
import mmc.ui.dnd.DataFlavours;
import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.Exportable;
import mmc.ui.export.ExportableComponentElement;
import mmc.ui.export.ImageExporter;
import mmc.ui.linkage.LinkageEvent;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageSelectionEvent;
import mmc.ui.linkage.LinkageUtil;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentRenderer;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterModel;
import mmc.ui.util.Dialog;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.ibis.ChartDotShape;
import mmc.ui.viewer.ibis.DefaultIBISTrainingDataModel;
import mmc.ui.viewer.ibis.IBISGradientPlotChart;
import mmc.ui.viewer.ibis.IBISGradientPlotChartModel;
import mmc.ui.viewer.ibis.SelectedChartDotShape;
import mmc.util.GeneralUtilities;

/**
  * Viewer that plots the samples of a table against the genes of an IBIS classifier,
  * drawn over the classifier's gradient.
  */
public class IBISGradientPlotViewer
	extends JScrollPane
	implements InternalFrameListener, DropTargetListener, Colourable, LinkageVisualization, Exportable
{
	private DropTarget dropTarget;

	/** Value identifying an invalid identifier. */
	private static final int					m_knInvalidIdentifier = -1;

	/** Cache for drop information. */
	private boolean					m_bDropCacheValid = false;
	private boolean					m_bIsDropAcceptable = false;

	/** Action commands of the series buttons. */
	private static final String 	m_ksNoDataAction = "no_data";
	private static final String	m_ksShowTrainingData = "training_data";
	private static final String	m_ksShowOtherData = "other_data";

	private final int					m_knExperimentFamilyIdentifier;
	private final JList				m_kSamplesList = new JList();

	/** Global plot area for the gene data. */
	private final IBISGradientPlotChart				m_kChart;

	/** Drag and drop label to indicate where and how a data set can be loaded. */
	private final JTextPane				m_kDragLabel = new JTextPane();
	private final CompoundBorder		m_kDragHoverBorder = BorderFactory.createCompoundBorder(new EmptyBorder(0,20,0,0), new LineBorder(Color.black, 2));
	private final CompoundBorder		m_kDragCompletedBorder = BorderFactory.createCompoundBorder(new EmptyBorder(0,20,0,0), new EtchedBorder());

	/** Table model of the data series coordinates. */
	private TableModel		m_dataSeriesCoordinateTableModel;

	/** Panel used for selecting the colour by variable. */
	private VariableChooserPanel	m_colourByPanel;

	/** Class handling the interface between data from gene tables and the plot. */
	private final IBISGradientPlotChartModel			m_kChartModel;

	private final int					m_knTrainingDataVariableIdentifier;
	private final int					m_knTrainingDataVariableTypeIdentifier;
	private final int					m_knTrainingDataTableIdentifier;

	/** Currently associated table experiment node identifier for the drag and drop tracker. */
	private int								m_nDraggedTableIdentifier = m_knInvalidIdentifier;

	private final JRadioButton			m_kNoneButton = new JRadioButton();
	private final JRadioButton			m_kTrainingDataButton = new JRadioButton();
	private final JRadioButton			m_kOtherDataButton = new JRadioButton();

	private final int							m_knClassifierExperimentIdentifier;

	/** Identifiers of the genes used by the classifier, one per plot axis. */
	private final int[]							m_kanClassificationGeneIdentifiers;

	/** Maps the variable class ordinal number to the label displaying its label. */
	private final Map							m_kVariableClassToDisplayLabelMap = new HashMap();

	/** Index of the data view holding the training data outline. */
	private final int							m_knTrainingDataViewIndex = 1;

	/** Maps a table identifier to the last selected gene colouring variable associated with it. */
	private final Map							m_kcDataSeriesToLastSelectedVariableMap = new HashMap();

	/** Table indentifier of the data currently being plotted. */
	private int									m_nCurrentlyPlottedDataIdentifier = -1;

	private static final int					m_knDefaultChartPointSize = 6;

	private final ChartDotShape			m_kNormalShape = new ChartDotShape();

	private final JPopupMenu 				m_kPopupMenu = new JPopupMenu();

	private final ChartDotShape	m_kSelectedShape = new SelectedChartDotShape();

	private JInternalFrame m_internalFrame = null;

	private ImageExportSupport m_imageExportSupport;

	private final ExportImageAction m_kExportImageAction;

	/** Linkage helper object that controls linkage behaviour for this window. */
	private final IBISPlotViewerLinkageHelper		m_kLinkageHelper =
		new IBISPlotViewerLinkageHelper(this);

	// mostly used for determining whether or not to update handlers
	private boolean m_bActivated = true;

	private JPanel m_legendButtonPanel;

	/**
	 * This must differ from Exportable.m_knMainComponent and m_knLegend, because
	 * getExportableComponent matches by equals.
	 */
	private static final Integer m_knGradientLegend = new Integer(3);

	/** Experiment identifier of the table currently being plotted. */
	private int m_nCurrentlyPlottedTableExperimentIdentifier = 0;
	
	///////////////////////////////////////////////////////////////////////////
	// Constructors.
	///////////////////////////////////////////////////////////////////////////

	/**
	  * Creates a new gradient plot viewer for the given classifier.
	  * @param agent the service agent of the classifier.
	  * @param nTrainingTableIdentifier the identifier of the training data table.
	  */
	public IBISGradientPlotViewer(IBISCreateClassifierServiceAgent agent, int nTrainingTableIdentifier)
	{
		// Only the drag label accepts drops, so a table dropped anywhere else in the viewer is not
		// accepted.
		dropTarget = new DropTarget(m_kDragLabel, DnDConstants.ACTION_COPY_OR_MOVE, this, true);

		m_knClassifierExperimentIdentifier = agent.getExperimentIdentifier();
		
		// This value must be set before initializeDisplay, because the colour-by panel is built
		// with it.
		m_knExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTrainingTableIdentifier);

		// Extract the parameters for the given classifier.
		final IBISCreateClassifierParameterModel kParameterModel = (IBISCreateClassifierParameterModel)
			RepositoryUtilities.getParameters(CentralController.getDataRepository(), agent);
		m_knTrainingDataVariableIdentifier = kParameterModel.getVariableIdentifier();
		m_kanClassificationGeneIdentifiers = kParameterModel.getGeneIdentifiers();
		m_knTrainingDataTableIdentifier = nTrainingTableIdentifier;
		m_knTrainingDataVariableTypeIdentifier =
			CDLObservationUtilities.retrieveCDLCategoryObservationCollection(this.m_knTrainingDataVariableIdentifier).
				getPhenomenonTypeIdentifier();

		// Fields that createChart and initializeChartSettings read (gene identifiers, training
		// table and variable) are assigned above, so the order of these steps matters.
		m_kChartModel = new IBISGradientPlotChartModel(this);
		m_kChart = createChart(agent);


		// The display must be built before the chart settings, because setDataOnChart uses
		// m_colourByPanel, which createControlsPanel creates.
		initializeDisplay();
		initializeChartSettings();
		initializePopupMenu();
		m_imageExportSupport = new ImageExportSupport( new ImageExporter( this ) );
		m_kExportImageAction = new ExportImageAction( "", null, this);

		CentralController.getColourManager();
		// This registration is undone in internalFrameClosed.
		ColourManager.addColourableVisualizationListener( this );
		
		// This call runs last because it reads m_kExportImageAction. m_bActivated starts true, so
		// the export handler is installed at once.
		updateHandlers();
	}
	public void addSeriesSelectionInterval(int leadSeriesIdentifier, int trailSeriesIdentifier)
	{
		// Selection intervals here take an exclusive trail identifier, while JList treats both
		// ends as inclusive, hence the minus one: (4, 5) selects only row 4.
		this.m_kSamplesList.addSelectionInterval(leadSeriesIdentifier, trailSeriesIdentifier - 1);
	}

	/** Adds a rectangle to the scatter plot indicating the coordinates of the training data. */
	private void addTrainingDataRectangle(double dMinX, double dMaxX, double dMinY, double dMaxY)
	{
		m_kChart.addDataView(this.m_knTrainingDataViewIndex);
		ChartDataView dataView = m_kChart.getDataView(this.m_knTrainingDataViewIndex);

		DefaultIBISTrainingDataModel model = new DefaultIBISTrainingDataModel(dMinX, dMaxX, dMinY, dMaxY);
		dataView.setDataSource(model);
		// Styles 0 and 1 are the two series of the training outline model. Both are drawn in
		// black.
		dataView.getChartStyle(0).setLineColor(Color.black);
		dataView.getChartStyle(1).setLineColor(Color.black);
		// Draw lines only, without symbols.
		dataView.getChartStyle(0).setSymbolShape(0);
		dataView.getChartStyle(1).setSymbolShape(0);
	}

	/** Creates the chart for the classifier. */
	private IBISGradientPlotChart createChart(IBISCreateClassifierServiceAgent agent)
	{
		final IBISGradientPlotChart kResult = new IBISGradientPlotChart(
			m_knClassifierExperimentIdentifier, m_knTrainingDataVariableIdentifier, this.getClassifierPredictorDimension(), agent, m_knTrainingDataTableIdentifier);

		JCChartListener kListener = new JCChartListener()
		{
			/** @see JCChartListener#changeChart(JCChartEvent) */
			public void changeChart(JCChartEvent kEvent)
			{
				// Do nothing.
			}

			/** @see JCChartListener#paintChart(JCChart) */
			public void paintChart(JCChart kChart)
			{
				// The list is repainted with the chart so that its swatches follow any change in
				// symbol colour.
				m_kSamplesList.repaint();
			}
		};

		kResult.addChartListener(kListener);
		kResult.setAllowUserChanges(true);

		return kResult;
	}

	/** Creates the legend panel with a checkbox per class for including it in the gradient. */
	private JPanel createClassLegendPanel()
	{
		final JPanel kResult = new JPanel();
		kResult.setLayout(new BoxLayout(kResult, BoxLayout.Y_AXIS));
		final TitledBorder kBorder = new TitledBorder(UserVisibleStrings.g_ksIBISPlotLegendLabel);
		kBorder.setTitleFont(kBorder.getTitleFont().deriveFont(Font.BOLD));
		kResult.setBorder(new CompoundBorder(new EmptyBorder(0,0,0,25), kBorder));

		// Find classes displayed in this panel.
		final CDLCategoryObservationCollection kVariableData = CDLObservationUtilities.
			retrieveCDLCategoryObservationCollection(this.m_knTrainingDataVariableIdentifier);
		Map kClassMap = kVariableData.getMap();
		final Set kClasses = new HashSet(kClassMap.values());

		final CDLCategoryObservationType kVariableTypeClasses = CDLObservationUtilities.
			retrieveCDLCategoryObservationType(this.m_knTrainingDataVariableTypeIdentifier);

		final ColourManager kColourManager = CentralController.getColourManager();

		kResult.addMouseListener(new MouseAdapter()
		{
			/** @see MouseAdapter#mouseClicked(MouseEvent) */
			public void mouseClicked(MouseEvent kEvent)
			{
				if (kEvent.getClickCount() == 2)
				{
					CentralController.displayColourManager();
				}
			}
		});

		BackgroundGradientClassListener kClassListener = new BackgroundGradientClassListener();

		int nCheckboxMnemonicIndex = 0;
		for (Iterator kClassIterator = kClasses.iterator(); kClassIterator.hasNext(); )
		{
			// Classes come from a HashSet, so the order of the legend rows and of the mnemonics is
			// not fixed.
			final int nClassOrdinal = ((Integer)kClassIterator.next()).intValue();

			JPanel kSeriesPanel = new JPanel();
			kSeriesPanel.setLayout(new BoxLayout(kSeriesPanel, BoxLayout.X_AXIS));

			final JCheckBox kCheckBox = new JCheckBox();

			final JLabel kColourIcon = new JLabel(kVariableTypeClasses.getCategoryName(nClassOrdinal),
				new ColourIcon(
					kColourManager.getVariableTypeClassColour(this.m_knTrainingDataVariableTypeIdentifier, nClassOrdinal),
					Color.black, 10, 10), JLabel.LEADING);
			kColourIcon.addMouseListener(new MouseAdapter()
			{
				/** @see MouseAdapter#mouseClicked(MouseEvent) */
				public void mouseClicked(MouseEvent kEvent)
				{
					// A click on the label toggles the checkbox through doClick, which fires the
					// class listener like a direct click.
					kCheckBox.doClick();
				}
			});

			// The pre-increment gives the first nine classes the mnemonics 1 to 9. A tenth or
			// later class gets no mnemonic.
			if (++nCheckboxMnemonicIndex < 10)
			{
				kCheckBox.setMnemonic(KeyEvent.VK_0 + nCheckboxMnemonicIndex);
			}

			kSeriesPanel.add(kCheckBox);
			kSeriesPanel.add(kColourIcon);
			kSeriesPanel.add(Box.createHorizontalGlue());

			// Put this display label into the map so that it can be updated later on.
			m_kVariableClassToDisplayLabelMap.put(new Integer(nClassOrdinal), kColourIcon);

			kCheckBox.addActionListener(kClassListener);
			// The action command carries the class ordinal, which BackgroundGradientClassListener
			// parses back with Integer.parseInt.
			kCheckBox.setActionCommand(String.valueOf(nClassOrdinal));
			// setSelected fires no ActionEvent, so no class listener runs while the legend is
			// being built.
			kCheckBox.setSelected(true);

			kSeriesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			kResult.add(kSeriesPanel);
		}

		kResult.setAlignmentX(Component.LEFT_ALIGNMENT);
		return kResult;
	}

	/** Creates the user interface components for GUI interaction with the plot. */
	private JPanel createControlsPanel()
	{
		final JPanel kResult = new JPanel();

		kResult.setLayout(new BoxLayout(kResult, BoxLayout.Y_AXIS));

		final JLabel kSamplesDescriptionLabel = new JLabel(UserVisibleStrings.g_ksIBISPlotSeriesLabel);
		final Font kFont = kSamplesDescriptionLabel.getFont().deriveFont(Font.BOLD);
		kSamplesDescriptionLabel.setFont(kFont);
		kSamplesDescriptionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		kResult.add(kSamplesDescriptionLabel);

		JPanel kSeriesPanel = new JPanel();
		kSeriesPanel.setLayout(new BoxLayout(kSeriesPanel, BoxLayout.Y_AXIS));
		SeriesListener kListener = new SeriesListener();
		ButtonGroup kGroup = new ButtonGroup();

		Dialog.initializeUserVisibleJComponent(m_kNoneButton, UserVisibleStrings.g_ksIBISNoDataLabel);
		m_kNoneButton.setActionCommand(m_ksNoDataAction);
		m_kNoneButton.addActionListener(kListener);
		kSeriesPanel.add(m_kNoneButton);
		kGroup.add(m_kNoneButton);

		Dialog.initializeUserVisibleJComponent(m_kTrainingDataButton, UserVisibleStrings.g_ksIBISPlotTrainingDataLabel);
		m_kTrainingDataButton.setActionCommand(m_ksShowTrainingData);
		m_kTrainingDataButton.addActionListener(kListener);
		// This matches initializeChartSettings, which plots the training table first. setSelected
		// fires no action here.
		m_kTrainingDataButton.setSelected(true);
		kSeriesPanel.add(m_kTrainingDataButton);
		kGroup.add(m_kTrainingDataButton);

		Dialog.initializeUserVisibleJComponent(m_kOtherDataButton, UserVisibleStrings.g_ksIBISPlotOtherDataLabel);
		m_kOtherDataButton.setActionCommand(m_ksShowOtherData);
		m_kOtherDataButton.addActionListener(kListener);
		kSeriesPanel.add(m_kOtherDataButton);
		kGroup.add(m_kOtherDataButton);

		kSeriesPanel.setBorder(new EmptyBorder(0,10,0,0));
		kSeriesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		kResult.add(kSeriesPanel);


		m_kDragLabel.setEditable(false);
		m_kDragLabel.setBackground(UIManager.getColor("Panel.background"));
		m_kDragLabel.setForeground(Color.gray);
		m_kDragLabel.setText(UserVisibleStrings.g_ksIBISPlotDragMessage);
		m_kDragLabel.setFont(kFont.deriveFont(Font.PLAIN));
		m_kDragLabel.getFont().deriveFont(7.0F);

		final String ksDragTooltip = "A compatible dataset must include the ";
		String ksTooltipText = null;
		// A dimension of 1 names one gene. Any other dimension names the first two genes.
		if (this.getClassifierPredictorDimension() == 1)
		{
			ksTooltipText = ksDragTooltip + "gene: " + GeneUtilities.getDisplayText(m_kanClassificationGeneIdentifiers[0]);
		}
		else
		{
			ksTooltipText = ksDragTooltip + "genes: " + GeneUtilities.getDisplayText(m_kanClassificationGeneIdentifiers[0]) +
				" and " + GeneUtilities.getDisplayText(m_kanClassificationGeneIdentifiers[1]);
		}
		m_kDragLabel.setToolTipText(ksTooltipText);

		SimpleAttributeSet kParagraphCenter = new SimpleAttributeSet();
		StyleConstants.setAlignment(kParagraphCenter, StyleConstants.ALIGN_CENTER);
		m_kDragLabel.setParagraphAttributes(kParagraphCenter, false);
		m_kDragLabel.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(0,20,0,0), new EtchedBorder()));
		m_kDragLabel.setSize(225,40);
		Dimension kSize = new Dimension(225,40);
		m_kDragLabel.setPreferredSize(kSize);
		m_kDragLabel.setMinimumSize(kSize);
		m_kDragLabel.setMaximumSize(kSize);
		m_kDragLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		kResult.add(m_kDragLabel);
		kResult.add(Box.createVerticalStrut(10));

		// The panel starts with the experiment of the training table.
		m_colourByPanel = new VariableChooserPanel(this, m_knExperimentFamilyIdentifier,
			RepositoryUtilities.getExperimentIdentifier(this.m_knTrainingDataTableIdentifier));
		TitledBorder titledBorder = new TitledBorder(new EmptyBorder(0,0,0,0), "Color by Variable:");
		titledBorder.setTitleFont(kFont);
		m_colourByPanel.setSelectedVariable(this.m_knTrainingDataVariableIdentifier);
		m_colourByPanel.setBorder(titledBorder);
		m_colourByPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_colourByPanel.setVariableColouringEnabled(true);
		m_colourByPanel.setVisible(true);
		Dimension kColourByPanelPreferredSize = new Dimension(250, 70);
		m_colourByPanel.setPreferredSize(kColourByPanelPreferredSize);
		m_colourByPanel.setMaximumSize(kColourByPanelPreferredSize);
		m_colourByPanel.setMinimumSize(kColourByPanelPreferredSize);
		kResult.add(m_colourByPanel);

		// Add a glue to fill any remaining space.
		kResult.add(Box.createVerticalGlue());
		// The glue added above pushes the class legend to the bottom of the controls column.
		m_legendButtonPanel = createClassLegendPanel();
		kResult.add(m_legendButtonPanel);

		return kResult;
	}

	/** Creates the main plot panel holding the chart. */
	private JPanel createMainPlotPanel()
	{
		final JPanel kResult = new JPanel();

		kResult.setBorder(new BevelBorder(BevelBorder.LOWERED));
		Dimension kPlotAreaPreferredSize = new Dimension(400, 400);
		m_kChart.setPreferredSize(kPlotAreaPreferredSize);
		m_kChart.setMinimumSize(kPlotAreaPreferredSize);
		kResult.add(m_kChart);
		return kResult;
	}

	/** Creates a legend panel with the list of samples and a title. */
	private JPanel createSamplesLegendPanel()
	{
		final JPanel kResult = new JPanel();
		kResult.setLayout(new BoxLayout(kResult, BoxLayout.Y_AXIS));

		final JLabel kSamplesDescriptionLabel = new JLabel();
		Dialog.initializeUserVisibleJComponent(kSamplesDescriptionLabel,
			UserVisibleStrings.g_ksIBISPlotSamplesLabel);
		kSamplesDescriptionLabel.setLabelFor(m_kSamplesList);
		kSamplesDescriptionLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		kSamplesDescriptionLabel.setFont(kSamplesDescriptionLabel.getFont().deriveFont(Font.BOLD));
		kSamplesDescriptionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		kResult.add(kSamplesDescriptionLabel);
		kResult.add(m_kSamplesList);

		final JScrollPane kScrollPane = new JScrollPane(m_kSamplesList);
		kScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		kScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		kScrollPane.getViewport().setBackground(Color.white);

		kScrollPane.setPreferredSize(new Dimension(100,330));
		kScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		kResult.add(kScrollPane);

		kResult.setBorder(new EmptyBorder(30, 15, 0, 0));

		m_kSamplesList.setCellRenderer(new CustomListCellRenderer());
		m_kSamplesList.addListSelectionListener(new ListSelectionHandler());

		return kResult;
	}

	/** @return the number of genes used by the classifier. */
	public int getClassifierPredictorDimension()
	{
		return m_kanClassificationGeneIdentifiers.length;
	}

	/** Returns the names of the genes in the classification. */
	public String[] getNamesOfGenesInClassification()
	{
		final int nDimension = m_kanClassificationGeneIdentifiers.length;
		String[] result = new String[nDimension];
		for (int i = 0; i != nDimension; i++)
		{
			result[i] = GeneUtilities.getDisplayText(m_kanClassificationGeneIdentifiers[i]);
		}
		return result;
	}

	/** @see Exportable */
	public ImageExportSupport getImageExportSupport()
	{
		return m_imageExportSupport;
	}

	/** @return the index of the genes of this classifier in the given table. */
	private int[] getIndexesForGenesUsedInClassifier(int nTableExperimentNodeIdentifier)
	{
		final List genes = CentralController.getDataRepository().
			createGlobalAttributeIdentifiersForTable(new mmc.cdl.Integer(nTableExperimentNodeIdentifier));
		final int nTableColumnWidth = this.getClassifierPredictorDimension();
		final int[] result = new int[nTableColumnWidth];
		for (int i = 0; i != nTableColumnWidth; i++)
		{
			// List.indexOf returns -1 for a gene the table lacks, which equals
			// m_knInvalidIdentifier. For example, table genes [g7, g3, g9] and classifier genes
			// [g3, g9] give [1, 2], while a missing g9 gives [1, -1]. The identifiers are wrapped
			// in the same type as the list elements because indexOf compares with equals.
			result[i] = genes.indexOf(new mmc.cdl.Integer(m_kanClassificationGeneIdentifiers[i]));
		}
		return result;
	}

	/** Initialize the appearance of the chart that you see at start-up. */
	private void initializeChartSettings()
	{
		final ChartDataView chartSettings = m_kChart.getDataView(0);

		// Scatter plot.
		chartSettings.setChartType(1);

		// Set the training data.
		this.setDataOnChart(m_knTrainingDataTableIdentifier);

		// The training variable is selected again after setDataOnChart has repopulated the combo
		// box.
		m_colourByPanel.setSelectedVariable(this.m_knTrainingDataVariableIdentifier);
		chartSettings.setAutoLabel(true);

		// These bounds are read after setDataOnChart has loaded the training table. The axes and
		// the outline rectangle therefore both span exactly the training data.
		double dMinX = m_kChartModel.getMinX();
		double dMaxX = m_kChartModel.getMaxX();
		double dMinY = m_kChartModel.getMinY();
		double dMaxY = m_kChartModel.getMaxY();

		addTrainingDataRectangle(dMinX, dMaxX, dMinY, dMaxY);

		JCAxis kAxis = m_kChart.getChartArea().getXAxis(0);
		kAxis.setMin(dMinX);
		kAxis.setMax(dMaxX);

		JCAxis kYAxis = m_kChart.getChartArea().getYAxis(0);
		kYAxis.setMin(dMinY);
		kYAxis.setMax(dMaxY);

		// Label to the axes using the names of the genes used for classification.
		String[] asNamesOfGenes = this.getNamesOfGenesInClassification();
		JCAxisTitle kTitle;
		JCAxisTitle kYAxisTitle;

		// This needs at least one classifier gene.
		kTitle = new JCAxisTitle(asNamesOfGenes[0]);
		kAxis.setTitle(kTitle);
		if (asNamesOfGenes.length == 2)
		{
			kYAxisTitle = new JCAxisTitle(asNamesOfGenes[1]);
		}
		else
		{
			// With a single gene the Y axis is hidden and gets an empty title.
			kYAxisTitle = new JCAxisTitle("");
			kYAxis.setVisible(false);
		}
		kYAxisTitle.setRotation(3);
		kYAxisTitle.setPlacement(2);
		kYAxis.setTitle(kYAxisTitle);

		MouseInputHandler kMouseInputHandler = new MouseInputHandler();
		m_kChart.addMouseListener(kMouseInputHandler);
		m_kChart.addMouseMotionListener(kMouseInputHandler);
	}

	/** Initialize the display of the viewer: controls, plot and samples legend side by side. */
	private void initializeDisplay()
	{
		final JPanel kPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		kPanel.setLayout(layout);

		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		// The weights 0.3, 0.5 and 0.2 add up to 1, so 100 px of extra width goes 30, 50 and 20 to
		// controls, plot and samples. The constraints object is reused, so gridy, weighty and the
		// padding carry over to all three columns.
		c.weightx = 0.3;
		c.weighty = 1.0;
		c.ipadx = 0;
		c.ipady = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.VERTICAL;
		final JPanel kControlsPanel = createControlsPanel();
		layout.setConstraints(kControlsPanel, c);
		kPanel.add(kControlsPanel);

		c.gridx = 1;
		c.weightx = 0.5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		final JPanel kMainPlotPanel = createMainPlotPanel();
		layout.setConstraints(kMainPlotPanel, c);
		kPanel.add(kMainPlotPanel);

		c.gridx = 2;
		c.weightx = 0.2;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.VERTICAL;
		final JPanel kSamplesLegendPanel = createSamplesLegendPanel();
		layout.setConstraints(kSamplesLegendPanel, c);
		kPanel.add(kSamplesLegendPanel);

		// Add padding around the edge of the panel.
		kPanel.setBorder(new EmptyBorder(15,15,15,15));

		// Create a scroll pane and viewable area for the panel.
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		setViewportView(kPanel);
	}

	/** @see InternalFrameListener */
	public void internalFrameActivated(InternalFrameEvent e)
	{
		m_bActivated = true;
		updateHandlers();
	}

	/** @see InternalFrameListener */
	public void internalFrameClosed(InternalFrameEvent e)
	{
		// This undoes the registrations made by internalFrameOpened and the constructor.
		this.removeLinkageVisualization();
		CentralController.getColourManager();
		ColourManager.removeColourableVisualizationListener(this);
	}

	/** @see InternalFrameListener */
	public void internalFrameClosing(InternalFrameEvent e)
	{
		// Do nothing.
	}

	/** @see InternalFrameListener */
	public void internalFrameDeactivated(InternalFrameEvent e)
	{
		m_bActivated = false;
		updateHandlers();
	}

	/** @see InternalFrameListener */
	public void internalFrameDeiconified(InternalFrameEvent e)
	{
		// Do nothing.
	}

	/** @see InternalFrameListener */
	public void internalFrameIconified(InternalFrameEvent e)
	{
		// Do nothing.
	}

	/** @see InternalFrameListener */
	public void internalFrameOpened(InternalFrameEvent e)
	{
		this.addLinkageVisualization();
	}

	private void initializePopupMenu()
	{
		final ActionMediator kActionMediator = CentralController.getActionMediator();
		
		final String[] ksMenuItemIdentifiers = new String[] {
			"export_image",
		};
		
		kActionMediator.populatePopupMenu(m_kPopupMenu, ksMenuItemIdentifiers);
	}

	/** @see LinkageVisualization */
	public void addLinkageVisualization() { LinkageManager.getInstance().addToVisualizationList(this); }
	final public Object getLinkageExperimentNode() { return m_kLinkageHelper.getLinkageExperimentNode(); }
	public LinkageHelper getLinkageHelperObject() { return m_kLinkageHelper; }
	final public void setLinkageExperimentNode(Object kExperimentNode) { m_kLinkageHelper.setLinkageExperimentNode(kExperimentNode); }
	public void removeLinkageVisualization() { LinkageManager.getInstance().removeFromVisualizationList(this); }
	public void tryToCloseLinkageVisualization() {
		// A vetoed close leaves the frame open. The veto is ignored here.
		this.m_internalFrame.setClosable(true);
		try {
			this.m_internalFrame.setClosed(true);
		} catch (PropertyVetoException ex) {
		}
	}

	public void setInternalFrame(javax.swing.JInternalFrame newFrame){
		this.m_internalFrame = newFrame;
		// The linkage registration is done here. internalFrameOpened does not read its event, so
		// null is passed.
		this.internalFrameOpened(null);
	}


	/** @see DropTargetListener */
	public void dragEnter(DropTargetDragEvent kEvent)
	{
		m_bDropCacheValid = false;
		if (isDragOK(kEvent))
		{
			// The hover border marks an acceptable drop. The plain etched border is restored
			// otherwise.
			m_kDragLabel.setBorder(m_kDragHoverBorder);
			kEvent.acceptDrag(kEvent.getDropAction());
		}
		else
		{
			m_kDragLabel.setBorder(m_kDragCompletedBorder);
			kEvent.rejectDrag();
		}
	}

	/** @see DropTargetListener */
	public void dragExit(DropTargetEvent kEvent)
	{
		m_bDropCacheValid = false;
		m_kDragLabel.setBorder(m_kDragCompletedBorder);
	}

	/** @see DropTargetListener */
	public void dragOver(DropTargetDragEvent kEvent)
	{
		if (isDragOK(kEvent))
		{
			kEvent.acceptDrag(kEvent.getDropAction());
		}
		else
		{
			m_kDragLabel.setBorder(m_kDragCompletedBorder);
			kEvent.rejectDrag();
		}
	}

	/** @see DropTargetListener */
	public void drop(DropTargetDropEvent kEvent)
	{
		try
		{
			// Share information from the navigator.
			kEvent.acceptDrop(kEvent.getDropAction());
			Transferable kTransferable = kEvent.getTransferable();
			ExperimentNode kNode = (ExperimentNode)kTransferable.getTransferData(
				DataFlavours.m_kExperimentNodeDataFlavour);
			ServiceAgent kServiceAgent = (ServiceAgent)kNode.getUserObject();
			// The dropped table is kept so that selecting the other-data button can plot it again
			// later.
			m_nDraggedTableIdentifier = kServiceAgent.getTableIdentifier();
			Icon kIcon = ExperimentRenderer.getIconForExperimentType(
				ExperimentType.e_kCompleteTable, kServiceAgent);
			
			// The pane is made editable only while the icon and name are inserted, because
			// insertIcon acts only on an editable pane. It is locked again below.
			m_kDragLabel.setEditable(true);

			SimpleAttributeSet kAttributes = new SimpleAttributeSet();
			StyleConstants.setSpaceAbove(kAttributes, (float)8.0);
			m_kDragLabel.setParagraphAttributes(kAttributes, false);

			// Remove the old text.
			m_kDragLabel.setText("");

			m_kDragLabel.setForeground(Color.black);

			// Insert the new text.
			m_kDragLabel.insertIcon(kIcon);
			DefaultStyledDocument kDocument = (DefaultStyledDocument)(m_kDragLabel.getDocument());
			String ksResultName = "";
			try
			{
				// Check the size of the name, and trim if necessary.
				String ksName = kNode.getName();

				String ksSizeName = ksName;
				String ksShortenedName = ksName;

				FontMetrics kMetrics = m_kDragLabel.getFontMetrics(m_kDragLabel.getFont());
				// Each pass drops one character and re-appends "...", until the name is at most
				// 170 px wide in the label font.
				while (kMetrics.stringWidth(ksSizeName) > 170)
				{
					ksShortenedName = ksSizeName.substring(0, ksShortenedName.length() - 1);
					ksSizeName = ksShortenedName + "...";
				}
				
				// Offset 1 places the name after the icon, which occupies the first character of
				// the document.
				kDocument.insertString(1, "   " + ksSizeName, null);
			}
			catch (Exception kException) {}
			m_kDragLabel.setEditable(false);

			// doClick fires the action even if the button was already selected, so a second drop
			// replaces the plotted table.
			m_kOtherDataButton.setSelected(true);
			m_kOtherDataButton.doClick();

			// The gene tooltip is removed once a table has been dropped.
			m_kDragLabel.setToolTipText(null);
			
			// Complete the drop.
			kEvent.dropComplete(true);
			
		}

		catch (UnsupportedFlavorException kException)
		{
			CentralController.logMessage("Unsupported data flavour exception.");
		}
		catch (IOException kException)
		{
			CentralController.logMessage("IO Exception while dropping component." + kException.getMessage());
			CentralController.logStackTrace(kException);
		}
	}

	/** @see DropTargetListener */
	public void dropActionChanged(DropTargetDragEvent kEvent)
	{
		if (isDragOK(kEvent))
		{
			kEvent.acceptDrag(kEvent.getDropAction());
		}
		else
		{
			m_kDragLabel.setBorder(m_kDragCompletedBorder);
			kEvent.rejectDrag();
		}
	}

	/** @return whether the drag is acceptable. */
	private boolean isDragOK(DropTargetDragEvent kEvent)
	{
		// The result is computed once per drag and reused by dragOver and dropActionChanged.
		// dragEnter and dragExit clear the cache so that the next drag is evaluated again.
		if (m_bDropCacheValid)
		{
			return m_bIsDropAcceptable;
		}
		else
		{
			// Check the flavours to see if they are supported.
			boolean bHasCompatibleTransferType = false;

			// See if it is any of the supported types.
			if (kEvent.isDataFlavorSupported(DataFlavours.m_kExperimentNodeDataFlavour))
			{
				try
				{
					// Check to see if the transfer data is of one of the valid types.
					// Construct an imaginary drop event to check operation.
					DropTargetDropEvent kDropEvent = new DropTargetDropEvent(kEvent.getDropTargetContext(), kEvent.getLocation(), 0, 0);
					Transferable kTransferable = kDropEvent.getTransferable();
					ExperimentNode kTable = (ExperimentNode)kTransferable.getTransferData(
						DataFlavours.m_kExperimentNodeDataFlavour);
					ServiceAgent kTableData = (ServiceAgent)kTable.getUserObject();
					ExperimentType kExperimentType = kTableData.getServiceType();
					// Check to see if the table is a complete table.
					if (ExperimentType.e_kCompleteTable.equals(kExperimentType) ||
						 ExperimentType.e_kMissingValueEstimation.equals(kExperimentType) ||
						 ExperimentType.e_kNormalization.equals(kExperimentType) ||
						 ExperimentType.e_kFiltering.equals(kExperimentType) ||
						 ExperimentType.e_kFilteringWithCompleteTableOutput.equals(kExperimentType) ||
						 ExperimentType.e_kCompleteTableValueRemoval.equals(kExperimentType) ||
						 ExperimentType.e_kSampleMerging.equals(kExperimentType) ||
						 ExperimentType.e_kSampleRemoval.equals(kExperimentType))
					{
						// All genes of the classifier must be present in the table.
						int[] anGeneIndexes = getIndexesForGenesUsedInClassifier(kTableData.getTableIdentifier());
						boolean bOK = true;
						for (int i = 0; i != anGeneIndexes.length; i++)
						{
							// A single -1 index makes the whole table incompatible, because every
							// classifier gene must be a column of it.
							bOK = bOK && (anGeneIndexes[i] != IBISGradientPlotViewer.m_knInvalidIdentifier);
						}
						bHasCompatibleTransferType = bHasCompatibleTransferType || bOK;
					}
				}
				catch (InvalidDnDOperationException kException)
				{
					CentralController.logMessage("InvalidDNDOperationException. " + kException.getMessage());
				}
				catch (UnsupportedFlavorException kException)
				{
					CentralController.logMessage("UnsupportedFlavourException. " + kException.getMessage());
				}
				catch (IOException kException)
				{
					CentralController.logMessage("IOException. " + kException.getMessage());
				}
			}

			// Any exception above leaves the result false, and that false result is cached for the
			// rest of the drag.
			m_bIsDropAcceptable = bHasCompatibleTransferType;
			m_bDropCacheValid = true;
			return m_bIsDropAcceptable;
		}
	}

	/** @return whether the given series is selected. */
	public boolean isSeriesSelected(int nSeries)
	{
		return m_kSamplesList.isSelectedIndex(nSeries);
	}

	/** @see Colourable */
	public void geneListColourSchemeUpdated()
	{
	}

	/** @return the base chart being viewed. */
	public IBISGradientPlotChart getChart()
	{
		return m_kChart;
	}

	/** @return the number of dwells after which the labels are not displayed. */
	private static int getDwellLabelCutoff()
	{
		return CentralController.getUserPreferences().getInt("mmc.genelinker.plot.dwell_label_cutoff", 1000);
	}

	public Component getExportableComponent( Integer knComponentIdentifier )
	{
		JComponent kResult = null;

		// Any other identifier returns null.
		if (knComponentIdentifier.equals(Exportable.m_knMainComponent))
		{
			kResult = m_kChart;
		}
		else if (knComponentIdentifier.equals(Exportable.m_knLegend))
		{
			kResult = m_kSamplesList;
		}
		else if (knComponentIdentifier.equals(m_knGradientLegend))
		{
			kResult = m_legendButtonPanel;
		}

		return kResult;
	}
	
	public List getExportableComponents(){
	
		List exportableComponentsList = new ArrayList(2);
		
		ExportableComponentElement plotElement = 
			new ExportableComponentElement( "Main Plot", m_knMainComponent, "", true );

		ExportableComponentElement gradientLegendElement =
			new ExportableComponentElement( "Gradient Legend", m_knGradientLegend,
														"_gradient_legend" );

		ExportableComponentElement legendElement =
			new ExportableComponentElement( "Legend", m_knLegend, "_legend" );
		
		// Components are offered in this order: main plot, gradient legend, samples legend.
		exportableComponentsList.add(plotElement);
		exportableComponentsList.add(gradientLegendElement);
		exportableComponentsList.add(legendElement);
		
		return exportableComponentsList;
	
	}
	
	/** @return the variable identifier of the currently selected colour variable. */
	public int getSelectedColourByVariableIdentifier()
	{
		// The result is -1 whenever variable class colouring is disabled.
		int nResult = m_knInvalidIdentifier;

		if (m_colourByPanel.isVariableClassColouringEnabled())
		{
			nResult = m_colourByPanel.getSelectedColourByVariableID();
		}
		return nResult;
	}

	/** @return the symbol colour of the given series. */
	private Color getSeriesColor(int nSeries)
	{
		// The renderer uses this colour for the list swatch of the same series.
		return m_kChart.getDataView(0).getChartStyle(nSeries).getSymbolColor();
	}

	/** Populates the samples list. */
	private void populateSamplesList(int nTableIdentifier)
	{
		// Get the row names of the table.
		TableModel kTable =
			CentralController.getNavigator().getTableModelForNode(nTableIdentifier);

		// Each table row is one sample and becomes one list entry, in the same order as the chart
		// series.
		int nNumColumns = kTable.getRowCount();
		String[] ksNames = new String[nNumColumns];

		for (int i = 0; i != nNumColumns; i++)
		{
			ksNames[i] = kTable.getRowName(i);
		}

		m_kSamplesList.setListData(ksNames);
	}

	/** Updates the colours of all sample points on the graph from the selected variable. */
	private void refreshDataPoints()
	{
		// -1 means class colouring is disabled, and every point then falls back to blue.
		int nVariableIdentifier = getSelectedColourByVariableIdentifier();
		if (nVariableIdentifier != m_knInvalidIdentifier)
		{
			CDLCategoryObservationCollection kData = CDLObservationUtilities.
				retrieveMergedCategoryObservationCollectionForExperiment(nVariableIdentifier, m_nCurrentlyPlottedTableExperimentIdentifier);
			Map kMap = kData.getMap();

			ColourManager kColourManager = CentralController.getColourManager();

			// A colour is looked up once per distinct class. For example, 200 samples in 3 classes
			// take 3 lookups.
			Set kClasses = new HashSet(kMap.values());
			Map kClassToColourMap = new HashMap();
			int nVariableTypeIdentifier = kData.getPhenomenonTypeIdentifier();
			for (Iterator kIterator = kClasses.iterator(); kIterator.hasNext(); )
			{
				Integer kClass = (Integer)kIterator.next();
				Color kColour = kColourManager.getVariableTypeClassColour(nVariableTypeIdentifier, kClass);
				kClassToColourMap.put(kClass, kColour);
			}

			for (Iterator kIterator = kMap.entrySet().iterator(); kIterator.hasNext(); )
			{
				Map.Entry kEntry = (Map.Entry)kIterator.next();
				Color kColour = (java.awt.Color)kClassToColourMap.get(kEntry.getValue());

				// Colour the appropriate point.
				int nPointIndex = ((Integer)kEntry.getKey()).intValue();
				m_kChart.getDataView(0).getChartStyle(nPointIndex).setSymbolColor(kColour);
				
				// This also sets each coloured point back to the normal shape and default size,
				// replacing any selected shape.
				m_kChart.getDataView(0).getChartStyle(nPointIndex).setSymbolSize(m_knDefaultChartPointSize);
				
				m_kChart.getDataView(0).getChartStyle(nPointIndex).getSymbolStyle().setCustomShape( m_kNormalShape );
				
			}
		}
		else
		{
			// Reset the colours to the default blue.
			int nLength = m_kChartModel.getNumSeries();
			// Only the colour is reset here. Shape and size stay as they were.
			for (int i = 0; i != nLength; i++)
			{
				m_kChart.getDataView(0).getChartStyle(i).setSymbolColor(Color.blue);
			}
		}
		m_kChart.setChanged(true, 1);
	}

	/** Removes a range of series from the current selection. */
	private void removeSeriesSelectionInterval(int nLeadSeriesIdentifier, int nTrailSeriesIdentifier)
	{
		// The trail identifier is exclusive, as in addSeriesSelectionInterval.
		m_kSamplesList.removeSelectionInterval(nLeadSeriesIdentifier, nTrailSeriesIdentifier - 1);
	}

	/** Sets the data series in the chart and all the labelled or user interface components depending on it. */
	private void setDataOnChart(int nTableExperimentIdentifier)
	{
		// This is recorded even for -1. With nothing plotted, a colour-scheme update then stores
		// its variable under key -1.
		m_nCurrentlyPlottedDataIdentifier = nTableExperimentIdentifier;

		if (nTableExperimentIdentifier != m_knInvalidIdentifier)
		{
			m_nCurrentlyPlottedTableExperimentIdentifier =
				RepositoryUtilities.getExperimentIdentifier(nTableExperimentIdentifier);

			// Extract available gene identifiers.
			boolean bAllGenesUsed = true;
			int[] anGeneIndexes = getIndexesForGenesUsedInClassifier(nTableExperimentIdentifier);
			for (int i = 0; i != anGeneIndexes.length; i++)
			{
				bAllGenesUsed = bAllGenesUsed &&
					(anGeneIndexes[i] != IBISGradientPlotViewer.m_knInvalidIdentifier);
			}

			m_kLinkageHelper.setLinkageExperimentNode(
				CentralController.getNavigator().getNodeForPrimaryTableIdentifier(nTableExperimentIdentifier));
			m_kChartModel.setDataToDisplay(nTableExperimentIdentifier, anGeneIndexes);
			this.populateSamplesList(nTableExperimentIdentifier);

			int nExperimentFamilyIdentifier = RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTableExperimentIdentifier);

			// Retrieve the last selected gene colour variable.
			Integer kDictionaryKey = new Integer(nTableExperimentIdentifier);
			// Each table remembers its own colour variable, stored by variableColourSchemeUpdated.
			// The combo box is repopulated for the table's family before the remembered variable
			// is selected.
			if (this.m_kcDataSeriesToLastSelectedVariableMap.containsKey(kDictionaryKey))
			{
				// Restore the colour variable last selected for this table.
				Integer kVariableIdentifier = (Integer)this.m_kcDataSeriesToLastSelectedVariableMap.get(kDictionaryKey);
				int nLastSelectedVariable = kVariableIdentifier.intValue();
				m_colourByPanel.populateVariableColouringComboBox(
					nExperimentFamilyIdentifier);
				m_colourByPanel.setSelectedVariable(nLastSelectedVariable);
			}
			else
			{
				// A table seen for the first time gets the combo box's default selection.
				m_colourByPanel.populateVariableColouringComboBox(
					nExperimentFamilyIdentifier);
			}

			// Adjust chart size.
			m_kChart.updateScaleIfNecessary(nTableExperimentIdentifier, anGeneIndexes);

			// Now attach the data model to the chart.
			m_kChart.getDataView(0).setDataSource(m_kChartModel);



		}
		else
		{
			// For "no data" the list is emptied and the cleared model is attached again, so the
			// chart shows no points.
			m_kSamplesList.setListData(new Object[0]);
			m_kChartModel.clearDisplay();
			m_kChart.getDataView(0).setDataSource(m_kChartModel);
			m_colourByPanel.populateVariableColouringComboBox(m_knInvalidIdentifier);
		}
		// This runs on both branches, so point colours always match the new series.
		refreshDataPoints();
	}

	/** Sets the selection to a given range of series. */
	public void setSeriesSelectionInterval(int nLeadSeriesIdentifier, int nTrailSeriesIdentifier)
	{
		// The trail identifier is exclusive, so (7, 8) selects only row 7 and clears every other
		// row.
		m_kSamplesList.setSelectionInterval(nLeadSeriesIdentifier, nTrailSeriesIdentifier - 1);
	}

	/**
	 * Updates the menu handler for the interface.
	 */
	private void updateHandlers() {
		// Handlers are left untouched only when the frame is inactive while a linkage event is
		// being processed. Otherwise an active viewer installs its export action and an inactive
		// one installs null.
		if (!m_kLinkageHelper.getLinkageEventBeingProcessedFlag() || m_bActivated) {
			ExportImageAction kExportImageHandler = null;
			Object kPrintHandler = null;
			Object kExportHandler = null;
			if(m_bActivated){
				kExportImageHandler = m_kExportImageAction;
			}
			CentralController.setActionHandler("export_image", kExportImageHandler);
		}
	}

	/** @see Colourable */
	public void variableColourSchemeUpdated(int nVariableTypeIdentifier)
	{
		refreshDataPoints();

		// The legend swatches and the gradient belong to the training variable type, so they
		// change only when that type is recoloured.
		if (nVariableTypeIdentifier == m_knTrainingDataVariableTypeIdentifier)
		{
			ColourManager kColourManager = CentralController.getColourManager();

			for (Iterator kIterator = m_kVariableClassToDisplayLabelMap.entrySet().iterator(); kIterator.hasNext(); )
			{
				Map.Entry kEntry = (Map.Entry)kIterator.next();
				int nClassIdentifier = ((Integer)kEntry.getKey()).intValue();

				JLabel kLabel = (JLabel)kEntry.getValue();
				ColourIcon kIcon = (ColourIcon)kLabel.getIcon();
				kIcon.setFillColour(kColourManager.getVariableTypeClassColour(
					m_knTrainingDataVariableTypeIdentifier, nClassIdentifier));
				kLabel.repaint();
			}
			m_kChart.variableTypeClassColoursModified();
		}

		// Remember the selected colour variable for the currently plotted data.
		m_kcDataSeriesToLastSelectedVariableMap.put(
			new Integer(m_nCurrentlyPlottedDataIdentifier),
			new Integer(m_colourByPanel.getSelectedColourByVariableID()));
	}

	/** Linkage helper that exchanges sample selections with linked visualizations. */
	public class IBISPlotViewerLinkageHelper extends LinkageHelperImpl
	{
		/** Indices of the samples selected at the last notification attempt. */
		private int[] m_anSelectedItems = null;

		public IBISPlotViewerLinkageHelper(LinkageVisualization kVisualization)
		{
			super(kVisualization);
		}

		/** Selects the samples of a linked selection that map onto the plotted table. */
		public void performSelection(LinkageSelectionEvent kEvent)
		{
			// The flag stays set while setSelectedIndices fires ListSelectionHandler, and through
			// it tryNotifySelection. updateHandlers also reads this flag.
			setLinkageEventBeingProcessedFlag(true);
			// The selection is cleared by default, so an event without samples or without a common
			// ancestor deselects every row here.
			int[] anSelectedIndices = new int[0];
			if (kEvent.areSamplesOrSampleGroupsSelected() && LinkageUtil.getInstance().haveCommonAncestor(
				(ExperimentNode)getLinkageExperimentNode(), (ExperimentNode)kEvent.getExperimentNode()))
			{
				List kSelectedItems;
				if (kEvent.areSamplesSelected())
				{
					kSelectedItems = kEvent.getSelectedItems();
				}
				else
				{
					kSelectedItems = (List)kEvent.getSourceVisualization().getLinkageHelperObject().
						getDetailedSelectionInfo();
				}
				int nSourceExperimentIdentifier = LinkageUtil.getExperimentIdentifier(kEvent);
				int nTargetExperimentIdentifier = LinkageUtil.getExperimentIdentifier(this);
				List kMappedIndices = CentralController.getExperimentManager().getSampleMapper().
					getMappedIndices(kSelectedItems, nSourceExperimentIdentifier, nTargetExperimentIdentifier);
				Iterator kIterator = kMappedIndices.iterator();
				// The array holds exactly the mapped indexes, which may be fewer than the selected
				// items.
				anSelectedIndices = new int[kMappedIndices.size()];
				int i = 0;
				while (kIterator.hasNext())
				{
					anSelectedIndices[i++] = ((Integer)kIterator.next()).intValue();
				}
			}
			m_kSamplesList.setSelectedIndices(anSelectedIndices);
			setLinkageEventBeingProcessedFlag(false);
		}

		/** @return a selection event for the selected samples, or null without an experiment node. */
		protected LinkageEvent createLinkageEvent()
		{
			Object kExperimentNode = getLinkageExperimentNode();
			// Without an experiment node no event is produced.
			if (kExperimentNode == null)
			{
				return null;
			}
			Vector kSelection = new Vector();
			if (m_anSelectedItems != null)
			{
				int nLength = m_anSelectedItems.length;
				for (int i = 0; i < nLength; i++)
				{
					kSelection.add(new Integer(m_anSelectedItems[i]));
				}
			}
			return new LinkageSelectionEvent(2, kSelection, kExperimentNode, IBISGradientPlotViewer.this);
		}

		/** @return the name of the selected sample if exactly one is selected, otherwise null. */
		public String getDisplayTextForSelection()
		{
			// A name is shown only when exactly one sample is selected.
			if (m_anSelectedItems != null && m_anSelectedItems.length == 1)
			{
				return (String)m_kSamplesList.getModel().getElementAt(m_anSelectedItems[0]);
			}
			return null;
		}

		public void tryNotifySelection()
		{
			// The selection is captured before the base call so that createLinkageEvent and
			// getDisplayTextForSelection read this snapshot rather than the live list.
			m_anSelectedItems = m_kSamplesList.getSelectedIndices();
			super.tryNotifySelection();
		}
	}

	/** Mouse input listener for highlighting series. */
	private class MouseInputHandler implements MouseInputListener
	{
		/** @see MouseInputListener */
		public void mouseClicked(MouseEvent kEvent)
		{
			popupTrigger(kEvent);
		}

		/**
		 * Select the series that were dragged over.
		 * @param kEvent the mouse event that triggered the handler.
		 */
		public void mouseDragged(MouseEvent kEvent)
		{
			// Toggle selection only on left-clicks.
			if (!SwingUtilities.isLeftMouseButton(kEvent))
				return;

			// Do not do anything if modifier keys are down.
			if (kEvent.isShiftDown() || kEvent.isControlDown())
			{
				// do nothing
			}
			else
			{
				// Dragging keeps only the series under the cursor selected. Drags with Shift or
				// Ctrl change nothing.
				JCDataIndex kConstantReferenceIndex = m_kChart.pick(kEvent.getPoint(), m_kChart.getDataView(0));
				if (kConstantReferenceIndex != null)
				{
					int nSeries = kConstantReferenceIndex.getSeriesIndex();
					m_kSamplesList.ensureIndexIsVisible(nSeries);
					setSeriesSelectionInterval(nSeries, nSeries + 1);
				}
			}
		}

		public void mouseEntered(MouseEvent kEvent) {/*do nothing*/}
		public void mouseExited(MouseEvent kEvent) {/*do nothing*/}
		public void mouseMoved(MouseEvent kEvent) {/*do nothing*/}

		/**
		 * Selects/unselects the series that was clicked, and ensures that the index of the
		 * selected series is made visible.
		 * @param kEvent the mouse event that triggered the handler.
		 */
		public void mousePressed(MouseEvent kEvent)
		{
			// Toggle selection only on left-clicks.
			if (!SwingUtilities.isLeftMouseButton(kEvent))
				return;

			JCDataIndex kConstantReferenceIndex = m_kChart.pick(kEvent.getPoint(), m_kChart.getDataView(0));
			if (kConstantReferenceIndex != null)
			{
				int nSeries = kConstantReferenceIndex.getSeriesIndex();
				// Ctrl toggles one series without touching the others. Shift currently leaves the
				// selection unchanged.
				if (kEvent.isControlDown())
				{
					if (isSeriesSelected(nSeries))
					{
						removeSeriesSelectionInterval(nSeries, nSeries + 1);
					}
					else
					{
						m_kSamplesList.ensureIndexIsVisible(nSeries);
						addSeriesSelectionInterval(nSeries, nSeries + 1);
					}
				}
				else if (kEvent.isShiftDown())
				{
					// ranged select
				}
				else
				{
					m_kSamplesList.ensureIndexIsVisible(nSeries);
					setSeriesSelectionInterval(nSeries, nSeries + 1);
				}
			}
			// Popups are checked on press, release and click, because which of these events is the
			// popup trigger depends on the platform.
			popupTrigger(kEvent);
		}

		/** @see MouseInputListener */
		public void mouseReleased(MouseEvent kEvent)
		{
			popupTrigger(kEvent);
		}

		/**
		 * Shows the popup if the given mouse event induced the 'popup' state.
		 * @param kEvent the mouse event that is being handled.
		 */
		protected void popupTrigger(MouseEvent kEvent)
		{
			if (kEvent.isPopupTrigger())
			{
				Point kUseLocation = GeneralUtilities.getPopupLocation(
					kEvent.getPoint(), m_kPopupMenu, (Component)kEvent.getSource(), IBISGradientPlotViewer.this);
				
				// The menu is shown relative to the viewer, at the location adjusted by
				// getPopupLocation.
				m_kPopupMenu.show(IBISGradientPlotViewer.this,
						(int)kUseLocation.getX(), (int)kUseLocation.getY());
			}
		}
	}

	/** List cell renderer for putting colour swatches next to the sample labels. */
	private class CustomListCellRenderer extends DefaultListCellRenderer
	{
		/**
		 * A single icon serves every cell, since the renderer paints one cell at a time and
		 * refills the icon for each.
		 */
		private final ColourIcon			m_kColourIcon = new ColourIcon(Color.white, Color.black, 10, 10);

		/**
		 * Creates a new 'custom' list cell renderer.
		 */
		public CustomListCellRenderer()
		{
			setHorizontalTextPosition(SwingConstants.RIGHT);
		}

		/** @see ListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean) */
		public Component getListCellRendererComponent(JList kList, Object obj, int nIndex, boolean bIsSelected, boolean bCellHasFocus)
		{
			super.getListCellRendererComponent(kList, obj, nIndex, bIsSelected, bCellHasFocus);

			// List rows and chart series share indexes, because both come from the rows of the
			// same table in order, so row nIndex takes the symbol colour of series nIndex.
			Color kColour = getSeriesColor(nIndex);

			m_kColourIcon.setFillColour(kColour);
			m_kColourIcon.setBorderColour(kColour);
			setIcon(m_kColourIcon);

			return this;
		}
	}

	/** List selection listener for handling changes to the series. */
	private class ListSelectionHandler implements ListSelectionListener
	{
		/** @see ListSelectionListener#valueChanged(ListSelectionEvent) */
		public void valueChanged(ListSelectionEvent kEvent)
		{
			ChartDataView kDataView = m_kChart.getDataView(0);
			int nLength = kEvent.getLastIndex() + 1;
			// The event's first and last indexes are both inclusive, so first 2 and last 5 restyle
			// rows 2, 3, 4 and 5.
			for (int i = kEvent.getFirstIndex(); i != nLength; i++)
			{
				// Put a 'bullseye' on the selected series.
				if (m_kSamplesList.isSelectedIndex(i))
				{
					m_kChart.getDataView(0).getChartStyle(i).
						getSymbolStyle().
						setCustomShape( m_kSelectedShape );
				}
				else
				{
					m_kChart.getDataView(0).getChartStyle(i).
						getSymbolStyle().
						setCustomShape( m_kNormalShape );
				}
			}

			//Sometimes, we are only interested in the final selection: if the use clicks and drags,
			//this will continuously trigger changes to the selection.  We would like to receive only
			//the last of these selections.
			if (!kEvent.getValueIsAdjusting()) {
				m_kLinkageHelper.tryNotifySelection();
			}
		}
	}

	/** Action listener for the various series toggle buttons. */
	private class SeriesListener implements ActionListener
	{
		/** Constructor for class SeriesListener. */
		public SeriesListener() {}

		/** @see ActionListener#actionPerformed(ActionEvent) */
		public void actionPerformed(ActionEvent kEvent)
		{
			String ksAction = kEvent.getActionCommand();
			if (m_ksShowTrainingData.equals(ksAction))
			{
				setDataOnChart(m_knTrainingDataTableIdentifier);
			}
			
			else if (m_ksNoDataAction.equals(ksAction))
			{
				// "No data" plots nothing and clears the list.
				setDataOnChart(m_knInvalidIdentifier);
			}
			else if (m_ksShowOtherData.equals(ksAction))
			{
				// Choosing other data before any drop plots nothing.
				if (m_nDraggedTableIdentifier != m_knInvalidIdentifier)
				{
					setDataOnChart(m_nDraggedTableIdentifier);
				}
				else
				{
					setDataOnChart(m_knInvalidIdentifier);
				}
			}
		}
	}

	/** Action listener toggling the inclusion of a class in the background gradient. */
	private class BackgroundGradientClassListener implements ActionListener
	{
		/** Constructor for class BackgroundGradientClassListener. */
		public BackgroundGradientClassListener() {}

		/** @see ActionListener#actionPerformed(ActionEvent) */
		public void actionPerformed(ActionEvent kEvent)
		{
			String ksAction = kEvent.getActionCommand();
			boolean bIsCheckboxSelected = ((JCheckBox)kEvent.getSource()).isSelected();
			int nClassOrdinal = Integer.parseInt(ksAction);
			// Unchecking a class removes it from the background gradient. Checking it adds the
			// class back.
			m_kChart.setClassInclusionInGradient(nClassOrdinal, bIsCheckboxSelected);
		}
	}

	private class ExportImageAction extends AbstractAction
	{
		private IBISGradientPlotViewer m_viewer;

		public ExportImageAction(String ksActionCommand)
		{
			super(ksActionCommand);
		}

		public ExportImageAction(String ksActionCommand, Icon kIcon)
		{
			super(ksActionCommand, kIcon);
		}

		public ExportImageAction(String ksActionCommand, Icon kIcon, IBISGradientPlotViewer kViewer)
		{
			super(ksActionCommand, kIcon);
			this.m_viewer = kViewer;
		}

		public void actionPerformed(ActionEvent event)
		{
			m_viewer.getImageExportSupport().fireImageExport();
			System.out.println("Action performed...gotta export.");
		}
	}
}
