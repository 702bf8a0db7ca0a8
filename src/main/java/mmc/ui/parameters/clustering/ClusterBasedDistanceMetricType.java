package mmc.ui.parameters.clustering;

/**
 * The enumeration class of the cluster based distance metric types.
 *
 * @see mmc.util.Enum
 */
public final class ClusterBasedDistanceMetricType extends mmc.util.Enum
{
                                                                                                        /**
                                                                                                         * The enumerators.
                                                                                                         * @serial
                                                                                                         */
                                                                                                        public final static ClusterBasedDistanceMetricType e_kInvalidClusterBasedDistanceMetricType = new ClusterBasedDistanceMetricType (0);
                                                                                                        /**
                                                                                                         * Linkage values run 1 to 3 after the invalid value
                                                                                                         * 0. They must stay distinct: enumOf returns the
                                                                                                         * first constant whose value matches, so a duplicate
                                                                                                         * would make the later one unreachable.
                                                                                                         */
                                                                                                        public final static ClusterBasedDistanceMetricType e_kAverageLinkage = new ClusterBasedDistanceMetricType (1);
                                                                                                        public final static ClusterBasedDistanceMetricType e_kSingleLinkage = new ClusterBasedDistanceMetricType (2);
                                                                                                        public final static ClusterBasedDistanceMetricType e_kTotalLinkage = new ClusterBasedDistanceMetricType (3);
                                                                                                        
    /**
     * Creates a new <code>ClusterBasedDistanceMetricType</code> with the input arguments.
     * @param iValue the enumeration value.
     */
    private ClusterBasedDistanceMetricType (final int iValue)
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
    public static ClusterBasedDistanceMetricType enumOf (final int iValue)
    {
	// The value 0 gives back the invalid enumerator rather than an exception, so a caller has to
	// reject it itself.
	if (iValue == e_kInvalidClusterBasedDistanceMetricType.getValue ())            return e_kInvalidClusterBasedDistanceMetricType;
	if (iValue == e_kAverageLinkage.getValue ())                                   return e_kAverageLinkage;
	if (iValue == e_kSingleLinkage.getValue ())                                    return e_kSingleLinkage;
	if (iValue == e_kTotalLinkage.getValue ())                                     return e_kTotalLinkage;
	
	// Values outside 0 to 3 throw here.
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
	// Comparing references is enough because the private constructor keeps the four constants the
	// only instances.
	if (this == e_kInvalidClusterBasedDistanceMetricType)          return "e_kInvalidClusterBasedDistanceMetricType";
	if (this == e_kAverageLinkage)                                 return "e_kAverageLinkage";
	if (this == e_kSingleLinkage)                                  return "e_kSingleLinkage";
	if (this == e_kTotalLinkage)                                   return "e_kTotalLinkage";
	
	// Only a constant without a branch above reaches this, so a new enumerator needs matching
	// lines here and in enumOf.
	throw new IllegalStateException ("Illegal enum");
    }
}
