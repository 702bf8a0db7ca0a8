package mmc.ui.viewer.score3d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.colouring.VariableChooserPanel;
import mmc.ui.util.Dialog;
import mmc.ui.viewer.ScorePlot3dViewer;
import mmc.ui.viewer.ScorePlotHelper;

/**
 * Class that extends JPanel and displays the dropdown menus,
 * command buttons, and status information for the 3D scatterplot.
 *
 *
 */


public class PlotPanel extends JPanel implements ActionListener {
	
    /**
     * The ComboBox for selecting the X axis variable.
     */
    private JComboBox 				   m_XComboBox;

    
    /**
     * The ComboBox for selecting the Y axis variable.
     */
    private JComboBox 				   m_YComboBox;

    
    
    /**
     * The ComboBox for selecting the Z axis variable.
     */
    private JComboBox 				   m_ZComboBox;

    
    
    /**
     * Flag that indicates when the Refresh button should be enabled and disabled.
     */
    
    private boolean 				   m_bEnableRefreshButton = false;
 
    /**
     * The lightwgtt version of the 3D scatterplot, a JPanel that is visible
     * when the main application window or one of its ancestors is moved,
     * resized, or focus is taken away from the 3D application.
     */
    
    private LightweightPlot 		   m_lightweightPlot = null;
    
    
    
    /**
     * The heavyweight version of the 3D scatterplot, shown on its canvas.
     */
    
    private HeavyweightPlot 		   m_heavyweightPlot = null;

    
    /**
     * The ScorePlot3dViewer instance that controls this PlotPanel.
     */
    
    private final ScorePlot3dViewer    m_kScorePlotViewer;

    
    /**
     * The number of consecutive unsuccessful attempts to swap to the heavyweight view.
     * After the 3rd unsuccessful attempt the user is told how this can be rectified.
     */

    private int 					   m_nUnsuccessfulSwapToHeavyweightCount;
    
    
    
    /**
     * The number of unsuccessful attempts to display the heavyweight plot
     * after which an error dialog is shown instead of a beep.
     */
    
    private static final int 		   MAX_UNSUCCESSFUL_SWAP_TO_HEAVYWEIGHT_COUNT = 3;
        
    
    /**
     * The JLabel in which status information about the
     * 3D scatterplot is displayed.
     */
    
    private JLabel                     m_statusLabel;
  
    
    
    /**
     * The error message that is displayed when the heavyweight plot
     * repeatedly can't be displayed because its window is partly obscured.
     */
    
    private static final String        DISPLAY_ERROR [] = 
        new String [] { "To work with a 3D plot, its window can't be partly behind the navigator pane.",
                        "Move the plot window so that all of it is within GeneLinker's main work area." };
        
                          
    /**
     * The JButton that starts the refresh of the 3D scatterplot.
     */
    
    private final JButton       m_kRefreshButton = new JButton ( Icons.m_kRefreshPlotEnabled );

    
    /**
     * The JButton that resets the 3D scatterplot to its original
     * center point and zoom level.
     */
    
    private final JButton       m_kResetViewButton = new JButton ( Icons.m_kPlotHomeEnabled );

    
    
    /**
     * The JToggleButton that causes the scatterplot data to be normalized.
     */

    private final JToggleButton m_kNormalizeDataButton = new JToggleButton ( Icons.m_kNormalizeScorePlotStateOut );
 
    
    
    /**
     * The identifier of the symbolic colour indicating 
     * that points should not be coloured by a variable.
     */

    private static final int 	m_knDoNotColourByVariable 
                                         = -1;

    static {
        // Runs once when the class is loaded, before any PlotPanel is built.
        CentralController.getColourManager();
    }

    
    
    /**
     * The experiment family identifier of this PlotPanel.
     */
    
    private final int 			m_knExperimentFamilyIdentifier;

    
    
    /**
     * The experiment identifier of this PlotPanel.
     */
    
    private final int 			m_knExperimentIdentifier;
                                                   
														
														
    /**
     * Indicates whether or not the series selectors (X, Y, Z) are managing samples on the plot.  
     */
	
	private final boolean 		m_kbPlotContainsSamples;
    
    
    /**
     * Flag that indicates whether or not the colour scheme of the 3D scatterplot
     * has changed since it was last applied to the visualization.
     */

    private boolean 			m_bPlotColouringIsDirty = false;

	
    /**
     * The component used to choose the variable by which points are coloured.
     */
	private VariableChooserPanel m_variableChooserComponent;

	
	
	
    /**
     * Constructor.
     *
     * @param scorePlotViewer the ScorePlot3dViewer instance that controls this PlotPanel.
     * @param plotHelper contains details about the 3D scatterplot to be added.
     */

    public PlotPanel ( ScorePlot3dViewer scorePlotViewer, ScorePlotHelper plotHelper ) {

        super ( new BorderLayout () );
        
        m_kScorePlotViewer = scorePlotViewer;

        final int knNumberOfSeries = plotHelper.m_displayData.getColumnCount();
        
        m_knExperimentFamilyIdentifier = plotHelper.m_knExperimentFamilyIdentifier;
        
        m_knExperimentIdentifier = plotHelper.m_knExperimentIdentifier;
        
        m_kNormalizeDataButton.setSelected ( plotHelper.m_bNormalizeData );
		
        m_kbPlotContainsSamples = plotHelper.isPCAOnGenes();
        
        // Add the "Series" selector panel and command panel to the plot.
        
        add ( createSeriesSelectors ( knNumberOfSeries, plotHelper.m_sPCATitle ), BorderLayout.NORTH );

        m_heavyweightPlot = new HeavyweightPlot ( m_kScorePlotViewer, plotHelper, this );
        
        m_lightweightPlot = new LightweightPlot ( this );

        add ( m_heavyweightPlot.getCanvas(), BorderLayout.CENTER );
        
        add ( createStatusPanel(), BorderLayout.SOUTH );
    
        m_nUnsuccessfulSwapToHeavyweightCount = 0;
        
        // Lightweight tooltips would be drawn under the heavyweight plot canvas and be hidden, so
        // heavyweight ones are used.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled( false ); // Use heavyweight tooltips.
        
    }  // constructor




    /**
     * Method from the ActionListener interface.
     *
     * @param actionEvent The description of the event.
     */

    public void actionPerformed ( ActionEvent actionEvent ) {

        final Object button = actionEvent.getSource();
        
        //	The Refresh button was selected to redraw the plot.
        
        if ( button == m_kRefreshButton ) {
            
            refreshPlot ();
            
        }  // if ( button == m_kRefreshButton ) 
		
        //	Reset to the default view of the scatterplot.
		
        else if ( button == m_kResetViewButton ) {
        	
            m_heavyweightPlot.resetView ();
            
        } else if ( button == m_kNormalizeDataButton ) {
            
            normalizeData ( m_kNormalizeDataButton.isSelected() );
            
        }  // else if ( button == m_kNormalizeDataButton )
            		
    }  // actionPerformed (  ActionEvent actionEvent )





    /**
     * Creates the components that allow users to choose the normalization of the data set, 
     * the column series to plot on the x, y, and z axes, variable colouring for dataset points,
     * as well as JButtons for reseting the default view
     * and for redrawing the 3D scatterplot.
     *
     * @param knNumberOfSeries The number of series comprising this data source.
     * @param sPCATitle The string to be prepended to each of the series numbers.
     *
     * @return The completed panel.
     */

    private JPanel createSeriesSelectors ( final int knNumberOfSeries, String sPCATitle ) {
    	
    	final JPanel seriesSelectorPanel = new JPanel ();
    	
    	seriesSelectorPanel.setLayout ( new BoxLayout ( seriesSelectorPanel, BoxLayout.X_AXIS ) );
    	
    	seriesSelectorPanel.setBorder ( BorderFactory.createLineBorder ( Color.black ) );
    	
        final ComboBoxListener comboBoxListener = new ComboBoxListener();        
        final String[] seriesNames = new String [knNumberOfSeries];

        for ( int nSeriesIndex = 0; 
              nSeriesIndex != seriesNames.length; 
              nSeriesIndex++ ) {
        	
            // Names follow column order, so a title of "Component" with 3 series gives "Component
            // 1" to "Component 3", and a combo box index equals its dataset column.
            seriesNames[nSeriesIndex] = new StringBuffer().append ( sPCATitle ).append ( " " ).append ( String.valueOf ( nSeriesIndex + 1 ) ).toString ();
            
        }  // for ( int nSeriesIndex = 0; 
        
        int nXSeriesIndex, 
        nYSeriesIndex, 
        nZSeriesIndex;

        // Choose the initial series for each axis from the number of series available.
        
        if ( knNumberOfSeries == 1 ) {
        	
            // With one series every axis shows series 0; with two, Z repeats series 0; with three
            // or more the first three series are used.
            nXSeriesIndex = 0;
            nYSeriesIndex = 0;
            nZSeriesIndex = 0;
            
        } else if ( knNumberOfSeries == 2 ) {
        	
            nXSeriesIndex = 0;
            nYSeriesIndex = 1;
            nZSeriesIndex = 0;
            
        } else {
        	
            nXSeriesIndex = 0;
            nYSeriesIndex = 1;
            nZSeriesIndex = 2;
            
        }  // else from if ( knNumberOfSeries == 1 ) 

        Dimension kFixedSize = new Dimension ( 25, 25 );
        
		seriesSelectorPanel.add ( Box.createHorizontalStrut ( 12 ) );
        seriesSelectorPanel.add ( new JLabel ( "X-axis: " ) );
        
        m_XComboBox = new JComboBox ( seriesNames );
        m_XComboBox.addItemListener ( comboBoxListener );
        // A lightweight popup would open behind the heavyweight canvas below; the same holds for
        // the Y and Z boxes.
        m_XComboBox.setLightWeightPopupEnabled( false ); // Use a heavyweight popup.
        
        seriesSelectorPanel.add ( m_XComboBox );
        seriesSelectorPanel.add ( Box.createHorizontalStrut ( 12 ) );
        seriesSelectorPanel.add ( new JLabel ( "Y-axis: " ) );
        
        m_YComboBox = new JComboBox ( seriesNames );
        m_YComboBox.setLightWeightPopupEnabled( false ); // Use a heavyweight popup.
        m_YComboBox.addItemListener ( comboBoxListener );
        
        seriesSelectorPanel.add ( m_YComboBox );
        seriesSelectorPanel.add ( Box.createHorizontalStrut ( 12 ) );
        seriesSelectorPanel.add ( new JLabel ( "Z-axis: " ) );
        
        m_ZComboBox = new JComboBox ( seriesNames );
        m_ZComboBox.setLightWeightPopupEnabled( false ); // Use a heavyweight popup.
        m_ZComboBox.addItemListener ( comboBoxListener );
        
        seriesSelectorPanel.add ( m_ZComboBox );
        
        // These selections fire ComboBoxListener, which enables Refresh; the button is disabled
        // again below, so it has to follow these calls.
        m_XComboBox.setSelectedIndex ( nXSeriesIndex );
        m_YComboBox.setSelectedIndex ( nYSeriesIndex );
        m_ZComboBox.setSelectedIndex ( nZSeriesIndex );

        // Add refresh button.

        m_kRefreshButton.setEnabled ( false );
        m_kRefreshButton.setDisabledIcon ( Icons.m_kRefreshPlotDisabled );
        m_kRefreshButton.addActionListener ( this );
        m_kRefreshButton.setMnemonic ( KeyEvent.VK_R );
        m_kRefreshButton.setMaximumSize ( kFixedSize );
        m_kRefreshButton.setMinimumSize ( kFixedSize );
        m_kRefreshButton.setPreferredSize ( kFixedSize );
        m_kRefreshButton.setToolTipText ( "Refresh (F5)" );

        seriesSelectorPanel.add ( Box.createHorizontalGlue() );
        seriesSelectorPanel.add ( Box.createHorizontalStrut ( 12 ) );
        seriesSelectorPanel.add ( m_kRefreshButton );

        // Add button to go "home".
        
        m_kResetViewButton.addActionListener ( this );
        m_kResetViewButton.setMnemonic ( KeyEvent.VK_O );
        m_kResetViewButton.setMaximumSize ( kFixedSize );
        m_kResetViewButton.setMinimumSize ( kFixedSize );
        m_kResetViewButton.setPreferredSize ( kFixedSize );
        m_kResetViewButton.setDisabledIcon ( Icons.m_kPlotHomeDisabled );
        m_kResetViewButton.setToolTipText ( "Reset View" );
        
        seriesSelectorPanel.add ( Box.createHorizontalStrut ( 6 ) );
        seriesSelectorPanel.add ( m_kResetViewButton );
        
        // Add button to normalize the data set.
        
        m_kNormalizeDataButton.addActionListener ( this );
        m_kNormalizeDataButton.setMnemonic ( KeyEvent.VK_N );
        m_kNormalizeDataButton.setMaximumSize ( kFixedSize );
        m_kNormalizeDataButton.setMinimumSize ( kFixedSize );
        m_kNormalizeDataButton.setPreferredSize ( kFixedSize );
        m_kNormalizeDataButton.setToolTipText ( "Normalize Data" );
        m_kNormalizeDataButton.setSelectedIcon ( Icons.m_kNormalizeScorePlotStateIn );
        
        seriesSelectorPanel.add ( Box.createHorizontalGlue() );
        seriesSelectorPanel.add ( m_kNormalizeDataButton );
        
        seriesSelectorPanel.add ( Box.createHorizontalStrut ( 12 ) );
                		        	        		
		seriesSelectorPanel.setBorder ( new EmptyBorder ( 5, 5, 5, 5 ) );
		
        m_variableChooserComponent = 
                new VariableChooserPanel ( m_kScorePlotViewer, 
                                           m_knExperimentFamilyIdentifier, 
                                           m_knExperimentIdentifier );
        
    	JPanel controllerPanel;
    	
    	// The variable chooser is created in both cases but is only put on screen when the plot
    	// shows samples.
    	if ( m_kbPlotContainsSamples ) {
    		
            JPanel rVal = new JPanel();
            rVal.setLayout ( new javax.swing.BoxLayout ( rVal, BoxLayout.Y_AXIS ) );
    		rVal.add ( seriesSelectorPanel );
    		rVal.add ( m_variableChooserComponent );
    		return rVal;
    		
    	} else 
    		
    		return seriesSelectorPanel;
    	 
    
    }  // createSeriesSelectors
    
    
    
    
    /**
     * Creates the panel to display status information about this 3D scatterplot.
     * 
     * @return The JPanel.
     */
    
    public JPanel createStatusPanel () {

        JPanel statusPanel = new JPanel ();
        
        statusPanel.setBackground ( Color.white );        
        statusPanel.setBorder ( BorderFactory.createLineBorder ( Color.black ) );
        
        m_statusLabel = new JLabel ( " " );
        
        statusPanel.add ( m_statusLabel );
        
        return statusPanel;
        
    }  // createStatusPanel
    
    
    
    
    
    /**
     * Enables or disables the plot panel components.
     *
     * @param bEnable True if the components should be enabled;
     *                false if the components are to be disabled.
     */

    public void enablePlotComponents ( boolean bEnable ) {
    	
        m_XComboBox.setEnabled ( bEnable );
        m_YComboBox.setEnabled ( bEnable );
        m_ZComboBox.setEnabled ( bEnable );
        m_kResetViewButton.setEnabled ( bEnable );
        // Refresh is only enabled when the controls are enabled and an axis change is still
        // waiting to be applied.
        m_kRefreshButton.setEnabled ( bEnable && m_bEnableRefreshButton );
        m_kNormalizeDataButton.setEnabled ( bEnable );

        // Guards calls made before createSeriesSelectors has created the chooser.
        if ( m_variableChooserComponent != null )
            m_variableChooserComponent.setEnabled ( bEnable );
        
    }  // enablePlotComponents
    
    
        
        
    /**
     * Get the variable type which should be used for colouring points.
     *
     * @return the identifier of the selected variable type.
     */

    public int getSelectedColourByVariableTypeIdentifier () {
		
        // Throws NullPointerException if called before the chooser exists.
        return m_variableChooserComponent.getSelectedColourByVariableTypeID();
		
    }  // getSelectedColourByVariableTypeIdentifier
        
    
        
        
    /**
     * Get the dataset column number for the x-axis of the 3D scatterplot.
     *
     * @return The dataset column number.
     */

    public int getSelectedXAxis () {
    	
        return m_XComboBox.getSelectedIndex ();
        
    }  // getSelectedXAxis




    /**
     * Get the dataset column number for the y-axis of the 3D scatterplot.
     *
     * @return The dataset column number.
     */

    public int getSelectedYAxis () {
    	
        return m_YComboBox.getSelectedIndex ();
        
    }  // getSelectedYAxis

    



    /**
     * Get the dataset column number for the z-axis of the 3D scatterplot.
     *
     * @return The dataset column number.
     */

    public int getSelectedZAxis () {
    	
        return m_ZComboBox.getSelectedIndex ();
        
    }  // getSelectedZAxis

    
    
    
    /**
     * Gets the variable selector component.
     * 
     * @return The variable selector component.
     */
    
    public VariableChooserPanel getVariableChooserComponent () {
        
        return m_variableChooserComponent;
        
    }  // getVariableChooserComponent
    
    
    
    
    /**
     * Determines whether a heavyweight version of this PlotPanel
     * is currently displayed.
     * 
     * @return true if the heavyweight version of this PlotPanel is
     *           currently displayed; false otherwise.
     */
    
    public boolean isPlotHeavyweight () {
        
        // The heavyweight view is taken to be shown exactly when its canvas is a child of this
        // panel.
        return isAncestorOf ( m_heavyweightPlot.getCanvas() );
        
    }  // isPlotHeavyweight
 
    
    
    
    /**
     * Determines whether variable colouring is enabled.
     * 
     * @return true if variable colouring is enabled; false otherwise.
     */
    
    public boolean isVariableColouringEnabled () {
        
        return m_variableChooserComponent.isVariableClassColouringEnabled();
        
    }  // isVariableColouringEnabled
    
    
    
    
    /**
     * This method normalizes (or denormalizes) the data element values visualized
     * by this PlotPanel.
     * 
     * @param kbNormalizeData If true normalizes the visualized data.  
     *                        If false denormalizes the visualized data.
     */
    
    private void normalizeData ( final boolean kbNormalizeData ) {
        
        // The data update is deferred until the current button event has been handled.
        SwingUtilities.invokeLater( new Runnable () {
            
            public void run() {
              
                m_kScorePlotViewer.updateData ( kbNormalizeData );
                
            }  // run
            
        } // new Runnable ()
        
        );
        
    }  // normalizeData
    


    
    
    /**
     * Refreshes the 3D scatterplot using the selected coordinates and the selected
     * colouring of the dataset points.
     */
     
    public void refreshPlot () {
    	
        final int knXSeries = m_XComboBox.getSelectedIndex ();
        final int knYSeries = m_YComboBox.getSelectedIndex ();
        final int knZSeries = m_ZComboBox.getSelectedIndex ();
        
        // Indexes are zero based dataset columns, as the combo box items follow column order.
        m_heavyweightPlot.refreshSeries ( knXSeries, knYSeries, knZSeries );
        
        // Clearing the flag keeps Refresh disabled until another axis selection is made.
        m_bEnableRefreshButton = false;
        
        m_kScorePlotViewer.getItemList().repaint();
        
        m_kRefreshButton.setEnabled ( m_bEnableRefreshButton );
        
    }  // refreshPlot
    
    
    
    
    /**
     * Swaps the display of this PlotPanel to its heavyweight version
     * unless the plot is partially obscured.
     */
    
    public void setHeavyweightView () {
        
        setHeavyweightView ( m_kScorePlotViewer.isPlotPartiallyObscured() );
    
    }  // setHeavyweightView
    
    
    
    
    
    /**
     * Swaps the display of this PlotPanel from its lightweight to
     * its heavyweight version.
     * 
     * @param kbPlotIsPartiallyObscured Indicates whether or not the plot is partially obsucred.
     * If the plot is partially obscured then beep at the user rather than swapping;
     * on every 3rd consecutive attempt an error dialog is shown instead of the beep.
     */
    
    public void setHeavyweightView ( final boolean kbPlotIsPartiallyObscured ) {
        
        // While obscured, the controls are disabled and the view stays lightweight.
        if ( kbPlotIsPartiallyObscured ) {

            m_kScorePlotViewer.enablePlotComponents ( false );
            
            //  After repeated failures tell the user how to fix the problem, otherwise just beep.
            
            if ( ++m_nUnsuccessfulSwapToHeavyweightCount == MAX_UNSUCCESSFUL_SWAP_TO_HEAVYWEIGHT_COUNT ) {
                
                // The dialog is shown from the worker thread rather than from this call.
                CentralController.getWorkerThread().execute( new Runnable () {
                    
                    public void run () { 
                        
                        Dialog.showErrorDialog 
                                ( CentralController.getNavigator().getTreeView(), 
                                  UserVisibleStrings.g_ksApplicationName, 
                                  DISPLAY_ERROR );

                    }  // run
   
                }  // Runnable ()
    
                );
                
                m_nUnsuccessfulSwapToHeavyweightCount = 0;

            } else
            
                Toolkit.getDefaultToolkit().beep();

            return;
        
        } // if ( kbPlotIsPartiallyObscured )
        
        // Does nothing further when the heavyweight view is already shown, but still clears the
        // failure count below.
        if ( isAncestorOf ( m_lightweightPlot ) ) {
        	
            // The canvas is added before the lightweight panel is removed so that the centre area
            // is never left empty.
            add ( m_heavyweightPlot.getCanvas(), BorderLayout.CENTER );
            
            // Colour changes made while the snapshot was shown are applied once here, before the
            // canvas is made visible.
            if ( m_bPlotColouringIsDirty ) {
            	
                refreshPlot();
                
                m_bPlotColouringIsDirty = false;
                
            }  // if ( m_bPlotColouringIsDirty )
            
            m_heavyweightPlot.getCanvas().setVisible ( true );
            m_lightweightPlot.setVisible ( false );
        	
            m_kScorePlotViewer.enablePlotComponents ( true );
            
            remove ( m_lightweightPlot );
            
            setStatus ( " " );
            
        } //  if ( isAncestorOf ( m_lightweightPlot ) )
        
        // Any successful swap, or an attempt when already heavyweight, starts the count of
        // obscured attempts again.
        m_nUnsuccessfulSwapToHeavyweightCount = 0;
        
    }  // setHeavyweightView ( boolean kbPlotIsPartiallyObscured )
    
            
    
    
    /**
     * Displays a lightweight version of this PlotPanel.
     */
    
    public void setLightweightView () {
    	
        // Only swaps when the canvas is currently shown, so repeated calls are harmless.
        if ( isAncestorOf ( m_heavyweightPlot.getCanvas() ) ) {
        	
        	// Capture the image of the 3D scatterplot.
        	
        	m_lightweightPlot.setImage ( m_heavyweightPlot.getPlotImage() );
        	
            m_kScorePlotViewer.enablePlotComponents ( false );
                
            add ( m_lightweightPlot, BorderLayout.CENTER );
            m_lightweightPlot.setVisible ( true );
            m_heavyweightPlot.getCanvas().setVisible ( false );
                
            remove ( m_heavyweightPlot.getCanvas() );
            
        }  //  if ( isAncestorOf ( m_heavyweightPlot.getCanvas() )
        
    }  // setLightweightView
 
    
    
    
    /**
     * Turns on (or turns off) the flag that indicates that the points in the
     * 3D scatterplot need to be recoloured.
     * 
     * @param kbPlotColouringIsDirty Set to true to turn the flag on, set to false
     *                               to turn the flag off.
     */
    
    public void setPlotColourSchemeDirty ( final boolean kbPlotColouringIsDirty ) {
        
        m_bPlotColouringIsDirty = kbPlotColouringIsDirty;
        
    }  // setPlotColourSchemeDirty
    
    
    
    
    /**
     * Sets the X-axis to the specified dataset column number.
     *
     * @param selectedXAxis The dataset column number.
     */

    public void setSelectedXAxis ( int selectedXAxis ) {
    	
        m_XComboBox.setSelectedIndex ( selectedXAxis );
        
    }  // setSelectedXAxis




    /**
     * Sets the Y-axis to the specified index.
     *
     * @param selectedYAxis The dataset column number.
     */

    public void setSelectedYAxis ( int selectedYAxis ) {
    	
        m_YComboBox.setSelectedIndex ( selectedYAxis );
        
    }  // setSelectedYAxis




    /**
     * Sets the Z-axis to the specified index.
     *
     * @param selectedZAxis The dataset column number.
     */

    public void setSelectedZAxis ( int selectedZAxis ) {
    	
        m_ZComboBox.setSelectedIndex ( selectedZAxis );
        
    }  // setSelectedZAxis
    
    
    
    
    /**
     * Displays status information about this 3D scatterplot.
     * 
     * @param statusString The text to display.
     */
    
    public void setStatus ( String statusString ) {
        
        m_statusLabel.setText ( statusString );    
        
    }  // setStatus
    
    
    
    
    /**
     * Inner class that checks when a selection is made in one
     * of the combo boxes that control this PlotPanel.
     *
     *
     */
    
    private class ComboBoxListener implements ItemListener {
    
        /**
         * Callback from method of the ItemListener
         * interface called when a selection is made
         * in any of the axis selection combo boxes.
         * The Refresh button is then enabled.
         * 
         * @param itemEvent The description of the event.
         */
        
        public void itemStateChanged ( ItemEvent itemEvent ) {
            
            // Fires for both the deselected and the newly selected item, so it runs twice per
            // change; setting the flag twice is harmless.
            m_bEnableRefreshButton = true;
            
            m_kRefreshButton.setEnabled ( m_bEnableRefreshButton );
            
        }  // itemStateChanged
            
    }  // class PlotPanel.ComboBoxListener

	  			                                     


}  // class PlotPanel
