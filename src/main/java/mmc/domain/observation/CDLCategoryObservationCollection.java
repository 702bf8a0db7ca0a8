package mmc.domain.observation;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import mmc.cdl.NominalSampleCategoryObservationCollection;
import mmc.domain.DomainObject;

/**
 * CDL observation collection wrapper.
 */
public class CDLCategoryObservationCollection extends DomainObject {
	/**
	 * Every getter and setter delegates to this wrapped CDL object. This class holds no state of
	 * its own.
	 */
	private final NominalSampleCategoryObservationCollection m_krNominalSampleCategoryObservationCollection;
	private final static String m_ksPredicted = "Predicted";
	private final static String m_ksEdited = "Edited";
	private final static String m_ksCreated = "Created";
	private final static String m_ksObserved = "Observed";
	private final static String m_ksTrainingPrediction = "Training Prediction";

	/**
	 * Wraps a CDL observation collection instance.
	 * 
	 * @param nominalSampleCategoryObservationCollection
	 *            CDL object instance
	 */
	CDLCategoryObservationCollection(
			final NominalSampleCategoryObservationCollection nominalSampleCategoryObservationCollection) {
		// Package-private, so wrappers are created only inside this package.
		m_krNominalSampleCategoryObservationCollection = nominalSampleCategoryObservationCollection;
	}

	/**
	 * Observation creation date.
	 * 
	 * @return creation date of observation
	 */
	public String getCreationDate() {
		return m_krNominalSampleCategoryObservationCollection.getCreationDate().getString();
	}

	/**
	 * Observation description.
	 * 
	 * @return observation description
	 */
	public String getDescription() {
		return m_krNominalSampleCategoryObservationCollection.getObservationDescription().getString();
	}

	/**
	 * Last CDL object modification date.
	 * 
	 * @return last mod. date
	 */
	public String getLastModifiedDate() {
		return m_krNominalSampleCategoryObservationCollection.getModificationDate().getString();
	}

	/**
	 * Observation mappings: Sample ID => category ID.
	 * 
	 * @return mappings
	 */
	public SortedMap getMap() {
		// Copies into a new map of plain Integers, sorted by sample ID. Changing the result leaves
		// the wrapped collection unchanged.
		SortedMap kMap = m_krNominalSampleCategoryObservationCollection.getMap();
		SortedMap kNewMap = new TreeMap();
		Set kKeySet = kMap.keySet();
		Iterator k = kKeySet.iterator();
		while (k.hasNext()) {
			mmc.cdl.Integer kIntegerKey = (mmc.cdl.Integer) k.next();
			mmc.cdl.Integer kIntegerValue = (mmc.cdl.Integer) kMap
					.get(kIntegerKey);
			kNewMap
					.put(new Integer(kIntegerKey.getValue()), new Integer(
							kIntegerValue.getValue()));
		}

		return kNewMap;
	}

	/**
	 * Returns the human-readable observation name.
	 * 
	 * @return observation name
	 */
	public String getName() {
		return m_krNominalSampleCategoryObservationCollection
				.getObservationName().getString();
	}

	/**
	 * Observation type name. Ex: predicted, edited, created, etc.
	 * 
	 * @return observation type name, or null for an unknown type
	 */
	public String getObservationTypeName() {
		String sTypeName = null;
		// Codes 3000 to 3004 map to names. Any other code returns null, so callers must handle
		// null.
		int nTypeId = getObservationType();
		// type codes as used by the CDL observation collection
		if (nTypeId == 3002) {
			sTypeName = m_ksCreated;

		} else if (nTypeId == 3001) {
			sTypeName = m_ksEdited;

		} else if (nTypeId == 3003) {
			sTypeName = m_ksObserved;

		} else if (nTypeId == 3000) {
			sTypeName = m_ksPredicted;

		} else if (nTypeId == 3004) {
			sTypeName = m_ksTrainingPrediction;
		}

		return sTypeName;
	}
	
	/**
	 * Get the observation identifier.
	 * 
	 * @return the observation identifier
	 */
	public int getObservationIdentifier() {
		return m_krNominalSampleCategoryObservationCollection.getObservationIdentifier().getValue();
		
	}

	/**
	 * Returns the integer representation of the observation type. See
	 * NominalSampleCategoryObservationCollection documentation.
	 * 
	 * @return observation type
	 */
	public int getObservationType() {
		return m_krNominalSampleCategoryObservationCollection
				.getObservationType().getValue();
	}

	/**
	 * Returns the phenotype type ID (must be nominal).
	 * 
	 * @return nominal phenotype ID
	 */
	public int getPhenomenonTypeIdentifier() {
		return m_krNominalSampleCategoryObservationCollection.getPhenomenonTypeIdentifier().getValue();
	}

	/**
	 * Returns the CDL object instance backing this wrapper.
	 * 
	 * @return observation
	 */
	public NominalSampleCategoryObservationCollection getNominalSampleCategoryObservationCollection() {
		return m_krNominalSampleCategoryObservationCollection;
	}

	/**
	 * Returns the observed category ID for an input sample ID.
	 * 
	 * @param nSampleIdentifier
	 *            sample identifier
	 * @return category ID for sample, or -1 if there is none
	 */
	public int getSampleObservation(final int nSampleIdentifier) {
		mmc.cdl.Integer kInteger = m_krNominalSampleCategoryObservationCollection
				.getSampleObservation(new mmc.cdl.Integer(nSampleIdentifier));
		// -1 does not clash with real categories, because addCategory numbers them from 0.
		if (null != kInteger)
			return kInteger.getValue();
		else
			return -1;
	}

	/**
	 * Sets the human-readable observation description.
	 * 
	 * @param description
	 *            new description for observation
	 */
	public void setDescription(final String description) {
		m_krNominalSampleCategoryObservationCollection
				.setObservationDescription(new mmc.cdl.String(description));

	}

	/**
	 * Sets the human-readable observation name.
	 * 
	 * @param name
	 *            new name for observation
	 */
	public void setName(final String name) {
		// Overrides DomainObject.setName, so the inherited name field stays null and the name
		// lives in the CDL object.
		m_krNominalSampleCategoryObservationCollection
				.setObservationName(new mmc.cdl.String(name));
	}

	/**
	 * Returns the object's XML representation.
	 * 
	 * @return XML representation of CDL object instance
	 */
	public String toString() {
		return m_krNominalSampleCategoryObservationCollection.toString();
	}

}
