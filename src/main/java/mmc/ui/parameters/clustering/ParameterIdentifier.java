/*
 * Gives each clustering parameter an integer identifier and converts between that identifier, its
 * constant and its name. Constants fall into blocks starting at 11000, 11100, 11200 and 11900,
 * matching the section comments, with 0 kept as the invalid marker. enumOf turns a code back into
 * the shared constant by scanning every constant in order, and toString yields the constant's own
 * field name. Together they let a parameter be held as an int and printed by name. Each constant
 * is a single instance, so constants can be compared with ==.
 */
package mmc.ui.parameters.clustering;

/**
 * The enumeration class of the parameter identifiers.
 *
 * @see mmc.util.Enum
 */
public final class ParameterIdentifier extends mmc.util.Enum
{
                                                                                          /**
                                                                                           * The enumerators.
                                                                                           * @serial
                                                                                           */
                                                                                          public final static ParameterIdentifier e_kInvalidParameterIdentifier = new ParameterIdentifier (0);
                                                                                          
                                                                                          // Data Attributes
                                                                                          public final static ParameterIdentifier e_kNumberOfDataRecords = new ParameterIdentifier (11000);
                                                                                          /**
                                                                                           * Codes inside a block rise by one, so
                                                                                           * e_kNumberOfAttributes is 11001, one above
                                                                                           * e_kNumberOfDataRecords at 11000, and the
                                                                                           * data-attribute block ends at 11003.
                                                                                           */
                                                                                          public final static ParameterIdentifier e_kNumberOfAttributes = new ParameterIdentifier (11001);
                                                                                          public final static ParameterIdentifier e_kAttributeWeights = new ParameterIdentifier (11002);
                                                                                          public final static ParameterIdentifier e_kAttributeTypes = new ParameterIdentifier (11003);
                                                                                          
                                                                                          // Algorithm Options
                                                                                          public final static ParameterIdentifier e_kClusteringAlgorithm = new ParameterIdentifier (11100);
                                                                                          public final static ParameterIdentifier e_kPointBasedDistanceMetric = new ParameterIdentifier (11101);
                                                                                          public final static ParameterIdentifier e_kClusterBasedDistanceMetric = new ParameterIdentifier (11102);
                                                                                          public final static ParameterIdentifier e_kClassificationFitnessMetric = new ParameterIdentifier (11103);
                                                                                          public final static ParameterIdentifier e_kClusterFitnessMetric = new ParameterIdentifier (11104);
                                                                                          /**
                                                                                           * The algorithm-option block ends at 11105. Another
                                                                                           * constant in this block would take 11106 and needs
                                                                                           * matching lines in enumOf and toString.
                                                                                           */
                                                                                          public final static ParameterIdentifier e_kClusterDataRecords = new ParameterIdentifier (11105);
                                                                                          
                                                                                          // Algorithm Parameters
                                                                                          public final static ParameterIdentifier e_kKValue = new ParameterIdentifier (11200);
                                                                                          /**
                                                                                           * The algorithm-parameter block is split into
                                                                                           * sub-ranges of ten: 11200 for e_kKValue, then 11210
                                                                                           * and 11211, then 11220 through 11226. This leaves
                                                                                           * gaps, such as 11201 to 11209, that enumOf rejects.
                                                                                           */
                                                                                          public final static ParameterIdentifier e_kNearValue = new ParameterIdentifier (11210);
                                                                                          public final static ParameterIdentifier e_kNeedValue = new ParameterIdentifier (11211);
                                                                                          /**
                                                                                           * The 11220 sub-range holds seven consecutive codes,
                                                                                           * from e_kMapWidth at 11220 to e_kRandomSeed at
                                                                                           * 11226.
                                                                                           */
                                                                                          public final static ParameterIdentifier e_kMapWidth = new ParameterIdentifier (11220);
                                                                                          public final static ParameterIdentifier e_kMapHeight = new ParameterIdentifier (11221);
                                                                                          public final static ParameterIdentifier e_kReferenceVectorInitializationType = new ParameterIdentifier (11222);
                                                                                          public final static ParameterIdentifier e_kReferenceVectorRandomValueRange = new ParameterIdentifier (11223);
                                                                                          public final static ParameterIdentifier e_kNumberOfIterations = new ParameterIdentifier (11224);
                                                                                          public final static ParameterIdentifier e_kRadius = new ParameterIdentifier (11225);
                                                                                          public final static ParameterIdentifier e_kRandomSeed = new ParameterIdentifier (11226);
                                                                                          
                                                                                          // Data Output
                                                                                          public final static ParameterIdentifier e_kClusterAnnotationTable = new ParameterIdentifier (11900);
                                                                                          /**
                                                                                           * The output block starts at 11900 and holds three
                                                                                           * consecutive codes, 11900 to 11902.
                                                                                           */
                                                                                          public final static ParameterIdentifier e_kClassificationFitnessValue = new ParameterIdentifier (11901);
                                                                                          public final static ParameterIdentifier e_kClusterFitnessTable = new ParameterIdentifier (11902);
                                                                                          
    /**
     * Creates a new <code>ParameterIdentifier</code> with the input arguments.
     * @param iValue the enumeration value.
     */
    private ParameterIdentifier (final int iValue)
    {
	// Hands the code to the superclass; the constructor is private, so no other class can create
	// further identifiers.
	super (iValue);
    }
    
    /**
     * Returns the enumerator with the specified value.
     * @param iValue the enumeration value.
     * @return a reference to the corresponding enumerator.
     * @throws IllegalArgumentException if the enumerator is invalid.
     * @see mmc.util.Enum#getValue
     */
    public static ParameterIdentifier enumOf (final int iValue)
    {
	// Tests run in declaration order and return on the first match. So enumOf(11000) returns after
	// two comparisons, while enumOf(11902) compares against all twenty-four constants before
	// returning. If two constants ever shared a code, the earlier one would always win.
	if (iValue == e_kInvalidParameterIdentifier.getValue ())            return e_kInvalidParameterIdentifier;
	if (iValue == e_kNumberOfDataRecords.getValue ())                   return e_kNumberOfDataRecords;
	if (iValue == e_kNumberOfAttributes.getValue ())                    return e_kNumberOfAttributes;
	if (iValue == e_kAttributeWeights.getValue ())                      return e_kAttributeWeights;
	if (iValue == e_kAttributeTypes.getValue ())                        return e_kAttributeTypes;
	if (iValue == e_kClusteringAlgorithm.getValue ())                   return e_kClusteringAlgorithm;
	if (iValue == e_kPointBasedDistanceMetric.getValue ())              return e_kPointBasedDistanceMetric;
	if (iValue == e_kClusterBasedDistanceMetric.getValue ())            return e_kClusterBasedDistanceMetric;
	if (iValue == e_kClassificationFitnessMetric.getValue ())           return e_kClassificationFitnessMetric;
	if (iValue == e_kClusterFitnessMetric.getValue ())                  return e_kClusterFitnessMetric;
	if (iValue == e_kClusterDataRecords.getValue ())                    return e_kClusterDataRecords;
	// A code inside a block's range but without a constant, such as 11205, matches none of these
	// tests and falls through to the exception.
	if (iValue == e_kKValue.getValue ())                                return e_kKValue;
	if (iValue == e_kNearValue.getValue ())                             return e_kNearValue;
	if (iValue == e_kNeedValue.getValue ())                             return e_kNeedValue;
	if (iValue == e_kMapWidth.getValue ())                              return e_kMapWidth;
	if (iValue == e_kMapHeight.getValue ())                             return e_kMapHeight;
	if (iValue == e_kReferenceVectorInitializationType.getValue ())     return e_kReferenceVectorInitializationType;
	if (iValue == e_kReferenceVectorRandomValueRange.getValue ())       return e_kReferenceVectorRandomValueRange;
	if (iValue == e_kNumberOfIterations.getValue ())                    return e_kNumberOfIterations;
	if (iValue == e_kRadius.getValue ())                                return e_kRadius;
	if (iValue == e_kRandomSeed.getValue ())                            return e_kRandomSeed;
	if (iValue == e_kClusterAnnotationTable.getValue ())                return e_kClusterAnnotationTable;
	if (iValue == e_kClassificationFitnessValue.getValue ())            return e_kClassificationFitnessValue;
	if (iValue == e_kClusterFitnessTable.getValue ())                   return e_kClusterFitnessTable;
	
	// Thrown for any unlisted code, including values between blocks such as 11500; the message
	// does not include the offending value.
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
	// Compares references rather than codes, so the result depends only on which shared constant
	// this is. Each returned string equals the constant's field name.
	if (this == e_kInvalidParameterIdentifier)          return "e_kInvalidParameterIdentifier";
	if (this == e_kNumberOfDataRecords)                 return "e_kNumberOfDataRecords";
	if (this == e_kNumberOfAttributes)                  return "e_kNumberOfAttributes";
	if (this == e_kAttributeWeights)                    return "e_kAttributeWeights";
	if (this == e_kAttributeTypes)                      return "e_kAttributeTypes";
	if (this == e_kClusteringAlgorithm)                 return "e_kClusteringAlgorithm";
	if (this == e_kPointBasedDistanceMetric)            return "e_kPointBasedDistanceMetric";
	if (this == e_kClusterBasedDistanceMetric)          return "e_kClusterBasedDistanceMetric";
	if (this == e_kClassificationFitnessMetric)         return "e_kClassificationFitnessMetric";
	if (this == e_kClusterFitnessMetric)                return "e_kClusterFitnessMetric";
	if (this == e_kClusterDataRecords)                  return "e_kClusterDataRecords";
	if (this == e_kKValue)                              return "e_kKValue";
	if (this == e_kNearValue)                           return "e_kNearValue";
	if (this == e_kNeedValue)                           return "e_kNeedValue";
	if (this == e_kMapWidth)                            return "e_kMapWidth";
	if (this == e_kMapHeight)                           return "e_kMapHeight";
	if (this == e_kReferenceVectorInitializationType)   return "e_kReferenceVectorInitializationType";
	if (this == e_kReferenceVectorRandomValueRange)     return "e_kReferenceVectorRandomValueRange";
	if (this == e_kNumberOfIterations)                  return "e_kNumberOfIterations";
	if (this == e_kRadius)                              return "e_kRadius";
	if (this == e_kRandomSeed)                          return "e_kRandomSeed";
	if (this == e_kClusterAnnotationTable)              return "e_kClusterAnnotationTable";
	if (this == e_kClassificationFitnessValue)          return "e_kClassificationFitnessValue";
	// Each chain must stay in step with the declarations. A constant declared but missing from
	// enumOf makes enumOf throw for its code, and one missing here makes toString throw
	// IllegalStateException.
	if (this == e_kClusterFitnessTable)                 return "e_kClusterFitnessTable";
	
	// Reached only for an instance that is none of the twenty-four constants above.
	throw new IllegalStateException ("Illegal enum");
    }
}
