/*
 * Describes an IBIS search experiment for the user interface. It turns the parameter values held
 * in inherited fields into a display name for the experiment node and into arrays of DataPackage
 * objects tagged with IBISParameters identifiers. getParameters and getScriptParameters build the
 * same sequence in the same order, except that only getParameters includes the variable itself.
 * Both always mark the experiment procedure as the search procedure instead of reading it from a
 * field. Both append the background class only when the classifier type is the UGD classifier.
 */
package mmc.ui.parameters.ibis;

import java.util.ArrayList;

import mmc.cdl.DataPackage;

/**
 * The IBISSearchParameterModel class.
 * This class extends IBISParameterModel and implements functionality not present in the superclass.
 */
public class IBISSearchParameterModel extends IBISParameterModel {

    /**
     *	Returns the name of the experiment node to be created.
     */
    public String getExperimentNodeName() {

        // Defaults to "2D" and changes only when the predictor dimension is exactly 1, so any
        // other dimension, including 0 or 3, is labelled "2D".
        String dimension = "2D";

        String variable = getSelectedVariableName();
        String classifier = getSelectedClassifierTypeName();

        if (getPredictorDimension() == 1) {
            dimension = "1D";
        }

        // Produces the variable name in double quotes followed by the classifier name and the
        // dimension; for variable X, classifier name C and dimension 1 the result is "X" IBIS
        // search C 1D, with the quotes kept.
        StringBuffer experimentNodeName = new StringBuffer();
        experimentNodeName.append("\"");
        experimentNodeName.append(variable);
        experimentNodeName.append("\" IBIS search ");
        experimentNodeName.append(classifier);
        experimentNodeName.append(" ");
        experimentNodeName.append(dimension);

        return experimentNodeName.toString();
    }

    /**
     *	Returns the array of parameters.
     */
    public DataPackage[] getParameters() {

        // Entries are added in a fixed order and the returned array keeps that order: nine
        // entries, or ten with the trailing background class.
        ArrayList l_arrayList = new ArrayList();

        l_arrayList.add(createDataPackage(IBISParameters.e_kClassificationType, new mmc.cdl.Integer(m_nClassifierType)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kExperimentProcedure, new mmc.cdl.Integer(IBISParameters.e_kSearchProcedure.getValue())));
        l_arrayList.add(createDataPackage(IBISParameters.e_kVariable, getVariable()));
        l_arrayList.add(createDataPackage(IBISParameters.e_kVariableIdentifier, new mmc.cdl.Integer(m_nVariableIdentifier)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kNumberOfCrossValidationCycles, new mmc.cdl.Integer(m_nNumberOfCrossValidationCycles)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kMinimumStandardDeviation, new mmc.cdl.Double(m_fMinimumStandardDeviation)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kPredictorDimension, new mmc.cdl.Integer(m_nPredictorDimension)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kIBISRandomSeed, new mmc.cdl.Integer(m_nRandomSeed)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kPercentOfCommitteeVotesRequiredForCall, new mmc.cdl.Double(m_fMinimumFractionOfVotesForACall)));

        // The background class identifier is sent only for the UGD classifier; for any other
        // classifier type the array ends at the vote fraction entry.
        if (m_nClassifierType == IBISParameters.e_kUGDClassifier.getValue()) {
            l_arrayList.add(createDataPackage(IBISParameters.e_kBackgroundClassIdentifier, new mmc.cdl.Integer(m_nBackgroundClassIdentifier)));
        }

        return (DataPackage[])l_arrayList.toArray(new DataPackage[l_arrayList.size()]);
    }

    /**
     *	Returns the array of script parameters.
     */
    public DataPackage[] getScriptParameters() {

        // Holds the same entries as getParameters minus the variable data package, so this array
        // has eight entries, or nine with the background class.
        ArrayList l_arrayList = new ArrayList();

        l_arrayList.add(createDataPackage(IBISParameters.e_kClassificationType, new mmc.cdl.Integer(m_nClassifierType)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kExperimentProcedure, new mmc.cdl.Integer(IBISParameters.e_kSearchProcedure.getValue())));
        l_arrayList.add(createDataPackage(IBISParameters.e_kVariableIdentifier, new mmc.cdl.Integer(m_nVariableIdentifier)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kNumberOfCrossValidationCycles, new mmc.cdl.Integer(m_nNumberOfCrossValidationCycles)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kMinimumStandardDeviation, new mmc.cdl.Double(m_fMinimumStandardDeviation)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kPredictorDimension, new mmc.cdl.Integer(m_nPredictorDimension)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kIBISRandomSeed, new mmc.cdl.Integer(m_nRandomSeed)));
        l_arrayList.add(createDataPackage(IBISParameters.e_kPercentOfCommitteeVotesRequiredForCall, new mmc.cdl.Double(m_fMinimumFractionOfVotesForACall)));

        if (m_nClassifierType == IBISParameters.e_kUGDClassifier.getValue()) {
            l_arrayList.add(createDataPackage(IBISParameters.e_kBackgroundClassIdentifier, new mmc.cdl.Integer(m_nBackgroundClassIdentifier)));
        }

        return (DataPackage[])l_arrayList.toArray(new DataPackage[l_arrayList.size()]);
    }
}
