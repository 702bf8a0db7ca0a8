/*
 * Holds the settings for one preprocessing operation as DataPackage entries in the inherited map
 * m_kParameters, keyed by Parameters, with a gene count, a sample count, a variable name and an
 * input table type kept in plain fields alongside. resetToDefaults has to fill the map before any
 * getter or most setters run, because getParameter throws IllegalStateException for a key with no
 * package. Choosing an operation through setOperationType rewrites the target, value type,
 * user-specified value and, for some operations, the element count or a Lowess query package, then
 * fires one change event. Most other setters check their input against the current operation and
 * the stored gene or sample count, store the new value, and fire a named property change event
 * only when the value differs. Every is...OptionEnabled method decides from the current operation
 * alone.
 */
package mmc.ui.parameters.preprocessing;

import java.util.Arrays;

import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.Primitive;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultVector;
import mmc.cdl.helper.AbstractDataTypeFactory;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;
import mmc.util.QueryDataPackageCreator;

/**
 * @invariant getBaselineSampleIndex() >= 0
 */
public final class PreprocessingParameters extends AbstractParameterModel
{
	/**
	 * @pre parameters != null
	 * @pre dataType != null
	 */
	private void addParameter(final Parameters parameters, 
							  final AbstractDataType dataType)
	{
	 	final mmc.cdl.Integer kInteger = new mmc.cdl.Integer(parameters.getValue());
	 	// The package's identifier is the parameter's integer code, and setParameter decodes that
	 	// code back with Parameters.enumOf, so the round trip files the item under the same key it
	 	// was given.
	 	final DataPackage kDataPackage = new DataPackage(kInteger, dataType.getType(), dataType);
	 	
		// Going through setParameter means a later call for the same parameter puts a new package
		// under the same key; most setters below rely on this to overwrite a value rather than
		// edit it.
		setParameter(kDataPackage);
	}

	/**
	 * @pre dp != null
	 */
	public void setParameter(final DataPackage dp)
	{
		// Null is rejected before the identifier is read, so callers get an
		// IllegalArgumentException with a message instead of a NullPointerException.
		if (dp == null)
		{
			throw new IllegalArgumentException("PreprocessingParameters.setParameter - Parameter is null.");
		}

		final mmc.cdl.Integer kInteger = dp.getIdentifier();
		// The key comes from the package's own identifier, not from the caller, so a package built
		// elsewhere, such as the Lowess query in setOperationType, lands under whatever Parameters
		// entry its identifier decodes to.
		Parameters parameter = Parameters.enumOf(kInteger.getValue());

		// This is the only place in this class that puts into the map, and no property change
		// event is fired here, so callers that need one fire it themselves after storing.
		m_kParameters.put(parameter, dp);
	}

	/**
	 * Sets all of the preprocessing parameters to their default values.
	 */
	public void resetToDefaults()
	{
		// The inherited clear step runs before the defaults are written, so the map is then
		// refilled from the static default fields at the end of the class.
		clearDataParameters();

		// Every getter reads one of the entries stored below; until this method has run they throw
		// IllegalStateException. The operation starts as division, the target as each column and
		// the value type as median.
		addParameter(Parameters.e_kOperation, new mmc.cdl.Integer(m_kDefaultOperation.getValue()));
		addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(m_kDefaultTarget.getValue()));
		addParameter(Parameters.e_kValue, new mmc.cdl.Integer(m_kDefaultValue.getValue()));
		// The user-specified value is the one double-valued default; getUserSpecifiedValue casts
		// its entry to mmc.cdl.Double, so it must be stored as that type.
		addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(m_kfDefaultUserSpecifiedValue));
		addParameter(Parameters.e_kDistanceMetric, new mmc.cdl.Integer(m_kDefaultDistanceMetric.getValue()));
		addParameter(Parameters.e_kNumberOfElements, new mmc.cdl.Integer(m_knDefaultNumberOfElements));
		addParameter(Parameters.e_kVariableIdentifier, new mmc.cdl.Integer(m_knDefaultVariableIdentifier));
		addParameter(Parameters.e_kGeneListIdentifier, new mmc.cdl.Integer(m_knDefaultGeneListIdentifier));

		// The index vector starts empty, with length 0 and no elements.
		Vector vector = createVector(0, Type.e_kInteger);
		addParameter(Parameters.e_kIndexVector, vector);

		// The gene value vector holds the control gene indices; one element lets
		// getControlGeneIndices return a one-entry array before any indices are set.
		vector = createVector(1, Type.e_kInteger);
		addParameter(Parameters.e_kGeneValueVector, vector);

		// Length one matters here: getBaselineSampleIndex reads element 0 of this vector, so it
		// needs at least one element from the start.
		vector = createVector(1, Type.e_kInteger);
		addParameter(Parameters.e_kSampleValueVector, vector);

		// Variable vector.
		vector = createVector(1, Type.e_kInteger);
		// Holds the selected variable indices that getVariableVector reads back; it starts with a
		// single factory-default element.
		addParameter(Parameters.e_kVariableVector, vector);
	}
	
	/**
	 * @pre length >= 0
	 */
	private Vector createVector(int length, Type type)
	{
		// One prototype of the requested type comes from the shared factory, and each slot gets
		// its own clone, so the setters that call setValue on one element do not write through an
		// object shared with other slots.
		final Primitive kPrimitive = (Primitive)AbstractDataTypeFactory.m_factory.newInstance(type);		
		final Primitive []kElement = new Primitive[length];
		
		// With length 0 the loop never runs and the vector gets an empty element array.
		for (int j = 0; j < length; j++)
			kElement[j] = (Primitive)kPrimitive.clone();

		// The length given here matches the element array; the getters size their output arrays
		// from getLength, so the two must agree.
		final Vector kVector = 
			new DefaultVector(type, new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false), 
							  null, new mmc.cdl.Integer(length), kElement);
		return kVector;
	}

	private AbstractDataType getParameter(Parameters kParameterIndex)
	{
		// The cast holds because setParameter, the only writer in this class, stores DataPackage
		// objects.
		DataPackage dp = (DataPackage)m_kParameters.get(kParameterIndex);

		// A missing key means no package was ever stored for this parameter, for example when
		// resetToDefaults has not run yet; the exception exposes that call-order problem instead
		// of passing on null.
		if (dp == null)
		{
			throw new IllegalStateException("PreprocessingParameters.getParameter() - Parameter does not exist.");
		}

		// setTarget, setValueType and setDistanceMetric call setValue on the item returned here
		// instead of storing a new package, while other setters replace the package through
		// addParameter.
		return dp.getContainedDataItem();
	}

	/**
	 * @param operationType The operation type that must be set. This parameter must be set to a valid operation type (it cannot be set to e_kInvalidOperations).
	 *
	 * @pre operationType != null
	 *
	 * @post getOperationType() == operationType
	 */
	public void setOperationType(Operations operationType)
	{		
		// Both checks run before anything is read or written, so a rejected call leaves every
		// parameter as it was.
		if (operationType == null)
		{
			throw new IllegalArgumentException("PreprocessingParameters.setOperationType() - Parameter is null.");
		}
		if (operationType.equals(Operations.e_kInvalidOperations))
		{
			throw new IllegalArgumentException("PreprocessingParameters.setOperationType() - The operation type must be valid.");
		}

		// The old operation is decoded from the stored integer code so it can be compared with the
		// new one and sent as the event's old value.
		Operations previousType = Operations.enumOf(((mmc.cdl.Integer)getParameter(Parameters.e_kOperation)).getValue());
		
		// Choosing the operation already in place does nothing: no defaults are reset and no event
		// fires, so values the user has edited survive a repeated selection.
		if (!previousType.equals(operationType))
		{
			if (Operations.e_kSpottedArrayScalingWithNoBackgrounds.equals(operationType))
			{
				// Because there should be two sets of genes for spotted array scaling and that
				// the number of genes has to be as even number.
				if (getNumberOfGenes() % 2 != 0)
				{
					// Worked case: with 10 genes 10 % 2 is 0 and the call goes on; with 7 genes 7
					// % 2 is 1 and it throws before the operation changes.
					throw new IllegalArgumentException("There must be an even number of genes for this operation");
				}
				
				// The ignored value type set here stays in place, because neither spotted array
				// scaling operation matches any branch of the chain further down.
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer((Values.e_kIgnoredValue).getValue()));
			}
			else if (Operations.e_kSpottedArrayScalingWithBackgrounds.equals(operationType))
			{
				// Because there should be four sets of genes for spotted array scaling, the
				// number of genes has to be divisible by four.
				if (getNumberOfGenes() % 4 != 0)
				{
					// For example 12 genes pass, since 12 % 4 is 0, while 10 genes throw, since 10
					// % 4 is 2.
					throw new IllegalArgumentException("The number of genes must be evenly divisible by four for this operation");
				}

				addParameter(Parameters.e_kValue, new mmc.cdl.Integer((Values.e_kIgnoredValue).getValue()));
			}	
			
			// Each accepted change stores the new operation and resets the target to each column;
			// the branches below then overwrite target, value type and user-specified value as
			// each operation needs, and an operation matching no branch keeps the value type and
			// user-specified value stored before.
			addParameter(Parameters.e_kOperation, new mmc.cdl.Integer(operationType.getValue()));
			addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachColumn.getValue()));

			// These defaults are written through addParameter directly, so they skip the checks in
			// setUserSpecifiedValue and fire no per-field events; 1.5 still meets the
			// greater-than-one rule that method enforces for n-fold culling with n.
			if (Operations.e_kNFoldCullingWithN.equals(operationType) || Operations.e_kSpottedArrayNFoldCulling.equals(operationType))
			{
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
				addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(1.5));
			}
			else if (Operations.e_kRangeCulling.equals(operationType) || Operations.e_kNFoldCullingWithNumberOfGenes.equals(operationType)  || Operations.e_kMaximumCulling.equals(operationType))
			{
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
				// Worked case: with 250 genes the default is 100.0, below the gene count as
				// setUserSpecifiedValue requires for these operations; with 80 genes it is 1.0
				// instead.
				if(getNumberOfGenes() > 100)
					addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(100.0));
				else
					addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(1.0));
			}
			else if (Operations.e_kDivide.equals(operationType))
			{
				// Division starts on the maximum value type with 2.0 as the user-specified value,
				// which is nonzero as the divide check in setUserSpecifiedValue requires.
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kMaximum.getValue()));
				addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(2.0));
			}
			else if (Operations.e_kReplaceNegative.equals(operationType))
			{
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
				addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(0.0));
			}
			else if (Operations.e_kScalingBetweenMinAndMax.equals(operationType))
			{
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kIgnoredValue.getValue()));
			}
			else if (Operations.e_kLogarithm.equals(operationType))
			{
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
				// The default base of 2.0 meets the base-greater-than-one check in
				// setUserSpecifiedValue.
				addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(2.0));
			}
			else if (Operations.e_kExponent.equals(operationType))
			{
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
				addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(0.5));
			}
			else if (Operations.e_kStandardize.equals(operationType) || Operations.e_kSubtract.equals(operationType))
			{
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kMean.getValue()));
			}
			else if (Operations.e_kAdd.equals(operationType))
			{
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
			}
			else if (Operations.e_kScalingUsingABaseline.equals(operationType) || Operations.e_kScalingUsingHousekeepingGenes.equals(operationType))
			{
				// Both baseline and housekeeping scaling switch the target to each row, one of the
				// operations for which isEachRowOptionEnabled reports true.
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kIgnoredValue.getValue()));
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachRow.getValue()));
			}
			else if (Operations.e_kMissingValueEstimation.equals(operationType))
			{
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachColumn.getValue()));
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kMedian.getValue()));
				
				// Integer division halves the sample count, so 9 samples give 4 and 0 samples give
				// 0.
				int defaultNumberOfElements = m_nNumberOfSamples / 2;
				// Coming straight from nearest-neighbor estimation keeps the element count already
				// stored, since both estimation operations share that parameter; from any other
				// operation it is reset to half the samples.
				if(!Operations.e_kMissingValueEstimationByNearestNeighbors.equals(previousType))
					addParameter(Parameters.e_kNumberOfElements, new mmc.cdl.Integer(defaultNumberOfElements));
			}
			else if (Operations.e_kMissingValueEstimationByNearestNeighbors.equals(operationType))
			{
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachColumn.getValue()));
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
				// Three neighbors is the starting value; setUserSpecifiedValue later requires a
				// neighbor count above zero and below the gene count.
				addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(3.0));
				
				int defaultNumberOfElements = m_nNumberOfSamples / 2;
				// Mirror of the rule above: arriving from plain missing value estimation keeps its
				// element count.
				if(!Operations.e_kMissingValueEstimation.equals(previousType))
					addParameter(Parameters.e_kNumberOfElements, new mmc.cdl.Integer(defaultNumberOfElements));
			}
			else if (Operations.e_kNormalizationRelativeToNegativeControls.equals(operationType) || Operations.e_kNormalizationRelativeToPositiveControls.equals(operationType) || 
					 Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments.equals(operationType) || Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments.equals(operationType))
			{
				// All four control-based normalizations start on each row with the median value
				// type.
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachRow.getValue()));
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kMedian.getValue()));
			}
			else if (Operations.e_kGeneListFiltering.equals(operationType))
			{
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachColumn.getValue()));
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kIgnoredValue.getValue()));
			}
			else if (Operations.e_kExceptGeneListFiltering.equals(operationType))
			{
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachColumn.getValue()));
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kIgnoredValue.getValue()));
			}
			else if(Operations.e_kEqualThresholdValueRemoval.equals(operationType) || 
					Operations.e_kAtAndBelowThresholdReliabilityValueRemoval.equals(operationType) || 
					Operations.e_kAtAndBelowThresholdValueRemoval.equals(operationType) || 
					Operations.e_kAtAndAboveThresholdValueRemoval.equals(operationType))
			{
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachColumn.getValue()));
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
			}
			else if (Operations.e_kMissingValueFiltering.equals(operationType))
			{
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachColumn.getValue()));
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
				addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(1.0));
			}
			else if (Operations.e_kMeanScaling.equals(operationType))
			{
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachRow.getValue()));
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
				addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(1.0));
			}
			else if (Operations.e_kLowessNormalization.equals(operationType))
			{
				addParameter(Parameters.e_kTarget, new mmc.cdl.Integer(Targets.e_kEachRow.getValue()));
				addParameter(Parameters.e_kValue, new mmc.cdl.Integer(Values.e_kUserSpecified.getValue()));
				addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(1.0));
				
				// The Lowess query depends on the table selected in the navigator: the selected
				// node's user object is cast to ServiceAgent, so this branch throws
				// ClassCastException when some other kind of node is selected.
				DataRepositoryInterface dataRepository = CentralController.getDataRepository();
				ServiceAgent serviceAgent = (ServiceAgent)CentralController.getNavigator().getSelectedNode().getUserObject();
				int tableIdentifier = serviceAgent.getTableIdentifier();
				int experimentIdentifier = serviceAgent.getExperimentIdentifier();
				
				// The repository's table metadata picks the query code: incomplete and sparse
				// tables share one, every other table type uses the other.
				Type tableType = dataRepository.createTableMetaData(new mmc.cdl.Integer(tableIdentifier)).getTableType();
				DataPackage dataPack;
				
				if (tableType == Type.e_kIncompleteTable ||
					tableType == Type.e_kSparseTable)
				{
					dataPack = QueryDataPackageCreator.createLowessValueQuery(experimentIdentifier, Parameters.e_kLowessNormalizationIncompleteTable.getValue());
				}
				else
				{
					dataPack = QueryDataPackageCreator.createLowessValueQuery(experimentIdentifier, Parameters.e_kLowessNormalizationTable.getValue());
				}
				
				// The query package goes through setParameter, which files it under the key its
				// own identifier decodes to.
				setParameter(dataPack);
			}

			// Fired once, after every default is written, so listeners that read other parameters
			// on this event already see the new operation's defaults.
			firePropertyChangeEvent("OperationTypes", previousType, operationType);
		}
	}

	public Operations getOperationType()
	{
		// Decodes the stored integer code on every call; the option methods below call this once
		// per comparison.
		return Operations.enumOf(((mmc.cdl.Integer)getParameter(Parameters.e_kOperation)).getValue());
	}
	
	public boolean isOperationOptionEnabled()
	{
		boolean flag = true;	
		
		// Missing value estimation is the one operation for which this option reports false.
		if(getOperationType() == Operations.e_kMissingValueEstimation)
			flag = false;
		
		return flag;
	}

	/**
	 * @param target The target the operation is applied to. This parameter must be set to a valid target.
	 *
	 * @pre target != null
	 *
	 * @post getTarget() == target
	 */
	public void setTarget(Targets target)
	{
		if (target == null)
		{
			throw new IllegalArgumentException("PreprocessingParameters.setClusteringAlgorithmType() - Parameter is null.");
		}

		// Edits the stored Integer in place with setValue instead of storing a new package.
		mmc.cdl.Integer kInteger = (mmc.cdl.Integer)getParameter(Parameters.e_kTarget);

		Targets previousTarget = Targets.enumOf(kInteger.getValue());

		// An unchanged target fires no event.
		if (!previousTarget.equals(target))
		{
			kInteger.setValue(target.getValue());
			firePropertyChangeEvent("target", previousTarget, target);
		}
	}

	public Targets getTarget()
	{
		return Targets.enumOf(((mmc.cdl.Integer)getParameter(Parameters.e_kTarget)).getValue());
	}
	
	public boolean isEachRowOptionEnabled()
	{
		boolean flag = false;

		// Each row is offered for exactly four operations; the two across-experiments
		// normalizations are not among them.
		if (Operations.e_kScalingUsingABaseline.equals(getOperationType())
		 || Operations.e_kScalingUsingHousekeepingGenes.equals(getOperationType())
		 || Operations.e_kNormalizationRelativeToNegativeControls.equals(getOperationType())
		 || Operations.e_kNormalizationRelativeToPositiveControls.equals(getOperationType()))
		{
			flag = true;
		}
		
		return flag;
	}
	
	public boolean isEachColumnOptionEnabled()
	{
		boolean flag = true;

		// Each column is withheld for the four operations that allow each row, plus both gene list
		// filtering operations; every other operation allows it.
		if (Operations.e_kScalingUsingABaseline.equals(getOperationType())
		 || Operations.e_kScalingUsingHousekeepingGenes.equals(getOperationType())
		 || Operations.e_kNormalizationRelativeToNegativeControls.equals(getOperationType())
		 || Operations.e_kNormalizationRelativeToPositiveControls.equals(getOperationType())
		 || Operations.e_kGeneListFiltering.equals(getOperationType()) 
		 || Operations.e_kExceptGeneListFiltering.equals(getOperationType()))
		{
			flag = false;
		}
		
		return flag;
	}

	/**
	 * @param valueType The type of way to find the value. This parameter must be set to a valid value type.
	 *
	 * @pre valueType != null
	 *
	 * @post getValueType() == valueType
	 */
	public void setValueType(Values valueType)
	{
		if (valueType == null)
		{
			throw new IllegalArgumentException("PreprocessingParameters.setValueType() - Parameter is null.");
		}

		// Like setTarget, this changes the stored Integer in place and fires "value_type" only
		// when the value type differs.
		mmc.cdl.Integer kInteger = (mmc.cdl.Integer)getParameter(Parameters.e_kValue);

		Values previousValueType = Values.enumOf(kInteger.getValue());

		if (!previousValueType.equals(valueType))
		{
			kInteger.setValue(valueType.getValue());
			firePropertyChangeEvent("value_type", previousValueType, valueType);
		}
	}

	public Values getValueType()
	{
		return Values.enumOf(((mmc.cdl.Integer)getParameter(Parameters.e_kValue)).getValue());
	}
	
	public boolean isMinimumValueOptionEnabled()
	{
		boolean flag = true;
		// The minimum value option is only available for subtraction, division, or
		// missing value estimation.
		if (getOperationType() != Operations.e_kSubtract
		 && getOperationType() != Operations.e_kDivide
		 && getOperationType() != Operations.e_kMissingValueEstimation)
		{
			flag = false;
		}

		return flag;
	}
	
	public boolean isMaximumValueOptionEnabled()
	{
		boolean flag = true;
		// The maximum value option is only available for subtraction, division, or
		// missing value estimation.
		if (getOperationType() != Operations.e_kSubtract
		 && getOperationType() != Operations.e_kDivide
		 && getOperationType() != Operations.e_kMissingValueEstimation)
		{
			flag = false;
		}

		return flag;
	}
	
	public boolean isMeanValueOptionEnabled()
	{
		// Mean applies to eight operations: subtraction, division, standardization, the four
		// control-based normalizations and missing value estimation.
		boolean flag = true;
		
		if (getOperationType() != Operations.e_kSubtract
		 && getOperationType() != Operations.e_kDivide
		 && getOperationType() != Operations.e_kStandardize
		 && getOperationType() != Operations.e_kNormalizationRelativeToNegativeControls
		 && getOperationType() != Operations.e_kNormalizationRelativeToPositiveControls
		 && getOperationType() != Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments
		 && getOperationType() != Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments
		 && getOperationType() != Operations.e_kMissingValueEstimation)
		{
			flag = false;
		}

		return flag;
	}
	
	public boolean isMedianValueOptionEnabled()
	{
		// Median applies to the same operations as mean except standardization, seven in all.
		boolean flag = true;
		
		if (getOperationType() != Operations.e_kSubtract
		 && getOperationType() != Operations.e_kDivide
		 && getOperationType() != Operations.e_kNormalizationRelativeToNegativeControls
		 && getOperationType() != Operations.e_kNormalizationRelativeToPositiveControls
		 && getOperationType() != Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments
		 && getOperationType() != Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments
		 && getOperationType() != Operations.e_kMissingValueEstimation)
		{
			flag = false;
		}

		return flag;
	}
	
	public boolean isUserSpecifiedValueOptionEnabled()
	{
		// Starts true and is cleared only when the operation is none of the seventeen listed
		// below.
		boolean flag = true;
		
		if (getOperationType() != Operations.e_kNFoldCullingWithN
		 && getOperationType() != Operations.e_kNFoldCullingWithNumberOfGenes
		 && getOperationType() != Operations.e_kRangeCulling
	     && getOperationType() != Operations.e_kMaximumCulling
	     && getOperationType() != Operations.e_kSpottedArrayNFoldCulling
		 && getOperationType() != Operations.e_kSubtract
		 && getOperationType() != Operations.e_kAdd
		 && getOperationType() != Operations.e_kDivide
		 && getOperationType() != Operations.e_kReplaceNegative
		 && getOperationType() != Operations.e_kLogarithm
		 && getOperationType() != Operations.e_kExponent
		 && getOperationType() != Operations.e_kMissingValueEstimation
		 && getOperationType() != Operations.e_kEqualThresholdValueRemoval
		 && getOperationType() != Operations.e_kAtAndBelowThresholdValueRemoval
		 && getOperationType() != Operations.e_kAtAndBelowThresholdReliabilityValueRemoval
		 && getOperationType() != Operations.e_kAtAndAboveThresholdValueRemoval
		 && getOperationType() != Operations.e_kMissingValueFiltering)
		{
			flag = false;
		}

		return flag;
	}
		
	/**
	 * @param value The value to associate with the operation. If the operation is n-fold culling with n, then the value must be greater than one.
	 *
	 * @pre (getOperationType() == e_kNFoldCullingWithN implies value > 1) && (getOperationType() == e_kNFoldCullingWithNumberOfGenes implies (value > 0 && value < getNumberOfGenes())) 
	 *
	 * @post getUserSpecifiedValue() == value
	 */
	public void setUserSpecifiedValue(double value)
	{
		// The comparison is an exact double match, and a value equal to the stored one returns
		// before any check, so it never throws.
		double previousValue = getUserSpecifiedValue();
		
		if (previousValue != value)
		{
			if (getOperationType() == Operations.e_kMissingValueEstimation)
			{
			}

			// For nearest neighbors the count must lie strictly between 0 and the gene count: with
			// 50 genes, 1 through 49 pass while 0 and 50 throw.
			if (getOperationType() == Operations.e_kMissingValueEstimationByNearestNeighbors)
			{
				if (value <= 0)
				{
					String kMessage[] =
					{
						"Nearest Neighbor Estimation requires at least one nearest neighbor."
					};
					throw new DescriptiveIllegalArgumentException(kMessage);
				}

				if (value >= m_nNumberOfGenes)
				{
					String kMessage[] =
					{
						"The number of neighbors cannot be larger than the number of genes - 1."
					};		
					throw new DescriptiveIllegalArgumentException(kMessage);
				} 
			}
			
			if (getOperationType() == Operations.e_kNFoldCullingWithN)
			{
				// Greater than one is required here, so 1.0 itself is rejected.
				if (value <= 1)
				{
					String kMessage[] =
					{
						"The user specified value can not be",
						"less than or equal to one."
					};

					throw new DescriptiveIllegalArgumentException(kMessage);
				}
			}

			// Order matters: for spotted array n-fold culling a value of 0.5 hits the first branch
			// with the greater-than-one message, while for the other three it passes to the upper
			// bound; with 200 genes, 150 is accepted and 200 rejected.
			if(getOperationType() == Operations.e_kNFoldCullingWithNumberOfGenes || 
			   getOperationType() == Operations.e_kRangeCulling || 
			   getOperationType() == Operations.e_kMaximumCulling || 
			   getOperationType() == Operations.e_kSpottedArrayNFoldCulling)
			{
				if (value <= 1 && getOperationType() == Operations.e_kSpottedArrayNFoldCulling)
				{
					String kMessage[] =
					{
						"The user specified value can not be",
						"less than or equal to one."
					};

					throw new DescriptiveIllegalArgumentException(kMessage);
				}
				else if (value <= 0)
				{
					String kMessage[] =
					{
						"The user specified value can not be",
						"less than or equal to zero."
					};

					throw new DescriptiveIllegalArgumentException(kMessage);
				}
				else if (value >= getNumberOfGenes())
				{
					String kMessage[] =
					{
						"The user specified value can not be",
						"larger than or equal to the number of genes."
					};

					throw new DescriptiveIllegalArgumentException(kMessage);
				}
			}

			if (getOperationType() == Operations.e_kMissingValueFiltering)
			{
				// Zero is allowed and the value must stay below the sample count, so with 8
				// samples anything from 0 up to but not including 8 passes, fractions included.
				if (value < 0)
				{
					String kMessage[] =
					{
						"The number of missing values in a gene",
						"cannot be negative."
					};

					throw new DescriptiveIllegalArgumentException(kMessage);
				}
				else if (value >= getNumberOfSamples())
				{
					String kMessage[] =
					{
						"The maximum number of missing values per "
					  + "gene must be less than the number of samples."
					};
					
					throw new DescriptiveIllegalArgumentException(kMessage);
				}
			}
					
			// Each remaining check joins the operation test and the bound in one condition; an
			// operation named in none of these blocks accepts any value that differs from the
			// stored one.
			if (getOperationType() == Operations.e_kLogarithm && value <= 1)
			{
				String kMessage[] =
				{
					"The user specified value (for the base of the logarithm)",
					" can not be less than or equal to one."
				};

				throw new DescriptiveIllegalArgumentException(kMessage);
			}

			if (getOperationType() == Operations.e_kDivide && value == 0)
			{
				String kMessage[] =
				{		
					"The user specified value can not be",
					"equal to zero."
				};

				throw new DescriptiveIllegalArgumentException(kMessage);
			}

			if (getOperationType() == Operations.e_kReplaceNegative && value < 0)
			{
				String kMessage[] =
				{
					"The user specified value can not be",
					"less than zero."
				};

				throw new DescriptiveIllegalArgumentException(kMessage);
			}

			if (getOperationType() == Operations.e_kMeanScaling && value == 0)
			{
				String kMessage[] =
				{
					"The mean can not be zero."
				};

				throw new DescriptiveIllegalArgumentException(kMessage);
			}
			
			// Reached only after every check has passed, so a thrown exception leaves the stored
			// value as it was; the event carries old and new values wrapped as mmc.cdl.Double.
			addParameter(Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(value));
			firePropertyChangeEvent("UserSpecifiedValue", new mmc.cdl.Double(previousValue), new mmc.cdl.Double(value));
		}
	}

	public double getUserSpecifiedValue()
	{
		// The cast relies on this entry always being stored as mmc.cdl.Double, as resetToDefaults
		// and setOperationType do.
		mmc.cdl.Double kDouble = (mmc.cdl.Double)getParameter(Parameters.e_kUserSpecifiedValue);
		return kDouble.getValue();	 	
	}
	
	public int getNumberOfElements()
	{
		mmc.cdl.Integer kInteger = (mmc.cdl.Integer)getParameter(Parameters.e_kNumberOfElements);
		return kInteger.getValue();	
	}

	/**
	 * @param nNumberOfSamples The number of samples.
	 *
	 * @pre nNumberOfSamples >= 0
	 *
	 * @post getNumberOfSamples() == nNumberOfSamples
	 */
	public void setNumberOfSamples(int nNumberOfSamples)
	{
		// Zero samples are accepted; only negative counts are rejected.
		if (nNumberOfSamples < 0)
		{
			throw new IllegalArgumentException("The number of genes must be greater than zero.");
		}

		int nPreviousNumberOfSamples = getNumberOfSamples();

		if (nPreviousNumberOfSamples != nNumberOfSamples)
		{
			// The new count is not checked against the element count or user-specified value
			// already stored, which were validated against the old count.
			m_nNumberOfSamples = nNumberOfSamples;

			firePropertyChangeEvent("NumberOfSamples", new mmc.cdl.Integer(nPreviousNumberOfSamples), new mmc.cdl.Integer(nNumberOfSamples));
		}
	}

	/**
	 * @post getNumberOfSamples() >= 0
	 */
	public int getNumberOfSamples()
	{
		return m_nNumberOfSamples;
	}
	
	/**
	 * @param nNumberOfGenes The number of genes.
	 *
	 * @pre nNumberOfGenes >= 0
	 *
	 * @post getNumberOfGenes() == nNumberOfGenes
	 */
	public void setNumberOfGenes(int nNumberOfGenes)
	{
		// Zero genes are accepted; only negative counts are rejected.
		if (nNumberOfGenes < 0)
		{
			throw new IllegalArgumentException("The number of genes must be greater than zero.");
		}

		int nPreviousNumberOfGenes = getNumberOfGenes();

		if (nPreviousNumberOfGenes != nNumberOfGenes)
		{
			// The divisibility checks in setOperationType and the upper bounds in
			// setUserSpecifiedValue read this count; changing it does not re-run them on values
			// already stored.
			m_nNumberOfGenes = nNumberOfGenes;

			firePropertyChangeEvent("NumberOfGenes", new mmc.cdl.Integer(nPreviousNumberOfGenes), new mmc.cdl.Integer(nNumberOfGenes));
		}
	}

	/**
	 * @post getNumberOfGenes() >= 0
	 */
	public int getNumberOfGenes()
	{
		return m_nNumberOfGenes;
	}

	/**
	 * @param nBaselineSampleIndex The 0-indexed sample to use as the baseline.
	 *
	 * @pre nBaselineSampleIndex >= 0
	 *
	 * @post getBaselineSampleIndex() == nBaselineSampleIndex
	 */
	public void setBaselineSampleIndex(int nBaselineSampleIndex)
	{
		if (nBaselineSampleIndex < 0)
		{
			// Only the lower bound is checked here; the index is not compared with the sample
			// count.
			throw new IllegalArgumentException("Index parameter can not be less than zero.");
		}

		int nPreviousBaselineIndex = getBaselineSampleIndex();

		if (nPreviousBaselineIndex != nBaselineSampleIndex)
		{
			CentralController.logMessage("Setting baseline index to " + nBaselineSampleIndex);

			Vector kVector = (Vector)getParameter(Parameters.e_kSampleValueVector);
			// A vector of any other length is replaced with a fresh one-element vector, so element
			// 0 exists before it is written.
			if (kVector.getLength().getValue() != 1)
			{
				kVector = createVector(1, Type.e_kInteger);
			}

			mmc.cdl.Integer kIndex = new mmc.cdl.Integer(0);

			mmc.cdl.Integer kInteger = (mmc.cdl.Integer)kVector.getElement(kIndex);
			// The element is updated through setValue and written back, then addParameter re-wraps
			// the vector so the map entry is replaced too.
			kInteger.setValue(nBaselineSampleIndex);
			kVector.setElement(kIndex, kInteger);

			addParameter(Parameters.e_kSampleValueVector, kVector);

			firePropertyChangeEvent("BaselineSampleIndex", new mmc.cdl.Integer(nPreviousBaselineIndex), new mmc.cdl.Integer(nBaselineSampleIndex));
		}
	}

	/**
	 * @post getBaselineSampleIndex() >= 0
	 */
	public int getBaselineSampleIndex()
	{
		// Reads element 0 only; further elements of a longer vector stored through setParameter
		// are ignored.
		Vector kVector = (Vector)getParameter(Parameters.e_kSampleValueVector);
		mmc.cdl.Integer kIndex = new mmc.cdl.Integer(0);
		mmc.cdl.Integer kInteger = (mmc.cdl.Integer)kVector.getElement(kIndex);

		return kInteger.getValue();
	}
	
	public boolean isBaselineSampleIndexOptionEnabled()
	{		
		Operations currentOperation = getOperationType();
		boolean enabled = false;
		
		if(Operations.e_kScalingUsingABaseline.equals(currentOperation) || Operations.e_kScalingUsingHousekeepingGenes.equals(currentOperation))
		{
			enabled = true;
		}
		
		return enabled;
	}
	
	public void setReliabilityLevelTable(Table table)
	{
		// There is no null check here: addParameter calls getType on the table, so null ends in a
		// NullPointerException. No change event is fired.
		addParameter(Parameters.e_kReliabilityLevelTable, table);
	}
	
	/**
	 * @param kIndex The 0-indexed set of control genes.
	 *
	 * @pre kIndex != null && kIndex.length > 0
	 *
	 * @post getControlGeneIndices().equals(kIndex)
	 */
	public void setControlGeneIndices(int[] kIndex)
	{
		if (kIndex == null || kIndex.length == 0)
		{
			throw new IllegalArgumentException("The index array can not be empty or null.");
		}
		
		int[] kPreviousIndex = getControlGeneIndices();

		// Arrays are compared by content, so passing an equal array changes nothing and fires
		// nothing.
		if (!Arrays.equals(kPreviousIndex, kIndex))
		{
			int nLength = kIndex.length;

			Vector kVector = (Vector)getParameter(Parameters.e_kGeneValueVector);

			// Worked case: after resetToDefaults the vector has one element; setting {3, 7} builds
			// a new two-element vector and writes 3 and 7 into slots 0 and 1.
			if (kVector.getLength().getValue() != nLength)
			{
				kVector = createVector(nLength, Type.e_kInteger);
			}

			// One index object is reused for every slot, its value moved to j before each
			// getElement and setElement call.
			mmc.cdl.Integer kIndexInteger = new mmc.cdl.Integer();

			for (int j = 0; j < nLength; j++)
			{
				kIndexInteger.setValue(j);
				mmc.cdl.Integer kInteger = (mmc.cdl.Integer)kVector.getElement(kIndexInteger);
				kInteger.setValue(kIndex[j]);
				kVector.setElement(kIndexInteger, kInteger);
			}

			addParameter(Parameters.e_kGeneValueVector, kVector);

			firePropertyChangeEvent("ControlGeneIndices", kPreviousIndex, kIndex);
		}
	}

	public int[] getControlGeneIndices()
	{
		Vector kVector = (Vector)getParameter(Parameters.e_kGeneValueVector);
		mmc.cdl.Integer kLength = kVector.getLength();
		// The result is a new int array sized from the vector's declared length, so changing it
		// does not alter the stored vector.
		int[] kIndex = new int[kLength.getValue()];
		
		mmc.cdl.Integer kIndexInteger = new mmc.cdl.Integer();

		for (int j = 0; j < kIndex.length; j++)
		{
			kIndexInteger.setValue(j);	
			mmc.cdl.Integer kInteger = (mmc.cdl.Integer)kVector.getElement(kIndexInteger);
			kIndex[j] = kInteger.getValue();
		}

		return kIndex;
	}
	
	public boolean isControlGeneIndicesOptionEnabled()
	{
		Operations currentOperation = getOperationType();
		boolean enabled = false;
		
		// Control gene indices apply to the four control-based normalizations and to housekeeping
		// gene scaling.
		if(Operations.e_kNormalizationRelativeToNegativeControls.equals(currentOperation) || 
		   Operations.e_kNormalizationRelativeToPositiveControls.equals(currentOperation) ||
		   Operations.e_kNormalizationRelativeToNegativeControlsAcrossExperiments.equals(currentOperation) || 
		   Operations.e_kNormalizationRelativeToPositiveControlsAcrossExperiments.equals(currentOperation) ||
		   Operations.e_kScalingUsingHousekeepingGenes.equals(currentOperation))
		{
			enabled = true;
		}
		
		return enabled;
	}
	
	public int[] getVariableVector()
	{
		Vector kVector = (Vector)getParameter(Parameters.e_kVariableVector);
		mmc.cdl.Integer kLength = kVector.getLength();
		// Same copy-out pattern as getControlGeneIndices, giving a new int array with one entry
		// per vector element.
		int[] kIndex = new int[kLength.getValue()];
		 
		mmc.cdl.Integer kIndexInteger = new mmc.cdl.Integer();
		
		for (int j = 0; j < kIndex.length; j++)
		{
			kIndexInteger.setValue(j);	
			mmc.cdl.Integer kInteger = (mmc.cdl.Integer)kVector.getElement(kIndexInteger);
			kIndex[j] = kInteger.getValue();
		}

		return kIndex;
	}
	
	/**
	 * @param kIndex array of variables that have been selected for preprocessing
	 *
	 * @post getVariableVector().equals(kIndex)
	 */
	public void setVariableVector(int[] kIndex)
	{
		
		if (kIndex == null || kIndex.length == 0)
		{
			throw new IllegalArgumentException("The variable vector can not be empty or null.");
		}
		
		int[] kPreviousIndex = getVariableVector();

		// Content comparison again: an equal array leaves the vector alone and fires no event.
		if (!Arrays.equals(kPreviousIndex, kIndex))
		{
			int nLength = kIndex.length;

			Vector kVector = (Vector)getParameter(Parameters.e_kVariableVector);
			
			if (kVector.getLength().getValue() != nLength)
			{
				kVector = createVector(nLength, Type.e_kInteger);
			}

			mmc.cdl.Integer kIndexInteger = new mmc.cdl.Integer();

			for (int j = 0; j < nLength; j++)
			{
				// Each element written is logged through the central controller, one message per
				// index.
				CentralController.logMessage("Setting variable vector #" + j + " to " + kIndex[j]);
				
				kIndexInteger.setValue(j);
				mmc.cdl.Integer kInteger = (mmc.cdl.Integer)kVector.getElement(kIndexInteger);
				kInteger.setValue(kIndex[j]);
				kVector.setElement(kIndexInteger, kInteger);
			}

			addParameter(Parameters.e_kVariableVector, kVector);

			firePropertyChangeEvent("Variable vector", kPreviousIndex, kIndex);
		}
	}
	
	/**
	 * @pre m_sVariableName != null
	 **/
	public String getVariableName()
	{
		// Until setVariableName is called this returns the two-space string the field starts with.
		return m_sVariableName;
	}
	
	public void setVariableName(String m_variableName)
	{
		if (m_variableName == null)
		{
			throw new IllegalArgumentException("The variable name can not be null.");
		}
		
		// No change event fires for the name, unlike most other setters.
		this.m_sVariableName = m_variableName;
	}
	
	/**
	 * @param distanceMetricType The distance metric that must be set.
	 *
	 * @pre distanceMetricType != null
	 *
	 * @post getDistanceMetric() ==  distanceMetricType
	 */
	public void setDistanceMetric(DistanceMetrics distanceMetricType)
	{
		if (distanceMetricType == null)
		{
			throw new IllegalArgumentException("PreprocessingParameters.setDistanceMetricType() - Parameter is null.");
		}
		
		// Changes the stored Integer in place and fires "distance metric" only when the metric
		// differs.
		mmc.cdl.Integer kInteger = (mmc.cdl.Integer)getParameter(Parameters.e_kDistanceMetric);

		DistanceMetrics previousDistanceMetricType = DistanceMetrics.enumOf(kInteger.getValue());

		if (!previousDistanceMetricType.equals(distanceMetricType))
		{
			kInteger.setValue(distanceMetricType.getValue());
			firePropertyChangeEvent("distance metric", previousDistanceMetricType, distanceMetricType);
		}
	}
	
	public int getVariableIdentifier()
	{
		mmc.cdl.Integer kInteger = (mmc.cdl.Integer)getParameter(Parameters.e_kVariableIdentifier);
		return kInteger.getValue();
	}
	
	public int getGeneListIdentifier()
	{
		mmc.cdl.Integer kInteger = (mmc.cdl.Integer)getParameter(Parameters.e_kGeneListIdentifier);
		return kInteger.getValue();
	}
	
	public void setVariableIdentifier(mmc.cdl.Integer variableIdentifier)
	{
		if (variableIdentifier == null)
		{
			throw new IllegalArgumentException("PreprocessingParameters.setVariableIdentifier() - Parameter is null.");
		}
		
		mmc.cdl.Integer kIdentifier = (mmc.cdl.Integer)getParameter(Parameters.e_kVariableIdentifier);
		
		// When the identifiers differ a fresh Integer holding the caller's value is stored, so
		// later changes to the caller's object do not reach the map.
		if (!kIdentifier.equals(variableIdentifier))
		{
			mmc.cdl.Integer previousValue = new mmc.cdl.Integer(kIdentifier.getValue());
			mmc.cdl.Integer currentValue = new mmc.cdl.Integer(variableIdentifier.getValue());

			addParameter(Parameters.e_kVariableIdentifier, new mmc.cdl.Integer(variableIdentifier.getValue()));
			
			// Listeners must match this event name exactly, including its leading space; the gene
			// list setter below follows the same pattern.
			firePropertyChangeEvent(" variable identifier", previousValue, currentValue);
		}
	}
	
	public void setGeneListIdentifier(mmc.cdl.Integer geneListIdentifier)
	{
		if (geneListIdentifier == null)
		{
			throw new IllegalArgumentException("PreprocessingParameters.setGeneListIdentifier() - Parameter is null.");
		}
		
		mmc.cdl.Integer kIdentifier = (mmc.cdl.Integer)getParameter(Parameters.e_kGeneListIdentifier);
		
		if (!kIdentifier.equals(geneListIdentifier))
		{
			mmc.cdl.Integer previousValue = new mmc.cdl.Integer(kIdentifier.getValue());
			mmc.cdl.Integer currentValue = new mmc.cdl.Integer(geneListIdentifier.getValue());

			addParameter(Parameters.e_kGeneListIdentifier, new mmc.cdl.Integer(geneListIdentifier.getValue()));
			
			firePropertyChangeEvent(" gene list identifier" , previousValue, currentValue);
		}
	}
	
	public void setNumberOfElements(int numberOfElements)
	{	
		int previousNumberOfElements = getNumberOfElements();
		
		if (previousNumberOfElements != numberOfElements)
		{
			// Checks run only when the value changes; the count must be from 1 up to the sample
			// count inclusive, so with 6 samples 6 passes while 0 and 7 throw.
			if (numberOfElements <= 0)
			{
				String kMessage[] =
				{	
					"The number of missing values in a gene to be removed cannot be",
					"less than or equal to zero."
				};

				throw new DescriptiveIllegalArgumentException(kMessage);				
			}
			else if (numberOfElements > m_nNumberOfSamples)
			{
				String kMessage[] =
				{
					"The number of missing values required to remove a gene ",
					"cannot be greater than the number of samples in the dataset."
				};

				throw new DescriptiveIllegalArgumentException(kMessage);		
			}
			
			// setOperationType stores its half-the-samples default through addParameter directly,
			// so only values set through this method get these bounds.
			addParameter(Parameters.e_kNumberOfElements, new mmc.cdl.Integer(numberOfElements));
			firePropertyChangeEvent("number of elements", new mmc.cdl.Integer(previousNumberOfElements), new mmc.cdl.Integer(numberOfElements));
		}
	}
	
	public DistanceMetrics getDistanceMetric()
	{
		return DistanceMetrics.enumOf(((mmc.cdl.Integer)getParameter(Parameters.e_kDistanceMetric)).getValue());
	}
	
	/**
	 * @pre type == e_kTable || type == e_kIncompleteTable || type == e_kSparseTable
	 */ 
	public void setInputTableType(final Type type)
	{
		// Any other type, null included, is rejected and the previous table type stays in place.
		if (type == Type.e_kTable || type == Type.e_kIncompleteTable || type == Type.e_kSparseTable)
		{
			m_inputTableType = type;
		}
		else
		{
			throw new IllegalArgumentException("Illegal table type.");
		}
	}
	
	public Type getInputTableType()
	{
		return m_inputTableType;
	}
		
	// Fields ------------------------------------------------------------------

	private int m_nNumberOfSamples;
	
	/**
	 * Starts at 0 until setNumberOfGenes stores a count; read by the gene-count checks in
	 * setOperationType and setUserSpecifiedValue.
	 */
	private int m_nNumberOfGenes;
	
	/**
	 * Stays null until setInputTableType accepts one of the three table types.
	 */
	private Type m_inputTableType;

	/**
	 * Starts as a two-space string and setVariableName rejects null, so getVariableName never
	 * returns null.
	 */
	private String m_sVariableName = new String ("  ");
	
	// Static fields ---------------------------------------------------------------------

	private final static Operations m_kDefaultOperation = Operations.e_kDivide;
	/**
	 * These constants, with the default operation just above, are the values resetToDefaults
	 * writes into the map.
	 */
	private final static Targets m_kDefaultTarget = Targets.e_kEachColumn;
	private final static Values m_kDefaultValue = Values.e_kMedian;
	/**
	 * Stored as an mmc.cdl.Double so that the cast in getUserSpecifiedValue succeeds.
	 */
	private final static double m_kfDefaultUserSpecifiedValue = 0.0;
	private final static DistanceMetrics m_kDefaultDistanceMetric = DistanceMetrics.e_kEuclideanDistance;
	/**
	 * resetToDefaults stores this count directly, without the range check setNumberOfElements
	 * applies against the sample count.
	 */
	private final static int m_knDefaultNumberOfElements = 2;
	private final static int m_knDefaultVariableIdentifier = 0;
	private final static int m_knDefaultGeneListIdentifier = 0;
	private final static int m_knMinimumNumberOfColumns = 1;
}
