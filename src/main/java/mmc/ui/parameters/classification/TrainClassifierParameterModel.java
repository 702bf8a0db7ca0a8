/*
 * Holds the editable settings for a classifier training run as a fixed array of ParameterInfo
 * slots, each pairing a numeric identifier with a default and a current CDL value. Typed getters
 * read a slot by its position in that array and cast its value to the type created in the
 * constructor. Each setter checks its range, then builds a DataPackage and passes it to
 * setParameter, which finds the slot by identifier and checks the type. getParameters exports all
 * slots for the caller, and resetToDefaults puts the defaults back. setDatasetDimensions and
 * setExperimentIdentifier feed state that later setters read, so they should be called first.
 */
package mmc.ui.parameters.classification;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.default_impl.DefaultTable;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.table.EditableTableModel;
import mmc.table.adapter.TableModelToCDLTableAdapter;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.parameters.AbstractParameterModel;
import mmc.ui.parameters.DescriptiveIllegalArgumentException;

public final class TrainClassifierParameterModel
extends AbstractParameterModel
{
    /**
     * Positions of each setting in m_karParameterInfo; the getters and setters use the same
     * positions as literals, so the constructor's array order must match these values.
     */
    private static final int m_knIndexNumberOfComponentClassifiers = 0;
    private static final int m_knIndexNumberOfHiddenUnits = 1;
    private static final int m_knIndexInputTrainingCategory = 2;
    private static final int m_knIndexInputTestPattern = 3;
    private static final int m_knIndexInputTestCategory = 4;
    private static final int m_knIndexConjugateGradientDescentVariant = 5;
    private static final int m_knIndexStoppingCriterionThreshold = 6;
    private static final int m_knIndexGlobalDecisionRuleThreshold = 7;
    private static final int m_knIndexNumberOfConjugateGradientDescentSteps = 8;
    private static final int m_knIndexMaximumNumberOfTrainingIterations = 9;
    private static final int m_knIndexClassificationRandomSeed = 10;
    private static final int m_knIndexClassificationPhenomenonTypeIdentifier = 11;
    private static final int m_knIndexUserDefinedNameForPredictedCategorical = 12;
    private static final int m_knIndexUserDefinedDescriptionForPredictedCategorical = 13;
    private static final int m_knIndexCategoricalObservationCollectionIdentifier = 14;
    private static final int m_knIndexEnablePocketAlgorithm = 15;
    private static final int m_knIndexEnableSVM = 16;
    private static final int m_knIndexSVMKernelType = 17;
    private static final int m_knIndexSVMDegree = 18;
    private static final int m_knIndexSVMGamma = 19;
    private static final int m_knIndexSVMCoefficient = 20;
    private static final int m_knIndexSVMCost = 21;
    /**
     * Drawn once per instance, so each new model starts with its own default seed; resetToDefaults
     * restores this same seed rather than drawing a new one.
     */
    private final int m_knDefaultRandomSeed;
    public Table m_rTrainingCategory;
    public Table m_rTestPattern;
    public Table m_rTestCategory;
    /**
     * One slot per setting, in the index order above; identifiers jump from 20011 to 20013 and the
     * SVM block starts at 23000, so position and identifier are not related by arithmetic.
     */
    private final ParameterInfo[] m_karParameterInfo;
    public static final String m_ksPolakRibiereGradient = new String("polak-ribiere");
    public static final String m_ksFletcherReeves = new String("fletcher-reeves");
    private int m_nExperimentIdentifier;
    private int m_nNumberOfSamples;
    private int m_nNumberOfGenes;

    public TrainClassifierParameterModel() {
        m_knDefaultRandomSeed = new Random().nextInt();
        // Each default object also becomes the slot's first current value; the type of that
        // default is what setParameter later requires of any incoming value for the slot.
        m_karParameterInfo = new ParameterInfo[] {
            new ParameterInfo("Number of Component Classifiers", 20000, new mmc.cdl.Integer(10)), 
            new ParameterInfo("Number of Hidden Units", 20001, new mmc.cdl.Integer(4)), 
            new ParameterInfo("Training categories", 20002, new DefaultTable()), 
            new ParameterInfo("Test patterns", 20003, new DefaultTable()), 
            new ParameterInfo("Test categories", 20004, new DefaultTable()), 
            new ParameterInfo("Conjugate Gradient Descent Variant", 20005, new mmc.cdl.String(TrainClassifierParameterModel.m_ksPolakRibiereGradient)), 
            new ParameterInfo("Stopping Criterion Threshold", 20006, new mmc.cdl.Double(0.001)), 
            new ParameterInfo("Global Decision Rule Threshold", 20007, new mmc.cdl.Double(0.667)), 
            new ParameterInfo("Number Of Conjugate Gradient Descent Steps", 20008, new mmc.cdl.Integer(10)), 
            new ParameterInfo("Maximum Number Of Training Iterations", 20009, new mmc.cdl.Integer(10)), 
            new ParameterInfo("Random Seed", 20010, new mmc.cdl.Integer(m_knDefaultRandomSeed)), 
            new ParameterInfo("PhenomenonTypeIdentifier", 20011, new mmc.cdl.Integer(0)), 
            new ParameterInfo("Variable Name", 20013, new mmc.cdl.String("")), 
            new ParameterInfo("Variable Description", 20014, new mmc.cdl.String("")), 
            new ParameterInfo("Variable Identifier", 20015, new mmc.cdl.Integer(0)), 
            new ParameterInfo("Enable Pocket Algorithm", 20016, new mmc.cdl.Boolean(false)), 
            new ParameterInfo("Run as SVM", 23000, new mmc.cdl.Boolean(false)), 
            new ParameterInfo("Kernal Type", 23002, new mmc.cdl.Integer(0)), 
            new ParameterInfo("Degree", 23003, new mmc.cdl.Integer(2)), 
            new ParameterInfo("Gamma", 23004, new mmc.cdl.Double(0.2)), 
            new ParameterInfo("Coefficient", 23005, new mmc.cdl.Double(0.0)), 
            new ParameterInfo("Cost", 23008, new mmc.cdl.Double(1.0))
        };
        // -1 stands until setExperimentIdentifier runs and is passed as-is to the collection
        // lookup in setCategoricalObservationCollectionIdentifier.
        m_nExperimentIdentifier = -1;
        // Placeholder dataset size of 10 samples and 10 genes; the classifier-count and
        // hidden-unit checks use these until setDatasetDimensions replaces them.
        m_nNumberOfSamples = 10;
        m_nNumberOfGenes = 10;
    }

    public int getCategoricalObservationCollectionIdentifier() {
        return ((mmc.cdl.Integer)m_karParameterInfo[14].m_rValue).getValue();
    }

    public String getConjugateGradientDescentVariant() {
        return ((mmc.cdl.String)m_karParameterInfo[5].m_rValue).getString();
    }

    public int getExperimentIdentifier() {
        return m_nExperimentIdentifier;
    }

    public double getGlobalDecisionRuleThreshold() {
        return ((mmc.cdl.Double)m_karParameterInfo[7].m_rValue).getValue();
    }

    public int getMaximumNumberOfTrainingIterations() {
        return ((mmc.cdl.Integer)m_karParameterInfo[9].m_rValue).getValue();
    }

    public int getNumberOfComponentClassifiers() {
        return ((mmc.cdl.Integer)m_karParameterInfo[0].m_rValue).getValue();
    }

    public int getNumberOfConjugateGradientDescentSteps() {
        return ((mmc.cdl.Integer)m_karParameterInfo[8].m_rValue).getValue();
    }

    public int getNumberOfHiddenUnits() {
        return ((mmc.cdl.Integer)m_karParameterInfo[1].m_rValue).getValue();
    }

    public int getPhenomenonTypeIdentifier() {
        return ((mmc.cdl.Integer)m_karParameterInfo[11].m_rValue).getValue();
    }

    public int getRandomSeed() {
        return ((mmc.cdl.Integer)m_karParameterInfo[10].m_rValue).getValue();
    }

    public boolean getSVMEnabled() {
        return ((mmc.cdl.Boolean)m_karParameterInfo[16].m_rValue).getValue();
    }

    public int getSVMKernelType() {
        return ((mmc.cdl.Integer)m_karParameterInfo[17].m_rValue).getValue();
    }

    /**
     * Only kernel type 1 (Polynomial) reports a degree.
     */
    public boolean kernelHasDegree() {
        return 1 == getSVMKernelType();
    }

    /**
     * Polynomial, Radial and Sigmoidal use gamma; Linear does not.
     */
    public boolean kernelHasGamma() {
        // Unknown kernel codes such as 4 report no gamma, since only 1, 2 and 3 match.
        final int nKernelType = getSVMKernelType();
        return 1 == nKernelType || 2 == nKernelType || 3 == nKernelType;
    }

    /**
     * Any non-zero code counts, so Polynomial, Radial, Sigmoidal and any unrecognized code all
     * report a coefficient; only Linear (0) does not.
     */
    public boolean kernelHasCoefficient() {
        return 0 != getSVMKernelType();
    }

    public String getSVMKernelTypeName() {
        // Maps codes 0 to 3 to display names; any other code falls through to the initial
        // placeholder string.
        final int nKernelType = ((mmc.cdl.Integer)m_karParameterInfo[17].m_rValue).getValue();
        String sKernelType = "UKNOWN";
        if (0 == nKernelType) {
            sKernelType = "Linear";
        }
        else if (1 == nKernelType) {
            sKernelType = "Polynomial";
        }
        else if (2 == nKernelType) {
            sKernelType = "Radial";
        }
        else if (3 == nKernelType) {
            sKernelType = "Sigmoidal";
        }
        return sKernelType;
    }

    public int getSVMDegree() {
        return ((mmc.cdl.Integer)m_karParameterInfo[18].m_rValue).getValue();
    }

    public double getSVMGamma() {
        return ((mmc.cdl.Double)m_karParameterInfo[19].m_rValue).getValue();
    }

    public double getSVMCoefficient() {
        return ((mmc.cdl.Double)m_karParameterInfo[20].m_rValue).getValue();
    }

    public double getSVMCost() {
        return ((mmc.cdl.Double)m_karParameterInfo[21].m_rValue).getValue();
    }

    public DataPackage[] getParameters() {
        // Builds one package per slot, in slot order, carrying the identifier, the type of the
        // current value and the current value object.
        final DataPackage[] arrParameters = new DataPackage[m_karParameterInfo.length];
        for (int nParameter = 0; nParameter != m_karParameterInfo.length; ++nParameter) {
            arrParameters[nParameter] = new DataPackage(m_karParameterInfo[nParameter].m_krIdentifier, m_karParameterInfo[nParameter].m_rValue.getType(), m_karParameterInfo[nParameter].m_rValue);
        }
        return arrParameters;
    }

    public double getStoppingCriterionThreshold() {
        return ((mmc.cdl.Double)m_karParameterInfo[6].m_rValue).getValue();
    }

    public boolean isPocketAlgorithmEnabled() {
        return ((mmc.cdl.Boolean)m_karParameterInfo[15].m_rValue).getValue();
    }

    public void resetToDefaults() {
        // Assigns each slot's default object back as its current value; this restores the defaults
        // because setters replace a slot's value and do not change the default object.
        for (int nParameter = 0; nParameter != m_karParameterInfo.length; ++nParameter) {
            m_karParameterInfo[nParameter].m_rValue = m_karParameterInfo[nParameter].m_krDefaultValue;
        }
    }

    public void setCategoricalObservationCollectionIdentifier(final int categoryCollectionIdentifier) {
    	// Looks the collection up for the current experiment identifier, so
    	// setExperimentIdentifier must run first or the lookup uses -1.
    	final CDLCategoryObservationCollection collection = CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(categoryCollectionIdentifier, m_nExperimentIdentifier);
    	// The phenomenon type is copied from the collection before the table is built, so it is
    	// stored even if table building later fails.
    	setPhenomenonTypeIdentifier(collection.getPhenomenonTypeIdentifier());
    	final Map mapSamplesToCategories = collection.getMap();
    	final EditableTableModel model = new DoubleEditableTableModel();

    	// Rows are first sized to every map entry, including negative sample keys that the loop
    	// then skips.
    	model.setRowCount(mapSamplesToCategories.size());
    	model.setColumnCount(1);
    	int row = 0;
    	for (Iterator i = mapSamplesToCategories.entrySet().iterator(); i.hasNext(); ) {
    		final Map.Entry entry = (Map.Entry)i.next();
    		final int sample = ((Integer)entry.getKey()).intValue();
    		// Negative sample keys are skipped and do not count toward row.
    		if (sample < 0) {
    			continue;
    		}
    		++row;
    		final double category = (double)((Integer)entry.getValue()).intValue();

    		// Each category is stored as a double in column 0 at the row numbered by its sample
    		// key.
    		model.setValueAt(sample, 0, new Double(category));
    	}
    	// Shrinks the table to the count of non-negative keys; for a map {-1:3, 0:1, 1:2} the
    	// table starts with 3 rows and ends with 2.
    	model.setRowCount(row);
    	setTrainingCategory(new TableModelToCDLTableAdapter(model));
        // The collection identifier is stored last, after the training table has been replaced.
        setParameter(new DataPackage(m_karParameterInfo[14].m_krIdentifier, m_karParameterInfo[14].m_krDefaultValue.getType(), new mmc.cdl.Integer(categoryCollectionIdentifier)));
    }

    public void setConjugateGradientDescentVariant(final String sConjugateGradientDescentVariant) {
        setParameter(new DataPackage(m_karParameterInfo[5].m_krIdentifier, m_karParameterInfo[5].m_krDefaultValue.getType(), new mmc.cdl.String(sConjugateGradientDescentVariant)));
    }

    public void setExperimentIdentifier(final int nExperimentIdentifier) {
        m_nExperimentIdentifier = nExperimentIdentifier;
    }

    public void setGlobalDecisionRuleThreshold(final double dGlobalDecisionRuleThreshold) {
        // Accepts the range (0, 1]: 0.0 is rejected and 1.0 is accepted.
        if (0.0 >= dGlobalDecisionRuleThreshold || 1.0 < dGlobalDecisionRuleThreshold) {
            throw new DescriptiveIllegalArgumentException(new String[] { "Value must be between 0 and 1" });
        }
        setParameter(new DataPackage(m_karParameterInfo[7].m_krIdentifier, m_karParameterInfo[7].m_krDefaultValue.getType(), new mmc.cdl.Double(dGlobalDecisionRuleThreshold)));
    }

    public void setMaximumNumberOfTrainingIterations(final int nMaximumNumberOfTrainingIterations) {
        // Any value of 1 or more is accepted; the upper figure in the message is advice and is not
        // checked.
        if (1 > nMaximumNumberOfTrainingIterations) {
            throw new DescriptiveIllegalArgumentException(new String[] { "The maximum number of iterations must be greater than 0.", "In general, the maximum iterations should be less than 10,000." });
        }
        setParameter(new DataPackage(m_karParameterInfo[9].m_krIdentifier, m_karParameterInfo[9].m_krDefaultValue.getType(), new mmc.cdl.Integer(nMaximumNumberOfTrainingIterations)));
    }

    public void setNumberOfConjugateGradientDescentSteps(final int nNumberOfConjugateGradientDescentSteps) {
        // Values below 2 are rejected, so 2 is the smallest accepted count.
        if (2 > nNumberOfConjugateGradientDescentSteps) {
            throw new DescriptiveIllegalArgumentException(new String[] { "The number of conjugate gradient steps must be greater than 2.", "In general, the number of steps should be much less than 1,000." });
        }
        setParameter(new DataPackage(m_karParameterInfo[8].m_krIdentifier, m_karParameterInfo[8].m_krDefaultValue.getType(), new mmc.cdl.Integer(nNumberOfConjugateGradientDescentSteps)));
    }

    public void setNumberOfComponentClassifiers(final int nNumberOfComponentClassifiers) {
        // Upper bound comes from m_nNumberOfSamples, so with the placeholder of 10 samples any
        // value from 2 to 10 passes; call setDatasetDimensions first for the real limit.
        if (2 > nNumberOfComponentClassifiers || m_nNumberOfSamples < nNumberOfComponentClassifiers) {
            throw new DescriptiveIllegalArgumentException(new String[] { "The number of learners must be between 2 and the number of", "samples in the dataset (inclusive)." });
        }
        setParameter(new DataPackage(m_karParameterInfo[0].m_krIdentifier, m_karParameterInfo[0].m_krDefaultValue.getType(), new mmc.cdl.Integer(nNumberOfComponentClassifiers)));
    }

    public void setNumberOfHiddenUnits(final int nNumberOfHiddenUnits) {
        // Bound is four times the gene count; with 10 genes, values 1 to 40 pass and 41 is
        // rejected.
        if (0 >= nNumberOfHiddenUnits || 4 * m_nNumberOfGenes < nNumberOfHiddenUnits) {
            throw new DescriptiveIllegalArgumentException(new String[] { "The number of hidden units must be between 1 and four times the", "number of genes in the dataset (inclusive). In general, the number", "of hidden units should be much smaller than the number of genes" });
        }
        setParameter(new DataPackage(m_karParameterInfo[1].m_krIdentifier, m_karParameterInfo[1].m_krDefaultValue.getType(), new mmc.cdl.Integer(nNumberOfHiddenUnits)));
    }

    public void setPhenomenonTypeIdentifier(final int nPhenomenonTypeIdentifier) {
    	this.setParameter(new DataPackage(m_karParameterInfo[11].m_krIdentifier, m_karParameterInfo[11].m_krDefaultValue.getType(), new mmc.cdl.Integer(nPhenomenonTypeIdentifier)));
    }

    public void setPocketAlgorithmEnabled(final boolean fUsePocketAlgorithm) {
        this.setParameter(new DataPackage(m_karParameterInfo[15].m_krIdentifier, m_karParameterInfo[15].m_krDefaultValue.getType(), new mmc.cdl.Boolean(fUsePocketAlgorithm)));
    }

    public void setSVMEnabled(final boolean fEnabled) {
        this.setParameter(new DataPackage(m_karParameterInfo[16].m_krIdentifier, m_karParameterInfo[16].m_krDefaultValue.getType(), new mmc.cdl.Boolean(fEnabled)));
    }

    /**
     * No range check here; codes outside 0 to 3 are stored and later reported by
     * getSVMKernelTypeName as unknown.
     */
    public void setSVMKernelType(final int nKernelType) {
        this.setParameter(new DataPackage(m_karParameterInfo[17].m_krIdentifier, m_karParameterInfo[17].m_krDefaultValue.getType(), new mmc.cdl.Integer(nKernelType)));
    }

    /**
     * Degree, gamma, coefficient and cost are stored without range checks, unlike the training
     * settings above.
     */
    public void setSVMDegree(final int nDegree) {
        this.setParameter(new DataPackage(m_karParameterInfo[18].m_krIdentifier, m_karParameterInfo[18].m_krDefaultValue.getType(), new mmc.cdl.Integer(nDegree)));
    }

    public void setSVMGamma(final double dGamma) {
        this.setParameter(new DataPackage(m_karParameterInfo[19].m_krIdentifier, m_karParameterInfo[19].m_krDefaultValue.getType(), new mmc.cdl.Double(dGamma)));
    }

    public void setSVMCoefficient(final double dCoefficient) {
        this.setParameter(new DataPackage(m_karParameterInfo[20].m_krIdentifier, m_karParameterInfo[20].m_krDefaultValue.getType(), new mmc.cdl.Double(dCoefficient)));
    }

    public void setSVMCost(final double dCost) {
        this.setParameter(new DataPackage(m_karParameterInfo[21].m_krIdentifier, m_karParameterInfo[21].m_krDefaultValue.getType(), new mmc.cdl.Double(dCost)));
    }

    public void setStoppingCriterionThreshold(final double dStoppingCriterionThreshold) {
        // Zero and negative thresholds are rejected; there is no upper limit.
        if (0.0 >= dStoppingCriterionThreshold) {
            throw new DescriptiveIllegalArgumentException(new String[] { "The mean squared error fractional change value must be", "greater than zero." });
        }
        setParameter(new DataPackage(m_karParameterInfo[6].m_krIdentifier, m_karParameterInfo[6].m_krDefaultValue.getType(), new mmc.cdl.Double(dStoppingCriterionThreshold)));
    }

    public void setRandomSeed(final int nRandomSeed) {
        setParameter(new DataPackage(m_karParameterInfo[10].m_krIdentifier, m_karParameterInfo[10].m_krDefaultValue.getType(), new mmc.cdl.Integer(nRandomSeed)));
    }

    public void setTestCategory(final Table rTable) {
        // The table object itself is stored as the slot value; its type must equal that of the
        // default DefaultTable, or setParameter rejects it.
        setParameter(new DataPackage(m_karParameterInfo[4].m_krIdentifier, m_karParameterInfo[4].m_krDefaultValue.getType(), rTable));
    }

    public void setTestPattern(final Table rTable) {
        setParameter(new DataPackage(m_karParameterInfo[3].m_krIdentifier, m_karParameterInfo[3].m_krDefaultValue.getType(), rTable));
    }

    public void setTrainingCategory(final Table rTable) {
        setParameter(new DataPackage(m_karParameterInfo[2].m_krIdentifier, m_karParameterInfo[2].m_krDefaultValue.getType(), rTable));
    }

    /**
     * Single entry point that all typed setters go through; callers may also pass packages built
     * elsewhere, such as entries from getParameters.
     */
    public void setParameter(final DataPackage rDataPackage) {
        final mmc.cdl.Integer rParameterIdentifier = rDataPackage.getIdentifier();
        // Packages with identifier 20012 are dropped without error before any lookup or type
        // check.
        if (rParameterIdentifier.getValue() == 20012) {
            return;
        }
        final Type krDataType = rDataPackage.getContainedType();
        final AbstractDataType rValue = rDataPackage.getContainedDataItem();
        int nParameterIndex = -1;
        // Linear search comparing the identifier objects with equals against each slot in array
        // order; the first match wins.
        for (int nParameter = 0; nParameter != m_karParameterInfo.length; ++nParameter) {
            if (rParameterIdentifier.equals(m_karParameterInfo[nParameter].m_krIdentifier)) {
                nParameterIndex = nParameter;
                break;
            }
        }
        // An identifier that matches no slot raises IllegalArgumentException, and no slot is
        // changed.
        if (-1 == nParameterIndex) {
            throw new IllegalArgumentException(new StringBuffer().append("Unrecognized parameter identifier: ").append(rParameterIdentifier.getValue()).append(".").toString());
        }
        // The declared type must equal the default's type, not that of the current value, so a
        // slot's type can never drift.
        if (!krDataType.equals(m_karParameterInfo[nParameterIndex].m_krDefaultValue.getType())) {
            throw new IllegalArgumentException(new StringBuffer().append("Parameter (identifier ").append(rParameterIdentifier.getValue()).append(") type should be ").append(m_karParameterInfo[nParameterIndex].m_krDefaultValue.getType().toString()).append(" (not ").append(krDataType.toString()).append(").").toString());
        }
        // Only the contained value is kept; the package's own identifier and type are not stored.
        m_karParameterInfo[nParameterIndex].m_rValue = rValue;
    }

    public int getNumberOfSamples() {
        return m_nNumberOfSamples;
    }

    /**
     * No checks; these values bound later calls to setNumberOfComponentClassifiers and
     * setNumberOfHiddenUnits but do not recheck values already stored.
     */
    public void setDatasetDimensions(final int nNumberOfSamples, final int nNumberOfGenes) {
        m_nNumberOfSamples = nNumberOfSamples;
        m_nNumberOfGenes = nNumberOfGenes;
    }

    /**
     * One setting: an identifier fixed at construction, a fixed default, and a current value that
     * setParameter and resetToDefaults replace.
     */
    private class ParameterInfo
    {
        public String m_rsName;
        public final mmc.cdl.Integer m_krIdentifier;
        public AbstractDataType m_rValue;
        public final AbstractDataType m_krDefaultValue;

		public ParameterInfo(final String rsName, final int nIdentifier, final AbstractDataType rDefaultvalue) {
			m_rsName = rsName;
            // The int is wrapped so setParameter can compare it with equals against an incoming
            // package's identifier.
            m_krIdentifier = new mmc.cdl.Integer(nIdentifier);
            // Current value and default start as the same object; resetToDefaults depends on the
            // default reference never being reassigned.
            m_rValue = rDefaultvalue;
            m_krDefaultValue = rDefaultvalue;
		}
    }
}
