/*
 * Defines a closed set of sixteen identifier-type constants, each holding a fixed integer from 0
 * to 15 that it passes to its superclass. The private constructor means no instances exist beyond
 * those declared here. enumOf turns a stored integer back into its constant by checking each
 * constant in turn and throws for any unknown value. toString returns the constant's field name,
 * so a value can be converted to its constant and then to readable text.
 */
package mmc.gene;

public final class IdentifierType extends mmc.util.Enum
{
    /**
     * Value 0 is a real constant, so enumOf(0) returns e_kInvalid rather than throwing.
     */
    public static final IdentifierType e_kInvalid = new IdentifierType(0);

    /** Attribute name */
    public static final IdentifierType e_kAttributeName = new IdentifierType(1);

    /** Long names */
    public static final IdentifierType e_kLongName = new IdentifierType(2);

    /**
     * Values 3 to 13 name one kind of identifier each from an external data source, in the order
     * of their values.
     */
    public static final IdentifierType e_kBiocartaPathwaysIdentifier = new IdentifierType(3);
    public static final IdentifierType e_kBoehringerMannheimPathwaysIdentifier = new IdentifierType(4);
    public static final IdentifierType e_kEntrezIdentifier = new IdentifierType(5);
    public static final IdentifierType e_kGenBankIdentifier = new IdentifierType(6);
    public static final IdentifierType e_kGeneCardsIdentifier = new IdentifierType(7);
    public static final IdentifierType e_kKEGGIdentifier = new IdentifierType(8);
    public static final IdentifierType e_kMIPSIdentifier = new IdentifierType(9);
    public static final IdentifierType e_kPDBIdentifier = new IdentifierType(10);
    public static final IdentifierType e_kPROSITEIdentifier = new IdentifierType(11);
    public static final IdentifierType e_kPubMedIdentifier = new IdentifierType(12);
    public static final IdentifierType e_kUniGeneIdentifier = new IdentifierType(13);

    /** User specified */
    public static final IdentifierType e_kPrimaryUserSpecifiedIdentifier = new IdentifierType(14);
    public static final IdentifierType e_kSecondaryUserSpecifiedIdentifier =
            new IdentifierType(15);

    /**
     * @param  iValue
     */
    private IdentifierType(int iValue)
    {
        // The values given by the declarations above must stay distinct; if two matched, enumOf
        // would always return the first one it checks.
        super(iValue);
    }

    /**
     * @param  iValue
     *
     * @return the identifier type with the given value
     */
    public static IdentifierType enumOf(int iValue)
    {
        // The checks run in order of value. Example: enumOf(8) fails eight comparisons and then
        // returns e_kKEGGIdentifier, while enumOf(16) or enumOf(-1) passes every check and reaches
        // the throw.
        if (iValue == e_kInvalid.getValue())
        {
            return e_kInvalid;
        }

        if (iValue == e_kAttributeName.getValue())
        {
            return e_kAttributeName;
        }

        if (iValue == e_kLongName.getValue())
        {
            return e_kLongName;
        }

        if (iValue == e_kBiocartaPathwaysIdentifier.getValue())
        {
            return e_kBiocartaPathwaysIdentifier;
        }

        if (iValue == e_kBoehringerMannheimPathwaysIdentifier.getValue())
        {
            return e_kBoehringerMannheimPathwaysIdentifier;
        }

        if (iValue == e_kEntrezIdentifier.getValue())
        {
            return e_kEntrezIdentifier;
        }

        if (iValue == e_kGenBankIdentifier.getValue())
        {
            return e_kGenBankIdentifier;
        }

        if (iValue == e_kGeneCardsIdentifier.getValue())
        {
            return e_kGeneCardsIdentifier;
        }

        if (iValue == e_kKEGGIdentifier.getValue())
        {
            return e_kKEGGIdentifier;
        }

        if (iValue == e_kMIPSIdentifier.getValue())
        {
            return e_kMIPSIdentifier;
        }

        if (iValue == e_kPDBIdentifier.getValue())
        {
            return e_kPDBIdentifier;
        }

        if (iValue == e_kPROSITEIdentifier.getValue())
        {
            return e_kPROSITEIdentifier;
        }

        if (iValue == e_kPubMedIdentifier.getValue())
        {
            return e_kPubMedIdentifier;
        }

        if (iValue == e_kUniGeneIdentifier.getValue())
        {
            return e_kUniGeneIdentifier;
        }

        if (iValue == e_kPrimaryUserSpecifiedIdentifier.getValue())
        {
            return e_kPrimaryUserSpecifiedIdentifier;
        }

        if (iValue == e_kSecondaryUserSpecifiedIdentifier.getValue())
        {
            return e_kSecondaryUserSpecifiedIdentifier;
        }

        // Any integer outside 0 to 15 ends here, and the value is included in the message.
        throw new IllegalArgumentException("Illegal value: " + iValue + ".");
    } // end enumOf()

    /**
     * @return the name of this constant
     */
    public String toString()
    {
        // Comparing by identity works because each constant is one shared instance. The returned
        // strings are the field names rather than display labels.
        if (this == e_kInvalid)
        {
            return "e_kInvalid";
        }

        if (this == e_kAttributeName)
        {
            return "e_kAttributeName";
        }

        if (this == e_kLongName)
        {
            return "e_kLongName";
        }

        if (this == e_kBiocartaPathwaysIdentifier)
        {
            return "e_kBiocartaPathwaysIdentifier";
        }

        if (this == e_kBoehringerMannheimPathwaysIdentifier)
        {
            return "e_kBoehringerMannheimPathwaysIdentifier";
        }

        if (this == e_kEntrezIdentifier)
        {
            return "e_kEntrezIdentifier";
        }

        if (this == e_kGenBankIdentifier)
        {
            return "e_kGenBankIdentifier";
        }

        if (this == e_kGeneCardsIdentifier)
        {
            return "e_kGeneCardsIdentifier";
        }

        if (this == e_kKEGGIdentifier)
        {
            return "e_kKEGGIdentifier";
        }

        if (this == e_kMIPSIdentifier)
        {
            return "e_kMIPSIdentifier";
        }

        if (this == e_kPDBIdentifier)
        {
            return "e_kPDBIdentifier";
        }

        if (this == e_kPROSITEIdentifier)
        {
            return "e_kPROSITEIdentifier";
        }

        if (this == e_kPubMedIdentifier)
        {
            return "e_kPubMedIdentifier";
        }

        if (this == e_kUniGeneIdentifier)
        {
            return "e_kUniGeneIdentifier";
        }

        if (this == e_kPrimaryUserSpecifiedIdentifier)
        {
            return "e_kPrimaryUserSpecifiedIdentifier";
        }

        if (this == e_kSecondaryUserSpecifiedIdentifier)
        {
            return "e_kSecondaryUserSpecifiedIdentifier";
        }

        // Only an instance identical to none of the sixteen constants could reach this point; the
        // throw gives the method an exit that does not return a name.
        throw new IllegalStateException("Illegal enum.");
    } // end toString()
} // end final class IdentifierType
