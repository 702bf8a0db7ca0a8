/*
 * Static routines that each add label/value descriptions to a ReportBuilder from an
 * IBISParameterModel. Subclass helpers call them inside a description set they open and close. For
 * example, the create-classifier helper reports genes, variable, classifier type and miscellaneous
 * values in that order. The base reportParameters adds nothing.
 */
package mmc.services.ibis;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.GeneUtilities;
import mmc.reports.ReportBuilder;
import mmc.ui.parameters.ibis.IBISParameterModel;
import mmc.ui.parameters.ibis.IBISParameters;

/**
 * This class presents routines that help with the generation of a
 * report for IBIS calls.
 *
 */

public class IBISReportHelper {

	/**
	 * Constructor for IBISReportHelper<br>
	 */

	public IBISReportHelper() {
	}

	public static void reportParameters(
		ReportBuilder kReportBuilder,
		IBISParameterModel kBaseParameters) {
	}

	/**
	 * The background class is reported only for UGD classifiers. Its lookup goes from the
	 * variable's collection to its phenomenon type, then to the category name.
	 */
	protected static void reportVariableInfo(
			ReportBuilder kReportBuilder,
			IBISParameterModel kBaseParameters) {

		// Report the variable and class associated with the classifier,
		// noting when either of them has been deleted.

		// Set the variable name if available.

		CDLCategoryObservationCollection kCDLCategoryObservationCollection =
													
			CDLObservationUtilities.retrieveCDLCategoryObservationCollection(
				kBaseParameters.getVariableIdentifier());

		if (kCDLCategoryObservationCollection != null) {

			kReportBuilder.addDescription("Representative Variable:",
				kCDLCategoryObservationCollection.getName());
		} else {

			// The variable involved with this classifier has been deleted.

			kReportBuilder.addDescription("Representative Variable:",
				kReportBuilder.createEmphasizedText("variable deleted"));
		}

		// Only UGD classifiers have a background class.

		if (kBaseParameters.getClassificationType() ==
				IBISParameters.e_kUGDClassifier.getValue()) {

			String kClassName = "background class deleted";

			if (kCDLCategoryObservationCollection != null) {

				int iClassIdentifier = kBaseParameters.getBackgroundClass();
				
				// Get the phenomenon type.
				
				CDLCategoryObservationType kCDLCategoryObservationType = null;
				
				kCDLCategoryObservationType =
					CDLObservationUtilities.retrieveCDLCategoryObservationType(
						kCDLCategoryObservationCollection.getPhenomenonTypeIdentifier());
						
				if (kCDLCategoryObservationType != null) {
					
					kClassName = 
						kCDLCategoryObservationType.getCategoryName(
							iClassIdentifier);
				}

				// If the collection exists but its type does not, the placeholder is added as
				// plain text.
				kReportBuilder.addDescription("Background class:",
					kClassName);
			} else {

				// Without a collection, the placeholder is added as emphasized text.
				kReportBuilder.addDescription("Background class:",
					kReportBuilder.createEmphasizedText(kClassName));
			}
		}
	}
	
	protected static void reportClassifierTypeInfo(
		ReportBuilder kReportBuilder,
		IBISParameterModel kBaseParameters) {

		String kClassifierTypeString = null;
		
		int iClassifierType = kBaseParameters.getClassificationType();
		
		if (iClassifierType == 
				IBISParameters.e_kUGDClassifier.getValue()) {
			
			kClassifierTypeString = "Uniform/Gaussian";
		} else if (iClassifierType == 
					IBISParameters.e_kLDAClassifier.getValue()) {
			
			kClassifierTypeString = "Linear";
		} else if (iClassifierType == 
					IBISParameters.e_kQDAClassifier.getValue()) {
			
			kClassifierTypeString = "Quadratic";
		} else {
			
			// An undefined type throws before the type or dimension descriptions are added.
			// Descriptions added by earlier calls remain.
			throw new IllegalStateException("IBIS Report Helper - Classifier type not defined.");
		}
		
		kReportBuilder.addDescription("Classifier Type:",
			kClassifierTypeString);
		
		// The dimension is the larger of the predictor dimension and the number of gene
		// identifiers: 3 and 2 give "3".
		int iNumberOfGenes =
			Math.max(kBaseParameters.getPredictorDimension(), 
				kBaseParameters.getGeneIdentifiers().length);
		
		kReportBuilder.addDescription("Dimension:",
			String.valueOf(iNumberOfGenes));
	}
	
	protected static void reportMiscellaneousInfo(
		ReportBuilder kReportBuilder,
		IBISParameterModel kBaseParameters) {
		
		// Min standard deviation.
		
		kReportBuilder.addDescription("Minimum Standard Deviation:",
			String.valueOf(kBaseParameters.
				getMinimumStandardDeviation()));

		// Cross-validation rounds.
		
		kReportBuilder.addDescription("Committee Size:",
			String.valueOf(kBaseParameters.getNumberOfCrossValidationCycles()));

		// Votes required.

		int iPercentageOfRoundsRequired = 
			(int)((kBaseParameters.getMinimumFractionOfVotesRequiredForACall() * 100.0));

		// The fraction is scaled and truncated by the int cast: 0.666 gives 66.6, which is shown
		// as "66%".
		kReportBuilder.addDescription("Committee Votes Required:",
			String.valueOf(iPercentageOfRoundsRequired + "%"));
			
		// Random seed.
		
		kReportBuilder.addDescription("Random Seed:",
			String.valueOf(kBaseParameters.getRandomSeed()));
	}
	
	/**
	 * The model needs at least one gene identifier, since index 0 is read unconditionally. At most
	 * the first two genes are shown, separated by an HTML line break. The singular label is used
	 * only for exactly one gene.
	 */
	protected static void reportGenesInClassifier(
		ReportBuilder kReportBuilder,
		IBISParameterModel kBaseParameters) {

		int[] iGeneIndex = kBaseParameters.getGeneIdentifiers();
		
		String kGeneDisplayText = GeneUtilities.getDisplayText(iGeneIndex[0]);
		
		if (iGeneIndex.length == 2) {
			
			kGeneDisplayText += "<br>" + GeneUtilities.getDisplayText(iGeneIndex[1]);
		}
		
		String kGeneKey = null;
		
		if (iGeneIndex.length == 1) {
		
			kGeneKey = "Gene:";
		} else {
			
			kGeneKey = "Genes:";
		}
		
		kReportBuilder.addDescription(kGeneKey,
			kGeneDisplayText);
	}
}
