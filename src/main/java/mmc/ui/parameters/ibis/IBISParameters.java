/*
 * Defines a closed set of 42 integer-coded IBIS parameter keys as singleton instances of
 * mmc.util.Enum, and converts in both directions between the codes and those instances. enumOf
 * turns a raw code into its constant by testing each constant in declaration order. toString turns
 * a constant back into its field name by identity comparison. Both rely on the private
 * constructor: no instances exist besides the static fields, so the two if-chains cover every case
 * as long as each new constant also gets a branch in each chain. IBISPredictParameterModel uses
 * these constants as the keys of the data packages it builds and as codes inside its output
 * queries.
 */
package mmc.ui.parameters.ibis;

/**
 * Final with a private constructor, so the set of values is fixed to the fields declared below and
 * identity (==) is a valid equality test for them.
 */
public final class IBISParameters extends mmc.util.Enum {

    /**
     * Each field is created once, in textual order, during class initialization. Codes 24000 to
     * 24018 form one unbroken run of 19 constants, from here through
     * e_kPredictedObservationDescription.
     */
    public static final IBISParameters e_kClassificationType = new IBISParameters(24000);

    public static final IBISParameters e_kVariable = new IBISParameters(24001);

    public static final IBISParameters e_kVariableIdentifier = new IBISParameters(24002);

    public static final IBISParameters e_kNumberOfCrossValidationCycles = new IBISParameters(24003);

    public static final IBISParameters e_kMinimumStandardDeviation = new IBISParameters(24004);

    public static final IBISParameters e_kPredictorDimension = new IBISParameters(24005);

    public static final IBISParameters e_kBackgroundClassIdentifier = new IBISParameters(24006);

    public static final IBISParameters e_kExperimentProcedure = new IBISParameters(24007);

    public static final IBISParameters e_kClassMean = new IBISParameters(24008);

    public static final IBISParameters e_kClassCovariance = new IBISParameters(24009);

    public static final IBISParameters e_kBackgroundRange = new IBISParameters(24010);

    public static final IBISParameters e_kClassPriors = new IBISParameters(24011);

    public static final IBISParameters e_kPercentOfCommitteeVotesRequiredForCall = new IBISParameters(24012);

    public static final IBISParameters e_kGeneIdentifiers = new IBISParameters(24013);

    public static final IBISParameters e_kIBISRandomSeed = new IBISParameters(24014);

    public static final IBISParameters e_kNumberOfClassesInVariable = new IBISParameters(24015);

    public static final IBISParameters e_kPredictedVariableName = new IBISParameters(24016);

    public static final IBISParameters e_kPredictedVariableTypeIdentifier = new IBISParameters(24017);

    public static final IBISParameters e_kPredictedObservationDescription = new IBISParameters(24018);

    /**
     * Codes 24200 to 24202 form a separate run of three classifier selectors;
     * IBISPredictParameterModel compares its classifier type with the value of e_kUGDClassifier to
     * decide whether to send background parameters.
     */
    public static final IBISParameters e_kLDAClassifier = new IBISParameters(24200);

    public static final IBISParameters e_kQDAClassifier = new IBISParameters(24201);

    public static final IBISParameters e_kUGDClassifier = new IBISParameters(24202);

    /**
     * Codes 24300 to 24302 name three procedures; the prediction model sends the value of
     * e_kPredictionProcedure as its e_kExperimentProcedure entry.
     */
    public static final IBISParameters e_kSearchProcedure = new IBISParameters(24300);

    public static final IBISParameters e_kPredictionProcedure = new IBISParameters(24301);

    public static final IBISParameters e_kCreateClassifierProcedure = new IBISParameters(24302);

    /**
     * Codes 24400 to 24406 are the pixel-grid group: the flag, the X and Y bounds and the step
     * counts, which the prediction model sends only when pixel generation is switched on.
     */
    public static final IBISParameters e_kGeneratePixelData = new IBISParameters(24400);

    public static final IBISParameters e_kMinX = new IBISParameters(24401);

    public static final IBISParameters e_kMinY = new IBISParameters(24402);

    public static final IBISParameters e_kMaxX = new IBISParameters(24403);

    public static final IBISParameters e_kMaxY = new IBISParameters(24404);

    public static final IBISParameters e_kNumberOfStepsX = new IBISParameters(24405);

    public static final IBISParameters e_kNumberOfStepsY = new IBISParameters(24406);

    /**
     * Codes 24900 to 24903 are contiguous; no constant here holds 24904, so enumOf(24904) throws.
     */
    public static final IBISParameters e_kOutputSearchPredictors = new IBISParameters(24900);

    public static final IBISParameters e_kOutputMSE = new IBISParameters(24901);

    public static final IBISParameters e_kOutputAccuracy = new IBISParameters(24902);

    public static final IBISParameters e_kOutputClassIdentifiers = new IBISParameters(24903);

    /**
     * Codes 24905 to 24907 resume after that gap.
     */
    public static final IBISParameters e_kAveragedOutputVotes = new IBISParameters(24905);

    public static final IBISParameters e_kPredictedVariable = new IBISParameters(24906);

    public static final IBISParameters e_kDoesPredictedVariableExist = new IBISParameters(24907);

    /**
     * Codes 24910 and 24911 stand apart from the 2490x group.
     */
    public static final IBISParameters e_kIndividualCommitteeMemberVoteTableBaseIdentifier = new IBISParameters(24910);

    public static final IBISParameters e_kIndividualCommitteeMemberCallsTableBaseIdentifier = new IBISParameters(24911);

    /**
     * 20012 is the only code here outside the 24000 to 24911 span, but enumOf and toString handle
     * it like every other constant.
     */
    public static final IBISParameters e_kBogusParameterUsedAfterExecutionToStoreTheObservationIdentifier = new IBISParameters(20012);

    /**
     * Private so no code outside this class can make an instance; every value passed here is one
     * of the literals above, and all 42 are distinct, so enumOf can never find two matches.
     */
    private IBISParameters(final int nValue) {
        super(nValue);
    }

    /**
     * Maps a raw integer code back to its constant. The tests run in declaration order and return
     * on the first match; for example enumOf(24201) fails 20 comparisons and returns
     * e_kQDAClassifier on the 21st. Any code without a constant, such as 0, a negative number or
     * 24904, falls through to the exception, so callers that decode stored or received codes must
     * be ready for IllegalArgumentException.
     */
    public static IBISParameters enumOf(final int nValue) {
        // Each branch reads the code back through getValue() rather than repeating the literal, so
        // changing a literal above needs no edit here.
        if (nValue == IBISParameters.e_kClassificationType.getValue()) { return IBISParameters.e_kClassificationType;}

        if (nValue == IBISParameters.e_kVariable.getValue()) { return IBISParameters.e_kVariable;}

        if (nValue == IBISParameters.e_kVariableIdentifier.getValue()) { return IBISParameters.e_kVariableIdentifier;}

        if (nValue == IBISParameters.e_kNumberOfCrossValidationCycles.getValue()) { return IBISParameters.e_kNumberOfCrossValidationCycles;}

        if (nValue == IBISParameters.e_kMinimumStandardDeviation.getValue()) { return IBISParameters.e_kMinimumStandardDeviation;}

        if (nValue == IBISParameters.e_kPredictorDimension .getValue()) { return IBISParameters.e_kPredictorDimension;}

        if (nValue == IBISParameters.e_kBackgroundClassIdentifier.getValue()) { return IBISParameters.e_kBackgroundClassIdentifier;}

        if (nValue == IBISParameters.e_kExperimentProcedure.getValue()) { return IBISParameters.e_kExperimentProcedure;}

        if (nValue == IBISParameters.e_kClassMean.getValue()) { return IBISParameters.e_kClassMean;}

        if (nValue == IBISParameters.e_kClassCovariance.getValue()) { return IBISParameters.e_kClassCovariance;}

        if (nValue == IBISParameters.e_kBackgroundRange.getValue()) { return IBISParameters.e_kBackgroundRange;}

        if (nValue == IBISParameters.e_kClassPriors.getValue()) { return IBISParameters.e_kClassPriors;}

        if (nValue == IBISParameters.e_kPercentOfCommitteeVotesRequiredForCall.getValue()) { return IBISParameters.e_kPercentOfCommitteeVotesRequiredForCall;}

        if (nValue == IBISParameters.e_kGeneIdentifiers.getValue()) { return IBISParameters.e_kGeneIdentifiers;}

        if (nValue == IBISParameters.e_kIBISRandomSeed.getValue()) { return IBISParameters.e_kIBISRandomSeed;}

        if (nValue == IBISParameters.e_kNumberOfClassesInVariable.getValue()) { return IBISParameters.e_kNumberOfClassesInVariable;}

        if (nValue == IBISParameters.e_kPredictedVariableName .getValue()) { return IBISParameters.e_kPredictedVariableName;}

        if (nValue == IBISParameters.e_kPredictedVariableTypeIdentifier.getValue()) { return IBISParameters.e_kPredictedVariableTypeIdentifier;}

        if (nValue == IBISParameters.e_kPredictedObservationDescription.getValue()) { return IBISParameters.e_kPredictedObservationDescription;}

        if (nValue == IBISParameters.e_kLDAClassifier.getValue()) { return IBISParameters.e_kLDAClassifier;}

        if (nValue == IBISParameters.e_kQDAClassifier.getValue()) { return IBISParameters.e_kQDAClassifier;}

        if (nValue == IBISParameters.e_kUGDClassifier.getValue()) { return IBISParameters.e_kUGDClassifier;}

        if (nValue == IBISParameters.e_kSearchProcedure.getValue()) { return IBISParameters.e_kSearchProcedure;}

        if (nValue == IBISParameters.e_kPredictionProcedure.getValue()) { return IBISParameters.e_kPredictionProcedure;}

        if (nValue == IBISParameters.e_kCreateClassifierProcedure.getValue()) { return IBISParameters.e_kCreateClassifierProcedure;}

        if (nValue == IBISParameters.e_kGeneratePixelData.getValue()) { return IBISParameters.e_kGeneratePixelData;}

        if (nValue == IBISParameters.e_kMinX.getValue()) { return IBISParameters.e_kMinX;}

        if (nValue == IBISParameters.e_kMinY.getValue()) { return IBISParameters.e_kMinY;}

        if (nValue == IBISParameters.e_kMaxX.getValue()) { return IBISParameters.e_kMaxX;}

        if (nValue == IBISParameters.e_kMaxY.getValue()) { return IBISParameters.e_kMaxY;}

        if (nValue == IBISParameters.e_kNumberOfStepsX.getValue()) { return IBISParameters.e_kNumberOfStepsX;}

        if (nValue == IBISParameters.e_kNumberOfStepsY.getValue()) { return IBISParameters.e_kNumberOfStepsY;}

        if (nValue == IBISParameters.e_kOutputSearchPredictors.getValue()) { return IBISParameters.e_kOutputSearchPredictors;}

        if (nValue == IBISParameters.e_kOutputMSE.getValue()) { return IBISParameters.e_kOutputMSE;}

        if (nValue == IBISParameters.e_kOutputAccuracy.getValue()) { return IBISParameters.e_kOutputAccuracy;}

        if (nValue == IBISParameters.e_kOutputClassIdentifiers.getValue()) { return IBISParameters.e_kOutputClassIdentifiers;}

        if (nValue == IBISParameters.e_kAveragedOutputVotes.getValue()) { return IBISParameters.e_kAveragedOutputVotes;}

        if (nValue == IBISParameters.e_kPredictedVariable.getValue()) { return IBISParameters.e_kPredictedVariable;}

        if (nValue == IBISParameters.e_kDoesPredictedVariableExist.getValue()) { return IBISParameters.e_kDoesPredictedVariableExist;}

        if (nValue == IBISParameters.e_kIndividualCommitteeMemberVoteTableBaseIdentifier.getValue()) { return IBISParameters.e_kIndividualCommitteeMemberVoteTableBaseIdentifier;}

        if (nValue == IBISParameters.e_kIndividualCommitteeMemberCallsTableBaseIdentifier.getValue()) { return IBISParameters.e_kIndividualCommitteeMemberCallsTableBaseIdentifier;}

        // The last branch covers the 20012 code; a new constant needs its own branch added before
        // the throw, or its code will be rejected.
        if (nValue == IBISParameters.e_kBogusParameterUsedAfterExecutionToStoreTheObservationIdentifier.getValue()) { return IBISParameters.e_kBogusParameterUsedAfterExecutionToStoreTheObservationIdentifier;}

        // The message carries the rejected number, for example "Illegal value: 24904.".
        throw new IllegalArgumentException("Illegal value: " + nValue + ".");
    }

    /**
     * Returns the Java field name of this constant, chosen by identity comparison, so the text
     * matches what a reader sees in source rather than the numeric code. The returned strings are
     * hand-written literals, so renaming a field without editing its literal leaves the old name
     * in the output.
     */
    public String toString() {
        if (this == IBISParameters.e_kClassificationType) { return "e_kClassificationType"; }

        if (this == IBISParameters.e_kVariable) { return "e_kVariable"; }

        if (this == IBISParameters.e_kVariableIdentifier) { return "e_kVariableIdentifier"; }

        if (this == IBISParameters.e_kNumberOfCrossValidationCycles) { return "e_kNumberOfCrossValidationCycles"; }

        if (this == IBISParameters.e_kMinimumStandardDeviation) { return "e_kMinimumStandardDeviation"; }

        if (this == IBISParameters.e_kPredictorDimension) { return "e_kPredictorDimension"; }

        if (this == IBISParameters.e_kBackgroundClassIdentifier) { return "e_kBackgroundClassIdentifier"; }

        if (this == IBISParameters.e_kExperimentProcedure) { return "e_kExperimentProcedure"; }

        if (this == IBISParameters.e_kClassMean) { return "e_kClassMean"; }

        if (this == IBISParameters.e_kClassCovariance) { return "e_kClassCovariance"; }

        if (this == IBISParameters.e_kBackgroundRange) { return "e_kBackgroundRange"; }

        if (this == IBISParameters.e_kClassPriors) { return "e_kClassPriors"; }

        if (this == IBISParameters.e_kPercentOfCommitteeVotesRequiredForCall) { return "e_kPercentOfCommitteeVotesRequiredForCall"; }

        if (this == IBISParameters.e_kGeneIdentifiers) { return "e_kGeneIdentifiers"; }

        if (this == IBISParameters.e_kIBISRandomSeed) { return "e_kIBISRandomSeed"; }

        if (this == IBISParameters.e_kNumberOfClassesInVariable) { return "e_kNumberOfClassesInVariable"; }

        if (this == IBISParameters.e_kPredictedVariableName) { return "e_kPredictedVariableName"; }

        if (this == IBISParameters.e_kPredictedVariableTypeIdentifier) { return "e_kPredictedVariableTypeIdentifier"; }

        if (this == IBISParameters.e_kPredictedObservationDescription) { return "e_kPredictedObservationDescription"; }

        if (this == IBISParameters.e_kLDAClassifier) { return "e_kLDAClassifier"; }

        if (this == IBISParameters.e_kQDAClassifier) { return "e_kQDAClassifier"; }

        if (this == IBISParameters.e_kUGDClassifier) { return "e_kUGDClassifier"; }

        if (this == IBISParameters.e_kSearchProcedure) { return "e_kSearchProcedure"; }

        if (this == IBISParameters.e_kPredictionProcedure) { return "e_kPredictionProcedure"; }

        if (this == IBISParameters.e_kCreateClassifierProcedure) { return "e_kCreateClassifierProcedure"; }

        if (this == IBISParameters.e_kGeneratePixelData) { return "e_kGeneratePixelData"; }

        if (this == IBISParameters.e_kMinX) { return "e_kMinX"; }

        if (this == IBISParameters.e_kMinY) { return "e_kMinY"; }

        if (this == IBISParameters.e_kMaxX) { return "e_kMaxX"; }

        if (this == IBISParameters.e_kMaxY) { return "e_kMaxY"; }

        if (this == IBISParameters.e_kNumberOfStepsX) { return "e_kNumberOfStepsX"; }

        if (this == IBISParameters.e_kNumberOfStepsY) { return "e_kNumberOfStepsY"; }

        if (this == IBISParameters.e_kOutputSearchPredictors) { return "e_kOutputSearchPredictors"; }

        if (this == IBISParameters.e_kOutputMSE) { return "e_kOutputMSE"; }

        if (this == IBISParameters.e_kOutputAccuracy) { return "e_kOutputAccuracy"; }

        if (this == IBISParameters.e_kOutputClassIdentifiers) { return "e_kOutputClassIdentifiers"; }

        if (this == IBISParameters.e_kAveragedOutputVotes) { return "e_kAveragedOutputVotes"; }

        if (this == IBISParameters.e_kPredictedVariable) { return "e_kPredictedVariable"; }

        if (this == IBISParameters.e_kDoesPredictedVariableExist) { return "e_kDoesPredictedVariableExist"; }

        if (this == IBISParameters.e_kIndividualCommitteeMemberVoteTableBaseIdentifier) { return "e_kIndividualCommitteeMemberVoteTableBaseIdentifier"; }

        if (this == IBISParameters.e_kIndividualCommitteeMemberCallsTableBaseIdentifier) { return "e_kIndividualCommitteeMemberCallsTableBaseIdentifier"; }

        if (this == IBISParameters.e_kBogusParameterUsedAfterExecutionToStoreTheObservationIdentifier) { return "e_kBogusParameterUsedAfterExecutionToStoreTheObservationIdentifier"; }

        // Reachable only when a constant has no branch above, since the private constructor rules
        // out instances made outside this class; adding a constant without updating this chain
        // makes printing it throw.
        throw new IllegalStateException("Illegal enum.");
    }
}
