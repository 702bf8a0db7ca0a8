/*
 * Keeps an in-memory set of experiment family identifiers that own at least one categorical
 * variable. The set is filled at construction by scanning the repository and grows as new
 * collections are added. It also links classifier service agents in the navigator tree to the
 * category observation collections they produced. Renaming either side can rename the other, and
 * VariableDeletionManager listeners are told of the change. Agents are found by walking the
 * navigator subtree of the variable's family in preorder and matching observation identifiers.
 */
package mmc.categoricals;

import java.util.Enumeration;
import java.util.Map;
import java.util.TreeSet;

import mmc.cdl.Index;
import mmc.cdl.NominalSampleCategoryObservationCollection;
import mmc.cdl.helper.Primitives;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.repository.DataRepositoryInterface;
import mmc.services.classification.ClassifyServiceAgent;
import mmc.services.ibis.IBISPredictServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentTreeView;
import mmc.ui.navigator.Navigator;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.parameters.ibis.IBISParameterModel;
import mmc.ui.util.RepositoryUtilities;

/**
 * Manager to separate categorical knowledge from navigator and cdl construct classes.  
 *
 */

public class CategoricalsManager {

	private final DataRepositoryInterface	m_kRepository; // read-only reference
	/**
	 * The set grows only through the initial scan and addSampleCategoryObservationCollection, and
	 * shrinks only through removeCategoricalVariables.
	 */
	private final TreeSet								m_kExperimentsWithCategoricals; // set of experiment family identifiers as <code>Integer</code> objects.
	
	public CategoricalsManager(DataRepositoryInterface kRepository ) {
		m_kExperimentsWithCategoricals = new TreeSet();
		if (kRepository == null) {
			throw new IllegalArgumentException("The repository parameter can not be null.");
		}
		m_kRepository = kRepository;
		// The repository is queried during construction, so it must already be able to answer
		// index requests.
		initialize();
	}
	
	public int addSampleCategoryObservationCollection( final int iExperimentIdentifier, final int iExperimentFamilyIdentifier, final String sName, final String sUserNotes, final int iSizeInBytes, final Map.Entry[] pkEntries ) {
		// The collection is built with identifier 0 and three empty strings, and its entry count
		// is taken from pkEntries.length. The repository's returned identifier, not this object's,
		// is what the caller gets.
		NominalSampleCategoryObservationCollection obs = new NominalSampleCategoryObservationCollection(new mmc.cdl.Integer(0), new mmc.cdl.Integer(iExperimentIdentifier), new mmc.cdl.Integer(iExperimentFamilyIdentifier), 
																																		new mmc.cdl.Integer(iSizeInBytes), new mmc.cdl.String(sName), new mmc.cdl.String(sUserNotes), new mmc.cdl.String(),new mmc.cdl.String(),new mmc.cdl.String(),
																																		new mmc.cdl.Integer(pkEntries.length), pkEntries );
		final int iCollectionIdentifier = m_kRepository.addSampleCategoryObservationCollection( obs ).getValue();
		// An identifier of zero or less counts as failure and throws. On success, the family is
		// marked and the tree is repainted only while it is visible.
		if (iCollectionIdentifier > 0) {
			m_kExperimentsWithCategoricals.add(new Integer(iExperimentFamilyIdentifier));
			ExperimentTreeView kTreeView = CentralController.getNavigator().getTreeView();
			if (kTreeView.isVisible()) {
				kTreeView.repaint();
			}
 			
		}
		else {
			throw new IllegalStateException( "Failed to add categorical \"" + sName + "\" to family: " + iExperimentFamilyIdentifier );
		}
		return iCollectionIdentifier;
	}

	public boolean hasCategoricalVariables( final int iExperimentFamilyIdentifier ) {
		return m_kExperimentsWithCategoricals.contains( new Integer( iExperimentFamilyIdentifier ) );
	}
	
	private void initialize() {
		initializeExperimentsWithCategoricalsSet();
	}

	private void initializeExperimentsWithCategoricalsSet() {
		final Index kIndex = m_kRepository.createExperimentFamilyIndex();
		final int iExperimentFamilies = kIndex.getNumberOfEntries().getValue();
		// Index positions run from 0 to the entry count minus one. What is stored is each entry's
		// identifier, not its position.
		for( int iIndex = 0; iIndex != iExperimentFamilies; ++iIndex ) {
			Index.Entry kEntry = kIndex.getEntry( new mmc.cdl.Integer( iIndex ) );
			// A family is recorded only when its category collection index holds at least one
			// entry.
			if ( 0 < m_kRepository.createFamilyCategoryObservationCollectionIndex(kEntry.getIdentifier()).getNumberOfEntries().getValue() ) {
				m_kExperimentsWithCategoricals.add(Primitives.toJava(kEntry.getIdentifier()));
			}		
		}
	}
	
	/**
	 * The agent's type chooses which parameter model gives the identifier of the collection it
	 * outputs, and any other agent type throws. If no collection exists for that identifier,
	 * nothing is renamed and no event fires.
	 */
	public void renameVariableToMatchClassifier(final ServiceAgent iClassifier,final String newName){
		int iExtendedOuputIdentifier;
		
		CentralController.getDataRepository();
		if(iClassifier instanceof ClassifyServiceAgent){
			iExtendedOuputIdentifier = ClassifyParameterModel.getObservationIdentifierForClassification(iClassifier);
		}
		else if(iClassifier instanceof IBISPredictServiceAgent){
			iExtendedOuputIdentifier = IBISParameterModel.getObservationIdentifierForClassification(iClassifier);
		}
		else{
			throw new IllegalStateException("CategoricalsManager - Invalid service agent.");
		}
		
		CDLCategoryObservationCollection obsCollection = CDLObservationUtilities.retrieveCDLCategoryObservationCollection(iExtendedOuputIdentifier);
		if (obsCollection != null) {
			obsCollection.setName(newName);
			CDLObservationUtilities.updateCDLCategoryObservationCollection(obsCollection);
			// Listeners receive the family that owns the agent's table, together with the
			// collection identifier.
			VariableDeletionManager.fireVariableModified(RepositoryUtilities.getExperimentFamilyIdentifierForTable(iClassifier.getTableIdentifier()), iExtendedOuputIdentifier);
		}
		
	}
		
	/**
	 * Does nothing when no navigator node produced the variable. Otherwise the agent is renamed,
	 * listeners are notified, and the node is reloaded so the tree shows the new name.
	 */
	public void renameClassifierToMatchVariable(CDLCategoryObservationCollection iVariable, String newName) {
		ExperimentNode kNode = getExperimentNodeThatCreatedVariable(iVariable);
		if (kNode != null) {
			ServiceAgent kAgent = (ServiceAgent)kNode.getUserObject();
			kAgent.setName(newName);
			
			int iExtendedOuputIdentifier = CDLObservationUtilities.getIdentifier(iVariable);
			VariableDeletionManager.fireVariableModified(RepositoryUtilities.getExperimentFamilyIdentifierForTable(kAgent.getTableIdentifier()), iExtendedOuputIdentifier);
			
			CentralController.getNavigator().getTreeModel().reload(kNode);
		}
	}
	
	public ServiceAgent getClassifierThatCreatedVariable(CDLCategoryObservationCollection iVariable) {
		ExperimentNode kNode = getExperimentNodeThatCreatedVariable(iVariable);
		if (kNode != null) {
			return (ServiceAgent)kNode.getUserObject();
		}
		return null;		
	}
	
	/**
	 * Walks every node under the family root in preorder, root included, and returns the first
	 * classify or IBIS predict agent whose output identifier equals the variable's observation
	 * identifier. Returns null when none matches.
	 */
	private ExperimentNode getExperimentNodeThatCreatedVariable(CDLCategoryObservationCollection iVariable) {
		int iExperimentFamilyID = iVariable.getNominalSampleCategoryObservationCollection().getExperimentFamilyIdentifier().getValue();
		int iExtendedOuputIdentifier = iVariable.getNominalSampleCategoryObservationCollection().getObservationIdentifier().getValue();

		Navigator kNavigator = CentralController.getNavigator();
		CentralController.getDataRepository();
		ExperimentNode familyRoot = kNavigator.getNodeForExperimentIdentifier(iExperimentFamilyID);
		Enumeration kEnum = familyRoot.preorderEnumeration();
		while (kEnum.hasMoreElements()) {
			ExperimentNode kNode = (ExperimentNode)kEnum.nextElement();
			ServiceAgent kAgent = (ServiceAgent)kNode.getUserObject();
			if (kAgent instanceof ClassifyServiceAgent) {
				mmc.cdl.Integer kExtendedOuput = (mmc.cdl.Integer)RepositoryUtilities.getExtendedOutput(kAgent,20012);
				int iOutputID;
				// When a classify agent has no extended output under this key, its output
				// identifier comes from the parameter model instead.
				if (kExtendedOuput == null) {
					iOutputID = ClassifyParameterModel.getObservationIdentifierForClassification(kAgent);
				}
				else {
					iOutputID = kExtendedOuput.getValue();
				}
				
				if (iOutputID == iExtendedOuputIdentifier) {
					return kNode;
				}
			}
			else if (kAgent instanceof IBISPredictServiceAgent) {
				if (IBISParameterModel.getObservationIdentifierForClassification(kAgent) == iExtendedOuputIdentifier) {
					return kNode;
				}
			}
		}
		return null;
	}
	
	

	/**
	 * This notifies the manager the current experiment family is empty.
	 * 
	 * @return	true if a class-level adjustment was made.
	 */
	public boolean removeCategoricalVariables(int iExperimentFamilyID) {
		// TreeSet.remove returns true only when the family was present, so a second call for the
		// same family returns false.
		return m_kExperimentsWithCategoricals.remove(new Integer(iExperimentFamilyID));
	}
	
	
}
