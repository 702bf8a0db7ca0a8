package mmc.ui.viewer;

import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.JCDataIndex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import mmc.table.TableModel;
import mmc.ui.ActionMediator;
import mmc.ui.CentralController;
import mmc.ui.CustomFocusTraversalPolicy;
import mmc.ui.UserVisibleStrings;
import mmc.ui.action.ResizeAction;
import mmc.ui.components.MMCButton;
import mmc.ui.components.MMCButtonGroup;
import mmc.ui.components.MMCRadioButton;
import mmc.ui.components.MMCTextField;
import mmc.ui.event.DataSelectionListener;
import mmc.ui.event.DataSelectionSupport;
import mmc.ui.event.ImageExportSupport;
import mmc.ui.export.Exportable;
import mmc.ui.export.ExportableComponentElement;
import mmc.ui.export.ImageExporter;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.util.DoubleDocument;
import mmc.ui.util.NumericSpinBox;
import mmc.ui.viewer.summary_stats_helper.BinRange;
import mmc.ui.viewer.summary_stats_helper.DataManager;
import mmc.ui.viewer.summary_stats_helper.ExportImageAction;
import mmc.ui.viewer.summary_stats_helper.JCChartWithDataListener;
import mmc.ui.viewer.summary_stats_helper.SummaryStatistics;
import mmc.util.GeneralUtilities;

/**
 * Panel showing a histogram of the selected table values with summary statistics, plus controls
 * for the bin count and manual cutoff of the first and last bins. The data manager, and with it
 * every control that reads bins, exists only after setChartModel accepts the table.
 */
public class SummaryStatisticsViewer extends JPanel implements InternalFrameListener,  LinkageVisualization,  Exportable {


//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/// VARIABLES                                                                                                                                           ///
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private final JCChartWithDataListener m_krChart = createChart();

    /** The flag indicates if the containing internal frame is active. **/
    private boolean m_bActivated = true;
    /**
     * When true, the "too few values" dialog in setChartModel is suppressed. It must be set
     * through setReportFlag before setChartModel is called.
     */
    private boolean m_bLaunchedFromReportGenerator = false;
    /**
     * True while the chart on screen was built with a manual cutoff on the left side. It is set
     * only after a successful refresh and cleared when the parameters are rejected. updateState
     * compares it with the radio buttons to decide whether a refresh would change anything.
     */
    private boolean m_bLeftOutlierBinExists = false;
    /**
     * Same as m_bLeftOutlierBinExists, for the right side of the histogram.
     */
    private boolean m_bRightOutlierBinExists = false;
    private boolean m_bTableIsValid = true;
    private boolean m_bBinSizeBoxHasChanged = false;

    // Here we define the minimum number of non-null values in the selection needed to make a histogram
    private final int m_knMinimumNumberOfTableValues = 2;
    /**
     * Bars are drawn at x = 1, 2, ..., n (see prepareJClassChartDataModel), so bin boundaries fall
     * halfway between them. With 10 bins the left edge is at 0.5, the end of the first bin at 1.5,
     * the start of the last bin at 9.5 and the right edge at 10.5.
     */
    private final double m_kfLabelPositionOffset = .5;
    /**
     * updateState rejects values above 1000 with a literal rather than this constant, so both must
     * change together.
     */
    private final int m_knMaximumNumberOfBins = 1000;

    // GUI
    private MMCButton m_rRefreshChartButton;// Button redrawing the chart with the current parameters

    private JLabel m_rSpinBoxLabel;// The label of the SpinBox is placed left of the SpinBox
    private JLabel m_rFirstBinBoundaryLabel;// Heading of the first bin boundary controls
    private JLabel m_rLastBinBoundaryLabel;// Heading of the last bin boundary controls

    // Non-GUI Data
    private TableModel m_rTableModel;// The TableModel containing the selected data
    /**
     * Replaced each time a DataValuesToJCChartDataModel is constructed; null before setChartModel.
     */
    private DataManager m_rDataManager;// Computes the bins and summary statistics of the selected data
    private final DataSelectionSupport m_dataSelectionSupport = new DataSelectionSupport( this );

    // Non-GUI structs
    private final Color m_krDeactivatedSelectedBackground = Color.gray;

    /**
     * Shows up to three decimals with no trailing zeros: 2.34567 becomes "2.346" and 2.5 becomes
     * "2.5". updateChart and updateState compare text field contents with boundaries formatted by
     * this pattern, so changing it changes what counts as an edited boundary.
     */
    private final DecimalFormat m_krDecimalFormat = new DecimalFormat("0.###"); // Format decimal values
    /**
     * Used instead of m_krDecimalFormat for any boundary whose magnitude is 1000 or more.
     */
    private final DecimalFormat m_krScientificFormat = new DecimalFormat("###E0");
    /**
     * Taken from a fresh JList so the chart's active background matches the list background of the
     * current look and feel.
     */
    private final Color m_krActivatedSelectedBackground = new JList().getBackground();
    private final static Color m_krDefaultBackground = new JList().getBackground();

    private final JPopupMenu m_krPopupMenu = new JPopupMenu();

    private final String m_ksFontName = "Dialog";// Font used for all text in this graphical component.

    
    private JCChartLabel m_rLastBinEndLabel;// The label displaying last bin's upper boundary is added here.
    private JCChartLabel m_rLastBinStartLabel;// The label displaying last bin's lower boundary is added here.

    // GUI

    private JPanel m_rSummaryStatisticsPanel;// A panel to hold the list of summary statistics.
    private JPanel m_rParametersPanel;// A panel holding all GUI components used to choose binning strategy

    private MMCRadioButton m_rFirstBinAutomaticButton;// A button selecting automatic bounding of the first bin interval.
    private MMCRadioButton m_rFirstBinCutoffButton;// A button for manual cutoff of the first bin interval.
    private MMCRadioButton m_rLastBinAutomaticButton;// A button selecting automatic bounding of the last bin interval.
    private MMCRadioButton m_rLastBinCutoffButton;// A button for manual cutoff of the last bin interval.

    private JCChartLabel m_rFirstBinEndLabel;// The label displaying first bin's upper boundary is added here.
    private JCChartLabel m_rFirstBinStartLabel;// The label displaying first bin's lower boundary is added here.

    private NumericSpinBox m_rBinSizeBox;//A spin-box selecting the number of bins
    private MMCTextField m_rFirstBinMaxValueBox;//A text field allowing definition of the first bin boundary.
    private MMCTextField m_rLastBinMinValueBox;//A text field allowing definition of the last bin boundary.

    private String m_rsName;

    private ActionListener m_rExportImageAction = null;


    /**
     * Field initializers run in declaration order, so m_krChart must stay declared above this
     * field. Moved below it, ResizeAction would be built with a null chart.
     */
    private final ActionListener m_kResizeAction = new ResizeAction("", m_krChart );

    private final ImageExportSupport m_krImageExportSupport;

    private DataValuesToJCChartDataModel m_rDataToChartDataModel;

    private Object m_ExperimentNode = null;

    private JInternalFrame m_internalFrame = null;
    
    

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/// FUNCTIONS                                                                                                                                          ///
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	


    
    public SummaryStatisticsViewer() {
        setLayout( new BorderLayout() );              

        ImageExporter imageExporter = new ImageExporter(this, "Summary Statistics" );
        m_krImageExportSupport = new ImageExportSupport( imageExporter );
        m_krImageExportSupport.addImageExportListener( imageExporter );

        // This handler is given to the central controller only while the frame is active; see
        // updateHandlers.
        m_rExportImageAction = new ExportImageAction( "", null, m_krImageExportSupport );
        
        
        // Runs after the export support is built. The chart already exists because field
        // initializers run before the constructor body.
        initialize();
    }

    /**
     * Add listener for custom event indicating data selection.
     */
    public void addDataSelectionListener( DataSelectionListener listener ) {
        m_dataSelectionSupport.addDataSelectionListener( listener );
    }

    /**
     * Every control used by these listeners must already exist, so
     * createChartParametersPanelComponents calls this last. The listeners call updateState, which
     * reads m_rDataManager, so the data manager must exist before any event fires.
     */
    private void addListeners() {        
        // Add listener to respond to changes in the value of the Bin-Size Box
        m_rBinSizeBox.setManagingFocus( false );
        // verifyNumberOfBins runs after updateState and may rewrite the box value, for example
        // raising 1 to 3 when both cutoffs are Manual.
        m_rBinSizeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_bBinSizeBoxHasChanged = true;
                updateState();
                verifyNumberOfBins();
            }
        });

        // Runs on every keystroke, so the refresh button reflects partial input such as "" or "-"
        // at once.
        m_rBinSizeBox.getValueField().getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateState();//this handles updating the flag
            }
            public void removeUpdate(DocumentEvent e) {
                updateState();
            }
            public void changedUpdate(DocumentEvent e) {
                updateState();
            }
        });

        // add listener to *automatic* button for first bin
        m_rFirstBinAutomaticButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                updateState();
                verifyNumberOfBins();
                m_rFirstBinMaxValueBox.setEnabled(false);//reset
            }
        });

        // add listener to *automatic* button for last bin

        m_rLastBinAutomaticButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                updateState();
                verifyNumberOfBins();
                m_rLastBinMinValueBox.setEnabled(false);//reset
            }
        });

        // add listener to *manual cutoff* button for the first bin
        m_rFirstBinCutoffButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                BinRange[] arrayOfBinRanges = m_rDataManager.getArrayOfBinRanges();
                // The box is prefilled with the current first bin end only when it is empty and
                // the chart has more than one bin; an earlier manual value is kept. Focus and
                // select-all let the user overwrite it at once. verifyNumberOfBins then raises the
                // bin count to at least 2, or 3 if the last bin is also Manual.
                m_rFirstBinMaxValueBox.setEnabled(true);

                //initialize it to the current upper boundary of the first bin
                if(m_rFirstBinMaxValueBox.getText().equals("") && m_rDataManager.getNumberOfBins() != 1)
                { 				

                    m_rFirstBinMaxValueBox.setText( m_krDecimalFormat.format( (arrayOfBinRanges[0]).getEnd() ));
                }
                m_rFirstBinMaxValueBox.requestFocus();
                m_rFirstBinMaxValueBox.selectAll();
                updateState();
                verifyNumberOfBins();
            }
        });        

        // add listener to *manual cutoff* button for the last bin
        m_rLastBinCutoffButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                BinRange[] arrayOfBinRanges = m_rDataManager.getArrayOfBinRanges();
                // Mirror of the first bin handler, prefilled with the current start of the last
                // bin.
                m_rLastBinMinValueBox.setEnabled(true);

                //initialize it to the current lower boundary of the last bin
                if(m_rLastBinMinValueBox.getText().equals("")&& m_rDataManager.getNumberOfBins() != 1)
                {		

                    m_rLastBinMinValueBox.setText(m_krDecimalFormat.format( (arrayOfBinRanges[arrayOfBinRanges.length -1]).getStart() ));
                }
                m_rLastBinMinValueBox.requestFocus();
                m_rLastBinMinValueBox.selectAll();

                updateState();
                verifyNumberOfBins();
            }
        });

        m_rFirstBinMaxValueBox.addKeyListener(new KeyAdapter() {
           public void keyPressed(KeyEvent ke) {
                // Tab is routed by hand between these fields, which the focus policy in
                // setFocusOrderForChartParameters does not list. Shift+Tab goes back to the
                // refresh button when it is enabled, else to the spin box. Tab moves on to the
                // last bin's Automatic button. Consuming the event keeps the default traversal
                // from moving focus a second time.
                if(ke.getKeyCode() == KeyEvent.VK_TAB)
                {
                    if(ke.isShiftDown())
                    {
                        if(m_rRefreshChartButton.isEnabled())
                        {
                            m_rRefreshChartButton.requestFocus();
                        }
                        else{
                            m_rBinSizeBox.requestFocus();
                        }
                    }
                    else{
                        m_rLastBinAutomaticButton.requestFocus();
                    }
                    ke.consume();//prevent default
                }
            }
        });

        // put listener on first bin max
        m_rFirstBinMaxValueBox.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateState();//this handles updating the flag
            }
            public void removeUpdate(DocumentEvent e) {
                updateState();
            }
            public void changedUpdate(DocumentEvent e) {
                updateState();
            }
        });

        // Let the spinbox request focus by pressing tab (normally text fields have tab catched)
        m_rLastBinMinValueBox.addKeyListener(new KeyAdapter() {
           public void keyPressed(KeyEvent ke) {
                // Shift+Tab returns to the first bin's Automatic button and Tab wraps to the spin
                // box, closing the cycle started in the first bin field's handler.
                if(ke.getKeyCode() == KeyEvent.VK_TAB)
                {
                    if(ke.isShiftDown())
                    {
                        m_rFirstBinAutomaticButton.requestFocus();
                    }
                    else{
                        m_rBinSizeBox.requestFocus();
                    }
                    ke.consume();//prevent default
                }
            }
        });

        // put listener on last bin min
        m_rLastBinMinValueBox.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateState();//this handles updating the flag
            }
            public void removeUpdate(DocumentEvent e) {
                updateState();
            }
            public void changedUpdate(DocumentEvent e) {
                updateState();
            }
        });

        // add listener to *refresh* button
        m_rRefreshChartButton.addActionListener(new ActionListener() {				        
            public void actionPerformed(ActionEvent ae) {
                // The throbber and wait state are switched on before the rebuild and off after it.
                // The button is disabled afterwards even if the parameters were rejected; the next
                // edit re-enables it through updateState.
                CentralController.setThrobbing( true );
                CentralController.setApplicationWaiting( true );//throbber and glasspane

                try {
                    updateChart();
                } finally {
                    CentralController.setThrobbing( false );
                    CentralController.setApplicationWaiting( false );//throbber and glasspane
                }
                m_rRefreshChartButton.setEnabled(false);
            }
        });		
    }



    /**
     * Adjust the positions of the scale-end labels.
     */
    private void adjustOffset()
    {
        // With more than 50 bins the end labels sit 15 pixels below the axis instead of 5. Both
        // labels must already exist. setFirstBinStartLabel calls this before the current pass
        // recreates m_rLastBinEndLabel, so that call moves the label from the previous pass. The
        // new label gets its own offset when setLastBinEndLabel or setMaxLabel creates it.
        if (m_rDataManager.getNumberOfBins() > 50)
        {
            m_rFirstBinStartLabel.setOffset(new Point (10,15));
            m_rLastBinEndLabel.setOffset(new Point (0,15));
        }
        else
        {
            m_rFirstBinStartLabel.setOffset(new Point (10,5));
            m_rLastBinEndLabel.setOffset(new Point (0,5));
        }

    }

    // Based on what is being cutoff, calls relevant label functions 
    // to change axis labels
    private void changeXAxisLabels()
    {
        //check what is being manually cutoff
        if(m_rFirstBinCutoffButton.isSelected() && m_rLastBinCutoffButton.isSelected())
        {
            // Manual bounding of the first bin
            setFirstBinStartLabel();// Label for starting value of the first bin is added

            setFirstBinEndLabel();// Label for the end value of the first bin is added, it is the beginning of second bin's interval

            setFirstBinOutlierLabel(); // asterisk marking the first bin as outlier bin
            setLastBinOutlierLabel(); // asterisk marking the last bin as outlier bin


            // Manual bounding of the last bin
            setLastBinStartLabel();
            // Each branch only adds labels. Callers remove all chart labels first, or labels from
            // the previous refresh would stay on the axis.
            setLastBinEndLabel();

        }
        else if(m_rFirstBinCutoffButton.isSelected())
        {
            // With only the first bin cut off, the right edge shows the real upper end of the last
            // bin through setMaxLabel.
            setFirstBinStartLabel();
            setFirstBinOutlierLabel(); // asterisk marking the first bin as outlier bin

            setFirstBinEndLabel();
            setMaxLabel();
        }
        else if(m_rLastBinCutoffButton.isSelected())
        {
            // With only the last bin cut off, the left edge shows the real lower end of the first
            // bin through setMinLabel.
            setMinLabel(); 
            setLastBinStartLabel();
            setLastBinOutlierLabel(); // asterisk marking the last bin as outlier bin
            setLastBinEndLabel();
        }
        else{
            setMinLabel();
            setMaxLabel();
        }

    }   

    /**	
     * Prints a warning dialogue with the input message
     */
    private void sendErrorDialogue(final String[] ksMessage)
    {

        // The dialog is shown from the worker thread, so this returns at once and the caller goes
        // on, for example to move focus, without waiting for the dialog.
        CentralController.getWorkerThread().execute( 
            new Runnable() {
                public void run() {               

                    CentralController.showDialog( ksMessage , UserVisibleStrings.g_ksApplicationName );
                }
            }
        );

    }

    private void setChartLabels()
    {
        // Rebuilt after each refresh; this also rewrites the footer with the new number of bins.
        // Needs m_rsName from setChartModel.
        JLabel header = (JLabel)m_krChart.getHeader();
        header.setText(m_rsName+" Histogram");
        header.setFont( new Font( m_ksFontName, Font.BOLD, 16 ) );
        m_krChart.getHeader().setVisible(true);

        Font labelFont = new Font(m_ksFontName, Font.BOLD, 12);// The font used in the Y axis title.

        // Set the Y-Axis Title
        JCAxisTitle ralignmentAxisTitle = new JCAxisTitle( "Frequency" );
        m_krChart.getDataView(0).getYAxis().setTitle(ralignmentAxisTitle);						
        m_krChart.getDataView(0).getYAxis().getTitle().setFont(labelFont);

        //set the X-Axis title
        setFooter();

    }

    // Adds the label of the first bin's upper boundary to the X-Axis of the Histogram
    private void setFirstBinEndLabel()
    {		
        BinRange[] arrayOfBinRanges = m_rDataManager.getArrayOfBinRanges();

        // Boundaries with a magnitude of 1000 or more use scientific notation, so 999.5 stays
        // decimal while 1000 switches.
        String ksEndValueText = "";
        // In case of extreme values, scientific notation is used.
        if ( (arrayOfBinRanges[0].getEnd() >= 1000) || (arrayOfBinRanges[0].getEnd() <= -1000) ) 
            {ksEndValueText = m_krScientificFormat.format( arrayOfBinRanges[0].getEnd() );} 
        else
        {ksEndValueText = m_krDecimalFormat.format( (arrayOfBinRanges[0]).getEnd() );}

        m_rFirstBinEndLabel = new JCChartLabel( ksEndValueText );
        // x = 1.5 lies between the first and second bar, on the boundary this label names.
        m_rFirstBinEndLabel.setDataCoord(new JCDataCoord( 1 + m_kfLabelPositionOffset, 0.0));
        m_rFirstBinEndLabel.setAnchor(7);
        m_rFirstBinEndLabel.setAttachMethod(2);
        m_rFirstBinEndLabel.setOffset(new Point (10,5));
        m_krChart.getChartLabelManager().addChartLabel(m_rFirstBinEndLabel);

    }

    // Adds the yellow asterisk as a label
    private void setFirstBinOutlierLabel()
    {
        JCChartLabel firstBinOutlierLabel = new JCChartLabel("*");
        firstBinOutlierLabel.getComponent().setFont(new Font(m_ksFontName, Font.BOLD, 25));
        // x = 1 is the centre of the first bar, so the asterisk sits above it.
        firstBinOutlierLabel.setDataCoord(new JCDataCoord(1, 0.0));
        firstBinOutlierLabel.setAnchor(9);
        firstBinOutlierLabel.setAttachMethod(2);
        firstBinOutlierLabel.setOffset(new Point (0,-2));
        firstBinOutlierLabel.getComponent().setForeground(Color.yellow);
        m_krChart.getChartLabelManager().addChartLabel(firstBinOutlierLabel);

    }
    // Adds the yellow asterisk as a label
    private void setLastBinOutlierLabel()
    {
        // The last bin is at the position equal to the number of bins
        double x = m_rDataManager.getNumberOfBins();

        // Bars are at 1..n, so x = n places the asterisk over the last bar; 10 bins give x = 10.
        JCChartLabel firstBinOutlierLabel = new JCChartLabel("*");
        firstBinOutlierLabel.getComponent().setFont(new Font(m_ksFontName, Font.BOLD, 25));
        firstBinOutlierLabel.setDataCoord(new JCDataCoord(x, 0.0));
        firstBinOutlierLabel.setAnchor(9);
        firstBinOutlierLabel.setAttachMethod(2);
        firstBinOutlierLabel.setOffset(new Point (0,-2));
        firstBinOutlierLabel.getComponent().setForeground(Color.yellow);
        m_krChart.getChartLabelManager().addChartLabel(firstBinOutlierLabel);

    }

    // Adds the label of the first bin's lower boundary as -infinity to the X-Axis
    private void setFirstBinStartLabel()
    {
        String ksStartValueText = "";

        // Concatenation gives "- Infinity", because a manually cut first bin has no lower bound.
        ksStartValueText = "- " + (Double.POSITIVE_INFINITY );

        m_rFirstBinStartLabel = new JCChartLabel(ksStartValueText);
        m_rFirstBinStartLabel.setDataCoord(new JCDataCoord( m_kfLabelPositionOffset, 0.0));
        m_rFirstBinStartLabel.setAnchor(8);
        m_rFirstBinStartLabel.setAttachMethod(2);
        adjustOffset();
        m_krChart.getChartLabelManager().addChartLabel(m_rFirstBinStartLabel);
    }

    // Adds the label of the last bin's upper boundary as + infinity to the X-Axis
    private void setLastBinEndLabel()
    {
        double x = m_rDataManager.getNumberOfBins() + m_kfLabelPositionOffset;       

        // Gives "Infinity", because a manually cut last bin has no upper bound.
        String ksEndValueText = "" + Double.POSITIVE_INFINITY;

        m_rLastBinEndLabel = new JCChartLabel(ksEndValueText);
        m_rLastBinEndLabel.setDataCoord(new JCDataCoord(x, 0.0));
        m_rLastBinEndLabel.setAnchor(6);
        m_rLastBinEndLabel.setAttachMethod(2);
        adjustOffset();
        m_krChart.getChartLabelManager().addChartLabel(m_rLastBinEndLabel);

    }

    // Adds the label of the last bin's lower boundary to the X-Axis
    private void setLastBinStartLabel()
    {
        // With 10 bins, x = 9.5, the boundary between the ninth and the last bar.
        double x = m_rDataManager.getNumberOfBins() - m_kfLabelPositionOffset;

        String ksStartValueText = "";


        BinRange[] arrayOfBinRanges = m_rDataManager.getArrayOfBinRanges();	
        // In case of extreme values, scientific notation is used.
        if ( (arrayOfBinRanges[arrayOfBinRanges.length - 1].getStart() >= 1000) || (arrayOfBinRanges[arrayOfBinRanges.length - 1].getStart() <= -1000) ) 
            {ksStartValueText = m_krScientificFormat.format( arrayOfBinRanges[arrayOfBinRanges.length-1].getStart() );} 
        else
        {ksStartValueText = m_krDecimalFormat.format( arrayOfBinRanges[arrayOfBinRanges.length-1].getStart() );}

        m_rLastBinStartLabel = new JCChartLabel(ksStartValueText);
        m_rLastBinStartLabel.setDataCoord(new JCDataCoord(x, 0.0));
        m_rLastBinStartLabel.setAnchor(7);
        m_rLastBinStartLabel.setAttachMethod(2);
        m_rLastBinStartLabel.setOffset(new Point (-10,5));
        m_krChart.getChartLabelManager().addChartLabel(m_rLastBinStartLabel);

    }	


    // Adds the label of the last bin's upper boundary as maximum entered value
    // or the actual max value if the upper boundary is set to be automatic
    private void setMaxLabel()
    {
        // With 10 bins, x = 10.5, the right edge of the last bar.
        double x = m_rDataManager.getNumberOfBins() + m_kfLabelPositionOffset;

        BinRange[] arrayOfBinRanges = m_rDataManager.getArrayOfBinRanges();

        String ksEndValueText = "";
        // In case of extreme values, scientific notation is used.
        if ( (arrayOfBinRanges[arrayOfBinRanges.length -1].getEnd() >= 1000) || (arrayOfBinRanges[arrayOfBinRanges.length-1].getEnd() <= -1000) ) 
            {ksEndValueText = m_krScientificFormat.format( (arrayOfBinRanges[arrayOfBinRanges.length -1]).getEnd() );} 
        else
        {ksEndValueText = m_krDecimalFormat.format( (arrayOfBinRanges[arrayOfBinRanges.length -1]).getEnd() );}


        m_rLastBinEndLabel = new JCChartLabel(ksEndValueText);
        m_rLastBinEndLabel.setDataCoord(new JCDataCoord(x, 0.0));
        m_rLastBinEndLabel.setAnchor(6);
        m_rLastBinEndLabel.setAttachMethod(2);
        m_rLastBinEndLabel.setOffset(new Point (-10,5));
        m_krChart.getChartLabelManager().addChartLabel(m_rLastBinEndLabel);

    }	


    // Adds the label of the first bin's lower boundary as the minimum value
    private void setMinLabel()
    {
        // The label goes at x = 0.5, the left edge of the first bar.
        BinRange[] arrayOfBinRanges = m_rDataManager.getArrayOfBinRanges();

        String ksStartValueText = "";

        // In case of extreme values, scientific notation is used.
        if ( (arrayOfBinRanges[0].getStart() >= 1000) || (arrayOfBinRanges[0].getStart() <= -1000) ) 
            {ksStartValueText = m_krScientificFormat.format( arrayOfBinRanges[0].getStart() );} 
        else
        {ksStartValueText = m_krDecimalFormat.format( (arrayOfBinRanges[0]).getStart() );}

        m_rFirstBinStartLabel = new JCChartLabel(ksStartValueText);
        m_rFirstBinStartLabel.setDataCoord(new JCDataCoord(m_kfLabelPositionOffset, 0.0));
        m_rFirstBinStartLabel.setAnchor(8);
        m_rFirstBinStartLabel.setAttachMethod(2);
        m_rFirstBinStartLabel.setOffset(new Point (10,5));
        m_krChart.getChartLabelManager().addChartLabel(m_rFirstBinStartLabel);

    }	




    /**
     * Must be called before setChartModel. Only the dialog is affected; the table is still marked
     * invalid.
     */
    public void setReportFlag( boolean bLaunchedFromReportGenerator )
    {
        m_bLaunchedFromReportGenerator = bLaunchedFromReportGenerator;
    }


    private void setShortCutKeys()
    {
        // Add mnemonics
        m_rSpinBoxLabel.setDisplayedMnemonic(KeyEvent.VK_N);
        m_rRefreshChartButton.setMnemonic(KeyEvent.VK_R);

        m_rFirstBinAutomaticButton.setMnemonic(KeyEvent.VK_A);				
        m_rLastBinAutomaticButton.setMnemonic(KeyEvent.VK_U);
        m_rFirstBinCutoffButton.setMnemonic(KeyEvent.VK_M);
        m_rLastBinCutoffButton.setMnemonic(KeyEvent.VK_L);

    }

    private void showPopupMenu( int x, int y )
    {
        m_krPopupMenu.show( this, x , y );
    }


    /**
     * Examines the selected data and marks the table invalid unless it contains
     * at least the minimum number of non-null values.
     */    
    private void checkTableModel()
    {					

        int nIndex;
        int nSubIndex;

        // The scan returns as soon as the minimum is reached, so a table with values in its first
        // cells is not read in full. The flag is never set back to true here, so once a table is
        // rejected the viewer stays invalid.
        int testMin = m_knMinimumNumberOfTableValues;
        int nNumberOfColumns = m_rTableModel.getColumnCount();
        int nNumberOfRows = m_rTableModel.getRowCount();
        int nNumberOfChecks = 0;

        for( nIndex=0 ; nIndex < nNumberOfColumns; nIndex++ )
        {     
            for( nSubIndex=0 ; nSubIndex < nNumberOfRows; nSubIndex++ )
            {      		  
                if(m_rTableModel.getValueAt(nSubIndex, nIndex) != null){
                    nNumberOfChecks++;

                    if( nNumberOfChecks >= testMin ){ 
                        return;
                    }
                }
            }    		
        }
        // Not enough non-null values were found
        m_bTableIsValid = false;

    }    


    private JCChartWithDataListener createChart() 
    {
        return new JCChartWithDataListener( 9 );
    }



    private void initialize(){

        m_krChart.addMouseListener( new PopupTriggerHandler() );//mouse control
        initializePopup();
    }


    /**
     * "export_image" matches the id that updateHandlers binds to this viewer's export action.
     */
    private void initializePopup()
    {
        ActionMediator actionMediator = CentralController.getActionMediator();

        String[] kaMenuItems = new String[] { 
            "export_image",
        };

        actionMediator.populatePopupMenu( m_krPopupMenu, kaMenuItems );
    }


    /**
     * Checks whether the given number of bins is large enough for the selected manual cutoffs:
     * at least 3 bins with both cutoffs, at least 2 bins with one cutoff.
     */
    private boolean isNumberOfBinsCorrect(final String newBinSizeText)
    {

        boolean bNeedToRefresh = true;

        // The text must already parse as an integer. updateState calls this only after checking
        // the same spin box text.
        int nNewBinSize = Integer.valueOf(newBinSizeText).intValue();


        // With no manual cutoff every count passes here. The 1..1000 range is checked in
        // updateState.
        if(m_rFirstBinCutoffButton.isSelected() && m_rLastBinCutoffButton.isSelected() )
        {
            if(nNewBinSize < 3){
                bNeedToRefresh = false;

            }			

        }

        else if( (m_rFirstBinCutoffButton.isSelected() && !m_rLastBinCutoffButton.isSelected()) || (!m_rFirstBinCutoffButton.isSelected() && m_rLastBinCutoffButton.isSelected() )){

            if(nNewBinSize < 2){
                bNeedToRefresh = false;

            }
        }

        return bNeedToRefresh;

    }



    private void layoutChartParametersPanelComponents()
    {
        // Four-column grid. Row 0 holds the spin box label, the spin box and the refresh button.
        // Row 1 holds the two headings, each spanning two columns. Row 2 holds the Automatic
        // buttons, and row 3 the Manual buttons with their text fields. ogbc is reused, so every
        // field changed for one component stays in effect for the next until it is reset.
        m_rParametersPanel = new JPanel();

        GridBagLayout oGridBagLayout = new GridBagLayout();		
        m_rParametersPanel.setLayout(oGridBagLayout);		
        m_rParametersPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        GridBagConstraints ogbc = new GridBagConstraints();

        //includes label of the spinBox
        ogbc.gridy = 0;
        ogbc.gridx = 0;
        ogbc.gridwidth = 1;
        ogbc.anchor = GridBagConstraints.WEST;
        ogbc.weightx = 0;
        ogbc.insets = new Insets(5,5,0,0);
        oGridBagLayout.setConstraints(m_rSpinBoxLabel, ogbc);
        m_rParametersPanel.add( m_rSpinBoxLabel );

        // Add the spinBox
        ogbc.gridx = 1;
        oGridBagLayout.setConstraints(m_rBinSizeBox, ogbc);
        m_rParametersPanel.add( m_rBinSizeBox );

        // Add refresh button
        ogbc.gridx = 3;
        ogbc.anchor = GridBagConstraints.EAST;
        ogbc.insets = new Insets(5,0,0,5);
        oGridBagLayout.setConstraints(m_rRefreshChartButton, ogbc);
        m_rParametersPanel.add(m_rRefreshChartButton);

        //Bin boundary labels
        ogbc.gridy = 1;
        ogbc.gridx = 0;
        ogbc.gridwidth = 2;
        ogbc.anchor = GridBagConstraints.WEST;
        ogbc.insets = new Insets(10,5,0,0);
        oGridBagLayout.setConstraints(m_rFirstBinBoundaryLabel, ogbc);
        m_rParametersPanel.add(m_rFirstBinBoundaryLabel);

        ogbc.gridx = 2;
        oGridBagLayout.setConstraints(m_rLastBinBoundaryLabel, ogbc);
        m_rParametersPanel.add(m_rLastBinBoundaryLabel);

        //Automatic buttons
        ogbc.gridy = 2;
        ogbc.gridx = 0;
        ogbc.insets = new Insets(5,20,0,0);
        oGridBagLayout.setConstraints(m_rFirstBinAutomaticButton, ogbc);
        m_rParametersPanel.add(m_rFirstBinAutomaticButton);

        ogbc.gridx = 2;
        oGridBagLayout.setConstraints(m_rLastBinAutomaticButton, ogbc);
        m_rParametersPanel.add(m_rLastBinAutomaticButton);

        //Manual Buttons
        ogbc.gridy = 3;
        ogbc.gridx = 0;
        ogbc.gridwidth = 1;
        ogbc.insets = new Insets(0,20,5,0);
        oGridBagLayout.setConstraints(m_rFirstBinCutoffButton, ogbc);
        m_rParametersPanel.add(m_rFirstBinCutoffButton);

        ogbc.gridx = 1;
        // Only the two text fields get horizontal weight, so extra width goes to them; weightx is
        // reset to 0 for the button that follows.
        ogbc.weightx = 1.0;
        ogbc.insets = new Insets(0,0,5,0);
        oGridBagLayout.setConstraints(m_rFirstBinMaxValueBox, ogbc);
        m_rParametersPanel.add(m_rFirstBinMaxValueBox);

        ogbc.gridx = 2;
        ogbc.weightx = 0.0;
        ogbc.insets = new Insets(0,20,5,0);

        oGridBagLayout.setConstraints(m_rLastBinCutoffButton, ogbc);
        m_rParametersPanel.add(m_rLastBinCutoffButton);

        ogbc.gridx = 3;
        ogbc.weightx = 1.0;
        ogbc.insets = new Insets(0,5,5,0);
        oGridBagLayout.setConstraints(m_rLastBinMinValueBox, ogbc);
        m_rParametersPanel.add(m_rLastBinMinValueBox);

    }


    public void internalFrameActivated(InternalFrameEvent e) {
        // m_ExperimentNode must be an ExperimentNode or null, or this cast throws.
        LinkageManager.getInstance().handleFocusChange((ExperimentNode)m_ExperimentNode, true);
        m_bActivated = true;
        m_krChart.setBackground(m_krActivatedSelectedBackground);
        // Rebinds the global export action to this viewer; deactivation binds null.
        updateHandlers();
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        removeLinkageVisualization();
    }

    public void internalFrameClosing(InternalFrameEvent e) {
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
        m_bActivated = false;
        updateHandlers();
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    public void internalFrameOpened(InternalFrameEvent e) {
        addLinkageVisualization();   
    }

    public void addLinkageVisualization() {
        LinkageManager.getInstance().addToVisualizationList( this );        
    }

    public void removeLinkageVisualization() {
        LinkageManager.getInstance().removeFromVisualizationList( this );    
    }

    public void tryToCloseLinkageVisualization() {
        m_internalFrame.setClosable(true);
        // A veto from a listener leaves the frame open and the exception is ignored.
        // m_internalFrame must have been set through setInternalFrame.
        try {
            m_internalFrame.setClosed(true);
        } catch (PropertyVetoException ex) {

        }
    }

    public LinkageHelper getLinkageHelperObject() {
        return null;
    }

    public final Object getLinkageExperimentNode() {
        return m_ExperimentNode;
    }

    public final void setLinkageExperimentNode(Object rExperimentNode) {
        m_ExperimentNode = rExperimentNode;
    }

    public void setInternalFrame( JInternalFrame rInternalFrame ) {
        m_internalFrame = rInternalFrame;
        // Registers with the linkage manager as soon as the frame is known, as an opened event
        // would.
        internalFrameOpened(null);
    }

    public void updateHandlers() {
        ActionListener handler = null;
        if (m_bActivated) {
            handler = m_rExportImageAction;
        }

        CentralController.setActionHandler("export_image", handler);
    }



    public boolean isTableValid()
    {
        return m_bTableIsValid;		
    }

    /**
     * This function create the chart if it has data to represent.
     */
    public void setChartModel(final TableModel model, final String ksTableName)
    {
        m_rTableModel = model;
        m_rsName = ksTableName;

        checkTableModel();				

        if(!isTableValid())
        {
            // Tell the user that at least two data values are needed for a histogram
            String[] ksDialogMessages = new String[2];

            if(!m_bLaunchedFromReportGenerator)
            {
                // The text says "two" to match m_knMinimumNumberOfTableValues; keep them in step.
                ksDialogMessages[0] = "Summary Statistics requires a selection that contains at";
                ksDialogMessages[1] = "least two data values. Change your selection and try again.";
                sendErrorDialogue(ksDialogMessages);
            }

            m_bTableIsValid = false;
            return;
        }


        // The data model is built only after the validity check, because its constructor creates
        // m_rDataManager from the table. Every later step (labels, footer, panels, popups) reads
        // that data manager.
        m_rDataToChartDataModel =  new DataValuesToJCChartDataModel();
        m_krChart.getDataView(0).setDataSource( m_rDataToChartDataModel );
        m_krChart.setBorder(new EmptyBorder(0, 0, 0, 10));
        
        setChartLabels();

        setMinLabel();
        setMaxLabel();       

        m_krChart.getChartArea().getYAxis(0).setPlacement( 1 );

        // Set the thickness of the bars to max
        double barWidth = 100;
        JCBarChartFormat barFormat = (JCBarChartFormat) m_krChart.getDataView(0).getChartFormat();
        barFormat.setClusterWidth( (int) barWidth );

        // Set the color to what we like
        m_krChart.getDataView(0).getSeries(0).getStyle().setFillColor(new Color(50,100,255));

        createPanels();

        // Popups are added after the min and max labels. Both live in the chart's label manager
        // and are cleared together on refresh.
        createXSeriesPopUps();

        add(m_krChart, BorderLayout.CENTER);

        //give the focus to the bin size box
        m_rBinSizeBox.requestFocus();     
    }
    
    private void setFocusOrderForChartParameters()
    {
        // Only these four controls take part in the policy. The two text fields are reached
        // through their own Tab key handlers in addListeners.
        List components = new ArrayList();
        
        // Bin Size Spinner because is the topmost row
        components.add( m_rBinSizeBox.getValueField() );
        
        components.add( m_rRefreshChartButton );
        
        components.add(m_rFirstBinAutomaticButton);
        components.add(m_rLastBinAutomaticButton);
        
        setFocusTraversalPolicy( new CustomFocusTraversalPolicy(components));
        setFocusCycleRoot( true );      
    }
    
    private void addKeyListenerForTextFields( final JTextField component ) {
        
        
    }
    
    /**
     * Set the X-Axis title
     */
    private void setFooter()
    {

        ((JLabel)m_krChart.getFooter()).setText("Distribution of Expression Data in " +  m_rDataManager.getNumberOfBins() + " Bins");

        ((JLabel)m_krChart.getFooter()).setBorder(new EmptyBorder(5, 0, 0, 0));
        ((JLabel)m_krChart.getFooter()).setFont(new Font(m_ksFontName, Font.BOLD, 12));
        m_krChart.getFooter().setVisible(true);
    }	

    /**
     * Create the button for chart refresh.
     */
    private JButton createRefreshChartButton()
    {
        JButton refreshChart = new JButton("Refresh");
        Dimension d = new Dimension(80, 25);
        refreshChart.setPreferredSize(d);
        refreshChart.setMaximumSize(d);
        refreshChart.setMinimumSize(d);
        refreshChart.setEnabled(false);
        return refreshChart;
    }


    private boolean areParametersValid(final int nNewBinSize, final double fAutomaticFirstBinMax, final double fAutomaticLastBinMin)
    {
        // Rules are checked in order and only the first failure is reported. The first bin end may
        // not exceed the last bin start while the chart on screen has more than one bin; this uses
        // the current bin count, not nNewBinSize. The first bin end may not be below the data
        // minimum, and the last bin start must be below the data maximum. An Automatic side takes
        // part with its current bin boundary. Each failure shows a dialog and selects the
        // offending field. Equal boundaries pass, so a first end of 5 and a last start of 5 are
        // accepted.
        boolean bAreParametersValidForCreatingBins = true;



        //ensure that first max cutoff is not greater than last min cutoff (only applies if more than one bin, otherwise it doesn't matter)				
        if( ( fAutomaticFirstBinMax > fAutomaticLastBinMin ) && (m_rDataManager.getNumberOfBins() != 1 ) && m_rFirstBinCutoffButton.isSelected() && m_rLastBinCutoffButton.isSelected() )
        {
            String[] ksErrorDialogue = new String[4];
            ksErrorDialogue[0] = "The value entered for the first bin upper boundary (" + fAutomaticFirstBinMax + ") cannot";
            ksErrorDialogue[1] = "be greater than the value entered for the last bin lower boundary (" + fAutomaticLastBinMin+").";
            ksErrorDialogue[2] = "Enter values so that the first bin upper boundary is lower than (or equal to)";
            ksErrorDialogue[3] = "the last bin lower boundary, or choose 'Automatic' for both boundaries";

            bAreParametersValidForCreatingBins = false;
            sendErrorDialogue(ksErrorDialogue);
            m_rFirstBinMaxValueBox.requestFocus();
            m_rFirstBinMaxValueBox.selectAll();
        } else if(( fAutomaticFirstBinMax > fAutomaticLastBinMin ) && (m_rDataManager.getNumberOfBins() != 1 ) && m_rFirstBinCutoffButton.isSelected())
        {
            String[] ksErrorDialogue = new String[4];
            ksErrorDialogue[0] = "The value entered for the first bin upper boundary (" + fAutomaticFirstBinMax + ") cannot";
            ksErrorDialogue[1] = "be greater than the value for the last bin lower boundary (" + fAutomaticLastBinMin+").";
            ksErrorDialogue[2] = "Enter a value lower than (or equal to) the last bin lower";
            ksErrorDialogue[3] = "boundary, or choose 'Automatic'.";

            bAreParametersValidForCreatingBins = false;
            sendErrorDialogue(ksErrorDialogue);
            m_rFirstBinMaxValueBox.requestFocus();
            m_rFirstBinMaxValueBox.selectAll();
        } else if(( fAutomaticFirstBinMax > fAutomaticLastBinMin ) && (m_rDataManager.getNumberOfBins() != 1 ) && m_rLastBinCutoffButton.isSelected())
        {
            String[] ksErrorDialogue = new String[4];
            ksErrorDialogue[0] = "The value entered for the last bin lower boundary (" + fAutomaticLastBinMin + ") cannot";
            ksErrorDialogue[1] = "be lower than the value for the first bin upper boundary (" + fAutomaticFirstBinMax+").";
            ksErrorDialogue[2] = "Enter a value greater than (or equal to) the first bin upper";
            ksErrorDialogue[3] = "boundary, or choose 'Automatic'.";

            bAreParametersValidForCreatingBins = false;
            sendErrorDialogue(ksErrorDialogue);
            m_rLastBinMinValueBox.requestFocus();
            m_rLastBinMinValueBox.selectAll();
        }
        //ensure that first max cutoff is not less than the minimum value
        else if(fAutomaticFirstBinMax < m_rDataManager.getMinimumValue()){
            String[] ksErrorDialogue = new String[4];

            ksErrorDialogue[0] = "The value entered for the first bin upper boundary" ;
            ksErrorDialogue[1] = "is lower than the minimum observed value of "+ m_rDataManager.getMinimumValue()+".";		
            ksErrorDialogue[2] = "Enter a value greater than (or equal to)" ;
            ksErrorDialogue[3] = "the lowest value, or choose 'Automatic'." ;


            bAreParametersValidForCreatingBins = false;
            sendErrorDialogue(ksErrorDialogue);
            m_rFirstBinMaxValueBox.requestFocus();
            m_rFirstBinMaxValueBox.selectAll();			

        }
        //ensure that this last min cutoff is not equal or greater to the maximum value
        else if(fAutomaticLastBinMin >= m_rDataManager.getMaximumValue()){
            // This comparison is strict: a last bin start equal to the data maximum, for example
            // both 42, is rejected, while the first bin end may equal the minimum.
            String[] ksErrorDialogue = new String[3];

            ksErrorDialogue[0] = "The value entered for the last bin lower boundary is greater";
            ksErrorDialogue[1] = "than or equal to the maximum observed value of "+ m_rDataManager.getMaximumValue()+".";		
            ksErrorDialogue[2] = "Enter a value lower than the largest value, or choose 'Automatic'." ;

            bAreParametersValidForCreatingBins = false;
            sendErrorDialogue(ksErrorDialogue);
            m_rLastBinMinValueBox.requestFocus();
            m_rLastBinMinValueBox.selectAll();			

        }	

        return bAreParametersValidForCreatingBins;
    }


    private void updateChart(){

        boolean bReturnErrorDialog = false;

        BinRange[] arrayOfBinRanges = m_rDataManager.getArrayOfBinRanges();
        String ksOldAutoFirstBinMax = m_krDecimalFormat.format( (arrayOfBinRanges[0]).getEnd());
        String ksOldAutoFirstBinMin = m_krDecimalFormat.format( arrayOfBinRanges[arrayOfBinRanges.length-1].getStart() );


        int nOldBinSize = m_rDataManager.getNumberOfBins();
        String ksNewAutoFirstBinMax = m_rFirstBinMaxValueBox.getText();
        String ksNewAutoLastBinMin = m_rLastBinMinValueBox.getText();
        int nNewBinSize = m_rBinSizeBox.getIntValue();

        double fAutomaticFirstBinMax = 0;		
        double fAutomaticLastBinMin = 0;		

        // check if the number of bins are the same and all manual boundaries are unchanged
        if((nOldBinSize == nNewBinSize) &&
                ksOldAutoFirstBinMax.equals(ksNewAutoFirstBinMax) && m_rFirstBinCutoffButton.isSelected() && m_bLeftOutlierBinExists
                && ksOldAutoFirstBinMin.equals(ksNewAutoLastBinMin) && m_rLastBinCutoffButton.isSelected() && m_bRightOutlierBinExists)
        {
            // Nothing changed and both sides are Manual, so the bins are kept and only the labels
            // are rebuilt. The comparison is on text against the 0.### form, so typing "2.50" for
            // a boundary of 2.5 counts as a change and takes the full path. bReturnErrorDialog is
            // set here only to skip the rebuild below.
            m_krChart.getChartLabelManager().removeAllChartLabels();

            changeXAxisLabels();

            setChartLabels();		

            createXSeriesPopUps();

            bReturnErrorDialog = true;
        }
        else{	
            //set the autoMax/min based on manual cutoffs (if applicable)		
            if(m_rFirstBinCutoffButton.isSelected()){
                // The text is not empty, "-" or "." here, because updateState keeps the refresh
                // button disabled for those inputs.
                fAutomaticFirstBinMax = Double.valueOf(ksNewAutoFirstBinMax);
            }
            else{		
                // An Automatic side uses the current boundary as rounded to three decimals by the
                // format, so the checks below see the displayed value.
                fAutomaticFirstBinMax = Double.valueOf(ksOldAutoFirstBinMax);
            }				

            if(m_rLastBinCutoffButton.isSelected() ){
                fAutomaticLastBinMin = Double.valueOf(ksNewAutoLastBinMin);
            }	
            else{
                fAutomaticLastBinMin = Double.valueOf(ksOldAutoFirstBinMin);
            }

            //if the parameters are invalid, do not update the chart
            if(!areParametersValid(nNewBinSize, fAutomaticFirstBinMax, fAutomaticLastBinMin))
            {
                //set boundary flags to false
                m_bRightOutlierBinExists = false;
                m_bLeftOutlierBinExists = false;
                bReturnErrorDialog = true;
            }

        }

        // Order matters. The outlier flags and the data manager are updated first, because the
        // axis labels, popups and footer all read the new bins. Old labels are removed before any
        // are added. The data model is refilled last and the chart is notified.
        if(!bReturnErrorDialog)
        {
            // updates the boolean defining the existence of an outlier bin
            updateOutlierBinIndicators();

            // Update the manager's definition of the automatic bin cutoffs and the number of Bins
            m_rDataManager.updateDataManagerMembers(nNewBinSize, fAutomaticFirstBinMax, fAutomaticLastBinMin, m_rFirstBinCutoffButton.isSelected(), m_rLastBinCutoffButton.isSelected());

            // Update the chart model with the new bins (remove old chartLabels first)
            m_krChart.getChartLabelManager().removeAllChartLabels();


            changeXAxisLabels();

            createXSeriesPopUps();

            setChartLabels();

            m_rDataToChartDataModel.prepareJClassChartDataModel();
            m_rDataToChartDataModel.fireChartDataEvent(12, 0, 0);
        }

        // resets the value of this flag for a refresh event
        m_bBinSizeBoxHasChanged = false;

    }

    /**
     * Each flag ends up true when its side's Manual button is selected and false when its
     * Automatic button is selected.
     */
    private void updateOutlierBinIndicators()
    {
        //set the boolean that indicates if there is a trimmed first bin
        if(m_rFirstBinAutomaticButton.isSelected())
        {
            m_bLeftOutlierBinExists = false;
        }

        //set the boolean that indicates if there is a trimmed last bin
        if( m_rLastBinAutomaticButton.isSelected())
        {
            m_bRightOutlierBinExists = false;
        }

        //set the cutoff indicator regardless
        if(m_rFirstBinCutoffButton.isSelected())
        {
            m_bLeftOutlierBinExists = true;
        }

        //set the cutoff indicator regardless
        if( m_rLastBinCutoffButton.isSelected())
        {
            m_bRightOutlierBinExists = true;
        }	
    }


    private void updateState(){

        // Enables refresh only when the input is complete and differs from the chart on screen.
        // With 10 bins drawn, typing 12 enables it; typing 10 again disables it unless a boundary
        // or cutoff mode also changed. Blank, "-", "0" and counts outside 1..1000 always disable
        // it.
        boolean ksBinBoundariesOrBinSizeChanged = false;
        boolean bCheckedThisBin = false;

        // check if bin size is: blank, a dash character, less than 1 and greater than the maximum size value that is allowed
        if(m_rBinSizeBox.getValueField().getText().equals("") || 
                m_rBinSizeBox.getValueField().getText().equals("-") ||
                m_rBinSizeBox.getValueField().getText().equals("0") ||
                (Integer.valueOf(m_rBinSizeBox.getValueField().getText()).intValue() < 1 || Integer.valueOf(m_rBinSizeBox.getValueField().getText()).intValue() > 1000) )
        {
            m_rRefreshChartButton.setEnabled(false);
            bCheckedThisBin = true;
        }
        else{

            BinRange[] arrayOfBinRanges = m_rDataManager.getArrayOfBinRanges();
            String ksOldAutoFirstBinMax = m_krDecimalFormat.format( (arrayOfBinRanges[0]).getEnd());
            String ksOldAutoFirstBinMin = m_krDecimalFormat.format( arrayOfBinRanges[arrayOfBinRanges.length-1].getStart() );


            int nOldBinSize = m_rDataManager.getNumberOfBins();
            String ksNewAutoFirstBinMax = m_rFirstBinMaxValueBox.getText();
            String ksNewAutoLastBinMin = m_rLastBinMinValueBox.getText();
            int nNewBinSize = m_rBinSizeBox.getIntValue();



            //check if any of the values have changed
            if((nOldBinSize != nNewBinSize) || 
                    (!ksOldAutoFirstBinMax.equals(ksNewAutoFirstBinMax) && m_rFirstBinCutoffButton.isSelected())
                    || (!ksOldAutoFirstBinMin.equals(ksNewAutoLastBinMin) && m_rLastBinCutoffButton.isSelected()) ){
                // Boundaries are compared as text against the 0.### form of the current bins, and
                // only for sides set to Manual.
                ksBinBoundariesOrBinSizeChanged = true;

            }

            //in this case, the outlier bin is gone			
            if(m_bLeftOutlierBinExists && m_rFirstBinAutomaticButton.isSelected())
            {
                // Switching a side between Automatic and Manual counts as a change even when no
                // number changed.
                ksBinBoundariesOrBinSizeChanged = true;
            }
            if(m_bRightOutlierBinExists && m_rLastBinAutomaticButton.isSelected())
            {
                ksBinBoundariesOrBinSizeChanged = true;
            }	


            if(!m_bLeftOutlierBinExists && m_rFirstBinCutoffButton.isSelected())
            {
                ksBinBoundariesOrBinSizeChanged = true;
            }
            if(!m_bRightOutlierBinExists && m_rLastBinCutoffButton.isSelected())
            {
                ksBinBoundariesOrBinSizeChanged = true;
            }	

            // The bin size is back at its original value
            if(nOldBinSize == nNewBinSize)
            {
                m_bBinSizeBoxHasChanged = false;//reset
            }

            // check the input of all the min/max manual cutoff for bins
            //min cutoff
            if(m_rFirstBinCutoffButton.isSelected() && 
                    (m_rFirstBinMaxValueBox.getText().equals("") || 
                            m_rFirstBinMaxValueBox.getText().equals("-") ||
                            m_rFirstBinMaxValueBox.getText().equals(".") ||
                            !isNumberOfBinsCorrect(m_rBinSizeBox.getValueField().getText()) ) )
            {
                m_rRefreshChartButton.setEnabled(false);
                bCheckedThisBin = true;
            }
            //max cutoff
            if(m_rLastBinCutoffButton.isSelected() && 
                    (m_rLastBinMinValueBox.getText().equals("") || 
                            m_rLastBinMinValueBox.getText().equals("-") ||
                            m_rLastBinMinValueBox.getText().equals(".") ||
                            !isNumberOfBinsCorrect(m_rBinSizeBox.getValueField().getText()) ))
            {
                m_rRefreshChartButton.setEnabled(false);
                bCheckedThisBin = true;
            }			

            // A failed input check always wins over a detected change.
            if(!bCheckedThisBin){
                m_rRefreshChartButton.setEnabled(ksBinBoundariesOrBinSizeChanged);
            }
        }

    }



    /**
     * This function checks that the number of Bins is not set too high or low for the selected cutoffs,
     * and corrects the value in the bin size box if it is.
     */
    private void verifyNumberOfBins()
    {

        //------------------------------ Ensures the minimum number of bins for the manual cutoffs
        int nNewBinSize = m_rBinSizeBox.getIntValue(); 

        if(m_rFirstBinCutoffButton.isSelected() && m_rLastBinCutoffButton.isSelected() )
        {
            if(nNewBinSize < 3){
                m_rBinSizeBox.setIntValue(3);
                m_rDataToChartDataModel.fireChartDataEvent(12, 0, 0);
            }			

        }

        else if( (m_rFirstBinCutoffButton.isSelected() && !m_rLastBinCutoffButton.isSelected()) || 
                (!m_rFirstBinCutoffButton.isSelected() && m_rLastBinCutoffButton.isSelected() )){
            if(nNewBinSize < 2){
                m_rBinSizeBox.setIntValue(2);
                m_rDataToChartDataModel.fireChartDataEvent(12, 0, 0);
            }
        }
        //------------------------------ 

        //this statement determines if the user typed in a value that would reduce the size to 0
        if(nNewBinSize <=0){
            m_rBinSizeBox.setIntValue(1);
            m_rDataToChartDataModel.fireChartDataEvent(12, 0, 0);
        }

        if(nNewBinSize >m_knMaximumNumberOfBins){
            m_rBinSizeBox.setIntValue(m_knMaximumNumberOfBins);
            m_rDataToChartDataModel.fireChartDataEvent(12, 0, 0);
        }			
    }

    private void createChartParametersPanel(){
        createChartParametersPanelComponents();
        layoutChartParametersPanelComponents();
    }

    private void createChartParametersPanelComponents()
    {
        //Spin box to select the number of BinBoundaries
        m_rSpinBoxLabel  = new JLabel("Number of bins:");
        // Starts at the bin count the data manager was built with, so m_rDataManager must exist
        // before this panel.
        m_rBinSizeBox = new NumericSpinBox(1);
        m_rBinSizeBox.setIntValue( m_rDataManager.getNumberOfBins() );

        Dimension d = m_rBinSizeBox.getPreferredSize();
        int nHeight = new Double( d.getHeight() ).intValue();
        d = new Dimension(50, nHeight );
        m_rBinSizeBox.setPreferredSize( d );
        m_rBinSizeBox.setMaximumSize( d );
        m_rBinSizeBox.setMinimumSize( d );

        m_rSpinBoxLabel.setLabelFor(m_rBinSizeBox);

        // Refresh Button
        m_rRefreshChartButton = new MMCButton("Refresh");
        Dimension dd = new Dimension(80, 25);
        m_rRefreshChartButton.setPreferredSize(dd);
        m_rRefreshChartButton.setMaximumSize(dd);
        m_rRefreshChartButton.setMinimumSize(dd);
        m_rRefreshChartButton.setEnabled(false);	

        //Labels for Bin boundaries
        m_rFirstBinBoundaryLabel = new JLabel("First bin upper boundary");  
        m_rLastBinBoundaryLabel = new JLabel("Last bin lower boundary");


        //setup group for manual and automatic selection for First Bin
        MMCButtonGroup cutoffButtonsForFirstBin = new MMCButtonGroup();// Defining and grouping ButtonGroup
        m_rFirstBinAutomaticButton = new MMCRadioButton(cutoffButtonsForFirstBin, "Automatic", true);//selected by default
        m_rFirstBinBoundaryLabel.setLabelFor(m_rFirstBinAutomaticButton);

        cutoffButtonsForFirstBin.add(m_rFirstBinAutomaticButton);	
        m_rFirstBinCutoffButton = new MMCRadioButton(cutoffButtonsForFirstBin, "Manual", false);
        cutoffButtonsForFirstBin.add(m_rFirstBinCutoffButton);


        // make the manual cutoff box wide enough for the largest absolute value in the data; the last bin box gets the same size
        m_rFirstBinMaxValueBox = new MMCTextField(new DoubleDocument(), "", 0);	
        m_rFirstBinMaxValueBox.setManagingFocus( true );

        // For example, a maximum of 1234.5 and a minimum of -20 give "1234.5", so the box is that
        // string's width plus 15 pixels. Both boxes share this size, so each is wide enough for
        // either boundary.
        String maxValue = String.valueOf( Math.max(Math.abs( m_rDataManager.getMaximumValue()) , Math.abs( m_rDataManager.getMinimumValue()) ));

        int nWidth = this.getFontMetrics(getFont()).stringWidth(maxValue) + 15;// 15 pixels of padding
        nHeight = new Double(m_rFirstBinMaxValueBox.getPreferredSize().getHeight()).intValue();
        d = new Dimension(nWidth, nHeight);
        m_rFirstBinMaxValueBox.setPreferredSize(d);
        m_rFirstBinMaxValueBox.setMinimumSize(d);
        m_rFirstBinMaxValueBox.setEnabled(false);


        //setup group for manual and automatic selection for Last Bin
        MMCButtonGroup cutoffButtonsForLastBin = new MMCButtonGroup();
        m_rLastBinAutomaticButton = new MMCRadioButton(cutoffButtonsForLastBin, "Automatic", true);//selected by default
        m_rLastBinBoundaryLabel.setLabelFor(m_rLastBinAutomaticButton);


        cutoffButtonsForLastBin.add(m_rLastBinAutomaticButton);
        m_rLastBinCutoffButton = new MMCRadioButton(cutoffButtonsForLastBin, "Manual", false);
        cutoffButtonsForLastBin.add(m_rLastBinCutoffButton);


        m_rLastBinMinValueBox = new MMCTextField(new DoubleDocument(), "", 0);
        m_rLastBinMinValueBox.setManagingFocus( true );
        // Use the same size as the first bin box
        m_rLastBinMinValueBox.setPreferredSize(d);
        m_rLastBinMinValueBox.setMinimumSize(d);
        m_rLastBinMinValueBox.setEnabled(false);			

        setShortCutKeys();
        setFocusOrderForChartParameters(); // sets tab order
        
        // Listeners are added last because they refer to every control created above.
        addListeners();

    }

    /**
     * Create the panels on the bottom left and right. The first contains the controls for chart parameters.
     * The second contains the Summary stats.
     */
    private void createPanels(){		
            
        JPanel jmainsouthpanel = new JPanel();// Create and add the bottom row of components
        // Two equal columns: the parameters panel, added first, goes left and the statistics panel
        // goes right.
        jmainsouthpanel.setLayout(new GridLayout(1,2));			

        createSummaryStatsPanel();
        createChartParametersPanel();	

        jmainsouthpanel.add(m_rParametersPanel);  
        jmainsouthpanel.add(m_rSummaryStatisticsPanel);				
        add(jmainsouthpanel, BorderLayout.SOUTH);
    }


    // Creates a Panel with  eight labels
    private void createSummaryStatsPanel()
    {
        m_rSummaryStatisticsPanel = new JPanel();
        // GridLayout fills row by row, so the labels alternate columns. Min, max, count and
        // missing go on the left; mean, median, std. dev. and coefficient go on the right.
        // emptyGap indents only the left column.
        GridLayout oGridLayout = new GridLayout(4, 2);
        oGridLayout.setHgap(10);
        m_rSummaryStatisticsPanel.setLayout(oGridLayout);
        String emptyGap = "    ";//used to help with indenting


        // Min. Value Label
        JLabel minValueLabel = new JLabel();		
        minValueLabel.setText(emptyGap+"Min. value: " + m_krDecimalFormat.format(m_rDataManager.getMinimumValue()));
        m_rSummaryStatisticsPanel.add(minValueLabel);

        // Mean Label
        JLabel meanLabel = new JLabel();		
        meanLabel.setText("Mean: " + m_krDecimalFormat.format(m_rDataManager.getMean()));
        m_rSummaryStatisticsPanel.add(meanLabel);

        // Max. Value Label
        JLabel maxValueLabel = new JLabel();
        maxValueLabel.setText(emptyGap+"Max. value: " + m_krDecimalFormat.format(m_rDataManager.getMaximumValue()));
        m_rSummaryStatisticsPanel.add(maxValueLabel);

        // Median Label
        JLabel medianlLabel = new JLabel();
        medianlLabel.setText("Median: " + m_krDecimalFormat.format(m_rDataManager.getMedian()));
        m_rSummaryStatisticsPanel.add(medianlLabel);

        // Number of Values Label
        JLabel numValueLabel = new JLabel();
        numValueLabel.setText(emptyGap+"Number of values: "+String.valueOf(m_rDataManager.getNumberOfObservations()));		                
        m_rSummaryStatisticsPanel.add(numValueLabel);

        // Standard Deviation Label
        JLabel standDevLabel = new JLabel();

        standDevLabel.setText("Std. dev.: " + m_krDecimalFormat.format(m_rDataManager.getStandardDeviation())); 
        m_rSummaryStatisticsPanel.add(standDevLabel);
        
        // Number of Missing Values Label    
        JLabel numNAValuesLabel = new JLabel();
        numNAValuesLabel.setText(emptyGap+"Missing values: " + m_rDataManager.getNumberOfMissingObservations());
        m_rSummaryStatisticsPanel.add(numNAValuesLabel);

        // Coefficient Of Variance Label
        JLabel CVLabel = new JLabel();
        // The coefficient of variation is not shown for a non-positive mean or negative values
        if(m_rDataManager.getMean() <= 0 || m_rDataManager.getMinimumValue() < 0)
        {
            CVLabel.setText("Coef. of variation: Not defined  ");
        }
        else{
            double coefficientOfVariance = m_rDataManager.getCoefficientOfVariance();
            CVLabel.setText("Coeff. of variance: " +  m_krDecimalFormat.format(coefficientOfVariance) + "% " +" "); 
        }
        m_rSummaryStatisticsPanel.add(CVLabel);

        m_rSummaryStatisticsPanel.setBorder(BorderFactory.createLineBorder(Color.black));

    }

    /**
     * Adds a JCChartLabel popup for every bin.
     * Each popup will have information about the bin range and frequency of that bin.
     */
    private void createXSeriesPopUps()
    {
        // Adds one dwell popup per bin, attached to point nIndex of series 0. binRanges must have
        // at least getNumberOfBins entries.
        BinRange[] binRanges = m_rDataManager.getArrayOfBinRanges();

        ChartDataView dataView = m_krChart.getDataView(0);

        ChartDataViewSeries firstSeries = dataView.getSeries(0);

        String labelString = "";


        for(int nIndex = 0; nIndex < m_rDataManager.getNumberOfBins() ; nIndex++)
        {
            String sStartValueText = "";
            String sEndValueText = "";

            // In case of extreme values, scientific notation is used.
            if ( (binRanges[nIndex].getStart() >= 1000) || (binRanges[nIndex].getStart() <= -1000) ) 
                {sStartValueText = m_krScientificFormat.format( binRanges[nIndex].getStart() );} 
            else
                {sStartValueText = m_krDecimalFormat.format( binRanges[nIndex].getStart() );}

            // In case of extreme values, scientific notation is used.
            if ( (binRanges[nIndex].getEnd() >= 1000) || (binRanges[nIndex].getEnd() <= -1000) ) 
                {sEndValueText = m_krScientificFormat.format( binRanges[nIndex].getEnd() );} 
            else
                {sEndValueText = m_krDecimalFormat.format( binRanges[nIndex].getEnd() );}

            String printBinRange = sStartValueText + ", " + sEndValueText;
            String printFreq = binRanges[nIndex].getFrequency() + " " ;

            // The first bin is shown closed as "[start, end]" and every later bin half-open as
            // "(start, end]". A manual cutoff adds the outlier prefix on that side.
            if((nIndex == 0) && m_rFirstBinCutoffButton.isSelected())//if there is a manual cutoff for the first bin
            {
                labelString = " "+ "Outlier bin: [" +  printBinRange + "] " + "Frequency: " + printFreq;								
            }
            else if((nIndex == 0))
            {
                labelString = " " + "[" +  printBinRange + "] " + "Frequency: " + printFreq;
            }
            else if((nIndex == m_rDataManager.getNumberOfBins() - 1) && m_rLastBinCutoffButton.isSelected() )
            {
                labelString = " "+ "Outlier Bin: (" +  printBinRange + "] " + "Frequency: " + printFreq;

            }
            else{
                labelString = " " + "(" +  printBinRange + "] " + "Frequency: " + printFreq;

            }

            JCChartLabel newChartLabel = new JCChartLabel(labelString);

            newChartLabel.setDataIndex(new JCDataIndex(dataView, firstSeries, 0, nIndex));


            newChartLabel.setAttachMethod (3);

            newChartLabel.setAnchor (10);

            m_krChart.getChartLabelManager().addChartLabel(newChartLabel);

            // Show the label only while the mouse dwells over the bar
            newChartLabel.setDwellLabel(true);	
        }
    }


    /**
     * Return the object that holds the data currently shown as summary stats
     */
    public final SummaryStatistics getSummaryStatistics() {
        // Null until setChartModel has built the chart data model.
        return m_rDataManager;
    }


    public Component getExportableComponent( Integer nId ) {
        Component component = null;

        // Only the main component id is exported; any other id yields null.
        if ( nId.equals( Exportable.m_knMainComponent ) ) {
            component = this;
        }

        return component;
    }


    public List getExportableComponents() {
        List listOfExportableComponents = new ArrayList( 2 );
        listOfExportableComponents.add( new ExportableComponentElement( "Summary Statisticcs", Exportable.m_knMainComponent, "", true ) );

        return listOfExportableComponents;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/// INNER CLASSES                                                                                                                                      ///
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	



    private class PopupTriggerHandler extends MouseAdapter {
        /**
         * Pressed, released and clicked are all checked because which event is the popup trigger
         * depends on the platform.
         */
        public void mouseClicked( final MouseEvent mouseEvent ) {
            popupTrigger( mouseEvent );
        }

        public void mousePressed( MouseEvent mouseEvent ) {
            popupTrigger( mouseEvent );
        }

        public void mouseReleased( MouseEvent mouseEvent ) {
            popupTrigger( mouseEvent );
        }

        protected void popupTrigger( MouseEvent mouseEvent ) {
            if ( mouseEvent.isPopupTrigger() ) {
                Point pointPopupLocation = GeneralUtilities.getPopupLocation(
                    mouseEvent.getPoint(),
                    m_krPopupMenu,
                    (Component) mouseEvent.getSource(),
                    SummaryStatisticsViewer.this
                );

                showPopupMenu( pointPopupLocation.x, pointPopupLocation.y );
            }
        }

    }


    /**     
     * Class to linking table and chart.
     */
    public class DataValuesToJCChartDataModel extends ChartDataSupport implements ChartDataModel , ChartDataManageable
    {

        /**
         * Constructing this replaces m_rDataManager in the enclosing viewer with one built from
         * m_rTableModel, so m_rTableModel must be set first.
         */
        public DataValuesToJCChartDataModel()
        {
            addChartDataListener(m_krChart);
            buildArrayOfBinRangeObjects();  
            prepareJClassChartDataModel();        
        }


        public void buildArrayOfBinRangeObjects()
        {      		

            // The stored preference is used as the count of bins, with a default of 10. Math.abs
            // turns a stored -5 into 5.
            int nNumberOfBins = (int)Math.abs((double)CentralController.getUserPreferences().getInt("mmc.genelinker.summarystatisticsdisplay", 10));
            m_rDataManager = new DataManager(m_rTableModel, nNumberOfBins);

        }


        @Override
        public String getDataSourceName() {
            return m_rsName;
        }

        public int getNumSeries()
        {
            return 1;// We always have one series
        }


        public double[] getXSeries(final int nIndex)
        {
            // The index is ignored because there is only one series.
            return m_aXSeries;
        }

        public double[] getYSeries(final int nIndex)
        {
            return m_aYSeries;
        }


        @Override
        public ChartDataManager getChartDataManager() {
            return this;
        }


        //variables to contain the data values for the 1-D Histogram        
        private double[] m_aXSeries;
        private double[] m_aYSeries;



        // prepare the chart data model from the bin ranges of the DataManager
        public void prepareJClassChartDataModel()
        {
            // For example, 3 bins with frequencies 4, 0 and 7 give x {1, 2, 3} and y {4, 0, 7}.
            // Positions start at 1, and the label code relies on that through the 0.5 offset. The
            // bin array must not have more entries than getNumberOfBins, or the second loop writes
            // past m_aYSeries.
            m_aXSeries = new double[m_rDataManager.getNumberOfBins()];// The position of each bin: 1, 2, 3, ...
            m_aYSeries = new double[m_rDataManager.getNumberOfBins()];// The frequency of each bin

            for( int i=0 ; i < m_rDataManager.getNumberOfBins(); i++ )
            {
                m_aXSeries[i] = i + 1;
            }


            //get array of binRange objects from DataManager		
            BinRange[] arrayOfBinRanges = m_rDataManager.getArrayOfBinRanges();

            for( int i=0 ; i < arrayOfBinRanges.length; i++ )
            {				
                int yValue  = arrayOfBinRanges[i].getFrequency() ;  

                // For one series the Y Values are stored in just a 1d array
                // i = the index of x, and the index of the bin to add the value to
                m_aYSeries[i] = yValue;	                
            }  	  	        
        }
    }


}
