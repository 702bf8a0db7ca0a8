package mmc.ui.parameters.discretization;

import mmc.cdl.DataPackage;
import mmc.cdl.Type;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;

/**
 * DiscretizationParameters is an implementation of the ParameterModel
 * interface. This model is used to define the behavior of the discretization
 * algorithm.
 */
public final class DiscretizationParameters
    extends AbstractParameterModel
{
    /** Marker for when a invalid value is in use or being used. */
    public static final int e_kInvalidParameterIdentifier = 0;
    /** The algorithm type should be set to quantile discretization. */
    public static final int e_kQuantileDiscretization = 19000;
    /** The algorithm type should be set to range discretization. */
    public static final int e_kRangeDiscretization = 19001;
    /** The target of the algorithm should be set to discretize rows. */
    public static final int e_kDiscretizeRows = 19002;
    /** The target of the algorithm should be set to discretize columns. */
    public static final int e_kDiscretizeColumns = 19003;
    /** The target of the algorithm should be set to globally discretize. */
    public static final int e_kGlobalDiscretization = 19004;
    /** The parameter should the number of bins value. */
    public static final int e_kNumberOfBins = 19005;
    
    /** The maxiumum number of bins that can be specified. */
    public static final int knMaximumNumberOfBins = 128;
    
    /** The number of rows in the current table. */
    private int m_nTableRows = 0;
    /** The number of columnss in the current table. */
    private int m_nTableColumns = 0;
    /** The current number of bins to use for the discretization algorithms. */
    private int m_nNumberOfBins = 0;
    /** If true, then the quantile discretization algorithm should be used. */
    private boolean m_bQuantileDiscretization = false;
    /** If true, then the range discretization algorithm should be used. */
    private boolean m_bRangeDiscretization = false;
    /** If true, then the rows should be discretized individually. */
    private boolean m_bDiscretizeRows = false;
    /** If true, then the columns should be discretized individually. */
    private boolean m_bDiscretizeColumns = false;
    /** If true, then the table should be discretized globally. */
    private boolean m_bGlobalDiscretization = false;

    /**
     * Returns if the table should be discretized globally.
     *
     * @return If the table should be discretized globally.
     */
    public boolean isDiscretizingGlobally()
    {
        return m_bGlobalDiscretization;
    }

    /**
     * Gets the number of bins to use when discretizing.
     *
     * @return The number of bins to use when discretizing.
     */
    public int getNumberOfBins()
    {
        return m_nNumberOfBins;
    }
    
    /**
     * Gets the number of rows in the table that is associated with
     * this model.
     *
     * @return The number of rows in the table that is associated with
     * this model.
     */
    public int getNumberOfTableRows()
    {
        return m_nTableRows;
    }
    
    /**
     * Gets the number of columns in the table that is associated with
     * this model.
     *
     * @return The number of columns in the table that is associated with
     * this model.
     */
    public int getNumberOfTableColumns()
    {
        return m_nTableColumns;
    }
    
    /**
     * Returns an array containing all of the parameters currently specified
     * by this model.
     *
     * @return An array containing all of the parameters currently specified
     * by this model.
     */
    public DataPackage[] getParameters()
    {
        // Always three entries, in this fixed order: target, algorithm, bin count. Rows take
        // precedence over global for the target, and any other state is written as columns. The
        // algorithm is quantile if set and range otherwise.
        DataPackage[] akParameters = new DataPackage[3];
        
        // add the target
        if (m_bDiscretizeRows)
        {
            akParameters[0] = new DataPackage(new mmc.cdl.Integer(e_kDiscretizeRows),
                                              Type.e_kBoolean,
                                              new mmc.cdl.Boolean(true));
        }
        else if (m_bGlobalDiscretization)
        {
            akParameters[0] = new DataPackage(new mmc.cdl.Integer(e_kGlobalDiscretization),
                                              Type.e_kBoolean,
                                              new mmc.cdl.Boolean(true));
        }
        else
        {
            akParameters[0] = new DataPackage(new mmc.cdl.Integer(e_kDiscretizeColumns),
                                              Type.e_kBoolean,
                                              new mmc.cdl.Boolean(true));
        }
        
        // add the algorithm
        if (m_bQuantileDiscretization)
        {
            akParameters[1] = new DataPackage(new mmc.cdl.Integer(e_kQuantileDiscretization),
                                              Type.e_kBoolean,
                                              new mmc.cdl.Boolean(true));
        }
        else
        {
            akParameters[1] = new DataPackage(new mmc.cdl.Integer(e_kRangeDiscretization),
                                              Type.e_kBoolean,
                                              new mmc.cdl.Boolean(true));
        }
        
        // add the number of bins
        akParameters[2] = new DataPackage(new mmc.cdl.Integer(e_kNumberOfBins),
                                          Type.e_kInteger,
                                          new mmc.cdl.Integer(m_nNumberOfBins));
        
        return akParameters;
    }
    
    /**
     * Returns the operation type that has been specified.
     *
     * @return The operation type that has been specified.
     */
    public int getOperationType()
    {
        // Quantile wins if set. Otherwise range is reported, including when neither flag is set.
        if (m_bQuantileDiscretization)
        {
            return e_kQuantileDiscretization;
        }
        else
        {
            return e_kRangeDiscretization;
        }
    }
    
    /**
     * Returns the target type that has been specified.
     *
     * @return The target type that has been specified.
     */
    public int getTarget()
    {
        // Columns take precedence, then global. Any other state, including no flag set, reports
        // rows.
        if (m_bDiscretizeColumns)
        {
            return e_kDiscretizeColumns;
        }
        else if (m_bGlobalDiscretization)
        {
            return e_kGlobalDiscretization;
        }
        else
        {
            return e_kDiscretizeRows;
        }
    }
    
    /**
     * Resets the model to all of it's default values for the parameters.
     */
    public void resetToDefaults()
    {
        // set to default values
        m_nNumberOfBins = 3;
        // Writes the fields directly and fires no events. Table sizes are left as they are, so the
        // default of 3 bins is not checked against them.
        m_bQuantileDiscretization = true;
        m_bRangeDiscretization = false;
        m_bDiscretizeRows = false;
        m_bDiscretizeColumns = true;
        m_bGlobalDiscretization = false;
    }
    
    /**
     * Sets the number of bins that should be used when discretizing.
     *
     * @param nNumberOfBins The number of bins that should be used when 
     * discretizing.
     *
     * @throws DescriptiveIllegalArgumentException If the number of bins is
     * less than 2 or if the number of bins is greater than the number of
     * columns when the rows are being discretized or if the number of bins is
     * greater than the number of rows when the columns are being descritized.
     * @throws IllegalArgumentException If the number of bins is zero or less.
     */
    public void setNumberOfBins(int nNumberOfBins)
    {
        // Zero or a negative value is rejected without changing the stored count.
        if (nNumberOfBins <= 0)
        {
            throw new IllegalArgumentException("The number of bins must be " +
                                               "greater than zero.");
        }
        // A request for 1 stores 2 before throwing, so a display refreshed after the exception
        // shows the minimum. No change event is fired.
        if (nNumberOfBins <= 1)
        {
            m_nNumberOfBins = 2;
            
            String[] ksMessage = new String[1];
            ksMessage[0] = "The number of bins has to be at least 2.";
            throw new DescriptiveIllegalArgumentException(ksMessage);
        }
        
        // A table size limits the count only when it is above 1. A size of 0 (not yet set) or 1
        // imposes no limit. For example, with the per-row target and 10 columns, a request of 12
        // stores 10 and throws.
        if (m_bDiscretizeRows)
        {
            if (nNumberOfBins > m_nTableColumns
                && m_nTableColumns > 1)
            {
                m_nNumberOfBins = m_nTableColumns;
                
                String[] ksMessage = new String[1];
                ksMessage[0] = "The number of bins has to be less than the " +
                    "number of columns.";
                
                throw new DescriptiveIllegalArgumentException(ksMessage);
            }
        }
        else if (m_bDiscretizeColumns
                 && nNumberOfBins > m_nTableRows
                 && m_nTableRows > 1)
        {
            // With the per-column target on 5 rows, a request of 8 stores 5 and throws. The global
            // target has no size limit.
            m_nNumberOfBins = m_nTableRows;
            String[] ksMessage = new String[1];
            ksMessage[0] = "The number of bins has to be less than or equal " +
                "to the number of rows.";
            
            throw new DescriptiveIllegalArgumentException(ksMessage);
        }
        
        // remap maximum to the maximum value
        if (nNumberOfBins > knMaximumNumberOfBins)
        {
            // The cap is applied after the table checks. With the per-row target on 200 columns, a
            // request of 150 is stored as 128 without an exception.
            nNumberOfBins = knMaximumNumberOfBins;
        }
        
        // reset the value
        if (m_nNumberOfBins != nNumberOfBins)
        {
            // Listeners are notified only here. The corrective stores above change the value
            // silently.
            int nOldNumberOfBins = m_nNumberOfBins;
            m_nNumberOfBins = nNumberOfBins;

            firePropertyChangeEvent("NumberOfBins",
                                    new Integer(nOldNumberOfBins),
                                    new Integer(m_nNumberOfBins));
        }
    }
    
    /**
     * Sets the number of columns in the table that is associated with
     * this model.
     *
     * @param nNumberOfColumns The number of columns in the table that
     * is associated with this model.
     *
     * @throws IllegalArgumentException If <i>nNumberOfColumns</i>
     * is zero or less.
     */
    public void setNumberOfTableColumns(int nNumberOfColumns)
    {
        // Rejected before anything changes.
        if (nNumberOfColumns <= 0)
        {
            throw new IllegalArgumentException("The number of columns " +
                                               "must be greater than zero.");
        }
        
        // DiscretizeRows requires that the number of bins be
        // no more than the number of colums
        if (m_bDiscretizeRows
            && m_nNumberOfBins > nNumberOfColumns)
        {
            // The bin count is lowered before the column count is stored, so the bins event fires
            // first. For example, 8 bins with the per-row target and 5 columns become 5.
            int nOldNumberOfBins = m_nNumberOfBins;
            m_nNumberOfBins = nNumberOfColumns;
            
            firePropertyChangeEvent("NumberOfBins",
                                    new Integer(nOldNumberOfBins),
                                    new Integer(m_nNumberOfBins));
        }
        
        // update the value
        if (m_nTableColumns != nNumberOfColumns)
        {
            int nOldTableColumns = m_nTableColumns;
            m_nTableColumns = nNumberOfColumns;
            
            firePropertyChangeEvent("NumberOfColumns",
                                    new Integer(nOldTableColumns),
                                    new Integer(m_nTableColumns));
        }
    }
    
    /**
     * Sets the number of rows in the table that is associated with
     * this model.
     *
     * @param nNumberOfRows The number of rows in the table that
     * is associated with this model.
     *
     * @throws IllegalArgumentException If <i>nNumberOfRows</i>
     * is zero or less.
     */
    public void setNumberOfTableRows(int nNumberOfRows)
    {
        if (nNumberOfRows <= 0)
        {
            throw new IllegalArgumentException("The number of rows " +
                                               "must be greater than zero.");
        }
        
        // DiscretizeColumns requires that the number of bins be
        // no more than the number of rows
        if (m_bDiscretizeColumns
            && m_nNumberOfBins > nNumberOfRows)
        {
            // For example, with the per-column target, 8 bins and 5 rows, the bins become 5.
            int nOldNumberOfBins = m_nNumberOfBins;
            m_nNumberOfBins = nNumberOfRows;
            
            firePropertyChangeEvent("NumberOfBins",
                                    new Integer(nOldNumberOfBins),
                                    new Integer(m_nNumberOfBins));
        }
        
        // update the value
        if (m_nTableRows != nNumberOfRows)
        {
            int nOldTableRows = m_nTableRows;
            m_nTableRows = nNumberOfRows;
            
            firePropertyChangeEvent("NumberOfRows",
                                    new Integer(nOldTableRows),
                                    new Integer(m_nTableRows));
        }
        
        // change the target if the rows are 1
        if (nNumberOfRows == 1)
        {
            // With a single row, per-row is forced as the target. setTarget then clamps the bins
            // to the column count and raises them to at least 2, firing its event only if the
            // target actually changed.
            setTarget(e_kDiscretizeRows);
        }
    }
    
    /**
     * Sets the value of the operation type parameter.
     *
     * @param nOperationType Sets the value of the operation type parameter.
     *
     * @throws IllegalArgumentException If the parameter is invalid.
     */
    public void setOperationType(int nOperationType)
    {
        // make sure we're valid
        if (nOperationType != e_kQuantileDiscretization
            && nOperationType != e_kRangeDiscretization)
        {
            // Rejects every other value, including the invalid identifier 0 that the view sends
            // for an unrecognized selection.
            throw new IllegalArgumentException("Parameter is invalid.");
        }
        
        // An unchanged type returns without an event. updateDisplay relies on this when it
        // reselects the combo box.
        if (m_bRangeDiscretization
            && nOperationType == e_kRangeDiscretization)
        {
            return;
        }
        
        if (m_bQuantileDiscretization
            && nOperationType == e_kQuantileDiscretization)
        {
            return;
        }
        
        // update the current values
        m_bQuantileDiscretization = false;
        m_bRangeDiscretization = false;
        
        // Both flags were cleared above, so exactly one algorithm flag is true after this.
        if (nOperationType == e_kRangeDiscretization)
        {
            m_bRangeDiscretization = true;
        }
        else
        {
            m_bQuantileDiscretization = true;
        }
        
        // notify listeners that the parameters were changed
        firePropertyChangeEvent("OperationType", null, null);
    }
    
    /**
     * Sets the parameter to the value as specified by the given 
     * DataPacakge.
     * 
     * @param kParameter The parameter information that should be used
     * for updating the value of the parameter.
     * 
     */
    public void setParameter(DataPackage kParameter)
    {
        if (null == kParameter)
        {
            throw new IllegalArgumentException("DiscretizationParameters.setParameter" +
                                               " - Parameter is null.");
        }
        
        mmc.cdl.Integer rkIdentifier = kParameter.getIdentifier();
        
        // check the identifier and update the current values as necessary
        if (rkIdentifier.getValue() == e_kInvalidParameterIdentifier)
        {
            // 0 is reserved for invalid values and never names a parameter.
            throw new IllegalArgumentException("DiscretizationParameters." +
                                               "setParameter() - Invalid parameter.");
        }
        else if (rkIdentifier.getValue() == e_kQuantileDiscretization)
        {
            // Values are stored as given, without range checks, without clearing sibling flags and
            // without change events. The contained item must match the identifier's type or the
            // cast throws.
            m_bQuantileDiscretization = ((mmc.cdl.Boolean) kParameter.getContainedDataItem()).getValue();
        }
        else if (rkIdentifier.getValue() == e_kRangeDiscretization)
        {
            m_bRangeDiscretization = ((mmc.cdl.Boolean) kParameter.getContainedDataItem()).getValue();
        }
        else if (rkIdentifier.getValue() == e_kDiscretizeRows)
        {
            m_bDiscretizeRows = ((mmc.cdl.Boolean) kParameter.getContainedDataItem()).getValue();
        }
        else if (rkIdentifier.getValue() == e_kDiscretizeColumns)
        {
            m_bDiscretizeColumns = ((mmc.cdl.Boolean) kParameter.getContainedDataItem()).getValue();
        }
        else if (rkIdentifier.getValue() == e_kGlobalDiscretization)
        {
            m_bGlobalDiscretization = ((mmc.cdl.Boolean) kParameter.getContainedDataItem()).getValue();
        }
        else if (rkIdentifier.getValue() == e_kNumberOfBins)
        {
            // No minimum, maximum or table-size check is applied to a restored bin count.
            m_nNumberOfBins = ((mmc.cdl.Integer) kParameter.getContainedDataItem()).getValue();
        }
        else
        {
            throw new IllegalArgumentException("DiscretizationParameters." +
                                               "setParameter() - Unknown parameter.");
        }
    }
    
    /**
     * Sets the target for the discretization algorithm.
     *
     * @param nTargetType Sets the target of the algorithm.
     *
     * @throws IllegalArgumentException If the parameter is invalid.
     */
    public void setTarget(int nTargetType)
    {
        // make sure we're valid
        if (nTargetType != e_kDiscretizeRows
            && nTargetType != e_kDiscretizeColumns
            && nTargetType != e_kGlobalDiscretization)
        {
            throw new IllegalArgumentException("Parameter is invalid.");
        }
        
        // Reselecting the current target returns without touching the bins or firing an event.
        if ((m_bDiscretizeRows && nTargetType == e_kDiscretizeRows)
            || (m_bDiscretizeColumns && nTargetType == e_kDiscretizeColumns)
            || (m_bGlobalDiscretization && nTargetType == e_kGlobalDiscretization))
        {
            return;
        }
        
        // update the current values
        m_bDiscretizeRows = false;
        m_bDiscretizeColumns = false;
        m_bGlobalDiscretization = false;
        
        // All three flags were cleared above, so exactly one is true afterwards. A bin count
        // adjusted below gets no event of its own, only the TargetType event.
        if (nTargetType == e_kDiscretizeRows)
        {
            m_bDiscretizeRows = true;
            
            // Clamps to the column count, then floors at 2. The floor wins when there are fewer
            // than 2 columns: for example, 0 columns (not yet set) with 3 bins gives 2.
            if (m_nNumberOfBins > m_nTableColumns)
            {
                m_nNumberOfBins = m_nTableColumns;
            }
            if (m_nNumberOfBins < 2)
            {
                m_nNumberOfBins = 2;
            }
        }
        else if (nTargetType == e_kGlobalDiscretization)
        {
            // The global target keeps the bin count unchanged.
            m_bGlobalDiscretization = true;
        }
        else
        {
            m_bDiscretizeColumns = true;
            
            // The same clamp against the row count: 5 rows and 8 bins give 5, and 1 row gives 2.
            if (m_nNumberOfBins > m_nTableRows)
            {
                m_nNumberOfBins = m_nTableRows;
            }
            if (m_nNumberOfBins < 2)
            {
                m_nNumberOfBins = 2;
            }
        }
        
        // notify listeners that the parameters were changed
        firePropertyChangeEvent("TargetType", null, null);
    }
}
