/*
 * Holds the English display text for preprocessing choices: operation names, operation targets,
 * value types, and the info labels and prompts shown next to input fields. The constants are plain
 * shared strings with no state. The one method turns an Operations value into its display name
 * through an if-else chain of equality tests. Any value the chain does not recognize gets a fixed
 * fallback name and is reported through CentralController.logMessage.
 */
package mmc.ui.parameters.preprocessing;

import mmc.ui.CentralController;

/**
 * <p>This class is a central location for all operation and parameter related strings used in multiple
 * views.</p>
 */
public class ViewText {
    // Strings for use as Operation labels in selection lists, etc
    public static final String m_ksOperationLabel = "Operation:";

    /**
     * Culling operation names, returned by getViewTextForOperation for the matching culling
     * operations.
     */
    public static final String m_ksNFoldCullingWithNOperation = "N-Fold Culling with N";
    public static final String m_ksRangeCullingOperation = "Range Culling";
    public static final String m_ksNFoldCullingWithNumberOfGenesOperation = "N-Fold Culling with Number of Genes";
    public static final String m_ksMaximumCullingOperation = "Maximum Culling";
    public static final String m_ksSpottedArrayNFoldCullingOperation = "Spotted Array N-Fold Culling";
    
    /**
     * Arithmetic, transformation and scaling operation names. Each one is returned for exactly one
     * Operations value in getViewTextForOperation.
     */
    public static final String m_ksSubtractOperation = "Subtract";
    public static final String m_ksAddOperation = "Add";
    public static final String m_ksDivideOperation = "Divide";
    public static final String m_ksReplaceNegativeOperation = "Replace Negatives";
    public static final String m_ksScalingBetweenMinAndMaxOperation = "Scaling Between the Minimum and Maximum";
    public static final String m_ksLogarithmOperation = "Logarithm";
    public static final String m_ksExponentOperation = "Exponent";
    public static final String m_ksStandardizeOperation = "Standardize";
    public static final String m_ksScalingUsingABaselineOperation = "Scaling Using a Baseline Sample";
    public static final String m_ksScalingUsingHousekeepingGenesOperation = "Scaling Using Housekeeping Genes";
    public static final String m_ksSpottedArrayScalingWithBackgroundsOperation = "Spotted Array Scaling with Backgrounds";
    public static final String m_ksSpottedArrayScalingWithNoBackgroundsOperation = "Spotted Array Scaling with No Backgrounds";

    /**
     * These two constants hold identical text, so plain estimation and nearest-neighbor estimation
     * look the same to the user. Editing only one of them is the way to tell the two apart on
     * screen.
     */
    public static final String m_ksMissingValueEstimationOperation = "Missing Value Estimation";
    public static final String m_ksMissingValueEstimationByNearestNeighborOperation = "Missing Value Estimation";
    
    /**
     * Control-gene normalization names; the "Across Experiments" variants map to separate
     * Operations values from the per-experiment ones.
     */
    public static final String m_ksNormalizationRelativeToNegativeControlsOperation = "Normalization Relative to Negative Control Genes";
    public static final String m_ksNormalizationRelativeToPositiveControlsOperation = "Normalization Relative to Positive Control Genes";
    public static final String m_ksNormalizationRelativeToNegativeControlsAcrossExperimentsOperation = "Normalization Relative to Negative Control Genes Across Experiments";
    public static final String m_ksNormalizationRelativeToPositiveControlsAcrossExperimentsOperation = "Normalization Relative to Positive Control Genes Across Experiments";
    
    /**
     * Shared by both the normal and the "except" gene list filtering operations, so the user sees
     * the same name for either.
     */
    public static final String m_ksGeneListFilteringOperation = "Gene List Filtering";
    
    // Strings for use as target labels in selection lists, etc
    public static final String m_ksTargetLabel = "Target";

    /**
     * The constant names say row and column, but the text shown for them is "Samples" and "Genes".
     * The two "with exceptions" labels keep the row and column wording instead.
     */
    public static final String m_ksEachRowTarget = "Samples";
    public static final String m_ksEachColumnTarget = "Genes";
    public static final String m_ksEachRowWithExceptionsTarget = "Each Row with Exceptions";
    public static final String m_ksEachColumnWithExceptionsTarget = "Each Column with Exceptions";
    
    // Strings for use as value type labels in selection lists, etc
    public static final String m_ksValueTypeLabel = "Value Type";

    /**
     * Value type names for choosing which statistic, or a user-entered number, an operation works
     * from.
     */
    public static final String m_ksMinimumValueType = "Minimum";
    public static final String m_ksMaximumValueType = "Maximum";
    public static final String m_ksMeanValueType = "Mean";
    public static final String m_ksMedianValueType = "Median";
    public static final String m_ksUserSpecifiedValueType = "User Specified";
        
    // Strings for use as information labels
    public static final String m_ksBaselineSampleListLabel = "Baseline sample";
    /**
     * Each culling or filtering operation has an info label that explains the rule and a prompt
     * for its one input. Several prompts share the same "Number of genes to keep:" text.
     */
    public static final String m_ksControlGeneListLabel = "Control genes";
    
    public static final String m_ksMaxCullingInfoLabel = "Keep genes with the highest absolute expression values.";
    public static final String m_ksMaxCullingPrompt = "Number of genes to keep:";

    public static final String m_ksNFoldCullingInfoLabel = "Keep genes with a max/min expression value ratio of at least this much.";
    public static final String m_ksNFoldCullingPrompt = "N-Fold max/min ratio:";
    
    public static final String m_ksNFoldCullingWithGenesInfoLabel = "Keep genes with the highest max/min expression value ratios.";
    public static final String m_ksNFoldCullingWithGenesPrompt = "Number of genes to keep:";
    
    public static final String m_ksRangeCullingInfoLabel = "Keep genes with the largest range of expression values.";
    public static final String m_ksRangeCullingPrompt = "Number of genes to keep:";
    
    /**
     * As the label describes, a threshold of 2 keeps values above 2 or below 1/2 = 0.5.
     */
    public static final String m_ksSpottedArrayNFoldCullingInfoLabel = "Keep genes with expression values greater than the threshold or less than its reciprocal.";
    public static final String m_ksSpottedArrayNFoldCullingPrompt = "Induction/repression threshold:";

    public static final String m_ksGeneListFilteringInfoLabel = "Keep only genes that appear in the specified gene list.";
    public static final String m_ksGeneListFilteringPrompt = "Gene list:";
    
    /**
     * The label says a gene is kept when its count of missing values is at most the entered
     * number. For example, with 3 entered, a gene with 3 missing values stays and a gene with 4 is
     * dropped.
     */
    public static final String m_ksMissingValueFilteringInfoLabel = "Keep genes that have as many, or fewer, missing values.";
    public static final String m_ksMissingValueFilteringPrompt = "Maximum number of missing values per gene:";
    
    /**
     * One shared name covers all four threshold value-removal operations mapped near the end of
     * getViewTextForOperation.
     */
    public static final String m_ksFilteringOperationText = "Filtering Operation:";
    public static final String m_ksValueRemovalOperation = "Value Removal";
    
    /**
     * This method is intended to return the name of the operation without regard to the target or type
     * of values to be operated on.  This is the function information that is intended to be shown to 
     * the user.
     * 
     * @param kOperationType The type of operation for which to return the name.
     * 
     * @return A string indicating the name of the specified preprocessing operation.
     */
    public static String getViewTextForOperation(Operations kOperationType) {
        // Every branch below assigns a string, so the method never returns this null starting
        // value.
        String ksOperationName = null;
        
        // Each test calls equals on the constant, not on the argument. A null argument therefore
        // matches no branch and falls through to the logged fallback instead of throwing.
        if (Operations.e_kDivide.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksDivideOperation;
        } else if (Operations.e_kExponent.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksExponentOperation;
        } else if (Operations.e_kGeneListFiltering.equals(kOperationType)  || Operations.e_kExceptGeneListFiltering.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksGeneListFilteringOperation;
        } else if (Operations.e_kLogarithm.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksLogarithmOperation;
        } else if (Operations.e_kMaximumCulling.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksMaximumCullingOperation;
        } else if (Operations.e_kMissingValueEstimation.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksMissingValueEstimationOperation;
        } else if (Operations.e_kMissingValueEstimationByNearestNeighbors.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksMissingValueEstimationByNearestNeighborOperation;
        } else if (Operations.e_kNFoldAnnotations.equals(kOperationType)) {
            // No display name exists for this operation
            ksOperationName = "Unknown Operation Type";
        } else if (Operations.e_kNFoldCullingWithN.equals(kOperationType)) {
            // Each of the following branches pairs one Operations value with the constant of the
            // same wording declared above.
            ksOperationName = ViewText.m_ksNFoldCullingWithNOperation;
        } else if (Operations.e_kNFoldCullingWithNumberOfGenes.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksNFoldCullingWithNumberOfGenesOperation;
        } else if (Operations.e_kNormalizationRelativeToNegativeControls.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksNormalizationRelativeToNegativeControlsOperation;
        } else if (Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksNormalizationRelativeToNegativeControlsAcrossExperimentsOperation;
        } else if (Operations.e_kNormalizationRelativeToPositiveControls.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksNormalizationRelativeToPositiveControlsOperation;
        } else if (Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksNormalizationRelativeToPositiveControlsAcrossExperimentsOperation;
        } else if (Operations.e_kRangeCulling.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksRangeCullingOperation;
        } else if (Operations.e_kReplaceNegative.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksReplaceNegativeOperation;
        } else if (Operations.e_kScalingBetweenMinAndMax.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksScalingBetweenMinAndMaxOperation;
        } else if (Operations.e_kScalingUsingABaseline.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksScalingUsingABaselineOperation;
        } else if (Operations.e_kScalingUsingHousekeepingGenes.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksScalingUsingHousekeepingGenesOperation;
        } else if (Operations.e_kSpottedArrayNFoldCulling.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksSpottedArrayNFoldCullingOperation;
        } else if (Operations.e_kSpottedArrayScalingWithBackgrounds.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksSpottedArrayScalingWithBackgroundsOperation;
        } else if (Operations.e_kSpottedArrayScalingWithNoBackgrounds.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksSpottedArrayScalingWithNoBackgroundsOperation;
        } else if (Operations.e_kStandardize.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksStandardizeOperation;
        } else if (Operations.e_kSubtract.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksSubtractOperation;
        } else if (Operations.e_kEqualThresholdValueRemoval.equals(kOperationType) || Operations.e_kAtAndBelowThresholdValueRemoval.equals(kOperationType) || Operations.e_kAtAndBelowThresholdReliabilityValueRemoval.equals(kOperationType) || Operations.e_kAtAndAboveThresholdValueRemoval.equals(kOperationType)) {
            ksOperationName = ViewText.m_ksValueRemovalOperation;
        } else {
            // The fallback gives the same text that the NFoldAnnotations branch sets on purpose.
            // Only this branch logs, so the log records operation types the chain does not know
            // about, including null, as opposed to ones that simply have no display name.
            ksOperationName = "Unknown Operation Type";
            
            // The message is built by string concatenation, so the operation's toString text, or
            // "null", appears in the log.
            CentralController.logMessage("Could not determine preprocessing operation name for type: " + kOperationType);
        }
        
        // Callers always get a non-null string, either a display name or the fallback text.
        return ksOperationName;
    }
}
