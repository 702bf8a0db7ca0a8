package mmc.ui.parameters.preprocessing;

/** A type-safe enumeration of the possible parameters that are accepted by a PreprocessingService.
 *
 */
public final class Parameters extends mmc.util.Enum {
	/** The value used to create the singleton enum <code>Parameters.e_kOperation</code>. */
	protected static final int e_kOperationEnum = 16000;

	/** A type-safe enum value representing the operation that is to be performed. */
	public static final Parameters e_kOperation = new Parameters(e_kOperationEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kTarget</code>. */
	protected static final int e_kTargetEnum = 16001;

	/** A type-safe enum value representing the type of target that is indicated. */
	public static final Parameters e_kTarget = new Parameters(e_kTargetEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kIndexVector</code>. */
	protected static final int e_kIndexVectorEnum = 16002;

	/** A type-safe enum value representing an array of gene indices. */
	public static final Parameters e_kIndexVector = new Parameters(e_kIndexVectorEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kValue</code>. */
	protected static final int e_kValueEnum = 16003;

	/** A type-safe enum value representing the value that is used in processing. */
	public static final Parameters e_kValue = new Parameters(e_kValueEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kUserSpecifiedValue</code>. */
	protected static final int e_kUserSpecifiedValueEnum = 16004;

	/** A type-safe enum value representing a value that is specified by the user. */
	public static final Parameters e_kUserSpecifiedValue = new Parameters(e_kUserSpecifiedValueEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kGeneValueVector</code>. */
	protected static final int e_kGeneValueVectorEnum = 16005;

	/** A type-safe enum value representing a value that is associated with a gene. */
	public static final Parameters e_kGeneValueVector = new Parameters(e_kGeneValueVectorEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kSampleValueVector</code>. */
	protected static final int e_kSampleValueVectorEnum = 16006;

	/** A type-safe enum value representing a value that is associated with an experimental condition. */
	public static final Parameters e_kSampleValueVector = new Parameters(e_kSampleValueVectorEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kDistanceMetric</code>. */
	protected static final int e_kDistanceMetricEnum = 16007;

	/** A type-safe enum value representing a distance metric. */
	public static final Parameters e_kDistanceMetric = new Parameters(e_kDistanceMetricEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kNumberOfElements</code>. */
	protected static final int e_kNumberOfElementsEnum = 16008;

	/** A type-safe enum value representing a number of elements. */
	public static final Parameters e_kNumberOfElements = new Parameters(e_kNumberOfElementsEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kReliabilityLevelTable</code>. */
	protected static final int e_kReliabilityLevelTableEnum = 16009;

	/** A type-safe enum value representing a reliability level table. */
	public static final Parameters e_kReliabilityLevelTable = new Parameters(e_kReliabilityLevelTableEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kLowessNormalizationTable</code>. */
	protected static final int e_kLowessNormalizationTableEnum = 16010;

	/** A type-safe enum value representing a table containing the results of the LowessNormalize service. */
	public static final Parameters e_kLowessNormalizationTable = new Parameters(e_kLowessNormalizationTableEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kLowessNormalizationIncompleteTable</code>. */
	protected static final int e_kLowessNormalizationIncompleteTableEnum = 16011;

	/** A type-safe enum value representing a table containing the intermediate results of the LowessNormalize service. */
	public static final Parameters e_kLowessNormalizationIncompleteTable = new Parameters(e_kLowessNormalizationIncompleteTableEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kParameterFromQuery</code>. */
	protected static final int e_kParameterFromQueryEnum = 2002;

	/** A type-safe enum value indicating that the actual parameter is calculated by evaluating a sub-expression. */
	public static final Parameters e_kParameterFromQuery = new Parameters(e_kParameterFromQueryEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kVariableVector</code>. */
	protected static final int e_kVariableVectorEnum = 16012;

	/** A type-safe enum value representing the observations associated with a variable. */
	public static final Parameters e_kVariableVector = new Parameters(e_kVariableVectorEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kVariableIdentifier</code>. */
	protected static final int e_kVariableIdentifierEnum = 16013;

	/** A type-safe enum value representing the valueIdentifier for an x-ref type. */
	public static final Parameters e_kVariableIdentifier = new Parameters(e_kVariableIdentifierEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kGeneListIdentifier</code>. */
	protected static final int e_kGeneListIdentifierEnum = 16014;

	/** A type-safe enum value representing the identifier of a GeneListBean. */
	public static final Parameters e_kGeneListIdentifier = new Parameters(e_kGeneListIdentifierEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kScriptName</code>. */
	protected static final int e_kScriptNameEnum = 16015;

	/** A type-safe enum value representing the name of the script that is to be executed. */
	public static final Parameters e_kScriptName = new Parameters(e_kScriptNameEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kScriptArguments</code>. */
	protected static final int e_kScriptArgumentsEnum = 16016;

	/** A type-safe enum value representing the arguments that a script will have. */
	public static final Parameters e_kScriptArguments = new Parameters(e_kScriptArgumentsEnum);

	/** The value used to create the singleton enum <code>Parameters.e_kScriptVariableNameMap</code>. */
	protected static final int e_kScriptVariableNameMapEnum = 16017;

	/** A type-safe enum value representing the mapping of how the results from a script are to be stored. */
	public static final Parameters e_kScriptVariableNameMap = new Parameters(e_kScriptVariableNameMapEnum);


	// Constructor.
	private Parameters(int value) {
		// The constructor is private, so the static fields above are the only instances; enumOf
		// and toString depend on that by comparing against each one.
		super(value);
	}

	/** Returns the enum associated with a given integer value.
	 *  @param value The value associated with a integer.
	 *  @return The enum associated with a given value.
	 */
	public static Parameters enumOf(int value) {
		// Maps a raw value back to its constant, for example enumOf(16003) returns e_kValue.
		// Values must stay distinct, because the first matching branch wins.
		if (value == e_kOperation.getValue()) {
			return e_kOperation;
		} else if (value == e_kTarget.getValue()) {
			return e_kTarget;
		} else if (value == e_kIndexVector.getValue()) {
			return e_kIndexVector;
		} else if (value == e_kValue.getValue()) {
			return e_kValue;
		} else if (value == e_kUserSpecifiedValue.getValue()) {
			return e_kUserSpecifiedValue;
		} else if (value == e_kGeneValueVector.getValue()) {
			return e_kGeneValueVector;
		} else if (value == e_kSampleValueVector.getValue()) {
			return e_kSampleValueVector;
		} else if (value == e_kDistanceMetric.getValue()) {
			return e_kDistanceMetric;
		} else if (value == e_kNumberOfElements.getValue()) {
			return e_kNumberOfElements;
		} else if (value == e_kReliabilityLevelTable.getValue()) {
			return e_kReliabilityLevelTable;
		} else if (value == e_kLowessNormalizationTable.getValue()) {
			return e_kLowessNormalizationTable;
		} else if (value == e_kLowessNormalizationIncompleteTable.getValue()) {
			return e_kLowessNormalizationIncompleteTable;
		} else if (value == e_kParameterFromQuery.getValue()) {
			// e_kParameterFromQuery uses 2002, outside the 16000 to 16017 run of the others, so a
			// range check would miss it. Only this explicit branch recognises it.
			return e_kParameterFromQuery;
		} else if (value == e_kVariableVector.getValue()) {
			return e_kVariableVector;
		} else if (value == e_kVariableIdentifier.getValue()) {
			return e_kVariableIdentifier;
		} else if (value == e_kGeneListIdentifier.getValue()) {
			return e_kGeneListIdentifier;
		} else if (value == e_kScriptName.getValue()) {
			return e_kScriptName;
		} else if (value == e_kScriptArguments.getValue()) {
			return e_kScriptArguments;
		} else if (value == e_kScriptVariableNameMap.getValue()) {
			return e_kScriptVariableNameMap;
		} else {
			// Any value without a constant, including one from another enumeration, is rejected
			// rather than mapped to a default.
			throw new IllegalArgumentException("Illegal value: " + value + ".");
		}
	}

	/**
	 * Returns the field name by identity comparison. A new constant must be added here and in
	 * enumOf; otherwise toString throws and enumOf rejects its value.
	 */
	public String toString() {
		if (this == e_kOperation) {
			return "e_kOperation";
		} else if (this == e_kTarget) {
			return "e_kTarget";
		} else if (this == e_kIndexVector) {
			return "e_kIndexVector";
		} else if (this == e_kValue) {
			return "e_kValue";
		} else if (this == e_kUserSpecifiedValue) {
			return "e_kUserSpecifiedValue";
		} else if (this == e_kGeneValueVector) {
			return "e_kGeneValueVector";
		} else if (this == e_kSampleValueVector) {
			return "e_kSampleValueVector";
		} else if (this == e_kDistanceMetric) {
			return "e_kDistanceMetric";
		} else if (this == e_kNumberOfElements) {
			return "e_kNumberOfElements";
		} else if (this == e_kReliabilityLevelTable) {
			return "e_kReliabilityLevelTable";
		} else if (this == e_kLowessNormalizationTable) {
			return "e_kLowessNormalizationTable";
		} else if (this == e_kLowessNormalizationIncompleteTable) {
			return "e_kLowessNormalizationIncompleteTable";
		} else if (this == e_kParameterFromQuery) {
			return "e_kParameterFromQuery";
		} else if (this == e_kVariableVector) {
			return "e_kVariableVector";
		} else if (this == e_kVariableIdentifier) {
			return "e_kVariableIdentifier";
		} else if (this == e_kGeneListIdentifier) {
			return "e_kGeneListIdentifier";
		} else if (this == e_kScriptName) {
			return "e_kScriptName";
		} else if (this == e_kScriptArguments) {
			return "e_kScriptArguments";
		} else if (this == e_kScriptVariableNameMap) {
			return "e_kScriptVariableNameMap";
		} else {
			// Reachable only if an instance exists that is not one of the constants listed above.
			throw new IllegalStateException("Illegal enum.");
		}
	}

}
