/*
 * Defines six fixed instances, backed by the integers 16400 to 16405, as a type-safe enumeration
 * of value choices. enumOf maps an integer back to its instance and throws
 * IllegalArgumentException for any other number. toString returns each instance's constant name.
 */
package mmc.ui.parameters.preprocessing;

public final class Values extends mmc.util.Enum {

	// The following lines define each instance of the values enumeration.
	public static final Values e_kMinimum = new Values(16400);
	public static final Values e_kMaximum = new Values(16401);
	public static final Values e_kMean = new Values(16402);
	public static final Values e_kMedian = new Values(16403);
	public static final Values e_kUserSpecified = new Values(16404);
	public static final Values e_kIgnoredValue = new Values(16405);

	/**
	 * The constructor is private, so the six constants are the only instances; enumOf and toString
	 * rely on that by comparing values and references.
	 */
	private Values(int value) {
		super(value);
	}

	public static Values enumOf(int nValue) {
		if (nValue == e_kMinimum.getValue()) {
			return e_kMinimum;
		}
		else if (nValue == e_kMaximum.getValue()) {
			return e_kMaximum;
		}
		else if (nValue == e_kMean.getValue()) {
			return e_kMean;
		}
		else if (nValue == e_kMedian.getValue()) {
			return e_kMedian;
		}
		else if (nValue == e_kUserSpecified.getValue()) {
			return e_kUserSpecified;
		}
		else if (nValue == e_kIgnoredValue.getValue()) {
			return e_kIgnoredValue;
		}
		else {
			throw new IllegalArgumentException("Illegal value");
		}
	}

	/**
	 * Compares by reference, so it works only for the six shared constants.
	 */
	public String toString() {
		if (this == e_kMinimum) {
			return "e_kMinimum";
		}
		else if (this == e_kMaximum) {
			return "e_kMaximum";
		}
		else if (this == e_kMean) {
			return "e_kMean";
		}
		else if (this == e_kMedian) {
			return "e_kMedian";
		}
		else if (this == e_kUserSpecified) {
			return "e_kUserSpecified";
		}
		else if (this == e_kIgnoredValue) {
			return "e_kIgnoredValue";
		}
		else {
			throw new IllegalStateException("Illegal enum");
		}
	}
}
