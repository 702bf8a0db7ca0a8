package stubserver;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mmc.broker.Communicator;
import mmc.cdl.AbstractDataType;
import mmc.cdl.ColumnAnnotation;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.GlobalAttribute;
import mmc.cdl.GlobalAttributeList;
import mmc.cdl.Index;
import mmc.cdl.PhenomenonType;
import mmc.cdl.Query;
import mmc.cdl.RowAnnotation;
import mmc.cdl.SampleCategoryObservationCollection;
import mmc.cdl.TableAnnotation;
import mmc.cdl.Type;
import mmc.cdl.helper.AbstractDataTypeFactory;

/**
 * One client connection of the server stand-in (see Server), speaking the frames of
 * mmc.client.SocketClient: the client sends a method code and its arguments, the server answers
 * a status (0 = success), the return value if any, and the code again. After a non-zero status
 * nothing more is sent, except for evaluateFunction (24), whose echo the client still reads.
 * The session also keeps the setup of the next function run (query, parameters, function,
 * environment) and the outputs of the last one.
 */
final class Session implements Runnable {

	/** The status sent for any failure; the client accepts no other value than 0 as success. */
	static final int m_knError = 1502;

	private final Socket m_kSocket;
	private final Repository m_kRepository;
	private final SocketTransporter m_kTransporter;
	private final Communicator m_kCommunicator;

	private Environment m_kEnvironment = new Environment();
	private int m_nRepositoryType = 1303;
	private Query m_kQuery;
	private DataPackage[] m_akParameters = new DataPackage[0];
	private mmc.cdl.Function m_kFunction;
	private List m_kLastOutputs = new ArrayList();

	Session(Socket kSocket, Repository kRepository) throws java.io.IOException {
		m_kSocket = kSocket;
		m_kRepository = kRepository;
		m_kTransporter = new SocketTransporter(kSocket);
		m_kCommunicator = new Communicator(null, null, null, m_kTransporter);
	}

	public void run() {
		try {
			while (true) {
				int nCode = m_kCommunicator.receiveInteger();
				try {
					frame(nCode);
				} catch (SocketTransporter.ConnectionClosed e) {
					throw e;
				} catch (RuntimeException e) {
					System.err.println("stubserver: call " + nCode + " failed: " + e);
					m_kCommunicator.sendInteger(m_knError);
					if (nCode == 24) {
						m_kCommunicator.sendInteger(nCode);
					}
				}
				m_kCommunicator.flush();
			}
		} catch (SocketTransporter.ConnectionClosed e) {
			// the client has gone
		} finally {
			try {
				m_kSocket.close();
			} catch (java.io.IOException e) {
				// nothing left to do
			}
		}
	}

	// ---------------------------------------------------------------- reading

	private int receiveInt() {
		return new mmc.cdl.Integer(m_kCommunicator).getValue();
	}

	private mmc.cdl.String receiveString() {
		return new mmc.cdl.String(m_kCommunicator);
	}

	/** A type tag followed by the body of that type. */
	private AbstractDataType receiveTagged() {
		return receiveBody(receiveInt());
	}

	/** A body whose own type code selects its class. */
	private AbstractDataType receiveUntagged() {
		return receiveBody(m_kTransporter.peekInteger());
	}

	private AbstractDataType receiveBody(int nType) {
		AbstractDataType kValue = AbstractDataTypeFactory.m_factory.newInstance(Type.enumOf(nType));
		kValue.deserialize(m_kCommunicator);
		return kValue;
	}

	private List receiveList(boolean bTagged) {
		int nCount = m_kCommunicator.receiveInteger();
		List kList = new ArrayList();
		for (int i = 0; i != nCount; i++) {
			kList.add(bTagged ? receiveTagged() : receiveUntagged());
		}
		return kList;
	}

	// ---------------------------------------------------------------- writing (after the status)

	private void ok() {
		m_kCommunicator.sendInteger(0);
	}

	private void send(AbstractDataType kValue) {
		kValue.serialize(m_kCommunicator);
	}

	private void send(int nValue) {
		new mmc.cdl.Integer(nValue).serialize(m_kCommunicator);
	}

	private void sendTagged(AbstractDataType kValue) {
		send(kValue.getType().getValue());
		send(kValue);
	}

	private void sendList(List kList, boolean bTagged) {
		m_kCommunicator.sendInteger(kList.size());
		for (Iterator it = kList.iterator(); it.hasNext();) {
			AbstractDataType kValue = (AbstractDataType) it.next();
			if (bTagged) {
				sendTagged(kValue);
			} else {
				send(kValue);
			}
		}
	}

	private void sendBoolean(boolean bValue) {
		m_kCommunicator.sendBoolean(bValue);
	}

	// ---------------------------------------------------------------- the calls

	/**
	 * Reads the arguments of one call, does it and writes the status and the reply. Each reply
	 * is complete before anything is written, so a failure can still send an error status.
	 */
	private void frame(int nCode) {
		Repository r = m_kRepository;
		switch (nCode) {
		case 0: // constructor
		case 1: // destructor
		case 2: // passBackControl
		case 25: // exit
		case 29: // initialize
		case 41: // updateStateInformation
			ok();
			break;
		case 82: // reset
			clearRun();
			ok();
			break;
		case 4: { // acquireInputByIndex: the client always declares 0 inputs
			receiveInt();
			new DataPackage(m_kCommunicator);
			ok();
			break;
		}
		case 5: { // acquireParameterByIndex
			int nIndex = receiveInt();
			DataPackage kParameter = new DataPackage(m_kCommunicator);
			m_akParameters[nIndex] = kParameter;
			ok();
			break;
		}
		case 6: { // addColumnAnnotation(isGlobal, gene, table, column, subject, message)
			mmc.cdl.Boolean bGlobal = new mmc.cdl.Boolean(m_kCommunicator);
			int nGene = receiveInt();
			int nTable = receiveInt();
			int nColumn = receiveInt();
			mmc.cdl.String sSubject = receiveString();
			mmc.cdl.String sMessage = receiveString();
			int nIdentifier = r.addColumnAnnotation(bGlobal, nGene, nTable, nColumn, sSubject, sMessage, user());
			ok();
			send(nIdentifier);
			break;
		}
		case 7: { // addRowAnnotation(row, table, subject, message)
			int nRow = receiveInt();
			int nTable = receiveInt();
			mmc.cdl.String sSubject = receiveString();
			mmc.cdl.String sMessage = receiveString();
			int nIdentifier = r.addRowAnnotation(nRow, nTable, sSubject, sMessage, user());
			ok();
			send(nIdentifier);
			break;
		}
		case 8: { // addTableAnnotation(table, subject, message)
			int nTable = receiveInt();
			mmc.cdl.String sSubject = receiveString();
			mmc.cdl.String sMessage = receiveString();
			int nIdentifier = r.addTableAnnotation(nTable, sSubject, sMessage, user());
			ok();
			send(nIdentifier);
			break;
		}
		case 9: { // createAllColumnAnnotations
			List kList = r.createAllColumnAnnotations();
			ok();
			sendList(kList, false);
			break;
		}
		case 11: { // createAnnotatedData(table)
			AbstractDataType kData = r.createAnnotatedData(receiveInt());
			ok();
			send(kData);
			break;
		}
		case 12: { // createColumnAnnotationsForAttribute(gene)
			List kList = r.createColumnAnnotationsForAttribute(receiveInt());
			ok();
			sendList(kList, false);
			break;
		}
		case 16: // createRowAnnotations(table)
		case 17: { // createTableAnnotations(table)
			List kList = r.createAnnotations(nCode == 16, receiveInt());
			ok();
			sendList(kList, false);
			break;
		}
		case 18: { // createTableMetaData(table)
			AbstractDataType kData = r.createTableMetaData(receiveInt());
			ok();
			send(kData);
			break;
		}
		case 19: { // createTableParameters(table)
			List kList = r.createTableParameters(receiveInt());
			ok();
			sendList(kList, false);
			break;
		}
		case 20: // deleteColumnAnnotation
		case 22: // deleteRowAnnotation
		case 23: { // deleteTableAnnotation
			boolean bDone = r.deleteAnnotation(nCode == 22 ? 0 : nCode == 23 ? 1 : 2, receiveInt());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 24: // evaluateFunction
			evaluateFunction();
			break;
		case 26: // getNumberOfOutputs of the last run
			ok();
			send(m_kLastOutputs.size());
			break;
		case 27: // getRepositoryTypeIdentifier
			ok();
			send(m_nRepositoryType);
			break;
		case 28: // getVersion
			ok();
			send(Repository.m_kVersion);
			break;
		case 30: // modifyColumnAnnotation
		case 31: // modifyRowAnnotation
		case 32: { // modifyTableAnnotation
			mmc.cdl.Annotation kAnnotation = nCode == 30 ? (mmc.cdl.Annotation) new ColumnAnnotation(m_kCommunicator)
				: nCode == 31 ? (mmc.cdl.Annotation) new RowAnnotation(m_kCommunicator) : new TableAnnotation(m_kCommunicator);
			boolean bDone = r.modifyAnnotation(nCode == 31 ? 0 : nCode == 32 ? 1 : 2, kAnnotation);
			ok();
			sendBoolean(bDone);
			break;
		}
		case 34: { // releaseOutputByIndex of the last run
			AbstractDataType kOutput = (AbstractDataType) m_kLastOutputs.get(receiveInt());
			ok();
			send(kOutput);
			break;
		}
		case 35: // setDataRepositoryIdentifier
			m_nRepositoryType = receiveInt();
			ok();
			break;
		case 36: // setEnvironment
			m_kEnvironment = new Environment(m_kCommunicator);
			ok();
			break;
		case 37: // setFunction
			m_kFunction = new mmc.cdl.Function(m_kCommunicator);
			ok();
			break;
		case 38: // setNumberOfInputs
			receiveInt();
			ok();
			break;
		case 39: // setNumberOfParameters
			m_akParameters = new DataPackage[receiveInt()];
			ok();
			break;
		case 40: // setQuery
			m_kQuery = new Query(m_kCommunicator);
			ok();
			break;
		case 42: { // createColumnAnnotationsForTable(table)
			List kList = r.createColumnAnnotationsForTable(receiveInt());
			ok();
			sendList(kList, false);
			break;
		}
		case 43: { // createRawTable(table)
			AbstractDataType kData = r.createRawTable(receiveInt());
			ok();
			send(kData);
			break;
		}
		case 44: { // addGlobalAttributeList
			int nIdentifier = r.addGlobalAttributeList(new GlobalAttributeList(m_kCommunicator));
			ok();
			send(nIdentifier);
			break;
		}
		case 45: { // createGlobalAttributeList(id)
			AbstractDataType kData = r.createGlobalAttributeList(receiveInt());
			ok();
			send(kData);
			break;
		}
		case 46: { // createGlobalAttributeListIndex
			AbstractDataType kData = r.createGlobalAttributeListIndex();
			ok();
			send(kData);
			break;
		}
		case 47: { // createAllGlobalAttributeLists
			List kList = r.createAllGlobalAttributeLists();
			ok();
			sendList(kList, false);
			break;
		}
		case 49: { // deleteGlobalAttributeList(id)
			boolean bDone = r.deleteGlobalAttributeList(receiveInt());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 50: { // addGlobalAttributes(n x (tag, attribute)) -> n x id
			List kIdentifiers = r.addGlobalAttributes(receiveList(true));
			ok();
			sendList(kIdentifiers, false);
			break;
		}
		case 52: { // createGlobalAttributeIndex
			AbstractDataType kData = r.createGlobalAttributeIndex();
			ok();
			send(kData);
			break;
		}
		case 53: { // createAllGlobalAttributes -> n x (tag, attribute)
			List kList = r.createAllGlobalAttributes();
			ok();
			sendList(kList, true);
			break;
		}
		case 56: { // createFamilyCategoryObservationCollectionIndex(family)
			AbstractDataType kData = r.createFamilyCategoryObservationCollectionIndex(receiveInt());
			ok();
			send(kData);
			break;
		}
		case 57: { // setExperimentName(experiment, name)
			int nExperiment = receiveInt();
			boolean bDone = r.setExperimentName(nExperiment, receiveString().getString());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 58: { // createSampleNamesForExperiment(experiment)
			List kList = r.createSampleNamesForExperiment(receiveInt());
			ok();
			sendList(kList, false);
			break;
		}
		case 59: { // addSampleNamesToExperiment(experiment, n x String)
			int nExperiment = receiveInt();
			boolean bDone = r.addSampleNamesToExperiment(nExperiment, receiveStrings());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 60: { // createPhenomenonTypeIndex
			AbstractDataType kData = r.createPhenomenonTypeIndex();
			ok();
			send(kData);
			break;
		}
		case 61: { // createPhenomenonType(id) -> tag, type
			AbstractDataType kData = r.createPhenomenonType(receiveInt());
			ok();
			sendTagged(kData);
			break;
		}
		case 62: { // acquireExperimentData(experiment, package) -> table id
			int nExperiment = receiveInt();
			int nTable = r.acquireExperimentData(nExperiment, new DataPackage(m_kCommunicator));
			ok();
			send(nTable);
			break;
		}
		case 63: { // addExperiment(type, name, description, parent)
			int nType = receiveInt();
			String sName = receiveString().getString();
			String sDescription = receiveString().getString();
			int nIdentifier = r.addExperiment(nType, sName, sDescription, receiveInt());
			ok();
			send(nIdentifier);
			break;
		}
		case 64: { // addGlobalAttributeIdentifiersToTable(table, n x String): unused by the client
			receiveInt();
			receiveStrings();
			ok();
			sendBoolean(true);
			break;
		}
		case 65: { // addPhenomenonType(tag, type)
			int nIdentifier = r.addPhenomenonType((PhenomenonType) receiveTagged());
			ok();
			send(nIdentifier);
			break;
		}
		case 66: { // createExperiment(experiment)
			AbstractDataType kData = r.createExperiment(receiveInt());
			ok();
			send(kData);
			break;
		}
		case 67: { // createExperimentFamilyIndex
			AbstractDataType kData = r.createExperimentFamilyIndex();
			ok();
			send(kData);
			break;
		}
		case 68: { // createSampleCategoryObservationCollection(id) -> tag, collection
			AbstractDataType kData = r.createSampleCategoryObservationCollection(receiveInt());
			ok();
			sendTagged(kData);
			break;
		}
		case 69: { // deleteExperiment(experiment), with its descendants
			boolean bDone = r.deleteExperiment(receiveInt());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 70: { // deleteGlobalAttribute(id)
			boolean bDone = r.deleteGlobalAttribute(receiveInt());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 71: { // deletePhenomenonType(id)
			boolean bDone = r.deletePhenomenonType(receiveInt());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 72: { // deleteSampleCategoryObservationCollection(id)
			boolean bDone = r.deleteSampleCategoryObservationCollection(receiveInt());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 73: // createGlobalAttributeTypeIndex: no attribute types are stored
			ok();
			send(new Index());
			break;
		case 74: { // modifyGlobalAttributeList
			boolean bDone = r.modifyGlobalAttributeList(new GlobalAttributeList(m_kCommunicator));
			ok();
			sendBoolean(bDone);
			break;
		}
		case 75: { // modifyGlobalAttributes(n x attribute, without tags)
			boolean bDone = r.modifyGlobalAttributes(receiveList(false));
			ok();
			sendBoolean(bDone);
			break;
		}
		case 76: { // modifyPhenomenonType(tag, type)
			boolean bDone = r.modifyPhenomenonType((PhenomenonType) receiveTagged());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 77: { // modifySampleCategoryObservationCollection(tag, collection)
			boolean bDone = r.modifySampleCategoryObservationCollection((SampleCategoryObservationCollection) receiveTagged());
			ok();
			sendBoolean(bDone);
			break;
		}
		case 78: { // createGlobalAttribute(id) -> tag, attribute
			AbstractDataType kData = r.createGlobalAttribute(receiveInt());
			ok();
			sendTagged(kData);
			break;
		}
		case 79: { // createGlobalAttributeIdentifiersForTable(table) -> n x Integer
			List kList = r.createGlobalAttributeIdentifiersForTable(receiveInt());
			ok();
			sendList(kList, false);
			break;
		}
		case 80: // createParameterFromExperiment(experiment, parameter id)
		case 81: { // createOutputFromExperiment(experiment, output id)
			int nExperiment = receiveInt();
			int nIdentifier = receiveInt();
			AbstractDataType kData = nCode == 80 ? r.createParameterFromExperiment(nExperiment, nIdentifier)
				: r.createOutputFromExperiment(nExperiment, nIdentifier);
			ok();
			send(kData);
			break;
		}
		case 83: { // addSampleCategoryObservationCollection(tag, collection)
			int nIdentifier = r.addSampleCategoryObservationCollection((SampleCategoryObservationCollection) receiveTagged());
			ok();
			send(nIdentifier);
			break;
		}
		default:
			throw new IllegalArgumentException("unknown method code " + nCode);
		}
		if (nCode != 24) {
			m_kCommunicator.sendInteger(nCode);
		}
	}

	private List receiveStrings() {
		int nCount = receiveInt();
		List kList = new ArrayList();
		for (int i = 0; i != nCount; i++) {
			kList.add(receiveString());
		}
		return kList;
	}

	private String user() {
		return m_kEnvironment.getUser().getString();
	}

	/** Forgets the setup of the next run. */
	private void clearRun() {
		m_kQuery = null;
		m_akParameters = new DataPackage[0];
		m_kFunction = null;
	}

	/**
	 * Runs the function set up by the earlier calls, with progress callbacks, and answers the
	 * outcome (1500 stored, 1501 cancelled); a missing function or a failure answers an error.
	 */
	private void evaluateFunction() {
		try {
			if (m_kFunction == null || m_kQuery == null) {
				throw new IllegalStateException("evaluateFunction without a function or query");
			}
			int nServer = m_kFunction.getServerIdentifier().getValue();
			Function kFunction = Functions.get(nServer);
			if (kFunction == null) {
				throw new IllegalStateException("no function for server identifier " + nServer);
			}
			List kParameters = new ArrayList(java.util.Arrays.asList(m_akParameters));
			Run kRun = new Run(m_kCommunicator, m_kRepository, m_kQuery, kParameters, m_kFunction, m_kEnvironment);
			int nOutcome = kRun.evaluate(kFunction);
			m_kLastOutputs = kRun.getOutputs();
			ok();
			send(nOutcome);
			m_kCommunicator.sendInteger(24);
		} finally {
			clearRun();
		}
	}
}
