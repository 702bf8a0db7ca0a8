/*
 * Defines the six parameter identifiers of the profile matching view as singleton instances with
 * consecutive integer values from 21000 to 21005. enumOf maps an integer back to its instance by
 * comparing it with each constant's value in turn, and toString gives each instance its constant
 * name. An integer outside the six values is rejected with an exception.
 */
package mmc.ui.parameters.profile_matching;

/**
 * An enumeration of the different parameters that can be adjusted within the
 * Profile Matching view.
 */
public final class ProfileMatchingParameterIdentifier extends mmc.util.Enum
{
    /*
     * Definition of the range of values.
     */
    public static final ProfileMatchingParameterIdentifier e_kProfileOrientation = new ProfileMatchingParameterIdentifier(21000);
    public static final ProfileMatchingParameterIdentifier e_kDistanceMetric    = new ProfileMatchingParameterIdentifier(21001);
    public static final ProfileMatchingParameterIdentifier e_kProfileTargetVector = new ProfileMatchingParameterIdentifier(21002);
    public static final ProfileMatchingParameterIdentifier e_kVectorOfTargetedProfiles = new ProfileMatchingParameterIdentifier(21003);
    public static final ProfileMatchingParameterIdentifier e_kProfileOnGenes = new ProfileMatchingParameterIdentifier(21004); 
    public static final ProfileMatchingParameterIdentifier e_kProfileOnSamples = new ProfileMatchingParameterIdentifier(21005);

    /**
     * Creates an identifier with the given integer value.
     */
    private ProfileMatchingParameterIdentifier(final int nIdentifier)
    {
        // The constructor is private, so these six constants are the only instances and can be
        // compared with ==.
        super(nIdentifier);
    }

    /**
     * Returns the enum instance that corresponds to nIdentifier.
     * 
     * @param nIdentifier
     *            the integer valued identifier that is one of
     *            ProfileMatchingParameterIdentifier class's constants.
     * 
     * @return the correct enum instance.
     */
    static public ProfileMatchingParameterIdentifier enumOf(final int nIdentifier)
    {
        // The checks run in declaration order; for example 21003 fails the first three tests and
        // returns e_kVectorOfTargetedProfiles.
        if (nIdentifier == e_kProfileOrientation.getValue())
        {
            return e_kProfileOrientation;
        }
        else if (nIdentifier == e_kDistanceMetric.getValue())
        {
            return e_kDistanceMetric;
        }
        else if (nIdentifier == e_kProfileTargetVector.getValue())
        {
            return e_kProfileTargetVector;
        }
        else if (nIdentifier == e_kVectorOfTargetedProfiles.getValue())
        {
            return e_kVectorOfTargetedProfiles;
        }
        else if (nIdentifier == e_kProfileOnGenes.getValue())
        {
            return e_kProfileOnGenes;
        }
        else if (nIdentifier == e_kProfileOnSamples.getValue())
        {
            return e_kProfileOnSamples;
        }
        // Any other value, such as 21006 or a negative number, ends up here.
        throw new IllegalArgumentException("Illegal value");
    }

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        String sString = null;
        // Uses identity comparison, so each of the six constants matches exactly one branch.
        if (this == e_kProfileOrientation)
        {
            sString = "e_kProfileOrientation";
        }
        else if (this == e_kDistanceMetric)
        {
            sString = "e_kDistanceMetric";
        }
        else if (this == e_kProfileTargetVector)
        {
            sString = "e_kProfileTargetVector";
        }
        else if (this == e_kVectorOfTargetedProfiles)
        {
            sString = "e_kVectorOfTargetedProfiles";
        }
        else if (this == e_kProfileOnGenes)
        {
            sString = "e_kProfileOnGenes";
        }
        else if (this == e_kProfileOnSamples)
        {
            sString = "e_kProfileOnSamples";
        }
        else
        {
            // None of the six constants declared above reaches this branch.
            throw new IllegalStateException("Illegal enum");
        }
        return sString;
    }
}
