package mmc.ui.parameters.clustering;

/**
 * The enumeration class of the classification fitness metric types.
 *
 * @see mmc.util.Enum
 */
public final class ClassificationFitnessMetricType extends mmc.util.Enum
{
                                                                                                        /**
                                                                                                         * The enumerators.
                                                                                                         * @serial
                                                                                                         */
                                                                                                        public final static ClassificationFitnessMetricType e_kInvalidClassificationFitnessMetricType = new ClassificationFitnessMetricType (0);
                                                                                                        /**
                                                                                                         * Only one usable metric exists, with value 1. Value
                                                                                                         * 0 marks the invalid choice.
                                                                                                         */
                                                                                                        public final static ClassificationFitnessMetricType e_kWallaceClassificationFitnessMetric = new ClassificationFitnessMetricType (1);
                                                                                                        
    /**
     * Creates a new <code>ClassificationFitnessMetricType</code> with the input arguments.
     * @param iValue the enumeration value.
     */
    private ClassificationFitnessMetricType (final int iValue)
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
    public static ClassificationFitnessMetricType enumOf (final int iValue)
    {
	// The value 0 maps to e_kInvalidClassificationFitnessMetricType and does not throw, so callers
	// must check for it themselves.
	if (iValue == e_kInvalidClassificationFitnessMetricType.getValue ())      return e_kInvalidClassificationFitnessMetricType;
	if (iValue == e_kWallaceClassificationFitnessMetric.getValue ())          return e_kWallaceClassificationFitnessMetric;
	
	// Every value except 0 and 1 ends here.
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
	// Identity comparison works because the private constructor creates no instances beyond these
	// two constants.
	if (this == e_kInvalidClassificationFitnessMetricType)      return "e_kInvalidClassificationFitnessMetricType";
	if (this == e_kWallaceClassificationFitnessMetric)          return "e_kWallaceClassificationFitnessMetric";
	
	// Reached only by a constant lacking a branch above. Adding an enumerator needs branches here
	// and in enumOf.
	throw new IllegalStateException ("Illegal enum");
    }
}
