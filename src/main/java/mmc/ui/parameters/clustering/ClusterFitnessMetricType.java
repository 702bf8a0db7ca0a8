package mmc.ui.parameters.clustering;

/**
 * The enumeration class of the cluster fitness metric types.
 *
 * @see mmc.util.Enum
 */
public final class ClusterFitnessMetricType extends mmc.util.Enum
{
                                                                                                     /**
                                                                                                      * The enumerators.
                                                                                                      * @serial
                                                                                                      */
                                                                                                     public final static ClusterFitnessMetricType e_kInvalidClusterFitnessMetricType = new ClusterFitnessMetricType (0);
                                                                                                     /**
                                                                                                      * Values 1 and 2 follow the invalid value 0. enumOf
                                                                                                      * takes the first match, so values must stay
                                                                                                      * distinct.
                                                                                                      */
                                                                                                     public final static ClusterFitnessMetricType e_kWallaceClusterFitnessMetric = new ClusterFitnessMetricType (1);
                                                                                                     public final static ClusterFitnessMetricType e_kClusterVarianceClusterFitnessMetric = new ClusterFitnessMetricType (2);
                                                                                                     
    /**
     * Creates a new <code>ClusterFitnessMetricType</code> with the input arguments.
     * @param iValue the enumeration value.
     */
    private ClusterFitnessMetricType (final int iValue)
    {
	super (iValue);
    }
    
    /**
     * Returns the enumerator with the specified value.
     * @param iValue the enumeration value.
     * @return a reference to the corresponding enumerator.
     * @throws IllegalArgumentException if the enumerator is invalid.
     * @see mmc.util.Enum#getValue
     */
    public static ClusterFitnessMetricType enumOf (final int iValue)
    {
	// The value 0 yields e_kInvalidClusterFitnessMetricType rather than an exception, so callers
	// must check for it themselves.
	if (iValue == e_kInvalidClusterFitnessMetricType.getValue ())            return e_kInvalidClusterFitnessMetricType;
	if (iValue == e_kWallaceClusterFitnessMetric.getValue ())                        return e_kWallaceClusterFitnessMetric;
	if (iValue == e_kClusterVarianceClusterFitnessMetric.getValue ())                return e_kClusterVarianceClusterFitnessMetric;
	
	// Anything other than 0, 1 or 2 throws here.
	throw new IllegalArgumentException ("Illegal value");
    }
    
    /**
     * Returns a <code>String</code> representation
     * of the enumeration.
     * @return a <code>String</code> representation
     *         of the enumeration.
     * @see java.lang.String
     */
    public String toString ()
    {
	// Identity comparison is sound because the private constructor allows only the three constants
	// as instances.
	if (this == e_kInvalidClusterFitnessMetricType)          return "e_kInvalidClusterFitnessMetricType";
	if (this == e_kWallaceClusterFitnessMetric)                      return "e_kWallaceClusterFitnessMetric";
	if (this == e_kClusterVarianceClusterFitnessMetric)              return "e_kClusterVarianceClusterFitnessMetric";
	
	// Reached only by an enumerator added without a branch above. A new constant needs a branch
	// here and one in enumOf.
	throw new IllegalStateException ("Illegal enum");
    }
}
