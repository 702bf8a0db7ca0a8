/*
 * Holds the settings for running an IBIS prediction and flattens them into an ordered array of
 * data packages. Plain values from this class and from IBISParameterModel become keyed packages.
 * The trained classifier's means, covariances, priors, class identifiers and class count are
 * requested as output queries against the classifier experiment folder. getParameters picks
 * between two tails: pixel-grid bounds when pixel generation is on, or the predicted-variable
 * name, description, type and vote fraction when it is off.
 * setClassifierExperimentFolderIdentifier must be called before getParameters, or every query
 * targets folder -1.
 */
package mmc.ui.parameters.ibis;

import java.util.ArrayList;

import mmc.cdl.DataPackage;
import mmc.util.QueryDataPackageCreator;

public class IBISPredictParameterModel extends IBISParameterModel {

    private boolean m_bGeneratePixelData;

    private double m_fMaxX;

    private double m_fMaxY;

    private double m_fMinX;

    private double m_fMinY;

    private int m_nNumberOfStepsX;

    private int m_nNumberOfStepsY;

    private int m_nClassifierExperimentFolderIdentifier;

    /**
     * Every numeric field starts at -1 and pixel generation starts off; getParameters does not
     * check for these values, so unset bounds or step counts are sent as -1 if pixel generation is
     * later enabled.
     */
    public IBISPredictParameterModel() {
        super();
        m_bGeneratePixelData = false;
        m_fMaxX = -1.;
        m_fMaxY = -1.;
        m_fMinX = -1.;
        m_fMinY = -1.;
        m_nNumberOfStepsX = -1;
        m_nNumberOfStepsY = -1;
        m_nClassifierExperimentFolderIdentifier = -1;
        // m_nProcedure is inherited; getParameters writes the prediction procedure code directly
        // rather than reading this field.
        m_nProcedure = IBISParameters.e_kPredictionProcedure.getValue();
    }

    public void setClassifierExperimentFolderIdentifier(final int nIdentifier) {
        m_nClassifierExperimentFolderIdentifier = nIdentifier;
    }

    /**
     * Return array of data packages representing the parameters.
     * 
     * @return Data packages.
     */
    public DataPackage[] getParameters() {

        // The entry count depends on three switches. For example, a non-UGD classifier with pixel
        // generation off yields 9 common entries, 4 predicted-variable entries and the dimension,
        // 14 in all, and a UGD classifier adds 2 more. With pixel generation on and
        // getPredictorDimension() returning 2, a non-UGD classifier yields 9 + 7 + 1 = 17.
        final ArrayList kList = new ArrayList();

        kList.add(createDataPackage(IBISParameters.e_kClassificationType, new mmc.cdl.Integer(m_nClassifierType)));

        kList.add(createDataPackage(IBISParameters.e_kExperimentProcedure, new mmc.cdl.Integer(IBISParameters.e_kPredictionProcedure
                .getValue())));

        kList.add(createDataPackage(IBISParameters.e_kNumberOfCrossValidationCycles, new mmc.cdl.Integer(m_nNumberOfCrossValidationCycles)));

        // Query for Class means:
        kList.add(QueryDataPackageCreator.createExtendedOutputQuery(m_nClassifierExperimentFolderIdentifier,
                IBISParameters.e_kClassMean.getValue(), IBISParameters.e_kClassMean.getValue()));

        // Query for Class covariances:
        kList.add(QueryDataPackageCreator.createExtendedOutputQuery(m_nClassifierExperimentFolderIdentifier,
                IBISParameters.e_kClassCovariance.getValue(), IBISParameters.e_kClassCovariance.getValue()));

        // Query for Class priors:
        kList.add(QueryDataPackageCreator.createExtendedOutputQuery(m_nClassifierExperimentFolderIdentifier,
                IBISParameters.e_kClassPriors.getValue(), IBISParameters.e_kClassPriors.getValue()));

        // Query for class identifiers
        kList.add(QueryDataPackageCreator.createExtendedOutputQuery(m_nClassifierExperimentFolderIdentifier,
                IBISParameters.e_kOutputClassIdentifiers.getValue(), IBISParameters.e_kOutputClassIdentifiers.getValue()));

        // Query for number of classes for the predicted variable
        kList.add(QueryDataPackageCreator.createExtendedOutputQuery(m_nClassifierExperimentFolderIdentifier,
                IBISParameters.e_kNumberOfClassesInVariable.getValue(), IBISParameters.e_kNumberOfClassesInVariable.getValue()));

        kList.add(createDataPackage(IBISParameters.e_kGeneIdentifiers, createGeneIdentifierVector()));

        // Only the UGD classifier gets the background range query and the background class
        // identifier; any other classifier type sends neither.
        if (m_nClassifierType == IBISParameters.e_kUGDClassifier.getValue()) {

            // Query for background range
            kList.add(QueryDataPackageCreator.createExtendedOutputQuery(m_nClassifierExperimentFolderIdentifier,
                    IBISParameters.e_kBackgroundRange.getValue(), IBISParameters.e_kBackgroundRange.getValue()));

            // Background class identifier
            kList.add(createDataPackage(IBISParameters.e_kBackgroundClassIdentifier, new mmc.cdl.Integer(m_nBackgroundClassIdentifier)));
        }

        // The two branches are exclusive: a pixel-data request never carries the
        // predicted-variable name, description, type or vote fraction, and a normal prediction
        // never carries grid bounds.
        if (isPixelDataGenerationRequired()) {

            // Generate pixel data
            kList.add(createDataPackage(IBISParameters.e_kGeneratePixelData, new mmc.cdl.Boolean(m_bGeneratePixelData)));

            // Max X
            kList.add(createDataPackage(IBISParameters.e_kMaxX, new mmc.cdl.Double(m_fMaxX)));

            // Min X
            kList.add(createDataPackage(IBISParameters.e_kMinX, new mmc.cdl.Double(m_fMinX)));

            // Num steps X
            kList.add(createDataPackage(IBISParameters.e_kNumberOfStepsX, new mmc.cdl.Integer(m_nNumberOfStepsX)));

            // Y bounds and steps are sent only for a two-dimensional predictor; any other
            // dimension gets the X axis alone, so Y settings are left out even if set.
            if (getPredictorDimension() == 2) {

                // Max Y
                kList.add(createDataPackage(IBISParameters.e_kMaxY, new mmc.cdl.Double(m_fMaxY)));

                // Min Y
                kList.add(createDataPackage(IBISParameters.e_kMinY, new mmc.cdl.Double(m_fMinY)));

                // Num steps y
                kList.add(createDataPackage(IBISParameters.e_kNumberOfStepsY, new mmc.cdl.Integer(m_nNumberOfStepsY)));
            }
        } else {

            // Predicted variable type id
            kList.add(createDataPackage(IBISParameters.e_kPredictedVariableTypeIdentifier, new mmc.cdl.Integer(
                    m_nPredictedVariableTypeIdentifier)));

            // Predicted variable name
            kList
                    .add(createDataPackage(IBISParameters.e_kPredictedVariableName, new mmc.cdl.String(m_sPredictedVariableName)));

            // Predicted observation description
            kList.add(createDataPackage(IBISParameters.e_kPredictedObservationDescription, new mmc.cdl.String(
                    m_sPredictedVariableDescription)));

            // Min fraction
            kList.add(createDataPackage(IBISParameters.e_kPercentOfCommitteeVotesRequiredForCall, new mmc.cdl.Double(
                    m_fMinimumFractionOfVotesForACall)));
        }

        // Predictor dimension
        kList.add(createDataPackage(IBISParameters.e_kPredictorDimension, new mmc.cdl.Integer(m_nPredictorDimension)));

        // The predictor dimension is always the last entry; passing a typed array makes toArray
        // return DataPackage[], so the cast cannot fail.
        return (DataPackage[]) kList.toArray(new DataPackage[kList.size()]);
    }

    /**
     * Is pixel data generation among the parameters?
     * 
     * @return True if pixel data generation is required.
     */
    public boolean isPixelDataGenerationRequired() {
        return m_bGeneratePixelData;
    }

    /**
     * getParameters enters the pixel branch only when this flag is true, so the
     * e_kGeneratePixelData package it emits always carries true.
     */
    public void setGeneratePixelData(final boolean bGeneratePixelData) {
        m_bGeneratePixelData = bGeneratePixelData;
    }

    public double getMaxX() {
        return m_fMaxX;
    }

    /**
     * The bound and step setters accept any value without range checks, so a minimum above its
     * maximum or a zero step count passes through to the packages unchanged.
     */
    public void setMaxX(final double fMaxX) {
        this.m_fMaxX = fMaxX;
    }

    public double getMaxY() {
        return m_fMaxY;
    }

    public void setMaxY(final double fMaxY) {
        this.m_fMaxY = fMaxY;
    }

    public double getMinX() {
        return m_fMinX;
    }

    public void setMinX(final double fMinX) {
        this.m_fMinX = fMinX;
    }

    public double getMinY() {
        return m_fMinY;
    }

    public void setMinY(final double fMinY) {
        this.m_fMinY = fMinY;
    }

    public int getNumberOfStepsX() {
        return m_nNumberOfStepsX;
    }

    public void setNumberOfStepsX(final int nNumberOfStepsX) {
        this.m_nNumberOfStepsX = nNumberOfStepsX;
    }

    public int getNumberOfStepsY() {
        return m_nNumberOfStepsY;
    }

    public void setNumberOfStepsY(final int nNumberOfStepsY) {
        this.m_nNumberOfStepsY = nNumberOfStepsY;
    }
}
