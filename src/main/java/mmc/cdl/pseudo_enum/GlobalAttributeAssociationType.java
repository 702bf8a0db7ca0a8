package mmc.cdl.pseudo_enum;

/**
 * mmc::cdl::GlobalAttributeAssociationType.
 */
public final class GlobalAttributeAssociationType extends mmc.util.Enum {

    /**
     * e_kNone.
     */
    public static final GlobalAttributeAssociationType e_kNone =
        new GlobalAttributeAssociationType(0);

    /*
     * Public Methods
     */

    /**
     * Returns an GlobalAttributeAssociationType based on a given integer value.
     *
     * @return An GlobalAttributeAssociationType.
     *
     * @param n An Integer value.
     */
    public static GlobalAttributeAssociationType enumOf(int n)
    {
        // e_kNone (0) is the only constant, so every other value throws IllegalArgumentException
        // instead of producing an unnamed instance.
        if(n == e_kNone.getValue())
            return(e_kNone);
        else
            throw new IllegalArgumentException("Illegal value: " + n + ".");
    }

    /**
     * Returns a String representation of an GlobalAttributeAssociationType.
     *
     * @return A String.
     */
    public String toString()
    {
        // Identity comparison is enough because the constructor is private and e_kNone is the only
        // instance this class creates.
        if(this == e_kNone)
            return("e_kNone");
        else
            throw new IllegalStateException("Illegal enum.");
    }

    /*
     * Private
     */

    /*
     * Constructors
     */

    /**
     * Constructor.
     *
     * @param n An Integer value.
     */
    private GlobalAttributeAssociationType(final int n)
    {
        super(n);
    }

}
