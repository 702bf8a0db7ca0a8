/*
 * Builds the preprocessing report for one preprocessing service. generateReport writes a fixed
 * sequence of sections into a ReportBuilder, moves the central progress bar forward between
 * sections and sets it back to zero at the end. A family of static predicates classifies an
 * Operations value, and reportParameters tests them in a fixed order, so an operation that belongs
 * to more than one family is reported by the first match. Each family has a static reporter that
 * writes label and value description lines, and several of them log through CentralController when
 * they meet a subtype or value type they do not recognise. Summary statistics come from copying
 * the service's table into a table model, passing it to SummaryStatisticsViewer and formatting the
 * results to three decimals.
 */
package mmc.services.preprocessing;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import mmc.cdl.AbstractTable;
import mmc.cdl.Primitive;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.gene.GeneUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListUtilities;
import mmc.reports.AnnotationReporting;
import mmc.reports.ReportBuilder;
import mmc.reports.ReportUtilities;
import mmc.table.EditableTableModel;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.preprocessing.DistanceMetrics;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.preprocessing.Values;
import mmc.ui.parameters.preprocessing.ViewText;
import mmc.ui.parameters.preprocessing.normalize.LogarithmTransformationView;
import mmc.ui.util.RepositoryUtilities;
import mmc.ui.viewer.SummaryStatisticsViewer;
import mmc.ui.viewer.summary_stats_helper.SummaryStatistics;
import mmc.util.TextUtilities;

/**
 * The ks... title constants used unqualified throughout the class come from this implemented
 * UserVisibleStrings interface, since the class has no superclass and no static imports to supply
 * them.
 */
public class ReportHelper
  implements UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize
{
  private static final String m_ksAcceleratorIndicatorKey = "&";
  /**
   * Service whose stored parameters, name, table and annotations the instance methods report; the
   * static reporters receive the agent as an argument instead.
   */
  private final PreprocessingServiceAgent m_agent;
  private final ServiceAgent m_parent;

  public ReportHelper(PreprocessingServiceAgent agent, ServiceAgent parent)
  {
    this.m_agent = agent;
    this.m_parent = parent;
  }

  /**
   * Sections are written in this order: header, parameters, summary statistics, general
   * annotations, row annotations, optional column annotations, then the ANOVA output table. The
   * progress bar goes 0, 10, 20, 40, 60, 70, 80 and is set back to 0 at the end.
   */
  public void generateReport(ReportBuilder builder, boolean includeColumnAnnotations)
  {
    CentralController.setProgressValue(0);
    // Parameters are looked up in the central data repository by agent, and the cast requires a
    // PreprocessingParameters. A null result throws NullPointerException in reportParameters when
    // it reads the operation type.
    PreprocessingParameters parameters = (PreprocessingParameters)RepositoryUtilities.getParameters(CentralController.getDataRepository(), this.m_agent);
    CentralController.setProgressValue(10);
    builder.addHeader("Preprocessing Report: " + this.m_agent.getName());
    CentralController.setProgressValue(20);
    reportParameters(this.m_agent, builder, parameters, true);
    CentralController.setProgressValue(40);
    reportSummaryStatistics(builder);
    CentralController.setProgressValue(60);
    reportGeneralAnnotations(builder);
    CentralController.setProgressValue(70);
    reportRowAnnotations(builder);
    CentralController.setProgressValue(80);
    if (includeColumnAnnotations)
      reportColumnAnnotations(builder);
    // The ANOVA output table is added after all annotation sections, so it comes last in the
    // report and not next to the parameters.
    if (isAnovaOperation(parameters.getOperationType()))
      StatisticsReportHelper.reportOutputTable(this.m_agent, builder);
    CentralController.setProgressValue(0);
  }

  /**
   * Turns row indices of a table into a comma-separated list of gene hyperlinks. Each index
   * selects from the table's full identifier array, so it must lie within that array or an
   * ArrayIndexOutOfBoundsException is thrown. For indices {4, 0} the result is the link for
   * identifier 4, then ", ", then the link for identifier 0. An empty index array gives an empty
   * string.
   */
  private static String getHyperlinks(ReportBuilder builder, int[] geneIndices, int tableIdentifier)
  {
    GeneItemIdentifier[] allIdentifiers = CentralController.getGeneManager().getAllGeneIdentifiersForTable(tableIdentifier);
    int length = geneIndices.length;
    GeneItemIdentifier[] identifiers = new GeneItemIdentifier[length];
    for (int j = 0; j < length; j++)
      identifiers[j] = allIdentifiers[geneIndices[j]];
    // Links are produced in one batch, and the loop below expects one link per identifier in the
    // same order as the identifiers array.
    String[] hyperLinks = ReportUtilities.getHyperLinks(builder, identifiers);
    StringBuffer buffer = new StringBuffer();
    for (int j = 0; j < length; j++)
    {
      // The separator goes before every element except the first, so the list never ends with a
      // comma.
      if (j != 0)
        buffer.append(", ");
      buffer.append(hyperLinks[j]);
    }
    return buffer.toString();
  }

  /**
   * Like the other is...Operation predicates, this rejects null with IllegalArgumentException
   * instead of returning false. It is true for the F-test and Kruskal-Wallis filters, which also
   * make generateReport add the output table.
   */
  public static boolean isAnovaOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    return (Operations.e_kFTestFiltering.equals(operationType)) || (Operations.e_kKruskalWallis.equals(operationType));
  }

  /**
   * Covers gene-list inclusion and exclusion plus the culling variants, and
   * reportFilteringParameters has a branch for each of these seven types.
   */
  public static boolean isFilteringOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    return (Operations.e_kGeneListFiltering.equals(operationType)) || (Operations.e_kExceptGeneListFiltering.equals(operationType)) || (Operations.e_kMaximumCulling.equals(operationType)) || (Operations.e_kNFoldCullingWithN.equals(operationType)) || (Operations.e_kNFoldCullingWithNumberOfGenes.equals(operationType)) || (Operations.e_kRangeCulling.equals(operationType)) || (Operations.e_kSpottedArrayNFoldCulling.equals(operationType));
  }

  public static boolean isLogarithmNormalizationOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    return Operations.e_kLogarithm.equals(operationType);
  }

  public static boolean isMissingValueEstimationOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    return (Operations.e_kMissingValueEstimation.equals(operationType)) || (Operations.e_kMissingValueEstimationByNearestNeighbors.equals(operationType));
  }

  public static boolean isMissingValueFilteringOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    return Operations.e_kMissingValueFiltering.equals(operationType);
  }

  /**
   * True if any of the five narrower normalization predicates accepts the type. The families
   * overlap: e_kSubtract is in both sample scaling and other transformations, and
   * e_kLowessNormalization is in both sample scaling and the Lowess check. Any caller that
   * dispatches on these predicates therefore has to fix the order in which it tests them.
   */
  public static boolean isNormalizationOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    return (isLogarithmNormalizationOperation(operationType)) || (isSampleScalingNormalizationOperation(operationType)) || (isPositiveAndNegativeControlGenesNormalizationOperation(operationType)) || (isOtherNormalizationOperation(operationType)) || (isLowessOperation(operationType));
  }

  public static boolean isLowessOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    return Operations.e_kLowessNormalization.equals(operationType);
  }

  public static boolean isOtherNormalizationOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    return (Operations.e_kDivide.equals(operationType)) || (Operations.e_kScalingBetweenMinAndMax.equals(operationType)) || (Operations.e_kStandardize.equals(operationType)) || (Operations.e_kAdd.equals(operationType)) || (Operations.e_kExponent.equals(operationType)) || (Operations.e_kReplaceNegative.equals(operationType)) || (Operations.e_kSubtract.equals(operationType));
  }

  /**
   * The four control-gene normalizations: negative or positive controls, each either within one
   * experiment or across experiments.
   */
  public static boolean isPositiveAndNegativeControlGenesNormalizationOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    return (Operations.e_kNormalizationRelativeToNegativeControls.equals(operationType)) || (Operations.e_kNormalizationRelativeToPositiveControls.equals(operationType)) || (Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments.equals(operationType)) || (Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments.equals(operationType));
  }

  public static boolean isSampleScalingNormalizationOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    // Besides baseline, housekeeping and mean scaling, this family also claims subtract and
    // Lowess.
    return (Operations.e_kScalingUsingABaseline.equals(operationType)) || (Operations.e_kScalingUsingHousekeepingGenes.equals(operationType)) || (Operations.e_kMeanScaling.equals(operationType)) || (Operations.e_kSubtract.equals(operationType)) || (Operations.e_kLowessNormalization.equals(operationType));
  }

  public static boolean isValueRemovalOperation(Operations operationType)
  {
    if (operationType == null)
      throw new IllegalArgumentException("The type parameter can not be null.");
    // Includes the reliability warning operation; reportValueRemovalParameters has no branch of
    // its own for that type.
    return (Operations.e_kEqualThresholdValueRemoval.equals(operationType)) || (Operations.e_kAtAndBelowThresholdValueRemoval.equals(operationType)) || (Operations.e_kAtAndAboveThresholdValueRemoval.equals(operationType)) || (Operations.e_kAtAndBelowThresholdReliabilityValueRemoval.equals(operationType)) || (Operations.e_kReliabilityValueRemovalWarning.equals(operationType));
  }

  /**
   * ANOVA parameters are written into the description set that reportParameters has already
   * opened, which is why the variant without a header is used.
   */
  public static void reportAnovaParameters(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    StatisticsReportHelper.reportParametersWithoutHeader(agent, builder, parameters);
  }

  private void reportColumnAnnotations(ReportBuilder builder)
  {
    AnnotationReporting.reportColumnAnnotations(builder, this.m_agent);
  }

  private void reportGeneralAnnotations(ReportBuilder builder)
  {
    AnnotationReporting.reportGeneralAnnotations(builder, this.m_agent);
  }

  /**
   * Writes the Operation line, then the gene list name for the two gene-list filters, then one
   * option line chosen by filtering type. Types with no branch only produce a log message after
   * the Operation line.
   */
  public static void reportFilteringParameters(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters, boolean flag)
  {
    Operations operationType = parameters.getOperationType();
    // The Operation text comes from ViewText here, while the normalization reporters take theirs
    // from the ks... button titles.
    builder.addDescription("Operation:", ViewText.getViewTextForOperation(operationType));
    if ((Operations.e_kGeneListFiltering.equals(operationType)) || (Operations.e_kExceptGeneListFiltering.equals(operationType)))
    {
      // The stored integer identifier is wrapped so the list can be fetched from the gene list
      // manager. When that lookup returns null, an emphasized ksParametersGeneListDeleted notice
      // is shown in place of the list name.
      int geneListIdentifier = parameters.getGeneListIdentifier();
      GeneListIdentifier identifier = new GeneListIdentifier(geneListIdentifier);
      GeneList list = (GeneList)GeneListUtilities.getGeneListManager().getList(identifier);
      if (list != null)
        builder.addDescription(UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingGeneListLabelString, list.getDisplayName());
      else
        builder.addDescription(UserVisibleStrings.mmc_ui_parameters_preprocessing.ksPreprocessingGeneListLabelString, builder.createEmphasizedText(UserVisibleStrings.mmc_ui_parameters.ksParametersGeneListDeleted));
    }
    // All culling types share one stored double. Counts are truncated by the int cast, so 250.9
    // shows as 250. The ratio and the threshold keep their decimals through Double.toString, so
    // 2.0 shows as 2.0.
    if (Operations.e_kGeneListFiltering.equals(operationType))
      builder.addDescription("Option:", "Kept only the genes in the chosen gene list.");
    else if (Operations.e_kExceptGeneListFiltering.equals(operationType))
      builder.addDescription("Option:", "Removed the genes in the chosen gene list.");
    else if (Operations.e_kMaximumCulling.equals(operationType))
      builder.addDescription("Number of genes to keep:", Integer.toString((int)parameters.getUserSpecifiedValue()));
    else if (Operations.e_kNFoldCullingWithN.equals(operationType))
      builder.addDescription("N-Fold max/min ratio:", Double.toString(parameters.getUserSpecifiedValue()));
    else if (Operations.e_kNFoldCullingWithNumberOfGenes.equals(operationType))
      builder.addDescription("Number of genes to keep:", Integer.toString((int)parameters.getUserSpecifiedValue()));
    else if (Operations.e_kRangeCulling.equals(operationType))
      builder.addDescription("Number of genes to keep:", Integer.toString((int)parameters.getUserSpecifiedValue()));
    else if (Operations.e_kSpottedArrayNFoldCulling.equals(operationType))
      builder.addDescription("Induction/repression threshold:", Double.toString(parameters.getUserSpecifiedValue()));
    else
      CentralController.logMessage("Attempted to report parameters for unknown filtering type: " + operationType);
  }

  /**
   * Reports the gene removal threshold and the replacement technique for the two estimation
   * operations. Any other operation type produces only the Operation line.
   */
  public static void reportMissingValueEstimationParameters(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    Operations operationType = parameters.getOperationType();
    builder.addDescription("Operation:", ViewText.getViewTextForOperation(operationType));
    if (Operations.e_kMissingValueEstimation.equals(operationType))
    {
      // getNumberOfElements is shown as a lower bound, so 3 gives ">= 3 Missing Values".
      builder.addDescription("Removed Genes With:", ">= " + Integer.toString(parameters.getNumberOfElements()) + " Missing Values");
      Values valueType = parameters.getValueType();
      // A user-specified replacement is printed as a number; every other value type is described
      // by the name of the statistic used for replacement.
      if (Values.e_kUserSpecified.equals(valueType))
      {
        builder.addDescription("Replacement Technique:", "Arbitrary Value for All Genes");
        builder.addDescription("Replacement Value:", Double.toString(parameters.getUserSpecifiedValue()));
      }
      else
      {
        builder.addDescription("Replacement Technique:", "Measure of Central Tendency");
        String valueText;
        if (Values.e_kMedian.equals(valueType))
          valueText = "Median";
        else if (Values.e_kMean.equals(valueType))
          valueText = "Mean";
        else if (Values.e_kMinimum.equals(valueType))
          valueText = "Minimum";
        else if (Values.e_kMaximum.equals(valueType))
          valueText = "Maximum";
        else if (Values.e_kUserSpecified.equals(valueType))
          valueText = "User Specified";
        else
        {
          valueText = "Unable to determine value";
          CentralController.logMessage("Unable to determine value type in mmc.services.preprocessing.ReportHelper.reportMissingValueEstimationParameters()");
        }
        builder.addDescription("Replacement Value:", valueText);
      }
    }
    else if (Operations.e_kMissingValueEstimationByNearestNeighbors.equals(operationType))
    {
      builder.addDescription("Removed Genes With:", ">= " + Integer.toString(parameters.getNumberOfElements()) + " Missing Values");
      builder.addDescription("Replacement Technique:", "Nearest Neighbors Estimation");
      DistanceMetrics distanceMetric = parameters.getDistanceMetric();
      String metricText;
      // Any metric other than Euclidean, null included, is labelled Pearson Correlation, because
      // equals on the Euclidean constant returns false for all of them.
      if (DistanceMetrics.e_kEuclideanDistance.equals(distanceMetric))
        metricText = "Euclidean";
      else
        metricText = "Pearson Correlation";
      builder.addDescription("Distance Metric:", metricText);
      // The neighbor count is stored in the user-specified double and truncated for display, so
      // 5.0 prints as 5.
      builder.addDescription("Number of Nearest Neighbors:", Integer.toString((int)parameters.getUserSpecifiedValue()));
    }
  }

  /**
   * Only e_kMissingValueFiltering adds the per-gene limit line. The stored double is truncated, so
   * 2.0 prints as 2.
   */
  public static void reportMissingValueFilteringParameters(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    Operations operationType = parameters.getOperationType();
    builder.addDescription("Operation:", ViewText.getViewTextForOperation(operationType));
    if (Operations.e_kMissingValueFiltering.equals(operationType))
      builder.addDescription("Maximum number of missing values per gene:", Integer.toString((int)parameters.getUserSpecifiedValue()));
  }

  /**
   * The base is matched by exact double equality against the base-two constant, the base-ten
   * constant and the literal 2.71828. Only a stored value exactly equal to one of these three
   * selects its button title; any other value gets the fallback text and a log entry.
   */
  public static void reportLogarithm(Operations operationType, ReportBuilder builder, PreprocessingParameters parameters)
  {
    double base = parameters.getUserSpecifiedValue();
    String baseTitle;
    if (base == LogarithmTransformationView.m_kfBaseTwoValue)
      baseTitle = ksBaseTwoButtonTitle;
    else if (base == LogarithmTransformationView.m_kfBaseTenValue)
      baseTitle = ksBaseTenButtonTitle;
    else if (base == 2.71828D)
      baseTitle = ksBaseEButtonTitle;
    else
    {
      baseTitle = "Could not determine log value";
      CentralController.logMessage("Could not determine logarithm value in mmc.ui.services.ReportHelper");
    }
    // Strip the accelerator indicator from the UI titles
    String operationText = TextUtilities.replace(ksLogarithmTitle, "&", "");
    String baseText = TextUtilities.replace(baseTitle, "&", "");
    builder.addDescription("Operation:", operationText);
    builder.addDescription(ksLogarithmBaseTitle, baseText);
  }

  /**
   * Writes the Other heading and one Transformation line, chosen by operation type and, for divide
   * and subtract, also by value type.
   */
  public static void reportOtherTransformations(Operations operationType, ReportBuilder builder, PreprocessingParameters parameters)
  {
    builder.addDescription("Operation:", TextUtilities.replace(ksOtherTitle, "&", ""));
    Values valueType = parameters.getValueType();
    if (Operations.e_kDivide.equals(operationType))
    {
      String transformation;
      if (Values.e_kMaximum.equals(valueType))
        transformation = TextUtilities.replace(ksDivideByMaxTitle, "&", "");
      else if (Values.e_kMean.equals(valueType))
        transformation = ksDivideByMeanTitle;
      else if (Values.e_kMedian.equals(valueType))
        transformation = ksDivideByMedianTitle;
      else if (Values.e_kMinimum.equals(valueType))
        transformation = ksDivideByMinTitle;
      else if (Values.e_kUserSpecified.equals(valueType))
      {
        // The value is converted to a String first, so MessageFormat inserts the Double.toString
        // text unchanged. Passing the double itself would apply locale number formatting, which
        // rounds to three fraction digits and may add grouping: 1234.5678 would become 1,234.568.
        Object[] formatArgs = { String.valueOf(parameters.getUserSpecifiedValue()) };
        transformation = MessageFormat.format(ksDivideBySpecifiedTitle, formatArgs);
      }
      else
      {
        transformation = "Unable to obtain parameter";
        CentralController.logMessage("Unable to obtain divide parameter in ReportHelper.reportOtherTransformations()");
      }
      builder.addDescription(ksTransformationTitle, transformation);
    }
    else if (Operations.e_kScalingBetweenMinAndMax.equals(operationType))
    {
      String transformation = TextUtilities.replace(ksScaleTitle, "&", "");
      builder.addDescription(ksTransformationTitle, transformation);
    }
    else if (Operations.e_kStandardize.equals(operationType))
    {
      String transformation = TextUtilities.replace(ksStandardizeTitle, "&", "");
      builder.addDescription(ksTransformationTitle, transformation);
    }
    else if (Operations.e_kExponent.equals(operationType))
    {
      // Uses the same String conversion as above, so an exponent of 0.5 is inserted into
      // ksExponentTitle as "0.5".
      Object[] formatArgs = { String.valueOf(parameters.getUserSpecifiedValue()) };
      String transformation = MessageFormat.format(ksExponentTitle, formatArgs);
      builder.addDescription(ksTransformationTitle, transformation);
    }
    else if (Operations.e_kAdd.equals(operationType))
    {
      Object[] formatArgs = { String.valueOf(parameters.getUserSpecifiedValue()) };
      String transformation = MessageFormat.format(ksAddTitle, formatArgs);
      builder.addDescription(ksTransformationTitle, transformation);
    }
    else if (Operations.e_kReplaceNegative.equals(operationType))
    {
      // The replacement value for negatives is inserted as text in the same way, so -1.0 appears
      // as "-1.0".
      Object[] formatArgs = { String.valueOf(parameters.getUserSpecifiedValue()) };
      String transformation = MessageFormat.format(ksReplaceNegativesTitle, formatArgs);
      builder.addDescription(ksTransformationTitle, transformation);
    }
    else if (Operations.e_kSubtract.equals(operationType))
    {
      // Chooses among the subtract titles the same way the divide branch chooses among the divide
      // titles, with a formatted title for a user-specified value.
      String transformation;
      if (Values.e_kMaximum.equals(valueType))
        transformation = ksSubtractByMaxTitle;
      else if (Values.e_kMean.equals(valueType))
        transformation = ksSubtractByMeanTitle;
      else if (Values.e_kMedian.equals(valueType))
        transformation = ksSubtractByMedianTitle;
      else if (Values.e_kMinimum.equals(valueType))
        transformation = ksSubtractByMinTitle;
      else if (Values.e_kUserSpecified.equals(valueType))
      {
        Object[] formatArgs = { String.valueOf(parameters.getUserSpecifiedValue()) };
        transformation = MessageFormat.format(ksSubtractBySpecifiedTitle, formatArgs);
      }
      else
      {
        transformation = "Unable to obtain parameter";
        CentralController.logMessage("Unable to obtain divide parameter in ReportHelper.reportOtherTransformations()");
      }
      builder.addDescription(ksTransformationTitle, transformation);
    }
    else
    {
      CentralController.logMessage("Could not resolve Normalization transformation type in mmc.ui.services.ReportHelper");
    }
  }

  public static void reportNormalizationParameters(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    Operations operationType = parameters.getOperationType();
    // The order of tests matters because the families overlap. Sample scaling is tested before
    // other transformations and Lowess, so e_kSubtract reaches reportSubtract and
    // e_kLowessNormalization reaches reportLowess, both through reportScaling.
    if (isLogarithmNormalizationOperation(operationType))
      reportLogarithm(operationType, builder, parameters);
    else if (isSampleScalingNormalizationOperation(operationType))
      reportScaling(agent, builder, parameters);
    else if (isPositiveAndNegativeControlGenesNormalizationOperation(operationType))
      reportPositiveAndNegativeControlGenes(agent, builder, parameters);
    else if (isOtherNormalizationOperation(operationType))
      reportOtherTransformations(operationType, builder, parameters);
    else if (isLowessOperation(operationType))
      reportLowess(agent, builder, parameters);
    else
      CentralController.logMessage("Could not resolve Normalization subtype in mmc.ui.services.ReportHelper");
  }

  /**
   * Opens the "Parameters" set and lets the first matching family fill it; each branch closes the
   * set itself. Filtering is tested first and ANOVA last. A null operation type stops at the first
   * predicate with IllegalArgumentException.
   */
  public static void reportParameters(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters, boolean flag)
  {
    builder.beginDescriptionSet("Parameters");
    Operations operationType = parameters.getOperationType();
    if (isFilteringOperation(operationType))
    {
      reportFilteringParameters(agent, builder, parameters, flag);
      builder.endDescriptionSet();
    }
    else if (isMissingValueEstimationOperation(operationType))
    {
      reportMissingValueEstimationParameters(agent, builder, parameters);
      builder.endDescriptionSet();
    }
    else if (isMissingValueFilteringOperation(operationType))
    {
      reportMissingValueFilteringParameters(agent, builder, parameters);
      builder.endDescriptionSet();
    }
    else if (isValueRemovalOperation(operationType))
    {
      reportValueRemovalParameters(agent, builder, parameters);
      builder.endDescriptionSet();
    }
    else if (isNormalizationOperation(operationType))
    {
      reportNormalizationParameters(agent, builder, parameters);
      builder.endDescriptionSet();
    }
    else if (isAnovaOperation(operationType))
    {
      reportAnovaParameters(agent, builder, parameters);
      builder.endDescriptionSet();
    }
  }

  private void reportRowAnnotations(ReportBuilder builder)
  {
    AnnotationReporting.reportRowAnnotations(builder, this.m_agent);
  }

  /**
   * Reports scaling against a baseline sample. The baseline index 2 selects the third row name,
   * and an index outside the name array throws. The housekeeping variant adds its control genes as
   * hyperlinks.
   */
  public static void reportLinearRegression(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    Operations operationType = parameters.getOperationType();
    // Row names and gene identifiers are read from the parent of the agent's table, not from the
    // agent's table itself.
    int parentTableIdentifier = RepositoryUtilities.getParentTableIdentifier(agent.getTableIdentifier());
    String[] rowNames = RepositoryUtilities.getRowNamesForTable(parentTableIdentifier);
    String baselineName = rowNames[parameters.getBaselineSampleIndex()];
    builder.addDescription("Operation:", ksSampleTitle);
    builder.addDescription(ksSampleBaselineTitle, baselineName);
    if (Operations.e_kScalingUsingABaseline.equals(operationType))
    {
      builder.addDescription(ksSampleGeneTitle, "All genes were used");
    }
    else if (Operations.e_kScalingUsingHousekeepingGenes.equals(operationType))
    {
      String hyperlinks = getHyperlinks(builder, parameters.getControlGeneIndices(), parentTableIdentifier);
      builder.addDescription(ksSampleGeneTitle, hyperlinks);
    }
    else
    {
      CentralController.logMessage("Could not resolve Normalization subtype in mmc.ui.services.ReportHelper");
    }
  }

  /**
   * A user-specified value is truncated to an int for display, so 2.7 shows as 2 and -2.7 as -2.
   * Mean and median add only the operation title, and any other value type adds nothing.
   */
  public static void reportSubtract(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    Values valueType = parameters.getValueType();
    if (valueType == Values.e_kUserSpecified)
    {
      builder.addDescription("Operation:", ksSubtractBySpecifiedTitle);
      Double value = new Double(parameters.getUserSpecifiedValue());
      String valueText = new Integer(value.intValue()).toString();
      builder.addDescription(ksValueTitle, valueText);
    }
    else
    {
      if (valueType == Values.e_kMean)
        builder.addDescription("Operation:", ksSubtractByMeanTitle);
      else
        if (valueType == Values.e_kMedian)
          builder.addDescription("Operation:", ksSubtractByMedianTitle);
    }
  }

  /**
   * Writes the mean or median scaling title, then always writes the arbitrary target value
   * truncated to an int, whatever the value type; 150.8 shows as 150.
   */
  public static void reportMeanScaling(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    Values valueType = parameters.getValueType();
    if (valueType == Values.e_kMean)
      builder.addDescription("Operation:", ksMeanScalingTitle);
    else
      if (valueType == Values.e_kMedian) {
      builder.addDescription("Operation:", ksMedianScalingTitle);
    }
    Double value = new Double(parameters.getUserSpecifiedValue());
    String valueText = new Integer(value.intValue()).toString();
    builder.addDescription(ksArbitraryMeanTitle, valueText);
  }

  /**
   * Writes the Lowess button text with the accelerator marker removed, then the stored value
   * through Double.toString, so 0.3 prints as 0.3.
   */
  public static void reportLowess(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    builder.addDescription("Operation:", TextUtilities.replace(ksLowessButtonText, "&", ""));
    Double value = new Double(parameters.getUserSpecifiedValue());
    builder.addDescription(ksFValueTitle, value.toString());
  }

  /**
   * Baseline and housekeeping scaling share reportLinearRegression. Any other type falls to
   * reportMeanScaling, which within the sample scaling family leaves only e_kMeanScaling.
   */
  public static void reportScaling(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    Operations operationType = parameters.getOperationType();
    if ((Operations.e_kScalingUsingABaseline.equals(operationType)) || (Operations.e_kScalingUsingHousekeepingGenes.equals(operationType)))
      reportLinearRegression(agent, builder, parameters);
    else if (Operations.e_kLowessNormalization.equals(operationType))
      reportLowess(agent, builder, parameters);
    else if (Operations.e_kSubtract.equals(operationType))
      reportSubtract(agent, builder, parameters);
    else
      reportMeanScaling(agent, builder, parameters);
  }

  /**
   * Copies every cell of the agent's table into a DoubleEditableTableModel, names each column by
   * the gene display text of its identifier, and lets SummaryStatisticsViewer compute the figures.
   * When the viewer reports the table as not valid, the whole Summary Statistics set is left out
   * of the report.
   */
  private void reportSummaryStatistics(ReportBuilder builder)
  {
    // Every figure except the observation count is printed with exactly three decimals, so
    // 12.34567 becomes 12.346.
    DecimalFormat format = new DecimalFormat("0.000");
    String name = this.m_agent.getName();
    int tableIdentifier = this.m_agent.getTableIdentifier();
    AbstractTable table = CentralController.getNavigator().getAbstractTableData(tableIdentifier);
    String statusMessage = "";
    CentralController.logMessage("Setting up the table model.");
    EditableTableModel model = new DoubleEditableTableModel();
    int rowCount = table.getNumberOfRows().getValue();
    int columnCount = table.getNumberOfColumns().getValue();
    model.setRowCount(rowCount);
    model.setColumnCount(columnCount);
    CentralController.logMessage("Copying the CDL table into the table model.");
    // A row or column count of zero skips the copy loops entirely and leaves an empty model.
    for (int column = 0; column != columnCount; column++)
    {
      model.setColumnName(column, GeneUtilities.getDisplayText(Tables.getColumn(table, new mmc.cdl.Integer(column)).getIdentifier()));
      for (int row = 0; row != rowCount; row++)
      {
        Primitive element = Tables.getElement(table, new mmc.cdl.Integer(row), new mmc.cdl.Integer(column));
        // Cells for which Tables.getElement returns null are stored as null in the model, not as a
        // number.
        model.setValueAt(row, column, element != null ? new Double(Primitives.doubleValue(element)) : null);
      }
    }
    SummaryStatisticsViewer viewer = new SummaryStatisticsViewer();
    viewer.setReportFlag(true);
    CentralController.logMessage("Putting the table model into the summary statistics viewer.");
    viewer.setChartModel(model, name);
    if (!viewer.isTableValid())
    {
      CentralController.logMessage("Will not add Summary Stats to report. Table has no values.");
      CentralController.setStatusMessage(statusMessage);
    }
    else
    {
      SummaryStatistics statistics = viewer.getSummaryStatistics();
      double minimumValue = statistics.getMinimumValue();
      double maximumValue = statistics.getMaximumValue();
      int numberOfObservations = statistics.getNumberOfObservations();
      double mean = statistics.getMean();
      double median = statistics.getMedian();
      double standardDeviation = statistics.getStandardDeviation();
      // The coefficient of variance is only reported for a non-zero mean and no negative values
      String coefficientText;
      // The mean is tested through its formatted text, so any mean that rounds to zero at three
      // decimals counts as zero. For example, 0.0004 formats as "0.000" and -0.0003 as "-0.000",
      // and both give Not defined. A negative minimum also gives Not defined, however large the
      // mean is.
      if ((format.format(mean).equals("-0.000")) || (format.format(mean).equals("0.000")) || (minimumValue < 0.0D))
        coefficientText = "Not defined";
      else
        coefficientText = new StringBuffer().append(format.format(statistics.getCoefficientOfVariance())).append("%").toString();
      builder.beginDescriptionSet("Summary Statistics");
      builder.addDescription("Minimum Value", format.format(minimumValue));
      builder.addDescription("Maximum Value", format.format(maximumValue));
      builder.addDescription("Number Of Observations", String.valueOf(numberOfObservations));
      builder.addDescription("Mean", format.format(mean));
      builder.addDescription("Median", format.format(median));
      builder.addDescription("Standard Deviation", format.format(standardDeviation));
      builder.addDescription("Co-efficient of Variance", coefficientText);
      builder.endDescriptionSet();
    }
  }

  /**
   * Reports control-gene normalization. Negative controls are shown with the subtract text and
   * positive controls with the divide text. The across-experiments variants use the all-range text
   * in place of the within-range text. The control genes line comes last.
   */
  public static void reportPositiveAndNegativeControlGenes(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    Operations operationType = parameters.getOperationType();
    // Hyperlinks are built before the subtype is checked, from indices that select rows of the
    // parent table.
    String hyperlinks = getHyperlinks(builder, parameters.getControlGeneIndices(), RepositoryUtilities.getParentTableIdentifier(agent.getTableIdentifier()));
    String controlGeneTitle = TextUtilities.replace(ksControlGeneTitle, "&", "");
    String subtractText = TextUtilities.replace(ksControlGeneSubtract, "&", "");
    String divideText = TextUtilities.replace(ksControlGeneDivide, "&", "");
    String rangeWithinText = TextUtilities.replace(ksControlRangeWithin, "&", "");
    String rangeAllText = TextUtilities.replace(ksControlRangeAll, "&", "");
    builder.addDescription("Operation:", controlGeneTitle);
    Values valueType = parameters.getValueType();
    String valueText;
    // Only mean and median are recognised here; any other value type prints fallback text and
    // writes a log entry.
    if (Values.e_kMean.equals(valueType))
      valueText = UserVisibleStrings.g_ksMean;
    else if (Values.e_kMedian.equals(valueType))
      valueText = UserVisibleStrings.g_ksMedian;
    else {
      valueText = "Could not determine value";
      CentralController.logMessage("Could not resolve Normalization value in mmc.ui.services.ReportHelper");
    }
    if (Operations.e_kNormalizationRelativeToNegativeControls.equals(operationType))
    {
      builder.addDescription(ksControlTitle, subtractText);
      builder.addDescription(ksValueTitle, valueText);
      builder.addDescription(ksRangeTitle, rangeWithinText);
    }
    else if (Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments.equals(operationType))
    {
      builder.addDescription(ksControlTitle, subtractText);
      builder.addDescription(ksValueTitle, valueText);
      builder.addDescription(ksRangeTitle, rangeAllText);
    }
    else if (Operations.e_kNormalizationRelativeToPositiveControls.equals(operationType))
    {
      builder.addDescription(ksControlTitle, divideText);
      builder.addDescription(ksValueTitle, valueText);
      builder.addDescription(ksRangeTitle, rangeWithinText);
    }
    else if (Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments.equals(operationType))
    {
      builder.addDescription(ksControlTitle, divideText);
      builder.addDescription(ksValueTitle, valueText);
      builder.addDescription(ksRangeTitle, rangeAllText);
    }
    else
    {
      CentralController.logMessage(new StringBuffer().append("Could not resolve Normalization subtype for ").append(ksControlGeneTitle).append(" in mmc.ui.services.ReportHelper").toString());
      // Returning here also skips the control genes line, so an unrecognised subtype shows only
      // the Operation line.
      return;
    }
    builder.addDescription(ksControlGenes, hyperlinks);
  }

  /**
   * Each expression threshold is shown with its comparison sign, so 5.0 with at-and-below removal
   * gives "<= 5.0". The reliability threshold is shown without a sign. Types with no branch,
   * including the reliability warning accepted by isValueRemovalOperation, add only the Operation
   * line and a log entry.
   */
  public static void reportValueRemovalParameters(PreprocessingServiceAgent agent, ReportBuilder builder, PreprocessingParameters parameters)
  {
    Operations operationType = parameters.getOperationType();
    builder.addDescription("Operation:", ViewText.getViewTextForOperation(operationType));
    String valueText = Double.toString(parameters.getUserSpecifiedValue());
    if (Operations.e_kEqualThresholdValueRemoval.equals(operationType))
    {
      builder.addDescription("Technique", "by Expression Value");
      builder.addDescription("Expression ", new StringBuffer().append("= ").append(valueText).toString());
    }
    else if (Operations.e_kAtAndBelowThresholdValueRemoval.equals(operationType))
    {
      builder.addDescription("Technique", "by Expression Value");
      builder.addDescription("Expression ", new StringBuffer().append("<= ").append(valueText).toString());
    }
    else if (Operations.e_kAtAndAboveThresholdValueRemoval.equals(operationType))
    {
      builder.addDescription("Technique", "by Expression Value");
      builder.addDescription("Expression ", new StringBuffer().append(">= ").append(valueText).toString());
    }
    else if (Operations.e_kAtAndBelowThresholdReliabilityValueRemoval.equals(operationType))
    {
      builder.addDescription("Technique", "by Reliability Threshold");
      builder.addDescription("Threshold ", Double.toString(parameters.getUserSpecifiedValue()));
    }
    else
      CentralController.logMessage(new StringBuffer().append("Failed to report parameters for '").append(operationType).append("'").toString());
  }
}
