/*
 * Typesafe enumeration of integer identifiers for PCA parameters and results, with eight shared
 * constants. enumOf maps a raw integer back to the matching constant, and toString yields the
 * constant's field name. A value can therefore travel as a plain integer and be restored as the
 * same instance.
 */
package mmc.ui.parameters.pca;

/**
 * The PCAParameterIdentifier class.
 * An enum class defining the internal parameter identifiers.
 */
public final class PCAParameterIdentifier extends mmc.util.Enum {

	/**
	 * Each value must stay distinct, since enumOf tests them in declaration order and returns the
	 * first match; e_kPrincipalComponentName uses 17006 though declared last, and the result
	 * identifiers sit apart at 17800 and 17801.
	 */
	public static final PCAParameterIdentifier e_kZeroMeaned =					new PCAParameterIdentifier(17001);
	public static final PCAParameterIdentifier e_kCovariance =					new PCAParameterIdentifier(17002);
	public static final PCAParameterIdentifier e_kOrientation =					new PCAParameterIdentifier(17003);
	public static final PCAParameterIdentifier e_kAnalyzeRows =					new PCAParameterIdentifier(17004);
	public static final PCAParameterIdentifier e_kAnalyzeColumns =				new PCAParameterIdentifier(17005);
	public static final PCAParameterIdentifier e_kPCAResultUTable =                             new PCAParameterIdentifier(17800);
	public static final PCAParameterIdentifier e_kPCAResultSigmaVector =                        new PCAParameterIdentifier(17801);
	public static final PCAParameterIdentifier e_kPrincipalComponentName =		new PCAParameterIdentifier(17006);	

    /**
     * Creates a new instance of PCAParameterIdentifier.
     * 
     * @param nValue
     *  The enum value.
     */
    private PCAParameterIdentifier(int nValue) {
		// The constructor is private and the class final, so these eight constants are the only
		// instances.
		super(nValue);
	}

	/**
	 * Returns the enum for the given value.
	 * 
     * @param nValue
     *  The enum value.
     * 
	 * @return The enum for the value.
	 */
	public static PCAParameterIdentifier enumOf(int nValue) {
		// Checks each constant in turn; for example 17801 returns e_kPCAResultSigmaVector, while
		// an unlisted value such as 17007 reaches the final branch and throws
		// IllegalArgumentException.
		if (nValue == e_kZeroMeaned.getValue()) {
			return e_kZeroMeaned;
		} else if (nValue == e_kCovariance.getValue()) {
			return e_kCovariance;
		} else if (nValue == e_kOrientation.getValue()) {
			return e_kOrientation;
		} else if (nValue == e_kAnalyzeRows.getValue()) {
			return e_kAnalyzeRows;
		} else if (nValue == e_kAnalyzeColumns.getValue()) {
			return e_kAnalyzeColumns;
		} else if (nValue == e_kPCAResultUTable.getValue()) {
			return e_kPCAResultUTable;
		} else if (nValue == e_kPCAResultSigmaVector.getValue()) {
			return e_kPCAResultSigmaVector;
		} else if (nValue == e_kPrincipalComponentName.getValue()) {
			return e_kPrincipalComponentName;
		} else {
			throw new IllegalArgumentException("Illegal value");
		}
	}

	/**
	 * Returns the string representation of this enum.
	 * 
	 * @return The string representation of this enum.
	 */
	public String toString() {
		// Identity comparison is enough because only the eight constants exist; the returned
		// string is the field name, not the numeric value.
		if (this == e_kZeroMeaned) {
			return "e_kZeroMeaned";
		} else if (this == e_kCovariance) {
			return "e_kCovariance";
		} else if (this == e_kOrientation) {
			return "e_kOrientation";
		} else if (this == e_kAnalyzeRows) {
			return "e_kAnalyzeRows";
		} else if (this == e_kAnalyzeColumns) {
			return "e_kAnalyzeColumns";
		} else if (this == e_kPCAResultUTable) {
			return "e_kPCAResultUTable";
		} else if (this == e_kPCAResultSigmaVector) {
			return "e_kPCAResultSigmaVector";
		} else if (this == e_kPrincipalComponentName) {
			return "e_kPrincipalComponentName";			
		} else {
			throw new IllegalStateException("Illegal enum");
		}
	}
	
}
