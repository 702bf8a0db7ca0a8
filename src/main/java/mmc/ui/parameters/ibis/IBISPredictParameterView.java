/*
 * Pairs the inherited IBIS view with a new prediction parameter model.
 */
package mmc.ui.parameters.ibis;

public class IBISPredictParameterView extends IBISParameterView {

    public IBISPredictParameterView() {
        m_model = new IBISPredictParameterModel();
    }

    protected void initializeDisplay() {
    }
}
