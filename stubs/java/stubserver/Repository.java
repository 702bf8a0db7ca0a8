package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AbstractTable;
import mmc.cdl.AnnotatedData;
import mmc.cdl.Annotation;
import mmc.cdl.ColumnAnnotation;
import mmc.cdl.DataPackage;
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
import mmc.cdl.Type;
import mmc.cdl.VersionNumber;
import mmc.cdl.helper.Tables;
import mmc.ui.navigator.ExperimentType;

/**
 * Stand-in for the analysis server's data repository (part of the server stand-in, see Server):
 * experiments with their tables, outputs, parameters and sample names, annotations, genes and
 * gene lists, phenomenon types and sample category observation collections, all kept in memory
 * while the server runs and shared by every connection.
 * <p>
 * One counter hands out every identifier, so identifiers are positive, never reused and increase
 * in creation order, which the navigator relies on to find the newest child experiment. An unknown
 * identifier throws IllegalArgumentException, which the session reports as an error status.
 */
public final class Repository {

	/** The version this server reports, the same numbers the client sends with each function. */
	public static final VersionNumber m_kVersion = new VersionNumber(new mmc.cdl.Integer(3),
		new mmc.cdl.Integer(0), new mmc.cdl.Integer(0), new mmc.cdl.Integer(1), new mmc.cdl.Integer(1));

	/** The semantic type of an experiment's primary table. */
	public static final int m_knPrimary = 2008;

	/** One stored experiment. */
	private static final class ExperimentRecord {
		int m_nIdentifier;
		int m_nParent;
		int m_nFamily;
		int m_nType;
		String m_sName = "";
		String m_sDescription = "";
		final List m_kChildren = new ArrayList();
		final List m_kTables = new ArrayList();
		/** Output identifier to DataPackage, in the order stored. */
		final Map m_kOutputs = new LinkedHashMap();
		/** Output identifier to table identifier, for the outputs that are tables. */
		final Map m_kOutputTables = new TreeMap();
		List m_kParameters = new ArrayList();
		List m_kSampleNames = new ArrayList();
	}

	/** One stored table: its package as received and its fixed metadata. */
	private static final class TableRecord {
		int m_nExperiment;
		DataPackage m_kPackage;
		TableMetaData m_kMetaData;
	}

	private int m_nLastIdentifier = 0;
	private final Map m_kExperiments = new TreeMap();
	private final Map m_kTables = new TreeMap();
	private final Map m_kRowAnnotations = new TreeMap();
	private final Map m_kTableAnnotations = new TreeMap();
	private final Map m_kColumnAnnotations = new TreeMap();
	private final Map m_kGlobalAttributes = new TreeMap();
	private final Map m_kGlobalAttributeLists = new TreeMap();
	private final Map m_kPhenomenonTypes = new TreeMap();
	private final Map m_kCollections = new TreeMap();

	private int nextIdentifier() {
		return ++m_nLastIdentifier;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * The client sends lists, phenomenon types and collections without dates: an empty creation
	 * date becomes the time of storing.
	 */
	private static mmc.cdl.String created(mmc.cdl.String sDate) {
		return sDate.getString().length() == 0 ? new mmc.cdl.String(now()) : sDate;
	}

	private static Object find(Map kStore, int nIdentifier, String sWhat) {
		Object kFound = kStore.get(new Integer(nIdentifier));
		if (kFound == null) {
			throw new IllegalArgumentException("no " + sWhat + " " + nIdentifier);
		}
		return kFound;
	}

	private ExperimentRecord experiment(int nIdentifier) {
		return (ExperimentRecord) find(m_kExperiments, nIdentifier, "experiment");
	}

	private TableRecord table(int nIdentifier) {
		return (TableRecord) find(m_kTables, nIdentifier, "table");
	}

	private static boolean isTable(Type kType) {
		return kType == Type.e_kTable || kType == Type.e_kIncompleteTable || kType == Type.e_kSparseTable;
	}

	// ---------------------------------------------------------------- experiments

	/**
	 * Adds an experiment of the given ExperimentType value. Parent 0 makes a new family whose
	 * identifier is the experiment's own; otherwise the experiment joins its parent's family.
	 */
	public synchronized int addExperiment(int nType, String sName, String sDescription, int nParent) {
		ExperimentType.enumOf(nType);
		ExperimentRecord kParent = nParent == 0 ? null : experiment(nParent);
		ExperimentRecord kRecord = new ExperimentRecord();
		kRecord.m_nIdentifier = nextIdentifier();
		kRecord.m_nParent = nParent;
		kRecord.m_nFamily = kParent == null ? kRecord.m_nIdentifier : kParent.m_nFamily;
		kRecord.m_nType = nType;
		kRecord.m_sName = sName;
		kRecord.m_sDescription = sDescription;
		m_kExperiments.put(new Integer(kRecord.m_nIdentifier), kRecord);
		if (kParent != null) {
			kParent.m_kChildren.add(new Integer(kRecord.m_nIdentifier));
		}
		return kRecord.m_nIdentifier;
	}

	/**
	 * The stored experiment; identifier 0 (a service agent not attached yet, which
	 * TrainClassifierServiceAgent.constructDefaultName asks for) gives an empty experiment.
	 */
	public synchronized Experiment createExperiment(int nIdentifier) {
		ExperimentRecord kRecord = nIdentifier == 0 ? new ExperimentRecord() : experiment(nIdentifier);
		mmc.cdl.Integer[] akChildren = integers(kRecord.m_kChildren);
		mmc.cdl.Integer[] akTables = integers(kRecord.m_kTables);
		return new Experiment(new mmc.cdl.Integer(nIdentifier), new mmc.cdl.Integer(kRecord.m_nParent),
			new mmc.cdl.Integer(kRecord.m_nFamily), new mmc.cdl.Integer(kRecord.m_nType),
			new mmc.cdl.String(kRecord.m_sName), new mmc.cdl.String(kRecord.m_sDescription),
			new mmc.cdl.Integer(akChildren.length), akChildren, new mmc.cdl.Integer(akTables.length), akTables);
	}

	private static mmc.cdl.Integer[] integers(List kIdentifiers) {
		mmc.cdl.Integer[] akResult = new mmc.cdl.Integer[kIdentifiers.size()];
		for (int i = 0; i != akResult.length; i++) {
			akResult[i] = new mmc.cdl.Integer(((Integer) kIdentifiers.get(i)).intValue());
		}
		return akResult;
	}

	/** One entry (identifier, name) per family, that is per top-level experiment. */
	public synchronized Index createExperimentFamilyIndex() {
		List kEntries = new ArrayList();
		for (Iterator it = m_kExperiments.values().iterator(); it.hasNext();) {
			ExperimentRecord kRecord = (ExperimentRecord) it.next();
			if (kRecord.m_nParent == 0) {
				kEntries.add(new Index.Entry(new mmc.cdl.Integer(kRecord.m_nIdentifier), new mmc.cdl.String(kRecord.m_sName)));
			}
		}
		return new Index(new mmc.cdl.Integer(kEntries.size()), (Index.Entry[]) kEntries.toArray(new Index.Entry[0]));
	}

	/**
	 * Renames an experiment. An identifier that names no stored experiment (the client renames
	 * service agents that are not attached yet, with identifier 0) changes nothing and succeeds.
	 */
	public synchronized boolean setExperimentName(int nIdentifier, String sName) {
		ExperimentRecord kRecord = (ExperimentRecord) m_kExperiments.get(new Integer(nIdentifier));
		if (kRecord != null) {
			kRecord.m_sName = sName;
		}
		return true;
	}

	/**
	 * Deletes an experiment with all its descendants and their tables; deleting a family's first
	 * experiment also deletes the family's sample category observation collections.
	 */
	public synchronized boolean deleteExperiment(int nIdentifier) {
		ExperimentRecord kRecord = (ExperimentRecord) m_kExperiments.get(new Integer(nIdentifier));
		if (kRecord == null) {
			return false;
		}
		if (kRecord.m_nParent != 0) {
			experiment(kRecord.m_nParent).m_kChildren.remove(new Integer(nIdentifier));
		} else {
			for (Iterator it = m_kCollections.values().iterator(); it.hasNext();) {
				if (((SampleCategoryObservationCollection) it.next()).getExperimentFamilyIdentifier().getValue() == nIdentifier) {
					it.remove();
				}
			}
		}
		deleteSubtree(kRecord);
		return true;
	}

	private void deleteSubtree(ExperimentRecord kRecord) {
		for (Iterator it = kRecord.m_kChildren.iterator(); it.hasNext();) {
			deleteSubtree(experiment(((Integer) it.next()).intValue()));
		}
		for (Iterator it = kRecord.m_kTables.iterator(); it.hasNext();) {
			deleteTable(((Integer) it.next()).intValue());
		}
		m_kExperiments.remove(new Integer(kRecord.m_nIdentifier));
	}

	private void deleteTable(int nTable) {
		m_kTables.remove(new Integer(nTable));
		removeAnnotationsOfTable(m_kRowAnnotations, nTable);
		removeAnnotationsOfTable(m_kTableAnnotations, nTable);
	}

	private static void removeAnnotationsOfTable(Map kStore, int nTable) {
		for (Iterator it = kStore.values().iterator(); it.hasNext();) {
			if (((Annotation) it.next()).getTableIdentifier().getValue() == nTable) {
				it.remove();
			}
		}
	}

	// ---------------------------------------------------------------- tables, outputs, parameters

	/**
	 * Stores a package as the experiment's output with the package's identifier, replacing an
	 * earlier output with that identifier. A table also becomes one of the experiment's tables,
	 * with the identifier as its semantic type; its new table identifier is returned. Other
	 * packages return 0.
	 */
	public synchronized int acquireExperimentData(int nExperiment, DataPackage kPackage) {
		ExperimentRecord kRecord = experiment(nExperiment);
		Integer kOutput = new Integer(kPackage.getIdentifier().getValue());
		Integer kOldTable = (Integer) kRecord.m_kOutputTables.remove(kOutput);
		if (kOldTable != null) {
			kRecord.m_kTables.remove(kOldTable);
			deleteTable(kOldTable.intValue());
		}
		kRecord.m_kOutputs.put(kOutput, kPackage);
		if (!isTable(kPackage.getContainedType())) {
			return 0;
		}
		AbstractTable kTable = (AbstractTable) kPackage.getContainedDataItem();
		int nTable = nextIdentifier();
		String sNow = now();
		TableRecord kTableRecord = new TableRecord();
		kTableRecord.m_nExperiment = nExperiment;
		kTableRecord.m_kPackage = kPackage;
		kTableRecord.m_kMetaData = new TableMetaData(new mmc.cdl.Integer(nTable), new mmc.cdl.Integer(nExperiment),
			new mmc.cdl.Integer(kOutput.intValue()), kPackage.getContainedType(), kTable.getNumberOfRows(),
			kTable.getNumberOfColumns(), new mmc.cdl.String(kRecord.m_sName), new mmc.cdl.String(),
			new mmc.cdl.String(sNow), new mmc.cdl.String(sNow));
		m_kTables.put(new Integer(nTable), kTableRecord);
		kRecord.m_kTables.add(new Integer(nTable));
		kRecord.m_kOutputTables.put(kOutput, new Integer(nTable));
		return nTable;
	}

	public synchronized TableMetaData createTableMetaData(int nTable) {
		return table(nTable).m_kMetaData;
	}

	/** The table as stored: a package whose identifier is the table's semantic type. */
	public synchronized DataPackage createRawTable(int nTable) {
		return table(nTable).m_kPackage;
	}

	/** The column identifiers (gene identifiers) of a table, in column order. */
	public synchronized List createGlobalAttributeIdentifiersForTable(int nTable) {
		AbstractTable kTable = (AbstractTable) table(nTable).m_kPackage.getContainedDataItem();
		List kResult = new ArrayList();
		for (int i = 0; i != kTable.getNumberOfColumns().getValue(); i++) {
			kResult.add(Tables.getColumn(kTable, new mmc.cdl.Integer(i)).getIdentifier());
		}
		return kResult;
	}

	public synchronized int getExperimentOfTable(int nTable) {
		return table(nTable).m_nExperiment;
	}

	public synchronized int getFamily(int nExperiment) {
		return experiment(nExperiment).m_nFamily;
	}

	public synchronized DataPackage createOutputFromExperiment(int nExperiment, int nOutput) {
		return (DataPackage) find(experiment(nExperiment).m_kOutputs, nOutput, "output");
	}

	public synchronized List getOutputs(int nExperiment) {
		return new ArrayList(experiment(nExperiment).m_kOutputs.values());
	}

	/** The parameter packages of the run that made the experiment, as the client sent them. */
	public synchronized List createTableParameters(int nTable) {
		return new ArrayList(experiment(table(nTable).m_nExperiment).m_kParameters);
	}

	public synchronized DataPackage createParameterFromExperiment(int nExperiment, int nParameter) {
		for (Iterator it = experiment(nExperiment).m_kParameters.iterator(); it.hasNext();) {
			DataPackage kParameter = (DataPackage) it.next();
			if (kParameter.getIdentifier().getValue() == nParameter) {
				return kParameter;
			}
		}
		throw new IllegalArgumentException("no parameter " + nParameter + " in experiment " + nExperiment);
	}

	/**
	 * Stores a function's result as a new child of the experiment that owns the input table: its
	 * outputs (output 2008 is its primary table), the parameters it was run with and, when the
	 * primary table has one row per sample of the parent, the parent's sample names. Returns the
	 * new experiment's identifier.
	 */
	public synchronized int addResult(int nParent, int nType, List kOutputs, List kParameters) {
		int nChild = addExperiment(nType, "", "", nParent);
		ExperimentRecord kChild = experiment(nChild);
		for (Iterator it = kOutputs.iterator(); it.hasNext();) {
			acquireExperimentData(nChild, (DataPackage) it.next());
		}
		kChild.m_kParameters = new ArrayList(kParameters);
		List kParentNames = experiment(nParent).m_kSampleNames;
		AbstractTable kPrimary = (AbstractTable) createOutputFromExperiment(nChild, m_knPrimary).getContainedDataItem();
		if (kPrimary.getNumberOfRows().getValue() == kParentNames.size()) {
			kChild.m_kSampleNames = new ArrayList(kParentNames);
		}
		return nChild;
	}

	/**
	 * Everything the viewers read about a table in one object: its experiment's type, parameters
	 * and outputs, the annotations of the table and of its rows, and the column annotations of
	 * its genes.
	 */
	public synchronized AnnotatedData createAnnotatedData(int nTable) {
		ExperimentRecord kRecord = experiment(table(nTable).m_nExperiment);
		DataPackage[] akParameters = (DataPackage[]) kRecord.m_kParameters.toArray(new DataPackage[0]);
		DataPackage[] akOutputs = (DataPackage[]) kRecord.m_kOutputs.values().toArray(new DataPackage[0]);
		TableAnnotation[] akTable = (TableAnnotation[]) annotationsOfTable(m_kTableAnnotations, nTable).toArray(new TableAnnotation[0]);
		RowAnnotation[] akRows = (RowAnnotation[]) annotationsOfTable(m_kRowAnnotations, nTable).toArray(new RowAnnotation[0]);
		ColumnAnnotation[] akColumns = (ColumnAnnotation[]) createColumnAnnotationsForTable(nTable).toArray(new ColumnAnnotation[0]);
		return new AnnotatedData(new mmc.cdl.Integer(nTable), ExperimentType.enumOf(kRecord.m_nType), m_kVersion,
			new mmc.cdl.Integer(akParameters.length), akParameters,
			new mmc.cdl.Integer(akTable.length), akTable,
			new mmc.cdl.Integer(akRows.length), akRows,
			new mmc.cdl.Integer(akColumns.length), akColumns,
			new mmc.cdl.Integer(akOutputs.length), akOutputs,
			new mmc.cdl.Integer(0), new mmc.cdl.Integer[0]);
	}

	// ---------------------------------------------------------------- sample names

	/** Replaces the experiment's sample names (a list of mmc.cdl.String). */
	public synchronized boolean addSampleNamesToExperiment(int nExperiment, List kNames) {
		ExperimentRecord kRecord = (ExperimentRecord) m_kExperiments.get(new Integer(nExperiment));
		if (kRecord == null) {
			return false;
		}
		kRecord.m_kSampleNames = new ArrayList(kNames);
		return true;
	}

	/** The experiment's sample names; none for an experiment that is not stored. */
	public synchronized List createSampleNamesForExperiment(int nExperiment) {
		ExperimentRecord kRecord = (ExperimentRecord) m_kExperiments.get(new Integer(nExperiment));
		return kRecord == null ? new ArrayList() : new ArrayList(kRecord.m_kSampleNames);
	}

	// ---------------------------------------------------------------- annotations

	public synchronized int addRowAnnotation(int nRow, int nTable, mmc.cdl.String sSubject, mmc.cdl.String sMessage, String sUser) {
		int nIdentifier = nextIdentifier();
		mmc.cdl.String sNow = new mmc.cdl.String(now());
		m_kRowAnnotations.put(new Integer(nIdentifier), new RowAnnotation(new mmc.cdl.Integer(nRow),
			new mmc.cdl.Integer(nTable), new mmc.cdl.Integer(nIdentifier), new mmc.cdl.String(sUser), sNow, sNow,
			sSubject, sMessage));
		return nIdentifier;
	}

	public synchronized int addTableAnnotation(int nTable, mmc.cdl.String sSubject, mmc.cdl.String sMessage, String sUser) {
		int nIdentifier = nextIdentifier();
		mmc.cdl.String sNow = new mmc.cdl.String(now());
		m_kTableAnnotations.put(new Integer(nIdentifier), new TableAnnotation(new mmc.cdl.Integer(nTable),
			new mmc.cdl.Integer(nIdentifier), new mmc.cdl.String(sUser), sNow, sNow, sSubject, sMessage));
		return nIdentifier;
	}

	public synchronized int addColumnAnnotation(mmc.cdl.Boolean bGlobal, int nGene, int nTable, int nColumn,
			mmc.cdl.String sSubject, mmc.cdl.String sMessage, String sUser) {
		int nIdentifier = nextIdentifier();
		mmc.cdl.String sNow = new mmc.cdl.String(now());
		m_kColumnAnnotations.put(new Integer(nIdentifier), new ColumnAnnotation(bGlobal, new mmc.cdl.Integer(nGene),
			new mmc.cdl.Integer(nTable), new mmc.cdl.Integer(nColumn), new mmc.cdl.Integer(nIdentifier),
			new mmc.cdl.String(sUser), sNow, sNow, sSubject, sMessage));
		return nIdentifier;
	}

	/** Row annotations (rowAnnotations true) or table annotations of one table. */
	public synchronized List createAnnotations(boolean bRows, int nTable) {
		return annotationsOfTable(bRows ? m_kRowAnnotations : m_kTableAnnotations, nTable);
	}

	private static List annotationsOfTable(Map kStore, int nTable) {
		List kResult = new ArrayList();
		for (Iterator it = kStore.values().iterator(); it.hasNext();) {
			Annotation kAnnotation = (Annotation) it.next();
			if (kAnnotation.getTableIdentifier().getValue() == nTable) {
				kResult.add(kAnnotation);
			}
		}
		return kResult;
	}

	public synchronized List createAllColumnAnnotations() {
		return new ArrayList(m_kColumnAnnotations.values());
	}

	public synchronized List createColumnAnnotationsForAttribute(int nGene) {
		List kResult = new ArrayList();
		for (Iterator it = m_kColumnAnnotations.values().iterator(); it.hasNext();) {
			ColumnAnnotation kAnnotation = (ColumnAnnotation) it.next();
			if (kAnnotation.getGeneIdentifier().getValue() == nGene) {
				kResult.add(kAnnotation);
			}
		}
		return kResult;
	}

	/** The column annotations of the genes that are columns of the table. */
	public synchronized List createColumnAnnotationsForTable(int nTable) {
		List kGenes = createGlobalAttributeIdentifiersForTable(nTable);
		List kResult = new ArrayList();
		for (Iterator it = m_kColumnAnnotations.values().iterator(); it.hasNext();) {
			ColumnAnnotation kAnnotation = (ColumnAnnotation) it.next();
			if (kGenes.contains(kAnnotation.getGeneIdentifier())) {
				kResult.add(kAnnotation);
			}
		}
		return kResult;
	}

	/** The store of row (0), table (1) or column (2) annotations. */
	private Map annotations(int nKind) {
		return nKind == 0 ? m_kRowAnnotations : nKind == 1 ? m_kTableAnnotations : m_kColumnAnnotations;
	}

	/** Replaces a stored annotation of the given kind (0 row, 1 table, 2 column) by identifier. */
	public synchronized boolean modifyAnnotation(int nKind, Annotation kAnnotation) {
		return replace(annotations(nKind), kAnnotation.getAnnotationIdentifier().getValue(), kAnnotation);
	}

	public synchronized boolean deleteAnnotation(int nKind, int nIdentifier) {
		return annotations(nKind).remove(new Integer(nIdentifier)) != null;
	}

	private static boolean replace(Map kStore, int nIdentifier, Object kValue) {
		Integer kKey = new Integer(nIdentifier);
		if (!kStore.containsKey(kKey)) {
			return false;
		}
		kStore.put(kKey, kValue);
		return true;
	}

	// ---------------------------------------------------------------- genes and gene lists

	/** Stores each attribute (gene) under a new identifier and returns the identifiers in order. */
	public synchronized List addGlobalAttributes(List kAttributes) {
		List kResult = new ArrayList();
		for (Iterator it = kAttributes.iterator(); it.hasNext();) {
			GlobalAttribute kAttribute = (GlobalAttribute) it.next();
			int nIdentifier = nextIdentifier();
			kAttribute.setAttributeIdentifier(new mmc.cdl.Integer(nIdentifier));
			m_kGlobalAttributes.put(new Integer(nIdentifier), kAttribute);
			kResult.add(new mmc.cdl.Integer(nIdentifier));
		}
		return kResult;
	}

	public synchronized GlobalAttribute createGlobalAttribute(int nIdentifier) {
		return (GlobalAttribute) find(m_kGlobalAttributes, nIdentifier, "global attribute");
	}

	public synchronized List createAllGlobalAttributes() {
		return new ArrayList(m_kGlobalAttributes.values());
	}

	/** (identifier, name) of every attribute, by increasing identifier. */
	public synchronized GlobalAttributeIndex createGlobalAttributeIndex() {
		GlobalAttributeIndex.Entry[] akEntries = new GlobalAttributeIndex.Entry[m_kGlobalAttributes.size()];
		int i = 0;
		for (Iterator it = m_kGlobalAttributes.values().iterator(); it.hasNext(); i++) {
			GlobalAttribute kAttribute = (GlobalAttribute) it.next();
			akEntries[i] = new GlobalAttributeIndex.Entry(kAttribute.getAttributeIdentifier(), kAttribute.getAttributeName());
		}
		return new GlobalAttributeIndex(new mmc.cdl.Integer(akEntries.length), akEntries);
	}

	/** Replaces stored attributes by identifier; false if any of them is not stored. */
	public synchronized boolean modifyGlobalAttributes(List kAttributes) {
		boolean bAll = true;
		for (Iterator it = kAttributes.iterator(); it.hasNext();) {
			GlobalAttribute kAttribute = (GlobalAttribute) it.next();
			bAll &= replace(m_kGlobalAttributes, kAttribute.getAttributeIdentifier().getValue(), kAttribute);
		}
		return bAll;
	}

	public synchronized boolean deleteGlobalAttribute(int nIdentifier) {
		return m_kGlobalAttributes.remove(new Integer(nIdentifier)) != null;
	}

	public synchronized int addGlobalAttributeList(GlobalAttributeList kList) {
		int nIdentifier = nextIdentifier();
		kList.setIdentifier(new mmc.cdl.Integer(nIdentifier));
		kList.setCreationDate(created(kList.getCreationDate()));
		kList.setModificationDate(kList.getCreationDate());
		m_kGlobalAttributeLists.put(new Integer(nIdentifier), kList);
		return nIdentifier;
	}

	public synchronized GlobalAttributeList createGlobalAttributeList(int nIdentifier) {
		return (GlobalAttributeList) find(m_kGlobalAttributeLists, nIdentifier, "global attribute list");
	}

	public synchronized List createAllGlobalAttributeLists() {
		return new ArrayList(m_kGlobalAttributeLists.values());
	}

	public synchronized GlobalAttributeListIndex createGlobalAttributeListIndex() {
		GlobalAttributeListIndex.Entry[] akEntries = new GlobalAttributeListIndex.Entry[m_kGlobalAttributeLists.size()];
		int i = 0;
		for (Iterator it = m_kGlobalAttributeLists.values().iterator(); it.hasNext(); i++) {
			GlobalAttributeList kList = (GlobalAttributeList) it.next();
			akEntries[i] = new GlobalAttributeListIndex.Entry(kList.getIdentifier(), kList.getListName());
		}
		return new GlobalAttributeListIndex(new mmc.cdl.Integer(akEntries.length), akEntries);
	}

	public synchronized boolean modifyGlobalAttributeList(GlobalAttributeList kList) {
		kList.setModificationDate(new mmc.cdl.String(now()));
		return replace(m_kGlobalAttributeLists, kList.getIdentifier().getValue(), kList);
	}

	public synchronized boolean deleteGlobalAttributeList(int nIdentifier) {
		return m_kGlobalAttributeLists.remove(new Integer(nIdentifier)) != null;
	}

	// ---------------------------------------------------------------- variables

	public synchronized int addPhenomenonType(PhenomenonType kType) {
		int nIdentifier = nextIdentifier();
		kType.setPhenomenonTypeIdentifier(new mmc.cdl.Integer(nIdentifier));
		kType.setCreationDate(created(kType.getCreationDate()));
		kType.setModificationDate(kType.getCreationDate());
		m_kPhenomenonTypes.put(new Integer(nIdentifier), kType);
		return nIdentifier;
	}

	public synchronized PhenomenonType createPhenomenonType(int nIdentifier) {
		return (PhenomenonType) find(m_kPhenomenonTypes, nIdentifier, "phenomenon type");
	}

	public synchronized PhenomenonTypeIndex createPhenomenonTypeIndex() {
		PhenomenonTypeIndex.Entry[] akEntries = new PhenomenonTypeIndex.Entry[m_kPhenomenonTypes.size()];
		int i = 0;
		for (Iterator it = m_kPhenomenonTypes.values().iterator(); it.hasNext(); i++) {
			PhenomenonType kType = (PhenomenonType) it.next();
			akEntries[i] = new PhenomenonTypeIndex.Entry(kType.getPhenomenonTypeIdentifier(), kType.getPhenomenonTypeName());
		}
		return new PhenomenonTypeIndex(new mmc.cdl.Integer(akEntries.length), akEntries);
	}

	public synchronized boolean modifyPhenomenonType(PhenomenonType kType) {
		kType.setModificationDate(new mmc.cdl.String(now()));
		return replace(m_kPhenomenonTypes, kType.getPhenomenonTypeIdentifier().getValue(), kType);
	}

	public synchronized boolean deletePhenomenonType(int nIdentifier) {
		return m_kPhenomenonTypes.remove(new Integer(nIdentifier)) != null;
	}

	public synchronized int addSampleCategoryObservationCollection(SampleCategoryObservationCollection kCollection) {
		int nIdentifier = nextIdentifier();
		kCollection.setObservationIdentifier(new mmc.cdl.Integer(nIdentifier));
		kCollection.setCreationDate(created(kCollection.getCreationDate()));
		kCollection.setModificationDate(kCollection.getCreationDate());
		m_kCollections.put(new Integer(nIdentifier), kCollection);
		return nIdentifier;
	}

	public synchronized SampleCategoryObservationCollection createSampleCategoryObservationCollection(int nIdentifier) {
		return (SampleCategoryObservationCollection) find(m_kCollections, nIdentifier, "sample category observation collection");
	}

	/** (identifier, name) of the collections that belong to one experiment family. */
	public synchronized SampleCategoryObservationCollectionIndex createFamilyCategoryObservationCollectionIndex(int nFamily) {
		List kEntries = new ArrayList();
		for (Iterator it = m_kCollections.values().iterator(); it.hasNext();) {
			SampleCategoryObservationCollection kCollection = (SampleCategoryObservationCollection) it.next();
			if (kCollection.getExperimentFamilyIdentifier().getValue() == nFamily) {
				kEntries.add(new SampleCategoryObservationCollectionIndex.Entry(kCollection.getObservationIdentifier(),
					kCollection.getObservationName()));
			}
		}
		return new SampleCategoryObservationCollectionIndex(new mmc.cdl.Integer(kEntries.size()),
			(SampleCategoryObservationCollectionIndex.Entry[]) kEntries.toArray(new SampleCategoryObservationCollectionIndex.Entry[0]));
	}

	public synchronized boolean modifySampleCategoryObservationCollection(SampleCategoryObservationCollection kCollection) {
		kCollection.setModificationDate(new mmc.cdl.String(now()));
		return replace(m_kCollections, kCollection.getObservationIdentifier().getValue(), kCollection);
	}

	public synchronized boolean deleteSampleCategoryObservationCollection(int nIdentifier) {
		return m_kCollections.remove(new Integer(nIdentifier)) != null;
	}
}
