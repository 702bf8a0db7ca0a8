/*
 * Holds the name and description a user gives a predicted categorical variable, plus a phenomenon
 * type, and turns the name and description into two string data packages. Values enter in two
 * ways: through the plain setters, which skip empty strings, or through setParameter, which
 * dispatches on the package identifier. The static helper finds which observation identifier a
 * classification run produced. It reads an extended output first and falls back to the stored
 * model's older identifier.
 */
package mmc.ui.parameters.classification;

import mmc.cdl.DataPackage;
import mmc.cdl.Type;
import mmc.ui.CentralController;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.util.RepositoryUtilities;

/**
 * Model for the parameters passed to either Predict or Classify.
 */
public final class ClassifyParameterModel extends AbstractParameterModel
{
	public DataPackage[] getParameters()
	{
		// Description goes first and name second. Both identifiers match the constants at the
		// bottom of the class, so feeding these packages back through setParameter restores the
		// same fields.
		DataPackage[] dps = new DataPackage[2];
		dps[0] = new DataPackage( new mmc.cdl.Integer(20014), Type.e_kString, new mmc.cdl.String(m_sObservationDescription));
		dps[1] = new DataPackage( new mmc.cdl.Integer(20013),Type.e_kString, new mmc.cdl.String(m_sObservationName) );
		
		return dps;
	}	
	
	public void resetToDefaults(){}
	
	public String getDescriptionOfPredictedObservation() { return m_sObservationDescription; }
	public String getNameOfPredictedObservation() { return m_sObservationName; }
	public int getPhenomenonTypeIdentifier() { return m_knPhenomenonTypeIdentifier; }
	
	
	public static final int getObservationIdentifierForClassification(ServiceAgent agent)
	{
		// Extended output 20012 must hold an integer; any other item type fails this cast, and a
		// null result takes the fallback branch.
		mmc.cdl.Integer classification_output = 
			(mmc.cdl.Integer)RepositoryUtilities.getExtendedOutput(agent, 20012);
		
		if(classification_output == null)
		{
			// No extended output 20012: fall back to the deprecated identifier.
			ClassifyParameterModel model = (ClassifyParameterModel)RepositoryUtilities.getParameters(CentralController.getDataRepository(), agent);
			// The parameters stored for this agent must be a ClassifyParameterModel, or the cast
			// throws ClassCastException.
			return model.getPredictedClassificationIdentifierDeprecated();
		}
		else
			return classification_output.getValue();
	}
	
	public int getPredictedClassificationIdentifierDeprecated(){ return m_knPredictedClassIdentifier; }
	
	public void setDescriptionOfPredictedObservation(String sDescription)
	{
		// An empty string leaves the previous description in place, so this setter cannot clear
		// it; a null argument throws NullPointerException.
		if( !sDescription.equals("") )
			m_sObservationDescription = sDescription;
	}
	
	public void setNameOfPredictedObservation(String sName)
	{
		// Same rule as the description: an empty name is ignored rather than stored.
		if( !sName.equals("") )
			m_sObservationName = sName;
	}
	
	public void setSVMEnabled(boolean state)
	{
		setParameter(new DataPackage(new mmc.cdl.Integer(23000), new mmc.cdl.Boolean(false).getType(),new mmc.cdl.Boolean(state)));	
	}
	
	public void setParameter( DataPackage dp )
	{
		if(dp == null)
			throw new IllegalArgumentException("ClassifyParameterModel.setParameter - Parameter is null."); 
		// Identifiers other than 20011, 20013 and 20014 match no branch and leave the model
		// unchanged.
		int nIdentifier = dp.getIdentifier().getValue();

		if( nIdentifier == m_knUserDefinedNameForPredictedCategorical)
		{
			// Unlike the setters, this path stores empty strings too; the contained item must be a
			// string or the cast throws.
			m_sObservationName = 
				((mmc.cdl.String)dp.getContainedDataItem()).getString();
		}
		else if( nIdentifier == m_knUserDefinedDescriptionForPredictedCategorical)
		{
			m_sObservationDescription = 
				((mmc.cdl.String)dp.getContainedDataItem()).getString();
		}
		else if( nIdentifier == m_knClassificationPhenomenonTypeIdentifier)
		{
			m_knPhenomenonTypeIdentifier =
				((mmc.cdl.Integer)dp.getContainedDataItem()).getValue();
		}
	}
	
	private int m_knPredictedClassIdentifier;
	private int m_knPhenomenonTypeIdentifier;
	
	private String m_sObservationName = "";
	private String m_sObservationDescription = "";
	
	//Identifiers for user supplied IO.
	private final int m_knClassificationPhenomenonTypeIdentifier =
		20011;
	private final int m_knUserDefinedNameForPredictedCategorical =
		20013;
	private final int m_knUserDefinedDescriptionForPredictedCategorical =
		20014;
}
