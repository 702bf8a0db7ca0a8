package mmc.ui.parameters.preprocessing.normalize;

import javax.swing.JPanel;

import mmc.ui.Wizard;
import mmc.ui.components.MMCButton;
import mmc.ui.parameters.preprocessing.Operations;
import mmc.ui.parameters.preprocessing.PreprocessingParameters;
import mmc.ui.parameters.preprocessing.Targets;
import mmc.ui.parameters.preprocessing.Values;
import mmc.ui.plaf.basic.BasicWizardUI;

/**
 * <p>The abstract normalization section pages view class will be used as the parent for all operation specific
 * views.  It provides a consistant interface for all pages and provides the necessary structures for easy
 * child class implementation.</p>
 */
public abstract class AbstractNormalizePageView {
    /** This stores a reference to the wizard tips button  */
    protected final MMCButton m_kTipsButton;

    /** Model for these views */
    protected PreprocessingParameters m_kModel = null;

    /** Panel storage reference for the various pages and their framework */
    protected JPanel m_panel = null;

    /** Wizard UI reference */
    protected final Wizard m_kWizard;

    /**
     * This class has a single constructor that requires a PreprocessingParameters object representing the parameters
     * object to be displayed and/or modified by the user.
     * 
     * @param model 	The model of parameters used by the user interface based on these view panels.
     * @param wizard	The wizard hosting these view panels.
     */
    public AbstractNormalizePageView(final PreprocessingParameters model, Wizard wizard) {
        // The wizard's UI must be a BasicWizardUI because the tips button is taken from it by a
        // cast; any other UI throws ClassCastException here. The model is kept without a null
        // check, and every setter below dereferences it.
        m_kModel = model;
        // This constructor does not call createPage, so the panel stays empty until a subclass
        // fills it.
        m_panel = new JPanel();

        // Keep reference to the current wizard
        m_kWizard = wizard;
        
        // Keep a handle to the tips button
        m_kTipsButton = ((BasicWizardUI) m_kWizard.getUI()).getTipsButton();        
    }

    /** Forces the subclasses to provide their own implementation of the createPage method. */
    protected abstract void createPage();

    /**
     * This method returns the panel holding the currently displayed view page.
     *
     * @return The currently displayed subpanel page
     */
    public final JPanel getPage() {
        // The same panel object is returned on every call; since m_panel is protected and not
        // final, a subclass that replaces it changes what later calls return.
        return m_panel;
    }

    /**
     * This method simplifies the process of setting the baseline sample index value.  This will 
     * pass the information along to the currently registered model.
     * 
     * @param iNewValue The new baseline sample index to be used by the operation.
     */
    protected void setBaselineSampleIndex(int iNewValue) {
        m_kModel.setBaselineSampleIndex(iNewValue);
    }

    /**
     * This method simplifies the process of setting the list of control gene indices to use for the operation.
     * This will pass the information along to the currently registered model.
     * 
     * @param kNewValue The new list of control gene indices.
     */
    protected void setControlGeneIndices(int[] kNewValue) {
        // The caller's array reference is passed on as it is; no copy is made here.
        m_kModel.setControlGeneIndices(kNewValue);
    }
    
    /**
     * This method simplifies the process of setting the Gene List Id value.
     * This will pass the information along to the currently registered model.
     * 
     * @param iNewValue The new Gene List Id value.
     */
    protected void setGeneListIdentifier(int iNewValue) {
        // The fully qualified name is needed because a bare Integer would resolve to
        // java.lang.Integer, while the model is given the mmc.cdl wrapper.
        m_kModel.setGeneListIdentifier(new mmc.cdl.Integer(iNewValue));
    }
    
    /**
     * This method simplifies the process of setting the type of operation to be performed.
     * This will pass the information along to the currently registered model.
     * 
     * @param kNewValue The new operation type.
     */
    protected void setOperationType(Operations kNewValue) {
        m_kModel.setOperationType(kNewValue);
    }

    /**
     * This method simplifies the process of setting the target of the operation.
     * This will pass the information along to the currently registered model.
     * 
     * @param kNewValue The new operation target.
     */
    protected void setTarget(Targets kNewValue) {
        m_kModel.setTarget(kNewValue);
    }

    /**
     * This method simplifies the process of setting a user specified value used by the operation.
     * This will pass the information along to the currently registered model.
     * 
     * @param dNewValue The new user specified value used by the operation.
     */
    protected void setUserSpecifiedValue(double dNewValue) {
        m_kModel.setUserSpecifiedValue(dNewValue);
    }

    /**
     * This method simplifies the process of setting the type of value being used by the operation.
     * This will pass the information along to the currently registered model.
     * 
     * @param kNewValue The new value type.
     */
    protected void setValueType(Values kNewValue) {
        m_kModel.setValueType(kNewValue);
    }
    
    /**
     * This method simplifies the process of clearing all of the parameters currently stored
     * in the model by resetting them to their defaults.
     */
    protected void clearParameters() {
        // This resets every parameter in the model to its defaults, not only the ones this page
        // sets.
        m_kModel.resetToDefaults();
    }
}
