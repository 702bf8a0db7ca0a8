package mmc.ui.gradient;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import mmc.ui.parameters.clustering.SpinBox;

/**
 * Create a dialog box to get information from the user about color gradients.
 * 
 *
 */
public class GradientLegendDialog extends JPanel implements PropertyChangeListener {

    /** The currently selected colour gradient */
    private ColourGradient m_currentGradient;

    /**
     * Shows the name of the selected palette. Both update() and the combo box's item listener keep
     * it in step with the selection.
     */
    private JLabel m_colourSelectedLabel = new JLabel();

    /** Panel holding the palette selection */
    private JPanel m_palettePanel;
	/** Main Panel, this contains the other panels and does the layout */
	private JPanel m_mainPanel;

	/** Array of BufferedImages, one for each gradient colour */
    private ImageGradient[] m_aGradientImages;

    /** Colour gradient list */
    private JComboBox m_colourList;

    /** Data storage for parameters */
    private GradientModel m_model;

    /** In order to be able to revert back to the original settings
     * a copy of the model is taken on initialisation. */
    private GradientModel m_OriginalModel;

    /** Spinbox for setting minimum gradient value */
    private final SpinBox m_kMinimumValueSpinBox;

    /** Spinbox for setting maximum gradient value */
    private final SpinBox m_kMaximumValueSpinBox;

    /** Label showing the true minimum of the data */
    private JLabel m_kTrueMinimumValue = new JLabel();

    /** Label showing the true maximum of the data */
    private JLabel m_kTrueMaximumValue = new JLabel();

    /** Interface to get control over limiting text input for spinboxes */
    private final DecimalFormat m_decimalTextFormatter = new DecimalFormat("0.00########");

    /** Step value used as the increment in the spinboxes. */
    private double m_fSpinboxIncrement = 0.1;

    /**
     * Constructor
     */
    public GradientLegendDialog() {
        // Create the minimum and maximum spinboxes
        m_kMinimumValueSpinBox = new SpinBox(2);
        m_kMaximumValueSpinBox = new SpinBox(2);

        // Create the combo box with list of available gradients
        makeComboBox();
  
        // Construct the dialog main panel
		m_mainPanel = new JPanel(new GridBagLayout());
        // One constraints object is reused for all three rows, so any field set for one row
        // carries over to later rows unless it is reset.
        GridBagConstraints constraints = new GridBagConstraints();

        // The layout is a column of 3 rows
        // 1. The data-range panel (min, max + use actual range)
        // 2. The palette selection panel (combo box + name)
        // 3. The reset button
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        m_mainPanel.add( makeDataRangePanel(), constraints );
        
        constraints.gridy++;
        // makePalettePanel reads the combo box's selected item, so makeComboBox must already have
        // run.
        makePalettePanel();
        m_mainPanel.add( m_palettePanel, constraints );
        
        constraints.gridy++;
        // The reset button keeps its natural size and sits at the right edge. These anchor and
        // fill values apply only to this last row.
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5,5,5,5);
        JButton button = new JButton("Reset to original values");
        button.addActionListener( new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                resetToOriginalValues();
            }
        });
        m_mainPanel.add(button, constraints);

        m_mainPanel.setBorder( new EmptyBorder(5,5,5,5) );

        // Add the main panel to the flow layout.
        this.add(m_mainPanel);
    }


 	/**
	 * Returns the dialog's preferred size to be used by the window which is laying out the dialog.
	 * @return the dialog's preferred size
	 */
	public Dimension getPreferredSize() {
		// Only the main panel's size is reported, so the gaps of this panel's own flow layout are
		// not counted.
		int nWidth = m_mainPanel.getPreferredSize().width;
		int nHeight = m_mainPanel.getPreferredSize().height;
		return new Dimension(nWidth, nHeight);
	}

    /** 
     * A property of the linked model has changed so update the GUI 
     * @param event Event the property which has changed and the new value.
     */
    public void propertyChange( PropertyChangeEvent event )
    {
        // Any property change refreshes the whole dialog. The event's contents are not used.
        update();
    }

    /** 
     * Get the model which is linked to this dialog.
     * @return The model
     */
    public final GradientModel getModel()
    {
        return m_model;
    }

    /** 
     * Set original value and re-update to show this.
     */
    public void resetToOriginalValues()
    {
        // Only the user limits and the gradient are restored. The true minimum and maximum keep
        // their current values.
        m_model.setUserSetMaximum( m_OriginalModel.getUserSetMaximum() );
        m_model.setUserSetMinimum( m_OriginalModel.getUserSetMinimum() );
        m_model.setGradient( m_OriginalModel.getGradient() );
        // Listeners are told once, after all three setters, and update() then refreshes this
        // dialog directly.
        m_model.sendUpdateToListeners();
        update();
    }
    
    /** 
     * Make the user set max/min equal to the real max/min values. 
     * and re-update to show this.
     */
    public void useActualValues()
    {
        // Copies the data's own range into the user limits, so the gradient spans exactly the
        // values present.
        m_model.setUserSetMinimum( m_model.getTrueMinimum() );
        m_model.setUserSetMaximum( m_model.getTrueMaximum() );
        m_model.sendUpdateToListeners();
        update();
    }


    /** 
     * Set the model which is linked to this dialog.
     * @param model The model to set
     */
    public final void setModel(final GradientModel model) 
    {
        // A null model is rejected before any state changes.
        if (model == null)
            throw new IllegalArgumentException("GradientLegendDialog.setModel() - Model parameter is null.");
        if (m_model != null)
        {
            m_model.removePropertyChangeListener(this);
        }
        // Each new model is cloned as the reset baseline. Setting the same model again keeps its
        // snapshot, so reset still returns to the values it had when first set.
        if (m_model != model)
        {
            m_OriginalModel = (GradientModel) model.clone();
        }
        m_model = model;
        m_model.addPropertyChangeListener(this);
        update();
    }

    /** 
     * Update the GUI
     */
    public void update()
    {
        // Requires a model: calling this before setModel throws a NullPointerException.
        double maxValue = m_model.getUserSetMaximum();
        double minValue = m_model.getUserSetMinimum();
        Double trueMaxValue = new Double( m_model.getTrueMaximum() );
        Double trueMinValue = new Double( m_model.getTrueMinimum() );

        m_currentGradient = m_model.getGradient();
        // Handle no gradient being set
        if ( m_currentGradient == null) {
        	ColourGradient[] gradients = ColourGradient.defaultGradients();
            m_currentGradient = gradients[0]; 
            // The fallback is written back so that the model and the combo box agree on the first
            // default gradient.
            m_model.setGradient( m_currentGradient );
        }
        String colourName = m_currentGradient.getName();

        m_colourSelectedLabel.setText( colourName );
        // Selection is matched by name. If no default gradient has this name, the combo box keeps
        // its previous selection while the label shows the new name.
        for (int i=0; i != m_aGradientImages.length; i++)
        {
            if ( m_aGradientImages[i].getName().equals( colourName ) )
            {
                // Changing the selection fires the combo box's item listener, which sets that
                // entry's gradient on the model.
                m_colourList.setSelectedIndex( i );
                break;
            }
        }

        m_kMinimumValueSpinBox.setCurrentValue( minValue );
        m_kMaximumValueSpinBox.setCurrentValue( maxValue );
        // The format shows at least 2 and at most 10 decimals: 3 prints as "3.00" and
        // 0.123456789012 as "0.1234567890".
        m_kTrueMinimumValue.setText( m_decimalTextFormatter.format( trueMinValue.doubleValue() ) );
        m_kTrueMaximumValue.setText( m_decimalTextFormatter.format( trueMaxValue.doubleValue() ) );
    }

    /**
     * Create the colour selection comboBox
     */
    private void makeComboBox() {
        ComboBoxRenderer renderer = new ComboBoxRenderer();

        ColourGradient[] gradients = ColourGradient.defaultGradients();
        // One image per default gradient, in the same order as that array, so the combo box
        // indices follow it.
        m_aGradientImages = new ImageGradient[gradients.length];
        for (int i=0; i != gradients.length; i++ )
        {
            ImageGradient imageGradient = new ImageGradient(gradients[i]);
            m_aGradientImages[i] = imageGradient;
        }

        m_colourList = new JComboBox( m_aGradientImages );
        m_colourList.setRenderer( renderer );
        // The listener runs for both the deselection and the selection event. Both read the
        // current selection, so the model receives the newly selected gradient.
        m_colourList.addItemListener( new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ColourGradient item = ((ImageGradient) ((JComboBox)e.getSource()).getSelectedItem()).getGradient();
                String colourName = ((ImageGradient) m_colourList.getSelectedItem()).getName();
                m_colourSelectedLabel.setText( colourName );
                // A model must be set before the user changes the selection, or this throws.
                m_model.setGradient( item );
            }
        });
    }

    private void makePalettePanel()
    {
        // Panel layout constants in pixels
        final int PANEL_BORDER_PX = 5;
        final int COMPONENT_PADDING_PX = 5;
        
        // set up the palette panel
        m_palettePanel = new JPanel( new GridBagLayout() );
        JPanel palettePanel = m_palettePanel;
        
        palettePanel.setBorder( new EmptyBorder( PANEL_BORDER_PX, PANEL_BORDER_PX, PANEL_BORDER_PX, PANEL_BORDER_PX ) );
        JLabel colourLabel = new JLabel( "Palette: ");
        GridBagConstraints constraints = new GridBagConstraints();
        
        // Add the panel items to the panel
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        palettePanel.add( colourLabel, constraints );
        // Needs the combo box already built. With no default gradients there is no selected item
        // and this throws.
        String colourName = ((ImageGradient)m_colourList.getSelectedItem()).getName();
        m_colourSelectedLabel.setText( colourName );
        constraints.gridx = 1;
        palettePanel.add(m_colourSelectedLabel, constraints );
        constraints.gridwidth = 2;
        constraints.gridx = 0;
        constraints.gridy = 1;
        // The combo box spans both columns, below the label row.
        palettePanel.add( m_colourList, constraints );
    }

    /** Make up the panel containing the values for the gradient range */
    private JPanel makeDataRangePanel()
    {
        // Panel layout constants in pixels
        final int PANEL_BORDER_PX = 5;
        final int COMPONENT_PADDING_PX = 5;

        // Set up a panel to show the gradient range
        JPanel datarangePanel = new JPanel();
        datarangePanel.setLayout( new GridBagLayout() );
        datarangePanel.setBorder( new TitledBorder( "Data Range"));

        // Add the descriptive labels to the panel
        JLabel distributionLabel = new JLabel( "Gradient" );
        JLabel actualLabel = new JLabel( "Actual" );

        JLabel minValueLabel = new JLabel( "Minimum:");
        JLabel maxValueLabel = new JLabel( "Maximum:");

        // Set up the SpinBoxes with suitable text formatters for the data
        // Configure the spin box controls
        ValueListener valueListener = new ValueListener();
        // Both spinboxes share one listener, which tells them apart by event source.
        m_kMinimumValueSpinBox.addActionListener( valueListener );
        m_kMinimumValueSpinBox.setNumberFormat( m_decimalTextFormatter );
        m_kMinimumValueSpinBox.setStep( m_fSpinboxIncrement );

        m_kMaximumValueSpinBox.addActionListener( valueListener );
        m_kMaximumValueSpinBox.setNumberFormat( m_decimalTextFormatter );
        m_kMaximumValueSpinBox.setStep( m_fSpinboxIncrement );

        JButton useActualButton = new JButton("Use actual range");
        useActualButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                useActualValues();
        }});

        // Create the filler label for the empty cell above the spinboxes
        JLabel spaceLabel = new JLabel();
        // The grid is 3 columns by 4 rows: labels, spinboxes and actual values, with the button
        // across the bottom. The reused constraints keep their insets, fill and anchor until they
        // are reset.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets( 0, COMPONENT_PADDING_PX, 0, COMPONENT_PADDING_PX );
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        datarangePanel.add( distributionLabel, constraints);
        constraints.insets = new Insets( COMPONENT_PADDING_PX, COMPONENT_PADDING_PX, COMPONENT_PADDING_PX, COMPONENT_PADDING_PX );
        constraints.weightx = 0;
        constraints.gridx = 0;
        constraints.gridy = 1;
        datarangePanel.add( minValueLabel, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 0;
        datarangePanel.add( maxValueLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Only the spinbox column takes extra width when the panel grows.
        constraints.weightx = 1;
        datarangePanel.add( spaceLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 1;
        datarangePanel.add( m_kMinimumValueSpinBox, constraints);
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.weightx = 1;
        datarangePanel.add( m_kMaximumValueSpinBox, constraints);
        constraints.insets = new Insets( 0, COMPONENT_PADDING_PX, 0, COMPONENT_PADDING_PX );
        // From here on fill stays NONE, so the actual values and the button keep their natural
        // width.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.weightx = 0;
        datarangePanel.add( actualLabel, constraints);
        constraints.insets = new Insets( COMPONENT_PADDING_PX, COMPONENT_PADDING_PX, COMPONENT_PADDING_PX, COMPONENT_PADDING_PX );
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.weightx = 0;
        datarangePanel.add( m_kTrueMinimumValue, constraints);
        constraints.gridwidth = 1;
        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.weightx = 0;
        datarangePanel.add( m_kTrueMaximumValue, constraints);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.weightx = 0;
        // The button spans all three columns and sits at the right edge.
        constraints.gridwidth = 3;
        constraints.gridx = 0;
        constraints.gridy = 3;
        datarangePanel.add( useActualButton, constraints);
        
        return datarangePanel;
    }

    /**
     * This class adds the colour gradient images to the combo box used for
     * display.
     */
    class ComboBoxRenderer extends JPanel implements ListCellRenderer {
        private BufferedImage m_image;
        private String m_sName;

        /**
         * One panel is shared by every cell. Each call overwrites the image and name just before
         * that cell is painted.
         */
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus                                                    ) {
            ImageGradient gradientImage = (ImageGradient)value;
            m_image = gradientImage.getImage();
            m_sName = gradientImage.getName();
            if (isSelected) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
                // The tooltip is set on the whole list and stays until another item is rendered as
                // selected.
                list.setToolTipText( m_sName );
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            return this;
        }

        public void paint(Graphics g) {
            // Only the image is drawn, at its natural size. The foreground and background set
            // above are not painted.
            g.drawImage(m_image, 0, 0, null);
        }

        public Dimension getPreferredSize() {
            // The size equals the gradient image: one pixel wide per colour and 20 pixels high.
            return new Dimension( m_image.getWidth(), m_image.getHeight() );
        }
    }

    /** 
     * Event listener for changes in min and max values.
     * The gradient is updated.
     */
    class ValueListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Sources are compared by identity. No check keeps minimum below maximum, and model
            // listeners are not notified from here.
            if ( e.getSource() == m_kMinimumValueSpinBox ) {
                double value = m_kMinimumValueSpinBox.doubleValue();
                m_model.setUserSetMinimum( value );
            }
            if ( e.getSource() == m_kMaximumValueSpinBox ) {
                double value = m_kMaximumValueSpinBox.doubleValue();
                m_model.setUserSetMaximum( value );
            }
        }
    }

}
