package mmc.ui.parameters.clustering;

/**
 * The enumeration class of the reference vector initialization types.
 *
 * @see mmc.util.Enum
 */
public final class ReferenceVectorInitializationType extends mmc.util.Enum
{
                                                                                                         /**
                                                                                                          * The enumerators.
                                                                                                          * @serial
                                                                                                          */
                                                                                                         public final static ReferenceVectorInitializationType e_kInvalidReferenceVectorType = new ReferenceVectorInitializationType (0);
                                                                                                         /**
                                                                                                          * Values 1 and 2 follow the invalid value 0. They
                                                                                                          * must stay distinct, since enumOf returns the first
                                                                                                          * constant whose value matches.
                                                                                                          */
                                                                                                         public final static ReferenceVectorInitializationType e_kRandomSample = new ReferenceVectorInitializationType (1);
                                                                                                         public final static ReferenceVectorInitializationType e_kRandomValue = new ReferenceVectorInitializationType (2);
                                                                                                         
    /**
     * Creates a new <code>ReferenceVectorInitializationType</code> with the input arguments.
     * @param iValue the enumeration value.
     */
    private ReferenceVectorInitializationType (final int iValue)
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
    public static ReferenceVectorInitializationType enumOf (final int iValue)
    {
	// The value 0 returns e_kInvalidReferenceVectorType rather than throwing, so callers must
	// check for it.
	if (iValue == e_kInvalidReferenceVectorType.getValue ())            return e_kInvalidReferenceVectorType;
	if (iValue == e_kRandomSample.getValue ())                          return e_kRandomSample;
	if (iValue == e_kRandomValue.getValue ())                           return e_kRandomValue;
	
	// Any value other than 0, 1 or 2 throws here.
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
	// Identity comparison is enough because the private constructor limits instances to these
	// three constants.
	if (this == e_kInvalidReferenceVectorType)          return "e_kInvalidReferenceVectorType";
	if (this == e_kRandomSample)                        return "e_kRandomSample";
	if (this == e_kRandomValue)                         return "e_kRandomValue";
	
	// Reached only by an enumerator without a branch above. A new constant needs branches here and
	// in enumOf.
	throw new IllegalStateException ("Illegal enum");
    }
}
