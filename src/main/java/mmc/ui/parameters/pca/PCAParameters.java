package mmc.ui.parameters.pca;

import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.ui.CentralController;
import mmc.ui.parameters.AbstractParameterModel;

/**
 *	The PCAParameters class.
 */
public final class PCAParameters extends AbstractParameterModel {

	/**
	 * Boolean params and string non-params for PCA
	 */
	private static final PCAParameterIdentifier m_kPCAOrientation =					PCAParameterIdentifier.e_kAnalyzeColumns;
	/**
	 * Only the orientation can be changed through this class. Zero-meaning and covariance are
	 * always stored with these fixed values by resetToDefaults.
	 */
	private static final boolean m_kbPCAZeroMeanFirst =						true;
	private static final boolean m_kbDoPCAOnCovarianceMatrix =				false;
	private String m_ksPrincipalComponentName =								"";			


	/**
	 *	Constructs a new PCAParameters.
	 */
	public PCAParameters() {

		// The label comes from user preferences. If none is stored, "PC" is used and saved, so
		// later instances read the same value.
		m_ksPrincipalComponentName = CentralController.getUserPreferences().get("mmc.genelinker.pca.label_string");
		if (m_ksPrincipalComponentName == null) {
			m_ksPrincipalComponentName = "PC";
			CentralController.getUserPreferences().set("mmc.genelinker.pca.label_string", m_ksPrincipalComponentName);
		}
	}

	/**
	 *	Adds a parameter.
	 *
	 *	@param identifier The identifier of the parameter.
	 *	@param value The value of the parameter.
	 */
	private void addParameter(PCAParameterIdentifier identifier, AbstractDataType value) {

		mmc.cdl.Integer parameterId = new mmc.cdl.Integer(identifier.getValue());

		setParameter(new DataPackage(parameterId, value.getType(), value));
	}

	/**
	 *	Returns the parameter corresponding to the identifier.
	 *
	 *	@param identifier The identifier of the parameter.
	 *	@return The parameter.
	 */
	private AbstractDataType getParameter(PCAParameterIdentifier identifier) {

		// Parameters are keyed by the enum, not the raw integer, so this lookup and setParameter
		// must agree. Throws until the identifier has been stored, for example by resetToDefaults.
		DataPackage dp = (DataPackage)m_kParameters.get(identifier);

		if (dp == null) {
			throw new IllegalStateException("ClusteringParameters.getParameter() - Parameter does not exist.");
		}

		return dp.getContainedDataItem();
	}

	/**
	 *	Returns the PCAParameterIdentifier.
	 *
	 *	@return The PCAParameterIdentifier.
	 */
	public PCAParameterIdentifier getPCAOrientation() {

		return PCAParameterIdentifier.enumOf(((mmc.cdl.Integer)getParameter(PCAParameterIdentifier.e_kOrientation)).getValue());
	}
	
	public boolean isPCAOnGenes(){

            // Columns correspond to genes, matching the Genes button in PCAParameterView.
            return getPCAOrientation().equals(PCAParameterIdentifier.e_kAnalyzeColumns);
	}

	/**
	 *	Returns a boolean indicating whether or not the PCA data should be zero meaned first.
	 *
	 *	@return The PCAZeroMeaned state.
	 */
	public boolean isPCAZeroMeaned() {

		return ((mmc.cdl.Boolean)getParameter(PCAParameterIdentifier.e_kZeroMeaned)).getValue();
	}
	/**
	 *	Resets the parameters to the default values.
	 */
	public void resetToDefaults() {
		// PCA params
		addParameter(PCAParameterIdentifier.e_kZeroMeaned, new mmc.cdl.Boolean(m_kbPCAZeroMeanFirst));
		addParameter(PCAParameterIdentifier.e_kCovariance, new mmc.cdl.Boolean(m_kbDoPCAOnCovarianceMatrix));
		// The orientation is stored as its integer value; getPCAOrientation converts it back with
		// enumOf.
		addParameter(PCAParameterIdentifier.e_kOrientation, new mmc.cdl.Integer(m_kPCAOrientation.getValue()));
		addParameter(PCAParameterIdentifier.e_kPrincipalComponentName, new mmc.cdl.String(m_ksPrincipalComponentName));
	}

	/**
	 *	Sets the specified PCAParameter.
	 *
	 *	@param parameter The PCAParameter to be set.
	 */
	public void setParameter(DataPackage parameter) {

		if (parameter == null) {
			throw new IllegalArgumentException("PCAParameters.setParameter - Parameter is null.");
		}

		// enumOf throws IllegalArgumentException for an identifier that is not a PCA parameter, so
		// such a package is never stored.
		PCAParameterIdentifier identifier = PCAParameterIdentifier.enumOf(parameter.getIdentifier().getValue());

		m_kParameters.put(identifier, parameter);
	}

	/**
	 *	Sets PCA orientation.
	 *
	 *	@param PCAOrientation The new PCAParameterIdentifier.
	 *
	 *	@exception IllegalArgumentException Invalid PCAOrientation.
	 */
	public void setPCAOrientation(PCAParameterIdentifier PCAOrientation) {

                // The new value is written into the Integer obtained for e_kOrientation rather
                // than passed through setParameter. No event is fired when the orientation does
                // not change.
                mmc.cdl.Integer oldPCAOrientation = (mmc.cdl.Integer)getParameter(PCAParameterIdentifier.e_kOrientation);
                PCAParameterIdentifier oldOrientationEnum = PCAParameterIdentifier.enumOf(oldPCAOrientation.getValue());

		if (!oldOrientationEnum.equals(PCAOrientation)) {
                    oldPCAOrientation.setValue(PCAOrientation.getValue());
                    firePropertyChangeEvent("pcaOrientation", oldOrientationEnum, PCAOrientation);
		}
	}

}
