/*
 * Defines the preprocessing operations as a closed set of constants built on mmc.util.Enum, each
 * created by the private constructor with a distinct integer code. enumOf turns a code back into
 * its constant by testing the constants one by one. toString turns a constant into its field name,
 * which the views put into log messages. The codes are one zero entry plus three blocks, 16100 to
 * 16109, 16200 to 16228 and 16500 to 16503.
 */
package mmc.ui.parameters.preprocessing;

/**
 * Enumeration of data manipulation operations for preprocessing.
 */
public final class Operations extends mmc.util.Enum {
    /**
     * The constructor is private and the class is final, so the static fields below are the only
     * instances this class's code creates. That is what lets enumOf hand back shared objects and
     * toString compare by identity.
     */
    private Operations(int value) {
        super(value);
    }
    /**
     * Compares the argument with each constant's getValue() in turn and returns the first match,
     * testing all 44 constants at most. Because the codes passed to the constructors are distinct,
     * the order of the tests changes only how many comparisons run, not which constant comes back.
     * A code matching no constant, for example one from a gap between the blocks, reaches the
     * final else and throws IllegalArgumentException naming that code.
     */
    public static Operations enumOf(int value) {
        // The zero-coded invalid marker is tested first. The remaining tests follow declaration
        // order, except that e_kPerlScript, declared before the 16500 block, is tested last.
        if (value == e_kInvalidOperations.getValue())
            return e_kInvalidOperations;
        else if (value == e_kSubtract.getValue())
            return e_kSubtract;
        else if (value == e_kDivide.getValue())
            return e_kDivide;
        else if (value == e_kScalingBetweenMinAndMax.getValue())
            return e_kScalingBetweenMinAndMax;
        else if (value == e_kLogarithm.getValue())
            return e_kLogarithm;
        else if (value == e_kStandardize.getValue())
            return e_kStandardize;
        else if (value == e_kScalingUsingABaseline.getValue())
            return e_kScalingUsingABaseline;
        else if (value == e_kMissingValueEstimation.getValue())
            return e_kMissingValueEstimation;
        else if (value == e_kExponent.getValue())
            return e_kExponent;
        else if (value == e_kReplaceNegative.getValue())
            return e_kReplaceNegative;
        else if (value == e_kLowessNormalization.getValue())
            return e_kLowessNormalization;
        else if (value == e_kNFoldCullingWithN.getValue())
            return e_kNFoldCullingWithN;
        else if (value == e_kNFoldCullingWithNumberOfGenes.getValue())
            return e_kNFoldCullingWithNumberOfGenes;
        else if (value == e_kSpottedArrayScalingWithBackgrounds.getValue())
            return e_kSpottedArrayScalingWithBackgrounds;
        else if (value == e_kSpottedArrayScalingWithNoBackgrounds.getValue())
            return e_kSpottedArrayScalingWithNoBackgrounds;
        else if (value == e_kNormalizationRelativeToNegativeControls.getValue())
            return e_kNormalizationRelativeToNegativeControls;
        else if (value == e_kNormalizationRelativeToPositiveControls.getValue())
            return e_kNormalizationRelativeToPositiveControls;
        else if (value == e_kNFoldAnnotations.getValue())
            return e_kNFoldAnnotations;
        else if (value == e_kRangeCulling.getValue())
            return e_kRangeCulling;
        else if (value == e_kMaximumCulling.getValue())
            return e_kMaximumCulling;
        else if (value == e_kSpottedArrayNFoldCulling.getValue())
            return e_kSpottedArrayNFoldCulling;
        else if (value == e_kNormalizationRelativeToNegativeControlsAcrossExperiments.getValue())
            return e_kNormalizationRelativeToNegativeControlsAcrossExperiments;
        else if (value == e_kNormalizationRelativeToPositiveControlsAcrossExperiments.getValue())
            return e_kNormalizationRelativeToPositiveControlsAcrossExperiments;
        else if (value == e_kScalingUsingHousekeepingGenes.getValue())
            return e_kScalingUsingHousekeepingGenes;
        else if (value == e_kEqualThresholdValueRemoval.getValue())
            return e_kEqualThresholdValueRemoval;
        else if (value == e_kAtAndBelowThresholdValueRemoval.getValue())
            return e_kAtAndBelowThresholdValueRemoval;
        else if (value == e_kAtAndAboveThresholdValueRemoval.getValue())
            return e_kAtAndAboveThresholdValueRemoval;
        else if (value == e_kMissingValueFiltering.getValue())
            return e_kMissingValueFiltering;
        else if (value == e_kAdd.getValue())
            return e_kAdd;
        else if (value == e_kGeneListFiltering.getValue())
            return e_kGeneListFiltering;
        else if (value == e_kMissingValueEstimationByNearestNeighbors.getValue())
            return e_kMissingValueEstimationByNearestNeighbors;
        else if (value == e_kExceptGeneListFiltering.getValue())
            return e_kExceptGeneListFiltering;
        else if (value == e_kMeanScaling.getValue())
            return e_kMeanScaling;
        else if (value == e_kAtAndBelowThresholdReliabilityValueRemoval.getValue())
            return e_kAtAndBelowThresholdReliabilityValueRemoval;
        else if (value == e_kReliabilityValueRemovalWarning.getValue())
            return e_kReliabilityValueRemovalWarning;
        else if (value == e_kFTestFiltering.getValue())
            return e_kFTestFiltering;
        else if (value == e_kKruskalWallis.getValue())
            return e_kKruskalWallis;
        else if (value == e_kSampleMerging.getValue())
            return e_kSampleMerging;
        else if (value == e_kSampleRemoval.getValue())
            return e_kSampleRemoval;
        else if (value == e_kAboveThresholdCulling.getValue())
            return e_kAboveThresholdCulling;
        else if (value == e_kBelowThresholdCulling.getValue())
            return e_kBelowThresholdCulling;
        else if (value == e_kAboveThresholdElimination.getValue())
            return e_kAboveThresholdElimination;
        else if (value == e_kBelowThresholdElimination.getValue())
            return e_kBelowThresholdElimination;
        else if (value == e_kPerlScript.getValue())
            return e_kPerlScript;
        else
            throw new IllegalArgumentException("Illegal value: " + value + ".");
    }
    /**
     * Maps each constant to the exact text of its field name by identity comparison, so a logged
     * name can be matched straight to its declaration. The final throw is reached only by an
     * instance that is none of the constants, which the private constructor rules out for
     * instances made by this class.
     */
    public String toString() {
        // Tests run in the same order as in enumOf. A new constant therefore needs a branch in
        // both methods; without one, toString throws IllegalStateException for it and enumOf
        // throws for its code.
        if (this == e_kInvalidOperations)
            return "e_kInvalidOperations";
        else if (this == e_kSubtract)
            return "e_kSubtract";
        else if (this == e_kDivide)
            return "e_kDivide";
        else if (this == e_kScalingBetweenMinAndMax)
            return "e_kScalingBetweenMinAndMax";
        else if (this == e_kLogarithm)
            return "e_kLogarithm";
        else if (this == e_kStandardize)
            return "e_kStandardize";
        else if (this == e_kScalingUsingABaseline)
            return "e_kScalingUsingABaseline";
        else if (this == e_kMissingValueEstimation)
            return "e_kMissingValueEstimation";
        else if (this == e_kExponent)
            return "e_kExponent";
        else if (this == e_kReplaceNegative)
            return "e_kReplaceNegative";
        else if (this == e_kLowessNormalization)
            return "e_kLowessNormalization";
        else if (this == e_kNFoldCullingWithN)
            return "e_kNFoldCullingWithN";
        else if (this == e_kNFoldCullingWithNumberOfGenes)
            return "e_kNFoldCullingWithNumberOfGenes";
        else if (this == e_kSpottedArrayScalingWithBackgrounds)
            return "e_kSpottedArrayScalingWithBackgrounds";
        else if (this == e_kSpottedArrayScalingWithNoBackgrounds)
            return "e_kSpottedArrayScalingWithNoBackgrounds";
        else if (this == e_kNormalizationRelativeToNegativeControls)
            return "e_kNormalizationRelativeToNegativeControls";
        else if (this == e_kNormalizationRelativeToPositiveControls)
            return "e_kNormalizationRelativeToPositiveControls";
        else if (this == e_kNFoldAnnotations)
            return "e_kNFoldAnnotations";
        else if (this == e_kRangeCulling)
            return "e_kRangeCulling";
        else if (this == e_kMaximumCulling)
            return "e_kMaximumCulling";
        else if (this == e_kSpottedArrayNFoldCulling)
            return "e_kSpottedArrayNFoldCulling";
        else if (this == e_kNormalizationRelativeToNegativeControlsAcrossExperiments)
            return "e_kNormalizationRelativeToNegativeControlsAcrossExperiments";
        else if (this == e_kNormalizationRelativeToPositiveControlsAcrossExperiments)
            return "e_kNormalizationRelativeToPositiveControlsAcrossExperiments";
        else if (this == e_kScalingUsingHousekeepingGenes)
            return "e_kScalingUsingHousekeepingGenes";
        else if (this == e_kEqualThresholdValueRemoval)
            return "e_kEqualThresholdValueRemoval";
        else if (this == e_kAtAndBelowThresholdValueRemoval)
            return "e_kAtAndBelowThresholdValueRemoval";
        else if (this == e_kAtAndAboveThresholdValueRemoval)
            return "e_kAtAndAboveThresholdValueRemoval";
        else if (this == e_kMissingValueFiltering)
            return "e_kMissingValueFiltering";
        else if (this == e_kAdd)
            return "e_kAdd";
        else if (this == e_kGeneListFiltering)
            return "e_kGeneListFiltering";
        else if (this == e_kMissingValueEstimationByNearestNeighbors)
            return "e_kMissingValueEstimationByNearestNeighbors";
        else if (this == e_kExceptGeneListFiltering)
            return "e_kExceptGeneListFiltering";
        else if (this == e_kMeanScaling)
            return "e_kMeanScaling";
        else if (this == e_kAtAndBelowThresholdReliabilityValueRemoval)
            return "e_kAtAndBelowThresholdReliabilityValueRemoval";
        else if (this == e_kReliabilityValueRemovalWarning)
            return "e_kReliabilityValueRemovalWarning";
        else if (this == e_kFTestFiltering)
            return "e_kFTestFiltering";
        else if (this == e_kKruskalWallis)
            return "e_kKruskalWallis";
        else if (this == e_kSampleMerging)
            return "e_kSampleMerging";
        else if (this == e_kSampleRemoval)
            return "e_kSampleRemoval";
        else if (this == e_kAboveThresholdCulling)
            return "e_kAboveThresholdCulling";
        else if (this == e_kBelowThresholdCulling)
            return "e_kBelowThresholdCulling";
        else if (this == e_kAboveThresholdElimination)
            return "e_kAboveThresholdElimination";
        else if (this == e_kBelowThresholdElimination)
            return "e_kBelowThresholdElimination";
        else if (this == e_kPerlScript)
            return "e_kPerlScript";
        else
            throw new IllegalStateException("Illegal enum.");
    }

    /**
     * Code 0 sits apart from the numbered blocks, so a zero code yields this marker from enumOf
     * rather than an exception.
     */
    public static final Operations e_kInvalidOperations = new Operations(0);
    /**
     * The first block runs from 16100 to 16109 with no gaps, one code per constant in declaration
     * order.
     */
    public static final Operations e_kSubtract = new Operations(16100);
    /**
     * This is the constant the normalization view's getDefaultOperationType returns.
     */
    public static final Operations e_kDivide = new Operations(16101);
    public static final Operations e_kScalingBetweenMinAndMax = new Operations(16102);
    public static final Operations e_kLogarithm = new Operations(16103);
    public static final Operations e_kStandardize = new Operations(16104);
    public static final Operations e_kScalingUsingABaseline = new Operations(16105);
    public static final Operations e_kMissingValueEstimation = new Operations(16106);
    public static final Operations e_kExponent = new Operations(16107);
    public static final Operations e_kReplaceNegative = new Operations(16108);
    public static final Operations e_kLowessNormalization = new Operations(16109);
    /**
     * The second block starts at 16200 and runs without gaps to 16228. A constant added here needs
     * an unused code as well as new branches in enumOf and toString.
     */
    public static final Operations e_kNFoldCullingWithN = new Operations(16200);
    public static final Operations e_kNFoldCullingWithNumberOfGenes = new Operations(16201);
    public static final Operations e_kSpottedArrayScalingWithBackgrounds = new Operations(16202);
    public static final Operations e_kSpottedArrayScalingWithNoBackgrounds = new Operations(16203);
    public static final Operations e_kNormalizationRelativeToNegativeControls = new Operations(16204);
    public static final Operations e_kNormalizationRelativeToPositiveControls = new Operations(16205);
    public static final Operations e_kNFoldAnnotations = new Operations(16206);
    public static final Operations e_kRangeCulling = new Operations(16207);
    public static final Operations e_kMaximumCulling = new Operations(16208);
    public static final Operations e_kSpottedArrayNFoldCulling = new Operations(16209);
    public static final Operations e_kNormalizationRelativeToNegativeControlsAcrossExperiments = new Operations(16210);
    public static final Operations e_kNormalizationRelativeToPositiveControlsAcrossExperiments = new Operations(16211);
    public static final Operations e_kScalingUsingHousekeepingGenes = new Operations(16212);
    public static final Operations e_kEqualThresholdValueRemoval = new Operations(16213);
    public static final Operations e_kAtAndBelowThresholdValueRemoval = new Operations(16214);
    public static final Operations e_kAtAndAboveThresholdValueRemoval = new Operations(16215);
    public static final Operations e_kMissingValueFiltering = new Operations(16216);
    /**
     * e_kAdd sits at 16217 in the second block even though Subtract and Divide are in the first,
     * so the codes do not group related operations together.
     */
    public static final Operations e_kAdd = new Operations(16217);
    public static final Operations e_kGeneListFiltering = new Operations(16218);
    public static final Operations e_kMissingValueEstimationByNearestNeighbors = new Operations(16219);
    public static final Operations e_kExceptGeneListFiltering = new Operations(16220);
    public static final Operations e_kMeanScaling = new Operations(16221);
    public static final Operations e_kAtAndBelowThresholdReliabilityValueRemoval = new Operations(16222);
    public static final Operations e_kReliabilityValueRemovalWarning = new Operations(16223);
    public static final Operations e_kFTestFiltering = new Operations(16224);
    public static final Operations e_kKruskalWallis = new Operations(16225);
    public static final Operations e_kSampleMerging = new Operations(16226);
    public static final Operations e_kSampleRemoval = new Operations(16227);
    /**
     * e_kPerlScript takes 16228, the last code of the second block, and is declared before the
     * 16500 block.
     */
    public static final Operations e_kPerlScript = new Operations(16228);
    /**
     * The third block, 16500 to 16503, holds the four above- and below-threshold culling and
     * elimination constants.
     */
    public static final Operations e_kAboveThresholdCulling = new Operations(16500);
    public static final Operations e_kBelowThresholdCulling = new Operations(16501);
    public static final Operations e_kAboveThresholdElimination = new Operations(16502);
    public static final Operations e_kBelowThresholdElimination = new Operations(16503);
}
