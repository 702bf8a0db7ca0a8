/*
 * A static registry of VariableChangable listeners with static operations that send categorical
 * variable events to them. Listeners are called in the order they were added. Deleting a variable
 * first removes its collection from the repository, then tells every listener that the family's
 * variables were deleted. That message carries only the family identifier, not the variable's.
 */
package mmc.categoricals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.navigator.DeleteExperimentSubTree;

public class VariableDeletionManager
{

	/**
	 * The list is shared by the whole process. A listener added twice stays in it twice and is
	 * called twice per event.
	 */
	private static final List m_kcListeners = new ArrayList();


	public static void addVariableChangeListener(VariableChangable iListener)
	{
		m_kcListeners.add(iListener);
	}
	
	private static void broadcastVariableDeleted(int iExperimentFamilyID) {
		// The iterator is fail-fast, so a listener that adds or removes listeners during this
		// callback makes the next step throw ConcurrentModificationException.
		for (Iterator kIter = m_kcListeners.iterator(); kIter.hasNext();) {
       ((VariableChangable)kIter.next()).variablesDeleted(iExperimentFamilyID);
    }	
	}
	

	
	/**
	 * Deletes a sample category observation from the repository and notifies listeners that the
	 * operation has occurred.
	 * 
	 * @pre	This assumes the category observation being deleted is in a tree under iExperimentFamilyIdentifier
	 */
	public static void deleteVariable(int iExperimentFamilyIdentifier, int iOldVariableIdentifier)
	{
		CDLObservationUtilities.deleteCDLCategoryObservationCollection(iOldVariableIdentifier);
		broadcastVariableDeleted(iExperimentFamilyIdentifier);
	}
	
	public static void deleteVariableAndExperimentNode(int iExperimentFamilyIdentifier, int iOldVariableIdentifier) {
		// The navigator subtree is removed before the repository deletion and the broadcast that
		// follow.
		DeleteExperimentSubTree.deleteClassifyExperiment(iExperimentFamilyIdentifier, iOldVariableIdentifier);
		deleteVariable(iExperimentFamilyIdentifier, iOldVariableIdentifier);
	}

	public static void fireNewVariableAdded(int iExperimentFamilyIdentifier, int iNewVariableIdentifier)
	{
		for (Iterator kIter = m_kcListeners.iterator(); kIter.hasNext();) {
       ((VariableChangable)kIter.next()).variableAdded(iExperimentFamilyIdentifier, iNewVariableIdentifier);
    }
    		
	}
	
	public static void fireVariableModified(int iExperimentFamilyID, int iCatagoricalID) {
		for (Iterator kIter = m_kcListeners.iterator(); kIter.hasNext();) {
       ((VariableChangable)kIter.next()).variableModified(iExperimentFamilyID, iCatagoricalID);
    }	
	}

	public static void fireVariableTypeModified(int iExperimentFamilyID) {
		for (Iterator kIter = m_kcListeners.iterator(); kIter.hasNext();) {
      ((VariableChangable)kIter.next()).variableTypeModified(iExperimentFamilyID);
    }	
	}

	
	public static void removeVariableChangeListener(VariableChangable iListener)
	{
		// Only the first entry equal to the listener is removed, so a duplicate registration needs
		// one call per copy.
		int iIndex = m_kcListeners.indexOf(iListener);
		if (iIndex != -1)
		{
			m_kcListeners.remove(iIndex);
		}
	}

}
