/*
 * Builds short display names for preprocessing experiments (filtering, missing-value estimation,
 * value removal, normalization and the F-test and Kruskal-Wallis statistics), picks the parameter
 * view for each experiment type and hands report output to ReportHelper. getName returns the
 * stored name or, when it is empty, calls constructDefaultName. That method uses ReportHelper
 * predicates on the operation type to pick one construct method, and each construct method appends
 * a title and an operation-specific fragment to a StringBuffer. Every path reads the single shared
 * m_parameters model. initialize(int), setParameters and getParameterView replace or change that
 * model.
 */
package mmc.services.preprocessing;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.lists.gene.GeneList;
import mmc.lists.gene.GeneListIdentifier;
import mmc.lists.gene.GeneListUtilities;
import mmc.reports.ReportBuilder;
import mmc.services.AbstractServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.ParameterView;
import mmc.ui.parameters.preprocessing.DistanceMetrics;
import mmc.ui.parameters.preprocessing.FilteringParameterView;
import mmc.ui.parameters.preprocessing.MissingValueEstimationParameterView;
import mmc.ui.parameters.preprocessing.NormalizationParameterView;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameterView;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.preprocessing.StatisticsParameterView;
import mmc.ui.parameters.preprocessing.ValueRemovalParameterView;
import mmc.ui.parameters.preprocessing.Values;
import mmc.ui.parameters.preprocessing.normalize.LogarithmTransformationView;
import mmc.ui.util.RepositoryUtilities;

public class PreprocessingServiceAgent extends AbstractServiceAgent implements UserVisibleStrings.ExperimentNames
{
    /**
     * The field is initialised at declaration, so the null check in initialize() is false when it
     * is reached from either constructor.
     */
    private PreprocessingParameters m_parameters
        = new PreprocessingParameters();
    
    public PreprocessingServiceAgent()
    {
		// No table identifier is set on this path, so the parameters only get their defaults and
		// are not loaded from the repository.
		initialize();
    }
    
    public PreprocessingServiceAgent(int identifier, int tableIdentifier)
    {
        super(identifier);
        // This replaces the default model with the one the repository returns for this agent.
        initialize(tableIdentifier);
    }
    
    /**
     * Returns the filter title followed by an operation fragment. For example, maximum culling
     * with a user value of 50.7 gives the title, a space, the maximum short form and "#=50",
     * because the cast to int truncates. Operation types not handled below get just the title and
     * a trailing space.
     */
    public String constructFilteringExperimentName(
		PreprocessingParameters parameters)
    {
    	StringBuffer buffer = new StringBuffer();
    	
	    Operations operationType = parameters.getOperationType();
	    Values valueType = parameters.getValueType();

		String filterTitle = m_ksFilterTitle + " ";
		String geneListName = " ";
		buffer.append(filterTitle);
		
		// The gene list is looked up only for the two gene-list operations. Any exception from the
		// manager lookup reaches the caller, because nothing here catches it.
		if ((Operations.e_kGeneListFiltering.equals(operationType)) ||
			(Operations.e_kExceptGeneListFiltering.equals(operationType)))
		{
			int geneListIdentfier = parameters.getGeneListIdentifier();
			GeneListIdentifier identifier
				= new GeneListIdentifier(geneListIdentfier);
				
			GeneList geneList = (GeneList)
				GeneListUtilities.getGeneListManager().getList(identifier);
				
			if (geneList != null)
			{
				geneListName = geneList.getDisplayName();
			}
			else
			{
				// When the manager returns null, the name falls back to the literal "GeneList" and
				// a log entry is made, so the name can still be built.
				geneListName = "GeneList";
				CentralController.logMessage("Could not determine GeneList used" +
					" in Filtering Experiment");
			}
		}

		if (Operations.e_kGeneListFiltering.equals(operationType))
		{
			buffer.append(m_ksKeepKeyWord + " {"
				+ geneListName + "}");
		}
		else if (Operations.e_kExceptGeneListFiltering.equals(operationType))
		{
			buffer.append(m_ksRemoveKeyWord + " {"
				+ geneListName + "}");
		}
		else if (Operations.e_kMaximumCulling.equals(operationType))
		{
			String number
		    	= Integer.toString((int) parameters.getUserSpecifiedValue());
			buffer.append(m_ksMaximumShortForm +
				" #=" + number);
		}
		else if (Operations.e_kNFoldCullingWithN.equals(operationType))
		{
			// Double.toString keeps the fraction, so an N of 2 appears as "2.0", while the "#="
			// forms above and below show truncated integers.
			String number
		    	= Double.toString(parameters.getUserSpecifiedValue());
			buffer.append(m_ksNFoldWithNTitle +
				" >=" + number);
		}
		else if (Operations.e_kNFoldCullingWithNumberOfGenes.equals(operationType))
		{
			String number
		    	= Integer.toString((int) parameters.getUserSpecifiedValue());
			buffer.append(m_ksNFoldTitle +
				" #=" + number);
		}
		else if (Operations.e_kRangeCulling.equals(operationType))
		{
			String number
		    	= Integer.toString((int) parameters.getUserSpecifiedValue());
		    // The range title is shared with the normalization strings and is lowercased to match
		    // the other fragments.
		    String rangeTitle = UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize.ksRangeTitle.toLowerCase();
			buffer.append(rangeTitle + " #=" + number);
		}
		else if (Operations.e_kSpottedArrayNFoldCulling.equals(operationType))
		{
			String number
		    	= Double.toString(parameters.getUserSpecifiedValue());
		    String valueString = m_ksValueShortForm;
			buffer.append(m_ksSpottedArrayTitle + " " + valueString
				+ " >=" + number);
		}
		return buffer.toString();
    }
    
    /**
     * Builds the missing-value title, then "< count | ", then a value fragment. For example, 3
     * elements with the mean selected gives the title, a space and "< 3 | mean".
     */
    public String constructMissingValueExperimentName(
		PreprocessingParameters parameters)
    {
    	StringBuffer buffer = new StringBuffer();
    	
	    Operations operationType = parameters.getOperationType();
	    Values valueType = parameters.getValueType();

	    int number = parameters.getNumberOfElements();
		String missingTitle = m_ksMissingValueTitle + " ";
		String numberString = "< " + Integer.toString(number) + " | ";
		String categoryString = m_ksValueShortForm;
		buffer.append(missingTitle + numberString);

		// The nearest-neighbour operation is excluded here even when the value type is
		// user-specified. Its user value is then read in the last branch as a neighbour count, not
		// as a fill value.
		if (Values.e_kUserSpecified.equals(valueType) &&
			!Operations.e_kMissingValueEstimationByNearestNeighbors.equals(operationType))
		{
			String userValue = Double.toString(parameters.getUserSpecifiedValue());
			buffer.append(categoryString + "=" + userValue);
		}
		else if (Values.e_kMean.equals(valueType) ||
				 Values.e_kMedian.equals(valueType))
		{
			String valueTypeString;
			if (Values.e_kMean.equals(valueType))
			{
				valueTypeString = UserVisibleStrings.g_ksMean.toLowerCase();
			}
			else
			{
				valueTypeString = UserVisibleStrings.g_ksMedian.toLowerCase();
			}
			buffer.append(valueTypeString);
		}
		else 
		{
	    	// This branch also catches any value type other than user-specified, mean or median.
	    	DistanceMetrics distanceMetric = parameters.getDistanceMetric();
			String distanceMetricString;
			// Any metric other than Euclidean, including null, is labelled with the Pearson short
			// form.
			if (DistanceMetrics.e_kEuclideanDistance.equals(distanceMetric))
			{
				distanceMetricString = m_ksEuclideanShortForm;
			}
			else
			{
				distanceMetricString = m_ksPearsonShortForm;
			}
			// The neighbour count is truncated, so a stored 5.9 shows as 5.
			int nnValue = (int) parameters.getUserSpecifiedValue();
			String optionTitle = m_ksNearestNeighbourShortForm;
			buffer.append(
				optionTitle + "=" + nnValue + " | " + distanceMetricString);
		}
		return buffer.toString();
    }
    
    /**
     * Only the mean and median value types map to a word. Every other type, including
     * user-specified, yields "unknown" and a log message, and null is never returned.
     */
    private String getValueTypeAsLowerCaseString(
    	PreprocessingParameters parameters)
    {
    	String valueTypeString = null;
	    Values valueType = parameters.getValueType();
	    if (valueType == Values.e_kMean)
	    {
	    	valueTypeString = UserVisibleStrings.g_ksMean.toLowerCase();
	    }
	    else if (valueType == Values.e_kMedian)
	    {
	    	valueTypeString = UserVisibleStrings.g_ksMedian.toLowerCase();
	    }
	    else
	    {
	    	valueTypeString = "unknown";
	    	CentralController.logMessage("Unable to determine if mean or" +
	    		" median was used in " +
	    		"PreprocessingServiceAgent.getValueTypeAsLowerCaseString().");
	   	}
	    return valueTypeString;
	}

	/**
	 * Returns one of three things: the list's display name, "GeneList" when the manager has no
	 * list for the identifier, or "unknown" when any call in the try block throws
	 * IllegalStateException.
	 */
	private String getGeneListName(
    	PreprocessingParameters parameters)
    {
    	String geneListName = null;
    	try
    	{
			int geneListIdentfier = parameters.getGeneListIdentifier();
			GeneListIdentifier identifier
				= new GeneListIdentifier(geneListIdentfier);
					
			GeneList geneList = (GeneList)
				GeneListUtilities.getGeneListManager().getList(identifier);
					
			if (geneList != null)
			{
				geneListName = geneList.getDisplayName();
			}
			else
			{
				geneListName = "GeneList";
				CentralController.logMessage("Unable to determine GeneList used" +
					" in Filtering Experiment in" +
					" PreprocessingServiceAgent.getGeneListName()");
			}
    	}
    	catch(java.lang.IllegalStateException exception)
    	{
    		geneListName = "unknown";
			CentralController.logMessage("Unable to get gene list name" +
				" in PreprocessingServiceAgent.getGeneListName()");
    	}
    	return geneListName;
    }
    
    /**
     * Returns the normalization title followed by a fragment chosen first by operation family and
     * then by exact operation. When no branch matches, the title alone is returned and a message
     * is logged.
     */
    public String constructNormalizationExperimentName(
		PreprocessingParameters parameters)
    {
    	StringBuffer buffer = new StringBuffer();
    	
	    Operations operationType = parameters.getOperationType();
	    Values valueType = parameters.getValueType();

		String normalizationTitle = m_ksNormalizationTitle + " ";
		
    	buffer.append(normalizationTitle);
    	// The user value is formatted once here and reused as the Lowess window and the
    	// mean-scaling divisor.
    	String number
		    	= Double.toString(parameters.getUserSpecifiedValue());

    	if (ReportHelper.isLogarithmNormalizationOperation(operationType))
    	{
    		String base = null;
    		double logBase = parameters.getUserSpecifiedValue();
    		// The base is matched by exact double equality. A stored 2.71828 gives the ln label,
    		// and any other value not equal to the two view constants gives "Log?" and a log
    		// entry.
    		if (logBase == LogarithmTransformationView.m_kfBaseTwoValue)
    		{
    			base = m_ksLog2;
    		}
    		else if (logBase == LogarithmTransformationView.m_kfBaseTenValue)
    		{
    			base = m_ksLog10;
    		}
    		else if (logBase == 2.71828)
    		{
    			base = m_ksLn;
    		}
    		else
    		{
    			base = "Log?";
				CentralController.logMessage("Could not determine logarithm value" +
					" in mmc.ui.services.ReportHelper");
    		}
    		buffer.append(base);
    	}
    	else if (ReportHelper.isSampleScalingNormalizationOperation(operationType) ||
    			 Operations.e_kSubtract.equals(operationType))
    	{
    		if ((Operations.e_kScalingUsingABaseline.equals(operationType)) ||
    			(Operations.e_kScalingUsingHousekeepingGenes.equals(operationType)))
    		{
				// The names come from this agent's table. The baseline index must lie within
				// that array.
				String[] columnNames =
					RepositoryUtilities.getRowNamesForTable(getTableIdentifier());
				int columnNumber = parameters.getBaselineSampleIndex();
				// The selected name appears in brackets after the linear-regression short form.
				// For example, index 1 with names S1 and S2 gives "[S2]".
				String columnName = columnNames[columnNumber];

				String linearRegressionTitle =
					m_ksLinearRegressionShortForm + " [" + columnName + "]";

				if (Operations.e_kScalingUsingABaseline.equals(operationType))
				{
					buffer.append(
						linearRegressionTitle + " | " +
							"{" + m_ksAll + "}");
				}
				else if (Operations.e_kScalingUsingHousekeepingGenes.equals(operationType))
				{
					// getGeneListName catches IllegalStateException, so the housekeeping-gene
					// label shows "unknown" instead of failing.
					String geneListName = getGeneListName(parameters);
					buffer.append(
						linearRegressionTitle + " | " +
							"{" + geneListName + "}");
				}
				else
				{
					CentralController.logMessage("Could not resolve Normalization subtype in " +
						"mmc.ui.services.ReportHelper");
				}
    		}
    		else if (Operations.e_kLowessNormalization.equals(operationType))
    		{
    			buffer.append(m_ksLowess + " " + m_ksWindow + "=" + number);
    		}
    		else
    		{
    			// The value word is computed before the inner branch, so an operation that matches
    			// neither case below still logs the mean/median message.
    			String valueTypeString = getValueTypeAsLowerCaseString(parameters);
    			
    			if (Operations.e_kMeanScaling.equals(operationType))
    			{
    				// For example, mean scaling with the mean selected and a value of 2 gives the
    				// sample-scaling label, the divide label, a comma and "mean=2.0".
    				buffer.append(m_ksSampleScaling + " " + m_ksDivide + ", "
						+ valueTypeString + "=" + number);
    			}
    			else if (Operations.e_kSubtract.equals(operationType))
    			{
    				buffer.append(m_ksSubtract + " " + valueTypeString);
    			}
    			else
    			{
    				CentralController.logMessage("Unable to determine operation type for scaling" +
    					" in PreprocessingServiceAgent.constructNormalizationlExperimentName()");
    			}
    		}
    	}
    	else if (ReportHelper.isPositiveAndNegativeControlGenesNormalizationOperation(operationType))
    	{
			// The list name and value word are shared by all four control variants. The variants
			// differ only in the positive or negative short form and in whether each sample or all
			// samples are named.
			String geneListName = getGeneListName(parameters);
			
			String valueTypeString = getValueTypeAsLowerCaseString(parameters);
			if (Operations.e_kNormalizationRelativeToNegativeControls.equals(operationType))
			{
				buffer.append(m_ksNegativeControlsShortForm + " {"+ geneListName
					+ "} | " + valueTypeString + "  | " + m_ksEachSample);
			}
			else if (Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments.equals(operationType))
			{
				buffer.append(m_ksNegativeControlsShortForm + " {"+ geneListName
					+ "} | " + valueTypeString + "  | " + m_ksAllSamples);
			}
			else if (Operations.e_kNormalizationRelativeToPositiveControls.equals(operationType))
			{
				buffer.append(m_ksPositiveControlsShortForm + " {"+ geneListName
					+ "} | " + valueTypeString + "  | " + m_ksEachSample);
			}
			else if (Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments.equals(operationType))
			{
				buffer.append(m_ksPositiveControlsShortForm + " {"+ geneListName
					+ "} | " + valueTypeString + "  | " + m_ksAllSamples);
			}
			else
			{
				CentralController.logMessage("Could not resolve Normalization subtype in " +
					"PreprocessingServiceAgent.constructNormalizationExperimentName");
			}
    	}
    	else if (ReportHelper.isOtherNormalizationOperation(operationType))
    	{
    		if (Operations.e_kDivide.equals(operationType))
    		{
    			buffer.append(m_ksDividedByMax);
    		}
    		else if (Operations.e_kScalingBetweenMinAndMax.equals(operationType))
    		{
    			buffer.append(m_ksScaledMinToMax);
    		}
    		else if (Operations.e_kStandardize.equals(operationType))
    		{
    			buffer.append(m_ksStandardized);
    		}
    		else
    		{
    			CentralController.logMessage("Could not resolve Normalization" +
    				" transformation type in PreprocessingServiceAgent.constructNormalizationExperimentName");
    		}
    	}
    	else
    	{
			CentralController.logMessage("Could not resolve Normalization subtype in " +
				"PreprocessingServiceAgent.constructNormalizationExperimentName");
    	}
    	
		return buffer.toString();
    }
    
    /**
     * Produces the test title followed directly by the variable's category collection name, with
     * no separator between them.
     */
    public String constructStatisticsExperimentName(
		PreprocessingParameters parameters)
    {
		int identifier = parameters.getVariableIdentifier();
		Operations type = parameters.getOperationType();
		StringBuffer buffer = new StringBuffer();
		
		if (Operations.e_kFTestFiltering.equals(type))
		{
			buffer.append(m_ksFTestTitle);
		}
		else if (Operations.e_kKruskalWallis.equals(type))
		{
			buffer.append(m_ksKruskalWallisTitle);
		}
		else
		{
			buffer.append("Unknown Experiment");
			CentralController.logMessage("Unable to resolve statistics subtype in" +
				" PreprocessingServiceAgent.constructStatisticsExperimentName()");
		}
		
		CDLCategoryObservationCollection collection =
			CDLObservationUtilities.retrieveCDLCategoryObservationCollection(identifier);
		// When the collection for the stored variable identifier is not found, the
		// deleted-variable string is used instead, so the name is still built.
		if (collection != null)
		{
			String suffix = collection.getName();
			buffer.append(suffix);
		}
		else
		{
			String suffix = UserVisibleStrings.mmc_ui_parameters.ksParametersVariableDeleted;
			buffer.append(suffix);
		}
		return buffer.toString();
    }
    
    /**
     * Produces the value-removal title and a comparison against the user value. For example, "<=
     * 0.0" is produced for at-and-below removal with a value of 0. Other operation types get just
     * the title and a trailing space.
     */
    public String constructValueRemovalExperimentName(
		PreprocessingParameters parameters)
    {
    	StringBuffer buffer = new StringBuffer();
    	
	    Operations operationType = parameters.getOperationType();
	    Values valueType = parameters.getValueType();

		String valueRemovalTitle = m_ksValueRemovalTitle + " ";
		String categoryString = m_ksValueShortForm;
		
    	buffer.append(valueRemovalTitle);
    	String number
		    	= Double.toString(parameters.getUserSpecifiedValue());

    	if (Operations.e_kEqualThresholdValueRemoval.equals(operationType))
    	{
			buffer.append(categoryString + " = " + number);
    	}
		else if (Operations.e_kAtAndBelowThresholdValueRemoval.equals(operationType))
		{
			buffer.append(categoryString + " <= " + number);
		}
		else if (Operations.e_kAtAndAboveThresholdValueRemoval.equals(operationType))
		{
			buffer.append(categoryString + " >= " + number);
		}
		else if (Operations.e_kAtAndBelowThresholdReliabilityValueRemoval.equals(operationType))
		{
			// The reliability variant shows the p-value short form with ">", so it states which
			// values are removed rather than which are kept.
			buffer.append(m_ksPValueShortForm + " > " + number);
		}
		return buffer.toString();
    }
    
    /**
     * Tests the families in a fixed order and uses the first one that matches. Filtering comes
     * first, and the two statistics operations are compared directly last. An unmatched type gives
     * "unknown".
     */
    public String constructDefaultName()
    {
    	Operations operationType = m_parameters.getOperationType();

    	String experimentName = null;
    	
    	if (ReportHelper.isFilteringOperation(operationType))
    	{
     		experimentName = constructFilteringExperimentName(m_parameters);
    	}
    	else if (ReportHelper.isMissingValueEstimationOperation(operationType))
    	{
     		experimentName = constructMissingValueExperimentName(m_parameters);
    	}
    	else if (ReportHelper.isValueRemovalOperation(operationType))
    	{
     		experimentName = constructValueRemovalExperimentName(m_parameters);
    	}
    	else if (ReportHelper.isNormalizationOperation(operationType))
    	{
     		experimentName = constructNormalizationExperimentName(m_parameters);
    	}
    	else if ((Operations.e_kFTestFiltering.equals(operationType)) ||
    			(Operations.e_kKruskalWallis.equals(operationType)))
    	{
     		experimentName = constructStatisticsExperimentName(m_parameters);
    	}
    	else
    	{
    		experimentName = "unknown";
			CentralController.logMessage("Unable to determine experiment name" +
				" in PreprocessingServiceAgent.constructNormalizationExperimentName");
    	}
    	return experimentName;
    }
    
    private void initialize()
    {
    	if (m_parameters == null)
    	{
    		m_parameters = new PreprocessingParameters();
    	}
 		// The defaults are applied to whichever model the field holds, whether it already existed
 		// or was just created.
 		m_parameters.resetToDefaults();   	
	}
	
    /**
     * The table identifier is set first so this agent carries it when it is passed to the
     * repository lookup. The model that results is the one returned there, and the reset just
     * before applies only to the object it replaces.
     */
    public void initialize(int tableIdentifier)
    {
    	setTableIdentifier(tableIdentifier);
    	initialize();
 		m_parameters = (PreprocessingParameters) RepositoryUtilities.getParameters(
	            CentralController.getDataRepository(),
	            this);
    }
    
    /**
     * When no name has been set, a default name is constructed from the
     * parameters and stored.
     *
     * @return The name of this experiment directory.
     */
    public String getName()
    {
    	String name = super.getName();
		// The constructed name is stored through setName, so it is built once. Later changes to
		// the parameters do not change a name that is already stored.
		if (name.equals(""))
		{
			name = constructDefaultName();
			super.setName(name);
		}
		return name;
    }
    
    /* (non-Javadoc)
     * @see mmc.services.AbstractServiceAgent#getParameterModel()
     */
	public PreprocessingParameters getParameterModel()
	{
		// Returns the live model rather than a copy, so changes made by callers reach later name
		// construction and views.
		return m_parameters;			
	}
	
	/**
	 * Returns the parameter view for this agent's service type.
	 *
	 * @see mmc.ui.navigator.ServiceAgent#getParameterView()
	 */
	public ParameterView getParameterView()
 	{
		return getParameterView(getServiceType());
	}
	
	/**
	 * serviceType must be one of the five types handled below. Otherwise view stays null and the
	 * call to getDefaultOperationType throws NullPointerException.
	 */
	public ParameterView getParameterView(ExperimentType serviceType)
 	{
 		PreprocessingParameterView view = null;
 		
		if (ExperimentType.e_kNormalization.equals(serviceType))
 		{
 			view = new NormalizationParameterView();
		}
		else if (ExperimentType.e_kFiltering.equals(serviceType))
		{
			// Only the filtering view receives the model in its constructor. All views also
			// receive it through setParameterModel below.
			view = new FilteringParameterView(m_parameters);
		}
		else if (ExperimentType.e_kAnova.equals(serviceType))
		{
			view = new StatisticsParameterView();
		}
		else if (ExperimentType.e_kMissingValueEstimation.equals(serviceType))
		{
			view = new MissingValueEstimationParameterView();
		}
		else if (ExperimentType.e_kValueRemoval.equals(serviceType))
		{
			view = new ValueRemovalParameterView();
		}
		
		// Each call overwrites the model's operation type with the view's default, so getting a
		// view discards any operation chosen earlier. The type is set before the model is
		// attached, so the view sees its default already in place.
		m_parameters.setOperationType(view.getDefaultOperationType());
        view.setParameterModel(m_parameters);
		
		return view;
	}

	public void generateReport(
		ReportBuilder builder, ServiceAgent agent, boolean printTitle)
	{
		// A new helper is made on each call, pairing this agent with the one passed in.
		ReportHelper reportHelper = new ReportHelper(this, agent);
		reportHelper.generateReport(builder, printTitle);
	}
	
    public void setParameters(AbstractParameterModel model)
    {
        // Replaces the shared model used by names and views. A model that is not a
        // PreprocessingParameters throws ClassCastException.
        m_parameters = (PreprocessingParameters) model;
    }
 }
