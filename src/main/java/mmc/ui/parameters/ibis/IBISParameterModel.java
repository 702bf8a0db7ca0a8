package mmc.ui.parameters.ibis;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultVector;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.gene.GeneUtilities;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.ui.util.RepositoryUtilities;

/**
	Data grouping for doing IBIS experiments.
 */
public abstract class IBISParameterModel extends AbstractParameterModel
{
	/**
	 * Marks an identifier that has not been set; getSelectedVariableName checks for it before
	 * looking anything up.
	 */
	public static final int					m_knInvalidIdentifier				= -1;
	public static final int					m_knDefaultNumberOfCrossValidationCycles	= 2;
	public static final int					m_knDefaultPredictorDimension		= 1;
	public static final double				m_kfDefaultMinimumStandardDeviation	= 0.5;

	protected int							m_nExperimentIdentifier					= m_knInvalidIdentifier;
	protected int					 		m_nClassifierType						= m_knInvalidIdentifier;
	protected int					 		m_nBackgroundClassIdentifier			= m_knInvalidIdentifier;
	protected double						m_fMinimumStandardDeviation				= m_kfDefaultMinimumStandardDeviation;
	protected int							m_nNumberOfCrossValidationCycles		= m_knDefaultNumberOfCrossValidationCycles;
	protected int							m_nPredictorDimension					= m_knDefaultPredictorDimension;
	protected int							m_nVariableIdentifier					= m_knInvalidIdentifier;
	/**
	 * Defaults to 0 and is assigned only through setParameter.
	 */
	protected int							m_nProcedure;
	protected static final int				m_knMaximumPredictorDimension			= 2;
	/**
	 * Height starts at Integer.MAX_VALUE so the upper bound in setNumberOfCrossValidationCycles
	 * accepts any count of 2 or more until setExperimentTableDimensions supplies a real height.
	 */
	protected int							m_nTableHeight							= Integer.MAX_VALUE;
	protected int							m_nTableWidth							= Integer.MIN_VALUE;
	/**
	 * Each instance starts with its own positive seed. setRandomSeed and setParameter accept any
	 * int, so a stored seed may still be zero or negative.
	 */
	protected int							m_nRandomSeed							= generateValidRandomNumber();

	protected int[]							m_anGeneIdentifiers						= new int[0];
	protected int							m_nPredictedVariableTypeIdentifier		= -1;
	protected String						m_sPredictedVariableName				= "";
	protected String						m_sPredictedVariableDescription			= "";
	/**
	 * The initial -1 lies outside the 0..1 range the setter enforces, so it marks a value never
	 * set by setter or package.
	 */
	protected double						m_fMinimumFractionOfVotesForACall		= -1;
	protected static final double			m_kfDefaultFractionOfVotes					= 0.66;

	protected int							m_nPredictedVariableIdentifier			= m_knInvalidIdentifier;

	protected DataPackage createDataPackage(IBISParameters _identifier, AbstractDataType _parameter)
	{
		// The package key wraps the enum's integer value, and its type is taken from the parameter
		// itself, so both stay consistent with the wrapped item.
		mmc.cdl.Integer identifier = new mmc.cdl.Integer(_identifier.getValue());
		DataPackage dataPackage = new DataPackage(identifier, _parameter.getType(), _parameter);
		return dataPackage;
	}

	/**
	 * Loops until nextInt() yields a strictly positive value, so zero and negative seeds are never
	 * produced here. It is called from a field initializer and reads no instance state.
	 */
	protected int generateValidRandomNumber()
	{
		boolean bValid = false;
		Random random = new Random();
		int num = 0;
		while(!bValid)
		{
			num = random.nextInt();
			if(num > 0)
				bValid = true;
		}
		return num;
	}
	/**
	 * Gets the background class.
	 *
	 * @return background class
	 */
	public int getBackgroundClass()
	{
		return m_nBackgroundClassIdentifier;
	}

	/**
	 * Gets the classification type used.
	 *
	 * @return int classification type used.
	 */
	public int getClassificationType()
	{
		return m_nClassifierType;
	}

	/**
	 * Gets the Experiment identifier currently active.
	 *
	 * @return int Experiment identifier currently active.
	 */
	public int getExperimentIdentifier()
	{
		return m_nExperimentIdentifier;
	}

	/**
	 * Gets the Gene identifiers.
	 */
	public int[] getGeneIdentifiers()
	{
		return m_anGeneIdentifiers;
	}

	/**
	 * Gets the minimum standard deviation.
	 *
	 * @return double minimum standard deviation.
	 */
	public double getMinimumStandardDeviation()
	{
		return m_fMinimumStandardDeviation;
	}

	/**
	 * Gets the minimum fraction of votes required for classifier.
	 *
	 * @return double minimum fraction of votes required for classifier.
	 */
	public double getMinimumFractionOfVotesRequiredForACall()
	{
		return m_fMinimumFractionOfVotesForACall;
	}

	/**
	 * Gets the number of predictions used for cross validation.
	 *
	 * @return int number of predictions used for cross validation.
	 */
	public int getNumberOfCrossValidationCycles()
	{
		return m_nNumberOfCrossValidationCycles;
	}

	/**
	 * Gets the predictor dimension.
	 *
	 * @return int predictor dimension.
	 */
	public int getPredictorDimension()
	{
		return m_nPredictorDimension;
	}

	public static final int getObservationIdentifierForClassification(ServiceAgent _servicer)
	{
		mmc.cdl.Integer observationIdentifier = (mmc.cdl.Integer) RepositoryUtilities.getExtendedOutput(_servicer, 20012);
		// When the extended output is absent, this falls back to the identifier stored through
		// setParameter. The parameters returned for the servicer must be an IBISParameterModel, or
		// the cast throws.
		if(observationIdentifier == null)
			return ((IBISParameterModel)RepositoryUtilities.getParameters(CentralController.getDataRepository(), _servicer)).getPredictedVariableIdentifierDeprecated();
		return observationIdentifier.getValue();
	}

	/**
	 * Gets the phenotype identifier of the phenotype that is being predicted.
	 *
	 * @return int variable identifier.
	 * @deprecated Use above extended output method.
	 */
	public int getPredictedVariableIdentifierDeprecated()
	{
		return m_nPredictedVariableIdentifier;
	}

	/**
	 * Gets the name of the phenotype that is being predicted.
	 *
	 * @return String the phenotype that is being predicted name.
	 */
	public String getPredictedVariableName()
	{
		return m_sPredictedVariableName;
	}

	/**
	 * Gets the type of the phenotype that is being predicted.
	 *
	 * @return int the type for the predicted variable.
	 */
	public int getPredictedVariableType()
	{
		return m_nPredictedVariableTypeIdentifier;
	}

	/**
	 * Gets the seed for random number generation.
	 *
	 * @return int the seed used for random number generation.
	 */
	public int getRandomSeed()
	{
		return m_nRandomSeed;
	}

	protected String getSelectedClassifierTypeName()
	{
		int nClassifierType = getClassificationType();

		String selectedClassifierTypeName = null;
		// Any value other than the LDA and QDA codes, including the invalid identifier -1, is
		// reported as "UGD".
		if(nClassifierType == IBISParameters.e_kLDAClassifier.getValue())
			selectedClassifierTypeName = "LDA";
		else if(nClassifierType == IBISParameters.e_kQDAClassifier.getValue())
			selectedClassifierTypeName = "QDA";
		else selectedClassifierTypeName = "UGD";
		return selectedClassifierTypeName;
	}

	protected String getSelectedGeneNames()
	{
		int[] geneIdentifiers = getGeneIdentifiers();
		// Requires at least one gene identifier; the initial empty array makes this index throw.
		// Only the first two identifiers are shown, matching the maximum predictor dimension of 2.
		String names = GeneUtilities.getDisplayText(geneIdentifiers[0]);

		if(geneIdentifiers.length == 2)
		{
			names += ", " + GeneUtilities.getDisplayText(geneIdentifiers[1]);
		}
		return names;
	}

	protected String getSelectedVariableName()
	{
		int nVariableIdentifier = getVariableIdentifier();

		String selectedVariableName = "Invalid Variable";
		// An unset variable gets the placeholder text without any lookup; any other identifier is
		// looked up and must resolve to a collection.
		if(nVariableIdentifier != m_knInvalidIdentifier)
		{
			CDLCategoryObservationCollection category = CDLObservationUtilities.retrieveCDLCategoryObservationCollection(nVariableIdentifier);
			selectedVariableName = category.getName();
		}
		return selectedVariableName;
	}

	/**
	 * Gets the prediction variable.
	 *
	 * @return the identifier of the variable whose values
	 * we are trying to predict using expression levels.
	 */
	public int getVariableIdentifier()
	{
		return m_nVariableIdentifier;
	}

	protected AbstractDataType getParameter(IBISParameters _nKey)
	{
		DataPackage dp = (DataPackage) m_kParameters.get(_nKey);
		if(dp == null)
		{
			// Every key read here must already have a package in m_kParameters; a missing one is
			// treated as a state error rather than returning null.
			throw new IllegalStateException("IBISParameters.getParameter() - Parameter does not exist.");
		}
		return dp.getContainedDataItem();
	}

	protected Vector getVariable()
	{
		// Values are merged for the current variable and experiment, so both identifiers need to
		// be set before this is called.
		CDLCategoryObservationCollection category = CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(m_nVariableIdentifier, m_nExperimentIdentifier);
		category.getPhenomenonTypeIdentifier();

		Map map = category.getMap();
		mmc.cdl.Integer[] sample = new mmc.cdl.Integer[map.size()];

		Set entries = map.entrySet();
		for(Iterator iter = entries.iterator(); iter.hasNext();)
		{
			Map.Entry element = (Map.Entry) iter.next();

			int key = ((Integer)element.getKey()).intValue();
			int value = ((Integer)element.getValue()).intValue();

			// Map keys are used directly as array positions, so they must be exactly 0 to size-1;
			// a key outside that range throws ArrayIndexOutOfBoundsException, and a gap leaves a
			// null slot in the vector.
			sample[key] = new mmc.cdl.Integer(value);
		}
		Vector v = new DefaultVector(Type.e_kInteger, new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false), null, new mmc.cdl.Integer(sample.length), sample);
		return v;

	}
	/**
	 *	Sets appropriate default for all of the parameters in this group.
	 */
	public void resetToDefaults()
	{
		m_nClassifierType = IBISParameters.e_kLDAClassifier.getValue();
		m_nNumberOfCrossValidationCycles = m_knDefaultNumberOfCrossValidationCycles;
		m_fMinimumStandardDeviation = m_kfDefaultMinimumStandardDeviation;
		m_nPredictorDimension = m_knDefaultPredictorDimension;
		m_nVariableIdentifier = m_knInvalidIdentifier;
	}

	/**
	 * Sets the background class.
	 *
	 * @param int background class.
	 */
	public void setBackgroundClass(int _nNewBackgroundClassIdentifier)
	{
		if(m_nBackgroundClassIdentifier != _nNewBackgroundClassIdentifier)
		{
			int nOldBackgroundClassIdentifier = m_nBackgroundClassIdentifier;
			m_nBackgroundClassIdentifier = _nNewBackgroundClassIdentifier;

			firePropertyChangeEvent(
				"BackgroundClassIdentifier",
				new Integer(nOldBackgroundClassIdentifier),
				new Integer(m_nBackgroundClassIdentifier));
		}
	}


	/**
	 * Sets the classifier type.
	 *
	 * @param int used classifier type
	 */
	public void setClassificationType(int _nNewClassifierType)
	{
		if(m_nClassifierType != _nNewClassifierType)
		{
			int nOldClassifierType = m_nClassifierType;
			m_nClassifierType = _nNewClassifierType;

			firePropertyChangeEvent(
				"ClassificationType",
				new Integer(nOldClassifierType),
				new Integer(m_nClassifierType));
		}
	}

	/**
	 * Sets the experiment identifier.
	 *
	 * @param int experiment identifier.
	 */
	public void setExperimentIdentifier(int _nNewExperimentIdentifier)
	{
		m_nExperimentIdentifier = _nNewExperimentIdentifier;
	}

	/**
	 * Sets the experiment table dimensions.
	 *
	 * @param int height and width of table.
	 */
	public void setExperimentTableDimensions(int _nWidth, int _nHeight)
	{
		// Arguments come width first, then height. A cycle count that is already stored is not
		// checked again against a smaller new height, and no property change event is fired.
		m_nTableWidth = _nWidth;
		m_nTableHeight = _nHeight;
	}

	/**
	 * Sets the minimum standard deviation.
	 *
	 * @param double minimum standard deviation.
	 */
	public void setMinimumStandardDeviation(double _fNewMinimumStandardDeviation)
	{
		if(m_fMinimumStandardDeviation != _fNewMinimumStandardDeviation)
		{
			// Zero is rejected together with negatives; the value must be strictly greater than 0.
			if(_fNewMinimumStandardDeviation <= 0.0)
			{
				String[] arrsValues =
				{UserVisibleStrings.g_ksIBISParameters_MinimumStandardDeviationException};
				throw new DescriptiveIllegalArgumentException(arrsValues);
			}
			double fOldMinimumStandardDeviation = m_fMinimumStandardDeviation;
			m_fMinimumStandardDeviation = _fNewMinimumStandardDeviation;

			firePropertyChangeEvent(
				"MinimumStandardDeviation",
				new Double(fOldMinimumStandardDeviation),
				new Double(m_fMinimumStandardDeviation));
		}
	}

	/**
	 * Sets the minimum fraction of votes required for classifier.
	 *
	 * @param double required minimal fraction of votes.
	 */
	public void setMinimumFractionOfVoteRequiredForACall(double _fMinimum)
	{
		if(_fMinimum != m_fMinimumFractionOfVotesForACall)
		{
			// Both ends are inclusive, so 0.0 and 1.0 are accepted.
			if((_fMinimum < 0.0) || (_fMinimum > 1.0))
			{
				throw new IllegalArgumentException("Value must be between 0 and 1.");
			}
			double fOld = m_fMinimumFractionOfVotesForACall;
			m_fMinimumFractionOfVotesForACall = _fMinimum;
			firePropertyChangeEvent(
				"MinimumFractionOfVoteRequiredForACall",
				new Double(fOld),
				new Double(m_fMinimumFractionOfVotesForACall));
		}
	}

	/**
	 * Sets the number of predictions used for cross validation.
	 *
	 * @param int number of predictions used for cross validation.
	 */
	public void setNumberOfCrossValidationCycles(int _nNumberOfCrossValidationCycles)
	{
		if(m_nNumberOfCrossValidationCycles != _nNumberOfCrossValidationCycles)
		{
			// Accepted range is 2 to the table height inclusive; with height 10, both 2 and 10
			// pass but 1 and 11 throw. As in the other setters, the check runs only when the value
			// changes, so re-setting the current value never throws.
			if(_nNumberOfCrossValidationCycles < 2
				|| _nNumberOfCrossValidationCycles > m_nTableHeight)
			{
				String[] arrsValues =
				{UserVisibleStrings.g_ksIBISParameters_CrossValidationException};
				throw new DescriptiveIllegalArgumentException(arrsValues);
			}
			int nOldNumberOfCrossValidationCycles = m_nNumberOfCrossValidationCycles;
			m_nNumberOfCrossValidationCycles = _nNumberOfCrossValidationCycles;

			firePropertyChangeEvent(
				"CrossValidationCycles",
				new Integer(nOldNumberOfCrossValidationCycles),
				new Integer(m_nNumberOfCrossValidationCycles));
		}
	}

	/**
	 * Sets the predictor dimension.
	 *
	 * @param int predictor dimension.
	 */
	public void setPredictorDimension(int _nPredictorDimension)
	{
		if(m_nPredictorDimension != _nPredictorDimension)
		{
			// Only 1 up to m_knMaximumPredictorDimension (2) is allowed.
			if(_nPredictorDimension <= 0 ||
				_nPredictorDimension > m_knMaximumPredictorDimension)
			{
				String[] arrsValues =
				{UserVisibleStrings.g_ksIBISParameters_PredictorDimensionException};
				throw new DescriptiveIllegalArgumentException(arrsValues);
			}
			int nOldPredictorDimension = m_nPredictorDimension;
			m_nPredictorDimension = _nPredictorDimension;

			firePropertyChangeEvent(
				"PredictorDimension",
				new Integer(nOldPredictorDimension),
				new Integer(m_nPredictorDimension));
		}
	}

	/**
	 * Sets the name of the phenotype that is being predicted.
	 *
	 * @param String the phenotype that is being predicted name.
	 */
	public void setPredictedVariableName(String _sPredictedVariableName)
	{
		// A null argument fails the equals test and then throws NullPointerException on length().
		if(!m_sPredictedVariableName.equals(_sPredictedVariableName))
		{
			if(_sPredictedVariableName.length() == 0)
			{
				throw new IllegalArgumentException("Variable name does not exist.");
			}
			String sOldPredictedVariableName = m_sPredictedVariableName;
			m_sPredictedVariableName = _sPredictedVariableName;

			firePropertyChangeEvent(
				"Predicted variable name",
				sOldPredictedVariableName,
				m_sPredictedVariableName);
		}
	}

	/**
	 * Sets the description of the phenotype that is being predicted.
	 *
	 * @param String the phenotype that is being predicted description.
	 */
	public void setPredictedVariableDescription(String _sPredictedVariableDescription)
	{
		if(!m_sPredictedVariableDescription.equals(_sPredictedVariableDescription))
		{
			if(_sPredictedVariableDescription.length() == 0)
			{
				String[] arrsValues =
				{""};
				throw new DescriptiveIllegalArgumentException(arrsValues);
			}
			String sOldPredictedVariableDescription = m_sPredictedVariableDescription;
			m_sPredictedVariableDescription = _sPredictedVariableDescription;

			firePropertyChangeEvent(
				"Predicted variable name",
				sOldPredictedVariableDescription,
				m_sPredictedVariableDescription);
		}
	}

	/**
	 * Sets the type of the phenotype that is being predicted.
	 *
	 * @param int the type for the predicted variable.
	 */
	public void setPredictedVariableType(int _nPredictedVariableType)
	{
		if(m_nPredictedVariableTypeIdentifier != _nPredictedVariableType)
		{
			int nOldPredictedVariableType = m_nPredictedVariableTypeIdentifier;
			m_nPredictedVariableTypeIdentifier = _nPredictedVariableType;

			firePropertyChangeEvent(
				"Predicted variable type",
				new Integer(nOldPredictedVariableType),
				new Integer(m_nPredictedVariableTypeIdentifier));
		}
	}

	/**
	 * Sets the seed for random number generation.
	 *
	 * @param int the seed used for random number generation.
	 */
	public void setRandomSeed(int _nRandomSeed)
	{
		if(m_nRandomSeed != _nRandomSeed)
		{
			int nOldRandomSeed = m_nRandomSeed;
			m_nRandomSeed = _nRandomSeed;

			firePropertyChangeEvent(
				"random_seed",
				new Integer(nOldRandomSeed),
				new Integer(m_nRandomSeed));
		}
	}

	/**
	 * Sets the prediction variable.
	 *
	 * @param int identifier of the variable whose values we are
	 * trying to predict using expression levels.
	 */
	public void setVariable(int _nVariableIdentifier)
	{
		if(m_nVariableIdentifier != _nVariableIdentifier)
		{
			int nOldVariableIdentifier = m_nVariableIdentifier;
			m_nVariableIdentifier = _nVariableIdentifier;

			firePropertyChangeEvent(
				"PredictorDimension",
				new Integer(nOldVariableIdentifier),
				new Integer(m_nVariableIdentifier));
		}
	}

	public void setPredictorGeneIdentifiers(int[] _anGeneIdentifiers)
	{
		// Stores the caller's array reference, and getGeneIdentifiers returns that same array, so
		// later changes by either side show up in this model. A null array makes
		// createGeneIdentifierVector and getSelectedGeneNames throw.
		m_anGeneIdentifiers = _anGeneIdentifiers;
	}

	protected Vector createGeneIdentifierVector()
	{
		// Builds one CDL integer per gene identifier; an empty array yields a vector of length 0.
		int nLength = m_anGeneIdentifiers.length;
		mmc.cdl.Integer[] elements = new mmc.cdl.Integer[nLength];
		for(int i = 0; i != nLength; i++)
		{
			elements[i] = new mmc.cdl.Integer(m_anGeneIdentifiers[i]);
		}
		return new DefaultVector(Type.e_kInteger, new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false), null, new mmc.cdl.Integer(nLength), elements);
	}

	/**
	 * Updates the field matching the package's identifier with the
	 * contained value. Unknown identifiers are ignored.
	 *
	 * @param _dataPackage which contains the data.
	 */
	public void setParameter(DataPackage _dataPackage)
	{
		int nIdentifier = _dataPackage.getIdentifier().getValue();
		if(nIdentifier == IBISParameters.e_kBackgroundClassIdentifier.getValue())
		{
			m_nBackgroundClassIdentifier = ((mmc.cdl.Integer)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kClassificationType.getValue())
		{
			m_nClassifierType = ((mmc.cdl.Integer)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kMinimumStandardDeviation.getValue())
		{
			m_fMinimumStandardDeviation = ((mmc.cdl.Double)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kNumberOfCrossValidationCycles.getValue())
		{
			m_nNumberOfCrossValidationCycles = ((mmc.cdl.Integer)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kPredictorDimension.getValue())
		{
			m_nPredictorDimension = ((mmc.cdl.Integer)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kVariableIdentifier.getValue())
		{
			m_nVariableIdentifier = ((mmc.cdl.Integer)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kExperimentProcedure.getValue())
		{
			m_nProcedure = ((mmc.cdl.Integer)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kIBISRandomSeed.getValue())
		{
			m_nRandomSeed = ((mmc.cdl.Integer)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kGeneIdentifiers.getValue())
		{
			m_anGeneIdentifiers = convertVectorToArray((Vector)_dataPackage.getContainedDataItem());
		}
		else if(nIdentifier == IBISParameters.e_kPercentOfCommitteeVotesRequiredForCall.getValue())
		{
			m_fMinimumFractionOfVotesForACall = ((mmc.cdl.Double)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kPredictedVariableTypeIdentifier.getValue())
		{
			m_nPredictedVariableTypeIdentifier = ((mmc.cdl.Integer)_dataPackage.getContainedDataItem()).getValue();
		}
		else if(nIdentifier == IBISParameters.e_kPredictedVariableName.getValue())
		{
			m_sPredictedVariableName = ((mmc.cdl.String)_dataPackage.getContainedDataItem()).getString();
		}
		else if(nIdentifier == IBISParameters.e_kBogusParameterUsedAfterExecutionToStoreTheObservationIdentifier.getValue())
		{
			m_nPredictedVariableIdentifier = ((mmc.cdl.Integer)_dataPackage.getContainedDataItem()).getValue();
		}
	}

	private int[] convertVectorToArray(Vector _vecToBeConverted)
	{
		// Elements are read by index from 0 to length-1 and must each be an mmc.cdl.Integer.
		int nLength = _vecToBeConverted.getLength().getValue();
		int[] anResult = new int[nLength];

		for(int i = 0; i != nLength; i++)
		{
			mmc.cdl.Integer element = (mmc.cdl.Integer)_vecToBeConverted.getElement(new mmc.cdl.Integer(i));
			anResult[i] = element.getValue();
		}
		return anResult;
	}
}
