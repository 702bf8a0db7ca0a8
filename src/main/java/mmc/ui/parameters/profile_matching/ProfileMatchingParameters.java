package mmc.ui.parameters.profile_matching;

import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.Type;
import mmc.cdl.default_impl.DefaultVector;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.clustering.PointBasedDistanceMetricType;

/**
 * parameters for profile matching clusterer implementations
 * <p>This class defines the following
 * <ul>
 * <li> ORIENTATION.  The orientation of the profiles.
 * </li>
 * <li> DISTANCE_METRIC.  The point based distance metric to use.
 * </li>
 * <li> PROFILE_TARGET.  This defines the user specified target profile
 * </li>
 * <li> VECTOR_OF_TARGETED_PROFILES.  Flags telling which profile entries are included
 * </li>
 * </ul>
 */
public class ProfileMatchingParameters extends AbstractParameterModel 
{
	// defaults
	private final static PointBasedDistanceMetricType m_kPointBasedDistanceMetric= PointBasedDistanceMetricType.e_kEuclidean;
	/**
	 * Defaults applied by resetToDefaults.
	 */
	private final static ProfileMatchingParameterIdentifier m_kProfileOrientation= ProfileMatchingParameterIdentifier.e_kProfileOnGenes;
		
	// Constructor
	public ProfileMatchingParameters() 
	{
		super();
	}
	
	/**
	 * this method adds or overwrites the parameter which is denoted
	 * by ProfileMatchingParameterIdentifier with the AbstractDataType 
	 * passed in
	 */
	public void addParameter(ProfileMatchingParameterIdentifier pIdentifier, AbstractDataType adtValue)
	{
		mmc.cdl.Integer  addedName;
		
		// The identifier's integer value becomes the package name. setParameter maps it back
		// through enumOf and uses the identifier as the map key.
		addedName = new mmc.cdl.Integer(pIdentifier.getValue());
		setParameter(new DataPackage(addedName, adtValue.getType(), adtValue));
	}

	private AbstractDataType getParameter(ProfileMatchingParameterIdentifier pIdentifier)
	{
		DataPackage  dpTemp;
		// Reading a parameter before resetToDefaults or addParameter has stored it throws
		// IllegalStateException.
		dpTemp = (DataPackage)m_kParameters.get(pIdentifier);
		if(dpTemp == null)
			throw new IllegalStateException(
				"ProfileMatchingParameters.getParameter() - Parameter does not exist.");
		return dpTemp.getContainedDataItem();
	} 
	
	// Reset all parameters to factory defaults
	public void resetToDefaults() 
	{		

		//			ORIENTATION
		addParameter(ProfileMatchingParameterIdentifier.e_kProfileOrientation, 
			new mmc.cdl.Integer(m_kProfileOrientation.getValue()));
			
		//			DISTANCE_METRIC
		addParameter(ProfileMatchingParameterIdentifier.e_kDistanceMetric, 
			new mmc.cdl.Integer(m_kPointBasedDistanceMetric.getValue()));

		//			PROFILE_TARGET
		addParameter(ProfileMatchingParameterIdentifier.e_kProfileTargetVector, 
			new DefaultVector());

        //			VECTOR_OF_TARGETED_PROFILES
		addParameter(ProfileMatchingParameterIdentifier.e_kVectorOfTargetedProfiles, 
			new DefaultVector());
            
	}

	// Store a parameter under its identifier
	public void setParameter(DataPackage dpParameter)
	{
		ProfileMatchingParameterIdentifier 	pIdentifier;
		
		// a parameter is required
		if(dpParameter == null)
		{
			throw new IllegalArgumentException(
				"ProfileMatchingParameters.setParameter - Parameter is null.");
		}
		
		pIdentifier = ProfileMatchingParameterIdentifier.enumOf(dpParameter.getIdentifier().getValue());
		
		// Storing again under the same identifier replaces the earlier package.
		m_kParameters.put(pIdentifier, dpParameter);
	}


	/**	
	 * @param ptbdptParameter
	 */
	public void setPointBasedDistanceMetricType(PointBasedDistanceMetricType ptbdptParameter) 
	{
		mmc.cdl.Integer            nParameter;
		PointBasedDistanceMetricType   pParam;
		
		// The stored Integer is changed in place, so an object returned earlier by
		// getDistanceMetric sees the new value.
		nParameter = (mmc.cdl.Integer)getParameter(ProfileMatchingParameterIdentifier.e_kDistanceMetric);
	
		pParam = PointBasedDistanceMetricType.enumOf(nParameter.getValue());
	
		// A change event fires only when the metric actually differs. Its old and new values are
		// metric type objects, not integers.
		if(pParam.equals(ptbdptParameter) == false)
		{
			nParameter.setValue(ptbdptParameter.getValue());
			firePropertyChangeEvent("ProfileMatchingDistanceMetric", 
				pParam, ptbdptParameter );
		}
	}
	
	//////////////////////////////////    Field Accessors   ///////////////////////////
	
	/**
	 * @return mmc.cdl.Integer the distance metric value
	 */
	public mmc.cdl.Integer getDistanceMetric() 
	{
		return (mmc.cdl.Integer)getParameter(ProfileMatchingParameterIdentifier.e_kDistanceMetric);
	}
	
	/**
	 * @return mmc.cdl.Integer the orientation value
	 */
	public mmc.cdl.Integer getOrientation() 
	{
		return (mmc.cdl.Integer)getParameter(ProfileMatchingParameterIdentifier.e_kProfileOrientation);
	}
	
	/**
	 * @param pOrientation ProfileMatchingParameterIdentifier
	 */
	public void setOrientation(ProfileMatchingParameterIdentifier pOrientation) 
	{
		mmc.cdl.Integer                          pTemp;
		ProfileMatchingParameterIdentifier  pOldOrientation;
		
		pTemp = (mmc.cdl.Integer)getParameter(ProfileMatchingParameterIdentifier.e_kProfileOrientation);
		// Same in-place update as the distance metric: an event fires only when the orientation
		// differs.
		pOldOrientation = ProfileMatchingParameterIdentifier.enumOf(pTemp.getValue());
		if(pOldOrientation.equals(pOrientation) == false)
		{
			pTemp.setValue(pOrientation.getValue());
			firePropertyChangeEvent("ProfileMatchingOrientation", 
				pOldOrientation, pOrientation );
		}
	}
	
	/**
	 * @return double[] the target profile values
	 */
	public double[] getTargetProfile() 
	{
       DefaultVector     dvVector;
       double[]         afValues;
       int               nLength;
       mmc.cdl.Integer            nIndex;
       mmc.cdl.Double             dValue;
      
       //get the valeus from the model
       dvVector = (DefaultVector)getParameter(ProfileMatchingParameterIdentifier.e_kProfileTargetVector);
       // The returned array is a fresh copy; changing it does not touch the stored vector. Each
       // element must be an mmc.cdl.Double.
       nLength  = dvVector.getLength().getValue();
       
       //copy the values to a return buffer
       afValues = new double[nLength];
       nIndex   = new mmc.cdl.Integer();
       
       for(int i=0; i < nLength; i++)
       {
           nIndex.setValue( i );
           dValue          = (mmc.cdl.Double)dvVector.getElement( nIndex );
           afValues[i]     = dValue.getValue();
       }
       
       return afValues;
	}
    

    public void setTargetProfile(double[] afTargetProfile)
    {
        mmc.cdl.Double[]  adTemp;
        int               nLength;
        
        nLength  = afTargetProfile.length;
        adTemp   = new mmc.cdl.Double[ nLength ];
        
        for(int i=0; i < adTemp.length; i++)
            adTemp[i] = new mmc.cdl.Double( afTargetProfile[i] );
        
        setTargetProfile( adTemp );
    }
    
    public void setTargetProfile(mmc.cdl.Double[] adTargetProfile)
    {
        DefaultVector  dvVector;
        
        dvVector =  new  DefaultVector(Type.e_kDouble, new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false), 	
            null, new mmc.cdl.Integer(adTargetProfile.length), adTargetProfile);
        
        // The whole vector is replaced rather than edited, and no property change event fires. An
        // empty array stores a zero-length vector.
        addParameter(ProfileMatchingParameterIdentifier.e_kProfileTargetVector, dvVector);
    }
    
    
    public void setIncludeData(boolean[] abIncludeValues)
    {
        mmc.cdl.Boolean[]   abBooleans;
        
        abBooleans = new mmc.cdl.Boolean[ abIncludeValues.length ];
        
        for(int i=0; i < abIncludeValues.length; i++)
            abBooleans[i] = new mmc.cdl.Boolean( abIncludeValues[i] );
        
        setIncludeData( abBooleans );
    }
    
	/**
	 * @param abIncludeValues the include flags
	 */
	public void setIncludeData(mmc.cdl.Boolean[] abIncludeValues) 
	{
		//set the include flags in the model
	   DefaultVector  dvVector;
        
        dvVector =  new  DefaultVector(Type.e_kBoolean, new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false), 	
            null, new mmc.cdl.Integer(abIncludeValues.length), abIncludeValues);
		// The whole vector is replaced, with no property change event. The flag count is not
		// checked against the target profile length.
		addParameter(ProfileMatchingParameterIdentifier.e_kVectorOfTargetedProfiles, dvVector);
	}
    
	/**
	 * @return boolean[] the include flags
	 */
	public boolean[] getIncludeData() 
	{
       DefaultVector     dvVector;
       boolean[]         abValues;
       int               nLength;
       mmc.cdl.Integer            nIndex;
       mmc.cdl.Boolean            bValue;
      
       //get the valeus from the model
     dvVector = (DefaultVector)getParameter(ProfileMatchingParameterIdentifier.e_kVectorOfTargetedProfiles);
      
       // The returned array is a fresh copy. Each element must be an mmc.cdl.Boolean.
       nLength  = dvVector.getLength().getValue();
       
       //copy the values to a return buffer
       abValues = new boolean[nLength];
       nIndex   = new mmc.cdl.Integer();
       
       for(int i=0; i < nLength; i++)
       {
           nIndex.setValue( i );
           bValue          = (mmc.cdl.Boolean)dvVector.getElement( nIndex );
           abValues[i]     = bValue.getValue();
       }
       
       return abValues;
	}
    
}
