package mmc.ui.parameters.profile_matching;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import mmc.ui.gradient.GradientModel;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.clustering.PointBasedDistanceMetricType;

/**
 * <p> Sub Component of parameter containers.  This view is designed for use with  
 * the profile matcher clusterers.  The table is included.
 * </p>
 * @see ProfileMatchingParameters
 */
public class ProfileMatchingParameterView extends ParameterView implements ActionListener, TableModelListener
{
    //container for the table widget
    JScrollPane                 m_tableArea;
    ProfileTableWidget          m_table;
    
	// parameters
	private ProfileMatchingParameters m_model;

	// Combo widgets
	private JComboBox m_PointBasedDistanceMetricCombo 	= new JComboBox();
	
	//data models
    protected ProfileTableModel  m_tableDataModel;
	
	// Set once the user has edited the table
    protected boolean m_bValuesWereChangedByUser = false;
	
	//
	// Constructors
	//
	
	// Public Constructor
	public ProfileMatchingParameterView() 
	{
		// Only the widgets are built here. No parameter model is bound until setParameterModel, so
		// updateDisplay is not called yet.
		initializeDisplay();
	}

	/**
	 * @return Dimension
	 */
	public Dimension getPreferredSize()
	{
		Dimension preferred = super.getPreferredSize();
		
		//HACK to prevent the table from being too smal to display properly
        Dimension  tableSize    = null;
        Dimension  tableViewSize= null;
		if(m_table!=null)
			tableSize = m_table.getPreferredSize();
		if(m_tableArea!=null)
			tableViewSize = m_tableArea.getPreferredSize();
		
		// When the scroll pane wants more height than the table needs, shrink the pane to the
		// table's height plus 40 pixels and take the same amount off the panel. Example: pane 400
		// and table 160 give a difference of 240, so the pane becomes 200 and the panel loses 200.
		int  nHeightDiff   = tableViewSize.height - tableSize.height;
		int  hack		   = 40;
		
		if(nHeightDiff > 0)
		{
			tableViewSize.height -= nHeightDiff;
			tableViewSize.height += hack;
			// The size is stored on the scroll pane, so later calls start from it. After the first
			// adjustment the difference is 40, and repeated calls keep the same size until the
			// table's own height changes.
			m_tableArea.setPreferredSize(tableViewSize);
			
			preferred.height -= nHeightDiff;
			preferred.height += hack;
			
		}
		
		return preferred;
	}	

	
	// Determine the insets to be used
	private Insets determineInsets() 
	{
		// The insets scale with the font: half the height of a "W" label at top and bottom, and
		// its full width at the sides.
		JLabel wExMeasureLabel = new JLabel("W");
		int nTopAndBottom	= wExMeasureLabel.getPreferredSize().height/2;
		int nSides		 	= wExMeasureLabel.getPreferredSize().width;
		return new Insets(nTopAndBottom, nSides, nTopAndBottom, nSides);
	}
	

	// Build the widgets of the view
	public void initializeDisplay() 
	{
		Insets insets 	  = determineInsets();
		
		// Set up the layout manager for this panel
		setLayout(new GridBagLayout());
		
		// GridBagLayout copies the constraints on each add, so this one object is reused and
		// advanced between widgets.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = insets;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 0;
		constraints.gridy = 0;
		
		//Distance Metric specifier
		JLabel distanceMetricLabel = new JLabel("Distance Metric:");
		distanceMetricLabel.setDisplayedMnemonic('d');
		distanceMetricLabel.setLabelFor(m_PointBasedDistanceMetricCombo);
		distanceMetricLabel.setFont(distanceMetricLabel.getFont().deriveFont(Font.BOLD));
		add(distanceMetricLabel, constraints);
		
		// These strings must match the literals in commitDistanceMetric and updateDisplay exactly,
		// because the metric is mapped by text. The order here only sets the display order.
		m_PointBasedDistanceMetricCombo.addItem("Chebychev");
		m_PointBasedDistanceMetricCombo.addItem("Euclidean");
		m_PointBasedDistanceMetricCombo.addItem("Euclidean Squared");
		m_PointBasedDistanceMetricCombo.addItem("Manhattan");
		m_PointBasedDistanceMetricCombo.addItem("Pearson Correlation");
		m_PointBasedDistanceMetricCombo.addItem("Pearson Squared");
		m_PointBasedDistanceMetricCombo.addItem("Spearman");
		
		constraints.gridx++;
		add(m_PointBasedDistanceMetricCombo, constraints);
		// The listener is attached after the items are added. Filling the combo selects its first
		// item without calling commitDistanceMetric while no model is bound.
		m_PointBasedDistanceMetricCombo.addActionListener(this);
				
		//create the table
        m_tableDataModel = new ProfileTableModel();
        // The view listens to its own table model, so every table update is copied into the
        // parameter model and marks the values as user-changed.
        m_tableDataModel.addTableModelListener(this);
        m_table = new ProfileTableWidget(m_tableDataModel);
        m_table.setColumnSelectionAllowed(false);
        
        // The model needs the table for its selected rows and editing state in setValueAt and
        // allowSelectionChange, so this must be set before any edit.
        m_tableDataModel.setTable(m_table);
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.setAutoResizeMode(m_table.AUTO_RESIZE_NEXT_COLUMN);

        m_tableArea = new JScrollPane(m_table);
                
		constraints.gridx = 0;
		constraints.gridy++;
		// The table goes on the second row and spans both the label and combo columns.
		constraints.gridwidth = 2;
		add(m_tableArea, constraints);
	}

    /**
     * set the max and min value boundaries which are used as
     * extrema to scale all table values on
     */
    public void setDataBoundaries(double min, double max)
    {
        // get the reference to the cell renderer for the widget
        TableColumn c 	= m_table.getColumnModel().getColumn(ProfileTableModel.m_knPROFILE_VALUE);   
        // These casts rely on ProfileTableWidget installing the slider renderer and editor in this
        // column. Both get the same bounds so painted and edited values are scaled alike.
        TableCellSliderRenderer cr = (TableCellSliderRenderer)c.getCellRenderer();
        TableCellSliderEditor   ce = (TableCellSliderEditor)c.getCellEditor();
        cr.setDataBoundaries(min, max);
        ce.setDataBoundaries(min, max);
    }
    
    /**
     * set the gradient model which is used to colorize
     * each row of the table
     */
    public void setGradientModel(GradientModel gradientModel)
    {
        // get the reference to the cell renderer for the widget
        TableColumn c 	= m_table.getColumnModel().getColumn(ProfileTableModel.m_knPROFILE_VALUE);   
        // The renderer and editor share one gradient so a row looks the same whether or not it is
        // being edited.
        TableCellSliderRenderer cr = (TableCellSliderRenderer)c.getCellRenderer();
        TableCellSliderEditor   ce = (TableCellSliderEditor)c.getCellEditor();
        cr.setGradientModel(gradientModel);
        ce.setGradientModel(gradientModel);
    }

	/**
	 * Bind the appropriate model to the view
	 */
	public void setParameterModel(ParameterModel model) 
	{
		// Null or wrongly typed models are rejected before the old model is detached, so a failed
		// call leaves the current binding in place.
		if(model == null)throw new IllegalArgumentException(
			"ProfileMatchingParameterView.setParameterModel() - Model parameter is null.");
		if(!(model instanceof ProfileMatchingParameters))
			throw new IllegalArgumentException(
			"ProfileMatchingParameterView.setParameterModel() - " +
			"This view requires a Profile Matching specific parameter model.");
		
		// Remove as a listener from any old models
		if(m_model != null)
			m_model.removePropertyChangeListener(this);
		
		m_model = (ProfileMatchingParameters)model;
		m_model.addPropertyChangeListener(this);
		
		// Pull the new model's values into the widgets.
		updateDisplay();
	}

    /**
     * Set the human readable row labels
     */
    public void setRowNames(String[] rowNames)
    {
        m_tableDataModel.setRowNames( rowNames );
        // Widths are recomputed after the names are stored, so the sample name column is sized
        // from them.
        m_table.initColumnWidths( 450, ProfileTableModel.m_knSAMPLE_NAME );        
    }
    
    /**
     * Set the data to be included in the include column
     */
    public void setIncludeData(boolean[] rows)
    {
        // Only the table model changes here. The parameter model gets these flags on the next
        // tableChanged.
        m_tableDataModel.setIncludeData( rows );
        
    }
    
	public void actionPerformed(ActionEvent event) 
	{
		// Which widget changed
		if(event.getSource() == m_PointBasedDistanceMetricCombo)
		{
			commitDistanceMetric();	
		}
	}
		
    /**
     * this method is called whenever the data in the table
     * changes
     */
    public void tableChanged(TableModelEvent e)
    {
        // The table model's setData and setIncludeData fire no events, so the arrays loaded by
        // updateDisplay do not set the user-changed flag. Only cell edits reach this method.
        m_model.setTargetProfile( m_tableDataModel.getData() );
        m_model.setIncludeData( m_tableDataModel.getIncludeData() );
        setValuesWereChangedByUser();
    }
	
	public void commitDistanceMetric()
	{
		String sDistanceMetric;
		
		// The selected text is compared against each literal. A name that matches none leaves the
		// model unchanged.
		sDistanceMetric 		= (String)m_PointBasedDistanceMetricCombo.getSelectedItem();
		// If the model rejects the metric with IllegalArgumentException, updateDisplay resets the
		// combo to the metric the model still holds.
		try
		{
			if(sDistanceMetric.equals("Euclidean"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kEuclidean);
			}
	
			if(sDistanceMetric.equals("Manhattan"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kManhattan);
			}
	
			if(sDistanceMetric.equals("Euclidean Squared"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kEuclideanSquared);
			}
			
			if(sDistanceMetric.equals("Pearson Correlation"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kPearsonCorrelation);
			}
	
			if(sDistanceMetric.equals("Spearman"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kSpearman);
			}
			
			if(sDistanceMetric.equals("Chebychev"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kChebychev);
			}
			
			if(sDistanceMetric.equals("Pearson Squared"))
			{
				m_model.setPointBasedDistanceMetricType(PointBasedDistanceMetricType.e_kPearsonSquared);
			}
			
		} catch(IllegalArgumentException iae)
		{
			//revert to the way it was, to show the user what was
			//actually ok for the model
			updateDisplay();		
	 	}
	}
	
	/**
	 * @return ParameterModel
	 */
	public ParameterModel getParameterModel() {
		return m_model;
	}

	// update the widgets so they reflect the settings in the model
	protected void updateDisplay() {
		PointBasedDistanceMetricType metric;
		int nMetric;
		
		// The target profile and include flags are loaded into the table model before the combo is
		// set.
		m_tableDataModel.setData( m_model.getTargetProfile() );
        m_tableDataModel.setIncludeData( m_model.getIncludeData() );
		nMetric = m_model.getDistanceMetric().getValue();
		metric = PointBasedDistanceMetricType.enumOf(nMetric);
		
		if(metric.equals(PointBasedDistanceMetricType.e_kEuclidean))
		{
			// Selecting an item fires the combo's action listener, which writes the same metric
			// back. The model fires no change for an equal value, so this does not loop.
			m_PointBasedDistanceMetricCombo.setSelectedItem("Euclidean");
		}						
		else if(metric.equals(PointBasedDistanceMetricType.e_kEuclideanSquared)) 
		{
			m_PointBasedDistanceMetricCombo.setSelectedItem("Euclidean Squared");
		}
		else if(metric.equals(PointBasedDistanceMetricType.e_kChebychev)) 
		{
			m_PointBasedDistanceMetricCombo.setSelectedItem("Chebychev");
		}
		else if(metric.equals(PointBasedDistanceMetricType.e_kManhattan)) 
		{
			m_PointBasedDistanceMetricCombo.setSelectedItem("Manhattan");
		}
		else if(metric.equals(PointBasedDistanceMetricType.e_kPearsonCorrelation)) 
		{
			m_PointBasedDistanceMetricCombo.setSelectedItem("Pearson Correlation");
		}
		else if(metric.equals(PointBasedDistanceMetricType.e_kPearsonSquared)) 
		{
			m_PointBasedDistanceMetricCombo.setSelectedItem("Pearson Squared");
		}
		else if(metric.equals(PointBasedDistanceMetricType.e_kSpearman)) 
		{
			m_PointBasedDistanceMetricCombo.setSelectedItem("Spearman");
		}
		else
		{
			// A metric with no combo entry stops the refresh before the enabled states below are
			// applied.
			throw new IllegalArgumentException(
				"ProfileMatchingParameterView.updateDisplay() - Invalid metric type returned from parameters container.");
		}
				
		// Enablement follows the inherited editable flag on every refresh.
		m_PointBasedDistanceMetricCombo.setEnabled(m_bEditable);
        m_table.setEnabled(m_bEditable);
	}

	// Accessors
	
	/**
	 * @return boolean 
	 */
	public boolean getValuesWereChangedByUser() {
		return m_bValuesWereChangedByUser;
	}

	/**
	 * Sets the valuesWereChangedByUser flag.
	 */
	public void setValuesWereChangedByUser() {
		// The flag is only ever set, never cleared, in this class.
		m_bValuesWereChangedByUser = true;
	}
}
