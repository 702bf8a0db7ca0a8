/*
 * Keeps a set of SVM settings, each wrapped in a DataPackage and keyed in a map by the
 * SVMParameters constant that its numeric identifier names. resetToDefaults fills the map with the
 * fourteen default packages, and setParameter can replace any of them. Typed getters look up an
 * entry and unwrap it. Setters change the wrapped value in place and fire a property change event
 * only when the value differs. Any getter or setter throws until its key has been stored, so one
 * of those two methods must run first.
 */
package mmc.ui.parameters.svm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import mmc.cdl.AbstractDataType;
import mmc.cdl.Boolean;
import mmc.cdl.DataPackage;
import mmc.cdl.Double;
import mmc.cdl.Integer;
import mmc.ui.parameters.AbstractParameterModel;

public class SVMParameterModel extends AbstractParameterModel {
    /**
     * Defaults copied into fresh data items by resetToDefaults; the SVM and kernel types are
     * stored as their integer codes, not as SVMParameters objects.
     */
    private static final SVMParameters m_kSVMType = SVMParameters.e_kC_SVC;

    private static final SVMParameters m_kKernelType = SVMParameters.e_kPolynomial;

    private static final int m_knDegree = 2;

    private static final int m_knCoefficient = 0;

    private static final double m_kfGamma = 0.0d;

    private static final double m_kfEpsilon = 0.001;

    private static final int m_knNRWeight = 0;

    private static final double m_kfNU = 0.5d;

    private static final int m_knC = 10;

    private static final double m_kfP = 0.50d;

    private static final boolean m_kbUseShrinkingHeuristic = true;

    private static final boolean m_kbUseCrossValidation = false;

    private static final int m_knNFolds = 1;

    private static final int m_knNumberOfSVMs = 1;

    /**
     * Maps an SVMParameters key to the DataPackage stored for it; at most one package per key,
     * since setParameter's put replaces any earlier one.
     */
    private final Map m_kParameters = new HashMap();

    //
    // Helper methods:
    //

    private void addParameter(final SVMParameters kKey,
            final AbstractDataType kValue) {
        // The package identifier is the key's integer code, which setParameter turns back into the
        // same key through enumOf, so the entry lands under kKey.
        final Integer kParam = new Integer(kKey.getValue());
        setParameter(new DataPackage(kParam, kValue.getType(), kValue));
    }

    private AbstractDataType getParameter(final SVMParameters kKey) {
        // Returns the data item the package holds, so the setters below change the value inside
        // the stored package rather than storing a new one.
        final DataPackage kContainer = (DataPackage) m_kParameters.get(kKey);

        // A key is absent until resetToDefaults or setParameter has stored it, so every getter and
        // setter fails here when called before that.
        if (kContainer == null) {
            throw new IllegalStateException("SVMParameterModel.getParameter() "
                    + "- Parameter does not exist.");
        }
        return kContainer.getContainedDataItem();
    }

    //
    // Getters:
    //
    public DataPackage[] getParameters() {
        // The array order follows HashMap iteration, not the order in which resetToDefaults added
        // the entries.
        final Collection kCollection = m_kParameters.values();
        final DataPackage[] akPackages = new DataPackage[kCollection.size()];
        kCollection.toArray(akPackages);
        return akPackages;
    }

    public SVMParameters getSVMType() {
        final Integer kInt = (Integer) getParameter(SVMParameters.e_kSVMType);
        // The type is kept as an integer code and mapped back on each read; after resetToDefaults
        // this returns e_kC_SVC, whose code was stored. A package under this key holding a
        // non-Integer item makes the cast throw ClassCastException, and the same holds for each
        // typed getter.
        return SVMParameters.enumOf(kInt.getValue());
    }

    public SVMParameters getKernelType() {
        final Integer kInt = (Integer) getParameter(SVMParameters.e_kKernelType);
        return SVMParameters.enumOf(kInt.getValue());
    }

    public int getDegree() {
        final Integer kInt = (Integer) getParameter(SVMParameters.e_kDegree);
        return kInt.getValue();
    }

    public int getCoefficient() {
        final Integer kInt = (Integer) getParameter(SVMParameters.e_kCoefficient);
        return kInt.getValue();
    }

    public double getGamma() {
        final Double kDouble = (Double) getParameter(SVMParameters.e_kGamma);
        return kDouble.getValue();
    }

    public double getEpsilon() {
        final Double kDouble = (Double) getParameter(SVMParameters.e_kEpsilon);
        return kDouble.getValue();
    }

    public int getNRWeight() {
        final Integer kInt = (Integer) getParameter(SVMParameters.e_kNRWeight);
        return kInt.getValue();
    }

    public double getNu() {
        final Double kDouble = (Double) getParameter(SVMParameters.e_kNu);
        return kDouble.getValue();
    }

    public boolean getCrossValidation() {
        final Boolean kBool = (Boolean) getParameter(SVMParameters.e_kUseCrossValidation);
        return kBool.getValue();
    }

    public int getNFolds() {
        final Integer kInteger = (Integer) getParameter(SVMParameters.e_kNFolds);
        return kInteger.getValue();
    }

    public int getNumberOfSVMs() {
        final Integer kInteger = (Integer) getParameter(SVMParameters.e_kNumberOfSVMs);
        return kInteger.getValue();
    }

    public int getC() {
        final Integer kInteger = (Integer) getParameter(SVMParameters.e_kC);
        return kInteger.getValue();
    }

    public double getP() {
        final Double kDouble = (Double) getParameter(SVMParameters.e_kP);
        return kDouble.getValue();
    }

    public boolean getUseShrinkingHeuristics() {
        final Boolean kBool = (Boolean) getParameter(SVMParameters.e_kShrinkingHeuristic);
        return kBool.getValue();
    }

    //
    // Setters:
    //
    public void setSVMType(final SVMParameters kValue) {
        final Integer kParam = (Integer) getParameter(SVMParameters.e_kSVMType);
        final SVMParameters kOldValue = SVMParameters.enumOf(kParam.getValue());
        // No event fires when the new type equals the old one; otherwise the stored code is
        // overwritten and listeners get the old and new SVMParameters values.
        if (!kOldValue.equals(kValue)) {
            kParam.setValue(kValue.getValue());
            // Each setter uses its own property name with its own letter case ("svmType",
            // "CrossValidation", "degree", and so on), and listeners must match these strings
            // exactly.
            firePropertyChangeEvent("svmType", kOldValue, kValue);
        }

    }

    public void setCrossValidation(final boolean bValue) {
        final Boolean kParam = (Boolean) getParameter(SVMParameters.e_kUseCrossValidation);
        final boolean bOldValue = kParam.getValue();
        if (bOldValue != bValue) {
            kParam.setValue(bValue);
            // Primitive values are boxed in the package's own Boolean, Integer and Double wrappers
            // before being passed to the event.
            firePropertyChangeEvent("CrossValidation", new Boolean(bOldValue),
                    new Boolean(bValue));
        }
    }

    public void setDegree(final int nValue) {
        final Integer kParam = (Integer) getParameter(SVMParameters.e_kDegree);
        final int nOldValue = kParam.getValue();
        if (nOldValue != nValue) {
            kParam.setValue(nValue);
            firePropertyChangeEvent("degree", new Integer(nOldValue),
                    new Integer(nValue));
        }
    }

    public void setC(final int nValue) {
        final Integer kParam = (Integer) getParameter(SVMParameters.e_kC);
        final int nOldValue = kParam.getValue();
        if (nOldValue != nValue) {
            kParam.setValue(nValue);
            firePropertyChangeEvent("C", new Integer(nOldValue), new Integer(
                    nValue));
        }
    }

    public void setCoefficient(final int nValue) {
        final Integer kParam = (Integer) getParameter(SVMParameters.e_kCoefficient);
        final int nOldValue = kParam.getValue();
        if (nOldValue != nValue) {
            kParam.setValue(nValue);
            firePropertyChangeEvent("Coefficient", new Integer(nOldValue),
                    new Integer(nValue));
        }
    }

    public void setEpsilon(final double fValue) {
        final Double kParam = (Double) getParameter(SVMParameters.e_kEpsilon);
        final double fOldValue = kParam.getValue();
        // Plain != comparison: a NaN argument always counts as a change and fires an event,
        // because NaN never equals itself.
        if (fOldValue != fValue) {
            kParam.setValue(fValue);
            firePropertyChangeEvent("Epsilon", new Double(fOldValue),
                    new Double(fValue));
        }
    }

    public void setGamma(final double fValue) {
        final Double kParam = (Double) getParameter(SVMParameters.e_kGamma);
        final double fOldValue = kParam.getValue();
        if (fOldValue != fValue) {
            kParam.setValue(fValue);
            firePropertyChangeEvent("Gamma", new Double(fOldValue), new Double(
                    fValue));
        }
    }

    public void setNFolds(final int nValue) {
        final Integer kParam = (Integer) getParameter(SVMParameters.e_kNFolds);
        final int nOldValue = kParam.getValue();
        if (nOldValue != nValue) {
            kParam.setValue(nValue);
            firePropertyChangeEvent("NFolds",
                    new Integer(nOldValue), new Integer(nValue));
        }
    }

    public void setNu(final double fValue) {
        final Double kParam = (Double) getParameter(SVMParameters.e_kNu);
        final double fOldValue = kParam.getValue();
        if (fOldValue != fValue) {
            kParam.setValue(fValue);
            firePropertyChangeEvent("Nu", new Double(fOldValue), new Double(
                    fValue));
        }
    }

    public void setNRWeight(final int fValue) {
        final Integer kParam = (Integer) getParameter(SVMParameters.e_kNRWeight);
        final int nOldValue = kParam.getValue();
        // The int parameter is named fValue but is compared and stored as an int like the other
        // integer settings.
        if (nOldValue != fValue) {
            kParam.setValue(fValue);
            firePropertyChangeEvent("NRWeight", new Integer(nOldValue),
                    new Integer(fValue));
        }
    }

    public void setP(final double fValue) {
        final Double kParam = (Double) getParameter(SVMParameters.e_kP);
        final double fOldValue = kParam.getValue();
        if (fOldValue != fValue) {
            kParam.setValue(fValue);
            firePropertyChangeEvent("P", new Double(fOldValue), new Double(
                    fValue));
        }
    }

    public void setKernelType(final SVMParameters kValue) {
        final Integer kParam = (Integer) getParameter(SVMParameters.e_kKernelType);
        final SVMParameters kOldValue = SVMParameters.enumOf(kParam.getValue());
        if (!kOldValue.equals(kValue)) {
            kParam.setValue(kValue.getValue());
            firePropertyChangeEvent("kernelType", kOldValue, kValue);
        }
    }

    public void setShrinkingHeuristics(final boolean bValue) {
        final Boolean kParam = (Boolean) getParameter(SVMParameters.e_kShrinkingHeuristic);
        final boolean bOldValue = kParam.getValue();
        if (bOldValue != bValue) {
            kParam.setValue(bValue);
            firePropertyChangeEvent("ShrinkingHeuristics", new Boolean(
                    bOldValue), new Boolean(bValue));
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see mmc.ui.parameters.AbstractParameterModel#resetToDefaults()
     */
    public void resetToDefaults() {
        // Each call builds a new package and replaces the current entry for its key, so values
        // changed through the setters are discarded without any property change event, since
        // setParameter fires none.
        addParameter(SVMParameters.e_kSVMType, new Integer(
                m_kSVMType.getValue()));
        addParameter(SVMParameters.e_kKernelType, new Integer(
                m_kKernelType.getValue()));
        addParameter(SVMParameters.e_kDegree, new Integer(m_knDegree));
        addParameter(SVMParameters.e_kCoefficient, new Integer(m_knCoefficient));
        addParameter(SVMParameters.e_kGamma, new Double(m_kfGamma));
        addParameter(SVMParameters.e_kEpsilon, new Double(m_kfEpsilon));
        addParameter(SVMParameters.e_kNRWeight, new Integer(m_knNRWeight));
        addParameter(SVMParameters.e_kNu, new Double(m_kfNU));
        addParameter(SVMParameters.e_kC, new Integer(m_knC));
        addParameter(SVMParameters.e_kP, new Double(m_kfP));
        addParameter(SVMParameters.e_kShrinkingHeuristic, new Boolean(
                m_kbUseShrinkingHeuristic));
        addParameter(SVMParameters.e_kUseCrossValidation, new Boolean(
                m_kbUseCrossValidation));
        // With cross validation off by default, the fold count starts at 1.
        addParameter(SVMParameters.e_kNFolds, new Integer(m_knNFolds));
        addParameter(SVMParameters.e_kNumberOfSVMs, new Integer(
                m_knNumberOfSVMs));
    }

    /**
     * {@inheritDoc}
     * 
     * @see mmc.ui.parameters.AbstractParameterModel#setParameter(mmc.cdl.DataPackage)
     */
    public void setParameter(final DataPackage kPackage) {
        // A null package is rejected before its identifier is read.
        if (kPackage == null) {
            throw new IllegalArgumentException("SVMParameterModel.setParameter "
                    + "- Parameter is null.");
        }

        // The key comes from the package's own identifier, so a package whose identifier names an
        // existing key replaces that entry, and the key names the entry whose data item later code
        // casts to the type its getter expects.
        final SVMParameters e_kKey = SVMParameters.enumOf(kPackage.getIdentifier().getValue());
        m_kParameters.put(e_kKey, kPackage);
    }
}
