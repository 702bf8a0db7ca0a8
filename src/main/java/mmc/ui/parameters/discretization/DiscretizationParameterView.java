package mmc.ui.parameters.discretization;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

import mmc.ui.CentralController;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.parameters.ParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.clustering.SpinBox;

/**
 * DiscretizationParameterView is a controller for the display and modification
 * of parameters for discretization related operations.
 */
public final class DiscretizationParameterView
    extends ParameterView
    implements ActionListener
{
    /**
     * Starts with an unconfigured model so updateDisplay always has something to read. Listeners
     * are attached only to models passed to setParameterModel, never to this one.
     */
    private DiscretizationParameters m_model = new DiscretizationParameters();
    private boolean m_bEditable = true;
    
    private final JLabel m_kOperationLabel = new JLabel();
    private final JComboBox m_kOperationOptions = new JComboBox();
    private final JRadioButton m_kEachRowButton = new JRadioButton();
    private final JRadioButton m_kEachColumnButton = new JRadioButton();
    private final JRadioButton m_kGlobalDiscretizationButton = new JRadioButton();
    private final JLabel m_kNumberOfRows = new JLabel();
    private final JLabel m_kNumberOfColumns = new JLabel();
    private final SpinBox m_kNumberOfBins = new SpinBox(1);
    
    /** The text used to label the operation. */
    public static final String m_ksOperationLabel = "Operation";
    /** The text used to describe the Quantile Discretization operation. */
    public static final String m_ksQuantileDiscretizationOperation
        = "Quantile Discretization";
    /** The text used to describe the Range Discretization operation. */
    public static final String m_ksRangeDiscretizationOperation
        = "Range Discretization";
    /** The text used to label the target. */
    public static final String m_ksTargetLabel = "Target";
    /** The text used to describe the value that row based discretization targets. */
    public static final String m_ksEachRowTarget = "Per Sample";
    /** The text used to describe the value that column based discretization targets. */
    public static final String m_ksEachColumnTarget = "Per Gene";
    /** The text used to describe the value that globally based discretization targets. */
    public static final String m_ksGlobalTarget = "All Data";
    /** The text to use to label the dataset information. */
    public static final String m_ksDatasetInformationTitle = "Dataset Information";
    /** The text to use to label the number of rows. */
    public static final String m_ksNumberOfRowsLabel = "Number of Samples: ";
    /** The text to use to label the number of columns. */
    public static final String m_ksNumberOfColumnsLabel = "Number of Genes: ";
    /** The text to use to label the number of bins. */
    public static final String m_ksNumberOfBinsLabel = "Number of Bins: ";
    
    /**
     * Creates an instance of a DiscretizationParameterView.
     */
    public DiscretizationParameterView()
    {
        // Builds the widgets only. They are filled from a model by setParameterModel or by a later
        // property change.
        initializeDisplay();
    }

    /** 
     * Invoked when an action occurs.
     *
     * @param kEvent Contains information about the action.
     */
    public void actionPerformed(ActionEvent kEvent)
    {
        // Dispatches on the identity of the source object. Each widget registers this view as its
        // action listener in its initialize method.
        Object kSource = kEvent.getSource();
        
        if (kSource == m_kOperationOptions)
        {
            commitOperationOption();
        }
        else if (kSource == m_kEachRowButton)
        {
            commitRowTargetOption();
        }
        else if (kSource == m_kEachColumnButton)
        {
            commitColumnTargetOption();
        }
        else if (kSource == m_kGlobalDiscretizationButton)
        {
            commitGlobalTargetOption();
        }
        else if (kSource == m_kNumberOfBins)
        {
            commitNumberOfBins();
        }
    }

    /**
     * Commits any changes in the column target option to the model.
     */
    private void commitColumnTargetOption()
    {
        // Commits only while this button is selected. Committing the current target again does
        // nothing, because setTarget returns early.
        if (m_kEachColumnButton.isSelected())
        {
            CentralController.logMessage("DiscretizationParameterView: " +
                                         "discretize column");
            
            try
            {
                m_model.setTarget(DiscretizationParameters.e_kDiscretizeColumns);
            }
            catch (DescriptiveIllegalArgumentException e)
            {
                // A rejected value leaves the widgets out of step with the model, so they are
                // reloaded from the model before the message is shown.
                updateDisplay();
                showError(e);
            }
            catch (IllegalArgumentException e)
            {
                // A plain argument error carries no text for the user, so the display is only
                // resynchronized.
                updateDisplay();
            }
        }
    }

    /**
     * Commits any changes in the global target option to the model.
     */
    private void commitGlobalTargetOption()
    {
        if (m_kGlobalDiscretizationButton.isSelected())
        {
            CentralController.logMessage("DiscretizationParameterView: " +
                                         "discretize globally");
            
            try
            {
                m_model.setTarget(DiscretizationParameters.e_kGlobalDiscretization);
            }
            catch (DescriptiveIllegalArgumentException e)
            {
                // The same recovery as for the column target: reload the widgets first, then
                // report.
                updateDisplay();
                showError(e);
            }
            catch (IllegalArgumentException e)
            {
                updateDisplay();
            }
        }
    }

    /**
     * Commits any changes in the row target option to the model.
     */
    private void commitRowTargetOption()
    {
        if (m_kEachRowButton.isSelected())
        {
            CentralController.logMessage("DiscretizationParameterView: " +
                                         "discretize row");
            
            try
            {
                m_model.setTarget(DiscretizationParameters.e_kDiscretizeRows);
            }
            catch (DescriptiveIllegalArgumentException e)
            {
                // The same recovery as for the column target: reload the widgets first, then
                // report.
                updateDisplay();
                showError(e);
            }
            catch (IllegalArgumentException e)
            {
                updateDisplay();
            }
        }
    }

    /**
     * Commits any changes in the number of bins option to the model.
     */
    private void commitNumberOfBins()
    {
        try
        {
            // The model may store a corrected count before throwing. For example, entering 1
            // stores 2, and entering 12 with the per-sample target on a 10-column table stores 10.
            // updateDisplay then shows the corrected value.
            m_model.setNumberOfBins(m_kNumberOfBins.intValue());
        }
        catch (DescriptiveIllegalArgumentException e)
        {
            updateDisplay();
            showError(e);
        }
        catch (IllegalArgumentException e)
        {
            updateDisplay();
        }
    }

    /**
     * Commits any changes in the operation option to the model.
     */
    private void commitOperationOption()
    {
        // Maps by display text rather than by index, so the sorted item order does not matter. A
        // null or unrecognized selection becomes the invalid identifier, which setOperationType
        // rejects, and the display is resynchronized.
        String ksOption = (String) m_kOperationOptions.getSelectedItem();
        int nOperation;
        
        if (m_ksQuantileDiscretizationOperation.equals(ksOption))
        {
            nOperation = DiscretizationParameters.e_kQuantileDiscretization;
        }
        else if (m_ksRangeDiscretizationOperation.equals(ksOption))
        {
            nOperation = DiscretizationParameters.e_kRangeDiscretization;
        }
        else
        {
            nOperation = DiscretizationParameters.e_kInvalidParameterIdentifier;
        }
        
        try
        {
            m_model.setOperationType(nOperation);
        }
        catch (DescriptiveIllegalArgumentException e)
        {
            updateDisplay();
            showError(e);
        }
        catch (IllegalArgumentException e)
        {
            updateDisplay();
        }
    }
    
    /**
     * Creates a JComponent to display the information about the
     * dataset.
     *
     * @return The component that displays the information about the current
     * dataset.
     */
    private JComponent createDatasetInformationComponent()
    {
        JPanel kComponent = new JPanel(new GridBagLayout());
        kComponent.setBorder(new TitledBorder(m_ksDatasetInformationTitle));
        
        GridBagConstraints kConstraints = new GridBagConstraints();
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        
        kConstraints.gridx = 0;
        kConstraints.gridy = 0;
        kConstraints.weightx = 0.0;
        // Columns are labelled as genes and rows as samples, and the column pair is placed first.
        kComponent.add(new JLabel(m_ksNumberOfColumnsLabel), kConstraints);
        
        kConstraints.gridx = 1;
        kConstraints.gridy = 0;
        // Only the value labels take weight, so extra width goes to the numbers and the captions
        // keep their preferred size.
        kConstraints.weightx = 1.0;
        kComponent.add(m_kNumberOfColumns, kConstraints);
        
        JLabel kNumberOfRowsLabel = new JLabel(m_ksNumberOfRowsLabel);
        // The left inset separates the second caption from the first value.
        kNumberOfRowsLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
        
        kConstraints.gridx = 2;
        kConstraints.gridy = 0;
        kConstraints.weightx = 0.0;
        kComponent.add(kNumberOfRowsLabel, kConstraints);
        
        kConstraints.gridx = 3;
        kConstraints.gridy = 0;
        kConstraints.weightx = 1.0;
        kComponent.add(m_kNumberOfRows, kConstraints);
        
        return kComponent;
    }
    
    /**
     * Creates a component for the number of bins option.
     *
     * @return The component representing the option.
     */
    protected JComponent createNumberOfBinsComponent()
    {
        // Attaches listeners, so this must run only once per view.
        initializeNumberOfBinsOption();
        
        JPanel kComponent = new JPanel(new GridBagLayout());
        kComponent.setBorder(new TitledBorder(m_ksNumberOfBinsLabel));
        
        GridBagConstraints kConstraints = new GridBagConstraints();
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kConstraints.weightx = 1.0;
        kConstraints.gridx = 0;
        kConstraints.gridy = 0;

        kComponent.add(m_kNumberOfBins, kConstraints);
               
        return kComponent;
    }
    
    /**
     * Creates a component for the operation option.
     *
     * @return The component representing the option.
     */
    protected JComponent createOperationOptionComponent()
    {
        // Adds items to the combo box, so this must run only once or the list gets duplicate
        // entries.
        initializeOperationOption();
        
        JPanel kComponent = new JPanel(new GridBagLayout());
        GridBagConstraints kConstraints = new GridBagConstraints();
        kComponent.setBorder(new TitledBorder(m_ksOperationLabel));
        
        kConstraints.gridx = 0;
        kConstraints.gridy = 0;
        kConstraints.weightx = 1.0;
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kComponent.add(m_kOperationOptions, kConstraints);
        
        return kComponent;
    }
    
    /**
     * Initializes and creates a component for the target option.
     *
     * @return The component representing the target option.
     */
    protected JComponent createTargetOptionComponent()
    {
        // Creates a new button group and registers listeners. A second call would make each click
        // commit twice.
        initializeTargetOption();
        
        // One column of three rows, in column, row, global order, independent of the order used in
        // initializeTargetOption.
        JPanel kComponent = new JPanel(new GridLayout(3, 1));
        kComponent.setBorder(new TitledBorder(m_ksTargetLabel));
        
        kComponent.add(m_kEachColumnButton);
        kComponent.add(m_kEachRowButton);
        kComponent.add(m_kGlobalDiscretizationButton);
        
        return kComponent;
    }

    /** 
     * Returns the current model.
     *
     * @return The current model.
     */
    public final ParameterModel getParameterModel()
    {
        return m_model;
    }
    
    /**
     * Returns the text that should be used to display the given
     * operation type.
     * 
     * @param nOperationType The operation type to get the display for.
     *
     * @return The text that should be used when trying to describe the
     * given identifier in a view.
     */
    public static String getViewTextForOperation(int nOperationType)
    {
        String ksText;
        
        if (DiscretizationParameters.e_kQuantileDiscretization == nOperationType)
        {
            ksText = m_ksQuantileDiscretizationOperation;
        }
        else if (DiscretizationParameters.e_kRangeDiscretization == nOperationType)
        {
            ksText = m_ksRangeDiscretizationOperation;
        }
        else
        {
            // Never returns null. An unmatched identifier gets a fixed text that is not an item of
            // the combo box.
            ksText = "Unknown Operation Type";
        }
        
        return ksText;
    }
    
    /**
     * Initializes the display.
     */
    protected void initializeDisplay()
    {
        setLayout(new GridBagLayout());
        
        GridBagConstraints kConstraints = new GridBagConstraints();
        // All four sections share one constraints object. Fill BOTH and weightx 1.0 carry over,
        // and only gridy changes per section.
        kConstraints.fill = GridBagConstraints.BOTH;
        
        kConstraints.gridx = 0;
        kConstraints.gridy = 0;
        kConstraints.weightx = 1.0;
        add(createDatasetInformationComponent(), kConstraints);
        
        // add the components to the parent
        kConstraints.gridx = 0;
        kConstraints.gridy = 1;
        add(createOperationOptionComponent(), kConstraints);
        
        kConstraints.gridx = 0;
        kConstraints.gridy = 2;
        add(createTargetOptionComponent(), kConstraints);
        
        kConstraints.gridx = 0;
        kConstraints.gridy = 3;
        add(createNumberOfBinsComponent(), kConstraints);
    }
    
    /**
     * Initializes the number of bins option component.
     */
    private void initializeNumberOfBinsOption()
    {
        // The view also listens to the spin box's property changes. Any property name except
        // inChangingMode triggers updateDisplay.
        m_kNumberOfBins.addPropertyChangeListener(this);
        m_kNumberOfBins.setEnabled(true);
        m_kNumberOfBins.addActionListener(this);
    }

    /**
     * Initializes the operation option component.
     */
    private void initializeOperationOption()
    {
        // create and initialize the display
        m_kOperationLabel.setText(m_ksOperationLabel);
        
        // setup the options
        String[] ksOperationOptions = { m_ksQuantileDiscretizationOperation,
                                        m_ksRangeDiscretizationOperation };
        // Alphabetical order places Quantile before Range. commitOperationOption matches by text,
        // so this order can change freely.
        Arrays.sort(ksOperationOptions);
        for (int i = 0; i < ksOperationOptions.length; i++)
        {
            m_kOperationOptions.addItem(ksOperationOptions[i]);
        }
        
        m_kOperationOptions.addActionListener(this);
    }
    
    /**
     * Initializes the target option component.
     */
    private void initializeTargetOption()
    {
        // create and initialize the display
        m_kEachRowButton.setText(m_ksEachRowTarget);
        m_kEachColumnButton.setText(m_ksEachColumnTarget);
        m_kGlobalDiscretizationButton.setText(m_ksGlobalTarget);
        // The group makes the three targets mutually exclusive in the widgets, matching the single
        // target flag that setTarget leaves set.
        ButtonGroup kTargetChoices = new ButtonGroup();
        
        kTargetChoices.add(m_kEachRowButton);
        kTargetChoices.add(m_kEachColumnButton);
        kTargetChoices.add(m_kGlobalDiscretizationButton);
        
        // setup the options
        m_kEachRowButton.addActionListener(this);
        m_kEachColumnButton.addActionListener(this);
        m_kGlobalDiscretizationButton.addActionListener(this);
    }

    /** 
     * Returns whether the current model is in an editable state.
     *
     * @return Whether the current model is in an editable state.
     */
    public final boolean isEditable()
    {
        return m_bEditable;
    }
    
    /**
     * Invoked when the target of the listener has changed its state.
     *
     * @param kEvent A PropertyChangeEvent object.
     */
    public void propertyChange(PropertyChangeEvent kEvent)
    {
        // Base handling runs first. Then any property except inChangingMode, whether from the
        // model or the spin box, reloads the widgets.
        super.propertyChange(kEvent);
        
        if (!"inChangingMode".equals(kEvent.getPropertyName()))
        {
            updateDisplay();
        }
    }
    
    /** 
     * Sets whether this display should allow editting.
     *
     * @param bTrueToAllowEdit If true, then components will be editable. If
     * false, then they won't.
     */
    public final void setEditable(boolean bTrueToAllowEdit)
    {
        // Refreshes only on an actual change, since updateDisplay also reselects and re-enables
        // every widget.
        if (m_bEditable != bTrueToAllowEdit)
        {
            m_bEditable = bTrueToAllowEdit;
            updateDisplay();
        }
    }
    
    /** 
     * Sets the current model for the view to represent.
     *
     * @param kModel The new model for the view to represent.
     */
    public void setParameterModel(ParameterModel kModel)
    {
        // Both checks run before the old model is detached, so a rejected argument leaves the
        // current model and its listener in place.
        if (null == kModel)
        {
            throw new IllegalArgumentException("Model parameter is null.");
        }
        else if (!(kModel instanceof DiscretizationParameters))
        {
            throw new IllegalArgumentException(
                "This view requires a discretization specific parameter model.");
        }
        if (null != m_model)
        {
            // Detaches from the old model first, so its later changes no longer drive this view.
            m_model.removePropertyChangeListener(this);
        }
        
        m_model = (DiscretizationParameters) kModel;
        m_model.addPropertyChangeListener(this);
        
        updateDisplay();
    }
    
    /**
     * Updates the display based on the state of the model.
     */
    protected void updateDisplay()
    {
        if (null == m_model)
        {
            throw new IllegalStateException(
                "DicretizationParameterView.updateDisplay() " +
                "- The model must be set before the display can be updated.");
        }
        
        boolean bEditable = isEditable();
        int nOperationType = m_model.getOperationType();
        // getOperationType yields only quantile or range, and both texts are items of the combo
        // box.
        String ksOptionChoice = getViewTextForOperation(nOperationType);
        
        // setup the operation option
        if (null != ksOptionChoice)
        {
            // Selecting an item fires an action event, which calls commitOperationOption with the
            // model's current type. setOperationType returns early for an unchanged type, so this
            // does not loop.
            m_kOperationOptions.setSelectedItem(ksOptionChoice);
        }
        else
        {
            CentralController.logMessage("Unknown operation type: "
                                         + (new mmc.cdl.Integer(nOperationType)).toString());
        }
        m_kOperationOptions.setEnabled(bEditable);
        
        // setup the target option
        int nTarget = m_model.getTarget();
        if (DiscretizationParameters.e_kDiscretizeRows == nTarget)
        {
            // setSelected changes the selection without firing an action event, so no commit
            // results.
            m_kEachRowButton.setSelected(true);
        }
        else if (DiscretizationParameters.e_kDiscretizeColumns == nTarget)
        {
            m_kEachColumnButton.setSelected(true);
        }
        else if (DiscretizationParameters.e_kGlobalDiscretization == nTarget)
        {
            m_kGlobalDiscretizationButton.setSelected(true);
        }
        else
        {
            CentralController.logMessage("Unknown target type: "
                                         + (new mmc.cdl.Integer(nTarget)).toString());
        }
        // Editability is applied first. The table-size checks below may then disable targets that
        // do not apply, so they must stay after these calls.
        m_kEachRowButton.setEnabled(bEditable);
        m_kEachColumnButton.setEnabled(bEditable);
        m_kGlobalDiscretizationButton.setEnabled(bEditable);
        
        // setup the number of rows
        int nNumberOfRows = m_model.getNumberOfTableRows();
        m_kNumberOfRows.setText(Integer.toString(nNumberOfRows));
        
        // With one row only per-sample discretization is offered. setNumberOfTableRows also forces
        // that target in the model.
        if (nNumberOfRows == 1)
        {
            m_kEachColumnButton.setEnabled(false);
            m_kGlobalDiscretizationButton.setEnabled(false);
        }
        
        // setup the number of columns
        int nNumberOfColumns = m_model.getNumberOfTableColumns();
        m_kNumberOfColumns.setText(Integer.toString(nNumberOfColumns));
        
        // With one column only per-gene discretization is offered.
        if (nNumberOfColumns == 1)
        {
            m_kEachRowButton.setEnabled(false);
            m_kGlobalDiscretizationButton.setEnabled(false);
        }
        
        // setup the number of bins
        int nNumberOfBins = m_model.getNumberOfBins();
        m_kNumberOfBins.setCurrentValue(nNumberOfBins);
        m_kNumberOfBins.setEnabled(bEditable);
    }
    
    /**
     * Called whenever the value of the drop down list changes.
     *
     * @param kEvent Information about the event.
     */
    public void valueChanged(ListSelectionEvent kEvent)
    {
        // Ignores intermediate events while the selection is still being adjusted.
        if (kEvent.getValueIsAdjusting())
        {
            return;
        }

        if (kEvent.getSource() == m_kOperationOptions)
        {
            commitOperationOption();
        }
    }
}
