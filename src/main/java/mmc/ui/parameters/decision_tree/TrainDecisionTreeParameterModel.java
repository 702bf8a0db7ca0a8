/*
 * Holds the decision tree training settings: the experiment family, the chosen category variable,
 * the fitness function number and the minimum node purity. The view writes these through the
 * setters, and the controller reads them back by calling getParameters, which packs them into five
 * DataPackages in a fixed order. The variable's values are read from its category collection when
 * the parameters are built, not when the variable is set.
 */
package mmc.ui.parameters.decision_tree;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import mmc.cdl.DataPackage;
import mmc.cdl.Type;
import mmc.cdl.default_impl.DefaultVector;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;

/**
 * Responsible for storing the actual parameters of decision trees.
 */
public class TrainDecisionTreeParameterModel
{

	//Decision Tree identifiers
	protected int m_nExperimentFamilyIdentifier     = -1;
	/**
	 * Stays -1 until setVariable is called, and getVariable passes it straight to the collection
	 * lookup.
	 */
	protected int m_nVariableIdentifier             = -1;

	/**
	 * Stays -1 until the view's updateModel sets it.
	 */
	protected int m_nFitnessFunctionEnumeration     = -1;
	/**
	 * Stored as a fraction: the view divides the slider percent by 100, so a slider value of 90 is
	 * stored as 0.9 and replaces this default of 1.0.
	 */
	protected double m_nMinimumNodePurity           = 1.0;

	Vector m_cParameters                            = new Vector();


	public void setParameter(DataPackage dp)
	{
		m_cParameters.add(dp);
	}
	public int getExperimentFamilyIdentifier(){ return m_nExperimentFamilyIdentifier; }
	public final int getFitnessFunctionToUse(){ return m_nFitnessFunctionEnumeration; }
	public final double getMinimumNodePurity(){ return m_nMinimumNodePurity; }


	/**
	 * The field is written only when the identifier changes, so setting the same identifier again
	 * does nothing.
	 */
	public void setVariable( int nVariableIdentifier )
	{
		if( m_nVariableIdentifier != nVariableIdentifier )
		{
			int nOldVariableIdentifier = m_nVariableIdentifier;
			m_nVariableIdentifier = nVariableIdentifier;
		}
	}

	/**
	 * The positions in the array are fixed. Each entry is built from a numeric tag, a Type and a
	 * value of that type, and entries 0 and 1 hold the same constant values on every call.
	 */
	public DataPackage[] getParameters()
	{
		DataPackage [] parameters = new DataPackage[5];

        // Flag indicating if it is a new training, or a test of a pre-existing
        // network
		parameters[0]    = new DataPackage( new mmc.cdl.Integer(25000), Type.e_kBoolean,
				new mmc.cdl.Boolean(true) );

        // Integer indicating the network identifier (used if this is a testing session)
		parameters[1]    = new DataPackage ( new mmc.cdl.Integer(25100), Type.e_kInteger,
				new mmc.cdl.Integer(-1));

        // The input variable, expressed as a vector of its category values
		parameters[2]    = new DataPackage( new mmc.cdl.Integer(25101), Type.e_kVector,
				getVariable()
		);

        // The function used to make decisions about splits
		parameters[3]    = new DataPackage( new mmc.cdl.Integer(25102),
				Type.e_kInteger,
				new mmc.cdl.Integer(m_nFitnessFunctionEnumeration)
		);

        // The minimum node purity
		parameters[4]    = new DataPackage( new mmc.cdl.Integer(25104),
				Type.e_kDouble,
				new mmc.cdl.Double(m_nMinimumNodePurity)
		);
		return(parameters);
	}

	/**
	 * m_nVariableIdentifier must name an existing category collection. The lookup runs again on
	 * every call, so the vector reflects the collection's contents at the moment the parameters
	 * are built.
	 */
	protected mmc.cdl.Vector getVariable()
	{
		CDLCategoryObservationCollection category = CDLObservationUtilities.retrieveCDLCategoryObservationCollection(m_nVariableIdentifier);
		int phenomenon = category.getPhenomenonTypeIdentifier();
		Map observations = category.getMap();
		// The map keys act as array positions, so they must run from 0 to size-1. For example,
		// {0→3, 1→5, 2→3} gives [3, 5, 3]. A key at or above the size throws
		// ArrayIndexOutOfBoundsException, and a skipped key leaves a null slot.
		mmc.cdl.Integer[] categoryValues = new mmc.cdl.Integer[observations.size()];
		Set categoryEntrySet = observations.entrySet();

		for( Iterator i = categoryEntrySet.iterator(); i.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)i.next();
			int nKey = ((Integer)entry.getKey()).intValue();
			int nValue = ((Integer)entry.getValue()).intValue();
			categoryValues[nKey] = new mmc.cdl.Integer(nValue);
		}

		// The length passed here is the number of map entries, which is the same as the array's
		// length.
		DefaultVector variableVector = new DefaultVector(mmc.cdl.Type.e_kInteger, new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false), null,
				new mmc.cdl.Integer(categoryValues.length), categoryValues);

		return variableVector;
	}

	/**
	 * A null or empty array is rejected with IllegalArgumentException. Any other array is accepted
	 * and leaves the model's fields as they were.
	 */
	public void setVariableVector( int [] nVector )
	{
		if( nVector == null || nVector.length == 0 )
		{
			throw new IllegalArgumentException( "The variable vector can not be empty or null." );
		}
	}

	public void resetToDefaults()
	{
		/** @todo reset the various experiment parameters to the defaults. **/
	}

	public void setMinimumNodePurity(double nPurity)
	{
		m_nMinimumNodePurity = nPurity;
	}

	public void setFitnessFunctionToUse( int nFitnessNumber)
	{
		m_nFitnessFunctionEnumeration = nFitnessNumber;

	}
	public void setExperimentFamilyIdentifier( int nFamilyID)
	{
		m_nExperimentFamilyIdentifier = nFamilyID;
	}
	public int getOperationType() {
		return 0;
	}
}
