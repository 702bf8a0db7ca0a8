package mmc.ui.parameters.clustering;

/**
 * The enumeration class of the clustering algorithm types.
 *
 * @see mmc.util.Enum
 */
public final class AlgorithmType extends mmc.util.Enum
{
                                                                                /**
                                                                                 * The enumerators.
                                                                                 * @serial
                                                                                 */
                                                                                public final static AlgorithmType e_kInvalidAlgorithmType = new AlgorithmType (0);
                                                                                /**
                                                                                 * Values run 1 to 4 after the invalid value 0. They
                                                                                 * must stay distinct, because enumOf returns the
                                                                                 * first constant whose value matches.
                                                                                 */
                                                                                public final static AlgorithmType e_kKMeansAlgorithm = new AlgorithmType (1);
                                                                                public final static AlgorithmType e_kNearestNeighborAlgorithm = new AlgorithmType (2);
                                                                                public final static AlgorithmType e_kAgglomerativeAlgorithm = new AlgorithmType (3);
                                                                                public final static AlgorithmType e_kSOMAlgorithm = new AlgorithmType (4);
                                                                                
    /**
     * Creates a new <code>AlgorithmType</code> with the input arguments.
     * @param iValue the enumeration value.
     */
    private AlgorithmType (final int iValue)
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
    public static AlgorithmType enumOf (final int iValue)
    {
	// The value 0 yields e_kInvalidAlgorithmType rather than an exception, so a caller must test
	// for it separately.
	if (iValue == e_kInvalidAlgorithmType.getValue ())            return e_kInvalidAlgorithmType;
	if (iValue == e_kKMeansAlgorithm.getValue ())                 return e_kKMeansAlgorithm;
	if (iValue == e_kNearestNeighborAlgorithm.getValue ())        return e_kNearestNeighborAlgorithm;
	if (iValue == e_kAgglomerativeAlgorithm.getValue ())          return e_kAgglomerativeAlgorithm;
	if (iValue == e_kSOMAlgorithm.getValue ())                    return e_kSOMAlgorithm;
	
	// Any value outside 0 to 4, such as 5 or -1, ends here.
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
	// Identity comparison holds because the private constructor limits instances to the constants
	// above.
	if (this == e_kInvalidAlgorithmType)        return "e_kInvalidAlgorithmType";
	if (this == e_kKMeansAlgorithm)             return "e_kKMeansAlgorithm";
	if (this == e_kNearestNeighborAlgorithm)    return "e_kNearestNeighborAlgorithm";
	if (this == e_kAgglomerativeAlgorithm)      return "e_kAgglomerativeAlgorithm";
	if (this == e_kSOMAlgorithm)                return "e_kSOMAlgorithm";
	
	// Reached only by a constant that has no branch above. Each new enumerator needs a branch here
	// and one in enumOf.
	throw new IllegalStateException ("Illegal enum");
    }
}
