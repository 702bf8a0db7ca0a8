/*
 * Static facade that loads, creates, updates and deletes categorical observation collections and
 * their nominal phenomenon types, working between the wrapper classes and the repository reached
 * through CentralController. Two static identity maps cache wrappers by identifier. Retrieval
 * checks the cache before loading from the repository, insertion and retrieval fill it, and
 * deletion evicts from it. Update and identifier lookup work only on objects already cached. A
 * collection is built in stages: category names become category identifiers, those become a
 * sample-to-value map, and the map becomes an array of repository entries that the categoricals
 * manager stores. The phenomenon type is then updated to record the new collection and its family.
 */
package mmc.domain.observation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import mmc.categoricals.VariableDeletionManager;
import mmc.cdl.NominalPhenomenonType;
import mmc.cdl.NominalSampleCategoryObservationCollection;
import mmc.cdl.PhenomenonTypeIndex;
import mmc.cdl.SampleCategoryObservationCollectionIndex;
import mmc.cdl.helper.Primitives;
import mmc.mapper.IdentityMap;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;
import mmc.ui.util.RepositoryUtilities;
import mmc.util.GeneralUtilities;
import mmc.util.MapEntry;
import mmc.util.QueryIdentifiers;
import mmc.util.SampleMapper;

/**
 * Utility functions related to observation variables.
 */
public final class CDLObservationUtilities {

	/**
	 * Cache of collection wrappers keyed by repository identifier. It is shared by every caller in
	 * the process, so one identifier always yields the same wrapper object, and it is also
	 * searched backwards (object to identifier) by getIdentifier and the update methods.
	 */
	private static final IdentityMap m_krCDLCategoryObservationCollectionIdentityMap = new IdentityMap();
	/**
	 * Cache of type wrappers keyed by phenomenon type identifier. It is filled only by
	 * insertCDLCategoryObservationType and retrieveCDLCategoryObservationType, and creating a
	 * collection reads a type's identifier from it.
	 */
	private static final IdentityMap m_krCDLCategoryObservationTypeIdentityMap = new IdentityMap();

	public static void deleteCDLCategoryObservationCollection(final int nIdentifier) {
		// The repository row goes first. The cached wrapper is then evicted so that a later
		// retrieve reloads from the repository and does not hand back the deleted object.
		CentralController.getDataRepository().deleteSampleCategoryObservationCollection(new mmc.cdl.Integer(nIdentifier));
		if (m_krCDLCategoryObservationCollectionIdentityMap.containsIdentifier(nIdentifier)) {
			m_krCDLCategoryObservationCollectionIdentityMap.removeDomainObject(nIdentifier);
		}
	}

	public static Map getCategoryObservationCollectionIndex(final int nFamilyIdentifier) {
		final TreeMap map = new TreeMap();
		// Builds a map from observation name to identifier, sorted by name because it is a
		// TreeMap. A family with no index gives an empty map, not null.
		final SampleCategoryObservationCollectionIndex cdlFamilyCategoryObservationCollectionIndex =
			CentralController.getDataRepository().createFamilyCategoryObservationCollectionIndex(new mmc.cdl.Integer(nFamilyIdentifier));
		if (null == cdlFamilyCategoryObservationCollectionIndex) {
			return map;
		}
		final int nCDLFamilyCategoryObservationCollectionIndexEntries = cdlFamilyCategoryObservationCollectionIndex.getNumberOfEntries().getValue();
		for (int i = 0; nCDLFamilyCategoryObservationCollectionIndexEntries != i; i++) {
			final SampleCategoryObservationCollectionIndex.Entry cdlFamilyCategoryObservationCollectionIndexEntry =
				cdlFamilyCategoryObservationCollectionIndex.getEntryByIndex(new mmc.cdl.Integer(i));
			final String ksName = cdlFamilyCategoryObservationCollectionIndexEntry.getObservationName().getString();
			// When two entries share a name, the later one overwrites the earlier, so the map can
			// hold fewer entries than the index.
			map.put(ksName, Primitives.toJava(cdlFamilyCategoryObservationCollectionIndexEntry.getObservationIdentifier()));
		}
		return map;
	}

	/**
	 * Retrieves all categorical observations for the family excluding training and prediction observations.
	 * @param nFamilyIdentifier the family identifier.
	 * @return a map containing mappings between categorical observations and their identifiers,
	 * excluding training and prediction observations.
	 */
	public static Map getCategoryObservationCollectionIndexMinusTrainingPredictions(final int nFamilyIdentifier) {
		// Works the same way as getCategoryObservationCollectionIndex, except that every entry's
		// collection is loaded and cached so its observation type can be checked. Collections
		// whose type is 3004 are left out of the map.
		final TreeMap map = new TreeMap();
		final SampleCategoryObservationCollectionIndex cdlFamilyCategoryObservationCollectionIndex =
			CentralController.getDataRepository().createFamilyCategoryObservationCollectionIndex(new mmc.cdl.Integer(nFamilyIdentifier));
		if (null == cdlFamilyCategoryObservationCollectionIndex) {
			return map;
		}
		final int nCDLFamilyCategoryObservationCollectionIndexEntries = cdlFamilyCategoryObservationCollectionIndex.getNumberOfEntries().getValue();
		for (int i = 0; nCDLFamilyCategoryObservationCollectionIndexEntries != i; i++) {
			final SampleCategoryObservationCollectionIndex.Entry cdlFamilyCategoryObservationCollectionIndexEntry =
				cdlFamilyCategoryObservationCollectionIndex.getEntryByIndex(new mmc.cdl.Integer(i));
			final String ksName = cdlFamilyCategoryObservationCollectionIndexEntry.getObservationName().getString();
			final int knIdentifier = cdlFamilyCategoryObservationCollectionIndexEntry.getObservationIdentifier().getValue();
			
			// Goes through the cache, so only the first lookup of each identifier reaches the
			// repository.
			final CDLCategoryObservationCollection cdlCategoryObservationCollection = retrieveCDLCategoryObservationCollection(knIdentifier);
			final int knObservationClassification = cdlCategoryObservationCollection.getObservationType();	
			// skip training prediction observations
			if( knObservationClassification == 3004){
				continue;
			}
			map.put(ksName, new Integer(knIdentifier));
		}
		return map;
	}

	/**
	 * Maps every phenomenon type name to its identifier, sorted by name. A missing index gives an
	 * empty map, and a repeated name keeps the last identifier read.
	 */
	public static Map getCategoryObservationTypeIndex() {
		final TreeMap map = new TreeMap();
		final PhenomenonTypeIndex cdlPhenomenonTypeIndex = CentralController.getDataRepository().createPhenomenonTypeIndex();
		if (null == cdlPhenomenonTypeIndex) {
			return map;
		}
		final int nCategoryObservationTypeIndexEntries = cdlPhenomenonTypeIndex.getNumberOfEntries().getValue();
		for (int i = 0; nCategoryObservationTypeIndexEntries != i; i++) {
			final PhenomenonTypeIndex.Entry cdlPhenomenonTypeIndexEntry = cdlPhenomenonTypeIndex.getEntryByIndex(new mmc.cdl.Integer(i));
			final String ksName = cdlPhenomenonTypeIndexEntry.getPhenomenonTypeName().getString();
			map.put(ksName, Primitives.toJava(cdlPhenomenonTypeIndexEntry.getPhenomenonTypeIdentifier()));
		}
		return map;
	}

	public static int getIdentifier(final CDLCategoryObservationCollection cdlCategoryObservationCollection) {
		// Searches the collection identity map by object. A result of -1 means the wrapper was
		// never cached, which is rejected here rather than returned.
		final int nIdentifier = m_krCDLCategoryObservationCollectionIdentityMap.getIdentifier(cdlCategoryObservationCollection);
		if (-1 == nIdentifier) {
			throw new IllegalArgumentException("Unidentified domain object.");
		}
		return nIdentifier;
	}

	/**
	 * Retrieves all categorical observations for the family.
	 * @param nFamilyIdentifier the family identifier.
	 * @return a list containing observation mappings for the family.
	 */
	public static List getObservationsForExperimentFamily(final int nFamilyIdentifier) {
		return getObservationsForExperimentFamily(nFamilyIdentifier, false);
	}

	/**
	 * Retrieves all categorical observations for the family without training and prediction collections.
	 * @param nFamilyIdentifier the family identifier.
	 * @return a list containing observation mappings for the family.
	 */
	public static List getObservationsForExperimentFamilyExcludingTrainingOobservations(final int nFamilyIdentifier) {
		return getObservationsForExperimentFamily(nFamilyIdentifier, true);
	}

	/**
	 * The label map is a TreeMap, so the mappings come out in ascending name order. Each entry
	 * loads its collection, through the cache, to read the phenomenon type identifier stored in
	 * the VariableMapping.
	 */
	private static List getObservationsForExperimentFamily(final int nFamilyIdentifier, final boolean excludeTraining) {
		final Map labelMap;
		if (excludeTraining) {
			labelMap = getCategoryObservationCollectionIndexMinusTrainingPredictions(nFamilyIdentifier);
		} else {
			labelMap = getCategoryObservationCollectionIndex(nFamilyIdentifier);
		}
		final List observationNames = new ArrayList();
		for (final Iterator iterator = labelMap.entrySet().iterator(); iterator.hasNext(); ) {
			final Map.Entry mapEntry = (Map.Entry) iterator.next();
			final String observationName = (String) mapEntry.getKey();
			final int observationIdentifier = ((Integer) mapEntry.getValue()).intValue();
			final int categoryTypeIdentifier = retrieveCDLCategoryObservationCollection(observationIdentifier).getPhenomenonTypeIdentifier();
			observationNames.add(new VariableMapping(observationName, observationIdentifier, categoryTypeIdentifier));
		}
		return observationNames;
	}

	/**
	 * Stores the type and writes the identifier the repository returns back into the wrapped
	 * phenomenon type. The wrapper is then cached under that identifier, so collections can be
	 * created against it right away.
	 */
	public static int insertCDLCategoryObservationType(final CDLCategoryObservationType nominalPhenomenonType) {
		final DataRepositoryInterface cdlDataRepositoryInterface = CentralController.getDataRepository();
		final NominalPhenomenonType cdlNominalPhenomenonType = nominalPhenomenonType.getPhenomenonType();
		final mmc.cdl.Integer cdlPhenomenonTypeInsertionResult =
			cdlDataRepositoryInterface.addPhenomenonType(cdlNominalPhenomenonType);
		final int nPhenomenonTypeIdentifier = cdlPhenomenonTypeInsertionResult.getValue();
		cdlNominalPhenomenonType.setPhenomenonTypeIdentifier(new mmc.cdl.Integer(nPhenomenonTypeIdentifier));
		m_krCDLCategoryObservationTypeIdentityMap.putDomainObject(nPhenomenonTypeIdentifier, nominalPhenomenonType);
		return nPhenomenonTypeIdentifier;
	}

	/**
	 * Makes a new <code>CDLCategoryObservationCollection</code> for the specified
	 * <code>CDLCategoryObservationType</code> using the experiment identified.
	 * @param ksCategoryObservationCollectionName the category data set observationse name.
	 * @param ksDescription a free text description of the categorical values. Required.
	 * @param nExperimentIdentifier the experiment identifier. Required.
	 * @param cdlCategoryObservationType a category observations type. Required.
	 * @param categories a list of class categories, 1 per experiment entity.
	 * @return a new <code>CDLCategoryObservationCollection</code> persistent object.
	 */
	public static CDLCategoryObservationCollection makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames(
		final String ksCategoryObservationCollectionName,
		final String ksDescription,
		final int nExperimentFamilyIdentifier,
		final int nExperimentIdentifier,
		final CDLCategoryObservationType cdlCategoryObservationType,
		final List categories) {
		// Every name is translated before anything is written, so one unknown name throws and no
		// collection is created. Identifiers keep the list order; for example, names [b, a] with
		// identifiers a=0 and b=1 give [1, 0].
		final List categoryIdentifiers = new ArrayList();
		for (Iterator iterator = categories.iterator(); iterator.hasNext(); ) {
			final String categoryName = (String) iterator.next();
			final int categoryIdentifier = cdlCategoryObservationType.getCategoryIdentifier(categoryName);
			if (-1 == categoryIdentifier) {
				throw new IllegalArgumentException("Unrecognized category: " + categoryName);
			} else {
				categoryIdentifiers.add(new Integer(categoryIdentifier));
			}
		}
		return makeCDLCategoryObservationCollectionForExperimentUsingCategoryIdentifiers(
			ksCategoryObservationCollectionName,
			ksDescription,
			nExperimentFamilyIdentifier,
			nExperimentIdentifier,
			cdlCategoryObservationType,
			categoryIdentifiers);
	}

	/**
	 * This function is called to create a category data set that refers to a subset or superset of
	 * the samples in the root family sample set mapping, (i.e. it does not
	 * necessarily map to every row in the new experiment but rather the
	 * samples represented in the root / empty training experiment).
	 *
	 * @param ksCategoryObservationCollectionName the category data set observationse name.
	 * @param ksDescription a free text description of the categorical values. Required.
	 * @param nCategoryObservationType the observation type of the new collection.
	 * @param nExperimentFamilyIdentifier the experiment family identifier. Required.
	 * @param nExperimentIdentifier the experiment identifier. Required.
	 * @param cdlCategoryObservationType a category observations type. Required.
	 * @param categoryValueIdentifiers a list of category identifiers Required.
	 * @return a new <code>CDLCategoryObservationCollection</code> persistent object.
	 */
	public static CDLCategoryObservationCollection
		makeCDLCategoryObservationCollectionForExperimentUsingCategoryIdentifiers(
		final String ksCategoryObservationCollectionName,
		final String ksDescription,
		final int nCategoryObservationType,
		final int nExperimentFamilyIdentifier,
		final int nExperimentIdentifier,
		final CDLCategoryObservationType cdlCategoryObservationType,
		final List categoryValueIdentifiers) {
		// Keys are the sample identifiers of the new collection and values are category
		// identifiers. The TreeMap keeps the keys ascending, which fixes the order of the entry
		// array built later.
		final TreeMap sampleIdentifierToValueIdentifierMap = new TreeMap();
		final SampleMapper cdlSampleMapper = CentralController.getExperimentManager().getSampleMapper();
		if (false == cdlSampleMapper.isSampleMappingRequired(nExperimentIdentifier)) {
			// With no sample mapping, a list position is the sample identifier. For example, [4,
			// 4, 7] becomes {0:4, 1:4, 2:7}.
			int i = 0;
			for (final Iterator iterator = categoryValueIdentifiers.iterator(); iterator.hasNext(); i++) {
				final Object categoryValueIdentifier = iterator.next();
				sampleIdentifierToValueIdentifierMap.put(new Integer(i), categoryValueIdentifier);
			}
		} else {
			// Each mapping value is used as a position in categoryValueIdentifiers and each key as
			// the new sample identifier. For example, {10:0, 11:-1, 12:2} with [4, 5, 7] gives
			// {10:4, 12:7}.
			final Map experimentToTrainingSampleIdentifierMap = cdlSampleMapper.getRootToExperimentSampleMapping(nExperimentIdentifier);
			final Set experimentToTrainingSampleIdentifierMapEntries = experimentToTrainingSampleIdentifierMap.entrySet();
			for (
				final Iterator iterator = experimentToTrainingSampleIdentifierMapEntries.iterator();
				iterator.hasNext();) {
				final Map.Entry experimentToTrainingSampleIdentifierMapEntry = (Map.Entry) iterator.next();
				final Integer trainingSampleIdentifier = (Integer) experimentToTrainingSampleIdentifierMapEntry.getValue();
				// A value of -1 leaves that sample out of the new collection.
				if (-1 != trainingSampleIdentifier.intValue()) {
					final Integer experimentSampleIdentifier = (Integer) experimentToTrainingSampleIdentifierMapEntry.getKey();
					// A position past the end of the list makes List.get throw
					// IndexOutOfBoundsException before anything is stored.
					final Object categoryValueIdentifier = categoryValueIdentifiers.get(trainingSampleIdentifier.intValue());
					sampleIdentifierToValueIdentifierMap.put(experimentSampleIdentifier, categoryValueIdentifier);
				}
			}
		}
		return makeCDLCategoryObservationCollectionForFamilyImpl(
			ksCategoryObservationCollectionName,
			ksDescription,
			nCategoryObservationType,
			nExperimentFamilyIdentifier,
			cdlCategoryObservationType,
			sampleIdentifierToValueIdentifierMap);
	}

	/**
	 * Overload fixed to observation type 3003. The name-based factory method reaches the
	 * repository through this one.
	 */
	public static CDLCategoryObservationCollection
		makeCDLCategoryObservationCollectionForExperimentUsingCategoryIdentifiers(
		final String ksCategoryObservationCollectionName,
		final String ksDescription,
		final int nExperimentFamilyIdentifier,
		final int nExperimentIdentifier,
		final CDLCategoryObservationType cdlCategoryObservationType,
		final List categoryValueIdentifiers) {

		// default observation type
		return makeCDLCategoryObservationCollectionForExperimentUsingCategoryIdentifiers(
			ksCategoryObservationCollectionName,
			ksDescription,
			3003,
			nExperimentFamilyIdentifier,
			nExperimentIdentifier,
			cdlCategoryObservationType,
			categoryValueIdentifiers);

	}

	/**
	 * The sampleIdentifierToValueIdentifierMap maps sample identifier to a class.
	 */
	private static CDLCategoryObservationCollection makeCDLCategoryObservationCollectionForFamilyImpl(
		final String ksCategoryObservationCollectionName,
		final String ksDescription,
		final int nCategoryObservationType,
		final int nExperimentFamilyIdentifier,
		final CDLCategoryObservationType cdlCategoryObservationType,
		final Map sampleIdentifierToValueIdentifierMap) {
		// The type's identifier comes from the type identity map. That map is filled only by
		// insertCDLCategoryObservationType and retrieveCDLCategoryObservationType, so the type is
		// expected to come from one of them.
		final int nLocalCategoryObservationTypeIdentifier =
			m_krCDLCategoryObservationTypeIdentityMap.getIdentifier(cdlCategoryObservationType);
		// Copies the map into an array of repository primitives in the map's own iteration order.
		// The loop is bounded by size() and advances the iterator once per slot, so every slot is
		// filled exactly once.
		final Map.Entry[] index = new Map.Entry[sampleIdentifierToValueIdentifierMap.size()];
		final Iterator iterator = sampleIdentifierToValueIdentifierMap.entrySet().iterator();
		for (int i = 0; i != sampleIdentifierToValueIdentifierMap.size(); i++) {
			final Map.Entry entry = (Map.Entry) iterator.next();
			index[i] = new MapEntry(
				Primitives.fromJava(entry.getKey()),
				Primitives.fromJava(entry.getValue()));
		}
		final int nCategoryObservationCollectionIdentifier = CentralController.getCategoricalsManager().addSampleCategoryObservationCollection(
			nLocalCategoryObservationTypeIdentifier,
			nExperimentFamilyIdentifier,
			ksCategoryObservationCollectionName,
			ksDescription,
			nCategoryObservationType,
			index);
		// Loading the stored collection through retrieve also caches it, so later lookups by this
		// identifier return the same wrapper.
		final CDLCategoryObservationCollection cdlCategoryObservationCollection =
			retrieveCDLCategoryObservationCollection(nCategoryObservationCollectionIdentifier);
		// update phenomenon type to reflect new instance variable
		final NominalPhenomenonType cdlPhenomenonType = cdlCategoryObservationType.getPhenomenonType();
		// The new collection identifier and the family identifier go into TreeSets, so a family
		// already listed on the type is not added twice. Both sets are written back through the
		// setters before the type is persisted.
		final TreeSet cdlPhenomenonTypeInstanceIdentifiers = cdlPhenomenonType.getInstanceIdentifiers();
		cdlPhenomenonTypeInstanceIdentifiers.add(new mmc.cdl.Integer(nCategoryObservationCollectionIdentifier));
		cdlPhenomenonType.setInstanceIdentifiers(cdlPhenomenonTypeInstanceIdentifiers);
		final TreeSet cdlPhenomenonTypeFamilyIdentifiers = cdlPhenomenonType.getFamilyIdentifiers();
		cdlPhenomenonTypeFamilyIdentifiers.add(new mmc.cdl.Integer(nExperimentFamilyIdentifier));
		cdlPhenomenonType.setFamilyIdentifiers(cdlPhenomenonTypeFamilyIdentifiers);
		final DataRepositoryInterface cdlDataRepository = CentralController.getDataRepository();
		// Persists the type's updated instance and family identifiers. Without this call the
		// repository type would not list the new collection.
		cdlDataRepository.modifyPhenomenonType(cdlPhenomenonType);
		return cdlCategoryObservationCollection;
	}

	/**
	 * Creates and stores a new nominal type with one entry per category, in the set's iteration
	 * order. The result is read back through retrieveCDLCategoryObservationType, which loads it
	 * from the repository and caches it.
	 */
	public static CDLCategoryObservationType makeCDLCategoryObservationType(
		final String ksCategoryObservationTypeName,
		final String ksDescription,
		final Set categories) {
		final DataRepositoryInterface cdlDataRepositoryInterface = CentralController.getDataRepository();
		final NominalPhenomenonType.Entry[] index = new NominalPhenomenonType.Entry[categories.size()];
		final Iterator iterator = categories.iterator();
		for (int i = 0; i != categories.size(); i++) {
			final String sCategoryName = (String) iterator.next();
			// The match ignores case. Any spelling of "unknown" gets category identifier -1, and
			// every other name gets its position, so identifiers can skip a number. For example,
			// the order a, Unknown, c gives 0, -1, 2.
			if (false == sCategoryName.toLowerCase().equals("unknown")) {
				index[i] = new NominalPhenomenonType.Entry(new mmc.cdl.Integer(i), new mmc.cdl.String(sCategoryName));
			} else {
				index[i] = new NominalPhenomenonType.Entry(new mmc.cdl.Integer(-1), new mmc.cdl.String(sCategoryName));
			}
		}
		final NominalPhenomenonType cdlNominalPhenomenonType =
			new NominalPhenomenonType(
				new mmc.cdl.Integer(0),
				new mmc.cdl.String(ksCategoryObservationTypeName),
				new mmc.cdl.String(ksDescription),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				new mmc.cdl.String(),
				new mmc.cdl.Integer(0),
				null,
				new mmc.cdl.Integer(0),
				null,
				new mmc.cdl.Integer(0),
				null,
				new mmc.cdl.Integer(0),
				null,
				new mmc.cdl.Integer(index.length),
				index);
		final mmc.cdl.Integer cdlPhenomenonTypeInsertionResult =
			cdlDataRepositoryInterface.addPhenomenonType(cdlNominalPhenomenonType);
		// Loading back from the repository makes the cached wrapper reflect the stored type,
		// including the identifier the repository assigned.
		return retrieveCDLCategoryObservationType(cdlPhenomenonTypeInsertionResult.getValue());
	}

	/**
	 * Returns the cached wrapper when there is one. Otherwise it loads the nominal collection,
	 * wraps it and caches it under the identifier.
	 */
	public static CDLCategoryObservationCollection retrieveCDLCategoryObservationCollection(final int nIdentifier) {
		CDLCategoryObservationCollection cdlCategoryObservationCollection =
			(CDLCategoryObservationCollection) m_krCDLCategoryObservationCollectionIdentityMap.getDomainObject(nIdentifier);
		if (null != cdlCategoryObservationCollection) {
			return cdlCategoryObservationCollection;
		}
		final DataRepositoryInterface cdlDataRepository = CentralController.getDataRepository();
		try {
			final NominalSampleCategoryObservationCollection cdlSampleCategoryObservationCollection =
				(NominalSampleCategoryObservationCollection) cdlDataRepository.createSampleCategoryObservationCollection(new mmc.cdl.Integer(nIdentifier));
			cdlCategoryObservationCollection = new CDLCategoryObservationCollection(cdlSampleCategoryObservationCollection);
			m_krCDLCategoryObservationCollectionIdentityMap.putDomainObject(nIdentifier, cdlCategoryObservationCollection);
		} catch (Exception exception) {
			CentralController.logMessage("Caught exception while trying to load variable: " + nIdentifier);
			return null;
		}
		return cdlCategoryObservationCollection;
	}

	/**
	 * Without sample mapping, the source collection itself is returned. Otherwise every experiment
	 * sample gets the single category shared by all of its source samples, or -1 (unknown) when they
	 * disagree or none has a value. For example, sources with categories 2 and 2 give 2, and 2 and 5
	 * give -1.
	 */
	public static CDLCategoryObservationCollection
		retrieveMergedCategoryObservationCollectionForExperiment(
		final int nSourceObservationIdentifier,
		final int nExperimentIdentifier) {

		final CDLCategoryObservationCollection categoryObservationCollection =
			retrieveCDLCategoryObservationCollection(nSourceObservationIdentifier);

		// The source collection is loaded before the mapping check, so it is loaded whether or not
		// merging happens.
		final SampleMapper sampleMapper = CentralController.getExperimentManager().getSampleMapper();
		final boolean bNeedsSampleMapping = sampleMapper.isSampleMappingRequired(nExperimentIdentifier);
		if (false == bNeedsSampleMapping) {
			return categoryObservationCollection;
		}

		final int nTableIdentifier =
			RepositoryUtilities.getSingleExperimentTableIdentifier(nExperimentIdentifier,QueryIdentifiers.e_kPrimary.getValue());
		CentralController.getDataRepository().createTableMetaData(new mmc.cdl.Integer(nTableIdentifier))
			.getNumberOfRows().getValue();
		RepositoryUtilities.getExperimentFamilyIdentifierForTable(nTableIdentifier);

		final TreeMap map = new TreeMap();

		// The mapping is reversed so that each entry is read as one sample key together with the
		// list of source sample identifiers that feed it.
		final Map rootToExperimentMap = sampleMapper.getRootToExperimentSampleMapping(nExperimentIdentifier);
		final TreeMap experimentToRootMap = new TreeMap();
		GeneralUtilities.reverseMap(rootToExperimentMap, experimentToRootMap);

		for (Iterator iterator = experimentToRootMap.entrySet().iterator(); iterator.hasNext(); ) {

			// The set of ids for categories associated with the sample.
			final Set set = new TreeSet();
			final Map.Entry entry = (Map.Entry)iterator.next();
			// sample id.
			final Integer key = (Integer)entry.getKey();
			final List experimentIdentifiers = (List)entry.getValue();
			for (final Iterator experimentIdentifierIterator = experimentIdentifiers.iterator(); experimentIdentifierIterator.hasNext(); ) {
                final Integer sourceSampleIdentifier = (Integer) experimentIdentifierIterator.next();
                // A result of -1 means the source sample has no observation. It is logged and
                // contributes nothing, so it neither conflicts with nor confirms the other
                // sources.
                final int value = categoryObservationCollection.getSampleObservation(sourceSampleIdentifier.intValue());
                if (-1 != value) {
                    set.add(new Integer(value));
                } else {
                    CentralController.logMessage("Cannot find observation for identifier: " + sourceSampleIdentifier);
                }
            }
			if (set.size() == 1) {
				// If we have only one value then map it.
				final Integer value = (Integer)set.iterator().next();
				map.put(key, value);
			} else {
				// Both conflicting categories and an empty set end up here as unknown (-1).
				map.put(key, new Integer(-1));
			}
		}
		// The merged wrapper shares the source's nominal collection but answers per-sample queries
		// from the new map. It is not placed in the identity map.
		return new MergedCDLCategoryObservationCollection(
			categoryObservationCollection.getNominalSampleCategoryObservationCollection(),
			map);
	}

	/**
	 * Looks in the cache first, then loads and caches. Unlike the collection retrieve, repository
	 * failures and cast failures are not caught and reach the caller.
	 */
	public static CDLCategoryObservationType retrieveCDLCategoryObservationType(final int nIdentifier) {
		CDLCategoryObservationType cdlCategoryObservationType =
			(CDLCategoryObservationType) m_krCDLCategoryObservationTypeIdentityMap.getDomainObject(nIdentifier);
		if (null != cdlCategoryObservationType) {
			return cdlCategoryObservationType;
		}
		final DataRepositoryInterface cdlDataRepository = CentralController.getDataRepository();
		final NominalPhenomenonType cdlNominalPhenomenonType = (NominalPhenomenonType) cdlDataRepository.createPhenomenonType(new mmc.cdl.Integer(nIdentifier));
		cdlCategoryObservationType = new CDLCategoryObservationType(cdlNominalPhenomenonType);
		m_krCDLCategoryObservationTypeIdentityMap.putDomainObject(nIdentifier, cdlCategoryObservationType);
		return cdlCategoryObservationType;
	}

	public static void updateCDLCategoryObservationCollection(final CDLCategoryObservationCollection cdlCategoryObservationCollection) {
		// Only a cached wrapper can be updated. An uncached one throws before anything is written
		// to the repository.
		final int nIdentifier = m_krCDLCategoryObservationCollectionIdentityMap.getIdentifier(cdlCategoryObservationCollection);
		if (-1 == nIdentifier) {
			throw new IllegalArgumentException("Unidentified domain object.");
		}
		final DataRepositoryInterface cdlDataRepository = CentralController.getDataRepository();
		cdlDataRepository.modifySampleCategoryObservationCollection(cdlCategoryObservationCollection.getNominalSampleCategoryObservationCollection());
	}

	public static void updateCDLCategoryObservationType(final CDLCategoryObservationType cdlCategoryObservationType) {
		// The identifier is checked before the write and is then passed to the type-modified
		// notification, so listeners hear about it only after the repository holds the change.
		final int nIdentifier = m_krCDLCategoryObservationTypeIdentityMap.getIdentifier(cdlCategoryObservationType);
		if (-1 == nIdentifier) {
			throw new IllegalArgumentException("Unidentified domain object.");
		}
		final DataRepositoryInterface cdlDataRepository = CentralController.getDataRepository();
		cdlDataRepository.modifyPhenomenonType(cdlCategoryObservationType.getPhenomenonType());
		VariableDeletionManager.fireVariableTypeModified(nIdentifier);
	}

	private CDLObservationUtilities() {
		// Throwing here also blocks reflective construction, so the class is only ever used
		// through its static methods.
		throw new UnsupportedOperationException("Do not instantiate.");
	}
}
