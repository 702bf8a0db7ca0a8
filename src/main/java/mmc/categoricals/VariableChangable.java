package mmc.categoricals;

/**
 * Callbacks broadcast by VariableDeletionManager. variablesDeleted carries only the family, not
 * which variable went away.
 */
public interface VariableChangable
{

	public void variableAdded( int iExperimentFamilyIdentifier, int iCategoricalVariableIdentifier );
	public void variablesDeleted( int iExperimentFamilyIdentifier );
	public void variableModified(int iExperimentFamilyIdentifier, int iCategoricalVariableIdentifier);
	
	/**
	 * This notifies listeners that all categorical variable type information should be
	 * invalidated.
	 */
	public void variableTypeModified(int iExperimentFamilyIdentifier);
}
