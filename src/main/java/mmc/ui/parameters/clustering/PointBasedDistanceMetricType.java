/*
 * Maps integer codes to the point-based distance metric constants and back to their names. Nine
 * constants, coded 0 to 8, are each created once through the private constructor. enumOf scans
 * them in declaration order and returns the first whose getValue matches, and toString returns
 * each constant's field name by identity comparison. Unlike the other enumerations here, a failed
 * lookup reports the rejected code in its message.
 */
package mmc.ui.parameters.clustering;

/**
 * The enumeration class of the point based distance metric types.
 *
 * @see mmc.util.Enum
 */
public final class PointBasedDistanceMetricType extends mmc.util.Enum
{
                                                                                                  /**
                                                                                                   * The enumerators.
                                                                                                   * @serial
                                                                                                   */
                                                                                                  public final static PointBasedDistanceMetricType e_kInvalidPointBasedDistanceMetricType = new PointBasedDistanceMetricType (0);
                                                                                                  /**
                                                                                                   * Codes run consecutively from 1 for e_kEuclidean to
                                                                                                   * 8 for e_kSpearmanPValue, after 0 for the invalid
                                                                                                   * marker. Squared and plain variants are separate
                                                                                                   * constants with separate codes, for example
                                                                                                   * e_kEuclidean at 1 and e_kEuclideanSquared at 5.
                                                                                                   */
                                                                                                  public final static PointBasedDistanceMetricType e_kEuclidean = new PointBasedDistanceMetricType (1);
                                                                                                  public final static PointBasedDistanceMetricType e_kManhattan = new PointBasedDistanceMetricType (2);
                                                                                                  public final static PointBasedDistanceMetricType e_kPearsonCorrelation = new PointBasedDistanceMetricType (3);
                                                                                                  public final static PointBasedDistanceMetricType e_kPearsonSquared = new PointBasedDistanceMetricType (4);
                                                                                                  public final static PointBasedDistanceMetricType e_kEuclideanSquared = new PointBasedDistanceMetricType (5);
                                                                                                  public final static PointBasedDistanceMetricType e_kChebychev = new PointBasedDistanceMetricType (6);
                                                                                                  public final static PointBasedDistanceMetricType e_kSpearman = new PointBasedDistanceMetricType (7);
                                                                                                  public final static PointBasedDistanceMetricType e_kSpearmanPValue = new PointBasedDistanceMetricType (8);
                                                                                                  
    /**
     * Creates a new <code>PointBasedDistanceMetricType</code> with the input arguments.
     * @param iValue the enumeration value.
     */
    private PointBasedDistanceMetricType (final int iValue)
    {
	// Stores the code in the superclass. Because this constructor is private, the nine constants
	// declared above are the only instances this class creates.
	super (iValue);
    }
    
    /**
     * Returns the enumerator with the specified value.
     * @param iValue the enumeration value.
     * @return a reference to the corresponding enumerator.
     * @throws IllegalArgumentException if the enumerator is invalid.
     * @see mmc.util.Enum#getValue
     */
    public static PointBasedDistanceMetricType enumOf (final int iValue)
    {
	// Code 0 returns the invalid marker rather than throwing, so callers that must reject it need
	// their own check against e_kInvalidPointBasedDistanceMetricType.
	if (iValue == e_kInvalidPointBasedDistanceMetricType.getValue ())      return e_kInvalidPointBasedDistanceMetricType;
	if (iValue == e_kEuclidean.getValue ())                                return e_kEuclidean;
	if (iValue == e_kManhattan.getValue ())                                return e_kManhattan;
	if (iValue == e_kPearsonCorrelation.getValue ())                       return e_kPearsonCorrelation;
	if (iValue == e_kPearsonSquared.getValue ())                           return e_kPearsonSquared;
	if (iValue == e_kEuclideanSquared.getValue ())                         return e_kEuclideanSquared;
	if (iValue == e_kChebychev.getValue ())                                return e_kChebychev;
	if (iValue == e_kSpearman.getValue ())                                 return e_kSpearman;
	// A new metric needs its own test here and in toString; if the test is missing here, its code
	// falls through to the exception below.
	if (iValue == e_kSpearmanPValue.getValue ())                           return e_kSpearmanPValue;
	
	// The message embeds the rejected code, so enumOf(9) throws IllegalArgumentException with the
	// message "Illegal value: 9." and enumOf(-1) gives "Illegal value: -1.".
	throw new IllegalArgumentException ("Illegal value: " + iValue + ".");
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
	// Identity comparison is enough because each constant is one shared instance; each returned
	// string matches the constant's field name.
	if (this == e_kInvalidPointBasedDistanceMetricType)      return "e_kInvalidPointBasedDistanceMetricType";
	if (this == e_kEuclidean)                                return "e_kEuclidean";
	if (this == e_kManhattan)                                return "e_kManhattan";
	if (this == e_kPearsonCorrelation)                       return "e_kPearsonCorrelation";
	if (this == e_kPearsonSquared)                           return "e_kPearsonSquared";
	if (this == e_kEuclideanSquared)                         return "e_kEuclideanSquared";
	if (this == e_kChebychev)                                return "e_kChebychev";
	if (this == e_kSpearman)                                 return "e_kSpearman";
	if (this == e_kSpearmanPValue)                           return "e_kSpearmanPValue";
	
	// Reached only for an instance that is none of the nine constants, which this class's private
	// constructor, called only by the declarations above, does not produce.
	throw new IllegalStateException ("Illegal enum.");
    }
}
