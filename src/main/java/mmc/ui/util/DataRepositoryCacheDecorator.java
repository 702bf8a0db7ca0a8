/*
 * Wraps another repository and answers some reads from small in-memory caches, passing every other
 * call straight to the wrapped repository. Raw tables and annotated output are kept in two lists
 * ordered from least to most recently used; a hit moves the entry to the end, and a miss fetches,
 * appends and drops the head once the list exceeds its size limit. Table metadata and the
 * phenomenon type index are kept until removed or reset. setDataRepository must run before any
 * other repository call, because the constructor leaves the wrapped repository null.
 */
package mmc.ui.util;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AnnotatedData;
import mmc.cdl.ColumnAnnotation;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Experiment;
import mmc.cdl.GlobalAttribute;
import mmc.cdl.GlobalAttributeIndex;
import mmc.cdl.GlobalAttributeList;
import mmc.cdl.GlobalAttributeListIndex;
import mmc.cdl.Index;
import mmc.cdl.PhenomenonType;
import mmc.cdl.PhenomenonTypeIndex;
import mmc.cdl.RowAnnotation;
import mmc.cdl.SampleCategoryObservationCollection;
import mmc.cdl.SampleCategoryObservationCollectionIndex;
import mmc.cdl.TableAnnotation;
import mmc.cdl.TableMetaData;
import mmc.repository.DataRepositoryInterface;
import mmc.util.QueryIdentifiers;

/**
 * Sizes start at one entry per list; setCacheLevel raises them.
 */
public class DataRepositoryCacheDecorator implements DataRepositoryInterface {

	/**
	 * Target of every delegated call and source of every cache fill; null until setDataRepository
	 * is called.
	 */
	private DataRepositoryInterface m_repository;

	/**
	 * Largest number of entries m_listTable keeps after an insert; the initial 1 matches cache
	 * level 1.
	 */
	private int m_nTableCacheSize = 1;
	/**
	 * Largest number of entries m_listAnnotatedOutput keeps after an insert.
	 */
	private int m_nAnnotatedOutputCacheSize = 1;

	private LinkedList m_listExperiment = new LinkedList();
	/**
	 * TableEntry objects, oldest or least recently used first, so removeFirst evicts the stalest
	 * table.
	 */
	private LinkedList m_listTable = new LinkedList();
	/**
	 * AnnotatedOutputEntry objects keyed by experiment identifier, ordered like m_listTable.
	 */
	private LinkedList m_listAnnotatedOutput = new LinkedList();

	/**
	 * A TreeMap without a comparator orders keys by their natural ordering, so lookups rely on
	 * mmc.cdl.Integer being Comparable. Entries here have no size limit.
	 */
	private final Map m_kTableMetaDataCache = new TreeMap();

	/**
	 * Holds the last index returned by the wrapped repository; reset to null by every phenomenon
	 * type change so the next request refetches it.
	 */
	private PhenomenonTypeIndex m_phenomenonTypeIndex = null;

	/** EMPTY CONSTRUCTOR
	  */
	public DataRepositoryCacheDecorator() {

	}

	/**
	 * Drops one key from a map cache; a missing key leaves the map unchanged.
	 */
	private static void invalidateCache(Map cache, mmc.cdl.Integer identifier)
	{
		cache.remove(identifier);
	}

	////////////////////////////////////////////
	// Data Repository Inteface
	////////////////////////////////////////////

    public mmc.cdl.Integer acquireExperimentData(mmc.cdl.Integer experimentIdentifier, DataPackage output) {
		// The wrapped repository fills output and returns the identifier of the new table, which
		// becomes the cache key.
		mmc.cdl.Integer tableIdentifier = m_repository.acquireExperimentData(experimentIdentifier, output);

		// Caches the freshly filled package so an immediate createRawTable for the returned table
		// is served without another fetch.
		TableEntry entry = new TableEntry(tableIdentifier, output);

		m_listTable.addLast(entry);

		// Only one entry is removed per insert, so the list returns to the limit only if it was at
		// most at the limit before this call.
		if (m_listTable.size() > m_nTableCacheSize)
		{
			m_listTable.removeFirst();
		}

		// New data for the experiment means a cached annotated output for it may be outdated, so
		// the matching entry is dropped after the table is cached.
		invalidateExtendedOutputCacheForExperiment(experimentIdentifier.getValue());

		return tableIdentifier;
	}



	public mmc.cdl.Integer addColumnAnnotation(mmc.cdl.Boolean isClusterTable, mmc.cdl.Integer experimentIdentifier, mmc.cdl.Integer tableIdentifier, mmc.cdl.Integer parentIdentifier, mmc.cdl.String nameToken, mmc.cdl.String description) {
		return m_repository.addColumnAnnotation(isClusterTable, experimentIdentifier, tableIdentifier, parentIdentifier, nameToken, description);
	}

	public mmc.cdl.Integer addExperiment(mmc.cdl.Integer identifier, mmc.cdl.String name, mmc.cdl.String description, mmc.cdl.Integer timePoint) {
		return m_repository.addExperiment(identifier, name, description, timePoint);
	}

	public mmc.cdl.Integer addRowAnnotation(mmc.cdl.Integer experimentIdentifier, mmc.cdl.Integer tableIdentifier, mmc.cdl.String name, mmc.cdl.String description) {
		return m_repository.addRowAnnotation(experimentIdentifier, tableIdentifier, name, description);
	}

	public mmc.cdl.Integer addTableAnnotation(mmc.cdl.Integer tableIdentifier, mmc.cdl.String name, mmc.cdl.String description) {
		return m_repository.addTableAnnotation(tableIdentifier, name, description);
	}

	public boolean close() {
		return m_repository.close();
	}

	public List createAllColumnAnnotations() {
		return m_repository.createAllColumnAnnotations();
	}

	/**
	 * Looks up the experiment in the annotated output list, moves a hit to the end so it becomes
	 * the newest, and on a miss fetches from the wrapped repository and trims the oldest entry.
	 * With a size of 2 and list [E1, E2], asking for E1 gives [E2, E1]; asking then for E3 gives
	 * [E2, E1, E3], then removes E2.
	 */
	public AnnotatedData createAnnotatedData(mmc.cdl.Integer experimentIdentifier) {
		TableEntry tableEntry = null;
		AnnotatedOutputEntry aoEntry = null;

		ListIterator it = m_listAnnotatedOutput.listIterator();

		while(it.hasNext())
		{
			aoEntry = (AnnotatedOutputEntry)it.next();
			if (aoEntry.getIdentifier().equals(experimentIdentifier))
			{
				AnnotatedData theData = aoEntry.getData();
				// Removing through the iterator before addLast avoids a
				// ConcurrentModificationException, and the method returns straight away, so the
				// iterator is not used again after the list changes.
				it.remove();

				m_listAnnotatedOutput.addLast(aoEntry);

				return theData;
			}
		}

		// A null result is cached like any other value and returned on later hits.
		AnnotatedData theData = m_repository.createAnnotatedData(experimentIdentifier);

		aoEntry = new AnnotatedOutputEntry(experimentIdentifier, theData);
		m_listAnnotatedOutput.addLast(aoEntry);

		if (m_listAnnotatedOutput.size() > m_nAnnotatedOutputCacheSize)
		{
			m_listAnnotatedOutput.removeFirst();
		}

		return theData;
	}

	/**
	 * Works out the primary table identifier of the experiment through RepositoryUtilities and
	 * removes the first annotated output entry whose key equals it; the break stops after one
	 * removal.
	 */
	private void invalidateExtendedOutputCacheForExperiment(int nExperimentIdentifier)
	{
		int nTableIdentifier = RepositoryUtilities.getSingleExperimentTableIdentifier(nExperimentIdentifier, QueryIdentifiers.e_kPrimary.getValue());

		AnnotatedOutputEntry aoEntry;

		ListIterator it = m_listAnnotatedOutput.listIterator();

		while(it.hasNext())
		{
			aoEntry = (AnnotatedOutputEntry)it.next();
			// A new mmc.cdl.Integer wraps the int so equals is called on the same type that the
			// entries store.
			if (aoEntry.getIdentifier().equals(
					new mmc.cdl.Integer(nTableIdentifier)))
			{
				it.remove();

				break;
			}
		}
	}

	public List createColumnAnnotationsForAttribute(mmc.cdl.Integer attributeIdentifier) {
		return m_repository.createColumnAnnotationsForAttribute(attributeIdentifier);
	}

	public List createColumnAnnotationsForTable(mmc.cdl.Integer experimentIdentifier) {
		return m_repository.createColumnAnnotationsForTable(experimentIdentifier);
	}

	public Experiment createExperiment(mmc.cdl.Integer identifier) {
		return m_repository.createExperiment(identifier);
	}

	public Index createExperimentFamilyIndex() {
		return m_repository.createExperimentFamilyIndex();
	}

	public AbstractDataType createInputData(mmc.cdl.String type) {
		return m_repository.createInputData(type);
	}

	public DataPackage createOutputFromExperiment(mmc.cdl.Integer experimentIdentifier, mmc.cdl.Integer inputFlag) {
		return m_repository.createOutputFromExperiment(experimentIdentifier, inputFlag);
	}

	public DataPackage createParameterFromExperiment(mmc.cdl.Integer experimentIdentifier, mmc.cdl.Integer inputFlag) {
		return m_repository.createParameterFromExperiment(experimentIdentifier, inputFlag);
	}

	/**
	 * Same most-recently-used scheme as createAnnotatedData, keyed by table identifier. With a
	 * size of 3 and list [A, B, C], asking for B gives [A, C, B]; asking then for D gives [A, C,
	 * B, D], then A is evicted, leaving [C, B, D].
	 */
	public DataPackage createRawTable(mmc.cdl.Integer tableIdentifier) {
		TableEntry tableEntry = null;

		ListIterator it = m_listTable.listIterator();

		while(it.hasNext())
		{
			tableEntry = (TableEntry)it.next();

			if (tableEntry.getIdentifier().equals(tableIdentifier))
			{
				// The same DataPackage instance is handed to every caller that hits this entry.
				DataPackage dataPackage = tableEntry.getData();
				it.remove();

				m_listTable.addLast(tableEntry);

				return dataPackage;
			}
		}

		DataPackage dataPackage = null;

		// The fetched package is cached even when it is null.
		dataPackage = m_repository.createRawTable(tableIdentifier);
		tableEntry = new TableEntry(tableIdentifier, dataPackage);

		m_listTable.addLast(tableEntry);

		if (m_listTable.size() > m_nTableCacheSize)
		{
			m_listTable.removeFirst();
		}

		return dataPackage;
	}

	public List createRowAnnotations(mmc.cdl.Integer experimentIdentifier) {
		return m_repository.createRowAnnotations(experimentIdentifier);
	}

	public List createTableAnnotations(mmc.cdl.Integer experimentIdentifier) {
		return m_repository.createTableAnnotations(experimentIdentifier);
	}

	/**
	 * Caches metadata per table with no eviction in this method. A null result is stored but reads
	 * back as a miss, so tables with no metadata are fetched again on each call.
	 */
	public TableMetaData createTableMetaData(mmc.cdl.Integer tableIdentifier) {
		TableMetaData metaData = (TableMetaData)m_kTableMetaDataCache.get(tableIdentifier);

		if (metaData == null)
		{
			metaData = m_repository.createTableMetaData(tableIdentifier);

			m_kTableMetaDataCache.put(tableIdentifier, metaData);
		}

		return metaData;
	}

	public List createTableParameters(mmc.cdl.Integer experimentIdentifier) {
		return m_repository.createTableParameters(experimentIdentifier);
	}

	public boolean deleteColumnAnnotation(mmc.cdl.Integer annotationIdentifier) {
		return m_repository.deleteColumnAnnotation(annotationIdentifier);
	}

	public boolean deleteExperiment(mmc.cdl.Integer experimentIdentifier) {
		return m_repository.deleteExperiment(experimentIdentifier);
	}

	public boolean deleteRowAnnotation(mmc.cdl.Integer annotationIdentifier) {
		return m_repository.deleteRowAnnotation(annotationIdentifier);
	}

	public boolean deleteTableAnnotation(mmc.cdl.Integer annotationIdentifier) {
		return m_repository.deleteTableAnnotation(annotationIdentifier);
	}

	public mmc.cdl.Integer getRepositoryTypeIdentifier() {
		return m_repository.getRepositoryTypeIdentifier();
	}

	public boolean modifyColumnAnnotation(ColumnAnnotation columnAnnotation) {
		return m_repository.modifyColumnAnnotation(columnAnnotation);
	}

	public boolean modifyRowAnnotation(RowAnnotation rowAnnotation) {
		return m_repository.modifyRowAnnotation(rowAnnotation);
	}

	public boolean modifyTableAnnotation(TableAnnotation tableAnnotation) {
		return m_repository.modifyTableAnnotation(tableAnnotation);
	}

	/**
	 * Opening or closing the wrapped repository leaves all caches in place.
	 */
	public boolean open(Environment environment) {
		return m_repository.open(environment);
	}

	public boolean storeServerExecution(AnnotatedData annotatedData) {
		return m_repository.storeServerExecution(annotatedData);
	}

	/**
	 * Maps level 1, 2 or 3 to annotated output and table limits of 1/1, 2/3 and 3/5; any other
	 * value leaves both limits unchanged, and a null argument throws NullPointerException on the
	 * first intValue call.
	 */
	public void setCacheLevel(Integer nLevel)
	{
		if ((nLevel.intValue() < 1) || (nLevel.intValue() > 3))
		{
			return;
		}

		// New limits only apply on the next insert into each list, and each insert drops one
		// entry. Going from level 3 to 1 with five tables cached leaves five entries after the
		// next table is added.
		if (nLevel.intValue() == 1)
		{
			m_nAnnotatedOutputCacheSize = 1;
			m_nTableCacheSize = 1;
		}
		else if (nLevel.intValue() == 2)
		{
			// Keep track of one more experiment
			m_nAnnotatedOutputCacheSize = 2;

			// In addition we will track more tables (3)
			m_nTableCacheSize = 3;
		}
		else if (nLevel.intValue() == 3)
		{
			// Keep track of 3 ao
			m_nAnnotatedOutputCacheSize = 3;

			// In addition we will track more tables (5)
			m_nTableCacheSize = 5;
		}

	}

	/**
	 * Replacing the repository leaves entries fetched from the previous one in all caches.
	 */
	public void setDataRepository(DataRepositoryInterface repository) {
		this.m_repository = repository;
	}

	public mmc.cdl.Integer addGlobalAttributeList(GlobalAttributeList l)
	{
		return m_repository.addGlobalAttributeList(l);
	}

	public GlobalAttributeList createGlobalAttributeList(mmc.cdl.Integer id)
	{
		return m_repository.createGlobalAttributeList(id);
	}

	public GlobalAttributeListIndex createGlobalAttributeListIndex()
	{
		return m_repository.createGlobalAttributeListIndex();
	}

	public List createAllGlobalAttributeLists()
	{
		return m_repository.createAllGlobalAttributeLists();
	}

	public boolean modifyGlobalAttributeList(GlobalAttributeList l)
	{
		return m_repository.modifyGlobalAttributeList(l);
	}

	public boolean deleteGlobalAttributeList(mmc.cdl.Integer id)
	{
		return m_repository.deleteGlobalAttributeList(id);
	}

	public List addGlobalAttributes(List l)
	{
		return m_repository.addGlobalAttributes(l);
	}

	public GlobalAttribute createGlobalAttribute(mmc.cdl.Integer id)
	{
		return m_repository.createGlobalAttribute(id);
	}

	public GlobalAttributeIndex createGlobalAttributeIndex()
	{
		return m_repository.createGlobalAttributeIndex();
	}

	public Index createGlobalAttributeTypeIndex()
	{
		return m_repository.createGlobalAttributeTypeIndex();
	}

	public List createAllGlobalAttributes()
	{
		return m_repository.createAllGlobalAttributes();
	}

	public boolean modifyGlobalAttributes(List l)
	{
		return m_repository.modifyGlobalAttributes(l);
	}

	public boolean deleteGlobalAttribute(mmc.cdl.Integer id)
	{
		return m_repository.deleteGlobalAttribute(id);
	}

	/**
	 * The cached index is cleared before delegating, so it is refetched on the next request even
	 * if the wrapped call fails or throws.
	 */
	public mmc.cdl.Integer addPhenomenonType(PhenomenonType phenomenonType) {
		m_phenomenonTypeIndex = null;
		return m_repository.addPhenomenonType(phenomenonType);
	}

	public PhenomenonType createPhenomenonType(mmc.cdl.Integer phenomenonTypeIdentifier) {
		return m_repository.createPhenomenonType(phenomenonTypeIdentifier);
	}

	/**
	 * Fetches the index once and reuses it until an add, modify or delete of a phenomenon type
	 * resets it; a null result is fetched again on each call.
	 */
	public PhenomenonTypeIndex createPhenomenonTypeIndex() {
		if (m_phenomenonTypeIndex == null)
			m_phenomenonTypeIndex = m_repository.createPhenomenonTypeIndex();

		return m_phenomenonTypeIndex;
	}

	public boolean modifyPhenomenonType(PhenomenonType phenomenonType) {
		m_phenomenonTypeIndex = null;
		return m_repository.modifyPhenomenonType(phenomenonType);
	}

	public boolean deletePhenomenonType(mmc.cdl.Integer phenomenonTypeIdentifier) {
		m_phenomenonTypeIndex = null;
		return m_repository.deletePhenomenonType(phenomenonTypeIdentifier);
	}

	public mmc.cdl.Integer addSampleCategoryObservationCollection(SampleCategoryObservationCollection collection) {
		return m_repository.addSampleCategoryObservationCollection(collection);
	}

	public SampleCategoryObservationCollection createSampleCategoryObservationCollection(mmc.cdl.Integer collectionIdentifier) {
		return m_repository.createSampleCategoryObservationCollection(collectionIdentifier);
	}

	public SampleCategoryObservationCollectionIndex createFamilyCategoryObservationCollectionIndex(mmc.cdl.Integer familyIdentifier) {
		return m_repository.createFamilyCategoryObservationCollectionIndex(familyIdentifier);
	}

	public boolean modifySampleCategoryObservationCollection(SampleCategoryObservationCollection collection) {
		return m_repository.modifySampleCategoryObservationCollection(collection);
	}

	public boolean deleteSampleCategoryObservationCollection(mmc.cdl.Integer collectionIdentifier) {
		return m_repository.deleteSampleCategoryObservationCollection(collectionIdentifier);
	}

	public boolean setExperimentName(mmc.cdl.Integer identifier, mmc.cdl.String name)
	{
		return m_repository.setExperimentName(identifier, name);
	}

	public boolean addGlobalAttributeIdentifiersToTable(mmc.cdl.Integer tableIdentifier, List l)
	{
		return m_repository.addGlobalAttributeIdentifiersToTable(tableIdentifier, l);
	}

	public List createGlobalAttributeIdentifiersForTable(mmc.cdl.Integer tableIdentifier)
	{
		return m_repository.createGlobalAttributeIdentifiersForTable(tableIdentifier);
	}

	public boolean addSampleNamesToExperiment(mmc.cdl.Integer identifier, List l)
	{
		return m_repository.addSampleNamesToExperiment(identifier, l);
	}

	public List createSampleNamesForExperiment(mmc.cdl.Integer identifier)
	{
		return m_repository.createSampleNamesForExperiment(identifier);
	}

	/**
	 * Pairs a table identifier with the DataPackage cached for it; both fields are set only by the
	 * constructor.
	 */
	public static final class TableEntry {

		private mmc.cdl.Integer m_nIdentifier;

		private DataPackage m_data;

		public TableEntry(mmc.cdl.Integer nIdentifier, DataPackage output)
		{
			m_nIdentifier = nIdentifier;
			m_data = output;
		}

		public mmc.cdl.Integer getIdentifier()
		{
			return m_nIdentifier;
		}

		public DataPackage getData()
		{
			return m_data;
		}

	}

	/**
	 * Pairs an experiment identifier with its cached AnnotatedData; both fields are set only by
	 * the constructor.
	 */
	public static final class AnnotatedOutputEntry {

		private mmc.cdl.Integer m_nIdentifier;

		private AnnotatedData m_data;

		public AnnotatedOutputEntry(mmc.cdl.Integer nIdentifier, AnnotatedData data)
		{
			m_nIdentifier = nIdentifier;
			m_data = data;
		}

		/**
		 * Compared with equals during lookup and invalidation, so the two must use the same
		 * identifier type.
		 */
		public mmc.cdl.Integer getIdentifier()
		{
			return m_nIdentifier;
		}

		public AnnotatedData getData()
		{
			return m_data;
		}
	}


}
