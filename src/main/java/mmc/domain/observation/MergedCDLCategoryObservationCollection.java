/*
 * Read-only view of a categorical collection for one experiment. It keeps the wrapped nominal
 * collection but answers per-sample lookups from a precomputed sorted map of sample identifier to
 * category.
 */
package mmc.domain.observation;

import java.util.SortedMap;

import mmc.cdl.NominalSampleCategoryObservationCollection;

public class MergedCDLCategoryObservationCollection extends CDLCategoryObservationCollection {

	/**
	 * Sample identifier to merged category, where -1 marks samples with conflicting or missing
	 * source values.
	 */
	SortedMap m_SampleIdentifierToClassMap;

	MergedCDLCategoryObservationCollection(
		NominalSampleCategoryObservationCollection nominalSampleCategoryObservationCollection,
		SortedMap sampleIdentifierToClassMap) {
		super(nominalSampleCategoryObservationCollection);
		this.m_SampleIdentifierToClassMap = sampleIdentifierToClassMap;
	}

	public int getSampleObservation(final int nTableSampleIdentifier) {
		// A sample absent from the map makes get return null, and unboxing that null throws
		// NullPointerException.
		return ((Integer) m_SampleIdentifierToClassMap.get(new Integer(nTableSampleIdentifier))).intValue();
	}

	public SortedMap getMap() {
		// Returns the map held by this object, not a copy.
		return m_SampleIdentifierToClassMap;
	}

}
