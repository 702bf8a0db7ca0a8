package mmc.ui.parameters.sample_removal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultVector;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.CentralController;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.Parameters;
import mmc.ui.parameters.preprocessing.Targets;
import mmc.ui.parameters.preprocessing.Values;

/**
 * Holds the settings for removing the samples whose value of a chosen category variable matches
 * one phenomenon identifier. Target and Operation are the same for every instance.
 */
public class SampleRemovalParameterModel extends AbstractParameterModel
{
  private int m_nExperimentIdentifier;
  private int m_nObservationIdentifier;
  /**
   * Stores the 'Value' parameter.
   */
  private int m_nValue;
  /**
   * Stores the value of the variable specified by the user.
   */
  private double m_fVariableValue;
  /**
   * Stores the 'Target' parameter.
   */
  private final static int m_knTarget;
  /**
   * Stores the 'Operation' parameter.
   */
  private final static int m_knOperation;
  
  /**
   * These are fixed once per class from the enums, so setParameter can never change them.
   */
  static
  {
    m_knTarget = Targets.e_kEachRow.getValue();
    m_knOperation = Operations.e_kSampleRemoval.getValue();
  }

  // constructors

	public SampleRemovalParameterModel()
	{
    // set the default values
    m_nExperimentIdentifier = -1;
    // -1 marks an identifier not chosen yet. The view skips its information update while the
    // experiment identifier is still -1.
    m_nObservationIdentifier = -1;
    m_nValue = Values.e_kUserSpecified.getValue();
    m_fVariableValue = 1.0;
  }

  // interface

  public void commitRemovalObservation(int p_nObservationIdentifier)
  {
    m_nObservationIdentifier = p_nObservationIdentifier;
  }

  public void commitValue(int p_nValue)
  {
    m_nValue = p_nValue;
  }

  /**
   * Receives a phenomenon identifier and widens it to double, because it travels as the
   * UserSpecifiedValue parameter; e.g. 4 is stored as 4.0.
   */
  public void commitVariableValue(final int p_nVariableValue)
  {
    m_fVariableValue = p_nVariableValue;
  }
  
  /**
   * Pairs the parameter's identifier with the value and takes the value's type; e.g. e_kValue and
   * an Integer give a package whose identifier is e_kValue's number and whose type is the
   * Integer's type.
   */
  protected DataPackage createDataPackage(final Parameters p_e,
    final AbstractDataType p_adt)
  {
    final mmc.cdl.Integer kInteger = new mmc.cdl.Integer(p_e.getValue());
    return new DataPackage(kInteger, p_adt.getType(), p_adt);
  }

  public int getExperimentIdentifier()
  {
    return m_nExperimentIdentifier;
  }
  
  public int getRemovalObservation()
  {
    return m_nObservationIdentifier;
  }
  
  public int getOperation()
  {
    return m_knOperation;
  }
  
  public int getTarget()
  {
    return m_knTarget;
  }
  
  public int getValue()
  {
    return m_nValue;
  }
  
  public double getVariableValue()
  {
    return m_fVariableValue;
  }
  
  /**
   * Order: Operation, Value, UserSpecifiedValue, Target, VariableIdentifier, then the sample
   * vector. Building the vector reads the observation store using the current observation and
   * experiment identifiers.
   */
  public DataPackage[] getParameters()
  {
    final ArrayList kListParameters = new ArrayList();
    
    // adds the 'Operation' parameter to the list of parameters
    kListParameters.add(
      createDataPackage(
        Parameters.e_kOperation, new mmc.cdl.Integer(m_knOperation)));
    
    // adds the 'Value' parameter to the list of parameters
    kListParameters.add(
      createDataPackage(
        Parameters.e_kValue, new mmc.cdl.Integer(m_nValue)));
    
    kListParameters.add(
      createDataPackage(
        Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(m_fVariableValue)));

    // adds the 'Target' parameter to the list of parameters
    kListParameters.add(
      createDataPackage(
        Parameters.e_kTarget, new mmc.cdl.Integer(m_knTarget)));
    
    // adds the 'Observation Identifier' parameter to the list of parameters
    kListParameters.add(
      createDataPackage(
        Parameters.e_kVariableIdentifier, new mmc.cdl.Integer(m_nObservationIdentifier)));

    // adds the variable value to the list of parameters
    kListParameters.add(
      createDataPackage(
        Parameters.e_kVariableVector, getVariable()));

    return (DataPackage[])kListParameters.toArray(
      new DataPackage[kListParameters.size()]);
  }
  

  /**
   * Same list as getParameters without the sample vector, so no observation lookup is needed.
   */
  public DataPackage[] getScriptParameters()
  {
    final ArrayList kListParameters = new ArrayList();
    
    // adds the 'Operation' parameter to the list of parameters
    kListParameters.add(
      createDataPackage(
        Parameters.e_kOperation, new mmc.cdl.Integer(m_knOperation)));
    
    // adds the 'Value' parameter to the list of parameters
    kListParameters.add(
      createDataPackage(
        Parameters.e_kValue, new mmc.cdl.Integer(m_nValue)));
    
    kListParameters.add(
      createDataPackage(
        Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double(m_fVariableValue)));

    // adds the 'Target' parameter to the list of parameters
    kListParameters.add(
      createDataPackage(
        Parameters.e_kTarget, new mmc.cdl.Integer(m_knTarget)));
    
    // adds the 'Observation Identifier' parameter to the list of parameters
    kListParameters.add(
      createDataPackage(
        Parameters.e_kVariableIdentifier, new mmc.cdl.Integer(m_nObservationIdentifier)));
    
    return (DataPackage[])kListParameters.toArray(
      new DataPackage[kListParameters.size()]);
  }

  /**
   * Builds an integer vector from the sample observations of the selected variable.
   */
  private Vector getVariable()
  {
    // get the variable
    final CDLCategoryObservationCollection kObservationCollection =
      CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(
        m_nObservationIdentifier, m_nExperimentIdentifier);
    
    // get the phenomenon type identifier
    kObservationCollection.getPhenomenonTypeIdentifier();

    // Keys are sample indexes and values are phenomenon identifiers. Keys must run from 0 to
    // size-1, or the array store throws. For {0→3, 1→5, 2→3} the vector is [3, 5, 3] with length
    // 3.
    final Map kMap = kObservationCollection.getMap();
    final mmc.cdl.Integer[] aKInteger = new mmc.cdl.Integer[kMap.size()];

    for (Iterator kIterator = kMap.entrySet().iterator(); kIterator.hasNext(); )
    {
      // get the next entry
      final Map.Entry kEntry = (Map.Entry)kIterator.next();
      // get the key and value
      final int nKey = ((Integer)kEntry.getKey()).intValue();
      final int nValue = ((Integer)kEntry.getValue()).intValue();
      // store the key and value
      aKInteger[nKey] = new mmc.cdl.Integer(nValue);
    }
    
    return new DefaultVector(
      Type.e_kInteger, // ADT.Type
      new mmc.cdl.Integer(0), // ADT.Identifier
      new mmc.cdl.Boolean(false), // ADT.Metadata
      null, // Phenomenon type identifier
      new mmc.cdl.Integer(aKInteger.length),
      aKInteger);
  }

  public void resetToDefaults()
  {
  }

  public void setExperimentIdentifier(int p_nIdentifier)
  {
    m_nExperimentIdentifier = p_nIdentifier;
  }
  
  /**
   * Only Value, VariableIdentifier and UserSpecifiedValue are restored. Any other identifier,
   * including Operation and Target, is logged and dropped. The casts expect an Integer for the
   * first two and a Double for the last.
   */
  public void setParameter(final DataPackage p_kParameter)
  {
    final int nIdentifier = p_kParameter.getIdentifier().getValue();
    
    if (nIdentifier == Parameters.e_kValue.getValue())
    {
      m_nValue = ((mmc.cdl.Integer)p_kParameter.getContainedDataItem()).getValue();
    }
    else
    if (nIdentifier == Parameters.e_kVariableIdentifier.getValue())
    {
      m_nObservationIdentifier = ((mmc.cdl.Integer)p_kParameter.getContainedDataItem()).getValue();
    }
    else
    if (nIdentifier == Parameters.e_kUserSpecifiedValue.getValue())
    {
      m_fVariableValue = ((mmc.cdl.Double)p_kParameter.getContainedDataItem()).getValue();
    }
    else
    {
      CentralController.logMessage(
        "Ignoring parameter: " + p_kParameter.getIdentifier().getValue());
    }
  }
}
