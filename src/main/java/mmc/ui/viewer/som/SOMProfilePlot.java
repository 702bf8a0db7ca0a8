package mmc.ui.viewer.som;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * A component that graphically displays a profile plot for the reference data vector and the 
 * centroid data vector.  It will be automatically be setup with the following attributes:
 * <ul> 
 * <li> A blue vector will be drawn for the reference data.
 * <li> A red vector will be drawn for the centroid data.
 * <li> The X axis labels are shown as tool tips over the data points.
 * <li> A standard deviation field shall be drawn in the background.
 * </ul>
 * <P>
 * @see PositioningInformation
 * @see SOMProfileData
 */
public class SOMProfilePlot extends JPanel
{
    /**
     * Inner class performing positioning calculations for the plot display.
     */
    private final class PositioningInformation
    {        
        /**
         * The inset buffer for the plot display.
         */
        private final int m_nTopInset = 20;
        
        /**
         * The position of the Y-axis on the panel.
         */
        private int m_nYAxisPosition = 50;
        
        /** 
         * The position of the X-Axis on the panel.
         */
        private int m_nXAxisPosition;
        
        /** 
         * The total area of this component.
         */
        private Dimension m_totalArea;

        /** 
         * The plot area not including inset positions or the Y-axis.
         */
        private Dimension m_plotArea;
       
        /**
         * The default size of the panel.
         */
        private Dimension m_defaultTotalArea = new Dimension( 400, 120 );
        
        /**
         * Default constructor for this class.
         */
        public PositioningInformation( int nWidth, int nHeight )
        {
            // Runs setSize, which calls determineXAxisPosition and so reads the outer plot's
            // current axis limits. Those limits must already be set when this object is built. The
            // Y-axis position is still its initial 50 pixels here.
            setSize( nWidth, nHeight );
        }
        
        /**
         * Adjusts the plot Y-Axis position. 
         * <P>
         * @param position The new X position.
         */
        public final void adjustPlotYCoordinate( int position )
        {
            // Only the stored position changes. The plot area and X-axis position keep the values
            // from the last setSize, so the plot width still reflects the Y-axis position that was
            // in effect then.
            m_nYAxisPosition = position;
        }
        
        /** 
         * Returns the plotting area in pixels of a panel. 
         * The size of the plotting region is the size of the panel minus insets.
         * <P>
         * @param panelSize The size of the panel.
         * <P>
         * @return The plot area minus insets.
         */
        private final Dimension calculatePlotArea( Dimension panelSize )
        {
            // The top inset is subtracted twice to leave an equal band above and below the plot;
            // there is no right-hand inset. For the default 400 x 120 with the Y axis at 50, this
            // gives a 350 x 80 plot area.
            int nHeight = ( int )panelSize.getHeight() - 2 * getTopInset();
            int nWidth = ( int )panelSize.getWidth() - getYAxisPosition();

            return new Dimension( nWidth, nHeight );
        }

        /** 
         * Calculates the position of the X Axis given width and maximum proportion
         * of positive to negative real value ranges of the plot. 
         */
        private final void determineXAxisPosition()
        {
            // Offset of the zero line below the top of the plot area, in proportion to how much of
            // the range lies above zero. With max 3, min -1 and an 80-pixel axis: 3 / 4 * 80 = 60.
            // If both limits are zero, the quotient is NaN and the int cast yields 0.
            m_nXAxisPosition = 
                ( int )( ( Math.abs( m_fMaximumValue ) / 
                           ( Math.abs( m_fMaximumValue ) + Math.abs( m_fMinimumValue ) ) ) * 
                           getYAxisLength() );
        }
        
        /**
         * Given the current plot configuration, this method will return the 
         * appropriate pixel/unit ratio.
         * <P>
         * @param hasXIntercept true if contains an X-Axis, otherwise false.
         * <P>
         * @return The number of pixels per unit.
         */
        public final double getPositiveYAxisRatio( boolean hasXIntercept )
        {
            double fYRatio;
            
            if( hasXIntercept )
            {
                // Pixels per unit come from the part of the axis above zero, and the same ratio
                // then fits the negative part. Continuing the example, 60 / 3 = 20, and the
                // remaining 20 pixels below zero hold exactly the |min| of 1. A maximum of zero
                // takes the ratio from the part of the axis below zero instead.
                fYRatio = ( m_fMaximumValue != 0 )
                    ? ( double )m_nXAxisPosition / m_fMaximumValue
                    : ( double )( getYAxisLength( ) - m_nXAxisPosition ) / Math.abs( m_fMinimumValue );
            }
            else
            {
                // The whole axis spans max minus min; for example, 80 pixels over a 2..5 range
                // gives about 26.7 pixels per unit.
                fYRatio = m_plotArea.getHeight() / ( m_fMaximumValue - m_fMinimumValue );
            }
            
            return fYRatio;  
        }

        /**
         * Returns the size of the component. 
         * <P>
         * @return The size of the component.
         */
        public final Dimension getSize( )
        {
            // Returns the stored Dimension itself, which getPreferredSize, getWidth and getHeight
            // hand out. Altering it changes the plot's recorded size.
            return m_totalArea;
        }

        /**
         * Returns the top inset buffer.
         * <P>
         * @return The top inset buffer.
         */
        public final int getTopInset( )
        {
            return m_nTopInset;
        }
        
        /**
         * Returns the length of the X-Axis.
         * <P>
         * @return The length of the X-Axis. 
         */
        public final int getXAxisLength( )
        {
            return ( int )m_plotArea.getWidth( );
        }
        
        /**
         * Returns the X-Axis position on the component. 
         * <P>
         * @return The X-Axis position on the component.
         */
        public final int getXAxisPosition( )
        {
            return m_nXAxisPosition;
        }

        /**
         * Returns the length of the Y-Axis in pixels. 
         * <P>
         * @return The length of the Y-Axis.
         */
        public final int getYAxisLength( )
        {
            return ( int )m_plotArea.getHeight( );
        }

        /**
         * Returns the position Y-Axis within the component.
         * <P>
         * @return The position Y-Axis within the component.
         */
        public final int getYAxisPosition( )
        {
            return m_nYAxisPosition;
        }

        /**
         * Updates the dimensions of the panel. the preferredSize, minumumSize, 
         * and maximumSize methods will be based on these dimmensions.
         * <P>
         * @param nWidth The width of the panel.
         * <P>
         * @param nHeight The height of the panel.
         */
        public final void setSize( int nWidth, int nHeight )
        {
            Dimension totalArea = 
                new Dimension( nWidth, nHeight );

            // Computed with whatever Y-axis position is current, so a later resize picks up the
            // label-based position set during rendering.
            Dimension newPlotArea = calculatePlotArea( totalArea );

            int nNewPixelBuffer = nWidth - m_nYAxisPosition;
            int nInsetsBuffer = nHeight - 40;

            /*
             * Set the buffer dimensions and the plot area dimensions.
             */
            if( ( newPlotArea.getWidth( ) <= 0 ) || ( newPlotArea.getHeight( ) <= 0 ) )
            {
                // A size that leaves no positive plot area is replaced by the 400 x 120 default.
                // That means a width not beyond the Y-axis position, or a height of 40 pixels or
                // less.
                m_totalArea = m_defaultTotalArea;
                m_plotArea = calculatePlotArea( m_totalArea );
            }
            else
            {
                m_totalArea = totalArea;
                m_plotArea = calculatePlotArea( m_totalArea );
            }

            // Must follow the plot-area update, because the zero-line offset scales with the new
            // axis length.
            determineXAxisPosition();
        }
    }
    //
    // End -- PositioningInformation.
    //

    /**
     * The bitmap used to offscreen buffer the image before plotting.
     */
    private Image m_offscreenPlotImage;

    /**
     * Flag indicating the plot needs to be rendered again into the offscreen bitmap.
     */
    private boolean m_bPlotNeedsRendering = true;
    
    /**
     * A reference to the application data model.
     */
    private SOMProfileData m_data;
    
    /**
     * The positioning information used to position and scale the plot
     * within the component area.  It will remain consistant with the current
     * dimensions of the component.
     */
    private PositioningInformation m_PositioningInfo;

    /**
     * The x-axis portion of the plot.
     */
    Line2D      m_xAxis;
    
    /**
     * The y-axis portion of the plot.
     */
    Line2D      m_yAxis;
    
    /**
     * Plot of the reference vector.  This is drawn with respect to plot
     * extents equal to the currently selected node cluster.
     */
    GeneralPath m_ReferenceVector;    
    
    /**
     * Plot of the centroid vector. This is drawn with respect to plot
     * extents equal to the currently selected node cluster.
     */
    GeneralPath m_Centroid;

    /**
     * Plot of the Standard Deviation, represented in standard units around
     * the centroid vector of the currently selected node in cluster.
     */
    GeneralPath m_StandardDeviation;

    /**
     * True if the plot line will span across an X intercept.
     */
    private boolean m_bContainsXAxis;

    /**
     * The number of pixels per unit on the Y axis of the plot.  This will
     * correctly reflect the number of pixels per unit whether the y-axis
     * plots only positive values, or negative an positive values of the profile.
     */
    private double m_fYRatio;
    
    /**
     * The maximum value of the Y axis for the plot containing all node data.
     */
    private double m_fTrueMaximumValue;
    
    /**
     * The minimum value of the Y axis for the plot containing all node data.
     */
    private double m_fTrueMinimumValue;
    
    /**
     * The maximum value of the current Y axis for the plot represented be m_data.
     */
    private double m_fMaximumValue;
    
    /**
     * The minimum value of the current Y axis for the plot represented by m_data.
     */
    private double m_fMinimumValue;
    
    /** 
     * The labels for this data.
     */
    private String[] m_asReferenceNames;
    
    /**
     * Title of this plot.
     */
    private String m_sPlotTitle;
    
    /**
     * Constant indicating the plot range previously defined is the range
     * of values contained in the current plot.
     */
    private static final int GLOBAL_RANGE = 0;
    
    /**
     * Constant indicating the plot range previously defined is the range
     * of values contained by the currently selected node.
     */
    private static final int CLUSTER_RANGE = 1;
    
    /**
     * Constant indicating the plot range is now to be defined by the user.
     */
    private static final int USER_DEFINED_RANGE = 2;
    
    /**
     * The current plot range settings.
     */
    private int m_plotRange = GLOBAL_RANGE;
    
    /**
     * Default constructor for this component.
     */
    public SOMProfilePlot( )
    {
    }
   
    /**
     * Constructor for this component.  The positioninf information and axes
     * are calculated, and colour settings for the UI are established.  It's 
     * best to override all the validation methods after making use of this 
     * constructor.
     * <P>
     * @param fMinimumValue The minimum range of this plot's Y axis.
     * <P>
     * @param fMaximumValue The maximum range of this plot's Y axis.
     * <P>
     * @param nWidth The width of this component.
     * <P>
     * @param nHeight The height of this component.
     * <P>
     * @param asLabels Labels to be used denoting the X Axis values.
     */
    public SOMProfilePlot( 
        double fMinimumValue, 
        double fMaximumValue, 
        int nWidth, int nHeight, 
        String[] asLabels )
    {
        // The true limits keep the constructor's range as the global range. Only the current
        // limits change later, through setAxisLimits.
        m_fTrueMaximumValue = m_fMaximumValue = fMaximumValue;
        m_fTrueMinimumValue = m_fMinimumValue = fMinimumValue;
        // The X axis is drawn when the range includes zero; a limit of exactly zero still
        // counts as containing it.
        m_bContainsXAxis = !( m_fMinimumValue > 0 || m_fMaximumValue < 0 );

        super.setSize( nWidth, nHeight );

        // Built after the limits are assigned, because its constructor computes the zero-line
        // position from them. getWidth, getHeight and the size getters all read this object, so
        // they fail until it exists.
        m_PositioningInfo = new PositioningInformation( nWidth, nHeight );
        // Cloned so that later changes to the caller's array do not alter the tool-tip labels.
        m_asReferenceNames = ( String[] )asLabels.clone( );
        // Registration makes Swing ask getToolTipText(MouseEvent) for this component even though
        // no fixed tool-tip text is set.
        ToolTipManager.sharedInstance( ).registerComponent( this );
        setBackground( Color.white );
    }
    
    /**
     * Checks if the off screen image for the profile plot needs to be recalculated
     * for a new size of the panel.
     * <P>
     * @param newSize The size of the panel after a panel resize event.
     */
    private void checkOffScreenImage( Dimension newSize )
    {
        // The image is rebuilt only when it is missing or of a different size, so repeated renders
        // at one size reuse it.
        if( ( m_offscreenPlotImage == null ) ||
            ( m_offscreenPlotImage.getWidth( null ) != newSize.getWidth( ) ) ||
            ( m_offscreenPlotImage.getHeight( null ) != newSize.getHeight( ) ) )
        {
            // Sized from the overridden getWidth and getHeight, that is, the positioning size.
            // createImage returns null while the component is not displayable.
            m_offscreenPlotImage = createImage( getWidth( ), getHeight( ) );
        }        
    }
    
    /**
     * This method creates a vector to draw representing the offestetd values of
     * the centroid vector by the it's vector field of standard deviations, with
     * respect to this grid's Y Axis.  It's plotted such that, considering the 
     * centroid plot as the X axis, the standard deviation of each interval of 
     * the centroid plot is mirrored across that axis, i.e:
     * <p><blockquote><pre>
     * Centroid Vector     [2, 4, 3]
     * Standard Devation   [2, 1, 1]
     * Plotted Vector      [4, 5, 4],[ 4, 3, 2]                   
     * <p>    
     *                            /\ 
     *                           /  \
     *                          /\  /\
     *                         / \\// \
     *                          \ || / 
     *                           \  /
     *                            \/
     * </pre></blockquote>
     * <p>
     * This vector plotted will be located within in the graph with respect to 
     * this gird's Y axis.  The value of m_fYRatio should also be calculated before
     * trying to create this vector.
     * <P>
     * @param clusterCentroid The centroid vector data.
     * <P>
     * @param stdDeviations The vector field of the centroid's standard deviations.
     *          It's length must match that of the Centroid vector and that of
     *          the number of labels.
     * <P>
     * @return A GeneralPath object that represents a vector field around the mean
     * centroid plot.
     */
    private GeneralPath createStandardDeviationVector( 
        double[] clusterCentroid, double[] stdDeviations )
    {
        GeneralPath standardDeviationRegionVector = new GeneralPath( GeneralPath.WIND_EVEN_ODD );  
        float[] fYPointsReflected = new float[ clusterCentroid.length ];
        // Points start one pixel right of the Y axis so the shapes do not overlap the axis line.
        float fIntervalMod = m_PositioningInfo.getYAxisPosition( ) + 1;
        float fXPoint = fIntervalMod;        
        // n points span n - 1 gaps, so the last point lands at the end of the X axis; for example,
        // 350 pixels and 8 points give 50-pixel spacing. The count comes from m_data.getLength(),
        // which must match the array lengths.
        double fXInterval =
            ( double )m_PositioningInfo.getXAxisLength( ) / ( m_data.getLength( ) - 1 );

        // The loop below repeats this first point, which adds only a zero-length segment.
        standardDeviationRegionVector.moveTo( 
            fXPoint, getYValueInPixels( clusterCentroid[ 0 ] + stdDeviations[ 0 ] ) );

        // Traces the upper edge (mean plus deviation) left to right while storing the lower edge
        // for the return trip. With centroid [2, 4, 3] and deviations [2, 1, 1], the upper edge is
        // 4, 5, 4 and the lower edge, walked back, is 2, 3, 0.
        for( int i = 0; i != clusterCentroid.length; ++i )
        {
            standardDeviationRegionVector.lineTo(
                fXPoint, getYValueInPixels( clusterCentroid[ i ] + stdDeviations[ i ] ) );
            fYPointsReflected[ i ] = getYValueInPixels( clusterCentroid[ i ] - stdDeviations[ i ] );
            fXPoint += fXInterval;
        }

        // The forward loop leaves fXPoint one spacing past the last point. It is therefore
        // decremented before each use so it lands back on each point.
        for( int i = clusterCentroid.length - 1; i >= 0; --i )
        {
            fXPoint -= fXInterval;
            standardDeviationRegionVector.lineTo( fXPoint, fYPointsReflected[ i ] );
        }

        // Closes from the first lower point back to the first upper point, making a fillable band.
        standardDeviationRegionVector.closePath( );
        return standardDeviationRegionVector;
    }

    /**
     * Creates a plot vector representing the vector data of data.  This 
     * vector will be plotted with respect to this component's Y Axis.  The 
     * m_fYRatio value should also be calculated before making the call to this method.  
     * <p>
     * The X axis of this plot is considered automatically to be evenly spaced out
     * along the length of this component's X axis.
     * </p>
     * <P>
     * @param data The data from which to create the vector from.
     * <P>
     * @return The GeneralPath that represents the plot.
     */
    private GeneralPath createVector( double[] data )
    {
        GeneralPath vectorProfile = new GeneralPath( GeneralPath.WIND_EVEN_ODD );        
        // Uses the same start and spacing as the deviation band, so the lines sit exactly on its
        // centre and edges.
        float fXPoint =  m_PositioningInfo.getYAxisPosition( ) + 1;
        double fXInterval =
            ( double )m_PositioningInfo.getXAxisLength( ) / ( m_data.getLength( ) - 1 );

        // As in the band, the loop's first iteration repeats this first point.
        vectorProfile.moveTo( fXPoint, getYValueInPixels( data[ 0 ] ) );

        for( int i = 0; i != data.length; ++i )
        {
            vectorProfile.lineTo( fXPoint, getYValueInPixels( data[ i ] ) );
            fXPoint += fXInterval;
        }
        
        return vectorProfile;
    }

    /**
     * Create a line that represents the plot's X axis.
     * Note: The origin of the drawing space is in the upper left of the component.
     * <P>
     * @return A line representing the X Axis of the plot.
     */
    private Line2D createXAxis( )
    {
        // Stays null when the range lacks zero; callers draw it only when m_bContainsXAxis is
        // true.
        Line2D xAxis = null;

        if( m_bContainsXAxis )
        {
            // The stored offset is relative to the plot area, so the top inset is added to reach
            // component coordinates.
            xAxis = new Line2D.Double( 
                m_PositioningInfo.getYAxisPosition( ),
                m_PositioningInfo.getXAxisPosition( ) + 
                    m_PositioningInfo.getTopInset( ),
                m_PositioningInfo.getYAxisPosition( ) + 
                    m_PositioningInfo.getXAxisLength( ),
                m_PositioningInfo.getXAxisPosition( ) + 
                    m_PositioningInfo.getTopInset( ) );
        }        

        return xAxis;
    }

    /**
     * Draw's the plot's Y-Axis.
     * <P>
     * @return A line object that represents the Y-Axis of the plot.
     */
    private Line2D createYAxis( )
    {
        /*
         * The y-ratio is updated here; the plot vectors depend on it.
         */
        m_fYRatio = 
            m_PositioningInfo.getPositiveYAxisRatio( m_bContainsXAxis );        
        
        // Spans the full plot height, for example from 20 to 100 pixels in a 120-pixel component.
        return new Line2D.Double(
            m_PositioningInfo.getYAxisPosition( ), m_PositioningInfo.getTopInset( ),
            m_PositioningInfo.getYAxisPosition( ), 
                m_PositioningInfo.getTopInset( ) + 
                    m_PositioningInfo.getYAxisLength( ) );
    }

    /**
     * Returns the node cluster's maximum value.
     * <P>
     * @return The node cluster's maximum value.
     */
    public double getClusterMaximumValue( )
    {
        return m_data.getMaximumValue( );
    }

    /**
     * Returns the node cluster's minimum value.
     * <P>
     * @return The node cluster's minimum value.
     */
    public double getClusterMinimumValue( )
    {
        return m_data.getMinimumValue( );
    }

    /**
     * Returns the current maximum value of the plot.
     * <P>
     * @return The current maximum value of the plot.
     */
    public double getCurrentMaximumValue( )
    {
        return m_fMaximumValue;
    }

    /**
     * Returns the minimum value of the plot.
     * <P>
     * @return The minimum value of the plot.
     */
    public double getCurrentMinimumValue( )
    {
        return m_fMinimumValue;
    }
    
    /**
     * Returns the global maximum value of the plot.
     * <P>
     * @return The global maximum value of the plot.
     */
    public double getGlobalMaximumValue( )
    {
        return m_fTrueMaximumValue;
    }
    
    /**
     * Returns the global minimum value of the plot.
     * <P>
     * @return The global minimum value of the plot.
     */
    public double getGlobalMinimumValue( )
    {
        return m_fTrueMinimumValue;
    }

    /**
     * Returns the height of this component.
     * <P>
     * @return The height of this component.
     */
    public int getHeight( )
    {
        // Reports the positioning size, not the component's actual bounds. It throws if called
        // before m_PositioningInfo exists, as after the no-argument constructor.
        return ( int )m_PositioningInfo.getSize().getHeight( );
    }

    /**
     * Calculates the label strings that will be used as labels at the Y axis
     * of the profile plot.
     * <P>
     * @param min The minimum Y axis value for the plot.
     * <P>
     * @param max The maximum Y axis value for the plot.
     * <P>
     * @return An array of two strings that label the YAxis from smalled to
     * largest.
     */
    private static final String[] getLabels( double min, double max )
    {
        DecimalFormat dFmt;

        // When both limits lie strictly between -1 and 1, scientific notation is used, so 0.0123
        // prints as 1.23E-2; otherwise the format uses two fixed decimals. The minimum comes
        // first, then the maximum.
        if( ( min > -1 ) && ( max < 1 ) )
            dFmt = new DecimalFormat( SOMText.m_ksScientificNotationPattern );
        else
            dFmt = new DecimalFormat( SOMText.m_ksLabelPattern );

        return new String[] { dFmt.format( min ), dFmt.format( max ) };
    }

    /** 
     * Returns the maximum size of this component. The maximum size of this component
     * will be that of the currently set size.
     * <P>
     * @return The maximum size of this component. 
     */
    public Dimension getMaximumSize( )
    {
        // Minimum, preferred and maximum sizes are all the positioning size, so layouts that
        // honour them keep the plot at exactly the configured size.
        return getPreferredSize( );
    }

    /**
     * Returns the minimum size of this component. Note: This value should be reset
     * in the setSize, or setPreferrredSize methods.
     * <P>
     * @return The minimun size of this component.
     */
    public Dimension getMinimumSize( )
    {
        return getPreferredSize( );
    }

    /**
     * Returns the preferred size of this component.
     * <P>
     * @return The preferred size
     */
    public Dimension getPreferredSize( )
    {
        return m_PositioningInfo.getSize( );
    }

    /**
     * Returns a tool tip to accompany the mouse event.
     * <P>
     * @param event The MouseEvent associated with this tool tip check.
     * <P>
     * @return The component label that corresponds to the mouse position.
     */
    public String getToolTipText( MouseEvent event )
    {        
        // Label spacing here divides by the label count rather than by count minus one, unlike the
        // plotted points.
        double fXInterval = ( double )m_PositioningInfo.getXAxisLength( ) / m_asReferenceNames.length;

        // Positions left or right of the X axis, or below the plot, give no tool tip.
        if( ( event.getX( ) - m_PositioningInfo.getYAxisPosition( ) < 0 ) ||
            ( event.getX( ) - m_PositioningInfo.getYAxisPosition( ) > m_PositioningInfo.getXAxisLength( ) ) || 
            ( event.getY( ) - m_PositioningInfo.getTopInset( ) > m_PositioningInfo.getYAxisLength( ) ) )
        {
            return null;
        }
        else
        {
            double fXAxisModifiedLength =
                m_PositioningInfo.getXAxisLength( ) + fXInterval;

            double fRelativeMousePosition =
                ( event.getX( ) + ( 0.5 * fXInterval ) - m_PositioningInfo.getYAxisPosition( ) );

            double fXLabelInterval = 
                fXAxisModifiedLength / m_asReferenceNames.length;

            // Shifting by half a spacing and dividing the widened length by n centres each label's
            // zone roughly on its point. It also keeps the index between 0 and n - 1 for any
            // in-range x. With 350 pixels and 8 labels, the zones are about 49.2 pixels wide, and
            // x at the axis end gives index 7.
            int nLabelIndex =
                ( int )( fRelativeMousePosition / fXLabelInterval );

            return m_asReferenceNames[ nLabelIndex ];
        }
    }

    /**
     * Returns the width of this component.
     * <P>
     * @return The width of this component.
     */
    public int getWidth( )
    {
        return ( int )m_PositioningInfo.getSize( ).getWidth( );
    }

    /**
     * Given a value of the Y axis, this function will return the Y pixel coordinate that
     * should be plotted as determine by m_fYRatio.
     * <P>
     * @param pixelPosition The Y axis cartesian value to be re-figured in pixels.
     * <P>
     * @return The new coordinates of pixelPosition in pixels.
     */
    private float getYValueInPixels( double pixelPosition )
    {
        float fNewPosition;

        // With a zero line, both branches compute the offset minus value times ratio, so positive
        // values rise above it and negative ones fall below. With the zero line at 60 and 20
        // pixels per unit, 3 maps to 20 and -1 maps to 100 after the inset.
        if( m_bContainsXAxis )
        {
            if( pixelPosition < 0 )
            {
                fNewPosition =
                    ( float )( m_PositioningInfo.getXAxisPosition( ) +
                               ( pixelPosition * m_fYRatio * -1 ) );
            }
            else
            {
                fNewPosition =
                    ( float )( m_PositioningInfo.getXAxisPosition( ) -
                               ( pixelPosition * m_fYRatio ) );
            }
        }
        else
        {
            // Without a zero line, the minimum maps to the bottom of the plot area and the maximum
            // to the top. Values outside the current limits are not clamped and fall outside the
            // plot area.
            fNewPosition =
                ( float )( m_PositioningInfo.getYAxisLength( ) -
                           ( ( pixelPosition - m_fMinimumValue ) * m_fYRatio ) );
        }

        // Shifts from plot-area coordinates to component coordinates.
        return fNewPosition + m_PositioningInfo.getTopInset( );
    }

    /**
     * Paints the component offscreen, if necessary, and places it on the screen.
     * <P>
     * @param graphics The graphics object used for painting.
     */
    public final void paint( Graphics graphics )
    {
        super.paint( graphics );
        
        // Nothing is drawn until setProfileData supplies data; super.paint has already painted the
        // background.
        if( m_data == null )
        {
            return;
        }

        /*
         * Only re-render the offscreen image if the plot needs to be rendered.
         */
        if( m_bPlotNeedsRendering )
        {
            // Rendering is cached. Only setPlotConfiguration and setProfileData set the flag, so
            // other changes show the old image until one of them runs.
            Dimension newSize = getSize( );
            
            checkOffScreenImage( newSize );

            Graphics2D g = ( Graphics2D )m_offscreenPlotImage.getGraphics( );

            // The image is reused across renders, so it is cleared before drawing.
            g.setColor( getBackground( ) );
            g.fillRect( 0, 0, newSize.width, newSize.height );
            renderPlot( g );
            m_bPlotNeedsRendering = false;
        }

        // Drawn on every paint, including when the cached image is reused.
        graphics.drawImage( m_offscreenPlotImage, 0, 0, this );
    }
    
    /**
     * Renders the profile plot graphics onto the supplied graphics object. 
     * <P>
     * @param g The graphics object to be painted.
     */
    private void renderPlot( Graphics2D g )
    {        
        g.setColor( Color.black );
        g.setStroke( new BasicStroke( 1 ) );
        // Label widths are measured first because they decide where the Y axis goes.
        String[] aLabels = getLabels( m_fMinimumValue, m_fMaximumValue );
        int minYLabelPosition = SwingUtilities.computeStringWidth
            ( g.getFontMetrics( ), aLabels[ 0 ] );
        int maxYLabelPosition = SwingUtilities.computeStringWidth
            ( g.getFontMetrics( ), aLabels[ 1 ] );   
        // A quarter of the font height lowers each label's baseline so the text sits roughly level
        // with its axis end.
        int offset = ( int )( .25 * g.getFontMetrics( ).getHeight( ) );
        
        /*
         * The y coordinate of the plot must be set before generating 
         * the plot vectors.
         */
        m_PositioningInfo.adjustPlotYCoordinate( 5 + 
            Math.max( minYLabelPosition, maxYLabelPosition ) );

        /*
         * Draw the Y Axis from the range of this plot and not 0.
         */
        g.draw( createYAxis( ) );
        
        /* 
         * Draw the Standard deviation region of the plot to be visible on the 
         * background.
         */
        g.setColor( new Color( 255, 220, 220 ) );
        // Relies on the m_fYRatio that createYAxis set just above. The band is filled first so the
        // vector lines and axes are drawn over it.
        g.fill( createStandardDeviationVector( m_data.getCentroidData( ), 
                m_data.getStandardDeviation( ) ) );

        /*
         * Draw the plot of the reference object over the area covered by the 
         * standard deviations.
         */
        g.setColor( Color.blue );
        // Drawn before the centroid, so the red line covers the blue one where they coincide.
        g.draw( createVector( m_data.getReferenceData( ) ) );

        g.setColor( Color.red );
        g.draw( createVector( m_data.getCentroidData( ) ) );

        /*
         * Draw the X Axis if it exists in the plot data.
         */
        g.setColor( Color.black );
        
        if( m_bContainsXAxis )
        {
            // Dashes are 4 pixels on and 4 off, starting 2 pixels into the pattern.
            float[] pattern = new float[] { 4, 4 };
            float phase = 2;
            g.setStroke( new BasicStroke( 1, BasicStroke.CAP_BUTT, 
                         BasicStroke.JOIN_ROUND, 0, pattern, phase ) );
            g.draw( createXAxis( ) );
            // Restores the solid one-pixel stroke for anything drawn after the axis.
            g.setStroke( new BasicStroke( 1 ) );
        }

        // Both labels are right-aligned to end at the Y axis. Since the axis sits 5 pixels plus
        // the widest label width from the left, the widest label starts 5 pixels in. The maximum
        // label marks the top end and the minimum the bottom.
        g.drawString(
            aLabels[ 1 ],
            m_PositioningInfo.getYAxisPosition( ) - maxYLabelPosition,
            m_PositioningInfo.getTopInset( ) + offset );
        
        g.drawString(
            aLabels[ 0 ],
            m_PositioningInfo.getYAxisPosition( ) - minYLabelPosition,
            m_PositioningInfo.getTopInset( ) +
            m_PositioningInfo.getYAxisLength( ) + offset );
        
        /*
         * Print the label of the plot.
         */
        float titleLength =
            SwingUtilities.computeStringWidth( g.getFontMetrics( ), m_sPlotTitle );

        // Centred on the whole component width, not on the plot area.
        float titleOffset =
            ( float )( m_PositioningInfo.getSize( ).getWidth( ) / 2 ) -
            ( titleLength / 2 );
        
        // The baseline is 15 pixels down, inside the 20-pixel top inset. m_sPlotTitle is never
        // null here, since setProfileData sets it together with m_data and nothing renders without
        // data.
        g.drawString( m_sPlotTitle, titleOffset, 15 );
    }
    
    /**
     * Method to set the maximum and minimum values for the plot.
     * <P>
     * @param fMin The new minimum value of the plot.
     * <P>
     * @param fMax The new maximum value of the plot.
     */
    public final void setAxisLimits( double fMin, double fMax )
    {
        m_fMaximumValue = fMax;
        m_fMinimumValue = fMin;
        // Same X-axis rule as the constructor. This method neither repositions nor re-renders;
        // setPlotConfiguration does both after calling it.
        m_bContainsXAxis = !( m_fMinimumValue > 0 || m_fMaximumValue < 0 );
    }
    
    /**
     * This method takes the values provided and sets the current plot settings
     * and triggers a rendering of the plot.
     * <P>
     * @param newWidth The width of this component.
     * <P>
     * @param newHeight The height of this component.
     * <P>
     * @param newYMin The minimum Y Axis value of the plot.
     * <P>
     * @param newYMax The maximum Y Axis value of the plot.
     * <P>
     * @param newPlotRange The new range setting for the plot.
     */
    public final void setPlotConfiguration( int newWidth, int newHeight,
        double newYMin, double newYMax, int newPlotRange ) 
    {
        m_plotRange = newPlotRange;
        // Limits are set before the positioning update because setSize there recomputes the
        // zero-line offset from them.
        setAxisLimits( newYMin, newYMax );
        setSize( newWidth, newHeight );

        // The no-argument constructor leaves the positioning object unset, so the first
        // configuration creates it.
        if( m_PositioningInfo == null )
            m_PositioningInfo = new PositioningInformation( newWidth, newHeight );
        else
            m_PositioningInfo.setSize( newWidth, newHeight );
        
        m_bPlotNeedsRendering = true;
        repaint( );
    }

    /**
     * Use this method to change the profile data and force a re-drawing of the component.
     * When the plot range is the cluster range, the axis limits are updated to reflect
     * the currently selected node in cluster.
     * <P>
     * @param aData The new data the plot will represent.
     * <P>
     * @param nEventSource The zero-based cluster index shown in the title, or -1 for
     *          no title.
     */
    public final void setProfileData( 
            SOMProfileData aData, int nEventSource )
    {
        m_data = aData;
        
        if( m_data != null )
        {
            // Only the cluster range follows the selected node; the global and user-defined ranges
            // keep the current limits. The zero-line offset is recomputed for the new limits.
            if( m_plotRange == CLUSTER_RANGE )
            {
                setAxisLimits( getClusterMinimumValue( ), getClusterMaximumValue( ) );
                m_PositioningInfo.determineXAxisPosition( );
            }
        }
        
        // The title shows the index one-based, so 0 appears as "Cluster #1".
        if( nEventSource == -1 )
            m_sPlotTitle = "";
        else
            m_sPlotTitle = "Profile Plot: Cluster #" + ( nEventSource + 1 );

        m_bPlotNeedsRendering = true;
        repaint( );
    }
    
    /**
     * Sets the size of the component.
     * <P>
     * @param nWidth The width of this component.
     * <P>
     * @param nHeight The height of this component.
     */ 
    public void setSize( int nWidth, int nHeight )
    {
        super.setSize( nWidth, nHeight );
    }
    
    /**
     * Updates the component by calling the paint method.
     * <P>
     * @param graphics The graphics object used to paint the component.
     */
    public void update( Graphics graphics )
    {
        // Goes straight to paint with no separate background clear; paint covers that.
        paint( graphics );
    }
}
