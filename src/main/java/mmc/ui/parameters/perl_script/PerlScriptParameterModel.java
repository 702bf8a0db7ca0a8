/*
 * Holds the settings for running an external script over each row of data and turns them into
 * DataPackage arrays for the preprocessing step. The view pushes choices in through the commit and
 * set methods. commitObservation also rebuilds the text map of category identifiers to names for
 * the chosen observation. getParameters and getScriptParameters wrap each field with its
 * Parameters identifier through createDataPackage, and setParameter reads such packages back into
 * the fields. An observation identifier of -1 means no variable is chosen, which keeps the name
 * map and variable vector out of getParameters.
 */
package mmc.ui.parameters.perl_script;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.NominalPhenomenonType;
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
 * Perl script parameter model 
 */
public class PerlScriptParameterModel
extends AbstractParameterModel
{
    /**
     * Stays -1 until setExperimentIdentifier is called; getVariable passes it along with the
     * observation identifier when merging the observation for the experiment.
     */
    private int m_nExperimentIdentifier = -1;
    /**
     * -1 means no variable observation; getParameters and commitVariableNameMap both test for it.
     */
    private int m_nObservationIdentifier = -1;
    private int m_nValue = Values.e_kUserSpecified.getValue();
    private String m_sScriptName = new String("");
    /**
     * Holds the arguments already prefixed by commitScriptParameters, or the raw string given to
     * setParameter.
     */
    private String m_sScriptParameters = new String( "");
    /**
     * Lines of the form "identifier:name", one per category of the chosen observation, built by
     * commitVariableNameMap.
     */
    private String m_sScriptVariableNameMap = new String("");
    private double m_fVariableValue = 1.0;

    /**
     * Target and operation are fixed for this model; setParameter never changes them, so packages
     * carrying them are only logged as ignored.
     */
    private static final int m_knTarget = Targets.e_kEachRow.getValue();
    private static final int m_knOperation = Operations.e_kPerlScript.getValue();

    public void commitObservation( int nObservationIdentifier)
    {
	m_nObservationIdentifier = nObservationIdentifier;
	// Rebuilds the name map at once so it matches the new observation before getParameters is
	// called.
	commitVariableNameMap( nObservationIdentifier);
    }

    public void commitValue(int nValue)
    {
	m_nValue = nValue;
    }

    public void commitVariableValue( int nValue)
    {
	// The int widens to double; a fractional value can only arrive through setParameter.
	m_fVariableValue = nValue;
    }

    public void commitVariableNameMap( int nObservationIdentifier)
    {
	// get the observation type:
	if( -1 != nObservationIdentifier){
	    // With -1 nothing is rebuilt and the previous map stays. Otherwise the observation's
	    // collection is resolved, then its phenomenon type, to get the list of category entries.
	    mmc.cdl.NominalPhenomenonType cType = CDLObservationUtilities.retrieveCDLCategoryObservationType( CDLObservationUtilities.retrieveCDLCategoryObservationCollection( nObservationIdentifier).getPhenomenonTypeIdentifier()).getPhenomenonType();
	    // create a placeholder list, one slot per entry
	    List<NominalPhenomenonType.Entry> entries = cType.getPhenomenaMappings();
	    // The list starts with one -1 placeholder per entry so that set can place each name at its
	    // category identifier; set throws IndexOutOfBoundsException for any identifier outside 0
	    // to entries.size() - 1.
	    List<Object> names = new ArrayList<Object>( entries.size());
	    int i = 0;
	    for( Iterator<NominalPhenomenonType.Entry> entryIterator = entries.iterator(); entryIterator.hasNext();){

		names.add( i++, new Integer( -1));
		entryIterator.next();
		
	    }
	    // Starts from empty so the map holds only the current observation's categories.
	    m_sScriptVariableNameMap = new String("");
	    // loop through the entries
	    for( Iterator<NominalPhenomenonType.Entry> entryIterator = entries.iterator(); entryIterator.hasNext();){

		NominalPhenomenonType.Entry entry = entryIterator.next();
		names.set( entry.getPhenomenaIdentifier().getValue(), entry.getPhenomenaName().getString());
		// Appends one line per entry in list order; entries (0,"low") and (1,"high") give
		// "0:low\n1:high\n".
		m_sScriptVariableNameMap = new StringBuffer( m_sScriptVariableNameMap).append( entry.getPhenomenaIdentifier().getValue()).append(":").append( entry.getPhenomenaName().getString()).append( "\n").toString();
	    }
	}
    }

    public void commitScriptName( String sScriptName)
    {	
	m_sScriptName = sScriptName;
    }

    public void commitScriptParameters(String sArguments)
    {	
	// Prefixes the user text with the flag, so "x 3" is stored as "-parameters x 3" and an empty
	// field gives "-parameters ".
	m_sScriptParameters = new StringBuffer().append("-parameters ").append(sArguments).toString();
    }

    protected DataPackage createDataPackage(Parameters cParameter,  AbstractDataType cDataItem)
    {
	// The package identifier is the numeric value of the Parameters constant, and the package type
	// is taken from the wrapped item.
	mmc.cdl.Integer cIdentifier = new mmc.cdl.Integer( cParameter.getValue());
	DataPackage cResult = new DataPackage(cIdentifier, cDataItem.getType(), cDataItem);
	return cResult;
    }

    public int getExperimentIdentifier()
    {
	return m_nExperimentIdentifier;
    }

    public int getObservation()
    {
	return m_nObservationIdentifier;
    }

    public int getOperation()
    {
	return m_knOperation;
    }

    public String getScriptName(){
	return m_sScriptName ;
    }

    public String getScriptParams(){
	return m_sScriptParameters ;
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

    // gets all of the parameters and
    // packs any variable observations along with
    // the rest of the data...
    public DataPackage[] getParameters(){

	// Always seven packages in this order; when an observation is chosen, the name map and
	// variable vector are added, nine in all.
	ArrayList cResult = new ArrayList();
	cResult.add(createDataPackage(Parameters.e_kOperation, new mmc.cdl.Integer(m_knOperation)));
	cResult.add( createDataPackage( Parameters.e_kValue, new mmc.cdl.Integer( m_nValue)));
	cResult.add( createDataPackage( Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double( m_fVariableValue)));
	cResult.add( createDataPackage( Parameters.e_kTarget, new mmc.cdl.Integer( m_knTarget)));
	cResult.add( createDataPackage( Parameters.e_kScriptName, new mmc.cdl.String( m_sScriptName)));
	cResult.add( createDataPackage( Parameters.e_kScriptArguments, new mmc.cdl.String( m_sScriptParameters)));
	cResult.add( createDataPackage( Parameters.e_kVariableIdentifier, new mmc.cdl.Integer( m_nObservationIdentifier)));
	if( -1 != m_nObservationIdentifier){
	    cResult.add( createDataPackage( Parameters.e_kScriptVariableNameMap, new mmc.cdl.String( m_sScriptVariableNameMap)));
	    // getVariable queries the merged observation on each call, so the vector reflects the
	    // current experiment identifier.
	    cResult.add( createDataPackage( Parameters.e_kVariableVector, getVariable()));  
	}
    	return (DataPackage[]) cResult.toArray(new DataPackage[cResult.size()]);
    }

    // gets only the parameters for the script (not for added variables and extra observations)
    public DataPackage[] getScriptParameters(){
	
	// Same seven packages in the same order as getParameters, without the observation-dependent
	// name map and variable vector.
	ArrayList cResult = new ArrayList();
	cResult.add(createDataPackage(Parameters.e_kOperation, new mmc.cdl.Integer(m_knOperation)));
	cResult.add( createDataPackage( Parameters.e_kValue, new mmc.cdl.Integer( m_nValue)));
	cResult.add( createDataPackage( Parameters.e_kUserSpecifiedValue, new mmc.cdl.Double( m_fVariableValue)));
	cResult.add( createDataPackage( Parameters.e_kTarget, new mmc.cdl.Integer( m_knTarget)));
	cResult.add( createDataPackage( Parameters.e_kScriptName, new mmc.cdl.String( m_sScriptName)));
	cResult.add( createDataPackage( Parameters.e_kScriptArguments, new mmc.cdl.String( m_sScriptParameters)));
	cResult.add( createDataPackage( Parameters.e_kVariableIdentifier, new mmc.cdl.Integer( m_nObservationIdentifier)));
    	return (DataPackage[]) cResult.toArray(new DataPackage[cResult.size()]);
    }

    /**
     * Builds an integer vector from the merged observation's map, using each key as the array
     * index and its value as the element. Keys must cover 0 to size - 1: a key outside that range
     * throws ArrayIndexOutOfBoundsException, and a missing key leaves a null slot.
     */
    private Vector getVariable()
    {
	CDLCategoryObservationCollection cObservation = CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment( m_nObservationIdentifier, m_nExperimentIdentifier);
	cObservation.getPhenomenonTypeIdentifier();
	Map map = cObservation.getMap();
	// got the vector, map it
	// Map.Entry-based traversal
	mmc.cdl.Integer[] array = new mmc.cdl.Integer[ map.size()];
	Integer key, value;
	for (Iterator it=map.entrySet().iterator(); it.hasNext(); ) {
	    Map.Entry<Integer,Integer> entry = (Map.Entry<Integer,Integer>)it.next();
	    key = entry.getKey();
	    value = entry.getValue();
	    // For the map {0=2, 1=5} the array becomes [2, 5].
	    array[ key.intValue()] = new mmc.cdl.Integer( value.intValue());
	}
	return new DefaultVector( Type.e_kInteger, new mmc.cdl.Integer( 0), new mmc.cdl.Boolean( false), null, new mmc.cdl.Integer( array.length), array);
    }
    
    public void resetToDefaults(){
    }

    public void setExperimentIdentifier( int identifier){
	this.m_nExperimentIdentifier = identifier;
    }

    public void setParameter(DataPackage cParameter)
    {
        // Dispatches on the package's identifier. Each branch casts the contained item, so an item
        // of the wrong CDL type throws ClassCastException.
        int       nIdentifier = cParameter.getIdentifier().getValue();

        if (nIdentifier == mmc.ui.parameters.preprocessing.Parameters.e_kValue.getValue()){
	    m_nValue = ((mmc.cdl.Integer)cParameter.getContainedDataItem()).getValue();
	} else if( nIdentifier == mmc.ui.parameters.preprocessing.Parameters.e_kVariableIdentifier.getValue()){
	    m_nObservationIdentifier = ((mmc.cdl.Integer)cParameter.getContainedDataItem()).getValue();
	}  else if( nIdentifier == mmc.ui.parameters.preprocessing.Parameters.e_kScriptName.getValue()){
	    m_sScriptName = ((mmc.cdl.String)cParameter.getContainedDataItem()).getString();
	}  else if( nIdentifier == mmc.ui.parameters.preprocessing.Parameters.e_kScriptArguments.getValue()){
	    // Stored as given, without adding the -parameters prefix, so a string produced by
	    // getParameters round-trips unchanged.
	    m_sScriptParameters = ((mmc.cdl.String)cParameter.getContainedDataItem()).getString();
	}  else if( nIdentifier == mmc.ui.parameters.preprocessing.Parameters.e_kUserSpecifiedValue.getValue()){
	    m_fVariableValue = ((mmc.cdl.Double)cParameter.getContainedDataItem()).getValue();
	}  else if( nIdentifier == mmc.ui.parameters.preprocessing.Parameters.e_kScriptVariableNameMap.getValue()){
	    m_sScriptVariableNameMap = ((mmc.cdl.String)cParameter.getContainedDataItem()).getString();
	}  else{
	    // Operation, target, variable vector and any other identifier end up here and are only
	    // logged.
	    CentralController.logMessage(new StringBuffer().append("Ignoring parameter: ").append(cParameter.getIdentifier().getValue()).toString());
    	}
    }
}
