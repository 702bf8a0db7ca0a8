package mmc.ui.parameters.decision_tree;

import java.util.Map;

import mmc.cdl.DataPackage;
import mmc.cdl.Type;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultVector;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;

/**
 * The decision tree model.
 */
public class DecisionTreeClassificationParameterModel
{
    /**
     * The current experiment family id of the experiment. This is used to calculate the choices.
     */
    protected int
        m_nExperimentFamilyIdentifier = -1,

    /**
     * This is the identifier of the variable we are going to use in the analysis chosen by the user.
     */
    m_nVariableIdentifier = -1,

    /**
     * The fitness function we are going to use.
     */
    m_nFitnessFunctionEnumeration = -1;


    // Accessing
    /**
     * Answers the operation type of this model.
     * @return 0.
     */
    public int getOperationType()
    {
        // Always 0, whatever the parameters are.
        return 0;
    }

    public int getExperimentFamilyIdentifier()
    {
        return m_nExperimentFamilyIdentifier;
    }

    /**
     * Sets the variable that we will use for the analysis.
     * @param nVariableIdentifier           The identifier of the new variable.
     */
    public void setVariable(
        int                 nVariableIdentifier
        )
    {
        // Assigns only when the identifier differs, so setting the same variable again is a no-op.
        if (m_nVariableIdentifier != nVariableIdentifier)
        {
            int oldVariableIdentifier = m_nVariableIdentifier;
            m_nVariableIdentifier = nVariableIdentifier;
        }
    }

    /**
     * Gets all the parameters for this type of analysis.
     * @return                          The parameters to send to the decision tree server.
     */
    public DataPackage[] getParameters()
    {
        final DataPackage[]
            parameters = new DataPackage[4];

        // Always four packages in this fixed order, each keyed by an integer code and typed. Slot
        // 3 carries the fitness enumeration, which is still -1 if setFitnessFunctionToUse was
        // never called.
        parameters[0] = new DataPackage(new mmc.cdl.Integer(25000), Type.e_kBoolean, new mmc.cdl.Boolean(true));

        parameters[1] = new DataPackage(new mmc.cdl.Integer(25100), Type.e_kInteger, new mmc.cdl.Integer(
                            -1));

        parameters[2] = new DataPackage(new mmc.cdl.Integer(25101), Type.e_kVector, getVariable());

        parameters[3] = new DataPackage(new mmc.cdl.Integer(25102), Type.e_kInteger, new mmc.cdl.Integer(
                            m_nFitnessFunctionEnumeration));

        return parameters;
    }

    /**
     * Converts the map of the selected variable to a vector.
     * @return                          The integer vector holding, at each key of the variable's
     *                                  map, the value mapped to that key.
     */
    protected Vector getVariable()
    {
        CDLCategoryObservationCollection
            decisionVariable;
        Map<Integer, Integer>
            map;

        // Uses the current variable identifier, which is -1 until setVariable has run.
        decisionVariable = CDLObservationUtilities.retrieveCDLCategoryObservationCollection(m_nVariableIdentifier);
        decisionVariable.getPhenomenonTypeIdentifier();

        map = decisionVariable.getMap();

        mmc.cdl.Integer[]
            vector = new mmc.cdl.Integer[map.size()];

        for (Map.Entry<Integer, Integer> entry : map.entrySet())
        {
            int nDatum = entry.getKey();
            int nObservationRowIndex = entry.getValue();

            // Keys are used directly as array indices, so they must be exactly 0 to size-1. A
            // larger or negative key throws ArrayIndexOutOfBoundsException, and a gap leaves a
            // null slot. For example, {0->2, 1->5, 2->2} gives [2, 5, 2].
            vector[nDatum] = new mmc.cdl.Integer(nObservationRowIndex);
        }

        // The length passed equals the number of map entries.
        return new DefaultVector(Type.e_kInteger, new mmc.cdl.Integer(0), new mmc.cdl.Boolean(false),
                                 null, new mmc.cdl.Integer(vector.length), vector);
    }

    /**
     * Sets the variable vector for this decision tree.
     *
     * @param   nVariableIdentifiers    The identifier for the CDLCategoryObservationCollection used to
     *                                  model the decision variable.
     */    
    public void setVariableVector(
        int[]               nVariableIdentifiers)
    {
        if (nVariableIdentifiers == null || nVariableIdentifiers.length == 0)
            throw new IllegalArgumentException("The variable vector can not be empty or null.");
    }

    public int[] getGeneIdentifiers(){
        return new int[0];
    }

    public void resetToDefaults()
    {
    }

    /**
     * Sets the fitness function for the decision tree.
     * @param nFitnessFunctionEnumeration   The enumeration representing the fitness function.
     */
    public void setFitnessFunctionToUse(int nFitnessFunctionEnumeration)
    {
        // No range check here; the view passes 25500 or 25501.
        m_nFitnessFunctionEnumeration = nFitnessFunctionEnumeration;
    }

    public void setExperimentFamilyIdentifier(int nExperimentFamilyIdentifier)
    {
        m_nExperimentFamilyIdentifier = nExperimentFamilyIdentifier;
    }
}
