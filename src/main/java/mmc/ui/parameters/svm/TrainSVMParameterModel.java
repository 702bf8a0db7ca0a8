/*
 * Holds the settings for training a support vector machine as a map from SVMParameters keys to
 * DataPackage entries, each wrapping one mmc.cdl Integer, Double or Boolean value. The map starts
 * empty, so resetToDefaults (or setParameter for each key) must run before any typed getter or
 * setter; otherwise getParameter throws IllegalStateException. Every typed getter and setter goes
 * through getParameter and casts its result. The setters call setValue on that data object and
 * fire a property change event only when the new value differs. getParameters exports the whole
 * set as an array.
 */
package mmc.ui.parameters.svm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import mmc.cdl.DataPackage;
import mmc.ui.parameters.AbstractParameterModel;

/**
 * Relies on AbstractParameterModel for firePropertyChangeEvent, which every setter below uses to
 * notify listeners.
 */
public class TrainSVMParameterModel extends AbstractParameterModel {
    
    // SVM parameters.
    
    // Support Vector Machine Type.
    private static final SVMParameters m_kSVMType = SVMParameters.e_kC_SVC;
    
    // Support Vector Machine Kernel.
    private static final SVMParameters m_kKernelType = SVMParameters.e_kPolynomial;
    
    // Degree for the Polynomial Kernel.
    private static final int m_knDegree = 2;
    
    // Coefficient for the Polynomial Kernel.
    private static final int m_knCoefficient = 0;
    
    // Gamma coefficient for the given kernel.
    private static final double m_kfGamma = 0.0;
    
    // Epsilon coefficient.
    private static final double m_kfEpsilon = 0.001;

    // NR weight.
    private static final int m_knNRWeight = 0;
    
    // NU parameter.
    private static final double m_kfNU = 0.5;
    
    // C Criterion.
    private static final int m_knC = 10;
    
    // P value for Epsilon SVR.
    private static final double m_kfP = 0.5;
    
    // Use heuristics for SVM training.
    private static final boolean m_kbUseShrinkingHeuristic = true;
    
    // Training parameters.
    
    // Use cross validation method to train.
    private static final boolean m_kbUseCrossValidation = false;
    
    // Number of folds for validation. If enabled...
    
    private static final int m_knNFolds = 1;
    
    // Number of svms to train.
    private static final int m_knNumberOfSVMs = 1;
    
    /**
     * Raw map from an SVMParameters constant to its DataPackage. The put in setParameter replaces
     * any earlier entry, so each key holds at most one package.
     */
    private final Map m_kParameters;
    
    /**
     * Leaves the map empty and does not call resetToDefaults; the caller must do that before using
     * any typed getter or setter.
     */
    public TrainSVMParameterModel() {
        m_kParameters = new HashMap();
    }
    
    // Wrap the given value in a DataPackage identified by the parameter's id.
    private void addParameter(final SVMParameters kParameter, final mmc.cdl.AbstractDataType dt) {
        // The parameter's integer code becomes the package identifier. setParameter turns it back
        // into the key with enumOf, so that round trip must yield kParameter again for
        // getParameter to find the entry.
        final mmc.cdl.Integer value = new mmc.cdl.Integer(kParameter.getValue());
        // Going through the public setParameter keys defaults the same way as packages supplied
        // from outside. An existing entry for the key is replaced, and no event is fired.
        setParameter(new DataPackage(value, dt.getType(), dt) );
    }
    
    private mmc.cdl.AbstractDataType getParameter(final SVMParameters kParameter) {
        final DataPackage dp = (DataPackage) m_kParameters.get(kParameter);
        // A missing key means nothing has stored it yet, for example calling getDegree on a
        // freshly constructed model before resetToDefaults.
        if ( dp == null )
            throw new IllegalStateException("SVMParameterModel.getParameter() - Parameter does not exist.");
        return dp.getContainedDataItem();
    }
    
    // Return array of all parameters.
    public DataPackage[] getParameters() {
        final Collection kValues = m_kParameters.values();
        // Sized to the current entry count, so toArray fills it exactly. It is empty before
        // resetToDefaults, and the element order follows HashMap iteration, not the order in which
        // parameters were added.
        final DataPackage[] akParameters = new DataPackage[kValues.size()];
        kValues.toArray(akParameters);
        return akParameters;
    }
    
    public SVMParameters getSVMType() {
        // The map stores the enum's integer code, and enumOf converts it back to the constant with
        // that code.
        return SVMParameters.enumOf(((mmc.cdl.Integer)getParameter(SVMParameters.e_kSVMType)).getValue());
    }
    
    public SVMParameters getKernelType() {
        return SVMParameters.enumOf(((mmc.cdl.Integer)getParameter(SVMParameters.e_kKernelType)).getValue());
    }
    
    public int getDegree() {
        // Each typed getter casts to the data type resetToDefaults stores for its key. A package
        // of another type stored under that key through setParameter makes the cast throw
        // ClassCastException.
        return ((mmc.cdl.Integer)getParameter(SVMParameters.e_kDegree)).getValue();
    }
    
    public int getCoefficient() {
        return ((mmc.cdl.Integer)getParameter(SVMParameters.e_kCoefficient)).getValue();
    }
    
    public double getGamma() {
        return ((mmc.cdl.Double)getParameter(SVMParameters.e_kGamma)).getValue();
    }
    
    public double getEpsilon() {
        return ((mmc.cdl.Double)getParameter(SVMParameters.e_kEpsilon)).getValue();
    }
    
    public int getNRWeight() {
        return ((mmc.cdl.Integer)getParameter(SVMParameters.e_kNRWeight)).getValue();
    }
    
    public double getNu() {
        return ((mmc.cdl.Double)getParameter(SVMParameters.e_kNu)).getValue();
    }
    
    public boolean getCrossValidation() {
        return ((mmc.cdl.Boolean)getParameter(SVMParameters.e_kUseCrossValidation)).getValue();
    }
    
    public int getNFolds() {
        return ((mmc.cdl.Integer)getParameter(SVMParameters.e_kNFolds)).getValue();
    }
    
    public int getNumberOfSVMs() {
        return ((mmc.cdl.Integer)getParameter(SVMParameters.e_kNumberOfSVMs)).getValue();
    }
    
    public int getC() {
        return ((mmc.cdl.Integer)getParameter(SVMParameters.e_kC)).getValue();
    }
    
    public double getP() {
        return ((mmc.cdl.Double)getParameter(SVMParameters.e_kP)).getValue();
    }
    
    public boolean getUseShrinkingHeuristics() {
        return ((mmc.cdl.Boolean)getParameter(SVMParameters.e_kShrinkingHeuristic)).getValue();
    }    
    
    public void setSVMType(final SVMParameters eType) {
        // Only the integer code is stored. The event carries the old and new enum constants, not
        // wrapped mmc.cdl values as the other setters send.
        final mmc.cdl.Integer oType = (mmc.cdl.Integer) getParameter(SVMParameters.e_kSVMType);
        final SVMParameters eOldType = SVMParameters.enumOf(oType.getValue());
        // A null eType fails equals and then throws NullPointerException at eType.getValue(),
        // after nothing has been changed.
        if ( !eOldType.equals(eType) ) {
            oType.setValue(eType.getValue());
            // Listeners must match these property names exactly, and their case varies between
            // setters, for example "svmType" and "degree" but "C" and "Coefficient".
            firePropertyChangeEvent("svmType", eOldType, eType);
        }
    }
    
    public void setCrossValidation(final boolean bState) {
        final mmc.cdl.Boolean oState = (mmc.cdl.Boolean) getParameter(SVMParameters.e_kUseCrossValidation);
        // The old value is read before setValue so the event can report it. Reading it afterwards
        // would send the new value as both old and new.
        final boolean bOldState = oState.getValue();
        if ( bOldState != bState ) {
            oState.setValue(bState);
            firePropertyChangeEvent("CrossValidation", new mmc.cdl.Boolean(bOldState), new mmc.cdl.Boolean(bState));
        }
    }
    
    public void setDegree(final int nDegree) {
        final mmc.cdl.Integer oDegree = (mmc.cdl.Integer) getParameter(SVMParameters.e_kDegree);
        final int nOldDegree = oDegree.getValue();
        if ( nOldDegree != nDegree ) {
            oDegree.setValue(nDegree);
            firePropertyChangeEvent("degree", new mmc.cdl.Integer(nOldDegree), new mmc.cdl.Integer(nDegree));
        }
    }
    
    public void setC(final int nC) {
        final mmc.cdl.Integer oC = (mmc.cdl.Integer) getParameter(SVMParameters.e_kC);
        final int nOldC = oC.getValue();
        if ( nOldC != nC ) {
            oC.setValue(nC);
            firePropertyChangeEvent("C", new mmc.cdl.Integer(nOldC), new mmc.cdl.Integer(nC));
        }        
    }
    
    public void setCoefficient(final int nCoefficient) {
        final mmc.cdl.Integer oCoefficient = (mmc.cdl.Integer) getParameter(SVMParameters.e_kCoefficient);
        final int nOldCoefficient = oCoefficient.getValue();
        if ( nOldCoefficient != nCoefficient ) {
            oCoefficient.setValue(nCoefficient);
            firePropertyChangeEvent("Coefficient", new mmc.cdl.Integer(nOldCoefficient), new mmc.cdl.Integer(nCoefficient));
        }
    }
    
    public void setEpsilon(final double fEpsilon) {
        final mmc.cdl.Double oEpsilon = (mmc.cdl.Double) getParameter(SVMParameters.e_kEpsilon);
        final double fOldEpsilon = oEpsilon.getValue();
        // Doubles are compared with !=, so 0.0 and -0.0 count as equal: a change between them is
        // neither stored nor reported. NaN never equals itself, so setting NaN always updates and
        // fires an event, even when NaN is already stored.
        if ( fOldEpsilon != fEpsilon ) {
            oEpsilon.setValue(fEpsilon);
            firePropertyChangeEvent("Epsilon", new mmc.cdl.Double(fOldEpsilon), new mmc.cdl.Double(fEpsilon));
        }
    }
    
    public void setGamma(final double fGamma) {
        final mmc.cdl.Double oGamma = (mmc.cdl.Double) getParameter(SVMParameters.e_kGamma);
        final double fOldGamma = oGamma.getValue();
        if ( fOldGamma != fGamma ) {
            oGamma.setValue(fGamma);
            firePropertyChangeEvent("Gamma", new mmc.cdl.Double(fOldGamma), new mmc.cdl.Double(fGamma));
        }
    }
    
    public void setNFolds(final int nFolds) {
        final mmc.cdl.Integer oFolds = (mmc.cdl.Integer) getParameter(SVMParameters.e_kNFolds);
        final int nOldFolds = oFolds.getValue();
        if ( nOldFolds != nFolds ) {
            oFolds.setValue(nFolds);
            firePropertyChangeEvent("NFolds", new mmc.cdl.Integer(nOldFolds), new mmc.cdl.Integer(nFolds));
        }
    }
    
    public void setNu(final double fNu) {
        final mmc.cdl.Double oNu = (mmc.cdl.Double) getParameter(SVMParameters.e_kNu);
        final double fOldNu = oNu.getValue();
        if ( fOldNu != fNu ) {
            oNu.setValue(fNu);
            firePropertyChangeEvent("Nu", new mmc.cdl.Double(fOldNu), new mmc.cdl.Double(fNu));
        }
    }
    
    public void setNRWeight(final int nNRWeight) {
        final mmc.cdl.Integer oNRWeight = (mmc.cdl.Integer) getParameter(SVMParameters.e_kNRWeight);
        final int nOldNRWeight = oNRWeight.getValue();
        if ( nOldNRWeight != nNRWeight ) {
            oNRWeight.setValue(nNRWeight);
            firePropertyChangeEvent("NRWeight", new mmc.cdl.Integer(nOldNRWeight), new mmc.cdl.Integer(nNRWeight));
        }
    }
    
    public void setP(final double fP) {
        final mmc.cdl.Double oP = (mmc.cdl.Double) getParameter(SVMParameters.e_kP);
        final double fOldP = oP.getValue();
        if ( fOldP != fP) {
            oP.setValue(fP);
            firePropertyChangeEvent("P", new mmc.cdl.Double(fOldP), new mmc.cdl.Double(fP));
        }
    }
    
    public void setKernelType(final SVMParameters eType) {
        final mmc.cdl.Integer oType = (mmc.cdl.Integer) getParameter(SVMParameters.e_kKernelType);
        final SVMParameters eOldType = SVMParameters.enumOf(oType.getValue());
        // Works like setSVMType: the integer code is stored, and the event under "kernelType"
        // carries enum constants.
        if ( !eOldType.equals(eType) ) {
            oType.setValue(eType.getValue());
            firePropertyChangeEvent("kernelType", eOldType, eType);
        }
    }
    
    public void setShrinkingHeuristics(final boolean bState) {
        final mmc.cdl.Boolean oState = (mmc.cdl.Boolean) getParameter(SVMParameters.e_kShrinkingHeuristic);
        final boolean bOldState = oState.getValue();
        if ( bOldState != bState ) {
            oState.setValue(bState);
            firePropertyChangeEvent("ShrinkingHeuristics", new mmc.cdl.Boolean(bOldState), new mmc.cdl.Boolean(bState));
        }
    }
    
    // Reset every parameter to the defaults defined at the top of the class.
    public void resetToDefaults() {
        // Records the experiment kind by storing the code of e_kTrainSVM. No getter here reads it,
        // so it reaches consumers only through getParameters.
        this.addParameter(SVMParameters.e_kSVMExperimentType, 
                new mmc.cdl.Integer(SVMParameters.e_kTrainSVM.getValue()));
        // Each call replaces the whole package for its key rather than updating the existing data
        // object. No property change event fires, so listeners are not told about a reset and must
        // re-read the values themselves.
        this.addParameter(SVMParameters.e_kSVMType,
                new mmc.cdl.Integer(m_kSVMType.getValue()));
        // The default kernel is polynomial with degree 2 and coefficient 0, matching the constants
        // above. Changing m_kKernelType does not adjust those two values.
        this.addParameter(SVMParameters.e_kKernelType,
                new mmc.cdl.Integer(m_kKernelType.getValue()));
        this.addParameter(SVMParameters.e_kDegree,
                new mmc.cdl.Integer(m_knDegree));
        this.addParameter(SVMParameters.e_kCoefficient,
                new mmc.cdl.Integer(m_knCoefficient));
        this.addParameter(SVMParameters.e_kGamma,
                new mmc.cdl.Double(m_kfGamma));
        this.addParameter(SVMParameters.e_kEpsilon,
                new mmc.cdl.Double(m_kfEpsilon));
        this.addParameter(SVMParameters.e_kNRWeight,
                new mmc.cdl.Integer(m_knNRWeight));
        this.addParameter(SVMParameters.e_kNu,
                new mmc.cdl.Double(m_kfNU));
        this.addParameter(SVMParameters.e_kC,
                new mmc.cdl.Integer(m_knC));
        this.addParameter(SVMParameters.e_kP,
                new mmc.cdl.Double(m_kfP));
        this.addParameter(SVMParameters.e_kShrinkingHeuristic,
                new mmc.cdl.Boolean(m_kbUseShrinkingHeuristic));
        
        // Training controls default to cross-validation off, one fold and one SVM to train.
        this.addParameter(SVMParameters.e_kUseCrossValidation,
                new mmc.cdl.Boolean(m_kbUseCrossValidation));
        this.addParameter(SVMParameters.e_kNFolds,
                new mmc.cdl.Integer(m_knNFolds));
        this.addParameter(SVMParameters.e_kNumberOfSVMs,
                new mmc.cdl.Integer(m_knNumberOfSVMs));
    }
    
    public void setParameter(final DataPackage kParameter) {
        // Rejecting null here gives a clear message before getIdentifier would throw a
        // NullPointerException.
        if ( kParameter == null ) 
            throw new IllegalArgumentException("SVMParameterModel.setParameter - Parameter is null.");
        // The key comes from the package's own identifier, decoded by enumOf. A package for any
        // parameter enumOf recognises can therefore be stored and later exported by getParameters,
        // even one that resetToDefaults never sets.
        final SVMParameters kParameterID = SVMParameters.enumOf(kParameter.getIdentifier().getValue());
        // Replaces any earlier package for the same key without notifying listeners. Existing
        // values are not compared, unlike the typed setters.
        m_kParameters.put(kParameterID, kParameter);
    }
    
    
}
