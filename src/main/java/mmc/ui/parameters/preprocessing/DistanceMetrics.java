/*
 * Type-safe enumeration of two distance metrics built on mmc.util.Enum, with integer codes 1 and
 * 3. The private constructor limits instances to the two constants, so toString can compare by
 * identity.
 */
package mmc.ui.parameters.preprocessing;

/** The various distance metrics that the missing value estimation view can use.
  */
public final class DistanceMetrics extends mmc.util.Enum {

    private DistanceMetrics(int nValue) { super(nValue); }

    /**
     * Any code other than 1 or 3, including 2, throws IllegalArgumentException.
     */
    public static DistanceMetrics enumOf(int nValue) {
	if (nValue == e_kEuclideanDistance.getValue())
	    return e_kEuclideanDistance;
	else if (nValue == e_kPearsonCorrelation.getValue())
	    return e_kPearsonCorrelation;
	else
	    throw new IllegalArgumentException("Illegal value: " + nValue + ".");
    }

    public String toString() {
	if (this == e_kEuclideanDistance)
	    return "e_kEuclideanDistance";
	else if (this == e_kPearsonCorrelation)
	    return "e_kPearsonCorrelation";
	else
	    throw new IllegalStateException("Illegal enum.");
    }
    
    public static final DistanceMetrics e_kEuclideanDistance =new DistanceMetrics(1);
    public static final DistanceMetrics e_kPearsonCorrelation =new DistanceMetrics(3);
}
