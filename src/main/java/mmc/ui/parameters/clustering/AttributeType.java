/*
 * Maps integer codes to a fixed set of attribute-type constants and back to their names. Each
 * constant is built once through the private constructor, which hands its integer to the
 * mmc.util.Enum superclass. enumOf scans the constants in declaration order and returns the first
 * whose getValue matches, while toString picks a name by reference identity. Each constant is a
 * single shared instance, so callers can compare constants with ==.
 */
package mmc.ui.parameters.clustering;

/**
 * The enumeration class of the data attribute types.
 *
 * @see mmc.util.Enum
 */
public final class AttributeType extends mmc.util.Enum
{
                                                                                        /**
                                                                                         * The enumerators.
                                                                                         * @serial
                                                                                         */
                                                                                        public final static AttributeType e_kInvalidAttributeType = new AttributeType (0);
                                                                                        /**
                                                                                         * Codes run consecutively from 0 for the invalid
                                                                                         * marker to 7 for e_kCircular, so with getValue
                                                                                         * reporting the codes given here, enumOf accepts 0
                                                                                         * through 7 and throws for anything else, such as 8
                                                                                         * or -1.
                                                                                         */
                                                                                        public final static AttributeType e_kGaussian = new AttributeType (1);
                                                                                        public final static AttributeType e_kPoisson = new AttributeType (2);
                                                                                        public final static AttributeType e_kSymmetricBinary = new AttributeType (3);
                                                                                        public final static AttributeType e_kAsymmetricBinary = new AttributeType (4);
                                                                                        public final static AttributeType e_kNominal = new AttributeType (5);
                                                                                        public final static AttributeType e_kOrdinal = new AttributeType (6);
                                                                                        public final static AttributeType e_kCircular = new AttributeType (7);
                                                                                        
    /**
     * Creates a new <code>AttributeType</code> with the input arguments.
     * @param iValue the enumeration value.
     */
    private AttributeType (final int iValue)
    {
	// Stores the code in the superclass; since this constructor is private, no other class can
	// call it, so the constants declared above are the only instances this class makes.
	super (iValue);
    }
    
    /**
     * Returns the enumerator with the specified value.
     * @param iValue the enumeration value.
     * @return a reference to the corresponding enumerator.
     * @throws IllegalArgumentException if the enumerator is invalid.
     * @see mmc.util.Enum#getValue
     */
    public static AttributeType enumOf (final int iValue)
    {
	// The invalid marker is checked first and is returned for code 0 like any other constant, so
	// callers that must reject it have to test for e_kInvalidAttributeType themselves.
	if (iValue == e_kInvalidAttributeType.getValue ())            return e_kInvalidAttributeType;
	if (iValue == e_kGaussian.getValue ())                        return e_kGaussian;
	if (iValue == e_kPoisson.getValue ())                         return e_kPoisson;
	if (iValue == e_kSymmetricBinary.getValue ())                 return e_kSymmetricBinary;
	if (iValue == e_kAsymmetricBinary.getValue ())                return e_kAsymmetricBinary;
	if (iValue == e_kNominal.getValue ())                         return e_kNominal;
	if (iValue == e_kOrdinal.getValue ())                         return e_kOrdinal;
	// Adding a constant needs a matching test here and in toString; without one, enumOf throws for
	// its code and toString throws IllegalStateException for it.
	if (iValue == e_kCircular.getValue ())                         return e_kCircular;
	
	// Reached for any code not matched above, for example enumOf(8) or enumOf(-1).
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
	// Compares references rather than codes, which works because each constant is a single shared
	// instance.
	if (this == e_kInvalidAttributeType)          return "e_kInvalidAttributeType";
	if (this == e_kGaussian)                      return "e_kGaussian";
	if (this == e_kPoisson)                       return "e_kPoisson";
	if (this == e_kSymmetricBinary)               return "e_kSymmetricBinary";
	if (this == e_kAsymmetricBinary)              return "e_kAsymmetricBinary";
	if (this == e_kNominal)                       return "e_kNominal";
	if (this == e_kOrdinal)                       return "e_kOrdinal";
	if (this == e_kCircular)                      return "e_kCircular";
	
	throw new IllegalStateException ("Illegal enum");
    }
}
