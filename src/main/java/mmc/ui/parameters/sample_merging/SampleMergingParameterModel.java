package mmc.ui.parameters.sample_merging;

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

/** Parameter model for the sample merging operation.
 */
public class SampleMergingParameterModel extends AbstractParameterModel
{
  /**
   * The identifier for the current experiment. It defaults to a negative so
   * that it can be detected when it has been correctly initialised / updated
   * by the main controller.
   */
  private int m_nExperimentIdentifier = -1;

  /** The observation identifier of the variable to merge samples by. */
  private int m_nObservationIdentifier = -1;


  /** Defines whether the merge operation should be the (default) mean or
   *  median. */
  private int m_nValue;

  /** The target that the operation should be applied to i.e. applying the 
   *  operation to every row of the experimental result matrix. */
  private static final int m_knTarget;

  /** The identifier of the operation that the parameter model operates upon. */
  private static final int m_knOperation;

  /** Default constructor. */
  public SampleMergingParameterModel()
  {
    super();
    // Mean is the default merge operation until commitValue or setParameter changes it.
    m_nValue = Values.e_kMean.getValue();
  }

  /**
   * No validation is done. The identifier stays -1 until a value is committed.
   */
  public void commitMergeObservation(int f_nObservationIdentifier)
  {
    m_nObservationIdentifier = f_nObservationIdentifier;
  }

  public void commitValue(int f_nValue)
  {
    m_nValue = f_nValue;
  }

  /** Creates a data package using the specified parameter and a reference to 
   *  the data type enumeration type that the parameter should be represented
   *  as within a data package. */
  protected DataPackage createDataPackage( Parameters f_kParameter, AbstractDataType f_kDataType )
  {
    // Get the value associated with the parameter.
    int nValue = f_kParameter.getValue();
    // The package identifier is the parameter's value, which setParameter reads back through
    // getIdentifier(). The contained item is the supplied data type.
    mmc.cdl.Integer intValue = new mmc.cdl.Integer( nValue );

    // Create a data package using the above data.
    DataPackage packageData = new DataPackage(intValue, f_kDataType.getType(), f_kDataType);

    return packageData;

  }

  /** Retrieves the experiment identifier associated with this parameter model 
   */
  public int getExperimentIdentifier()
  {
    // Returns -1 until setExperimentIdentifier is called. The view uses -1 to skip its information
    // label.
    return m_nExperimentIdentifier;
  }

  /** Returns the identifier of the variable to merge samples by.
   */
  public int getMergeObservation()
  {
    return m_nObservationIdentifier;
  }

  /** Retrieves the operation id associated with this parameter model. */
  public int getOperation()
  {
    return m_knOperation;
  }

  /** Retrieves the target value associated with this parameter model. */
  public int getTarget()
  {
    return m_knTarget;
  }

  /** Retrieves the parameter value.
   */
  public int getValue()
  {
    return m_nValue;
  }

  /** Retrieves parameters from the model as an array of DataPackages.
   */
  public DataPackage[] getParameters()
  {
    // Packages are ordered operation, value, target, variable identifier, variable vector.
    // getScriptParameters builds the same first four in the same order and omits the vector.
    ArrayList kPackages = new ArrayList();

    // Add the operation parameter.
    kPackages.add( createDataPackage( Parameters.e_kOperation, 
                                      new mmc.cdl.Integer( m_knOperation ) ) );

    // Create and add the values parameter.
    kPackages.add( createDataPackage( Parameters.e_kValue, 
                                      new mmc.cdl.Integer( m_nValue ) ) );
    
    kPackages.add( createDataPackage( Parameters.e_kTarget,
                                      new mmc.cdl.Integer( m_knTarget ) ) );
    
    // Create and add the variable identifier parameter.
    kPackages.add( createDataPackage( Parameters.e_kVariableIdentifier,
                                      new mmc.cdl.Integer( m_nObservationIdentifier ) ) );
  
    
    // Queries the observation collection for the current observation and experiment identifiers on
    // every call.
    kPackages.add( createDataPackage( Parameters.e_kVariableVector,
                                      getVariable() ) );
    
    return (DataPackage[]) kPackages.toArray( new DataPackage[ kPackages.size() ] );
  }

  /** Retrieves parameters to be used during generation of the script.
   */
  public DataPackage[] getScriptParameters()
  {
    ArrayList kPackages = new ArrayList();

    // Add the operation parameter.
    kPackages.add( createDataPackage( Parameters.e_kOperation,
                                      new mmc.cdl.Integer( m_knOperation ) ) );

    // Create and add the values parameter.
    kPackages.add( createDataPackage( Parameters.e_kValue,
                                      new mmc.cdl.Integer( m_nValue ) ) );
    
    kPackages.add( createDataPackage( Parameters.e_kTarget,
                                      new mmc.cdl.Integer( m_knTarget ) ) );
    
    // Create and add the variable identifier parameter.
    kPackages.add( createDataPackage( Parameters.e_kVariableIdentifier,
                                      new mmc.cdl.Integer( m_nObservationIdentifier ) ) );
    
    return (DataPackage[]) kPackages.toArray( new DataPackage[ kPackages.size() ] );
  }
  
  private Vector getVariable()
  {
    CDLCategoryObservationCollection kCategoryObservationCollection =
      CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment( m_nObservationIdentifier, m_nExperimentIdentifier );
    kCategoryObservationCollection.getPhenomenonTypeIdentifier();
    Map kMap = kCategoryObservationCollection.getMap();
    
    // Map keys must be unique Integers from 0 to size - 1. A key at or above the size throws
    // ArrayIndexOutOfBoundsException, and a gap leaves a null slot. For example, {0→3, 1→3, 2→5}
    // gives [3, 3, 5].
    mmc.cdl.Integer[] mappingArray = new mmc.cdl.Integer[kMap.size()];
    
    Iterator kIterator = kMap.entrySet().iterator();
    while( kIterator.hasNext() )
    {
      Map.Entry kEntry = (Map.Entry) kIterator.next();
      int nKey = ((Integer) kEntry.getKey()).intValue();
      int nValue = ((Integer) kEntry.getValue()).intValue();
        
      mappingArray[ nKey ] = new mmc.cdl.Integer( nValue );
    }
    
    return new DefaultVector( Type.e_kInteger, new mmc.cdl.Integer( 0 ),
                               new mmc.cdl.Boolean( false ), null, 
                               new mmc.cdl.Integer( mappingArray.length ), 
                               mappingArray );
    
    
  }
  
  /** Resets the state of the model to default values.
   *  No value is reset; each parameter is kept unchanged.
   */
  public void resetToDefaults()
  {
  }

  /** Sets the experiment identifier used by the model. */
  public void setExperimentIdentifier( int f_nExperimentIdentifier )
  {
    m_nExperimentIdentifier = f_nExperimentIdentifier;
  }

  /** Sets the specified parameter. The parameter is required to be included
   *  in the packages data field as a mmc.cdl.Integer. The values of this
   *  field should be compatible with those of the parameters enumeration type.
   */
  public void setParameter(DataPackage f_kPackage)
  {
    // Get the id of the parameter to set.
    int nParameterIdentifier = f_kPackage.getIdentifier().getValue();

    // Set the parameter as appropriately.
    if ( nParameterIdentifier == Parameters.e_kValue.getValue() )
      m_nValue = ((mmc.cdl.Integer) f_kPackage.getContainedDataItem()).getValue();
    else if( nParameterIdentifier == Parameters.e_kVariableIdentifier.getValue() )
        m_nObservationIdentifier = ((mmc.cdl.Integer) f_kPackage.getContainedDataItem()).getValue();
    else
      // Signal to the developer that a parameter has been ignored.
      CentralController.logMessage( "Ignoring parameter: " + String.valueOf( f_kPackage.getIdentifier().getValue() ) );

  }

  /**
   * Runs once when the class loads, so every instance shares the each-row target and the sample
   * merging operation.
   */
  static
  {
    m_knTarget = Targets.e_kEachRow.getValue();
    m_knOperation = Operations.e_kSampleMerging.getValue();
  }
}
