package mmc.ui.parameters.apriori;

import java.util.ArrayList;

import mmc.cdl.Boolean;
import mmc.cdl.DataPackage;
import mmc.cdl.Double;
import mmc.cdl.Integer;
import mmc.cdl.Primitive;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultVector;
import mmc.cdl.helper.AbstractDataTypeFactory;
import mmc.ui.UserVisibleStrings;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;

/**
 * This class contains the specific parameters for an apriori rule discovery
 * operation.
 */
public final class AprioriParameters
extends AbstractParameterModel
{

    public AprioriParameters()
    {
        super();
    }

    /**
     * The default minimum support value to use.
     */
    public static final int g_knDefaultSupportLowerBound = 1;

    /**
     * The default lower bound for the minimum matthews correlation
     */
    public static final double g_kfDefaultNewMatthewsLower = 0.0;

    /**
     * The default minimum confidence value to use for rule discovery.
     */
    public static final double g_kfDefaultMinimumConfidence = 0.0;

    /**
     * The default mininmum lenth of an itemset
     */
    public static final int g_knDefaultMinimumNumberOfItems = 1;

    /**
     * The default maximum lenth of an itemset flag
     */
    public static final int g_knDefaultMaximumNumberOfItemsFlag = 0;

    /**
     * The default value for the newMatthewsLower flag
     */
    public static final int g_kfDefaultNewMatthewsLowerFlag = 0;

    /**
     * The default maximum length of an itemset.
     */
    public static final int g_knDefaultMaximumNumberOfItems = 8;

    /**
     * The default operation mode for the discovery application.  A value of true means
     * that the application will try tp discover rules to classify the input data.
     */
    public static final boolean g_knDefaultPredictionMode = true;

    /**
     * The default operation mode for the discovery application.  A value of true means
     * that the application will try to discover rules to classify the input data.
     */
    public static final boolean g_knDefaultDiscoveryMode = false;

    /**
     * The default sample size for the discovery sampling process.
     */
    public static final int g_knDefaultSampleSize = 3;

    /**
     * The default minimum support for the sampling process.
     */
    public static final int g_knDefaultSamplingMinimumSupportSize = 2;

    /**
     * The default sample cycling flag used for the sampling process.
     */
    public static final boolean g_kbDefaultSampleCyclingFlag = true;

    /**
     * Whether we use support culling in the discovery process or not
     */
    public static final boolean g_kbDefaultSupportCullingFlag = true;

    /**
     * Whether we use support annotation in the data viewer (put the column totals at the bottom
     * of the table).
     */
    public static final boolean g_kbDefaultSupportAnnotationFlag = true;

    /**
     * Identifier used to represent an invalid parameter identifier.
     */
    public static final Integer e_kInvalidParameterIdentifier =
        new Integer( 0 );

    /**
     * Identifier used for retrieving and setting the minimum number of items
     * for sampling.
     */
    public static final Integer e_kMinimumNumberOfItems =
        new Integer( 22001 );

    /**
     * Identifier used for retrieving and setting the maximum number of items.
     */
    public static final Integer e_kMaximumNumberOfItems =
        new Integer( 22002 );

    /**
     * Identifier used for retrieving and setting the discovery operation mode via the
     * parameter data transfer mechanism.
     */
    public static final Integer e_kDiscoveryMode =
        new Integer( 22006 );

    /**
     * Identifier used for retrieving and setting the pattern identification operation mode via the
     * parameter data transfer mechanism.
     */
    public static final Integer e_kPredictionMode =
        new Integer( 22007 );

    /**
     * Identifier used for retrieving and setting the classification column
     * number via the parameter data transfer mechanism.
     */
    public static final Integer e_kClassification =
        new Integer( 22000 );

    /**
     * Identifier used for retrieving and setting the discovery sample size via the
     * parameter data transfer mechanism.
     */
    public static final Integer e_kSampleSize =
        new Integer( 12001 );

    /**
     * Identifier used for retrieving and setting the sample cycling flag via the
     * parameter data transfer mechanism.
     */
    public static final Integer e_kSampleCycling =
        new Integer( 12002 );

    /**
     * Identifier used for retrieving and setting the minimum rule support via the
     * parameter data transfer mechanism.
     */
    public static final Integer e_kRuleMinimumSupport =
        new Integer( 22003 );

    /**
     * Identifier used for retrieving and setting the minimum rule confidence via the
     * parameter data transfer mechanism.
     */
    public static final Integer e_kRuleMinimumConfidence =
        new Integer( 22004 );

    /**
     * Identifier used for retrieving and setting the operation mode via the
     * parameter data transfer mechanism.
     */
    public static final Integer e_kOperationMode =
        new Integer( 22005 );

    /**
     * Identifier used for retrieving and setting the new matthews correlation coefficient via the
     * parameter data transfer mechanism.
     */
    public static final Integer e_kRuleMatthews =
        new Integer( 22008 );

    /**
     * The matching getter and setter are named MinimumNumberOfItems. Its identifier is
     * e_kMinimumNumberOfItems.
     */
    private int m_nSamplingMinimumNumberOfItems    =
        g_knDefaultMinimumNumberOfItems;

    private int m_nMaximumNumberOfItems    =
        g_knDefaultMaximumNumberOfItems;

    private double m_nRuleMinimumConfidence =
        g_kfDefaultMinimumConfidence;

    private boolean m_nPredictionMode =
        g_knDefaultPredictionMode;

    private boolean m_nDiscoveryMode =
        g_knDefaultDiscoveryMode;

    private int m_nNewMathewLowerFlag  =
        g_kfDefaultNewMatthewsLowerFlag;

    private int m_nMaximumNumberOfItemsFlag  =
        g_knDefaultMaximumNumberOfItemsFlag;

    
    private int m_nSampleSize =
        g_knDefaultSampleSize;

    private boolean m_bSampleCycling =
        g_kbDefaultSampleCyclingFlag;

    private int m_nRuleMinimumSupport =
        g_knDefaultSupportLowerBound;

    private double m_fNewMathewsLower =
        g_kfDefaultNewMatthewsLower;

    /**
     * Stays at 0 until setNumberOfTableRows is called, and sets the length of the categorical
     * vector.
     */
    private int m_nNumberOfTableRows = 0;

    private int m_nNumberOfTableColumns = 0;

    private String m_sTargetString = "";

    /**
     * Builds one character element for each table row of the data view. It reads
     * m_nNumberOfTableRows, so the table rows must be set first or the vector comes out empty.
     */
    private Vector createCategoricalVector()
    {
        Vector   catVector =
            createVector
            (
                m_nNumberOfTableRows
            ,   Type.e_kCharacter
            );

        int nTableRow;

        byte boolCategory;

        // Categories cycle through 0, 1 and 2 by row. For example, 5 rows give 0, 1, 2, 0, 1. That
        // is the same number of values as the example categories listed by
        // createRelevantCategoricalsForTable.
        for( nTableRow = 0; nTableRow < m_nNumberOfTableRows; nTableRow++ )
        {
            boolCategory = (byte)( nTableRow % 3 );

            catVector.setElement
            (
                new Integer( nTableRow )
            ,   new mmc.cdl.Character( boolCategory )
            );
        }

        return( catVector );
    }

    /**
     * Returns a new list on each call, holding the three example category strings in a fixed
     * order.
     */
    public ArrayList createRelevantCategoricalsForTable()
    {
        ArrayList    distinctCategoricalsList =
            new ArrayList();
        
        distinctCategoricalsList.add
        (
            UserVisibleStrings.g_ks_AprioriParameterView_ExampleCategory1
        );
        
        distinctCategoricalsList.add
        (
            UserVisibleStrings.g_ks_AprioriParameterView_ExampleCategory2
        );
        
        distinctCategoricalsList.add
        (
            UserVisibleStrings.g_ks_AprioriParameterView_ExampleCategory3
        );
        
        return( distinctCategoricalsList );       
    }

    /**
     * Creates a vector of nLength elements of the given type, each started from a fresh factory
     * instance of that type.
     */
    private Vector createVector
    (
        final int   nLength
    ,   final Type  type
    )
    {
        Primitive   template =
            (Primitive)
                AbstractDataTypeFactory.m_factory.newInstance( type );
        
        Primitive[]   elements =
            new Primitive[ nLength ];
        
        int       nElementIndex;
        
        // Each slot gets its own clone of the template instead of the same reference, so setting
        // one element does not change another.
        for( nElementIndex = 0; nElementIndex < nLength; nElementIndex++ )
        {
            elements[ nElementIndex ] =
                (Primitive)
                    template.clone();
        }
        
        Vector   newVector =
            new DefaultVector
            (
                type
            ,   new Integer( 0 )
            ,   new Boolean( false )
            ,   null
            ,   new Integer( nLength )
            ,   elements
            );
        
        return( newVector );        
    }

    /**
     * Retrieves the lower bound for the minimum matthews correlation
     *
     * @return The lower bound for the minimum matthews correlation
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#setNewMathewsLower(double)
     */
    public double getNewMathewsLower()
    {
        return( m_fNewMathewsLower );
    }

    /**
     * Retrieves the minimum support to use in search operators.
     *
     * @return The minimum support to be used for the search.
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#setRuleMinimumSupport( int )
     */
    public int getRuleMinimumSupport()
    {
        return( m_nRuleMinimumSupport );
    }

    /**
     * Returns the minimum length of an itemset
     *
     * @return The mininmum length of an itemset
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#setMinimumNumberOfItems( int )
     */
    public int getMinimumNumberOfItems()
    {
        return( m_nSamplingMinimumNumberOfItems );
    }

    /**
     * Returns the maximum length of an itemset
     *
     * @return The maximum length of an itemset
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#setMaximumNumberOfItems( int )
     */
    public int getMaximumNumberOfItems()
    {
        return( m_nMaximumNumberOfItems );
    }

    /**
     * Returns true in prediction mode, false in discovery mode.
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#setPredictionMode( boolean )
     */
    public boolean getPredictionMode()
    {
        return( m_nPredictionMode );
    }

    /**
     * Returns the maximum number of items flag (1 when it is set).
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#setMaximumNumberOfItemsFlag( int )
     */
    public int getMaximumNumberOfItemsFlag()
    {
        return( m_nMaximumNumberOfItemsFlag );
    }

    /**
     * Returns the minimum matthews coefficient flag (1 when it is set).
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#setMathewsCheckBox( int )
     */
    public int getMathewsCheckBox()
    {
        return( m_nNewMathewLowerFlag );
    }

    /**
     * Returns the minimum confidence to be used in rule search operations.
     *
     * @return The minimum confidence to be used in rule search operations.
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#setMinimumConfidence( double )
     */
    public double getMinimumConfidence()
    {
        return( m_nRuleMinimumConfidence );
    }

    /**
     * Returns the number of columns in the dataview table.
     *
     */
    public int getNumberOfTableColumns()
    {
        // Returns 0 until a column count has been set, and again after a reset.
        return( m_nNumberOfTableColumns );
    }

    /**
     * Returns the number of rows in the dataview table.
     *
     */
    public int getNumberOfTableRows()
    {
        // Returns 0 until a row count has been set, and again after a reset.
        return( m_nNumberOfTableRows );
    }

    /**
     * Creates a collection of all APriori association rule discovery
     * parameters.
     *
     * @return A collection of all the parameters of the AprioriParameters
     *    object.
     */
    public DataPackage[] getParameters()
    {
        // Nine slots: six fixed entries, one operation-mode entry, the Matthews bound and the
        // classification vector. Only one of the two mode branches below runs, so the count always
        // comes to exactly 9.
        final int    nParameterCount =
            9;

        DataPackage[]        parameters =
            new DataPackage[ nParameterCount ];

        int    nParameter = 0;

        parameters[ nParameter++ ] =
            new DataPackage
            (
                e_kMinimumNumberOfItems
            ,   Type.e_kInteger
            ,   new Integer( m_nSamplingMinimumNumberOfItems )
            );

        parameters[ nParameter++ ] =
            new DataPackage
            (
                e_kSampleSize
            ,   Type.e_kInteger
            ,   new Integer( m_nSampleSize )
            );

        parameters[ nParameter++ ] =
            new DataPackage
            (
                e_kSampleCycling
            ,   Type.e_kBoolean
            ,   new Boolean( m_bSampleCycling )
            );

        parameters[ nParameter++ ] =
            new DataPackage
            (
                e_kRuleMinimumSupport
            ,   Type.e_kInteger
            ,   new Integer( m_nRuleMinimumSupport )
            );

        parameters[ nParameter++ ] =
            new DataPackage
            (
                e_kMaximumNumberOfItems
            ,   Type.e_kInteger
            ,   new Integer( m_nMaximumNumberOfItems )
            );

        parameters[ nParameter++ ] =
            new DataPackage
            (
                e_kRuleMinimumConfidence
            ,   Type.e_kDouble
            ,   new mmc.cdl.Double( m_nRuleMinimumConfidence )
            );

        // The operation-mode entry carries a mode identifier as its value, so e_kPredictionMode or
        // e_kDiscoveryMode is sent rather than a boolean. Exactly one of this branch and the next
        // fills the slot.
        if(m_nPredictionMode)
        {
            parameters[ nParameter++ ] =
                new DataPackage
                (
                    e_kOperationMode
                ,   Type.e_kInteger
                ,   e_kPredictionMode
                );
        }

        if(!m_nPredictionMode)
        {
            parameters[ nParameter++ ] =
                new DataPackage
                (
                    e_kOperationMode
                ,   Type.e_kInteger
                ,   e_kDiscoveryMode
                );
        }

        parameters[ nParameter++ ] =
            new DataPackage
            (
                e_kRuleMatthews
            ,   Type.e_kDouble
            ,   new mmc.cdl.Double( m_fNewMathewsLower )
            );

        // A new vector is built on every call. Its length follows the current row count, so with 0
        // rows the classification entry holds an empty vector.
        Vector   catVector = createCategoricalVector();

        parameters[ nParameter++ ] =
            new DataPackage
            (
                e_kClassification
            ,   Type.e_kVector
            ,   catVector
            );

        return( parameters );
    }

    /**
     * Returns true if sampling in discovery mode is to have cycling enabled.
     *
     * @return Whether sampling cycling is to be enabled or not.
     */
    public boolean getSampleCycling()
    {
        return( m_bSampleCycling );
    }

    /**
     * Returns the sample size to be used in rule discovery.
     *
     * @return The number of records to put into each rule discovery sample set.
     */
    public int getSampleSize()
    {
        return( m_nSampleSize );
    }

    /**
     * Resets all the parameters held to their default values.
     */
    public void resetToDefaults()
    {
        // Fields are assigned directly rather than through the setters, so no property change
        // events fire for a reset.
        m_nSamplingMinimumNumberOfItems  =
            g_knDefaultMinimumNumberOfItems;

        m_nMaximumNumberOfItems  =
            g_knDefaultMaximumNumberOfItems;

        m_nSampleSize =
            g_knDefaultSampleSize;

        m_bSampleCycling =
            g_kbDefaultSampleCyclingFlag;

        m_nRuleMinimumSupport =
            g_knDefaultSamplingMinimumSupportSize;

        m_fNewMathewsLower =
            g_kfDefaultNewMatthewsLower;

        m_nRuleMinimumSupport  =
            g_knDefaultSupportLowerBound;

        // Zero rows and columns are below what the setters accept, so a reset is the only way back
        // to an empty table.
        m_nNumberOfTableRows =
            0;

        m_nNumberOfTableColumns =
            0;

        m_nRuleMinimumConfidence  =
            g_kfDefaultMinimumConfidence;

        m_nDiscoveryMode  =
            g_knDefaultDiscoveryMode;

        m_nMaximumNumberOfItemsFlag  =
            g_knDefaultMaximumNumberOfItemsFlag;

        m_nNewMathewLowerFlag  =
            g_kfDefaultNewMatthewsLowerFlag;

    }

    /**
     * Sets the flag which indicates that the minimum matthews coefficient flag is to be used.
     *
     * @param flagValue The new value of the flag to be set
     */
    public void setMathewsCheckBox( final int   flagValue )
    {
        if( flagValue == 1 )
        {
            String[]   exceptionTextHolder =
                new String[]
                {
                    UserVisibleStrings.g_ks_AprioriParameters_NewMathewsLowerFlagTrueExceptionMessage
                };

            throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );

        }else if( flagValue == 0 )
        {
            String[]   exceptionTextHolder =
                new String[]
                {
                    UserVisibleStrings.g_ks_AprioriParameters_NewMathewsLowerFlagFalseExceptionMessage
                };
            throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
        }

        final int    oldFlagValue =
                     m_nNewMathewLowerFlag;

        m_nNewMathewLowerFlag =
            flagValue;

        firePropertyChangeEvent
        (
            "MathewsLower"
        ,   new Double( oldFlagValue )
        ,   new Double( flagValue )
        );

    }

    /**
     * Sets the lower bound on the new matthews coefficient used in rule discovery operations.
     *
     * @param lowerBound The new lower bound to use.
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#getNewMathewsLower()
     */
    public void setNewMathewsLower( final double lowerBound )
    {
        // Setting the current value does nothing: no range check and no event.
        if( m_fNewMathewsLower != lowerBound )
        {
            // The accepted range is -1.0 to +1.0 inclusive, the range of a correlation
            // coefficient.
            if( lowerBound < -1.0 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_NewMathewsLowerTooLowExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );

            }else if( lowerBound > +1.0 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_NewMathewsLowerTooHighExceptionMessage
                    };
                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
            }

            // The old value is captured before assignment so the event can report both values.
            final double    oldLowerBound =
                                m_fNewMathewsLower;

            m_fNewMathewsLower = lowerBound;


            firePropertyChangeEvent
            (
                "MathewsLower"
            ,   new Double( oldLowerBound )
            ,   new Double( lowerBound )
            );
        }
    }

    /**
     * Sets the support level to be used in rule search operations.
     *
     * @param minimumSupport The support level to be used.
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#getRuleMinimumSupport()
     */
    public void setRuleMinimumSupport( final int   minimumSupport )
    {
        // Setting the current value returns early, so no event is fired and the value is not
        // checked.
        if( m_nRuleMinimumSupport != minimumSupport )
        {
            // Support must be at least 1. Zero or negative values throw before any state changes.
            if( minimumSupport < 1 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_RuleMinimumSupportTooLowExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
            }

            final int    oldSupportLevel =
                m_nRuleMinimumSupport;

            m_nRuleMinimumSupport =
                minimumSupport;

            firePropertyChangeEvent
            (
                "RuleMinimumSupport"
            ,   new Integer( oldSupportLevel )
            ,   new Integer( m_nRuleMinimumSupport )
            );
        }
    }

    /**
     * Sets the minimum confidence to be used in rule search operations.
     *
     * @param minimumConfidence The minimum confidence level to be used.
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#getMinimumConfidence()
     */
    public void setMinimumConfidence( final double   minimumConfidence )
    {
        // Setting the current value returns early without validation or an event.
        if( m_nRuleMinimumConfidence != minimumConfidence )
        {
            // Confidence is limited to 0.0 to 1.0 inclusive. Both end values are accepted.
            if( minimumConfidence < 0.0 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_MinimumConfidenceTooLowExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
            }else
            if( minimumConfidence > 1.0 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_MinimumConfidenceTooHighExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
            }

            final double    oldConfidenceLevel =
                m_nRuleMinimumConfidence;

            m_nRuleMinimumConfidence =
                minimumConfidence;

            firePropertyChangeEvent
            (
                "MinimumConfidence"
            ,   new Double( oldConfidenceLevel )
            ,   new Double( minimumConfidence )
            );
        }
    }

    /**
     * Sets the minimum number of items within an itemset
     *
     * @param minimumNumberOfItems The minimum length of an itemset
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#getMinimumNumberOfItems()
     */
    public void setMinimumNumberOfItems( final int   minimumNumberOfItems )
    {
        if( m_nSamplingMinimumNumberOfItems != minimumNumberOfItems )
        {
            // An itemset must hold at least one item. This value is not compared against the
            // maximum.
            if( minimumNumberOfItems < 1 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_SamplingMinimumNumberOfItemsTooLowExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
            }

            final int    oldMinimumNumberOfItems =
                m_nSamplingMinimumNumberOfItems;

            m_nSamplingMinimumNumberOfItems =
                minimumNumberOfItems;

            firePropertyChangeEvent
            (
                "MinimumNumberOfItems"
            ,   new Integer( oldMinimumNumberOfItems )
            ,   new Integer( minimumNumberOfItems )
            );
        }
    }

    /**
     * Sets the flag which indicates that the maximum number of items
     * flag is to be used.
     *
     * @param flagValue The new value of the flag to be set
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#getMaximumNumberOfItems()
     */
    public void setMaximumNumberOfItemsFlag( final int   flagValue )
    {
        if( flagValue == 1 )
        {
            String[]   exceptionTextHolder =
                new String[]
                {
                    UserVisibleStrings.g_ks_AprioriParameters_MaximumNumberOfItemsFlagTrueExceptionMessage
                };

            throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );

        }else if( flagValue == 0 )
        {
            String[]   exceptionTextHolder =
                new String[]
                {
                    UserVisibleStrings.g_ks_AprioriParameters_MaximumNumberOfItemsFlagFalseExceptionMessage
                };
            throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
        }

        final int    oldFlagValue =
                     m_nMaximumNumberOfItemsFlag;

        m_nMaximumNumberOfItemsFlag =
            flagValue;

        firePropertyChangeEvent
        (
            "MaximumNumberOfItemsFlag"
        ,   new Integer( oldFlagValue )
        ,   new Integer( flagValue )
        );
    }

    /**
     * Sets the maximum number of items within an itemset
     *
     * @param maximumNumberOfItems The maximum length of an itemset
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#getMaximumNumberOfItems()
     */
    public void setMaximumNumberOfItems( final int   maximumNumberOfItems )
    {
        if( m_nMaximumNumberOfItems != maximumNumberOfItems )
        {
            // The maximum must be at least 1. With the default of 8, itemsets of up to 8 items are
            // considered.
            if( maximumNumberOfItems < 1 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_MaximumNumberOfItemsTooLowExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
            }

            final int    oldMaximumNumberOfItems =
                m_nMaximumNumberOfItems;

            m_nMaximumNumberOfItems =
                maximumNumberOfItems;

            firePropertyChangeEvent
            (
                "MaximumNumberOfItems"
            ,   new Integer( oldMaximumNumberOfItems )
            ,   new Integer( maximumNumberOfItems )
            );
        }
    }

    /**
     * Sets the operation mode for the discovery process.
     *
     * @param newMode The new operation mode with which we are to perform
     *     discovery.
     */
    public void setPredictionMode( final boolean   newMode )
    {
        // No equality check here, so an event fires even when the mode does not change.
        final boolean    oldPredictionMode =
            m_nPredictionMode;

        m_nPredictionMode =
            newMode;

        // Listeners must match this property name exactly, including the space.
        firePropertyChangeEvent
        (
            "Prediction Mode"
        ,   new Boolean( oldPredictionMode )
        ,   new Boolean( newMode )
        );
    }

    /**
     * Sets the operation mode for the discovery process.
     *
     * @param newMode The new operation mode with which we are to perform
     *     discovery.
     */
    public void setDiscoveryMode( final boolean   newMode )
    {
        if(newMode == true)
        {
            String[]   exceptionTextHolder =
                new String[]
                {
                    UserVisibleStrings.g_ks_AprioriParameters_DiscoveryModeTrueExceptionMessage
                };

            throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
        }

        if(newMode == false)
        {
            String[]   exceptionTextHolder =
                new String[]
                {
                    UserVisibleStrings.g_ks_AprioriParameters_DiscoveryModeFalseExceptionMessage
                };

            throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
        }

        final boolean    oldDiscoveryMode =
            m_nDiscoveryMode;

        m_nDiscoveryMode =
            newMode;

        firePropertyChangeEvent
        (
            "Discovery Mode"
        ,   new Boolean( oldDiscoveryMode )
        ,   new Boolean( newMode )
        );
    }

    /**
     * Sets the number of columns in the dataview table.
     *
     * @param nNumberOfTableColumns The new number of columns.
     */
    public void setNumberOfTableColumns( final int   nNumberOfTableColumns )
    {
        // While the stored value equals the argument nothing happens. For example, calling this
        // with 0 right after a reset neither throws nor fires an event.
        if( m_nNumberOfTableColumns != nNumberOfTableColumns )
        {
            // At least one column is required. Only resetToDefaults can bring the count back to 0.
            if( nNumberOfTableColumns < 1 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_NumberOfTableColumnsTooLowExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
            }

            final int    oldNumberOfColumns =
                m_nNumberOfTableColumns;

            m_nNumberOfTableColumns =
                nNumberOfTableColumns;

            firePropertyChangeEvent
            (
                "NumberOfTableColumns"
            ,   new Integer( oldNumberOfColumns )
            ,   new Integer( nNumberOfTableColumns )
            );
        }
    }

    /**
     * Sets the number of rows in the dataview table.
     *
     * @param nNumberOfTableRows The new number of rows.
     */
    public void setNumberOfTableRows( final int   nNumberOfTableRows )
    {
        if( m_nNumberOfTableRows != nNumberOfTableRows )
        {
            // At least one row is required. Only resetToDefaults can bring the count back to 0,
            // which makes createCategoricalVector produce an empty vector.
            if( nNumberOfTableRows < 1 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_NumberOfTableRowsTooLowExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
            }

            final int    oldNumberOfRows =
                m_nNumberOfTableRows;

            m_nNumberOfTableRows =
                nNumberOfTableRows;

            firePropertyChangeEvent
            (
                "NumberOfTableRows"
            ,   new Integer( oldNumberOfRows )
            ,   new Integer( nNumberOfTableRows )
            );
        }
    }

    /**
     * Sets the given parameter for use with the associated model
     * object.
     *
     * @param parameter The parameter to be set for the model.
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#getParameters()
     */
    public void setParameter( final DataPackage   parameter )
    {
        // A null package is refused before its identifier is read, since reading it would
        // otherwise fail with a less descriptive error.
        if( parameter == null )
        {
            throw
            (
                new IllegalArgumentException
                (
                    "AprioriParameters.setParameter - Parameter is null."
                )
            );
        }

        // Values accepted here are written straight to the fields. None of the setter range checks
        // run and no property change events fire, so listeners are not told about changes that
        // arrive through this path.
        final Integer    parameterIdentifier =
            parameter.getIdentifier();

        // Identifier 0 is reserved to mean "no parameter" and is always rejected.
        if( parameterIdentifier.equals( e_kInvalidParameterIdentifier ) )
        {
            throw
            (
                new IllegalArgumentException
                (
                    "AprioriParameters.setParameter() - Invalid parameter."
                )
            );

        }else
        if( parameterIdentifier.equals( e_kMinimumNumberOfItems ) )
        {
            // The contained item must match the type getParameters sends for this identifier. Any
            // other type fails the cast with a ClassCastException.
            m_nSamplingMinimumNumberOfItems =
                ( (Integer) parameter.getContainedDataItem() ).getValue();

        }else
        if( parameterIdentifier.equals( e_kMaximumNumberOfItems ) )
        {
            m_nMaximumNumberOfItems =
                ( (Integer) parameter.getContainedDataItem() ).getValue();

        }else
        if( parameterIdentifier.equals( e_kOperationMode ) )
        {
            Integer    operationModeFlag =
                (Integer) parameter.getContainedDataItem();

            if(e_kPredictionMode.equals( operationModeFlag ))
            {
                m_nPredictionMode =
                    true;
            }

            if(e_kDiscoveryMode.equals( operationModeFlag ))
            {
                m_nPredictionMode =
                    false;
            }
        }else
        if( parameterIdentifier.equals( e_kSampleSize ) )
        {
            m_nSampleSize =
                ( (Integer) parameter.getContainedDataItem() ).getValue();
        }else
        if( parameterIdentifier.equals( e_kSampleCycling ) )
        {
            m_bSampleCycling =
                ( (Boolean) parameter.getContainedDataItem() ).getValue();
        }else 
        if( parameterIdentifier.equals( e_kRuleMinimumConfidence ) )
        {
            m_nRuleMinimumConfidence =
                ( (mmc.cdl.Double) parameter.getContainedDataItem() ).getValue();
        }else
        if( parameterIdentifier.equals( e_kRuleMinimumSupport ) )
        {
            m_nRuleMinimumSupport =
                ( (Integer) parameter.getContainedDataItem() ).getValue();
        }else
        if( parameterIdentifier.equals( e_kRuleMatthews ) )
        {
            m_fNewMathewsLower =
                ( (Double) parameter.getContainedDataItem() ).getValue();
        }else
        if( parameterIdentifier.equals( e_kClassification ) )
        {
            Vector    classificationVector =
                (Vector) parameter.getContainedDataItem();
        }else
        {
            // Any identifier not listed above is refused, so a new parameter needs its own branch
            // here as well as an entry in getParameters.
            throw
            (
                new IllegalArgumentException
                (
                    "AprioriParameters.setParameter() - Unknown parameter."
                )
            );
        }
    }

    /**
     * Sets the sample cycling flag value as to whether sampling package records will
     * be cycled or not.
     *
     * @param newSampleCyclingFlag Whether the sample data package records will be cycled.
     * </p>
     * <c>true</c> means cycling will be performed.<br/>
     * <c>false</c> means cycling will <i>not</i> be performed.
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#getSampleCycling()
     */
    public void setSampleCycling( final boolean   newSampleCyclingFlag )
    {
        // Only a real change fires an event. Any boolean is accepted, so there is no validation
        // here.
        if( m_bSampleCycling != newSampleCyclingFlag )
        {
            final boolean    oldSampleCyclingFlagValue =
                m_bSampleCycling;

            m_bSampleCycling =
                newSampleCyclingFlag;

            firePropertyChangeEvent
            (
                "SampleCycling"
            ,   new Boolean( oldSampleCyclingFlagValue )
            ,   new Boolean( m_bSampleCycling )
            );
        }
    }

    /**
     * Sets the size of the rule discovery sample to be used in sampling
     * configurations for an on-line discovery operation.
     *
     * @param newSampleSize The new sample size to use.
     *
     * @see mmc.ui.parameters.apriori.AprioriParameters#getSampleSize()
     */
    public void setSampleSize( final int   newSampleSize )
    {
        // Setting the current value returns early, so no event is fired and no range check is
        // made.
        if( m_nSampleSize != newSampleSize )
        {
            // The accepted sample size runs from 2 to 32 inclusive. For example, 1 and 33 both
            // throw, while 2 and 32 are stored.
            if( newSampleSize < 2 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_SampleSizeTooLowExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );

            }else
            if( newSampleSize > 32 )
            {
                String[]   exceptionTextHolder =
                    new String[]
                    {
                        UserVisibleStrings.g_ks_AprioriParameters_SampleSizeTooHighExceptionMessage
                    };

                throw( new DescriptiveIllegalArgumentException( exceptionTextHolder ) );
            }

            final int    oldSampleSize =
                m_nSampleSize;

            m_nSampleSize =
                newSampleSize;

            firePropertyChangeEvent
            (
                "SampleSize"
            ,   new Integer( oldSampleSize )
            ,   new Integer( newSampleSize )
            );
        }
    }

}
